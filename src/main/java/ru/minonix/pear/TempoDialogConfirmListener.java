/*
 * Saves the tempo entered in a TempoDialog opened from the exercise fragment and closes the
 * dialog; unlike ActivityTempoDialogListener, it updates no title-bar button.
 */
package ru.minonix.pear;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import ru.minonix.pearlib.dialog.TempoDialog;
import ru.minonix.pearlib.view.music.AppPreferences;

final class TempoDialogConfirmListener implements View.OnClickListener {
    private final TempoDialog tempoDialog;
    private ExerciseFragment fragment;

    /*package*/ TempoDialogConfirmListener(ExerciseFragment fragment, TempoDialog dialog) {
        this.fragment = fragment;
        this.tempoDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            int tempo = tempoDialog.getTempo();
            // A NumberFormatException from getTempo skips both saving and dismissing, so the
            // dialog stays open for another try after the toast.
            AppPreferences.setTempo(fragment.getActivity(), tempo);
            tempoDialog.dismiss();
        } catch (NumberFormatException ex) {
            Log.e("ExerciseActivity", "Incorrect tempo value");
            Toast.makeText(fragment.getActivity(), "Incorrect tempo", Toast.LENGTH_SHORT).show();
        }
    }
}
