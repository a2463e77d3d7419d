package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.analysis.IsotopicCorrectionAnalysis;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.InternalStandardData;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.PeakCorrectionParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.InternalStandardDlg;
import com.braderen.simlipid.gui.LipidQuantitationSearchResultsPanel;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/** This class is manager class for LipidQuantitation operation.*/
public class LipidQuantitationManager extends AbstractManager implements Runnable {
   
	/** TopFrame reference.*/
	private TopFrame itsTopFrame;
	
	/** Reference of LipidQuantitationModule. */
	private LipidQuantitationModule itsLipidQuantitationModule;
	
	/** Double variable to store Error tolerance.*/
	private double itsErrorTolerance;
	
	/** String variable to store neutral loss formula.*/
	private String itsNeutralLossFormula = "";
	
	/** Hashmap variable to store ProfileNo and selected Lipid No list used for correction. */
	private LinkedHashMap<Integer, List> profileNoSelectedLipidNoListMap;
	
	/** String variable to store FILE_SEPARATOR. */
	private final String FILE_SEPARATOR = System.getProperty("file.separator");
	
	/** String variable to store USER_DIR. */
	private final String USER_DIR = System.getProperty("user.dir");
	
	/** String variable to store  experiment name.*/
	private String experimentName = "";
	
	/** Method to perform correction or update corrected / uncorrected intensity.
	 * @param thePeakCorrectionParameters
	 * @param thePeakListGenerationType
	 * @return boolean Always returns true.
	 */
	private boolean performCorrection(PeakCorrectionParameters thePeakCorrectionParameters, int thePeakListGenerationType){
		
		// peak list generation type that takes the SNO lists stored in hashmap
		int aPeakListGenerationType = 1;
							
		Iterator aProfileNoSelectedLipidNoListMapIterator;
		LipidQuantitationSearchResultsPanel aLipidQuantitationSearchResultsPanel = null;
		List internalStandardDataObjectListL = null;
		
		ProfileModule aProfileModule;
		LipidParamXMLParser aLipidParamXMLParser;
		IsotopicCorrectionAnalysis aLipidQuantitationCorrectionAnalysis;
		String aLipidParamFileName = "";
		String aClassName = "";
		int aProfileNo = 0;
		int aProcessedNodeNo = -1;
		List aRunList;
		List aFinalRunList;
		List aSelSNOList;
	
		List aProfileNoList;
		List aMByZList;
		List aIntensityList;
		Map aMZAvgIntensityAbundanceMap = null;
		
		Iterator aClassNameIterator = null;
		Iterator aListIterator = null;
		
		int aProcessedDataParamType;
		
		Map aInternalStandardClassAndDataObjectMap;
		List aSelectedInternalStandardClassList;
		ProfileDetailsData aProfileDetails;
		Map aProfileNoInternalStandardMap = new LinkedHashMap();
		Map aClassNameDataObjMap = null;
		boolean isToUpdateSelectedSnoList;
		boolean aIsPeakCorrectionRequired;
		List aSelectdInternalStandardMZList;
		LipidQuantitationSearchParameters aLipidQuantitationLipidSearchParameters;
		
		InternalStandardData aDataObj = null;
		InternalStandardData aInternalStandardData = null;
		double sumIntensity = 0;
		double sumAmount = 0;
		Map aChildProfileNoSampleNameMap;
		String aSampleNodeName;
				
		//if there is information for SL in hashmap
		if (profileNoSelectedLipidNoListMap.size() > 0) {

			// Loop for all the sampleNodes for which selected SL classes exists
			aProfileNoSelectedLipidNoListMapIterator = profileNoSelectedLipidNoListMap.keySet().iterator();
			
			// The cast to MSProfileModule further down assumes the profile manager supplies that
			// subtype. Any other module type would throw ClassCastException.
			aProfileModule = itsTopFrame.getProfileManager().getProfileModule();
			aLipidParamXMLParser = new LipidParamXMLParser();
			
			// build the path of the lipid parameters file
			aLipidParamFileName = USER_DIR+FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+FILE_SEPARATOR+FileBundle.getValue("LIPID_PARAMS_FILE");

			// execute parser
			aLipidParamXMLParser.executeParser(aLipidParamFileName);
						
			// create object for IsotopicCorrectionAnalysis and initiate all the main variables
			aLipidQuantitationCorrectionAnalysis = new IsotopicCorrectionAnalysis();	
			// A single analysis object is shared by all nodes in this call, so they all use the
			// same error tolerance.
			aLipidQuantitationCorrectionAnalysis.setErrorTolerance(itsErrorTolerance);		
			
			while(aProfileNoSelectedLipidNoListMapIterator.hasNext()) {
		
				// Each key is a processed node number; it is round-tripped through toString and
				// parseInt, so a key whose text is not an integer throws NumberFormatException and
				// aborts the whole run.
				aProcessedNodeNo = Integer.parseInt(aProfileNoSelectedLipidNoListMapIterator.next().toString());
				
				// update all internal standard concentration before quantitation
				itsLipidQuantitationModule.updateInternalStandardAmountBeforeQuantitation(aProcessedNodeNo); 
				
				// get Search Parameters type 
				aProcessedDataParamType = itsLipidQuantitationModule.getLipidQuantitationDataProcessingParamType(aProcessedNodeNo);
	
				// if the peak list is generated from the SNO lists stored in hashmap
				if(thePeakListGenerationType == aPeakListGenerationType) {
					// get the SNO List
					aSelSNOList = profileNoSelectedLipidNoListMap.get(aProcessedNodeNo);
					
					// get the peak correction type selected
					aIsPeakCorrectionRequired = thePeakCorrectionParameters.getIsToPerformPeakCorrection();
										
					// create an empty selected internal standard MZ list
					aSelectdInternalStandardMZList = new ArrayList();	
					
					// create new object for Hash map
					aInternalStandardClassAndDataObjectMap = new LinkedHashMap();	
					
					// update the selected SNO list
					isToUpdateSelectedSnoList = true;
					
					//	if its for neutral loss formula
					if(aIsPeakCorrectionRequired && (thePeakCorrectionParameters.getIsNeutralLossFragment()) && (!thePeakCorrectionParameters.getIsToUseDetailedInfoMolecularFormula())) {
	
						// get search parameters for processed data
						aLipidQuantitationLipidSearchParameters = itsLipidQuantitationModule.getLipidQuantitationLipidSearchParam(aProcessedNodeNo);
						 
						// set the neutral loss formula for search parameters
						itsNeutralLossFormula = aLipidQuantitationLipidSearchParameters.getMinDeltaMassFormula();
					} 
				} else {				
					// get Active frame's Treenode's parent node name to extract 'experiment name'
					experimentName = (((TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode()).getParent()).getParent()).toString();
					
					// get the result panel for LIPID QUANTITATION Search result
					aLipidQuantitationSearchResultsPanel = (TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel());
						
					// get the selected SNO list from the result panel
					aSelSNOList = aLipidQuantitationSearchResultsPanel.getSelectedSNOList();
					
					// get the selected mz for internal standard
					aSelectdInternalStandardMZList = aLipidQuantitationSearchResultsPanel.getSelectedInternalStandardMZList();
					
					// update the selected SNO list depending on boolean value of it
					isToUpdateSelectedSnoList = aLipidQuantitationSearchResultsPanel.isToUpdateSNoSelection();
					
					// make boolean value false so that next time it is not updated again
					aLipidQuantitationSearchResultsPanel.setIsToUpdateSNoSelection(false);
					
					// delete all unmarked internal standard's old data information
					itsLipidQuantitationModule.deleteAllUnmarkInternalStandardInfo(aProcessedNodeNo);
					
					// set the all the internal standard information isInUse is false
					itsLipidQuantitationModule.setAllInternalStandardAsNotInUse(aProcessedNodeNo);
					
					// set the internal standards of the selected MZ as in use
					itsLipidQuantitationModule.setInternalStandardAsUsed(aProcessedNodeNo,aSelectdInternalStandardMZList);
					
					// get internal standard marked classes list information from Hash map data structure
					aInternalStandardClassAndDataObjectMap = itsLipidQuantitationModule.getInternalStandardClassAndDataObjectListMap(aProcessedNodeNo);	
					
					// get the list of lipid classes marked as internal standard
					aSelectedInternalStandardClassList = new ArrayList(aInternalStandardClassAndDataObjectMap.keySet());
					
					// get the peak correction type selected on the result panel
					aIsPeakCorrectionRequired = aLipidQuantitationSearchResultsPanel.isPeakCorrectionRequired();
					
					//	if its for neutral loss formula
					if(thePeakCorrectionParameters != null && aIsPeakCorrectionRequired && (thePeakCorrectionParameters.getIsNeutralLossFragment()) && (!thePeakCorrectionParameters.getIsToUseDetailedInfoMolecularFormula())) {
						
						// get search parameters for processed data
						aLipidQuantitationLipidSearchParameters = itsLipidQuantitationModule.getLipidQuantitationLipidSearchParam(aProcessedNodeNo);
						
						// set the neutral loss formula for search parameters
						itsNeutralLossFormula = aLipidQuantitationLipidSearchParameters.getMinDeltaMassFormula();
					}
				}
																
				aRunList = new ArrayList();					
				aFinalRunList = new ArrayList();
				
				// check whether its correction or simple populating with sample data
				if(aIsPeakCorrectionRequired) {
					// for SL classes list
					// get full,singly and doubly list from data base for peakCorrection options

					aFinalRunList.addAll(itsLipidQuantitationModule.getIsotopicCorrectionAndQuantitationDataList(aProcessedNodeNo,aSelSNOList));
				} else {
					// get data for single run i.e. for not correction purpose								
					aFinalRunList.add(itsLipidQuantitationModule.getQuantitationDataList(aProcessedNodeNo,aSelSNOList));							
				}
				
				// if there is no data found in data base for given SNO List then skip this node as nothing to update
				if(aFinalRunList.size() == 0) {
					// The peak-correction branch may return no runs and leave the list empty. The
					// non-correction branch always adds one element, even if that element is null
					// or empty, so it never skips here.
					continue;
				}
				// initiate the iterator 
				aListIterator = aFinalRunList.iterator();

				// get the profileNo List from database corresponding to process node name
				aProfileNoList = itsLipidQuantitationModule.getAllProcessedDataChildProfileNoList(aProcessedNodeNo);
				
				// update the Lipid quantitation search result to old one's so that new data can be populated
				if(isToUpdateSelectedSnoList){
					// This runs before the old results are deleted. The selection is written only
					// when the flag is set; in the panel-driven path that flag is cleared after
					// its first use.
					itsLipidQuantitationModule.updateLipidQuantitationSearchResults(aProcessedNodeNo,aSelSNOList);
				}
				
				// delete the old lipid quantitation result for processed node 
				itsLipidQuantitationModule.deleteLipidQuantitationResults(aProcessedNodeNo);
				
				// get hashmap of child profile nodeNo and corresponding SampleName
				aChildProfileNoSampleNameMap = ((MSProfileModule)aProfileModule).getChildProfileNoSampleNameMap(aProcessedNodeNo, 11);
				
				// get the parent node name of processed node to get corresponding profile details information i.e. 
				// by using experimental name and sample node name.
				aSampleNodeName = ((MSProfileModule)aProfileModule).getParentName(aProcessedNodeNo);
				
				// Rebuilt for every processed node so that profile numbers from the previous node
				// are not passed into this node's correction.
				aProfileNoInternalStandardMap = new LinkedHashMap();
				for(int i = 0;i < aProfileNoList.size();i++) {
					// get profile no
					aProfileNo = (Integer)aProfileNoList.get(i);
						
					// get the mz and intensity list of the profile
					aProfileDetails = ((MSProfileModule)aProfileModule).getProcessedDataProfileDetailsForLipidQuantitation(aProfileNo,aSampleNodeName,experimentName);
					aMByZList = aProfileDetails.getMzList();
					aIntensityList = aProfileDetails.getIntensityList();
					
					// set the class name, summed amount and intensity for all profileNo of processed data node
					// iterate for internal standard lipid classes
					aClassNameIterator = aInternalStandardClassAndDataObjectMap.keySet().iterator();
					// A fresh map is built for every profile so that each profile number keeps its
					// own per-class totals. Reusing a single map would make every profile share
					// the values of the last one.
					aClassNameDataObjMap = new LinkedHashMap();
					while(aClassNameIterator.hasNext()) {
						aClassName = aClassNameIterator.next().toString();	
						internalStandardDataObjectListL = (List)aInternalStandardClassAndDataObjectMap.get(aClassName);
						
						int internalStandardDataListSizeL = internalStandardDataObjectListL.size();
						for(int j = 0; j < internalStandardDataListSizeL; j++) {
							aInternalStandardData = (InternalStandardData)internalStandardDataObjectListL.get(j);
							sumAmount+= aInternalStandardData.getAmount();
							// Looks up the intensity at the same index as the standard's m/z in
							// the profile's m/z list. If the m/z is not present, indexOf returns
							// -1 and get throws, so every standard's m/z must appear exactly in
							// each child profile.
							sumIntensity+= (Double)aIntensityList.get(aMByZList.indexOf(aInternalStandardData.getMz()));
						}
								
						// create object of InternalStandardData to store the summed amount and intensity
						aDataObj = new InternalStandardData();
						// The summed object takes the m/z of the last standard read for this
						// class. For example, standards at 500.1 and 520.3 with amounts 2 and 3
						// store m/z 520.3, amount 5 and the two intensities added together.
						aDataObj.setMz(aInternalStandardData.getMz());
						aDataObj.setAmount(sumAmount);
						aDataObj.setIntensity(sumIntensity);
								
						// add summed data to hash map of by Lipid class and Data Object
						// for storing corresponding ProfileNo with that
						sumAmount= 0;
						sumIntensity = 0;	
						aClassNameDataObjMap.put(aClassName, aDataObj);
					}
													
					aProfileNoInternalStandardMap.put(aProfileNo,aClassNameDataObjMap);
				}
				// loop through all the lipid class data obtained form database
				while(aListIterator.hasNext()) {
					
					// get the run List corresponding to one Lipid class
					aRunList = (List)aListIterator.next();
					
					// The correction flag stays fixed for all runs of a node. The same flag later
					// decides whether the correction data is rebuilt and whether the results are
					// updated.
					if(aIsPeakCorrectionRequired) {
						
						// perform the correction by calling performCorrection method of aLipidQuantitationCorrectionAnalysis class
						// it is used to correct intensity and update conc for all child profile node
						// can be used for doing all for calib and quantitation sample at same time.
						aLipidQuantitationCorrectionAnalysis.performCorrection(aProcessedNodeNo,aRunList,aProfileNoList,
						itsLipidQuantitationModule,aProfileModule,aLipidParamXMLParser,
						itsNeutralLossFormula,aProfileNoInternalStandardMap,aChildProfileNoSampleNameMap,aProcessedDataParamType,
						aSampleNodeName,experimentName);
					}else {					
						
						// set the corrected unCorrectedIntensity for selected SNO list
						// can be used for doing all for calib and quantitation sample at same time.
						aLipidQuantitationCorrectionAnalysis.setCorrectedUnCorrectedIntensity(aProcessedNodeNo,aRunList,
						aProfileNoList,itsLipidQuantitationModule,
						aProfileModule,aProfileNoInternalStandardMap,aChildProfileNoSampleNameMap,aProcessedDataParamType,
						aSampleNodeName,experimentName);
					}
					
				}
				
				// delete the old correction data
				itsLipidQuantitationModule.deleteLipidQuantitationCorrectionData(aProcessedNodeNo);
				
				// populate the correction map if correction is performed
				if(aIsPeakCorrectionRequired) {
					// The correction data is read back, after the correction loop has written it,
					// and then stored again. It has to come after the delete of the old correction
					// data; otherwise this node would lose it.
					aMZAvgIntensityAbundanceMap = itsLipidQuantitationModule.getCorrectionDataMap(aProcessedNodeNo);
					itsLipidQuantitationModule.addLipidQuantitationCorrectionData(aProcessedNodeNo,aMZAvgIntensityAbundanceMap);
					itsLipidQuantitationModule.updateLipidQuantitationResults(aProcessedNodeNo);	
				}
				
				// Only the panel-driven path has a results panel to refresh. In the other path the
				// panel variable is still null, so it must not be used there.
				if(thePeakListGenerationType != aPeakListGenerationType) {
					// update the result on panel
					showResults(aLipidQuantitationSearchResultsPanel.getSelectedRadioButtonName());
				}
				
				// update the neutral loss information in search lipid parameter
				aLipidQuantitationLipidSearchParameters =  itsLipidQuantitationModule.getLipidQuantitationLipidSearchParam(aProcessedNodeNo);
			
				// The neutral loss formula is a field that is set only when the neutral loss
				// conditions are met. Otherwise it keeps the value from an earlier node or an
				// earlier call, or the initial empty string.
				if(aLipidQuantitationLipidSearchParameters != null) {
					
					// set the updated boolean neutral loss fragment peak correction is performed for search parameter
					aLipidQuantitationLipidSearchParameters.setIsPeakCorrectionPerformed(aIsPeakCorrectionRequired);
					// update the neutral loss fragments
					aLipidQuantitationLipidSearchParameters.setNeutralLossFormula(itsNeutralLossFormula);
					
					// An empty formula is stored with the flag set to false. Any non-empty formula
					// sets the flag to true.
					if((itsNeutralLossFormula.length() > 0 )) {
						// update the search parameter neutral loss flag
						aLipidQuantitationLipidSearchParameters.setIsNeutralLossFragmentFormula(true);
					}else {
						// update the search parameter neutral loss flag
						aLipidQuantitationLipidSearchParameters.setIsNeutralLossFragmentFormula(false);
					}
					
					// store the updated search parameters
					itsLipidQuantitationModule.addLipidQuantitationLipidSearchParam(aProcessedNodeNo,aLipidQuantitationLipidSearchParameters);
					
					// delete all old peak list results from peak list table
					itsLipidQuantitationModule.deleteLipidQuantitationPeakListResults(aProcessedNodeNo);
					
					// add new fresh peak list results to peak list package table. 
					itsLipidQuantitationModule.addLipidQuantitationPeakListResults(aProcessedNodeNo);
				}					

				// free all main variables. 
				aSelSNOList = null; 
				aSelectedInternalStandardClassList = null;
				aSelectdInternalStandardMZList = null;
				aRunList = null;
				aFinalRunList = null;
				aProfileNoList = null;
				aMByZList = null;
				aIntensityList = null;
				aInternalStandardClassAndDataObjectMap = null;
				aChildProfileNoSampleNameMap = null;
				aProfileNoInternalStandardMap = null;
				aClassNameDataObjMap = null;
				aProfileDetails = null;
				aLipidQuantitationLipidSearchParameters = null;
				aInternalStandardData = null;
				aDataObj = null;
				aMZAvgIntensityAbundanceMap = null;
				internalStandardDataObjectListL = null;
			}
		}		
		
		// nullify reference variables
		profileNoSelectedLipidNoListMap = null;
		
		// call gc garbage collector
		System.gc();
				
		// Clearing the map means a second call without reassigning it will throw
		// NullPointerException at the size check.
		return true;
	}
		
