/*
 * Opens a new sensitivity dialog on every click of the preference and attaches the ok and cancel
 * listeners, which share that dialog and the settings activity.
 */
package ru.minonix.pear;

import android.preference.Preference;
import android.widget.Button;

import ru.minonix.pear.dialog.SensitivityDialog;

final class SensitivityPreferenceClickListener implements Preference.OnPreferenceClickListener
{
    private SettingsActivity activity;

    SensitivityPreferenceClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        SensitivityDialog sd = new SensitivityDialog(this.activity);
        // The dialog is shown before its buttons are looked up. A missing button id would throw on
        // the setOnClickListener call.
        sd.show();
        // The buttons reuse the ids tempoOk and tempoCancel.
        Button okButton = (Button) sd.findViewById(R.id.tempoOk);
        okButton.setOnClickListener(new SensitivityOkListener(activity, sd));
        Button cancelButton = (Button) sd.findViewById(R.id.tempoCancel);
        cancelButton.setOnClickListener(new SensitivityCancelListener(activity, sd));
        // Returning true reports the click as handled, so the preference does no default handling.
        return true;
    }
}
