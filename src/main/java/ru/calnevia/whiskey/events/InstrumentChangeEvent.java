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
		// The delay is a variable-length value: 7-bit groups, high first, the top bit set on all but the last.
		for(int shift = 21; shift > 0; shift -= 7)
			if(ticksAfterLastEvent >> shift > 0)
				stream.write(0x80 | ((ticksAfterLastEvent >> shift) & 0x7F));
		stream.write(ticksAfterLastEvent & 0x7F);
		stream.write(0xC0); // program change event
		// The ordinal is the program number on channel 0, so enum order decides the sound.
		stream.write(instrument.ordinal());
		return 0;
	}

}
