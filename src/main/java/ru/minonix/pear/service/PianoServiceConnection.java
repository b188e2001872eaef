/*
 * Writes the bound piano service's proxy and the bound flag straight into the playback service's
 * fields as the connection comes and goes.
 */
package ru.minonix.pear.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import ru.minonix.ppiano.IPerfectEarPianoService;

/**
 * Holds the piano app's service interface while it is bound.
 */
class PianoServiceConnection implements ServiceConnection {
    private final PerfectEarPlaybackService service;

    PianoServiceConnection(PerfectEarPlaybackService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The proxy is set first and then the flag; on disconnect the order is reversed, so the
        // flag is cleared before the proxy becomes null.
        service.pianoService = IPerfectEarPianoService.Stub.asInterface(binder);
        service.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service.bound = false;
        service.pianoService = null;
    }
}
