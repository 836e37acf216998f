// A stand-in for the company's HTTP API: a small working server in the test JVM (JDK com.sun.net.httpserver).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One server per JVM: plain HTTP on a free loopback port (the JVM's http.proxyPort, so every http:// URL the app uses
 * comes here, whatever its host) and, on demand, HTTPS on 127.0.0.1:443 for shop-api.example. Requests are routed by
 * path alone. The areas are the classes {@code server.*Api} (found in this package at start); each registers its
 * codes and keeps its state, loaded from {@code stubs/server/data/<area>.json}. {@link #reset()} reloads all state.
 */
public final class StubServer {
    /** Every code the app looks up with UrlBean.getItem; POST /public/urls maps each to http://api.example/api/CODE. */
    static final String CODES = "00011 00012 00015 00021 00027 00033 00035 40001 40002 40003 40004 40007 40009 40013"
            + " 40014 40015 41001 41002 41004 41005 41006 41007 41008 41009 41010 41012 42002 42003 42004 42005 42007"
            + " 42008 42009 43001 43002 44001 44002 46001 46002 46003 46004 46005 46006 46007 46008 46009 46011 46012"
            + " 47002 47003 48001";
    static final String DIR = "stubs/server/";
    /** JVM-wide slot for the handler of the current test's server (Robolectric may load this class more than once). */
    private static final String CURRENT = "stub.server.handler";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static StubServer instance;
    final Map<String, Api.Route> routes = new TreeMap<>();
    final Map<Class<?>, Api> areas = new LinkedHashMap<>();
    /** session token (the JSESSIONID cookie) → staff username */
    final Map<String, String> sessions = new HashMap<>();
    /** tokens of sessions ended by a later login of the same account: answered "410" */
    final Set<String> takenOver = new HashSet<>();
    private final HttpHandler handler = this::handle;

    /** Starts the server once (idempotent) and loads the state. */
    public static synchronized StubServer start() {
        if (instance == null) {
            instance = new StubServer();
            instance.init();
            instance.reset();
        }
        return instance;
    }

    /** Reloads every area's data file, ends all sessions and makes this the server that answers. */
    public synchronized void reset() {
        sessions.clear();
        takenOver.clear();
        for (Api a : areas.values()) a.load();
        System.getProperties().put(CURRENT, handler);
    }

    /** The area of the given class, e.g. {@code StubServer.api(AccountApi.class).data}. */
    public static <T extends Api> T api(Class<T> area) {
        return area.cast(start().areas.get(area));
    }

    public static void log(String text) {
        System.out.println("[server] " + text);
    }

    private void init() {
        try {
            File dir = new File(StubServer.class.getResource("").toURI());
            String[] names = dir.list();
            Arrays.sort(names);
            for (String n : names) {
                if (!n.matches("[A-Z]\\w*Api\\.class")) continue;
                Class<?> c = Class.forName("server." + n.replace(".class", ""));
                Api a = (Api) c.getDeclaredConstructor().newInstance();
                a.server = this;
                a.load();
                a.routes();
                areas.put(c, a);
            }
            routes.put("/public/urls", new Api.Route(false, call -> call.ok(urlTable())));
            if (!System.getProperties().containsKey(CURRENT)) {
                HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                http.createContext("/", StubServer::dispatch);
                http.start();
                System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
                trustStore();
                log("listening on 127.0.0.1:" + http.getAddress().getPort() + ", areas " + areas.keySet());
            }
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    Map<String, String> urlTable() {
        Map<String, String> urls = new TreeMap<>();
        for (String code : CODES.split(" ")) urls.put(code, "http://api.example/api/" + code);
        for (String path : routes.keySet())
            if (path.startsWith("/api/")) urls.put(path.substring(5), "http://api.example" + path);
        return urls;
    }

    private static void dispatch(HttpExchange ex) throws java.io.IOException {
        ((HttpHandler) System.getProperties().get(CURRENT)).handle(ex);
    }

    private synchronized void handle(HttpExchange ex) {
        Call call = new Call(this, ex);
        String path = ex.getRequestURI().getPath();
        Api.Route route = routes.get(path);
        Object out;
        try {
            if (route == null && path.startsWith("/img/") && new File(DIR + path).isFile()) {
                out = java.nio.file.Files.readAllBytes(new File(DIR + path).toPath());
            } else if (route == null) {
                String code = path.substring(path.lastIndexOf('/') + 1);
                boolean known = path.startsWith("/api/") && (" " + CODES + " ").contains(" " + code + " ");
                call.status = known ? 501 : 404;
                out = call.fail(String.valueOf(call.status), known ? "服务器桩尚未实现接口 " + code : "无此接口 " + path);
            } else if (route.session && call.user() == null) {
                out = takenOver.contains(call.token()) ? call.fail("410", "您的帐号已在另一台设备上登录")
                        : call.fail("401", "请先登录");
            } else {
                out = route.handler.handle(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            call.status = 500;
            out = call.fail("500", "服务器桩出错: " + e);
        }
        call.send(out);
    }

    /** Makes the key of the HTTPS listener (once, with keytool) and has this JVM trust it. */
    private static void trustStore() throws Exception {
        File ks = new File("target/stub-server.p12");
        if (!ks.exists()) {
            ks.getParentFile().mkdirs();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-alias", "server",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=shop-api.example",
                    "-ext", "san=dns:shop-api.example,ip:127.0.0.1").inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        }
        System.setProperty("javax.net.ssl.trustStore", ks.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /**
     * Starts the HTTPS listener on 127.0.0.1:443 (shop-api.example resolves there through stubs/server/hosts),
     * once per JVM; it answers through the same routes. Call it where the logo upload is used.
     */
    public static synchronized void https() throws Exception {
        start();
        if (System.getProperties().containsKey(CURRENT + ".https")) return;
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", StubServer::dispatch);
        s.start();
        System.getProperties().put(CURRENT + ".https", s);
        log("HTTPS listening on 127.0.0.1:443");
    }
}
