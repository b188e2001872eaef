/*
 * Runs exercises in a two-pane activity, with an exercise list fragment beside a center
 * placeholder. The placeholder starts with a help fragment. It is then swapped for custom-mode
 * settings, an exercise, the scale viewer or help as fragments call back through ExerciseCallback,
 * ExerciseHost, TaskListHost and TaskSelectionListener. Custom mode and exercises replace the
 * center pane without back-stack entries. The scale viewer and help are added on top and pushed to
 * the back stack, so Back removes them.
 */
package ru.minonix.pear;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.Window;

import ru.minonix.pearlib.HelpFragment;
import ru.minonix.pearlib.exercise.Question;
import ru.minonix.pearlib.exercise.TaskSelectionListener;

public class ExerciseActivityHoneycomb extends FragmentActivity implements 
	ExerciseCallback, 
	ExerciseHost, 
	TaskListHost, 
	TaskSelectionListener {

	@Override
	public final void openScaleViewer() {
		ScaleViewerFragment fragment = new ScaleViewerFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The transaction is skipped when the fragment found under the center tag is already a
		// scale viewer, so repeated requests don't stack copies.
		Fragment currentFragment = fragmentManager.findFragmentByTag("centerFragment");
		if (!(currentFragment instanceof ScaleViewerFragment)) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out);
			transaction.add(R.id.fragment_placeholder, fragment, "centerFragment");
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
	
	@Override
	public final void openCustomMode(int exerciseType) {
		CustomModeFragment fragment = new CustomModeFragment();
		Bundle args = new Bundle();
		// The type travels in the fragment arguments, which CustomModeFragment reads before it
		// falls back to the intent extra.
		args.putInt("exercise", exerciseType);
		fragment.setArguments(args);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out);
		transaction.replace(R.id.fragment_placeholder, fragment, "centerFragment");
		transaction.commit();
	}
	
	@Override
	public final void onExerciseSelected(int status, Question q) {
		// For status 123 the question is also handed to a TaskSaverThread that runs off the UI
		// thread, and then the exercise opens. Any other status only opens it.
		if (status == 123) {
			new TaskSaverThread(this, q).start();
		}
		
		openExercise(q);
	}
	
	@Override
	public final void openExercise(Question q) {
		ExerciseFragment fragment = new ExerciseFragment();
		Bundle args = new Bundle();
		args.putSerializable("task", q);
		fragment.setArguments(args);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out);
		transaction.replace(R.id.fragment_placeholder, fragment, "centerFragment");
		transaction.commit();
	}
	
	@Override
	public final void retry() {
		ExerciseFragment fragment = (ExerciseFragment)getSupportFragmentManager().findFragmentByTag("centerFragment");
		if (fragment != null) {
			// Restarts the current center fragment's exercise, passing null to startTask rather
			// than a new question.
			fragment.startTask(null);
		}
	}
	
	@Override
	public final void showMenu() {
	}
	
	@Override
	public final void loadExercise(Question q) {
		ExerciseListFragment exList = (ExerciseListFragment)getSupportFragmentManager().findFragmentById(R.id.ex_list_fragment);
		// The matching list row is selected by the question's timestamp before the exercise opens,
		// which keeps the list and the center pane in step.
		exList.selectTask(q.getTimestamp());
		openExercise(q);
	}

	@Override
	public final void showHelp() {
		HelpFragment h = new HelpFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.fragment_placeholder, h, "centerFragment");
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.exercise_activity_honeycomb);
		if (Build.VERSION.SDK_INT >= 14) {
			getActionBar().setHomeButtonEnabled(true);
		}
		
		HelpFragment help = new HelpFragment();
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// This first help fragment is added without the center tag, so retry finds nothing until
		// an exercise replaces it.
		transaction.add(R.id.fragment_placeholder, help);
		transaction.commit();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // app icon in action bar clicked; go home
	            Intent intent = new Intent(this, MainScreen.class);
	            // CLEAR_TOP finishes the activities above an existing MainScreen in the task
	            // instead of stacking another MainScreen on top.
	            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

}
