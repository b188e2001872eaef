package ru.minonix.pear;

import ru.minonix.pearlib.exercise.Question;

/**
 * Receives the chosen exercise type together with its question set.
 */
public interface ExerciseCallback {
    void onExerciseSelected(int exerciseType, Question exercise);
}
