/*
 * Click handler that closes its help activity and reports that the user cancelled.
 */
package ru.minonix.pearlib;

import android.app.Activity;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	
	/** Activity containing button. */
	private HelpActivity activity;

	CloseClickListener(
			final HelpActivity closeButtonActivity) {
		activity = closeButtonActivity;
	}

	@Override
	public final void onClick(final View v) {
		// The result is set before finish so that it reaches the caller.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
