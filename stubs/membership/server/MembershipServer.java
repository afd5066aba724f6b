// Stands in for the membership server the app talks to (the /app API and the /mobile web pages):
// a small working server on 127.0.0.1 that loads seed.json (beside this file) at start and keeps
// its data in memory. Other screens add their endpoints with api(path, handler) in their own file
// and one register() line in the static block below.
package membership.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class MembershipServer {

    /** One endpoint: returns a JsonObject (sent as JSON), a String (HTML) or a byte[] (PNG). */
    public interface Api {
        Object handle(Req r) throws Exception;
    }

    /** Thrown by a handler to answer with a non-zero result. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Map<String, Api> APIS = new HashMap<>();
    private static HttpServer server;
    static Db db;

    static {
        MemberApis.register();
        MainApis.register();
        CardCouponApis.register();
        StoreApis.register();
        BenefitApis.register();
        EntryApis.register();
    }

    /** path is the full path, e.g. "/app/member/login.do" or "/mobile/clause.do". */
    public static void api(String path, Api api) {
        APIS.put(path, api);
    }

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("msg", "");
        return o;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        o.addProperty("msg", msg);
        return o;
    }

    public static void log(String s) {
        System.out.println("[membership] " + s);
    }

    /** Loads a fresh copy of the seed and listens on 127.0.0.1:port (0 = a free port); returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        db = Db.load(System.getProperty("membership.seed", "stubs/membership/server/seed.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", MembershipServer::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * For tests: starts on the port the membership.server property already names (else a free
     * one) and sets the property, so every test class in one JVM keeps the app's first addresses.
     */
    public static int start() throws IOException {
        String prev = System.getProperty("membership.server");
        int port = start(prev == null ? 0 : URI.create(prev).getPort());
        System.setProperty("membership.server", "http://127.0.0.1:" + port);
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Object out;
        int status = 200;
        try {
            Req r = new Req(ex, db);
            Api api = APIS.get(path);
            if (api == null && path.startsWith("/mobile/")) {
                api = MembershipServer::page;
            }
            if (api == null) {
                status = 404;
                out = fail(404, "없는 주소입니다.");
            } else {
                try {
                    synchronized (db) {
                        out = api.handle(r);
                    }
                } catch (Fail f) {
                    out = fail(f.code, f.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = fail(1, "서버 오류입니다.");
        }
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (out instanceof byte[]) {
            type = "image/png";
            body = (byte[]) out;
        } else {
            if (out instanceof String) {
                type = "text/html; charset=utf-8";
            } else {
                log(path + " -> " + ((JsonObject) out).get("result"));
            }
            body = out.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The plainest page for a web path that has no page of its own. */
    static String page(Req r) {
        String path = r.path.replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><p>" + path + "</p></body></html>";
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("membership.server=http://127.0.0.1:" + port);
    }
}
