/*
 * Holds a spelled pitch in public fields; toString prints the letter plus accidental and omits the
 * octave.
 */
package ru.minonix.pearlib.view.music;

import ru.calnevia.whiskey.util.Notes;

/** Spelled pitch: letter step, octave and accidental. */
public final class SpelledNote {
    /**
     * step indexes Notes.values(), so it must lie within that enum's range.
     */
    public int  step;
    public int  octave;
    public int  accidental;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(Notes.values()[step].toString());
        // Accidental counts semitones from the letter: 1 #, 2 x, -1 ♭, -2 ♭♭; other values print
        // the bare letter.
        switch (accidental) {
            case 0:  break;
            case 1:  sb.append("#");    break;
            case 2:  sb.append("x");    break;
            case -1: sb.append("\u266d"); break;
            case -2: sb.append("\u266d\u266d"); break;
        }
        return sb.toString();
    }
}
