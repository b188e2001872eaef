package ru.minonix.pear;

import android.preference.Preference;

final class InstrumentPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
    private SettingsActivity activity;

    private final Preference octaveItem;

    private final Preference sharpItem;

    private final PerfectEarApplication application;

    InstrumentPreferenceChangeListener(SettingsActivity activity,
			Preference octaveItem, Preference sharpItem, PerfectEarApplication app)
    {
        this.activity = activity;
        this.octaveItem = octaveItem;
        this.sharpItem = sharpItem;
        this.application = app;
    }

    @Override
    public final boolean onPreferenceChange(Preference prefs, Object o)
    {
        // Octave choice is enabled only for "guitar". Sharps are enabled for "guitar" and for any
        // value starting with "bass". A null or non-String value throws at the cast.
        this.octaveItem.setEnabled("guitar".equals(o));
        this.sharpItem.setEnabled(
				"guitar".equals(o) || ((String) o).startsWith("bass"));
        this.application.releaseBitmap();
        return true;
    }
}
