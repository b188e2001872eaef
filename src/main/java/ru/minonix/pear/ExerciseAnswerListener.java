package ru.minonix.pear;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import java.util.List;

import ru.minonix.pearlib.exercise.Result;
import ru.minonix.pearlib.view.music.AppPreferences;

/**
 * Handles a click on an answer button. The button's tag must be a Result.
 */
final class ExerciseAnswerListener implements View.OnClickListener {
    private ExerciseFragment fragment;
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
            String clickedMessage = "Clicked answer " + answer.prompt;
            boolean isCorrect = fragment.exercise.check(fragment.question, answer);
            String correctMessage = "Correct: " + isCorrect;
            fragment.answerListener.answerEnabled = true;

            if (PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("disableSounds", true)) {
                if (isCorrect) {
                    fragment.playSound(fragment.correctSoundId);
                } else {
                    fragment.playSound(fragment.incorrectSoundId);
                }
            }

            // Counted before the auto-next check, which compares answeredCount with the number of
            // questions.
            fragment.answeredCount++;
            if (isCorrect) {
                fragment.correctCount++;
            }
            fragment.showQuestion(fragment.questions);

            // Advances automatically only after a correct answer, with auto-next on and questions
            // left. With 10 questions, the 10th answer never advances.
            if (fragment.answeredCount != fragment.questions.size() && isCorrect && AppPreferences.isAutoNext(fragment.getActivity())) {
                fragment.nextQuestion();
            }

            // Reveals all options. Hints replace labels where present, correct answers turn green
            // and the rest red.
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
