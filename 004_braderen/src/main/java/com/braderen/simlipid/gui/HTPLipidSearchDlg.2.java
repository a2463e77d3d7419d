package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HTPLipidSearchModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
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
import java.util.Map;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class HTPLipidSearchDlg extends PAbstractDlg
{
	private TopFrame itsTopFrame;
	private String itsProfilePerScanLabelText;

	private List itsMSTemplateNameList;
	private List itsMSPositiveModeList;
	private List itsMSNegativeModeList;
	private List itsEditedProfileNoList;
	private List itsRejectedProfileNosListForIntensity;
	private List itsRejectedProfileNosListForPrecursorMZ;

	private JButton itsEditButton;
	private JButton itsSpecifyRangeButton;
	private JButton itsAgilentCEFIButton;
	private JButton itsImportIonSpeciesButton;
	private JButton itsDBSelectButton;

	private String itsHelpIndex="";
	private HTPLipidSearchModel itsHTPLipidSearchTableModel;
	private JTable itsProfileTable;
	private JScrollPane itsProfileTableScrollPane;
	private JScrollPane itsMSPosModCheckBoxListScrollPane;
	private JScrollPane itsMSNegModCheckBoxListScrollPane;
	private JScrollPane itsMSCategoryCheckBoxListScrollPane;
	private JScrollPane itsMSClassCheckBoxListScrollPane;
	private JScrollPane itsMSAndMSMSNegModRadioButtonListScrollPane;
	private JScrollPane itsMSAndMSMSPosModRadioButtonListScrollPane;
	private JScrollPane itsMSAndMSMSCategoryCheckBoxListScrollPane;
	private JScrollPane itsMSAndMSMSClassCheckBoxListScrollPane;
	private JCheckBoxList itsMSPositiveModeCheckBoxList;
	private JCheckBoxList itsMSNegativeModeCheckBoxList;
	private JCheckBoxList itsMSClassCheckBoxList;
	private JCheckBoxList itsMSCategoryCheckBoxList;
	private JCheckBoxList itsMSAndMSMSClassCheckBoxList;
	private JCheckBoxList itsMSAndMSMSCategoryCheckBoxList;
	private Object[] itsMSCategoryObjArray;

	private List itsMSMSTemplateNameList;
	private List itsMSMSPositiveModeList;
	private List itsMSMSNegativeModeList;
	private PComboBox itsMSPolarityComboBox;

	private JLabel itsMSPolarityLabel;
	private JLabel itsMSPositiveModeLabel;
	private JLabel itsMSNegativeModeLabel;

	private JLabel itsProfilePerScanLabel;

	private PComboBox itsMSTemplateNameComboBox;
	private JLabel itsMSTemplateNameLabel;
	private JLabel itsPercentageSignLabel;

	private JLabel itsMSPrecursorIonErrTolLabel;
	private JLabel itsMSThreshholdIntensityLabel;
	private JLabel itsMSAndMSMSTemplateNameLabel;
	private JLabel itsMSAndMSMSPolarityLabel;
	private JLabel itsMSAndMSMSPositiveModeLabel;
	private JLabel itsMSAndMSMSNegativeModeLabel;
	private JLabel itsMSAndMSMSErrorToleranceLabel;
	private JLabel itsMSAndMSMSThreshholdIntensityLabel;
	private JLabel itsMSAndMSMSPrecIonErrTolLabel;
	private JLabel itsMSAndMSMSPercentageSignLabel;

	private PComboBox itsMSAndMSMSTemplateNameComboBox;
	private PComboBox itsMSAndMSMSPolarityComboBox;

	private JRadioButton itsMSDARadioBtn;
	private JRadioButton itsMSPPMRadioBtn;
	private JRadioButton itsMSMDARadioBtn;
	private JRadioButton itsMSRelativeRadioBtn;
	private JRadioButton itsMSValueRadioBtn;
	private JRadioButton itsMSAndMSMSPrecIonDARadioBtn;
	private JRadioButton itsMSAndMSMSPrecIonPPMRadioBtn;
	private JRadioButton itsMSAndMSMSPrecIonMDARadioBtn;
	private JRadioButton itsMSAndMSMSErrTolDARadioBtn;
	private JRadioButton itsMSAndMSMSSearchRadioButton;
	private JRadioButton itsMSAndMSMSErrTolPPMRadioBtn;
	private JRadioButton itsMSAndMSMSErrTolMDARadioBtn;
	private JRadioButton itsMSAndMSMSRelativeRadioBtn;
	private JRadioButton itsMSAndMSMSValueRadioBtn;
	private JRadioButton itsMSSearchRadioButton;

	private JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
	private JCheckBox itsMSSearchSpecifiedIonChkBx;
	private JCheckBox itsMSAndMSMSSearchSpecifiedIonChkBx;
	private JCheckBox itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx;
	private JCheckBox itsRetentionTimeCheckBoxForMS;
	private JCheckBox itsDriftTimeCheckBoxForMS;
	private JCheckBox itsRetentionTimeCheckBoxForMSANDMSMS;
	private JCheckBox itsDriftTimeCheckBoxForMSANDMSMS;

	protected void initializeComponents()
	{
		super.initializeComponents();
		// For a SLEE client the static database name list is cleared, then replaced by the saved
		// list when one exists. The saved list replaces the static reference; it is not copied
		// into it.
		if(itsIsSLEEClient)
		{
			SelectDataBaseDlg.itsDBNameList.clear();
			if(itsHTPSearchParameters.getDatabaseList() != null)
				SelectDataBaseDlg.itsDBNameList = itsHTPSearchParameters.getDatabaseList();
		}
		
		/**
		 * Column indices for the profile table
		 */
		int tempLocationIndex = 0;
		itsSNoColIndex = tempLocationIndex++;
		itsProfileParentNameColIndex = tempLocationIndex++;
		itsProfileNameColIndex = tempLocationIndex++;
		itsMSLevelColIndex = tempLocationIndex++;
		itsPrecursorMZColIndex = tempLocationIndex++;
		itsIonSpeciesColIndex = tempLocationIndex++;
		// In an Agilent search the intensity column takes the ion species index, because the
		// header has no ion species column. Non-Agilent: ion species 5, intensity 6, retention
		// time 7, charge 8, check box 9, profile number 10, search type 11, drift time 12.
		// Agilent: intensity 5, retention time 6, charge 7, check box 8, profile number 9, search
		// type 10, drift time 11.
		if(isAgilentHTPSearch)
		{
			// Agilent data has no ion species column, so the intensity column takes its place
			itsPrecursorIntensityColIndex = itsIonSpeciesColIndex;
			itsRetentionTimeColIndex = itsPrecursorIntensityColIndex+1;
			itsChargeStateColIndex = itsRetentionTimeColIndex + 1;
			itsCheckBoxColIndex = itsChargeStateColIndex + 1;
			itsProfileNoHiddenColIndex = itsCheckBoxColIndex + 1;
			searchTypeHiddenColumnNumber = itsProfileNoHiddenColIndex + 1;

			if(itsIsSLEEClient)
				itsDriftTimeHiddenColIndex = searchTypeHiddenColumnNumber + 1;
		}
		else
		{
			itsPrecursorIntensityColIndex = itsIonSpeciesColIndex + 1;
			itsRetentionTimeColIndex = itsPrecursorIntensityColIndex+1;
			itsChargeStateColIndex = itsRetentionTimeColIndex + 1;
			itsCheckBoxColIndex = itsChargeStateColIndex + 1;
			itsProfileNoHiddenColIndex = itsCheckBoxColIndex + 1;
			searchTypeHiddenColumnNumber = itsProfileNoHiddenColIndex + 1;
			if(itsIsSLEEClient)
				itsDriftTimeHiddenColIndex = searchTypeHiddenColumnNumber + 1;
		}
		/**
		 * Bracket symbol
		 */
		String openingBracketL = MenuBundle.getValue("OPENING_BRKT");
		String closingBracketL = MenuBundle.getValue("CLOSING_BRKT");
		itsEditedProfileNoList = new ArrayList();

		itsRejectedProfileNosListForIntensity = new ArrayList();
		itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
		if(isAgilentHTPSearch)
			itsProfilePerScanLabelText = MenuBundle.getValue("PROFILES_PER_COMPOUNDS_LABEL");
		else
			itsProfilePerScanLabelText = MenuBundle.getValue("PROFILES_PER_SCAN_LABEL");
		itsProfilePerScanLabel = new JLabel(itsProfilePerScanLabelText+": "+ "0");
		itsEditButton = new JButton(MenuBundle.getValue("EDIT_LBL"));
		itsEditButton.setMinimumSize(new Dimension(70, 23));
		itsEditButton.setMaximumSize(new Dimension(70, 23));
		itsEditButton.setPreferredSize(new Dimension(70, 23));
		itsEditButton.setActionCommand(MenuBundle.getValue("EDIT_LBL"));
		itsEditButton.addActionListener(itsBtnListener);

		itsSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.addActionListener(itsBtnListener);
		if (!isAgilentHTPSearch && !itsIsLCMSHTPSearch)
		{
			itsImportIonSpeciesButton = new JButton(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
			itsImportIonSpeciesButton.setActionCommand(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
			itsImportIonSpeciesButton.setMnemonic('N');
			itsImportIonSpeciesButton.addActionListener(itsBtnListener);
			// Importing ion species stays disabled unless the application is activated.
			if (!itsTopFrame.getApp().isActivated())
				itsImportIonSpeciesButton.setEnabled(false);
		}

		// Both the OK button's text and its action command become the search label, so the shared
		// button listener has to match on that label.
		itsOkBtn.setText(MenuBundle.getValue("SEARCH_LBL"));
		itsOkBtn.setActionCommand(MenuBundle.getValue("SEARCH_LBL"));

		/***********************************************************************************/
		String polarityArrayL[]=null;

		// The same polarity array later feeds both the MS polarity combo box and the MS/MS
		// polarity combo box.
		List polarityListL= itsLipidParamXMLParser.getPolarityList();
		polarityArrayL =new String[polarityListL.size()];
		for(int i=0;i<polarityArrayL.length;i++){
			polarityArrayL[i]=(String)polarityListL.get(i);
		}

		itsMSMSPositiveModeList = itsLipidParamXMLParser.getPositiveIonList();
		itsMSMSNegativeModeList = itsLipidParamXMLParser.getNegativeIonList();

		
		// These radio buttons are built only for their count. The MS/MS lists below loop up to
		// these array lengths.
		Object tempPosObjArrayL[] = new Object[(itsMSMSPositiveModeList).size()];

		for(int i=0;i< tempPosObjArrayL.length; i++)
		{
			tempPosObjArrayL[i] =  new JRadioButton(openingBracketL+(String)itsMSMSPositiveModeList.get(i)+closingBracketL);
		}

		Object tempNegObjArrayL[] = new Object[(itsMSMSNegativeModeList).size()];

		for(int i=0;i< tempNegObjArrayL.length; i++)
		{
			tempNegObjArrayL[i] =  new JRadioButton(openingBracketL+(String)itsMSMSNegativeModeList.get(i)+closingBracketL);
		}

		// Argument 2 fills the MS and MS/MS category map and its class and subclass totals, which
		// the next lines read. Argument 1, further down, does the same for MS.
		prepareCategoryClassSubClassInformation(2);
		Object[] categoryNameArrayL = null;
		JCheckBox categoryCheckBoxL = null;
		JCheckBox classCheckBoxL = null;

		String categoryNameL = "";
		categoryNameL = "";
		int indexL = 0;
		int subClassIndexL = 0;
		// Category order follows the map's key order. The class and subclass loops below rely on
		// that same order, so the entries line up across the three lists.
		categoryNameArrayL = msAndMsmsCategoryClassSubClassNameMap.keySet().toArray();
		itsMSAndMSMSCategoryObjArray = new Object[msAndMsmsCategoryClassSubClassNameMap.size()];
		for(int i = 0; i< itsMSAndMSMSCategoryObjArray.length; i++)
		{
			categoryNameL = (String)categoryNameArrayL[i];
			categoryCheckBoxL = new JCheckBox(categoryNameL);
			categoryCheckBoxL.setName(categoryNameL);
			// Every category, class and subclass starts selected.
			categoryCheckBoxL.setSelected(true);
			categoryCheckBoxL.addChangeListener(new MsAndMsmsCategoryCheckBoxListener());
			itsMSAndMSMSCategoryObjArray[i]= categoryCheckBoxL;
		}

		itsMSAndMSMSCategoryCheckBoxList = new JCheckBoxList();
		itsMSAndMSMSCategoryCheckBoxListScrollPane = new JScrollPane(itsMSAndMSMSCategoryCheckBoxList);
		itsMSAndMSMSCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(195, 133));

		itsMSAndMSMSCategoryCheckBoxList.setListData(itsMSAndMSMSCategoryObjArray);
		itsMSAndMSMSCategoryCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
		itsMSAndMSMSCategoryCheckBoxList.setEnabled(true);

		// These arrays are sized from the totals, while indexL and subClassIndexL run across all
		// categories. If a total is smaller than the real count the array overflows; if it is
		// larger, trailing slots stay null.
		itsMSAndMSMSClassObjArray = new Object[msAndMsmsTotalNoOfClasses];
		msAndMsmsSubClassObjArray = new Object[msAndMsmsTotalNoOfSubClasses];

		Map classSubClassNameMapL = null;
		List classNameListL = null;
		List subClassNameListL = null;
		String classNameL = "";

		for(int i=0; i<msAndMsmsCategoryClassSubClassNameMap.size(); i++)
		{	
			categoryNameL=(String)categoryNameArrayL[i];
			classSubClassNameMapL=(Map)msAndMsmsCategoryClassSubClassNameMap.get(categoryNameL);
			classNameListL= new ArrayList(classSubClassNameMapL.keySet());


			for(int j= 0; j<classNameListL.size(); j++)
			{
				classNameL=(String)classNameListL.get(j);
				classCheckBoxL =new JCheckBox(classNameL);
				classCheckBoxL.setName(classNameL);
				classCheckBoxL.setSelected(true);
				classCheckBoxL.addChangeListener(new MsAndMsmsClassCheckBoxListener());
				itsMSAndMSMSClassObjArray[indexL++]=classCheckBoxL;



				subClassNameListL=(List)classSubClassNameMapL.get(classNameL);
				for(int k = 0; k< subClassNameListL.size(); k++)
				{
					JCheckBox subClassCheckBoxL = new JCheckBox((String)subClassNameListL.get(k));
					subClassCheckBoxL.setName((String)subClassNameListL.get(k));
					subClassCheckBoxL.setSelected(true);
					msAndMsmsSubClassObjArray[subClassIndexL++]=subClassCheckBoxL;
				}

			}
		}
		itsMSAndMSMSClassCheckBoxList = new JCheckBoxList();
		itsMSAndMSMSClassCheckBoxListScrollPane = new JScrollPane(itsMSAndMSMSClassCheckBoxList);
		itsMSAndMSMSClassCheckBoxListScrollPane.setPreferredSize(new Dimension( 195, 133));
		itsMSAndMSMSClassCheckBoxList.setListData(itsMSAndMSMSClassObjArray);
		itsMSAndMSMSClassCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
		// The class list starts disabled while the category list is enabled.
		itsMSAndMSMSClassCheckBoxList.setEnabled(false);


		msAndMsmsSubClassCheckBoxList = new JCheckBoxList();
		msAndMsmsSubClassCheckBoxListScrollPane = new JScrollPane(msAndMsmsSubClassCheckBoxList);
		msAndMsmsSubClassCheckBoxListScrollPane.setPreferredSize(new Dimension( 195, 133));
		msAndMsmsSubClassCheckBoxList.setListData(msAndMsmsSubClassObjArray);
		msAndMsmsSubClassCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());

		msAndMsmsSelectUnSelectCategoryCheckBox = new JCheckBox(MenuBundle.getValue("CATEGORY_TITLE").trim()+":");
		msAndMsmsSelectUnSelectCategoryCheckBox.setMnemonic('G');
		msAndMsmsSelectUnSelectCategoryCheckBox.addChangeListener(new MsAndMsmsSelectAllCheckBoxListener());

		msAndMsmsSelectUnSelectClassCheckBox = new JCheckBox(MenuBundle.getValue("CLASS_TITLE").trim()+":");
		msAndMsmsSelectUnSelectClassCheckBox.setMnemonic('C');
		msAndMsmsSelectUnSelectClassCheckBox.addChangeListener(new MsAndMsmsSelectAllCheckBoxListener());

		msAndMsmsSelectUnSelectSubClassCheckBox = new JCheckBox(MenuBundle.getValue("SUB_CLASS_LBL"));
		msAndMsmsSelectUnSelectSubClassCheckBox.setMnemonic('B');
		msAndMsmsSelectUnSelectSubClassCheckBox.addChangeListener(new MsAndMsmsSelectAllCheckBoxListener());
		
		/***********************************************************************************/

		itsMSMSTemplateNameList.add(0,MenuBundle.getValue("SELECT_ANY_LBL"));

		// This header must match the column indices set above. Non-Agilent headers are 9 named
		// plus 3 blank, which is 12 and equals column indices 0 to 11. SLEE adds one more blank
		// for drift time, giving 13. Adding or removing a header here without changing those
		// indices shifts every column.
		Vector headerVectorL = new Vector();

		headerVectorL.add(MenuBundle.getValue("SERIAL_NO"));
		headerVectorL.add(MenuBundle.getValue("PROFILE_NAME"));
		if(isAgilentHTPSearch)
			headerVectorL.add(MenuBundle.getValue("COMPOUND_NAME_LBL"));
		else		
			headerVectorL.add(MenuBundle.getValue("SCAN_NAME"));
		headerVectorL.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
		headerVectorL.add(MenuBundle.getValue("PARENT_ION_MZ"));
		if(!isAgilentHTPSearch)
			headerVectorL.add(MenuBundle.getValue("ION_SPECIES_LBL"));
		headerVectorL.add(MenuBundle.getValue("INTENSITY"));
		headerVectorL.add(MenuBundle.getValue("RETENTION_TIME"));
		headerVectorL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		headerVectorL.add("");
		headerVectorL.add("");
		headerVectorL.add("");

		if(itsIsSLEEClient)
			headerVectorL.add("");

		itsHTPLipidSearchTableModel = new HTPLipidSearchModel(itsDataVector, headerVectorL);

		if(isAgilentHTPSearch)
			itsHTPLipidSearchTableModel.setHTPSearchType(1);
		else
			if(isWatersHTPSearch)
				itsHTPLipidSearchTableModel.setHTPSearchType(2);
			else
				itsHTPLipidSearchTableModel.setHTPSearchType(3);

		itsProfileTable = new JTable(itsHTPLipidSearchTableModel)
		{
			// When the column class is Object, the runtime class of the cell value chooses the
			// renderer. This lets check box and component cells get their own renderer. A null
			// cell keeps Object.
			public TableCellRenderer getCellRenderer(int row, int column)
			{
				TableColumn tableColumnL =
					getColumnModel().getColumn(column);
				TableCellRenderer rendererL = tableColumnL.getCellRenderer();
				if (rendererL == null)
				{
					Class classL = getColumnClass(column);
					if(classL.equals(Object.class))
					{
						// keep the column class if the cell value is null
						Object objectL = getValueAt(row, column);
						if(objectL != null)
							classL = getValueAt(row, column).getClass();
					}
					rendererL = getDefaultRenderer(classL);
				}
				return rendererL;
			}

			// Any editor set on the column is replaced. The default editor for the cell's class,
			// or its runtime class when the column class is Object, is always used.
			public TableCellEditor getCellEditor(int theRow, int theColumn)
			{
				TableColumn tableColumnL = getColumnModel().getColumn(theColumn);
				TableCellEditor editorL = tableColumnL.getCellEditor();
				Class classL = getColumnClass(theColumn);
				if(classL.equals(Object.class))
				{
					Object objectL = getValueAt(theRow, theColumn);
					if(objectL != null)
						classL = getValueAt(theRow, theColumn).getClass();
				}
				editorL = getDefaultEditor(classL);
				return editorL;
			}
		};
		// The row count is taken before any row is checked. It is the denominator of the
		// "selected/total" label.
		itsTotalNoOfProfiles = itsProfileTable.getRowCount();


		// The label reads "selected/total", for example "3/20" when 3 of 20 profiles are checked.
		itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "
				+ itsNoOfSelectedProfilesCounter
				+ "/"
				+ itsTotalNoOfProfiles);



		// Object.class is the fallback renderer for every cell class that has no renderer of its
		// own.
		itsProfileTable.setDefaultRenderer(Object.class, new ProfileTableCellRenderer());
		// JTable looks up default editors along the superclass chain, so cells holding any
		// JComponent subclass reach this editor.
		itsProfileTable.setDefaultEditor(JComponent.class, new ProfileTableCellEditor());
		itsProfileTable.getTableHeader().setReorderingAllowed(false);
		itsProfileTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

		itsHTPLipidSearchTableModel.setColumnIdentifiers(headerVectorL);



		if(itsIsSLEEClient)
		{
			// The removal order matters because removing a column shifts the view indices of the
			// columns after it. Removing from the highest index down keeps the lower stored
			// indices valid. For a non-Agilent SLEE table that order is drift time 12, search type
			// 11, then profile number 10. These columns leave only the view; the model still holds
			// their values, and they are read back through getModel().
			itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(itsDriftTimeHiddenColIndex));
		}

		itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(searchTypeHiddenColumnNumber));
		itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(itsProfileNoHiddenColIndex));
		// Only the check box column can be edited. Every other cell is display only.
		int [] editingColsL={itsCheckBoxColIndex};
		itsHTPLipidSearchTableModel.setEditingColumns( editingColsL );
		itsHTPLipidSearchTableModel.addHeaderListener(itsProfileTable.getTableHeader());
		setHeaderImages();

		// added for "checkbox" in header	
		final HeaderCheckBoxItemListener headerCheckBoxItemListenerL = new HeaderCheckBoxItemListener();
		CheckBoxHeader checkBoxHeaderL = new CheckBoxHeader(headerCheckBoxItemListenerL);
		// The header of the check box column draws a check box and reports clicks to the header
		// listener.
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setHeaderRenderer(checkBoxHeaderL);


		itsProfileTable.getColumnModel().getColumn(itsSNoColIndex).setPreferredWidth(35);
		itsProfileTable.getColumnModel().getColumn(itsProfileParentNameColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsProfileNameColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsMSLevelColIndex).setPreferredWidth(70);
		itsProfileTable.getColumnModel().getColumn(itsPrecursorMZColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsPrecursorIntensityColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsRetentionTimeColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsChargeStateColIndex).setPreferredWidth(92);
		// The check box column is fixed at 19 pixels by giving it the same minimum, maximum and
		// preferred width.
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setPreferredWidth(19);
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setMaxWidth(19);
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setMinWidth(19);

		itsProfileTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseMoved(MouseEvent theMouseEvent) {
				String columnNameL = itsProfileTable.getColumnName(itsProfileTable.
						getTableHeader().columnAtPoint(new
								Point(theMouseEvent.getX(), theMouseEvent.
										getY())));
				// Blank headers, such as the check box and the hidden columns, get no tooltip, so
				// none shows over them.
				if (!columnNameL.equals("")) {
					itsProfileTable.getTableHeader().setToolTipText(
							columnNameL);
				} else {
					itsProfileTable.getTableHeader().setToolTipText(null);
				}
			}
		});


		itsCheckedProfileNoProfileDataVectorMap = new LinkedHashMap();

		// The first row is selected only if there are rows, because an empty table has no row 0.
		if(itsTotalNoOfProfiles > 0)
			itsProfileTable.setRowSelectionInterval(0, 0);



		boolean isApplicationActivatedL = itsTopFrame.getApp().isActivated();
		// The edit button follows the row selection only when the application is activated.
		// Otherwise its enabled state is never changed here.
		if(isApplicationActivatedL)
		{
			itsProfileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent theListSelectionEvent)
				{
					boolean isProfileSelectedL = false;
					if(itsProfileTable.getSelectedRow() != -1)
						isProfileSelectedL = true;

					if(isProfileSelectedL)
						itsEditButton.setEnabled(true);
					else
						itsEditButton.setEnabled(false);

				}
			});
		}

		final String MSLEVEL_ONE_STR = "1";
		final String MSLEVEL_ZERO_STR = "0";

		itsProfileTable.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent mouseEvent)
			{
				int selectedRowNumberL = -1;
				int profileNumberL = -1;
				String msLevelValueL;
				if(itsProfileTable.getSelectedColumn() == itsCheckBoxColIndex)
				{
					selectedRowNumberL = itsProfileTable.getSelectedRow();
					// The profile number is read through the model, because its column has been
					// removed from the view and its view index no longer points at it.
					profileNumberL = ((Integer)itsProfileTable.getModel().getValueAt(selectedRowNumberL, itsProfileNoHiddenColIndex)).intValue();


					// By the time the mouse is released the check box has already toggled, so true
					// here means the user has just checked the row.
					boolean isCheckBoxselectedL = ((Boolean)itsProfileTable.getValueAt(selectedRowNumberL, itsCheckBoxColIndex)).booleanValue();
					if(isCheckBoxselectedL)
					{
						// The limit is checked before anything is added. At the limit the row is
						// unchecked again, a message is shown, and the counter is pinned to the
						// maximum.
						if(itsNoOfSelectedProfilesCounter < itsMaxProfileAllowedCount)
						{
							String precursorMzValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsPrecursorMZColIndex);
							msLevelValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsMSLevelColIndex);

							// With an empty precursor m/z, only MS level 1 or 0 rows are accepted
							// as they are. Rows at any other level must have a precursor entered
							// first.
							if(precursorMzValueL.equals(""))
							{
								if(msLevelValueL.equals(MSLEVEL_ONE_STR) || msLevelValueL.equals(MSLEVEL_ZERO_STR))
								{
									if(!(itsCheckedProfileNoProfileDataVectorMap.containsKey(profileNumberL)))
									{
										itsCheckedProfileNoProfileDataVectorMap.put(profileNumberL, (Vector) itsDataVector.get(selectedRowNumberL));
										itsCheckedMSLevelOneProfileCounter++;
										itsNoOfSelectedProfilesCounter++;
									}
								}
								else
								{
									int optionL = JOptionPane.showConfirmDialog(itsParentFrame, MSGBundle.getValue("EDIT_PRECURSOR_ION_M/Z_VALUE"),PApplication.APP_TITLE,JOptionPane.YES_NO_OPTION);
									// 0 is the YES answer of the YES_NO dialog. Any other answer
									// leaves the row unchecked.
									if(optionL == 0)
									{
										String chargeStateValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsChargeStateColIndex);
										String ionSpeciesValueL="";
										if(!isAgilentHTPSearch)
											ionSpeciesValueL= (String) itsProfileTable.getValueAt(selectedRowNumberL, itsIonSpeciesColIndex);

										HTPEditDlg editPrecusorMzChargeStateDlgL = new HTPEditDlg(itsTopFrame, itsLipidParamXMLParser, precursorMzValueL, chargeStateValueL,ionSpeciesValueL,isAgilentHTPSearch,itsHelpIndex,itsIsLCMSHTPSearch,true);

										// The edit dialog returns 0 when it is confirmed. Only
										// then are the edited m/z, charge state and, outside
										// Agilent, ion species written back into the model.
										if(editPrecusorMzChargeStateDlgL.showDlg() == 0)
										{
											itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getPrecursorIonMZValue(), selectedRowNumberL, itsPrecursorMZColIndex);
											itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getChargeStateValue(), selectedRowNumberL, itsChargeStateColIndex);
											// The check box is set explicitly so the row stays
											// checked after its other cells have been rewritten.
											itsProfileTable.getModel().setValueAt(true, selectedRowNumberL, itsCheckBoxColIndex);
											if(!isAgilentHTPSearch)
												itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getIonSpeciesValue(), selectedRowNumberL, itsIonSpeciesColIndex);
												
											itsCheckedProfileNoProfileDataVectorMap.put(profileNumberL, (Vector) itsDataVector.get(selectedRowNumberL));

											// The edited list takes each profile number once, even
											// if the same row is edited again.
											if(!itsEditedProfileNoList.contains(profileNumberL))
												itsEditedProfileNoList.add(profileNumberL);
											// A row that needed a precursor edit is never MS level
											// 1 or 0, so it always counts as a level-two profile.
											itsCheckedMSLevelTwoProfileCounter++;
											itsNoOfSelectedProfilesCounter++;
										}
										else
										{
											itsProfileTable.getModel().setValueAt(false, selectedRowNumberL, itsCheckBoxColIndex);
											itsCheckedProfileNoProfileDataVectorMap.remove((int) profileNumberL);
										}
									}
									else
									{
										itsProfileTable.getModel().setValueAt(false, selectedRowNumberL, itsCheckBoxColIndex);
										itsCheckedProfileNoProfileDataVectorMap.remove((int) profileNumberL);
									}
								}
							}
							else
							{
								// The containsKey guard keeps a profile from being counted twice
								// when it is checked again without ever being unchecked.
								if(!(itsCheckedProfileNoProfileDataVectorMap.containsKey(profileNumberL)))
								{
									itsCheckedProfileNoProfileDataVectorMap.put(profileNumberL, (Vector) itsDataVector.get(selectedRowNumberL));

									// MS level "1" and "0" are both counted as level one. Every
									// other level string counts as level two.
									if(msLevelValueL.equals(MSLEVEL_ONE_STR) || msLevelValueL.equals(MSLEVEL_ZERO_STR))
										itsCheckedMSLevelOneProfileCounter++;
									else
										itsCheckedMSLevelTwoProfileCounter++;

									itsNoOfSelectedProfilesCounter++;
								}
							}
						}
						else
						{
							/**
							 * Show a message to user....
							 */
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"),PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
							itsProfileTable.getModel().setValueAt(false, selectedRowNumberL, itsCheckBoxColIndex);
							itsNoOfSelectedProfilesCounter = itsMaxProfileAllowedCount;

						}
					}
					else
					{
						// Counters go down only for a profile that is in the checked map. This
						// keeps them equal to the map's contents.
						if((itsCheckedProfileNoProfileDataVectorMap.containsKey(profileNumberL)))
						{
							itsCheckedProfileNoProfileDataVectorMap.remove(profileNumberL);

							// The level is read again here because msLevelValueL is assigned only
							// on the checking path.
							msLevelValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsMSLevelColIndex);

							if(msLevelValueL.equals(MSLEVEL_ONE_STR) || msLevelValueL.equals(MSLEVEL_ZERO_STR))
								itsCheckedMSLevelOneProfileCounter--;
							else
								itsCheckedMSLevelTwoProfileCounter--;

							itsNoOfSelectedProfilesCounter--;
						}
					}
					itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "
							+ itsNoOfSelectedProfilesCounter
							+ "/"
							+ itsTotalNoOfProfiles);
				}
			}
		});

		itsProfileTable.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent keyEvent)
			{
				if(keyEvent.getKeyCode() == KeyEvent.VK_SPACE)
				{
					int selectedRowNumberL = -1;
					int profileNumberL = -1;
					String msLevelValueL;
					if(itsProfileTable.getSelectedColumn() == itsCheckBoxColIndex)
					{
						selectedRowNumberL = itsProfileTable.getSelectedRow();
						profileNumberL = ((Integer)itsProfileTable.getModel().getValueAt(selectedRowNumberL, itsProfileNoHiddenColIndex)).intValue();


						// the key press arrives before the check box toggles
						boolean isCheckBoxselectedL = ((Boolean)itsProfileTable.getValueAt(selectedRowNumberL, itsCheckBoxColIndex)).booleanValue();
						if(!isCheckBoxselectedL)
						{
							if(itsNoOfSelectedProfilesCounter < itsMaxProfileAllowedCount)
							{
								String precursorMzValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsPrecursorMZColIndex);
								msLevelValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsMSLevelColIndex);

								if(precursorMzValueL.equals(""))
								{
									if(msLevelValueL.equals(MSLEVEL_ONE_STR) || msLevelValueL.equals(MSLEVEL_ZERO_STR))
									{
										if(!(itsCheckedProfileNoProfileDataVectorMap.containsKey(profileNumberL)))
										{
											itsCheckedProfileNoProfileDataVectorMap.put(profileNumberL, (Vector) itsDataVector.get(selectedRowNumberL));
											itsCheckedMSLevelOneProfileCounter++;
											itsNoOfSelectedProfilesCounter++;
										}
									}
									else
									{
										int optionL = JOptionPane.showConfirmDialog(itsParentFrame, MSGBundle.getValue("EDIT_PRECURSOR_ION_M/Z_VALUE"),PApplication.APP_TITLE,JOptionPane.YES_NO_OPTION);
										if(optionL == 0)
										{
											String chargeStateValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsChargeStateColIndex);
											String ionSpeciesValueL="";
											if(!isAgilentHTPSearch)
												ionSpeciesValueL= (String) itsProfileTable.getValueAt(selectedRowNumberL, itsIonSpeciesColIndex);
											
											HTPEditDlg editPrecusorMzChargeStateDlgL = new HTPEditDlg(itsTopFrame, itsLipidParamXMLParser, precursorMzValueL, chargeStateValueL,ionSpeciesValueL,isAgilentHTPSearch,itsHelpIndex,itsIsLCMSHTPSearch,true);

											if(editPrecusorMzChargeStateDlgL.showDlg() == 0)
											{
												itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getPrecursorIonMZValue(), selectedRowNumberL, itsPrecursorMZColIndex);
												itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getChargeStateValue(), selectedRowNumberL, itsChargeStateColIndex);
												itsProfileTable.getModel().setValueAt(true, selectedRowNumberL, itsCheckBoxColIndex);
												if(!isAgilentHTPSearch)
													itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getIonSpeciesValue(), selectedRowNumberL, itsIonSpeciesColIndex);

												itsCheckedProfileNoProfileDataVectorMap.put(profileNumberL, (Vector) itsDataVector.get(selectedRowNumberL));

												if(!itsEditedProfileNoList.contains(profileNumberL))
													itsEditedProfileNoList.add(profileNumberL);
												itsCheckedMSLevelTwoProfileCounter++;
												itsNoOfSelectedProfilesCounter++;
											}
											else
											{
												itsProfileTable.getModel().setValueAt(false, selectedRowNumberL, itsCheckBoxColIndex);
												itsCheckedProfileNoProfileDataVectorMap.remove((int) profileNumberL);
											}
										}
										else
										{
											itsProfileTable.getModel().setValueAt(false, selectedRowNumberL, itsCheckBoxColIndex);
											itsCheckedProfileNoProfileDataVectorMap.remove((int) profileNumberL);
										}
									}
								}
								else
								{
									if(!(itsCheckedProfileNoProfileDataVectorMap.containsKey(profileNumberL)))
									{
										itsCheckedProfileNoProfileDataVectorMap.put(profileNumberL, (Vector) itsDataVector.get(selectedRowNumberL));

										if(msLevelValueL.equals(MSLEVEL_ONE_STR) || msLevelValueL.equals(MSLEVEL_ZERO_STR))
											itsCheckedMSLevelOneProfileCounter++;
										else
											itsCheckedMSLevelTwoProfileCounter++;

										itsNoOfSelectedProfilesCounter++;
									}
								}
							}
							else
							{
								/**
								 * Show a message to user....
								 */
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"),PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								itsProfileTable.getModel().setValueAt(false, selectedRowNumberL, itsCheckBoxColIndex);
								itsNoOfSelectedProfilesCounter = itsMaxProfileAllowedCount;

							}
						}
						else
						{
							if((itsCheckedProfileNoProfileDataVectorMap.containsKey(profileNumberL)))
							{
								itsCheckedProfileNoProfileDataVectorMap.remove(profileNumberL);

								msLevelValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsMSLevelColIndex);

								if(msLevelValueL.equals(MSLEVEL_ONE_STR) || msLevelValueL.equals(MSLEVEL_ZERO_STR))
									itsCheckedMSLevelOneProfileCounter--;
								else
									itsCheckedMSLevelTwoProfileCounter--;

								itsNoOfSelectedProfilesCounter--;
							}
						}
					}
					itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "
							+ itsNoOfSelectedProfilesCounter
							+ "/"
							+ itsTotalNoOfProfiles);
				}


			}
		});

		itsProfileTableScrollPane  = new JScrollPane(itsProfileTable);

		itsProfileTableScrollPane.setMaximumSize(new Dimension(805, 100));
		itsProfileTableScrollPane.setMinimumSize(new Dimension(805, 100));
		itsProfileTableScrollPane.setPreferredSize(new Dimension(805, 100));


		itsEditButton.setMnemonic('E');
		itsSpecifyRangeButton.setMnemonic('Y');
		
		/**
		 * Preparing MS panel components
		 */

		itsMSPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE")+":");
		itsMSNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE")+":");
		
		itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		itsMSDARadioBtn			=new JRadioButton(MenuBundle.getValue("DA"));
		itsMSDARadioBtn.setSelected(true);
		itsMSDARadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		itsMSPPMRadioBtn		=new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSPPMRadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		itsMSMDARadioBtn		=new JRadioButton(MenuBundle.getValue("MDA"));
		itsMSMDARadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		ButtonGroup msButtonGroupL=new ButtonGroup();
		msButtonGroupL.add(itsMSDARadioBtn);
		msButtonGroupL.add(itsMSMDARadioBtn);
		msButtonGroupL.add(itsMSPPMRadioBtn);
		itsMSRelativeRadioBtn	=new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsMSRelativeRadioBtn.setSelected(true);
		itsMSValueRadioBtn		=new JRadioButton(MenuBundle.getValue("VALUE"));
		ButtonGroup relativeValueBtnGroupL=new ButtonGroup();
		relativeValueBtnGroupL.add(itsMSRelativeRadioBtn);
		relativeValueBtnGroupL.add(itsMSValueRadioBtn);
		
		itsMSRelativeRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if(itsMSRelativeRadioBtn.isSelected()){
					itsPercentageSignLabel.setEnabled(true);
				}
				itsMSThresholdIntensityTextField.grabFocus();
			}
		});
		
		itsMSValueRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if(itsMSValueRadioBtn.isSelected()){
					itsPercentageSignLabel.setEnabled(false);
				}
				itsMSThresholdIntensityTextField.grabFocus();
			}
		});
		
		try
		{
			
			
			// The MS tolerance field follows the saved unit, with ppm as the fallback. Its range
			// is min to max, it starts at the default, and input is limited to 7.
			if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))){
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefaultDa(),itsMSDataSearchParameters.getErrorToleranceMinDa(),itsMSDataSearchParameters.getErrorToleranceMaxDa(), itsMSDataSearchParameters.getErrorToleranceDefaultDa(), 7);
				
			}else if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))){
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefaultMda(),itsMSDataSearchParameters.getErrorToleranceMinMda(),itsMSDataSearchParameters.getErrorToleranceMaxMda(), itsMSDataSearchParameters.getErrorToleranceDefaultMda(), 7);
				
			}else{
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefaultPpm(),itsMSDataSearchParameters.getErrorToleranceMinPpm(),itsMSDataSearchParameters.getErrorToleranceMaxPpm(), itsMSDataSearchParameters.getErrorToleranceDefaultPpm(), 7);
			}
			
			itsMSThresholdIntensityTextField = new FloatField(itsMSDataSearchParameters.getThresholdValueDefault(),itsMSDataSearchParameters.getThresholdValueMin(),itsMSDataSearchParameters.getThresholdValueMax(), itsMSDataSearchParameters.getThresholdValueDefault(), 10);
		
			itsMSThresholdIntensityTextField.setPreferredSize(new Dimension(48,20));
			itsMSErrorToleranceTextField.setPreferredSize(new Dimension(44,20));
		
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		
		if(itsIsSLEEClient){
			itsDBSelectButton = new JButton(MenuBundle.getValue("DATABASE_BUTTON"));
			itsDBSelectButton.setMnemonic('A');
			itsDBSelectButton.setActionCommand(MenuBundle.getValue("DATABASE_BUTTON"));
			itsDBSelectButton.addActionListener(itsBtnListener);
		}
		
		
		// The retention and drift time tolerance controls exist only for a SLEE client that is not
		// running an LC-MS search.
		if ( itsIsSLEEClient  && ! itsIsLCMSHTPSearch )
		{
			 itsRetentionTimeCheckBoxForMS = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE").trim()+":");
			  itsRetentionTimeCheckBoxForMS.setMnemonic('R');
			  itsRetentionTimeCheckBoxForMS.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent theActionEvent){
						// Unchecking a tolerance box disables its field and empties it, so no
						// stale value remains.
						if ( itsRetentionTimeCheckBoxForMS.isSelected() ){
							itsRetentionTimeFieldForMS.setEnabled( true );
							itsRetentionTimeFieldForMS.grabFocus();
						}
						else{
							itsRetentionTimeFieldForMS.setEnabled( false );
							itsRetentionTimeFieldForMS.setText( "" );
						}
					}
				});
			  
			  itsDriftTimeCheckBoxForMS = new JCheckBox(MenuBundle.getValue("DRIFT_TIME_TOLERANCE").trim()+":");
			  itsDriftTimeCheckBoxForMS.setMnemonic('D');
			  itsDriftTimeCheckBoxForMS.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent theActionEvent){
						if (  itsDriftTimeCheckBoxForMS.isSelected() ){
							itsDriftTimeFieldForMS.setEnabled( true );
							itsDriftTimeFieldForMS.grabFocus();
						}
						else{
							itsDriftTimeFieldForMS.setEnabled( false );
							itsDriftTimeFieldForMS.setText( "" );
						}
					}
				});
			  
			  try 
			  {
				  itsRetentionTimeFieldForMS = new DoubleField(
						  itsMSDataSearchParameters.getMinimumRetentionTimeTolerance(), 
						  itsMSDataSearchParameters.getMaximumRetentionTimeTolerance(), 7 );
				  itsDriftTimeFieldForMS = new DoubleField(
						  itsMSDataSearchParameters.getMinimumDriftTimeTolerance(), 
						  itsMSDataSearchParameters.getMaximumDriftTimeTolerance(), 7 );
				  itsRetentionTimeFieldForMSANDMSMS = new DoubleField(
						  itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance(), 
						  itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance(), 7 );
				  itsDriftTimeFieldForMSANDMSMS = new DoubleField(
						  itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance(), 
						  itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance(), 7 );

			  } catch (TKOutOfRangeException tkOutOfRangeException)
			  {
				  tkOutOfRangeException.printStackTrace();
			  }
			  // These fields start disabled until their check box is selected.
			  itsRetentionTimeFieldForMS.setEnabled( false );
			  itsRetentionTimeFieldForMS.setMaximumSize( new Dimension( 87, 20 ) );
			  itsRetentionTimeFieldForMS.setPreferredSize( new Dimension(87, 20) );
			  itsRetentionTimeFieldForMS.setMinimumSize( new Dimension(87, 20) );

			  itsDriftTimeFieldForMS.setEnabled( false );
			  itsDriftTimeFieldForMS.setMaximumSize( new Dimension( 87, 20 ) );
			  itsDriftTimeFieldForMS.setPreferredSize( new Dimension(87, 20) );
			  itsDriftTimeFieldForMS.setMinimumSize( new Dimension(87, 20) );


			  itsRetentionTimeCheckBoxForMSANDMSMS = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE").trim()+":");
			  itsRetentionTimeCheckBoxForMSANDMSMS.setMnemonic('R');
			  itsRetentionTimeCheckBoxForMSANDMSMS.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent theActionEvent){
						if ( itsRetentionTimeCheckBoxForMSANDMSMS.isSelected() ){
							itsRetentionTimeFieldForMSANDMSMS.setEnabled( true );
							itsRetentionTimeFieldForMSANDMSMS.grabFocus();
						}
						else{
							itsRetentionTimeFieldForMSANDMSMS.setEnabled( false );
							itsRetentionTimeFieldForMSANDMSMS.setText( "" );
						}
					}
				});

			  itsDriftTimeCheckBoxForMSANDMSMS = new JCheckBox(MenuBundle.getValue("DRIFT_TIME_TOLERANCE").trim()+":");
			  itsDriftTimeCheckBoxForMSANDMSMS.setMnemonic('D');
			  itsDriftTimeCheckBoxForMSANDMSMS.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent theActionEvent){
						if (  itsDriftTimeCheckBoxForMSANDMSMS.isSelected() ){
							itsDriftTimeFieldForMSANDMSMS.setEnabled( true );
							itsDriftTimeFieldForMSANDMSMS.grabFocus();
						}
						else{
							itsDriftTimeFieldForMSANDMSMS.setEnabled( false );
							itsDriftTimeFieldForMSANDMSMS.setText( "" );
						}
					}
				});

			  itsRetentionTimeFieldForMSANDMSMS.setEnabled( false );
			  itsRetentionTimeFieldForMSANDMSMS.setMaximumSize( new Dimension( 87, 20 ) );
			  itsRetentionTimeFieldForMSANDMSMS.setPreferredSize( new Dimension(87, 20) );
			  itsRetentionTimeFieldForMSANDMSMS.setMinimumSize( new Dimension(87, 20) );

			  itsDriftTimeFieldForMSANDMSMS.setEnabled( false );
			  itsDriftTimeFieldForMSANDMSMS.setMaximumSize( new Dimension( 87, 20 ) );
			  itsDriftTimeFieldForMSANDMSMS.setPreferredSize( new Dimension(87, 20) );
			  itsDriftTimeFieldForMSANDMSMS.setMinimumSize( new Dimension(87, 20) );

			  // Drift time tolerance is turned off for Agilent searches.
			  if ( isAgilentHTPSearch || itsIsLCMSHTPSearch )
			  {
				  itsDriftTimeCheckBoxForMS.setEnabled( false );
				  itsDriftTimeCheckBoxForMSANDMSMS.setEnabled( false );
			  }

		}
		
		itsMSPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("ERROR_TOL_PLUS_MIN")+":");
		itsMSPrecursorIonErrTolLabel.setDisplayedMnemonic('O');
		itsMSPrecursorIonErrTolLabel.setLabelFor(itsMSErrorToleranceTextField);


		itsMSThreshholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
		itsMSThreshholdIntensityLabel.setDisplayedMnemonic('H');
		itsMSThreshholdIntensityLabel.setLabelFor(itsMSThresholdIntensityTextField);

		
		// Index 0 is again the "select any" placeholder. The combo box is enabled below only if at
		// least one real template follows it.
		itsMSTemplateNameList.add(0,MenuBundle.getValue("SELECT_ANY_LBL"));
		itsMSTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME").trim()+":");
		itsMSTemplateNameLabel.setDisplayedMnemonic('T');
		Object [] msTemplateNameL=itsMSTemplateNameList.toArray();
		itsMSTemplateNameComboBox = new PComboBox(msTemplateNameL);
		itsMSTemplateNameComboBox.setPreferredSize(new Dimension(90,20));
		
		itsMSTemplateNameComboBox.setEnabled(true);
		itsMSTemplateNameComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				
				// The listener acts only when the combo is enabled and a real template is chosen,
				// not the placeholder at index 0.
				if(itsMSTemplateNameComboBox.isEnabled() && itsMSTemplateNameComboBox.getSelectedIndex()>0)
				{
					String fileSperatorL = System.getProperty("file.separator");
					// The template path is the working directory, then the templates folder, then
					// the MS search folder, then the chosen name plus the data extension.
					File msSearchFileL = new File(System.getProperty("user.dir")+ fileSperatorL
															  +FileBundle.getValue("TEMPLATES_FOLDER") + fileSperatorL
															  +FileBundle.getValue("MSSEARCH_FOLDER")); 

					MsSearchParameters msDataSearchParametersL = (MsSearchParameters) readObjectFromFile(msSearchFileL.getAbsolutePath()+fileSperatorL
							+ (String)itsMSTemplateNameComboBox.getSelectedItem() + MenuBundle.getValue("DAT_EXTENTION"));
					
					itsMSDataSearchParameters = msDataSearchParametersL;
					
					msFilterLipidsParameters = itsMSDataSearchParameters.getFilterLipidsParameters();
					
					// A template saved without lipid filter parameters gets a new default set, so
					// later code never sees null here.
					if(msFilterLipidsParameters == null)
						msFilterLipidsParameters = new FilterLipidsParameters();
					// The flag is cleared before setMsParameters so that the loaded template's
					// values are applied.
					isMSParamSet=false;
					setMsParameters(true);
					repaint();
					
				}
			}
		});
		// Only the placeholder, a size of 1, means there are no templates, so the combo box is
		// disabled.
		if(itsMSTemplateNameList.size() > 1)
			itsMSTemplateNameComboBox.setEnabled(true);
		else
			itsMSTemplateNameComboBox.setEnabled(false);
		itsMSTemplateNameLabel.setLabelFor(itsMSTemplateNameComboBox);

		// The MS mode lists come from the same parser calls as the MS/MS mode lists.
		itsMSPositiveModeList = itsLipidParamXMLParser.getPositiveIonList();
		itsMSNegativeModeList = itsLipidParamXMLParser.getNegativeIonList();
		itsMSPolarityComboBox = new PComboBox(polarityArrayL);
		itsMSPolarityComboBox.setPreferredSize(new Dimension(90,20));
		itsMSPolarityComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionEvent)
			{
				// Choosing negative enables the negative list and clears and disables the positive
				// list. Choosing positive does the reverse. Any other choice clears and disables
				// both lists.
				if(itsMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE")))
				{
					itsMSNegativeModeCheckBoxList.setEnabled(true);
					itsMSPositiveModeCheckBoxList.clearSelection();
					// Loop bounds use the mode list sizes. These equal the check box counts,
					// because each list was filled from its mode list.
					for(int i=0; i<itsMSPositiveModeList.size(); i++) 
					{
						JCheckBox checkBoxL=(JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(i);
						if (checkBoxL.isSelected())
							checkBoxL.setSelected(false);
					}
					itsMSPositiveModeCheckBoxList.setEnabled(false);
				}
				else
					if(itsMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE")))
					{
						itsMSPositiveModeCheckBoxList.setEnabled(true);
						itsMSNegativeModeCheckBoxList.clearSelection();
						for(int i=0; i<itsMSNegativeModeList.size(); i++) 
						{
							JCheckBox checkBoxL=(JCheckBox)itsMSNegativeModeCheckBoxList.getModel().getElementAt(i);
							if (checkBoxL.isSelected())
								checkBoxL.setSelected(false);
						}
						itsMSNegativeModeCheckBoxList.setEnabled(false);
					}
					else
					{
						itsMSPositiveModeCheckBoxList.clearSelection();
						itsMSNegativeModeCheckBoxList.clearSelection();
						for(int i=0; i<itsMSPositiveModeList.size(); i++) 
						{
							JCheckBox checkBoxL=(JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(i);
							if (checkBoxL.isSelected())
								checkBoxL.setSelected(false);
						}
						for(int i=0; i<itsMSNegativeModeList.size(); i++) 
						{
							JCheckBox checkBoxL=(JCheckBox)itsMSNegativeModeCheckBoxList.getModel().getElementAt(i);
							if (checkBoxL.isSelected())
								checkBoxL.setSelected(false);
						}
						itsMSPositiveModeCheckBoxList.setEnabled(false);
						itsMSNegativeModeCheckBoxList.setEnabled(false);                  			      
					}
			}
		});

		itsMSPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY").trim()+":");
		itsMSPolarityLabel.setDisplayedMnemonic('P');
		itsMSPolarityLabel.setLabelFor(itsMSPolarityComboBox);

		Object tempPosObjArray[] = new Object[(itsMSPositiveModeList).size()];

		for(int i=0;i< tempPosObjArray.length; i++)
			tempPosObjArray[i] = new JCheckBox(openingBracketL+(String)itsMSPositiveModeList.get(i)+closingBracketL);

		itsMSPositiveModeCheckBoxList = new JCheckBoxList();
		itsMSPosModCheckBoxListScrollPane = new JScrollPane(itsMSPositiveModeCheckBoxList);
		itsMSPosModCheckBoxListScrollPane.setPreferredSize(new Dimension(90,100));
		itsMSPosModCheckBoxListScrollPane.setMaximumSize(new Dimension(90,100));
		itsMSPosModCheckBoxListScrollPane.setMinimumSize(new Dimension(90,100));
		itsMSPositiveModeCheckBoxList.setListData(tempPosObjArray);
		itsMSPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE").trim()+":");
		itsMSPositiveModeLabel.setLabelFor(itsMSPositiveModeCheckBoxList);
		// Both adduct lists start disabled until a polarity is chosen.
		itsMSPositiveModeCheckBoxList.setEnabled(false);

		Object  tempNegObjArray[] = new Object[(itsMSNegativeModeList).size()];

		for(int i=0;i< tempNegObjArray.length; i++)
			tempNegObjArray[i] = new JCheckBox(openingBracketL+(String)itsMSNegativeModeList.get(i)+closingBracketL);

		itsMSNegativeModeCheckBoxList = new JCheckBoxList();
		itsMSNegModCheckBoxListScrollPane = new JScrollPane(itsMSNegativeModeCheckBoxList);
		itsMSNegModCheckBoxListScrollPane.setPreferredSize(new Dimension(90,100));
		itsMSNegModCheckBoxListScrollPane.setMaximumSize(new Dimension(90,100));
		itsMSNegModCheckBoxListScrollPane.setMinimumSize(new Dimension(90,100));
		itsMSNegativeModeCheckBoxList.setListData(tempNegObjArray);
		itsMSNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE").trim()+":");
		itsMSNegativeModeLabel.setLabelFor(itsMSNegativeModeCheckBoxList);
		itsMSNegativeModeCheckBoxList.setEnabled(false);
		/****************************************************************************************************************************
		 *   Category Class Subclass List preparation 
		 ***************************************************************************************************************************/
		prepareCategoryClassSubClassInformation(1);


		// The index counters are reset because the MS loops below reuse the variables left from
		// the MS/MS lists.
		categoryNameArrayL = null;
		indexL = 0;
		subClassIndexL = 0;

		categoryNameArrayL = msCategoryClassSubClassNameMap.keySet().toArray();
		itsMSCategoryObjArray = new Object[msCategoryClassSubClassNameMap.size()];

		categoryNameL = "";
		categoryCheckBoxL = null;
		JCheckBox subClassCheckBoxL = null;
		for(int i = 0; i< itsMSCategoryObjArray.length; i++)
		{
			categoryNameL = (String)categoryNameArrayL[i];
			categoryCheckBoxL = new JCheckBox(categoryNameL);
			categoryCheckBoxL.setName(categoryNameL);
			categoryCheckBoxL.setSelected(true);
			categoryCheckBoxL.addChangeListener(new MsCategoryCheckBoxListener());
			itsMSCategoryObjArray[i]= categoryCheckBoxL;
		}

		itsMSCategoryCheckBoxList = new JCheckBoxList();
		itsMSCategoryCheckBoxListScrollPane = new JScrollPane(itsMSCategoryCheckBoxList);
		itsMSCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(195, 148));

		itsMSCategoryCheckBoxList.setListData(itsMSCategoryObjArray);
		itsMSCategoryCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
		itsMSCategoryCheckBoxList.setEnabled(true);

		// The same sizing rule holds here: msTotalNoOfClasses and msTotalNoOfSubClasses must equal
		// the counts the loops produce.
		itsMSClassObjArray = new Object[msTotalNoOfClasses];
		msSubClassObjArray = new Object[msTotalNoOfSubClasses];

		classSubClassNameMapL = null;
		classNameListL = null;
		subClassNameListL = null;
		classNameL = "";

		for(int i=0; i<msCategoryClassSubClassNameMap.size(); i++)
		{	
			categoryNameL=(String)categoryNameArrayL[i];
			classSubClassNameMapL=(Map)msCategoryClassSubClassNameMap.get(categoryNameL);
			classNameListL= new ArrayList(classSubClassNameMapL.keySet());


			for(int j= 0; j<classNameListL.size(); j++)
			{
				classNameL=(String)classNameListL.get(j);
				classCheckBoxL =new JCheckBox(classNameL);
				classCheckBoxL.setName(classNameL);
				classCheckBoxL.setSelected(true);
				classCheckBoxL.addChangeListener(new MsClassCheckBoxListener());
				itsMSClassObjArray[indexL++]=classCheckBoxL;



				subClassNameListL=(List)classSubClassNameMapL.get(classNameL);
				for(int k = 0; k< subClassNameListL.size(); k++)
				{
					subClassCheckBoxL = new JCheckBox((String)subClassNameListL.get(k));
					subClassCheckBoxL.setName((String)subClassNameListL.get(k));
					subClassCheckBoxL.setSelected(true);
					msSubClassObjArray[subClassIndexL++]=subClassCheckBoxL;
				}

			}
		}
		itsMSClassCheckBoxList = new JCheckBoxList();
		itsMSClassCheckBoxListScrollPane = new JScrollPane(itsMSClassCheckBoxList);
		itsMSClassCheckBoxListScrollPane.setPreferredSize(new Dimension( 195, 148));
		itsMSClassCheckBoxList.setListData(itsMSClassObjArray);
		itsMSClassCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
		itsMSClassCheckBoxList.setEnabled(false);


		msSubClassCheckBoxList = new JCheckBoxList();
		msSubClassCheckBoxListScrollPane = new JScrollPane(msSubClassCheckBoxList);
		msSubClassCheckBoxListScrollPane.setPreferredSize(new Dimension( 195, 148));
		msSubClassCheckBoxList.setListData(msSubClassObjArray);
		msSubClassCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
		
		msSelectUnSelectCategoryCheckBox = new JCheckBox(MenuBundle.getValue("CATEGORY_TITLE").trim()+":");
		msSelectUnSelectCategoryCheckBox.setMnemonic('G');
		msSelectUnSelectCategoryCheckBox.addChangeListener(new MsSelectAllCheckBoxListener());

		msSelectUnSelectClassCheckBox = new JCheckBox(MenuBundle.getValue("CLASS_TITLE").trim()+":");
		msSelectUnSelectClassCheckBox.setMnemonic('C');
		msSelectUnSelectClassCheckBox.addChangeListener(new MsSelectAllCheckBoxListener());

		msSelectUnSelectSubClassCheckBox = new JCheckBox(MenuBundle.getValue("SUB_CLASS_LBL"));
		msSelectUnSelectSubClassCheckBox.setMnemonic('L');
		msSelectUnSelectSubClassCheckBox.addChangeListener(new MsSelectAllCheckBoxListener());
		/**
		 * Preparing MS and MSMS Lipid search parameters panel
		 */
		itsMSAndMSMSPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY")+":");
		itsMSAndMSMSPolarityLabel.setDisplayedMnemonic('O');
		itsMSAndMSMSPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE")+":");
		itsMSAndMSMSNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE")+":");
		itsMSAndMSMSPrecIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL")+":");
		itsMSAndMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL")+":");
		itsMSAndMSMSThreshholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
		itsMSAndMSMSPrecIonDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		itsMSAndMSMSPrecIonDARadioBtn.setSelected(true);
		itsMSAndMSMSPrecIonDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		itsMSAndMSMSPrecIonMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsMSAndMSMSPrecIonMDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		itsMSAndMSMSPrecIonPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSAndMSMSPrecIonPPMRadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		ButtonGroup msAndMsmsPrecursorButtonGroupL=new ButtonGroup();
		msAndMsmsPrecursorButtonGroupL.add(itsMSAndMSMSPrecIonDARadioBtn);
		msAndMsmsPrecursorButtonGroupL.add(itsMSAndMSMSPrecIonMDARadioBtn);
		msAndMsmsPrecursorButtonGroupL.add(itsMSAndMSMSPrecIonPPMRadioBtn);
		itsMSAndMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		itsMSAndMSMSErrTolDARadioBtn.setSelected(true);
		itsMSAndMSMSErrTolDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		itsMSAndMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsMSAndMSMSErrTolMDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		itsMSAndMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSAndMSMSErrTolPPMRadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		ButtonGroup msAndMsmsErrTolButtonGroupL=new ButtonGroup();
		msAndMsmsErrTolButtonGroupL.add(itsMSAndMSMSErrTolDARadioBtn);
		msAndMsmsErrTolButtonGroupL.add(itsMSAndMSMSErrTolMDARadioBtn);
		msAndMsmsErrTolButtonGroupL.add(itsMSAndMSMSErrTolPPMRadioBtn);
		itsMSAndMSMSPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		itsMSAndMSMSRelativeRadioBtn = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsMSAndMSMSRelativeRadioBtn.setSelected(true);
		itsMSAndMSMSValueRadioBtn = new JRadioButton(MenuBundle.getValue("VALUE"));
		ButtonGroup msAndMsmsRelativeValueBtnGroupL=new ButtonGroup();
		msAndMsmsRelativeValueBtnGroupL.add(itsMSAndMSMSRelativeRadioBtn);
		msAndMsmsRelativeValueBtnGroupL.add(itsMSAndMSMSValueRadioBtn);
		
		itsMSAndMSMSRelativeRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if(itsMSAndMSMSRelativeRadioBtn.isSelected()){
					itsMSAndMSMSPercentageSignLabel.setEnabled(true);
				}
				itsMSAndMSMSThresholdIntensityTextField.grabFocus();
			}
		});
		
		itsMSAndMSMSValueRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if(itsMSAndMSMSValueRadioBtn.isSelected()){
					itsMSAndMSMSPercentageSignLabel.setEnabled(false);
				}
				itsMSAndMSMSThresholdIntensityTextField.grabFocus();
			}
		});
		
		
		
		itsMSAndMSMSTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME")+":");
		itsMSAndMSMSTemplateNameLabel.setDisplayedMnemonic('T');
		Object [] msmsTemplateNameL=itsMSMSTemplateNameList.toArray();
		itsMSAndMSMSTemplateNameComboBox = new PComboBox(msmsTemplateNameL);
		itsMSAndMSMSTemplateNameComboBox.setPreferredSize(new Dimension(90,20));
		itsMSAndMSMSTemplateNameComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if(itsMSAndMSMSTemplateNameComboBox.isEnabled() && itsMSAndMSMSTemplateNameComboBox.getSelectedIndex()>0)
				{
					String fileSperatorL = System.getProperty("file.separator");
					File msmsSearchFileL = new File(System.getProperty("user.dir")+ fileSperatorL
																 +FileBundle.getValue("TEMPLATES_FOLDER") + fileSperatorL
																 +FileBundle.getValue("MSMSSEARCH_FOLDER"));
					
					MsmsSearchParameters msmsSDataSearchParametersL = (MsmsSearchParameters) readObjectFromFile(msmsSearchFileL.getAbsolutePath()+fileSperatorL
							+ (String)itsMSAndMSMSTemplateNameComboBox.getSelectedItem() + MenuBundle.getValue("DAT_EXTENTION"));
					
					itsMSMSDataSearchParameters = msmsSDataSearchParametersL;
					
					msmsFilterLipidsParameters = itsMSMSDataSearchParameters.getFilterLipidsParameters();
					
					if(msmsFilterLipidsParameters == null)
						msmsFilterLipidsParameters = new FilterLipidsParameters();
					
					isMSAndMSMSParamSet=false;
					setMsAndMsmsParameters(true);
					repaint();
				}
			}
		});
		if(itsMSMSTemplateNameList.size() > 1)
			itsMSAndMSMSTemplateNameComboBox.setEnabled(true);
		else
			itsMSAndMSMSTemplateNameComboBox.setEnabled(false);

		itsMSAndMSMSTemplateNameLabel.setLabelFor(itsMSAndMSMSTemplateNameComboBox);

		itsMSAndMSMSPolarityComboBox = new PComboBox(polarityArrayL);
		itsMSAndMSMSPolarityComboBox.setPreferredSize(new Dimension(90,20));
		itsMSAndMSMSPolarityComboBox.addActionListener(new ActionListener(){
			// Each group lives as long as this listener. A polarity's radio buttons join its group
			// when that polarity is chosen, so only one adduct in the active list can be selected
			// at a time.
			ButtonGroup negGroupL=new ButtonGroup();
			ButtonGroup posGroupL=new ButtonGroup();
			
			public void actionPerformed(ActionEvent theActionEvent)
			{
				if(itsMSAndMSMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE")))
				{
					itsMSAndMSMSPosModeRadioButtonList.setEnabled(true);
					for(int i=0; i<(itsMSMSPositiveModeList).size(); i++)
					{
						posGroupL.add((JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i));
					}
					itsMSAndMSMSPosModeRadioButtonList.clearSelection();  
					for(int i=0; i<(itsMSMSNegativeModeList).size(); i++)
					{
						JRadioButton radioButtonL=(JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);
						// Buttons are taken out of the group before they are deselected, so the
						// group no longer ties them together while that list is disabled.
						negGroupL.remove(radioButtonL);
						if (radioButtonL.isSelected())
						radioButtonL.setSelected(false);
					}
					JRadioButton radioButtonL=null;
					itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
				}
				else if(itsMSAndMSMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE")))
					{
					itsMSAndMSMSNegModeRadioButtonList.setEnabled(true);
					for(int i=0; i<(itsMSMSNegativeModeList).size(); i++)
					{
						negGroupL.add((JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i));
					}
					itsMSAndMSMSNegModeRadioButtonList.clearSelection();
					for(int i=0; i<(itsMSMSPositiveModeList).size(); i++)
					{
						JRadioButton radioButtonL=(JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);
						posGroupL.remove(radioButtonL);
						if (radioButtonL.isSelected())
						radioButtonL.setSelected(false);
					}
					JRadioButton radioButtonL=null;
					itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);                  			      
					}
					else
					{
						itsMSAndMSMSPosModeRadioButtonList.clearSelection();
						itsMSAndMSMSNegModeRadioButtonList.clearSelection();
						for(int i=0; i<(itsMSMSPositiveModeList).size(); i++)
						{
							JRadioButton radioButtonL=(JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);
							posGroupL.remove(radioButtonL);
							if (radioButtonL.isSelected())
							radioButtonL.setSelected(false);
						}
						for(int i=0; i<(itsMSMSNegativeModeList).size(); i++)
						{
							JRadioButton radioButtonL=(JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);
							negGroupL.remove(radioButtonL);
							if (radioButtonL.isSelected())
							radioButtonL.setSelected(false);
						}
						JRadioButton radioButtonL=null;
						itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
						itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);                  			      
					}
			}
		});

		itsMSAndMSMSPolarityLabel.setLabelFor(itsMSAndMSMSPolarityComboBox);
	
		// The loop runs to tempPosObjArrayL's length. That array was built from the same positive
		// mode list, so the sizes match.
		Object msAndMsmsTempPosObjArray[] = new Object[(itsMSMSPositiveModeList).size()];

		for(int i=0;i< tempPosObjArrayL.length; i++){
			msAndMsmsTempPosObjArray[i] = new  JRadioButton(openingBracketL+(String)itsMSMSPositiveModeList.get(i)+closingBracketL);
		}

		itsMSAndMSMSPosModeRadioButtonList = new JRadioButtonList();
		itsMSAndMSMSPosModRadioButtonListScrollPane = new JScrollPane(itsMSAndMSMSPosModeRadioButtonList);
		itsMSAndMSMSPosModRadioButtonListScrollPane.setPreferredSize(new Dimension(90,100));
		itsMSAndMSMSPosModRadioButtonListScrollPane.setMaximumSize(new Dimension(90,100));
		itsMSAndMSMSPosModRadioButtonListScrollPane.setMinimumSize(new Dimension(90,100));
		itsMSAndMSMSPosModeRadioButtonList.setListData(msAndMsmsTempPosObjArray);
		itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);


		Object msAndMsmsTempNegObjArray[] = new Object[(itsMSMSNegativeModeList).size()];

		// This is the same pairing for negative modes: tempNegObjArrayL has the size of
		// itsMSMSNegativeModeList.
		for(int i=0;i< tempNegObjArrayL.length; i++){
			msAndMsmsTempNegObjArray[i] = new JRadioButton(openingBracketL+(String)itsMSMSNegativeModeList.get(i)+closingBracketL);
		}

		itsMSAndMSMSNegModeRadioButtonList =new JRadioButtonList();
		itsMSAndMSMSNegModRadioButtonListScrollPane = new JScrollPane( itsMSAndMSMSNegModeRadioButtonList);
		itsMSAndMSMSNegModRadioButtonListScrollPane.setPreferredSize(new Dimension(90,100));
		itsMSAndMSMSNegModRadioButtonListScrollPane.setMaximumSize(new Dimension(90,100));
		itsMSAndMSMSNegModRadioButtonListScrollPane.setMinimumSize(new Dimension(90,100));
		itsMSAndMSMSNegModeRadioButtonList.setListData(msAndMsmsTempNegObjArray);
		itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
		
		try {
			
			 
			  // The unit is compared with localized labels. Any unit that is neither Da nor mDa
			  // falls back to the ppm default.
			  if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("DA"))){
					// The MS/MS error tolerance field gets only a default value and no minimum or
					// maximum. Its input length is capped at 7 below.
					itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultDa());
					
				}else if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("MDA"))){
					itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultMda());
					
				 }else{
					 itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultPpm());
				 }
			  itsMSAndMSMSErrorTolTxtFld.setMaximumAllowed(7);
			  
			  // The precursor ion tolerance field takes its default, minimum and maximum for the
			  // saved unit, with ppm as the fallback.
			  if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))){
				  
				  itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultDa(),
						  				itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinDa(),
									    itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxDa(),
									    itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultDa(),7);
				 
			  }else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA"))){
				  
				  itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultMda(),
						  						itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinMda(),
												itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxMda(),
												itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultMda(),7);
				  
			  }else{
				  itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultPpm(),
						  				itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinPpm(),
									    itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxPpm(),
									    itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultPpm(),7);
			  }
			  // The threshold of the MS and MS/MS panel is built from the MS parameters' threshold
			  // default and range, not from the MS/MS parameters.
			  itsMSAndMSMSThresholdIntensityTextField = new FloatField(itsMSDataSearchParameters.getThresholdValueDefault(), 
					  				itsMSDataSearchParameters.getThresholdValueMin(), 
					  				itsMSDataSearchParameters.getThresholdValueMax(), itsMSDataSearchParameters.getThresholdValueDefault(), 10);
			  itsMSAndMSMSThresholdIntensityTextField.setPreferredSize(new Dimension(48,20));
			  itsMSAndMSMSThreshholdIntensityLabel.setDisplayedMnemonic('H');
			  itsMSAndMSMSThreshholdIntensityLabel.setLabelFor(itsMSAndMSMSThresholdIntensityTextField);

			  itsMSAndMSMSPrecIonErrorTolTxtFld.setPreferredSize(new Dimension(48,20));
			  itsMSAndMSMSPrecIonErrTolLabel.setDisplayedMnemonic('U');
			  itsMSAndMSMSPrecIonErrTolLabel.setLabelFor(itsMSAndMSMSPrecIonErrorTolTxtFld);

			  itsMSAndMSMSErrorTolTxtFld.setPreferredSize(new Dimension(48,20));
			  itsMSAndMSMSErrorToleranceLabel.setDisplayedMnemonic('L');
			  itsMSAndMSMSErrorToleranceLabel.setLabelFor(itsMSAndMSMSErrorTolTxtFld);
		}
		  catch (TKOutOfRangeException tkOutOfRangeException)
		  {
			 tkOutOfRangeException.printStackTrace();
		  }
		 
		itsMSAndMSMSMatchFragmentIonsChkBx = new JCheckBox(MenuBundle.getValue("MATCH_UPTO_PRECURSOR_ION_MBYZ"));
		itsMSAndMSMSMatchFragmentIonsChkBx.setMnemonic('Z');
		
		itsMSSearchRadioButton = new JRadioButton(MenuBundle.getValue("MS_LABEL"));
		itsMSSearchRadioButton.setMnemonic('M');
		itsMSSearchRadioButton.setActionCommand(MenuBundle.getValue("MS_LABEL"));
		itsMSSearchRadioButton.addActionListener(new MSAndMSMSSearchRadioButtonAction());
		itsMSAndMSMSSearchRadioButton = new JRadioButton(MenuBundle.getValue("MS_AND_MSMS"));
		itsMSAndMSMSSearchRadioButton.setMnemonic('S');
		itsMSAndMSMSSearchRadioButton.setActionCommand(MenuBundle.getValue("MS_AND_MSMS"));
		itsMSAndMSMSSearchRadioButton.addActionListener(new MSAndMSMSSearchRadioButtonAction());
		ButtonGroup msAndMsmsSearchButtonGroupL=new ButtonGroup();
		msAndMsmsSearchButtonGroupL.add(itsMSSearchRadioButton);
		msAndMsmsSearchButtonGroupL.add(itsMSAndMSMSSearchRadioButton);   
		// If only MS profiles exist, MS search is forced. If only MS/MS profiles exist, MS and
		// MS/MS is forced. In both cases the choice is locked. Otherwise MS and MS/MS is the
		// default and both buttons stay enabled.
		if(itsMSProfileCounter > 0 && itsMSMSProfileCounter == 0)
		{
			itsMSSearchRadioButton.setSelected(true);
			itsMSSearchRadioButton.setEnabled(false);
			itsMSAndMSMSSearchRadioButton.setEnabled(false);
		}
		else if(itsMSProfileCounter == 0 && itsMSMSProfileCounter > 0)
		{
			itsMSAndMSMSSearchRadioButton.setSelected(true);
			itsMSSearchRadioButton.setEnabled(false);
			itsMSAndMSMSSearchRadioButton.setEnabled(false);
		}
		else
			itsMSAndMSMSSearchRadioButton.setSelected(true);    
		 
		// The saved search type decides which parameter set is loaded. MS is reselected only if MS
		// profiles exist.
		if(itsHTPSearchParameters.getIsMSSearchRadioButtonSelected())
		{  
			// The parameter-set flag is cleared before applying, as the template listeners also
			// do.
			isMSParamSet=false; 
			setMsParameters(false);
			if(itsMSProfileCounter > 0)
				itsMSSearchRadioButton.setSelected(true);
		}
		else
		{  
			isMSAndMSMSParamSet=false;
			setMsAndMsmsParameters(false);
		}
		// Agilent and LC-MS searches get a specified-ion check box and an info button. Other
		// searches get the check box for ignoring imported ions.
		if (isAgilentHTPSearch || itsIsLCMSHTPSearch)
		{
				if(isAgilentHTPSearch)
				{	
					// For Agilent data, polarity and adducts are set from the CEF data before the
					// check boxes are built.
					setMsAndMsmsPolarityAndAdductForCef();
					itsMSSearchSpecifiedIonChkBx = new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+".");
					itsMSAndMSMSSearchSpecifiedIonChkBx = new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+".");
				}
				else
				{
					itsMSSearchSpecifiedIonChkBx = new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));
					itsMSAndMSMSSearchSpecifiedIonChkBx=new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));
				}
			itsMSSearchSpecifiedIonChkBx.setMnemonic('V');
			itsMSAndMSMSSearchSpecifiedIonChkBx.setMnemonic('V');
			
			ClassLoader imageLoaderL = this.getClass().getClassLoader();
			itsAgilentCEFIButton = new JButton();
			itsAgilentCEFIButton.setIcon(new ImageIcon(imageLoaderL.getResource("images/Info.png")));
			itsAgilentCEFIButton.setFocusPainted(false);
			itsAgilentCEFIButton.setRolloverIcon(new ImageIcon(imageLoaderL.getResource("images/Info_Rollover.png")));        
			itsAgilentCEFIButton.setPressedIcon(new ImageIcon(imageLoaderL.getResource("images/Info_Pressed.png")));
			itsAgilentCEFIButton.setBorderPainted(false);

			itsAgilentCEFIButton.setPreferredSize(new Dimension(21,21));
			itsAgilentCEFIButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent theActionEvent){
					AgilentCEFSpecifiedIonMSGDlg dlgL = new AgilentCEFSpecifiedIonMSGDlg(itsParentFrame);
					dlgL.showDlg();
				}
			});
		}
		else
		{
			itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx = new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH_IGNORE_IMPORTED_IONS"));
			itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.setMnemonic('I');
			// Ignoring imported ions stays disabled unless the application is activated.
			if(!itsTopFrame.getApp().isActivated()) 
			{
				itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.setEnabled(false);
			}
		}
		itsCCFragmentsFattyAcidChkBx = new JCheckBox(MenuBundle.getValue("C-C_FRAGMENTS_IN_FATTY_ACIDS_CHAIN"));
		itsCCFragmentsFattyAcidChkBx.setMnemonic('P');
		
		filterLipidsButton = new JButton(MenuBundle.getValue("LIPID_FILTER_LBL"));
		filterLipidsButton.setMnemonic('F');
		filterLipidsButton.setMinimumSize(new Dimension(100, 24));
		filterLipidsButton.setMaximumSize(new Dimension(100, 24));
		filterLipidsButton.setPreferredSize(new Dimension(100, 24));
		
		// The action command is the filter title, not the button's text, so the button listener
		// has to match on the title.
		filterLipidsButton.setActionCommand(MenuBundle.getValue("FILTER_LIPIDS_TITLE"));
		filterLipidsButton.addActionListener(itsBtnListener);
	}

}
