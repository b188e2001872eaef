/*
 * Holds the resource id of the tempo dialog's title string.
 */
package ru.minonix.pearlib;

/**
 * String identifiers used by the dialogs of {@code ru.minonix.pearlib.dialog}.
 */
public final class StringIds {

	public static final int tempoTitle = R.string.set_tempo;

}
