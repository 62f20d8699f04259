/*
 * Stand-in for the relation node of a conceptual graph in the cogcore library, which is not
 * served; written from the callers (JeuxDeMotsService). A relation has an id and a relation
 * type id (null when unknown); its arguments are the graph's edges (CGraph.addEdge).
 */
package fr.prineno.graphik.cogcore.core.model;

public class Relation {

    private final String id;
    private String type;

    public Relation(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setType(String typeId) {
        this.type = typeId;
    }
}
