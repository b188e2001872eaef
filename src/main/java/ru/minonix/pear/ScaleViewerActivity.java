/*
 * Sets up the phone scale viewer and installs the custom title only when the window accepts the
 * feature; setTitle keeps that title's label in step with the activity title.
 */
package ru.minonix.pear;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Hosts the scale viewer on phones. The title bar's home button closes it with result 44.
 */
public class ScaleViewerActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns false when the feature is refused, and then no custom title view exists.
		boolean hasTitleBar = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.scale_viewer_activity);
		if (hasTitleBar) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_common);
			Button backBtn = (Button) getWindow().findViewById(R.id.titleBarHome);
			backBtn.setOnClickListener(new ScaleViewerCloseListener(this));
			setTitle(getString(R.string.scale_viewer));
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		TextView tv = (TextView) getWindow().findViewById(R.id.titleLabel);
		// Null when the custom title was not installed, so then only the framework title changes.
		if (tv != null) {
			tv.setText(title);
		}
	}
}
