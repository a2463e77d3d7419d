package com.braderen.simlipid.gui;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * <b>CheckBoxHeader</b> is a check box drawn as a column header. A click on that header cell
 * toggles it and tells the item listener, which checks or clears the column's rows.
 */
public class CheckBoxHeader extends JCheckBox implements TableCellRenderer
{
	/** The header this check box listens to, once it has been drawn in one. */
	private JTableHeader itsTableHeader;

	/** The view index of the column this check box heads. */
	private int itsColumn = -1;

	/**
	 * Creates the header check box.
	 *
	 * @param theItemListener told when the check box is checked or cleared
	 */
	public CheckBoxHeader(ItemListener theItemListener)
	{
		addItemListener(theItemListener);
	}

	/**
	 * Returns this check box, styled as a header cell of the given column.
	 */
	public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected,
			boolean hasFocus, int theRow, int theColumn)
	{
		if (theTable != null)
		{
			JTableHeader aHeader = theTable.getTableHeader();
			if (aHeader != null)
			{
				setForeground(aHeader.getForeground());
				setBackground(aHeader.getBackground());
				setFont(aHeader.getFont());
				// The renderer is called on every paint. Adding the listener once per header keeps
				// one click from toggling several times.
				if (aHeader != itsTableHeader)
				{
					itsTableHeader = aHeader;
					aHeader.addMouseListener(new HeaderMouseListener());
				}
			}
		}
		// Only the last column drawn is kept, so one instance can head only one column.
		itsColumn = theColumn;
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setBorderPainted(true);
		return this;
	}

	/**
	 * Toggles the check box when its header cell is clicked once.
	 */
	private class HeaderMouseListener extends MouseAdapter
	{
		/**
		 * Toggles the check box on a single click over its column.
		 */
		public void mouseClicked(MouseEvent theEvent)
		{
			JTableHeader aHeader = (JTableHeader) theEvent.getSource();
			// Only the first click of a multi-click counts, so a double click toggles once.
			if (aHeader != itsTableHeader || theEvent.getClickCount() != 1)
			{
				return;
			}
			int aViewColumn = aHeader.getColumnModel().getColumnIndexAtX(theEvent.getX());
			if (aViewColumn != -1 && aViewColumn == itsColumn && isEnabled())
			{
				// doClick toggles the box and fires the item listener. The header is repainted
				// because it only shows a drawing of this check box.
				doClick();
				aHeader.repaint();
			}
		}
	}
}
