/*
 * Plays the main screen's switch sound each time a view gains focus; losing focus makes no sound.
 */
package ru.minonix.pear;

import android.view.View;

final class FocusChangeListener implements View.OnFocusChangeListener
{
    private MainScreen screen;

    FocusChangeListener(MainScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void onFocusChange(View view, boolean isFocused)
    {
        if (isFocused)
            screen.playSound(screen.switchSoundId);
    }
}
