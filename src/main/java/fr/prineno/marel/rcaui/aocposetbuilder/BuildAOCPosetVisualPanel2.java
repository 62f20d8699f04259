/*
 * Panel that collects output choices: whether to store the concept order to a file, and whether to
 * write a GraphViz .DOT file with a display mode and an intent/extent size option. Each file row
 * has a text field and a browse button. The button opens a file chooser in the project directory
 * and puts the chosen path into the field, relative to the project when the file lies under it.
 * Ticking or unticking a checkbox enables or disables the controls of its section. At construction
 * the checkboxes are unticked and every control is enabled; the controls follow a checkbox only
 * from its first action event on.
 */
package fr.prineno.marel.rcaui.aocposetbuilder;

import fr.prineno.marel.gsh2.util.VerticalFlowLayout;
import fr.prineno.marel.rcaui.MyRCAUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Path;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.netbeans.api.project.Project;
import org.openide.filesystems.FileUtil;

public final class BuildAOCPosetVisualPanel2 extends JPanel {

    /**
     * Start directory for the file choosers and base for relative paths. The listeners read the
     * constructor parameter prj, which refers to the same project.
     */
    private Project prj;

    final JButton browseButton = new JButton("...");
    final JButton browseButton2 = new JButton("...");
    /**
     * Assigned in the constructor before any listener can fire, so the listeners always see the
     * created field.
     */
    JTextField xmlField = null;
    JTextField dotField = null;

    JRadioButton rbDisplayFull = new JRadioButton("Full");
    JRadioButton rbDisplaySimplified = new JRadioButton("Simplified");
    JRadioButton rbDisplayMinimal = new JRadioButton("Minimal");
    JCheckBox cbSize = new JCheckBox("Display intent/extent size");
        
    JCheckBox cbDot = new JCheckBox("Build a .DOT file for GraphViz");
    JCheckBox cbXml = new JCheckBox("Store concept order");

    JLabel labelFileDot = new JLabel("File:");
    JLabel labelFileXml = new JLabel("File:");

    public BuildAOCPosetVisualPanel2(Project prj) {
        this.prj = prj;
        initComponents();

        this.setLayout(new VerticalFlowLayout());

        JPanel panelDot = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));
        panelDot.add(cbDot);
        

        JPanel filePanel = new JPanel();
        dotField = new JTextField();
        dotField.setPreferredSize(new Dimension(250, 20));
        filePanel.add(labelFileDot);
        filePanel.add(dotField);
        // A null parent centres the dialog on the screen. On cancel the field keeps its text. The
        // chosen file goes through MyRCAUtils.getRelativePath, so a file under the project
        // becomes, for example, "out/g.dot", while one outside stays absolute.
        browseButton.addActionListener(new ActionListener()  { 
            @Override
            public void actionPerformed(ActionEvent e) { 
                JFileChooser fc2 = new JFileChooser();
                fc2.setCurrentDirectory(FileUtil.toFile(prj.getProjectDirectory()));
                int returnVal = fc2.showOpenDialog(null);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File iFile = fc2.getSelectedFile();
                    Path path = MyRCAUtils.getRelativePath(iFile, prj);
                    dotField.setText(path.toString());
                }
            }
        });
        

        filePanel.add(browseButton);


        JPanel panelDisplay = new JPanel();

        // The display-mode buttons, size checkbox, file label, field and browse button are enabled
        // exactly when the box is ticked. This runs only on a user action, not at construction.
        cbDot.addActionListener(new ActionListener()  {
            @Override
            public void actionPerformed(ActionEvent e) {
                cbSize.setEnabled(cbDot.isSelected());
                rbDisplayFull.setEnabled(cbDot.isSelected());
                rbDisplaySimplified.setEnabled(cbDot.isSelected());
                rbDisplayMinimal.setEnabled(cbDot.isSelected());
                labelFileDot.setEnabled(cbDot.isSelected());
                browseButton.setEnabled(cbDot.isSelected());
                dotField.setEnabled(cbDot.isSelected());
            }
        });

        panelDisplay.add(rbDisplayFull);
        panelDisplay.add(rbDisplaySimplified);
        panelDisplay.add(rbDisplayMinimal);
        panelDisplay.add(cbSize);
        
        // Makes the three display modes mutually exclusive; none of them is selected at first.
        ButtonGroup group3 = new ButtonGroup();
        group3.add(rbDisplayFull);
        group3.add(rbDisplaySimplified);
        group3.add(rbDisplayMinimal);


        
        
        panelDot.setBorder(BorderFactory.createTitledBorder("GraphViz options"));
        panelDot.add(filePanel);
        panelDot.add(panelDisplay);

        JPanel panelCOStorage = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));

        JPanel filePanel2 = new JPanel();
        xmlField = new JTextField();
        xmlField.setPreferredSize(new Dimension(250, 20));        
        filePanel2.add(labelFileXml);
        filePanel2.add(xmlField);
        // Works like the .DOT browse button but fills xmlField.
        browseButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser fc2 = new JFileChooser();
                fc2.setCurrentDirectory(FileUtil.toFile(prj.getProjectDirectory()));
                int returnVal = fc2.showOpenDialog(null);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File iFile = fc2.getSelectedFile();
                    Path path = MyRCAUtils.getRelativePath(iFile, prj);
                    xmlField.setText(path.toString());
                }
            }
        });

        // Enables the storage field, its label and its browse button exactly when the box is
        // ticked.
        cbXml.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                xmlField.setEnabled(cbXml.isSelected());
                labelFileXml.setEnabled(cbXml.isSelected());
                browseButton2.setEnabled(cbXml.isSelected());
            }
        });

        filePanel2.add(browseButton2);

        panelCOStorage.add(cbXml);
        panelCOStorage.add(filePanel2);
        panelCOStorage.setBorder(BorderFactory.createTitledBorder("Concept order storage"));

        // The storage section is added before the GraphViz section, so the vertical flow shows it
        // above.
        this.add(panelCOStorage);

        this.add(panelDot);

    }

    @Override
    public String getName() {
        // A fixed title; because getName is overridden, setName has no effect on what this
        // returns.
        return "Output options";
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
