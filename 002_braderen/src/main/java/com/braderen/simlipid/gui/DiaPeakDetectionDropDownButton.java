/*
 * Wraps an existing toolbar button inside a borderless, fixed-size button so that pressing,
 * releasing or clicking it opens a popup of four peak detection actions taken from the top frame.
 * This instance listens for mouse events on the inner button, painting its border on hover and
 * putting hover text into the status bar. An inner listener on each menu item writes that item's
 * status text and restores the ready text on exit. The inner button's enabled state decides
 * whether the popup and hover border appear, and setEnabled keeps both buttons in step.
 */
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

public class DiaPeakDetectionDropDownButton extends JButton implements MouseListener{

	/**
	 * Child placed inside this button; it is both the mouse event source and the enabled flag that
	 * gates the popup.
	 */
	private JButton diaPeakDetectionButton;
	private StatusBarPanel statusBarPanel;
	private JPopupMenu diaPeakDetectionDropDownMenu;
	private TopFrame topFrame;
	
	public DiaPeakDetectionDropDownButton(TopFrame topFrame, JButton diaPeakDetectionButton, StatusBarPanel theStatusBarPanel) {
		this.topFrame = topFrame;
		this.diaPeakDetectionButton = diaPeakDetectionButton;
		this.statusBarPanel = theStatusBarPanel;
		initializeComponents();
	}

	private void initializeComponents() {
		diaPeakDetectionButton.setToolTipText(MSGBundle.getValue("TOOLTIP_DIA_PEAK_DETECTION"));
		// Handlers receive events from this inner button, so getComponent in them is the inner
		// button and the popup anchors to it.
		diaPeakDetectionButton.addMouseListener(this);
		// Both buttons share 34x24, and the outer one pins minimum, preferred and maximum so a
		// layout cannot stretch it.
		Dimension dimension = new Dimension(34, 24);
		diaPeakDetectionButton.setPreferredSize(dimension);
		this.setPreferredSize(dimension);
		this.setMaximumSize(dimension);
		this.setMinimumSize(dimension);
		this.setMargin(new Insets(-3, -3, -3, -3));
		this.setBorderPainted(false);
		diaPeakDetectionButton.setBorderPainted(false);
		this.add(diaPeakDetectionButton);
		// Runs last because the menu actions are read from topFrame, which the constructor has
		// already stored.
		createDiaPeakDetectionDropDownMenu();
	}

	private void createDiaPeakDetectionDropDownMenu() {
		diaPeakDetectionDropDownMenu = new JPopupMenu();
		// The tooltip also acts as the key MenuItemMouseListener matches to choose status text, so
		// each tooltip key must stay paired with its status key.
		PMenuItem lcmsPeakDetectionRtAndQuadMzMenuItem = new PMenuItem(topFrame.getLcmsPeakDetectionLcImsSonarMsAction());
		lcmsPeakDetectionRtAndQuadMzMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_LCMS_RT_PLUS_QUAD_MZ_PEAK_DETECTION_AND_PICKING"));
		lcmsPeakDetectionRtAndQuadMzMenuItem.addMouseListener(new MenuItemMouseListener());
		lcmsPeakDetectionRtAndQuadMzMenuItem.setMnemonic(KeyEvent.VK_M);
		diaPeakDetectionDropDownMenu.add(lcmsPeakDetectionRtAndQuadMzMenuItem);
		
		PMenuItem lcmsPeakDetectionRtAndDtMenuItem = new PMenuItem(topFrame.getLcmsPeakDetectionRtAndDtAction());
		lcmsPeakDetectionRtAndDtMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_LCMS_RT_PLUS_DT_PEAK_DETECTION_AND_PICKING"));
		lcmsPeakDetectionRtAndDtMenuItem.addMouseListener(new MenuItemMouseListener());
		lcmsPeakDetectionRtAndDtMenuItem.setMnemonic(KeyEvent.VK_N);
		diaPeakDetectionDropDownMenu.add(lcmsPeakDetectionRtAndDtMenuItem);
		
		PMenuItem lcmsPeakDetectionDtOnlyMenuItem = new PMenuItem(topFrame.getLcmsPeakDetectionDtOnlyAction());
		lcmsPeakDetectionDtOnlyMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_LCMS_DT_ONLY_PEAK_DETECTION_AND_PICKING"));
		lcmsPeakDetectionDtOnlyMenuItem.addMouseListener(new MenuItemMouseListener());
		lcmsPeakDetectionDtOnlyMenuItem.setMnemonic(KeyEvent.VK_A);
		diaPeakDetectionDropDownMenu.add(lcmsPeakDetectionDtOnlyMenuItem);
		
		PMenuItem lcmsPeakDetectionMsmsAllMenuItem = new PMenuItem(topFrame.getLcmsPeakDetectionMsmsAllAction());
		lcmsPeakDetectionMsmsAllMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_LCMS_MSMS_PEAK_DETECTION_AND_PICKING"));
		lcmsPeakDetectionMsmsAllMenuItem.addMouseListener(new MenuItemMouseListener());
		lcmsPeakDetectionMsmsAllMenuItem.setMnemonic(KeyEvent.VK_F);
		diaPeakDetectionDropDownMenu.add(lcmsPeakDetectionMsmsAllMenuItem);
	}
	
