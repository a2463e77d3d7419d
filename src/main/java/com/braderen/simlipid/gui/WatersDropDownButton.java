/*
 * Builds a fixed-size toolbar control that wraps a supplied open-file button and drops down a
 * popup menu of open-file actions taken from the top frame. There is one top-level item and two
 * submenus. The class listens to the inner button itself: a press, release or click on it shows
 * the popup just below, but only while that button is enabled. Entering and leaving the button
 * toggle its border and switch the shared status bar between a hint and the ready text. Each menu
 * item gets a MenuItemMouseListener, which matches the item's tooltip text to a status-bar
 * message. setEnabled keeps the outer and inner buttons in step.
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

public class WatersDropDownButton extends JButton implements MouseListener
{

    /**
     * This inner button receives all the mouse events, and its enabled state decides whether the
     * popup and the hover border appear.
     */
    private JButton openWatersFileButton;
    private StatusBarPanel statusBarPanel;
    private JPopupMenu dropDownMenu;
    private TopFrame topFrame;

    public WatersDropDownButton( TopFrame topFrame, JButton openWatersFileButton, StatusBarPanel statusBarPanel )
    {
        this.topFrame = topFrame;
        this.openWatersFileButton = openWatersFileButton;
        this.statusBarPanel = statusBarPanel;

        // All three fields are assigned before these calls because both of them read the fields.
        // createDropDownMenu in particular needs topFrame for its actions.
        initializeComponents();
        createDropDownMenu();
    }

    private void initializeComponents()
    {
        openWatersFileButton.setToolTipText( MSGBundle.getValue( "TOOLTIP_WATER_FILES_OPEN" ) );
        // The listener goes on the inner button, not on this one. So the mouse methods below see
        // the inner button as the event component.
        openWatersFileButton.addMouseListener( this );
        
        // One 34 by 24 size is shared. Setting preferred, maximum and minimum to the same value
        // stops a layout from stretching or shrinking the outer button.
        Dimension btnDimension = new Dimension( 34, 24 );
        openWatersFileButton.setPreferredSize( btnDimension );
        
        this.setPreferredSize( btnDimension );
        this.setMaximumSize( btnDimension );
        this.setMinimumSize( btnDimension );

        // Negative margins remove the outer button's padding, so the inner button can fill it.
        this.setMargin( new Insets( -3, -3, -3, -3 ) );
        
        this.setBorderPainted( false );
        openWatersFileButton.setBorderPainted( false );
        
        // A JButton is a Container, so the open-file button sits inside this one as a child
        // component.
        this.add( openWatersFileButton );
    }

    private void createDropDownMenu()
    {
        dropDownMenu = new JPopupMenu();

        PMenuItem openQqQRawFileMenuItem = new PMenuItem( topFrame.getOpenQqQRawFileAction() );
        // The tooltip text also acts as the item's identity in MenuItemMouseListener. If this key
        // changes, the matching comparison there must change with it.
        openQqQRawFileMenuItem.setToolTipText( MSGBundle.getValue( "TOOLTIP_OPEN_WATERS_QQQ_RAW_FILE_LIMITED_MODE" ) );
        openQqQRawFileMenuItem.addMouseListener( new MenuItemMouseListener() );
        dropDownMenu.add( openQqQRawFileMenuItem );

         PMenu openWatersDataIndependentAcquisitionsMenu = new PMenu( MenuBundle.getValue( "WATERS_DATA_INDEPENDENT_ACQUISITIONS_MENU_ITEM" ) );

        PMenuItem openSonarMenuItem = new PMenuItem( topFrame.getOpenSonarFileAction() );
        // The top inset is set to -3, the bottom inset is the current bottom plus 3, and left and
        // right keep their current values. This shifts the first submenu item's content upward.
        openSonarMenuItem.setBorder( BorderFactory.createEmptyBorder( -3, openSonarMenuItem.getInsets().left, openSonarMenuItem.getInsets().bottom + 3, openSonarMenuItem.getInsets().right ) );
        openSonarMenuItem.setToolTipText( MSGBundle.getValue( "TOOLTIP_OPEN_SONAR_RAW_FILE" ) );
        openSonarMenuItem.addMouseListener( new MenuItemMouseListener() );
        openWatersDataIndependentAcquisitionsMenu.add( openSonarMenuItem );

        PMenuItem openHdmseFileMenuItem = new PMenuItem( topFrame.getOpenHdmseFileAction() );
        openHdmseFileMenuItem.setToolTipText( MSGBundle.getValue( "TOOLTIP_OPEN_HDMSE_RAW_FILE" ) );
        openHdmseFileMenuItem.addMouseListener( new MenuItemMouseListener() );
        openWatersDataIndependentAcquisitionsMenu.add( openHdmseFileMenuItem );

        PMenuItem openMseTxtFileMenuItem = new PMenuItem( topFrame.getOpenMseTxtFileAction() );
        openMseTxtFileMenuItem.setToolTipText( MSGBundle.getValue( "TOOLTIP_FILE_OPEN_WATERS_MSE_TXT_FILE" ) );
         openMseTxtFileMenuItem.addMouseListener( new MenuItemMouseListener() );
         // Only this item gets a keyboard mnemonic, the letter A.
         openMseTxtFileMenuItem.setMnemonic(  KeyEvent.VK_A );
        openWatersDataIndependentAcquisitionsMenu.add( openMseTxtFileMenuItem );


        dropDownMenu.add( openWatersDataIndependentAcquisitionsMenu );

        PMenu openOthersRawMenu = new PMenu( MenuBundle.getValue( "OTHER_SUB_MENU_ITEM" ) );

        PMenuItem openOthersLimitedModeMenuItem = new PMenuItem( topFrame.getOpenWatersOtherRawFileLimitedModeAction() );
        openOthersLimitedModeMenuItem.setToolTipText( MSGBundle.getValue( "TOOLTIP_OPEN_WATERS_OTHER_RAW_FILE_LIMITED_MODE" ) );
        openOthersLimitedModeMenuItem.addMouseListener( new MenuItemMouseListener() );
        openOthersRawMenu.add( openOthersLimitedModeMenuItem );

        PMenuItem openOthersBatchModeMenuItem = new PMenuItem( topFrame.getOpenWatersOtherRawFileBatchModeAction() );
        openOthersBatchModeMenuItem.setToolTipText( MSGBundle.getValue( "TOOLTIP_OPEN_WATERS_OTHER_RAW_FILE_BATCH_MODE" ) );
        openOthersBatchModeMenuItem.addMouseListener( new MenuItemMouseListener() );
        openOthersRawMenu.add( openOthersBatchModeMenuItem );

        dropDownMenu.add( openOthersRawMenu );
    }

   /**
    * The popup can be requested on press, release and click alike. Each call re-shows the same
    * JPopupMenu, so a single click does not produce several menus.
    */
   public void mouseClicked(MouseEvent mouseEvent)
   {
      if( mouseEvent.getComponent() instanceof JButton)
         maybeShowPopup(mouseEvent);
   }

    /**
     * Invoked when the mouse enters the Dropdown.
     * @param mouseEvent
     */
    public void mouseEntered( MouseEvent mouseEvent )
    {
        showBorders( true );
    }

    /**
     * Invoked when the mouse exits the Dropdown.
     * @param mouseEvent
     */
    public void mouseExited( MouseEvent mouseEvent )
    {
        showBorders( false );
    }

    /**
     * Invoked when the mouse has been pressed on the Dropdown.
     * @param mouseEvent
     */
    public void mousePressed( MouseEvent mouseEvent )
    {
        if( mouseEvent.getComponent() instanceof JButton )
            maybeShowPopup( mouseEvent );
    }

    /**
     * Invoked when the mouse has been released on the Dropdown.
     * @param mouseEvent
     */
    public void mouseReleased( MouseEvent mouseEvent )
    {
        if( mouseEvent.getComponent() instanceof JButton )
            maybeShowPopup( mouseEvent );
    }

    /**
     * Show the drop down menu.
     * @param mouseEvent
     */
    private void maybeShowPopup( MouseEvent mouseEvent )
    {
        if( openWatersFileButton.isEnabled() )
        {
            // The offsets come from the component's position within its parent, with y moved down
            // by the component's height. For example, a component at x 10, y 0 with height 24
            // shows the menu at offsets 10 and 24.
            int x = mouseEvent.getComponent().getX();
            int y = mouseEvent.getComponent().getY() + mouseEvent.getComponent().getHeight();

            dropDownMenu.show( mouseEvent.getComponent(), x, y );

        }
    }

    /**
     * Sets painting status of borders.
     * @param flag
     */
    private void showBorders( boolean flag )
    {
        // The border changes only while the inner button is enabled. The status bar text below
        // changes either way.
        if( openWatersFileButton.isEnabled() )
        {
            openWatersFileButton.setBorderPainted( flag );
            // Focus painting is turned off on every hover change, so the only highlight shown is
            // the border.
            openWatersFileButton.setFocusPainted(false);
        }

        // Entering shows the open-file hint, and exiting always restores the "READY" text.
        if( flag )
            statusBarPanel.setStatusBarLbl( MSGBundle.getValue( "STATUSBAR_OPEN_WATERSFILE" ) );
        else
            statusBarPanel.setStatusBarLbl( MSGBundle.getValue( "READY" ) );
    }

    public void setEnabled( boolean flag )
    {
        super.setEnabled( flag );

        openWatersFileButton.setEnabled( flag );

        // The outer button is made non-focusable whether it is being enabled or disabled. Its
        // border is painted only while enabled.
        this.setFocusable( false );
        this.setBorderPainted( flag );
    }

    /**
     * This inner class writes to the enclosing button's statusBarPanel, so every menu item updates
     * the same status bar.
     */
    class MenuItemMouseListener extends MouseAdapter
    {
        public void mouseEntered( MouseEvent mouseEvent )
        {
            // The cast relies on this listener being added only to PMenuItem instances, as
            // createDropDownMenu does.
            PMenuItem menuItem = (PMenuItem)mouseEvent.getSource();

            // These are separate if statements rather than else-if. If two keys ever resolved to
            // the same text, the last match would win. A tooltip that matches none of the six
            // leaves the status bar unchanged.
            if( menuItem.getToolTipText().equals( MSGBundle.getValue( "TOOLTIP_OPEN_WATERS_QQQ_RAW_FILE_LIMITED_MODE" ) ) )
                statusBarPanel.setStatusBarLbl( MSGBundle.getValue( "STATUS_BAR_OPEN_WATERS_QQQ_RAW_FILE_LIMITED_MODE" ) );

            if( menuItem.getToolTipText().equals( MSGBundle.getValue( "TOOLTIP_OPEN_SONAR_RAW_FILE" ) ) )
                statusBarPanel.setStatusBarLbl( MSGBundle.getValue( "STATUS_BAR_OPEN_SONAR_RAW_FILE" ) );
            if( menuItem.getToolTipText().equals( MSGBundle.getValue( "TOOLTIP_OPEN_HDMSE_RAW_FILE" ) ) )
                statusBarPanel.setStatusBarLbl( MSGBundle.getValue( "STATUS_BAR_OPEN_HDMSE_RAW_FILE" ) );
            if( menuItem.getToolTipText().equals( MSGBundle.getValue( "TOOLTIP_OPEN_WATERS_OTHER_RAW_FILE_LIMITED_MODE" ) ) )
                statusBarPanel.setStatusBarLbl( MSGBundle.getValue( "STATUS_BAR_OPEN_WATERS_OTHER_RAW_FILE_LIMITED_MODE" ) );
            if( menuItem.getToolTipText().equals( MSGBundle.getValue( "TOOLTIP_OPEN_WATERS_OTHER_RAW_FILE_BATCH_MODE" ) ) )
                statusBarPanel.setStatusBarLbl( MSGBundle.getValue( "STATUS_BAR_OPEN_WATERS_OTHER_RAW_FILE_BATCH_MODE" ) );

             if( menuItem.getToolTipText().equals( MSGBundle.getValue( "TOOLTIP_FILE_OPEN_WATERS_MSE_TXT_FILE" ) ) )
                 statusBarPanel.setStatusBarLbl( MSGBundle.getValue( "STATUS_BAR_OPEN_FILE_WATERS_MSE_TXT_FILE" ) );
        }

        /**
        * Invoked when the mouse exits a component.
        */
        public void mouseExited( MouseEvent e )
        {
            // Leaving any menu item resets the status bar to "READY", whichever message it showed
            // before.
            statusBarPanel.setStatusBarLbl( MSGBundle.getValue( "READY" ) );
        }
    }



}
