package com.facebook.android;

import android.app.Activity;

/**
 * Stand-in for the Facebook SDK's sign-in helper (see {@link FacebookSession}): every sign-in is
 * refused.
 */
public class FacebookLoginHelper {
	public FacebookLoginHelper(FacebookSession session) {
	}

	public void login(Activity activity, SessionListener listener) {
		listener.error(FacebookSession.REFUSED);
	}
}
