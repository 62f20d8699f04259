/*
 * Offers a popup menu action that enriches a binary context with hierarchy links read from a
 * JeuxDeMots relation dump, then saves the result. actionPerformed brings up an output tab, clones
 * the context and hands the clone, with its attribute names, to complete. complete builds a
 * directed graph between those attributes and pushes objects upward in topological order. The
 * enriched copy is wrapped in a new RCAFamily and written to the HDF5 file behind dobj, while
 * timings and the density before and after are printed to the same tab.
 */
package fr.prineno.marel.rcaui.jeuxdemots;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.util.Chrono;
import fr.prineno.marel.rcaui.hdf5.HDF5DataObject;
import fr.prineno.marel.rcaui.hdf5.HDF5Utils;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.awt.event.ActionEvent;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.apache.commons.io.output.WriterOutputStream;
import org.jgrapht.graph.DirectedPseudograph;
import org.jgrapht.traverse.TopologicalOrderIterator;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.util.actions.Presenter;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class CompleteWithJeuxDeMotsAction extends AbstractAction implements Presenter.Popup {

    /**
     * Context to enrich; it is cloned before any change, so this instance keeps its original
     * content.
     */
    protected IBinaryContext context;
    /**
     * Data object whose primary file receives the written family.
     */
    HDF5DataObject dobj;
    
    public CompleteWithJeuxDeMotsAction(IBinaryContext context, HDF5DataObject dobj) {
        super("Complete with JeuxDeMots.org");
        this.context = context;
        this.dobj = dobj;
    }
    
    @Override
    public void actionPerformed(ActionEvent ae) {
        
        TopComponent outputWindow = WindowManager.getDefault().findTopComponent("output");
        if (outputWindow != null) {
            outputWindow.open();
            outputWindow.requestActive();
            outputWindow.requestVisible();
        }
        
        InputOutput io  = IOProvider.getDefault().getIO("Completion with JeuxDeMots.org", false);
        
        io.select();
        
        try {
            
            io.getOut().reset();
            io.getOut().println("completion with JeuxDeMots running");
            
            Chrono chrono = new Chrono("c");
            chrono.start("completion");
            // Working on a clone keeps the original available for the density comparison printed
            // afterwards.
            IBinaryContext result = (IBinaryContext)this.context.clone();
            result.setName("jdm_R6_"+this.context.getName());
            // Collects every attribute name by index; only relation lines whose two ends are both
            // in this list reach the graph.
            ArrayList<String> attributes = new ArrayList<String>();
            for (int numattr=0; numattr < result.getAttributeCount(); numattr++){
                attributes.add(result.getAttributeName(numattr));
            }
            io.getOut().println("building graph");
            // The dump path comes from the jdm.file system property, with a built-in fallback;
            // with r_isa#6 as the relation, complete takes its topological-order branch.
            complete(io, System.getProperty("jdm.file", "d:\\projects\\aren2\\jdm\\11092020-LEXICALNET-JEUXDEMOTS-R6.txt"), result, attributes, "r_isa#6");
            chrono.stop("completion");
            
            io.getOut().println("completion density: "+this.context.getDensity()+"->"+result.getDensity());

            RCAFamily family = new RCAFamily("completionWithJeuxDeMots");
            family.addFormalContext(result, null);
            HDF5Utils.write(FileUtil.toFile(dobj.getPrimaryFile()), family, true);
            
            for (String serie: chrono.getSerieNames()){
                io.getOut().println(serie+":"+ chrono.getResult(serie));
            }
    
        }catch (Throwable ex) {
            // Any failure, including errors, goes to the platform exception handler rather than
            // the output tab, and nothing is written if it happens before the write call.
            Exceptions.printStackTrace(ex);
        } finally 
        {
            // Closing both streams in finally marks the tab's output as finished even after a
            // failure.
            io.getErr().close();
            
            io.getOut().close();
        }

    }

    @Override
    public JMenuItem getPopupPresenter() {
        return new JMenuItem(this);
    }
    
    
    /**
     * Propagates objects along relation edges: every object of an edge's source attribute also
     * gains the edge's target attribute. Targets are visited in topological order, so a child's
     * extent is already complete when its parent is processed. For chat->félin->animal the order
     * is chat, félin, animal, and animal receives félin's objects, including those first copied
     * from chat.
     */
    private void complete(InputOutput io, String jdm_filepath, IBinaryContext result, Collection<String> attributes, String relName) throws Exception {

        // Wraps the tab's writer so the service's progress output is encoded as UTF-8.
        PrintStream outputStream = new PrintStream(new WriterOutputStream(io.getOut(), "utf8"));
        DirectedPseudograph<String, JeuxDeMotsService.RelationshipEdge> graph = JeuxDeMotsService.getGraph(outputStream, jdm_filepath, attributes, relName);
            
            HashSet<JeuxDeMotsService.RelationshipEdge> toRemove = new HashSet<JeuxDeMotsService.RelationshipEdge>();
            
            graph.removeAllEdges(toRemove);
            
            // to order
            ArrayList<String> sortedAttributes = new ArrayList<String>();
            // For the synonym relation the vertices are taken in set order, without sorting.
            if ("r_syn#5".equals(relName)){
                sortedAttributes.addAll(graph.vertexSet());
            } else {

                TopologicalOrderIterator<String, JeuxDeMotsService.RelationshipEdge> iterator = new TopologicalOrderIterator<>(graph);
                
                while (iterator.hasNext()) {
                    String attr = iterator.next();
                    sortedAttributes.add(attr);
                }
            }
            // completing
            for (int i=0; i<sortedAttributes.size(); i++){
                String attr = sortedAttributes.get(i);
                int numattr = result.getAttributeIndex(attr);
                // Incoming edges point from narrower attributes to attr; a source not found in the
                // context (index below zero) is skipped.
                for (JeuxDeMotsService.RelationshipEdge childEdge: graph.incomingEdgesOf(attr)){
                    int indexSource = result.getAttributeIndex(childEdge.getSource());
                    if (indexSource>=0) {
                        IMySet extentOfChild = result.getExtent(indexSource);
                        for (int numobj: extentOfChild){
                            // Intent and extent are updated together so both views of the
                            // object-attribute relation agree.
                            result.getIntent(numobj).add(numattr);
                            result.getExtent(numattr).add(numobj);
                        }
                    }
                }
                
            }
    }
}
