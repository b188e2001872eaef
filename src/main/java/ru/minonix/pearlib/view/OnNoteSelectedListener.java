package ru.minonix.pearlib.view;

/**
 * Listener notified when a note of an {@link InstrumentView} is clicked or long-clicked.
 * 
 *
 */
public interface OnNoteSelectedListener {
	/**
	 * isLongClick is true when fired from the long-click timer and false for a plain tap.
	 */
	public void onNoteSelected(Note n, InstrumentView source, boolean isLongClick);
}
