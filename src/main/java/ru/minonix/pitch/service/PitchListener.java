/*
 * Turns each pitch from the detector into a broadcast sent from the service. It runs on the
 * detector's thread, so every buffer read produces one broadcast.
 */
package ru.minonix.pitch.service;

import android.content.Intent;

import ru.minonix.pitch.analyzer.PitchDetector;

/**
 * Broadcasts each detected pitch (extra "pitch", Hz) as {@link PitchAnalyzerService#pitchAction}.
 */
final class PitchListener implements PitchDetector.Listener {
    private final PitchAnalyzerService service;

    PitchListener(PitchAnalyzerService service) {
        this.service = service;
    }

    @Override
    public void onPitch(double hz) {
        service.sendBroadcast(new Intent(PitchAnalyzerService.pitchAction).putExtra("pitch", hz));
    }
}
