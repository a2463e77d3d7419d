package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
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
	private int peakDetectionType;

	private class SLLodingPeakListDataProcessingProgressBarClass implements Runnable {

		SLProgressBarDlg aSLProgressBarDlg;
		String aErrorMsg = "";

		public SLLodingPeakListDataProcessingProgressBarClass(SLProgressBarDlg theSLProgressBarDlg) {
			aSLProgressBarDlg = theSLProgressBarDlg;
		}

		@Override
		public void run() {
			execute();
		}

		private void execute() {
			aSLProgressBarDlg.disableStopOrCloseButton();
			aSLProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));

			List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
			if (aLCMSDataAnalysisTreeNodeList != null) {
				boolean isLCMSNodeToSelect = true;
				boolean isToloadSelectedParent = false;
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(
						aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, null, -1);
			}

			if (aSLProgressBarDlg.getOption() == 2) {
				return;
			}

			aSLProgressBarDlg.setProgressBarFinite();
			aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
				aSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}
	}

	private String peakListDetectionDataProcessing(SLProgressBarDlg theSMProgressBarDlg) {
		boolean aIsProcessSuccessful = false;
		itsIsTreeLoadingRequiredAfterStop = false;
		itsAlignmentProcessStop = false;
		itsRansacAlignmentProcessSaving = false;
		itsResultLoadedProfileCount = 0;
		itsErrorProfileOrPeakList = new ArrayList();
		boolean isSonarDataL = false;
		try {
			boolean isPeakListSelected = itsLCMSDataAnalysisParameter.getIsPeakListSelected();
			MZTolerance aMzTolerance=  null;

			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter.getMzTolerance(),
						itsLCMSDataAnalysisParameter.getPpmTolerance());
			} else {

				aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter
						.getLcmsPeakDetectionAndPickingParameters().getMzTolerance(), itsLCMSDataAnalysisParameter.getPpmTolerance());
			}

			PeakListDetails aProcessedPeakList = null;
			if (!isPeakListSelected) {
				boolean isAutoMassRangeL = false;
				double massRangeMinimumL = 0.0d;
				double massRangeMaximumL = 0.0d;

				if (itsLCMSDataAnalysisParameter
						.getLcmsPeakDetectionAndPickingParameters().getMassRangeOption() == 1) {
					isAutoMassRangeL = true;
				} else {
					isAutoMassRangeL = false;
					massRangeMinimumL = itsLCMSDataAnalysisParameter
							.getLcmsPeakDetectionAndPickingParameters().getMassRangeFromValue();
					massRangeMaximumL = itsLCMSDataAnalysisParameter
							.getLcmsPeakDetectionAndPickingParameters().getMassRangeToValue();
				}

				Map aProfileNoSampleNameProfileNameMap = itsLCMSDataAnalysisParameter
						.getLcmsPeakDetectionAndPickingParameters().getProfileNoSampleNameMap();
				List aSelectedProfileNoList = new ArrayList(aProfileNoSampleNameProfileNameMap.keySet());

				for (int k = 0; k < aSelectedProfileNoList.size(); k++) {
					theSMProgressBarDlg.setMessage("Processing " + (k + 1) + " out of " + aSelectedProfileNoList.size()
							+ " profiles...");
					List aSampleNameProfileNameList = (List) aProfileNoSampleNameProfileNameMap
							.get(aSelectedProfileNoList.get(k));
					String aSelectedProfileName = aSampleNameProfileNameList.get(1).toString();
					String aSampleName = aSampleNameProfileNameList.get(0).toString();
					String fileTypeL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileType(
							(Integer)aSelectedProfileNoList.get(k));

					if (MenuBundle.getValue("WATERS_SONAR_FILES").equals(fileTypeL) 
							|| MenuBundle.getValue("WATERS_HDMSE_FILES").equals(fileTypeL)) {
						isSonarDataL = true;
					} else {
						isSonarDataL = false;
					}

					LcmsRawData aFinalRawDataFile = createRawDataFile((Integer) aSelectedProfileNoList.get(k),
							isAutoMassRangeL, massRangeMinimumL, massRangeMaximumL);
					ChromatogramBuilder aTask = new ChromatogramBuilder(aFinalRawDataFile, itsLCMSDataAnalysisParameter,
							aMzTolerance, isSonarDataL, peakDetectionType);

					aTask.performChromatogramBuilding();
					aProcessedPeakList = aTask.getFinalPeakList();
					aProcessedPeakList.setDriftTimeList(aTask.getDriftTimeList());
					// Row count is checked on the builder's own list before post-processing; an
					// empty list skips getProcessedPeakList and, without peak alignment, is
					// recorded as an error profile.
					if (aProcessedPeakList.getNumberOfRows() > 0) {
						aProcessedPeakList = (PeakListDetails) getProcessedPeakList(aTask.getFinalPeakList(), isSonarDataL);
					}

					if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
						if (aProcessedPeakList != null) {
							if (aProcessedPeakList.getNumberOfRows() > 0) {
								try {
									// Raw data points are dropped from every raw data file of the
									// peak list before saving, so only the chromatogram peaks are
									// written out.
									for (int i = 0; i < aProcessedPeakList.getRawDataFiles().length; i++) {
										aProcessedPeakList.getRawDataFiles()[i].removeDataPoints();
									}

									itsResultLoadedProfileCount++;
									// The stop/close button stays disabled while a profile is
									// being saved, and is re-enabled afterwards only when more
									// profiles remain (k is not the last index).
									theSMProgressBarDlg.disableStopOrCloseButton();
									theSMProgressBarDlg.setMessage("Saving " + (k + 1) + " out of "
											+ aSelectedProfileNoList.size() + " profiles...");

									int aMaxDataPointFileNo = getMaxDataPointFileNo();

									int aPeakListNode = saveLCMSProcessedData(aProcessedPeakList,
											aSelectedProfileNoList.get(k).toString(), aSampleName,
											aSelectedProfileNoList.get(k).toString(), aMaxDataPointFileNo, false, isSonarDataL);

									itsLCMSModule.getDataPointIDForPeakListID(aPeakListNode);

									Utility.createDataPointFile(aPeakListNode, aProcessedPeakList);

									createProfileWithPeakList(theSMProgressBarDlg, aProcessedPeakList,
											aSelectedProfileNoList.get(k).toString(), aPeakListNode, false, -1, -1, null, false,
											-1, isSonarDataL);

									// Set after at least one profile is saved; with
									// itsIsTreeLoadingRequiredAfterStop true, a stop after this
									// point still has saved profiles to show in the tree.
									aIsProcessSuccessful = true;
									itsIsTreeLoadingRequiredAfterStop = true;

									if (k != (aSelectedProfileNoList.size() - 1)) {
										theSMProgressBarDlg.enableStopOrCloseButton();
										theSMProgressBarDlg.enableCloseOnEndCheckBox(true);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								itsErrorProfileOrPeakList.add(aSelectedProfileName);
							}
						} else {
							itsErrorProfileOrPeakList.add(aSelectedProfileName);
						}
					} else {
						itsErrorProfileOrPeakList.add(aSelectedProfileName);
					}

					// The raw data file is closed and temporary files are cleared on every pass,
					// whether or not the profile was saved.
					aSampleNameProfileNameList = null;
					aFinalRawDataFile.close();
					Utility.removeOldTemporaryFiles();
				}

				// The tree is reloaded only when at least one profile did not end in the error
				// list; for example, 3 selected and 3 errors means no reload.
				if (itsErrorProfileOrPeakList.size() != aSelectedProfileNoList.size()) {
					theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
					List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager()
							.getProfileModule()).getLCMSDataAnalysisTreeNodeList();

					if (aLCMSDataAnalysisTreeNodeList != null) {
						boolean isLCMSNodeToSelect = true;
						boolean isToloadSelectedParent = false;
						itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(
								aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null,
								aProcessedPeakList, -1);
						// The tree is now loaded, so a later stop does not need to load it again.
						itsIsTreeLoadingRequiredAfterStop = false;
					}
				}

				aProcessedPeakList = null;
				aSelectedProfileNoList = null;
			} else {

				// Without RANSAC, the alignment output folder is cleared first so that files from
				// an earlier run are not read by parseAlignedPeaklistFile.
				if (!itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()) {
					String aDirectoryPath = System.getProperty("user.dir") + System.getProperty("file.separator")
							+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator")
							+ MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + System.getProperty("file.separator");
					Utility.deleteProfileDetailsFolder(aDirectoryPath);
				}

				Map aPeakListNoSampleNamePeakListNameMap = itsLCMSDataAnalysisParameter
						.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters()
						.getPeakListNoSampleNameMap();
				List aSelectedPeakListNoList = new ArrayList(aPeakListNoSampleNamePeakListNameMap.keySet());
				List aSelectedPeakListNames = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
						.getSelectedPeakListNameList();

				// Sized by the number of selected peak list names but indexed by position in the
				// peak list number list; slots for peak lists that are missing or empty stay null.
				PeakListDetails aAllProcessedPeakListsForRansacAligner[] = new PeakListDetails[aSelectedPeakListNames
						.size()];
				LinkedHashMap aPeaklistMap = new LinkedHashMap();

				for (int k = 0; k < aSelectedPeakListNoList.size(); k++) {
					List aSampleNamePeakListNameList = (List) aPeakListNoSampleNamePeakListNameMap
							.get(aSelectedPeakListNoList.get(k));
					aSampleNamePeakListNameList.get(1).toString();
					aSampleNamePeakListNameList.get(0).toString();
					int aPeakListID = (Integer) aSelectedPeakListNoList.get(k);

					PeakListDetails aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
					aProcessedPeakList = aPeakList;

					if (aProcessedPeakList != null && aProcessedPeakList.getNumberOfRows() > 0) {

						Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter
								.getLcmsPeakAlignmentParameters().getPeakListNameAndSampleTypeMap();
						// Peak lists whose name is not in the name-to-sample-type map keep sample
						// type 0, the same value that later marks a peak list as blank.
						byte aSampleType = 0;
						Iterator aSampleMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();
						while (aSampleMapIterator.hasNext()) {
							String aPeakListName = (String) aSampleMapIterator.next();

							if (aPeakListName.equals(aPeakList.getName())) {
								aSampleType = (Byte) aPeakListNameSampleTypeMap.get(aPeakListName);
							}
						}

						// Any read stream left open is closed before the data point file of this
						// peak list is opened; only one data point stream is open at a time.
						Utility.closeDataPointStreamForReadOnly();
						itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);
						Utility.openDataPointStreamInReadMode(aPeakListID + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);

						// Only the peaks of the first raw data file are given data points and a
						// sample type.
						LcmsChromatographicPeak aChromatographicPeaks[] = aProcessedPeakList
								.getPeaks(aProcessedPeakList.getRawDataFiles()[0]);

						for (int j = 0; j < aChromatographicPeaks.length; j++) {
							LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];
							// Each peak's scan data is read from the open file using its stored
							// scan count, offset and byte length.
							Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset(),
									aPeak.getByteToRead());
							aPeak.setDataPoint(aScanDataPointMap);
							aPeak.setSampleType(aSampleType);
						}

						if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()) {
							aAllProcessedPeakListsForRansacAligner[k] = aProcessedPeakList;
						} else {
							PeakListDetails aSortedPeaklist = this.exportSimplePeaklistForAlignment(aProcessedPeakList);
							aPeaklistMap.put(aProcessedPeakList.getName(), aSortedPeaklist);
						}
						Utility.closeDataPointStreamForReadOnly();
					}

					aPeakList = null;
					aProcessedPeakList = null;
				}

				Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
						.getPeakListNameAndSampleTypeMap();
				Iterator aMapIterator = aPeakListNameSampleTypeMap.keySet().iterator();
				List aBlankTypePeakListNameList = new ArrayList();
				while (aMapIterator.hasNext()) {
					String aPeaklistName = (String) aMapIterator.next(); 
					byte aSampleType = (Byte) aPeakListNameSampleTypeMap.get(aPeaklistName);
					// Sample type 0 marks a blank; these names are passed on to gap filling and to
					// RANSAC alignment.
					if (aSampleType == 0) {
						aBlankTypePeakListNameList.add(aPeaklistName);
					}
				}

				itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
				.setBlankTypePeakListNameList(aBlankTypePeakListNameList);

				LinkedHashMap aParsedAlignedMap = null;
				if (!itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacAlgorithm()) {

					// The simple aligner writes its result to a file, which is parsed and then
					// matched against the sorted peak lists by name.
					this.createAlignedPeakListFile(itsLCMSDataAnalysisParameter.getMzTolerance(),
							itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getRetentionTimeBeforeCorrection());

					aParsedAlignedMap = parseAlignedPeaklistFile();

					aProcessedPeakList = createAlignedPeakListObject(aParsedAlignedMap, aPeaklistMap);
					if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling()) {
						aProcessedPeakList = (PeakListDetails) getGapFillingPeakList(
								aProcessedPeakList, 
								aMzTolerance, -1, false,
								itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());
					} else {
						this.getMaxDataPointFileNo();
						// Without gap filling, the data point file is written under the highest
						// peak list id.
						int aMaxPeakListID = this.getMaxPeaklistIDNo(false);
						Utility.createDataPointFile(aMaxPeakListID, aProcessedPeakList);
					}

				} else {

					// Adduct filtering is applied to the RANSAC input array only, before
					// alignment.
					if (itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters()
							.getIsAlignByAdductRetainingCompounds()) {
						aAllProcessedPeakListsForRansacAligner = getFilteredAdductRetainingCompoundsPeakList(
								aAllProcessedPeakListsForRansacAligner, itsLCMSDataAnalysisParameter);
					}

					aProcessedPeakList = getPeaklistAfterRANSACAlignment(aAllProcessedPeakListsForRansacAligner,
							aMzTolerance,
							itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getBlankTypePeakListNameList());

				}

				// Dereferenced without a null check; the aligners are expected to return a peak
				// list object even when it has no rows.
				if (aProcessedPeakList.getNumberOfRows() > 0) {
					aProcessedPeakList = getDeIsotopicPeaks(aProcessedPeakList, aMzTolerance, itsLCMSDataAnalysisParameter);
				}

				// Any one of these options turns on the post-alignment filter; the filtered result
				// may be null or empty, which is checked next.
				if (itsLCMSDataAnalysisParameter.getIsAllAdduct() || itsLCMSDataAnalysisParameter.getIsAllHigherIsotopes()
						|| itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsAllUnalignedPeak()
						|| itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()
						|| itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakObservedInBlank()
						|| itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPeakNotObservedInQcSample()
						|| itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()) {
					aProcessedPeakList = (PeakListDetails) getFilteredPeakListOjectForFreshAlignedPeaklist(
							aProcessedPeakList);
				}

				if (aProcessedPeakList != null && aProcessedPeakList.getNumberOfRows() > 0) {
					// The dialog title is switched for normalization and then set back to the
					// alignment title.
					theSMProgressBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));
					UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = 
							new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(itsLCMSDataAnalysisParameter,
									itsTopFrame, aProcessedPeakList, true);
					aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();
					theSMProgressBarDlg.setTitle(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
				}

				// A missing aligned peak list is the only case that returns a message; an empty
				// list falls through and returns an empty string.
				if(aProcessedPeakList == null) {
					return MSGBundle.getValue("NO_PEAKLIST_GENERATED");
				} else if (aProcessedPeakList.getNumberOfRows() > 0) {
					try {
						theSMProgressBarDlg.disableStopOrCloseButton();
						theSMProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
						// Marks that saving of the aligned peak list has begun.
						itsRansacAlignmentProcessSaving = true;
						int aMaxDataPointFileNo = this.getMaxDataPointFileNo();
						// The string form of the whole selected id list is used as the profile
						// number and name of the aligned result.
						int aPeakListNode = saveLCMSProcessedData(aProcessedPeakList, aSelectedPeakListNoList.toString(),
								"", aSelectedPeakListNoList.toString(), aMaxDataPointFileNo, false, isSonarDataL);
						createProfileWithPeakList(theSMProgressBarDlg, aProcessedPeakList, aSelectedPeakListNoList.toString(),
								aPeakListNode, false, -1, -1, null, false, -1, isSonarDataL);

						theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
						List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager()
								.getProfileModule()).getLCMSDataAnalysisTreeNodeList();
						if (aLCMSDataAnalysisTreeNodeList != null) {
							boolean isLCMSNodeToSelect = true;
							boolean isToloadCompleteTree = false;
							itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(
									aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadCompleteTree, null,
									aProcessedPeakList, -1);
						}

						aIsProcessSuccessful = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			aProcessedPeakList = null;

			// A garbage collection is requested after large peak lists are released.
			System.gc();
			theSMProgressBarDlg = null;

		} catch (Exception e) {
			aIsProcessSuccessful = false;
			e.printStackTrace();
		}
		return "";
	}

}
