// Part of the membership server stand-in: one request, with the form body and query parsed, the
// Cookie header split into tokens, and the member and session it names.
package membership.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final String origin;
    final List<String> tokens = new ArrayList<>();
    final Db db;

    Req(HttpExchange ex, Db db) throws IOException {
        this.db = db;
        path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        origin = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        form(ex.getRequestURI().getRawQuery());
        // The app's Content-Type lacks the ";", so the body is read as a form whatever it says.
        form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String c : cookies) {
                for (String piece : c.split(";")) {
                    piece = piece.trim();
                    int eq = piece.indexOf('=');
                    tokens.add(eq < 0 ? piece : piece.substring(eq + 1));
                }
            }
        }
        if (get("cjssoq") != null) {
            tokens.add(get("cjssoq"));
        }
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A parameter, or null when absent or empty (the app never sends empty values). */
    public String get(String key) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? null : v;
    }

    public String need(String key) {
        String v = get(key);
        if (v == null) {
            throw new MembershipServer.Fail(1, "필수 항목이 없습니다: " + key);
        }
        return v;
    }

    /** The member whose plain or encrypted number is in mbr_no, or null. */
    public JsonObject member() {
        return db.member(get("mbr_no"));
    }

    /** The session the request's token names (cookie or cjssoq parameter), or null. */
    public JsonObject session() {
        for (String t : tokens) {
            JsonObject s = db.sessions.get(t);
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    /** The logged-in member, who must be the one in mbr_no when it is sent; else result 9999. */
    public JsonObject user() {
        JsonObject s = session();
        JsonObject m = s == null ? null : db.member(Db.s(s, "mbr_no"));
        if (m == null || (get("mbr_no") != null && member() != m)) {
            throw new MembershipServer.Fail(9999, "다른 기기에서 로그인되었거나 로그인 정보가 없습니다.");
        }
        return m;
    }
}
