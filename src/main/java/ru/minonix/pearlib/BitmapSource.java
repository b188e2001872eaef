package ru.minonix.pearlib;

import android.graphics.Bitmap;

import ru.minonix.pearlib.view.music.InstrumentNoteMap;

/**
 * Supplies a bitmap along with the note map returned as its render state.
 */
public interface BitmapSource {
    InstrumentNoteMap getRenderState();
    Bitmap getBitmap();
}