	/** Method to mark/unmark/edit internal standard flag for selected SNO. */ 
	public void markUnmarkEditInternalStandard() {
		
		// These are hidden model columns: column 16 holds the colour state, where 3 means marked
		// as internal standard and 0 means normal. Column 17 holds the lipid number, and column 18
		// holds the internal standard serial number, or -1 when there is none.
		int aCellColorValueHiddenCol = 16;
		int aLipidNoHiddenCol = 17;
		int internalStandardSNoColL = 18;
		
		// get processed NodeNo
		int aProcessedNodeNo = TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode().getLipidQuantitationNodeNumber();
		
		// get the  search result panel of active frame for LIPID QUANTITATION
		LipidQuantitationSearchResultsPanel aSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel();
					
		// get the table from the search result panel and the selected row for the SNO
		JTable aTable = aSearchResultsPanel.getTable();
		String aHelpFileName;
				
		// A return of -1 means no row is selected, and the getValueAt calls below would then fail.
		// Callers must make sure a row is selected first.
		int aSelRowNo = aTable.getSelectedRow();
		// The row index comes from the view but is used directly on the model, so this only lines
		// up while the table is neither sorted nor filtered.
		int aSNO = Integer.parseInt(aTable.getModel().getValueAt(aSelRowNo,14).toString());
		
		// get the list of MZ marked as internal standard earlier stored in HashMap of  LipidQuantitationModule
		List aMZMarkedAsInternalStandardList = itsLipidQuantitationModule.getMZMarkedAsInternalStandardList();
		
		// get the list of abbreviation marked as internal standard earlier stored in HashMap of LipidQuantitationModule
		List aLipidAbbrMarkedAsInternalStandardList = itsLipidQuantitationModule.getLipidAbbrMarkedAsInternalStandardList();
		
		//	get expMZ for the selected row	
		double aExperimentalMZ = Double.parseDouble((String)aTable.getValueAt(aSelRowNo,0));		
			
		String abbrL = (String)aTable.getValueAt(aSelRowNo,8);
		
		// get the cellcolorvalue for the selected row, if it is internal standard marked row
		if(Integer.parseInt(aTable.getModel().getValueAt(aSelRowNo,aCellColorValueHiddenCol).toString()) == 3) {
			
			// Marked rows open the dialog in mode 2 with the stored name and amount. A return
			// value of 0 unmarks the row and 3 edits it.
			int lipidNoL = Integer.parseInt(aTable.getModel().getValueAt(aSelRowNo,aLipidNoHiddenCol).toString());
			
			List internalStandardNameAndAmountListL = itsLipidQuantitationModule.getInternalStandardNameAndAmountList(aProcessedNodeNo,
					                                                               Integer.parseInt(aTable.getModel().getValueAt(aSelRowNo,internalStandardSNoColL).toString()));
			
			//create the InternalStandardDlg obj
			InternalStandardDlg internalStandardDlgL = new InternalStandardDlg(itsTopFrame,
					                                                           FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE"),
					                                                           aTable,lipidNoL,2,
					                                                           (String)internalStandardNameAndAmountListL.get(0),
					                                                           (Double)internalStandardNameAndAmountListL.get(1));
			
			// show the dlg
			int optionL = internalStandardDlgL.showDlg();
			
			// if selected option is set
			if(optionL == 0) {//mark/unmark
				
				// declare variable
				int internalStandardSnoL ;
				
				// check whether the marked internal standard is in use
				boolean aIsInternalStandardInUse = itsLipidQuantitationModule.isMarkedInternalStandardInUse(aProcessedNodeNo,aExperimentalMZ);
								
				// set default not used (0,-1)
				internalStandardSnoL = -1;
	
				// A standard that is in use is only flagged as unmarked, so its data stays for
				// results that refer to it. One that is not in use is deleted outright.
				if(aIsInternalStandardInUse) {
					// update isUsed 0 
					itsLipidQuantitationModule.setInternalStandardAsUnmark(aProcessedNodeNo,aExperimentalMZ);
				}else {
					// delete the marked information from internal standard data structure
					itsLipidQuantitationModule.deleteInternalStandardInfo(aProcessedNodeNo,aExperimentalMZ);
				}
	
				// update the updateCell value as 0
				itsLipidQuantitationModule.updateLipidQuantitationSearchResultSelectedInternalStandard(aProcessedNodeNo,aSNO,0,internalStandardSnoL);
	
				// reset the stored internalStandardSno
				aTable.getModel().setValueAt(internalStandardSnoL,aSelRowNo,internalStandardSNoColL);
							
				// update MZ and lipid abbreviation as not marked for internal standard 
				itsLipidQuantitationModule.updateMZLipidAbbreviationMarkedAsInternalStandardInList(aExperimentalMZ,abbrL,false);
				
				// set the CellColorValue as 0, to change back to normal color row 
				aTable.getModel().setValueAt(0,aSelRowNo,aCellColorValueHiddenCol);
				
				// update `selectedInternalStandardMZList`
				aSearchResultsPanel.getSelectedInternalStandardMZList().remove(new Double(aExperimentalMZ));
					
			}else if(optionL == 3){//edit				
				// update the internal standard
				int snoL = Integer.parseInt(aTable.getModel().getValueAt(aSelRowNo,internalStandardSNoColL).toString());
				
				// The amount is written only when it has changed; doubles are compared exactly.
				if(((Double)internalStandardNameAndAmountListL.get(1)).doubleValue() != internalStandardDlgL.getAmountOfIS()){
					itsLipidQuantitationModule.updateInternalStandardAmount(aProcessedNodeNo,internalStandardDlgL.getAmountOfIS(),snoL);
				}
			}
		}else {//mark			
			// Both the m/z and the lipid abbreviation may be marked only once. A duplicate shows
			// an error and changes nothing.
			if(aMZMarkedAsInternalStandardList.contains(aExperimentalMZ)) {	
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_MZ_ALREADY_MARKED_INTERNALSTANDARD_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return ;
			}
	
			// Blank abbreviations skip the duplicate check, so several unnamed rows may be marked.
			if(!(abbrL.equals(""))) {
				// if abbreviation is in list of marked internal standard in data structure then return
				if(aLipidAbbrMarkedAsInternalStandardList.contains(abbrL)) {
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_LIPID_CLASS_ALREADY_MARKED_INTERNALSTANDARD_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return ;
				}
			}
							
			int aLipidNo = Integer.parseInt(aTable.getModel().getValueAt(aSelRowNo,aLipidNoHiddenCol).toString());
	
			//create the InternalStandardDlg obj
			aHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
	
			// Mode 1 is for adding a new standard, with an empty name and a default amount of 1.0.
			InternalStandardDlg aDlg = new InternalStandardDlg(itsTopFrame,aHelpFileName,aTable,aLipidNo,1,"",1.0);
			// show the dlg
			if(aDlg.showDlg() == 0) {
					
				// get the internal standard data entered by user
				InternalStandardData aInternalStdData = aDlg.getInternalStandardData();
				
				// add in database
				// generate internal standardSNO
					
				int internalStandardSno = itsLipidQuantitationModule.addInternalStandardInfo(aProcessedNodeNo,aInternalStdData.getLipidClass(),aInternalStdData.getName(),
						                                                                     aInternalStdData.getMz(),aInternalStdData.getAmount());
					
				//set the value of generated SNO to hidden internal standard SNO column.
				aSearchResultsPanel.getTableModel().setValueAt(internalStandardSno, aSelRowNo, internalStandardSNoColL);
					
				// update the updateCell value as 3
				itsLipidQuantitationModule.updateLipidQuantitationSearchResultSelectedInternalStandard(aProcessedNodeNo,aSNO,3,internalStandardSno);
						
				// update MZ and lipid abbreviation as marked for internal standard 
				itsLipidQuantitationModule.updateMZLipidAbbreviationMarkedAsInternalStandardInList(aExperimentalMZ,abbrL,true);
						
				// if the row is checked, add its MZ to the selected internal standard list
				boolean aCheckBoxVal = ((Boolean)aTable.getValueAt(aSelRowNo,13)).booleanValue();
	
				// Only rows whose checkbox, in column 13, is ticked go into the selected list used
				// by the next quantitation. An unchecked standard is stored but not used.
				if(aCheckBoxVal) {
					aSearchResultsPanel.getSelectedInternalStandardMZList().add(new Double(aExperimentalMZ));
				}
				
				// show the lipid structure from editor
				TopFrame.ACTIVE_FRAME.showLipidQuantitationSearchResultLipidStructure(new Integer(aTable.getModel().getValueAt(aSelRowNo,aLipidNoHiddenCol).toString()));
			}				
		}					
	}
	
