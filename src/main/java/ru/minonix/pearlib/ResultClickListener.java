/*
 * Click handler that finishes its help activity and returns the custom result code 44.
 */
package ru.minonix.pearlib;

import android.view.View;

final class ResultClickListener implements View.OnClickListener {
	
	/** Activity containing button. */
	private HelpActivity activity;

	ResultClickListener(
			final HelpActivity confirmButtonActivity) {
		activity = confirmButtonActivity;
	}

	@Override
	public final void onClick(final View v) {
		// The result is set before finish so that it reaches the caller.
		activity.setResult(44);
		activity.finish();
	}
}
