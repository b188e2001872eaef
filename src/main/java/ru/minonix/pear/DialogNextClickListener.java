package ru.minonix.pear;

import android.view.View;

import ru.minonix.pearlib.dialog.ResultDialog;

final class DialogNextClickListener implements View.OnClickListener
{
    private ExerciseFragment fragment;

    private final ResultDialog dialog;

    DialogNextClickListener(ExerciseFragment fragment, ResultDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // Dismisses the result dialog before asking the callback to reset.
        dialog.dismiss();
        fragment.host.reset();
    }
}
