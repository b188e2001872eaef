/*
 * Builds and grades a chord-inversion ear-training question. createQuestions expands each chord
 * type of the ChordExercise into a root-position choice plus one choice per inversion, picks one
 * at random and stacks its intervals on a random bass pitch. It then plays the chord as MIDI and
 * highlights only the bass note. checkAnswer later reads the chords, chosenChord and notePitches
 * fields that createQuestions stored, so it must run after createQuestions. It draws the correct
 * chord in green and, for a wrong answer, the chosen chord rebuilt on the same bass in red.
 */
package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Random;

import ru.calnevia.whiskey.Midi;
import ru.calnevia.whiskey.MidiTrack;
import ru.calnevia.whiskey.events.ChordEvent;
import ru.calnevia.whiskey.events.NoteEvent;
import ru.calnevia.whiskey.events.TempoChangeEvent;
import ru.minonix.pearlib.ArrayIds;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.NoteGroup;
import ru.minonix.pearlib.view.music.AppPreferences;
import ru.minonix.pearlib.view.music.MidiFilePlayer;
import ru.minonix.pearlib.view.music.NoteSpelling;
import ru.minonix.pearlib.view.util.ScalesHelper;

public final class ChordInversionExercise extends Exercise {
    /**
     * Holds every Choice offered in the current question, in the same order as the Result array
     * returned by createQuestions.
     */
    private ArrayList chords;
    private Choice chosenChord;
    /**
     * Absolute pitches of the asked chord, from the bass upward. Each entry is the previous one
     * plus the next interval of chosenChord.
     */
    private int[] notePitches;

    public ChordInversionExercise(Context context, String name) {
        super(context, name);
        this.name = name;
        this.context = context;
    }

    @Override
    public final int getKind() {
        return 4;
    }

    @Override
    public final boolean checkAnswer(InstrumentView view, Result result) {
        Note[] wrongNotes = null;
        if(!result.correct) {
            // The wrong answer is rebuilt from the same bass pitch as the played chord, so both
            // chords start on one note and differ only in their intervals. The choice index is the
            // chord's position in this.chords, which createQuestions fills in the same order as its
            // results.
            int[] intervals = ((Choice)this.chords.get(result.choiceIndex)).values;
            int[] pitches = new int[intervals.length + 1];
            pitches[0] = this.notePitches[0];
            int intervalCount = intervals.length;
            int index = 1;

            for(int i = 0; i < intervalCount; ++i) {
                // Accumulates intervals into absolute pitches. For example, with bass 50 and
                // intervals {3,5} this gives {50,53,58}.
                pitches[index] = intervals[i] + pitches[index - 1];
                ++index;
            }

            int pitchCount = pitches.length;
            Note[] notes = new Note[pitchCount];
            String[] names = NoteSpelling.spell(pitches);

            for(int i = 0; i < pitchCount; ++i) {
                notes[i] = new Note(pitches[i], names[i]);
            }

            // The notes returned by placeNotes, not the input array, are what get drawn.
            wrongNotes = view.getTabModel().placeNotes(notes);
        }

        int noteCount = this.notePitches.length;
        Note[] correctNotes = new Note[noteCount];
        String[] correctNames = NoteSpelling.spell(this.notePitches);

        for(int i = 0; i < noteCount; ++i) {
            correctNotes[i] = new Note(this.notePitches[i], correctNames[i]);
        }

        correctNotes = view.getTabModel().placeNotes(correctNotes);
        if(wrongNotes != null) {
            // The wrong chord is passed before the correct one, so both groups are shown together.
            view.setNoteGroups(new NoteGroup(Color.RED, wrongNotes), new NoteGroup(Color.GREEN, correctNotes));
        } else {
            view.setNoteGroups(new NoteGroup[]{new NoteGroup(Color.GREEN, correctNotes)});
        }

        return result.correct;
    }

