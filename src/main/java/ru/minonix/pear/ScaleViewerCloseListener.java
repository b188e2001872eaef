/*
 * Closes the scale viewer activity with result code 44; the result is set before finish so the
 * caller receives it.
 */
package ru.minonix.pear;

import android.view.View;

final class ScaleViewerCloseListener implements View.OnClickListener {
    private ScaleViewerActivity activity;

    ScaleViewerCloseListener(ScaleViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setResult(44);
        activity.finish();
    }
}
