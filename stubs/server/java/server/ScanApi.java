// Part of the server stand-in (StubServer): scanned orders and the order data that QR codes point at.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScanApi extends Api {
    public ScanApi() {
        super("scan");
    }

    @Override
    protected void routes() {
        // scanned orders of one status {page, count, status}, newest first
        code("46007", true, call -> {
            int page = Integer.parseInt(call.param("page")), count = Integer.parseInt(call.param("count"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : orders())
                if (str(e.getAsJsonObject(), "status").equals(call.param("status"))) rows.add(e);
            return call.ok(page(rows, page, count));
        });
        // the serial number of an unfinished order {orderNumber, receiptImageInfo:[{receiptNumber}]} finishes it
        code("46008", true, call -> {
            JsonObject req = call.body(), order = order(str(req, "orderNumber"));
            if (order == null) return call.fail("1", "订单不存在");
            if (receipts(req).size() == 0) return call.fail("1", "请输入流水单号");
            order.add("receipts", receipts(req));
            order.addProperty("status", 6);
            return call.ok();
        });
        // delete {orderNumber}
        code("46009", true, call -> {
            JsonObject order = order(str(call.body(), "orderNumber"));
            if (order == null) return call.fail("1", "订单不存在");
            orders().remove(order);
            return call.ok();
        });
        // ship a QR code's paid order {orderNumber}: it is archived as a finished scanned order
        code("46012", true, call -> {
            JsonObject qr = qrcode(str(call.body(), "orderNumber"));
            if (qr == null) return call.fail("1", "订单不存在");
            return record(qr, new HashMap<>(), 6) == null ? call.fail("1", "该订单已完成") : call.reply("0", "出货成功", null);
        });
        // a prescription's drugs and receipt number: finished with a number, else left for 46008
        code("47002", true, this::receipt);
        code("47003", true, this::receipt);
        // the address a QR code holds: http://api.example/qrcode?orderNumber=...
        path("/qrcode", true, call -> {
            JsonObject qr = qrcode(call.param("orderNumber")), data = new JsonObject();
            if (qr == null) return call.fail("1", "无效的二维码");
            data.add("orderGoodsSkuView", qr);
            return call.ok(data);
        });
    }

    /** {orderNumber, doctorId, patientId, receiptList:[{count, skuId}], receiptImageInfo, telephone, fullName} */
    private Object receipt(Call call) {
        JsonObject req = call.body(), qr = qrcode(str(req, "orderNumber"));
        if (qr == null) return call.fail("1", "订单不存在");
        Map<String, Integer> counts = new HashMap<>();
        int sum = 0;
        for (JsonElement e : req.getAsJsonArray("receiptList")) {
            JsonObject r = e.getAsJsonObject();
            counts.put(str(r, "skuId"), r.get("count").getAsInt());
            sum += r.get("count").getAsInt();
        }
        if (sum == 0) return call.fail("1", "请选择药品");
        JsonArray receipts = receipts(req);
        JsonObject order = record(qr, counts, receipts.size() > 0 ? 6 : 0);
        if (order == null) return call.fail("1", "该订单已完成");
        order.add("receipts", receipts);
        order.addProperty("telephone", str(req, "telephone"));
        order.addProperty("fullName", str(req, "fullName"));
        return call.reply("0", "提交成功", null);
    }

    /**
     * Lists a QR code's order as a scanned order of the given status, newest first, in place of an unfinished
     * record of it; the counts by skuId (the code's own counts for a sku not given). Null when it is finished.
     */
    private JsonObject record(JsonObject qr, Map<String, Integer> counts, int status) {
        JsonObject old = order(str(qr, "orderNumber")), order = new JsonObject();
        if (old != null && "6".equals(str(old, "status"))) return null;
        order.addProperty("orderNumber", str(qr, "orderNumber"));
        order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.addProperty("status", status);
        JsonArray goods = new JsonArray(), list = new JsonArray();
        for (JsonElement e : qr.getAsJsonArray("goodsSkuList")) {
            JsonObject sku = e.getAsJsonObject(), g = new JsonObject();
            g.addProperty("goodsName", str(sku, "generalName"));
            g.addProperty("propertyValue", str(sku, "propertyValue"));
            g.addProperty("count", counts.getOrDefault(str(sku, "skuId"), sku.get("count").getAsInt()));
            goods.add(g);
        }
        order.add("goodsInfoList", goods);
        if (old != null) orders().remove(old);
        list.add(order);
        list.addAll(orders());
        data.add("orders", list);
        return order;
    }

    /** The non-blank receipt numbers of a request's receiptImageInfo. */
    private static JsonArray receipts(JsonObject req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("receiptImageInfo")) {
            String n = str(e.getAsJsonObject(), "receiptNumber");
            if (n != null && !n.isBlank()) out.add(n.trim());
        }
        return out;
    }

    public JsonArray orders() {
        return data.getAsJsonArray("orders");
    }

    /** The scanned order of that number, or null. */
    public JsonObject order(String orderNumber) {
        return find(orders(), orderNumber);
    }

    /** The order data of the QR code of that order number, or null. */
    private JsonObject qrcode(String orderNumber) {
        return find(data.getAsJsonArray("qrcodes"), orderNumber);
    }

    private static JsonObject find(JsonArray list, String orderNumber) {
        for (JsonElement e : list)
            if (str(e.getAsJsonObject(), "orderNumber").equals(orderNumber)) return e.getAsJsonObject();
        return null;
    }
}
