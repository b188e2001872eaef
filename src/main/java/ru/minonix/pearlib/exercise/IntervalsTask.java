/*
 * Holds the interval codes, a single-root flag, an order and an instance count for an interval
 * task, and turns them into one '&'-separated string and back. serialize writes the intervals
 * first and the three scalar fields last, and deserialize reads those three by position from the
 * end.
 */
package ru.minonix.pearlib.exercise;

import ru.minonix.pearlib.exceptions.ExerciseParseException;

public class IntervalsTask extends Task {
    /**
     * Serial
     */
    private static final long serialVersionUID = -5658596816282680699L;
    private static final char SEPARATOR = '&';
    /**
     * Intervals participating in exercise
     */
    public int[] intervals;
    /**
     * Whether it's necessary to use same note for all intervals
     */
    public boolean singleRoot;
    public IntervalsTask() {};

    public IntervalsTask(int instancesCount, int order, boolean singleRoot, int ... intervals)
    {
        // Passes -1 as both the id and the description string id.
        this(-1,-1,instancesCount,order,singleRoot,intervals);
    }

    public IntervalsTask(long id, int descriptionStringId, int instancesCount, int order, boolean singleRoot,
                         int ... intervals)
    {
        super(id, descriptionStringId, instancesCount,order);
        this.intervals = intervals;
        this.singleRoot = singleRoot;
        this.order = order;
    }

    @Override
    public void serialize(StringBuilder stringBuilder) {
        // Each interval is followed by a separator, so intervals {3,4,7}, singleRoot true, order 1
        // and 10 instances give 3&4&7&true&1&10.
        for (int i=0;i<intervals.length;i++) {
            stringBuilder.append(intervals[i]);
            stringBuilder.append(SEPARATOR);
        }
        stringBuilder.append(singleRoot);
        stringBuilder.append(SEPARATOR);
        stringBuilder.append(order);
        stringBuilder.append(SEPARATOR);
        stringBuilder.append(instancesCount);
    }

    @Override
    public void deserialize(String serialized) throws ExerciseParseException {
        String[] separated = serialized.split(String.valueOf(SEPARATOR));
        int length = separated.length;
        // Every field except the last three is an interval, so the string needs at least three
        // fields; the example above splits into six and gives three intervals.
        intervals = new int[length-3];
        for (int i = 0; i<length-3;i++) {
            try{
                intervals[i] = Integer.valueOf(separated[i]);
            } catch (NumberFormatException e) {
                throw new ExerciseParseException("failed parsing exercise",e);
            }
        }
        // Boolean.parseBoolean yields false for any text other than true, ignoring case.
        singleRoot = Boolean.parseBoolean(separated[separated.length-3]);
        order = Integer.valueOf(separated[separated.length-2]);
        instancesCount = Integer.valueOf(separated[separated.length-1]);
    }

}
