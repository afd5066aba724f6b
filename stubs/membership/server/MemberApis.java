// Part of the membership server stand-in: the member endpoints (login and SSO, captcha, find id,
// temporary password, identity checks, duplicate id, join, referee, unlocks, member by CI, device
// check, password change and reset, push and terms settings, join terms, the i-PIN page).
package membership.server;

import static membership.server.Db.s;
import static membership.server.MembershipServer.api;
import static membership.server.MembershipServer.fail;
import static membership.server.MembershipServer.log;
import static membership.server.MembershipServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.imageio.ImageIO;

import membership.server.MembershipServer.Fail;

/**
 * Registers each path under the member prefix, plus one common identity page, to a handler that
 * takes a Req and answers with an ok() or fail() object, or throws Fail. The handlers read and
 * change member JsonObjects in Db, and keep short-lived state in named temp maps: failure counts
 * per id, the last id per device, captcha answers, pending identity codes and referral sequences.
 * Once an id has five failed logins, every later attempt needs a captcha key and answer, and each
 * key is removed when it is checked. A code issued by requestAuth is checked once by checkAuth,
 * under the sequence it returned. The rcm_conf_seq that terms issues is consumed by join, and only
 * then are the referee's points added.
 */
class MemberApis {
    static final int FAIL_LIMIT = 5;
    static final long AUTH_TTL_MS = 3 * 60 * 1000;
    static final String M = "/app/member/";
    static final String[] CERT = {"mbr_sts_cd", "mbr_lvl_cd", "mbr_id", "mbr_no", "mbr_no_enc", "hg_nm", "sex_fg", "birth_dy",
            "mob_no", "email", "pwd", "pwd_typ", "easyPassYn", "avl_pnt", "card_typ", "onester_lvl", "push_rcv_yn", "loc_push_yn",
            "svcRes"};
    static final String[] PUSH = {"push_rcv_yn", "noti_push_yn", "pnt_push_yn", "cpn_push_yn", "evt_push_yn", "loc_push_yn"};

    static void register() {
        api(M + "login.do", MemberApis::login);
        api(M + "beforeLogin.do", MemberApis::beforeLogin);
        api(M + "captcha.do", MemberApis::captchaImage);
        api(M + "searchMbrId.do", MemberApis::findId);
        api(M + "tmpPwd.do", MemberApis::tempPassword);
        api(M + "srvuselist.do", MemberApis::terms);
        api(M + "reqNiceAuth.do", r -> requestAuth(r, false));
        api(M + "reqKmcAuth.do", r -> requestAuth(r, true));
        api(M + "chkNiceAuth.do", r -> checkAuth(r, r.get("resSeq"), r.get("authNo")));
        api(M + "chkKmcAuth.do", r -> checkAuth(r, r.get("certNum"), r.get("smsNum")));
        api(M + "chkDuplId.do", MemberApis::duplicateId);
        api(M + "joinMbr.do", MemberApis::join);
        api(M + "chkRcmId.do", MemberApis::referee);
        api(M + "unlockMbr.do", r -> unlock(r, "lock_yn"));
        api(M + "unlockSleepMbr.do", r -> unlock(r, "sleep_yn"));
        api(M + "passChgContinue.do", MemberApis::passChgContinue);
        api(M + "mdfpass.do", MemberApis::changePassword);
        api(M + "findpass.do", MemberApis::resetPassword);
        api(M + "pushAgrView.do", MemberApis::pushView);
        api(M + "pushAgr.do", MemberApis::pushSet);
        api(M + "svcUseAgr.do", MemberApis::svcUseAgr);
        api(M + "mbrByIpinci.do", MemberApis::byIpinCi);
        api(M + "chkDeviceId.do", MemberApis::deviceId);
        api("/mobile/common/comauth.do", MemberApis::ipinPage);
    }

