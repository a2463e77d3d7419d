/*
 * Wraps an existing tool bar button inside this button so that pressing, releasing or clicking it
 * opens a pop-up menu of search actions supplied by the TopFrame. Hovering over the button or a
 * menu item updates the status bar. The constructor stores the frame, the inner button and the
 * status bar, then builds the menu once. This object listens to the inner button to show the
 * pop-up and toggle borders, while each menu item gets its own listener that maps the item's
 * tooltip text back to a status message. setEnabled keeps both buttons in step, and the pop-up
 * only opens while the inner button is enabled.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.StatusBarPanel;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Tool bar button that shows a drop-down menu of high-throughput search actions.
 */
public class HTPSearchDropDownButton extends JButton implements MouseListener{

	
	/** 
	 * Refers to the high-throughput search button of the tool bar, under which the
	 * drop-down menu of high-throughput search items is shown.
	 */
	private JButton itsHTPSearchButton;
	
	/** 
	 * Refer to {@link StatusBarPanel} object.
	 */
	private StatusBarPanel itsStatusBarPanel;
	
	/** 
	 * Refers to the drop down menu of the <code>itsHTPSearchButton</code>. 
	 */
	private JPopupMenu itsHTPSearchDropDownMenu;
	
	/**
	 * Refer to {@link TopFrame}
	 */
	private TopFrame itsTopFrame;
	
	/**
	 * Constructor
	 * @param theTopFrame Reference to {@link TopFrame}
	 * @param theToolBarHTPButton Reference to high-throughput search button of the tool bar
	 * @param theStatusBarPanel Reference to {@link StatusBarPanel}
	 */
	public HTPSearchDropDownButton(TopFrame theTopFrame, 
								  JButton theToolBarHTPButton,
								  StatusBarPanel theStatusBarPanel){
		// All three fields must be assigned before initializeComponents runs, because it
		// dereferences the button and the frame; a null argument would throw there.
		itsTopFrame = theTopFrame;
		itsHTPSearchButton = theToolBarHTPButton;
		itsStatusBarPanel = theStatusBarPanel;
		initializeComponents();
	}
	
	
	/**
	 * Initializing gui comps.
	 */
	private void initializeComponents(){
		itsHTPSearchButton.setToolTipText(MSGBundle.getValue("TOOLTIP_HIGHTHROUGHPUT_SEARCH"));
		// Mouse events therefore arrive with the inner button as their component, so the
		// instanceof JButton checks in the handlers pass for it.
		itsHTPSearchButton.addMouseListener(this);
		// One 34x24 size is shared by both buttons and fixed as the minimum, maximum and preferred
		// size of the wrapper, so the tool bar layout cannot stretch or shrink it.
		Dimension aDimension = new Dimension(34,24);
		itsHTPSearchButton.setPreferredSize(aDimension);
		this.setPreferredSize(aDimension);
		this.setMaximumSize(aDimension);
		this.setMinimumSize(aDimension);
		// Negative margins let the inner button fill the wrapper up to its edges.
		this.setMargin(new Insets(-3,-3,-3,-3));
		this.setBorderPainted(false);
		itsHTPSearchButton.setBorderPainted(false);
		// Both borders start hidden; the inner one is painted on hover by showBorders, and the
		// outer one by setEnabled.
		this.add(itsHTPSearchButton);
		//create dropdown menu
		createHTPDropDownMenu();
	}
	
