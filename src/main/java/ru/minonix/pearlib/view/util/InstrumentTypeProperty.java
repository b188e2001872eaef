/*
 * Abstract lookup that turns an instrument name and skin into a resource id and an
 * InstrumentChangeEvent; GUITAR and PIANO are the name keys.
 */
package ru.minonix.pearlib.view.util;

import ru.calnevia.whiskey.events.InstrumentChangeEvent;

public abstract class InstrumentTypeProperty {

    public static final String GUITAR = "guitar";
    public static final String PIANO = "piano";

    public abstract int getResourceName(String instrument, String skin);

    public abstract InstrumentChangeEvent getInstrument(String instrument, String skin);

    public int replicateCount() {
        return -1;
    }
}
