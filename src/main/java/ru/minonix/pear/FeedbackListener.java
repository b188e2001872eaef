/*
 * Forwards a click to the about dialog's feedback email and passes along the activity given at
 * construction; it keeps no other state.
 */
package ru.minonix.pear;

import android.view.View;

final class FeedbackListener implements View.OnClickListener {
	private final AboutDialogFragment fragment;
	private final BaseActivity activity;

	FeedbackListener(AboutDialogFragment fragment, BaseActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		fragment.sendFeedbackEmail(activity);
	}
}
