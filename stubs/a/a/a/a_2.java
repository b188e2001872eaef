package a.a.a;

import android.app.Activity;

/**
 * Stand-in for the Facebook SDK's sign-in helper (see {@link e}): every sign-in is refused.
 */
public class a_2 {
	public a_2(e session) {
	}

	public void a(Activity activity, SessionListener listener) {
		listener.error(e.REFUSED);
	}
}
