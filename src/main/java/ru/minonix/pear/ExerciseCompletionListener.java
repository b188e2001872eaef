/*
 * When the MediaPlayer finishes playing, tells the fragment's current exercise it is complete; if
 * no exercise is set, the null check makes this do nothing.
 */
package ru.minonix.pear;

import android.media.MediaPlayer;

final class ExerciseCompletionListener implements MediaPlayer.OnCompletionListener {
    private ExerciseFragment fragment;

    /*package*/ ExerciseCompletionListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (fragment.exercise != null) {
            fragment.exercise.complete();
        }
    }
}
