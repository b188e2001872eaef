/*
 * Receives PitchDetectorThread messages on the thread that created it and updates the shared
 * fields of the exercise. Messages with what 1 carry a detector state: state 2 marks the exercise
 * as detecting, and any other state after detection shows the result and resets. Any other message
 * carries a pitch in whole hertz, which is recorded and drawn on the instrument view.
 */
package ru.minonix.pear.interval;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import ru.minonix.pear.R;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.NoteGroup;
import ru.minonix.pearlib.view.music.MidiFrequency;
import ru.calnevia.whiskey.util.TonesHelper;

/**
 * Handles pitch detecting messages.
 */
final class DetectorHandler extends Handler {
    /**
     * Exercise.
     */
    private IntervalSingingExercise exercise;

    /**
     * Instrument view.
     */
    private InstrumentView instrumentView;

    /**
     * Constructor.
     *
     * @param exercise       exercise
     * @param instrumentView instrument view
     */
    public DetectorHandler(final IntervalSingingExercise exercise, final InstrumentView instrumentView) {
        super();

        this.exercise = exercise;
        this.instrumentView = instrumentView;
    }

    @Override
    public void handleMessage(final Message message) {
        if (message.what == 1) {
            int state = message.arg1;

            if (state == 2) {
                // The progress text changes only on the first state-2 message of a take.
                if (!exercise.detecting) {
                    exercise.progressDialog.setMessage(exercise.context.getString(R.string.interval_singing_detecting));
                }

                exercise.detecting = true;
            }
            else {
                // Leaving state 2 ends a take only if one was under way, so a drop from 1 to 0
                // before the sound was held does nothing.
                if (exercise.detecting) {
                    exercise.detecting = false;

                    // show dialog
                    exercise.showResult();
                    exercise.resetState();
                }
            }
        }
        else {
            // detected frequency
            double gainedPitch = message.arg1;

            int midiPitch = MidiFrequency.toNote(gainedPitch);

            exercise.pitchHistory.add(gainedPitch);

            // Every pitch is added to the history, even one that maps to no note; only notes above
            // 0 are drawn, in magenta next to the two highlight groups.
            if (midiPitch > 0) {
                // show result
                Note[] notes = instrumentView.getTabModel()
                        .placeNotes(new Note(midiPitch, TonesHelper.getNoteNameByCode(midiPitch)));

                instrumentView.setNoteGroups(exercise.highlights[0], exercise.highlights[1], new NoteGroup(Color.MAGENTA, notes));
            }
        }
    }
}
