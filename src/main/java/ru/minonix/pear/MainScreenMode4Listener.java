package ru.minonix.pear;

import android.view.View;

/**
 * Opens exercise type 4 without recording an analytics page view.
 */
final class MainScreenMode4Listener implements View.OnClickListener {
    private MainScreen screen;

    /*package*/MainScreenMode4Listener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.showExercise(4);
    }
}
