package com.braderen.simlipid.manager;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.app.ProgramOnScreen;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;

/**
 * LC-MS jobs as a user runs them (ProgramOnScreen starts the program and makes a project): small
 * mzData runs of 60 MS scans over 3 minutes with Gaussian peaks, written here and loaded by File >
 * Open > mzData, then Analyze > LC-MS Data Pre-processing > Peak Detection and Picking and Peak
 * Alignment (RANSAC, and Gale-Shapley by the aligner stand-in that ProgramOnScreen lays out, with
 * the normalization its Normalization Algorithm... sets) and Fill missing Peak Values from Raw Data
 * with their dialogs' default parameters, the results read back as the peak list nodes' views and
 * the peak list table read them.
 */
public class LCMSDataAnalysisScreenTest {

	/** m/z and retention time (min) of the three peaks of a run. */
	private static final double[][] PEAKS = { { 500.3, 0.6 }, { 650.5, 1.5 }, { 760.58, 2.4 } };

	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	private static String base64(List<Double> theValues) {
		ByteBuffer aBuffer = ByteBuffer.allocate(8 * theValues.size()).order(ByteOrder.LITTLE_ENDIAN);
		for (Double aValue : theValues) {
			aBuffer.putDouble(aValue);
		}
		return Base64.getEncoder().encodeToString(aBuffer.array());
	}

