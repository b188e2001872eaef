/*
 * Opens HelpActivity with an exerciseId extra for each of the seven types. It checks that the help
 * text names the exercise and includes the instructions label, and that the title bar shows the
 * help title. Back finishes with RESULT_CANCELED, the home button sets result 44, and a missing
 * exerciseId finishes at once with RESULT_CANCELED.
 */
package ru.minonix.pearlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.minonix.pear.R;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	private static HelpActivity open(Intent intent) {
		return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheHelpOfEachType() {
		for (int type = 0; type < 7; type++) {
			HelpActivity a = open(new Intent().putExtra("exerciseId", type));
			String text = ((TextView) a.findViewById(R.id.helpText)).getText().toString();
			assertTrue(text.contains(a.getResources().getStringArray(R.array.exercises)[type]));
			assertTrue(text.contains(a.getString(R.string.instructionsLabel)));
			assertEquals(a.getString(R.string.help_title),
					((TextView) a.getWindow().findViewById(R.id.titleLabel)).getText().toString());
		}
		HelpActivity a = open(new Intent().putExtra("exerciseId", 6));
		String text = ((TextView) a.findViewById(R.id.helpText)).getText().toString();
		// For type 6, the first bullet of help_bullets_csequence appears numbered as "1." followed
		// by a no-break space, compared after HTML parsing so that markup in the resource does not
		// affect the match.
		assertTrue(text.contains("1.\u00a0" + android.text.Html.fromHtml(
				a.getResources().getStringArray(R.array.help_bullets_csequence)[0]).toString()));
	}

	@Test
	public void backHomeAndMissingType() {
		HelpActivity a = open(new Intent().putExtra("exerciseId", 1));
		a.findViewById(R.id.helpBack).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());

		a = open(new Intent().putExtra("exerciseId", 1));
		a.getWindow().findViewById(R.id.titleBarHome).performClick();
		assertEquals(44, shadowOf(a).getResultCode());

		a = open(new Intent());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}
}
