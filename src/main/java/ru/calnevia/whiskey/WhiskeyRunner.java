/*
 * Builds a demo single-track file and writes it to a fixed path. The track sets tempo 120, then
 * plays steel-string guitar on every semitone from the octave 2 root up to, but not including, the
 * octave 6 root. It then switches to piano for a C-E-G chord in octave 5 lasting a quarter note.
 */
package ru.calnevia.whiskey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.calnevia.whiskey.events.ChordEvent;
import ru.calnevia.whiskey.events.InstrumentChangeEvent;
import ru.calnevia.whiskey.events.NoteEvent;
import ru.calnevia.whiskey.events.TempoChangeEvent;
import ru.calnevia.whiskey.util.Instrument;
import ru.calnevia.whiskey.util.Notes;
import ru.calnevia.whiskey.util.Octave;
import ru.calnevia.whiskey.util.TonesHelper;

class WhiskeyRunner{

	public static void main(String[] args) {
		Midi midi = new Midi();
		MidiTrack track = midi.createTrack();
		track.addEvent(new TempoChangeEvent(120));
		
		track.addEvent(new InstrumentChangeEvent(Instrument.SteelStrGuitar));
		// Covers 48 semitones, (6-2)*12; duration 16 gives 480*4/16 = 120 ticks per note, so the
		// run lasts 5760 ticks.
		for(byte i = (byte) TonesHelper.getOctaveRootCode(Octave.OCTAVE_2); i < (byte) TonesHelper.getOctaveRootCode(Octave.OCTAVE_6); i++) {
			track.addEvent(new NoteEvent((byte)100, (byte)16, i));
		}
		
		track.addEvent(new InstrumentChangeEvent(Instrument.ACOUSTIC_GRAND_PIANO));
		track.addEvent(new ChordEvent((byte)100, (byte)4, (byte) TonesHelper.getNoteCode(Octave.OCTAVE_5, Notes.C),
				(byte) TonesHelper.getNoteCode(Octave.OCTAVE_5, Notes.E),
				(byte) TonesHelper.getNoteCode(Octave.OCTAVE_5, Notes.G)));
		
		try {
			File f = new File("C:\\miditest.mid");
			f.mkdirs();
			if(f.exists())
				f.delete();
			f.createNewFile();
			FileOutputStream out = new FileOutputStream(f);
			midi.serializeMidiContent(out);
			out.close();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

}
