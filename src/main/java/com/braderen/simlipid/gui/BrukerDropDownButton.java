/*
 * Wraps a caller-supplied toolbar button inside this button and pops up a menu of Bruker open-file
 * choices whenever that button is pressed, released or clicked while enabled. The constructor
 * stores the frame, wrapped button and status bar, then initializeComponents registers this object
 * as the wrapped button's mouse listener, sizes both buttons to 34 by 24 and builds the popup from
 * the frame's actions. Hovering the button or a menu item writes a matching status bar message,
 * and leaving it restores READY. The menu item listener finds each item's message by comparing its
 * tooltip text, so tooltips and those comparisons must stay in step.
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

public class BrukerDropDownButton extends JButton implements MouseListener
{
	/**
	 * Button that opens the drop down menu for opening Bruker baf, fid, yep files.
	 */
	private JButton openBrukerFileButton;
    private StatusBarPanel statusBarPanel;
    
	private JPopupMenu dropDownMenu;
    
	private TopFrame topFrame;
	
	/**
	 * Fields must be set before initializeComponents, since building the menu reads topFrame and
	 * the listeners read statusBarPanel.
	 */
	public BrukerDropDownButton(TopFrame theTopFrame, JButton theSaveFileButton, StatusBarPanel theStatusBarPanel)
	{
	   	this.topFrame = theTopFrame;
	   	this.openBrukerFileButton = theSaveFileButton; 	
	   	this.statusBarPanel = theStatusBarPanel;
		initializeComponents();
	}
	
	/**
	 * Initialize the swing components/objects.
	 **/
	private void initializeComponents()
	{
		openBrukerFileButton.setToolTipText(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER"));
		// Mouse events come from the wrapped button, so getComponent in the handlers below is that
		// button rather than this one.
		openBrukerFileButton.addMouseListener(this);
		Dimension aDimensionL = new Dimension(34,24);
		openBrukerFileButton.setPreferredSize(aDimensionL);
		
		setPreferredSize(aDimensionL);
		setMaximumSize(aDimensionL);
		setMinimumSize(aDimensionL);
		setMargin(new Insets(-3, -3, -3, -3)); 
		setBorderPainted(false);
		openBrukerFileButton.setBorderPainted(false);
		
	    add(openBrukerFileButton);
		createDropDownMenu();
	}
	
	/**
	 * Initialize the drop down menu components/objects.
	 **/
	private void createDropDownMenu()
	{
		dropDownMenu = new JPopupMenu();

		// Each item is built from a frame action, so choosing it runs that action; Y and D become
		// the two items' mnemonics.
		PMenuItem aMenuItemL = new PMenuItem(topFrame.getOpenBrukerBafYepFileAction());
		aMenuItemL.setToolTipText(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER_BAF/YEP"));
		aMenuItemL.addMouseListener(new MenuItemMouseListener());
		aMenuItemL.setMnemonic(KeyEvent.VK_Y);
		dropDownMenu.add(aMenuItemL);	
	
		aMenuItemL = new PMenuItem(topFrame.getOpenBrukerFidFileAction());
		aMenuItemL.setToolTipText(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER_FID"));
		aMenuItemL.addMouseListener(new MenuItemMouseListener());
		aMenuItemL.setMnemonic(KeyEvent.VK_D);
		dropDownMenu.add(aMenuItemL);	
				
		// The mgf item goes into the GNPS submenu, the popup's third entry.
		aMenuItemL = new PMenuItem(topFrame.getOpenBrukerMgfFileAction());
		aMenuItemL.setToolTipText(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER_MGF"));
		aMenuItemL.addMouseListener(new MenuItemMouseListener());
		// The mgf item sits in a submenu titled by the BRUKER_FILE_TYPE_TIMS_TOF_MENU text, which
		// becomes the popup's third entry.
		PMenu aMGFParentMenuL = new PMenu(MenuBundle.getValue("BRUKER_FILE_TYPE_TIMS_TOF_MENU"));
		aMGFParentMenuL.add(aMenuItemL);	
		dropDownMenu.add(aMGFParentMenuL);
		
	}	
	
	
	/**
	 * Handle the mouseClicked events for <i>BrukerDropDownButton</i>.
	 * @param theMouseEvent MouseEvent
	 **/
	public void mouseClicked(MouseEvent theMouseEvent)
	{	
		// Press, release and click each call maybeShowPopup, so any of these events on the wrapped
		// button opens the menu.
		if(theMouseEvent.getComponent() instanceof JButton)
			maybeShowPopup(theMouseEvent);

	}
	  	
	/**
	 * Handle the mouseEntered events for <i>BrukerDropDownButton</i>.
	 * @param theMouseEvent MouseEvent
	 **/
	public void mouseEntered(MouseEvent theMouseEvent)
	{
		showBorders(true);
	}
	
	/**
	 * Handle the mouseExited events for <i>BrukerDropDownButton</i>.
	 * @param theMouseEvent MouseEvent
	 **/
	public void mouseExited(MouseEvent theMouseEvent)
	{
		showBorders(false);
	}
    
	/**
	 * Handle the mousePressed events for <i>BrukerDropDownButton</i>.
	 * @param theMouseEvent MouseEvent
	 **/
	public void mousePressed(MouseEvent theMouseEvent) {
	    
		if(theMouseEvent.getComponent() instanceof JButton)
			maybeShowPopup(theMouseEvent);
	}

	/**
	 * Handle the mouseReleased events for <i>BrukerDropDownButton</i>.
	 * @param theMouseEvent MouseEvent
	 **/
	public void mouseReleased(MouseEvent theMouseEvent) {
		if(theMouseEvent.getComponent() instanceof JButton)
			maybeShowPopup(theMouseEvent);
	}

	private void maybeShowPopup(MouseEvent theMouseEvent) {
		if(openBrukerFileButton.isEnabled())
		{
			// show takes coordinates in the invoker's own space while getX and getY give its place
			// in its parent; at location (0,0) with height 24 the menu opens at (0,24), directly
			// below the button.
			int anX = theMouseEvent.getComponent().getX();
			int anY = theMouseEvent.getComponent().getY()+theMouseEvent.getComponent().getHeight();
			dropDownMenu.show(theMouseEvent.getComponent(), anX, anY);
		}
	}

	private void showBorders(boolean theFlag) 
	{
		// Borders change only while the button is enabled, but the status bar text is updated
		// either way.
		if(openBrukerFileButton.isEnabled())
		{
			openBrukerFileButton.setBorderPainted(theFlag);
			openBrukerFileButton.setFocusPainted(false);
		}
		if(theFlag)
			statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_BRUKER"));
		else 
			statusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
	}
	
	/**
	 * Enables or disables this button together with the open button it holds.
	 */
	public void setEnabled(boolean theBool)
	{
		// The wrapped button follows the same enabled state; this button never takes focus, and
		// its border is painted only while enabled.
		super.setEnabled(theBool);
		openBrukerFileButton.setEnabled(theBool);
	
	     setFocusable(false);
	     setBorderPainted(theBool);
	}
	
	/**
	 * An item whose tooltip matches none of the three texts leaves the status bar unchanged.
	 */
	class MenuItemMouseListener extends MouseAdapter
	{
		public MenuItemMouseListener()
		{}
		
		public void mouseEntered(MouseEvent theMouseEvent)
		{
			PMenuItem aMenuItemL = (PMenuItem)theMouseEvent.getSource();
				
			if(aMenuItemL.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER_BAF/YEP")))
				statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_BRUKER_BAF/YEP"));
			
			if(aMenuItemL.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER_FID")))
				statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_BRUKER_FID"));
			
			if(aMenuItemL.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER_MGF")))
				statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUS_BAR_FILE_OPEN_BRUKER_MGF"));
			
		}
		
		/**
		 * Leaving any item restores READY, whatever message was showing.
		 */
		public void mouseExited(MouseEvent theMouseEvent)
		{
			statusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	} 
}
