/*
 * Forwards every click to the fragment's openThanksSite and ignores which view was clicked.
 */
package ru.minonix.pear;

import android.view.View;

final class ThanksLinkListener implements View.OnClickListener {
	private final AboutDialogFragment fragment;

	ThanksLinkListener(AboutDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openThanksSite();
	}
}
