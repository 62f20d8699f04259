package fr.prineno.marel.rcaui.tools;

/**
 * Settings of the tools package, one instance. The path suffix of the RCFT file that
 * RelationnalContext appends to comes from the system property "rcaui.pathRcftFile", read when
 * the instance is made, and defaults to ".rcft" (so a path "out/family" gives "out/family.rcft").
 */
public class ParseJSON
{
    private static ParseJSON instance;

    private final String pathRcftFile;

    private ParseJSON()
    {
        this.pathRcftFile = System.getProperty("rcaui.pathRcftFile", ".rcft");
    }

    public static synchronized ParseJSON getInstance()
    {
        if (instance == null)
            instance = new ParseJSON();
        return instance;
    }

    /** Appended to a path to name the RCFT file. */
    public String getPathRcftFile()
    {
        return this.pathRcftFile;
    }
}
