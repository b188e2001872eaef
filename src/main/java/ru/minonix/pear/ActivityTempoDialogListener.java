/*
 * Saves the tempo typed into a TempoDialog for an ExerciseActivity, closes the dialog, then shows
 * the new value on the activity's title-bar tempo button.
 */
package ru.minonix.pear;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import ru.minonix.pearlib.dialog.TempoDialog;
import ru.minonix.pearlib.view.music.AppPreferences;

final class ActivityTempoDialogListener implements View.OnClickListener {
    private final TempoDialog dialog;
    private ExerciseActivity activity;

    /*package*/ ActivityTempoDialogListener(ExerciseActivity activity, TempoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            int tempo = dialog.getTempo();
            // Saving comes before dismiss, so if getTempo throws, the dialog stays open, nothing
            // is stored and only the toast appears.
            AppPreferences.setTempo(activity, tempo);
            dialog.dismiss();
            Button tempoButton = (Button)activity.getWindow().findViewById(R.id.titleBarTempo);
            tempoButton.setText(String.valueOf(tempo));
        } catch (NumberFormatException ex) {
            Log.e("ExerciseActivity", "Incorrect tempo value");
            Toast.makeText(activity, "Incorrect tempo", Toast.LENGTH_SHORT).show();
        }
    }
}
