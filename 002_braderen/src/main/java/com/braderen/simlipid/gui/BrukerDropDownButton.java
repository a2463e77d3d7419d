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
 * A GUI utility to provide Open File drop down option for Bruker Files.
 * Clicking the down arrow will provide options to either open the FID file or BAF/YEP file.
 * 
 * @see com.braderen.simlipid.gui.AgilentCEFDropDownButton
 */
public class BrukerDropDownButton extends JButton implements MouseListener{
    /**
     * The wrapped Open File button; this class adds it as a child and mirrors its enabled state.
     */
    private JButton itsOpenBrukerFileButton;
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
    public BrukerDropDownButton(TopFrame theTopFrame, JButton theMainButton, StatusBarPanel theStatusBarPanel) {
        itsTopFrame = theTopFrame;
        itsOpenBrukerFileButton = theMainButton;
        itsStatusBarPanel = theStatusBarPanel;
        initializeComponents();
    }
    

    /**
     * Initialize the components
     */
    private void initializeComponents() {
        itsOpenBrukerFileButton.setToolTipText(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER"));
        
        // This button listens to the wrapped button's events, so the hover borders, status text
        // and popup follow the visible child.
        itsOpenBrukerFileButton.addMouseListener(this);
        
        // Both buttons get the same 34 x 24 size so the child fills the wrapper exactly.
        Dimension aDimension = new Dimension(34, 24);
        itsOpenBrukerFileButton.setPreferredSize(aDimension);
        
        this.setPreferredSize(aDimension);
        this.setMaximumSize(aDimension);
        this.setMinimumSize(aDimension);
        // Negative margins pull the child over the wrapper's padding.
        this.setMargin(new Insets(-3, -3, -3, -3));
        this.setBorderPainted(false);
        itsOpenBrukerFileButton.setBorderPainted(false);
        
        this.add(itsOpenBrukerFileButton);
        
        createDropDownMenu();
    }
    

    /**
     * This method creates the drop down menu.
     */
    private void createDropDownMenu() {
        itsDropDownMenu = new JPopupMenu();
        
        // The first item opens BAF/YEP files (mnemonic Y) and the second opens FID files (mnemonic
        // D).
        PMenuItem aMenuItem = new PMenuItem(itsTopFrame.getOpenBrukerBafYepFileAction());
        aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER_BAF/YEP"));
        // The listener tells items apart by tooltip text, so these keys must match the ones in
        // MenuItemMouseListener.
        aMenuItem.addMouseListener(new MenuItemMouseListener());
        aMenuItem.setMnemonic(KeyEvent.VK_Y);
        itsDropDownMenu.add(aMenuItem);
        
        aMenuItem = new PMenuItem(itsTopFrame.getOpenBrukerFidFileAction());
        aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER_FID"));
        aMenuItem.addMouseListener(new MenuItemMouseListener());
        aMenuItem.setMnemonic(KeyEvent.VK_D);
        itsDropDownMenu.add(aMenuItem);
    }
    

    /**
     * This method is inherited from the MouseListener
     */
    public void mouseClicked(MouseEvent theMouseEvent) {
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
        // Press, release and click each call maybeShowPopup, so one click can trigger it more than
        // once.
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
        if(itsOpenBrukerFileButton.isEnabled()) {
            int aX = theMouseEvent.getComponent().getX();
            // show() takes coordinates relative to the component, so adding the component's own
            // position offsets the popup by the button's location in its parent. A button at (10,
            // 5) with height 24 gives (10, 29).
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
        // Borders change only while enabled; the status text below is updated either way.
        if(itsOpenBrukerFileButton.isEnabled()) {
            itsOpenBrukerFileButton.setBorderPainted(theFlag);
            itsOpenBrukerFileButton.setFocusPainted(false);
        }
        
        if(theFlag) {
            itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_BRUKER"));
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
        itsOpenBrukerFileButton.setEnabled(theFlag);
        // Focus is turned off on every call, whichever flag is passed.
        setFocusable(false);
        setBorderPainted(theFlag);
    }
    

    /**
     * MenuItemMouseListener for PMenuItems
     */
    class MenuItemMouseListener extends MouseAdapter {
        /**
         * This method is inherited from the MouseListener
         */
        public void mouseEntered(MouseEvent theMouseEvent) {
            PMenuItem aMenuItem = (PMenuItem)theMouseEvent.getSource();
            // The item is matched by its tooltip text. If both keys give the same text, the FID
            // message is set last and wins.
            if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER_BAF/YEP"))) {
                itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_BRUKER_BAF/YEP"));
            }
            if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER_FID"))) {
                itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_BRUKER_FID"));
            }
        }


        /**
         * This method is inherited from the MouseListener
         */
        public void mouseExited(MouseEvent theMouseEvent) {
            itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
        }
    }
}
