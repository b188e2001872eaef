/*
 * Checked exception with the four usual constructors: no arguments, a message, a cause, or a
 * message with a cause.
 */
package ru.minonix.pearlib.exceptions;

public class ExerciseParseException extends Exception {

	/**
	 * Fixed so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = 7062577840782518219L;
	
	public ExerciseParseException() {
		super();
	}
	
	public ExerciseParseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public ExerciseParseException(String detailMessage) {
		super(detailMessage);
	}
	
	public ExerciseParseException(Throwable throwable) {
		super(throwable);
	}

}
