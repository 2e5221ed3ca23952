package com.ixvovo.carrefour.store.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncrypt {

    /** The same 16-byte key and IV as the strings key_aes and iv_aes, shared with the server. */
    private static final byte[] KEY = "Spm4Shop2Redeem!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "ivForSpmCoupons1".getBytes(StandardCharsets.UTF_8);

    /**
     * AES/CBC/PKCS5Padding of data with the given IV and key.
     */
    public static byte[] encryptAES(byte[] iv, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 (with line breaks) of the text encrypted with this class's key and IV.
     */
    public static String encode(String text) {
        return Base64.encodeToString(encryptAES(IV, KEY, text.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }
}
