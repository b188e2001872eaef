/*
 * Checks the microphone calibration dialog from start to finish against a fake microphone.
 * SineSource feeds every recorder a steady sine of amplitude 1000. The test shows the dialog, taps
 * start, and polls until the continue panel appears. It then checks the stored sensitivity, the
 * reset progress bar and that continue dismisses the dialog. The @After hook removes the fake
 * source so it cannot reach later tests.
 */
package ru.minonix.pear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import ru.minonix.pear.detector.SineSource;
import ru.minonix.pearlib.view.music.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MicrophoneCalibrationDialogTest {

    @After
    public void silence() {
        // Without this, every recorder in later tests in the same process would keep reading this
        // test's sine.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void measuresStoresTheSensitivityAndShowsContinue() throws Exception {
        // Unpaced, so reads return at once and the measurement takes no real audio time.
        SineSource.feed(440, 1000, false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MicrophoneCalibrationDialog dialog = new MicrophoneCalibrationDialog();
        dialog.show(host.getSupportFragmentManager(), "calibration");
        // Runs the show transaction now, so getDialog() is non-null below; the looper idle then
        // runs whatever the dialog posted while starting.
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        View panel = dialog.getDialog().findViewById(R.id.calibrationContinuePanel);
        assertEquals(View.GONE, panel.getVisibility());
        dialog.getDialog().findViewById(R.id.calibrationStart).performClick();
        dialog.getDialog().onBackPressed(); // no cancel while it measures
        assertTrue(dialog.getDialog().isShowing());
        // Polls for at most 200 × 50 ms = 10 s, idling the main looper each time so results posted
        // from the measuring thread reach the views. With 1000 × 2/π ≈ 636.6 and 0.75 of that ≈
        // 477.5, the stored integer is 477.
        for (int i = 0; i < 200 && panel.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 0.75 x the mean amplitude of the sine (1000 x 2/pi)
        assertEquals(477, AppPreferences.getSensitivity(host));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The progress bar is expected back at zero once the measurement is done.
        assertEquals(0, dialog.progressBar.getProgress());

        dialog.getDialog().findViewById(R.id.calibrationContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
