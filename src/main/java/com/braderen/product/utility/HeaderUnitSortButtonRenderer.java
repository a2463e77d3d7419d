/*
 * Renders a sortable column header as two stacked rows: a borderless button with the header text
 * on top and, below it, one of the inherited sort buttons showing the unit text and the column's
 * sort icon. The column's entry in itsStateHashTable picks the plain, down or up button, and
 * itsImageMap supplies that column's icon under "PlainImage", "DownImage" or "UpImage". Both rows
 * are drawn pressed while the column equals itsPushedColumn.
 */
package com.braderen.product.utility;

import com.braderen.product.data.HeaderUnitModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Function: This class provides the renderer for displaying
 * the header, unit and sort button for column header.
 * This class derived from SortButtonRenderer which provides
 * functioinalities for displaying sort button for the
 * column header.
 */

public class HeaderUnitSortButtonRenderer extends SortButtonRenderer
{
    
    private HeaderUnitModel itsUnitModel = null;
        
    public HeaderUnitSortButtonRenderer()
    {
        super();
    }
    
    public HeaderUnitSortButtonRenderer(HeaderUnitModel theUnitModel,
    									int theButtonStyle)
    {
    	itsUnitModel = theUnitModel;    	
    	setImages(theButtonStyle,
    			 theUnitModel.getDownPath(),
    			 theUnitModel.getUpPath(),
    			 theUnitModel.getPlainPath());
    }
    
    public void setHeaderUnitModel(HeaderUnitModel theUnitModel)
    {
    	itsUnitModel = theUnitModel;
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) 
    {
		JPanel aPanel = new JPanel();
		   
		// Zero rows and one column: the grid stacks the two buttons vertically in equal-height
		// rows.
		aPanel.setLayout(new GridLayout(0,1));		
	    
		// If the state is present but neither 1 nor 2, this renderer itself is used as the lower
		// button.
		JButton button = this;	     
	    Object obj = itsStateHashTable.get(new Integer(column));
	    
	    if (obj == null) 
	    {
	    	 // Each non-matching key visited sets an empty icon until the column's key is found
	    	 // and the loop breaks; if no key matches the icon ends empty, and with an empty map
	    	 // the previous icon stays. E.g. keys {0,3} and column 3: if 0 is visited first the
	    	 // icon is set empty, then column 3's plain image is set.
	    	 Iterator aIt = itsImageMap.keySet().iterator();
	    	 
	    	 while(aIt.hasNext())
	    	 {
	    	 	Integer aColKey = (Integer) aIt.next();
	    	 	
	    	 	if(column == aColKey.intValue())
	    	 	{
	    	 		HashMap aImageMap = (HashMap)itsImageMap.get(aColKey); 

	    	 		itsPlainButton.setIcon((ImageIcon)aImageMap.get("PlainImage"));
	    	 		break;
	    	 	}
	    	 	else
	    	 	{
	    	 		itsPlainButton.setIcon(new ImageIcon(""));
	    	 	}
	    	 }    
	    	 
	        button = itsPlainButton;	        
	    } 
	    else 
	    {
	        // 1 = sorted down
	        if (((Integer)obj).intValue() == 1) 
	        {
	        	
		       	 // Same scan as the plain case, except that non-matching keys clear the icon to
		       	 // null.
		       	 Iterator aIt = itsImageMap.keySet().iterator();
		    	 
		    	 while(aIt.hasNext())
		    	 {
		    	 	Integer aColKey = (Integer) aIt.next();
		    	 	
		    	 	if(column == aColKey.intValue())
		    	 	{
		    	 		HashMap aImageMap = (HashMap)itsImageMap.get(aColKey); 
		    	 		
		    	 		itsDownButton.setIcon((ImageIcon)aImageMap.get("DownImage"));
		    	 		break;
		    	 	}
		    	 	else
		    	 	{
		    	 		itsDownButton.setIcon(null);
		    	 	}
		    	 }    

	            button = itsDownButton;	            
	        }
	        
	        // 2 = sorted up
	        if (((Integer)obj).intValue() == 2) 
	        {
		       	 Iterator aIt = itsImageMap.keySet().iterator();
		    	 
		    	 while(aIt.hasNext())
		    	 {
		    	 	Integer aColKey = (Integer) aIt.next();
		    	 	
		    	 	if(column == aColKey.intValue())
		    	 	{
		    	 		HashMap aImageMap = (HashMap)itsImageMap.get(aColKey); 
		    	 		
		    	 		itsUpButton.setIcon((ImageIcon)aImageMap.get("UpImage"));
		    	 		break;
		    	 	}
		    	 	else
		    	 	{
		    	 		itsUpButton.setIcon(null);
		    	 	}
		    	 }    
		    	 
	            button = itsUpButton;	            
	        }
	        
	      
	    }
	    
	    // Both buttons share the pressed and armed state, so the two rows look pushed together.
	    boolean isPressed = (column == itsPushedColumn);
	    	    
	    // Dummy button for placing the header text
	    JButton aButton = new JButton();
	    // Empty borders on both buttons leave the panel's header border as the only frame.
	    aButton.setBorder(BorderFactory.createEmptyBorder());
	   
	    button.setBorder(BorderFactory.createEmptyBorder());
	    
	    button.getModel().setPressed(isPressed);
	    button.getModel().setArmed(isPressed);
	    
	    aButton.getModel().setPressed(isPressed);
	    aButton.getModel().setArmed(isPressed);	    
		
	    String aValue1 = null;
	    String aValue2 = null;
	    
	    if(value instanceof HeaderUnitModel)
	    {
	    	aValue1 = ((HeaderUnitModel)value).getHeader();
	        aValue2 = ((HeaderUnitModel)value).getUnit();
	    }
	    else
	    {
	    	// value must be non-null; any other value shows its toString() on both rows.
	    	aValue1 = value.toString();
	    	aValue2 = value.toString();	    	
	    }
	    
	    // Keeps the button's font family and style but forces 10-point text.
	    button.setFont(new Font(button.getFont().getFontName(),
	    		button.getFont().getStyle(),10));
	    
	    button.setAlignmentX(0f);
	    	    
	    // Divide the header into two rows: header on top, unit on the sort button
	    button.setText(aValue2);
	    // The unit goes on the sort button beside its icon, and the header goes on the plain
	    // button, which is added first and so becomes the upper row.
	    aButton.setText(aValue1);
	    	    
	    aPanel.add(aButton);
	    aPanel.add(button);
	    
	    aPanel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));

	    return aPanel;	    
	}	
	
}
