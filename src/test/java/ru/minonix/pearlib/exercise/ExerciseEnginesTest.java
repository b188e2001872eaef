/*
 * Runs each exercise engine's createQuestions on a built-in task loaded from ExerciseDatabase. It
 * then checks the notes in the MIDI file written for the question, the Result array, and the note
 * groups the InstrumentView draws before and after checkAnswer. Helpers read private fields by
 * reflection: MidiFilePlayer's file name for a key, and InstrumentView's note groups with their
 * colours and notes. Taps are real touch events at a note's drawn coordinates. The last tests
 * check rules the engines share: no repeat of the previous interval, root placement on a guitar,
 * the range of bass roots, and the playing orders.
 */
package ru.minonix.pearlib.exercise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import ru.minonix.pear.PerfectEarApplication;
import ru.minonix.pear.exercise.ExerciseDatabase;
import ru.minonix.pear.exercise.TaskFactory;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.NoteGroup;
import ru.minonix.pearlib.view.music.MidiFilePlayer;
import ru.minonix.pearlib.view.util.ScalesHelper;

/**
 * Each engine driven as the exercise screen drives it: a built-in task from the database, an
 * InstrumentView in an activity, a MediaPlayer; then the rules the engines rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseEnginesTest {

	private Activity activity;
	private InstrumentView view;
	private MediaPlayer player;

	@Before
	public void setUp() {
		// Every media source reports 1000 ms; each test then gets a fresh activity, a piano view
		// and a new MediaPlayer.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		instrument("piano");
		player = new MediaPlayer();
	}

	/** Chooses the instrument in the settings and builds the view anew, as the exercise screen does. */
	private void instrument(String name) {
		// commit writes synchronously, so the view built next already reads the chosen instrument.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("instrument", name).commit();
		((PerfectEarApplication) activity.getApplication()).releaseBitmap();
		view = new InstrumentView(activity, Robolectric.buildAttributeSet().build());
		activity.setContentView(view);
		view.loadBackground();
		// keeps scrollX at 0, so taps land on the background coordinates of the notes
		view.stopAnimator();
	}

	/** Loads the built-in task at a list position the way LoadExerciseTask loads the one after a level. */
	private Question task(int type, int position) throws Exception {
		// The cursor is read at once without moving it, so queryTaskByOrdinal must return it
		// already on its row; column 2 holds the task text.
		Cursor cursor = new ExerciseDatabase(activity).open().queryTaskByOrdinal(type, position - 1);
		Question q = TaskFactory.createTask(type);
		q.parse(cursor.getString(2));
		return q;
	}

	/** {tick, pitch} of every note-on of the MIDI file the engines wrote under the activity's key. */
	private List<long[]> midi() throws Exception {
		// The engines write their question file under the key of the activity's class name.
		return midi(midiFile(activity.getClass().getName()));
	}

	private File midiFile(String key) throws Exception {
		// getInstance(key) gives the player for that key, and its private fileName is resolved in
		// the activity's files directory.
		return activity.getFileStreamPath((String) field(MidiFilePlayer.class, "fileName").get(MidiFilePlayer.getInstance(key)));
	}

	private static List<long[]> midi(File file) throws Exception {
		List<long[]> notes = new ArrayList<>();
		Track track = MidiSystem.getSequence(file).getTracks()[0];
		for (int i = 0; i < track.size(); i++) {
			MidiEvent e = track.get(i);
			if (e.getMessage() instanceof ShortMessage) {
				ShortMessage m = (ShortMessage) e.getMessage();
				// In MIDI, a note-on with velocity 0 acts as a note-off, so only velocities above
				// 0 count.
				if (m.getCommand() == ShortMessage.NOTE_ON && m.getData2() > 0)
					notes.add(new long[]{e.getTick(), m.getData1()});
			}
		}
		return notes;
	}

	private static int pitch(List<long[]> notes, int i) {
		return (int) notes.get(i)[1];
	}

	private static Result correct(Result[] results) {
		Result found = null;
		for (Result r : results) {
			if (r.correct) {
				assertEquals("exactly one correct answer", null, found);
				found = r;
			}
		}
		assertTrue(found != null);
		return found;
	}

	private static Result wrong(Result[] results) {
		for (Result r : results)
			if (!r.correct) return r;
		throw new AssertionError("no wrong answer");
	}

	private NoteGroup[] groups() throws Exception {
		return (NoteGroup[]) field(InstrumentView.class, "noteGroups").get(view);
	}

	private static int color(NoteGroup g) throws Exception {
		return field(NoteGroup.class, "color").getInt(g);
	}

	private static Note[] notes(NoteGroup g) throws Exception {
		return (Note[]) field(NoteGroup.class, "notes").get(g);
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Asserts the groups' colours and, per group, the set of pitches. */
	private void assertDrawn(int[] colors, int[]... pitches) throws Exception {
		NoteGroup[] groups = groups();
		assertEquals(colors.length, groups.length);
		for (int g = 0; g < groups.length; g++) {
			assertEquals(colors[g], color(groups[g]));
			// Pitches are compared as sets, so order and duplicates within a group make no
			// difference.
			Set<Integer> drawn = new HashSet<>(), expected = new HashSet<>();
			for (Note n : notes(groups[g])) drawn.add(n.getPitch());
			for (int p : pitches[g]) expected.add(p);
			assertEquals(expected, drawn);
		}
	}

	private void tap(int pitch) {
		// placeNotes lists where the pitch can be drawn, and the first of those places is tapped.
		tap(view.getTabModel().placeNotes(new Note(pitch, ""))[0]);
	}

	private void tap(Note n) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make a click; idling the looper then runs
		// what the tap posts.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, n.getX(), n.getY(), 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, n.getX(), n.getY(), 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void comparisonAsksTwoIntervalsAndTheWiderOneIsRight() throws Exception {
		// thirds, same root, ascending
		IntervalComparisonExercise engine = new IntervalComparisonExercise(activity, "c");
		Result[] results = engine.createQuestions(view, task(0, 3), player);
		assertEquals(2, results.length);
		Result right = correct(results);
		List<long[]> n = midi();
		// Four note-ons: the first interval's two notes, then the second's; both start on the same
		// root and span 3 and 4 semitones.
		assertEquals(4, n.size());
		int first = pitch(n, 1) - pitch(n, 0), second = pitch(n, 3) - pitch(n, 2);
		assertEquals(pitch(n, 0), pitch(n, 2));
		assertEquals(new HashSet<>(Arrays.asList(3, 4)), new HashSet<>(Arrays.asList(first, second)));
		// The wider interval is the right answer; if the first spans 4 and the second 3,
		// results[0] must be the correct one.
		assertEquals(first > second ? results[0] : results[1], right);

		assertTrue(engine.checkAnswer(view, right));
		int[] wider = first > second ? new int[]{pitch(n, 0), pitch(n, 1)} : new int[]{pitch(n, 2), pitch(n, 3)};
		int[] narrower = first > second ? new int[]{pitch(n, 2), pitch(n, 3)} : new int[]{pitch(n, 0), pitch(n, 1)};
		// After the right answer, the narrower interval is drawn red and the wider one green.
		assertDrawn(new int[]{Color.RED, Color.GREEN}, narrower, wider);
		assertFalse(engine.checkAnswer(view, wrong(results)));
	}

	@Test
	public void identificationAsksOneIntervalOfTheTask() throws Exception {
		// {unison, major second, major third}, own root per question, ascending
		IntervalIdentificationExercise engine = new IntervalIdentificationExercise(activity, "i");
		// Each result's choiceIndex is its interval in semitones; for example, 60 then 64 played
		// means the correct choiceIndex is 4.
		Result[] results = engine.createQuestions(view, task(1, 3), player);
		assertEquals(3, results.length);
		Result right = correct(results);
		List<long[]> n = midi();
		assertEquals(2, n.size());
		assertEquals(right.choiceIndex, pitch(n, 1) - pitch(n, 0));
		// Before an answer, only the root is drawn, in yellow.
		assertDrawn(new int[]{Color.YELLOW}, new int[]{pitch(n, 0)});

		assertTrue(engine.checkAnswer(view, right));
		assertDrawn(new int[]{Color.GREEN}, new int[]{pitch(n, 0), pitch(n, 1)});
		Result wrong = wrong(results);
		assertFalse(engine.checkAnswer(view, wrong));
		// A wrong answer draws the root plus the chosen interval in red, before the correct
		// interval in green.
		assertDrawn(new int[]{Color.RED, Color.GREEN}, new int[]{pitch(n, 0), pitch(n, 0) + wrong.choiceIndex},
				new int[]{pitch(n, 0), pitch(n, 1)});
	}

	@Test
	public void scaleIdentificationPlaysTheScaleOfTheRightAnswer() throws Exception {
		// major or natural minor, ascending
		ScaleIdentificationExercise engine = new ScaleIdentificationExercise(activity, "s");
		Result[] results = engine.createQuestions(view, task(2, 0), player);
		assertEquals(2, results.length);
		Result right = correct(results);
		List<long[]> n = midi();
		// choiceIndex indexes ScalesHelper.SCALES, whose entries list the semitone steps between
		// consecutive notes. One note is played per step, so the final step back to the octave is
		// not sounded.
		int[] steps = ScalesHelper.SCALES[right.choiceIndex];
		assertEquals(steps.length, n.size());
		for (int i = 1; i < n.size(); i++)
			assertEquals(steps[i - 1], pitch(n, i) - pitch(n, i - 1));
		assertDrawn(new int[]{Color.YELLOW}, new int[]{pitch(n, 0)});

		assertTrue(engine.checkAnswer(view, right));
		assertEquals(Color.GREEN, color(groups()[0]));
		assertFalse(engine.checkAnswer(view, wrong(results)));
		assertEquals(Color.RED, color(groups()[0]));
		// The wrong answer adds a second group.
		assertEquals(2, groups().length);
	}

	@Test
	public void everyScaleSpansOneOctave() {
		for (int[] scale : ScalesHelper.SCALES) {
			int sum = 0;
			for (int step : scale) sum += step;
			// Each scale's steps must add up to 12 semitones, one octave; for example, 2, 2, 1, 2,
			// 2, 2, 1.
			assertEquals(12, sum);
		}
	}

	@Test
	public void chordIdentificationBuildsTheChordFromTaps() throws Exception {
		// major triads, ascending
		ChordIdentificationExercise engine = new ChordIdentificationExercise(activity, "ch");
		Result[] results = engine.createQuestions(view, task(3, 0), player);
		// A single result, because the answer is built by tapping notes rather than chosen.
		assertEquals(1, results.length);
		List<long[]> n = midi();
		int root = pitch(n, 0);
		assertEquals(3, n.size());
		assertEquals(root + 4, pitch(n, 1));
		assertEquals(root + 7, pitch(n, 2));
		assertDrawn(new int[]{Color.YELLOW}, new int[]{root});

		// The fifth is tapped before the third, yet the chord file under "chord" has the fifth as
		// its third note-on, so the tapped chord is not sounded in tap order.
		tap(root + 7);
		tap(root + 4);
		List<long[]> tapped = midi(midiFile("chord"));
		assertEquals(3, tapped.size());
		assertEquals(root + 7, pitch(tapped, 2));
		assertTrue(engine.checkAnswer(view, results[0]));
		assertDrawn(new int[]{Color.GREEN}, new int[]{root, root + 4, root + 7});

		results = engine.createQuestions(view, task(3, 0), player);
		root = pitch(midi(), 0);
		tap(root + 3);
		tap(root + 7);
		// root + 1 is tapped twice and so drops out, leaving a minor triad; the answer is wrong,
		// so it is drawn red next to the correct major triad in green.
		tap(root + 1);
		tap(root + 1); // a second tap takes the note away again
		assertFalse(engine.checkAnswer(view, results[0]));
		// checkAnswer also marks the result itself as not correct.
		assertFalse(results[0].correct);
		assertDrawn(new int[]{Color.RED, Color.GREEN}, new int[]{root, root + 3, root + 7},
				new int[]{root, root + 4, root + 7});

		// on a guitar, a note on a higher string but below the root, then the root again
		instrument("guitar");
		engine = new ChordIdentificationExercise(activity, "ch");
		Note low = null;
		// Asks up to 100 questions until some octave of the pitch a semitone below the root lies
		// lower than the root on a higher-numbered string.
		for (int i = 0; i < 100 && low == null; i++) {
			engine.createQuestions(view, task(3, 0), player);
			Note r = notes(groups()[0])[0];
			for (Note c : view.getTabModel().expandOctaves(new Note(r.getPitch() - 1, "")))
				if (c.getPitch() < r.getPitch() && c.getStringNumber() > r.getStringNumber()) low = c;
		}
		Note r = notes(groups()[0])[0];
		// Tapping that lower note and then the root leaves both in the yellow group, so the root
		// tap does not take the drawn root away.
		tap(low);
		tap(r);
		assertDrawn(new int[]{Color.YELLOW}, new int[]{r.getPitch(), low.getPitch()});
	}

	@Test
	public void inversionOffersEachPositionOfTheChord() throws Exception {
		// major triad: root position, first and second inversion
		ChordInversionExercise engine = new ChordInversionExercise(activity, "inv");
		Result[] results = engine.createQuestions(view, task(4, 0), player);
		assertEquals(3, results.length);
		Result right = correct(results);
		List<long[]> n = midi();
		assertEquals(3, n.size());
		// Semitone steps up from the lowest note: root position 4+3, first inversion 3+5, second
		// inversion 5+4; choiceIndex indexes this table.
		int[][] positions = {{4, 3}, {3, 5}, {5, 4}};
		int[] played = {pitch(n, 1) - pitch(n, 0), pitch(n, 2) - pitch(n, 1)};
		assertArrayEquals(positions[right.choiceIndex], played);
		assertDrawn(new int[]{Color.YELLOW}, new int[]{pitch(n, 0)});

		assertTrue(engine.checkAnswer(view, right));
		assertDrawn(new int[]{Color.GREEN}, new int[]{pitch(n, 0), pitch(n, 1), pitch(n, 2)});
		Result wrong = wrong(results);
		assertFalse(engine.checkAnswer(view, wrong));
		int[] w = positions[wrong.choiceIndex];
		// The wrong position is built on the played bass note; for example, choiceIndex 2 with
		// bass 60 gives 60, 65 and 69.
		assertDrawn(new int[]{Color.RED, Color.GREEN},
				new int[]{pitch(n, 0), pitch(n, 0) + w[0], pitch(n, 0) + w[0] + w[1]},
				new int[]{pitch(n, 0), pitch(n, 1), pitch(n, 2)});
	}

	@Test
	public void chordSequencePlaysTheRootsThenTheRightProgression() throws Exception {
		// V - i in minor or V - I in major, chords sounded together
		ChordSequenceExercise engine = new ChordSequenceExercise(activity, "seq");
		Result[] results = engine.createQuestions(view, task(6, 0), player);
		assertEquals(2, results.length);
		Result right = correct(results);
		int option = right == results[0] ? 0 : 1;
		// Indexes into ScalesHelper.CHORDS_PROGR for each option's two chords: option 0 uses
		// entries 2 then 1, option 1 uses entries 2 then 0.
		int[][] progression = {{2, 1}, {2, 0}};
		List<long[]> n = midi();
		// Two single root notes come first, then two three-note chords.
		assertEquals(2 + 3 + 3, n.size());
		for (int c = 0; c < 2; c++) {
			int at = 2 + 3 * c;
			// Chord c starts at note index 2 + 3c, so the second chord starts at index 5, and it
			// begins on the root played at index c.
			assertEquals(pitch(n, c), pitch(n, at));
			int[] steps = ScalesHelper.CHORDS_PROGR[progression[option][c]];
			for (int k = 0; k < steps.length; k++) {
				assertEquals(steps[k], pitch(n, at + k + 1) - pitch(n, at + k));
				// Every note of a chord shares the tick of its first note, so the chord sounds
				// together.
				assertEquals(n.get(at)[0], n.get(at + k + 1)[0]);
			}
		}
		assertEquals(pitch(n, 1) - 5, pitch(n, 0)); // V, then I an octave above the root

		assertTrue(engine.checkAnswer(view, right));
		assertEquals(2, groups().length);
		assertFalse(engine.checkAnswer(view, wrong(results)));
		// The wrong answer adds two more groups to the two drawn for the right one.
		assertEquals(4, groups().length);
	}

	@Test
	public void identificationNeverRepeatsTheLastIntervalAndAsksAOneIntervalTaskAgain() throws Exception {
		IntervalIdentificationExercise engine = new IntervalIdentificationExercise(activity, "i");
		Question two = new IntervalExercise2(10, 0, false, new int[]{3, 4}, (byte) 0);
		int last = -1;
		for (int i = 0; i < 8; i++) {
			int asked = correct(engine.createQuestions(view, two, player)).choiceIndex;
			// The previous correct interval is never asked next, so with the two intervals 3 and 4
			// the questions alternate.
			assertNotEquals(last, asked);
			last = asked;
		}
		// on a worker with a view of its own, so that a question that never comes fails the test
		InstrumentView detached = new InstrumentView(activity, Robolectric.buildAttributeSet().build());
		detached.loadBackground();
		Question one = new IntervalExercise2(10, 0, false, new int[]{7}, (byte) 0);
		int[] asked = new int[2];
		// With a single interval the no-repeat rule cannot apply, so 7 must be asked both times.
		Thread worker = new Thread(() -> {
			for (int i = 0; i < 2; i++)
				asked[i] = correct(engine.createQuestions(detached, one, player)).choiceIndex;
		});
		// As a daemon, a stuck worker does not keep the test JVM running after the 10 s join gives
		// up.
		worker.setDaemon(true);
		worker.start();
		worker.join(10000);
		assertFalse("the second question of a one-interval task never comes", worker.isAlive());
		assertArrayEquals(new int[]{7, 7}, asked);

		// on a guitar the root is drawn at the leftmost place where every offered interval fits
		instrument("guitar");
		for (int i = 0; i < 40; i++) {
			engine.createQuestions(view, two, player);
			Note r = notes(groups()[0])[0];
			Set<String> common = null;
			int left = Integer.MAX_VALUE;
			for (int iv : new int[]{3, 4}) {
				Set<String> at = new HashSet<>();
				// placeChords lists every place the dyad can be drawn; keeping only the root
				// coordinates shared by both intervals leaves the places where either interval
				// fits.
				for (Note[] c : view.getTabModel().placeChords(new Note(r.getPitch(), ""), new Note(r.getPitch() + iv, "")))
					at.add(c[0].getX() + "," + c[0].getY());
				if (common == null) common = at; else common.retainAll(at);
			}
			// The drawn root must sit at the smallest x among those shared places.
			for (String c : common) left = Math.min(left, Integer.parseInt(c.split(",")[0]));
			assertEquals(left, r.getX());
		}
	}

	@Test
	public void bassRootsSpanAsManySemitonesAsOnOtherInstruments() throws Exception {
		instrument("bass4");
		IntervalIdentificationExercise engine = new IntervalIdentificationExercise(activity, "i");
		Question q = new IntervalExercise2(10, 0, false, new int[]{0}, (byte) 0);
		Set<Integer> roots = new HashSet<>();
		for (int i = 0; i < 100; i++) {
			engine.createQuestions(view, q, player);
			// More than 12 distinct roots over 100 questions shows that bass4 roots range beyond
			// one octave.
			roots.add(pitch(midi(), 0));
		}
		assertTrue(roots.toString(), roots.size() > 12);
	}

	@Test
	public void ordersPlayDescendingHarmonicOrAtRandom() throws Exception {
		IntervalIdentificationExercise engine = new IntervalIdentificationExercise(activity, "i");
		Question q = new IntervalExercise2(10, 1, false, new int[]{2, 4}, (byte) 0);
		Result right = correct(engine.createQuestions(view, q, player));
		List<long[]> n = midi();
		// Order 1 is descending: the second note lies the interval below the first and sounds
		// later.
		assertEquals(-right.choiceIndex, pitch(n, 1) - pitch(n, 0));
		assertTrue(n.get(1)[0] > n.get(0)[0]);

		q.difficulty = 2;
		right = correct(engine.createQuestions(view, q, player));
		n = midi();
		// Order 2 is harmonic: both notes share a tick, so the choice equals the absolute
		// difference.
		assertEquals(n.get(0)[0], n.get(1)[0]);
		assertEquals(right.choiceIndex, Math.abs(pitch(n, 1) - pitch(n, 0)));

		q.difficulty = 3;
		Set<String> seen = new HashSet<>();
		// Order 3 varies per question; within at most 60 questions, harmonic, ascending and
		// descending must all occur.
		for (int i = 0; i < 60 && seen.size() < 3; i++) {
			right = correct(engine.createQuestions(view, q, player));
			n = midi();
			seen.add(n.get(0)[0] == n.get(1)[0] ? "harmonic" : pitch(n, 1) > pitch(n, 0) ? "up" : "down");
		}
		assertEquals(3, seen.size());
	}
}
