/*
 * Computes, in one object-attribute context, the concept closed from a list of attributes together
 * with its upper and lower covers, and merges them into an OptimizedConceptOrder. compute closes
 * the attribute list into an extent and intent, finds upper covers by closing the extent plus each
 * outside entity, and finds lower covers from the minimal generators of the extent and their
 * minimal transversals from MTMiner. A concept counts as already known when its extent equals that
 * of one in the list captured at construction; known ones are reused, new ones are named and
 * appended. Simplified intents and attribute-introducing ancestors are then recomputed over the
 * whole order.
 */
package fr.prineno.marel.rcaui.explo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.rcaexplore.algo.singlecontext.MTMiner;
import org.rcaexplore.conceptorder.optimized.AExtent;
import org.rcaexplore.conceptorder.optimized.OptimizedConcept;
import org.rcaexplore.conceptorder.optimized.OptimizedConceptOrder;
import org.rcaexplore.context.Attribute;
import org.rcaexplore.context.Entity;
import org.rcaexplore.context.ObjectAttributeContext;

public class UpperLowerCover2<Ext extends AExtent<Ext>> {

	private int stepNb; // used to track concepts of the same step
	/**
	 * Rebound by compute(order, attributes); the parameterless compute passes it along.
	 */
	private OptimizedConceptOrder<Ext> conceptOrder;
	/**
	 * Captured once in the constructor; isInPreviousConcepts and getIndexOfConcept search only
	 * this list.
	 */
	private ArrayList<OptimizedConcept<Ext>> concepts;
	private static ArrayList<Attribute> selectedAttributes;
	private ArrayList<Attribute> setOfAttributes;
	/**
	 * Scratch state of getMinimalGenerator: the latest set found and the inclusion-minimal sets
	 * collected so far; getLowerOfConcept clears the collection before each use.
	 */
	private ArrayList<Entity> minimalGenerator = new ArrayList<>();
	private ArrayList<ArrayList<Entity>> minimalGenerators = new ArrayList<>();
	/**
	 * Source of every extent and intent computed here.
	 */
	private final ObjectAttributeContext<Ext> context;

	public ArrayList<Attribute> getSelectedAttributes() {
		return selectedAttributes;
	}

	public OptimizedConceptOrder<Ext> getConceptOrder() {
		return this.conceptOrder;
	}

	public UpperLowerCover2(ObjectAttributeContext<Ext> context, ArrayList<Attribute> listOfAttributes,
			OptimizedConceptOrder<Ext> conceptOrder, int stepNb) {
		this.context = context;
		this.stepNb = stepNb;
		this.conceptOrder = conceptOrder;
		this.concepts = this.conceptOrder.getConcepts();
		setOfAttributes = listOfAttributes;
	}

	public OptimizedConcept<Ext> compute() {
		return compute(this.conceptOrder, this.setOfAttributes);
	}

