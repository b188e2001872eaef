/*
 * Checks the settings screen's dialogs and instrument-dependent options. click() calls a
 * preference's click listener directly, and each dialog is then fetched from the shadows. The
 * first test sets tempo, sensitivity and singing octaves and reads back the stored values. The
 * second checks that unticking every octave stores nothing and shows a toast. The third starts on
 * a five-string bass and switches instruments. It checks when the skin and left-handed options are
 * enabled, and that each change, including left-handedness, makes the application build a new
 * bitmap.
 */
package ru.minonix.pear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.minonix.pearlib.view.music.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Calls the listener directly instead of clicking a list row, so no preference list layout is
	 * needed.
	 */
	private static void click(SettingsActivity settings, String key) {
		Preference p = settings.findPreference(key);
		p.getOnPreferenceClickListener().onPreferenceClick(p);
	}

	@Test
	public void tempoSensitivityAndOctavesDialogsStoreTheirValues() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		click(settings, "tempo");
		Dialog tempo = ShadowDialog.getLatestDialog();
		((SeekBar) tempo.findViewById(R.id.tempoSpinner)).setProgress(40);
		tempo.findViewById(R.id.tempoOk).performClick();
		// In this test, slider progress 40 is stored as tempo 100.
		assertEquals(100, AppPreferences.getTempo(settings));
		assertFalse(tempo.isShowing());

		click(settings, "sensivity");
		Dialog sensitivity = ShadowDialog.getLatestDialog();
		SeekBar bar = (SeekBar) sensitivity.findViewById(R.id.sensivitySpinner);
		// Both this pair (1600 ↔ 500) and the next (1900 ↔ 200) sum to 2100.
		assertEquals(1600, bar.getProgress()); // the default 500, inverted
		bar.setProgress(1900);
		// The sensitivity dialog's OK button uses the id tempoOk too.
		sensitivity.findViewById(R.id.tempoOk).performClick();
		assertEquals(200, AppPreferences.getSensitivity(settings));
		assertFalse(sensitivity.isShowing());

		click(settings, "singingOctaves");
		AlertDialog octaves = ShadowAlertDialog.getLatestAlertDialog();
		// Idling lets the dialog build its list before the adapter is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, octaves.getListView().getAdapter().getCount());
		// Stored "0,1,2": untick 1, tick 3.
		shadowOf(octaves).clickOnItem(1);
		// Starting from the stored "0,1,2", unticking item 1 and ticking item 3 leaves 0, 2 and 3.
		shadowOf(octaves).clickOnItem(3);
		octaves.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0,2,3", AppPreferences.getOctaves(settings));
	}

	@Test
	public void noOctaveTickedSavesNothingAndAsksForOne() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		click(settings, "singingOctaves");
		AlertDialog octaves = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking items 0 to 2 unticks every stored octave, so none is ticked.
		for (int i = 0; i < 3; i++)
			shadowOf(octaves).clickOnItem(i);
		octaves.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Checked on the raw preference, so a default supplied by AppPreferences cannot hide that
		// nothing was written.
		assertNull(PreferenceManager.getDefaultSharedPreferences(settings).getString("singingOctaves", null));
		assertEquals("Choose at leat one octave", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void skinOnlyForGuitarLeftHandedForGuitarAndBassesAndEachChangeRebuildsTheImage() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
				org.robolectric.RuntimeEnvironment.getApplication());
		// Committed before the activity starts, so the screen opens with bass settings: skin off,
		// left-handed on.
		prefs.edit().putString("instrument", "bass5").commit();
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		Preference instrument = settings.findPreference("instrument");
		Preference skin = settings.findPreference("guitar_skin");
		Preference leftHanded = settings.findPreference("leftHanded");
		assertFalse(skin.isEnabled());
		assertTrue(leftHanded.isEnabled());

		// Each row holds an instrument, then whether the skin option should be enabled, then
		// whether left-handed should be enabled.
		String[][] cases = {{"guitar", "true", "true"}, {"piano", "false", "false"}, {"bass4", "false", "true"}};
		PerfectEarApplication app = (PerfectEarApplication) settings.getApplication();
		for (String[] c : cases) {
			android.graphics.Bitmap before = app.getBitmap();
			assertTrue(instrument.getOnPreferenceChangeListener().onPreferenceChange(instrument, c[0]));
			assertEquals(c[0], Boolean.parseBoolean(c[1]), skin.isEnabled());
			assertEquals(c[0], Boolean.parseBoolean(c[2]), leftHanded.isEnabled());
			// Reference inequality proves the change built a new bitmap object rather than reusing
			// the old one.
			assertFalse(before == app.getBitmap());
		}
		android.graphics.Bitmap before = app.getBitmap();
		leftHanded.getOnPreferenceChangeListener().onPreferenceChange(leftHanded, true);
		assertFalse(before == app.getBitmap());
	}
}
