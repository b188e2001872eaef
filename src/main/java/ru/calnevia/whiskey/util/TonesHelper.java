/*
 * Converts an octave, a note and an optional alteration to a note code as ordinal*12 plus the
 * note's code plus the alteration, and maps codes back to pitch names by taking the code modulo
 * 12.
 */
package ru.calnevia.whiskey.util;

public class TonesHelper {
	
	private static String[] mNotesInOctave = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    public static int getNoteCode(Octave octave, Notes note) {
        return getNoteCode(octave, note, null);
    }

    public static int getNoteCode(Octave octave, Notes note, Alteration alteration) {
        return note.getCode() + octave.ordinal()*12 + (alteration != null ? alteration.getValue() : 0);
    }

    public static String getNoteNameByCode(int code) {
        return mNotesInOctave[code % 12];
    }

    public static int getOctaveRootCode(Octave octave) {
        return octave.ordinal()*12 + Notes.C.getCode();
    }
}
