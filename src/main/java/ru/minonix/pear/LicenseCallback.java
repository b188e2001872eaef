/*
 * Receives license check results for the main screen. An allowed result stores the current time in
 * private preferences unless the screen is finishing. A denial is only logged, and an application
 * error exits the app.
 */
package ru.minonix.pear;

import android.util.Log;

import ru.minonix.pear.licensing.LicenseCallback2;
import ru.minonix.pear.licensing.LicenseErrorCode;

final class LicenseCallback implements LicenseCallback2
{
    private MainScreen screen;

    LicenseCallback(MainScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void allow()
    {
        if (!this.screen.isFinishing())
        {
            long curtime = System.currentTimeMillis();
            // Mode 0 is private mode; commit() writes the millisecond timestamp synchronously.
            this.screen.getSharedPreferences("sdfssssdfs23sdrg56bbbgfbv",
                    0).edit().putLong("jsdf76sdjgnfas798gfasf/asf", curtime).commit();
        }
    }

    @Override
    public final void dontAllow(LicenseErrorCode errorCode)
    {
        Log.e("MainScreen", "Licensing error: " + errorCode.toString());
    }

    @Override
    public final void applicationError()
    {
        // exitApp runs first, so the log line below is written only if the screen still isn't
        // finishing afterwards.
        this.screen.exitApp();
        if (!this.screen.isFinishing())
            Log.e("MainScreen", "Failed checking license");
    }
}
