// Part of the membership server stand-in: the SMS it would send (identity codes, temporary
// passwords). Each goes to its log and to its "sms" list, where the phone stand-in and the tests
// take it from; pdu() makes the GSM SMS-DELIVER PDU a phone receives for one.
package membership.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Sms {
    static void send(Db db, String phone, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("to", phone);
        o.addProperty("text", text);
        db.add("sms", o);
        MembershipServer.log("SMS " + phone + ": " + text);
    }

    /** The texts sent so far, oldest first. */
    public static List<String> sent() {
        List<String> out = new ArrayList<>();
        synchronized (MembershipServer.db) {
            for (JsonObject o : MembershipServer.db.list("sms")) {
                out.add(Db.s(o, "text"));
            }
        }
        return out;
    }

    /** An SMS-DELIVER PDU (no SMSC, UCS-2 text of at most 70 characters) from a number of digits. */
    public static byte[] pdu(String from, String text) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(0);
        b.write(0x04);
        b.write(from.length());
        b.write(0x81);
        for (int k = 0; k < from.length(); k += 2) {
            b.write((k + 1 < from.length() ? from.charAt(k + 1) - '0' : 0xF) << 4 | from.charAt(k) - '0');
        }
        b.write(0);
        b.write(0x08);
        b.write(new byte[]{0x62, 0x21, 0x51, 0x21, 0x43, 0x65, 0x23}, 0, 7);
        byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        b.write(ud.length);
        b.write(ud, 0, ud.length);
        return b.toByteArray();
    }
}
