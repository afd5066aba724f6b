// Part of the membership server stand-in: favourite brands (list, edit), events (ongoing, ended,
// the member's entries), the VIP card (view, apply), road-name and lot-number address search,
// the VIP lounge page, the app's service flags, and onester (level, missions, attendance once a day, benefit).
package membership.server;

import static membership.server.Db.s;
import static membership.server.MainApis.list;
import static membership.server.MembershipServer.api;
import static membership.server.MembershipServer.ok;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class BenefitApis {
    static final String A = "/app/";
    static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;

    static void register() {
        api(A + "member/config.do", BenefitApis::config);
        api(A + "myone/likebrndlist.do", BenefitApis::likeBrands);
        api(A + "myone/mdfrnd.do", BenefitApis::editLikeBrands);
        api(A + "benefit/evtlist.do", BenefitApis::events);
        api(A + "benefit/vipCardView.do", BenefitApis::vipView);
        api(A + "benefit/regVipCard.do", BenefitApis::vipApply);
        api(A + "benefit/rdSidoList.do", r -> names(r, "sidoList", "sido_nm", null));
        api(A + "benefit/rdGugunList.do", r -> names(r, "gugunList", "gugun_nm", r.need("sido_nm")));
        api(A + "benefit/roadAddrList.do", BenefitApis::roadSearch);
        api(A + "benefit/jibunAddrList.do", BenefitApis::jibunSearch);
        api(A + "benefit/jibunbyrd.do", r -> together(addr("road_addr_id", r.need("road_addr_id"), r), r.get("addr_val")));
        api(A + "benefit/rdbyjibun.do", BenefitApis::roadByJibun);
        api(A + "myone/onester.do", BenefitApis::onester);
        api(A + "myone/onesterAttd.do", BenefitApis::attend);
        api(A + "myone/onesterBnfAply.do", BenefitApis::benefit);
        api("/mobile/benefit/viprge.do", r -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>VIP 라운지</title></head><body>"
                + "<p>VIP 등급 회원은 VIP 카드를 신청할 수 있습니다.</p><a href=\"zenlaro://link?action=M020210\">VIP 카드 신청</a></body></html>");
    }

    static Object config(Req r) {
        JsonObject out = ok(), t = r.db.root.getAsJsonObject("appTerm");
        out.addProperty("bcn_yn", s(t, "bcn_yn"));
        out.addProperty("ost_yn", s(t, "ost_yn"));
        out.addProperty("sleep_yn", r.member() == null ? "N" : "Y".equals(s(r.member(), "sleep_yn")) ? "Y" : "N");
        return out;
    }

    /** The member's favourites (likeYn Y); without any, the brands of the member's deals (likeYn N). */
    static Object likeBrands(Req r) {
        JsonObject m = r.user();
        List<JsonObject> likes = MainApis.likeBrands(r.db, m);
        if (!likes.isEmpty()) {
            return MainApis.brands(r.db, m, likes);
        }
        Set<String> used = new LinkedHashSet<>();
        for (JsonObject d : r.db.list("deals")) {
            if (s(m, "mbr_no").equals(s(d, "mbr_no"))) {
                used.add(s(d, "brnd_cd"));
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (String code : used) {
            items.add(r.db.find("brands", "brnd_cd", code));
        }
        return MainApis.brands(r.db, m, items);
    }

    /** brndList: the member's new favourites, brand ids or codes joined by commas (empty clears them). */
    static Object editLikeBrands(Req r) {
        JsonObject m = r.user();
        List<String> codes = new ArrayList<>();
        for (String id : r.get("brndList") == null ? new String[0] : r.get("brndList").split(",")) {
            JsonObject b = r.db.find("brands", "brnd_id", id.trim());
            b = b != null ? b : r.db.find("brands", "brnd_cd", id.trim());
            if (b == null) {
                throw new MembershipServer.Fail(1, "없는 브랜드입니다.");
            }
            codes.add(s(b, "brnd_cd"));
        }
        r.db.list("likeBrands");
        r.db.root.getAsJsonArray("likeBrands").asList().removeIf(l -> s(m, "mbr_no").equals(s(l.getAsJsonObject(), "mbr_no")));
        for (String c : codes) {
            JsonObject l = new JsonObject();
            l.addProperty("mbr_no", s(m, "mbr_no"));
            l.addProperty("brnd_cd", c);
            r.db.add("likeBrands", l);
        }
        return ok();
    }

    /** evt_type 1: events open for entry today, newest first; 2: ended ones. ptcp_cnt: the member's entries. */
    static Object events(Req r) {
        String today = Db.now("yyyy.MM.dd");
        boolean ended = "2".equals(r.need("evt_type"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject e : r.db.list("events")) {
            if (ended == (s(e, "aply_to_dy").compareTo(today) < 0) && (ended || s(e, "aply_fr_dy").compareTo(today) <= 0)) {
                items.add(e);
            }
        }
        items.sort((a, b) -> s(b, "aply_fr_dy").compareTo(s(a, "aply_fr_dy")));
        int total = items.size(), from = Math.min(total, Math.max(1, Integer.parseInt(r.need("start_num"))) - 1);
        JsonObject out = list(ok(), "evtList", items.subList(from, Math.min(total, from + Integer.parseInt(r.need("page_size")))));
        out.addProperty("totalCount", String.valueOf(total));
        JsonObject m = r.get("mbr_no") == null ? null : r.user();
        out.addProperty("ptcp_cnt", String.valueOf(m == null ? 0 : MainApis.count(r.db, "eventEntries", m, null)));
        return out;
    }

    static Object vipView(Req r) {
        JsonObject m = r.user(), v = r.db.find("vipCards", "mbr_no", s(m, "mbr_no"));
        String mob = s(m, "mob_no");
        JsonObject out = ok();
        out.addProperty("hg_nm", s(m, "hg_nm"));
        out.addProperty("mob_no", mob);
        out.addProperty("mob_no_1", mob.substring(0, 3));
        out.addProperty("mob_no_2", mob.substring(3, mob.length() - 4));
        out.addProperty("mob_no_3", mob.substring(mob.length() - 4));
        if (v != null) {
            String[][] keys = {{"rd_addr_1", "road_addr_1"}, {"rd_addr_2", "road_addr_2"}, {"jibun_addr_1", "addr_1"}, {"jibun_addr_2", "addr_2"},
                    {"rd_home_addr_id", "road_addr_id"}, {"rd_home_addr_seq", "road_addr_seq"}, {"zip_cd1", "zip_cd_1"}, {"zip_cd2", "zip_cd_2"}};
            for (String[] k : keys) {
                out.addProperty(k[0], s(v, k[1]));
            }
        }
        return out;
    }

    /** The card goes to VIP levels and up (mbr_lvl_cd 11, 13, 14), to an address of the address book. */
    static Object vipApply(Req r) {
        JsonObject m = r.user();
        if ("10".equals(s(m, "mbr_lvl_cd")) || "33".equals(s(m, "mbr_lvl_cd"))) {
            throw new MembershipServer.Fail(1, "VIP 등급 회원만 신청할 수 있습니다.");
        }
        String mob = r.need("mob_no1") + r.need("mob_no2") + r.need("mob_no3");
        if (!mob.matches("01\\d{8,9}")) {
            throw new MembershipServer.Fail(1, "휴대폰 번호를 확인하세요.");
        }
        if (addr("postal_cd", r.need("postal_cd"), r) == null) {
            throw new MembershipServer.Fail(1, "주소를 확인하세요.");
        }
        r.db.list("vipCards");
        r.db.root.getAsJsonArray("vipCards").asList().removeIf(v -> s(m, "mbr_no").equals(s(v.getAsJsonObject(), "mbr_no")));
        JsonObject v = new JsonObject();
        v.addProperty("mbr_no", s(m, "mbr_no"));
        v.addProperty("mob_no", mob);
        for (String k : new String[]{"road_addr_id", "road_addr_seq", "road_addr_1", "road_addr_2", "addr_1", "addr_2", "zip_cd_1", "zip_cd_2", "postal_cd"}) {
            v.addProperty(k, r.get(k));
        }
        v.addProperty("aply_dy", Db.now("yyyyMMdd"));
        r.db.add("vipCards", v);
        MembershipServer.log("VIP 카드 신청: " + s(m, "mbr_id") + " " + r.get("postal_cd") + " " + r.get("road_addr_1") + " " + r.get("road_addr_2"));
        return ok();
    }

    static JsonObject addr(String key, String value, Req r) {
        return r.db.find("addresses", key, value);
    }

    /** The distinct sido (or, of one sido, gugun) names of the address book. */
    static Object names(Req r, String listName, String key, String sido) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject a : r.db.list("addresses")) {
            if (sido == null || sido.equals(s(a, "sido_nm"))) {
                names.add(s(a, key));
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (String n : names) {
            JsonObject o = new JsonObject();
            o.addProperty(key, n);
            items.add(o);
        }
        return list(ok(), listName, items);
    }

    static String roadLine(JsonObject a) {
        return s(a, "sido_nm") + " " + s(a, "gugun_nm") + " " + s(a, "road_nm") + " " + s(a, "bld_no");
    }

    static String landNo(JsonObject a) {
        return s(a, "land_no_2") == null ? s(a, "land_no_1") : s(a, "land_no_1") + "-" + s(a, "land_no_2");
    }

    static JsonObject page(Req r, JsonObject out, String name, List<JsonObject> items) {
        int total = items.size(), from = Math.min(total, Math.max(1, Integer.parseInt(r.need("start_num"))) - 1);
        list(out, name, items.subList(from, Math.min(total, from + Integer.parseInt(r.need("page_size")))));
        out.addProperty("totalCount", String.valueOf(total));
        return out;
    }

    /** gubun 10: by road name in a sido and gugun (and building number when sent); 30: by building name. */
    static Object roadSearch(Req r) {
        boolean byRoad = "10".equals(r.need("gubun"));
        String word = byRoad ? r.need("road_nm") : r.need("bld_mng_nm"), no = r.get("bld_mng_no");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : r.db.list("addresses")) {
            boolean hit = byRoad ? s(a, "sido_nm").equals(r.need("sido_nm")) && s(a, "gugun_nm").equals(r.need("gugun_nm"))
                    && s(a, "road_nm").contains(word) && (no == null || no.equals(s(a, "bld_no")))
                    : s(a, "bld_nm") != null && s(a, "bld_nm").contains(word);
            if (hit) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"road_addr_id", "road_addr_seq", "land_no_1", "land_no_2", "bld_nm", "zip_cd_1", "zip_cd_2", "zip_cd_seq", "postal_cd"}) {
                    o.addProperty(k, s(a, k));
                }
                o.addProperty("road_addr_key", s(a, "road_addr_id") + s(a, "road_addr_seq"));
                o.addProperty("road_addr_1", roadLine(a));
                o.addProperty("road_addr_2", " (" + s(a, "town_nm") + (s(a, "bld_nm") == null ? "" : ", " + s(a, "bld_nm")) + ")");
                o.addProperty("land_no", landNo(a));
                items.add(o);
            }
        }
        return page(r, ok(), "addrList", items);
    }

    /** The zip areas (sido, gugun, town) whose town name holds town_nm. */
    static Object jibunSearch(Req r) {
        String town = r.need("town_nm");
        List<JsonObject> items = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject a : r.db.list("addresses")) {
            String zip = s(a, "zip_cd_1") + s(a, "zip_cd_2") + s(a, "zip_cd_seq");
            if (s(a, "town_nm").contains(town) && seen.add(zip)) {
                JsonObject o = new JsonObject();
                o.addProperty("zip_cd_1", s(a, "zip_cd_1"));
                o.addProperty("zip_cd_2", s(a, "zip_cd_2"));
                o.addProperty("seq", s(a, "zip_cd_seq"));
                o.addProperty("sido_nm", s(a, "sido_nm"));
                o.addProperty("siggoo_nm", s(a, "gugun_nm"));
                o.addProperty("town_nm", s(a, "town_nm"));
                o.addProperty("addr_1", s(a, "sido_nm") + " " + s(a, "gugun_nm") + " " + s(a, "town_nm"));
                o.addProperty("addr_2", "");
                items.add(o);
            }
        }
        return page(r, ok(), "addrList", items);
    }

    /** The road address of a lot: zip area, lot number (gubun 41: a mountain lot, "산"). */
    static Object roadByJibun(Req r) {
        String land = r.need("land_no_1") + (r.get("land_no_2") == null ? "" : "-" + r.get("land_no_2"));
        boolean san = "41".equals(r.need("gubun"));
        for (JsonObject a : r.db.list("addresses")) {
            if (s(a, "zip_cd_1").equals(r.need("zip_cd_1")) && s(a, "zip_cd_2").equals(r.need("zip_cd_2"))
                    && s(a, "zip_cd_seq").equals(r.need("zip_cd_seq")) && land.equals(landNo(a)) && san == "Y".equals(s(a, "san_yn"))) {
                return together(a, r.get("addr_val"));
            }
        }
        throw new MembershipServer.Fail(1, "해당 지번의 도로명 주소가 없습니다.");
    }

    /** One address in both forms, with the detail address after each. */
    static JsonObject together(JsonObject a, String detail) {
        if (a == null) {
            throw new MembershipServer.Fail(1, "주소를 찾을 수 없습니다.");
        }
        JsonObject o = ok();
        for (String k : new String[]{"road_addr_id", "road_addr_seq", "bld_nm", "zip_cd_1", "zip_cd_2", "zip_cd_seq", "postal_cd"}) {
            o.addProperty(k, s(a, k));
        }
        String d = detail == null ? "" : detail;
        o.addProperty("road_addr_key", s(a, "road_addr_id") + s(a, "road_addr_seq"));
        o.addProperty("road_addr_1", roadLine(a));
        o.addProperty("road_addr_2", d);
        o.addProperty("land_no", landNo(a));
        o.addProperty("pa_addr_1", s(a, "sido_nm") + " " + s(a, "gugun_nm") + " " + s(a, "town_nm") + " " + ("Y".equals(s(a, "san_yn")) ? "산 " : "") + landNo(a));
        o.addProperty("pa_addr_2", d);
        return o;
    }

    /** The member's attendance days (yyyyMMdd) in the month of the given day. */
    static List<String> attendance(Db db, JsonObject m, LocalDate month) {
        String ym = month.format(YMD).substring(0, 6);
        List<String> days = new ArrayList<>();
        for (JsonObject a : db.list("onesterAttd")) {
            if (s(m, "mbr_no").equals(s(a, "mbr_no")) && s(a, "attd_dy").startsWith(ym)) {
                days.add(s(a, "attd_dy"));
            }
        }
        return days;
    }

    /** Whether the member met a mission in that month: "attd:N" attendances, "deal:N" purchases, "brand:N" brands bought. */
    static boolean met(Db db, JsonObject m, JsonObject mission, LocalDate month) {
        String[] cond = s(mission, "cond").split(":");
        int need = Integer.parseInt(cond[1]);
        if (cond[0].equals("attd")) {
            return attendance(db, m, month).size() >= need;
        }
        String ym = month.format(YMD).substring(0, 6);
        int count = 0;
        Set<String> brands = new LinkedHashSet<>();
        for (JsonObject d : db.list("deals")) {
            if (s(m, "mbr_no").equals(s(d, "mbr_no")) && s(d, "deal_dt").startsWith(ym)) {
                count++;
                brands.add(s(d, "brnd_cd"));
            }
        }
        return (cond[0].equals("deal") ? count : brands.size()) >= need;
    }

    /** This month's (past_yn Y: last month's) attendance and missions; attd_yn: attended today. */
    static Object onester(Req r) {
        JsonObject m = r.user();
        LocalDate today = LocalDate.now(), month = "Y".equals(r.get("past_yn")) ? today.minusMonths(1) : today;
        List<String> days = attendance(r.db, m, month);
        JsonObject out = ok();
        int succ = 0;
        List<JsonObject> missions = new ArrayList<>();
        JsonObject cfg = r.db.root.getAsJsonObject("onester");
        for (JsonObject mission : r.db.list("onesterMissions")) {
            JsonObject o = mission.deepCopy();
            boolean done = met(r.db, m, mission, month);
            succ += done ? 1 : 0;
            o.remove("cond");
            o.addProperty("ost_evt_ym", month.format(YMD).substring(0, 6));
            o.addProperty("succ_yn", done ? "Y" : "N");
            o.addProperty("bnf_amt", s(cfg, "bnf_amt"));
            o.addProperty("bnf_max", s(cfg, "bnf_max"));
            o.addProperty("bnf_fr_dt", month.plusMonths(1).withDayOfMonth(1).format(YMD));
            missions.add(o);
        }
        out.addProperty("onester_lvl", s(m, "onester_lvl"));
        out.addProperty("attd_cnt", String.valueOf(days.size()));
        out.addProperty("succ_cnt", String.valueOf(succ));
        out.addProperty("atd_day", today.format(YMD));
        out.addProperty("attd_yn", days.contains(today.format(YMD)) ? "Y" : "N");
        out.addProperty("onester_initmsg", s(cfg, "initmsg"));
        return list(out, "mstList", missions);
    }

    /** Records today's attendance; a second one on the same day is refused. */
    static Object attend(Req r) {
        JsonObject m = r.user();
        String today = LocalDate.now().format(YMD);
        List<String> days = attendance(r.db, m, LocalDate.now());
        if (days.contains(today)) {
            throw new MembershipServer.Fail(1, "오늘은 이미 출석했습니다.");
        }
        JsonObject a = new JsonObject();
        a.addProperty("mbr_no", s(m, "mbr_no"));
        a.addProperty("attd_dy", today);
        r.db.add("onesterAttd", a);
        JsonObject out = ok();
        out.addProperty("attd_cnt", String.valueOf(days.size() + 1));
        return out;
    }

    /** This month's benefit: 28 attendances and every mission met, once, while places remain (else result 2). */
    static Object benefit(Req r) {
        JsonObject m = r.user(), cfg = r.db.root.getAsJsonObject("onester");
        LocalDate today = LocalDate.now();
        String ym = today.format(YMD).substring(0, 6);
        boolean all = attendance(r.db, m, today).size() >= 28;
        for (JsonObject mission : r.db.list("onesterMissions")) {
            all &= met(r.db, m, mission, today);
        }
        if (!all) {
            throw new MembershipServer.Fail(1, "혜택 신청 조건을 채우지 못했습니다.");
        }
        int given = 0;
        for (JsonObject b : r.db.list("onesterBnf")) {
            if (ym.equals(s(b, "ym"))) {
                if (s(m, "mbr_no").equals(s(b, "mbr_no"))) {
                    throw new MembershipServer.Fail(1, "이번 달 혜택을 이미 신청했습니다.");
                }
                given++;
            }
        }
        int max = Db.i(cfg, "bnf_max");
        JsonObject out = max > 0 && given >= max ? MembershipServer.fail(2, "선착순 혜택이 모두 나갔습니다.") : ok();
        out.addProperty("bnf_day", today.plusMonths(1).withDayOfMonth(1).format(YMD));
        out.addProperty("bnf_cd", "PNT");
        out.addProperty("bnf_amt", s(cfg, "bnf_amt"));
        out.addProperty("bnf_max", s(cfg, "bnf_max"));
        if (out.get("result").getAsInt() == 0) {
            JsonObject b = new JsonObject();
            b.addProperty("mbr_no", s(m, "mbr_no"));
            b.addProperty("ym", ym);
            r.db.add("onesterBnf", b);
        }
        return out;
    }
}
