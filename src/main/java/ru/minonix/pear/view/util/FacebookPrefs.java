/*
 * Static accessors over one private preferences file named "facebook", holding a token, its expiry
 * and an enabled flag. Every write commits synchronously, and clear wipes the whole file.
 */
package ru.minonix.pear.view.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored Facebook session (token and expiry) and the sharing switch, in one prefs file.
 */
public final class FacebookPrefs {
	private static final String FILE = "facebook";
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "access_expires";
	private static final String ENABLED = "facebook_enabled";

	private FacebookPrefs() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static String getAccessToken(Context context) {
		// Null until saveSession has stored a token.
		return prefs(context).getString(TOKEN, null);
	}

	public static long getAccessExpires(Context context) {
		// 0 when no expiry has been stored.
		return prefs(context).getLong(EXPIRES, 0L);
	}

	public static boolean isFacebookEnabled(Context context) {
		return prefs(context).getBoolean(ENABLED, false);
	}

	public static void saveSession(Context context, String token, long expires) {
		// The token and its expiry are written in one edit, so they are stored together.
		prefs(context).edit().putString(TOKEN, token).putLong(EXPIRES, expires).commit();
	}

	/** Drops the session and the sharing switch. */
	public static void clear(Context context) {
		// Clearing the file also drops any other key it holds, not only these three.
		prefs(context).edit().clear().commit();
	}

	public static void setFacebookEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(ENABLED, enabled).commit();
	}
}
