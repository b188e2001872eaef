/*
 * Long-click handler for answer views in an exercise fragment; it does nothing visible and never
 * consumes the event.
 */
package ru.minonix.pear;

import android.view.View;

import ru.minonix.pearlib.exercise.Result;

final class AnswerLongClickListener implements View.OnLongClickListener
{
    private ExerciseFragment fragment;

    public boolean logClicks;

    AnswerLongClickListener(ExerciseFragment fragment)
    {
        this.fragment = fragment;
        this.logClicks = false;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        // When logClicks is true, the view's tag must be a Result, or the cast throws.
        if (this.logClicks)
        {
            String message = "Long clicked answer " + ((Result) view.getTag()).prompt;
        }
        // Returning false leaves the long click unconsumed, so the view's other handling still
        // runs.
        return false;
    }
}
