package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.plot.XYPlot;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;

/**
 * View > Plot Spectrum of a loaded MS scan as a user runs it: before an MS search the scan's Mass
 * Annotation tab does not open and Plot Spectrum stays disabled; after it the tab opens and Plot
 * Spectrum shows the spectrum dialog with its chart, one bar a peak, also of a peak of two lipids,
 * and the peaks of no lipid as Unmatched bars while Show Unmatched Peaks is ticked.
 */
public class PlotSpectrumScreenTest
{
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	@Test
	public void plotSpectrumOfAScan() throws Exception
	{
		JTabbedPane aTabs = loaded("TwoScans");
		Action aPlot = (Action) field(theTopFrame, "itsAnnotationPlotSpectrumAction");
		// Unsearched, the Mass Annotation tab (the third) goes back to the profile tab and Plot Spectrum stays disabled.
		onEdt(() -> {
			aTabs.setSelectedIndex(2);
			return null;
		});
		// Index 2 was asked for, but an unsearched scan falls back to tab 0.
		assertEquals(0, (int) onEdt(() -> aTabs.getSelectedIndex()));
		assertFalse(onEdt(() -> aPlot.isEnabled()));

		Window aSpectrum = plotted("[M+H]");
		// The hit's label: its ion and charge as text.
		Object aLabels = onEdt(() -> field(((ChartPanel) components((JDialog) aSpectrum, ChartPanel.class).get(0)).getChart().getXYPlot()
				.getRenderer(), "itsSelLipidFormulaList"));
		assertTrue(String.valueOf(aLabels), ((java.util.List) aLabels).contains("[C42H82NO8P+H] 1+"));
		closed(aSpectrum);
	}

	/** A peak of two lipids, 810.6007 (PC(18:0/20:4) [M+H] and PC(18:0/18:1) [M+Na]), is one bar, with both rows in the table. */
	@Test
	public void plotSpectrumOfTwoLipidsAtOnePeak() throws Exception
	{
		loaded("SharedPeak");
		Window aSpectrum = plotted("[M+H]", "[M+Na]");
		// The four peaks and the blank end point.
		assertEquals(5, (int) onEdt(() -> ((ChartPanel) components((JDialog) aSpectrum, ChartPanel.class).get(0)).getChart().getXYPlot()
				.getDataset().getItemCount(0)));
		JTable aTable = (JTable) field(aSpectrum, "itsLipidInfoTable");
		assertEquals(2, (int) onEdt(() -> {
			int aShared = 0;
			for (int i = 0; i < aTable.getRowCount(); i++)
				if (aTable.getValueAt(i, 0).equals(810.6007))
					aShared++;
			return aShared;
		}));
		closed(aSpectrum);
	}

	/**
	 * Show Unmatched Peaks (ticked): the peaks of no lipid are Unmatched bars, also of a scan that has
	 * no lipid at all; unticked and Update, they go.
	 */
	@Test
	public void plotSpectrumShowsUnmatchedPeaks() throws Exception
	{
		loaded("UnmatchedPeaks");
		Window aSpectrum = plotted("[M+H]");
		// The assertion message is the program's messages, so a failed search shows why.
		assertEquals(MESSAGES.toString(), "[782.567, 786.6]", onEdt(() -> unmatchedBars(aSpectrum)).toString());
		click(aSpectrum, MenuBundle.getValue("SHOW_UNMATCHED_PEAKS"));
		click(aSpectrum, MenuBundle.getValue("UPDATE_BTN"));
		// Update redraws the chart only after its work finishes, hence the poll.
		waitFor(() -> unmatchedBars(aSpectrum).isEmpty() ? true : null);
		closed(aSpectrum);

		loaded("NoLipids");
		Window aNoLipids = plotted("[M+H]");
		assertEquals(MESSAGES.toString(), "[782.567, 786.6]", onEdt(() -> unmatchedBars(aNoLipids)).toString());
		closed(aNoLipids);
	}

	/** The m/z of the bars of theSpectrum's Unmatched legend item. */
	private static List<Double> unmatchedBars(Window theSpectrum)
	{
		XYPlot aPlot = ((ChartPanel) components((JDialog) theSpectrum, ChartPanel.class).get(0)).getChart().getXYPlot();
		List<Double> aBars = new ArrayList<>();
		LegendItemCollection aLegend = aPlot.getLegendItems();
		for (int i = 0; i < aLegend.getItemCount(); i++)
			if (MenuBundle.getValue("UNMATCHED_TITLE").equals(aLegend.get(i).getLabel()))
				for (int j = 0; j < aPlot.getDataset().getItemCount(aLegend.get(i).getSeriesIndex()); j++)
					aBars.add(aPlot.getDataset().getXValue(aLegend.get(i).getSeriesIndex(), j));
		return aBars;
	}

