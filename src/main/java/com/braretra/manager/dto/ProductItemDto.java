package com.braretra.manager.dto;

/**
 * Prices and the discount rate are kept as strings, so callers must parse them before any
 * arithmetic.
 */
public class ProductItemDto extends BaseDto {
	/* 상품번호 */
	public String productId = "";
	/* 상품명 */
	public String productName = "";
	/* 단축상품명 */
	public String productShortName = "";
	/* 상품 원가격 */
	public String productPrice = "";
	/* 판매 가격 */
	public String productSalePrice = "";
	/* 할인율 */
	public String productDiscountRate = "";
	/* 상품 이미지 URL */
	public String productImageUrl = "";
	/* 할인 유무  */
	public boolean isShowDcPrice = false;
	
	public ProductItemDto() {
		super();
	}
}
