/*
 * Describes one push message plus the target fields used to navigate from it. makeParamsMap copies
 * those eight target fields into a DeepLinkInfoDto under fixed snake_case keys.
 */
package com.braretra.manager.dto;

public class PushItemDto extends BaseDto {
	/* 시퀀스 ID */
	public String id = "";
	/* 타입 */
    public String type = "";
	/* 푸시 제목 */
	public String title = "";
	/* 푸시 내용 */
    public String content = "";
	/* 푸시 날짜 */
	public String date  = "";
	/* 메뉴 ID */
	public String menuId = "";
	
	/* 이동시 메뉴 참조 */
	public String eventType = "";
	public String webUrl = ""; // 웹 URL
	public String townSeq = "";
	public String coopcoCd = "";
	public String mchtNo = "";
	public String brndCd = "";
	public String evtSeq = "";
	public String cpnCd = "";
	
	public boolean isConfirm = false;	/* 확인 여부 */

	public PushItemDto() {
		super();
	}

	/**
	 * Builds a new DeepLinkInfoDto on each call and sets all eight keys, so fields never filled in
	 * are passed to setParam as their default empty strings rather than left out.
	 */
	public DeepLinkInfoDto makeParamsMap() {
		DeepLinkInfoDto dto = new DeepLinkInfoDto();
		dto.setParam("web_url", this.webUrl);
		dto.setParam("evt_type", this.eventType);
		dto.setParam("town_seq", this.townSeq);
		dto.setParam("coopco_cd", this.coopcoCd);
		dto.setParam("mcht_no", this.mchtNo);
		dto.setParam("brnd_cd", this.brndCd);
		dto.setParam("evt_seq", this.evtSeq);
		dto.setParam("cpn_cd", this.cpnCd);
		return dto;
	}
}
