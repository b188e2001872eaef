package ru.calnevia.whiskey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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

public class WhiskeyRunnerTest {

    @Test
    public void writesScaleThenChordWithTempoAndPrograms() throws Exception {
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
                    tempo = ((d[0] & 0xff) << 16) | ((d[1] & 0xff) << 8) | (d[2] & 0xff);
                } else if (event.getMessage() instanceof ShortMessage) {
                    ShortMessage m = (ShortMessage) event.getMessage();
                    if (m.getCommand() == ShortMessage.PROGRAM_CHANGE) {
                        programs.add(m.getData1());
                    } else if (m.getCommand() == ShortMessage.NOTE_ON && m.getData2() > 0) {
                        notes.add(m.getData1());
                        if (m.getData1() >= 60 && notes.size() > 48) {
                            chordTicks.add(event.getTick());
                        }
                    }
                }
            }
            assertEquals(500000, tempo);
            assertEquals(25, (int) programs.get(0));
            assertEquals(0, (int) programs.get(1));
            assertEquals(51, notes.size());
            for (int i = 0; i < 48; i++) {
                assertEquals(24 + i, (int) notes.get(i));
            }
            assertArrayEquals(new Object[] {60, 64, 67}, notes.subList(48, 51).toArray());
            assertEquals(chordTicks.get(0), chordTicks.get(2));
            assertEquals(48 * 120L, (long) chordTicks.get(0));
        } finally {
            file.delete();
        }
    }
}
