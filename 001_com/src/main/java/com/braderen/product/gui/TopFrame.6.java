package com.braderen.product.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.toolkit300.help.HelpMenu;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MenuListener;

public class TopFrame extends JFrame
{
	private PApplication itsApp;

	//Main menu and sub menu elements declaration.
	private PMenu itsFileMenu;
	private PMenu itsEditMenu;
	private PMenu itsAnalyzeMenu;
	private PMenu itsOnlineMenu;
	private PMenu itsToolsMenu;
	private JMenuBar itsMenuBar;
	private JToolBar itsToolBar;



	//Toolbar elements declaration
	private Action itsAnnotationPlotSpectrumAction;
	private Action itsMSDataSearchAction;
	private Action itsMSMSSearchAction;
	private Action itsLCMSHTPSearchAction, itsLCMSPeakDetectionPickingAction, lcmsPeakDetectionLcImsSonarMsAction, lcmsPeakDetectionRtAndDtAction;
	
	private Action itsLipidQuantitationSelectMSProfilesAction;
	private Action itsLipidQuantitationSearchLipidsAction;
	private Action itsHTPWatersFileSearchAction;
	private Action itsHTPOthersFileSearchAction;
	private Action itsHTPAgilentCEFFileSearchAction;
	

	private Action lcmsPeakDetectionDtOnlyAction, lcmsPeakDetectionMsmsAllAction, itsLCMSPeakAlignmentAction, lipidQuantitationSampleAlignmentAction,
			lipidQuantitationScanAlignmentAction, htpWatersOtherFileSearchAction;
	private Action itsLCMSFillMissingPeakFromRawAction;
	private Action itsViewLipidStructAction;
	private Action itsMSAnnotationExportAction;
	
	/**
	 * Adds every item to the itsAnalyzeMenu field, so that field and all the actions used here
	 * must be assigned before this is called. createMenuToolBar creates the menu and runs
	 * instantiateActionObjects first.
	 */
	protected void createAnalyzeMenu(PMenu theMenu)
	{
	  PMenuItem aMSSearch = new PMenuItem(itsMSDataSearchAction);
	  setMenuItemProps(aMSSearch, KeyEvent.VK_M,
	                   KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
	  itsAnalyzeMenu.add(aMSSearch);
	
	  PMenuItem aMSMSSearch = new PMenuItem(itsMSMSSearchAction);
	  setMenuItemProps(aMSMSSearch, KeyEvent.VK_S, KeyStroke
	      .getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK));
	  itsAnalyzeMenu.add(aMSMSSearch);
	
	  // The DIA submenu uses Shift+Alt accelerators, which keeps them apart from the Ctrl-based
	  // ones in the other Analyze submenus.
	  PMenu lcmsDiaPeakListDetectionMenuL = new PMenu(MenuBundle.getValue("DIA_PEAK_DETECTION_MENU"));
	  PMenuItem lcImsSonarMsMenuItemL = new PMenuItem(lcmsPeakDetectionLcImsSonarMsAction);
	  setMenuItemProps(lcImsSonarMsMenuItemL, KeyEvent.VK_I, KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.SHIFT_MASK + ActionEvent.ALT_MASK));
	  lcmsDiaPeakListDetectionMenuL.add(lcImsSonarMsMenuItemL);
	