	/** Method to show 'Unique' or 'all lipid' search results on panel.
	 * @param theTextOnButton
	 * */ 
	public void showUniqueOrAllSearchResults(String theTextOnButton) {
		
		// get the result panel of active frame for LIPID QUANTITATION
		LipidQuantitationSearchResultsPanel aLipidQuantitationSearchResultsPanel = TopFrame.ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel();
		
		// getRowCount is never negative, so this check never returns.
		if(aLipidQuantitationSearchResultsPanel.getTable().getRowCount() < 0) {
			return;
		}
		
		SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"),MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));
		ShowUniqueOrAllSearchResultsProgressBarClass aShowResultsProgressBarClass = new ShowUniqueOrAllSearchResultsProgressBarClass(aSLProgressBarDlg,theTextOnButton);
		
		Thread aProcessThread = new Thread(aShowResultsProgressBarClass);
		
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SHOWING_UNIQUE_ALL_RESULTS"));
			
		// start the timer for progress bar
		aSLProgressBarDlg.getTimer().start();
		
		// The worker thread has to start before the progress dialog is shown. The dialog blocks
		// until it is closed, so starting the thread afterwards would not run the work behind it.
		aProcessThread.start();
		
		// Show the dlg
		aSLProgressBarDlg.showSLProgressBarDlg();
				
		//get the value of option selected
		int aOption = aSLProgressBarDlg.getOption();
		
		// if user selected option to cancel
		if(aOption == 2) {
			// Option 2 means the user cancelled. Thread.stop ends the worker wherever it happens
			// to be, so any work in progress may be left half done.
			aProcessThread.stop();
			return;
		}
				
	}
}
