package com.braretra.manager.datamanager.network.parser.model;

/**
 * Holds a single MyOneCoupon, and the getter returns the same instance that was set. It is null
 * until setMyOneCoupon runs.
 */
public class MyShoppingCouponDetail extends BaseBean {
    /**
     * 쿠폰 상세 정보
     */
    private MyOneCoupon myOneCoupon = null;

    /**
     * 쿠폰 상세 정보
     * 
     * @return MyOneCoupon
     */
    public MyOneCoupon getMyOneCoupon() {
        return myOneCoupon;
    }

    /**
     * 쿠폰 상세 정보
     * 
     * @param myOneCoupon
     *            myOneCoupon
     */
    public void setMyOneCoupon(MyOneCoupon myOneCoupon) {
        this.myOneCoupon = myOneCoupon;
    }

}
