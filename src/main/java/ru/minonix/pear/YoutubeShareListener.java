/*
 * Calls the fragment's shareOnYoutube with the activity given at construction; the clicked view
 * itself is not used.
 */
package ru.minonix.pear;

import android.view.View;

final class YoutubeShareListener implements View.OnClickListener {
	private final AboutDialogFragment fragment;
	private final BaseActivity activity;

	YoutubeShareListener(AboutDialogFragment fragment, BaseActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		fragment.shareOnYoutube(activity);
	}
}
