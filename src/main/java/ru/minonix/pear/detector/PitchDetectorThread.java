/*
 * Runs a microphone loop on its own thread that reads 16-bit mono audio at 8000 Hz in 4096-sample
 * chunks, gates each chunk on its median absolute amplitude, and posts one Message per chunk to
 * the supplied Handler. Each Message carries a double under the key "pitch": the JavaFFT.doFFT
 * result once the signal has stayed loud for over 300 ms, otherwise -1. The pause and keepAlive
 * flags are set from outside, and a paused loop blocks in wait() on this object until it is
 * notified.
 */
package ru.minonix.pear.detector;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Arrays;

public class PitchDetectorThread extends Thread {

    private static final int CHUNK_SIZE_IN_SAMPLES = 4096;
    private static final int RATE = 8000;
    private static final int CHANNEL_MODE = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private static final String PITCH = "pitch";
    private static final String TAG = "PitchDetector";

    public boolean pause = true;
    public boolean keepAlive = true;
    public Handler mHandler;

    private AudioRecord mAudioRecorder;
    private int mSensivity;
    private long startListeningCooldown = -1;
    private boolean listening = false;

    public PitchDetectorThread(Handler h, int sensivity) {
        mHandler = h;
        mSensivity = sensivity;
        Log.d(TAG, "Sensivity: " + sensivity);
    }

    public void run() {
        // -5 is a higher-than-default priority on Android's nice scale.
        android.os.Process.setThreadPriority(-5);
        mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, CHANNEL_MODE,
                ENCODING, 6144);

        try {
            if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.i(TAG, "Failed initializing AudioRecord");
                return;
            }

            short[] audioData = new short[CHUNK_SIZE_IN_SAMPLES];
            // Interleaved real/imaginary buffer for the FFT, reused for every chunk; doFFT
            // overwrites it, but each iteration refills it before use.
            double[] data = new double[CHUNK_SIZE_IN_SAMPLES * 2];
            mAudioRecorder.startRecording();

            while (keepAlive) {
                synchronized (this) {
                    if (pause) {
                        try {
                            this.wait();
                        } catch (InterruptedException e) {
                            Log.e(TAG, "Error in detector", e);
                        }
                    }
                }
                // Rechecked after waking, so clearing keepAlive while paused ends the loop without
                // another read.
                if (!keepAlive) {
                    break;
                }
                mAudioRecorder.read(audioData, 0, CHUNK_SIZE_IN_SAMPLES);
                final short[] audioDataNormalized = new short[CHUNK_SIZE_IN_SAMPLES];
                for (int i = 0; i < CHUNK_SIZE_IN_SAMPLES; i++) {
                    data[i * 2] = audioData[i];
                    data[i * 2 + 1] = 0;
                    audioDataNormalized[i] = (audioData[i] < 0) ? (short) (-audioData[i]) : audioData[i];
                }
                Arrays.sort(audioDataNormalized);
                // Average of the two sorted absolute values at the middle of the chunk, used as a
                // loudness measure against the sensitivity threshold.
                double median = (audioDataNormalized[CHUNK_SIZE_IN_SAMPLES / 2] + audioDataNormalized[CHUNK_SIZE_IN_SAMPLES / 2 + 1]) / 2.0;

                Message mMessage = Message.obtain();
                if (median > mSensivity) {
                    // Require the signal to stay above the threshold for a short time before detecting
                    if (!this.listening) {
                        // The first loud chunk only records the start time; each chunk holds 512
                        // ms of audio, so the 300 ms check is first evaluated on the next loud
                        // chunk.
                        if (this.startListeningCooldown == -1) {
                            this.startListeningCooldown = System.currentTimeMillis();
                            mMessage.getData().putDouble(PITCH, -1);
                        } else {
                            if (System.currentTimeMillis() - this.startListeningCooldown > 300) {
                                this.listening = true;
                            }
                        }
                    }

                    if (this.listening) {
                        double pitch = JavaFFT.doFFT(data, CHUNK_SIZE_IN_SAMPLES);
                        mMessage.getData().putDouble(PITCH, pitch);
                    } else {
                        mMessage.getData().putDouble(PITCH, -1);
                    }
                } else {
                    // Any quiet chunk resets the gate, so the 300 ms of loud signal must be
                    // continuous.
                    this.listening = false;
                    this.startListeningCooldown = -1;
                    mMessage.getData().putDouble(PITCH, -1);
                }

                mHandler.sendMessage(mMessage);
            }
            mAudioRecorder.stop();
        } catch (Exception ex) {
            Log.e(TAG, "Failure audior record", ex);
        } finally {
            // Runs on every exit path, including the early return when initialisation fails.
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
    }
}
