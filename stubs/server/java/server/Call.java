// Part of the server stand-in (StubServer): one request, with helpers to read it and to answer.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Call {
    static final String COOKIE = "JSESSIONID";
    private final StubServer server;
    private final HttpExchange ex;
    /** The request body as text. */
    public final String text;
    private final Map<String, String> params = new HashMap<>();
    int status = 200;

    Call(StubServer server, HttpExchange ex) {
        this.server = server;
        this.ex = ex;
        try {
            text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        parse(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) parse(text);
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    public String method() {
        return ex.getRequestMethod();
    }

    /** A query-string parameter (GET) or form field (form POST); null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The JSON body of a POST (an empty object when there is none). */
    public JsonObject body() {
        JsonElement e = text.isBlank() ? null : JsonParser.parseString(text);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The request's session cookie, or null. */
    String token() {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) return null;
        for (String header : cookies)
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) return kv[1];
            }
        return null;
    }

    /** The staff account of the request's session cookie (from AccountApi's data), or null without a login. */
    public JsonObject user() {
        String name = server.sessions.get(token());
        return name == null ? null : StubServer.api(AccountApi.class).staff(name);
    }

    /** Logs the staff user in: a new session whose cookie goes with this answer; the user's earlier sessions are taken over. */
    public void startSession(String username) {
        server.sessions.entrySet().removeIf(e -> e.getValue().equals(username) && server.takenOver.add(e.getKey()));
        String token = UUID.randomUUID().toString().replace("-", "");
        server.sessions.put(token, username);
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
    }

    /** Ends every session of the request's user. */
    public void endSession() {
        JsonObject u = user();
        if (u != null) server.sessions.values().removeIf(n -> n.equals(u.get("telephone").getAsString()));
    }

    /** {"code":"0","message":"成功","data":data} (data left out when null). */
    public JsonObject ok(Object data) {
        return reply("0", "成功", data);
    }

    public JsonObject ok() {
        return ok(null);
    }

    /** {"code":code,"message":message} for a refusal. */
    public JsonObject fail(String code, String message) {
        return reply(code, message, null);
    }

    public JsonObject reply(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", StubServer.GSON.toJsonTree(data));
        return o;
    }

    void send(Object out) {
        byte[] bytes;
        String type;
        if (out instanceof byte[]) {
            bytes = (byte[]) out;
            type = ex.getRequestURI().getPath().endsWith(".png") ? "image/png" : "application/octet-stream";
        } else {
            bytes = StubServer.GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        StubServer.log(method() + " " + ex.getRequestURI() + " " + cut(text) + " -> " + status + " "
                + (out instanceof byte[] ? bytes.length + " bytes" : cut(new String(bytes, StandardCharsets.UTF_8))));
        try (OutputStream os = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            ex.sendResponseHeaders(status, bytes.length);
            os.write(bytes);
        } catch (java.io.IOException e) {
            StubServer.log("answer not sent: " + e);
        }
    }

    private static String cut(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "…" : s;
    }
}
