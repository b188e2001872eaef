/*
 * Fake microphone for Robolectric. feed() installs a provider that ShadowAudioRecord asks for a
 * source for each recorder. Every source fills reads with a sine computed at the recorder's own
 * sample rate, continuing from where the last read for that recorder stopped. The position lives
 * in a map shared by all sources for the same recorder. When paced, each read also sleeps for the
 * real duration of the samples it returned.
 */
package ru.minonix.pear.detector;

import android.media.AudioRecord;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.shadows.ShadowAudioRecord;

/** Test helper: feeds every recorder a sine of the given frequency, optionally paced in real time. */
public final class SineSource implements ShadowAudioRecord.AudioRecordSourceProvider {
    private final double hz;
    private final int amplitude;
    private final boolean paced;
    /**
     * One read position per recorder, held in a one-element array so the source below can advance
     * it. Weak keys let a recorder that is no longer referenced drop out of the map.
     */
    private final Map<AudioRecord, long[]> positions = Collections.synchronizedMap(new WeakHashMap<AudioRecord, long[]>());

    private SineSource(double hz, int amplitude, boolean paced) {
        this.hz = hz;
        this.amplitude = amplitude;
        this.paced = paced;
    }

    /** Feeds the microphone until {@code ShadowAudioRecord.clearSource()}. */
    public static void feed(double hz, int amplitude, boolean paced) {
        ShadowAudioRecord.setSourceProvider(new SineSource(hz, amplitude, paced));
    }

    /**
     * Sample k of the whole stream is amplitude × sin(2π·hz·k / rate). For example, at 2000 Hz and
     * rate 8000 with amplitude 1000, samples 0 to 3 are 0, 1000, 0 and -1000.
     */
    private static short[] sine(double hz, int amplitude, int rate, long from, int n) {
        short[] a = new short[n];
        for (int i = 0; i < n; i++) {
            a[i] = (short) Math.round(amplitude * Math.sin(2 * Math.PI * hz * (from + i) / rate));
        }
        return a;
    }

    @Override
    public ShadowAudioRecord.AudioRecordSource get(AudioRecord recorder) {
        final int rate = recorder.getSampleRate();
        long[] found = positions.get(recorder);
        if (found == null) {
            found = new long[1];
            positions.put(recorder, found);
        }
        // A final copy for the anonymous class. Because the array is shared, a source fetched
        // later for the same recorder continues the same wave.
        final long[] position = found;
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] a, int off, int n, boolean blocking) {
                // Always fills all n samples and ignores the blocking flag, so a read never
                // returns short.
                System.arraycopy(sine(hz, amplitude, rate, position[0], n), 0, a, off, n);
                position[0] += n;
                if (paced) {
                    try {
                        // Sleeps for as long as the samples would take to record, for example 4410
                        // samples at 44100 Hz take 100 ms.
                        Thread.sleep(n * 1000L / rate);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag that sleep cleared, so the reading thread
                        // can still see it.
                        Thread.currentThread().interrupt();
                    }
                }
                return n;
            }
        };
    }
}
