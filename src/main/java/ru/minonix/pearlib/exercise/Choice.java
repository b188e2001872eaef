/*
 * Holds one answer option of an Exercise session: a label, its values, and index and position
 * numbers.
 */
package ru.minonix.pearlib.exercise;

final class Choice {

    String label;
    int[] values;

    int index;
    int position;

    private Exercise session;

    Choice(Exercise session) {
        this.session = session;
    }

    /**
     * Equality and the hash use only session, index and position, so two options that differ only
     * in label or values are equal. session must be non-null, or both methods throw
     * NullPointerException.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        Choice c = (Choice) o;
        if (!session.equals(c.session)) {
            return false;
        }
        if (index != c.index) {
            return false;
        }
        if (position != c.position) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;

        int result = 1;
        result = prime * result + session.hashCode();
        result = prime * result + index;
        result = prime * result + position;

        return result;
    }
}
