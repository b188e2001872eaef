/*
 * Builds a question that plays a sequence of chords over degrees of a randomly rooted scale, and
 * the user picks which chord-pattern sequence was heard. createQuestions draws and spells the
 * root, computes one root pitch per scale degree and stacks each chord from its pattern. It then
 * makes one answer per candidate sequence, writes a MIDI track for the media player and shows the
 * chord roots. The spelled roots, correct chords and their patterns are kept in fields, so
 * checkAnswer must follow createQuestions on the same instance. checkAnswer draws the correct
 * chords in green shades and, after a wrong pick, the chosen chords in red shades.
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
import ru.calnevia.whiskey.util.Notes;
import ru.calnevia.whiskey.util.TonesHelper;
import ru.minonix.pearlib.R;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.NoteGroup;
import ru.minonix.pearlib.view.music.MidiFilePlayer;
import ru.minonix.pearlib.view.util.ChordNamingUtilitiesNew;
import ru.minonix.pearlib.view.util.PreferencesUtil;
import ru.minonix.pearlib.view.util.ScalesHelper;

public class ChordSequenceExercise extends Exercise {


    /**
     * Spelled root name of each chord, one per step. checkAnswer uses it to label both the
     * correct and the wrong chords.
     */
    private ChordNamingUtilitiesNew.NoteDef[] mChordRootNames;
    /**
     * Pitches of each correct chord, root first, and the interval pattern each was stacked from;
     * both are indexed by step, like mChordRootNames.
     */
    private int[][] mCurrentChords, mCurrentChordSteps;
    /**
     * Spelled root of the question; its letter, alteration and octave are passed to getScale to
     * spell every scale degree.
     */
    private ChordNamingUtilitiesNew.NoteDef mRootDef;

    public ChordSequenceExercise(Context context, String name) {
        super(context, name);
        this.name = name;
        this.context = context;
    }

    @Override
    public int getKind() {
        return EXERCISE_CODE;
	}

    private static final long serialVersionUID = 1L;
	private static final int EXERCISE_CODE = 0x05;
    private static final String HYPHEN = " - ";

	@Override
	public Result[] createQuestions(InstrumentView guitarView,
                                  Question taskParam, MediaPlayer mediaPlayer) {
        SequenceExercise task = (SequenceExercise)taskParam;
        final int range = mEndPitch - mStartPitch;
        Random rnd = new Random();

        guitarView.clearNoteGroups();

        // build random chord sequence
        int numIntervals = task.first.length, random = rnd.nextInt(task.middle.length), randomChord[] = task.middle[random],
                randomScale = task.last[random];
        // random picks one candidate from middle. Its patterns become the correct chords, and
        // last[random] selects the scale whose step sizes are summed below.
        int[] scale = ScalesHelper.SCALES[randomScale];
        // The offset from getRandomNote is shifted by mStartPitch into the configured pitch
        // window.
        int root = getRandomNote(range, rnd) + mStartPitch;
        mRootDef = new ChordNamingUtilitiesNew.NoteDef();
        String name = TonesHelper.getNoteNameByCode(root);
        mRootDef.alteration = 0;
        // Octave is the pitch divided by 12, e.g. pitch 62 gives octave 5.
        mRootDef.octave = root / 12;
        // A one-character name is a natural note. A longer name is spelled at random, either as
        // its first letter raised by one or as the next letter (wrapping at STEPS_TOTAL.length)
        // lowered by one.
        if (name.length() == 1) {
            mRootDef.note = Notes.valueOf(name).ordinal();
        } else {
            mRootDef.note = Notes.valueOf(String.valueOf(name.charAt(0))).ordinal();
            int randomAlteration = rnd.nextInt(2);
            if (randomAlteration == 0) {
                mRootDef.alteration = 1;
            } else {
                mRootDef.alteration = -1;
                mRootDef.note = (mRootDef.note + 1) % ChordNamingUtilitiesNew.STEPS_TOTAL.length;
            }
        }
        ChordNamingUtilitiesNew.NoteDef[] scaleDef = ChordNamingUtilitiesNew.getScale(randomScale, mRootDef);
        int notes[] = new int[numIntervals];
        int i;
        // Each degree's pitch is the root plus the sum of the first step scale intervals, e.g.
        // step 2 with scale {2, 2, 1, ...} gives root + 4. Degree 0 is placed an octave above the
        // root instead of on it.
        for (i = 0; i < notes.length; i++) {
            if (task.first[i] != 0) {
                int semitones = 0;
                int step = task.first[i];
                for (int j = 0; j < step; j++) {
                    semitones += scale[j];
                }
                notes[i] = semitones + root;
            } else {
                notes[i] = root + 12;
            }
        }

        mChordRootNames = new ChordNamingUtilitiesNew.NoteDef[numIntervals];
        for (i = 0; i < mChordRootNames.length; i++) {
            // Each degree indexes scaleDef directly, so every value in first must be a valid index
            // into the spelled scale.
            mChordRootNames[i] = scaleDef[task.first[i]];
        }

        mCurrentChords = new int[numIntervals][];
        mCurrentChordSteps = new int[numIntervals][];
        // Each chord is stacked by adding its pattern cumulatively to the degree pitch, e.g.
        // pattern {4, 3} on 60 yields {60, 64, 67}.
        for (i = 0; i < mCurrentChords.length; i++) {
            int[] chordPattern = ScalesHelper.CHORDS_PROGR[randomChord[i]];
            mCurrentChords[i] = new int[chordPattern.length + 1];
            mCurrentChords[i][0] = notes[i];
            for (int j = 0; j < chordPattern.length; j++) {
                mCurrentChords[i][j + 1] = mCurrentChords[i][j] + chordPattern[j];
            }
            mCurrentChordSteps[i] = chordPattern;
        }

        // There is one answer per candidate and only index random is marked correct, so the order
        // of middle decides where the correct button lands.
        Result[] answers = new Result[task.middle.length];
        String[] names = context.getResources().getStringArray(R.array.chord_sequence_names);
        // Every option reuses the same chord roots and changes only the chord patterns. Each
        // task.middle[i] therefore needs at least first.length entries, and last needs at
        // least as many entries as middle.
        for (i = 0; i < task.middle.length; i++) {
            int chords[][] = new int[numIntervals][], chordSteps[][] = new int[numIntervals][];
            for (int k = 0; k < chords.length; k++) {
                int[] chordPattern = ScalesHelper.CHORDS_PROGR[task.middle[i][k]];
                chordSteps[k] = chordPattern;
                chords[k] = new int[chordPattern.length + 1];
                chords[k][0] = notes[k];
                for (int j = 0; j < chordPattern.length; j++) {
                    chords[k][j + 1] = chords[k][j] + chordPattern[j];
                }
            }
            int[] chord = task.middle[i];
            StringBuilder nameBuilder = new StringBuilder();
            for (int j : chord) {
                nameBuilder.append(names[j]);
                nameBuilder.append(HYPHEN);
            }
            // Removes the trailing separator. A candidate with no entries would make the length
            // negative, and setLength would throw.
            nameBuilder.setLength(nameBuilder.length() - HYPHEN.length());
            answers[i] = new Result(nameBuilder.toString(), random == i);
            // Each answer carries its own chords and patterns, which checkAnswer reads when this
            // answer is picked wrongly.
            answers[i].chords = chords;
            answers[i].chordSteps = chordSteps;
        }

        Midi midi = new Midi();
        MidiTrack track = midi.createTrack();
        // set appropriate instrument
        track.addEvent(guitarView.getTabModel().getInstrument());
        // add tempo change event
        track.addEvent(new TempoChangeEvent(PreferencesUtil.getTempoSetting(context)));
        // Difficulty 0 plays the roots, a pause, then ascending arpeggios. Difficulty 1 plays the
        // roots then descending arpeggios with no pause. Any other value plays the roots, a pause,
        // then block chords. Difficulty 3 first picks one of these three at random.
        int ord =  task.difficulty;
        if(ord == 3) {
            ord = rnd.nextInt(3);
        }
        if(ord == 0) {
            for(int note : notes) {
               track.addEvent(new NoteEvent((byte)100,(byte) 2,(byte)note));
            }
            track.addEvent(NoteEvent.newPause((byte) 2));
            for(i = 0; i < notes.length; i++) {
                int chord[] = mCurrentChords[i];
                for(int j = 0; j < chord.length; j++) {
                    track.addEvent(new NoteEvent((byte)100,(byte) 4,(byte)chord[j]));
                }
            }
        } else if(ord == 1) {
            for(int note : notes) {
                track.addEvent(new NoteEvent((byte)100,(byte) 2,(byte)note));
            }
            for(i = 0; i < notes.length; i++) {
                int chord[] = mCurrentChords[i];
                for(int j = chord.length - 1; j >= 0; j--) {
                    track.addEvent(new NoteEvent((byte)100,(byte) 4,(byte)chord[j]));
                }
            }
        } else {
            for(int note : notes) {
                track.addEvent(new NoteEvent((byte)100,(byte) 2,(byte)note));
            }
            track.addEvent(NoteEvent.newPause((byte) 2));
            for(i = 0; i < notes.length; i++) {
                int chord[] = mCurrentChords[i];
                // ChordEvent takes the pitches as a byte array, so the chord is copied with
                // narrowing casts.
                byte chordb[] = new byte[chord.length];
                for(int j = 0; j < chordb.length; j++) {
                    chordb[j] = (byte)chord[j];
                }
                track.addEvent(new ChordEvent((byte)100,(byte) 2, chordb));
            }
        }

        // Only the chord roots are shown before answering, each labelled with its spelled name,
        // and the view scrolls to the first placed root.
        Note displayedNotes[] = new Note[notes.length];
        for (i = 0; i < displayedNotes.length; i++) {
            displayedNotes[i] = new Note(notes[i], mChordRootNames[i].toString());
        }
        guitarView.setNoteGroups(new NoteGroup(Color.YELLOW, guitarView.getTabModel().placeNotes(displayedNotes)));
        guitarView.scrollToX(guitarView.getTabModel().placeNotes(displayedNotes)[0].getX());
        MidiFilePlayer.getInstance(context.getClass()).writeAndPrepare(mediaPlayer, midi, context);
		return answers;
	}

	@Override
	public boolean checkAnswer(InstrumentView guitarView, Result answer) {
        // Builds one group per correct chord: the root is shown yellow, and the other tones are
        // named through getNoteDefs from the spelled root and the chord's pattern.
        NoteGroup[] layers = new NoteGroup[mCurrentChords.length];
        int i;
        for (i = 0; i < mCurrentChords.length; i++) {
            int chord[] = mCurrentChords[i];
            Note displayedNotes[] = new Note[chord.length];
            ChordNamingUtilitiesNew.NoteDef[] chordNames = ChordNamingUtilitiesNew.getNoteDefs(mChordRootNames[i], mCurrentChordSteps[i]);
            for (int j = 0; j < displayedNotes.length; j++) {
                Note dn = new Note(chord[j], chordNames[j].toString());
                if (j == 0) {
                    dn.setColor(Color.YELLOW);
                }
                displayedNotes[j] = dn;
            }
            // Green fades by 25 per chord (255, 230, 205 and so on), so consecutive chords are
            // told apart.
            layers[i] = new NoteGroup(Color.argb(255, 0, 255 - i * 25, 0), guitarView.getTabModel().placeNotes(displayedNotes));
        }
        if (!answer.correct) {
            // A wrong pick also draws the chosen candidate's chords over the same spelled roots in
            // red, fading the same way.
            int[][] wrongChords = (int[][]) answer.chords, wrongStepChords = (int[][]) answer.chordSteps;
            NoteGroup[] redLayers = new NoteGroup[wrongChords.length];
            for (i = 0; i < wrongChords.length; i++) {
                int chord[] = wrongChords[i];
                ChordNamingUtilitiesNew.NoteDef[] chordNames = ChordNamingUtilitiesNew.getNoteDefs(mChordRootNames[i],
                        wrongStepChords[i]);
                Note displayedNotes[] = new Note[chord.length];
                for (int j = 0; j < displayedNotes.length; j++) {
                    Note dn = new Note(chord[j], chordNames[j].toString());
                    if (j == 0) {
                        dn.setColor(Color.YELLOW);
                    }
                    displayedNotes[j] = dn;
                }
                redLayers[i] = new NoteGroup(Color.argb(255, 255 - i * 25, 0, 0), guitarView.getTabModel().placeNotes(displayedNotes));
            }
            // Red groups come first in the array, followed by the green ones.
            NoteGroup[] both = new NoteGroup[layers.length + redLayers.length];
            for (i = 0; i < redLayers.length; i++) {
                both[i] = redLayers[i];
            }
            for (i = 0; i < layers.length; i++) {
                both[redLayers.length + i] = layers[i];
            }
            guitarView.setNoteGroups(both);
        } else {
            guitarView.setNoteGroups(layers);
        }
		return answer.correct;
    }
}
