/*
 * Closes the perfect pitch trainer with result code 44; the result is set before finish so the
 * calling screen receives it.
 */
package ru.minonix.pear;

import android.view.View;

final class PerfectPitchCloseListener implements View.OnClickListener {
    private PerfectPitchTrainer trainer;

    PerfectPitchCloseListener(PerfectPitchTrainer trainer) {
        this.trainer = trainer;
    }

    @Override
    public final void onClick(View view) {
        trainer.setResult(44);
        trainer.finish();
    }
}
