/*
 * Forwards a click to the about dialog's openMusicianKitPage, which takes no activity argument.
 */
package ru.minonix.pear;

import android.view.View;

final class PearTwoListener implements View.OnClickListener {
	private final AboutDialogFragment fragment;

	PearTwoListener(AboutDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.openMusicianKitPage();
	}
}
