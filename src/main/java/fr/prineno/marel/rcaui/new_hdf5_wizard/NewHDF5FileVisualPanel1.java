/*
 * Builds the first page of the new-HDF5-file wizard, with a file name field and a parent folder
 * field plus a browse button. The button opens a folder-only chooser that starts at the project
 * directory and writes the chosen folder back as a path relative to the project. The wizard panel
 * later resolves the name and folder text against the project directory to validate and store the
 * target path, so this field should stay project-relative.
 */
package fr.prineno.marel.rcaui.new_hdf5_wizard;

import fr.prineno.marel.gsh2.util.VerticalFlowLayout;
import fr.prineno.marel.rcaui.MyRCAUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.api.project.Project;
import org.openide.filesystems.FileUtil;

public final class NewHDF5FileVisualPanel1 extends JPanel {

    /**
     * Used to start the chooser in the project directory and to make the chosen folder relative to
     * the project.
     */
    private Project prj;

    /**
     * Package-visible so the wizard panel reads the typed name and location directly.
     */
    final JTextField fileNameField;
    final JLabel fileNameLabel = new JLabel("File name:");
    final JTextField locationField;
    final JLabel locationLabel = new JLabel("Parent folder:");
    final JButton browseButton = new JButton("...");

    public NewHDF5FileVisualPanel1(Project prj) {
        this.prj = prj;

        // As in the formal-context panel, the GroupLayout set here is replaced by the
        // VerticalFlowLayout on the next line.
        initComponents();

        this.setLayout(new VerticalFlowLayout());

        // Name Component
        JPanel filePanel = new JPanel();
        fileNameField = new JTextField();
        // A fixed preferred size keeps the empty field from collapsing to its minimal width inside
        // the FlowLayout of its row.
        fileNameField.setPreferredSize(new Dimension(250, 20));

        filePanel.add(fileNameLabel);
        filePanel.add(fileNameField);

        // Location component
        JPanel locationPanel = new JPanel();
        locationField = new JTextField();
        locationField.setPreferredSize(new Dimension(250, 20));

        locationPanel.add(locationLabel);
        locationPanel.add(locationField);

        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser fc2 = new JFileChooser();

                // Set the current directory
                fc2.setCurrentDirectory(FileUtil.toFile(prj.getProjectDirectory()));

                // Enable Directory browsing
                fc2.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                int returnVal = fc2.showOpenDialog(null);
                // Only an approved choice updates the field; cancelling the dialog or an error
                // leaves the current text unchanged.
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    // Get the selected File
                    File iFile = fc2.getSelectedFile();

                    // Path of the selected folder relative to the project
                    Path path = MyRCAUtils.getRelativePath(iFile, prj);
                    // Stores the relative form, which the wizard panel appends to the project
                    // directory, adding a trailing slash if one is missing.
                    locationField.setText(path.toString());
                }
            }
        });
        locationPanel.add(browseButton);

        // Layout
        this.add(filePanel);
        this.add(locationPanel);

    }

    @Override
    public String getName() {
        return "Name and location";
    }

    /**
     * Layout written in the style of the GUI builder; the constructor overrides it right after the
     * call.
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
