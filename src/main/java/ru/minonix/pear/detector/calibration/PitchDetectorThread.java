/*
 * Reads 4096-sample microphone buffers in a loop and compares each buffer's mean absolute
 * amplitude with a threshold to drive a four-state machine. State 1 starts on the first buffer
 * above the threshold and becomes 2 once loud buffers have lasted over 500 ms. In state 2 a quiet
 * buffer moves to 3, and 3 falls back to 0 after over 500 ms of quiet. Moves to 1, to 2 and back
 * to 0 are sent to the handler as what 1, with the new state in arg1. While the state is 2, each
 * buffer's pitch is sent as what 0, with whole hertz in arg1. The loop ends once stopDetecting
 * clears the volatile flag, which is checked before each read.
 */
package ru.minonix.pear.detector.calibration;

import android.os.Handler;

import ru.minonix.pear.detector.NativeFFT;

/**
 * Pitch detecting thread.
 */
public final class PitchDetectorThread extends BaseAudioThread {
    /**
     * Initial pitch detector state.
     */
    private int state = 0;

    /**
     * Last change time.
     */
    private long lastChangeTime = 0;

    /**
     * Running flag.
     */
    private volatile boolean running = true;

    /**
     * Volume threshold.
     */
    private int threshold = 500;

    @Override
    protected void processAudio(final int sampleRate) {
        final int bufferSize = 4096;

        // the audio buffer
        short[] audioBuffer = new short[bufferSize];

        // initialize FFT
        NativeFFT.init(audioBuffer.length, sampleRate);

        recorder.startRecording();
        while (running) {
            int numberRead = recorder.read(audioBuffer, 0, bufferSize);

            long total = 0;
            for (int i = 0; i < numberRead; ++i) {
                total += Math.abs(audioBuffer[i]);
            }

            double averageAmplitude = (double) total / numberRead;

            // Entering 1 starts the 500 ms timer, and a single quiet buffer while in state 1 drops
            // straight back to 0.
            if (state == 0 && averageAmplitude > threshold) {
                state = 1;
                handler.sendMessage(handler.obtainMessage(1, state, 0));
                lastChangeTime = System.currentTimeMillis();
            }
            else if (state == 1 && averageAmplitude >= threshold) {
                long now = System.currentTimeMillis();
                if (now - lastChangeTime > 500) {
                    state = 2;
                    handler.sendMessage(handler.obtainMessage(1, state, 1));
                }
            }
            else if (state == 1 && averageAmplitude < threshold) {
                state = 0;
                handler.sendMessage(handler.obtainMessage(1, state, 1));
            }
            else if (state == 2 && averageAmplitude < threshold) {
                // State 3 is a grace period: a loud buffer returns to 2 without sending a message,
                // so a short dip does not end the sustained phase.
                state = 3;
                lastChangeTime = System.currentTimeMillis();
            }
            else if (state == 3 && averageAmplitude >= threshold) {
                state = 2;
            }
            else if (state == 3 && averageAmplitude < threshold) {
                long now = System.currentTimeMillis();
                if (now - lastChangeTime > 500) {
                    state = 0;
                    handler.sendMessage(handler.obtainMessage(1, state, 3));
                }
            }

            // Pitch is computed on the buffer that was just classified, including the one that
            // moved the state into 2.
            if (state == 2) {
                double pitch = NativeFFT.calculatePitch(audioBuffer, bufferSize, sampleRate);
                int hz = (int) pitch;

                handler.sendMessage(handler.obtainMessage(0, hz, state));
            }
        }
        recorder.stop();
    }

    /**
     * Constructor.
     *
     * @param handler   handler
     * @param threshold noise threshold
     */
    public PitchDetectorThread(final Handler handler, final int threshold) {
        super(handler);
        this.setName("PitchDetectorThreadV2");
        this.threshold = threshold;
    }

    /**
     * Stops detector.
     */
    public synchronized void stopDetecting() {
        this.running = false;
    }
}
