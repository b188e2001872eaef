package ru.calnevia.whiskey.events;

import java.io.IOException;
import java.io.OutputStream;

import ru.calnevia.whiskey.util.Instrument;

public class InstrumentChangeEvent implements TrackEvent {

	private Instrument instrument;
	
	public InstrumentChangeEvent(Instrument instrument) {
		this.instrument = instrument;
	}
	
	@Override
	public int serializeToStream(OutputStream stream, int ticksAfterLastEvent) throws IOException {
		// The delay is a variable-length value, as before a note.
		MusicEvent.sendLength(ticksAfterLastEvent, stream);
		stream.write(0xC0); // program change event
		// The ordinal is the program number on channel 0, so enum order decides the sound.
		stream.write(instrument.ordinal());
		return 0;
	}

}
