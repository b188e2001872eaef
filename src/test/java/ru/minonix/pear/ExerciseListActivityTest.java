/*
 * Tests the task list screen and supplies helpers the other screen tests share. list builds the
 * screen for a type, and fragment finds its list fragment. click renders a row through the adapter
 * and feeds it to the child click listener, and firstTaskId reads the first stored task of a type.
 * The tests check row texts and results, the request codes used to start other screens, the
 * handling of results that come back, the action-bar tabs and up navigation, and the result colour
 * bands. Group 0 is the custom group, starting with the new-custom-task row; group 1 holds the
 * built-in tasks.
 */
package ru.minonix.pear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ru.minonix.pear.exercise.ExerciseDatabase;
import ru.minonix.pearlib.exercise.IntervalExercise2;
import ru.minonix.pearlib.exercise.Question;

@RunWith(RobolectricTestRunner.class)
public class ExerciseListActivityTest {

	/**
	 * Builds the screen with the type under the exercise extra and runs it to resumed. It is
	 * generic so the V14 subclass is built the same way.
	 */
	static <T extends ExerciseListActivity> T list(Class<T> cls, int type) {
		return Robolectric.buildActivity(cls, new Intent().putExtra("exercise", type)).setup().get();
	}

	static ExerciseListFragment fragment(ExerciseListActivity a) {
		return (ExerciseListFragment) a.getSupportFragmentManager().findFragmentById(R.id.exercise_list_fragment);
	}

	/** Builds a row as the list does and clicks it. */
	static View click(ExerciseListFragment f, int group, int child) {
		ExpandableListView taskList = f.taskList;
		taskList.expandGroup(group); // only the rows of an open group can be tapped
		// The row is rendered by the adapter instead of taken from the list view, so a row out of
		// view can still be clicked and inspected. The returned view is this fresh row.
		View row = taskList.getExpandableListAdapter().getChildView(group, child, false, null, taskList);
		// The listener gets the adapter's child id, which for a saved custom row is the task's row
		// id.
		new ExerciseListChildClickListener(f).onChildClick(taskList, row, group, child,
				taskList.getExpandableListAdapter().getChildId(group, child));
		return row;
	}

	/**
	 * Returns the id column of the first row queryTasks gives for the type, so the type must have
	 * at least one stored task.
	 */
	static long firstTaskId(int type) {
		ExerciseDatabase db = new ExerciseDatabase(RuntimeEnvironment.getApplication()).open();
		Cursor c = db.queryTasks(type);
		c.moveToFirst();
		long id = c.getLong(0);
		c.close();
		db.close();
		return id;
	}

	@Test
	public void listShowsDescriptionTasksWithResultsAndCustomGroup() {
		ExerciseDatabase db = new ExerciseDatabase(RuntimeEnvironment.getApplication()).open();
		// The row's percentage is computed from this stored result of 8 for the first task.
		db.saveResult(firstTaskId(0), 8);
		db.close();
		ExerciseListActivity a = list(ExerciseListActivity.class, 0);
		ExerciseListFragment f = fragment(a);
		assertEquals(a.getResources().getStringArray(R.array.exercise_descriptions)[0],
				((TextView) a.findViewById(R.id.exerciseDescription)).getText().toString());
		// Type 0 lists 42 built-in tasks, and their group is open when the screen starts.
		assertEquals(42, f.taskList.getExpandableListAdapter().getChildrenCount(1));
		assertTrue(f.taskList.isGroupExpanded(1));
		View row = click(f, 1, 0);
		assertEquals("1.", ((TextView) row.findViewById(R.id.exerciseIndex)).getText().toString());
		assertEquals(a.getResources().getStringArray(R.array.interval_comparison_tasks)[0],
				((TextView) row.findViewById(R.id.exerciseName)).getText().toString());
		assertEquals(a.getResources().getStringArray(R.array.interval_comparison_task_comments)[0],
				((TextView) row.findViewById(R.id.exerciseComment)).getText().toString());
		TextView result = (TextView) row.findViewById(R.id.exerciseResult);
		// The row shows 100 * 8 / n truncated, where n is the question count of the task tagged on
		// the name view. With 10 questions that is 80%.
		assertEquals((int) (100.0 * 8 / ((Question) row.findViewById(R.id.exerciseName).getTag()).getQuestionCount()) + "%",
				result.getText().toString());

		// a built-in task runs in the exercise screen (request 10)
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ExerciseActivity.class.getName(), started.intent.getComponent().getClassName());
		// A built-in task is started for a result with request code 10, carrying the type and the
		// task itself.
		assertEquals(10, started.requestCode);
		assertEquals(0, started.intent.getIntExtra("exercise", -1));
		assertEquals(firstTaskId(0), ((Question) started.intent.getSerializableExtra("task")).getTimestamp());

