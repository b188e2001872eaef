package ru.minonix.pear.interval;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import ru.minonix.pear.R;
import ru.minonix.pear.detector.calibration.PitchDetectorThread;
import ru.minonix.pear.dialog.SingingResultDialog;
import ru.minonix.pearlib.HelpActivity;
import ru.minonix.pearlib.exercise.Exercise;
import ru.minonix.pearlib.exercise.IntervalExercise2;
import ru.minonix.pearlib.exercise.Question;
import ru.minonix.pearlib.exercise.Result;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.NoteGroup;
import ru.minonix.pearlib.view.music.AppPreferences;
import ru.minonix.pearlib.view.music.MidiFilePlayer;
import ru.calnevia.whiskey.Midi;
import ru.calnevia.whiskey.MidiTrack;
import ru.calnevia.whiskey.events.ChordEvent;
import ru.calnevia.whiskey.events.NoteEvent;
import ru.calnevia.whiskey.events.TempoChangeEvent;
import ru.calnevia.whiskey.util.Octave;
import ru.calnevia.whiskey.util.TonesHelper;

/**
 * Represents exercise where user is
 * presented with particular interval
 * and should sing it.
 */
public final class IntervalSingingExercise extends Exercise {
    /**
     * Interval index.
     */
    private int intervalIndex = -1;

    /**
     * Reference note.
     */
    private int startNote = 0;

    /**
     * Notes to hit.
     */
    private int[] notes;

    /**
     * Preferred position of the first note.
     */
    private NotePair bestPair = null;

    /**
     * Singing detector.
     */
    private PitchDetectorThread detector;

    /**
     * Progress dialog shown while singing.
     */
    ProgressDialog progressDialog;

    /**
     * Random.
     */
    private Random random;

    /**
     * Detecting flag.
     */
    boolean detecting = false;

    /**
     * Groups to highlight expected notes and user pitch.
     */
    NoteGroup[] highlights = new NoteGroup[2];

    /**
     * Holds pitch history.
     */
    ArrayList pitchHistory = new ArrayList();

    /**
     * Expected note.
     */
    int expectedNote;

    /**
     * Handler.
     */
    private DetectorHandler handler = null;

    /**
     * Constructor
     *
     * @param context context
     * @param name    name
     */
    public IntervalSingingExercise(final Context context, final String name) {
        super(context, name);

        this.name = name;
        this.context = context;

        this.random = new Random();
        // The start note is chosen here and again only on reset; questions with fixedRoot
        // reuse it.
        resetStartNote();
    }

    /**
     * Finds best pair of notes.
     *
     * @param view    view
     * @param answers answer variants
     */
    private void findBestPair(final InstrumentView view, final Result[] answers) {
        // Holds the first-note positions shared by every answer; it stays null until the first
        // answer is processed.
        Set<NotePair> intersection = null;

        // intersects the positions of the first note over all answers
        for (int i = 0; i < answers.length; ++i) {
            Result result = answers[i];
            int answer = result.choiceIndex + notes[0];
            Note[][] pairs = view.getTabModel().placeChords(new Note(notes[0], TonesHelper.getNoteNameByCode(notes[0])),
                    new Note(answer, TonesHelper.getNoteNameByCode(answer)));

            Set<NotePair> currentSet = new HashSet<NotePair>();
            for (Note[] pair : pairs) {
                currentSet.add(new NotePair(this, pair[0].getX(), pair[0].getY()));
            }

            if (intersection == null) {
                // first answer
                intersection = new HashSet<NotePair>();
                intersection.addAll(currentSet);
            }
            else {
                intersection.retainAll(currentSet);
            }
        }

        // Picks the shared position with the lowest note coordinate, the previous question's
        // pick dropped. Among equal coordinates, the first one iterated is kept.
        if (!intersection.isEmpty()) {
            bestPair = null;
            Iterator<NotePair> iterator = intersection.iterator();
            while (iterator.hasNext()) {
                NotePair current = iterator.next();
                if (bestPair == null) {
                    bestPair = current;
                }
                else {
                    // pick the lower position
                    if (bestPair.x > current.x) {
                        bestPair = current;
                    }
                }
            }
        }
        else {
            // With no shared position, note placement gets no preferred start.
            bestPair = null;
        }
    }

    /**
     * Shows the result for the median of the detected pitches.
     */
    void showResult() {
        // Expects at least one recorded Double. The median of [220, 221, 230, 240] is (221 + 230)
        // / 2 = 225.5.
        Collections.sort(pitchHistory);

        // median
        int index = pitchHistory.size() / 2;
        double averagePitch;
        if (pitchHistory.size() % 2 == 0) {
            averagePitch = ((Double) pitchHistory.get(index - 1) +
                    (Double) pitchHistory.get(index)) / 2.0;
        }
        else {
            averagePitch = (Double) pitchHistory.get(index);
        }

        // History is cleared before the dialog, so the next take starts empty.
        pitchHistory.clear();

        // find result
        // Judged against expectedNote from createQuestions, which is the note to sing, not the note
        // played.
        SingingResultDialog dialog = new SingingResultDialog(context, expectedNote,
                averagePitch, new IntervalJudge());

        showDialog(dialog);
    }

