/*
 * Edits the binary relation of one formal or relational context as a table whose rows are objects
 * and whose columns are attributes, with object names in a fixed left column and boolean cells
 * elsewhere. Every edit goes to a clone of the context, so frc is left untouched until
 * saveTopComponent copies the clone back and writes the whole family to the data object's file.
 * Each change calls modify, which places a single MySavable in the lookup; saving or answering No
 * on close removes it again. Popups on the header, body and name column add, delete and rename
 * attributes and objects, while BinaryContextTableModel maps cells to the clone with attribute
 * columns offset by one.
 */
package fr.prineno.marel.rcaui.context_editor;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.MySetWrapper;
import fr.prineno.marel.rcaui.hdf5.HDF5DataObject;
import fr.prineno.marel.rcaui.hdf5.HDF5Utils;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.netbeans.spi.actions.AbstractSavable;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.windows.TopComponent;

/**
 * Editor for the binary context of a formal or relational context.
 */
    public final class BinaryContextEditorTopComponent extends TopComponent {

    /**
     * Colours shared with HeaderObjAttrPanel2 so the corner header, the object-name column and the
     * attribute headers match.
     */
    public final static Color HEADER_BACKGROUND_COLOR = Color.decode("#ffd051");
    public final static Color HEADER_FOREGROUND_COLOR = Color.blue;
    public final static Color LINE_HEADER_BACKGROUND_COLOR = Color.decode("#ffd051");
    public final static Color GRID_COLOR = Color.lightGray;
    public final static Color HEADER_ARROW_COLOR = Color.darkGray;
    public final static Color HEADER_AO_LABEL_COLOR = Color.darkGray;
    

    /**
     * Backs this component's lookup: it holds frc, family and, while edits are unsaved, exactly
     * one MySavable.
     */
    private InstanceContent ic = new InstanceContent();
    /**
     * Working copy cloned from frc in the constructor; every table read and write goes here, and
     * only saveTopComponent hands it back to frc.
     */
    private IBinaryContext context;
    private RCAFamily.FRContext frc;
    protected RCAFamily family;
    private HDF5DataObject dobj;

    private JPopupMenu renamePopup;
    private JTextField columnTextField;
    /**
     * Column whose header is being renamed; set by editColumn and read by renameColumn when the
     * text field fires.
     */
    private TableColumn column2edit;


    private String colLabel;
    private String lineLabel;
    
    public BinaryContextEditorTopComponent(RCAFamily.FRContext frc, RCAFamily family, HDF5DataObject dobj,
				    String colLabel, String lineLabel) {
	this.colLabel = colLabel;
	this.lineLabel = lineLabel;
	this.frc = frc;
	this.family = family;
	// Cloning means edits dropped by answering No on close never reach the family's context.
	this.context = (IBinaryContext) frc.getContext().clone();
	this.dobj = dobj;

	associateLookup(new AbstractLookup(ic));
	ic.add(frc);
	ic.add(family);


	setName(dobj.getName() + ":" + frc.getName());
	setToolTipText(dobj.getPrimaryFile().getPath());

	setLayout(new BorderLayout(0, 0));
	
	// Create table and initialize columns
	tableModel = new BinaryContextTableModel();
	jtable = new JTable(tableModel) {
		
	    };
	jtable.setRowSelectionAllowed(true);
	jtable.setColumnSelectionAllowed(true);
	jtable.setGridColor(GRID_COLOR);
	jtable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	// Decorate columns with new header renderer
	decorateTableColumns(jtable);
	
	jtable.getColumnModel().getColumn(0).setPreferredWidth(100);
	
	// A tall header leaves room for the corner panel, which asks for at least 100 px, and for the
	// attribute names.
	jtable.getTableHeader().setPreferredSize(new Dimension(100, 100));
	
	// Create a listener to start table column editing on double-click
	jtable.getTableHeader().addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent event) {
		    // A double-click opens the rename popup for the clicked attribute header.
		    if (event.getClickCount() == 2) {
			editColumnAt(jtable.getTableHeader(), event.getPoint());
		    }
		}
		
		/* The popup trigger comes with the press on some platforms, with the release on others */
		public void mousePressed(MouseEvent event) {
		    mouseReleased(event);
		}

		/* Create a listener for one-click popup menus in table header */
		public void mouseReleased(MouseEvent event) {
		    if (event.isPopupTrigger()) {
			try {
			    int row = jtable.rowAtPoint(event.getPoint());
			    int column = jtable.columnAtPoint(event.getPoint());
			    // Right-click selects the whole clicked column; past the last column columnAtPoint
			    // gives -1, setColumnSelectionInterval throws, and the catch shows the add-only
			    // menu instead.
			    jtable.changeSelection(row, column, false, false);
			    jtable.setColumnSelectionInterval(column, column);
			    JPopupMenu menu = createAttrPopupMenu(column);
			    menu.show(event.getComponent(), event.getX(), event.getY());
			} catch(Exception e) {
			    JPopupMenu menu = createAttrObjPopupMenu();
			    menu.show(event.getComponent(), event.getX(), event.getY());
			}
		    }
		}
	    });
	
	// Right-click on the table body offers adding an attribute or an object.
	jtable.setComponentPopupMenu(createAttrObjPopupMenu());
	
	// Create text field for column rename popup
	columnTextField = new JTextField();
	// No border of its own, since the popup frames it with a matte border.
	columnTextField.setBorder(null);
	columnTextField.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    renameColumn(jtable.getTableHeader());
		}
	    });
	
	// Create column rename popup menu
	renamePopup = new JPopupMenu();
	renamePopup.setBorder(new MatteBorder(0, 1, 1, 1, Color.DARK_GRAY));
	renamePopup.add(columnTextField);


	// Create scroll pane and add columns and rows
	JScrollPane scrollPane = new JScrollPane(jtable);
	// Object names are shown in the separate table returned by getFixedTable; editLine and the
	// object popup work on that table.
	FixedColumnTable fct = new FixedColumnTable(1, scrollPane);
	fixedTable = fct.getFixedTable();

	fixedTable.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent event) {
		    mouseReleased(event);
		}

		/* Create a listener for one-click popup menus on object names */
		public void mouseReleased(MouseEvent event) {
		    if (event.isPopupTrigger()) {
			int row = fixedTable.rowAtPoint(event.getPoint());
			int column = fixedTable.columnAtPoint(event.getPoint());
			// Only the name column opens the object menu.
			if(column == 0) {
			    // An existing multi-row selection is kept when the clicked row is in it; otherwise
			    // that row is selected. A click below the last row gives row -1, and
			    // createObjPopupMenu then offers only Add object.
			    if(!jtable.isRowSelected(row)) {
				jtable.changeSelection(row, column, false, false);
			    }
			    JPopupMenu menu = createObjPopupMenu(row);
			    menu.show(event.getComponent(), event.getX(), event.getY());
			}
		    }
		}
	    });

	add(scrollPane, BorderLayout.CENTER);
    }
    
    /**
     * The first column in model order gets the corner header and a label renderer painted in
     * header colours; every other column is 30 px wide with the shared headerRenderer. first_col
     * is cleared after the first pass, so the conditional in the else branch always yields 30.
     */
    private void decorateTableColumns(JTable table){
	Enumeration<TableColumn> columns = table.getColumnModel().getColumns();
	boolean first_col = true;
	while(columns.hasMoreElements()){
	    TableColumn column = columns.nextElement();
	    if(first_col){
		column.setHeaderRenderer(new HeaderObjAttrPanel2(colLabel, lineLabel));
		column.setPreferredWidth(100);
		column.setCellRenderer(new TableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
			    JLabel label = new JLabel(value.toString());
			    label.setOpaque(true);
			    label.setBackground(LINE_HEADER_BACKGROUND_COLOR);
			    label.setForeground(HEADER_FOREGROUND_COLOR);
			    return label;
			}
		    });
		
		first_col = false;
	    }else{	
		column.setPreferredWidth(first_col?100:30);
		column.setHeaderRenderer(headerRenderer);
	    }
	}
    }

    /**
     * The new attribute is added, the column model is rebuilt, and the rename popup opens on it;
     * col is both the attribute index and, after refreshColumns, its view index. invokeLater
     * defers the popup until the events queued by the structure change have been handled, so
     * getHeaderRect sees the new column.
     */
    private void addColumn(String name){
	// Create column
	final int col = context.addAttribute(name, new MySetWrapper(0));
	refreshColumns();
	
	// Activate edition
	try {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
			    editColumn(jtable.getTableHeader(), col);
			}
		    });
	} catch (Exception ex) {
	    Exceptions.printStackTrace(ex);
	}	
	modify();
    }

    /**
     * Appends an object, reports the single inserted row, and starts editing its name in the fixed
     * column so the placeholder can be replaced at once.
     */
    private void addLine(String name){
	int row = context.addObject(name, new MySetWrapper(0));
	tableModel.fireTableRowsInserted(row, row);
	editLine(row);	
	modify();
    }

    /**
     * numcol is a view column of jtable and serves directly as the attribute index, which matches
     * refreshColumns, where view column i shows model column i+1, that is attribute i.
     */
    private JPopupMenu createAttrPopupMenu(final int numcol){
	JPopupMenu popupMenu = new JPopupMenu();
	JMenuItem addAttrItem = new JMenuItem("Add attribute");
	addAttrItem.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
		    // Finds the first unused placeholder: newAttribute, then newAttribute1, newAttribute2
		    // and so on; with newAttribute and newAttribute1 taken, i goes 1 then 2 and the result
		    // is newAttribute2.
		    String s = "newAttribute";
		    int i = 1;
		    while(context.getAttributeIndex(s)>=0){
			s = "newAttribute" + (i++);
		    }
		    addColumn(s);
		}
	    });
	popupMenu.add(addAttrItem);

	if(numcol >=0){
	    JMenuItem delAttrItem = new JMenuItem("Delete attribute " +
						  context.getAttributeName(numcol));
	    delAttrItem.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent e) {
			// Deleting shifts every later attribute index down, so the whole column model is
			// rebuilt rather than one column removed.
			context.removeAttribute(numcol);
			refreshColumns();
			modify();
		    }
		});
	    popupMenu.add(delAttrItem);
	}

	return popupMenu;
    }

    /**
     * Shared by every attribute column, including those created by refreshColumns.
     */
    private TableCellRenderer headerRenderer = new VerticalTableHeaderCellRenderer();

    /**
     * Empties jtable's column model and creates one column per attribute with model indexes 1 to
     * the attribute count, leaving out model column 0, whose names live in the fixed table; with
     * no attributes the loop adds nothing. Listeners are then told the structure changed.
     */
    private void refreshColumns() {
	TableColumnModel cm = jtable.getColumnModel();
	while (cm.getColumnCount() > 0) {
	    cm.removeColumn(cm.getColumn(0));
	}
	for (int i = 1; i < tableModel.getColumnCount(); ++i) {
	    TableColumn newColumn = new TableColumn(i);
	    jtable.addColumn(newColumn);
	    newColumn.setPreferredWidth(30);
	    newColumn.setHeaderRenderer(headerRenderer);
	}
	tableModel.fireTableStructureChanged();
    }

    private JPopupMenu createAttrObjPopupMenu(){
	JPopupMenu popupMenu = new JPopupMenu();

	JMenuItem addAttrItem = new JMenuItem("Add attribute");
	addAttrItem.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
		    // Same placeholder search as in createAttrPopupMenu.
		    String s = "newAttribute";
		    int i = 1;
		    while(context.getAttributeIndex(s)>=0){
			s = "newAttribute" + (i++);
		    }
		    addColumn(s);
		}
	    });
	popupMenu.add(addAttrItem);


	JMenuItem addObjItem = new JMenuItem("Add object");
	addObjItem.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
		    // Same search over object names: newObject, newObject1, newObject2 and so on.
		    String s = "newObject";
		    int i = 1;
		    while(context.getObjectIndex(s)>=0){
			s = "newObject" + (i++);
		    }
		    addLine(s);
		}
	    });
	popupMenu.add(addObjItem);

	return popupMenu;
    }

    /**
     * numline is the clicked row, taken as the object index; a negative value leaves only Add
     * object.
     */
    private JPopupMenu createObjPopupMenu(final int numline){
	JPopupMenu popupMenu = new JPopupMenu();

	JMenuItem addObjItem = new JMenuItem("Add object");
	addObjItem.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
		    String s = "newObject";
		    int i = 1;
		    while(context.getObjectIndex(s)>=0){
			s = "newObject" + (i++);
		    }
		    addLine(s);
		}
	    });
	popupMenu.add(addObjItem);

	if(numline >=0){
	    JMenuItem delObjItem = new JMenuItem("Delete object " +
						  context.getObjectName(numline));
	    delObjItem.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent e) {
			// Removing an object renumbers every later row, so all data is reported as changed.
			context.removeObject(numline);
			tableModel.fireTableDataChanged();
			modify();
		    }
		});
	    popupMenu.add(delObjItem);
	}

	return popupMenu;
    }

    private JTable fixedTable;
    private JTable jtable;
    private BinaryContextTableModel tableModel;
    
    private void initComponents() {

	GroupLayout layout = new GroupLayout(this);
	setLayout(layout);
	layout.setHorizontalGroup(
	    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	    .addGap(0, 400, Short.MAX_VALUE)
	    );
	layout.setVerticalGroup(
	    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	    .addGap(0, 300, Short.MAX_VALUE)
	    );
    }


    public void componentOpened() {
    }

    public void componentClosed() {
    }

    /**
     * Hands the working copy to frc and writes the whole family, not just this context, to the
     * file behind dobj.
     */
    protected void saveTopComponent() {	
	frc.setContext(context);
	HDF5Utils.write(FileUtil.toFile(dobj.getPrimaryFile()), family, false);
    }

    /**
     * Prompts only when a MySavable marks unsaved edits. Yes saves, No unregisters the savable and
     * leaves frc unchanged, and any other answer, such as dismissing the dialog, returns false and
     * keeps the component open.
     */
    public boolean canClose(){
	MySavable saveObj = getLookup().lookup(MySavable.class);
	if(saveObj != null){
	    NotifyDescriptor.Confirmation msg = new NotifyDescriptor.Confirmation(
										  "Do you want to save \"" + 
										  getName() + "\"?", NotifyDescriptor.YES_NO_OPTION, NotifyDescriptor.QUESTION_MESSAGE);
	    Object result = DialogDisplayer.getDefault().notify(msg);

	    if (NotifyDescriptor.YES_OPTION.equals(result)) {
		saveTopComponent();
		try {
		    saveObj.handleSave();
		} catch (IOException ex) {
		    Exceptions.printStackTrace(ex);
		}	
	    }else if(NotifyDescriptor.NO_OPTION.equals(result)){
		saveObj.unreg();
	    }else{
		return false;
	    }
	}

        return true;
    }

    /**
     * Only a version string is persisted.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }

    /////// Edition

    private void editLine(int numline){
	// Scrolls to the row using jtable's cell rectangle, then starts in-place editing of the object
	// name in the fixed column.
	fixedTable.scrollRectToVisible(jtable.getCellRect(numline, 0, true));
	fixedTable.editCellAt(numline, 0);
    }

    /**
     * numcol is a view index into the header's column model. The text field is loaded with the
     * current name and shown in a popup at least 100 px wide, at the column's left edge halfway
     * down the header; selecting all the text lets typing replace the old name.
     */
    private void editColumn(JTableHeader header, int numcol) {         
	// Get column and text
	column2edit = header.getColumnModel().getColumn(numcol);
	columnTextField.setText(column2edit.getHeaderValue().toString());
	
	// Scroll to make column visible
	Rectangle columnRectangle = header.getHeaderRect(numcol);
	jtable.scrollRectToVisible(columnRectangle);
	
	// Show popup menu (focus and selection)
	renamePopup.setPreferredSize(new Dimension(Math.max(columnRectangle.width, 100),
						 columnTextField.getPreferredSize().height));
	renamePopup.show(header, columnRectangle.x, columnRectangle.height/2);
	columnTextField.requestFocusInWindow();
	columnTextField.selectAll();
    }
    
    /** Start edition of column header at given point address */
    private void editColumnAt(JTableHeader header, Point p) {
	// columnAtPoint returns -1 past the last column, and then nothing opens.
	int columnIndex = header.columnAtPoint(p);
	if(columnIndex >= 0){
	    editColumn(header, columnIndex);
	}
    }
    
    /** Action performed when the user validates 
	the new column name. */
    private void renameColumn(JTableHeader header) {
	// Get new column name
	String newName = columnTextField.getText().trim();
	
	// Check correctness of new name
	if(column2edit.getHeaderValue().equals(newName) || newName.isBlank()){
	    // An unchanged or blank name returns here with the popup still open.
	    return;
	}
	// A name already held by another attribute is refused the same way, which keeps attribute
	// names unique.
	if(context.getAttributeIndex(newName) >= 0){
	    return;
	}
	
	// Rename column
	int numattr = column2edit.getModelIndex() - 1;
	context.setAttributeName(numattr, newName);
	// The column keeps its own header value, so it is set here for the repaint to show the new
	// name without rebuilding the columns.
	column2edit.setHeaderValue(newName);
	renamePopup.setVisible(false);
	header.repaint();  
	modify();
    }
    
    /////// End of edition

