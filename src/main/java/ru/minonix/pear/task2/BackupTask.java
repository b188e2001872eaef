package ru.minonix.pear.task2;

import android.content.Context;
import android.os.AsyncTask;

import ru.minonix.pear.backup.BackupNotifier;
import ru.minonix.pear.exercise.ExerciseDatabase;
import ru.minonix.pearlib.exercise.Question;

/**
 * Saves an exercise result in background and notifies the backup.
 */
public final class BackupTask extends AsyncTask<Integer, Integer, Void> {

    /**
     * Context.
     */
    private Context context;

    /**
     * Question.
     */
    private Question question;

    /**
     * Backup notifier.
     */
    private BackupNotifier backupManager;

    /**
     * Constructor.
     *
     * @param context       context
     * @param question      question
     * @param backupManager backup notifier
     */
    public BackupTask(final Context context, final Question question, final BackupNotifier backupManager) {
        super();
        this.context = context;
        this.question = question;
        this.backupManager = backupManager;
    }

    /**
     * Stores data.
     *
     * @param data points in the table
     * @return not used here
     */
    private Void runBackup(final Integer... data) {
        // Only the first parameter is read, so the task must be executed with at least one point
        // value.
        int point = data[0];

        ExerciseDatabase scoresDB = new ExerciseDatabase(context);
        try {
            scoresDB.open();
            scoresDB.saveResult(question.getTimestamp(), point);
        } finally {
            // Closing and notifying sit in the finally block, so the backup is told about a change
            // even when opening or saving throws.
            scoresDB.close();
            backupManager.notifyDataChanged(context);
        }

        return null;
    }

    @Override
    protected Void doInBackground(final Integer... params) {
        return runBackup(params);
    }
}
