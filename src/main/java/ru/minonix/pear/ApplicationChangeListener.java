/*
 * Preference-change hook that releases the application's bitmap on any change and always accepts
 * the new value.
 */
package ru.minonix.pear;

import android.preference.Preference;

final class ApplicationChangeListener implements Preference.OnPreferenceChangeListener
{
    private SettingsActivity activity;

    private final PerfectEarApplication application;

    ApplicationChangeListener(SettingsActivity activity,
            PerfectEarApplication app)
    {
        this.activity = activity;
        this.application = app;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o)
    {
        this.application.releaseBitmap();
        // Returning true lets the preference store the new value; false would reject it.
        return true;
    }
}
