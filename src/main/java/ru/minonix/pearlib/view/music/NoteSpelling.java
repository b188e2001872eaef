/*
 * Turns MIDI-style pitches into names. getNoteName gives a fixed sharp or flat name per pitch
 * class. spellSemitones names each later pitch by counting letter steps from the first pitch's
 * natural letter and adding the accidentals needed to reach the actual pitch. spellNotes reads
 * pitches from Notes and writes the names back as labels.
 */
package ru.minonix.pearlib.view.music;

import ru.minonix.pearlib.view.Note;

/** Pitch spelling (sharp/flat names and MIDI -> letter/octave). */
public final class NoteSpelling {

    /**
     * Semitone offsets of C through B; the index is the letter step.
     */
    private static final int[] MAJOR_SCALE_SEMITONES = {0, 2, 4, 5, 7, 9, 11};

    /**
     * Letter per semitone; only indices listed in MAJOR_SCALE_SEMITONES are read.
     */
    private static final String[] LETTER_NAMES = {
        "C", "C", "D", "D", "E", "F", "F", "G", "G", "A", "A", "B"
    };

    /**
     * Letter steps for 0..11 semitones, e.g. 7 semitones is 4 steps.
     */
    private static final int[] LETTER_STEP_OF_SEMITONE = {
        0, 1, 1, 2, 2, 3, 4, 4, 5, 5, 6, 6
    };

    private static final String[] SHARP_NAMES = {
        "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"
    };

    private static final String[] FLAT_NAMES = {
        "C", "D\u266d", "D", "E\u266d", "E", "F", "G\u266d", "G", "A\u266d", "A", "B\u266d", "B"
    };

    /**
     * Names a pitch with sharps ({@code #}), or with flats ({@code ♭}) when {@code useFlats} is set.
     */
    public static String getNoteName(int pitchClass, boolean useFlats) {
        if (useFlats) {
            // % 12 reduces any non-negative pitch, e.g. 61 gives C# or D♭.
            return FLAT_NAMES[pitchClass % 12];
        }
        return SHARP_NAMES[pitchClass % 12];
    }

    /**
     * Labels the notes with spellings relative to the first note, using sharps.
     */
    public static void spellNotes(Note[] notes) {
        spellNotes(notes, false);
    }

    /** Labels the notes with spellings relative to the first note; {@code useFlats} names the first note with flats. */
    public static void spellNotes(Note[] notes, boolean useFlats) {
        // An empty array throws in spellSemitones, which reads pitches[0].
        int[] pitches = new int[notes.length];
        int k = 0;
        for (Note n : notes) {
            pitches[k++] = n.getPitch();
        }
        String[] names = spellSemitones(useFlats, pitches);

        int i = 0;
        for (Note note : notes) {
            note.setLabel(names[i++]);
        }
    }

