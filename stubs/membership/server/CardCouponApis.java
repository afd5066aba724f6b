// Part of the membership server stand-in: my cards (list, mobile card issue, loss report, card
// password), coupons (ONE coupons usable and used, by brand, detail; use at a store's terminal;
// the six partner brands' coupons; shopping coupons) and stamps (ongoing and ended, detail).
package membership.server;

import static membership.server.Db.s;
import static membership.server.MainApis.list;
import static membership.server.MembershipServer.api;
import static membership.server.MembershipServer.log;
import static membership.server.MembershipServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import membership.server.MembershipServer.Fail;

class CardCouponApis {
    static final String A = "/app/";
    /** The partner brands' coupon channels, in the order of the app's brand codes 1 to 6. */
    static final String[] CHANNELS = {"Cgv", "Mnet", "Vingo", "Tving", "Foodville", "Cjmall"};
    static final String[] STATUS = {"정상", "분실", "분실 취소", "해지"};

    static void register() {
        api(A + "myone/myCardList.do", r -> cards(r.db, r.user()));
        api(A + "myone/regMobcrd.do", CardCouponApis::issueMobileCard);
        api(A + "myone/mdfCrdPwd.do", CardCouponApis::changeCardPassword);
        api(A + "myone/mdfCardSts.do", CardCouponApis::cardStatus);
        api(A + "myone/onecpnlist.do", CardCouponApis::coupons);
        api(A + "myone/cpndetail.do", r -> coupon(r, r.user()));
        api(A + "myone/cootooCpnList.do", CardCouponApis::shoppingCoupons);
        api(A + "pos/useCpn.do", CardCouponApis::useCoupon);
        for (int k = 0; k < CHANNELS.length; k++) {
            final String code = String.valueOf(k + 1);
            api(A + "brndcpn/issueCpnList" + CHANNELS[k] + ".do", r -> list(ok(), "cpnList", brandCoupons(r, code, null)));
            api(A + "brndcpn/detailCpn" + CHANNELS[k] + ".do", r -> brandCoupon(r, code));
        }
        api(A + "myone/stampList.do", CardCouponApis::stamps);
        api(A + "myone/stampIngDetail.do", CardCouponApis::stampDetail);
        api(A + "myone/stampEndDetail.do", CardCouponApis::stampDetail);
    }

    static boolean mine(JsonObject m, JsonObject o) {
        return s(m, "mbr_no").equals(s(o, "mbr_no"));
    }

    static String today() {
        return Db.now("yyyy.MM.dd");
    }

    // ---------------------------------------------------------------- cards

