/*
 * Semitone offsets added to a note code: sharp raises by one, flat lowers.
 */
package ru.calnevia.whiskey.util;

public enum Alteration {

    SHARP(1),

    FLAT(-1);

    private int value;

    private Alteration(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