    static Object login(Req r) {
        Db db = r.db;
        if (r.get("mbr_id") == null && r.get("cjssoq") != null) {
            JsonObject s = db.sessions.get(r.get("cjssoq"));
            JsonObject m = s == null ? null : db.member(s(s, "mbr_no"));
            if (m == null) {
                throw new Fail(1, "로그인 정보가 만료되었습니다. 다시 로그인해 주세요.");
            }
            return cert(db, m, r.get("cjssoq"));
        }
        String id = r.need("mbr_id");
        JsonObject f = db.temp("loginFail").computeIfAbsent(id, k -> new JsonObject());
        JsonObject last = new JsonObject();
        last.addProperty("mbr_id", id);
        db.temp("lastId").put(String.valueOf(r.get("device_id")), last);
        int count = Db.i(f, "count");
        if (count >= FAIL_LIMIT) {
            String key = r.get("captchaAuth");
            JsonObject c = key == null ? null : db.temp("captcha").remove(key.substring(key.indexOf('=') + 1));
            if (!"Y".equals(r.get("captchaAuthYn")) || c == null) {
                return captchaFail(r, "보안문자를 입력해 주세요.");
            }
            if (!s(c, "answer").equals(r.get("captchaAnswer"))) {
                throw new Fail(13, "보안문자가 일치하지 않습니다.");
            }
        }
        JsonObject m = db.find("members", "mbr_id", id);
        if (m == null || !s(m, "pwd").equals(Db.pwHash(r.get("mbr_pw")))) {
            f.addProperty("count", ++count);
            if (count >= FAIL_LIMIT) {
                return captchaFail(r, "로그인에 " + count + "회 실패했습니다. 보안문자를 입력해 주세요.");
            }
            JsonObject e = m == null ? fail(10, "가입되지 않은 아이디입니다.") : fail(11, "비밀번호가 일치하지 않습니다.");
            e.addProperty("login_fail_count", String.valueOf(count));
            return e;
        }
        db.temp("loginFail").remove(id);
        if ("Y".equals(s(m, "lock_yn"))) {
            JsonObject e = fail(15, "로그인이 차단된 계정입니다. 본인확인 후 해제해 주세요.");
            e.addProperty("mbr_no_enc", s(m, "mbr_no_enc"));
            return e;
        }
        if ("Y".equals(s(m, "sleep_yn"))) {
            JsonObject e = fail(19, "휴면 계정입니다. 본인확인 후 해제해 주세요.");
            e.addProperty("mbr_no_enc", s(m, "mbr_no_enc"));
            e.addProperty("mbr_id_mask", Db.maskId(s(m, "mbr_id")));
            e.addProperty("hg_nm_mask", Db.maskName(s(m, "hg_nm")));
            return e;
        }
        m.addProperty("device_id", r.get("device_id"));
        log("login " + id);
        return cert(db, m, db.login(m));
    }

    /** The login certificate: the member's fields, the session token, the card number under the session key. */
    static JsonObject cert(Db db, JsonObject m, String token) {
        JsonObject c = ok();
        for (String k : CERT) {
            if (m.has(k)) {
                c.add(k, m.get(k));
            }
        }
        String key = s(db.sessions.get(token), "crypto_key");
        c.addProperty("mbr_id_mask", Db.maskId(s(m, "mbr_id")));
        c.addProperty("hg_nm_mask", Db.maskName(s(m, "hg_nm")));
        c.addProperty("mob_no_mask", Db.maskPhone(s(m, "mob_no")));
        c.addProperty("email_mask", Db.maskEmail(s(m, "email")));
        String changed = s(m, "pwd_chg_dy");
        c.addProperty("pwd_chag_yn", changed != null && changed.compareTo(day(LocalDate.now().minusDays(90))) < 0 ? "Y" : "N");
        c.addProperty("crypto_key", key);
        c.addProperty("card_yn", s(m, "card_no") != null ? "Y" : "N");
        if (s(m, "card_no") != null) {
            c.addProperty("card_no", Db.aes(key, s(m, "card_no")));
        }
        c.addProperty("crdPwdYn", s(m, "crd_pwd") != null ? "Y" : "N");
        c.addProperty("cjssoq", token);
        c.addProperty("cpn_cnt", String.valueOf(count(db, "coupons", m, "use_yn")));
        c.addProperty("stmp_cnt", String.valueOf(count(db, "stamps", m, "comp_yn")));
        c.addProperty("pnt_upd_date", Db.now("yyyyMMddHHmm"));
        c.addProperty("login_fail_count", "0");
        c.addProperty("captchaAuthYn", "N");
        return c;
    }

