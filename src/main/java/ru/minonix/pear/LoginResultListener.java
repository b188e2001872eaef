/*
 * Receives the sign-in outcome. A completed sign-in updates the activity's session, persists it
 * through FacebookPrefs and switches the view to logged in; an error only shows a short toast.
 */
package ru.minonix.pear;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.android.SessionListener;

import ru.minonix.pear.view.util.FacebookPrefs;

/**
 * End of a sign-in: a completed one is kept in the session and stored; an error is shown.
 */
final class LoginResultListener implements SessionListener {
	private final SharingSetupActivity activity;

	LoginResultListener(SharingSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void complete(Bundle values) {
		// A missing key gives null here and 0 for expires, and those values are stored as they
		// are.
		String token = values.getString("access_token");
		long expires = values.getLong("expires");
		activity.facebookSession.setAccessToken(token);
		activity.facebookSession.setAccessExpires(expires);
		FacebookPrefs.saveSession(activity, token, expires);
		activity.showLoggedIn();
	}

	@Override
	public void error(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
