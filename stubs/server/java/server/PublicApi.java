// Part of the server stand-in (StubServer): the shared lookup data (factories, dictionary, regions).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PublicApi extends Api {
    public PublicApi() {
        super("public");
    }

    @Override
    protected void routes() {
        // factory id → name
        code("00027", false, call -> call.ok(data.get("factories")));
        // dictionary {type: {code: name}}, only the type codeId when it is given
        code("00015", false, call -> {
            String type = call.param("codeId");
            JsonObject dict = data.getAsJsonObject("dict"), out = new JsonObject();
            for (String t : dict.keySet())
                if (type == null || type.equals(t)) out.add(t, dict.get(t));
            return call.ok(out);
        });
        // region id → name, for every province, city and county
        code("00021", false, call -> {
            JsonObject names = new JsonObject();
            for (JsonElement p : data.getAsJsonArray("regions")) names(p.getAsJsonObject(), names);
            return call.ok(names);
        });
    }

    private static void names(JsonObject region, JsonObject into) {
        into.addProperty(str(region, "id"), str(region, "name"));
        if (region.has("children"))
            for (JsonElement c : region.getAsJsonArray("children")) names(c.getAsJsonObject(), into);
    }
}
