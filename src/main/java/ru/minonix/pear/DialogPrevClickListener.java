package ru.minonix.pear;

import android.view.View;

import ru.minonix.pearlib.dialog.ResultDialog;

final class DialogPrevClickListener implements View.OnClickListener
{
    private ExerciseFragment fragment;

    private final ResultDialog dialog;

    DialogPrevClickListener(ExerciseFragment fragment, ResultDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // Dismisses the result dialog before asking the callback to skip.
        dialog.dismiss();
        fragment.host.skip();
    }
}
