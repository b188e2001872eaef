/*
 * Spells note names for integer pitch codes, where code % 12 is the pitch class with 0 as C.
 * buildChordName names the first code by pitch class and picks a natural letter for it with
 * getBaseNote. It then names each later code by counting letter steps of its interval from that
 * letter and adding sharps or flats for the remaining semitone gap. applyScaleNames feeds Note
 * pitches through it and stores the names as labels.
 */
package ru.minonix.pearlib.view.util;

import ru.minonix.pearlib.view.Note;

public class ChordNamingUtilities {

    /**
     * Suffixes added to a natural letter: the single form for a one-semitone gap, the double form
     * for any larger gap.
     */
    public static final String FLAT = "♭";
    public static final String DFLAT = "♭♭";
    public static final String SHARP = "#";
    public static final String DSHARP = "x";

    /**
     * Semitone offset of each natural letter C to B.
     */
    private static final int[] STEPS = new int[] {
        0, 2, 4, 5, 7, 9, 11
    };
    /**
     * Only looked up with STEPS values, so it always yields a natural letter.
     */
    private static final String[] STEPS_INVERTED = new String[] {
        "C", "C", "D", "D", "E", "F", "F", "G", "G", "A", "A", "B"
    };
    /**
     * Letter steps spanned by 0 to 11 semitones, e.g. 4 gives 2 and 7 gives 4.
     */
    private static final int[] TRANSITIONS_INFINITE = new int[] {
        0, 1, 1,
        2, 2, 3,
        4, 4, 5,
        5, 6, 6
    };
    private static final String[] NOTES_IN_OCTAVE = new String[] {
        "C", "C#", "D", "D#", "E", "F",
        "F#", "G", "G#", "A", "A#", "B"
    };
    private static final String[] NOTES_IN_OCTAVE_FLATS = new String[] {
        "C", "D♭", "D", "E♭", "E", "F",
        "G♭", "G", "A♭", "A", "B♭", "B"
    };

    /**
     * Adds 7 letter steps per full octave, e.g. 14 semitones gives 1 + 7 = 8.
     */
    private static int getTransition(int index) {
        return TRANSITIONS_INFINITE[index % 12] + (index / 12) * 7;
    }


    public static String[] buildChordName(int... codes) {
        return buildChordName(false, codes);
    }

    public static void nameInScale(Note[] chord, int root, int scale) {
    }