    /**
     * Resets the start note for exercise.
     */
    private void resetStartNote() {
        this.startNote = pickStartNote();
    }

    /**
     * Returns start note. Will be selected from the
     * list of play notes.
     *
     * @return note
     */
    private int pickStartNote() {
        // first notes of the octaves
        int third = TonesHelper.getOctaveRootCode(Octave.OCTAVE_3);
        int fourth = TonesHelper.getOctaveRootCode(Octave.OCTAVE_4);
        int fifth = TonesHelper.getOctaveRootCode(Octave.OCTAVE_5);
        int sixth = TonesHelper.getOctaveRootCode(Octave.OCTAVE_6);
        int[] octaves = new int[]{third, fourth, fifth, sixth};

        // The preference lists comma-separated indexes 0..3 into third..sixth, e.g. "1,2" limits
        // start notes to octaves 4 and 5.
        String[] str = AppPreferences.getOctaves(context).split(",");

        int[] limitedOctaves = new int[str.length];
        for (int i = 0, j = 0; i < str.length; ++i, ++j) {
            limitedOctaves[j] = octaves[Integer.valueOf(str[i]).intValue()];
        }

        // The offset is 0 to 10 semitones above the chosen octave's base note.
        return limitedOctaves[random.nextInt(limitedOctaves.length)] +
                random.nextInt(11);
    }

    /**
     * Resets values used for singing.
     */
    void resetState() {
        // The null checks let this run before any answer was started, e.g. from onPause or onStop.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (detector != null) {
            detector.stopDetecting();
        }

