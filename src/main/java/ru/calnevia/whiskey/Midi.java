/*
 * Collects tracks in creation order and writes a standard MIDI file: the 14-byte MThd header
 * chunk, then each track's complete chunk bytes, to the caller's stream.
 */
package ru.calnevia.whiskey;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Midi {
	
	/**
	 * 480 ticks per quarter note, written as the header's time division and used by note events to
	 * turn durations into ticks.
	 */
	public static final short DEFAULT_TPQ = 960/2;
	
	private final List<MidiTrack> tracks = new ArrayList<MidiTrack>();
	
	private static final String MIDI_HEADER = "MThd";
	
	public MidiTrack createTrack() {
		MidiTrack track = new MidiTrack();
		tracks.add(track);
		return track;
	}
	
	public void serializeMidiContent(OutputStream stream) throws IOException {
		DataOutputStream dos = new DataOutputStream(stream);
		dos.writeBytes(MIDI_HEADER);
		// Format 0 holds a single track; more tracks, played together, need format 1.
		dos.writeInt(6);
		dos.writeShort(tracks.size() > 1 ? 1 : 0);
		dos.writeShort(tracks.size());
		dos.writeShort(DEFAULT_TPQ);
		dos.flush();
		
		for(MidiTrack track : tracks) {
			stream.write(track.getTrackBytes());
		}
	}

}
