/*
 * A wizard page for choosing how a concept lattice is built. It offers two exclusive choices: the
 * algorithm, which is either the complete lattice or an iceberg with a percentage field, and the
 * set implementation, which is one of three kinds. The radio buttons and the field are
 * package-visible, so the wizard panel can set them from preferences and read them back directly.
 */
package fr.prineno.marel.rcaui.latticebuilder;

import fr.prineno.marel.gsh2.util.VerticalFlowLayout;
import fr.prineno.marel.rcaui.util.NumericTextField;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class BuildLatticeVisualPanel1 extends JPanel {
    /**
     * Holds the iceberg percentage. The listener on rbIceberg enables this field only while
     * Iceberg is selected. For example, choosing Complete lattice deselects Iceberg and disables
     * the field.
     */
    NumericTextField percentTextField = new NumericTextField(2, false, false);
	
	JRadioButton rbAddExtent = new JRadioButton("Complete lattice");
	JRadioButton rbIceberg = new JRadioButton("Iceberg");

	JRadioButton rbBitSet = new JRadioButton("BitSet");
	JRadioButton rbCompressedBitSet = new JRadioButton("Compressed BitSet");
	JRadioButton rbHashSet = new JRadioButton("HashSet");
	
	
    /**
     * Creates new form BuildLatticeVisualPanel1
     */
    public BuildLatticeVisualPanel1() {
        initComponents();
        
        // initComponents has just installed a GroupLayout. This call replaces it, so the panels
        // added below are stacked vertically instead of being placed by that GroupLayout.
        setLayout(new VerticalFlowLayout());
		
		JPanel panelProg = new JPanel(new GridLayout(0,2));
		
		// Algorithms
		JPanel panelAlgo = new JPanel(new VerticalFlowLayout(0,0,0,true,false));
		panelAlgo.add(rbAddExtent);
		
		JPanel panel_iceberg = new JPanel(new GridLayout(1,2));
		// The listener fires on both selection and deselection. Because rbIceberg shares a group
		// with rbAddExtent, selecting the other button also runs it, with DESELECTED.
		rbIceberg.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					percentTextField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
		        }
			});
		panel_iceberg.add(rbIceberg);
		panel_iceberg.add(percentTextField);
		
		panelAlgo.add(panel_iceberg);
		
		panelAlgo.setBorder(BorderFactory.createTitledBorder("Algorithm"));
		
		// Makes the two algorithm buttons mutually exclusive. Neither is preselected here; the
		// wizard panel's readSettings picks one.
		ButtonGroup group = new ButtonGroup();
		group.add(rbAddExtent);
		group.add(rbIceberg);
		
		// Implementation
		JPanel panelImpl = new JPanel(new VerticalFlowLayout(0,0,0,true,false));
		panelImpl.add(rbBitSet);
		panelImpl.add(rbCompressedBitSet);
		panelImpl.add(rbHashSet);
		panelImpl.setBorder(BorderFactory.createTitledBorder("Implementation"));
		
		// Makes the three implementation buttons exclusive. As with the algorithm group, the
		// initial choice comes from readSettings.
		ButtonGroup group2 = new ButtonGroup();
		group2.add(rbBitSet);
		group2.add(rbCompressedBitSet);
		group2.add(rbHashSet);
		
		panelProg.add(panelAlgo);
		panelProg.add(panelImpl);
		
		add(panelProg);
    }
    
    

    @Override
    public String getName() {
        // The wizard uses this as the step name in its step list. Because the wizard's title
        // format is "{0}", it is also the page title.
        return "Select algorithm";
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }// </editor-fold>                        
}