    @Override
    public final Result[] createQuestions(InstrumentView view, Question question, MediaPlayer player) {
        ChordExercise exercise = (ChordExercise)question;
        // Random.nextInt throws unless this is positive. With the default range it is 64 - 45 =
        // 19.
        int pitchRange = super.mEndPitch - super.mStartPitch;
        Random random = new Random();
        // The chord table index in chordTypes also indexes this string array, so the two must stay
        // aligned.
        String[] chordNames = super.context.getResources().getStringArray(ArrayIds.chordNames);
        int[] chordTypes = exercise.chordTypes;
        ArrayList chordList = new ArrayList();
        int typeCount = chordTypes.length;

        for(int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
            int chordIndex = chordTypes[typeIndex];
            int[] intervals = ScalesHelper.CHORDS[chordIndex];
            // Each chord type adds intervals.length + 1 choices: its root position, then one entry
            // per inversion.
            Choice rootPosition = new Choice(this);
            StringBuilder rootLabel = new StringBuilder();
            // Root position keeps the table intervals unchanged and has position 0.
            rootPosition.label = rootLabel.append(chordNames[chordIndex]).append(" (root)").toString();
            rootPosition.values = intervals;
            rootPosition.index = chordIndex;
            rootPosition.position = 0;
            chordList.add(rootPosition);
            // span is the distance from the bass to the top note of the root-position chord.
            int span = 0;

            for(int i = 0; i < intervals.length; ++i) {
                span += intervals[i];
            }

            // intervals preceded by the step that completes the octave
            int[] steps = new int[intervals.length + 1];
            // The first step is the gap from the top note up to the root one octave above the
            // bass.
            steps[0] = 12 - span;
            int stepCount = steps.length;

            for(int i = 1; i < stepCount; ++i) {
                steps[i] = intervals[i - 1];
            }

            for(int i = 0; i < intervals.length; ++i) {
                int[] inverted = new int[intervals.length];

                for(int k = 0; k < inverted.length; ++k) {
                    // Each inversion starts two steps further along the cyclic list. For a major
                    // triad {4,3}, span is 7 and steps is {5,4,3}. Inversion 1 (i = 0) reads
                    // steps[2], steps[0] and gives {3,5}. Inversion 2 reads steps[0], steps[1] and
                    // gives {5,4}.
                    inverted[k] = steps[(i + 1 + k + 1) % stepCount];
                }

                Choice inversion = new Choice(this);
                StringBuilder inversionLabel = new StringBuilder();
                inversion.label = inversionLabel.append(chordNames[chordIndex]).append(String.format(" (inv. %d)", new Object[]{Integer.valueOf(i + 1)})).toString();
                inversion.values = inverted;
                inversion.index = chordIndex;
                inversion.position = i + 1;
                chordList.add(inversion);
            }
        }

        this.chords = chordList;
        int chordCount = chordList.size();
        // An empty chordTypes array leaves chordCount at 0, and nextInt(0) throws.
        this.chosenChord = (Choice)chordList.get(random.nextInt(chordCount));
        int[] chosenIntervals = this.chosenChord.values;
        this.notePitches = new int[chosenIntervals.length + 1];
        // The bass lies in [mStartPitch, mEndPitch). The upper notes are stacked on it and can go
        // above mEndPitch.
        this.notePitches[0] = random.nextInt(pitchRange) + super.mStartPitch;
        int index = 1;

        for(int i = 0; i < chosenIntervals.length; ++i) {
            this.notePitches[index] = chosenIntervals[i] + this.notePitches[index - 1];
            ++index;
        }

        Result[] results = new Result[chordCount];

        for(int i = 0; i < chordCount; ++i) {
            // Every choice equal to chosenChord is marked correct. choiceIndex lets checkAnswer
            // find the Choice again.
            results[i] = new Result(((Choice)chordList.get(i)).label, ((Choice)chordList.get(i)).equals(this.chosenChord));
            results[i].choiceIndex = i;
        }

        Midi sequence = new Midi();
        MidiTrack track = sequence.createTrack();
        // The instrument event comes first, so the notes play with the instrument of the current
        // tab model.
        track.addEvent(view.getTabModel().getInstrument());
        track.addEvent(new TempoChangeEvent(AppPreferences.getTempo(super.context)));
        int playMode = exercise.difficulty;
        if(playMode == 3) {
            // Difficulty 3 picks one of the three playback modes at random for each question.
            playMode = random.nextInt(3);
        }

        // 0: ascending, 1: descending, otherwise all notes at once
        if(playMode == 0) {
            for(int i = 0; i < this.notePitches.length; ++i) {
                track.addEvent(new NoteEvent((byte)100, (byte)4, (byte)this.notePitches[i]));
            }
        } else if(playMode != 1) {
            // This array is sized from the chord's intervals, so it holds exactly the notes of
            // notePitches.
            byte[] chordPitches = new byte[chosenIntervals.length + 1];

            for(int i = 0; i < this.notePitches.length; ++i) {
                chordPitches[i] = (byte)this.notePitches[i];
            }

            track.addEvent(new ChordEvent((byte)100, (byte)2, chordPitches));
        } else {
            // Descending mode plays the same notes from the top pitch down to the bass.
            for(int i = this.notePitches.length - 1; i >= 0; --i) {
                track.addEvent(new NoteEvent((byte)100, (byte)4, (byte)this.notePitches[i]));
            }
        }

        Note[] notes = new Note[this.notePitches.length];
        String[] names = NoteSpelling.spell(this.notePitches);

        for(int i = 0; i < notes.length; ++i) {
            notes[i] = new Note(this.notePitches[i], names[i]);
        }

        notes = view.getTabModel().placeNotes(notes);
        // Only the bass note is shown as a hint, so the listener must identify the inversion from
        // what is heard.
        view.setNoteGroups(new NoteGroup[]{new NoteGroup(Color.YELLOW, new Note[]{notes[0]})});
        view.scrollToX(notes[0].getX());
        // The sequence is written and prepared on the player. Exercise.replay later replays it
        // through the same MidiFilePlayer instance.
        MidiFilePlayer.getInstance(super.context.getClass()).writeAndPrepare(player, sequence, super.context);
        return results;
    }

    @Override
    public final int getColumnCount() {
        // Overrides the base default of 4.
        return 2;
    }
}
