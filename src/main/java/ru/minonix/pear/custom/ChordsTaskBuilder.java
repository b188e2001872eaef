/*
 * Turns the chord checkboxes of the custom-task form into a custom ChordsTask; only the chords
 * list is requested from the screen, and single-root mode is always off.
 */
package ru.minonix.pear.custom;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import ru.minonix.pearlib.exercise.ChordsTask;
import ru.minonix.pearlib.exercise.Task;

public class ChordsTaskBuilder extends CustomTaskBuilder {
    public ChordsTaskBuilder() {
        super(false, false, true, false);
    }

    @Override
    public Task buildTask(Context activity, View v) {
        int[] chords = getChords(v);
        ChordsTask task; 
        // A null result after the toast tells the caller that no chord was chosen.
        if(chords.length == 0) {
            Toast.makeText(activity, "Please select chords for exercise", Toast.LENGTH_LONG).show();
            task = null;
        }
        else {
            task = new ChordsTask(getRepetitionsCount(v), getOrder(v), isSingleRoot(v), chords);
            task.setCustom(true);
        }
        
        return task;
    }

}
