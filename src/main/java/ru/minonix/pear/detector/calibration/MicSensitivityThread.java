/*
 * Measures the ambient microphone level by recording 50 buffers of 4096 samples and averaging
 * their mean absolute amplitude. After each buffer a message with what 0 reports progress as arg1
 * out of arg2. At the end, a message with what 1 carries 75% of that average as arg1.
 */
package ru.minonix.pear.detector.calibration;

import android.os.Handler;

/**
 * Thread that evaluates microphone sensitivity.
 */
public final class MicSensitivityThread extends BaseAudioThread {
    @Override
    protected void processAudio(final int sampleRate) {
        final int testIterations = 50;
        final int bufferSize = 4096;

        recorder.startRecording();

        // the audio buffer
        short[] audioBuffer = new short[bufferSize];

        double averageAmp = 0;
        for (int i = 0; i < testIterations; ++i) {
            recorder.read(audioBuffer, 0, bufferSize);
            long total = 0;
            for (int j = 0; j < bufferSize; ++j) {
                total += Math.abs(audioBuffer[j]);
            }

            // Mean absolute sample value of this buffer; for example, a total of 409600 over 4096
            // samples gives 100.
            double calcAmp = total / (double) bufferSize;

            handler.sendMessage(handler.obtainMessage(0, i, testIterations));

            averageAmp += calcAmp;
        }

        recorder.stop();
        averageAmp /= testIterations;
        // Scaling puts the reported level below the measured average, so an average of 200 is sent
        // as 150.
        averageAmp *= 0.75f;
        handler.sendMessage(handler.obtainMessage(1, (int) averageAmp, 0));
    }

    /**
     * Constructor.
     * @param handler handler
     */
    public MicSensitivityThread(final Handler handler) {
        super(handler);
    }
}
