package com.braderen.simlipid.manager;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;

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
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.gui.LCMSPeakViewPanel;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.app.ProgramOnScreen;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;

/**
 * The LC-MS templates (Tools > Add Template and Remove-Edit Template > LC-MS) and the views of the
 * peak lists (View XIC (RT), View Overlay (RT), View TIC, the peak list table) as a user runs them
 * on two small mzData runs loaded by File > Open > mzData (made as LCMSDataAnalysisScreenTest makes
 * them, the first peak with its M+1 isotope), read back as the peak list nodes and the views'
 * charts hold them.
 */
public class LCMSTemplatesAndViewsScreenTest {

	/** m/z and retention time (min) of the three peaks of a run. */
	private static final double[][] PEAKS = { { 500.3, 0.6 }, { 650.5, 1.5 }, { 760.58, 2.4 } };

	/** The first peak's M+1 isotope, at this part of its height. */
	private static final double ISOTOPE = 0.4;

	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	private static String base64(List<Double> theValues) {
		ByteBuffer aBuffer = ByteBuffer.allocate(8 * theValues.size()).order(ByteOrder.LITTLE_ENDIAN);
		for (Double aValue : theValues)
			aBuffer.putDouble(aValue);
		return Base64.getEncoder().encodeToString(aBuffer.array());
	}

