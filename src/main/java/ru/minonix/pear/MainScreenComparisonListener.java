/*
 * Button handler that opens exercise type 0 on the main screen, then logs an /intervalComparison
 * page view on the screen's tracker.
 */
package ru.minonix.pear;

import android.view.View;

final class MainScreenComparisonListener implements View.OnClickListener {
    private MainScreen screen;

    /*package*/MainScreenComparisonListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.showExercise(0);
        screen.tracker.trackPageView("/intervalComparison");
    }
}
