/*
 * OK button of the name dialog: reads the typed text and, if it isn't empty, names the exercise
 * with it and passes it to the fragment callback with code 123.
 */
package ru.minonix.pear;

import android.content.DialogInterface;
import android.widget.EditText;

import ru.minonix.pearlib.exercise.Question;

final class SaveNameListener implements DialogInterface.OnClickListener
{
    private CustomSaveClickListener listener;

    private final EditText text;

    private final Question exercise;

    SaveNameListener(CustomSaveClickListener listener, EditText text, Question exercise)
    {
        this.listener = listener;
        this.text = text;
        this.exercise = exercise;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        String name = this.text.getText().toString();
        // An empty name does nothing: the exercise is neither named nor passed on.
        if (name != null && !"".equals(name))
        {
            this.exercise.setText(name);
            // 123 is the code for this save path; a plain run from CustomRunClickListener uses
            // 122.
            this.listener.fragment.callback.onExerciseSelected(
					123, this.exercise);
        }
    }
}
