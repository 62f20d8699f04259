/*
 * Panel with two independent single choices, the algorithm and the set implementation, shown side
 * by side in titled boxes. Its radio-button fields are package-private, so other classes in this
 * package can read which buttons are selected. No button is selected at construction, and the
 * OC-poset option is shown but disabled.
 */
package fr.prineno.marel.rcaui.aocposetbuilder;

import fr.prineno.marel.gsh2.util.VerticalFlowLayout;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class BuildAOCPosetVisualPanel1 extends JPanel {

    JRadioButton rbAres      = new JRadioButton("Ares");
    JRadioButton rbCeres     = new JRadioButton("Ceres");
    JRadioButton rbHermes    = new JRadioButton("Hermes");
    JRadioButton rbPluton    = new JRadioButton("Pluton");
    JRadioButton rbAcposet   = new JRadioButton("AC-poset with Ares");
    JRadioButton rbOcposet   = new JRadioButton("OC-poset with Ares");
    
    JRadioButton rbBitSet           = new JRadioButton("BitSet");
    JRadioButton rbCompressedBitSet = new JRadioButton("Compressed BitSet");
    JRadioButton rbHashSet          = new JRadioButton("HashSet");

    /**
     * Creates new form BuildAOCPosetVisualPanel1
     */
    public BuildAOCPosetVisualPanel1() {
        initComponents();
        
        // This replaces the GroupLayout that initComponents has just installed. All components are
        // added after this point, so the vertical flow lays them out.
        this.setLayout(new VerticalFlowLayout());
        
        // Two columns: algorithm choices on the left, implementation choices on the right.
        JPanel panelProg = new JPanel(new GridLayout(0, 2));
        
        JPanel panelAlgo = new JPanel(new 
                VerticalFlowLayout(0, 0, 0, true, false));
        
        panelAlgo.add(rbAres);
        panelAlgo.add(rbCeres);
        panelAlgo.add(rbHermes);
        panelAlgo.add(rbPluton);
        panelAlgo.add(rbAcposet);
        panelAlgo.add(rbOcposet);
        panelAlgo.setBorder(BorderFactory.createTitledBorder("Algorithm"));
        
        // The group makes the six algorithm buttons mutually exclusive; putting them in the same
        // panel alone would not.
        ButtonGroup group = new ButtonGroup();
        group.add(rbAres);
        group.add(rbCeres);
        group.add(rbHermes);
        group.add(rbPluton);
        group.add(rbAcposet);
        group.add(rbOcposet);
        
        // It stays in the group but cannot be picked by the user.
        rbOcposet.setEnabled(false);
        
        JPanel panelImpl = new JPanel(new 
                VerticalFlowLayout(0, 0, 0, true, false));
        panelImpl.add(rbBitSet);
        panelImpl.add(rbCompressedBitSet);
        panelImpl.add(rbHashSet);
        panelImpl.setBorder(BorderFactory.createTitledBorder("Implementation"));
        
        ButtonGroup group2 = new ButtonGroup();
        // A second, separate group, so picking an implementation leaves the algorithm choice
        // untouched.
        group2.add(rbBitSet);
        group2.add(rbCompressedBitSet);
        group2.add(rbHashSet);
        
        panelProg.add(panelAlgo);
        panelProg.add(panelImpl);
        this.add(panelProg);
    }
    
    @Override
    public String getName() {
        // A fixed title; because getName is overridden, setName has no effect on what this
        // returns.
        return "Select algorithm";
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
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
}
