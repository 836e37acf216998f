// Part of the server stand-in (StubServer): the staff accounts, their login, sign-up and passwords.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.ThreadLocalRandom;

public class AccountApi extends Api {
    public AccountApi() {
        super("account");
    }

    @Override
    protected void routes() {
        // login {username, password, via}: a session cookie and the chat ids, or a refusal
        code("40002", false, call -> {
            JsonObject req = call.body();
            JsonObject staff = staff(str(req, "username"));
            if (staff == null || !str(staff, "password").equals(str(req, "password")))
                return call.fail("1", "用户名或密码错误");
            call.startSession(str(staff, "telephone"));
            JsonObject chat = new JsonObject();
            chat.addProperty("userId", str(staff, "id"));
            return call.ok(chat);
        });
        // verification code {telephone, type: 1 reset password, 2 sign up}: kept and "sent" (written to the log)
        code("40007", false, call -> {
            JsonObject req = call.body();
            String phone = str(req, "telephone"), type = str(req, "type");
            if (phone == null || !phone.matches("1\\d{10}")) return call.fail("1", "手机号格式不正确");
            if ("2".equals(type) && staff(phone) != null) return call.fail("2", "该手机号已注册");
            if ("1".equals(type) && staff(phone) == null) return call.fail("3", "该手机号未注册");
            if (!"1".equals(type) && !"2".equals(type)) return call.fail("4", "验证码类型错误");
            String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
            data.getAsJsonObject("codes").addProperty(phone + "/" + type, code);
            StubServer.log("短信验证码 " + phone + " (类型 " + type + "): " + code);
            return call.ok();
        });
        // sign up {username, password, verifyCode}: a new staff login of the pharmacy
        code("40001", false, call -> {
            JsonObject req = call.body();
            String phone = str(req, "username");
            if (staff(phone) != null) return call.fail("2", "该手机号已注册");
            if (!useCode(phone, "2", str(req, "verifyCode"))) return call.fail("5", "验证码错误或已失效");
            JsonObject staff = new JsonObject();
            staff.addProperty("id", String.valueOf(data.getAsJsonArray("staff").size() + 1));
            staff.addProperty("telephone", phone);
            staff.addProperty("password", str(req, "password"));
            staff.addProperty("pharmacyId", 1);
            data.getAsJsonArray("staff").add(staff);
            return call.ok();
        });
        // reset the password {telephone, password, verifyCode}
        code("40003", false, call -> {
            JsonObject req = call.body();
            JsonObject staff = staff(str(req, "telephone"));
            if (staff == null) return call.fail("3", "该手机号未注册");
            if (!useCode(str(req, "telephone"), "1", str(req, "verifyCode")))
                return call.fail("5", "验证码错误或已失效");
            staff.addProperty("password", str(req, "password"));
            return call.ok();
        });
        // change the password {oldPassword, newPassword} of the logged-in user
        code("40014", true, call -> {
            JsonObject req = call.body(), staff = call.user();
            if (!str(staff, "password").equals(str(req, "oldPassword"))) return call.fail("6", "原密码错误");
            staff.addProperty("password", str(req, "newPassword"));
            return call.ok();
        });
        // log out: the session's cookie no longer works
        code("40004", true, call -> {
            call.endSession();
            return call.ok();
        });
    }

    /** Whether the code was the one sent to the phone for the type; a code that matches is used up. */
    private boolean useCode(String phone, String type, String code) {
        JsonObject codes = data.getAsJsonObject("codes");
        if (code == null || !code.equals(str(codes, phone + "/" + type))) return false;
        codes.remove(phone + "/" + type);
        return true;
    }

    /** The verification code last sent to the phone for the type (1 reset, 2 sign up), or null. */
    public String sentCode(String phone, int type) {
        return str(data.getAsJsonObject("codes"), phone + "/" + type);
    }

    /** The staff account whose telephone (the login name) is given, or null. */
    public JsonObject staff(String telephone) {
        for (JsonElement e : data.getAsJsonArray("staff"))
            if (e.getAsJsonObject().get("telephone").getAsString().equals(telephone)) return e.getAsJsonObject();
        return null;
    }
}