        // The reference is dropped after asking the thread to stop; the thread ends on its own
        // after its current buffer.
        detector = null;
        detecting = false;
        pitchHistory.clear();
    }

    @Override
    public int getKind() {
        return 1;
    }

    @Override
    public boolean checkAnswer(final InstrumentView instrumentView, final Result result) {
        return result.correct;
    }

    @Override
    public Result[] createQuestions(final InstrumentView instrumentView, final Question menuItem,
                                 final MediaPlayer mediaPlayer) {
        IntervalExercise2 intervalMenuItem;
        intervalMenuItem = (IntervalExercise2) menuItem;

        Random rand = new Random();
        int intNum = 0;

        int[] it = intervalMenuItem.intervals;

        intNum = it.length;
        // With several intervals, the same one is never drawn twice in a row; with one, it always
        // repeats.
        if (intNum > 1) {
            int tmpIntrIdx;
            do {
                tmpIntrIdx = intervalMenuItem.intervals[rand
                        .nextInt(intervalMenuItem.intervals.length)];
            } while (tmpIntrIdx == this.intervalIndex);

            this.intervalIndex = tmpIntrIdx;
        }
        else {
            this.intervalIndex = intervalMenuItem.intervals[rand
                    .nextInt(intervalMenuItem.intervals.length)];
        }

        this.notes = new int[2];

        if (intervalMenuItem.fixedRoot) {
            this.notes[0] = this.startNote;
        }
        else {
            this.notes[0] = pickStartNote();
        }

        // The interval value is both the semitone distance above the first note and the index into
        // the interval labels.
        this.notes[1] = this.notes[0] + this.intervalIndex;

        // the right answer
        String[] labels = context.getResources()
                .getStringArray(R.array.intervals);

        Result[] rightResult = new Result[]{new Result(
                labels[intervalIndex], true)};

        // Only the correct answer is passed, so the preferred position is any first-note position
        // that also fits this interval.
        findBestPair(instrumentView, rightResult);

        // play
        Midi midi = new Midi();

        MidiTrack track = midi.createTrack();
        track.addEvent(instrumentView.getTabModel().getInstrument());
        track.addEvent(new TempoChangeEvent(AppPreferences.getTempo(context)));

        // mode 3 is replaced by one of the modes 0 and 1 at random
        int exerciseMode = intervalMenuItem.difficulty;
        // Mode 3 becomes 0 or 1 for this question only; difficulty itself is left unchanged.
        if (exerciseMode == 3) {
            exerciseMode = rand.nextInt(2);
        }

        // play both notes or only one, depending on the preference and the mode
        boolean bothNotesSinging = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bothNotesSinging", false);
        // Mode 0 plays the first note then the second, mode 1 the second then the first, and mode
        // 2 plays both as a dyad. Without the preference, modes 0 and 1 play only the first or
        // only the second note. Pitches are cast to byte, so they must stay within MIDI range
        // 0..127.
        if (bothNotesSinging) {
            if (exerciseMode == 0) {
                track.addEvent(new NoteEvent((byte) 100, (byte) 2,
                        (byte) this.notes[0]));
                track.addEvent(new NoteEvent((byte) 100, (byte) 2,
                        (byte) this.notes[1]));
            }
            else if (exerciseMode == 1) {
                track.addEvent(new NoteEvent((byte) 100, (byte) 2,
                        (byte) this.notes[1]));
                track.addEvent(new NoteEvent((byte) 100, (byte) 2,
                        (byte) this.notes[0]));
            }
            else if (exerciseMode == 2) {
                track.addEvent(new ChordEvent((byte) 100, (byte) 2, (byte) this.notes[0],
                        (byte) this.notes[1]));
            }
        }
        else {
            if (exerciseMode == 0) {
                track.addEvent(new NoteEvent((byte) 100, (byte) 2,
                        (byte) this.notes[0]));
            }
            else if (exerciseMode == 1) {
                track.addEvent(new NoteEvent((byte) 100, (byte) 2,
                        (byte) this.notes[1]));
            }
            else if (exerciseMode == 2) {
                track.addEvent(new ChordEvent((byte) 100, (byte) 2, (byte) this.notes[0],
                        (byte) this.notes[1]));
            }
        }

        // Both coordinates are -1 when no preferred position exists.
        int lowerX = -1;
        int lowerY = -1;
        if (bestPair != null) {
            lowerX = bestPair.x;
            lowerY = bestPair.y;
        }

        instrumentView.clearNoteGroups();

        Note[] colorNotes = instrumentView.getTabModel().placeNotes(lowerX,
                lowerY, new Note[]{new Note(notes[0], TonesHelper.getNoteNameByCode(notes[0])),
                        new Note(notes[1], TonesHelper.getNoteNameByCode(notes[1]))});

        // With two placed notes, mode 0 asks for the second note and every other mode for the
        // first. The note to sing is yellow and the played one green.
        if (colorNotes.length > 1) {
            if (exerciseMode == 0) {
                // green: played note, yellow: note to sing
                highlights[0] = new NoteGroup(Color.GREEN, new Note[]{colorNotes[0]});
                highlights[1] = new NoteGroup(Color.YELLOW, new Note[]{colorNotes[1]});

                expectedNote = colorNotes[1].getPitch();
            }
            else {
                highlights[0] = new NoteGroup(Color.YELLOW, new Note[]{colorNotes[0]});
                highlights[1] = new NoteGroup(Color.GREEN, new Note[]{colorNotes[1]});

                expectedNote = colorNotes[0].getPitch();
            }
        }
        else {
            // only one note placed
            highlights[0] = new NoteGroup(Color.GREEN, new Note[]{colorNotes[0]});
            // With only one placed note, both highlights show it and it becomes the expected note.
            highlights[1] = new NoteGroup(Color.YELLOW, new Note[]{colorNotes[0]});

            expectedNote = colorNotes[0].getPitch();
        }

        instrumentView.setNoteGroups(highlights);
        instrumentView.scrollToX(colorNotes[0].getX());

        // One handler serves all questions. It is bound to the instrument view of the first call
        // and runs on that calling thread's looper.
        if (handler == null) {
            handler = new DetectorHandler(this, instrumentView);
        }

        MidiFilePlayer.getInstance(context
                .getClass()).writeAndPrepare(mediaPlayer, midi,
                context);

        return rightResult;
    }

    @Override
    public void replay(final InstrumentView instrumentView, final Question menuItem,
                               final MediaPlayer mediaPlayer) {
        super.replay(instrumentView, menuItem, mediaPlayer);
    }

    @Override
    public void reset() {
        // Only the start note is chosen again; the current question is left as it is.
        resetStartNote();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops any running detector and closes the listening dialog after the base onPause.
        resetState();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops any running detector and closes the listening dialog after the base onStop.
        resetState();
    }

    @Override
    public void complete() {
        super.complete();
        startAnswer();
    }

    public void startAnswer() {
        String[] intervals = context.getResources().getStringArray(R.array.intervals);

        // Requires a prior createQuestions, which sets the label index and the handler. The dialog is
        // cancelable, and cancelling resets state through DialogCancelListener.
        progressDialog = ProgressDialog.show(context, "",
                context.getString(R.string.interval_singing_listening, intervals[this.intervalIndex]), true, true);

        progressDialog.setOnCancelListener(new DialogCancelListener(this));

        // A fresh detector thread is made per answer, since a thread starts only once; the stored
        // sensitivity is its threshold.
        detector = new PitchDetectorThread(handler, AppPreferences.getSensitivity(context));
        detector.start();
    }

    @Override
    public void showHelp() {
        Intent intent = new Intent(context,
                HelpActivity.class);
        intent.putExtra("exerciseId", 5);

        context.startActivity(intent);
    }
}