	public OptimizedConcept<Ext> compute(OptimizedConceptOrder<Ext> partialConceptOrder,
			ArrayList<Attribute> newAttributes) {
		this.conceptOrder = partialConceptOrder;
		ArrayList<OptimizedConcept<Ext>> toAdd = new ArrayList<>();
		Set<OptimizedConcept<Ext>> upperCover = new TreeSet<OptimizedConcept<Ext>>();
		Set<OptimizedConcept<Ext>> lowerCover = new TreeSet<OptimizedConcept<Ext>>();
		int conceptNb = conceptOrder.getConceptNb();

		OptimizedConcept<Ext> concept = new OptimizedConcept(partialConceptOrder, stepNb);
		// Extent is the entities having all newAttributes and intent the attributes all of them
		// share, i.e. the closure of the selection.
		concept.getExtent().unionWith(this.computeExtent(newAttributes, partialConceptOrder));
		concept.getSimplifiedIntent().addAll(this.computeIntent(concept.getExtentAsEntityList()));

		// Sameness is decided by extent equality; the stored concept gains, in its simplified
		// intent, any attribute of the new intent it lacks, and then replaces the new object so
		// all links point to it.
		if (this.isInPreviousConcepts(concept)) {
			for (Attribute a : concept.getIntent()) {
				if (!concepts.get(this.getIndexOfConcept(concept)).getIntent().contains(a)) {
					concepts.get(this.getIndexOfConcept(concept)).getSimplifiedIntent().add(a);
				}
			}
			concept = concepts.get(this.getIndexOfConcept(concept));
		} else {
			// Names number on from the current count: with 5 concepts in the order, the first
			// queued concept is Concept_<context>_5 and the next one _6.
			concept.setName("Concept_" + conceptOrder.getContext().getName() + "_" + (conceptNb + toAdd.size()));
			toAdd.add(concept);
		}

		upperCover.addAll(this.getUpperCoverOfConcept(concept, partialConceptOrder));
		for (OptimizedConcept<Ext> c : upperCover) {
			if (this.isInPreviousConcepts(c)) {
				for (Attribute a : c.getIntent()) {
					if (!concepts.get(this.getIndexOfConcept(c)).getIntent().contains(a)) {
						concepts.get(this.getIndexOfConcept(c)).getSimplifiedIntent().add(a);
					}
				}
				// Swap in the stored instance so the new concept is linked to it, not to the
				// freshly built duplicate.
				c = concepts.get(this.getIndexOfConcept(c));
				concept.addParent(concepts.get(this.getIndexOfConcept(c)));

				if (!concepts.get(this.getIndexOfConcept(c)).hasChild(concept)) {
					concept.addParent(c);
				}

			} else {
				c.setName("Concept_" + conceptOrder.getContext().getName() + "_" + (conceptNb + toAdd.size()));
				toAdd.add(c);
				concept.addParent(c);
			}
		}

		lowerCover.addAll(this.getLowerOfConcept(concept, partialConceptOrder));
		for (OptimizedConcept<Ext> c : lowerCover) {
			if (this.isInPreviousConcepts(c)) {
				for (Attribute a : c.getIntent()) {
					if (!concepts.get(this.getIndexOfConcept(c)).getIntent().contains(a)) {
						concepts.get(this.getIndexOfConcept(c)).getSimplifiedIntent().add(a);
					}
				}
				// Known children are likewise replaced by their stored instance before linking.
				c = concepts.get(this.getIndexOfConcept(c));
				concept.addChild(c);
			} else {
				c.setName("Concept_" + conceptOrder.getContext().getName() + "_" + (conceptNb + toAdd.size()));
				toAdd.add(c);
				concept.addChild(c);
			}

		}

		// Ensures the concept is neither its own parent nor its own child after both covers were
		// linked.
		concept.removeChild(concept);
		concept.removeParent(concept);

		// New concepts join the order only now, after both covers were linked.
		conceptOrder.getConcepts().addAll(toAdd);
		// Each child's simplified intent loses every attribute in a parent's full intent, keeping
		// only what it introduces; e.g. parent intent {a} and child simplified intent {a, b} leave
		// {b}. This runs over every concept in the order, not only new ones.
		for (OptimizedConcept<Ext> c : conceptOrder.getConcepts()) {
			for (OptimizedConcept<Ext> child : c.getChildren()) {
				child.getSimplifiedIntent().removeAll(c.getIntent());
			}
		}

		// Each parent from getAllParents whose extent differs and that introduces at least one
		// attribute is recorded once in the concept's closest ancestors introducing attributes.
		for (OptimizedConcept<Ext> c : conceptOrder.getConcepts()) {
			for (OptimizedConcept<Ext> parent : c.getAllParents()) {
				if (c.getExtent().compareTo(parent.getExtent()) != 0) {
					if (!c.getClosestAncestorsIntroducingAttribute().contains(parent)) {
						if (!parent.getSimplifiedIntent().isEmpty()) {
							c.getClosestAncestorsIntroducingAttribute().add(parent);
						}
					}
				}
			}
		}

		System.out.println("Computed concept : ");
		System.out.println("\t" + concept.getName());
		System.out.println("\t \t Ext : " + concept.getExtentAsEntityList());
		System.out.println("\t \t SimpInt : " + concept.getSimplifiedIntent());
		System.out.println("\t \t Int : " + concept.getIntent());
		System.out.println("Parents of computed concept  : ");
		for (OptimizedConcept<Ext> c : concept.getParents()) {
			System.out.println("\t" + c.getName());
			System.out.println("\t \t Ext : " + c.getExtentAsEntityList());
			System.out.println("\t \t SimpInt : " + c.getSimplifiedIntent());
			System.out.println("\t \t Int : " + c.getIntent());
		}
		System.out.println("Children of computed concept : ");
		for (OptimizedConcept<Ext> c : concept.getChildren()) {
			System.out.println("\t" + c.getName());
			System.out.println("\t \t Ext : " + c.getExtentAsEntityList());
			System.out.println("\t \t SimpInt : " + c.getSimplifiedIntent());
			System.out.println("\t \t Int : " + c.getIntent());
		}
		System.out.println("generate Concept order");
		return concept;
	}

