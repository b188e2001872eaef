/*
 * Sets up twelve pitch-class boxes, all enabled, and an instrument view; the play, next and answer
 * listeners call back into the package methods here. A question is a MIDI pitch drawn from the
 * instrument's range whose pitch class is enabled. Playing builds a one-note MIDI file with the
 * current instrument and tempo and plays it through one MediaPlayer reused across questions.
 * Touches are judged by pitch class only, so any octave of the asked note counts.
 */
package ru.minonix.pear;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.Random;

import ru.calnevia.whiskey.Midi;
import ru.calnevia.whiskey.MidiTrack;
import ru.calnevia.whiskey.events.NoteEvent;
import ru.calnevia.whiskey.events.TempoChangeEvent;
import ru.calnevia.whiskey.util.TonesHelper;
import ru.minonix.pearlib.AbsolutePitchExercise;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.music.AppPreferences;
import ru.minonix.pearlib.view.music.InstrumentNoteMap;
import ru.minonix.pearlib.view.music.MidiFilePlayer;

/**
 * Perfect pitch training: a note of an enabled pitch class is played and the user taps it on the
 * instrument. The twelve boxes choose the pitch classes (at least one stays on).
 */
public class PerfectPitchTrainer extends AbsolutePitchExercise {
	/**
	 * Indexed by pitch class 0 to 11, the same value each box carries as its tag.
	 */
	private final boolean[] enabled = new boolean[12];
	private final Random random = new Random();
	private InstrumentView instrumentView;
	/**
	 * Created once in onCreate and released in onDestroy; each play passes it to writeAndPrepare.
	 */
	MediaPlayer player;
	/** The pitch asked for, -1 before the first question. */
	int question = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_pitch_trainer);
		instrumentView = (InstrumentView) findViewById(R.id.perfectPitchView);
		instrumentView.loadBackground();
		instrumentView.setNoteListener(new PerfectPitchTouchListener(this));
		player = new MediaPlayer();
		LinearLayout boxes = (LinearLayout) findViewById(R.id.perfectPitchNotes);
		for (int i = 0; i < 12; i++) {
			enabled[i] = true;
			CheckBox box = new CheckBox(this);
			box.setText(TonesHelper.getNoteNameByCode(i));
			box.setTag(i);
			box.setChecked(true);
			box.setOnCheckedChangeListener(new PerfectPitchCheckedListener(this));
			boxes.addView(box);
		}
		findViewById(R.id.perfectPitchPlay).setOnClickListener(new PerfectPitchPlayListener(this));
		findViewById(R.id.perfectPitchNext).setOnClickListener(new PerfectPitchNextListener(this));
		findViewById(R.id.perfectPitchAnswer).setOnClickListener(new PerfectPitchAnswerListener(this));
		findViewById(R.id.perfectPitchClose).setOnClickListener(new PerfectPitchCloseListener(this));
	}

	final void toggleCheckBox(CompoundButton checkBox, boolean isChecked) {
		int pitchClass = (Integer) checkBox.getTag();
		int count = 0;
		for (boolean on : enabled)
			if (on)
				count++;
		// The last enabled pitch class cannot be switched off.
		if (!isChecked && count == 1 && enabled[pitchClass]) {
			// Example: only class 3 is on; unchecking box 3 gives count 1 and enabled[3] true, so
			// the box is checked again and the array is unchanged.
			checkBox.setChecked(true);
			return;
		}
		enabled[pitchClass] = isChecked;
	}

	final void playCurrentQuestion() {
		// Picks a pitch first when none has been asked, so play works before next is ever pressed.
		if (question < 0)
			nextQuestion();
		Midi midi = new Midi();
		MidiTrack track = midi.createTrack();
		// The instrument event from the view's note map comes first, so the note sounds with that
		// instrument.
		track.addEvent(instrumentView.getTabModel().getInstrument());
		track.addEvent(new TempoChangeEvent(AppPreferences.getTempo(this)));
		track.addEvent(new NoteEvent((byte) 100, (byte) 4, (byte) question));
		MidiFilePlayer.getInstance(getClass()).writeAndPrepare(player, midi, this);
		player.start();
	}

	final void playNextQuestion() {
		nextQuestion();
		playCurrentQuestion();
	}

	final void showAnswer() {
		if (question < 0)
			return;
		Note answer = new Note(question, TonesHelper.getNoteNameByCode(question));
		Note[] shown = instrumentView.getTabModel().placeNotes(answer);
		instrumentView.setNotes(Color.BLUE, shown);
		// Scrolls to the first placed position; every position returned by placeNotes is marked in
		// blue.
		instrumentView.scrollToX(shown[0].getX());
	}

	final void processTouch(Note note) {
		if (question < 0)
			return;
		// Example: asked 52 and touched 64 both have class 4, so the touch turns green.
		boolean right = note.getPitch() % 12 == question % 12;
		instrumentView.setNotes(right ? Color.GREEN : Color.RED, note);
	}

	/** Picks a random pitch of the instrument's range whose pitch class is enabled. */
	private void nextQuestion() {
		InstrumentNoteMap map = instrumentView.getTabModel();
		int pitch;
		// The draw repeats until the pitch class is enabled. The bound is inclusive: for a range
		// of 40 to 76, nextInt(37) gives 0 to 36, so pitches 40 to 76.
		do {
			pitch = map.getMinPitch() + random.nextInt(map.getMaxPitch() - map.getMinPitch() + 1);
		} while (!enabled[pitch % 12]);
		question = pitch;
		// Clears the view's note groups whenever the question changes.
		instrumentView.clearNoteGroups();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instrumentView.stopAnimator();
		player.release();
		// Deletes the temporary file that the MidiFilePlayer keeps for this class.
		MidiFilePlayer.getInstance(getClass()).deleteTempFile(this);
	}
}
