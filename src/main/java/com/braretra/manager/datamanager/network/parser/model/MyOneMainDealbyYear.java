/*
 * Holds three per-year purchase figures as Strings. MyOneMainDealbyYearParser builds it with Gson,
 * which fills fields by name, so the field names must match the JSON keys exactly.
 */
package com.braretra.manager.datamanager.network.parser.model;

/**
 * 연별 현재 구매 총금액,구매횟수,구매한 브랜드개수 
 * 
 * 
 */
public class MyOneMainDealbyYear extends BaseBean {

	/**
	 * Renaming any of these fields without a naming annotation leaves it null after parsing,
	 * because Gson skips keys it cannot match.
	 */
	private String now_purc_amt = null; // 현재 구매금액
	private String now_purc_cnt = null; // 현재 구매건수
	private String now_brnd_cnt = null; // 현재 구매브랜드 개수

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

}
