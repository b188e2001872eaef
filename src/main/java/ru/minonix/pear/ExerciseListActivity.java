/*
 * Hosts the task list for one exercise type, taken from the intent's "exercise" extra, and serves
 * as the list's TaskListHost. A chosen task opens ExerciseActivity with request code 10, and
 * custom mode opens CustomModeActivity with request code 12. When custom mode returns 123, the
 * task is saved to the database and the list refreshed before the task is opened; 122 opens it
 * without saving. Result code 44 from any request closes this activity.
 */
package ru.minonix.pear;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ru.minonix.pear.exercise.ExerciseDatabase;
import ru.minonix.pearlib.exercise.Question;

public class ExerciseListActivity extends FragmentActivity implements TaskListHost {
	private int exerciseType;
	
	@Override
	public final void openCustomMode(int exerciseType) {
		Intent intent = new Intent(this, CustomModeActivity.class);
		intent.putExtra("exercise", exerciseType);
		startActivityForResult(intent, 12);
	}
	
	@Override
	public final void openScaleViewer() {
		startActivity(new Intent(this, ScaleViewerActivity.class));
	}
	
	@Override
	public final void openExercise(Question exercise) {
		Intent intent = new Intent(this, ExerciseActivity.class);
		intent.putExtra("task", exercise);
		intent.putExtra("exercise", exerciseType);
		
		startActivityForResult(intent, 10);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// launch new exercise activity
		if (requestCode == 12 && (resultCode == 123 || resultCode == 122)) {
				// Both the saved copy and the launched task carry the timestamp of -1 set below.
				Question exercise = (Question) data.getSerializableExtra("task");
				exercise.setTimestamp(-1);
			

				if (resultCode == 123) {
					ExerciseDatabase database = new ExerciseDatabase(this);
					database.open();
					database.addTask(exerciseType, exercise);
					database.close();
					((ExerciseListFragment) getSupportFragmentManager().findFragmentById(R.id.exercise_list_fragment)).refreshAdapter();
				}
				Intent intent = new Intent(this, ExerciseActivity.class);
				intent.putExtra("task", exercise);
				intent.putExtra("exercise", exerciseType);
				startActivityForResult(intent, 10);
		} else if (resultCode == 44) {
			finish();
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView.
		// An action-bar theme (the API 14 list) cannot combine a custom title with the bar.
		TypedArray theme = obtainStyledAttributes(new int[] { android.R.attr.windowActionBar });
		// True only when the theme has no action bar and the feature request succeeds; otherwise
		// the custom title and its home button are skipped.
		boolean customTitleSupported = !theme.getBoolean(0, false) && requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		theme.recycle();
		setContentView(R.layout.exercise_list_activity);
		if ( customTitleSupported ) {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_common);
			((Button)getWindow().findViewById(R.id.titleBarHome)).setOnClickListener(new ExerciseListCloseListener(this));
		}
		exerciseType = getIntent().getIntExtra("exercise", -1);
		// Hook for subclasses, run after exerciseType is read; empty here.
		onCreateActivity(savedInstanceState);
	}

	protected void onCreateActivity(Bundle savedInstanceState) {
	}

	@Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleLabel can be missing, for example when no custom title was set, so the lookup may
        // return null.
        TextView titleView = (TextView) getWindow().findViewById(R.id.titleLabel);
        if (titleView != null){
        	titleView.setText(title);
        }
	}
}
