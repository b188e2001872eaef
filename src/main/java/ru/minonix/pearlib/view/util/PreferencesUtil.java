/*
 * Reads and writes the app's settings in the default SharedPreferences through static methods that
 * each take a Context, so this class holds no state of its own. Each getter supplies its own
 * default when a key is absent. The setters write with commit, which saves before returning. Tempo
 * uses two keys: the int TEMPO_NEW, which setTempoSetting writes, and the older string TEMPO,
 * which is read only as a fallback.
 */
package ru.minonix.pearlib.view.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtil {
	public static final String TEMPO="tempo";
	public static final String TEMPO_NEW="tempo_new";
	public static final String AUTO_NEXT = "autoNext";
	public static final String AUTO_SLIDE = "autoSlide";
	private static final String ANTI_ALIASING = "antiAliasing";
	private static final String MICROPHONE_SENSIVITY = "micsens";
	private static final String BOTH_NOTES_SINGING = "bothNotesSinging";
	public static final String INSTRUMENT = "instrument";
	public static final String GUITAR_SKIN = "guitar_skin";
	private static final String DEFAULT_TEMPO = "120";
	private static final int DEFAULT_SENSIVITY = 80;
	
	/**
	 * TEMPO_NEW is read first with -1 as the "not set" marker, so a stored -1 also triggers the
	 * fallback. The fallback parses the TEMPO string, giving 120 when that key is absent. If the
	 * stored value is not numeric (for example "fast") or is not a string, the catch also returns
	 * 120.
	 */
	public static int getTempoSetting(Context c){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		int tempoInt = sp.getInt(TEMPO_NEW, -1);
		if(tempoInt==-1){
			try {
				tempoInt = Integer.valueOf(sp.getString(TEMPO, DEFAULT_TEMPO));
			} catch (Exception e) {
				tempoInt = Integer.valueOf(DEFAULT_TEMPO);
			}
		}
		return tempoInt;
	}
	public static void setTempoSetting(Context c, int tempoSetting){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor e = sp.edit();
		// Only the int key is written, so after one call getTempoSetting never consults the string
		// TEMPO again.
		e.putInt(TEMPO_NEW, tempoSetting);
		e.commit();
	}
	
	public static int getSensivitySetting(Context c){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		return sp.getInt(MICROPHONE_SENSIVITY, DEFAULT_SENSIVITY);
	}
	public static void setSensivitySetting(Context c, int sensitivity){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor e = sp.edit();
		e.putInt(MICROPHONE_SENSIVITY, sensitivity);
		e.commit();
	}
	public static String getInstrumentSetting(Context c){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		return sp.getString(INSTRUMENT, "piano");
	}
	public static String getGuitarSkin(Context c){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		return sp.getString(GUITAR_SKIN, "steel");
	}
	
	public static boolean getAutoSwitch(Context c){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		return sp.getBoolean(AUTO_NEXT, false);
	}
	
	public static boolean getSingingBothNotes(Context c){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		return sp.getBoolean(BOTH_NOTES_SINGING, false);
	}
	
	public static boolean isVolumeWarning(Context c){
		// This key has no constant here, and its default is true, so the warning stays on until
		// the stored value is set to false.
		return PreferenceManager.getDefaultSharedPreferences(c).getBoolean("displayVolumeLowMessage", true);
	}
	
	public static boolean getAutoSlide(Context c){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		return sp.getBoolean(AUTO_SLIDE, false);
	}
	public static boolean getAntiAlias(Context c){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		return sp.getBoolean(ANTI_ALIASING, true);
	}
	public static String getOctaves(Context c){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		// Octaves are kept as one comma-separated string whose default lists 0, 1 and 2. This
		// class neither parses nor checks what setOctaves stores.
		return sp.getString("singingOctaves", "0,1,2");
	}
	public static void setOctaves(Context c, String str){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor e = sp.edit();
		e.putString("singingOctaves", str);
		e.commit();
	}
}
