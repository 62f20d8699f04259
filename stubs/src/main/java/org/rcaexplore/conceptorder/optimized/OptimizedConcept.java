/*
 * Stand-in for the concept of the rcaexplore library, which is not served.
 * Written from the callers (UpperLowerCover2). A concept of an order has an extent (made empty
 * by the order's context), a simplified intent (the attributes it introduces) and links to its
 * parents and children. Choices where the callers leave it open:
 * - getIntent() is the simplified intent plus those of all ancestors, listed in the context's
 *   attribute order, so two intents of the same attributes are equal lists;
 * - addParent/addChild/removeParent/removeChild keep both ends of the link, without duplicates;
 * - getAllParents() is every ancestor, the concept itself excluded;
 * - the natural order is the extents' order (two concepts of the same extent compare 0), while
 *   equals stays identity; the step number is kept as given.
 */
package org.rcaexplore.conceptorder.optimized;

import java.util.ArrayList;
import java.util.HashSet;

import org.rcaexplore.context.Attribute;
import org.rcaexplore.context.Entity;
import org.rcaexplore.context.ObjectAttributeContext;

public class OptimizedConcept<Ext extends AExtent<Ext>> implements Comparable<OptimizedConcept<Ext>> {

    private final OptimizedConceptOrder<Ext> order;
    private final int stepNb;
    private final Ext extent;
    private final ArrayList<Attribute> simplifiedIntent = new ArrayList<>();
    private final ArrayList<OptimizedConcept<Ext>> parents = new ArrayList<>();
    private final ArrayList<OptimizedConcept<Ext>> children = new ArrayList<>();
    private final ArrayList<OptimizedConcept<Ext>> closestAncestorsIntroducingAttribute = new ArrayList<>();
    private String name;

    /** An unnamed concept of the order, with an empty extent and no attribute; not added to the order. */
    public OptimizedConcept(OptimizedConceptOrder<Ext> order, int stepNb) {
        this.order = order;
        this.stepNb = stepNb;
        this.extent = order.getContext().newExtent();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The extent (the live set of entity indices). */
    public Ext getExtent() {
        return extent;
    }

    /** The entities of the extent, in index order. */
    public ArrayList<Entity> getExtentAsEntityList() {
        ObjectAttributeContext<Ext> context = order.getContext();
        ArrayList<Entity> list = new ArrayList<>();
        for (int i = extent.nextIndex(0); i >= 0; i = extent.nextIndex(i + 1)) {
            list.add(context.getEntities().get(i));
        }
        return list;
    }

    /** The attributes this concept introduces (the live list). */
    public ArrayList<Attribute> getSimplifiedIntent() {
        return simplifiedIntent;
    }

    /** The simplified intent with those of all ancestors, in the context's attribute order. */
    public ArrayList<Attribute> getIntent() {
        HashSet<Attribute> all = new HashSet<>(simplifiedIntent);
        for (OptimizedConcept<Ext> ancestor : getAllParents()) {
            all.addAll(ancestor.simplifiedIntent);
        }
        ArrayList<Attribute> intent = new ArrayList<>();
        for (Attribute a : order.getContext().getAttributes()) {
            if (all.contains(a)) {
                intent.add(a);
            }
        }
        return intent;
    }

    public void addParent(OptimizedConcept<Ext> parent) {
        if (!parents.contains(parent)) {
            parents.add(parent);
        }
        if (!parent.children.contains(this)) {
            parent.children.add(this);
        }
    }

    public void addChild(OptimizedConcept<Ext> child) {
        child.addParent(this);
    }

    public void removeParent(OptimizedConcept<Ext> parent) {
        parents.remove(parent);
        parent.children.remove(this);
    }

    public void removeChild(OptimizedConcept<Ext> child) {
        child.removeParent(this);
    }

    public boolean hasChild(OptimizedConcept<Ext> child) {
        return children.contains(child);
    }

    /** The direct parents (the live list). */
    public ArrayList<OptimizedConcept<Ext>> getParents() {
        return parents;
    }

    /** The direct children (the live list). */
    public ArrayList<OptimizedConcept<Ext>> getChildren() {
        return children;
    }

    /** Every ancestor, nearest first, each once; the concept itself is left out. */
    public ArrayList<OptimizedConcept<Ext>> getAllParents() {
        ArrayList<OptimizedConcept<Ext>> all = new ArrayList<>();
        for (int i = -1; i < all.size(); i++) {
            OptimizedConcept<Ext> c = i < 0 ? this : all.get(i);
            for (OptimizedConcept<Ext> p : c.parents) {
                if (p != this && !all.contains(p)) {
                    all.add(p);
                }
            }
        }
        return all;
    }

    /** A list the caller fills (the live list). */
    public ArrayList<OptimizedConcept<Ext>> getClosestAncestorsIntroducingAttribute() {
        return closestAncestorsIntroducingAttribute;
    }

    @Override
    public int compareTo(OptimizedConcept<Ext> other) {
        return extent.compareTo(other.extent);
    }
}
