/*
 * Constants for the three dialog layouts: about, result (task_complete_dialog) and tempo chooser.
 */
package ru.minonix.pearlib;

/**
 * Layout identifiers used by the dialogs of {@code ru.minonix.pearlib.dialog}.
 */
public final class LayoutIds {

	public static final int aboutDialog = R.layout.about_dialog;
	public static final int resultDialog = R.layout.task_complete_dialog;
	public static final int tempoDialog = R.layout.tempo_chooser;

}
