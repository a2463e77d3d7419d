package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.plot.XYPlot;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;

/**
 * View > Plot Spectrum of an MS scan whose MS search leaves peaks without a lipid: with Show
 * Unmatched Peaks (ticked by default) they are drawn as Unmatched bars, and unticking it and Update
 * takes them away.
 */
public class UnmatchedPeaksScreenTest
{
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	@Test
	public void plotSpectrumShowsUnmatchedPeaks() throws Exception
	{
		File aPeakList = new File(PROGRAM.getFolder(), "UnmatchedPeaks.mzXML");
		Files.copy(new File(getClass().getResource("/peaklists/UnmatchedPeaks.mzXML").toURI()).toPath(), aPeakList.toPath());
		CountDownLatch aOpen = act("openMzXmlFilesAction");
		choose(aPeakList, null);
		Window aLoadScan = dialog("Load Scan");
		click(aLoadScan, "Select All");
		click(aLoadScan, "Load Scan");
		await(aOpen);
		onEdt(() -> {
			JTree aTree = theTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
			for (int i = 0; i < aTree.getRowCount(); i++)
				aTree.expandRow(i);
			for (int i = 0; i < aTree.getRowCount(); i++)
			{
				TreePath aPath = aTree.getPathForRow(i);
				if ("UnmatchedPeaks_1".equals(String.valueOf(aPath.getLastPathComponent())))
					aTree.setSelectionPath(aPath);
			}
			return null;
		});
		// An MS search, Positive and [M+H] only: 760.585 is PC(16:0/18:1), 782.567 and 786.6 have no lipid.
		CountDownLatch aSearch = act("itsMSDataSearchAction");
		Window aDialog = dialog("MS Search");
		onEdt(() -> {
			for (Component aCombo : components(aDialog, JComboBox.class))
				for (int i = 0; i < ((JComboBox) aCombo).getItemCount(); i++)
					if (MenuBundle.getValue("POSITIVE").equals(String.valueOf(((JComboBox) aCombo).getItemAt(i))))
						((JComboBox) aCombo).setSelectedIndex(i);
			for (Component aList : components(aDialog, JList.class))
				for (int i = 0; i < ((JList) aList).getModel().getSize(); i++)
				{
					Object aBox = ((JList) aList).getModel().getElementAt(i);
					if (aBox instanceof AbstractButton && "[M+H]".equals(((AbstractButton) aBox).getText()))
						((AbstractButton) aBox).setSelected(true);
				}
			return null;
		});
		click(aDialog, "Search");
		await(aSearch);
		waitFor(() -> {
			JTabbedPane aSearched = (JTabbedPane) field(TopFrame.ACTIVE_FRAME, "itsTabbedPane");
			if (aSearched.getSelectedIndex() != 2)
				aSearched.setSelectedIndex(2);
			return theTopFrame.getAnnotationPlotSpectrumAction().isEnabled() ? true : null;
		});
		act("itsAnnotationPlotSpectrumAction");
		Window aSpectrum = dialog(MenuBundle.getValue("MASS_SPECTRUM"));
		assertEquals(MESSAGES.toString(), "[Unmatched 782.567, Unmatched 786.6]", onEdt(() -> unmatchedBars(aSpectrum)).toString());

		click(aSpectrum, MenuBundle.getValue("SHOW_UNMATCHED_PEAKS"));
		click(aSpectrum, MenuBundle.getValue("UPDATE_BTN"));
		waitFor(() -> unmatchedBars(aSpectrum).isEmpty() ? true : null);
	}

	/** The bars of the spectrum chart's Unmatched legend item, each as the item's label and the bar's m/z. */
	private static List<String> unmatchedBars(Window theSpectrum)
	{
		XYPlot aPlot = ((ChartPanel) components((JDialog) theSpectrum, ChartPanel.class).get(0)).getChart().getXYPlot();
		List<String> aBars = new ArrayList<>();
		LegendItemCollection aLegend = aPlot.getLegendItems();
		for (int i = 0; i < aLegend.getItemCount(); i++)
		{
			LegendItem aItem = aLegend.get(i);
			if (MenuBundle.getValue("UNMATCHED_TITLE").equals(aItem.getLabel()))
				for (int j = 0; j < aPlot.getDataset().getItemCount(aItem.getSeriesIndex()); j++)
					aBars.add(aItem.getLabel() + " " + aPlot.getDataset().getXValue(aItem.getSeriesIndex(), j));
		}
		return aBars;
	}
}
