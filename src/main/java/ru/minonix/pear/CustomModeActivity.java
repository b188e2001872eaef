/*
 * Hosts the custom exercise setup screen as its own activity and hands the chosen question back to
 * its caller: onExerciseSelected puts the question under the "task" extra, sets the given status
 * as the activity result and finishes. The back button and title label are wired only when the
 * window grants the custom title feature.
 */
package ru.minonix.pear;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ru.minonix.pearlib.exercise.Question;

public class CustomModeActivity extends FragmentActivity implements ExerciseCallback {

	@Override
	public final void onExerciseSelected(int status, Question q) {
		Intent result = new Intent();
		result.putExtra("task", q);
		setResult(status, result);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, and its result decides
		// whether the custom title views exist at all.
		boolean hasTitleBar = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.custom_mode_activity);
        if (hasTitleBar) {
        	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_common);

        	Button backBtn = (Button)getWindow().findViewById(R.id.titleBarHome);
        	backBtn.setOnClickListener(new FinishWithResultListener(this));
        	
        	setTitle(getString(R.string.custom_mode_label));
        }
	}
	
	@Override 
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		
		TextView tv = (TextView)getWindow().findViewById(R.id.titleLabel);
		if (tv != null) {
			tv.setText(title);
		}
	}
}
