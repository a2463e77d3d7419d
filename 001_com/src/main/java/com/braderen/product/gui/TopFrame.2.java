package com.braderen.product.gui;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.toolkit300.help.HelpMenu;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;
import java.awt.event.KeyEvent;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * <p>
 * Description: JFrame will show the main layout structure of the application.
 * </p>
 */

@SuppressWarnings("serial")
public class TopFrame extends JFrame {

	/**
	 * One listener instance is shared by the toolbar buttons that report to the status bar.
	 */
	private StatusBarListener itsStatusBarListener = new StatusBarListener();

	private PMenuItem itsHelpMenuItem;

	private PMenu itsFileMenu;
	private PMenu itsOpenFromFileMenu;
	private JToolBar itsToolBar;

	private Action itsNewProjectAction;
	private Action itsOpenEditorAction;
	private Action itsOpenProjectAction;
	private Action openMzXmlFilesAction;
	private Action openMzDataFilesAction;
	private Action itsOpenTxtXlsFileAction;
	private Action itsOpenBrukersBafYepFileAction;
	private Action itsOpenBrukersFidFileAction;
	private Action openAbSciexFilesAction;
	private Action openThermoRawFilesAction;

	private Action itsCloseProjectAction;
	private Action itsSaveProjectAsAction;
	private Action itsExportAction;
	private Action exportMsAndMsmsDataResultsAction;
	private Action exportMsAndMsmsSetsResultsAction;
	private Action exportProfiledMsSpectraAction;
	private Action exportRtAlignmentMsmsSpectraAction;
	private Action itsGenerateReportAction;
	private Action openAgilentCefFilesAction;
	private Action openAgilentCefFilesBatchModeAction;
	private Action openQqQRawFileAction;
	private Action openMseTxtFilesAction;
	private Action openWatersOtherRawFileLimitedModeAction;
	private Action openWatersOtherRawFileBatchModeAction;
	private Action openShimadzuFileAction;

	/**
	 * These two actions start out null.
	 */
	private Action openSonarFileAction = null;
	private Action openHdmseFileAction = null;

	private Action itsDeleteSelectedNodeAction;
	private Action itsRenameAction;

	private Action sortMzXmlFilesAction;
	private Action sortMzDataFilesAction;
	private Action itsSortTxtXlsFileAction;
	private Action itsSortWatersFilesAction;
	private Action itsSortBrukersFilesAction;
	private Action itsSortT2DFilesAction;
	private Action itsSortWiffFilesAction;
	private Action itsSortThermoFilesAction;
	private Action itsSortAgilentFilesAction;
	private Action sortShimadzuFilesAction;
	private Action sortWatersRawFilesAction;

	private Action itsHelpAction;

	private Action itsWriteCEFFilesAction;

	private Action itsHighThroughputGenerateReportAction;

	private Action checkUpdateForFattyAcylAndHeadGroupsTargetMassesAction;

	private JButton itsHelpBtn;

	private ClassLoader itsImageLoader;


	// Create file menu
	private void createFileMenu() {
		// New project menu items
		PMenu aNewSubMenu = new PMenu(MenuBundle.getValue("NEW_MENU"));

		aNewSubMenu.setMnemonic(KeyEvent.VK_N);
		PMenuItem aNewPrjMenuItem = new PMenuItem(itsNewProjectAction);
		setMenuItemProps(aNewPrjMenuItem, KeyEvent.VK_P, KeyStroke
				.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		aNewSubMenu.add(aNewPrjMenuItem);

		PMenuItem aOpenFromEditorMenuItem = new PMenuItem(itsOpenEditorAction);
		setMenuItemProps(aOpenFromEditorMenuItem, KeyEvent.VK_E, KeyStroke
				.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK));
		aNewSubMenu.add(aOpenFromEditorMenuItem);

		itsFileMenu.add(aNewSubMenu);

		// Opening new project menu items
		PMenu aOpenSubMenu = new PMenu(MenuBundle.getValue("OPEN_MENU"));

		aOpenSubMenu.setMnemonic(KeyEvent.VK_O);
		PMenuItem aOpenPrjMenuItem = new PMenuItem(itsOpenProjectAction);
		setMenuItemProps(aOpenPrjMenuItem, KeyEvent.VK_P, KeyStroke
				.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
		aOpenSubMenu.add(aOpenPrjMenuItem);
		// This submenu is kept in a field rather than a local. It is rebuilt on every call to
		// createFileMenu.
		itsOpenFromFileMenu = new PMenu(MenuBundle
				.getValue("FILE_OPEN_FROM_FILE"));
		itsOpenFromFileMenu.setMnemonic(KeyEvent.VK_L);

		PMenuItem aOpenFromMZXMLFileMenuItem = new PMenuItem(
				openMzXmlFilesAction);
		setMenuItemProps(aOpenFromMZXMLFileMenuItem, KeyEvent.VK_M, KeyStroke
			.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK));

		PMenuItem aOpenFromMZDataFileMenuItem = new PMenuItem(
				openMzDataFilesAction);
		setMenuItemProps(aOpenFromMZDataFileMenuItem, KeyEvent.VK_D, KeyStroke
			.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK));

