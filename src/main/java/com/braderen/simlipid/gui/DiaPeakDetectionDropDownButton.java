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
 * This class provides the drop downs for gear of lcms peak detection and picking icon
 * to perform different types peak detection and picking
 * 
 */
public class DiaPeakDetectionDropDownButton extends JButton implements MouseListener
{
	/**
	 * The DIA peak detection button.
	 */
	private JButton diaPeakDetectionButton; 
	
	/**
	 * The status bar panel
	 */
	private StatusBarPanel statusBarPanel;
	
	/**
	 * dropdown menu
	 */
	private JPopupMenu diaPeakDetectionDropDownMenu;
	
	/**
	 * The top frame reference
	 */
	private TopFrame topFrame;
	
	/**
	 * Provides the parameterized constructor
	 * @param topFrame the top frame
	 * @param diaPeakDetectionButton 
	 * @param statusBarPanl the statusBarPanl
	 */
	public 	DiaPeakDetectionDropDownButton(TopFrame topFrame,JButton diaPeakDetectionButton,StatusBarPanel statusBarPanl)
	{
		// Fields must be set before initializeComponents(), which uses the wrapped button, the
		// status bar and the top frame.
		this.topFrame=topFrame;
		this.diaPeakDetectionButton=diaPeakDetectionButton;
		this.statusBarPanel	= statusBarPanl;
		initializeComponents();
	}

	
	/**
	 * Initializes the components
	 */
	private void initializeComponents() 
	{
		diaPeakDetectionButton.setToolTipText(MSGBundle.getValue("TOOLTIP_DIA_PEAK_DETECTION"));
		// This object listens on the wrapped button, so the mouse handlers react to events on that
		// button, not on this outer one.
		diaPeakDetectionButton.addMouseListener(this);
		
		//set size
		Dimension dimensionL	= new Dimension(34, 24);
		// The inner and outer buttons share the fixed 34 by 24 size so the wrapper fits tightly
		// around the icon.
		diaPeakDetectionButton.setPreferredSize(dimensionL);
		setPreferredSize(dimensionL);
		setMaximumSize(dimensionL);
		setMinimumSize(dimensionL);
		// Negative insets shrink the outer margin so the inner button fills the 34 by 24 area.
		setMargin(new Insets(-3, -3, -3, -3));
		setBorderPainted(false);
		diaPeakDetectionButton.setBorderPainted(false);
		// The wrapped button is added as a child; clicks land on it and open the menu through this
		// listener.
		add(diaPeakDetectionButton);
				
		//menu
		createDiaPeakDetectionDropDownMenu();
	}
	
	/**
	 * create drop down menu
	 * create lcms peak detection and picking menu items
	 */
	private void createDiaPeakDetectionDropDownMenu()
	{
		diaPeakDetectionDropDownMenu=new JPopupMenu();
		
		//RT+Quad m/z
		PMenuItem menuItemL= new PMenuItem(topFrame.getLcmsPeakDetectionLcImsSonarMsAction());
		// The tooltip text also identifies the item in MenuItemMouseListener, so it must match the
		// key checked there.
		menuItemL.setToolTipText(MSGBundle.getValue("TOOLTIP_LCMS_RT_PLUS_QUAD_MZ_PEAK_DETECTION_AND_PICKING"));
		// A new listener per item; they hold no state, so sharing one would behave the same.
		menuItemL.addMouseListener(new MenuItemMouseListener());
		menuItemL.setMnemonic(KeyEvent.VK_M);
		diaPeakDetectionDropDownMenu.add(menuItemL);
		
		//RT+DT
		menuItemL=new PMenuItem(topFrame.getLcmsPeakDetectionRtAndDtAction());
		menuItemL.setToolTipText(MSGBundle.getValue("TOOLTIP_LCMS_RT_PLUS_DT_PEAK_DETECTION_AND_PICKING"));
		menuItemL.addMouseListener(new MenuItemMouseListener());
		menuItemL.setMnemonic(KeyEvent.VK_N);
		diaPeakDetectionDropDownMenu.add(menuItemL);
		
		//RT only 
		menuItemL=new PMenuItem(topFrame.getLCMSPeakDetectionPickingAction());
		menuItemL.setToolTipText(MSGBundle.getValue("TOOLTIP_LCMS_DIA_RT_ONLY_PEAK_DETECTION_AND_PICKING"));
		menuItemL.addMouseListener(new MenuItemMouseListener());
		menuItemL.setMnemonic(KeyEvent.VK_O);
		diaPeakDetectionDropDownMenu.add(menuItemL);
		
		
		//DT only 
		menuItemL=new PMenuItem(topFrame.getLcmsPeakDetectionDtOnlyAction());
		menuItemL.setToolTipText(MSGBundle.getValue("TOOLTIP_LCMS_DT_ONLY_PEAK_DETECTION_AND_PICKING"));
		menuItemL.addMouseListener(new MenuItemMouseListener());
		menuItemL.setMnemonic(KeyEvent.VK_A);
		diaPeakDetectionDropDownMenu.add(menuItemL);
		
		//MSMS_ALL_SPEC only 
		menuItemL=new PMenuItem(topFrame.getLcmsPeakDetectionMsmsAllAction());
		menuItemL.setToolTipText(MSGBundle.getValue("TOOLTIP_LCMS_MSMS_PEAK_DETECTION_AND_PICKING"));
		menuItemL.addMouseListener(new MenuItemMouseListener());
		menuItemL.setMnemonic(KeyEvent.VK_F);
		diaPeakDetectionDropDownMenu.add(menuItemL);
		
	}
	
	
	/**
	 * The Mouse Listener of the button. 
	 */
	public void mouseClicked(MouseEvent theEvent) 
	{
		// Press, release and click all try to show the popup; showing it again only repositions
		// the menu below the button.
		if(theEvent.getComponent() instanceof JButton)
			maybeShowPopup(theEvent);
	}

