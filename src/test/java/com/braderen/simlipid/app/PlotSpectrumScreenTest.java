package com.braderen.simlipid.app;

import static com.braderen.simlipid.app.ProgramOnScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartPanel;
import org.junit.ClassRule;
import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;

/**
 * View > Plot Spectrum of a loaded MS scan as a user runs it: before an MS search the scan's Mass
 * Annotation tab does not open and Plot Spectrum stays disabled; after it the tab opens and Plot
 * Spectrum shows the spectrum dialog with its chart.
 */
public class PlotSpectrumScreenTest
{
	@ClassRule
	public static final ProgramOnScreen PROGRAM = new ProgramOnScreen();

	@Test
	public void plotSpectrumOfAScan() throws Exception
	{
		File aPeakList = new File(PROGRAM.getFolder(), "TwoScans.mzXML");
		Files.copy(new File(getClass().getResource("/peaklists/TwoScans.mzXML").toURI()).toPath(), aPeakList.toPath());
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
				if ("TwoScans_1".equals(String.valueOf(aPath.getLastPathComponent())))
					aTree.setSelectionPath(aPath);
			}
			return null;
		});
		Action aPlot = (Action) field(theTopFrame, "itsAnnotationPlotSpectrumAction");
		JTabbedPane aTabs = waitFor(() -> TopFrame.ACTIVE_FRAME == null ? null : (JTabbedPane) field(TopFrame.ACTIVE_FRAME, "itsTabbedPane"));
		// Unsearched, the Mass Annotation tab (the third) goes back to the profile tab and Plot Spectrum stays disabled.
		onEdt(() -> {
			aTabs.setSelectedIndex(2);
			return null;
		});
		assertEquals(0, (int) onEdt(() -> aTabs.getSelectedIndex()));
		assertFalse(onEdt(() -> aPlot.isEnabled()));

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
		// Searched, the tab opens and enables Plot Spectrum.
		waitFor(() -> {
			JTabbedPane aSearched = (JTabbedPane) field(TopFrame.ACTIVE_FRAME, "itsTabbedPane");
			if (aSearched.getSelectedIndex() != 2)
				aSearched.setSelectedIndex(2);
			return aPlot.isEnabled() ? true : null;
		});
		act("itsAnnotationPlotSpectrumAction");
		Window aSpectrum = dialog(MenuBundle.getValue("MASS_SPECTRUM"));
		assertEquals(MESSAGES.toString(), 1, (int) onEdt(() -> components((JDialog) aSpectrum, ChartPanel.class).size()));
		// The hit's label: its ion and charge as text.
		Object aLabels = onEdt(() -> field(((ChartPanel) components((JDialog) aSpectrum, ChartPanel.class).get(0)).getChart().getXYPlot()
				.getRenderer(), "itsSelLipidFormulaList"));
		assertTrue(String.valueOf(aLabels), ((java.util.List) aLabels).contains("[C42H82NO8P+H] 1+"));
	}
}
