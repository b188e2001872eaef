/*
 * Handler callback that shows the fragment's next question for any message, whatever its what
 * code.
 */
package ru.minonix.pear;

import android.os.Handler;
import android.os.Message;

final class FragmentMessageCallback implements Handler.Callback
{
    private ExerciseFragment fragment;

    FragmentMessageCallback(ExerciseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        this.fragment.showNextQuestion();
        // Returning true tells the Handler the message is handled, so the Handler's own
        // handleMessage is skipped.
        return true;
    }
}
