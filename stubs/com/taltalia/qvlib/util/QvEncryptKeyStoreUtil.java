// Stand-in for the maker's local AES helper (QvEncryptKeyStoreUtil). One random AES key per
// install, kept in the app's private preferences; encodeWithAes is deterministic (AES/ECB) and its
// output is URL-safe Base64 without padding, so it can be used as a preference key or file name.
package com.taltalia.qvlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.taltalia.qvlib.base.QvBaseApp;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class QvEncryptKeyStoreUtil {
    private static final String PREFS = "qv_key_store";
    private static final String KEY = "aes_key";
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    private static String key;

    public static synchronized void initKeyStore() {
        if (key != null) return;
        SharedPreferences sp = QvBaseApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        key = sp.getString(KEY, null);
        if (key == null) {
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            key = Base64.encodeToString(raw, FLAGS);
            sp.edit().putString(KEY, key).apply();
        }
    }

    /** The install's AES key, as URL-safe Base64 of its 16 bytes. */
    public static String get() {
        initKeyStore();
        return key;
    }

    public static String encodeWithAes(String text) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, FLAGS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text, or "" for empty or undecodable input. */
    public static String decodeWithAes(String text) {
        if (text == null || text.isEmpty()) return "";
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, FLAGS)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.decode(get(), FLAGS), "AES"));
        return cipher;
    }
}
