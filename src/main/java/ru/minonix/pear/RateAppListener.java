/*
 * Forwards a click to the about dialog's rateApp and passes along the activity given at
 * construction; it keeps no other state.
 */
package ru.minonix.pear;

import android.view.View;

final class RateAppListener implements View.OnClickListener {
	private final AboutDialogFragment fragment;
	private final BaseActivity activity;

	RateAppListener(AboutDialogFragment fragment, BaseActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		fragment.rateApp(activity);
	}
}
