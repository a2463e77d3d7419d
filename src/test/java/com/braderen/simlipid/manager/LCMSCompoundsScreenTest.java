package com.braderen.simlipid.manager;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.app.HtpSearchScreenTest;
import com.braderen.simlipid.app.ProgramOnScreen;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.gui.CheckBoxHeader;
import com.braderen.simlipid.gui.HTPLipidSearchDlg;
import com.braderen.simlipid.gui.HTPSelectProfilesDlg;
import com.braderen.simlipid.database.MSProfileModule;

/**
 * LC-MS runs of lipid ions as a new user tries them (ProgramOnScreen starts the program and makes a
 * project): mzData runs of 60 MS scans (RT 0.05-3.00 min) with Gaussian peaks (sigma 0.08 min) of
 * 760.5851 at 0.8 min, 786.6007 at 1.5 and 703.5749 at 2.2, each with its M+1 isotope at 45 %,
 * loaded by File > Open > mzData; then Peak Detection and Picking and Peak Alignment with their
 * dialogs' defaults, and the views and searches of the peak lists.
 */
public class LCMSCompoundsScreenTest {

	/** m/z, retention time (min) and height of the three peaks of a run. */
	private static final double[][] PEAKS = { { 760.5851, 0.8, 1e6 }, { 786.6007, 1.5, 1.2e6 }, { 703.5749, 2.2, 8e5 } };

	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	private static String base64(List<Double> theValues) {
		// Eight bytes per value, little endian, as the data elements declare with precision 64 and
		// endian little.
		ByteBuffer aBuffer = ByteBuffer.allocate(8 * theValues.size()).order(ByteOrder.LITTLE_ENDIAN);
		for (Double aValue : theValues)
			aBuffer.putDouble(aValue);
		return Base64.getEncoder().encodeToString(aBuffer.array());
	}

