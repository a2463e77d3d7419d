package com.braderen.product.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.drawing.manager.LipidDrawingManager;
import com.braderen.simlipid.gui.HTPFetchResultsButton;
import com.braderen.simlipid.gui.HTPFetchResultsPopUpMenu;
import com.braderen.simlipid.gui.HTPSearchDropDownButton;
import com.braderen.simlipid.gui.ProjectGUIPanel;
import com.braderen.simlipid.gui.SeqInternalFrame;
import com.braderen.simlipid.manager.ChartManager;
import com.braderen.simlipid.manager.ExportManager;
import com.braderen.simlipid.manager.GenerateReportManager;
import com.braderen.simlipid.manager.LipidManager;
import com.braderen.simlipid.manager.ProfileManager;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.UtilityToolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

@SuppressWarnings("serial")
public class TopFrame extends JFrame {
	public static SeqInternalFrame ACTIVE_FRAME;

	private PMenu fetchHtpResultsMenu;

	private JToolBar itsToolBar;
	//--HTP search action--//
	private Action itsMSDataSearchAction;
	private Action itsMSMSSearchAction;
	private Action itsHTPWatersFileSearchAction;
	private Action itsHTPOthersFileSearchAction;
	private Action itsHTPAgilentCEFFileSearchAction;
	private Action itsLCMSHTPSearchAction;
	private Action htpWatersOtherFileSearchAction;
	private Action itsQuantitationPlotSpectrumAction;
	private Action itsFetchHTPSearchStatusAction;
	private ProjectGUIPanel itsProjectGUI = null;
	private ProfileManager itsProfileManager = null;
	private LipidManager itsLipidManager;
	private ExportManager itsExportManager;
	private GenerateReportManager itsGenerateReportManager;
	//Lipid drawing Manager
	private LipidDrawingManager itsLipidDrawingManager;
	private ChartManager itsChartManager;
	private HTPSearchDropDownButton itsHTPSearchDropDownButton;
	private HTPFetchResultsButton itsFetchHTPResultsDropDownBtn;
	private List itsHTPProcessIDList;
	private boolean isBrukerDaltonicsInstalled = false;
	private boolean isThermoMSFileReaderInstalled = false;
	private String itsThermoExeName = "";
	private String itsBrukerExeName = "";

	public ExportManager getExportManager() {
		return itsExportManager;
	}

	public ChartManager getChartManager() {
		return itsChartManager;
	}

	public GenerateReportManager getGenerateReportManager() {
		return itsGenerateReportManager;
	}

	public PMenu getFetchHTPResultsPMenu() {
		return fetchHtpResultsMenu;
	}

