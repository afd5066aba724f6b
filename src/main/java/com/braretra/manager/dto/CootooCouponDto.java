/*
 * Describes one cootoo coupon product: product, coupon and goods ids, two image URLs, full and
 * short names, market and sale price, expiry date and price display type.
 */
package com.braretra.manager.dto;

public class CootooCouponDto extends BaseDto {

    public String productSeq = "";
    public String productDate = "";
    public String productId = "";
    public String couponId = "";
    public String goodsId = "";
    public String listBigImgUrl = "";
    public String listImgUrl = "";
    public String goodsName = "";
    public String goodsNameDispShort = "";
    public String goodsPriceMarket = "";
    public String goodsPrice = "";
    public String limitDate = "";
    public String priceDispType = "";
}
