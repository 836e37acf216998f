// Part of the server stand-in (StubServer): the Home tab's pharmacy (name, open or closed) and the adverts.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HomeApi extends Api {
    public HomeApi() {
        super("home");
    }

    @Override
    protected void routes() {
        // the pharmacy of the logged-in staff: {pharmacyId, pharmacyName}
        code("41001", true, call -> {
            JsonObject p = pharmacy(call), out = new JsonObject();
            out.add("pharmacyId", p.get("id"));
            out.add("pharmacyName", p.get("name"));
            return call.ok(out);
        });
        // open (1) or closed (0)
        code("41012", true, call -> call.ok(pharmacy(call).get("open")));
        // set open or closed {status: 1 | 0}
        code("41007", true, call -> {
            String status = str(call.body(), "status");
            if (!"0".equals(status) && !"1".equals(status)) return call.fail("1", "营业状态不正确");
            pharmacy(call).addProperty("open", Integer.parseInt(status));
            return call.reply("0", "1".equals(status) ? "已开始营业" : "已暂停营业", null);
        });
        // the carousel's adverts
        code("48001", false, call -> call.ok(data.get("adverts")));
    }

    /** The pharmacy of the request's staff user. */
    public JsonObject pharmacy(Call call) {
        String id = str(call.user(), "pharmacyId");
        for (JsonElement e : data.getAsJsonArray("pharmacies"))
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw new IllegalStateException("no pharmacy " + id);
    }
}
