/*
 * Backs up and restores the stored result of every exercise task through the platform key/value
 * backup agent, under the single key "exercises". onBackup queries all tasks and hashes the
 * database version plus each row's id and result with computeChecksum. It writes the entity only
 * when that hash differs from the one saved in the old state, and it always saves the new hash as
 * the next state. onRestore reads the same stream of id/result records back and writes each result
 * that is present onto the row with that id.
 */
package ru.minonix.pear.backup;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.database.Cursor;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.minonix.pear.exercise.ExerciseDatabase;
import ru.minonix.pearlib.view.music.Md5Hex;

public class ExerciseBackupManager extends BackupAgent {


    /**
     * Writes the schema version as an int, then for each row an 8-byte id and a 4-byte result (-1
     * when null), and returns the MD5 hex of those bytes. The loop leaves the cursor past its last
     * row. For example, version 7 with two rows hashes 4 + 2*12 = 28 bytes.
     */
    private static String computeChecksum(final ExerciseDatabase db, final Cursor c) throws IOException {
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        final DataOutputStream data = new DataOutputStream(buf);

        data.writeInt(db.getVersion());

        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                // column 0 is _id, column 3 is result
                final long id = c.getLong(0);
                data.writeLong(id);
                if (c.isNull(3))
                    data.writeInt(-1);
                else
                    data.writeInt(c.getInt(3));
            }
        }

        String checksum = Md5Hex.md5Hex(buf.toByteArray());

        data.close();
        return checksum;
    }

    @Override
    public void onBackup(final ParcelFileDescriptor oldState, final BackupDataOutput data,
                         final ParcelFileDescriptor newState) throws IOException {
        // Reading the last checksum value from the stored state
        final FileInputStream inStream = new FileInputStream(oldState.getFileDescriptor());
        final DataInputStream inData = new DataInputStream(inStream);

        // When the old state is empty, as on a first backup, readLine returns null. Null never
        // equals the computed checksum, so the full data is written.
        String pastChecksum = inData.readLine();
        ExerciseDatabase db = new ExerciseDatabase(getApplicationContext());
        db.open();
        final Cursor c = db.queryAllTasks();
        String checksum = computeChecksum(db, c);
        if (!checksum.equals(pastChecksum)) {
            final ByteArrayOutputStream buf = new ByteArrayOutputStream();
            final DataOutputStream dataBuf = new DataOutputStream(buf);
            if (c.getCount() > 0) {
                // computeChecksum left the cursor past its end, so it is rewound before the same
                // rows are serialized again.
                c.moveToPosition(-1);
                while (c.moveToNext()) {
                    final long id = c.getLong(0);
                    dataBuf.writeLong(id);
                    if (c.isNull(3))
                        dataBuf.writeInt(-1);
                    else
                        dataBuf.writeInt(c.getInt(3));
                }
            }

            // The payload repeats computeChecksum's row records without the leading version int,
            // 12 bytes per task, which is exactly the layout onRestore parses.
            final byte[] bytes = buf.toByteArray();
            final int len = bytes.length;
            data.writeEntityHeader("exercises", len);
            data.writeEntityData(bytes, len);
        }
        c.close();
        final FileOutputStream outStream = new FileOutputStream(newState.getFileDescriptor());
        final DataOutputStream outData = new DataOutputStream(outStream);
        // The hash is written without a newline, so readLine on the next backup reads it back up
        // to the end of the file.
        outData.writeBytes(checksum);
        c.close();
        inData.close();
        outData.close();
        db.close();
    }

    @Override
    public void onRestore(final BackupDataInput data, final int appVersionCode, final ParcelFileDescriptor file) {
        try {
            // Iterate through the available keys.
            while (data.readNextHeader()) {
                final String key = data.getKey();
                if ("exercises".equals(key)) {
                    final int dataSize = data.getDataSize();
                    final byte[] dataBuf = new byte[dataSize];
                    data.readEntityData(dataBuf, 0, dataSize);
                    ExerciseDatabase db = new ExerciseDatabase(getApplicationContext());
                    try {
                        db.open();
                        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(dataBuf));
                        // Each record is a long id followed by an int result, and -1 marks a row
                        // that had no result, which is left untouched. Results land only on rows
                        // whose _id matches, so an id missing from this database changes nothing.
                        while (stream.available() > 0) {
                            long id = stream.readLong();
                            int result = stream.readInt();
                            if (result != -1){
                                db.saveResult(id, result);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("ExerciseBackupManager", "Failed restoring exercises", e);
                    } finally {
                        db.close();
                    }
                } else {
                    // Don't recognize the key; skip the data.
                    data.skipEntityData();
                }
            }
        } catch (IOException e) {
            Log.e("ExerciseBackupManager", "WTF", e);
        }
    }
}
