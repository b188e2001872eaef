package ru.minonix.pear;

import ru.minonix.pearlib.exercise.Question;

/**
 * Receives playback progress: the current step, the stop, and the question being played.
 */
public interface PlaybackCallback
{
    void setStep(int step);

    void stop();

    void setExercise(Question task);
}
