/*
 * Creates and migrates the exercise_task schema at version 7 and seeds it with built-in tasks.
 * onCreate builds the table and fills exercise ids 0 to 6: id 0 from a fixed list of interval
 * tasks and the rest from the pattern library. onUpgrade runs each version step between the old
 * and new versions once, in order. insertTasks is the one path both methods use to turn Question
 * objects into rows.
 */
package ru.minonix.pear.exercise;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import ru.minonix.pear.interval.PatternLibrary;
import ru.minonix.pearlib.exercise.IntervalExercise2;
import ru.minonix.pearlib.exercise.Question;

public final class ExerciseDatabaseHelper extends SQLiteOpenHelper {

    private Context context = null;

    public ExerciseDatabaseHelper(final Context context) {
        // Version 7 matches the last case in onUpgrade; raising it without adding a case only
        // bumps the stored version number of existing databases.
        super(context, ExerciseDatabase.databaseName, null, 7);
        this.context = context;
    }

    /**
     * Each task's ordinal is its zero-based position in the list. One ContentValues is reused
     * because every row puts the same five keys, and the StringBuilder is cleared after each
     * insert so descriptions don't pile up. result and custom_name are never put, so they start as
     * null.
     */
    private static void insertTasks(SQLiteDatabase db, List<? extends Question> tasks, int exercise) {
        StringBuilder buf = new StringBuilder();
        ContentValues exerciseTaskValues = new ContentValues();
        int i = 0;
        for (Question task : tasks) {
            int ordinal = i++;
            int nameIndex = task.getIndex();
            task.appendTo(buf);
            String description = buf.toString();
            exerciseTaskValues.put("name_index", nameIndex);
            exerciseTaskValues.put("exercise_id", exercise);
            exerciseTaskValues.put("task", description);
            exerciseTaskValues.put("ordinal", ordinal);
            exerciseTaskValues.put("is_custom", task.isAnswered() ? 1 : 0);
            db.insert("exercise_task", null, exerciseTaskValues);
            buf.setLength(0);
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The table is created with is_custom and custom_name already present, the same two
        // columns that upgrade step 5 adds to older tables, so new and upgraded databases end up
        // with the same columns.
        db.execSQL("create table exercise_task (_id integer primary key autoincrement, name_index integer not null, exercise_id integer not null, task text not null, result integer, ordinal integer, is_custom integer not null default 0, custom_name text);");

        // Forty-two entries in four blocks: two blocks of twelve and two of nine. Within each
        // block the second argument cycles 0, 1, 2, and the blocks differ in the boolean flag and
        // the int arrays.
        List<Question> intervalTasks = new ArrayList<Question>();
        intervalTasks.add(new IntervalExercise2(10, 0, true, new int[] { 0 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 1, true, new int[] { 0 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 2, true, new int[] { 0 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 0, true, new int[] { 1 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 1, true, new int[] { 1 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 2, true, new int[] { 1 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 0, true, new int[] { 2 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 1, true, new int[] { 2 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 2, true, new int[] { 2 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 0, true, new int[] { 0, 1, 2 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 1, true, new int[] { 0, 1, 2 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 2, true, new int[] { 0, 1, 2 }, (byte) 0));

        intervalTasks.add(new IntervalExercise2(10, 0, false, new int[] { 0 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 1, false, new int[] { 0 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 2, false, new int[] { 0 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 0, false, new int[] { 1 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 1, false, new int[] { 1 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 2, false, new int[] { 1 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 0, false, new int[] { 2 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 1, false, new int[] { 2 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 2, false, new int[] { 2 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 0, false, new int[] { 0, 1, 2 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 1, false, new int[] { 0, 1, 2 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 2, false, new int[] { 0, 1, 2 }, (byte) 0));

        intervalTasks.add(new IntervalExercise2(15, 0, true, new int[] { 3 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 1, true, new int[] { 3 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 2, true, new int[] { 3 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 0, true, new int[] { 4 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 1, true, new int[] { 4 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 2, true, new int[] { 4 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 0, true, new int[] { 0, 1, 2, 3, 4 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 1, true, new int[] { 0, 1, 2, 3, 4 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 2, true, new int[] { 0, 1, 2, 3, 4 }, (byte) 0));

        intervalTasks.add(new IntervalExercise2(15, 0, false, new int[] { 3 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 1, false, new int[] { 3 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 2, false, new int[] { 3 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 0, false, new int[] { 4 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 1, false, new int[] { 4 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(15, 2, false, new int[] { 4 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 0, false, new int[] { 0, 1, 2, 3, 4 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 1, false, new int[] { 0, 1, 2, 3, 4 }, (byte) 0));
        intervalTasks.add(new IntervalExercise2(10, 2, false, new int[] { 0, 1, 2, 3, 4 }, (byte) 0));

        // Each task's index becomes its list position, 0 to 41, which insertTasks stores as
        // name_index.
        for (int i = 0; i < intervalTasks.size(); i++) {
            intervalTasks.get(i).setIndex(i);
        }

        // The exercise ids 0 to 6 here must equal those onUpgrade uses, e.g. chord sequences are
        // exercise 6 in both.
        insertTasks(db, intervalTasks, 0);
        insertTasks(db, PatternLibrary.intervalIdentificationPatterns(), 1);
        insertTasks(db, PatternLibrary.scaleIdentificationPatterns(), 2);
        insertTasks(db, PatternLibrary.chordIdentificationPatterns(), 3);
        insertTasks(db, PatternLibrary.chordInversionPatterns(), 4);
        insertTasks(db, PatternLibrary.intervalSingingPatterns(), 5);
        insertTasks(db, PatternLibrary.chordSequencePatterns(), 6);
    }


    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the case for each version from oldVersion + 1 through newVersion in ascending
        // order, so going from 4 to 7 runs cases 5, 6 and 7. A version with no case does nothing.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            switch (version) {
                case 2:
                    insertTasks(db, PatternLibrary.chordInversionPatterns(), 4);
                    break;
                case 3:
                    insertTasks(db, PatternLibrary.intervalSingingPatterns(), 5);
                    break;
                case 4:
                    // Deletes every exercise 5 row before reinserting, so the singing tasks are
                    // replaced rather than duplicated, and any results saved on those rows are
                    // lost.
                    db.delete("exercise_task", "exercise_id = ?", new String[] {"5"});
                    insertTasks(db, PatternLibrary.intervalSingingPatterns(), 5);
                    break;
                case 5:
                    // Existing rows get is_custom 0 from the default, which keeps them in the
                    // built-in task queries.
                    db.execSQL("alter table exercise_task add column is_custom integer not null default 0");
                    db.execSQL("alter table exercise_task add column custom_name text");
                    break;
                case 6:
                    ContentValues values = new ContentValues();
                    // Overwrites only the serialized task of the exercise 1 row stored at ordinal
                    // 12, which is the thirteenth pattern inserted for that exercise.
                    values.put("task", "0&1&3&true&0&10");
                    db.update("exercise_task", values, "exercise_id = 1 and ordinal = 12", null);
                    break;
                case 7:
                    // Adds exercise 6, matching the last insert in onCreate, so upgraded databases
                    // get the chord sequence tasks too.
                    insertTasks(db, PatternLibrary.chordSequencePatterns(), 6);
                    break;
            }
        }
    }
}
