package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LipidQuantitationMapTargetMassParameters;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationSelectProfilesParameters;
import com.braderen.simlipid.data.PeakCorrectionParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.StringField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Dialog that lets the user choose mass spectrometry profiles for lipid quantitation.
 */
public class LipidQuantitationSelectMSProfilesDlg extends PAbstractDlg{

	//Label Objects
	private JLabel itsSampleNameLabel, itsErrorToleranceLabel, itsIntensitySelectionLabel, itsScanTypeLabel;
	private JLabel itsTargetMassLabel, itsPolarityLabel, itsExperimentNameLabel, itsPercentageSignLabel;
	private JLabel itsThresholdIntensityLabel, peakCorrectionIconLabel;
	
	//Header Vector
	private Vector itsHeaderVector;
	private PDefaultTableModel itsDefaultTableModel;
	private JTable itsSelectedProfileTable;

	//Scroll Pane Objects
	private JScrollPane itsTableScrollPane;
	private JScrollPane itsProfileCheckBoxScrollPane;
	private JScrollPane fileCheckBoxScrollPane, parentFileCheckBoxScrollPane;
	
	//CheckBox Objects
	private JCheckBox itsUnionInterseCheckBox, itsPrecursorMZAsTargetMassCheckBox, itsMZRangeCheckBox;
	private JCheckBox itsSelectAllClearAllCheckBox;
	private JCheckBox selectAllClearAllFileNameCheckBox, selectAllClearAllParentFileNameCheckBox;
	
	private JRadioButton itsFullScanRadioButton,itsPISNLSRadioButton;
	private JRadioButton itsRelativeRadioButton, itsValueRadioButton;
	private JRadioButton itsHighestIntensityRadioButton,itsAvrgIntensityRadioButton, itsSumIntensityRadioButton;
	private JRadioButton itsPositivePolarityRadioButton,itsNegativePolarityRadioButton;
	private JRadioButton itsErrTolDARadioBtn, itsErrTolPPMRadioBtn, itsErrTolMDARadioBtn;
	
	//Button Object
	private JButton itsAddButton, itsRemoveButton, itsMapTargetMassDatabaseButton;
	private JButton peakCorrectionTechniqueButton;
	
	//String Field Object
	private StringField itsExperimentNameTextField;
	private StringField itsSampleNameTextField;
	
	//Float Field Objects
	private FloatField itsThresholdIntensityTextField, itsMSMByZFromFloatField, itsMSMByZToFloatField, itsErrorToleranceTextField;
	private DoubleField itsTargetMassDoubleField;
	
	//Check Box Lists
	private JCheckBoxList itsProfileCheckBoxList, fileNameCheckBoxList, parentFileNameCheckBoxList;
	
	private LipidQuantitationSelectProfilesParameters itsLipidQuantitationSelectMSProfileParams;
	private AverageProfilesParameters itsAverageProfilesParameters;
	
	private TopFrame itsTopFrame;
	private Map itsSampleNameRowCountMap,itsFileNameAndSelectedScanNosListMap,itsReplicateKeyReplicateVectorSizeAndGroupNoListMap;
	private Map selectedFileNameAndIndexMap, parentFileNameAndListOfChildMap, parentFileNameAndListOfDisabledChildMap;
	private Map selectedParentFileNameAndIndexMap;
	private Vector itsSelectedProfileVector, itsProfileNamesCheckBoxVector;
	/**
	 * Counts the rows ticked for processing. It is changed by the Select column handlers and is
	 * kept at or above zero when unticking.
	 */
	private int itsSelectedRowCountForProcessing = 0 ; 
	/**
	 * The last target mass error tolerance applied, starting at the parameters' default value.
	 */
	private double previouslyUsedTargetMassErrorTolerance;
	
	private FileNameCheckBoxListener fileNameCheckBoxListener;
	private ParentFileNameCheckBoxListener parentFileNameCheckBoxListener;
	
	private LinkedHashMap<String, Integer> itsSelectedProfileNameAndIndexMap;
	/**
	 * Set once the update step has been taken. It switches the Select column to toggle mode and
	 * keeps the Remove button disabled.
	 */
	private boolean isUpdateButtonClicked = false;
	private List selectedFileNameList;
	private List selectedParentFileNameList;
	
	private LipidQuantitationMapTargetMassParameters lipidQuantitationMapTargetMassParameters = null;
	private PeakCorrectionParameters peakCorrectionParameters;
	private JCheckBox peakCorrectionCheckBox;
	private LipidQuantitationSearchParameters posIonModeLipidQuantitationLipidSearchParameters;
	private LipidQuantitationSearchParameters negIonModeLipidQuantitationLipidSearchParameters;	
	private JRadioButton showAllTargetMassesRBtn;
	private JRadioButton showUniqueTargetMassesRBtn;
	private JRadioButton daRadioButton;
	private JRadioButton ppmRadioButton;
	private JRadioButton mdaRadioButton;
	private DoubleField targetMassErrorToleranceTextField;	
	/**
	 * Maps a target mass (Double) to a map from polarity to a list of replicate group numbers. It
	 * is read when ticking PIS/NLS rows.
	 */
	private Map showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;
	private JButton showUniqueTargetMassesOkButton = null;
	private JButton filterLipidsButton;
	private JLabel toLabel;		
	
