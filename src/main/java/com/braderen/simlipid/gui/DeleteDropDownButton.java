package com.braderen.simlipid.gui;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.StatusBarPanel;
import com.braderen.product.gui.TopFrame;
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
 * Tool bar button that shows a drop-down menu of the delete actions.
 */
public class DeleteDropDownButton extends JButton implements MouseListener{

	/** 
	 * Refers to the delete button of the tool bar, under which the drop-down menu is shown.
	 */
	private JButton itsDeleteButton;
	
	/** 
	 * Refer to {@link StatusBarPanel} object.
	 */
	private StatusBarPanel itsStatusBarPanel;
	
	/** 
	 * Refers to the drop down menu of the <code>itsDeleteButton</code>. 
	 */
	private JPopupMenu itsDeleteDropDownMenu;
	
	/**
	 * Refer to {@link TopFrame}
	 */
	private TopFrame itsTopFrame;
	
	/**
	 * Constructor
	 * @param theTopFrame Reference to {@link TopFrame}
	 * @param theToolBarDeleteButton Reference to delete button of the tool bar
	 * @param theStatusBarPanel Reference to {@link StatusBarPanel}
	 */
	public DeleteDropDownButton(TopFrame theTopFrame, 
								JButton theToolBarDeleteButton,
								StatusBarPanel theStatusBarPanel){
		itsTopFrame = theTopFrame;
		itsDeleteButton = theToolBarDeleteButton;
		itsStatusBarPanel = theStatusBarPanel;
		initializeComponents();
	}
	
	/**
	 * Initializing gui comps.
	 */
	private void initializeComponents(){
		itsDeleteButton.setToolTipText(MSGBundle.getValue("TOOLTIP_DELETE_PEAK_LIST_FILES"));
		itsDeleteButton.addMouseListener(this);
		Dimension aDimension = new Dimension(34,24);
		itsDeleteButton.setPreferredSize(aDimension);
		this.setPreferredSize(aDimension);
		this.setMaximumSize(aDimension);
		this.setMinimumSize(aDimension);
		// Negative margins let the wrapped 34x24 tool bar button fill this button with no padding.
		this.setMargin(new Insets(-3,-3,-3,-3));
		this.setBorderPainted(false);
		itsDeleteButton.setBorderPainted(false);
		// The tool bar button sits inside this one and carries this listener, so its mouse events
		// drive the menu and the border and status bar changes.
		this.add(itsDeleteButton);
		//create dropdown menu
		createDeleteDropDownMenu();
	}
	
	/**
	 * Create the dropdown menu
	 */
	private void createDeleteDropDownMenu(){
		itsDeleteDropDownMenu = new JPopupMenu();
		
		//1. Selected peak list
		PMenuItem aMenuItem = new PMenuItem(itsTopFrame.getDeleteSelectedNodeAction());
		aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_DELETE_SELECTED_FILE"));
		aMenuItem.addMouseListener(new MenuItemMouseListener());
		// Mnemonics D and M select the items while the menu is open.
		aMenuItem.setMnemonic(KeyEvent.VK_D);
		itsDeleteDropDownMenu.add(aMenuItem);
		
		//2. Multiple peak lists
		aMenuItem = new PMenuItem(itsTopFrame.getDeleteMultipleProfilesAction());
		aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_DELETE_MULTIPLE_FILES"));
		aMenuItem.addMouseListener(new MenuItemMouseListener());
		aMenuItem.setMnemonic(KeyEvent.VK_M);
		itsDeleteDropDownMenu.add(aMenuItem);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseClicked(MouseEvent theMouseEvent) {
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
	 * Shows the dropdown menu if the <code>itsDeleteButton</code> is enabled
	 */
	private void maybeShowPopup(MouseEvent theMouseEvent){
		// A disabled delete button never opens the menu.
		if(itsDeleteButton.isEnabled()){
        	// The menu opens at the left edge of the pressed button, one button height down,
        	// offset by that button's position inside its parent.
        	int aX = theMouseEvent.getComponent().getX();
        	int aY = theMouseEvent.getComponent().getY() + 
        						theMouseEvent.getComponent().getHeight();
        	itsDeleteDropDownMenu.show(theMouseEvent.getComponent(), aX, aY);
        }
	}
	
	/**
	 * Shows the borders of <code>itsDeleteButton</code>
	 */
	private void showBorders(boolean theFlag){
		// Borders change only while the button is enabled, but the status bar text changes in both
		// states.
		if(itsDeleteButton.isEnabled()){
			itsDeleteButton.setBorderPainted(theFlag);
			itsDeleteButton.setFocusPainted(false);
		}
		if(theFlag){
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_DELETE_PEAK_LIST_FILES"));
		}else{
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEnabled(boolean theFlag){
		// Keeps the wrapped button in step, because the enabled state of that inner button decides
		// whether the menu and borders show.
		super.setEnabled(theFlag);
		itsDeleteButton.setEnabled(theFlag);
		// Not focusable, so a click on the tool bar does not take focus from the rest of the
		// window.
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
			PMenuItem aMenuItem = (PMenuItem)theMouseEvent.getSource();
			// Items are told apart by tooltip text, so these bundle keys must match the ones set
			// in createDeleteDropDownMenu.
			if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_DELETE_SELECTED_FILE"))){
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_DELETE_FILE"));
			}
			if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_DELETE_MULTIPLE_FILES"))){
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_DELETE_MULTIPLE_FILES"));
			}
		}
		@Override
		public void mouseExited(MouseEvent theMouseEvent){
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}
}