    /** Rows of a list that belong to the member and whose flag is not "Y". */
    static int count(Db db, String list, JsonObject m, String doneFlag) {
        int n = 0;
        for (JsonObject o : db.list(list)) {
            n += s(m, "mbr_no").equals(s(o, "mbr_no")) && !"Y".equals(s(o, doneFlag)) ? 1 : 0;
        }
        return n;
    }

    static JsonObject captchaFail(Req r, String msg) {
        JsonObject e = fail(12, msg);
        e.addProperty("captchaAuthYn", "Y");
        e.addProperty("captchaAuthUrl", newCaptcha(r));
        return e;
    }

    static String newCaptcha(Req r) {
        String key = Db.hex(8);
        JsonObject c = new JsonObject();
        c.addProperty("answer", Db.digits(5));
        r.db.temp("captcha").put(key, c);
        log("captcha " + key + " = " + s(c, "answer"));
        return r.origin + M + "captcha.do?captchaAuth=" + key;
    }

    static Object beforeLogin(Req r) {
        JsonObject last = r.db.temp("lastId").get(String.valueOf(r.get("device_id")));
        JsonObject f = last == null ? null : r.db.temp("loginFail").get(s(last, "mbr_id"));
        JsonObject c = ok();
        boolean need = Db.i(f, "count") >= FAIL_LIMIT;
        c.addProperty("captchaAuthYn", need ? "Y" : "N");
        if (need) {
            c.addProperty("captchaAuthUrl", newCaptcha(r));
        }
        return c;
    }

