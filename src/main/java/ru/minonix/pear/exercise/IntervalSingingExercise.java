/*
 * Runs a singing drill for musical intervals. It picks an interval from the task and a root note
 * in the octaves the user enabled, then plays the root, the interval or a chord through a MIDI
 * track and draws both notes on the instrument view. After playback it shows a listening dialog
 * and wakes a pitch detector thread; that thread's messages go to a handler callback, which
 * highlights each sung note and, once the voice stops, shows a pass or fail dialog based on the
 * median pitch. startExercise must run before onPlaybackComplete, because it sets the interval,
 * the target note, the layers and the detector's handler.
 */
package ru.minonix.pear.exercise;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import ru.calnevia.whiskey.Midi;
import ru.calnevia.whiskey.MidiTrack;
import ru.calnevia.whiskey.events.ChordEvent;
import ru.calnevia.whiskey.events.NoteEvent;
import ru.calnevia.whiskey.events.TempoChangeEvent;
import ru.calnevia.whiskey.util.Octave;
import ru.calnevia.whiskey.util.TonesHelper;
import ru.minonix.pear.IntervalSingingHelp;
import ru.minonix.pear.R;
import ru.minonix.pear.detector.PitchDetectorThread;
import ru.minonix.pear.dialogs.SingingResultDialog;
import ru.minonix.pearlib.exercise.AbstractExercise;
import ru.minonix.pearlib.exercise.Answer;
import ru.minonix.pearlib.exercise.IntervalsTask;
import ru.minonix.pearlib.exercise.Task;
import ru.minonix.pearlib.view.DisplayedNote;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Layer;
import ru.minonix.pearlib.view.util.MidiFileSingleton;
import ru.minonix.pearlib.view.util.PitchUtils;
import ru.minonix.pearlib.view.util.PreferencesUtil;

public class IntervalSingingExercise extends AbstractExercise<IntervalsTask> {
    /**
     * Holds a position on the instrument view and serves as a set element in calcPoint. Equality
     * also compares the enclosing exercise, so pairs from two exercise instances are never equal.
     */
    private class CoordinatePair {
        int x;
        int y;

        public CoordinatePair(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return String.format("{%d, %d}", x, y);
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // The outer instance goes into the hash as well, so hashCode stays consistent with
            // equals.
            result = prime * result + getOuterType().hashCode();
            result = prime * result + x;
            result = prime * result + y;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            CoordinatePair other = (CoordinatePair) obj;
            if (!getOuterType().equals(other.getOuterType()))
                return false;
            if (x != other.x)
                return false;
            if (y != other.y)
                return false;
            return true;
        }

        private IntervalSingingExercise getOuterType() {
            return IntervalSingingExercise.this;
        }
    }

    /**
     * Handles messages from the detector thread, each carrying a "pitch" double. A positive pitch
     * means a voice is heard, and zero or less means silence.
     */
    private class SingingHandlerCallback implements Handler.Callback {

        private InstrumentView mInstrumentView;

        public SingingHandlerCallback(
                        InstrumentView guitarView) {
            mInstrumentView = guitarView;
        }

