/*
 * Declares the operations of an exercise engine. It covers setup calls for the id, dialog handler
 * and callback, and lifecycle hooks. It also covers creating and replaying questions against an
 * InstrumentView and a MediaPlayer, checking answers, and reset or completion.
 */
package ru.minonix.pearlib.exercise;

import android.media.MediaPlayer;

import ru.minonix.pearlib.view.InstrumentView;

/**
 * What the exercise screen calls on an engine; {@link Exercise} implements the shared part.
 */
public interface ExerciseContract {

	void setExerciseId(int exerciseId);

	void setDialogHandler(DialogCallback dialogHandler);

	void setCallback(Callback callback);

	String getName();

	void onStart();

	void onStop();

	void onPause();

	void replay(InstrumentView view, Question question, MediaPlayer player);

	int getColumnCount();

	void complete();

	void showHintOnce();

	void showHelp();

	void reset();

	int getKind();

	Result[] createQuestions(InstrumentView view, Question question, MediaPlayer player);

	boolean checkAnswer(InstrumentView view, Result result);
}
