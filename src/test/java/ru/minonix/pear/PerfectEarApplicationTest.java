package ru.minonix.pear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.minonix.pearlib.view.music.InstrumentNoteMap;

@RunWith(RobolectricTestRunner.class)
public class PerfectEarApplicationTest {

    @Test
    public void changedInstrumentGivesOtherImageAndMapAfterRelease() {
        PerfectEarApplication app = (PerfectEarApplication) RuntimeEnvironment.getApplication();
        InstrumentNoteMap piano = app.getRenderer();
        assertTrue(piano.isSingleString());
        assertEquals(5 * 700, app.getBitmap().getWidth());
        assertEquals(R.drawable.keyboard, piano.getInstrumentId());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("instrument", "guitar")
                .putString("guitar_skin", "nylon").commit();
        assertSame(piano, app.getRenderer());
        app.releaseBitmap();

        InstrumentNoteMap guitar = app.getRenderer();
        assertFalse(guitar.isSingleString());
        assertEquals(R.drawable.fretboard_nylon, guitar.getInstrumentId());
        assertEquals(3 * 720, app.getBitmap().getWidth());
        assertEquals(280, app.getBitmap().getHeight());
    }
}
