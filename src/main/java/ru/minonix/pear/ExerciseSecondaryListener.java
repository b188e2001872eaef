package ru.minonix.pear;

import android.view.View;

/**
 * Shows the answers for the current exercise.
 */
final class ExerciseSecondaryListener implements View.OnClickListener {
    private ExerciseFragment fragment;

    /*package*/ ExerciseSecondaryListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.replayQuestion();
    }
}
