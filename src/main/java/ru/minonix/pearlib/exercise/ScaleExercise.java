/*
 * Stores a scale-naming task: which scale types to offer, a difficulty and a question count. It
 * reads and writes them as one '&'-joined line.
 */
package ru.minonix.pearlib.exercise;

import ru.minonix.pearlib.c.PearlException;

public final class ScaleExercise extends Question {

	int[] scaleTypes;
	
	public ScaleExercise() {}
	
	private ScaleExercise(int questionCount, int difficulty, int...scaleTypes) {
		super(questionCount, difficulty);
		this.scaleTypes = scaleTypes;
	}

	public ScaleExercise(int questionCount, int difficulty, int[] scaleTypes, byte ignored) {
		this(questionCount, difficulty, scaleTypes);
	}
	
	/**
	 * The last two fields are difficulty then question count, and all before them are scale types.
	 * A line with fewer than two fields throws NegativeArraySizeException, and only the scale-type
	 * fields are wrapped in PearlException.
	 */
	@Override
	public final void parse(String exerciseDescription) throws PearlException {
		String[] parts = exerciseDescription.split(String.valueOf('&'));
		scaleTypes = new int[parts.length - 2];
		for (int i = 0; i < parts.length - 2; i++) {
			try {
				scaleTypes[i] = Integer.valueOf(parts[i]);
			} catch (NumberFormatException e) {
				throw new PearlException("failed parsing exercise", e);
			}
		}
		
		difficulty = Integer.valueOf(parts[parts.length - 2]);
		questionCount = Integer.valueOf(parts[parts.length - 1]);
	}

	@Override
	public final void appendTo(StringBuilder builder) {
		// Writes what parse reads back, e.g. scale types {0,5} with difficulty 0 and question count 7
		// give "0&5&0&7".
		for (int i = 0; i < scaleTypes.length; i++) {
			builder.append(scaleTypes[i]).append('&');
		}
		builder.append(difficulty).append('&');
		builder.append(questionCount);
	}

}
