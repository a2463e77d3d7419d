package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HTPLipidSearchModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.MSDataSearchParameters;
import com.braderen.simlipid.data.MSMSDataSearchParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.simlipid.utility.JRadioButtonList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class HTPLipidSearchDlg
	extends PAbstractDlg
{	
	// Parent frame of this dialog
	private TopFrame itsTopFrame;	
	
	// Label for MS Polarity Combo Box
	private JLabel itsMSPolarityLabel;
	
	// Label for MS Positive Mode Check Box List
	private JLabel itsMSPositiveModeLabel;
	
	// Label for MS Negative Mode Check Box List
	private JLabel itsMSNegativeModeLabel;
	
	// Label for MS Class Name Check Box List
	private JLabel itsMSClassLabel;
	
	// Label for MS Category Check Box List
	private JLabel itsMSCategoryLabel;
	
	// Profile Per Scan Label
	private JLabel itsProfilePerScanLabel;
	
	// MS Template Name Label
	private JLabel itsMSTemplateNameLabel;
	
	// Label for % (MS)
	private JLabel itsPercentageSignLabel;	
	
	// Label for MS Precursor Ion Error Tolearance
	private JLabel itsMSPrecursorIonErrTolLabel;
	
	// Label for MS Threshhold Intensity
	private JLabel itsMSThreshholdIntensityLabel;
	
	// Labels for MS AND MSMS
	private JLabel itsMSAndMSMSTemplateNameLabel;
	
	private JLabel itsMSAndMSMSPolarityLabel;
	
	private JLabel itsMSAndMSMSPositiveModeLabel;
	
	private JLabel itsMSAndMSMSNegativeModeLabel;
	
	
	private JLabel itsMSAndMSMSClassLabel;

	
	private JLabel itsMSAndMSMSCategoryLabel;
	
	
	// Label for MS/MS Error Tolerance
	private JLabel itsMSAndMSMSErrorToleranceLabel;
	
	
	// Label for MS/MS Threshhold Intensity
	private JLabel itsMSAndMSMSThreshholdIntensityLabel;
	
	// Label for MS/MS Precursor Ion Error Tolearance
	private JLabel itsMSAndMSMSPrecIonErrTolLabel;
	
	// Label for  %
	private JLabel itsMSAndMSMSPercentageSignLabel;
	
		
	
	// Combo Boxes for MS
	private PComboBox itsMSPolarityComboBox;
	private PComboBox itsMSTemplateNameComboBox;
	
	// Combo Boxes for MS MSMS
	private PComboBox itsMSAndMSMSTemplateNameComboBox;
	private PComboBox itsMSAndMSMSPolarityComboBox;
	
	// Radio Buttons
	// For MS
	private JRadioButton itsMSDARadioBtn;
	private JRadioButton itsMSPPMRadioBtn;
	private JRadioButton itsMSMDARadioBtn;
	private JRadioButton itsMSRelativeRadioBtn;
	private JRadioButton itsMSValueRadioBtn;
	
	// For MS/MS Precursor Ion Error Tolerance
	private JRadioButton itsMSAndMSMSPrecIonDARadioBtn;
	private JRadioButton itsMSAndMSMSPrecIonPPMRadioBtn;
	private JRadioButton itsMSAndMSMSPrecIonMDARadioBtn;
	// For MS/MS Error Tolerance
	private JRadioButton itsMSAndMSMSErrTolDARadioBtn;
	
	private JRadioButton itsMSAndMSMSSearchRadioButton;
	private JRadioButton itsMSAndMSMSErrTolPPMRadioBtn;
	private JRadioButton itsMSAndMSMSErrTolMDARadioBtn;  
	// For  %
	private JRadioButton itsMSAndMSMSRelativeRadioBtn;
	private JRadioButton itsMSAndMSMSValueRadioBtn;
	
	private JRadioButton itsMSSearchRadioButton;
	
	// Check Boxes
	private JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
	private JCheckBox itsMSSearchSpecifiedIonChkBx;
	private JCheckBox itsMSAndMSMSSearchSpecifiedIonChkBx;
	private JCheckBox itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx;
	
	// Retention time for MS, MSMS checkbox
	private JCheckBox itsRetentionTimeCheckBoxForMS;
	
	// Drift time for MS checkbox
	private JCheckBox itsDriftTimeCheckBoxForMS;
	
	private JCheckBox itsRetentionTimeCheckBoxForMSANDMSMS;
	
	private JCheckBox itsDriftTimeCheckBoxForMSANDMSMS;
	
	// Store MS MSMS Template and Positive Mode List	
	private List itsMSMSTemplateNameList;
	private List itsMSMSPositiveModeList;
	private List itsMSMSNegativeModeList;
	private List itsMSTemplateNameList;
	private List itsMSPositiveModeList;
	private List itsMSNegativeModeList;
	
	private List itsEditedProfileNoList;
	
	// Profile Nos rejected for intensity
	private List itsRejectedProfileNosListForIntensity;
	
	// Profile Nos rejected for precursor m/z
	private List itsRejectedProfileNosListForPrecursorMZ;
	
	private JButton itsEditButton;
	private JButton itsSpecifyRangeButton;
	// Info button for specified ion based search
	private JButton itsAgilentCEFIButton;
	
	// Import ion species button
	private JButton itsImportIonSpeciesButton;

	private JButton itsDBSelectButton;
	
	private HTPLipidSearchModel itsHTPLipidSearchTableModel;
	
	// Profile Table
	private JTable itsProfileTable;
	
	// Profile Table Scroll Pane
	private JScrollPane itsProfileTableScrollPane;
	
	// ScrollPane for Positive mode MS check box list
	private JScrollPane itsMSPosModCheckBoxListScrollPane;
	
	// ScrollPane for Negative mode MS check box list
	private JScrollPane itsMSNegModCheckBoxListScrollPane;
	
	// ScrollPane for Category MS check box list
	private JScrollPane itsMSCategoryCheckBoxListScrollPane;
	
	// ScrollPane for Class MS check box list
	private JScrollPane itsMSClassCheckBoxListScrollPane;
	
	// ScrollPanes for MS+MSMS mode radio button lists
	private JScrollPane itsMSAndMSMSNegModRadioButtonListScrollPane;
	private JScrollPane itsMSAndMSMSPosModRadioButtonListScrollPane;
	
	//  For MS+MSMS ;   Category Class
	private JScrollPane itsMSAndMSMSCategoryCheckBoxListScrollPane;	
	private JScrollPane itsMSAndMSMSClassCheckBoxListScrollPane;	
	
	// Positive Mode For MS JCheckBoxlist
	private JCheckBoxList itsMSPositiveModeCheckBoxList;
	
	// Negative Mode For MS JCheckBoxlist
	private JCheckBoxList itsMSNegativeModeCheckBoxList;

	// Class names for MS/MS and MS
	private JCheckBoxList itsMSMSClassCheckBoxList;
	private JCheckBoxList itsMSClassCheckBoxList;	
	
	// Category Names for MS
	private JCheckBoxList itsMSCategoryCheckBoxList;	
	
	
	/**
	 * Builds every control of the dialog: the profile table, the MS tab and the MS+MS/MS tab.
	 * Fields read later are created here in dependency order, so moving a block can leave a
	 * listener or label pointing at a field that is still null.
	 */
	protected void initializeComponents()
	{ 
		super.initializeComponents();		
		if(itsIsSLEEClient){
			// The shared static database name list is cleared first so a second dialog does not
			// inherit names from an earlier one; it is then replaced only when the search
			// parameters carry a list.
			SelectDataBaseDlg.itsDBNameList.clear();
			
			if(itsHTPSearchParameters.getDatabaseList()!=null)
				SelectDataBaseDlg.itsDBNameList = itsHTPSearchParameters.getDatabaseList();	
		}
		// Model column indexes. The first five columns are the same for every search type; the
		// rest shift by one because only non-Agilent searches have an ion species column.
		itsSNoColIndex = 0;
		itsProfileParentNameColIndex = 1;
		itsProfileNameColIndex = 2;
		itsMSLevelColIndex = 3;
		itsPrecursorMZColIndex=4;
		itsIonSpeciesColIndex = 5; 
		
		// Agilent rows have no ion species column, so intensity takes index 5 and every later
		// column moves down by one. For example, the check box column is 8 here and 9 otherwise.
		// The ion species index keeps the value 5 but is read only when the search is not Agilent.
		if (isAgilentHTPSearch){			
			itsPrecursorIntensityColIndex = 5;		
			itsRetentionTimeColIndex = 6 ;
			itsChargeStateColIndex = 7;
			itsCheckBoxColIndex= 8;
			itsProfileNoHiddenColIndex = 9; 
			// The hidden drift time column exists only for this client, and it always comes right
			// after the hidden profile number column.
			if(itsIsSLEEClient){
				itsDriftTimeHiddenColIndex = 10;
			}

		} else{			
			// Non-Agilent layout: ion species sits at 5, so intensity is at 6 and the hidden
			// profile number is at 10. These indexes must match the header vector built further
			// down.
			itsPrecursorIntensityColIndex= 6;
			itsRetentionTimeColIndex = 7 ;
			itsChargeStateColIndex = 8;
			itsCheckBoxColIndex=9;
			itsProfileNoHiddenColIndex = 10;
			if(itsIsSLEEClient){
				itsDriftTimeHiddenColIndex = 11;
			}
		}	
		
		String OPENING_BRKT = MenuBundle.getValue("OPENING_BRKT"); 
		String CLOSING_BRKT = MenuBundle.getValue("CLOSING_BRKT"); 

		itsEditedProfileNoList = new ArrayList();
		
		// Initialize list of Profile Nos rejected for intensity
		itsRejectedProfileNosListForIntensity = new ArrayList();
		
	    // Initialize list of Profile Nos rejected for precursor m/z
		itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
		
		if(isAgilentHTPSearch)
			itsProfilePerScanLabelText= MenuBundle.getValue("PROFILES_PER_COMPOUNDS_LABEL");
		else
			itsProfilePerScanLabelText= MenuBundle.getValue("PROFILES_PER_SCAN_LABEL");
		// The count starts at 0. Once the table exists it is rewritten as selected/total.
		itsProfilePerScanLabel = new JLabel(itsProfilePerScanLabelText+": "+"0");	
		
		
		// Initialize itsEditButton JButton
		itsEditButton = new JButton(MenuBundle.getValue("EDIT_LBL"));
		itsEditButton.setMinimumSize(new Dimension(70, 23));
		itsEditButton.setMaximumSize(new Dimension(70, 23));
		itsEditButton.setPreferredSize(new Dimension(70, 23));
		itsEditButton.setActionCommand(MenuBundle.getValue("EDIT_LBL"));
		
		itsEditButton.addActionListener(this.itsBtnListener);
		
		
		// Initialize itsSpecifyRangeButton
		itsSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.addActionListener(itsBtnListener);
		
		// The import ion species button exists only for searches that are neither Agilent nor
		// LC-MS. In every other case the field stays null, so any code that uses it must check the
		// same condition.
		if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch)
		{
			// Initialize itsImportIonSpeciesButton
			itsImportIonSpeciesButton = new JButton(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
			itsImportIonSpeciesButton.setActionCommand(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
			itsImportIonSpeciesButton.addActionListener(itsBtnListener);
			// In a build that is not activated the button is still created, but it is disabled.
			if(itsTopFrame.getApp().isActivated()==false)
			{
				itsImportIonSpeciesButton.setEnabled(false);
			}
		}
		
		// Initialize itsOkBtn
		itsOkBtn.setText(MenuBundle.getValue("SEARCH_LBL"));
		itsOkBtn.setActionCommand(MenuBundle.getValue("SEARCH_LBL"));
		
		
		// to initialize contents of Polarity Combo Boxes
		String[] aPolarityArray = null;		
		List aPolarityList = itsLipidParamXMLParser.getPolarityList();
		
		// The polarity list is copied into an array because PComboBox is built from an array. Both
		// polarity combo boxes below share this array.
		aPolarityArray = new String[aPolarityList.size()];
		for (int i = 0; i < aPolarityArray.length; i++){
			aPolarityArray[i] = (String)aPolarityList.get(i);
		}
		
		itsMSMSPositiveModeList = itsLipidParamXMLParser.getPositiveIonList();
		itsMSMSNegativeModeList = itsLipidParamXMLParser.getNegativeIonList();		
		
		// to initialize contents of radio buttons
		Object[] aTempPosObjArray = new Object[itsMSMSPositiveModeList.size()];
		for (int i = 0; i < aTempPosObjArray.length; i++) {
			aTempPosObjArray[i] = new JRadioButton(
					OPENING_BRKT
							+ (String) itsMSMSPositiveModeList.get(i)
							+ CLOSING_BRKT);
			
		}
		
		Object[] aTempNegObjArray = new Object[itsMSMSNegativeModeList.size()];
		for (int i = 0; i < aTempNegObjArray.length; i++) {
			aTempNegObjArray[i] = new JRadioButton(
					OPENING_BRKT
							+ (String) itsMSMSNegativeModeList.get(i)
							+ CLOSING_BRKT);

		}
		
		//  category class tab
		
		// Load category and class information
		setCategoryClassInformation();		

		// to initialize category class list
		Object[] aCategoryNameArray = null;
		itsMSMSCategoryClassIndexMap= new LinkedHashMap();
		aCategoryNameArray = itsCategoryClassMap.keySet().toArray();
		// the polyketides category is left out
		itsMSMSCategoryObjArray = new Object[aCategoryNameArray.length-1];

		int aCounter = 0;
		int aClassSize = 0;

		JCheckBox aCategoryCheckBox = null;
		JCheckBox aClassCheckBox = null;
		String aCategoryName = "";
		// aCounter advances only for kept categories, so the category array has no gaps.
		// aClassSize counts the classes of kept categories only, which sizes the class array
		// exactly.
		for (int i = 0; i < aCategoryNameArray.length; i++) {
			// all category check boxes other than polyketides are selected by default
			if (!aCategoryNameArray[i].equals(MenuBundle.getValue("POLYKETIDESLIPIDS_CATEGORY_NAME")))
			{
				aCategoryName = (String) aCategoryNameArray[i];
				aCategoryCheckBox = new JCheckBox(aCategoryName);
				aCategoryCheckBox.setSelected(true);
				aCategoryCheckBox.setName(aCategoryName);
				aCategoryCheckBox.addChangeListener(new MSMSCategoryCheckBoxAction());
				itsMSMSCategoryObjArray[aCounter]=(Object) aCategoryCheckBox;
				aClassSize += ((List) itsCategoryClassMap.get(aCategoryName))
						.size();
				aCounter++;
				aCategoryCheckBox = null;
			}
		}
		aCategoryName = "";

		// Class check boxes are stored flat, grouped by category in category order. For example,
		// category sizes 3 and 2 give class slots 0-2 and 3-4.
		int aIndex = 0;
		itsMSMSClassObjArray = new Object[aClassSize];
		for (int i = 0; i < itsMSMSCategoryObjArray.length; i++) {
			List aTempList = (List) itsCategoryClassMap
					.get(((JCheckBox)itsMSMSCategoryObjArray[i]).getName());
			List aClassIndexList = new ArrayList();

			for (int j = 0; j < aTempList.size(); j++) {
				aClassCheckBox = new JCheckBox((String) aTempList.get(j));
				aClassCheckBox.setSelected(true);
				aClassCheckBox.setName((String) aTempList.get(j));

				itsMSMSClassObjArray[aIndex++] = aClassCheckBox;
				// The index is recorded after the increment, so the stored numbers are 1-based.
				// With sizes 3 and 2, the first category maps to [1,2,3] and the second to [4,5].
				// Any reader of this map must subtract one to get the array slot.
				aClassIndexList.add(new Integer(aIndex));
				aClassCheckBox = null;
			}
			itsMSMSCategoryClassIndexMap.put(
					((JCheckBox)itsMSMSCategoryObjArray[i]).getName(),
					aClassIndexList);
			aTempList = null;
			aClassIndexList = null;
		}

		itsMSMSClassCheckBoxList= new JCheckBoxList();
		itsMSMSClassCheckBoxList.setListData(itsMSMSClassObjArray);
		// The class list stays disabled. Classes are changed through the category check boxes and
		// their listeners.
		itsMSMSClassCheckBoxList.setEnabled(false);
		itsMSMSClassCheckBoxList.setCellRenderer(new CategoryClassCheckBoxListRenderer());
		// to initialize contents of MSMS Template Combo Box
		itsMSMSTemplateNameList.add(0,MenuBundle.getValue("SELECT_ANY_LBL"));		

		Object[] aMSMSTemplateName = itsMSMSTemplateNameList.toArray();
		Vector aHeaderVector = new Vector();
		aHeaderVector.add(MenuBundle.getValue("SERIAL_NO"));
		aHeaderVector.add(MenuBundle.getValue("PROFILE_NAME"));
		// The header order must match the column index layout above: Agilent has no ion species
		// header, so both the headers and the indexes shift together.
		if(isAgilentHTPSearch){
			aHeaderVector.add(MenuBundle.getValue("COMPOUND_NAME_LBL"));
		}
		else{
			aHeaderVector.add(MenuBundle.getValue("SCAN_NAME"));
		}

		
		
		aHeaderVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
		aHeaderVector.add(MenuBundle.getValue("PARENT_ION_MZ"));
		if(!isAgilentHTPSearch){
			aHeaderVector.add(MenuBundle.getValue("ION_SPECIES_LBL"));
		}
		aHeaderVector.add(MenuBundle.getValue("INTENSITY"));
		aHeaderVector.add(MenuBundle.getValue("RETENTION_TIME"));
		aHeaderVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		// These are the headers of the check box column and the hidden profile number column. A
		// third empty header is added for the hidden drift time column.
		aHeaderVector.add("");
		aHeaderVector.add("");
		if(itsIsSLEEClient){
			aHeaderVector.add("");}	

		itsHTPLipidSearchTableModel = new HTPLipidSearchModel(itsDataVector, aHeaderVector);
		// search type: 1 Agilent, 2 Waters, 3 other
		if (isAgilentHTPSearch) {
			itsHTPLipidSearchTableModel
					.setHTPSearchType(1);
		} else if (isWatersHTPSearch) {
			itsHTPLipidSearchTableModel
					.setHTPSearchType(2);
		} else {
			itsHTPLipidSearchTableModel
					.setHTPSearchType(3);
		}
		// The renderer and editor lookups below go by the type of each cell value, because the
		// model reports Object for mixed columns. This way a Boolean cell in the check box column
		// gets a check box.
		itsProfileTable = new JTable(itsHTPLipidSearchTableModel){

			// Returns the appropriate renderer for the cell specified by this row and column.
			public TableCellRenderer getCellRenderer(int theRow, int theColumn){

				TableColumn aTableColumn = getColumnModel().getColumn(theColumn);

				TableCellRenderer aRenderer = aTableColumn.getCellRenderer();

				// A renderer set on the column wins. Only when there is none is a default chosen,
				// by the column class or, for an Object column, by the class of the value.
				if(aRenderer == null)
				{

					Class aClass = getColumnClass(theColumn);

					// A plain Object column class gives no type, so use the class of the cell value
					if (aClass.equals(Object.class))
					{
						Object aObject = getValueAt(theRow, theColumn);
						// A null cell keeps the Object class, so the Object renderer set below is
						// used.
						if (aObject != null) {
							aClass = this.getValueAt(theRow, theColumn).getClass();
						}											
					}

					aRenderer = getDefaultRenderer(aClass);																	
				} 


				return aRenderer;
			}		




			// Returns the appropriate editor for the cell specified by this row and column.
			public TableCellEditor getCellEditor(int theRow, int theColumn) {
				
						TableColumn aTableColumn = getColumnModel().getColumn(theColumn);

						// The editor set on the column is always replaced by a default chosen by
						// class. Unlike the renderer, a column editor does not take priority here.
						TableCellEditor aEditor = aTableColumn.getCellEditor();
						Class aClass = getColumnClass(theColumn);
						if (aClass.equals(Object.class)){

							Object aObject = getValueAt(theRow, theColumn);
							if (aObject != null) {
								aClass = this.getValueAt(theRow, theColumn).getClass();
							}									

						}
						
						
						aEditor= getDefaultEditor(aClass);

				return aEditor;
			}
		
		};

		// Rows are counted before any columns are hidden. Removing columns from the view does not
		// change the row count.
		itsTotalNoOfProfiles =  itsProfileTable.getRowCount();
		itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);	
		
		// Set Cell Renderer to JTable
		((JTable) itsProfileTable).setDefaultRenderer(Object.class, new ProfileTableCellRenderer());
		
		
		// Set Cell Editor to JTable
		itsProfileTable.setDefaultEditor(JComponent.class, new ProfileTableCellEditor());
	
		// Disable reordering of columns
		itsProfileTable.getTableHeader().setReorderingAllowed(false);
				
		itsProfileTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		
		// The identifiers are set again after the model was constructed. The hidden columns are
		// removed from the view only after this point.
		itsHTPLipidSearchTableModel.setColumnIdentifiers(aHeaderVector);

		// Remove hidden drift time and profile number columns from itsProfileTable
		if(itsIsSLEEClient){
			itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(itsDriftTimeHiddenColIndex));
		}
		itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(itsProfileNoHiddenColIndex));	
		
		// Fix the columns that should be editable.
		int[] aEditingCols = new int[1];  
		// Only the check box column can be edited.
		aEditingCols[0]=itsCheckBoxColIndex;  		
		itsHTPLipidSearchTableModel.setEditingColumns(aEditingCols);
		
		// Attach a header listener to the JTableHeader and handle as needed.
		 itsHTPLipidSearchTableModel.addHeaderListener(itsProfileTable.getTableHeader());
		 
		 // Set Images for image based columns in table header
		 setHeaderImages();

		 HeaderCheckBoxItemListener aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();

		 CheckBoxHeader aCheckBoxHeader = new CheckBoxHeader(aHeaderCheckBoxItemListener);

		// Set CheckBoxHeader for itsCheckBoxColumn
		 itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setHeaderRenderer(aCheckBoxHeader);
	 
		 // Set Column Size
		 itsProfileTable.getColumnModel().getColumn(itsSNoColIndex).setPreferredWidth(35);
		 itsProfileTable.getColumnModel().getColumn(itsProfileParentNameColIndex).setPreferredWidth(92);
		 itsProfileTable.getColumnModel().getColumn(itsProfileNameColIndex).setPreferredWidth(92);
		 itsProfileTable.getColumnModel().getColumn(itsMSLevelColIndex).setPreferredWidth(70);
		 itsProfileTable.getColumnModel().getColumn(itsPrecursorMZColIndex).setPreferredWidth(92);
		 itsProfileTable.getColumnModel().getColumn(itsPrecursorIntensityColIndex).setPreferredWidth(92);
		 itsProfileTable.getColumnModel().getColumn(itsRetentionTimeColIndex).setPreferredWidth(92);
		 itsProfileTable.getColumnModel().getColumn(itsChargeStateColIndex).setPreferredWidth(92);
		 // The check box column is fixed at 19 pixels by setting minimum, maximum and preferred
		 // width to the same value.
		 itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setPreferredWidth(19);
		 itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setMaxWidth(19);
		 itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setMinWidth(19);
		 
		// To set tooltip for column
		 itsProfileTable.getTableHeader().
		 		addMouseMotionListener(new MouseMotionAdapter() {
		 	
							  public void mouseMoved(MouseEvent theMouseEvent) {
								String aColumnName = itsProfileTable.
								
								getColumnName(itsProfileTable.getTableHeader()
							  							. columnAtPoint(new Point(theMouseEvent.getX(), 
												   									theMouseEvent.getY())));
								  // Empty headers, such as the check box column, show no tooltip.
								  if (!aColumnName.equals("")){
									  itsProfileTable.getTableHeader().setToolTipText(aColumnName); }
								  else {
									  itsProfileTable.getTableHeader().setToolTipText(null);
								  }
							  }
		 });
		 
		 
		 // Create map of checked profile no and profile data
		 itsCheckedProfileNoProfileDataVectorMap = new LinkedHashMap();
		 // Initial for first list selection
		 if(itsTotalNoOfProfiles>0)
			 itsProfileTable.setRowSelectionInterval(0, 0);
		 
		 boolean aIsApplicationActivated  = itsTopFrame.getApp().isActivated();
		 
		 // The edit button follows the row selection only in an activated build. Otherwise its
		 // enabled state is never changed here.
		 if(aIsApplicationActivated)
		 {
			 // To add listener to profile table
			 itsProfileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				
				public void valueChanged(ListSelectionEvent theListSelectionEvent) {
					if(itsProfileTable.getSelectedRow()!=-1){
						itsEditButton.setEnabled(true);
					} else {
						itsEditButton.setEnabled(false);
					}	
				}
			});			 			 
		 }
		 // To add listener to check boxes in table
		 
		 String MSLEVEL_ONE_STR = "1";
		 String MSLEVEL_ZERO_STR = "0";
		 // The check box state is read after the click has already toggled it. True means the row
		 // was just checked.
		 itsProfileTable.addMouseListener(new MouseAdapter() {
			 
			 
							// Invariant: itsNoOfSelectedProfilesCounter equals the sum of the
							// level one and level two counters and the number of keys in the
							// checked map. Each branch that adds or removes a profile updates all
							// of them together.
							public void mouseReleased(MouseEvent theMouseEvent) {
								int aSelectedRowNumber = -1;   
								int aProfileNumber = -1;
								if(itsProfileTable.getSelectedColumn()==itsCheckBoxColIndex){
									aSelectedRowNumber = itsProfileTable.getSelectedRow();
									// The profile number is read from the model, because the
									// hidden column is not in the view. The row index is used on
									// both the view and the model, which only works because the
									// rows are never sorted.
									aProfileNumber = ((Integer)itsProfileTable.getModel().getValueAt(aSelectedRowNumber,itsProfileNoHiddenColIndex)).intValue();
									if(((Boolean)itsProfileTable.getValueAt(aSelectedRowNumber,itsCheckBoxColIndex)).booleanValue()){
										// Checking is refused once the maximum is reached. The box
										// is unticked again and the counter is held at the
										// maximum.
										if(itsNoOfSelectedProfilesCounter<itsMaxProfileAllowedCount){
											// Create map of checked profile no and profile data
											String aPrecursorMZValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsPrecursorMZColIndex);
											
											String aMSLevelValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
											// An empty precursor m/z is accepted only for MS level
											// 0 or 1. For a higher level the user must first give
											// a precursor value in the edit dialog.
											if(aPrecursorMZValue.equals("")){
												if(aMSLevelValue.equals(MSLEVEL_ONE_STR)||aMSLevelValue.equals(MSLEVEL_ZERO_STR)){
													// The containsKey guard prevents double counting
													// when a row is checked again without having been
													// removed.
													if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber) == false){
														itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,(Vector)itsDataVector.get(aSelectedRowNumber));
														itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter+1;
														itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
													} 
												} else{    
												int aOption = JOptionPane.showConfirmDialog(itsParentFrame,MSGBundle.getValue("EDIT_PRECURSOR_ION_M/Z_VALUE"),PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
												if(aOption==JOptionPane.YES_OPTION){
													String aChargeStateValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsChargeStateColIndex);
													String aIonSpeciesValue = "";
													if(!isAgilentHTPSearch){
														aIonSpeciesValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsIonSpeciesColIndex);
													}
													HTPEditDlg aEditPrecusorMZChargeStateDlg = new HTPEditDlg(itsTopFrame,itsLipidParamXMLParser,aPrecursorMZValue,aChargeStateValue,aIonSpeciesValue,isAgilentHTPSearch,itsHelpIndex,itsIsLCMSHTPSearch,true);
													
													// A return of 0 means the edit dialog was accepted.
													// The edited values are written back to the row,
													// which is then counted as a level two profile and
													// recorded in the edited list.
													if(aEditPrecusorMZChargeStateDlg.showDlg()==0){													
														itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getPrecursorIonMZValue(),aSelectedRowNumber,itsPrecursorMZColIndex);
														itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getChargeStateValue(),aSelectedRowNumber,itsChargeStateColIndex);
														itsProfileTable.getModel().setValueAt(true,aSelectedRowNumber,itsCheckBoxColIndex);
														if(!isAgilentHTPSearch){
															itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getIonSpeciesValue(),aSelectedRowNumber,itsIonSpeciesColIndex);
														}
													
														itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,(Vector)itsDataVector.get(aSelectedRowNumber));						
														// Profile numbers are kept in the edited list
														// without duplicates.
														if(itsEditedProfileNoList.contains(aProfileNumber)==false){
															itsEditedProfileNoList.add(aProfileNumber);
														}
														itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter+1;
														itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
													} else{
														// If the edit is cancelled or declined, the box is
														// unticked and nothing is counted.
														itsProfileTable.getModel().setValueAt(false,aSelectedRowNumber,itsCheckBoxColIndex);
														itsCheckedProfileNoProfileDataVectorMap.remove(new Integer(aProfileNumber));
													}
													
												} else{
													itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber,itsCheckBoxColIndex);
													itsCheckedProfileNoProfileDataVectorMap.remove(new Integer(aProfileNumber));
												}
											}
											} else {											
												// A row that already has a precursor m/z is counted
												// as level one for MS level 0 or 1, and as level two
												// for any other level.
												if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber) == false){
													itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,(Vector)itsDataVector.get(aSelectedRowNumber));	
													if(aMSLevelValue.equals(MSLEVEL_ONE_STR)|| aMSLevelValue.equals(MSLEVEL_ZERO_STR))
														itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter+1;
													else
														itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter+1;
													itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
												}
											}
											
										}else{
											JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1") +" "+ itsMaxProfileAllowedCount +" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
											itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber, itsCheckBoxColIndex);
											itsNoOfSelectedProfilesCounter = itsMaxProfileAllowedCount;
										}
										
									} else {
										// Unchecking decrements the counters only if the row was
										// in the map. A row that was refused at the limit
										// therefore changes nothing.
										if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber) == true){
											itsCheckedProfileNoProfileDataVectorMap.remove(new Integer(aProfileNumber));   
											String aMSLevelValue = (String) itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
											if(aMSLevelValue.equals(MSLEVEL_ONE_STR)|| aMSLevelValue.equals(MSLEVEL_ZERO_STR))
												itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter-1;
											else
												itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter-1;
											itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter-1;
										}										
										
									}
									itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
								}
							}			 
						});  
		 // Space key toggles the check box of the selected row
		 itsProfileTable.addKeyListener(new KeyAdapter(){
			 public void keyPressed(KeyEvent theKeyEvent){
				 if( theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE ){
						 int aSelectedRowNumber = -1;   
						 int aProfileNumber = -1;
						 if(itsProfileTable.getSelectedColumn()==itsCheckBoxColIndex){
							 aSelectedRowNumber = itsProfileTable.getSelectedRow();
							 aProfileNumber = ((Integer)itsProfileTable.getModel().getValueAt(aSelectedRowNumber,itsProfileNoHiddenColIndex)).intValue();
							 if(((Boolean)itsProfileTable.getValueAt(aSelectedRowNumber,itsCheckBoxColIndex)).booleanValue()==false){
								 if(itsNoOfSelectedProfilesCounter<itsMaxProfileAllowedCount){
									 // Create map of checked profile no and profile data
									 String aPrecursorMZValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsPrecursorMZColIndex);
									 String aMSLevelValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
									 if(aPrecursorMZValue.equals("")){
										 if(aMSLevelValue.equals(MSLEVEL_ONE_STR)||aMSLevelValue.equals(MSLEVEL_ZERO_STR)){
											 if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber) == false){
												 itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,(Vector)itsDataVector.get(aSelectedRowNumber));
												 itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter+1;
												 itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
											 } 
										 } else{    
											 int aOption = JOptionPane.showConfirmDialog(itsParentFrame,MSGBundle.getValue("EDIT_PRECURSOR_ION_M/Z_VALUE"),PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
											 if(aOption==JOptionPane.YES_OPTION){
												 String aChargeStateValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsChargeStateColIndex);
												 String aIonSpeciesValue = "";
												 if(!isAgilentHTPSearch){
													 aIonSpeciesValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsIonSpeciesColIndex);
												 }
												 HTPEditDlg aEditPrecusorMZChargeStateDlg = new HTPEditDlg(itsTopFrame,itsLipidParamXMLParser,aPrecursorMZValue,aChargeStateValue,aIonSpeciesValue,isAgilentHTPSearch,itsHelpIndex,itsIsLCMSHTPSearch,true);
												 if(aEditPrecusorMZChargeStateDlg.showDlg()==0){													
													 itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getPrecursorIonMZValue(),aSelectedRowNumber,itsPrecursorMZColIndex);
													 itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getChargeStateValue(),aSelectedRowNumber,itsChargeStateColIndex);
													 itsProfileTable.getModel().setValueAt(true,aSelectedRowNumber,itsCheckBoxColIndex);
													 if(!isAgilentHTPSearch){
														 itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getIonSpeciesValue(),aSelectedRowNumber,itsIonSpeciesColIndex);
													 }														
													 itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,(Vector)itsDataVector.get(aSelectedRowNumber));						
													 if(itsEditedProfileNoList.contains(aProfileNumber)==false){
														 itsEditedProfileNoList.add(aProfileNumber);
													 }
													 itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter+1;
													 itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
												 } else{
													 itsProfileTable.getModel().setValueAt(false,aSelectedRowNumber,itsCheckBoxColIndex);
													 itsCheckedProfileNoProfileDataVectorMap.remove(new Integer(aProfileNumber));
												 }														
											 } else{
												 itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber,itsCheckBoxColIndex);
												 itsCheckedProfileNoProfileDataVectorMap.remove(new Integer(aProfileNumber));
											 }
										 }
									 } else {											
										 if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber) == false){
											 itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,(Vector)itsDataVector.get(aSelectedRowNumber));	
											 if(aMSLevelValue.equals(MSLEVEL_ONE_STR)|| aMSLevelValue.equals(MSLEVEL_ZERO_STR))
												 itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter+1;
											 else
												 itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter+1;
											 itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
										 }											
									 }										
								 }else{
									 JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1") +" "+ itsMaxProfileAllowedCount +" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
									 itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber, itsCheckBoxColIndex);
									 itsNoOfSelectedProfilesCounter = itsMaxProfileAllowedCount;
								 }
								 
							 } else {
								 if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber) == true){
									 itsCheckedProfileNoProfileDataVectorMap.remove(new Integer(aProfileNumber));   
									 String aMSLevelValue = (String) itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
									 if(aMSLevelValue.equals(MSLEVEL_ONE_STR)|| aMSLevelValue.equals(MSLEVEL_ZERO_STR))
										 itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter-1;
									 else
										 itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter-1;
									 itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter-1;
								 }										
								 
							 }
						 }		 
						 // The label is rewritten on every space key press, even when the selected
						 // column is not the check box column.
						 itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
					 
				 }
			 }
		 });
		 
		// Initialize Profile Scroll Pane With Table
		itsProfileTableScrollPane = new JScrollPane(itsProfileTable);
		itsProfileTableScrollPane.setMaximumSize(new Dimension(675, 100));
		itsProfileTableScrollPane.setMinimumSize(new Dimension(675, 100));
		itsProfileTableScrollPane.setPreferredSize(new Dimension(675, 100));
		
		// Set Mnemonics
		itsEditButton.setMnemonic(KeyEvent.VK_E);
		itsSpecifyRangeButton.setMnemonic(KeyEvent.VK_Y);
		
		
		itsMSPositiveModeLabel=new JLabel(MenuBundle.getValue("POSITIVE_MODE")+":");
		itsMSNegativeModeLabel=new JLabel(MenuBundle.getValue("NEGATIVE_MODE")+":");
		
		// For MS
		itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		itsMSDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		itsMSDARadioBtn.setMnemonic(KeyEvent.VK_D);
		itsMSDARadioBtn.setSelected(true);
		itsMSDARadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		itsMSPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
		itsMSPPMRadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		itsMSMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsMSMDARadioBtn.setMnemonic(KeyEvent.VK_A);
		itsMSMDARadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		
		ButtonGroup aMSButtonGroup = new ButtonGroup();
		aMSButtonGroup.add(itsMSDARadioBtn);
		aMSButtonGroup.add(itsMSMDARadioBtn);
		aMSButtonGroup.add(itsMSPPMRadioBtn);
		
		itsMSRelativeRadioBtn = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsMSRelativeRadioBtn.setMnemonic(KeyEvent.VK_R);
		itsMSRelativeRadioBtn.setSelected(true);
		itsMSValueRadioBtn = new JRadioButton(MenuBundle.getValue("VALUE"));
		itsMSValueRadioBtn.setMnemonic(KeyEvent.VK_U);
		ButtonGroup aRelativeValueBtnGroup = new ButtonGroup();
		aRelativeValueBtnGroup.add(itsMSRelativeRadioBtn);
		aRelativeValueBtnGroup.add(itsMSValueRadioBtn);
		
		// The % label is enabled only for relative threshold mode, and focus moves to the
		// threshold field.
		itsMSRelativeRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if (itsMSRelativeRadioBtn.isSelected()){
					itsPercentageSignLabel.setEnabled(true);
				}
				itsMSThresholdIntensityTextField.grabFocus();
			}
		});  
		
		itsMSValueRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if (itsMSValueRadioBtn.isSelected()){
					itsPercentageSignLabel.setEnabled(false);
				}
				itsMSThresholdIntensityTextField.grabFocus();
			}
		});  
		
		try{
			// The error tolerance field takes its default, min and max from the unit saved in the
			// parameters. Any unit other than Da or mDa is treated as ppm.
			if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))){
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_DA(),itsMSDataSearchParameters.getErrorToleranceMin_DA(),itsMSDataSearchParameters.getErrorToleranceMax_DA(), itsMSDataSearchParameters.getErrorToleranceDefault_DA(), 7);
			}
			else if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))){
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_MDA(),itsMSDataSearchParameters.getErrorToleranceMin_MDA(),itsMSDataSearchParameters.getErrorToleranceMax_MDA(), itsMSDataSearchParameters.getErrorToleranceDefault_MDA(), 7);
			}
			else{
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_PPM(),itsMSDataSearchParameters.getErrorToleranceMin_PPM(),itsMSDataSearchParameters.getErrorToleranceMax_PPM(), itsMSDataSearchParameters.getErrorToleranceDefault_PPM(), 7);
			}
			itsMSThresholdIntensityTextField = new FloatField(itsMSDataSearchParameters.getThresholdValueDefault(),itsMSDataSearchParameters.getThresholdValueMin(),itsMSDataSearchParameters.getThresholdValueMax(), itsMSDataSearchParameters.getThresholdValueDefault(), 10);
			itsMSThresholdIntensityTextField.setPreferredSize(new Dimension(48,20));
			itsMSErrorToleranceTextField.setPreferredSize(new Dimension(48,20));
		} catch(Exception theException){
			theException.printStackTrace();
		}

		if(itsIsSLEEClient){
			itsDBSelectButton = new JButton(MenuBundle.getValue("DATABASE_BUTTON"));
			itsDBSelectButton.setActionCommand(MenuBundle.getValue("DATABASE_BUTTON"));
			itsDBSelectButton.addActionListener(this.itsBtnListener);
		}
		// Retention time and drift time for MS and MS/MS
		if(itsIsSLEEClient && (!itsIsLCMSHTPSearch)){
			itsRetentionTimeCheckBoxForMS = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE").trim()+":");
			itsRetentionTimeCheckBoxForMS.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent theActionEvent) {
					if(itsRetentionTimeCheckBoxForMS.isSelected()){
						itsRetentionTimeFieldForMS.setEnabled(true);
						itsRetentionTimeFieldForMS.grabFocus();
					} else {
						itsRetentionTimeFieldForMS.setEnabled(false);
						itsRetentionTimeFieldForMS.setText("");					
					}
				}

			});

			
			itsDriftTimeCheckBoxForMS = new JCheckBox(MenuBundle.getValue("DRIFT_TIME_TOLERANCE").trim()+":");
			itsDriftTimeCheckBoxForMS.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent theActionEvent) {
					if(itsDriftTimeCheckBoxForMS.isSelected()){
						itsDriftTimeFieldForMS.setEnabled(true);
						itsDriftTimeFieldForMS.grabFocus();
					} else {
						itsDriftTimeFieldForMS.setEnabled(false);
						itsDriftTimeFieldForMS.setText("");					
					}

				}

			});
			
			// All four tolerance fields are created in one try block. A range failure on an
			// earlier field leaves the later fields null, and the setEnabled calls below then
			// throw.
			try{
				itsRetentionTimeFieldForMS = new DoubleField(itsMSDataSearchParameters.getMinimumRetentionTimeTolerance(), itsMSDataSearchParameters.getMaximumRetentionTimeTolerance(), 7);
				
				itsDriftTimeFieldForMS = new DoubleField(itsMSDataSearchParameters.getMinimumDriftTimeTolerance(), itsMSDataSearchParameters.getMaximumDriftTimeTolerance(), 7);
				
				itsRetentionTimeFieldForMSANDMSMS = new DoubleField(itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance(), itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance(), 7);
				
				itsDriftTimeFieldForMSANDMSMS = new DoubleField(itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance(), itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance(), 7);
				
			} catch (TKOutOfRangeException theTkOutOfRangeException){
				theTkOutOfRangeException.printStackTrace();
			}
			itsRetentionTimeFieldForMS.setEnabled(false);
			itsRetentionTimeFieldForMS.setMaximumSize(new Dimension(72, 20));
			itsRetentionTimeFieldForMS.setPreferredSize(new Dimension(72, 20));
			itsRetentionTimeFieldForMS.setMinimumSize(new Dimension(72, 20));
			
			
			itsDriftTimeFieldForMS.setEnabled(false);
			itsDriftTimeFieldForMS.setMaximumSize(new Dimension(72, 20));
			itsDriftTimeFieldForMS.setPreferredSize(new Dimension(72, 20));
			itsDriftTimeFieldForMS.setMinimumSize(new Dimension(72, 20));
			
			itsRetentionTimeCheckBoxForMSANDMSMS = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE").trim()+":");
			itsRetentionTimeCheckBoxForMSANDMSMS.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent theActionEvent) {
					if (itsRetentionTimeCheckBoxForMSANDMSMS.isSelected()) {
						itsRetentionTimeFieldForMSANDMSMS.setEnabled(true);
						itsRetentionTimeFieldForMSANDMSMS.grabFocus();
					} else {
						itsRetentionTimeFieldForMSANDMSMS.setEnabled(false);
						itsRetentionTimeFieldForMSANDMSMS.setText("");
					}
				}
			});
			
			
			itsDriftTimeCheckBoxForMSANDMSMS = new JCheckBox(MenuBundle.getValue("DRIFT_TIME_TOLERANCE").trim()+":");
			itsDriftTimeCheckBoxForMSANDMSMS.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent theActionEvent) {
					if (itsDriftTimeCheckBoxForMSANDMSMS.isSelected()) {
						itsDriftTimeFieldForMSANDMSMS.setEnabled(true);
						itsDriftTimeFieldForMSANDMSMS.grabFocus();
					} else {
						itsDriftTimeFieldForMSANDMSMS.setEnabled(false);
						itsDriftTimeFieldForMSANDMSMS.setText("");
					}
				}
			});
			
			itsRetentionTimeFieldForMSANDMSMS.setEnabled(false);
			itsRetentionTimeFieldForMSANDMSMS.setMaximumSize(new Dimension(72, 20));
			itsRetentionTimeFieldForMSANDMSMS.setPreferredSize(new Dimension(72, 20));
			itsRetentionTimeFieldForMSANDMSMS.setMinimumSize(new Dimension(72, 20));
			
			itsDriftTimeFieldForMSANDMSMS.setEnabled(false);
			itsDriftTimeFieldForMSANDMSMS.setMaximumSize(new Dimension(72, 20));
			itsDriftTimeFieldForMSANDMSMS.setPreferredSize(new Dimension(72, 20));
			itsDriftTimeFieldForMSANDMSMS.setMinimumSize(new Dimension(72, 20));
				
			// Drift time filtering is turned off for Agilent and LC-MS searches.
			if(isAgilentHTPSearch || itsIsLCMSHTPSearch){
				itsDriftTimeCheckBoxForMS.setEnabled(false);
				itsDriftTimeCheckBoxForMSANDMSMS.setEnabled(false);
			}				
		}	

		// Set Display Mnemonic and Display Labels For MS Tab
		itsMSPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("ERROR_TOL_PLUS_MIN")+":");	
		itsMSPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_O);
		itsMSPrecursorIonErrTolLabel.setLabelFor ( itsMSErrorToleranceTextField);
		
		itsMSThreshholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
		itsMSThreshholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
		itsMSThreshholdIntensityLabel.setLabelFor(itsMSThresholdIntensityTextField);
		
		// The same "select any" entry at index 0 as in the MS/MS template list.
		itsMSTemplateNameList.add(0,MenuBundle.getValue("SELECT_ANY_LBL"));
		
		itsMSTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME").trim()+":");
		itsMSTemplateNameLabel.setDisplayedMnemonic(KeyEvent.VK_N);
		
		Object[] aMSTemplateName = itsMSTemplateNameList.toArray();
		itsMSTemplateNameComboBox = new PComboBox(aMSTemplateName);
		itsMSTemplateNameComboBox.setPreferredSize(new Dimension(90,20));
		itsMSTemplateNameComboBox.setEnabled(true);
		itsMSTemplateNameComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){		
				// The enabled check keeps programmatic changes made while the box is disabled from
				// loading a template.
				if(itsMSTemplateNameComboBox.isEnabled()){
					if(itsMSTemplateNameComboBox.getSelectedIndex()>0){
						String FILE_SEPARATOR = System.getProperty("file.separator");
						File aMSSearchFile = new File(System.getProperty("user.dir")
								+ FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER")
								+ FILE_SEPARATOR + FileBundle.getValue("MSSEARCH_FOLDER"));
						// A template is read from <working dir>/<templates>/<MS
						// search>/<name><extension> and replaces the current MS parameters.
						// Clearing isMSParamSet forces setMSParameters to apply it again.
						MSDataSearchParameters aMSDataSearchParameters = (MSDataSearchParameters) readObjectFromFile(aMSSearchFile.getAbsolutePath() + FILE_SEPARATOR + (String)itsMSTemplateNameComboBox.getSelectedItem()+ MenuBundle.getValue("DAT_EXTENTION"));
						itsMSDataSearchParameters=aMSDataSearchParameters; 
						isMSParamSet = false; // to set tab elements to default values when any item from combo box is selected
						setMSParameters(true);
						repaint();
					}
				}							
			}					
		});
		
		// A list holding only the "select any" entry means there are no saved templates, so the
		// box is disabled.
		if(itsMSTemplateNameList.size()>1){
			itsMSTemplateNameComboBox.setEnabled(true);
		} else {
			itsMSTemplateNameComboBox.setEnabled(false);
		}
		itsMSTemplateNameLabel.setLabelFor(itsMSTemplateNameComboBox);
		
		itsMSPositiveModeList = itsLipidParamXMLParser.getPositiveIonList();
		itsMSNegativeModeList = itsLipidParamXMLParser.getNegativeIonList();
		
		itsMSPolarityComboBox = new PComboBox(aPolarityArray);
		itsMSPolarityComboBox.setPreferredSize(new Dimension(90,20));
		itsMSPolarityComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){	

				// Choosing a polarity enables the list for that polarity and clears and disables
				// the other list. Any other entry clears and disables both lists.
				if((itsMSPolarityComboBox.getSelectedItem().toString()).equals(MenuBundle.getValue("NEGATIVE"))){					
					itsMSNegativeModeCheckBoxList.setEnabled(true);
					itsMSPositiveModeCheckBoxList.clearSelection();
					for(int i = 0; i<itsMSPositiveModeList.size(); i++){
						JCheckBox aCBox = (JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected()){
							aCBox.setSelected(false);
						}
					
					}
					itsMSPositiveModeCheckBoxList.setEnabled(false);

				}
				else if((itsMSPolarityComboBox.getSelectedItem().toString()).equals(MenuBundle.getValue("POSITIVE"))){					
					itsMSPositiveModeCheckBoxList.setEnabled(true);
					itsMSNegativeModeCheckBoxList.clearSelection();
					for(int i = 0; i<itsMSNegativeModeList.size(); i++){						
						JCheckBox aCBox = (JCheckBox)itsMSNegativeModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected()){
							aCBox.setSelected(false);
						}
						}

					itsMSNegativeModeCheckBoxList.setEnabled(false);
				}
				else{
					itsMSPositiveModeCheckBoxList.clearSelection();
					itsMSNegativeModeCheckBoxList.clearSelection();
					
					for(int i = 0; i<itsMSPositiveModeList.size(); i++){
						JCheckBox aCBox = (JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected()){
							aCBox.setSelected(false);
						}
					}

					for(int i = 0; i<itsMSNegativeModeList.size(); i++){
						JCheckBox aCBox = (JCheckBox)itsMSNegativeModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected()){
							aCBox.setSelected(false);
						}
					}

					itsMSPositiveModeCheckBoxList.setEnabled(false);									
					itsMSNegativeModeCheckBoxList.setEnabled(false);

				}
				
			}					
		});
		
		itsMSPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY").trim()+":");
		itsMSPolarityLabel.setDisplayedMnemonic(KeyEvent.VK_P);
		itsMSPolarityLabel.setLabelFor(itsMSPolarityComboBox);
		
		// to initialize contents of JCheckBox
		Object[] itsMSTempPosObjArray = new Object[itsMSPositiveModeList.size()];
		for (int i = 0; i < itsMSTempPosObjArray.length; i++) {
			itsMSTempPosObjArray[i] = new JCheckBox(
					 OPENING_BRKT
							+ (String) itsMSPositiveModeList.get(i)
							+ CLOSING_BRKT);
		}
		itsMSPositiveModeCheckBoxList = new JCheckBoxList();
		itsMSPosModCheckBoxListScrollPane = new JScrollPane(itsMSPositiveModeCheckBoxList);
		itsMSPosModCheckBoxListScrollPane.setPreferredSize(new Dimension(125, 100));
		itsMSPositiveModeCheckBoxList.setListData(itsMSTempPosObjArray);
		
		itsMSPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE").trim()+":");
		itsMSPositiveModeLabel.setLabelFor(itsMSPositiveModeCheckBoxList);
		
		itsMSPositiveModeCheckBoxList.setEnabled(false);
		
		Object[] itsMSTempNegObjArray = new Object[itsMSNegativeModeList.size()];
		for (int i = 0; i < itsMSTempNegObjArray.length; i++) {
			itsMSTempNegObjArray[i] = new JCheckBox(
					 OPENING_BRKT
							+ (String) itsMSNegativeModeList.get(i)
							+ CLOSING_BRKT);
		}
		itsMSNegativeModeCheckBoxList = new JCheckBoxList();
		itsMSNegModCheckBoxListScrollPane = new JScrollPane(itsMSNegativeModeCheckBoxList);
		itsMSNegModCheckBoxListScrollPane.setPreferredSize(new Dimension(125, 100));
		itsMSNegativeModeCheckBoxList.setListData(itsMSTempNegObjArray);
		
		itsMSNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE").trim()+":");
		itsMSNegativeModeLabel.setLabelFor(itsMSNegativeModeCheckBoxList);
		
		itsMSNegativeModeCheckBoxList.setEnabled(false);
		
		// Load category and class information
		setCategoryClassInformation();

		// category check boxes are checked by default when the application is activated
		aCategoryNameArray = itsCategoryClassMap.keySet().toArray();
		// The MS tab keeps all categories, including polyketides, unlike the two MS/MS category
		// arrays.
		itsMSCategoryObjArray = new Object[itsCategoryClassMap.size()];
		for (int i = 0; i < itsMSCategoryObjArray.length; i++) {
			aCategoryName = (String) aCategoryNameArray[i];
			aCategoryCheckBox = new JCheckBox(aCategoryName);
			if(aIsApplicationActivated)
			{
				aCategoryCheckBox.setSelected(true);
			}

			aCategoryCheckBox.addChangeListener(new MSCategoryCheckBoxAction());
			aCategoryCheckBox.setName(aCategoryName);
			itsMSCategoryObjArray[i] = aCategoryCheckBox;
		}
		aCategoryName= "";
		
 			
		itsMSCategoryCheckBoxList=new JCheckBoxList();
		itsMSCategoryCheckBoxListScrollPane=new JScrollPane(itsMSCategoryCheckBoxList);
		itsMSCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(196, 148));
		itsMSCategoryCheckBoxList.setListData(itsMSCategoryObjArray);
		itsMSCategoryLabel = new JLabel(MenuBundle.getValue("CATEGORY_TITLE").trim()+":");
		itsMSCategoryLabel.setLabelFor(itsMSCategoryCheckBoxList);
		itsMSCategoryCheckBoxList.setCellRenderer(new CategoryClassCheckBoxListRenderer());
		itsMSCategoryCheckBoxList.setEnabled(true);
		

 		// to initialize class list
		int aMSClassIndex = 0;
		// The class array is sized by itsMSTotalNoOfCategoryClasses, which must equal the total
		// number of classes in the map, or the fill below overflows or leaves null slots.
		itsMSClassObjArray= new Object[itsMSTotalNoOfCategoryClasses];
		for (int i = 0; i < itsCategoryClassMap.size(); i++) {
 			List aTempList =(List) itsCategoryClassMap.get(aCategoryNameArray[i]);
 			for (int j = 0; j < aTempList.size(); j++) {
 				aClassCheckBox =new JCheckBox((String)aTempList.get(j));
 				// by default all classes are selected
 				aClassCheckBox.setSelected(true);
 	 			aClassCheckBox.setName((String)aTempList.get(j));
 				itsMSClassObjArray[aMSClassIndex++]= aClassCheckBox;
 				aClassCheckBox= null;
 			}
 			aTempList =  null;
 		}

		itsMSClassCheckBoxList=new JCheckBoxList();		
		itsMSClassCheckBoxListScrollPane=new JScrollPane(itsMSClassCheckBoxList);
		itsMSClassCheckBoxListScrollPane.setPreferredSize(new Dimension(196, 151));
		itsMSClassCheckBoxList.setListData(itsMSClassObjArray);
		itsMSClassLabel = new JLabel(MenuBundle.getValue("CLASS_TITLE").trim()+":");
		itsMSClassLabel.setLabelFor(itsMSClassCheckBoxList);
		itsMSClassCheckBoxList.setCellRenderer(new CategoryClassCheckBoxListRenderer());
		itsMSClassCheckBoxList.setEnabled(false);
			
		// To initialize the declared objects of MS/MS Tab
		
		itsMSAndMSMSPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY")+":");
		itsMSAndMSMSPolarityLabel.setDisplayedMnemonic(KeyEvent.VK_O);
	
		itsMSAndMSMSPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE")+":");
		
		itsMSAndMSMSNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE")+":");
		
		itsMSAndMSMSPrecIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL")+":");		
		
		itsMSAndMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL")+":");
		
		itsMSAndMSMSThreshholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
		
		itsMSAndMSMSPrecIonDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		itsMSAndMSMSPrecIonDARadioBtn.setSelected(true);
		itsMSAndMSMSPrecIonDARadioBtn.setMnemonic(KeyEvent.VK_D);		
		itsMSAndMSMSPrecIonDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		
		itsMSAndMSMSPrecIonMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsMSAndMSMSPrecIonMDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
			
		itsMSAndMSMSPrecIonPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSAndMSMSPrecIonPPMRadioBtn.setMnemonic(KeyEvent.VK_P);
		itsMSAndMSMSPrecIonPPMRadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		
		// button group
		ButtonGroup aMSAndMSMSPrecursorButtonGroup = new ButtonGroup();
		aMSAndMSMSPrecursorButtonGroup.add(itsMSAndMSMSPrecIonDARadioBtn);
		aMSAndMSMSPrecursorButtonGroup.add(itsMSAndMSMSPrecIonMDARadioBtn);
		aMSAndMSMSPrecursorButtonGroup.add(itsMSAndMSMSPrecIonPPMRadioBtn);
		
		
		itsMSAndMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		itsMSAndMSMSErrTolDARadioBtn.setSelected(true);
		itsMSAndMSMSErrTolDARadioBtn.setMnemonic(KeyEvent.VK_A);
		itsMSAndMSMSErrTolDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
	
		itsMSAndMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsMSAndMSMSErrTolMDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());

		itsMSAndMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSAndMSMSErrTolPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
		itsMSAndMSMSErrTolPPMRadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		
		ButtonGroup aMSAndMSMSErrTolButtonGroup = new ButtonGroup();
		aMSAndMSMSErrTolButtonGroup.add(itsMSAndMSMSErrTolDARadioBtn);
		aMSAndMSMSErrTolButtonGroup.add(itsMSAndMSMSErrTolMDARadioBtn);
		aMSAndMSMSErrTolButtonGroup.add(itsMSAndMSMSErrTolPPMRadioBtn);
		
		
		itsMSAndMSMSPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		
		itsMSAndMSMSRelativeRadioBtn = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsMSAndMSMSRelativeRadioBtn.setMnemonic(KeyEvent.VK_I);
		itsMSAndMSMSRelativeRadioBtn.setSelected(true);
		
		itsMSAndMSMSValueRadioBtn = new JRadioButton(MenuBundle.getValue("VALUE"));
		itsMSAndMSMSValueRadioBtn.setMnemonic(KeyEvent.VK_U);
		
		ButtonGroup aMSAndMSMSRelativeValueBtnGroup = new ButtonGroup();
		aMSAndMSMSRelativeValueBtnGroup.add(itsMSAndMSMSRelativeRadioBtn);
		aMSAndMSMSRelativeValueBtnGroup.add(itsMSAndMSMSValueRadioBtn);
		
		itsMSAndMSMSRelativeRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				
				if (itsMSAndMSMSRelativeRadioBtn.isSelected()){
					itsMSAndMSMSPercentageSignLabel.setEnabled(true);
				}
				itsMSAndMSMSThresholdIntensityTextField.grabFocus();
			}
			
		});
		
		itsMSAndMSMSValueRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				
				if (itsMSAndMSMSValueRadioBtn.isSelected()){
					itsMSAndMSMSPercentageSignLabel.setEnabled(false);
				}	
				itsMSAndMSMSThresholdIntensityTextField.grabFocus();
			}
			
		});
		
		itsMSAndMSMSTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME")+":");		
		itsMSAndMSMSTemplateNameLabel.setDisplayedMnemonic(KeyEvent.VK_T);
		
		itsMSAndMSMSTemplateNameComboBox = new PComboBox(aMSMSTemplateName);
		itsMSAndMSMSTemplateNameComboBox.setPreferredSize(new Dimension(90,20));
						
		itsMSAndMSMSTemplateNameComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
					
					if(itsMSAndMSMSTemplateNameComboBox.isEnabled()){
						if(itsMSAndMSMSTemplateNameComboBox.getSelectedIndex()>0){
							String FILE_SEPARATOR = System.getProperty("file.separator");	
							File aMSMSSearchFile = new File(System.getProperty("user.dir")
									+ FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER")
									+ FILE_SEPARATOR + FileBundle.getValue("MSMSSEARCH_FOLDER"));
							MSMSDataSearchParameters aMSMSDataSearchParameters = (MSMSDataSearchParameters) readObjectFromFile(aMSMSSearchFile.getAbsolutePath() + FILE_SEPARATOR + (String)itsMSAndMSMSTemplateNameComboBox.getSelectedItem()+ MenuBundle.getValue("DAT_EXTENTION"));
							itsMSMSDataSearchParameters = aMSMSDataSearchParameters;
							isMSAndMSMSParamSet = false; // to set tab elements to default values when any item from combo box is selected
							setMSAndMSMSParameters(true);
							
							repaint();
						}
					}					
				}			
			});	
	
	
		if(itsMSMSTemplateNameList.size()>1){
			itsMSAndMSMSTemplateNameComboBox.setEnabled(true);
		} else {
			itsMSAndMSMSTemplateNameComboBox.setEnabled(false);
		}		
		itsMSAndMSMSTemplateNameLabel.setLabelFor(itsMSAndMSMSTemplateNameComboBox);
		
		
		itsMSAndMSMSPolarityComboBox = new PComboBox(aPolarityArray);
		itsMSAndMSMSPolarityComboBox.setPreferredSize(new Dimension(90,20));
				
		// The button groups belong to this listener and last across calls. A group is filled when
		// its polarity is chosen and emptied otherwise, so at most one adduct can be chosen per
		// list.
		itsMSAndMSMSPolarityComboBox.addActionListener(new ActionListener(){
			
			ButtonGroup	aNegGroup = new ButtonGroup();
			ButtonGroup	aPosGroup = new ButtonGroup();
			public void actionPerformed(ActionEvent theActionEvent){

				// The loop sets and the displayed sets come from the same positive and negative
				// lists, so the lengths match.
				if((itsMSAndMSMSPolarityComboBox.getSelectedItem().toString()).equals(MenuBundle.getValue("POSITIVE"))){
					
					itsMSAndMSMSPosModeRadioButtonList.setEnabled(true);
					
					for(int i = 0; i<itsMSMSPositiveModeList.size(); i++){	
						aPosGroup.add((JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i));
					}					
 					itsMSAndMSMSPosModeRadioButtonList.clearSelection();
					
					for(int i = 0; i<itsMSMSNegativeModeList.size(); i++){
						JRadioButton aRadioButton= (JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);
						aNegGroup.remove(aRadioButton);
						if(aRadioButton.isSelected()){
							aRadioButton.setSelected(false);
						}
					}	
					JRadioButton aRadioButton = null;
					itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
					
				} 
				else if((itsMSAndMSMSPolarityComboBox.getSelectedItem().toString()).equals(MenuBundle.getValue("NEGATIVE"))){
					
					itsMSAndMSMSNegModeRadioButtonList.setEnabled(true);
											
				    for(int i = 0; i<itsMSMSNegativeModeList.size(); i++){
				    	aNegGroup.add((JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i));
				    }	
				    itsMSAndMSMSNegModeRadioButtonList.clearSelection();
					
					for(int i = 0; i<itsMSMSPositiveModeList.size(); i++){
						JRadioButton aRadioButton= (JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);	
						aPosGroup.remove(aRadioButton);
						if (aRadioButton.isSelected()) {
							aRadioButton.setSelected(false);
						}
					}	
					JRadioButton aRadioButton = null;
					itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
				}
				else{					

					itsMSAndMSMSPosModeRadioButtonList.clearSelection();
					itsMSAndMSMSNegModeRadioButtonList.clearSelection();

					for(int i = 0; i<itsMSMSPositiveModeList.size(); i++){

						JRadioButton aRadioButton= (JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);	
						aPosGroup.remove(aRadioButton);
						if (aRadioButton.isSelected()) {
							aRadioButton.setSelected(false);
						}
					}

					for(int i = 0; i<itsMSMSNegativeModeList.size(); i++){

						JRadioButton aRadioButton= (JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);
						aNegGroup.remove(aRadioButton);
						if(aRadioButton.isSelected()){
							aRadioButton.setSelected(false);
						}
					}
					JRadioButton aRadioButton = null;
					itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
					itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);

				}

			}					
		});		
		itsMSAndMSMSPolarityLabel.setLabelFor(itsMSAndMSMSPolarityComboBox);
		
		
		Object[] aMSAndMSMSTempPosObjArray = new Object[itsMSMSPositiveModeList.size()];
		for (int i = 0; i < aTempPosObjArray.length; i++) {
			aMSAndMSMSTempPosObjArray[i] = new JRadioButton(
					 OPENING_BRKT
							+ (String) itsMSMSPositiveModeList.get(i)
							+ CLOSING_BRKT);
		}
		itsMSAndMSMSPosModeRadioButtonList= new JRadioButtonList();
		itsMSAndMSMSPosModRadioButtonListScrollPane = new JScrollPane(itsMSAndMSMSPosModeRadioButtonList);
		itsMSAndMSMSPosModRadioButtonListScrollPane.setPreferredSize(new Dimension(125, 100));
		itsMSAndMSMSPosModeRadioButtonList.setListData(aMSAndMSMSTempPosObjArray);		
		itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
		
		Object[] aMSAndMSMSTempNegObjArray = new Object[itsMSMSNegativeModeList.size()];
		for (int i = 0; i < aTempNegObjArray.length; i++) {
			aMSAndMSMSTempNegObjArray[i] = new JRadioButton(
					 OPENING_BRKT
							+ (String) itsMSMSNegativeModeList.get(i)
							+ CLOSING_BRKT);
		}
		itsMSAndMSMSNegModeRadioButtonList = new JRadioButtonList();
		itsMSAndMSMSNegModRadioButtonListScrollPane = new JScrollPane(itsMSAndMSMSNegModeRadioButtonList);
		itsMSAndMSMSNegModRadioButtonListScrollPane.setPreferredSize(new Dimension(125, 100));
		itsMSAndMSMSNegModeRadioButtonList.setListData(aMSAndMSMSTempNegObjArray);
		
		itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
		
		itsMSAndMSMSCategoryLabel= new JLabel(MenuBundle.getValue("CATEGORY_TITLE").trim()+":");
		
		Object[] aMSAnsMSMSCategoryNameArray = null;
		itsMSAndMSMSCategoryClassIndexMap= new LinkedHashMap();
		aMSAnsMSMSCategoryNameArray = itsCategoryClassMap.keySet().toArray();
		// the polyketides category is left out
		itsMSAndMSMSCategoryObjArray= new Object[aMSAnsMSMSCategoryNameArray.length-1];
		
		int aTempCounter = 0;
		int aTempClassSize = 0;
		for (int i = 0; i < aMSAnsMSMSCategoryNameArray.length; i++) {
			// category check boxes other than polyketides, selected by default when the application is activated
			if (!aCategoryNameArray[i].equals(MenuBundle.getValue("POLYKETIDESLIPIDS_CATEGORY_NAME")))
			{
				aCategoryName = (String) aMSAnsMSMSCategoryNameArray[i];
				aCategoryCheckBox = new JCheckBox(aCategoryName);
				if(aIsApplicationActivated)
				{
					aCategoryCheckBox.setSelected(true);
				}
				aCategoryCheckBox.setName(aCategoryName);
				aCategoryCheckBox.addChangeListener(new MSAndMSMSCategoryCheckBoxAction());
				itsMSAndMSMSCategoryObjArray[aTempCounter] = aCategoryCheckBox;
				aTempClassSize +=((List)itsCategoryClassMap.get(aCategoryName)).size(); 
				aTempCounter++;
			}
		}
		aCategoryName = "";
		itsMSAndMSMSCategoryCheckBoxList= new JCheckBoxList();
		itsMSAndMSMSCategoryCheckBoxListScrollPane = new JScrollPane(itsMSAndMSMSCategoryCheckBoxList);
		itsMSAndMSMSCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(196, 133));
		itsMSAndMSMSCategoryCheckBoxList.setListData(itsMSAndMSMSCategoryObjArray);
		itsMSAndMSMSCategoryCheckBoxList.setCellRenderer(new CategoryClassCheckBoxListRenderer());
		
		
		int aTempIndex = 0;
		itsMSAndMSMSClassObjArray= new Object[aTempClassSize];
		for (int i = 0; i < itsMSAndMSMSCategoryObjArray.length; i++) {
			aCategoryName = ((JCheckBox)itsMSAndMSMSCategoryObjArray[i]).getName();
 			List aTempList =(List) itsCategoryClassMap.get(aCategoryName);
 			List aTempClassIndexList = new ArrayList();
 			for (int j = 0; j < aTempList.size(); j++) {
 				aClassCheckBox =new JCheckBox((String)aTempList.get(j));
 				// by default all classes are selected
 				aClassCheckBox.setSelected(true);
 	 			aClassCheckBox.setName((String)aTempList.get(j));
 				itsMSAndMSMSClassObjArray[aTempIndex++]= aClassCheckBox;
 				// As with the MS/MS map, the stored indexes are 1-based.
 				aTempClassIndexList.add(new Integer(aTempIndex));
 			}
 			itsMSAndMSMSCategoryClassIndexMap.put(aCategoryName, aTempClassIndexList);
 		}
		
		itsMSAndMSMSClassCheckBoxList= new JCheckBoxList();
		itsMSAndMSMSClassCheckBoxListScrollPane = new JScrollPane(itsMSAndMSMSClassCheckBoxList);
		itsMSAndMSMSClassCheckBoxListScrollPane.setPreferredSize(new Dimension(196, 133));
		itsMSAndMSMSClassCheckBoxList.setListData(itsMSAndMSMSClassObjArray);
		itsMSAndMSMSClassLabel = new JLabel(MenuBundle.getValue("CLASS_TITLE").trim()+":");
		itsMSAndMSMSClassCheckBoxList.setEnabled(false);
		itsMSAndMSMSClassCheckBoxList.setCellRenderer(new CategoryClassCheckBoxListRenderer());
		
		// to initialize the tolerance and threshold fields from the search parameters
		try{
			
			if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA"))){				
				// The MS/MS fragment tolerance field takes only a default value. Its range is not
				// set here, only the maximum number of digits.
				itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA());
			}
			else if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("MDA"))){
				itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA());
			}
			else{				
				itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM());
			}					
		    itsMSAndMSMSErrorTolTxtFld.setMaximumAllowed(7);
		    
		    if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))){    	
		       itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA(),7);
		    }
		    else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA"))){
		    	   itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA(),7); 
		    }else{
		    	  itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM(), itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM(),7);
		       
		      }
	

		    // The MS/MS threshold uses the MS parameter limits, not the MS/MS ones.
		    itsMSAndMSMSThresholdIntensityTextField = new FloatField (itsMSDataSearchParameters.getThresholdValueDefault(),itsMSDataSearchParameters.getThresholdValueMin(),itsMSDataSearchParameters.getThresholdValueMax(), itsMSDataSearchParameters.getThresholdValueDefault(),10);
	
			itsMSAndMSMSThresholdIntensityTextField.setPreferredSize(new Dimension(48,20));
			itsMSAndMSMSThreshholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_N);
			itsMSAndMSMSThreshholdIntensityLabel.setLabelFor(itsMSAndMSMSThresholdIntensityTextField);
				
			itsMSAndMSMSPrecIonErrorTolTxtFld.setPreferredSize(new Dimension(48,20));
			
			itsMSAndMSMSPrecIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_R);
			itsMSAndMSMSPrecIonErrTolLabel.setLabelFor(itsMSAndMSMSPrecIonErrorTolTxtFld);
			
			itsMSAndMSMSErrorTolTxtFld.setPreferredSize(new Dimension(48,20));
			
			itsMSAndMSMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_S);
			itsMSAndMSMSErrorToleranceLabel.setLabelFor(itsMSAndMSMSErrorTolTxtFld);
			 
		} catch (TKOutOfRangeException theTKOutOfRangeException){
			theTKOutOfRangeException.printStackTrace();
		}
		
		
		itsMSAndMSMSMatchFragmentIonsChkBx = new JCheckBox(MenuBundle.getValue("MATCH_UPTO_PRECURSOR_ION_MBYZ"));
		itsMSAndMSMSMatchFragmentIonsChkBx.setMnemonic(KeyEvent.VK_F);
		
		itsMSSearchRadioButton = new JRadioButton(MenuBundle.getValue("MS_LABEL"));
		itsMSSearchRadioButton.setActionCommand(MenuBundle.getValue("MS_LABEL"));
		itsMSSearchRadioButton.addActionListener(new MSAndMSMSSearchRadioButtonAction());		

		itsMSAndMSMSSearchRadioButton = new JRadioButton(MenuBundle.getValue("MS_AND_MSMS"));
		itsMSAndMSMSSearchRadioButton.setActionCommand(MenuBundle.getValue("MS_AND_MSMS"));
		itsMSAndMSMSSearchRadioButton.addActionListener(new MSAndMSMSSearchRadioButtonAction());

		ButtonGroup aMSAndMSMSSearchButtonGroup = new ButtonGroup();
		aMSAndMSMSSearchButtonGroup.add(itsMSSearchRadioButton);
		aMSAndMSMSSearchButtonGroup.add(itsMSAndMSMSSearchRadioButton);
		
		// When only MS profiles or only MS/MS profiles are loaded, the search type is fixed and
		// both buttons are disabled. A mix of both defaults to MS+MS/MS.
		if (itsMSProfileCounter>0 && itsMSMSProfileCounter==0){
			itsMSSearchRadioButton.setSelected(true);
			itsMSSearchRadioButton.setEnabled(false);
			itsMSAndMSMSSearchRadioButton.setEnabled(false);
		} else if (itsMSProfileCounter==0 && itsMSMSProfileCounter>0){
			itsMSAndMSMSSearchRadioButton.setSelected(true);
			itsMSSearchRadioButton.setEnabled(false);
			itsMSAndMSMSSearchRadioButton.setEnabled(false);
		} else{
			itsMSAndMSMSSearchRadioButton.setSelected(true);
		}
					
		// if the MS search radio button is selected set the MS parameters,
		// else by default set the MS/MS parameters
		
		if (itsHTPSearchParameters.getIsMSSearchRadioButtonSelected()){
			isMSParamSet = false;
			setMSParameters(false); 
			if(itsMSProfileCounter>0)
			{
				itsMSSearchRadioButton.setSelected(true);
			}
		} else {
			isMSAndMSMSParamSet = false;
			setMSAndMSMSParameters(false);			
		}
		
		
		// Plain searches get only the ignore-imported-ions check box. The other specified-ion
		// check boxes and the info button exist only for Agilent or LC-MS searches, and stay null
		// otherwise.
		if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch){
			itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx = new JCheckBox (MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH_IGNORE_IMPORTED_IONS"));
			if(itsTopFrame.getApp().isActivated()==false)
			{
				itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.setEnabled(false);
			}
		} else {
			if(isAgilentHTPSearch){
				// For Agilent, the MS/MS polarity and adduct are set from the data before the
				// specified-ion check boxes are created.
				setMSAndMSMSPolarityAndAdductForCEF();
				itsMSSearchSpecifiedIonChkBx = new JCheckBox (MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+".");
				itsMSAndMSMSSearchSpecifiedIonChkBx = new JCheckBox (MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+".");
			} else{		
				itsMSSearchSpecifiedIonChkBx = new JCheckBox (MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));
				itsMSAndMSMSSearchSpecifiedIonChkBx = new JCheckBox (MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));				
			}
			itsMSSearchSpecifiedIonChkBx.setMnemonic(KeyEvent.VK_B);
			itsMSAndMSMSSearchSpecifiedIonChkBx.setMnemonic(KeyEvent.VK_B);
			
			ClassLoader aImageLoader = this.getClass().getClassLoader();
			itsAgilentCEFIButton = new JButton(new ImageIcon(aImageLoader.getResource("images/Info.png")));
			itsAgilentCEFIButton.setFocusPainted(false);
			itsAgilentCEFIButton.setRolloverIcon(new ImageIcon(aImageLoader.getResource("images/Info_Rollover.png")));
			itsAgilentCEFIButton.setPressedIcon(new ImageIcon(aImageLoader.getResource("images/Info_Pressed.png")));
			itsAgilentCEFIButton.setBorderPainted(false);
			itsAgilentCEFIButton.setPreferredSize(new Dimension(21,21));
			itsAgilentCEFIButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent theActionEvent) {
					AgilentCEFSpecifiedIonMSGDlg aDlg = new AgilentCEFSpecifiedIonMSGDlg(itsParentFrame);
					aDlg.showDlg();
				}					
			});
		}
		itsCCFragmentsFattyAcidChkBx = new JCheckBox(MenuBundle.getValue("C-C_FRAGMENTS_IN_FATTY_ACIDS_CHAIN"));
		itsCCFragmentsFattyAcidChkBx.setMnemonic(KeyEvent.VK_C);
	}
	
	
}
