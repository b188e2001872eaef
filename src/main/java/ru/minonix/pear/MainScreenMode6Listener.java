package ru.minonix.pear;

import android.view.View;

/**
 * Opens exercise type 6 without recording an analytics page view.
 */
final class MainScreenMode6Listener implements View.OnClickListener {
    private MainScreen screen;

    /*package*/MainScreenMode6Listener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.showExercise(6);
    }
}
