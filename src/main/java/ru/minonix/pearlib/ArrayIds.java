/*
 * Exposes the chords string-array resource id as a plain constant.
 */
package ru.minonix.pearlib;

/**
 * Array identifiers used by the exercises.
 */
public final class ArrayIds {

	public static final int chordNames = R.array.chords;

}
