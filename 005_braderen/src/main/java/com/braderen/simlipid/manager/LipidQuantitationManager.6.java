package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.analysis.LipidQuantitationProfileAnalysis;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationSelectProfilesParameters;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.PeakCorrectionParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;

public class LipidQuantitationManager extends AbstractManager implements Runnable {

	private LipidQuantitationSelectProfilesParameters itsLipidQuantitationSelectMSProfilesParameters;
	private TopFrame itsTopFrame;

	private String experimentName = "";

	private class DataProcessingProgressBarClass implements Runnable {

		private boolean isAveragingPerformedAndDataSaved = false;
		private ArrayList<Vector> aReplicatesList;

		@Override
		public void run() {
			isAveragingPerformedAndDataSaved = saveProcessedData();
		}

		private boolean saveProcessedData() {
			boolean aIsSuccess = false;
			ProfileManager aProfileManager = itsTopFrame.getProfileManager();
			List<List> aListOfFinalMZList = aProfileManager.getListOfFinalMZList();
			List<List> aListOfFinalCSList = aProfileManager.getListOfFinalCSList();
			List<List> aListOfFinalIntensityList = aProfileManager.getListOfFinalIntensityList();
			List<List> aDefaultValueList = aProfileManager.getDefaultValuesList();
			List<List> aListOfRejectedGroupNo = aProfileManager.getRejectedGroupNosList();
			List<LinkedHashMap<Integer, LinkedHashMap<Double, Double>>> profileNoMzIntensityMapListL = aProfileManager.getProfileNoMzIntensityMapList();
			List<LinkedHashMap<Integer, LinkedHashMap<Double, List<Double>>>> profileNoMzGroupedMzListMapListL = aProfileManager.getProfileNoMzGroupedMzListMapList();
			Iterator<Double> mzIntensityMapIteratorL = null;
			Map aProfileNoSampleNameProfileNameMap = itsLipidQuantitationSelectMSProfilesParameters.getProfileNoSampleNameMap();
			MSProfileModule msProfileModuleL = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
			LipidQuantitationModule lipidQuantitationModuleL = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule();
			List aToBeSavedIntensityList;// store Intensity values according to MZ index
			List aProcessedProfileNoList;// store Profile No according to corresponding Intensity values according to MZ index
			try {

				// Success is decided only by the final MZ list being non-empty; an empty or null
				// list skips all saving and the method returns false without error.
				if (aListOfFinalMZList != null && aListOfFinalMZList.size() > 0) {
					aIsSuccess = true;
				}

				List<Integer> aGroupNoList = new ArrayList<Integer>();
				// Column 11 of a replicate row holds its group number; the value goes through a
				// string so any stored type parses to Integer, and a non-numeric value throws and
				// makes the whole save return false.
				int aReplicateGroupNoColIndex = 11;

				if (aListOfRejectedGroupNo.size() > 0) {

					List aNewList = new ArrayList();

					for (int i = 0; i < aReplicatesList.size(); i++) {
						if (!aListOfRejectedGroupNo.contains(i)) {
							// Only groups whose index is absent from the rejected list are kept;
							// the list is then rebuilt, so from here on index j in the replicates
							// list must line up with index j in the final MZ, CS and intensity
							// lists.
							aGroupNoList.add(new Integer("" + ((Vector) aReplicatesList.get(i).get(0)).get(aReplicateGroupNoColIndex)));
							aNewList.add(aReplicatesList.get(i));
						}
					}
					aReplicatesList = null;
					aReplicatesList = new ArrayList<Vector>(aNewList);
					aNewList = null;
				} else {
					for (int i = 0; i < aReplicatesList.size(); i++) {
						aGroupNoList.add(new Integer("" + ((Vector) aReplicatesList.get(i).get(0)).get(aReplicateGroupNoColIndex)));
					}
				}

				String aLipidQuantitationNodeParentName = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getLipidQuantitationRootNode().toString();
				LipidQuantitationProfileAnalysis aLipidQuantitationProfileAnalysis = new LipidQuantitationProfileAnalysis(itsTopFrame);
				aToBeSavedIntensityList = new ArrayList();// store Intensity values according to MZ index
				aProcessedProfileNoList = new ArrayList();// store Profile No according to corresponding Intensity values according to MZ index
				List aSampleNameList = new ArrayList();
				List aProcessedNodeNameList = new ArrayList();
				Map aSampleNameProfileNoMap = new HashMap();
				int aProfileNoColIndex = 10;
				int aSelectScanColNo = 0;
				int aSampleNameColIndex = 1;
				int aTargetMassColIndex = 3;
				int aScanTypeColIndex = 2;
				int aPolarityColIndex = 4;
				if (aIsSuccess) {
					
					int aMaxNodeNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
					// The experiment node takes the next free profile number; every later node
					// number is read again from lastProfileNo after each insert, so the inserts
					// must stay in this order or numbers would collide.
					int aExperimentNodeProfileNo = aMaxNodeNo + 1;
					msProfileModuleL.addLipidQuantitationExpreimentNodeDetails(aExperimentNodeProfileNo, itsLipidQuantitationSelectMSProfilesParameters.getExperimnetName(), aLipidQuantitationNodeParentName);
					
					String positivePolarityL = MenuBundle.getValue("POSITIVE");
					String positivePolarityAbbrL = MenuBundle.getValue("POS");
					String negativePolarityAbbr = MenuBundle.getValue("NEG");
					String fullScanTypeL = MenuBundle.getValue("FULL_SCAN");

					// used to display the nodes in ascending order of target mass
					List profileNoListL = new LinkedList();
					List targetMassProfileNoDataObjectListL = new LinkedList();
					List targetMassListL = new LinkedList();

					for (int j = 0; j < aListOfFinalMZList.size(); j++) {

						List aMZListAfterAveraging = aListOfFinalMZList.get(j);// get mz value of each profile
						LinkedHashMap<Integer, LinkedHashMap<Double, Double>> profileNoMzIntensityMapL = profileNoMzIntensityMapListL.get(j);
						LinkedHashMap<Integer, LinkedHashMap<Double, List<Double>>> profileNoMzGroupedMzListMapL = profileNoMzGroupedMzListMapListL.get(j);
						List aIntensityListAfterAveraging = aListOfFinalIntensityList.get(j);// get Intensity values of each profile
						List aDefaultList = aDefaultValueList.get(j);
						Vector<Vector> aVector = aReplicatesList.get(j);
						List aProfileNoList = new ArrayList();
						List aProcessedIntensityList = new ArrayList();
						String aScanType = (String) aVector.get(0).get(aScanTypeColIndex);
						String aTargetMass = (String) aVector.get(0).get(aTargetMassColIndex);
						String aPolarity = (String) aVector.get(0).get(aPolarityColIndex);
						String aSampleName = (String) aVector.get(0).get(aSampleNameColIndex);
						aSampleNameList.add(aSampleName);
						// Any polarity other than the positive label is written as negative,
						// including unexpected values.
						if (aPolarity.equals(positivePolarityL)) {
							aPolarity = positivePolarityAbbrL;
						} else {
							aPolarity = negativePolarityAbbr;
						}
						// Full-scan nodes get target mass -1 so they sort ahead of all targeted
						// scans, whose mass is parsed from the string and throws if it is not
						// numeric.
						if (aScanType.equals(fullScanTypeL)) {
							aProcessedNodeNameList.add(aScanType + "_" + aPolarity);
							targetMassListL.add(new Double(-1));
						} else {
							aScanType = aScanType.replace("/", "");
							aProcessedNodeNameList.add(aScanType + "_" + aTargetMass + "_" + aPolarity);
							targetMassListL.add(new Double(aTargetMass));
						}

						for (int k = 0; k < aVector.size(); k++) {

							// Column 0 holds the selection flag; only selected scans get an
							// intensity row, and a null flag would throw on unboxing.
							if ((Boolean) aVector.get(k).get(aSelectScanColNo)) {
								// Each selected profile starts from a copy of the default values
								// so that MZs it never observed keep the default rather than being
								// left empty.
								List aIntensityList = new ArrayList(aDefaultList);
								int aProfileNo = Integer.parseInt("" + aVector.get(k).get(aProfileNoColIndex));
								aProfileNoList.add(aProfileNo);
								LinkedHashMap<Double, Double> mzIntensityMapL = profileNoMzIntensityMapL.get(aProfileNo);
								LinkedHashMap<Double, List<Double>> mzGroupedMzListMapL = profileNoMzGroupedMzListMapL.get(aProfileNo);
								if (mzIntensityMapL != null) {
									mzIntensityMapIteratorL = mzIntensityMapL.keySet().iterator();
									ProfileDetailsData aProfileDetails = msProfileModuleL.getProfileDetailsObject(aProfileNo);
									List aIndividualProfileDataBaseMZList = aProfileDetails.getMzList();
									while (mzIntensityMapIteratorL.hasNext()) {
										double mzL = (double) mzIntensityMapIteratorL.next();
										// The key is looked up with exact double equality, so an
										// MZ that differs from the averaged list by any rounding
										// is silently skipped.
										int aMzIndexInProfile = aMZListAfterAveraging.indexOf(mzL);
										if (aMzIndexInProfile > -1) {
											// An MZ is written only if it, or one of the MZs
											// grouped under it, exists in the stored data of this
											// profile; otherwise the default value stays.
											if (aIndividualProfileDataBaseMZList.contains(mzL)) {
												aIntensityList.set(aMzIndexInProfile, mzIntensityMapL.get(mzL));
												continue;
											} else {
												if (mzGroupedMzListMapL.containsKey(mzL)) {
													List<Double> groupedMzListL = mzGroupedMzListMapL.get(mzL);
													for (int i = 0; i < groupedMzListL.size(); i++) {
														if (aIndividualProfileDataBaseMZList.contains(groupedMzListL.get(i))) {
															aIntensityList.set(aMzIndexInProfile, mzIntensityMapL.get(mzL));
															break;
														}
													}
												}
											}
										}
									}
								}
								aProcessedIntensityList.add(aIntensityList);
							}

						}
						// Groups with no selected scan are dropped here, which shifts later
						// indexes of the saved lists relative to aListOfFinalMZList,
						// aSampleNameList and aGroupNoList.
						if (aProfileNoList.size() > 0) {
							aToBeSavedIntensityList.add(aProcessedIntensityList);
							aProcessedProfileNoList.add(aProfileNoList);
						}
					}
					String aExperimentName = itsLipidQuantitationSelectMSProfilesParameters.getExperimnetName();
					DecimalFormat aMZDecimalFormat = new DecimalFormat("0.0###");
					List averageObservedIntensityList = new ArrayList();
					Double intensitySum = new Double(0.0);
					Double intensity = new Double(0.0);
					int lipidQuantitationL = 10;
					int lipidQuantitationMSDataL = 1;
					FilterLipidsParameters filterLipidsParametersL = itsLipidQuantitationSelectMSProfilesParameters.getFilterLipidsParameters();
					for (int j = 0; j < aToBeSavedIntensityList.size(); j++) {

						String aSampleNodeName = (String) aSampleNameList.get(j);
						int aSampleNodeNo;
						// Sample nodes are shared: the first group of a sample creates its node,
						// later groups with the same name reuse that number.
						if (aSampleNameProfileNoMap.containsKey(aSampleNodeName)) {
							aSampleNodeNo = (Integer) aSampleNameProfileNoMap.get(aSampleNodeName);
						} else {
							aMaxNodeNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
							aSampleNodeNo = aMaxNodeNo + 1;
							aSampleNameProfileNoMap.put(aSampleNodeName, aSampleNodeNo);
							msProfileModuleL.addLipidQuantitationSampleNodeDetails(aSampleNodeNo, aSampleNodeName, aExperimentName, aExperimentNodeProfileNo);
						}

						List aMZListAfterAveraging = aListOfFinalMZList.get(j);
						List aCSList = aListOfFinalCSList.get(j);
						List aIntensityList = (List) aToBeSavedIntensityList.get(j);
						List aProfileNoList = (List) aProcessedProfileNoList.get(j);
						Map aMZMinimumChargeStateMap = new LinkedHashMap();
						String aLipidQuantitationNodeName = (String) aProcessedNodeNameList.get(j);
						// The node number is taken after the sample node may have been inserted,
						// so it comes after that sample number.
						aMaxNodeNo = itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
						int aLipidQuantitationNodeProfileNo = aMaxNodeNo + 1;

						// remember target mass and profile no to sort the nodes afterwards
						profileNoListL.add(aLipidQuantitationNodeProfileNo);
						TargetMassProfileNoData targetMassProfileNoDataL = new TargetMassProfileNoData();
						targetMassProfileNoDataL.setTargetMass(((Double) targetMassListL.get(j)).doubleValue());
						targetMassProfileNoDataL.setProfileNo(aLipidQuantitationNodeProfileNo);
						targetMassProfileNoDataObjectListL.add(targetMassProfileNoDataL);

						msProfileModuleL.addLipidQuantitationNodeDetails(aLipidQuantitationNodeProfileNo, aLipidQuantitationNodeName, aSampleNodeName, aSampleNodeNo);
						// The stream opened here must be closed on every path; the catch block
						// closes it too when any step throws.
						Utility.openProfileDetailsStreamForLipidQuantitaion("" + aLipidQuantitationNodeProfileNo, lipidQuantitationL, aSampleNodeName, aExperimentName);
						// store the profile selection parameters for this processed node
						lipidQuantitationModuleL.addLipidQuantitationSelectMSProfileParam(aLipidQuantitationNodeProfileNo, itsLipidQuantitationSelectMSProfilesParameters, 6);
						ProfileDetailsData aProfileDetails = new ProfileDetailsData();

						for (int k = 0; k < aMZListAfterAveraging.size(); k++) {
							// The MZ is rounded to four decimals as the key, e.g. 760.58512
							// becomes 760.5851; two MZs rounding to the same key keep the later
							// charge state, and the first entry of each CS list is taken as the
							// minimum.
							aMZMinimumChargeStateMap.put(new Double(aMZDecimalFormat.format(aMZListAfterAveraging.get(k))), ((List) aCSList.get(k)).get(0));//saving CS minimum value for each MZ
						}

						// the charge state of each MZ is saved with the node's profile data
						aProfileDetails.setMzChargeStateMap(aMZMinimumChargeStateMap);
						msProfileModuleL.addProcessedDataProfileDetails(aLipidQuantitationNodeProfileNo, aProfileDetails, lipidQuantitationL);
						aMZMinimumChargeStateMap = null;
						for (int i = 0; i < aIntensityList.size(); i++) {

							aProfileDetails = new ProfileDetailsData();
							aProfileDetails.setMzList(aMZListAfterAveraging);
							aProfileDetails.setIntensityList((List) aIntensityList.get(i));
							aProfileDetails.setChargeList(aCSList);

							// Each intensity row i belongs to the profile at index i of the same
							// group's profile number list, since both were filled together.
							aLipidQuantitationProfileAnalysis.saveProfileDetails(Integer.parseInt("" + aProfileNoList.get(i)), aLipidQuantitationNodeProfileNo, aLipidQuantitationNodeName, aProfileNoSampleNameProfileNameMap, aProfileDetails);
						}
						// Search parameters are fetched by the group number at index j, which
						// relies on the lists staying aligned.
						LipidQuantitationSearchParameters aLipidQuantitationLipidSearchParameters = lipidQuantitationModuleL.getMSDataSearchParameters(aGroupNoList.get(j), aExperimentName);
						aLipidQuantitationLipidSearchParameters.setFilterLipidsParameters(filterLipidsParametersL);
						// save the lipid search parameters for this lipid quantitation node
						lipidQuantitationModuleL.addLipidQuantitationLipidSearchParam(aLipidQuantitationNodeProfileNo, aLipidQuantitationLipidSearchParameters);
						Utility.closeLipidQuantitationProfileDetailsStream();
						Utility.writeLipidQuantitationAverageObservedIntensity(aLipidQuantitationNodeProfileNo, aListOfFinalIntensityList.get(j), aSampleNodeName, aExperimentName);
					}

					// display the nodes in ascending order of target mass
					TargetMassComparator targetMassComparatorL = new TargetMassComparator();
					// The comparator orders by Double.compareTo, so equal target masses keep no
					// guaranteed relative meaning and NaN sorts last.
					Collections.sort(targetMassProfileNoDataObjectListL, targetMassComparatorL);

					int targetMassProfileNoDataObjectListSizeL = targetMassProfileNoDataObjectListL.size();
					for (int i = 0; i < targetMassProfileNoDataObjectListSizeL; i++) {
						msProfileModuleL.updateSortProFileNo(((TargetMassProfileNoData) targetMassProfileNoDataObjectListL.get(i)).getProfileNo(), ((Integer) profileNoListL.get(i)).intValue());
					}
					
					// delete the experiment's search parameters and detailed info
					lipidQuantitationModuleL.deleteSearchParameters(aExperimentName);
					lipidQuantitationModuleL.deleteDetailedInfo(aExperimentName);
					averageObservedIntensityList = null;
					intensitySum = null;
					intensity = null;
				}
			} catch (Exception theException) {
				Utility.closeLipidQuantitationProfileDetailsStream();
				theException.printStackTrace();
				return false;
			}
			List aMZListAfterAveraging = null;
			List aCSList = null;
			List aIntensityList = null;
			List aProcessedIntensityList = null;
			List aProfileNoList = null;
			aToBeSavedIntensityList = null;
			aProcessedProfileNoList = null;
			List aIntensityListAfterAveraging = null;
			List aDefaultList = null;
			ProfileDetailsData aProfileDetails = null;
			Object aDecimalFormat = null;
			aListOfFinalMZList = null;
			aListOfFinalCSList = null;
			aListOfFinalIntensityList = null;
			aDefaultValueList = null;
			aListOfRejectedGroupNo = null;
			Map aMZMinimumChargeStateMap = null;
			aProfileNoSampleNameProfileNameMap = null;
			profileNoMzIntensityMapListL = null;
			profileNoMzGroupedMzListMapListL = null;
			LinkedHashMap<Integer, LinkedHashMap<Double, Double>> profileNoMzIntensityMapL = null;
			LinkedHashMap<Integer, LinkedHashMap<Double, List<Double>>> profileNoMzGroupedMzListMapL = null;
			LinkedHashMap<Double, Double> mzIntensityMapL = null;
			LinkedHashMap<Double, List<Double>> mzGroupedMzListMapL = null;
			List<Double> groupedMzListL = null;
			// All references are dropped and a collection requested because the per-profile maps
			// can hold large amounts of data.
			System.gc();
			return aIsSuccess;
		}