    /** The captcha's digits drawn as seven-segment figures (no fonts needed). */
    static Object captchaImage(Req r) throws IOException {
        JsonObject c = r.db.temp("captcha").get(r.get("captchaAuth"));
        if (c == null) {
            throw new Fail(1, "보안문자가 만료되었습니다.");
        }
        String[] seg = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
        String answer = s(c, "answer");
        BufferedImage img = new BufferedImage(20 + 30 * answer.length(), 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int k = 0; k < answer.length(); k++) {
            int x = 10 + 30 * k, y = 10, w = 20, h = 40, t = 4;
            for (char sg : seg[answer.charAt(k) - '0'].toCharArray()) {
                int[][] rect = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2}, {x, y + h - t, w, t},
                        {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + h / 2 - t / 2, w, t}};
                int[] q = rect[sg - 'a'];
                g.fillRect(q[0], q[1], q[2], q[3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static List<JsonObject> byBirthPhone(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : r.db.list("members")) {
            // The simple searches send the birth date as YYMMDD and the phone number without its first three digits.
            if (tail(s(m, "birth_dy"), r.get("legl_birth_dy"), 2) && tail(s(m, "mob_no"), r.get("mob_no"), 3)
                    && (r.get("mbr_id") == null || r.get("mbr_id").equals(s(m, "mbr_id")))) {
                out.add(m);
            }
        }
        return out;
    }

    static boolean tail(String full, String given, int cut) {
        return full != null && given != null && (full.equals(given) || full.length() > cut && full.substring(cut).equals(given));
    }

    static JsonObject numbers(JsonObject c, JsonObject m) {
        c.addProperty("mbr_no", s(m, "mbr_no"));
        c.addProperty("mbr_no_enc", s(m, "mbr_no_enc"));
        return c;
    }

    static Object findId(Req r) {
        List<JsonObject> ms = byBirthPhone(r);
        if (ms.isEmpty()) {
            throw new Fail(10, "일치하는 회원 정보가 없습니다.");
        }
        if (ms.size() > 1) {
            throw new Fail(2, "같은 휴대폰 번호로 가입된 아이디가 여러 개입니다.");
        }
        JsonObject m = ms.get(0);
        JsonObject c = numbers("Y".equals(s(m, "sleep_yn")) ? fail(19, "휴면 계정입니다.") : ok(), m);
        c.addProperty("mbr_id_mask", Db.maskId(s(m, "mbr_id")));
        return c;
    }

    static Object tempPassword(Req r) {
        List<JsonObject> ms = byBirthPhone(r);
        if (ms.isEmpty()) {
            throw new Fail(10, "일치하는 회원 정보가 없습니다.");
        }
        if (ms.size() > 1) {
            throw new Fail(4, "같은 휴대폰 번호로 가입된 아이디가 여러 개입니다.");
        }
        JsonObject m = ms.get(0);
        if ("Y".equals(s(m, "sleep_yn"))) {
            return numbers(fail(19, "휴면 계정입니다."), m);
        }
        String temp = Db.hex(4);
        setPassword(m, Db.sha256(temp), "20");
        Sms.send(r.db, s(m, "mob_no"), "[멤버십] 임시 비밀번호는 " + temp + " 입니다.");
        JsonObject c = numbers(ok(), m);
        c.addProperty("mob_no_mask", Db.maskPhone(s(m, "mob_no")));
        return c;
    }

    static void setPassword(JsonObject m, String hash, String type) {
        m.addProperty("pwd", hash);
        m.addProperty("pwd_typ", type);
        m.addProperty("easyPassYn", "N");
        m.addProperty("pwd_chg_dy", day(LocalDate.now()));
    }

    static String day(LocalDate d) {
        return d.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    static Object terms(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject t : r.db.list("terms")) {
            if (s(t, "y14_lt_yn") == null || s(t, "y14_lt_yn").equals(r.get("y14_lt_yn"))) {
                list.add(t);
            }
        }
        JsonObject c = ok();
        c.add("srvuseList", list);
        String rcm = s(r.db.root.getAsJsonObject("config"), "rcm_yn");
        c.addProperty("rcm_yn", rcm);
        if ("Y".equals(rcm)) {
            String seq = Db.hex(6);
            r.db.temp("rcmSeq").put(seq, new JsonObject());
            c.addProperty("rcm_conf_seq", seq);
        }
        return c;
    }

    /** Starts an SMS identity check: the code goes to the log in place of an SMS. */
    static Object requestAuth(Req r, boolean kmc) {
        JsonObject t = new JsonObject();
        t.addProperty("name", r.need("name"));
        t.addProperty("birth", r.need(kmc ? "birthDay" : "birthday"));
        t.addProperty("phone", r.need(kmc ? "phoneNo" : "mob_no"));
        String g = r.need("gender");
        t.addProperty("sex", kmc ? ("1".equals(g) ? "F" : "M") : (Integer.parseInt(g) % 2 == 1 ? "M" : "F"));
        t.addProperty("code", Db.digits(6));
        t.addProperty("expires", System.currentTimeMillis() + AUTH_TTL_MS);
        t.addProperty("io_auth_seq", Db.digits(10));
        t.addProperty("io_auth_dt", Db.now("yyyyMMddHHmmss"));
        String seq = Db.hex(8);
        JsonObject c = ok();
        for (String k : new String[]{"io_auth_seq", "io_auth_dt"}) {
            c.add(k, t.get(k));
        }
        if (kmc) {
            c.addProperty("certNum", seq);
            for (int k = 1; k <= 3; k++) {
                t.addProperty("check_" + k, Db.hex(4));
                c.add("check_" + k, t.get("check_" + k));
            }
        } else {
            c.addProperty("resSeq", seq);
        }
        r.db.temp("auth").put(seq, t);
        Sms.send(r.db, s(t, "phone"), kmc ? "[한국모바일인증(주)]본인인증번호는 " + s(t, "code") + " 입니다."
                : "[NICEID본인확인]인증번호[" + s(t, "code") + "]입니다.");
        return c;
    }

    static Object checkAuth(Req r, String seq, String code) {
        JsonObject t = seq == null ? null : r.db.temp("auth").get(seq);
        boolean match = t != null && s(t, "code").equals(code) && t.get("expires").getAsLong() > System.currentTimeMillis()
                && s(t, "io_auth_seq").equals(r.get("io_auth_seq"));
        for (int k = 1; match && k <= 3 && t.has("check_" + k); k++) {
            match = s(t, "check_" + k).equals(r.get("check_" + k));
        }
        if (!match) {
            throw new Fail(8, "인증번호가 일치하지 않습니다.");
        }
        r.db.temp("auth").remove(seq);
        return identity(r, s(t, "name"), s(t, "birth"), s(t, "sex"), r.get("action_flag"));
    }

    /** What a passed identity check yields for the entry type: the person's CI/DI and member, or the code that stops it. */
    static JsonObject identity(Req r, String name, String birth, String sex, String flag) {
        String ci = Db.ci("ci", name, birth, sex);
        JsonObject m = r.db.find("members", "ipin_ci", ci);
        JsonObject c = ok();
        c.addProperty("ipin_ci", ci);
        c.addProperty("ipin_di", Db.ci("di", name, birth, sex));
        c.addProperty("hg_nm", name);
        c.addProperty("hg_nm_mask", Db.maskName(name));
        if (m != null) {
            numbers(c, m);
            c.addProperty("mbr_id", s(m, "mbr_id"));
            c.addProperty("mbr_id_mask", Db.maskId(s(m, "mbr_id")));
            c.addProperty("sleep_yn", "Y".equals(s(m, "sleep_yn")) ? "Y" : "N");
        }
        boolean dormant = m != null && "Y".equals(s(m, "sleep_yn"));
        if ("01".equals(flag)) {
            if (m != null) {
                return dormant ? merge(fail(19, "휴면 계정이 있습니다. 휴면 해제 후 이용해 주세요."), c) : fail(3, "이미 가입된 회원입니다.");
            }
            int age = Period.between(LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
            boolean under14 = "Y".equals(r.get("y14_lt_yn"));
            if (!under14 && age < 14) {
                return fail(6, "만 14세 미만은 보호자 동의 후 가입할 수 있습니다.");
            }
            if (under14 && age >= 14) {
                return fail(7, "만 14세 이상은 일반 회원가입을 이용해 주세요.");
            }
        } else if (!"98".equals(flag)) {
            if (m == null) {
                return fail(1, "가입된 회원 정보가 없습니다.");
            }
            if (r.get("mbr_no") != null && r.member() != m) {
                return fail(1, "회원 정보와 본인확인 정보가 일치하지 않습니다.");
            }
            if (dormant && ("02".equals(flag) || "03".equals(flag))) {
                return merge(fail(19, "휴면 계정입니다."), c);
            }
        }
        if ("07".equals(flag) && "Y".equals(s(m, "lock_yn"))) {
            // The lock check by SMS: the app goes on to log in, with no unlock call of its own.
            m.addProperty("lock_yn", "N");
            log("lock_yn cleared for " + s(m, "mbr_id"));
        }
        log("identity checked: " + name + (m != null ? " (" + s(m, "mbr_id") + ")" : ""));
        return c;
    }

    /** The i-PIN page: asks name, birth date and sex, then returns to the app through an app link with the result. */
    static Object ipinPage(Req r) throws IOException {
        String name = r.get("name"), birth = r.get("birth_dy"), gender = "0".equals(r.get("gender")) ? "0" : "1";
        if (name == null || birth == null || !birth.matches("\\d{8}")) {
            StringBuilder f = new StringBuilder("<form method=\"get\">");
            for (String k : new String[]{"mode", "i_chnl", "i_svc_cd", "i_typ_cd"}) {
                if (r.get(k) != null) {
                    f.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(r.get(k).replaceAll("[^0-9A-Za-z]", ""))
                            .append("\">");
                }
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>아이핀 인증</title></head><body>" + f
                    + "<p>이름 <input name=\"name\"></p><p>생년월일 <input name=\"birth_dy\" placeholder=\"YYYYMMDD\"></p>"
                    + "<p>성별 <select name=\"gender\"><option value=\"1\">남</option><option value=\"0\">여</option></select></p>"
                    + "<p><button type=\"submit\">확인</button></p></form></body></html>";
        }
        JsonObject c = identity(r, name, birth, "0".equals(gender) ? "F" : "M", r.get("i_svc_cd"));
        StringBuilder link = new StringBuilder("zenlaro://ipin?action=ipin&result_code=").append(c.get("result").getAsInt());
        String[][] q = {{"ipin_ci", s(c, "ipin_ci")}, {"ipin_di", s(c, "ipin_di")}, {"mbr_no", s(c, "mbr_no_enc")}, {"mbr_id", s(c, "mbr_id")},
                {"name", name}, {"birth_dy", birth}, {"gender", gender}, {"fgn", "N"}};
        for (String[] kv : q) {
            link.append('&').append(kv[0]).append('=').append(kv[1] == null ? "" : URLEncoder.encode(kv[1], "UTF-8"));
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>아이핀 인증</title></head><body><a href=\"" + link
                + "\">앱으로 돌아가기</a><script>location.href='" + link + "';</script></body></html>";
    }

    static JsonObject merge(JsonObject head, JsonObject fields) {
        for (String k : fields.keySet()) {
            if (!head.has(k)) {
                head.add(k, fields.get(k));
            }
        }
        return head;
    }

    static Object duplicateId(Req r) {
        if (r.get("mbr_id") != null && r.db.find("members", "mbr_id", r.get("mbr_id")) != null) {
            throw new Fail(2, "이미 사용 중인 아이디입니다.");
        }
        if (r.get("ipin_ci") != null && r.db.find("members", "ipin_ci", r.get("ipin_ci")) != null) {
            throw new Fail(1, "이미 가입된 회원입니다.");
        }
        return ok();
    }

    static Object join(Req r) {
        Db db = r.db;
        String id = r.need("mbr_id"), name = r.need("hg_nm"), sex = r.get("sex_fg") == null ? "M" : r.get("sex_fg");
        String birth = r.get("legl_birth_day") != null ? r.get("legl_birth_day") : r.need("birthday");
        String ci = r.get("ipin_ci") != null ? r.get("ipin_ci") : Db.ci("ci", name, birth, sex);
        if (db.find("members", "mbr_id", id) != null) {
            throw new Fail(1, "이미 사용 중인 아이디입니다.");
        }
        if (db.find("members", "ipin_ci", ci) != null) {
            throw new Fail(1, "이미 가입된 회원입니다.");
        }
        JsonObject ref = null;
        if (r.get("rcm_id") != null) {
            ref = db.find("members", "mbr_id", r.get("rcm_id"));
            if (ref == null) {
                throw new Fail(1, "추천인 아이디를 확인해 주세요.");
            }
        }
        long no = 100000;
        for (JsonObject o : db.list("members")) {
            no = Math.max(no, Long.parseLong(s(o, "mbr_no")));
        }
        JsonObject m = new JsonObject();
        m.addProperty("mbr_no", String.valueOf(no + 1));
        m.addProperty("mbr_no_enc", Db.enc(s(m, "mbr_no")));
        m.addProperty("mbr_id", id);
        setPassword(m, Db.pwHash(r.need("pwd")), "10");
        m.addProperty("hg_nm", name);
        m.addProperty("sex_fg", sex);
        m.addProperty("birth_dy", birth);
        m.addProperty("mob_no", r.need("mob_no"));
        m.addProperty("ipin_ci", ci);
        m.addProperty("ipin_di", r.get("ipin_di") != null ? r.get("ipin_di") : Db.ci("di", name, birth, sex));
        for (String k : new String[]{"email", "frgnr_yn", "y14_lt_yn", "sms_rcv_yn", "email_rcv_yn", "tm_rcv_yn", "rcm_id",
                "legl_rep_nm", "legl_ipin_ci", "legl_rep_agr_yn"}) {
            if (r.get(k) != null) {
                m.addProperty(k, r.get(k));
            }
        }
        m.addProperty("mbr_sts_cd", "10");
        m.addProperty("mbr_lvl_cd", "10");
        m.addProperty("avl_pnt", "0");
        m.addProperty("onester_lvl", "1");
        for (String k : PUSH) {
            m.addProperty(k, "loc_push_yn".equals(k) ? "N" : "Y".equals(r.get("push_agr_yn")) ? "Y" : "N");
        }
        m.addProperty("join_dy", day(LocalDate.now()));
        m.add("svcRes", new JsonArray());
        if (r.get("svcuseagr") != null) {
            agree(m, r.get("svcuseagr"));
        }
        db.add("members", m);
        if (ref != null && r.get("rcm_conf_seq") != null && db.temp("rcmSeq").remove(r.get("rcm_conf_seq")) != null) {
            int pnt = Db.i(db.root.getAsJsonObject("config"), "rcm_pnt");
            ref.addProperty("avl_pnt", String.valueOf(Db.i(ref, "avl_pnt") + pnt));
            log("referee " + s(ref, "mbr_id") + " +" + pnt + " points");
        }
        log("joined " + id + " as " + s(m, "mbr_no"));
        return ok();
    }

    /** Applies "ver,type,Y|ver,type,N|..." to the member's agreements. */
    static void agree(JsonObject m, String svcuseagr) {
        JsonArray terms = m.getAsJsonArray("svcRes");
        for (String item : svcuseagr.split("\\|")) {
            String[] p = item.split(",");
            if (p.length < 3) {
                throw new Fail(1, "약관 동의 정보가 올바르지 않습니다.");
            }
            JsonObject t = null;
            for (int k = 0; k < terms.size(); k++) {
                if (p[1].equals(s(terms.get(k).getAsJsonObject(), "agr_typ_cd"))) {
                    t = terms.get(k).getAsJsonObject();
                }
            }
            if (t == null) {
                t = new JsonObject();
                terms.add(t);
            }
            t.addProperty("agr_ver_no", p[0]);
            t.addProperty("agr_typ_cd", p[1]);
            t.addProperty("agr_yn", p[2]);
        }
    }

    static Object referee(Req r) {
        JsonObject m = r.db.find("members", "mbr_id", r.need("rcm_id"));
        if (m == null || "Y".equals(s(m, "sleep_yn"))) {
            throw new Fail(1, "추천인 아이디가 없습니다.");
        }
        JsonObject c = ok();
        c.addProperty("mbr_nm", Db.maskName(s(m, "hg_nm")));
        c.addProperty("mbr_id", s(m, "mbr_id"));
        c.addProperty("mbr_id_mask", Db.maskId(s(m, "mbr_id")));
        return c;
    }

    static JsonObject known(Req r) {
        JsonObject m = r.member();
        if (m == null) {
            throw new Fail(1, "회원 정보가 없습니다.");
        }
        return m;
    }

    static Object unlock(Req r, String flag) {
        JsonObject m = known(r);
        m.addProperty(flag, "N");
        log(flag + " cleared for " + s(m, "mbr_id"));
        return ok();
    }

    static Object passChgContinue(Req r) {
        known(r).addProperty("pwd_chg_dy", day(LocalDate.now()));
        return ok();
    }

    static Object changePassword(Req r) {
        JsonObject m = r.user();
        String old = r.get("pass_old");
        if (old == null ? !"20".equals(s(m, "pwd_typ")) && !"Y".equals(s(m, "easyPassYn"))
                : !Db.pwHash(old).equals(s(m, "pwd"))) {
            throw new Fail(1, "현재 비밀번호가 일치하지 않습니다.");
        }
        setPassword(m, Db.pwHash(r.need("pass_new")), "10");
        return ok();
    }

    static Object resetPassword(Req r) {
        setPassword(known(r), Db.pwHash(r.need("pass_new")), "10");
        return ok();
    }

    static Object pushView(Req r) {
        JsonObject m = r.user(), p = new JsonObject(), c = ok();
        for (String k : PUSH) {
            p.add(k, m.get(k));
        }
        JsonArray push = new JsonArray();
        push.add(p);
        c.add("svcRes", m.get("svcRes"));
        c.add("pushRes", push);
        return c;
    }

    static Object pushSet(Req r) {
        JsonObject m = r.user();
        for (String k : PUSH) {
            if (r.get(k) != null) {
                m.addProperty(k, r.get(k));
            }
        }
        return ok();
    }

    static Object svcUseAgr(Req r) {
        agree(r.user(), r.need("svcuseagr"));
        return ok();
    }

    static Object byIpinCi(Req r) {
        JsonObject m = r.db.find("members", "ipin_ci", r.need("ipin_ci"));
        if (m == null) {
            throw new Fail(1, "가입된 회원 정보가 없습니다.");
        }
        boolean dormant = "Y".equals(s(m, "sleep_yn"));
        JsonObject c = numbers(dormant && !"2".equals(r.get("action_flag")) ? fail(19, "휴면 계정입니다.") : ok(), m);
        c.addProperty("mbr_id", s(m, "mbr_id"));
        c.addProperty("mbr_id_mask", Db.maskId(s(m, "mbr_id")));
        c.addProperty("hg_nm", s(m, "hg_nm"));
        c.addProperty("hg_nm_mask", Db.maskName(s(m, "hg_nm")));
        c.addProperty("sleep_yn", dormant ? "Y" : "N");
        return c;
    }

    static Object deviceId(Req r) {
        JsonObject m = r.user();
        if (!Objects.equals(s(m, "device_id"), r.get("device_id"))) {
            throw new Fail(9999, "다른 기기에서 로그인되었습니다.");
        }
        return ok();
    }
}
