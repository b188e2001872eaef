/*
 * Closes the help activity with RESULT_CANCELED when the back button it is attached to is clicked.
 */
package ru.minonix.pearlib;

import android.app.Activity;
import android.view.View;

final class HelpBackListener implements View.OnClickListener {
	private HelpActivity activity;
	
	HelpBackListener(HelpActivity ha) {
		activity = ha;
	}

	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
