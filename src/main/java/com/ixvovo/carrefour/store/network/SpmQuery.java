/*
 * Declares the Retrofit contract for four JSON POST endpoints: coupon redeem and restore, and shop
 * login and logout. Each method sends its body object as the request body and blocks until it
 * returns the parsed response, which is why Spm_API runs these calls inside RoboSpice requests.
 */
package com.ixvovo.carrefour.store.network;

import com.ixvovo.carrefour.store.model.MyCouponRedeemBody;
import com.ixvovo.carrefour.store.model.MyCouponRedeemResponse;
import com.ixvovo.carrefour.store.model.MyCouponRestoreBody;
import com.ixvovo.carrefour.store.model.MyCouponRestoreResponse;
import com.ixvovo.carrefour.store.model.ShopLoginBody;
import com.ixvovo.carrefour.store.model.ShopLoginResponse;
import com.ixvovo.carrefour.store.model.ShopLogoutBody;
import com.ixvovo.carrefour.store.model.ShopLogoutResponse;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Paths are relative to the server URL that SpmService supplies.
 */
public interface SpmQuery {
    @POST("/my_coupon/redeem")
    public MyCouponRedeemResponse myCouponRedeem(@Body MyCouponRedeemBody body);

    @POST("/my_coupon/restore")
    public MyCouponRestoreResponse myCouponRestore(@Body MyCouponRestoreBody body);

    @POST("/shop/logout")
    public ShopLogoutResponse shopLogout(@Body ShopLogoutBody body);

    @POST("/shop/login")
    public ShopLoginResponse shopLogin(@Body ShopLoginBody body);

}
