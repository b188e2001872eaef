/*
 * Checks that opening the exercise database for the first time fills it with the built-in tasks of
 * all seven exercise types. For each type it checks that there are as many task names as tasks,
 * and as many comments where the type keeps comments. Each stored task text must parse into the
 * expected question class and write back unchanged. A second test feeds a malformed text to a
 * type-1 question and expects PearlException.
 */
package ru.minonix.pear.exercise;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.minonix.pear.R;
import ru.minonix.pearlib.c.PearlException;
import ru.minonix.pearlib.exercise.ChordExercise;
import ru.minonix.pearlib.exercise.IntervalExercise2;
import ru.minonix.pearlib.exercise.Question;
import ru.minonix.pearlib.exercise.ScaleExercise;
import ru.minonix.pearlib.exercise.SequenceExercise;

@RunWith(RobolectricTestRunner.class)
public class ExerciseDatabaseTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void firstOpenSeedsNamedBuiltInTasksWhoseTextsParse() throws Exception {
        // All three arrays are indexed by exercise type 0 to 6, giving the expected task count,
        // the question class the factory makes, and the comment array resource, with 0 where a
        // type has no comments to count.
        int[] counts = {42, 60, 8, 15, 21, 14, 3};
        Class<?>[] classes = {IntervalExercise2.class, IntervalExercise2.class, ScaleExercise.class,
                ChordExercise.class, ChordExercise.class, IntervalExercise2.class, SequenceExercise.class};
        int[] comments = {R.array.interval_comparison_task_comments, R.array.interval_identification_tasks_comments,
                0, 0, R.array.chord_inversion_tasks_comments, R.array.interval_singing_tasks_comments, 0};
        ExerciseDatabase db = new ExerciseDatabase(ctx).open();
        for (int type = 0; type < counts.length; type++) {
            Cursor c = db.queryTasks(type);
            assertEquals(counts[type], c.getCount());
            assertEquals(counts[type], TaskFactory.getTaskNames(type, ctx).length);
            if (comments[type] != 0) {
                assertEquals(counts[type], ctx.getResources().getStringArray(comments[type]).length);
            }
            while (c.moveToNext()) {
                // Columns 1 and 4 must both equal the cursor position, so the seeded rows come
                // back in list order; column 2 holds the task text.
                assertEquals(c.getPosition(), c.getInt(1));
                assertEquals(c.getPosition(), c.getInt(4));
                Question q = TaskFactory.createTask(type);
                q.parse(c.getString(2));
                assertEquals(classes[type], q.getClass());
                StringBuilder text = new StringBuilder();
                q.appendTo(text);
                // A round trip: writing the parsed question back must give the stored text
                // character for character.
                assertEquals(c.getString(2), text.toString());
            }
            c.close();
        }
        db.close();
    }

    @Test(expected = PearlException.class)
    public void aMalformedTaskTextIsRefused() throws Exception {
        TaskFactory.createTask(1).parse("2&x&true&1&10");
    }
}
