package ru.minonix.pear.detector.calibration;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

/**
 * Base audio thread.
 */
public abstract class BaseAudioThread extends Thread {
    /**
     * Available sample rates.
     */
    private static int[] SAMPLE_RATES = new int[]{44100, 22050, 11025, 8000};

    /**
     * Audio recorder.
     */
    protected AudioRecord recorder;

    /**
     * Handler.
     */
    protected Handler handler;

    /**
     * Called to analyze the audio.
     *
     * @param sampleRate sample rate
     */
    protected abstract void processAudio(final int sampleRate);

    /**
     * Constructor.
     *
     * @param handler handler
     */
    public BaseAudioThread(final Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        // The whole capture loop, including processAudio, runs at the platform's urgent audio
        // priority.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        // try out sample rates
        int bufferSize = 0, sampleRate = 0;
        // Rates are tried from highest to lowest, and the first with a positive minimum buffer
        // size wins. If none qualifies, the loop ends holding 8000 and its non-positive size.
        for (int i = 0; i < SAMPLE_RATES.length; ++i) {
            sampleRate = SAMPLE_RATES[i];

            // note: 16-bit is guaranteed for now
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

            // if the buffer size is empty - run with another value
            if (bufferSize <= 0) {
                continue;
            }

            break;
        }

        // always min. 8k
        bufferSize = (bufferSize) < 8192 ? 8192 : bufferSize;

        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);

        try {
            // processAudio runs only for an initialized recorder; otherwise the thread logs a
            // warning and ends.
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                processAudio(sampleRate);
            } else {
                Log.w(BaseAudioThread.class.getSimpleName(),
                        "Failed initializing AudioRecord");
                return;
            }
        } catch (Exception ex) {
            Log.e(BaseAudioThread.class.getSimpleName(), "Audio processing failure!", ex);
        } finally {
            // The recorder is released on every exit path, including the early return and any
            // exception from processAudio, so subclasses must not use it after processAudio
            // returns.
            recorder.release();
            recorder = null;
        }
    }
}
