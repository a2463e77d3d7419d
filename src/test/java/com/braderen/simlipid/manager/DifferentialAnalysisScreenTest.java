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
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.simlipid.app.ProgramOnScreen;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;

/**
 * The differential analysis of an aligned LC-MS peak list and its export, as a user runs them
 * (ProgramOnScreen starts the program and makes a project): two mzData runs of the same three
 * Gaussian peaks, the second at half the height but twice for the middle one, loaded by File > Open > mzData, picked by Analyze
 * > LC-MS Data Pre-processing > Peak Detection and Picking and aligned by Peak Alignment (RANSAC)
 * as two samples, which normalizes the aligned list by the total response sum, takes its log2 and
 * the rows' maximum fold change (the dialog's defaults once its parameters are locked).
 */
public class DifferentialAnalysisScreenTest {

	/** m/z and retention time (min) of the three peaks of a run. */
	private static final double[][] PEAKS = { { 500.3, 0.6 }, { 650.5, 1.5 }, { 760.58, 2.4 } };

	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	/** The name of the aligned peak list node. */
	private static String theAligned;

	/** Writes run theName (the three peaks of theHeights, sigma 0.08 min, shifted by theShift min) and loads it by File > Open > mzData. */
	private static void load(String theName, double theShift, double... theHeights) throws Exception {
		File aFile = new File(PROGRAM.getFolder(), theName + ".mzData");
		// 60 spectra over 3 minutes.
		StringBuilder aXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<mzData version=\"1.05\">\n<spectrumList count=\"60\">\n");
		for (int s = 0; s < 60; s++) {
			// Each spectrum sits at the middle of a 0.05 min slice: 0.025 min for the first, 2.975
			// min for the last.
			double aRt = (s + 0.5) * 3.0 / 60;
			// a baseline ion at m/z 300.1 of 50 and 90 in turn, and the peaks where they rise above 1
			List<double[]> aPoints = new ArrayList<>();
			aPoints.add(new double[] { 300.1, 50 + 40 * (s % 2) });
			for (int p = 0; p < PEAKS.length; p++) {
				// A Gaussian of sigma 0.08 min centred at the peak's time plus theShift. At 0.16
				// min off centre it is e^-2, about 0.135, of the height.
				double anIntensity = theHeights[p] * Math.exp(-Math.pow(aRt - PEAKS[p][1] - theShift, 2) / (2 * 0.08 * 0.08));
				// Points of 1 or below are left out, so away from the peaks a spectrum holds only
				// the baseline ion.
				if (anIntensity > 1)
					aPoints.add(new double[] { PEAKS[p][0], anIntensity });
			}
			// 8 bytes a double, little endian, as the precision="64" and endian="little"
			// attributes declare.
			ByteBuffer aMzs = ByteBuffer.allocate(8 * aPoints.size()).order(ByteOrder.LITTLE_ENDIAN);
			ByteBuffer anIntensities = ByteBuffer.allocate(8 * aPoints.size()).order(ByteOrder.LITTLE_ENDIAN);
			for (double[] aPoint : aPoints) {
				aMzs.putDouble(aPoint[0]);
				anIntensities.putDouble(aPoint[1]);
			}
			aXml.append("<spectrum id=\"" + (s + 1) + "\"><spectrumDesc><spectrumSettings>"
					+ "<acqSpecification spectrumType=\"discrete\" methodOfCombination=\"sum\" count=\"1\"/>"
					+ "<spectrumInstrument msLevel=\"1\"><cvParam cvLabel=\"psi\" accession=\"PSI:1000037\" name=\"Polarity\" value=\"true\"/>"
					+ "<cvParam cvLabel=\"psi\" accession=\"PSI:1000039\" name=\"TimeInMinutes\" value=\"" + aRt + "\"/></spectrumInstrument>"
					+ "</spectrumSettings></spectrumDesc>"
					+ "<mzArrayBinary><data precision=\"64\" endian=\"little\" length=\"" + aPoints.size() + "\">" + Base64.getEncoder().encodeToString(aMzs.array()) + "</data></mzArrayBinary>"
					+ "<intenArrayBinary><data precision=\"64\" endian=\"little\" length=\"" + aPoints.size() + "\">" + Base64.getEncoder().encodeToString(anIntensities.array()) + "</data></intenArrayBinary>"
					+ "</spectrum>\n");
		}
		aXml.append("</spectrumList>\n</mzData>\n");
		// The bytes are written in ISO-8859-1, the encoding the XML header declares.
		Files.write(aFile.toPath(), aXml.toString().getBytes(StandardCharsets.ISO_8859_1));
		CountDownLatch aOpen = act("openMzDataFilesAction");
		choose(aFile, null);
		// Only a showing Load Scan dialog that already has buttons is taken.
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

