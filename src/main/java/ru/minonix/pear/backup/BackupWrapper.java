package ru.minonix.pear.backup;

import android.app.backup.BackupManager;
import android.content.Context;
import android.util.Log;

/**
 * Class which solves incompatibility of BackupManager class
 * with old devices.
 *
 */
public class BackupWrapper {
    private static final String TAG = "BackupWrapper";
    
    private BackupManager mBackupManager;
    private boolean backupSupported = true;
    
    public void requestBackup(Context ctx) {
        // It doesn't make any sense to continue trying if backup is not supported
        if(backupSupported) {
            try {
                // The manager is created lazily on the first request and then reused.
                if(mBackupManager ==  null) {
                    mBackupManager = new BackupManager(ctx);
                }
                mBackupManager.dataChanged();
                Log.d(TAG, "Backup requested.");
            } catch(Throwable e) {
                Log.d(TAG, "Backup is not supported on this device.");
                backupSupported = false;
            }
        }
    }
    
}
