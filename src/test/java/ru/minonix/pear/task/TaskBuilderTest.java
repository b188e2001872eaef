package ru.minonix.pear.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.minonix.pear.Buildable;
import ru.minonix.pear.R;
import ru.minonix.pear.exercise.ExerciseDatabase;
import ru.minonix.pearlib.exercise.Question;

@RunWith(RobolectricTestRunner.class)
public class TaskBuilderTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The custom-mode form: order "descending", 7 repetitions, same root ticked, list boxes tagged 0..4. */
    private View form(int listId, int... checked) {
        LinearLayout root = new LinearLayout(ctx);
        RadioGroup order = new RadioGroup(ctx);
        order.setId(R.id.orderRadios);
        RadioButton desc = new RadioButton(ctx);
        desc.setId(R.id.orderRadioDesc);
        order.addView(desc);
        order.check(R.id.orderRadioDesc);
        root.addView(order);
        EditText reps = new EditText(ctx);
        reps.setId(R.id.repCountBox);
        reps.setText("7");
        root.addView(reps);
        LinearLayout list = new LinearLayout(ctx);
        list.setId(listId);
        CheckBox sameRoot = new CheckBox(ctx);
        sameRoot.setId(R.id.sameRootCheckbox);
        sameRoot.setChecked(true);
        list.addView(sameRoot);
        for (int i = 0; i < 5; i++) {
            CheckBox box = new CheckBox(ctx);
            box.setTag(i);
            list.addView(box);
        }
        for (int i : checked) {
            ((CheckBox) list.getChildAt(i + 1)).setChecked(true);
        }
        root.addView(list);
        return root;
    }

    @Test
    public void customTaskIsSavedUnderItsNameAndReadBack() {
        Question task = new ChordTaskBuilder().createExercise(ctx, form(R.id.chordsListLayout, 2, 4));
        task.setText("Mine");
        ExerciseDatabase db = new ExerciseDatabase(ctx).open();
        long id = db.addTask(3, task);
        Cursor c = db.queryCustomTasks(3);
        assertTrue(c.moveToFirst());
        assertEquals(id, c.getLong(0));
        assertEquals("2&4&1&7", c.getString(2));
        assertEquals("Mine", c.getString(5));
        c.close();
        assertEquals(15, db.queryTasks(3).getCount());
        db.close();
    }

    @Test
    public void builderReadsSameRootAndRefusesAnEmptyChoice() {
        Question same = new IntervalTaskBuilder(true).createExercise(ctx, form(R.id.sameRootLayout, 1, 3));
        StringBuilder text = new StringBuilder();
        same.appendTo(text);
        assertEquals("1&3&true&1&7", text.toString());
        assertTrue(same.isAnswered());
        assertNull(new ScaleTaskBuilder().createExercise(ctx, form(R.id.scalesListLayout)));
        assertEquals("Please select scales for exercise", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachBuilderAsksForItsOwnLists() {
        final StringBuilder calls = new StringBuilder();
        Buildable form = new Buildable() {
            public void buildIntervals() { calls.append("intervals "); }
            public void buildChords() { calls.append("chords "); }
            public void buildScales() { calls.append("scales "); }
            public void buildComparisonIntervals() { calls.append("comparison "); }
        };
        new IntervalTaskBuilder(true).applyTo(form);
        new IntervalTaskBuilder(false).applyTo(form);
        new ChordTaskBuilder().applyTo(form);
        new ScaleTaskBuilder().applyTo(form);
        assertEquals("comparison intervals chords scales ", calls.toString());
    }
}
