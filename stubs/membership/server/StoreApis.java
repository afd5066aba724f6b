// Part of the membership server stand-in: the store finder (stores by region, brand, position or
// map centre, paged), the address pickers (sido, gugun, keyword), store detail, offline brands,
// one-towns and their stores, and the member's favourite stores.
package membership.server;

import static membership.server.Db.s;
import static membership.server.MembershipServer.api;
import static membership.server.MembershipServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.imageio.ImageIO;

import membership.server.MembershipServer.Fail;

class StoreApis {
    static final String A = "/app/";
    /** Stores within this many km of the map centre are shown on the map. */
    static final double MAP_KM = 3;

    static void register() {
        api(A + "store/getStoreList.do", StoreApis::storeList);
        api(A + "store/detail.do", StoreApis::detail);
        api(A + "store/offStoreList.do", StoreApis::offlineBrands);
        api(A + "store/addrSido.do", r -> names(r, "sidoList", "sido_nm", null, null));
        api(A + "store/addrGugun.do", r -> names(r, "gugunList", "gugun_nm", r.need("sido_nm"), null));
        api(A + "store/addrKeyword.do", r -> names(r, "addrList", null, null, r.need("keyword")));
        api(A + "store/onetownLoc.do", StoreApis::townRegions);
        api(A + "store/onetownList.do", StoreApis::towns);
        api(A + "store/onetownStoreList.do", StoreApis::townStores);
        api(A + "myone/likeStoreList.do", StoreApis::likeStores);
        api(A + "myone/mdfLikeStore.do", StoreApis::editLikeStore);
        api("/img/store/marker.png", StoreApis::marker);
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    static double km(JsonObject store, String lat, String lon) {
        return km(Double.parseDouble(lat), Double.parseDouble(lon), Double.parseDouble(s(store, "lat")), Double.parseDouble(s(store, "lon")));
    }

    static boolean isLiked(Db db, JsonObject m, JsonObject store) {
        return m != null && like(db, m, s(store, "mcht_no")) != null;
    }

    static JsonObject like(Db db, JsonObject m, String mchtNo) {
        for (JsonObject l : db.list("likeStores")) {
            if (s(m, "mbr_no").equals(s(l, "mbr_no")) && Objects.equals(mchtNo, s(l, "mcht_no"))) {
                return l;
            }
        }
        return null;
    }

    /** A store as the app reads it: its own fields, its brand's name, image and flags, the
     * member's favourite flag, the map markers and, from a position, the distance. */
    static JsonObject view(Req r, JsonObject store, JsonObject m, String lat, String lon) {
        JsonObject o = store.deepCopy();
        JsonObject b = r.db.find("brands", "brnd_cd", s(store, "brnd_cd"));
        for (String k : new String[] {"brnd_nm", "brnd_bi_img", "brnd_bnf_sum", "cat_code", "cpn_yn", "stmp_yn", "evt_yn"}) {
            if (!o.has(k) && b != null) {
                o.addProperty(k, s(b, k));
            }
        }
        if (!o.has("brnd_bnf") && b != null) {
            o.addProperty("brnd_bnf", s(b, "brnd_bnf_sum"));
        }
        o.addProperty("favorite_yn", isLiked(r.db, m, store) ? "Y" : "N");
        o.addProperty("maker_def", r.origin + "/img/store/marker.png?kind=def");
        o.addProperty("maker_evt", r.origin + "/img/store/marker.png?kind=evt");
        if (lat != null && lon != null) {
            double d = km(store, lat, lon);
            o.addProperty("distance", d < 1 ? Math.round(d * 1000) + "m" : String.format("%.1fkm", d));
        }
        return o;
    }

    /** The member named by mbr_no (who must be logged in), or null when none is sent. */
    static JsonObject member(Req r) {
        return r.get("mbr_no") == null ? null : r.user();
    }

    static JsonObject page(Req r, List<JsonObject> items, String name, String lat, String lon, JsonObject m) {
        int total = items.size();
        int from = Math.min(total, Math.max(1, Integer.parseInt(r.need("start_num"))) - 1);
        int size = Integer.parseInt(r.need("page_size"));
        JsonArray a = new JsonArray();
        for (JsonObject st : items.subList(from, Math.min(total, from + size))) {
            a.add(view(r, st, m, lat, lon));
        }
        JsonObject out = ok();
        out.addProperty("totalCount", String.valueOf(total));
        out.add(name, a);
        return out;
    }

    /** Stores of a brand (and store) when sent, in a region (sido, gugun, dong names or a road
     * address) when sent, near the map centre when sent; nearest first from the map centre or the
     * member's position, else in the seed's order. */
    static Object storeList(Req r) {
        JsonObject m = member(r);
        String lat = r.get("map_lat") != null ? r.get("map_lat") : r.get("lat");
        String lon = r.get("map_lon") != null ? r.get("map_lon") : r.get("lon");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject st : r.db.list("stores")) {
            boolean in = true;
            for (String k : new String[] {"coopco_cd", "brnd_cd", "mcht_no", "sido_nm", "gugun_nm", "dong_nm", "road_addr_id", "road_addr_seq"}) {
                in &= r.get(k) == null || r.get(k).equals(s(st, k));
            }
            if (in && r.get("map_lat") != null && r.get("map_lon") != null) {
                in = km(st, lat, lon) <= MAP_KM;
            }
            if (in && r.get("radius") != null && lat != null && lon != null) {
                in = km(st, lat, lon) * 1000 <= Double.parseDouble(r.get("radius"));
            }
            if (in) {
                items.add(st);
            }
        }
        if (lat != null && lon != null) {
            items.sort(Comparator.comparingDouble(st -> km(st, lat, lon)));
        }
        return page(r, items, "mchtList", lat, lon, m);
    }

