/*
 * Plays the select sound, then opens a companion app by package name if it is installed, or else
 * opens its store listing.
 */
package ru.minonix.pear;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.util.List;

final class ScalesAppClickListener implements View.OnClickListener
{
    private MainScreen screen;

    ScalesAppClickListener(MainScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view)
    {
        screen.playSound(screen.selectSoundId);

        Intent scalesIntent = new Intent(android.content.Intent.ACTION_VIEW);
        scalesIntent.setPackage("ru.minonix.scales");
        // Finds only activities in that package that take a default VIEW intent; the first match
        // is launched.
        List<ResolveInfo> list = screen.getPackageManager().queryIntentActivities(scalesIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0)
        {
            ResolveInfo info = list.get(0);
            // Setting the explicit class sends the launch to that one activity.
            scalesIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            // NEW_TASK starts the other app in its own task rather than on the main screen's
            // stack.
            scalesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            screen.startActivity(scalesIntent);
        }
        else
        {
            // With no match, a market: URI with referral parameters opens the store listing
            // instead.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://market.android.com/details?id=ru.minonix.scales&referrer=utm_source%3Dperfect_ear%26utm_medium%3Dmenu_button%26utm_content%3Dpaid%26utm_campaign%3Dperfect_ear_cross"));
            screen.startActivity(intent);
        }
    }
}
