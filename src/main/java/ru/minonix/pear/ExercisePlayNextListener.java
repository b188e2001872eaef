/*
 * Lets a separate next button reuse the fragment's showNextQuestion, so both buttons advance
 * through one shared method.
 */
package ru.minonix.pear;

import android.view.View;

/**
 * Asks the next question, through the same method as the start button.
 */
final class ExercisePlayNextListener implements View.OnClickListener {
    private ExerciseFragment fragment;

    /*package*/ ExercisePlayNextListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showNextQuestion();
    }
}
