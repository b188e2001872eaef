/*
 * Abstract lookup that InstrumentNoteMap uses to turn an instrument name and skin into an event or
 * id.
 */
package ru.minonix.pearlib.view.music;

import ru.calnevia.whiskey.events.InstrumentChangeEvent;

public abstract class InstrumentSource {

    public abstract InstrumentChangeEvent getInstrument(String instrumentName, String skin);

    public abstract int getInstrumentId(String instrumentName, String skin);
}
