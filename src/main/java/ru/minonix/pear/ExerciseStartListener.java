/*
 * Start button handler that asks the exercise fragment to show its next question; it keeps no
 * state of its own.
 */
package ru.minonix.pear;

import android.view.View;

final class ExerciseStartListener implements View.OnClickListener {
    private ExerciseFragment fragment;

    /*package*/ ExerciseStartListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showNextQuestion();
    }
}
