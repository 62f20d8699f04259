/*
 * Stand-in for the entity (object) class of the rcaexplore library, which is not served.
 * Written from the callers (UpperLowerCover2). An entity is its name: two entities of the same
 * name are equal, as names are unique within an ObjectAttributeContext.
 */
package org.rcaexplore.context;

public class Entity {

    private final String name;

    public Entity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Entity && name.equals(((Entity) o).name);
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
