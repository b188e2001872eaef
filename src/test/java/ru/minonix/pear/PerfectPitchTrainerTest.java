/*
 * Drives the perfect-pitch trainer on a real piano map rendered with native graphics, so pixel
 * colours can be read back. The test unticks all twelve pitch-class boxes, and the trainer keeps
 * the last one, C, ticked. It then asks a question, which must be a C. A tap on C must draw green
 * and a tap on D red. Pressing answer must scroll the question's note into view and draw it blue.
 * The close button must finish with result code 44. MediaPlayer is given a fake 1000 ms duration
 * so playback can start in the test.
 */
package ru.minonix.pear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PerfectPitchTrainerTest {

	/**
	 * Sends a down and an up at the same point 10 ms apart, so the view sees a tap. It then
	 * renders the whole view and reads the pixel 14 px to the right of the tap.
	 */
	private static int tapAndReadColour(InstrumentView view, int x, int y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		// Inside the note's circle, right of its label.
		return drawn(view).getPixel(x + 14, y);
	}

	/**
	 * Renders into a fresh ARGB bitmap of the view's size. Real pixels depend on the NATIVE
	 * graphics mode set on the class.
	 */
	private static Bitmap drawn(InstrumentView view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void onlyTheTickedPitchClassIsAskedAndATapIsJudgedByPitchClass() throws Exception {
		// Every data source reports a 1000 ms duration, so the trainer's MediaPlayer can prepare
		// and play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		PerfectPitchTrainer trainer = Robolectric.buildActivity(PerfectPitchTrainer.class).setup().get();
		ViewGroup boxes = (ViewGroup) trainer.findViewById(R.id.perfectPitchNotes);
		assertEquals(12, boxes.getChildCount());
		// Unticks from B down to C, so C is the last box and the one that must stay ticked.
		for (int i = 11; i >= 0; i--)
			((CheckBox) boxes.getChildAt(i)).setChecked(false);
		// The last ticked box (C) cannot be unticked.
		assertTrue(((CheckBox) boxes.getChildAt(0)).isChecked());

		trainer.findViewById(R.id.perfectPitchNext).performClick();
		// Modulo 12 gives the pitch class, and 0 is C in every octave.
		assertEquals(0, trainer.question % 12);
		// The question is expected to leave exactly one file in the files directory.
		assertEquals(1, trainer.getFilesDir().list().length);

		// The piano map's first octave: C at (50;150), D at (150;150).
		InstrumentView view = (InstrumentView) trainer.findViewById(R.id.perfectPitchView);
		// C matches the question's pitch class and is judged green, while D does not and is judged
		// red.
		assertEquals(Color.GREEN, tapAndReadColour(view, 50, 150));
		assertEquals(Color.RED, tapAndReadColour(view, 150, 150));

		trainer.findViewById(R.id.perfectPitchPlay).performClick();
		assertTrue(trainer.player.isPlaying());
		trainer.findViewById(R.id.perfectPitchAnswer).performClick();
		// The answer is scrolled into view and drawn blue.
		int y = view.getTabModel().placeNotes(new Note(trainer.question, "C"))[0].getY();
		boolean blue = false;
		// The scroll is animated, so this polls for at most 40 × 50 ms = 2 s. Each pass redraws
		// and scans that row across the full width for a pure blue pixel.
		for (int i = 0; i < 40 && !blue; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			Bitmap bitmap = drawn(view);
			for (int x = 0; x < view.getWidth() && !blue; x++)
				blue = bitmap.getPixel(x, y) == Color.BLUE;
		}
		assertTrue(blue);

		trainer.findViewById(R.id.perfectPitchClose).performClick();
		// 44 is the result code the trainer sets on close.
		assertEquals(44, shadowOf(trainer).getResultCode());
		assertTrue(trainer.isFinishing());
	}
}
