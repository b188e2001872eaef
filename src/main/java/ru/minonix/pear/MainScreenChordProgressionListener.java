/*
 * Opens exercise type 6 through the screen's showExercise, which picks the tablet or list screen
 * for the device.
 */
package ru.minonix.pear;

import android.view.View;

/**
 * Opens exercise type 6, chord progressions, without recording an analytics page view.
 */
final class MainScreenChordProgressionListener implements View.OnClickListener {
    private MainScreen screen;

    /*package*/MainScreenChordProgressionListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.showExercise(6);
    }
}
