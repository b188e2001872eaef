/*
 * Timer tick that posts an empty Message to the given Handler, so the work for each tick runs on
 * the handler's thread rather than the Timer thread.
 */
package ru.minonix.pear;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

final class ExerciseTimerTask extends TimerTask {
    private ExerciseFragment fragment;
    private Handler handler;

    public ExerciseTimerTask(ExerciseFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.sendMessage(Message.obtain());
    }
}
