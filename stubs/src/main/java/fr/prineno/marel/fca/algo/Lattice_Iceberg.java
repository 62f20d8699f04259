/*
 * Stand-in for the iceberg lattice algorithm of the fca library, which is not served anywhere.
 * Written from the callers in fr.prineno.marel.rcaui: the concepts whose extent holds at least
 * percent % of the objects (|extent| * 100 >= percent * |objects|; the top concept is always
 * kept, the bottom one only if it passes), with the cover relation among themselves.
 */
package fr.prineno.marel.fca.algo;

import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.util.Chrono;

import java.util.List;

public class Lattice_Iceberg extends AbstractAlgorithm {

    public static final String NAME = "Lattice_Iceberg";

    private final int percent;

    public Lattice_Iceberg(IBinaryContext context, int percent, Chrono chrono) {
        super(context, chrono);
        this.percent = percent;
    }

    @Override
    public void exec() {
        startChrono(NAME);
        // the least size s with s * 100 >= percent * objects
        long minSize = ((long) percent * context.getObjectCount() + 99) / 100;
        List<IMySet> extents = Lattice_AddExtent.allExtents(context, minSize);
        result = new ConceptOrder(context.getName(), context, NAME, extents,
                Lattice_AddExtent.intents(context, extents));
        stopChrono(NAME);
    }
}
