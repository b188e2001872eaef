/*
 * Checks the help text built from resources for a type. HelpActivity takes the type from its
 * exerciseId extra, and HelpFragment reads it from its host's exercise extra. HelpActivity
 * finishes as cancelled when no id is given.
 */
package ru.minonix.pear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void showsTheHelpOfTheGivenType() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("exerciseId", 3);
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		String text = ((TextView) activity.findViewById(R.id.helpText)).getText().toString();
		assertTrue(text, text.startsWith("Chord identification"));
		assertTrue(text, text.contains("How to do it:"));
		// The numbered step is indented with four non-breaking spaces, with one more after the
		// number's period.
		assertTrue(text, text.contains("\u00a0\u00a0\u00a0\u00a03.\u00a0Tap the button"));
	}

	@Test
	public void withoutAnIdTheScreenIsCancelled() {
		// Built with no intent extras at all.
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void fragmentShowsTheHelpOfItsHostsType() {
		Intent intent = new Intent().putExtra("exercise", 5);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
		HelpFragment fragment = new HelpFragment();
		// The fragment is added to a plain FragmentActivity, so its type can come only from the
		// host's intent; executePendingTransactions creates its view at once.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		String text = ((TextView) fragment.getView().findViewById(R.id.helpText)).getText().toString();
		assertTrue(text, text.startsWith("Interval singing"));
		// The resource bullet contains markup, so its tags are stripped before it is compared with
		// the rendered text.
		assertTrue(text, text.contains(host.getResources().getStringArray(R.array.help_bullets_csequence)[1]
				.replaceAll("<[^>]+>", "")));
	}
}
