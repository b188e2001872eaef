/*
 * Builds the calibration dialog's views and wires the start button. startCalibration and
 * showContinuePanel then switch the dialog between a measuring state and an idle one. While
 * measuring, the start button carries a different listener and the dialog cannot be cancelled.
 */
package ru.minonix.pear;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import ru.minonix.pear.detector.calibration.MicSensitivityThread;

/**
 * Measures the microphone's level and stores it as the singing sensitivity, then offers to continue.
 */
public class MicrophoneCalibrationDialog extends DialogFragment
{
    /**
     * Package-visible, unlike the other views, so other classes in this package can reach it.
     */
    ProgressBar progressBar;

    private Button startButton;

    private View continuePanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getDialog().setTitle(R.string.calibration_title);
        View view = inflater.inflate(R.layout.microphone_calibration, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.calibrationProgress);
        continuePanel = view.findViewById(R.id.calibrationContinuePanel);
        startButton = (Button) view.findViewById(R.id.calibrationStart);
        startButton.setOnClickListener(new CalibrationClickListener(this));
        // Continue does nothing but dismiss the dialog.
        view.findViewById(R.id.calibrationContinue).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        return view;
    }

    void startCalibration()
    {
        // Swapped before the thread starts, so a second tap does not reach
        // CalibrationClickListener while measuring.
        startButton.setOnClickListener(new NoOpClickListener(this));
        setCancelable(false);
        // The measuring thread reports to a CalibrationHandler bound to this dialog.
        new MicSensitivityThread(new CalibrationHandler(this)).start();
    }

    void showContinuePanel()
    {
        continuePanel.setVisibility(View.VISIBLE);
        // Reverses startCalibration: cancelling and the original start listener come back, so
        // calibration can be repeated.
        setCancelable(true);
        startButton.setOnClickListener(new CalibrationClickListener(this));
    }
}
