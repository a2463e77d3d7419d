package com.braderen.simlipid.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * The check box header that checks or clears a whole column, and the grouped header.
 */
public class TableHeaderTest {

	private static void click(JTableHeader theHeader, int theX, int theClickCount) {
		theHeader.dispatchEvent(new MouseEvent(theHeader, MouseEvent.MOUSE_CLICKED, 0L, 0, theX, 5, theClickCount, false));
	}

	@Test
	public void aClickOnTheCheckBoxColumnHeaderTogglesItAndTellsTheListener() {
		JTable aTable = new JTable(3, 2);
		aTable.getColumnModel().getColumn(0).setWidth(50);
		aTable.getColumnModel().getColumn(1).setWidth(50);
		final List<Integer> aStates = new ArrayList<Integer>();
		CheckBoxHeader aHeader = new CheckBoxHeader(theEvent -> aStates.add(theEvent.getStateChange()));
		aTable.getColumnModel().getColumn(0).setHeaderRenderer(aHeader);
		aHeader.getTableCellRendererComponent(aTable, null, false, false, -1, 0);

		click(aTable.getTableHeader(), 10, 1);
		assertTrue(aHeader.isSelected());
		click(aTable.getTableHeader(), 60, 1);   // another column
		click(aTable.getTableHeader(), 10, 2);   // a double click
		assertEquals(1, aStates.size());
		aHeader.setEnabled(false);
		click(aTable.getTableHeader(), 10, 1);
		assertTrue(aHeader.isSelected());
		aHeader.setEnabled(true);
		click(aTable.getTableHeader(), 10, 1);
		assertFalse(aHeader.isSelected());
		assertEquals(List.of(ItemEvent.SELECTED, ItemEvent.DESELECTED), aStates);
	}

	@Test
	public void aColumnGroupSpansItsColumnsAboveTheirHeaders() {
		JTable aTable = new JTable(1, 3);
		GroupableTableHeader aHeader = new GroupableTableHeader(aTable.getColumnModel());
		aTable.setTableHeader(aHeader);
		int aPlainHeight = aHeader.getPreferredSize().height;
		ColumnGroup aGroup = new ColumnGroup("m/z");
		aGroup.add(aTable.getColumnModel().getColumn(1));
		aGroup.add(aTable.getColumnModel().getColumn(2));
		aHeader.addColumnGroup(aGroup);

		assertEquals(aGroup, aHeader.getColumnGroups(aTable.getColumnModel().getColumn(2)).get(0));
		assertTrue(aHeader.getColumnGroups(aTable.getColumnModel().getColumn(0)).isEmpty());
		assertEquals(aTable.getColumnModel().getColumn(1).getWidth() + aTable.getColumnModel().getColumn(2).getWidth(),
				aGroup.getSize(aTable).width);
		assertTrue(aHeader.getPreferredSize().height > aPlainHeight);
		aHeader.removeColumnGroup(aGroup);
		assertEquals(null, aHeader.getColumnGroups());
	}
}
