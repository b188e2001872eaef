package ru.minonix.pearlib.exercise;

import android.app.Dialog;

/**
 * Dialog Callback interface file.
 *
 */
public interface DialogCallback {

    /**
     * Receives a dialog from an exercise; see ExerciseApi.setDialogCallback.
     */
    void accept(Dialog dialog);
}
