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

public class LoadBrukerFidScanDialog extends PAbstractDlg
{
	private TopFrame itsTopFrame;
	private JButton	 itsLoadScanButton;
	private JButton	 itsApplyButton;
	private JRadioButton   itsShowMSOnlyRadioButton;
	private JRadioButton   itsShowMSAndMSMSOnlyRadioButton;
	private JRadioButton   itsShowAllRadioButton;
	//Bruker:Start
	private JRadioButton   itsFidFileRadioButton;
	private JRadioButton   itsPeakListFileRadioButton;
	private JRadioButton   itsProfileDataRadioButton;
	private JRadioButton   itsLineDataRadioButton;
	//Bruker:End

    private JTable		itsScanTable;

	private Map itsProfileNameSelectedScanDataObjListMap = new HashMap();
	private String		   itsSelectedFolderPath;

	public boolean isLoadScan = false;
	public boolean isFidPeakListXMLExists = false;
	public boolean isBrukerDaltonicsInstalled = false;

	private JTabbedPane itsTabbedPane;
	private MSProfileModule itsProfileModule;
	private IntegerField itsChargedStateTextFld;
	private JLabel itsChargeStateLbl;
	private JLabel itsPrecsrIonLbl;
	private FloatField itsPrecursorIonTxtFld;
	private FloatField itsPeakIntensityFloatField;
	private boolean isProfilePrecIon_ChargeState_Validated = true;
	private boolean isProfile_ChargeState_Validated = true;
	private boolean isParsingStopped = false;
	/**
	 * Allowed m/z range, from 1 to 1,000,000.
	 */
	private final float MYZ_MIN  = 1.0F;
	private final float MYZ_MAX  = 1E06F;
	private JCheckBox       itsPeakPickerCheckBox;
	private float			itsPeakIntensity;
	private ButtonGroup itsDataTypeButtonGroup= new ButtonGroup ();
	private Vector itsRowDataVector;
	private boolean itsIsProfileDataAvailableForAnyScanOfProfile = false;
	private boolean itsIsLineDataAvailableForAnyScanOfProfile = false;
	private Map itsProfileNameInvalidScanNoListMap;
	private Map itsProfileNameFidFilePathMap;

