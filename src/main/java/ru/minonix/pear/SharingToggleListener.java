/*
 * Stores every change of the sharing switch, on or off; only switching it on also asks the
 * activity for the publish permission.
 */
package ru.minonix.pear;

import android.widget.CompoundButton;

import ru.minonix.pear.view.util.FacebookPrefs;

/**
 * Stores the sharing switch; switching it on asks for the publish permission.
 */
final class SharingToggleListener implements CompoundButton.OnCheckedChangeListener {
	private final SharingSetupActivity activity;

	SharingToggleListener(SharingSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		FacebookPrefs.setFacebookEnabled(activity, isChecked);
		if (isChecked) {
			activity.requestPublishPermission();
		}
	}
}
