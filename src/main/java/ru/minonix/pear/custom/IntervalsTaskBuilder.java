/*
 * Builds a custom IntervalsTask from either the same-root comparison list or the regular intervals
 * list, never both, since the constructor sets exactly one of the two flags.
 */
package ru.minonix.pear.custom;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import ru.minonix.pearlib.exercise.IntervalsTask;
import ru.minonix.pearlib.exercise.Task;

public class IntervalsTaskBuilder extends CustomTaskBuilder {

    public IntervalsTaskBuilder(boolean singleRoot) {
        super(singleRoot, !singleRoot, false, false);
    }

    @Override
    public Task buildTask(Context activity, View v) {
        int[] intervals;
        // The same flag picks which checkbox layout is read, matching the list that setupActivity
        // asked the screen to build.
        if(singleRoot) {
            intervals = getComparisonIntervals(v);
        }
        else {
            intervals = getIntervals(v);
        }
        IntervalsTask task;
        if(intervals.length == 0) {
            Toast.makeText(activity, "Please select intervals for exercise", Toast.LENGTH_LONG).show();
            task = null;
        }
        else {
            task = new IntervalsTask(getRepetitionsCount(v), getOrder(v), isSingleRoot(v), intervals);
            task.setCustom(true);
        }
        
        return task;
    }

}