	private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;
	private AverageProfilesParameters  itsAverageProfilesParameters;
    //This List will have lists of profileNos for each selectedData [MS frame] profile
	private ArrayList<ArrayList>  itsLoadedProfileNoList;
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
		// All fields must be assigned before showUI, because initGUI reads the Bruker flag, the
		// row data and the availability flags to build the controls.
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
		showUI ();
	}

	/**
	 *  Shows UI
	 */
	private void showUI ()
	{
		initGUI ();
		setLayout ();
	}

	/**
	 *  Initializes components used
	 */
	private void initGUI ()
	{
		super.initializeComponents ();

		itsFidFileRadioButton = new JRadioButton(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"));
		//update radio buttons on conditions
		if(isBrukerDaltonicsInstalled){
			itsFidFileRadioButton.setSelected(true);
		}
		else{
		 itsFidFileRadioButton.setSelected(false);
		}
		itsFidFileRadioButton.setMnemonic(KeyEvent.VK_F);
		itsFidFileRadioButton.addActionListener(itsBtnListener);

		itsPeakListFileRadioButton = new JRadioButton(MenuBundle.getValue("PEAKLIST_XML"));
		itsPeakListFileRadioButton.setMnemonic(KeyEvent.VK_I);
		//update radio button for peak list on condition
		if(!isBrukerDaltonicsInstalled && isFidPeakListXMLExists){
			itsPeakListFileRadioButton.setSelected(true);
		}
		if(isFidPeakListXMLExists){
			itsPeakListFileRadioButton.setEnabled(true);
		}
		else{
			itsPeakListFileRadioButton.setEnabled(false);
		}
		itsPeakListFileRadioButton.addActionListener(itsBtnListener);

		// Fid and peak list share a group, so at most one file type can be selected at a time.
		ButtonGroup aFileTypeButtonGroup = new ButtonGroup();
		aFileTypeButtonGroup.add(itsFidFileRadioButton);
		aFileTypeButtonGroup.add(itsPeakListFileRadioButton);

		itsProfileDataRadioButton = new JRadioButton(MenuBundle.getValue("PROFILE_DATA"));
		itsProfileDataRadioButton.setMnemonic(KeyEvent.VK_T);
		itsProfileDataRadioButton.addActionListener(itsBtnListener);

		itsLineDataRadioButton = new JRadioButton(MenuBundle.getValue("LINE_DATA"));
		itsLineDataRadioButton.setMnemonic(KeyEvent.VK_N);
		itsLineDataRadioButton.addActionListener(itsBtnListener);

		itsDataTypeButtonGroup.add(itsProfileDataRadioButton);
		itsDataTypeButtonGroup.add(itsLineDataRadioButton);

		itsPeakPickerCheckBox = new JCheckBox(MenuBundle.getValue("PEAKLIST_BY_PEAKPICKER"));
		itsPeakPickerCheckBox.setMnemonic(KeyEvent.VK_K);
		itsPeakPickerCheckBox.addActionListener(itsBtnListener);

		//By default profile data and Peak picker are selected for fid file
		if (itsFidFileRadioButton != null && itsFidFileRadioButton.isSelected())
		{
			itsProfileDataRadioButton.setSelected(true);
			itsPeakPickerCheckBox.setSelected(true);
		}
		//If Bruker dll are not found then deselect and disable the Bruker options
		if(!isBrukerDaltonicsInstalled){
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
		// All scans are shown by default.
		itsShowAllRadioButton.setSelected (true);
		JPanel aMainPanel = new JPanel (new BorderLayout ());
		aMainPanel.add (createTopPanel (), BorderLayout.NORTH);

		itsTabbedPane = new JTabbedPane ();
		//row data is passed as scan info to create table
		createTable(itsRowDataVector);

		JScrollPane aScrollPane = new JScrollPane (itsScanTable);

		itsScanTable.setRowSelectionAllowed (false);
		itsScanTable.setColumnSelectionAllowed (false);
		// Column 1 holds the retention time; a fixed preferred width of 110 keeps it readable in
		// the fixed 680-wide dialog.
		itsScanTable.getColumnModel().getColumn(1).setPreferredWidth(110);

		JPanel aInnerPanel = new JPanel (new BorderLayout ());
		aInnerPanel.setBorder(BorderFactory.createEtchedBorder ());
		//Bruker:Start
		if(isBrukerDaltonicsInstalled){
			aInnerPanel.add (createRadioBtnPanel(), BorderLayout.NORTH);
		}
		aInnerPanel.add (aScrollPane, BorderLayout.CENTER);
		//Bruker:End
		aInnerPanel.add (createTabSpecificBtnPanel(), BorderLayout.SOUTH);

		// The single tab is titled with the last path element of the selected folder. The folder
		// path must not be null, or new File throws.
		itsTabbedPane.addTab (new File (itsSelectedFolderPath).getName(),	aInnerPanel);

		//Disable/enable profile/line data radio buttons if no profile/line data exists
		//By default, profile data will be selected else line data
		if(isBrukerDaltonicsInstalled){
			// Without profile data, leaving the profile button in the group would let it stay
			// selected while disabled; removing it first lets it be cleared on its own. The peak
			// picker works only with profile data, so it is cleared and disabled together.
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
				itsLineDataRadioButton.setSelected(true);
			}
		}


		aMainPanel.add (itsTabbedPane, BorderLayout.CENTER);
		aMainPanel.add (createButtonsPanel (), BorderLayout.SOUTH);
		getContentPane().add (aMainPanel);
	    // Enter in the dialog triggers Load Scan as the default button.
	    getRootPane().setDefaultButton (itsLoadScanButton);
	}


	/**
	* Creates a Table
	*/
	private void createTable(Vector theRowDataVector){
		Vector aColumnNameVector = createColumnNameVector();
		Vector aRowDataVector = theRowDataVector;

		// The overridden setModel re-applies the column 3 and 4 editors each time a model is set.
		// Replacing the model rebuilds the column model, which would drop the custom editors.
		itsScanTable = new JTable (new MyTableModel (new Vector <> (),aColumnNameVector))
			{@Override
			public void setModel (TableModel dataModel)
			{
					super.setModel (dataModel);
					getColumnModel().getColumn(3).setCellEditor(new InputTableCellEditor(2));
					getColumnModel().getColumn(4).setCellEditor(new InputTableCellEditor(1));
			}//setModel ()
			} ;							//end itsScanTable creation

		((PDefaultTableModel)itsScanTable.getModel()).setModel(aRowDataVector);

		// The editors are set again after setModel(aRowDataVector), so columns 3 (precursor m/z,
		// argument 2) and 4 (charge state, argument 1) keep their InputTableCellEditor once the
		// rows are loaded.
		itsScanTable.getColumnModel().getColumn(3).setCellEditor(new InputTableCellEditor(2));
		itsScanTable.getColumnModel().getColumn(4).setCellEditor(new InputTableCellEditor(1));

		setTableHeaderProperties(itsScanTable);
	}

	/**
	* Returns Columns Names Vector for Scan Table.
	*/
	private Vector createColumnNameVector(){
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
		// The size is fixed before setLocation, because the centring helpers on the top frame work
		// from getSize.
		setSize (new Dimension (680,480));
	    setResizable (false);
		setLocation (itsTopFrame.getHorizontalLocation (getSize ()), itsTopFrame.getVerticalLocation (getSize ()));
		// Showing the dialog comes last, so every component and its placement are ready before it
		// becomes visible.
		setVisible (true);
	}

	private class MyTableModel extends PDefaultTableModel
	{
		//Default Constructor
		private MyTableModel (Vector theRowData, Vector theColVector)
		{
			super (theRowData,theColVector);
		} // constructor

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
		* Validate if not the specified columns and sorts the model data.
		*/
		public int sortColumn (int theCol)
		{
		   // Column 6 can be edited but, like the read-only columns, it is never sorted. Sorting
		   // happens only for columns 3 and 4, and the column index is returned either way.
		   if (theCol == 0 || theCol == 2 || theCol == 5 || theCol == 1 || theCol == 6)
		   {
			   return theCol;
		   }
		   else
		   {
			   setHeaderProperties (theCol);
			   // The comparator is flagged as coming from the scan dialog before sort is called,
			   // so the rows are ordered by this dialog's rules.
			   getRowComparator ().setFromScanDlg (true);
			   sort (theCol, theCol);
		   }
		   return theCol;
		}  // sortColumn ()
	}  // class MyTableModel extends PDefaultTableModel
}  // class LoadBrukerFidScanDialog extends PAbstractDlg