	@Override
	public void mouseClicked(MouseEvent theMouseEvent) {
		// Events whose component is not a JButton are ignored.
		if(theMouseEvent.getComponent() instanceof JButton){
			maybeShowPopup(theMouseEvent);
		} 
	}

	@Override
	public void mouseEntered(MouseEvent theMouseEvent) {
		showBorders(true);
	}

	@Override
	public void mouseExited(MouseEvent theMouseEvent) {
		showBorders(false);
	}

	@Override
	public void mousePressed(MouseEvent theMouseEvent) {
		// The popup opens on press, release and click alike, and no mouse button is checked.
		if(theMouseEvent.getComponent() instanceof JButton ){
			maybeShowPopup(theMouseEvent);
		}
	}

	@Override
	public void mouseReleased(MouseEvent theMouseEvent) {
		if(theMouseEvent.getComponent() instanceof JButton){
			maybeShowPopup(theMouseEvent);
		}
	}
	
	private void maybeShowPopup(MouseEvent theMouseEvent) {
		if (diaPeakDetectionButton.isEnabled()) {
			// The menu is placed at the component's x and y plus its height, so a 24-pixel-high
			// button at (0,0) opens it at (0,24).
			diaPeakDetectionDropDownMenu.show(theMouseEvent.getComponent(), theMouseEvent.getComponent().getX(), theMouseEvent.getComponent().getY() + theMouseEvent.getComponent().getHeight());
		}
	}
	
	/**
	 * When the inner button is disabled its border is left alone, but the status bar text still
	 * changes.
	 */
	private void showBorders(boolean theShowOption){
		if (diaPeakDetectionButton.isEnabled()) {
			diaPeakDetectionButton.setBorderPainted(theShowOption);
			diaPeakDetectionButton.setFocusPainted(false);
		}
		if(theShowOption){
			statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUS_BAR_DIA_PEAK_DETECTION"));
		} else {
			statusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}

	@Override
	public void setEnabled(boolean theEnabled) {
		super.setEnabled(theEnabled);
		diaPeakDetectionButton.setEnabled(theEnabled);
		// Focusability is turned off on every call, and the outer border is painted only while
		// enabled.
		this.setFocusable(false);
		this.setBorderPainted(theEnabled);
	}
	
	/**
	 * Picks the status text by comparing the hovered item's tooltip against each tooltip key; if
	 * no key matches, the status bar is left unchanged. The cast assumes the listener is only
	 * attached to PMenuItem sources.
	 */
	private class MenuItemMouseListener extends MouseAdapter {

		@Override
		public void mouseEntered(MouseEvent theMouseEvent) {
			PMenuItem menuItem = (PMenuItem)theMouseEvent.getSource();
			if(menuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_LCMS_RT_PLUS_QUAD_MZ_PEAK_DETECTION_AND_PICKING"))) {
				statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUS_BAR_LCMS_RT_PLUS_QUAD_MZ_PEAK_DETECTION_AND_PICKING"));
			}
			if(menuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_LCMS_RT_PLUS_DT_PEAK_DETECTION_AND_PICKING"))) {
				statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUS_BAR_LCMS_RT_PLUS_DT_PEAK_DETECTION_AND_PICKING"));
			}
			if(menuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_LCMS_DT_ONLY_PEAK_DETECTION_AND_PICKING"))) {
				statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUS_BAR_LCMS_DT_ONLY_PEAK_DETECTION_AND_PICKING"));
			}
			if(menuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_LCMS_MSMS_PEAK_DETECTION_AND_PICKING"))) {
				statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUS_BAR_LCMS_MSMS_PEAK_DETECTION_AND_PICKING"));
			}
		}

		@Override
		public void mouseExited(MouseEvent theMouseEvent) {
			// Leaving any item resets the status bar to the ready text, whichever item it was.
			statusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
		
	}
}
