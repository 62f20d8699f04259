/*
 * Drives a step-by-step exploration of a relational family of formal contexts. The constructor
 * gives each formal context an empty concept stack keyed by its name, computes each context's
 * concept order with AOC_poset_Ares, then scales every relational context into its source context
 * as new attributes. start computes a concept from an empty attribute selection in the first
 * formal context. Each explore computes one from a concept's intent and pushes it, so each stack
 * holds that context's history with the latest concept on top.
 */
package fr.prineno.marel.rcaui.explo;

import fr.prineno.marel.fca.algo.AOC_poset_Ares;
import fr.prineno.marel.fca.algo.AbstractAlgorithm;
import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MyConcept;
import fr.prineno.marel.gsh2.core.MySetWrapper;
import fr.prineno.marel.rcaui.explobuilder.FormalContextHandler;
import fr.prineno.marel.rcaui.explobuilder.RelationalContextHandler;
import fr.prineno.marel.rcaui.model.RCAFamily;
import fr.prineno.marel.rcaui.model.operator.AbstractScalingOperator;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class Exploration2 {

	protected RCAFamily rcaFamily;
	protected List<FormalContextHandler> formalContexts;
	protected List<RelationalContextHandler> relationalContexts;

	/**
	 * One stack per formal context, keyed by name; start and explore push, so peek gives the
	 * latest concept of that context.
	 */
	protected HashMap<String, Stack<MyConcept>> conceptStacks = new HashMap<String, Stack<MyConcept>>();

	/**
	 * Null until start or explore runs; getCurrentConcept and the one-argument explore depend on
	 * it.
	 */
	protected FormalContextHandler currentFCH = null;
	private int stepNb;
	private int subStep = 0;

	public Exploration2(RCAFamily rcaFamily, List<FormalContextHandler> formalContexts,
			List<RelationalContextHandler> relationalContexts) {
		this.formalContexts = formalContexts;
		this.relationalContexts = relationalContexts;
		for (FormalContextHandler formalContext : formalContexts) {
			conceptStacks.put(formalContext.getName(), new Stack<MyConcept>());
		}
		this.rcaFamily = rcaFamily;
		// Runs last so that formalContexts and relationalContexts are already set, since both
		// loops in extendContexts iterate them.
		extendContexts(rcaFamily);
	}

	/**
	 * Scales rc over the concepts of its target's order into its source context; returns the
	 * number of attributes added.
	 */
	static int extendContext(RCAFamily family, RCAFamily.RelationalContext rc) {
		// Counts only the attributes for which addAttribute returned true.
		int added = 0;
		// on exploite le concept ordering pour n'avoir que les concepts,
		// pas les simples attributs
		ConceptOrder targetOrder = family.getTargetOf(rc).getOrder();
		AbstractScalingOperator op = rc.getOperator();
		Iterator<Integer> itc = targetOrder.getBasicIterator();
		while (itc.hasNext()) {

			// extend the object-attribute context
			int aConcept = itc.next();
			IMySet extent = new MySetWrapper(0);
			// For each source object index i, op.scale decides from the concept extent and the
			// relation whether i gets the attribute; e.g. with three source objects where scale
			// holds for 0 and 2, the new attribute's extent is {0, 2}.
			for (int i = 0; i < family.getSourceOf(rc).getContext().getObjectCount(); i++) {
				if (op.scale(i, targetOrder.getConceptExtent(aConcept), rc.getContext())) {
					extent.add(i);
				}
			}

			// add a binary attribute in the source context
			if (family.addAttribute(rc, aConcept, extent)) {
				added++;
			}
		}
		return added;
	}

	private void extendContexts(RCAFamily family) {
		// Both reads are truncated to seconds, so the printed duration is whole seconds and a
		// sub-second run prints 0.
		long time_before_extending = System.currentTimeMillis() / 1000;

		// Orders must exist first, since extendContext reads each target's getOrder().
		computeOcposet();

		for (RelationalContextHandler rch : relationalContexts) {
			extendContext(family, rch.getRelationalContext());
		}
		for (FormalContextHandler fch : formalContexts) {
			System.out.println("ctx " + fch.getName() + " : "
					+ fch.getFormalContext().getContext().getObjectCount() + " entities, "
					+ fch.getFormalContext().getContext().getAttributeCount() + " attributes");
		}
		long time_after_extending = System.currentTimeMillis() / 1000;
		System.out
				.println("contexts extended (" + (time_after_extending - time_before_extending)
						+ "s )");
	}

	public FormalContextHandler getCurrentFormalContextHandler() {
		return currentFCH;
	}

	public RCAFamily getCurrentFamily() {
		return rcaFamily;
	}

	public MyConcept getCurrentConcept() {
		// Precondition: currentFCH is set by start or explore. peek throws on an empty stack,
		// which is returned as null.
		try {
			return conceptStacks.get(currentFCH.getName()).peek();
		} catch (EmptyStackException e) {
			return null;
		}
	}

	public void start() {
		// Take the first formal context and find its top concept
		Iterator<FormalContextHandler> iterator = formalContexts.iterator();
		// With no formal contexts nothing is computed and currentFCH stays null.
		if (iterator.hasNext()) {
			FormalContextHandler fch = iterator.next();
			IMySet attrs = new MySetWrapper(0);
			currentFCH = fch;
			MyConcept concept = computeConcept(fch, attrs);
			conceptStacks.get(fch.getName()).push(concept);

		}
	}

	public void explore(MyConcept concept) {
		explore(currentFCH, concept);
	}

	public void explore(FormalContextHandler fch, MyConcept concept) {
		// Later calls to getCurrentConcept and the one-argument explore act on fch; its name must
		// be a key of conceptStacks, i.e. one of the constructor's contexts.
		currentFCH = fch;
		IMySet attrs = concept.getIntent();
		MyConcept newconcept = computeConcept(fch, attrs);
		System.out.println("new Concept computed with intent=" + newconcept.getIntent().cardinality());
		conceptStacks.get(fch.getName()).push(newconcept);
	}

	protected MyConcept computeConcept(FormalContextHandler fch, IMySet selectedAttributes) {

		UpperLowerCover3 constructionAlgorithm = new UpperLowerCover3(fch.getFormalContext(),
				selectedAttributes, 0);
		return constructionAlgorithm.compute();
	}

	private void computeOcposet() {
		for (FormalContextHandler fch : formalContexts) {
			RCAFamily.FormalContext fc = fch.getFormalContext();
			// Replaces any order already set on the context with the result computed over its
			// object-attribute context.
			AbstractAlgorithm algo = new AOC_poset_Ares(fc.getContext());
			algo.exec();
			fc.setOrder((ConceptOrder) algo.getResult());
		}
	}

}
