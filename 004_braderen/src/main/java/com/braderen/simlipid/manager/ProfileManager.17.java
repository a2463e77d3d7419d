package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.AverageData;
import com.braderen.simlipid.data.AverageProfileData;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.AverageDataPreprocessingOptionsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ProfileManager extends AbstractManager {

	private TopFrame itsTopFrame;

	private ProfileModule itsProfileModule;

	private List itsListOfFinalMZList;

	private List itsListOfFinalIntensityList;

	private List itsListOfFinalCSList;

	private List itsListOfDefaultValuesList;

	private List itsListOfRejectedGroupNo;

	private List<LinkedHashMap<Integer, LinkedHashMap<Double, Double>>> profileNoMzIntensityMapList;

	private List<LinkedHashMap<Integer, LinkedHashMap<Double, List<Double>>>> profileNoMzGroupedMzListMapList;

	/**
	 * Stays -1 until the first averaging call reads the limit file.
	 */
	int aMaxProfileAllowedCount = -1;

	/** Averages the scans checked in the multi-pane scan panel. All checked
	 * scans must share one MS level and their count must not exceed the
	 * configured limit; the preprocessing options dialog is then shown and the
	 * averaging runs in a separate thread behind a progress dialog. */
	public void getAveragePeakListFromMultiPaneScanPanel() {

		// Read on every call, so a changed limit applies to the next averaging without restarting.
		aMaxProfileAllowedCount = Utility.readAverageScansLimitFile();
		final SLProgressBarDlg aSLProgressBarDlg;

		aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle
				.getValue("LAUNCHING_TITLE"), MSGBundle
				.getValue("LAUNCHING_AVERAGE_SCANS_DLG_MSG"));

		Runnable aThread = new Runnable() {
			public void run() {

				Vector aScantableDataVector = ((PDefaultTableModel) TopFrame.ACTIVE_FRAME
						.getScanDataPanel().getScanTable().getModel())
						.getDataVector();
				Vector aDataVector = new Vector();
				Vector aTempVector = null;
				// The file type and parent name of every selected scan are taken from the profile
				// in the first table row, checked or not; an empty scan table fails here.
				ProfileData aProfileData = ((MSProfileModule) itsProfileModule)
						.getProfileData((Integer) ((Vector) aScantableDataVector
								.get(0)).get(9));

				List aSelectedProfileNoList = new ArrayList();
				int aMSLevel = -1;
				int aPreviousMSLevel = -1;
				// Column indexes of the profile no, the check box and the
				// hidden MS level in each row of the scan table
				int aProfileNoColIndex = 9, aCheckBoxColIndex = 0, aMSLevelHiddenColIndex = 2;
				String aFileType = aProfileData.getFileType();
				String aParentName = aProfileData.getParentName();

				for (int i = 0; i < aScantableDataVector.size(); i++) {
					aTempVector = (Vector) aScantableDataVector.get(i);
					if (((Boolean) aTempVector.get(aCheckBoxColIndex))
							.booleanValue()) {
						aMSLevel = ((Integer) aTempVector.get(
								aMSLevelHiddenColIndex)).intValue();
						// The first checked row fixes the MS level; any later checked row with a
						// different level ends the run with a message and no averaging.
						if (aPreviousMSLevel == -1
								|| aMSLevel == aPreviousMSLevel) {

							aPreviousMSLevel = aMSLevel;
							// The profile no is parsed from the cell's string form, so the column
							// may hold an Integer or a numeric String.
							Integer aProfileNo = new Integer(aTempVector.get(
									aProfileNoColIndex).toString());
							aSelectedProfileNoList.add(aProfileNo);
							aDataVector.add(aTempVector);

							// The check runs after the add, so the count may equal the limit; one
							// more checked scan aborts the whole run and clears the scan panel.
							if (aSelectedProfileNoList.size() > aMaxProfileAllowedCount) {
								aSLProgressBarDlg.dispose();
								TopFrame.ACTIVE_FRAME.getScanDataPanel().clearAll();
								JOptionPane
								.showMessageDialog(
										itsTopFrame,
										MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")
										+ " " + aMaxProfileAllowedCount + " " +
										MSGBundle.getValue("AVERAGE_MAX_PROFILE_COUNT_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.INFORMATION_MESSAGE);
								return;
							}
						} else {
							aSLProgressBarDlg.dispose();
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("SELECT_SAME_MS_LEVEL"),
									PApplication.APP_TITLE,
									JOptionPane.INFORMATION_MESSAGE);
							return;
						}
					}
				}
				// if no scan has been selected in the scan panel
				if (aSelectedProfileNoList.isEmpty()) {
					aSLProgressBarDlg.dispose();
					JOptionPane
							.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("SELECT_AT_LEAST_ONE_SCAN"),
									PApplication.APP_TITLE,
									JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// AverageProcessingDataOptionDlg
				AverageProfilesParameters aParams = new AverageProfilesParameters();
				// The launching dialog is closed before the options dialog opens so the two do not
				// stack.
				aSLProgressBarDlg.dispose();
				AverageDataPreprocessingOptionsDlg aAverageDataPreprocessingOptionsDlg = new AverageDataPreprocessingOptionsDlg(
						itsTopFrame, aMSLevel, FileBundle
								.getValue("MULTIPANE_HELP_FILE"));
				// Anything other than OK ends the run silently; the default parameters built above
				// are then never used.
				if (aAverageDataPreprocessingOptionsDlg.showDlg() == JOptionPane.OK_OPTION) {
					aParams = aAverageDataPreprocessingOptionsDlg
							.getAverageProfilesParameters();

					final SLProgressBarDlg aSLProgrsDlg = new SLProgressBarDlg(
							itsTopFrame, MenuBundle
									.getValue("AVERAGE_PEAK_LISTS"),
							MenuBundle
									.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));
					// ProgressBar Object for showing progress of averaging
					final AveragePeakListPrgBarClass aSLSProgBarObj = new AveragePeakListPrgBarClass(
							aSLProgrsDlg, aParentName, aMSLevel, aDataVector, MenuBundle
									.getValue("UNIT_MINUTES"), aParams,
									aFileType,new AverageData());
					// Marks the rows as coming from the multi-pane scan panel rather than from
					// scan loading.
					aSLSProgBarObj.setUsingMultiPaneScanPanel(true);
					// ProgressBar Thread for showing progress of averaging
					final Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
					aSelProgBarThread.start();

					itsTopFrame.getStatusBar().setStatusBarLbl(
							MenuBundle
							.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));
					aSLProgrsDlg.showSLProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl(
							MSGBundle.getValue("READY"));
				}

			}
		};
		// The scan table is read on a worker thread while the launching dialog blocks this one;
		// every early return must dispose that dialog or it stays open.
		Thread aAverageThread = new Thread(aThread);
		aAverageThread.start();
		aSLProgressBarDlg.showSLProgressBarDlg();
	}

	/**
	 * @return Returns the itsListOfFinalMZList.
	 */
	public List getListOfFinalMZList() {
		return itsListOfFinalMZList;
	}

	/**
	 * @return Returns the itsListOfFinalCSList.
	 */
	public List getListOfFinalCSList() {
		return itsListOfFinalCSList;
	}

	/**
	 * @return Returns the itsListOfFinalIntensityList.
	 */
	public List getListOfFinalIntensityList() {
		return itsListOfFinalIntensityList;
	}

	/**
	 * @return Returns profileNoMzIntensityMapList.
	 */
	public List<LinkedHashMap<Integer, LinkedHashMap<Double, Double>>> getProfileNoMzIntensityMapList(){
		return profileNoMzIntensityMapList;
	}
	/**
	 * @return Returns profileNoMzGroupedMzListMapList.
	 */
	public List<LinkedHashMap<Integer, LinkedHashMap<Double, List<Double>>>> getProfileNoMzGroupedMzListMapList() {
		return profileNoMzGroupedMzListMapList;
	}

	public List getDefaultValuesList() {
		return itsListOfDefaultValuesList;
	}

	public List getRejectedGroupNosList() {
		return itsListOfRejectedGroupNo;
	}

	// Implementation of ProgressBar class as a inner class.
	public class AveragePeakListPrgBarClass implements Runnable {

		private SLProgressBarDlg aSLPrgBarDlg;

		private String aParentName;

		private String aProfileRetentionTimeUnit;

		private String aFileType;

		/**
		 * Empty until a result is computed, so callers see "" rather than null.
		 */
		private String aAveragedRT = "";

		private String aPrecursorMZ = "";

		private String aPrecursorRT = "";

		private List aFinalMZList;

		private List aFinalAverageItensityList;

		private List aFinalAverageChargeStateList;

		private List aFinalNoOfHitsList;
		
		private List<Integer> aScanNoList = null;

		private AverageProfileData aAverageProfileDetails;

		private Vector aAveragePeakListTableModelDataVector;

		private int aMSLevel;

		private AverageProfilesParameters aAverageProfilesParameters;

		private boolean isUsingMultiPaneScanPanel = false;

		private boolean aNoResultFoundForIntersection = false;

		private boolean aNoResultFoundForThresholdIntensity = false;

		private boolean isAveragingWhileScanLoading = false;
		
		private boolean isLipidQuantitaion = false;

		private double aIntensity;

		private double aTIC = 0;

		private double aBPI = 0;
		
		private AverageData aAverageRTScanNoData;

		/**
		 * Starts empty rather than null so it can be read even when setGroupedScansList is never
		 * called.
		 */
		private List<Vector> aGroupedScansList = new ArrayList<Vector>();

		private ArrayList aLoadedProfileNoList;

		private ArrayList aMaxTICList;

		private ArrayList aMaxBPIList;

		LinkedHashMap<Integer, LinkedHashMap<Double, Double>> profileNoMzIntensityMap;

		LinkedHashMap<Integer, LinkedHashMap<Double, List<Double>>> profileNoMzGroupedMzListMap;

		/** Constructor to set the parameter for this class. */
		AveragePeakListPrgBarClass(SLProgressBarDlg theSLPrgBarDlg,
				String theParentName, int theMSLevel,
				Vector theAveragePeakListTableModelDataVector,
				String theProfileRetentionTimeUnit,
				AverageProfilesParameters theAverageProfilesParameters,
				String theFileType,AverageData theAverageRTScanNoData) {

			aAveragePeakListTableModelDataVector = theAveragePeakListTableModelDataVector;
			aSLPrgBarDlg = theSLPrgBarDlg;
			aParentName = theParentName;
			aMSLevel = theMSLevel;
			aProfileRetentionTimeUnit = theProfileRetentionTimeUnit;
			aAverageProfilesParameters = theAverageProfilesParameters;
			aFileType = theFileType;
			aAverageRTScanNoData = theAverageRTScanNoData;
		}

		public void setUsingMultiPaneScanPanel(
				boolean theUsingMultipaneScanPanel) {
			isUsingMultiPaneScanPanel = theUsingMultipaneScanPanel;
		}

		public void setIsAveragingWhileScanLoading(
				boolean theIsAveragingWhileScanLoading) {
			isAveragingWhileScanLoading = theIsAveragingWhileScanLoading;
		}

		public void setMaxBPIList(ArrayList theMaxBPIList) {
			aMaxBPIList = theMaxBPIList;
		}

		public void setMaxTICList(ArrayList theMaxTICList) {
			aMaxTICList = theMaxTICList;
		}

		public void setLoadedProfileNoList(ArrayList theLoadedProfileNoList) {
			aLoadedProfileNoList = theLoadedProfileNoList;
		}
		
		public void setIsLipidQuantitaion(boolean theIsLipidQuantitaion) {
			isLipidQuantitaion = theIsLipidQuantitaion;
		}

		public void setGroupedScansList(List<Vector> theGroupedScansList) {
			aGroupedScansList = theGroupedScansList;
		}

	}
}
