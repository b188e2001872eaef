/*
 * Builds a byte command stream for a piece of music, carries it between processes as a Parcelable
 * and turns it into a Midi track. Callers append markers and raw note or duration bytes through
 * the add methods. append grows the buffer in steps of 20 bytes, and every unused slot holds -1,
 * so the first -1 ends the data. toTrack replays the stream: first the instrument and tempo
 * events, then notes, chords and pauses, each using the latest duration byte.
 */
package ru.minonix.ppiano;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.calnevia.whiskey.Midi;
import ru.calnevia.whiskey.MidiTrack;
import ru.calnevia.whiskey.events.ChordEvent;
import ru.calnevia.whiskey.events.InstrumentChangeEvent;
import ru.calnevia.whiskey.events.NoteEvent;
import ru.calnevia.whiskey.events.TempoChangeEvent;
import ru.calnevia.whiskey.util.Instrument;

/**
 * Элемент для проигрывания. Хранит последовательность байтов: команды и их параметры.
 * -10 — далее отдельные ноты, -11 — далее несколько нот подряд в одном событии,
 * -12 — далее длительность, -13 — пауза на текущую длительность, -1 — конец данных.
 */
public class AudioItem implements Parcelable {
    /**
     * Next slot that append writes to; in a buffer built by append, every later slot holds -1.
     */
    int writeIndex = 0;

    byte[] commands;
    int instrument;
    int tempo;

    /**
     * Reads in the order writeToParcel writes: instrument, tempo, declared length, then the array.
     * It rejects an instrument index outside Instrument.values() and an array whose length differs
     * from the declared one.
     */
    AudioItem(Parcel in) {
        instrument = in.readInt();
        if (instrument < 0 || instrument >= Instrument.values().length) {
            throw new IllegalArgumentException("bad instrument index");
        }
        tempo = in.readInt();
        final int length = in.readInt();
        commands = in.createByteArray();
        if (commands == null || commands.length != length) {
            throw new RuntimeException("bad array lengths");
        }
        // Appends go on after the restored data, at its first -1.
        while (writeIndex < commands.length && commands[writeIndex] != -1) {
            writeIndex++;
        }
    }

    /**
     * Starts with 20 slots, all -1, so an empty item converts to a track holding only the
     * instrument and tempo events.
     */
    public AudioItem(int instrument, int tempo) {
        this.instrument = instrument;
        this.tempo = tempo;
        commands = new byte[20];
        Arrays.fill(commands, (byte) -1);
    }

    public AudioItem() {
        this(0, 0);
    }

    public void addChord() {
        append((byte) -11);
    }

    public void addNote() {
        append((byte) -10);
    }

    public void addRest() {
        append((byte) -13);
    }

    public void addDuration() {
        append((byte) -12);
    }

    /**
     * toTrack reads a raw -1 as the end of the data and any value of -10 or below as a marker.
     */
    public void addRaw(byte b) {
        append(b);
    }

    public Midi toTrack() {
        Midi midi = new Midi();
        final MidiTrack track = midi.createTrack();
        track.addEvent(new InstrumentChangeEvent(Instrument.values()[instrument]));
        track.addEvent(new TempoChangeEvent(tempo));

        // current holds the last marker seen; operands before any marker match no case and are
        // dropped, and duration stays 0 until a -12 operand sets it.
        byte current = -1;
        byte duration = 0;

        int i = 0;
        while (i < commands.length) {
            final byte b = commands[i++];
            if (b == -1) break;
            // Example: {-12, 4, -10, 60, 62, -1} sets duration 4, then gives two NoteEvents for 60
            // and 62, each with duration 4.
            if (b <= -10) {
                if (b == -13) {
                    track.addEvent(NoteEvent.newPause(duration));
                }
                current = b;
                continue;
            }
            switch (current) {
                case -10:
                    track.addEvent(new NoteEvent((byte) 127, duration, b));
                    break;
                case -12:
                    duration = b;
                    break;
                // Example: after -11, the bytes 60 64 67 -1 give one ChordEvent with codes 60, 64,
                // 67. The loop takes only positive bytes and leaves the -1 for the outer loop,
                // which then stops.
                case -11:
                    final List<Byte> notes = new ArrayList<>();
                    notes.add(b);
                    while (i < commands.length && commands[i] > 0) {
                        notes.add(commands[i++]);
                    }
                    final byte[] codes = new byte[notes.size()];
                    for (int j = 0; j < codes.length; j++) {
                        codes[j] = notes.get(j);
                    }
                    track.addEvent(new ChordEvent((byte) 127, duration, codes));
            }
        }
        return midi;
    }

    /**
     * Synchronized on the item, so appends from different threads take separate slots. When full,
     * it copies into an array 20 slots longer, prefilled with -1.
     */
    private synchronized void append(byte b) {
        if (writeIndex >= commands.length) {
            final byte[] bb = new byte[commands.length + 20];
            Arrays.fill(bb, (byte) -1);
            System.arraycopy(commands, 0, bb, 0, commands.length);
            commands = bb;
        }
        commands[writeIndex++] = b;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(instrument);
        dest.writeInt(tempo);
        // The length goes out separately so the Parcel constructor can check it against the array
        // it reads back.
        dest.writeInt(commands.length);
        dest.writeByteArray(commands);
    }
    public static final Creator<AudioItem> CREATOR = new AudioItemCreator();
}