    /**
     * Needs at least one non-negative code. Example: {61, 65, 68} gives C#, E#, G# without flats
     * and D♭, F, A♭ with flats.
     */
    public static String[] buildChordName(boolean useFlats, int... codes) {
        // the first code is taken as root; every other note is named
        // by counting scale steps of its interval from that root
        String[] res = new String[codes.length];
        res[0] = getNoteNameByCode(codes[0], useFlats);
        // The natural below a sharp name or above a flat name, so the root letter matches res[0].
        int baseNoteRootCode = getBaseNote(codes[0], useFlats);
        int baseNoteRoot = baseNoteRootCode % 12;
        int baseNoteRootOctave = baseNoteRootCode / 12;
        int baseIdx = 0;
        for (int i = 1; i < codes.length; i++) {
            String baseName;
            int semitones = codes[i] - codes[0];
            int transition = (getTransition(semitones >= 0 ? semitones : -semitones));
            for (baseIdx = 0; baseIdx < STEPS.length; baseIdx++) {
                if (STEPS[baseIdx] == baseNoteRoot) {
                    break;
                }
            }
            // Downward: walk the letter index down, counting wraps past C in counter. For {60,
            // 57}, C moves two letters to A with counter 1, so checkCode is 57 and the name is A.
            if (semitones < 0) {
                int counter = 0;
                for (int j = 0; j < transition; j++) {
                    baseIdx--;
                    if (baseIdx < 0) {
                        counter++;
                        baseIdx = STEPS.length - 1;
                    }
                }
                int hiToneFromBaseNote = STEPS[baseIdx];
                int checkCode = ((baseNoteRootOctave - counter) * 12) + hiToneFromBaseNote;
                // Reset so codes[counter] reads the root; expectedCode equals codes[i].
                counter = 0;
                int expectedCode = codes[counter] + semitones;
                // A letter above the target adds flats, a letter below adds sharps.
                if (checkCode - expectedCode > 0) {
                    baseName = STEPS_INVERTED[hiToneFromBaseNote] + ((checkCode - expectedCode == 1) ? FLAT : DFLAT);
                } else {
                    if (checkCode - expectedCode < 0) {
                        baseName = STEPS_INVERTED[hiToneFromBaseNote] + (checkCode - expectedCode == -1 ? SHARP : DSHARP);
                    } else {
                        baseName = STEPS_INVERTED[hiToneFromBaseNote];
                    }
                }
            } else {
                // Upward: from root letter C in octave 5, semitones 4 gives E and checkCode 64, so
                // a target of 65 is named E#.
                int hiToneCode = STEPS[(baseIdx + transition) % STEPS.length];
                int octaveBonus = (baseIdx + transition) / STEPS.length;
                int checkCode = ((octaveBonus + baseNoteRootOctave) * 12) + hiToneCode;
                int expectedCode = codes[0] + semitones;
                if (checkCode - expectedCode > 0) {
                    baseName = STEPS_INVERTED[hiToneCode] + ((checkCode - expectedCode == 1) ? FLAT : DFLAT);
                } else {
                    if (checkCode - expectedCode < 0) {
                        baseName = STEPS_INVERTED[hiToneCode] + (checkCode - expectedCode == -1 ? SHARP : DSHARP);
                    } else {
                        baseName = STEPS_INVERTED[hiToneCode];
                    }
                }
            }

            res[i] = baseName;
        }
        return res;
    }




    public static void applyScaleNames(Note[] scale) {
        applyScaleNames(scale, false);
    }

    /**
     * The first note is the root and the array must be non-empty; labels follow input order.
     */
    public static void applyScaleNames(Note[] scale, boolean useFlats) {
        int cnt = 0;
        int[] ar = new int[scale.length];
        for (Note dn : scale) {
            ar[cnt++] = dn.getPitch();
        }
        String[] arr = buildChordName(useFlats, ar);
        cnt = 0;
        for (Note dn : scale) {
            dn.setLabel(arr[cnt++]);
        }

    }

    /**
     * Without flats returns the nearest natural at or below the code, with flats the nearest at
     * or above. Naturals return themselves, e.g. 61 gives 60 or 62.
     */
    private static int getBaseNote(final int code, boolean useFlats) {
        int inOctaveIdx = code % 12;
        int baseTone = 0;
        int l = STEPS.length - 1;
        if (!useFlats) {
            boolean hit = false;
            for (int i = 0; i < l; i++) {
                int lowerStep = STEPS[i];
                int higherStep = STEPS[i + 1];
                if (inOctaveIdx >= lowerStep && inOctaveIdx < higherStep) {
                    baseTone = (lowerStep - inOctaveIdx) + code;
                    hit = true;
                    break;
                }
            }
            // Only pitch class 11 (B) misses the loop, so the code returns unchanged.
            if (!hit) {
                baseTone = (STEPS[STEPS.length - 1] - inOctaveIdx) + code;
            }
        } else {
            boolean hit = false;
            for (int i = 0; i < l; i++) {
                int lowerStep = STEPS[i];
                int higherStep = STEPS[i + 1];
                if (inOctaveIdx > lowerStep && inOctaveIdx <= higherStep) {
                    baseTone = (higherStep - inOctaveIdx) + code;
                    hit = true;
                    break;
                }
            }
            // Only pitch class 0 (C) misses the loop, so the code returns unchanged.
            if (!hit) {
                baseTone = (STEPS[0] - inOctaveIdx) + code;
            }

        }
        return baseTone;
    }

    public static String getNoteNameByCode(int code, boolean useFlats) {
        return useFlats ? NOTES_IN_OCTAVE_FLATS[code % 12] : NOTES_IN_OCTAVE[code % 12];
    }

}
