/*
 * Saturates a family by relational concept analysis. Each step builds the concept order of every
 * formal context with the chosen algorithm (ares, ceres, hermes, pluton: AOC-poset; fca: the
 * concept lattice; iceberg: the iceberg lattice of param percent) and sets it, appends the step to
 * the XML document <family>_<algo>.xml of the folder, writes <context>_step<n>.dot per context when
 * asked (reduced labels, bottom to top), then scales every relational context into its source
 * context with Exploration2.extendContext. It stops at the first step that adds no
 * attribute (the fix point), or after maxSteps steps. Steps are numbered from 0 and timed in the
 * chrono as "step <n>".
 */
package fr.prineno.marel.rcaui.explo;

import fr.prineno.marel.fca.algo.AOC_poset_Ares;
import fr.prineno.marel.fca.algo.AOC_poset_Ceres;
import fr.prineno.marel.fca.algo.AOC_poset_Hermes;
import fr.prineno.marel.fca.algo.AOC_poset_Pluton;
import fr.prineno.marel.fca.algo.AbstractAlgorithm;
import fr.prineno.marel.fca.algo.Lattice_AddExtent;
import fr.prineno.marel.fca.algo.Lattice_Iceberg;
import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.io.GraphVizDotWriter;
import fr.prineno.marel.gsh2.util.Chrono;
import fr.prineno.marel.rcaui.io.GenerateXMLFromConceptOrderFamily;
import fr.prineno.marel.rcaui.model.MyConceptOrderFamily;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.openide.windows.OutputWriter;

public class ExpeSaturation {

    public static void compute(OutputWriter output, Chrono chrono, String folder, RCAFamily family, String algo,
            Integer param, int maxSteps, Boolean produceDot) throws Exception {
        File dir = new File(folder);
        dir.mkdirs();
        File xmlFile = new File(dir, family.getName() + "_" + algo + ".xml");
        boolean fixPoint = false;
        int step = 0;
        try (Writer xml = new BufferedWriter(new FileWriter(xmlFile))) {
            new GenerateXMLFromConceptOrderFamily(xml, family, null, 0).appendHeader();
            while (!fixPoint && step < maxSteps) {
                chrono.start("step " + step);
                List<ConceptOrder> orders = new ArrayList<ConceptOrder>();
                for (RCAFamily.FormalContext fc : family.getFormalContexts()) {
                    fc.setOrder(buildOrder(fc.getContext(), algo, param, chrono));
                    orders.add(fc.getOrder());
                }
                new GenerateXMLFromConceptOrderFamily(xml, family, new MyConceptOrderFamily(orders), step).generateCode();
                if (produceDot) {
                    for (RCAFamily.FormalContext fc : family.getFormalContexts()) {
                        File dot = new File(dir, fc.getName() + "_step" + step + ".dot");
                        new GraphVizDotWriter(new BufferedWriter(new FileWriter(dot)), fc.getOrder(), fc.getContext(),
                                GraphVizDotWriter.DisplayFormat.REDUCED, false, false, "BT").write();
                        output.println("written " + dot.getPath());
                    }
                }
                int added = 0;
                for (RCAFamily.RelationalContext rc : family.getRelationalContexts()) {
                    added += Exploration2.extendContext(family, rc);
                }
                chrono.stop("step " + step);
                output.println("step " + step + ": " + added + " relational attributes added");
                fixPoint = added == 0;
                step++;
            }
            new GenerateXMLFromConceptOrderFamily(xml, family, null, step).appendFooter();
        }
        output.println("written " + xmlFile.getPath());
        if (fixPoint) {
            output.println("fix point reached at step " + (step - 1));
        } else {
            output.println("stopped after " + maxSteps + " steps, fix point not reached");
        }
    }

    /** The order of ctx built by the algorithm of that name. */
    private static ConceptOrder buildOrder(IBinaryContext ctx, String algo, Integer param, Chrono chrono) {
        AbstractAlgorithm a;
        switch (algo.toLowerCase()) {
            case "ares":
                a = new AOC_poset_Ares(ctx, chrono, true, true);
                break;
            case "ceres":
                a = new AOC_poset_Ceres(ctx, chrono);
                break;
            case "hermes":
                a = new AOC_poset_Hermes(ctx, chrono);
                break;
            case "pluton":
                a = new AOC_poset_Pluton(ctx, chrono);
                break;
            case "fca":
                a = new Lattice_AddExtent(ctx, chrono);
                break;
            case "iceberg":
                a = new Lattice_Iceberg(ctx, param, chrono);
                break;
            default:
                throw new IllegalArgumentException("unknown algorithm: " + algo);
        }
        a.exec();
        return (ConceptOrder) a.getResult();
    }
}
