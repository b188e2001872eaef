/*
 * Passes a deviation strictly below 40% of a semitone in either direction, so -39 to 39 pass and
 * 40 fails.
 */
package ru.minonix.pear.interval;

import ru.minonix.pear.dialog.PitchJudge;

/**
 * Judge for interval singing exercise.
 */
final class IntervalJudge implements PitchJudge {
    @Override
    public boolean isWithinTolerance(final int intDeviation) {
        return Math.abs(intDeviation) < 40;
    }
}
