/*
 * Opens the octaves dialog from settings. It preselects the stored octaves, shares one checked
 * array between the tick listener and the OK listener, and uses a plain dismiss for cancel.
 */
package ru.minonix.pear;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.preference.Preference;

import ru.minonix.pearlib.view.music.AppPreferences;

final class OctavesPreferenceClickListener implements Preference.OnPreferenceClickListener
{
    private SettingsActivity activity;

    OctavesPreferenceClickListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        Resources r = this.activity.getResources();
        String[] octNames = r.getStringArray(R.array.octaves);
        // Four slots, so every stored entry must parse to 0 through 3, and the octaves name array
        // must hold four items to match.
        boolean[] checked = new boolean[4];
        String octaves = AppPreferences.getOctaves(activity.getApplicationContext());
        // The stored value is a comma list of indices; for example, "1,3" ticks the second and
        // fourth items.
        String[] strOct = octaves.split(",");
        for (String s : strOct)
            checked[Integer.valueOf(s)] = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("Choose octaves");
        builder.setMultiChoiceItems(octNames, checked,
                new OctaveCheckListener(this.activity, checked));
        builder.setPositiveButton(R.string.ok,
                new OctavesOkListener(activity, checked));
        builder.setNegativeButton(R.string.cancel,
                new DismissClickListener(activity));
        AlertDialog alert = builder.create();
        alert.show();
        return true;
    }
}
