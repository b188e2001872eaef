/*
 * Non-cancelable dialog that shows the score as a percentage of the question count and colors it
 * by grade.
 */
package ru.minonix.pearlib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import ru.minonix.pearlib.R;
import ru.minonix.pearlib.exercise.Question;

public class TaskCompleteDialog extends Dialog {

	public TaskCompleteDialog(Context context, Question mTask, int result, String taskName) {
		super(context);
		setCancelable(false);
		setTitle(taskName);
		setContentView(R.layout.task_complete_dialog);
		final TextView tv = (TextView)findViewById(R.id.resultPercent);
		getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Truncates toward zero: 7 of 9 gives 77. A zero question count makes the ratio infinite
		// or NaN, which the cast turns into Integer.MAX_VALUE or 0.
		int percent = (int)(100 * ((double)result / mTask.getQuestionCount()));
		tv.setText(percent + "%");
		// Below 50 the text is red and the next button is disabled; 50 to 70 inclusive is yellow,
		// and anything higher is green.
		if (percent < 50) {
			tv.setTextColor(Color.RED);
			findViewById(R.id.nextButton).setEnabled(false);
		} else if (percent <= 70) {
			tv.setTextColor(Color.YELLOW);
		} else {
			tv.setTextColor(Color.GREEN);
		}
	}

}
