/*
 * Runs one round of a scale-listening exercise. createQuestions picks a scale code from the task
 * and a random root, builds one answer per offered scale, plays the scale as MIDI and marks only
 * the root on the instrument view. checkAnswer then redraws the result from the scale code and
 * root that createQuestions stored in mScaleId and mScaleRoot, so it must follow a createQuestions
 * call. Scale notes are built by starting at the root and adding the step sizes from
 * ScalesHelper.SCALES one at a time.
 */
package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Arrays;
import java.util.Random;

import ru.calnevia.whiskey.Midi;
import ru.calnevia.whiskey.MidiTrack;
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
import ru.minonix.pearlib.view.util.ScalesHelper;

public class ScaleIdentificationExercise extends Exercise {
    /**
     * Serial
     */
    private static final long serialVersionUID = -379574243973819159L;
    /**
     * Current exercise code
     */
    public static final int EXERCISE_CODE = 2;
    /**
     * index of scale in ScalesHelper single array
     */
    private int mScaleId;
    /**
     * Scale root
     */
    private int mScaleRoot;

    public ScaleIdentificationExercise(Context context, String name) {
        super(context, name);
        this.name = name;
        this.context = context;
    }

    @Override
    public Result[] createQuestions(InstrumentView guitarView, Question t, MediaPlayer player)
    {
        // The cast assumes callers pass a ScaleExercise.
        final ScaleExercise task = (ScaleExercise) t;

        int range = mEndPitch-mStartPitch;
        Random rnd = new Random();
        //randomize scales
        int[] scaleTypes = task.scaleTypes;
        Log.v("AbstractExercise","Exercise: "+Arrays.toString(scaleTypes));
        int divider = scaleTypes.length;
        // The task must offer at least one scale, since nextInt needs a positive bound; the pick
        // is uniform over scaleTypes, so a code listed twice is twice as likely.
        mScaleId = scaleTypes[rnd.nextInt(divider)];
        //base note choosing
        mScaleRoot = getRandomNote(range, rnd) + mStartPitch;
        //setting up answers
        String[] scaleNames = context.getResources().getStringArray(R.array.scales);
        Result[] answers = new Result[divider];
        for (int i=0;i<divider;i++) {
            // choiceIndex keeps the scale code, which checkAnswer uses to draw a wrong choice; if
            // scaleTypes repeats a code, each copy is an answer and every copy of the picked code
            // counts as correct.
            answers[i] = new Result(scaleNames[scaleTypes[i]],scaleTypes[i]==mScaleId);
            //attaching real scale code to answer's data
            answers[i].choiceIndex = scaleTypes[i];
        }
        //building noteEvents
        Midi midi = new Midi();
        MidiTrack track = midi.createTrack();
        track.addEvent(guitarView.getTabModel().getInstrument());
        track.addEvent(new TempoChangeEvent(PreferencesUtil.getTempoSetting(context)));
        int[] scale = ScalesHelper.SCALES[mScaleId];
        int scaleNote = mScaleRoot;
        NoteEvent[] notes = new NoteEvent[scale.length];
        // Each note is made before its step is added, so there are as many notes as steps: with
        // steps {2,2,1,2,2,2,1} and root 60 the notes are 60, 62, 64, 65, 67, 69, 71, and the last
        // step only moves scaleNote.
        for (int i = 0 ; i < notes.length; i++) {
            //for each note in scale rolling by half- and whole-notes
            notes[i] = new NoteEvent((byte)100,(byte)4,(byte)scaleNote);
            scaleNote += scale[i];
        }
        //ascending or descending
        int ord = task.difficulty;
        // A difficulty of 2 or more picks ascending (0) or descending (1) at random each round.
        if (ord>=2) {
            ord=rnd.nextInt(2);
        }
        if (ord == 0) {
            for (NoteEvent n : notes) {
                track.addEvent(n);
            }
        } else if (ord == 1) {
            for (int i = notes.length-1; i>=0;i--) {
                track.addEvent(notes[i]);
            }
        }
        guitarView.clearNoteGroups();
        //no need to draw scale, because it's impossible to recognize scale without noteEvents,
        // but scale base
        Note[] firstCoordinates = guitarView.getTabModel().placeNotes(new Note(mScaleRoot,TonesHelper.getNoteNameByCode(mScaleRoot)));
        // Only the root is shown, in yellow, and the view scrolls to the x of its first placement.
        guitarView.setNoteGroups(new NoteGroup(Color.YELLOW,firstCoordinates));
        guitarView.scrollToX(firstCoordinates[0].getX());
        // Writes the MIDI into the given player through the MidiFilePlayer instance for the
        // context's class.
        MidiFilePlayer.getInstance(context.getClass()).writeAndPrepare(player,midi,context);
        return answers;
    }

    @Override
    public boolean checkAnswer(InstrumentView guitarView, Result userAnswer)
    {
        // Rebuilds the correct scale from the stored code and root with the same stepping as
        // createQuestions, then names the notes.
        int[] scale = ScalesHelper.SCALES[mScaleId];
        int scaleNote = mScaleRoot;
        Note[] notes = new Note[scale.length];
        for (int i = 0 ; i < notes.length; i++) {
            //for each note in scale rolling by half- and whole-notes
            notes[i] = new Note(scaleNote,TonesHelper.getNoteNameByCode(scaleNote));
            scaleNote += scale[i];
        }
        ChordNamingUtilities.applyScaleNames(notes);
        if (!userAnswer.correct) {
            // A wrong answer is built from the same root using the scale code in choiceIndex and
            // drawn in red beside the correct scale in green, with the root of both in yellow;
            // each note set goes through the tab model's expandOctaves before drawing.
            scale = ScalesHelper.SCALES[userAnswer.choiceIndex];
            scaleNote = mScaleRoot;
            Note[] notesInvalid = new Note[scale.length];
            for (int i = 0 ; i < notesInvalid.length; i++) {
                //for each note in scale rolling by half- and whole-notes
                notesInvalid[i] = new Note(scaleNote,TonesHelper.getNoteNameByCode(scaleNote));
                scaleNote += scale[i];
            }
            ChordNamingUtilities.applyScaleNames(notesInvalid);
            notesInvalid[0].setColor(Color.YELLOW);
            notes[0].setColor(Color.YELLOW);
            guitarView.setNoteGroups(
                    new NoteGroup(Color.RED,
                            guitarView.getTabModel().expandOctaves(notesInvalid)
                    ),
                    new NoteGroup(Color.GREEN,
                            guitarView.getTabModel().expandOctaves(notes)
                    )
            );
        } else {
            notes[0].setColor(Color.YELLOW);
            Log.i("AbstractExercise","Set to yellow");
            guitarView
                    .setNoteGroups(
                            new NoteGroup(Color.GREEN,
                                    guitarView
                                            .getTabModel()
                                            .expandOctaves(notes)
                            )
                    );
        }
        // Returns the correctness flag set in createQuestions; nothing here compares notes.
        return userAnswer.correct;
    }

    @Override
    public int getKind() {
        return EXERCISE_CODE;
    }

}
