package com.braderen.simlipid.gui;

import com.braderen.product.data.DataBaseSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table of the lipids a database search found, in a scroll pane. The last model column holds
 * the lipid number and is not shown.
 */
public class DataBaseSearchResultsPanel
{
	/** The model column holding the lipid number. */
	private static final int LIPID_NO_COL = 7;

	/** JTable for displaying the searched results. */
	protected JTable itsTable;

	/** ScrollPane for scrolling. */
	protected JScrollPane itsScrollPane;

	protected TopFrame itsTopFrame;

	public DataBaseSearchResultsPanel(DataBaseSearchResultsModel theTableModel, TopFrame theTopFrame)
	{
		itsTable = new JTable(theTableModel)
		{
			public boolean getScrollableTracksViewportWidth()
			{
				// Fill the viewport width only while the table's preferred width is smaller than
				// it; otherwise keep the preferred width so the scroll pane shows a horizontal
				// scroll bar instead of squeezing columns.
				return getPreferredSize().width < getParent().getWidth();
			}
		};
		itsTopFrame = theTopFrame;
		itsTable.setDefaultRenderer(Object.class, new CustomTableCellRenderer());
		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
		itsScrollPane = new JScrollPane(itsTable);
		theTableModel.addHeaderListener(itsTable.getTableHeader());
		setHeaderImages();
		hideLipidNoColumn();
		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent me)
			{
				// Shows the full name of the column under the pointer, for headers too narrow to
				// read.
				itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(
						itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
			}
		});
	}

	public JScrollPane getSearchedResultsScrollPane()
	{
		return itsScrollPane;
	}

	public JTable getTable()
	{
		return itsTable;
	}

	/**
	 * Shows another model, keeping the header images and the hidden lipid number column.
	 *
	 * @param theModel the model the table is linked to.
	 */
	public void setModel(DataBaseSearchResultsModel theModel)
	{
		// Compared before setModel replaces the model, so a model that is already shown does not
		// get a second header listener.
		boolean aNewModel = itsTable.getModel() != theModel;
		itsTable.setModel(theModel);
		if (aNewModel)
		{
			theModel.addHeaderListener(itsTable.getTableHeader());
		}
		// A different model rebuilds the columns from itself, which brings back the lipid number
		// column. Images are set and the column is hidden again, in that order.
		setHeaderImages();
		hideLipidNoColumn();
	}

	/**
	 * Removes the lipid number column from the view while it is shown.
	 */
	private void hideLipidNoColumn()
	{
		// The guard skips models with fewer columns. The index is a view index, so it must run
		// after the columns have been built from the model.
		if (itsTable.getColumnCount() > LIPID_NO_COL)
		{
			// removeColumn takes the column out of the view only, so the model still holds the
			// lipid number for code that reads the model.
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(LIPID_NO_COL));
		}
	}

	/**
	 * This is for adding ArrowDown and ArrowUp images near the header when the user clicks on the header.
	 */
	private void setHeaderImages()
	{
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
		for (int i = 0; i < itsTable.getColumnModel().getColumnCount(); i++)
		{
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}

	/**
	 * Stripes the rows and marks the selected one.
	 */
	public class CustomTableCellRenderer extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean theSelected,
				boolean theHasFocus, int theRow, int theColumn)
		{
			Component aComponent = super.getTableCellRendererComponent(theTable, theValue, theSelected,
					theHasFocus, theRow, theColumn);
			// The renderer component is reused for every cell, so both colours are set on every
			// path; otherwise the white text of a selected row would carry over to later cells.
			aComponent.setForeground(Color.black);
			if (theSelected)
			{
				aComponent.setForeground(Color.white);
				aComponent.setBackground(new Color(178, 180, 191));
			}
			else if (theRow % 2 == 0)
			{
				aComponent.setBackground(new Color(255, 255, 234));
			}
			else
			{
				aComponent.setBackground(new Color(237, 248, 255));
			}
			return aComponent;
		}
	}
}
