package ru.minonix.pearlib.view;

import android.os.Handler;

/**
 * Work unit executed by {@link AnimatorThread} on each wake-up.
 * 
 */
public abstract class Simulation
{
	/**
	 * Assigned by AnimatorThread.setSimulation.
	 */
	Handler mHandler;
	/**
	 * Runs on the AnimatorThread, once per wake-up.
	 */
	public abstract void simulate();
}
