/*
 * Reacts to each scale checkbox toggle by updating the fragment's shared checkedCount and locking
 * or unlocking the other boxes. It then asks ScaleViewerFragment to redraw and replay. Nothing is
 * drawn or played until rootNote is set.
 */
package ru.minonix.pear;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Keeps at most four scales checked, draws each in its checkbox colour from the root note, then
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

        if (fragment.checkedCount > 0 && fragment.rootNote != null) {
            int[] firstScale = fragment.drawCheckedScales();

            // Unchecking down to one box replays the remaining scale, while checking a box plays
            // that box's own scale.
            if (fragment.checkedCount == 1 && firstScale != null) {
                fragment.playScale(firstScale);
            }
            if (isChecked) {
                fragment.playScale((int[])compoundButton.getTag());
            }
        } else if (fragment.rootNote != null) {
            fragment.instrumentView.setNotes(Color.YELLOW, fragment.rootNote);
            fragment.playScale(new int[] { 0 });
        }
    }
}
