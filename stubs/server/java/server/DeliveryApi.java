// Part of the server stand-in (StubServer): the pharmacy's own-delivery and express settings.
package server;

import com.google.gson.JsonObject;

public class DeliveryApi extends Api {
    public DeliveryApi() {
        super("delivery");
    }

    @Override
    protected void routes() {
        // the settings of the user's pharmacy
        code("44001", true, call -> call.ok(settings(call)));
        // saves the settings sent (fields left out keep their value)
        code("44002", true, call -> {
            JsonObject req = call.body(), s = settings(call);
            if (!req.has("supportDistribution") || !req.has("supportExpress")) return call.fail("1", "配送设置不完整");
            if (req.get("supportDistribution").getAsInt() != 0) {
                if (!money(req, "distributionAmount")) return call.fail("2", "请填写正确的起送金额");
                if (!money(req, "distributionCost")) return call.fail("2", "请填写正确的配送费");
                if (!req.has("distributionDistance") || req.get("distributionDistance").getAsInt() <= 0)
                    return call.fail("2", "请选择配送范围");
            }
            if (req.get("supportExpress").getAsInt() != 0) {
                if (!money(req, "expressCost")) return call.fail("3", "请填写正确的快递费");
                if (!money(req, "expressFreeThreshold")) return call.fail("3", "请填写正确的包邮金额");
            }
            for (String k : req.keySet()) if (!k.equals("pharmacyId")) s.add(k, req.get(k));
            return call.ok();
        });
    }

    private JsonObject settings(Call call) {
        return data.getAsJsonObject("settings").getAsJsonObject(str(call.user(), "pharmacyId"));
    }

    private static boolean money(JsonObject req, String key) {
        String v = str(req, key);
        return v != null && v.matches("\\d+(\\.\\d{1,2})?");
    }
}
