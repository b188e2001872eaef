/*
 * Sets up Facebook sharing. It creates a session from the app id and restores the stored access
 * token and expiry onto it. If the session is valid, the screen shows the logged-in state with a
 * checkbox for the stored enable preference. Login runs through a helper, and onActivityResult
 * forwards results to the session so authorization can finish. requestPublishPermission asks the
 * session for publishing rights.
 */
package ru.minonix.pear;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.facebook.android.FacebookLoginHelper;
import com.facebook.android.FacebookSession;

import ru.minonix.pear.view.util.FacebookPrefs;

/**
 * Helper to setup sharing via social networks.
 */
public class SharingSetupActivity extends BaseActivity {
	FacebookSession facebookSession;
	private FacebookLoginHelper loginHelper;
	private Button loginButton;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.social_sharing_fragment);

		facebookSession = new FacebookSession(getString(R.string.fb_app_id));
		loginHelper = new FacebookLoginHelper(facebookSession);

		// A null token or a zero expiry means nothing is stored, so the session is left at its
		// defaults.
		String fbToken = FacebookPrefs.getAccessToken(this);
		long fbExpTime = FacebookPrefs.getAccessExpires(this);
		if (fbToken != null) {
			facebookSession.setAccessToken(fbToken);
		}
		if (fbExpTime != 0L) {
			facebookSession.setAccessExpires(fbExpTime);
		}

		loginButton = (Button) findViewById(R.id.facebook_login);
		// Otherwise the button keeps its text from the layout.
		if (facebookSession.isSessionValid()) {
			showLoggedIn();
		}

		loginButton.setOnClickListener(new LoginButtonListener(this));
	}

	final void login() {
		loginHelper.login(this, new LoginResultListener(this));
	}

	protected void showLoggedIn() {
		loginButton.setText(R.string.logout);

		CheckBox enableFb = (CheckBox) findViewById(R.id.facebook_enable);
		enableFb.setVisibility(View.VISIBLE);
		// The listener is attached after setChecked, so restoring the stored value does not
		// trigger it.
		enableFb.setChecked(FacebookPrefs.isFacebookEnabled(this));
		enableFb.setOnCheckedChangeListener(new SharingToggleListener(this));
	}

	protected void showLoggedOut() {
		loginButton.setText(R.string.login);

		CheckBox enableFb = (CheckBox) findViewById(R.id.facebook_enable);
		enableFb.setVisibility(View.GONE);
		// Removing the listener stops a hidden checkbox from reacting.
		enableFb.setOnCheckedChangeListener(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the session complete an authorization started by login or by
		// requestPublishPermission.
		facebookSession.authorizeCallback(requestCode, resultCode, data);
	}

	protected void requestPublishPermission() {
		facebookSession.authorize(this, new String[] {"publish_stream"},
			new PublishPermissionListener(this));
	}
}
