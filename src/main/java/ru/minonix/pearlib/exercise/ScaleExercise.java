package ru.minonix.pearlib.exercise;

import ru.minonix.pearlib.c.PearlException;

public final class ScaleExercise extends Question {

	int[] notes;
	
	public ScaleExercise() {}
	
	private ScaleExercise(int questionCount, int difficulty, int...notes) {
		super(questionCount, difficulty);
		this.notes = notes;
	}

	public ScaleExercise(int questionCount, int difficulty, int[] notes, byte ignored) {
		this(questionCount, difficulty, notes);
	}
	
	@Override
	public final void parse(String exerciseDescription) throws PearlException {
		// Same layout as ChordExercise; fewer than two fields gives a negative array size.
		String[] parts = exerciseDescription.split(String.valueOf('&'));
		notes = new int[parts.length - 2];
		for (int i = 0; i < parts.length - 2; i++) {
			try {
				notes[i] = Integer.valueOf(parts[i]);
			} catch (NumberFormatException e) {
				throw new PearlException("failed parsing exercise", e);
			}
		}
		
		difficulty = Integer.valueOf(parts[parts.length - 2]);
		questionCount = Integer.valueOf(parts[parts.length - 1]);
	}

	@Override
	public final void appendTo(StringBuilder builder) {
		// Writes what parse reads back, e.g. notes {60,62} with difficulty 0 and question count 7 give
		// "60&62&0&7".
		for (int i = 0; i < notes.length; i++) {
			builder.append(notes[i]).append('&');
		}
		builder.append(difficulty).append('&');
		builder.append(questionCount);
	}

}
