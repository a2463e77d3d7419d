package com.braderen.simlipid.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * <b>ColumnGroup</b> puts several table columns (or further groups) under one header cell
 * drawn above their own headers by the {@link GroupableTableHeader}.
 */
public class ColumnGroup
{
	/** Renders the group's header cell. */
	private TableCellRenderer itsRenderer;

	/** The columns and groups under this group, in order. */
	private List<Object> itsMembers = new ArrayList<Object>();

	/** The text shown in the group's header cell. */
	private String itsHeaderValue;

	/**
	 * Creates a group with the given header text.
	 *
	 * @param theText the header text
	 */
	public ColumnGroup(String theText)
	{
		itsHeaderValue = theText;
		itsRenderer = new DefaultTableCellRenderer()
		{
			public Component getTableCellRendererComponent(JTable theTable, Object theValue,
					boolean isSelected, boolean hasFocus, int theRow, int theColumn)
			{
				// theTable must not be null; it is read here without a check.
				JTableHeader aHeader = theTable.getTableHeader();
				if (aHeader != null)
				{
					setForeground(aHeader.getForeground());
					setBackground(aHeader.getBackground());
					setFont(aHeader.getFont());
				}
				setHorizontalAlignment(CENTER);
				setText(theValue == null ? "" : theValue.toString());
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				return this;
			}
		};
	}

	/**
	 * Adds a column or a group under this group.
	 *
	 * @param theMember a TableColumn or a ColumnGroup
	 */
	public void add(Object theMember)
	{
		// Members must be TableColumn or ColumnGroup, because getSize casts anything else to
		// ColumnGroup. Nulls are dropped.
		if (theMember != null)
		{
			itsMembers.add(theMember);
		}
	}

	/**
	 * Returns the groups from this group down to the given column, or null when the column is
	 * not under this group.
	 *
	 * @param theColumn the column
	 * @param thePath   the groups above this one
	 * @return the groups holding the column, outermost first
	 */
	public List<ColumnGroup> getColumnGroups(TableColumn theColumn, List<ColumnGroup> thePath)
	{
		// A copy, so a branch searched in vain leaves nothing in the caller's path. For example, A
		// holding B holding column c, called on A with an empty list, gives [A, B].
		List<ColumnGroup> aPath = new ArrayList<ColumnGroup>(thePath);
		aPath.add(this);
		// Direct members are checked first, then subgroups depth-first. If a column sits under
		// several groups, the first one found wins.
		if (itsMembers.contains(theColumn))
		{
			return aPath;
		}
		for (Object aMember : itsMembers)
		{
			if (aMember instanceof ColumnGroup)
			{
				List<ColumnGroup> aFound = ((ColumnGroup) aMember).getColumnGroups(theColumn, aPath);
				if (aFound != null)
				{
					return aFound;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the renderer of the group's header cell.
	 *
	 * @return the renderer
	 */
	public TableCellRenderer getHeaderRenderer()
	{
		return itsRenderer;
	}

	/**
	 * Returns the text shown in the group's header cell.
	 *
	 * @return the header text
	 */
	public Object getHeaderValue()
	{
		return itsHeaderValue;
	}

	/**
	 * Sets the text shown in the group's header cell.
	 *
	 * @param theText the header text
	 */
	public void setTableColumnHeaderValue(String theText)
	{
		itsHeaderValue = theText;
	}

	/**
	 * Returns the size of the group's header cell: as wide as its members together.
	 *
	 * @param theTable the table
	 * @return the size
	 */
	public Dimension getSize(JTable theTable)
	{
		// Row and column -1: the cell is not in the table's body.
		Component aComponent = itsRenderer.getTableCellRendererComponent(theTable, getHeaderValue(),
				false, false, -1, -1);
		int aHeight = aComponent.getPreferredSize().height;
		int aWidth = 0;
		// Widths are read on each call, so a resized column widens its groups. For example,
		// columns of 75 and 50 plus a subgroup of 100 make 225.
		for (Object aMember : itsMembers)
		{
			if (aMember instanceof TableColumn)
			{
				aWidth += ((TableColumn) aMember).getWidth();
			}
			else
			{
				aWidth += ((ColumnGroup) aMember).getSize(theTable).width;
			}
		}
		return new Dimension(aWidth, aHeight);
	}
}
