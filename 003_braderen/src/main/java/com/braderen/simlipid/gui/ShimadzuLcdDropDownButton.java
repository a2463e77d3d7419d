/*
 * Builds a compact toolbar control that wraps a supplied open-file button and drops a two-item
 * popup menu for opening Shimadzu files below it when the mouse is pressed, clicked or released
 * over it. The class registers itself as the wrapped button's mouse listener, so every
 * MouseListener callback here receives events from that inner button. Hovering shows the button
 * border and a status-bar hint, and leaving restores the ready text. The nested listener does the
 * same for each menu item. The popup is built once during construction and reused.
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

public class ShimadzuLcdDropDownButton extends JButton implements MouseListener {

	private static final long serialVersionUID = 1L;
	private JButton openShimadzuLcdFileButton;
	private StatusBarPanel statusBarPanel;
	private JPopupMenu dropDownMenu;
	private TopFrame topFrame;


	public ShimadzuLcdDropDownButton(final TopFrame topFrame, final JButton openShimadzuLcdFileButton, final StatusBarPanel statusBarPanel) {
		this.topFrame = topFrame;
		this.openShimadzuLcdFileButton = openShimadzuLcdFileButton;
		this.statusBarPanel = statusBarPanel;
		initializeComponents();
	}

	private void initializeComponents(){

		openShimadzuLcdFileButton.setToolTipText(MSGBundle.getValue("TOOLTIP_OPEN_SHIMADZU_FILE"));
		openShimadzuLcdFileButton.addMouseListener(this);

		// One 34x24 size is shared by the inner button and this container so neither grows in a
		// layout, and the negative margins shrink the wrapper's insets so the inner button can
		// fill it.
		final Dimension dimensionL = new Dimension(34, 24);
		openShimadzuLcdFileButton.setPreferredSize(dimensionL);
		setPreferredSize(dimensionL);
		setMaximumSize(dimensionL);
		setMinimumSize(dimensionL);
		setMargin(new Insets(-3, -3, -3, -3));
		setBorderPainted(false);
		openShimadzuLcdFileButton.setBorderPainted(false);

		add(openShimadzuLcdFileButton);

		createDropDownMenu();
	}

	private void createDropDownMenu(){

		dropDownMenu = new JPopupMenu();

		// Each item takes its text and behaviour from a TopFrame action, and the tooltips set here
		// also serve as the keys MenuItemMouseListener matches to choose the status-bar text.
		PMenuItem menuItemL = new PMenuItem(topFrame.getOpenShimadzuFileAction());
		menuItemL.setToolTipText(MSGBundle.getValue("TOOLTIP_OPEN_SHIMADZU_QQQ_FILE"));
		menuItemL.addMouseListener(new MenuItemMouseListener());
		menuItemL.setMnemonic(KeyEvent.VK_M);			
		dropDownMenu.add(menuItemL);

		menuItemL = new PMenuItem(topFrame.getOpenShimadzuQtofFileAction());
		menuItemL.setToolTipText(MSGBundle.getValue("TOOLTIP_OPEN_SHIMADZU_QTOF_FILE"));
		menuItemL.addMouseListener(new MenuItemMouseListener());
		menuItemL.setMnemonic(KeyEvent.VK_B);				
		dropDownMenu.add(menuItemL);
	}

	public void mouseClicked(final MouseEvent mouseEvent) {
		if (mouseEvent.getComponent() instanceof JButton) {
			maybeShowPopup(mouseEvent);
		}
	}

	public void mouseEntered(final MouseEvent mouseEvent) {
		showBorders(true);
	}

	public void mouseExited(final MouseEvent mouseEvent) {
		showBorders(false);
	}

	public void mousePressed(final MouseEvent mouseEvent) {
		if (mouseEvent.getComponent() instanceof JButton) {
			maybeShowPopup(mouseEvent);
		}
	}

	public void mouseReleased(final MouseEvent mouseEvent) {
		if (mouseEvent.getComponent() instanceof JButton) {
			maybeShowPopup(mouseEvent);
		}
	}

	/**
	 * Opens the popup only while the inner button is enabled. The x coordinate is the source
	 * component's x, and the y coordinate is its y plus its height, so the menu is placed below
	 * the button's top edge.
	 */
	private void maybeShowPopup(final MouseEvent nouseEvent) {
		if(openShimadzuLcdFileButton.isEnabled()){
			int x,y;
			x = nouseEvent.getComponent().getX();
			y = nouseEvent.getComponent().getY() + nouseEvent.getComponent().getHeight();
			dropDownMenu.show(nouseEvent.getComponent(),x, y);
		}
	}

	/**
	 * Borders follow the hover only while the inner button is enabled, but the status-bar text
	 * changes either way.
	 */
	private void showBorders(final boolean isTrue){
		if(openShimadzuLcdFileButton.isEnabled()){
			openShimadzuLcdFileButton.setBorderPainted(isTrue);
			openShimadzuLcdFileButton.setFocusPainted(false);
		}
		if (isTrue) {
			statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_SHIMADZU_FILE"));
		}
		else {
			statusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}

	/**
	 * Keeps the inner button's enabled state in step with this wrapper, which never takes focus
	 * and paints its border only while enabled.
	 */
	public void setEnabled(final boolean isTrue){
		super.setEnabled(isTrue);
		openShimadzuLcdFileButton.setEnabled(isTrue);
		setFocusable(false);
		setBorderPainted(isTrue);
	}

	private class MenuItemMouseListener extends MouseAdapter {
		/**
		 * The hovered item is identified by comparing its tooltip with the bundle strings set in
		 * createDropDownMenu, so changing either tooltip key there means changing it here too.
		 */
		public void mouseEntered(final MouseEvent theMouseEvent) {
			final PMenuItem menuItemL = (PMenuItem)theMouseEvent.getSource();
			if (MSGBundle.getValue("TOOLTIP_OPEN_SHIMADZU_QQQ_FILE").equals(menuItemL.getToolTipText()))
				statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_SHIMADZU_QQQ_FILE"));
			if (menuItemL.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_OPEN_SHIMADZU_QTOF_FILE")))
				statusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_SHIMADZU_QTOF_FILE"));

		}
		public void mouseExited(final MouseEvent theMouseEvent) {
			statusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}
}
