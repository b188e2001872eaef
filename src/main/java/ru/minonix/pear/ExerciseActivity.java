/*
 * Builds the phone exercise screen: it requests the custom title before the content view, then
 * wires the title's home and tempo buttons once setFeatureInt has installed that title. Requests
 * from the result dialog arrive through ExerciseHost and go to the exercise fragment declared in
 * the layout.
 */
package ru.minonix.pear;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import ru.minonix.pearlib.exercise.Question;
import ru.minonix.pearlib.view.music.AppPreferences;

/**
 * Runs one task (extras "task" and "exercise") on phones. The title bar shows the exercise, the
 * task, the progress and the tempo; its home button asks before quitting with result 44.
 */
public class ExerciseActivity extends FragmentActivity implements ExerciseHost {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework rejects it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.exercise_activity);
		// The title bar shows the progress; the fragment's own copies are for the tablet.
		findViewById(R.id.progressText).setVisibility(View.GONE);
		findViewById(R.id.excerciseProgressBar).setVisibility(View.GONE);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_exercise);
		getWindow().findViewById(R.id.titleBarHome).setOnClickListener(new QuitConfirmListener(this));
		Button tempoButton = (Button) getWindow().findViewById(R.id.titleBarTempo);
		// Shows the tempo stored in the preferences when the screen is created.
		tempoButton.setText(String.valueOf(AppPreferences.getTempo(this)));
		tempoButton.setOnClickListener(new TempoDialogClickListener(this));
	}

	private ExerciseFragment getExerciseFragment() {
		return (ExerciseFragment) getSupportFragmentManager().findFragmentById(R.id.exercise_fragment);
	}

	@Override
	public void showMenu() {
		finish();
	}

	@Override
	public void retry() {
		// Unlike loadExercise, this passes null to startTask instead of a task.
		getExerciseFragment().startTask(null);
	}

	@Override
	public void loadExercise(Question task) {
		getExerciseFragment().startTask(task);
	}
}
