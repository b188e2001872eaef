package ru.minonix.pearlib.exercise;

import ru.minonix.pearlib.c.PearlException;

public final class ChordExercise extends Question {

	int[] notes;
	
	public ChordExercise() {}
	
	private ChordExercise(int questionCount, int difficulty, int...notes) {
		super(questionCount, difficulty);
		this.notes = notes;
	}

	/**
	 * The byte argument is unused; it keeps this signature apart from the private varargs
	 * constructor.
	 */
	public ChordExercise(int questionCount, int difficulty, int[] notes, byte ignored) {
		this(questionCount, difficulty, notes);
	}

	@Override
	public final void parse(String exerciseDescription) throws PearlException {
		// Notes, then difficulty, then question count, joined by '&'; e.g. "60&64&67&1&3" gives notes
		// {60,64,67}, difficulty 1, question count 3.
		String[] parts = exerciseDescription.split(String.valueOf('&'));
		notes = new int[parts.length - 2];

		for (int i = 0; i < parts.length - 2; i++) {
			try {
				notes[i] = Integer.valueOf(parts[i]);
			} catch (NumberFormatException e) {
				throw new PearlException("failed parsing exercise", e);
			}
		}
		// Only note fields are wrapped in PearlException; a bad difficulty or question count throws
		// NumberFormatException directly.
		difficulty = Integer.valueOf(parts[parts.length - 2]);
		questionCount = Integer.valueOf(parts[parts.length - 1]);
	}

	@Override
	public final void appendTo(StringBuilder builder) {
		for (int i = 0; i < notes.length; i++) {
			builder.append(notes[i]).append('&');
		}
		builder.append(difficulty).append('&');
		builder.append(questionCount);
	}
}
