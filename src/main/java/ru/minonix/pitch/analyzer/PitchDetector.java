/*
 * Records microphone audio in 4096-sample buffers through the recorder from BaseAudioThread.
 * NativeFFT computes a pitch for each buffer, which goes to the current listener. Both fields are
 * volatile because the listener and the stop request are set from other threads.
 */
package ru.minonix.pitch.analyzer;

import ru.minonix.pear.detector.NativeFFT;
import ru.minonix.pear.detector.calibration.BaseAudioThread;

/**
 * Microphone thread of the pitch analyzer service: hands the pitch of every buffer to its listener.
 */
public class PitchDetector extends BaseAudioThread {
    /**
     * Receives the detected pitches, on the detector's thread.
     */
    public interface Listener {
        void onPitch(double hz);
    }

    private volatile Listener listener;

    private volatile boolean running = true;

    public PitchDetector() {
        super(null);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only after the read in progress returns; the loop then exits and stops the
     * recorder.
     */
    public void stopAnalysis() {
        running = false;
    }

    @Override
    protected void processAudio(final int sampleRate) {
        // At a sample rate of 44100 Hz, for example, 4096 samples is about 93 ms of audio per
        // pitch reading.
        final int bufferSize = 4096;
        short[] audioBuffer = new short[bufferSize];

        recorder.startRecording();
        while (running) {
            recorder.read(audioBuffer, 0, bufferSize);
            // The listener is set after start(), so the first buffers may find none.
            Listener current = listener;
            if (current != null) {
                current.onPitch(NativeFFT.calculatePitch(audioBuffer, bufferSize, sampleRate));
            }
        }
        recorder.stop();
    }
}
