/*
 * Loads a saved exercise from the database on a background thread. Given an ordinal and a type, it
 * reads one row, creates a question of that type and fills it from the row's columns. It returns
 * null when fewer than two arguments are given, no cursor comes back or parsing fails.
 */
package ru.minonix.pear;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import ru.minonix.pear.exercise.ExerciseDatabase;
import ru.minonix.pear.exercise.TaskFactory;
import ru.minonix.pearlib.c.PearlException;
import ru.minonix.pearlib.exercise.Question;

final class LoadExerciseTask extends AsyncTask<Integer, Integer, Question>
{
    private ExerciseFragment fragment;

    LoadExerciseTask(ExerciseFragment fragment)
    {
        this.fragment = fragment;
    }

    private Question loadExercise(Integer... params)
    {
        // params[0] is the ordinal and params[1] the type; with fewer than two arguments nothing
        // is queried.
        if (params.length > 1)
        {
            int index = params[0];
            int type = params[1];
            ExerciseDatabase db = new ExerciseDatabase(fragment.getActivity());
            try
            {
                db.open();
                // Arguments are passed as (type, index), the reverse of their order in params.
                Cursor cursor = db.queryTaskByOrdinal(type, index);
                if (cursor != null)
                {
                    // Columns read: 0 timestamp, 1 index, 2 raw task text, 4 level; column 3 is
                    // not read here.
                    String rawTask = cursor.getString(2);
                    int ext = cursor.getInt(1);
                    int level = cursor.getInt(4);
                    try
                    {
                        Question task = TaskFactory.createTask(type);
                        task.setIndex(ext);
                        task.setLevel(level);
                        task.setTimestamp(cursor.getLong(0));
                        task.parse(rawTask);
                        return task;
                    }
                    catch (PearlException e)
                    {
                        // A parse failure is logged and falls through to the null return.
                        Log.e("ExerciseActivity", "Failed parsing exercise", e);
                    }
                    finally
                    {
                        // Closes the cursor on every path, including the successful return above.
                        cursor.close();
                    }
                }
            }
            finally
            {
                // Closes the database even after an early return or an exception from open or the
                // query.
                db.close();
            }
        }
        return null;
    }

    @Override
    protected Question doInBackground(Integer... params)
    {
        // Runs off the UI thread; the fragment's activity serves only as the database context.
        return loadExercise(params);
    }
}
