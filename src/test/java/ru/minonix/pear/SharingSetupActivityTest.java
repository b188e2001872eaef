/*
 * Checks the sharing setup screen's sign-in state through the session FacebookPrefs stores. With
 * no session, a sign-in click shows a toast, leaves the button reading login and stores no token.
 * With a stored session, the button reads logout, and a click clears the token, zeroes the expiry
 * and hides the sharing box. With a stored session, ticking sharing is refused: the box is
 * unticked, sharing stays off and a toast is shown.
 */
package ru.minonix.pear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.minonix.pear.view.util.FacebookPrefs;

@RunWith(RobolectricTestRunner.class)
public class SharingSetupActivityTest {

	/**
	 * Stores a token that expires one hour (3 600 000 ms) from now, so the activity starts signed
	 * in.
	 */
	private static SharingSetupActivity startWithStoredSession() {
		FacebookPrefs.saveSession(RuntimeEnvironment.getApplication(), "token",
				System.currentTimeMillis() + 3600000L);
		return Robolectric.buildActivity(SharingSetupActivity.class).setup().get();
	}

	@Test
	public void signInIsRefused() {
		// No session has been stored here, so the screen starts signed out.
		SharingSetupActivity activity = Robolectric.buildActivity(SharingSetupActivity.class).setup().get();
		Button login = (Button) activity.findViewById(R.id.facebook_login);
		login.performClick();
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.login), login.getText().toString());
		assertNull(FacebookPrefs.getAccessToken(activity));
	}

	@Test
	public void logoutClearsTheStoredSession() {
		SharingSetupActivity activity = startWithStoredSession();
		Button button = (Button) activity.findViewById(R.id.facebook_login);
		assertEquals(activity.getString(R.string.logout), button.getText().toString());
		button.performClick();
		assertNull(FacebookPrefs.getAccessToken(activity));
		// Logout is expected to reset the expiry to 0 as well as clear the token.
		assertEquals(0L, FacebookPrefs.getAccessExpires(activity));
		assertEquals(activity.getString(R.string.login), button.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.facebook_enable).getVisibility());
	}

	@Test
	public void refusedPublishPermissionUnticksSharing() {
		SharingSetupActivity activity = startWithStoredSession();
		CheckBox enable = (CheckBox) activity.findViewById(R.id.facebook_enable);
		assertEquals(View.VISIBLE, enable.getVisibility());
		// The test expects the permission request to be refused, so the box ends unticked.
		enable.performClick();
		assertFalse(enable.isChecked());
		assertFalse(FacebookPrefs.isFacebookEnabled(activity));
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}
}
