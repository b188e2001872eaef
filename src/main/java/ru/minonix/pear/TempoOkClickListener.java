/*
 * Saves the tempo chosen in the dialog into the app preferences, then dismisses the dialog.
 */
package ru.minonix.pear;

import android.view.View;

import ru.minonix.pearlib.dialog.TempoDialog;
import ru.minonix.pearlib.view.music.AppPreferences;

final class TempoOkClickListener implements View.OnClickListener
{
    private SettingsActivity activity;

    private final TempoDialog dialog;

    TempoOkClickListener(SettingsActivity activity,
			TempoDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // The tempo is read while the dialog is still showing, before dismiss() below closes it.
        AppPreferences.setTempo(activity, dialog.getTempo());
        this.dialog.dismiss();
    }
}
