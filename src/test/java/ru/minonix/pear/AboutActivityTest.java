/*
 * Robolectric tests of the about screen. One test clicks each link in the embedded about fragment
 * and checks the intent that each click starts. The other shows AboutDialogFragment as a dialog
 * and checks its version text.
 */
package ru.minonix.pear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	/**
	 * Clicks the view with the given id, then takes the next intent the activity started, so each
	 * assertion sees the intent from its own click.
	 */
	private static Intent click(AboutActivity activity, View root, int id) {
		root.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void eachActionStartsItsIntent() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The fragment is found by its layout id, and the fragment's own view is searched rather
		// than the activity's.
		View root = activity.getSupportFragmentManager().findFragmentById(R.id.about_fragment).getView();
		assertEquals("v. 1.0", ((TextView) root.findViewById(R.id.version)).getText().toString());
		assertNull(root.findViewById(R.id.closeButton)); // the screen wires no Close

		assertEquals("http://www.contributor.example",
				click(activity, root, R.id.stephen_thanks_text).getDataString());
		assertEquals(activity.getString(R.string.media_facebook_page),
				click(activity, root, R.id.social_facebook).getDataString());
		assertEquals(activity.getString(R.string.media_youtube_page),
				click(activity, root, R.id.social_youtube).getDataString());
		Intent share = click(activity, root, R.id.social_share);
		// Sharing goes through a chooser. The actual send intent sits in EXTRA_INTENT, and its
		// text joins the share text and the page with a colon and a space.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.twitter_text) + ": "
				+ activity.getString(R.string.media_twitter_page), text.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("market://details?id=ru.minonix.pear", click(activity, root, R.id.rate).getDataString());
		assertTrue(click(activity, root, R.id.more).getDataString().startsWith("market://search?q=pub:"));
		Intent mail = click(activity, root, R.id.feedback);
		// message/rfc822 targets mail apps, and only the first recipient address is checked.
		assertEquals("message/rfc822", mail.getType());
		assertEquals("support@developer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("market://details?id=com.evilduck.musiciankit", click(activity, root, R.id.pear2).getDataString());
	}

	@Test
	public void newInstanceShowsAsADialog() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		AboutDialogFragment dialog = AboutDialogFragment.newInstance();
		dialog.show(activity.getSupportFragmentManager(), "about");
		// show commits its transaction asynchronously; running pending transactions now creates
		// the dialog before it is inspected.
		activity.getSupportFragmentManager().executePendingTransactions();
		assertTrue(dialog.getShowsDialog());
		assertTrue(dialog.getDialog().isShowing());
		assertEquals("v. 1.0", ((TextView) dialog.getDialog().findViewById(R.id.version)).getText().toString());
	}
}