		// group 0: "new custom task" opens custom mode (request 12)
		assertEquals(1, f.taskList.getExpandableListAdapter().getChildrenCount(0));
		click(f, 0, 0);
		started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CustomModeActivity.class.getName(), started.intent.getComponent().getClassName());
		// Custom mode is started for a result with request code 12.
		assertEquals(12, started.requestCode);

		// a task picked elsewhere checks its own row of the scrolled list
		f.taskList.setSelection(10);
		shadowOf(Looper.getMainLooper()).idle();
		View shown = f.taskList.getChildAt(2);
		// The checked position must equal the flat position of that on-screen row, found from its
		// task id.
		f.selectTask(((Question) shown.findViewById(R.id.exerciseName).getTag()).getTimestamp());
		assertEquals(f.taskList.getPositionForView(shown), f.taskList.getCheckedItemPosition());

		// close button: result 44
		a.getWindow().findViewById(R.id.titleBarHome).performClick();
		// The close button finishes the list with result code 44.
		assertEquals(44, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void savedCustomTaskGetsItsRowIdAndIsListed() {
		ExerciseListActivity a = list(ExerciseListActivity.class, 1);
		ExerciseListFragment f = fragment(a);
		click(f, 0, 0);
		Intent customMode = shadowOf(a).getNextStartedActivity();
		// A custom interval task in the form custom mode sends back.
		IntervalExercise2 task = new IntervalExercise2(5, 0, false, new int[] { 3, 4 }, (byte) 0);
		task.markAnswered();
		task.setText("Thirds");
		// Result code 123 makes the list save the task and start it. The started task carries a
		// positive row id as its timestamp.
		shadowOf(a).receiveResult(customMode, 123, new Intent().putExtra("task", task));
		Intent run = shadowOf(a).getNextStartedActivity();
		long id = ((Question) run.getSerializableExtra("task")).getTimestamp();
		assertTrue(id > 0);

		// The custom group now holds the new row after the new-custom-task row, with the row id as
		// its child id.
		assertEquals(2, f.taskList.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(id, f.taskList.getExpandableListAdapter().getChildId(0, 1));
		View row = click(f, 0, 1);
		assertEquals("Thirds", ((TextView) row.findViewById(R.id.exerciseName)).getText().toString());

		// "run" (122) starts the task without saving it; 44 from the exercise closes the list
		click(f, 0, 0);
		// Result 122 starts the task without adding a row, and 44 returned from the exercise
		// screen finishes the list.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 122, new Intent().putExtra("task", task));
		assertEquals(2, f.taskList.getExpandableListAdapter().getChildrenCount(0));
		assertFalse(a.isFinishing());
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 44, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void scaleViewerButtonAndMenuOpenTheViewer() {
		ExerciseListActivity a = list(ExerciseListActivity.class, 2);
		View button = a.findViewById(R.id.scaleViewer);
		// For type 2 the viewer button is visible.
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals(ScaleViewerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		shadowOf(a).clickMenuItem(R.id.scale_viewer);
		assertEquals(ScaleViewerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void actionBarListHasTabsAndGoesUpToTheMainScreen() {
		ExerciseListActivityV14 a = list(ExerciseListActivityV14.class, 0);
		ExerciseListFragment f = fragment(a);
		// Type 0 has two tabs. Tab 1 expands the custom group and collapses the built-in one; tab
		// 0 expands the built-ins again.
		assertEquals(2, a.getActionBar().getTabCount());
		a.getActionBar().getTabAt(1).select();
		assertTrue(f.taskList.isGroupExpanded(0));
		assertFalse(f.taskList.isGroupExpanded(1));
		a.getActionBar().getTabAt(0).select();
		assertTrue(f.taskList.isGroupExpanded(1));

		// Home is consumed: it starts the main screen and finishes the list.
		assertTrue(a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		Intent up = shadowOf(a).getNextStartedActivity();
		assertEquals(MainScreen.class.getName(), up.getComponent().getClassName());
		assertTrue(a.isFinishing());

		// chord progressions have no custom mode: no tabs, and "new custom task" only says so
		ExerciseListActivityV14 progressions = list(ExerciseListActivityV14.class, 6);
		// Type 6 shows no tabs, and its first custom row only shows a toast and starts nothing.
		assertEquals(0, progressions.getActionBar().getTabCount());
		click(fragment(progressions), 0, 0);
		assertEquals("This exercise has no custom mode yet", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(progressions).getNextStartedActivity());
	}

	@Test
	public void resultColoursFollowTheBands() {
		long id = firstTaskId(1);
		ExerciseDatabase db = new ExerciseDatabase(RuntimeEnvironment.getApplication()).open();
		int[] colours = new int[3];
		int[] results = { 4, 7, 8 }; // of 10 questions: 40 %, 70 %, 80 %
		ExerciseListActivity a = list(ExerciseListActivity.class, 1);
		ExerciseListFragment f = fragment(a);
		for (int i = 0; i < 3; i++) {
			// Results are scaled to the task's real question count. With 20 questions, 4, 7 and 8
			// become 8, 14 and 16, which keeps 40, 70 and 80 percent.
			db.saveResult(id, results[i] * ((Question) click(f, 1, 0).findViewById(R.id.exerciseName).getTag()).getQuestionCount() / 10);
			// refreshAdapter makes the list read the saved result again before the row is rebuilt.
			f.refreshAdapter();
			colours[i] = ((TextView) click(f, 1, 0).findViewById(R.id.exerciseResult)).getCurrentTextColor();
		}
		db.close();
		// Each percentage falls into a different band, so each row shows a different text colour.
		assertEquals(0xffdf0000, colours[0]);
		assertEquals(0xffbbbb00, colours[1]);
		assertEquals(0xff008000, colours[2]);
	}
}
