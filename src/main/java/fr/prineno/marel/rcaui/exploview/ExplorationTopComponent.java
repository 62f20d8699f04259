/*
 * Swing window that lets the user walk a concept lattice held by an Exploration2, one concept at a
 * time. A three-row grid inside a scroll pane shows the upper cover, the current concept and the
 * lower cover, each concept drawn as a bordered box with its name, intent and extent. Clicking a
 * neighbour's link moves the exploration to that concept and rebuilds all three rows, so the
 * panels are shared state rewritten on each refresh. Names for concepts, attributes and objects
 * come from the exploration's current formal context handler.
 */
package fr.prineno.marel.rcaui.exploview;

import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MyConcept;
import fr.prineno.marel.gsh2.core.MyConceptSet;
import fr.prineno.marel.gsh2.util.VerticalFlowLayout;
import fr.prineno.marel.rcaui.explo.Exploration2;
import fr.prineno.marel.rcaui.model.RCAFamily;
import fr.prineno.marel.rcaui.util.HyperlinkButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.windows.TopComponent;

/**
 * Top component which displays something.
 */
@TopComponent.Description(
        preferredID = "ExplorationTopComponent", iconBase = "fr/prineno/marel/rcaui/exploview/odc.png", 
        persistenceType = TopComponent.PERSISTENCE_NEVER
    )
@TopComponent.Registration(mode = "editor", openAtStartup = false)
@ActionID(category = "Window", id = "fr.prineno.marel.rcaui.exploview.ExplorationTopComponent")
@ActionReference(path = "Menu/Window", position = 333)
@TopComponent.OpenActionRegistration(
        displayName = "#CTL_ExplorationAction",
        preferredID = "ExplorationTopComponent"
    )
public final class ExplorationTopComponent extends TopComponent {

    /**
     * Exploration being shown; it is null when built by the no-argument constructor, and then the
     * navigator stays empty.
     */
    protected Exploration2 explo;
    /**
     * These initial panels are replaced by initNavigator, and refreshNavigator fills the
     * replacements.
     */
    JPanel upperPanel = new JPanel();
    JPanel conceptPanel = new JPanel();
    JPanel lowerPanel = new JPanel();

