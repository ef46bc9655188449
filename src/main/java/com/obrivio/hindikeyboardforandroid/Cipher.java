package com.obrivio.hindikeyboardforandroid;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes backup text so that the file is not readable as the plain lists: the UTF-8 bytes are
 * XORed with a running key and written as Base64. decode(encode(s)) gives s back.
 */
public class Cipher {

    private static byte[] mix(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++)
            bytes[i] ^= (byte) (0x5A + i * 31);
        return bytes;
    }

    public static String encode(String text) {
        return Base64.encodeToString(mix(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(mix(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
