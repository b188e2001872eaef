/*
 * Value key for one x, y spot on the tab model, used in sets of candidate positions.
 */
package ru.minonix.pearlib.exercise;

/**
 * Simple holder class for pair of tab model indexes.
 *
 */
final class NotePosition {

	private PositionExercise owner;
	int x;
	int y;
	
	public NotePosition(PositionExercise owner, int x, int y) {
		this.owner = owner;
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Positions from different owners never compare equal, even at the same x and y; owner must be
	 * non-null for equals and hashCode.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final NotePosition n = (NotePosition) obj;
		if (!owner.equals(n.owner)) {
			return false;
		}
		if (x != n.x) {
			return false;
		}
		if (y != n.y) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		
		int result = 1;
		result = prime * result + owner.hashCode();
		result = prime * result + x;
		result = prime * result + y;
		
		return result;
	}

	/**
	 * Prints e.g. {2, 3} and leaves out the owner.
	 */
	@Override
	public final String toString() {
		return String.format("{%d, %d}", x, y);
	}
}
