/*
 * Shows the scans of a Bruker data folder in a table where the user checks scans to load as
 * profiles, picks fid extraction or peak list XML and profile or line data, and fills in precursor
 * m/z and charge states. Load runs getMultiFileSelScanNumberList, which groups checked rows into
 * BrukerFidScanData lists per profile, then validates them, trims them to the project profile
 * limit and disposes the dialog with isLoadScan set. The caller then runs one of the two
 * getSelectedFileNameErrorScanNoListMap methods, which parse each profile and fill the profile
 * number, BPI and TIC lists behind the getters. The nested range dialog auto-checks rows and
 * stores the filter and averaging settings those runs read.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.ViewLog;
import com.braderen.toolkit300.help.HelpDialog;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import javax.swing.JOptionPane;
import com.braderen.simlipid.control.BrukerMZIntensityParser;
import com.braderen.simlipid.data.BrukerFidScanData;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Collections;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.control.LoadScanBrukerParser;
import com.braderen.simlipid.data.LoadProfileParameters;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.PJTextField;
import java.awt.Component;
import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import com.braderen.simlipid.utility.ComponentTitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Holds the table rows, the per-profile selection map and the settings of both dialogs between the
 * user's clicks and the caller's later parsing calls. actions tells buttons apart by comparing the
 * event's action command, which for these buttons is their label text, with localized labels, so
 * two buttons with the same label would run the same branch.
 */
public class LoadBrukerFidScanDialog extends PAbstractDlg
{
	/**
	 * Owner frame; also asked whether the Bruker libraries are installed, for the dialog's
	 * position, and for the file name of the extractor executable.
	 */
	private TopFrame itsTopFrame;
	/**
	 * Load button, made the root pane's default button so that Enter starts a load.
	 */
	private JButton	 itsLoadScanButton;
	private JButton	 itsApplyButton;
	/**
	 * Filter state read by resetTableModel. These three field buttons are placed in no panel and
	 * no ButtonGroup, so actions sets each one explicitly when the visible buttons built in
	 * createRadioBtnPanel fire.
	 */
	private JRadioButton   itsShowMSOnlyRadioButton;
	private JRadioButton   itsShowMSAndMSMSOnlyRadioButton;
	private JRadioButton   itsShowAllRadioButton;
	//Bruker:Start
	private JRadioButton   itsFidFileRadioButton;
	/**
	 * Peak list XML choice; getIsToParsePeakList reports it, and the Load checks treat it as a
	 * third data type next to profile and line data.
	 */
	private JRadioButton   itsPeakListFileRadioButton;
	/**
	 * Profile and line data choices share itsDataTypeButtonGroup; when a data type is absent from
	 * every scan its button is taken out of the group so that it can stay unselected.
	 */
	private JRadioButton   itsProfileDataRadioButton;
	private JRadioButton   itsLineDataRadioButton;
	//Bruker:End

    private JTable		itsScanTable;

	/**
	 * Profile name to list of BrukerFidScanData for the scans to load. Replaced by a fresh
	 * LinkedHashMap on each collection and on Clear All, trimmed in place by the profile limit,
	 * and iterated by both parse methods and by getAverageProfileParameterList.
	 */
	private Map itsProfileNameSelectedScanDataObjListMap = new HashMap();
	/**
	 * Data folder; its last path element titles the tab and is passed to the profile module and
	 * the parsers as the folder name.
	 */
	private String		   itsSelectedFolderPath;

	/**
	 * Result flag for the caller: set true only when Load passes every check, and false on Cancel.
	 */
	public boolean isLoadScan = false;
	/**
	 * Whether a peak list XML exists; the peak list radio button is enabled only when this is
	 * true.
	 */
	public boolean isFidPeakListXMLExists = false;
	/**
	 * Copied from the top frame; when false, the fid-related controls are disabled and the show
	 * filter panel is left out of the dialog.
	 */
	public boolean isBrukerDaltonicsInstalled = false;

	private JTabbedPane itsTabbedPane;
	private MSProfileModule itsProfileModule;
	private IntegerField itsChargedStateTextFld;
	private JLabel itsChargeStateLbl;
	private JLabel itsPrecsrIonLbl;
	private FloatField itsPrecursorIonTxtFld;
	private FloatField itsPeakIntensityFloatField;
	/**
	 * Cleared by getMultiFileSelScanNumberList when an entered precursor m/z lies outside 1 to
	 * 1000000; the Load branch resets it to true before each collection.
	 */
	private boolean isProfilePrecIon_ChargeState_Validated = true;
	/**
	 * Cleared when an entered charge state is zero or negative; reset together with the flag
	 * above.
	 */
	private boolean isProfile_ChargeState_Validated = true;
	private boolean isParsingStopped = false;
	private final float MYZ_MIN  = 1.0F;
	private final float MYZ_MAX  = 1E06F;
	private JCheckBox       itsPeakPickerCheckBox;
	/**
	 * Threshold read from the peak intensity field on Load, 0 when that field is blank, and passed
	 * to the extractor as the -RI_ET value.
	 */
	private float			itsPeakIntensity;
	/**
	 * Group for the profile and line data buttons; kept as a field because initGUI and actions
	 * remove buttons from it and add them back.
	 */
	private ButtonGroup itsDataTypeButtonGroup= new ButtonGroup ();
	/**
	 * Full row list from the caller. Indexes used in this class: 0 name, 1 retention time, 2 MS
	 * level, 3 precursor m/z, 4 charge state, 5 polarity, 6 select flag, 7 and 8 the values Reset
	 * copies back into 3 and 4, 9 allowed charge list, 10 to 12 profile, line and peak list
	 * availability, 13 profile name, 14 scan number, 15 a flag whose true rows are skipped by
	 * collection.
	 */
	private Vector itsRowDataVector;
	/**
	 * True when at least one scan of the folder has profile data; false disables the profile data
	 * button and the peak picker.
	 */
	private boolean itsIsProfileDataAvailableForAnyScanOfProfile = false;
	/**
	 * Same rule for line data; when true and profile data ends up unselected, line data is
	 * selected by default.
	 */
	private boolean itsIsLineDataAvailableForAnyScanOfProfile = false;
	/**
	 * Profile name to scan numbers whose chosen data type is absent; only profiles with such scans
	 * get an entry, and the Load warning lists them.
	 */
	private Map itsProfileNameInvalidScanNoListMap;
	/**
	 * Profile name to fid file path. getMultiFileSelScanNumberList calls toString on the value for
	 * each collected scan, so every profile with a checked valid row needs an entry here.
	 */
	private Map itsProfileNameFidFilePathMap;

	/**
	 * Filter settings from the range dialog; null until that dialog's OK runs setValues, and while
	 * null the fid run passes No for every filter.
	 */
	private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;
	/**
	 * Averaging settings from the range dialog, also null until its OK;
	 * getAverageProfileParameterList repeats this one object once per profile.
	 */
	private AverageProfilesParameters  itsAverageProfilesParameters;
    //This List will have lists of profileNos for each selectedData [MS frame] profile
	private ArrayList<ArrayList>  itsLoadedProfileNoList;
	/**
	 * Per-profile lists returned by the parser, appended in the same order as
	 * itsLoadedProfileNoList and itsMaxBPIList, so index k of each list refers to the k-th parsed
	 * profile.
	 */
	private ArrayList<ArrayList>  itsMaxTICList;
	private ArrayList<ArrayList>  itsMaxBPIList;

	/**
	 *  Constructor
	 *  @param theTopFrame - top frame
	 */
	public LoadBrukerFidScanDialog (TopFrame    theTopFrame,
							   MSProfileModule theProfileModule,
							   String          theSelectedFolderPath,
							   Map           theProfileNameFidFilePathMap,
							   Vector          theRowDataVector,
							   boolean         theIsLineDataAvailableForAnyScanOfProfile,
							   boolean         theIsProfileDataAvailableForAnyScanOfProfile,
							   boolean         theFidPeakListXMLExists)
	{
		// The title uses the same label as the Load button. Every field below is assigned before
		// showUI, because initGUI reads the Bruker flag, the availability flags, the row data and
		// the folder path.
		super (theTopFrame, MenuBundle.getValue("LOAD_SCAN_LBL"));
		itsTopFrame = theTopFrame;
		itsSelectedFolderPath = theSelectedFolderPath;
		itsProfileModule = theProfileModule;
		isFidPeakListXMLExists = theFidPeakListXMLExists;
		isBrukerDaltonicsInstalled = itsTopFrame.isBrukerDaltonicsInstalled();
		itsRowDataVector = theRowDataVector;
		itsIsProfileDataAvailableForAnyScanOfProfile = theIsProfileDataAvailableForAnyScanOfProfile;
		itsIsLineDataAvailableForAnyScanOfProfile = theIsLineDataAvailableForAnyScanOfProfile;
		itsProfileNameFidFilePathMap = theProfileNameFidFilePathMap;
		// Builds and then shows the dialog; setVisible is the last step, inside setLayout.
		showUI ();
	}

	/**
	 *  Shows UI
	 */
	private void showUI ()
	{
		// Components first, then size and visibility, so the dialog is complete when it appears.
		initGUI ();
		setLayout ();
	}

