package ru.minonix.pearlib;

import android.graphics.Bitmap;

import ru.minonix.pearlib.view.music.InstrumentNoteMap;

/**
 * This interface defines a class that can create and hold bitmap
 * */
public interface BitmapHolder {
    /**
     * Creates the bitmap this holder keeps; recycleBitmap releases it again.
     */
    void createBitmap(String first, String last, boolean isFemale);

    /**
     * Return map, where position of the note coordinates points is depends of the device
     * screen density
     */
    InstrumentNoteMap getInstrumentNoteMap();

    /**
     * @return bitmap with the instrument image from the res/drawable, scaled by the screen
     * density of device
     * */
    Bitmap getInstrumentBitmap();

    void recycleBitmap();
}
