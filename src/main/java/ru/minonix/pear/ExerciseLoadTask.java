package ru.minonix.pear;

import android.os.AsyncTask;

import ru.minonix.pear.exercise.ExerciseDatabase;

final class ExerciseLoadTask extends AsyncTask {
	
	private MainScreen screen;
	
	ExerciseLoadTask(MainScreen screen){
		this.screen = screen;
	}
	
	private Void runLoader(){
		// loading attempt
		ExerciseDatabase db = new ExerciseDatabase(this.screen);
		try{
			db.open();
		}catch(final Exception e){
			return null;
		}finally{
			db.close();
		}
		return null;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return this.runLoader();
	}
}
