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
 * A GUI utility to provide Open File drop down option for Agilent CEF Files.
 * Clicking the down arrow will provide options to either open the CEF file in Limited Mode or Batch Mode.
 * 
 * @see com.braderen.simlipid.gui.BrukerDropDownButton
 */
public class AgilentCEFDropDownButton extends JButton implements MouseListener{
    /**
     * The wrapped Open File button; this class adds it as a child and mirrors its enabled state.
     */
    private JButton itsOpenAgilentCEFFileButton;
    private StatusBarPanel itsStatusBarPanel;
    private JPopupMenu itsDropDownMenu;
    private TopFrame itsTopFrame;

    /**
     * The Constructor
     * 
     * @param theTopFrame                 the instance of TopFrame
     * @param theMainButton               the Open File button
     * @param theStatusBarPanel           the StatusBarPanel
     */
    public AgilentCEFDropDownButton(TopFrame theTopFrame, JButton theMainButton, StatusBarPanel theStatusBarPanel) {
        itsTopFrame = theTopFrame;
        itsOpenAgilentCEFFileButton = theMainButton;
        itsStatusBarPanel = theStatusBarPanel;
        initializeComponents();
    }
    

    /**
     * Initialize the components
     */
    private void initializeComponents() {
        itsOpenAgilentCEFFileButton.setToolTipText(MSGBundle.getValue("TOOLTIP_OPEN_AGILENT_CEF_FILE"));
        
        // This button listens to the wrapped button's own mouse events, so the popup and status
        // text follow the visible child, not this container.
        itsOpenAgilentCEFFileButton.addMouseListener(this);
        
        // Both buttons get the same 34 x 24 size so the child fills the wrapper exactly.
        Dimension aDimension = new Dimension(34, 24);
        itsOpenAgilentCEFFileButton.setPreferredSize(aDimension);
        
        this.setPreferredSize(aDimension);
        this.setMaximumSize(aDimension);
        this.setMinimumSize(aDimension);
        // Negative margins pull the child over the wrapper's padding so no gap shows around it.
        this.setMargin(new Insets(-3, -3, -3, -3));
        this.setBorderPainted(false);
        itsOpenAgilentCEFFileButton.setBorderPainted(false);
        
        this.add(itsOpenAgilentCEFFileButton);
        
        createDropDownMenu();
    }
    

    /**
     * This method creates the drop down menu.
     */
    private void createDropDownMenu() {
        itsDropDownMenu = new JPopupMenu();
        
        // The first item opens a CEF file in limited mode, with mnemonic M.
        PMenuItem aMenuItem = new PMenuItem(itsTopFrame.getOpenAgilentCEFFileAction());
        aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_OPEN_AGILENT_CEF_FILE_LIMITED_MODE"));
        // Each item gets its own listener; it tells the items apart by tooltip text, so the
        // tooltip keys here must match the ones it checks.
        aMenuItem.addMouseListener(new MenuItemMouseListener());
        aMenuItem.setMnemonic(KeyEvent.VK_M);
        itsDropDownMenu.add(aMenuItem);
        
        aMenuItem = new PMenuItem(itsTopFrame.getOpenAgilentCEFFileBatchModeAction());
        aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_OPEN_AGILENT_CEF_FILE_BATCH_MODE"));
        aMenuItem.addMouseListener(new MenuItemMouseListener());
        aMenuItem.setMnemonic(KeyEvent.VK_B);
        itsDropDownMenu.add(aMenuItem);
    }
    

    /**
     * This method is inherited from the MouseListener
     */
    public void mouseClicked(MouseEvent theMouseEvent) {
        // Press, release and click all call maybeShowPopup, so one click can show the popup up to
        // three times.
        if(theMouseEvent.getComponent() instanceof JButton) {
            maybeShowPopup(theMouseEvent);
        }
    }


    /**
     * This method is inherited from the MouseListener
     */
    public void mouseEntered(MouseEvent theMouseEvent) {
        showBorders(true);
    }


    /**
     * This method is inherited from the MouseListener
     */
    public void mouseExited(MouseEvent theMouseEvent) {
        showBorders(false);
    }


    /**
     * This method is inherited from the MouseListener
     */
    public void mousePressed(MouseEvent theMouseEvent) {
        if(theMouseEvent.getComponent() instanceof JButton) {
            maybeShowPopup(theMouseEvent);
        }
    }


    /**
     * This method is inherited from the MouseListener
     */
    public void mouseReleased(MouseEvent theMouseEvent) {
        if(theMouseEvent.getComponent() instanceof JButton) {
            maybeShowPopup(theMouseEvent);
        }
    }
    

    /**
     * Checks whether to show the popup or not and shows it.
     * 
     * @param theMouseEvent  the mouse event
     */
    private void maybeShowPopup(MouseEvent theMouseEvent) {
        if(itsOpenAgilentCEFFileButton.isEnabled()) {
            // The offset comes from the component's own bounds while show() is relative to that
            // component, so the popup lands below and to the right by the button's position in its
            // parent. A button at (10, 5) with height 24 puts the popup at (10, 29) in its own
            // coordinates.
            int aX = theMouseEvent.getComponent().getX();
            int aY = theMouseEvent.getComponent().getY()+theMouseEvent.getComponent().getHeight();
            itsDropDownMenu.show(theMouseEvent.getComponent(), aX,aY);
        }
    }
    

    /**
     * Show the borders of the button and update the statusbar with the message.
     * 
     * @param theFlag  the flag, true to show the borders , false to not show the borders.
     */
    private void showBorders(boolean theFlag) {
        // Borders change only while enabled, but the status bar text below changes even for a
        // disabled button.
        if(itsOpenAgilentCEFFileButton.isEnabled()) {
            itsOpenAgilentCEFFileButton.setBorderPainted(theFlag);
            itsOpenAgilentCEFFileButton.setFocusPainted(false);
        }
        
        if(theFlag) {
            itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_AGILENT_CEF_FILE"));
        } else {
            itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
        }
    }
    

    /**
     * This method overrides the default implementation.
     * It sets the associated components to "Enabled".
     * 
     * @param theFlag  the boolean flag, enables the components if true, else disables the components.
     */
    public void setEnabled(boolean theFlag) {
        super.setEnabled(theFlag);
        itsOpenAgilentCEFFileButton.setEnabled(theFlag);
        // Focus is turned off on every call, whichever flag is passed.
        setFocusable(false);
        setBorderPainted(theFlag);
    }
    

    /**
     * MenuItemMouseListener for PMenuItems
     */
    private class MenuItemMouseListener extends MouseAdapter {
        /**
         * This method is inherited from the MouseListener
         */
        public void mouseEntered(MouseEvent theMouseEvent) {
            PMenuItem aMenuItem = (PMenuItem)theMouseEvent.getSource();
            // The item is recognised by comparing its tooltip with the bundle text. If both bundle
            // keys give the same text, both branches run and the batch-mode message wins.
            if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_OPEN_AGILENT_CEF_FILE_LIMITED_MODE"))) {
                itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_AGILENT_CEF_FILE"));
            }
            if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_OPEN_AGILENT_CEF_FILE_BATCH_MODE"))) {
                itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_AGILENT_CEF_FILE_BATCH_MODE"));
            }
        }


        /**
         * This method is inherited from the MouseListener
         */
        public void mouseExited(MouseEvent theMouseEvent) {
            // Leaving any item resets the status bar to the ready message.
            itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
        }
    }
}