	/** Ticks the check box theText of a list of check boxes, as a click on it does. */
	private static void tick(Window theDialog, String theText) throws Exception {
		onEdt(() -> {
			for (Component aList : components(theDialog, JList.class))
				for (int i = 0; i < ((JList) aList).getModel().getSize(); i++) {
					// The list's elements are the check boxes themselves. They are set on the
					// event thread, as a click would set them.
					Object aBox = ((JList) aList).getModel().getElementAt(i);
					if (aBox instanceof AbstractButton && theText.equals(((AbstractButton) aBox).getText()))
						((AbstractButton) aBox).setSelected(true);
				}
			return null;
		});
	}

	/** The LC-MS peak list node whose name starts with theName, once the job has made it. */
	private static LCMSDataAnalysisTreeNode node(String theName) throws Exception {
		return waitFor(() -> {
			// Nodes are matched by prefix, so "RunB_P" finds "RunB_P2".
			DefaultMutableTreeNode aRoot = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getLCMSDataAnalysisSearchRootNode();
			for (java.util.Enumeration e = aRoot.depthFirstEnumeration(); e.hasMoreElements();) {
				Object aNode = e.nextElement();
				if (aNode instanceof LCMSDataAnalysisTreeNode && aNode.toString().startsWith(theName))
					return (LCMSDataAnalysisTreeNode) aNode;
			}
			return null;
		});
	}

	@BeforeClass
	public static void loadDetectAndAlign() throws Exception {
		// RunB has half the heights of RunA except for the middle peak, which is twice as high
		// (2e5 against 1e5), and it is shifted 0.048 min later.
		load("RunA", 0.013, 1e5, 1e5, 1e5);
		load("RunB", 0.061, 5e4, 2e5, 5e4);
		CountDownLatch aDone = act("itsLCMSPeakDetectionPickingAction");
		Window aDialog = dialog("Peak Detection and Picking");
		tick(aDialog, "RunA");
		tick(aDialog, "RunB");
		click(aDialog, ">>");
		onEdt(() -> {
			JTable aTable = (JTable) components(aDialog, JTable.class).get(0);
			for (int i = 0; i < aTable.getRowCount(); i++)
				aTable.setValueAt("Positive", i, 1);
			return null;
		});
		click(aDialog, "OK");
		await(aDone);
		// The job is done for this test once RunB's peak list node is in the tree.
		node("RunB_P");

		// Peak Alignment: RunA_P1 as Sample 1, RunB_P2 as Sample 2
		aDone = act("itsLCMSPeakAlignmentAction");
		Window anAlignment = dialog("Peak Alignment");
		// The name the dialog proposes for the aligned list is the name of the node to wait for.
		theAligned = onEdt(() -> ((JTextComponent) components(anAlignment, JTextField.class).get(0)).getText());
		for (int i = 1; i <= 2; i++) {
			// aSample is a fresh local for each pass, so the lambda below can use it.
			String aSample = "Sample " + i;
			tick(anAlignment, i == 1 ? "RunA_P1" : "RunB_P2");
			onEdt(() -> {
				for (Component aCombo : components(anAlignment, JComboBox.class))
					if ("Sample Name".equals(aCombo.getName()) && aCombo.isShowing())
						((JComboBox) aCombo).setSelectedItem(aSample);
				return null;
			});
			click(anAlignment, ">>");
		}
		click(anAlignment, "Lock Parameters");
		AbstractButton aOk = onEdt(() -> {
			for (Component aButton : components(anAlignment, AbstractButton.class))
				if ("OK".equals(((AbstractButton) aButton).getText()))
					return (AbstractButton) aButton;
			return null;
		});
		// OK is waited for until it is enabled after Lock Parameters.
		waitFor(() -> aOk.isEnabled() ? true : null);
		click(anAlignment, "OK");
		await(aDone);
		node(theAligned);
	}

