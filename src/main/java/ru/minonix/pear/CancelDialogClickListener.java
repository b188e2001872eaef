/*
 * Cancels the given tempo dialog when its cancel button on the exercise screen is tapped.
 */
package ru.minonix.pear;

import android.view.View;

import ru.minonix.pearlib.dialog.TempoDialog;

final class CancelDialogClickListener implements View.OnClickListener
{
    private ExerciseActivity activity;

    private final TempoDialog dialog;

    CancelDialogClickListener(ExerciseActivity activity,
			TempoDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // cancel() closes the dialog and fires its cancel listener, if one is set.
        this.dialog.cancel();
    }
}
