/*
 * Starts the two tutorial activities and checks that a click on the tap-interceptor overlay
 * finishes each one. In TutorialExerciseActivity, the options tooltip is hidden by default. It is
 * shown when either the EXTRA_OPTIONS_VISIBLE intent extra or the tutorial_options_visible
 * preference is true.
 */
package ru.minonix.pear.tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.minonix.pear.R;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivitiesTest {

	private static int tooltip(Intent intent) {
		Activity activity = Robolectric.buildActivity(TutorialExerciseActivity.class, intent).setup().get();
		return activity.findViewById(R.id.options_tooltip).getVisibility();
	}

	@Test
	public void aTapOnTheOverlayClosesEitherTutorial() {
		Activity exercise = Robolectric.buildActivity(TutorialExerciseActivity.class).setup().get();
		exercise.findViewById(R.id.tap_interceptor_overlay).performClick();
		assertTrue(exercise.isFinishing());
		Activity list = Robolectric.buildActivity(TutorialListActivity.class).setup().get();
		list.findViewById(R.id.tap_interceptor_overlay).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void theTooltipShowsWhenTheIntentOrTheStoredStateAsks() {
		assertEquals(View.GONE, tooltip(new Intent()));
		assertEquals(View.VISIBLE, tooltip(new Intent().putExtra("ru.minonix.pear.EXTRA_OPTIONS_VISIBLE", true)));
		// The preference is written only after the first two checks, because a stored true would
		// make the default case visible as well.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("tutorial_options_visible", true).commit();
		assertEquals(View.VISIBLE, tooltip(new Intent()));
	}
}
