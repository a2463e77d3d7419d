/*
 * Shows a dialog for choosing scans from one or more scan files to load as profiles. Each file
 * gets a tab with its own JTable, built from the row vectors in the table-data map. The user
 * checks rows and can fill blank precursor m/z and charge cells with Apply, limit a tab to one MS
 * level, or let the nested LoadAgilentCEFScanSpecifyRangeDlg check rows by range and store per-tab
 * filter params. On Load, checked scans that are not yet loaded are gathered per file path,
 * validated and trimmed to the project profile limit; then itsOption is set and the dialog
 * disposes. Tab index i links itsTablesList, itsSelFileNameList, the per-tab arrays and
 * itsScanFilePathList entry i.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.data.AgilentCEFSpecifyRangeParams;
import com.braderen.simlipid.data.LoadProfileParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * itsBtnListener, itsHelpBtn, itsHelpDialog, itsParentFrame and itsOption are not declared here,
 * so they come from PAbstractDlg. The buttons built below register itsBtnListener, and actions
 * tells them apart by their command text. Callers read the results through the three getters once
 * the dialog has closed.
 */
public class LoadAgilentCEFScanDialog extends PAbstractDlg {

	/**
	 * The parent frame. It places the dialog, reports how many profiles are already loaded during
	 * Load, and owns the message boxes of the nested range dialog.
	 */
	private TopFrame itsTopFrame;

	/**
	 * Installed as the root pane's default button, so pressing Enter in the dialog runs the Load
	 * branch of actions.
	 */
	private JButton itsLoadScanButton;

	/**
	 * actions switches this button's text between the select-all and clear-all labels after
	 * running selectAll or clearAll.
	 */
	private JButton itsSelectAllButton;

	private JButton itsCancelButton;

	private JButton itsApplyButton;

	/**
	 * These two buttons hold the filter mode that createRowVector reads for every tab. Each tab
	 * has its own pair of radio buttons, and actions copies that pair's choice into this group
	 * before it rebuilds a table.
	 */
	private JRadioButton itsShowOnlyRadioButton;

	private JRadioButton itsShowAllRadioButton;

	/**
	 * Points at the "show only" radio button of the selected tab. The MS-level combo branch of
	 * actions clicks it to apply the new level.
	 */
	private JRadioButton itsShowOnlyRBTActual;

	/**
	 * Holds one "show only" radio button per tab, by tab index. The tab listener reads it to
	 * repoint itsShowOnlyRBTActual.
	 */
	private JRadioButton[] itsShowOnlyRadioBtnList;

	/**
	 * Points at the selected tab's MS-level combo. actions compares the event source to this
	 * reference, so the tab listener must repoint it whenever the tab changes.
	 */
	private JComboBox itsMSTypeCombo;

	/**
	 * Holds one MS-level combo per tab, by tab index. It is filled by createRadioBtnPanel before
	 * that tab is added to the pane.
	 */
	private JComboBox itsMsTypeComboList[];

	/**
	 * A working reference, not one fixed table. createTable points it at each new table in turn,
	 * and setFileNameSelectedScanNoListMapList moves it across all tabs, so after a Load attempt
	 * it refers to the last tab's table.
	 */
	private JTable itsScanTable;

	/**
	 * Maps each file name to a Vector of row Vectors. The constructor replaces this initial map
	 * with the caller's map, whose key order fixes the tab order. Reset reads row elements 10 to
	 * 12, so every row needs at least 13 elements for Reset to work.
	 */
	private Map itsFileNameTableDataVectorMap = new HashMap();

	/**
	 * Maps each file name to the scan numbers already loaded from it. The collection pass calls
	 * contains on the list it finds for each tab's file name, so every tab title needs an entry
	 * here.
	 */
	private Map itsFileNameAlreadyLoadedScanNoListMap;

	/**
	 * Maps each file path to a TreeMap of selected scans. Insertion order follows tab order, so
	 * when Load trims to the profile limit, scans from earlier tabs are kept first.
	 */
	private Map itsFilePathSelectedScanInfoMap = new LinkedHashMap();

	/**
	 * Built next to itsFilePathSelectedScanInfoMap with the same keys. It holds each file's range
	 * params, or null. It stays null until the first Load attempt.
	 */
	private Map itsFileNameAgilentCEFSpecifyRangeParamsMap;

	/**
	 * Holds one JTable per tab, added in tab order, so the tabbed pane's selected index picks the
	 * matching table.
	 */
	private List itsTablesList;

	/**
	 * Holds the file paths from the caller. Entry i becomes the result key for tab i, so this list
	 * must match the key order of the table-data map.
	 */
	private List itsScanFilePathList;

	/**
	 * Holds the tab titles, which are the table-data map keys in iteration order. They are used to
	 * look up a tab's source rows and its already-loaded scan list.
	 */
	private List itsSelFileNameList;

	private JTabbedPane itsTabbedPane;

	/**
	 * These two fields are the Apply inputs. Whatever they hold fills only blank precursor m/z and
	 * charge cells in the selected tab.
	 */
	private IntegerField itsChargedStateTextFld;

	private FloatField itsPrecursorIonTxtFld;

	/**
	 * Both flags are set to true before each Load. The collection pass clears at most one of them
	 * before it returns, and actions checks the m/z flag first.
	 */
	private boolean isProfilePrecIon_ChargeState_Validated = true;

	private boolean isProfile_ChargeState_Validated = true;

	/**
	 * MYZ_MIN and MYZ_MAX bound the FloatField used to edit the m/z cells in column 2.
	 */
	private final float MYZ_MIN = 1;

	private final float MYZ_MAX = 1000000;

	/**
	 * The MS level that the "show only" filter keeps. All tabs share it. It starts at 2, so each
	 * new combo opens on index 1, the entry "2".
	 */
	private int itsMSType = 2;

	/**
	 * Recomputed on every Load attempt as the number of new scans gathered. It is then lowered by
	 * however many scans the profile-limit trimming drops.
	 */
	private int itsTotalNoOfScansToBeLoaded = 0;

	/**
	 * Holds one params object per tab. An entry stays null until Specify Range is confirmed with
	 * OK while that tab is selected.
	 */
	private AgilentCEFSpecifyRangeParams itsAgilentCEFSpecifyRangeParamsList[];

	/**
	 * Keeps the caller's list and maps by reference and builds the whole dialog. Results go into
	 * fields that the getters expose.
	 */
	public LoadAgilentCEFScanDialog(TopFrame theTopFrame,
			List theScanFilePathList, Map theFileNameTableDataVectorMap,
			Map theFileNameAlreadyLoadedScanNoListMap) {
		super(theTopFrame, MenuBundle.getValue("LOAD_COMPOUNDS_LBL"));
		itsTopFrame = theTopFrame;
		itsScanFilePathList = theScanFilePathList;
		itsFileNameTableDataVectorMap = theFileNameTableDataVectorMap;
		itsFileNameAlreadyLoadedScanNoListMap = theFileNameAlreadyLoadedScanNoListMap;
		itsMsTypeComboList = new JComboBox[itsScanFilePathList.size()];
		itsShowOnlyRadioBtnList = new JRadioButton[itsScanFilePathList.size()];
		itsAgilentCEFSpecifyRangeParamsList = new AgilentCEFSpecifyRangeParams[itsScanFilePathList
				.size()];
		// Each per-tab array is sized from the path list. This assumes one tab per path, in the
		// same order as the keys of the table-data map.
		showUI();
	}

	/**
	 * initGUI must run first, because setLayout sizes and places the dialog based on the finished
	 * content.
	 */
	private void showUI() {
		initGUI();
		setLayout();
	}

	/**
	 * Builds the shared top panel first, then one tab per key of the table-data map, then the
	 * Load, Cancel and Help row. For each file it creates the table, the radio-button panel, a
	 * scroll pane and the tab's own button row, and records the table and title under the same
	 * index.
	 */
	private void initGUI() {
		JPanel aMainPanel = new JPanel(new BorderLayout());

		// These shared buttons are grouped but are not added to any panel here. They only carry
		// the filter mode between actions and createRowVector.
		itsShowOnlyRadioButton = new JRadioButton(MenuBundle
				.getValue("SHOW_MS_LEVEL_LBL"));
		itsShowOnlyRadioButton.setMnemonic(KeyEvent.VK_W);

		itsShowAllRadioButton = new JRadioButton(MenuBundle
				.getValue("SHOW_ALL_MS_LEVEL_LBL"));
		itsShowAllRadioButton.setMnemonic(KeyEvent.VK_S);

		itsShowAllRadioButton.addActionListener(itsBtnListener);
		itsShowOnlyRadioButton.addActionListener(itsBtnListener);
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsShowOnlyRadioButton);
		aButtonGroup.add(itsShowAllRadioButton);
		// Must be set before the tab loop, because createRowVector checks itsShowOnlyRadioButton.
		// With "show all" selected, every tab starts with all of its rows.
		itsShowAllRadioButton.setSelected(true);
		itsTablesList = new ArrayList();

		// Creates the Apply fields before any table exists. Apply acts only on tables, so this
		// order has no effect on the data.
		aMainPanel.add(createTopPanel(), BorderLayout.NORTH);

		itsSelFileNameList = new ArrayList();
		itsTabbedPane = new JTabbedPane();
		// Attached before any tab is added. When the pane selects a tab, createRadioBtnPanel has
		// already stored that tab's combo and radio button in the per-tab arrays.
		itsTabbedPane.addChangeListener(new LoadScanTabbedPaneListener());

		Iterator aIt = itsFileNameTableDataVectorMap.keySet().iterator();
		JScrollPane aScrollPane;
		String aFileName;
		JPanel aInnerPanel;
		int aTabbedPanesNo = 0;

		while (aIt.hasNext()) {
			aFileName = (String) aIt.next();
			// Works on a copy of each row from the source vector. The filter is "show all" at this
			// point, so every row is included.
			createTable(createRowVector((Vector) itsFileNameTableDataVectorMap
					.get(aFileName)));
			aScrollPane = new JScrollPane(itsScanTable);
			// Row and column selection are both turned off. Check boxes and the m/z and charge
			// cells can still be edited, because MyTableModel decides which cells are editable.
			itsScanTable.setRowSelectionAllowed(false);
			itsScanTable.setColumnSelectionAllowed(false);
			aInnerPanel = new JPanel(new BorderLayout());
			aInnerPanel.setBorder(BorderFactory.createEtchedBorder());
			// The running tab number is the index into the per-tab combo and radio-button arrays.
			// It matches the position this tab gets in the pane.
			aInnerPanel.add(createRadioBtnPanel(aTabbedPanesNo),
					BorderLayout.NORTH);
			aInnerPanel.add(aScrollPane, BorderLayout.CENTER);
			aInnerPanel.add(createTabSpecificBtnPanel(), BorderLayout.SOUTH);
			// Adds the tab, then records its table and title under the same index. Later code
			// relies on these three indexes staying equal.
			itsTabbedPane.addTab(aFileName, aInnerPanel);
			itsTablesList.add(itsScanTable);
			itsSelFileNameList.add(aFileName);
			aTabbedPanesNo++;
		}

