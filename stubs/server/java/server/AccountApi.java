// Part of the server stand-in (StubServer): the staff accounts and their login.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
    }

    /** The staff account whose telephone (the login name) is given, or null. */
    public JsonObject staff(String telephone) {
        for (JsonElement e : data.getAsJsonArray("staff"))
            if (e.getAsJsonObject().get("telephone").getAsString().equals(telephone)) return e.getAsJsonObject();
        return null;
    }
}
