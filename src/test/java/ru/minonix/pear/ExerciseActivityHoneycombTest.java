/*
 * Drives the two-pane tablet exercise screen through one session. It opens on the help pane for
 * type 2, then the centre pane changes as list rows and activity calls ask for an exercise, custom
 * mode or the scale viewer. Finally it saves a custom task and follows the home affordance up. The
 * centre pane is read again through center after every step, because each step replaces the
 * fragment in the placeholder.
 */
package ru.minonix.pear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;

import ru.minonix.pearlib.HelpFragment;
import ru.minonix.pearlib.exercise.ScaleExercise;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityHoneycombTest {

	/**
	 * Flushes pending fragment transactions and then the main looper's queued work before the
	 * lookup. That way the fragment returned is the one the last action put in the placeholder,
	 * not the one it replaced.
	 */
	private static Fragment center(ExerciseActivityHoneycomb a) {
		a.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return a.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
	}

	@Test
	public void listBesideHelpExerciseCustomModeAndScaleViewer() throws Exception {
		// Gives every media source a duration of 1000 ms and no preparation delay, so the shadow
		// MediaPlayer can prepare and play whatever notes the exercise hands it.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ExerciseActivityHoneycomb a = Robolectric.buildActivity(ExerciseActivityHoneycomb.class,
				new Intent().putExtra("exercise", 2)).setup().get();
		assertTrue(center(a) instanceof HelpFragment);
		assertTrue(((TextView) center(a).getView().findViewById(R.id.helpText)).getText().toString()
				.contains(a.getResources().getStringArray(R.array.exercises)[2]));

		// a row of the list runs its task beside the list
		ExerciseListFragment list = (ExerciseListFragment) a.getSupportFragmentManager().findFragmentById(R.id.ex_list_fragment);
		ExerciseListActivityTest.click(list, 1, 0);
		ExerciseFragment exercise = (ExerciseFragment) center(a);
		// Row 0 of group 1 is the first built-in task of type 2, whose timestamp equals the id of
		// the first row the database returns for that type.
		assertEquals(ExerciseListActivityTest.firstTaskId(2), exercise.task.getTimestamp());
		a.findViewById(R.id.startButton).performClick();
		((android.widget.Button) exercise.answerButtons.get(0)).performClick();
		assertEquals(1, exercise.answeredCount);
		// retry resets the answered count of the exercise already in the pane.
		a.retry();
		assertEquals(0, exercise.answeredCount);
		// The instrument's animator is stopped before the pane is replaced, as every test here
		// does when it leaves an exercise.
		exercise.instrument.stopAnimator();

		a.showHelp();
		assertTrue(center(a) instanceof HelpFragment);
		ExerciseListActivityTest.click(list, 0, 0); // new custom task
		assertTrue(center(a) instanceof CustomModeFragment);
		a.openScaleViewer();
		ScaleViewerFragment viewer = (ScaleViewerFragment) center(a);
		viewer.instrumentView.stopAnimator();

		// a custom task saved from the tablet gets its row id, so its result is kept
		ScaleExercise custom = new ScaleExercise(2, 0, new int[] { 0 }, (byte) 0);
		custom.markAnswered();
		custom.setText("Major only");
		a.onExerciseSelected(123, custom);
		// The save finishes asynchronously. The loop polls up to 100 times, 20 ms apart (about 2
		// s), idling the main looper each time, until the custom group holds a second row next to
		// the new-custom-task row.
		for (int i = 0; i < 100 && list.taskList.getExpandableListAdapter().getChildrenCount(0) < 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A positive timestamp shows the save gave the task its row id in place of its old
		// timestamp.
		assertTrue(custom.getTimestamp() > 0);
		assertEquals(2, list.taskList.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(custom, ((ExerciseFragment) center(a)).task);
		((ExerciseFragment) center(a)).instrument.stopAnimator();

		// the action bar's home affordance (the icon's clickable frame) goes up
		ShadowView.clickOn((View) a.findViewById(android.R.id.home).getParent().getParent());
		// The grandparent of the home view is the clickable frame. Clicking it must start the main
		// screen with FLAG_ACTIVITY_CLEAR_TOP set, which returns to an existing main screen
		// instead of stacking a new one.
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(MainScreen.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
