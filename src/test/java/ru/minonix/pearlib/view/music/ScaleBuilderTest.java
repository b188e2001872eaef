/*
 * Checks that spellSteps, starting from a default SpelledNote set to octave 4 and given one
 * 7-semitone step, yields G at index 1.
 */
package ru.minonix.pearlib.view.music;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScaleBuilderTest {

	@Test
	public void aFifthAboveCIsAPlainG() {
		SpelledNote c = new SpelledNote();
		c.octave = 4;
		assertEquals("G", ScaleBuilder.spellSteps(c, new int[]{7})[1].toString());
	}
}
