/*
 * Receives calibration messages and applies them to the dialog. Code 0 moves the progress bar to
 * arg1. Code 1 resets the bar, stores arg1 as the sensitivity and shows the continue panel.
 */
package ru.minonix.pear;

import android.os.Handler;
import android.os.Message;

import ru.minonix.pearlib.view.music.AppPreferences;

final class CalibrationHandler extends Handler
{
    private MicrophoneCalibrationDialog dialog;

    CalibrationHandler(MicrophoneCalibrationDialog dialog)
    {
        // The no-argument Handler constructor binds to the creating thread's looper, so this must
        // be built on a looper thread such as the UI thread.
        super();
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // 0: progress update
        if (msg.what == 0)
            this.dialog.progressBar.setProgress(msg.arg1);
        // 1: calibration finished, arg1 holds the measured sensitivity
        if (msg.what == 1)
        {
            this.dialog.progressBar.setProgress(0);
            // Any other what code is ignored.
            AppPreferences.setSensitivity(this.dialog.getActivity(), msg.arg1);
            this.dialog.showContinuePanel();
        }
    }
}
