package ru.minonix.pearlib.view.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import ru.calnevia.whiskey.Midi;
import ru.calnevia.whiskey.MidiTrack;
import ru.calnevia.whiskey.events.ChordEvent;
import ru.calnevia.whiskey.events.NoteEvent;
import ru.calnevia.whiskey.events.TempoChangeEvent;
import ru.calnevia.whiskey.util.Instrument;
import ru.minonix.pear.PerfectEarApplication;

@RunWith(RobolectricTestRunner.class)
public class MidiFilePlayerTest {

    @Before
    public void mediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static File[] midiFiles(Activity a) {
        return a.getFilesDir().listFiles((d, n) -> n.endsWith(".midi"));
    }

    @Test
    public void questionMidiParsesBackAndReplayReusesTheFile() throws Exception {
        Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("instrument", "guitar").commit();
        InstrumentNoteMap map = ((PerfectEarApplication) ctx.getApplication()).getRenderer();

        // as an engine writes a question: program, tempo, a note, then a chord
        Midi midi = new Midi();
        MidiTrack track = midi.createTrack();
        track.addEvent(map.getInstrument());
        track.addEvent(new TempoChangeEvent(90));
        track.addEvent(new NoteEvent((byte) 100, (byte) 4, (byte) 45));
        track.addEvent(new ChordEvent((byte) 100, (byte) 2, (byte) 45, (byte) 49, (byte) 52));
        MediaPlayer mp = new MediaPlayer();
        MidiFilePlayer.getInstance(ctx.getClass()).writeAndPrepare(mp, midi, ctx);
        mp.start();

        File[] files = midiFiles(ctx);
        assertEquals(1, files.length);
        byte[] written = Files.readAllBytes(files[0].toPath());
        Sequence seq = MidiSystem.getSequence(files[0]);
        assertEquals(480, seq.getResolution());
        Track t = seq.getTracks()[0];
        int program = -1, tempo = -1;
        List<Long> onTicks = new ArrayList<Long>();
        List<Integer> onNotes = new ArrayList<Integer>();
        for (int i = 0; i < t.size(); i++) {
            MidiEvent e = t.get(i);
            if (e.getMessage() instanceof ShortMessage) {
                ShortMessage m = (ShortMessage) e.getMessage();
                if (m.getCommand() == ShortMessage.PROGRAM_CHANGE) program = m.getData1();
                if (m.getCommand() == ShortMessage.NOTE_ON) {
                    onNotes.add(m.getData1());
                    onTicks.add(e.getTick());
                    assertEquals(100, m.getData2());
                }
            } else if (e.getMessage() instanceof MetaMessage && ((MetaMessage) e.getMessage()).getType() == 0x51) {
                byte[] d = ((MetaMessage) e.getMessage()).getData();
                tempo = ((d[0] & 0xff) << 16) | ((d[1] & 0xff) << 8) | (d[2] & 0xff);
            }
        }
        assertEquals(Instrument.SteelStrGuitar.ordinal(), program);
        assertEquals(60000000 / 90, tempo);
        assertEquals(java.util.Arrays.asList(45, 45, 49, 52), onNotes);
        assertEquals(java.util.Arrays.asList(0L, 480L, 480L, 480L), onTicks);

        // replay, as Exercise.replay does it, plays the same file again
        mp.stop();
        MidiFilePlayer.getInstance(ctx.getClass()).play(mp, ctx);
        assertTrue(mp.isPlaying());
        assertEquals(files[0], midiFiles(ctx)[0]);
        assertArrayEquals(written, Files.readAllBytes(files[0].toPath()));

        MidiFilePlayer.getInstance(ctx.getClass()).deleteTempFile(ctx);
        assertEquals(0, midiFiles(ctx).length);
    }
}
