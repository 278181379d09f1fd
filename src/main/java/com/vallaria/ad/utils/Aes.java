package com.vallaria.ad.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts request parameters for the app's servers. */
public class Aes {

    /**
     * AES/ECB/PKCS5 of the UTF-8 text under the key (its UTF-8 bytes cut or zero-padded to 16),
     * as Base64 without line breaks; null when the text is null or encryption fails.
     */
    public static String encode(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
