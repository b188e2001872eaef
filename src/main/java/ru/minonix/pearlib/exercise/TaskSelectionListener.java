/*
 * Callback interface with a single request to show help.
 */
package ru.minonix.pearlib.exercise;

public interface TaskSelectionListener {

	void showHelp();
}
