package ru.minonix.pear.detector;

import ru.minonix.pearlib.detectornew.PitchDetector;

/**
 * Pitch detection, handed on to {@link PitchDetector}.
 */
public class NativeFFT {
    /**
     * Performs FFT on given audio buffer.
     *
     * @param buffer     buffer
     * @param bufferSize buffer size
     * @param sampleRate sample rate
     * @return pitch
     */
    public static double calculatePitch(short[] buffer, int bufferSize, int sampleRate) {
        double[] x = new double[bufferSize];
        for (int i = 0; i < bufferSize; i++) {
            x[i] = buffer[i];
        }
        return PitchDetector.FindFundamentalFrequency(x, sampleRate, 40, 2000);
    }

    /**
     * Initializes native FFT.
     *
     * @param bufferSize buffer size
     * @param sampleRate sample rate
     */
    public static void init(int bufferSize, int sampleRate) {
    }
}
