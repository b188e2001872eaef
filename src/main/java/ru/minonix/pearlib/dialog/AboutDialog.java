/*
 * Shows an About dialog. It loads its layout and makes the OK button dismiss it. It turns web
 * addresses in the links text into clickable links and fills the version label from the app's own
 * package info.
 */
package ru.minonix.pearlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import ru.minonix.pearlib.IdRes;
import ru.minonix.pearlib.LayoutIds;

public final class AboutDialog extends Dialog {

    public AboutDialog(Context context) {
        super(context);
        setContentView(LayoutIds.aboutDialog);

        ((Button)findViewById(IdRes.aboutOkButton)).setOnClickListener(
                new DismissListener(this));
        TextView email = (TextView) findViewById(IdRes.aboutLinks);

        // Only WEB_URLS are matched, so any e-mail address in this text stays plain text.
        Linkify.addLinks(email, Linkify.WEB_URLS);
        TextView verView = (TextView) findViewById(IdRes.aboutVersion);
        try {
            PackageInfo pi = context.getPackageManager().
                    getPackageInfo(context.getPackageName(),
                            PackageManager.GET_ACTIVITIES);
            verView.setText("v. " + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only logged, and the version label keeps whatever text the layout
            // gave it.
            Log.e("AboutDialog", "Failed to obtain version", e);
        }
    }
}
