/*
 * Main-screen click handler that shows exercise type 2 and then logs the /scaleIdentification page
 * view through the screen's tracker.
 */
package ru.minonix.pear;

import android.view.View;

final class MainScreenScaleListener implements View.OnClickListener {
    private MainScreen screen;

    /*package*/MainScreenScaleListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.showExercise(2);
        screen.tracker.trackPageView("/scaleIdentification");
    }
}
