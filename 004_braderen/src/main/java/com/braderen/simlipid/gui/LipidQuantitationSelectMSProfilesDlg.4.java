package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.StringField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog for picking MS profiles (scans) and adding them as rows of the selected-profile table,
 * grouped into replicate sets by sample name, scan type, target mass and polarity.
 */
public class LipidQuantitationSelectMSProfilesDlg extends PAbstractDlg
{
	private JCheckBox itsPrecursorMZAsTargetMassCheckBox, itsMZRangeCheckBox;
	private JRadioButton itsPositivePolarityRadioButton, itsPISNLSRadioButton, itsFullScanRadioButton;
	private TopFrame itsTopFrame;
	private JTable itsSelectedProfileTable;
	private PDefaultTableModel itsDefaultTableModel;
	private Vector itsSelectedProfileVector, itsHeaderVector;
	private FloatField itsMSMByZFromFloatField, itsMSMByZToFloatField;
	
	private StringField itsSampleNameTextField;
	private JCheckBoxList itsProfileCheckBoxList, fileNameCheckBoxList, parentFileNameCheckBoxList;
	
	private Map fileNameAndProfileNameAndProfileNoPrecursorMZListMap,
	itsFileNameAndSelectedScanNosListMap, itsReplicateKeyReplicateVectorSizeAndGroupNoListMap, 
	itsSampleNameRowCountMap,selectedFileNameAndIndexMap,fileNameAndTotalChildCountMap,
	parentFileNameAndListOfChildMap,parentFileNameAndListOfDisabledChildMap,
	selectedParentFileNameAndIndexMap ;
	
	private int itsSelectedProfileCounter =0, itsReplicatesGroupNo = 0,disabledParentFileNameCount = 0;
	
    private String selectedProfileTypeRadioButtonName;
    
    private DoubleField itsTargetMassDoubleField;
    
    private LinkedHashMap<String, Integer> itsSelectedProfileNameAndIndexMap;
	
	
	private List selectedFileNameList,selectedParentFileNameList;
    
