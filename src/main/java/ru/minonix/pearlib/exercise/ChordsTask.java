/*
 * Stores a list of chord indexes with Task's order and instance count, and converts it to and from
 * text fields joined by '&', with the chords first and order and instancesCount last.
 */
package ru.minonix.pearlib.exercise;

import ru.minonix.pearlib.exceptions.ExerciseParseException;

public class ChordsTask extends Task {

    private static final char SEPARATOR = '&';
    private static final long serialVersionUID = -5658596816282680699L;
    int[] mChords;

	public ChordsTask() {}


	public ChordsTask(int instancesCount, int order, boolean dummy, int... scales) {
		this(-1, -1, instancesCount, order, dummy, scales);
	}

	public ChordsTask(long id, int nameIndex, int instancesCount, int order, boolean dummy, int... chords) {
		super(id, nameIndex, instancesCount, order);
		mChords = chords;
	}

	@Override
	public void deserialize(String str) throws ExerciseParseException {
		// The last two fields are always order and instancesCount, e.g. "3&7&1&5" gives chords {3,
		// 7}, order 1 and count 5. Fewer than two fields makes the array size negative.
		String s[] = str.split(String.valueOf(SEPARATOR));
		mChords = new int [s.length - 2];
		for (int i = 0; i < s.length - 2; i++) {
			try {
				mChords[i] = Integer.valueOf(s[i]);
            } catch (NumberFormatException e) {
				throw new ExerciseParseException("failed parsing exercise",e);
            }
        }
		order = Integer.valueOf(s[s.length - 2]);
		instancesCount = Integer.valueOf(s[s.length - 1]);
	}

	@Override
	public void serialize(StringBuilder stringBuilder) {
		for (int i = 0; i < mChords.length; i++) {
			stringBuilder.append(mChords[i]);
			stringBuilder.append(SEPARATOR);
        }
		stringBuilder.append(order);
		stringBuilder.append(SEPARATOR);
		stringBuilder.append(instancesCount);
	}
}
