/*
 * Nests an existing toolbar button inside a fixed-size holder that opens a popup of four LC-MS
 * analysis actions and reflects mouse hover in the status bar. The constructor stores its three
 * collaborators, then initializeComponents sizes both buttons, nests the toolbar button, registers
 * this object as that button's mouse listener and builds the popup. Press, release and click on
 * the nested button route to maybeShowPopup, while enter and exit route to showBorders. Popup
 * items carry their own listener, which picks a status message by comparing tooltip text.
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

public class LCMSDropDownButton extends JButton implements MouseListener {
    
    // Toolbar Panel Button
    private JButton itsLCMSAnalysisButton;
    
    // Status Bar
    private StatusBarPanel itsStatusBarPanel;
    
    private JPopupMenu itsLCMSAnalysisDropDownMenu;
    private TopFrame itsTopFrame;
    
    /**
     * All three arguments are dereferenced during construction or on later mouse events, so none
     * may be null, and the frame must already supply the four actions the popup uses.
     */
    public LCMSDropDownButton(TopFrame theTopFrame,
                              JButton theToolBarLCMSAnalysisButton,
                              StatusBarPanel theStatusBarPanel) {
        
        itsTopFrame = theTopFrame;
        itsLCMSAnalysisButton = theToolBarLCMSAnalysisButton;
        itsStatusBarPanel = theStatusBarPanel;
        
        initializeComponents();
    }
    
    private void initializeComponents() {
        
        itsLCMSAnalysisButton.setToolTipText(MSGBundle.getValue("TOOLTIP_LCMS_DATA_ANALYSIS"));
        // Registering this object on the nested button rather than on itself is what makes every
        // mouse callback below fire for that button, so getComponent() there returns the toolbar
        // button.
        itsLCMSAnalysisButton.addMouseListener(this);
        
        // Both buttons share the 34 by 24 size, and fixing the minimum, maximum and preferred
        // sizes keeps layout managers from stretching the holder around the nested button.
        Dimension aDimension = new Dimension(34,24);
        itsLCMSAnalysisButton.setPreferredSize(aDimension);
        setPreferredSize(aDimension);
        setMaximumSize(aDimension);
        setMinimumSize(aDimension);
        setMargin(new Insets(-3,-3,-3,-3));
        
        setBorderPainted(false);
        itsLCMSAnalysisButton.setBorderPainted(false);
        
        add(itsLCMSAnalysisButton);
        createLCMSDataAnalysisDropDownMenu();
    }
    
    /**
     * Each item is built in the same order: wrap a frame action, set the tooltip, attach a fresh
     * MenuItemMouseListener and a mnemonic (N, A, F, H), then append. The tooltip must equal one
     * of the strings tested in MenuItemMouseListener for hovering over the item to change the
     * status bar.
     */
    private void createLCMSDataAnalysisDropDownMenu() {
        
        itsLCMSAnalysisDropDownMenu = new JPopupMenu();
        
        // Peak detection and picking
        PMenuItem aMenuItem= new PMenuItem(itsTopFrame.getLCMSPeakDetectionPickingAction());
        aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_LCMS_PEAK_DETECTION_PICKING_ANALYSIS"));
        aMenuItem.addMouseListener(new MenuItemMouseListener());
        aMenuItem.setMnemonic(KeyEvent.VK_N);
        itsLCMSAnalysisDropDownMenu.add(aMenuItem);
        
        // Peak Alignment
        aMenuItem= new PMenuItem(itsTopFrame.getLCMSPeakAlignmentAction());
        aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_LCMS_PEAK_ALIGNMENT_ANALYSIS"));
        aMenuItem.addMouseListener(new MenuItemMouseListener());
        aMenuItem.setMnemonic(KeyEvent.VK_A);
        itsLCMSAnalysisDropDownMenu.add(aMenuItem);
       
        // Fill missing peaks
        aMenuItem= new PMenuItem(itsTopFrame.getLCMSFillMissingPeakFromRawAction());
        aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_LCMS_PEAK_ALIGNMENT_FILL_GAP_ANALYSIS"));
        aMenuItem.addMouseListener(new MenuItemMouseListener());
        aMenuItem.setMnemonic(KeyEvent.VK_F);
        itsLCMSAnalysisDropDownMenu.add(aMenuItem);
        
        //High throughput search
        aMenuItem= new PMenuItem(itsTopFrame.getLCMSHTPSearchAction());
        aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_LCMS_HTP_DATA_SEARCH"));
        aMenuItem.addMouseListener(new MenuItemMouseListener());
        aMenuItem.setMnemonic(KeyEvent.VK_H);
        itsLCMSAnalysisDropDownMenu.add(aMenuItem);
    }

    /**
     * Click, press and release all show the popup, so one click can call show three times; each
     * call re-shows the same popup at the same spot.
     */
    public void mouseClicked(MouseEvent theMouseEvent) {
        if (theMouseEvent.getComponent() instanceof JButton) {
            maybeShowPopup(theMouseEvent);
        }
    }

    public void mouseEntered(MouseEvent theMouseEvent) {
        showBorders(true);
    }

    public void mouseExited(MouseEvent theMouseEvent) {
        showBorders(false);
    }

    public void mousePressed(MouseEvent theMouseEvent) {
        if (theMouseEvent.getComponent() instanceof JButton) {
            maybeShowPopup(theMouseEvent);
        }
    }

    public void mouseReleased(MouseEvent theMouseEvent) {
        
        if (theMouseEvent.getComponent() instanceof JButton) {
            maybeShowPopup(theMouseEvent);
        }
    }
    
    /**
     * Nothing is shown while the nested button is disabled, which setEnabled controls. getX and
     * getY give the button's position in its parent, but JPopupMenu.show reads them in the
     * button's own coordinates. For a button at 0,0 that is 24 pixels high, the popup opens at
     * 0,24, just under it.
     */
    private void maybeShowPopup(MouseEvent theMouseEvent) {
        if (itsLCMSAnalysisButton.isEnabled()) {
            
            int aX = theMouseEvent.getComponent().getX();
            int aY = theMouseEvent.getComponent().getY() + theMouseEvent.getComponent().getHeight();
            itsLCMSAnalysisDropDownMenu.show(theMouseEvent.getComponent(), aX, aY);
        }
    }
    
    /**
     * Borders follow hover only while the button is enabled, but the status text changes either
     * way: entering shows the LC-MS analysis message and leaving restores the ready message.
     */
    private void showBorders(boolean theFlag) {
        
        if (itsLCMSAnalysisButton.isEnabled()) {
            
            itsLCMSAnalysisButton.setBorderPainted(theFlag);
            itsLCMSAnalysisButton.setFocusPainted(false);
        }
        
        if (theFlag) {
            itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_LCMS_MSMS_DATA_ANALYSIS"));
        } else {
            itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
        }
    }
    
    /**
     * Keeps the holder and the nested button in step, so disabling also blocks the popup and the
     * hover borders. The holder never takes focus and paints its border only while enabled.
     */
    public void setEnabled(boolean theFlag) {
        super.setEnabled(theFlag);
        itsLCMSAnalysisButton.setEnabled(theFlag);
        setFocusable(false);
        setBorderPainted(theFlag);
    }
    
    /**
     * Maps the hovered item to a status message by comparing its tooltip against bundle strings.
     * Each test is independent, so an item that matches none leaves the status bar unchanged until
     * mouseExited resets it to ready.
     */
    class MenuItemMouseListener extends MouseAdapter {
        
        public void mouseEntered (MouseEvent theMouseEvent) {
            
            // The cast holds because this listener is attached only to PMenuItem instances in
            // createLCMSDataAnalysisDropDownMenu.
            PMenuItem aMenuItem = (PMenuItem) theMouseEvent.getSource();
            
            if (aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_LCMS_DATA_ANALYSIS"))) {
                itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_LCMS_MSMS_DATA_ANALYSIS"));
            }
            
            if (aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_LCMS_PEAK_DETECTION_PICKING_ANALYSIS"))) {
                itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_LCMS_PEAK_DETECTION_PICKING_ANALYSIS"));
            }
            
            if (aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_LCMS_PEAK_ALIGNMENT_ANALYSIS"))) {
                itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_LCMS_PEAK_ALIGNMENT_ANALYSIS"));
            }
             
            if (aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_LCMS_PEAK_ALIGNMENT_FILL_GAP_ANALYSIS"))) {
                itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_LCMS_PEAK_ALIGNMENT_FILL_GAP_ANALYSIS"));
            }
            if (aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HIGHTHROUGHPUT_SEARCH"))) {
                itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HIGH_THROUGHPUT_LIPID_SEARCH"));
            }
        }
        
        public void mouseExited (MouseEvent theMouseEvent) {
            itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
        }   
    }
}
// End of LCMSDropDownButton
