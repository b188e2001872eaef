/*
 * Shares a text with the app link through the Twitter app if it is installed; otherwise it opens
 * the Twitter web share page. It tracks which of the two paths was taken.
 */
package ru.minonix.pear;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.util.List;

final class TwitterShareListener implements View.OnClickListener
{
    private MainScreen screen;

    TwitterShareListener(MainScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.twitter.android");

        // The share text is the localized message, a colon and the link.
        String tweetText = this.screen.getString(R.string.twitter_text) + ": http://link.example/app";
        // Finds only activities in that package that handle a plain-text SEND; the first match is
        // used.
        List<ResolveInfo> list = screen.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0)
        {
            ResolveInfo info = list.get(0);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            // The subject carries the app name, and the message body goes in EXTRA_TEXT.
            intent.putExtra(Intent.EXTRA_SUBJECT, screen.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, tweetText);

            screen.tracker.trackEvent("sharing", "twitter", "app", 0);

            screen.startActivity(intent);
        }
        else
        {
            Intent intentWeb = new Intent(Intent.ACTION_VIEW);
            // With no app found, the share text is placed in the status parameter of the web page
            // address.
            intentWeb.setData(Uri.parse(String.format("http://twitter.com/home?status=%s", tweetText)));

            screen.tracker.trackEvent("sharing", "twitter", "web", 0);

            screen.startActivity(intentWeb);
        }
    }
}
