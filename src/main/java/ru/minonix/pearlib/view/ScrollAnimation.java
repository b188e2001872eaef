/*
 * Moves view.scrollX toward target in 30-pixel steps every 15 ms, sending a redraw message after
 * each step. It then sets scrollX to exactly the target.
 */
package ru.minonix.pearlib.view;

import android.os.Message;
import android.util.Log;

final class ScrollAnimation extends AnimatorTask {
	int target = 0;
	private InstrumentView view;
	ScrollAnimation(InstrumentView view){
		this.view = view;
	}
	public final void execute(){
		if (target - view.scrollX > 0)
			while (target - view.scrollX > 0){
				view.scrollX += 30;
				Message m = Message.obtain();
				handler.sendMessage(m);
				try {
					Thread.sleep(15);
				} catch (InterruptedException e){
					Log.e("GuitarView", "Error during note animating");
				}
			}
		else
			while (view.scrollX - target > 0){
				view.scrollX -= 30;
				Message m = Message.obtain();
				handler.sendMessage(m);
				try {
					Thread.sleep(15);
				} catch (InterruptedException e){
					Log.e("GuitarView", "Error during note animating");
				}
			}
		// The last step can overshoot: going from 0 toward 50 it passes 30 and 60, so this snaps
		// back to 50 and redraws.
		view.scrollX = target;
		Message m = Message.obtain();
		handler.sendMessage(m);
		
	}
	
}
