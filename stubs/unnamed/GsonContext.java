// Stand-in for Gson's own (de)serialization context, which early Gson kept in package-private
// fields (Gson.serializationContext, Gson.deserializationContext) that no published Gson offers.
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public class GsonContext implements JsonSerializationContext, JsonDeserializationContext {
    private final Gson gson;

    public GsonContext(Gson gson) {
        this.gson = gson;
    }

    @Override
    public JsonElement serialize(Object src) { return gson.toJsonTree(src); }

    @Override
    public JsonElement serialize(Object src, Type type) { return gson.toJsonTree(src, type); }

    @Override
    public <R> R deserialize(JsonElement json, Type type) { return gson.fromJson(json, type); }
}
