package com.ixvovo.carrefour.store.model;

/**
 * ShopLogout POST BODY.
 */
public class ShopLogoutBody {
}
