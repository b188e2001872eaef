/*
 * Binds the answer button to the trainer's showAnswer, which does nothing until a question has
 * been asked.
 */
package ru.minonix.pear;

import android.view.View;

/**
 * Shows the answer on the instrument when the answer button is clicked.
 */
final class PerfectPitchAnswerListener implements View.OnClickListener {
    private PerfectPitchTrainer trainer;

    PerfectPitchAnswerListener(PerfectPitchTrainer trainer) {
        this.trainer = trainer;
    }

    @Override
    public final void onClick(View view) {
        trainer.showAnswer();
    }
}