	/**
	 * Builds every control, table and listener of the dialog. The select-profiles, average
	 * profiles and both ion mode search parameter fields must be set before this runs, because
	 * their values are read here.
	 */
	public void initializeComponents() {  		      
		super.initializeComponents();
		
		// Insertion-ordered maps keep files and replicate keys in the order they were added, and
		// that order is used when they are iterated.
		itsFileNameAndSelectedScanNosListMap = new LinkedHashMap();
		selectedFileNameList = new LinkedList();
		selectedParentFileNameList = new LinkedList();
		selectedFileNameAndIndexMap = new HashMap();
		selectedParentFileNameAndIndexMap = new HashMap();
		parentFileNameAndListOfChildMap = new HashMap();
		parentFileNameAndListOfDisabledChildMap = new HashMap();		
		parentFileNameCheckBoxListener = new ParentFileNameCheckBoxListener();
		fileNameCheckBoxListener = new FileNameCheckBoxListener();
		itsReplicateKeyReplicateVectorSizeAndGroupNoListMap = new LinkedHashMap();
		itsSelectedProfileNameAndIndexMap = new LinkedHashMap();
		
		itsSampleNameRowCountMap = new HashMap();
						
		//Label Object
		itsSampleNameLabel = new JLabel(MenuBundle.getValue("SAMPLE_NAME")+":");
		itsSampleNameLabel.setDisplayedMnemonic(KeyEvent.VK_E);
		itsTargetMassLabel=new JLabel(MenuBundle.getValue("TARGET_MASS")+":");
		itsPolarityLabel=new JLabel(MenuBundle.getValue("SAMPLE_POLARITY"));
		itsScanTypeLabel=new JLabel(MenuBundle.getValue("SCAN_TYPE")+":");
		
		//All selected file name ckeckbox object
		selectAllClearAllFileNameCheckBox=new JCheckBox(MenuBundle.getValue("EVENTS_FUNCTIONS")+":");
		selectAllClearAllFileNameCheckBox.addItemListener(new SelectAllClearAllFileNameCheckBoxListener());
		
		//Select all function for parent file name checkbox
		selectAllClearAllParentFileNameCheckBox=new JCheckBox(MenuBundle.getValue("FILE_NAME")+":");
		selectAllClearAllParentFileNameCheckBox.addItemListener(new SelectAllClearAllParentFileNameCheckBoxListener());
		
		//Experiment Name Label Object
		itsExperimentNameLabel=new JLabel(MenuBundle.getValue("EXPERIMENT_NAME"));		
		
		// Select all Checkbox field
		itsSelectAllClearAllCheckBox = new JCheckBox(MenuBundle.getValue("SELECT_SCANS_QUANTITATION"));
		itsSelectAllClearAllCheckBox.addItemListener(new SelectAllClearAllCheckBoxListener());
		
		//Error Tolerance Lable
		itsErrorToleranceLabel=new JLabel("  "+MenuBundle.getValue("MS_ERROR_TOLERANCE"));
		itsErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);
		
		//Error tolerance radio button for selection
		itsErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		// One listener instance serves all three MS error tolerance units; Da is the unit selected
		// at start.
		ErrorToleranceRadioButtonActionListener errorToleranceRadioButtonActionListenerL = new ErrorToleranceRadioButtonActionListener();
		itsErrTolDARadioBtn.addActionListener(errorToleranceRadioButtonActionListenerL);
		itsErrTolDARadioBtn.setSelected(true);
		itsErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsErrTolMDARadioBtn.addActionListener(errorToleranceRadioButtonActionListenerL);
		itsErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsErrTolPPMRadioBtn.addActionListener(errorToleranceRadioButtonActionListenerL);
		
		ButtonGroup aErrTolButtonGroup = new ButtonGroup();
		aErrTolButtonGroup.add(itsErrTolDARadioBtn);
		aErrTolButtonGroup.add(itsErrTolMDARadioBtn);
		aErrTolButtonGroup.add(itsErrTolPPMRadioBtn);
		
		//Mnemonics for radio buttons
		itsErrTolDARadioBtn.setMnemonic(KeyEvent.VK_D);
		itsErrTolMDARadioBtn.setMnemonic(KeyEvent.VK_A);
		itsErrTolPPMRadioBtn.setMnemonic(KeyEvent.VK_P);		
		
		//Label Object
		itsIntensitySelectionLabel = new JLabel(MenuBundle.getValue("SELECTION_OF_INTENSITY"));
		
		//Add and Remove Button Object
		itsAddButton = new JButton(MenuBundle.getValue("ADD"));
		itsAddButton.setActionCommand(MenuBundle.getValue("ADD"));
		itsRemoveButton = new JButton(MenuBundle.getValue("REMOVE"));
		itsRemoveButton.setActionCommand(MenuBundle.getValue("REMOVE"));
		itsRemoveButton.setPreferredSize(new Dimension(50,20));
		itsAddButton.setPreferredSize(new Dimension(50,20));
		itsAddButton.addActionListener(itsBtnListener);
		itsRemoveButton.addActionListener(itsBtnListener);		
		
		//Map Target Mass Databse Button Object
		itsMapTargetMassDatabaseButton = new JButton(MenuBundle.getValue("MAP_TARGET_MASS_BTN"));
		itsMapTargetMassDatabaseButton.setActionCommand(MenuBundle.getValue("MAP_TARGET_MASS_BTN"));
		itsMapTargetMassDatabaseButton.addActionListener(itsBtnListener);
		// Starts disabled and has to be enabled elsewhere before mapping is possible.
		itsMapTargetMassDatabaseButton.setEnabled(false);
		itsMapTargetMassDatabaseButton.setMnemonic(KeyEvent.VK_B);
		
