package ru.minonix.pearlib.view;

import android.os.Message;
import android.util.Log;

final class FlingAnimation extends AnimatorTask {
	int velocity = 0;
	private InstrumentView view;
	FlingAnimation(InstrumentView view){
		this.view = view;
	}
	public final void execute(){
		// apply velocity until it is 0
		int sign = 1;
		boolean atBorder = false;
		// The direction is moved into sign so the loop below only counts velocity down.
		if (velocity < 0){
			sign = -1;
			velocity *= -1;
		}
		int maxX  = view.background.getWidth() - view.viewWidth;
		while(velocity > 0){
			// A step runs under the animator's monitor, where a drag zeroes velocity and a new request
			// clears paused, so either ends the fling before it writes scrollX again.
			synchronized(view.animatorThread){
				if (velocity <= 0 || !view.animatorThread.paused)
					break;
				view.scrollX += velocity*sign;
				// Slows by 2 per 32 ms frame: velocity 10 moves 10+8+6+4+2 = 30 px.
				velocity--;
				velocity--;
				if (sign == 1) {
					if (view.scrollX > maxX){
						atBorder = true;
						view.scrollX    = maxX;
					}
				} else {
					if (view.scrollX < 0){
						view.scrollX = 0;
						// Reaching either edge ends the fling after one final redraw.
						atBorder = true;
					}
				}
			}
			Message m = Message.obtain();
			handler.sendMessage(m);
			if (atBorder)
				break;
			try {
				Thread.sleep(32);
			} catch (InterruptedException e){
				Log.e("GuitarView", "Error during note animating");
			}
		}
	}
	
}
