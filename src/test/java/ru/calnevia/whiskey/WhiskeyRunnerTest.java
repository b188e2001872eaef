/*
 * Checks the MIDI writer by reading its output back with javax.sound.midi. One test runs
 * WhiskeyRunner.main, which writes a fixed file, and inspects the tempo, program changes and note
 * order. The other builds a two-track Midi in memory. It checks that pauses add to the next
 * event's delta, that tempo and instrument events land on the right ticks, and that velocities
 * survive.
 */
package ru.calnevia.whiskey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Test;

import ru.calnevia.whiskey.events.ChordEvent;
import ru.calnevia.whiskey.events.InstrumentChangeEvent;
import ru.calnevia.whiskey.events.NoteEvent;
import ru.calnevia.whiskey.events.TempoChangeEvent;
import ru.calnevia.whiskey.util.Instrument;

public class WhiskeyRunnerTest {

    @Test
    public void writesScaleThenChordWithTempoAndPrograms() throws Exception {
        // main takes no arguments and writes to this fixed path, so the test reads that file and
        // deletes it in finally even when an assertion fails.
        File file = new File("C:\\miditest.mid");
        try {
            WhiskeyRunner.main(new String[0]);
            Sequence sequence = MidiSystem.getSequence(file);
            assertEquals(480, sequence.getResolution());
            Track track = sequence.getTracks()[0];
            List<Integer> programs = new ArrayList<Integer>();
            List<Integer> notes = new ArrayList<Integer>();
            List<Long> chordTicks = new ArrayList<Long>();
            int tempo = 0;
            for (int i = 0; i < track.size(); i++) {
                MidiEvent event = track.get(i);
                if (event.getMessage() instanceof MetaMessage
                        && ((MetaMessage) event.getMessage()).getType() == 0x51) {
                    byte[] d = ((MetaMessage) event.getMessage()).getData();
                    // The Set Tempo meta event holds three big-endian bytes of microseconds per
                    // quarter note; masking each byte with 0xff stops sign extension.
                    tempo = ((d[0] & 0xff) << 16) | ((d[1] & 0xff) << 8) | (d[2] & 0xff);
                } else if (event.getMessage() instanceof ShortMessage) {
                    ShortMessage m = (ShortMessage) event.getMessage();
                    if (m.getCommand() == ShortMessage.PROGRAM_CHANGE) {
                        programs.add(m.getData1());
                    } else if (m.getCommand() == ShortMessage.NOTE_ON && m.getData2() > 0) {
                        notes.add(m.getData1());
                        // Only notes after the first 48 are timed, which is the chord. The scale's
                        // upper notes 60 to 71 arrive while the list holds at most 48.
                        if (m.getData1() >= 60 && notes.size() > 48) {
                            chordTicks.add(event.getTick());
                        }
                    }
                }
            }
            // 500000 microseconds per quarter note is 120 beats per minute.
            assertEquals(500000, tempo);
            assertEquals(25, (int) programs.get(0));
            assertEquals(0, (int) programs.get(1));
            // The 48 scale notes 24 to 71 plus a three-note chord give 51.
            assertEquals(51, notes.size());
            for (int i = 0; i < 48; i++) {
                assertEquals(24 + i, (int) notes.get(i));
            }
            assertArrayEquals(new Object[] {60, 64, 67}, notes.subList(48, 51).toArray());
            assertEquals(chordTicks.get(0), chordTicks.get(2));
            // Each scale note takes 120 ticks, a quarter of the 480-tick beat, so the chord starts
            // at 48 × 120 = 5760.
            assertEquals(48 * 120L, (long) chordTicks.get(0));
        } finally {
            file.delete();
        }
    }

    @Test
    public void pausesCarryOverTempoAndProgramChangesAndTracksAndVelocitiesAreKept() throws Exception {
        Midi midi = new Midi();
        MidiTrack track = midi.createTrack();
        track.addEvent(NoteEvent.newPause((byte) 4));
        track.addEvent(NoteEvent.newPause((byte) 4));
        track.addEvent(new TempoChangeEvent(120));
        track.addEvent(NoteEvent.newPause((byte) 4));
        track.addEvent(new InstrumentChangeEvent(Instrument.Violin));
        track.addEvent(new NoteEvent((byte) 90, (byte) 4, (byte) 60));
        MidiTrack second = midi.createTrack();
        // A pause of n adds 1920 / n ticks here, so these pauses total 8 × 1920 + 960 + 2 × 60 =
        // 16440 before the chord.
        for (byte pause : new byte[] {1, 1, 1, 1, 1, 1, 1, 1, 2, 32, 32}) {
            second.addEvent(NoteEvent.newPause(pause));
        }
        second.addEvent(new ChordEvent((byte) 80, (byte) 4, (byte) 64, (byte) 67));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        midi.serializeMidiContent(out);
        Sequence sequence = MidiSystem.getSequence(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(2, sequence.getTracks().length);
        Track first = sequence.getTracks()[0];
        // Pauses write no events. Two pauses of 4 at 480 ticks each put the tempo change at 960,
        // and a third puts the program change and the note at 1440.
        assertEquals(960, first.get(0).getTick());
        assertEquals(0x51, ((MetaMessage) first.get(0).getMessage()).getType());
        assertEquals(1440, first.get(1).getTick());
        // Program 40 is the value the Violin instrument writes.
        assertEquals(40, ((ShortMessage) first.get(1).getMessage()).getData1());
        assertEquals(1440, first.get(2).getTick());
        // data2 of the note-on is its velocity, which is the first argument of NoteEvent.
        assertEquals(90, ((ShortMessage) first.get(2).getMessage()).getData2());
        // 16440 ticks: a zero group inside the delay is kept
        assertEquals(16440, sequence.getTracks()[1].get(0).getTick());
        assertEquals(80, ((ShortMessage) sequence.getTracks()[1].get(1).getMessage()).getData2());
    }
}
