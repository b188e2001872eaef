/*
 * Reacts to notes picked on the scale viewer's instrument view. A different note becomes the root,
 * pressing the root again flips its flat or sharp spelling, and releasing the root replays the
 * scale. When checkedCount is zero, the root is marked yellow and the scale boxes are refreshed
 * instead of playing.
 */
package ru.minonix.pear;

import android.graphics.Color;

import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.OnNoteSelectedListener;
import ru.minonix.pearlib.view.music.NoteSpelling;

final class InstrumentSelectionListener implements OnNoteSelectedListener
{
    private ScaleViewerFragment fragment;

    InstrumentSelectionListener(ScaleViewerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onNoteSelected(Note note, InstrumentView view, boolean isDown)
    {
        // Pressing the current root note toggles fragment.useFlats and respells its label.
        if (note.equals(fragment.rootNote) && isDown)
        {
            // The label is rebuilt from the pitch with the flipped flag, so the same note shows
            // its other spelling.
            fragment.useFlats = !fragment.useFlats;
            fragment.rootNote.setLabel(NoteSpelling.getNoteName(fragment.rootNote
                    .getPitch(), fragment.useFlats));
            // With checkedCount zero there is nothing to play, so only the root is highlighted and
            // the boxes are updated.
            if (fragment.checkedCount == 0)
            {
                view.setNotes(Color.YELLOW, fragment.rootNote);
                fragment.updateScaleBoxes();
            }
            else
                this.fragment.playCurrentScale();
        }
        else if (!note.equals(fragment.rootNote))
        {
            // Any note other than the root becomes the new root, whether it was pressed or
            // released.
            fragment.rootNote = note;
            if (fragment.checkedCount == 0)
            {
                view.setNotes(Color.YELLOW, fragment.rootNote);
                fragment.updateScaleBoxes();
            }
            else
                this.fragment.playCurrentScale();
        }
        else if (note.equals(fragment.rootNote) && !isDown)
            this.fragment.playCurrentScale();
    }
}
