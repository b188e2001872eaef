/*
 * Builds a chord exercise from the settings view and enables only the chord section in applyTo.
 * With no chord checked it shows a toast and returns null; otherwise it reads the repetitions and
 * order and marks the new exercise answered before returning it.
 */
package ru.minonix.pear.task;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import ru.minonix.pearlib.exercise.ChordExercise;
import ru.minonix.pearlib.exercise.Question;

public final class ChordTaskBuilder extends TaskBuilder {
	public ChordTaskBuilder(){
		super(false, false, true, false);
	}
	
	@Override
	public final Question createExercise(Context context, View v){
		int[] useChords = getChords(v);
		if(useChords.length == 0){
			Toast.makeText(context, "Please select chords for exercise", Toast.LENGTH_LONG).show();
			return null;
		}
			int reps = getRepCount(v);
			int order = getOrder(v);
			ChordExercise exercise = new ChordExercise(reps, order, useChords, (byte) 0);
			exercise.markAnswered();
			return exercise;
	}	
}
