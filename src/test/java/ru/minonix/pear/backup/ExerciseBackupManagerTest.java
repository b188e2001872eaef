/*
 * Checks the exercise backup agent against the real exercise database. One task gets result 70 and
 * its neighbour stays at -1. A backup must write one "exercises" entity of (long id, int result)
 * records covering all 163 tasks. A second backup whose old state is the first one's new state
 * must write nothing. After the database is changed, a restore must ignore an entity under another
 * key and bring the first task back to 70. The second task, backed up as -1, keeps its new value
 * of 5.
 */
package ru.minonix.pear.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.database.Cursor;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;

import ru.minonix.pear.exercise.ExerciseDatabase;

@RunWith(RobolectricTestRunner.class)
public class ExerciseBackupManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Opens or creates a state file under the files directory for reading and writing, as the
     * backup framework would pass it.
     */
    private ParcelFileDescriptor state(String name) throws Exception {
        return ParcelFileDescriptor.open(new File(ctx.getFilesDir(), name),
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    /**
     * Passes ordinal - 1 to queryTaskByOrdinal for exercise 0 and reads column 3 of the row it
     * returns.
     */
    private int result(ExerciseDatabase db, int ordinal) {
        Cursor c = db.queryTaskByOrdinal(0, ordinal - 1);
        int r = c.getInt(3);
        c.close();
        return r;
    }

    @Test
    public void backupWritesTheResultsAndRestoreBringsThemBack() throws Exception {
        ExerciseBackupManager agent = Robolectric.buildBackupAgent(ExerciseBackupManager.class).create().get();
        ExerciseDatabase db = new ExerciseDatabase(ctx).open();
        // Takes the ids of the first two tasks of exercise 0.
        Cursor c = db.queryTasks(0);
        c.moveToFirst();
        long first = c.getLong(0);
        c.moveToNext();
        long second = c.getLong(0);
        c.close();
        // Only the first task gets a result. The second keeps -1, which appears in the backup
        // below.
        db.saveResult(first, 70);

        BackupDataOutput out = BackupDataOutputFactory.newInstance();
        agent.onBackup(state("old"), out, state("new"));
        BackupDataEntity written = shadowOf(out).getEntities().get(0);
        assertEquals("exercises", written.key());
        Map<Long, Integer> records = new HashMap<Long, Integer>();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(written.data()));
        // Each record is 12 bytes, an 8-byte id followed by a 4-byte result, read until the
        // payload runs out.
        while (in.available() > 0) {
            records.put(in.readLong(), in.readInt());
        }
        assertEquals(163, records.size());
        assertEquals(70, (int) records.get(first));
        assertEquals(-1, (int) records.get(second));

        BackupDataOutput unchanged = BackupDataOutputFactory.newInstance();
        // The first backup's new state serves as the old state here. With no change in between,
        // nothing is written.
        agent.onBackup(state("new"), unchanged, state("next"));
        assertTrue(shadowOf(unchanged).getEntities().isEmpty());

        // Both results change before the restore. Afterwards the first must be 70 again, and the
        // second, backed up as -1, must keep 5.
        db.saveResult(first, 0);
        db.saveResult(second, 5);
        agent.onRestore(BackupDataInputBuilder.newBuilder()
                .addEntity(BackupDataEntity.create("prefs", "other agent"))
                .addEntity(written).build(), 1, null);
        assertEquals(70, result(db, 0));
        assertEquals(5, result(db, 1));
        db.close();
    }
}
