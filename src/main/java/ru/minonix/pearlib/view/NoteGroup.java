package ru.minonix.pearlib.view;

/**
 * Utility class that holds a group of notes with a common color.
 * This can be helpful in case when you want to render groups of notes that have same appearance
 * or belong to single context group.
 * 
 * <p>Please note, that if a note object has its own color, it has priority over the color
 * of the note group; the group color is used only for notes without their own color.
 * 
 *
 */
public final class NoteGroup {
	/**
	 * The array is stored as given, not copied, so later changes to it show on the next redraw.
	 */
	public NoteGroup(int color, Note[] notes){
		this.color = color;
		this.notes = notes;
	}
	int color;
	Note[] notes;
}
