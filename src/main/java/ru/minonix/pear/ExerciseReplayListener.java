/*
 * Forwards a click to the fragment's replayQuestion; the listener holds only that fragment and
 * decides nothing itself.
 */
package ru.minonix.pear;

import android.view.View;

/**
 * Plays the current question again.
 */
final class ExerciseReplayListener implements View.OnClickListener {
    private ExerciseFragment fragment;

    /*package*/ ExerciseReplayListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.replayQuestion();
    }
}
