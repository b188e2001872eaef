/*
 * Three callbacks through which the task list hands a choice to its host: custom mode, the scale
 * viewer, or a task.
 */
package ru.minonix.pear;

import ru.minonix.pearlib.exercise.Question;

/**
 * Host of the task list: opens custom mode for an exercise type, the scale viewer, or a chosen task.
 */
public interface TaskListHost
{
    void openCustomMode(int exerciseType);

    void openScaleViewer();

    void openExercise(Question task);
}
