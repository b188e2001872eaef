/*
 * Button whose background is drawn at about half opacity while pressed and at full opacity
 * otherwise.
 */
package ru.minonix.pear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose background dims while pressed.
 */
public class DimmingButton extends Button {

    public DimmingButton(Context context) {
        super(context);
    }

    public DimmingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DimmingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // 255 is fully opaque and 127 is about half. This assumes the button has a background;
        // with none, getBackground returns null.
        getBackground().setAlpha(isPressed() ? 127 : 255);

        invalidate();
    }
}
