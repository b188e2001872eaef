package com.facebook.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's session (a sign-in service, not rebuilt here). It holds a
 * token and its expiry as the app restores them, and refuses every sign-in or permission
 * request: the listener gets an error at once.
 */
public class FacebookSession {
	static final String REFUSED = "Facebook sign-in is not available";

	private String token;
	private long expires;

	public FacebookSession(String appId) {
	}

	public void setAccessToken(String token) {
		this.token = token;
	}

	public void setAccessExpires(long expires) {
		this.expires = expires;
	}

	/** A session is valid when it has a token that has not expired (0 = no expiry). */
	public boolean isSessionValid() {
		return token != null && (expires == 0L || System.currentTimeMillis() < expires);
	}

	/**
	 * Empty here, while the SDK's callback finishes a pending sign-in from the activity result.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void authorize(Activity activity, String[] permissions, SessionListener listener) {
		listener.error(REFUSED);
	}
}
