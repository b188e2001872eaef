/*
 * Confirm button of the quit dialog: sets result code 44 on the listener's activity and finishes
 * it, so the caller receives that code.
 */
package ru.minonix.pear;

import android.content.DialogInterface;

final class DialogExitListener implements DialogInterface.OnClickListener
{
    private QuitConfirmListener listener;

    DialogExitListener(QuitConfirmListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        this.listener.activity.setResult(44);
        this.listener.activity.finish();
    }
}
