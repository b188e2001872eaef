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
    int note;

    /**
     * Vertical position.
     */
    int cents;

    public NotePair(final IntervalSingingExercise exercise, final int i, final int j) {
        this.exercise = exercise;
        this.note = i;
        this.cents = j;
    }

    @Override
    public boolean equals(final Object obj) {
        // Pairs are equal only when their exercises are equal and both coordinates match. hashCode
        // mixes the same three values, which keeps the HashSet in findBestPair consistent.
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
            else if (note != other.note) {
                result = false;
            }
            else if (cents != other.cents) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;

        int result = 1;
        result = prime * result + exercise.hashCode();
        result = prime * result + note;
        result = prime * result + cents;

        return result;
    }

    @Override
    public String toString() {
        // Prints as {note, cents}, e.g. {3, 5}.
        return String.format("{%d, %d}", note, cents);
    }
}
