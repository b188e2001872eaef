/*
 * Implements the completion callback with an empty body, so finishing a sound triggers no release
 * or state change.
 */
package ru.minonix.pear.service;

import android.media.MediaPlayer;

/**
 * The player stays as it is after a sound: the next sound resets it.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
