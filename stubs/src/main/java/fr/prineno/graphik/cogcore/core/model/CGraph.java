/*
 * Stand-in for the conceptual graph of the cogcore library, which is not served; written from
 * the callers (JeuxDeMotsService, AnalyseJDMAction). A bipartite graph of concepts and
 * relations, each kind keyed by its id; an edge links a relation to the concept at one argument
 * position (1, 2, ...). Choices where the callers leave it open: the constructor takes
 * (id, label, description, kind), e.g. kind "fact"; adding a vertex whose id is already there
 * keeps the first one and returns false; an edge to a position already linked replaces it; an
 * edge naming an unknown concept or relation throws IllegalArgumentException.
 */
package fr.prineno.graphik.cogcore.core.model;

import java.util.LinkedHashMap;
import java.util.TreeMap;

public class CGraph {

    private final String id;
    private final String label;
    private final String description;
    private final String kind;
    private final LinkedHashMap<String, Concept> concepts = new LinkedHashMap<>();
    private final LinkedHashMap<String, Relation> relations = new LinkedHashMap<>();
    /** Relation id to (argument position to concept id). */
    private final LinkedHashMap<String, TreeMap<Integer, String>> arguments = new LinkedHashMap<>();

    public CGraph(String id, String label, String description, String kind) {
        this.id = id;
        this.label = label;
        this.description = description;
        this.kind = kind;
    }

    /** The concept of that id, or null. */
    public Concept getConcept(String conceptId) {
        return concepts.get(conceptId);
    }

    public boolean addVertex(Concept c) {
        return concepts.putIfAbsent(c.getId(), c) == null;
    }

    public boolean addVertex(Relation r) {
        if (relations.putIfAbsent(r.getId(), r) != null) {
            return false;
        }
        arguments.put(r.getId(), new TreeMap<>());
        return true;
    }

    /** Makes the concept the relation's argument at that position. */
    public void addEdge(String conceptId, String relationId, int position) {
        if (!concepts.containsKey(conceptId)) {
            throw new IllegalArgumentException("unknown concept " + conceptId);
        }
        if (!relations.containsKey(relationId)) {
            throw new IllegalArgumentException("unknown relation " + relationId);
        }
        arguments.get(relationId).put(position, conceptId);
    }
}
