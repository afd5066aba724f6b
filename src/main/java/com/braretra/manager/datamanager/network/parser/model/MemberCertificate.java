/*
 * Holds one member's account, contact, card, point, coupon, login-state and consent values as
 * mutable fields, each reached through a plain getter and setter with no validation or conversion.
 * Counts, balances, dates and yes/no flags all stay as the raw text that was stored, so callers
 * parse them and must expect null. Several values exist in plain and masked or encrypted pairs,
 * such as member number, ID, name, phone and e-mail. These pairs are independent fields, and
 * nothing here keeps them in step.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * 통합회원 인증 회원정보
 */
public class MemberCertificate extends BaseBean {

	/**
	 * When instances are serialized, this fixed value is written with them, and changing it makes
	 * data written under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 248024320719471323L;

	/**
	 * Every field starts as null, so to a caller a value that was never set looks the same as one
	 * that arrived empty-handed.
	 */
	private String mbr_sts_cd = null;
	private String mbr_lvl_cd = null;
	private String mbr_id = null;
	private String mbr_id_mask = null;
	private String mbr_no = null;
	/**
	 * Setting mbr_no never updates mbr_no_enc or the reverse; a caller that changes one form and
	 * relies on both has to set both.
	 */
	private String mbr_no_enc = null;
	private String hg_nm = null;
	private String hg_nm_mask = null;
	private String sex_fg = null;
	private String birth_dy = null;
	private String mob_no = null;
	private String mob_no_mask = null;
	private String email = null;
	private String email_mask = null;
	/**
	 * Returned exactly as stored; neither accessor hashes, trims or otherwise transforms it.
	 */
	private String pwd = null; // 비밀번호
	private String pwd_chag_yn = null; // 패스워드 변경 페이지 이동 여부
	/**
	 * easyPassYn, pwd_typ and crdPwdYn are three separate fields with separate setters, so
	 * updating one leaves the others as they were.
	 */
	private String easyPassYn = null; // simple_pwd_flag
	/**
	 * Kept as a String, so any arithmetic on the balance needs a parse that copes with null and
	 * non-numeric text.
	 */
	private String avl_pnt = null; // 사용가능 식스포인트
	private String pnt_upd_date = null; // 식스포인트 갱신 날짜
	private String crypto_key = null; // 암호화 키
	private String card_no = null; // 카드번호
	private String card_yn = null; // 카드보유여부
	private String card_typ = null; // 카드종류

	/**
	 * Its accessors are getSsoq and setSsoq, not names built from the field, so searching for the
	 * field name will not turn up its getter or setter.
	 */
	private String cjssoq = null; // SSO 토큰
	private String cpn_cnt = null; // 쿠폰갯수
	private String stmp_cnt = null; // 제휴사 스탬프 카드 갯수
	private String onester_lvl = null; // 온에스터레벨

	/**
	 * A count held as text, so comparing it with a limit needs a numeric parse first: as strings,
	 * "10".compareTo("9") is negative, which would rank 10 below 9.
	 */
	private String login_fail_count = null;
	/**
	 * captchaAuthUrl, captchaAuthYn and captchaAuth are set independently; nothing here requires
	 * the input value to be present when the flag is set.
	 */
	private String captchaAuthUrl = null; // 캡챠인증url
	private String captchaAuthYn = null; // 캡챠인증여부
	private String captchaAuth = null; // 캡챠입력값
	private String pwd_typ = null; // 비밀번호 타잎(간편비밀번호타입)
	private String push_rcv_yn = null; // 푸시 수신여부
	private String loc_push_yn = null;

	/**
	 * Null until setSvcRes runs, so callers must check for null before iterating.
	 */
	private ArrayList<ServiceTerms> svcRes = null; // 서비스 약관정보
	private String crdPwdYn = null; // 간편비밀번호 설정 여부
	/**
	 * The list is stored by reference, and getBrandList returns that same object, so changes made
	 * through either the setter's argument or the returned list are seen by every holder.
	 */
	private ArrayList<Brand> brandList = null;

	public String getMbr_sts_cd() {
		return mbr_sts_cd;
	}

	public void setMbr_sts_cd(String mbr_sts_cd) {
		this.mbr_sts_cd = mbr_sts_cd;
	}

	public String getMbr_lvl_cd() {
		return mbr_lvl_cd;
	}

	public void setMbr_lvl_cd(String mbr_lvl_cd) {
		this.mbr_lvl_cd = mbr_lvl_cd;
	}

	public String getMbr_no() {
		return mbr_no;
	}

	public void setMbr_no(String mbr_no) {
		this.mbr_no = mbr_no;
	}

	public String getHg_nm() {
		return hg_nm;
	}

	public void setHg_nm(String hg_nm) {
		this.hg_nm = hg_nm;
	}

	public String getSex_fg() {
		return sex_fg;
	}

	public void setSex_fg(String sex_fg) {
		this.sex_fg = sex_fg;
	}

	public String getCrypto_key() {
		return crypto_key;
	}