		// Precursor M/Z of MSMS as Target Mass CheckBoxField
		itsPrecursorMZAsTargetMassCheckBox = new JCheckBox(MenuBundle.getValue("PRECUSROR_MZ_OF_MSMS_AS_TARGET_MASS"));
		itsPrecursorMZAsTargetMassCheckBox.setMnemonic(KeyEvent.VK_Z);
		itsPrecursorMZAsTargetMassCheckBox.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent theItemEvent){
        		if(((JCheckBox)theItemEvent.getSource()).isSelected()) {
        			itsMZRangeCheckBox.setEnabled(true);
        		} 
        		else {
        			itsMZRangeCheckBox.setEnabled(false);
        			// Unselecting the range when the precursor option is turned off fires the
        			// range listener, which disables and clears both m/z fields.
        			itsMZRangeCheckBox.setSelected(false);
        		}
        	}
        });
		
		//Union Intersection Method Checkbox object
		itsUnionInterseCheckBox = new JCheckBox(MenuBundle.getValue("M/Z_UNION_INTERSECTION_LABEL"));
		itsUnionInterseCheckBox.setMnemonic(KeyEvent.VK_K);		
		
		//Target mass mby z range checkbox
		itsMZRangeCheckBox = new JCheckBox(MenuBundle.getValue("PRECURSOR_MBYZ_RANGE")+":");
		itsMZRangeCheckBox.setMnemonic(KeyEvent.VK_M);
		itsMZRangeCheckBox.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent theItemEvent){
        		if(((JCheckBox)theItemEvent.getSource()).isSelected()) {
        			itsMSMByZFromFloatField.setEnabled(true);
        			itsMSMByZFromFloatField.grabFocus();        			
        			itsMSMByZToFloatField.setEnabled(true);        			        		
        		} 
        		else{
        			itsMSMByZFromFloatField.setEnabled(false);
        			// The m/z fields are emptied when disabled so that a stale range is not kept
        			// while the option is off.
        			itsMSMByZFromFloatField.setText("");
        			itsMSMByZToFloatField.setEnabled(false);
        			itsMSMByZToFloatField.setText("");        			
        		}
        	}
        });
		// The range checkbox starts disabled. The precursor checkbox selection on the next line
		// enables it again through its listener.
		itsMZRangeCheckBox.setEnabled(false);
		// itsMZRangeCheckBox must exist before this call because selecting the box fires the
		// listener above. The listener only enables the range checkbox and does not select it, so
		// the range listener, which uses float fields created later, does not run yet.
		itsPrecursorMZAsTargetMassCheckBox.setSelected(true);		
		
		//Intensity Option Radio Button
		itsSumIntensityRadioButton = new JRadioButton(MenuBundle.getValue("SUM")+" "+MenuBundle.getValue("INTENSITY"));
		itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_U);
		itsSumIntensityRadioButton.setSelected(true);
		itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle.getValue("AVERAGE")+" "+MenuBundle.getValue("INTENSITY"));
		itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_I);
		itsHighestIntensityRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST")+" "+MenuBundle.getValue("INTENSITY"));
		itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
		
		ButtonGroup aRadioButtonGroup = new ButtonGroup();
        aRadioButtonGroup.add(itsSumIntensityRadioButton);
        aRadioButtonGroup.add(itsAvrgIntensityRadioButton);
        aRadioButtonGroup.add(itsHighestIntensityRadioButton);
        
		// The target mass bounds come from the select-profiles parameters. If DoubleField rejects
		// them, the stack trace is printed and the field stays unassigned, and setLabelFor below
		// receives that value.
		try{
			//Target Mass Field Object
			itsTargetMassDoubleField = new DoubleField(itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMin(),
					itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMax(), 15);
			
			itsTargetMassDoubleField.setMaximumSize(new Dimension(80,20));
			itsTargetMassDoubleField.setMinimumSize(new Dimension(80,20));
			itsTargetMassDoubleField.setPreferredSize(new Dimension(80,20));			        
		}
		catch(TKOutOfRangeException theEx){
			theEx.printStackTrace();
		}
		
		//Scan Type Radio Button Object
		itsPISNLSRadioButton = new JRadioButton(MenuBundle.getValue("PIS_NLS"));
		itsFullScanRadioButton = new JRadioButton(MenuBundle.getValue("FULL_SCAN"));
		itsPISNLSRadioButton.setMnemonic(KeyEvent.VK_S);
		itsFullScanRadioButton.setMnemonic(KeyEvent.VK_L);
		itsPISNLSRadioButton.setSelected(true);
		ButtonGroup aScanTypeButtonGroup = new ButtonGroup();
		aScanTypeButtonGroup.add(itsPISNLSRadioButton);
		aScanTypeButtonGroup.add(itsFullScanRadioButton);
		
		// One item listener handles both scan type buttons, so it runs for both the deselected and
		// the selected button on each change.
		ScanTypeRadioButtonItemListener scanTypeRadioButtonItemListenerL = new ScanTypeRadioButtonItemListener();
		itsFullScanRadioButton.addItemListener(scanTypeRadioButtonItemListenerL);
		itsPISNLSRadioButton.addItemListener(scanTypeRadioButtonItemListenerL);
		
		//Polarity Radio Button Object
		itsPositivePolarityRadioButton = new JRadioButton(MenuBundle.getValue("POSITIVE"));
		itsNegativePolarityRadioButton = new JRadioButton(MenuBundle.getValue("NEGATIVE"));
		itsPositivePolarityRadioButton.setSelected(true);
		ButtonGroup polarityButtonGroup = new ButtonGroup();
		polarityButtonGroup.add(itsPositivePolarityRadioButton);
		polarityButtonGroup.add(itsNegativePolarityRadioButton);
		itsPositivePolarityRadioButton.setMnemonic(KeyEvent.VK_O);
		itsNegativePolarityRadioButton.setMnemonic(KeyEvent.VK_N);
		
		//Experiment Name txt Field Object
		itsExperimentNameTextField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_#,@&- ",1,60);	
		itsExperimentNameTextField.setMaximumSize(new Dimension(100,20));	
		itsExperimentNameTextField.setMinimumSize(new Dimension(100,20));
		itsExperimentNameTextField.setPreferredSize(new Dimension(100,20));	
		itsExperimentNameLabel.setLabelFor(itsExperimentNameTextField);
				
		itsExperimentNameTextField.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent keyEvent){
				// The tooltip shows the trimmed text, so leading and trailing spaces do not appear
				// in it.
				String aExperimentNameString = itsExperimentNameTextField.getText();
				itsExperimentNameTextField.setToolTipText(aExperimentNameString.trim());
			}
		});
		
		itsExperimentNameLabel.setDisplayedMnemonic(KeyEvent.VK_X);
		
		//Target Mass Label Object
		itsTargetMassLabel.setLabelFor(itsTargetMassDoubleField);
		itsTargetMassLabel.setDisplayedMnemonic(KeyEvent.VK_G);		
		
		fileNameCheckBoxList = new JCheckBoxList();
		parentFileNameCheckBoxList = new JCheckBoxList();
		
		//Profile Name Object
		itsProfileCheckBoxList = new JCheckBoxList();
		// The parent file name vector is built before the lists are wrapped in scroll panes and
		// given data.
		createParentFileNamesVector();
		
		// File name check box list scrollpane
		fileCheckBoxScrollPane = new JScrollPane(fileNameCheckBoxList);
		fileCheckBoxScrollPane.setMaximumSize(new Dimension(210,215));	
		fileCheckBoxScrollPane.setMinimumSize(new Dimension(210,215));
		fileCheckBoxScrollPane.setPreferredSize(new Dimension(210,215));
		
		//parent file name check box list scrollpane
		parentFileCheckBoxScrollPane = new JScrollPane(parentFileNameCheckBoxList);
		parentFileCheckBoxScrollPane.setMaximumSize(new Dimension(175,215));
		parentFileCheckBoxScrollPane.setMinimumSize(new Dimension(175,215));
		parentFileCheckBoxScrollPane.setPreferredSize(new Dimension(175,215));		
		
		//Setting the renderer for Scroll Pane list.
		ProfileCheckBoxListRenderer profileCheckBoxListRendererL = new ProfileCheckBoxListRenderer();
		itsProfileCheckBoxList.setCellRenderer(profileCheckBoxListRendererL);	
		fileNameCheckBoxList.setCellRenderer(profileCheckBoxListRendererL);
		parentFileNameCheckBoxList.setCellRenderer(profileCheckBoxListRendererL);
		
		//Setting the data for Profile Names Check Box.
		itsProfileCheckBoxList.setListData(itsProfileNamesCheckBoxVector);
		
		//Creating Scroll Panes to be filled with the data.
		itsProfileCheckBoxScrollPane = new JScrollPane(itsProfileCheckBoxList);
		itsProfileCheckBoxScrollPane.setMaximumSize(new Dimension(175,190));	
		itsProfileCheckBoxScrollPane.setMinimumSize(new Dimension(175,190));
		itsProfileCheckBoxScrollPane.setPreferredSize(new Dimension(175,190));		
		
		//Sample Name TextField
		itsSampleNameTextField=new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_#,@&- ",1,60);
		itsSampleNameTextField.setMaximumSize(new Dimension(100,20));	
		itsSampleNameTextField.setMinimumSize(new Dimension(100,20));
		itsSampleNameTextField.setPreferredSize(new Dimension(100,20));		
		itsRemoveButton.setEnabled(false);
		itsSampleNameLabel.setLabelFor(itsSampleNameTextField);
		
		//Setting the tooltip for the text fields
		itsSampleNameTextField.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent keyEvent){
				String aSampleNameString = itsSampleNameTextField.getText();
				itsSampleNameTextField.setToolTipText(aSampleNameString.trim());
			}			
		});
		
		//Vectors which are used as the data for the Header and For the Table.
		itsSelectedProfileVector = new Vector();
		itsHeaderVector = new Vector();
		
		//Setting the Values in the Header.
		itsHeaderVector.add(MenuBundle.getValue("SELECT")); //0
		itsHeaderVector.add(MenuBundle.getValue("SAMPLE_NAME"));//1
		itsHeaderVector.add(MenuBundle.getValue("SCAN_TYPE")); //2
		itsHeaderVector.add(MenuBundle.getValue("TARGET_MASS")); //3
		itsHeaderVector.add(MenuBundle.getValue("POLARITY")); //4
		itsHeaderVector.add(MenuBundle.getValue("REPLICATE_NO")); //5
		itsHeaderVector.add(MenuBundle.getValue("TARGET_FRAGMENT")); //6
		itsHeaderVector.add(MenuBundle.getValue("SEARCH_PARAMETERS")); //7
		itsHeaderVector.add(MenuBundle.getValue("SELECTED_SCANS")); //8
		itsHeaderVector.add(MenuBundle.getValue("EVENTS_FUNCTIONS")); //9
		
		// The three empty headers are hidden columns. They carry row data that is not shown, and
		// column 11 holds the replicate group number.
		itsHeaderVector.add(""); //10 - Hidden Column
		itsHeaderVector.add(""); //11 - Hidden Column - Replicate group number
		itsHeaderVector.add(""); //12 - Hidden Column
		
		itsDefaultTableModel = new PDefaultTableModel(itsSelectedProfileVector,itsHeaderVector, 53);
		
		//Setting the Data in the Table from Vectors in Default Table Model. 
		itsDefaultTableModel.setDataVector(itsSelectedProfileVector,itsHeaderVector);
		
		//Creating Table and adding it to the Scroll Panes
		itsSelectedProfileTable = new JTable(itsDefaultTableModel){
			//Implementation of tooltip for table cells.
			public String getToolTipText(MouseEvent theEvent) {
		    	
		    	String aToolTip = null;
		    	Point aPoint = theEvent.getPoint();
		    	int aRowIndex = rowAtPoint(aPoint);
		    	int aColIndex = columnAtPoint(aPoint);
		    	
		    	try {
		    		//No tooltip for the Target Fragment and Search Parameters columns.
		    		if(aColIndex!=6 && aColIndex!=7)
						aToolTip = getValueAt(aRowIndex, aColIndex).toString();		    	
		    	}
		    	catch (RuntimeException theException) {
		    		theException.printStackTrace();
		    	}
		    	return aToolTip;
		    }
		    //End tooltip implementation
		};		
		
		//Hiding the Last 3 Columns of the table
		itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(12));
		itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(11));		
		itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(10));
		
		//Creating and installing Table Cell Renderer for the table
		TableCellRenderer aTableCellRenderer = new CustomTableCellRenderer();
		itsSelectedProfileTable.setDefaultRenderer(Object.class, aTableCellRenderer);
		
		//Setting Column widths
		setColumnsWidth();
		
		// The Remove button follows the row selection: it is enabled only while a row is selected
		// and the update step has not been taken, and disabled whenever the selection is cleared.
		itsSelectedProfileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {			
				//Remove button is enabled only while a row is selected and update is not clicked
				if(itsSelectedProfileTable.getSelectedRow()!=-1){
					
					if(!isUpdateButtonClicked)
						itsRemoveButton.setEnabled(true);
				}
				else{
					itsRemoveButton.setEnabled(false);
				}
			}
		});
		
		//Disabling the Column Movement of the whole table
		itsSelectedProfileTable.getTableHeader().setReorderingAllowed(false);		
		itsSelectedProfileTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseMoved(MouseEvent theMouseevent) {
				// The header tooltip shows the full name of the column under the pointer, which
				// helps when narrow columns cut the header text short.
				itsSelectedProfileTable.getTableHeader().setToolTipText(
						itsSelectedProfileTable.getColumnName(itsSelectedProfileTable.getTableHeader().
								columnAtPoint(new Point(theMouseevent.getX(), theMouseevent.getY()))));
			}});		

		itsSelectedProfileTable.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent theMouseEvent){
				int selectColIndexL = 0;
				// Ticking and unticking the Select column is only handled after the update step,
				// and only for clicks in column 0. Before that the column is not toggled here.
				if(itsSelectedProfileTable.getSelectedColumn()==selectColIndexL && isUpdateButtonClicked ){				
					
					int selectedRowNumberL = itsSelectedProfileTable.getSelectedRow();	
					boolean selectionBooleanValue = ((Boolean)itsSelectedProfileTable.getValueAt(selectedRowNumberL,selectColIndexL)).booleanValue();
					
					if(selectionBooleanValue){
						// The processing count is never allowed below zero when a row is unticked.
						// Unticking affects only the clicked row, not the rest of its replicate
						// group.
						if(itsSelectedRowCountForProcessing>0)
							itsSelectedRowCountForProcessing--;
						itsSelectedProfileTable.getModel().setValueAt(false, selectedRowNumberL, selectColIndexL);
					}
					else{
						// Column 11 is hidden, so the replicate group number must be read from the
						// model; the table's getValueAt has no column 11 after the removals above.
						int replicateColIndexL = 11;
						int selectedRowReplicateGroupNoL = (Integer)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, replicateColIndexL);						
						String experimentNameL = itsExperimentNameTextField.getText();
						String scanTypeL = (String)itsSelectedProfileTable.getValueAt(selectedRowNumberL, 2);
						String fileSeparatorL = System.getProperty("file.separator");
						String polarityL = (String)itsSelectedProfileTable.getValueAt(selectedRowNumberL, 4);
						LipidQuantitationSearchParameters lipidQuantitationLipidSearchParametersL = itsTopFrame.getLipidQuantitationManager().
												getLipidQuantitationModule().getMSDataSearchParameters(
												selectedRowReplicateGroupNoL, experimentNameL);
						List associatedGNoListL = null;
						Map polarityGnoListMapL = null;
						int targetMassColumnNumberL = 3;
						
						if(scanTypeL.equals(MenuBundle.getValue("PIS_NLS"))){
							// Only PIS/NLS rows look up associated groups. The key is the row's
							// target mass string from model column 3 parsed to a Double, so it
							// must match the Double keys of the unique target mass map exactly.
							// The result maps polarity to a list of group numbers.
							polarityGnoListMapL = (Map) showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap.
																get(Double.parseDouble((String)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL,
																		targetMassColumnNumberL )));
							
							associatedGNoListL = (List)polarityGnoListMapL.get(polarityL);	
						}
						
						// A row can only be ticked once its replicate group has search parameters.
						// If none exist, the user is asked whether to create them, and new
						// parameters are seeded from the positive or negative ion mode defaults
						// that match the row's polarity.
						if(lipidQuantitationLipidSearchParametersL == null){
							if (JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("SEARCH_PARAMETERS_DO_NOT_EXISTS"), 
									PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
								lipidQuantitationLipidSearchParametersL = new LipidQuantitationSearchParameters();						
								lipidQuantitationLipidSearchParametersL.setPolarity(polarityL);
								// The status value is passed as given for newly built parameters;
								// both the mouse and keyboard paths use the same value.
								lipidQuantitationLipidSearchParametersL.setDetailedInfoStatus(2);
								
								if (polarityL.equals(MenuBundle.getValue("POSITIVE"))){					
									lipidQuantitationLipidSearchParametersL.setCategoryClassSubClassNameMap(posIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									lipidQuantitationLipidSearchParametersL.setErrorTolerance(posIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(posIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());
									lipidQuantitationLipidSearchParametersL.setChargeStateList(posIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
									lipidQuantitationLipidSearchParametersL.setAdductList(posIonModeLipidQuantitationLipidSearchParameters.getAdductList());				
								}		
								else{
									lipidQuantitationLipidSearchParametersL.setCategoryClassSubClassNameMap(negIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									lipidQuantitationLipidSearchParametersL.setErrorTolerance(negIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(negIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());
									lipidQuantitationLipidSearchParametersL.setChargeStateList(negIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
									lipidQuantitationLipidSearchParametersL.setAdductList(negIonModeLipidQuantitationLipidSearchParameters.getAdductList());
								}
								
								
								// The database names are taken from this dialog, so the new
								// parameters reflect the databases chosen here.
								lipidQuantitationLipidSearchParametersL.setDatabaseNamesString(getDatabaseNames());
								
								// The lipid parameter file is parsed again each time new
								// parameters are created. Its path is the working directory plus
								// the data files folder and file name from the bundles, joined
								// with the platform file separator.
								LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
								lipidParamXmlParserL.executeParser(System.getProperty("user.dir")+fileSeparatorL+MenuBundle.getValue("DATA_FILES_FOLDER")
										+fileSeparatorL+FileBundle.getValue("LIPID_PARAMS_FILE"));
								
								LipidQuantitationMSDataSearchParametersDlg lipidQuantitationSearchParamDlgL = 
									new LipidQuantitationMSDataSearchParametersDlg(itsTopFrame,lipidParamXmlParserL,
										scanTypeL,lipidQuantitationLipidSearchParametersL,true,
										1,-1,
										selectedRowReplicateGroupNoL, experimentNameL);
								
								int selectedOptionL = lipidQuantitationSearchParamDlgL.showDlg();
								// The group is stored and the rows are ticked only when the
								// parameter dialog returns OK. Cancelling leaves the row unticked
								// and the count unchanged.
								if(selectedOptionL== JOptionPane.OK_OPTION){
									itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
											addMSDataSearchParameters(selectedRowReplicateGroupNoL, experimentNameL,
													lipidQuantitationSearchParamDlgL.getLipidQuantitationLipidSearchParameters());	
									if(scanTypeL.equals(MenuBundle.getValue("PIS_NLS")) && 
											lipidQuantitationSearchParamDlgL.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked()
											 && associatedGNoListL.size()>1){
										// Wrapping the number in an Integer makes List.remove take
										// the object overload. A plain int would remove by index
										// instead. The clicked group is left out so only the other
										// groups get the parameters.
										associatedGNoListL.remove(new Integer(selectedRowReplicateGroupNoL));
										itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
												addLipidSearchParametersForAssociatedGroups(associatedGNoListL,
														experimentNameL, lipidQuantitationLipidSearchParametersL);
										
										// Rows of the other groups that share this target mass and
										// polarity are ticked to match the parameters just copied
										// to them.
										checkOrUncheckAssociatedGroups(associatedGNoListL, true);	
										// The clicked group is put back after the other groups are
										// updated, so the shared map keeps the full set. It now
										// sits at the end of the list rather than in its old
										// position.
										associatedGNoListL.add(selectedRowReplicateGroupNoL);
									}	
									itsSelectedProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL);	
									itsSelectedRowCountForProcessing++;
									int rowIndexL = selectedRowNumberL;
									int totalRowCountL = itsSelectedProfileTable.getModel().getRowCount();
									// Rows of one replicate group are expected to be contiguous.
									// These two loops tick every neighbour above and below that
									// has the same group number and stop at the first row of
									// another group. Each ticked row adds one to the processing
									// count, so a group of 3 rows adds 3 in total.
									while(--rowIndexL>=0 && 
											((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateColIndexL)).intValue()==selectedRowReplicateGroupNoL){
										itsSelectedProfileTable.getModel().setValueAt(true, rowIndexL, selectColIndexL);
										itsSelectedRowCountForProcessing++;
									}
									rowIndexL = selectedRowNumberL;
									
									//Selecting the files associated with the search parameters
									while(++rowIndexL<totalRowCountL && 
											((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateColIndexL)).intValue()==selectedRowReplicateGroupNoL){
										itsSelectedRowCountForProcessing++;
										itsSelectedProfileTable.getModel().setValueAt(true, rowIndexL, selectColIndexL);									
									}
								}
							}
							else{
								// The user declined to create parameters, so the row is explicitly
								// set back to unticked.
								itsSelectedProfileTable.getModel().setValueAt(false, selectedRowNumberL, selectColIndexL);
							}
						}
						else{
							// Parameters already exist for the group, so only the clicked row is
							// ticked. Its neighbours in the same replicate group are left as they
							// are.
							itsSelectedRowCountForProcessing++;	
							itsSelectedProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL);		
						}					
					}				
				}
			}				
		});
		
		//Implementation of the Key Listener for Space key
		itsSelectedProfileTable.addKeyListener(new KeyAdapter(){
			// The Space key repeats the mouse-release logic for keyboard users, with the same
			// conditions: Select column and update mode. Changes to one handler need the same
			// change in the other.
			public void keyPressed(KeyEvent theKeyEvent){
				
				int selectColIndexL = 0;
				
				if(theKeyEvent.getKeyCode()==KeyEvent.VK_SPACE && itsSelectedProfileTable.getSelectedColumn()==selectColIndexL
						&& isUpdateButtonClicked){		
					int selectedRowNumberL = itsSelectedProfileTable.getSelectedRow();	
					boolean selectionBooleanValue = ((Boolean)itsSelectedProfileTable.getValueAt(selectedRowNumberL,selectColIndexL)).booleanValue();
					
					if(selectionBooleanValue){
						if (itsSelectedRowCountForProcessing>0)
							itsSelectedRowCountForProcessing--;
						itsSelectedProfileTable.getModel().setValueAt(false, selectedRowNumberL, selectColIndexL);
					}
					else{
						
						int replicateColIndexL = 11;
						int selectedRowReplicateGroupNoL = (Integer)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, replicateColIndexL);						
						String experimentNameL = itsExperimentNameTextField.getText();
						String scanTypeL = (String)itsSelectedProfileTable.getValueAt(selectedRowNumberL, 2);
						String fileSeparatorL = System.getProperty("file.separator");
						String polarityL = (String)itsSelectedProfileTable.getValueAt(selectedRowNumberL, 4);
						LipidQuantitationSearchParameters lipidQuantitationLipidSearchParametersL = itsTopFrame.getLipidQuantitationManager().
												getLipidQuantitationModule().getMSDataSearchParameters(
												selectedRowReplicateGroupNoL, experimentNameL);
						// The target mass is read from model column 3 and parsed as a Double to
						// use as the key of the unique target mass map.
						int targetMassColumnIndexL = 3;
						List associatedGNoListL = null;
						Map polarityGnoListMapL = null;
						
						if(scanTypeL.equals(MenuBundle.getValue("PIS_NLS"))){
							polarityGnoListMapL = (Map) showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap.
																get(Double.parseDouble((String) itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL,
																		targetMassColumnIndexL)));
							
							associatedGNoListL = (List)polarityGnoListMapL.get(polarityL);	
						}				
						
						if(lipidQuantitationLipidSearchParametersL == null){
							if (JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("SEARCH_PARAMETERS_DO_NOT_EXISTS"), 
									PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
								lipidQuantitationLipidSearchParametersL = new LipidQuantitationSearchParameters();						
								lipidQuantitationLipidSearchParametersL.setPolarity(polarityL);
								lipidQuantitationLipidSearchParametersL.setDetailedInfoStatus(2);
								
								if (polarityL.equals(MenuBundle.getValue("POSITIVE"))){					
									lipidQuantitationLipidSearchParametersL.setCategoryClassSubClassNameMap(posIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									lipidQuantitationLipidSearchParametersL.setErrorTolerance(posIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(posIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());
									lipidQuantitationLipidSearchParametersL.setChargeStateList(posIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
									lipidQuantitationLipidSearchParametersL.setAdductList(posIonModeLipidQuantitationLipidSearchParameters.getAdductList());				
								}		
								else{
									lipidQuantitationLipidSearchParametersL.setCategoryClassSubClassNameMap(negIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									lipidQuantitationLipidSearchParametersL.setErrorTolerance(negIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(negIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());
									lipidQuantitationLipidSearchParametersL.setChargeStateList(negIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
									lipidQuantitationLipidSearchParametersL.setAdductList(negIonModeLipidQuantitationLipidSearchParameters.getAdductList());
								}
								
								lipidQuantitationLipidSearchParametersL.setDatabaseNamesString(getDatabaseNames());								
								LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
								lipidParamXmlParserL.executeParser(System.getProperty("user.dir")+fileSeparatorL+MenuBundle.getValue("DATA_FILES_FOLDER")
										+fileSeparatorL+FileBundle.getValue("LIPID_PARAMS_FILE"));
								
								LipidQuantitationMSDataSearchParametersDlg lipidQuantitationSearchParamDlgL = 
									new LipidQuantitationMSDataSearchParametersDlg(itsTopFrame,lipidParamXmlParserL,
										scanTypeL,lipidQuantitationLipidSearchParametersL,true,
										1,-1, 
										selectedRowReplicateGroupNoL, experimentNameL);
								
								int selectedOptionL = lipidQuantitationSearchParamDlgL.showDlg();
								if(selectedOptionL== JOptionPane.OK_OPTION){
									itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
											addMSDataSearchParameters(selectedRowReplicateGroupNoL, experimentNameL,
													lipidQuantitationSearchParamDlgL.getLipidQuantitationLipidSearchParameters());	
									if(scanTypeL.equals(MenuBundle.getValue("PIS_NLS")) && 
											lipidQuantitationSearchParamDlgL.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked()
											&& associatedGNoListL.size()>1){
										// The Integer wrapper selects remove(Object), so the group
										// number is removed rather than the element at that index.
										associatedGNoListL.remove(new Integer(selectedRowReplicateGroupNoL));											
										itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
											addLipidSearchParametersForAssociatedGroups(associatedGNoListL, experimentNameL, lipidQuantitationLipidSearchParametersL);
										
										checkOrUncheckAssociatedGroups(associatedGNoListL, true);	
										associatedGNoListL.add(selectedRowReplicateGroupNoL);
									}	
									itsSelectedProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL);
									itsSelectedRowCountForProcessing++;
									int rowIndexL = selectedRowNumberL;
									int totalRowCountL = itsSelectedProfileTable.getModel().getRowCount();
									//Selecting the files associated with the search parameters
									while(--rowIndexL>=0 && 
											((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateColIndexL)).intValue()==selectedRowReplicateGroupNoL){
										itsSelectedProfileTable.getModel().setValueAt(true, rowIndexL, selectColIndexL);
										itsSelectedRowCountForProcessing++;
									}
									rowIndexL = selectedRowNumberL;
									while(++rowIndexL<totalRowCountL && 
											((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateColIndexL)).intValue()==selectedRowReplicateGroupNoL){
										itsSelectedRowCountForProcessing++;
										itsSelectedProfileTable.getModel().setValueAt(true,  rowIndexL, selectColIndexL);
									}
								}
							}
							else{
								itsSelectedProfileTable.getModel().setValueAt(false, selectedRowNumberL, selectColIndexL);
							}
						}
						else{
							itsSelectedRowCountForProcessing++;	
							itsSelectedProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL);		
						}					
					}				
				}				
			}			
		});
		
		//Creating Scroll Pane for Table
		itsTableScrollPane = new JScrollPane(itsSelectedProfileTable);
		itsTableScrollPane.setMaximumSize(new Dimension(700,291));	
		itsTableScrollPane.setMinimumSize(new Dimension(700,291));
		itsTableScrollPane.setPreferredSize(new Dimension(700,291));
		
		// The error tolerance field starts in daltons, using the Da default and range from the
		// average profiles parameters.
		try{
			//Error Tolerance Field Object
			itsErrorToleranceTextField = new FloatField(itsAverageProfilesParameters.getErrorToleranceDefaultDAQuantitation(),itsAverageProfilesParameters.getErrorToleranceMinDA(),
						itsAverageProfilesParameters.getErrorToleranceMaxDA(),itsAverageProfilesParameters.getErrorToleranceDefaultDAQuantitation(),6);
			itsErrorToleranceTextField.setPreferredSize(new Dimension(44,20));
			itsErrorToleranceTextField.setMinimumSize(new Dimension(44,20));
			itsErrorToleranceTextField.setMaximumSize(new Dimension(44,20));
		}
		catch(TKOutOfRangeException theException){
			theException.printStackTrace();
		}		
		
		//Creating Threshold Intensity Radio Buttons & Creating object for Threshold Intensity. 
		itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsRelativeRadioButton.setMnemonic(KeyEvent.VK_R);
		itsRelativeRadioButton.setSelected(true);
		itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
		itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
		itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsRelativeRadioButton);
		aButtonGroup.add(itsValueRadioButton);
		
		try{
			// Creates Text fields for Threshold intensity
			itsThresholdIntensityTextField = new FloatField(itsLipidQuantitationSelectMSProfileParams.getThresholdValueDefault(),
				itsLipidQuantitationSelectMSProfileParams.getThresholdValueMin(),
				itsLipidQuantitationSelectMSProfileParams.getThresholdValueMax(),
				itsLipidQuantitationSelectMSProfileParams.getThresholdValueDefault(),10);
		
			// Creates Text fields for M/Z range
			itsMSMByZFromFloatField = new FloatField(itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMin(),
					itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMax(),10);
			itsMSMByZFromFloatField.setPreferredSize(new Dimension(70,20));
			itsMSMByZFromFloatField.setEnabled(false);
			itsMSMByZToFloatField = new FloatField(itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMin(),
					itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMax(),10);
			itsMSMByZToFloatField.setPreferredSize(new Dimension(70,20));
			itsMSMByZToFloatField.setEnabled(false);
		}
		catch(TKOutOfRangeException theOutOfRangeException){
			theOutOfRangeException.printStackTrace();
		}
		// This call is outside the try block. It relies on the threshold field having been built,
		// which fails if its range was rejected above.
		itsThresholdIntensityTextField.setPreferredSize(new Dimension(80,20));
		
		//Action listener for Relative Radio Button
		itsRelativeRadioButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if (itsRelativeRadioButton.isSelected()){
					itsPercentageSignLabel.setEnabled(true);
					itsThresholdIntensityTextField.grabFocus();					
				}
			}			
		});
		
		//Action listener for Value Radio Button
		itsValueRadioButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if (itsValueRadioButton.isSelected()){
					itsPercentageSignLabel.setEnabled(false);
					itsThresholdIntensityTextField.grabFocus();					
				}
			}			
		});
		
		//Label Object for Threshold Intensity.
		itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
		itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
		itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
		
		itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);
		
		//OK Button disabled
		itsOkBtn.setEnabled(false);
		
		//Peak Correction Button
		peakCorrectionTechniqueButton = new JButton(MenuBundle.getValue("PEAK_CORRECTION_TECHNIQUE"));
		peakCorrectionTechniqueButton.setActionCommand(MenuBundle.getValue("PEAK_CORRECTION_TECHNIQUE"));
		peakCorrectionTechniqueButton.addActionListener(itsBtnListener);
		// Starts disabled; it is enabled only while the isotopic ratio checkbox is ticked.
		peakCorrectionTechniqueButton.setEnabled(false);
		
		//Peak Correction Icon Label
		peakCorrectionIconLabel = new JLabel(new ImageIcon(this.getClass().getClassLoader().getResource("images/Isotopic_Correction.gif")));
		
		//Peak Correction CheckBox
		peakCorrectionCheckBox = new JCheckBox(MenuBundle.getValue("CAL_ISOTOPIC_RATIO_DIST"));
		peakCorrectionCheckBox.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent theItemEvent){
        		if(((JCheckBox)theItemEvent.getSource()).isSelected())
        			peakCorrectionTechniqueButton.setEnabled(true);
        		else
        			peakCorrectionTechniqueButton.setEnabled(false);
        		
        		// The peak correction flag is written to the shared parameters on every toggle,
        		// not only when the dialog is confirmed. The technique button is usable only while
        		// the box is ticked.
        		peakCorrectionParameters.setIsToPerformPeakCorrection(peakCorrectionCheckBox.isSelected());}
        });		
		
		//Radiobutton For show all and unique targt masses
		showAllTargetMassesRBtn=new JRadioButton(MenuBundle.getValue("SHOW_ALL_LBL"));
		showAllTargetMassesRBtn.setMnemonic(KeyEvent.VK_W);
		
		showUniqueTargetMassesRBtn=new JRadioButton(MenuBundle.getValue("SHOW_UNIQUE_TARGET_MASSES_RBTN_LBL"));
		showUniqueTargetMassesRBtn.setMnemonic(KeyEvent.VK_Q);
		
		// The variable is reused for new groups; the earlier groups stay in effect because the
		// buttons keep their own group references.
		aButtonGroup=new ButtonGroup();
		aButtonGroup.add(showAllTargetMassesRBtn);
		aButtonGroup.add(showUniqueTargetMassesRBtn);
		
		showUniqueTargetMassesRBtn.setEnabled(false);
		showAllTargetMassesRBtn.setSelected(true);
		
		ShowAllOrUniqueTargetMassesRadioButtonListener showAllOrUniqueTargetMassesRButtonListenerObjL 
										= new ShowAllOrUniqueTargetMassesRadioButtonListener();
		showAllTargetMassesRBtn.addActionListener(showAllOrUniqueTargetMassesRButtonListenerObjL);
		showUniqueTargetMassesRBtn.addActionListener(showAllOrUniqueTargetMassesRButtonListenerObjL);
		
		//Radio buttons for target masses error tolerance
		daRadioButton=new JRadioButton(MenuBundle.getValue("DA"));
		daRadioButton.setSelected(true);
		// Each target mass tolerance button gets its own listener instance, while the MS error
		// tolerance buttons share one instance.
		daRadioButton.addActionListener(new TargetMassErrorToleranceRadioButtonListener());
		ppmRadioButton=new JRadioButton(MenuBundle.getValue("PPM"));
		ppmRadioButton.addActionListener(new TargetMassErrorToleranceRadioButtonListener());
		mdaRadioButton=new JRadioButton(MenuBundle.getValue("MDA"));
		mdaRadioButton.addActionListener(new TargetMassErrorToleranceRadioButtonListener());
		
		aButtonGroup=new ButtonGroup();
		aButtonGroup.add(daRadioButton);
		aButtonGroup.add(mdaRadioButton);
		aButtonGroup.add(ppmRadioButton);
		
		daRadioButton.setEnabled(false);
		mdaRadioButton.setEnabled(false);
		ppmRadioButton.setEnabled(false);		
						
		//for error tolerance of target masses
		if(lipidQuantitationMapTargetMassParameters==null){
			lipidQuantitationMapTargetMassParameters=new LipidQuantitationMapTargetMassParameters();
			lipidQuantitationMapTargetMassParameters.setPosIonModeCategoryClassSubClassMap(
					posIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
			lipidQuantitationMapTargetMassParameters.setNegIonModeCategoryClassSubClassMap(
					negIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
		}
		
		// Any exception while building the tolerance field is only printed. The size calls below
		// then run against an unassigned field.
		try{
			targetMassErrorToleranceTextField=new DoubleField(lipidQuantitationMapTargetMassParameters
					.getTargetMassesErrorToleranceDefaultValue(),lipidQuantitationMapTargetMassParameters.getErrorToleranceMin_DA(),
					lipidQuantitationMapTargetMassParameters.getErrorToleranceMax_DA(),lipidQuantitationMapTargetMassParameters
					.getErrorToleranceDefault_DA(),7);
		}
		catch(Exception exception){
			exception.printStackTrace();
		}
		
		targetMassErrorToleranceTextField.setPreferredSize(new Dimension(48,20));
		targetMassErrorToleranceTextField.setMinimumSize(new Dimension(48,20));
		targetMassErrorToleranceTextField.setMaximumSize(new Dimension(48,20));
		// Target mass tolerance controls, the unique option and its OK button all start disabled.
		targetMassErrorToleranceTextField.setEnabled(false);
		
		//OK button for applying the unique target masses option
		
		showUniqueTargetMassesOkButton=new JButton(MenuBundle.getValue("DIALOG_BUTTON_OK"));
		showUniqueTargetMassesOkButton.setActionCommand(MenuBundle.getValue("SHOW_UNIQUE_TARGET_MASSES_ACTION_COMMAND"));
		
		// The unique-masses OK and filter buttons take the height of the dialog's Cancel button so
		// they line up with it.
		int cancelBtnHeightL=itsCancelBtn.getPreferredSize().height;
		
		showUniqueTargetMassesOkButton.addActionListener(itsBtnListener);
		showUniqueTargetMassesOkButton.setEnabled(false);
		showUniqueTargetMassesOkButton.setPreferredSize(new Dimension(48,cancelBtnHeightL));
		showUniqueTargetMassesOkButton.setMinimumSize(new Dimension(48,cancelBtnHeightL));
		showUniqueTargetMassesOkButton.setMaximumSize(new Dimension(48,cancelBtnHeightL));
		
		// The previous tolerance starts at the default, so the first comparison is made against
		// the value shown in the field.
		previouslyUsedTargetMassErrorTolerance = lipidQuantitationMapTargetMassParameters.
			getTargetMassesErrorToleranceDefaultValue();	
		
		filterLipidsButton=new JButton(MenuBundle.getValue("LIPID_FILTER_LBL"));
		filterLipidsButton.setMnemonic(KeyEvent.VK_F);
		filterLipidsButton.setEnabled(false);
		filterLipidsButton.setMinimumSize(new Dimension(100,cancelBtnHeightL));
		filterLipidsButton.setMaximumSize(new Dimension(100,cancelBtnHeightL));
		filterLipidsButton.setPreferredSize(new Dimension(100,cancelBtnHeightL));
		
		//Setting the action command
		filterLipidsButton.setActionCommand(MenuBundle.getValue("FILTER_LIPIDS_TITLE"));	
		filterLipidsButton.addActionListener(itsBtnListener);
		
		toLabel=new JLabel(MenuBundle.getValue("TO_LBL"));
	}
}
