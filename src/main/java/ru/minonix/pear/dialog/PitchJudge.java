package ru.minonix.pear.dialog;

/**
 * Determines whether pitch to be passed or forwarded to next question.
 */
public interface PitchJudge {

    /**
     * Checks whether detected pitch pass the test
     * @param intDeviation the difference between detected and expected pitch
     * @return {@code true} in case user passed otherwise {@code false}
     */
    boolean isWithinTolerance(int intDeviation);
}
