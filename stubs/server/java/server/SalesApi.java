// Part of the server stand-in (StubServer): the pharmacy's settled orders (account) and its sales records.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders ("orders") carry the pharmacy's share {@code finalPrice} and, once settled, a {@code cashedTime}. Sales
 * records ("sales") are dated {@code daysAgo} days before today and list {@code [skuId, count]} pairs of "skus",
 * each in one of the "catalogs". The sales summary covers the last 30 days (month) and the last 7 days (week).
 */
public class SalesApi extends Api {
    public SalesApi() {
        super("sales");
    }

    @Override
    protected void routes() {
        // account overview: total, settled and unsettled amounts, the settled orders, newest first
        code("41008", true, call -> {
            int amount = 0, cashed = 0;
            for (JsonObject o : list("orders")) {
                amount += o.get("finalPrice").getAsInt();
                if (str(o, "cashedTime") != null) cashed += o.get("finalPrice").getAsInt();
            }
            JsonArray settled = settled(null, null);
            JsonObject r = new JsonObject();
            r.addProperty("amountMoney", amount);
            r.addProperty("cashedMoney", cashed);
            r.addProperty("unCashedMoney", amount - cashed);
            if (settled.size() > 0) {
                r.addProperty("firstCashedTime", str(settled.get(settled.size() - 1).getAsJsonObject(), "cashedTime"));
                r.addProperty("lastCashedTime", str(settled.get(0).getAsJsonObject(), "cashedTime"));
            }
            r.add("cashedOrderList", settled);
            return call.ok(r);
        });
        // settled orders between two days (yyyy-MM-dd, either may be empty), a page of count rows (page from 0)
        code("41009", true, call -> {
            JsonObject req = call.body();
            String start = empty(str(req, "startDate")), end = empty(str(req, "endDate"));
            String error = checkRange(start, end);
            if (error != null) return call.fail("1", error);
            int count = req.has("count") ? req.get("count").getAsInt() : 20;
            JsonObject r = new JsonObject();
            r.add("cashedOrderList", page(settled(start, end), req.has("page") ? req.get("page").getAsInt() : 0, count));
            return call.ok(r);
        });
        // one order: receiver, address, times and its goods
        code("41010", true, call -> {
            JsonObject o = order(str(call.body(), "orderNumber"));
            if (o == null) return call.fail("1", "订单不存在");
            JsonObject customer = data.getAsJsonArray("customers").get(o.get("customer").getAsInt()).getAsJsonObject();
            JsonArray goods = new JsonArray();
            for (JsonElement g : o.getAsJsonArray("goods")) {
                JsonObject sku = sku(g.getAsJsonArray().get(0).getAsInt()), line = new JsonObject();
                int n = g.getAsJsonArray().get(1).getAsInt();
                line.addProperty("skuId", sku.get("skuId").getAsLong());
                line.addProperty("goodsName", str(sku, "productName"));
                line.addProperty("propertyValue", str(sku, "propertyValue"));
                line.addProperty("count", n);
                line.addProperty("originalPrice", str(sku, "price"));
                line.addProperty("totalPrice", money(new BigDecimal(str(sku, "price")).multiply(BigDecimal.valueOf(n))));
                goods.add(line);
            }
            JsonObject r = new JsonObject();
            r.addProperty("orderNumber", str(o, "orderNumber"));
            r.addProperty("orderAmount", o.get("finalPrice").getAsInt());
            r.addProperty("createTime", str(o, "createTime"));
            r.addProperty("cashedTime", str(o, "cashedTime"));
            r.add("orderDeliverAddress", customer);
            r.add("goodsInfoList", goods);
            return call.ok(r);
        });
        // sales summary: the last 30 days' amount and orders, the last 7 days' amount, orders and daily amounts
        code("43001", true, call -> {
            JsonObject month = summary(30, null), week = summary(7, new JsonArray());
            JsonObject r = new JsonObject();
            r.add("month", month);
            r.add("weak", week);
            return call.ok(r);
        });
        // sold SKUs with count and amount, by amount (order 1: largest first), within days and catalogs
        code("43002", true, call -> {
            String start = empty(call.param("startDate")), end = empty(call.param("endDate"));
            String error = checkRange(start, end);
            if (error != null) return call.fail("1", error);
            List<String> catalogs = call.param("catalogs") == null ? null : Arrays.asList(call.param("catalogs").split(","));
            Map<Integer, BigDecimal[]> skus = new LinkedHashMap<>();
            BigDecimal total = BigDecimal.ZERO;
            int orders = 0;
            for (JsonObject s : list("sales")) {
                String day = day(s).toString();
                if (start != null && day.compareTo(start) < 0 || end != null && day.compareTo(end) > 0) continue;
                boolean counted = false;
                for (JsonElement e : s.getAsJsonArray("items")) {
                    JsonObject sku = sku(e.getAsJsonArray().get(0).getAsInt());
                    if (catalogs != null && !catalogs.contains(str(sku, "catalog"))) continue;
                    BigDecimal n = e.getAsJsonArray().get(1).getAsBigDecimal(), sum = n.multiply(new BigDecimal(str(sku, "price")));
                    BigDecimal[] row = skus.computeIfAbsent(sku.get("skuId").getAsInt(), k -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
                    row[0] = row[0].add(n);
                    row[1] = row[1].add(sum);
                    total = total.add(sum);
                    counted = true;
                }
                if (counted) orders++;
            }
            List<Integer> ids = new ArrayList<>(skus.keySet());
            Comparator<Integer> byAmount = Comparator.comparing(id -> skus.get(id)[1]);
            ids.sort("0".equals(call.param("order")) ? byAmount : byAmount.reversed());
            JsonArray list = new JsonArray();
            for (int id : ids) {
                JsonObject sku = sku(id), row = new JsonObject();
                row.addProperty("skuId", id);
                row.addProperty("saleCount", skus.get(id)[0].intValue());
                row.addProperty("amountMoney", money(skus.get(id)[1]));
                for (String k : new String[] {"productName", "commonName", "propertyValue"}) row.add(k, sku.get(k));
                row.addProperty("unitCode", 0);
                list.add(row);
            }
            JsonObject r = new JsonObject();
            r.addProperty("orderAmount", money(total));
            r.addProperty("orderCount", orders);
            r.add("skuAmountList", list);
            return call.ok(r);
        });
        // drug catalogues of a goods type
        code("00035", false, call -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : list("catalogs"))
                if (call.param("goodsType") == null || call.param("goodsType").equals(str(c, "goodsType"))) {
                    JsonObject row = new JsonObject();
                    row.add("id", c.get("id"));
                    row.add("name", c.get("name"));
                    row.addProperty("isSelected", false);
                    out.add(row);
                }
            return call.ok(out);
        });
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The order of that number, or null. */
    public JsonObject order(String number) {
        for (JsonObject o : list("orders"))
            if (str(o, "orderNumber").equals(number)) return o;
        return null;
    }

