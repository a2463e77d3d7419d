package com.braderen.product.gui;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.ProjectManager;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.drawing.manager.LipidDrawingManager;
import com.braderen.simlipid.gui.AgilentCEFDropDownButton;
import com.braderen.simlipid.gui.BrukerDropDownButton;
import com.braderen.simlipid.gui.DeleteDropDownButton;
import com.braderen.simlipid.gui.DiaPeakDetectionDropDownButton;
import com.braderen.simlipid.gui.GenerateReportDropDownButton;
import com.braderen.simlipid.gui.HTPFetchResultsButton;
import com.braderen.simlipid.gui.HTPSearchDropDownButton;
import com.braderen.simlipid.gui.LCMSDropDownButton;
import com.braderen.simlipid.gui.ProjectGUIPanel;
import com.braderen.simlipid.gui.SeqInternalFrame;
import com.braderen.simlipid.gui.WatersDropDownButton;
import com.braderen.simlipid.manager.ChartManager;
import com.braderen.simlipid.manager.DifferentialAnalysisManager;
import com.braderen.simlipid.manager.ExportManager;
import com.braderen.simlipid.manager.ExportResultsManager;
import com.braderen.simlipid.manager.FragmentManager;
import com.braderen.simlipid.manager.GenerateReportManager;
import com.braderen.simlipid.manager.HTPManager;
import com.braderen.simlipid.manager.LCMSDataAnalysisManager;
import com.braderen.simlipid.manager.LipidManager;
import com.braderen.simlipid.manager.LipidQuantitationManager;
import com.braderen.simlipid.manager.ProfileManager;
import com.braderen.simlipid.utility.ServerInfo;
import com.braderen.toolkit300.help.HelpFrame;
import com.braderen.toolkit300.manager.InternetSettingMng;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * The class <code>TopFrame</code> is the main application window.
 */
public class TopFrame extends JFrame {
	// -- file type identifiers
	private final int MZXML           = 5;
	private final int MZDATA          = 6;
	private final int BRUKER          = 10;
	private final int TXTXML          = 12;
	private final int MULTIPLE        = 15;
	private final int WATERS_PKLFILE  = 16;
	private final int WATERS          = 17;
	private final int ABSCIEX_DATA    = 18;
	private final int THERMO_RAW      = 19;
	private final int AGILENT_CEF     = 20;
	private final int SHIMADZU_LCD    = 21;
	private final int WATERS_QQQ_RAW_FILE  = 22;
	private final int WATERS_OTHER_RAW_FILE = 23;
	private final int WATERS_SONAR_RAW_FILE = 24;
	private final int WATERS_HDMSE_RAW_FILE = 25;
	// flag for error message
	private volatile boolean itsErrorFlag;
	// public static data elements section
	public static SeqInternalFrame  ACTIVE_FRAME;
	public static int ProfileType;
	// Static Section
	public static int MAX_PROFILES_LOAD_COUNT;
	/**
	 * Default size of a sequence internal frame, in pixels.
	 */
	public static int SEQFRAME_WIDTH           = 1053;
	public static int SEQFRAME_HEIGHT          = 598;
	/**
	 * Name given to itsSearchThreadGroup in init; changing it after init does not rename a group
	 * that already exists.
	 */
	public static String itsThreadGroupName     = "SearchThreadGroup";
	public static PCustomFileFilter ProfileFileFilter;
	/** The window event listener. */
	private class AppWindowListener extends WindowAdapter {
		public void windowClosing(WindowEvent theEvent) {
			if (Utility.isSLDesktopClient()) {
				// Returning here leaves the application running with the window still shown; this
				// only holds because init set DO_NOTHING_ON_CLOSE for the same desktop-client
				// check.
				if (!isAllowedToTerminate(0)) {
					return;
				}
			}
			// Reached on every non-desktop client, and on the desktop client only after
			// isAllowedToTerminate(0) agreed.
			itsApp.closeApp();
		}
	}

	/**
	 * The class <code>StatusBarListener</code> forwards mouse enter and exit
	 * events on toolbar buttons to this frame.
	 */
	protected class StatusBarListener extends MouseAdapter {
		public void mouseEntered(MouseEvent theMouseEvent) {
			TopFrame.this.mouseEnteredOnToolbarButton(theMouseEvent);
		}
		public void mouseExited(MouseEvent theMouseEvent) {
			TopFrame.this.mouseExitedFromToolbarButton(theMouseEvent);
		}
	}

