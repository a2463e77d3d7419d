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

public class LCMSDataAnalysisManager {
	protected TopFrame itsTopFrame;
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	private LCMSModule itsLCMSModule;
	private boolean itsIsTreeLoadingRequiredAfterStop = false;
	private boolean itsAlignmentProcessStop = false;
	private boolean itsRansacAlignmentProcessSaving;
	private List itsErrorProfileOrPeakList = new ArrayList();
	private int itsResultLoadedProfileCount = 0;
	private long itsTotalScanCount=0;
	private long itsOffset=0;
	private int peakDetectionType;


	/**
	 * Peak List Detection data and Processing
	 * @param theSMProgressBarDlg
	 */
	private String peakListDetectionDataProcessing(SLProgressBarDlg theSMProgressBarDlg){
		// Peak detection runs per profile when no peak list is selected. Otherwise the selected
		// peak lists are aligned, filtered, normalized and saved as one list. This returns a
		// message only when alignment yields no list, and "" in every other case, including
		// failures, which are only printed.
		boolean isProcessSuccessful = false;
		this.itsIsTreeLoadingRequiredAfterStop = false;
		this.itsAlignmentProcessStop = false;
		this.itsRansacAlignmentProcessSaving=false;
		this.itsResultLoadedProfileCount = 0;
		this.itsErrorProfileOrPeakList = new ArrayList();

		boolean isSonarData =false;

		try {
			boolean isPeakListSelected = this.itsLCMSDataAnalysisParameter.getIsPeakListSelected();
			MZTolerance mzTolerance = null;

			// When alignment is on, the top-level m/z tolerance is used. Otherwise the peak
			// detection tolerance applies.
			if(this.itsLCMSDataAnalysisParameter.getIsPeakAlignment()){
				mzTolerance = new MZTolerance(this.itsLCMSDataAnalysisParameter.getMzTolerance(), this.itsLCMSDataAnalysisParameter.getPpmTolerance());
			} else {
				mzTolerance = new MZTolerance(this.itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMzTolerance(), this.itsLCMSDataAnalysisParameter.getPpmTolerance());
			}

			PeakListDetails processedPeakList = null;
			if(!isPeakListSelected){
				boolean isAutoMassRange = false;

				double massRangeMinimum = 0;
				double massRangeMaximum = 0;
				// Mass range option 1 selects the automatic range. Any other value uses the
				// explicit from and to bounds.
				if(this.itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassRangeOption() == 1){
					isAutoMassRange = true;
				} else {
					isAutoMassRange = false;
					massRangeMinimum = this.itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassRangeFromValue();
					massRangeMaximum = this.itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMassRangeToValue();
				}

				Map profileNoSampleNameProfileNameMap = this.itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getProfileNoSampleNameMap();
				List selectedProfileNoList = new ArrayList(profileNoSampleNameProfileNameMap.keySet());
				for(int k = 0; k < selectedProfileNoList.size(); k++){
					//progress bar message update
					theSMProgressBarDlg.setMessage("Processing "+(k+1)+" out of "+selectedProfileNoList.size()+" profiles...");
					List sampleNameProfileNameList = (List)profileNoSampleNameProfileNameMap.get(selectedProfileNoList.get(k));
					String selectedProfileName = sampleNameProfileNameList.get(1).toString();
					String sampleName = sampleNameProfileNameList.get(0).toString();

					String fileType = ((MSProfileModule) this.itsTopFrame.getProfileManager().getProfileModule()).getFileType((Integer)selectedProfileNoList.get(k));
					if(MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileType) || MenuBundle.getValue("WATERS_HDMSE_FILES").equals(fileType)){
						isSonarData = true;
					} else {
						isSonarData = false;
					}

					LcmsRawData rawDataFile = createRawDataFile(((Integer)selectedProfileNoList.get(k)).intValue(), isAutoMassRange, massRangeMinimum, massRangeMaximum);
					ChromatogramBuilder task = new ChromatogramBuilder(rawDataFile, this.itsLCMSDataAnalysisParameter, mzTolerance, isSonarData,peakDetectionType);
					task.performChromatogramBuilding();

					processedPeakList = task.getFinalPeakList();
					processedPeakList.setDriftTimeList(task.getDriftTimeList());
					// The chromatogram result is post-processed only when it has rows. An empty
					// list goes straight to the error list.
					if(processedPeakList.getNumberOfRows()>0){
						processedPeakList=getProcessedPeakList(task.getFinalPeakList(),isSonarData);
					}
					
					// With peak alignment on, nothing is saved in this branch, and every profile
					// is recorded as an error.
					if(!this.itsLCMSDataAnalysisParameter.getIsPeakAlignment() && processedPeakList != null){
						if(processedPeakList.getNumberOfRows() > 0){
							try{
								// Raw data points are released before saving to reduce memory use.
								for (int i = 0; i < processedPeakList.getRawDataFiles().length; i++) {
									processedPeakList.getRawDataFiles()[i].removeDataPoints();
							}
								this.itsResultLoadedProfileCount++;
								// Stop is disabled while saving so that a partial save cannot be
								// interrupted. It is re-enabled only if more profiles remain.
								theSMProgressBarDlg.disableStopOrCloseButton();
								theSMProgressBarDlg.setMessage("Saving "+(k+1)+" out of "+selectedProfileNoList.size()+" profiles...");

								int maxDataPointFileNo=getMaxDataPointFileNo();
								// The profile number is passed both as the name and as the id
								// argument.
								int peakListNode = this.saveLCMSProcessedData(processedPeakList, selectedProfileNoList.get(k).toString(), sampleName, selectedProfileNoList.get(k).toString(), maxDataPointFileNo, false,isSonarData);

								this.itsLCMSModule.getDataPointIDForPeakListID(peakListNode);
								createDataPointFile(peakListNode,processedPeakList);

								this.createProfileWithPeakList(theSMProgressBarDlg, processedPeakList, selectedProfileNoList.get(k).toString(), peakListNode, false, -1, -1, null, false, -1,isSonarData);

								isProcessSuccessful = true;
								// A saved profile means the tree must be reloaded if the user
								// stops later. The flag is cleared again once the tree has been
								// loaded below.
								this.itsIsTreeLoadingRequiredAfterStop = true;

								if(k != selectedProfileNoList.size() -1){
									theSMProgressBarDlg.enableStopOrCloseButton();
									theSMProgressBarDlg.enableCloseOnEndCheckBox(true);
								}
							} catch(Exception e){
								e.printStackTrace();
							}
						} else {
							this.itsErrorProfileOrPeakList.add(selectedProfileName);
						}
					} else {
						this.itsErrorProfileOrPeakList.add(selectedProfileName);
					}
					

					sampleNameProfileNameList = null;
					// The raw file is closed and temporary files are cleared after every profile,
					// whether it succeeded or failed.
					rawDataFile.close();

					//remove old temporary files
					Utility.removeOldTemporaryFiles();
				}
				
				// The tree is reloaded only if at least one profile did not land in the error
				// list.
				if(this.itsErrorProfileOrPeakList.size() != selectedProfileNoList.size()){
					//progress bar message update
					theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
					
					List lcmsDataAnalysisTreeNodeList = ((MSProfileModule) this.itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
					if(lcmsDataAnalysisTreeNodeList != null){
						boolean isLCMSNodeToSelect = true;
						boolean isToloadSelectedParent = false;
						
						this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(lcmsDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, processedPeakList, -1);
						
						this.itsIsTreeLoadingRequiredAfterStop = false;
					}
				}
			

				processedPeakList = null;
				selectedProfileNoList = null;
			} else {
				// Peaklist Alignment and normalization
				if(!(this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm())){
					// The output directory is user.dir/OUTPUT_FOLDER_NAME/PEAKLIST_ALIGNEMNT/,
					// with a trailing separator.
					String directoryPath  = System.getProperty("user.dir")+System.getProperty("file.separator")+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")+System.getProperty("file.separator")+MenuBundle.getValue("PEAKLIST_ALIGNEMNT")+System.getProperty("file.separator");
				
					//delete old output directory
					Utility.deleteProfileDetailsFolder(directoryPath);
				}
				
				Map peakListNoSampleNamePeakListNameMap = this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().getPeakListNoSampleNameMap();
				List selectedPeakListNoList = new ArrayList(peakListNoSampleNamePeakListNameMap.keySet());
				
				List selectedPeakListNames=this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getSelectedPeakListNameList();//For Ransac algorithm
				PeakListDetails[] allProcessedPeakListsForRansacAligner=new PeakListDetails[selectedPeakListNames.size()];//For Ransac algorithm
				LinkedHashMap peakListMap = new LinkedHashMap();
				for(int k = 0; k < selectedPeakListNoList.size(); k++){
					List sampleNamePeakListNameList = (List)peakListNoSampleNamePeakListNameMap.get(selectedPeakListNoList.get(k));
					sampleNamePeakListNameList.get(1).toString();
					sampleNamePeakListNameList.get(0).toString();

					int peakListId = ((Integer)selectedPeakListNoList.get(k)).intValue();
					PeakListDetails peakList = this.itsLCMSModule.getLCMSPeakListObjectForSearchNode(peakListId);
					processedPeakList = peakList;
					if(processedPeakList != null && (processedPeakList.getNumberOfRows() > 0)){		
						//Load sample type of the selected peak list.
						Map peakListNameSampleTypeMap=this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
						byte sampleType = 0;
						Iterator sampleMapIterator = peakListNameSampleTypeMap.keySet().iterator();
						while(sampleMapIterator.hasNext()){
							String peakListName = (String)sampleMapIterator.next();
							if(peakListName.equals(peakList.getName())){
								// If several names match, the last match wins. A peak list with no
								// entry keeps sample type 0, which is the same value used to mark
								// blank peak lists below.
								sampleType = ((Byte)peakListNameSampleTypeMap.get(peakListName)).byteValue();
							}
						}
					
						//load peak scan numbers and Data point 
						Utility.closeDataPointStreamForReadOnly();
						
						
						this.itsLCMSModule.getDataPointIDForPeakListID(peakListId);
						// The stream is opened for this peak list's id so that each peak's stored
						// scan count and offset address its own block.
						Utility.openDataPointStreamInReadMode(peakListId+FileBundle.getValue("PEAK_DATA_POINT_FILE"),true);

						// Only the first raw data file's peaks are reloaded here.
						LcmsChromatographicPeak[] chromatographicPeaks = processedPeakList.getPeaks(processedPeakList.getRawDataFiles()[0]);    
						for(int j=0;j<chromatographicPeaks.length;j++){
							LcmsChromatographicPeak peak = chromatographicPeaks[j];
							Map scanDataPointMap = Utility.readScanDataPointMap(peak.getScanCount(),  peak.getOffset());
							peak.setDataPoint(scanDataPointMap);
							peak.setSampleType(sampleType);

						}


						// With RANSAC the list stays at index k of the array, which is sized from
						// the selected name list rather than the number list. Entries for skipped
						// or empty peak lists stay null.
						if(this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm())   
							allProcessedPeakListsForRansacAligner[k]=processedPeakList;//For Ransac algorithm
						else{
							PeakListDetails sortedPeakList=exportSimplePeaklistForAlignment(processedPeakList);								
							peakListMap.put(processedPeakList.getName(), sortedPeakList);
						}							
						
						Utility.closeDataPointStreamForReadOnly();												
					} 
						
					peakList = null; 
					processedPeakList = null;
				}

				// Collect the blank type peak list names (sample type 0) and set them on the parameters.
				Map peakListNameSampleTypeMap=this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
				Iterator mapIterator = peakListNameSampleTypeMap.keySet().iterator();
				List blankTypePeakListNameList=new ArrayList(); 
				while(mapIterator.hasNext()){
					String peakListName = (String)mapIterator.next();
					byte sampleType = ((Byte)peakListNameSampleTypeMap.get(peakListName)).byteValue();
					// Sample type 0 marks a blank peak list.
					if(sampleType == 0){
						blankTypePeakListNameList.add(peakListName);
					}
				}
				this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setBlankTypePeakListNameList(blankTypePeakListNameList);
				
				LinkedHashMap parsedAlignedMap = null;
				if(!(this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()))
				{
					//alignment processing
					createAlignedPeakListFile(this.itsLCMSDataAnalysisParameter.getMzTolerance(), this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getRetentionTimeBeforeCorrection());
					// Non-RANSAC alignment goes through a file. The aligned file is written first,
					// then parsed back and matched by name against peakListMap.
					parsedAlignedMap = parseAlignedPeaklistFile();
					processedPeakList = createAlignedPeakListObject(parsedAlignedMap, peakListMap);
					
					if(this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling()){
						processedPeakList = getGapFillingPeakList(processedPeakList, mzTolerance, -1,false,this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
					} else {
						// Data Point File No.
						getMaxDataPointFileNo();
						int maxPeakListId = this.getMaxPeaklistIDNo(false);
						this.createDataPointFile(maxPeakListId,processedPeakList);
					}
				} else {
					//For Removing Compounds retaining Same adducts
					
					if(this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAlignByAdductRetainingCompounds())
					{
						allProcessedPeakListsForRansacAligner=getFilteredAdductRetainingCompoundsPeakList(allProcessedPeakListsForRansacAligner,itsLCMSDataAnalysisParameter);
						
					}
					//Perform RANSAC Alignment
					processedPeakList=getPeaklistAfterRANSACAlignment(allProcessedPeakListsForRansacAligner,mzTolerance,this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());	
					
				}
				
				//deisotoping process
				if(processedPeakList.getNumberOfRows() > 0){
					processedPeakList = getDeIsotopicPeaks(processedPeakList, mzTolerance,this.itsLCMSDataAnalysisParameter);
				}
				
				if(this.itsLCMSDataAnalysisParameter.getIsAllAdduct() || this.itsLCMSDataAnalysisParameter.getIsAllHigherIsotopes()
						|| this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak() || this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()
						|| this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakObservedInBlank() || itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakNotObservedInQcSample() || this.itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()){
					processedPeakList = getFilteredPeakListOjectForFreshAlignedPeaklist(processedPeakList);
				}
				
				//normalization process
				if(processedPeakList != null && processedPeakList.getNumberOfRows() > 0){
					theSMProgressBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));
					
					UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass updateNormalizedLogIntensityTask = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(this.itsLCMSDataAnalysisParameter, this.itsTopFrame, processedPeakList, true);
					updateNormalizedLogIntensityTask.performNormalization();
					
					theSMProgressBarDlg.setTitle(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
				}
				
				// When the aligned list is null, the method returns the "no peak list" message
				// instead of an empty string.
				if(processedPeakList == null){
					return MSGBundle.getValue("NO_PEAKLIST_GENERATED");
				}
				
				if(processedPeakList.getNumberOfRows() > 0){
					try{
						theSMProgressBarDlg.disableStopOrCloseButton();
						//progress bar update
						theSMProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
						this.itsRansacAlignmentProcessSaving=true;
						int maxDataPointFileNo=getMaxDataPointFileNo();												
						// The whole list of selected peak list numbers, in string form, serves as
						// the name and the id of the saved result.
						int peakListNode = this.saveLCMSProcessedData(processedPeakList, selectedPeakListNoList.toString(), "", selectedPeakListNoList.toString(),maxDataPointFileNo, false,isSonarData);
						
						this.createProfileWithPeakList(theSMProgressBarDlg, processedPeakList, selectedPeakListNoList.toString(), peakListNode, false, -1, -1, null, false, -1,isSonarData);
												
						theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
						
						List lcmsDataAnalysisTreeNodeList = ((MSProfileModule) this.itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
						if(lcmsDataAnalysisTreeNodeList != null){
							boolean isLCMSNodeToSelect = true;
							boolean isToloadCompleteTree = false;						
							this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(lcmsDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadCompleteTree, null, processedPeakList, -1);
						}
						
						isProcessSuccessful = true;
					} catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			
			PeakListDetails[] allProcessedPeakListsForRansacAligner=null;//For Ransac algorithm			
			processedPeakList = null;
			System.gc();

			theSMProgressBarDlg = null;
		} catch (Exception e) {
			isProcessSuccessful = false;
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Writes every peak's per-scan m/z, intensity and drift time to the data point file named by
	 * theDataPointFile. Each peak's scan count and starting offset are recorded so it can be read
	 * back later.
	 */
	public void createDataPointFile(int theDataPointFile, PeakListDetails theProcessedPeakList) {
		// Offset and scan count are reset at the start and again at the end, so each call numbers
		// its file from zero.
		this.itsOffset=0;
		this.itsTotalScanCount=0;
		
	
		// Any read-only data point stream is closed before the write stream is opened on the same
		// file family.
		Utility.closeDataPointStreamForReadOnly();
		Utility.openDataPointStream(theDataPointFile+FileBundle.getValue("PEAK_DATA_POINT_FILE"));
		for (int k = 0; k < theProcessedPeakList.getRawDataFiles().length; k++) {

			LcmsChromatographicPeak[] chromatographicPeaks = theProcessedPeakList.getPeaks(theProcessedPeakList.getRawDataFiles()[k]);
			for (int j = 0; j < chromatographicPeaks.length; j++) {
				LcmsChromatographicPeak peak = chromatographicPeaks[j];
				if (peak == null) {
					continue;
				}
				// Null peaks are skipped above, so they add neither scans nor offset.
				this.itsTotalScanCount += peak.getScanNumbers().length;
				peak.setScanCount(peak.getScanNumbers().length);
				for (int i = 0; i < peak.getScanNumbers().length; i++) {
					List mzIntensityList = new ArrayList();
					LcmsDataPoint dp = peak.getDataPoint(peak.getScanNumbers()[i]);
					if (dp == null) {
						// A scan with no data point is still written as three -1 values. This
						// keeps every scan at a fixed size so the offset arithmetic stays correct.
						mzIntensityList.add(new Double(-1));
						mzIntensityList.add(new Double(-1));
						mzIntensityList.add(new Double(-1));
					} else {
						mzIntensityList.add(new Double(peak.getDataPoint(peak.getScanNumbers()[i]).getMz()));
						mzIntensityList.add(new Double(peak.getDataPoint(peak.getScanNumbers()[i]).getIntensity()));
						mzIntensityList.add(new Double(peak.getDataPoint(peak.getScanNumbers()[i]).getDriftTime()));
					}
					Utility.writeDataPointStream(peak.getScanNumbers()[i],mzIntensityList);
					

				}
				// The offset must be stored before it is advanced, because it marks where this
				// peak's block starts. The alignment branch later reads a peak back from this
				// offset and its scan count.
				peak.setOffset(this.itsOffset);
				// 28 bytes are written per scan
				this.itsOffset += peak.getScanNumbers().length * 28;
			}
		}
		
		Utility.closeDataPointStreamForReadOnly();
		Utility.closeDataPointStream();
		
		this.itsOffset=0;
		this.itsTotalScanCount=0;
	}
	

	public int getIonModeForPeaklist(String theRawDataFileName) {
		//get adduct map
		Map adductMap = this.itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
		// The value 255 is used when the raw data file has no adduct entry.
		int ionMode = 255;
		if(adductMap.containsKey(theRawDataFileName)){
			Map subMap = (Map)adductMap.get(theRawDataFileName);
			// The ion mode is the first key of that file's adduct submap. An empty submap would
			// throw here.
			ionMode = ((Integer)subMap.keySet().toArray()[0]).intValue();
		} else {
			ionMode = 255;
		}
		
		return ionMode;
	}
}
