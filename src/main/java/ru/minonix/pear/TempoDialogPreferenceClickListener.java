/*
 * Opens a tempo dialog from the settings screen; OK saves the tempo through TempoOkClickListener,
 * and cancel closes it through TempoCancelClickListener.
 */
package ru.minonix.pear;

import android.preference.Preference;
import android.widget.Button;

import ru.minonix.pearlib.dialog.TempoDialog;

final class TempoDialogPreferenceClickListener implements Preference.OnPreferenceClickListener
{
    private SettingsActivity activity;

    TempoDialogPreferenceClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        TempoDialog td = new TempoDialog(this.activity);
        // show() comes before findViewById because the dialog's layout is created on first show;
        // an earlier lookup returns null.
        td.show();
        Button okButton = (Button) td.findViewById(R.id.tempoOk);
        okButton.setOnClickListener(new TempoOkClickListener(activity, td));
        Button cancelButton = (Button) td.findViewById(R.id.tempoCancel);
        cancelButton.setOnClickListener(new TempoCancelClickListener(activity, td));
        // Returning true marks the preference click as handled.
        return true;
    }
}
