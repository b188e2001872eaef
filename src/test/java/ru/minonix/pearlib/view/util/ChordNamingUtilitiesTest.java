/*
 * Checks how buildChordName spells the major triad B, D#, F# (71, 75, 78) and the minor triad on C
 * (60, 63, 67), whose third uses a flat.
 */
package ru.minonix.pearlib.view.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ChordNamingUtilitiesTest {

	@Test
	public void chordsOnRootsBAndCAreSpelledFromTheirOwnLetter() {
		// B has no natural above it in its octave (sharps), C none below it (flats)
		assertArrayEquals(new String[]{"B", "D#", "F#"}, ChordNamingUtilities.buildChordName(71, 75, 78));
		assertArrayEquals(new String[]{"C", "E\u266d", "G"}, ChordNamingUtilities.buildChordName(true, 60, 63, 67));
	}
}
