/*
 * Stand-in for the vocabulary of the cogcore library, which is not served; written from the
 * callers (JeuxDeMotsService). Concept types (also placed in the concept type hierarchy),
 * relation types and individuals, each with labels per language; the lookups by label and
 * language give the id, or null when unknown. Descriptions are not kept (nothing reads them).
 */
package fr.prineno.graphik.cogcore.core.model;

import java.util.HashMap;

public class Vocabulary {

    private final ConceptTypeHierarchy conceptTypeHierarchy = new ConceptTypeHierarchy();
    /** Per kind: language to (label to id). */
    private final HashMap<String, HashMap<String, String>> conceptTypeIds = new HashMap<>();
    private final HashMap<String, HashMap<String, String>> relationTypeIds = new HashMap<>();
    private final HashMap<String, HashMap<String, String>> individualIds = new HashMap<>();
    private final HashMap<String, String> individualTypes = new HashMap<>();

    public ConceptTypeHierarchy getConceptTypeHierarchy() {
        return conceptTypeHierarchy;
    }

    /** Adds a concept type (parentId null for a type without parent) with a label in that language. */
    public void addConceptType(String id, String parentId, String label, String lang) {
        conceptTypeHierarchy.addType(id, parentId);
        conceptTypeIds.computeIfAbsent(lang, k -> new HashMap<>()).put(label, id);
    }

    public void addRelationType(String id, String label, String description, String lang) {
        relationTypeIds.computeIfAbsent(lang, k -> new HashMap<>()).put(label, id);
    }

    /** Adds an individual of that concept type, with a label in that language. */
    public void addIndividual(String id, String label, String typeId, String lang) {
        individualIds.computeIfAbsent(lang, k -> new HashMap<>()).put(label, id);
        individualTypes.put(id, typeId);
    }

    public String getConceptTypeId(String label, String lang) {
        return lookup(conceptTypeIds, label, lang);
    }

    public String getRelationTypeId(String label, String lang) {
        return lookup(relationTypeIds, label, lang);
    }

    public String getIndividualId(String label, String lang) {
        return lookup(individualIds, label, lang);
    }

    /** The concept type id of the individual, or null. */
    public String getIndividualTypeId(String id) {
        return individualTypes.get(id);
    }

    private static String lookup(HashMap<String, HashMap<String, String>> ids, String label, String lang) {
        HashMap<String, String> byLabel = ids.get(lang);
        return byLabel == null ? null : byLabel.get(label);
    }
}
