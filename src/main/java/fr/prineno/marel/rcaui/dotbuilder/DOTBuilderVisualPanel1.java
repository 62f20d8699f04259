/*
 * Builds the Swing form where the user picks the target DOT file and the drawing options for a
 * concept order: the file path, what each concept node shows, whether sizes are printed, the
 * layout direction and rank alignment. The wizard panel in this package creates the form, fills
 * its controls from saved preferences and reads them back through the getters and the
 * package-private fields. The Browse button opens a save dialog and writes the chosen file into
 * the text field as a path relative to the project. The wizard panel later resolves that path
 * against the project directory.
 */
package fr.prineno.marel.rcaui.dotbuilder;

import fr.prineno.marel.gsh2.util.VerticalFlowLayout;
import fr.prineno.marel.rcaui.MyRCAUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

import org.netbeans.api.project.Project;
import org.openide.filesystems.FileChooserBuilder;
import org.openide.filesystems.FileUtil;

public final class DOTBuilderVisualPanel1 extends javax.swing.JPanel {

    /**
     * Holds the output path as typed or as chosen with Browse; it may be relative to the project
     * directory.
     */
    private JTextField textField;
    /**
     * The three display buttons and cbSize are package-private because the wizard panel reads and
     * sets them directly instead of through getters.
     */
    JRadioButton rbDisplayFull = new JRadioButton("Full");
    JRadioButton rbDisplaySimplified = new JRadioButton("Simplified");
    JRadioButton rbDisplayMinimal = new JRadioButton("Minimal");

    JCheckBox cbSize = new JCheckBox("Display intent/extent size");

    /**
     * Starts unselected and disabled, so the user cannot change it; only readSettings in the
     * wizard panel sets its state.
     */
    private final JCheckBox cbAlignSiblingConcepts = new JCheckBox("Align sibling concepts");

    /**
     * Created in the constructor and put in one ButtonGroup, so at most one layout direction is
     * selected.
     */
    private JRadioButton rbBT, rbTB, rbLR, rbRL;
    /**
     * Project whose directory is both the chooser's starting folder and the base for relative
     * paths.
     */
    private Project prj;

    /**
     * Creates new form DOTBuilderVisualPanel1
     */
    public DOTBuilderVisualPanel1(Project project)
    {
        this.prj = project;

        // The generated GroupLayout is replaced right after, so every component added below is
        // placed by the vertical flow layout.
        initComponents();
        this.setLayout(new VerticalFlowLayout(SwingConstants.CENTER,5,1,true,false));

        // ---- File name -----
        JPanel filePanel = new JPanel(new BorderLayout());
        filePanel.add(new JLabel("File:"), BorderLayout.WEST);

        textField = new JTextField();
        filePanel.add(textField,BorderLayout.CENTER);

        JButton browseButton = new JButton("Browse");
        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                File file = selectFile();
                // The chooser returns null when the user cancels, and then the field keeps its
                // text.
                if(file!=null){
                    // Shown through MyRCAUtils.getRelativePath with the project; storeSettings
                    // resolves the text back against the project directory.
                    Path path = MyRCAUtils.getRelativePath(file,prj);
                    textField.setText(path.toString());
                }
            }
        });
        filePanel.add(browseButton,BorderLayout.EAST);

        this.add(filePanel);
// -------------
// display format

        JPanel panelDisplay = new JPanel();
        panelDisplay.add(rbDisplayFull);
        panelDisplay.add(rbDisplaySimplified);
        panelDisplay.add(rbDisplayMinimal);
        // Grouping makes the three display choices exclusive; adding them to panelDisplay only
        // places them.
        ButtonGroup group2= new ButtonGroup();
        group2.add(rbDisplayFull);
        group2.add(rbDisplaySimplified);
        group2.add(rbDisplayMinimal);
        JPanel panelConcept = new JPanel(new VerticalFlowLayout());
        panelConcept.setBorder( BorderFactory.createTitledBorder("Display concept"));
        panelConcept.add(cbSize);
        panelConcept.add(panelDisplay);

// sense of layout
        JPanel optionPanel = new JPanel(new GridLayout(0,2));
        JPanel lPanel = new JPanel(new VerticalFlowLayout(0,0,0,true,false));
        JPanel rPanel = new JPanel(new VerticalFlowLayout(0,0,0,true,false));
        optionPanel.add(lPanel);
        optionPanel.add(rPanel);
        // right panel

        JPanel sensePanel = new JPanel(new VerticalFlowLayout(0,5,1,true,false));
        sensePanel.setBorder( BorderFactory.createTitledBorder("Sense of layout"));
        rbBT = new JRadioButton("Bottom to Top");
        rbTB = new JRadioButton("Top to Bottom");
        rbLR = new JRadioButton("Left to Right");
        rbRL = new JRadioButton("Right to Left");
        ButtonGroup group3= new ButtonGroup();
        group3.add(rbBT);
        group3.add(rbTB);
        group3.add(rbLR);
        group3.add(rbRL);
        sensePanel.add(rbBT);
        sensePanel.add(rbTB);
        sensePanel.add(rbLR);
        sensePanel.add(rbRL);
        // Left to Right is only the initial choice; readSettings overwrites it from preferences.
        rbLR.setSelected(true);
        rPanel.add(sensePanel);
        JPanel rankPanel = new JPanel(new VerticalFlowLayout());
        rankPanel.setBorder( BorderFactory.createTitledBorder("Rank options"));

        cbAlignSiblingConcepts.setSelected(false);
        cbAlignSiblingConcepts.setEnabled(false);
        rankPanel.add(cbAlignSiblingConcepts);
        // Disabling the titled panel does not disable its children, so the checkbox is disabled
        // separately above.
        rankPanel.setEnabled(false);
        lPanel.add(panelConcept);
        lPanel.add(rankPanel);
        this.add(optionPanel);
     }

    @Override
    public String getName()
    {
        // The wizard action uses this as the step's name in the steps list and in the dialog
        // title.
        return "Output options";
    }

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

    /**
     * Opens a save dialog that starts in the project directory. The "export-dir" key lets the
     * builder remember the last folder used. Returns null when the user cancels.
     */
    private File selectFile()
    {
        File home= FileUtil.toFile(prj.getProjectDirectory());
        return new FileChooserBuilder("export-dir")
                .setAcceptAllFileFilterUsed(true)
                .setTitle("Export to DOT format")
                .setDefaultWorkingDirectory(home)
                .setFileFilter(new FileFilter(){

                    @Override
                    public boolean accept(File f) {
                        // Directories pass so the user can navigate. Files pass only with a .dot
                        // suffix in any letter case, for example graph.DOT.
                        return f.isDirectory() || f.getName().toLowerCase().endsWith(".dot");
                    }

                    @Override
                    public String getDescription() {
                        return "DOT file format(graphviz)";
                    }                    
                })
                .setTitle("Choose target DOT file")
                .setApproveText("Select ouput file")
                .showSaveDialog();
    }

    /**
     * Returns the live field, so callers read whatever text it holds at that moment.
     */
    public JTextField getOutputFileNameField() {
        return textField;
    }




    public JCheckBox getCbAlignSiblingConcepts() {
        return cbAlignSiblingConcepts;
    }

    public JCheckBox getCbSize() {
        return cbSize;
    }

    public JRadioButton getRbLR() {
        return rbLR;
    }

    public JRadioButton getRbRL() {
        return rbRL;
    }

    public JRadioButton getRbTB() {
        return rbTB;
    }

    public JRadioButton getRbBT() {
        return rbBT;
    }

}