	private Ext computeExtent(ArrayList<Attribute> attributes, OptimizedConceptOrder<Ext> partialConceptOrder) {
		// A throwaway concept only supplies an Ext of the right type.
		OptimizedConcept<Ext> concept = new OptimizedConcept(partialConceptOrder, stepNb);
		boolean isEmptyExt = true;
		// An empty selection yields every entity, from index 0 to getEntityNb() - 1.
		if (attributes.isEmpty()) {
			concept.getExtent().replaceFromToWith(0, context.getEntityNb() - 1, true);

		} else {
			for (Attribute attribute : attributes) {
				// The first attribute seeds the extent and later ones intersect it; e.g. a on {e1,
				// e2, e3} and b on {e2, e3, e4} give {e2, e3}.
				if (isEmptyExt) {

					concept.getExtent().unionWith(context.getEntities(attribute));
					isEmptyExt = false;
				} else {

					concept.getExtent().intersectWith(context.getEntities(attribute));
				}
			}
		}
		return concept.getExtent();
	}

	private ArrayList<Attribute> computeIntent(ArrayList<Entity> entityList) {
		ArrayList<Attribute> intent = new ArrayList<Attribute>();
		ArrayList<ArrayList<Attribute>> listAttributes = new ArrayList<ArrayList<Attribute>>();
		// Starts from every attribute and keeps those each entity has, so an empty entity list
		// returns all attributes; e.g. e1 with {a, b} and e2 with {b, c} leave {b}.
		ArrayList<Attribute> commonAttributes = (ArrayList<Attribute>) context.getAttributes().clone();
		for (Entity e : entityList) {

			ArrayList<Attribute> attributes = new ArrayList<Attribute>();
			for (Attribute a : context.getAttributes()) {
				if (context.hasPair(e, a)) {
					attributes.add(a);
				}
			}
			listAttributes.add(attributes);
		}
		for (ArrayList<Attribute> attributes : listAttributes) {
			commonAttributes.retainAll(attributes);

		}

		for (Attribute attr : commonAttributes) {
			intent.add(attr);
		}

		return intent;
	}

