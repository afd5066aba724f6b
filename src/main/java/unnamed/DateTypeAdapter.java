/*
 * Converts java.util.Date values to and from JSON strings for Gson. Serializing uses
 * primaryFormat, the US-locale format. Parsing tries the default-locale fallbackFormat first, then
 * primaryFormat, then a fixed UTC pattern. Both directions lock on fallbackFormat, so format and
 * parse calls on one instance run one at a time, as DateFormat objects hold mutable state.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTypeAdapter
  implements JsonDeserializer, JsonSerializer
{
  /**
   * US-locale format used for output and as the second parse attempt.
   */
  private final DateFormat primaryFormat;
  /**
   * Default-locale twin of primaryFormat; it is tried first when parsing, and its monitor guards
   * all formatting and parsing.
   */
  private final DateFormat fallbackFormat;
  private final DateFormat utcFormat;

  @Override
  public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    throws JsonParseException
  {
    return deserializeDate(json, typeOfT, context);
  }

  @Override
  public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context)
  {
    return serializeDate((Date)src, typeOfSrc, context);
  }

  /**
   * Style 2 is DateFormat.MEDIUM for both the date and the time part.
   */
  DateTypeAdapter()
  {
    this(DateFormat.getDateTimeInstance(2, 2, Locale.US), DateFormat.getDateTimeInstance(2, 2));
  }

  public DateTypeAdapter(String datePattern)
  {
    this(new SimpleDateFormat(datePattern, Locale.US), new SimpleDateFormat(datePattern));
  }

  public DateTypeAdapter(int dateStyle, int timeStyle)
  {
    this(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US), DateFormat.getDateTimeInstance(dateStyle, timeStyle));
  }

  DateTypeAdapter(DateFormat dateFormat, DateFormat fallbackFormat)
  {
    this.primaryFormat = dateFormat;
    this.fallbackFormat = fallbackFormat;

    // ISO-style pattern read in UTC, the last resort when neither locale format accepts the text.
    this.utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    this.utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  public JsonElement serializeDate(Date src, Type typeOfSrc, JsonSerializationContext context)
  {
    synchronized (this.fallbackFormat) {
      String dateFormatAsString = this.primaryFormat.format(src);
      return new JsonPrimitive(dateFormatAsString);
    }
  }

  public Date deserializeDate(JsonElement json, Type type, JsonDeserializationContext context) {
    if (!(json instanceof JsonPrimitive)) {
      throw new JsonParseException("The date should be a string value");
    }

    // Parsing runs before the type check, so an unparseable string raises JsonSyntaxException even
    // when the target type is unsupported.
    Date date = parseDate(json);

    // Timestamp and java.sql.Date are built from the epoch milliseconds of the parsed Date; any
    // other target type is rejected below.
    if (type == Date.class)
      return (Date)date;
    if (type == Timestamp.class)
      return new Timestamp(date.getTime());
    if (type == java.sql.Date.class) {
      return new java.sql.Date(date.getTime());
    }
    throw new IllegalArgumentException(getClass() + " cannot deserialize to " + type);
  }

  private Date parseDate(JsonElement json) {
    synchronized (this.fallbackFormat) {
      try {
        return this.fallbackFormat.parse(json.getAsString());
      } catch (ParseException e) {
        try {
          return this.primaryFormat.parse(json.getAsString());
        } catch (ParseException primaryParseException) {
          try {
            return this.utcFormat.parse(json.getAsString());
          } catch (ParseException fallbackParseException) {
            // Only the UTC parse failure is kept as the cause, and the message is the raw input
            // string.
            throw new JsonSyntaxException(json.getAsString(), fallbackParseException);
          }
        }
      }
    }
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(DateTypeAdapter.class.getSimpleName());
    // Shows the class of the fallback format, for example DateTypeAdapter(SimpleDateFormat) after
    // the pattern constructor.
    sb.append('(').append(this.fallbackFormat.getClass().getSimpleName()).append(')');
    return sb.toString();
  }
}
