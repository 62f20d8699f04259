package fr.prineno.marel.rcaui.model;

import fr.prineno.marel.fca.algo.AbstractAlgorithm;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.MyConcept;
import fr.prineno.marel.gsh2.core.MyGSH;

import java.util.Set;

/**
 * Pairs a binary context with a MyGSH model of its concepts and the algorithm, with its integer
 * parameter, used to construct them.
 */
public class MyConceptOrder {

    protected IBinaryContext context;
    private int algoParameter = 0;
    protected MyGSH model;
    private AbstractAlgorithm constructionAlgorithm;

    public MyConceptOrder(final IBinaryContext _context, final MyGSH _model, final AbstractAlgorithm fcaAlgo) {

        // The algorithm parameter defaults to 0.
        this(_context, _model, fcaAlgo, 0);

    }

    public MyConceptOrder(final IBinaryContext _context, final MyGSH _model, final AbstractAlgorithm fcaAlgo, final int param) {

        this.context = _context;
        this.model = _model;
        this.constructionAlgorithm = fcaAlgo;
        this.algoParameter = param;

    }



    /**
     * Keeps the current algorithm parameter unchanged.
     */
    public void setConstructionAlgorithm(AbstractAlgorithm algo) {
        this.constructionAlgorithm = algo;
    }

    public void setConstructionAlgorithm(AbstractAlgorithm algo, int p) {
        this.constructionAlgorithm = algo;
        this.algoParameter = p;
    }

    public AbstractAlgorithm getConstructionAlgorithm() {
        return this.constructionAlgorithm;
    }

    /**
     * Returns the model given at construction.
     */
    public MyGSH getModel() {
        return this.model;
    }


    public int getAlgoParameter() {
        return this.algoParameter;
    }


    /*********************ORDER PROPERTIES**************************************/
    /**
     * Get the number of attributes of the context
     */
    public int getAttributeNB() {
        return context.getAttributeCount();
    }

    /*********************LATTICE PROPERTIES************************************/
    /**
     * Get the context name
     */
    public String getName() {
        return context.getName();
    }

    /**
     * Get the number of concepts contained in this model
     */
    public int getConceptNb() {
        // Counts the concepts held in the model, not anything in the context.
        return model.size();
    }


    /**
     * Return the set of concepts of the current concept order
     */
    public Set<MyConcept> getConcepts() {
        return model.getConcepts();
    }

    /**
     * Get the context contained in this model
     */
    public IBinaryContext getContext() {
        return context;
    }
}
