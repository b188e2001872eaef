/*
 * Exposes two drawable resource ids as public constants for other code.
 */
package ru.minonix.pearlib;

/**
 * Drawables identifiers.
 */
public final class DrawableIds {
	
	public static final int keyboardId = R.drawable.keyboard;
	public static final int appIconId = R.drawable.icon;

}