        @Override
        public boolean handleMessage(final Message msg) {
            Bundle extras = msg.getData();
            // Bundle.getDouble returns 0.0 when the key is absent, so such a message counts as
            // silence.
            double currentPitch = extras.getDouble("pitch");
            int code = 0;
            if (currentPitch > 0) {
                // The dialog text changes only on the first voiced message of an attempt.
                if (!mDetecting) {
                    Log.i("AbstractExercise", "Detecting!");
                    mSingDialog.setMessage("Detecting...");
                }
                mDetecting = true;
                code = PitchUtils.calculateCodeByPitch(currentPitch);
                pitches.add(currentPitch);
            }
            else {
                // Silence after a voiced stretch ends the attempt. Silence with no voice before it
                // changes nothing, and code stays 0, so nothing is redrawn.
                if (mDetecting) {
                    tryStopDetector();
                    Log.i("AbstractExercise", "Stopped detecting!");
                    mDetecting = false;

                    /* median of the collected pitches */
                    Collections.sort(pitches);
                    // mDetecting is set only on the branch that also adds a pitch, so the list
                    // holds at least one value here. For example, sorted [200, 210, 220, 230]
                    // gives middle 2 and a median of (210 + 220) / 2 = 215, while [200, 210, 220]
                    // gives index 1, which is 210.
                    int middle = pitches.size() / 2;

                    double median;
                    if (pitches.size() % 2 == 0) {
                        median = (pitches.get(middle - 1) + pitches.get(middle)) / 2;
                    } else {
                        median = pitches.get(middle);
                    }
                    // The list is emptied so the next attempt's median uses only its own pitches.
                    pitches.clear();

                    showResults(mTargetNote, median);
                    code = PitchUtils.calculateCodeByPitch(median);
                }
            }
            // Redraws the task's two layers with the sung or median note added in magenta at its
            // first position on the instrument.
            if (code > 0) {
                DisplayedNote[] highlighted = mInstrumentView.getInstrumentNoteMap().getFirstCoordinates(
                        new DisplayedNote(code, TonesHelper.getNoteNameByCode(code)));
                mInstrumentView.drawNotes(mLayers[0], mLayers[1],
                                new Layer(Color.MAGENTA, highlighted));
            }
            return true;
        }

    }

    private static final long serialVersionUID = -379574243973819159L;
    private static final int EXERCISE_CODE = 1;
    /**
     * Note codes of the current task: index 0 is the root and index 1 is the root plus
     * mCorrectInterval.
     */
    private int[] mCurrentInterval;
    /**
     * Starts at -1 before the first task, so the first random pick is never rejected as a repeat.
     */
    private int mCorrectInterval = -1;
    private PitchDetectorThread mDetectorThread;

    /**
     * Root reused for every task whose singleRoot flag is set; reset() picks a new one.
     */
    private int commonNote = 0;
    private Random mCommonNoteRandomizer;
    /**
     * Preferred position for the root, kept across tasks so a shared root is drawn in the same
     * place.
     */
    private CoordinatePair mCommonCoordinates = null;
    /**
     * Note code the user must sing; the result dialog grades against it.
     */
    private int mTargetNote;
    private boolean mDetecting = false;
    private ProgressDialog mSingDialog;
    /**
     * Layers 0 and 1 are set in startExercise and reused by the handler callback when it redraws
     * with the sung note.
     */
    private Layer[] mLayers = new Layer[2];

    /**
     * Positive pitches collected during the current attempt.
     */
    private ArrayList<Double> pitches = new ArrayList<Double>();

    /**
     * The detector thread starts here with no handler; startExercise installs one.
     */
    public IntervalSingingExercise(Context context, String title) {
        super(context, title);
        this.name = title;
        mContext = context;
        mCommonNoteRandomizer = new Random();
        randomizeCommonNote();
        runDetectorThread();
    }

    /** Runs detector thread */
    private void runDetectorThread() {
        // The second argument falls as the sensitivity setting rises: a sensitivity of 50 gives
        // 1100 - 500 = 600.
        mDetectorThread = new PitchDetectorThread(null, 1100
                        - 10 * PreferencesUtil.getSensivitySetting(mContext));
        mDetectorThread.setName("DetectorThread");
        mDetectorThread.start();
    }

    private void randomizeCommonNote() {
        commonNote = getRandomNoteInOctaves();
    }

    @Override
    public void reset() {
        randomizeCommonNote();
    }

