/*
 * Retries from the result dialog: the dialog closes first, then the fragment's host restarts the
 * task, which ExerciseActivity does by passing null to startTask.
 */
package ru.minonix.pear;

import android.view.View;

import ru.minonix.pearlib.dialog.ResultDialog;

final class ResultRetryClickListener implements View.OnClickListener
{
    private ExerciseFragment fragment;

    private final ResultDialog dialog;

    ResultRetryClickListener(ExerciseFragment fragment, ResultDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // Dismisses the result dialog before asking the host to retry the task.
        dialog.dismiss();
        fragment.host.retry();
    }
}
