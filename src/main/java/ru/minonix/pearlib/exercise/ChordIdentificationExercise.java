/*
 * Runs an ear-training exercise: a chord is built on a random root and played, only the root is
 * marked on the instrument view, and the user taps the rest of the chord's notes. createQuestions
 * picks the chord and the playback order, stores the expected pitches in mChordPitches and seeds
 * mChord with the root. The inner NoteListener edits mChord on each tap, then relabels, redraws
 * and replays it. checkAnswer compares mChord with mChordPitches and shows the outcome.
 * createQuestions must run before any tap or check, since both read the root in mChord and the
 * stored pitches.
 */
package ru.minonix.pearlib.exercise;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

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
import ru.minonix.pearlib.view.OnNoteSelectedListener;
import ru.minonix.pearlib.view.music.MidiFilePlayer;
import ru.minonix.pearlib.view.util.ChordNamingUtilities;
import ru.minonix.pearlib.view.util.PreferencesUtil;
import ru.minonix.pearlib.view.util.ScalesHelper;

public class ChordIdentificationExercise extends Exercise {

	private static final long serialVersionUID = -379574243973819159L;

	private static final int EXERCISE_CODE = 3;
	/**
	 * Created on the first createQuestions call and reused after that, so it keeps the MediaPlayer
	 * passed on that first call.
	 */
	private NoteListener mNoteListener = null;
	/**
	 * Expected pitches, root first; length is the chord's step count plus one.
	 */
	private int[] mChordPitches;
	/**
	 * The user's answer. Index 0 always holds the root, because the listener's loops stop above
	 * index 0.
	 */
	private ArrayList<Note> mChord = new ArrayList<Note>();
	/**
	 * 0 plays notes upward one at a time, 1 plays them downward, and any other value plays them
	 * together. The listener reads it so that replays match the question.
	 */
	private int mNoteOrder;	
	/**
	 * Index into both ScalesHelper.CHORDS and R.array.chords, so the two must list chords in the
	 * same order.
	 */
	private int mCorrectChord;
	
	public ChordIdentificationExercise(Context context, String name) {
		super(context, name);
		this.name = name;
		this.context = context;
	}
	
	@Override
	public Result[] createQuestions(InstrumentView instrumentView, Question task, MediaPlayer mediaPlayer) {
		ChordExercise chordTask = (ChordExercise)task;
		int order = chordTask.difficulty;
		Random random = new Random();	
		
		// Order 3 picks one of the other orders at random
		if (order == 3) {
			order = random.nextInt(3);
		}
		this.mNoteOrder = order;
		
		int range = (mEndPitch - mStartPitch);
		
		if (mNoteListener == null) {
			mNoteListener = new NoteListener(mediaPlayer);
			instrumentView.setNoteListener(mNoteListener);
		}
		
		int[] chords = chordTask.chordTypes;
		int chordsNumber = chords.length;
		// chordTask.chordTypes must not be empty, because nextInt(0) throws IllegalArgumentException.
		mCorrectChord = chords[random.nextInt(chordsNumber)];
		
		int[] chord = ScalesHelper.CHORDS[mCorrectChord];
		
		mChordPitches = new int[chord.length + 1];
		// The root is taken from getRandomNote over the span between mStartPitch and mEndPitch,
		// shifted up by mStartPitch.
		mChordPitches[0] = getRandomNote(range, random) + mStartPitch;
		
		int count = 1;
		// Each pitch is the previous one plus the next step. For example, steps {4, 3} on root 60
		// give {60, 64, 67}.
		for (int step : chord) {
			mChordPitches[count] = mChordPitches[count - 1] + step;
			count++;
		}
				
		// A single "Check" result; choiceIndex carries the chord type so it can be recovered from
		// the answer.
		Result[] answers = new Result[1];
		answers[0] = new Result("Check", true);
		answers[0].choiceIndex = mCorrectChord;
		
		Midi midi = new Midi();
		MidiTrack midiTrack = midi.createTrack();
		midiTrack.addEvent(instrumentView.getTabModel().getInstrument());
		midiTrack.addEvent(new TempoChangeEvent(PreferencesUtil.getTempoSetting(context)));
		
		switch (order) {
		case 0:
			for (int i = 0; i < mChordPitches.length; i++) {
				midiTrack.addEvent(new NoteEvent((byte)100, (byte)4, (byte)mChordPitches[i]));
			}					
			break;
		case 1:
			for (int i = mChordPitches.length - 1; i >= 0; i--) {
				midiTrack.addEvent(new NoteEvent((byte)100, (byte)4, (byte)mChordPitches[i]));
			}
			break;
		default:
			byte[] bytes = new byte[chord.length + 1];
			for (int i = 0; i < mChordPitches.length; i++) {
				bytes[i] = (byte)mChordPitches[i];
			}
			midiTrack.addEvent(new ChordEvent((byte)100, (byte)2, bytes));
		}
		// Clears the previous answer so mChord holds only this question's root.
		mChord.clear();
		Note[] displayedNotes = new Note[mChordPitches.length];
		for (int i = 0; i < displayedNotes.length; i++) {
			displayedNotes[i] = new Note(mChordPitches[i], TonesHelper.getNoteNameByCode(mChordPitches[i]));					
		}
		mChord.add(displayedNotes[0]);
		displayedNotes = instrumentView.getTabModel().placeNotes(displayedNotes);
		
		NoteGroup[] layer = {new NoteGroup(Color.YELLOW, new Note[]{displayedNotes[0]})};
		instrumentView.setNoteGroups(layer);
		instrumentView.scrollToX(displayedNotes[0].getX());

		// The player is only written and prepared here; this method does not start playback.
		MidiFilePlayer.getInstance(context.getClass()).writeAndPrepare(mediaPlayer, midi, context);
		return answers;
	}

