/*
 * Renders a table column header as a fresh two-row panel, with header text on top, unit text below
 * and a one-pixel bordered strip between them. A HeaderUnitModel value supplies the two rows; any
 * other value shows its toString() in both rows.
 */
package com.braderen.product.utility;

import com.braderen.product.data.HeaderUnitModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Function: This class provides the renderer for displaying
 * the header and unit for column header.
 * This values are displayed as two rows.
 */

public class HeaderUnitRenderer implements TableCellRenderer
{
	
	private HeaderUnitModel itsHeaderUnitModel = null;
	private int itsFontSize = 12;
	
    public void setFontSize(int theFontSize)
    {
    	itsFontSize = theFontSize;
    }
    public int getFontSize()
    {
    	return itsFontSize;
    }
	
	public HeaderUnitRenderer()
	{
		
	}

	public HeaderUnitRenderer(HeaderUnitModel theHeaderUnitModel)
	{
		itsHeaderUnitModel = theHeaderUnitModel;
	}
	
	/*
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
	public Component getTableCellRendererComponent(
    		JTable table, 
    		Object value, 
    		boolean isSelected, 
    		boolean hasFocus, 
    		int row, 
    		int column)
    {		
	    JPanel aPanel1 = new JPanel();	    
	    aPanel1.setLayout(new BoxLayout(aPanel1,BoxLayout.Y_AXIS));

	    String aValue1 = null;
	    String aValue2 = null;
	    
	    // value must be non-null; a non-model value such as "Mass" shows "Mass" on both rows.
	    if(value instanceof HeaderUnitModel)
	    {
	    	aValue1 = ((HeaderUnitModel)value).getHeader();
	        aValue2 = ((HeaderUnitModel)value).getUnit();
	    }
	    else
	    {
	    	aValue1 = value.toString();
	    	aValue2 = value.toString();	    	
	    }
		
	    JLabel aLbl1 = null;
	    JLabel aLbl2 = null;
		
		aLbl1 = new JLabel(aValue1);
	    aLbl1.setFont(new Font("Arial", Font.PLAIN, 12));
		    
		aLbl2 = new JLabel(aValue2);
	    aLbl2.setFont(new Font("Arial", Font.PLAIN, 12));
	    
	    // Center alignment lets the vertical BoxLayout center each label horizontally.
	    aLbl1.setAlignmentX(.5f);
	    aLbl2.setAlignmentX(.5f);
	    
	    aPanel1.add(aLbl1);
	    
	    JPanel aPanel = new JPanel();
	    // Zero width and one pixel height: the panel acts as a horizontal rule drawn by its cell
	    // border.
	    aPanel.setPreferredSize(new Dimension(0,1));
	    
	    aPanel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	    
	    // With an empty header the rule is left out, so an empty top label sits directly above the
	    // unit.
	    if(!aValue1.equals(""))
	    {
	    	aPanel1.add(aPanel);	    	
	    }
	    
	    aPanel1.add(aLbl2);	    
	    // A new panel is built on every call, so no layout state carries over from one column to
	    // the next.
	    aPanel1.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	    aPanel1.setAlignmentX(0f);
		return aPanel1;		
    }
}
