/*
 * Copies each tick in the octaves multi-choice dialog into the shared flags array, which the OK
 * listener later reads to save the selection.
 */
package ru.minonix.pear;

import android.content.DialogInterface;

final class OctaveCheckListener implements DialogInterface.OnMultiChoiceClickListener
{
    private SettingsActivity activity;

    private final boolean[] octaveFlags;

    OctaveCheckListener(SettingsActivity activity,
			boolean[] oct)
    {
        this.activity = activity;
        this.octaveFlags = oct;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface,
			int i, boolean b)
    {
        // i is the item position, so the array needs at least as many slots as the dialog has
        // items.
        octaveFlags[i] = b;
    }
}
