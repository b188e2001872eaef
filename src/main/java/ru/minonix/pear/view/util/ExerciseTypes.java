/*
 * Static checks on exercise type numbers; supportsCustom is true for every value other than 6,
 * negative ones included.
 */
package ru.minonix.pear.view.util;

/**
 * Facts about the exercise type codes 0..6.
 */
public final class ExerciseTypes {
	private ExerciseTypes() {
	}

	/** Every type but the chord progressions (6) has a custom mode. */
	public static boolean supportsCustom(int exerciseType) {
		return exerciseType != 6;
	}
}
