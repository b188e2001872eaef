package ru.minonix.pearlib;

import android.graphics.Bitmap;

import ru.minonix.pearlib.view.instrument.InstrumentLayoutFactory;

/**
 * Supplies a bitmap along with the layout factory returned as its render state.
 */
public interface BitmapSource {
    InstrumentLayoutFactory getRenderState();
    Bitmap getBitmap();
}
