/*
 * Static Base64 helpers over android.util.Base64. decode reads the default alphabet and rewraps a
 * malformed-input IllegalArgumentException as LicenseException. encode writes one line with no
 * line breaks.
 */
package ru.minonix.pear.licensing.error;

import android.util.Base64;

/**
 * Base64 for the licensing code.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static byte[] decode(String s) throws LicenseException {
        try {
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new LicenseException(e.getMessage());
        }
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
