package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.peakpicking.control.ChromatogramBuilder;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisManager{
	
	protected TopFrame itsTopFrame;
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	private LCMSModule itsLCMSModule;	
	
	private boolean itsIsTreeLoadingRequiredAfterStop			= false;
	private boolean itsAlignmentProcessStop						= false;
	
	private boolean itsRansacAlignmentProcessSaving;
		
	private List itsErrorProfileOrPeakList							= new ArrayList();
	private int itsResultLoadedProfileCount							= 0;

	private long itsTotalScanCount									= 0L;
	private long itsOffset 											= 0L;
	
	private int peakDetectionType;

	/**
	 * Runs one LC-MS analysis pass. Without a selected peak list, it detects peaks in each
	 * selected profile and saves one peak list per profile. With one, it aligns the stored peak
	 * lists into a single result. It returns an empty string on both success and handled failure,
	 * and a message only when alignment yields no peak list.
	 */
	private String peakListDetectionDataProcessing(SLProgressBarDlg theSMProgressBarDlg){
		boolean aIsProcessSuccessful 									= false;
		PeakListDetails aProcessedPeakList								= null;
		List aLCMSDataAnalysisTreeNodeList								= null;
		List aSelectedPeakListNoList									= null;
		List aSelectedProfileNoList										= null;
		List aSampleNameProfileNameList									= null;
		List blankTypePeakListNameList									= null;
		
		String aSelectedProfileName										= null;
		String aSampleName												= null;
		
		LcmsRawData aFinalRawDataFile 									= null;
		ChromatogramBuilder aTask				 								= null;
		
		// Per-run state is reset here, so counts and error lists never carry over from a previous
		// run.
		itsIsTreeLoadingRequiredAfterStop								= false;
		itsAlignmentProcessStop											= false;
		itsRansacAlignmentProcessSaving									= false;
		itsResultLoadedProfileCount										= 0;
		itsErrorProfileOrPeakList										= new ArrayList();
		boolean isSonarDataL											= false;
		try{
			boolean isPeakListSelectedL 									= itsLCMSDataAnalysisParameter.getIsPeakListSelected();
			MZTolerance aMzTolerance 										= null;
			// The m/z tolerance comes from the alignment settings when aligning, and from the peak
			// picking settings otherwise. The ppm tolerance is shared by both.
			if(itsLCMSDataAnalysisParameter.getIsPeakAlignment() == true){
				aMzTolerance 												= new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(), itsLCMSDataAnalysisParameter.getPpmTolerance());
			}else{
				aMzTolerance 												= new MZTolerance(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMzTolerance(), itsLCMSDataAnalysisParameter.getPpmTolerance());
			}
			if(isPeakListSelectedL == false){
				boolean isAutoMassRangeL 								= false;
				double massRangeMinimumL								= 0.0;
				double massRangeMaximumL								= 0.0;
				// Option 1 means an automatic mass range. In that case the minimum and maximum
				// stay 0.0 and are passed along unused.
				if(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassRangeOption() == 1){
					isAutoMassRangeL 									= true;	
				}else{
					isAutoMassRangeL 									= false;
					massRangeMinimumL 									= itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassRangeFromValue();
					massRangeMaximumL 									= itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassRangeToValue();
				}
				
				Map aProfileNoSampleNameProfileNameMap 					= itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getProfileNoSampleNameMap();
				aSelectedProfileNoList 									= new ArrayList(aProfileNoSampleNameProfileNameMap.keySet());
				for(int k 													= 0; k < aSelectedProfileNoList.size(); k++){
					theSMProgressBarDlg.setMessage("Processing "+(k+1)+" out of "+aSelectedProfileNoList.size()+" profiles...");
					aSampleNameProfileNameList 							= (List)aProfileNoSampleNameProfileNameMap.get(aSelectedProfileNoList.get(k));
					aSelectedProfileName 								= aSampleNameProfileNameList.get(1).toString();
					aSampleName 										= aSampleNameProfileNameList.get(0).toString();
					String fileTypeL									= ((MSProfileModule)this.itsTopFrame.getProfileManager().getProfileModule()).getFileType((Integer)aSelectedProfileNoList.get(k));
					// The Sonar flag is recomputed for every profile, because it changes how
					// chromatograms are built and saved.
					if(MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileTypeL) || MenuBundle.getValue("WATERS_HDMSE_FILES").equals(fileTypeL)){
						isSonarDataL									= true;
					}else{
						isSonarDataL									= false;
					}
					aFinalRawDataFile 									= createRawDataFile((Integer)aSelectedProfileNoList.get(k), isAutoMassRangeL, massRangeMinimumL, massRangeMaximumL);
									
					aTask												= new ChromatogramBuilder(aFinalRawDataFile, itsLCMSDataAnalysisParameter, aMzTolerance, isSonarDataL, peakDetectionType); 
					
					aTask.performChromatogramBuilding();
					aProcessedPeakList 									= aTask.getFinalPeakList();
					aProcessedPeakList.setDriftTimeList(aTask.getDriftTimeList());
					// Post-processing runs only when building found at least one row.
					if(aProcessedPeakList.getNumberOfRows() > 0){
						aProcessedPeakList 								= getProcessedPeakList(aTask.getFinalPeakList(), isSonarDataL);
					}
					// During detection with alignment on, nothing is saved and each profile is
					// recorded in the error list.
					if(!itsLCMSDataAnalysisParameter.getIsPeakAlignment() && aProcessedPeakList != null){
						if(aProcessedPeakList.getNumberOfRows() > 0){												
							try{
	
								// Raw data points are cleared before saving. The peaks still hold
								// the data points that createDataPointFile writes.
								for(int i = 0; i < aProcessedPeakList.getRawDataFiles().length; i++){
									aProcessedPeakList.getRawDataFiles()[i].removeDataPoints();
								}
								
								itsResultLoadedProfileCount				+= 1;
								// Stop is disabled while a profile is being saved. It is
								// re-enabled below unless this was the last profile.
								theSMProgressBarDlg.disableStopOrCloseButton();
								theSMProgressBarDlg.setMessage("Saving "+(k+1)+" out of "+aSelectedProfileNoList.size()+" profiles...");
														
								
								int aMaxDataPointFileNo 				= getMaxDataPointFileNo();
								int aPeakListNode 						= saveLCMSProcessedData(aProcessedPeakList, aSelectedProfileNoList.get(k).toString(), aSampleName, aSelectedProfileNoList.get(k).toString(), aMaxDataPointFileNo, false, isSonarDataL);
								
								this.itsLCMSModule.getDataPointIDForPeakListID(aPeakListNode);
		
								createDataPointFile(aPeakListNode, aProcessedPeakList);	          		         						
								
								createProfileWithPeakList(theSMProgressBarDlg, aProcessedPeakList, aSelectedProfileNoList.get(k).toString(), aPeakListNode, false, -1, -1, null, false, -1, isSonarDataL);
								
								aIsProcessSuccessful 					= true;
																										
								// Once anything is saved, the tree must be reloaded if the run
								// stops early. A successful reload below clears this flag.
								itsIsTreeLoadingRequiredAfterStop		= true;
								
								if(k != aSelectedProfileNoList.size()-1){
									theSMProgressBarDlg.enableStopOrCloseButton();
									theSMProgressBarDlg.enableCloseOnEndCheckBox(true);
								}
								
							}catch (Exception e) {	
								e.printStackTrace();
							}
						}else{
							itsErrorProfileOrPeakList.add(aSelectedProfileName);
						}
					}else{
						itsErrorProfileOrPeakList.add(aSelectedProfileName);
					} 
					
					aSampleNameProfileNameList 							= null;
					// Every raw file is closed and temporary files are removed after each profile,
					// whatever the outcome.
					aFinalRawDataFile.close();
					Utility.removeOldTemporaryFiles();
				}
				// The tree reloads only if at least one profile did not land in the error list.
				if(aSelectedProfileNoList.size() != itsErrorProfileOrPeakList.size()){
					theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
					aLCMSDataAnalysisTreeNodeList 							= ((MSProfileModule)this.itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
					if(aLCMSDataAnalysisTreeNodeList != null){
						boolean isLCMSNodeToSelect 							= true;
						boolean isToloadSelectedParent 						= false;
						this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, aProcessedPeakList, -1);
						itsIsTreeLoadingRequiredAfterStop 					= false;
					}
				}	
				aProcessedPeakList 											= null;				
				aSelectedProfileNoList 										= null;
			}else{
				// Clear the peak list alignment folder before the alignment run
				if(! itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()){
					// Only the non-RANSAC path writes into this folder, so only that path clears
					// it first.
					String aDirectoryPath 									= System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator") + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + System.getProperty("file.separator");
					Utility.deleteProfileDetailsFolder(aDirectoryPath); 
				}
					
				Map aPeakListNoSampleNamePeakListNameMap 					= itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().getPeakListNoSampleNameMap();
				aSelectedPeakListNoList 									= new ArrayList(aPeakListNoSampleNamePeakListNameMap.keySet());
								
				List aSelectedPeakListNames									= itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getSelectedPeakListNameList();
				PeakListDetails[] aAllProcessedPeakListsForRansacAligner 	= new PeakListDetails[aSelectedPeakListNames.size()];
				
				LinkedHashMap aPeaklistMap									= new LinkedHashMap();			
				for(int k 													= 0; k < aSelectedPeakListNoList.size(); k++){
					List aSampleNamePeakListNameList 						= (List)aPeakListNoSampleNamePeakListNameMap.get(aSelectedPeakListNoList.get(k));
					aSampleNamePeakListNameList.get(1).toString();
					aSampleNamePeakListNameList.get(0).toString();
					int aPeakListID 										= (Integer)aSelectedPeakListNoList.get(k);
					PeakListDetails aPeakList								= itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
					
					aProcessedPeakList 										= aPeakList;
					if(aProcessedPeakList != null && aProcessedPeakList.getNumberOfRows() > 0){					
						
						// Get SampleType
						byte aSampleType										= 0;
						Map aPeakListNameSampleTypeMap							= itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
						Iterator aSampleMapIterator								= aPeakListNameSampleTypeMap.keySet().iterator();
						String aPeakListName									= null;
						while(aSampleMapIterator.hasNext()){
							aPeakListName 										= (String)aSampleMapIterator.next();
							// The loop does not stop on a match, so the last matching name sets
							// the type. If no name matches, the type stays 0.
							if(aPeakListName.equals(aPeakList.getName())){
								aSampleType 									= (Byte)aPeakListNameSampleTypeMap.get(aPeakListName);
							}
						}	

						
						// Closes any stream left from the previous list before opening this list's
						// file, so reads never mix two files.
						Utility.closeDataPointStreamForReadOnly();
						itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
						Utility.openDataPointStreamInReadMode(aPeakListID+FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);	
						
						LcmsChromatographicPeak[] aChromatographicPeaks 		= aProcessedPeakList.getPeaks(aProcessedPeakList.getRawDataFiles()[0]);
						for(int j=0; j<aChromatographicPeaks.length; j++){
							LcmsChromatographicPeak aPeak 						= aChromatographicPeaks[j];					
							// Reads each peak's records back using the scan count and offset
							// stored when its data point file was written. This is only correct
							// while the stream opened above is for this peak list's own file.
							Map aScanDataPointMap 								= Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset());				
							aPeak.setDataPoint(aScanDataPointMap);										
							aPeak.setSampleType(aSampleType);							
						}			
						
						if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()){
							// Slots are indexed by position in the selected id list. A list that
							// is null or has no rows leaves its slot null.
							aAllProcessedPeakListsForRansacAligner[k] 		= aProcessedPeakList;
						}else{
							PeakListDetails aSortedPeaklist					= exportSimplePeaklistForAlignment(aProcessedPeakList);
							aPeaklistMap.put(aProcessedPeakList.getName(), aSortedPeaklist);	
						}
						
						Utility.closeDataPointStreamForReadOnly();
					}
					aPeakList 											= null;
					aProcessedPeakList 										= null;
				}				

				Map aPeakListNameSampleTypeMap							= itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
				Iterator aMapIterator									= aPeakListNameSampleTypeMap.keySet().iterator();
				String aPeaklistName									= null;
				byte aSampleType										= 0;
				blankTypePeakListNameList								= new ArrayList();
				while(aMapIterator.hasNext()){
					aPeaklistName 										= (String)aMapIterator.next();
					aSampleType											= (Byte)aPeakListNameSampleTypeMap.get(aPeaklistName);
					// Every list whose sample type is 0 goes on the blank list, which gap filling
					// and RANSAC alignment both receive.
					if(aSampleType == 0){
						blankTypePeakListNameList.add(aPeaklistName);
					}
				}
				itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setBlankTypePeakListNameList(blankTypePeakListNameList);
				
				LinkedHashMap aParsedAlignedMap							= null;
				if(! itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()){
					// The non-RANSAC path works through files. It writes the aligned file, parses
					// it, and then builds the aligned object from the parse and the sorted
					// per-list map. This order is required.
					createAlignedPeakListFile(itsLCMSDataAnalysisParameter.getMzTolerance(), itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getRetentionTimeBeforeCorrection());
					aParsedAlignedMap										= parseAlignedPeaklistFile();
										
					aProcessedPeakList										= createAlignedPeakListObject(aParsedAlignedMap, aPeaklistMap);	
					
					// With gap filling, the gap-filling step produces the list. Without it, the
					// data points are written straight to a file numbered by the highest peak list
					// id.
					if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling()){
						aProcessedPeakList									= getGapFillingPeakList(aProcessedPeakList, aMzTolerance, -1, false, itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
					}else{
						getMaxDataPointFileNo();
						int aMaxPeakListID 									= getMaxPeaklistIDNo(false);
						createDataPointFile(aMaxPeakListID, aProcessedPeakList);
					}
					
				}else{
					if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAlignByAdductRetainingCompounds()){
						aAllProcessedPeakListsForRansacAligner				= getFilteredAdductRetainingCompoundsPeakList(aAllProcessedPeakListsForRansacAligner, itsLCMSDataAnalysisParameter);
					}
					
					aProcessedPeakList 										= getPeaklistAfterRANSACAlignment(aAllProcessedPeakListsForRansacAligner, aMzTolerance, itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
				}				
				
				if(aProcessedPeakList.getNumberOfRows() > 0){

					aProcessedPeakList 										= getDeIsotopicPeaks(aProcessedPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);
				}				
	
				// Filtering runs only if at least one removal option is on. Otherwise the
				// de-isotoped list passes through unchanged.
				if(itsLCMSDataAnalysisParameter.getIsAllAdduct() || itsLCMSDataAnalysisParameter.getIsAllHigherIsotopes() || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak() || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()
						|| itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakObservedInBlank() || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakNotObservedInQcSample() || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()){
										
					aProcessedPeakList									= getFilteredPeakListOjectForFreshAlignedPeaklist(aProcessedPeakList);	
				}
				
				if(aProcessedPeakList != null && aProcessedPeakList.getNumberOfRows() > 0){
					// Normalization and updating LogIntensityValues on PeakListPanel
					theSMProgressBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));
					UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass 	= new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsLCMSDataAnalysisParameter, this.itsTopFrame, aProcessedPeakList, true);
					aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();
					theSMProgressBarDlg.setTitle(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
				}
				
				if(aProcessedPeakList == null){
					return MSGBundle.getValue("NO_PEAKLIST_GENERATED");
				}	
				
				
				if(aProcessedPeakList.getNumberOfRows() > 0){												
					try{
						
						// Saving Exported Peaklist
						theSMProgressBarDlg.disableStopOrCloseButton();
						theSMProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));

						// Marks that saving of the aligned result has begun. Stop is disabled at
						// the same point.
						itsRansacAlignmentProcessSaving							= true;
						
						int aMaxDataPointFileNo 								= getMaxDataPointFileNo();
						
						// The selected id list's text form, such as "[3, 5]", is used as both the
						// profile and the source identifier of the aligned result.
						int aPeakListNode 										= saveLCMSProcessedData(aProcessedPeakList, aSelectedPeakListNoList.toString(), "", aSelectedPeakListNoList.toString(), aMaxDataPointFileNo, false, isSonarDataL);		
						
						createProfileWithPeakList(theSMProgressBarDlg, aProcessedPeakList, aSelectedPeakListNoList.toString(), aPeakListNode, false, -1, -1, null, false, -1, isSonarDataL);
						
						theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
						aLCMSDataAnalysisTreeNodeList 							= ((MSProfileModule)this.itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
						if(aLCMSDataAnalysisTreeNodeList != null){
							boolean isLCMSNodeToSelect 							= true;
							boolean isToloadCompleteTree 						= false;
							this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadCompleteTree, null, aProcessedPeakList, -1);
						}	
																																										
						aIsProcessSuccessful 									= true;
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}			
			aProcessedPeakList 												= null;
			// Drops references to large peak lists before requesting collection.
			System.gc();
			theSMProgressBarDlg												= null;
			
		}catch(Exception e){
			aIsProcessSuccessful 								= false;
			e.printStackTrace();
		} 
		return "";
	}
	
	/**
	 * Writes the data points of every peak, across all raw data files, into the file named by the
	 * given number plus the data point suffix. Offsets and the scan total are reset before and
	 * after, so a call never depends on earlier state.
	 */
	public void createDataPointFile(int theDataPointFile, PeakListDetails theProcessedPeakList){	
		itsOffset 			= 0L;
		itsTotalScanCount 	= 0L;
		// Any open read-only stream is closed before the write stream opens on the same kind of
		// file.
		Utility.closeDataPointStreamForReadOnly();
		// Opens a stream for the peak list specific data point file to write the data points into
		Utility.openDataPointStream(theDataPointFile+FileBundle.getValue("PEAK_DATA_POINT_FILE"));
		
		LcmsDataPoint dp = null;	
		for(int k=0; k<theProcessedPeakList.getRawDataFiles().length; k++){
			LcmsChromatographicPeak[] aChromatographicPeaks = theProcessedPeakList.getPeaks(theProcessedPeakList.getRawDataFiles()[k]);
			for(int j=0; j<aChromatographicPeaks.length; j++){
				LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
				// A null peak writes nothing and does not advance the offset, so later offsets
				// stay contiguous.
				if(aPeak != null){
					itsTotalScanCount+=(long)aPeak.getScanNumbers().length;
					// The scan count stored here and the offset set below are what a later read of
					// this file uses to find the peak's records.
					aPeak.setScanCount(aPeak.getScanNumbers().length);													
					for(int i=0; i<aPeak.getScanNumbers().length; i++){							
						List aMzIntensityList = new ArrayList();
						dp = aPeak.getDataPoint(aPeak.getScanNumbers()[i]);
						// A scan with no data point still writes a record of three -1.0 values,
						// which keeps every peak at exactly one record per scan number.
						if(dp == null){
							aMzIntensityList.add(-1.0);
							aMzIntensityList.add(-1.0);
							aMzIntensityList.add(-1.0);
						}else{					
							aMzIntensityList.add(aPeak.getDataPoint(aPeak.getScanNumbers()[i]).getMz());
							aMzIntensityList.add(aPeak.getDataPoint(aPeak.getScanNumbers()[i]).getIntensity());
							aMzIntensityList.add(aPeak.getDataPoint(aPeak.getScanNumbers()[i]).getDriftTime());
						}
						Utility.writeDataPointStream(aPeak.getScanNumbers()[i], aMzIntensityList);													
					}
					// The offset is set before it is advanced, so it points at this peak's first
					// record. With two peaks of 10 and 4 scans, the first gets offset 0 and the
					// second 280, and itsOffset ends at 392.
					aPeak.setOffset(itsOffset);
					// Each written data point record takes 28 bytes
					itsOffset+=(long)(aPeak.getScanNumbers().length*28);	
				}									
			}
		}
		// Both streams are closed so the file can be reopened for reading by the next step.
		Utility.closeDataPointStreamForReadOnly();
		Utility.closeDataPointStream();
		itsOffset 				= 0L;
		itsTotalScanCount		= 0L;	
	}	
}
