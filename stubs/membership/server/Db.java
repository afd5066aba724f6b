// Part of the membership server stand-in: its data, loaded from seed.json and changed in memory,
// plus the sessions (cjssoq token -> member) and small helpers (hashes, masks, dates).
package membership.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Db {
    public final JsonObject root;
    /** token -> {mbr_no, crypto_key} */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** Short-lived state of the handlers (identity checks, captchas, ...), by name. */
    private final Map<String, Map<String, JsonObject>> temp = new HashMap<>();
    static final SecureRandom RND = new SecureRandom();

    private Db(JsonObject root) {
        this.root = root;
        for (JsonObject m : list("members")) {
            m.addProperty("mbr_no_enc", enc(s(m, "mbr_no")));
            if (s(m, "ipin_ci") == null) {
                m.addProperty("ipin_ci", ci("ci", s(m, "hg_nm"), s(m, "birth_dy"), s(m, "sex_fg")));
                m.addProperty("ipin_di", ci("di", s(m, "hg_nm"), s(m, "birth_dy"), s(m, "sex_fg")));
            }
        }
    }

    static Db load(String file) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        return new Db(JsonParser.parseString(text).getAsJsonObject());
    }

    /** The objects of a top-level array of the seed (made empty when absent). */
    public List<JsonObject> list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    public void add(String name, JsonObject o) {
        list(name);
        root.getAsJsonArray(name).add(o);
    }

    public JsonObject find(String name, String key, String value) {
        for (JsonObject o : list(name)) {
            if (value != null && value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** The member with this plain or encrypted member number. */
    public JsonObject member(String no) {
        JsonObject m = find("members", "mbr_no", no);
        return m != null ? m : find("members", "mbr_no_enc", no);
    }

    public Map<String, JsonObject> temp(String name) {
        return temp.computeIfAbsent(name, k -> new HashMap<>());
    }

    /** Starts a session for the member, ending any earlier one (that token then gets 9999). */
    String login(JsonObject m) {
        sessions.values().removeIf(s -> s(s, "mbr_no").equals(s(m, "mbr_no")));
        String token = hex(16);
        JsonObject s = new JsonObject();
        s.addProperty("mbr_no", s(m, "mbr_no"));
        s.addProperty("crypto_key", hex(8));
        sessions.put(token, s);
        return token;
    }

    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static int i(JsonObject o, String key) {
        String v = s(o, key);
        return v == null ? 0 : Integer.parseInt(v);
    }

    public static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A password as the app sends it: sha-256 hex; plain text is hashed first. */
    public static String pwHash(String pw) {
        return pw == null ? null : pw.matches("[0-9a-f]{64}") ? pw : sha256(pw);
    }

    static String enc(String mbrNo) {
        return sha256("mbr_no_enc:" + mbrNo).substring(0, 24);
    }

    /** The stable person id an identity check yields: from name, birth date and sex. */
    static String ci(String kind, String name, String birth, String sex) {
        return sha256(kind + ":" + name + ":" + birth + ":" + sex);
    }

    /** AES/ECB/PKCS5 with the key string's bytes, as lowercase hex (the app's EncodingUtil). */
    public static String aes(String key, String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            StringBuilder sb = new StringBuilder();
            for (byte b : c.doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < bytes; k++) {
            sb.append(String.format("%02x", RND.nextInt(256)));
        }
        return sb.toString();
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) {
            sb.append(RND.nextInt(10));
        }
        return sb.toString();
    }

    public static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Keeps the first `keep` characters (and the last one for names) and stars the rest. */
    public static String mask(String v, int keep) {
        if (v == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < v.length(); k++) {
            sb.append(k < keep ? v.charAt(k) : '*');
        }
        return sb.toString();
    }

    public static String maskId(String id) {
        return id == null ? null : mask(id, Math.min(3, (id.length() + 1) / 2));
    }

    public static String maskName(String n) {
        if (n == null || n.length() < 2) {
            return n;
        }
        return n.length() == 2 ? n.charAt(0) + "*" : n.charAt(0) + mask(n.substring(1, n.length() - 1), 0) + n.charAt(n.length() - 1);
    }

    public static String maskEmail(String e) {
        int at = e == null ? -1 : e.indexOf('@');
        return at < 0 ? mask(e, 2) : mask(e.substring(0, at), 2) + e.substring(at);
    }

    public static String maskPhone(String p) {
        return p == null || p.length() < 8 ? p : p.substring(0, 3) + mask(p.substring(3, p.length() - 4), 0) + p.substring(p.length() - 4);
    }
}
