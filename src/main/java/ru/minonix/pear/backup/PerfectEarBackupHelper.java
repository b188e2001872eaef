package ru.minonix.pear.backup;

import android.annotation.TargetApi;
import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

@TargetApi(8)
public class PerfectEarBackupHelper extends BackupAgentHelper {
	// A key to uniquely identify the set of backup data
	static final String PREFS_BACKUP_KEY = "prefs";

	@Override
	public void onCreate() {
		// Must match the preferences file the app writes, or nothing gets backed up.
		SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, "ru.minonix.pear_preferences");
		// Restore finds data by this key, so renaming it loses existing backups.
		addHelper(PREFS_BACKUP_KEY, helper);
	}
}
