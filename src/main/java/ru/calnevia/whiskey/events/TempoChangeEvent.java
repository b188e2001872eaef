package ru.calnevia.whiskey.events;

import java.io.IOException;
import java.io.OutputStream;

public class TempoChangeEvent implements TrackEvent {
	
	/**
	 * Microseconds in one minute.
	 */
	private final static int MPM = 60000000;

	private final int tempo;

	public TempoChangeEvent(int tempo) {
		this.tempo = tempo;
	}
	
	@Override
	public int serializeToStream(OutputStream stream, int ticksAfterLastEvent) throws IOException {
		// 120 gives 500000 = 0x07A120, sent as 07 A1 20. Tempo 0 throws, and tempos below 4
		// overflow three bytes.
		int microsecondsPerQ = MPM/tempo;
        
        int[] byteArray = new int[3];
        for(int i = 2; i >= 0; i--)
        {
            byteArray[i] = microsecondsPerQ & 0xFF;
            microsecondsPerQ >>= 8;
        }
        // The incoming delay is written as a variable-length delta time, and 0 is returned.
        MusicEvent.sendLength(ticksAfterLastEvent, stream); // delta time
        stream.write(0xFF); // meta event
        stream.write(0x51); // tempo change event
        stream.write(3); // bytes to come for tempo event
        for(int value : byteArray)
            stream.write(value); // microseconds per qtr note

        return 0;
	}

}
