/*
 * Events write their delta time and data, returning any delay still pending.
 */
package ru.calnevia.whiskey.events;

import java.io.IOException;
import java.io.OutputStream;

public interface TrackEvent {

    int serializeToStream(OutputStream stream, int ticksAfterLastEvent) throws IOException;
}
