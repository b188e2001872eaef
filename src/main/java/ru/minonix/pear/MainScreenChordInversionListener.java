/*
 * Opens exercise type 4 through the screen's showExercise, which picks the tablet or list screen
 * for the device.
 */
package ru.minonix.pear;

import android.view.View;

/**
 * Opens exercise type 4, chord inversions, without recording an analytics page view.
 */
final class MainScreenChordInversionListener implements View.OnClickListener {
    private MainScreen screen;

    /*package*/MainScreenChordInversionListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.showExercise(4);
    }
}
