package ru.minonix.pear;

import android.view.View;

/**
 * Restarts by calling startExercise, the same entry point as the start button.
 */
final class ExerciseRestartListener implements View.OnClickListener {
    private ExerciseFragment fragment;

    /*package*/ ExerciseRestartListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showNextQuestion();
    }
}
