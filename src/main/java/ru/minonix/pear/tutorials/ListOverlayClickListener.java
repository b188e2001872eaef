/*
 * Finishing the held tutorial list activity is the only action: no result is set and the clicked
 * view is not examined.
 */
package ru.minonix.pear.tutorials;

import android.view.View;

/**
 * A tap on the overlay closes the tutorial.
 */
final class ListOverlayClickListener implements View.OnClickListener {
    private final TutorialListActivity activity;

    ListOverlayClickListener(TutorialListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
