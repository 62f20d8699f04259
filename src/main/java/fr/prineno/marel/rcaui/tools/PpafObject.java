package fr.prineno.marel.rcaui.tools;

import java.util.ArrayList;

/**
 * An object read from an input text: an id, a number telling apart objects of the same id, and
 * the numbers of the lines where it occurs. RelationnalContext relates two objects that occur on
 * a common line. Its RCFT label is the id and the number joined by "_" (e.g. "door_2").
 */
public class PpafObject
{
    private final String id;
    private final int number;
    private final ArrayList<Integer> occurrenceLignes = new ArrayList<>();

    public PpafObject(String id, int number)
    {
        this.id = id;
        this.number = number;
    }

    public String getIdWithNumber()
    {
        return this.id + "_" + this.number;
    }

    /** The line numbers where the object occurs (the live list). */
    public ArrayList<Integer> getOccurrenceLignes()
    {
        return this.occurrenceLignes;
    }
}
