/*
 * Opens a tempo dialog from the exercise screen and wires its OK and cancel buttons to
 * exercise-side listeners.
 */
package ru.minonix.pear;

import android.view.View;
import android.widget.Button;

import ru.minonix.pearlib.dialog.TempoDialog;

final class TempoDialogClickListener implements View.OnClickListener
{
    private ExerciseActivity activity;

    TempoDialogClickListener(ExerciseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        TempoDialog td = new TempoDialog(this.activity);
        // show() must come first, because the dialog's content is created on first show; looking
        // up the buttons before that returns null and the setOnClickListener calls would throw.
        td.show();
        Button okButton = (Button) td.findViewById(R.id.tempoOk);
        okButton.setOnClickListener(new ActivityTempoDialogListener(activity, td));
        Button cancelButton = (Button) td.findViewById(R.id.tempoCancel);
        cancelButton.setOnClickListener(new CancelDialogClickListener(activity, td));
    }
}