	/**
	 *  Initializes components used
	 */
	private void initGUI ()
	{
		// The base-class setup runs before any component of this dialog is built.
		super.initializeComponents ();

		// The label doubles as the action command that actions matches for the fid branch.
		itsFidFileRadioButton = new JRadioButton(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"));
		//update radio buttons on conditions
		if(isBrukerDaltonicsInstalled){
			// Fid extraction is the default only when the Bruker libraries are present.
			itsFidFileRadioButton.setSelected(true);
		}
		else{
		 itsFidFileRadioButton.setSelected(false);
		}
		itsFidFileRadioButton.setMnemonic(KeyEvent.VK_F);
		// Routed to actions like the other buttons; the fid branch there re-adds the data type
		// buttons if the peak list branch removed them.
		itsFidFileRadioButton.addActionListener(itsBtnListener);

		itsPeakListFileRadioButton = new JRadioButton(MenuBundle.getValue("PEAKLIST_XML"));
		itsPeakListFileRadioButton.setMnemonic(KeyEvent.VK_I);
		//update radio button for peak list on condition
		if(!isBrukerDaltonicsInstalled && isFidPeakListXMLExists){
			itsPeakListFileRadioButton.setSelected(true);
		}
		// Enabled whenever the XML exists, also when Bruker is installed, so the user can switch
		// to it.
		if(isFidPeakListXMLExists){
			itsPeakListFileRadioButton.setEnabled(true);
		}
		else{
			itsPeakListFileRadioButton.setEnabled(false);
		}
		itsPeakListFileRadioButton.addActionListener(itsBtnListener);

		// Makes fid and peak list exclusive; the group stays local because nothing removes buttons
		// from it later.
		ButtonGroup aFileTypeButtonGroup = new ButtonGroup();
		aFileTypeButtonGroup.add(itsFidFileRadioButton);
		aFileTypeButtonGroup.add(itsPeakListFileRadioButton);

		// Starts unselected unless the fid default below applies.
		itsProfileDataRadioButton = new JRadioButton(MenuBundle.getValue("PROFILE_DATA"));
		itsProfileDataRadioButton.setMnemonic(KeyEvent.VK_T);
		itsProfileDataRadioButton.addActionListener(itsBtnListener);

		itsLineDataRadioButton = new JRadioButton(MenuBundle.getValue("LINE_DATA"));
		itsLineDataRadioButton.setMnemonic(KeyEvent.VK_N);
		itsLineDataRadioButton.addActionListener(itsBtnListener);

		itsDataTypeButtonGroup.add(itsProfileDataRadioButton);
		itsDataTypeButtonGroup.add(itsLineDataRadioButton);

		// The fid command sends the peak picker as Yes only while this checkbox is both enabled
		// and checked.
		itsPeakPickerCheckBox = new JCheckBox(MenuBundle.getValue("PEAKLIST_BY_PEAKPICKER"));
		itsPeakPickerCheckBox.setMnemonic(KeyEvent.VK_K);
		itsPeakPickerCheckBox.addActionListener(itsBtnListener);

		//By default profile data and Peak picker are selected for fid file
		if (itsFidFileRadioButton != null && itsFidFileRadioButton.isSelected())
		{
			// With fid selected, profile data and the peak picker start checked.
			itsProfileDataRadioButton.setSelected(true);
			itsPeakPickerCheckBox.setSelected(true);
		}
		//If Bruker dll are not found then deselect and disable the Bruker options
		if(!isBrukerDaltonicsInstalled){
			// Without Bruker, the fid choice and its data type and peak picker controls are
			// cleared and disabled, leaving only the peak list option, which itself needs the XML.
			itsFidFileRadioButton.setSelected(false);
			itsProfileDataRadioButton.setSelected(false);
			itsLineDataRadioButton.setSelected(false);
			itsPeakPickerCheckBox.setSelected(false);

			itsFidFileRadioButton.setEnabled(false);
			itsProfileDataRadioButton.setEnabled(false);
			itsLineDataRadioButton.setEnabled(false);
			itsPeakPickerCheckBox.setEnabled(false);
		}

		itsShowMSOnlyRadioButton = new JRadioButton (MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY"));
		itsShowMSOnlyRadioButton.addActionListener (itsBtnListener);

		itsShowMSAndMSMSOnlyRadioButton =
			new JRadioButton (MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"));
		itsShowMSAndMSMSOnlyRadioButton.addActionListener (itsBtnListener);

		itsShowAllRadioButton = new JRadioButton (MenuBundle.getValue("SHOW_ALL_LBL"));
		itsShowAllRadioButton.addActionListener (itsBtnListener);
		// Show All starts selected, matching the visible default in createRadioBtnPanel, so every
		// row is shown until a filter is picked.
		itsShowAllRadioButton.setSelected (true);
		// createTopPanel places the buttons created above and creates the apply fields and the
		// peak intensity field that actions uses, so it must run after them.
		JPanel aMainPanel = new JPanel (new BorderLayout ());
		aMainPanel.add (createTopPanel (), BorderLayout.NORTH);

		// Holds one tab, built below.
		itsTabbedPane = new JTabbedPane ();
		//row data is passed as scan info to create table
		createTable(itsRowDataVector);

		// createTable must have built itsScanTable before it is wrapped here.
		JScrollPane aScrollPane = new JScrollPane (itsScanTable);

		// Row and column selection are off; scans are chosen through the checkbox in column 6.
		itsScanTable.setRowSelectionAllowed (false);
		itsScanTable.setColumnSelectionAllowed (false);
		// Wider retention time column; resetTableModel sets it again after installing a new model,
		// since new columns lose it.
		itsScanTable.getColumnModel().getColumn(1).setPreferredWidth(110);

		// Inner panel: optional filter buttons on top, the table in the middle, the table buttons
		// at the bottom.
		JPanel aInnerPanel = new JPanel (new BorderLayout ());
		aInnerPanel.setBorder(BorderFactory.createEtchedBorder ());
		//Bruker:Start
		if(isBrukerDaltonicsInstalled){
			// The show filter panel appears only when Bruker is installed.
			aInnerPanel.add (createRadioBtnPanel(), BorderLayout.NORTH);
		}
		aInnerPanel.add (aScrollPane, BorderLayout.CENTER);
		//Bruker:End
		aInnerPanel.add (createTabSpecificBtnPanel(), BorderLayout.SOUTH);

		// A single tab named after the folder holds the table and its buttons.
		itsTabbedPane.addTab (new File (itsSelectedFolderPath).getName(),	aInnerPanel);

		//Disable/enable profile/line data radio buttons if no profile/line data exists
		//By default, profile data will be selected else line data
		if(isBrukerDaltonicsInstalled){
			// Availability rules, mirrored in the fid branch of actions. With no profile data but
			// some line data, profile data leaves the group, is cleared and disabled together with
			// the peak picker, and line data becomes selected.
			if(!itsIsProfileDataAvailableForAnyScanOfProfile){
				itsDataTypeButtonGroup.remove(itsProfileDataRadioButton);
				itsProfileDataRadioButton.setSelected(false);
				itsProfileDataRadioButton.setEnabled(false);
				itsPeakPickerCheckBox.setSelected(false);
				itsPeakPickerCheckBox.setEnabled(false);
			}

			if(!itsIsLineDataAvailableForAnyScanOfProfile){
				itsDataTypeButtonGroup.remove(itsLineDataRadioButton);
				itsLineDataRadioButton.setSelected(false);
				itsLineDataRadioButton.setEnabled(false);
			}
			else if(!itsProfileDataRadioButton.isSelected()){
				// Line data is chosen only when profile data ended up unselected.
				itsLineDataRadioButton.setSelected(true);
			}
		}


		// Settings above, the tabbed table in the middle, Load, Cancel and Help below.
		aMainPanel.add (itsTabbedPane, BorderLayout.CENTER);
		aMainPanel.add (createButtonsPanel (), BorderLayout.SOUTH);
		getContentPane().add (aMainPanel);
	    getRootPane().setDefaultButton (itsLoadScanButton);
	}


	/**
	* Creates a Table
	*/
	private void createTable(Vector theRowDataVector){
		// The column names fix the seven visible columns; row vectors carry further entries, which
		// are read by index as hidden columns because the table model reads cells straight from
		// the row vectors.
		Vector aColumnNameVector = createColumnNameVector();

		// setModel is overridden so that each model installed later, as resetTableModel does, gets
		// InputTableCellEditor type 2 on column 3 and type 1 on column 4; a new model rebuilds the
		// columns and drops earlier editors.
		itsScanTable = new JTable (new MyTableModel (new Vector <> (),aColumnNameVector))
			{@Override
			public void setModel (TableModel dataModel)
			{
					super.setModel (dataModel);
					getColumnModel().getColumn(3).setCellEditor(new InputTableCellEditor(2));
					getColumnModel().getColumn(4).setCellEditor(new InputTableCellEditor(1));
			}//setModel ()
			} ;							//end itsScanTable creation

		((PDefaultTableModel)itsScanTable.getModel()).setModel(theRowDataVector);

		// The editors are set again after setModel(theRowDataVector), so columns 3 (precursor m/z,
		// argument 2) and 4 (charge state, argument 1) keep their InputTableCellEditor once the
		// rows are loaded.
		itsScanTable.getColumnModel().getColumn(3).setCellEditor(new InputTableCellEditor(2));
		itsScanTable.getColumnModel().getColumn(4).setCellEditor(new InputTableCellEditor(1));

		// Header sorting and column widths are set after the rows are loaded.
		setTableHeaderProperties(itsScanTable);
	}

	/**
	* Returns Columns Names Vector for Scan Table.
	*/
	private Vector createColumnNameVector(){
		// The order here defines the column indexes 0 to 6 used throughout the class.
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("PROFILE_NAME_SCAN_NAME"));
		aColNameVector.add(MenuBundle.getValue("BRUKER_LOADSCAN_DLG_RETENTION_TIME_LBL"));
		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
		aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		aColNameVector.add(MenuBundle.getValue("POLARITY"));
		aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SPECTRUM"));
		return aColNameVector;
	}


	/**
	 * Sets the layout for components:
	 */
	protected void setLayout ()
	{
		// Fixed 680 by 480 size, centered through the top frame's location helpers, and shown last
		// so every panel exists first.
		setSize (new Dimension (680,480));
	    setResizable (false);
		setLocation (itsTopFrame.getHorizontalLocation (getSize ()), itsTopFrame.getVerticalLocation (getSize ()));
		setVisible (true);
	}

	/**
	 * Table model used for the full table and for the filtered views.
	 */
	private class MyTableModel extends PDefaultTableModel
	{
		//Default Constructor
		private MyTableModel (Vector theRowData, Vector theColVector)
		{
			super (theRowData,theColVector);
		} // constructor

		/**
		 * The class comes from row 0's value, so a Boolean in column 6 gets a checkbox renderer
		 * and editor; a null in row 0 gives null.
		 */
		@Override
		public Class getColumnClass(int c)
		{
			//get class from the value of the first row in that column
			if (getValueAt(0, c) != null)
			{
				return getValueAt(0, c).getClass();
			}
			//no value in first row
			return null;
		}


		/**
		 * Among the visible columns, only precursor m/z (3), charge state (4) and the select
		 * checkbox (6) are editable.
		 */
		@Override
		public boolean isCellEditable (int theRow, int theCol)
		{
			// 0 - Profile Name,
			// 1 - Retention Time
			// 2 - MS level
			// 5 - Polarity
			// These are not editable, the other columns are.
			if(theCol == 0 || theCol == 2 || theCol == 5 || theCol == 1)
				return false;
			return true;

		}

        /**
         * Sorts by the given column unless it is one of columns 0, 1, 2, 5 or 6.
         */
        public int sortColumn(int theCol) {
            // Non-sortable columns return unchanged. For columns 3 and 4 the header arrows are
            // updated, the row comparator is told the sort comes from this dialog, and the rows
            // are sorted by that column.
            if (theCol == 0 || theCol == 2 || theCol == 5 || theCol == 1 || theCol == 6) {
                return theCol;
            }
            // Only columns 3 and 4 reach this point.
            setHeaderProperties(theCol);
            getRowComparator().setFromScanDlg(true);
            this.sort(theCol, theCol);
            return theCol;
        }}  // class MyTableModel extends PDefaultTableModel



    /**
     * Handles the main dialog's buttons by matching the action command against localized labels;
     * Load, Reset, Apply and the filters validate or rebuild table state, while the file and data
     * type branches only change which controls are enabled.
     */
    protected void actions (ActionEvent theActionEvent) {
        if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) ) {

          // An empty group means the peak list branch removed both buttons; they are added back
          // and profile data is reselected before the availability checks below narrow them again.
          if(itsDataTypeButtonGroup.getButtonCount() == 0){
             itsDataTypeButtonGroup.add(itsProfileDataRadioButton);
             itsDataTypeButtonGroup.add(itsLineDataRadioButton);

             itsProfileDataRadioButton.setSelected(true);
             itsProfileDataRadioButton.setEnabled(true);
             itsLineDataRadioButton.setEnabled(true);
             itsPeakPickerCheckBox.setEnabled(true);
          }
          try{
              // An enabled field keeps its current value; a disabled one, blanked by the peak list
              // branch, gets 5.0 again. A parse failure is swallowed and leaves the field as it
              // was.
              if(itsPeakIntensityFloatField.isEnabled()){
                  itsPeakIntensityFloatField.setValue(Float.parseFloat(itsPeakIntensityFloatField.getText()));
              } else{
                  itsPeakIntensityFloatField.setValue(5.0f);
              }
          } catch(Exception e) {
              
          }
          // The threshold field is enabled again for fid extraction, whatever its earlier state.
          itsPeakIntensityFloatField.setEnabled(true);
          // Same availability rules as initGUI, so returning from the peak list cannot enable a
          // data type that no scan has.
          if(isBrukerDaltonicsInstalled) {
              if(!itsIsProfileDataAvailableForAnyScanOfProfile) {
                  itsDataTypeButtonGroup.remove(itsProfileDataRadioButton);
                  itsProfileDataRadioButton.setSelected(false);
                  itsProfileDataRadioButton.setEnabled(false);
                  itsPeakPickerCheckBox.setSelected(false);
                  itsPeakPickerCheckBox.setEnabled(false);
              }
              if(!itsIsLineDataAvailableForAnyScanOfProfile) {
                  itsDataTypeButtonGroup.remove(itsLineDataRadioButton);
                  itsLineDataRadioButton.setSelected(false);
                  itsLineDataRadioButton.setEnabled(false);
              } else if(!itsProfileDataRadioButton.isSelected()){
                  itsLineDataRadioButton.setSelected(true);
              }
          }
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("PEAKLIST_XML")) ) {
            // Buttons leave the group before setSelected(false), because a ButtonGroup keeps its
            // selected button selected; this lets both data types end up unselected for the peak
            // list.
            itsDataTypeButtonGroup.remove(itsProfileDataRadioButton);
            itsDataTypeButtonGroup.remove(itsLineDataRadioButton);
            itsProfileDataRadioButton.setSelected(false);
            itsLineDataRadioButton.setSelected(false);
            itsProfileDataRadioButton.setEnabled(false);
            itsLineDataRadioButton.setEnabled(false);
            itsPeakPickerCheckBox.setEnabled(false);
            // A blank threshold is read as 0 on Load.
            itsPeakIntensityFloatField.setText("");
            itsPeakIntensityFloatField.setEnabled(false);

        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("PROFILE_DATA")) ) {
            // The peak picker applies to profile data only.
            itsPeakPickerCheckBox.setEnabled(true);

        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("LINE_DATA")) ) {
            // Line data disables the peak picker, so the fid command sends No for it.
            itsPeakPickerCheckBox.setEnabled(false);
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("SELECT_ALL_LBL")) ) {
            // Select All and Clear All act on the rows of the current, possibly filtered, model.
            selectAll();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL")) ) {
            clearAll();
            // Clearing also drops any collection from an earlier Load attempt.
            itsProfileNameSelectedScanDataObjListMap = new LinkedHashMap();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_LBL")) ) {
            int aLoadedScans = 0;
            int aPreLoadedScans = 0;
            
            // A blank threshold means 0; otherwise the field's own check must pass, and a failure
            // stops the load with the dialog still open.
            if(itsPeakIntensityFloatField.getText().trim().equals("")){
                itsPeakIntensity = 0.0f;
            } else{
                if(!itsPeakIntensityFloatField.validateText()){
                    return;
                }
                // Parsed only after validation passed.
                itsPeakIntensity = Float.parseFloat(itsPeakIntensityFloatField.getText().trim());
            }

            
            // Both flags are reset here because the collection below can only clear them.
            isProfilePrecIon_ChargeState_Validated = true;
            isProfile_ChargeState_Validated = true;
            // Rebuilds the selection and invalid-scan maps from the current table; it may return
            // early, leaving partial maps, when it clears a flag.
            getMultiFileSelScanNumberList();
            // An out-of-range precursor m/z stops the load with an error and keeps the dialog open
            // for editing.
            if( !isProfilePrecIon_ChargeState_Validated ) {
                JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this, MSGBundle.getValue("INVALID_MZ_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }
            // A non-positive charge state is reported the same way.
            if( !isProfile_ChargeState_Validated ) {
                JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this, MSGBundle.getValue("INVALID_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Builds the warning text: each profile name followed by one underscore and scan
            // number line per invalid scan. For profile A with invalid scans 3 and 7 the text is
            // A_3, newline, _7, newline.
            Iterator aProfileNameIterator = itsProfileNameInvalidScanNoListMap.keySet().iterator();
            boolean aIsInvalidDataPresent = false;
            StringBuffer aScanNoBuffer = new StringBuffer();
            int j;
            while( aProfileNameIterator.hasNext() ) {
                String aProfileName = aProfileNameIterator.next().toString();
                ArrayList aScanNoListForInvalidData = (ArrayList) itsProfileNameInvalidScanNoListMap.get(aProfileName);
                // Keys exist only for profiles with at least one invalid scan, so the size test
                // below holds for each of them.
                aScanNoBuffer.append(aProfileName);
                if( aScanNoListForInvalidData.size() > 0 ) {
                    aIsInvalidDataPresent = true;
                    for( j = 0; j < aScanNoListForInvalidData.size(); j++ ) {
                        aScanNoBuffer.append("_" + aScanNoListForInvalidData.get(j) + "\n");
                    }
                }
            }
            // Counts the valid scans collected across all profiles.
            aProfileNameIterator = itsProfileNameSelectedScanDataObjListMap.keySet().iterator();
            while( aProfileNameIterator.hasNext() ) {
                aLoadedScans += ((ArrayList) itsProfileNameSelectedScanDataObjListMap.get(aProfileNameIterator.next().toString())).size();
            }
            // The label of the selected file or data type names the absent data in the messages.
            if( aIsInvalidDataPresent ) {
                String aDataType = "";

                // The first selected of profile data, line data and peak list gives the label; it
                // stays empty when none is selected.
                if(itsProfileDataRadioButton.isSelected()){
                      aDataType = itsProfileDataRadioButton.getText();
                } else if(itsLineDataRadioButton.isSelected()) {
                    aDataType = itsLineDataRadioButton.getText();
                }
                else if(itsPeakListFileRadioButton.isSelected()) {
                    aDataType = itsPeakListFileRadioButton.getText();
                }
                // When every checked scan lacks the data, an error is shown and nothing loads; the
                // peak list wording adds one more message part.
                if( aLoadedScans == 0 ) {
                    if(aDataType.equals(MenuBundle.getValue("PEAKLIST_XML"))){
                        JOptionPane.showMessageDialog(itsTopFrame, aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG6") + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG1") + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG5"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

                    } else {
                        JOptionPane.showMessageDialog(itsTopFrame,aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG1") + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG5"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    }
                    return;
                }

                // Otherwise the log lists the invalid scans and asks whether to continue with the
                // valid ones, which are the only scans in the selection map.
                ViewLog aViewLog = new ViewLog(itsTopFrame);
                // The message document is cleared so only this report shows.
                PApplication.itsMessageDoc.clear();
                if(aDataType.equals(MenuBundle.getValue("PEAKLIST_XML"))){
                    PApplication.itsMessageDoc.insertNormalMsg(aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG6") + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG1") + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG2"));

                 } else {
                    PApplication.itsMessageDoc.insertNormalMsg(aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG1") + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG2"));
                }

                PApplication.itsMessageDoc.insertNormalMsg("\n\n" + aScanNoBuffer.toString());
                // The closing question names the data type.
                PApplication.itsMessageDoc.insertNormalMsg("\n" + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG3") + aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG4"));
                aViewLog.setMessageOptions("");
                aViewLog.setOkCancelBtnTxt(MenuBundle.getValue("YES_LABEL"), MenuBundle.getValue("NO_LABEL"));
                // Any result other than 0 stops the load.
                int aOption = aViewLog.showLog(true);
                if( aOption != 0 ) {
                    return;
                }
            }
            // Profiles already in the project; on a failure the stack trace is printed and 0 is
            // used.
            try {
                aPreLoadedScans = itsProfileModule.getMaxProfileNumber();
            }
            catch( Exception theExc ) {
                theExc.printStackTrace();
            }
            // When the new and existing profiles exceed the project limit, the user may keep only
            // the first scans that fit.
            if( aLoadedScans + aPreLoadedScans > TopFrame.MAX_PROFILES_LOAD_COUNT ) {
                // The message gives the remaining room as the limit minus the existing profiles.
                int aOption = JOptionPane.showConfirmDialog(LoadBrukerFidScanDialog.this, "In a project, you can load up to " + TopFrame.MAX_PROFILES_LOAD_COUNT + " profiles.\n" + aPreLoadedScans + " profiles are already loaded. You can load " + (TopFrame.MAX_PROFILES_LOAD_COUNT - aPreLoadedScans) + " more.\nContinue with the first " + (TopFrame.MAX_PROFILES_LOAD_COUNT - aPreLoadedScans) + " scans?", "Load Scan", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
                if( aOption != JOptionPane.YES_OPTION ) {
                    return;
                }
                // Counting restarts from the existing profiles. With a limit of 10, 8 existing
                // profiles and selected profiles A with 3 scans and B with 2: A is cut to 2 scans,
                // the count becomes 8 + 1 + 2 = 11, and B, now over the limit, is removed from the
                // map.
                aLoadedScans = aPreLoadedScans;
                String aProfileName = "";
                List aProfileNameList = new ArrayList();
                Iterator aProfileNameIt = itsProfileNameSelectedScanDataObjListMap.keySet().iterator();
                while( aProfileNameIt.hasNext() ) {
                    aProfileName = aProfileNameIt.next().toString();
                    // Profiles are kept while the running count is within the limit; a list that
                    // would overshoot is cut to the remaining room.
                    if( aLoadedScans <= TopFrame.MAX_PROFILES_LOAD_COUNT ) {
                        List aSelectedBrukerFidScanDataObjList = (List) itsProfileNameSelectedScanDataObjListMap.get(aProfileName);
                        if( aLoadedScans + aSelectedBrukerFidScanDataObjList.size() > TopFrame.MAX_PROFILES_LOAD_COUNT ) {
                            // The tail from the remaining room onward is copied into a new list
                            // before removeAll, so the removal does not read a view of the list it
                            // changes.
                            aSelectedBrukerFidScanDataObjList.removeAll(new ArrayList(aSelectedBrukerFidScanDataObjList.subList(TopFrame.MAX_PROFILES_LOAD_COUNT - aLoadedScans, aSelectedBrukerFidScanDataObjList.size())));
                            // The extra increment pushes the count to one past the limit after a
                            // cut, so each later profile falls into the removal branch.
                            aLoadedScans++;
                        }
                        aLoadedScans += aSelectedBrukerFidScanDataObjList.size();
                    }
                    else if( aLoadedScans > TopFrame.MAX_PROFILES_LOAD_COUNT ) {
                        // Keys are gathered and removed after the loop, since removing during
                        // keySet iteration would break the iterator.
                        aProfileNameList.add(aProfileName);
                    }
                }
                // Removes the profiles that did not fit.
                for( int i=0; i<aProfileNameList.size(); i++ ) {
                    itsProfileNameSelectedScanDataObjListMap.remove(aProfileNameList.get(i).toString());
                }
            }
            // Also stops when no row of the current table is checked, or when no scan was
            // collected and the limit branch did not run.
            if( !isCheckboxesSelcted() || aLoadedScans == 0 ) {
                JOptionPane.showMessageDialog(this, MSGBundle.getValue("SELECT_NEW_SCAN"), "Load Scan", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Success path: the caller reads isLoadScan and the selection map after the dialog
            // closes.
            isLoadScan = true;
            dispose();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("CANCEL")) ) {
            isLoadScan = false;
            dispose();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY")) ) {
            // The filter branches copy the visible choice into the field buttons, then rebuild the
            // table from the full row list.
            itsShowMSOnlyRadioButton.setSelected(true);
            itsShowMSAndMSMSOnlyRadioButton.setSelected(false);
            itsShowAllRadioButton.setSelected(false);
            resetTableModel();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY")) ) {
            itsShowMSOnlyRadioButton.setSelected(false);
            itsShowMSAndMSMSOnlyRadioButton.setSelected(true);
            itsShowAllRadioButton.setSelected(false);
            resetTableModel();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("SHOW_ALL_LBL")) ) {
            itsShowMSOnlyRadioButton.setSelected(false);
            itsShowMSAndMSMSOnlyRadioButton.setSelected(false);
            itsShowAllRadioButton.setSelected(true);
            resetTableModel();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("APPLY_BTN_LABEL")) ) {
            // Apply fills only blank precursor m/z and charge cells of the shown rows.
            resetTableModel(false);
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("RESET")) ) {
            // Reset clears the apply fields, shows every row, and copies columns 7 and 8 back into
            // columns 3 and 4.
            itsPrecursorIonTxtFld.setText("");
            itsChargedStateTextFld.setText("");

            //inorder to reload the complete table after clicking on reset button isForReeetBtn flag is set to true
            itsShowAllRadioButton.setSelected(true);
            resetTableModel(true);
            itsPrecursorIonTxtFld.requestFocus();
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")) ) {
            try {
                // Opens the Bruker bookmark of the load profiles help file; failures are printed.
                itsHelpDialog = new HelpDialog(itsParentFrame, FileBundle.getValue("LOAD_PROFILES_HELP_FILE"), FileBundle.getValue("LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE"));
               itsHelpDialog.showHelp();
            }catch( Exception theExcep ) {
                theExcep.printStackTrace();
            }
        } else if( theActionEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE")) ) {
            // The range dialog is modal, so its OK can check rows and store filter settings before
            // control returns here.
            LoadBrukerFidScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadBrukerFidScanSpecifyRangeDlg();
            aSpecifyRangeDlg.showDlg();
        }
    }

    /**
     * Shows all rows or only MS or MS/MS rows. A pending cell edit is committed first so typed
     * text reaches the row vectors before the old model is dropped; the filtered vector holds the
     * same row vector objects as itsRowDataVector, so edits and checks carry across filters.
     */
    private void resetTableModel(){
        //this method is called when MSONly/MS&MS only or Show All radio button is selected
        updateCellEditedValue_IfAny(itsScanTable);

        // A fresh model with the same seven columns receives the chosen rows.
        MyTableModel aTableModel = new MyTableModel(new Vector(),createColumnNameVector());
        Vector aRowVector = new Vector();
        if( itsShowMSOnlyRadioButton.isSelected() || itsShowMSAndMSMSOnlyRadioButton.isSelected() ) {
            String aMSLevelStr = "";
            int aMSLevelColumn = 2;
            int aMSLevelZero = 0;
            int aMSLevelOne = 1;

            // Walks the full row list, not the current view, so switching filters can bring rows
            // back.
            for( int i=0; i<itsRowDataVector.size(); i++ ) {
                Vector aRowDataVector = (Vector) itsRowDataVector.get(i);

                // A blank MS level counts as 1. Levels 0 and 1 are MS rows and anything else
                // MS/MS; level 2 appears only under the MS/MS filter, a blank level only under MS.
                aMSLevelStr = aRowDataVector.get(aMSLevelColumn).toString();
                int aMSLevel = 1;
                if( aMSLevelStr.trim().length() >  0 ) {
                    aMSLevel = Integer.parseInt(aMSLevelStr);
                }
                if( itsShowMSOnlyRadioButton.isSelected() ) {
                    if( aMSLevel == aMSLevelOne || aMSLevel == aMSLevelZero ) {
                        aRowVector.add(aRowDataVector);
                    }
                    //these scans with empty "MSLevel" column value should be treated as MS Scan
                } else {
                     if( aMSLevel != aMSLevelOne && aMSLevel != aMSLevelZero ) {
                        aRowVector.add(aRowDataVector);
                    }
                }
            }
        } else if( itsShowAllRadioButton.isSelected() ) {
            // Show All puts every row back.
            aRowVector.addAll(itsRowDataVector);
        }
        // Installing the model through the overridden setModel puts the cell editors back; header
        // properties, the data-changed event and the column 1 width are then reapplied for the new
        // columns.
        aTableModel.setModel(aRowVector);
        itsScanTable.setModel(aTableModel);
        setTableHeaderProperties(itsScanTable);
        ((PDefaultTableModel)itsScanTable.getModel()).fireTableDataChanged();
        itsScanTable.getColumnModel().getColumn(1).setPreferredWidth(110);
        // Fills blank cells with the apply field values; with both fields blank it returns without
        // changes.
        resetTableModel(false);
    }

    /**
     * Sets the select flag of every row in the current model, so rows hidden by a filter keep
     * their state.
     */
    private void selectAll() {
        PDefaultTableModel aModel = (PDefaultTableModel)itsScanTable.getModel();
        int aRowCount = aModel.getDataVector().size();
        int aSelectScanColumn = 6;
        for( int i=0; i<aRowCount; i++ )    {
            // Stores a Boolean, which the string checks on column 6 read as true.
            aModel.setValueAt(new Boolean(true),i,aSelectScanColumn);
        }
    }

	
    
    
    /** Clear All Selection in the scan list table
     * 
     */

    private void clearAll(){
    	// Same walk as selectAll, storing false.
    	PDefaultTableModel aModel = (PDefaultTableModel) itsScanTable.getModel();
    	int aRowCount = aModel.getDataVector().size();
    	int aSelectScanColumn = 6;
    	
    	for( int i = 0; i < aRowCount; i++ )
    		aModel.setValueAt( new Boolean(false), i, aSelectScanColumn);
    	
    }//End of clearAll()
    

    /**
     * Returns Multiple file selected list.
     * @return Map
     */
    public Map getProfileNameSelectedScanDataObjListMap() {
        // Returns the live map, so changes made by the caller affect what the parse methods load.
        return itsProfileNameSelectedScanDataObjListMap;
    }//End of getProfileNameSelectedScanDataObjListMap()

    /**
     * Returns whether to parse Peak List
     * @return boolean
     */
    public boolean getIsToParsePeakList(){
    	
    	// True when the peak list XML file type is selected.
    	return itsPeakListFileRadioButton.isSelected();
    }
    
    /**
     * Collects the newly selected scans of the table per profile. Scans that are already
     * loaded are skipped, and scans without the chosen data type are stored as invalid.
     */

    public void getMultiFileSelScanNumberList() {

    	// Both maps start empty on every call and fill in table row order.
    	itsProfileNameSelectedScanDataObjListMap = new LinkedHashMap();
    	itsProfileNameInvalidScanNoListMap = new LinkedHashMap();
    	
        // Update cell edited value
    	updateCellEditedValue_IfAny(itsScanTable);

        String aProfileName = "";
        String aPrecursorMZStr = "";
        String aPolarity = "";
        String aDefaultChargeState = "";


    	// Reads the current model, so checked rows hidden by the MS filter are not collected.
    	TableModel aTableModel = itsScanTable.getModel(); // Get the table model.
        int aTotalRows = ((PDefaultTableModel)aTableModel).getDataVector().size();

        int aMSLevelOne   = 1;
        int aSelectScanColumn  = 6; //  Selected Scans Column
        //  This is hidden column for alreay profile no
        int aAlreadySelectedScanHiddenColumn  = 15;
        int aScanNoHiddenColumn  = 14;  //  This hidden column represents the scan No.
        int aProfileNameHiddenColumn  = 13; // This is hidden column for profile name
        int aLineDataHiddenColumn  = 11; //  This is hidden column for Line data
        int aProfileDataHiddenColumn  = 10; //  This is hidden column for Profile data
        int aPeakListHiddenColumn  = 12; //  This is hidden column for Peak list
        // A value of 0 in the availability columns 10 to 12 means that data is absent for the
        // scan.
        int aLineDataNotAvaliable  = 0;
        int aPrecursorMZColumn = 3; // Column for entering PrecursorMZ entered by the user.
        int aDefaultChargeStateColumn = 4; // Default Charge State column
        int aChargeStateListHiddenColumn = 9; // hidden Column to store the ChargeStateList
        int aRetentionTimeColumn = 1; // Column for RentionTime.
        int aMSLevelColumn = 2; // Column For MS Level.
        int aPolarityColumn = 5; // Column for Polarity.
        // Polarity codes stored on BrukerFidScanData: 0 positive, 1 negative, 2 both, 255 when the
        // cell matches none of those labels.
        int aPositivePolarity = 0;
        int aNegativePolarity = 1;
        int aBothPolarity = 2;
        int aUnknownPolarity = 255;

        double aPrecursorMZ = 0;
        
        for ( int i = 0 ; i < aTotalRows ; i++ ) {

            // Get the boolean value from the table view.
            boolean isSelected = aTableModel.getValueAt( i,
                                     aSelectScanColumn ).toString().trim().equals("true");
            
            // Rows whose column 15 reads true are skipped even when checked.
            boolean aIsAlreadySelected = aTableModel.getValueAt( i,
                                     aAlreadySelectedScanHiddenColumn ).toString().trim().equals("true");
            
            
            //  check for the unselected value.
           if(  isSelected == true && aIsAlreadySelected == false ) {  // Row selected

        	   // Scan number and profile name come from columns 14 and 13; the availability flags
        	   // from 11, 10 and 12.
        	   int aScanNo = Integer.parseInt( aTableModel.getValueAt( i, aScanNoHiddenColumn).
        			   						   toString());

        	   aProfileName =  aTableModel.getValueAt( i, aProfileNameHiddenColumn)
        	                             .toString();


        	   // Availability flags are parsed as integers; 0 means absent.
        	   int aLineData = Integer.parseInt(
        	        aTableModel.getValueAt( i, aLineDataHiddenColumn).toString());

        	   int aProfileData = Integer.parseInt(aTableModel.getValueAt(i, aProfileDataHiddenColumn).toString());
        	   int aPeakListAvailable = Integer.parseInt(aTableModel.getValueAt(i, aPeakListHiddenColumn).toString());
        	
        	   // If Peak list/Profile data/ Line data is not available for the selected scan.
               if(
                   (this.itsPeakListFileRadioButton.isSelected() && aPeakListAvailable == aLineDataNotAvaliable)
                   ||
                   (this.itsProfileDataRadioButton.isSelected() && aProfileData == aLineDataNotAvaliable)
                   ||
                   (this.itsLineDataRadioButton.isSelected() && aLineData == aLineDataNotAvaliable)
                 ) {
        		   // A scan lacking the data type of the selected button is filed as invalid under
        		   // its profile. With line data selected, a row whose column 11 is 0 adds its
        		   // scan number to that profile's invalid list.
        		   if( itsProfileNameInvalidScanNoListMap.containsKey(aProfileName)){
        			  List aInvalidScanNoList = (List) itsProfileNameInvalidScanNoListMap.get(aProfileName);
        			  aInvalidScanNoList.add(Integer.valueOf(aScanNo));
        		   }else{
        			   List aSelectedScanDataObjList = new ArrayList();
        			   aSelectedScanDataObjList.add(Integer.valueOf(aScanNo));
        			   itsProfileNameInvalidScanNoListMap.put(aProfileName, aSelectedScanDataObjList);
        		   }
        		   // Invalid scans produce no BrukerFidScanData, so they never reach the selection
        		   // map.
        		   continue;
        	   }

            // One object per valid checked row, filled from the visible and hidden cells.
            BrukerFidScanData aBrukerFidScanData = new BrukerFidScanData();


            /*
            Get the Precursor m/z value entered in the table view; if it is not present then
            0 is used.
            */
            aPrecursorMZStr = aTableModel.getValueAt(i,aPrecursorMZColumn).toString();

            // if a Precursor m/z value was entered
            if(aPrecursorMZStr.trim().length()>0){
            	// An m/z outside 1 to 1000000, such as 0.5, clears the flag and ends the
            	// collection at once; the Load branch then reports it.
            	aPrecursorMZ = Double.parseDouble(aPrecursorMZStr);
            	if(aPrecursorMZ < 1 || aPrecursorMZ > 1000000){
            		isProfilePrecIon_ChargeState_Validated = false;
            		return;
            	}
            	aBrukerFidScanData.setPrecursorMZ(aPrecursorMZ);
            }else{
            	// A blank m/z is stored as 0.
            	aBrukerFidScanData.setPrecursorMZ(0);
            }

            /*
		     * Get charge state value from the table view; if it is empty then no charge state is set.
		     */
            aDefaultChargeState = aTableModel.getValueAt(i, aDefaultChargeStateColumn).toString();

            // Get the list of allowed set of the charge state
            List aChargeStateList = (List)aTableModel.
            							getValueAt(i, aChargeStateListHiddenColumn);

            // Check of the charge state entered by the user is > 0
            if(aDefaultChargeState.trim().length() > 0){

            	// A charge of 0 or less clears the flag and ends the collection. A blank cell sets
            	// neither a charge state nor a charge list.
            	if(Integer.parseInt(aDefaultChargeState) <= 0){
            		isProfile_ChargeState_Validated = false;
            		return;
            	}

// 	valid charge state value, Set it to default values
	            aBrukerFidScanData.setDefaultChargeState(Integer.parseInt(aDefaultChargeState));

	            // Without an allowed list, the entered charge becomes a one-element list. If the
	            // list lacks the charge, compared as a string, the charge is appended, the list
	            // sorted and used, which also changes the row's own list object. Otherwise the
	            // list is used as it is.
	            if(aChargeStateList == null){
	            	List aDefaultChargeStateList = new ArrayList();
	            	aDefaultChargeStateList.add(aDefaultChargeState+"");
	            	aBrukerFidScanData.setChargeStateList(aDefaultChargeStateList);
	            }else if(!aChargeStateList.contains(aDefaultChargeState)){
            		aChargeStateList.add(aDefaultChargeState);
            		Collections.sort(aChargeStateList);
	            	aBrukerFidScanData.setChargeStateList(aChargeStateList);
	            }else {
	            	aBrukerFidScanData.setChargeStateList(aChargeStateList);
	            }
            }
	        // Set the scan number and the other scan values to the BrukerFidScanData object
    	   aBrukerFidScanData.setScanNo(aScanNo);

    	   // Retention time is kept as the cell's text.
    	   aBrukerFidScanData.setRetentionTime(aTableModel.getValueAt(i,aRetentionTimeColumn).toString());

    	   String aMSLevelStr = aTableModel.getValueAt(i,aMSLevelColumn).toString();

    	   // A blank MS level becomes 1, matching the filter rule.
    	   if(aMSLevelStr.trim().length()>0)
    	   		aBrukerFidScanData.setMSLevel(Integer.parseInt(aMSLevelStr));
    	   	else
    	   		aBrukerFidScanData.setMSLevel(aMSLevelOne);

    	   aPolarity = aTableModel.getValueAt(i,aPolarityColumn).toString().trim();

    	   // Polarity is matched against localized labels.
    	   if(aPolarity.equals( MenuBundle.getValue ( "POSITIVE" ))){
    	    		aBrukerFidScanData.setPolarity(aPositivePolarity);
    	   }else if(aPolarity.equals(MenuBundle.getValue ( "NEGATIVE"))){
	    		aBrukerFidScanData.setPolarity(aNegativePolarity);
    	   }
    	   else if(aPolarity.equals(MenuBundle.getValue("BRUKER_LOADSCAN_DLG_BOTH_POLARITY_LBL"))){
    		aBrukerFidScanData.setPolarity(aBothPolarity);
    	   }else{
    		aBrukerFidScanData.setPolarity(aUnknownPolarity);
    	   }

            // Each scan of a profile gets the same fid path from the per-profile map.
            aBrukerFidScanData.setFidFilePath(itsProfileNameFidFilePathMap.get(aProfileName).toString());
		     
            // Add the aBrukerFidScan Data object to multiple file. with the help of profile name.
        if(itsProfileNameSelectedScanDataObjListMap.containsKey(aProfileName)){

                // Appends to the profile's list, or starts one; the LinkedHashMap keeps profiles
                // in the order their first row appears.
                List aSelectedScanDataObjList =
                 (List) itsProfileNameSelectedScanDataObjListMap.get(aProfileName);

                aSelectedScanDataObjList.add(aBrukerFidScanData);
        }
    	else {
                List aSelectedScanDataObjList = new ArrayList();
                aSelectedScanDataObjList.add(aBrukerFidScanData);
                itsProfileNameSelectedScanDataObjListMap.put( aProfileName, aSelectedScanDataObjList );
    	    }

    	  }//end of if( Row selected )
        }
    }//end of getMultiFileSelScanNumberList()


   /**
    * Calls the BrukerMZIntensityParser module repetitively for the fid file selected for each profile
    * @param theSLProgressBarDlg
    * @return error scan map. ( Profile name, corrupt scans )
    * @exception Exception if the extraction or parsing fails
    */
    public Map getSelectedFileNameErrorScanNoListMapForFid( SLProgressBarDlg theSLProgressBarDlg )
    	throws Exception{
    	
    	/*
    	 * If there are no error scans, this map should be empty.
    	 * key : profile name, value : list of error scan no.
    	 * 
    	 */
    	Map aErrorScanMap = new LinkedHashMap();

    	// These lists contain the aLoadedProfileNoList, aMaxBPIList, aMaxTICList values 
    	// for each profile while parsing the FID file.
    	itsLoadedProfileNoList = new ArrayList<ArrayList>();
    	// The three result lists start empty for this run and gain one entry per profile.
    	itsMaxTICList = new ArrayList<ArrayList>();
    	itsMaxBPIList = new ArrayList<ArrayList>();
    	
        // Profiles are processed in the selection map's order.
        Iterator aProfileNameIterator = itsProfileNameSelectedScanDataObjListMap.keySet().iterator();
        // The extractor, output and scan number files are located under the working directory.
        String aFileSep = System.getProperty("file.separator");
        String aUserDir = System.getProperty("user.dir");
        
        // The Yes and No words are localized values passed on the command line.
        String aYesParameter = MenuBundle.getValue ( "YES_PARAMETER" );
        String aNoParameter = MenuBundle.getValue ( "NO_PARAMETER" );
        // Fid extraction is passed as Yes; line data and peak picking start as No and are switched
        // below.
        String aFidFileParameter =  aYesParameter;
        String aLineDataParameter = aNoParameter;
        String aPeakPickerParameter = aNoParameter;
        
        List aBrukerFidScanDataObjList = null;
        String aOutputFileName = "";
        String aSelFileName = "";
        String aFidFilePath = "";
        // path for the BrukerCompassXtract
        String aCompassXtractExeName =  aUserDir + aFileSep + MenuBundle.getValue ( "NATIVE_LIB_FOLDER_NAME" ) + 
        									aFileSep + MenuBundle.getValue ( "BRUKER_EXE_FOLDER_NAME" ) + 
        									aFileSep +
        									itsTopFrame.getBrukerCompassXtractFileName();
        									   
        // Profile numbering continues from the larger of the last profile number and the last sort
        // profile number; 40 and 45 give 45.
        int aLastProfileNo = itsProfileModule.lastProfileNo(); // get the lastProfileNo from the DB.
        int aLastSortProfileNo= itsProfileModule.getLastSortProfileNo();
        int aLastFileNo = -1;
        int aScanNo = -1;
        
        if( aLastSortProfileNo > aLastProfileNo )
        	aLastProfileNo = aLastSortProfileNo;
        
        // When the module returns previous numbers for this folder, item 0 is the last file number
        // and item 1 the last scan number.
        ArrayList aFileNoScanNoList = itsProfileModule.getFileNoScanNoList(new File(itsSelectedFolderPath).getName(), 
        		5,TopFrame.ProfileFileFilter.getFilterName());
        
        if(aFileNoScanNoList != null && aFileNoScanNoList.size() > 0){
        	aLastFileNo = (Integer)aFileNoScanNoList.get(0);
        	aScanNo = (Integer)aFileNoScanNoList.get(1);
        }
        
        // Stating Scan for the new Profiles
        if(aScanNo == -1){
        	// Without a previous scan number counting starts at 0, so the first profile gets 1
        	// after the increment in the loop.
        	aScanNo++;
        }
        
        // Without a previous file number, the file number is the last profile number plus 1, for
        // example 46 after 45.
        if(aLastFileNo == -1)
        	aLastFileNo = aLastProfileNo + 1;
        
        File aScanNosFile = null;
        FileWriter aFileWriter = null;
        BufferedWriter aBufferedWriter = null;
        // One scan number file is reused for each profile: rewritten before the extractor runs and
        // deleted after parsing.
        String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
        // The scan nos. file is used to store the selected scan no to be passed to the BrukerXtract Algorithm 
        // to extract the information for each scan from fid file.
        
        String aScanNosFileName = aUserDir + aFileSep + aOutputFolderName + aFileSep
											+ FileBundle.getValue("BRUKER_SCAN_NO_FILE");
        
        
       // One extractor run and one parse per profile.
       while( aProfileNameIterator.hasNext() ){	// Loop for each profile while has FID files.
        		
        	aSelFileName = aProfileNameIterator.next().toString();
        	
        	/*
        	 * Retrieve list of BrkFidScanData object list stored in the DS. This DS stored the Scan information
        	 * for the selected files. This information includes selected scan no. for each file, Precursor M/Z and Charge state allowed
        	 * for each scan.
        	 */
    		aBrukerFidScanDataObjList = (List) itsProfileNameSelectedScanDataObjListMap.get(aSelFileName);
            
    		
    		/*
    		 * Store the Scans no. for the selected scans to the scan nos. file
    		 */
    		aScanNosFile = new File( aScanNosFileName );
			// Any earlier scan file is deleted before this profile's numbers are written.
			if( aScanNosFile.exists() )
				aScanNosFile.delete();
			
			// The FileWriter is wrapped in a BufferedWriter for the scan number lines.
			aFileWriter = new FileWriter( aScanNosFile );
			aBufferedWriter = new BufferedWriter(aFileWriter);
			
        	for( int i = 0; i<aBrukerFidScanDataObjList.size(); i++){
				// One scan number per line; the fid path is taken from the first scan, since each
				// scan of a profile carries the same path.
				aBufferedWriter.write(((BrukerFidScanData)aBrukerFidScanDataObjList.get(i)).getScanNo()+"\n");
				if(i==0){
					aFidFilePath = ((BrukerFidScanData)aBrukerFidScanDataObjList.get(i)).getFidFilePath();
				}
			}
        	
        	// The buffered writer is flushed before the file writer closes, so no buffered numbers
        	// are lost; the file is complete before the extractor reads it.
        	aFileWriter.flush();
        	aBufferedWriter.flush();
        	aFileWriter.close();
        	aBufferedWriter.close();
			
            
			// The path for the output file(name of the profile) to be generated. 
            aOutputFileName = aUserDir + aFileSep +  
								MenuBundle.getValue ( "OUTPUT_FOLDER_NAME" ) + aFileSep +
								 aSelFileName + MenuBundle.getValue ( "TXT_EXTENTION" );
            
            // check Is Line data parse/ Peak Picker Algoritham check box is checked.
            if(itsLineDataRadioButton.isEnabled() && itsLineDataRadioButton.isSelected())
            		aLineDataParameter = aFidFileParameter;
            
            // These two switches only ever turn to Yes; the controls do not change during the
            // loop, so each profile gets the same values.
            if(itsPeakPickerCheckBox.isEnabled() && itsPeakPickerCheckBox.isSelected())
        		aPeakPickerParameter = aFidFileParameter;
            
            // Filter and peak top switches start as No for each profile.
            String aMSMByZRangeParameter = aNoParameter;
            String aMSMSMByZRangeParameter = aNoParameter;
            String aMSIntensityParameter = aNoParameter;
            String aMSMSIntensityParameter = aNoParameter;
             
            // Set this parameter to Yes if PeakPicker algoritham is not selected.
            String aMSImportPeakTopParameter = aNoParameter;
            // Peak tops are imported only when the range dialog asked for them and the peak picker
            // is unchecked.
            String aMSMSImportPeakTopParameter = aNoParameter;
            
            // Numeric arguments default to 0 and are sent even when their switch is No.
            double aMSMByZFromValue = 0.0;
            double aMSMByZToValue = 0.0;
            double aMSIntensityVal = 0;
            
            double aMSMSMByZFromValue = 0.0;
            double aMSMSMByZToValue = 0.0;
            double aMSMSIntensityValue = 0;
           
            
            // Without a confirmed range dialog the filter switches stay No.
            if(itsLoadScansSpecifyRangeParams != null){
            	// Each filter copies its switch and values only when the range dialog enabled it.
            	if(itsLoadScansSpecifyRangeParams.getIsMSMByZRange()){
            		aMSMByZRangeParameter = aYesParameter;
                	aMSMByZFromValue = itsLoadScansSpecifyRangeParams.getMSMByZFromValue();
                	aMSMByZToValue = itsLoadScansSpecifyRangeParams.getMSMByZToValue();
                }
            	
            	if(itsLoadScansSpecifyRangeParams.getIsMSMSMByZRange()){
            		aMSMSMByZRangeParameter = aYesParameter;
                	aMSMSMByZFromValue = itsLoadScansSpecifyRangeParams.getMSMSMByZFromValue();
                	aMSMSMByZToValue = itsLoadScansSpecifyRangeParams.getMSMSMByZToValue();
                }
            	
            	if(itsLoadScansSpecifyRangeParams.getIsMSIntensity()){
            		aMSIntensityParameter = aYesParameter; 
                	aMSIntensityVal = itsLoadScansSpecifyRangeParams.getMSIntensityValue();
                }
            	
            	if(itsLoadScansSpecifyRangeParams.getIsMSMSIntensity()){
            			aMSMSIntensityParameter = aYesParameter; 
            		aMSMSIntensityValue = itsLoadScansSpecifyRangeParams.getMSMSIntensityValue();
                }
            	
            	if( itsLoadScansSpecifyRangeParams.getIsMSImportPeakTops() 
            			&& ! itsPeakPickerCheckBox.isSelected()){
            		aMSImportPeakTopParameter = aYesParameter; 
            	}
            	
            	if(itsLoadScansSpecifyRangeParams.getIsMSMSImportPeakTops()
            			&& ! itsPeakPickerCheckBox.isSelected()){
            		aMSMSImportPeakTopParameter = aYesParameter;
            	}
            }
            
             /* Command formate
             * BrukerXtract -getScansData "path to DataFolder" -o "output File path"
                             -isFIDFile "Yes/No" -isLineData "Yes/No"
            */

            String aLoadAvailableDataParameter = MenuBundle.getValue("NO_PARAMETER");
            /*
             * command parameters
             * 
             * 	isFIDFile 	: To extract the FID parameters whose values are available in the LookUp table.
             *  isLineData	: To extract Line data from the FID files
             *  isPeakPickingAlgo : To extract peak list using the build in PeakPicking algoritham
             * 
             */
                
             String aCommand =aCompassXtractExeName+" -getScansData "
                                + "\""+new File(aFidFilePath).getParent()+"\""
                                +" -o "+"\""+aOutputFileName+"\""
                                +" -isFIDFile "+aFidFileParameter
                                +" -isLineData "+aLineDataParameter
                                + " -isPeakPickingAlgo "+aPeakPickerParameter
                                + " -RI_ET "+this.getPeakIntensity()+""
             					
                                + " -isMSMByZRange "+aMSMByZRangeParameter+" -MSMByZFrom "+aMSMByZFromValue+" -MSMByZTo "+aMSMByZToValue
                           
                                + " -isMSIntensity "+aMSIntensityParameter+" -MSIntensityVal "+aMSIntensityVal
                             
                                + " -isMSMSMByZRange "+aMSMSMByZRangeParameter+" -MSMSMByZFrom "+aMSMSMByZFromValue+" -MSMSMByZTo "+aMSMSMByZToValue
                                
                                + " -isMSMSIntensity "+aMSMSIntensityParameter+" -MSMSIntensityVal "+aMSMSIntensityValue

             					+ " -isLoadAvailableData "+aLoadAvailableDataParameter

								+ " -TotalScans "+aBrukerFidScanDataObjList.size()

								+ " -ScanNos "+"\""+aScanNosFileName+"\""
								
								+ " -isMSImportPeakTops "+aMSImportPeakTopParameter
								
								+ " -isMSMSImportPeakTops "+aMSMSImportPeakTopParameter;
             
             /*
             * Read the output of the executable until it finishes.
             */
             
             BufferedReader aBufferedReader = new BufferedReader(
                 new InputStreamReader(Runtime.getRuntime().exec(aCommand).getInputStream()));
             // Reads the extractor's standard output to its end and discards it; the loop returns
             // only when the process closes that stream, so parsing starts after extraction.
             String aStr="";
             while((aStr = aBufferedReader.readLine())!=null){
             }
 		
            // The extractor writes its result to the output file named after the profile.
            File aOutputFile = new File( aOutputFileName );
                   
            
            
            // Parse the Output file generated by the fid file extractor.
        	 BrukerMZIntensityParser aBrukerMZIntensityParser = new BrukerMZIntensityParser(
        			 												aBrukerFidScanDataObjList, 
        			 												aSelFileName,
        			 												theSLProgressBarDlg, 
        			 												itsProfileModule, 
        			 												new File(itsSelectedFolderPath).getName(),
        			 												true,aLastProfileNo, aLastFileNo,1,
        			 												false,0.0);
        	 
        	 // The starting scan number rises by 1 per profile, not by the number of scans: from
        	 // 0, the first profile starts at 1 and the second at 2.
        	 aScanNo = aScanNo+1; // statring scan no should be last scan no plus 1;
             // The parser receives its starting scan number before parse runs.
             aBrukerMZIntensityParser.setScanNoForFid(aScanNo);
        	 // Returns the scan numbers that failed; exceptions from the process or the parser
        	 // propagate to the caller.
        	 List aErrorScanList = 
        		 aBrukerMZIntensityParser.parse(aOutputFile);
        	 
        	 // The parser's last profile number carries into the next profile so numbers do not
        	 // repeat.
        	 aLastProfileNo = aBrukerMZIntensityParser.getLastProfileNo();
        	 
        	 // Set the itsMaxBPIList, itsMaxTICList, itsLoadedProfileNoList value for the parsed file.
        	 itsLoadedProfileNoList.add(aBrukerMZIntensityParser.getSelectedProfileNoList());
        	 // Index k of the three lists refers to the same profile.
        	 itsMaxBPIList.add(aBrukerMZIntensityParser.getMaxBPIListForSelectedScans()); 
        	 itsMaxTICList.add(aBrukerMZIntensityParser.getMaxTICListForSelectedScans());
        	 
        	 /* 
        	  * If there are error scans then put the information to the 
        	  * output map for each of the profile.
        	  * aErrorScanMap ==> Profile name, ErrorScanList
        	  */
        	 if( aErrorScanList.size() > 0 )
        		aErrorScanMap.put( aSelFileName, aErrorScanList);
        	 
        	 // Delete all the files ater the call is returned.
        	 if(aOutputFile.exists())
        		 aOutputFile.delete();
        	 
        	 // Both temporary files are removed once this profile is parsed.
        	 if(aScanNosFile.exists())
        		 aScanNosFile.delete();
        	
         }
       
         // Holds only profiles with failed scans, so an empty map means no profile reported a
         // failure.
         return aErrorScanMap;
    
        
    }//End of getSelectedFileNameErrorScanNoListMapForFid()
    
   
    

	
	/**
	 * Parses the peak list of each selected profile with LoadScanBrukerParser instead of running
	 * the extractor, using the same profile, file and scan numbering as the fid run and filling
	 * the same three result lists; returns profile name to failed scans for the profiles that have
	 * any.
	 */
	public Map getSelectedFileNameErrorScanNoListMapForPeakList(SLProgressBarDlg theSLProgressBarDlg)throws Exception 
    {
		
		// Raises the top frame's error flag before parsing begins.
		itsTopFrame.setErrorFlag(true);
		itsLoadedProfileNoList = new ArrayList<ArrayList>();
		itsMaxTICList = new ArrayList<ArrayList>();
		itsMaxBPIList = new ArrayList<ArrayList>();
		Map aErrorScanMap = new LinkedHashMap();
    	String aSelFileName = "";
    	String aFidFilePath="";
    	String aPeakListPath="";
    	Iterator aProfileNameIt = itsProfileNameSelectedScanDataObjListMap.keySet().iterator();
    	// Same numbering start as the fid run: the larger of the last profile and last sort
    	// profile numbers.
    	int aLastProfileNo = itsProfileModule.lastProfileNo();
        int aLastSortProfileNo = itsProfileModule.getLastSortProfileNo();
        
        int aLastFileNo = -1;
        int aScanNo = -1;

    	
	    if(aLastSortProfileNo > aLastProfileNo)
	    {
	    	aLastProfileNo = aLastSortProfileNo;
	    	
	    }
	    // Previous file and scan numbers for this folder, as in the fid run.
	    ArrayList aFileNoScanNoList = itsProfileModule.getFileNoScanNoList(new File(itsSelectedFolderPath).getName(),5,TopFrame.ProfileFileFilter.getFilterName());
	    if(aFileNoScanNoList!=null && aFileNoScanNoList.size()>0)
	    {
	    	aLastFileNo = (Integer)aFileNoScanNoList.get(0);
	    	aScanNo = (Integer)aFileNoScanNoList.get(1);
	    	
	    }
	    // Same fallbacks as the fid run: scan counting from 0 and the file number from the last
	    // profile number plus 1.
	    if(aScanNo==-1)
	    {
	    	aScanNo++;
	    }
	    if(aLastFileNo==-1)
	    {
	    	aLastFileNo = aLastProfileNo+1;
	    	
	    }
	    
    	// One parser run per profile, in selection map order.
    	while(aProfileNameIt.hasNext())
    	{
    		// Per profile, scan numbers in table order and a map from scan number to its data
    		// object.
    		List aScanNoList  = new ArrayList();
    		Map aScanDataMap = new LinkedHashMap();
    		aSelFileName = aProfileNameIt.next().toString();
    		
    		
    		List aBrukerFidScanDataObjList = (List)itsProfileNameSelectedScanDataObjListMap.get(aSelFileName);
    		for(int i=0;i<aBrukerFidScanDataObjList.size();i++)
    		{
    			BrukerFidScanData aBrukerFidScanData = (BrukerFidScanData)aBrukerFidScanDataObjList.get(i);
    			aScanNoList.add(aBrukerFidScanData.getScanNo());
    			// Scan number keys map to the data objects carrying the entered m/z and charge
    			// values.
    			aScanDataMap.put(aBrukerFidScanData.getScanNo(),aBrukerFidScanData);
    			if(i==0)
    			{
    				// The first scan supplies the fid path from which the peak list folder is
    				// derived.
    				aFidFilePath = aBrukerFidScanData.getFidFilePath();
    			}
    		}
    		// The peak list is read from the pdata\1 folder beside the fid file. For example,
    		// C:\data\s1\fid gives C:\data\s1\pdata\1.
    		aPeakListPath = new File(aFidFilePath).getParent()+File.separator+"pdata"+File.separator+"1";
    		
    		
    		// The range filter settings are passed straight to this parser, null when the range
    		// dialog was never confirmed.
    		LoadScanBrukerParser aBrukerParser = new LoadScanBrukerParser(aFidFilePath,aScanNoList,theSLProgressBarDlg,aScanDataMap,aSelFileName,itsProfileModule,0,new File(itsSelectedFolderPath).getName(),true,aLastProfileNo,aLastFileNo,itsLoadScansSpecifyRangeParams);
    		// Same per-profile increment of the starting scan number as the fid run.
    		aScanNo++;
    		aBrukerParser.setScanNoForFid(aScanNo);
    		aBrukerParser.setIsPeakListExists(true);
    		// The peak list folder replaces the fid path given to the constructor; these setters
    		// run before parse.
    		aBrukerParser.setFidFilePath(aPeakListPath);
    		
    		// Returns failed scan numbers or null; exceptions propagate to the caller.
    		List aErrorScanList = aBrukerParser.parse();
    		// Carries the last profile number to the next profile.
    		aLastProfileNo = aBrukerParser.getLastProfileNo();
    		
    		itsLoadedProfileNoList.add(aBrukerParser.getSelectedProfileNoList());
    		
    		itsMaxBPIList.add(aBrukerParser.getMaxBPIListForSelectedScans());
    		
    		itsMaxTICList.add(aBrukerParser.getMaxTICListForSelectedScans());
			
    		// A null list counts as no failures.
    		if(aErrorScanList!=null&&!aErrorScanList.isEmpty())
			{
				aErrorScanMap.put(aSelFileName, aErrorScanList);			
			}
    	   
    	   
		}
    	
    	// Profiles without failures are not in the returned map.
    	return aErrorScanMap;
		
    }
	
	/**
	 * Tells whether at least one scan is checked in the scan table.
	 * @return true if any row's select checkbox is checked
	 */
	private boolean isCheckboxesSelcted(){ 
	     boolean isChekBoxesSelected = false;
	     TableModel aTableModel = itsScanTable.getModel();
	     int aRowCount = ((PDefaultTableModel)aTableModel).getDataVector().size();
	     int aSelectScanColumn = 6; // For checkbox's column in scan table.
	     for (int i = 0; i < aRowCount; i++) 
	     {
	          // Any checked row of the current model counts, including rows flagged in column 15.
	          if(aTableModel.getValueAt(i,aSelectScanColumn).toString().trim().equals("true")){
	               return true;
	          }
	     }
	     
	     // Stays false when the table has no rows or none is checked.
	     return isChekBoxesSelected;
	}
	
	/**
	 * Builds the file type, data type, peak intensity and apply panels in that vertical order; it
	 * creates the apply fields, the Apply button and the peak intensity field used by actions and
	 * resetTableModel.
	 */
	private JPanel createTopPanel()
    {
		// Supplies the charge state and m/z bounds for the apply fields.
		LoadProfileParameters aGSParam = new LoadProfileParameters();
        JPanel aOuterPanel = new JPanel();
        aOuterPanel.setLayout(new BoxLayout(aOuterPanel, BoxLayout.Y_AXIS));
		JLabel aLabel;
        //First sub panel for the file type panel
        JPanel aSelectDataTypePanel = new JPanel(new GridLayout(1,2));
		// Both file type buttons share one row.
		aSelectDataTypePanel.add(itsFidFileRadioButton);
		aSelectDataTypePanel.add(itsPeakListFileRadioButton);
    
		aSelectDataTypePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILE_TYPE")));
		aOuterPanel.add(aSelectDataTypePanel);
		
		//Start of second panel
		JPanel aProfileDataPeakPickerPanel = new JPanel(new GridLayout(1,2));
		// Profile data and peak picker on the first row, line data alone on the second.
		aProfileDataPeakPickerPanel.add(itsProfileDataRadioButton);
		aProfileDataPeakPickerPanel.add(itsPeakPickerCheckBox);
		
		JPanel aLineDataRadioButtonPanel = new JPanel(new BorderLayout());
    	aLineDataRadioButtonPanel.add(itsLineDataRadioButton,BorderLayout.WEST);
		
    	JPanel aProfileDataLineDataPanel = new JPanel();
    	aProfileDataLineDataPanel.setLayout(new BoxLayout(aProfileDataLineDataPanel, BoxLayout.Y_AXIS));
    	aProfileDataLineDataPanel.add(aProfileDataPeakPickerPanel);
    	aProfileDataLineDataPanel.add(aLineDataRadioButtonPanel);
    	aProfileDataLineDataPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATA_TYPE_TITLED_BORDER")));
    	aOuterPanel.add(aProfileDataLineDataPanel);

    	
    	JPanel aFillAllBlankFieldPanel = new JPanel();
    	
    	aFillAllBlankFieldPanel.setLayout( new BorderLayout() );
    	// Apply panel: precursor m/z on the left, charge state in the middle, Apply on the right.
    	aFillAllBlankFieldPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("APPLY_PANEL_BORDER_LBL")));
    	
    	// An exception while building is printed, and the panel is returned with whatever was
    	// added.
    	try
		{
    		Dimension aTxtFldDimension = new Dimension(70,20);
			
			// Apply's label is the command that runs resetTableModel(false).
			itsApplyButton = new JButton(MenuBundle.getValue("APPLY_BTN_LABEL"));
			itsApplyButton.setMnemonic(KeyEvent.VK_Y);			
			itsApplyButton.addActionListener(itsBtnListener);
			itsApplyButton.setPreferredSize(aTxtFldDimension);
	    	    
			// Charge field bounded by LoadProfileParameters; blank at first, so Apply does nothing
			// until a value is typed.
			itsChargedStateTextFld = new IntegerField(aGSParam.getChargeStateMin(),aGSParam.getChargeStateMax(), false);
			itsChargedStateTextFld.setText("");
			itsChargedStateTextFld.setPreferredSize(aTxtFldDimension);
			 
			itsPrecursorIonTxtFld = new FloatField(aGSParam.getMYZ_min(),aGSParam.getMYZ_min(),aGSParam.getMYZ_max(),aGSParam.getMYZ_max(),8);
			itsPrecursorIonTxtFld.setText("");
			itsPrecursorIonTxtFld.setPreferredSize(aTxtFldDimension);
			
			// The HTML prefix lets the label render markup.
			itsPrecsrIonLbl = new JLabel("<HTML>" + MenuBundle.getValue("PARENT_ION_MBYZ_DLG")+":");
	    	itsPrecsrIonLbl.setDisplayedMnemonic(KeyEvent.VK_M);
	    	itsPrecsrIonLbl.setLabelFor(itsPrecursorIonTxtFld);
	    	
	    	itsChargeStateLbl = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL")+":");
	    	itsChargeStateLbl.setDisplayedMnemonic(KeyEvent.VK_G);
	    	itsChargeStateLbl.setLabelFor(itsChargedStateTextFld);
	    	
	    	
	    	
	    	JPanel aPrecIonTxtFldPanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
			aPrecIonTxtFldPanel.add(itsPrecsrIonLbl);
			aPrecIonTxtFldPanel.add(Box.createHorizontalStrut(15));
			aPrecIonTxtFldPanel.add(itsPrecursorIonTxtFld);
			aFillAllBlankFieldPanel.add(aPrecIonTxtFldPanel,BorderLayout.WEST);
			
			JPanel aChargeStateTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); 
			aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(60));
			aChargeStateTxtFldPanel.add(itsChargeStateLbl);
			aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(15));
			aChargeStateTxtFldPanel.add(itsChargedStateTextFld);
			aFillAllBlankFieldPanel.add(aChargeStateTxtFldPanel,BorderLayout.CENTER);
			
			
			JPanel aBTNPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aBTNPanel.add(itsApplyButton);
						
			aFillAllBlankFieldPanel.add(aBTNPanel,BorderLayout.EAST);
			
			//Start of third panel
			JPanel aPeakShoulderIntensityPanel = new JPanel(new GridLayout(1,3));
			// Peak shoulder intensity panel: label, threshold field with its maximum label, and
			// two example graphics.
			aPeakShoulderIntensityPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("PEAK_SHOULDER_INTENSITY_LBL")));
	
			JPanel aInnerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    	aLabel = new JLabel(MenuBundle.getValue("DETECT_PEAK_LBL"));
	        aInnerPanel.add(aLabel);
	        aPeakShoulderIntensityPanel.add(aInnerPanel);
	        aInnerPanel = new JPanel();
	        // 5.0 is also the value actions restores when switching back to fid; validateText on
	        // Load checks this field.
	        itsPeakIntensityFloatField = new FloatField(5.0f, 0f, 100.0f,5.0f,4);
	        itsPeakIntensityFloatField.setPreferredSize(aTxtFldDimension);
			// Without Bruker the threshold is blank and disabled, so Load reads 0.
			if(!(isBrukerDaltonicsInstalled)){
				itsPeakIntensityFloatField.setText("");
		    	itsPeakIntensityFloatField.setEnabled(false);
			}
	    	aLabel.setDisplayedMnemonic(KeyEvent.VK_D);
	    	aLabel.setLabelFor(itsPeakIntensityFloatField);
		    aInnerPanel.add(itsPeakIntensityFloatField);
		    aLabel = new JLabel(MenuBundle.getValue("MAXIMUM_LBL"));
		    aInnerPanel.add(aLabel);
	        aPeakShoulderIntensityPanel.add(aInnerPanel);
	        aInnerPanel = new JPanel();
	        // Illustration icons load from the classpath through the top frame's class loader.
	        Icon aIcon = new ImageIcon(itsTopFrame.getClass().getClassLoader().getResource("images/Bruker_Graph1.gif"));
		    // Icons labelled 1% and 5% sit beside the threshold.
		    aLabel = new JLabel("1%",aIcon,SwingConstants.LEFT);
		    aInnerPanel.add(aLabel);
	        aIcon = new ImageIcon(itsTopFrame.getClass().getClassLoader().getResource("images/Bruker_Graph2.gif"));
	        aLabel = new JLabel("5%",aIcon,SwingConstants.LEFT);
	        aInnerPanel.add(aLabel);
	        aPeakShoulderIntensityPanel.add(aInnerPanel);
	        
	        // The peak intensity panel goes above the apply panel.
	        aOuterPanel.add(aPeakShoulderIntensityPanel);
	    	aOuterPanel.add(aFillAllBlankFieldPanel);


    	}
    	catch(Exception theExc)
		{
    		theExc.printStackTrace();
    	}
    	
    	return aOuterPanel;
        
    }
	
	/**
	 * Either fills blank cells from the apply fields or, for the Reset button, restores columns 3
	 * and 4 from columns 7 and 8.
	 */
	private void resetTableModel(boolean theIsForResetBtn)
	{
		//Fills blank precursor m/z and charge state cells of the scan table with the entered values.
		//For the reset button, restores both columns from the previously loaded values (columns 7 and 8).
		
		double aPreIonMz=0.0;
		 // 0 stands for no value in both, so an entered value is applied only when it is nonzero.
		 int aCState=0;
		String aPIMz = "";
		String aChargeState = "";
		// Apply path: the apply fields are read and checked first.
		if(!theIsForResetBtn){
			
		aPIMz = itsPrecursorIonTxtFld.getText();
    	aChargeState = itsChargedStateTextFld.getText();
      
     try {
          
    	  // A charge below 1 is rejected with a message. Non-numeric text makes parseInt throw;
    	  // the trace is printed and the field checks below decide.
    	  if(aChargeState.length()>0 && Integer.parseInt(aChargeState)<1)
           {
           JOptionPane.showMessageDialog(this,
		          MSGBundle.getValue("INVALID_CHARGE_STATE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
		      itsChargedStateTextFld.requestFocus();
		      
		       return;
          }
          
     }catch(Exception theE){
          theE.printStackTrace();
     }
     
    	// Nothing to fill when both fields are blank; resetTableModel() relies on this to leave
    	// cell values unchanged.
    	if ((aPIMz.length() == 0) && (aChargeState.length() == 0)){
    		
    		return;
    	}
        
    	
    	// A failed field check stops the apply.
    	if (aPIMz.length() > 0)
          if (!itsPrecursorIonTxtFld.validateText()) return;
        
        
    	if (aChargeState.length() > 0)
          if (!itsChargedStateTextFld.validateText()) return;
          
    	
         // Parsed only after validation passed.
         if (aPIMz.length() > 0)
          aPreIonMz = Double.parseDouble(aPIMz);
        
        
        if (aChargeState.length() > 0)
          aCState = Integer.parseInt(aChargeState);
                
		}
        
		// Commits a pending edit so a cell being typed in counts as filled.
		updateCellEditedValue_IfAny(itsScanTable);
		
		String aDefPreIonMz = "";
		String aDefChargeSt = "";
		// Walks the rows of the current model only.
		for(int aI=0;aI<itsScanTable.getModel().getRowCount();aI++)
		{
			if(!theIsForResetBtn)
			{
				aDefPreIonMz = itsScanTable.getModel().getValueAt(aI,3).toString();
				aDefChargeSt = itsScanTable.getModel().getValueAt(aI,4).toString();
			 
			 // Only blank cells are filled. With 500.2 and 2 entered, a row with a blank m/z and
			 // charge 3 gets m/z 500.2 and keeps charge 3.
			 if(aDefPreIonMz.trim().length()<1 && aPreIonMz != 0)
			 {
				 itsScanTable.getModel().setValueAt(aPIMz+"",aI,3);
				
			 }
			 if(aDefChargeSt.trim().length() < 1 &&  aCState != 0)
			 {
				 itsScanTable.getModel().setValueAt(aChargeState + "",aI,4);
				
			 }
			}
			else  
			{
			  // Reset copies the charge in column 8 into column 4 and the m/z in column 7 into
			  // column 3 for each shown row.
			  aDefPreIonMz = itsScanTable.getModel().getValueAt(aI,7).toString();
				aDefChargeSt = itsScanTable.getModel().getValueAt(aI,8).toString();
				
			  itsScanTable.getModel().setValueAt(aDefChargeSt,aI, 4);
			  itsScanTable.getModel().setValueAt(aDefPreIonMz,aI, 3); 
			}
		}
	
		((PDefaultTableModel)itsScanTable.getModel()).fireTableDataChanged();
		
	}
	
	/**
	 * Column reordering is off because the class addresses columns by position; the header
	 * listener drives sorting.
	 */
	private void setTableHeaderProperties(JTable theTable)
	{
		theTable.getTableHeader().setReorderingAllowed(false);
		TableModel aTableModel = theTable.getModel();
        ((PDefaultTableModel)aTableModel).addHeaderListener(theTable.getTableHeader());
        // The model's header renderer draws sort arrows; only columns 3 and 4 get it, with a fixed
        // 105 pixel width.
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)aTableModel).getHeaderRenderer();
        int aColumnCount = aTableModel.getColumnCount();
		int aPrecursorMZColumn = 3;
		int aDefaultChargeStateColumn = 4;
		TableColumnModel  aColumnModel = theTable.getColumnModel();
		for (int i = 0; i < aColumnCount; i++)
		{
		    //Sorting should only be done for Precursor MZ(3) column and Default Charge State(4) column.
		    if (i == aPrecursorMZColumn || i == aDefaultChargeStateColumn)
		    {
		        aColumnModel.getColumn(i).setMinWidth(105);
		        aColumnModel.getColumn(i).setMaxWidth(105);
		        aColumnModel.getColumn(i).setHeaderRenderer(aHeaderRenderer);
		        aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		    }
		}
	}
	
	private JPanel createButtonsPanel()
    {
        
        // Load, Cancel and Help sit right-aligned; Cancel and Help come from the base dialog.
        itsLoadScanButton = new JButton(MenuBundle.getValue("LOAD_SCAN_LBL"));
        itsLoadScanButton.setMnemonic(KeyEvent.VK_L);        
        itsLoadScanButton.addActionListener(itsBtnListener);
        
        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout( new BoxLayout(aButtonPanel, BoxLayout.X_AXIS) );
        
        JPanel aTempPanel = new JPanel( new FlowLayout(FlowLayout.RIGHT) );
        aTempPanel.add(itsLoadScanButton);
        aTempPanel.add(itsCancelBtn);
        aTempPanel.add(itsHelpBtn);
        
        aButtonPanel.add( aTempPanel );
        
        return aButtonPanel;       
    } //end createButtonsPanel()
    


    private JPanel createTabSpecificBtnPanel() {
        JButton aSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        aSelectAllButton.setMnemonic(KeyEvent.VK_A);
        aSelectAllButton.addActionListener(itsBtnListener);

        JButton aClearAllButton = new JButton(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
        aClearAllButton.setMnemonic(KeyEvent.VK_E);
        aClearAllButton.addActionListener(itsBtnListener);

        JButton aResetButton = new JButton(MenuBundle.getValue("RESET"));
        aResetButton.setMnemonic(KeyEvent.VK_R);
        aResetButton.addActionListener(itsBtnListener);

        // Reset takes Select All's preferred size so the buttons match.
        aResetButton.setPreferredSize(aSelectAllButton.getPreferredSize());

        JButton aSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
        aSpecifyRangeButton.addActionListener(itsBtnListener);
        aSpecifyRangeButton.setMnemonic(KeyEvent.VK_C);

        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
        JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aTempPanel.add(aSpecifyRangeButton);
        aTempPanel.add(aSelectAllButton);
        aTempPanel.add(aClearAllButton);
        JPanel aTempPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Reset on the left, range and selection buttons on the right.
        aTempPanel2.add(aResetButton);
        aButtonPanel.add(aTempPanel2);
        aButtonPanel.add(aTempPanel);
        return aButtonPanel;
    }

    /**
     * Builds the visible filter buttons, separate from the itsShow field buttons; their labels are
     * the commands actions matches, and actions then copies the choice into the fields that
     * resetTableModel reads.
     */
    private JPanel createRadioBtnPanel() {

        // Mnemonics O, W and S pick the filters from the keyboard.
        JRadioButton aShowMSOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY"));
        aShowMSOnlyRadioButton.setMnemonic(KeyEvent.VK_O);
        aShowMSOnlyRadioButton.addActionListener(itsBtnListener);

        JRadioButton aShowMSAndMSMSOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"));
        aShowMSAndMSMSOnlyRadioButton.setActionCommand(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"));
        aShowMSAndMSMSOnlyRadioButton.setMnemonic(KeyEvent.VK_W);
        aShowMSAndMSMSOnlyRadioButton.addActionListener(itsBtnListener);

        JRadioButton aShowAllRadioButton = new JRadioButton(MenuBundle.getValue("SHOW_ALL_LBL"));
        aShowAllRadioButton.setActionCommand(MenuBundle.getValue("SHOW_ALL_LBL"));
        aShowAllRadioButton.setMnemonic(KeyEvent.VK_S);
        aShowAllRadioButton.addActionListener(itsBtnListener);

        // Only this group makes the filters exclusive on screen.
        ButtonGroup aButtonGroup = new ButtonGroup();
        aButtonGroup.add(aShowMSOnlyRadioButton);
        aButtonGroup.add(aShowMSAndMSMSOnlyRadioButton);
        aButtonGroup.add(aShowAllRadioButton);

        // Show All starts selected to match the field state set in initGUI.
        aShowAllRadioButton.setSelected(true);

        JPanel aTempPanel = new JPanel();
        aTempPanel.setLayout(new GridLayout(0, 3));
        aTempPanel.add(aShowMSOnlyRadioButton);
        aTempPanel.add(aShowMSAndMSMSOnlyRadioButton);
        aTempPanel.add(aShowAllRadioButton);

        JPanel aPanel = new JPanel();
        aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.Y_AXIS));
        aPanel.add(aTempPanel);
        return aPanel;
    }
    /**
     * Commits a pending edit in column 3 or 4, if any.
     * @param theTable
     */
    private void updateCellEditedValue_IfAny(JTable theTable){
        // getEditingColumn returns -1 when no cell is being edited.
        int aCol = theTable.getEditingColumn();
        // Only columns 3 and 4 use InputTableCellEditor, whose stopCellEditing writes the typed
        // text into the table.
        if(aCol==3||aCol==4)
            theTable.getColumnModel().getColumn(aCol).getCellEditor().stopCellEditing();
    }

    /**
     * Dialog to specify ranges for scan selection.
     */
    private class LoadBrukerFidScanSpecifyRangeDlg extends PAbstractDlg {

        /**
         * Range inputs; the spectrum number fields stay disabled, since their checkbox is disabled
         * and has no listener.
         */
        private IntegerField itsSpectrumNoFromIntegerField;
        private IntegerField itsSpectrumNoToIntegerField;
        private DoubleField itsRetentionTimeFromField;
        private DoubleField itsRetentionTimeToField;
        private DoubleField itsPrecursorMByZFromField;
        private DoubleField itsPrecursorMByZToField;
        private DoubleField itsMSMByZFromDoubleField;
        private DoubleField itsMSMByZToDoubleField;
        private DoubleField itsMSMSMByZFromDoubleField;
        private DoubleField itsMSMSMByZToDoubleField;
        private DoubleField itsMSIntensityDoubleField;
        private DoubleField itsMSMSIntensityDoubleField;
        /**
         * Shared digit limit and text field size.
         */
        private final int MAX_DIGITS_ALLOWED = 10;
        private final int TEXT_FIELDS_WIDTH = 70;
        private final int TEXT_FIELDS_HEIGHT = 20;
        private JCheckBox itsRetentionTimeCheckBox;
        private JCheckBox itsSpectrumNoCheckBox;
        private JCheckBox itsPrecursorMByZCheckBox;
        private JCheckBox itsIgnoreRTPrecursorMZCheckBox;

        private JCheckBox itsMSMByZRangeCheckBox;
        private JCheckBox itsMSIntensityCheckBox;
        private JCheckBox itsMSMSMByZRangeCheckBox;
        private JCheckBox itsMSMSIntensityCheckBox;

        /**
         * Ordered m/z bounds computed by actions and copied by setValues.
         */
        private double itsMSMByZFromValue = 0;
        private double itsMSMByZToValue = 0;
        private double itsMSMSMByZFromValue = 0;
        private double itsMSMSMByZToValue = 0;

        /**
         * MS level scope buttons; all three are disabled in initializeComponents, with All MS
         * Levels selected.
         */
        private JRadioButton itsMSDataRadioButton;
        private JRadioButton itsMSMSDataRadioButton;
        private JRadioButton itsAllMSLevelRadioButton;

        private JLabel itsMSErrorToleranceLabel;
        private JLabel itsMSMSErrorToleranceLabel;
        private JLabel itsIntensitySelectionLabel;
        private JLabel itsThresholdIntensityLabel;
        private JLabel itsPercentageSignLabel;
        private JLabel itsPrecursorIonErrTolLabel;
        private JCheckBox itsRetentionTimeErrTolCheckBox;

        private JCheckBox itsMSTICCheckBox;
        private JCheckBox itsMSBPICheckBox;
        private JCheckBox itsMSMSTICCheckBox;
        private JCheckBox itsMSMSBPICheckBox;

        /**
         * Import peak tops options, offered only when neither the peak picker nor the peak list
         * file type is chosen.
         */
        private JCheckBox itsMSImportPeakTops;
        private JCheckBox itsMSMSImportPeakTops;

        /**
         * Checkboxes embedded in the MS1 and MS2 borders; they switch the averaging controls
         * through enableDisableOfMS1 and enableDisableOfMS2.
         */
        private JCheckBox itsEnableDisableChkBoxOfMS1Options;
        private JCheckBox itsEnableDisableChkBoxOfMS2Options;
        // whether to add averaging or not
        private boolean isToAllowAveraging = true;

        private JRadioButton itsHighestIntensityRadioButton;
        private JRadioButton itsRelativeRadioButton;
        private JRadioButton itsValueRadioButton;
        private JRadioButton itsSumIntensityRadioButton;
        private JRadioButton itsPrecursorIonErrTolDARadioBtn;
        private JRadioButton itsPrecursorIonErrTolPPMRadioBtn;
        private JRadioButton itsMSErrTolDARadioBtn;
        private JRadioButton itsMSErrTolPPMRadioBtn;
        private JRadioButton itsMSMSErrTolDARadioBtn;
        private JRadioButton itsMSMSErrTolPPMRadioBtn;
        private JRadioButton itsAvrgIntensityRadioButton;

        private JRadioButton itsMSErrTolMDARadioBtn;
        private JRadioButton itsMSMSErrTolMDARadioBtn;
        private FloatField itsThresholdIntensityTextField;
        private FloatField itsMSErrorToleranceTextField;
        private FloatField itsMSMSErrorToleranceTextField;
        private FloatField itsPrecursorIonErrTolTxtFld;
        private FloatField itsRetentionTimeErrTolTxtFld;
        private FloatField itsMSTICField;

        private FloatField itsMSBPIField;
        private FloatField itsMSMSTICField;
        private FloatField itsMSMSBPIField;

        /**
         * Modal child of the top frame; components, then layout, then pack to size.
         */
        public LoadBrukerFidScanSpecifyRangeDlg() {
            super(LoadBrukerFidScanDialog.this.itsTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
            setModal(true);
            initializeComponents();
            setLayout();
            pack();
        }
        
        
	    /**
	     * Method for initializing the buttons components and adding event listeners
	     */
	    protected void initializeComponents()
	    {
	        // The base-class setup runs before this dialog's components are built.
	        super.initializeComponents();
	        
	        // Any exception while building is printed, leaving later components unbuilt.
	        try
	        {
	        	// Default, minimum and maximum values for the averaging options
	        	AverageProfilesParameters aAverageProfilesParameters= new AverageProfilesParameters();
	        	
	        	
	        	
	            //-------------------------------------------------------------------------------------------
	            //                                  MS DATA/ MSMS DATA/ ALL LEVELS
	            //-------------------------------------------------------------------------------------------
	            
	            // MS_DATA radio button
	            itsMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MS_DATA"));
	            itsMSDataRadioButton.setMnemonic(KeyEvent.VK_M);
	            // MS scope: MS filters on, MS/MS filters cleared and off, MS1 averaging allowed
	            // and MS2 averaging cleared; MS peak tops are enabled only when no peak picking or
	            // peak list is chosen.
	            itsMSDataRadioButton.addActionListener(new ActionListener()
	            {
	                public void actionPerformed(ActionEvent theAEv)
	                {
	                    itsMSMByZRangeCheckBox.setEnabled(true);
	                    itsMSIntensityCheckBox.setEnabled(true);
	                    
	                    itsMSMSMByZRangeCheckBox.setSelected(false);
	                    itsMSMSMByZRangeCheckBox.setEnabled(false); 
	                    itsMSMSIntensityCheckBox.setSelected(false);
	                    itsMSMSIntensityCheckBox.setEnabled(false);
	                    // Averaging checkboxes follow the scope only when averaging is allowed.
	                    if(isToAllowAveraging){
	                    	itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
	                    	itsEnableDisableChkBoxOfMS2Options.setEnabled(false);
	                    	itsEnableDisableChkBoxOfMS2Options.setSelected(false);
	                    	//Enabling or disabling the import peak tops check box on the basis of
	                    	// this Import Peak Tops is valid mZXML Only.
	                    	if(itsPeakPickerCheckBox.isSelected() || itsPeakListFileRadioButton.isSelected()){
	                    		itsMSImportPeakTops.setEnabled(false); 
	                    		itsMSMSImportPeakTops.setEnabled(false); 
	                    	}else{
	                    		itsMSImportPeakTops.setEnabled(true); 
	                    		itsMSMSImportPeakTops.setEnabled(false); 
	                    		itsMSMSImportPeakTops.setSelected(false);
	                    	}
	                    } 
	                    
	                    repaint();													
	                }
	            });
	            
	            // MSMS_DATA radio button
	            itsMSMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MSMS_DATA"));
	            itsMSMSDataRadioButton.setMnemonic(KeyEvent.VK_D);
	            // MS/MS scope mirrors the MS one with the levels swapped.
	            itsMSMSDataRadioButton.addActionListener(new ActionListener()
	            {
	                public void actionPerformed(ActionEvent theAEv)
	                {
	                    itsMSMSMByZRangeCheckBox.setEnabled(true);
	                    itsMSMSIntensityCheckBox.setEnabled(true);
	                    
	                    itsMSMByZRangeCheckBox.setSelected(false);
	                    itsMSMByZRangeCheckBox.setEnabled(false); 
	                    itsMSIntensityCheckBox.setSelected(false);
	                    itsMSIntensityCheckBox.setEnabled(false);
	                    if(isToAllowAveraging){
	                    	itsEnableDisableChkBoxOfMS1Options.setSelected(false);
	                    	itsEnableDisableChkBoxOfMS1Options.setEnabled(false);
	                    	itsMSMSImportPeakTops.setEnabled(true);
	                    	itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
	                    	
	                    	//Enabling or disabling the import peak tops check box on the basis of
		                    // this Import Peak Tops is valid mZXML Only.
	                    	if(itsPeakPickerCheckBox.isSelected() || itsPeakListFileRadioButton.isSelected()){
		                    	itsMSImportPeakTops.setEnabled(false);
		                    	itsMSMSImportPeakTops.setEnabled(false);
		                    }else{
		                    	itsMSImportPeakTops.setEnabled(false);
		                    	itsMSMSImportPeakTops.setEnabled(true);
		                    	itsMSImportPeakTops.setSelected(false);
		                    }
	                    }
	                    repaint();			
	                }
	            });
	            

	            // ALL_MS_LEVELS radio button
	            itsAllMSLevelRadioButton = new JRadioButton(MenuBundle.getValue("ALL_MS_LEVELS_LBL"));
	            itsAllMSLevelRadioButton.setMnemonic(KeyEvent.VK_A);
	            // All MS Levels is the starting scope.
	            itsAllMSLevelRadioButton.setSelected(true);
	            // All levels enables both filter sets and both averaging checkboxes.
	            itsAllMSLevelRadioButton.addActionListener(new ActionListener()
	            {
	                public void actionPerformed(ActionEvent theAEv)
	                {
	                    itsMSMByZRangeCheckBox.setEnabled(true);
	                    itsMSIntensityCheckBox.setEnabled(true);
	                    
	                    itsMSMSMByZRangeCheckBox.setEnabled(true);
	                    itsMSMSIntensityCheckBox.setEnabled(true);
	                    if(isToAllowAveraging){
	                    	itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
	                    	itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
		                    
		                    if(itsPeakPickerCheckBox.isSelected()  || itsPeakListFileRadioButton.isSelected()){
		                    	itsMSImportPeakTops.setEnabled(false);
		                    	itsMSMSImportPeakTops.setEnabled(false);
		                    }else{
		                    	itsMSImportPeakTops.setEnabled(true);
		                    	itsMSMSImportPeakTops.setEnabled(true);
		                    }
	                    }
	                    repaint();
	                }
	            });
	            
	            // Creating radio button group
	            ButtonGroup aButtonGroup = new ButtonGroup();
	            // The scope buttons are exclusive.
	            aButtonGroup.add(itsMSDataRadioButton);
	            aButtonGroup.add(itsMSMSDataRadioButton);
	            aButtonGroup.add(itsAllMSLevelRadioButton);
	            
	            
	            // disabling the MS level radio buttons
	            itsMSDataRadioButton.setEnabled(false);
	            itsMSMSDataRadioButton.setEnabled(false);
	            itsAllMSLevelRadioButton.setEnabled(false);
	            
	            ///////////////////////////////// Retention Time ///////////////////////////////////////////
	            itsRetentionTimeFromField = new DoubleField();
	            // setMaximumAllowed gets MAX_DIGITS_ALLOWED for every DoubleField in this dialog; its exact
	            // meaning depends on DoubleField.
	            itsRetentionTimeFromField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
	            itsRetentionTimeFromField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
	            itsRetentionTimeFromField.setEnabled(false);
	            
	            itsRetentionTimeToField = new DoubleField();
	            itsRetentionTimeToField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
	            itsRetentionTimeToField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
	            itsRetentionTimeToField.setEnabled(false);
	            
	            ////////////////////// // Spectrum No ///////////////////////////////////////////
	            itsSpectrumNoFromIntegerField = new IntegerField(0, 9999999, false);
	            // Spectrum number range from 0 to 9999999, disabled from the start.
	            itsSpectrumNoFromIntegerField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
	            itsSpectrumNoFromIntegerField.setEnabled(false);
	            
	            itsSpectrumNoToIntegerField = new IntegerField(0, 9999999, false);
	            itsSpectrumNoToIntegerField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
	            itsSpectrumNoToIntegerField.setEnabled(false);
	            
	            ////////////////////// Precursor M/Z ////////////////////////////////////////////
	            itsPrecursorMByZFromField = new DoubleField();
	            itsPrecursorMByZFromField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
	            itsPrecursorMByZFromField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
	            itsPrecursorMByZFromField.setEnabled(false);
	            
	            itsPrecursorMByZToField = new DoubleField();
	            itsPrecursorMByZToField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
	            itsPrecursorMByZToField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
	            itsPrecursorMByZToField.setEnabled(false);
	            
	            ///////////////// Retention Time /////////////////////////////////////////////////
	            itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
	            itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_E);
	            // Checking enables the retention time range and the ignore option; unchecking
	            // clears the range text, and the ignore option is turned off only when precursor
	            // m/z is unchecked too, since both ranges share it.
	            itsRetentionTimeCheckBox.addItemListener(new ItemListener()
	            {
	                public void itemStateChanged(ItemEvent theItemEvent)
	                {
	                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
	                    {
	                        itsRetentionTimeFromField.setEnabled(true);
	                        itsRetentionTimeFromField.grabFocus();
	                        itsRetentionTimeToField.setEnabled(true);
	                        itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
	                    }
	                    else
	                    {
	                    	itsRetentionTimeFromField.setEnabled(false);
	                    	itsRetentionTimeFromField.setText("");
	                    	itsRetentionTimeToField.setEnabled(false);
	                    	itsRetentionTimeToField.setText("");
	                    	
	                    	if(!itsPrecursorMByZCheckBox.isSelected())
	                    	{
	                    		itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
	                    		itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
	                    	}
	                    }
	                }
	            });
	            
	            ////////////////////// // Spectrum No ///////////////////////////////////////////
	            itsSpectrumNoCheckBox = new JCheckBox(MenuBundle.getValue("BRUKER_LOADSCAN_DLG_SPECTRUM_NO_LBL") + ":");
	            itsSpectrumNoCheckBox.setMnemonic(KeyEvent.VK_S);
	           
	            // With this checkbox disabled and without a listener, the spectrum fields stay
	            // off.
	            itsSpectrumNoCheckBox.setEnabled(false);
	            ////////////////////// Precursor M/Z ////////////////////////////////////////////
	            
	            itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
	            itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
	            // Same pattern for the precursor m/z range.
	            itsPrecursorMByZCheckBox.addItemListener(new ItemListener()
	            {
	                public void itemStateChanged(ItemEvent theItemEvent)
	                {
	                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
	                    {
	                        itsPrecursorMByZFromField.setEnabled(true);
	                        itsPrecursorMByZFromField.grabFocus();
	                        itsPrecursorMByZToField.setEnabled(true);
	                        itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
	                    }
	                    else
	                    {
	                    	itsPrecursorMByZFromField.setEnabled(false);
	                    	itsPrecursorMByZFromField.setText("");
	                    	itsPrecursorMByZToField.setEnabled(false);
	                    	itsPrecursorMByZToField.setText("");
	                    	if(!itsRetentionTimeCheckBox.isSelected())
	                    	{
	                    		itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
	                    		itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
	                    	}
	                    }
	                }
	            });
	            
	            // When checked, rows with a blank retention time or precursor m/z are not
	            // auto-checked by a range; it is usable only while one of the ranges is on.
	            itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
	            itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_G);
	            itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
	            
	            
	            //////////////////////////////// M/Z ////////////////////////////////////
	            itsMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
	            itsMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
	            // Unchecking clears the text so a stale value cannot be parsed on OK.
	            itsMSMByZRangeCheckBox.addItemListener(new ItemListener()
	            {
	                public void itemStateChanged(ItemEvent theItemEvent)
	                {
	                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
	                    {
	                    	itsMSMByZFromDoubleField.setEnabled(true);
	                    	itsMSMByZFromDoubleField.grabFocus();
	                    	itsMSMByZToDoubleField.setEnabled(true);
	                    }
	                    else
	                    {
	                    	itsMSMByZFromDoubleField.setEnabled(false);
	                    	itsMSMByZFromDoubleField.setText("");
	                    	itsMSMByZToDoubleField.setEnabled(false);
	                    	itsMSMByZToDoubleField.setText("");
	                    }
	                }
	            });
	            
	            
	            // Same behaviour for the MS/MS m/z range.
	            itsMSMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
	            itsMSMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_R);
	            itsMSMSMByZRangeCheckBox.addItemListener(new ItemListener()
	            {
	                public void itemStateChanged(ItemEvent theItemEvent)
	                {
	                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
	                    {
	                    	itsMSMSMByZFromDoubleField.setEnabled(true);
	                    	itsMSMSMByZFromDoubleField.grabFocus();
	                    	itsMSMSMByZToDoubleField.setEnabled(true);
	                    }
	                    else
	                    {
	                    	itsMSMSMByZFromDoubleField.setEnabled(false);
	                    	itsMSMSMByZFromDoubleField.setText("");
	                    	itsMSMSMByZToDoubleField.setEnabled(false);
	                    	itsMSMSMByZToDoubleField.setText("");
	                    }
	                }
	            });
	            
	            ////////////////////////////// INTENSITY /////////////////////////////////

	            itsMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=");
	            itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
	            // The intensity threshold fields follow the same enable and clear rule.
	            itsMSIntensityCheckBox.addItemListener(new ItemListener()
	            {
	                public void itemStateChanged(ItemEvent theItemEvent)
	                {
	                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
	                    {
	                    	itsMSIntensityDoubleField.setEnabled(true);
	                        itsMSIntensityDoubleField.grabFocus();
	                        
	                    }
	                    else
	                    {
	                    	itsMSIntensityDoubleField.setEnabled(false);
	                        itsMSIntensityDoubleField.setText("");
	                    }
	                }
	            });
	            
	            itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=");
	            itsMSMSIntensityCheckBox.setMnemonic(KeyEvent.VK_N);
	            itsMSMSIntensityCheckBox.addItemListener(new ItemListener()
	            {
	                public void itemStateChanged(ItemEvent theItemEvent)
	                {
	                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
	                    {
	                    	itsMSMSIntensityDoubleField.setEnabled(true);
	                        itsMSMSIntensityDoubleField.grabFocus();
	                        
	                    }
	                    else
	                    {
	                    	itsMSMSIntensityDoubleField.setEnabled(false);
	                    	itsMSMSIntensityDoubleField.setText("");
	                    }
	                }
	            });
	            
	            ////////////////////////////////////////////MS M/Z RANGE ////////////////////////////////////////////////////////
	            itsMSMByZFromDoubleField = new DoubleField();
	            itsMSMByZFromDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
	            itsMSMByZFromDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
	            itsMSMByZFromDoubleField.setEnabled(false);
	            
	            itsMSMByZToDoubleField = new DoubleField();
	            itsMSMByZToDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
	            itsMSMByZToDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
	            itsMSMByZToDoubleField.setEnabled(false);
	            
	            ////////////////////////////////////////////MSMS M/Z RANGE ////////////////////////////////////////////
	            itsMSMSMByZFromDoubleField = new DoubleField();
	            itsMSMSMByZFromDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
	            itsMSMSMByZFromDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
	            itsMSMSMByZFromDoubleField.setEnabled(false);
	            
	            itsMSMSMByZToDoubleField = new DoubleField();
	            itsMSMSMByZToDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
	            itsMSMSMByZToDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
	            itsMSMSMByZToDoubleField.setEnabled(false);
	            
	            //////////////////////////////////////////// MS INTENSITY ///////////////////////////////////////////
	            itsMSIntensityDoubleField = new DoubleField();
	            itsMSIntensityDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
	            itsMSIntensityDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
	            itsMSIntensityDoubleField.setEnabled(false);
	            
	            ////////////////////////////////////////  MSMS INTENSITY /////////////////////////////////////////
	            itsMSMSIntensityDoubleField = new DoubleField();
	            itsMSMSIntensityDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
	            itsMSMSIntensityDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
	            itsMSMSIntensityDoubleField.setEnabled(false);
	            
	            ////////////////////////////////// Average Profiles ////////////////////////////////
	            if(isToAllowAveraging){
		            //////////////////////////////// MS Error Tolerance /////////////////////////////////
		            itsMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
		            // The tolerance starts with the DA default and bounds; the unit buttons below
		            // swap in other bounds and defaults.
		            itsMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
		            itsMSErrorToleranceTextField.setMinimumSize(new Dimension(30,18));
		            itsMSErrorToleranceTextField.setMaximumSize(new Dimension(30,18));
		            // Label for the MS tolerance field; its mnemonic is replaced further down.
		            itsMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MS_ERROR_TOLERANCE"));
		            itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
		            itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);
		            
		            // DA radio button
		            itsMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		            itsMSErrTolDARadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
		                    try
		                    {
		                    	// Bounds are set before the value; range exceptions are only
		                    	// printed.
		                    	itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
		                    	itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
		                    	itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
		                    	itsMSErrorToleranceTextField.grabFocus();
		                    }
		                    catch(TKOutOfRangeException theTKOutOfRangeException)
		                    {
		                    	theTKOutOfRangeException.printStackTrace();
		                    }
		                    catch(TKBadRangeException theTKBadRangeException)
		                    {
		                    	theTKBadRangeException.printStackTrace();
		                    }
		                }
		            }); 
		            
		            itsMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		            itsMSErrTolMDARadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
		                    try
		                    {
		                    	// MDA bounds and default from the same parameters object.
		                    	itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
		                    	itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
		                    	itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
		                    	itsMSErrorToleranceTextField.grabFocus();
		                    }
		                    catch(Exception theException)
		                    {
		                    	theException.printStackTrace();
		                    }
		                }
		            }); 
		            
		            // PPM radio button
		            itsMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		            itsMSErrTolPPMRadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
		                    try
		                    {
		                    	itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
		                    	itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
		                    	itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
		                    	itsMSErrorToleranceTextField.grabFocus();
		                    }
		                    catch(TKOutOfRangeException theTKOutOfRangeException)
		                    {
		                    	theTKOutOfRangeException.printStackTrace();
		                    }
		                    catch(TKBadRangeException theTKBadRangeException)
		                    {
		                    	theTKBadRangeException.printStackTrace();
		                    }
		                }
		            }); 
		            
		            itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
		            // This second call replaces the VK_C set above, so T is the label's mnemonic.
		            itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);
		            
		            // The MS tolerance unit buttons are exclusive.
		            ButtonGroup aMSErrTolButtonGroup = new ButtonGroup();
		            aMSErrTolButtonGroup.add(itsMSErrTolDARadioBtn);
		            aMSErrTolButtonGroup.add(itsMSErrTolMDARadioBtn);
		            aMSErrTolButtonGroup.add(itsMSErrTolPPMRadioBtn);
		            
		            // DA is the starting unit.
		            itsMSErrTolDARadioBtn.setSelected(true);
		            
		           
		            
		            //////////////////// import peak tops check boxes ////////////////////////////////
		            itsMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
		            // Two checkboxes with the same label, one for MS and one for MS/MS.
		            itsMSMSImportPeakTops= new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
		            
		            itsMSImportPeakTops.setMnemonic(KeyEvent.VK_O);
		            itsMSMSImportPeakTops.setMnemonic(KeyEvent.VK_R);
		            
		            //Enabling or disabling the import peak tops check box on the basis of
		            // whether this Import Peak Tops is valid mZXML Only.
		            if(itsPeakPickerCheckBox.isSelected() || itsPeakListFileRadioButton.isSelected()){
		            	// Checked against the outer dialog's peak picker and file type when this
		            	// dialog is built.
		            	itsMSImportPeakTops.setEnabled(false); 
		            	itsMSMSImportPeakTops.setEnabled(false); 
		            }else{
		            	itsMSImportPeakTops.setEnabled(true); 
		            	itsMSMSImportPeakTops.setEnabled(true); 
		            }
		            
		            /////////// TIC field //////////////////////////
		            
		            itsMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
		            // TIC and BPI fields stay disabled until their checkboxes are checked.
		            itsMSTICField.setEnabled(false);
		            /////////// BPI field //////////////////////////
		            
		            itsMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
		            itsMSBPIField.setEnabled(false);
		            itsMSTICField.setPreferredSize(new Dimension(45, 18));
		            itsMSTICField.setMinimumSize(new Dimension(30,18));
		            itsMSTICField.setMaximumSize(new Dimension(30,18));
		            itsMSBPIField.setPreferredSize(new Dimension(45, 18));
		            itsMSBPIField.setMinimumSize(new Dimension(30,18));
		            itsMSBPIField.setMaximumSize(new Dimension(30,18));
		            
		            //////////////////////////////// BPI and TIC Check Boxes ////////////////////////////////////////////
		            itsMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
		            itsMSTICCheckBox.setMnemonic(KeyEvent.VK_C);
		            // Unchecking clears the MS TIC text.
		            itsMSTICCheckBox.addItemListener(new ItemListener()
		            {
		                public void itemStateChanged(ItemEvent theItemEvent)
		                {
		                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
		                    {
		                    	itsMSTICField.setEnabled(true);
		                    	itsMSTICField.grabFocus();
		                        
		                    }
		                    else
		                    {
		                    	itsMSTICField.setEnabled(false);
		                        itsMSTICField.setText("");
		                    }
		                }
		            });
		            
		            itsMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
		            itsMSBPICheckBox.setMnemonic(KeyEvent.VK_B);
		            // Unchecking clears the MS BPI text.
		            itsMSBPICheckBox.addItemListener(new ItemListener()
		            {
		                public void itemStateChanged(ItemEvent theItemEvent)
		                {
		                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
		                    {
		                    	itsMSBPIField.setEnabled(true);
		                    	itsMSBPIField.grabFocus();
		                        
		                    }
		                    else
		                    {
		                    	itsMSBPIField.setEnabled(false);
		                    	itsMSBPIField.setText("");
		                    }
		                }
		            });
		            
		            // The MS/MS tolerance repeats the MS setup with its own DA, MDA and PPM
		            // buttons.
		            itsMSMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
		            itsMSMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
		            itsMSMSErrorToleranceTextField.setMinimumSize(new Dimension(30,18));
		            itsMSMSErrorToleranceTextField.setMaximumSize(new Dimension(30,18));
		            itsMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");
		            // DA radio button
		            itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		            // The MS/MS unit listeners set bounds before the value and print range
		            // exceptions, as for MS.
		            itsMSMSErrTolDARadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
		                    try
		                    {
		                    	itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
		                    	itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
		                    	itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
		                    	itsMSMSErrorToleranceTextField.grabFocus();
		                    }
		                    catch(TKOutOfRangeException theTKOutOfRangeException)
		                    {
		                    	theTKOutOfRangeException.printStackTrace();
		                    }
		                    catch(TKBadRangeException theTKBadRangeException)
		                    {
		                    	theTKBadRangeException.printStackTrace();
		                    }
		                }
		            });
		            
		            itsMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		            itsMSMSErrTolMDARadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
		                    try
		                    {
		                    	itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
		                    	itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
		                    	itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
		                    	itsMSMSErrorToleranceTextField.grabFocus();
		                    }
		                    catch(Exception theException)
		                    {
		                    	theException.printStackTrace();
		                    }
		                }
		            });
		            
		            // PPM radio button
		            itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		            itsMSMSErrTolPPMRadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    try
		                    {
		                    	itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
		                    	itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
		                    	itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
		                    	itsMSMSErrorToleranceTextField.grabFocus();
		                    }
		                    catch(TKOutOfRangeException theTKOutOfRangeException)
		                    {
		                    	theTKOutOfRangeException.printStackTrace();
		                    }
		                    catch(TKBadRangeException theTKBadRangeException)
		                    {
		                    	theTKBadRangeException.printStackTrace();
		                    }
		                }
		            });
		        
		            // creating button group for MS/MS data error tolerance radio button
		            ButtonGroup aMSMSErrTolButtonGroup = new ButtonGroup();
		            aMSMSErrTolButtonGroup.add(itsMSMSErrTolDARadioBtn);
		            aMSMSErrTolButtonGroup.add(itsMSMSErrTolMDARadioBtn);
		            aMSMSErrTolButtonGroup.add(itsMSMSErrTolPPMRadioBtn);
		          
		            itsMSMSErrorToleranceLabel.setLabelFor(itsMSMSErrorToleranceTextField);
		            itsMSMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_L);
		            
		            itsMSMSErrTolDARadioBtn.setSelected(true);
		           
		            ///////////////////////////// BPI and TIC field MS/MS data /////////////////////////////////////////////
		            itsMSMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
		            itsMSMSTICField.setEnabled(false);
		            itsMSMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
		            itsMSMSBPIField.setEnabled(false);
		            
		            itsMSMSTICField.setPreferredSize(new Dimension(45, 18));
		            itsMSMSTICField.setMinimumSize(new Dimension(30,18));
		            itsMSMSTICField.setMaximumSize(new Dimension(30,18));
		            itsMSMSBPIField.setPreferredSize(new Dimension(45, 18));
		            itsMSMSBPIField.setMinimumSize(new Dimension(30,18));
		            itsMSMSBPIField.setMaximumSize(new Dimension(30,18));
		          
		            //////////////////////////////// BPI and TIC Check Boxes for MSMS data ////////////////////////////////////////////
		            itsMSMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
		            itsMSMSTICCheckBox.setMnemonic(KeyEvent.VK_W);
		            itsMSMSTICCheckBox.addItemListener(new ItemListener()
		            {
		                public void itemStateChanged(ItemEvent theItemEvent)
		                {
		                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
		                    {
		                    	itsMSMSTICField.setEnabled(true);
		                    	itsMSMSTICField.grabFocus();
		                    }
		                    else
		                    {
		                    	// Unchecking only disables; enableDisableOfMS2 clears the MS/MS
		                    	// TIC and BPI text.
		                    	itsMSMSTICField.setEnabled(false);
		                    }
		                }
		            });
		            itsMSMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
		            itsMSMSBPICheckBox.setMnemonic(KeyEvent.VK_A);
		            itsMSMSBPICheckBox.addItemListener(new ItemListener()
		            {
		                public void itemStateChanged(ItemEvent theItemEvent)
		                {
		                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
		                    {
		                    	itsMSMSBPIField.setEnabled(true);
		                    	itsMSMSBPIField.grabFocus();
		                    }
		                    else
		                    {
		                    	itsMSMSBPIField.setEnabled(false);
		                    }
		                }
		            });
		            
		            //////////////////////////// precursor ion error tolerance /////////////////////////////////////////
		            itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");
		            // The precursor ion tolerance offers DA and PPM only.
		            itsPrecursorIonErrTolTxtFld = new FloatField(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), 6);
		            itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
		            itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_U);
		            
		            // DA radio button
		            itsPrecursorIonErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		            // DA and PPM swap the precursor tolerance bounds and default.
		            itsPrecursorIonErrTolDARadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
		                    try
		                    {
		                    	itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA());
		                    	itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA());
		                    	itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA());
		                        itsPrecursorIonErrTolTxtFld.grabFocus();
		                    }
		                    catch(TKOutOfRangeException theTKOutOfRangeException)
		                    {
		                    	theTKOutOfRangeException.printStackTrace();
		                    }
		                    catch(TKBadRangeException theTKBadRangeException)
		                    {
		                    	theTKBadRangeException.printStackTrace();
		                    }
		                }
		            });
		            
		            // PPM radio button
		            itsPrecursorIonErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		            itsPrecursorIonErrTolPPMRadioBtn.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
		                    try
		                    {
		                    	itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValuePPM());
		                    	itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValuePPM());
		                    	itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValuePPM());
		                        itsPrecursorIonErrTolTxtFld.grabFocus();
		                    }
		                    catch(TKOutOfRangeException theTKOutOfRangeException)
		                    {
		                    	theTKOutOfRangeException.printStackTrace();
		                    }
		                    catch(TKBadRangeException theTKBadRangeException)
		                    {
		                    	theTKBadRangeException.printStackTrace();
		                    }
		                }
		            });
		            
		             // creating button group for error tolerance radio button
		            ButtonGroup aPrecursorButtonGroup = new ButtonGroup();
		            aPrecursorButtonGroup.add(itsPrecursorIonErrTolDARadioBtn);
		            aPrecursorButtonGroup.add(itsPrecursorIonErrTolPPMRadioBtn);
		            
		             itsPrecursorIonErrTolDARadioBtn.setSelected(true);
		            
		            itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
		            itsPrecursorIonErrTolTxtFld.setMinimumSize(new Dimension(30,18));
		            itsPrecursorIonErrTolTxtFld.setMaximumSize(new Dimension(30,18));
		            
		            //////////////////////////// retention error tolerance /////////////////////////////////////////
		            itsRetentionTimeErrTolTxtFld = new FloatField(0.3f, 0.0f, 2.0f, 0.3f, 6);
		            itsRetentionTimeErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
		            itsRetentionTimeErrTolTxtFld.setMinimumSize(new Dimension(30,18));
		            itsRetentionTimeErrTolTxtFld.setMaximumSize(new Dimension(30,18));
		            // Retention time tolerance in minutes, enabled only while this checkbox is
		            // checked.
		            itsRetentionTimeErrTolCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE") + " (" + MenuBundle.getValue("UNIT_MINUTES") + "):");
		         
		            // Unchecking disables the field but keeps its text.
		            itsRetentionTimeErrTolCheckBox.addItemListener(new ItemListener()
		            {
		                public void itemStateChanged(ItemEvent theItemEvent)
		                {
		                    if(((JCheckBox) theItemEvent.getSource()).isSelected())
		                    {
		                    	itsRetentionTimeErrTolTxtFld.setEnabled(true);
		                    	itsRetentionTimeErrTolTxtFld.grabFocus();
		                        
		                    }
		                    else
		                    {
		                    	itsRetentionTimeErrTolTxtFld.setEnabled(false);
		                    }
		                }
		            });
		            
		           /////////////////////////////////////////// Intensity Selection ///////////////////////////////////////
		            itsIntensitySelectionLabel = new JLabel(MenuBundle.getValue("SELECTION_OF_INTENSITY"));
		           
		            // Sum, average and highest intensity become options 1, 2 and 3 in setValues;
		            // average starts selected.
		            itsSumIntensityRadioButton = new JRadioButton(MenuBundle.getValue("SUM") + " " + MenuBundle.getValue("INTENSITY"));
		            itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
		            itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle.getValue("AVERAGE") + " " + MenuBundle.getValue("INTENSITY"));
		            itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_G);
		            itsAvrgIntensityRadioButton.setSelected(true);
		            itsHighestIntensityRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST") + " " + MenuBundle.getValue("INTENSITY"));
		            itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_H);
		            // creating radio button group for intensity selection 
		            ButtonGroup aRadioButtonGroup = new ButtonGroup();
		            aRadioButtonGroup.add(itsSumIntensityRadioButton);
		            aRadioButtonGroup.add(itsAvrgIntensityRadioButton);
		            aRadioButtonGroup.add(itsHighestIntensityRadioButton);
		            
		            ////////////////////////////////// Threshold Intensity ////////////////////////////////
		            
		            itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		            // Relative, the default, treats the threshold as a percentage capped at 99.9
		            // on OK; Value allows up to 2.147483647E9.
		            itsRelativeRadioButton.setSelected(true);
		            itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
		            itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
		            // creating radio button group for threshold
		            ButtonGroup aThresholdRadioButtonGroup = new ButtonGroup();
		            aThresholdRadioButtonGroup.add(itsRelativeRadioButton);
		            aThresholdRadioButtonGroup.add(itsValueRadioButton);
		           
		            itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		            // creating text field for threshold intensity
		            itsThresholdIntensityTextField = new FloatField(aAverageProfilesParameters.getThresholdValueDefault(),
		            												aAverageProfilesParameters.getThresholdValueMin(),
		            												aAverageProfilesParameters.getThresholdValueMax(), 
		            												aAverageProfilesParameters.getThresholdValueDefault(), 10);
		            
		            itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");
		            itsThresholdIntensityTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
		            itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
		            itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_D);
		            
		            // Relative Radio Button Action Listener
		            itsRelativeRadioButton.addActionListener(new ActionListener()
		            {
		                // The percent sign is enabled only for relative thresholds.
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    if(itsRelativeRadioButton.isSelected())
		                    {
		                        itsPercentageSignLabel.setEnabled(true);
		                        itsThresholdIntensityTextField.grabFocus();
		                    }
		                }
		            });
		            
		            // Value Radio Button Action Listener 
		            itsValueRadioButton.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theActionEvent)
		                {
		                    if(itsValueRadioButton.isSelected())
		                    {
		                        itsPercentageSignLabel.setEnabled(false);
		                        itsThresholdIntensityTextField.grabFocus();
		                    }
		                }
		            });
		            
		            //////////////// select MS1/MS2 Scans Either for averaging or importing Peak Tops ////////////////
		            itsEnableDisableChkBoxOfMS1Options= new JCheckBox(MenuBundle.getValue("MS1_SCANS"));
		            // Toggles the MS1 averaging controls.
		            itsEnableDisableChkBoxOfMS1Options.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theAEv)
		                {
		                	if (itsEnableDisableChkBoxOfMS1Options.isSelected())
		                    {
		                        enableDisableOfMS1(true);
		                    }
		                    else
		                    {
		                    	enableDisableOfMS1(false);
		                    } 					
		                }
		            });
		            
		            itsEnableDisableChkBoxOfMS2Options= new JCheckBox(MenuBundle.getValue("MS2_AND_HIGHER_SCANS"));
		            // Toggles the MS2 averaging controls.
		            itsEnableDisableChkBoxOfMS2Options.addActionListener(new ActionListener()
		            {
		                public void actionPerformed(ActionEvent theAEv)
		                {
		                	if (itsEnableDisableChkBoxOfMS2Options.isSelected())
		                    {
		                        enableDisableOfMS2(true);
		                    }
		                    else
		                    {
		                    	enableDisableOfMS2(false);
		                    } 					
		                }
		            });
		            
		            // Disabling Average Profiles components
		            itsMSErrorToleranceLabel.setEnabled(false);
		            
		            // The averaging controls start disabled until the MS1 or MS2 checkbox is
		            // checked.
		            itsMSErrTolDARadioBtn.setEnabled(false);
		            itsMSErrTolMDARadioBtn.setEnabled(false);
		            itsMSMSErrTolMDARadioBtn.setEnabled(false);
		            itsMSErrTolPPMRadioBtn.setEnabled(false);
		            itsMSErrorToleranceTextField.setEnabled(false);
		            
		            // BPI and TIC checkboxes of both levels start disabled.
		            itsMSBPICheckBox.setEnabled(false);
		            itsMSTICCheckBox.setEnabled(false);
		            
		            itsMSMSBPICheckBox.setEnabled(false);
		            itsMSMSTICCheckBox.setEnabled(false);
		            
		            itsRetentionTimeErrTolCheckBox.setEnabled(false);
		            itsRetentionTimeErrTolTxtFld.setEnabled(false);
		            
		            itsMSMSErrorToleranceLabel.setEnabled(false);
		            itsMSMSErrTolDARadioBtn.setEnabled(false);
		            itsMSMSErrTolPPMRadioBtn.setEnabled(false);
		            itsMSMSErrorToleranceTextField.setEnabled(false);
		            
		            itsPrecursorIonErrTolLabel.setEnabled(false);
		            itsPrecursorIonErrTolDARadioBtn.setEnabled(false);
		            itsPrecursorIonErrTolPPMRadioBtn.setEnabled(false);
		            itsPrecursorIonErrTolTxtFld.setEnabled(false);
		            
		            // Intensity options start disabled; enableDisableOIntensityOption turns them
		            // on with either level.
		            itsThresholdIntensityLabel.setEnabled(false);
		            itsThresholdIntensityTextField.setEnabled(false);
		            itsRelativeRadioButton.setEnabled(false);
		            itsValueRadioButton.setEnabled(false);
		            
		            itsSumIntensityRadioButton.setEnabled(false);
		            itsAvrgIntensityRadioButton.setEnabled(false);
		            itsHighestIntensityRadioButton.setEnabled(false);
		            itsIntensitySelectionLabel.setEnabled(false);
		            
	            }
	        }
	        
	        catch(Exception theException)
	        {
	            theException.printStackTrace();
	        }        
	    }
		

		/**
		 * Arranges the components of the dialog into panels
		 */		
		protected void setLayout() {
			
			//ms level panel 
			JPanel aMSLevelRadioButtonPanel = new JPanel(new GridLayout(1, 3));
			// Scope, scan check, MS filter, MS/MS filter, averaging and button panels are stacked
			// vertically.
			aMSLevelRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_SCANS_FROM_LBL")));
			aMSLevelRadioButtonPanel.add(itsMSDataRadioButton);
			aMSLevelRadioButtonPanel.add(itsMSMSDataRadioButton);
			aMSLevelRadioButtonPanel.add(itsAllMSLevelRadioButton);

			//check scans panel
			JPanel aCheckScansPanel = new JPanel(new GridLayout(2, 1));
			// Two rows: retention time and spectrum ranges, then the precursor m/z range and the
			// ignore option.
			aCheckScansPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK_SCANS_LBL")));

			//retention time/scan no panel
			JPanel aRTTAndScanNoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aRTTAndScanNoPanel.add(itsRetentionTimeCheckBox);
			aRTTAndScanNoPanel.add(itsRetentionTimeFromField);
			aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aRTTAndScanNoPanel.add(itsRetentionTimeToField);
			aRTTAndScanNoPanel.add(Box.createHorizontalStrut(26));
			aRTTAndScanNoPanel.add(itsSpectrumNoCheckBox);
			aRTTAndScanNoPanel.add(Box.createHorizontalStrut(15));
			aRTTAndScanNoPanel.add(itsSpectrumNoFromIntegerField);
			aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aRTTAndScanNoPanel.add(itsSpectrumNoToIntegerField);
			aCheckScansPanel.add(aRTTAndScanNoPanel);

			//precursor m/z/ignore check box panel
			JPanel aPrecMByZAndIgnoreRTPrec = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZCheckBox);
			aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(1));
			aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZFromField);
			aPrecMByZAndIgnoreRTPrec.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZToField);
			aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(26));
			aPrecMByZAndIgnoreRTPrec.add(itsIgnoreRTPrecursorMZCheckBox);
			aCheckScansPanel.add(aPrecMByZAndIgnoreRTPrec);

			//ms data filter panel
			JPanel aMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MS_DATA_FILTER_LBL")));
			aMSDataFilterPanel.add(itsMSMByZRangeCheckBox);
			aMSDataFilterPanel.add(new JLabel("      "));
			aMSDataFilterPanel.add(itsMSMByZFromDoubleField);
			aMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aMSDataFilterPanel.add(itsMSMByZToDoubleField);
			aMSDataFilterPanel.add(Box.createHorizontalStrut(55));  
			aMSDataFilterPanel.add(itsMSIntensityCheckBox);
			aMSDataFilterPanel.add(itsMSIntensityDoubleField);
			aMSDataFilterPanel.add(Box.createHorizontalStrut(65));
			// The peak tops options join the filter rows only when averaging is allowed.
			if(isToAllowAveraging){
				aMSDataFilterPanel.add(itsMSImportPeakTops);
			}
			
			//msms data filter panel
			JPanel aMSMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aMSMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MSMS_DATA_FILTER_LBL")));
			aMSMSDataFilterPanel.add(itsMSMSMByZRangeCheckBox);
			aMSMSDataFilterPanel.add(Box.createHorizontalStrut(19));
			aMSMSDataFilterPanel.add(itsMSMSMByZFromDoubleField);
			aMSMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aMSMSDataFilterPanel.add(itsMSMSMByZToDoubleField);
			aMSMSDataFilterPanel.add(Box.createHorizontalStrut(55));  
			aMSMSDataFilterPanel.add(itsMSMSIntensityCheckBox);
			aMSMSDataFilterPanel.add(itsMSMSIntensityDoubleField);
			aMSMSDataFilterPanel.add(Box.createHorizontalStrut(65));
			if(isToAllowAveraging){
				aMSMSDataFilterPanel.add(itsMSMSImportPeakTops);
			}
			
			JPanel aAverageScanPanel = new JPanel();
			// Averaging section: MS1 options on top, MS2 and higher in the middle, intensity
			// options at the bottom.
			if(isToAllowAveraging){
				aAverageScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("AVERAGE_SCANS_LBL")));
				
				JPanel aMSOneOptionsPanel = new JPanel(new BorderLayout());
				// ComponentTitledBorder puts the MS1 checkbox into the panel's border.
				aMSOneOptionsPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS1Options,
				                                                         aMSOneOptionsPanel, BorderFactory.createEtchedBorder()));

				JPanel aMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSErrorTolerancePanel.add(itsMSErrorToleranceLabel);
				aMSErrorTolerancePanel.add(Box.createHorizontalStrut(62));
				aMSErrorTolerancePanel.add(itsMSErrTolDARadioBtn);
				aMSErrorTolerancePanel.add(itsMSErrTolMDARadioBtn);
				aMSErrorTolerancePanel.add(itsMSErrTolPPMRadioBtn);
				aMSErrorTolerancePanel.add(itsMSErrorToleranceTextField);		
				
				JPanel aMSErrorToleranceAndBPIPanel = new JPanel(new BorderLayout());		
				JPanel aTICPanel = new JPanel (new BorderLayout());
				
				JPanel aMSTICPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSTICPanel.add(itsMSTICCheckBox);
				aMSTICPanel.add(Box.createHorizontalStrut(76));
				aMSTICPanel.add(itsMSTICField);		
				aMSTICPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
	
				JPanel aMSBPIPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSBPIPanel.add(itsMSBPICheckBox);
				aMSBPIPanel.add(Box.createHorizontalStrut(76));
				aMSBPIPanel.add(itsMSBPIField);		
				aMSBPIPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
						
				aMSErrorToleranceAndBPIPanel.add(aMSErrorTolerancePanel,BorderLayout.WEST);
				aMSErrorToleranceAndBPIPanel.add(aMSBPIPanel,BorderLayout.EAST);
				aTICPanel.add(aMSTICPanel, BorderLayout.EAST);
				
				aMSOneOptionsPanel.add(aMSErrorToleranceAndBPIPanel,BorderLayout.NORTH);
				aMSOneOptionsPanel.add(aTICPanel, BorderLayout.SOUTH);
				
				JPanel aMSTwoAndHigherOptionPanel = new JPanel();
				aMSTwoAndHigherOptionPanel.setLayout(new BorderLayout());
				// The MS2 checkbox sits in its panel's border the same way.
				aMSTwoAndHigherOptionPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS2Options,
				                                                                 aMSTwoAndHigherOptionPanel, BorderFactory.createEtchedBorder()));
				JPanel aPrecIonErrTolPanel = new JPanel();
				aPrecIonErrTolPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolLabel);
				aPrecIonErrTolPanel.add(Box.createHorizontalStrut(14));
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolDARadioBtn);
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolPPMRadioBtn);
				aPrecIonErrTolPanel.add(Box.createHorizontalStrut(48));
				aPrecIonErrTolPanel.add(itsPrecursorIonErrTolTxtFld);
				
				JPanel aMSMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceLabel);
				aMSMSErrorTolerancePanel.add(Box.createHorizontalStrut(48));
				aMSMSErrorTolerancePanel.add(itsMSMSErrTolDARadioBtn);
				aMSMSErrorTolerancePanel.add(itsMSMSErrTolMDARadioBtn);
				aMSMSErrorTolerancePanel.add(itsMSMSErrTolPPMRadioBtn);
				aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceTextField);
	
				JPanel aRTTPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aRTTPanel.add(itsRetentionTimeErrTolCheckBox);
				aRTTPanel.add(Box.createHorizontalStrut(147));
				aRTTPanel.add(itsRetentionTimeErrTolTxtFld); 
			    
				JPanel aMSMSTICPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSMSTICPanel.add(itsMSMSTICCheckBox);
				aMSMSTICPanel.add(Box.createHorizontalStrut(76));
				aMSMSTICPanel.add(itsMSMSTICField);		
				aMSMSTICPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
	
				JPanel aMSMSBPIPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aMSMSBPIPanel.add(itsMSMSBPICheckBox);
				aMSMSBPIPanel.add(Box.createHorizontalStrut(76));
				aMSMSBPIPanel.add(itsMSMSBPIField);		
				aMSMSBPIPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
				
				JPanel aErrorTolAnsBPIPanel = new JPanel(new BorderLayout());		 
				aErrorTolAnsBPIPanel.add(aMSMSErrorTolerancePanel,BorderLayout.WEST);
				aErrorTolAnsBPIPanel.add(aMSMSBPIPanel,BorderLayout.EAST);
			    JPanel aPrecIonAndTICPanel = new JPanel (new BorderLayout());
				aPrecIonAndTICPanel.add(aPrecIonErrTolPanel,BorderLayout.WEST);
				aPrecIonAndTICPanel.add(aMSMSTICPanel,BorderLayout.EAST);
			    			
				JPanel aTempMSTwoAndHigherOptionPanel = new JPanel();
				aTempMSTwoAndHigherOptionPanel.setLayout(new BoxLayout(aTempMSTwoAndHigherOptionPanel,BoxLayout.Y_AXIS));
				aTempMSTwoAndHigherOptionPanel.add(aErrorTolAnsBPIPanel);
				aTempMSTwoAndHigherOptionPanel.add(aPrecIonAndTICPanel);								
			  	aTempMSTwoAndHigherOptionPanel.add(aRTTPanel);	
	        
                aMSTwoAndHigherOptionPanel.add(aTempMSTwoAndHigherOptionPanel);
                
				JPanel aIntensitySelectionPanel = new JPanel();				
				aIntensitySelectionPanel.setLayout(new BoxLayout(aIntensitySelectionPanel, BoxLayout.Y_AXIS));				
				// Intensity choice on top, threshold row below.
				aIntensitySelectionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("INTENSITY_OPTIONS")));
				JPanel aIntensitySelectionTopPanel =  new JPanel(new BorderLayout());
				aIntensitySelectionTopPanel.add(itsIntensitySelectionLabel,BorderLayout.CENTER);
	
				JPanel aTopRadioButtonPanel = new JPanel (new FlowLayout(FlowLayout.LEFT));
				aTopRadioButtonPanel.add(itsSumIntensityRadioButton);
	
				aTopRadioButtonPanel.add(itsAvrgIntensityRadioButton);
				aTopRadioButtonPanel.add(itsHighestIntensityRadioButton);
				aIntensitySelectionTopPanel.add(aTopRadioButtonPanel,BorderLayout.EAST);
			
				aIntensitySelectionPanel.add(aIntensitySelectionTopPanel,BorderLayout.WEST);
				JPanel aIntensitySelectionBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				aIntensitySelectionBottomPanel.add(itsThresholdIntensityLabel);
				aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(246));
				aIntensitySelectionBottomPanel.add(itsRelativeRadioButton);
				aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(20));
				aIntensitySelectionBottomPanel.add(itsValueRadioButton);
				aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(62));
				aIntensitySelectionBottomPanel.add(itsThresholdIntensityTextField);
				aIntensitySelectionBottomPanel.add(itsPercentageSignLabel);
	
				aIntensitySelectionPanel.add(aIntensitySelectionBottomPanel);
	
				aAverageScanPanel.setLayout(new BorderLayout());
				aAverageScanPanel.add(aMSOneOptionsPanel,BorderLayout.NORTH);
				aAverageScanPanel.add(aMSTwoAndHigherOptionPanel,BorderLayout.CENTER);				
				aAverageScanPanel.add(aIntensitySelectionPanel,BorderLayout.SOUTH);
			}

			// button panel
			JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));		
			// OK and Cancel come from the base dialog; OK's label is what actions matches.
			aButtonPanel.add(itsOkBtn);
			aButtonPanel.add(itsCancelBtn);		
			
			//Main Dialog Panel
			JPanel aMainDlgPanel = new JPanel();
			aMainDlgPanel.setLayout(new  BoxLayout(aMainDlgPanel, BoxLayout.Y_AXIS));
			
			aMainDlgPanel.add(aMSLevelRadioButtonPanel);
			aMainDlgPanel.add(aCheckScansPanel);			
			aMainDlgPanel.add(aMSDataFilterPanel);
			aMainDlgPanel.add(aMSMSDataFilterPanel);
			// The averaging panel is added only when averaging is allowed.
			if(isToAllowAveraging){
			    aMainDlgPanel.add(aAverageScanPanel);
			}
			aMainDlgPanel.add(aButtonPanel);
			
			// pack in the constructor sizes the dialog to this content.
			add(aMainDlgPanel);
		}

        /**
         * Handles OK only: checks required fields, orders ranges, validates averaging values,
         * auto-checks matching rows of the outer table, stores the settings and closes; any
         * exception is printed and the dialog stays open.
         */
        protected void actions(ActionEvent theActionEvent) {
            if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
                try {
                    /**
                     * Here before we proceed with specifying the range to check
                     * the scans in the table, we first check whether all the
                     * necessary values are in place or from a requires formats
                     *
                     */
                    boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();
                    boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();
                    String aValue = "";
                    // A checked range needs both ends; empty text or a lone decimal point shows a
                    // message and focuses the field.
                    if (aIsRetentionTimeSelected || aIsPrecursorMByZSelected) {

                        if (aIsRetentionTimeSelected) {

                            aValue = itsRetentionTimeFromField.getText().trim();
                            if (aValue.length() == 0 || aValue.equals(".")) {
                                JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsRetentionTimeFromField.grabFocus();
                                return;
                            }
                            aValue = itsRetentionTimeToField.getText().trim();
                            if (aValue.length() == 0 || aValue.equals(".")) {
                                JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsRetentionTimeToField.grabFocus();
                                return;
                            }
                        }
                        if (aIsPrecursorMByZSelected) {

                            aValue = itsPrecursorMByZFromField.getText().trim();
                            if (aValue.length() == 0 || aValue.equals(".")) {
                                JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsPrecursorMByZFromField.grabFocus();
                                return;
                            }
                            aValue = itsPrecursorMByZToField.getText().trim();
                            if (aValue.length() == 0 || aValue.equals(".")) {
                                JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsPrecursorMByZToField.grabFocus();
                                return;
                            }
                        }
                    }
                    if (itsMSMByZRangeCheckBox.isSelected()) {

                        aValue = itsMSMByZFromDoubleField.getText().trim();
                        if (aValue.length() == 0 || aValue.equals(".")) {
                            JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMByZFromDoubleField.grabFocus();
                            return;
                        }
                        aValue = itsMSMByZToDoubleField.getText().trim();
                        if (aValue.length() == 0 || aValue.equals(".")) {
                            JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMByZToDoubleField.grabFocus();
                            return;
                        }
                        // Reversed bounds are swapped without a temporary. From 500 and to 200:
                        // from becomes 300, to becomes 500, then from becomes 500 - 300 = 200.
                        itsMSMByZFromValue = Double.parseDouble(itsMSMByZFromDoubleField.getText().trim());
                        itsMSMByZToValue = Double.parseDouble(itsMSMByZToDoubleField.getText().trim());
                        if (itsMSMByZFromValue > itsMSMByZToValue) {
                            itsMSMByZFromValue -= itsMSMByZToValue;
                            itsMSMByZToValue += itsMSMByZFromValue;
                            itsMSMByZFromValue = itsMSMByZToValue - itsMSMByZFromValue;
                        }
                    }
                    // An intensity threshold only needs a non-empty value here; it is parsed in
                    // setValues.
                    if (itsMSIntensityCheckBox.isSelected()) {

                        aValue = itsMSIntensityDoubleField.getText().trim();
                        if (aValue.length() == 0 || aValue.equals(".")) {
                            JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSIntensityDoubleField.grabFocus();
                            return;
                        }
                    }
                    if (itsMSMSMByZRangeCheckBox.isSelected()) {

                        aValue = itsMSMSMByZFromDoubleField.getText().trim();
                        if (aValue.length() == 0 || aValue.equals(".")) {
                            JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZFromDoubleField.grabFocus();
                            return;
                        }
                        aValue = itsMSMSMByZToDoubleField.getText().trim();
                        if (aValue.length() == 0 || aValue.equals(".")) {
                            JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZToDoubleField.grabFocus();
                            return;
                        }
                        // MS/MS bounds are swapped the same way when reversed.
                        itsMSMSMByZFromValue = Double.parseDouble(itsMSMSMByZFromDoubleField.getText().trim());
                        itsMSMSMByZToValue = Double.parseDouble(itsMSMSMByZToDoubleField.getText().trim());
                        if (itsMSMSMByZFromValue > itsMSMSMByZToValue) {
                            itsMSMSMByZFromValue -= itsMSMSMByZToValue;
                            itsMSMSMByZToValue += itsMSMSMByZFromValue;
                            itsMSMSMByZFromValue = itsMSMSMByZToValue - itsMSMSMByZFromValue;
                        }
                    }
                    if (itsMSMSIntensityCheckBox.isSelected()) {

                        aValue = itsMSMSIntensityDoubleField.getText().trim();
                        if (aValue.length() == 0 || aValue.equals(".")) {
                            JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSIntensityDoubleField.grabFocus();
                            return;
                        }
                    }
                    // The MS, MS/MS and precursor ion tolerances are validated whether or not
                    // their sections are enabled; TIC, BPI and retention time tolerance only when
                    // checked.
                    if (isToAllowAveraging) // check averaging values
                    {
                        if (itsMSBPICheckBox.isSelected()) {
                            if (itsMSBPIField.validateText() == false) {
                                return;
                            }
                        }
                        if (itsMSTICCheckBox.isSelected()) {
                            if (itsMSTICField.validateText() == false) {
                                return;
                            }
                        }

                        // Check the tolerance value.
                        if (itsMSErrorToleranceTextField.validateText() == false) {
                            return;
                        }
                        // Check the tolerance value.
                        if (itsMSMSErrorToleranceTextField.validateText() == false) {
                            return;
                        }
                        // Check the precursor ion tolerance value.
                        if (itsPrecursorIonErrTolTxtFld.validateText() == false) {
                            return;
                        }
                        if (itsRetentionTimeErrTolCheckBox.isSelected()) {
                            if (itsRetentionTimeErrTolTxtFld.validateText() == false) {
                                return;
                            }
                        }
                        if (itsMSMSBPICheckBox.isSelected()) {
                            if (itsMSMSBPIField.validateText() == false) {
                                return;
                            }
                        }
                        if (itsMSMSTICCheckBox.isSelected()) {
                            if (itsMSMSTICField.validateText() == false) {
                                return;
                            }
                        }
                        // The threshold cap depends on the mode; a blank threshold passes and
                        // becomes 0 in setValues.
                        if (itsRelativeRadioButton.isSelected()) {
                            itsThresholdIntensityTextField.setMaximumValue(99.9F);
                        } else {
                            itsThresholdIntensityTextField.setMaximumValue(2.147483647E9F);
                        }
                        if (itsThresholdIntensityTextField.getText().trim().equals("") == false && itsThresholdIntensityTextField.validateText() == false) {
                            itsThresholdIntensityTextField.grabFocus();
                            return;
                        }
                    }
                    // Rows are auto-checked only when a retention time or precursor range is set;
                    // -1 marks a range not in use.
                    if (aIsRetentionTimeSelected || aIsPrecursorMByZSelected) {
                        double aRetentionTimeFromValue = -1;
                        double aRetentionTimeToValue = -1;
                        double aPrecursorMzFromValue = -1;
                        double aPrecursorMzToValue = -1;
                        if (aIsRetentionTimeSelected) {
                            aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromField.getText().trim());
                            aRetentionTimeToValue = Double.parseDouble(itsRetentionTimeToField.getText().trim());
                            // Reversed retention time bounds are swapped like the m/z ones.
                            if (aRetentionTimeFromValue > aRetentionTimeToValue) {
                                aRetentionTimeFromValue -= aRetentionTimeToValue;
                                aRetentionTimeToValue += aRetentionTimeFromValue;
                                aRetentionTimeFromValue = aRetentionTimeToValue - aRetentionTimeFromValue;
                            }
                        }
                        if (aIsPrecursorMByZSelected) {
                            aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZFromField.getText().trim());
                            aPrecursorMzToValue = Double.parseDouble(itsPrecursorMByZToField.getText().trim());
                            if (aPrecursorMzFromValue > aPrecursorMzToValue) {
                                aPrecursorMzFromValue -= aPrecursorMzToValue;
                                aPrecursorMzToValue += aPrecursorMzFromValue;
                                aPrecursorMzFromValue = aPrecursorMzToValue - aPrecursorMzFromValue;
                            }
                        }
                        // Works on the outer table's current model, so only shown rows are
                        // considered.
                        DefaultTableModel aTableModel = (DefaultTableModel) LoadBrukerFidScanDialog.this.itsScanTable.getModel();
                        int aSelectScanColIndex = 6;
                        int aRetentionTimeColIndex = 1;
                        int aPrecursorMByZColIndex = 3;
                        for (int i = 0; i < aTableModel.getRowCount(); i++) {
                            // Rows already checked are left alone, and no row is unchecked.
                            if (((Boolean) aTableModel.getValueAt(i, aSelectScanColIndex)).booleanValue() == false) {
                                boolean aIsScanToBeChecked = true;
                                if (aIsRetentionTimeSelected) {
                                    // Cells are read as strings; a blank one counts as no value.
                                    aValue = (String) aTableModel.getValueAt(i, aRetentionTimeColIndex);
                                    if (aValue.equals("") == false) {
                                        // Inclusive range. With 5 to 10, 7.5 is checked, 12 is
                                        // not, and a blank cell is checked unless the ignore
                                        // option is on.
                                        if ((Double.parseDouble(aValue) >= aRetentionTimeFromValue && Double.parseDouble(aValue) <= aRetentionTimeToValue) == false) {
                                            aIsScanToBeChecked = false;
                                        }
                                    } else {
                                        if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {
                                            aIsScanToBeChecked = false;
                                        }
                                    }
                                }
                                // Precursor m/z applies the same rule, and only to rows still
                                // passing the retention time test.
                                if (aIsPrecursorMByZSelected && aIsScanToBeChecked) {
                                    aValue = (String) aTableModel.getValueAt(i, aPrecursorMByZColIndex);
                                    if (aValue.equals("") == false) {
                                        if ((Double.parseDouble(aValue) >= aPrecursorMzFromValue && Double.parseDouble(aValue) <= aPrecursorMzToValue) == false) {
                                            aIsScanToBeChecked = false;
                                        }
                                    } else {
                                        if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {
                                            aIsScanToBeChecked = false;
                                        }
                                    }
                                }
                                if (aIsScanToBeChecked) {
                                    aTableModel.setValueAt(true, i, aSelectScanColIndex);
                                }
                            }
                        }
                    }
                    // Settings are stored only after every check passed.
                    setValues();
                    // Closes only after the settings are stored.
                    dispose();
                } catch (java.lang.Exception theException) {
                    theException.printStackTrace();
                }
            }
        }
      /**
       * Replaces both outer settings objects, so options from an earlier OK do not survive; only
       * checked options are set, with the m/z bounds taken from the values actions ordered.
       */
      private void setValues() {
         itsLoadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();
         itsAverageProfilesParameters = new AverageProfilesParameters();
         if ( itsMSMByZRangeCheckBox.isSelected() )
         {
            itsLoadScansSpecifyRangeParams.setIsMSMByZRange( true );
            itsLoadScansSpecifyRangeParams.setMSMByZFromValue( 
                                                        itsMSMByZFromValue );
            itsLoadScansSpecifyRangeParams.setMSMByZToValue( itsMSMByZToValue );
         }
         
         // Intensity thresholds are parsed from the field text here.
         if ( itsMSIntensityCheckBox.isSelected() )
         {
            itsLoadScansSpecifyRangeParams.setIsMSIntensity( true );
            itsLoadScansSpecifyRangeParams.setMSIntensityValue(
                            Double.parseDouble(itsMSIntensityDoubleField.getText()) );
         }
         
         if ( itsMSMSMByZRangeCheckBox.isSelected() )
         {
            itsLoadScansSpecifyRangeParams.setIsMSMSMByZRange( true );
            itsLoadScansSpecifyRangeParams.setMSMSMByZFromValue( 
                                                      itsMSMSMByZFromValue );
            itsLoadScansSpecifyRangeParams.setMSMSMByZToValue( 
                                                      itsMSMSMByZToValue );
         }

         if ( itsMSMSIntensityCheckBox.isSelected() )
         {
            itsLoadScansSpecifyRangeParams.setIsMSMSIntensity( true );
            itsLoadScansSpecifyRangeParams.setMSMSIntensityValue(
                            Double.parseDouble(itsMSMSIntensityDoubleField.getText()) );
         }

         // Peak tops and averaging settings are stored only when averaging is allowed.
         if( this.isToAllowAveraging ) {
            if ( itsMSImportPeakTops.isSelected() )
            {
               itsLoadScansSpecifyRangeParams.setMSImportPeakTops( true );
            }
            if ( itsMSMSImportPeakTops.isSelected() )
            {
               itsLoadScansSpecifyRangeParams.setMSMSImportPeakTops( true );
            }
            
            if( itsEnableDisableChkBoxOfMS1Options.isSelected() ) {
               
               itsAverageProfilesParameters.setMS1OptionSelected( true );
               // The unit is stored as the localized DA, MDA or PPM label.
               if ( itsMSErrTolDARadioBtn.isSelected() ){
            	   itsAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("DA"));
               }
               else if ( itsMSErrTolMDARadioBtn.isSelected() ){
            	   itsAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("MDA"));
               }
               else{
            	   itsAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("PPM"));
               }
               
               // The tolerance text passed validation in actions before it is parsed here.
               itsAverageProfilesParameters.setErrorTolerance( 
            		   Float.parseFloat(itsMSErrorToleranceTextField.getText()) );
               
               if( itsMSBPICheckBox.isSelected() ) {
                        
                  itsAverageProfilesParameters.setIsMSBPI( true );
                  itsAverageProfilesParameters.setMSBPIValue( 
                        Float.parseFloat(itsMSBPIField.getText()));
               }
               
               if( itsMSTICCheckBox.isSelected() ) {
                  
                  itsAverageProfilesParameters.setIsMSTIC( true );
                  itsAverageProfilesParameters.setMSTICValue( 
                        Float.parseFloat(itsMSTICField.getText()));
               }
            }
            
            if( itsEnableDisableChkBoxOfMS2Options.isSelected()) {
               
               itsAverageProfilesParameters.setMS2OptionSelected( true );
               if (itsMSMSErrTolDARadioBtn.isSelected() ){
            	   itsAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("DA"));
               }
               else if ( itsMSMSErrTolMDARadioBtn.isSelected() ){
            	   itsAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("MDA"));
               }
               else{
            	   itsAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("PPM"));
               }
               itsAverageProfilesParameters.setMSMSErrorTolerance( 
            		   Float.parseFloat(itsMSMSErrorToleranceTextField.getText()) );
              
               if( itsRetentionTimeErrTolCheckBox.isSelected()) {
                  itsAverageProfilesParameters.setRetentionTimeTolerance( true );
                  itsAverageProfilesParameters.setRetentionTimeToleranceValue( 
                        Float.parseFloat(itsRetentionTimeErrTolTxtFld.getText()));
               }   
               
               // The precursor ion unit is DA, or else PPM.
               if( itsPrecursorIonErrTolDARadioBtn.isSelected()) {
                
            	   itsAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
               }
               else {
            	   itsAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
               }
               
               itsAverageProfilesParameters.setPrecursorIonErrTolValue(
                     Float.parseFloat(itsPrecursorIonErrTolTxtFld.getText()));
               
               if( itsMSMSBPICheckBox.isSelected()) {
                  itsAverageProfilesParameters.setIsMSMSBPI( true );
                  itsAverageProfilesParameters.setMSMSBPIValue( 
                        Float.parseFloat(itsMSMSBPIField.getText()));
               }   
               
               if( itsMSMSTICCheckBox.isSelected()) {
                  itsAverageProfilesParameters.setIsMSMSTIC( true );
                  itsAverageProfilesParameters.setMSMSTICValue( 
                        Float.parseFloat(itsMSMSTICField.getText()));
               }
            } 
            
            // Intensity and threshold options apply when either averaging checkbox is on.
            if( itsEnableDisableChkBoxOfMS1Options.isSelected() || 
               itsEnableDisableChkBoxOfMS2Options.isSelected()) {
               if( itsSumIntensityRadioButton.isSelected()) {
                  itsAverageProfilesParameters.setIntensityOption(1);
               }
               else if( itsAvrgIntensityRadioButton.isSelected()) {
                  itsAverageProfilesParameters.setIntensityOption(2);
               }
               else if( itsHighestIntensityRadioButton.isSelected()) {
                  itsAverageProfilesParameters.setIntensityOption(3);
               }
               // Records whether the threshold is relative.
               itsAverageProfilesParameters.setIsThresholdRelativeIntensity(
                     itsRelativeRadioButton.isSelected());
               
               // A blank threshold is stored as 0.
               if(itsThresholdIntensityTextField.getText().length() > 0) {
                  itsAverageProfilesParameters.setThresholdValue( 
                        Float.parseFloat(itsThresholdIntensityTextField.getText()) );
               }
               else {
                  itsAverageProfilesParameters.setThresholdValue(0.0F);
               }
            }   
         }  
      }
      
      /**
       * Switches the MS1 averaging controls and resets its BPI and TIC options each time.
       */
      private void enableDisableOfMS1(boolean isEnable) {
         itsMSErrorToleranceLabel.setEnabled(isEnable);  
         itsMSErrTolDARadioBtn.setEnabled(isEnable);
         itsMSErrTolMDARadioBtn.setEnabled(isEnable);
         itsMSErrTolPPMRadioBtn.setEnabled(isEnable);
         
         itsMSErrorToleranceTextField.setEnabled(isEnable);
         itsMSBPICheckBox.setEnabled(isEnable);
         itsMSTICCheckBox.setEnabled(isEnable);
         // BPI and TIC are unchecked and blanked whether enabling or disabling.
         itsMSBPICheckBox.setSelected(false);
         itsMSTICCheckBox.setSelected(false);
         itsMSBPIField.setText("");
         itsMSTICField.setText("");
         // The intensity options are shared with MS2 and stay as they are while MS2 is selected
         if( !itsEnableDisableChkBoxOfMS2Options.isSelected()  ) {
            enableDisableOIntensityOption(isEnable);
         }            
      }
      
      /**
       * Switches the MS2 averaging controls and resets their options each time.
       */
      private void enableDisableOfMS2(boolean isEnable) {
         itsMSMSBPICheckBox.setSelected(false);
         itsMSMSTICCheckBox.setSelected(false);
         itsMSMSBPICheckBox.setEnabled(isEnable);
         itsMSMSTICCheckBox.setEnabled(isEnable);
         // Retention time tolerance is unchecked on every toggle.
         itsRetentionTimeErrTolCheckBox.setSelected(false);
         itsRetentionTimeErrTolCheckBox.setEnabled(isEnable);
         itsMSMSErrorToleranceLabel.setEnabled(isEnable);
         itsMSMSErrTolDARadioBtn.setEnabled(isEnable);
         itsMSMSErrTolMDARadioBtn.setEnabled(isEnable);
         itsMSMSErrTolPPMRadioBtn.setEnabled(isEnable);
         
         itsMSMSErrorToleranceTextField.setEnabled(isEnable);
         itsPrecursorIonErrTolLabel.setEnabled(isEnable);
         itsPrecursorIonErrTolDARadioBtn.setEnabled(isEnable);
         itsPrecursorIonErrTolPPMRadioBtn.setEnabled(isEnable);
         itsPrecursorIonErrTolTxtFld.setEnabled(isEnable);
         itsMSMSBPIField.setText("");
         itsMSMSTICField.setText("");
         // The intensity options are shared with MS1 and stay as they are while MS1 is selected
         if( !itsEnableDisableChkBoxOfMS1Options.isSelected() ) {
            enableDisableOIntensityOption(isEnable);
         }
      }
      
      
      /**
       * Intensity selection and threshold controls shared by MS1 and MS2.
       */
      private void enableDisableOIntensityOption(boolean isEnable) {
         itsIntensitySelectionLabel.setEnabled(isEnable);
         itsSumIntensityRadioButton.setEnabled(isEnable);
         itsAvrgIntensityRadioButton.setEnabled(isEnable);
         itsHighestIntensityRadioButton.setEnabled(isEnable);
         itsThresholdIntensityLabel.setEnabled(isEnable);
         itsThresholdIntensityTextField.setEnabled(isEnable);
         itsRelativeRadioButton.setEnabled(isEnable);
         itsValueRadioButton.setEnabled(isEnable);    
      }}

    public boolean getIsParsingStopped() {
        return isParsingStopped;
    }

    /**
     * Threshold captured on Load; used as the -RI_ET argument.
     */
    public float getPeakIntensity() {
        return itsPeakIntensity;
    }

    /**
     * Text editor for the precursor m/z and charge cells that writes its text back into the table
     * itself.
     */
    private class InputTableCellEditor extends AbstractCellEditor
            implements TableCellEditor{

        PJTextField itsInputField;
        /**
         * 1 builds a charge field, 2 an m/z float field; any other value leaves itsInputField
         * null.
         */
        int itsFieldType;
        /**
         * Cell being edited, recorded so stopCellEditing can write back.
         */
        int itsEditorRow = -1;
        int itsEditorCol = -1;
        private InputTableCellEditor() {
            try {
                itsInputField = new IntegerField();
            } catch (Exception theE) {
                theE.printStackTrace();
            }
        }

        private InputTableCellEditor(int theFieldType) {
            itsFieldType = theFieldType;
            try {
                switch (itsFieldType) {
                case 1:
                    // Charge editor field with bounds 1 and 9.
                    itsInputField = new IntegerField(1, 9, false);
                    break;
                case 2:
                    // Precursor m/z editor field with bounds 1 and 1000000, matching the range
                    // check in getMultiFileSelScanNumberList.
                    itsInputField = new FloatField((float) 1, (float) 1000000, 12);
                    break;
                }
            } catch (Exception theE) {
                theE.printStackTrace();
            }
        }

        public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int rowIndex,int colIndex){
            try {
                itsEditorRow = rowIndex;
                itsEditorCol = colIndex;
                // Loads the cell's text into the field; a failure is printed and the field keeps
                // its earlier text.
                itsInputField.setText(value.toString());
            } catch (Exception theE) {
                theE.printStackTrace();
            }
            return itsInputField;
        }

        /**
         * Returns the raw text, so edited cells hold strings.
         */
        public Object getCellEditorValue(){
            return itsInputField.getText();
        }

        public boolean stopCellEditing() {
            // Writes the text into the table before the base class ends editing, so a direct call
            // from updateCellEditedValue_IfAny stores the value too.
            itsScanTable.setValueAt(itsInputField.getText(), itsEditorRow, itsEditorCol);
            // The base call notifies the table, which ends the edit.
            return super.stopCellEditing();
        }}   
   
   /**
    * Lists filled by whichever parse method ran last; null before either runs.
    */
   public ArrayList<ArrayList> getLoadedProfileNoList() {
      return itsLoadedProfileNoList;
   }
   
   public ArrayList<ArrayList> getMaxBPIList() {
      return itsMaxBPIList;
   }

   public ArrayList<ArrayList> getMaxTICList() {
      return itsMaxTICList;
   }
   
   /**
    * Repeats the single averaging settings object once per selected profile. With three profiles
    * the list holds three references to one object, each null if the range dialog was never
    * confirmed.
    */
   public List<AverageProfilesParameters> getAverageProfileParameterList() {
      List<AverageProfilesParameters> aAverageProfilesParametersList = 
         new ArrayList<AverageProfilesParameters>(); 
      for(int k = 0; k < itsProfileNameSelectedScanDataObjListMap.size(); k++ ) {
         aAverageProfilesParametersList.add(itsAverageProfilesParameters);
      }   
      return aAverageProfilesParametersList;
   }}  // class LoadBrukerFidScanDialog extends PAbstractDlg
