/*
 * Encrypts a string with a fixed RSA public key and returns the ciphertext as one line of Base64.
 * Any failure comes out as an IllegalStateException.
 */
package com.galronix.app.lib.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts passwords for the server with its RSA public key (the server holds the private key).
 */
public class RSAUtils {

    /**
     * A Base64 X.509 encoded public key, decoded on each call.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4/9txEiYyNp78q/6QwuyD9qO1IYgrk6QKpUl1eWOr8IGfuKCK7BLUMvVj494ak/lcDnGVHXQwdut7YCx++De6Xt+J9WNP4O3B/eNffaA84jYe1dWRXT3WsTXMr83E6XFBKwlu9pbvlxsbJ0/cVxV18T+RkrjyAkJjw7eyymVqQwIDAQAB";

    public static String RSAEncode(String plain) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            // PKCS#1 padding makes each result differ even for the same input, and an input longer
            // than the key allows makes doFinal fail.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The text is encoded as UTF-8 before encryption, and NO_WRAP keeps the Base64 result
            // on one line with no breaks.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every checked failure is wrapped, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
