/*
 * Reads the options tooltip flag from the default shared preferences; a missing key means false.
 * The key is package-visible, so other classes in this package can use it.
 */
package ru.minonix.pear.view.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stored tutorial state: whether the options tooltip is to be shown.
 */
public final class TutorialState {
	static final String OPTIONS_VISIBLE = "tutorial_options_visible";

	private TutorialState() {
	}

	public static boolean isOptionsVisible(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(OPTIONS_VISIBLE, false);
	}
}
