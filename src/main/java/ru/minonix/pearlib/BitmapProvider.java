package ru.minonix.pearlib;

import android.graphics.Bitmap;

import ru.minonix.pearlib.view.music.InstrumentNoteMap;

/**
 * Interface for classes who need to give its Bitmap.
 */
public interface BitmapProvider {

	/**
	 * Retrieves Bitmap object.
	 * 
	 * @return Bitmap object.
	 */
	Bitmap getBitmap();

	/**
	 * Retrieves InstrumentNoteMap object.
	 * 
	 * @return InstrumentNoteMap object.
	 */
	InstrumentNoteMap getNoteMap();

}
