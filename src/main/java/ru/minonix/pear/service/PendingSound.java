/*
 * A plain mutable holder passed as a message's obj to the playback handler.
 */
package ru.minonix.pear.service;

import ru.minonix.ppiano.AudioItem;

/**
 * A sound queued for the playback thread: the item and the name it is stored under.
 */
class PendingSound {
    AudioItem item;
    String soundName;
}
