/*
 * Stand-in for the object-attribute context of the rcaexplore library, which is not served.
 * Written from the callers (UpperLowerCover2). Entities are numbered 0..getEntityNb()-1 in the
 * order they are added; the incidence is kept as one extent (set of entity indices) per
 * attribute. The extents are made by the factory given to the constructor, for example
 * BitSetExtent::new; newExtent() gives an empty one to the concepts of an order on this context.
 */
package org.rcaexplore.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import org.rcaexplore.conceptorder.optimized.AExtent;

public class ObjectAttributeContext<Ext extends AExtent<Ext>> {

    private final String name;
    private final Supplier<Ext> extentFactory;
    private final ArrayList<Entity> entities = new ArrayList<>();
    private final ArrayList<Attribute> attributes = new ArrayList<>();
    private final HashMap<Attribute, Ext> extents = new HashMap<>();

    public ObjectAttributeContext(String name, Supplier<Ext> extentFactory) {
        this.name = name;
        this.extentFactory = extentFactory;
    }

    public String getName() {
        return name;
    }

    /** A new empty extent. */
    public Ext newExtent() {
        return extentFactory.get();
    }

    /** Appends an entity of that name and returns it. */
    public Entity addEntity(String entityName) {
        Entity e = new Entity(entityName);
        entities.add(e);
        return e;
    }

    /** Appends an attribute of that name, owned by no entity, and returns it. */
    public Attribute addAttribute(String attributeName) {
        Attribute a = new Attribute(attributeName);
        attributes.add(a);
        extents.put(a, newExtent());
        return a;
    }

    /** Records that the entity has the attribute. */
    public void addPair(Entity e, Attribute a) {
        extents.get(a).add(entities.indexOf(e));
    }

    public int getEntityNb() {
        return entities.size();
    }

    /** The entities in index order (the live list). */
    public List<Entity> getEntities() {
        return entities;
    }

    /** The index of the entity of that name, or -1. */
    public int getEntityIndex(String entityName) {
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getName().equals(entityName)) {
                return i;
            }
        }
        return -1;
    }

    /** The attributes in the order they were added (the live list). */
    public ArrayList<Attribute> getAttributes() {
        return attributes;
    }

    /** The extent of the attribute (the live set), or null for an unknown attribute. */
    public Ext getEntities(Attribute a) {
        return extents.get(a);
    }

    public boolean hasPair(Entity e, Attribute a) {
        int i = entities.indexOf(e);
        return i >= 0 && extents.get(a).get(i);
    }
}
