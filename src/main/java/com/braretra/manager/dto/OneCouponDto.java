package com.braretra.manager.dto;

/**
 * Each field comment gives the source field name it maps to, then its meaning. The last four
 * fields carry no such mapping. Dates are strings, such as the yyyymmddhh24mi form of cpnUsedDate,
 * and they are not parsed here.
 */
public class OneCouponDto extends BaseDto {

	public boolean cpnIsNew = false;				// cpn_new_yn, New 표시 여부
	public String cpnSeq = "";					// cpn_svc_no, 원쿠폰서비스번호
	public String cpnNo = ""; 						// coupon_no, 원쿠폰번호
	public String cpnName = ""; 					// coupon_nm, 원쿠폰명
	public String cpnContent = "";					// coupon_desc, 혜택설명
	public String useCond = "";					// usel_cond, 사용조건	
	public String cpnUseStart = "";					// coupon_s_dt, 사용시작일
	public String cpnUseEnd = "";					// coupon_e_dt, 사용종료일
	public String cpnIssueDate = "";					// coupon_i_dt, 발행일자
	public boolean cpnUseYn = false;				// use_yn, 사용여부
	public String cpnCampTypCd = "";				// camp_typ_cd, 캠페인유형코드
	public String cpnCampTypNm = "";				// camp_typ_nm, 캠페인유형명
	public String cpnBrandCd = "";					// mcht_no, 브랜드코드
	public String cpnBrandName = "";				// brand_nm, 브랜드명
	public String cpnBrandBi = "";					// brand_bi_img3, 브랜드 PNG BI
	public String cpnUseBrand = "";		 			// coop_camt_scp_brand_no, 사용가능 브랜드
	public String cpnExcStore = "";			 		// coop_cxpt_scp_mcht_no, 제외된 단골점
	public String cpnUsedDate = "";					// coupon_u_dt, 사용일자 yyyymmddhh24mi
	public String cpnUsedStore = "";				// 사용가맹점
	public int brandCpnCnt = 0;						// 단일브랜드 쿠폰 수(2이면 twin)
	public String coopcoCd = "";					// 브랜드 회사정보 코드 (kfc, bp, pp)
	public String offYn = "";						// 브랜드 온/오프라인 정보(임의제정), Y : 온오프공통, On : 온라인, Off : 오프라인
	
	public String mchtNo = "";
	public String linkUrl = "";
	public String offMchtNo = "";
	public String useMsg = "";

	public OneCouponDto() {
		super();
	}

}
