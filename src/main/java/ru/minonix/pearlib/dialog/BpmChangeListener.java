/*
 * Keeps a TempoDialog's tempo in step with its seek bar by writing each new value into the
 * dialog's bpm field and refreshing its label.
 */
package ru.minonix.pearlib.dialog;

import android.widget.SeekBar;

final class BpmChangeListener implements SeekBar.OnSeekBarChangeListener {

    private TempoDialog dialog;

    BpmChangeListener(TempoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Runs for user and programmatic changes alike; progress 0..140 maps to 60..200 BPM, e.g.
        // 40 gives 100.
        dialog.bpm = progress + 60;
        dialog.updateLabel();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

}
