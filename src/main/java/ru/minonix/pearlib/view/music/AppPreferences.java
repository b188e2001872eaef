/*
 * Reads and writes a few values in the app's default SharedPreferences, and each getter supplies
 * its own default when its key is absent. Tempo is kept as an int under one key, with a fallback
 * to a string-valued key.
 */
package ru.minonix.pearlib.view.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Typed accessors for the user-configurable preferences read at runtime. */
public final class AppPreferences {

    public static int getTempo(Context ctx) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(ctx);
        // -1 means the int key is absent, and only then is the string key parsed. For example,
        // "90" gives 90, while a value that can't be parsed or isn't a string gives 120.
        int tempo = p.getInt("tempo_new", -1);
        if (tempo == -1) {
            try {
                tempo = Integer.valueOf(p.getString("tempo", "120"));
            } catch (Exception e) {
                tempo = Integer.valueOf("120");
            }
        }
        return tempo;
    }

    public static void setTempo(Context ctx, int tempo) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
        editor.putInt("tempo_new", tempo);
        // commit() blocks until the value is stored. setTempo writes only the int key, so
        // afterwards getTempo never consults the string key.
        editor.commit();
    }

    public static int getSensitivity(Context ctx) {
        // Returns 500 when unset; no range is enforced on stored values.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("microphone_sensivity_new", 500);
    }

    public static void setSensitivity(Context ctx, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
        editor.putInt("microphone_sensivity_new", value);
        editor.commit();
    }

    public static String getInstrument(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("instrument", "piano");
    }

    public static String getGuitarSkin(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("guitar_skin", "steel");
    }

    public static boolean isAutoNext(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("autoNext", false);
    }

    public static String getOctaves(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("singingOctaves", "0,1,2");
    }
}
