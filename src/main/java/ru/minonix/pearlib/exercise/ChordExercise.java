package ru.minonix.pearlib.exercise;

import ru.minonix.pearlib.c.PearlException;

public final class ChordExercise extends Question {

	int[] chordTypes;
	
	public ChordExercise() {}
	
	private ChordExercise(int questionCount, int difficulty, int...chordTypes) {
		super(questionCount, difficulty);
		this.chordTypes = chordTypes;
	}

	/**
	 * The byte argument is unused; it keeps this signature apart from the private varargs
	 * constructor.
	 */
	public ChordExercise(int questionCount, int difficulty, int[] chordTypes, byte ignored) {
		this(questionCount, difficulty, chordTypes);
	}

	@Override
	public final void parse(String exerciseDescription) throws PearlException {
		// Chord types, then difficulty, then question count, joined by '&'; e.g. "0&1&4&1&3" gives
		// chord types {0,1,4}, difficulty 1, question count 3.
		String[] parts = exerciseDescription.split(String.valueOf('&'));
		chordTypes = new int[parts.length - 2];

		for (int i = 0; i < parts.length - 2; i++) {
			try {
				chordTypes[i] = Integer.valueOf(parts[i]);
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
		for (int i = 0; i < chordTypes.length; i++) {
			builder.append(chordTypes[i]).append('&');
		}
		builder.append(difficulty).append('&');
		builder.append(questionCount);
	}
}
