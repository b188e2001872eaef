package ru.minonix.pearlib;

public final class StyleableAttrs {
	
	/**
	 * An array is not a compile-time constant, so unlike DrawableIds these values are read at run
	 * time.
	 */
	public static final int[] attrs = {
		2130771968,
		2130771969,
		2130771970
	};

}
