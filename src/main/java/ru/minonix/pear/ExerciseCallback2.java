package ru.minonix.pear;

import ru.minonix.pearlib.exercise.Question;

/**
 * Actions offered by an exercise host: restart, skip, or load a given question.
 */
public interface ExerciseCallback2
{
    public void reset();

    public void skip();

    public void loadExercise(Question task);
}
