/*
 * Pairs a total count with a list of cootoo coupons.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class CootooCouponListDto extends BaseDto {

    public int totalCount = 0;
    private ArrayList<CootooCouponDto> cootooCouponList = null;

    /**
     * Creates the list on first call so callers always receive one; setting null makes the next
     * call build a fresh empty list.
     */
    public ArrayList<CootooCouponDto> getCootooCouponList() {
        if (cootooCouponList == null) {
            cootooCouponList = new ArrayList<CootooCouponDto>();
        }

        return cootooCouponList;
    }

    public void setCootooCouponList(ArrayList<CootooCouponDto> value) {
        cootooCouponList = value;
    }
}
