/*
 * A named HandlerThread with no added behaviour; it must be started before its looper can be used.
 */
package ru.minonix.pear.service;

import android.os.HandlerThread;

/**
 * The service's background thread, on which sounds are written and started.
 */
class PlaybackThread extends HandlerThread {
    PlaybackThread(String name) {
        super(name);
    }
}
