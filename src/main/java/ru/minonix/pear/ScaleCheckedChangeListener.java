package ru.minonix.pear;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import ru.minonix.pearlib.view.Note;
import ru.minonix.pearlib.view.NoteGroup;
import ru.minonix.pearlib.view.music.NoteSpelling;
import ru.sound.midi.notes.NoteNames;

/**
 * Keeps at most four scales checked, draws each in its checkbox colour from the tuning note, then
 * plays.
 */
final class ScaleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private ScaleViewerFragment fragment;

    /*package*/ScaleCheckedChangeListener(ScaleViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            fragment.checkedCount++;
        } else {
            fragment.checkedCount--;
        }

        // At four checked, every unchecked box is disabled, so checkedCount cannot go above four.
        if (fragment.checkedCount == 4) {
            for (Object o : fragment.scaleBoxes) {
                CheckBox check = (CheckBox)o;
                if (!check.isChecked()) {
                    check.setEnabled(false);
                }
            }
        } else if (!isChecked && fragment.checkedCount == 3) {
            for (Object o : fragment.scaleBoxes) {
                CheckBox check = (CheckBox)o;
                if (!check.isChecked()) {
                    check.setEnabled(true);
                }
            }
        }

        // Builds one note group per checked box, in list order, so the i-th checked box gets
        // checkColors[i].
        if (fragment.checkedCount > 0 && fragment.tuning != null) {
            List groups = new ArrayList();
            int i = 0;
            int[] lastScale = null;
            for (Object o : fragment.scaleBoxes) {
                CheckBox check = (CheckBox)o;
                if (check.isChecked()) {
                    check.setTextColor(fragment.checkColors[i]);

                    // lastScale keeps the first checked scale, which is played when it is the only
                    // group.
                    int[] scale = (int[])check.getTag();
                    if (lastScale == null) {
                        lastScale = scale;
                    }
                    int pitch = fragment.tuning.getPitch();
                    int length = scale.length;
                    Note[] notes = new Note[length];
                    // Each interval is the step to the next note, so tuning 60 with {2, 2, 1}
                    // gives notes 60, 62, 64.
                    for (int j = 0; j < length; j++) {
                        notes[j] = new Note(pitch, NoteNames.forPitch(pitch));
                        pitch += scale[j];
                    }
                    // The root note is marked red on the instrument.
                    notes[0].setColor(Color.RED);
                    NoteSpelling.spellNotes(notes, fragment.inverted);
                    NoteGroup group = new NoteGroup(
                        fragment.checkColors[i],
                        fragment.instrumentView.getTabModel().createNotes(notes));
                    groups.add(group);
                    i++;
                } else {
                    check.setTextColor(0xff404040);
                }
            }
            fragment.instrumentView.setNoteGroups((NoteGroup[] )groups.toArray(new NoteGroup[groups.size()]));

            // A single visible scale is played. A box checked by this change is also played.
            if (groups.size() == 1 && lastScale != null) {
                fragment.playScale(lastScale);
            }
            if (isChecked) {
                fragment.playScale((int[])compoundButton.getTag());
            }
        } else if (fragment.tuning != null) {
            fragment.instrumentView.setNotes(Color.YELLOW, fragment.tuning);
            fragment.playScale(new int[] { 0 });
        }
    }
}
