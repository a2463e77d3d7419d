/*
 * Checks that the dialog, built from one run's two samples, updates its first table when the
 * second combo box switches to a sample whose cycle entry is null: the table goes from two rows to
 * none. Creating the dialog, reading it, selecting and disposing all go through
 * SwingUtilities.invokeAndWait, so each assertion sees the finished Swing state.
 */
package com.braderen.simlipid.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The sample, cycle and experiment choice for Sciex files: the cycles and experiments listed
 * follow the sample chosen. Needs a display.
 */
public class LoadCycleExpDlgTest {

	@Before
	public void setUp() {
		// Skips the test instead of failing when there is no display, since the dialog cannot be
		// created without one.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
	}

	@Test
	public void aSampleWithoutCyclesListsNoneOfThePreviousSample() throws Exception {
		// 1#A has two cycles of one experiment, 2#B no cycle data
		HashMap aSamples = new HashMap();
		aSamples.put("run1", new ArrayList(Arrays.asList("1#A", "2#B")));
		HashMap aCycles = new HashMap();
		HashMap aCycleExp = new HashMap();
		aCycleExp.put("2", "1");
		// The cycle list lines up with the sample list: entry 0 belongs to 1#A and the null entry
		// to 2#B.
		aCycles.put("run1", new ArrayList(Arrays.asList(aCycleExp, null)));
		AtomicReference<LoadCycleExpDlg> aDlg = new AtomicReference<LoadCycleExpDlg>();
		SwingUtilities.invokeAndWait(() -> aDlg.set(new LoadCycleExpDlg(null, "", "", new Object[] { "run1" }, aSamples,
				aCycles, "", 0, "")));
		try {
			List<Component> aCombos = components(aDlg.get().getContentPane(), JComboBox.class);
			JTable aUnselected = (JTable) components(aDlg.get().getContentPane(), JTable.class).get(0);
			AtomicReference<Integer> aRows = new AtomicReference<Integer>();
			SwingUtilities.invokeAndWait(() -> aRows.set(aUnselected.getRowCount()));
			assertEquals(2, aRows.get().intValue());
			// Selecting and counting in one EDT task makes the count reflect what the selection
			// event updated.
			SwingUtilities.invokeAndWait(() -> {
				((JComboBox) aCombos.get(1)).setSelectedIndex(1);
				aRows.set(aUnselected.getRowCount());
			});
			assertEquals(0, aRows.get().intValue());
		} finally {
			// The dialog is disposed in finally so a failed assertion still closes the window.
			SwingUtilities.invokeAndWait(() -> aDlg.get().dispose());
		}
	}

	/**
	 * Searches depth-first, adding each match before its descendants, so get(0) is the first match
	 * in component order.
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
