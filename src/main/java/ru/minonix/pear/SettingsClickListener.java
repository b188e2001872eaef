/*
 * Plays the select sound, opens the settings activity and records a "/settings" page view.
 */
package ru.minonix.pear;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener
{
    private MainScreen screen;

    SettingsClickListener(MainScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view)
    {
        screen.playSound(screen.selectSoundId);

        Intent settings = new Intent(this.screen, SettingsActivity.class);
        screen.startActivity(settings);

        this.screen.tracker.trackPageView("/settings");
    }
}
