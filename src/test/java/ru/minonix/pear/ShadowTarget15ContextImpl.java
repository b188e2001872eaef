/*
 * Replaces Robolectric's service-intent check for tests that name this shadow in @Config. A bind
 * with an implicit intent then logs a warning instead of throwing.
 */
package ru.minonix.pear;

import android.content.Intent;
import android.util.Log;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host behaviour for the app's targetSdkVersion 15: an implicit service intent (the licence
 * checker's bind) only warns, as on a device. Robolectric 4.18 throws for every target.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowTarget15ContextImpl extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent service) {
		// An intent counts as implicit only when it has neither a component nor a package;
		// explicit intents pass without a log.
		if (service.getComponent() == null && service.getPackage() == null)
			Log.w("ContextImpl", "Implicit intents with bindService are not safe: " + service);
	}
}
