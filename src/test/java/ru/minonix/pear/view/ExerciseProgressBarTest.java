/*
 * Checks that ExerciseProgressBar gives each step child its own background colour and keeps it as
 * later steps change.
 */
package ru.minonix.pear.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExerciseProgressBarTest {
    private static int color(ExerciseProgressBar bar, int i) {
        return ((GradientDrawable) bar.getChildAt(i).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void eachStepKeepsItsOwnColour() {
        ExerciseProgressBar bar = new ExerciseProgressBar(RuntimeEnvironment.getApplication());
        // After four steps are set, one advance and two completed steps give the first two
        // children the completion colours in order. The third child is yellow and the untouched
        // fourth keeps 0xff202020.
        bar.setTotal(4);
        bar.advance();
        bar.completeStep(true);
        bar.completeStep(false);
        assertEquals(Color.GREEN, color(bar, 0));
        assertEquals(Color.RED, color(bar, 1));
        assertEquals(Color.YELLOW, color(bar, 2));
        assertEquals(0xff202020, color(bar, 3));
    }
}
