package ru.minonix.pearlib.view.music;

import ru.music.midi.instrument.Instrument;

/**
 * InstrumentNoteMap passes a null skin for every instrument except guitar.
 */
public abstract class InstrumentSource {

    public abstract Instrument getInstrument(String instrumentName, String skin);

    public abstract int getInstrumentId(String instrumentName, String skin);
}
