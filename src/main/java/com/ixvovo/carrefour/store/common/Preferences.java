package com.ixvovo.carrefour.store.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixvovo.carrefour.store.model.ShopInfo;

import java.util.UUID;

/**
 * The login state, the shop's info and the authorization token, kept in SharedPreferences.
 */
public class Preferences {

    private static final String NAME = "spm_preferences";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_SHOP_INFO = "shop_info";
    private static final String KEY_AUTHORIZATION = "authorization";
    private static final String KEY_DEVICE_ID = "device_id";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setLogin(Context context) {
        get(context).edit().putBoolean(KEY_LOGIN, true).apply();
    }

    /**
     * Clears the login flag, the shop info and the authorization. The device id stays.
     */
    public static void setLogout(Context context) {
        get(context).edit().remove(KEY_LOGIN).remove(KEY_SHOP_INFO).remove(KEY_AUTHORIZATION).apply();
    }

    public static void setShopInfo(Context context, ShopInfo shopInfo) {
        get(context).edit().putString(KEY_SHOP_INFO, new Gson().toJson(shopInfo)).apply();
    }

    /**
     * An empty ShopInfo when none is stored.
     */
    public static ShopInfo getShopInfo(Context context) {
        String json = get(context).getString(KEY_SHOP_INFO, null);
        return json != null ? new Gson().fromJson(json, ShopInfo.class) : new ShopInfo();
    }

    public static void setAuthorization(Context context, String authorization) {
        get(context).edit().putString(KEY_AUTHORIZATION, authorization).apply();
    }

    public static String getAuthorization(Context context) {
        return get(context).getString(KEY_AUTHORIZATION, "");
    }

    /**
     * A random UUID made on the first call and kept from then on.
     */
    public static String getDeviceId(Context context) {
        String deviceId = get(context).getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            get(context).edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
