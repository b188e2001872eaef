/*
 * Serializes a chord of up to six notes as all note-ons followed by all note-offs. Only the first
 * note-on carries the incoming delay, and only the first note-off carries the duration; the rest
 * use zero, so the notes start and stop together. Returns 0, so any pending delay is consumed.
 */
package ru.calnevia.whiskey.events;

import java.io.IOException;
import java.io.OutputStream;

import ru.calnevia.whiskey.Midi;

public final class ChordEvent extends MusicEvent {
	
	private final byte[] codes;

	public ChordEvent(byte velocity, byte duration, byte...codes) {
		super(velocity, duration);
		if(codes.length > 6)
			throw new IllegalArgumentException("Can't support more than 6 voices");
		this.codes = codes;
	}

	@Override
	public int serializeToStream(OutputStream stream, int ticksAfterLastEvent) throws IOException {
		int durationTicks = Midi.DEFAULT_TPQ*4/duration;
		for(int i = 0; i < codes.length; i++) {
			sendLength(ticksAfterLastEvent, stream);
			stream.write(NOTE_ON);
			stream.write(codes[i]);
			stream.write(velocity);
			
			ticksAfterLastEvent = 0;
		}
		for(int i = 0; i < codes.length; i++) {
			sendLength(durationTicks, stream);
			stream.write(NOTE_OFF);
			stream.write(codes[i]);
			stream.write(DEFAULT_VOLUME);
			
			durationTicks = 0;
		}

		return 0;
		
	}
	
	

}
