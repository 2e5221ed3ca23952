/*
 * Holds the coupon code and redeem code for a redeem request; the fields have no getters.
 */
package com.ixvovo.carrefour.store.model;

/**
 * MyCoupon Redeem POST Body
 */
public class MyCouponRedeemBody {

    private String coupon_code;
    private String redeem_code;

    public MyCouponRedeemBody(String coupon_code, String redeem_code) {
        this.coupon_code = coupon_code;
        this.redeem_code = redeem_code;
    }

}
