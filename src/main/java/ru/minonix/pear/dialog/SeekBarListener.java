package ru.minonix.pear.dialog;

import android.widget.SeekBar;

/**
 * Listens for seek bar events.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Dialog to change.
     */
    private SensitivityDialog dialog;

    /**
     * Constructor
     *
     * @param dialog sensitivity dialog
     */
    SeekBarListener(final SensitivityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // does nothing
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        // does nothing
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // This inverts the mapping in SensitivityDialog: progress 0..2000 gives sensitivity
        // 2100..100. The field is written on every change, from the user or from code.
        dialog.sensitivity = 2000 - progress + 100;
    }
}
