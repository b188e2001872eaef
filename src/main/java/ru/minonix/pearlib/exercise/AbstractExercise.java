/*
 * Base for exercises that holds the name, context, id and two optional listeners, with no-op
 * defaults for the lifecycle hooks. Replay goes to the MidiFileSingleton instance for the
 * context's class. The end of playback is passed to the task-played listener when one is set.
 * Hints open HelpActivity with the exercise id; below API level 11 the first call for each id
 * opens it automatically and records this in shared preferences, so setId has to run before any
 * hint is shown.
 */
package ru.minonix.pearlib.exercise;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Random;

import ru.minonix.pearlib.HelpActivity;
import ru.minonix.pearlib.view.InstrumentView;
import ru.minonix.pearlib.view.util.MidiFileSingleton;

public abstract class AbstractExercise<T extends Task> implements Exercise<T> {

	protected static final String TAG = "AbstractExercise";
	protected String name;
	public static final byte FOURTH = 4;
	public static final byte HALF = 2;
	public static final byte VELOCITY = 100;
	protected int mStartPitch = 45;
	protected int mEndPitch = 64;
	
	protected Context mContext;
	private DialogListener dialogListener;
	private TaskPlayedListener taskPlayedListener;
	protected int mId;
	private static final long serialVersionUID = -379574243973819159L;
	
	public AbstractExercise(Context context, String name) {
		this.name = name;
		mContext = context;
	}
	
	@Override
	public void setId(int id) {
		mId = id;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * Returns a value from 0 to range-1; range must be positive, or Random throws.
	 */
	protected int getRandomNote(int range, Random rnd) {
		return rnd.nextInt(range);
	}
	
	@Override
	public void replayExercise(InstrumentView v, Task task, MediaPlayer mMediaPlayer) {
		MidiFileSingleton.getInstance(mContext.getClass()).replayExercise(v, task, mMediaPlayer, mContext);
	}
	
	@Override
	public void reset() {
		// nothing to do by default
	}
	
	@Override
	public int getColumnsNumber() {
		return 4;
	}
	
	@Override
	public void onStart() {
		// nothing		
	}
	
	@Override
	public void onStop() {
		// nothing
	}
	
	@Override
	public void onPause() {
		// nothing
	}
	
	@Override
	public void onPlaybackComplete(MediaPlayer mp) {
		if (taskPlayedListener!=null) {
			taskPlayedListener.onTaskPlayed();
		}
	}
	
	@Override
	public void setDialogListener(DialogListener l) {
		dialogListener = l;
	}
	
	@Override
	public void setTaskPlayedListener(TaskPlayedListener l) {
		taskPlayedListener = l;
	}
	
	/**
	 * Dialogs are dropped silently when no listener is set or the dialog is null.
	 */
	protected void publishDialog(Dialog dialog) {
		if (dialogListener!=null && dialog!=null) {
			dialogListener.onDialogPulished(dialog);
		}
	}
	
	@Override
	public void showHintFirstTime() {
		// The preference key holds the exercise id, as in "hint-3", so each exercise's hint opens
		// once; commit writes it synchronously. On API 11 and above this method does nothing.
		if (Build.VERSION.SDK_INT<11) { // if there's no action bar
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
			String hintName = "hint-" + mId;
			boolean saw = sp.getBoolean(hintName, false);
			if (!saw) {
				showExerciseHint();
				sp.edit().putBoolean(hintName, true).commit();
			}
		}
	}
	
	@Override
	public void showExerciseHint() {
		Intent i = new Intent(mContext, HelpActivity.class);
		i.putExtra("exerciseId", mId);
		mContext.startActivity(i);
	}

}
