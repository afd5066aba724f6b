// Part of the membership server stand-in: beacons (the beacon found by uuid, major and minor, with
// the beacons mapped under it; action URLs given as a path are made absolute on this server), the
// log of beacon visits, a picture for popup pushes (a plain PNG of the size asked, 400x600), and the
// event page, whose share link calls the app's share (sns_share).
package membership.server;

import static membership.server.Db.s;
import static membership.server.MembershipServer.api;
import static membership.server.MembershipServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

class EntryApis {

    static void register() {
        api("/app/beacon/beaconList.do", EntryApis::find);
        api("/app/beacon/beaconStat.do", EntryApis::stat);
        api("/mobile/push/img.do", EntryApis::picture);
        api("/mobile/benefit/eventdetail.do", EntryApis::eventPage);
    }

    static Object find(Req r) {
        String uuid = r.need("bcn_uuid").replace("-", ""), major = r.need("bcn_major"), minor = r.need("bcn_minor");
        JsonObject found = null;
        for (JsonObject b : r.db.list("beacons")) {
            if (s(b, "bcn_uuid").replace("-", "").equalsIgnoreCase(uuid) && major.equals(s(b, "bcn_major")) && minor.equals(s(b, "bcn_minor"))) {
                found = b;
            }
        }
        if (found == null) {
            throw new MembershipServer.Fail(1, "등록되지 않은 비콘입니다.");
        }
        JsonObject out = ok();
        out.add("beacon", item(r, found));
        JsonArray list = new JsonArray();
        for (JsonObject b : r.db.list("beacons")) {
            if (s(found, "mapp_seq").equals(s(b, "parent_mapp_seq"))) {
                list.add(item(r, b));
            }
        }
        out.add("beaconList", list);
        return out;
    }

    static JsonObject item(Req r, JsonObject b) {
        JsonObject c = b.deepCopy();
        String url = s(c, "action_url");
        if (url != null && url.startsWith("/")) {
            c.addProperty("action_url", r.origin + url);
        }
        return c;
    }

    static Object stat(Req r) {
        JsonObject m = r.member();
        JsonObject visit = new JsonObject();
        visit.addProperty("mbr_no", m == null ? r.get("mbr_no") : s(m, "mbr_no"));
        visit.addProperty("bcn_uuid", r.need("bcn_uuid"));
        visit.addProperty("bcn_major", r.need("bcn_major"));
        visit.addProperty("bcn_minor", r.need("bcn_minor"));
        visit.addProperty("app_access_log", r.get("app_access_log"));
        visit.addProperty("visit_dt", Db.now("yyyyMMddHHmmss"));
        r.db.add("beaconVisits", visit);
        MembershipServer.log("beacon visit: " + visit);
        return ok();
    }

    static Object picture(Req r) throws Exception {
        int w = Integer.parseInt(r.get("w") == null ? "400" : r.get("w")), h = Integer.parseInt(r.get("h") == null ? "600" : r.get("h"));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE8, 0x4B, 0x3C));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillRect(w / 8, h / 3, w * 3 / 4, h / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static Object eventPage(Req r) {
        JsonObject e = r.db.find("events", "evt_seq", r.need("evt_seq"));
        String title = e == null ? "없는 이벤트입니다." : s(e, "title");
        String share = "zenlaro://share?action=sns_share&amp;evt_seq=" + r.get("evt_seq") + "&amp;content="
                + URLEncoder.encode(title, StandardCharsets.UTF_8);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + (e == null ? "" : "<a href=\"" + share + "\">공유하기</a>") + "</body></html>";
    }
}
