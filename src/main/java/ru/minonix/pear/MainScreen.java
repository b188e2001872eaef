/*
 * Sets up the launcher in onCreate: a two-stream sound pool with two effects, the analytics
 * tracker, a crash handler, a background database open, and twelve buttons whose listeners call
 * back into showExercise, playSound and the other package methods. The licence check starts last,
 * and its answers return through la, le and lf. onDestroy releases the checker, tracker and sound
 * pool that onCreate created.
 */
package ru.minonix.pear;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import ru.minonix.pear.exercise.TaskFactory;
import ru.minonix.pear.licensing.LicenseChecker;
import ru.minonix.pear.licensing.StrictPolicy;

/**
 * The launcher: twelve buttons that open the exercise types and the other screens. It starts the
 * licence check; a refused check greys the buttons and shows the unlicensed dialog.
 */
public class MainScreen extends FragmentActivity {
	GoogleAnalyticsTracker tracker;
	int selectSoundId;
	int switchSoundId;
	Button[] buttons;
	Thread.UncaughtExceptionHandler defaultExceptionHandler;
	SoundPool soundPool;
	private LicenseChecker checker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen);
		// At most two sounds play at once; the last argument, the source quality, is 0.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		selectSoundId = soundPool.load(this, R.raw.select, 1);
		switchSoundId = soundPool.load(this, R.raw.switch_sound, 1);
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start("UA-00000000-0", this);
		// Saved before the replacement, because afterwards getDefaultUncaughtExceptionHandler
		// returns the CrashHandler and this field is the only reference to the previous handler.
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// Runs on an AsyncTask thread, so creating or upgrading the database does not block
		// onCreate.
		new DatabaseOpenTask(this).execute();

		// The listeners and ids arrays are parallel: entry i of one belongs to entry i of the
		// other, so both must keep the same order and the same length of twelve.
		View.OnClickListener[] listeners = {
				new MainScreenComparisonListener(this), new MainScreenIntervalListener(this),
				new MainScreenScaleListener(this), new MainScreenChordListener(this),
				new MainScreenChordInversionListener(this), new MainScreenIntervalSingingListener(this),
				new MainScreenChordProgressionListener(this), new PerfectPitchButtonListener(this),
				new SettingsClickListener(this), new AboutClickListener(this),
				new ScalesAppClickListener(this), new TwitterShareListener(this)};
		int[] ids = {R.id.mainComparison, R.id.mainInterval, R.id.mainScale, R.id.mainChord,
				R.id.mainMode4, R.id.mainIntervalSinging, R.id.mainMode6, R.id.mainPerfectPitch,
				R.id.mainSettings, R.id.mainAbout, R.id.mainScalesApp, R.id.mainTwitter};
		buttons = new Button[ids.length];
		for (int i = 0; i < ids.length; i++) {
			buttons[i] = (Button) findViewById(ids[i]);
			buttons[i].setOnClickListener(listeners[i]);
			buttons[i].setOnFocusChangeListener(new FocusChangeListener(this));
		}
		// Last: a refused answer (at once, when the bind fails) greys the buttons.
		checker = new LicenseChecker(this, new StrictPolicy());
		checker.checkLicense();
	}

	final void playSound(int soundId) {
		// Plays at full volume on both channels with priority 1, loop 0 so it sounds once, and
		// normal rate 1.
		soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
	}

	/**
	 * Opens the task list of one exercise type: the tablet screen on extra-large screens, the
	 * action-bar list from API 14, else the plain list.
	 */
	final void showExercise(int type) {
		Class<?> screen;
		// Example: a phone that is not extra-large gets ExerciseListActivityV14 on API 15 and
		// ExerciseListActivity on API 10.
		if (TaskFactory.isXLargeScreen(this))
			screen = ExerciseActivityHoneycomb.class;
		else if (Build.VERSION.SDK_INT >= 14)
			screen = ExerciseListActivityV14.class;
		else
			screen = ExerciseListActivity.class;
		startActivity(new Intent(this, screen).putExtra("exercise", type));
	}

	final void showFailDialog(final Throwable ex) {
		// Posted to the UI thread, so it may be called from any thread; String.valueOf shows
		// "null" for a null throwable.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(MainScreen.this).setMessage(String.valueOf(ex))
						.setPositiveButton(R.string.ok, null).show();
			}
		});
	}

	final void exitApp() {
		finish();
	}

	/** Licence allowed (called by reflection from the checker). */
	public final void la(long code) {
		new LicenseCallback(this).allow();
	}

	/** Licence error (called by reflection from the checker). */
	public final void le(String error) {
		Log.e("MainScreen", "Licensing error: " + error);
	}

	/** Licence refused (called by reflection on the checker's thread). */
	public final void lf(long code) {
		// The dialog has to be built on the UI thread, so the runnable is handed over to it.
		runOnUiThread(new UnlicensedDialogRunnable(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each call here pairs with a resource made in onCreate; the sound pool cannot play after
		// release.
		checker.destroy();
		tracker.stop();
		soundPool.release();
	}
}
