package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.LipidQuantitationMapTargetMassParameters;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationSelectProfilesParameters;
import com.braderen.simlipid.data.PeakCorrectionParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.StringField;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class LipidQuantitationSelectMSProfilesDlg extends PAbstractDlg
{
    /************************************************************/
    /*********** I N S T A N C E  V A R I A B L E S *************/
    /************************************************************/

    private JLabel itsSampleNameLabel;              //Variable for Sample Name
    private JLabel itsScanTypeLabel;                //Variable for Scan type label
    private JLabel itsTargetMassLabel;              //Variable for Target Mass Label
    private JLabel itsPolarityLabel;                //Variable for Polarity Label.
    private JLabel itsExperimentNameLabel;          //Variable for Experiment Name label.


    private JButton itsAddButton;                   //Variable for ADD Button.
    private JButton itsRemoveButton;                //Variable for Remove Button.
    private JButton itsMapTargetMassDatabaseButton;

    private JCheckBox itsPrecursorMZAsTargetMassCheckBox;
    private JCheckBox itsMZRangeCheckBox;
    private JCheckBox itsSelectAllClearAllCheckBox;
    private JCheckBox selectAllClearAllFileNameCheckBox;
    private JCheckBox selectAllClearAllParentFileNameCheckBox;

    private JRadioButton itsPositivePolarityRadioButton;
    private JRadioButton itsNegativePolarityRadioButton;
    
    private JRadioButton itsPISNLSRadioButton;	
    private JRadioButton itsFullScanRadioButton;
    private JRadioButton itsRelativeRadioButton;

    private JScrollPane itsTableScrollPane;         // Scroll Pane for Table

    private TopFrame itsTopFrame;                   // Instance variable for the top frame.
    private JTable itsSelectedProfileTable;         // Table to display selected profile.
    private PDefaultTableModel itsDefaultTableModel;
    private LipidQuantitationSelectProfilesParameters itsLipidQuantitationSelectMSProfileParams;
    private FloatField itsThresholdIntensityTextField;
    private FloatField itsMSMByZFromFloatField;
    private FloatField itsMSMByZToFloatField;
    private FloatField itsErrorToleranceTextField;
    private StringField itsSampleNameTextField;
    private StringField itsExperimentNameTextField;
    private JCheckBoxList itsProfileCheckBoxList;
    private JCheckBoxList fileNameCheckBoxList;
    private JCheckBoxList parentFileNameCheckBoxList;

    private Map itsReplicateKeyReplicateVectorSizeAndGroupNoListMap;
    private Map itsSampleNameRowCountMap;

    private int itsSelectedRowCountForProcessing = 0;

    private String itsHelpIndex = "";

    private DoubleField itsTargetMassDoubleField;   
	
	private LinkedHashMap <String,Integer> itsSelectedProfileNameAndIndexMap; 

	private boolean isUpdateButtonClicked = false;

	private List itsReplicateGroupNoForResultFoundAndFullScanList;
    private List selectedFileNameList;

	private LipidQuantitationMapTargetMassParameters lipidQuantitationMapTargetMassParameters = null;
	private PeakCorrectionParameters peakCorrectionParameters;
	private LipidQuantitationSearchParameters posIonModeLipidQuantitationLipidSearchParameters;
	private LipidQuantitationSearchParameters negIonModeLipidQuantitationLipidSearchParameters;
	
    private JRadioButton showUniqueTargetMassesRBtn;
    private JRadioButton daRadioButton;
    private JRadioButton mdaRadioButton;
    private DoubleField targetMassErrorToleranceTextField;
    private JTable showUniqueTargetMassesProfileTable;
    private Map showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;
    private Map showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;
    private Map replicateGnoAndFirstRowIndexMap = null;
    private double previouslyUsedTargetMassErrorTolerance;
    private String previouslyUsedTargetMassErrorToleranceUnit = MenuBundle.getValue("DA");
    private FilterLipidsParameters filterLipidsParameters;
    private JButton filterLipidsButton;
    private JLabel toLabel;  

    /************************************************************/
    /********* A C T I O N  L I S T E N E R  M E T H O D *******/
    /************************************************************/

    //Method to execute action corresponding to button clicked
    protected void actions (final ActionEvent theActionEvent)
    {
		//If OK button is clicked then set all the values in the param class
        if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
        {
            // This count is raised only for rows checked after target masses are mapped, so OK
            // stays blocked until at least one row is selected.
            if(itsSelectedRowCountForProcessing == 0)
            {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_SCAN"),
                            PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            if(!itsErrorToleranceTextField.validateText())
                return;

            try {

                // In relative mode the threshold may not exceed the parameter maximum; otherwise
                // the limit is 2.1474836E09, roughly the largest int value.
                if(itsRelativeRadioButton.isSelected()) {             

                    itsThresholdIntensityTextField.setMaximumValue(itsLipidQuantitationSelectMSProfileParams.getThresholdValueMax());      
                }
                else 
                    itsThresholdIntensityTextField.setMaximumValue(2.1474836E09F);

            } catch (TKBadRangeException theBadRangeException) {
                theBadRangeException.printStackTrace();
            }

            //To check whether profile is added or not 
            if (itsSelectedProfileTable.getRowCount()==0)
            {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_PROFILE_FOR_HTP_SEARCH"), 
                         PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

                if(itsSampleNameTextField.isEnabled()) {

                   if(itsSampleNameTextField.getText().trim().equals(""))                                     
                        itsSampleNameTextField.setText("");     

                    itsSampleNameTextField.grabFocus();
                }

                return;
            }

            //Check for proper Error Tolerance value.
            if(!itsErrorToleranceTextField.validateText())
                return;

            else if(!itsThresholdIntensityTextField.getText().trim().equals("") && !itsThresholdIntensityTextField.validateText())
            {
                itsThresholdIntensityTextField.grabFocus();	          
                return;
            }

            // The replicate map is cleared before values are saved.
            itsReplicateKeyReplicateVectorSizeAndGroupNoListMap = null;

            //Set all the data entered by the user in param class.
            if (setValues())
            {
                // Option 0 reports OK to the caller of showDlg.
                itsOption = 0;
                dispose();	
            }
        }

        //To add the selected profile to the table "Selected Profiles			  
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD"))) 
		{
        	if (itsSampleNameTextField.getText().trim().equals("")) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("ENTER_SAMPLE_NAME"), PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);
                itsSampleNameTextField.setText("");
                itsSampleNameTextField.grabFocus();
                return;
            }
        	
        	// With exactly one file selected, at least one scan must be chosen before rows can be
        	// added.
        	if (selectedFileNameList.size() == 1
                && itsSelectedProfileNameAndIndexMap.size() < 1) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                    .getValue("SELECT_ATLEAST_ONE_SCAN"), PApplication.APP_TITLE,
                    JOptionPane.ERROR_MESSAGE);
            return;
			}
        	String aValue = "";
			float aTargetMassAndMZRangeMaxValue = itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMax();
			float aTargetMassAndMZRangeMinValue = itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMin();
			if(itsTargetMassDoubleField.isEnabled())
			{			
				aValue = itsTargetMassDoubleField.getText().trim();
				// A lone "." passes the numeric field but has no value, so it is rejected along
				// with empty text before Float.parseFloat.
				if( (aValue.length() == 0) || (aValue.equals(".")))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_TARGET_MASS"), 
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);                
					itsTargetMassDoubleField.setText("");
					itsTargetMassDoubleField.grabFocus();
					return;			
				}			
				else 
				{
					float aFloatValue = Float.parseFloat(aValue);			
				
					// Target mass and both m/z range ends share the same allowed range from the
					// parameter class.
					if(aFloatValue < aTargetMassAndMZRangeMinValue || aFloatValue > aTargetMassAndMZRangeMaxValue)
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_TARGET_MASS_BETWEEN_MSG")+" "
								 + aTargetMassAndMZRangeMinValue + MSGBundle.getValue("AND") + aTargetMassAndMZRangeMaxValue+".", 
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsTargetMassDoubleField.grabFocus();				
						return;
					}
				}
			}
			if(itsMZRangeCheckBox.isSelected())
			{
				//Validate PrecursorMZ From FloatField
				aValue = itsMSMByZFromFloatField.getText().trim();
				if((aValue.length() == 0) || aValue.equals("."))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MBYZ_MSG"),
																PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMSMByZFromFloatField.setText("");
					itsMSMByZFromFloatField.grabFocus();
					return;
				}
				else
				{
					float aFloatValue = Float.parseFloat(aValue);
					if(aFloatValue < aTargetMassAndMZRangeMinValue || aFloatValue > aTargetMassAndMZRangeMaxValue)
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MZ_RANGE_BETWEEN_MSG") +" " 
								+ aTargetMassAndMZRangeMinValue + MSGBundle.getValue("AND")
								+ aTargetMassAndMZRangeMaxValue + ".", 
								PApplication.APP_TITLE,	JOptionPane.ERROR_MESSAGE);
						itsMSMByZFromFloatField.grabFocus();
						return;
					}
				}

				//Validate PrecursorMbyZ ToFloatField
				aValue = itsMSMByZToFloatField.getText().trim();
				if((aValue.length() == 0) || aValue.equals("."))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MBYZ_MSG"),		
											PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMSMByZToFloatField.setText("");
					itsMSMByZToFloatField.grabFocus();
					return;
				}
				else
				{
					float aFloatValue = Float.parseFloat(aValue);
					if(aFloatValue < aTargetMassAndMZRangeMinValue || aFloatValue > aTargetMassAndMZRangeMaxValue)
					{
						JOptionPane.showMessageDialog(itsParentFrame, 
								MSGBundle.getValue("ENTER_MZ_RANGE_BETWEEN_MSG")+" "+ aTargetMassAndMZRangeMinValue + MSGBundle.getValue("AND") 
								+ aTargetMassAndMZRangeMaxValue+".", PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsMSMByZToFloatField.grabFocus();
						return;
					}
				}
			}

			final SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("ADDING_DATA"));
			 Runnable aThread = new Runnable() 					  
			 {
					public void run() {
					//To add profile to Selected Profiles
					addSelectedProfileToTable(aSLProgressBarDlg); 

                    aSLProgressBarDlg.dispose();

                    if(itsSelectedProfileTable.getRowCount() > 0) {
                    	itsMapTargetMassDatabaseButton.setEnabled(true);                   
						filterLipidsButton.setEnabled(true);						
                    }
					}
			 };
			 
			 Thread aAddThread = new Thread(aThread);
			 aAddThread.start();

				// The progress dialog is shown while the worker thread runs; the worker disposes
				// it when adding finishes.
				aSLProgressBarDlg.showSLProgressBarDlg();
				aSLProgressBarDlg.disableStopOrCloseButton();

               // The check box panels are refreshed after the progress dialog returns, so they
               // reflect the rows added by the worker.
               updateFileNameProfileNameCheckBoxPanel();

               itsProfileCheckBoxList.revalidate();
               itsProfileCheckBoxList.repaint();
               fileNameCheckBoxList.revalidate();
               fileNameCheckBoxList.repaint();
               parentFileNameCheckBoxList.revalidate();
               parentFileNameCheckBoxList.repaint();

        }

        // To delete the selected profile from "Selected Profiles"
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("REMOVE")))
        	removeProfiles();

        // To open the user manual
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {

            itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
            itsHelpDialog.showHelp();
        }

		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("MAP_TARGET_MASS_BTN"))) {		
           
		   final String aExperimentName = itsExperimentNameTextField.getText().trim();
			
            if(itsExperimentNameTextField.isEnabled() && aExperimentName.equals("")) {                
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_EXPERMIMENT_NAME"),
                                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsExperimentNameTextField.setText("");
                itsExperimentNameTextField.grabFocus();
                return;
            }
            
            // The experiment name must differ, ignoring case, from every sample name, from the
            // project name and from existing experiment names.
            boolean isExperimentNameSameAsSampleNameL= false;
                        
            Iterator sampleNameRowCountMapIteratorL = itsSampleNameRowCountMap.keySet().iterator();
            while(sampleNameRowCountMapIteratorL.hasNext()) {
                if(((String)sampleNameRowCountMapIteratorL.next()).equalsIgnoreCase(aExperimentName)) {
                    isExperimentNameSameAsSampleNameL = true;
                    break;
                }
            }			
			
		   if(!(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).isExperimnetNameUnique(aExperimentName)) 
              || ((itsTopFrame.getProjectManager().getProjectInfo().getProjectName()).equalsIgnoreCase(aExperimentName)) 
            || isExperimentNameSameAsSampleNameL) {
           
			   JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_ANOTHER_EXPERIMENT_NAME"),
											PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			   itsExperimentNameTextField.grabFocus();
			   return;
           }

		   LipidQuantitationMapTargetMassDatabaseDlg aLipidQuantitationMapTargetMassDatabaseDlg = 
				new LipidQuantitationMapTargetMassDatabaseDlg(itsTopFrame, lipidQuantitationMapTargetMassParameters);
		
		   if(aLipidQuantitationMapTargetMassDatabaseDlg.showDlg() == 0)
		   {  
			   lipidQuantitationMapTargetMassParameters = 
				   aLipidQuantitationMapTargetMassDatabaseDlg.getLipidQuantitationMapTargetMassParameters();  
		 
				final SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("MATCHING_DATA"), MSGBundle.getValue("MATCHING_DATA_MSG"));

                String FILE_SEPARATOR      =    System.getProperty("file.separator");
                String aOpeningBrkt        =    MenuBundle.getValue("OPENING_BRKT");
                String aClosingBrkt        =    MenuBundle.getValue("CLOSING_BRKT");

                LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
                
                // The lipid parameter file is read from the data folder under the working
                // directory to get the adduct lists for each polarity.
                aLipidParamXMLParser.executeParser(System.getProperty("user.dir") + FILE_SEPARATOR
                                                           + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR
                                                           + FileBundle.getValue("LIPID_PARAMS_FILE"));
                
                List aPositiveAdductsList                   =   aLipidParamXMLParser.getPositiveIonList();
                List aNegativeAdductsList                   =   aLipidParamXMLParser.getNegativeIonList();

                // Each adduct is wrapped in the opening and closing bracket strings in place, so
                // the parsed lists are changed directly.
                for(int i=0;i<aPositiveAdductsList.size();i++)
                {
                    String aAdduct      =   (String)aPositiveAdductsList.get(i);
                    aAdduct             =   aOpeningBrkt + aAdduct + aClosingBrkt;
                    aPositiveAdductsList.set(i,aAdduct);
                }

                for(int i=0;i<aNegativeAdductsList.size();i++)
                {
                    String aAdduct      =   (String)aNegativeAdductsList.get(i);
                    aAdduct             =   aOpeningBrkt + aAdduct + aClosingBrkt;
                    aNegativeAdductsList.set(i,aAdduct);
                }

                // The adduct totals come from the unwrapped list sizes, which wrapping does not
                // change.
                posIonModeLipidQuantitationLipidSearchParameters.setTotalNoOfAdducts(aPositiveAdductsList.size());
				negIonModeLipidQuantitationLipidSearchParameters.setTotalNoOfAdducts(aNegativeAdductsList.size());

				Runnable threadL = new Runnable()
				{
					
					public void run()
					{
			            // Earlier detailed info and search parameters stored under this experiment
			            // name are deleted first, so the mapping below starts from an empty state
			            // for that name.
			            itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().deleteDetailedInfo(aExperimentName); 
			            itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().deleteSearchParameters(aExperimentName);		            

						// The returned group numbers decide which table rows are pre-checked for
						// processing after the progress dialog closes.
						itsReplicateGroupNoForResultFoundAndFullScanList = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
							.getReplicateGroupNoListAndAddDetailAndParamInfo(new ArrayList<>(itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.keySet()),
																			lipidQuantitationMapTargetMassParameters, aExperimentName,
																			posIonModeLipidQuantitationLipidSearchParameters, 
																			negIonModeLipidQuantitationLipidSearchParameters);																			

						// The grouping is built only once per dialog; later mapping runs reuse the
						// earlier map and row-index map.
						if(showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap == null)
						{
							showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap = new HashMap(); 					
							   
							int aScanTypeColNo = 2;
							int aTargetMassColNo = 3;
							int aPolarityColNo = 4;
							int aReplicateGroupNoColNo = 11;
							int count = 0;
							int groupNo = -1;
							double targetMass = 0d;					

							List groupFirstRowIndexList = new ArrayList();
							List associatedGroupNoList = null;		
							String fullScan = MenuBundle.getValue("FULL_SCAN");					
							itsExperimentNameTextField.getText().trim();
							String polarity = "";
							Map polarityGroupNoListMapL = null;
							Iterator<Map.Entry<String, List>> iteratorL = itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.entrySet().iterator();
							
							Map.Entry<String, List> entryL = null;
							
							groupFirstRowIndexList.add(0);
							
							//populate replicateGnoAndFirstRowIndexMap
							
							replicateGnoAndFirstRowIndexMap = new HashMap();
							
							// Walks replicate groups in map iteration order; each entry's value
							// holds the group's row count at index 0 and its group number at index
							// 1, so "count" accumulates the first table row of the next group.
							// Example: sizes 3, 2, 4 give first-row indexes 0, 3, 5 and a trailing
							// 9.
							while(iteratorL.hasNext()) {    
								
								entryL = iteratorL.next();
								
								replicateGnoAndFirstRowIndexMap.put(entryL.getValue().get(1), count);						
								count += (Integer)entryL.getValue().get(0);
								 
								groupFirstRowIndexList.add(count);
							}		
							
							
							  Vector allTargetMassTableDataVectorL = itsDefaultTableModel.getRowDataVector();
							  Vector allTargetMassTableRowVectorL = null;
							  Vector tempRowVectorL = null;
							  //from groupFirstRowIndexList remove last index
							  groupFirstRowIndexList.remove(groupFirstRowIndexList.size()-1);
							  Set uniqueAndUsedGroupNoSetL = new HashSet();
							  // Groups whose first row is full scan, or that were already merged
							  // into an earlier group, are skipped; the rest are grouped by
							  // identical polarity and target mass so one unique row can stand for
							  // all of them.
							  for(int i=0;i<groupFirstRowIndexList.size();i++)
							  {
								allTargetMassTableRowVectorL = (Vector) allTargetMassTableDataVectorL.get((Integer)groupFirstRowIndexList.get(i));
								groupNo = (Integer)allTargetMassTableRowVectorL.get(aReplicateGroupNoColNo);
								if(((String)allTargetMassTableRowVectorL.get(aScanTypeColNo)).equals(fullScan) || uniqueAndUsedGroupNoSetL.contains(groupNo))
									continue;
								
								polarity = (String)allTargetMassTableRowVectorL.get(aPolarityColNo);
								targetMass = Double.parseDouble((String)allTargetMassTableRowVectorL.get(aTargetMassColNo));
								uniqueAndUsedGroupNoSetL.add(groupNo);
								
								associatedGroupNoList = new ArrayList();
								associatedGroupNoList.add(groupNo);
								
								for(int j=i+1;j<groupFirstRowIndexList.size();j++)
								{
								  tempRowVectorL = (Vector) allTargetMassTableDataVectorL.get((Integer)groupFirstRowIndexList.get(j));
								  groupNo = (Integer)tempRowVectorL.get(aReplicateGroupNoColNo);
								  if(((String)tempRowVectorL.get(aScanTypeColNo)).equals(fullScan) || uniqueAndUsedGroupNoSetL.contains(groupNo))
										continue;
									// Target masses are compared with exact double equality after
									// parsing the cell text, so only groups whose target mass
									// parses to the same double are merged.
									if(polarity.equals((String)tempRowVectorL.get(aPolarityColNo))&& 	(targetMass == Double.parseDouble((String)tempRowVectorL.get(aTargetMassColNo))))
									{
										uniqueAndUsedGroupNoSetL.add(groupNo);
										associatedGroupNoList.add(groupNo);
									}
								}
								
								// A target mass already seen with the other polarity gets a second
								// entry in its inner map instead of replacing the map, so both
								// polarities stay reachable under one mass key.
								if(showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap.containsKey(targetMass))
								{
									 polarityGroupNoListMapL = (Map) 
										showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(targetMass);
									polarityGroupNoListMapL.put(polarity, associatedGroupNoList);	 
								}
								 else
								 {
									polarityGroupNoListMapL =  new HashMap();
									polarityGroupNoListMapL.put(polarity, associatedGroupNoList);
									showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap.put(targetMass, polarityGroupNoListMapL);							
								}				
							}
						}
						aSLProgressBarDlg.dispose();
					}
				 };
				 
				 Thread loadingDataThreadL = new Thread(threadL);
				 loadingDataThreadL.start();
				 
				 aSLProgressBarDlg.showSLProgressBarDlg();
				 aSLProgressBarDlg.disableStopOrCloseButton();

				// Once mapping is done the dialog is locked: adding, removing and every profile
				// selection control is disabled, and only OK and the unique target mass view stay
				// usable.
				itsOkBtn.setEnabled(true);
				itsAddButton.setEnabled(false);
				itsRemoveButton.setEnabled(false);
				itsExperimentNameTextField.setEnabled(false);
				itsFullScanRadioButton.setEnabled(false);
				itsPISNLSRadioButton.setEnabled(false);
				itsTargetMassDoubleField.setEnabled(false);
				itsPositivePolarityRadioButton.setEnabled(false);
				itsNegativePolarityRadioButton.setEnabled(false);
				itsPrecursorMZAsTargetMassCheckBox.setEnabled(false);
				
				itsSampleNameTextField.setEnabled(false);
				itsMZRangeCheckBox.setEnabled(false);
				itsMSMByZFromFloatField.setEnabled(false);
				itsMSMByZToFloatField.setEnabled(false);
				itsSelectAllClearAllCheckBox.setEnabled(false);
				selectAllClearAllFileNameCheckBox.setEnabled(false);
				selectAllClearAllParentFileNameCheckBox.setEnabled(false);

				itsScanTypeLabel.setEnabled(false);
				itsPolarityLabel.setEnabled(false);
				itsExperimentNameLabel.setEnabled(false);
				itsTargetMassLabel.setEnabled(false);
				itsSampleNameLabel.setEnabled(false);							
				showUniqueTargetMassesRBtn.setEnabled(true);
				toLabel.setEnabled(false);
				
				JCheckBox aCheckBox = null;	
								
				setColumnsWidth();
				
				isUpdateButtonClicked = true;
				
				// Columns 6 and 7 become buttons for detailed info and search parameters only
				// after mapping.
				itsSelectedProfileTable.getColumnModel().getColumn(6).setCellEditor(new DetailedInfoButtonListener());								
				itsSelectedProfileTable.getColumnModel().getColumn(7).setCellEditor(new SearchParametersButtonListener());
				itsSelectedProfileTable.getColumnModel().getColumn(0).setCellRenderer(new CheckBoxColumnRenderer());
				
				//to disable the scan selection check boxes
				
				int modelSizeL = itsProfileCheckBoxList.getModel().getSize();

				for(int i = 0; i < modelSizeL; i++)
				{
					aCheckBox = (JCheckBox) itsProfileCheckBoxList.getModel().getElementAt(i);
					if(aCheckBox != null)
						aCheckBox.setEnabled(false);	      	  
				}		
				
				int aSelectColIndex = 0;						
				
				modelSizeL = fileNameCheckBoxList.getModel().getSize();					
				for(int i = 0; i < modelSizeL; i++)
				{							
					((JCheckBox) fileNameCheckBoxList.getModel().getElementAt(i)).setEnabled(false);	        		  
				}

				modelSizeL = parentFileNameCheckBoxList.getModel().getSize();
				for(int k = 0; k < modelSizeL; k++)
				{
					((JCheckBox) parentFileNameCheckBoxList.getModel().getElementAt(k)).setEnabled(false);        		    	  
				}   

				// All select cells are cleared and the count reset, so that only groups reported
				// by the module are checked below.
				modelSizeL = itsSelectedProfileTable.getRowCount();
				for(int k = 0; k < modelSizeL; k++)
				{
					itsSelectedProfileTable.getModel().setValueAt(new Boolean(false), k, aSelectColIndex);
				}				
				
				itsSelectedRowCountForProcessing = 0;

				if (itsReplicateGroupNoForResultFoundAndFullScanList != null) {
					int aReplicateColIndex = 11;
					if (itsReplicateGroupNoForResultFoundAndFullScanList.size() > 0) {
					//check the rows of the groups returned by the module
						int rowCountL = itsSelectedProfileTable.getRowCount();
						
						for(int k = 0; k < rowCountL; k++) {
							 // Column 11 holds the replicate group number; the cell text is parsed
							 // because the model may hold it as any object.
							 int aReplicateGroupNo = Integer.parseInt(itsSelectedProfileTable.getModel().getValueAt(k, aReplicateColIndex)+"");
							 if(itsReplicateGroupNoForResultFoundAndFullScanList.contains(aReplicateGroupNo)) {
								 itsSelectedProfileTable.getModel().setValueAt(new Boolean(true), k, aSelectColIndex);
								 ++itsSelectedRowCountForProcessing;
							 }
						}
					}
				}			
				// The list is dropped after use so a later mapping run can only use newly returned
				// groups.
				itsReplicateGroupNoForResultFoundAndFullScanList = null;

				repaint();
			 	
			 	System.gc();
		   }
		}		
		
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("PEAK_CORRECTION_TECHNIQUE"))) {
			
		   PeakCorrectionDlg peakCorrectionDlgL =
			   new PeakCorrectionDlg(itsTopFrame, FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE"), 2, peakCorrectionParameters); 
		 
		   // The neutral loss formula, mass and molecular formula choice are updated only when
		   // neutral loss is on; otherwise the earlier values stay.
		   if(peakCorrectionDlgL.showDlg() == 0) {
				   peakCorrectionParameters.setErrorTolerance(peakCorrectionDlgL.getErrorTolerance());
				   peakCorrectionParameters.setNeutralLossFragment(peakCorrectionDlgL.getIsNeutralLossFragment());

				   if(peakCorrectionDlgL.getIsNeutralLossFragment())
				   {
					  peakCorrectionParameters.setChemicalFormula(peakCorrectionDlgL.getChemicalFormula());
					  peakCorrectionParameters.setElementMass(peakCorrectionDlgL.getElementMass());
					  peakCorrectionParameters.setToUseDetailedInfoMolecularFormula(peakCorrectionDlgL.getIsToUseMoluecularFormulaFromDetailedInfo());
				   }
		   }
		}
			
		// To show unique target masses
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("SHOW_UNIQUE_TARGET_MASSES_ACTION_COMMAND"))) {		
			
			if(!targetMassErrorToleranceTextField.validateText())   
			   return;
						   
			final SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"),
					MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));

			Runnable threadL = new Runnable() {

				public void run() {
					try {
						updateUniqueTargetMassesTable();
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					
					int parentFileNameColumnNoL = 12;
					int replicateGroupNoColumnNoL = 11;					
					
					// Columns are removed from the view highest index first (12, 11, then 10), so
					// earlier removals do not shift the indexes still to be removed; the model
					// data stays available.
					showUniqueTargetMassesProfileTable.removeColumn(showUniqueTargetMassesProfileTable.getColumnModel().getColumn(parentFileNameColumnNoL));
					showUniqueTargetMassesProfileTable.removeColumn(showUniqueTargetMassesProfileTable.getColumnModel().getColumn(replicateGroupNoColumnNoL));
					showUniqueTargetMassesProfileTable.removeColumn(showUniqueTargetMassesProfileTable.getColumnModel().getColumn(10));
					
					TableCellRenderer tableCellRendererL = new UniqueTargetMassesTableCellRenderer();
					showUniqueTargetMassesProfileTable.setDefaultRenderer(Object.class, tableCellRendererL);
					showUniqueTargetMassesProfileTable.getTableHeader().
					setReorderingAllowed(false);
					
					JTableHeader tableHeaderL = showUniqueTargetMassesProfileTable.getTableHeader();
					tableHeaderL.addMouseMotionListener(new MouseMotionAdapter() {
						public void mouseMoved(MouseEvent mouseEvent) {
							showUniqueTargetMassesProfileTable.getTableHeader().setToolTipText(showUniqueTargetMassesProfileTable
									.getColumnName(showUniqueTargetMassesProfileTable
										.getTableHeader().columnAtPoint(
												new Point(mouseEvent
														.getX(), mouseEvent
														.getY()))));          
							}
					});			
					
					showUniqueTargetMassesProfileTable.getColumnModel().getColumn(6).setCellRenderer(new ButtonRenderer());							
					showUniqueTargetMassesProfileTable.getColumnModel().getColumn(6).setCellEditor(new DetailedInfoButtonListener());
					showUniqueTargetMassesProfileTable.getColumnModel().getColumn(7).setCellRenderer(new ButtonRenderer());												
					showUniqueTargetMassesProfileTable.getColumnModel().getColumn(7).setCellEditor(new SearchParametersButtonListener());
					
					final int selectColIndexL = 0;
					showUniqueTargetMassesProfileTable.getColumnModel().getColumn(selectColIndexL).setCellRenderer(new UniqueTargetMassTableCheckBoxColumnRenderer());
					showUniqueTargetMassesProfileTable.addMouseListener(new MouseAdapter() {
       
						public void mouseReleased(MouseEvent mouseEvent) {		
			
								if(showUniqueTargetMassesProfileTable.getSelectedColumn() == selectColIndexL) {
									int selectedRowNumberL = showUniqueTargetMassesProfileTable.getSelectedRow();
							
									int replicateColIndexL = 11;							
									if(((Boolean)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, selectColIndexL)).booleanValue()) {

										// Unchecking a unique row unchecks every group that shares
										// its target mass and polarity.
										showUniqueTargetMassesProfileTable.getModel().setValueAt(false, selectedRowNumberL, selectColIndexL);
								
										String polarityL = (String)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, 4);
										int targetMassColumnNumberL = 3;
										List associatedGNoListL = (List)((Map)
												showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(Double.parseDouble(
														(String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, targetMassColumnNumberL)))).
														get(polarityL);																								

										checkOrUncheckAssociatedGroups(associatedGNoListL, false);
									}	   								
							
									else {
										
										List associatedGNoListL = null;
										Map polarityGnoListL = null;
										int selectedRowReplicateGroupNoL = (Integer) showUniqueTargetMassesProfileTable
											.getModel().getValueAt(selectedRowNumberL, replicateColIndexL);
										
										String experimentNameL =  itsExperimentNameTextField.getText();
										String scanTypeL = (String)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, 2);
										String fileSeparatorL = System.getProperty("file.separator");
										String polarityL = (String)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, 4);										
										
										LipidQuantitationSearchParameters lipidQuantitationLipidSearchParametersL = 
											itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
												getMSDataSearchParameters(selectedRowReplicateGroupNoL, experimentNameL);									
										
										int targetMassColumnNumberL = 3;
										polarityGnoListL = (Map)
												showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(Double.parseDouble(
														(String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, targetMassColumnNumberL)));
										associatedGNoListL = (List)polarityGnoListL.get(polarityL);										
										
										// If the clicked group already has search parameters, only
										// the associated groups that also have parameters are
										// checked.
										if(lipidQuantitationLipidSearchParametersL != null) {
											
											showUniqueTargetMassesProfileTable.getModel()
                            					.setValueAt(true, selectedRowNumberL, selectColIndexL);
											
											Map polarityGNoListMapL = (Map)
												showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(Double.parseDouble(
													(String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, targetMassColumnNumberL)));
											associatedGNoListL = (List)polarityGNoListMapL.get(polarityL);
											lipidQuantitationLipidSearchParametersL = null;
											List groupNoListL = new ArrayList();				
											
											for(int i = 0; i < associatedGNoListL.size(); i++) {												
												int groupNoL = (Integer)associatedGNoListL.get(i);
												lipidQuantitationLipidSearchParametersL = 
					                       		 		itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
					                       		 			getMSDataSearchParameters(groupNoL, experimentNameL);
												if(lipidQuantitationLipidSearchParametersL != null)
													groupNoListL.add(groupNoL);
											}
											  
											checkOrUncheckAssociatedGroups(groupNoListL, true);
									
										}
										else if(JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("SEARCH_PARAMETERS_DO_NOT_EXISTS"),
												PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION)                		
                                              == JOptionPane.YES_OPTION) {												

											// New parameters start from the defaults for the row's
											// polarity, then the user edits them in the search
											// parameter dialog.
											lipidQuantitationLipidSearchParametersL = new LipidQuantitationSearchParameters();          
											lipidQuantitationLipidSearchParametersL.setPolarity(polarityL);
											lipidQuantitationLipidSearchParametersL.setDetailedInfoStatus(2); 

											if(polarityL.equals(MenuBundle.getValue("POSITIVE")))
											{	
									 			lipidQuantitationLipidSearchParametersL.setCategoryClassSubClassNameMap(posIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									 			lipidQuantitationLipidSearchParametersL.setErrorTolerance(posIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									 			lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(posIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());	
									 			lipidQuantitationLipidSearchParametersL.setChargeStateList(posIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
									 			lipidQuantitationLipidSearchParametersL.setAdductList(posIonModeLipidQuantitationLipidSearchParameters.getAdductList());
											}
											else
											{
			   									lipidQuantitationLipidSearchParametersL.setCategoryClassSubClassNameMap(negIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									 			lipidQuantitationLipidSearchParametersL.setErrorTolerance(negIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									 			lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(negIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());										
									 			lipidQuantitationLipidSearchParametersL.setChargeStateList(negIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());										
									 			lipidQuantitationLipidSearchParametersL.setAdductList(negIonModeLipidQuantitationLipidSearchParameters.getAdductList());										
											}
											lipidQuantitationLipidSearchParametersL.setDatabaseNamesString(getDatabaseNames());
											LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
											lipidParamXmlParserL.executeParser(System.getProperty("user.dir")+ fileSeparatorL +
													MenuBundle.getValue("DATA_FILES_FOLDER") + fileSeparatorL +
													FileBundle.getValue("LIPID_PARAMS_FILE"));
												
											LipidQuantitationMSDataSearchParametersDlg lipidQuantitationSearchParamDlgL =
												new LipidQuantitationMSDataSearchParametersDlg(itsTopFrame,
														lipidParamXmlParserL, scanTypeL, lipidQuantitationLipidSearchParametersL,
														true, 1, -1, selectedRowReplicateGroupNoL, experimentNameL);
											
											if(lipidQuantitationSearchParamDlgL.showDlg() == 0) {											
												lipidQuantitationLipidSearchParametersL = lipidQuantitationSearchParamDlgL.getLipidQuantitationLipidSearchParameters();
												
												itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
			                                  		addMSDataSearchParameters(selectedRowReplicateGroupNoL, experimentNameL, lipidQuantitationLipidSearchParametersL);

	                                              showUniqueTargetMassesProfileTable.getModel()
	                                                  .setValueAt(true, selectedRowNumberL, selectColIndexL);
												
												if(lipidQuantitationSearchParamDlgL.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked() && (associatedGNoListL.size() > 1)) {
													// apply the same parameters to the other groups of this target mass and polarity
													associatedGNoListL.remove(new Integer(selectedRowReplicateGroupNoL));
													
													itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
													addLipidSearchParametersForAssociatedGroups(associatedGNoListL, experimentNameL,
																								lipidQuantitationLipidSearchParametersL);												

													associatedGNoListL.add(new Integer(selectedRowReplicateGroupNoL));	
													
													checkOrUncheckAssociatedGroups(associatedGNoListL, true);
	                                              }
	                                              else {
	                                                  List groupNoListL = new ArrayList();
	                                                groupNoListL
	                                                    .add((Integer) showUniqueTargetMassesProfileTable
	                                                        .getModel().getValueAt(
	                                                            selectedRowNumberL,
	                                                          replicateColIndexL));
	                                                  checkOrUncheckAssociatedGroups(groupNoListL, true);
	                                              }
	                                          }
										}
										else  {	
											showUniqueTargetMassesProfileTable.getModel().setValueAt(
			                                		false, selectedRowNumberL, selectColIndexL);
											List groupNoListL = new ArrayList();    			    	 							
											groupNoListL.add((Integer)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, replicateColIndexL));    
											checkOrUncheckAssociatedGroups(groupNoListL, false);
										}
									}
								}
						}
					});
					           	
					showUniqueTargetMassesProfileTable.addKeyListener(new KeyAdapter() {
            
			            public void keyPressed(KeyEvent keyEvent) {
             		 
			            		// Key code 32 is the space bar, which toggles the select column
			            		// like a mouse click.
			            		if((keyEvent.getKeyCode() == 32 && (showUniqueTargetMassesProfileTable.getSelectedColumn() == selectColIndexL))) {
  			     
			            			int selectedRowNumberL = showUniqueTargetMassesProfileTable.getSelectedRow();
			            			
			            			int replicateColIndexL = 11;
			            			if(((Boolean)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, selectColIndexL)).booleanValue()) {
			            				
			            				showUniqueTargetMassesProfileTable.getModel().setValueAt(false, selectedRowNumberL, selectColIndexL);
										
			            				String polarityL = (String)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, 4);
			              			 
			            				int targetMassColumnNumberL = 3;
			            				Map polarityGNoListMapL = (Map)
			            						showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(Double.parseDouble(
			            								(String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, targetMassColumnNumberL)));
			            				List associatedGNoListL = (List)polarityGNoListMapL.get(polarityL);
			              			 
			            				checkOrUncheckAssociatedGroups(associatedGNoListL, false);
				                       }	   
			            			else {	                   			
			            				List associatedGNoListL = null;
			            				Map polarityGnoListL = null;
			            				int selectedRowReplicateGroupNoL = (Integer) showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, replicateColIndexL);
			            				String experimentNameL =  itsExperimentNameTextField.getText();
			            				String scanTypeL = (String)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, 2);
			            				String fileSeparatorL = System.getProperty("file.separator");
			            				String polarityL = (String)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, 4);
			                        	
			                        	LipidQuantitationSearchParameters lipidQuantitationLipidSearchParamL = 
			                                itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
												getMSDataSearchParameters(selectedRowReplicateGroupNoL, experimentNameL);
			                        	
			                        	int targetMassColumnNumberL = 3;
										polarityGnoListL = (Map)
			                        			showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(Double.parseDouble(
			                        				(String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, targetMassColumnNumberL)));
			                        	associatedGNoListL = (List)polarityGnoListL.get(polarityL);
			                        	if(lipidQuantitationLipidSearchParamL != null) {
			                        		showUniqueTargetMassesProfileTable.getModel()
			                        		.setValueAt(true, selectedRowNumberL, selectColIndexL);
			                        		associatedGNoListL = null;
			                        		Map polarityGNoListMapL = (Map)
			                        				showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(Double.parseDouble(
			                            				(String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, targetMassColumnNumberL)));
			                        		associatedGNoListL = (List)polarityGNoListMapL.get(polarityL);
			                        		lipidQuantitationLipidSearchParamL = null;
			                        		List groupNoListL = new ArrayList();
			                        		for(int i = 0; i < associatedGNoListL.size(); i++) {
			                        			int groupNoL = (Integer)associatedGNoListL.get(i);
			                        			lipidQuantitationLipidSearchParamL = 
			                        					itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
			                        					getMSDataSearchParameters(groupNoL, experimentNameL);
			                        			if(lipidQuantitationLipidSearchParamL != null)
			                        				groupNoListL.add(groupNoL);
			                        		}							
										
			                        		checkOrUncheckAssociatedGroups(groupNoListL, true);
										}
										else if(JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("SEARCH_PARAMETERS_DO_NOT_EXISTS"),
											PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION)                  
	                                         == JOptionPane.YES_OPTION) {

											lipidQuantitationLipidSearchParamL = new LipidQuantitationSearchParameters();          
											lipidQuantitationLipidSearchParamL.setPolarity(polarityL);
											lipidQuantitationLipidSearchParamL.setDetailedInfoStatus(2); 

											if(polarityL.equals(MenuBundle.getValue("POSITIVE")))
									 		{
												lipidQuantitationLipidSearchParamL.setCategoryClassSubClassNameMap(
														posIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									 			lipidQuantitationLipidSearchParamL.setErrorTolerance(posIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									 			lipidQuantitationLipidSearchParamL.setErrorToleranceUnit(posIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());	
									 			lipidQuantitationLipidSearchParamL.setChargeStateList(posIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
									 			lipidQuantitationLipidSearchParamL.setAdductList(posIonModeLipidQuantitationLipidSearchParameters.getAdductList());
											}
											else
									 		{	
												lipidQuantitationLipidSearchParamL.setCategoryClassSubClassNameMap(negIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									 			lipidQuantitationLipidSearchParamL.setErrorTolerance(negIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									 			lipidQuantitationLipidSearchParamL.setErrorToleranceUnit(negIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());										
									 			lipidQuantitationLipidSearchParamL.setChargeStateList(negIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());										
									 			lipidQuantitationLipidSearchParamL.setAdductList(negIonModeLipidQuantitationLipidSearchParameters.getAdductList());										
											}
											lipidQuantitationLipidSearchParamL.setDatabaseNamesString(getDatabaseNames());
											LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
											lipidParamXmlParserL.executeParser(System.getProperty("user.dir")+ fileSeparatorL +
													MenuBundle.getValue("DATA_FILES_FOLDER") + fileSeparatorL +
													FileBundle.getValue("LIPID_PARAMS_FILE"));
												
											LipidQuantitationMSDataSearchParametersDlg searchParamDlgL =
												new LipidQuantitationMSDataSearchParametersDlg(itsTopFrame, lipidParamXmlParserL,
													scanTypeL, lipidQuantitationLipidSearchParamL, true, 1, -1, selectedRowReplicateGroupNoL, experimentNameL);
											
											final int okOptionL = 0;
											
											if(searchParamDlgL.showDlg() == okOptionL) {
												
												lipidQuantitationLipidSearchParamL = searchParamDlgL.getLipidQuantitationLipidSearchParameters();
												
												itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
													addMSDataSearchParameters(selectedRowReplicateGroupNoL, experimentNameL, lipidQuantitationLipidSearchParamL);
												
												showUniqueTargetMassesProfileTable.getModel()
													.setValueAt(true, selectedRowNumberL, selectColIndexL);
												
												// As with the mouse handler, the selected group is
												// taken out while parameters are copied to the other
												// groups and put back before checking them all.
												if(searchParamDlgL.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked() && (associatedGNoListL.size() > 1)) {												
													// apply the same parameters to the other groups of this target mass and polarity
													associatedGNoListL.remove(new Integer(selectedRowReplicateGroupNoL));

													itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
													addLipidSearchParametersForAssociatedGroups(associatedGNoListL, experimentNameL,
																								lipidQuantitationLipidSearchParamL);
													associatedGNoListL.add(new Integer(selectedRowReplicateGroupNoL));	
													checkOrUncheckAssociatedGroups(associatedGNoListL, true);
												}											
											}	      		  
										}
										else  {	
											showUniqueTargetMassesProfileTable.getModel().setValueAt(false, selectedRowNumberL, selectColIndexL);
											List groupNoListL = new ArrayList();    			    	 							
											groupNoListL.add((Integer)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, replicateColIndexL));    
											checkOrUncheckAssociatedGroups(groupNoListL, false);
										}         	 	
		                        	}
		                        }
	                      	}
					});
					           	
					itsTableScrollPane.setViewportView(showUniqueTargetMassesProfileTable);   

					setUniqueTargetMassesTableColumnsWidth();		

					try
					{
						// The tolerance and unit used for this view are saved so a later request
						// can compare them with the current choice.
						previouslyUsedTargetMassErrorTolerance = targetMassErrorToleranceTextField.getValue();
					} 					
					catch (TKOutOfRangeException exception) {
						exception.printStackTrace();
					}
					
					// The unit defaults to ppm when neither Da nor mDa is selected.
					if(daRadioButton.isSelected())
						previouslyUsedTargetMassErrorToleranceUnit = MenuBundle.getValue("DA");
					else if(mdaRadioButton.isSelected())
						previouslyUsedTargetMassErrorToleranceUnit = MenuBundle.getValue("MDA");
					else
						previouslyUsedTargetMassErrorToleranceUnit = MenuBundle.getValue("PPM");
					
					slProgressBarDlgL.dispose();
				}
			};

            Thread tableUpdatingThreadL = new Thread(threadL);
            tableUpdatingThreadL.start();

            slProgressBarDlgL.showSLProgressBarDlg();
            slProgressBarDlgL.disableStopOrCloseButton();
		}
            
		// To show the "Filter Lipids" button click action
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("FILTER_LIPIDS_TITLE"))) {
        	
        	// Filter settings are replaced only when the filter dialog returns 0; a cancel keeps
        	// the previous settings.
        	FilterLipidsDialog filterLipidsDialogL = new FilterLipidsDialog(itsParentFrame, false, 
        		filterLipidsParameters);         
        	filterLipidsDialogL.createDialog();            
            if(filterLipidsDialogL.showDlg() == 0) {	    
            	filterLipidsParameters = filterLipidsDialogL.getFilterLipidsParameters();
            }
        }
    }
}
