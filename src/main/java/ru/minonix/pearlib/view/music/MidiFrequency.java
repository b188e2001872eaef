/*
 * Converts between MIDI numbers and hertz in equal temperament, e.g. 69 ↔ 440 Hz and 81 ↔ 880 Hz;
 * toNote rounds to the nearest number.
 */
package ru.minonix.pearlib.view.music;

/** MIDI &lt;-&gt; frequency conversion (A4 = 440 Hz). */
public final class MidiFrequency {

    public static double toFrequency(int midi) {
        return 440d * Math.pow(2d, (midi - 69) / 12d);
    }

    public static int toNote(double frequency) {
        return (int) Math.round(69d + 12d * Math.log(frequency / 440d) / Math.log(2d));
    }
}
