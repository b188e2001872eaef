/*
 * Returns to the menu from the result dialog: the dialog closes first, then the fragment's host
 * handles the request, which ExerciseActivity does by finishing.
 */
package ru.minonix.pear;

import android.view.View;

import ru.minonix.pearlib.dialog.ResultDialog;

final class ResultMenuClickListener implements View.OnClickListener
{
    private ExerciseFragment fragment;

    private final ResultDialog dialog;

    ResultMenuClickListener(ExerciseFragment fragment, ResultDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // Dismisses the result dialog before asking the host for the menu.
        dialog.dismiss();
        fragment.host.showMenu();
    }
}
