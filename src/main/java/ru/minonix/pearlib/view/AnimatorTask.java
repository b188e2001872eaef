package ru.minonix.pearlib.view;

import android.os.Handler;

/**
 * Animator task that can be executed by animator thread.
 * Every animator task contains its own logic of the animation type it implements,
 * such as scrolling or fling.
 * 
 *
 */
public abstract class AnimatorTask {
	/**
	 * Called on the animator thread; setTask assigns handler before it runs.
	 */
	public abstract void execute();
	Handler handler;
}
