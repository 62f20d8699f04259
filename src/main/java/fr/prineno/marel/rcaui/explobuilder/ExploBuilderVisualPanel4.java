/*
 * Builds the "Running options" wizard page. It has an output-folder row with a browse button, a
 * checkbox for .DOT output, a step-limit field, and two titled groups of radio buttons: one picks
 * the algorithm and the other picks the set implementation. The fields are package-visible, so
 * ExploBuilderWizardPanel4 reads and writes them directly; this panel keeps no settings of its
 * own. The constructor first calls initComponents, which installs a GroupLayout, and then replaces
 * it with a VerticalFlowLayout, so the rows stack top to bottom in the order they are added.
 */
package fr.prineno.marel.rcaui.explobuilder;

import fr.prineno.marel.gsh2.util.VerticalFlowLayout;
import fr.prineno.marel.rcaui.MyRCAUtils;
import fr.prineno.marel.rcaui.util.NumericTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.nio.file.Path;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.netbeans.api.project.Project;
import org.openide.filesystems.FileChooserBuilder;
import org.openide.filesystems.FileUtil;

public final class ExploBuilderVisualPanel4 extends JPanel {

    final JButton browseButton = new JButton("...");
    /**
     * Assigned in the constructor; the browse button fills it with a path relative to the project.
     */
    JTextField dirField = null;
    JLabel labelDir = new JLabel("Output directory for results");

    JCheckBox cbDot = new JCheckBox("Build .DOT files");
    NumericTextField limitTextField = new NumericTextField(3, false, false);
    JLabel limitLabel = new JLabel("Stop after this step limit:");

    JRadioButton rbAres = new JRadioButton("AOC-poset with Ares");
    JRadioButton rbCeres = new JRadioButton("AOC-poset with Ceres");
    JRadioButton rbHermes = new JRadioButton("AOC-poset with Hermes");
    JRadioButton rbPluton = new JRadioButton("AOC-poset with Pluton");
    NumericTextField percentTextField = new NumericTextField(2, false, false);
    JRadioButton rbAddExtent = new JRadioButton("Complete lattice");
    JRadioButton rbIceberg = new JRadioButton("Iceberg");
    JRadioButton rbBitSet = new JRadioButton("BitSet");
    JRadioButton rbCompressedBitSet = new JRadioButton("Compressed BitSet");
    JRadioButton rbHashSet = new JRadioButton("HashSet");

    /**
     * The project is used only when the browse dialog opens, both to pick the dialog's starting
     * folder and to make the chosen folder relative.
     */
    public ExploBuilderVisualPanel4(Project prj) {
        initComponents();
        setLayout(new VerticalFlowLayout());

        JPanel filePanel = new JPanel();
        dirField = new JTextField();
        // A fixed preferred width keeps the field usable in the flow-laid-out row, where an empty
        // text field with no column count would otherwise be very narrow.
        dirField.setPreferredSize(new Dimension(250, 20));
        filePanel.add(labelDir);
        filePanel.add(dirField);
        filePanel.add(browseButton);

        // FileChooserBuilder uses this key to remember the last folder chosen in dialogs built
        // with the same key.
        final String DIR_CHOOSER_KEY = "result-dir";

        browseButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The project folder is converted to a java.io.File so the dialog can open there.
                File home = FileUtil.toFile(prj.getProjectDirectory());
                File iFile = new FileChooserBuilder(DIR_CHOOSER_KEY)
                        .setTitle("Select output folder")
                        .setDefaultWorkingDirectory(home)
                        .setDirectoriesOnly(true)
                        .setFileFilter(new FileFilter() {
                            @Override
                            public boolean accept(File f) {
                                // Only directories pass the filter, matching setDirectoriesOnly.
                                return f.isDirectory();
                            }

                            @Override
                            public String getDescription() {
                                return "Output Folder";
                            }
                        })
                        .setApproveText("Select output folder")
                        .showSaveDialog();

                // showSaveDialog returns null when the user cancels, so the field keeps its
                // previous text.
                if (iFile != null) {
                    // The field shows what MyRCAUtils.getRelativePath makes of the chosen folder;
                    // ExploBuilderWizardPanel4 resolves that text against the project folder again
                    // in validate and storeSettings.
                    Path path = MyRCAUtils.getRelativePath(iFile, prj);
                    dirField.setText(path.toString());
                }
            }
        });
        add(filePanel);
        add(cbDot);
        JPanel limitPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        limitPanel.add(limitLabel);
        limitPanel.add(limitTextField);
        // The step-limit row is shown disabled and pre-filled with 30.
        limitTextField.setEnabled(false);
        limitLabel.setEnabled(false);
        limitTextField.setText("30");
        add(limitPanel);
        // Two equal columns: the algorithm group on the left and the implementation group on the
        // right.
        JPanel panelProg = new JPanel(new GridLayout(0, 2));
        JPanel panelAlgo = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));

        panelAlgo.add(rbAres);
        panelAlgo.add(rbCeres);
        panelAlgo.add(rbHermes);
        panelAlgo.add(rbPluton);
        panelAlgo.add(rbAddExtent);
        // The Iceberg button and its percent field share one row of two equal cells.
        JPanel panel_iceberg = new JPanel(new GridLayout(1, 2));
        rbIceberg.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Choosing another algorithm fires DESELECTED on Iceberg, so the percent field is
                // editable only while Iceberg is chosen.
                percentTextField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        panel_iceberg.add(rbIceberg);
        panel_iceberg.add(percentTextField);
        panelAlgo.add(panel_iceberg);
        panelAlgo.setBorder(BorderFactory.createTitledBorder("Algorithm"));

        // One ButtonGroup spans all six algorithm buttons, so choosing one deselects the previous
        // one, which is what fires the Iceberg listener's DESELECTED event.
        ButtonGroup group = new ButtonGroup();
        group.add(rbAres);
        group.add(rbCeres);
        group.add(rbHermes);
        group.add(rbPluton);
        group.add(rbAddExtent);
        group.add(rbIceberg);
        JPanel panelImpl = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));
        panelImpl.add(rbBitSet);
        panelImpl.add(rbCompressedBitSet);
        panelImpl.add(rbHashSet);
        panelImpl.setBorder(BorderFactory.createTitledBorder("Implementation"));
        // A separate group keeps the implementation choice independent of the algorithm choice.
        ButtonGroup group2 = new ButtonGroup();
        group2.add(rbBitSet);
        group2.add(rbCompressedBitSet);
        group2.add(rbHashSet);
        panelProg.add(panelAlgo);
        panelProg.add(panelImpl);

        add(panelProg);
    }

    /**
     * Returns a fixed title whatever name was set with setName; the wizard shows it for this step.
     */
    @Override
    public String getName() {
        return "Running options";
    }

    /**
     * Installs an empty 400 by 300 GroupLayout. The constructor replaces it right after this call,
     * so the visible rows are laid out by VerticalFlowLayout.
     */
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
    }
}
