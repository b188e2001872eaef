/*
 * Handles a tap on the main screen's about control: it plays the select sound, opens the about
 * dialog and records an "/about" page view.
 */
package ru.minonix.pear;

import android.view.View;

import ru.minonix.pearlib.dialog.AboutDialog;

final class AboutClickListener implements View.OnClickListener
{
    private MainScreen screen;

    AboutClickListener(MainScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view)
    {
        screen.playSound(screen.selectSoundId);
        new AboutDialog(this.screen).show();
        this.screen.tracker.trackPageView("/about");
    }
}
