package ru.minonix.pearlib.view;

/**
 * Callback interface for notification about pressed note
 * 
 */
public interface NotePressedListener
{
	/**
	 * Receives the note, the InstrumentView that reported it, and the onOff flag.
	 */
	public void onNotePressed(Note note, InstrumentView source, boolean onOff);
}
