/*
 * Opens the scale viewer screen from the exercise list fragment with an explicit intent; no result
 * is requested, so the list just resumes afterwards.
 */
package ru.minonix.pear;

import android.content.Intent;
import android.view.View;

final class ExerciseListScaleViewerListener implements View.OnClickListener {
    private ExerciseListFragment fragment;

    /*package*/ExerciseListScaleViewerListener(ExerciseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), ScaleViewerActivity.class);
        fragment.startActivity(intent);
    }
}
