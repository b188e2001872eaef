/*
 * Wraps the app's SQLite table of exercise tasks. open fetches a writable database from the helper
 * and must run before any query, insert, update or getVersion call, since they all use the field
 * it sets. The query methods return cursors ordered by ordinal that the caller must close.
 * Built-in tasks are selected by is_custom = 0 and custom ones by is_custom = 1.
 */
package ru.minonix.pear.exercise;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ru.minonix.pearlib.exercise.Question;

public final class ExerciseDatabase {

    private SQLiteDatabase database;
    private final Context context;
    private ExerciseDatabaseHelper helper;
    /**
     * Also read by the helper as the database file name, so both classes open the same file.
     */
    static String databaseName = "perfectear.sqlite";

    public ExerciseDatabase(Context context) {
        this.context = context;
        helper = new ExerciseDatabaseHelper(this.context);
    }

    /**
     * Returns the new row id, or -1 if the insert fails, and sets it as the question's timestamp.
     * result stays null until saveResult is called.
     */
    public final long addTask(int exerciseId, Question question) {
        StringBuilder buf = new StringBuilder();
        question.appendTo(buf);
        ContentValues initialValues = new ContentValues();
        initialValues.put("name_index", question.getIndex());
        initialValues.put("exercise_id", exerciseId);
        initialValues.put("task", buf.toString());
        initialValues.put("ordinal", question.getLevel());
        // isAnswered sets is_custom here, so it decides whether the row is returned by queryTasks
        // or queryCustomTasks.
        initialValues.put("is_custom", question.isAnswered() ? 1 : 0);
        initialValues.put("custom_name", question.getText());
        long id = database.insert("exercise_task", null, initialValues);
        question.setTimestamp(id);
        return id;
    }


    public final Cursor queryTasks(int exerciseId) {
        return database.query("exercise_task", new String[]{"_id", "name_index", "task", "result", "ordinal"},
                "exercise_id = ? AND is_custom = 0", new String[]{String.valueOf(exerciseId)}, null, null, "ordinal");
    }

    public final Cursor queryCustomTasks(int exerciseId) {
        return database.query("exercise_task", new String[]{"_id", "name_index", "task", "result", "ordinal", "custom_name"},
                "exercise_id = ? AND is_custom = ?", new String[]{String.valueOf(exerciseId), String.valueOf(1)}, null, null, "ordinal");
    }


    public final Cursor queryTaskByOrdinal(int exerciseId, int ordinal) {
        // Matches the stored ordinal equal to the argument plus one, so argument 0 looks for
        // ordinal 1. The cursor is returned already on its first row; when nothing matches it is
        // closed and null is returned.
        Cursor cursor = database.query("exercise_task", new String[]{"_id", "name_index", "task", "result", "ordinal"},
                "exercise_id = ? AND ordinal = ? AND is_custom = 0", new String[]{String.valueOf(exerciseId), String.valueOf(ordinal + 1)}, null, null, "ordinal");
        if (cursor.moveToFirst()) {
            return cursor;
        } else {
            cursor.close();
            return null;
        }
    }

    public final Cursor queryAllTasks() {
        // The backup agent reads columns by position, _id at 0 and result at 3, so reordering this
        // projection changes what gets backed up.
        return database.query("exercise_task", new String[] {"_id", "name_index", "task", "result", "ordinal"},
                null, null, null, null, "ordinal");
    }

    public final ExerciseDatabase open() {
        database = helper.getWritableDatabase();
        return this;
    }

    public final int getVersion() {
        return database.getVersion();
    }

    public final void saveResult(long taskId, int result) {
        ContentValues values = new ContentValues();
        values.put("result", result);
        // An id with no matching row updates nothing and raises no error.
        database.update("exercise_task", values, "_id = ?", new String[] { String.valueOf(taskId) });
    }

    public final void close() {
        database.close();
    }
}
