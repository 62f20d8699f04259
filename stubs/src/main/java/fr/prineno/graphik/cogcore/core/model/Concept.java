/*
 * Stand-in for the concept node of a conceptual graph in the cogcore library, which is not
 * served; written from the callers (JeuxDeMotsService). A concept has an id, a concept type id
 * (null when unknown) and an optional individual (marker) id.
 */
package fr.prineno.graphik.cogcore.core.model;

public class Concept {

    private final String id;
    private String type;
    private String individual;

    public Concept(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setType(String typeId) {
        this.type = typeId;
    }

    public void setIndividual(String individualId) {
        this.individual = individualId;
    }
}
