package com.braderen.product.utility;

import com.braderen.product.data.HeaderUnitModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Function: This class provides the renderer for displaying
 * the header and unit for column header.
 * This values are displayed as two rows for lipid quantitation report table.
 *
 */

public class LipidQuantitationExperimentHeaderUnitRenderer implements TableCellRenderer
{
	//Key columns before the experiment colums start
    int NO_OF_STATIC_COLUMNS = 5;
    //No of columns for each experiment group
    int NO_OF_COLUMNS_IN_ONE_GROUP = 4;
    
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
	   
		// Builds a three-part header cell: the group title row, a divider, and the unit row.
		JPanel mainPanelL = new JPanel();	    
		mainPanelL.setLayout(new BoxLayout(mainPanelL,BoxLayout.Y_AXIS));

	    String value1L = null;
	    String value2L = null;
	        
	    // value must be a HeaderUnitModel; anything else throws ClassCastException.
	    value1L = ((HeaderUnitModel)value).getHeader();
	    value2L = ((HeaderUnitModel)value).getUnit();
		
	  
		JLabel lbl1L = null;
		JLabel lbl2L = null;
	
		lbl1L = new JLabel(value1L);
		lbl1L.setFont(new Font("Arial", Font.PLAIN, 12));
		lbl1L.setAlignmentX(.5f);
	    		
		lbl2L = new JLabel(value2L);
		lbl2L.setFont(new Font("Arial", Font.PLAIN, 12));
		lbl2L.setAlignmentX(.5f);
	    
		JPanel panel1L = new JPanel();
		
		
		// After the first five columns only those where (column-2) is a multiple of 4 show the
		// title, such as 6, 10 and 14; the rest get a blank label so the group shares one title.
		if(column > NO_OF_STATIC_COLUMNS && (column-2) % NO_OF_COLUMNS_IN_ONE_GROUP != 0	)	
		{
			//only the first column of every group is displayed.the remaining columns are just attached to the first one using cell border
			JLabel lblL = new JLabel(" ");
			lblL.setFont(new Font("Arial", Font.PLAIN, 12));
			lblL.setAlignmentX(.5f);
			panel1L.add(lblL);			
		}
		else
		{
			panel1L.add(lbl1L);
		}
		

		//right border marks the end of a group
		if(column > NO_OF_STATIC_COLUMNS && (column-NO_OF_STATIC_COLUMNS) % NO_OF_COLUMNS_IN_ONE_GROUP == 0	)
		{
			panel1L.setBorder(BorderFactory.createMatteBorder(0,0,0,2,Color.GRAY));
		}
		
		mainPanelL.add(panel1L);

	    JPanel paneldeviderL = new JPanel();
	    paneldeviderL.setPreferredSize(new Dimension(0,1));
	    
	    //only for experiment colums
	    if(column > NO_OF_STATIC_COLUMNS)
	    {
	        paneldeviderL.setBorder(UIManager.getBorder("TableHeader.cellBorder"));	    	
	    }
	    
	    // An empty header skips the divider; a null header throws here.
	    if(!value1L.equals(""))
	    {
	    	mainPanelL.add(paneldeviderL);	    	
	    }
	    	    
		JPanel panel2L = new JPanel();
		
		
		// Static columns get an extra blank line on top, which pushes their unit down to the
		// bottom row.
		if(column > NO_OF_STATIC_COLUMNS)
		{
			panel2L.add(lbl2L);
		}
		else
		{
			panel2L.setLayout(new BoxLayout(panel2L,BoxLayout.Y_AXIS));
			panel2L.add(new JLabel(" "));
			panel2L.add(lbl2L);
		}
	
                             
		//for experiment colums	
	    if(column > NO_OF_STATIC_COLUMNS)
	    {
	    	// Both branches set the same border, so every experiment column's unit row is framed
	    	// alike.
	    	if((column-NO_OF_STATIC_COLUMNS) % NO_OF_COLUMNS_IN_ONE_GROUP != 0)
	    	{
	    		panel2L.setBorder(BorderFactory.createMatteBorder(1,1,2,1,Color.GRAY));
	    	}	    
	    	else
	    	{
	    		panel2L.setBorder(BorderFactory.createMatteBorder(1,1,2,1,Color.GRAY));
	    	}
	    }

	    mainPanelL.add(panel2L);	    	    
	    
	    //for the static columns
	    if(column <=NO_OF_STATIC_COLUMNS)
	    {
			//Apply cell border to the static columns
	    	mainPanelL.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	    }
	    
	    mainPanelL.setAlignmentX(0f);
	    
	     return mainPanelL;
    }
}
