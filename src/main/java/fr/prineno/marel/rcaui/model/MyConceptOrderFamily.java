/*
 * The concept orders of one step of a family, one per formal context; the context of each order
 * is the formal context's own (io.GenerateXMLFromConceptOrderFamily finds the formal context by
 * that name).
 */
package fr.prineno.marel.rcaui.model;

import fr.prineno.marel.fca.core.ConceptOrder;

import java.util.List;

public class MyConceptOrderFamily {

    private final List<ConceptOrder> conceptOrders;

    public MyConceptOrderFamily(List<ConceptOrder> conceptOrders) {
        this.conceptOrders = conceptOrders;
    }

    public List<ConceptOrder> getConceptOrders() {
        return conceptOrders;
    }
}
