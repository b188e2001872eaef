/*
 * OK button of the octaves dialog: joins the indices of the set flags into a comma list, saves it
 * as "singingOctaves" and dismisses the dialog. With nothing checked, it shows a toast and saves
 * nothing.
 */
package ru.minonix.pear;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.Toast;

final class OctavesOkListener implements DialogInterface.OnClickListener
{
    private SettingsActivity activity;

    private final boolean[] octaveFlags;

    OctavesOkListener(SettingsActivity activity, boolean[] oct)
    {
        this.activity = activity;
        this.octaveFlags = oct;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        StringBuilder builder = new StringBuilder();
        // Example: flags {true, false, true, false} build "0,2," before trimming.
        for (int k = 0, size = octaveFlags.length; k < size; k++)
            if (octaveFlags[k])
                builder.append(k).append(",");
        if (builder.length() > 0)
        {
            // Drops the trailing comma, so "0,2," becomes "0,2".
            builder.setLength(builder.length() - 1);
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("singingOctaves", builder.toString()).commit();
            dialogInterface.dismiss();
        }
        else
            Toast.makeText(activity, "Choose at leat one octave",
					Toast.LENGTH_LONG).show();
    }
}
