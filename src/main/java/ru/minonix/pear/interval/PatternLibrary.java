/*
 * Builds fixed, ordered sets of ear-training exercises from the pearlib exercise types, one set
 * per public static method. Each method creates a new ArrayList and adds exercises built from
 * literal arguments. It then numbers every element through setIndex with its position in that list
 * before returning it. The class declares no fields, so the methods share no state, can be called
 * in any order, and return newly built objects on every call.
 */
package ru.minonix.pear.interval;

import java.util.ArrayList;
import java.util.List;

import ru.minonix.pearlib.exercise.ChordExercise;
import ru.minonix.pearlib.exercise.SequenceExercise;
import ru.minonix.pearlib.exercise.IntervalExercise2;
import ru.minonix.pearlib.exercise.Question;
import ru.minonix.pearlib.exercise.ScaleExercise;

/**
 * Holds only static factory methods, one per exercise family, each returning a raw List whose
 * element order defines the exercises' indices.
 */
public final class PatternLibrary {

    /**
     * Returns 60 interval exercises in ten groups of six that share the first argument and the int
     * array. Within a group, the second argument runs 0, 1, 2 with the boolean true, then 0, 1, 2
     * with it false.
     */
    public static List intervalIdentificationPatterns() {
        List list = new ArrayList();
        // Every entry in this file passes (byte) 0 as its last argument.
        list.add(new IntervalExercise2(10, 0, true, new int[]{0, 2, 4}, (byte) 0));
        list.add(new IntervalExercise2(10, 1, true, new int[]{0, 2, 4}, (byte) 0));
        list.add(new IntervalExercise2(10, 2, true, new int[]{0, 2, 4}, (byte) 0));
        list.add(new IntervalExercise2(10, 0, false, new int[]{0, 2, 4}, (byte) 0));
        list.add(new IntervalExercise2(10, 1, false, new int[]{0, 2, 4}, (byte) 0));
        list.add(new IntervalExercise2(10, 2, false, new int[]{0, 2, 4}, (byte) 0));
        list.add(new IntervalExercise2(12, 0, true, new int[]{0, 2, 4, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(12, 1, true, new int[]{0, 2, 4, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(12, 2, true, new int[]{0, 2, 4, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(12, 0, false, new int[]{0, 2, 4, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(12, 1, false, new int[]{0, 2, 4, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(12, 2, false, new int[]{0, 2, 4, 5, 7}, (byte) 0));
        // This group repeats the first group's first argument of 10 with the array {0, 1, 3}. As
        // the third group, it starts at list position 12, so its first entry gets index 12.
        list.add(new IntervalExercise2(10, 0, true, new int[]{0, 1, 3}, (byte) 0));
        list.add(new IntervalExercise2(10, 1, true, new int[]{0, 1, 3}, (byte) 0));
        list.add(new IntervalExercise2(10, 2, true, new int[]{0, 1, 3}, (byte) 0));
        list.add(new IntervalExercise2(10, 0, false, new int[]{0, 1, 3}, (byte) 0));
        list.add(new IntervalExercise2(10, 1, false, new int[]{0, 1, 3}, (byte) 0));
        list.add(new IntervalExercise2(10, 2, false, new int[]{0, 1, 3}, (byte) 0));
        list.add(new IntervalExercise2(12, 0, true, new int[]{0, 1, 3, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(12, 1, true, new int[]{0, 1, 3, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(12, 2, true, new int[]{0, 1, 3, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(12, 0, false, new int[]{0, 1, 3, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(12, 1, false, new int[]{0, 1, 3, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(12, 2, false, new int[]{0, 1, 3, 5, 7}, (byte) 0));
        // This array is the union of the {0, 2, 4} and {0, 1, 3, 5, 7} arrays used above, with a
        // larger first argument of 20.
        list.add(new IntervalExercise2(20, 0, true, new int[]{0, 1, 2, 3, 4, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(20, 1, true, new int[]{0, 1, 2, 3, 4, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(20, 2, true, new int[]{0, 1, 2, 3, 4, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(20, 0, false, new int[]{0, 1, 2, 3, 4, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(20, 1, false, new int[]{0, 1, 2, 3, 4, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(20, 2, false, new int[]{0, 1, 2, 3, 4, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(10, 0, true, new int[]{9, 11, 12}, (byte) 0));
        list.add(new IntervalExercise2(10, 1, true, new int[]{9, 11, 12}, (byte) 0));
        list.add(new IntervalExercise2(10, 2, true, new int[]{9, 11, 12}, (byte) 0));
        list.add(new IntervalExercise2(10, 0, false, new int[]{9, 11, 12}, (byte) 0));
        list.add(new IntervalExercise2(10, 1, false, new int[]{9, 11, 12}, (byte) 0));
        list.add(new IntervalExercise2(10, 2, false, new int[]{9, 11, 12}, (byte) 0));
        // The int arrays get longer down the list, and the last group, at positions 54 to 59, uses
        // the widest array in this method.
        list.add(new IntervalExercise2(15, 0, true, new int[]{0, 2, 4, 5, 7, 9, 11, 12}, (byte) 0));
        list.add(new IntervalExercise2(15, 1, true, new int[]{0, 2, 4, 5, 7, 9, 11, 12}, (byte) 0));
        list.add(new IntervalExercise2(15, 2, true, new int[]{0, 2, 4, 5, 7, 9, 11, 12}, (byte) 0));
        list.add(new IntervalExercise2(15, 0, false, new int[]{0, 2, 4, 5, 7, 9, 11, 12}, (byte) 0));
        list.add(new IntervalExercise2(15, 1, false, new int[]{0, 2, 4, 5, 7, 9, 11, 12}, (byte) 0));
        list.add(new IntervalExercise2(15, 2, false, new int[]{0, 2, 4, 5, 7, 9, 11, 12}, (byte) 0));
        list.add(new IntervalExercise2(15, 0, true, new int[]{8, 10, 12}, (byte) 0));
        list.add(new IntervalExercise2(15, 1, true, new int[]{8, 10, 12}, (byte) 0));
        list.add(new IntervalExercise2(15, 2, true, new int[]{8, 10, 12}, (byte) 0));
        list.add(new IntervalExercise2(15, 0, false, new int[]{8, 10, 12}, (byte) 0));
        list.add(new IntervalExercise2(15, 1, false, new int[]{8, 10, 12}, (byte) 0));
        list.add(new IntervalExercise2(15, 2, false, new int[]{8, 10, 12}, (byte) 0));
        list.add(new IntervalExercise2(20, 0, true, new int[]{0, 1, 3, 5, 7, 8, 10, 12}, (byte) 0));
        list.add(new IntervalExercise2(20, 1, true, new int[]{0, 1, 3, 5, 7, 8, 10, 12}, (byte) 0));
        list.add(new IntervalExercise2(20, 2, true, new int[]{0, 1, 3, 5, 7, 8, 10, 12}, (byte) 0));
        list.add(new IntervalExercise2(20, 0, false, new int[]{0, 1, 3, 5, 7, 8, 10, 12}, (byte) 0));
        list.add(new IntervalExercise2(20, 1, false, new int[]{0, 1, 3, 5, 7, 8, 10, 12}, (byte) 0));
        list.add(new IntervalExercise2(20, 2, false, new int[]{0, 1, 3, 5, 7, 8, 10, 12}, (byte) 0));
        list.add(
                new IntervalExercise2(20, 0, true, new int[]{0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12}, (byte) 0));
        list.add(
                new IntervalExercise2(20, 1, true, new int[]{0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12}, (byte) 0));
        list.add(
                new IntervalExercise2(20, 2, true, new int[]{0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12}, (byte) 0));
        list.add(
                new IntervalExercise2(20, 0, false, new int[]{0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12}, (byte) 0));
        list.add(
                new IntervalExercise2(20, 1, false, new int[]{0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12}, (byte) 0));
        list.add(
                new IntervalExercise2(20, 2, false, new int[]{0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12}, (byte) 0));
        // Indices are assigned only after every add. An entry inserted anywhere above therefore
        // renumbers all later entries automatically, and each entry's index always equals its list
        // position. The cast expects every element to be a Question; an element that is not would
        // throw ClassCastException here.
        for (int i = 0; i < list.size(); i++) {
            ((Question) list.get(i)).setIndex(i);
        }
        return list;
    }

    /**
     * Returns 14 interval exercises in true/false pairs with the same arguments, so each even
     * index holds true and the next odd index holds false. The second argument is 0 throughout.
     */
    public static List intervalSingingPatterns() {
        List list = new ArrayList();
        list.add(new IntervalExercise2(10, 0, true, new int[]{2, 4}, (byte) 0));
        list.add(new IntervalExercise2(10, 0, false, new int[]{2, 4}, (byte) 0));
        list.add(new IntervalExercise2(10, 0, true, new int[]{1, 2}, (byte) 0));
        list.add(new IntervalExercise2(10, 0, false, new int[]{1, 2}, (byte) 0));
        list.add(new IntervalExercise2(10, 0, true, new int[]{5, 7}, (byte) 0));
        list.add(new IntervalExercise2(10, 0, false, new int[]{5, 7}, (byte) 0));
        // This is the only pair with a one-element array, {6}.
        list.add(new IntervalExercise2(10, 0, true, new int[]{6}, (byte) 0));
        list.add(new IntervalExercise2(10, 0, false, new int[]{6}, (byte) 0));
        list.add(new IntervalExercise2(12, 0, true, new int[]{2, 4, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(12, 0, false, new int[]{2, 4, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(12, 0, true, new int[]{1, 3, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(12, 0, false, new int[]{1, 3, 5, 7}, (byte) 0));
        // The last pair, at indices 12 and 13, uses the largest first argument in this method, 15,
        // with a six-element array.
        list.add(new IntervalExercise2(15, 0, true, new int[]{1, 2, 3, 4, 5, 7}, (byte) 0));
        list.add(new IntervalExercise2(15, 0, false, new int[]{1, 2, 3, 4, 5, 7}, (byte) 0));
        for (int i = 0; i < list.size(); i++) {
            ((Question) list.get(i)).setIndex(i);
        }
        return list;
    }

    /**
     * Returns eight scale exercises, indexed 0 to 7. The first four share a first argument of 10
     * and have small arrays.
     */
    public static List scaleIdentificationPatterns() {
        List list = new ArrayList();
        list.add(new ScaleExercise(10, 0, new int[]{0, 5}, (byte) 0));
        list.add(new ScaleExercise(10, 0, new int[]{0, 3, 4}, (byte) 0));
        list.add(new ScaleExercise(10, 0, new int[]{1, 5, 7, 8}, (byte) 0));
        list.add(new ScaleExercise(10, 0, new int[]{2, 6}, (byte) 0));

        // This array covers 0 through 8, which includes every value used in the four arrays above.
        list.add(new ScaleExercise(20, 0, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8}, (byte) 0));

        list.add(new ScaleExercise(20, 0, new int[]{9, 10}, (byte) 0));

        // This entry and the next one differ only in the second argument, 0 versus 1, and both
        // cover 0 through 10.
        list.add(new ScaleExercise(20, 0, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, (byte) 0));
        list.add(new ScaleExercise(20, 1, new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, (byte) 0));
        for (int i = 0; i < list.size(); i++) {
            ((Question) list.get(i)).setIndex(i);
        }
        return list;
    }

    /**
     * Returns 15 chord exercises, indexed 0 to 14. Single-value arrays come first, then pairs with
     * a first argument of 12, then their unions with a first argument of 15.
     */
    public static List chordIdentificationPatterns() {
        List list = new ArrayList();
        // The arrays {0} and {1} here reappear together as the pair {0, 1} two lines down.
        list.add(new ChordExercise(8, 0, new int[]{0}, (byte) 0));
        list.add(new ChordExercise(8, 0, new int[]{1}, (byte) 0));
        list.add(new ChordExercise(12, 0, new int[]{0, 1}, (byte) 0));

        list.add(new ChordExercise(8, 0, new int[]{2}, (byte) 0));
        list.add(new ChordExercise(8, 0, new int[]{3}, (byte) 0));
        list.add(new ChordExercise(12, 0, new int[]{2, 3}, (byte) 0));
        list.add(new ChordExercise(12, 0, new int[]{4, 5}, (byte) 0));
        // The arrays {0, 1}, {2, 3} and {4, 5} are joined here and repeated with second arguments
        // 0, 1 and 2, at indices 7, 8 and 9.
        list.add(new ChordExercise(15, 0, new int[]{0, 1, 2, 3, 4, 5}, (byte) 0));
        list.add(new ChordExercise(15, 1, new int[]{0, 1, 2, 3, 4, 5}, (byte) 0));
        list.add(new ChordExercise(15, 2, new int[]{0, 1, 2, 3, 4, 5}, (byte) 0));
        // A second series follows the same layout: the pairs {6, 7} and {8, 9}, then their union
        // with second arguments 0 to 2, at indices 12 to 14.
        list.add(new ChordExercise(12, 0, new int[]{6, 7}, (byte) 0));
        list.add(new ChordExercise(12, 0, new int[]{8, 9}, (byte) 0));
        list.add(new ChordExercise(15, 0, new int[]{6, 7, 8, 9}, (byte) 0));
        list.add(new ChordExercise(15, 1, new int[]{6, 7, 8, 9}, (byte) 0));
        list.add(new ChordExercise(15, 2, new int[]{6, 7, 8, 9}, (byte) 0));

        for (int i = 0; i < list.size(); i++) {
            ((Question) list.get(i)).setIndex(i);
        }

        return list;
    }

    /**
     * Returns 21 chord exercises, indexed 0 to 20, with a first argument of 15, 8 or 10.
     */
    public static List chordInversionPatterns() {
        List list = new ArrayList();
        list.add(new ChordExercise(15, 0, new int[]{0}, (byte) 0));
        list.add(new ChordExercise(15, 0, new int[]{1}, (byte) 0));
        list.add(new ChordExercise(15, 0, new int[]{3}, (byte) 0));
        // Joins the three single arrays above, {0}, {1} and {3}. It is then repeated with second
        // arguments 1 and 2.
        list.add(new ChordExercise(15, 0, new int[]{0, 1, 3}, (byte) 0));
        list.add(new ChordExercise(15, 1, new int[]{0, 1, 3}, (byte) 0));
        list.add(new ChordExercise(15, 2, new int[]{0, 1, 3}, (byte) 0));
        // From here on, the entries come in triples that repeat the same array with second
        // arguments 0, 1 and 2. This first triple takes indices 6 to 8.
        list.add(new ChordExercise(8, 0, new int[]{6}, (byte) 0));
        list.add(new ChordExercise(8, 1, new int[]{6}, (byte) 0));
        list.add(new ChordExercise(8, 2, new int[]{6}, (byte) 0));
        list.add(new ChordExercise(8, 0, new int[]{8}, (byte) 0));
        list.add(new ChordExercise(8, 1, new int[]{8}, (byte) 0));
        list.add(new ChordExercise(8, 2, new int[]{8}, (byte) 0));
        list.add(new ChordExercise(10, 0, new int[]{9}, (byte) 0));
        list.add(new ChordExercise(10, 1, new int[]{9}, (byte) 0));
        list.add(new ChordExercise(10, 2, new int[]{9}, (byte) 0));
        // Joins the arrays {6}, {8} and {9} of the three triples above, at indices 15 to 17. The
        // closing {7} triple takes indices 18 to 20.
        list.add(new ChordExercise(10, 0, new int[]{6, 8, 9}, (byte) 0));
        list.add(new ChordExercise(10, 1, new int[]{6, 8, 9}, (byte) 0));
        list.add(new ChordExercise(10, 2, new int[]{6, 8, 9}, (byte) 0));
        list.add(new ChordExercise(10, 0, new int[]{7}, (byte) 0));
        list.add(new ChordExercise(10, 1, new int[]{7}, (byte) 0));
        list.add(new ChordExercise(10, 2, new int[]{7}, (byte) 0));

        for (int i = 0; i < list.size(); i++) {
            ((Question) list.get(i)).setIndex(i);
        }
        return list;
    }

    /**
     * Returns three sequence exercises, indexed 0 to 2. In each one, the nested array has as many
     * rows as the fourth argument has elements: 2 and 2, 4 and 4, then 2 and 2.
     */
    public static List chordSequencePatterns() {
        List list = new ArrayList();

        list.add(new SequenceExercise(15, new int[]{4, 0}, new int[][]{{2, 1}, {2, 0}}, new int[]{5, 0}, (byte) 0));

        // Extends the first entry's rows {2, 1} and {2, 0} with {3, 1} and {3, 0}, repeats its
        // fourth-argument pattern 5, 0 twice, and raises the first argument from 15 to 20.
        list.add(new SequenceExercise(
                20, new int[]{4, 0}, new int[][]{{2, 1}, {2, 0}, {3, 1}, {3, 0}}, new int[]{5, 0, 5, 0}, (byte) 0));

        // Uses a different second argument, {6, 0}, and different row values from the two entries
        // above.
        list.add(new SequenceExercise(
                15, new int[]{6, 0}, new int[][]{{4, 5}, {4, 6}}, new int[]{0, 5}, (byte) 0));
        // Numbers the three sequences 0, 1 and 2 in insertion order, as the other methods do.
        for (int i = 0; i < list.size(); i++) {
            ((Question) list.get(i)).setIndex(i);
        }
        return list;
    }
}
