/*
 * Invalidates the view for every message, so animation threads can request redraws on the
 * handler's thread.
 */
package ru.minonix.pearlib.view;

import android.os.Handler;
import android.os.Message;

final class RedrawHandler extends Handler {
	private InstrumentView view;
	RedrawHandler(InstrumentView view){
		this.view = view;
	}
	public final void handleMessage(Message msg){
		view.invalidate();
	}
}
