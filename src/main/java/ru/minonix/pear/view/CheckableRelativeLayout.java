/*
 * RelativeLayout that keeps a checked flag for Checkable and shows a selected-item background
 * while checked.
 */
package ru.minonix.pear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import ru.minonix.pear.R;

/**
 * A checkable relative layout that highlights its background when checked.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    private boolean checked = false;

    public CheckableRelativeLayout(Context context) {
        super(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;

        // Unchecking sets the background to null, which also removes any background given in XML
        // the first time setChecked(false) runs.
        setBackgroundDrawable(checked
                ? getResources().getDrawable(R.drawable.selected_list_item_background)
                : null);
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the background follows the new state.
        setChecked(!checked);
    }
}
