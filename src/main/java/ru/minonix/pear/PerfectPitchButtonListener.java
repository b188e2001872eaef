/*
 * Click handler that plays the screen's select sound and then starts the PerfectPitchTrainer
 * activity from the main screen.
 */
package ru.minonix.pear;

import android.content.Intent;
import android.view.View;

final class PerfectPitchButtonListener implements View.OnClickListener {
	private MainScreen screen;
	PerfectPitchButtonListener(MainScreen screen){
		this.screen = screen;
	}
	@Override
	public final void onClick(View v) {
		screen.playSound(screen.selectSoundId);
		Intent intent = new Intent(screen, PerfectPitchTrainer.class);
		screen.startActivity(intent);
	}
}
