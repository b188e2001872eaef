/*
 * Builds a fixed exercise catalogue as lists of pearlib task objects, with one static factory
 * method per exercise category. Each method creates a fresh ArrayList and appends tasks with
 * hard-coded constructor arguments in a set order. It then walks the list once, calling
 * setNameIndex with each task's position, and returns the list. No fields are shared, so every
 * call yields new task instances. List order is the contract: a task's name index is simply the
 * position where it was added.
 */
package ru.minonix.pear.exercise;

import java.util.ArrayList;
import java.util.List;

import ru.minonix.pearlib.exercise.ChordSequenceTask;
import ru.minonix.pearlib.exercise.ChordsTask;
import ru.minonix.pearlib.exercise.IntervalsTask;
import ru.minonix.pearlib.exercise.ScalesTask;
import ru.minonix.pearlib.exercise.Task;

/**
 * Holds only static factory methods and no state; all catalogue content lives in the constructor
 * arguments below.
 */
public class ExercisesRegistry {
    
    /**
     * Returns 42 IntervalsTask entries, indices 0 to 41. They are built as blocks in which the
     * second argument steps through 0, 1 and 2 for each combination of the other arguments.
     */
    public static List<Task> getComparisonTasks() {
        ArrayList<Task> tasks = new ArrayList<Task>();
        // The first nine entries pair each trailing value 0, 1 and 2 alone with second arguments 0
        // to 2. Entries whose trailing value is 2 use 15 as the first argument instead of 10.
        tasks.add(new IntervalsTask(10, 0, true, 0));
        tasks.add(new IntervalsTask(10, 1, true, 0));
        tasks.add(new IntervalsTask(10, 2, true, 0));
        tasks.add(new IntervalsTask(10, 0, true, 1));
        tasks.add(new IntervalsTask(10, 1, true, 1));
        tasks.add(new IntervalsTask(10, 2, true, 1));
        tasks.add(new IntervalsTask(15, 0, true, 2));
        tasks.add(new IntervalsTask(15, 1, true, 2));
        tasks.add(new IntervalsTask(15, 2, true, 2));
    
        // Same three second-argument values, but the varargs tail now lists 0, 1 and 2 together in
        // one task.
        tasks.add(new IntervalsTask(10, 0, true, 0,1,2));
        tasks.add(new IntervalsTask(10, 1, true, 0,1,2));
        tasks.add(new IntervalsTask(10, 2, true, 0,1,2));
    
        // Repeats the twelve entries above one for one with the boolean argument false instead of
        // true. The true block occupies indices 0 to 11 and this one 12 to 23.
        tasks.add(new IntervalsTask(10, 0, false, 0));
        tasks.add(new IntervalsTask(10, 1, false, 0));
        tasks.add(new IntervalsTask(10, 2, false, 0));
        tasks.add(new IntervalsTask(10, 0, false, 1));
        tasks.add(new IntervalsTask(10, 1, false, 1));
        tasks.add(new IntervalsTask(10, 2, false, 1));
        tasks.add(new IntervalsTask(15, 0, false, 2));
        tasks.add(new IntervalsTask(15, 1, false, 2));
        tasks.add(new IntervalsTask(15, 2, false, 2));
        tasks.add(new IntervalsTask(10, 0, false, 0,1,2));
        tasks.add(new IntervalsTask(10, 1, false, 0,1,2));
        tasks.add(new IntervalsTask(10, 2, false, 0,1,2));
        
        // Extends the trailing values to 3 and 4, each alone with first argument 15, then all five
        // values 0 to 4 together with first argument 10. This true block fills indices 24 to 32.
        tasks.add(new IntervalsTask(15, 0, true, 3));
        tasks.add(new IntervalsTask(15, 1, true, 3));
        tasks.add(new IntervalsTask(15, 2, true, 3));
        tasks.add(new IntervalsTask(15, 0, true, 4));
        tasks.add(new IntervalsTask(15, 1, true, 4));
        tasks.add(new IntervalsTask(15, 2, true, 4));
        tasks.add(new IntervalsTask(10, 0, true, 0,1,2,3,4));
        tasks.add(new IntervalsTask(10, 1, true, 0,1,2,3,4));
        tasks.add(new IntervalsTask(10, 2, true, 0,1,2,3,4));
    
        // False counterpart of the previous block, filling indices 33 to 41.
        tasks.add(new IntervalsTask(15, 0, false, 3));
        tasks.add(new IntervalsTask(15, 1, false, 3));
        tasks.add(new IntervalsTask(15, 2, false, 3));
        tasks.add(new IntervalsTask(15, 0, false, 4));
        tasks.add(new IntervalsTask(15, 1, false, 4));
        tasks.add(new IntervalsTask(15, 2, false, 4));
        tasks.add(new IntervalsTask(10, 0, false, 0,1,2,3,4));
        tasks.add(new IntervalsTask(10, 1, false, 0,1,2,3,4));
        tasks.add(new IntervalsTask(10, 2, false, 0,1,2,3,4));
    
        // Stamps each task with its list position. It must run after the last add, since a task
        // appended later would not be stamped by this loop. Inserting an entry mid-list shifts the
        // index of every later task by one.
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            task.setNameIndex(i);
        }
        return tasks;
    }
    
    
    /**
     * Returns 60 IntervalsTask entries in ten groups of six. Each group keeps one first argument
     * and one varargs set, with second arguments 0, 1, 2 under true and then again under false.
     */
    public static List<Task> getIdentificationTasks() {
        ArrayList<Task> tasks = new ArrayList<Task>();
        
        // Group pattern traced for this first group: index 0 is (10, 0, true), index 2 is (10, 2,
        // true), index 3 is (10, 0, false) and index 5 is (10, 2, false), all with the tail 0, 2,
        // 4.
        tasks.add(new IntervalsTask(10, 0, true, 0,2,4));
        tasks.add(new IntervalsTask(10, 1, true, 0,2,4));
        tasks.add(new IntervalsTask(10, 2, true, 0,2,4));
        tasks.add(new IntervalsTask(10, 0, false, 0,2,4));
        tasks.add(new IntervalsTask(10, 1, false, 0,2,4));
        tasks.add(new IntervalsTask(10, 2, false, 0,2,4));
        
        tasks.add(new IntervalsTask(12, 0, true, 0,2,4,5,7));
        tasks.add(new IntervalsTask(12, 1, true, 0,2,4,5,7));
        tasks.add(new IntervalsTask(12, 2, true, 0,2,4,5,7));
        tasks.add(new IntervalsTask(12, 0, false, 0,2,4,5,7));
        tasks.add(new IntervalsTask(12, 1, false, 0,2,4,5,7));
        tasks.add(new IntervalsTask(12, 2, false, 0,2,4,5,7));
        
        tasks.add(new IntervalsTask(10, 0, true, 0,1,3));
        tasks.add(new IntervalsTask(10, 1, true, 0,1,3));
        tasks.add(new IntervalsTask(10, 2, true, 0,1,3));
        tasks.add(new IntervalsTask(10, 0, false, 0,1,3));
        tasks.add(new IntervalsTask(10, 1, false, 0,1,3));
        tasks.add(new IntervalsTask(10, 2, false, 0,1,3));
        
        tasks.add(new IntervalsTask(12, 0, true, 0,1,3,5,7));
        tasks.add(new IntervalsTask(12, 1, true, 0,1,3,5,7));
        tasks.add(new IntervalsTask(12, 2, true, 0,1,3,5,7));
        tasks.add(new IntervalsTask(12, 0, false, 0,1,3,5,7));
        tasks.add(new IntervalsTask(12, 1, false, 0,1,3,5,7));
        tasks.add(new IntervalsTask(12, 2, false, 0,1,3,5,7));
        
        // This seven-value group uses 20 as the first argument, while the five-value groups before
        // it use 12.
        tasks.add(new IntervalsTask(20, 0, true, 0,1,2,3,4,5,7));
        tasks.add(new IntervalsTask(20, 1, true, 0,1,2,3,4,5,7));
        tasks.add(new IntervalsTask(20, 2, true, 0,1,2,3,4,5,7));
        tasks.add(new IntervalsTask(20, 0, false, 0,1,2,3,4,5,7));
        tasks.add(new IntervalsTask(20, 1, false, 0,1,2,3,4,5,7));
        tasks.add(new IntervalsTask(20, 2, false, 0,1,2,3,4,5,7));
        
        tasks.add(new IntervalsTask(10, 0, true, 9,11,12));
        tasks.add(new IntervalsTask(10, 1, true, 9,11,12));
        tasks.add(new IntervalsTask(10, 2, true, 9,11,12));
        tasks.add(new IntervalsTask(10, 0, false, 9,11,12));
        tasks.add(new IntervalsTask(10, 1, false, 9,11,12));
        tasks.add(new IntervalsTask(10, 2, false, 9,11,12));
        
        tasks.add(new IntervalsTask(15, 0, true, 0,2,4,5,7,9,11,12));
        tasks.add(new IntervalsTask(15, 1, true, 0,2,4,5,7,9,11,12));
        tasks.add(new IntervalsTask(15, 2, true, 0,2,4,5,7,9,11,12));
        tasks.add(new IntervalsTask(15, 0, false, 0,2,4,5,7,9,11,12));
        tasks.add(new IntervalsTask(15, 1, false, 0,2,4,5,7,9,11,12));
        tasks.add(new IntervalsTask(15, 2, false, 0,2,4,5,7,9,11,12));

        tasks.add(new IntervalsTask(15, 0, true, 8,10,12));
        tasks.add(new IntervalsTask(15, 1, true, 8,10,12));
        tasks.add(new IntervalsTask(15, 2, true, 8,10,12));
        tasks.add(new IntervalsTask(15, 0, false, 8,10,12));
        tasks.add(new IntervalsTask(15, 1, false, 8,10,12));
        tasks.add(new IntervalsTask(15, 2, false, 8,10,12));
        
        tasks.add(new IntervalsTask(20, 0, true, 0,1,3,5,7,8,10,12));
        tasks.add(new IntervalsTask(20, 1, true, 0,1,3,5,7,8,10,12));
        tasks.add(new IntervalsTask(20, 2, true, 0,1,3,5,7,8,10,12));
        tasks.add(new IntervalsTask(20, 0, false, 0,1,3,5,7,8,10,12));
        tasks.add(new IntervalsTask(20, 1, false, 0,1,3,5,7,8,10,12));
        tasks.add(new IntervalsTask(20, 2, false, 0,1,3,5,7,8,10,12));
    
        // The last group lists twelve trailing values, 0 to 12 without 6, and fills indices 54 to
        // 59.
        tasks.add(new IntervalsTask(20, 0, true, 0,1,2,3,4,5,7,8,9,10,11,12));
        tasks.add(new IntervalsTask(20, 1, true, 0,1,2,3,4,5,7,8,9,10,11,12));
        tasks.add(new IntervalsTask(20, 2, true, 0,1,2,3,4,5,7,8,9,10,11,12));
        tasks.add(new IntervalsTask(20, 0, false, 0,1,2,3,4,5,7,8,9,10,11,12));
        tasks.add(new IntervalsTask(20, 1, false, 0,1,2,3,4,5,7,8,9,10,11,12));
        tasks.add(new IntervalsTask(20, 2, false, 0,1,2,3,4,5,7,8,9,10,11,12));
        
        // Same stamping pass as in the other methods; with 60 entries the last index assigned is
        // 59.
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            task.setNameIndex(i);
        }
        return tasks;
    }
    
    /**
     * Returns 14 IntervalsTask entries as seven true/false pairs. Unlike the other interval lists,
     * the second argument stays 0 throughout, so pair k lands at indices 2k and 2k+1.
     */
    public static List<Task> getIntervalSingingTasks() {
        ArrayList<Task> tasks = new ArrayList<Task>();
        
        // First pair: index 0 uses true and index 1 uses false, both with tail 2, 4.
        tasks.add(new IntervalsTask(10, 0, true, 2, 4));
        tasks.add(new IntervalsTask(10, 0, false, 2, 4));
        
        tasks.add(new IntervalsTask(10, 0, true, 1, 2));
        tasks.add(new IntervalsTask(10, 0, false, 1, 2));
        
        tasks.add(new IntervalsTask(10, 0, true, 5, 7));
        tasks.add(new IntervalsTask(10, 0, false, 5, 7));
        
        // The only pair with a single trailing value, 6, sitting at indices 6 and 7.
        tasks.add(new IntervalsTask(10, 0, true, 6));
        tasks.add(new IntervalsTask(10, 0, false, 6));
        
        tasks.add(new IntervalsTask(12, 0, true, 2, 4, 5, 7));
        tasks.add(new IntervalsTask(12, 0, false, 2, 4, 5, 7));
        
        tasks.add(new IntervalsTask(12, 0, true, 1, 3, 5, 7));
        tasks.add(new IntervalsTask(12, 0, false, 1, 3, 5, 7));
        
        tasks.add(new IntervalsTask(15, 0, true, 1, 2, 3, 4, 5, 7));
        tasks.add(new IntervalsTask(15, 0, false, 1, 2, 3, 4, 5, 7));
        
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            task.setNameIndex(i);
        }
        return tasks;
    }
    
    /**
     * Returns 8 ScalesTask entries, all with true as the third argument; only the last one sets
     * the second argument to 1.
     */
    public static List<Task> getScaleIdentificationTasks() {
        ArrayList<Task> tasks = new ArrayList<Task>();
        tasks.add(new ScalesTask(10, 0, true, 0,5));
        tasks.add(new ScalesTask(10, 0, true, 0,3,4));
        tasks.add(new ScalesTask(10, 0, true, 1,5,7,8));
        tasks.add(new ScalesTask(10, 0, true, 2,6));
        
        // The first argument rises to 20 here. The entries at indices 6 and 7 share the full tail
        // 0 through 10 and differ only in the second argument.
        tasks.add(new ScalesTask(20, 0, true, 0,1,2,3,4,5,6,7,8));
        tasks.add(new ScalesTask(20, 0, true, 9,10));
        tasks.add(new ScalesTask(20, 0, true, 0,1,2,3,4,5,6,7,8,9,10));
        tasks.add(new ScalesTask(20, 1, true, 0,1,2,3,4,5,6,7,8,9,10));
        
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            task.setNameIndex(i);
        }
        return tasks;
    }
    
    /**
     * Returns 15 ChordsTask entries with true throughout. Trailing values are introduced one or
     * two at a time and then combined.
     */
    public static List<Task> getChordTasks() {
        ArrayList<Task> tasks = new ArrayList<Task>();
        // Indices 0 and 1 each carry one trailing value with first argument 8, and index 2
        // combines them with first argument 12.
        tasks.add(new ChordsTask(8, 0, true, 0));
        tasks.add(new ChordsTask(8, 0, true, 1));
        tasks.add(new ChordsTask(12, 0, true, 0,1));
        
        tasks.add(new ChordsTask(8, 0, true, 2));
        tasks.add(new ChordsTask(8, 0, true, 3));
        tasks.add(new ChordsTask(12, 0, true, 2,3));
        
        tasks.add(new ChordsTask(12, 0, true, 4,5));
        // The combined set 0 to 5 is repeated with second arguments 0, 1, 2 at indices 7, 8 and 9.
        tasks.add(new ChordsTask(15, 0, true, 0,1,2,3,4,5));
        tasks.add(new ChordsTask(15, 1, true, 0,1,2,3,4,5));
        tasks.add(new ChordsTask(15, 2, true, 0,1,2,3,4,5));
        
        tasks.add(new ChordsTask(12, 0, true, 6,7));
        tasks.add(new ChordsTask(12, 0, true, 8,9));
        // Same repetition for the set 6 to 9, ending at index 14.
        tasks.add(new ChordsTask(15, 0, true, 6,7,8,9));
        tasks.add(new ChordsTask(15, 1, true, 6,7,8,9));
        tasks.add(new ChordsTask(15, 2, true, 6,7,8,9));
        
        // Stamping pass; the 15 entries receive indices 0 to 14.
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            task.setNameIndex(i);
        }
        return tasks;
    }
    /**
     * Returns 21 ChordsTask entries, all true, in seven runs of three.
     */
    public static List<Task> getChordInversionTasks() {
        ArrayList<Task> tasks = new ArrayList<Task>();
        // Three single values at first argument 15 come first, then their combination 0, 1, 3
        // under second arguments 0, 1, 2 at indices 3 to 5.
        tasks.add(new ChordsTask(15, 0, true, 0));
        tasks.add(new ChordsTask(15, 0, true, 1));
        tasks.add(new ChordsTask(15, 0, true, 3));
    
        tasks.add(new ChordsTask(15, 0, true, 0,1,3));
        tasks.add(new ChordsTask(15, 1, true, 0,1,3));
        tasks.add(new ChordsTask(15, 2, true, 0,1,3));
        
        // From here each run keeps one tail and steps the second argument through 0, 1, 2. Value 6
        // sits at indices 6 to 8 and value 8 at 9 to 11.
        tasks.add(new ChordsTask(8, 0, true, 6));
        tasks.add(new ChordsTask(8, 1, true, 6));
        tasks.add(new ChordsTask(8, 2, true, 6));
        
        tasks.add(new ChordsTask(8, 0, true, 8));
        tasks.add(new ChordsTask(8, 1, true, 8));
        tasks.add(new ChordsTask(8, 2, true, 8));
    
        tasks.add(new ChordsTask(10, 0, true, 9));
        tasks.add(new ChordsTask(10, 1, true, 9));
        tasks.add(new ChordsTask(10, 2, true, 9));
        
        tasks.add(new ChordsTask(10, 0, true, 6,8,9));
        tasks.add(new ChordsTask(10, 1, true, 6,8,9));
        tasks.add(new ChordsTask(10, 2, true, 6,8,9));
        // The single value 7 is added last, after the combined 6, 8, 9 run, so it lands at indices
        // 18 to 20.
        tasks.add(new ChordsTask(10, 0, true, 7));
        tasks.add(new ChordsTask(10, 1, true, 7));
        tasks.add(new ChordsTask(10, 2, true, 7));
        
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            task.setNameIndex(i);
        }
        return tasks;
    }
    
    /**
     * Returns 3 ChordSequenceTask entries. Each is given two numbers, a two-element int array, a
     * two-dimensional int array and a final int array.
     */
    public static List<Task> getChordProgressionTasks() {
        ArrayList<Task> tasks = new ArrayList<Task>();
        
        // In every entry shown, the number of rows in the two-dimensional array equals the length
        // of the final array: two and two here, four and four in the next entry.
        tasks.add(new ChordSequenceTask(15, 2,
                new int[]{4,0},
                new int[][]{{2,1},{2,0}},
                new int[]{5,0}));
        
        // Extends the first entry by two more rows, 3,1 and 3,0, doubles the final array to
        // 5,0,5,0 and raises the first argument to 20.
        tasks.add(new ChordSequenceTask(20, 2,
                new int[]{4,0},
                new int[][]{{2,1},{2,0},{3,1},{3,0}},
                new int[]{5,0,5,0}));
        
        // Shares 15 and 2 with the first entry but uses 6,0 as the leading array; it receives
        // index 2 after stamping.
        tasks.add(new ChordSequenceTask(15, 2,
                new int[]{6,0},
                new int[][]{{4,5},{4,6}},
                new int[]{0,5}));
        
        // With three entries, the name indices assigned are 0, 1 and 2.
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            task.setNameIndex(i);
        }
        return tasks;
    }
}
