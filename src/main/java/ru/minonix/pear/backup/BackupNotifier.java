/*
 * Tells the platform backup service that app data has changed. The BackupManager is created on the
 * first call, and once any call throws, this instance stops trying.
 */
package ru.minonix.pear.backup;

import android.app.backup.BackupManager;
import android.content.Context;

public final class BackupNotifier {

    private boolean enabled = true;
    private BackupManager backupManager;

    public final void notifyDataChanged(Context context) {
        if (enabled) {
            try {
                if (backupManager == null) {
                    backupManager = new BackupManager(context);
                }
                backupManager.dataChanged();
            } catch (Throwable e) {
                enabled = false;
            }
        }
    }
}
