/*
 * Stand-in for the attribute class of the rcaexplore library, which is not served.
 * Written from the callers (UpperLowerCover2). An attribute is its name: two attributes of the
 * same name are equal, as names are unique within an ObjectAttributeContext.
 */
package org.rcaexplore.context;

public class Attribute {

    private final String name;

    public Attribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Attribute && name.equals(((Attribute) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
