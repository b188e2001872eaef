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
import ru.minonix.pearlib.view.DisplayedNote;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Layer;
import ru.minonix.pearlib.view.NotePressedListener;
import ru.minonix.pearlib.view.util.ChordNamingUtilities;
import ru.minonix.pearlib.view.util.MidiFileSingleton;
import ru.minonix.pearlib.view.util.PreferencesUtil;
import ru.minonix.pearlib.view.util.ScalesHelper;

/**
 * Ear-training exercise: the root of a hidden chord is shown and played, and the user rebuilds the
 * chord by tapping notes on the instrument. The answer counts only if every tapped pitch matches
 * the chord that was played.
 */
public class ChordIdentificationExercise extends AbstractExercise<ChordsTask> {

	private static final long serialVersionUID = -379574243973819159L;

	private static final int EXERCISE_CODE = 3;
	private NoteListener mNoteListener = null;
	private int[] mCurrentInterval;
	private ArrayList<DisplayedNote> mChord = new ArrayList<DisplayedNote>();
	private int mNoteOrder;	
	private int mCorrectChord;
	
	public ChordIdentificationExercise(Context context, String name) {
		super(context, name);
		this.name = name;
		this.mContext = context;
	}
	
	@Override
	public Answer[] startExercise(InstrumentView instrumentView, Task task, MediaPlayer mediaPlayer) {
		ChordsTask chordTask = (ChordsTask)task;
		int order = chordTask.order;
		Random random = new Random();	
		
		// Order 3 picks one of the other orders at random
		if (order == 3) {
			// nextInt(3) yields 0 (ascending), 1 (descending) or 2, which falls to the default
			// branch and sounds the notes together.
			order = random.nextInt(3);
		}
		this.mNoteOrder = order;
		
		int range = (mEndPitch - mStartPitch);
		
		// The listener is installed once and keeps the MediaPlayer from that first call, even if
		// later calls pass a different player.
		if (mNoteListener == null) {
			mNoteListener = new NoteListener(mediaPlayer);
			instrumentView.setOnNotePressedListener(mNoteListener);
		}
		
		int[] chords = chordTask.mChords;
		int chordsNumber = chords.length;
		// chordTask.mChords must not be empty, because nextInt(0) throws IllegalArgumentException.
		mCorrectChord = chords[random.nextInt(chordsNumber)];
		
		int[] chord = ScalesHelper.CHORDS[mCorrectChord];
		
		// Holds one more pitch than there are steps, since each step is added to the previous
		// pitch. For example, steps {4, 3} on root 60 give 60, 64, 67.
		mCurrentInterval = new int[chord.length + 1];
		mCurrentInterval[0] = getRandomNote(range, random) + mStartPitch;
		
		int count = 1;
		for (int step : chord) {
			mCurrentInterval[count] = mCurrentInterval[count - 1] + step;
			count++;
		}
				
		Answer[] answers = new Answer[1];
		answers[0] = new Answer("Check", true);
		answers[0].data = mCorrectChord;
		
		Midi midi = new Midi();
		MidiTrack midiTrack = midi.createTrack();
		midiTrack.addEvent(instrumentView.getInstrumentNoteMap().getInstrument());
		midiTrack.addEvent(new TempoChangeEvent(PreferencesUtil.getTempoSetting(mContext)));
		
		switch (order) {
		case 0:
			for (int i = 0; i < mCurrentInterval.length; i++) {
				// Pitches are cast to byte, so they must stay within 0..127 to reach the MIDI
				// event unchanged.
				midiTrack.addEvent(new NoteEvent((byte)100, (byte)4, (byte)mCurrentInterval[i]));
			}					
			break;
		case 1:
			for (int i = mCurrentInterval.length - 1; i >= 0; i--) {
				midiTrack.addEvent(new NoteEvent((byte)100, (byte)4, (byte)mCurrentInterval[i]));
			}
			break;
		default:
			byte[] bytes = new byte[chord.length + 1];
			for (int i = 0; i < mCurrentInterval.length; i++) {
				bytes[i] = (byte)mCurrentInterval[i];
			}
			midiTrack.addEvent(new ChordEvent((byte)100, (byte)2, bytes));
		}
		// The user's chord restarts from the root alone. The listener reads index 0 as the root
		// and never removes it.
		mChord.clear();
		DisplayedNote[] displayedNotes = new DisplayedNote[mCurrentInterval.length];
		for (int i = 0; i < displayedNotes.length; i++) {
			displayedNotes[i] = new DisplayedNote(mCurrentInterval[i], TonesHelper.getNoteNameByCode(mCurrentInterval[i]));					
		}
		mChord.add(displayedNotes[0]);
		displayedNotes = instrumentView.getInstrumentNoteMap().getFirstCoordinates(displayedNotes);
		
		Layer[] layer = {new Layer(Color.YELLOW, new DisplayedNote[]{displayedNotes[0]})};
		instrumentView.drawNotes(layer);
		instrumentView.centerToOffset(displayedNotes[0].getmX());

		MidiFileSingleton.getInstance(mContext.getClass()).setupOnPlayer(mediaPlayer, midi, mContext);
		return answers;
	}

