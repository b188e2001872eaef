/*
 * Stores a chord-sequence task as scale steps, scale indexes and rows of chord indexes, plus the
 * order and instance count kept by Task, and converts it to and from text. Values are joined by
 * '&' and groups by '%', in the order steps, scales, one group per chord row, then order and
 * instancesCount.
 */
package ru.minonix.pearlib.exercise;

import ru.minonix.pearlib.exceptions.ExerciseParseException;

public class ChordSequenceTask extends Task {

    private static final char SEPARATOR = '&';
	private static final char SEPARATOR_1 = '%';
    private static final long serialVersionUID = -5658596816282680699L;
    int[][] mChords;
	int[] mSteps;
	int[] mScales;

	public ChordSequenceTask() {}


	public ChordSequenceTask(int instancesCount, int order, int[] steps, int[][] chords, int[] scales) {
		this(-1, -1, instancesCount, order, steps, chords, scales);
	}

	public ChordSequenceTask(long id, int nameIndex, int instancesCount, int order, int[] steps, int[][] chords, int[] scales) {
		super(id, nameIndex, instancesCount, order);
		this.mChords = chords;
		mSteps = steps;
		mScales = scales;
	}

	@Override
	public void deserialize(String str) throws ExerciseParseException {
        // Example: "1&4&5%0&1%2&3%1&1%0&10" yields steps {1, 4, 5}, scales {0, 1}, chord rows {2,
        // 3} and {1, 1}, order 0 and instancesCount 10.
        String s[] = str.split(String.valueOf(SEPARATOR_1));
		String ss[] = s[0].split(String.valueOf(SEPARATOR));
		mSteps = new int [ss.length];
		for (int i = 0; i < ss.length; i++) {
			try {
				mSteps[i] = Integer.valueOf(ss[i]);
            } catch (NumberFormatException e) {
				throw new ExerciseParseException("failed parsing exercise",e);
            }
        }
		ss = s[1].split(String.valueOf(SEPARATOR));
		mScales = new int [ss.length];
		for (int i = 0; i < ss.length; i++) {
			try {
				mScales[i] = Integer.valueOf(ss[i]);
            } catch (NumberFormatException e) {
				throw new ExerciseParseException("failed parsing exercise",e);
            }
        }
		int offset = 2;
		// Groups between the scales group and the last group are chord rows, so at least three
		// groups are needed; with exactly three there are no rows.
		mChords = new int [s.length - offset - 1][];
		for (int k = offset; k < s.length - 1; k++) {
			ss = s[k].split(String.valueOf(SEPARATOR));
			mChords[k - offset] = new int [ss.length];
			for (int i = 0; i < ss.length; i++) {
                try {
					mChords[k - offset][i] = Integer.valueOf(ss[i]);
                } catch (NumberFormatException e) {
					throw new ExerciseParseException("failed parsing exercise",e);
                }
            }
		}
		ss = s[s.length - 1].split(String.valueOf(SEPARATOR));
		int i = 0;
		// The final pair is parsed outside the try blocks, so a bad number there surfaces as
		// NumberFormatException rather than ExerciseParseException.
		order = Integer.valueOf(ss[i++]);
        instancesCount = Integer.valueOf(ss[i++]);
	}

	@Override
	public void serialize(StringBuilder stringBuilder) {
		for (int i = 0; i < mSteps.length; i++) {
			stringBuilder.append(mSteps[i]);
			stringBuilder.append(SEPARATOR);
        }
		// Drops the trailing '&'. Each array must be non-empty, or this removes a character
		// written before it instead.
		stringBuilder.setLength(stringBuilder.length() - 1);
		stringBuilder.append(SEPARATOR_1);
		for (int i = 0; i < mScales.length; i++) {
			stringBuilder.append(mScales[i]);
			stringBuilder.append(SEPARATOR);
        }
		stringBuilder.setLength(stringBuilder.length() - 1);
		stringBuilder.append(SEPARATOR_1);
		for (int i = 0; i < mChords.length; i++) {
			for (int j = 0; j < mChords[i].length; j++) {
				stringBuilder.append(mChords[i][j]);
				stringBuilder.append(SEPARATOR);
            }
			stringBuilder.setLength(stringBuilder.length() - 1);
			stringBuilder.append(SEPARATOR_1);
        }
		stringBuilder.append(order);
		stringBuilder.append(SEPARATOR);
		stringBuilder.append(instancesCount);
	}
}
