/*
 * Checks both playback paths of PerfectEarPlaybackService. Without the piano app, a queued
 * AudioItem is written as a MIDI file that takes the item's instrument as its program. That file
 * is played on the service's MediaPlayer, replayed by name, and deleted when the service is
 * destroyed. With the piano package installed, the service binds to that app's service on create
 * and sends items across the binder, writing no file. With the samplesEnabled preference off, it
 * does not bind at all.
 */
package ru.minonix.pear.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import ru.calnevia.whiskey.util.Instrument;
import ru.minonix.ppiano.AudioItem;
import ru.minonix.ppiano.IPerfectEarPianoService;

@RunWith(RobolectricTestRunner.class)
public class PerfectEarPlaybackServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void mediaInfo() {
        // Every media source reports 1000 ms, so playback completes after one second of looper
        // time.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    // duration 8, two single notes, a three-note chord, a rest
    private static AudioItem item() {
        // Each marker call comes before the raw bytes it applies to, so the bytes are read as a
        // duration, single notes and then a chord.
        AudioItem item = new AudioItem(Instrument.Violin.ordinal(), 100);
        item.addDuration();
        item.addRaw((byte) 8);
        item.addNote();
        item.addRaw((byte) 60);
        item.addRaw((byte) 64);
        item.addChord();
        item.addRaw((byte) 60);
        item.addRaw((byte) 64);
        item.addRaw((byte) 67);
        item.addRest();
        return item;
    }

    private static void waitForState(ShadowMediaPlayer player, ShadowMediaPlayer.State state) throws InterruptedException {
        // Polls every 10 ms, up to 200 times or about 2 s, because the player reaches the state
        // asynchronously; the final assert reports the state actually reached.
        for (int i = 0; i < 200 && player.getState() != state; i++) {
            Thread.sleep(10);
        }
        assertEquals(state, player.getState());
    }

    @Test
    public void queuedSoundIsWrittenAsMidiPlayedAndReplayed() throws Exception {
        ServiceController<PerfectEarPlaybackService> controller = Robolectric.buildService(PerfectEarPlaybackService.class).create();
        // onBind returns a PlaybackBinder, through which the test reaches the service and its own
        // MediaPlayer.
        PerfectEarPlaybackService service = ((PlaybackBinder) controller.get().onBind(new Intent())).getService();
        ShadowMediaPlayer player = shadowOf(service.mediaPlayer);

        service.queueSound("interval", item());
        waitForState(player, ShadowMediaPlayer.State.STARTED);

        File[] files = app.getFilesDir().listFiles((d, n) -> n.endsWith(".midi"));
        assertEquals(1, files.length);
        Track track = MidiSystem.getSequence(files[0]).getTracks()[0];
        List<Integer> notes = new ArrayList<>();
        int program = -1;
        for (int i = 0; i < track.size(); i++) {
            MidiEvent e = track.get(i);
            if (e.getMessage() instanceof ShortMessage) {
                ShortMessage m = (ShortMessage) e.getMessage();
                if (m.getCommand() == ShortMessage.PROGRAM_CHANGE) program = m.getData1();
                if (m.getCommand() == ShortMessage.NOTE_ON) notes.add(m.getData1());
            }
        }
        assertEquals(Instrument.Violin.ordinal(), program);
        // The chord's three note-ons follow the two single notes, so a chord is written as
        // separate note-on events and the rest adds none.
        assertEquals(Arrays.asList(60, 64, 60, 64, 67), notes);

        // One second of looper time lets the 1000 ms fake playback complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());
        // replay opens the file written under the same name
        service.playSample("interval");
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(1, app.getFilesDir().listFiles((d, n) -> n.endsWith(".midi")).length);

        controller.destroy();
        // Destroying the service deletes the MIDI file it wrote.
        assertFalse(files[0].exists());
    }

    @Test
    public void installedPianoAppPlaysTheItemsThroughItsService() throws Exception {
        PackageInfo piano = new PackageInfo();
        piano.packageName = "ru.minonix.ppiano";
        shadowOf(app.getPackageManager()).installPackage(piano);
        List<AudioItem> played = new ArrayList<>();
        // The remote side of the piano service; playItem records each item it receives.
        IPerfectEarPianoService.Stub remote = new IPerfectEarPianoService.Stub() {
            @Override
            public void playItem(AudioItem audioData) {
                played.add(audioData);
            }
        };
        // a binder of another process: no local interface, so calls cross in parcels
        Binder wire = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwarding through onTransact makes every call marshal its arguments, so the
                // items checked later have made a full parcel round trip.
                return remote.onTransact(code, data, reply, flags);
            }
        };
        ComponentName cn = new ComponentName("ru.minonix.ppiano", "ru.minonix.ppiano.PerfectEarPianoService");
        // Binding to this component name hands the service the forwarding binder.
        shadowOf(app).setComponentNameAndServiceForBindService(cn, wire);

        PerfectEarPlaybackService service = Robolectric.buildService(PerfectEarPlaybackService.class).create().get();
        // Creating the service must start binding to the piano service at once; idling the looper
        // then delivers the connection.
        assertEquals(cn, shadowOf(app).getNextStartedService().getComponent());
        shadowOf(Looper.getMainLooper()).idle();

        AudioItem item = item();
        service.queueSound("chord", item);
        service.playSample("chord");
        // Of the three calls, only two deliver an item.
        service.playSample("unknown");
        assertEquals(2, played.size());
        for (AudioItem p : played) {
            // Each received item must marshal to the same bytes as the original, so nothing is
            // lost in the parcel round trip.
            Parcel a = Parcel.obtain();
            Parcel b = Parcel.obtain();
            item.writeToParcel(a, 0);
            p.writeToParcel(b, 0);
            assertArrayEquals(a.marshall(), b.marshall());
        }
        // Remote playback leaves no MIDI file behind.
        assertEquals(0, app.getFilesDir().listFiles((d, n) -> n.endsWith(".midi")).length);
    }

    @Test
    public void samplesSwitchedOffKeepPlaybackLocal() {
        PackageInfo piano = new PackageInfo();
        piano.packageName = "ru.minonix.ppiano";
        shadowOf(app.getPackageManager()).installPackage(piano);
        // commit writes the preference synchronously, so the service created next already sees
        // samples switched off and starts nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("samplesEnabled", false).commit();

        Robolectric.buildService(PerfectEarPlaybackService.class).create();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
