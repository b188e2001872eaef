/*
 * Consumes every touch event and ignores the activity argument, so the pager never sees a drag and
 * moving on is left to the Next button.
 */
package ru.minonix.pear.pe2promo;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes every touch on the pager, so pages are not swiped: Next moves on.
 */
final class PromoTouchListener implements View.OnTouchListener {
    PromoTouchListener(Pe2PromoActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
