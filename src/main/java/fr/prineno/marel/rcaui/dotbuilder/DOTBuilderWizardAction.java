/*
 * Runs a one-step wizard that exports a concept order to a GraphViz DOT file, then writes the file
 * as a background task. actionPerformed parses the order from the data object's file, shows a
 * wizard built around DOTBuilderWizardPanel1, and on Finish runs compute under a progress dialog,
 * printing timings to an output tab. compute reads the options that the panel's storeSettings put
 * on the WizardDescriptor under the same property keys, so the two classes must agree on those
 * names and value strings. It marks attributes and objects found irreducible in the order's
 * context and writes each concept node through an anonymous GraphVizDotWriter subclass that
 * overrides writeConcept.
 */
package fr.prineno.marel.rcaui.dotbuilder;

import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.algorithm.FastReduction;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MySetWrapper;
import fr.prineno.marel.gsh2.io.GraphVizDotWriter;
import fr.prineno.marel.gsh2.util.Chrono;
import fr.prineno.marel.rcaui.MyRCAUtils;
import fr.prineno.marel.rcaui.co.COUtils;
import fr.prineno.marel.rcaui.co.ConceptOrderDataObject;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

import org.netbeans.api.progress.BaseProgressUtils;
import org.netbeans.api.project.FileOwnerQuery;
import org.netbeans.api.project.Project;
import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;

/**
 * Registered for concept-order files; the platform creates the action with the selected
 * ConceptOrderDataObject passed to the constructor.
 */
@ActionID(
    category = "Tools",
    id = "fr.prineno.marel.rcaui.dotbuilder.DOTBuilderWizardAction"
)
@ActionRegistration(
    displayName = "#CTL_DOTBuilderWizardAction"
)
@ActionReference(path = "Loaders/application/x-concept-order/Actions", position = 20)
public final class DOTBuilderWizardAction implements ActionListener {

    /**
     * Data object whose primary file holds the concept order to export.
     */
    private final ConceptOrderDataObject orderDO;

