package ru.minonix.pearlib.view;

import android.os.Handler;
import android.util.Log;

/**
 * This thread runs animation tasks, which send messages to a handler so that the
 * {@link InstrumentView} is redrawn after each modification.
 * <br>
 * If no task is being executed by this thread, it waits using java.lang.Object.wait(). It is
 * woken up when an instrument view requires animation.
 * 
 *  
 */
public final class AnimatorThread extends Thread {
	public AnimatorThread(Handler h){
		this.handler = h;
		this.setName("AnimatorThread");
	}
	/**
	 * Also hands the task this thread's handler, so set the task before unpausing.
	 */
	public final void setTask(AnimatorTask task){
		this.task = task;
		task.handler = handler;
	}
	public final void run(){
		while (true){
			synchronized(this){
				// Waits only while paused; a notify from the view wakes it to check running and
				// run the current task.
				if (paused)
					try {
						wait();
					} catch (Exception e){
						Log.e("AnimatorThread", "Failed sleeping wait thread", e);
					}
				// Each task runs once: the thread pauses as it takes the task, so a request made
				// while the task runs sets paused back to false and is run next.
				paused = true;
			}
			if (!running)
				break;
			task.execute();
		}
	}
	private AnimatorTask task;
	boolean paused = true;
	boolean running = true;
	private Handler handler;
}