	private Set<OptimizedConcept<Ext>> getUpperCoverOfConcept(OptimizedConcept<Ext> paramConcept,
			OptimizedConceptOrder<Ext> partialConceptOrder) {
		Set<OptimizedConcept<Ext>> upperCover = new TreeSet<>();
		ArrayList<Entity> entitiesNotInConceptParamConcept = new ArrayList<>();
		ArrayList<OptimizedConcept<Ext>> computedConcepts = new ArrayList<>();
		ArrayList<OptimizedConcept<Ext>> candidats = new ArrayList<>();
		ArrayList<OptimizedConcept<Ext>> toAdd = new ArrayList<>();
		ArrayList<OptimizedConcept<Ext>> toRemove = new ArrayList<>();
		int minSizeExt = 0;

		// When the extent already holds every entity there is nothing to add and the upper cover
		// stays empty.
		if (!context.getEntities().equals(paramConcept.getExtentAsEntityList())) {
			for (Entity e : context.getEntities()) {
				if (!paramConcept.getExtentAsEntityList().contains(e)) {
					entitiesNotInConceptParamConcept.add(e);
					OptimizedConcept<Ext> c = new OptimizedConcept(partialConceptOrder, stepNb);
					boolean addConcept = true;
					// The extent plus one outside entity e is closed: its common intent is
					// computed, then the extent is rebuilt from that intent; an empty intent
					// closes to all entities.
					c.getExtent().unionWith(paramConcept.getExtent().copy());
					c.getExtent().add(context.getEntityIndex(e.getName()));

					c.getSimplifiedIntent().addAll(this.computeIntent(c.getExtentAsEntityList()));

					c.getExtent().clear();

					if (!c.getSimplifiedIntent().isEmpty())
						c.getExtent().unionWith(this.computeExtent(c.getIntent(), partialConceptOrder));
					else {
						c.getExtent().replaceFromToWith(0, context.getEntityNb() - 1, true);
					}

					// Closures are kept once per distinct extent.
					if (computedConcepts.isEmpty()) {
						addConcept = true;
					} else {
						for (OptimizedConcept<Ext> computedConcept : computedConcepts) {
							if (c.getExtent().equals(computedConcept.getExtent())) {
								addConcept = false;
							}
						}
					}
					if (addConcept) {
						computedConcepts.add(c);

					}

				}
			}
		}
		// For each outside entity, candidates are the distinct closures containing it; this list
		// is not empty, since the closure built for that entity contains it or an equal extent was
		// kept instead.
		for (Entity e : entitiesNotInConceptParamConcept) {
			candidats.clear();
			for (OptimizedConcept<Ext> computedConcept : computedConcepts) {

				if (computedConcept.getExtentAsEntityList().contains(e)) {
					boolean addConcept = true;
					if (candidats.isEmpty()) {
						addConcept = true;
					} else {
						for (OptimizedConcept<Ext> candidat : candidats) {
							if (candidat.getExtent().compareTo(computedConcept.getExtent()) == 0) {
								addConcept = false;
							}
						}
					}
					if (addConcept) {

						candidats.add(computedConcept);
					}
				}
			}
			List<Ext> listOfCandidatsExtents = new ArrayList<>();
			for (OptimizedConcept<Ext> candidat : candidats) {
				listOfCandidatsExtents.add(candidat.getExtent());

			}

			// minSizeExt is the size of the first extent in Ext's natural order; only candidates
			// of that size go on.
			Collections.sort(listOfCandidatsExtents);
			minSizeExt = (listOfCandidatsExtents.get(0)).size();
			for (OptimizedConcept<Ext> candidat : candidats) {
				boolean addConcept = false;
				if (candidat.getExtent().size() == minSizeExt) {

					// A candidate is added unless an upper concept has an equal extent or one its
					// extent contains; upper concepts whose extent strictly contains the
					// candidate's are removed, since the candidate lies between them and the
					// concept.
					if (upperCover.isEmpty()) {
						addConcept = true;
					} else {
						addConcept = true;
						for (OptimizedConcept<Ext> upperConcept : upperCover) {
							if (candidat.getExtent().compareTo(upperConcept.getExtent()) != 0) {
								if (!candidat.getExtent().contains(upperConcept.getExtent())) {
									if (upperConcept.getExtent().contains(candidat.getExtent())) {
										toRemove.add(upperConcept);
									}
								} else {
									addConcept = false;
								}
							} else {
								addConcept = false;
							}
						}
					}
					if (addConcept) {
						toAdd.add(candidat);
					}
					upperCover.addAll(toAdd);
					upperCover.removeAll(toRemove); // removed after the loop, not while iterating over upperCover
				}
			}
		}

		return upperCover;
	}

	private OptimizedConcept<Ext> getConcept(ArrayList<Entity> entities,
			OptimizedConceptOrder<Ext> partialConceptOrder) {
		// Closes an entity set: its common intent, then every entity having that intent.
		OptimizedConcept<Ext> concept = new OptimizedConcept(partialConceptOrder, stepNb);
		concept.getSimplifiedIntent().addAll(computeIntent(entities));
		concept.getExtent().unionWith(computeExtent(concept.getIntent(), partialConceptOrder));
		return concept;
	}

	private void getMinimalGenerator(OptimizedConcept<Ext> concept, ArrayList<Entity> entities,
			OptimizedConceptOrder<Ext> partialConceptOrder) {

		// Each entity is tried for removal; if the closure of the rest keeps the concept's extent
		// the smaller set is explored recursively, otherwise the current set is recorded; e.g.
		// from {e1, e2, e3}, dropping e1 keeps the extent so {e2, e3} is explored, and if dropping
		// e2 there changes it, {e2, e3} is recorded.
		for (Entity entity : entities) {
			ArrayList<Entity> subSetOfEntity = new ArrayList<>();
			ArrayList<Entity> tempSubSetOfEntity = new ArrayList<>();
			subSetOfEntity.addAll(entities);
			tempSubSetOfEntity = (ArrayList<Entity>) subSetOfEntity.clone();
			subSetOfEntity.remove(entity);

			if ((getConcept(subSetOfEntity, partialConceptOrder)).getExtentAsEntityList()
					.equals(concept.getExtentAsEntityList())) {
				getMinimalGenerator(concept, subSetOfEntity, partialConceptOrder);
			} else {
				ArrayList<ArrayList<Entity>> toRemove = new ArrayList<>();
				boolean toAdd = true;
				minimalGenerator = tempSubSetOfEntity;
				// A new set is skipped if it contains a known one; otherwise known sets containing
				// it are dropped and it is added, so only inclusion-minimal sets remain.
				if (!minimalGenerators.contains(minimalGenerator)) {
					for (ArrayList<Entity> minGen : minimalGenerators) {
						if (minGen.containsAll(minimalGenerator)) {
							toRemove.add(minGen);
						}
						if (minimalGenerator.containsAll(minGen)) {
							toAdd = false;

						}
					}
					if (toAdd) {
						minimalGenerators.removeAll(toRemove);
						minimalGenerators.add(minimalGenerator);
					}
				}

			}
		}

	}

