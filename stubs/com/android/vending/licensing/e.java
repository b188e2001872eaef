package com.android.vending.licensing;

/**
 * Stand-in for the licence server's result listener type: the app subclasses it and receives
 * the server's answer in {@link #a(int, String, String)}.
 */
public abstract class e {
	public abstract void a(int responseCode, String signedData, String signature);
}
