package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import ru.calnevia.whiskey.Midi;
import ru.calnevia.whiskey.MidiTrack;
import ru.calnevia.whiskey.events.ChordEvent;
import ru.calnevia.whiskey.events.NoteEvent;
import ru.calnevia.whiskey.events.TempoChangeEvent;
import ru.calnevia.whiskey.util.TonesHelper;
import ru.minonix.pearlib.R;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.NoteGroup;
import ru.minonix.pearlib.view.music.MidiFilePlayer;
import ru.minonix.pearlib.view.util.ChordNamingUtilities;
import ru.minonix.pearlib.view.util.PreferencesUtil;

/**
 * Exercise where the user names the interval between two played notes; answer data carries the
 * interval size in semitones.
 */
public class IntervalIdentificationExercise extends Exercise {
    private static final long serialVersionUID = -379574243973819159L;

    /**
     * Ex code
     */
    private static final int EXERCISE_CODE = 1;
    /**
     * current correct interval
     */
    private int mCorrectInterval = -1;
    /**
     * randomizer
     */
    private Random mCommonNoteRandomizer;
    /**
     * Common note
     */
    private int commonNote = 0;

    public IntervalIdentificationExercise(Context context, String name) {
        super(context, name);
        this.name = name;
        this.context = context;
        // Rolled here and again on every reset, so all rounds of a single-root task share one root
        // until the next reset.
        randomizeCommonNote();
    }

    private void randomizeCommonNote() {
        mCommonNoteRandomizer = new Random();
        //get random note from [50; 60]
        commonNote = mCommonNoteRandomizer.nextInt(11) + 50;
    }

    /**
     * Current interval
     */
    private int[] mCurrentInterval;
    /**
     * Common coordinates of fingers
     */
    private CoordinatePair mCommonCoordinates = null;

    @Override
	public void reset()
    {
        // Only the shared root is re-rolled; the last correct interval and common coordinates
        // carry over.
        randomizeCommonNote();
    }

    @Override
    public Result[] createQuestions(InstrumentView guitarView, Question t, MediaPlayer player)
    {
        // The cast assumes callers pass an IntervalExercise2; any other Question type throws
        // ClassCastException.
        final IntervalExercise2 task = (IntervalExercise2) t;

        int range = mEndPitch-mStartPitch;
        //random seed init
        Random rnd = new Random();
        //randomize intervals of the task
        int[] taskIntervals = task.intervals;
        Log.v("AbstractExercise","Exercise: "+Arrays.toString(taskIntervals));
        int divider = taskIntervals.length;
        int randomInterval = taskIntervals[0];
        //pick an interval different from the previous one
        if (divider > 1) do {
            // Rerolls until it differs from the previous round, so two rounds in a row never ask
            // the same interval; a task of one interval asks it every round.
            randomInterval = taskIntervals[rnd.nextInt(divider)];
        } while (randomInterval == mCorrectInterval);
        mCorrectInterval = randomInterval;
        //build current interval
        mCurrentInterval = new int[2];
        //base note choosing
        if (task.fixedRoot) {
            mCurrentInterval[0] = commonNote;
        } else {
            // Outside single-root mode the root is drawn from mStartPitch upward through
            // getRandomNote, a new one every round.
            mCurrentInterval[0] = getRandomNote(range, rnd) + mStartPitch;
        }
        //highest
        mCurrentInterval[1] = mCurrentInterval[0]+mCorrectInterval;
        //setting up answers
        String[] intervals = context.getResources().getStringArray(R.array.intervals);
        Result[] answers = new Result[divider];
        for (int i=0;i<divider;i++) {
            // Interval codes index R.array.intervals directly, so every code in the task must be a
            // valid index into that array.
            answers[i] = new Result(intervals[taskIntervals[i]],taskIntervals[i]==mCorrectInterval);
            //attaching real interval code to answer's data
            answers[i].choiceIndex = taskIntervals[i];
        }
        //getting current point for picking correct (green) and incorrect(red) notes
        calcPoint(guitarView,answers);
        //building MIDI
        Midi midi = new Midi();
        MidiTrack track = midi.createTrack();
        track.addEvent(guitarView.getTabModel().getInstrument());
        track.addEvent(new TempoChangeEvent(PreferencesUtil.getTempoSetting(context)));
        int ord = task.difficulty;
        // Order 3 picks one of the three modes at random each round; the next check sees the
        // replaced value.
        if (ord==3) {
            ord=rnd.nextInt(3);
        } if (ord == 0) {
            // Order 0 plays lower then upper; order 1 reverses; any other value sounds both
            // together. Pitches are cast to byte, so root plus interval must stay within 0..127.
            track.addEvent(new NoteEvent((byte)100,(byte)4,(byte)mCurrentInterval[0]));
            track.addEvent(new NoteEvent((byte)100,(byte)4,(byte)mCurrentInterval[1]));
        } else if (ord == 1) {
            track.addEvent(new NoteEvent((byte)100,(byte)4,(byte)mCurrentInterval[1]));
            track.addEvent(new NoteEvent((byte)100,(byte)4,(byte)mCurrentInterval[0]));
        } else {
            track.addEvent(new ChordEvent((byte)100,(byte)2,(byte)mCurrentInterval[0],(byte)mCurrentInterval[1]));
        }
        //calculating common coordinates if exist
        int x=-1, y=-1;
        // Falls back to -1,-1 when calcPoint found no root position shared by every answer.
        if (mCommonCoordinates!=null) {
            x = mCommonCoordinates.x;
            y = mCommonCoordinates.y;
        }
        guitarView.clearNoteGroups();
        //getting coordinates of interval tones
        String[] intervalNames = ChordNamingUtilities.buildChordName(mCurrentInterval[0],mCurrentInterval[1]);
        Note[] nt = guitarView.getTabModel().placeNotes(x, y,
                new Note[]{new Note(mCurrentInterval[0], intervalNames[0]),
                new Note(mCurrentInterval[1], intervalNames[1])});
        // Only the root is shown before answering, so the second tone cannot be read off the
        // board.
        guitarView.setNoteGroups(new NoteGroup(Color.YELLOW,new Note[]{nt[0]}));
        // Scrolls the board so the root position is visible.
        guitarView.scrollToX(nt[0].getX());
        MidiFilePlayer.getInstance(context.getClass()).writeAndPrepare(player,midi,context);
        return answers;
    }

