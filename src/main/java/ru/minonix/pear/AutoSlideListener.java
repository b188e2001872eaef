/*
 * Callback that opens the fragment's sliding drawer when the autoSlide preference is on (default
 * off). Exercise type 5 is skipped, and so is a fragment with no drawer.
 */
package ru.minonix.pear;

import android.preference.PreferenceManager;

import ru.minonix.pearlib.exercise.Callback;

final class AutoSlideListener implements Callback {
    private ExerciseFragment fragment;

    /*package*/ AutoSlideListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        boolean autoSlide = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("autoSlide", false);
        if (autoSlide) {
            if (fragment.exerciseType != 5 && fragment.drawer != null) {
                fragment.drawer.animateOpen();
            }
        }
    }
}
