package com.facebook.android;

import android.os.Bundle;

/**
 * Part of the Facebook sign-in stand-in (see {@link FacebookSession}): told how a sign-in or a
 * permission request ended.
 */
public interface SessionListener {
	void complete(Bundle values);

	void error(String message);
}
