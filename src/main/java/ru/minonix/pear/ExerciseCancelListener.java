/*
 * Moves the exercise fragment on to its next question when the dialog this listener is registered
 * on gets cancelled.
 */
package ru.minonix.pear;

import android.content.DialogInterface;

final class ExerciseCancelListener implements DialogInterface.OnCancelListener {
    private ExerciseFragment fragment;

    /*package*/ExerciseCancelListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        fragment.showNextQuestion();
    }
}
