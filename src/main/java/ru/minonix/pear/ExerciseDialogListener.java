package ru.minonix.pear;

import android.app.Dialog;

import ru.minonix.pear.dialog.SingingResultDialog;
import ru.minonix.pearlib.exercise.DialogResultListener;

/**
 * Hands the dialog result to the fragment. The cast requires every dialog reporting here to be a
 * SingingResultDialog.
 */
final class ExerciseDialogListener implements DialogResultListener {
    private ExerciseFragment fragment;

    /*package*/ ExerciseDialogListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDialogResult(Dialog dialog) {
        fragment.processResult((SingingResultDialog) dialog);
    }
}
