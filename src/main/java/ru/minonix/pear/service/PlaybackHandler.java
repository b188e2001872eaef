/*
 * Runs on the looper it is given and ignores every message code except 0. For 0 it takes a
 * PendingSound, has the MidiFilePlayer for that name write the item's track and prepare the
 * service's shared media player, then starts playback.
 */
package ru.minonix.pear.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ru.minonix.pearlib.view.music.MidiFilePlayer;

/**
 * Message 0 writes a PendingSound's MIDI file under its name and plays it.
 */
class PlaybackHandler extends Handler {
    private final PerfectEarPlaybackService service;

    PlaybackHandler(PerfectEarPlaybackService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            PendingSound sound = (PendingSound) msg.obj;
            MidiFilePlayer.getInstance(sound.soundName).writeAndPrepare(service.mediaPlayer,
                    sound.item.toTrack(), service.getApplicationContext());
            service.mediaPlayer.start();
        }
    }
}
