/*
 * Stores a chord-sequence task made of first, last and any number of middle phrases of ints, plus
 * difficulty and question count. It reads and writes them in a '%'-separated text form whose
 * sections are '&'-joined.
 */
package ru.minonix.pearlib.exercise;

import ru.minonix.pearlib.c.PearlException;

public final class SequenceExercise extends Question {

	int[] first;
	int[][] middle;
	int[] last;
	
	public SequenceExercise() {}
	
	private SequenceExercise(int questionCount, int[] first, int[][] middle, int[] last) {
		// Every sequence task starts at difficulty 2, its chords played as blocks.
		super(questionCount, 2);
		this.middle = middle;
		this.first = first;
		this.last = last;
	}

	/**
	 * Shares the given arrays with the caller; nothing is copied.
	 */
	public SequenceExercise(int questionCount, int[] first, int[][] middle, int[] last, byte ignored) {
		this(questionCount, first, middle, last);
	}

	@Override
	public final void parse(String exerciseDescription) throws PearlException {
		// Layout is first%last%middle...%difficulty&questionCount; last comes before the middle phrases,
		// and at least three sections are needed.
		String[] parts = exerciseDescription.split(String.valueOf('%'));
		// A bad phrase number becomes PearlException, but a bad difficulty or count throws
		// NumberFormatException, and a final section without '&' throws
		// ArrayIndexOutOfBoundsException.
		String[] beginning = parts[0].split(String.valueOf('&'));
		
		first = new int[beginning.length];
		for (int i = 0; i < beginning.length; i++) {
			try {
				first[i] = Integer.valueOf(beginning[i]);
			} catch (NumberFormatException e) {
				throw new PearlException("failed parsing exercise", e);
			}
		}
		
		String[] ending = parts[1].split(String.valueOf('&'));
		last = new int[ending.length];
		for (int i = 0; i < ending.length; i++) {
			try {
				last[i] = Integer.valueOf(ending[i]);
			} catch (NumberFormatException e) {
				throw new PearlException("failed parsing exercise", e);
			}
		}
		
		// Middle phrases are sections 2 up to the one before the final difficulty&questionCount section.
		middle = new int[parts.length - 3][];
		// E.g. "60&62%67%64%65&67%2&1" has five sections and gives middle {{64}, {65, 67}}.
		for (int i = 2; i < parts.length - 1; i++) {
			String[] phrase = parts[i].split(String.valueOf('&'));
			middle[i - 2] = new int[phrase.length];
			
			for (int j = 0; j < phrase.length; j++) {
				try {
					middle[i - 2][j] = Integer.valueOf(phrase[j]);
				} catch (NumberFormatException e) {
					throw new PearlException("failed parsing exercise", e);
				}
			}
		}
		String[] lastLine = parts[parts.length - 1].split(String.valueOf('&'));
		difficulty = Integer.valueOf(lastLine[0]);
		questionCount = Integer.valueOf(lastLine[1]);
	}

	@Override
	public final void appendTo(StringBuilder builder) {
		for (int i = 0; i < first.length; i++) {
			builder.append(first[i]).append('&');
		}
		// Cuts the trailing '&' before the section mark, so every array must be non-empty; with an
		// empty one this cuts the previous character instead, or throws when the builder is empty.
		builder.setLength(builder.length() - 1);
		builder.append('%');
		for (int i = 0; i < last.length; i++) {
			builder.append(last[i]).append('&');
		}
		builder.setLength(builder.length() - 1);
		builder.append('%');
		// Middle phrases are written after last, the order parse reads, and with no middle phrases
		// the output is first%last%difficulty&count.
		for (int i = 0; i < middle.length; i++) {
			for (int j = 0; j < middle[i].length; j++) {
				builder.append(middle[i][j]).append('&');
			}
			builder.setLength(builder.length() - 1);
			builder.append('%');
		}
		// E.g. first {60,62}, last {67}, middle {{64}}, difficulty 2, question count 1 give
		// "60&62%67%64%2&1".
		builder.append(difficulty).append('&');
		builder.append(questionCount);
	}
}
