/*
 * Builds scales and chords as arrays of spelled notes, each with a letter index, alteration and
 * octave, from a root and a row of interval codes. getNoteDefs derives each note from the previous
 * one, choosing the letter by the interval's STEPS and the alteration by the semitone gap left
 * over. getScale and getChord choose the row; the enum overloads first build the root NoteDef.
 */
package ru.minonix.pearlib.view.util;

import ru.calnevia.whiskey.util.Alteration;
import ru.calnevia.whiskey.util.Notes;
import ru.calnevia.whiskey.util.Octave;

public class ChordNamingUtilitiesNew {
    /**
     * Indexed by the interval constants below, this gives the semitone size of each interval, with
     * both the augmented fourth and diminished fifth at 6.
     */
    public static final int[] SEMITONES = new int[] {
        0, 1, 2, 3, 4, 5, 6, 6, 7, 8, 9, 10, 11, 12
    };
    /**
     * Letter steps per interval constant; the augmented fourth spans 3 and the diminished fifth 4.
     */
    public static final int[] STEPS = new int[] {
        0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7
    };
    public static final int[] STEPS_TOTAL = new int[] {
        0, 2, 4, 5, 7, 9, 11
    };
    public static final int ROOT = 0;
    public static final int MINOR_SECOND = 1;
    public static final int MAJOR_SECOND = 2;
    public static final int MINOR_THIRD = 3;
    public static final int MAJOR_THIRD = 4;
    public static final int PERFECT_FOURTH = 5;
    public static final int AUGMENTED_FOURTH = 6;
    public static final int DIMINISHED_FIFTH = 7;
    public static final int PERFECT_FIFTH = 8;
    public static final int MINOR_SIXTH = 9;
    public static final int MAJOR_SIXTH = 10;
    public static final int MINOR_SEVENTH = 11;
    public static final int MAJOR_SEVENTH = 12;
    public static final int OCTAVE = 13;
    public static final int MAJOR = 0;
    public static final int MINOR = 1;

    /**
     * Each row lists intervals stacked from the previous note, so row 0 from C gives C, E, G.
     */
    public static final int[][] PROGRESSION_CHORDS = new int[][] {
        {
            MAJOR_THIRD, MINOR_THIRD
        },
        {
            MINOR_THIRD, MAJOR_THIRD
        },
        {
            MAJOR_THIRD, MINOR_THIRD
        },
        {
            MAJOR_THIRD, MINOR_THIRD, MINOR_THIRD
        },
        {
            MINOR_THIRD, MINOR_THIRD, MINOR_THIRD, MINOR_THIRD
        },
        {
            MAJOR_THIRD, MINOR_THIRD, PERFECT_FOURTH, MAJOR_THIRD
        },
        {
            MINOR_THIRD, MAJOR_THIRD, PERFECT_FOURTH, MINOR_THIRD
        }

    };

    /**
     * Values are interval constants too: 2 is a major second and 1 a minor second, so row 0 from C
     * yields C D E F G A B C.
     */
    public static final int[][] SCALES = new int[][] {
        {
            2, 2, 1, 2, 2, 2, 1
        }, //major
        {
            2, 1, 2, 2, 1, 2, 2
        }, //natural minor
    };

    public static class NoteDef {
        public int octave;
        public int note;
        public int alteration;

        @Override
        public String toString() {
            // note indexes Notes.values(); an alteration of 0 or outside -2 to 2 adds no suffix,
            // and the octave is not printed.
            StringBuilder nn = new StringBuilder(Notes.values()[note].toString());
            switch (alteration) {
            case -2:
                nn.append(ChordNamingUtilities.DFLAT);
                break;
            case -1:
                nn.append(ChordNamingUtilities.FLAT);
                break;
                case 1:
                    nn.append(ChordNamingUtilities.SHARP);
                    break;
                case 2:
                    nn.append(ChordNamingUtilities.DSHARP);
                    break;
            default:
                break;
            }
            return nn.toString();
        }
    }

    public static NoteDef[] getScale(int type, NoteDef base) {
        // Only types 0, 1 and 5 select a row; 5 reuses row 1.
        if (type == 5)
            type = 1;
        return getNoteDefs(base, SCALES[type]);

    }

    public static NoteDef[] getScale(int type, Octave octave, Notes note, Alteration alt) {
        if (type == 5)
            type = 1;
        return getNoteDefs(octave, note, alt, SCALES[type]);
    }

    public static NoteDef[] getChord(int type, NoteDef base) {
        return getNoteDefs(base, PROGRESSION_CHORDS[type]);

    }

    public static NoteDef[] getChord(int type, Octave octave, Notes note, Alteration alt) {
        return getNoteDefs(octave, note, alt, PROGRESSION_CHORDS[type]);
    }


    public static NoteDef[] getNoteDefs(Octave octave, Notes note, Alteration alt, final int[] ar) {
        NoteDef base = new NoteDef();
        base.octave = octave.ordinal();
        base.note = note.ordinal();
        base.alteration = altToInt(alt);
        return getNoteDefs(base, ar);
    }

    public static NoteDef[] getNoteDefs(NoteDef base, final int[] ar) {
        NoteDef[] arr = new NoteDef[ar.length + 1];
        // The root is the passed object itself, and the result holds one more note than there are
        // intervals.
        arr[ROOT] = base;
        for (int i = 0; i < ar.length; i++) {
            NoteDef newNote = new NoteDef();

            newNote.octave = arr[i].octave;
            newNote.note = arr[i].note;
            newNote.alteration = arr[i].alteration;
            int sum = STEPS_TOTAL[newNote.note] + newNote.alteration;
            int steps = STEPS[ar[i]];
            int cntOctaves = (newNote.note + steps) / STEPS_TOTAL.length;
            newNote.octave += cntOctaves;
            newNote.note = (newNote.note + steps) % STEPS_TOTAL.length;
            // Example: A (note 5) plus a major third takes 2 steps and wraps to C with cntOctaves
            // 1, so diff is 12 - 9 = 3 and the alteration is 4 - 3 = 1, giving C# an octave up.
            int diff = (STEPS_TOTAL[newNote.note] + cntOctaves * 12) - sum;
            int alt = SEMITONES[ar[i]] - diff;
            newNote.alteration = alt;
            arr[i + 1] = newNote;
        }
        return arr;
    }

    private static int altToInt(Alteration alt) {
        // Null means natural, SHARP gives 1, and any other value gives -1.
        return alt == null ? 0 : (alt == Alteration.SHARP ? 1 : -1);
    }
}
