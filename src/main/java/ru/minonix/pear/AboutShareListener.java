/*
 * Forwards a click to the about dialog's Twitter sharing and passes along the activity given at
 * construction; it keeps no other state.
 */
package ru.minonix.pear;

import android.view.View;

final class AboutShareListener implements View.OnClickListener {
	private final AboutDialogFragment fragment;
	private final BaseActivity activity;

	AboutShareListener(AboutDialogFragment fragment, BaseActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		fragment.shareOnTwitter(activity);
	}
}