	public void setCrypto_key(String crypto_key) {
		this.crypto_key = crypto_key;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getCpn_cnt() {
		return cpn_cnt;
	}

	public void setCpn_cnt(String cpn_cnt) {
		this.cpn_cnt = cpn_cnt;
	}

	public String getStmp_cnt() {
		return stmp_cnt;
	}

	public void setStmp_cnt(String stmp_cnt) {
		this.stmp_cnt = stmp_cnt;
	}

	public String getOnester_lvl() {
		return onester_lvl;
	}

	public void setOnester_lvl(String onester_lvl) {
		this.onester_lvl = onester_lvl;
	}

	public ArrayList<Brand> getBrandList() {
		return brandList;
	}

	public void setBrandList(ArrayList<Brand> brandList) {
		this.brandList = brandList;
	}

	/**
	 * Reads the cjssoq field.
	 */
	public String getSsoq() {
		return cjssoq;
	}

	public void setSsoq(String cjssoq) {
		this.cjssoq = cjssoq;
	}

	public String getBirth_dy() {
		return birth_dy;
	}

	public void setBirth_dy(String birth_dy) {
		this.birth_dy = birth_dy;
	}

	public String getMob_no() {
		return mob_no;
	}

	public void setMob_no(String mob_no) {
		this.mob_no = mob_no;
	}

	public String getMob_no_mask() {
		return mob_no_mask;
	}

	public void setMob_no_mask(String mob_no_mask) {
		this.mob_no_mask = mob_no_mask;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail_mask() {
		return email_mask;
	}

	public void setEmail_mask(String email_mask) {
		this.email_mask = email_mask;
	}

	public String getPwd_chag_yn() {
		return pwd_chag_yn;
	}

	public void setPwd_chag_yn(String pwd_chag_yn) {
		this.pwd_chag_yn = pwd_chag_yn;
	}

	public String getAvl_pnt() {
		return avl_pnt;
	}

	public void setAvl_pnt(String avl_pnt) {
		this.avl_pnt = avl_pnt;
	}

	public String getPnt_upd_date() {
		return pnt_upd_date;
	}

	public void setPnt_upd_date(String pnt_upd_date) {
		this.pnt_upd_date = pnt_upd_date;
	}

	public String getCard_yn() {
		return card_yn;
	}

	public void setCard_yn(String card_yn) {
		this.card_yn = card_yn;
	}

	public String getLogin_fail_count() {
		return login_fail_count;
	}

	public void setLogin_fail_count(String login_fail_count) {
		this.login_fail_count = login_fail_count;
	}

	public String getCaptchaAuthUrl() {
		return captchaAuthUrl;
	}

	public void setCaptchaAuthUrl(String captchaAuthUrl) {
		this.captchaAuthUrl = captchaAuthUrl;
	}

	public String getCaptchaAuthYn() {
		return captchaAuthYn;
	}

	public void setCaptchaAuthYn(String captchaAuthYn) {
		this.captchaAuthYn = captchaAuthYn;
	}

	public String getCaptchaAuth() {
		return captchaAuth;
	}

	public void setCaptchaAuth(String captchaAuth) {
		this.captchaAuth = captchaAuth;
	}

	public String getPwd_typ() {
		return pwd_typ;
	}

	public void setPwd_typ(String pwd_typ) {
		this.pwd_typ = pwd_typ;
	}

	public String getMbr_id() {
		return mbr_id;
	}

	public void setMbr_id(String mbr_id) {
		this.mbr_id = mbr_id;
	}

	public String getPush_rcv_yn() {
		return push_rcv_yn;
	}

	public void setPush_rcv_yn(String push_rcv_yn) {
		this.push_rcv_yn = push_rcv_yn;
	}

	/**
	 * Returns the stored list object itself, not a copy, so adding to or removing from it changes
	 * this bean's contents.
	 */
	public ArrayList<ServiceTerms> getSvcRes() {
		return svcRes;
	}

	public void setSvcRes(ArrayList<ServiceTerms> svcRes) {
		this.svcRes = svcRes;
	}

	public String getLoc_push_yn() {
		return loc_push_yn;
	}

	public void setLoc_push_yn(String loc_push_yn) {
		this.loc_push_yn = loc_push_yn;
	}

	/**
	 * @return the pwd
	 */
	public String getPwd() {
		return pwd;
	}

	/**
	 * @param pwd
	 *            the pwd to set
	 */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * @return the easyPassYn
	 */
	public String getEasyPassYn() {
		return easyPassYn;
	}

	/**
	 * @param easyPassYn
	 *            the easyPassYn to set
	 */
	public void setEasyPassYn(String easyPassYn) {
		this.easyPassYn = easyPassYn;
	}

	public String getCrdPwdYn() {
		return crdPwdYn;
	}

	public void setCrdPwdYn(String crdPwdYn) {
		this.crdPwdYn = crdPwdYn;
	}

	/**
	 * @return the mbr_no_enc
	 */
	public String getMbr_no_enc() {
		return mbr_no_enc;
	}

	/**
	 * @param mbr_no_enc
	 *            the mbr_no_enc to set
	 */
	public void setMbr_no_enc(String mbr_no_enc) {
		this.mbr_no_enc = mbr_no_enc;
	}

	/**
	 * @return the mbr_id_mask
	 */
	public String getMbr_id_mask() {
		return mbr_id_mask;
	}

	/**
	 * @param mbr_id_mask
	 *            the mbr_id_mask to set
	 */
	public void setMbr_id_mask(String mbr_id_mask) {
		this.mbr_id_mask = mbr_id_mask;
	}

	/**
	 * @return the hg_nm_mask
	 */
	public String getHg_nm_mask() {
		return hg_nm_mask;
	}

	/**
	 * @param hg_nm_mask
	 *            the hg_nm_mask to set
	 */
	public void setHg_nm_mask(String hg_nm_mask) {
		this.hg_nm_mask = hg_nm_mask;
	}

	/**
	 * @return the card_typ
	 */
	public String getCard_typ() {
		return card_typ;
	}

	/**
	 * @param card_typ
	 *            the card_typ to set
	 */
	public void setCard_typ(String card_typ) {
		this.card_typ = card_typ;
	}
}
