/*
 * Dismisses the dialog whose button was pressed; as the octaves dialog's cancel button, it leaves
 * the saved preference unwritten.
 */
package ru.minonix.pear;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
    private SettingsActivity activity;

    DismissClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
