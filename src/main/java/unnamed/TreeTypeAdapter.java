/*
 * Lets Gson use a JsonSerializer and/or JsonDeserializer through the streaming TypeAdapter API.
 * SingleTypeFactory decides which types the pair applies to, by exact token, raw type or class
 * hierarchy, and creates a TreeTypeAdapter for each match. Each side of the adapter goes through a
 * JsonElement tree. A missing side falls back to the next adapter Gson would choose, which is
 * looked up lazily.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class TreeTypeAdapter<T> extends TypeAdapter<T>
{
  private final JsonSerializer<T> serializer;
  private final JsonDeserializer<T> deserializer;
  private final Gson gson;
  private final TypeToken<T> typeToken;
  private final TypeAdapterFactory factory;
  private TypeAdapter<T> delegate;

  private TreeTypeAdapter(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson gson, TypeToken<T> typeToken, TypeAdapterFactory factory)
  {
    this.serializer = serializer;
    this.deserializer = deserializer;
    this.gson = gson;
    this.typeToken = typeToken;
    this.factory = factory;
  }

  @Override
  public T read(JsonReader reader) throws IOException {
    // Without a deserializer, the whole read goes to the delegate.
    if (this.deserializer == null)
    {
      return delegate().read(reader);
    }
    JsonElement value = Streams.parse(reader);
    // A JSON null yields null without calling the deserializer.
    if (value.isJsonNull())
    {
      return null;
    }
    return this.deserializer.deserialize(value, this.typeToken.getType(), new GsonContext(this.gson));
  }

  @Override
  public void write(JsonWriter writer, T value) throws IOException
  {
    if (this.serializer == null)
    {
      delegate().write(writer, value);
      return;
    }
    // Null values are written as JSON null and never reach the serializer.
    if (value == null)
    {
      writer.nullValue();
      return;
    }
    JsonElement tree = this.serializer.serialize(value, this.typeToken.getType(), new GsonContext(this.gson));
    Streams.write(tree, writer);
  }

  private TypeAdapter<T> delegate()
  {
    TypeAdapter d = this.delegate;
    // getDelegateAdapter skips this factory, so the lookup does not return this adapter again; the
    // result is cached in the field after the first call.
    return d != null ? d : (this.delegate = this.gson.getDelegateAdapter(this.factory, this.typeToken));
  }

  public static TypeAdapterFactory newFactory(TypeToken<?> exactType, Object typeAdapter)
  {
    return new SingleTypeFactory(typeAdapter, exactType, false, null);
  }

  public static TypeAdapterFactory newFactoryMatchingRaw(TypeToken<?> exactType, Object typeAdapter)
  {
    // True only when the token is a plain class such as List.class; then List<String> also matches
    // by its raw type. For a token of List<String>, it is false.
    boolean matchRawType = exactType.getType() == exactType.getRawType();
    return new SingleTypeFactory(typeAdapter, exactType, matchRawType, null);
  }

  /**
   * Matches by assignability: with hierarchyType Number, both Integer and Long get this adapter.
   */
  public static TypeAdapterFactory newClassFactory(Class<?> hierarchyType, Object typeAdapter)
  {
    return new SingleTypeFactory(typeAdapter, null, false, hierarchyType);
  }

  static class SingleTypeFactory
    implements TypeAdapterFactory
  {
    private final TypeToken<?> exactType;
    private final boolean matchRawType;
    private final Class<?> hierarchyType;
    private final JsonSerializer<?> serializer;
    private final JsonDeserializer<?> deserializer;

    private SingleTypeFactory(Object typeAdapter, TypeToken<?> exactType, boolean matchRawType, Class<?> hierarchyType)
    {
      this.serializer = ((typeAdapter instanceof JsonSerializer) ? (JsonSerializer)typeAdapter : null);
      this.deserializer = ((typeAdapter instanceof JsonDeserializer) ? (JsonDeserializer)typeAdapter : null);
      // typeAdapter must implement at least one of the two interfaces; otherwise checkArgument
      // throws IllegalArgumentException.
      $Gson$Preconditions.checkArgument((this.serializer != null) || (this.deserializer != null));
      this.exactType = exactType;
      this.matchRawType = matchRawType;
      this.hierarchyType = hierarchyType;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
    {
      // Exact-token factories compare with equals, plus the raw-type check when matchRawType is
      // set; hierarchy factories test the raw type with isAssignableFrom.
      boolean matches = this.exactType != null
          ? this.exactType.equals(type) || (this.matchRawType) && (this.exactType.getType() == type.getRawType())
          : this.hierarchyType.isAssignableFrom(type.getRawType());

      // Returning null tells Gson to try the next factory. Passing this lets the new adapter's
      // delegate lookup skip this factory.
      return matches ? new TreeTypeAdapter(this.serializer, this.deserializer, gson, type, this) : null;
    }
  }
}