	public void triggerMSMSSearch(float theHighlightedMByZ) {
		// The process number is looked up for the profile of the frame held in ACTIVE_FRAME, so
		// that static must already be set when this is called.
		int processNo = ((MSProfileModule)getProfileManager().getProfileModule()).getProcessNo(ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
		// Process number 2 stops the search and shows the message about no product ion being
		// available; any other value runs the search.
		if (processNo != 2) {
			// The search value is set before the m/z value and before performSearch, so the search
			// reads both settings.
			itsLipidManager.setSearchValue(3);
			itsLipidManager.setHighlightedMByZForMSMSSearch(theHighlightedMByZ);
			itsLipidManager.performSearch();
		} else {
			JOptionPane.showMessageDialog(this, MSGBundle.getValue("NO_PRODUCT_ION_AVAILABLE_FOR_MSMS_SRCH") , PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}
	}
	public void updateHTPPopupMenu() {
		// Rebuilds the fetch-results popup from the distinct process IDs currently stored, then
		// syncs the enabled state of the menu, button and status action with that list.
		itsHTPProcessIDList = ((MSProfileModule)(itsProfileManager.getProfileModule())).getUniqueHTPProcessID();
		HTPFetchResultsPopUpMenu menu = new HTPFetchResultsPopUpMenu(this, itsHTPProcessIDList);
		// toolbar position of the fetch HTP results button
		((HTPFetchResultsButton)itsToolBar.getComponent(32)).setMenu(menu);
		// Must run after the list is reassigned above, because the enabled state is derived from
		// that field.
		updateFetchHTPResultsMenuAndButton();
	}

	public void updateFetchHTPResultsMenuAndButton() {
		try {
			// A null list and an empty list are treated alike: the menu, the toolbar button and
			// the status action are all disabled together, so the three never disagree.
			if (itsHTPProcessIDList == null || itsHTPProcessIDList.isEmpty()) {
				fetchHtpResultsMenu.setEnabled(false);
				itsFetchHTPResultsDropDownBtn.setEnabled(false);
				itsFetchHTPSearchStatusAction.setEnabled(false);
			}
			else {
				fetchHtpResultsMenu.setEnabled(true);
				itsFetchHTPResultsDropDownBtn.setEnabled(true);
				itsFetchHTPSearchStatusAction.setEnabled(true);
			}
		}
		catch (Exception theExp) {
			theExp.printStackTrace();
		}
	}

	public String getBrukerCompassXtractFileName() {
		return itsBrukerExeName;
	}

	//method to check CompassXtract is installed or not
	private void checkInstallationofBrukersCompassXtract() {
		try {
			Process process;
			boolean is32BitInstalled = false, is64BitInstalled = false;
			String line = "";
			// Runs the registry query for the newer CompassXtract entry and scans its output for
			// the product marker; the first matching line ends the scan.
			process = Runtime.getRuntime().exec(MenuBundle.getValue("COMPASS_XTRACT_REG_ENTRY_LATEST_VERSION"));
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			while ((line = reader.readLine()) != null) {
				if (line.indexOf(MenuBundle.getValue("COMPASS_XTRACT")) != -1) {
					isBrukerDaltonicsInstalled = true;
					// The bitness recorded follows the operating system, not the registry output,
					// so on a 64-bit system only the 64-bit flag can be set here.
					if(UtilityToolkit.is64bitOperatingSystem()) {
						System.out.println("Bruker Daltonics CompassXtract 64 Bit latest version is installed.");
						is64BitInstalled = true;
					}
					else {
						System.out.println("Bruker Daltonics CompassXtract 32 Bit is installed.");
						is32BitInstalled = true;
					}
					break;
				}
			}
			reader.close();
			// The older registry entry is queried only when the newer one gave no match.
			if(!isBrukerDaltonicsInstalled) {
				process = Runtime.getRuntime().exec(MenuBundle.getValue("COMPASS_XTRACT_REG_ENTRY_OLD_VERSION"));
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				line = "";
				while ((line = reader.readLine()) != null) {
					if (line.indexOf(MenuBundle.getValue("COMPASS_XTRACT")) != -1) {
						isBrukerDaltonicsInstalled = true;
						// For the older entry only a 64-bit system sets a flag, so on a 32-bit
						// system the installed flag can be true while the executable name stays
						// empty.
						if(UtilityToolkit.is64bitOperatingSystem()) {
							System.out.println("Bruker Daltonics CompassXtract 64 Bit old version is installed.");
							is64BitInstalled = true;
						}
						break;
					}
				}
				reader.close();
			}
			// Both bitness flags lead to the same 64-bit executable as the 64-bit-only case; with
			// neither flag set the name keeps its empty default.
			if(is64BitInstalled && is32BitInstalled) {
				itsBrukerExeName = MenuBundle.getValue("COMPASS_XTRACT_EXE_NAME_64BIT");
			}
			else if(is64BitInstalled) {
				itsBrukerExeName = MenuBundle.getValue("COMPASS_XTRACT_EXE_NAME_64BIT");
			}
			else if(is32BitInstalled) {
				itsBrukerExeName = MenuBundle.getValue("COMPASS_XTRACT_EXE_NAME");
			}
		}
		catch (IOException ioException) {
			ioException.printStackTrace();
		}

	}

	//only for windows
	private void checkInstallationofThermoMSFileReader() {
		try {

			String programFilesLocation = Utility.getWindows_Default_ProgramFiles_Location();

			// The base location is cut back to the part before "(x86)" so that both the plain and
			// the " (x86)" folder can be built from it; for example "C:\Program Files (x86)"
			// becomes "C:\Program Files".
			if (programFilesLocation.indexOf("(x86)") != -1) {
				programFilesLocation = programFilesLocation.substring(0, programFilesLocation.indexOf("(x86)")).trim();
			}

			String programFilesLocationx86 = programFilesLocation + " (x86)";

			String fileSeparator = System.getProperty("file.separator");
			String thermoInstallationFolder32bit = programFilesLocation + fileSeparator + "Thermo" + fileSeparator + "MSFileReader" + fileSeparator + "XRawfile2.dll";
			String thermoInstallationFolder64bit = programFilesLocation + fileSeparator + "Thermo" + fileSeparator + "MSFileReader" + fileSeparator + "XRawfile2_x64.dll";
			String thermoInstallationFolder32bitx86 = programFilesLocationx86 + fileSeparator + "Thermo" + fileSeparator + "MSFileReader" + fileSeparator + "XRawfile2.dll";
			String thermoInstallationFolder64bitx86 = programFilesLocationx86 + fileSeparator + "Thermo" + fileSeparator + "MSFileReader" + fileSeparator + "XRawfile2_x64.dll";

			boolean isThermoMsFileReader32bit = false, isThermoMsFileReader64bit = false;
			File thermoXRawFile32bit = new File(thermoInstallationFolder32bit);
			File thermoXRawFile32bitx86 = new File(thermoInstallationFolder32bitx86);
			File thermoXRawFile64bit = new File(thermoInstallationFolder64bit);
			File thermoXRawFile64bitx86 = new File(thermoInstallationFolder64bitx86);
			// On a 64-bit system both program folders are checked for each DLL; on a 32-bit system
			// only the 32-bit DLL in the plain folder counts.
			if(UtilityToolkit.is64bitOperatingSystem()) {
				if(thermoXRawFile32bit.exists() || thermoXRawFile32bitx86.exists()) {
					isThermoMsFileReader32bit = true;
				}
				if(thermoXRawFile64bit.exists() || thermoXRawFile64bitx86.exists()) {
					isThermoMsFileReader64bit = true;
				}
			}
			else {
				if(thermoXRawFile32bit.exists()) {
					isThermoMsFileReader32bit = true;
				}
			}

			// When both DLLs exist, the executable is chosen by the bitness of the running VM
			// rather than of the operating system.
			if(isThermoMsFileReader32bit && isThermoMsFileReader64bit) {
				if(UtilityToolkit.is64BitVM()) {
					itsThermoExeName = MenuBundle.getValue("THERMO_64BIT_EXE_NAME");
				}
				else {
					itsThermoExeName = MenuBundle.getValue("THERMO_32BIT_EXE_NAME");
				}
			}
			else if(isThermoMsFileReader32bit && !isThermoMsFileReader64bit){
				itsThermoExeName = MenuBundle.getValue("THERMO_32BIT_EXE_NAME");
			}
			else if(!isThermoMsFileReader32bit && isThermoMsFileReader64bit){
				itsThermoExeName = MenuBundle.getValue("THERMO_64BIT_EXE_NAME");
			}
			// Either DLL alone marks the reader as installed; with neither found the executable
			// name keeps its empty default.
			if(isThermoMsFileReader32bit) {
				isThermoMSFileReaderInstalled = true;
				System.out.println("Thermo MSFileReader 32 Bit is installed.");
			}
			if(isThermoMsFileReader64bit) {
				isThermoMSFileReaderInstalled = true;
				System.out.println("Thermo MSFileReader 64 Bit is installed.");
			}
		}
		catch (Exception theException) {
			theException.printStackTrace();
			isThermoMSFileReaderInstalled = false;
		}
	}

	public String getThermoMSFileReaderExeName() {
		return itsThermoExeName;
	}

	public void createApplicationNotInstalledMsgDialog(String theMsg, String theHelpFileName, String theHelpFileNameIndex) {
		Object[] buttonCaptions = { MenuBundle.getValue("DIALOG_BUTTON_OK"), MenuBundle.getValue("HELP") };
		int optionSelected;
		optionSelected = JOptionPane.showOptionDialog(this,
				theMsg,
				PApplication.APP_TITLE,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null,
				buttonCaptions,
				buttonCaptions[0]);
		// Index 1 is the second caption, the Help button; OK, closing the dialog and any other
		// result simply return.
		if (optionSelected == 1) {
			HelpDialog helpDialog = new HelpDialog(this, theHelpFileName, theHelpFileNameIndex);
			helpDialog.showHelp();
		}
		else {
			return;
		}
	}

	/**
	 * Sets the enabled state of each HTP search action and the drop-down button from the current
	 * tree selection and the loaded profile counts.
	 */
	public void setEnableDisableHTPSearchAction() {
		if (itsProjectGUI.getProjectTreePanel().getSelectedNode() != null && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode){
			ProfileParameters profileParametersObj = (((ProfileTreeNode)(itsProjectGUI.getProjectTreePanel().getSelectedNode())).getDefaultParamObj());
			if (profileParametersObj != null) {
				// For a selected profile with any of these scan profile types, every HTP search
				// action and both MS search actions are disabled and the method returns before the
				// count checks below.
				if (profileParametersObj.getScansProfileType() == 22
						||	profileParametersObj.getScansProfileType() == 24
						|| profileParametersObj.getScansProfileType() == 23
						|| profileParametersObj.getScansProfileType() == 25) {
					itsHTPWatersFileSearchAction.setEnabled(false);
					htpWatersOtherFileSearchAction.setEnabled(false);
					itsHTPOthersFileSearchAction.setEnabled(false);
					itsHTPAgilentCEFFileSearchAction.setEnabled(false);
					itsHTPSearchDropDownButton.setEnabled(false);
					itsMSMSSearchAction.setEnabled(false);
					itsMSDataSearchAction.setEnabled(false);
					return;
				}
			}
		}
		else if (itsProjectGUI.getProjectTreePanel().getProjectTree().getLastSelectedPathComponent() != null && itsProjectGUI.getProjectTreePanel().getProjectTree().getLastSelectedPathComponent() instanceof DefaultMutableTreeNode){
			DefaultMutableTreeNode selectedNode = ((DefaultMutableTreeNode)(itsProjectGUI.getProjectTreePanel().getProjectTree().getLastSelectedPathComponent()));
			if (selectedNode != null){
				// The root node has no parent and is skipped.
				if(selectedNode.getParent() != null) {//not a root node
					String selNodeParentName = selectedNode.getParent().toString();
					if (selNodeParentName.equals(MenuBundle.getValue("MSDATASEARCH_NODE"))){
						String selNodeName = selectedNode.toString();
						// The first leaf of the search node is cast to ProfileTreeNode, so this
						// branch expects such nodes as leaves.
						ProfileTreeNode leafNode = (ProfileTreeNode)(selectedNode.getFirstLeaf());
						ProfileParameters profileParametersObj = leafNode.getDefaultParamObj();
						// When the leaf has no default parameters, they are loaded from the
						// database using the first profile number found for this name, sheet and
						// type; an empty list makes the get fail.
						if (profileParametersObj == null) { //not a default profile //need to fetch from DB
							List profileList = ((MSProfileModule) itsProfileManager
									.getProfileModule())
									.getProfileNoList(
											selNodeName,
											leafNode.getSheetName(),
											leafNode.getProfileType());
							int profileNo = ((Integer) profileList.get(0)).intValue();
							profileParametersObj = ((MSProfileModule) itsProfileManager
									.getProfileModule())
									.getDefaultParameters(profileNo);
						}
						if (profileParametersObj != null) {
							if (profileParametersObj.getScansProfileType() == 22
									||	profileParametersObj.getScansProfileType() == 24
									|| profileParametersObj.getScansProfileType() == 23
									|| profileParametersObj.getScansProfileType() == 25) {
								itsHTPWatersFileSearchAction.setEnabled(false);
								htpWatersOtherFileSearchAction.setEnabled(false);
								itsHTPOthersFileSearchAction.setEnabled(false);
								itsHTPAgilentCEFFileSearchAction.setEnabled(false);
								itsHTPSearchDropDownButton.setEnabled(false);
								itsMSMSSearchAction.setEnabled(false);
								itsMSDataSearchAction.setEnabled(false);
								return;
							}
						}
					}
				}
			}
		}
		int	totalProfilesLoaded = ((MSProfileModule)itsProfileManager.getProfileModule()).getTotalProfilesLoaded();
		// With no profiles loaded, every HTP search action and the drop-down button are disabled.
		if (totalProfilesLoaded > 0) {
			boolean appActivated = this.getApp().isActivated();
			int watersProfileCount = ((MSProfileModule)itsProfileManager.getProfileModule())
					.getFileTypeProfilesCount(MenuBundle.getValue("MSE_FILE_FILTER_NAME"));	// Waters Profiles
			int watersQqQProfileCount = ((MSProfileModule)itsProfileManager.getProfileModule())
					.getFileTypeProfilesCount(MenuBundle.getValue("WATERS_QQQ_FILES"));	// Waters Profiles
			int watersOtherProfileCount = ((MSProfileModule)itsProfileManager.getProfileModule())
					.getFileTypeProfilesCount(MenuBundle.getValue("WATERS_OTHER_FILES"));	// Waters Profiles
			int agilentProfileCount = ((MSProfileModule)itsProfileManager.getProfileModule())
					.getFileTypeProfilesCount(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));

			// With no profiles of the three Waters file types, the Waters actions are off and the
			// remaining actions depend on the Agilent count and on whether the application is
			// activated.
			if (watersProfileCount == 0	&& watersQqQProfileCount == 0
					&& watersOtherProfileCount == 0) {
				itsHTPWatersFileSearchAction.setEnabled(false);
				htpWatersOtherFileSearchAction.setEnabled(false);
				if (agilentProfileCount > 0) {
					// When every loaded profile is an Agilent profile, the other-files search
					// stays disabled even if the application is activated.
					if (agilentProfileCount ==  totalProfilesLoaded) {
						itsHTPOthersFileSearchAction.setEnabled(false);
						if (appActivated) {
							itsHTPAgilentCEFFileSearchAction.setEnabled(true);
							itsHTPSearchDropDownButton.setEnabled(true);
						}
						else {
							itsHTPAgilentCEFFileSearchAction.setEnabled(false);
							itsHTPSearchDropDownButton.setEnabled(false);
						}

					}
					else {
						if (appActivated) {
							itsHTPOthersFileSearchAction.setEnabled(true);
							itsHTPAgilentCEFFileSearchAction.setEnabled(true);
							itsHTPSearchDropDownButton.setEnabled(true);
						}
						else {
							itsHTPOthersFileSearchAction.setEnabled(false);
							itsHTPAgilentCEFFileSearchAction.setEnabled(false);
							itsHTPSearchDropDownButton.setEnabled(false);
						}
					}
				}
				else {
					itsHTPAgilentCEFFileSearchAction.setEnabled(false);
					if (appActivated) {
						itsHTPOthersFileSearchAction.setEnabled(true);
						itsHTPSearchDropDownButton.setEnabled(true);
					}
					else {
						itsHTPOthersFileSearchAction.setEnabled(false);
						itsHTPSearchDropDownButton.setEnabled(false);
					}
				}
			} else {
				// The three Waters counts are summed so they can be compared with the total; for
				// example 3 MSE + 1 QqQ + 0 other against 4 loaded means only Waters profiles are
				// present and the other-file actions are disabled.
				int totalWatersProfilesCount = watersProfileCount + watersQqQProfileCount + watersOtherProfileCount;
				if (watersProfileCount > 0) {
					itsHTPWatersFileSearchAction.setEnabled(true);
				}
				else {
					itsHTPWatersFileSearchAction.setEnabled(false);
				}

				if (watersQqQProfileCount > 0 || watersOtherProfileCount > 0) {
					htpWatersOtherFileSearchAction.setEnabled(true);
				}
				else {
					htpWatersOtherFileSearchAction.setEnabled(false);
				}
				if (totalWatersProfilesCount == totalProfilesLoaded) {
					itsHTPOthersFileSearchAction.setEnabled(false);
					itsHTPAgilentCEFFileSearchAction.setEnabled(false);
				}
				else if (agilentProfileCount > 0) {
					// Waters plus Agilent covering every loaded profile leaves no other file type,
					// so only the Agilent search may be enabled.
					if (totalWatersProfilesCount+agilentProfileCount == totalProfilesLoaded) {
						itsHTPOthersFileSearchAction.setEnabled(false);
						if (appActivated) {
							itsHTPAgilentCEFFileSearchAction.setEnabled(true);
						}
						else {
							itsHTPAgilentCEFFileSearchAction.setEnabled(false);
						}
					}
					else {
						if (appActivated) {
							itsHTPOthersFileSearchAction.setEnabled(true);
							itsHTPAgilentCEFFileSearchAction.setEnabled(true);
						}
						else {
							itsHTPOthersFileSearchAction.setEnabled(false);
							itsHTPAgilentCEFFileSearchAction.setEnabled(false);
						}
					}
				}
				else {
					itsHTPAgilentCEFFileSearchAction.setEnabled(false);
					if (appActivated) {
						itsHTPOthersFileSearchAction.setEnabled(true);
					}
					else {
						itsHTPOthersFileSearchAction.setEnabled(false);
					}
				}
				// Once any Waters profile is loaded, the drop-down button is enabled whether or
				// not the application is activated.
				itsHTPSearchDropDownButton.setEnabled(true);
			}
		}
		else {
			itsHTPWatersFileSearchAction.setEnabled(false);
			htpWatersOtherFileSearchAction.setEnabled(false);
			itsHTPOthersFileSearchAction.setEnabled(false);
			itsHTPAgilentCEFFileSearchAction.setEnabled(false);
			itsHTPSearchDropDownButton.setEnabled(false);
		}
	}

	public boolean isBrukerDaltonicsInstalled() {
		return isBrukerDaltonicsInstalled;
	}

	public boolean isThermoMSFileReaderInstalled() {
		return isThermoMSFileReaderInstalled;
	}

	public LipidDrawingManager getLipidDrawingManager() {
		return itsLipidDrawingManager;
	}

	public Action getHTPWatersFileSearchAction() {
		return itsHTPWatersFileSearchAction;
	}

	public Action getHTPOthersFileSearchAction() {
		return itsHTPOthersFileSearchAction;
	}

	public Action getHTPAgilentCEFFileSearchAction() {
		return itsHTPAgilentCEFFileSearchAction;
	}

	public Action getLCMSHTPSearchAction() {
		return itsLCMSHTPSearchAction;
	}

	public JButton getHTPDropDownButton() {
		return itsHTPSearchDropDownButton;
	}

	public Action getQuantitationPlotSpectrumAction() {
		return itsQuantitationPlotSpectrumAction;
	}

}
