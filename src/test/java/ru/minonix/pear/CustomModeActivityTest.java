/*
 * Robolectric tests of the custom-mode screen, which is opened with an "exercise" type extra. For
 * each type they tick options and press Run or Save and Run. They then read the result code and
 * the serialized task the activity returns.
 */
package ru.minonix.pear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.minonix.pearlib.exercise.ChordExercise;
import ru.minonix.pearlib.exercise.IntervalExercise2;

@RunWith(RobolectricTestRunner.class)
public class CustomModeActivityTest {

	/**
	 * setup drives the activity through create, start and resume, so its option lists are built
	 * before the test looks at them.
	 */
	private static CustomModeActivity open(int type) {
		return Robolectric.buildActivity(CustomModeActivity.class, new Intent().putExtra("exercise", type)).setup().get();
	}

	/**
	 * Checks every child whose tag is an Integer equal to one of the indices. Children with other
	 * tags or none are left alone, and an index with no matching child is skipped.
	 */
	private static void tick(CustomModeActivity a, int listId, int... indices) {
		LinearLayout list = (LinearLayout) a.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			for (int index : indices) {
				if (Integer.valueOf(index).equals(v.getTag())) ((CheckBox) v).setChecked(true);
			}
		}
	}

	@Test
	public void buildAndRunAnIntervalTask() {
		CustomModeActivity a = open(1);
		LinearLayout intervals = (LinearLayout) a.findViewById(R.id.intervalsListLayout);
		assertEquals(View.VISIBLE, intervals.getVisibility());
		assertEquals(13, intervals.getChildCount());

		// nothing chosen: a toast, no result
		a.findViewById(R.id.buttonRun).performClick();
		assertEquals("Please select intervals for exercise", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());

		// Ticks the boxes tagged 3 and 4, and the returned task's intervals list them in that
		// order.
		tick(a, R.id.intervalsListLayout, 3, 4);
		a.findViewById(R.id.orderRadioDesc).performClick();
		((EditText) a.findViewById(R.id.repCountBox)).setText("7");
		a.findViewById(R.id.buttonRun).performClick();
		// A plain Run returns 122, while the Save and Run test below expects 123.
		assertEquals(122, shadowOf(a).getResultCode());
		IntervalExercise2 task = (IntervalExercise2) shadowOf(a).getResultIntent().getSerializableExtra("task");
		assertArrayEquals(new int[] { 3, 4 }, task.intervals);
		assertEquals(7, task.getQuestionCount());
		assertEquals(1, task.difficulty);
		assertTrue(task.isAnswered());
		assertTrue(a.isFinishing());
	}

	@Test
	public void saveAndRunAsksForAName() {
		CustomModeActivity a = open(3);
		assertEquals(View.VISIBLE, a.findViewById(R.id.chordsListLayout).getVisibility());
		tick(a, R.id.chordsListLayout, 0, 1);
		a.findViewById(R.id.buttonSaveRun).performClick();
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Major and minor");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the dialog click posted, so the result is set before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(123, shadowOf(a).getResultCode());
		ChordExercise task = (ChordExercise) shadowOf(a).getResultIntent().getSerializableExtra("task");
		assertEquals("Major and minor", task.getText());
		StringBuilder text = new StringBuilder();
		task.appendTo(text);
		// appendTo writes the task's stored form, and the test pins it to this exact string.
		assertEquals("0&1&0&10", text.toString());
	}

	@Test
	public void comparisonOffersStepsAndSameRootScalesNoHarmonic() {
		CustomModeActivity a = open(0);
		LinearLayout steps = (LinearLayout) a.findViewById(R.id.sameRootLayout);
		assertEquals(View.VISIBLE, steps.getVisibility());
		assertEquals(1 + 5, steps.getChildCount());
		tick(a, R.id.sameRootLayout, 1);
		((CheckBox) a.findViewById(R.id.sameRootCheckbox)).setChecked(true);
		a.findViewById(R.id.buttonRun).performClick();
		IntervalExercise2 task = (IntervalExercise2) shadowOf(a).getResultIntent().getSerializableExtra("task");
		assertArrayEquals(new int[] { 1 }, task.intervals);
		// Ticking the same-root box sets fixedRoot on the returned task.
		assertTrue(task.fixedRoot);

		// Type 2 hides the harmonic order option.
		assertEquals(View.GONE, open(2).findViewById(R.id.orderRadioHarm).getVisibility());

		CustomModeActivity back = open(4);
		// The home control sits in the window's title bar, so it is found through the window.
		back.getWindow().findViewById(R.id.titleBarHome).performClick();
		assertEquals(44, shadowOf(back).getResultCode());
		// Going home sets code 44 and returns no result intent.
		assertNull(shadowOf(back).getResultIntent());
	}
}
