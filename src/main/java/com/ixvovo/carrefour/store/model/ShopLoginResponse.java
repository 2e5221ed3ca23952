/*
 * Login reply carrying shop details and an authorization value; neither accessor returns null, and
 * they fall back to an empty ShopInfo or an empty string.
 */
package com.ixvovo.carrefour.store.model;

public class ShopLoginResponse extends SpmResponse {

    private ShopInfo shop_info;
    private String authorization;

    // accessor
    public ShopInfo getShopInfo() {
        return shop_info != null ? shop_info : new ShopInfo();
    }

    public String getAuthorization() {
        return authorization != null ? authorization : "";
    }
}
