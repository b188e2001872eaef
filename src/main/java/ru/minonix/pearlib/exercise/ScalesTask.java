/*
 * Holds the scale codes, order and instance count for a scale task and turns them into one
 * '&'-separated string and back, with the scale codes first and the order and instance count as
 * the last two fields.
 */
package ru.minonix.pearlib.exercise;

import ru.minonix.pearlib.exceptions.ExerciseParseException;

public class ScalesTask extends Task {
    /**
     * Serial
     */
    private static final long serialVersionUID = -5658596816282680699L;

    private static final char SEPARATOR = '&';
    int[] mScales;

    public ScalesTask() {} ;

    public ScalesTask(int instancesCount, int order, boolean dummy, int ... scales) {
        // Passes -1 as both the id and the description string id.
        this(-1,-1,instancesCount, order, dummy, scales);
    }

    public ScalesTask(long id, int descriptionStringId, int instancesCount, int order, boolean dummy,
                      int ... scales)
    {
        super(id, descriptionStringId, instancesCount, order);
        mScales = scales;
    }

    @Override
    public void serialize(StringBuilder stringBuilder) {
        // For scales {0,3}, order 2 and 5 instances the output is 0&3&2&5.
        for (int i=0;i<mScales.length;i++) {
            stringBuilder.append(mScales[i]);
            stringBuilder.append(SEPARATOR);
        }
        stringBuilder.append(order);
        stringBuilder.append(SEPARATOR);
        stringBuilder.append(instancesCount);
    }

    @Override
    public void deserialize(String serialized) throws ExerciseParseException {
        String[] separated = serialized.split(String.valueOf(SEPARATOR));
        int length = separated.length;
        // All fields but the last two are scale codes, so the string needs at least two fields;
        // 0&3&2&5 gives scales {0,3}.
        mScales = new int[length-2];
        for (int i = 0; i<length-2;i++) {
            try{
                mScales[i] = Integer.valueOf(separated[i]);
            } catch (NumberFormatException e) {
                throw new ExerciseParseException("failed parsing exercise",e);
            }
        }
        order = Integer.valueOf(separated[separated.length-2]);
        instancesCount = Integer.valueOf(separated[separated.length-1]);
    }
}
