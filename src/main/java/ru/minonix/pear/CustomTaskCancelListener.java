/*
 * Negative button of the name dialog: records a cancel event through the save listener's fragment
 * tracker, then cancels the dialog. The built task is not passed on.
 */
package ru.minonix.pear;

import android.content.DialogInterface;

final class CustomTaskCancelListener implements DialogInterface.OnClickListener
{
    private CustomSaveClickListener listener;

    CustomTaskCancelListener(CustomSaveClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        this.listener.fragment.tracker.trackEvent("customTask", "cancel", null, 0);
        dialogInterface.cancel();
    }
}