    static List<JsonObject> memberCards(Db db, JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.list("cards")) {
            if (mine(m, c)) {
                out.add(c);
            }
        }
        return out;
    }

    static JsonObject mobileCard(Db db, JsonObject m) {
        for (JsonObject c : memberCards(db, m)) {
            if ("2".equals(s(c, "crd_frm_cd")) && !"13".equals(s(c, "crd_sts_cd"))) {
                return c;
            }
        }
        return null;
    }

    static Object cards(Db db, JsonObject m) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : memberCards(db, m)) {
            JsonObject o = c.deepCopy();
            String no = s(c, "crd_no");
            o.addProperty("crd_no_mask", no.substring(0, 4) + "-****-****-" + no.substring(12));
            o.addProperty("crd_sts_nm", STATUS[Integer.parseInt(s(c, "crd_sts_cd")) - 10]);
            items.add(o);
        }
        JsonObject out = list(ok(), "cardList", items);
        out.addProperty("hg_nm", s(m, "hg_nm"));
        out.addProperty("mob_crd_yn", mobileCard(db, m) != null ? "Y" : "N");
        out.addProperty("crdPwdYn", s(m, "crd_pwd") != null ? "Y" : "N");
        return out;
    }

    /** Issues a mobile card, which becomes the member's card; crd_pwd sets the card password, else one must exist. */
    static Object issueMobileCard(Req r) {
        JsonObject m = r.user();
        if (mobileCard(r.db, m) != null) {
            throw new Fail(1, "이미 모바일 카드가 있습니다.");
        }
        if (r.get("crd_pwd") == null && s(m, "crd_pwd") == null) {
            throw new Fail(1, "카드 비밀번호를 먼저 등록하세요.");
        }
        if (r.get("crd_pwd") != null) {
            m.addProperty("crd_pwd", Db.pwHash(r.get("crd_pwd")));
        }
        String no = "9410" + Db.digits(12);
        JsonObject c = new JsonObject();
        c.addProperty("mbr_no", s(m, "mbr_no"));
        c.addProperty("crd_no", no);
        c.addProperty("crd_cd", "M01");
        c.addProperty("crd_typ_nm", "모바일 멤버십 카드");
        c.addProperty("crd_sts_cd", "10");
        c.addProperty("issu_dy", today());
        c.addProperty("crd_frm_cd", "2");
        c.addProperty("crd_frm_nm", "모바일 카드");
        c.addProperty("vipYn", "N");
        r.db.add("cards", c);
        m.addProperty("card_no", no);
        log("mobile card " + no + " issued to " + s(m, "mbr_id"));
        String key = s(r.session(), "crypto_key");
        JsonObject out = ok();
        out.addProperty("card_no", Db.aes(key, no));
        out.addProperty("crypto_key", key);
        return out;
    }

    static Object changeCardPassword(Req r) {
        r.user().addProperty("crd_pwd", Db.pwHash(r.need("crd_pwd")));
        return ok();
    }

    /** crd_sts_cd is the new state: 11 lost (from normal), 12 loss cancelled (from lost), 13 revoked. */
    static Object cardStatus(Req r) {
        JsonObject m = r.user();
        JsonObject card = null;
        for (JsonObject c : memberCards(r.db, m)) {
            card = r.need("crd_no").equals(s(c, "crd_no")) ? c : card;
        }
        String to = r.need("crd_sts_cd"), from = s(card, "crd_sts_cd");
        if (card == null || "13".equals(from)) {
            throw new Fail(1, "바꿀 수 없는 카드입니다.");
        }
        if (("11".equals(to) && !"10".equals(from) && !"12".equals(from)) || ("12".equals(to) && !"11".equals(from))
                || !to.matches("1[123]")) {
            throw new Fail(1, "카드 상태를 바꿀 수 없습니다.");
        }
        card.addProperty("crd_sts_cd", to);
        if ("13".equals(to) && s(card, "crd_no").equals(s(m, "card_no"))) {
            m.remove("card_no");
            for (JsonObject c : memberCards(r.db, m)) {
                if (!"13".equals(s(c, "crd_sts_cd"))) {
                    m.addProperty("card_no", s(c, "crd_no"));
                }
            }
        }
        return ok();
    }

    // ---------------------------------------------------------------- ONE coupons

    static boolean usable(JsonObject c) {
        return !"Y".equals(s(c, "use_yn")) && s(c, "avl_to_dy").compareTo(today()) >= 0;
    }

    /** list_type 1 usable, 2 used; ord_type 1 newest, 2 ending soonest, 3 by brand (with brndList). */
    static Object coupons(Req r) {
        JsonObject m = r.user();
        boolean used = "2".equals(r.get("list_type"));
        String ord = used ? "1" : r.need("ord_type");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : r.db.list("coupons")) {
            if (mine(m, c) && (used ? "Y".equals(s(c, "use_yn")) : usable(c))) {
                items.add(c);
            }
        }
        Comparator<JsonObject> by = used ? Comparator.comparing((JsonObject c) -> s(c, "use_dt")).reversed()
                : "2".equals(ord) ? Comparator.comparing((JsonObject c) -> s(c, "avl_to_dy"))
                : "3".equals(ord) ? Comparator.comparing((JsonObject c) -> s(c, "brnd_nm"))
                : Comparator.comparing((JsonObject c) -> s(c, "issu_dy")).reversed();
        items.sort(by);
        JsonObject out = list(ok(), "cpnList", items);
        if ("3".equals(ord)) {
            Map<String, JsonObject> brands = new LinkedHashMap<>();
            for (JsonObject c : items) {
                JsonObject b = brands.computeIfAbsent(s(c, "brnd_cd"), k -> {
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"coopco_cd", "brnd_cd", "brnd_nm", "brnd_bi_img"}) {
                        o.add(f, c.get(f));
                    }
                    o.addProperty("cpn_cnt", "0");
                    return o;
                });
                b.addProperty("cpn_cnt", String.valueOf(Db.i(b, "cpn_cnt") + 1));
            }
            JsonArray a = new JsonArray();
            brands.values().forEach(a::add);
            out.add("brndList", a);
        }
        return out;
    }

    static Object coupon(Req r, JsonObject m) {
        for (JsonObject c : r.db.list("coupons")) {
            if (mine(m, c) && r.need("cpn_seq").equals(s(c, "cpn_seq"))) {
                JsonObject out = ok();
                out.add("coupon", c);
                return out;
            }
        }
        throw new Fail(1, "없는 쿠폰입니다.");
    }

    /** A store's terminal uses a coupon by its number (cpn_cd) at its store (mcht_no). */
    static Object useCoupon(Req r) {
        JsonObject c = r.db.find("coupons", "cpn_cd", r.need("cpn_cd"));
        if (c == null || !usable(c)) {
            throw new Fail(1, c == null ? "없는 쿠폰입니다." : "쓸 수 없는 쿠폰입니다.");
        }
        JsonObject store = r.db.find("stores", "mcht_no", r.need("mcht_no"));
        store = store != null ? store : r.db.find("brands", "mcht_no", r.need("mcht_no"));
        c.addProperty("use_yn", "Y");
        c.addProperty("use_dt", Db.now("yyyy.MM.dd HH:mm"));
        c.addProperty("mcht_no", r.need("mcht_no"));
        c.addProperty("mcht_nm", store != null ? s(store, "mcht_nm") : r.need("mcht_no"));
        log("coupon " + s(c, "cpn_cd") + " used at " + s(c, "mcht_nm"));
        return ok();
    }

    // ---------------------------------------------------------------- partner brand and shopping coupons

    /** The member's coupons of one partner brand (code 1 to 6), or the one with cpn_id. */
    static List<JsonObject> brandCoupons(Req r, String code, String id) {
        JsonObject m = r.user();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : r.db.list("brandCoupons")) {
            if (mine(m, c) && code.equals(s(c, "brnd_cd")) && (id == null || id.equals(s(c, "cpn_id")))) {
                out.add(c);
            }
        }
        return out;
    }

    static Object brandCoupon(Req r, String code) {
        List<JsonObject> found = brandCoupons(r, code, r.need("cpn_id"));
        if (found.isEmpty()) {
            throw new Fail(1, "없는 쿠폰입니다.");
        }
        JsonObject out = ok();
        out.addProperty("totalCount", "1");
        out.add("coupon", found.get(0));
        return out;
    }

    /** The member's bought products not yet past their use-by date, with the product's fields. */
    static Object shoppingCoupons(Req r) {
        JsonObject m = r.user();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : r.db.list("shoppingCoupons")) {
            JsonObject p = r.db.find("products", "goods_id", s(c, "goods_id"));
            if (mine(m, c) && p != null && s(c, "limit_date").compareTo(today()) >= 0) {
                JsonObject o = c.deepCopy();
                for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                    if (e.getKey().startsWith("goods_") || e.getKey().startsWith("list_") || e.getKey().equals("price_disp_type")) {
                        o.add(e.getKey(), e.getValue());
                    }
                }
                items.add(o);
            }
        }
        items.sort(Comparator.comparing((JsonObject c) -> s(c, "limit_date")));
        return list(ok(), "cpnList", items);
    }

    // ---------------------------------------------------------------- stamps

    static boolean ongoing(JsonObject st) {
        return !"Y".equals(s(st, "comp_yn")) && s(st, "avl_to_dy").compareTo(today()) >= 0;
    }

    /** list_type 1 ongoing, 2 ended; the page from start_num (1-based) and page_size. */
    static Object stamps(Req r) {
        JsonObject m = r.user();
        boolean ended = "2".equals(r.need("list_type"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject st : r.db.list("stamps")) {
            if (mine(m, st) && ongoing(st) != ended) {
                items.add(st);
            }
        }
        items.sort(Comparator.comparing((JsonObject st) -> s(st, "avl_to_dy")));
        int total = items.size();
        int from = Math.min(total, Math.max(1, Integer.parseInt(r.need("start_num"))) - 1);
        JsonObject out = list(ok(), "stmpList", items.subList(from, Math.min(total, from + Integer.parseInt(r.need("page_size")))));
        out.addProperty("totalCount", String.valueOf(total));
        return out;
    }

    /** The stamp, one row per place on its card (the stamps earned first), and its brands. */
    static Object stampDetail(Req r) {
        JsonObject m = r.user();
        JsonObject st = null;
        for (JsonObject o : r.db.list("stamps")) {
            st = mine(m, o) && r.need("stmp_no").equals(s(o, "stmp_no")) ? o : st;
        }
        if (st == null) {
            throw new Fail(1, "없는 스탬프입니다.");
        }
        JsonArray marks = st.has("marks") ? st.getAsJsonArray("marks") : new JsonArray();
        JsonArray rows = new JsonArray(), brands = new JsonArray();
        for (int k = 0; k < Db.i(st, "stamp_cnt"); k++) {
            JsonObject row = k < marks.size() ? marks.get(k).getAsJsonObject().deepCopy() : new JsonObject();
            JsonObject b = r.db.find("brands", "brnd_cd", s(row, "brnd_cd"));
            row.addProperty("brnd_nm", b != null ? s(b, "brnd_nm") : "");
            if (b != null) {
                row.add("coopco_cd", b.get("coopco_cd"));
            }
            row.addProperty("stmp_yn", k < marks.size() ? "Y" : "N");
            rows.add(row);
        }
        for (JsonElement code : st.getAsJsonArray("brnd_cds")) {
            JsonObject b = r.db.find("brands", "brnd_cd", code.getAsString());
            if (b != null) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"brnd_nm", "brnd_cd", "coopco_cd", "mcht_no"}) {
                    o.add(f, b.get(f));
                }
                o.addProperty("off_yn", "Y");
                o.addProperty("link_url", "/mobile/brand/brandDetail.do?brnd_cd=" + s(b, "brnd_cd"));
                brands.add(o);
            }
        }
        JsonObject out = ok();
        out.add("stmp", st);
        out.add("stmpList", rows);
        out.add("brndInfoList", brands);
        return out;
    }
}
