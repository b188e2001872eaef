/*
 * Keeps one player per key, each owning a randomly named file in app-private storage.
 * writeAndPrepare serializes a Midi into it and prepares the given MediaPlayer; play reloads that
 * file and starts playback; deleteTempFile removes it. play needs an earlier writeAndPrepare on
 * the same instance, since otherwise opening the file fails and is only logged. Instance methods
 * lock per instance, while getInstance locks the class.
 */
package ru.minonix.pearlib.view.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import ru.calnevia.whiskey.Midi;

/**
 * Singleton per key that owns a temporary MIDI file and loads it into a
 * {@link MediaPlayer}. Instances are kept in a static map keyed by name,
 * for example a class name.
 */
public final class MidiFilePlayer {

    /**
     * Key-to-instance map, read and written only inside the synchronized getInstance(String).
     */
    private static HashMap instances = new HashMap();

    private String fileName;

    private MidiFilePlayer() {
        // The random name keeps files of different keys apart for the instance's lifetime.
        fileName = UUID.randomUUID().toString() + ".midi";
    }

    public static MidiFilePlayer getInstance(Class callee) {
        return getInstance(callee.getName());
    }

    public static synchronized MidiFilePlayer getInstance(String key) {
        MidiFilePlayer instance = (MidiFilePlayer) instances.get(key);
        if (instance == null) {
            instance = new MidiFilePlayer();
            instances.put(key, instance);
        }
        return instance;
    }

    public synchronized void deleteTempFile(Context ctx) {
        ctx.deleteFile(fileName);
    }

    public synchronized void play(MediaPlayer mp, Context ctx) {
        try {
            // reset() returns the player to idle so setDataSource is accepted again.
            mp.reset();
            File file = ctx.getFileStreamPath(fileName).getAbsoluteFile();
            FileInputStream in = new FileInputStream(file);
            try {
                mp.setDataSource(in.getFD());
                mp.prepare();
                mp.start();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e("MidiFileSingleton", "Failed creating tmp file", e);
        }
    }

    public synchronized void writeAndPrepare(MediaPlayer mp, Midi writer, Context ctx) {
        try {
            // MODE_PRIVATE replaces any earlier content of this instance's file.
            FileOutputStream out = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                writer.serializeMidiContent(out);
            } finally {
                out.close();
            }
            File file = ctx.getFileStreamPath(fileName).getAbsoluteFile();
            FileInputStream in = new FileInputStream(file);
            try {
                mp.reset();
                mp.setDataSource(in.getFD());
                mp.prepare();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e("MidiFileSingleton", "Failed creating tmp file", e);
        }
    }
}
