package com.braderen.simlipid.manager;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.app.ProgramOnScreen;

/**
 * The LC-MS peak list's search results as a user gets them, on the demo project (ProgramOnScreen's
 * demo start): Analyze > MS Search of the compound node of DemoLCMSRun_P1 ([M+H] ticked), then the
 * peak list node's Search Results tab, read as its table shows it, and its File > Generate Report as
 * CSV, read back; and View > Plot Spectrum of its Search Results row.
 */
public class LCMSPeakListSearchScreenTest {

	/**
	 * Starts on the demo project, which holds DemoLCMSRun_P1 and its compound node.
	 */
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen(true);

	@Test
	public void msSearchOfACompoundFillsThePeakListsSearchResults() throws Exception {
		// The search runs once for the class, whichever test comes first.
		search();

		// the peak list opened afresh, on its Search Result tab
		select("CID1@st_1.1667_end_2.0");
		// A different node is selected first, so the peak list's view is built afresh from the
		// stored results.
		select("DemoLCMSRun_P1");
		// Null until the panel exists and has rows.
		JTable aTable = waitFor(() -> TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() == null
				|| TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getRowCount() == 0 ? null
						: TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable());
		// A copy taken on the event thread, so later table updates don't change what is asserted.
		Vector aRows = onEdt(() -> (Vector) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getDataVector().clone());
		// 760.5851 (M+0 of the compound) is PC(16:0/18:1) as [M+H]+; of its isotope peaks, 762.5918 is
		// PS(16:0/18:1) [M+H]+ (762.528) within the dialog's 0.5 Da.
		assertEquals(MESSAGES.toString(), 2, aRows.size());
		List aHit = (List) aRows.get(0);
		assertEquals(Arrays.asList(1, "PC(16:0/18:1)", "Glycerophosphocholines [GP01]", "<html>[C42H82NO8P+H]<sup> 1</sup></html>", "1.5",
				"760.5851", "0.0", "", "LMGP01010001"), aHit.subList(0, 9));
		// the MS search's row of the compound's peak 0 in run DemoLCMSRun
		assertEquals(Arrays.asList(false, 0, "DemoLCMSRun"), aHit.subList(11, 14));
		// an unselected row is drawn with the row's peak index
		onEdt(() -> {
			aTable.clearSelection();
			return (JComponent) aTable.prepareRenderer(aTable.getCellRenderer(0, 1), 0, 1);
		});

		// File > Generate Report of the peak list node, as CSV
		File aReport = new File(PROGRAM.getFolder(), "PeakListReport.csv");
		// The latch is taken before the dialog is answered and awaited after OK.
		CountDownLatch aGenerate = act("itsGenerateReportAction");
		Window aReportDialog = dialog("Generate Report");
		// The dialog's fields are found by their private field names.
		onEdt(() -> {
			((JComboBox) field(aReportDialog, "itsFileExtensionComboBox")).setSelectedItem(MenuBundle.getValue("CSV_FILE_FORMAT"));
			((JTextComponent) field(aReportDialog, "itsFileChooserTextField")).setText(aReport.getPath());
			return null;
		});
		click(aReportDialog, "OK");
		await(aGenerate);
		// the hit's row (after the two header rows) under the lipid columns the first header row names
		String[] aLines = new String(Files.readAllBytes(aReport.toPath()), StandardCharsets.UTF_8).split("\r?\n");
		// Columns are looked up by their header label, so the column order doesn't matter.
		List<String> aHeader = Arrays.asList(aLines[0].split("\t"));
		List<String> aRow = Arrays.asList(aLines[2].split("\t"));
		assertEquals(MESSAGES.toString(), "LMGP01010001", aRow.get(aHeader.indexOf(MenuBundle.getValue("LIPID_ID_LBL"))));
		assertEquals("[C42H82NO8P+H] 1", aRow.get(aHeader.indexOf(MenuBundle.getValue("CHEMICAL_COMPOSITION"))));
		assertEquals("PC(16:0/18:1)", aRow.get(aHeader.indexOf(MenuBundle.getValue("ABBR"))));
		assertEquals("Glycerophosphocholines [GP01]", aRow.get(aHeader.indexOf(MenuBundle.getValue("CLASS_TITLE"))));
	}

	/**
	 * View > Plot Spectrum of the Search Results row draws the mass spectrum of the row's run: the
	 * hit's m/z as the matched series.
	 */
	@Test
	public void plotSpectrumOfASearchResultsRowDrawsTheRowsScan() throws Exception {
		search();
		select("DemoLCMSRun_P1");
		JTable aTable = waitFor(() -> TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() == null
				|| TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getRowCount() == 0 ? null
						: TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable());
		// the row, then its Peak List Annotation tab, which offers Plot Spectrum
		onEdt(() -> {
			// The row is selected before the tab switch, so Plot Spectrum has a row to act on.
			aTable.setRowSelectionInterval(0, 0);
			TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().setSelectedIndex(1);
			return null;
		});
		act("itsAnnotationPlotSpectrumAction");
		Window aSpectrum = dialog(MenuBundle.getValue("MASS_SPECTRUM"));
		// Series 0, item 0 of the first chart is taken as the matched m/z.
		XYDataset aData = onEdt(() -> ((ChartPanel) components((JDialog) aSpectrum, ChartPanel.class).get(0)).getChart().getXYPlot().getDataset());
		assertEquals(MESSAGES.toString(), 760.5851, aData.getXValue(0, 0), 1e-4);
	}

	/**
	 * Static, because the search result stays in the one project this class shares.
	 */
	private static boolean isSearched;

	/** Analyze > MS Search of the compound node of DemoLCMSRun_P1 with [M+H] ticked, once. */
	private static void search() throws Exception {
		if (isSearched)
			return;
		select("CID1@st_1.1667_end_2.0");
		CountDownLatch aSearch = act("itsMSDataSearchAction");
		Window aDialog = dialog("MS Search");
		onEdt(() -> {
			for (Component aList : components(aDialog, JList.class))
				for (int i = 0; i < ((JList) aList).getModel().getSize(); i++) {
					Object aBox = ((JList) aList).getModel().getElementAt(i);
					if (aBox instanceof AbstractButton && "[M+H]".equals(((AbstractButton) aBox).getText()))
						((AbstractButton) aBox).setSelected(true);
				}
			return null;
		});
		click(aDialog, "Search");
		await(aSearch);
		isSearched = true;
	}

	/** Selects the project tree's node named theName, as a click on it does. */
	private static void select(String theName) throws Exception {
		onEdt(() -> {
			JTree aTree = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
			// Expanding raises getRowCount as it goes, so rows uncovered by an expansion are
			// expanded in turn; the search below then sees every node.
			for (int i = 0; i < aTree.getRowCount(); i++)
				aTree.expandRow(i);
			for (int i = 0; i < aTree.getRowCount(); i++) {
				TreePath aPath = aTree.getPathForRow(i);
				// Compares with the node's toString, the name the tree shows.
				if (theName.equals(String.valueOf(aPath.getLastPathComponent()))) {
					aTree.setSelectionPath(aPath);
					return null;
				}
			}
			throw new AssertionError("no node " + theName);
		});
	}
}