    public ExplorationTopComponent() {
        this(null);
    }
    public ExplorationTopComponent(Exploration2 explo) {
        this.explo = explo;
        initComponents();
        setName(Bundle.CTL_ExplorationTopComponent());
        setToolTipText(Bundle.HINT_ExplorationTopComponent());

        JScrollPane viewPane = new JScrollPane();
        // Replaces the GroupLayout set in initComponents, so the scroll pane fills the component.
        setLayout(new BorderLayout());
        add(viewPane, BorderLayout.CENTER);
        setFocusable(true);

        JPanel mainPanel = initNavigator();
        viewPane.setViewportView(mainPanel);

        // Building concept boxes needs both an exploration and a current concept, so the first
        // refresh is skipped without them.
        if (explo != null && explo.getCurrentConcept() != null) {
            refreshNavigator();
        }

    }

    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
              layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGap(0, 400, Short.MAX_VALUE)
              );
      layout.setVerticalGroup(
              layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGap(0, 300, Short.MAX_VALUE)
              );

    }

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /**
     * Only writes a fixed version marker; no window state is saved.
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
    }


    // **** UI **************************************************************//
    /**
     * Builds the navigator view. It contains simply 3 panels :
     * - a panel with all upper cover concepts above
     * - a panel in the middle with only current concept
     * - a panel with all lower cover concepts below
     * 
     * Once built, this view is hold by this top component.
     * 
     * @return the navigator panel
     */
    private JPanel initNavigator() {
        // Rows from top to bottom: upper cover, current concept, lower cover.
        JPanel panel = new JPanel(new GridLayout(3, 1));
        upperPanel = new JPanel();
        conceptPanel = new JPanel();
        lowerPanel = new JPanel();
        
        panel.add(upperPanel);
        panel.add(conceptPanel);
        panel.add(lowerPanel);

        return panel;
    }

    /**
     * Empties and refills the three rows from the exploration's current concept. revalidate then
     * makes Swing lay out the new boxes, and repaint redraws the emptied areas.
     */
    private void refreshNavigator() {

        // refresh middle part (i.e. selected concept)
        conceptPanel.removeAll();
        MyConcept concept = explo.getCurrentConcept();
        conceptPanel.add(getConceptBox(concept, true));

        // refresh upper part 
        upperPanel.removeAll();
        // Each parent and child box is built with main set to false, so it becomes a navigation
        // link.
        MyConceptSet parents = concept.getUpperCover();
        for (MyConcept parent : parents.values()) {
            upperPanel.add(getConceptBox(parent, false));
        }

        // refresh lowe part 
        lowerPanel.removeAll();
        MyConceptSet children = concept.getLowerCover();
        for (MyConcept child : children.values()) {
            lowerPanel.add(getConceptBox(child, false));
        }

        // Revalidate all panels for UI refresh
        upperPanel.revalidate();
        conceptPanel.revalidate();
        lowerPanel.revalidate();
        
        upperPanel.repaint();
        conceptPanel.repaint();
        lowerPanel.repaint();
    }

    private JPanel getConceptBox(MyConcept c, boolean main) {
        JPanel box = new JPanel(new VerticalFlowLayout(0, 1, 1, true, true));
        final MyConcept concept = c;
        box.setBorder(BorderFactory.createLineBorder(Color.blue, 2));
        // All names in the box are looked up through the formal context of the exploration's
        // current handler.
        RCAFamily.FormalContext fc = explo.getCurrentFormalContextHandler().getFormalContext();

        // 1) Displays concept name
        String conceptName = fc.getConceptName(c.getId());

        if (main) {
            box.add(new JLabel(conceptName));
        } else {
            // non-current concepts are links that navigate to them
            box.add(new HyperlinkButton(new AbstractAction(conceptName) {
                @Override
                public void actionPerformed(ActionEvent e) {

                    // Moves the exploration to this concept, then rebuilds the navigator around
                    // it.
                    explo.explore(concept);
                    refreshNavigator();
                }
            }, "tooltip" ));
        }
        // 2) Displays intent (reduced or not, because separated)
        JPanel panelIntent = new JPanel(new VerticalFlowLayout());
        // Reduced-intent attributes are listed first in bold. The second loop adds the rest of the
        // intent in plain text and skips reduced ones, so none appears twice. For intent {1,2,3}
        // with reduced intent {2}, attribute 2 is bold, and 1 and 3 follow in plain text.
        Iterator<Integer> it = c.getReducedIntent().iterator();
        while (it.hasNext()) {
            int attr = it.next();
            String attr_name = fc.getContext().getAttributeName(attr);
            JLabel iattr = new JLabel("<html><b>" + attr_name + "</b></html>");
            panelIntent.add(iattr);
        }
        IMySet intent = c.getIntent();
        it = intent.iterator();
        while (it.hasNext()) {
            int attr = it.next();
            if (!c.getReducedIntent().contains(attr)) {
                String attr_name = fc.getContext().getAttributeName(attr);
                JLabel iattr = new JLabel("<html>" + attr_name + "</html>");
                panelIntent.add(iattr);
            }
        }
        box.add(panelIntent);

        // 3) Displays a separator
        box.add(new JSeparator());

        // 4) Displays extent
        JPanel panelExtent = new JPanel();
        IMySet extent = c.getExtent();
        // Sized to the extent's cardinality; an empty extent gives an empty array and an empty
        // label.
        String[] labels = new String[extent.cardinality()];

        // Fills String[] array of extent labels
        int count = 0, num_obj;
        it = extent.iterator();
        while (it.hasNext()) {
            num_obj = it.next();
            labels[count++] = fc.getContext().getObjectName(num_obj);
        }

        // Shows object names joined by spaces up to about 100 characters, then "...", with the
        // full list as a tooltip when the text is cut.
        box.add(new LimitedJLabel(labels, 100));

        return box;
    }
}
