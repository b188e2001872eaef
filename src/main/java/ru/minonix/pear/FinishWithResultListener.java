/*
 * Finishes the custom-mode activity with result code 44, the same code the quit dialog's exit
 * button sets.
 */
package ru.minonix.pear;

import android.view.View;

final class FinishWithResultListener implements View.OnClickListener
{
    private CustomModeActivity activity;

    FinishWithResultListener(CustomModeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.setResult(44);
		this.activity.finish();
    }
}
