/*
 * Cancels the sensitivity dialog on click; unlike SensitivityOkListener, it writes nothing to the
 * preferences.
 */
package ru.minonix.pear;

import android.view.View;

import ru.minonix.pear.dialog.SensitivityDialog;

final class SensitivityCancelListener implements View.OnClickListener {
	private final SensitivityDialog dialog;
	private SettingsActivity activity;
	SensitivityCancelListener(SettingsActivity ctx, SensitivityDialog dialog){
		activity = ctx;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		dialog.cancel();
	}
}
