package ru.minonix.pear.detector;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NativeFFTTest {

    @Test
    public void findsTheFundamentalOfASineAcrossTheSingingRange() {
        for (double hz : new double[] {82.41, 261.63, 440, 987.77}) {
            short[] buffer = SineSource.sine(hz, 3000, 44100, 0, 4096);
            assertEquals(hz, NativeFFT.calculatePitch(buffer, 4096, 44100), hz * 0.01);
        }
    }

    @Test
    public void silenceGivesNoPitch() {
        assertEquals(0, NativeFFT.calculatePitch(new short[4096], 4096, 44100), 0);
    }
}
