/*
 * Supplies the promo pager with one PromoPageFragment per string of a resource array, read once at
 * construction; the page count is the length of that array.
 */
package ru.minonix.pear.pe2promo;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ru.minonix.pear.R;

/**
 * One promo page per text of the pe2_promo_pages array.
 */
final class PromoPagerAdapter extends FragmentPagerAdapter {
    private final String[] pages;

    PromoPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        pages = context.getResources().getStringArray(R.array.pe2_promo_pages);
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment for a position; FragmentPagerAdapter calls this only when the
        // fragment manager holds no fragment for that position.
        return PromoPageFragment.newInstance(pages[position]);
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
