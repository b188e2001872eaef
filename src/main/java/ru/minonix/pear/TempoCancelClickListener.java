/*
 * Cancels the tempo dialog opened from settings; the stored tempo stays unchanged, since only the
 * OK listener writes it.
 */
package ru.minonix.pear;

import android.view.View;

import ru.minonix.pearlib.dialog.TempoDialog;

final class TempoCancelClickListener implements View.OnClickListener
{
    private SettingsActivity activity;

    private final TempoDialog dialog;

    TempoCancelClickListener(SettingsActivity activity,
			TempoDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        this.dialog.cancel();
    }
}
