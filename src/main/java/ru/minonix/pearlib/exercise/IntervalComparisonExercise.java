/*
 * Builds a question that plays two intervals one after the other and asks which is wider, then
 * colours the answer on the instrument view. createQuestions draws a pair of interval sizes from
 * the task's allowed list, places both on random roots, shuffles which one sounds first and writes
 * the MIDI. It records both intervals and the index of the wider one, and checkAnswer reads them,
 * so the two calls must run in that order on one instance.
 */
package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;

import java.util.Random;

import ru.calnevia.whiskey.Midi;
import ru.calnevia.whiskey.MidiTrack;
import ru.calnevia.whiskey.events.ChordEvent;
import ru.calnevia.whiskey.events.NoteEvent;
import ru.calnevia.whiskey.events.TempoChangeEvent;
import ru.minonix.pearlib.R;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.NoteGroup;
import ru.minonix.pearlib.view.music.MidiFilePlayer;
import ru.minonix.pearlib.view.util.ChordNamingUtilities;
import ru.minonix.pearlib.view.util.PreferencesUtil;
import ru.minonix.pearlib.view.util.ScalesHelper;

public class IntervalComparisonExercise extends Exercise {

    public IntervalComparisonExercise(Context context, String name) {
        super(context, name);
        this.name = name;
        this.context = context;
    }

    private static final long serialVersionUID = -379574243973819159L;
	private static final int EXERCISE_CODE = 0x00;

	/**
	 * The two intervals in drawn order, each stored as {root pitch, root plus size}; play order is
	 * decided separately by random.
	 */
	private int[][] mCurrentInterval;
	/**
	 * Index into mCurrentInterval of the interval that checkAnswer draws green.
	 */
	private int mCorrectInterval;

