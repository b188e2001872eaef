/*
 * Click handler on a result dialog that gets the next exercise from the fragment's next-task
 * loader, hands it to the fragment's host, and then closes the dialog.
 */
package ru.minonix.pear;

import android.util.Log;
import android.view.View;

import ru.minonix.pearlib.dialog.ResultDialog;

final class NextExerciseListener implements View.OnClickListener {
	private final ResultDialog dialog;
	private ExerciseFragment fragment;
	NextExerciseListener(ExerciseFragment fragment1, ResultDialog dialog){
		fragment = fragment1;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		try{
			// If get() or loadExercise throws, the dismiss below is skipped, so the dialog stays
			// open and the failure is only logged.
			fragment.host.loadExercise(fragment.nextTaskLoader.get());
			dialog.dismiss();
		}catch(Exception e){
			Log.e("ExerciseActivity", "Failed obtaining next exercise", e);
		}
	}

}
