/*
 * Reads the package name from the screen held by the dialog's runnable and opens its store
 * listing. When no app handles the market scheme, it retries the same intent with the web address.
 */
package ru.minonix.pear;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store page from the unlicensed dialog; without a store app, its web page.
 */
final class BuyLicenseClickListener implements DialogInterface.OnClickListener
{
    private UnlicensedDialogRunnable runnable;

    BuyLicenseClickListener(UnlicensedDialogRunnable ud)
    {
        this.runnable = ud;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        MainScreen screen = this.runnable.screen;
        String packageName = screen.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        try
        {
            screen.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // Only the data is swapped and the ACTION_VIEW intent is reused, so a browser can take
            // the https address.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            screen.startActivity(intent);
        }
    }
}
