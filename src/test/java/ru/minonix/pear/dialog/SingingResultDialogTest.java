package ru.minonix.pear.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.minonix.pear.R;

@RunWith(RobolectricTestRunner.class)
public class SingingResultDialogTest {

    private static SingingResultDialog sung(Activity activity, int expected, double cents) {
        return new SingingResultDialog(activity, expected, 440 * Math.pow(2, (expected - 69 + cents / 100) / 12),
                new PitchJudge() {
                    @Override
                    public boolean isWithinTolerance(int deviation) {
                        return Math.abs(deviation) < 40;
                    }
                });
    }

    private static String text(SingingResultDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void singingResultNamesTheNotesAndRatesTheDeviation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingingResultDialog close = sung(activity, 69, 25);
        assertTrue(close.isCorrect());
        assertEquals("A2", text(close, R.id.tgtNoteValue));
        assertEquals("A2 (24%)", text(close, R.id.rstNoteValue));
        assertEquals("Good!", text(close, R.id.rstSummary));

        SingingResultDialog flat = sung(activity, 60, -45);
        assertFalse(flat.isCorrect());
        assertEquals("C2 (-45%)", text(flat, R.id.rstNoteValue));
        assertEquals("Almost there! Keep practicing", text(flat, R.id.rstSummary));

        SingingResultDialog off = sung(activity, 60, 100);
        assertFalse(off.isCorrect());
        assertEquals("C#2", text(off, R.id.rstNoteValue));
        assertEquals("Not even close! Keep practicing", text(off, R.id.rstSummary));
    }
}