    /*
     * Adds the chosen profiles to the selected-profile table, grouping replicates, filtering by
     * m/z range and disabling the check boxes of files and parents whose scans are all used.
     */
    private void addSelectedProfileToTable(final SLProgressBarDlg aSLProgressBarDlg)
    {	
    	// Insertion indexes for the replicate number (5) and the replicate group number (11) in
    	// each row. The values 18, 14 and 21 are the profile types whose own polarity and scan
    	// type override the radio buttons.
    	int aSelectedProfileCounter=0, aReplicateCol =5 , aReplicateGroupNo =11, aSize = itsSelectedProfileNameAndIndexMap.size(),
    	aAlreadyExistRowCount =-1, aNewReplicateNo =1 , lcdProfileTypeL=18, averageFileL=14,
    	rejectedScansCountL = 0, totalNoOfScansCountL = 0,watersRawProfileTypeL = 21;
    	float aPrecusorMbyz = 0.0f;
    	List aSelectedScanNosList = new ArrayList(),aSelectedScansProfileNoAndPrecusrsorMZList = new ArrayList(),
    	disabledFileNameListL = new ArrayList(),disableParentFileNameListL =new LinkedList();
    	String aSampleNameScanTypeTargetMassAndPolarityKey = "",aTargetMass = "",aSelectedScanName ="",aSampleName = itsSampleNameTextField.getText().trim(),aScanType ="",aPolarity ="",
    	aNotAvailableString = MenuBundle.getValue("NOT_AVAILABLE");
    	boolean isFullScanSelected = itsFullScanRadioButton.isSelected(),
    	isMZRangeCheckBoxChecked = itsMZRangeCheckBox.isEnabled() && itsMZRangeCheckBox.isSelected(),
    	isToAddSample = true,isToRejectScanL = false;
    	Iterator aSelectedProfileNameAndIndexMapIterator = null;
    	
    	Map aRejectedScanNameIndexMap = new HashMap(), profileNameAndProfileNoPrecursorMZListMap = new HashMap(),
    	rejectedFileNameScanNameMapL = new LinkedHashMap();
    	
    	// The sample name is matched without regard to case. When a match is found, the stored
    	// spelling is reused, so rows and row counts stay under a single key.
    	if (itsSampleNameRowCountMap.size() > 0)
		{
			Iterator sampleNameRowCountMapIteratorL = itsSampleNameRowCountMap.keySet().iterator();
			String savedSampleNameL = "";
			while (sampleNameRowCountMapIteratorL.hasNext())
			{
				savedSampleNameL = (String)sampleNameRowCountMapIteratorL.next();
				if(savedSampleNameL.equalsIgnoreCase(aSampleName))
				{
					aSampleName = savedSampleNameL;
					aAlreadyExistRowCount = (Integer)itsSampleNameRowCountMap.get(savedSampleNameL);
					break;
				}
			}
		}
    	if (itsPositivePolarityRadioButton.isSelected())
			aPolarity = MenuBundle.getValue("POSITIVE");
		else
			aPolarity = MenuBundle.getValue("NEGATIVE");
		if (itsFullScanRadioButton.isSelected())
			aScanType =  MenuBundle.getValue("FULL_SCAN");
		else if (itsPISNLSRadioButton.isSelected())
			aScanType = MenuBundle.getValue("PIS_NLS");

		// There are three cases: one parent with one file, one parent with several files, and
		// several parents. Each case builds rows in the same column order.
		if(selectedParentFileNameList.size() == 1)
		{
			final String selectedParentFileNameL = (String)selectedParentFileNameList.get(0);
			List diabledFileNameListL = null;
			if(parentFileNameAndListOfDisabledChildMap.containsKey(selectedParentFileNameL))
				diabledFileNameListL = (List)parentFileNameAndListOfDisabledChildMap.get(selectedParentFileNameL);
			else
				diabledFileNameListL = new LinkedList();

			if(selectedFileNameList.size() == 1)
			{
				final String selectedFileNameL = selectedFileNameList.get(0).toString();
				// The list of scan numbers already used for this file is extended in place. The
				// file is disabled later, once this list covers every child.
				if (itsFileNameAndSelectedScanNosListMap.containsKey(selectedFileNameList.get(0)))
					aSelectedScanNosList = (List)itsFileNameAndSelectedScanNosListMap.get(selectedFileNameL);

				aSelectedProfileNameAndIndexMapIterator = itsSelectedProfileNameAndIndexMap.keySet().iterator(); 
				profileNameAndProfileNoPrecursorMZListMap = (Map)fileNameAndProfileNameAndProfileNoPrecursorMZListMap.get(selectedFileNameList.get(0));
				boolean isToUsePrecursorMZAsTargetMass =itsPrecursorMZAsTargetMassCheckBox.isSelected();

				List selectedScansDetailsListL = new LinkedList();

				selectedScansDetailsListL.addAll(profileNameAndProfileNoPrecursorMZListMap.values());
				// Only the first profile's details are read. Its profile type, polarity and scan
				// type are taken to describe the whole file. The file needs at least one profile,
				// or get(0) throws.
				selectedScansDetailsListL = (List) selectedScansDetailsListL.get(0);
				final int profileTypeL = Integer.parseInt(""+selectedScansDetailsListL.get(5));

				// For these profile types, the file's own polarity and scan type replace the
				// radio-button choice. A non-empty polarity always wins.
				if (profileTypeL==lcdProfileTypeL || profileTypeL==averageFileL || profileTypeL == watersRawProfileTypeL)
				{
					final String lcdFilePolarityL = (String)selectedScansDetailsListL.get(2);
					if(!lcdFilePolarityL.equals(""))
						aPolarity = lcdFilePolarityL ;

					final String selectedScanTypeL = aScanType;

					final String lcdScanTypeL = (String)selectedScansDetailsListL.get(3);
					final String watersFunctionTypeL =(String)selectedScansDetailsListL.get(4); 

					if (!lcdScanTypeL.equals(""))
					{
						// A Q3 scan is treated as a full scan. A neutral-loss or precursor scan
						// forces the precursor m/z to be used as the target mass.
						if (lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("Q3_SCAN")))
						{
							isFullScanSelected = true;
							aScanType = MenuBundle.getValue("FULL_SCAN");
						}
						else if (lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("NEUTRAL_LOSS_SCAN")) || lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("PRECURSOR_SCAN")))
						{
							isToUsePrecursorMZAsTargetMass = true;
							isFullScanSelected = false;
							aScanType = MenuBundle.getValue("PIS_NLS");
						}
					}
					else
					{
						// A file with no scan type falls back to its function type. NLS or PIS
						// maps to PIS/NLS, and any other non-empty value maps to full scan.
						if (watersFunctionTypeL.length() > 0)
						{
							if (watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("NLS")) || watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("PIS")))
							{
								isToUsePrecursorMZAsTargetMass = true;
								isFullScanSelected = false;
								aScanType = MenuBundle.getValue("PIS_NLS");
							}
							else
							{
								isFullScanSelected = true;
								aScanType = MenuBundle.getValue("FULL_SCAN");
							}
						}
					}

				}
				if(isToUsePrecursorMZAsTargetMass)
				{
					float aFromValue = 0,aToValue = 0;
					try
					{
						// The From and To fields may be entered in either order; the smaller value
						// becomes the lower bound. If reading a field throws, the range stays 0 to
						// 0, so every scan with a positive precursor is filtered out.
						if (isMZRangeCheckBoxChecked)
						{
							if(itsMSMByZFromFloatField.getValue() > itsMSMByZToFloatField.getValue())
							{
								aFromValue = itsMSMByZToFloatField.getValue();
								aToValue =  itsMSMByZFromFloatField.getValue();
							}
							else
							{
								aFromValue = itsMSMByZFromFloatField.getValue();
								aToValue =  itsMSMByZToFloatField.getValue();
							}
						}
					}
					catch(Exception theException)
					{
						theException.printStackTrace();
					}

					while (aSelectedProfileNameAndIndexMapIterator.hasNext())
					{
						aSelectedScanName = (String)aSelectedProfileNameAndIndexMapIterator.next();
						JCheckBox aCheckBox = ((JCheckBox)itsProfileCheckBoxList.getModel().getElementAt(itsSelectedProfileNameAndIndexMap.get(aSelectedScanName)));
						aSelectedScansProfileNoAndPrecusrsorMZList = (List)profileNameAndProfileNoPrecursorMZListMap.get(aSelectedScanName);
						aPrecusorMbyz = (Float)aSelectedScansProfileNoAndPrecusrsorMZList.get(1);
						// Only a positive precursor m/z is tested against the range. A scan with
						// zero or a negative value takes the typed target mass and is never
						// filtered.
						if(aPrecusorMbyz > 0)
						{
							if (isFullScanSelected)
								aTargetMass = aNotAvailableString;
							else
								aTargetMass = ""+aPrecusorMbyz;	
							if(isMZRangeCheckBoxChecked)
							{
								// The range is half-open: lower bound excluded, upper bound
								// included. With From 400 and To 800, a precursor of 400.0 is
								// rejected and 800.0 is kept.
								if (aPrecusorMbyz > aFromValue && aPrecusorMbyz <= aToValue)
								{

								}
								else
									{
									// Scans rejected by the range are recorded with their list
									// index. They are not disabled and take no row.
									aRejectedScanNameIndexMap.put(aSelectedScanName,itsSelectedProfileNameAndIndexMap.get(aSelectedScanName));
									continue;
									}
							}						
						}
						else
						{
							if (isFullScanSelected)
								aTargetMass = aNotAvailableString;
							else
								aTargetMass = itsTargetMassDoubleField.getText().trim();
						}
						// Row layout before the replicate inserts: selected flag, sample, scan
						// type, target mass, polarity, two empty button cells, scan name, file
						// name, profile number, parent file. Inserting at 5 and then at 11 shifts
						// these into the final columns.
						Vector aRowVector = new Vector();
						
						aRowVector.add(Boolean.valueOf(false));
						aRowVector.add(aSampleName);
						aRowVector.add(aScanType);
						aRowVector.add(aTargetMass);
						aRowVector.add(aPolarity);
						aRowVector.add("");
						aRowVector.add("");
						aRowVector.add(aSelectedScanName);
						aRowVector.add(selectedFileNameL);
						aRowVector.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
						aRowVector.add(selectedParentFileNameL);
						// The profile check box is disabled so the same scan cannot be added
						// twice.
						aCheckBox.setEnabled(false);
						aSelectedProfileCounter++;
						aSelectedScanNosList.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
						// The replicate key lower-cases the sample name, so "Liver" and "liver"
						// share one replicate group. The target mass is part of the key, so each
						// precursor gets its own group.
						aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase()+"$"+aScanType+"$"+aTargetMass+"$"+aPolarity;
						
						if (itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.containsKey(aSampleNameScanTypeTargetMassAndPolarityKey))
						{
							List aReplicateCountAndGroupNoList = (List)itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.get(aSampleNameScanTypeTargetMassAndPolarityKey);
							// An existing key continues numbering. The second matching scan gets
							// replicate 2 and reuses the group number.
							int aReplicateIndex = (Integer)aReplicateCountAndGroupNoList.get(0)+1;

							aRowVector.add(aReplicateCol,aReplicateIndex);
							aReplicateCountAndGroupNoList.set(0,aReplicateIndex);

							aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
							itsDefaultTableModel.addRow(aRowVector);
						}
						else
						{
							List aReplicateCountAndGroupNoList = new ArrayList();
							aReplicateCountAndGroupNoList.add(aNewReplicateNo);
							// A new key starts at replicate 1 and takes the next group number. The
							// counter is a field, so group numbers keep rising across calls.
							aReplicateCountAndGroupNoList.add(++itsReplicatesGroupNo);
							aRowVector.add(aReplicateCol,aNewReplicateNo);
							aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
							itsDefaultTableModel.addRow(aRowVector);
							itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey,aReplicateCountAndGroupNoList);
						}
						// The target mass is reset so a value from a previous scan cannot carry
						// into the next one.
						aTargetMass = "";
					}
					// An error is shown only when the range rejected every selected scan. The
					// progress dialog is closed first so the message is not hidden behind it.
					if (isMZRangeCheckBoxChecked && aRejectedScanNameIndexMap.size() == itsSelectedProfileNameAndIndexMap.size())
					{
						aSLProgressBarDlg.dispose();
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_SCAN_ADDED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					}

				}
				else
				{
					while (aSelectedProfileNameAndIndexMapIterator.hasNext())
					{
						aSelectedScanName = (String)aSelectedProfileNameAndIndexMapIterator.next();
						aSelectedScansProfileNoAndPrecusrsorMZList = (List)profileNameAndProfileNoPrecursorMZListMap.get(aSelectedScanName);
						if (isFullScanSelected)
							aTargetMass = aNotAvailableString;
						else
							aTargetMass = itsTargetMassDoubleField.getText().trim();
						Vector aRowVector = new Vector();
						
						aRowVector.add(Boolean.valueOf(false));
						aRowVector.add(aSampleName);
						aRowVector.add(aScanType);
						aRowVector.add(aTargetMass);
						aRowVector.add(aPolarity);
						aRowVector.add("");
						aRowVector.add("");
						aRowVector.add(aSelectedScanName);
						aRowVector.add(selectedFileNameL);
						aRowVector.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
						aRowVector.add(selectedParentFileNameL);
						JCheckBox aCheckBox = ((JCheckBox)itsProfileCheckBoxList.getModel().getElementAt(itsSelectedProfileNameAndIndexMap.get(aSelectedScanName)));
						aCheckBox.setEnabled(false);
						aSelectedProfileCounter++;				
						aSelectedScanNosList.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
						aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase()+"$"+aScanType+"$"+aTargetMass+"$"+aPolarity;
						if (itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.containsKey(aSampleNameScanTypeTargetMassAndPolarityKey))
						{
							List aReplicateCountAndGroupNoList = (List)itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.get(aSampleNameScanTypeTargetMassAndPolarityKey);
							int aReplicateIndex = (Integer)aReplicateCountAndGroupNoList.get(0)+1;

							aRowVector.add(aReplicateCol,aReplicateIndex);
							aReplicateCountAndGroupNoList.set(0,aReplicateIndex);

							aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
							itsDefaultTableModel.addRow(aRowVector);
						}
						else
						{
							List aReplicateCountAndGroupNoList = new ArrayList();
							aReplicateCountAndGroupNoList.add(aNewReplicateNo);
							aReplicateCountAndGroupNoList.add(++itsReplicatesGroupNo);
							aRowVector.add(aReplicateCol,aNewReplicateNo);
							aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
							itsDefaultTableModel.addRow(aRowVector);
							itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey,aReplicateCountAndGroupNoList);
						}
					}
				}
				itsFileNameAndSelectedScanNosListMap.put(selectedFileNameL,aSelectedScanNosList);
				// The file check box is disabled once its used scans equal its total child count,
				// for example 12 children with 12 used.
				if(((Integer)fileNameAndTotalChildCountMap.get(selectedFileNameL))-((List)itsFileNameAndSelectedScanNosListMap.get(selectedFileNameL)).size() == 0)
				{
					if(!diabledFileNameListL.contains(selectedFileNameL))
						diabledFileNameListL.add(selectedFileNameL);
					parentFileNameAndListOfDisabledChildMap.put(selectedParentFileNameL,diabledFileNameListL);
					JCheckBox aCheckBox = ((JCheckBox) fileNameCheckBoxList.getModel().getElementAt((Integer)selectedFileNameAndIndexMap.get(selectedFileNameL)));
					aCheckBox.setEnabled(false);	
				}
				// Only the rows actually added are counted toward the sample's running row total.
				aSize = itsSelectedProfileNameAndIndexMap.size()-aRejectedScanNameIndexMap.size();
				if (aAlreadyExistRowCount > -1)
					aAlreadyExistRowCount += aSize;
				else
					aAlreadyExistRowCount = aSize;
				itsSampleNameRowCountMap.put(aSampleName,new Integer(aAlreadyExistRowCount)); 
				itsSelectedProfileNameAndIndexMap.clear();
				
				// Rejected scans stay selected, so the user can adjust the range and add them
				// again.
				if(aRejectedScanNameIndexMap.size() > 0)
					itsSelectedProfileNameAndIndexMap = new LinkedHashMap(aRejectedScanNameIndexMap);
			}
			else if(selectedFileNameList.size()> 1)
			{
				String selectedFileName ="",profileName ="";
				float fromValue= 0, toValue = 0;
				List listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent = null,profileDetailsList = null;
				int profileNo = 0;
				final boolean isFullScanRadioButtonSelectedL =  isFullScanSelected;
				String  selectedPolarityL = aPolarity,selectedScanTypeL = aScanType;
				boolean isLcdOrAverageOrWatersFileL = false;
				
				// Each file keeps its own rejection map and selection. The selection is rebuilt
				// from every profile of the file not yet used, not from the profiles the user
				// ticked.
				for (int i = 0; i < selectedFileNameList.size(); i++)
				{
					isToRejectScanL = false;
					selectedFileName = (String)selectedFileNameList.get(i);
					aRejectedScanNameIndexMap = new HashMap();
					profileNameAndProfileNoPrecursorMZListMap = (Map)fileNameAndProfileNameAndProfileNoPrecursorMZListMap.get(selectedFileName);
					itsSelectedProfileNameAndIndexMap = new LinkedHashMap();

					List alreadySelectedScanNosList = (List)itsFileNameAndSelectedScanNosListMap.get(selectedFileName);
					if(alreadySelectedScanNosList == null)
					{
						alreadySelectedScanNosList = new LinkedList();
					}
					// The profile details for a file not yet loaded are fetched here. If the first
					// query returns nothing, the txt/T2D query is tried. Each details list holds
					// number, precursor m/z, polarity, scan type, function type and profile type,
					// in that order; reads elsewhere depend on those indexes.
					if(profileNameAndProfileNoPrecursorMZListMap == null)
					{
						listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent = new LinkedList();
						profileNameAndProfileNoPrecursorMZListMap = new LinkedHashMap();
						listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent = itsTopFrame.getProfileManager().getProfileModule().getProfileNameNumberAndPrecursorMZ(selectedFileName);
						if(listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent.isEmpty())
							listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent = itsTopFrame.getProfileManager().getProfileModule().getProfileNameNumberAndPrecursorMZForTxtAndT2D(selectedFileName);
						for (int j = 0; j < listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent.size(); j++)
						{
							profileDetailsList = new ArrayList();
							final List selectedScansDetailsList = new LinkedList();
							profileDetailsList = (List)listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent.get(j);
							profileNo =  (Integer)profileDetailsList.get(0);      
							profileName = (String)profileDetailsList.get(1);
							selectedScansDetailsList.add((Integer)profileDetailsList.get(0));    //profileNo
							aPrecusorMbyz = (Float)profileDetailsList.get(2);
							selectedScansDetailsList.add(aPrecusorMbyz);                   //PrecurosrMZ
							selectedScansDetailsList.add((String)profileDetailsList.get(3));     //polarity
							selectedScansDetailsList.add((String)profileDetailsList.get(4));     //scanType
							selectedScansDetailsList.add((String)profileDetailsList.get(5));      //function type
							selectedScansDetailsList.add((Integer)profileDetailsList.get(6));  //profile type
							profileNameAndProfileNoPrecursorMZListMap.put(profileName,selectedScansDetailsList);	  
							if(!alreadySelectedScanNosList.contains(profileNo))
								itsSelectedProfileNameAndIndexMap.put(profileName,j);
						}
					}
					else
					{
						final Iterator profileNameAndProfileNoPrecursorMZListMapIterator = profileNameAndProfileNoPrecursorMZListMap.keySet().iterator();
						// The index j counts every profile in map order, including ones already
						// used, so it matches the position that index has in the full listing.
						int j = 0;
						while (profileNameAndProfileNoPrecursorMZListMapIterator.hasNext())
						{
							profileName = (String)profileNameAndProfileNoPrecursorMZListMapIterator.next();
							profileNo = (Integer)((List)profileNameAndProfileNoPrecursorMZListMap.get(profileName)).get(0);
							
							if(!alreadySelectedScanNosList.contains(profileNo))
								itsSelectedProfileNameAndIndexMap.put(profileName,j);
							j++;
						}
					}
					
					boolean isToUsePrecursorMZAsTargetMass = itsPrecursorMZAsTargetMassCheckBox.isSelected();

					List selectedScansDetailsList = new LinkedList();
					selectedScansDetailsList.addAll(profileNameAndProfileNoPrecursorMZListMap.values());
					selectedScansDetailsList = (List) selectedScansDetailsList.get(0);
					final int profileTypeL = Integer.parseInt(""+selectedScansDetailsList.get(5));

					isLcdOrAverageOrWatersFileL  = profileTypeL==lcdProfileTypeL || profileTypeL==averageFileL || profileTypeL == watersRawProfileTypeL;

					if (isLcdOrAverageOrWatersFileL)
					{
						final String lcdFilePolarityL = (String)selectedScansDetailsList.get(2);

						// For these profile types, an empty polarity marks the file's scans for
						// rejection. The radio-button polarity is still used in the meantime.
						if(!lcdFilePolarityL.equals(""))
							aPolarity = lcdFilePolarityL ;
						else
						{
							isToRejectScanL = true;
							aPolarity = selectedPolarityL;
						}

						final String lcdScanTypeL = (String)selectedScansDetailsList.get(3);
						final String watersFunctionTypeL =(String)selectedScansDetailsList.get(4); 

						if (!lcdScanTypeL.equals(""))
						{
							if (lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("Q3_SCAN")))
							{
								isFullScanSelected = true;
								aScanType = MenuBundle.getValue("FULL_SCAN");
							}
							else if (lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("NEUTRAL_LOSS_SCAN")) || lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("PRECURSOR_SCAN")))
							{
								isToUsePrecursorMZAsTargetMass = true;
								isFullScanSelected = false;
								aScanType = MenuBundle.getValue("PIS_NLS");
							}
							else
								aScanType = selectedScanTypeL;
						}
						else if (!watersFunctionTypeL.equals(""))
						{
							if (watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("NLS")) || watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("PIS")))
							{
								isToUsePrecursorMZAsTargetMass = true;
								isFullScanSelected = false;
								aScanType = MenuBundle.getValue("PIS_NLS");
							}
							else
							{
								isFullScanSelected = true;
								aScanType = MenuBundle.getValue("FULL_SCAN");
							}
						}
						else
						{
							aScanType = selectedScanTypeL;
							isFullScanSelected = isFullScanRadioButtonSelectedL;
							if(!isToRejectScanL)
								isToRejectScanL = true;
						}
						// This clears the rejection again whenever the polarity is empty and at
						// least one of scan type or function type is empty.
						if((lcdScanTypeL.equals("") || watersFunctionTypeL.equals("")) && lcdFilePolarityL.equals(""))
							isToRejectScanL = false;
					}
					else
					{
						// Other profile types always use the radio-button polarity and scan type
						// and are never rejected for missing metadata.
						aScanType =  selectedScanTypeL;
						aPolarity = selectedPolarityL;
						isFullScanSelected = isFullScanRadioButtonSelectedL;
						isToRejectScanL = false;
					}

					aSelectedProfileNameAndIndexMapIterator = itsSelectedProfileNameAndIndexMap.keySet().iterator();
					if(isToUsePrecursorMZAsTargetMass)
					{
						try
						{
							if (isMZRangeCheckBoxChecked)
							{
								if(itsMSMByZFromFloatField.getValue() > itsMSMByZToFloatField.getValue())
								{
									fromValue = itsMSMByZToFloatField.getValue();
									toValue =  itsMSMByZFromFloatField.getValue();
								}
								else
								{
									fromValue = itsMSMByZFromFloatField.getValue();
									toValue =  itsMSMByZToFloatField.getValue();
								}
							}
						}
						catch(Exception theException)
						{
							theException.printStackTrace();
						}

						while (aSelectedProfileNameAndIndexMapIterator.hasNext())
						{
							aSelectedScanName = (String)aSelectedProfileNameAndIndexMapIterator.next();
							aSelectedScansProfileNoAndPrecusrsorMZList = (List)profileNameAndProfileNoPrecursorMZListMap.get(aSelectedScanName);
							aPrecusorMbyz = (Float)aSelectedScansProfileNoAndPrecusrsorMZList.get(1);	
							// A negative precursor m/z also sends a scan to the rejection log, but
							// only for these profile types.
							if(isLcdOrAverageOrWatersFileL && (isToRejectScanL || aPrecusorMbyz < 0))
							{
								if(rejectedFileNameScanNameMapL.containsKey(selectedFileName))
								{
									final List rejectedScanNameListL = (List)rejectedFileNameScanNameMapL.get(selectedFileName);
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileName,rejectedScanNameListL);
								}
								else
								{
									final List rejectedScanNameListL = new ArrayList();
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileName,rejectedScanNameListL);
								}
							}
							else
							{
								if(aPrecusorMbyz > 0)
								{
									if (isFullScanSelected)
										aTargetMass = aNotAvailableString;
									else
										aTargetMass = ""+aPrecusorMbyz;	
									if(isMZRangeCheckBoxChecked)
									{
										if(aPrecusorMbyz > fromValue && aPrecusorMbyz <= toValue)
										{

										}
										else
										{
											aRejectedScanNameIndexMap.put(aSelectedScanName,itsSelectedProfileNameAndIndexMap.get(aSelectedScanName));
											continue;
										}
									}
								}
								else
								{
									if (isFullScanSelected)
										aTargetMass = aNotAvailableString;
									else
										aTargetMass = itsTargetMassDoubleField.getText().trim();
								}

								Vector aRowVector = new Vector();
								
								aRowVector.add(Boolean.valueOf(false));
								aRowVector.add(aSampleName);
								aRowVector.add(aScanType);
								aRowVector.add(aTargetMass);
								aRowVector.add(aPolarity);
								aRowVector.add("");
								aRowVector.add("");
								aRowVector.add(aSelectedScanName);
								aRowVector.add(selectedFileName);
								aRowVector.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aRowVector.add(selectedParentFileNameL);
								aSelectedProfileCounter++;
								alreadySelectedScanNosList.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase()+"$"+aScanType+"$"+aTargetMass+"$"+aPolarity;		
								if (itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.containsKey(aSampleNameScanTypeTargetMassAndPolarityKey))
								{
									List aReplicateCountAndGroupNoList = (List)itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.get(aSampleNameScanTypeTargetMassAndPolarityKey);
									int aReplicateIndex = (Integer)aReplicateCountAndGroupNoList.get(0)+1;

									aRowVector.add(aReplicateCol,aReplicateIndex);

									aReplicateCountAndGroupNoList.set(0,aReplicateIndex);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
								}
								else
								{
									List aReplicateCountAndGroupNoList = new ArrayList();
									aReplicateCountAndGroupNoList.add(aNewReplicateNo);
									aReplicateCountAndGroupNoList.add(++itsReplicatesGroupNo);
									aRowVector.add(aReplicateCol,aNewReplicateNo);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
									itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey,aReplicateCountAndGroupNoList);
								}
							}
							aTargetMass = "";
						}
					}
					else
					{
						while (aSelectedProfileNameAndIndexMapIterator.hasNext())
						{
							aSelectedScanName = (String)aSelectedProfileNameAndIndexMapIterator.next();
							aSelectedScansProfileNoAndPrecusrsorMZList = (List)profileNameAndProfileNoPrecursorMZListMap.get(aSelectedScanName);	
							if(isLcdOrAverageOrWatersFileL && isToRejectScanL)
							{
								if(rejectedFileNameScanNameMapL.containsKey(selectedFileName))
								{
									final List rejectedScanNameListL = (List)rejectedFileNameScanNameMapL.get(selectedFileName);
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileName,rejectedScanNameListL);
								}
								else
								{
									final List rejectedScanNameListL = new ArrayList();
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileName,rejectedScanNameListL);
								}
							}
							else
							{
								if (isFullScanSelected)
									aTargetMass = aNotAvailableString;
								else
									aTargetMass = itsTargetMassDoubleField.getText().trim();
								Vector aRowVector = new Vector();
								
								aRowVector.add(Boolean.valueOf(false));
								aRowVector.add(aSampleName);
								aRowVector.add(aScanType);
								aRowVector.add(aTargetMass);
								aRowVector.add(aPolarity);
								aRowVector.add("");
								aRowVector.add("");
								aRowVector.add(aSelectedScanName);
								aRowVector.add(selectedFileName);
								aRowVector.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aRowVector.add(selectedParentFileNameL);
								aSelectedProfileCounter++;
								alreadySelectedScanNosList.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase()+"$"+aScanType+"$"+aTargetMass+"$"+aPolarity;								
								if (itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.containsKey(aSampleNameScanTypeTargetMassAndPolarityKey))
								{
									List aReplicateCountAndGroupNoList = (List)itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.get(aSampleNameScanTypeTargetMassAndPolarityKey);
									int aReplicateIndex = (Integer)aReplicateCountAndGroupNoList.get(0)+1;

									aRowVector.add(aReplicateCol,aReplicateIndex);

									aReplicateCountAndGroupNoList.set(0,aReplicateIndex);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
								}
								else
								{
									List aReplicateCountAndGroupNoList = new ArrayList();
									aReplicateCountAndGroupNoList.add(aNewReplicateNo);
									aReplicateCountAndGroupNoList.add(++itsReplicatesGroupNo);
									aRowVector.add(aReplicateCol,aNewReplicateNo);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
									itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey,aReplicateCountAndGroupNoList);
								}
							}
						}
					}
					// Rejected and total scans are summed over all files. The "all filtered"
					// message appears only when the range removed every scan of every file.
					rejectedScansCountL += aRejectedScanNameIndexMap.size();
					totalNoOfScansCountL += itsSelectedProfileNameAndIndexMap.size();
					itsFileNameAndSelectedScanNosListMap.put(selectedFileName,alreadySelectedScanNosList);
					aSize = itsSelectedProfileNameAndIndexMap.size()-aRejectedScanNameIndexMap.size();

					if (aAlreadyExistRowCount > -1)
						aAlreadyExistRowCount += aSize;
					else
						aAlreadyExistRowCount = aSize;
					itsSampleNameRowCountMap.put(aSampleName,new Integer(aAlreadyExistRowCount)); 

					if(((Integer)fileNameAndTotalChildCountMap.get(selectedFileName))-((List)itsFileNameAndSelectedScanNosListMap.get(selectedFileName)).size() == 0)
					{
						if(!diabledFileNameListL.contains(selectedFileName))
							diabledFileNameListL.add(selectedFileName);
						parentFileNameAndListOfDisabledChildMap.put(selectedParentFileNameL,diabledFileNameListL);
						JCheckBox aCheckBox = ((JCheckBox) fileNameCheckBoxList.getModel().getElementAt((Integer)selectedFileNameAndIndexMap.get(selectedFileName)));
						aCheckBox.setEnabled(false);	
					}
					itsSelectedProfileNameAndIndexMap.clear();
				}

				// Scans dropped for missing metadata are listed per file in a log. The progress
				// dialog may be disposed twice when both messages apply.
				if(rejectedFileNameScanNameMapL.size() > 0)
				{
					aSLProgressBarDlg.dispose();
					showMsgLog(rejectedFileNameScanNameMapL);
				}
				if (isMZRangeCheckBoxChecked && rejectedScansCountL == totalNoOfScansCountL)
				{
					aSLProgressBarDlg.dispose();
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ALL_FILES_ARE_FILTERED_DUE_TO_MZ_RANGE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				}
			}
			// The parent check box is disabled once every one of its child files has been
			// disabled. The parent is also removed from the selected parents at the end.
			if(parentFileNameAndListOfDisabledChildMap.containsKey(selectedParentFileNameL) && ((List)parentFileNameAndListOfChildMap.get(selectedParentFileNameL)).size()-((List)parentFileNameAndListOfDisabledChildMap.get(selectedParentFileNameL)).size() == 0)
			{
				final JCheckBox aCheckBox = ((JCheckBox) parentFileNameCheckBoxList.getModel().getElementAt((Integer)selectedParentFileNameAndIndexMap.get(selectedParentFileNameL)));
				aCheckBox.setEnabled(false);	
				disabledParentFileNameCount++;
				disableParentFileNameListL.add(selectedParentFileNameL);
			}
		}
		else if(selectedParentFileNameList.size()> 1)
		{			
			String selectedFileNameL= "",profileNameL ="",selectedParentFileNameL="";
			float fromValueL= 0, toValueL = 0;
			List listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParentL = null ,profileDetailsListL = null,diabledFileNameListL = null;
			int profileNoL = 0;
			final boolean isFullScanRadioButtonSelectedL =  isFullScanSelected;
			String  selectedPolarityL = aPolarity,selectedScanTypeL = aScanType;
			boolean isLcdOrAverageOrWatersFileL = false;
			Iterator profileNameAndProfileNoPrecursorMZListMapIterator = null;
			
			for (int l= 0; l < selectedParentFileNameList.size(); l++)
			{
				selectedParentFileNameL = (String)selectedParentFileNameList.get(l);		
				if(parentFileNameAndListOfDisabledChildMap.containsKey(selectedParentFileNameL))
					diabledFileNameListL = (List)parentFileNameAndListOfDisabledChildMap.get(selectedParentFileNameL);
				else
					diabledFileNameListL = new LinkedList();

				// For each parent, its files and child counts are reloaded. This replaces the file
				// list and count maps, so after the loop they hold only the last parent's data.
				final List fileNameVectorAndFileNameAndTotalChildCountMapListL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getListOfUniqueParentName(selectedProfileTypeRadioButtonName,selectedParentFileNameL);

				selectedFileNameList = new LinkedList((Vector)fileNameVectorAndFileNameAndTotalChildCountMapListL.get(0));
				fileNameAndTotalChildCountMap.clear();
				parentFileNameAndListOfChildMap.clear();
				fileNameAndTotalChildCountMap = (Map)fileNameVectorAndFileNameAndTotalChildCountMapListL.get(1);
				parentFileNameAndListOfChildMap = (Map)fileNameVectorAndFileNameAndTotalChildCountMapListL.get(2);

				for (int i = 0; i < selectedFileNameList.size(); i++)
				{
					isToRejectScanL = false;
					selectedFileNameL = (String)selectedFileNameList.get(i);
					aRejectedScanNameIndexMap = new HashMap();
					profileNameAndProfileNoPrecursorMZListMap = (Map)fileNameAndProfileNameAndProfileNoPrecursorMZListMap.get(selectedFileNameL);
					itsSelectedProfileNameAndIndexMap = new LinkedHashMap();
					
					List alreadySelectedScanNosListL = (List)itsFileNameAndSelectedScanNosListMap.get(selectedFileNameL);
					if(alreadySelectedScanNosListL == null)
					{
						alreadySelectedScanNosListL = new LinkedList();
					}
					if(profileNameAndProfileNoPrecursorMZListMap == null)
					{
						listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParentL = new LinkedList();
						profileNameAndProfileNoPrecursorMZListMap = new LinkedHashMap();
						listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParentL = itsTopFrame.getProfileManager().getProfileModule().getProfileNameNumberAndPrecursorMZ(selectedFileNameL);
						if(listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParentL.isEmpty())
							listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParentL = itsTopFrame.getProfileManager().getProfileModule().getProfileNameNumberAndPrecursorMZForTxtAndT2D(selectedFileNameL);
						for (int j = 0; j < listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParentL.size(); j++)
						{
							profileDetailsListL = new ArrayList();
							final List selectedScansDetailsList = new LinkedList();
							profileDetailsListL = (List)listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParentL.get(j);
							profileNoL =  (Integer)profileDetailsListL.get(0);      
							profileNameL = (String)profileDetailsListL.get(1);
							selectedScansDetailsList.add((Integer)profileDetailsListL.get(0));    //profileNo
							aPrecusorMbyz = (Float)profileDetailsListL.get(2);
							selectedScansDetailsList.add(aPrecusorMbyz);                   //PrecurosrMZ
							selectedScansDetailsList.add((String)profileDetailsListL.get(3));     //polarity
							selectedScansDetailsList.add((String)profileDetailsListL.get(4));     //scanType
							selectedScansDetailsList.add((String)profileDetailsListL.get(5));      //function type
							selectedScansDetailsList.add((Integer)profileDetailsListL.get(6));  //profile type
							profileNameAndProfileNoPrecursorMZListMap.put(profileNameL,selectedScansDetailsList);	  

							if(!alreadySelectedScanNosListL.contains(profileNoL))
								itsSelectedProfileNameAndIndexMap.put(profileNameL,j);
						}
					}
					else
					{
						profileNameAndProfileNoPrecursorMZListMapIterator = profileNameAndProfileNoPrecursorMZListMap.keySet().iterator();
						int j = 0;
						while (profileNameAndProfileNoPrecursorMZListMapIterator.hasNext())
						{
							profileNameL = (String)profileNameAndProfileNoPrecursorMZListMapIterator.next();
							profileNoL = (Integer)((List)profileNameAndProfileNoPrecursorMZListMap.get(profileNameL)).get(0);
							if(!alreadySelectedScanNosListL.contains(profileNoL))
								itsSelectedProfileNameAndIndexMap.put(profileNameL,j);
							j++;
						}
					}
					
					boolean isToUsePrecursorMZAsTargetMass = itsPrecursorMZAsTargetMassCheckBox.isSelected();

					List selectedScansDetailsList = new LinkedList();
					selectedScansDetailsList.addAll(profileNameAndProfileNoPrecursorMZListMap.values());
					selectedScansDetailsList = (List) selectedScansDetailsList.get(0);
					final int profileTypeL = Integer.parseInt(""+selectedScansDetailsList.get(5));

					isLcdOrAverageOrWatersFileL  = profileTypeL==lcdProfileTypeL || profileTypeL==averageFileL || profileTypeL == watersRawProfileTypeL;

					if (isLcdOrAverageOrWatersFileL)
					{
						final String lcdFilePolarityL = (String)selectedScansDetailsList.get(2);

						if(!lcdFilePolarityL.equals(""))
							aPolarity = lcdFilePolarityL ;
						else
						{
							isToRejectScanL = true;
							aPolarity = selectedPolarityL;
						}

						final String lcdScanTypeL = (String)selectedScansDetailsList.get(3);
						final String watersFunctionTypeL =(String)selectedScansDetailsList.get(4); 

						if (!lcdScanTypeL.equals(""))
						{
							if (lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("Q3_SCAN")))
							{
								isFullScanSelected = true;
								aScanType = MenuBundle.getValue("FULL_SCAN");
							}
							else if (lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("NEUTRAL_LOSS_SCAN")) || lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("PRECURSOR_SCAN")))
							{
								isToUsePrecursorMZAsTargetMass = true;
								isFullScanSelected = false;
								aScanType = MenuBundle.getValue("PIS_NLS");
							}
							else
								aScanType = selectedScanTypeL;
						}
						else if (!watersFunctionTypeL.equals(""))
						{
							if (watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("NLS")) || watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("PIS")))
							{
								isToUsePrecursorMZAsTargetMass = true;
								isFullScanSelected = false;
								aScanType = MenuBundle.getValue("PIS_NLS");
							}
							else
							{
								isFullScanSelected = true;
								aScanType = MenuBundle.getValue("FULL_SCAN");
							}
						}
						else
						{
							aScanType = selectedScanTypeL;
							isFullScanSelected = isFullScanRadioButtonSelectedL;
							if(!isToRejectScanL)
								isToRejectScanL = true;
						}
						if((lcdScanTypeL.equals("") || watersFunctionTypeL.equals("")) && lcdFilePolarityL.equals(""))
							isToRejectScanL = false;
					}
					else
					{
						aScanType =  selectedScanTypeL;
						aPolarity = selectedPolarityL;
						isFullScanSelected = isFullScanRadioButtonSelectedL;
						isToRejectScanL = false;
					}

					aSelectedProfileNameAndIndexMapIterator = itsSelectedProfileNameAndIndexMap.keySet().iterator();
					if(isToUsePrecursorMZAsTargetMass)
					{
						try
						{
							if (isMZRangeCheckBoxChecked)
							{
								if(itsMSMByZFromFloatField.getValue() > itsMSMByZToFloatField.getValue())
								{
									fromValueL = itsMSMByZToFloatField.getValue();
									toValueL =  itsMSMByZFromFloatField.getValue();
								}
								else
								{
									fromValueL = itsMSMByZFromFloatField.getValue();
									toValueL =  itsMSMByZToFloatField.getValue();
								}
							}
						}
						catch(Exception theException)
						{
							theException.printStackTrace();
						}

						while (aSelectedProfileNameAndIndexMapIterator.hasNext())
						{
							aSelectedScanName = (String)aSelectedProfileNameAndIndexMapIterator.next();
							aSelectedScansProfileNoAndPrecusrsorMZList = (List)profileNameAndProfileNoPrecursorMZListMap.get(aSelectedScanName);
							aPrecusorMbyz = (Float)aSelectedScansProfileNoAndPrecusrsorMZList.get(1);	
							if(isLcdOrAverageOrWatersFileL && (isToRejectScanL || aPrecusorMbyz < 0))
							{
								if(rejectedFileNameScanNameMapL.containsKey(selectedFileNameL))
								{
									final List rejectedScanNameListL = (List)rejectedFileNameScanNameMapL.get(selectedFileNameL);
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileNameL,rejectedScanNameListL);
								}
								else
								{
									final List rejectedScanNameListL = new ArrayList();
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileNameL,rejectedScanNameListL);
								}
							}
							else
							{
								if(aPrecusorMbyz > 0)
								{
									if (isFullScanSelected)
										aTargetMass = aNotAvailableString;
									else
										aTargetMass = ""+aPrecusorMbyz;	
									// This branch folds the range check into one condition: with
									// the range off, every positive precursor is kept.
									if(!isMZRangeCheckBoxChecked || (aPrecusorMbyz > fromValueL && aPrecusorMbyz <= toValueL))
									{

									}
									else
									{
										aRejectedScanNameIndexMap.put(aSelectedScanName,itsSelectedProfileNameAndIndexMap.get(aSelectedScanName));
										continue;
									}
								}
								else
								{
									if (isFullScanSelected)
										aTargetMass = aNotAvailableString;
									else
										aTargetMass = itsTargetMassDoubleField.getText().trim();
								}

								final Vector aRowVector = new Vector();
								
								aRowVector.add(Boolean.valueOf(false));
								aRowVector.add(aSampleName);
								aRowVector.add(aScanType);
								aRowVector.add(aTargetMass);
								aRowVector.add(aPolarity);
								aRowVector.add("");
								aRowVector.add("");
								aRowVector.add(aSelectedScanName);
								aRowVector.add(selectedFileNameL);
								aRowVector.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aRowVector.add(selectedParentFileNameL);
								aSelectedProfileCounter++;
								alreadySelectedScanNosListL.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase()+"$"+aScanType+"$"+aTargetMass+"$"+aPolarity;
									if (itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.containsKey(aSampleNameScanTypeTargetMassAndPolarityKey))
									{
										List aReplicateCountAndGroupNoList = (List)itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.get(aSampleNameScanTypeTargetMassAndPolarityKey);
									int aReplicateIndex = (Integer)aReplicateCountAndGroupNoList.get(0)+1;
									aRowVector.add(aReplicateCol,aReplicateIndex);
									aReplicateCountAndGroupNoList.set(0,aReplicateIndex);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
								}
								else
								{
									List aReplicateCountAndGroupNoList = new ArrayList();
									aReplicateCountAndGroupNoList.add(aNewReplicateNo);
									aReplicateCountAndGroupNoList.add(++itsReplicatesGroupNo);
									aRowVector.add(aReplicateCol,aNewReplicateNo);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
									itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey,aReplicateCountAndGroupNoList);
								}
							}
							aTargetMass = "";
						}
					}
					else
					{
						while (aSelectedProfileNameAndIndexMapIterator.hasNext())
						{
							aSelectedScanName = (String)aSelectedProfileNameAndIndexMapIterator.next();
							aSelectedScansProfileNoAndPrecusrsorMZList = (List)profileNameAndProfileNoPrecursorMZListMap.get(aSelectedScanName);	
							if(isLcdOrAverageOrWatersFileL && isToRejectScanL)
							{
								if(rejectedFileNameScanNameMapL.containsKey(selectedFileNameL))
								{
									final List rejectedScanNameListL = (List)rejectedFileNameScanNameMapL.get(selectedFileNameL);
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileNameL,rejectedScanNameListL);
								}
								else
								{
									final List rejectedScanNameListL = new ArrayList();
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileNameL,rejectedScanNameListL);
								}
							}
							else
							{
								if (isFullScanSelected)
									aTargetMass = aNotAvailableString;
								else
									aTargetMass = itsTargetMassDoubleField.getText().trim();
								Vector aRowVector = new Vector();
								
								aRowVector.add(Boolean.valueOf(false));
								aRowVector.add(aSampleName);
								aRowVector.add(aScanType);
								aRowVector.add(aTargetMass);
								aRowVector.add(aPolarity);
								aRowVector.add("");
								aRowVector.add("");
								aRowVector.add(aSelectedScanName);
								aRowVector.add(selectedFileNameL);
								aRowVector.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aRowVector.add(selectedParentFileNameL);
								aSelectedProfileCounter++;
								alreadySelectedScanNosListL.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase()+"$"+aScanType+"$"+aTargetMass+"$"+aPolarity;
								if (itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.containsKey(aSampleNameScanTypeTargetMassAndPolarityKey))
								{
									List aReplicateCountAndGroupNoList = (List)itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.get(aSampleNameScanTypeTargetMassAndPolarityKey);
									int aReplicateIndex = (Integer)aReplicateCountAndGroupNoList.get(0)+1;

									aRowVector.add(aReplicateCol,aReplicateIndex);
									aReplicateCountAndGroupNoList.set(0,aReplicateIndex);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
								}
								else
								{
									List aReplicateCountAndGroupNoList = new ArrayList();
									aReplicateCountAndGroupNoList.add(aNewReplicateNo);
									aReplicateCountAndGroupNoList.add(++itsReplicatesGroupNo);
									aRowVector.add(aReplicateCol,aNewReplicateNo);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
									itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey,aReplicateCountAndGroupNoList);
								}
							}
						}
					}
					rejectedScansCountL += aRejectedScanNameIndexMap.size();
					totalNoOfScansCountL += itsSelectedProfileNameAndIndexMap.size();
					itsFileNameAndSelectedScanNosListMap.put(selectedFileNameL,alreadySelectedScanNosListL);
					aSize = itsSelectedProfileNameAndIndexMap.size()-aRejectedScanNameIndexMap.size();

					if (aAlreadyExistRowCount > -1)
						aAlreadyExistRowCount += aSize;
					else
						aAlreadyExistRowCount = aSize;
					itsSampleNameRowCountMap.put(aSampleName,new Integer(aAlreadyExistRowCount)); 

					// Unlike the single-parent path, full files are recorded as disabled, but
					// their check boxes are not touched here.
					if(((Integer)fileNameAndTotalChildCountMap.get(selectedFileNameL))-((List)itsFileNameAndSelectedScanNosListMap.get(selectedFileNameL)).size() == 0)
					{
						if(!diabledFileNameListL.contains(selectedFileNameL))
							diabledFileNameListL.add(selectedFileNameL);
						parentFileNameAndListOfDisabledChildMap.put(selectedParentFileNameL,diabledFileNameListL);
					}
					itsSelectedProfileNameAndIndexMap.clear();
				}
				if(parentFileNameAndListOfDisabledChildMap.containsKey(selectedParentFileNameL) && ((List)parentFileNameAndListOfChildMap.get(selectedParentFileNameL)).size()-((List)parentFileNameAndListOfDisabledChildMap.get(selectedParentFileNameL)).size() == 0)
				{
					final JCheckBox aCheckBox = ((JCheckBox) parentFileNameCheckBoxList.getModel().getElementAt((Integer)selectedParentFileNameAndIndexMap.get(selectedParentFileNameL)));
					aCheckBox.setEnabled(false);	
					disabledParentFileNameCount++;
					disableParentFileNameListL.add(selectedParentFileNameL);
				}
			}
			if(rejectedFileNameScanNameMapL.size() > 0)
			{
				aSLProgressBarDlg.dispose();
				showMsgLog(rejectedFileNameScanNameMapL);
			}
			if (isMZRangeCheckBoxChecked && rejectedScansCountL == totalNoOfScansCountL)
			{
				aSLProgressBarDlg.dispose();
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ALL_FILES_ARE_FILTERED_DUE_TO_MZ_RANGE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}
			selectedFileNameList.clear();
		}
		// The model is reset and sorted by the group-number column, so replicates of one group end
		// up next to each other.
		selectedParentFileNameList.removeAll(disableParentFileNameListL);
		((DefaultTableModel)itsSelectedProfileTable.getModel()).setDataVector(itsSelectedProfileVector,itsHeaderVector);
		itsDefaultTableModel.sortDataVector(aReplicateGroupNo);	
		setColumnsWidth();
		// Columns are removed from highest to lowest, because each removal shifts the indexes of
		// the columns after it. This hides the internal columns 10 to 12.
		itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(12));
		itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(11));
		itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(10));	
		// Column indexes here refer to the view after the hidden columns are gone.
		itsSelectedProfileTable.getColumnModel().getColumn(6).setCellRenderer(new ButtonRenderer());
		itsSelectedProfileTable.getColumnModel().getColumn(6).setCellEditor(new DetailedInfoButtonListener());
		itsSelectedProfileTable.getColumnModel().getColumn(7).setCellRenderer(new ButtonRenderer());
		itsSelectedProfileTable.getColumnModel().getColumn(7).setCellEditor(new SearchParametersButtonListener());
		itsSelectedProfileTable.getColumnModel().getColumn(0).setCellRenderer(new CheckBoxColumnRenderer());
		itsSelectedProfileTable.revalidate();
		itsSelectedProfileTable.repaint();
		// The counter uses the visible row count plus the scans rejected in the last file
		// processed.
		itsSelectedProfileCounter = itsSelectedProfileTable.getRowCount()+aRejectedScanNameIndexMap.size();
		selectedFileNameList.removeAll(disabledFileNameListL);
		rejectedFileNameScanNameMapL = null;
		List rejectedScanNameListL = null;
    }
}
