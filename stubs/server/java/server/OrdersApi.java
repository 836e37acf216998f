// Part of the server stand-in (StubServer): the pharmacy's orders, its couriers, express companies and tracking.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrdersApi extends Api {
    /** Order status: waiting to be sent, on its way, done; cancelled by the pharmacy. */
    static final int WAIT = 2, DELIVER = 3, DONE = 6, CANCELLED = 9;

    public OrdersApi() {
        super("orders");
    }

    @Override
    protected void routes() {
        // orders of one status, newest first, page (0-based) of count
        code("46001", true, call -> {
            int status = Integer.parseInt(call.param("status")), count = Integer.parseInt(call.param("count"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("orders"))
                if (e.getAsJsonObject().get("status").getAsInt() == status) rows.add(e);
            return call.ok(page(rows, Integer.parseInt(call.param("page")), count));
        });
        // cancel a waiting order
        code("46002", true, call -> {
            JsonObject o = order(call, WAIT, 0);
            if (o == null) return call.fail("1", "订单不存在或已处理");
            o.addProperty("status", CANCELLED);
            return call.ok();
        });
        // the customer picked a self-pickup order up
        code("46011", true, call -> {
            JsonObject o = order(call, WAIT, 3);
            if (o == null) return call.fail("1", "订单不存在或不是待提货的自提订单");
            o.addProperty("status", DONE);
            trace(o, "用户已到店提货");
            return call.ok();
        });
        // express company and number of an express order: it is on its way
        code("46004", true, call -> {
            JsonObject o = order(call, WAIT, 2), req = call.body();
            String company = str(req, "expressCode"), number = str(req, "expressNumber");
            if (o == null) return call.fail("1", "订单不存在或不是待发货的快递订单");
            if (company == null || company.isBlank()) return call.fail("2", "请选择快递公司");
            if (number == null || number.isBlank()) return call.fail("3", "请填写快递单号");
            o.addProperty("expressCode", company);
            o.addProperty("expressNumber", number);
            o.addProperty("status", DELIVER);
            trace(o, "药店已发货，" + company + " 运单号 " + number);
            return call.ok();
        });
        // express companies
        code("00033", true, call -> call.ok(data.get("companies")));
        // the pharmacy's couriers; one with orders on the way is busy
        code("46006", true, call -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("clerks")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                int now = 0;
                for (JsonElement o : data.getAsJsonArray("orders"))
                    if (o.getAsJsonObject().get("status").getAsInt() == DELIVER
                            && c.get("id").equals(o.getAsJsonObject().get("deliverClerkId"))) now++;
                c.addProperty("nowOrders", now);
                c.addProperty("deliverStatus", now > 0 ? 1 : 0);
                out.add(c);
            }
            return call.ok(out);
        });
        // hand a waiting delivery order to a courier
        code("46003", true, call -> {
            JsonObject o = order(call, WAIT, 1), clerk = null;
            for (JsonElement e : data.getAsJsonArray("clerks"))
                if (e.getAsJsonObject().get("id").equals(call.body().get("deliverClerkId"))) clerk = e.getAsJsonObject();
            if (o == null) return call.fail("1", "订单不存在或不是待配送的订单");
            if (clerk == null) return call.fail("2", "配送员不存在");
            o.add("deliverClerkId", clerk.get("id"));
            o.add("deliverClerkName", clerk.get("fullName"));
            o.add("deliverClerkTelephone", clerk.get("telephone"));
            o.addProperty("status", DELIVER);
            trace(o, "配送员【" + str(clerk, "fullName") + "】已出发，联系电话【" + str(clerk, "telephone") + "】");
            return call.ok();
        });
        // tracking of one order
        code("46005", true, call -> {
            JsonObject o = find(call.param("orderNumber"));
            if (o == null) return call.fail("1", "订单不存在");
            JsonObject out = call.ok();
            out.add("expressNumber", o.get("expressNumber"));
            out.add("orderCreateTime", o.get("createTime"));
            out.add("orderExpressTraceList", o.has("traces") ? o.get("traces") : new JsonArray());
            return out;
        });
    }

    /** The order of the body's orderNumber when it has the given status and (unless 0) type, else null. */
    private JsonObject order(Call call, int status, int type) {
        JsonObject o = find(str(call.body(), "orderNumber"));
        return o != null && o.get("status").getAsInt() == status
                && (type == 0 || o.get("orderType").getAsInt() == type) ? o : null;
    }

    public JsonObject find(String orderNumber) {
        for (JsonElement e : data.getAsJsonArray("orders"))
            if (e.getAsJsonObject().get("orderNumber").getAsString().equals(orderNumber)) return e.getAsJsonObject();
        return null;
    }

    /** Adds a tracking event (newest first). */
    private static void trace(JsonObject order, String event) {
        JsonArray traces = order.has("traces") ? order.getAsJsonArray("traces") : new JsonArray();
        JsonObject t = new JsonObject();
        t.add("orderNumber", order.get("orderNumber"));
        t.addProperty("changeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        t.addProperty("eventDetail", event);
        t.addProperty("rank", traces.size() + 1);
        JsonArray out = new JsonArray();
        out.add(t);
        out.addAll(traces);
        order.add("traces", out);
    }
}