    private static String[] spellSemitones(boolean useFlats, int... pitches) {
        String[] spelled = new String[pitches.length];
        spelled[0] = getNoteName(pitches[0], useFlats);

        int firstPitch = pitches[0];
        int firstNotePos = pitches[0] % 12;

        // letterPitch becomes the natural letter chosen for the first note: the one at or below it
        // with sharps, above it with flats. For example, 61 gives 60 with sharps and 62 with
        // flats.
        int letterI = 0;
        int letterPitch = 0;
        if (!useFlats) {
            boolean found = false;
            for (letterI = 0; letterI < MAJOR_SCALE_SEMITONES.length - 1; letterI++) {
                if (firstNotePos >= MAJOR_SCALE_SEMITONES[letterI]
                    && firstNotePos < MAJOR_SCALE_SEMITONES[letterI + 1]) {
                    letterPitch = firstPitch - firstNotePos + MAJOR_SCALE_SEMITONES[letterI];
                    found = true;
                    break;
                }
            }
            // Only pitch class 11 misses every range, and it is itself a letter, so letterPitch
            // equals the pitch.
            if (!found) {
                letterPitch =
                    MAJOR_SCALE_SEMITONES[MAJOR_SCALE_SEMITONES.length - 1] - firstNotePos + firstPitch;
            }
        } else {
            boolean found = false;
            for (letterI = 0; letterI < MAJOR_SCALE_SEMITONES.length - 1; letterI++) {
                if (firstNotePos > MAJOR_SCALE_SEMITONES[letterI]
                    && firstNotePos <= MAJOR_SCALE_SEMITONES[letterI + 1]) {
                    letterPitch = firstPitch - firstNotePos + MAJOR_SCALE_SEMITONES[letterI + 1];
                    found = true;
                    break;
                }
            }
            // Only pitch class 0 misses every range here, and it is itself a letter.
            if (!found) {
                letterPitch = MAJOR_SCALE_SEMITONES[0] - firstNotePos + firstPitch;
            }
        }

        // From here the chosen letter is the reference; firstNotePos now holds its offset in the
        // octave.
        firstNotePos = letterPitch % 12;
        int firstOctave = letterPitch / 12;

        for (int i = 1; i < pitches.length; ++i) {
            // Converts the interval to letter steps, e.g. 16 semitones is 7 +
            // LETTER_STEP_OF_SEMITONE[4] = 9 steps.
            int letterDiff = pitches[i] - pitches[0];
            int absDiff = letterDiff < 0 ? -letterDiff : letterDiff;
            int diff = LETTER_STEP_OF_SEMITONE[absDiff % 12]
                + (absDiff / 12) * MAJOR_SCALE_SEMITONES.length;

            // For non-negative pitches this always finds a match, because letterPitch lands on a
            // natural letter.
            int pos = 0;
            while (pos < MAJOR_SCALE_SEMITONES.length
                && MAJOR_SCALE_SEMITONES[pos] != firstNotePos) {
                ++pos;
            }

            String noteName;
            int octaveDiff;
            if (letterDiff < 0) {
                int octaveShift = 0;
                // Walks down diff letters, counting each wrap below C as one octave lower.
                for (int j = 0; j < diff; ++j) {
                    --pos;
                    if (pos < 0) {
                        octaveShift++;
                        pos = MAJOR_SCALE_SEMITONES.length - 1;
                    }
                }
                noteName = LETTER_NAMES[MAJOR_SCALE_SEMITONES[pos]];
                octaveDiff = (firstOctave - octaveShift) * 12 + MAJOR_SCALE_SEMITONES[pos]
                    - (letterDiff + pitches[0]);
                if (octaveDiff > 0) {
                    noteName += octaveDiff == 1 ? "\u266d" : "\u266d\u266d";
                } else if (octaveDiff < 0) {
                    noteName += octaveDiff == -1 ? "#" : "x";
                }
            } else {
                int octaveShift = 0;
                for (int j = 0; j < diff; ++j) {
                    ++pos;
                    if (pos >= MAJOR_SCALE_SEMITONES.length) {
                        octaveShift++;
                        pos = 0;
                    }
                }
                noteName = LETTER_NAMES[MAJOR_SCALE_SEMITONES[pos]];
                // octaveDiff is the natural letter's pitch minus pitches[i]: 1 adds ♭, 2 or more
                // ♭♭, -1 #, -2 or less x. For example, first 60 and then 63 gives 3 semitones, so
                // 2 steps to E (64), so 64−63=1, so E♭.
                octaveDiff = (octaveShift + firstOctave) * 12 + MAJOR_SCALE_SEMITONES[pos]
                    - (letterDiff + pitches[0]);
                if (octaveDiff > 0) {
                    noteName += octaveDiff == 1 ? "\u266d" : "\u266d\u266d";
                } else if (octaveDiff < 0) {
                    noteName += octaveDiff == -1 ? "#" : "x";
                }
            }
            spelled[i] = noteName;
        }
        return spelled;
    }

    /**
     * Names the first pitch with sharps.
     */
    public static String[] spell(int... pitches) {
        return spellSemitones(false, pitches);
    }
}
