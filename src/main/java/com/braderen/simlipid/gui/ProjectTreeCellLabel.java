package com.braderen.simlipid.gui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

/** 
 * <b>ProjectTreeCellLabel</b> class is used to cell labels of ProjectTree Panel.
 *
 */
public class ProjectTreeCellLabel extends JLabel{
	/** 
	  * Sets selection wrt boolean value
	  */
    protected boolean isSelected;
    
    /** 
	  * Empty Constructor Method implemented.
	  */
    public ProjectTreeCellLabel(){
    	super();
    }
    
    /** 
  * Parameterized Constructor Method implemented.
  */
    public ProjectTreeCellLabel(boolean isSel){
    	isSelected = isSel;
    }
    
	/** paint Method is used to set the selected node background color
	  * of project tree panel.
	  */
    public void paint(Graphics g){
        Icon currentI = getIcon();
        Color bColor;
        // A label with a parent is treated as placed in a live container and gets white; one
        // without a parent, as when used only to stamp a tree cell, keeps its own background.
        if(isSelected)
            bColor = new Color(178,180,191);
        else if(getParent() != null)
            bColor = Color.white;
        else
            bColor = getBackground();

        g.setColor(bColor);
        if(currentI != null && getText() != null){
            // With an icon, the fill starts after icon width plus gap, e.g. 16 + 4 = 20 pixels, so
            // only the text area gets the background; in right-to-left order the same width is
            // kept from the left edge.
            int offset = (currentI.getIconWidth() + getIconTextGap());
            if(getComponentOrientation().isLeftToRight()){
                g.fillRoundRect(offset,0,getWidth() - 1 - offset,
                                getHeight()-1,13,13);
            }
            else{
                g.fillRoundRect(0,0,getWidth()- 1 - offset,
                                getHeight()-1,13,13);
            }
        }
        else
            g.fillRoundRect(0,0,getWidth() - 1,
                            getHeight() - 1,13,13);
        super.paint(g);
    }

}
