/*
 * Closes the promo activity on click without opening anything else.
 */
package ru.minonix.pear.pe2promo;

import android.view.View;

final class NoClickListener implements View.OnClickListener {
    private final Pe2PromoActivity activity;

    NoClickListener(Pe2PromoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
