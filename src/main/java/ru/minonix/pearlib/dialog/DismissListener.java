/*
 * Click listener that closes the AboutDialog it was built with.
 */
package ru.minonix.pearlib.dialog;

import android.view.View;

final class DismissListener implements View.OnClickListener {

    private AboutDialog dialog;

    DismissListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
