/*
 * Lays out a row of equal-width segments, one per exercise step, and colors each one by its state.
 * setTotal rebuilds the segments and resets them all to idle. advance moves the yellow current
 * marker one segment on, and completeStep first paints the current segment green or red and then
 * advances. currentIndex is -1 after a reset, so the first advance highlights segment 0.
 */
package ru.minonix.pear.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ru.minonix.pear.R;

/**
 * Horizontal progress bar with one colored item per step.
 */
public class ExerciseProgressBar extends LinearLayout {
    private int total;
    /**
     * -1 after a reset means there is no current segment; each advance raises it by one.
     */
    private int currentIndex = 0;

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public ExerciseProgressBar(Context context) {
        super(context);
        init();
    }

    public ExerciseProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExerciseProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setTotal(int total) {
        this.total = total;
        rebuildItems();
        resetProgress();
        requestLayout();
    }

    public void resetProgress() {
        // Starting at -1 lets the first advance land on index 0.
        currentIndex = -1;
        int childCount = getChildCount();
        for (int j = 0; j < childCount; ++j) {
            setItemState(getChildAt(j), 0);
        }
    }

    public void advance() {
        ++currentIndex;
        // Past the last segment, getChildAt returns null and setItemState ignores it, so extra
        // calls only raise the index.
        setItemState(getChildAt(currentIndex), 1);
    }

    public void completeStep(boolean correct) {
        // Example with 3 segments: reset gives -1; advance makes segment 0 yellow;
        // completeStep(true) makes 0 green and 1 yellow; completeStep(false) makes 1 red and 2
        // yellow. Called straight after a reset, index -1 has no child, so only the advance has an
        // effect.
        setItemState(getChildAt(currentIndex),
                correct ? 2 : 3);

        advance();
    }

    // States: 0 idle, 1 current, 2 correct, 3 wrong
    private void setItemState(View view, int state) {
        if (view != null) {
            // mutate gives this segment its own drawable state, so changing its color does not
            // recolor other views that share the drawable. The cast requires each segment
            // background to be a GradientDrawable.
            GradientDrawable background = (GradientDrawable) view.getBackground().mutate();
            switch (state) {
                case 0:
                    background.setColor(getResources().getColor(R.color.background_dark));
                    break;
                case 1:
                    background.setColor(Color.YELLOW);
                    break;
                case 2:
                    background.setColor(Color.GREEN);
                    break;
                case 3:
                    background.setColor(Color.RED);
                    break;
                default:
                    background.setColor(getResources().getColor(R.color.background_dark));
                    break;
            }

            view.invalidate();
        }
    }

    private void rebuildItems() {
        removeAllViews();
        // Width 0 with weight 1 splits the bar's width equally. The same params object is used for
        // every segment.
        LayoutParams params = new LayoutParams(0,
                getContext().getResources().getDimensionPixelSize(R.dimen.progress_bar_item_height));
        params.weight = 1;

        for (int i = 0; i < total; ++i) {
            LinearLayout item = new LinearLayout(getContext());
            // With one step, only the left-end drawable is used because index 0 is checked first.
            // With zero steps, no segments are added.
            if (i == 0) {
                item.setBackgroundResource(R.drawable.progress_indicator_left);
            } else if (i == total - 1) {
                item.setBackgroundResource(R.drawable.progress_indicator_right);
            } else {
                item.setBackgroundResource(R.drawable.progress_indicator_center);
            }

            addView(item, params);
        }
    }
}