    public DOTBuilderWizardAction(ConceptOrderDataObject orderDO) {
        this.orderDO = orderDO;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ConceptOrder order;
        // A file that cannot be parsed into a concept order is logged, and the action ends before
        // any wizard appears.
        try {
            File f = FileUtil.toFile(orderDO.getPrimaryFile());
            order = COUtils.parse(f);
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
            return;
        }

        // The owning project gives the wizard panel its base directory for the chooser and for
        // relative paths.
        Project prj = FileOwnerQuery.getOwner(orderDO.getPrimaryFile());
        List<WizardDescriptor.Panel<WizardDescriptor>> panels = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>();
        panels.add(new DOTBuilderWizardPanel1(prj));

        // One steps array is shared by every panel and filled as the loop runs, so each panel ends
        // up listing all step names.
        String[] steps = new String[panels.size()];

        for (int i = 0; i < panels.size(); i++) {
            // Calling getComponent here also creates the visual form before the wizard calls
            // readSettings, which uses the panel's component field directly.
            Component c = panels.get(i).getComponent();
            steps[i] = c.getName();
            if (c instanceof JComponent) { // assume Swing components
                JComponent jc = (JComponent) c;
                // Sets step number of a component
                jc.putClientProperty("WizardPanel_contentSelectedIndex", i);
                // Sets steps names for a panel
                jc.putClientProperty("WizardPanel_contentData", steps);
                // Turn on subtitle creation on each step
                jc.putClientProperty("WizardPanel_autoWizardStyle", true);
                // Show steps on the left side with the image on the background
                jc.putClientProperty("WizardPanel_contentDisplayed", true);
                // Turn on numbering of all steps
                jc.putClientProperty("WizardPanel_contentNumbered", true);
            }
        }
        final WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.ArrayIterator<WizardDescriptor>(panels));
        // {0} will be replaced by WizardDesriptor.Panel.getComponent().getName()
        wiz.setTitleFormat(new MessageFormat("{0}"));
        wiz.setTitle("Build DOT file");
        // Anything other than Finish, such as Cancel or closing the dialog, writes nothing.
        if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {
            try {
                // Brings the output window forward so the log printed below is visible; when the
                // lookup returns null, this step is skipped.
                final TopComponent outputWindow = WindowManager.getDefault().findTopComponent("output");
                if (outputWindow != null) {
                    outputWindow.open();
                    outputWindow.requestActive();
                    outputWindow.requestVisible();
                }
                // Passing false reuses an existing tab with this name instead of opening a new
                // one, and reset clears text left from an earlier run.
                final InputOutput io = IOProvider.getDefault().getIO("Build DOT file", false);

                io.select();
                io.getOut().reset();

                // The runnable runs off the event thread while a modal progress dialog blocks the
                // UI until it ends.
                BaseProgressUtils.showProgressDialogAndRun(new Runnable() {
                    public void run() {
                        try {
                            Chrono chrono = new Chrono("chono");

                            io.getOut().println("Build DOT file from concept order " +
                                                 order.getId() + " built with algorithm " + order.getAlgoName());

                                // Only compute is timed, under the "total" series; afterwards each
                                // series name the Chrono reports is printed with its result in
                                // milliseconds.
                                chrono.start("total");
                                compute(io.getOut(), order, wiz, chrono);
                                chrono.stop("total");
                            for (String serie : chrono.getSerieNames()) {
                                io.getOut().println(serie + ":" + chrono.getResult(serie) + " ms");
                            }
                        } catch (Exception e) {
                            // A failure while writing is logged here and not rethrown, so the
                            // progress dialog still closes.
                            Exceptions.printStackTrace(e);
                        }
                    }
                }, "Building DOT file");
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Writes the DOT file.
     */
    protected void compute(OutputWriter output, ConceptOrder order, WizardDescriptor wiz, Chrono chrono) throws Exception
    {
        // These keys and value strings match those written by
        // DOTBuilderWizardPanel1.storeSettings, which already resolved the file name against the
        // project directory.
        String dotFileName = (String) wiz.getProperty("DotFileName");
        final Boolean displaySize = (Boolean) wiz.getProperty("DisplaySize");
        final Boolean alignSibling = (Boolean) wiz.getProperty("alignSiblingConcepts");
        final String dotFormat = ((String)wiz.getProperty("DotFormat"));
        final String senseLayout = ((String)wiz.getProperty("senseLayout"));

        // Opening the FileWriter creates or truncates the target file before any concept is
        // written.
        BufferedWriter bw = new BufferedWriter(new FileWriter(new File(dotFileName)));

        GraphVizDotWriter.DisplayFormat displayFormat = GraphVizDotWriter.DisplayFormat.REDUCED;

        // storeSettings stores only "full", "minimal" or "reduced". Any other string keeps
        // REDUCED, and a null value would throw NullPointerException from the string switch.
        switch(dotFormat)
        {
            case "full" :
                displayFormat = GraphVizDotWriter.DisplayFormat.FULL;
                break ;

            case "minimal" :
                displayFormat = GraphVizDotWriter.DisplayFormat.MINIMAL;
                break ;

            case "reduced" :
                displayFormat = GraphVizDotWriter.DisplayFormat.REDUCED;
                break ;
        }
        // Copied to a final local so the anonymous writers below can capture it.
        final GraphVizDotWriter.DisplayFormat df = displayFormat;

        // Each list entry is a set of equivalent irreducible objects or attributes; the loops
        // below merge each list into one set, iObjs and iAttr, for membership tests.
        final List<IMySet> irreductiblesObjs = FastReduction.computeIrreductibleExtent4notClarifiedContext(order.getContext());
        final List<IMySet> irreductiblesAttrs = FastReduction.computeIrreductibleIntent4notClarifiedContext(order.getContext());
        // Starts empty and collects the union; for example, entries {a,b} and {c} give iAttr =
        // {a,b,c}.
        final IMySet iAttr = new MySetWrapper(0);
        for (IMySet equiAttrs : irreductiblesAttrs) {
            iAttr.addAll(equiAttrs);
        }
        final IMySet iObjs = new MySetWrapper(0);
        for (IMySet equiObjs : irreductiblesObjs) {
            iObjs.addAll(equiObjs);
        }
        // Selects the writer: "html" uses HTML-like table labels, and any other value uses
        // record-shaped labels.
        String mode="html";

        if(!mode.equals("html")){
            GraphVizDotWriter dotWriter = new GraphVizDotWriter(bw, order, order.getContext(), df, displaySize, alignSibling,senseLayout)
            {
                @Override
                protected void writeConcept(StringBuffer sb, int c) {
                    sb.append(c + " ");
                    sb.append("[shape=record,style=filled");
                    if(iAttr != null && !order.getConceptReducedIntent(c).isEmpty() && iAttr.containsAll(order.getConceptReducedIntent(c))){
                        sb.append(",fillcolor=yellow");
                    }else if (order.isNewConcept(c)) {
                        sb.append(",fillcolor=lightblue");
                    } else if (order.isFusion(c)) {
                        sb.append(",fillcolor=orange");
                    }
                    sb.append(",label=\"{");
                    if(iObjs != null && !order.getConceptReducedExtent(c).isEmpty() && iObjs.containsAll(order.getConceptReducedExtent(c))){
                        sb.append("*** ");
                    }
                    sb.append(c);
                    if (displaySize) {
                        sb.append(" (");
                        sb.append("I: " + order.getConceptIntent(c).cardinality());
                        sb.append(", ");
                        sb.append("E: " + order.getConceptExtent(c).cardinality());
                        sb.append(")");
                    }
                    sb.append("|");
                    // display the concept according to the DotFormat argument
                    switch (df){
                        case REDUCED:
                            for (Iterator<Integer> it2 = order.getConceptReducedIntent(c).iterator(); it2.hasNext();) {
                                sb.append(order.getContext().getAttributeName(it2.next())+"\\n");
                            }
                            sb.append("|");
                            for (Iterator<Integer> it2 = order.getConceptReducedExtent(c).iterator(); it2.hasNext();) {
                                sb.append(order.getContext().getObjectName(it2.next()) + "\\n");
                            }
                            break;
                        case FULL:
                            for (Iterator<Integer> it2 = order.getConceptIntent(c).iterator(); it2.hasNext();) {
                                sb.append(order.getContext().getAttributeName(it2.next())+"\\n");
                            }
                            sb.append("|");
                            for (Iterator<Integer> it2 = order.getConceptExtent(c).iterator(); it2.hasNext();) {
                                sb.append(order.getContext().getObjectName(it2.next()) + "\\n");
                            }
                            break;
                        case MINIMAL:
                            sb.append("Concept ID= " + c + "\\n");
                            sb.append("|");
                            sb.append("\\n");
                            break;
                    }
                    sb.append("}\"];\n");
                }
            };
            dotWriter.write();

        }else{
            GraphVizDotWriter dotWriter = new GraphVizDotWriter(bw, order, order.getContext(), df, displaySize, alignSibling,senseLayout)
                {
                @Override
                protected void writeConcept(StringBuffer sb, int c) {
                    // Always true, so the table cells are drawn without borders (CELLBORDER 0).
                    boolean viewMore = true;

                    // New concepts are light blue, otherwise fusions are orange, otherwise light
                    // grey; the new-concept test wins when both hold.
                    String bgColor = "lightgrey";
                    if (order.isNewConcept(c)) {
                        bgColor = "lightblue";
                    } else if (order.isFusion(c)) {
                        bgColor = "orange";
                    }

                    String fontcolor = "black";

                    // A row is highlighted only when its reduced part is non-empty and lies wholly
                    // inside the irreducible set. With iAttr {a,b,c}, a reduced intent {a,b} gives
                    // yellow, while {a,d} or an empty reduced intent keeps bgColor.
                    String attrBgColor = (!order.getConceptReducedIntent(c).isEmpty() && iAttr.containsAll(order.getConceptReducedIntent(c)))?"yellow":bgColor;
                    // Objects follow the same rule against iObjs, with light pink as the
                    // highlight.
                    String objBgColor = (!order.getConceptReducedExtent(c).isEmpty() && iObjs.containsAll(order.getConceptReducedExtent(c)))?"lightpink":bgColor;

                    sb.append("" + c + " ");
                    // shape=none with margin 0 lets the HTML-like table form the whole node.
                    // GraphViz needs such labels between < and >, so the label opens with < here
                    // and closes with >> below.
                    sb.append("[shape=none,margin=0,label=<");
                    sb.append("<TABLE BORDER=\"0\" CELLBORDER=\"" + (viewMore ? "0" : "1") + "\" CELLSPACING=\"5\" CELLPADDING=\"8\" BGCOLOR=\"" + bgColor + "\">\n");
                    // When this option is on, a first row shows the concept number in bold with
                    // its full intent and extent sizes, for example "12 (I: 3, E: 5)".
                    if (displaySize) {
                        // TODO move FontColor
                        sb.append("<TR><TD><FONT COLOR=\"" + fontcolor + "\"><B>" + c + "</B> (");
                        sb.append("I: " + order.getConceptIntent(c).cardinality() + ", E: " + order.getConceptExtent(c).cardinality() + ")</FONT></TD></TR>\n");
                    }

                    // display the concept according to the DotFormat argument
                    sb.append("<TR><TD BGCOLOR=\"" + attrBgColor + "\">");
                    // REDUCED lists the reduced intent and extent, and FULL lists the whole intent
                    // and extent. Names are escaped so characters such as < or & keep the label
                    // well-formed.
                    switch (df) {
                        case REDUCED:
                            for (Iterator<Integer> it2 = order.getConceptReducedIntent(c).iterator(); it2.hasNext();) {
                                sb.append(MyRCAUtils.escapeXML(order.getContext().getAttributeName(it2.next())) + "<BR/>");
                            }
                            sb.append("</TD></TR>");
                            sb.append("<TR><TD BGCOLOR=\"" + objBgColor + "\">");
                            for (Iterator<Integer> it2 = order.getConceptReducedExtent(c).iterator(); it2.hasNext();) {
                                sb.append(MyRCAUtils.escapeXML(order.getContext().getObjectName(it2.next())) + "<BR/>");
                            }
                            sb.append("</TD></TR>\n");
                            break;
                        case FULL:
                            for (Iterator<Integer> it2 = order.getConceptIntent(c).iterator(); it2.hasNext();) {
                                sb.append(MyRCAUtils.escapeXML(order.getContext().getAttributeName(it2.next())) + "<BR/>");
                            }
                            sb.append("</TD></TR>");
                            sb.append("<TR><TD BGCOLOR=\"" + objBgColor + "\">");
                            for (Iterator<Integer> it2 = order.getConceptExtent(c).iterator(); it2.hasNext();) {
                                sb.append(MyRCAUtils.escapeXML(order.getContext().getObjectName(it2.next())) + "<BR/>");
                            }
                            sb.append("</TD></TR>\n");
                            break;
                        // MINIMAL puts only the concept number in the attribute-colored row and
                        // adds no object row.
                        case MINIMAL:
                            sb.append("Concept ID= " + c + "<BR/>");
                            sb.append("</TD></TR>\n");
                            break;
                    }
                    // Closes the table, then the label's outer > and the node statement.
                    sb.append("</TABLE>>");
                    sb.append("];\n");
                }
            };
            dotWriter.write();
        }
    }//(compute)
}
