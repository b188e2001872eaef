/*
 * Stores an exercise score off the main thread: the first execute argument is written as the
 * result for the given task's id, and then a backup is requested.
 */
package ru.minonix.pear.async;

import android.content.Context;
import android.os.AsyncTask;

import ru.minonix.pear.backup.BackupWrapper;
import ru.minonix.pear.view.util.DBUtil;
import ru.minonix.pearlib.exercise.Task;

public class UpdateTaskResultsAsyncTask extends AsyncTask<Integer, Void, Void> {
    private Context mContext;
    private Task mTask;
    private BackupWrapper mBackupWrapper;
    
    public UpdateTaskResultsAsyncTask(Context context, Task task, BackupWrapper backup) {
        mContext = context;
        mTask = task;
        mBackupWrapper = backup;
    }
    
    @Override
    protected Void doInBackground(Integer... params) {
        int result = params[0];
        DBUtil du = new DBUtil(mContext);
        try {
            du.open();
            du.updateExerciseResult(mTask.getId(), result);
        }
        finally {
            du.close();
            mBackupWrapper.requestBackup(mContext);
        }
        
        return null;
    }

}