	@Override
	public boolean checkAnswer(InstrumentView instrumentView, Result answer) {
		// Pitches are read in list order, which the listener keeps with the root first and the
		// other notes ascending.
		int[] userAnswer = new int[mChord.size()];
		int count = 0;
		for (Note displayedNote : mChord) {
			userAnswer[count++] = displayedNote.getPitch();
		}
		// The arrays must match exactly: same count, same pitches, same order. A note that is
		// right only up to octave fails, and so does a missing note. The listener keeps the notes
		// after the root sorted by pitch, which is why the order can be compared.
		boolean isAnswerCorrect = Arrays.equals(userAnswer, mChordPitches);
		
		String[] mChordNames = context.getResources().getStringArray(R.array.chords);
		String correctName = mChordNames[mCorrectChord];
		/*
		 * Calculate reference notes
		 */
		Note[] notes;
		int bgColorEntered = isAnswerCorrect ? Color.GREEN : Color.RED;
		
		NoteGroup userAnswerLayer = new NoteGroup(bgColorEntered, mChord.toArray(new Note[mChord.size()]));
		
		// When the answer is wrong, the expected chord is drawn in green beside the user's notes
		// so both can be seen.
		if (isAnswerCorrect == false) {
			count = mChordPitches.length;
			String[] refNoteNames = ChordNamingUtilities.buildChordName(mChordPitches);
			notes = new Note[count];
			for (int i = 0; i < count; i++) {
				notes[i] = new Note(mChordPitches[i], refNoteNames[i]);
			}
			notes = instrumentView.getTabModel().placeNotes(notes);
			
			instrumentView.setNoteGroups(
					userAnswerLayer,
					new NoteGroup(Color.GREEN, notes));
			
		} else {
			NoteGroup[] layer = {userAnswerLayer};
			instrumentView.setNoteGroups(layer);
		}
		
		/*
		 * Update task data
		 */
		answer.correct = isAnswerCorrect;
		// The hint carries the chord name whether or not the answer was right.
		answer.hint = correctName;				
		
		return isAnswerCorrect;
	}

	@Override
	public int getKind() {
		return EXERCISE_CODE;
	}
	
	/**
	 * Turns taps on the instrument view into edits of mChord, then replays what the user has built
	 * so far.
	 */
	private class NoteListener implements OnNoteSelectedListener {
		
		private MediaPlayer mediaPlayer;
		
