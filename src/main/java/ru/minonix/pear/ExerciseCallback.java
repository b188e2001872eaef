package ru.minonix.pear;

import ru.minonix.pearlib.exercise.Question;

/**
 * Receives a custom task built in custom mode, with result code 122 to run it or 123 to save and
 * run it.
 */
public interface ExerciseCallback {
    void onExerciseSelected(int resultCode, Question exercise);
}