    static JsonObject store(Req r) {
        for (JsonObject st : r.db.list("stores")) {
            if (r.need("mcht_no").equals(s(st, "mcht_no")) && Objects.equals(r.get("brnd_cd"), s(st, "brnd_cd"))
                    && Objects.equals(r.get("coopco_cd"), s(st, "coopco_cd"))) {
                return st;
            }
        }
        throw new Fail(1, "없는 매장입니다.");
    }

    static boolean ofBrand(JsonObject o, String brand) {
        if (brand.equals(s(o, "brnd_cd"))) {
            return true;
        }
        JsonElement cds = o.get("brnd_cds");
        return cds != null && cds.isJsonArray() && cds.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(brand));
    }

    /** The store with the brand's events, and the member's unused coupons and unfinished stamps
     * of that brand. */
    static Object detail(Req r) {
        JsonObject m = member(r);
        JsonObject st = store(r);
        String brand = s(st, "brnd_cd");
        JsonObject out = ok();
        out.add("store", view(r, st, m, null, null));
        JsonArray events = new JsonArray(), coupons = new JsonArray(), stamps = new JsonArray();
        r.db.list("events").stream().filter(e -> ofBrand(e, brand)).forEach(events::add);
        if (m != null) {
            r.db.list("coupons").stream().filter(c -> s(m, "mbr_no").equals(s(c, "mbr_no")) && !"Y".equals(s(c, "use_yn")) && ofBrand(c, brand))
                    .forEach(coupons::add);
            r.db.list("stamps").stream().filter(c -> s(m, "mbr_no").equals(s(c, "mbr_no")) && !"Y".equals(s(c, "comp_yn")) && ofBrand(c, brand))
                    .forEach(stamps::add);
        }
        out.add("eventList", events);
        out.add("cpnList", coupons);
        out.add("stmpList", stamps);
        return out;
    }

    /** The brands that have stores. */
    static Object offlineBrands(Req r) {
        Set<String> codes = new LinkedHashSet<>();
        r.db.list("stores").forEach(st -> codes.add(s(st, "brnd_cd")));
        JsonArray a = new JsonArray();
        r.db.list("brands").stream().filter(b -> codes.contains(s(b, "brnd_cd"))).forEach(a::add);
        JsonObject out = ok();
        out.addProperty("totalCount", String.valueOf(a.size()));
        out.add("brndList", a);
        out.add("offStorelist", a);
        return out;
    }

    /** Sido names, the gugun names of a sido, or the dongs whose name holds the keyword. */
    static Object names(Req r, String name, String key, String sido, String keyword) {
        Set<String> seen = new LinkedHashSet<>();
        JsonArray a = new JsonArray();
        for (JsonObject g : r.db.list("storeRegions")) {
            if (keyword != null) {
                for (JsonElement d : g.getAsJsonArray("dongs")) {
                    if (d.getAsString().contains(keyword)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("sido_nm", s(g, "sido_nm"));
                        o.addProperty("gugun_nm", s(g, "gugun_nm"));
                        o.addProperty("dong_nm", d.getAsString());
                        a.add(o);
                    }
                }
            } else if ((sido == null || sido.equals(s(g, "sido_nm"))) && seen.add(s(g, key))) {
                JsonObject o = new JsonObject();
                o.addProperty(key, s(g, key));
                a.add(o);
            }
        }
        JsonObject out = ok();
        out.add(name, a);
        return out;
    }

    static List<JsonObject> townStores(Db db, JsonObject town) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : db.list("stores")) {
            if (km(st, s(town, "lat"), s(town, "lon")) * 1000 <= Double.parseDouble(s(town, "gap"))) {
                out.add(st);
            }
        }
        return out;
    }

    static JsonObject town(Db db, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("mcht_cnt", String.valueOf(townStores(db, t).size()));
        return o;
    }

    /** The sidos that have one-towns in use, with their counts. */
    static Object townRegions(Req r) {
        List<String> sidos = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        for (JsonObject t : r.db.list("oneTowns")) {
            if ("Y".equals(s(t, "use_yn"))) {
                int k = sidos.indexOf(s(t, "sido_nm"));
                if (k < 0) {
                    sidos.add(s(t, "sido_nm"));
                    counts.add(1);
                } else {
                    counts.set(k, counts.get(k) + 1);
                }
            }
        }
        JsonArray a = new JsonArray();
        for (int k = 0; k < sidos.size(); k++) {
            JsonObject o = new JsonObject();
            o.addProperty("sido_nm", sidos.get(k));
            o.addProperty("onetown_cnt", String.valueOf(counts.get(k)));
            a.add(o);
        }
        JsonObject out = ok();
        out.addProperty("totalCount", String.valueOf(a.size()));
        out.add("sidoList", a);
        return out;
    }

    /** One-towns of a sido (those in use), or, with upd_dt, every town changed after it. */
    static Object towns(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject t : r.db.list("oneTowns")) {
            boolean in = r.get("upd_dt") != null ? Long.parseLong(s(t, "upd_dt")) > Long.parseLong(r.get("upd_dt"))
                    : "Y".equals(s(t, "use_yn")) && (r.get("sido_nm") == null || r.get("sido_nm").equals(s(t, "sido_nm")));
            if (in) {
                a.add(town(r.db, t));
            }
        }
        JsonObject out = ok();
        out.addProperty("totalCount", String.valueOf(a.size()));
        out.add("onetownList", a);
        return out;
    }

    /** The stores within the town's radius, nearest to its centre first. */
    static Object townStores(Req r) {
        JsonObject t = r.db.find("oneTowns", "town_seq", r.need("town_seq"));
        if (t == null) {
            throw new Fail(1, "없는 원타운입니다.");
        }
        JsonObject m = member(r);
        List<JsonObject> items = townStores(r.db, t);
        items.sort(Comparator.comparingDouble(st -> km(st, s(t, "lat"), s(t, "lon"))));
        JsonArray a = new JsonArray();
        items.forEach(st -> a.add(view(r, st, m, null, null)));
        JsonObject out = ok();
        out.addProperty("totalCount", String.valueOf(a.size()));
        out.add("onetown", town(r.db, t));
        out.add("storeList", a);
        return out;
    }

    /** The member's favourite stores, newest first; list_type 1 with a position gives the nearest. */
    static Object likeStores(Req r) {
        JsonObject m = r.user();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject l : r.db.list("likeStores")) {
            if (s(m, "mbr_no").equals(s(l, "mbr_no"))) {
                JsonObject st = r.db.find("stores", "mcht_no", s(l, "mcht_no"));
                if (st != null) {
                    items.add(0, st);
                }
            }
        }
        String lat = r.get("lat"), lon = r.get("lon");
        if ("1".equals(r.get("list_type")) && lat != null && lon != null) {
            items.sort(Comparator.comparingDouble(st -> km(st, lat, lon)));
        }
        return page(r, items, "mchtList", lat, lon, m);
    }

    static Object editLikeStore(Req r) {
        JsonObject m = r.user();
        JsonObject st = store(r);
        JsonObject l = like(r.db, m, s(st, "mcht_no"));
        if ("REGIST".equals(r.need("action_fg"))) {
            if (l != null) {
                throw new Fail(1, "이미 자주 가는 매장입니다.");
            }
            l = new JsonObject();
            l.addProperty("mbr_no", s(m, "mbr_no"));
            for (String k : new String[] {"coopco_cd", "brnd_cd", "mcht_no"}) {
                l.addProperty(k, s(st, k));
            }
            l.addProperty("reg_dt", Db.now("yyyyMMddHHmmss"));
            r.db.add("likeStores", l);
        } else {
            if (l == null) {
                throw new Fail(1, "자주 가는 매장이 아닙니다.");
            }
            r.db.root.getAsJsonArray("likeStores").remove(l);
        }
        JsonObject out = ok();
        out.addProperty("totalCount", "0");
        out.add("mchtList", new JsonArray());
        return out;
    }

    /** A map pin: grey for a plain store, orange for one with benefits. */
    static Object marker(Req r) throws Exception {
        BufferedImage img = new BufferedImage(40, 52, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor("evt".equals(r.get("kind")) ? new Color(0xF08020) : new Color(0x5060A0));
        g.fillOval(2, 2, 36, 36);
        g.fillPolygon(new int[] {8, 32, 20}, new int[] {28, 28, 50}, 3);
        g.setColor(Color.WHITE);
        g.fillOval(13, 13, 14, 14);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
