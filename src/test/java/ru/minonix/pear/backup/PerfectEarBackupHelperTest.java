/*
 * Checks that the settings backup agent registers a helper under the key "prefs" that covers the
 * default shared-preferences file. The check reads the framework's private fields by reflection,
 * because running the backup itself needs native code.
 */
package ru.minonix.pear.backup;

import static org.junit.Assert.assertArrayEquals;

import android.app.backup.BackupHelper;
import android.preference.PreferenceManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PerfectEarBackupHelperTest {

	/** The host only creates the agent here: its backup itself needs native code. */
	@Test
	public void backsUpTheFileTheSettingsAreWrittenTo() {
		PerfectEarBackupHelper agent = Robolectric.buildBackupAgent(PerfectEarBackupHelper.class).create().get();
		// mHelpers and mPrefGroups are private fields of the framework's backup classes, read by
		// reflection because no accessor exposes them.
		Map<String, BackupHelper> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
		String[] files = ReflectionHelpers.getField(helpers.get("prefs"), "mPrefGroups");
		// Exactly one file is expected, and it must be the default shared-preferences file.
		assertArrayEquals(new String[] { PreferenceManager.getDefaultSharedPreferencesName(agent) }, files);
	}
}
