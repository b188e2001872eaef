/*
 * Finishes the held tutorial exercise activity on any click without setting a result; the clicked
 * view is ignored.
 */
package ru.minonix.pear.tutorials;

import android.view.View;

/**
 * A tap on the overlay closes the tutorial.
 */
final class OverlayClickListener implements View.OnClickListener {
    private final TutorialExerciseActivity activity;

    OverlayClickListener(TutorialExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
