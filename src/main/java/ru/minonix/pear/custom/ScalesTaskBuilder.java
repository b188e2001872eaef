/*
 * Turns the scale checkboxes of the custom-task form into a custom ScalesTask; only the scales
 * list is requested, and single-root mode is always off.
 */
package ru.minonix.pear.custom;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import ru.minonix.pearlib.exercise.ScalesTask;
import ru.minonix.pearlib.exercise.Task;

public class ScalesTaskBuilder extends CustomTaskBuilder {
    public ScalesTaskBuilder() {
        super(false, false, false, true);
    }

    @Override
    public Task buildTask(Context activity, View v) {
        int[] scales = getScales(v);
        ScalesTask task; 
        // With nothing checked, the user sees a toast and the caller receives null instead of a
        // task.
        if(scales.length == 0) {
            Toast.makeText(activity, "Please select scales for exercise", Toast.LENGTH_LONG).show();
            task = null;
        }
        else {
            task = new ScalesTask(getRepetitionsCount(v), getOrder(v), isSingleRoot(v), scales);
            task.setCustom(true);
        }
        
        return task;
    }

}
