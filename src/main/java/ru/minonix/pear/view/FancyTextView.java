/*
 * TextView that loads a font from the app's assets in every constructor and applies it, unless the
 * default locale's language starts with "ru" or "zh", in which case the default typeface stays.
 */
package ru.minonix.pear.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text view using the app's decorative font, except for Russian and Chinese.
 */
public class FancyTextView extends TextView {

    public FancyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public FancyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FancyTextView(Context context) {
        super(context);
        applyFont();
    }

    private void applyFont() {

        // The layout editor preview skips asset loading.
        if (!isInEditMode()) {
            String language = Locale.getDefault().getLanguage();
            if (language != null && !language.startsWith("ru") && !language.startsWith("zh")) {
                // Each instance loads the font from assets again.
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/danielbd.ttf");
                setTypeface(tf);
            }
        }
    }

}
