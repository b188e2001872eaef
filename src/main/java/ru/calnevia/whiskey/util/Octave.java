/*
 * Octaves in ascending order; each ordinal times 12 gives its semitone offset.
 */
package ru.calnevia.whiskey.util;

public enum Octave {

    OCTAVE_0,

    OCTAVE_1,

    OCTAVE_2,

    OCTAVE_3,

    OCTAVE_4,

    OCTAVE_5,

    OCTAVE_6,

    OCTAVE_7,

    OCTAVE_8,

    OCTAVE_9,

    OCTAVE_10;
}
