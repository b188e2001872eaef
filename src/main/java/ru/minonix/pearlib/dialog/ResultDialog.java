package ru.minonix.pearlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.minonix.pearlib.IdRes;
import ru.minonix.pearlib.LayoutIds;
import ru.minonix.pearlib.exercise.Question;

/**
 * Dialog showing the user's score as a percentage.
 */
public final class ResultDialog extends Dialog {

    public ResultDialog(Context context, Question q, int result,
            String msg) {
        super(context);

        // The back key cannot close this dialog.
        setCancelable(false);
        setTitle(msg);
        setContentView(LayoutIds.resultDialog);

        TextView scoreView = (TextView) findViewById(IdRes.resultScore);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Score is result out of getQuestionCount(), in double to avoid integer division; e.g. 7 of
        // 10 gives 70, and the cast truncates 69.9 to 69.
        int percentage = (int) (100.0 * ((double)result / q.getQuestionCount()));
        scoreView.setText(percentage + "%");
        // Below 50 is red and disables the next button, 50 to 70 inclusive is yellow, above 70 is
        // green.
        if (percentage < 50) {
            scoreView.setTextColor(0xffff0000);
            findViewById(IdRes.resultNextButton).setEnabled(false);
        } else if (percentage <= 70) {
            scoreView.setTextColor(0xffffff00);
        } else {
            scoreView.setTextColor(0xff00ff00);
        }
    }
}
