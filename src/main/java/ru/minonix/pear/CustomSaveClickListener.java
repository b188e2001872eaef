/*
 * Builds a question from the custom form and, if one is made, asks for a name in a dialog. The OK
 * button hands the task to SaveNameListener, and the cancel button goes to
 * CustomTaskCancelListener.
 */
package ru.minonix.pear;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import ru.minonix.pearlib.exercise.Question;

final class CustomSaveClickListener implements View.OnClickListener
{
    /**
     * Package-visible so both dialog listeners can reach the fragment's tracker and callback
     * through this listener.
     */
    final CustomModeFragment fragment;

    CustomSaveClickListener(CustomModeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        Question task = fragment.taskBuilder.createExercise(fragment.getActivity(), fragment.getView());
        // A null task ends the click with no event tracked and no dialog shown.
        if (task != null)
        {
            this.fragment.tracker.trackEvent("customTask", "saveRun", null, 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.choose_name);
            // This EditText is also handed to SaveNameListener, which reads the typed name when OK
            // is pressed.
            EditText input = new EditText(fragment.getActivity());
            builder.setView(input);
            builder.setPositiveButton(R.string.ok, new SaveNameListener(this, input, task));
            builder.setNegativeButton(R.string.cancel, new CustomTaskCancelListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
