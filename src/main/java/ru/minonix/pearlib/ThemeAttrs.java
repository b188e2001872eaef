/*
 * Collects the noteRadius, textSize and antiAliasing theme attribute ids into one array.
 */
package ru.minonix.pearlib;

public final class ThemeAttrs {
    // Theme attribute resource ids
    public static final int[] themeAttrs = {
            R.attr.noteRadius,
            R.attr.textSize,
            R.attr.antiAliasing,
    };
}
