/*
 * Keeps one MIDI scratch file per tag in the app's private file storage and feeds it to a
 * MediaPlayer. setupOnPlayer writes the serialized Midi and prepares the player from it;
 * replayExercise reopens that same file and starts playback, so it depends on an earlier
 * setupOnPlayer on the same instance; releaseFile deletes the file. Instances stay in a static map
 * for the life of the process.
 */
package ru.minonix.pearlib.view.util;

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
import ru.minonix.pearlib.exercise.Question;
import ru.minonix.pearlib.view.InstrumentView;

public class MidiFileSingleton {

    public static final String TAG = "MidiFileSingleton";

    public static final String MIDI_EXT = ".midi";
    /**
     * Keyed by tag; read and written only inside the synchronized getInstance.
     */
    private static HashMap<String, MidiFileSingleton> instanceMap = 
            new HashMap<String, MidiFileSingleton>();
    
    private String fileName;

    private MidiFileSingleton() {
    	super();
        // A random UUID gives each tag's instance its own file name.
        fileName = UUID.randomUUID().toString() + MIDI_EXT;
    }

    public static boolean externalMounted() {
        return true;
    }

    /**
     * Uses the class's fully qualified name as the tag, so it shares instances with the String
     * overload.
     */
    public static MidiFileSingleton getInstance(Class<?> staticTag) {
    	return getInstance(staticTag.getName());
    }
    
    public static synchronized MidiFileSingleton getInstance(String staticTag) {
        MidiFileSingleton instance = instanceMap.get(staticTag);
        if(instance == null) {
        	instance = new MidiFileSingleton();
        	instanceMap.put(staticTag, instance);
        }
        return instance;
    }

    /**
     * Overwrites the file on each call and closes the output before reading it back, then resets
     * the player so a new data source can be set. The input stream is closed after prepare, which
     * MediaPlayer allows once setDataSource has returned. Any IOException is only logged, leaving
     * the player unprepared.
     */
    public synchronized void setupOnPlayer(MediaPlayer mediaPlayer, Midi midi, Context context) {
        try {
        	FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);          
        	try {
        	    midi.serializeMidiContent(fos);
        	} finally {
        	    fos.close();
        	}
        	
        	File file = context.getFileStreamPath(fileName).getAbsoluteFile();
        	
            final FileInputStream fis = new FileInputStream(file);
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fis.getFD());
                mediaPlayer.prepare();
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed creating tmp file", e);
        }
    }   

    /**
     * If the file is missing, the FileNotFoundException is caught and logged and nothing plays.
     */
    public synchronized void replayExercise(InstrumentView guitarView, Question task, MediaPlayer mediaPlayer, Context context) {
        try {
            mediaPlayer.reset();
            
            File file = context.getFileStreamPath(fileName).getAbsoluteFile();
            
            final FileInputStream fis = new FileInputStream(file);
            try {
                mediaPlayer.setDataSource(fis.getFD());
                mediaPlayer.prepare();
                mediaPlayer.start();
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed creating tmp file", e);
        }
    }

	public synchronized void releaseFile(Context context) {
		context.deleteFile(fileName);
	}
}
