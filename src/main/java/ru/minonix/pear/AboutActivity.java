/*
 * Inflates the about screen layout as this activity's only content.
 */
package ru.minonix.pear;

import android.os.Bundle;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.about_activity);
	}
}
