/*
 * Preference-change hook that releases the application's bitmap whenever the watched setting
 * changes, then accepts the change.
 */
package ru.minonix.pear;

import android.preference.Preference;

final class ApplyChangesListener implements Preference.OnPreferenceChangeListener
{
    private SettingsActivity activity;

    private final PerfectEarApplication application;

    ApplyChangesListener(SettingsActivity activity,
			PerfectEarApplication app)
    {
        this.activity = activity;
        this.application = app;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o)
    {
        // Runs before the new value is stored; returning true below lets it be saved.
        this.application.releaseBitmap();
        return true;
    }
}