	/**
	 * Registered in init, but it currently ignores every resize.
	 */
	private class FrameResizeListener extends ComponentAdapter {
		public void componentResized(ComponentEvent theCEvent) {
		}
	}

	private HashMap             itsAnnotationMap;
	/* The application. */
	private PApplication        itsApp;
	private StatusBarListener   itsStatusBarListener          = new StatusBarListener();
	/* Tool bar check box menu item */
	private PMenuItem           itsToolBarChkBox;
	/* Status bar check box menu item */
	private PMenuItem           itsStatusBarChkBox;
	private PMenuItem           itsHelpMenuItem;
	/* Menu item Headers */
	private PMenu               itsFileMenu;
	private PMenu               itsEditMenu;
	private PMenu               itsAnalyzeMenu;
	private PMenu               itsOnlineMenu;
	private PMenu               itsToolsMenu;
	private PMenu               itsOpenFromFileMenu;
	private PMenu               fetchHtpResultsMenu;
	private JMenuBar            itsMenuBar;
	private JToolBar            itsToolBar;
	private JSplitPane          itsSplitPane;
	private HelpFrame           itsHelpFrame;
	private ProjectGUIPanel     itsProjectGUI                 = null;
	private StatusBarPanel      itsStatusBar;
	private ServerInfo          itsServerInfo;
	private Action              itsNewProjectAction;
	private Action              itsOpenEditorAction;
	private Action              itsOpenProjectAction;
	private Action              openMzXmlFilesAction;
	private Action              openMzDataFilesAction;
	private Action              itsOpenTxtXlsFileAction;
	private Action              itsOpenBrukersBafYepFileAction;
	private Action              itsOpenBrukersFidFileAction;
	private Action              openAbSciexFilesAction;
	private Action              openThermoRawFilesAction;
	private Action              itsCloseProjectAction;
	private Action              itsSaveProjectAsAction;
	private Action              itsExportAction;
	private Action              exportMsAndMsmsDataResultsAction;
	private Action              exportMsAndMsmsSetsResultsAction;
	private Action              exportProfiledMsSpectraAction;
	private Action              exportRtAlignmentMsmsSpectraAction;
	private Action              itsGenerateReportAction;
	private Action              itsExitAction;
	private Action              openAgilentCefFilesAction;
	private Action              openAgilentCefFilesBatchModeAction;
	private Action              openQqQRawFileAction;
	private Action              openMseTxtFilesAction;
	private Action              openWatersOtherRawFileLimitedModeAction;
	private Action              openWatersOtherRawFileBatchModeAction;
	private Action              openShimadzuFileAction;
	private Action              openSonarFileAction = null;
	private Action              openHdmseFileAction = null;
	private Action              itsDeleteSelectedNodeAction;
	private Action              itsDeleteMultipleProfilesAction;
	private Action              itsRenameAction;
	private Action              sortMzXmlFilesAction;
	private Action              sortMzDataFilesAction;
	private Action              itsSortTxtXlsFileAction;
	private Action              itsSortWatersFilesAction;
	private Action              itsSortBrukersFilesAction;
	private Action              itsSortT2DFilesAction;
	private Action              itsSortWiffFilesAction;
	private Action              itsSortThermoFilesAction;
	private Action              itsSortAgilentFilesAction;
	private Action              sortShimadzuFilesAction;
	private Action              sortWatersRawFilesAction;
	private Action              itsAnnotationPlotSpectrumAction;
	private Action              itsStatusBarAction;
	private Action              itsToolBarAction;
	private Action              itsMSDataSearchAction;
	private Action              itsMSMSSearchAction;
	private Action              itsLipidQuantitationSelectMSProfilesAction;
	private Action              itsLipidQuantitationSearchLipidsAction;
	private Action              itsHTPWatersFileSearchAction;
	private Action              itsHTPOthersFileSearchAction;
	private Action              itsInternetSettingAction;
	private Action              itsHTPAgilentCEFFileSearchAction;
	private Action              itsLCMSHTPSearchAction;
	private Action              itsLCMSPeakDetectionPickingAction;
	private Action              lcmsPeakDetectionLcImsSonarMsAction;
	private Action              lcmsPeakDetectionRtAndDtAction;
	private Action              lcmsPeakDetectionDtOnlyAction;
	private Action              lcmsPeakDetectionMsmsAllAction;
	private Action              itsLCMSPeakAlignmentAction;
	private Action              lipidQuantitationSampleAlignmentAction;
	private Action              lipidQuantitationScanAlignmentAction;
	private Action              htpWatersOtherFileSearchAction;
	private Action              itsDataBaseSearchAction;
	private Action              itsMSDataSearchAddTemplateAction;
	private Action              itsMSMSSearchAddTemplateAction;
	private Action              itsMSDataSearchRemoveEditTemplateAction;
	private Action              itsMSMSSearchRemoveEditTemplateAction;
	private Action              itsAveragePeakListsAction;
	private Action              itsLCMSPeakDetectionPickingAddTemplateAction;
	private Action              lcmsPeakDetectionLcImsSonarMsAddTemplateAction;
	private Action              lcmsPeakDetectionRtAndDtAddTemplateAction;
	private Action              lcmsPeakDetectionDtOnlyAddTemplateAction;
	private Action              lcmsPeakDetectionMsmsAllAddTemplateAction;
	private Action              lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction;
	private Action              lcmsPeakDetectionRtAndDtRemoveEditTemplateAction;
	private Action              lcmsPeakDetectionDtOnlyRemoveEditTemplateAction;
	private Action              lcmsPeakDetectionMsmsAllRemoveEditTemplateAction;
	private Action              itsLCMSPeakAlignmentAddTemplateAction;
	private Action              itsLCMSPeakDetectionPickingRemoveEditTemplateAction;
	private Action              itsLCMSPeakAlignmentRemoveEditTemplateAction;
	private Action              itsServerSpecifiedAction;
	private Action              itsSpecifyAveragingLimitAction;
	private Action              fetchAndSaveFAMassesInfoXMLFileAction;
	private Action              fetchAndSaveHGMassesInfoXMLFileAction;
	private Action              itsLCMSFillMissingPeakFromRawAction;
	private Action              itsOpenAllFileAction;
	private Action              itsSortFilesFromToolBarAction;
	private Action              itsHelpAction;
	// export profile data
	private Action              itsExportProfileDataAction;
	// average profile details
	private Action              itsAverageProfileDetailsAction;
	// View Lipid Structure
	private Action              itsViewLipidStructAction;
	private Action              itsMSAnnotViewLipidStructAction;
	// export ms search annotated results
	private Action              itsMSAnnotationExportAction;
	private Action              itsExportMSDataHighlightedResultsAction;
	// Fragment structure action
	private Action              itsViewLipidFragmentsAction;
	// Fragment structure for MSMS Annotation
	private Action              itsMSMSAnnotViewFragmentStructAction;
	private Action              itsMSMSAnnotationExportAction;
	// Lipid Quantitation Action
	private Action              itsLipidQuantitationGeneratePeakListAction;
	private Action              itsMarkUnmarkEditInternalStandardAction;
	// export Lipid Quantitation Result
	private Action              itsExportLipidQuantitationResultsAction;
	// export Lipid Quantitation peak list Result
	private Action              itsExportLipidQuantitationPeakListResultsAction;
	// View LipidStructure Lipid Quantitation
	private Action              itsViewLipidStructLipidQuantitationAction;
	// Select SM and PCM by part of Z
	private Action              itsSelectOddSMAndEvenPCMByZAction;
	// plotSpectrum for QuantitationBO
	private Action              itsQuantitationPlotSpectrumAction;
	// unique or all search results
	private Action              itsShowUniqueOrAllSearchResultsAction;
	// write cef files action
	private Action              itsWriteCEFFilesAction;
	// High Throughput
	private Action              itsHighThroughputGenerateReportAction;
	private Action              itsFetchHTPSearchStatusAction;
	private Action              showSelectedOrAllOrDistinctFormulaSampleSearchResultAction;
	private Action              updateSelectedSNosOfSampleSearchResultAction;
	private Action              markUnmarkEditSampleSearchResultInternalStandardAction;
	private Action              quantitationSampleSearchResultsAction;
	private Action              markUnmarkEditExperimentSearchResultInternalStandardAction;
	private Action              quantitationExperimentSearchResultsAction;
	private Action              showAlignedOrAllExperimentSearchResultAction;
	private Action              updateSelectedSNosOfProcessedDataSearchResultAction;
	private Action              updateSelectedSNosOfExperimentSearchResultAction;
	// check update for Fatty Acyl and Head Groups Target Masses
	private Action              checkUpdateForFattyAcylAndHeadGroupsTargetMassesAction;
	// Bruker Installation Information
	private boolean             isBrukerDaltonicsInstalled  = false;
	private boolean             itsIsFidFile                = false;
	// Thermo Installation Information
	private boolean             isThermoMSFileReaderInstalled = false;
	// Project Manager
	private ProjectManager      itsProjectManager;
	private ProfileManager      itsProfileManager           = null;
	// Internet Setting Manager
	private InternetSettingMng  itsISettingManager;
	// for MS Search
	private LipidManager        itsLipidManager;
	private LipidQuantitationManager itsLipidQuantitationManager;
	private ExportManager       itsExportManager;
	private ExportResultsManager itsExportResultsManager;
	private GenerateReportManager itsGenerateReportManager;
	private LipidDrawingManager itsLipidDrawingManager;
	private FragmentManager     itsFragmentManager;
	private ChartManager        itsChartManager;
	// High Throughput Manager
	private HTPManager          itsHTPManager;
	// LCMS Data Analysis Manager
	private LCMSDataAnalysisManager lcmsDataAnalysisManager;
	private DifferentialAnalysisManager itsDifferentialAnalysisManager;
	// Search Thread
	private Thread              itsSearchThread;
	// Search Thread Group
	private ThreadGroup         itsSearchThreadGroup;
	/* The class loader used to load images. */
	private ClassLoader         itsImageLoader;
	private boolean             isEditDeleteSubMenuItemTobeUpdated = false;
	// Agilent CEF file load in Batch: TRUE-- Multiple files open, false-- Single file open
	private boolean             isAgilentCEFFileLoadInBatchMode = false; // default
	// Waters Other Files Load in Batch Mode or Limited Mode
	private boolean             isWatersFileLoadInBatchMode = false;
	// Executable FileName for Waters Data Files
	private String              watersExeFileName = "";
	/**
	 * Holds one of the file type identifiers above, or 0 when no open-file action has been chosen
	 * yet.
	 */
	private int                 itsSelectedOpenFileAction   = 0;
	private String              itsDirectoryPath;
	private String              itsHelpFileName;
	private String              itsThermoExeName = "";
	private String              itsBrukerExeName = "";
	// List of ProcessID
	private List               itsHTPProcessIDList;
	// export aligned peak list action
	private Action              itsExportAlignedPeakListAction;
	// Calculate p-Value Action
	private Action              itsCalculatePValueAction;
	// view Chromatogram Action
	private Action              itsViewChromatogramAction;
	private Action              itsCreateFilterPeakListAction;
	private Action              viewTicAction;
	private Action              itsNormalizationAlgorithmAction;
	// view overlay and lipid structure actions for lcms data analysis
	private Action              itsViewOverlayAction;
	private Action              lcmsViewLipidStructureAction;
	private LCMSDropDownButton  lcmsDropDownButton;
	private WatersDropDownButton openWatersDropDownButton;
	private BrukerDropDownButton itsOpenBrukerDropDownButton;
	private HTPSearchDropDownButton itsHTPSearchDropDownButton;
	private GenerateReportDropDownButton itsGenerateReportDropDownButton;
	private DeleteDropDownButton itsDeleteDropDownButton;
	private HTPFetchResultsButton itsFetchHTPResultsDropDownBtn;
	private AgilentCEFDropDownButton itsOpenAgilentCEFDropDownButton;
	private JButton             itsHelpBtn;
	// Clear Logs Action
	private Action              itsClearLogsAction;
	// start and stop tomcat server action
	private Action              itsStartServerAction;
	private Action              itsStopServerAction;
	// Server Action for changing the server port
	private Action              itsChangeTomcatPortAction;
	// Server action for changing the database port
	private Action              changeDatabasePortAction;
	private Action              generateConcXCompositionMatrixReportAction;
	// Lipid Quantitation action for specifying the search parameters
	private Action              lipidQuantitationSpecifySearchParametersAction;
	private DiaPeakDetectionDropDownButton diaPeakDetectionDropDownButton;
	private Action              viewDtChromatogramAction;
	private Action              viewOverlayPrecursorAndProductIonsAction;
	private Action              viewOverlayDtAction;
	/**
	 * Count of the Waters files chosen for the current load; 0 means none chosen.
	 */
	private int  watersSelectedFilesToLoad = 0;

