/*
 * Holds constant interval tables measured in semitones, plus int constants that index into them:
 * the mode constants from MAJOR to WHOLE_TONE_SCALE select rows of SCALES, and SECONDS to
 * FOUTHEENTHS select rows of INTERVALS_C.
 */
package ru.minonix.pearlib.view.util;

public class ScalesHelper {

    public static final int SECONDS = 0;
    public static final int THIRDS = 1;
    public static final int FOURTH_FIFTH = 2;
    public static final int SIXTHS = 3;
    public static final int SEVENTHS = 4;
    public static final int NINTHS = 5;
    public static final int TENTHS = 6;
    public static final int ELEVENTH_TWELFTH = 7;
    public static final int THIRTEENTHS = 8;
    public static final int FOUTHEENTHS = 9; 
    
    public static final int MAJOR=0;
    public static final int DORIAN=1;
    public static final int PHRYGIAN=2;
    public static final int LYDIAN=3;
    public static final int MIXOLYIDAN=4;
    public static final int MINOR=5;
    public static final int LOCRIAN=6;
    public static final int HARMONIC_MINOR = 7;
    public static final int MELODIC_MINOR=8;
    public static final int MAJOR_PENTATONIC=9;
    /**
     * BLUES_SCALE and MINOR_PENTATONIC are declared out of numeric order, so their values, not
     * their line order, must match SCALES rows 11 and 10.
     */
    public static final int BLUES_SCALE=11;
	public static final int MINOR_PENTATONIC = 10;
	public static final int WHOLE_TONE_SCALE = 12;

    /**
     * Each row lists the steps between successive degrees and sums to 12, one octave; for example,
     * MAJOR {2,2,1,2,2,2,1} from C gives C D E F G A B C. The pentatonic rows have five steps and
     * the blues row has six.
     */
    public static final int[][] SCALES = {{2, 2, 1, 2, 2, 2, 1}, {2, 1, 2, 2, 2, 1, 2}, {1, 2, 2, 2, 1, 2, 2},
    										{2, 2, 2, 1, 2, 2, 1}, {2, 2, 1, 2, 2, 1, 2}, {2, 1, 2, 2, 1, 2, 2},
    										{1, 2, 2, 1, 2, 2, 2}, {2, 1, 2, 2, 1, 3, 1}, {2, 1, 2, 2, 2, 2, 1},
    										{2, 2, 3, 2, 3}, {3, 2, 2, 3, 2}, {3, 2, 1, 1, 3, 2}, {2, 2, 2, 2, 2, 2}};
    /**
     * Each row stacks intervals above a root, so {4,3} gives the root plus 4 and 7 semitones, a
     * major triad, and {4,3,4} adds a major seventh at 11.
     */
    public static final int[][] CHORDS = {{4, 3}, {3, 4}, {4, 4}, {3, 3}, {2, 5}, {5, 2}, {4, 3, 4}, {4, 3, 3}, {3, 4, 3}, {3, 3, 4}};
    public static final int[][] CHORDS_PROGR = {{4, 3}, {3, 4}, {4, 3}, {4, 3, 3}, {3, 3, 3, 3}, {4, 3, 5, 4}, {3, 4, 5, 3}};  
    
    /**
     * Each pair holds the two semitone sizes for the group at that index, for example THIRDS {3,4}
     * for minor and major thirds; sizes above 12 are compound intervals.
     */
    public static final int[][] INTERVALS_C = {{1, 2}, {3, 4}, {5, 7}, {8, 9}, {10, 11}, {13, 14}, {15, 16}, {17, 19},  {20, 21}, {22, 23}};
    
}
