/*
 * Opens and closes the exercise database once on a background thread, and returns null whether or
 * not opening throws.
 */
package ru.minonix.pear;

import android.os.AsyncTask;

import ru.minonix.pear.exercise.ExerciseDatabase;

final class DatabaseOpenTask extends AsyncTask {
	
	private MainScreen screen;
	
	DatabaseOpenTask(MainScreen screen){
		this.screen = screen;
	}
	
	private Void openDatabase(){
		// Opening once creates or upgrades the database off the UI thread.
		ExerciseDatabase db = new ExerciseDatabase(this.screen);
		try{
			db.open();
		}catch(final Exception e){
			return null;
		}finally{
			// This runs after both the normal path and the swallowed exception, so the database is
			// not left open.
			db.close();
		}
		return null;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return this.openDatabase();
	}
}
