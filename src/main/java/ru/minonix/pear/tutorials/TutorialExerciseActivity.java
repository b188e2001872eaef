/*
 * Shows the tutorial exercise layout. The options tooltip is visible if the launching intent asks
 * for it or TutorialState reports it visible, and clicks on the tap-intercepting overlay go to a
 * listener that receives this activity.
 */
package ru.minonix.pear.tutorials;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import ru.minonix.pear.R;
import ru.minonix.pear.view.util.TutorialState;

/**
 * Tutorial exercise screen.
 */
public class TutorialExerciseActivity extends Activity {

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.tutorial_exercise_activity);

        // Either source is enough to show the tooltip; when the extra is absent it counts as
        // false.
        boolean shouldShowOptions = getIntent().getBooleanExtra("ru.minonix.pear.EXTRA_OPTIONS_VISIBLE", false)
                || TutorialState.isOptionsVisible(this);

        findViewById(R.id.options_tooltip).setVisibility(shouldShowOptions
                ? View.VISIBLE : View.GONE);

        findViewById(R.id.tap_interceptor_overlay).setOnClickListener(new OverlayClickListener(this));
    }
}