    private int getRandomNoteInOctaves() {

        // Root codes of octaves 3 to 6, indexed 0 to 3 by the octave preference.
        int[] cNotes = new int[] { TonesHelper.getOctaveRootCode(Octave.OCTAVE_3),
                        TonesHelper.getOctaveRootCode(Octave.OCTAVE_4),
                        TonesHelper.getOctaveRootCode(Octave.OCTAVE_5),
                        TonesHelper.getOctaveRootCode(Octave.OCTAVE_6) };
        // The preference is a comma-separated list of indexes, so "0,2" allows the roots of
        // octaves 3 and 5. A non-numeric entry throws NumberFormatException, and an index above 3
        // throws ArrayIndexOutOfBoundsException.
        String[] octavesSplit = PreferencesUtil.getOctaves(mContext).split(",");
        int[] roots = new int[octavesSplit.length];
        int rootIdx = 0;
        for (String octave : octavesSplit) {
            int index = Integer.valueOf(octave);
            roots[rootIdx++] = cNotes[index];
        }

        int root = roots[mCommonNoteRandomizer.nextInt(roots.length)];

        // nextInt(11) adds 0 to 10 semitones above the chosen root.
        return root + mCommonNoteRandomizer.nextInt(12 - 1);
    }

    @Override
    public Answer[] startExercise(InstrumentView guitarView, Task taskParam, MediaPlayer mediaPlayer) {
        IntervalsTask task = (IntervalsTask) taskParam;
        Random rnd = new Random();

        int[] taskIntervals = task.intervals;
        Log.v("AbstractExercise", "Exercise: " + Arrays.toString(taskIntervals));

        int length = taskIntervals.length;

        // With several intervals, it draws again until the pick differs from the previous task's,
        // so two tasks in a row never repeat an interval.
        if (length > 1) {
            int randomInterval;
            do {
                randomInterval = taskIntervals[rnd.nextInt(length)];
            } while (randomInterval == mCorrectInterval);
            mCorrectInterval = randomInterval;
        }
        else {
            // With a single interval there is nothing to vary; an empty array makes nextInt(0)
            // throw IllegalArgumentException.
            mCorrectInterval = taskIntervals[rnd.nextInt(length)];
        }
        mCurrentInterval = new int[2];

        if (task.singleRoot) {
            mCurrentInterval[0] = commonNote;
        }
        else {
            mCurrentInterval[0] = getRandomNoteInOctaves();
        }

        // For example, root 60 with interval 7 gives an upper note of 67.
        mCurrentInterval[1] = mCurrentInterval[0] + mCorrectInterval;

        String[] intervals = mContext.getResources().getStringArray(R.array.intervals);
        Answer[] answers = new Answer[1];
        // The only answer, marked correct, takes its label from the intervals string array indexed
        // by the semitone count.
        answers[0] = new Answer(intervals[mCorrectInterval], true);

        // Must follow the assignment of mCurrentInterval, because calcPoint reads the root from
        // it.
        calcPoint(guitarView, answers);

        Midi midi = new Midi();

        MidiTrack track = midi.createTrack();
        track.addEvent(guitarView.getInstrumentNoteMap().getInstrument());

        track.addEvent(new TempoChangeEvent(PreferencesUtil.getTempoSetting(mContext)));
        int order = task.order;
        // Order 3 picks ascending (0) or descending (1) at random; harmonic is never chosen this
        // way.
        if (order == 3) {
            order = rnd.nextInt(2);
        }
        // With the both-notes preference, both notes play in order. Otherwise only the note the
        // interval starts from plays: the root for ascending, the upper note for descending.
        // Harmonic plays the chord in both cases.
        if (PreferencesUtil.getSingingBothNotes(mContext)) {
            if (order == 0)// Ascending
            {
                track.addEvent(new NoteEvent((byte) 100, (byte) 2, (byte) mCurrentInterval[0]));
                track.addEvent(new NoteEvent((byte) 100, (byte) 2, (byte) mCurrentInterval[1]));
            }
            else if (order == 1)// Descending
            {
                track.addEvent(new NoteEvent((byte) 100, (byte) 2, (byte) mCurrentInterval[1]));
                track.addEvent(new NoteEvent((byte) 100, (byte) 2, (byte) mCurrentInterval[0]));
            }
            else if (order == 2)// Harmonic
            {
                track.addEvent(new ChordEvent((byte) 100, (byte) 2, (byte) mCurrentInterval[0],
                                (byte) mCurrentInterval[1]));
            }
        }
        else {
            if (order == 0)// Ascending
            {
                track.addEvent(new NoteEvent((byte) 100, (byte) 2, (byte) mCurrentInterval[0]));
            }
            else if (order == 1)// Descending
            {
                track.addEvent(new NoteEvent((byte) 100, (byte) 2, (byte) mCurrentInterval[1]));
            }
            else if (order == 2)// Harmonic
            {
                track.addEvent(new ChordEvent((byte) 100, (byte) 2, (byte) mCurrentInterval[0],
                                (byte) mCurrentInterval[1]));
            }
        }

        /**
         * To be sure a common note will be displayed in the same way
         */
        int x = -1;
        // -1 is passed when no preferred root position is stored yet.
        int y = -1;
        if (mCommonCoordinates != null) {
            x = mCommonCoordinates.x;
            y = mCommonCoordinates.y;
        }

        guitarView.clean();

        DisplayedNote[] notes = guitarView.getInstrumentNoteMap().getFirstCoordinates(x, y,
                        new DisplayedNote[] {
                        new DisplayedNote(mCurrentInterval[0], TonesHelper
                                        .getNoteNameByCode(mCurrentInterval[0])),
                        new DisplayedNote(mCurrentInterval[1], TonesHelper
                                        .getNoteNameByCode(mCurrentInterval[1])) });
        // The note that was played first is green and the note to sing is yellow. Descending and
        // harmonic orders reach the else branch, so their target is notes[0].
        if (notes.length > 1) {
            if (order == 0) {
                mLayers[0] = new Layer(Color.GREEN, new DisplayedNote[] { notes[0] });
                mLayers[1] = new Layer(Color.YELLOW, new DisplayedNote[] { notes[1] });

                mTargetNote = notes[1].getmCode();
                Log.i("AbstractExercise",
                                "Expect: " + PitchUtils.calculatePitchByCode(notes[0].getmCode()));
            }
            else {
                mLayers[0] = new Layer(Color.YELLOW, new DisplayedNote[] { notes[0] });
                mLayers[1] = new Layer(Color.GREEN, new DisplayedNote[] { notes[1] });

                mTargetNote = notes[0].getmCode();
            }
        }
        else {
            // When only one position comes back, the same note fills both layers and becomes the
            // target.
            mLayers[0] = new Layer(Color.GREEN, new DisplayedNote[] { notes[0] });
            mLayers[1] = new Layer(Color.YELLOW, new DisplayedNote[] { notes[0] });

            mTargetNote = notes[0].getmCode();
        }
        guitarView.drawNotes(mLayers);
        // Scrolls the view to the first note's x position.
        guitarView.centerToOffset(notes[0].getmX());

        // onPause and onStop set the detector to null, so a new thread is started here when
        // needed.
        if (mDetectorThread == null || !mDetectorThread.isAlive()) {
            runDetectorThread();
        }

        // A new handler is installed for each task so the callback draws on this task's view and
        // layers.
        synchronized (mDetectorThread) {
            mDetectorThread.mHandler = new Handler(new SingingHandlerCallback(guitarView));
        }

        MidiFileSingleton.getInstance(mContext.getClass()).setupOnPlayer(mediaPlayer, midi, mContext);

        return answers;
    }

