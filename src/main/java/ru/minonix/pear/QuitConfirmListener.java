/*
 * Asks the user to confirm quitting the exercise activity with a yes/no dialog that the back key
 * cannot dismiss.
 */
package ru.minonix.pear;

import android.app.AlertDialog;
import android.view.View;

final class QuitConfirmListener implements View.OnClickListener {
    /**
     * Package-visible; the yes and no handlers are built with this listener rather than with the
     * activity itself.
     */
    final ExerciseActivity activity;

    QuitConfirmListener(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.quit_confirm)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogExitListener(this))
                .setNegativeButton(R.string.no, new DialogCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
