/*
 * Handles a tap on an answer button. It checks the tagged Result against the fragment's exercise,
 * plays feedback and updates the fragment's counters and progress. It may then schedule the next
 * question, and finally reveals every answer.
 */
package ru.minonix.pear;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import java.util.List;

import ru.minonix.pearlib.exercise.Result;
import ru.minonix.pearlib.view.music.AppPreferences;

final class ExerciseAnswerListener implements View.OnClickListener {
    private ExerciseFragment fragment;
    /**
     * While false, clicks through this listener do nothing; the first accepted click clears it, so
     * one question takes one answer until it is set true again.
     */
    boolean answerEnabled;

    /*package*/ ExerciseAnswerListener(ExerciseFragment fragment) {
        this.fragment = fragment;
        answerEnabled = true;
    }

    @Override
    public final void onClick(View view) {
        if (answerEnabled) {
            answerEnabled = false;
            Result answer = (Result)view.getTag();
            boolean isCorrect = fragment.exercise.checkAnswer(fragment.instrument, answer);

            // Feedback sounds play only when the disableSounds preference reads true, which is
            // also its default.
            if (PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("disableSounds", true)) {
                if (isCorrect) {
                    ExerciseFragment.playSound(fragment, fragment.correctSoundId);
                } else {
                    ExerciseFragment.playSound(fragment, fragment.incorrectSoundId);
                }
            }

            fragment.answeredCount++;
            if (isCorrect) {
                fragment.correctCount++;
            }
            fragment.updateProgress(fragment.task);

            // Auto-advance needs a correct answer, the auto-next preference and questions left:
            // with a question count of 10, the 10th answer never schedules another.
            if (fragment.answeredCount != fragment.task.getQuestionCount() && isCorrect && AppPreferences.isAutoNext(fragment.getActivity())) {
                ExerciseFragment.scheduleNextQuestion(fragment);
            }

            // Every button is recoloured, green if correct and red otherwise, with hints replacing
            // its text, so the right answer shows whichever was chosen.
            for (Button b : (List<Button>) fragment.answerButtons) {
                Result result = (Result)b.getTag();
                if (result.hint != null) {
                    b.setText(result.hint);
                }
                if (result.correct) {
                    b.setTextColor(Color.GREEN);
                } else {
                    b.setTextColor(Color.RED);
                }
            }
        }
    }
}
