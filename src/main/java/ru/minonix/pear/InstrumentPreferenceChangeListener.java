package ru.minonix.pear;

import android.preference.Preference;

final class InstrumentPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
    private SettingsActivity activity;

    private final Preference guitarSkin;

    private final Preference leftHanded;

    private final PerfectEarApplication application;

    InstrumentPreferenceChangeListener(SettingsActivity activity,
			Preference guitarSkin, Preference leftHanded, PerfectEarApplication app)
    {
        this.activity = activity;
        this.guitarSkin = guitarSkin;
        this.leftHanded = leftHanded;
        this.application = app;
    }

    @Override
    public final boolean onPreferenceChange(Preference prefs, Object o)
    {
        // The guitar skin is enabled only for "guitar", left-handed for "guitar" and for any
        // value starting with "bass". A null or non-String value throws at the cast.
        this.guitarSkin.setEnabled("guitar".equals(o));
        this.leftHanded.setEnabled(
				"guitar".equals(o) || ((String) o).startsWith("bass"));
        this.application.releaseBitmap();
        return true;
    }
}
