// Part of the server stand-in (StubServer): the Me tab's profile, the version check and its package, the about pages, feedback.
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MeApi extends Api {
    public MeApi() {
        super("me");
    }

    @Override
    protected void routes() {
        // the logged-in staff's profile: the staff login with its profile details and the pharmacy's name
        code("40009", true, call -> {
            JsonObject staff = call.user(), out = new JsonObject();
            for (String k : staff.keySet()) if (!k.equals("password")) out.add(k, staff.get(k));
            JsonObject p = profile(staff);
            for (String k : p.keySet()) out.add(k, p.get(k));
            out.add("pharmacyName", StubServer.api(HomeApi.class).pharmacy(call).get("name"));
            return call.ok(out);
        });
        // profile update {fullName?, sex?, jobId?}: only the members sent (a jobId of 0 is none)
        code("40013", true, call -> {
            JsonObject req = call.body(), p = profile(call.user());
            String name = str(req, "fullName"), sex = str(req, "sex"), job = str(req, "jobId");
            if (name != null && name.trim().isEmpty()) return call.fail("1", "姓名不能为空");
            if (sex != null && !sex.equals("0") && !sex.equals("1")) return call.fail("1", "性别不正确");
            JsonObject jobs = StubServer.api(PublicApi.class).data.getAsJsonObject("dict").getAsJsonObject("5");
            if (job != null && !job.equals("0") && !jobs.has(job)) return call.fail("1", "职称不存在");
            if (name != null) p.addProperty("fullName", name.trim());
            if (sex != null) p.addProperty("sex", Integer.parseInt(sex));
            if (job != null && !job.equals("0")) p.addProperty("jobId", Integer.parseInt(job));
            return call.ok();
        });
        // the latest version of the app type {appType, via}
        code("00012", false, call -> {
            JsonObject v = data.getAsJsonObject("versions").getAsJsonObject(String.valueOf(call.param("appType")));
            return v == null ? call.fail("1", "未知的应用类型") : call.ok(v);
        });
        // the update package: a zip (as an apk is) holding its version
        path("/pkg/ydt-1.1.apk", false, call -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(str(data.getAsJsonObject("versions").getAsJsonObject("4"), "version").getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        });
        // the HTML of an about page {appType, via, subject}
        code("00011", false, call -> {
            String html = str(data.getAsJsonObject("pages"), String.valueOf(call.param("subject")));
            if (html == null) return call.fail("1", "没有该内容");
            JsonObject out = new JsonObject();
            out.addProperty("content", html);
            return call.ok(out);
        });
        // feedback {content}: kept with the sender
        code("40015", true, call -> {
            String content = str(call.body(), "content");
            if (content == null || content.trim().isEmpty()) return call.fail("1", "反馈内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("telephone", str(call.user(), "telephone"));
            f.addProperty("content", content);
            data.getAsJsonArray("feedback").add(f);
            return call.ok();
        });
    }

    /** The profile details of a staff login (made empty on first use). */
    private JsonObject profile(JsonObject staff) {
        JsonObject all = data.getAsJsonObject("profiles");
        String tel = str(staff, "telephone");
        if (!all.has(tel)) all.add(tel, new JsonObject());
        return all.getAsJsonObject(tel);
    }
}
