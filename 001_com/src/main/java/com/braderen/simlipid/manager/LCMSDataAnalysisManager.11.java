package com.braderen.simlipid.manager;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.peakalignment.control.RansacAlignment;
import com.braderen.ms.lcms.peakpicking.control.AdductSearch;
import com.braderen.ms.lcms.peakpicking.control.Deconvolution;
import com.braderen.ms.lcms.peakpicking.control.DtChromatogramBuilder;
import com.braderen.ms.lcms.peakpicking.control.IsotopeGrouper;
import com.braderen.ms.lcms.peakpicking.control.MinimumSearchPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.PeakResolver;
import com.braderen.ms.lcms.peakpicking.control.SameRangeProcess;
import com.braderen.ms.lcms.peakpicking.control.SavitzkyGolayPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.Smoothing;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisManager {

	protected TopFrame itsTopFrame;
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	private LCMSModule itsLCMSModule;
	private boolean isShowViewChromatogram;
	private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;

	private int peakDetectionType;

	/**
	 * Runs the enabled steps in a fixed order: smoothing, isomer deconvolution, local-maxima,
	 * baseline and fold-difference filters, drift-time building and deconvolution, isotope
	 * grouping, then adduct search. Each step takes the list returned by the one before it. Any
	 * exception is printed, and whatever list was reached so far is returned.
	 */
	public PeakListDetails getProcessedPeakList(PeakListDetails thePeakList,boolean isSonarData) {
		PeakListDetails aPeakList = thePeakList;
		PeakResolver aPeakResolver = null;
		Map<Integer, LcmsChromatographicPeak> parentRTPeakL = null;
		try {
			MZTolerance aMzTolerance = null;
			// With peak alignment on, the m/z tolerance comes from the top-level parameters.
			// Otherwise it comes from the peak detection and picking parameters. The ppm tolerance
			// always comes from the top-level parameters.
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				aMzTolerance = new MZTolerance(
						itsLCMSDataAnalysisParameter.getMzTolerance(),
						itsLCMSDataAnalysisParameter.getPpmTolerance());
			else
				aMzTolerance = new MZTolerance(
						itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters()
								.getMzTolerance(), itsLCMSDataAnalysisParameter
								.getPpmTolerance());
			// Smoothing is skipped during peak alignment, even when it is switched on in the
			// detection settings.
			if ((itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsToSmooth())
					&& !(itsLCMSDataAnalysisParameter.getIsPeakAlignment())) {
				Smoothing aTask = new Smoothing(aPeakList,
						itsLCMSDataAnalysisParameter.getSmoothFilterWidth());
				aTask.performSmoothing();
				aPeakList = aTask.getFinalPeakList();
			}
			// Peak Deconvolution
			boolean isDriftTimeDeconvolutionL=false;
			// Isomer deconvolution runs only when a profile, not an existing peak list, was
			// selected. The isomer type is compared without regard to case against the localized
			// labels. A type that matches neither label leaves the list unchanged.
			if (!itsLCMSDataAnalysisParameter.getIsPeakListSelected()) {
				if (itsLCMSDataAnalysisParameter
						.getLcmsPeakDetectionAndPickingParameters()
						.getIsDeconvoluteIsomersTypeSeleted()) {
					if (itsLCMSDataAnalysisParameter
							.getLcmsPeakDetectionAndPickingParameters()
							.getDeconvoluteIsomersType().equalsIgnoreCase(
									MenuBundle.getValue("SAVITZKY_GOLAY"))) {
						aPeakResolver = new SavitzkyGolayPeakDetector();
						Deconvolution aTask = new Deconvolution(aPeakList,itsLCMSDataAnalysisParameter, true,aPeakResolver,isDriftTimeDeconvolutionL);
						aTask.performDeconvolution();
						aPeakList = aTask.getFinalPeakList();
					} else if (itsLCMSDataAnalysisParameter
							.getLcmsPeakDetectionAndPickingParameters()
							.getDeconvoluteIsomersType().equalsIgnoreCase(
									MenuBundle.getValue("LOCAL_MINIMA"))) {
						aPeakResolver = new MinimumSearchPeakDetector();
						Deconvolution aTask = new Deconvolution(aPeakList,itsLCMSDataAnalysisParameter, true,aPeakResolver,isDriftTimeDeconvolutionL);
						aTask.performDeconvolution();
						aPeakList = aTask.getFinalPeakList();
					}
				}
			}
			
			// Remove Peak With Local Maxima
			if (itsLCMSDataAnalysisParameter
					.getLcmsPeakDetectionAndPickingParameters()
					.getIsRemovePeakWithLocalMaximaChecked()) {
				aPeakList = removePeaksWithLocalMaxima(
						aPeakList,
						itsLCMSDataAnalysisParameter
								.getLcmsPeakDetectionAndPickingParameters()
								.getRemovePeakWithLocalMaximaValue());
			}

			// Remove Peak with Base Line
			if (itsLCMSDataAnalysisParameter
					.getLcmsPeakDetectionAndPickingParameters()
					.getIsRemovePeakWithBaseLineChecked())
				aPeakList = removePeaksWithBaseline(
						aPeakList,
						itsLCMSDataAnalysisParameter
								.getLcmsPeakDetectionAndPickingParameters()
								.getRemovePeakWithBaseLineValue());

			// Remove Peak with compound detection upper and lower range
			if (itsLCMSDataAnalysisParameter
					.getLcmsPeakDetectionAndPickingParameters()
					.getIsMaxFoldDiffChecked())
				aPeakList = removePeaksWithCompoundDetectionRange(
						aPeakList,
						itsLCMSDataAnalysisParameter
								.getLcmsPeakDetectionAndPickingParameters()
								.getMaximumFoldDiffOfHighAndLowPeak());

			
			// The drift-time stage runs only for SONAR data whose detection type is neither 1 nor
			// 4. The chromatogram build is skipped for an empty list, but drift-time deconvolution
			// still runs on it.
			if ((peakDetectionType != 1) && (peakDetectionType != 4)
					&& isSonarData) {
				if (aPeakList.getNumberOfRows() > 0) {
					// Building Drift time retention profile Chromatogram
					DtChromatogramBuilder dtChromatogramBuilderL = new DtChromatogramBuilder(
							aPeakList,
							itsLCMSDataAnalysisParameter
									.getLcmsPeakDetectionAndPickingParameters(),
							itsLCMSDataAnalysisParameter
									.getLcmsPeakDetectionAndPickingParameters()
									.getLcmsPeakDetectionAndPickingSonarPeakParameters());
					dtChromatogramBuilderL.performDtChromatogramBuilding();
					aPeakList = dtChromatogramBuilderL.getFinalPeakList();
				}
				// The drift-time list is copied from the original input, because the builder
				// returns a new list that may not carry it.
				aPeakList.setDriftTimeList(thePeakList.getDriftTimeList());

				// Deconvolution of Drift time Peaks
				aPeakList = calculateDeconvoluteDriftTimeRun(aPeakList,itsLCMSDataAnalysisParameter);
				
				parentRTPeakL=aPeakList.getParentRTPeaks();
				
				isDriftTimeDeconvolutionL=true;
				if (!itsLCMSDataAnalysisParameter.getIsPeakListSelected()) {
					itsLCMSDataAnalysisParameter
							.getLcmsPeakDetectionAndPickingParameters()
							.getLcmsPeakDetectionAndPickingSonarPeakParameters()
							.getIsDeconvoluteCoelutingIsomersSeleted();
				}
			}
			// Runs on every path, so when the drift-time branch is skipped the parent
			// retention-time peaks come straight from the list produced by the earlier filters.
			parentRTPeakL=aPeakList.getParentRTPeaks();
			
			if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				// Isotope grouping is skipped during alignment and for an empty list. Outside
				// alignment, getDeIsotopicPeaks builds its own tolerance from the adduct m/z
				// tolerance, so aMzTolerance goes unused there.
				if (aPeakList.getNumberOfRows() > 0)
					aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance,
							itsLCMSDataAnalysisParameter);
			}
			PeakListDetails peakLists[] = new PeakListDetails[1];
			peakLists[0] = aPeakList;
			itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsChrmatogramWithAdductSearch();

			Map aAdductListmap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
			// Adduct search runs only when the adduct map has an entry keyed by the name of the
			// first raw data file of the input list. A missing raw file or a null map throws here,
			// which leaves the list as it was after isotope grouping.
			if (aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName())) {
				AdductSearch aTask = new AdductSearch(
						itsLCMSDataAnalysisParameter, peakLists[0]);
				aTask.performAdductSearch();
				aPeakList = aTask.getFinalPeakList();
			}
			peakLists = null;
			aPeakResolver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even after a caught exception, so the caller always gets the drift-time list
		// of the input and the last parent peaks recorded. If aPeakList became null inside the try
		// block, these calls throw instead.
		aPeakList.setParentRTPeaks(parentRTPeakL);
		aPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
		return aPeakList;
	}
	
	/**
	 * Aligns all processed lists into one new list and clears the caller's array slots. When gap
	 * filling is on, it then passes the result through getGapFillingPeakList with -1 as the data
	 * point file. Returns null if alignment throws.
	 */
	private PeakListDetails getPeaklistAfterRANSACAlignment(
			PeakListDetails theAllProcessedPeakListsForRansacAligner[],
			MZTolerance theMzTolerance, List theBlankTypePeakListNameList) {
		RansacAlignment aTask = null;
		PeakListDetails aProcessedPeakList = null;
		try {
			new MZTolerance(
					itsLCMSDataAnalysisParameter.getMzTolerance(),
					itsLCMSDataAnalysisParameter.getPpmTolerance());
			getMaxDataPointFileNo();
			int aMaxPeakListNo = getMaxPeaklistIDNo(false);
			aTask = new RansacAlignment(
					theAllProcessedPeakListsForRansacAligner,
					itsLCMSDataAnalysisParameter,
					itsLCMSDataAnalysisParameter
							.getLcmsPeakAlignmentParameters()
							.getIsRansacWithGapFilling(), aMaxPeakListNo);

			aTask.run();
			aProcessedPeakList = (PeakListDetails) aTask.getCreatedObjects()[0];

			for (int i = 0; i < theAllProcessedPeakListsForRansacAligner.length; i++) {
				theAllProcessedPeakListsForRansacAligner[i] = null;
			}

			theAllProcessedPeakListsForRansacAligner = null;

			if (itsLCMSDataAnalysisParameter
					.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling()) {
				aProcessedPeakList = getGapFillingPeakList(aProcessedPeakList,
						theMzTolerance, -1, false, theBlankTypePeakListNameList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}
	
	/**
	 * Returns the list created by SameRangeProcess, or null on any exception. The id base comes
	 * from getMaxPeaklistIDNo, which gets the external-call flag.
	 */
	public PeakListDetails getGapFillingPeakList(
			PeakListDetails theProcessedPeakList, MZTolerance theMzTolerance,
			int theDataPointFile, boolean theIsCalledThroghtExternalGapFilling,
			List theBlankTypePeakListNameList) {
		SameRangeProcess aTask = null;
		PeakListDetails aProcessedPeakList = null;
		try {
			MZTolerance aMzTolerance = theMzTolerance;
			getMaxDataPointFileNo();
			int aMaxPeakListNo = getMaxPeaklistIDNo(theIsCalledThroghtExternalGapFilling);
			aTask = new SameRangeProcess(theProcessedPeakList, itsTopFrame,
					aMaxPeakListNo, theDataPointFile,
					theBlankTypePeakListNameList, aMzTolerance);
			aTask.run();
			aProcessedPeakList = (PeakListDetails) aTask.getCreatedObjects()[0];
			theProcessedPeakList = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}

	private PeakListDetails getDeIsotopicPeaks(PeakListDetails thePeakList,
			MZTolerance theMzTolerance, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {
		IsotopeGrouper aTask = null;
		PeakListDetails aProcessedPeakList = null;
		try {
			if (theLCMSDataAnalysisParameter.getIsPeakAlignment())
				aTask = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter,theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRansacWithGapFilling(),theMzTolerance);
			else {
				MZTolerance mzToleranceL = new MZTolerance(theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance(),theLCMSDataAnalysisParameter.getPpmTolerance());
				aTask = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter,false, mzToleranceL);
			}
			aTask.performGrouping();
			aProcessedPeakList = aTask.getFinalPeakList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If grouping threw, aProcessedPeakList is still null and these calls fail with a
		// NullPointerException.
		aProcessedPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks());
		aProcessedPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
		return aProcessedPeakList;
	}
	private int saveLCMSProcessedData(PeakListDetails thePeakList,
			String theParentPeakListOrProfileName, String theSampleName,
			String theParentPeakListOrProfileNumber, int theParentPeakListID,
			boolean theIsCreatePeakList,boolean isSonarData) {

		// Stays -1 when node creation fails, in which case no name is set on the list.
		int aNodeNo = -1;
		try {
			String aParentType = "";
			String aListOfPeaklistID = "";
			String aListOfProfileID = "";
			// Exactly one of the two id lists gets the parent name; the other stays an empty
			// string.
			if (itsLCMSDataAnalysisParameter.getIsPeakListSelected()) {
				aParentType = "PeakListType";
				aListOfPeaklistID = theParentPeakListOrProfileName;
			} else {
				aParentType = "ProfileType";
				aListOfProfileID = theParentPeakListOrProfileName;
			}
			aNodeNo = getNewLCMSSearchNodeNo(aParentType, aListOfPeaklistID,
					aListOfProfileID, theSampleName,
					theParentPeakListOrProfileNumber, theParentPeakListID,
					theIsCreatePeakList,isSonarData);

			String aPeakListName = itsLCMSModule.getPeakListName(aNodeNo);
			thePeakList.setName(aPeakListName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aNodeNo;
	}

	/**
	 * Node numbers are one past the last stored peak list number. A lookup failure is caught after
	 * the number was already taken, so the caller still gets a number that may have no saved node
	 * behind it.
	 */
	private int getNewLCMSSearchNodeNo(String theParentType,
			String theListOfPeaklistID, String theListOfProfileID,
			String theSampleName, String theParentPeakListOrProfileNumber,
			int theParentPeakListID, boolean theIsCreatePeakList,boolean isSonarData) {
		
		int aMaxLCMSSearchNo = 0;
		int aMaxNodeNo = -1;
		try {
			aMaxNodeNo = itsLCMSModule.lastPeakListNo();
			aMaxNodeNo++;
			String aParentName = "";
			String aLCMSSrchNodeName = "";
			if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
				aParentName = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getParentName(Integer.parseInt(theParentPeakListOrProfileNumber));
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				if (theIsCreatePeakList)
					aLCMSSrchNodeName = MenuBundle
							.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")
							+ " "
							+ aMaxNodeNo;
				else
					// Add to Existing node
					aLCMSSrchNodeName = itsLCMSDataAnalysisParameter
							.getLcmsPeakAlignmentParameters()
							.getAlignedPeaklistName();
			} else {
				// When the profile has no parent name, the name is taken from the selected tree
				// node, cut before its last underscore. A node name without an underscore makes
				// substring throw, because lastIndexOf returns -1.
				if (aParentName.equals("")) {
					LCMSDataAnalysisTreeNode aSelectedNode = (LCMSDataAnalysisTreeNode) itsTopFrame
							.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
					if (aSelectedNode != null) {
						String aPeakListName = aSelectedNode
								.getLCMSDataAnalysisNodeName();
						aParentName = aPeakListName.substring(0, aPeakListName
								.lastIndexOf("_"));
					}
				}
				// Type 4 always gets a method suffix. SONAR data gets one for every type except 1.
				// Type 2 and type 3 get their own labels, and every other type gets the DIA
				// suffix.
				if (((isSonarData) && (itsLCMSDataAnalysisParameter
						.getLcmsPeakDetectionAndPickingParameters()
						.getPeakDetectionType() != 1))
						|| (itsLCMSDataAnalysisParameter
								.getLcmsPeakDetectionAndPickingParameters()
								.getPeakDetectionType() == 4)) {
					String peakDetectionAndPickingMethodL = "";
					if (itsLCMSDataAnalysisParameter
							.getLcmsPeakDetectionAndPickingParameters()
							.getPeakDetectionType() == 2)
						peakDetectionAndPickingMethodL = MenuBundle
								.getValue("WATERS_SONAR_LC_IMS_SONAR_MS");
					else if (itsLCMSDataAnalysisParameter
							.getLcmsPeakDetectionAndPickingParameters()
							.getPeakDetectionType() == 3)
						peakDetectionAndPickingMethodL = MenuBundle
								.getValue("PEAK_DETECTION_AND_PICKING_METHOD_RT_PLUS_DT");
					else
						peakDetectionAndPickingMethodL = MenuBundle
								.getValue("DIA_RT_ONLY_PARENT_NAME_SUFFIX");

					// For example, parent "S1" and node 7 give "S1_" plus the child initials, "7",
					// "_" and the method label.
					aLCMSSrchNodeName = aParentName
							+ "_"
							+ MenuBundle.getValue("LCMS_CHILDRENNODE_NAME_INITIALS")
							+ aMaxNodeNo + "_" + peakDetectionAndPickingMethodL;
				} else
					aLCMSSrchNodeName = aParentName
							+ "_"
							+ MenuBundle
							.getValue("LCMS_CHILDRENNODE_NAME_INITIALS")
							+ aMaxNodeNo;

			}
			itsLCMSModule.addLCMSDataAnalysisPeakNodeDetails(aMaxNodeNo,
					aLCMSSrchNodeName, theParentType, theListOfPeaklistID,
					theListOfProfileID, theSampleName, theParentPeakListID);
		} catch (Exception theSQLEx) {
			theSQLEx.printStackTrace();

		}
		return aMaxNodeNo;
	}
	
	private int getNewProfileSearchNodeNo(String thePeakListName,
			ProfileParameters theDefaultParameter, int theParent_ProfileNo,
			boolean isParent, String theParentName, int theMaxNode,
			String fileType) {

		int aMaxNodeNo = -1;
		try {
			int theMaxNodeL = theMaxNode;
			// A value of -1 means the last number is read from the profile module. Any other value
			// is used as the base, and the new node is base + 1.
			if (theMaxNodeL == -1)
				aMaxNodeNo = ((MSProfileModule) (itsTopFrame
						.getProfileManager().getProfileModule()))
						.lastProfileNo();
			else
				aMaxNodeNo = theMaxNodeL;

			aMaxNodeNo++;
			itsTopFrame.getProfileManager().getProfileModule()
					.addLCMSProfileSearchDetails(aMaxNodeNo,
							theParent_ProfileNo, thePeakListName,
							theDefaultParameter, isParent, theParentName,fileType);
		} catch (Exception theSQLEx) {
			theSQLEx.printStackTrace();
		}
		return aMaxNodeNo;
	}

	public LCMSModule getLCMSModule() {
		return itsLCMSModule;
	}

	public void setIsShowViewChromatogram(boolean theIsShowViewChromatogram) {
		isShowViewChromatogram = theIsShowViewChromatogram;
	}

}
