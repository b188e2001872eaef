/*
 * Shows exercise type 5 on the main screen, then reports the /intervalSinging page view to the
 * screen's tracker.
 */
package ru.minonix.pear;

import android.view.View;

final class MainScreenIntervalSingingListener implements View.OnClickListener {
    private MainScreen screen;

    /*package*/MainScreenIntervalSingingListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.showExercise(5);
        screen.tracker.trackPageView("/intervalSinging");
    }
}
