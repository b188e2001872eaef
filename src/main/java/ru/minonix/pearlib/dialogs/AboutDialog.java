/*
 * Builds the about dialog from its layout: the close button dismisses it, the website text becomes
 * a clickable link, and the version label shows the installed package's version name.
 */
package ru.minonix.pearlib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ru.minonix.pearlib.R;

public class AboutDialog extends Dialog {

	public AboutDialog(Context context) {
		super(context);
		setContentView(R.layout.about_dialog);
		Button close = (Button) findViewById(R.id.closeButton);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();				
			}
		});
		TextView link = (TextView) findViewById(R.id.website);
		// Turns any web address in the label's text into a tappable link.
		Linkify.addLinks(link, Linkify.WEB_URLS);
		TextView version = (TextView) findViewById(R.id.version);
		
		try {
			// If the lookup fails, the error is only logged and the version label keeps its layout
			// text.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			version.setText("v. " + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("AboutDialog", "Failed to obtain version", e);
		}
	}
}
