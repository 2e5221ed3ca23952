/*
 * Redeem reply with nothing beyond the error and alert state of SpmResponse.
 */
package com.ixvovo.carrefour.store.model;

public class MyCouponRedeemResponse extends SpmResponse {
}
