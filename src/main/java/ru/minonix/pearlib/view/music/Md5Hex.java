package ru.minonix.pearlib.view.music;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as hex strings. */
public final class Md5Hex {

    private static final char[] HEX_DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    private Md5Hex() { }

    /** MD5 of the string's bytes in the default charset, as lowercase hex; null if MD5 is unavailable. */
    public static String md5Hex(String resourceName) {
        String hash = null;
        try {
            // Uses the platform default charset, so non-ASCII input can hash differently across
            // platforms.
            byte[] bytes = resourceName.getBytes();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            hash = toHex(md5.digest(bytes)).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

    /** Uppercase hex of the MD5 digest of {@code data}. */
    public static String md5Hex(byte[] data) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Unlike the String overload, a missing MD5 throws here instead of returning null.
            throw new RuntimeException("Error initializing MD5", e);
        }
        digest.update(data);
        return toHex(digest.digest());
    }

    private static String toHex(byte[] in) {
        char[] hex = new char[in.length * 2];
        for (int i = 0; i < in.length; i++) {
            // Masking keeps negative bytes in 0..255; 0xAB gives high 10 and low 11, written "AB".
            int high = (in[i] & 0xff) / 16;
            int low = (in[i] & 0xff) % 16;
            hex[2 * i] = HEX_DIGITS[high];
            hex[(2 * i) + 1] = HEX_DIGITS[low];
        }
        return new String(hex);
    }
}
