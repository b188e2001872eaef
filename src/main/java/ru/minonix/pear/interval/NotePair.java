/*
 * Holds the x and y position of a note on the instrument together with its exercise, with value
 * equality so that findBestPair can intersect positions in hash sets. Two pairs are equal when
 * their exercises are equal and x and y match.
 */
package ru.minonix.pear.interval;

/**
 * Position of the first note on the instrument.
 */
final class NotePair {
    /**
     * Exercise.
     */
    private IntervalSingingExercise exercise;

    /**
     * Horizontal position.
     */
    int x;

    /**
     * Vertical position.
     */
    int y;

    public NotePair(final IntervalSingingExercise exercise, final int x, final int y) {
        this.exercise = exercise;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = true;

        if (this == obj) {
            result = true;
        }
        else if (obj == null) {
            result = false;
        }
        else if (getClass() != obj.getClass()) {
            result = false;
        }
        else {
            NotePair other = (NotePair) obj;
            if (!exercise.equals(other.exercise)) {
                result = false;
            }
            else if (x != other.x) {
                result = false;
            }
            else if (y != other.y) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;

        int result = 1;
        // hashCode combines the same three fields that equals compares; for an exercise hash h,
        // the position {3, 5} hashes to (31 * (31 + h) + 3) * 31 + 5.
        result = prime * result + exercise.hashCode();
        result = prime * result + x;
        result = prime * result + y;

        return result;
    }

    @Override
    public String toString() {
        // Prints as {x, y}, e.g. {3, 5}.
        return String.format("{%d, %d}", x, y);
    }
}
