/*
 * Plays exercise sounds in one of two modes. In sample mode, sounds go to a separate piano service
 * that this service starts and binds by component name. In local mode, sounds play through
 * MidiFilePlayer and one shared MediaPlayer. The mode is fixed in onCreate from whether samples
 * are installed and enabled, and the other methods branch on it. queueSound records each AudioItem
 * by name: in sample mode it plays at once, and in local mode it is handed to a handler on a
 * background thread, after which playSample plays it by that name. bound and pianoService are set
 * by the connection object, and playRemote skips sounds while bound is false.
 */
package ru.minonix.pear.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;

import ru.minonix.pear.view.util.SampleSupport;
import ru.minonix.pear.view.util.SettingsStore;
import ru.minonix.pearlib.view.music.MidiFilePlayer;
import ru.minonix.ppiano.AudioItem;
import ru.minonix.ppiano.IPerfectEarPianoService;

/**
 * Service for playing sounds in background.
 */
public class PerfectEarPlaybackService extends Service {
    /**
     * Fixed in onCreate. onDestroy checks it again to decide whether to unbind and whether to
     * delete temporary files.
     */
    private boolean useSamples;
    boolean bound = false;
    MediaPlayer mediaPlayer;
    IPerfectEarPianoService pianoService;
    private Looper looper;

    private Handler handler;
    private final IBinder binder = new PlaybackBinder(this);

    /**
     * Keyed by sound name and filled by queueSound; nothing in this class removes entries.
     */
    private HashMap<String, AudioItem> audioItems = new HashMap<String, AudioItem>();
    private ServiceConnection serviceConnection = new PianoServiceConnection(this);

    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new CompletionListener());

        HandlerThread thread = new PlaybackThread("MidiPlayerThread");
        // The thread has to be started before getLooper, which waits until the thread's looper
        // exists. Messages sent to handler then run on that thread.
        thread.start();
        looper = thread.getLooper();
        handler = new PlaybackHandler(this, looper);

        useSamples = SampleSupport.isInstalled(getApplicationContext())
                && SettingsStore.isSamplesEnabled(getApplicationContext());

        Log.d("PerfectEarPlaybackService", "Using samples: " + useSamples);

        if (useSamples) {
            Log.d("PerfectEarPlaybackService", "Starting binding");
            Intent intent = new Intent(IPerfectEarPianoService.class.getName());
            intent.setComponent(new ComponentName("ru.minonix.ppiano", "ru.minonix.ppiano.PerfectEarPianoService"));
            // A started service keeps running after this service unbinds. bindService then
            // delivers the binder to serviceConnection.
            startService(intent);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the playback thread; messages still queued for it are dropped without being
        // handled.
        looper.quit();
        mediaPlayer.release();

        if (useSamples) {
            unbindService(serviceConnection);
        }

        if (!useSamples) {
            // Only local mode reaches this loop. It deletes the temporary file for each queued
            // name and skips names that MidiFilePlayer has no instance for.
            for (String key : audioItems.keySet()) {
                MidiFilePlayer source = MidiFilePlayer.getInstance(key);
                if (source != null) {
                    source.deleteTempFile(getApplicationContext());
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: if the system kills the service, it does not recreate it until a
        // client starts or binds it again.
        return Service.START_NOT_STICKY;
    }

    // Samples go to the remote piano service; otherwise the sound is prepared on the handler thread.
    public void queueSound(String sound, AudioItem item) {
        // The item is remembered by name: playSample replays it in sample mode, and onDestroy
        // deletes the local files by these names. In sample mode it plays at once. Otherwise it
        // is sent to the playback thread as message 0.
        audioItems.put(sound, item);
        if (useSamples) {
            playRemote(item);
        } else {
            PendingSound pendingSound = new PendingSound();
            pendingSound.item = item;
            pendingSound.soundName = sound;
            Message msg = handler.obtainMessage(0, pendingSound);
            handler.sendMessage(msg);
        }
    }

    // Play a sample, using preloaded AudioItem if applicable.
    public void playSample(String sound) {

        // In sample mode, only names already passed to queueSound can be replayed; unknown names
        // are ignored. In local mode, the MidiFilePlayer instance for the name plays on the shared
        // mediaPlayer on the calling thread.
        if (useSamples) {
            AudioItem item = audioItems.get(sound);
            if (item != null) {
                playRemote(item);
            }
        } else {
            MidiFilePlayer source = MidiFilePlayer.getInstance(sound);
            source.play(mediaPlayer, getApplicationContext());
        }
    }

    private void playRemote(AudioItem item) {
        // Until the connection has set bound, sounds are silently skipped. A RemoteException is
        // logged and not rethrown.
        if (bound) {
            try {
                pianoService.playItem(item);
            } catch (RemoteException e) {
                Log.e("PerfectEarPlaybackService", "Failed playing sound on a remote service", e);
            }
        }
    }
}
