package com.braderen.simlipid.gui;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.StatusBarPanel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Tool bar button that shows a drop-down menu of the high-throughput search requests whose
 * results can be loaded. The menu is set, and set again, by the top frame.
 */
public class HTPFetchResultsButton extends JButton implements MouseListener{

	/** 
	 * Refers to the load results button of the tool bar, under which the drop-down menu is shown.
	 */
	private JButton itsFetchResultsButton;
	
	/** 
	 * Refer to {@link StatusBarPanel} object.
	 */
	private StatusBarPanel itsStatusBarPanel;
	
	/** 
	 * Refers to the drop down menu of the <code>itsFetchResultsButton</code>; null until set. 
	 */
	private JPopupMenu itsFetchResultsDropDownMenu;
	
	/**
	 * Constructor
	 * @param theToolBarFetchButton Reference to load results button of the tool bar
	 * @param theStatusBarPanel Reference to {@link StatusBarPanel}
	 */
	public HTPFetchResultsButton(JButton theToolBarFetchButton, StatusBarPanel theStatusBarPanel){
		itsFetchResultsButton = theToolBarFetchButton;
		itsStatusBarPanel = theStatusBarPanel;
		initializeComponents();
	}
	
	/**
	 * Initializing gui comps.
	 */
	private void initializeComponents(){
		itsFetchResultsButton.setToolTipText(MenuBundle.getValue("FETCH_HTP_RESULTS"));
		// The mouse listener goes on the inner tool bar button, not on this wrapper. The clicks
		// that open the menu are therefore those on the inner button.
		itsFetchResultsButton.addMouseListener(this);
		// The inner button and the wrapper share one 34 by 24 size, so the wrapper fits tightly
		// around the button it holds.
		Dimension aDimension = new Dimension(34,24);
		itsFetchResultsButton.setPreferredSize(aDimension);
		this.setPreferredSize(aDimension);
		this.setMaximumSize(aDimension);
		this.setMinimumSize(aDimension);
		this.setMargin(new Insets(-3,-3,-3,-3));
		this.setBorderPainted(false);
		itsFetchResultsButton.setBorderPainted(false);
		this.add(itsFetchResultsButton);
	}
	
	/**
	 * Sets the drop-down menu shown under the button.
	 * 
	 * @param theMenu the menu of requests
	 */
	public void setMenu(JPopupMenu theMenu){
		// A null menu means nothing is shown on a click. Setting a menu again replaces the earlier
		// one.
		itsFetchResultsDropDownMenu = theMenu;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseClicked(MouseEvent theMouseEvent) {
        // Press, release and click all call maybeShowPopup. Each call shows the same menu at the
        // same spot.
        if(theMouseEvent.getComponent() instanceof JButton){
            maybeShowPopup(theMouseEvent);
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseEntered(MouseEvent theMouseEvent) {
		showBorders(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseExited(MouseEvent theMouseEvent) {
		showBorders(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mousePressed(MouseEvent theMouseEvent) {
		if(theMouseEvent.getComponent() instanceof JButton){
            maybeShowPopup(theMouseEvent);
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseReleased(MouseEvent theMouseEvent) {
		if(theMouseEvent.getComponent() instanceof JButton){
            maybeShowPopup(theMouseEvent);
        }
	}
	
	/**
	 * Shows the dropdown menu if the <code>itsFetchResultsButton</code> is enabled and a menu
	 * has been set
	 */
	private void maybeShowPopup(MouseEvent theMouseEvent){
		// Nothing opens while the inner button is disabled or before a menu has been set.
		if(itsFetchResultsButton.isEnabled() && itsFetchResultsDropDownMenu != null){
        	int aX = theMouseEvent.getComponent().getX();
        	// The menu opens at the button's x and just below its bottom edge. For a button at (0,
        	// 0) with height 24, the menu appears at (0, 24).
        	int aY = theMouseEvent.getComponent().getY() + 
        						theMouseEvent.getComponent().getHeight();
        	itsFetchResultsDropDownMenu.show(theMouseEvent.getComponent(), aX, aY);
        }
	}
	
	/**
	 * Shows the borders of <code>itsFetchResultsButton</code>
	 */
	private void showBorders(boolean theFlag){
		// Borders change only while the inner button is enabled. The status bar text changes
		// either way, showing the load hint on enter and ready on exit.
		if(itsFetchResultsButton.isEnabled()){
			itsFetchResultsButton.setBorderPainted(theFlag);
			itsFetchResultsButton.setFocusPainted(false);
		}
		if(theFlag){
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_LOAD_HTP_SEARCH_RESULTS"));
		}else{
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEnabled(boolean theFlag){
		// Enabling or disabling the wrapper does the same to the inner button. The wrapper's
		// border shows only while it is enabled, and the wrapper is made non-focusable on every
		// call.
		super.setEnabled(theFlag);
		itsFetchResultsButton.setEnabled(theFlag);
		this.setFocusable(false);
		setBorderPainted(theFlag);
	}
}
