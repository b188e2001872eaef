/*
 * Implemented by ExerciseActivity, which finishes for the menu and forwards retries and tasks to
 * its fragment.
 */
package ru.minonix.pear;

import ru.minonix.pearlib.exercise.Question;

/**
 * What the host of an exercise does for the result dialog's buttons: back to the menu, retry the
 * task, or load a given task.
 */
public interface ExerciseHost
{
    public void showMenu();

    public void retry();

    public void loadExercise(Question task);
}
