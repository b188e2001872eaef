package ru.minonix.pearlib.view.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.minonix.pear.exercise.InstrumentResources;
import ru.minonix.pearlib.view.Note;

@RunWith(RobolectricTestRunner.class)
public class InstrumentNoteMapTest {

    private static InstrumentNoteMap map(String name) {
        return InstrumentNoteMap.create(name, RuntimeEnvironment.getApplication(), new InstrumentResources());
    }

    /** Every pitch the exercises use is placed on each map, and a tap on it finds that pitch. */
    @Test
    public void everyExercisePitchIsPlacedAndTappable() {
        for (String name : new String[]{"piano", "guitar", "bass4", "bass5"}) {
            InstrumentNoteMap map = map(name);
            boolean bass = name.startsWith("bass");
            // singing: roots 36..82 plus up to an octave; exercises: roots 45..64 (bass 33..40) plus an octave
            for (int p = bass ? 33 : 36; p <= 94; p++) {
                Note n = map.placeNotes(new Note(p, ""))[0];
                assertTrue(name + " " + p, n.getX() >= 0);
                assertEquals(name + " " + p, p, map.findNote(n.getX(), n.getY()).getPitch());
            }
            for (int root = bass ? 33 : 45; root <= (bass ? 40 : 64); root++)
                for (int k = 1; k <= 12; k++)
                    assertTrue(name + " " + root + "+" + k,
                            map.placeChords(new Note(root, ""), new Note(root + k, "")).length > 0);
        }
    }

    @Test
    public void offMapPitchComesBackUnplacedAndMarginsBoundTheHit() {
        InstrumentNoteMap piano = map("piano");
        assertEquals(-1, piano.placeNotes(new Note(30, ""))[0].getX());
        assertEquals(36, piano.findNote(50 + 48, 150 + 48).getPitch());
        assertNull(piano.findNote(50 + 49, 150));
        // octave copies: the second octave starts 700 px to the right, 12 semitones up
        assertEquals(48, piano.findNote(750, 150).getPitch());
        Note[] cs = piano.expandOctaves(new Note(61, "C#"));
        assertEquals(5, cs.length);
        assertEquals("C#", cs[0].getLabel());
    }
}
