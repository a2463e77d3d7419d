/*
 * Shows the scans of a loaded data set in a table whose first column holds check boxes. Selecting
 * a row loads that scan into the partner search-results and spectrum panels and switches the
 * frame's MS and MS/MS search actions. The radio buttons and MS-level combo rebuild the table from
 * the full row list, showing either every row or one MS level, and the TIC and BPI maxima for that
 * level are recomputed as the rows are filtered. Checked rows are averaged by the profile manager,
 * and a range dialog checks rows by retention time, scan number, precursor m/z and TIC/BPI
 * percentages, saving its settings to a serialized file. Model column 10 holds the profile number;
 * it is removed from the view but still links each row to the other panels.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.LoadProfileParameters;
import com.braderen.simlipid.data.SpecifyRangeParams;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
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

/**
 *
 * This class consists of a scan sector panel
 */
public class MultiPaneScanDataPanel extends JPanel implements ActionListener {
	private JTable itsScanTable;// contains the scans info in a table view
	/**
	 * Full list of scan rows handed in by the caller; the table never shows this vector itself but
	 * a new outer vector built from it. Each row holds 11 entries: check flag, scan number, MS
	 * level, precursor m/z, charge, retention time, BPI, TIC, matched value, name and profile
	 * number.
	 */
	private Vector<Vector<Object>> itsRowVector = new Vector<Vector<Object>>();
	/**
	 * Bounds for the float field the precursor m/z column editor is built with.
	 */
	private final float MYZ_MIN = 1.0f;
	private final float MYZ_MAX = 1000000.0f;

	private MultiPaneSearchResultsPanel itsSearchResultsPanel;
	private MultiPaneSpectrumPanel itsMultiPaneSpectrumPanel;
	private TopFrame itsTopFrame;
	/* Set after the first row selection; later selections are loaded with a progress bar */
	private boolean itsIsRunWithProgressBar = false;
	private JScrollPane itsScrollPane;
	/* specifies the MS level( 1,2,3,4, etc) on scan selection */
	private int itsMSLevel = 2;
	/* Contains info about whether Load Retention Time Window (LC-MS data) is performed and if yes then whether
	 * any range is specified or not */
	private int itsRTListSize;

	private JRadioButton itsShowOnlyRadioButton;
	private JRadioButton itsShowAllRadioButton;

	private JComboBox itsMSLevelCombo;

	private JButton itsSelectAllButton;//to select all scans in table
	private JButton itsClearAllButton;// to deselect all scans in table
	private JButton itsAverageScansButton;
	private JButton itsSpecifyRangeButton;
	/* contains the type of file loaded */
	private String itsFiletype;
	/* Specifies the maximum value of TIC for all scans */
	private double itsAllScansMaxTICValue;
	/* Specifies the maximum value of BPI for all scans */
	private double itsAllScansMaxBPIValue;
	/* Specifies the maximum value of TIC for only selected scans based on Show Only Selected MS level check box */
	private double itsShowScansOnlyMaxTICValue;
	/* Specifies the maximum value of BPI for only selected scans based on Show Only Selected MS level check box */
	private double itsShowScansOnlyMaxBPIValue;
	/**
	 * Profile types 22 to 25 make row selection disable the search actions instead of choosing one
	 * by MS level.
	 */
	private int profileType=0;

	/**
	 * Keeps the partner panels and the all-scans TIC/BPI maxima that the range dialog scales
	 * percentages against, then builds the GUI; theFileType must be non-null because initGUI
	 * compares it.
	 */
	public MultiPaneScanDataPanel(TopFrame theTopFrame, Vector<Vector<Object>> theRowVector,
			MultiPaneSearchResultsPanel theSearchResultsPanel, MultiPaneSpectrumPanel theMultiPaneSpectrumPanel,
			int theRTListSize, String theFileType, double theMaxTICValue, double theMaxBPIValue,int profileType) {
		super();
		this.itsTopFrame=theTopFrame;
		this.itsSearchResultsPanel=theSearchResultsPanel;
		this.itsMultiPaneSpectrumPanel=theMultiPaneSpectrumPanel;
		this.itsRowVector=theRowVector;
		this.itsRTListSize = theRTListSize;
		this.itsFiletype = theFileType;
		this.itsAllScansMaxBPIValue = theMaxBPIValue;
		this.itsAllScansMaxTICValue = theMaxTICValue;
		this.profileType=profileType;
		// Called after every field is set, because initGUI reads itsFiletype and createTable reads
		// the row vector.
		initGUI();
		setVisible(true);

	}

	/**
	 *
	 * Method to create the GUI components
	 */
	private void initGUI() {

		JPanel aUpperPanel = new JPanel(new BorderLayout());
		JPanel aTempPanel = new JPanel();
		JPanel aLowerPanel = new JPanel(new BorderLayout());

		itsShowOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_SEL_MS_LEVEL_ONLY"));
		itsShowAllRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_ALL_SCANS"));

		itsShowOnlyRadioButton.setMnemonic('W');
		itsShowAllRadioButton.setMnemonic('S');

		itsShowOnlyRadioButton.addActionListener(this);
		itsShowAllRadioButton.addActionListener(this);

		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsShowAllRadioButton);
		aButtonGroup.add(itsShowOnlyRadioButton);
		// Starting in "show all" mode makes createRowVector return every row on the first build.
		itsShowAllRadioButton.setSelected(true);

