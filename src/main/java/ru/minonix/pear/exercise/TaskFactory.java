/*
 * Maps the exercise type ids 0 to 6, the same ids the database uses for exercise_id, to an empty
 * Question subclass and to the string array of that type's task names. It also holds a screen-size
 * check. Both switches cover the same seven ids, and any id outside 0 to 6 gives null from either
 * method.
 */
package ru.minonix.pear.exercise;

import android.content.Context;
import android.content.res.Configuration;

import ru.minonix.pear.R;
import ru.minonix.pearlib.exercise.ChordExercise;
import ru.minonix.pearlib.exercise.SequenceExercise;
import ru.minonix.pearlib.exercise.IntervalExercise2;
import ru.minonix.pearlib.exercise.Question;
import ru.minonix.pearlib.exercise.ScaleExercise;

public final class TaskFactory {

    /**
     * Types 0, 1 and 5 share the interval question class, and types 3 and 4 share the chord class.
     * Each call returns a new instance.
     */
    public static Question createTask (int exerciseType) {
        Question q = null;
        switch (exerciseType) {
            case 0:
            case 1:
            case 5:
                q =  new IntervalExercise2();
                break;
            case 2:
                q = new ScaleExercise();
                break;
            case 3:
            case 4:
                q = new ChordExercise();
                break;
            case 6:
                q = new SequenceExercise();
                break;
        }
        return q;
    }

    public static boolean isXLargeScreen(Context context) {
        // Masks the size bits out of screenLayout and compares them with the extra-large constant,
        // so large, normal and small screens return false.
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Loads a fresh array from resources on each call, with one string array resource per exercise
     * type.
     */
    public static String[] getTaskNames(int exerciseType, Context context) {
        String[] exercises = null;
        switch (exerciseType) {
            case 0:
                exercises = context.getResources().getStringArray(R.array.interval_comparison_tasks);
                break;
            case 1:
                exercises = context.getResources().getStringArray(R.array.interval_identification_tasks);
                break;
            case 2:
                exercises = context.getResources().getStringArray(R.array.scale_identification_tasks);
                break;
            case 3:
                exercises = context.getResources().getStringArray(R.array.chord_identification_tasks);
                break;
            case 4:
                exercises = context.getResources().getStringArray(R.array.chord_inversion_tasks);
                break;
            case 5:
                exercises = context.getResources().getStringArray(R.array.interval_singing_tasks);
                break;
            case 6:
                exercises = context.getResources().getStringArray(R.array.chord_sequence_tasks);
                break;
        }
        return exercises;
    }
}