	@Override
	public boolean submitAnswer(InstrumentView instrumentView, Answer answer) {
		int[] userAnswer = new int[mChord.size()];
		int count = 0;
		for (DisplayedNote displayedNote : mChord) {
			userAnswer[count++] = displayedNote.getmCode();
		}
		// The arrays must match exactly: same count, same pitches, same order. A note that is
		// right only up to octave fails, and so does a missing note. The listener keeps mChord
		// sorted by pitch, which is why the order can be compared.
		boolean isAnswerCorrect = Arrays.equals(userAnswer, mCurrentInterval);
		
		String[] mChordNames = mContext.getResources().getStringArray(R.array.chords);
		String correctName = mChordNames[mCorrectChord];
		/*
		 * Calculate reference notes
		 */
		DisplayedNote[] notes;
		int bgColorEntered = isAnswerCorrect ? Color.GREEN : Color.RED;
		
		Layer userAnswerLayer = new Layer(bgColorEntered, mChord.toArray(new DisplayedNote[mChord.size()]));
		
		if (isAnswerCorrect == false) {
			count = mCurrentInterval.length;
			String[] refNoteNames = ChordNamingUtilities.buildChordName(mCurrentInterval);
			notes = new DisplayedNote[count];
			for (int i = 0; i < count; i++) {
				notes[i] = new DisplayedNote(mCurrentInterval[i], refNoteNames[i]);
			}
			notes = instrumentView.getInstrumentNoteMap().getFirstCoordinates(notes);
			
			instrumentView.drawNotes(
					userAnswerLayer,
					new Layer(Color.GREEN, notes));
			
		} else {
			Layer[] layer = {userAnswerLayer};
			instrumentView.drawNotes(layer);
		}
		
		/*
		 * Update task data
		 */
		answer.correct = isAnswerCorrect;
		answer.hiddenAnswer = correctName;				
		
		return isAnswerCorrect;
	}

	@Override
	public int getCode() {
		return EXERCISE_CODE;
	}
	
	/**
	 * Toggles tapped notes in mChord and replays it. Both search loops stop before index 0, so the
	 * root is never removed.
	 */
	private class NoteListener implements NotePressedListener {
		
		private MediaPlayer mediaPlayer;
		
		public NoteListener(MediaPlayer mediaPlayer) {
			this.mediaPlayer = mediaPlayer;
		}

		@Override
		public void onNotePressed(DisplayedNote note, InstrumentView instrumentView, boolean isLongPress) {
			DisplayedNote baseNote = mChord.get(0);
			
			// On a single string, a repeated pitch removes that note. A new pitch is accepted only
			// if it lies above the root.
			if (instrumentView.getInstrumentNoteMap().isSingleString()) {
				boolean found = false;
				
				for (int i = mChord.size() - 1; i > 0; i--) {
					if (mChord.get(i).getmCode() == note.getmCode()) {
						found = true;
						mChord.remove(i);
						break;
					}
				}
				if (!found) {
					if (note.getmCode() > baseNote.getmCode()) {
						mChord.add(note);
					}
				}
			} else if (note.getStringCode() != baseNote.getStringCode()) {
				boolean found = false;
				for (int i = mChord.size() - 1; i > 0; i--) {
					if (mChord.get(i).getStringCode() == note.getStringCode()) {
						if (mChord.get(i).getmCode() == note.getmCode()) {
							mChord.remove(i);
						} else {
							mChord.set(i, note);
						}
						found = true;
						break;
					}
				}
				if (!found) {
					if (note.getStringCode() > baseNote.getStringCode()) {
						mChord.add(note);
					}		
				}	
			}
			
			int[] noteCodes = new int[mChord.size()];
			int count = 0;
			for (DisplayedNote displayedNote : mChord) {
				noteCodes[count++] = displayedNote.getmCode();
			}
		
			// The names come back in the same order as noteCodes and are assigned by position, so
			// this must run before the sort below.
			String[] names = ChordNamingUtilities.buildChordName(noteCodes);
			
			count = 0;
			for (DisplayedNote displayedNote : mChord) {
				displayedNote.setmName(names[count++]);
			}
			
			instrumentView.drawNotes(
					Color.YELLOW,
					mChord.toArray(
							new DisplayedNote[mChord.size()]));
			
			// Sorting after drawing keeps mChord in ascending pitch for playback and for the exact
			// comparison in submitAnswer.
			Collections.sort(mChord, new Comparator<DisplayedNote>() {
				@Override
				public int compare(DisplayedNote lvalue, DisplayedNote rvalue) {
					return lvalue.getmCode() - rvalue.getmCode();
				}
			});
		
			Midi midi = new Midi();
			MidiTrack midiTrack = midi.createTrack();
			midiTrack.addEvent(instrumentView.getInstrumentNoteMap().getInstrument());
			midiTrack.addEvent(new TempoChangeEvent(PreferencesUtil.getTempoSetting(mContext)));
			
			switch (mNoteOrder) {
			case 0:
				for (int i = 0; i < mChord.size(); i++) {
					midiTrack.addEvent(new NoteEvent((byte)100, (byte)4, (byte)mChord.get(i).getmCode()));
				}
				break;
			case 1:
				for (int i = mChord.size() - 1; i >= 0; i--) {
					midiTrack.addEvent(new NoteEvent((byte)100, (byte)4, (byte)mChord.get(i).getmCode()));
				}
				break;
			default:
				byte[] bytes = new byte[mChord.size()];
				for (int i = 0; i < mChord.size(); i++) {
					bytes[i] = (byte)mChord.get(i).getmCode();
				}
				midiTrack.addEvent(new ChordEvent((byte)100, (byte)2, bytes));
				break;
			}
			// The partial chord is played after every tap, in the same order the task used.
			MidiFileSingleton.getInstance("chord").setupOnPlayer(mediaPlayer, midi, mContext);
			mediaPlayer.start();
		}		
	}	

}
