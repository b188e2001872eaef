/*
 * Handles taps on exercise list entries: one special child opens custom mode, and the others open
 * the exercise tagged on the row. The tapped row is then marked checked.
 */
package ru.minonix.pear;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import ru.minonix.pearlib.exercise.Question;

final class ExerciseListChildClickListener implements ExpandableListView.OnChildClickListener {
    private ExerciseListFragment fragment;

    /*package*/ExerciseListChildClickListener(ExerciseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    final public boolean onChildClick(ExpandableListView expandableListView, View view, int group, int child, long id) {
        // Only the child with id 9999 in group 0 opens custom mode; exercise type 6 has none, so
        // it shows a toast and returns false without checking the row.
        if (group == 0 && id == 9999L) {
            if (fragment.exerciseType == 6) {
                Toast.makeText(fragment.getActivity(), "This exercise has no custom mode yet", Toast.LENGTH_LONG).show();
                return false;
            } else {
                fragment.listener.openCustomMode(fragment.exerciseType);
            }
        } else {
            Question exercise = (Question) view.findViewById(R.id.exerciseName).getTag();
            // The child id is stored as the exercise's timestamp before the exercise is opened.
            exercise.setTimestamp(id);
            fragment.listener.openExercise(exercise);
        }
        int position = fragment.taskList.getFlatListPosition(
            ExpandableListView.getPackedPositionForChild(group, child));
        fragment.taskList.setItemChecked(position, true);
        return true;
    }
}