//////////////////SAVE MODEL

    private void modify(){
	// At most one savable exists per editor; later edits find it in the lookup and add nothing.
	if(getLookup().lookup(MySavable.class) == null){
		ic.add(new MySavable());
	}
    }

    private static final Icon ICON_FC = ImageUtilities.loadImageIcon("fr/prineno/marel/rcaui/hdf5/fc.png", true);
    private static final Icon ICON_RC = ImageUtilities.loadImageIcon("fr/prineno/marel/rcaui/hdf5/rc.png", true);

    /**
     * Marks unsaved changes: the constructor registers it with the NetBeans savable registry, and
     * both handleSave and unreg remove it from ic and unregister it. It is also its own Icon,
     * using the formal-context image when frc is a FormalContext and the relational one otherwise.
     */
    private class MySavable extends AbstractSavable implements Icon{
	MySavable(){
	    register();
	}

	/**
	 * It removes itself before writing, so a later edit makes modify create a fresh savable.
	 */
	protected void handleSave() throws IOException{
	    tc().ic.remove(this);
	    unregister();
	    saveTopComponent();
	}

	void unreg(){
	    tc().ic.remove(this);
	    unregister();
	}

	BinaryContextEditorTopComponent tc(){
	    return BinaryContextEditorTopComponent.this;
	}

	/**
	 * Two savables are equal when they belong to the same editor, and hashCode follows the same
	 * rule.
	 */
	public boolean equals(Object obj){
	    if(obj instanceof MySavable){
		MySavable m = (MySavable)obj;
		return tc() == m.tc();
	    }
	    return false;
	}

	public int hashCode(){
	    return tc().hashCode();
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
	    if(frc instanceof RCAFamily.FormalContext){
		ICON_FC.paintIcon(c, g, x, y);
	    }else{
		ICON_RC.paintIcon(c, g, x, y);
	    }
	}
	
	@Override
	public int getIconWidth() {
	    if(frc instanceof RCAFamily.FormalContext){
		return ICON_FC.getIconWidth();
	    }else{
		return ICON_RC.getIconWidth();
	    }
	}


	@Override
	public int getIconHeight() {
	    if(frc instanceof RCAFamily.FormalContext){
		return ICON_FC.getIconHeight();
	    }else{
		return ICON_RC.getIconHeight();
	    }
	}


	/**
	 * Same text as the tab name set in the constructor.
	 */
	protected String findDisplayName(){
	    return dobj.getName() + ":" + frc.getName();
	}

    }
