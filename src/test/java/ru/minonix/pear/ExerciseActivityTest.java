/*
 * Runs the phone exercise screen end to end for each exercise type. start opens the type's list,
 * taps a task row and builds ExerciseActivity from the intent the list fires; the helpers then
 * find the answer buttons and press a right or wrong one. runTask plays a whole task with only the
 * first answer right, then checks the saved result, the backup flag and the result dialog. Other
 * tests cover answer colours, auto-next, retry and next, replay, tempo, help, quit and the order
 * menu. The activity field is shared with tearDown, which stops the animator of the last exercise
 * built.
 */
package ru.minonix.pear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.minonix.pear.exercise.ExerciseDatabase;
import ru.minonix.pearlib.HelpActivity;
import ru.minonix.pearlib.dialog.ResultDialog;
import ru.minonix.pearlib.dialog.TempoDialog;
import ru.minonix.pearlib.exercise.ScaleExercise;
import ru.minonix.pearlib.exercise.Question;
import ru.minonix.pearlib.exercise.Result;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.OnNoteSelectedListener;
import ru.minonix.pearlib.view.music.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {
	/**
	 * Null until a test builds a screen; tearDown only touches the fragment once it is set.
	 */
	private ExerciseActivity activity;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Any AsyncTask the screen starts does its background work inline on the calling thread
		// instead of on a pool thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		// Stops the animator of the last exercise built so its frames do not carry over into the
		// next test.
		if (activity != null) fragment().instrument.stopAnimator();
	}

	/** Opens the list of the type, taps the task row and starts the exercise screen it asks for. */
	private Question start(int type, int row) {
		// Group 1 holds the built-in tasks. The list only fires an intent, so the exercise screen
		// is built separately from that intent, and the task it carried is returned to the caller.
		ExerciseListActivity list = ExerciseListActivityTest.list(ExerciseListActivity.class, type);
		ExerciseListActivityTest.click(ExerciseListActivityTest.fragment(list), 1, row);
		Intent intent = shadowOf(list).getNextStartedActivity();
		activity = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
		return (Question) intent.getSerializableExtra("task");
	}

	/**
	 * Looked up on every call because tests replace activity and next can swap the task shown.
	 */
	private ExerciseFragment fragment() {
		return (ExerciseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.exercise_fragment);
	}

	private List<Button> answerButtons() {
		List<Button> buttons = new ArrayList<Button>();
		// Buttons can sit in nested rows of the table, so collect walks the whole subtree.
		collect((ViewGroup) activity.findViewById(R.id.answerButtonsTable), buttons);
		return buttons;
	}

	/**
	 * Depth first, in child order: Buttons are added and any other ViewGroup is searched
	 * recursively.
	 */
	private static void collect(ViewGroup group, List<Button> out) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof Button) out.add((Button) v);
			else if (v instanceof ViewGroup) collect((ViewGroup) v, out);
		}
	}

	/** Clicks the right (or a wrong) answer button of the question shown. */
	private void answer(boolean right) throws Exception {
		List<Button> buttons = answerButtons();
		// Kind 3 (chord identification) has no right button to pick. A right answer is made by
		// tapping the chord on the instrument first; the first button is then pressed to have it
		// judged.
		if (fragment().exercise.getKind() == 3) {
			if (right) buildChordOnInstrument();
			buttons.get(0).performClick();
			return;
		}
		// For every other kind, each button is tagged with a Result whose correct flag tells right
		// from wrong, and the first button matching the wanted flag is clicked.
		for (Button b : buttons) {
			if (((Result) b.getTag()).correct == right) {
				b.performClick();
				return;
			}
		}
		// Reached only when no button carries the wanted flag.
		throw new AssertionError("no answer " + right);
	}

	/** Chord identification: the chord's notes above the shown root are tapped on the instrument. */
	private void buildChordOnInstrument() throws Exception {
		// The private fields are read by reflection, so renaming mChordPitches or noteListener
		// breaks this helper only at run time.
		Field chordField = fragment().exercise.getClass().getDeclaredField("mChordPitches");
		chordField.setAccessible(true);
		int[] chord = (int[]) chordField.get(fragment().exercise);
		Field listenerField = fragment().instrument.getClass().getDeclaredField("noteListener");
		listenerField.setAccessible(true);
		OnNoteSelectedListener taps = (OnNoteSelectedListener) listenerField.get(fragment().instrument);
		// Index 0 is the shown root and is skipped, so only the pitches after it are tapped.
		for (int i = 1; i < chord.length; i++) {
			// placeNotes maps the pitch onto the instrument's tab model, and its first placement
			// is passed straight to the listener as a tap would be.
			Note note = fragment().instrument.getTabModel().placeNotes(new Note(chord[i], ""))[0];
			taps.onNoteSelected(note, fragment().instrument, false);
		}
	}

	/**
	 * Scans every task row for the id and returns its column 3, the stored result. It returns -1
	 * when no row matches.
	 */
	private static int savedResult(long id) {
		ExerciseDatabase db = new ExerciseDatabase(RuntimeEnvironment.getApplication()).open();
		Cursor c = db.queryAllTasks();
		int result = -1;
		while (c.moveToNext()) if (c.getLong(0) == id) result = c.getInt(3);
		c.close();
		db.close();
		return result;
	}

	/** Answers the first question right and every other one wrong, then asks for the result. */
	private ResultDialog runTask(int type) throws Exception {
		// Row 0 of the built-in group, so the first task of the type.
		Question task = start(type, 0);
		activity.findViewById(R.id.startButton).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.answersContainer).getVisibility());
		// With n questions, question 0 is answered right and the rest wrong, and exPlayNext moves
		// on after each answer until the task ends.
		for (int i = 0; i < task.getQuestionCount(); i++) {
			answer(i == 0);
			activity.findViewById(R.id.exPlayNext).performClick();
		}
		// Runs the work posted at the end of the task before the database and dialog are checked.
		shadowOf(Looper.getMainLooper()).idle();
		// One right answer is stored as a result of 1 under the task's id.
		assertEquals(1, savedResult(task.getTimestamp()));
		// Saving must also tell the backup manager that data changed.
		assertTrue(shadowOf(new BackupManager(activity)).isDataChanged());
		assertEquals(1, fragment().correctCount);
		ResultDialog dialog = (ResultDialog) ShadowDialog.getLatestDialog();
		// The percentage is 100 / n truncated. For example, 1 right of 10 shows 10%, and 1 right
		// of 12 shows (int) 8.33, that is 8%.
		assertEquals((int) (100.0 / task.getQuestionCount()) + "%",
				((TextView) dialog.findViewById(R.id.resultPercent)).getText().toString());
		// Next stays disabled after this result; resultDialogMenuRetryAndNext shows it enabled
		// once every answer is right.
		assertFalse(dialog.findViewById(R.id.nextButton).isEnabled());
		return dialog;
	}

	@Test
	public void intervalComparison() throws Exception {
		runTask(0);
	}

	@Test
	public void intervalIdentification() throws Exception {
		runTask(1);
	}

	@Test
	public void scaleIdentification() throws Exception {
		runTask(2);
	}

	@Test
	public void chordIdentification() throws Exception {
		runTask(3);
	}

	@Test
	public void chordInversion() throws Exception {
		runTask(4);
	}

	@Test
	public void chordProgression() throws Exception {
		runTask(6);
	}

	@Test
	public void progressAndAnswerColours() throws Exception {
		Question task = start(1, 0);
		activity.findViewById(R.id.startButton).performClick();
		answer(false);
		answer(true); // a question is judged once
		assertEquals(1, fragment().answeredCount);
		TextView progress = (TextView) activity.getWindow().findViewById(R.id.progressText);
		// With 0 right of n, the progress reads the correct_answers plural for 0, formatted with 0
		// and n.
		assertEquals(activity.getResources().getQuantityString(R.plurals.correct_answers, 0, 0, task.getQuestionCount()),
				progress.getText().toString());
		// Expected text colour of the progress after the wrong answer.
		assertEquals(0xFFdf0000, progress.getCurrentTextColor());
		// Once judged, every button shows by its own text colour whether it was right, not only
		// the button clicked.
		for (Button b : answerButtons()) {
			assertEquals(((Result) b.getTag()).correct ? 0xff00ff00 : 0xffff0000, b.getCurrentTextColor());
		}
	}

	@Test
	public void autoNextFollowsOnlyARightAnswer() throws Exception {
		// commit writes the preference synchronously, before the screen is built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("autoNext", true).commit();
		start(1, 0);
		activity.findViewById(R.id.startButton).performClick();
		// The answer list stands for the question shown: a new question builds a new list, so
		// reference equality tells whether the screen moved on.
		List<?> asked = fragment().answerButtons;
		answer(false);
		// Sleeps 1300 ms of real time, then idles the looper. After a wrong answer the same
		// question must still be shown.
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(asked == fragment().answerButtons);
		activity.findViewById(R.id.exPlayNext).performClick();
		asked = fragment().answerButtons;
		answer(true);
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		// After a right answer the screen has moved on by itself, and the count covers both
		// questions.
		assertFalse(asked == fragment().answerButtons);
		assertEquals(2, fragment().answeredCount);
	}

	@Test
	public void resultDialogMenuRetryAndNext() throws Exception {
		ResultDialog dialog = runTask(0);
		// Retry clears the count and returns to the start view with the same task.
		dialog.findViewById(R.id.retryButton).performClick();
		assertEquals(0, fragment().answeredCount);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.startContainer).getVisibility());

		// all right: next loads the following task of the list
		Question task = fragment().task;
		activity.findViewById(R.id.startButton).performClick();
		for (int i = 0; i < task.getQuestionCount(); i++) {
			answer(true);
			activity.findViewById(R.id.exPlayNext).performClick();
		}
		dialog = (ResultDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.findViewById(R.id.nextButton).isEnabled());
		dialog.findViewById(R.id.nextButton).performClick();
		// Next loads the task one level higher, whose title is the second entry of the type-0 task
		// names.
		assertEquals(task.getLevel() + 1, fragment().task.getLevel());
		assertEquals(activity.getResources().getStringArray(R.array.interval_comparison_tasks)[1],
				((TextView) activity.getWindow().findViewById(R.id.titleBarTaskName)).getText().toString());

		activity.findViewById(R.id.startButton).performClick();
		for (int i = 0; i < fragment().task.getQuestionCount(); i++) {
			answer(false);
			activity.findViewById(R.id.exPlayNext).performClick();
		}
		((ResultDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.menuButton).performClick();
		// After an all-wrong run, the menu button finishes the exercise screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nextAfterTheLastTaskKeepsTheTask() throws Exception {
		// Row 2 of group 1 is the last built-in progression. With no following task, next restarts
		// the same task from the start view.
		Question task = start(6, 2); // the last of the 3 progressions
		activity.findViewById(R.id.startButton).performClick();
		for (int i = 0; i < task.getQuestionCount(); i++) {
			answer(true);
			activity.findViewById(R.id.exPlayNext).performClick();
		}
		((ResultDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.nextButton).performClick();
		assertEquals(task.getTimestamp(), fragment().task.getTimestamp());
		assertEquals(0, fragment().answeredCount);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.startContainer).getVisibility());
	}

	@Test
	public void controlsReplayTempoHelpAndQuit() throws Exception {
		start(0, 0);
		activity.findViewById(R.id.startButton).performClick();
		// The fragment's private player is reached by reflection so its shadow state can be
		// checked.
		Field field = ExerciseFragment.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		ShadowMediaPlayer player = shadowOf((MediaPlayer) field.get(fragment()));
		// The question's notes are written to a .midi file in the app's files directory. The first
		// such file is compared byte for byte across replays.
		File[] midi = activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".midi"));
		byte[] notes = Files.readAllBytes(midi[0].toPath());
		List<?> asked = fragment().answerButtons;
		// replay (button, then menu) plays the question's notes again once they have ended
		for (int i = 0; i < 2; i++) {
			// Idling 1000 ms, the duration given to every source in setUp, lets playback complete
			// before each replay.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());
			if (i == 0) activity.findViewById(R.id.exReplay).performClick();
			else shadowOf(activity).clickMenuItem(R.id.menuReplay);
			assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
			assertArrayEquals(notes, Files.readAllBytes(midi[0].toPath()));
			// Replay keeps the same question: the notes file is unchanged and the answer list is
			// the same object.
			assertTrue(asked == fragment().answerButtons);
		}
		// next (menu) asks and plays a new question
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Idled first so the previous playback has completed.
		shadowOf(activity).clickMenuItem(R.id.menuNext);
		assertFalse(asked == fragment().answerButtons);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

		// title-bar tempo
		Button tempo = (Button) activity.getWindow().findViewById(R.id.titleBarTempo);
		// The title-bar button shows the stored tempo. Confirming the dialog closes it and writes
		// its tempo both to the button and to the preferences.
		assertEquals(String.valueOf(AppPreferences.getTempo(activity)), tempo.getText().toString());
		tempo.performClick();
		TempoDialog tempoDialog = (TempoDialog) ShadowDialog.getLatestDialog();
		tempoDialog.findViewById(R.id.tempoOk).performClick();
		assertFalse(tempoDialog.isShowing());
		assertEquals(String.valueOf(tempoDialog.getTempo()), tempo.getText().toString());
		assertEquals(tempoDialog.getTempo(), AppPreferences.getTempo(activity));
		// menu tempo
		shadowOf(activity).clickMenuItem(R.id.tempoItem);
		assertTrue(ShadowDialog.getLatestDialog() instanceof TempoDialog);

		// help (phone): the pearlib help screen for this type
		shadowOf(activity).clickMenuItem(R.id.helpOption);
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// The help intent carries the type number, here 0, under exerciseId.
		assertEquals(0, help.getIntExtra("exerciseId", -1));

		// quit: "no" stays, "yes" closes with 44
		activity.getWindow().findViewById(R.id.titleBarHome).performClick();
		// The negative button leaves the screen open. The positive one finishes it with result
		// code 44, which the list screen answers by closing too, as ExerciseListActivityTest
		// shows.
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		activity.getWindow().findViewById(R.id.titleBarHome).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(44, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	/** The options menu as the menu key opens it. */
	private Menu menu() {
		// The PopupMenu only supplies an empty Menu; the activity fills it through
		// onCreatePanelMenu, the path the menu key takes.
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.startButton)).getMenu();
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	@Test
	public void orderMenuOnlyForCustomTasks() throws Exception {
		start(3, 0);
		// A built-in task (type 3) leaves the order item disabled.
		assertFalse(menu().findItem(R.id.changeOrder).isEnabled());

		ScaleExercise custom = new ScaleExercise(2, 0, new int[] { 0, 5 }, (byte) 0);
		custom.markAnswered();
		custom.setText("Mine");
		activity = Robolectric.buildActivity(ExerciseActivity.class,
				new Intent().putExtra("task", custom).putExtra("exercise", 2)).setup().get();
		Menu menu = menu();
		assertTrue(menu.findItem(R.id.changeOrder).isEnabled());
		// For this scale task the order item is enabled but harmonic order is not.
		assertFalse(menu.findItem(R.id.orderHarmonic).isEnabled());
		assertEquals("Mine", ((TextView) activity.getWindow().findViewById(R.id.titleBarTaskName)).getText().toString());
		shadowOf(activity).clickMenuItem(R.id.orderDesc);
		// Descending order is stored as difficulty 1 on the task, and the answer area becomes
		// visible straight away.
		assertEquals(1, custom.difficulty);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.answersContainer).getVisibility());

		// with no task the screen opens, without the order menu
		activity = Robolectric.buildActivity(ExerciseActivity.class, new Intent().putExtra("exercise", 1)).setup().get();
		assertNull(menu().findItem(R.id.changeOrder));
	}
}
