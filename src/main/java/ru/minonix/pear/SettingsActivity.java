/*
 * Builds the settings screen from the settings_activity preference XML and attaches a change or
 * click listener to each preference that needs one. It also uses the stored instrument to decide
 * which instrument-specific options are enabled.
 */
package ru.minonix.pear;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_activity);

        // The cast requires the application object to be a PerfectEarApplication. Each key passed
        // to findPreference must exist in the XML, because the results are used without null
        // checks.
        PerfectEarApplication app = (PerfectEarApplication) getBaseContext().getApplicationContext();
        final Preference instrumentPreference = this.findPreference("instrument");
        final Preference guitarSkin = this.findPreference("guitar_skin");
        final Preference leftHanded = this.findPreference("leftHanded");
        instrumentPreference.setOnPreferenceChangeListener(new InstrumentPreferenceChangeListener(this, guitarSkin, leftHanded, app));

        SharedPreferences guitarPref = instrumentPreference.getPreferenceManager().getSharedPreferences();
        // An unset instrument counts as piano, which disables both guitar skin and left-handed.
        String instrumentId = guitarPref.getString("instrument", "piano");
        guitarSkin.setEnabled("guitar".equals(instrumentId));
        guitarSkin.setOnPreferenceChangeListener(new ApplicationChangeListener(this, app));

        // Left-handed is enabled for guitar and for any instrument id beginning with bass, while
        // guitar skin is enabled for guitar only.
        leftHanded.setEnabled("guitar".equals(instrumentId) || instrumentId.startsWith("bass"));
        leftHanded.setOnPreferenceChangeListener(new ApplyChangesListener(this, app));

        Preference tempo = this.findPreference("tempo");
        tempo.setOnPreferenceClickListener(new TempoDialogPreferenceClickListener(this));

        Preference sensitivity = this.findPreference("sensivity");
        sensitivity.setOnPreferenceClickListener(new SensitivityPreferenceClickListener(this));

        Preference singingOctaves = this.findPreference("singingOctaves");
        singingOctaves.setOnPreferenceClickListener(new OctavesPreferenceClickListener(this));
    }
}
