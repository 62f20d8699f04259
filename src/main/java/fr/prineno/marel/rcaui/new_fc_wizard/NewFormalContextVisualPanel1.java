/*
 * Builds the first page of the new-formal-context wizard. It holds a name field preset to a
 * default name and two numeric fields for the attribute and object counts, both preset to 0. These
 * are stacked vertically, with the two counts grouped under a titled border. The fields are
 * package-visible and also exposed by getters, so the wizard panel can read them when it validates
 * and stores settings.
 */
package fr.prineno.marel.rcaui.new_fc_wizard;

import fr.prineno.marel.gsh2.util.VerticalFlowLayout;
import fr.prineno.marel.rcaui.util.NumericTextField;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class NewFormalContextVisualPanel1 extends JPanel {

    /**
     * Package-private so the wizard panel in this package reads these fields directly in validate
     * and storeSettings.
     */
    JTextField nameTextField;
    NumericTextField attrSizeTextField;
    NumericTextField objSizeTextField;

    public NewFormalContextVisualPanel1() {
        nameTextField = new JTextField("newFormalContext", 30);
        attrSizeTextField = new NumericTextField(6, false, false);
        objSizeTextField = new NumericTextField(6, false, false);
        // initComponents installs a GroupLayout that the next statement replaces with a
        // VerticalFlowLayout, so its 400x300 gaps do not govern the final arrangement.
        initComponents();

        // Name Component
        this.setLayout(new VerticalFlowLayout());
        JPanel namePanel = new JPanel();
        namePanel.add(new JLabel("Formal context name:"));
        namePanel.add(nameTextField);
        this.add(namePanel);

        // Attr & ObjSizeField
        JPanel sizePanel = new JPanel(new VerticalFlowLayout());
        sizePanel.setBorder(BorderFactory.createTitledBorder("Size"));
        JPanel attrSizePanel = new JPanel();
        attrSizePanel.add(new JLabel("Attributes:"));
        attrSizePanel.add(attrSizeTextField);
        // Both counts start at 0, so reading their values gives a number even when the user never
        // edits them.
        attrSizeTextField.setText("0");
        objSizeTextField.setText("0");
        JPanel objSizePanel = new JPanel();
        objSizePanel.add(new JLabel("Objects:"));
        objSizePanel.add(objSizeTextField);

        sizePanel.add(attrSizePanel);
        sizePanel.add(objSizePanel);
        this.add(sizePanel);
    }

    @Override
    public String getName() {
        // Overrides Component.getName so this page reports a fixed label instead of a component
        // name.
        return "Name and dimension";
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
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
    }// </editor-fold>//GEN-END:initComponents

    public JTextField getNameTextField() {
        return nameTextField;
    }

    public NumericTextField getAttrSizeTextField() {
        return attrSizeTextField;
    }

    public NumericTextField getObjSizeTextField() {
        return objSizeTextField;
    }
}
