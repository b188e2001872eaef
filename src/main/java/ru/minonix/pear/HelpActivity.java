/*
 * Shows instructions for one exercise, chosen by the exerciseId intent extra. A missing id ends
 * the activity with RESULT_CANCELED. Otherwise the name, description and optional numbered steps
 * are assembled as HTML from resource arrays indexed by the id. The HTML is then parsed into
 * styled text for a single TextView.
 */
package ru.minonix.pear;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Shows the user basic information about how to perform a music exercise, based
 * on the exercise id passed in the intent.
 *
 */
public class HelpActivity extends BaseActivity {

	private TextView helpText;

	@Override
	protected void onCreateActivity(Bundle savedInstanceState) {
		setContentView(R.layout.help_activity);
		helpText = (TextView) findViewById(R.id.helpText);
		setTitle(R.string.help_title);

		// -1 marks a missing extra.
		int exerciseId = getIntent().getIntExtra("exerciseId", -1);
		if (exerciseId == -1) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			// The return stops showHelp from running after finish.
			return;
		}
		showHelp(exerciseId);
	}

	private void showHelp(int exerciseId) {
		Spanned text = Html.fromHtml(buildHelpHtml(exerciseId));
		helpText.setText(text, TextView.BufferType.SPANNABLE);
	}

	private String buildHelpHtml(int exerciseId) {
		// The id indexes the exercises and exercises_help_desc arrays directly. An id past their
		// length throws ArrayIndexOutOfBoundsException.
		StringBuilder builder = new StringBuilder("<html>");
		builder.append("<h1>").append(getExerciseName(exerciseId)).append("</h1>");
		builder.append("<p>").append(getExerciseDescription(exerciseId)).append("</p>");

		String[] bullets = getBulletPoints(exerciseId);
		// Ids without bullets get only the heading and the description.
		if (bullets != null) {
			builder.append("<p>").append(getString(R.string.instructionsLabel)).append("</p>");
			for (int i = 0; i < bullets.length; i++) {
				// Bullets {"A","B"} produce four non-breaking spaces, "1.", a space and A, then a
				// break, and the same for 2 and B.
				builder.append("&nbsp;&nbsp;&nbsp;&nbsp;")
					.append(i + 1)
					.append(".&nbsp;")
					.append(bullets[i])
					.append("<br>");
			}
		}

		return builder.toString();
	}

	private String getExerciseName(int exerciseId) {
		// This array must stay in the same order as exercises_help_desc and the id cases in
		// getBulletPoints.
		return getResources().getStringArray(R.array.exercises)[exerciseId];
	}

	private String getExerciseDescription(int exerciseId) {
		return getResources().getStringArray(R.array.exercises_help_desc)[exerciseId];
	}

	private String[] getBulletPoints(int exerciseId) {
		switch (exerciseId) {
		case 0:
			return getResources().getStringArray(R.array.help_bullets_icomparison);

		case 1:
			return getResources().getStringArray(R.array.help_bullets_iidentification);

		case 2:
			return getResources().getStringArray(R.array.help_bullets_sidentification);

		case 3:
			return getResources().getStringArray(R.array.help_bullets_cidentification);

		case 4:
			return getResources().getStringArray(R.array.help_bullets_sinversion);

		case 5:
		// Exercises 5 and 6 share one set of steps.
		case 6:
			return getResources().getStringArray(R.array.help_bullets_csequence);

		default:
			return null;
		}
	}
}