    private JsonObject sku(int id) {
        for (JsonObject s : list("skus"))
            if (s.get("skuId").getAsInt() == id) return s;
        throw new IllegalStateException("no sku " + id);
    }

    /** Settled orders whose settling day lies within [start, end] (null: open), newest first. */
    private JsonArray settled(String start, String end) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : list("orders")) {
            String t = str(o, "cashedTime");
            if (t == null || start != null && t.substring(0, 10).compareTo(start) < 0
                    || end != null && t.substring(0, 10).compareTo(end) > 0) continue;
            JsonObject row = new JsonObject();
            row.add("finalPrice", o.get("finalPrice"));
            row.add("orderNumber", o.get("orderNumber"));
            row.addProperty("cashedTime", t);
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "cashedTime")).reversed());
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** Amount and order count of the sales of the last {@code days} days; with days, one amount a day, oldest first. */
    private JsonObject summary(int days, JsonArray daily) {
        LocalDate today = LocalDate.now();
        BigDecimal total = BigDecimal.ZERO;
        int orders = 0;
        for (int d = days - 1; d >= 0; d--) {
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject s : list("sales")) {
                if (!day(s).equals(today.minusDays(d))) continue;
                orders++;
                for (JsonElement e : s.getAsJsonArray("items"))
                    sum = sum.add(e.getAsJsonArray().get(1).getAsBigDecimal()
                            .multiply(new BigDecimal(str(sku(e.getAsJsonArray().get(0).getAsInt()), "price"))));
            }
            total = total.add(sum);
            if (daily != null) {
                JsonObject day = new JsonObject();
                day.addProperty("date", today.minusDays(d).toString());
                day.addProperty("amount", sum.doubleValue());
                daily.add(day);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("amountMoney", total.doubleValue());
        r.addProperty("orderCount", orders);
        if (daily != null) r.add("amountList", daily);
        return r;
    }

    private static LocalDate day(JsonObject sale) {
        return LocalDate.now().minusDays(sale.get("daysAgo").getAsInt());
    }

    /** A refusal message for a day that is not yyyy-MM-dd or a start after the end; null when fine. */
    private static String checkRange(String start, String end) {
        try {
            if (start != null) LocalDate.parse(start);
            if (end != null) LocalDate.parse(end);
        } catch (RuntimeException e) {
            return "日期格式不正确";
        }
        return start != null && end != null && start.compareTo(end) > 0 ? "开始时间不能晚于结束时间" : null;
    }

    private static String empty(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
