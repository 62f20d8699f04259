/*
 * Groups the formal contexts produced at one numbered step. addContext appends them in order, and
 * getContexts returns the live list, so changes made through it show up here too.
 */
package fr.prineno.marel.rcaui.model;

import java.util.ArrayList;
import java.util.List;

public class MyTransitionalContextFamily {

    /**
     * The family step
     */
    protected int step;

    /**
     * The contexts attached to this step
     */
    protected ArrayList<RCAFamily.FormalContext> contexts;

    public MyTransitionalContextFamily(int step) {

        this.step = step;
        this.contexts = new ArrayList<RCAFamily.FormalContext>();

    }

    public void addContext(final RCAFamily.FormalContext c) {

        contexts.add(c);
    }

    public List<RCAFamily.FormalContext> getContexts() {
        return contexts;
    }
}
