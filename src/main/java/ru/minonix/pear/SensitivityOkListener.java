/*
 * Saves the dialog's sensitivity to AppPreferences and then dismisses the dialog, so the value is
 * read while the dialog is still open.
 */
package ru.minonix.pear;

import android.view.View;

import ru.minonix.pear.dialog.SensitivityDialog;
import ru.minonix.pearlib.view.music.AppPreferences;

final class SensitivityOkListener implements View.OnClickListener {
	private final SensitivityDialog dialog;
	private SettingsActivity activity;
	SensitivityOkListener(SettingsActivity ctx, SensitivityDialog dialog){
		activity = ctx;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		AppPreferences.setSensitivity(activity, this.dialog.getSensitivity());
		this.dialog.dismiss();
	}
}
