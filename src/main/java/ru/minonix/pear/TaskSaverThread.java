/*
 * Inserts one new task row for the chosen exercise on a worker thread and posts a
 * RefreshListRunnable with the new row id to the activity's UI thread. The thread opens its own
 * database before the single insert and closes it afterwards.
 */
package ru.minonix.pear;

import android.content.Intent;

import ru.minonix.pear.exercise.ExerciseDatabase;
import ru.minonix.pearlib.exercise.Question;

/**
 * Saves the exercise to the database off the UI thread, then refreshes the list on the UI thread
 * with the new row id.
 */
final class TaskSaverThread extends Thread {
    final ExerciseActivityHoneycomb activity;
    private final Question exercise;

    /*package*/TaskSaverThread(ExerciseActivityHoneycomb activity, Question exercise) {
        this.activity = activity;
        this.exercise = exercise;
    }

    @Override
    public final void run() {
        final ExerciseDatabase exerciseDb = new ExerciseDatabase(activity);
        exerciseDb.open();
        Intent intent = activity.getIntent();
        // The exercise type comes from the "exercise" intent extra, or -1 when that extra is
        // absent.
        final long id = exerciseDb.addTask(intent.getIntExtra("exercise", -1), exercise);
        exerciseDb.close();
        // The refresh is posted only after close, so the UI step runs once the insert has finished
        // and the connection has been released.
        activity.runOnUiThread(new RefreshListRunnable(this, id));
    }
}
