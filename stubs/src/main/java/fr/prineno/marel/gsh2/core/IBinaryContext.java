/*
 * Stand-in for the binary (formal) context interface of the gsh2 library, which is not served
 * anywhere. Written from the callers in fr.prineno.marel.rcaui. Objects are numbered
 * 0..getObjectCount()-1 and attributes 0..getAttributeCount()-1.
 */
package fr.prineno.marel.gsh2.core;

public interface IBinaryContext {

    String getName();

    void setName(String name);

    int getObjectCount();

    int getAttributeCount();

    String getObjectName(int obj);

    String getAttributeName(int attr);

    void setObjectName(int obj, String name);

    void setAttributeName(int attr, String name);

    /** Index of the object of that name, or -1. */
    int getObjectIndex(String name);

    /** Index of the attribute of that name, or -1. */
    int getAttributeIndex(String name);

    boolean get(int obj, int attr);

    void set(int obj, int attr, boolean value);

    /** The live set of the objects having the attribute. */
    IMySet getExtent(int attr);

    /** The live set of the attributes of the object. */
    IMySet getIntent(int obj);

    /** Crosses divided by objects times attributes (0 for an empty context). */
    double getDensity();

    /** Objects times attributes. */
    double getDataComplexity();

    void changeImplementation(IMySet.Impl impl);

    /** Appends an object with an empty intent. */
    void addObjectName(String name);

    /** Appends an object with this intent; returns its index. */
    int addObject(String name, IMySet intent);

    /** Appends an attribute with this extent; returns its index. */
    int addAttribute(String name, IMySet extent);

    void removeObject(int obj);

    void removeAttribute(int attr);

    /** Deep copy of the same class. */
    Object clone();
}
