/*
 * Mutable record of one answer choice: its display text, fixed at construction, a correctness
 * flag, and optional int and object payloads.
 */
package ru.minonix.pearlib.exercise;

public final class Answer {

	public final String answer;
	public int data;
	public Object dataObject;
	/**
	 * Object #2. Use with caution!
	 */
	public Object dataObject2;
	public String hiddenAnswer;
	public boolean correct;

	public Answer(String answer, boolean correct) {
		this.correct = correct;
		this.answer = answer;
	}

	public boolean isCorrect() {
		return correct;
	}

}
