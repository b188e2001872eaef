package ru.minonix.pearlib.view.util;

public class PitchUtils {
    /**
     * MIDI code 69 is A4 at 440 Hz.
     */
    public static final int A4_CODE = 69;
    public static final int A4_PITCH = 440;

    /**
     * Calculation of pitch of sound by given note code
     * One octave equals 12 note codes
     * <p/>
     * So to calculate pitch we need to divide difference of {@code code} and A4_CODE
     * by 12 and then use it as power of 2 and multiple with middle A pitch
     * <p/>
     * For example, to calculate pitch of E4 note which have 64 corresponding code we get:
     * A4_PITCH * (2 ^ ((64 - A4_CODE) / 12)) =~ 329.63 Hz
     *
     * @param code note code (e.g. 60 for middle C)
     * @return calculated pitch
     */
    public static double calculatePitchByCode(int code) {
        // 12.0 keeps the exponent fractional. With integer division, (64 - 69) / 12 would be 0 and
        // E4 would come out as 440 Hz.
        return A4_PITCH * Math.pow(2, (code - A4_CODE) / 12.0);
    }

    /**
     * Calculate code by frequency (pitch)
     *
     * This is reverse {@link PitchUtils#calculatePitchByCode} method:
     *  12 * log root 2 of (f / A4_PITCH) = (C - A4_CODE)
     *
     * From this:
     *  C = A4_CODE + 12 * log root 2 of (f / A4_PITCH)
     *
     * map root 2 of X to ln X by this formula:
     *  log root 2 of X = (ln X) / (ln 2).
     * and then X will be equal to (f / A4_PITCH):
     *  log root 2 of (f / A4_PITCH) = (ln (f / A4_PITCH)) / (ln 2).
     * Combining everything we get:
     *  C = A4_CODE + 12 * (ln (f / A4_PITCH)) / (ln 2)
     * Where A4_PITCH == 440 Hz
     *
     * @param pitch pitch of sound in Hz
     * @return code of sound (e.g. 60 for middle C)
     */
    public static int calculateCodeByPitch(double pitch) {
        // Rounds to the nearest code, so 330 Hz gives 64.02 and returns 64. A zero or negative
        // pitch makes the log infinite or NaN, and the rounding and int cast then yield 0.
        return (int)Math.round(A4_CODE + 12 * Math.log(pitch / A4_PITCH) / Math.log(2));
    }
}