	  PMenuItem rtAndDtMenuItemL = new PMenuItem(lcmsPeakDetectionRtAndDtAction);
	  setMenuItemProps(rtAndDtMenuItemL, KeyEvent.VK_R, KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.SHIFT_MASK + ActionEvent.ALT_MASK));
	  lcmsDiaPeakListDetectionMenuL.add(rtAndDtMenuItemL);
	
	  PMenuItem dtOnlyMenuItemL = new PMenuItem(lcmsPeakDetectionDtOnlyAction);
	  setMenuItemProps(dtOnlyMenuItemL, KeyEvent.VK_T, KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.SHIFT_MASK + ActionEvent.ALT_MASK));
	  lcmsDiaPeakListDetectionMenuL.add(dtOnlyMenuItemL);
	
	  PMenuItem msmsAllMenuItemL = new PMenuItem(lcmsPeakDetectionMsmsAllAction);
	  setMenuItemProps(msmsAllMenuItemL, KeyEvent.VK_S, KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.SHIFT_MASK + ActionEvent.ALT_MASK));
	  lcmsDiaPeakListDetectionMenuL.add(msmsAllMenuItemL);
	
	  itsAnalyzeMenu.add(lcmsDiaPeakListDetectionMenuL);
	  
	  PMenu aLipidQuantitationSubMenu = new PMenu(MenuBundle.getValue("LIPID_QUANTITATION")); // create lipid quantitation analysis menu tree.
	  aLipidQuantitationSubMenu.setMnemonic(KeyEvent.VK_N);
	  
	  PMenuItem aSelectMSProfileMenuItem = new PMenuItem(itsLipidQuantitationSelectMSProfilesAction);
	  setMenuItemProps(aSelectMSProfileMenuItem, KeyEvent.VK_I, KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK));
	  aLipidQuantitationSubMenu.add(aSelectMSProfileMenuItem);
	  
	  PMenuItem aSearchLipidsMenuItem = new PMenuItem(itsLipidQuantitationSearchLipidsAction);
	  setMenuItemProps(aSearchLipidsMenuItem, KeyEvent.VK_H, KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK));
	  aLipidQuantitationSubMenu.add(aSearchLipidsMenuItem);

	  // Both alignment items use Q as the accelerator key. Only the modifiers differ (Ctrl+Alt
	  // here, Ctrl+Shift below), so changing either set of modifiers can make them collide.
	  PMenuItem lipidQunatitationScanAlignmentL = new PMenuItem(lipidQuantitationScanAlignmentAction);
	  setMenuItemProps(lipidQunatitationScanAlignmentL, KeyEvent.VK_G,
	      KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK + ActionEvent.ALT_MASK));
	  aLipidQuantitationSubMenu.add(lipidQunatitationScanAlignmentL);
	  
	  PMenuItem lipidQunatitationSampleAlignmentL = new PMenuItem(lipidQuantitationSampleAlignmentAction);
	  setMenuItemProps(lipidQunatitationSampleAlignmentL, KeyEvent.VK_P,
	      KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
	  aLipidQuantitationSubMenu.add(lipidQunatitationSampleAlignmentL);
	  
	  itsAnalyzeMenu.add(aLipidQuantitationSubMenu);
	  
	  PMenu aLCMSMenu = new PMenu(MenuBundle.getValue("LC_MSANDMSMS_DATA"));
	  aLCMSMenu.setMnemonic(KeyEvent.VK_G);

	  PMenuItem aLCMSPeakDetectionMenuItem = new PMenuItem(itsLCMSPeakDetectionPickingAction);
	  setMenuItemProps(aLCMSPeakDetectionMenuItem, KeyEvent.VK_K, KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
	  aLCMSMenu.add(aLCMSPeakDetectionMenuItem);

	  PMenuItem aLCMSPeakAlignmentMenuItem = new PMenuItem(itsLCMSPeakAlignmentAction);
	  setMenuItemProps(aLCMSPeakAlignmentMenuItem, KeyEvent.VK_A, KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
	  aLCMSMenu.add(aLCMSPeakAlignmentMenuItem);

	  // The mnemonic is F but the accelerator is Ctrl+Shift+I, so the two letters differ on
	  // purpose.
	  PMenuItem aLCMSFillMissingPeakFromRawMenuItem = new PMenuItem(itsLCMSFillMissingPeakFromRawAction);
	  setMenuItemProps(aLCMSFillMissingPeakFromRawMenuItem, KeyEvent.VK_F, KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
	  aLCMSMenu.add(aLCMSFillMissingPeakFromRawMenuItem);

	  PMenuItem aLCMSHTPSearchMenuItem = new PMenuItem(itsLCMSHTPSearchAction);
	  setMenuItemProps(aLCMSHTPSearchMenuItem, KeyEvent.VK_H, KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
	  aLCMSMenu.add(aLCMSHTPSearchMenuItem);

	  itsAnalyzeMenu.add(aLCMSMenu);
	  
	  PMenu aHTPSearchMenu = new PMenu(MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"));
	  aHTPSearchMenu.setMnemonic(KeyEvent.VK_T);

	  PMenuItem aHTPSearchAgilentFileMenuItem = new PMenuItem(itsHTPAgilentCEFFileSearchAction);
	  setMenuItemProps(aHTPSearchAgilentFileMenuItem, KeyEvent.VK_N,
	      KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK + ActionEvent.ALT_MASK));
	  aHTPSearchMenu.add(aHTPSearchAgilentFileMenuItem);

	  PMenu htpSearchWatersMenuL = new PMenu(MenuBundle.getValue("HTP_WATERS_MENU_ITEM"));
	  PMenuItem aHTPSearchWatersFileMenuItem = new PMenuItem(itsHTPWatersFileSearchAction);
	  setMenuItemProps(aHTPSearchWatersFileMenuItem, KeyEvent.VK_A,
	      KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK + ActionEvent.ALT_MASK));
	  htpSearchWatersMenuL.add(aHTPSearchWatersFileMenuItem);

	  // The accelerator is Ctrl+Alt+Y rather than E, because Ctrl+Alt+A and the other letters are
	  // already taken in this submenu.
	  PMenuItem htpSearchWatersOthersFileMenuItemL = new PMenuItem(htpWatersOtherFileSearchAction);
	  setMenuItemProps(htpSearchWatersOthersFileMenuItemL, KeyEvent.VK_E,
	      KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.CTRL_MASK + ActionEvent.ALT_MASK));
	  htpSearchWatersMenuL.add(htpSearchWatersOthersFileMenuItemL);

	  aHTPSearchMenu.add(htpSearchWatersMenuL);

	  PMenuItem aHTPSearchOtherFileMenuItem = new PMenuItem(itsHTPOthersFileSearchAction);
	  setMenuItemProps(aHTPSearchOtherFileMenuItem, KeyEvent.VK_O,
	      KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK + ActionEvent.ALT_MASK));
	  aHTPSearchMenu.add(aHTPSearchOtherFileMenuItem);

	  itsAnalyzeMenu.add(aHTPSearchMenu);
	}
	
	//Creates main menu tree structure and the tool bar.
	private void createMenuToolBar()
	{
	  //File menu elements and action listener assignment.
	  itsMenuBar = new JMenuBar();
	  itsToolBar = new JToolBar();
	  this.setJMenuBar(itsMenuBar);
	  // A fixed toolbar cannot be dragged out of the frame.
	  itsToolBar.setFloatable(false);
	  
	  itsFileMenu = new PMenu(MenuBundle.getValue("FILE_MENU"));
	  // Export actions are re-evaluated each time the File menu opens, so their enabled state
	  // reflects the current data rather than the state at startup.
	  itsFileMenu.addMenuListener(new MenuListener()
	  {
	
	    @Override
	    public void menuSelected(MenuEvent me)
	    {
	      updateExportActions();
	    }
	
	    @Override
	    public void menuDeselected(MenuEvent ae)
	    {
	      //no control required
	    }
	
	    @Override
	    public void menuCanceled(MenuEvent ae)
	    {
	      //no control required
	    }
	  });
	  // Keyboard navigation of the File menu refreshes the export actions as well, on key release.
	  itsFileMenu.addMenuKeyListener(new MenuKeyListener()
	  {
	
	    @Override
	    public void menuKeyTyped(MenuKeyEvent ae)
	    {
	      //no action required here
	    }
	
	    @Override
	    public void menuKeyPressed(MenuKeyEvent ae)
	    {
	      //nothing to be done
	    }
	
	    @Override
	    public void menuKeyReleased(MenuKeyEvent me)
	    {
	      updateExportActions();
	    }
	  });
	  itsEditMenu = new PMenu(MenuBundle.getValue("EDIT_LBL")); //create a edit menu.
	  PMenu aViewMenu = new PMenu(MenuBundle.getValue("VIEW_MENU")); //Create the view/zoom menu
	  itsAnalyzeMenu = new PMenu(MenuBundle.getValue("ANALYZE_MENU"));
	  itsOnlineMenu=new PMenu(MenuBundle.getValue("ONLINE_MENU"));
	  itsToolsMenu = new PMenu(MenuBundle.getValue("TOOL_MENU"));
	  //Help menu and sub menu elements.
	  URL aOnlineTutorialURL =null;
	  // A malformed tutorial link is not fatal. The URL stays null and the help menu is still
	  // built with it.
	  try
	  {
		  aOnlineTutorialURL= new URL(MenuBundle.getValue("TUTORIAL_LINK"));
	  }
	  catch(Exception theEx)
	  {
		  aOnlineTutorialURL=null;
		  theEx.printStackTrace();
	  }
	  final  HelpMenu aHelpMenu = new HelpMenu(this, MenuBundle.getValue("HELP"), true,
			  aOnlineTutorialURL, "images/Online_tutorial.GIF",
			  		true, "Online Tutorial");
	  
	  // Set the mnemonic of the help maintenance menu, whose position depends on the client type
	  if (itsApp != null && itsApp.isActivated() && aHelpMenu != null) {
	    if (Utility.isSLEEClient && aHelpMenu.getItemCount() >= 11) {
	      PMenu aHelpMaintenanceMenu = (PMenu) aHelpMenu.getItem(10);
	      if (aHelpMaintenanceMenu != null) {
	        aHelpMaintenanceMenu.setMnemonic(KeyEvent.VK_W);
	      }
	    } else if (aHelpMenu.getItemCount() >= 10) {
	      PMenu aHelpMaintenanceMenu = (PMenu) aHelpMenu.getItem(9);
	      if (aHelpMaintenanceMenu != null) {
	        aHelpMaintenanceMenu.setMnemonic(KeyEvent.VK_W);
	      }
	    }
	  }
	  //Add all the sub menus to the main menu
	  itsMenuBar.add(itsFileMenu);
	  itsMenuBar.add(itsEditMenu);
	  itsMenuBar.add(aViewMenu); //Add the zoom menu
	  
	  itsMenuBar.add(itsAnalyzeMenu); //Add the itsAnalyzeMenu
	  
	  itsMenuBar.add(itsOnlineMenu); //online menu
	  itsMenuBar.add(itsToolsMenu); //Tools menu
	  itsMenuBar.add(aHelpMenu); //Add the help menu
	  //Add mnemonic to the respective menu items
	  
	  itsFileMenu.setMnemonic(KeyEvent.VK_F);
	  itsEditMenu.setMnemonic(KeyEvent.VK_E);
	  aViewMenu.setMnemonic(KeyEvent.VK_V);
	  itsAnalyzeMenu.setMnemonic(KeyEvent.VK_Z);
	  itsToolsMenu.setMnemonic(KeyEvent.VK_T);
	  itsOnlineMenu.setMnemonic(KeyEvent.VK_O);
	  // Must run before createToolBar and the menu builders, since they wrap these Action fields
	  // in items and buttons.
	  instantiateActionObjects();
	  // Tool bar.
	  createToolBar();
	  //help menu
	  createHelp(aHelpMenu);
	  createFileMenu();
	  //Edit menu
	  createEditMenu(itsEditMenu);
	  createViewMenu(aViewMenu);
	  //create Analyze Menu
	  createAnalyzeMenu(itsAnalyzeMenu);
	  //create Online Menu
	  createOnlineMenu(itsOnlineMenu);
	  //Tools menu
	  createToolsMenu();
	  // Runs after instantiateActionObjects, which must have created this action. It starts
	  // disabled until something enables it.
	  itsViewLipidStructAction.setEnabled(false);//disable the action.
	}
	
	//Disables the annotation related actions
	public void disableAnnotationActions()
	{
	  itsMSAnnotationExportAction.setEnabled(false);
	  itsAnnotationPlotSpectrumAction.setEnabled(false);
	}

}
