/*
 * Caches one note map and one instrument image for the whole application. Both getters lazily call
 * load, which fills both fields at once, and releaseBitmap clears both together. All three methods
 * are synchronized on the application object, so callers of the getters see either no cache or a
 * complete pair.
 */
package ru.minonix.pear;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.preference.PreferenceManager;

import ru.minonix.pear.exercise.InstrumentResources;
import ru.minonix.pearlib.BitmapProvider;
import ru.minonix.pearlib.view.music.AppPreferences;
import ru.minonix.pearlib.view.music.InstrumentNoteMap;

/**
 * Holds the instrument image and note map of the chosen instrument for every InstrumentView;
 * releaseBitmap drops both so the next view rebuilds them from the current preferences.
 */
public class PerfectEarApplication extends Application implements BitmapProvider {
    private InstrumentNoteMap renderer;
    private Bitmap bitmap;

    @Override
    public synchronized Bitmap getBitmap() {
        if (bitmap == null) load();
        return bitmap;
    }

    @Override
    public synchronized InstrumentNoteMap getNoteMap() {
        if (renderer == null) load();
        return renderer;
    }

    public synchronized void releaseBitmap() {
        renderer = null;
        bitmap = null;
    }

    // The map is scaled to the decoded single image; the image is tiled once per octave repeat and
    // mirrored for left-handers on fretted instruments.
    private void load() {
        InstrumentNoteMap map = InstrumentNoteMap.create(AppPreferences.getInstrument(this), this, new InstrumentResources());
        Bitmap single = BitmapFactory.decodeResource(getResources(), map.getInstrumentId());
        map.scale(single.getWidth(), single.getHeight());
        int repeat = map.getOctaveRepeat();
        // Example: a 200 by 100 image with an octave repeat of 3 gives a 600 by 100 strip.
        Bitmap tiled = Bitmap.createBitmap(single.getWidth() * repeat, single.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tiled);
        // In that example the strip is mirrored about x = 300 before any drawing, so every tile
        // lands flipped; single-string instruments are never mirrored.
        if (!map.isSingleString() && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("leftHanded", false))
            canvas.scale(-1, 1, tiled.getWidth() / 2f, 0);
        for (int i = 0; i < repeat; i++)
            canvas.drawBitmap(single, i * single.getWidth(), 0, null);
        // The fields are assigned only after drawing completes, so an exception above leaves them
        // as they were.
        renderer = map;
        bitmap = tiled;
    }
}
