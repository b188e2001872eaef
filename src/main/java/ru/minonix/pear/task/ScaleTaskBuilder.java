/*
 * Builds a scale exercise from the settings view and enables only the scale section in applyTo.
 * With no scale checked it shows a toast and returns null; otherwise it reads the repetitions and
 * order and marks the exercise answered.
 */
package ru.minonix.pear.task;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import ru.minonix.pearlib.exercise.Question;
import ru.minonix.pearlib.exercise.ScaleExercise;

public final class ScaleTaskBuilder extends TaskBuilder {
	public ScaleTaskBuilder(){
		super(false, false, false, true);
	}
	
	@Override
	public final Question createExercise(Context context, View v){
		int[] useScales = getScales(v);
		if(useScales.length == 0){
			Toast.makeText(context, "Please select scales for exercise", Toast.LENGTH_LONG).show();
			return null;
		}
			int reps = getRepCount(v);
			int order = getOrder(v);
			ScaleExercise exercise = new ScaleExercise(reps, order, useScales, (byte) 0);
			exercise.markAnswered();
			return exercise;
	}	
}
