/*
 * Builds a question from the custom-mode form and passes it to the fragment's callback with code
 * 122 to run it.
 */
package ru.minonix.pear;

import android.view.View;

import ru.minonix.pearlib.exercise.Question;

final class CustomRunClickListener implements View.OnClickListener
{
    private CustomModeFragment fragment;

    CustomRunClickListener(CustomModeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        Question task = fragment.taskBuilder.createExercise(fragment.getActivity(), fragment.getView());
        // The run event is tracked before the null check, so it is recorded even when no task was
        // built.
        this.fragment.tracker.trackEvent("customTask", "run", null, 0);
        // A null task is not passed on.
        if (task != null)
            this.fragment.callback.onExerciseSelected(122, task);
    }
}
