/*
 * ScrollView that returns a fixed color from getSolidColor; the framework uses that color when it
 * draws the fading edges.
 */
package ru.minonix.pear.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view with a colored fading edge.
 */
public class HighlightesScrollView extends ScrollView {
    public HighlightesScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HighlightesScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightesScrollView(Context context) {
        super(context);
    }

    // Fading edge color.
    @Override
    public int getSolidColor() {
        // A hex string with no alpha part parses to an opaque color.
        return Color.parseColor("#32b2e1");
    }
}
