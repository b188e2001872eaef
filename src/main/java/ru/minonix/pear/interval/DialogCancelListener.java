/*
 * Cancelling the listening dialog calls resetState, which stops the detector and clears the
 * exercise's singing state.
 */
package ru.minonix.pear.interval;

import android.content.DialogInterface;

/**
 * Listens for dialog cancellation event.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Exercise.
     */
    private IntervalSingingExercise exercise;

    /**
     * Constructor
     *
     * @param exercise exercise
     */
    DialogCancelListener(final IntervalSingingExercise exercise) {
        this.exercise = exercise;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        exercise.resetState();
    }

}
