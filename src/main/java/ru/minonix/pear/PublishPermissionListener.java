/*
 * Handles the reply to the publish permission request: success does nothing, while an error stores
 * sharing as off, unchecks the box and shows the message.
 */
package ru.minonix.pear;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.Toast;

import com.facebook.android.SessionListener;

import ru.minonix.pear.view.util.FacebookPrefs;

/**
 * End of the publish permission request: on an error sharing is switched off again.
 */
final class PublishPermissionListener implements SessionListener {
	private final SharingSetupActivity activity;

	PublishPermissionListener(SharingSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void complete(Bundle values) {
	}

	@Override
	public void error(String message) {
		// The stored flag and the box are both reset, so they agree.
		FacebookPrefs.setFacebookEnabled(activity, false);
		((CheckBox) activity.findViewById(R.id.facebook_enable)).setChecked(false);
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
