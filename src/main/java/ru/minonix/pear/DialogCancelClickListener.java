/*
 * Click handler that cancels the fragment's TempoDialog without saving anything; cancel, unlike
 * dismiss, also runs any cancel listener set on that dialog.
 */
package ru.minonix.pear;

import android.view.View;

import ru.minonix.pearlib.dialog.TempoDialog;

final class DialogCancelClickListener implements View.OnClickListener {
    private final TempoDialog tempoDialog;
    private ExerciseFragment fragment;

    /*package*/ DialogCancelClickListener(ExerciseFragment fragment, TempoDialog dialog) {
        this.fragment = fragment;
        this.tempoDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        tempoDialog.cancel();
    }
}
