/*
 * Checked exception built either empty or with a message and cause.
 */
package ru.minonix.pearlib.c;

public final class PearlException extends Exception {	
	public PearlException () {
		super();
	}
	public PearlException (String msg, Throwable e) {
		super(msg,e);
	}
};
