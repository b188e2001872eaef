/*
 * Opens exercise type 1 from the main screen, then logs /intervalIdentification as a page view
 * with the tracker that MainScreen holds.
 */
package ru.minonix.pear;

import android.view.View;

final class MainScreenIntervalListener implements View.OnClickListener {
    private MainScreen screen;

    /*package*/MainScreenIntervalListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.showExercise(1);
        screen.tracker.trackPageView("/intervalIdentification");
    }
}
