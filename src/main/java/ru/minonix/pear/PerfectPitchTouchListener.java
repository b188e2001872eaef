/*
 * Forwards a note chosen on the instrument view to the trainer's processTouch. The view and
 * long-click flag are dropped, so a long press counts the same as a tap.
 */
package ru.minonix.pear;

import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.OnNoteSelectedListener;

final class PerfectPitchTouchListener implements OnNoteSelectedListener {
    private PerfectPitchTrainer trainer;

    PerfectPitchTouchListener(PerfectPitchTrainer trainer) {
        this.trainer = trainer;
    }

    @Override
    public final void onNoteSelected(Note note, InstrumentView view, boolean longClick) {
        trainer.processTouch(note);
    }
}
