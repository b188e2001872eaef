/*
 * On each page change, shows Next on every page but the last and swaps it for No and Yes on the
 * last page, comparing the position with the adapter's page count.
 */
package ru.minonix.pear.pe2promo;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The last page shows No and Yes instead of Next.
 */
final class PromoPageListener extends ViewPager.SimpleOnPageChangeListener {
    private final Pe2PromoActivity activity;

    PromoPageListener(Pe2PromoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // With five pages, for example, only position 4 counts as last.
        boolean last = position == activity.viewPager.getAdapter().getCount() - 1;
        activity.nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        activity.noButton.setVisibility(last ? View.VISIBLE : View.GONE);
        activity.yesButton.setVisibility(last ? View.VISIBLE : View.GONE);
    }
}
