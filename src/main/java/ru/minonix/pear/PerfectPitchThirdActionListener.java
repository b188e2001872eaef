package ru.minonix.pear;

import android.view.View;

/**
 * Hands clicks on the third action button to the trainer.
 */
final class PerfectPitchThirdActionListener implements View.OnClickListener {
    private PerfectPitchTrainer trainer;

    PerfectPitchThirdActionListener(PerfectPitchTrainer trainer) {
        this.trainer = trainer;
    }

    @Override
    public final void onClick(View view) {
        trainer.handleThirdAction();
    }
}
