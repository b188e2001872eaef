/*
 * Runs the framework setup in onCreate, then hands the saved state to the subclass's
 * onCreateActivity hook, so subclasses override that hook instead of onCreate.
 */
package ru.minonix.pear;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Base of the screens that build their content in onCreateActivity and report user actions
 * through trackEvent.
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreateActivity(savedInstanceState);
	}

	protected abstract void onCreateActivity(Bundle savedInstanceState);

	public void trackEvent(String category, String action, String label, long value) {
		// The value is narrowed to int, so 2147483648 arrives as -2147483648.
		GoogleAnalyticsTracker.getInstance().trackEvent(category, action, label, (int) value);
	}
}
