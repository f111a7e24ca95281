/*
 * Computes an HMAC-SHA1 signature over a string with a string key and returns it as text.
 */
package com.ixtenix.talkingfriends.billing.impl;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSHA1Encryption {

    /**
     * The HMAC-SHA1 of data under key, both UTF-8, as lowercase hex.
     */
    public static String HmacSHA1Encrypt(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // Both key and data are encoded as UTF-8, so non-ASCII text gives the same bytes on
            // every platform; a null key or data throws before any hashing.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                // Two lowercase hex digits per byte, so the 20-byte MAC gives 40 characters and
                // byte 0x0A gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // Checked crypto failures become an unchecked exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