	/**
	 * Writes run theName (the peaks shifted by theShift min, with their M+1 isotopes when theIsotopes,
	 * over a baseline ion at m/z 300.1 of 50 and 90 in turn, and without the ions under 1, when
	 * theBaseline; with an MS/MS scan of 760.5851's fragments after its top when theFragments) and
	 * loads it by File > Open > mzData with all its scans.
	 */
	private static void load(String theName, double theShift, boolean theIsotopes, boolean theBaseline, boolean theFragments) throws Exception {
		File aFile = new File(PROGRAM.getFolder(), theName + ".mzData");
		// 61 scans with the MS/MS scan, otherwise 60; the count must match the spectra written.
		StringBuilder aXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<mzData version=\"1.05\">\n<spectrumList count=\"" + (theFragments ? 61 : 60) + "\">\n");
		int anId = 0;
		for (int s = 0; s < 60; s++) {
			// Scans 1 to 60 lie at 0.05 to 3.00 min, one scan every 0.05 min; scan 16 is at 0.80,
			// at 760.5851's top.
			double aRt = (s + 1) * 0.05;
			List<Double> aMzs = new ArrayList<Double>();
			List<Double> anIntensities = new ArrayList<Double>();
			if (theBaseline) {
				aMzs.add(300.1);
				// The baseline alternates 50, 90, 50, ..., so it is never a flat line.
				anIntensities.add(50.0 + 40 * (s % 2));
			}
			// The peaks are written in rising m/z: 703.5749, 760.5851, 786.6007, after the
			// baseline at 300.1. Each M+1 (+1.00335) stays under the next peak, so each m/z array
			// stays sorted.
			for (double[] aPeak : new double[][] { PEAKS[2], PEAKS[0], PEAKS[1] }) {
				// 2 sigma squared is 2 * 0.08 * 0.08 = 0.0128. One scan from the top (0.05 min)
				// keeps exp(-0.0025 / 0.0128), about 82 % of the height; 0.25 min away keeps about
				// 0.76 %.
				double anIntensity = aPeak[2] * Math.exp(-Math.pow(aRt - aPeak[1] - theShift, 2) / (2 * 0.08 * 0.08));
				// Far from the tops the ions fall under 1 and are left out of the scan. The 300.1
				// ion keeps such scans from being empty.
				if (theBaseline && anIntensity < 1)
					continue;
				aMzs.add(aPeak[0]);
				anIntensities.add(anIntensity);
				if (theIsotopes) {
					aMzs.add(aPeak[0] + 1.00335);
					anIntensities.add(0.45 * anIntensity);
				}
			}
			// Ids are pre-incremented, so they run 1, 2, ... with no gap, the MS/MS scan included.
			aXml.append("<spectrum id=\"" + (++anId) + "\"><spectrumDesc><spectrumSettings>"
					+ "<acqSpecification spectrumType=\"discrete\" methodOfCombination=\"sum\" count=\"1\"/>"
					+ "<spectrumInstrument msLevel=\"1\"><cvParam cvLabel=\"psi\" accession=\"PSI:1000037\" name=\"Polarity\" value=\"true\"/>"
					+ "<cvParam cvLabel=\"psi\" accession=\"PSI:1000039\" name=\"TimeInMinutes\" value=\"" + aRt + "\"/></spectrumInstrument>"
					+ "</spectrumSettings></spectrumDesc>"
					+ "<mzArrayBinary><data precision=\"64\" endian=\"little\" length=\"" + aMzs.size() + "\">" + base64(aMzs) + "</data></mzArrayBinary>"
					+ "<intenArrayBinary><data precision=\"64\" endian=\"little\" length=\"" + aMzs.size() + "\">" + base64(anIntensities) + "</data></intenArrayBinary>"
					+ "</spectrum>\n");
			// s == 15 is scan 16, the 0.80 min top of 760.5851. The MS/MS scan follows at 0.81
			// min, and its spectrumRef (anId - 1) points to that MS scan.
			if (theFragments && s == 15)
				aXml.append("<spectrum id=\"" + (++anId) + "\"><spectrumDesc><spectrumSettings>"
						+ "<spectrumInstrument msLevel=\"2\"><cvParam cvLabel=\"psi\" accession=\"PSI:1000037\" name=\"Polarity\" value=\"true\"/>"
						+ "<cvParam cvLabel=\"psi\" accession=\"PSI:1000039\" name=\"TimeInMinutes\" value=\"0.81\"/></spectrumInstrument>"
						+ "</spectrumSettings><precursorList count=\"1\"><precursor msLevel=\"1\" spectrumRef=\"" + (anId - 1) + "\"><ionSelection>"
						+ "<cvParam cvLabel=\"psi\" accession=\"PSI:1000040\" name=\"MassToChargeRatio\" value=\"760.5851\"/>"
						+ "<cvParam cvLabel=\"psi\" accession=\"PSI:1000041\" name=\"ChargeState\" value=\"1\"/>"
						+ "</ionSelection></precursor></precursorList></spectrumDesc>"
						+ "<mzArrayBinary><data precision=\"64\" endian=\"little\" length=\"4\">" + base64(Arrays.asList(184.0733, 478.3292, 496.3398, 577.519)) + "</data></mzArrayBinary>"
						+ "<intenArrayBinary><data precision=\"64\" endian=\"little\" length=\"4\">" + base64(Arrays.asList(8800.0, 310.0, 620.0, 750.0)) + "</data></intenArrayBinary>"
						+ "</spectrum>\n");
		}
		aXml.append("</spectrumList>\n</mzData>\n");
		// Written in ISO-8859-1, the encoding the XML declaration names.
		Files.write(aFile.toPath(), aXml.toString().getBytes(StandardCharsets.ISO_8859_1));
		CountDownLatch aOpen = act("openMzDataFilesAction");
		choose(aFile, null);
		// Waits until the Load Scan dialog has its buttons, since they are clicked next.
		Window aLoadScan = waitFor(() -> {
			for (Window aWindow : Window.getWindows())
				if (aWindow.isShowing() && aWindow instanceof JDialog && "Load Scan".equals(((JDialog) aWindow).getTitle())
						&& !components(aWindow, AbstractButton.class).isEmpty())
					return aWindow;
			return null;
		});
		// Select All loads every scan, the MS/MS scan among them.
		click(aLoadScan, "Select All");
		click(aLoadScan, "Load Scan");
		await(aOpen);
	}

	/**
	 * Runs once for the class. All tests share these runs and their peak lists.
	 */
	@BeforeClass
	public static void loadAndDetect() throws Exception {
		// with the baseline ion, the valleys between the peaks keep a signal
		load("IsoA", 0, true, true, false);
		// IsoB is shifted 0.03 min, less than one scan interval, so its compounds lie next to
		// IsoA's for alignment.
		load("IsoB", 0.03, true, true, false);
		// without the baseline ion: no signal between the peaks but their tails
		load("Valley", 0, true, false, false);
		detect("IsoA", "IsoB", "Valley");
		// Returns only once the Valley peak list node exists, so no test starts before detection
		// has made it.
		details("Valley_P");
	}

	/** Peak Detection and Picking of the runs theNames, in positive mode. */
	private static void detect(String... theNames) throws Exception {
		CountDownLatch aDone = act("itsLCMSPeakDetectionPickingAction");
		Window aDialog = dialog("Peak Detection and Picking");
		for (String aName : theNames)
			tick(aDialog, aName);
		click(aDialog, ">>");
		onEdt(() -> {
			// Every row of the run table gets Positive as its mode, in column 1.
			JTable aTable = (JTable) components(aDialog, JTable.class).get(0);
			for (int i = 0; i < aTable.getRowCount(); i++)
				aTable.setValueAt("Positive", i, 1);
			return null;
		});
		click(aDialog, "OK");
		await(aDone);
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

	/** The LC-MS peak list node whose name starts with theName, once the job has made it. */
	private static LCMSDataAnalysisTreeNode node(String theName) throws Exception {
		return waitFor(() -> {
			// startsWith, because a peak list node's name carries more text after the run's name.
			DefaultMutableTreeNode aRoot = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getLCMSDataAnalysisSearchRootNode();
			for (int i = 0; i < aRoot.getChildCount(); i++)
				if (aRoot.getChildAt(i) instanceof LCMSDataAnalysisTreeNode && aRoot.getChildAt(i).toString().startsWith(theName))
					return (LCMSDataAnalysisTreeNode) aRoot.getChildAt(i);
			return null;
		});
	}

	/** The details of the compound nodes of the peak list node whose name starts with theName, as their views read them. */
	private static List<ProfileDetailsData> details(String theName) throws Exception {
		LCMSDataAnalysisTreeNode aNode = node(theName);
		List<ProfileDetailsData> aCompounds = new ArrayList<>();
		for (int i = 0; i < aNode.getChildCount(); i++)
			aCompounds.add(((MSProfileModule) theTopFrame.getProfileManager().getProfileModule())
					.getProfileDetailsObject(((LCMSDataAnalysisTreeNode) aNode.getChildAt(i)).getProfileNumber()));
		return aCompounds;
	}

	/** Each compound of the peak list theName is a peak of PEAKS (in RT order), at its m/z and RT. */
	private static void assertThreeCompounds(String theName) throws Exception {
		List<ProfileDetailsData> aCompounds = details(theName);
		// The program's messages become the failure text, so a failed detection shows why.
		assertEquals(MESSAGES.toString(), PEAKS.length, aCompounds.size());
		for (int i = 0; i < PEAKS.length; i++) {
			// Tolerances are 0.005 in m/z and 0.05 min, one scan interval, in RT.
			assertEquals(PEAKS[i][0], ((Number) aCompounds.get(i).getMzList().get(0)).doubleValue(), 0.005);
			assertEquals(PEAKS[i][1], ((Number) aCompounds.get(i).getRetentionTimeList().get(0)).doubleValue(), 0.05);
		}
	}

	@Test
	public void detectionSavesEveryCompoundWhenAllPeaksAreIsotopeGrouped() throws Exception {
		assertThreeCompounds("IsoA_P");
	}

	@Test
	public void detectionFindsThePeakBetweenTwoOthersAcrossValleysOfNoSignal() throws Exception {
		assertThreeCompounds("Valley_P");
	}

	/** Peak Alignment of IsoA's and IsoB's peak lists with the dialog's defaults, the Settings' button theSetting clicked unless null; returns the aligned list's name. */
	private static String align(String theSetting) throws Exception {
		CountDownLatch aDone = act("itsLCMSPeakAlignmentAction");
		Window aDialog = dialog("Peak Alignment");
		// The proposed name is read before OK; it is how the new aligned list is found afterwards.
		String aName = onEdt(() -> ((JTextComponent) components(aDialog, JTextField.class).get(0)).getText());
		if (theSetting != null) {
			click(aDialog, "Settings...");
			Window aSettings = dialog("Settings");
			click(aSettings, theSetting);
			click(aSettings, "OK");
		}
		tick(aDialog, node("IsoA_P").toString());
		tick(aDialog, node("IsoB_P").toString());
		click(aDialog, ">>");
		click(aDialog, "Lock Parameters");
		// OK becomes enabled only after Lock Parameters, so it is waited for before the click.
		waitFor(() -> {
			for (Component aButton : components(aDialog, AbstractButton.class))
				if ("OK".equals(((AbstractButton) aButton).getText()) && aButton.isEnabled())
					return true;
			return null;
		});
		click(aDialog, "OK");
		await(aDone);
		return aName;
	}

	@Test
	public void galeShapleyAlignmentKeepsOneRowPerCompound() throws Exception {
		// the M+1 peaks belong to their compounds' rows
		assertEquals(MESSAGES.toString(), PEAKS.length, details(align("Gale-Shapely (SMP) Algorithm")).size());
	}

	/** Selects theNode in the project tree, as a click on it does, and waits for its view. */
	private static void select(DefaultMutableTreeNode theNode) throws Exception {
		onEdt(() -> {
			theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().setSelectionPath(new TreePath(theNode.getPath()));
			return null;
		});
		// The active frame's title naming the node shows that its view is up.
		waitFor(() -> TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().contains(theNode.toString()) ? true : null);
	}

	@Test
	public void msSearchOfADetectedPeakListIsDoneOnItsCompounds() throws Exception {
		// the peak list itself holds no peaks to search: its compounds do
		select(node("IsoA_P"));
		// On the peak list node the MS search action is disabled. The search must be started from
		// a compound.
		assertEquals(false, onEdt(() -> ((javax.swing.Action) field(theTopFrame, "itsMSDataSearchAction")).isEnabled()));
		select((DefaultMutableTreeNode) node("IsoA_P").getChildAt(0));
		CountDownLatch aSearch = act("itsMSDataSearchAction");
		Window aDialog = dialog("MS Search");
		tick(aDialog, "[M+H]");
		click(aDialog, "Search");
		await(aSearch);
		// the peak list's Search Results: 760.5851 (M+0 of its first compound) is PC(16:0/18:1) as [M+H]+
		select(node("IsoA_P"));
		List<Object> aHits = waitFor(() -> {
			JTable aTable = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() == null ? null
					: TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable();
			if (aTable == null || aTable.getRowCount() == 0)
				return null;
			List<Object> aFound = new ArrayList<>();
			for (int i = 0; i < aTable.getRowCount(); i++)
				aFound.add(aTable.getModel().getValueAt(i, 1) + " " + aTable.getModel().getValueAt(i, 5));
			return aFound;
		});
		assertEquals(MESSAGES.toString(), Arrays.asList("PC(16:0/18:1) 760.5851"), aHits);
	}

	/** The series of the charts of theContainer: per series its points' (x, y). */
	private static List<List<double[]>> series(Container theContainer) {
		List<List<double[]>> aSeries = new ArrayList<>();
		for (Component aPanel : components(theContainer, ChartPanel.class)) {
			XYPlot aPlot = ((ChartPanel) aPanel).getChart().getXYPlot();
			for (int d = 0; d < aPlot.getDatasetCount(); d++) {
				XYDataset aData = aPlot.getDataset(d);
				for (int s = 0; aData != null && s < aData.getSeriesCount(); s++) {
					List<double[]> aPoints = new ArrayList<>();
					for (int i = 0; i < aData.getItemCount(s); i++)
						aPoints.add(new double[] { aData.getXValue(s, i), aData.getYValue(s, i) });
					aSeries.add(aPoints);
				}
			}
		}
		return aSeries;
	}

	@Test
	public void viewTicAsExtractedIonChromatogramDrawsTheIonsOfItsRangeOnly() throws Exception {
		select(node("IsoA_P"));
		// The TIC is the view's only series before the XIC replaces it.
		List<double[]> aTotal = waitFor(() -> series(TopFrame.ACTIVE_FRAME).size() == 1 ? series(TopFrame.ACTIVE_FRAME).get(0) : null);
		// View TIC: Extracted Ion Chromatogram of m/z 760.58-760.59, Update
		CountDownLatch aDone = act("viewTicAction");
		Window aDialog = dialog(node("IsoA_P").toString());
		click(aDialog, MenuBundle.getValue("EXTRACTED_ION_CHROMATOGRAM"));
		onEdt(() -> {
			JTable aTable = (JTable) components(aDialog, JTable.class).get(0);
			aTable.setValueAt("760.58", 0, 1);
			aTable.setValueAt("760.59", 0, 2);
			return null;
		});
		click(aDialog, MenuBundle.getValue("UPDATE_BTN"));
		await(aDone);
		List<double[]> aXic = waitFor(() -> series(TopFrame.ACTIVE_FRAME).size() == 1 && series(TopFrame.ACTIVE_FRAME).get(0) != aTotal
				? series(TopFrame.ACTIVE_FRAME).get(0) : null);
		// scan 16 (0.8 min) at the 760.5851 peak's top, scan 30 (1.5 min) at the 786.6007 one's
		assertEquals(MESSAGES.toString(), 0.8, aXic.get(15)[0], 1e-6);
		assertTrue(aXic.get(15)[1] > 0);
		assertEquals(1.5, aXic.get(29)[0], 1e-6);
		// At 1.5 min, 760.5851 is 0.7 min from its top: 1e6 * exp(-0.49 / 0.0128) is far under 1,
		// so it was never written and the XIC reads 0.
		assertEquals(0, aXic.get(29)[1], 1e-6);
	}

	@Test
	public void extractedIonChromatogramOfARunDrawsTheIonsOfItsRangeOnly() throws Exception {
		// the run IsoA (in the MS data tree), its chart's Settings: Extracted Ion Chromatogram of m/z 760.58-760.59
		select((DefaultMutableTreeNode) waitFor(() -> {
			for (java.util.Enumeration<?> aNodes = ((DefaultMutableTreeNode) theTopFrame.getProjectGUIPanel().getProjectTreePanel()
					.getProjectTree().getModel().getRoot()).breadthFirstEnumeration(); aNodes.hasMoreElements();) {
				Object aNode = aNodes.nextElement();
				if ("IsoA".equals(aNode.toString()))
					return aNode;
			}
			return null;
		}));
		Container aPanel = waitFor(() -> TopFrame.ACTIVE_FRAME.getMultiPaneChromatogramPanel());
		onEdt(() -> {
			for (Component aButton : components(aPanel, AbstractButton.class))
				if (MenuBundle.getValue("SETTINGS").equals(((AbstractButton) aButton).getText()))
					SwingUtilities.invokeLater(((AbstractButton) aButton)::doClick);
			return null;
		});
		Window aDialog = dialog(MenuBundle.getValue("SETTINGS"));
		click(aDialog, MenuBundle.getValue("EXTRACTED_ION_CHROMATOGRAM"));
		onEdt(() -> {
			List<Component> aFields = components(aDialog, JTextField.class);
			// The first two fields take the m/z range 760.58-760.59, and the next two get 0 and
			// 10.
			String[] aValues = { "760.58", "760.59", "0", "10" };
			for (int i = 0; i < aValues.length; i++)
				((JTextField) aFields.get(i)).setText(aValues[i]);
			return null;
		});
		click(aDialog, "OK");
		List<double[]> aXic = waitFor(() -> {
			for (Component aChart : components(aPanel, ChartPanel.class))
				if (MenuBundle.getValue("XIC").equals(((ChartPanel) aChart).getChart().getXYPlot().getDataset().getSeriesKey(0)))
					return series(aPanel).get(0);
			return null;
		});
		// the 760.5851 peak (0.8 min) only, none of the 786.6007 peak (1.5 min) where the scans hold no 760.5851
		for (double[] aPoint : aXic)
			assertTrue(MESSAGES + " " + aPoint[0] + " " + aPoint[1], aPoint[0] < 1.25);
	}

	/**
	 * The run IsoB's chart with its 41st scan chosen by the right arrow key, then its Settings:
	 * Extracted Ion Chromatogram of m/z 760.58-760.59; the right arrow key then chooses the second
	 * point of that chart.
	 */
	@Test
	public void arrowKeyAfterNewSettingsMovesAlongTheNewChart() throws Exception {
		select((DefaultMutableTreeNode) waitFor(() -> {
			for (java.util.Enumeration<?> aNodes = ((DefaultMutableTreeNode) theTopFrame.getProjectGUIPanel().getProjectTreePanel()
					.getProjectTree().getModel().getRoot()).breadthFirstEnumeration(); aNodes.hasMoreElements();) {
				Object aNode = aNodes.nextElement();
				if ("IsoB".equals(aNode.toString()))
					return aNode;
			}
			return null;
		}));
		Container aPanel = waitFor(() -> TopFrame.ACTIVE_FRAME.getMultiPaneChromatogramPanel());
		// Forty presses move from the first scan to the 41st.
		for (int i = 0; i < 40; i++)
			rightArrow(aPanel);
		onEdt(() -> {
			for (Component aButton : components(aPanel, AbstractButton.class))
				if (MenuBundle.getValue("SETTINGS").equals(((AbstractButton) aButton).getText()))
					SwingUtilities.invokeLater(((AbstractButton) aButton)::doClick);
			return null;
		});
		Window aDialog = dialog(MenuBundle.getValue("SETTINGS"));
		click(aDialog, MenuBundle.getValue("EXTRACTED_ION_CHROMATOGRAM"));
		onEdt(() -> {
			List<Component> aFields = components(aDialog, JTextField.class);
			String[] aValues = { "760.58", "760.59", "0", "10" };
			for (int i = 0; i < aValues.length; i++)
				((JTextField) aFields.get(i)).setText(aValues[i]);
			return null;
		});
		click(aDialog, "OK");
		List<double[]> aXic = waitFor(() -> {
			for (Component aChart : components(aPanel, ChartPanel.class))
				if (MenuBundle.getValue("XIC").equals(((ChartPanel) aChart).getChart().getXYPlot().getDataset().getSeriesKey(0)))
					return series(aPanel).get(0);
			return null;
		});
		// The new chart has under 40 points, so the old position, scan 41, lies past its end.
		assertTrue(aXic.size() < 40);
		rightArrow(aPanel);
		// itsChartX is the x of the chosen point, read from the panel's field.
		assertEquals(MESSAGES.toString(), aXic.get(1)[0], (Double) field(aPanel, "itsChartX"), 1e-9);
	}

	/** The right arrow key pressed on the chart of theChromatogramPanel. */
	private static void rightArrow(Container theChromatogramPanel) throws Exception {
		onEdt(() -> {
			Component aChart = components(theChromatogramPanel, ChartPanel.class).get(0);
			// The event goes straight to the chart's key listeners, so no window focus is needed.
			KeyEvent aKey = new KeyEvent(aChart, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener aListener : aChart.getKeyListeners())
				aListener.keyPressed(aKey);
			return null;
		});
	}

	@Test
	public void msSearchOfACompoundWithNoLipidEndsWithoutError() throws Exception {
		// 786.6007 is no lipid of the search server's as [M+H]+
		select((DefaultMutableTreeNode) node("IsoB_P").getChildAt(1));
		// Only messages shown after this count belong to this search.
		int aShown = MESSAGES.size();
		CountDownLatch aSearch = act("itsMSDataSearchAction");
		Window aDialog = dialog("MS Search");
		tick(aDialog, "[M+H]");
		click(aDialog, "Search");
		await(aSearch);
		assertFalse(MESSAGES.toString(), MESSAGES.subList(aShown, MESSAGES.size()).contains(MSGBundle.getValue("OTHER_ERROR")));
		// its Search Results: the compound's m/z values (M+0, M+1) with no lipid (lipid number 0)
		assertEquals(Arrays.asList(0, 0), waitFor(() -> {
			javax.swing.table.TableModel aModel = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSSearchResultsPanel().getTable().getModel();
			// Two rows, M+0 and M+1, with the lipid number in column 8.
			return aModel.getRowCount() == 2 ? Arrays.asList(aModel.getValueAt(0, 8), aModel.getValueAt(1, 8)) : null;
		}));
	}

	@Test
	public void msmsScanUnderACompoundOpensWithItsSearchResultsTable() throws Exception {
		fragments();
		// the MS/MS scan of 760.5851 under its compound: its results table shows all columns but the lipid number
		select((DefaultMutableTreeNode) node("Frag_P").getChildAt(0).getChildAt(0));
		assertEquals(MESSAGES.toString(), 9, (int) onEdt(() -> TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsPanel().getTable().getColumnCount()));
	}

	/**
	 * Static, so Frag is loaded and detected once for the whole class, whichever test needs it
	 * first.
	 */
	private static boolean isFragLoaded;

	/** Loads the run Frag, with an MS/MS scan of 760.5851 at its compound's top, and detects its peak list, once. */
	private static void fragments() throws Exception {
		if (!isFragLoaded) {
			load("Frag", 0, true, true, true);
			detect("Frag");
			isFragLoaded = true;
		}
	}

	@Test
	public void htpSearchOfAPeakListSearchesTheMsmsScansOfItsCompounds() throws Exception {
		fragments();
		// View > High Throughput Search > LC-MS of the peak lists with the dialog's default (MS/MS data)
		CountDownLatch aSearch = act("itsLCMSHTPSearchAction");
		Window aSelect = waitFor(() -> dialogOf(HTPSelectProfilesDlg.class));
		tickAll(aSelect);
		click(aSelect, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		Window aDialog = waitFor(() -> dialogOf(HTPLipidSearchDlg.class));
		// the MS/MS scan at 0.81 min of 760.5851, matched to the compound of 0.8 min
		List<Object> aRows = onEdt(() -> {
			JTable aTable = (JTable) components(aDialog, JTable.class).get(0);
			List<Object> aFound = new ArrayList<>();
			for (int i = 0; i < aTable.getRowCount(); i++)
				aFound.add(aTable.getValueAt(i, 1) + " " + aTable.getValueAt(i, 2) + " " + aTable.getValueAt(i, 3));
			return aFound;
		});
		// Frag_17 is the MS/MS scan's id: it was written right after scan 16.
		assertEquals(MESSAGES.toString(), Arrays.asList(node("Frag_P") + " Frag_17 2"), aRows);
		tickAll(aDialog);
		HtpSearchScreenTest.positiveIon(aDialog, "[M+H]");
		click(aDialog, MenuBundle.getValue("SEARCH_LBL"));
		await(aSearch);
		// View > Load High Throughput Search Results once the job is done
		for (int i = 0; i < 40; i++) {
			int aMessages = MESSAGES.size();
			JMenuItem aItem = onEdt(() -> (JMenuItem) theTopFrame.getFetchHTPResultsPMenu().getMenuComponent(0));
			SwingUtilities.invokeLater(aItem::doClick);
			// Each click must show a new message before that message is read.
			waitFor(() -> MESSAGES.size() > aMessages ? true : null);
			if (!MESSAGES.get(MESSAGES.size() - 1).contains("in progress"))
				break;
			Thread.sleep(1000);
		}
		// the MS/MS scan, searched with its compound's m/z as precursor: PC(16:0/18:1) first
		int aScan = ((LCMSDataAnalysisTreeNode) node("Frag_P").getChildAt(0).getChildAt(0)).getProfileNumber();
		Vector aHits = waitFor(() -> {
			Vector aFound = theTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchResultDataVector(aScan);
			return aFound.isEmpty() ? null : aFound;
		});
		// The first two fields of the first hit.
		assertEquals(MESSAGES.toString() + aHits, Arrays.asList("1", "LMGP01010001"), ((List) aHits.get(0)).subList(0, 2));
		// Analyze > Generate HTP Report of the peak list: its MS/MS sheet holds the hit
		select(node("Frag_P"));
		File aFolder = new File(PROGRAM.getFolder(), "frag");
		int aShown = MESSAGES.size();
		HtpSearchScreenTest.report(aFolder);
		waitFor(() -> MESSAGES.subList(aShown, MESSAGES.size()).contains(com.braderen.product.data.MSGBundle.getValue("RESULTS_EXPORTED")) ? true : null);
		try (org.apache.poi.ss.usermodel.Workbook aReport = org.apache.poi.ss.usermodel.WorkbookFactory.create(new File(aFolder, "Report_1/Report_1_MSMS.xls"))) {
			StringBuilder aCells = new StringBuilder();
			// Every cell is followed by '|', so "|LMGP01010001|" matches only a whole cell that
			// comes after another cell.
			aReport.getSheetAt(0).forEach(aRow -> aRow.forEach(aCell -> aCells.append(aCell).append('|')));
			assertTrue(aCells.toString(), aCells.toString().contains("|LMGP01010001|"));
		}
	}

	private static Window dialogOf(Class<?> theClass) {
		// Returns the first showing window of theClass, and null until one shows, for waitFor.
		for (Window aWindow : Window.getWindows())
			if (aWindow.isShowing() && theClass.isInstance(aWindow))
				return aWindow;
		return null;
	}

	/** Ticks every row by the check box of the table's header, as a click on it does. */
	private static void tickAll(Window theDialog) throws Exception {
		onEdt(() -> {
			for (Component aTable : components(theDialog, JTable.class))
				for (int i = 0; i < ((JTable) aTable).getColumnCount(); i++)
					if (((JTable) aTable).getColumnModel().getColumn(i).getHeaderRenderer() instanceof CheckBoxHeader)
						((CheckBoxHeader) ((JTable) aTable).getColumnModel().getColumn(i).getHeaderRenderer()).doClick();
			return null;
		});
	}
}
