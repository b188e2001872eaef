/*
 * Callbacks for an exercise's start, stop, reset and finish events.
 */
package ru.minonix.pear;

public interface ExerciseEventListener {
    public void onStart();
    public void onStop();
    public void onReset();
    public void onFinish();
}
