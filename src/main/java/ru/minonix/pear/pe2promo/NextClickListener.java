/*
 * Moves the activity's pager forward one page with a smooth scroll; ViewPager clamps an index past
 * the last page back into range.
 */
package ru.minonix.pear.pe2promo;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    private final Pe2PromoActivity activity;

    NextClickListener(Pe2PromoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1, true);
    }
}
