/*
 * Exit button of the unlicensed dialog: cancels the dialog, then finishes the main screen reached
 * through the runnable's screen field.
 */
package ru.minonix.pear;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener
{
    private UnlicensedDialogRunnable runnable;

    ExitClickListener(UnlicensedDialogRunnable ud)
    {
        this.runnable = ud;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.cancel();
        this.runnable.screen.finish();
    }
}
