/*
 * Tests the main screen: its licence check, the type buttons and the list screen they open on
 * phones and tablets, the other buttons, the focus sound and the crash handler.
 * ShadowTarget15ContextImpl is added as a shadow for every test. startAndWaitForLicence polls the
 * main looper until the licence answer shows its dialog, while screen builds the activity without
 * waiting. The screen installs its own default uncaught-exception handler, so the one in place
 * when the test object was made is put back after each test.
 */
package ru.minonix.pear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import ru.minonix.pearlib.dialog.AboutDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTarget15ContextImpl.class)
public class MainScreenTest {
	/**
	 * Captured when the test instance is created, before any screen installs its handler, so
	 * restoreHandler can undo that.
	 */
	private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	/** Starts the main screen and waits for the licence check's answer on the main looper. */
	static AlertDialog startAndWaitForLicence(MainScreen[] out) throws InterruptedException {
		// The array is an out parameter, so the caller gets both the screen and the dialog.
		out[0] = Robolectric.buildActivity(MainScreen.class).setup().get();
		// The answer arrives off the main thread. The loop tries up to 100 times, 50 ms apart
		// (about 5 s), idling the looper each time, and returns null if no dialog appears.
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static MainScreen screen() {
		return Robolectric.buildActivity(MainScreen.class).setup().get();
	}

	@Test
	public void startRefusedByTheLicenceServerShowsTheUnlicensedDialogAndDisablesEveryButton() throws Exception {
		MainScreen[] screen = new MainScreen[1];
		AlertDialog dialog = startAndWaitForLicence(screen);
		assertNotNull(dialog);
		assertEquals(screen[0].getString(R.string.unlicensed_version),
				shadowOf(dialog).getMessage().toString());
		// The refusal dialog cannot be cancelled, and all 12 buttons stay disabled.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(12, screen[0].buttons.length);
		for (Button b : screen[0].buttons)
			assertFalse(b.isEnabled());
	}

	@Test
	public void aFailedBindToTheLicenceServiceIsRefusedToo() throws Exception {
		// Binding to the licensing service action fails, and the screen must treat that as a
		// refusal too.
		shadowOf(RuntimeEnvironment.getApplication())
				.declareActionUnbindable("com.android.vending.licensing.ILicensingService");
		MainScreen[] screen = new MainScreen[1];
		AlertDialog dialog = startAndWaitForLicence(screen);
		assertEquals(screen[0].getString(R.string.unlicensed_version),
				shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void unlicensedDialogBuyOpensTheStorePageAndExitCloses() {
		MainScreen screen = screen();
		// The dialog runnable is run directly, without any licence check.
		new UnlicensedDialogRunnable(screen).run();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button opens the app's store page and leaves the screen open; the negative
		// one then dismisses the dialog and finishes the screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=ru.minonix.pear",
				shadowOf(screen).getNextStartedActivity().getDataString());
		assertFalse(screen.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void eachTypeButtonOpensTheTaskListOfItsType() {
		MainScreen screen = screen();
		// The index in this array is the type number each button must pass in the exercise extra.
		int[] buttons = {R.id.mainComparison, R.id.mainInterval, R.id.mainScale, R.id.mainChord,
				R.id.mainMode4, R.id.mainIntervalSinging, R.id.mainMode6};
		Intent started = null;
		for (int type = 0; type < buttons.length; type++) {
			screen.findViewById(buttons[type]).performClick();
			started = shadowOf(screen).getNextStartedActivity();
			assertEquals(ExerciseListActivityV14.class.getName(), started.getComponent().getClassName());
			assertEquals(type, started.getIntExtra("exercise", -1));
		}
		// The last intent, for type 6, must build a list screen that has a task list.
		ExerciseListActivityV14 list = Robolectric.buildActivity(ExerciseListActivityV14.class, started)
				.setup().get();
		assertNotNull(list.findViewById(R.id.taskList));
	}

	/**
	 * With the xlarge qualifier, a type button opens the tablet screen instead, still passing its
	 * type.
	 */
	@Test
	@Config(qualifiers = "xlarge")
	public void onATabletATypeButtonOpensTheTabletScreen() {
		MainScreen screen = screen();
		screen.findViewById(R.id.mainScale).performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(ExerciseActivityHoneycomb.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("exercise", -1));
	}

	@Test
	public void perfectPitchSettingsAboutScalesAppAndTwitterButtons() {
		MainScreen screen = screen();
		screen.findViewById(R.id.mainPerfectPitch).performClick();
		assertEquals(PerfectPitchTrainer.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.mainSettings).performClick();
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.mainAbout).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog);
		assertEquals("v. 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
		assertNull(about.findViewById(R.id.social_facebook)); // no action the dialog does not wire
		about.findViewById(R.id.closeButton).performClick();
		assertFalse(about.isShowing());
		// Neither the scales app nor the Twitter app is installed: the store and the web page.
		screen.findViewById(R.id.mainScalesApp).performClick();
		assertTrue(shadowOf(screen).getNextStartedActivity().getDataString()
				.startsWith("market://market.android.com/details?id=ru.minonix.scales"));
		screen.findViewById(R.id.mainTwitter).performClick();
		// The status text is the twitter_text string followed by the app link.
		assertEquals("http://twitter.com/home?status=" + screen.getString(R.string.twitter_text)
				+ ": http://link.example/app", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void focusPlaysTheSwitchSoundAndTheCrashHandlerShowsADialogThenPassesOn() {
		MainScreen screen = screen();
		View button = screen.findViewById(R.id.mainComparison);
		// The focus listener is called directly. Gaining focus plays the switch sound on the
		// screen's soundPool.
		button.getOnFocusChangeListener().onFocusChange(button, true);
		assertTrue(shadowOf(screen.soundPool).wasResourcePlayed(R.raw.switch_sound));
		final AtomicReference<Throwable> passed = new AtomicReference<Throwable>();
		// The handler the screen passes crashes on to is replaced, so the throwable can be caught
		// without ending the test thread.
		screen.defaultExceptionHandler = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				passed.set(e);
			}
		};
		RuntimeException crash = new RuntimeException("boom");
		// The default handler, installed by the screen, shows the throwable's toString in a dialog
		// and hands the same throwable to defaultExceptionHandler.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, passed.get());
		assertEquals(crash.toString(),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
