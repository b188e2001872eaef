/*
 * Maps the seven natural notes to semitone offsets from C; E is 4 and F is 5, so they lie one
 * semitone apart.
 */
package ru.calnevia.whiskey.util;

/**
 * The natural notes of an octave; the code is the semitone offset from C, and the order C..B is
 * used as an index.
 */
public enum Notes {

    C(0),

    D(2),

    E(4),

    F(5),

    G(7),

    A(9),

    B(11);

    private int code;

    private Notes(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