	/**
	 * Creates a <code>TopFrame</code> instance.
	 *
	 * @param theApp the application.
	 */
	public TopFrame(PApplication theApp, String theTitleImage, String theHelpFileName) {
		itsImageLoader = getClass().getClassLoader();

		// Created before init because the managers built there receive this frame and may read its
		// server information.
		itsServerInfo = new ServerInfo();

		this.setIconImage(Toolkit.getDefaultToolkit().getImage(itsImageLoader.getResource("images/" + theTitleImage)));

		// set error flag
		itsErrorFlag = false;

		// -- App
		itsApp             = theApp;
		itsHelpFileName    = theHelpFileName;

		// status bar
		itsStatusBar       = new StatusBarPanel();

		itsAnnotationMap   =  new HashMap();

		// Must run before init and createMenuToolBar, since the enterprise-client flag is set here
		// and code called from those methods may depend on it. The flag is only ever set to true
		// here; when the marker file is absent it keeps whatever value Utility already holds.
		if (new File(System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER")
		             + System.getProperty("file.separator") + FileBundle.getValue("SL_ENTERPRISE_CLIENT_FILE_NAME")).exists()) {
			Utility.setIsSLEEClient(true);
		}

		// init
		init();

		//  menu, toolbar
		createMenuToolBar();
		setLayout();

		// set the directory
		itsDirectoryPath = new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append(System.getProperty("file.separator"))
		                   .append(MenuBundle.getValue("OUTPUT_FOLDER_NAME")).append(System.getProperty("file.separator")).toString();
	}
	// -- end of constructor

