package com.braretra.manager.dto;

/**
 * Address search request; findType starts as "10" and the other fields stay empty until set.
 */
public class SendFindRoadAddrDto extends BaseDto {
	
	/* 검색 구분 */
	public String findType = "10";
	/* 시도명 */
	public String sidoNm = "";
	/* 시군구명 */
	public String gugunNm = "";
	/* 도로명 or 건물명 */
	public String roadOrBldNm = "";
	/* 건물번호 */
    public String bldNo = "";
	
	public SendFindRoadAddrDto() {
		super();
	}
}