		public boolean getIsAveragingPerformedAndDataSaved() {
			return isAveragingPerformedAndDataSaved;
		}

	}
	
	/**
	 * Sorts TargetMassProfileNoData entries by ascending target mass.
	 */
	private class TargetMassComparator implements Comparator {

		@Override
		public int compare(Object targetMassProfileNoDataObjectOne, Object targetMassProfileNoDataObjectTwo) {

			Double firstTargetMassL = new Double(((TargetMassProfileNoData) targetMassProfileNoDataObjectOne).getTargetMass());
			Double secondTargetMassL = new Double(((TargetMassProfileNoData) targetMassProfileNoDataObjectTwo).getTargetMass());

			return firstTargetMassL.compareTo(secondTargetMassL);

		}

	}

	/**
	 * Pairs a node's target mass with its profile number so the nodes can be reordered by mass.
	 */
	private class TargetMassProfileNoData {

		private double targetMass;
		private int profileNo;

		public double getTargetMass() {
			return targetMass;
		}

		public void setTargetMass(double targetMass) {
			this.targetMass = targetMass;
		}

		public int getProfileNo() {
			return profileNo;
		}

		public void setProfileNo(int profileNo) {
			this.profileNo = profileNo;
		}

		@Override
		public String toString() {
			return ("profileNo  " + profileNo + " targetMass  " + targetMass);
		}

	}