		aMainPanel.add(itsTabbedPane, BorderLayout.CENTER);
		aMainPanel.add(createOKCancelButtonPanel(), BorderLayout.SOUTH);
		getContentPane().add(aMainPanel);
		getRootPane().setDefaultButton(itsLoadScanButton);
	}

	protected void setLayout() {
		// The dialog is 90% of the screen width and 480 pixels high. For example, a 1920-pixel
		// screen gives 1728.
		int aWidth = (int) (Toolkit.getDefaultToolkit().getScreenSize().width * 0.9);
		setSize(new Dimension(aWidth, 480));
		setResizable(false);
		// The frame helpers work out the position from the dialog size, so setSize above must run
		// first.
		setLocation(itsTopFrame.getHorizontalLocation(getSize()), itsTopFrame
				.getVerticalLocation(getSize()));
	}

	/**
	 * The model is built empty and filled afterwards. The overriding setModel then runs once the
	 * column model exists, setting the m/z (field type 2) and charge (field type 1) editors.
	 */
	private void createTable(Vector theRowDataVector) {
		Vector aColumnNameVector = createColumnNameVector();
		itsScanTable = new JTable(new MyTableModel(new Vector(),
				aColumnNameVector)) {
			public void setModel(TableModel dataModel) {
				super.setModel(dataModel);
				getColumnModel().getColumn(2).setCellEditor(
						new InputTableCellEditor(2));
				getColumnModel().getColumn(4).setCellEditor(
						new InputTableCellEditor(1));

			}
		};
		((PDefaultTableModel) itsScanTable.getModel()).setModel(theRowDataVector);
		// Runs after the model holds its rows. It sets the header, sortable columns and column
		// widths for this table.
		setTableHeaderProperties(itsScanTable);
	}

	private void setTableHeaderProperties(JTable theTable) {
		// Column reordering stays off because the code uses fixed indexes throughout: 2 and 4 for
		// editing and sorting, 7 for retention time, 9 for the check box. View order must stay
		// equal to model order.
		theTable.getTableHeader().setReorderingAllowed(false);
		((PDefaultTableModel) theTable.getModel()).addHeaderListener(theTable
				.getTableHeader());
		// The same header renderer object is installed on both sortable columns. setImages gives
		// it arrow images for each of those column indexes.
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) theTable
				.getModel()).getHeaderRenderer();
		setTableColumnWidth(theTable);
		for (int i = 0; i < theTable.getModel().getColumnCount(); i++) {
			// Only the editable m/z and charge columns sort. This matches MyTableModel.sortColumn.
			if (i == 2 || i == 4) {// set arrows only for sorted column
				theTable.getColumnModel().getColumn(i).setHeaderRenderer(
						aHeaderRenderer);
				aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif",
						"");
			}
		}

		// Anonymous classes can only use final local variables, so the parameter is copied into
		// one for the mouse listener.
		final JTable aTable = theTable;
		aTable.getTableHeader().addMouseMotionListener(
				new MouseMotionAdapter() {
					// Each pointer move sets the header tooltip to the name of the column under
					// the pointer. The point is built from the event's x and y.
					public void mouseMoved(MouseEvent theMouseEvent) {
						aTable.getTableHeader().setToolTipText(
								aTable.getColumnName(aTable.getTableHeader()
										.columnAtPoint(
												new Point(theMouseEvent.getX(),
														theMouseEvent.getY()))));
					}
				});
	}

	/**
	 * Fixed widths for the narrow columns: ID, MS level, RT start and end, area and the select
	 * box. The other columns share the rest.
	 */
	private void setTableColumnWidth(JTable theTable) {
		theTable.getColumnModel().getColumn(0).setMaxWidth(50);
		theTable.getColumnModel().getColumn(0).setMinWidth(50);
		theTable.getColumnModel().getColumn(1).setMaxWidth(50);
		theTable.getColumnModel().getColumn(1).setMinWidth(50);
		theTable.getColumnModel().getColumn(5).setMaxWidth(78);
		theTable.getColumnModel().getColumn(5).setMinWidth(78);
		theTable.getColumnModel().getColumn(6).setMaxWidth(78);
		theTable.getColumnModel().getColumn(6).setMinWidth(78);
		theTable.getColumnModel().getColumn(8).setMaxWidth(30);
		theTable.getColumnModel().getColumn(8).setMinWidth(30);
		theTable.getColumnModel().getColumn(9).setMaxWidth(63);
		theTable.getColumnModel().getColumn(9).setMinWidth(63);

	}

	/**
	 * The order of these labels fixes the model column indexes 0 to 9 that every other method
	 * uses.
	 */
	private Vector createColumnNameVector() {
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("COMPOUND_ID_LBL"));
		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
		aColNameVector.add(MenuBundle.getValue("CHARGE_ST_FROM_FILE"));
		aColNameVector.add(MenuBundle.getValue("CHARGE_ST_DEFAULT"));
		aColNameVector.add(MenuBundle.getValue("RETENTION_TIME_START"));
		aColNameVector.add(MenuBundle.getValue("RETENTION_TIME_END"));
		aColNameVector.add(MenuBundle.getValue("WIFF_SCAN_RETENTION_TIME"));
		aColNameVector.add(MenuBundle.getValue("AREA"));
		aColNameVector.add(MenuBundle.getValue("SELECT_COMPOUND_LBL"));

		return aColNameVector;
	}

	/**
	 * Lays out the precursor m/z field, the charge field and the Apply button in one left-aligned
	 * row under a titled border. Any exception while building it is printed, and the panel is
	 * returned as far as it got.
	 */
	private JPanel createTopPanel() {
		LoadProfileParameters aProfileParam = new LoadProfileParameters();
		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BorderLayout());
		aPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
				.getValue("APPLY_PANEL_BORDER_LBL")));
		try {
			// One Dimension object sets the preferred size of the Apply button and of both input
			// fields, so all three match.
			final Dimension aTxtFldDimension = new Dimension(70, 20);
			itsApplyButton = new JButton(MenuBundle
					.getValue("APPLY_BTN_LABEL"));
			itsApplyButton.setMnemonic(KeyEvent.VK_Y);
			itsApplyButton.addActionListener(itsBtnListener);
			itsApplyButton.setPreferredSize(aTxtFldDimension);

			// Its bounds come from the charge-state min and max of a fresh LoadProfileParameters.
			// The m/z field below takes the MYZ min and max from the same object.
			itsChargedStateTextFld = new IntegerField(aProfileParam
					.getChargeStateMin(), aProfileParam.getChargeStateMin(),
					aProfileParam.getChargeStateMax(), aProfileParam
							.getChargeStateMin(), false);
			// The field starts blank. Apply treats blank as "not given".
			itsChargedStateTextFld.setText("");
			itsChargedStateTextFld.setPreferredSize(aTxtFldDimension);

			itsPrecursorIonTxtFld = new FloatField(aProfileParam.getMYZ_min(),
					aProfileParam.getMYZ_min(), aProfileParam.getMYZ_max(),
					aProfileParam.getMYZ_max(), 8);
			itsPrecursorIonTxtFld.setText("");
			itsPrecursorIonTxtFld.setPreferredSize(aTxtFldDimension);

			JLabel aPrecsrIonLbl = new JLabel(
					"<HTML>"
							+ MenuBundle.getValue("PARENT_ION_MBYZ_DLG")
							+ ":");
			aPrecsrIonLbl.setDisplayedMnemonic(KeyEvent.VK_M);
			// setLabelFor lets the label's mnemonic move focus to the field it labels.
			aPrecsrIonLbl.setLabelFor(itsPrecursorIonTxtFld);

			JLabel aChargeStateLbl = new JLabel(MenuBundle
					.getValue("CHARGE_STATE_LBL")
					+ ":");
			aChargeStateLbl.setDisplayedMnemonic(KeyEvent.VK_G);
			aChargeStateLbl.setLabelFor(itsChargedStateTextFld);

			JPanel aTxtPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

			JPanel aPrecIonTxtFldPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));

			aPrecIonTxtFldPanel.add(aPrecsrIonLbl);

			aPrecIonTxtFldPanel.add(itsPrecursorIonTxtFld);
			aTxtPanel.add(aPrecIonTxtFldPanel);

			JPanel aChargeStateTxtFldPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));

			aChargeStateTxtFldPanel.add(Box.createRigidArea(new Dimension(8,
					20)));
			aChargeStateTxtFldPanel.add(aChargeStateLbl);

			aChargeStateTxtFldPanel.add(itsChargedStateTextFld);
			aTxtPanel.add(aChargeStateTxtFldPanel);

			JPanel aApplyBtnPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aApplyBtnPanel.add(itsApplyButton);
			aTxtPanel.add(aApplyBtnPanel);
			aPanel.add(aTxtPanel);
		} catch (Exception theExc) {
			theExc.printStackTrace();
		}
		return aPanel;
	}

	/**
	 * Builds the right-aligned Load, Cancel and Help buttons. Help is given Cancel's preferred
	 * size so the two match.
	 */
	private JPanel createOKCancelButtonPanel() {
		itsLoadScanButton = new JButton(MenuBundle
				.getValue("LOAD_SELECTION_LBL"));
		itsLoadScanButton.setMnemonic(KeyEvent.VK_L);
		itsLoadScanButton.addActionListener(itsBtnListener);

		itsCancelButton = new JButton(MenuBundle.getValue("CANCEL"));
		itsCancelButton.setMnemonic(KeyEvent.VK_C);
		itsCancelButton.addActionListener(itsBtnListener);

		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
		JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aTempPanel.add(itsLoadScanButton);
		aTempPanel.add(itsCancelButton);

		itsHelpBtn = new JButton(MenuBundle.getValue("HELP"));
		itsHelpBtn.addActionListener(itsBtnListener);
		itsHelpBtn.setMnemonic(KeyEvent.VK_H);
		itsHelpBtn.setPreferredSize(itsCancelButton.getPreferredSize());
		aTempPanel.add(itsHelpBtn);

		aButtonPanel.add(aTempPanel);
		return aButtonPanel;
	}

	/**
	 * Called once per tab, so every tab has its own Specify Range, Select All, Clear All and Reset
	 * buttons. They all send the same commands, and actions applies them to whichever tab is
	 * selected.
	 */
	private JPanel createTabSpecificBtnPanel() {
		itsSelectAllButton = new JButton(MenuBundle
				.getValue("SELECT_ALL_LBL"));
		// This local button is the one shown in the tab. Its text stays at the select-all label.
		final JButton aSelectAllButton = new JButton(MenuBundle
				.getValue("SELECT_ALL_LBL"));
		aSelectAllButton.setMnemonic(KeyEvent.VK_A);
		aSelectAllButton.addActionListener(itsBtnListener);

		final JButton aClearAllButton = new JButton(MenuBundle
				.getValue("LOAD_SCAN_CLEAR_ALL"));
		aClearAllButton.setMnemonic(KeyEvent.VK_E);
		aClearAllButton.addActionListener(itsBtnListener);

		JButton aResetButton = new JButton(MenuBundle.getValue("RESET"));
		aResetButton.setMnemonic(KeyEvent.VK_R);
		aResetButton.addActionListener(itsBtnListener);
		aResetButton.setPreferredSize(aSelectAllButton.getPreferredSize());

		JButton aSpecifyRangeButton = new JButton(
				MenuBundle.getValue("SPECIFY_RANGE"));
		aSpecifyRangeButton.addActionListener(itsBtnListener);
		aSpecifyRangeButton.setMnemonic(KeyEvent.VK_F);

		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
		JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aTempPanel.add(aSpecifyRangeButton);
		aTempPanel.add(aSelectAllButton);
		aTempPanel.add(aClearAllButton);

		JPanel aTempPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel2.add(aResetButton);

		aButtonPanel.add(aTempPanel2);
		aButtonPanel.add(aTempPanel);
		return aButtonPanel;
	}

	/**
	 * Builds one tab's "show all" and "show only" radio pair and its MS-level combo. Each action
	 * command is set to the button's label, and actions matches on that text.
	 */
	private JPanel createRadioBtnPanel(int theTabNo) {
		JRadioButton aShowOnlyRadioButton = new JRadioButton(MenuBundle
				.getValue("SHOW_MS_LEVEL_LBL"));
		aShowOnlyRadioButton.setActionCommand(MenuBundle
				.getValue("SHOW_MS_LEVEL_LBL"));
		aShowOnlyRadioButton.setMnemonic(KeyEvent.VK_W);
		aShowOnlyRadioButton.addActionListener(itsBtnListener);

		JRadioButton aShowAllRadioButton = new JRadioButton(MenuBundle
				.getValue("SHOW_ALL_MS_LEVEL_LBL"));
		aShowAllRadioButton.setActionCommand(MenuBundle
				.getValue("SHOW_ALL_MS_LEVEL_LBL"));
		aShowAllRadioButton.setMnemonic(KeyEvent.VK_S);
		aShowAllRadioButton.addActionListener(itsBtnListener);

		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(aShowOnlyRadioButton);
		aButtonGroup.add(aShowAllRadioButton);
		aShowAllRadioButton.setSelected(true);

		// The combo index is the MS level minus one, so itsMSType must stay within 1..9.
		String[] aMsTypes = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		JComboBox aMsTypeSelectionCombo = new JComboBox(aMsTypes);
		aMsTypeSelectionCombo.setPreferredSize(new Dimension(40, 20));
		// Opens on the current shared MS level. For example, itsMSType 2 selects index 1, the
		// entry "2".
		aMsTypeSelectionCombo.setSelectedIndex(itsMSType - 1);
		// The combo is disabled while "show all" is selected. The "show only" branch of actions
		// enables it.
		aMsTypeSelectionCombo.setEnabled(false);

		// Each tab's controls are stored by tab index. The shared references start at tab 0, the
		// tab shown first.
		itsMsTypeComboList[theTabNo] = aMsTypeSelectionCombo;
		itsShowOnlyRadioBtnList[theTabNo] = aShowOnlyRadioButton;
		itsMSTypeCombo = itsMsTypeComboList[0];
		itsShowOnlyRBTActual = itsShowOnlyRadioBtnList[0];
		itsMSTypeCombo.addActionListener(itsBtnListener);

		JPanel aTempPanel = new JPanel();
		aTempPanel.setLayout(new GridLayout(1, 2));

		aTempPanel.add(aShowAllRadioButton);
		JPanel aShowOnlyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aShowOnlyPanel.add(aShowOnlyRadioButton);
		aShowOnlyPanel.add(aMsTypeSelectionCombo);
		// A fixed "only" label after the combo reads as, for example, "Show MS level 2 only".
		aShowOnlyPanel.add(new JLabel("only"));
		aTempPanel.add(aShowOnlyPanel);

		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.Y_AXIS));
		aPanel.add(aTempPanel);
		return aPanel;
	}

	/**
	 * Commands are matched by their localized label text, so every label used here must be
	 * distinct in MenuBundle. The MS-level combo is matched by source instead, because it has no
	 * such label.
	 */
	protected void actions(ActionEvent actionEvent) {
		if (actionEvent.getActionCommand().equals(
				MenuBundle.getValue("SELECT_ALL_LBL"))) {
			selectAll();
			itsSelectAllButton.setText(MenuBundle
					.getValue("LOAD_SCAN_CLEAR_ALL"));
			itsSelectAllButton.setMnemonic(KeyEvent.VK_A);
		} else if (actionEvent.getActionCommand().equals(
				MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"))) {
			clearAll();
			itsSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
			itsSelectAllButton.setMnemonic(KeyEvent.VK_A);
		} else if (actionEvent.getActionCommand().equals(
				MenuBundle.getValue("CANCEL"))) {
			// Cancel disposes without setting itsOption, so a caller that checks itsOption sees no
			// confirmation.
			dispose();
		} else if (actionEvent.getActionCommand().equals(
				MenuBundle.getValue("APPLY_BTN_LABEL"))) {
			// Apply runs resetTableModel(false). That fills blank m/z and charge cells of the
			// selected tab from the two top fields.
			resetTableModel(false);
		} else if (actionEvent.getActionCommand().equals(
				MenuBundle.getValue("RESET"))) {
			// Reset clears both top fields before the restore, so a later Apply starts with no
			// values. Focus then returns to the m/z field.
			itsPrecursorIonTxtFld.setText("");
			itsChargedStateTextFld.setText("");
			itsShowAllRadioButton.setSelected(true);
			resetTableModel(true);
			itsPrecursorIonTxtFld.requestFocus();
		} else if (actionEvent.getActionCommand().equals(
				MenuBundle.getValue("SHOW_ALL_MS_LEVEL_LBL"))) {
			// Switches the shared group to "show all" and disables the selected tab's combo. The
			// rebuild then brings back every row of that tab from the source data.
			itsShowAllRadioButton.setSelected(true);
			itsShowOnlyRadioButton.setSelected(false);
			itsMSTypeCombo.setEnabled(false);
			resetTableModel();
		} else if (actionEvent.getActionCommand().equals(
				MenuBundle.getValue("SHOW_MS_LEVEL_LBL"))) {
			// itsMSType is read from the combo before the rebuild, because createRowVector filters
			// on it. For example, choosing "3" keeps only rows whose column 1 is 3.
			itsShowAllRadioButton.setSelected(false);
			itsShowOnlyRadioButton.setSelected(true);
			itsMSTypeCombo.setEnabled(true);
			itsMSType = Integer.parseInt(itsMSTypeCombo.getSelectedItem()
					.toString());
			resetTableModel();
		} else if (actionEvent.getSource().equals(itsMSTypeCombo)) {
			// Matched by the event source, not by command text. Only the combo that itsMSTypeCombo
			// currently points at, the selected tab's combo, reaches this branch.
			itsMSType = Integer.parseInt(itsMSTypeCombo.getSelectedItem()
					.toString());
			// doClick fires the "show only" branch above, which reads itsMSType again and rebuilds
			// the table.
			itsShowOnlyRBTActual.doClick();
		} else if (actionEvent.getActionCommand().equals(
				MenuBundle.getValue("HELP"))) {
			itsHelpDialog = new HelpDialog(itsParentFrame, FileBundle
					.getValue("LOAD_PROFILES_HELP_FILE"), FileBundle
					.getValue("LOAD_PROFILES_AGILENT_BOOKMARK_HELP_FILE"));
			itsHelpDialog.showHelp();
		} else if (actionEvent.getActionCommand().equals(
				MenuBundle.getValue("SPECIFY_RANGE"))) {
			// The range dialog is built modal. When it is confirmed with OK, it stores params
			// under the tab that is selected.
			LoadAgilentCEFScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadAgilentCEFScanSpecifyRangeDlg();
			aSpecifyRangeDlg.showDlg();
		} else if (actionEvent.getActionCommand().equals(
				MenuBundle.getValue("LOAD_SELECTION_LBL"))) {
			// aLoadedScans first counts the new scans selected. aPreLoadedScans holds the
			// project's count, taken from getMaxProfileNumber.
			int aLoadedScans = 0;
			int aPreLoadedScans = 0;
			isProfilePrecIon_ChargeState_Validated = true;
			isProfile_ChargeState_Validated = true;
			// This rebuilds both result maps and the total from the current table state, and sets
			// the two validation flags it may clear.
			setFileNameSelectedScanNoListMapList();
			// Only one flag can be false, because the collection pass returns as soon as it clears
			// one. Each error leaves the dialog open for editing.
			if (!isProfilePrecIon_ChargeState_Validated) {
				JOptionPane.showMessageDialog(this, MSGBundle
						.getValue("INVALID_MZ_CHARGE_STATE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			} else if (!isProfile_ChargeState_Validated) {
				JOptionPane.showMessageDialog(this, MSGBundle
						.getValue("INVALID_CHARGE_STATE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// No new scan was selected in any tab, or every selected scan was already loaded.
			if (itsFilePathSelectedScanInfoMap.isEmpty()) {
				JOptionPane.showMessageDialog(this, MSGBundle
						.getValue("SELECT_NEW_COMPOUND"), MenuBundle
						.getValue("LOAD_COMPOUNDS_LBL"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Adds up the sizes of every file's TreeMap to get the number of new scans.
			Iterator aIt = itsFilePathSelectedScanInfoMap.keySet().iterator();
			String aScanFilePath;
			while (aIt.hasNext()) {
				aScanFilePath = (String) aIt.next();
				aLoadedScans += ((Map) itsFilePathSelectedScanInfoMap
						.get(aScanFilePath)).size();
			}
			// If the loaded-profile count can't be read, the stack trace is printed and the check
			// goes on as if no profiles were loaded.
			try {
				aPreLoadedScans = itsTopFrame.getProfileManager()
						.getProfileModule().getMaxProfileNumber();
			} catch (Exception theException) {
				theException.printStackTrace();
			}
			// The total selected across all files, plus the profiles already loaded, is checked
			// against the project-wide limit. If the user declines, the dialog stays open and
			// itsOption is not set.
			if (aLoadedScans + aPreLoadedScans > TopFrame.MAX_PROFILES_LOAD_COUNT) {
				// With a limit of 100 and 95 loaded, the message offers 5 more scans. YES and NO
				// are the only choices.
				int aOption = JOptionPane
						.showConfirmDialog(
								this,
								"In a project, you can load up to "
										+ TopFrame.MAX_PROFILES_LOAD_COUNT
										+ " profiles.\n"
										+ aPreLoadedScans
										+ " profiles are already loaded. You can load "
										+ (TopFrame.MAX_PROFILES_LOAD_COUNT - aPreLoadedScans)
										+ " more.\n"
										+ "Continue with the first "
										+ (TopFrame.MAX_PROFILES_LOAD_COUNT - aPreLoadedScans)
										+ " scans?", "Load Scan",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.ERROR_MESSAGE);
				// JOptionPane defines YES_OPTION and OK_OPTION as the same value, so choosing Yes
				// passes this test.
				if (aOption == JOptionPane.OK_OPTION) {
					// The counter starts from the profiles already in the project, so the cap
					// counts old and new profiles together.
					aLoadedScans = aPreLoadedScans;
					List aTempScanNoList;
					Set aSelectedScanNoSet;
					// Files with no room left are collected and removed after the loop. Removing
					// map entries while iterating the key set would throw
					// ConcurrentModificationException.
					List aToBeDeletedMapList = new ArrayList();
					aIt = itsFilePathSelectedScanInfoMap.keySet().iterator();
					while (aIt.hasNext()) {
						aScanFilePath = (String) aIt.next();
						aSelectedScanNoSet = ((Map) itsFilePathSelectedScanInfoMap
								.get(aScanFilePath)).keySet();
						// This file gets scans only while the running count is below the limit.
						// Otherwise the whole file is dropped in the else branch.
						if (aLoadedScans < TopFrame.MAX_PROFILES_LOAD_COUNT) {
							if (aLoadedScans + aSelectedScanNoSet.size() > TopFrame.MAX_PROFILES_LOAD_COUNT) {
								// Keeps the first (limit − already counted) scan numbers of this
								// file's sorted set and collects the rest for removal. For
								// example, with a limit of 100, 95 counted and 10 selected, the
								// sub-list runs from 5 to 10, so 5 scans are dropped and 5 are
								// kept.
								aTempScanNoList = new ArrayList(
										new ArrayList(aSelectedScanNoSet)
												.subList(
														TopFrame.MAX_PROFILES_LOAD_COUNT
																- aLoadedScans,
														aSelectedScanNoSet
																.size()));
								itsTotalNoOfScansToBeLoaded -= aTempScanNoList
										.size();
								// Removing from the key-set view also removes those entries from
								// the file's TreeMap. The trimmed selection therefore reaches the
								// caller through getFilePathSelectedScanInfoMap.
								aSelectedScanNoSet.removeAll(aTempScanNoList);
								aLoadedScans++;
							}
							aLoadedScans += aSelectedScanNoSet.size();
						} else {
							// Drops every scan of this file by queuing its path for removal. Its
							// scan count is taken off the total to load.
							aToBeDeletedMapList.add(aScanFilePath);
							itsTotalNoOfScansToBeLoaded -= aSelectedScanNoSet
									.size();
						}
					}
					// The same path is removed from both result maps, so they keep the same keys.
					for (int i = 0; i < aToBeDeletedMapList.size(); i++) {
						itsFilePathSelectedScanInfoMap
								.remove((String) aToBeDeletedMapList.get(i));
						itsFileNameAgilentCEFSpecifyRangeParamsMap
								.remove((String) aToBeDeletedMapList.get(i));
					}
				} else {
					return;
				}
			}
			// itsOption is set to OK_OPTION only after validation and the limit check pass. Every
			// earlier return leaves the dialog open.
			itsOption = JOptionPane.OK_OPTION;
			// Reached when validation passed and either the limit held or the user accepted
			// trimming. The caller then reads the trimmed maps and the total.
			dispose();
		}
	}

	/**
	 * Builds the result maps, keyed by scan file path, from the checked rows of every tab. Tab i
	 * is paired with itsScanFilePathList entry i and with the specify-range params at index i.
	 * This only holds when the path list and the keys of the table-data map come in the same
	 * order. Each value is a TreeMap from scan number to [precursor m/z string, charge state
	 * Integer, retention time string], so scans come out in ascending order.
	 */
	private void setFileNameSelectedScanNoListMapList() {
		// Rebuilt for each tab. It maps an Integer scan number to a three-element list.
		Map aSelScanNoPrecMZStrChargeStateRTListTreeMap;
		List aAlreadySelScanNoList = new ArrayList();
		// New map instances are made on each call, so results from an earlier Load attempt do not
		// carry over.
		itsFilePathSelectedScanInfoMap = new LinkedHashMap();
		itsFileNameAgilentCEFSpecifyRangeParamsMap = new LinkedHashMap();
		itsTotalNoOfScansToBeLoaded = 0;
		// Visits the tabs in index order. This is also the insertion order of the LinkedHashMaps,
		// which the limit trimming in actions relies on.
		for (int aTableCount = 0; aTableCount < itsTablesList.size(); aTableCount++) {
			aSelScanNoPrecMZStrChargeStateRTListTreeMap = new TreeMap();
			List aTempPrecMZStrChargeStateRTList;
			// Moves the shared itsScanTable reference to each tab's table in turn.
			itsScanTable = (JTable) itsTablesList.get(aTableCount);
			// Commits any open edit first, so a value still being typed in the m/z or charge cell
			// is read.
			updateCellEditedValue_IfAny(itsScanTable);
			String aSelFileName = (String) itsSelFileNameList.get(aTableCount);
			aAlreadySelScanNoList = (List) itsFileNameAlreadyLoadedScanNoListMap
					.get(aSelFileName);
			// Reads only the rows in the current model. Rows hidden by a tab's MS-level filter
			// can't be selected here.
			for (int i = 0; i < ((PDefaultTableModel) itsScanTable.getModel())
					.getDataVector().size(); i++) {
				// Column 9 holds the check box state. Its string form is compared, so both a
				// Boolean and the text "true" count as selected.
				boolean aIsSelected = itsScanTable.getModel().getValueAt(i, 9)
						.toString().trim().equals("true");
				if (aIsSelected) {
					// The scan number from column 0 is made an Integer, so contains can match it
					// against the Integers in the already-loaded list. Text that is not a number
					// throws NumberFormatException.
					Integer aSelectedScanNo = new Integer(itsScanTable
							.getModel().getValueAt(i, 0).toString());
					String aDefChargeState = itsScanTable.getModel().getValueAt(
							i, 4).toString();
					String aPrecIonMz = itsScanTable.getModel().getValueAt(i, 2)
							.toString();
					String aRetentionTime = itsScanTable.getModel().getValueAt(i,
							7).toString();

					// A blank charge state is accepted and later becomes 1. A charge of zero or
					// less stops the whole scan with the charge-state error. A precursor m/z below
					// 1.0 is rejected only when a charge state is also given.
					if (aDefChargeState.trim().length() > 0) {
						if (Integer.parseInt(aDefChargeState) <= 0) {
							isProfile_ChargeState_Validated = false;
							// This returns mid-loop, so the result maps hold only the tabs
							// processed so far. The caller reads the flags and returns before
							// using them.
							return;
						} else if (aPrecIonMz.trim().length() > 0
								&& Double.parseDouble(aPrecIonMz) < 1.0) {
							isProfilePrecIon_ChargeState_Validated = false;
							return;
						}
					}
					// Scans already loaded from this file are skipped without a message, so they
					// never count toward the total.
					if (!aAlreadySelScanNoList.contains(aSelectedScanNo)) {
						aTempPrecMZStrChargeStateRTList = new ArrayList();
						aTempPrecMZStrChargeStateRTList.add(aPrecIonMz);
						// The stored charge is the cell's value when it is positive, and 1
						// otherwise. For example, a blank cell stores 1 and "3" stores 3. Zero or
						// less never gets here, because the check above returns first.
						if (aDefChargeState.trim().length() > 0
								&& Integer.parseInt(aDefChargeState) > 0)
							aTempPrecMZStrChargeStateRTList
									.add(new Integer(aDefChargeState));
						else
							aTempPrecMZStrChargeStateRTList
									.add(new Integer(1));
						// add retention time.
						aTempPrecMZStrChargeStateRTList.add(aRetentionTime);
						// Two rows with the same scan number in one tab share one key, so the
						// later row replaces the earlier entry.
						aSelScanNoPrecMZStrChargeStateRTListTreeMap.put(
								aSelectedScanNo,
								aTempPrecMZStrChargeStateRTList);
					}
				}
			}
			// A tab with nothing new selected adds no entry, so its specify-range params are also
			// left out.
			if (!aSelScanNoPrecMZStrChargeStateRTListTreeMap.isEmpty()) {
				// The total counts only new scans in non-empty tabs. Load then lowers it during
				// trimming.
				itsTotalNoOfScansToBeLoaded += aSelScanNoPrecMZStrChargeStateRTListTreeMap
						.size();
				itsFilePathSelectedScanInfoMap.put((String) itsScanFilePathList
						.get(aTableCount),
						aSelScanNoPrecMZStrChargeStateRTListTreeMap);
				// The value is null when Specify Range was never confirmed for this tab.
				itsFileNameAgilentCEFSpecifyRangeParamsMap.put(
						(String) itsScanFilePathList.get(aTableCount),
						itsAgilentCEFSpecifyRangeParamsList[aTableCount]);
			}
		}
	}

	/**
	 * Returns the map itself, not a copy. Before any Load it is the empty map from the field
	 * initializer. Each Load attempt replaces it with a new map.
	 */
	public Map getFilePathSelectedScanInfoMap() {
		return itsFilePathSelectedScanInfoMap;
	}

	/**
	 * The count of new scans after the most recent Load attempt, including any limit trimming.
	 */
	public int getTotalNoOfScansToBeLoaded() {
		return itsTotalNoOfScansToBeLoaded;
	}

	/**
	 * Returns null if Load was never attempted. After a Load, its keys match the selected-scan
	 * map, and a value is null for a file whose range params were never set.
	 */
	public Map getFileNameAgilentCEFSpecifyRangeParamsMap() {
		return itsFileNameAgilentCEFSpecifyRangeParamsMap;
	}

	/**
	 * Copies each row so edits to the table never touch the source vectors kept in
	 * itsFileNameTableDataVectorMap. With "show only" selected, only rows whose column 1 (MS
	 * level) equals itsMSType are kept.
	 */
	private Vector createRowVector(Vector theOrigionalDataVector) {
		// Copies each row into a new Vector. When "show only" is on, a row is kept if its MS
		// level, parsed from column 1, equals itsMSType.
		Vector aRowDataVector = new Vector();
		for (int i = 0; i < theOrigionalDataVector.size(); i++) {
			Vector aTempRowDataVector = (Vector) theOrigionalDataVector.get(i);
			Vector aRowVector = new Vector(aTempRowDataVector);
			if (itsShowOnlyRadioButton.isSelected()) {
				// Column 1 must parse as an integer, or this throws.
				int aMSLevel = new Integer(aRowVector.get(1).toString());
				if (aMSLevel == itsMSType) {
					aRowDataVector.add(aRowVector);
				}
			} else {
				aRowDataVector.add(aRowVector);
			}
		}
		return aRowDataVector;
	}

	/**
	 * Rebuilds the current tab's model from the source data to apply the MS-level filter. Checked
	 * boxes and edited m/z or charge values in that tab go back to the source values.
	 */
	private void resetTableModel() {
		// Uses the selected tab index to pick the title and table. The title looks up the source
		// rows in the table-data map.
		int aSelIndex = itsTabbedPane.getSelectedIndex();
		String aFileName = (String) itsSelFileNameList.get(aSelIndex);
		JTable aScanTable = (JTable) itsTablesList.get(aSelIndex);
		updateCellEditedValue_IfAny(aScanTable);
		// A new model is built each time, so any sort applied to the old model is gone after the
		// rebuild.
		MyTableModel aTableModel = new MyTableModel(new Vector(),
				createColumnNameVector());
		aTableModel.setModel(createRowVector((Vector) itsFileNameTableDataVectorMap
				.get(aFileName)));
		// The JTable subclass made in createTable overrides setModel and reinstalls the column 2
		// and 4 editors. Header properties are then set again for the new model.
		aScanTable.setModel(aTableModel);
		// The new model's columns are created fresh with default widths and renderers. So the
		// fixed widths, sort renderer and header listener are set up again here.
		setTableHeaderProperties(aScanTable);
		((PDefaultTableModel) aScanTable.getModel()).fireTableDataChanged();
	}

	/**
	 * Apply (false) fills the typed precursor m/z and charge state into rows whose cells are
	 * blank, and leaves rows that already have values alone. Reset (true) restores columns 2, 3
	 * and 4 from the original values stored in row elements 10, 11 and 12, past the visible
	 * columns.
	 */
	private void resetTableModel(boolean isForResetBtn) {
		// aPreIonMz and aCState stay 0 when their field is blank. The fill loop uses 0 to mean "no
		// value supplied".
		double aPreIonMz = 0.0;
		int aCState = 0;
		String aPIMz = "";
		String aChargeState = "";
		if (isForResetBtn == false) {
			// Both inputs are read as raw text. The text checks below decide whether they are
			// parsed at all.
			aPIMz = itsPrecursorIonTxtFld.getText();
			aChargeState = itsChargedStateTextFld.getText();
			try {
				if (aChargeState.length() > 0) {
					// A charge below 1 is refused here. A non-numeric value is caught, its trace
					// printed, and the method goes on to validateText.
					if (Integer.parseInt(aChargeState) < 1) {
						JOptionPane.showMessageDialog(this, MSGBundle
								.getValue("INVALID_CHARGE_STATE"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsChargedStateTextFld.requestFocus();
						itsChargedStateTextFld.setText("");
						return;
					}
				}
			} catch (Exception theE) {
				theE.printStackTrace();
			}
			// With both fields blank, Apply changes nothing.
			if (aPIMz.length() == 0 && aChargeState.length() == 0)
				return;

			if (aPIMz.length() > 0) {
				// A non-empty field that fails its own validateText stops Apply, and no cell is
				// changed.
				if (!itsPrecursorIonTxtFld.validateText())
					return;
			}
			if (aChargeState.length() > 0) {
				if (!itsChargedStateTextFld.validateText())
					return;
			}
			// A value of 0 means "not given". The checks below skip filling a cell when it is 0.
			if (aPIMz.length() > 0)
				aPreIonMz = Double.parseDouble(aPIMz);
			if (aChargeState.length() > 0)
				aCState = Integer.parseInt(aChargeState);

		}
		// Only the selected tab's table is touched. The other tabs keep their cell values.
		int aSelIndex = itsTabbedPane.getSelectedIndex();
		JTable aScanTable = (JTable) itsTablesList.get(aSelIndex);
		updateCellEditedValue_IfAny(aScanTable);
		// Walks only the rows in the current model, so rows hidden by the MS-level filter are not
		// changed. A later rebuild brings them back with source values.
		for (int aI = 0; aI < aScanTable.getModel().getRowCount(); aI++) {
			if (isForResetBtn == false) {
				String aDefPreIonMz = aScanTable.getModel().getValueAt(aI, 2)
						.toString();
				// For example, if the m/z field holds "500.25", a blank cell becomes "500.25" and
				// a cell holding "410.3" stays the same. The value is written as text, matching
				// the cell editor's String output.
				if (aDefPreIonMz.trim().length() < 1 && aPreIonMz != 0)
					aScanTable.getModel().setValueAt(
							aPIMz + "", aI, 2);
				String aDefChargeState = aScanTable.getModel().getValueAt(aI, 4)
						.toString();
				// The applied charge is written to both the default-charge column (4) and the
				// from-file column (3).
				if (aDefChargeState.trim().length() < 1 && aCState != 0) {
					aScanTable.getModel().setValueAt(
							aChargeState + "", aI, 4);
					aScanTable.getModel().setValueAt(
							aChargeState + "", aI, 3);
				}
			} else {
				// Reset copies the values kept past the visible columns back into columns 2, 3 and
				// 4. Checked boxes in column 9 are left as they are.
				String aDefPreIonMz = aScanTable.getModel().getValueAt(aI, 10)
						.toString();
				String aDefChargeStateListStr = aScanTable.getModel()
						.getValueAt(aI, 11).toString();
				String aDefChargeState = aScanTable.getModel().getValueAt(aI, 12)
						.toString();

				aScanTable.getModel().setValueAt(aDefChargeState, aI, 4);
				aScanTable.getModel().setValueAt(aDefChargeStateListStr, aI, 3);
				aScanTable.getModel().setValueAt(aDefPreIonMz, aI, 2);
			}
		}
		((PDefaultTableModel) aScanTable.getModel()).fireTableDataChanged();

	}

	/**
	 * Checks every row currently in the selected tab's model. Rows hidden by the MS-level filter
	 * are not in the model, so they stay unchecked.
	 */
	private void selectAll() {
		int aSelIndex = itsTabbedPane.getSelectedIndex();
		JTable aScanTable = (JTable) itsTablesList.get(aSelIndex);
		PDefaultTableModel aModel = (PDefaultTableModel) aScanTable.getModel();
		Vector aRowVector = aModel.getDataVector();
		for (int i = 0; i < aRowVector.size(); i++) {
			// A Boolean is stored, not the text "true". The range dialog casts column 9 to
			// Boolean, while the collection pass compares its string form.
			aScanTable.getModel().setValueAt(new Boolean(true), i, 9);
		}
	}

	/**
	 * Stores Boolean false in column 9 of every row in the selected tab's model. Hidden rows are
	 * not affected.
	 */
	private void clearAll() {
		int aSelIndex = itsTabbedPane.getSelectedIndex();
		JTable aScanTable = (JTable) itsTablesList.get(aSelIndex);
		PDefaultTableModel aModel = (PDefaultTableModel) aScanTable.getModel();
		Vector aRowVector = aModel.getDataVector();
		for (int i = 0; i < aRowVector.size(); i++)
			aScanTable.getModel().setValueAt(new Boolean(false), i, 9);
	}

	/**
	 * Commits a pending edit in the editable precursor m/z or charge state
	 * column, if one is in progress.
	 */
	private void updateCellEditedValue_IfAny(JTable theTable) {
		// getSelectedColumn returns -1 when no column is selected, and then nothing is committed.
		// Only columns 2 and 4 have this dialog's text editors.
		int aCol = theTable.getSelectedColumn();
		if (aCol == 2 || aCol == 4) {
			theTable.getColumnModel().getColumn(aCol).getCellEditor()
					.stopCellEditing();
		}
	}

	/**
	 * Limits editing to columns 2, 4 and 9 and sorting to columns 2 and 4. Each column's class
	 * comes from row 0, so the Boolean column 9 is drawn as a check box.
	 */
	private class MyTableModel extends PDefaultTableModel {

		private MyTableModel(Vector theRowData, Vector theColVector) {
			super(theRowData, theColVector);
		}

		/**
		 * The column class comes from the value in row 0, which decides the renderer, for example
		 * a check box for the Boolean select column.
		 */
		public Class getColumnClass(int c) {
			if (getValueAt(0, c) != null) {
				return getValueAt(0, c).getClass();
			}
			return null;
		}

		/**
		 * Only precursor m/z (2), default charge (4) and the select box (9) can be edited.
		 */
		public boolean isCellEditable(int row, int col) {
			if (col == 2 || col == 4 || col == 9)
				return true;
			else
				return false;
		}

		/**
		 * Sorts only the m/z and charge columns. For any other index nothing happens, and the
		 * index is still returned.
		 */
		public int sortColumn(int theCol) {
			if (theCol == 2 || theCol == 4) {
				setHeaderProperties(theCol);
				getRowComparator().setFromScanDlg(true);
				sort(theCol, theCol);
			}
			return theCol;
		}

	}

	/**
	 * 
	 * Table cell editor for the editable precursor m/z and charge state
	 * cells.
	 *
	 */
	private class InputTableCellEditor extends AbstractCellEditor implements
			TableCellEditor {
		/**
		 * itsFieldType 1 makes an IntegerField bounded by the profile charge-state range. Type 2
		 * makes a FloatField bounded by MYZ_MIN and MYZ_MAX. Any other type leaves itsInputField
		 * null.
		 */
		PJTextField itsInputField;

		int itsFieldType;

		LoadProfileParameters aLoadProfileParameters = new LoadProfileParameters();

		public InputTableCellEditor() {
			try {
				itsInputField = new IntegerField();
			} catch (Exception theE) {
				theE.printStackTrace();
			}
		}

		public InputTableCellEditor(int theFieldType) {
			itsFieldType = theFieldType;
			try {
				switch (itsFieldType) {
				case 1:
					itsInputField = new IntegerField(aLoadProfileParameters
							.getChargeStateMin(), aLoadProfileParameters
							.getChargeStateMax(), false);
					break;
				case 2:
					itsInputField = new FloatField(MYZ_MIN, MYZ_MAX, 12);
					break;

				}
			} catch (Exception theE) {
				theE.printStackTrace();
			}
		}

		/**
		 * Set whenever editing of a cell starts. They stay -1 until the first edit.
		 */
		int itsEditorRow = -1;

		int itsEditorCol = -1;

		/**
		 * Remembers the cell being edited and shows its current text.
		 */
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int rowIndex, int colIndex) {
			try {
				itsEditorRow = rowIndex;
				itsEditorCol = colIndex;
				// Shows the cell's current value as text. If the value is null, toString throws,
				// the exception is caught and printed, and the field keeps its previous text.
				itsInputField.setText(value.toString());
			} catch (Exception theE) {
				theE.printStackTrace();
			}
			return itsInputField;
		}

		/**
		 * The value is returned as text, so edited m/z and charge cells hold Strings.
		 */
		public Object getCellEditorValue() {
			return itsInputField.getText();
		}

		/**
		 * Passes to AbstractCellEditor, which tells its listeners that editing stopped. JTable, as
		 * a listener during an edit, then writes getCellEditorValue into the model.
		 */
		public boolean stopCellEditing() {
			return super.stopCellEditing();
		}

	}

	/**
	 * Its check-scan ranges (retention time, scan number, precursor m/z) check matching unchecked
	 * rows in the selected tab right away. Its MS and MS/MS filters and its m/z precision or
	 * tolerance choice are stored as one params object for that tab.
	 */
	private class LoadAgilentCEFScanSpecifyRangeDlg extends PAbstractDlg {

		private IntegerField itsScanNoFromIntegerField, itsScanNoToIntegerField,
				itsPrecursorMZPecisionIntegerField;

		private DoubleField itsRetentionTimeFromField,
				itsRetentionTimeToField, itsPrecursorMByZFromField,
				itsPrecursorMByZToField, itsMSMByZFromDoubleField,
				itsMSMByZToDoubleField, itsMSMSMByZFromDoubleField,
				itsMSMSMByZToDoubleField, itsMSIntensityDoubleField,
				itsMSMSIntensityDoubleField, itsErrorTolearnceDoubleField;

		private final int RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED = 10;

		private final int TEXT_FIELDS_WIDTH = 70;

		private final int TEXT_FIELDS_HEIGHT = 20;

		private JCheckBox itsRetentionTimeCheckBox, itsScanNoCheckBox,
				itsPrecursorMByZCheckBox, itsIgnoreRTPrecursorMZCheckBox,
				itsMSMByZRangeCheckBox, itsMSIntensityCheckBox,
				itsMSMSMByZRangeCheckBox, itsMSMSIntensityCheckBox;

		/**
		 * actions parses these from the m/z range fields and puts each pair in order. setValues
		 * then copies them into the params object.
		 */
		private double itsMSMByZFromValue = 0.0D, itsMSMByZToValue = 0.0D,
				itsMSMSMByZFromValue = 0.0D, itsMSMSMByZToValue = 0.0D;

		private JRadioButton itsPrecursorMZPrecisionRadioButton, itsErrorToleranceRadioButton;

		/**
		 * Built modal, so the main dialog waits until this one closes and its tab can't change
		 * meanwhile. pack sizes the dialog to the finished layout.
		 */
		private LoadAgilentCEFScanSpecifyRangeDlg() {
			super(itsTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
			setModal(true);
			initializeComponents();
			setLayout();
			pack();
		}

		protected void initializeComponents() {
			// setLayout places itsOkBtn, itsCancelBtn and itsHelpBtn. Those are inherited fields,
			// not created in this class.
			super.initializeComponents();

			try {
				itsRetentionTimeFromField = new DoubleField();
				itsRetentionTimeFromField
						.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsRetentionTimeFromField.setPreferredSize(new Dimension(
						TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				// Every range field starts disabled. Its check box's listener enables it, and the
				// same listener clears it again when the box is unchecked.
				itsRetentionTimeFromField.setEnabled(false);
				itsRetentionTimeToField = new DoubleField();
				itsRetentionTimeToField
						.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsRetentionTimeToField.setPreferredSize(new Dimension(
						TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsRetentionTimeToField.setEnabled(false);
				itsScanNoFromIntegerField = new IntegerField(0, 9999999, false);
				itsScanNoFromIntegerField.setPreferredSize(new Dimension(
						TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsScanNoFromIntegerField.setEnabled(false);
				itsScanNoToIntegerField = new IntegerField(0, 9999999, false);
				itsScanNoToIntegerField.setPreferredSize(new Dimension(
						TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsScanNoToIntegerField.setEnabled(false);
				itsPrecursorMByZFromField = new DoubleField();
				itsPrecursorMByZFromField
						.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsPrecursorMByZFromField.setPreferredSize(new Dimension(
						TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZFromField.setEnabled(false);
				itsPrecursorMByZToField = new DoubleField();
				itsPrecursorMByZToField
						.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsPrecursorMByZToField.setPreferredSize(new Dimension(
						TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZToField.setEnabled(false);

				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle
						.getValue("RETENTION_TIME")
						+ ":");
				itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_R);
				itsRetentionTimeCheckBox
						.addItemListener(new ItemListener() {

							// The "not available" box stays enabled while retention time or
							// precursor m/z is checked. It is cleared only when both are
							// unchecked.
							public void itemStateChanged(
									ItemEvent theItemEvent) {
								if (((JCheckBox) theItemEvent.getSource())
										.isSelected()) {
									itsRetentionTimeFromField.setEnabled(true);
									// Focus moves to the From field so the user can type the lower
									// bound right away.
									itsRetentionTimeFromField.grabFocus();
									itsRetentionTimeToField.setEnabled(true);
									itsIgnoreRTPrecursorMZCheckBox
											.setEnabled(true);
								} else {
									itsRetentionTimeFromField.setEnabled(false);
									// Clearing the text on uncheck means that checking the box
									// again starts with empty fields.
									itsRetentionTimeFromField.setText("");
									itsRetentionTimeToField.setEnabled(false);
									itsRetentionTimeToField.setText("");
									if (!itsPrecursorMByZCheckBox.isSelected()) {
										itsIgnoreRTPrecursorMZCheckBox
												.setEnabled(false);
										itsIgnoreRTPrecursorMZCheckBox
												.setSelected(false);
									}
								}
							}

						});

				itsScanNoCheckBox = new JCheckBox(MenuBundle
						.getValue("COMPOUND_ID_LBL")
						+ ":");
				itsScanNoCheckBox.setMnemonic(KeyEvent.VK_U);
				// Enables or disables both scan-number fields, clearing them when the box is
				// unchecked. The scan-number range is not linked to the "not available" option.
				itsScanNoCheckBox.addItemListener(new ItemListener() {

					public void itemStateChanged(ItemEvent theItemEvent) {
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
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
				itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle
						.getValue("LOAD_SCAN_TABLE_P_MZ")
						+ ":");
				itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
				itsPrecursorMByZCheckBox
						.addItemListener(new ItemListener() {
							public void itemStateChanged(
									ItemEvent theItemEvent) {
								if (((JCheckBox) theItemEvent.getSource())
										.isSelected()) {
									itsPrecursorMByZFromField.setEnabled(true);
									itsPrecursorMByZFromField.grabFocus();
									itsPrecursorMByZToField.setEnabled(true);
									itsIgnoreRTPrecursorMZCheckBox
											.setEnabled(true);
								} else {
									itsPrecursorMByZFromField.setEnabled(false);
									itsPrecursorMByZFromField.setText("");
									itsPrecursorMByZToField.setEnabled(false);
									itsPrecursorMByZToField.setText("");
									if (!itsRetentionTimeCheckBox.isSelected()) {
										itsIgnoreRTPrecursorMZCheckBox
												.setEnabled(false);
										itsIgnoreRTPrecursorMZCheckBox
												.setSelected(false);
									}
								}
							}

						});

				// Disabled until retention time or precursor m/z is checked, because it only
				// affects those two criteria when a row's cell is blank.
				itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle
						.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
				itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_G);
				itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);

				// The MS and MS/MS range boxes have the same label. The titled border of the panel
				// each one sits in tells them apart.
				itsMSMByZRangeCheckBox = new JCheckBox(MenuBundle
						.getValue("CHART_MBYZ_RANGE"));
				itsMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
				itsMSMByZRangeCheckBox.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent theItemEvent) {
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {

							itsMSMByZFromDoubleField.setEnabled(true);
							itsMSMByZFromDoubleField.grabFocus();
							itsMSMByZToDoubleField.setEnabled(true);
						} else {
							itsMSMByZFromDoubleField.setEnabled(false);
							itsMSMByZFromDoubleField.setText("");
							itsMSMByZToDoubleField.setEnabled(false);
							itsMSMByZToDoubleField.setText("");
						}
					}

				});

				itsMSMSMByZRangeCheckBox = new JCheckBox(MenuBundle
						.getValue("CHART_MBYZ_RANGE"));
				itsMSMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_A);
				itsMSMSMByZRangeCheckBox
						.addItemListener(new ItemListener() {
							public void itemStateChanged(
									ItemEvent theItemEvent) {
								if (((JCheckBox) theItemEvent.getSource())
										.isSelected()) {
									itsMSMSMByZFromDoubleField.setEnabled(true);
									itsMSMSMByZFromDoubleField.grabFocus();
									itsMSMSMByZToDoubleField.setEnabled(true);
								} else {
									itsMSMSMByZFromDoubleField.setEnabled(false);
									itsMSMSMByZFromDoubleField.setText("");
									itsMSMSMByZToDoubleField.setEnabled(false);
									itsMSMSMByZToDoubleField.setText("");
								}
							}

						});

				itsMSIntensityCheckBox = new JCheckBox(
						MenuBundle.getValue("ABUNDANCE_LBL")
								+ " >=");
				itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_B);
				itsMSIntensityCheckBox.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent theItemEvent) {
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
							itsMSIntensityDoubleField.setEnabled(true);
							itsMSIntensityDoubleField.grabFocus();
						} else {
							itsMSIntensityDoubleField.setEnabled(false);
							itsMSIntensityDoubleField.setText("");
						}
					}

				});

				itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle
						.getValue("ABUNDANCE_LBL")
						+ " >=");
				itsMSMSIntensityCheckBox.setMnemonic(KeyEvent.VK_N);
				itsMSMSIntensityCheckBox
						.addItemListener(new ItemListener() {
							public void itemStateChanged(
									ItemEvent theItemEvent) {
								if (((JCheckBox) theItemEvent.getSource())
										.isSelected()) {
									itsMSMSIntensityDoubleField
											.setEnabled(true);
									itsMSMSIntensityDoubleField.grabFocus();
								} else {
									itsMSMSIntensityDoubleField
											.setEnabled(false);
									itsMSMSIntensityDoubleField.setText("");
								}
							}

						});
				// These fields are created after the check boxes whose listeners use them. That
				// works because the listeners run only on later user action.
				itsMSMByZFromDoubleField = new DoubleField();
				itsMSMByZFromDoubleField
						.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsMSMByZFromDoubleField.setPreferredSize(new Dimension(
						TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSMByZFromDoubleField.setEnabled(false);
				itsMSMByZToDoubleField = new DoubleField();
				itsMSMByZToDoubleField
						.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsMSMByZToDoubleField.setPreferredSize(new Dimension(
						TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSMByZToDoubleField.setEnabled(false);

				itsMSMSMByZFromDoubleField = new DoubleField();
				itsMSMSMByZFromDoubleField
						.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsMSMSMByZFromDoubleField.setPreferredSize(new Dimension(
						TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSMSMByZFromDoubleField.setEnabled(false);
				itsMSMSMByZToDoubleField = new DoubleField();
				itsMSMSMByZToDoubleField
						.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsMSMSMByZToDoubleField.setPreferredSize(new Dimension(
						TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSMSMByZToDoubleField.setEnabled(false);

				itsMSIntensityDoubleField = new DoubleField();
				itsMSIntensityDoubleField
						.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsMSIntensityDoubleField.setPreferredSize(new Dimension(
						TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSIntensityDoubleField.setEnabled(false);

				itsMSMSIntensityDoubleField = new DoubleField();
				itsMSMSIntensityDoubleField
						.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsMSMSIntensityDoubleField.setPreferredSize(new Dimension(
						TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSMSIntensityDoubleField.setEnabled(false);
				itsPrecursorMZPecisionIntegerField = new IntegerField(4, 0, 8,
						4, false);
				itsPrecursorMZPecisionIntegerField.setPreferredSize(new Dimension(
						TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				// Blank and disabled at the start, because precision mode is the default. Its
				// radio button's listener enables it and fills in its default value when it is
				// empty.
				itsErrorTolearnceDoubleField = new DoubleField(0.001, 0.0, 2.0, 0.001, 8);
				itsErrorTolearnceDoubleField.setPreferredSize(new Dimension(
						TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsErrorTolearnceDoubleField.setEnabled(false);
				itsErrorTolearnceDoubleField.setText("");
				
			} catch (Exception theException) {
				theException.printStackTrace();
			}
			// Created outside the try block, so the radio buttons exist even if building one of
			// the fields above threw.
			itsPrecursorMZPrecisionRadioButton = new JRadioButton(MenuBundle
					.getValue("M/Z_PRECISION_LABEL").trim());
			itsPrecursorMZPrecisionRadioButton.setMnemonic(KeyEvent.VK_D);
			itsErrorToleranceRadioButton = new JRadioButton(MenuBundle
					.getValue("ERROR_TOL_PLUS_MIN") + ":");
			itsErrorToleranceRadioButton.setMnemonic(KeyEvent.VK_O);
				
			ButtonGroup aButtonGroup = new ButtonGroup();
			aButtonGroup.add(itsPrecursorMZPrecisionRadioButton);
			aButtonGroup.add(itsErrorToleranceRadioButton);
			// Precision mode is the default. The tolerance field stays disabled until its radio
			// button is chosen.
			itsPrecursorMZPrecisionRadioButton.setSelected(true);
			
			// Each radio listener enables its own field and disables the other, so only the active
			// mode's field can be edited.
			itsPrecursorMZPrecisionRadioButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent theActionEvent){
					itsPrecursorMZPecisionIntegerField.setEnabled(true);
					itsPrecursorMZPecisionIntegerField.grabFocus();
					// Refills an empty field with the field's default when its mode is selected.
					if(itsPrecursorMZPecisionIntegerField.getText().equals(""))
						itsPrecursorMZPecisionIntegerField.setText(itsPrecursorMZPecisionIntegerField.getDefaultValue() + "");
					itsErrorTolearnceDoubleField.setEnabled(false);
				}
			});
			
			itsErrorToleranceRadioButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent theActionEvent){
					itsErrorTolearnceDoubleField.setEnabled(true);
					itsErrorTolearnceDoubleField.grabFocus();
					if(itsErrorTolearnceDoubleField.getText().equals(""))
						itsErrorTolearnceDoubleField.setText(itsErrorTolearnceDoubleField.getDefaultValue() + "");
					itsPrecursorMZPecisionIntegerField.setEnabled(false);
				}
			});
		}

		/**
		 * Stacks four titled sections and the button row from top to bottom: check scans, MS data
		 * filter, MS/MS data filter, m/z filter.
		 */
		protected void setLayout() {
			JPanel aRetentionTimeFieldsPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aRetentionTimeFieldsPanel.add(itsRetentionTimeFromField);
			aRetentionTimeFieldsPanel.add(new JLabel(MenuBundle
					.getValue("TO_LBL")));
			aRetentionTimeFieldsPanel.add(itsRetentionTimeToField);

			JPanel aScanNoTxtFldPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aScanNoTxtFldPanel.add(itsScanNoFromIntegerField);
			aScanNoTxtFldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aScanNoTxtFldPanel.add(itsScanNoToIntegerField);

			JPanel aPrecursorMzFieldsPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aPrecursorMzFieldsPanel.add(itsPrecursorMByZFromField);
			aPrecursorMzFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aPrecursorMzFieldsPanel.add(itsPrecursorMByZToField);

			// A 3-by-2 grid puts each range check box on the left and its From–To fields on the
			// right.
			JPanel aRTimeSNoPreMByZPanel = new JPanel(new GridLayout(3, 2));
			aRTimeSNoPreMByZPanel.add(itsRetentionTimeCheckBox);
			aRTimeSNoPreMByZPanel.add(aRetentionTimeFieldsPanel);
			aRTimeSNoPreMByZPanel.add(itsScanNoCheckBox);
			aRTimeSNoPreMByZPanel.add(aScanNoTxtFldPanel);
			aRTimeSNoPreMByZPanel.add(itsPrecursorMByZCheckBox);
			aRTimeSNoPreMByZPanel.add(aPrecursorMzFieldsPanel);
			
			JPanel aIgnoreRTPrecursorMZChkBxPanel = new JPanel(
					new BorderLayout());
			aIgnoreRTPrecursorMZChkBxPanel.add(
					itsIgnoreRTPrecursorMZCheckBox,
					BorderLayout.WEST);

			JPanel aCheckScanPanel = new JPanel();
			aCheckScanPanel.setLayout(new BoxLayout(aCheckScanPanel,
					BoxLayout.Y_AXIS));
			aCheckScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK_COMPOUNDS_LBL")));
			aCheckScanPanel.add(aRTimeSNoPreMByZPanel);
			aCheckScanPanel.add(aIgnoreRTPrecursorMZChkBxPanel);

			JPanel aMSMByZFloatFieldsPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aMSMByZFloatFieldsPanel.add(itsMSMByZFromDoubleField);
			aMSMByZFloatFieldsPanel.add(new JLabel(MenuBundle
					.getValue("TO_LBL")));
			aMSMByZFloatFieldsPanel.add(itsMSMByZToDoubleField);

			JPanel aMSIntensityIntegerFieldPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aMSIntensityIntegerFieldPanel.add(itsMSIntensityDoubleField);

			JPanel aMSDataFilterPanel = new JPanel(new GridLayout(2, 2));
			aMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
							.getValue("MS_DATA_FILTER_LBL")));
			aMSDataFilterPanel.add(itsMSMByZRangeCheckBox);
			aMSDataFilterPanel.add(aMSMByZFloatFieldsPanel);
			aMSDataFilterPanel.add(itsMSIntensityCheckBox);
			aMSDataFilterPanel.add(aMSIntensityIntegerFieldPanel);

			JPanel aMSMSMByZFloatFieldsPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aMSMSMByZFloatFieldsPanel.add(itsMSMSMByZFromDoubleField);
			aMSMSMByZFloatFieldsPanel.add(new JLabel(MenuBundle
					.getValue("TO_LBL")));
			aMSMSMByZFloatFieldsPanel.add(itsMSMSMByZToDoubleField);

			JPanel aMSMSIntensityIntegerFieldPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aMSMSIntensityIntegerFieldPanel.add(itsMSMSIntensityDoubleField);

			JPanel aMSMSDataFilterPanel = new JPanel(new GridLayout(2, 2));
			aMSMSDataFilterPanel
					.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MSMS_DATA_FILTER_LBL")));
			aMSMSDataFilterPanel.add(itsMSMSMByZRangeCheckBox);
			aMSMSDataFilterPanel.add(aMSMSMByZFloatFieldsPanel);
			aMSMSDataFilterPanel.add(itsMSMSIntensityCheckBox);
			aMSMSDataFilterPanel.add(aMSMSIntensityIntegerFieldPanel);
				
			JPanel aPrecursorMZPrecisionTxtFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecursorMZPrecisionTxtFieldPanel.add(itsPrecursorMZPecisionIntegerField);

			JPanel aErrorToleranceTxtFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aErrorToleranceTxtFieldPanel.add(itsErrorTolearnceDoubleField);			
			
			JPanel aMZFilterPanel = new JPanel(new GridLayout(2, 2));
			aMZFilterPanel.setBorder(BorderFactory.createTitledBorder("m/z Filter"));
			aMZFilterPanel.add(itsPrecursorMZPrecisionRadioButton);
			aMZFilterPanel.add(aPrecursorMZPrecisionTxtFieldPanel);
			aMZFilterPanel.add(itsErrorToleranceRadioButton);			
			aMZFilterPanel.add(aErrorToleranceTxtFieldPanel);
			
			JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			aButtonPanel.add(itsOkBtn);
			aButtonPanel.add(itsCancelBtn);
			aButtonPanel.add(itsHelpBtn);

			JPanel aMainDlgPanel = new JPanel();
			aMainDlgPanel.setLayout(new BoxLayout(aMainDlgPanel,
					BoxLayout.Y_AXIS));
			aMainDlgPanel.add(aCheckScanPanel);
			aMainDlgPanel.add(aMSDataFilterPanel);
			aMainDlgPanel.add(aMSMSDataFilterPanel);
			aMainDlgPanel.add(aMZFilterPanel);
			aMainDlgPanel.add(aButtonPanel);
			// Adding to a JDialog puts the component into its content pane.
			add(aMainDlgPanel);
		}

		/**
		 * OK validates each enabled range in order and returns on the first empty field, focusing
		 * it. A lone "." counts as empty.
		 */
		protected void actions(ActionEvent theActionEvent) {
			if (theActionEvent.getActionCommand().equals(
					MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
				try {
					boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox
							.isSelected();
					boolean aIsScanNoSelected = itsScanNoCheckBox.isSelected();
					boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox
							.isSelected();
					String aValue = "";
					// Checks run in a fixed order: retention time, scan number, precursor m/z, MS
					// range, MS abundance, MS/MS range, MS/MS abundance. The first empty field
					// shows its message and stops OK.
					if (aIsRetentionTimeSelected) {
						aValue = itsRetentionTimeFromField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_RETENTION_TIME_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsRetentionTimeFromField.grabFocus();
							return;
						}
						aValue = itsRetentionTimeToField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_RETENTION_TIME_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsRetentionTimeToField.grabFocus();
							return;
						}
					}
					if (aIsScanNoSelected) {
						// The scan-number fields hold integers, so only a blank value is tested
						// here, not a lone ".".
						if (itsScanNoFromIntegerField.getText().trim().length() == 0) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_COMPOUND_ID_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsScanNoFromIntegerField.grabFocus();
							return;
						}
						if (itsScanNoToIntegerField.getText().trim().length() == 0) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_COMPOUND_ID_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsScanNoToIntegerField.grabFocus();
							return;
						}
					}
					if (aIsPrecursorMByZSelected) {
						aValue = itsPrecursorMByZFromField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_PRECURSOR_MZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsPrecursorMByZFromField.grabFocus();
							return;
						}
						aValue = itsPrecursorMByZToField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_PRECURSOR_MZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsPrecursorMByZToField.grabFocus();
							return;
						}
					}
					if (itsMSMByZRangeCheckBox.isSelected()) {
						aValue = itsMSMByZFromDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMByZFromDoubleField.grabFocus();
							return;
						}
						aValue = itsMSMByZToDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMByZToDoubleField.grabFocus();
							return;
						}
						// Parsed only after both bounds passed the blank checks above.
						itsMSMByZFromValue = Double
								.parseDouble(itsMSMByZFromDoubleField.getText()
										.trim());
						itsMSMByZToValue = Double
								.parseDouble(itsMSMByZToDoubleField.getText()
										.trim());
						if (itsMSMByZFromValue > itsMSMByZToValue) {
							// Swaps the two bounds without a temporary. For example, From 9 and To
							// 3 give From 6, then To 9, then From 3. All range pairs below are
							// ordered the same way, so a reversed entry still works.
							itsMSMByZFromValue = itsMSMByZFromValue
									- itsMSMByZToValue;
							itsMSMByZToValue = itsMSMByZFromValue
									+ itsMSMByZToValue;
							itsMSMByZFromValue = itsMSMByZToValue
									- itsMSMByZFromValue;
						}
					}
					if (itsMSIntensityCheckBox.isSelected()) {
						aValue = itsMSIntensityDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_ABUNDANCE_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSIntensityDoubleField.grabFocus();
							return;
						}
					}
					if (itsMSMSMByZRangeCheckBox.isSelected()) {
						aValue = itsMSMSMByZFromDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMSMByZFromDoubleField.grabFocus();
							return;
						}
						aValue = itsMSMSMByZToDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMSMByZToDoubleField.grabFocus();
							return;
						}
						itsMSMSMByZFromValue = Double
								.parseDouble(itsMSMSMByZFromDoubleField
										.getText().trim());
						itsMSMSMByZToValue = Double
								.parseDouble(itsMSMSMByZToDoubleField
										.getText().trim());
						if (itsMSMSMByZFromValue > itsMSMSMByZToValue) {
							itsMSMSMByZFromValue = itsMSMSMByZFromValue
									- itsMSMSMByZToValue;
							itsMSMSMByZToValue = itsMSMSMByZFromValue
									+ itsMSMSMByZToValue;
							itsMSMSMByZFromValue = itsMSMSMByZToValue
									- itsMSMSMByZFromValue;
						}
					}
					if (itsMSMSIntensityCheckBox.isSelected()) {
						aValue = itsMSMSIntensityDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_ABUNDANCE_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMSIntensityDoubleField.grabFocus();
							return;
						}
					}
					// The row pass runs only if at least one check-scan criterion is on. With only
					// MS filters or the m/z mode set, no rows are checked.
					if (aIsRetentionTimeSelected || aIsScanNoSelected
							|| aIsPrecursorMByZSelected) {
						// A -1 default is never compared, because each test below also requires
						// its own criterion to be selected.
						double aRetentionTimeFromValue = -1, aRetentionTimeToValue = -1, aPrecursorMzFromValue = -1, aPrecursorMzToValue = -1;
						int aScanNoFromValue = -1, aScanNoToValue = -1;
						if (aIsRetentionTimeSelected) {
							aRetentionTimeFromValue = Double
									.parseDouble(itsRetentionTimeFromField
											.getText().trim());
							aRetentionTimeToValue = Double
									.parseDouble(itsRetentionTimeToField
											.getText().trim());
							if (aRetentionTimeFromValue > aRetentionTimeToValue) {
								aRetentionTimeFromValue = aRetentionTimeFromValue
										- aRetentionTimeToValue;
								aRetentionTimeToValue = aRetentionTimeFromValue
										+ aRetentionTimeToValue;
								aRetentionTimeFromValue = aRetentionTimeToValue
										- aRetentionTimeFromValue;
							}
						}
						if (aIsScanNoSelected) {
							aScanNoFromValue = Integer
									.parseInt(itsScanNoFromIntegerField
											.getText().trim());
							aScanNoToValue = Integer
									.parseInt(itsScanNoToIntegerField.getText()
											.trim());
							if (aScanNoFromValue > aScanNoToValue) {
								aScanNoFromValue = aScanNoFromValue
										- aScanNoToValue;
								aScanNoToValue = aScanNoFromValue
										+ aScanNoToValue;
								aScanNoFromValue = aScanNoToValue
										- aScanNoFromValue;
							}
						}
						if (aIsPrecursorMByZSelected) {
							aPrecursorMzFromValue = Double
									.parseDouble(itsPrecursorMByZFromField
											.getText().trim());
							aPrecursorMzToValue = Double
									.parseDouble(itsPrecursorMByZToField
											.getText().trim());
							if (aPrecursorMzFromValue > aPrecursorMzToValue) {
								aPrecursorMzFromValue = aPrecursorMzFromValue
										- aPrecursorMzToValue;
								aPrecursorMzToValue = aPrecursorMzFromValue
										+ aPrecursorMzToValue;
								aPrecursorMzFromValue = aPrecursorMzToValue
										- aPrecursorMzFromValue;
							}
						}

						// Works on the selected tab's model. Because this dialog is modal, that is
						// the tab the user opened it from.
						DefaultTableModel aTableModel = (DefaultTableModel) ((JTable) itsTablesList
								.get(itsTabbedPane.getSelectedIndex()))
								.getModel();
						// Only unchecked rows are tested. The range check can add selections but
						// never clears any. A row is checked only if it passes every enabled
						// criterion.
						for (int i = 0; i < aTableModel.getRowCount(); i++) {
							// The cast assumes column 9 holds a Boolean. It is read as a String
							// elsewhere, so the value type must stay Boolean here.
							if (((Boolean) aTableModel.getValueAt(i, 9))
									.equals(false)) {
								boolean aIsScanToBeChecked = true;
								if (aIsRetentionTimeSelected) {
									// The cast requires column 7 to hold a String. The same is
									// assumed for columns 0 and 2 below. For example, a range of
									// 1.5 to 3.0 accepts a retention time of 3.0, because both
									// bounds are inclusive.
									aValue = (String) aTableModel.getValueAt(
											i, 7);
									// A blank retention time (or precursor m/z below) passes the
									// range unless the "not available" box is ticked, in which
									// case the row is skipped.
									if (!aValue.equals("")) {
										if (!(Double.parseDouble(aValue) >= aRetentionTimeFromValue
										 && Double.parseDouble(aValue) <= aRetentionTimeToValue))
											aIsScanToBeChecked = false;
									} else {
										if (itsIgnoreRTPrecursorMZCheckBox
												.isSelected())
											aIsScanToBeChecked = false;
									}
								}
								if (aIsScanNoSelected && aIsScanToBeChecked) {
									aValue = (String) aTableModel.getValueAt(
											i, 0);
									// Both scan-number bounds are inclusive. For example, a range
									// of 10 to 20 accepts 20 and rejects 21.
									if (Integer.parseInt(aValue) < aScanNoFromValue
											|| Integer.parseInt(aValue) > aScanNoToValue)
										aIsScanToBeChecked = false;
								}
								if (aIsPrecursorMByZSelected
										&& aIsScanToBeChecked) {
									aValue = (String) aTableModel.getValueAt(
											i, 2);
									if (!aValue.equals("")) {
										if (!(Double.parseDouble(aValue) >= aPrecursorMzFromValue
											 && Double.parseDouble(aValue) <= aPrecursorMzToValue))
											aIsScanToBeChecked = false;
									} else {
										if (itsIgnoreRTPrecursorMZCheckBox
												.isSelected())
											aIsScanToBeChecked = false;
									}
								}
								if (aIsScanToBeChecked)
									aTableModel.setValueAt(new Boolean(true),
											i, 9);
							}
						}
					}
					// An empty precision field is allowed and is stored as -1 in setValues. A
					// non-empty value must pass the field's own validation.
					if(	itsPrecursorMZPrecisionRadioButton.isSelected() &&
							!itsPrecursorMZPecisionIntegerField.getText().equals("") && 
							itsPrecursorMZPecisionIntegerField.validateText() == false){
						// Returning here leaves the dialog open and stores no params. Rows the
						// range pass above already checked stay checked.
						return;
					}
					// In tolerance mode the field must pass validateText, so a blank or
					// out-of-range value stops OK.
					if(itsErrorToleranceRadioButton.isSelected() && itsErrorTolearnceDoubleField.validateText() == false)
						return;
					// The params are stored only after all checks pass. Any exception is printed
					// and leaves the dialog open.
					setValues();
					dispose();
				} catch (Exception theException) {
					theException.printStackTrace();
				}
			} else if (theActionEvent.getActionCommand().equals(
					MenuBundle.getValue("HELP"))) {
				itsHelpDialog = new HelpDialog(itsTopFrame, FileBundle
						.getValue("LOAD_PROFILES_HELP_FILE"), FileBundle
						.getValue("LOAD_PROFILES_AGILENT_BOOKMARK_HELP_FILE"));
				itsHelpDialog.showHelp();
			}
		}

		/**
		 * Builds one params object from the enabled filters and stores it at the index of the
		 * selected tab. This replaces any earlier params for that tab. Filters that are not
		 * checked keep the object's defaults.
		 */
		private void setValues() {
			// Every OK builds a new params object, so leaving a filter unchecked drops it from
			// this tab's stored settings.
			AgilentCEFSpecifyRangeParams aAgilentCEFSpecifyRangeParams = new AgilentCEFSpecifyRangeParams();
			if (itsMSMByZRangeCheckBox.isSelected()) {
				aAgilentCEFSpecifyRangeParams.setIsMSMByZRange(true);
				aAgilentCEFSpecifyRangeParams
						.setMSMByZFromValue(itsMSMByZFromValue);
				aAgilentCEFSpecifyRangeParams.setMSMByZToValue(itsMSMByZToValue);
			}
			if (itsMSIntensityCheckBox.isSelected()) {
				aAgilentCEFSpecifyRangeParams.setIsMSIntensity(true);
				// The abundance text was already checked as not blank and not ".", so it is parsed
				// as a double.
				aAgilentCEFSpecifyRangeParams
						.setMSIntensityValue(Double
								.parseDouble(itsMSIntensityDoubleField
										.getText()));
			}
			if (itsMSMSMByZRangeCheckBox.isSelected()) {
				aAgilentCEFSpecifyRangeParams.setIsMSMSMByZRange(true);
				aAgilentCEFSpecifyRangeParams
						.setMSMSMByZFromValue(itsMSMSMByZFromValue);
				aAgilentCEFSpecifyRangeParams
						.setMSMSMByZToValue(itsMSMSMByZToValue);
			}
			if (itsMSMSIntensityCheckBox.isSelected()) {
				aAgilentCEFSpecifyRangeParams.setIsMSMSIntensity(true);
				aAgilentCEFSpecifyRangeParams
						.setMSMSIntensityValue(Double
								.parseDouble(itsMSMSIntensityDoubleField
										.getText()));
			}
			
			// Precision mode stores -1 when its field is blank. Tolerance mode stores the parsed
			// tolerance and leaves the precision value at the object's default.
			if(itsPrecursorMZPrecisionRadioButton.isSelected()){
				aAgilentCEFSpecifyRangeParams.setIsPrecursorMZPrecision(true);
				if(itsPrecursorMZPecisionIntegerField.getText().equals(""))
					aAgilentCEFSpecifyRangeParams.setPrecursorMZPrecisionValue(-1);
				else
					aAgilentCEFSpecifyRangeParams.setPrecursorMZPrecisionValue(Integer.parseInt(itsPrecursorMZPecisionIntegerField.getText()));
			}
			else{
				aAgilentCEFSpecifyRangeParams.setIsPrecursorMZPrecision(false);
				// In tolerance mode the field must hold a number, because an empty string makes
				// parseDouble throw.
				aAgilentCEFSpecifyRangeParams.setErrorToleranceValue(Double.parseDouble(itsErrorTolearnceDoubleField.getText()));				
			}

			// The tab selected now is the tab the modal dialog was opened from, so the params
			// belong to the table the range pass checked.
			itsAgilentCEFSpecifyRangeParamsList[itsTabbedPane
					.getSelectedIndex()] = aAgilentCEFSpecifyRangeParams;
		}
	}
	
	/**
	 * Escape hides the dialog without disposing it. itsOption keeps its current value.
	 */
	protected JRootPane createRootPane(){
		// JDialog calls createRootPane while it is being set up, so this Escape binding is part of
		// the dialog from the start.
		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
		Action actionListener = new AbstractAction(){
			public void actionPerformed(ActionEvent actionEvent){
				setVisible(false);
			}
		};

		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
		// focus.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(stroke, "ESCAPE");
		rootPane.getActionMap().put("ESCAPE", actionListener);
		
		return rootPane;
	}

	/**
	 * Keeps the shared combo and "show only" references pointing at the selected tab, so actions
	 * works on that tab's controls.
	 */
	private class LoadScanTabbedPaneListener implements ChangeListener {

		/**
		 * Points the shared combo and "show only" references at the newly selected tab's controls,
		 * so MS-level actions act on that tab.
		 */
		public void stateChanged(ChangeEvent changeEvent) {
			itsMSTypeCombo = itsMsTypeComboList[((JTabbedPane) changeEvent
					.getSource()).getSelectedIndex()];
			itsShowOnlyRBTActual = itsShowOnlyRadioBtnList[((JTabbedPane) changeEvent
					.getSource()).getSelectedIndex()];
			// A listener is added each time a tab is shown, so a combo that has been visited more
			// than once gets several listeners.
			itsMSTypeCombo.addActionListener(itsBtnListener);
		}

	}

}
