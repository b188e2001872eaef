/*
 * Shows the tutorial list layout and sends clicks on its tap-intercepting overlay to a listener
 * that receives this activity.
 */
package ru.minonix.pear.tutorials;

import android.app.Activity;
import android.os.Bundle;

import ru.minonix.pear.R;

/**
 * Tutorial list screen with a tap-intercepting overlay.
 */
public class TutorialListActivity extends Activity {

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.tutorial_list_activity);
        findViewById(R.id.tap_interceptor_overlay).setOnClickListener(new ListOverlayClickListener(this));
    }
}