	/** Cancel of the spectrum dialog, as a user closes it before going on. */
	private static void closed(Window theSpectrum) throws Exception
	{
		click(theSpectrum, MenuBundle.getValue("CANCEL"));
		waitFor(() -> theSpectrum.isShowing() ? null : true);
	}

	/** Loads the peak list theName.mzXML (Select All, Load Scan) and selects its scan theName_1: the scan's tabs. */
	private static JTabbedPane loaded(String theName) throws Exception
	{
		File aPeakList = new File(PROGRAM.getFolder(), theName + ".mzXML");
		// Files.copy fails when the target exists, and the folder is emptied only when the rule
		// starts. So each peak list name can be loaded only once per class.
		Files.copy(new File(PlotSpectrumScreenTest.class.getResource("/peaklists/" + theName + ".mzXML").toURI()).toPath(), aPeakList.toPath());
		CountDownLatch aOpen = act("openMzXmlFilesAction");
		choose(aPeakList, null);
		Window aLoadScan = dialog("Load Scan");
		click(aLoadScan, "Select All");
		click(aLoadScan, "Load Scan");
		await(aOpen);
		onEdt(() -> {
			JTree aTree = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
			// Expanding adds rows and getRowCount grows with them, so this one pass also reaches
			// nodes under the ones just opened.
			for (int i = 0; i < aTree.getRowCount(); i++)
				aTree.expandRow(i);
			for (int i = 0; i < aTree.getRowCount(); i++)
			{
				TreePath aPath = aTree.getPathForRow(i);
				if ((theName + "_1").equals(String.valueOf(aPath.getLastPathComponent())))
					aTree.setSelectionPath(aPath);
			}
			return null;
		});
		// Selection reaches the frame later. The wait lasts until the active frame exists and its
		// profile node is theName_1, so the tabs returned belong to this scan.
		return waitFor(() -> TopFrame.ACTIVE_FRAME == null || !(theName + "_1").equals(String.valueOf(TopFrame.ACTIVE_FRAME.getProfileTreeNode())) ? null
				: (JTabbedPane) field(TopFrame.ACTIVE_FRAME, "itsTabbedPane"));
	}

	/** MS Search of the selected scan (Positive, theAdducts), then View > Plot Spectrum on its Mass Annotation tab: the spectrum dialog with its chart. */
	private static Window plotted(String... theAdducts) throws Exception
	{
		Action aPlot = (Action) field(theTopFrame, "itsAnnotationPlotSpectrumAction");
		CountDownLatch aSearch = act("itsMSDataSearchAction");
		Window aDialog = dialog("MS Search");
		onEdt(() -> {
			// Positive is picked in every combo box that offers it. Combos without it keep their
			// choice.
			for (Component aCombo : components(aDialog, JComboBox.class))
				for (int i = 0; i < ((JComboBox) aCombo).getItemCount(); i++)
					if (MenuBundle.getValue("POSITIVE").equals(String.valueOf(((JComboBox) aCombo).getItemAt(i))))
						((JComboBox) aCombo).setSelectedIndex(i);
			for (Component aList : components(aDialog, JList.class))
				for (int i = 0; i < ((JList) aList).getModel().getSize(); i++)
				{
					Object aBox = ((JList) aList).getModel().getElementAt(i);
					// Only the named adducts are ticked; other boxes keep their state.
					if (aBox instanceof AbstractButton && Arrays.asList(theAdducts).contains(((AbstractButton) aBox).getText()))
						((AbstractButton) aBox).setSelected(true);
				}
			return null;
		});
		click(aDialog, "Search");
		await(aSearch);
		// Searched, the tab opens and enables Plot Spectrum.
		waitFor(() -> {
			JTabbedPane aSearched = (JTabbedPane) field(TopFrame.ACTIVE_FRAME, "itsTabbedPane");
			if (aSearched.getSelectedIndex() != 2)
				aSearched.setSelectedIndex(2);
			return aPlot.isEnabled() ? true : null;
		});
		// Its latch is not awaited; the spectrum dialog is looked up by title instead.
		act("itsAnnotationPlotSpectrumAction");
		Window aSpectrum = dialog(MenuBundle.getValue("MASS_SPECTRUM"));
		// Exactly one chart must be in the dialog.
		assertEquals(MESSAGES.toString(), 1, (int) onEdt(() -> components((JDialog) aSpectrum, ChartPanel.class).size()));
		return aSpectrum;
	}
}