    @Override
    public void onPlaybackComplete(final MediaPlayer player) {

        // Holding the thread's monitor is required to call notify on it.
        synchronized (mDetectorThread) {
            String[] intervals = mContext.getResources().getStringArray(R.array.intervals);

            // The dialog can be cancelled; cancelling pauses the detector but keeps the thread for
            // the next attempt.
            mSingDialog = ProgressDialog.show(mContext, "", "Listening. Please sing a "
                            + intervals[mCorrectInterval] + " from the tone you've heard", true,
                            true);
            mSingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    tryStopDetector();
                }
            });
            // Clears the pause flag, and calls notify only when the thread is blocked in WAITING.
            mDetectorThread.pause = false;
            if (mDetectorThread.getState() == Thread.State.WAITING) {
                mDetectorThread.notify();
            }
        }
    }

    @Override
    public void replayExercise(InstrumentView guitarView, Task task, MediaPlayer mMediaPlayer) {
        super.replayExercise(guitarView, task, mMediaPlayer);
    }

    private void showResults(final int targetNote, final double actualPitch) {
        SingingResultDialog result = new SingingResultDialog(mContext, targetNote, actualPitch,
                        new SingingResultDialog.PassCriteria() {

                            @Override
                            public boolean validateResult(final int centsError) {
                                // A result passes when it is under 40 cents off in either
                                // direction: -39 passes, 40 fails.
                                return Math.abs(centsError) < 40;
                            }
                        });
        publishDialog(result);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the detector thread when the screen stops; onStart or startExercise creates a new
        // one.
        stopDetector();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopDetector();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDetectorThread == null) {
            this.runDetectorThread();
        }
    }

    /**
     * Sets keepAlive to false and notifies, so a waiting thread wakes and can end. Clearing the
     * reference makes the next start create a fresh thread.
     */
    private void stopDetector() {
        if (mSingDialog != null) {
            mSingDialog.dismiss();
        }
        if (mDetectorThread != null) {
            synchronized (mDetectorThread) {
                mDetectorThread.keepAlive = false;
                mDetectorThread.notify();
            }
        }
        mDetectorThread = null;
        mDetecting = false;
    }

    /**
     * Pauses detection instead of ending the thread, so onPlaybackComplete can resume the same
     * thread.
     */
    private void tryStopDetector() {
        if (mSingDialog != null) {
            mSingDialog.dismiss();
        }
        synchronized (mDetectorThread) {
            mDetectorThread.pause = true;
        }
        mDetecting = false;
    }

    /**
     * Collects the root positions that can form each answer's interval and keeps only those shared
     * by all answers. From that set it moves the stored root position to any candidate further
     * left. A stored x of 5 with candidates 3 and 7 becomes 3; a stored x of 2 stays 2 even when
     * it is not a candidate.
     */
    private void calcPoint(InstrumentView guitarView, Answer[] answers) {
        Set<CoordinatePair> coords = null;
        for (Answer answer : answers) {
            int base = answer.data;
            int code = base + mCurrentInterval[0];

            DisplayedNote[][] intervalNotes = guitarView.getInstrumentNoteMap().getAllFirstCoordinates(
                            new DisplayedNote(mCurrentInterval[0], TonesHelper
                                            .getNoteNameByCode(mCurrentInterval[0])),
                            new DisplayedNote(code, TonesHelper.getNoteNameByCode(code)));

            HashSet<CoordinatePair> coordsAnswer = new HashSet<CoordinatePair>();

            for (DisplayedNote[] displayedNotes : intervalNotes) {
                coordsAnswer
                                .add(new CoordinatePair(displayedNotes[0].getmX(), displayedNotes[0].getmY()));
            }
            // The first answer seeds the set, and each later answer narrows it with retainAll.
            if (coords == null) {
                coords = new HashSet<CoordinatePair>();
                coords.addAll(coordsAnswer);
            }
            else {
                coords.retainAll(coordsAnswer);
            }
        }

        if (!coords.isEmpty()) {
            // To put a common note on the same spot
            Iterator<CoordinatePair> it = coords.iterator();
            while (it.hasNext()) {
                CoordinatePair pair = (CoordinatePair) it.next();

                if (mCommonCoordinates == null) {
                    mCommonCoordinates = pair;
                    continue;
                }
                if (mCommonCoordinates.x > pair.x) {
                    mCommonCoordinates = pair;
                }
            }
        }
        else {
            // With no shared position, the stored position is dropped and startExercise passes -1,
            // -1.
            mCommonCoordinates = null;
        }
    }

    @Override
    public boolean submitAnswer(InstrumentView guitarView, Answer answer) {
        // Correctness comes only from the answer's own flag.
        return answer.correct;
    }

    @Override
    public int getCode() {
        return EXERCISE_CODE;
    }

    @Override
    public void showExerciseHint() {
        // Opens the help screen for this exercise.
        mContext.startActivity(new Intent(mContext, IntervalSingingHelp.class));
    }

}