	/**
	 * The actions to be performed when cursor enters the component.
	 * @param theEvent The mouse event fired.
	 */
	public void mouseEntered(MouseEvent theEvent) 
	{
		showBorders(true);
	}

	/**
	 * The actions to be performed when cursor exits the component.
	 * @param theEvent The mouse event fired.
	 */
	public void mouseExited(MouseEvent theEvent) 
	{
		showBorders(false);
	}

	/**
	 * The actions to be performed when left mouse click occurs.
	 * @param theEvent The mouse event fired.
	 */
	public void mousePressed(MouseEvent theEvent) 
	{
		if(theEvent.getComponent() instanceof JButton)
			maybeShowPopup(theEvent);
	}

	/**
	 * The actions to be performed when left mouse button is released.
	 * @param theEvent The mouse event fired.
	 */
	public void mouseReleased(MouseEvent theEvent) 
	{
		if(theEvent.getComponent() instanceof JButton)
			maybeShowPopup(theEvent);
	}
	
	/**
	 * Sets the drop down menu visible.
	 * @param theMouseEvent The mouse event fired.
	 */
	private void maybeShowPopup(MouseEvent theMouseEvent) 
	{
		//if the component is enable
		if(diaPeakDetectionButton.isEnabled()){
			// The popup opens at the component's x, directly under its bottom edge, measured from
			// its own y.
			diaPeakDetectionDropDownMenu.show(theMouseEvent.getComponent(), theMouseEvent.getComponent().getX(), theMouseEvent.getComponent().getY()+theMouseEvent.getComponent().getHeight());
		}
	}
	
	/**
	 * To show or hide the border around the gear.
	 * @param theIsToShow If true show the border else hide.
	 */
	private void showBorders(boolean theIsToShow)
	{
		//if the component is enable
		if(diaPeakDetectionButton.isEnabled()){
			// The border shows only while hovering and only when enabled; the status bar text
			// changes either way.
			diaPeakDetectionButton.setBorderPainted(theIsToShow);
			diaPeakDetectionButton.setFocusPainted(false);
		}
		//If true show the message else show Ready in status bar label.
		if(theIsToShow)
			statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUS_BAR_DIA_PEAK_DETECTION"));
		else	
			statusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
	}
	
	/**
	 * sets the enabled property of JButton
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	public void setEnabled(boolean isEnable)
	{
		// Enabling or disabling the outer button also applies to the wrapped one, because
		// maybeShowPopup checks the inner button's state.
		super.setEnabled(isEnable);
		diaPeakDetectionButton.setEnabled(isEnable);
		// The outer button never takes focus, so keyboard focus skips the wrapper.
		setFocusable(false);
		setBorderPainted(isEnable);
	}
	
	/**
	 * This class provides the Mouse Adapter class to provide for handling of Mouse events
	 * to show status message in status bar when mouse was on menu items. 
	 */
	private class MenuItemMouseListener extends MouseAdapter
	{
		/**
		 * Changes status bar's text when mouse is entered on any of the sub menu item.
		 * @param theMouseEvent The mouse event.
		 */
		public void mouseEntered(MouseEvent theMouseEvent) 
		{
			//get menu item from event 
			PMenuItem menuItemL	= (PMenuItem) theMouseEvent.getSource();

			// Each item is matched by its tooltip text; an item whose tooltip matches none of
			// these leaves the status bar unchanged.
			if(menuItemL.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_LCMS_RT_PLUS_QUAD_MZ_PEAK_DETECTION_AND_PICKING")))
				statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUS_BAR_LCMS_RT_PLUS_QUAD_MZ_PEAK_DETECTION_AND_PICKING"));
			
			if(menuItemL.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_LCMS_RT_PLUS_DT_PEAK_DETECTION_AND_PICKING")))
				statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUS_BAR_LCMS_RT_PLUS_DT_PEAK_DETECTION_AND_PICKING"));
			
			if(menuItemL.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_LCMS_DIA_RT_ONLY_PEAK_DETECTION_AND_PICKING")))
				statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUS_BAR_LCMS_DIA_RT_ONLY_PEAK_DETECTION_AND_PICKING"));
			
			if(menuItemL.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_LCMS_DT_ONLY_PEAK_DETECTION_AND_PICKING")))
				statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUS_BAR_LCMS_DT_ONLY_PEAK_DETECTION_AND_PICKING"));
			
			if(menuItemL.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_LCMS_MSMS_PEAK_DETECTION_AND_PICKING")))
				statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUS_BAR_LCMS_MSMS_PEAK_DETECTION_AND_PICKING"));
		}

		/**
		 * Sets "Ready" in the status bar when mouse exits from any of the menu item.
		 * @param theMouseEvent The mouse event.
		 */
		public void mouseExited(MouseEvent theMouseEvent) 
		{
			// Any menu item exit resets the status bar to the ready message.
			statusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}//end of class MenuItemMouseListener.
}
