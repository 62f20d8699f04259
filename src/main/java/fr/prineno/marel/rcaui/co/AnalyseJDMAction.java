/*
 * Runs a timed top-down pass over the concepts of a selected concept-order file and reports the
 * timing in its own output tab. The action parses the file through COUtils.parse. For each concept
 * it then gathers the attribute names of the reduced intent, inside a chrono series named "fast",
 * and prints each series with its result. Parse failures and any other throwable are reported
 * through the platform's exception handler. The tab's streams are closed on every path.
 */
package fr.prineno.marel.rcaui.co;

import fr.prineno.graphik.cogcore.core.model.CGraph;
import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.util.Chrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.netbeans.api.project.FileOwnerQuery;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;

@ActionID(
    category = "Tools",
    id = "fr.prineno.marel.rcaui.co.AnalyseJDMAction"
)
@ActionRegistration(
    displayName = "#CTL_AnalyseJDMAction"
)
@ActionReference(path = "Loaders/application/x-concept-order/Actions", position = 30, separatorAfter = 99)
public final class AnalyseJDMAction implements ActionListener {

    /**
     * Data object the action was invoked on; its primary file is re-parsed on every run, so the
     * pass reflects the file as it is on disk.
     */
    private final ConceptOrderDataObject coDO;


    public AnalyseJDMAction(ConceptOrderDataObject coDO) {
        this.coDO = coDO;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {

        // Switch window
        TopComponent outputWindow = WindowManager.getDefault().findTopComponent("output");
        // The output window may not be found; the tab is still fetched and selected, so output is
        // produced either way.
        if (outputWindow != null) {
            outputWindow.open();
            outputWindow.requestActive(); // request focus
            outputWindow.requestVisible(); // bring to top
        }

        // get the tab
        InputOutput io = IOProvider.getDefault().getIO("Analyse with JeuxDeMots", false);

        
        // getIO with false reuses an existing tab of the same name instead of opening a new one,
        // so repeated runs write into one tab.
        io.select();
        
        try {
            // Clears the text left by the previous run before anything else is printed.
            io.getOut().reset();
            File f = null;
            ConceptOrder conceptOrder = null;
            try {
                f = FileUtil.toFile(coDO.getPrimaryFile());
                conceptOrder = COUtils.parse(f);
                
            } catch (Exception e) {
                Exceptions.printStackTrace(e);
                // Returning here still runs the outer finally, so the tab's streams are closed
                // even when parsing fails.
                return;
            }
            io.getOut().reset();


            Chrono chrono = new Chrono("c"); 
            
            // Only the concept loop is timed; parsing happened before start and is not counted in
            // the "fast" series.
            chrono.start("fast");
            io.getOut().println("Analyse JDM");
            FileOwnerQuery.getOwner(coDO.getPrimaryFile());

            IMySet rIntent;
            int concept;
            Set<String> attributes;
            // Concepts are visited in top-down order, as defined by the order's own iterator.
            Iterator<Integer> it = conceptOrder.getTopDownIterator();
            while (it.hasNext()) {  //foreach concept
                concept = it.next();
                new CGraph("g" + concept,"g" + concept,"","fact");
                
                // collect attribute names of the reduced intent
                rIntent =  conceptOrder.getConceptReducedIntent(concept);
                attributes = new HashSet<String>();
                                  
                // Intents with zero or one attribute are skipped, e.g. an intent of cardinality 1
                // leaves the set empty; only two or more names are collected.
                if(rIntent.cardinality() > 1){
                    Iterator<Integer> itAttr = rIntent.iterator();
                    while(itAttr.hasNext()){
                        attributes.add(conceptOrder.getContext().getAttributeName(itAttr.next()));
                    }
                }
            }
            chrono.stop("fast");
            // Prints one line per series, e.g. "fast:" followed by whatever the chrono reports for
            // it.
            for(String serie : chrono.getSerieNames()) {
                io.getOut().println(serie + ":" + chrono.getResult(serie));
            }

            } catch (Throwable ex) {
            // Catching Throwable keeps errors inside the action and routes them to the exception
            // handler.
            Exceptions.printStackTrace(ex);
        } finally {
            io.getErr().close();
            io.getOut().close();
        }
    }

}
