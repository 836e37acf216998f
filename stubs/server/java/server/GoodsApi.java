// Part of the server stand-in (StubServer): the goods catalogue and the pharmacy's own goods (lists, shelve, add, prices).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsApi extends Api {
    public GoodsApi() {
        super("goods");
    }

    @Override
    protected void routes() {
        // the pharmacy's goods, newest first, a page of `count` from page `page` (0-based), only `status` when given
        code("42002", true, call -> {
            int page = Integer.parseInt(call.param("page")), count = Integer.parseInt(call.param("count"));
            String status = call.param("status");
            JsonArray rows = new JsonArray();
            for (JsonObject g : goods())
                if (status == null || status.equals(str(g, "status"))) rows.add(row(g));
            return call.ok(page(rows, page, count));
        });
        // the pharmacy's goods whose name, generic name or approval number holds `keyword`
        code("42003", true, call -> {
            String key = call.param("keyword");
            if (key == null || key.trim().isEmpty()) return call.fail("1", "请输入搜索关键字");
            JsonArray out = new JsonArray();
            for (JsonObject g : goods()) {
                JsonObject p = product(g.get("propertyId").getAsLong());
                if ((str(p, "productName") + str(p, "generalName") + str(p, "approvalNumber")).contains(key.trim()))
                    out.add(row(g));
            }
            return call.ok(out);
        });
        // a product by approval number, each size with the pharmacy's prices (or the guide price when not stocked)
        code("42004", true, call -> {
            String number = str(call.body(), "approvalNumber");
            JsonObject p = null;
            for (JsonElement e : data.getAsJsonArray("catalogue"))
                if (str(e.getAsJsonObject(), "approvalNumber").equals(number == null ? "" : number.trim()))
                    p = e.getAsJsonObject();
            if (p == null) return call.fail("1", "未找到该批准文号的商品");
            JsonObject out = new JsonObject();
            for (String k : new String[]{"goodsId", "factoryId", "generalName", "productName", "indication"})
                out.add(k, p.get(k));
            JsonArray sizes = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("sizes")) {
                JsonObject s = e.getAsJsonObject(), g = stocked(s.get("propertyId").getAsLong()), o = new JsonObject();
                o.add("propertyId", s.get("propertyId"));
                o.add("propertyValue", s.get("propertyValue"));
                o.add("originalPrice", g != null ? g.get("originalPrice") : s.get("price"));
                if (g != null) o.add("favorPrice", g.get("favorPrice"));
                sizes.add(o);
            }
            out.add("propertyList", sizes);
            return call.ok(out);
        });
        // stocks the sizes {skuInfos: [{propertyId, originalPrice, favorPrice}]}, each a new sku on the shelf
        code("42005", true, call -> {
            JsonArray infos = call.body().has("skuInfos") ? call.body().getAsJsonArray("skuInfos") : new JsonArray();
            if (infos.size() == 0) return call.fail("1", "请选择要添加的规格");
            for (JsonElement e : infos) {
                JsonObject s = e.getAsJsonObject();
                long id = s.get("propertyId").getAsLong();
                if (product(id) == null) return call.fail("1", "规格不存在");
                if (stocked(id) != null) return call.fail("1", "该规格已在药店商品中");
                String error = prices(str(s, "originalPrice"), str(s, "favorPrice"));
                if (error != null) return call.fail("1", error);
            }
            long sku = 0;
            for (JsonObject g : goods()) sku = Math.max(sku, g.get("skuId").getAsLong());
            for (JsonElement e : infos) {
                JsonObject s = e.getAsJsonObject(), g = new JsonObject();
                g.addProperty("skuId", ++sku);
                g.add("propertyId", s.get("propertyId"));
                g.addProperty("status", 1);
                g.add("originalPrice", s.get("originalPrice"));
                g.add("favorPrice", s.get("favorPrice"));
                data.getAsJsonArray("goods").add(g);
            }
            return call.ok();
        });
        // shelve: {skuId, status} with the sku's current status, "0" (off shelf: put on) or "1" (on shelf: take off)
        code("42007", true, call -> {
            JsonObject g = sku(call.body().get("skuId")), body = call.body();
            if (g == null) return call.fail("1", "商品不存在");
            if (!str(g, "status").equals(str(body, "status"))) return call.fail("1", "商品状态已变化，请刷新后重试");
            g.addProperty("status", "0".equals(str(body, "status")) ? 1 : 0);
            return call.ok();
        });
        // new prices of one sku {skuId, originalPrice, favorPrice}
        code("42008", true, call -> {
            JsonObject body = call.body(), g = sku(body.get("skuId"));
            if (g == null) return call.fail("1", "商品不存在");
            String error = prices(str(body, "originalPrice"), str(body, "favorPrice"));
            if (error != null) return call.fail("1", error);
            g.addProperty("originalPrice", str(body, "originalPrice").trim());
            g.addProperty("favorPrice", str(body, "favorPrice").trim());
            return call.ok();
        });
        // one sku's size and prices
        code("42009", true, call -> {
            JsonObject g = sku(call.param("skuId") == null ? null : new JsonPrimitive(call.param("skuId")));
            if (g == null) return call.fail("1", "商品不存在");
            JsonObject out = new JsonObject();
            out.add("propertyId", g.get("propertyId"));
            out.add("propertyValue", size(g.get("propertyId").getAsLong()).get("propertyValue"));
            out.add("originalPrice", g.get("originalPrice"));
            out.add("favorPrice", g.get("favorPrice"));
            return call.ok(out);
        });
    }

    /** The pharmacy's goods, newest (highest skuId) first. */
    private List<JsonObject> goods() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("goods")) list.add(e.getAsJsonObject());
        list.sort((a, b) -> Long.compare(b.get("skuId").getAsLong(), a.get("skuId").getAsLong()));
        return list;
    }

    private JsonObject sku(JsonElement id) {
        for (JsonObject g : goods())
            if (id != null && g.get("skuId").getAsString().equals(id.getAsString())) return g;
        return null;
    }

    /** The pharmacy's sku of a catalogue size, or null. */
    private JsonObject stocked(long propertyId) {
        for (JsonObject g : goods())
            if (g.get("propertyId").getAsLong() == propertyId) return g;
        return null;
    }

    /** The catalogue product that has the size, or null. */
    private JsonObject product(long propertyId) {
        for (JsonElement p : data.getAsJsonArray("catalogue"))
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("sizes"))
                if (s.getAsJsonObject().get("propertyId").getAsLong() == propertyId) return p.getAsJsonObject();
        return null;
    }

    private JsonObject size(long propertyId) {
        for (JsonElement s : product(propertyId).getAsJsonArray("sizes"))
            if (s.getAsJsonObject().get("propertyId").getAsLong() == propertyId) return s.getAsJsonObject();
        return null;
    }

    /** A list row (GoodsResult.Result) of one sku. */
    private JsonObject row(JsonObject g) {
        JsonObject p = product(g.get("propertyId").getAsLong()), r = new JsonObject();
        r.add("skuId", g.get("skuId"));
        for (String k : new String[]{"logoImage", "factoryId", "productName", "generalName", "goodsId", "goodsType", "otcType"})
            r.add(k, p.get(k));
        r.add("goodsPropertyId", g.get("propertyId"));
        r.add("propertyValue", size(g.get("propertyId").getAsLong()).get("propertyValue"));
        r.add("status", g.get("status"));
        return r;
    }

    /** Why the two prices are refused, or null: both needed, numbers, the discount price not above the original. */
    private static String prices(String original, String favor) {
        if (original == null || original.trim().isEmpty() || favor == null || favor.trim().isEmpty()) return "请填写价格";
        try {
            BigDecimal o = new BigDecimal(original.trim()), f = new BigDecimal(favor.trim());
            if (o.signum() < 0 || f.signum() < 0) return "价格格式不正确";
            return f.compareTo(o) > 0 ? "折扣价不得高于原价" : null;
        } catch (NumberFormatException e) {
            return "价格格式不正确";
        }
    }
}