    /**
     * Calculates root coordinates common to all answer intervals
     * @param guitarView current view
     * @param answers all intervals
     */
    private void calcPoint(InstrumentView guitarView, Result[] answers) {
        // Stays null until the first answer; every later answer narrows it with retainAll.
        Set<CoordinatePair> coords = null;
        for (Result a : answers) {
            // Target pitch for this answer, e.g. root 52 plus interval 7 gives 59.
            int mCode = mCurrentInterval[0]+a.choiceIndex;
            //getting coordinates of interval tones
            Note[][] diff = guitarView.getTabModel().placeChords(
                    new Note(mCurrentInterval[0],TonesHelper.getNoteNameByCode(mCurrentInterval[0])),
                    new Note(mCode,TonesHelper.getNoteNameByCode(mCode)));
            //evaluating intervals as new sets of fingers combinations
            HashSet<CoordinatePair> coordsAnswer = new HashSet<>();
            for (Note[] dnote : diff){
                coordsAnswer.add(new CoordinatePair(dnote[0].getX(),dnote[0].getY()));
            }
            //first interval
            if (coords==null) {
                coords = new HashSet<>();
                coords.addAll(coordsAnswer);
            } else {
                //exclude all coordinates excepting coinciding
                coords.retainAll(coordsAnswer);
            }
        }
        // The set holds root positions from which every offered interval can be shown, so right
        // and wrong shapes share one root.
        if (!coords.isEmpty()) {
            //choose the common coordinates with the smallest x
            mCommonCoordinates = null;
            for (CoordinatePair pair : coords) {
                if (mCommonCoordinates == null) {
                    mCommonCoordinates = pair;
                } else {
                    // Keeps the smallest x; among equal x the winner depends on HashSet iteration
                    // order.
                    if (mCommonCoordinates.x>pair.x) {
                        mCommonCoordinates = pair;
                    }
                }
            }
        } else {
            mCommonCoordinates = null;
        }
    }

    @Override
    public boolean checkAnswer(InstrumentView guitarView, Result userAnswer) 
    {
        Note[] redInterval = null;
        //calculating common coordinates if exist
        int x=-1, y=-1;
        // Reuses the root position from createQuestions so red and green shapes start at the same
        // place.
        if (mCommonCoordinates!=null) {
            x = mCommonCoordinates.x;
            y = mCommonCoordinates.y;
        }
        //getting coordinates of interval tones drawing scheme
        if (!userAnswer.correct) {
            // The chosen wrong interval is built on the same root as the correct one.
            int mCode = mCurrentInterval[0]+userAnswer.choiceIndex;
            String[] intervalNames = ChordNamingUtilities.buildChordName(mCurrentInterval[0],mCode);
            redInterval = guitarView.getTabModel().placeNotes(x, y,
                    new Note[]{new Note(mCurrentInterval[0], intervalNames[0]),
                    new Note(mCode, intervalNames[1])});
        }
        String[] intervalNames = ChordNamingUtilities.buildChordName(mCurrentInterval[0],mCurrentInterval[1]);
        Note[] greenInterval = guitarView.getTabModel().placeNotes(x, y,
                new Note[]{new Note(mCurrentInterval[0], intervalNames[0]),
                new Note(mCurrentInterval[1], intervalNames[1])});
        //drawing tones
        if (redInterval!=null) {
            // Wrong answer: the chosen interval in red plus the correct one in green; a right
            // answer shows green only.
            guitarView.setNoteGroups(new NoteGroup(Color.RED,redInterval), new NoteGroup(Color.GREEN,greenInterval));
        } else {
            guitarView.setNoteGroups(new NoteGroup(Color.GREEN,greenInterval));
        }

        return userAnswer.correct;
    }

    @Override
    public int getKind() {
        return EXERCISE_CODE;
    }

    /**
     * Hashable board position used to intersect root positions across answers.
     */
    private class CoordinatePair {
        public CoordinatePair(int x, int y) {
            this.x = x;
            this.y = y;
        }

        /**
         * X-coordinate
         */
        int x;
        /**
         * y-coordinate
         */
        int y;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Includes the outer exercise, so pairs from different exercise instances never match;
            // equals keeps the same rule.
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

        private IntervalIdentificationExercise getOuterType() {
            return IntervalIdentificationExercise.this;
        }

        @Override
        public String toString() {
            return String.format("{%d, %d}",x,y);
        }
    }
}
