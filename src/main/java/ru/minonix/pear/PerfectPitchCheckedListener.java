/*
 * Passes each checkbox change, with the box itself and its new state, to the trainer's
 * toggleCheckBox, so one listener instance can serve many boxes.
 */
package ru.minonix.pear;

import android.widget.CompoundButton;

final class PerfectPitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private PerfectPitchTrainer trainer;

    PerfectPitchCheckedListener(PerfectPitchTrainer trainer) {
        this.trainer = trainer;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        trainer.toggleCheckBox(checkBox, isChecked);
    }
}