		PMenuItem aOpenFromTxtXlsFileMenuItem = new PMenuItem(
				itsOpenTxtXlsFileAction);
		setMenuItemProps(aOpenFromTxtXlsFileMenuItem, KeyEvent.VK_T, KeyStroke
			.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK));

		// Waters raw submenu
		PMenu openWatersFileMenuItemL = new PMenu(MenuBundle
				.getValue("WATERS_MENU_ITEM"));

		PMenu openOthersRawMenuL = new PMenu(MenuBundle
				.getValue("OTHER_SUB_MENU_ITEM"));

		PMenu openWatersDataIndependentAcquisitionsMenuL = new PMenu(
				MenuBundle
						.getValue("WATERS_DATA_INDEPENDENT_ACQUISITIONS_MENU_ITEM"));

		PMenuItem openQqQRawMenuItemsL = new PMenuItem(openQqQRawFileAction);
		// The QqQ item uses Ctrl+Shift+T while the text/Excel item uses plain Ctrl+T. They differ
		// only by Shift, so both modifiers must stay as they are.
		setMenuItemProps(openQqQRawMenuItemsL, KeyEvent.VK_Q, KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));

		PMenuItem openMSETxtMenuItemL = new PMenuItem(openMseTxtFilesAction);
		setMenuItemProps(openMSETxtMenuItemL, KeyEvent.VK_S, KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));

		PMenuItem openSonarRawMenuItemL = new PMenuItem(openSonarFileAction);
		// The insets are read before setBorder runs, so they come from the item's current border.
		// The top of -1 pulls the Sonar entry up one pixel and the bottom gets 2 extra pixels,
		// setting it apart from the two entries below it in the same submenu.
		openSonarRawMenuItemL.setBorder(BorderFactory.createEmptyBorder(-1,
				openSonarRawMenuItemL.getInsets().left,
				openSonarRawMenuItemL.getInsets().bottom + 2,
				openSonarRawMenuItemL.getInsets().right));
		setMenuItemProps(openSonarRawMenuItemL, KeyEvent.VK_O,
				KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK
						| KeyEvent.SHIFT_MASK));

		PMenuItem openHdmseRawMenuItemL = new PMenuItem(openHdmseFileAction);
		setMenuItemProps(openHdmseRawMenuItemL, KeyEvent.VK_W,
				KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK
						| KeyEvent.SHIFT_MASK));

		// The data-independent acquisition submenu lists Sonar, then HDMSE, then the MSE text
		// import.
		openWatersDataIndependentAcquisitionsMenuL.add(openSonarRawMenuItemL);
		openWatersDataIndependentAcquisitionsMenuL.add(openHdmseRawMenuItemL);
		openWatersDataIndependentAcquisitionsMenuL.add(openMSETxtMenuItemL);

		PMenuItem openOthersRawFileLimitedModeL = new PMenuItem(
				openWatersOtherRawFileLimitedModeAction);
		setMenuItemProps(openOthersRawFileLimitedModeL, KeyEvent.VK_L, KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));

		PMenuItem openOthersRawFileBatchModeL = new PMenuItem(
				openWatersOtherRawFileBatchModeAction);
		setMenuItemProps(openOthersRawFileBatchModeL, KeyEvent.VK_B, KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));

		openOthersRawMenuL.add(openOthersRawFileLimitedModeL);
		openOthersRawMenuL.add(openOthersRawFileBatchModeL);

		// The Waters submenu nests QqQ, the data-independent acquisition submenu, then the limited
		// and batch modes for other raw files.
		openWatersFileMenuItemL.add(openQqQRawMenuItemsL);
		openWatersFileMenuItemL.add(openWatersDataIndependentAcquisitionsMenuL);
		openWatersFileMenuItemL.add(openOthersRawMenuL);

		// Bruker raw submenu
		PMenu aOpenBrukersFileMenu = new PMenu(MenuBundle
				.getValue("FILE_OPEN_FROM_BRUKER"));
		aOpenBrukersFileMenu.setMnemonic(KeyEvent.VK_K);

		PMenuItem aOpenBaf_YepMenuItem = new PMenuItem(
				itsOpenBrukersBafYepFileAction);
		setMenuItemProps(aOpenBaf_YepMenuItem, KeyEvent.VK_Y, KeyStroke
			.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK));

		PMenuItem aOpenFidMenuItem = new PMenuItem(itsOpenBrukersFidFileAction);
		setMenuItemProps(aOpenFidMenuItem, KeyEvent.VK_D, KeyStroke
			.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK));

		aOpenBrukersFileMenu.add(aOpenBaf_YepMenuItem);
		aOpenBrukersFileMenu.add(aOpenFidMenuItem);

		PMenuItem aOpenABSCIEXDataFileMenuItem = new PMenuItem(
				openAbSciexFilesAction);
		setMenuItemProps(aOpenABSCIEXDataFileMenuItem, KeyEvent.VK_X, KeyStroke
			.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK));

		PMenuItem aOpenFromThermoRAWFileMenuItem = new PMenuItem(
				openThermoRawFilesAction);
		setMenuItemProps(aOpenFromThermoRAWFileMenuItem, KeyEvent.VK_H, KeyStroke
			.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		PMenu aOpenAgilentCEFFileMenu = new PMenu(MenuBundle
				.getValue("AGILENT_CEF_MENU"));
		aOpenAgilentCEFFileMenu.setMnemonic(KeyEvent.VK_A);

		PMenuItem aOpenAgilentCEFFileMenuItem = new PMenuItem(
				openAgilentCefFilesAction);
		setMenuItemProps(aOpenAgilentCEFFileMenuItem, KeyEvent.VK_I, KeyStroke
			.getKeyStroke(KeyEvent.VK_J, KeyEvent.CTRL_MASK));

		PMenuItem aOpenAgilentCEFFileBatchModeMenuItem = new PMenuItem(
				openAgilentCefFilesBatchModeAction);
		setMenuItemProps(aOpenAgilentCEFFileBatchModeMenuItem, KeyEvent.VK_B, KeyStroke
			.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK));
		// Both CEF imports share one submenu. The single-file entry comes before batch mode.
		aOpenAgilentCEFFileMenu.add(aOpenAgilentCEFFileMenuItem);
		aOpenAgilentCEFFileMenu.add(aOpenAgilentCEFFileBatchModeMenuItem);

		// Shimadzu raw menu item
		PMenuItem aOpenShimadzuFileMenuItem = new PMenuItem(openShimadzuFileAction);
		setMenuItemProps(aOpenShimadzuFileMenuItem, KeyEvent.VK_U, KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK));

		// Every format entry is followed by a separator except the last. Adding a format means
		// keeping one separator between each pair.
		itsOpenFromFileMenu.add(aOpenFromMZXMLFileMenuItem);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(aOpenFromMZDataFileMenuItem);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(aOpenFromTxtXlsFileMenuItem);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(openWatersFileMenuItemL);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(aOpenBrukersFileMenu);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(aOpenABSCIEXDataFileMenuItem);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(aOpenFromThermoRAWFileMenuItem);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(aOpenAgilentCEFFileMenu);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(aOpenShimadzuFileMenuItem);

		aOpenSubMenu.add(itsOpenFromFileMenu);
		itsFileMenu.add(aOpenSubMenu);

		// Create close and 'save as project' menu item
		PMenuItem aCloseProjMenuItem = new PMenuItem(itsCloseProjectAction);
		setMenuItemProps(aCloseProjMenuItem, KeyEvent.VK_C, KeyStroke
				.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK));
		aCloseProjMenuItem.setMnemonic(KeyEvent.VK_C);
		itsFileMenu.add(aCloseProjMenuItem);

		PMenuItem aSaveProjAsMenuItem = new PMenuItem(itsSaveProjectAsAction);
		aSaveProjAsMenuItem.setMnemonic(KeyEvent.VK_A);
		itsFileMenu.add(aSaveProjAsMenuItem);

		itsFileMenu.addSeparator();

		// Export Results menu Item
		PMenuItem aExportMenuItem = new PMenuItem(itsExportAction);
		aExportMenuItem.setMnemonic(KeyEvent.VK_E);
		// KeyEvent.ALT_MASK and CTRL_MASK are separate single bits (8 and 2), so adding them gives
		// 10, the same as OR-ing them. This differs from the "|" used elsewhere only in style.
		// Mixing in a mask that shares a bit would break the sum.
		setMenuItemProps(aExportMenuItem, KeyEvent.VK_E, KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));
		itsFileMenu.add(aExportMenuItem);

		// Export results to CEF menu item
		PMenuItem aExportResultsToCEFMenuItem = new PMenuItem(itsWriteCEFFilesAction);
		setMenuItemProps(aExportResultsToCEFMenuItem, KeyEvent.VK_P, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));
		itsFileMenu.add(aExportResultsToCEFMenuItem);

		// Export compare results menu Item
		PMenu aExportCompareResultsMenu = new PMenu(MenuBundle.getValue("COMPARE_RESULTS"));
		aExportCompareResultsMenu.setMnemonic(KeyEvent.VK_S);

		PMenuItem exportMsAndMsmsDataResultsMenuItem = new PMenuItem(exportMsAndMsmsDataResultsAction);
		setMenuItemProps(exportMsAndMsmsDataResultsMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));

		PMenuItem exportMsAndMsmsSetsResultsMenuItem = new PMenuItem(exportMsAndMsmsSetsResultsAction);
		setMenuItemProps(exportMsAndMsmsSetsResultsMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));

		PMenuItem exportProfiledMsSpectraMenuItem = new PMenuItem(
				exportProfiledMsSpectraAction);
		setMenuItemProps(exportProfiledMsSpectraMenuItem, KeyEvent.VK_P, KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));

		PMenuItem exportRtAlignedMsmsSrchResultsMenuItem = new PMenuItem(exportRtAlignmentMsmsSpectraAction);
		setMenuItemProps(exportRtAlignedMsmsSrchResultsMenuItem, KeyEvent.VK_A, KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));

		aExportCompareResultsMenu.add(exportMsAndMsmsDataResultsMenuItem);
		aExportCompareResultsMenu.add(exportMsAndMsmsSetsResultsMenuItem);
		aExportCompareResultsMenu.add(exportProfiledMsSpectraMenuItem);
		aExportCompareResultsMenu.add(exportRtAlignedMsmsSrchResultsMenuItem);

		// The four compare-results exports are grouped under one submenu placed after the CEF
		// export.
		itsFileMenu.add(aExportCompareResultsMenu);

		PMenuItem exportImageMenuItem = new PMenuItem(itsGenerateReportAction);
		exportImageMenuItem.setMnemonic(KeyEvent.VK_R);
		setMenuItemProps(exportImageMenuItem, KeyEvent.VK_R, KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));
		itsFileMenu.add(exportImageMenuItem);

		// High-throughput report menu item
		PMenuItem htpGenerateReportMenuItem = new PMenuItem(itsHighThroughputGenerateReportAction);
		setMenuItemProps(htpGenerateReportMenuItem, KeyEvent.VK_H, KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));
		itsFileMenu.add(htpGenerateReportMenuItem);

		// History entries are refreshed last, so they land after the report items at the bottom of
		// the File menu. Moving this call earlier changes their position.
		updateHistoryMenuItems();
	}

	/**
	 * Create and initialize the Edit Menu.
	 * 
	 * @param theMenu
	 *            The Edit menu to populate.
	 */
	protected void createEditMenu(PMenu theMenu) {
		PMenuItem aDeleteFileMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
		// A modifier of 0 binds the bare Delete key with no Ctrl, Alt or Shift. F2 for rename
		// below works the same way.
		setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		theMenu.add(aDeleteFileMenuItem);

		PMenuItem aRenameMenuItem = new PMenuItem(itsRenameAction);
		// The label comes from the bundle, not from the action's name. The rename action can keep
		// a different name for other uses.
		aRenameMenuItem.setText(MenuBundle.getValue("RENAME_MENU"));
		setMenuItemProps(aRenameMenuItem, KeyEvent.VK_N, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		theMenu.add(aRenameMenuItem);

		PMenu aSortPeakListsMenu = new PMenu(MenuBundle.getValue("SORT_PEAK_LISTS"));

		PMenuItem aSortMzXmlMenuItem = new PMenuItem(sortMzXmlFilesAction);
		setMenuItemProps(aSortMzXmlMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));

		PMenuItem aSortMzDataMenuItem = new PMenuItem(sortMzDataFilesAction);
		setMenuItemProps(aSortMzDataMenuItem, KeyEvent.VK_Z, KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));

		PMenuItem aSortTxtXlsMenuItem = new PMenuItem(itsSortTxtXlsFileAction);
		setMenuItemProps(aSortTxtXlsMenuItem, KeyEvent.VK_L, KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));

		PMenuItem aSortBrukersMenuItem = new PMenuItem(itsSortBrukersFilesAction);
		setMenuItemProps(aSortBrukersMenuItem, KeyEvent.VK_B, KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));

		PMenuItem aSortT2DMenuItem = new PMenuItem(itsSortT2DFilesAction);
		setMenuItemProps(aSortT2DMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));

		PMenuItem aSortWiffMenuItem = new PMenuItem(itsSortWiffFilesAction);
		setMenuItemProps(aSortWiffMenuItem, KeyEvent.VK_W, KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));

		PMenuItem aSortThermoMenuItem = new PMenuItem(itsSortThermoFilesAction);
		setMenuItemProps(aSortThermoMenuItem, KeyEvent.VK_E, KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));

		PMenuItem aSortAgilentMenuItem = new PMenuItem(itsSortAgilentFilesAction);
		setMenuItemProps(aSortAgilentMenuItem, KeyEvent.VK_A, KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));

		PMenuItem aSortShimadzuMenuItem = new PMenuItem(sortShimadzuFilesAction);
		// Shimadzu sorting uses Ctrl+Shift, unlike the Ctrl+Alt shortcuts of the other sort
		// entries.
		setMenuItemProps(aSortShimadzuMenuItem, KeyEvent.VK_U, KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));

		// Waters raw submenu
		PMenu sortWatersMenuL = new PMenu(MenuBundle.getValue("WATERS_MENU_ITEM"));

		PMenuItem sortWatersRawMenuItemL = new PMenuItem(sortWatersRawFilesAction);
		setMenuItemProps(sortWatersRawMenuItemL, KeyEvent.VK_R, KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));

		PMenuItem sortWatersMSEMenuItemL = new PMenuItem(itsSortWatersFilesAction);
		setMenuItemProps(sortWatersMSEMenuItemL, KeyEvent.VK_S, KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyEvent.ALT_MASK + KeyEvent.CTRL_MASK));

		sortWatersMenuL.add(sortWatersRawMenuItemL);
		sortWatersMenuL.add(sortWatersMSEMenuItemL);

		aSortPeakListsMenu.add(aSortMzXmlMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(aSortMzDataMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(aSortTxtXlsMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(sortWatersMenuL);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(aSortBrukersMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(aSortT2DMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(aSortWiffMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(aSortThermoMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(aSortAgilentMenuItem);
		// Shimadzu is the last entry, and it follows this separator.
		aSortPeakListsMenu.addSeparator();

		aSortPeakListsMenu.add(aSortShimadzuMenuItem);

		theMenu.add(aSortPeakListsMenu);

	}

	/**
	 * Creates the Online help button on the toolbar and sets up the help
	 * contents menu item.
	 * 
	 * @param theHelpMenu
	 */
	protected void createHelp(HelpMenu theHelpMenu) {
		// itsImageLoader and itsToolBar must both be set before this method runs, or creating the
		// button or adding it to the toolbar throws.
		itsHelpBtn = new JButton(new ImageIcon(itsImageLoader
				.getResource("images/Help.gif")));

		// The button is built with the icon first and only then given the action. The action's own
		// properties can override what the constructor set.
		itsHelpBtn.setAction(itsHelpAction);

		setToolbarBtnProp(itsHelpBtn, itsStatusBarListener, MSGBundle
				.getValue("TOOLTIP_HELP_CONTENTS"));

		itsToolBar.add(itsHelpBtn);

		// The Help menu's first entry is reused, not created. getItem returns null when index 0 is
		// not a JMenuItem, and the cast fails if it is not a PMenuItem, so the HelpMenu must
		// already hold its contents item at position 0.
		itsHelpMenuItem = (PMenuItem) theHelpMenu.getItem(0);
		// setAction replaces the item's text, so the bundle text is set after it. Swapping these
		// two lines would let the action's name win.
		itsHelpMenuItem.setAction(itsHelpAction);
		itsHelpMenuItem.setText(MenuBundle.getValue("HELP_CONTENTS_ITEM"));
		itsHelpMenuItem.setMnemonic(KeyEvent.VK_C);
		itsHelpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		
		// The update-check entry exists only for SLEE clients. Other builds never add it, so code
		// must not expect it in the Help menu.
		if(Utility.isSLEEClient) {
			PMenuItem checkUpdateForFattyAcylAndHeadGroupsTargetMassesMenuItemL = new PMenuItem(checkUpdateForFattyAcylAndHeadGroupsTargetMassesAction);
			checkUpdateForFattyAcylAndHeadGroupsTargetMassesMenuItemL.setMnemonic(KeyEvent.VK_T);
			// The item is inserted at index 5, not appended, so the Help menu must already hold at
			// least five components when this runs. A shorter menu makes the insert fail.
			theHelpMenu.add(checkUpdateForFattyAcylAndHeadGroupsTargetMassesMenuItemL,5);
		}
	}

}
