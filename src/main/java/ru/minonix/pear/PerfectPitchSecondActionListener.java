package ru.minonix.pear;

import android.view.View;

/**
 * Hands clicks on the second action button to the trainer.
 */
final class PerfectPitchSecondActionListener implements View.OnClickListener {
    private PerfectPitchTrainer trainer;

    PerfectPitchSecondActionListener(PerfectPitchTrainer trainer) {
        this.trainer = trainer;
    }

    @Override
    public final void onClick(View view) {
        trainer.handleSecondAction();
    }
}
