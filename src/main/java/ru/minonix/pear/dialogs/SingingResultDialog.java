/*
 * Shows how close an average sung pitch came to a target note code. It converts the gap into a
 * percent of the neighbouring semitone step, asks the supplied PassCriteria whether that percent
 * passes, and fills in the note names, a summary text and a green or red colour. The pass result
 * is fixed in the constructor and read back through isSuccess.
 */
package ru.minonix.pear.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ru.calnevia.whiskey.util.TonesHelper;
import ru.minonix.pear.R;
import ru.minonix.pearlib.view.util.PitchUtils;

public class SingingResultDialog extends Dialog {
    private boolean success;

    public SingingResultDialog(Context context, int targetCode, double avgPitch, PassCriteria check) {
        super(context);

        setTitle(R.string.exercise_singing);
        double targetPitch = PitchUtils.calculatePitchByCode(targetCode);
        // Deviation from the target note, in percent of the distance to the neighbouring semitone
        double percentValue;

        // Below the target, the step to code-1 is used and the sign is negative; otherwise the
        // step to code+1 is used. If the target and upper codes map to 440 and 466 Hz, an average
        // of 453 Hz gives +50.
        if (avgPitch < targetPitch) {
            double nearFreq = PitchUtils.calculatePitchByCode(targetCode - 1);
            percentValue = -100 * (targetPitch - avgPitch) / (targetPitch - nearFreq);
        } else {
            double nearFreq = PitchUtils.calculatePitchByCode(targetCode + 1);
            percentValue = 100 * (avgPitch - targetPitch) / (nearFreq - targetPitch);
        }
        Log.i("ExerciseResultDialog", percentValue + "");
        // The cast truncates toward zero, so -49.7 becomes -49.
        int percent = (int) percentValue;
        Log.i("ExerciseResultDialog", percent + "");
        setContentView(R.layout.singing_result_dialog);
        success = check.validateResult(percent);

        int avgCode = PitchUtils.calculateCodeByPitch(avgPitch);

        TextView summary = (TextView) findViewById(R.id.rstSummary);
        TextView tv = (TextView) findViewById(R.id.tgtNoteValue);
        // The octave label is code/12 - 3, so code 60 shows octave 2.
        int octave = targetCode / 12 - 3;
        tv.setText(TonesHelper.getNoteNameByCode(targetCode) + octave);
        TextView rv = (TextView) findViewById(R.id.rstNoteValue);
        octave = avgCode / 12 - 3;
        // A different rounded note code overrides the percent-based summary; the colour still
        // follows only the criteria result.
        if (avgCode != targetCode) {
            rv.setText(TonesHelper.getNoteNameByCode(avgCode) + octave);
            summary.setText("Not even close! Keep practicing");
        } else {
            rv.setText(TonesHelper.getNoteNameByCode(avgCode) + octave + " ("
                    + percent + "%)");

            if (Math.abs(percent) >= 40) {
                summary.setText("Almost there! Keep practicing");
            } else if (Math.abs(percent) >= 10) {
                summary.setText("Good!");
            } else {
                summary.setText("Perfect! Great result!");
            }
        }
        rv.setTextColor(success ? Color.GREEN : Color.RED);

        Button closeButton = (Button) findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingingResultDialog.this.cancel();
            }
        });

    }

    public boolean isSuccess() {
        return success;
    }

    public interface PassCriteria {
        boolean validateResult(int percent);
    }
}
