/*
 * Exercises the scale viewer through its fragment. A tap on the piano picks a root, which is
 * played. Ticking a scale colours its box green and plays that scale from the root. A new root
 * replays the first checked scale, and a fifth scale box is disabled while four are checked.
 * played() reads back the single .midi file the viewer last wrote and lists its sounding pitches.
 * The test also checks that destroying the activity releases the player, and that a freshly built
 * viewer plays again.
 */
package ru.minonix.pear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import ru.minonix.pearlib.view.InstrumentView;

@RunWith(RobolectricTestRunner.class)
public class ScaleViewerActivityTest {
	/**
	 * Kept so the test can drive the activity's lifecycle to destroy and then build a fresh one
	 * through setUp().
	 */
	private ActivityController<ScaleViewerActivity> controller;
	private ScaleViewerActivity activity;
	private ScaleViewerFragment fragment;

	/**
	 * Builds the activity and idles the main looper so the fragment is attached before it is
	 * looked up by id. MediaPlayer gets a fake 1000 ms duration so playback can start.
	 */
	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(ScaleViewerActivity.class).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		fragment = (ScaleViewerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.scale_viewer_fragment);
	}

	@After
	public void tearDown() {
		// Stops the view's animator so it does not run on after the test.
		fragment.instrumentView.stopAnimator();
	}

	/**
	 * A down and an up at the same point, which the view takes as a tap.
	 */
	private void tap(int x, int y) {
		InstrumentView view = fragment.instrumentView;
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The pitches of the last MIDI file the viewer played. */
	private int[] played() throws Exception {
		// Exactly one .midi file is expected, so each playback must leave only its own file
		// behind.
		File[] files = activity.getFilesDir().listFiles((d, n) -> n.endsWith(".midi"));
		assertEquals(1, files.length);
		Track track = MidiSystem.getSequence(files[0]).getTracks()[0];
		List<Integer> pitches = new ArrayList<Integer>();
		for (int i = 0; i < track.size(); i++) {
			MidiEvent e = track.get(i);
			// Only NOTE_ON with velocity above zero counts, because a zero-velocity NOTE_ON ends a
			// note rather than sounding one.
			if (e.getMessage() instanceof ShortMessage && ((ShortMessage) e.getMessage()).getCommand() == ShortMessage.NOTE_ON
					&& ((ShortMessage) e.getMessage()).getData2() > 0) {
				pitches.add(((ShortMessage) e.getMessage()).getData1());
			}
		}
		int[] out = new int[pitches.size()];
		for (int i = 0; i < out.length; i++) out[i] = pitches.get(i);
		return out;
	}

	@Test
	public void rootAndScalesAreDrawnAndPlayed() throws Exception {
		assertEquals(activity.getResources().getStringArray(R.array.scales).length, fragment.scaleBoxes.size());

		tap(150, 150); // key D (38) of the piano
		assertEquals(38, fragment.rootNote.getPitch());
		assertArrayEquals(new int[] { 38 }, played());

		CheckBox major = (CheckBox) fragment.scaleBoxes.get(0);
		major.setChecked(true);
		assertEquals(Color.GREEN, major.getCurrentTextColor());
		// The major scale from D (38) steps 2, 2, 1, 2, 2, 2: 38, 40, 42, 43, 45, 47, 49.
		assertArrayEquals(new int[] { 38, 40, 42, 43, 45, 47, 49 }, played());

		// another root redraws and plays the first checked scale from it
		tap(400, 50); // F# (42)
		assertEquals(42, fragment.rootNote.getPitch());
		// The same steps from F# (42) give 42, 44, 46, 47, 49, 51, 53.
		assertArrayEquals(new int[] { 42, 44, 46, 47, 49, 51, 53 }, played());

		// at most four scales: the rest are disabled until one is unticked
		for (int i = 1; i < 4; i++) ((CheckBox) fragment.scaleBoxes.get(i)).setChecked(true);
		CheckBox fifth = (CheckBox) fragment.scaleBoxes.get(4);
		assertFalse(fifth.isEnabled());
		((CheckBox) fragment.scaleBoxes.get(3)).setChecked(false);
		assertTrue(fifth.isEnabled());

		activity.getWindow().findViewById(R.id.titleBarHome).performClick();
		assertEquals(44, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());

		// closing releases the player; the viewer opened again plays
		MediaPlayer player = fragment.player;
		// Destroy must release the player, which the shadow shows as the END state.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// Builds a new activity and fragment in the same files directory. It must still play a
		// single root note.
		setUp();
		tap(150, 150);
		assertArrayEquals(new int[] { 38 }, played());
	}
}
