/*
 * Negative button of the quit confirmation dialog; it only cancels the dialog and leaves the
 * activity running.
 */
package ru.minonix.pear;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener
{
    private QuitConfirmListener listener;

    DialogCancelListener(QuitConfirmListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.cancel();
    }
}