		String[] aMsTypes = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		itsMSLevelCombo = new JComboBox<String>(aMsTypes);
		itsMSLevelCombo.setPreferredSize(new Dimension(40, 20));
		// itsMSLevel starts at 2 and the items start at "1", so index level - 1 selects the
		// matching item; this happens before the panel's listener fires for it, since it is still
		// disabled.
		itsMSLevelCombo.setSelectedIndex(itsMSLevel - 1);
		itsMSLevelCombo.setEnabled(false);
		itsMSLevelCombo.addActionListener(this);
		// Clicking anywhere on the combo opens its list; the other mouse callbacks are empty stubs
		// the interface requires.
		itsMSLevelCombo.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent theE) {
			}

			public void mousePressed(MouseEvent theE) {
			}

			public void mouseExited(MouseEvent theE) {
			}

			public void mouseEntered(MouseEvent theE) {
			}

			public void mouseClicked(MouseEvent theE) {
				itsMSLevelCombo.showPopup();
			}
		});

		aUpperPanel.add(itsShowAllRadioButton, BorderLayout.LINE_START);
		aTempPanel.add(itsShowOnlyRadioButton);
		aTempPanel.add(itsMSLevelCombo);
		aTempPanel.add(new JLabel("only"));
		aUpperPanel.add(aTempPanel, BorderLayout.LINE_END);

		itsSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		itsSelectAllButton.addActionListener(this);
		itsClearAllButton = new JButton(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
		itsClearAllButton.addActionListener(this);
		itsSpecifyRangeButton = new JButton(MenuBundle
				.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.addActionListener(this);
		itsAverageScansButton = new JButton(MenuBundle
				.getValue("AVERAGE_PEAK_LISTS"));
		itsAverageScansButton.addActionListener(this);
		// For averaged files the four action buttons stay disabled; resetTableModel applies the
		// same rule whenever the table is rebuilt.
		if (itsFiletype.equals(MenuBundle.getValue("AVERAGE_FILES")))
			toggleEnableDisableActions(false);

		aTempPanel = new JPanel();
		aTempPanel.add(itsSelectAllButton);
		aTempPanel.add(itsClearAllButton);
		aTempPanel.add(itsSpecifyRangeButton);
		aTempPanel.add(itsAverageScansButton);
		aLowerPanel.add(aTempPanel,BorderLayout.LINE_START);

		// The table must exist before the scroll pane that wraps it, and resetTableModel later
		// reuses both.
		createTable();
		itsScrollPane = new JScrollPane(itsScanTable);

		JPanel aMainPanel = new JPanel(new BorderLayout());
		aMainPanel.add(itsScrollPane,BorderLayout.CENTER);
		aMainPanel.add(aUpperPanel,BorderLayout.PAGE_START);
		aMainPanel.add(aLowerPanel,BorderLayout.PAGE_END);
		setLayout(new BorderLayout());
		add(aMainPanel);

	}

	/**
	 * Builds the 11 header names in model column order; the order has to match the row layout,
	 * since the code reads columns by fixed index.
	 */
	private Vector createColumnNameVector() {
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("SELECT"));
		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"));
		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
		aColNameVector.add(MenuBundle.getValue("CHARGE_ST_FROM_FILE"));

		aColNameVector.add(MenuBundle.getValue("RETENTION_TIME_IN_MIN"));
		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_BASE_PEAK_INTENSITY"));// BPI
		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_TOTAL_ION_CURRENT"));// TIC
		aColNameVector.add(MenuBundle.getValue("MATCHED_RI"));
		aColNameVector.add(MenuBundle.getValue("NAME"));

		// Header of the profile-number column, which createTable and resetTableModel remove from
		// the view.
		aColNameVector.add("");
		return aColNameVector;
	}

	private void createTable() {
		// table creation
		PDefaultTableModel aTableModel = new PDefaultTableModel();
		// Gives the model its rows, either all of them or one MS level, depending on the radio
		// buttons.
		aTableModel.setDataVector(createRowVector(), createColumnNameVector());
		aTableModel.getRowComparator().setSelectedTableIndex(52);

		// Anonymous table that stretches to the viewport only when narrower, allows edits only in
		// the check-box column, and picks editors by value class.
		itsScanTable = new JTable(aTableModel) {
			// True while the preferred width fits, so the table fills the viewport; false once it
			// is wider, so the scroll pane shows a horizontal bar instead of squeezing columns.
			public boolean getScrollableTracksViewportWidth() {
				if (getPreferredSize().width < getParent().getWidth()) {
					return true;
				} else {
					return false;
				}
			}

			// Only column 0, the check box, can be edited; every other column is read-only.
			public boolean isCellEditable(int theRow, int theCol) {
				if (theCol == 0) {
					return true;
				} else {
					return false;
				}
			}

			// The column's own editor is looked up and then replaced by the table's default editor
			// for the column class.
			public TableCellEditor getCellEditor(int theRow, int theColumn) {
				TableColumn aTableColumn = getColumnModel().getColumn(theColumn);
				TableCellEditor aEditor = aTableColumn.getCellEditor();
				Class aClass = getColumnClass(theColumn);
				// For generic Object columns the runtime class of the cell value decides, so a
				// Boolean in column 0 gets the check-box editor; a null value keeps Object.
				if (aClass.equals(Object.class)) {
					Object aObject = getValueAt(theRow, theColumn);
					if (aObject != null) {
						aClass = getValueAt(theRow, theColumn).getClass();
					}
				}
				aEditor = getDefaultEditor(aClass);
				return aEditor;

			}

		};
		// Only one row can be selected, so getSelectedRow names the one scan to load.
		itsScanTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		/*
		 * to display the Column Name as tool tip
		 */
		itsScanTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
					// Shows the header name under the mouse as a tooltip, which helps when a
					// column is too narrow to show its full label.
					public void mouseMoved(MouseEvent me) {
						itsScanTable.getTableHeader().setToolTipText(
								itsScanTable.getColumnName(itsScanTable.getTableHeader().columnAtPoint(
												new Point(me.getX(), me.getY()))));
					}
				});
		// Loads the selected scan into the partner panels and then updates the frame's MS and
		// MS/MS search actions for that scan.
		itsScanTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
					public void valueChanged(ListSelectionEvent theEvent) {
						final int selectedRowNoL = itsScanTable.getSelectedRow();
						// An empty selection (-1) does nothing, which happens briefly while the
						// model is being replaced.
						if (selectedRowNoL > -1) {
							if (!theEvent.getValueIsAdjusting()) {
								// Loading runs only once the selection has settled; the action
								// enabling further down runs for every event that has a row,
								// adjusting ones included.
								if (itsIsRunWithProgressBar) {
									// After the first load, each selection only refreshes the
									// existing search panels and spectrum on a worker thread,
									// while a progress dialog with a running timer is shown.
									final SLProgressBarDlg aSLPrgBarDlg=new SLProgressBarDlg(itsTopFrame,MSGBundle.getValue("LOADING_DATA_TITLE_MSG"),MSGBundle.getValue("LOADING_DATA_STATUS_MSG"));
									Thread aThread=new Thread(){
										@Override
										public void run() {
											try{
												// The row index is captured before the thread
												// starts; the row-count check skips the load when
												// the model has no rows by the time the thread runs.
												if(itsScanTable.getModel().getRowCount()>0){
													// Column 2 holds the MS level as an Integer; column
													// 10 the hidden profile number; column 5 the
													// retention time as a String.
													int aMSLevel = (Integer)itsScanTable.getModel().getValueAt(selectedRowNoL, 2);
													itsSearchResultsPanel.updateSearchResultsPanel(
															(Integer)itsScanTable.getModel().getValueAt(selectedRowNoL, 10),
															aMSLevel);
													// A scan number that is not an Integer (the empty
													// string) is passed as 0.
													itsMultiPaneSpectrumPanel.addMassSpectrum(
															(Integer)itsScanTable.getModel().getValueAt(selectedRowNoL, 10),
															itsScanTable.getModel().getValueAt(selectedRowNoL, 1) instanceof Integer // "" for no scan number
																	? (Integer)itsScanTable.getModel().getValueAt(selectedRowNoL, 1) : 0,
															(String)itsScanTable.getModel().getValueAt(selectedRowNoL, 5));
													itsMultiPaneSpectrumPanel.validate();
													itsSearchResultsPanel.validate();
												}
												// Stopping the timer is how the worker signals the
												// progress dialog that loading is done.
												aSLPrgBarDlg.setStopTimer(true);
											}catch (Exception theExcep){
												theExcep.printStackTrace();
												// On failure the timer is stopped only when the
												// dialog's check box is selected.
												if(aSLPrgBarDlg.getIsCheckBoxSelected())
													aSLPrgBarDlg.setStopTimer(true);
											}
										}
									};
									// The dialog cannot be stopped or closed by the user, and the
									// thread is started before the dialog is shown.
									aSLPrgBarDlg.disableStopOrCloseButton();
									aSLPrgBarDlg.getTimer().start();
									aThread.start();
									// When the progress dialog returns, the same row is selected
									// again and the table takes focus back.
									aSLPrgBarDlg.showSLProgressBarDlg();
									itsScanTable.setRowSelectionAllowed(true);
									itsScanTable.setRowSelectionInterval(selectedRowNoL, selectedRowNoL);
									itsScanTable.requestFocusInWindow();
								}else{
									// First selection: the flag is set before loading, so all
									// later selections go through the progress-bar path even if
									// this load fails.
									itsIsRunWithProgressBar=true;
									try{

										// Unlike later selections, the first one builds the search
										// panels in the split pane; the kind chosen depends on the
										// MS level.
										int aMSLevel = (Integer)itsScanTable.getModel().getValueAt(selectedRowNoL, 2);

										// MS level 1 (or 0) scans get the MS search panels, all others the MS/MS ones
										if(aMSLevel==1 || aMSLevel==0){
											itsSearchResultsPanel.addMSDataSearchPanelsToSplitPane((Integer)itsScanTable.getModel().getValueAt(selectedRowNoL, 10));
										}else{
											itsSearchResultsPanel.addMSMSDataSearchPanelsToSplitPane((Integer)itsScanTable.getModel().getValueAt(selectedRowNoL, 10));
										}

										itsMultiPaneSpectrumPanel.addMassSpectrum(
												(Integer)itsScanTable.getModel().getValueAt(selectedRowNoL, 10),
												itsScanTable.getModel().getValueAt(selectedRowNoL, 1) instanceof Integer // "" for no scan number
														? (Integer)itsScanTable.getModel().getValueAt(selectedRowNoL, 1) : 0,
												(String)itsScanTable.getModel().getValueAt(selectedRowNoL, 5));
										itsMultiPaneSpectrumPanel.validate();
										itsSearchResultsPanel.validate();
									}catch(Exception theExcep){
										theExcep.printStackTrace();
									}
								}
							}

							// For these profile types, the MS search action is turned off when it
							// is enabled, and otherwise the MS/MS action when that is enabled;
							// neither is turned on.
							if(profileType==22 ||
									profileType==24 ||
									profileType==23 || profileType==25){
								if(itsTopFrame.getMSDataSearchAction().isEnabled()){
									itsTopFrame.getMSDataSearchAction().setEnabled(false);
								}else if(itsTopFrame.getMSMSSearchAction().isEnabled()){
									itsTopFrame.getMSMSSearchAction().setEnabled(false);
								}
							}else{

								// Only MS level 1 enables MS search; every other level, 0
								// included, enables MS/MS search and disables MS search.
								if((Integer)itsScanTable.getModel().getValueAt(selectedRowNoL, 2)==1){
									itsTopFrame.getMSDataSearchAction().setEnabled(true);
									itsTopFrame.getMSMSSearchAction().setEnabled(false);
								}else{
									itsTopFrame.getMSMSSearchAction().setEnabled(true);
									itsTopFrame.getMSDataSearchAction().setEnabled(false);
								}
							}
						}
					}
			});
		itsScanTable.getTableHeader().setReorderingAllowed(false);
		// Column 3 (precursor m/z) gets the numeric editor of type 2, a float field bounded by
		// MYZ_MIN and MYZ_MAX.
		itsScanTable.getColumnModel().getColumn(3).setCellEditor(
				new InputTableCellEditor(2));
		// Removes only the view column; the profile number stays in the model at index 10, where
		// every lookup reads it.
		itsScanTable.removeColumn(itsScanTable.getColumnModel().getColumn(10)); // for profile_no column
		itsScanTable.getTableHeader().setPreferredSize(new Dimension(5000, 30));
		// Default renderer for all Object cells: alternating row backgrounds and a grey selection.
		itsScanTable.setDefaultRenderer(Object.class, new CustomTableCellRenderer());
		// Column 0 needs its own renderer because its values are Booleans shown as centred check
		// boxes.
		itsScanTable.getColumnModel().getColumn(0).setCellRenderer(new CheckBoxColumnRenderer());
		setTableHeaderProperties(itsScanTable);
	}

	/**
	 * Widths are set by view index after column 10 is removed; column 8 keeps its default width.
	 */
	private void setTableColumnWidth() {
		itsScanTable.getColumnModel().getColumn(1).setPreferredWidth(49);
		itsScanTable.getColumnModel().getColumn(2).setPreferredWidth(48);
		itsScanTable.getColumnModel().getColumn(3).setPreferredWidth(72);
		itsScanTable.getColumnModel().getColumn(4).setPreferredWidth(70);
		itsScanTable.getColumnModel().getColumn(5).setPreferredWidth(78);
		itsScanTable.getColumnModel().getColumn(6).setPreferredWidth(101);
		itsScanTable.getColumnModel().getColumn(7).setPreferredWidth(100);
		itsScanTable.getColumnModel().getColumn(0).setPreferredWidth(35);
		itsScanTable.getColumnModel().getColumn(9).setPreferredWidth(250);
	}

	public JTable getScanTable() {
		return itsScanTable;
	}

	/**
	 * Reads the hidden profile number of the selected row, so a row must be selected;
	 * getSelectedRow returns -1 otherwise.
	 */
	public int getSelectedProfileNo() {
		return (Integer) itsScanTable.getModel().getValueAt(
				itsScanTable.getSelectedRow(), 10);
	}

	/**
	 * Most branches are chosen by action command, which is the localized button label; combo
	 * changes are chosen by source instead.
	 */
	public void actionPerformed(ActionEvent theEvent) {
		// Show all: disables the combo and rebuilds the table with every row.
		if (theEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_SHOW_ALL_SCANS"))) {
			itsMSLevelCombo.setEnabled(false);

			resetTableModel();

		} else if (theEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_SHOW_SEL_MS_LEVEL_ONLY"))) {
			itsMSLevelCombo.setEnabled(true);
			itsMSLevel = Integer.parseInt(itsMSLevelCombo.getSelectedItem().toString());

			resetTableModel();

		} else if (theEvent.getSource().equals(itsMSLevelCombo)) {
			// Combo change: the chosen level is read as an integer, for example "3" gives 3, and
			// the table is rebuilt for it.
			itsMSLevel = Integer.parseInt(itsMSLevelCombo.getSelectedItem().toString());

			resetTableModel();
			// The click fires this handler again through the "show only" branch, which enables the
			// combo and rebuilds the table a second time with the same level.
			itsShowOnlyRadioButton.requestFocus();
			itsShowOnlyRadioButton.doClick();
			
		} else if (theEvent.getActionCommand().equals(MenuBundle.getValue("SELECT_ALL_LBL")))
			selectAll();

		else if (theEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL")))
			clearAll();

		else if (theEvent.getActionCommand().equals(MenuBundle.getValue("AVERAGE_PEAK_LISTS"))) {
			// Averaging of the checked rows is done by the profile manager, which reads them from
			// this panel.
			this.itsTopFrame.getProfileManager().getAveragePeakListFromMultiPaneScanPanel();
		} else if (theEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE"))) {
			// The dialog's constructor shows it, so creating it is all this branch needs to do.
			MultipaneScanDataSpecifyRangeDlg aMultipaneScanDataSpecifyRangeDlg = new MultipaneScanDataSpecifyRangeDlg();

		}

	}

	/**
	 * This method sets the table model and also do other settings
	 */
	private void resetTableModel() {
		// Every row of the current model is unchecked before the model is replaced.
		clearAll();
		PDefaultTableModel aTableModel = new PDefaultTableModel();
		aTableModel.setDataVector(createRowVector(), createColumnNameVector());
		// Setting a new model makes the table rebuild its columns, so the per-column renderer, the
		// hidden profile column and the widths all have to be applied again below.
		itsScanTable.setModel(aTableModel);
		itsScanTable.getColumnModel().getColumn(0).setCellRenderer(new CheckBoxColumnRenderer());
		itsScanTable.removeColumn(itsScanTable.getColumnModel().getColumn(10));
		setTableHeaderProperties(itsScanTable);
		((PDefaultTableModel)itsScanTable.getModel()).fireTableDataChanged();
		// Selecting row 0 fires the selection listener, which loads the first scan shown.
		if (itsScanTable.getModel().getRowCount() > 0) {
			itsScanTable.setRowSelectionInterval(0, 0);
		} else {
			// With no rows, the search panels are cleared; the spectrum is cleared only when
			// itsRTListSize is 0.
			itsSearchResultsPanel.resetSearchResultPanels();
			if(itsRTListSize==0)
				itsMultiPaneSpectrumPanel.resetSpectrumPanel();
		}

		// Buttons are enabled only when rows are shown, and never for averaged files.
		if (itsFiletype.equals(MenuBundle.getValue("AVERAGE_FILES")))
			toggleEnableDisableActions(false);
		else
			toggleEnableDisableActions(!((PDefaultTableModel) itsScanTable.getModel()).getDataVector().isEmpty());
		// Scrolls back to the top so the newly selected first row is visible.
		itsScrollPane.getVerticalScrollBar().setValue(0);
	}

	/**
	 *
	 * @return Vector Vector containing row data for the table
	 */
	private Vector createRowVector() {
		// Returns a new outer vector, either the filtered rows or all rows; the row vectors inside
		// it come from itsRowVector.
		Vector aRowVectorToDisplay=null;
		Vector<Vector<Object>> aOriginalRowVector = new Vector<Vector<Object>>();
		aOriginalRowVector.addAll(itsRowVector);

		/* Now depending on the status of Show Only Radio Button, Vector of scans which need to be displayed will be
		 * formed.
		 */
		if (itsShowOnlyRadioButton.isSelected()) {
			// In "show only" mode rows are kept when their MS level equals itsMSLevel, and the
			// BPI/TIC maxima of the kept rows are computed in the same pass.
			aRowVectorToDisplay = new Vector<Vector<Object>>();
			Vector<Object> aRowDataVector = null;
			final int aMSLevelColIndex = 2; // index of column where ms level shd be matched
			final int aTICColIndex = 7; 	// index of column containing TIC value
			final int aBPIColIndex = 6; 	// index of column containing BPI value
			// Maxima restart at 0 on each rebuild, so they describe only the level now shown, and
			// they stay 0 if no kept row has a value.
			itsShowScansOnlyMaxBPIValue = 0;
			itsShowScansOnlyMaxTICValue = 0;

			for (int i = 0; i < aOriginalRowVector.size(); i++) {
				aRowDataVector = aOriginalRowVector.get(i);
				// Column 2 must hold an Integer MS level.
				if (itsMSLevel == ((Integer) aRowDataVector.get(aMSLevelColIndex))) {
					aRowVectorToDisplay.add(aRowDataVector);

					// BPI and TIC are stored as Strings; an empty string means no value and is
					// skipped. For example, kept BPI values "150.5", "" and "300" give a maximum
					// of 300.
					String aTempBPIValue = ((String) aRowDataVector.get(aBPIColIndex)).toString();
					String aTempTICValue = ((String) aRowDataVector.get(aTICColIndex)).toString();
					if (aTempBPIValue.length() != 0) {
						double aBPIValue = Double.parseDouble(aTempBPIValue);
						if (aBPIValue > itsShowScansOnlyMaxBPIValue) {
							itsShowScansOnlyMaxBPIValue = aBPIValue;
						}
					}

					if (aTempTICValue.length() != 0) {
						double aTICValue = Double.parseDouble(aTempTICValue);
						if (aTICValue > itsShowScansOnlyMaxTICValue) {
							itsShowScansOnlyMaxTICValue = aTICValue;
						}
					}
				}
			}

			return aRowVectorToDisplay;
		} else {
			// In "show all" mode every row is returned and the show-only maxima keep their
			// previous values.
			aRowVectorToDisplay=aOriginalRowVector;
		}
		return aRowVectorToDisplay;
	}

	/**
	 * Checks every model row by writing true into column 0; only the rows shown now are affected.
	 */
	private void selectAll() {
		int aRowVectorSize =((PDefaultTableModel) itsScanTable.getModel()).getDataVector().size();
		int aLoadScanSelectionCol=0;

		PDefaultTableModel aModel = (PDefaultTableModel) itsScanTable.getModel();
		for (int i = 0; i < aRowVectorSize; i++) {
			// Writes a Boolean, which is the type the check-box renderer and the range dialog cast
			// column 0 to.
			aModel.setValueAt(new Boolean(true), i, aLoadScanSelectionCol);
		}
	}

	/**
	 * Unchecks every row of the current model; public so callers outside the panel can clear the
	 * choice.
	 */
	public void clearAll() {
		int aRowVectorSize =	((PDefaultTableModel) itsScanTable.getModel()).getDataVector().size();
		int aLoadScanSelectionCol=0;

		PDefaultTableModel aModel = (PDefaultTableModel) itsScanTable.getModel();
		for (int i = 0; i < aRowVectorSize; i++) {
			aModel.setValueAt(new Boolean(false), i, aLoadScanSelectionCol);
		}
	}

	private void setTableHeaderProperties(JTable theTable){
		// to disable the column movement
		theTable.getTableHeader().setReorderingAllowed(false);
		((PDefaultTableModel)theTable.getModel()).addHeaderListener(theTable.getTableHeader());
		// to set the column width
		setTableColumnWidth();

	}

	/**
	 *
	 * This class overrides the TableCellEditor for handling the cell editing of
	 * numeric input columns
	 */
	private class InputTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		/**
		 * Text field the editor shows; its class depends on the field type, and it stays null for
		 * unknown types.
		 */
		PJTextField itsInputField;
		int itsFieldType;
		LoadProfileParameters aLoadProfileParameters = new LoadProfileParameters();

		/**
		 * Builds an editor backed by an unbounded integer field.
		 */
		public InputTableCellEditor() {
			try {
				itsInputField = new IntegerField();
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}

		/**
		 * Type 1 is an integer field bounded by the charge-state limits of a new
		 * LoadProfileParameters; type 2 is the m/z float field; any other type leaves the field
		 * null.
		 */
		public InputTableCellEditor(int theFieldType) {
			itsFieldType = theFieldType;
			try {
				switch(itsFieldType){

				case 1 :
					itsInputField = new IntegerField(aLoadProfileParameters
							.getChargeStateMin(), aLoadProfileParameters
							.getChargeStateMax(), false);
					break;
				case 2 :
					itsInputField = new FloatField(MYZ_MIN, MYZ_MAX, 12);
					break;
				default:
					break;
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}
		/**
		 * The cell being edited, remembered so stopCellEditing can write the text back to it.
		 */
		int itsEditorRow= -1, itsEditorCol= -1;

		/**
		 * Loads the cell's current value as text; a null value throws inside the try, so the field
		 * keeps its previous text.
		 */
		public Component getTableCellEditorComponent(JTable theTable,
				Object theValue, boolean isSelected, int theRowIndex,
				int theColIndex) {
			try {
				itsEditorRow = theRowIndex;
				itsEditorCol = theColIndex;
				itsInputField.setText(theValue.toString());

			} catch (Exception theException) {
				theException.printStackTrace();
			}

			return itsInputField;
		}

		/**
		 * The edited value is returned as a String, not a number.
		 */
		public Object getCellEditorValue() {

			return itsInputField.getText();
		}

		@Override
		public boolean stopCellEditing(){
			// The text is written into the remembered cell before the superclass ends editing and
			// notifies listeners.
			itsScanTable.setValueAt(itsInputField.getText(), itsEditorRow, itsEditorCol);
			return super.stopCellEditing();
		}
	}

	/**
	 *
	 * This class overrides the TableCellRenderer for setting the
	 * background color of the table cells
	 */
	private class CustomTableCellRenderer extends DefaultTableCellRenderer {

		/**
		 * Alternates the background by row, for example cream on rows 0 and 2 and light blue on
		 * row 1, with grey and white text for the selected row.
		 */
		public Component getTableCellRendererComponent(JTable theTable,
				Object theValue, boolean isSelected, boolean hasFocus,
				int theRow, int theColumn) {
			Component aCell = null;
			aCell = super.getTableCellRendererComponent(theTable, theValue,isSelected, hasFocus, theRow, theColumn);
			// For column 0 a blank check box is coloured and returned instead of the label.
			if(theColumn==0){
				aCell=new JCheckBox();
			}
			aCell.setForeground(Color.black);
			// Selection colours take priority over the alternating row colours.
			if(isSelected){
				aCell.setForeground(Color.white);
				aCell.setBackground(new Color(178, 180, 191));
			}else{
				if (theRow % 2 == 0) {
					aCell.setBackground(new Color(255, 255, 234));
				}
				else {
					aCell.setBackground(new Color(237, 248, 255));
				}
			}
			return aCell;
		}
	}//End of CustomTableCellRenderer class

	/**
	 * A single check-box instance paints every cell of column 0, so its state is set anew on each
	 * call.
	 */
	private class CheckBoxColumnRenderer extends JCheckBox implements
	TableCellRenderer {

		public CheckBoxColumnRenderer() {
			super();
			setHorizontalAlignment(JCheckBox.CENTER);
		}

		public Component getTableCellRendererComponent(JTable theTable,
				Object theValue, boolean isSelected, boolean hasFocus,
				int theRow, int theColumn) {

			// The row stripe is set first and then replaced by grey when the row is selected.
			if (theRow% 2 == 0) {
				setBackground(new Color(255, 255, 234));
			}
			else {
				setBackground(new Color(237, 248, 255));
			}
			if (isSelected) {
				setForeground(Color.white);
				setBackground(new Color(178, 180, 191));
			}
			setForeground(Color.black);
			// Column 0 must hold a Boolean; its value decides whether the box is shown ticked.
			setSelected((Boolean) theValue);
			return this;
		}
	} // end of CheckBoxColumnRenderer

	/**
	 * Selects the table row of the given profile; if the profile is not in the
	 * table, its spectrum is loaded instead
	 */
	public void updateTableSelection(final Integer theProfileNo, final Integer theScanNo, final Double theRetentionTime) {
		// Looks up the row whose hidden profile number matches; the loop does not stop at the
		// first match, so the last matching row wins.
		int aSelectedRow = -1;
		final int aProfileNo = theProfileNo;
		final int aScanNo = theScanNo;
		final double aRT = theRetentionTime;
		// The boxed arguments are unboxed into finals so the worker thread below can use them; a
		// null argument throws here.
		for (int i = 0; i < itsScanTable.getModel().getRowCount(); i++) {
			if (theProfileNo.intValue() == ((Integer) itsScanTable.getModel().getValueAt(i,	10)).intValue()) {
				aSelectedRow = i;
			}
		}
		// No matching row, for example because the row is filtered out by MS level, so the
		// spectrum is loaded directly on a worker thread behind a progress dialog.
		if (aSelectedRow == -1) {
			final SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame,MSGBundle.getValue("LOADING_DATA_TITLE_MSG"),MSGBundle.getValue("LOADING_DATA_STATUS_MSG"));
			Thread aThread = new Thread(){
				@Override
				public void run() {
					// The retention time is turned into text, for example 12.5 becomes "12.5",
					// because addMassSpectrum takes it as a String, as it does for column 5.
					itsMultiPaneSpectrumPanel.addMassSpectrum(aProfileNo, aScanNo,(aRT+""));
					aSLPrgBarDlg.setStopTimer(true);
				}
			};
			aSLPrgBarDlg.disableStopOrCloseButton();
			aSLPrgBarDlg.getTimer().start();
			aThread.start();
			aSLPrgBarDlg.showSLProgressBarDlg();
		} else {
			// Selecting the row fires the selection listener, which loads the scan like a user
			// click.
			itsScanTable.setRowSelectionInterval(aSelectedRow, aSelectedRow);
			// Scrolls by the fixed row height, for example 16 pixels × row 25 = 400, to bring the
			// selected row into view.
			itsScrollPane.getVerticalScrollBar().setValue((itsScanTable.getRowHeight()* aSelectedRow));
		}
	}

	/**
	 * To enable or disable the action buttons
	 */
	private void toggleEnableDisableActions(boolean theIsEnabled) {
		// All four row actions are enabled and disabled together.
		itsAverageScansButton.setEnabled(theIsEnabled);
		itsSelectAllButton.setEnabled(theIsEnabled);
		itsClearAllButton.setEnabled(theIsEnabled);
		itsSpecifyRangeButton.setEnabled(theIsEnabled);

	}

	/**
	 * 
	 * This class contains the scan range data entry parameters 
	 */
	private class MultipaneScanDataSpecifyRangeDlg extends PAbstractDlg {
		/**
		 * Range inputs, enabled only while their check box is ticked; TIC and BPI are percentages
		 * of the maximum value.
		 */
		private IntegerField itsScanNoFromIntegerField;
		private IntegerField itsScanNoToIntegerField;
		private DoubleField itsRetentionTimeFromField;
		private DoubleField itsRetentionTimeToField;
		private DoubleField itsPrecursorMByZFromField;
		private DoubleField itsPrecursorMByZToField;
		private DoubleField itsTICField;
		private DoubleField itsBPIField;
		
		// maximum allowed digits in float or double text field
		private final int MAX_DIGITS_ALLOWED = 10;    
		private final int TEXT_FIELDS_WIDTH = 70;
		private final int TEXT_FIELDS_HEIGHT = 20;
		private JCheckBox itsRetentionTimeCheckBox;
		private JCheckBox itsScanNoCheckBox;
		private JCheckBox itsPrecursorMByZCheckBox;
		private JCheckBox itsIgnoreRTPrecursorMZCheckBox;
		private JCheckBox itsTICCheckBox;
		private JCheckBox itsBPICheckBox;
		/**
		 * Settings saved by the last OK, read while the dialog is built; null when the file is
		 * missing or unreadable.
		 */
		private SpecifyRangeParams itsSpecifyRangeParams = (SpecifyRangeParams) readObjectFromFile();

		/**
		 * The constructor does all the work: it loads saved settings or defaults, builds and fills
		 * the UI, then shows the dialog.
		 */
		public MultipaneScanDataSpecifyRangeDlg() {
			super(itsTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
			// Defaults must replace a null before showUI, because initGUI reads the TIC/BPI bounds
			// from these settings.
			if (itsSpecifyRangeParams == null) {
				itsSpecifyRangeParams = new SpecifyRangeParams();
			}
			showUI();
			pack();
			setVisible(true);
		}

		/**
		 * This method calls the functions for initialization, setting
		 * parameters and layout of ui
		 */
		private void showUI() {
			// Components must exist before setParameters selects their check boxes, which fires
			// their item listeners; layout comes last.
			this.initGUI();
			this.setParameters();
			this.setLayout();
		}

		/**
		 * this method initializes and sets the various UI components
		 */
		protected void initGUI() {
			// The superclass creates its shared components, including the OK and Cancel buttons
			// that setLayout adds.
			super.initializeComponents();
			try {
				itsRetentionTimeFromField = new DoubleField();
				itsRetentionTimeFromField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsRetentionTimeFromField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsRetentionTimeFromField.setEnabled(false);

				itsRetentionTimeToField = new DoubleField();
				itsRetentionTimeToField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsRetentionTimeToField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsRetentionTimeToField.setEnabled(false);

				// Scan-number fields take integers in the range these arguments give.
				itsScanNoFromIntegerField = new IntegerField(0, 9999999, false);
				itsScanNoFromIntegerField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsScanNoFromIntegerField.setEnabled(false);

				itsScanNoToIntegerField = new IntegerField(0, 9999999, false);
				itsScanNoToIntegerField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsScanNoToIntegerField.setEnabled(false);

				itsPrecursorMByZFromField = new DoubleField();
				itsPrecursorMByZFromField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsPrecursorMByZFromField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZFromField.setEnabled(false);

				itsPrecursorMByZToField = new DoubleField();
				itsPrecursorMByZToField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsPrecursorMByZToField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZToField.setEnabled(false);

				// The BPI and TIC fields are bounded by the saved settings' min and max, the same
				// bounds the OK check enforces.
				itsBPIField = new DoubleField(itsSpecifyRangeParams.getBPIAndTICValueMin(),itsSpecifyRangeParams.getBPIAndTICValueMax(),MAX_DIGITS_ALLOWED);
				itsBPIField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsBPIField.setEnabled(false);

				itsTICField = new DoubleField(itsSpecifyRangeParams.getBPIAndTICValueMin(),itsSpecifyRangeParams.getBPIAndTICValueMax(),MAX_DIGITS_ALLOWED);
				itsTICField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));
				itsTICField.setEnabled(false);

				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
				itsRetentionTimeCheckBox.setMnemonic('E');
				// Ticking retention time enables its fields and the "ignore" check box; unticking
				// clears both fields.
				itsRetentionTimeCheckBox.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(ItemEvent theItemEvent) {
						if ((((JCheckBox) theItemEvent.getSource()).isSelected())) {
							itsRetentionTimeFromField.setEnabled(true);
							itsRetentionTimeFromField.grabFocus();

							itsRetentionTimeToField.setEnabled(true);

							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);

						} else {
							itsRetentionTimeFromField.setEnabled(false);
							itsRetentionTimeFromField.setText("");

							itsRetentionTimeToField.setEnabled(false);
							itsRetentionTimeToField.setText("");

							// The "ignore" check box is disabled and cleared only when neither
							// retention time nor precursor m/z is ticked, because it applies only
							// to those two filters.
							if (!itsPrecursorMByZCheckBox.isSelected()) {
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});
				itsScanNoCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO") + ":");
				itsScanNoCheckBox.setMnemonic('S');
				itsScanNoCheckBox.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(ItemEvent theItemEvent) {
						if ((((JCheckBox) theItemEvent.getSource()).isSelected())) {
							itsScanNoFromIntegerField.setEnabled(true);
							itsScanNoFromIntegerField.grabFocus();
							itsScanNoToIntegerField.setEnabled(true);
						} else {
							itsScanNoFromIntegerField.setEnabled(false);
							itsScanNoFromIntegerField.setText("");
							itsScanNoToIntegerField.setEnabled(false);
							itsScanNoToIntegerField.setText("");
						}
					}
				});
				itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
				itsPrecursorMByZCheckBox.setMnemonic('P');
				itsPrecursorMByZCheckBox.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(ItemEvent theItemEvent) {
						if ((((JCheckBox) theItemEvent.getSource()).isSelected())) {
							itsPrecursorMByZFromField.setEnabled(true);
							itsPrecursorMByZFromField.grabFocus();
							itsPrecursorMByZToField.setEnabled(true);
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						} else {
							itsPrecursorMByZFromField.setEnabled(false);
							itsPrecursorMByZFromField.setText("");
							itsPrecursorMByZToField.setEnabled(false);
							itsPrecursorMByZToField.setText("");
							if (!itsRetentionTimeCheckBox.isSelected()) {
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});
				// When ticked, rows with no retention time or precursor m/z fail those filters
				// instead of passing them.
				itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(
						MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
				itsIgnoreRTPrecursorMZCheckBox.setMnemonic('G');
				itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);

				itsTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
				itsTICCheckBox.setMnemonic('T');
				itsTICCheckBox.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(ItemEvent theItemEvent) {
						if ((((JCheckBox) theItemEvent.getSource()).isSelected())) {
							itsTICField.setEnabled(true);
							itsTICField.grabFocus();
						} else {
							itsTICField.setEnabled(false);
							itsTICField.setText("");
						}
					}
				});

				itsBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
				itsBPICheckBox.setMnemonic('B');
				itsBPICheckBox.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(ItemEvent theItemEvent) {
						if ((((JCheckBox) theItemEvent.getSource()).isSelected())) {
							itsBPIField.setEnabled(true);
							itsBPIField.grabFocus();
						} else {
							itsBPIField.setEnabled(false);
							itsBPIField.setText("");
						}
					}
				});

			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}

		/**
		 * to set the layout of the components on the dialog
		 */
		protected void setLayout() {

			// Each range sits in a From / "to" / To row beside its check box.
			JPanel aRetentionTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aRetentionTimePanel.add(itsRetentionTimeFromField);
			aRetentionTimePanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aRetentionTimePanel.add(itsRetentionTimeToField);


			JPanel aScanNoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aScanNoPanel.add(itsScanNoFromIntegerField);
			aScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aScanNoPanel.add(itsScanNoToIntegerField);

			JPanel aPrecursorMzPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecursorMzPanel.add(itsPrecursorMByZFromField);
			aPrecursorMzPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aPrecursorMzPanel.add(itsPrecursorMByZToField);

			JPanel aTICFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aTICFieldPanel.add(itsTICField);
			aTICFieldPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));

			JPanel aBPIFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aBPIFieldPanel.add(itsBPIField);
			aBPIFieldPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));

			// Five rows of check box and field panel pairs, in a two-column grid.
			JPanel aRTScanNoPrecMZPanel = new JPanel(new GridLayout(5,2));

			aRTScanNoPrecMZPanel.add(itsRetentionTimeCheckBox);
			aRTScanNoPrecMZPanel.add(aRetentionTimePanel);

			aRTScanNoPrecMZPanel.add(itsScanNoCheckBox);
			aRTScanNoPrecMZPanel.add(aScanNoPanel);

			aRTScanNoPrecMZPanel.add(itsPrecursorMByZCheckBox);
			aRTScanNoPrecMZPanel.add(aPrecursorMzPanel);

			aRTScanNoPrecMZPanel.add(itsTICCheckBox);
			aRTScanNoPrecMZPanel.add(aTICFieldPanel);

			aRTScanNoPrecMZPanel.add(itsBPICheckBox);
			aRTScanNoPrecMZPanel.add(aBPIFieldPanel);

			// The "ignore" check box sits on its own line below the grid, aligned left.
			JPanel aIgnoreRTPrecursorMZChkBxPanel = new JPanel(new BorderLayout());
			aIgnoreRTPrecursorMZChkBxPanel.add(itsIgnoreRTPrecursorMZCheckBox,BorderLayout.WEST);

			JPanel aCheckScansPanel = new JPanel();
			aCheckScansPanel.setLayout(new BoxLayout(aCheckScansPanel,BoxLayout.Y_AXIS));
			aCheckScansPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SPECIFY_RANGE")));
			aCheckScansPanel.add(aRTScanNoPrecMZPanel);
			aCheckScansPanel.add(aIgnoreRTPrecursorMZChkBxPanel);

			JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			// itsOkBtn and itsCancelBtn come from the superclass; their clicks reach actions.
			aButtonPanel.add(itsOkBtn);
			aButtonPanel.add(itsCancelBtn);
			JPanel aMainDlgPanel = new JPanel();
			aMainDlgPanel.setLayout(new BoxLayout(aMainDlgPanel,BoxLayout.Y_AXIS));
			aMainDlgPanel.add(aCheckScansPanel);
			aMainDlgPanel.add(aButtonPanel);
			add(aMainDlgPanel);
		}

		/**
		 * Stores the state of the check boxes and the entered values in the
		 * range parameters
		 */
		private void setValues() {
			// Copies each ticked filter and its parsed values into the settings; unticked filters
			// only clear their flag, so earlier values stay stored.
			if (itsPrecursorMByZCheckBox.isSelected()) {
				itsSpecifyRangeParams.setIsPrecursorMByZ(true);
				itsSpecifyRangeParams.setPrecursorMByZFromValue(Float.parseFloat(itsPrecursorMByZFromField.getText().trim()));
				itsSpecifyRangeParams.setPrecursorMByZToValue(Float.parseFloat(itsPrecursorMByZToField.getText().trim()));
			} else {
				itsSpecifyRangeParams.setIsPrecursorMByZ(false);
			}
			if (itsRetentionTimeCheckBox.isSelected()) {
				itsSpecifyRangeParams.setRetentionTime(true);
				itsSpecifyRangeParams.setRetentionTimeFromValue(Float.parseFloat(itsRetentionTimeFromField.getText().trim()));
				itsSpecifyRangeParams.setRetentionTimeToValue(Float.parseFloat(itsRetentionTimeToField.getText().trim()));
			} else {
				itsSpecifyRangeParams.setRetentionTime(false);
			}
			if (itsScanNoCheckBox.isSelected()) {
				itsSpecifyRangeParams.setIsScanNo(true);
				itsSpecifyRangeParams.setScanNoFromValue(Integer.parseInt(itsScanNoFromIntegerField.getText().trim()));
				itsSpecifyRangeParams.setScanNoToValue(Integer.parseInt(itsScanNoToIntegerField.getText().trim()));
			} else {
				itsSpecifyRangeParams.setIsScanNo(false);
			}
			if (itsTICCheckBox.isSelected()) {
				itsSpecifyRangeParams.setIsTIC(true);
				itsSpecifyRangeParams.setTICValue(Double.parseDouble(itsTICField.getText().trim()));
			} else {
				itsSpecifyRangeParams.setIsTIC(false);
			}
			if (itsBPICheckBox.isSelected()) {
				itsSpecifyRangeParams.setIsBPI(true);
				itsSpecifyRangeParams.setBPIValue(Double.parseDouble(itsBPIField.getText().trim()));
			} else {
				itsSpecifyRangeParams.setIsBPI(false);
			}
			// Saved whether or not retention time or precursor m/z is ticked.
			itsSpecifyRangeParams.setIsIgnoreRTPrecusorMByZ(itsIgnoreRTPrecursorMZCheckBox.isSelected());
		}

		/**
		 * Restores the check boxes and fields from the saved range parameters
		 */
		private void setParameters() {

			// Restored first; the item listeners fired by the next steps enable it when retention
			// time or precursor m/z is ticked.
			itsIgnoreRTPrecursorMZCheckBox.setSelected(itsSpecifyRangeParams.getIsIgnoreRTPrecusorMByZ());

			// Each saved filter ticks its check box first, which enables the fields, and then
			// fills them with the saved values.
			if (itsSpecifyRangeParams.isScanNo()) {
				itsScanNoCheckBox.setSelected(true);
				itsScanNoFromIntegerField.setText(itsSpecifyRangeParams.getScanNoFromValue()+"");
				itsScanNoToIntegerField.setText(itsSpecifyRangeParams.getScanNoToValue()+"");
			}
			if (itsSpecifyRangeParams.isRetentionTime()) {
				itsRetentionTimeCheckBox.setSelected(true);
				itsRetentionTimeFromField.setText(itsSpecifyRangeParams.getRetentionTimeFromValue()+"");
				itsRetentionTimeToField.setText(itsSpecifyRangeParams.getRetentionTimeToValue()+"");
			}
			if (itsSpecifyRangeParams.getIsPrecursorMByZ()) {
				itsPrecursorMByZCheckBox.setSelected(true);
				itsPrecursorMByZFromField.setText(itsSpecifyRangeParams.getPrecursorMByZFromValue()+"");
				itsPrecursorMByZToField.setText(itsSpecifyRangeParams.getPrecursorMByZToValue()+"");
			}

			if (itsSpecifyRangeParams.isTIC()) {
				itsTICCheckBox.setSelected(true);
				itsTICField.setText(itsSpecifyRangeParams.getTICValue()+"");
			}
			if (itsSpecifyRangeParams.isBPI()) {
				itsBPICheckBox.setSelected(true);
				itsBPIField.setText(itsSpecifyRangeParams.getBPIValue()+"");

			}
		}

		/**
		 *
		 * @return serialized object from file which is in binary
		 */
		private Object readObjectFromFile() {
			// Any failure, including a missing file, gives null, so the caller falls back to
			// default settings.
			try {
				ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(getDataFilePath()));
				Object aReadObject = aIn.readObject();
				aIn.close();
				return aReadObject;
			} catch (Exception theEx) {
				// A missing file on first use is expected, so the failure is not printed.
				return null;
			}
		}

		/**
		 *
		 * @return boolean returns true if object is stored successfully in file
		 * otherwise false
		 */
		private boolean writeObjectToFile() {
			// Replaces the saved settings file; returns false after printing the exception on
			// failure.
			try {
				ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(getDataFilePath()));
				aOut.writeObject(itsSpecifyRangeParams);
				aOut.flush();
				aOut.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		/**
		 *
		 * @return String return the path of the file
		 */
		private String getDataFilePath() {
			// The path is the working directory, then the data-files folder from the menu bundle,
			// then the file name from the file bundle.
			return System.getProperty("user.dir") + System.getProperty("file.separator")
			+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
			+ FileBundle.getValue("SPECIFY_RANGE_PARAMS");
		}

		/**
		 * Only OK is handled: the input is checked, matching rows are ticked in the table, and the
		 * settings are saved.
		 */
		protected void actions(ActionEvent theActionEvent) {
			// Any invalid field shows an error, takes focus and returns without closing the
			// dialog, so the user can fix the value.
			if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
				try {
					boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();
					boolean aIsScanNoSelected = itsScanNoCheckBox.isSelected();
					boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();
					boolean aIsTICSelected = itsTICCheckBox.isSelected();
					boolean aIsBPISelected = itsBPICheckBox.isSelected();

					String aValue = "";
					// With no filter ticked, no row is changed, but the untick state is still
					// saved and the dialog closes.
					if (aIsRetentionTimeSelected ||aIsScanNoSelected || aIsPrecursorMByZSelected|| aIsTICSelected || aIsBPISelected) {

						// retention time fields validations
						if (aIsRetentionTimeSelected) {
							aValue = itsRetentionTimeFromField.getText().trim();
							// Empty text or a lone "." is rejected before Double.parseDouble would
							// see it.
							if (aValue.length() == 0 || aValue.equals(".")) {
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeFromField.grabFocus();
								return;
							}
							aValue = itsRetentionTimeToField.getText().trim();
							if (aValue.length() == 0 || aValue.equals(".")) {
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeToField.grabFocus();
								return;
							}

						}

						// scan no fields validations
						if (aIsScanNoSelected) {
							if (itsScanNoFromIntegerField.getText().trim().length() == 0) {
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_SCAN_NO_MSG"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsScanNoFromIntegerField.grabFocus();
									return;
								}

								if (itsScanNoToIntegerField.getText().trim().length() == 0) {
									JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_SCAN_NO_MSG"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsScanNoToIntegerField.grabFocus();
									return;
								}
							}

							// precursor m/z fields validations
							if (aIsPrecursorMByZSelected) {

								aValue = itsPrecursorMByZFromField.getText().trim();
								if (aValue.length() == 0 || aValue.equals(".")) {
									JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsPrecursorMByZFromField.grabFocus();
									return;
								}
								aValue = itsPrecursorMByZToField.getText().trim();
								if (aValue.length() == 0 || aValue.equals(".")) {
									JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsPrecursorMByZToField.grabFocus();
									return;
								}

							}
							if (aIsTICSelected) {
								aValue = itsTICField.getText().trim();
								if (aValue.length() == 0 || aValue.equals(".")) {
									JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_TIC_MSG") + ".",
											PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsTICField.grabFocus();
									return;
								}
								// TIC and BPI percentages must lie within the settings' bounds.
								if ((Double.parseDouble(aValue) < itsSpecifyRangeParams.getBPIAndTICValueMin())
											|| (Double.parseDouble(aValue) > itsSpecifyRangeParams.getBPIAndTICValueMax())) {
									JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_TIC_MSG")
											+ MSGBundle.getValue("BETWEEN") + itsSpecifyRangeParams.getBPIAndTICValueMin() + MSGBundle.getValue("AND")
											+ itsSpecifyRangeParams.getBPIAndTICValueMax() + ".", PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsTICField.grabFocus();
									return;
								}
							}

							if (aIsBPISelected) {
									aValue = itsBPIField.getText().trim();
									if (aValue.length() == 0 || aValue.equals(".")) {
										JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_BPI_MSG") + ".",
												PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
										itsBPIField.grabFocus();
										return;
									}
									if ((Double.parseDouble(aValue) < itsSpecifyRangeParams.getBPIAndTICValueMin())
											|| (Double.parseDouble(aValue) > itsSpecifyRangeParams.getBPIAndTICValueMax())) {
										JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_BPI_MSG")
												+ MSGBundle.getValue("BETWEEN")	+ itsSpecifyRangeParams.getBPIAndTICValueMin() + MSGBundle.getValue("AND")
												+ itsSpecifyRangeParams.getBPIAndTICValueMax() + ".", PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
										itsBPIField.grabFocus();
										return;
									}
								}

								// -1 marks values of filters that are not ticked; they are only
								// read when their filter is ticked.
								double aRetentionTimeFromValue = -1, aRetentionTimeToValue = -1, aPrecursorMzFromValue = -1, aPrecursorMzToValue = -1, aTICValue = -1.0, aBPIValue = -1.0;
								int aScanNoFromValue = -1, aScanNoToValue = -1;

								if (aIsRetentionTimeSelected) {
									aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromField.getText().trim());
									aRetentionTimeToValue = Double.parseDouble(itsRetentionTimeToField.getText().trim());
									// Reversed bounds are swapped without a temporary: From 12.5,
									// To 3.0 gives From 9.5, To 12.5, then From 3.0.
									if (aRetentionTimeFromValue > aRetentionTimeToValue) {
										aRetentionTimeFromValue = aRetentionTimeFromValue - aRetentionTimeToValue;
										aRetentionTimeToValue = aRetentionTimeToValue + aRetentionTimeFromValue;
										aRetentionTimeFromValue = aRetentionTimeToValue - aRetentionTimeFromValue;
									}
								}
								if (aIsScanNoSelected) {
									aScanNoFromValue = Integer.parseInt(itsScanNoFromIntegerField.getText().trim());
									aScanNoToValue = Integer.parseInt(itsScanNoToIntegerField.getText().trim());
									// Same swap for integers: 500 and 200 become 300 and 500, then
									// 200 and 500.
									if (aScanNoFromValue > aScanNoToValue) {
										aScanNoFromValue = aScanNoFromValue - aScanNoToValue;
										aScanNoToValue = aScanNoToValue + aScanNoFromValue;
										aScanNoFromValue = aScanNoToValue - aScanNoFromValue;
									}
								}
								if (aIsPrecursorMByZSelected) {
									aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZFromField.getText().trim());
									aPrecursorMzToValue = Double.parseDouble(itsPrecursorMByZToField.getText().trim());
									// Precursor m/z bounds are swapped the same way, so each range
									// below reads from the lower to the higher value.
									if (aPrecursorMzFromValue > aPrecursorMzToValue) {
										aPrecursorMzFromValue = aPrecursorMzFromValue - aPrecursorMzToValue;
										aPrecursorMzToValue = aPrecursorMzToValue + aPrecursorMzFromValue;
										aPrecursorMzFromValue = aPrecursorMzToValue - aPrecursorMzFromValue;
									}
								}
								/*
								 * if Show only button is selected then TIC and BPI
								 * calculations will be done individually for each MS level
								 * based on maximum value in that particular MS level
								 */
								if (aIsTICSelected) {
									// Turns the percentage into an absolute threshold: 25% with a
									// maximum of 4,000,000 gives 1,000,000; the show-only maximum
									// is the one createRowVector last computed.
									if (itsShowAllRadioButton.isSelected()) {
										aTICValue = Double.parseDouble(itsTICField.getText().trim()) / 100 * itsAllScansMaxTICValue;
									} else {
										aTICValue = Double.parseDouble(itsTICField.getText().trim()) / 100 * itsShowScansOnlyMaxTICValue;
									}
								}
								if (aIsBPISelected) {
									if (itsShowAllRadioButton.isSelected()) {
										aBPIValue = Double.parseDouble(itsBPIField.getText().trim()) / 100 * itsAllScansMaxBPIValue;
									} else {
										aBPIValue = Double.parseDouble(itsBPIField.getText().trim()) / 100 * itsShowScansOnlyMaxBPIValue;
									}
								}

								// Model column indexes; these match the order of
								// createColumnNameVector.
								int aSelectScanColIndex = 0;
								int aRetentionTimeColIndex = 5;
								int aScanNoColIndex = 1;
								int aPrecursorMByZColIndex = 3;
								int aTICColIndex = 7;
								int aBPIColIndex = 6;

								// Model rows are walked directly, so only the rows shown now can
								// be ticked.
								DefaultTableModel aTableModel = (DefaultTableModel) itsScanTable.getModel();
								Vector<Object> aRowDataVector = null;
								for (int i = 0; i < aTableModel.getRowCount();	i++){
									// Rows that are already ticked are left alone; the dialog only
									// adds ticks and never clears any.
									if (!(Boolean) aTableModel.getValueAt(i, aSelectScanColIndex)) {
										// it will only be set to true if all the values of selected check box if any are in the specified range
										boolean aIsScanToBeChecked = true;
										// check for retention time
										if (aIsRetentionTimeSelected) {
											aValue = (String) aTableModel.getValueAt(i, aRetentionTimeColIndex);
											// Ranges include both ends; a row with an empty
											// retention time passes unless the "ignore" check box
											// is ticked.
											if (!aValue.equals("")) {
												if (!((Double.parseDouble(aValue) >= aRetentionTimeFromValue	)	&& (Double.parseDouble(aValue) <= aRetentionTimeToValue))) {
													aIsScanToBeChecked = false;
												}
											} else if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {
												// The empty value fails only because the "ignore"
												// check box is ticked.
												aIsScanToBeChecked = false;
											}
										}
										if (aIsScanNoSelected && aIsScanToBeChecked) {
											
											// Each filter after the first runs only while the row
											// still passes, so later checks are skipped once one
											// fails.
											Object aScanNoObject = aTableModel.getValueAt(i, aScanNoColIndex);
											// "" for no scan number; such a scan lies outside any scan-number range
											int aScanNo = aScanNoObject instanceof Integer ? (Integer) aScanNoObject : -1;
											// A missing scan number becomes -1 and fails any range
											// whose lower bound is 0 or more.
											if (aScanNo < aScanNoFromValue || aScanNo > aScanNoToValue) {
												aIsScanToBeChecked = false;
											}
										}
										if (aIsPrecursorMByZSelected && aIsScanToBeChecked) {
											aValue = (String) aTableModel.getValueAt(i, aPrecursorMByZColIndex);
											if (!aValue.equals("")) {
												if (!((Double.parseDouble(aValue) >= aPrecursorMzFromValue) && (Double.parseDouble(aValue) <= aPrecursorMzToValue))) {
													aIsScanToBeChecked = false;
												}
											} else if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {
												aIsScanToBeChecked = false;
											}
										}
										if (aIsTICSelected && aIsScanToBeChecked) {
											aValue = (String) aTableModel.getValueAt(i, aTICColIndex);
											// A row passes the TIC or BPI filter when its value is
											// at least the threshold; rows with an empty value
											// always pass this filter.
											if (!aValue.equals("")) {
												if (!(Double.parseDouble(aValue) >= aTICValue)) {
													aIsScanToBeChecked = false;
												}
											}
										}
										if (aIsBPISelected && aIsScanToBeChecked) {
											aValue = (String) aTableModel.getValueAt(i, aBPIColIndex);
											if (!aValue.equals("")) {
												if (!(Double.parseDouble(aValue) >= aBPIValue)) {
													aIsScanToBeChecked = false;
												}
											}
										}
										// Only rows that pass every ticked filter are ticked.
										if (aIsScanToBeChecked) {
											aTableModel.setValueAt(true, i,aSelectScanColIndex);
										}
									}
								}
							}

							// The settings are saved only after the table is updated; a parse
							// failure above skips both, and the catch prints it.
							setValues();
							writeObjectToFile();

						} catch (Exception theException) {
							theException.printStackTrace();
						}
						// The dialog closes after any exception too; only validation failures keep
						// it open.
						dispose();
					}

				}

			}

		/**
		 * Ticks the rows whose profile numbers are in the list and then runs averaging as if the
		 * user had clicked the button.
		 */
		public void changeTableSelection(List<Integer> aSelectedProfileNoList) {

			int aSelectScanColIndex = 0;
			int aRetentionTimeColIndex = 5;
			int aProfileNoColIndex = 10;


			DefaultTableModel aTableModel = (DefaultTableModel) itsScanTable.getModel();
			// In "show only" mode, only MS level 1 is accepted; any other level shows an error and
			// nothing is ticked.
			if(itsShowOnlyRadioButton.isSelected()){
				if(new Integer((String)itsMSLevelCombo.getSelectedItem())!=1){
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_PROFILE_FOR_DATA_PREPROCESSING"),PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// For each profile number, only the first row that matches it is ticked; numbers with
			// no row in the table are skipped.
			for(int i=0;i<aSelectedProfileNoList.size();i++){
				
				for(int j=0;j<aTableModel.getRowCount();j++){
					// Compares with the hidden model column 10.
					if(((Integer)aTableModel.getValueAt(j, aProfileNoColIndex)).intValue()==aSelectedProfileNoList.get(i).intValue()){
						aTableModel.setValueAt(true, j,aSelectScanColIndex);
						break;
					}
				}
			}
			// doClick fires the average action only while the button is enabled; it is disabled
			// for averaged files and for an empty table.
			itsAverageScansButton.doClick();
		}
		
	/**
	 * Gives access to the spectrum panel that row selections load scans into.
	 */
	public MultiPaneSpectrumPanel getMultiPaneSpectrumPanel() {
		return itsMultiPaneSpectrumPanel;
	}

	public MultiPaneSearchResultsPanel getSearchResultsPanel() {
		return itsSearchResultsPanel;
	}


}//MultiPaneScanDataPanel
