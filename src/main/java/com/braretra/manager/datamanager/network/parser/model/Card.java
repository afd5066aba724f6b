package com.braretra.manager.datamanager.network.parser.model;

/**
 * 카드 정보를 담기위한 Model Class. </br> 카드 번호, 카드 타입 이름, 카드 URL 등을 담음.
 * 
 */
public class Card extends BaseBean {

	/**
	 * If instances are serialized, changing this id makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 7255239071071315122L;
	/**
	 * The full card number and the masked form are separate fields, so setting one never updates
	 * the other.
	 */
	private String crd_no = null; // 신용카드번호
	private String crd_no_mask = null; // 마스킹된 신용카드번호
	/**
	 * The code/name pairs (crd_cd/crd_typ_nm, crd_sts_cd/crd_sts_nm, crd_frm_cd/crd_frm_nm) are
	 * set independently, so nothing keeps a name matching its code.
	 */
	private String crd_cd = null; // 카드코드
	private String crd_typ_nm = null; // 신용카드명
	private String crd_sts_cd = null; // 카드상태코드
	private String crd_sts_nm = null; // 신용카드상태명
	/**
	 * The issue date is an unparsed string, and no format is checked here.
	 */
	private String issu_dy = null; // 발급일자
	private String crd_frm_cd = null; // 카드발급형태코드
	private String crd_frm_nm = null; // 신용카드발급형태명
	/**
	 * The flag is a raw string that callers compare themselves. Null means it was never set.
	 */
	private String vipYn = null; // VIP카드 여부
	private String crd_typ_url = null; // 신용카드퍼블이미지 URL

	/**
	 * @return crd_no 신용카드번호
	 */
	public String getCrd_no() {
		return crd_no;
	}

	/**
	 * @param crd_no
	 *            신용카드번호
	 */
	public void setCrd_no(String crd_no) {
		this.crd_no = crd_no;
	}

	/**
	 * @return crd_no_mask 마스킹된 신용카드번호
	 */
	public String getCrd_no_mask() {
		return crd_no_mask;
	}

	/**
	 * @param crd_no_mask
	 *            마스킹된 신용카드번호
	 */
	public void setCrd_no_mask(String crd_no_mask) {
		this.crd_no_mask = crd_no_mask;
	}

	/**
	 * @return crd_cd 카드코드
	 */
	public String getCrd_cd() {
		return crd_cd;
	}

	/**
	 * @param crd_cd
	 *            카드코드
	 */
	public void setCrd_cd(String crd_cd) {
		this.crd_cd = crd_cd;
	}

	/**
	 * @return crd_typ_nm 신용카드명
	 */
	public String getCrd_typ_nm() {
		return crd_typ_nm;
	}

	/**
	 * @param crd_typ_nm
	 *            신용카드명
	 */
	public void setCrd_typ_nm(String crd_typ_nm) {
		this.crd_typ_nm = crd_typ_nm;
	}

	/**
	 * @return crd_sts_cd 카드상태코드
	 */
	public String getCrd_sts_cd() {
		return crd_sts_cd;
	}

	/**
	 * @param crd_sts_cd
	 *            카드상태코드
	 */
	public void setCrd_sts_cd(String crd_sts_cd) {
		this.crd_sts_cd = crd_sts_cd;
	}

	/**
	 * @return crd_sts_nm 신용카드상태명
	 */
	public String getCrd_sts_nm() {
		return crd_sts_nm;
	}

	/**
	 * @param crd_sts_nm
	 *            신용카드상태명
	 */
	public void setCrd_sts_nm(String crd_sts_nm) {
		this.crd_sts_nm = crd_sts_nm;
	}

	/**
	 * @return issu_dy 발급일자
	 */
	public String getIssu_dy() {
		return issu_dy;
	}

	/**
	 * @param issu_dy
	 *            발급일자
	 */
	public void setIssu_dy(String issu_dy) {
		this.issu_dy = issu_dy;
	}

	/**
	 * @return crd_frm_cd 카드발급형태코드
	 */
	public String getCrd_frm_cd() {
		return crd_frm_cd;
	}

	/**
	 * @param crd_frm_cd
	 *            카드발급형태코드
	 */
	public void setCrd_frm_cd(String crd_frm_cd) {
		this.crd_frm_cd = crd_frm_cd;
	}

	/**
	 * @return crd_frm_nm 신용카드발급형태명
	 */
	public String getCrd_frm_nm() {
		return crd_frm_nm;
	}

	/**
	 * @param crd_frm_nm
	 *            신용카드발급형태명
	 */
	public void setCrd_frm_nm(String crd_frm_nm) {
		this.crd_frm_nm = crd_frm_nm;
	}

	/**
	 * @return vipYn VIP카드 여부
	 */
	public String getVipYn() {
		return vipYn;
	}

	/**
	 * @param vipYn
	 *            VIP카드 여부
	 */
	public void setVipYn(String vipYn) {
		this.vipYn = vipYn;
	}

	/**
	 * @return crd_typ_url 신용카드퍼블이미지 URL
	 */
	public String getCrd_typ_url() {
		return crd_typ_url;
	}

	/**
	 * @param crd_typ_url
	 *            신용카드퍼블이미지 URL
	 */
	public void setCrd_typ_url(String crd_typ_url) {
		this.crd_typ_url = crd_typ_url;
	}
}