		public NoteListener(MediaPlayer mediaPlayer) {
			this.mediaPlayer = mediaPlayer;
		}

		@Override
		public void onNoteSelected(Note note, InstrumentView instrumentView, boolean isLongPress) {
			Note baseNote = mChord.get(0);
			
			// On a single-string instrument, notes are toggled by pitch: tapping a pitch already
			// in the chord removes it.
			if (instrumentView.getTabModel().isSingleString()) {
				boolean found = false;
				
				// The loop stops before index 0, so the root can never be removed or replaced.
				for (int i = mChord.size() - 1; i > 0; i--) {
					if (mChord.get(i).getPitch() == note.getPitch()) {
						found = true;
						mChord.remove(i);
						break;
					}
				}
				if (!found) {
					// Only pitches above the root are added. With root 60, a tap on 55 is ignored.
					if (note.getPitch() > baseNote.getPitch()) {
						mChord.add(note);
					}
				}
			} else if (note.getStringNumber() != baseNote.getStringNumber()) {
				// On a multi-string instrument each string holds at most one note, and taps on the
				// root's string are skipped by the condition above.
				boolean found = false;
				for (int i = mChord.size() - 1; i > 0; i--) {
					if (mChord.get(i).getStringNumber() == note.getStringNumber()) {
						// Tapping the same pitch again removes it; a different pitch on that
						// string replaces the old note.
						if (mChord.get(i).getPitch() == note.getPitch()) {
							mChord.remove(i);
						} else {
							mChord.set(i, note);
						}
						found = true;
						break;
					}
				}
				if (!found) {
					// A new string is accepted only if its number is above the root's string
					// number.
					if (note.getStringNumber() > baseNote.getStringNumber()) {
						mChord.add(note);
					}		
				}	
			}
			
			int[] noteCodes = new int[mChord.size()];
			int count = 0;
			for (Note displayedNote : mChord) {
				noteCodes[count++] = displayedNote.getPitch();
			}
		
			// Labels are rebuilt from all current pitches, so each tap can rename every note, not
			// just the tapped one.
			String[] names = ChordNamingUtilities.buildChordName(noteCodes);
			
			count = 0;
			for (Note displayedNote : mChord) {
				displayedNote.setLabel(names[count++]);
			}
			
			instrumentView.setNotes(
					Color.YELLOW,
					mChord.toArray(
							new Note[mChord.size()]));
			
			// Sorting after drawing keeps the notes after the root in ascending pitch for playback
			// and for the exact comparison in checkAnswer; the root stays at index 0.
			Collections.sort(mChord.subList(1, mChord.size()), new Comparator<Note>() {
				@Override
				public int compare(Note lvalue, Note rvalue) {
					return lvalue.getPitch() - rvalue.getPitch();
				}
			});
		
			Midi midi = new Midi();
			MidiTrack midiTrack = midi.createTrack();
			midiTrack.addEvent(instrumentView.getTabModel().getInstrument());
			midiTrack.addEvent(new TempoChangeEvent(PreferencesUtil.getTempoSetting(context)));
			
			// Uses the same order as the question, so the user hears the attempt the way the
			// target was played.
			switch (mNoteOrder) {
			case 0:
				for (int i = 0; i < mChord.size(); i++) {
					midiTrack.addEvent(new NoteEvent((byte)100, (byte)4, (byte)mChord.get(i).getPitch()));
				}
				break;
			case 1:
				for (int i = mChord.size() - 1; i >= 0; i--) {
					midiTrack.addEvent(new NoteEvent((byte)100, (byte)4, (byte)mChord.get(i).getPitch()));
				}
				break;
			default:
				byte[] bytes = new byte[mChord.size()];
				for (int i = 0; i < mChord.size(); i++) {
					bytes[i] = (byte)mChord.get(i).getPitch();
				}
				midiTrack.addEvent(new ChordEvent((byte)100, (byte)2, bytes));
				break;
			}
			// Unlike createQuestions, this starts playback at once so each tap is heard
			// immediately.
			MidiFilePlayer.getInstance("chord").writeAndPrepare(mediaPlayer, midi, context);
			mediaPlayer.start();
		}		
	}	

}
