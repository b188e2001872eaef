/*
 * Builds the result dialog for one sung note. It measures how far the detected frequency is from
 * the expected note, as a percentage of the neighbouring semitone on that side, and asks the given
 * PitchJudge whether that passes. It then fills the layout with the target note, the detected note
 * and a summary. The verdict sets the colour of the detected note and is returned by isCorrect.
 */
package ru.minonix.pear.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import ru.calnevia.whiskey.util.TonesHelper;
import ru.minonix.pear.R;
import ru.minonix.pearlib.view.music.MidiFrequency;

/**
 * Represents single dialog for interval singing exercise.
 */
public final class SingingResultDialog extends Dialog {
    /**
     * Shows whether the entered note corresponds to
     * the expected tolerance.
     */
    private boolean correct;

    /**
     * Constructor
     *
     * @param context        context
     * @param expectedPitch  expected note number
     * @param detectedFrequency detected frequency
     * @param pitchJudge     pitch judge
     */
    public SingingResultDialog(final Context context, final int expectedPitch, final double detectedFrequency,
                               final PitchJudge pitchJudge) {
        super(context);

        this.setTitle(R.string.exercise_singing);

        double f1 = MidiFrequency.toFrequency(expectedPitch);
        // The deviation is negative when flat, scaled by the gap to the semitone below, and
        // positive when sharp, scaled by the gap to the semitone above. For example, with f1 at
        // 440 and f2 at 415, a detection of 430 gives -100 * 10 / 25 = -40.
        double deviation;
        if (detectedFrequency < f1) {
            double f2 = MidiFrequency.toFrequency(expectedPitch - 1);
            deviation = -100 * (f1 - detectedFrequency) / (f1 - f2);
        }
        else {
            double f2 = MidiFrequency.toFrequency(expectedPitch + 1);
            deviation = 100 * (detectedFrequency - f1) / (f2 - f1);
        }

        // The cast truncates toward zero, so -40.9 becomes -40.
        int intDeviation = (int) deviation;

        this.setContentView(R.layout.singing_result_dialog);

        // updates properties
        correct = pitchJudge.isWithinTolerance(intDeviation);

        // current note
        int detectedNote = MidiFrequency.toNote(detectedFrequency);

        // show result
        TextView summary = (TextView) this.findViewById(R.id.rstSummary);

        TextView view = (TextView) this.findViewById(R.id.tgtNoteValue);
        // The octave label is note / 12 - 3; note 60, for example, is labelled 2.
        int octave = expectedPitch / 12 - 3;
        view.setText(TonesHelper.getNoteNameByCode(expectedPitch) + "" + octave);

        view = (TextView) this.findViewById(R.id.rstNoteValue);
        octave = detectedNote / 12 - 3;
        // If the detected note differs from the expected one, the percentage is left out and the
        // summary ignores the deviation, but the colour still follows the judge's verdict.
        if (detectedNote != expectedPitch) {
            view.setText(TonesHelper.getNoteNameByCode(detectedNote) + "" + octave);
            summary.setText("Not even close! Keep practicing");
        }
        else {
            view.setText(TonesHelper.getNoteNameByCode(detectedNote) + "" + octave + " (" + intDeviation + "%)");

            if (Math.abs(intDeviation) >= 40) {
                summary.setText("Almost there! Keep practicing");
            }
            else if (Math.abs(intDeviation) >= 10) {
                summary.setText("Good!");
            }
            else {
                summary.setText("Perfect! Great result!");
            }
        }

        view.setTextColor(correct ? Color.GREEN : Color.RED);

        Button button = (Button) this.findViewById(R.id.closeBtn);
        button.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Whether is correct result
     * @return {@code true} if user has passed answer otherwise {@code false}
     */
    public boolean isCorrect() {
        return correct;
    }
}
