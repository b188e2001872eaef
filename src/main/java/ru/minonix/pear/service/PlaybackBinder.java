/*
 * The binder handed to local clients; getService returns the service object itself, so callers
 * invoke its methods directly without IPC.
 */
package ru.minonix.pear.service;

import android.os.Binder;

/**
 * Local binder: a client of the same process gets the service itself.
 */
public class PlaybackBinder extends Binder {
    private final PerfectEarPlaybackService service;

    PlaybackBinder(PerfectEarPlaybackService service) {
        this.service = service;
    }

    public PerfectEarPlaybackService getService() {
        return service;
    }
}
