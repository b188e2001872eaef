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
	 * Runs on the Timer thread; the hit test and the listener call are posted to the UI thread.
	 */
	public final void run(){
		final int x = (int)event.getX();
		final int y = (int)event.getY();
		view.post(new Runnable(){
			public void run(){
				Note target = view.tabModel.findNote(view.toDisplayX(x + view.scrollX), y);
				if (target != null && view.noteListener != null)
					view.noteListener.onNoteSelected(target, view, true);
			}
		});
	}
}
