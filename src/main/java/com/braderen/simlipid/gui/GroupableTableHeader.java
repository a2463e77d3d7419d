package com.braderen.simlipid.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <b>GroupableTableHeader</b> is a table header that draws {@link ColumnGroup} cells above the
 * headers of the columns they hold.
 */
public class GroupableTableHeader extends JTableHeader
{
	/** The top-level column groups. */
	private List<ColumnGroup> itsColumnGroups = new ArrayList<ColumnGroup>();

	/**
	 * Creates a header with no column model yet; the table sets it.
	 */
	public GroupableTableHeader()
	{
		this(null);
	}

	/**
	 * Creates a header over the given column model.
	 *
	 * @param theModel the column model
	 */
	public GroupableTableHeader(TableColumnModel theModel)
	{
		super(theModel);
	}

	/**
	 * Keeps the grouping UI when the look and feel changes.
	 */
	public void updateUI()
	{
		// JTableHeader's constructor calls this, before itsColumnGroups is assigned. It must
		// therefore not touch the group list.
		setUI(new GroupableTableHeaderUI());
	}

	/**
	 * Adds a top-level column group.
	 *
	 * @param theGroup the group
	 */
	public void addColumnGroup(ColumnGroup theGroup)
	{
		itsColumnGroups.add(theGroup);
	}

	/**
	 * Removes a top-level column group.
	 *
	 * @param theGroup the group
	 */
	public void removeColumnGroup(ColumnGroup theGroup)
	{
		itsColumnGroups.remove(theGroup);
	}

	/**
	 * Returns the top-level column groups, or null when there are none.
	 *
	 * @return the groups
	 */
	public ColumnGroup[] getColumnGroups()
	{
		if (itsColumnGroups.isEmpty())
		{
			return null;
		}
		// A new array on every call, so changing it does not change the header's groups.
		return itsColumnGroups.toArray(new ColumnGroup[itsColumnGroups.size()]);
	}

	/**
	 * Returns the groups that hold the given column, outermost first (empty when none does).
	 *
	 * @param theColumn the column
	 * @return the groups
	 */
	public List<ColumnGroup> getColumnGroups(TableColumn theColumn)
	{
		for (ColumnGroup aGroup : itsColumnGroups)
		{
			// The first top-level group that holds the column wins. A column under two top-level
			// groups is drawn only under the first.
			List<ColumnGroup> aPath = aGroup.getColumnGroups(theColumn, new ArrayList<ColumnGroup>());
			if (aPath != null)
			{
				return aPath;
			}
		}
		return new ArrayList<ColumnGroup>();
	}

	/**
	 * Paints the group cells above the column header cells.
	 */
	private class GroupableTableHeaderUI extends BasicTableHeaderUI
	{
		/**
		 * Paints every column with the groups above it.
		 */
		public void paint(Graphics theGraphics, JComponent theComponent)
		{
			TableColumnModel aModel = header.getColumnModel();
			// With no columns there is nothing to paint or measure.
			if (aModel == null || aModel.getColumnCount() == 0)
			{
				return;
			}
			Rectangle aClip = theGraphics.getClipBounds();
			Dimension aSize = header.getSize();
			// A group that spans several columns is painted once, at the x of its first column.
			// Later columns only reuse its height to offset their own cells.
			Map<ColumnGroup, Rectangle> aPainted = new HashMap<ColumnGroup, Rectangle>();
			int aX = 0;
			Enumeration<TableColumn> aColumns = aModel.getColumns();
			while (aColumns.hasMoreElements())
			{
				TableColumn aColumn = aColumns.nextElement();
				int aY = 0;
				for (ColumnGroup aGroup : getColumnGroups(aColumn))
				{
					Rectangle aGroupRect = aPainted.get(aGroup);
					if (aGroupRect == null)
					{
						Dimension aGroupSize = aGroup.getSize(header.getTable());
						// The group's width comes from its own getSize, not from the column widths
						// summed here.
						aGroupRect = new Rectangle(aX, aY, aGroupSize.width, aGroupSize.height);
						aPainted.put(aGroup, aGroupRect);
						paintCell(theGraphics, aGroupRect, aGroup.getHeaderRenderer(), aGroup.getHeaderValue(), aClip);
					}
					aY += aGroupRect.height;
				}
				// The column cell fills the height left below its groups. For example, with a
				// 40-pixel header and one 20-pixel group, the cell is 20 high at y 20.
				Rectangle aCellRect = new Rectangle(aX, aY, aColumn.getWidth(), aSize.height - aY);
				TableCellRenderer aRenderer = aColumn.getHeaderRenderer();
				if (aRenderer == null)
				{
					aRenderer = header.getDefaultRenderer();
				}
				paintCell(theGraphics, aCellRect, aRenderer, aColumn.getHeaderValue(), aClip);
				aX += aColumn.getWidth();
			}
		}

		/**
		 * Paints one header cell when it meets the clip.
		 */
		private void paintCell(Graphics theGraphics, Rectangle theRect, TableCellRenderer theRenderer,
				Object theValue, Rectangle theClip)
		{
			// Cells outside the clip are skipped. A null clip paints every cell.
			if (theClip != null && !theRect.intersects(theClip))
			{
				return;
			}
			// Row and column -1 tell the renderer this is a header cell.
			Component aComponent = theRenderer.getTableCellRendererComponent(header.getTable(), theValue,
					false, false, -1, -1);
			rendererPane.paintComponent(theGraphics, aComponent, header, theRect.x, theRect.y,
					theRect.width, theRect.height, true);
		}

		/**
		 * Returns the header size: the tallest column with its groups.
		 */
		public Dimension getPreferredSize(JComponent theComponent)
		{
			TableColumnModel aModel = header.getColumnModel();
			int aWidth = 0;
			int aHeight = 0;
			if (aModel != null)
			{
				Enumeration<TableColumn> aColumns = aModel.getColumns();
				while (aColumns.hasMoreElements())
				{
					TableColumn aColumn = aColumns.nextElement();
					// Width sums preferred widths, not current widths.
					aWidth += aColumn.getPreferredWidth();
					TableCellRenderer aRenderer = aColumn.getHeaderRenderer();
					if (aRenderer == null)
					{
						aRenderer = header.getDefaultRenderer();
					}
					int aColumnHeight = aRenderer.getTableCellRendererComponent(header.getTable(),
							aColumn.getHeaderValue(), false, false, -1, -1).getPreferredSize().height;
					for (ColumnGroup aGroup : getColumnGroups(aColumn))
					{
						aColumnHeight += aGroup.getSize(header.getTable()).height;
					}
					// The tallest stack sets the height. For example, an 18-pixel label under two
					// 18-pixel groups needs 54.
					aHeight = Math.max(aHeight, aColumnHeight);
				}
			}
			return new Dimension(aWidth, aHeight);
		}
	}
}
