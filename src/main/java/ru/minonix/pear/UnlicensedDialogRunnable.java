/*
 * Locks the main screen for an unlicensed copy: it disables and greys every button, then shows a
 * dialog that can't be cancelled, offering to buy a license or exit.
 */
package ru.minonix.pear;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.Button;

final class UnlicensedDialogRunnable implements Runnable
{
    /**
     * Package-visible so the dialog's button listeners can reach the screen through this runnable.
     */
    final MainScreen screen;

    UnlicensedDialogRunnable(MainScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void run()
    {
        for (Button b : this.screen.buttons)
        {
            b.setEnabled(false);
            b.setTextColor(Color.GRAY);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.screen);
        // setCancelable(false) stops the back key from closing the dialog, so the user must pick
        // one of its two buttons.
        builder.setMessage(R.string.unlicensed_version)
                .setCancelable(false)
                .setPositiveButton(R.string.buy_license,
						new BuyLicenseClickListener(this))
                .setNegativeButton(R.string.exit_license,
						new ExitClickListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
