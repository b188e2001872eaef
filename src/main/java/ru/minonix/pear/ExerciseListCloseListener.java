/*
 * Closes the exercise list activity with result code 44; setResult comes first so the caller
 * receives that code when the activity finishes.
 */
package ru.minonix.pear;

import android.view.View;

final class ExerciseListCloseListener implements View.OnClickListener {
    private ExerciseListActivity activity;

    ExerciseListCloseListener(ExerciseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setResult(44);
        activity.finish();
    }
}
