/*
 * Spells scales from a root note, giving each note a letter, octave and accidental. buildScale
 * picks a stored interval pattern and passes it to spellSteps, which derives each note from the
 * one before it. The letter moves by a degree, and the accidental takes up any gap between the
 * requested semitones and the natural semitones between letters.
 */
package ru.minonix.pearlib.view.music;

public final class ScaleBuilder {
    private static int[] semitoneToLetterSteps = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
    /**
     * Maps a semitone interval to how many letters to advance. It covers intervals 0 to 13; for
     * example, 3 semitones moves two letters, as from C to E flat.
     */
    private static int[] semitoneToDegree = new int[] {0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7 };
    public static final int[] majorScaleSemitones = new int[]{0, 2, 4, 5, 7, 9, 11};

    private static int[][] chordIntervals;
    private static int[][] scalePatterns;

    static {
        chordIntervals = new int[][]{
                new int[]{4, 3},
                new int[]{3, 4},
                new int[]{4, 3},
                new int[]{4, 3, 3},
                new int[]{3, 3, 3, 3},
                new int[]{4, 3, 5, 4},
                new int[]{3, 4, 5, 3},
        };

        scalePatterns = new int[][]{
                new int[]{2, 2, 1, 2, 2, 2, 1}, // major
                new int[]{2, 1, 2, 2, 1, 2, 2}, // natural minor
        };
    }

    /**
     * Index 0 selects major, and 1 or 5 selects natural minor. A 7-step pattern yields 8 notes,
     * ending on the root one octave up.
     */
    public static SpelledNote[] buildScale(int index, SpelledNote root) {
        if (index == 5) index = 1;
        return spellSteps(root, scalePatterns[index]);
    }

    // Spells each note from the previous one, moving up by the given number of semitones.
    public static SpelledNote[] spellSteps(SpelledNote root, int[] steps) {
        SpelledNote[] ret = new SpelledNote[steps.length + 1];
        ret[0] = root;
        for (int i = 0; i < steps.length; i++) {
            SpelledNote note = new SpelledNote();
            note.octave = ret[i].octave;
            note.step = ret[i].step;
            note.accidental = ret[i].accidental;
            // Counting the previous accidental keeps it in the result: from F# (base 6) up 2
            // semitones reaches G (7), so accidental is 2-1=1, giving G#.
            int base = majorScaleSemitones[note.step] + note.accidental;
            int diff = semitoneToDegree[steps[i]];

            // Wrapping past B: from B (step 6, base 11) up 1 semitone, diff 1 gives octave +1 and
            // step 0 (C). Then nextPure is 12 and semitoneDiff is 1, so the accidental is 1-1=0, a
            // plain C.
            int newOctave_ = (note.step + diff) / majorScaleSemitones.length;
            int newStep_ = (diff + note.step) % majorScaleSemitones.length;
            note.octave += newOctave_;
            note.step = newStep_;
            int pureStep = majorScaleSemitones[newStep_];
            int octaveShift = newOctave_ * 12;
            int nextPure = pureStep + octaveShift;
            int semitoneDiff = nextPure - base;
            note.accidental = semitoneToLetterSteps[steps[i]] - semitoneDiff;
            ret[i + 1] = note;
        }

        return ret;
    }
}
