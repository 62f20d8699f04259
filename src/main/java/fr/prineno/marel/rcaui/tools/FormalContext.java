package fr.prineno.marel.rcaui.tools;

import java.util.ArrayList;

/**
 * A named list of objects, the source or target of a RelationnalContext. The no-arg constructor
 * gives an empty context named "".
 */
public class FormalContext
{
    private final String name;
    private final ArrayList<PpafObject> objects = new ArrayList<>();

    public FormalContext()
    {
        this("");
    }

    public FormalContext(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }

    /** The objects, in RCFT row/column order (the live list). */
    public ArrayList<PpafObject> getObjects()
    {
        return this.objects;
    }
}