	private ArrayList<ArrayList<Entity>> getMinimalTransversals(ArrayList<ArrayList<Entity>> minimalGenerators,
			OptimizedConceptOrder<Ext> partialConceptOrder) {
		// The generators go to MTMiner, whose result is taken as their minimal transversals.
		MTMiner mtMiner = new MTMiner(minimalGenerators);
		return mtMiner.mtMiner();
	}

	private Set<OptimizedConcept<Ext>> getLowerOfConcept(OptimizedConcept<Ext> concept,
			OptimizedConceptOrder<Ext> partialConceptOrder) {
		Set<OptimizedConcept<Ext>> lowerCover = new TreeSet<>();

		// Cleared because the field keeps sets from earlier calls.
		minimalGenerators.clear();
		getMinimalGenerator(concept, concept.getExtentAsEntityList(), partialConceptOrder);

		System.out.println("Les générateurs minimaux sont : ");
		for (ArrayList<Entity> minGen : minimalGenerators) {
			System.out.println("minGen **=" + minGen);
		}
		ArrayList<ArrayList<Entity>> minTraverses = getMinimalTransversals(minimalGenerators, partialConceptOrder);
		ArrayList<ArrayList<Entity>> extentsOfLowerCovers = new ArrayList<>();
		boolean addConcept = true;

		// Each transversal's entities are removed from a copy of the concept's extent, giving one
		// candidate lower-cover extent.
		for (ArrayList<Entity> minTraverse : minTraverses) {
			ArrayList<Entity> copyOfConceptExtent = (ArrayList<Entity>) concept.getExtentAsEntityList().clone();
			for (Entity e : minTraverse) {
				if (copyOfConceptExtent.contains(e)) {
					copyOfConceptExtent.remove(e);
				}
			}
			extentsOfLowerCovers.add(copyOfConceptExtent);
		}

		ArrayList<OptimizedConcept<Ext>> candidates = new ArrayList<>();
		// With no transversals a single candidate is used, whose intent is every attribute and
		// into whose extent no entity is put here.
		if (extentsOfLowerCovers.isEmpty()) {

			OptimizedConcept<Ext> c = new OptimizedConcept(partialConceptOrder, stepNb);
			c.getSimplifiedIntent().addAll(context.getAttributes());
			candidates.add(c);
		} else {
			for (ArrayList<Entity> extentOfLowerCover : extentsOfLowerCovers) {
				OptimizedConcept<Ext> c = new OptimizedConcept(partialConceptOrder, stepNb);

				c.getSimplifiedIntent().addAll(computeIntent(extentOfLowerCover));
				for (Entity entity : extentOfLowerCover) {
					c.getExtent().put(context.getEntityIndex(entity.getName()), true);
				}
				candidates.add(c);
			}
		}

		// Candidates with the concept's own intent are skipped; addConcept is not reset per
		// candidate, so when none of the three branches applies the previous candidate's decision
		// is kept.
		for (OptimizedConcept<Ext> candidate : candidates) {
			if (candidate.getIntent().equals(concept.getIntent())) {

				addConcept = false;
			} else if (lowerCover.isEmpty()) {
				addConcept = true;
			} else if (candidate.getIntent().containsAll(concept.getIntent())) {
				addConcept = true;
			}

			if (addConcept)
				lowerCover.add(candidate);
		}

		return lowerCover;
	}

	private Integer getIndexOfConcept(OptimizedConcept<Ext> c) {
		// Linear search by extent equality; returns 0 when nothing matches, so callers first check
		// isInPreviousConcepts.
		int index = 0;
		for (OptimizedConcept<Ext> previousConcept : concepts) {

			if (previousConcept.getExtent().equals(c.getExtent())) {
				index = concepts.indexOf(previousConcept);
				break;
			}
		}
		return index;
	}

	private boolean isInPreviousConcepts(OptimizedConcept<Ext> c) {
		// Known means some concept in the captured list has an equal extent.
		boolean isInConcepts = false;
		for (OptimizedConcept<Ext> previousConcept : concepts) {

			if (previousConcept.getExtent().equals(c.getExtent())) {
				isInConcepts = true;
				break;
			}
		}
		return isInConcepts;
	}

}