	/**
	 * Create the dropdown menu
	 */
	private void createHTPDropDownMenu(){
		
		itsHTPSearchDropDownMenu = new JPopupMenu();
		// The Waters submenu collects two Waters items and is added after the Agilent item, so the
		// top-level order is Agilent, then the Waters submenu, then Others.
		PMenu htpWatersMenu = new PMenu(MenuBundle.getValue("HTP_WATERS_MENU_ITEM"));

		//2. Agilent
		PMenuItem aMenuItem= new PMenuItem(itsTopFrame.getHTPAgilentCEFFileSearchAction());
		aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_AGILENT_FILES"));
		aMenuItem.addMouseListener(new MenuItemMouseListener());
		aMenuItem.setMnemonic(KeyEvent.VK_N);
		// The order of add calls sets the order in which items appear.
		itsHTPSearchDropDownMenu.add(aMenuItem);
		
		//3.Water 
		aMenuItem=  new PMenuItem(itsTopFrame.getHTPWatersFileSearchAction())  ;
		aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_WATERS_FILES"));
		aMenuItem.addMouseListener(new MenuItemMouseListener());
		aMenuItem.setMnemonic(KeyEvent.VK_A);
		htpWatersMenu.add(aMenuItem);
		aMenuItem = new PMenuItem(itsTopFrame.getHtpWatersOtherFileSearchAction());
		aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_WATERS_OTHER_RAW_FILES"));
		aMenuItem.addMouseListener(new MenuItemMouseListener());
		aMenuItem.setMnemonic(KeyEvent.VK_D);
		htpWatersMenu.add(aMenuItem);
		//Waters submenu done
		itsHTPSearchDropDownMenu.add(htpWatersMenu);
		
		//4. Bruker MGF (created but not added to the menu)
		aMenuItem = new PMenuItem(itsTopFrame.getBrukerMgfFileSearchAction());
		aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_BRUKER_MGF_FILE"));
		aMenuItem.addMouseListener(new MenuItemMouseListener());
		aMenuItem.setMnemonic(KeyEvent.VK_M);
		
		//5. Others
		aMenuItem = new PMenuItem(itsTopFrame.getHTPOthersFileSearchAction());
		aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_OTHER_FILES"));
		aMenuItem.addMouseListener(new MenuItemMouseListener());
		aMenuItem.setMnemonic(KeyEvent.VK_O);
		// Added last, so Others is the final entry in the menu.
		itsHTPSearchDropDownMenu.add(aMenuItem);
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseClicked(MouseEvent theMouseEvent) {
        // Press, release and click each call maybeShowPopup, so one click can call show up to
        // three times, each time at the same position.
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
	 * Shows the dropdown menu if the <code>itsHTPSearchButton</code> is enabled
	 */
	private void maybeShowPopup(MouseEvent theMouseEvent){
		if(itsHTPSearchButton.isEnabled()){
        	// For example, a button at x=0, y=2 with height 24 gives the point (0, 26), which is
        	// passed to show relative to that button.
        	int aX = theMouseEvent.getComponent().getX();
        	int aY = theMouseEvent.getComponent().getY() + 
        						theMouseEvent.getComponent().getHeight();
        	itsHTPSearchDropDownMenu.show(theMouseEvent.getComponent(), aX, aY);
        }
	}
	
	/**
	 * Shows the borders of <code>itsHTPSearchButton</code>
	 */
	private void showBorders(boolean theFlag){
		// The border only changes while the button is enabled, but the status bar text is updated
		// either way.
		if(itsHTPSearchButton.isEnabled()){
			itsHTPSearchButton.setBorderPainted(theFlag);
			itsHTPSearchButton.setFocusPainted(false);
		}
		// Entering shows the search hint, and leaving resets the text to the READY message.
		if(theFlag){
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HIGH_THROUGHPUT_LIPID_SEARCH"));
		}else{
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEnabled(boolean theFlag){
		super.setEnabled(theFlag);
		// Disabling the wrapper also disables the inner button, which stops maybeShowPopup from
		// opening the menu.
		itsHTPSearchButton.setEnabled(theFlag);
		
		// Focus is turned off on every call, whatever the flag.
		this.setFocusable(false);
		setBorderPainted(theFlag);
	}
	

	/**
	 * Mouse listener for the drop-down menu items that updates the status bar
	 * text for the item under the mouse.
	 */
	class MenuItemMouseListener extends MouseAdapter {
		@Override
		public void mouseEntered(MouseEvent theMouseEvent){
			// The cast relies on this listener being attached only to PMenuItem instances, as in
			// createHTPDropDownMenu.
			PMenuItem aMenuItem = (PMenuItem)theMouseEvent.getSource();
			// Items are recognised by comparing their tooltip with resource strings. Changing a
			// tooltip key in createHTPDropDownMenu without changing it here leaves the status bar
			// unchanged. Every check runs in turn, so if two keys resolve to the same text, the
			// last match wins.
			if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_WATERS_FILES"))){
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HTP_SEARCH_WATERS_FILES"));
			}
			if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_WATERS_QQQ_RAW_FILES"))){
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUS_BAR_HTP_SEARCH_WATERS_QQQ_RAW_FILES"));
			}
			if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_WATERS_OTHER_RAW_FILES"))){
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUS_BAR_HTP_SEARCH_WATERS_OTHER_RAW_FILES"));
			}
			if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_OTHER_FILES"))){
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HTP_SEARCH_OTHER_FILES"));
			}
			if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_AGILENT_FILES"))){
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HTP_SEARCH_AGILENT_FILES"));
			}
			if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_BRUKER_MGF_FILE"))){
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUS_BAR_HTP_SEARCH_BRUKER_MGF_FILE"));
			}
		}
		@Override
		public void mouseExited(MouseEvent theMouseEvent){
			// Leaving any item resets the text to READY, even if no check above matched on entry.
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}

}