	/**
	 * Initializes the managers, the listeners and the size of this <code>TopFrame</code>
	 */
	 protected void init() {
		 // get instance of the project Manager class
		try {
			// A failure here is only printed, leaving itsProjectManager null while the frame keeps
			// starting; any later use of the project manager must allow for null.
			itsProjectManager = new ProjectManager(this, System.getProperty("user.dir") + System.getProperty("file.separator")
			                                       + PApplication.DEFAULT_PATH, false);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

		// Initialise LipidManager
		itsLipidManager = new LipidManager(this);
		// Initialise LipidDrawingManager
		itsLipidDrawingManager = new LipidDrawingManager(this);
		// Initialise Fragment Manager
		itsFragmentManager = new FragmentManager(this);
		// Initialise Lipid QuantitationManager
		itsLipidQuantitationManager = new LipidQuantitationManager(this);
		// Initialise Export Manager
		itsExportManager = new ExportManager(this);
		// Initialise Export Results Manager
		itsExportResultsManager = new ExportResultsManager(this);
		// Initialise Generate Report Manager
		itsGenerateReportManager = new GenerateReportManager(this);
		// Initialise Chart Manager
		itsChartManager = new ChartManager(this);
		// define the search Thread Group name
		itsSearchThreadGroup = new ThreadGroup(itsThreadGroupName);
		// initialise the profilemanager
		itsProfileManager = new ProfileManager(this, false);

		// Initialise High Throughput Manager
		if (itsLipidManager.getLipidModule() != null) {
			itsHTPManager = new HTPManager(this, itsLipidManager.getLipidModule());
		} else {
			itsHTPManager = new HTPManager(this, new LipidModule());
		}

		// initialise LCMS Data Analysis Manager
		lcmsDataAnalysisManager = new LCMSDataAnalysisManager(this);
		itsDifferentialAnalysisManager =  new DifferentialAnalysisManager(this);

		// create listener for window adapter
		if (Utility.isSLDesktopClient()) {
			// On the desktop client the frame must not close by itself, because AppWindowListener
			// may refuse to terminate; without DO_NOTHING_ON_CLOSE the window would hide even when
			// isAllowedToTerminate returns false. Other clients keep the default close operation
			// and always reach closeApp.
			this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		}
		addWindowListener(new AppWindowListener());
		addComponentListener(new FrameResizeListener());

		// Leaves 25 pixels of screen height unused; for a 1920x1080 screen the frame becomes
		// 1920x1055. Both values come from the default toolkit at the moment init runs, so later
		// resolution changes are not followed.
		setSize(Toolkit.getDefaultToolkit().getScreenSize().width, Toolkit.getDefaultToolkit().getScreenSize().height - 25);
		// check Bruker Installation
		checkInstallationofBrukersCompassXtract();
		// check Thermo installation
		checkInstallationofThermoMSFileReader();
		// select exe file name for waters
		selectExeFileForWaters();
	}
	// -- end of init

	public void setAction() {
	}
	// -- end of setAction

	// -- Method related with  Action
	public void setActiveFrame(SeqInternalFrame theSeqFrame) {
		// Makes the frame visible before publishing it as ACTIVE_FRAME; if setVisible throws,
		// ACTIVE_FRAME keeps its old value and the error is only printed. A null argument also
		// ends up here, with ACTIVE_FRAME unchanged.
		try {
			theSeqFrame.setVisible(true);
			// ACTIVE_FRAME is static, so only one frame is active across every TopFrame instance.
			ACTIVE_FRAME = theSeqFrame;
			theSeqFrame.setEnabled(true);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}
}
