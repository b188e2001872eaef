/*
 * Finishes the help activity with result code 44 when its home button is clicked.
 */
package ru.minonix.pearlib;

import android.view.View;

final class HelpHomeListener implements View.OnClickListener {
	private HelpActivity activity;
	
	HelpHomeListener(HelpActivity ha) {
		activity = ha;
	}

	public final void onClick(View v) {
		activity.setResult(44);
		activity.finish();
	}
}
