/*
 * Methods a screen implements so task builders can request its selection lists.
 */
package ru.minonix.pear;

public interface Buildable {
    public void buildIntervals();
    public void buildChords();
    public void buildScales();
    public void buildComparisonIntervals();
}
