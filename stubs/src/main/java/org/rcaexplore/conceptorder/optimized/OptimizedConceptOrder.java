/*
 * Stand-in for the concept order of the rcaexplore library, which is not served.
 * Written from the callers (UpperLowerCover2): the concepts found so far on one context, in a
 * live list; the links between them are held by the concepts (parents and children).
 */
package org.rcaexplore.conceptorder.optimized;

import java.util.ArrayList;

import org.rcaexplore.context.ObjectAttributeContext;

public class OptimizedConceptOrder<Ext extends AExtent<Ext>> {

    private final ObjectAttributeContext<Ext> context;
    private final ArrayList<OptimizedConcept<Ext>> concepts = new ArrayList<>();

    public OptimizedConceptOrder(ObjectAttributeContext<Ext> context) {
        this.context = context;
    }

    public ObjectAttributeContext<Ext> getContext() {
        return context;
    }

    /** The concepts (the live list). */
    public ArrayList<OptimizedConcept<Ext>> getConcepts() {
        return concepts;
    }

    public int getConceptNb() {
        return concepts.size();
    }
}
