/*
 * Builds an interval exercise; the constructor flag chooses between same-root comparison intervals
 * and the plain interval list, both for applyTo and for which checkbox list is read.
 */
package ru.minonix.pear.task;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import ru.minonix.pearlib.exercise.IntervalExercise2;
import ru.minonix.pearlib.exercise.Question;

public final class IntervalTaskBuilder extends TaskBuilder {
	public IntervalTaskBuilder(boolean sameRoot){
		// sameRoot and useIntervals are always opposite, so applyTo builds exactly one interval
		// section.
		super(sameRoot, !sameRoot, false, false);
	}
	
	@Override
	public final Question createExercise(Context context, View v){
		int[] ids;
		if(this.sameRoot){
			ids = getSameRootIds(v);
		}else{
			ids = getIntervals(v);
		}
		// No checked ids gives a toast and a null result, which callers must handle.
		if(ids.length == 0){
			Toast.makeText(context, "Please select intervals for exercise", Toast.LENGTH_LONG).show();
			return null;
		}else{
			IntervalExercise2 exercise = new IntervalExercise2(
					getRepCount(v),
					getOrder(v),
					this.isSameRoot(v),
					ids, (byte) 0);
			exercise.markAnswered();
			return exercise;
		}
	}	
}
