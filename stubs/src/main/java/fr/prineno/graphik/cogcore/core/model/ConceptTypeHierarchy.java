/*
 * Stand-in for the concept type hierarchy of the cogcore library, which is not served; written
 * from the callers (JeuxDeMotsService, through Vocabulary.getConceptTypeHierarchy()). Type ids
 * with their parent type ids. The flag of getRoot is not known from the callers; here it means
 * "create": when there is not exactly one type without parent, getRoot(true) adds a new type
 * (id from IDBuilder, prefix "t") above all of them and returns it, getRoot(false) returns null.
 */
package fr.prineno.graphik.cogcore.core.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import fr.prineno.graphik.cogcore.core.util.IDBuilder;

public class ConceptTypeHierarchy {

    private final LinkedHashMap<String, ArrayList<String>> parents = new LinkedHashMap<>();

    /** Adds the type if new, and the parent (when not null) to its parents. */
    public void addType(String typeId, String parentId) {
        ArrayList<String> p = parents.computeIfAbsent(typeId, k -> new ArrayList<>());
        if (parentId != null && !p.contains(parentId)) {
            p.add(parentId);
        }
    }

    /** The single type that has no parent; see the class comment when there is none or several. */
    public String getRoot(boolean create) {
        ArrayList<String> maximal = new ArrayList<>();
        for (String typeId : parents.keySet()) {
            if (parents.get(typeId).isEmpty()) {
                maximal.add(typeId);
            }
        }
        if (maximal.size() == 1) {
            return maximal.get(0);
        }
        if (!create) {
            return null;
        }
        String root = IDBuilder.generate("t", false);
        addType(root, null);
        for (String typeId : maximal) {
            addType(typeId, root);
        }
        return root;
    }
}
