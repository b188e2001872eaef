/*
 * Runs a PitchDetector inside an Android started service, driven by an integer in the intent extra
 * named by commandExtra: 0 creates and starts a detector and gives it a PitchListener bound to
 * this service, 1 stops it and then stops the service. The running flag guards both paths, so
 * repeated start or stop commands do nothing. onDestroy also stops the detector, for a service
 * torn down without a stop command.
 */
package ru.minonix.pitch.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import ru.minonix.pitch.analyzer.PitchDetector;

public class PitchAnalyzerService extends Service {
    /**
     * Содержит один из идентификаторов команды к сервису из {@link #stopAnalyzer()} или {@link #startAnalyzer()}
     */
    public static String commandExtra = "ru.minonix.pitch.EXTRA_ANALYZER_COMMAND";
    public static String pitchAction = "ru.minonix.pitch.ACTION_ANALYZER_PITCH";

    private PitchDetector analyzer;

    private boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra reads as -1 and, like any value other than 0 or 1, is ignored.
        switch (intent.getIntExtra(commandExtra, -1)) {
            case 0:
                startAnalyzer();
                break;
            case 1:
                stopAnalyzer();
                stopSelf();
                break;
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // new start intents arrive.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("PitchAnalyzerService", "onDestroy()");
        stopAnalyzer();
    }

    private void stopAnalyzer() {
        if (running) {
            analyzer.stopAnalysis();
            analyzer = null;
            running = false;
        }
    }

    private void startAnalyzer() {
        if (!running) {
            running = true;
            analyzer = new PitchDetector();
            analyzer.start();
            analyzer.setListener(new PitchListener(this));
        }
    }
}