////////////////////////////// TABLE MODEL
    
      private class BinaryContextTableModel extends AbstractTableModel {
        /**
         * Every cell is editable: column 0 renames objects and the others toggle membership.
         */
        public boolean isCellEditable(int row, int column) {
            return true;
        }

        /** Standard constructor */
        public BinaryContextTableModel() {}

        /** The number of table rows */
        public int getRowCount() {
            return context.getObjectCount();
        }

        /** The number of table columns */
        public int getColumnCount() {
            // One extra column in front of the attributes holds object names, so attribute a is
            // model column a+1.
            return context.getAttributeCount() + 1;
        }

        /** Returns the column name with given index */
        public String getColumnName(int col) {
                if(col == 0) return "";
                else        return context.getAttributeName(col - 1);
        }

        /** Returns the class of the objects */
        public Class getColumnClass(int col) {
            // Boolean makes JTable's default renderer and editor show check boxes.
            if(col == 0 ) return String.class;
            else          return Boolean.class;
        }

        /** Returns the value at a specified position */
        public Object getValueAt(int rowIndex, int columnIndex) {
            if(columnIndex == 0){
                return context.getObjectName(rowIndex);
	    }
            else{
                return context.get(rowIndex, columnIndex - 1);
	    }
	}

        /** Sets the value at a specified position */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if(columnIndex == 0) {
		// Rename object
                if(!((String)aValue).isBlank()){ 
		    String newObjName = ((String)aValue).trim();
		    if(context.getObjectIndex(newObjName) < 0) {
			context.setObjectName(rowIndex, newObjName);
		}
		modify();
                }            
            }else{
		// Stores the check box state in the working copy at attribute columnIndex-1.
		context.set(rowIndex, columnIndex - 1, (Boolean)aValue);
		modify();
	    }
	}
    }
}
