package ru.minonix.pear.dialog;

import android.view.View;

/**
 * Cancels dialog.
 */
final class CancelClickListener implements View.OnClickListener {
    /**
     * Dialog.
     */
    private SingingResultDialog dialog;

    /**
     * Constructor
     *
     * @param dialog singing result dialog
     */
    CancelClickListener(final SingingResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Cancelling rather than dismissing fires any cancel listener registered on the dialog.
        dialog.cancel();
    }
}
