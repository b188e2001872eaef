/*
 * Lets the user choose a sensitivity with a seek bar that runs from 0 to 2000. The mapping is
 * inverse, sensitivity = 2100 - progress, so values range from 100 to 2100. SeekBarListener writes
 * the package-private field on every change.
 */
package ru.minonix.pear.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.SeekBar;

import ru.minonix.pear.R;
import ru.minonix.pearlib.view.music.AppPreferences;

/**
 * Sensitivity settings chooser.
 */
public final class SensitivityDialog extends Dialog {
    /**
     * Selected sensitivity.
     */
    int sensitivity;

    /**
     * User input control.
     */
    private SeekBar seekBar;

    /**
     * Constructor.
     *
     * @param context context
     */
    public SensitivityDialog(final Context context) {
        super(context);

        this.setContentView(R.layout.sensivity_chooser);
        setTitle(R.string.mic_sensivity_setting_title);

        // read setting
        sensitivity = AppPreferences.getSensitivity(context);

        seekBar = (SeekBar) this.findViewById(R.id.sensivitySpinner);
        seekBar.setMax(2000);
        // This is the inverse of the listener's mapping; a stored 500, for example, places the
        // thumb at 1600.
        seekBar.setProgress(2000 - (sensitivity - 100));

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    /**
     * Returns sensitivity.
     *
     * @return sensitivity
     */
    public int getSensitivity() {
        return this.sensitivity;
    }
}
