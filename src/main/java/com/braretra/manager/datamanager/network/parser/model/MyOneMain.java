/*
 * Holds home summary figures as Strings: purchase amount and counts, a point balance, coupon,
 * stamp, event, brand, store and card counts, and a level. The first three fields and their
 * accessor names repeat MyOneMainDealbyYear, so code can read those values from either type the
 * same way. Accessors are camelCase, apart from those for crd_cnt, and nothing here parses or
 * checks the numbers.
 */
package com.braretra.manager.datamanager.network.parser.model;

/**
 * (메인) 상단 홈 정보
 */
public class MyOneMain extends BaseBean {

	/**
	 * An amount kept as text, so summing or formatting it needs a parse that handles null and
	 * non-numeric input.
	 */
	private String now_purc_amt = null; // 현재 구매금액
	private String now_purc_cnt = null; // 현재 구매건수
	private String now_brnd_cnt = null; // 현재 구매브랜드 개수
	/**
	 * Same value as MemberCertificate's avl_pnt, but reached here through getAvlPnt rather than
	 * getAvl_pnt.
	 */
	private String avl_pnt = null; // 잔여식스포인트
	private String cpn_cnt = null; // 쿠폰개수
	private String stmp_cnt = null; // 스탬프 개수

	private String onester_lvl = null; // 온에스터레벨

	private String evt_cnt = null; // 이벤트 개수
	private String brnd_cnt = null; // 사용 브랜드 개수

	/**
	 * Only the combined count is held; its parts are not stored separately.
	 */
	private String mcht_cnt = null; // 이용매장 : 매장+클럽 개수
	private String crd_cnt = null; // 회원의 카드정보 갯수

	public String getNowPurcAmt() {
		return now_purc_amt;
	}

	public void setNowPurcAmt(String now_purc_amt) {
		this.now_purc_amt = now_purc_amt;
	}

	public String getNowPurcCnt() {
		return now_purc_cnt;
	}

	public void setNowPurcCnt(String now_purc_cnt) {
		this.now_purc_cnt = now_purc_cnt;
	}

	public String getNowBrndCnt() {
		return now_brnd_cnt;
	}

	public void setNowBrndCnt(String now_brnd_cnt) {
		this.now_brnd_cnt = now_brnd_cnt;
	}

	public String getAvlPnt() {
		return avl_pnt;
	}

	public void setAvlPnt(String avl_pnt) {
		this.avl_pnt = avl_pnt;
	}

	public String getCpnCnt() {
		return cpn_cnt;
	}

	public void setCpnCnt(String cpn_cnt) {
		this.cpn_cnt = cpn_cnt;
	}

	public String getStmpCnt() {
		return stmp_cnt;
	}

	public void setStmpCnt(String stmp_cnt) {
		this.stmp_cnt = stmp_cnt;
	}

	public String getOnesterLvl() {
		return onester_lvl;
	}

	public void setOnesterLvl(String onester_lvl) {
		this.onester_lvl = onester_lvl;
	}

	public String getEvtCnt() {
		return evt_cnt;
	}

	public void setEvtCnt(String evt_cnt) {
		this.evt_cnt = evt_cnt;
	}

	public String getBrndCnt() {
		return brnd_cnt;
	}

	public void setBrndCnt(String brnd_cnt) {
		this.brnd_cnt = brnd_cnt;
	}

	public String getMchtCnt() {
		return mcht_cnt;
	}

	public void setMchtCnt(String mcht_cnt) {
		this.mcht_cnt = mcht_cnt;
	}

	/**
	 * The only accessor pair in this class that keeps its field's underscore spelling.
	 */
	public String getCrd_cnt() {
		return crd_cnt;
	}

	public void setCrd_cnt(String crd_cnt) {
		this.crd_cnt = crd_cnt;
	}
}
