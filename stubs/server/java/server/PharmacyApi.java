// Part of the server stand-in (StubServer): the pharmacy's own details (address, hours, phone, introduction, logo)
// and the region service (provinces, cities, counties of PublicApi's region tree).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

public class PharmacyApi extends Api {
    public PharmacyApi() {
        super("pharmacy");
    }

    @Override
    protected void routes() {
        // the details of the user's pharmacy
        code("41002", true, call -> call.ok(pharmacy(call)));
        // the address {provinceId, cityId, countyId, detailAddress, latitude, longitude}; a region sent (a city, with
        // its province and maybe a county) replaces the whole region, without one the region stays
        code("41003", true, call -> {
            JsonObject req = call.body(), p = pharmacy(call);
            String detail = str(req, "detailAddress");
            if (detail == null || detail.trim().isEmpty()) return call.fail("1", "请输入详细地址");
            boolean region = str(req, "cityId") != null;
            JsonObject from = region ? req : p;
            String prov = str(from, "provinceId"), city = str(from, "cityId"), county = str(from, "countyId");
            if (city == null) return call.fail("2", "请选择所在地区");
            if (!child(prov, city) || county != null && !child(city, county)) return call.fail("2", "所在地区不存在");
            double lat, lng;
            try {
                lat = Double.parseDouble(str(req, "latitude"));
                lng = Double.parseDouble(str(req, "longitude"));
            } catch (RuntimeException e) {
                return call.fail("3", "请在地图上选择位置");
            }
            p.addProperty("provinceId", prov);
            p.addProperty("cityId", city);
            if (county == null) p.remove("countyId");
            else p.addProperty("countyId", county);
            p.addProperty("detailAddress", detail.trim());
            p.addProperty("latitude", lat);
            p.addProperty("longitude", lng);
            return call.ok();
        });
        // opening hours {openTime, closeTime} as HH:mm, closing not before opening
        code("41004", true, call -> {
            String open = str(call.body(), "openTime"), close = str(call.body(), "closeTime");
            String hhmm = "([01]\\d|2[0-3]):[0-5]\\d";
            if (open == null || close == null || !open.matches(hhmm) || !close.matches(hhmm))
                return call.fail("1", "营业时间格式不正确");
            if (close.compareTo(open) < 0) return call.fail("2", "截止时间不能早于开始时间");
            pharmacy(call).addProperty("openTime", open);
            pharmacy(call).addProperty("closeTime", close);
            return call.ok();
        });
        // the phone {telephone}: a mobile, a landline (with area code and extension) or a 400/800 number
        code("41005", true, call -> {
            String tel = str(call.body(), "telephone");
            if (tel == null || !tel.trim().matches("1\\d{10}|(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?|[48]00-?\\d{3}-?\\d{4}"))
                return call.fail("1", "请填写正确的电话号码");
            pharmacy(call).addProperty("telephone", tel.trim());
            return call.ok();
        });
        // the introduction {introduce}, at most 2000 characters
        code("41006", true, call -> {
            String text = str(call.body(), "introduce");
            if (text == null || text.trim().isEmpty()) return call.fail("1", "请输入药店简介");
            if (text.length() > 2000) return call.fail("2", "药店简介不能超过2000字");
            pharmacy(call).addProperty("introduce", text);
            return call.ok();
        });
        // the logo upload {logoImage: [bytes]} (over HTTPS): a JPEG or PNG is kept and its address answered
        path("/app-pharmacy/pharmacy/changePharmacyImage", true, call -> {
            JsonArray in = call.body().has("logoImage") ? call.body().getAsJsonArray("logoImage") : new JsonArray();
            byte[] img = new byte[in.size()];
            for (int i = 0; i < img.length; i++) img[i] = in.get(i).getAsByte();
            boolean jpeg = img.length > 3 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8;
            boolean png = img.length > 8 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
            if (!jpeg && !png) return call.fail("1", "图片格式不正确");
            String id = str(call.user(), "pharmacyId");
            JsonObject logos = data.getAsJsonObject("logos");
            logos.addProperty(id, Base64.getEncoder().encodeToString(img));
            // a new address for each upload, so no cache shows the old image
            String url = "http://api.example/pharmacy/logo?id=" + id + "&v=" + logos.toString().hashCode();
            pharmacy(call).addProperty("logoImage", url);
            JsonObject out = new JsonObject();
            out.addProperty("logoImage", url);
            return call.ok(out);
        });
        // an uploaded logo
        path("/pharmacy/logo", false, call -> {
            String img = str(data.getAsJsonObject("logos"), String.valueOf(call.param("id")));
            if (img != null) return Base64.getDecoder().decode(img);
            call.status = 404;
            return call.fail("404", "无此图片");
        });
        // the region service: {"returnCode":"0","returnObj":[{id, name}]}, the provinces or the children of an id
        path("/phaweb/pub/getAllProvinceComboList.json", false, call -> regions(null));
        path("/phaweb/pub/getCityComboListByProvinceId.json", false, call -> regions(call.param("provinceId")));
        path("/phaweb/pub/getCountyComboListByCityId.json", false, call -> regions(call.param("cityId")));
    }

    private JsonObject pharmacy(Call call) {
        return data.getAsJsonObject("pharmacies").getAsJsonObject(str(call.user(), "pharmacyId"));
    }

    private static JsonArray tree() {
        return StubServer.api(PublicApi.class).data.getAsJsonArray("regions");
    }

    /** Whether the region parentId holds the region id. */
    private static boolean child(String parentId, String id) {
        JsonObject parent = region(parentId);
        return parent != null && parent.has("children") && find(parent.getAsJsonArray("children"), id) != null;
    }

    /** The region of the id anywhere in the tree, or null. */
    private static JsonObject region(String id) {
        return find(tree(), id);
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject(), hit = str(r, "id").equals(id) ? r
                    : r.has("children") ? find(r.getAsJsonArray("children"), id) : null;
            if (hit != null) return hit;
        }
        return null;
    }

    private static JsonObject regions(String parentId) {
        JsonObject out = new JsonObject(), parent = parentId == null ? null : region(parentId);
        if (parentId != null && parent == null) {
            out.addProperty("returnCode", "1");
            out.addProperty("returnMsg", "地区不存在");
            return out;
        }
        JsonArray list = new JsonArray();
        JsonArray from = parent == null ? tree() : parent.has("children") ? parent.getAsJsonArray("children") : new JsonArray();
        for (JsonElement e : from) {
            JsonObject r = new JsonObject();
            r.add("id", e.getAsJsonObject().get("id"));
            r.add("name", e.getAsJsonObject().get("name"));
            list.add(r);
        }
        out.addProperty("returnCode", "0");
        out.add("returnObj", list);
        return out;
    }
}
