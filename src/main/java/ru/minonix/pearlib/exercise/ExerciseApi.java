/*
 * Lists what an exercise offers its screen: building and playing question options, checking an
 * answer, run control, identity (name, kind, count), mode and callbacks. It extends Serializable,
 * so an implementation can only be written out if all its fields are serializable.
 */
package ru.minonix.pearlib.exercise;

import android.media.MediaPlayer;

import java.io.Serializable;

import ru.minonix.pearlib.view.InstrumentView;

/**
 * Exercise Api interface file.
 *
 */
public interface ExerciseApi extends Serializable {

    void begin();

    Result[] createQuestions(InstrumentView view, Question question,
            MediaPlayer player);

    void playQuestion(InstrumentView view, Question question,
            MediaPlayer player);

    boolean checkAnswer(InstrumentView view, Result answer);

    void finish();

    void pause();

    void resume();

    void stop();

    String getName();

    void reset();

    int getKind();

    int getCount();

    void setMode(int mode);

    void setCallback(Callback callback);

    void setDialogCallback(DialogCallback dialogCallback);
}
