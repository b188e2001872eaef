/*
 * Reads the samples switch from the app's default shared preferences.
 */
package ru.minonix.pear.view.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Playback settings in the default preferences.
 */
public class SettingsStore {
    private static final String SAMPLES_ENABLED = "samplesEnabled";

    /**
     * On by default: whether the piano app is installed decides.
     */
    public static boolean isSamplesEnabled(Context ctx) {
        // A key that was never written reads as true.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(SAMPLES_ENABLED, true);
    }
}
