/*
 * Keeps events in insertion order and builds the track's MTrk chunk. Events go to a scratch buffer
 * first so that the chunk length, which is written before them, is known; each event receives the
 * delay returned by the previous one, starting at 0.
 */
package ru.calnevia.whiskey;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.calnevia.whiskey.events.TrackEvent;

public class MidiTrack {
	
	private static final String TRACK_HEADER = "MTrk";
	/**
	 * Written as an int, 00 FF 2F 00: a zero delta plus end-of-track, hence FOOTER_SIZE 4.
	 */
	private final static int TRACK_FOOTER = 0xFF2F00;
	private final static int FOOTER_SIZE = 4;
	
	private final List<TrackEvent> events = new ArrayList<TrackEvent>();
	
	MidiTrack() {
		
	}
	
	public void addEvent(TrackEvent event) {
		events.add(event);
	}
	
	public byte[] getTrackBytes() throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(stream);
		int ticksAfterLastEvent = 0;
		try {
			dos.writeBytes(TRACK_HEADER);
			
			ByteArrayOutputStream temp = new ByteArrayOutputStream();
			for(TrackEvent event : events) {
				ticksAfterLastEvent = event.serializeToStream(temp, ticksAfterLastEvent);
			}
			
			dos.writeInt(temp.size() + FOOTER_SIZE);
			dos.write(temp.toByteArray());
			temp.close();
			
			dos.writeInt(TRACK_FOOTER);
			
			dos.flush();
			
			return stream.toByteArray();
		} finally {
			dos.close();
		}
	}

}
