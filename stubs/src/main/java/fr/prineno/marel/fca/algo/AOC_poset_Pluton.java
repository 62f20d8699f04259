/*
 * Stand-in for the Pluton AOC-poset algorithm of the fca library, which is not served anywhere.
 * Written from the callers in fr.prineno.marel.rcaui: the AOC-poset of the context, computed
 * as AOC_poset_Ares does (same result); only the name differs.
 */
package fr.prineno.marel.fca.algo;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.util.Chrono;

public class AOC_poset_Pluton extends AbstractAlgorithm {

    public static final String NAME = "AOC_poset_Pluton";

    public AOC_poset_Pluton(IBinaryContext context, Chrono chrono) {
        super(context, chrono);
    }

    @Override
    public void exec() {
        startChrono(NAME);
        result = AOC_poset_Ares.compute(context, NAME, true, true);
        stopChrono(NAME);
    }
}
