package ru.minonix.pearlib.exercise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.minonix.pearlib.c.PearlException;

public class QuestionTextTest {

    private static String roundTrip(Question q, String text) throws PearlException {
        q.parse(text);
        StringBuilder out = new StringBuilder();
        q.appendTo(out);
        return out.toString();
    }

    @Test
    public void everyTaskTextSurvivesARoundTrip() throws Exception {
        IntervalExercise2 intervals = new IntervalExercise2();
        assertEquals("0&2&4&true&1&12", roundTrip(intervals, "0&2&4&true&1&12"));
        assertArrayEquals(new int[] {0, 2, 4}, intervals.intervals);
        assertTrue(intervals.ascending);
        assertEquals(1, intervals.difficulty);
        assertEquals(12, intervals.getType());
        assertEquals("1&5&3&10", roundTrip(new ScaleExercise(), "1&5&3&10"));
        assertEquals("6&7&2&15", roundTrip(new ChordExercise(), "6&7&2&15"));
        SequenceExercise sequence = new SequenceExercise();
        assertEquals("4&0%5&0%2&1%3&0%2&20", roundTrip(sequence, "4&0%5&0%2&1%3&0%2&20"));
        assertArrayEquals(new int[] {5, 0}, sequence.last);
        assertArrayEquals(new int[] {3, 0}, sequence.middle[1]);
        assertEquals(20, sequence.getType());
    }

    @Test(expected = PearlException.class)
    public void aMalformedTextIsRefused() throws Exception {
        new IntervalExercise2().parse("2&x&true&1&10");
    }
}
