/*
 * A modal dialog for choosing which stored profiles to delete and handing that choice back to the
 * caller. Parent names move from the combo box into the name table with Add and back with Remove.
 * OK then runs a worker thread that queries each listed name and fills the data table with one row
 * per profile number. Per-row clicks, the space key and a check-all header on the checkbox column
 * keep two collections in step: the checked profile numbers and, for CEF files only, their parent
 * names. Delete closes the dialog with the OK option only when at least one profile is checked;
 * the getters then expose both collections.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DeleteProfilesDialog extends PAbstractDlg {

	private TopFrame itsTopFrame;
	private PComboBox itsSelectedProfileComboBox;
	private PComboBox itsPrimarySortComboBox;
	private PComboBox itsSecondarySortComboBox;
	private PComboBox itsSortOrderComboBox;
	private PDefaultTableModel itsSelectedProfilesNameTableModel;
	private PDefaultTableModel itsSelectedProfilesDataTableModel;
	private JButton itsDeleteProfilesBtn;
	private JButton itsAddButton;
	private JButton itsRemoveButton;
	private JButton itsSelectedProfileOKButton;
	private JButton itsSortButton;
	private JLabel itsSelectProfileLabel;
	private JLabel itsPrimarySortLabel;
	private JLabel itsSecondarySortLabel;
	private JLabel itsSortOrderLabel;
	private JScrollPane itsSelectedProfilesNameTableScrollPane;
	private JScrollPane itsSelectedProfilesDataTableScrollPane;
	private JTable itsSelectedProfilesNameTable;
	private JTable itsSelectedProfilesDataTable;
	/**
	 * Parent names shown in the combo box, in the order this set yields them.
	 */
	private Set itsParentNameSet;
	/**
	 * Parent names of checked rows; only the CEF file type adds to it, and the linked set keeps
	 * the order names were first added.
	 */
	private Set itsCEFSelectedParentNamesSet = new LinkedHashSet();
	private Dimension itsAddRemoveOKButtonsPreferredSize = new Dimension(50,25);
	private Dimension itsDefaultButtonsPreferredSize = new Dimension(70,25);
	private String itsHelpFileIndex = "";
	private String itsFileType = "";
	private boolean itsIsTxtXlsFile;
	private boolean itsIsPKLFile;
	private boolean itsIsABSciexFile;
	private boolean itsIsThermoRAWFile ;
	/**
	 * Profile numbers whose Scan Name cell is left blank when the data table is built; may be
	 * null.
	 */
	private List itsNoParentProfileNoList;
	/**
	 * Profile numbers of the checked rows, read from model index 7 of each data row; this is what
	 * getSelectedProfileNoList returns.
	 */
	private List itsSelectedProfileNosList = new ArrayList();

	public DeleteProfilesDialog(TopFrame theTopFrame, String theFileType, Set theParentNameSet,String theHelpFileIndex, final List theNoParaentProfileNosList)
	{
		super(theTopFrame, MenuBundle.getValue("DELETE_PEAK_LISTS_TITLE"));
		itsTopFrame = theTopFrame;
		itsParentNameSet = theParentNameSet;
		itsNoParentProfileNoList = theNoParaentProfileNosList;
		itsFileType = theFileType;
		// Each flag is set by comparing the file type with a bundle value. Both T2D and WIFF set
		// the same flag, so one dialog instance sets at most one of the four flags.
		if(itsFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")))
        	itsIsTxtXlsFile = true ;

		if(itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
        	itsIsPKLFile = true;

		if((itsFileType.equals(MenuBundle.getValue("T2D_FILES")))
    			||(itsFileType.equals(MenuBundle.getValue("WIFF"))))
        {
           itsIsABSciexFile = true;
        }

		
		if(itsFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES")))
        	itsIsThermoRAWFile = true;
		
		itsHelpFileIndex = theHelpFileIndex;
		setModal(true);
		initializeComponents();
		setLayout();
		pack();
	}

	protected void initializeComponents()
	{
		// Runs before the lines below, which use the inherited itsHelpBtn, itsCancelBtn and
		// itsBtnListener.
		super.initializeComponents();
		itsSelectProfileLabel = new JLabel(MenuBundle.getValue("SELECT_PROFILE"));
		itsSelectProfileLabel.setDisplayedMnemonic(KeyEvent.VK_P);

		itsAddButton = new JButton(MenuBundle.getValue("ADD"));
		itsAddButton.setActionCommand(MenuBundle.getValue("ADD"));

		itsRemoveButton = new JButton(MenuBundle.getValue("REMOVE"));
		itsRemoveButton.setActionCommand(MenuBundle.getValue("REMOVE"));
		
		itsRemoveButton.setPreferredSize(itsAddRemoveOKButtonsPreferredSize);
		itsAddButton.setMinimumSize(itsRemoveButton.getPreferredSize());
		itsAddButton.setPreferredSize(itsAddRemoveOKButtonsPreferredSize);
		itsAddButton.addActionListener(itsBtnListener);
		itsRemoveButton.addActionListener(itsBtnListener);
		
		itsSelectedProfileOKButton = new JButton(MenuBundle.getValue("DIALOG_BUTTON_OK"));
		itsSelectedProfileOKButton.setActionCommand(MenuBundle.getValue("DIALOG_BUTTON_OK"));
		itsSelectedProfileOKButton.setMnemonic('K');

		itsSelectedProfileOKButton.setPreferredSize(itsAddRemoveOKButtonsPreferredSize);
		itsSelectedProfileOKButton.addActionListener(itsBtnListener);
		// OK stays disabled until Add puts at least one name in the name table; Delete stays
		// disabled until execute has loaded the data table.
		itsSelectedProfileOKButton.setEnabled(false);

		itsDeleteProfilesBtn = new JButton(MenuBundle.getValue("DELETE_PROFILES"));
		itsDeleteProfilesBtn.setMnemonic('D');
		itsDeleteProfilesBtn.setActionCommand(MenuBundle.getValue("DELETE_PROFILES"));
		itsDeleteProfilesBtn.setPreferredSize(new Dimension(70,25));
		itsDeleteProfilesBtn.addActionListener(itsBtnListener);
		itsDeleteProfilesBtn.setEnabled(false);

		itsHelpBtn.setPreferredSize(itsDefaultButtonsPreferredSize);
		itsCancelBtn.setPreferredSize(itsDefaultButtonsPreferredSize);
		
		Object[] aParentProfileNames = itsParentNameSet.toArray();
		itsSelectedProfileComboBox = new PComboBox(aParentProfileNames);
		// The select-all label sits at index 0 ahead of the parent names; the ADD action treats
		// that label at index 0 as "add every remaining name".
		itsSelectedProfileComboBox.insertItemAt(MenuBundle.getValue("SELECT_ALL_LBL"),0);
		itsSelectedProfileComboBox.setSelectedIndex(0);
		
		itsSelectedProfileComboBox.setPreferredSize(new Dimension(130,25));
		itsRemoveButton.setEnabled(false);

		itsSelectProfileLabel.setLabelFor(itsSelectedProfileComboBox);
		
		Vector aSelProfilesNameTableHeaderVector = new Vector();
		aSelProfilesNameTableHeaderVector.add(MenuBundle.getValue("SELECTED_PROFILES"));
		itsSelectedProfilesNameTableModel = new PDefaultTableModel();
		itsSelectedProfilesNameTableModel.setDataVector(new Vector(),aSelProfilesNameTableHeaderVector);
         
		itsSelectedProfilesNameTable = new JTable(itsSelectedProfilesNameTableModel);
		// Remove is enabled only while a name row is selected and OK is still enabled. After OK
		// has loaded data, execute disables OK, so the name list can no longer be changed.
		itsSelectedProfilesNameTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			  public void valueChanged(ListSelectionEvent theListSelectionEvent){
					if(itsSelectedProfilesNameTable.getSelectedRow() != -1){
					if(itsSelectedProfileOKButton.isEnabled()){
						 itsRemoveButton.setEnabled(true);
					}else{
						 itsRemoveButton.setEnabled(false);
					}
		         }else{
		        	 itsRemoveButton.setEnabled(false);
		         }
			  }
		});
		
		itsSelectedProfilesNameTable.getTableHeader().setReorderingAllowed(false) ;
		itsSelectedProfilesNameTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
	    {
			 public void mouseMoved(MouseEvent theMouseEvent)
			 {
				   itsSelectedProfilesNameTable.getTableHeader().setToolTipText(itsSelectedProfilesNameTable.getColumnName(itsSelectedProfilesNameTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY()))));
			 }
	    });

		itsSelectedProfilesNameTable.addMouseMotionListener(new MouseMotionAdapter()
	    {
			public void mouseMoved(MouseEvent theMouseEvent)
			{
				// The tooltip shows the text of the name cell under the pointer.
				itsSelectedProfilesNameTable.setToolTipText(itsSelectedProfilesNameTable.getValueAt(itsSelectedProfilesNameTable.rowAtPoint(theMouseEvent.getPoint()),itsSelectedProfilesNameTable.columnAtPoint(theMouseEvent.getPoint())).toString());
			}
	    });
		
	    TableCellRenderer aProfilesTableRenderer = new CustomTableCellRenderer();

		itsSelectedProfilesNameTable.setDefaultRenderer(Object.class, aProfilesTableRenderer);
		
		itsSelectedProfilesNameTableScrollPane = new JScrollPane(itsSelectedProfilesNameTable);
		itsSelectedProfilesNameTableScrollPane.setMaximumSize(new Dimension(50,50));
		itsSelectedProfilesNameTableScrollPane.setMinimumSize(new Dimension(50,50));
		itsSelectedProfilesNameTableScrollPane.setPreferredSize(new Dimension(50,50));
		
		
		
		Vector aSelProfilesDataTableHeaderVector = getSelectedProfilesTableHeaderVector();
		itsSelectedProfilesDataTableModel = new PDefaultTableModel(new Vector(),aSelProfilesDataTableHeaderVector);
		// Subclassed so that renderer and editor lookup can use the class of each cell's value
		// rather than only the column class. This lets the Boolean delete flags show as checkboxes
		// while text cells use the striped renderer.
		itsSelectedProfilesDataTable = new JTable(itsSelectedProfilesDataTableModel){
			   
			// Renderer and editor are picked by the class of the cell value
			public TableCellRenderer getCellRenderer(int theRow, int theColumn){
		          TableColumn aTableColumn = getColumnModel().getColumn(theColumn);
		          TableCellRenderer aRenderer = aTableColumn.getCellRenderer();
		          // A renderer set on the column wins. Otherwise, when the model reports Object
		          // for the column, the value's own class decides: a Boolean in column 6 gets the
		          // table's checkbox renderer, while a String finds no String entry and falls back
		          // to the Object renderer. A null value keeps Object.
		          if(aRenderer == null){
		                Class aClass = getColumnClass(theColumn);
		                if (aClass.equals(Object.class)) {
		                	Object aObject = getValueAt(theRow,theColumn);
		                	if(aObject != null)
		                		aClass = getValueAt(theRow, theColumn).getClass();
		                }
		                aRenderer = getDefaultRenderer(aClass);
		          }
		          return aRenderer;
		    }
				      
		    public TableCellEditor getCellEditor(int theRow, int theColumn){
		          TableColumn aTableColumn = getColumnModel().getColumn(theColumn);
		          TableCellEditor aEditor = aTableColumn.getCellEditor();

		          // Unlike the renderer, any editor set on the column is replaced below by the
		          // table default for the resolved class, so a Boolean cell is always edited as a
		          // checkbox.
		          Class aClass = getColumnClass(theColumn);
		          if (aClass.equals(Object.class)) {
		        	  Object aObject = getValueAt(theRow,theColumn);
			          if(aObject != null){
			        	  aClass = getValueAt(theRow, theColumn).getClass();
			          }
		          }
				  aEditor = getDefaultEditor(aClass);
		          return aEditor;
		    }
		};
        itsSelectedProfilesDataTable.getTableHeader().setReorderingAllowed(false) ;
		itsSelectedProfilesDataTableModel.setColumnIdentifiers(aSelProfilesDataTableHeaderVector);
		// Column 6 holds the delete checkboxes and is the one column passed to the model's editing
		// list.
		int[] aEditingCols = {6};
		itsSelectedProfilesDataTableModel.setEditingColumns(aEditingCols);
		// The header checkbox of column 6 drives HeaderCheckBoxItemListener, which checks or
		// unchecks every row at once.
		HeaderCheckBoxItemListener aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();
		TableColumn aColumn = itsSelectedProfilesDataTable.getColumnModel().getColumn(6);  // must match index of column containing headers to use
		CheckBoxHeader aCheckBoxHeader = new CheckBoxHeader(aHeaderCheckBoxItemListener);
		aColumn.setHeaderRenderer(aCheckBoxHeader);
				
		// Preferred and maximum width are both 25, so the checkbox column cannot be widened.
		itsSelectedProfilesDataTable.getColumnModel().getColumn(6).setPreferredWidth(25);
		itsSelectedProfilesDataTable.getColumnModel().getColumn(6).setMaxWidth(25);

		// Single selection lets getSelectedRow in the mouse and key handlers identify the one row
		// being toggled.
		itsSelectedProfilesDataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION) ;
		itsSelectedProfilesDataTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent theMouseEvent)
			{
				String aColumnName = itsSelectedProfilesDataTable.getColumnName(itsSelectedProfilesDataTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY())));
				// A header with an empty name clears the tooltip instead of showing a blank one.
				if(!aColumnName.equals("")) {
					itsSelectedProfilesDataTable.getTableHeader().setToolTipText(aColumnName);
				}else{
					itsSelectedProfilesDataTable.getTableHeader().setToolTipText(null);
				}
			}
		});

		itsSelectedProfilesDataTable.addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent theMouseEvent)
			{
				Point aPoint = theMouseEvent.getPoint();
				// Tooltips appear only over Profile Name and Scan Name (columns 0 and 1), the text
				// columns likely to be cut off; empty cells and other columns clear the tooltip.
				if((itsSelectedProfilesDataTable.columnAtPoint(aPoint) == 0) || (itsSelectedProfilesDataTable.columnAtPoint(aPoint) == 1)){
					String aTableCellValue = itsSelectedProfilesDataTable.getValueAt(itsSelectedProfilesDataTable.rowAtPoint(aPoint),itsSelectedProfilesDataTable.columnAtPoint(aPoint)).toString();
					if(!aTableCellValue.equals(""))
					{
						itsSelectedProfilesDataTable.setToolTipText(aTableCellValue);
					}else{
						itsSelectedProfilesDataTable.setToolTipText(null);
					} 
				}else{
					itsSelectedProfilesDataTable.setToolTipText(null);
				}
			}	
		});

		itsSelectedProfilesDataTable.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent theMouseEvent)
		    {
				int aSelectedRowNumber = -1 ;					
				// Acts only when the selected cell is in the checkbox column. By the time the
				// mouse is released the click has already toggled the cell, so the value read is
				// the new state.
				if(itsSelectedProfilesDataTable.getSelectedColumn() == 6)
				{
					aSelectedRowNumber = itsSelectedProfilesDataTable.getSelectedRow();
					if((Boolean)(itsSelectedProfilesDataTable.getValueAt(aSelectedRowNumber,6))){
						// The profile number comes from model index 7, which lies past the seven
						// header columns; execute stores it there as a String.
						itsSelectedProfileNosList.add((new Integer((String)itsSelectedProfilesDataTable.getModel()
								.getValueAt(aSelectedRowNumber, 7))));
						 //For CEF : To get the selected profiles parent names.
						if((itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))){
							itsCEFSelectedParentNamesSet.add((String)itsSelectedProfilesDataTable.getModel()
									.getValueAt(aSelectedRowNumber, 0));
						 }
					}else{
						 // Wrapping the number in an Integer selects List.remove(Object), which
						 // drops the first equal entry; passing a bare int would instead remove by
						 // position.
						 itsSelectedProfileNosList.remove((new Integer((String)itsSelectedProfilesDataTable.getModel()
								 .getValueAt(aSelectedRowNumber, 7))));
						 // The parent name is dropped from the set once no other checked row has it,
						 // even for non-CEF files; this has no effect there because only CEF adds to the set.
						 String aParentName = (String)itsSelectedProfilesDataTable.getModel().getValueAt(aSelectedRowNumber, 0);
						 // Example: rows 2 and 5 share parent P and both are checked. Unchecking
						 // row 2 finds row 5 still checked, so P stays; unchecking row 5
						 // afterwards finds no other checked row, so P is removed.
						 if(!isParentNameCheckedInOtherRow(aParentName, aSelectedRowNumber))
							 itsCEFSelectedParentNamesSet.remove(aParentName);
					}
				}
		    }
		});
		
		itsSelectedProfilesDataTable.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent theKeyEvent)
			{
					if(theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)
					{
						int aSelectedRowNumber = -1 ;
						// Space toggles the focused checkbox cell. The test below is the reverse
						// of the mouse handler because key listeners run before the table's key
						// binding changes the cell, so the value read is the state before the
						// toggle.
						if(itsSelectedProfilesDataTable.getSelectedColumn() == 6)
						{
							aSelectedRowNumber = itsSelectedProfilesDataTable.getSelectedRow();
							if(!(Boolean)(itsSelectedProfilesDataTable.getValueAt(aSelectedRowNumber,6))){
								itsSelectedProfileNosList.add((new Integer((String)itsSelectedProfilesDataTable.getModel()
										.getValueAt(aSelectedRowNumber, 7))));
                                if((itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))){
                                	itsCEFSelectedParentNamesSet.add((String)itsSelectedProfilesDataTable.getModel()
    										.getValueAt(aSelectedRowNumber, 0));
							 	}
		
							}else{
								 itsSelectedProfileNosList.remove((new Integer((String)itsSelectedProfilesDataTable.getModel()
										 .getValueAt(aSelectedRowNumber, 7))));
								 String aParentName = (String)itsSelectedProfilesDataTable.getModel().getValueAt(aSelectedRowNumber, 0);
								 if(!isParentNameCheckedInOtherRow(aParentName, aSelectedRowNumber))
									 itsCEFSelectedParentNamesSet.remove(aParentName);
							}
						 }
					}
			}
		});
		
		// Text and numeric-string cells resolve to the Object renderer here, so they share the
		// name table's striped colors.
		itsSelectedProfilesDataTable.setDefaultRenderer(Object.class, aProfilesTableRenderer);

		itsSelectedProfilesDataTableScrollPane = new JScrollPane(itsSelectedProfilesDataTable);
		// Minimum, maximum and preferred sizes are all the same, so the data table's viewport
		// stays 600 by 150 inside the non-resizable dialog.
		itsSelectedProfilesDataTableScrollPane.setMaximumSize(new Dimension(600,150));
		itsSelectedProfilesDataTableScrollPane.setMinimumSize(new Dimension(600,150));
		itsSelectedProfilesDataTableScrollPane.setPreferredSize(new Dimension(600,150));
	}

	protected void setLayout()
	{
		setResizable(false);
		JPanel aFileSelectionPanel = new JPanel();
		aFileSelectionPanel.add(itsSelectProfileLabel);
		aFileSelectionPanel.add(new JPanel());
		aFileSelectionPanel.add(itsSelectedProfileComboBox);

		JPanel aAddRemoveBtnPanel = new JPanel();
		// Four rows: a strut, Add, a strut, Remove, so the two buttons sit apart vertically.
		aAddRemoveBtnPanel.setLayout(new GridLayout(4,0));
		aAddRemoveBtnPanel.add(Box.createVerticalStrut(5));
		aAddRemoveBtnPanel.add(itsAddButton);
		aAddRemoveBtnPanel.add(Box.createVerticalStrut(5));
		aAddRemoveBtnPanel.add(itsRemoveButton);

		JPanel aSelectedFilePanel = new JPanel();
		aSelectedFilePanel.setLayout(new BorderLayout());
		aSelectedFilePanel.add(Box.createVerticalStrut(4), BorderLayout.NORTH);
		aSelectedFilePanel.add(itsSelectedProfilesNameTableScrollPane, BorderLayout.CENTER);

		JPanel aOKButtonPanel = new JPanel();
		// Vertical glue above OK pushes it to the bottom of its column, level with the lower edge
		// of the name table.
		aOKButtonPanel.setLayout(new BoxLayout(aOKButtonPanel,BoxLayout.Y_AXIS));
		aOKButtonPanel.add(Box.createVerticalGlue());
		aOKButtonPanel.add(itsSelectedProfileOKButton);
		
		JPanel aProfileSelectionPanel = new JPanel();
		aProfileSelectionPanel.setLayout(new BoxLayout(aProfileSelectionPanel,BoxLayout.LINE_AXIS));
		aProfileSelectionPanel.add(aFileSelectionPanel);
		aProfileSelectionPanel.add(Box.createHorizontalStrut(10));
		aProfileSelectionPanel.add(aAddRemoveBtnPanel);
		aProfileSelectionPanel.add(Box.createHorizontalStrut(15));
		aProfileSelectionPanel.add(aSelectedFilePanel);
		aProfileSelectionPanel.add(Box.createHorizontalStrut(15));
		aProfileSelectionPanel.add(aOKButtonPanel);
		aProfileSelectionPanel.add(Box.createHorizontalStrut(10));

		JPanel aSelectedDataTablePanel = new JPanel();
		aSelectedDataTablePanel.setLayout(new BoxLayout(aSelectedDataTablePanel,BoxLayout.Y_AXIS));
		aSelectedDataTablePanel.add(Box.createVerticalStrut(8));
		aSelectedDataTablePanel.add(itsSelectedProfilesDataTableScrollPane);

		JPanel aOKCancelBtnPanel = new JPanel();
		aOKCancelBtnPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
		aOKCancelBtnPanel.add(itsDeleteProfilesBtn);
		aOKCancelBtnPanel.add(itsCancelBtn);

		JPanel aUpperPanel = new JPanel(new BorderLayout());
		aUpperPanel.add(aProfileSelectionPanel,BorderLayout.NORTH);
		aUpperPanel.add(aSelectedDataTablePanel, BorderLayout.CENTER);
		aUpperPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE")));

		JPanel aLowerPanel = new JPanel();
		aLowerPanel.setLayout(new BoxLayout(aLowerPanel,BoxLayout.Y_AXIS));
		aLowerPanel.add(aOKCancelBtnPanel);

		JPanel aMainSelectionPanel = new JPanel();
		aMainSelectionPanel.setLayout(new BorderLayout());
		aMainSelectionPanel.add(aUpperPanel,BorderLayout.CENTER);
		aMainSelectionPanel.add(aLowerPanel,BorderLayout.SOUTH);

		add(aMainSelectionPanel);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		// OK loads the data table. The worker thread starts before the progress dialog is shown
		// because the runnable makes that dialog modal; showing it first would block this handler
		// before the query could begin.
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
			SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("DELETE_PEAK_LISTS_TITLE"), "");
			ShowProfilesDataPrgBarClass aShowProfilesDataPrgBarClass = new ShowProfilesDataPrgBarClass(aSLPrgBarDlg);
			Thread aProcessThread = new Thread(aShowProfilesDataPrgBarClass);
			aProcessThread.start();
			aSLPrgBarDlg.disableStopOrCloseButton();
			aSLPrgBarDlg.showSLProgressBarDlg();
			// After the progress dialog returns, the first row is selected if any rows were
			// loaded.
			if(itsSelectedProfilesDataTable.getRowCount() > 0)
				itsSelectedProfilesDataTable.setRowSelectionInterval(0,0);
		}
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD")))
		{
			// Both tests are needed: the label must be the selected item and it must sit at index
			// 0, the only place it is ever inserted.
			if(itsSelectedProfileComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_ALL_LBL")) && itsSelectedProfileComboBox.getSelectedIndex() == 0)
				addAllProfilesToTable();
			else
				addSelectedProfileToTable();		
		}
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("REMOVE"))){
			removeProfiles();
		}else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DELETE_PROFILES"))) {
			// With nothing checked, a message is shown and the dialog stays open; itsOption is
			// left as it was.
			if (itsSelectedProfileNosList.size() == 0) {
				JOptionPane.showMessageDialog(itsTopFrame,
						MSGBundle.getValue("SELECT_PROFILE_FOR_HTP_SEARCH"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
			    return;
			}
			// The OK option plus dispose ends the modal wait. The checked numbers and CEF names
			// stay readable afterwards through the getters.
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
		// A separate if rather than another else branch, so the help check is also made after any
		// of the actions above.
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
        {
           itsHelpDialog = new HelpDialog(itsParentFrame,itsHelpFileIndex);
           itsHelpDialog.showHelp();
        }
	}

	private Vector getSelectedProfilesTableHeaderVector(){
		// Seven visible headers, in the same order execute builds each row. The eighth row
		// element, the profile number at index 7, has no header.
		Vector aTableHeaderVector = new Vector();
		aTableHeaderVector.add(MenuBundle.getValue("PROFILE_NAME")); // Profile Name. 
		aTableHeaderVector.add(MenuBundle.getValue("SCAN_NAME")); //Extract Scan Name
		aTableHeaderVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO")); //Scan<br>No	
		aTableHeaderVector.add(MenuBundle.getValue("MSLEVEL")); //MS Level
		aTableHeaderVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ")); //Prec.<br>m/z	
		aTableHeaderVector.add(MenuBundle.getValue("RETENTION_TIME")); //Retention<br>time
		aTableHeaderVector.add(MenuBundle.getValue("")); //Delete
		return aTableHeaderVector;
	}	

	public void addAllProfilesToTable() {
		// Index 0 is the select-all label, so copying starts at 1. Example: the items [All, A, B,
		// C] add rows A, B and C.
		for (int i = 1; i < itsSelectedProfileComboBox.getItemCount(); i++) {
			Vector aSelectedProfilesNameRowVector = new Vector();
			aSelectedProfilesNameRowVector.add(itsSelectedProfileComboBox.getItemAt(i));
			((DefaultTableModel) itsSelectedProfilesNameTable
					.getModel()).addRow(aSelectedProfilesNameRowVector);
		}
		int aComboItemCount = itsSelectedProfileComboBox.getItemCount();
		// Removing index 1 repeatedly, count minus 1 times, strips every name and leaves only the
		// label. With four items, three removals leave [All]; Add and the combo box are then
		// disabled because nothing remains to add.
		for (int i = 0; i < (aComboItemCount - 1); i++) {
			itsSelectedProfileComboBox.removeItemAt(1);
		}
		itsSelectedProfileComboBox.setEnabled(false);
		itsSelectedProfileOKButton.setEnabled(true);
		itsAddButton.setEnabled(false);
	}
	
	public void addSelectedProfileToTable(){
		Vector aSelectedProfilesNameRowVector = new Vector();
		aSelectedProfilesNameRowVector.add(itsSelectedProfileComboBox.getSelectedItem());
		((DefaultTableModel)itsSelectedProfilesNameTable.getModel()).addRow(aSelectedProfilesNameRowVector);
		// The index is captured before removal so the next name slides into the same slot.
		// Example: [All, A, B, C] with A at index 1 selected becomes [All, B, C], and index 1 now
		// selects B. If C at index 3 was selected, the new count is 3, so no index is set.
		int aSelectedComboBoxIndex = itsSelectedProfileComboBox.getSelectedIndex();
		itsSelectedProfileComboBox.removeItem(itsSelectedProfileComboBox.getSelectedItem());
		if(aSelectedComboBoxIndex != itsSelectedProfileComboBox.getItemCount() ) {
			itsSelectedProfileComboBox.setSelectedIndex(aSelectedComboBoxIndex);
        }
		itsSelectedProfileOKButton.setEnabled(true);
		// A count of 1 means only the select-all label is left, so Add and the combo box are
		// disabled.
		if(itsSelectedProfileComboBox.getItemCount() == 1){
			itsAddButton.setEnabled(false);
			itsSelectedProfileComboBox.setEnabled(false);
		}
	}
	
	public void removeProfiles()
    {
		if(itsSelectedProfilesNameTable.getSelectedRow() == -1)
	          return;
	
	    // Only the number of selected rows is used; each pass removes whatever is currently the
	    // lowest selected row. Example: with rows 1 and 3 selected, pass one removes row 1, row 3
	    // shifts to row 2 and stays selected, and pass two removes it.
	    int[] aSelectedRowsIndex = itsSelectedProfilesNameTable.getSelectedRows();
	    String aProfileNameToBeRemovedValue = "";
	    for(int i = 0 ; i < aSelectedRowsIndex.length ; i++)
	    {
	    	aProfileNameToBeRemovedValue = itsSelectedProfilesNameTable.getValueAt(itsSelectedProfilesNameTable.getSelectedRow(),0).toString();
	        // Returned names go to the end of the combo box, not back to their original positions.
	        itsSelectedProfileComboBox.addItem(aProfileNameToBeRemovedValue);
	        ((DefaultTableModel)itsSelectedProfilesNameTable.getModel()).removeRow(itsSelectedProfilesNameTable.getSelectedRow());
	    }
		// The last name returned becomes the selected combo item, so Add would put it straight
		// back.
		itsSelectedProfileComboBox.setSelectedItem(aProfileNameToBeRemovedValue);
	    itsAddButton.setEnabled(true);
	    itsRemoveButton.setEnabled(false);
        if(itsSelectedProfilesNameTableModel.getRowCount() == 0)
              itsSelectedProfileOKButton.setEnabled(false);
        // The combo box may have been disabled when every name was added, so it is re-enabled now
        // that it holds names again.
        if(!itsSelectedProfileComboBox.isEnabled())
        	itsSelectedProfileComboBox.setEnabled(true);
    }

	/**
	 * Runnable used by the OK action: it fills the data table, then turns the progress dialog into
	 * a completed state.
	 */
	private class ShowProfilesDataPrgBarClass implements Runnable
	{
		private SLProgressBarDlg aSLProgressBarDlg;
		private String aProfileName = "" ;
	    private ProfileParameters aDefaultParameter = null;
		
		ShowProfilesDataPrgBarClass(SLProgressBarDlg theSLPrgBarDlg)
		{
			aSLProgressBarDlg = theSLPrgBarDlg;
			aSLProgressBarDlg.setModal(true);
		}
			
		public void run()
		{
			execute();
		    // When the progress dialog's getOption reports 2, the completion updates are skipped.
		    if(aSLProgressBarDlg.getOption() == 2)
		    	return;
			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// If the progress dialog's checkbox is selected, the dialog closes by itself instead
			// of waiting for the Close button.
			if(aSLProgressBarDlg.getIsCheckBoxSelected())
			{
				aSLProgressBarDlg.dispose();
			}
		}
		    
		private void execute()
	    {     
	    	// Add, Remove and OK are locked because the name list is now final; Delete becomes
	    	// available for the loaded rows.
	    	itsAddButton.setEnabled(false);
	    	itsRemoveButton.setEnabled(false);
	    	itsSelectedProfileOKButton.setEnabled(false);
	    	itsDeleteProfilesBtn.setEnabled(true);
	    	if(itsSelectedProfilesNameTable.getRowCount() > 0)
	    	{	
	    			
	    			Vector aDataVector = new Vector();
	    			Vector aTempDataVector = null;
	    			String aRetentionTime = "";
	    			
	    			// The pattern keeps one to four decimals: 512.34567 becomes 512.3457 and 500
	    			// becomes 500.0.
	    			DecimalFormat aFormat = new DecimalFormat("0.0###");
	    			ResultSet aResultSet = null;
	    			
	    			
	    			try
	    			{
	    				for(int i = 0 ; i < itsSelectedProfilesNameTable.getRowCount() ; i++)
	    				{	
	    					aProfileName = itsSelectedProfilesNameTable.getValueAt(i,0).toString();
	    								
	    					 // One query per listed name returns every matching profile number
	    					 // with its stored default parameters, so one name can yield several
	    					 // data rows.
	    					 aResultSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
	    					 getProfileNoDefaultParameterToDelResultSet(aProfileName,itsFileType);
	    					
	    					if(aResultSet != null)
	    					{
	    						while(aResultSet.next())
	    						{
	    						
	    							Integer aProfileNo = aResultSet.getInt("PROFILENO") ;
	    							aDefaultParameter = (ProfileParameters) aResultSet.getObject("DEFAULTPARAM");
	    							     
	    							aTempDataVector = new Vector();
	    							// The Scan Name is blank for profiles in the no-parent list
	    							// and for every T2D profile; other profiles show the name
	    							// stored in their default parameters.
	    							if((itsNoParentProfileNoList != null && itsNoParentProfileNoList.size() > 0  && itsNoParentProfileNoList.contains(aProfileNo)) ||
	   		    				        (itsFileType.equals(MenuBundle.getValue("T2D_FILES")))){
	       		    				     aTempDataVector.add(aProfileName); //Profile Name
	       		    			         aTempDataVector.add(""); //Scan Name	
	   		    				}else{
	   		    					 aTempDataVector.add(aProfileName); //Profile Name
		    						 aTempDataVector.add(aDefaultParameter.getProfileName()); //Scan Name	   		    				
	   		    				}
	    						
	    							// A spectrum id of 0 or less is shown as a blank cell rather
	    							// than a number; a precursor m/z of 0 or less is treated the
	    							// same way below.
	    							if(aDefaultParameter.getSpectrumId() > 0)
	    								aTempDataVector.add(aDefaultParameter.getSpectrumId()+""); //Scan<br>No	
	    		    				else
	    		    				  	aTempDataVector.add("");
	    		    				
	    							aTempDataVector.add(aDefaultParameter.getMsLevel()+""); //MS Level	

	    	    		    		if(aDefaultParameter.getPrecursorMbyZ() >0)
	    	    		    				aTempDataVector.add(aFormat.format(aDefaultParameter.getPrecursorMbyZ()) + ""); //Prec.<br>m/z
	    		    				else
	    		    				  aTempDataVector.add("");
	    		    				
	    		    				aRetentionTime = aDefaultParameter.getRetentionTime();
	    							if(aRetentionTime.trim().length() > 0)
	    							{	
	    								
	    								// The stored retention time is a String; a blank one stays
	    								// blank, and any other value is parsed and reformatted
	    								// with the same decimal pattern.
	    								aTempDataVector.add(aFormat.format(Double.parseDouble(aRetentionTime))); //Retention<br>time
	    							}	
	    							else
	    								aTempDataVector.add("");
	    								
	    		    				// Every row starts unchecked, so checked state always begins
	    		    				// empty after a load; the profile number follows as a String
	    		    				// because the handlers cast it to String before boxing.
	    		    				aTempDataVector.add(new Boolean(false));//Delete 
	    		    				aTempDataVector.add(aProfileNo.toString());//Profile No
	    		    				aDataVector.add(aTempDataVector);
	    		    				
	    						} 

	    						aResultSet.close();
	    						
	    					}
	    					
	    				}
	    			}
	    			catch(Exception theException)
	    			{	  
	    				// A failure is only printed. The table below is still replaced with the
	    				// rows gathered before the failure.
	    				theException.printStackTrace();
	    			}
	    			// Old rows are cleared before the new data vector is installed, and the change
	    			// event makes the table repaint.
	    			itsSelectedProfilesDataTableModel.deleteAllRows();
	    			itsSelectedProfilesDataTableModel.setDataVector(aDataVector);
	    			itsSelectedProfilesDataTableModel.fireTableDataChanged();
	    			
	    	}
	    }
	    
	    
	}
	
	   /**
	    * Returns the live list, not a copy, so later checkbox changes show through it.
	    */
	   public List getSelectedProfileNoList() {
			return itsSelectedProfileNosList;
	   } 
	   
	   /**
	    * Scans every model row except theExcludedRow for a checked delete flag with the same
	    * parent name in column 0. A null name never matches.
	    */
	   private boolean isParentNameCheckedInOtherRow(String theParentName, int theExcludedRow) {
		   for(int aRowNo = 0 ; aRowNo < itsSelectedProfilesDataTable.getModel().getRowCount() ; aRowNo++){
			   if(aRowNo != theExcludedRow
					   && Boolean.TRUE.equals(itsSelectedProfilesDataTable.getModel().getValueAt(aRowNo, 6))
					   && theParentName != null && theParentName.equals(itsSelectedProfilesDataTable.getModel().getValueAt(aRowNo, 0)))
				   return true;
		   }
		   return false;
	   }

	   /**
	    * Returns the set only for the CEF file type and null for every other type, so callers must
	    * handle null.
	    */
	   public Set getCEFSelectedParentNamesSet(){
		 if(itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))){ 
			return itsCEFSelectedParentNamesSet;	
		 }else{
			 return null;
		 }
	   }
	   
	   /**
	    * Stripes rows with alternating backgrounds and gives selected cells a grey background with
	    * white text.
	    */
	   public class CustomTableCellRenderer extends DefaultTableCellRenderer {

			public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean hasFocus, int theRow, int theColumn) {
				Component aCell = super.getTableCellRendererComponent(theTable, theValue, isSelected, hasFocus, theRow, theColumn);
				if (theRow % 2 == 0) {
					aCell.setBackground(new Color(255, 255, 234));
				} else {
					aCell.setBackground(new Color(237, 248, 255));
				}
				// The renderer component is reused for every cell, so the foreground is reset to
				// black on each call before selection may override it.
				aCell.setForeground(Color.black);
				if (isSelected) {
					aCell.setForeground(Color.white);
					aCell.setBackground(new Color(178, 180, 191));
				}
				return aCell;
			}
		}
	   
	   /**
	    * Listener for the check-all header: checking marks every row and lists every profile
	    * number, while unchecking clears every row and leaves both collections empty.
	    */
	   class HeaderCheckBoxItemListener implements ItemListener{
 		  public void itemStateChanged(ItemEvent theItemEvent){
 			    boolean isChecked = (theItemEvent.getStateChange() == theItemEvent.SELECTED) ;
 			    // Rebuild the selections from scratch for all rows.
 			   itsSelectedProfileNosList.clear();
 			   itsCEFSelectedParentNamesSet.clear();
			    for(int aRowNo = 0 ; aRowNo < itsSelectedProfilesDataTable.getRowCount() ; aRowNo++){
			    	itsSelectedProfilesDataTable.setEditingRow(aRowNo);
			    	if(isChecked){ 
			    	     itsSelectedProfilesDataTableModel.setValueAt(new Boolean(true), aRowNo, 6);
			    	     // Each row's profile number is read from model index 7, as in the per-row
			    	     // handlers.
			    	     itsSelectedProfileNosList.add((new Integer((String)itsSelectedProfilesDataTable.getModel()
 								 .getValueAt(aRowNo, 7))));
			    	}else{
			    		 itsSelectedProfilesDataTableModel.setValueAt(new Boolean(false), aRowNo, 6);
			    	}
			    }
			     // For CEF : on check all, add all selected profile names to the Set
			     if((itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) && (isChecked)){
			        // For CEF files the parent names come from the name table rather than from the
			        // data rows. Every listed name is added, even one whose query returned no
			        // rows.
			        for(int aRowNo = 0 ; aRowNo < itsSelectedProfilesNameTable.getRowCount() ; aRowNo++){
			        	itsCEFSelectedParentNamesSet.add((String)itsSelectedProfilesNameTable.getModel()
								 .getValueAt(aRowNo, 0));
			        }
			     } 
 			}
	   }
	   
}
