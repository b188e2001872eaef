/*
 * Opens the market through the activity and then finishes the promo activity, both within the same
 * click.
 */
package ru.minonix.pear.pe2promo;

import android.view.View;

final class YesClickListener implements View.OnClickListener {
    private final Pe2PromoActivity activity;

    YesClickListener(Pe2PromoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMarket();
        activity.finish();
    }
}
