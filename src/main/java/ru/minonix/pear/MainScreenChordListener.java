/*
 * Main-screen button that shows exercise type 3 and then records a /chordIdentification page view
 * through the screen's shared tracker.
 */
package ru.minonix.pear;

import android.view.View;

final class MainScreenChordListener implements View.OnClickListener {
    private MainScreen screen;

    /*package*/MainScreenChordListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.showExercise(3);
        screen.tracker.trackPageView("/chordIdentification");
    }
}
