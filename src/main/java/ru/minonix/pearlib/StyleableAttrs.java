/*
 * Collects three custom attribute resource ids into one public int array.
 */
package ru.minonix.pearlib;

public final class StyleableAttrs {
	
	public static final int[] attrs = {
		R.attr.noteRadius,
		R.attr.textSize,
		R.attr.antiAliasing
	};

}
