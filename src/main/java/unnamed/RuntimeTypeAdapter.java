/*
 * Wraps a Gson adapter for a declared type and, when writing, may switch to the adapter of the
 * value's actual class. Reading always goes straight to the delegate.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class RuntimeTypeAdapter<T> extends TypeAdapter<T>
{
  private final Gson gson;
  private final TypeAdapter<T> delegate;
  private final Type declaredType;

  public RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate, Type declaredType)
  {
    this.gson = gson;
    this.delegate = delegate;
    this.declaredType = declaredType;
  }

  @Override
  public T read(JsonReader in) throws IOException
  {
    return this.delegate.read(in);
  }

  @Override
  public void write(JsonWriter out, T value) throws IOException
  {
    // Example: with declared class Animal and a Dog value, the Dog adapter is used. The exception
    // is when that adapter is reflective and the Animal delegate is not; then the custom Animal
    // adapter is kept over reflection.
    TypeAdapter chosen = this.delegate;
    Type runtimeType = getRuntimeTypeIfMoreSpecific(this.declaredType, value);
    if (runtimeType != this.declaredType)
    {
      chosen = this.gson.getAdapter(TypeToken.get(runtimeType));
      if (((chosen instanceof ReflectiveTypeAdapterFactory.Adapter)) && (!(this.delegate instanceof ReflectiveTypeAdapterFactory.Adapter)))
      {
        chosen = this.delegate;
      }
    }
    chosen.write(out, value);
  }

  /**
   * Object, a TypeVariable or any other Class is replaced by value.getClass(). Parameterized and
   * other types, and null values, keep the declared type, so write then uses the delegate.
   */
  private Type getRuntimeTypeIfMoreSpecific(Type type, Object value)
  {
    if (value != null)
    {
      if ((type == Object.class) || ((type instanceof TypeVariable)) || ((type instanceof Class)))
      {
        type = value.getClass();
      }
    }return type;
  }
}
