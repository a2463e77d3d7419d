/*
 * Opens the chemical taxonomy pie-chart dialog for three runs, pages through it with its Next
 * button and counts the chart panels shown on each page. Every Swing call runs on the event thread
 * through invokeAndWait, and the test is skipped on a headless machine through Assume. The helpers
 * find components by type through a recursive search of the content pane.
 */
package com.braderen.simlipid.gui;

import static org.junit.Assert.assertEquals;

import com.braderen.product.data.MenuBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The pie charts of the chemical taxonomy, one page a profile. Needs a display.
 */
public class ChemicalTaxonomyPieChartDlgTest {

	@Before
	public void setUp() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
	}

	@Test
	public void aProfileLackingAGroupOrAllChartsIsShownAndPagedTo() throws Exception {
		// RunA has categories and classes, RunB categories only, RunC no counts at all
		Map<String, Map<String, Map<String, Integer>>> aCounts = new LinkedHashMap<String, Map<String, Map<String, Integer>>>();
		// The outer LinkedHashMap keeps the run order. RunC has no entry in the counts, but it is
		// still listed among the runs passed to the dialog, so it must still get a page of its
		// own.
		aCounts.put("RunA", Map.of("Category", Map.of("GP", 3, "SP", 1), "Class", Map.of("PC", 2, "PE", 1)));
		aCounts.put("RunB", Map.of("Category", Map.of("GP", 2)));
		AtomicReference<ChemicalTaxonomyPieChartDlg> aDlg = new AtomicReference<ChemicalTaxonomyPieChartDlg>();
		SwingUtilities.invokeAndWait(() -> aDlg.set(new ChemicalTaxonomyPieChartDlg(null, aCounts, true,
				new ArrayList<String>(List.of("Category", "Class")), true, List.of("RunA", "RunB", "RunC"))));
		try {
			// RunA shows two charts (category and class), RunB one and RunC none, page by page.
			assertEquals(2, charts(aDlg.get()));
			next(aDlg.get());
			assertEquals(1, charts(aDlg.get()));
			next(aDlg.get());
			assertEquals(0, charts(aDlg.get()));
		} finally {
			// Disposing in finally closes the window even when an assertion fails.
			SwingUtilities.invokeAndWait(() -> aDlg.get().dispose());
		}
	}

	private static void next(ChemicalTaxonomyPieChartDlg theDlg) throws Exception {
		// Clicks each button whose action command is the bundle's NEXT text.
		SwingUtilities.invokeAndWait(() -> {
			for (Component aButton : components(theDlg.getContentPane(), AbstractButton.class))
				if (MenuBundle.getValue("NEXT").equals(((AbstractButton) aButton).getActionCommand()))
					((AbstractButton) aButton).doClick();
		});
	}

	private static int charts(ChemicalTaxonomyPieChartDlg theDlg) throws Exception {
		AtomicReference<Integer> aCount = new AtomicReference<Integer>();
		SwingUtilities.invokeAndWait(() -> aCount.set(components(theDlg.getContentPane(), ChartPanel.class).size()));
		return aCount.get();
	}

	/**
	 * Searches depth first. A component that matches and is also a container is still searched, so
	 * nested matches are counted too.
	 */
	private static List<Component> components(Container theContainer, Class<?> theType) {
		List<Component> aList = new ArrayList<Component>();
		for (Component aComponent : theContainer.getComponents()) {
			if (theType.isInstance(aComponent))
				aList.add(aComponent);
			if (aComponent instanceof Container)
				aList.addAll(components((Container) aComponent, theType));
		}
		return aList;
	}
}
