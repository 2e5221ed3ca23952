/*
 * Account and password pair sent by LoginActivity; the password arrives already hashed and
 * encoded.
 */
package com.ixvovo.carrefour.store.model;

/**
 * ShopLoginBody
 */
public class ShopLoginBody {

    private String account;
    private String password;

    public ShopLoginBody(String account, String password) {
        this.account = account;
        this.password = password;
    }

}
