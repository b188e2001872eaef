/*
 * Passes a finished dialog back to the fragment's static onAnswered handler; the dialog must be a
 * SingingResultDialog, because the cast throws otherwise.
 */
package ru.minonix.pear;

import android.app.Dialog;

import ru.minonix.pear.dialog.SingingResultDialog;
import ru.minonix.pearlib.exercise.DialogCallback;

final class ExerciseDialogListener implements DialogCallback {
    private ExerciseFragment fragment;

    /*package*/ ExerciseDialogListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Dialog dialog) {
        ExerciseFragment.onAnswered(fragment, (SingingResultDialog) dialog);
    }
}
