/*
 * Drives the interval-singing exercise through ExerciseActivity with a fixed task whose only
 * interval is 7 semitones. The test reads the notes a question played from the MIDI file the
 * activity writes, and feeds a sine tone through SineSource as the microphone. It then checks the
 * result dialog and the progress bar. Other tests call IntervalSingingExercise directly to check
 * how its result dialog grades a median pitch, which note each order plays and expects sung, and
 * that cancelling the listening dialog scores nothing. Playback is faked with a one-second
 * duration, so a question finishes playing after one second of main-looper time.
 */
package ru.minonix.pear.interval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import ru.minonix.pear.ExerciseActivity;
import ru.minonix.pear.R;
import ru.minonix.pear.detector.SineSource;
import ru.minonix.pear.dialog.SingingResultDialog;
import ru.minonix.pearlib.HelpActivity;
import ru.minonix.pearlib.exercise.IntervalExercise2;
import ru.minonix.pearlib.view.InstrumentView;

@RunWith(RobolectricTestRunner.class)
public class IntervalSingingExerciseTest {

    @Before
    public void media() {
        // Every data source reports a 1000 ms duration, so playback completes once the looper has
        // advanced one second; sing relies on that.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void silence() {
        // Clears the fed microphone source so that a tone from one test does not reach the next.
        ShadowAudioRecord.clearSource();
    }

    private static ExerciseActivity start(int order) {
        // Only the order varies between callers; 7 is the single interval. The exercise extra 5 is
        // the same value the help test later expects in the help intent.
        IntervalExercise2 task = new IntervalExercise2(2, order, false, new int[]{7}, (byte) 0);
        task.setIndex(0);
        Intent intent = new Intent().putExtra("task", task).putExtra("exercise", 5);
        ExerciseActivity activity = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        // Clicking start asks the first question, after which played can read that question's MIDI
        // file from the files directory.
        activity.findViewById(R.id.startButton).performClick();
        return activity;
    }

