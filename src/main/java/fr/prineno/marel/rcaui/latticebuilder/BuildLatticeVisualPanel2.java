/*
 * A wizard page for output options: storing the concept order in a file, and writing a GraphViz
 * DOT file with a display format and an extent/intent size option. Each browse button opens a file
 * chooser at the project directory and writes the chosen file, made relative through
 * MyRCAUtils.getRelativePath, into its text field. Each checkbox's action listener enables or
 * disables the controls that belong to it. ActionListeners run on user clicks but not on a
 * programmatic setSelected, so these controls keep their enabled state until a checkbox is
 * actually clicked.
 */
package fr.prineno.marel.rcaui.latticebuilder;

import fr.prineno.marel.gsh2.util.VerticalFlowLayout;
import fr.prineno.marel.rcaui.MyRCAUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Path;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.netbeans.api.project.Project;
import org.openide.filesystems.FileUtil;

public final class BuildLatticeVisualPanel2 extends JPanel {
	/**
	 * The project whose directory is the starting folder for both file choosers. It is also the
	 * base passed to getRelativePath.
	 */
	private final Project prj;
	final JButton browseButton = new JButton("...");
	final JButton browseButton2 = new JButton("...");

	/**
	 * Both text fields stay null until the constructor creates them, before the listeners that use
	 * them can run.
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

	/**
	 * Creates new form BuildLatticeVisualPanel2
	 */
	public BuildLatticeVisualPanel2(Project prj) {
		this.prj = prj;

    	// Initialize visual components
        initComponents();
				
		setLayout(new VerticalFlowLayout());
		
		JPanel panelDot = new JPanel(new VerticalFlowLayout(0,0,0,true,false));
		panelDot.add(cbDot);
		
		JPanel filePanel = new JPanel();

		dotField = new JTextField();
		// filePanel uses the default FlowLayout, which respects preferred sizes. An empty
		// JTextField with no columns would otherwise be very narrow.
		dotField.setPreferredSize(new Dimension(250, 20));
		filePanel.add(labelFileDot);
		filePanel.add(dotField);

		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new chooser is made on each click, so it always starts in the project
				// directory rather than the last folder visited.
				JFileChooser fc2 = new JFileChooser();
				fc2.setCurrentDirectory(FileUtil.toFile(prj.getProjectDirectory()));

				int returnVal = fc2.showOpenDialog(null);

				// If the dialog is cancelled or closed, the field keeps its previous text.
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File iFile = fc2.getSelectedFile();
					Path path = MyRCAUtils.getRelativePath(iFile, prj);
					dotField.setText(path.toString());
				}
			}
		});

		filePanel.add(browseButton);

		JPanel panelDisplay = new JPanel();
		
		// One checkbox drives all the GraphViz controls, including the file label, field and
		// browse button, and the display-format buttons and size checkbox.
		cbDot.addActionListener(new ActionListener() {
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
		
		
        // Makes the three display formats mutually exclusive. None is preselected in this
        // constructor.
        ButtonGroup group3 = new ButtonGroup();
        group3.add(rbDisplayFull);
        group3.add(rbDisplaySimplified);
        group3.add(rbDisplayMinimal);
		
		panelDot.setBorder(BorderFactory.createTitledBorder("GraphViz options"));
		
		panelDot.add(filePanel);
		panelDot.add(panelDisplay);
		
		// XML output
		JPanel panelCOStorage = new JPanel(new VerticalFlowLayout(0,0,0,true,false));

		JPanel filePanel2 = new JPanel();

		xmlField = new JTextField();
		xmlField.setPreferredSize(new Dimension(250, 20));
		filePanel2.add(labelFileXml);
		filePanel2.add(xmlField);
		// Mirrors the DOT browse button, but writes the chosen path into xmlField.
		browseButton2.addActionListener(new ActionListener() {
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
		// Toggles only the XML file controls; cbXml itself always stays enabled.
		cbXml.addActionListener(new ActionListener() {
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
		
		// The concept order storage group appears above the GraphViz options group.
		add(panelCOStorage);
		add(panelDot);
	}

	@Override
	public String getName() {
		// Shown as this step's name and as the page title.
		return "Output options";
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 400, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 300, Short.MAX_VALUE));
	}// </editor-fold>
}
