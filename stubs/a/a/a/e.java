package a.a.a;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's session (a sign-in service, not rebuilt here). It holds a
 * token and its expiry as the app restores them, and refuses every sign-in or permission
 * request: the listener gets an error at once.
 */
public class e {
	static final String REFUSED = "Facebook sign-in is not available";

	private String token;
	private long expires;

	public e(String appId) {
	}

	public void a(String token) {
		this.token = token;
	}

	public void a(long expires) {
		this.expires = expires;
	}

	/** A session is valid when it has a token that has not expired (0 = no expiry). */
	public boolean b() {
		return token != null && (expires == 0L || System.currentTimeMillis() < expires);
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}

	public void a(Activity activity, String[] permissions, SessionListener listener) {
		listener.error(REFUSED);
	}
}
