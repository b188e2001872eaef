package ru.minonix.pear.task2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.minonix.pear.backup.BackupNotifier;
import ru.minonix.pear.exercise.ExerciseDatabase;
import ru.minonix.pear.exercise.TaskFactory;
import ru.minonix.pearlib.exercise.Question;

@RunWith(RobolectricTestRunner.class)
public class BackupTaskTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void savedResultShowsInItsRowAndAsksForABackup() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ExerciseDatabase db = new ExerciseDatabase(ctx).open();
        Cursor row = db.queryTaskByOrdinal(1, 4);
        Question task = TaskFactory.createTask(1);
        task.setTimestamp(row.getLong(0));
        row.close();

        new BackupTask(ctx, task, new BackupNotifier()).execute(8);
        shadowOf(Looper.getMainLooper()).idle();

        row = db.queryTaskByOrdinal(1, 4);
        assertEquals(8, row.getInt(3));
        row.close();
        db.close();
        assertTrue(shadowOf(new BackupManager(ctx)).isDataChanged());
    }
}