    /** The pitches the question's MIDI file plays, in order. */
    private static int[] played(Activity activity) throws Exception {
        // Exactly one .midi file may exist, so the assertion also checks that a later question
        // still leaves a single file.
        File[] files = activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".midi"));
        assertEquals(1, files.length);
        Track track = MidiSystem.getSequence(files[0]).getTracks()[0];
        int[] notes = new int[0];
        for (int i = 0; i < track.size(); i++) {
            MidiEvent e = track.get(i);
            // Only note-on messages count, and the pitch is data byte 1; the array grows by one
            // element per note found.
            if (e.getMessage() instanceof ShortMessage && ((ShortMessage) e.getMessage()).getCommand() == ShortMessage.NOTE_ON) {
                notes = java.util.Arrays.copyOf(notes, notes.length + 1);
                notes[notes.length - 1] = ((ShortMessage) e.getMessage()).getData1();
            }
        }
        return notes;
    }

    private static void idleFor(long ms) throws InterruptedException {
        // Sleeps in real time in 50 ms steps and drains the main looper after each step, so
        // results posted from background threads reach the UI; advancing looper time alone would
        // not wait for those threads.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the question play to its end, then sings the note into the microphone for a second. */
    private static Dialog sing(double midiNote) throws Exception {
        // One second of looper time lets the 1000 ms fake playback complete, after which a
        // ProgressDialog must be showing while the exercise listens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Converts a MIDI note number to Hz with note 69 at 440 Hz; for example, note 67 gives 440
        // * 2^(-2/12), about 392 Hz. The tone is fed with a length of 3000.
        SineSource.feed(440 * Math.pow(2, (midiNote - 69) / 12), 3000, true);
        idleFor(1500);
        SineSource.feed(440, 0, true);
        // Polls up to 60 times for about 50 ms each for the result dialog; if it never appears,
        // the last dialog is returned and the caller's cast or comparison fails.
        for (int i = 0; i < 60 && !(ShadowDialog.getLatestDialog() instanceof SingingResultDialog); i++) {
            idleFor(50);
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sungIntervalIsJudgedAndCounted() throws Exception {
        ExerciseActivity activity = start(0);
        // order 0 plays the first note only; the fifth above it is to be sung
        int[] notes = played(activity);
        assertEquals(1, notes.length);
        // Singing exactly 7 semitones above the played note is graded correct; singing 8 above on
        // the next question, a semitone sharp, is graded wrong.
        Dialog first = sing(notes[0] + 7);
        assertTrue(((SingingResultDialog) first).isCorrect());
        first.dismiss();

        activity.findViewById(R.id.exPlayNext).performClick();
        Dialog second = sing(played(activity)[0] + 8);
        assertFalse(((SingingResultDialog) second).isCorrect());

        ProgressBar bar = (ProgressBar) activity.getWindow().findViewById(R.id.excerciseProgressBar);
        // After one right and one wrong answer, progress is 1 and secondary progress is 2, so the
        // first counts correct answers and the second counts questions answered.
        assertEquals(1, bar.getProgress());
        assertEquals(2, bar.getSecondaryProgress());
    }

    /** The exercise shows its result for the median of the heard pitches, sung the given cents off the note. */
    private static SingingResultDialog judged(IntervalSingingExercise exercise, int expected, double cents) {
        // A one-element array lets the lambda keep the shown dialog, since a lambda can only
        // capture effectively final locals.
        Dialog[] shown = new Dialog[1];
        exercise.setDialogHandler(dialog -> shown[0] = dialog);
        exercise.expectedNote = expected;
        // Frequency of the expected note shifted by the given cents; for example, expected 69 and
        // 25 cents gives 440 * 2^(0.25/12), about 446.4 Hz.
        double f = 440 * Math.pow(2, (expected - 69 + cents / 100) / 12);
        // Pitches an octave up, on target and an octave down; their median is f itself, so only
        // the middle value decides the result.
        exercise.pitchHistory.addAll(java.util.Arrays.asList(f * 2, f, f / 2));
        exercise.showResult();
        return (SingingResultDialog) shown[0];
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void resultNamesTheNotesRatesTheDeviationAndPassesUnderFortyPercent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IntervalSingingExercise exercise = new IntervalSingingExercise(activity, "singing");
        // 25 cents sharp of note 69 shows as 24% and passes. 45 cents flat of 60 names the same
        // note but fails at -45%. 100 cents is a full semitone, so the next note is named with no
        // percentage.
        SingingResultDialog close = judged(exercise, 69, 25);
        assertTrue(close.isCorrect());
        assertEquals("A2", text(close, R.id.tgtNoteValue));
        assertEquals("A2 (24%)", text(close, R.id.rstNoteValue));
        assertEquals("Good!", text(close, R.id.rstSummary));

        SingingResultDialog flat = judged(exercise, 60, -45);
        assertFalse(flat.isCorrect());
        assertEquals("C2 (-45%)", text(flat, R.id.rstNoteValue));
        assertEquals("Almost there! Keep practicing", text(flat, R.id.rstSummary));

        SingingResultDialog off = judged(exercise, 60, 100);
        assertFalse(off.isCorrect());
        assertEquals("C#2", text(off, R.id.rstNoteValue));
        assertEquals("Not even close! Keep practicing", text(off, R.id.rstSummary));
    }

    @Test
    public void orderChoosesWhatIsPlayedAndWhatIsSung() throws Exception {
        ExerciseActivity activity = start(0);
        InstrumentView view = (InstrumentView) activity.findViewById(R.id.guitarView);
        // A second engine on the same activity; each createQuestions call writes a new question
        // file, which played then reads.
        IntervalSingingExercise exercise = new IntervalSingingExercise(activity, "singing");
        // order 1 plays the upper note; the lower one is sung
        exercise.createQuestions(view, new IntervalExercise2(2, 1, false, new int[]{7}, (byte) 0), new MediaPlayer());
        assertEquals(played(activity)[0] - 7, exercise.expectedNote);
        // order 2 plays both as a dyad; the lower one is sung
        exercise.createQuestions(view, new IntervalExercise2(2, 2, false, new int[]{7}, (byte) 0), new MediaPlayer());
        int[] dyad = played(activity);
        // Both dyad notes arrive as note-ons, the upper one second and exactly 7 semitones higher.
        assertEquals(dyad[0] + 7, dyad[1]);
        assertEquals(dyad[0], exercise.expectedNote);
        // a kept start note is the same in every question
        IntervalExercise2 kept = new IntervalExercise2(2, 0, true, new int[]{7}, (byte) 0);
        exercise.createQuestions(view, kept, new MediaPlayer());
        int first = played(activity)[0];
        for (int i = 0; i < 5; i++) {
            exercise.createQuestions(view, kept, new MediaPlayer());
            assertEquals(first, played(activity)[0]);
        }
    }

    @Test
    public void cancelledListeningJudgesNothingAndHelpIsTheSingingHelp() throws Exception {
        ExerciseActivity activity = start(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Dialog listening = ShadowDialog.getLatestDialog();
        // Cancelling the listening dialog ends the question unjudged: the tone sung afterwards
        // brings no new dialog, and secondary progress stays 0.
        listening.cancel();
        Dialog after = sing(played(activity)[0] + 7);
        assertEquals(listening, after);
        ProgressBar bar = (ProgressBar) activity.getWindow().findViewById(R.id.excerciseProgressBar);
        assertEquals(0, bar.getSecondaryProgress());

        // The help menu item starts HelpActivity with exerciseId 5, the same value given as the
        // activity's exercise extra.
        shadowOf(activity).clickMenuItem(R.id.helpOption);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(5, help.getIntExtra("exerciseId", -1));
    }
}
