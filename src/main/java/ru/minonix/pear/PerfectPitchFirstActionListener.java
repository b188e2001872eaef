package ru.minonix.pear;

import android.view.View;

/**
 * Plays the current question when the first action button is clicked.
 */
final class PerfectPitchFirstActionListener implements View.OnClickListener {
    private PerfectPitchTrainer trainer;

    PerfectPitchFirstActionListener(PerfectPitchTrainer trainer) {
        this.trainer = trainer;
    }

    @Override
    public final void onClick(View view) {
        trainer.playCurrentQuestion();
    }
}