	/**
	 * Runs peak correction off the event thread, then updates the progress dialog and views with
	 * the result.
	 */
	private class IsotopicCorrectionProgressBarClass implements Runnable {

		private SLProgressBarDlg aSLProgressBarDlg;
		private PeakCorrectionParameters peakCorrectionParameters = null;
		private int peaklistGenerationType;

		public IsotopicCorrectionProgressBarClass(SLProgressBarDlg theSLProgressBarDlg, PeakCorrectionParameters peakCorrectionParameters, int peakListGenerationType) {
			aSLProgressBarDlg = theSLProgressBarDlg;
			this.peakCorrectionParameters = peakCorrectionParameters;
			this.peaklistGenerationType = peakListGenerationType;
		}

		public void run() {
			execute();
		}

		private void execute() {
			boolean aIsSuccess = performCorrection(peakCorrectionParameters, peaklistGenerationType);
			// If the user cancelled, no dialog or view update happens.
			if (aSLProgressBarDlg.getOption() == (JOptionPane.CANCEL_OPTION)) {
				return;
			}
			aSLProgressBarDlg.setStopTimer(true);
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));

			if (!aIsSuccess) {

				try {
					// The short pause lets the progress dialog close before the error message
					// appears.
					Thread.currentThread().sleep(450);
				} catch (InterruptedException exception) {
					exception.printStackTrace();
				}
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_RESULT_FOUND"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				TopFrame.ACTIVE_FRAME.clearLipidQuantitationModels();
			} else {
				// Type 2 shows results in the peak list tab; other types refresh only when the
				// selected node is a quantitation node whose grandparent is this experiment.
				if (peaklistGenerationType == 2) {
					TopFrame.ACTIVE_FRAME.clearLipidQuantitationModels();
					TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(2);
					TopFrame.ACTIVE_FRAME.getLipidQuantitationPeakListPanel().resetScrollBarPosition();
					TopFrame.ACTIVE_FRAME.getLipidQuantitationPanel().resetScrollBarPosition();
					itsTopFrame.getExportLipidQuantitationResultsAction().setEnabled(true);
				} else {
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().getParent().getParent().toString().equals(experimentName)) && itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode) {
						TopFrame.ACTIVE_FRAME.updateModel();
						TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(1);
						itsTopFrame.getExportLipidQuantitationResultsAction().setEnabled(true);
						itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(true);
					}
				}
			}
		}

	}

}
