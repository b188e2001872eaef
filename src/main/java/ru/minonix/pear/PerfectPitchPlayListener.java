/*
 * Binds the play button to playCurrentQuestion, which first picks a pitch when none has been asked
 * yet.
 */
package ru.minonix.pear;

import android.view.View;

/**
 * Plays the current question when the play button is clicked.
 */
final class PerfectPitchPlayListener implements View.OnClickListener {
    private PerfectPitchTrainer trainer;

    PerfectPitchPlayListener(PerfectPitchTrainer trainer) {
        this.trainer = trainer;
    }

    @Override
    public final void onClick(View view) {
        trainer.playCurrentQuestion();
    }
}
