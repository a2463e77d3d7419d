package com.braderen.product.gui;

import com.braderen.product.data.FileBundle;
import com.braderen.product.manager.ProjectManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.gui.DeleteDropDownButton;
import com.braderen.simlipid.gui.GenerateReportDropDownButton;
import com.braderen.simlipid.gui.SeqInternalFrame;
import com.braderen.simlipid.manager.ProfileManager;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.toolkit300.manager.InternetSettingMng;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.List;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public class TopFrame extends JFrame {

	/**
	 * This is a shared static reference to the frame currently shown. It may be null, and the
	 * result-button methods check for that before using it.
	 */
	public static SeqInternalFrame ACTIVE_FRAME;

	private Thread itsSearchThread;

	private ThreadGroup itsSearchThreadGroup;

	private PMenu itsFileMenu;

	private JSplitPane itsSplitPane;

	private Action itsNewProjectAction;

	private Action itsOpenEditorAction;

	private Action itsOpenProjectAction;

	private Action itsOpenBrukersBafYepFileAction;
	private Action itsOpenBrukersFidFileAction;

	private Action itsCloseProjectAction;

	private Action itsSaveProjectAsAction;

	private Action exportProfiledMsSpectraAction;

	private Action exportRtAlignmentMsmsSpectraAction;

	private Action itsExitAction;

	private Action itsDeleteSelectedNodeAction;

	private Action itsDeleteMultipleProfilesAction;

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

	private Action itsAnnotationPlotSpectrumAction;

	private Action itsStatusBarAction;

	private Action itsToolBarAction;

	private Action itsMSDataSearchAction;

	private Action itsMSMSSearchAction;

	private Action itsLipidQuantitationSelectMSProfilesAction;
	private Action itsLipidQuantitationSearchLipidsAction;
	private Action itsHTPWatersFileSearchAction;
	private Action itsHTPOthersFileSearchAction;

	private Action itsInternetSettingAction;
	private Action itsHTPAgilentCEFFileSearchAction;
	private Action lipidQuantitationSampleAlignmentAction;
	private Action lipidQuantitationScanAlignmentAction;

	private Action htpWatersOtherFileSearchAction;

	private Action itsDataBaseSearchAction;

	private Action itsMSDataSearchAddTemplateAction;

	private Action itsMSMSSearchAddTemplateAction;

	private Action itsMSDataSearchRemoveEditTemplateAction;

	private Action itsMSMSSearchRemoveEditTemplateAction;

	private Action itsAveragePeakListsAction;

	private Action itsSortFilesFromToolBarAction;

	private Action itsHelpAction;

	private Action itsViewLipidStructAction;

	private Action itsMSAnnotViewLipidStructAction;

	private Action itsMSAnnotationExportAction;

	private Action itsExportMSDataHighlightedResultsAction;

	private Action itsViewLipidFragmentsAction;

	private Action itsMSMSAnnotViewFragmentStructAction;

	private Action itsMSMSAnnotationExportAction;

	private Action itsLipidQuantitationGeneratePeakListAction;

	private Action itsMarkUnmarkEditInternalStandardAction;
	private Action itsExportLipidQuantitationResultsAction;
	private Action itsExportLipidQuantitationPeakListResultsAction;
	private Action itsViewLipidStructLipidQuantitationAction;
	private Action itsSelectOddSMAndEvenPCMByZAction;
	private Action itsShowUniqueOrAllSearchResultsAction;
	private Action itsWriteCEFFilesAction;
	private Action itsHighThroughputGenerateReportAction;
	private Action markUnmarkEditSampleSearchResultInternalStandardAction;
	private Action quantitationSampleSearchResultsAction;
	private Action markUnmarkEditExperimentSearchResultInternalStandardAction;
	private Action quantitationExperimentSearchResultsAction;
	private Action updateSelectedSNosOfProcessedDataSearchResultAction;

	private ServerInfo itsServerInfo;

	private ProjectManager itsProjectManager;
	/*
	 * Instance of ProfileManager
	 */
	private ProfileManager itsProfileManager = null;
	private InternetSettingMng itsISettingManager;

	private GenerateReportDropDownButton itsGenerateReportDropDownButton;
	private DeleteDropDownButton itsDeleteDropDownButton;

	private String itsHelpFileName;

	private String itsDirectoryPath;

	private Action itsExportAlignedPeakListAction;

	private Action itsCalculatePValueAction;

	private Action itsCreateFilterPeakListAction;

	private Action viewTicAction;

	private Action lcmsViewLipidStructureAction;

	/**
	 * This method is used to set enable or disable actions to the there menu or
	 * toolbar items
	 *
	 * @param theStatus The status of actions
	 */
	public void setActionStatus(boolean theStatus) {
		// Set the action status of the items in file menu
		Component[] aComponent = itsFileMenu.getMenuComponents();
		for (int i = 0; i < aComponent.length; i++) {
			// Nested submenus are skipped so they stay enabled even when the rest of the file menu
			// is disabled. The items inside them are left as they are.
			boolean isMenu = aComponent[i] instanceof PMenu;
			if (false == isMenu) {
				aComponent[i].setEnabled(theStatus);
			}
		}
		// These actions are toggled in addition to the file menu components, so toolbar buttons
		// and other menus that share them follow the same status.
		itsNewProjectAction.setEnabled(theStatus);
		itsOpenProjectAction.setEnabled(theStatus);
		itsCloseProjectAction.setEnabled(theStatus);
		itsExitAction.setEnabled(theStatus);
		itsStatusBarAction.setEnabled(theStatus);
		itsToolBarAction.setEnabled(theStatus);
		itsInternetSettingAction.setEnabled(theStatus);
		itsHelpAction.setEnabled(theStatus);
	}

	/**
	 * This method is used set the properties of menu item
	 *
	 * @param theMenuItem The menu item
	 * @param theMnemonic The keyboard mnemonic
	 * @param theKeyStroke The accelerator, which invokes the same action by
	 * pressing the key.
	 */
	protected void setMenuItemProps(PMenuItem theMenuItem, int theMnemonic, KeyStroke theKeyStroke) {
		// Set the mnemonic and accelerator
		theMenuItem.setMnemonic(theMnemonic);
		theMenuItem.setAccelerator(theKeyStroke);
	}

	/**
	 * This method is used to show or hide the split pane
	 *
	 * @param theVisible The status of visibility
	 */
	public void setSplitPaneVisible(boolean theVisible) {
		itsSplitPane.setVisible(theVisible);
	}

	/**
	 * This method is used switch the current project to different modes
	 *
	 * @param theMode the mode in which the product will work
	 */
	public void switchToMode(int theMode) {
		// Set the mode information
		itsProjectManager.getProjectInfo().setMode(theMode);
	}

	public InternetSettingMng getISettingManager() {
		return itsISettingManager;
	}

	public void setHelpFileName(String theHelpFileName) {
		itsHelpFileName = theHelpFileName;
	}

	public String getHelpFileName() {
		return itsHelpFileName;
	}

	public ListSelectionModel getListSelectionModel() {
		// A throwaway JList is created only for its default selection model. Each call returns a
		// fresh, independent model.
		JList aList = new JList();
		ListSelectionModel aSelectionModel;
		aSelectionModel = aList.getSelectionModel();
		return aSelectionModel;
	}

	public ProfileManager getProfileManager() {
		return itsProfileManager;
	}

	public void disableActions() {
		itsDeleteSelectedNodeAction.setEnabled(false);
		itsDeleteMultipleProfilesAction.setEnabled(false);
		itsRenameAction.setEnabled(false);
		itsMSDataSearchAction.setEnabled(false);
		itsMSMSSearchAction.setEnabled(false);
		itsDataBaseSearchAction.setEnabled(false);
		itsHTPWatersFileSearchAction.setEnabled(false);
		htpWatersOtherFileSearchAction.setEnabled(false);
		itsHTPOthersFileSearchAction.setEnabled(false);
		itsHTPAgilentCEFFileSearchAction.setEnabled(false);

		// Sort actions are grouped in setEnableSortActions, so a new sort format only needs adding
		// there to be covered by this method.
		setEnableSortActions(false);

		itsAveragePeakListsAction.setEnabled(false);
		exportProfiledMsSpectraAction.setEnabled(false);
		exportRtAlignmentMsmsSpectraAction.setEnabled(false);
		// The drop-down buttons are components, not actions, so they are disabled directly.
		itsGenerateReportDropDownButton.setEnabled(false);
		itsDeleteDropDownButton.setEnabled(false);
		itsWriteCEFFilesAction.setEnabled(false);
		itsHighThroughputGenerateReportAction.setEnabled(false);
		disableLCMSPeakDataAnalysisActions();
	}

	public void enableActions() {
		itsDeleteSelectedNodeAction.setEnabled(true);
		itsRenameAction.setEnabled(true);
		// Search actions are re-evaluated by updateSearchActions rather than forced on, so they
		// follow the current state. The delete-multiple-profiles action is not re-enabled here.
		updateSearchActions();
	}

	public void setEnableSortActions(boolean theFlag) {
		sortMzXmlFilesAction.setEnabled(theFlag);
		sortMzDataFilesAction.setEnabled(theFlag);
		itsSortTxtXlsFileAction.setEnabled(theFlag);
		itsSortWatersFilesAction.setEnabled(theFlag);
		itsSortBrukersFilesAction.setEnabled(theFlag);
		itsSortT2DFilesAction.setEnabled(theFlag);
		itsSortWiffFilesAction.setEnabled(theFlag);
		itsSortThermoFilesAction.setEnabled(theFlag);
		itsSortAgilentFilesAction.setEnabled(theFlag);
		sortShimadzuFilesAction.setEnabled(theFlag);
		sortWatersRawFilesAction.setEnabled(theFlag);
		// The toolbar sort entry is included so it stays in step with the menu sort actions.
		itsSortFilesFromToolBarAction.setEnabled(theFlag);
	}

	public void disableSaveOption() {
		itsSaveProjectAsAction.setEnabled(false);
	}

	public void enableSaveOption() {
		itsSaveProjectAsAction.setEnabled(true);
	}

	public void disableMSDataSearchActions() {
		itsMSDataSearchAction.setEnabled(false);
	}

	public Action getDeleteSelectedNodeAction() {
		return itsDeleteSelectedNodeAction;
	}

	public Action getDeleteMultipleProfilesAction() {
		return itsDeleteMultipleProfilesAction;
	}

	public JButton getDeleteDropDownButton() {
		return itsDeleteDropDownButton;
	}

	public Action getRenameAction() {
		return itsRenameAction;
	}

	public Action getAnnotationPlotSpectrumAction() {
		return itsAnnotationPlotSpectrumAction;
	}

	public Action getExportMSAnnotationAction() {
		return itsMSAnnotationExportAction;
	}

	public Action getExportMSMSAnnotationAction() {
		return itsMSMSAnnotationExportAction;
	}

	public Action getLipidQuantitationSelectMSProfilesAction() {
		return itsLipidQuantitationSelectMSProfilesAction;
	}

	public Action getLipidQuantitationSampleAlignmentAction() {
		return lipidQuantitationSampleAlignmentAction;
	}

	public Action getLipidQuantitationScanAlignmentAction() {
		return lipidQuantitationScanAlignmentAction;
	}

	public Action getLipidQuantitationSearchLipidsAction() {
		return itsLipidQuantitationSearchLipidsAction;
	}

	public Action getLipidQuantitationGeneratePeakListAction() {
		return itsLipidQuantitationGeneratePeakListAction;
	}

	public Action getMarkUnmarkEditInternalStandardAction() {
		return itsMarkUnmarkEditInternalStandardAction;
	}

	public Action getMarkUnmarkEditSampleSearchResultInternalStandardAction() {
		return markUnmarkEditSampleSearchResultInternalStandardAction;
	}

	public Action getQuantitationSampleSearchResultsAction() {
		return quantitationSampleSearchResultsAction;
	}

	public Action getMarkUnmarkEditExperimentSearchResultInternalStandardAction() {
		return markUnmarkEditExperimentSearchResultInternalStandardAction;
	}

	public Action getQuantitationExperimentSearchResultsAction() {
		return quantitationExperimentSearchResultsAction;
	}

	public Action getExportLipidQuantitationPeakListResultsAction() {
		return itsExportLipidQuantitationPeakListResultsAction;
	}

	public Action getExportLipidQuantitationResultsAction() {
		return itsExportLipidQuantitationResultsAction;
	}

	public void enableMSAndMSMSDataAnalysisTemplateActions() {
		itsMSDataSearchAddTemplateAction.setEnabled(true);
		itsMSMSSearchAddTemplateAction.setEnabled(true);
		// The templates root is resolved against the JVM working directory, not the install
		// location. The folder names come from FileBundle keys.
		String aTemplateFolderPath = System.getProperty("user.dir") + (System.getProperty("file.separator")) + (FileBundle.getValue("TEMPLATES_FOLDER"));
		String aMSSearchFolderPath = aTemplateFolderPath + (System.getProperty("file.separator")) + (FileBundle.getValue("MSSEARCH_FOLDER"));
		File aMSSearchFile = new File(aMSSearchFolderPath);
		List aTemplateNamesList = Utility.getFileNamesList(aMSSearchFile);
		// Remove/edit is enabled only if the MS search template folder lists at least one file.
		// Nothing here disables it when the folder is empty, so a previous enabled state carries
		// over.
		if (aTemplateNamesList.size() > 0) {
			itsMSDataSearchRemoveEditTemplateAction.setEnabled(true);
		}

		// The same check is repeated for the MS/MS template folder, reusing the variables from the
		// MS pass.
		aMSSearchFolderPath = aTemplateFolderPath + (System.getProperty("file.separator")) + (FileBundle.getValue("MSMSSEARCH_FOLDER"));
		aMSSearchFile = new File(aMSSearchFolderPath);
		aTemplateNamesList = Utility.getFileNamesList(aMSSearchFile);
		// As above, the MS/MS remove/edit action is only ever enabled here, never disabled.
		if (aTemplateNamesList.size() > 0) {
			itsMSMSSearchRemoveEditTemplateAction.setEnabled(true);
		}
	}

	public void disableMSAndMSMSDataAnalysisTemplateActions() {
		itsMSDataSearchAddTemplateAction.setEnabled(false);
		itsMSMSSearchAddTemplateAction.setEnabled(false);
		itsMSDataSearchRemoveEditTemplateAction.setEnabled(false);
		itsMSMSSearchRemoveEditTemplateAction.setEnabled(false);
	}

	public void disableDelSrchOpenCloseSaveAsActions() {
		itsDeleteSelectedNodeAction.setEnabled(false);
		itsDeleteMultipleProfilesAction.setEnabled(false);
		itsRenameAction.setEnabled(false);
		// File-open actions are handled through setEnableOpenFileAction. The editor action is
		// toggled alongside them.
		setEnableOpenFileAction(false);
		itsOpenEditorAction.setEnabled(false);
		itsSaveProjectAsAction.setEnabled(false);
		itsCloseProjectAction.setEnabled(false);
		itsMSDataSearchAction.setEnabled(false);
		itsMSMSSearchAction.setEnabled(false);
		itsDataBaseSearchAction.setEnabled(false);
	}

	public void disableSrchOpenActions() {
		setEnableOpenFileAction(false);
		itsOpenEditorAction.setEnabled(false);
		itsMSDataSearchAction.setEnabled(false);
		itsMSMSSearchAction.setEnabled(false);
	}

	public void disableLipidQuantitationActions() {

		itsLipidQuantitationSelectMSProfilesAction.setEnabled(false);
		itsLipidQuantitationSearchLipidsAction.setEnabled(false);
		itsLipidQuantitationGeneratePeakListAction.setEnabled(false);
		lipidQuantitationSampleAlignmentAction.setEnabled(false);
		lipidQuantitationScanAlignmentAction.setEnabled(false);

	}

	public void disableLipidQuantitationSearchResultsBtnActions() {

		// The actions are left unchanged while the active frame still shows a results table with
		// rows. They are disabled only when there is no active frame, no results panel, or an
		// empty table.
		if (ACTIVE_FRAME != null && ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel() != null) {
			if (ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().getTable().getRowCount() == 0) {
				itsMarkUnmarkEditInternalStandardAction.setEnabled(false);
				itsViewLipidStructLipidQuantitationAction.setEnabled(false);
				itsShowUniqueOrAllSearchResultsAction.setEnabled(false);
				itsSelectOddSMAndEvenPCMByZAction.setEnabled(false);
				updateSelectedSNosOfProcessedDataSearchResultAction.setEnabled(false);
			}
		} else {
			// This branch has the same effect as an empty table, because with no panel there are
			// no results to act on.
			itsMarkUnmarkEditInternalStandardAction.setEnabled(false);
			itsViewLipidStructLipidQuantitationAction.setEnabled(false);
			itsShowUniqueOrAllSearchResultsAction.setEnabled(false);
			itsSelectOddSMAndEvenPCMByZAction.setEnabled(false);
			updateSelectedSNosOfProcessedDataSearchResultAction.setEnabled(false);
		}

	}

	public void enableLipidQuantitationSearchResultsBtnActions() {
		itsMarkUnmarkEditInternalStandardAction.setEnabled(true);
		itsViewLipidStructLipidQuantitationAction.setEnabled(true);
		itsShowUniqueOrAllSearchResultsAction.setEnabled(true);
		itsSelectOddSMAndEvenPCMByZAction.setEnabled(true);
		updateSelectedSNosOfProcessedDataSearchResultAction.setEnabled(true);

	}

	public void enableLipidQuantitationSampleLevelSearchResultsBtnActions() {
		// Only the structure view applies at sample level; the other result buttons keep their
		// current state.
		itsViewLipidStructLipidQuantitationAction.setEnabled(true);

	}

	public void disableIsotopicCorrectionAction() {

		// This follows the same rule as disableLipidQuantitationSearchResultsBtnActions. Peak list
		// generation stays enabled while the active results table has at least one row.
		if (ACTIVE_FRAME != null && ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel() != null) {
			if (ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().getTable().getRowCount() == 0) {
				itsLipidQuantitationGeneratePeakListAction.setEnabled(false);
			}
		} else {
			itsLipidQuantitationGeneratePeakListAction.setEnabled(false);

		}
	}

	public void enableIsotopicCorrectionAction() {
		itsLipidQuantitationGeneratePeakListAction.setEnabled(true);
	}

	public void enableOpenAction() {
		setEnableOpenFileAction(true);
		itsOpenEditorAction.setEnabled(true);

	}

	public void disableOpenAction() {
		setEnableOpenFileAction(false);
		itsOpenEditorAction.setEnabled(false);
	}

	public Action getViewLipidStructAction() {
		return itsViewLipidStructAction;
	}

	public Action getLCMSViewLipidStructureAction() {
		return lcmsViewLipidStructureAction;
	}

	public Action getExportMSDataHighlightedResultsAction() {
		return itsExportMSDataHighlightedResultsAction;
	}

	public Action getViewLipidFragmentsAction() {
		return itsViewLipidFragmentsAction;
	}

	public Action getMSAnnotViewLipidStructAction() {
		return itsMSAnnotViewLipidStructAction;
	}

	public Action getMSMSAnnotViewFragmentStructAction() {
		return itsMSMSAnnotViewFragmentStructAction;
	}

	public Action getOpenBrukerBafYepFileAction() {
		return itsOpenBrukersBafYepFileAction;
	}

	public Action getOpenBrukerFidFileAction() {
		return itsOpenBrukersFidFileAction;
	}

	private void setExportAlignedPeakListAction(Action theExportAlignedPeakListAction) {
		itsExportAlignedPeakListAction = theExportAlignedPeakListAction;
	}

	public Action getExportAlignedPeakListAction() {
		return itsExportAlignedPeakListAction;
	}

	private void setCreateFilterPeakListAction(Action theCreateFilterPeakListAction) {
		itsCreateFilterPeakListAction = theCreateFilterPeakListAction;
	}

	public Action getCreateFilterPeakListAction() {
		return itsCreateFilterPeakListAction;
	}

	public Action getViewTICAction() {
		return viewTicAction;
	}

	public void setViewTICAction(Action viewTicAction) {
		this.viewTicAction = viewTicAction;
	}

	public Action getCalculatePValueAction() {
		return itsCalculatePValueAction;
	}

	public void setEnableDisablePValueAction(boolean isEnabled) {
		itsCalculatePValueAction.setEnabled(isEnabled);
	}

	public int getHorizontalLocation(Dimension theSize) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension aParentSize = toolkit.getScreenSize();
		Dimension aDlgSize = theSize;
		// Centres a box of the given size horizontally on the whole screen, not on this frame.
		// Example: a screen 1920 wide and a dialog 600 wide give 960 - 300 = 660. A dialog wider
		// than the screen gives a negative x. Integer division drops the odd pixel of each half.
		int aHorizontal = (aParentSize.width / 2) - (aDlgSize.width / 2);
		return aHorizontal;
	}

	public int getVerticalLocation(Dimension theSize) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension aParentSize = toolkit.getScreenSize();
		Dimension aDlgSize = theSize;
		// Vertical counterpart of getHorizontalLocation, also measured against the screen.
		// Example: a screen 1080 high and a dialog 400 high give 540 - 200 = 340.
		int aVertical = (aParentSize.height / 2) - (aDlgSize.height / 2);
		return aVertical;
	}

	public Thread getSearchThread() {
		return itsSearchThread;
	}

	public void setSearchThread(Thread theThread) {
		itsSearchThread = theThread;
	}

	public ThreadGroup getSearchThreadGroup() {
		return itsSearchThreadGroup;
	}

	/**
	 * Returns this same frame, for code that only holds a reference typed by this accessor.
	 */
	public TopFrame getTopFrame() {
		return this;
	}

	public String getOutputFolder() {
		return itsDirectoryPath;
	}

	public ServerInfo getServerInfoObj() {
		return itsServerInfo;
	}

}
