package com.braretra.manager.dto;

/**
 * The values are strings, so callers parse them before doing any arithmetic.
 */
public class MyOneMainDealbyYearDto extends BaseDto {

    public String nowPurchaseAmount = ""; // 기간내 구매금액(첫째자리 반올림)
    public String nowPurchaseCount = ""; // 기간내 구매건수(첫째자리 반올림)
    public String nowBrandCount = ""; //기간내 구매 브랜드 건수 (첫째자리 반올림)

    public MyOneMainDealbyYearDto () {
        super();
    }
}