	/** Writes run theName (the three peaks of height theHeight, sigma 0.08 min, shifted by theShift min) and loads it by File > Open > mzData. */
	private static void load(String theName, double theShift, double theHeight) throws Exception {
		File aFile = new File(PROGRAM.getFolder(), theName + ".mzData");
		StringBuilder aXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<mzData version=\"1.05\">\n<spectrumList count=\"60\">\n");
		for (int s = 0; s < 60; s++) {
			double aRt = (s + 0.5) * 3.0 / 60;
			List<Double> aMzs = new ArrayList<Double>();
			List<Double> anIntensities = new ArrayList<Double>();
			aMzs.add(300.1);
			anIntensities.add(50.0 + 40 * (s % 2));
			for (double[] aPeak : PEAKS) {
				double anIntensity = theHeight * Math.exp(-Math.pow(aRt - aPeak[1] - theShift, 2) / (2 * 0.08 * 0.08));
				if (anIntensity > 1) {
					aMzs.add(aPeak[0]);
					anIntensities.add(anIntensity);
					if (aPeak == PEAKS[0]) {
						aMzs.add(aPeak[0] + 1.00335);
						anIntensities.add(anIntensity * ISOTOPE);
					}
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
		CountDownLatch aDone = act("itsLCMSPeakDetectionPickingAction");
		detect(dialog("Peak Detection and Picking"), "RunA", "RunB");
		await(aDone);
		compounds("RunB_P");
	}

	/** Picks the runs theNames in the Peak Detection and Picking dialog theDialog, in positive mode, and clicks OK. */
	private static void detect(Window theDialog, String... theNames) throws Exception {
		for (String aName : theNames)
			tick(theDialog, aName);
		click(theDialog, ">>");
		onEdt(() -> {
			JTable aTable = (JTable) components(theDialog, JTable.class).get(0);
			for (int i = 0; i < aTable.getRowCount(); i++)
				aTable.setValueAt("Positive", i, 1);
			return null;
		});
		click(theDialog, "OK");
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

	/** The newest LC-MS node whose name starts with theName, once a job has made it. */
	private static LCMSDataAnalysisTreeNode node(String theName) throws Exception {
		return waitFor(() -> {
			LCMSDataAnalysisTreeNode aFound = null;
			DefaultMutableTreeNode aRoot = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getLCMSDataAnalysisSearchRootNode();
			for (int i = 0; i < aRoot.getChildCount(); i++)
				if (aRoot.getChildAt(i) instanceof LCMSDataAnalysisTreeNode && aRoot.getChildAt(i).toString().startsWith(theName))
					aFound = (LCMSDataAnalysisTreeNode) aRoot.getChildAt(i);
			return aFound;
		});
	}

	/** The m/z values of the compounds of the peak list node whose name starts with theName, as its compound nodes' views read them. */
	private static List<Double> compounds(String theName) throws Exception {
		LCMSDataAnalysisTreeNode aNode = node(theName);
		List<Double> aMzs = new ArrayList<>();
		for (int i = 0; i < aNode.getChildCount(); i++) {
			ProfileDetailsData aDetails = ((MSProfileModule) theTopFrame.getProfileManager().getProfileModule())
					.getProfileDetailsObject(((LCMSDataAnalysisTreeNode) aNode.getChildAt(i)).getProfileNumber());
			aMzs.add(((Number) aDetails.getMzList().get(0)).doubleValue());
		}
		return aMzs;
	}

	/** Sets the text field theIndex (in the dialog's order) of theWindow to theText. */
	private static void type(Window theWindow, int theIndex, String theText) throws Exception {
		onEdt(() -> {
			((JTextComponent) components(theWindow, JTextComponent.class).get(theIndex)).setText(theText);
			return null;
		});
	}

	@Test
	public void aTemplateAddedIsAppliedInPeakDetection() throws Exception {
		// Tools > Add Template > LC-MS > Peak Detection and Picking: a manual mass range of 400 to 700
		CountDownLatch aAdded = act("itsLCMSPeakDetectionPickingAddTemplateAction");
		Window aAdd = dialog(MenuBundle.getValue("ADD_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE"));
		type(aAdd, 0, "RANGE");
		click(aAdd, MenuBundle.getValue("MASS_RANGE_MANUAL"));
		type(aAdd, 3, "400");
		type(aAdd, 4, "700");
		click(aAdd, "OK");
		await(aAdded);
		// offered in Peak Detection and Picking, where choosing it sets the dialog's parameters
		CountDownLatch aDone = act("itsLCMSPeakDetectionPickingAction");
		Window aDialog = dialog("Peak Detection and Picking");
		click(aDialog, MenuBundle.getValue("TEMPLATE_NAME").trim() + ":");
		onEdt(() -> {
			((JComboBox) components(aDialog, JComboBox.class).get(0)).setSelectedItem("RANGE");
			return null;
		});
		detect(aDialog, "RunA");
		await(aDone);
		List<Double> aMzs = compounds("RunA_P");
		assertEquals(MESSAGES.toString(), 2, aMzs.size());
		assertEquals(PEAKS[0][0], aMzs.get(0), 0.005);
		assertEquals(PEAKS[1][0], aMzs.get(1), 0.005);
	}

	/** The text of field theIndex of the Peak Detection and Picking dialog once template theName is chosen in it (the dialog then cancelled); null when it offers no template. */
	private static String offered(String theName, int theIndex) throws Exception {
		CountDownLatch aDone = act("itsLCMSPeakDetectionPickingAction");
		Window aDialog = dialog("Peak Detection and Picking");
		String aText = onEdt(() -> {
			JComboBox aTemplates = (JComboBox) components(aDialog, JComboBox.class).get(0);
			for (int i = 0; i < aTemplates.getItemCount(); i++)
				if (theName.equals(aTemplates.getItemAt(i))) {
					aTemplates.setEnabled(true);
					aTemplates.setSelectedIndex(i);
					return ((JTextComponent) components(aDialog, JTextComponent.class).get(theIndex)).getText();
				}
			return null;
		});
		click(aDialog, "Cancel");
		await(aDone);
		return aText;
	}

	@Test
	public void aTemplateEditedKeepsItsNewMzToleranceAndARemovedOneIsNoLongerOffered() throws Exception {
		CountDownLatch aAdded = act("itsLCMSPeakDetectionPickingAddTemplateAction");
		Window aAdd = dialog(MenuBundle.getValue("ADD_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE"));
		type(aAdd, 0, "EDITED");
		click(aAdd, "OK");
		await(aAdded);
		// Tools > Remove-Edit Template > LC-MS > Peak Detection and Picking: Edit, an m/z tolerance of 0.02
		CountDownLatch aEdited = act("itsLCMSPeakDetectionPickingRemoveEditTemplateAction");
		Window aRemoveEdit = dialog(MenuBundle.getValue("REMOVE_EDIT_TEMPLATE_MENU"));
		onEdt(() -> {
			((JComboBox) components(aRemoveEdit, JComboBox.class).get(0)).setSelectedItem("EDITED");
			return null;
		});
		click(aRemoveEdit, MenuBundle.getValue("EDIT_TEMPLATE_LBL"));
		Window aEdit = dialog(MenuBundle.getValue("EDIT_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE"));
		String aShown = onEdt(() -> ((JTextComponent) components(aEdit, JTextComponent.class).get(1)).getText());
		type(aEdit, 1, "0.02");
		click(aEdit, "OK");
		await(aEdited);
		assertEquals("0.005", aShown);
		assertEquals(0.02, Double.parseDouble(offered("EDITED", 0)), 1e-9);
		// Remove
		CountDownLatch aRemoved = act("itsLCMSPeakDetectionPickingRemoveEditTemplateAction");
		Window aRemove = dialog(MenuBundle.getValue("REMOVE_EDIT_TEMPLATE_MENU"));
		onEdt(() -> {
			((JComboBox) components(aRemove, JComboBox.class).get(0)).setSelectedItem("EDITED");
			return null;
		});
		click(aRemove, MenuBundle.getValue("REMOVE_LBL"));
		// the dialog lists the rest, or closes when none is left
		waitFor(() -> ((DefaultComboBoxModel) ((JComboBox) components(aRemove, JComboBox.class).get(0)).getModel()).getIndexOf("EDITED") < 0 ? true : null);
		if (onEdt(aRemove::isShowing))
			click(aRemove, MenuBundle.getValue("CLOSE"));
		await(aRemoved);
		assertEquals(null, offered("EDITED", 0));
	}

	/** Selects the LC-MS node theNode in the project tree, as a click on it does. */
	private static void select(DefaultMutableTreeNode theNode) throws Exception {
		onEdt(() -> {
			theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().setSelectionPath(new TreePath(theNode.getPath()));
			return null;
		});
	}

	/** The series of the charts of theWindow: per series its points' (x, y). */
	private static List<List<double[]>> series(java.awt.Container theWindow) {
		{
			List<List<double[]>> aSeries = new ArrayList<>();
			for (Component aPanel : components(theWindow, ChartPanel.class)) {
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
	}

	/** Selects compound theIndex of peak list theName and its peak list row theRow in the compound's table, as clicks on them do. */
	private static void selectCompound(String theName, int theIndex, int theRow) throws Exception {
		select((DefaultMutableTreeNode) node(theName).getChildAt(theIndex));
		JTable aTable = waitFor(() -> TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel() != null
				&& TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable().getRowCount() > 0 ? TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable() : null);
		onEdt(() -> {
			aTable.setRowSelectionInterval(theRow, theRow);
			return null;
		});
	}

	/** The series drawn by the view that the main window's action theAction shows under theTitle (then closed). */
	private static List<List<double[]>> view(String theAction, String theTitle) throws Exception {
		CountDownLatch aDone = act(theAction);
		Window aView = dialog(theTitle);
		List<List<double[]>> aSeries = waitFor(() -> series(aView).isEmpty() ? null : series(aView));
		onEdt(() -> {
			aView.dispose();
			return null;
		});
		await(aDone);
		return aSeries;
	}

	/** The point of highest intensity of theSeries. */
	private static double[] apex(List<double[]> theSeries) {
		double[] aApex = theSeries.get(0);
		for (double[] aPoint : theSeries)
			if (aPoint[1] > aApex[1])
				aApex = aPoint;
		return aApex;
	}

	@Test
	public void viewChromatogramOfACompoundDrawsItsPeaksTrace() throws Exception {
		// the compound at m/z 650.5 of RunA's peak list, View XIC (RT) of its table's row
		selectCompound("RunA_P1", 1, 0);
		List<List<double[]>> aSeries = view("itsViewChromatogramAction", MenuBundle.getValue("LCMS_CHROMATOGRAM_VIEW_DLG_TITLE"));
		assertEquals(1, aSeries.size());
		assertEquals(PEAKS[1][1] + 0.013, apex(aSeries.get(0))[0], 0.05);
		assertEquals(1e5, apex(aSeries.get(0))[1], 3e4);
	}

	@Test
	public void viewOverlayOfACompoundDrawsTheTracesOfItsIsotopes() throws Exception {
		// the compound at m/z 500.3 of RunA's peak list, with its M+1 isotope: View Overlay (RT)
		selectCompound("RunA_P1", 0, 0);
		List<List<double[]>> aSeries = view("itsViewOverlayAction", MenuBundle.getValue("LCMS_OVERLAY_VIEW_DLG_TITLE"));
		assertEquals(2, aSeries.size());
		assertEquals(PEAKS[0][1] + 0.013, apex(aSeries.get(0))[0], 0.05);
		assertEquals(apex(aSeries.get(0))[0], apex(aSeries.get(1))[0], 1e-9);
		assertEquals(ISOTOPE, apex(aSeries.get(1))[1] / apex(aSeries.get(0))[1], 0.01);
	}

	@Test
	public void aPeakAlignmentTemplateAddedIsAppliedInPeakAlignment() throws Exception {
		// Tools > Add Template > LC-MS > Peak Alignment: m/z tolerance 0.02, RT error tolerance 0.5
		CountDownLatch aAdded = act("itsLCMSPeakAlignmentAddTemplateAction");
		Window aAdd = dialog(MenuBundle.getValue("ADD_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE"));
		type(aAdd, 0, "WIDE");
		type(aAdd, 1, "0.02");
		type(aAdd, 2, "0.5");
		click(aAdd, "Add");
		await(aAdded);
		// offered in Peak Alignment, where choosing it sets the tolerances the job reads on OK
		CountDownLatch aDone = act("itsLCMSPeakAlignmentAction");
		Window aDialog = dialog("Peak Alignment");
		click(aDialog, MenuBundle.getValue("TEMPLATE_NAME").trim() + ":");
		String[] aTolerances = onEdt(() -> {
			for (Component aBox : components(aDialog, JComboBox.class))
				if (((DefaultComboBoxModel) ((JComboBox) aBox).getModel()).getIndexOf("WIDE") >= 0)
					((JComboBox) aBox).setSelectedItem("WIDE");
			List<Component> aFields = components(aDialog, JTextComponent.class);
			return new String[] { ((JTextComponent) aFields.get(2)).getText(), ((JTextComponent) aFields.get(3)).getText() };
		});
		click(aDialog, "Cancel");
		await(aDone);
		assertEquals(0.02, Double.parseDouble(aTolerances[0]), 1e-9);
		assertEquals(0.5, Double.parseDouble(aTolerances[1]), 1e-9);
	}

	@Test
	public void viewTicDrawsTheRunsTotalAndBasePeakChromatograms() throws Exception {
		// RunA's peak list: its view's chart draws the run's total ion chromatogram
		select(node("RunA_P1"));
		double aHeight = Math.exp(-Math.pow(0.625 - PEAKS[0][1] - 0.013, 2) / (2 * 0.08 * 0.08)) * 1e5;
		List<double[]> aTotal = waitFor(() -> TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().contains("RunA_P1")
				&& series(TopFrame.ACTIVE_FRAME).size() == 1 && series(TopFrame.ACTIVE_FRAME).get(0).size() == 60 ? series(TopFrame.ACTIVE_FRAME).get(0) : null);
		assertEquals(0.625, apex(aTotal)[0], 1e-6);
		// the peak, its M+1 isotope and the baseline ion of the even scan 12
		assertEquals(aHeight * (1 + ISOTOPE) + 50, apex(aTotal)[1], 1);
		// its View TIC: Base Peak Chromatogram, Update
		CountDownLatch aDone = act("viewTicAction");
		Window aDialog = dialog("RunA_P1");
		click(aDialog, "Base Peak Chromatogram");
		click(aDialog, MenuBundle.getValue("UPDATE_BTN"));
		await(aDone);
		List<double[]> aBase = waitFor(() -> series(TopFrame.ACTIVE_FRAME).size() == 1 && series(TopFrame.ACTIVE_FRAME).get(0) != aTotal
				&& apex(series(TopFrame.ACTIVE_FRAME).get(0))[1] < apex(aTotal)[1] ? series(TopFrame.ACTIVE_FRAME).get(0) : null);
		// the peak at scan 12 alone, as high as the other two peaks' apexes
		assertEquals(60, aBase.size());
		assertEquals(0.625, aBase.get(12)[0], 1e-6);
		assertEquals(aHeight, aBase.get(12)[1], 1);
		assertEquals(aHeight, apex(aBase)[1], 1);
	}

	@Test
	public void anAlignedListsTableAndItsRowsChromatogramShowEachRunsPeak() throws Exception {
		// Peak Alignment of both runs' peak lists with the dialog's defaults
		CountDownLatch aAligned = act("itsLCMSPeakAlignmentAction");
		Window aDialog = dialog("Peak Alignment");
		String aName = onEdt(() -> ((JTextComponent) components(aDialog, JTextComponent.class).get(0)).getText());
		tick(aDialog, "RunA_P1");
		tick(aDialog, "RunB_P2");
		click(aDialog, ">>");
		click(aDialog, "Lock Parameters");
		waitFor(() -> {
			for (Component aButton : components(aDialog, AbstractButton.class))
				if ("OK".equals(((AbstractButton) aButton).getText()) && aButton.isEnabled())
					return true;
			return null;
		});
		click(aDialog, "OK");
		await(aAligned);
		// its peak list table: a row a compound, with each run's peak height
		select(node(aName));
		JTable aTable = waitFor(() -> TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().contains(aName)
				&& TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().getRowCount() > 0 ? TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable() : null);
		double[] aRow = onEdt(() -> {
			aTable.setRowSelectionInterval(1, 1);
			return new double[] { Double.parseDouble(aTable.getValueAt(1, 2).toString()), Double.parseDouble(aTable.getValueAt(1, 11).toString()),
					Double.parseDouble(aTable.getValueAt(1, 13).toString()) };
		});
		assertEquals(PEAKS.length, (int) onEdt(aTable::getRowCount));
		assertEquals(PEAKS[1][0], aRow[0], 0.005);
		assertEquals(2, aRow[1] / aRow[2], 0.1);
		// View XIC (RT) of the row: both runs' traces, at the row's corrected retention time
		List<List<double[]>> aSeries = view("itsViewChromatogramAction", MenuBundle.getValue("LCMS_CHROMATOGRAM_VIEW_DLG_TITLE"));
		assertEquals(2, aSeries.size());
		assertEquals(apex(aSeries.get(0))[0], apex(aSeries.get(1))[0], 1e-9);
		// the runs' traces in either order
		assertEquals(aRow[1] + aRow[2], apex(aSeries.get(0))[1] + apex(aSeries.get(1))[1], 1);
		assertEquals(aRow[1] * aRow[2], apex(aSeries.get(0))[1] * apex(aSeries.get(1))[1], 1e-6 * aRow[1] * aRow[2]);
	}

	@Test
	public void aRowsPeakViewOverARunWithoutItsPeakListsTheOtherRunsPeakOnly() throws Exception {
		// a row with a peak in RunA only, viewed over RunA and RunB
		LcmsRawData aRunA = new LcmsRawData("RunA");
		LcmsPeakListRowDetails aRow = new LcmsPeakListRowDetails(1);
		aRow.addPeak(aRunA, new LcmsSimpleChromatographicPeak(aRunA, PEAKS[1][0], PEAKS[1][1], 1000, 2000, new int[] { 1 },
				new LcmsDataPoint[] { new LcmsSimpleDataPoint(PEAKS[1][0], 1000) }, 1, -1, new LcmsRange(PEAKS[1][1]), new LcmsRange(PEAKS[1][0]), new LcmsRange(1000)));
		JTable aTable = onEdt(() -> (JTable) components(new LCMSPeakViewPanel(aRow, new LcmsRawData[] { aRunA, new LcmsRawData("RunB") }, true, false, true, true, false, null, ""), JTable.class).get(0));
		// RunA's peak, then the total and the average over that one peak
		assertEquals(3, aTable.getRowCount());
		assertEquals("RunA", aTable.getValueAt(0, 0));
		assertEquals(2000.0, (Double) aTable.getValueAt(2, 4), 1e-9);
	}
}
