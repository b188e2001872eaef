/*
 * Serializes one note as a note-on carrying the incoming delay, then a note-off after
 * 480*4/duration ticks; duration 8 gives 240. A negative code marks a pause, which writes nothing.
 */
package ru.calnevia.whiskey.events;

import java.io.IOException;
import java.io.OutputStream;

import ru.calnevia.whiskey.Midi;

public final class NoteEvent extends MusicEvent {

    /**
     * Negative, so the code >= 0 test in serializeToStream treats it as a pause; the velocity of
     * 100 that pauses get is never written.
     */
    private final static byte PAUSE_CODE = -1;

    private final byte code;

    public NoteEvent(byte velocity, byte duration, byte code) {
        super(velocity, duration);
        this.code = code;
    }

    public static NoteEvent newPause(byte duration) {
        return new NoteEvent((byte) 100, duration, PAUSE_CODE);
    }

    @Override
    public int serializeToStream(OutputStream stream, int ticksAfterLastEvent) throws IOException {
        int durationTicks = Midi.DEFAULT_TPQ*4/duration;
        if(code >= 0) {
            sendLength(ticksAfterLastEvent, stream);
            stream.write(NOTE_ON);
            stream.write(code);
            stream.write(velocity);

            sendLength(durationTicks, stream);
            stream.write(NOTE_OFF);
            stream.write(code);
            stream.write(DEFAULT_VOLUME);

            return 0;
        }
        // a pause adds its length to the delay it was handed and passes both on to the next event
        return ticksAfterLastEvent + durationTicks;
    }
}
