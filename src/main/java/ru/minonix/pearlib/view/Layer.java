/*
 * Pairs a color value with an array of notes in package-visible fields.
 */
package ru.minonix.pearlib.view;

public class Layer
{
    int color;
    Note[] notes;
    public Layer(int color, Note[] notes)
    {
        this.color = color;
        this.notes = notes;
    }
}
