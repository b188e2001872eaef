/*
 * Steps the promotion activity's pager to its last page with the Next button, clicking once per
 * entry of pe2_promo_pages after the first, and checks how the last page ends. On the last page
 * Next is gone and No is shown. Yes opens a store page and finishes, No finishes without starting
 * anything, and Back is ignored.
 */
package ru.minonix.pear.pe2promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.minonix.pear.R;

@RunWith(RobolectricTestRunner.class)
public class Pe2PromoActivityTest {

	private static Pe2PromoActivity startAtLastPage() {
		Pe2PromoActivity activity = Robolectric.buildActivity(Pe2PromoActivity.class).setup().get();
		int pages = activity.getResources().getStringArray(R.array.pe2_promo_pages).length;
		// Starting on page 0, pages - 1 clicks reach the last page, and Next must be visible
		// before each click; with 3 pages, for example, it is clicked on pages 0 and 1.
		for (int i = 1; i < pages; i++) {
			assertEquals(View.VISIBLE, activity.findViewById(R.id.pe2_next).getVisibility());
			activity.findViewById(R.id.pe2_next).performClick();
		}
		assertEquals(pages - 1, activity.viewPager.getCurrentItem());
		assertEquals(View.GONE, activity.findViewById(R.id.pe2_next).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pe2_no).getVisibility());
		return activity;
	}

	@Test
	public void nextLeadsToYesWhichOpensTheStorePage() {
		Pe2PromoActivity activity = startAtLastPage();
		activity.findViewById(R.id.pe2_yes).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
				.startsWith("market://details?id=com.evilduck.musiciankit"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noLeavesAndBackIsIgnored() {
		Pe2PromoActivity activity = startAtLastPage();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.pe2_no).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
