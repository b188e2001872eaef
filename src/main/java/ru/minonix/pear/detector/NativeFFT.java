package ru.minonix.pear.detector;

/**
 * JNI wrapper for native pitch detection.
 */
public class NativeFFT {
    static {
        // The native library loads once, on first use of this class; both native methods depend on
        // it.
        System.loadLibrary("pearfft");
    }

    /**
     * Performs FFT on given audio buffer.
     *
     * @param buffer     buffer
     * @param bufferSize buffer size
     * @param sampleRate sample rate
     * @return pitch
     */
    public static native double calculatePitch(short[] buffer, int bufferSize, int sampleRate);

    /**
     * Initializes native FFT.
     *
     * @param bufferSize buffer size
     * @param sampleRate sample rate
     */
    public static native void init(int bufferSize, int sampleRate);
}
