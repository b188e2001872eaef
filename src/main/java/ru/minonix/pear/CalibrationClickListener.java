/*
 * Starts microphone calibration on the owning dialog when its button is tapped.
 */
package ru.minonix.pear;

import android.view.View;

final class CalibrationClickListener implements View.OnClickListener
{
    private MicrophoneCalibrationDialog dialog;

    CalibrationClickListener(MicrophoneCalibrationDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // The dialog drives the calibration itself; this listener only triggers it.
        this.dialog.startCalibration();
    }
}
