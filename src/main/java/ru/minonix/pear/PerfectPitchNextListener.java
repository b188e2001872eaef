/*
 * Binds the next button to the trainer's playNextQuestion, which picks a new pitch before playing
 * it.
 */
package ru.minonix.pear;

import android.view.View;

/**
 * Plays a new question when the next button is clicked.
 */
final class PerfectPitchNextListener implements View.OnClickListener {
    private PerfectPitchTrainer trainer;

    PerfectPitchNextListener(PerfectPitchTrainer trainer) {
        this.trainer = trainer;
    }

    @Override
    public final void onClick(View view) {
        trainer.playNextQuestion();
    }
}
