package com.braretra.manager.dto;

/**
 * Counts and amounts arrive as strings and must be parsed before any numeric comparison. The
 * display thresholds in the field comments are not enforced in this class. The default "" is not a
 * number.
 */
public class MyOneMainDto extends BaseDto {

	public String purchaseAmount = ""; 		// 누적 구매금액(첫째자리 반올림)
	public String purchaseCount = ""; 		// 구매 건수(첫째자리 반올림)
	public String purchaseBrand = ""; 		// 구매 브랜드 건수(첫째자리 반올림)
	public String availablePoint = ""; 		// 보유 포인트 (원단위 반올림)
	public String couponCount = ""; 		// 원쿠폰 개수 (2자리 이상(10개 이상)일 경우만 표시)
	public String stampCount = ""; 			// 원스탬프 개수 (2자리 이상(10개 이상)일 경우만 표시)
	public String onesterLevel = ""; 		// 원스터 레벨
	public String entryEventCount = ""; 	// 응모 이벤트 개수 (1자리 이상(N)일 경우만 표시)
	public String favoriteBrandCount = ""; 	// 관심 브랜드 개수 (2자리 이상(10개 이상)일 경우만 표시)
	public String favoriteStoreCount = ""; 	// 관심 단골점 개수(2자리 이상(10개 이상)일 경우만 표시)
	public String notiCount = ""; 			// 혜택 알림 개수(2자리 이상(10개 이상)일 경우만 표시)
	public String notiUnreadCount = ""; 	// 혜택 안 읽은 알림 개수
	public String cardCount = ""; 			// 보유 카드 개수 (aif)

	public MyOneMainDto() {
		super();
	}

}
