/*
 * Tests three Swing table headers by sending made-up mouse events to a JTableHeader: a check box
 * header that toggles and reports item events, a grouped header whose groups span several columns,
 * and a header that sorts the quantitation peak list model. Each column is set 50 pixels wide, so
 * x 10 lands in the first column and x 60 in the second.
 */
package com.braderen.simlipid.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braderen.product.data.LipidQuantitationPeakListModel;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * The check box header that checks or clears a whole column, the grouped header, and the sorting
 * header of the quantitation peak list.
 */
public class TableHeaderTest {

	private static void click(JTableHeader theHeader, int theX, int theClickCount) {
		// A MOUSE_CLICKED at height 5 with theClickCount, so a test can tell single clicks from
		// double ones.
		theHeader.dispatchEvent(new MouseEvent(theHeader, MouseEvent.MOUSE_CLICKED, 0L, 0, theX, 5, theClickCount, false));
	}

	private static void press(JTableHeader theHeader, int theX) {
		// The sorting test sends a press, not a click.
		theHeader.dispatchEvent(new MouseEvent(theHeader, MouseEvent.MOUSE_PRESSED, 0L, 0, theX, 5, 1, false));
	}

	/** Rows of a serial number and an m/z, in the order 760.58, 718.53, 786.60. */
	private static Vector<Vector<Object>> peaks() {
		Vector<Vector<Object>> aRows = new Vector<Vector<Object>>();
		// Deliberately out of m/z order, so a sort changes the row order.
		double[] aMzs = { 760.58, 718.53, 786.60 };
		for (int i = 0; i < aMzs.length; i++) {
			Vector<Object> aRow = new Vector<Object>();
			aRow.add(i + 1);
			aRow.add(aMzs[i]);
			aRows.add(aRow);
		}
		return aRows;
	}

	/** A table on theModel whose header sorts it, with the arrows the program's panels set. */
	private static JTable sortingTable(PDefaultTableModel theModel) {
		JTable aTable = new JTable(theModel);
		// Registers the table's header with the model, so a press on it can re-sort the model.
		theModel.addHeaderListener(aTable.getTableHeader());
		for (int i = 0; i < theModel.getColumnCount(); i++) {
			aTable.getColumnModel().getColumn(i).setWidth(50);
			aTable.getColumnModel().getColumn(i).setHeaderRenderer(theModel.getHeaderRenderer());
			theModel.getHeaderRenderer().setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
		return aTable;
	}

	@Test
	public void aHeaderClickSortsTheQuantitationPeakList() {
		// made empty and then filled, as the lipid quantitation frame does
		LipidQuantitationPeakListModel aModel = new LipidQuantitationPeakListModel(new Vector(), new Vector<String>(List.of("S.No", "m/z")));
		aModel.setDataVector(peaks());
		JTable aTable = sortingTable(aModel);
		// x 60 falls on the m/z column, and the first press sorts ascending: 760.58, 718.53,
		// 786.60 becomes 718.53, 760.58, 786.60.
		press(aTable.getTableHeader(), 60);
		assertEquals(List.of(718.53, 760.58, 786.60), List.of(aModel.getValueAt(0, 1), aModel.getValueAt(1, 1), aModel.getValueAt(2, 1)));
	}

	@Test
	public void aClickOnTheCheckBoxColumnHeaderTogglesItAndTellsTheListener() {
		JTable aTable = new JTable(3, 2);
		aTable.getColumnModel().getColumn(0).setWidth(50);
		aTable.getColumnModel().getColumn(1).setWidth(50);
		final List<Integer> aStates = new ArrayList<Integer>();
		CheckBoxHeader aHeader = new CheckBoxHeader(theEvent -> aStates.add(theEvent.getStateChange()));
		aTable.getColumnModel().getColumn(0).setHeaderRenderer(aHeader);
		// Renders the header once for column 0, as header painting would, before any click.
		aHeader.getTableCellRendererComponent(aTable, null, false, false, -1, 0);

		click(aTable.getTableHeader(), 10, 1);
		assertTrue(aHeader.isSelected());
		// Neither a click on column 1 nor a double click on column 0 toggles the box, so only the
		// first click has been reported.
		click(aTable.getTableHeader(), 60, 1);   // another column
		click(aTable.getTableHeader(), 10, 2);   // a double click
		assertEquals(1, aStates.size());
		// While disabled, the header ignores the click: it stays selected and the listener gets
		// nothing.
		aHeader.setEnabled(false);
		click(aTable.getTableHeader(), 10, 1);
		assertTrue(aHeader.isSelected());
		aHeader.setEnabled(true);
		click(aTable.getTableHeader(), 10, 1);
		assertFalse(aHeader.isSelected());
		// Only two events arrive: SELECTED from the first click and DESELECTED from the last.
		assertEquals(List.of(ItemEvent.SELECTED, ItemEvent.DESELECTED), aStates);
	}

	@Test
	public void aColumnGroupSpansItsColumnsAboveTheirHeaders() {
		JTable aTable = new JTable(1, 3);
		GroupableTableHeader aHeader = new GroupableTableHeader(aTable.getColumnModel());
		aTable.setTableHeader(aHeader);
		// The height before any group, for comparison once a group row is added.
		int aPlainHeight = aHeader.getPreferredSize().height;
		ColumnGroup aGroup = new ColumnGroup("m/z");
		aGroup.add(aTable.getColumnModel().getColumn(1));
		aGroup.add(aTable.getColumnModel().getColumn(2));
		aHeader.addColumnGroup(aGroup);

		assertEquals(aGroup, aHeader.getColumnGroups(aTable.getColumnModel().getColumn(2)).get(0));
		assertTrue(aHeader.getColumnGroups(aTable.getColumnModel().getColumn(0)).isEmpty());
		// A group is as wide as its columns together, here 50 + 50.
		assertEquals(aTable.getColumnModel().getColumn(1).getWidth() + aTable.getColumnModel().getColumn(2).getWidth(),
				aGroup.getSize(aTable).width);
		assertTrue(aHeader.getPreferredSize().height > aPlainHeight);
		aHeader.removeColumnGroup(aGroup);
		// Once its only group is removed, the header returns null, not an empty list.
		assertEquals(null, aHeader.getColumnGroups());
	}
}