	/**
	 * Writes run theName (peaks of theHeights, one a peak or one for all, sigma 0.08 min, shifted by theShift min, over a
	 * baseline ion at m/z 300.1 of 50 and 90 in turn), and loads it by File > Open > mzData with all its scans.
	 */
	private static void load(String theName, double theShift, double... theHeights) throws Exception {
		File aFile = new File(PROGRAM.getFolder(), theName + ".mzData");
		StringBuilder aXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<mzData version=\"1.05\">\n<spectrumList count=\"60\">\n");
		for (int s = 0; s < 60; s++) {
			double aRt = (s + 0.5) * 3.0 / 60;
			List<Double> aMzs = new ArrayList<Double>();
			List<Double> anIntensities = new ArrayList<Double>();
			aMzs.add(300.1);
			anIntensities.add(50.0 + 40 * (s % 2));
			for (int p = 0; p < PEAKS.length; p++) {
				double[] aPeak = PEAKS[p];
				double anIntensity = theHeights[Math.min(p, theHeights.length - 1)] * Math.exp(-Math.pow(aRt - aPeak[1] - theShift, 2) / (2 * 0.08 * 0.08));
				if (anIntensity > 1) {
					aMzs.add(aPeak[0]);
					anIntensities.add(anIntensity);
				}
			}
			aXml.append("<spectrum id=\"" + (s + 1) + "\"><spectrumDesc><spectrumSettings>"
					+ "<acqSpecification spectrumType=\"discrete\" methodOfCombination=\"sum\" count=\"1\"/>"
					+ "<spectrumInstrument msLevel=\"1\"><cvParam cvLabel=\"psi\" accession=\"PSI:1000037\" name=\"Polarity\" value=\"true\"/>"
					+ "<cvParam cvLabel=\"psi\" accession=\"PSI:1000039\" name=\"TimeInMinutes\" value=\"" + aRt + "\"/></spectrumInstrument>"
					+ "</spectrumSettings></spectrumDesc>"
					+ "<mzArrayBinary><data precision=\"64\" endian=\"little\" length=\"" + aMzs.size() + "\">" + base64(aMzs) + "</data></mzArrayBinary>"
					+ "<intenArrayBinary><data precision=\"64\" endian=\"little\" length=\"" + aMzs.size() + "\">" + base64(anIntensities) + "</data></intenArrayBinary>"
					+ "</spectrum>\n");
		}
		aXml.append("</spectrumList>\n</mzData>\n");
		Files.write(aFile.toPath(), aXml.toString().getBytes(StandardCharsets.ISO_8859_1));
		CountDownLatch aOpen = act("openMzDataFilesAction");
		choose(aFile, null);
		// the Load Scan dialog with its buttons (the progress dialog before it has the same title)
		Window aLoadScan = waitFor(() -> {
			for (Window aWindow : Window.getWindows())
				if (aWindow.isShowing() && aWindow instanceof JDialog && "Load Scan".equals(((JDialog) aWindow).getTitle())
						&& !components(aWindow, AbstractButton.class).isEmpty())
					return aWindow;
			return null;
		});
		click(aLoadScan, "Select All");
		click(aLoadScan, "Load Scan");
		await(aOpen);
	}

	@BeforeClass
	public static void loadAndDetect() throws Exception {
		load("RunA", 0.013, 1e5);
		load("RunB", 0.061, 5e4);
		// the middle peak stays under the minimum height of 100, so detection misses it
		load("RunC", 0.061, 1e5, 95, 1e5);
		// peaks of 30 under the baseline ion: nothing reaches the minimum height
		load("Blank", 0.0, 30);
		CountDownLatch aDone = act("itsLCMSPeakDetectionPickingAction");
		detect(aDone, "RunA", "RunB", "RunC");
		await(aDone);
		compounds("RunC");
	}

	/** Peak Detection and Picking (its dialog shown by the action of theDone) of the runs theNames, in positive mode, with the dialog's defaults. */
	private static void detect(CountDownLatch theDone, String... theNames) throws Exception {
		Window aDialog = dialog("Peak Detection and Picking");
		for (String aName : theNames)
			tick(aDialog, aName);
		click(aDialog, ">>");
		onEdt(() -> {
			JTable aTable = (JTable) components(aDialog, JTable.class).get(0);
			for (int i = 0; i < aTable.getRowCount(); i++)
				aTable.setValueAt("Positive", i, 1);
			return null;
		});
		click(aDialog, "OK");
	}

	/** Ticks the check box theText of a list of check boxes, as a click on it does. */
	private static void tick(Window theDialog, String theText) throws Exception {
		onEdt(() -> {
			for (Component aList : components(theDialog, JList.class))
				for (int i = 0; i < ((JList) aList).getModel().getSize(); i++) {
					Object aBox = ((JList) aList).getModel().getElementAt(i);
					if (aBox instanceof AbstractButton && theText.equals(((AbstractButton) aBox).getText()))
						((AbstractButton) aBox).setSelected(true);
				}
			return null;
		});
	}

	/** The compounds (m/z, RT, height) of the peak list node of run theName, as its compound nodes' views read them. */
	private static List<double[]> compounds(String theName) throws Exception {
		List<double[]> aCompounds = new ArrayList<>();
		for (ProfileDetailsData aDetails : details(theName + "_P"))
			aCompounds.add(new double[] { ((Number) aDetails.getMzList().get(0)).doubleValue(),
					((Number) aDetails.getRetentionTimeList().get(0)).doubleValue(), ((Number) aDetails.getIntensityList().get(0)).doubleValue() });
		return aCompounds;
	}

	/** The details of the compound nodes of the LC-MS peak list node whose name starts with theName, once the job has made it. */
	private static List<ProfileDetailsData> details(String theName) throws Exception {
		return waitFor(() -> {
			DefaultMutableTreeNode aRoot = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getLCMSDataAnalysisSearchRootNode();
			for (java.util.Enumeration e = aRoot.depthFirstEnumeration(); e.hasMoreElements();) {
				DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) e.nextElement();
				if (aNode instanceof LCMSDataAnalysisTreeNode && aNode.toString().startsWith(theName)) {
					List<ProfileDetailsData> aCompounds = new ArrayList<>();
					for (int i = 0; i < aNode.getChildCount(); i++)
						aCompounds.add(((MSProfileModule) theTopFrame.getProfileManager().getProfileModule())
								.getProfileDetailsObject(((LCMSDataAnalysisTreeNode) aNode.getChildAt(i)).getProfileNumber()));
					return aCompounds;
				}
			}
			return null;
		});
	}

	@Test
	public void peakPickingFindsTheThreePeaksAtTheirMzAndRetentionTime() throws Exception {
		List<double[]> aCompounds = compounds("RunA");
		assertEquals(MESSAGES.toString(), PEAKS.length, aCompounds.size());
		for (int i = 0; i < PEAKS.length; i++) {
			assertEquals(PEAKS[i][0], aCompounds.get(i)[0], 0.005);
			assertEquals(PEAKS[i][1] + 0.013, aCompounds.get(i)[1], 0.05);
		}
		assertEquals(2, compounds("RunC").size());
	}

	@Test
	public void aRunWithNoPeakAboveTheMinimumHeightGivesNoPeakList() throws Exception {
		int aLists = onEdt(() -> theTopFrame.getProjectGUIPanel().getProjectTreePanel().getLCMSDataAnalysisSearchRootNode().getChildCount());
		CountDownLatch aDone = act("itsLCMSPeakDetectionPickingAction");
		detect(aDone, "Blank");
		// the job's message log names the run that gave no peak list
		Window aLog = dialog("Message Log");
		String aText = onEdt(() -> {
			String aAll = "";
			for (Component aField : components(aLog, JTextComponent.class))
				aAll += ((JTextComponent) aField).getText();
			return aAll;
		});
		click(aLog, "OK");
		await(aDone);
		assertTrue(aText, aText.contains("Results are loaded. (For 0 out of 1") && aText.contains("1. Blank"));
		assertEquals(aLists, (int) onEdt(() -> theTopFrame.getProjectGUIPanel().getProjectTreePanel().getLCMSDataAnalysisSearchRootNode().getChildCount()));
	}
	/**
	 * Peak Alignment of the peak lists theLists with the dialog's defaults (the buttons theSettings of its Settings
	 * clicked, theBeforeOk run once the parameters are locked unless null); returns the aligned list's name.
	 */
	private static String align(String[] theSettings, Callable<?> theBeforeOk, String... theLists) throws Exception {
		CountDownLatch aDone = act("itsLCMSPeakAlignmentAction");
		Window aDialog = dialog("Peak Alignment");
		String aName = onEdt(() -> ((JTextComponent) components(aDialog, JTextField.class).get(0)).getText());
		if (theSettings.length > 0) {
			click(aDialog, "Settings...");
			Window aSettings = dialog("Settings");
			for (String aSetting : theSettings)
				click(aSettings, aSetting);
			click(aSettings, "OK");
		}
		for (String aList : theLists)
			tick(aDialog, aList);
		click(aDialog, ">>");
		click(aDialog, "Lock Parameters");
		AbstractButton aOk = onEdt(() -> {
			for (Component aButton : components(aDialog, AbstractButton.class))
				if ("OK".equals(((AbstractButton) aButton).getText()))
					return (AbstractButton) aButton;
			return null;
		});
		waitFor(() -> aOk.isEnabled() ? true : null);
		if (theBeforeOk != null)
			theBeforeOk.call();
		click(aDialog, "OK");
		await(aDone);
		return aName;
	}

	/** Each compound of the aligned list theName holds the peaks of both runs at their RTs. */
	private static void assertPaired(String theName) throws Exception {
		List<ProfileDetailsData> aCompounds = details(theName);
		assertEquals(MESSAGES.toString(), PEAKS.length, aCompounds.size());
		for (int i = 0; i < PEAKS.length; i++) {
			List aRuns = aCompounds.get(i).getBaseFileNameList();
			assertEquals(2, aRuns.size());
			List aRts = aCompounds.get(i).getRetentionTimeList();
			assertEquals(PEAKS[i][1] + 0.013, ((Number) aRts.get(aRuns.indexOf("RunA_P1"))).doubleValue(), 0.05);
			assertEquals(PEAKS[i][1] + 0.061, ((Number) aRts.get(aRuns.indexOf("RunB_P2"))).doubleValue(), 0.05);
		}
	}

	@Test
	public void ransacAlignmentPairsThePeaksOfTwoShiftedRuns() throws Exception {
		assertPaired(align(new String[0], null, "RunA_P1", "RunB_P2"));
	}

	@Test
	public void galeShapleyAlignmentByTheAlignerPairsThePeaksOfTwoShiftedRuns() throws Exception {
		assertPaired(align(new String[] { "Gale-Shapely (SMP) Algorithm" }, null, "RunA_P1", "RunB_P2"));
		// run by the aligner program on the peak lists the job exported for it
		File aAlignerFolder = new File(PROGRAM.getFolder(), MenuBundle.getValue("OUTPUT_FOLDER_NAME") + File.separator + MenuBundle.getValue("PEAKLIST_ALIGNEMNT"));
		assertEquals(2, new File(aAlignerFolder, "Input").list().length);
		assertEquals(1, new File(aAlignerFolder, "Output").list().length);
	}

	/** The aligned list theName as its peak list table reads it. */
	private static PeakListDetails peakList(String theName) throws Exception {
		LCMSModule aModule = theTopFrame.getLCMSDataAnalysisManager().getLCMSModule();
		return aModule.getLCMSPeakListObjectForSearchNode(aModule.getPeakListId(theName));
	}

	/** The height of theRun's peak in the compound at m/z theMz of the LC-MS peak list theName, as its node's view reads it; 0 when it has none. */
	private static double height(String theName, double theMz, String theRun) throws Exception {
		for (ProfileDetailsData aCompound : details(theName))
			if (Math.abs(((Number) aCompound.getMzList().get(0)).doubleValue() - theMz) < 0.01) {
				int aRun = aCompound.getBaseFileNameList().indexOf(theRun);
				return aRun < 0 ? 0 : ((Number) aCompound.getIntensityList().get(aRun)).doubleValue();
			}
		throw new AssertionError("no compound at " + theMz + "; messages " + MESSAGES);
	}

	@Test
	public void fillMissingPeakValuesFillsTheMissingPeakFromTheRawData() throws Exception {
		// aligned keeping the unaligned peaks, without the Settings' gap filling: RunC's middle peak (under the minimum height) is missing
		String aName = align(new String[] { "All unaligned peaks", "Observed in <", "Fill missing peak values from Raw Data" }, null, "RunA_P1", "RunC_P3");
		assertEquals(MESSAGES.toString(), 0, height(aName, PEAKS[1][0], "RunC_P3"), 0);
		onEdt(() -> {
			DefaultMutableTreeNode aRoot = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getLCMSDataAnalysisSearchRootNode();
			for (java.util.Enumeration e = aRoot.depthFirstEnumeration(); e.hasMoreElements();) {
				DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) e.nextElement();
				if (aNode instanceof LCMSDataAnalysisTreeNode && aNode.toString().startsWith(aName))
					theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().setSelectionPath(new TreePath(aNode.getPath()));
			}
			return null;
		});
		// Analyze > LC-MS Data Pre-processing > Fill missing Peak Values from Raw Data, with its dialog's tolerance
		CountDownLatch aDone = act("itsLCMSFillMissingPeakFromRawAction");
		click(dialog("Gap Filling"), "OK");
		await(aDone);
		assertEquals(MESSAGES.toString(), 95, height(aName, PEAKS[1][0], "RunC_P3"), 10);
		assertEquals(1e5, height(aName, PEAKS[1][0], "RunA_P1"), 3e4);
	}

	@Test
	public void fillMissingPeakValuesTakesTheToleranceTypedAfterPickingMilliDalton() throws Exception {
		String aName = align(new String[] { "All unaligned peaks", "Observed in <", "Fill missing peak values from Raw Data" }, null, "RunA_P1", "RunC_P3");
		onEdt(() -> {
			DefaultMutableTreeNode aRoot = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getLCMSDataAnalysisSearchRootNode();
			for (java.util.Enumeration e = aRoot.depthFirstEnumeration(); e.hasMoreElements();) {
				DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) e.nextElement();
				if (aNode instanceof LCMSDataAnalysisTreeNode && aNode.toString().startsWith(aName))
					theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().setSelectionPath(new TreePath(aNode.getPath()));
			}
			return null;
		});
		// the Gap Filling dialog: mDa picked, then 10 typed
		CountDownLatch aDone = act("itsLCMSFillMissingPeakFromRawAction");
		Window aGapFilling = dialog("Gap Filling");
		click(aGapFilling, "mDa");
		onEdt(() -> {
			((JTextComponent) components(aGapFilling, JTextField.class).get(0)).setText("10");
			return null;
		});
		click(aGapFilling, "OK");
		await(aDone);
		// filled within 10 mDa of the compound's m/z (the rows stay apart)
		assertEquals(MESSAGES.toString(), 95, height(aName, PEAKS[1][0], "RunC_P3"), 10);
	}

	/** Sets the check box or radio button theText of theWindow to theSelected, as a click on it does. */
	private static void set(Window theWindow, String theText, boolean theSelected) throws Exception {
		onEdt(() -> {
			for (Component aButton : components(theWindow, AbstractButton.class))
				if (theText.equals(((AbstractButton) aButton).getText()) && ((AbstractButton) aButton).isSelected() != theSelected)
					((AbstractButton) aButton).doClick();
			return null;
		});
	}

	@Test
	public void totalResponseSumNormalizationGivesEachRunTheMeanTotal() throws Exception {
		// the Peak Alignment dialog's Normalization Algorithm...: peak heights normalized by the total response sum only
		String aName = align(new String[0], () -> {
			click(dialog("Peak Alignment"), "Normalization Algorithm...");
			Window aNormalization = dialog("Data Normalization, Centering, Scaling & Transformation");
			set(aNormalization, "Intensity", true);
			set(aNormalization, "Select a Data Normalization Technique", true);
			set(aNormalization, "Normalization Using Total Response Sum", true);
			set(aNormalization, "Data centering/Scaling", false);
			set(aNormalization, "Data Transformation", false);
			click(aNormalization, "OK");
			return null;
		}, "RunA_P1", "RunB_P2");
		PeakListDetails aList = peakList(aName);
		double[] aTotals = new double[2], aNormalized = new double[2];
		for (PeakListRowDetails aRow : aList.getRows())
			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				int aRun = "RunA_P1".equals(aPeak.getDataFile().getDataFileName()) ? 0 : 1;
				aTotals[aRun] += aPeak.getHeight();
				aNormalized[aRun] += aPeak.getLcmsNormalizationResultInfo().getNormalizedResponse();
			}
		// each run is scaled to the mean of the runs' totals
		assertEquals(MESSAGES.toString(), PEAKS.length, aList.getNumberOfRows());
		assertEquals(2, aTotals[0] / aTotals[1], 0.1);
		assertEquals((aTotals[0] + aTotals[1]) / 2, aNormalized[0], 1e-6 * aTotals[0]);
		assertEquals((aTotals[0] + aTotals[1]) / 2, aNormalized[1], 1e-6 * aTotals[0]);
	}

	@Test
	public void aRefusedOkThenCancelKeepsTheNormalizationSavedBefore() throws Exception {
		// total response sum saved by OK; then the dialog again with every section off: OK is refused, and Cancel closes it
		String aName = align(new String[0], () -> {
			click(dialog("Peak Alignment"), "Normalization Algorithm...");
			Window aNormalization = dialog("Data Normalization, Centering, Scaling & Transformation");
			set(aNormalization, "Select a Data Normalization Technique", true);
			set(aNormalization, "Normalization Using Total Response Sum", true);
			set(aNormalization, "Data centering/Scaling", false);
			set(aNormalization, "Data Transformation", false);
			click(aNormalization, "OK");
			waitFor(() -> aNormalization.isShowing() ? null : true);
			click(dialog("Peak Alignment"), "Normalization Algorithm...");
			Window aRefused = dialog("Data Normalization, Centering, Scaling & Transformation");
			set(aRefused, "Select a Data Normalization Technique", false);
			click(aRefused, "OK");
			waitFor(() -> MESSAGES.contains("Please Select atleast one Normalization technique.") ? true : null);
			click(aRefused, "Cancel");
			return null;
		}, "RunA_P1", "RunB_P2");
		// each run is still scaled to the mean of the runs' totals
		double[] aTotals = new double[2], aNormalized = new double[2];
		for (PeakListRowDetails aRow : peakList(aName).getRows())
			for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
				int aRun = "RunA_P1".equals(aPeak.getDataFile().getDataFileName()) ? 0 : 1;
				aTotals[aRun] += aPeak.getHeight();
				aNormalized[aRun] += aPeak.getLcmsNormalizationResultInfo().getNormalizedResponse();
			}
		assertEquals(MESSAGES.toString(), (aTotals[0] + aTotals[1]) / 2, aNormalized[0], 1e-6 * aTotals[0]);
		assertEquals((aTotals[0] + aTotals[1]) / 2, aNormalized[1], 1e-6 * aTotals[0]);
	}

	@Test
	public void meanCenteringAfterTotalResponseSumNormalizationCentersTheNormalizedResponses() throws Exception {
		// RunA_P1 and RunC_P3 keeping the unaligned peaks: their totals differ, so the normalization moves each row's mean
		String aName = align(new String[] { "All unaligned peaks", "Observed in <", "Fill missing peak values from Raw Data" }, () -> {
			click(dialog("Peak Alignment"), "Normalization Algorithm...");
			Window aNormalization = dialog("Data Normalization, Centering, Scaling & Transformation");
			set(aNormalization, "Intensity", true);
			set(aNormalization, "Select a Data Normalization Technique", true);
			set(aNormalization, "Normalization Using Total Response Sum", true);
			set(aNormalization, "Data centering/Scaling", true);
			set(aNormalization, MenuBundle.getValue("DATA_NORAMLIZATION_MEAN_CENTRING"), true);
			set(aNormalization, "Data Transformation", false);
			click(aNormalization, "OK");
			return null;
		}, "RunA_P1", "RunC_P3");
		PeakListDetails aList = peakList(aName);
		assertEquals(MESSAGES.toString(), PEAKS.length, aList.getNumberOfRows());
		// the centered normalized responses of each row add up to zero
		for (PeakListRowDetails aRow : aList.getRows()) {
			double aSum = 0;
			for (LcmsChromatographicPeak aPeak : aRow.getPeaks())
				if (aPeak != null)
					aSum += aPeak.getLcmsNormalizationResultInfo().getNormalizedResponse();
			assertEquals(0, aSum, 1e-6 * 1e5);
		}
	}
}
