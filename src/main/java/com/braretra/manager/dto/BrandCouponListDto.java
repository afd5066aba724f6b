/*
 * Pairs a total count with a list of brand coupons.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class BrandCouponListDto extends BaseDto {

    public int totalCount = 0;
    private ArrayList<BrandCouponDto> brandCouponList = null;

    /**
     * Builds an empty list on first use, so callers always receive a list they can add to.
     */
    public ArrayList<BrandCouponDto> getBrandCouponList() {
        if (brandCouponList == null) {
            brandCouponList = new ArrayList<BrandCouponDto>();
        }

        return brandCouponList;
    }

    public void setBrandCouponList(ArrayList<BrandCouponDto> value) {
        brandCouponList = value;
    }
}
