/*
 * Click handler with an empty body, so taps on the calibration dialog view it is attached to do
 * nothing.
 */
package ru.minonix.pear;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener
{
    private MicrophoneCalibrationDialog dialog;

    NoOpClickListener(MicrophoneCalibrationDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // no-op
    }
}