	/** The aligned peak list as its node's view reads it. */
	private static PeakListDetails aligned() throws Exception {
		LCMSDataAnalysisTreeNode aNode = node(theAligned);
		// The aligned list is read through the LC-MS module on the event thread.
		return onEdt(() -> theTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(
				theTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aNode.getProfileNumber())));
	}

	@Test
	public void theAlignedSamplesAreNormalizedByTheTotalResponseSumInLog2WithTheRowsMaximumFoldChange() throws Exception {
		PeakListDetails aList = aligned();
		// On failure, MESSAGES shows what the program reported.
		assertEquals(MESSAGES.toString(), PEAKS.length, aList.getNumberOfRows());
		// each run's heights scaled to the mean of the runs' totals, then log2; a row's fold change is its highest
		double[] aTotals = new double[2];
		for (PeakListRowDetails aRow : aList.getRows())
			for (int f = 0; f < 2; f++)
				aTotals[f] += aRow.getPeak(aList.getRawDataFile(f)).getHeight();
		for (PeakListRowDetails aRow : aList.getRows()) {
			// -Double.MAX_VALUE, because Double.MIN_VALUE is the smallest positive double and not
			// the lowest value.
			double aMax = -Double.MAX_VALUE;
			for (int f = 0; f < 2; f++) {
				LcmsChromatographicPeak aPeak = aRow.getPeak(aList.getRawDataFile(f));
				// log2 of height × mean total ÷ own total. With the input heights, both totals are
				// 3e5, so the middle peak of RunB gives log2(2e5) ≈ 17.61 and the first gives
				// log2(5e4) ≈ 15.61.
				double aLog = Math.log(aPeak.getHeight() * (aTotals[0] + aTotals[1]) / 2 / aTotals[f]) / Math.log(2);
				assertEquals(aLog, aPeak.getLcmsNormalizationResultInfo().getNormalizedResponse(), 1e-6);
				aMax = Math.max(aMax, aLog);
			}
			// The row keeps its maximum fold change as a string.
			assertEquals(aMax, Double.parseDouble(aRow.getMaxFoldChangeCorrespondsToMaxIntensity()), 1e-6);
		}
		// the middle peak, twice as high in the second run, stands two log2 units above the others there
		PeakListRowDetails[] aRows = aList.getRows();
		LcmsChromatographicPeak aMiddle = aRows[1].getPeak(aList.getRawDataFile(1));
		// The tolerance of 0.1 allows for picked heights that differ a little from the written
		// ones.
		assertEquals(2, aMiddle.getLcmsNormalizationResultInfo().getNormalizedResponse()
				- aRows[0].getPeak(aList.getRawDataFile(1)).getLcmsNormalizationResultInfo().getNormalizedResponse(), 0.1);
	}

	@Test
	public void theExportOfTheAlignedListWritesItsRows() throws Exception {
		LCMSDataAnalysisTreeNode aNode = node(theAligned);
		// the node opened by a click on it in the project tree, then the Export button of its peak list
		onEdt(() -> {
			JTree aTree = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
			aTree.setSelectionPath(new TreePath(aNode.getPath()));
			return null;
		});
		AbstractButton anExport = waitFor(() -> {
			for (Component aButton : components(theTopFrame.getContentPane(), AbstractButton.class))
				if ("Export".equals(((AbstractButton) aButton).getText()) && aButton.isShowing())
					return (AbstractButton) aButton;
			return null;
		});
		File aFile = new File(PROGRAM.getFolder(), "aligned.csv");
		// Later, not and-wait, because the click opens a file chooser that choose has to answer
		// while the click has not yet returned.
		javax.swing.SwingUtilities.invokeLater(anExport::doClick);
		choose(aFile, "CSV");
		// The file is read once it exists and is not empty.
		List<String> aLines = waitFor(() -> aFile.exists() && aFile.length() > 0 ? Files.readAllLines(aFile.toPath()) : null);
		// two header lines (the runs, then Intensity and Normalization Response under each), then a line a compound
		assertEquals(MESSAGES.toString(), 2 + PEAKS.length, aLines.size());
		assertTrue(aLines.get(0), aLines.get(0).startsWith("Retention Time \tm/z\t") && aLines.get(0).contains("\tRunA_P1\t \tRunB_P2\t"));
		PeakListDetails aList = aligned();
		for (int i = 0; i < PEAKS.length; i++) {
			String[] aCells = aLines.get(2 + i).split("\t");
			PeakListRowDetails aRow = aList.getRow(i);
			// The first cell is the corrected retention time, and the second is the m/z.
			assertEquals(aRow.getCorrectedRt(), Double.parseDouble(aCells[0]), 1e-4);
			assertEquals(PEAKS[i][0], Double.parseDouble(aCells[1]), 1e-4);
			for (int f = 0; f < 2; f++) {
				LcmsChromatographicPeak aPeak = aRow.getPeak(aList.getRawDataFile(f));
				// From cell 10 each run has two cells, its height and then its normalized
				// response: 10 and 11 for the first run, 12 and 13 for the second.
				assertEquals(aPeak.getHeight(), Double.parseDouble(aCells[10 + 2 * f]), 1e-6);
				assertEquals(aPeak.getLcmsNormalizationResultInfo().getNormalizedResponse(), Double.parseDouble(aCells[11 + 2 * f]), 1e-6);
			}
		}
	}
}
