package ru.minonix.pear.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.minonix.pear.Buildable;

public class TaskBuilderTest {

    @Test
    public void eachBuilderAsksForItsOwnLists() {
        final StringBuilder calls = new StringBuilder();
        Buildable form = new Buildable() {
            public void buildIntervals() { calls.append("intervals "); }
            public void buildChords() { calls.append("chords "); }
            public void buildScales() { calls.append("scales "); }
            public void buildComparisonIntervals() { calls.append("comparison "); }
        };
        new IntervalTaskBuilder(true).applyTo(form);
        new IntervalTaskBuilder(false).applyTo(form);
        new ChordTaskBuilder().applyTo(form);
        new ScaleTaskBuilder().applyTo(form);
        assertEquals("comparison intervals chords scales ", calls.toString());
    }
}
