/*
 * Toggles the sign-in button between logout and login, choosing by the session's validity at the
 * moment of the click.
 */
package ru.minonix.pear;

import android.view.View;

import ru.minonix.pear.view.util.FacebookPrefs;

/**
 * Logs out when the session is valid, else starts the sign-in.
 */
final class LoginButtonListener implements View.OnClickListener {
	private final SharingSetupActivity activity;

	LoginButtonListener(SharingSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.facebookSession.isSessionValid()) {
			// Clears the token and expiry in memory, then the stored copy, and only then switches
			// the view to logged out.
			activity.facebookSession.setAccessToken(null);
			activity.facebookSession.setAccessExpires(0L);
			FacebookPrefs.clear(activity);
			activity.showLoggedOut();
		} else {
			activity.login();
		}
	}
}
