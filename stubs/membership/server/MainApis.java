// Part of the membership server stand-in: the intro and the five main tabs (intro with notices,
// popups and first video, main banners, benefit main, brands and favourite brands, shopping
// banners, list, brands and search page, my-one main and yearly use) and the common code lists.
package membership.server;

import static membership.server.Db.s;
import static membership.server.MembershipServer.api;
import static membership.server.MembershipServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class MainApis {
    static final String A = "/app/";

    static void register() {
        api(A + "intro/intro.do", MainApis::intro);
        api(A + "intro/mainEvtBnr.do", MainApis::mainBanners);
        api(A + "common/commCodeList.do", MainApis::codes);
        api(A + "benefit/main.do", MainApis::benefitMain);
        api(A + "brand/brndList.do", r -> brands(r.db, r.member(), r.db.list("brands")));
        api(A + "shopping/rcmSpList.do", r -> list(ok(), "rcmList", banners(r.db, "20")));
        api(A + "shopping/shoppingList.do", MainApis::shoppingList);
        api(A + "shopping/brndIdList.do", MainApis::shoppingBrands);
        api("/mobile/shopping/shoppsearchlistView.do", MainApis::shoppingSearchPage);
        api(A + "myone/main.do", MainApis::myOneMain);
        api(A + "myone/mbrDealbyYear.do", r -> deals(r.db, r.user(), r.need("year")));
    }

    /** Whether today lies in the object's display period (dates compared as yyyyMMdd). */
    static boolean shown(JsonObject o, String from, String to) {
        String today = Db.now("yyyyMMdd");
        String f = s(o, from), t = s(o, to);
        return (f == null || f.substring(0, 8).compareTo(today) <= 0) && (t == null || t.substring(0, 8).compareTo(today) >= 0);
    }

    static JsonObject list(JsonObject out, String name, List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        out.addProperty("totalCount", String.valueOf(items.size()));
        out.add(name, a);
        return out;
    }

    static Object intro(Req r) {
        JsonObject intro = r.db.root.getAsJsonObject("intro");
        JsonObject out = ok();
        out.addProperty("appver", s(intro, "appver"));
        out.addProperty("major_yn", s(intro, "major_yn"));
        JsonArray notices = new JsonArray(), popups = new JsonArray();
        r.db.list("notices").stream().filter(n -> shown(n, "disp_fr_dy", "disp_to_dy")).forEach(notices::add);
        r.db.list("popups").stream().filter(p -> shown(p, "disp_fr_dy", "disp_to_dy")).forEach(popups::add);
        out.add("emgNotiList", notices);
        out.add("popupList", popups);
        out.add("firstVideo", intro.get("firstVideo"));
        return out;
    }

    /** Banners of one type (10 main, 20 shopping) now on display, in display order. */
    static List<JsonObject> banners(Db db, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : db.list("banners")) {
            if (type.equals(s(b, "bnr_typ_cd")) && shown(b, "disp_fr_dy", "disp_to_dy")) {
                out.add(b);
            }
        }
        out.sort(Comparator.comparingInt(b -> Db.i(b, "disp_seq")));
        return out;
    }

    /** A member's points and card number (under the session's key) come with the banners. */
    static Object mainBanners(Req r) {
        JsonObject out = list(ok(), "mainBnrList", banners(r.db, "10"));
        if (r.get("mbr_no") != null) {
            JsonObject m = r.user();
            out.addProperty("avl_pnt", s(m, "avl_pnt"));
            if (s(m, "card_no") != null) {
                out.addProperty("card_no", Db.aes(s(r.session(), "crypto_key"), s(m, "card_no")));
            }
        }
        return out;
    }

    /** grp_cd picks the list; carriers, e-mail domains and phone prefixes are its entries. */
    static Object codes(Req r) {
        JsonElement codes = r.db.root.getAsJsonObject("codes").get(r.need("grp_cd"));
        if (codes == null) {
            throw new MembershipServer.Fail(1, "없는 코드 그룹입니다.");
        }
        JsonObject out = ok();
        out.add("codeList", codes);
        out.add("mobList", codes);
        return out;
    }

    static Object benefitMain(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : r.db.list("benefits")) {
            if (shown(b, "disp_fr_dt", "disp_to_dt")) {
                JsonObject c = b.deepCopy();
                if (s(c, "target_url") != null && s(c, "target_url").startsWith("/")) {
                    c.addProperty("target_url", r.origin + s(c, "target_url"));
                }
                items.add(c);
            }
        }
        items.sort(Comparator.comparingInt(b -> Db.i(b, "disp_seq")));
        return list(ok(), "mainList", items);
    }

    static List<JsonObject> likeBrands(Db db, JsonObject m) {
        Set<String> codes = new HashSet<>();
        for (JsonObject l : db.list("likeBrands")) {
            if (s(m, "mbr_no").equals(s(l, "mbr_no"))) {
                codes.add(s(l, "brnd_cd"));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : db.list("brands")) {
            if (codes.contains(s(b, "brnd_cd"))) {
                out.add(b);
            }
        }
        return out;
    }

    /** likeYn tells whether the member (when one is named) has chosen favourite brands. */
    static Object brands(Db db, JsonObject m, List<JsonObject> items) {
        JsonObject out = list(ok(), "brndList", items);
        out.addProperty("likeYn", m != null && !likeBrands(db, m).isEmpty() ? "Y" : "N");
        return out;
    }

    /** Products on sale, of one brand when brnd_id is sent, in the order ord_type asks (1 newest,
     * 2 most sold, 3 cheapest, 4 dearest), the page from start_num (1-based) and page_size. */
    static Object shoppingList(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : r.db.list("products")) {
            if ("Y".equals(s(p, "use_yn")) && (r.get("brnd_id") == null || r.get("brnd_id").equals(s(p, "brand_id")))) {
                items.add(p);
            }
        }
        String ord = r.get("ord_type") == null ? "1" : r.get("ord_type");
        Comparator<JsonObject> c = "2".equals(ord) ? Comparator.comparingInt((JsonObject p) -> -Db.i(p, "sale_cnt"))
                : "3".equals(ord) ? Comparator.comparingInt((JsonObject p) -> Db.i(p, "goods_price"))
                : "4".equals(ord) ? Comparator.comparingInt((JsonObject p) -> -Db.i(p, "goods_price"))
                : Comparator.comparing((JsonObject p) -> s(p, "reg_dt")).reversed();
        items.sort(c);
        int total = items.size();
        int from = Math.min(total, Math.max(1, Integer.parseInt(r.need("start_num"))) - 1);
        JsonObject out = list(ok(), "cpnList", items.subList(from, Math.min(total, from + Integer.parseInt(r.need("page_size")))));
        out.addProperty("totalCount", String.valueOf(total));
        return out;
    }

    /** The brands that have products on sale. */
    static Object shoppingBrands(Req r) {
        Set<String> ids = new HashSet<>();
        for (JsonObject p : r.db.list("products")) {
            if ("Y".equals(s(p, "use_yn"))) {
                ids.add(s(p, "brand_id"));
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : r.db.list("brands")) {
            if (ids.contains(s(b, "brnd_id"))) {
                items.add(b);
            }
        }
        return list(ok(), "brndList", items);
    }

    /** The shopping search page: the products on sale whose name holds the keyword, or a line that none does. */
    static Object shoppingSearchPage(Req r) {
        String keyword = r.get("keyword") == null ? "" : r.get("keyword");
        StringBuilder items = new StringBuilder();
        for (JsonObject p : r.db.list("products")) {
            if ("Y".equals(s(p, "use_yn")) && s(p, "goods_name").contains(keyword)) {
                items.append("<li>").append(s(p, "goods_name")).append(" (").append(s(p, "brand_name")).append(") ")
                        .append(s(p, "goods_price")).append("원</li>");
            }
        }
        String title = "'" + keyword.replace("&", "&amp;").replace("<", "&lt;") + "' 검색 결과";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + (items.length() == 0 ? "<p>검색어에 맞는 상품이 없습니다.</p>" : "<ul>" + items + "</ul>") + "</body></html>";
    }

    /** Purchase amount, count and brand count over the member's deals, of one year when given. */
    static JsonObject deals(Db db, JsonObject m, String year) {
        long amount = 0;
        int count = 0;
        Set<String> brands = new HashSet<>();
        for (JsonObject d : db.list("deals")) {
            if (s(m, "mbr_no").equals(s(d, "mbr_no")) && (year == null || s(d, "deal_dt").startsWith(year))) {
                amount += Long.parseLong(s(d, "amt"));
                count++;
                brands.add(s(d, "brnd_cd"));
            }
        }
        JsonObject out = ok();
        out.addProperty("now_purc_amt", String.valueOf(amount));
        out.addProperty("now_purc_cnt", String.valueOf(count));
        out.addProperty("now_brnd_cnt", String.valueOf(brands.size()));
        return out;
    }

    static int count(Db db, String name, JsonObject m, String skipKey) {
        int n = 0;
        for (JsonObject o : db.list(name)) {
            if (s(m, "mbr_no").equals(s(o, "mbr_no")) && (skipKey == null || !"Y".equals(s(o, skipKey)))) {
                n++;
            }
        }
        return n;
    }

    /** The member's totals: deals, points, usable coupons, stamps under way, onester level,
     * events entered, favourite brands and stores, cards. */
    static Object myOneMain(Req r) {
        JsonObject m = r.user();
        JsonObject out = deals(r.db, m, null);
        out.addProperty("avl_pnt", s(m, "avl_pnt"));
        out.addProperty("cpn_cnt", String.valueOf(count(r.db, "coupons", m, "use_yn")));
        out.addProperty("stmp_cnt", String.valueOf(count(r.db, "stamps", m, "comp_yn")));
        out.addProperty("onester_lvl", s(m, "onester_lvl"));
        out.addProperty("evt_cnt", String.valueOf(count(r.db, "eventEntries", m, null)));
        out.addProperty("brnd_cnt", String.valueOf(likeBrands(r.db, m).size()));
        out.addProperty("mcht_cnt", String.valueOf(count(r.db, "likeStores", m, null)));
        int cards = count(r.db, "cards", m, null);
        out.addProperty("crd_cnt", String.valueOf(cards > 0 || s(m, "card_no") == null ? cards : 1));
        return out;
    }
}