	@Override
	public Result[] createQuestions(InstrumentView guitarView, Question taskParam, MediaPlayer mediaPlayer) {
        IntervalExercise2 task = (IntervalExercise2)taskParam;
        final int range = mEndPitch - mStartPitch;
        Random rnd = new Random();

        guitarView.clearNoteGroups();

        // build random intervals
        int numIntervals = task.intervals.length;
        // Each INTERVALS_C entry holds two sizes in semitones, one per interval; the same sizes
        // later index the intervals name array for the hints.
        int randomInterval[] = ScalesHelper.INTERVALS_C[task.intervals[rnd.nextInt(numIntervals)]];
        mCurrentInterval = new int[2][2];
        mCurrentInterval[0][0] = getRandomNote(range, rnd) + mStartPitch;
        mCurrentInterval[0][1] = mCurrentInterval[0][0] + randomInterval[0];
        // With fixedRoot, both intervals start from the same pitch.
        mCurrentInterval[1][0] = task.fixedRoot ? mCurrentInterval[0][0] : getRandomNote(range, rnd) + mStartPitch;
        mCurrentInterval[1][1] = mCurrentInterval[1][0] + randomInterval[1];
        // random is the stored index of the interval played first.
        int random = rnd.nextInt(2);

        String names[] = context.getResources().getStringArray(R.array.intervals);
        Result[] answers = new Result[2];
        // "First" is correct when the interval played first is wider, "second" when it is
        // narrower; with equal sizes neither answer is correct. Each hint names the interval at
        // that play position.
        answers[0] = new Result(context.getString(R.string.btn_first), randomInterval[random] > randomInterval[1 - random]);
        answers[0].hint = names[randomInterval[random]];
        answers[1] = new Result(context.getString(R.string.btn_second), randomInterval[random] < randomInterval[1 - random]);
        answers[1].hint = names[randomInterval[1 - random]];

        // Maps play order back to stored order. For example, sizes {3, 7} with random 1 play the 7
        // first, answers[1] is false, and mCorrectInterval becomes 1, the 7-semitone interval. In
        // every case it lands on the wider interval, and on index 1 for a tie.
        if (answers[random].correct) {
            mCorrectInterval = 0;
        } else {
            mCorrectInterval = 1;
        }

        Midi midi = new Midi();
        MidiTrack track = midi.createTrack();
        // set appropriate instrument
        track.addEvent(guitarView.getTabModel().getInstrument());
        // add tempo change event
        track.addEvent(new TempoChangeEvent(PreferencesUtil.getTempoSetting(context)));
        // Difficulty 0 plays each interval lower note then upper note, 1 plays upper then lower,
        // and any other value sounds each as a chord, with a pause between the intervals.
        // Difficulty 3 first picks one of these three at random.
        int ord =  task.difficulty;
        if(ord == 3) {
            ord = rnd.nextInt(3);
        }
        if(ord == 0) {
            track.addEvent(new NoteEvent((byte)100,(byte) 4,(byte)mCurrentInterval[random][0]));
            track.addEvent(new NoteEvent((byte)100,(byte) 4,(byte)mCurrentInterval[random][1]));
            track.addEvent(NoteEvent.newPause((byte) 2));
            track.addEvent(new NoteEvent((byte)100,(byte) 4,(byte)mCurrentInterval[1 - random][0]));
            track.addEvent(new NoteEvent((byte)100,(byte) 4,(byte)mCurrentInterval[1 - random][1]));
        } else  if(ord == 1) {
            track.addEvent(new NoteEvent((byte)100,(byte) 4,(byte)mCurrentInterval[random][1]));
            track.addEvent(new NoteEvent((byte)100,(byte) 4,(byte)mCurrentInterval[random][0]));
            track.addEvent(NoteEvent.newPause((byte) 2));
            track.addEvent(new NoteEvent((byte)100,(byte) 4,(byte)mCurrentInterval[1 - random][1]));
            track.addEvent(new NoteEvent((byte)100,(byte) 4,(byte)mCurrentInterval[1 - random][0]));
        } else {
            track.addEvent(new ChordEvent((byte)100,(byte) 2,(byte)mCurrentInterval[random][0], (byte)mCurrentInterval[random][1]));
            track.addEvent(NoteEvent.newPause((byte) 2));
            track.addEvent(new ChordEvent((byte)100,(byte) 2,(byte)mCurrentInterval[1 - random][0], (byte)mCurrentInterval[1 - random][1]));
        }

        MidiFilePlayer.getInstance(context.getClass()).writeAndPrepare(mediaPlayer, midi, context);
        return answers;
	}

	@Override
	public boolean checkAnswer(InstrumentView guitarView, Result answer) {
        // Both pairs are named by buildChordName. The other index (the narrower interval) is drawn
        // red, and mCorrectInterval (the wider one) green.
        String[] redIntervalNames = ChordNamingUtilities.buildChordName(mCurrentInterval[1 - mCorrectInterval][0], mCurrentInterval[1 - mCorrectInterval][1]);
        String[] greenIntervalNames = ChordNamingUtilities.buildChordName(mCurrentInterval[mCorrectInterval][0], mCurrentInterval[mCorrectInterval][1]);
        Note[] redInterval = guitarView.getTabModel().placeNotes(new Note[]{
                new Note(mCurrentInterval[1 - mCorrectInterval][0], redIntervalNames[0]),
                new Note(mCurrentInterval[1 - mCorrectInterval][1], redIntervalNames[1])});
        Note[] greenInterval = guitarView.getTabModel().placeNotes(new Note[]{
                new Note(mCurrentInterval[mCorrectInterval][0], greenIntervalNames[0]),
                new Note(mCurrentInterval[mCorrectInterval][1], greenIntervalNames[1])});
        guitarView.setNoteGroups(new NoteGroup(Color.RED, redInterval), new NoteGroup(Color.GREEN, greenInterval));
        // Scrolls to the midpoint between the first placed notes of the two intervals.
        guitarView.scrollToX(Math.abs((redInterval[0].getX() + greenInterval[0].getX()) / 2));
		return answer.correct;
	}

	@Override
	public int getKind() {
		return EXERCISE_CODE;
	}
}
