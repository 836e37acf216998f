// Part of the server stand-in (StubServer): the base of one job area's API, its codes, state and data file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * One area of the API. A subclass {@code server.XxxApi} with a no-argument constructor is found at start; it names
 * its data file in the constructor and registers its codes in {@link #routes()}. Its state is {@link #data}, read
 * from {@code stubs/server/data/<area>.json} at start and at every reset; handlers read and change it.
 */
public abstract class Api {
    public interface Handler {
        /** Returns the answer: a JSON object (see Call.ok/fail), any Gson-serialisable object, or byte[] (a file). */
        Object handle(Call call) throws Exception;
    }

    static final class Route {
        final boolean session;
        final Handler handler;

        Route(boolean session, Handler handler) {
            this.session = session;
            this.handler = handler;
        }
    }

    private final String area;
    StubServer server;
    public JsonObject data;

    protected Api(String area) {
        this.area = area;
    }

    /** Registers the area's codes and paths. */
    protected abstract void routes();

    /** Answers {@code http://api.example/api/<code>}; with session true, a request without a login gets code "401". */
    protected void code(String code, boolean session, Handler handler) {
        path("/api/" + code, session, handler);
    }

    /** Answers a literal path on any host (e.g. region-api.example's, or shop-api.example's over HTTPS). */
    protected void path(String path, boolean session, Handler handler) {
        if (server.routes.put(path, new Route(session, handler)) != null)
            throw new IllegalStateException(path + " is registered twice");
    }

    /** The text of a member of a JSON object, or null when absent. */
    protected static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The rows of one page (from 0) of count rows. */
    protected static JsonArray page(JsonArray rows, int page, int count) {
        JsonArray out = new JsonArray();
        for (int i = page * count; i < Math.min(rows.size(), (page + 1) * count); i++) out.add(rows.get(i));
        return out;
    }

    void load() {
        try {
            File f = new File(StubServer.DIR + "data/" + area + ".json");
            data = f.exists() ? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read data of " + area, e);
        }
    }
}
