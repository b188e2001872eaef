package ru.minonix.pearlib.view;

import android.view.MotionEvent;

import java.util.TimerTask;

final class LongClickTask extends TimerTask{
	public MotionEvent event;
	private InstrumentView view;
	LongClickTask(InstrumentView view){
		this.view = view;
	}
	/**
	 * Runs on the Timer thread, so the listener is called off the UI thread.
	 */
	public final void run(){
		int x = (int)event.getX();
		int y = (int)event.getY();
		Note target = view.tabModel.findNote(x + view.scrollX, y);
		if (target != null && view.noteListener != null)
			view.noteListener.onNoteSelected(target, view, true);
	}
}
