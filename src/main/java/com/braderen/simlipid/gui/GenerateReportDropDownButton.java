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
 * Tool bar button that shows a drop-down menu of the compare search results actions.
 */
public class GenerateReportDropDownButton extends JButton implements MouseListener{

	/** 
	 * Refers to the compare search results button of the tool bar, under which the drop-down menu is shown.
	 */
	private JButton itsGenerateReportButton;
	
	/** 
	 * Refer to {@link StatusBarPanel} object.
	 */
	private StatusBarPanel itsStatusBarPanel;
	
	/** 
	 * Refers to the drop down menu of the <code>itsGenerateReportButton</code>. 
	 */
	private JPopupMenu itsGenerateReportDropDownMenu;
	
	/**
	 * Refer to {@link TopFrame}
	 */
	private TopFrame itsTopFrame;
	
	/**
	 * Constructor
	 * @param theTopFrame Reference to {@link TopFrame}
	 * @param theToolBarGenerateReportButton Reference to compare search results button of the tool bar
	 * @param theStatusBarPanel Reference to {@link StatusBarPanel}
	 */
	public GenerateReportDropDownButton(TopFrame theTopFrame, 
								JButton theToolBarGenerateReportButton,
								StatusBarPanel theStatusBarPanel){
		itsTopFrame = theTopFrame;
		itsGenerateReportButton = theToolBarGenerateReportButton;
		itsStatusBarPanel = theStatusBarPanel;
		initializeComponents();
	}
	
	/**
	 * Initializing gui comps.
	 */
	private void initializeComponents(){
		itsGenerateReportButton.setToolTipText(MSGBundle.getValue("TOOLTIP_GENERATE_REPORT_DROP_DOWN_BTN"));
		// The inner tool bar button gets the mouse events, since it sits inside this one (added
		// below). So this class listens on it, not on itself.
		itsGenerateReportButton.addMouseListener(this);
		// The same fixed 34 by 24 size is used as preferred, minimum and maximum, so the tool bar
		// cannot stretch or squeeze the button.
		Dimension aDimension = new Dimension(34,24);
		itsGenerateReportButton.setPreferredSize(aDimension);
		this.setPreferredSize(aDimension);
		this.setMaximumSize(aDimension);
		this.setMinimumSize(aDimension);
		this.setMargin(new Insets(-3,-3,-3,-3));
		this.setBorderPainted(false);
		itsGenerateReportButton.setBorderPainted(false);
		this.add(itsGenerateReportButton);
		//create dropdown menu
		createGenerateReportDropDownMenu();
	}
	
	/**
	 * Create the dropdown menu
	 */
	private void createGenerateReportDropDownMenu(){
		itsGenerateReportDropDownMenu = new JPopupMenu();
		
		//1. MS and MS/MS results
		PMenuItem aMenuItem = new PMenuItem(itsTopFrame.getExportMSAndMSMSDataResultsAction());
		aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_EXPORT_MS_MS/MS_RESULTS"));
		// The status text is chosen by matching this tool tip, so the tool tip key here must equal
		// the one tested in MenuItemMouseListener.
		aMenuItem.addMouseListener(new MenuItemMouseListener());
		aMenuItem.setMnemonic(KeyEvent.VK_M);
		itsGenerateReportDropDownMenu.add(aMenuItem);
		
		//2. multiple data sets
		aMenuItem = new PMenuItem(itsTopFrame.getExportMSAndMSMSSetsResultAction());
		aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_EXPORT_MS_MS/MS_SETS_RESULTS"));
		aMenuItem.addMouseListener(new MenuItemMouseListener());
		aMenuItem.setMnemonic(KeyEvent.VK_D);
		itsGenerateReportDropDownMenu.add(aMenuItem);
		
		//3. profiled MS spectra
		aMenuItem = new PMenuItem(itsTopFrame.getExportProfiledMSSpectraAction());
		aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_EXPORT_PROFILED_MS_SPECTRA_RESULTS"));
		aMenuItem.addMouseListener(new MenuItemMouseListener());
		aMenuItem.setMnemonic(KeyEvent.VK_P);
		itsGenerateReportDropDownMenu.add(aMenuItem);
		
		//4. retention time aligned MS/MS results
		aMenuItem = new PMenuItem(itsTopFrame.getExportRTAlignmentMSMSSpectraAction());
		aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_EXPORT_RT_ALIGNED_MSMS_SEARCH_RESULTS"));
		aMenuItem.addMouseListener(new MenuItemMouseListener());
		aMenuItem.setMnemonic(KeyEvent.VK_A);
		itsGenerateReportDropDownMenu.add(aMenuItem);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseClicked(MouseEvent theMouseEvent) {
        // The popup is requested on press, release and click alike. Only events from a JButton
        // open it.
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
	 * Shows the dropdown menu if the <code>itsGenerateReportButton</code> is enabled
	 */
	private void maybeShowPopup(MouseEvent theMouseEvent){
		// A disabled inner button opens no menu, which is why setEnabled passes its state to the
		// inner button.
		if(itsGenerateReportButton.isEnabled()){
        	int aX = theMouseEvent.getComponent().getX();
        	// The menu opens under the component: aX is its x, and aY is its y plus its height.
        	// For a component at 0,0 that is 24 high, the menu opens at 0,24.
        	int aY = theMouseEvent.getComponent().getY() + 
        						theMouseEvent.getComponent().getHeight();
        	itsGenerateReportDropDownMenu.show(theMouseEvent.getComponent(), aX, aY);
        }
	}
	
	/**
	 * Shows the borders of <code>itsGenerateReportButton</code>
	 */
	private void showBorders(boolean theFlag){
		// Borders follow hover only while enabled. The status bar text below changes either way.
		if(itsGenerateReportButton.isEnabled()){
			itsGenerateReportButton.setBorderPainted(theFlag);
			itsGenerateReportButton.setFocusPainted(false);
		}
		if(theFlag){
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_GENERATE_REPORT_DROP_DOWN_BTN"));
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
		// The inner button must follow this one, since maybeShowPopup and showBorders test the
		// inner button's state.
		itsGenerateReportButton.setEnabled(theFlag);
		// Focus is turned off on every call, whichever state is passed.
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
			// Every item must have a non-null tool tip; each one set in
			// createGenerateReportDropDownMenu has one. The tests are separate ifs, so if two tool
			// tips matched the same key, the last match would set the text.
			PMenuItem aMenuItem = (PMenuItem)theMouseEvent.getSource();
			if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EXPORT_MS_MS/MS_RESULTS"))){
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_MS_MS/MS_RESULTS"));
			}
			if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EXPORT_MS_MS/MS_SETS_RESULTS"))){
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_MS_MS/MS_SETS_RESULTS"));
			}
			if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EXPORT_PROFILED_MS_SPECTRA_RESULTS"))){
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_PROFILED_MS_SPECTRA_RESULTS"));
			}
			if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EXPORT_RT_ALIGNED_MSMS_SEARCH_RESULTS"))){
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_RT_ALIGNED_MSMS_SEARCH_RESULTS"));
			}
		}
		@Override
		public void mouseExited(MouseEvent theMouseEvent){
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}
}
