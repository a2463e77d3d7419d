package com.braderen.product.gui;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.IAppParameters;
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
import com.braderen.product.data.MSGBundle;
import com.braderen.toolkit300.help.HelpMenu;
import java.awt.event.KeyEvent;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import com.braderen.product.data.History;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.Icon;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.ProcessedDataProfileTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.data.ProjectTreeModel;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LCMSDataAnalysisCreatePeakListDialog;
import com.braderen.simlipid.gui.MSProfileEditorDlg;
import com.braderen.simlipid.gui.PeakListTICSettingsDlg;
import com.braderen.simlipid.gui.ProjectTreePanel;
import com.braderen.simlipid.gui.ViewPropertiesDialog;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.utility.MonoisotopeInfoHtml;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.manager.ConnectionManager;
import com.braderen.sl.data.MSGBundleMT;
import com.braderen.sl.data.MenuBundleMT;
import com.braderen.sl.data.PreferenceInfo;
import com.braderen.sl.gui.ChangePortDialog;
import com.braderen.sl.gui.SLMainFrame;
import com.braderen.sl.utility.UtilityMT;
import com.braderen.toolkit300.activation.Application;
import java.awt.Cursor;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;
import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import com.braderen.product.utility.ProjectFileFilter;
import com.braderen.simlipid.utility.ResourceUtil;
import com.braderen.toolkit300.utility.PFileChooser;
import java.awt.event.InputEvent;
import javax.swing.JFileChooser;
import java.net.URL;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MenuListener;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import java.io.BufferedReader;
import java.io.FileReader;
import com.braderen.toolkit300.help.AboutBox;
import java.awt.BorderLayout;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import com.braderen.simlipid.data.ProfileParameters;
import java.awt.Color;
import org.jfree.data.AnnotationData;
import com.braderen.simlipid.gui.HTPFetchResultsPopUpMenu;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.UtilityToolkit;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The class <code>TopFrame</code> is the main application window.
 */
public class TopFrame extends JFrame {
	// -- file type identifiers
	private final int MZXML           = 5;
	private final int MZDATA          = 6;
	private final int BRUKER          = 10;
	private final int TXTXLS          = 12;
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
		/**
		 * Closes the application unless termination is not allowed.
		 * @param theEvent window event
		 */
		public void windowClosing(WindowEvent theEvent)
		{
			// The termination check with argument 0 applies only for the desktop client; other
			// clients close at once.
			if (Utility.isSLDesktopClient())
			{
				if (isAllowedToTerminate(0) == false)
				{
					// Returning here leaves the application open, so the close request is
					// cancelled.
					return;
				}
			}
			itsApp.closeApp();
		}}

	/**
	 * The class <code>StatusBarListener</code> forwards mouse enter and exit
	 * events on toolbar buttons to this frame.
	 */
	protected class StatusBarListener extends MouseAdapter {
		/**
	     * Called when the mouse moves over a button in any toolbar.
	     *
	     * @param theMouseEvent mouse entered event
	     */
		public void mouseEntered(java.awt.event.MouseEvent theMouseEvent)
		{
			// Both handlers forward to frame methods so every toolbar can share one listener for
			// status bar updates.
			mouseEnteredOnToolbarButton(theMouseEvent);
		}
		/**
	     * Called when the mouse moves out of a button in any toolbar.
	     *
	     * @param theMouseEvent mouse exited event
	     */
		public void mouseExited(java.awt.event.MouseEvent theMouseEvent)
		{
			mouseExitedFromToolbarButton(theMouseEvent);
		}}

	/**
	 * Registered in init, but it currently ignores every resize.
	 */
	private class FrameResizeListener extends ComponentAdapter {
		public void componentResized(ComponentEvent theCEvent) {
		}}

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
	private Action              itsOpenBrukersMgfFileAction;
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
	private Action              itsBrukerMgfFileSearchAction;
	private Action              itsViewNodePropertiesAction;
	private Action              itsViewIsotopesAction;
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
		itsDirectoryPath = System.getProperty("user.dir") + System.getProperty("file.separator")
		                   + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator");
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


    // File opening mechanism
    private class HistoryListener implements ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent theActionEvent) {
            // delegating the control to Project manager
            itsProjectManager.openFromHistory(theActionEvent);
        }}

    /**
     * This method will update history list item on the File menu of the frame
     */
    private void updateHistoryMenuItems() {

        // One icon instance is shared by every history item built in this call.
        Icon blankIconL = new ImageIcon(itsImageLoader.getResource("images/Close.gif"));

        // History entries and the editor, open and close actions are only set up when the
        // application is activated; otherwise those actions keep whatever enabled state they
        // already had.
        if (itsApp.isActivated()) {
            History historyListL = itsApp.getHistory();
            // The separator is added only when there is at least one history entry, so an empty
            // history adds no stray divider before the exit item.
            if (historyListL.size() > 0)
                itsFileMenu.addSeparator();

            for (int historyIndexL = 0; historyIndexL < historyListL.size(); historyIndexL++) {
                PMenuItem reopenItemL = new PMenuItem(historyListL.getFileNameForDisplay(historyIndexL), blankIconL);
                itsFileMenu.add(reopenItemL);
                // The action command carries the history index as text, e.g. the third entry sends
                // "2"; openFromHistory receives it through the event, so entry order must match
                // the History order.
                reopenItemL.setActionCommand(new String(historyIndexL + ""));
                reopenItemL.addActionListener(new HistoryListener());
                // Only the first four history entries get mnemonics 1 to 4; any later entries are
                // added without one.
                switch (historyIndexL) {
                    case 0:
                        reopenItemL.setMnemonic(KeyEvent.VK_1);
                        break;
                    case 1:
                        reopenItemL.setMnemonic(KeyEvent.VK_2);
                        break;
                    case 2:
                        reopenItemL.setMnemonic(KeyEvent.VK_3);
                        break;
                    case 3:
                        reopenItemL.setMnemonic(KeyEvent.VK_4);
                        break;
                }

            }
            setEnableOpenFileAction(true);
            itsOpenEditorAction.setEnabled(true);
            itsCloseProjectAction.setEnabled(true);
        }

        // The Exit item is added for every itsOS value except 2.
        if (PApplication.itsOS != IAppParameters.MAC_OS) {

            // Exit menu item
            itsFileMenu.addSeparator();
            PMenuItem exitMenuItemL = new PMenuItem(itsExitAction);
            exitMenuItemL.setMnemonic(KeyEvent.VK_X);
            itsFileMenu.add(exitMenuItemL);
        }
    }

    /**
     * @Purpose: this method will be invoked via Menu click to update File submenu.
     */
    public void updateFileMenu() {
        // Reads the first ten File menu entries by position before clearing, so the menu must
        // always hold at least ten components here, in this order; adding or removing a fixed item
        // ahead of the history list shifts every index and getMenuComponent throws for a missing
        // one.
        Component newMenuItemL = itsFileMenu.getMenuComponent(0);
        Component openMenuItemL = itsFileMenu.getMenuComponent(1);
        Component closeMenuItemL = itsFileMenu.getMenuComponent(2);
        Component saveAsMenuItemL = itsFileMenu.getMenuComponent(3);
        Component separatorItemL = itsFileMenu.getMenuComponent(4);
        Component exportMenuItemL = itsFileMenu.getMenuComponent(5);
        Component exportResultsToCefMenuItemL = itsFileMenu.getMenuComponent(6);
        Component exportCompareResultsMenuL = itsFileMenu.getMenuComponent(7);
        Component generateReportMenuItemL = itsFileMenu.getMenuComponent(8);
        Component htpGenerateReportMenuItemL = itsFileMenu.getMenuComponent(9);

        // Clearing and re-adding the fixed items drops the history and exit entries from the
        // previous call, so repeated menu updates never accumulate duplicates.
        itsFileMenu.removeAll();

        itsFileMenu.add(newMenuItemL);
        itsFileMenu.add(openMenuItemL);
        itsFileMenu.add(closeMenuItemL);
        itsFileMenu.add(saveAsMenuItemL);
        itsFileMenu.add(separatorItemL);
        itsFileMenu.add(exportMenuItemL);
        itsFileMenu.add(exportResultsToCefMenuItemL);
        itsFileMenu.add(exportCompareResultsMenuL);
        itsFileMenu.add(generateReportMenuItemL);
        itsFileMenu.add(htpGenerateReportMenuItemL);

        // History and exit entries are appended after the fixed ten items; the positional reads
        // above depend on them always coming last.
        updateHistoryMenuItems();
    }


    /**
     * Synchronized accessors over a volatile field let the error flag be set and read from threads
     * other than the event thread.
     */
    public synchronized void setErrorFlag(boolean theErrorFlag) {
        itsErrorFlag = theErrorFlag;
    }

    public synchronized boolean getErrorFlag() {
        return itsErrorFlag;
    }

    /**
     * Builds the toolbar in a fixed left-to-right order, with separators grouping related tools;
     * must run after the actions, image loader and status bar exist, since every step uses them.
     */
    protected void createToolBar() {

        JButton aButton = itsToolBar.add(itsNewProjectAction);

        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_FILE_NEWPROJECT"));

        aButton = itsToolBar.add(itsOpenProjectAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_FILE_OPENPROJECT"));

        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsOpenAllFileAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_FILE_OPEN"));

        // Drop-down buttons wrap a plain icon button; their maximum size is the icon plus 10
        // pixels wide and 5 high, e.g. a 24x24 icon gives 34x29, keeping the toolbar layout from
        // stretching them.
        ImageIcon aIcon = new ImageIcon(itsImageLoader.getResource("images/open_Waters_Down.gif"));
        aButton = new JButton(aIcon);
        openWatersDropDownButton = new WatersDropDownButton(this, aButton, itsStatusBar);
        openWatersDropDownButton.setMaximumSize(new Dimension(aIcon.getIconWidth() + 10,
                aIcon.getIconHeight() + 5));
        itsToolBar.add(openWatersDropDownButton);

        aIcon = new ImageIcon(itsImageLoader.getResource("images/open_Bruker_Down.gif"));
        aButton = new JButton(aIcon);
        itsOpenBrukerDropDownButton = new BrukerDropDownButton(this, aButton, itsStatusBar);
        itsOpenBrukerDropDownButton.setMaximumSize(new Dimension(aIcon.getIconWidth() + 10,
                aIcon.getIconHeight() + 5));
        itsToolBar.add(itsOpenBrukerDropDownButton);

        aButton = itsToolBar.add(openAbSciexFilesAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_ABSCIEX_FILES_OPEN"));

        aButton = itsToolBar.add(openThermoRawFilesAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_THERMO_FILES_OPEN"));

        aIcon = new ImageIcon(itsImageLoader.getResource("images/open_AgilentCEF_Down.gif"));
        aButton = new JButton(aIcon);
        itsOpenAgilentCEFDropDownButton = new AgilentCEFDropDownButton(this, aButton, itsStatusBar);
        itsOpenAgilentCEFDropDownButton.setMaximumSize(new Dimension(aIcon.getIconWidth() + 10,
                aIcon.getIconHeight() + 5));
        itsToolBar.add(itsOpenAgilentCEFDropDownButton);

        aButton = itsToolBar.add(openShimadzuFileAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_OPEN_SHIMADZU_FILE"));

        aButton = itsToolBar.add(itsOpenEditorAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_EDITOR_OPEN"));

        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsExportAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("EXPORT_RESULTS"));

        aButton = itsToolBar.add(itsWriteCEFFilesAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_WRITE_CEF_FILES"));

        aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_DropDown.gif"));
        aButton = new JButton(aIcon);
        // Unlike the other drop-downs, no maximum size is set here, so the toolbar layout may size
        // this one freely.
        itsGenerateReportDropDownButton = new GenerateReportDropDownButton(this, aButton, itsStatusBar);
        itsToolBar.add(itsGenerateReportDropDownButton);

        aButton = itsToolBar.add(itsHighThroughputGenerateReportAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_GENERATE_HIGHTHROUGHPUT_REPORT"));

        aButton = itsToolBar.add(itsAnnotationPlotSpectrumAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_PLOT_SPECTRUM"));

        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsMSDataSearchAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_MSSEARCH"));

        aButton = itsToolBar.add(itsMSMSSearchAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_MSMSSEARCH"));

        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsDataBaseSearchAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_FINDLIPIDS"));

        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsLipidQuantitationSelectMSProfilesAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_SELECTMSPROFILE"));

        aButton = itsToolBar.add(itsLipidQuantitationSearchLipidsAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_SEARCH_LIPIDS"));

        aButton = itsToolBar.add(lipidQuantitationScanAlignmentAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_SCAN_ALIGNMENT"));

        aButton = itsToolBar.add(lipidQuantitationSampleAlignmentAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_SAMPLE_ALIGNMENT"));

        itsToolBar.addSeparator();

        aIcon = new ImageIcon(itsImageLoader.getResource("images/LCMS_DropDown.gif"));
        aButton = new JButton(aIcon);
        lcmsDropDownButton = new LCMSDropDownButton(this, aButton, itsStatusBar);
        lcmsDropDownButton.setMaximumSize(new Dimension(aIcon.getIconWidth() + 10,
                aIcon.getIconHeight() + 5));
        itsToolBar.add(lcmsDropDownButton);

        aIcon = new ImageIcon(itsImageLoader.getResource("images/DIA_Peak_Detection.gif"));
        aButton = new JButton(aIcon);
        diaPeakDetectionDropDownButton = new DiaPeakDetectionDropDownButton(this, aButton, itsStatusBar);
        diaPeakDetectionDropDownButton.setMaximumSize(new Dimension(aIcon.getIconWidth() + 10,
                aIcon.getIconHeight() + 5));
        itsToolBar.add(diaPeakDetectionDropDownButton);

        itsToolBar.addSeparator();

        aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch_DropDown.gif"));
        aButton = new JButton(aIcon);
        itsHTPSearchDropDownButton = new HTPSearchDropDownButton(this, aButton, itsStatusBar);
        itsHTPSearchDropDownButton.setMaximumSize(new Dimension(aIcon.getIconWidth() + 10,
                aIcon.getIconHeight() + 5));
        itsToolBar.add(itsHTPSearchDropDownButton);

        aIcon = new ImageIcon(itsImageLoader.getResource("images/LoadHTPResults.gif"));
        aButton = new JButton(aIcon);
        // This button is built without the frame reference, unlike the other drop-downs.
        itsFetchHTPResultsDropDownBtn = new HTPFetchResultsButton(aButton, itsStatusBar);
        itsToolBar.add(itsFetchHTPResultsDropDownBtn);

        aButton = itsToolBar.add(itsFetchHTPSearchStatusAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_HIGH_THROUGHPUT_SEARCH_STATUS"));

        itsToolBar.addSeparator();

        aIcon = new ImageIcon(itsImageLoader.getResource("images/Delete_DropDown.gif"));
        aButton = new JButton(aIcon);
        itsDeleteDropDownButton = new DeleteDropDownButton(this, aButton, itsStatusBar);
        // No maximum size is set on the delete drop-down either.
        itsToolBar.add(itsDeleteDropDownButton);

        aButton = itsToolBar.add(itsSortFilesFromToolBarAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_EDIT_SORT"));

        aButton = itsToolBar.add(itsAveragePeakListsAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_AVERAGE_PROFILES"));

        itsToolBar.addSeparator();
    }

    /**
     * Gives action buttons a uniform 24x24 preferred size, no focus or border painting, and the
     * status bar hover listener; the tooltip text comes from the message bundle key chosen by the
     * caller.
     */
    protected void setToolbarBtnProp(JButton theButton, MouseAdapter theStatusBarListener, String theToolTip) {
        theButton.setPreferredSize(new Dimension(24, 24));
        theButton.setFocusPainted(false);
        theButton.setBorderPainted(false);
        theButton.addMouseListener(theStatusBarListener);
        theButton.setToolTipText(theToolTip);
        // Clicking a toolbar button does not take focus away from the component the user was
        // working in.
        theButton.setRequestFocusEnabled(false);
    }

	/** instantiate the action objects particular to this program */
	protected void instantiateActionObjects(){

		Icon aBlankIcon = new ImageIcon(itsImageLoader.getResource("images/Close.gif"));		
		Icon aIcon = new ImageIcon(itsImageLoader.getResource("images/New.gif"));
		itsNewProjectAction = new AbstractAction(MenuBundle.getValue("PROJECT"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				// Every project action first checks activation, then the mode shown by
				// displayEvalModeMessage, and then that the project file passed verification.
				if(itsApp.isActivated()) {
					if(Application.MODE == 2)
						displayEvalModeMessage();
					else {
						if(itsApp.isProjectFileVerified()) {
							int approveOptionL = itsProjectManager.newProject();										
							// A return value of 1 means the chooser was accepted. With no
							// profiles, the profile actions are turned off; otherwise the open and
							// close actions are turned on.
							if(approveOptionL == 1) {
								if(itsProfileManager.getAllProfilesVctrSize() < 1) {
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
									itsLCMSHTPSearchAction.setEnabled(false);
									exportMsAndMsmsSetsResultsAction.setEnabled(false);
									exportProfiledMsSpectraAction.setEnabled(false);
									exportRtAlignmentMsmsSpectraAction.setEnabled(false);
									itsGenerateReportDropDownButton.setEnabled(false);
									setEnableSortActions(false);
									itsAveragePeakListsAction.setEnabled(false);
									itsDeleteDropDownButton.setEnabled(false);
									itsWriteCEFFilesAction.setEnabled(false);
									itsHighThroughputGenerateReportAction.setEnabled(false);
									itsLCMSPeakDetectionPickingAction.setEnabled(false);
									lcmsPeakDetectionRtAndDtAction.setEnabled(false);
									lcmsPeakDetectionLcImsSonarMsAction.setEnabled(false);
									itsLCMSPeakAlignmentAction.setEnabled(false);
									itsLCMSFillMissingPeakFromRawAction.setEnabled(false);
									// Save As stays enabled even for an empty new project, so that
									// it can still be saved.
									itsSaveProjectAsAction.setEnabled(true);										
								} else {
									setEnableOpenFileAction(true);
									itsOpenEditorAction.setEnabled(true);
									itsCloseProjectAction.setEnabled(true);
									itsViewLipidStructAction.setEnabled(false);							
								}
							}
							// The high-throughput popup is refreshed whatever the chooser
							// returned.
							updateHTPPopupMenu();
						} else {
							displayProjectFileIncompatibleMessage();
						}
					}
				}
				else {
					displayDemoMessage();
				}																
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Open.gif"));
		itsOpenProjectAction = new AbstractAction(MenuBundle.getValue("PROJECT"), aIcon){ 
			public void actionPerformed(ActionEvent theEvent) {

				if(itsApp.isActivated()) {
					if(Application.MODE == 2)
						displayEvalModeMessage();
					else {
						int approveOptionL = itsProjectManager.openFileChooser();										
						if(approveOptionL == 1) {
							if(itsProfileManager.getAllProfilesVctrSize() < 1) {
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
								itsLCMSHTPSearchAction.setEnabled(false);
								exportMsAndMsmsSetsResultsAction.setEnabled(false);
								exportProfiledMsSpectraAction.setEnabled(false);
								exportRtAlignmentMsmsSpectraAction.setEnabled(false);
								setEnableSortActions(false);
								itsAveragePeakListsAction.setEnabled(false);
								itsWriteCEFFilesAction.setEnabled(false);
								itsHighThroughputGenerateReportAction.setEnabled(false);
								itsLCMSPeakDetectionPickingAction.setEnabled(false);
								lcmsPeakDetectionRtAndDtAction.setEnabled(false);
								lcmsPeakDetectionLcImsSonarMsAction.setEnabled(false);
								itsLCMSPeakAlignmentAction.setEnabled(false);
								itsLCMSFillMissingPeakFromRawAction.setEnabled(false);	
							} else {
								setEnableOpenFileAction(true);
								itsOpenEditorAction.setEnabled(true);
								itsCloseProjectAction.setEnabled(true);								
							}
						} 
					}
				}
				else {
					displayDemoMessage();
				}									
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/OpenSeq.gif"));
		openMzDataFilesAction = new AbstractAction(MenuBundle.getValue("MZDATA_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				itsSelectedOpenFileAction = MZDATA;
				callActionOnOpenFile();														
			}
		};

		openMzXmlFilesAction = new AbstractAction(MenuBundle.getValue("MZXML_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				itsSelectedOpenFileAction = MZXML;
				callActionOnOpenFile();
			}
		};

		itsOpenTxtXlsFileAction = new AbstractAction(MenuBundle.getValue("TEXT_EXCEL_OPEN_FILE"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				itsSelectedOpenFileAction = TXTXLS;
				callActionOnOpenFile();										
			}
		};

		itsOpenAllFileAction = new AbstractAction(MenuBundle.getValue("ALL_OPEN_FILE"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				itsSelectedOpenFileAction = MULTIPLE;
				callActionOnOpenFile();	
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		openQqQRawFileAction = new AbstractAction(MenuBundle.getValue("QQQ_SUB_MENU"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				// Each open action sets the loader mode and, for Waters files, the batch flag and
				// file count before callActionOnOpenFile reads them. These fields must be set
				// first.
				itsSelectedOpenFileAction = WATERS_QQQ_RAW_FILE;
				// The QQQ import clears the batch flag and sets the count to 0, so that values
				// left over from an earlier Waters import are not used.
				isWatersFileLoadInBatchMode = false;
				watersSelectedFilesToLoad = 0;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		openWatersOtherRawFileLimitedModeAction = new AbstractAction(MenuBundle.getValue("OTHERS_IMPORT_FILES_IN_LIMITED_MODE"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = WATERS_OTHER_RAW_FILE;
				isWatersFileLoadInBatchMode = false;
				watersSelectedFilesToLoad = 1;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		openWatersOtherRawFileBatchModeAction = new AbstractAction(MenuBundle.getValue("OTHERS_IMPORT_FILES_IN_BATCH_MODE"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = WATERS_OTHER_RAW_FILE;
				isWatersFileLoadInBatchMode = true;
				watersSelectedFilesToLoad = 1;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		openSonarFileAction = new AbstractAction(MenuBundle.getValue("SONAR_RAW_FILES_SUB_MENU"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = WATERS_SONAR_RAW_FILE;
				isWatersFileLoadInBatchMode = true;
				watersSelectedFilesToLoad = 2;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		openHdmseFileAction = new AbstractAction(MenuBundle.getValue("HDMSE_RAW_FILES_SUB_MENU"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = WATERS_HDMSE_RAW_FILE;
				isWatersFileLoadInBatchMode = true;
				watersSelectedFilesToLoad = 3;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		openMseTxtFilesAction = new AbstractAction(MenuBundle.getValue("MSE_SUB_MENU_ITEM"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = WATERS_PKLFILE;
				int alreadyLoadedProfilesL = itsProfileManager.getTotalProfilesLoaded();
				// This limit leaves one slot free: with a limit of 10, an import is refused once 9
				// profiles are loaded. The editor action below refuses only at 10.
				if (alreadyLoadedProfilesL >= MAX_PROFILES_LOAD_COUNT-1) {
					JOptionPane.showMessageDialog(
							TopFrame.this, 
							MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED1") + 
							MAX_PROFILES_LOAD_COUNT + 
							MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED2"), 
							PApplication.APP_TITLE, 
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_Bruker.gif"));
		itsOpenBrukersBafYepFileAction = new AbstractAction(
				MenuBundle.getValue("BRUKER_FILE_TYPE_BAF") + "/" + MenuBundle.getValue("BRUKER_FILE_TYPE_YEP_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				// Both Bruker actions share the same loader mode; only the FID flag tells them
				// apart.
				itsIsFidFile = false;
				itsSelectedOpenFileAction = BRUKER;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		itsOpenBrukersFidFileAction = new AbstractAction(MenuBundle.getValue("BRUKER_FILE_TYPE_FID_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){				
				itsIsFidFile = true;
				itsSelectedOpenFileAction = BRUKER;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));									
			}
		};

		itsOpenBrukersMgfFileAction = new AbstractAction(MenuBundle.getValue("BRUKER_FILE_TYPE_MGF_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				itsSelectedOpenFileAction = 26;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_ABI.gif"));
		openAbSciexFilesAction = new AbstractAction(MenuBundle.getValue("ABSCIEX_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent) {
				itsSelectedOpenFileAction = ABSCIEX_DATA;
				callActionOnOpenFile();										
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_ThermoRAW.gif"));
		openThermoRawFilesAction = new AbstractAction(MenuBundle.getValue("THERMO_RAW_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				// Thermo RAW import needs the external file reader. Without it a help dialog is
				// shown and the import mode is not changed.
				if(!isThermoMSFileReaderInstalled) {
					createApplicationNotInstalledMsgDialog(
							MSGBundle.getValue("MS_FILE_READER_NOT_INSTALLED"), 
							FileBundle.getValue("LOAD_PROFILES_HELP_FILE"), 
							FileBundle.getValue("LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE"));
					return;
				}
				itsSelectedOpenFileAction = THERMO_RAW;
				// The Waters file count is reset to -1 so that a value left over from an earlier
				// Waters import does not reach this loader.
				watersSelectedFilesToLoad = -1;
				callActionOnOpenFile();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_AgilentCEF.gif"));
		openAgilentCefFilesAction = new AbstractAction(MenuBundle.getValue("AGILENT_CEF_IMPORT_UPTO_THREE_FILES"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				itsSelectedOpenFileAction = AGILENT_CEF;
				// Both Agilent CEF actions share loader mode 20; the batch flag alone picks batch
				// or limited loading.
				isAgilentCEFFileLoadInBatchMode = false;
				callActionOnOpenFile();															
			}
		};

		openAgilentCefFilesBatchModeAction = new AbstractAction(MenuBundle.getValue("AGILENT_CEF_IMPORT_FILES_IN_BATCH_MODE"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = AGILENT_CEF;
				isAgilentCEFFileLoadInBatchMode = true;
				callActionOnOpenFile();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/shimadzu.gif"));
		openShimadzuFileAction = new AbstractAction(MenuBundle.getValue("SHIMADZU_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				itsSelectedOpenFileAction = SHIMADZU_LCD;
				callActionOnOpenFile();																
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/AddTxSeq.gif"));
		itsOpenEditorAction = new AbstractAction(MenuBundle.getValue("FILE_OPEN_FROM_EDITOR"), aIcon) {
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated()) { //Check for demo version problems
					int loadedProfilesCountL = itsProfileManager.getTotalProfilesLoaded();
					// The editor adds a profile by hand, so it is refused once the full limit is
					// reached.
					if(loadedProfilesCountL>=MAX_PROFILES_LOAD_COUNT) {
						JOptionPane.showMessageDialog(
								TopFrame.this,
								MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED1") +
								MAX_PROFILES_LOAD_COUNT +
								MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED2"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE
						);
						return;
					}					
					MSProfileEditorDlg msProfileEditorDlgL = new MSProfileEditorDlg(getTopFrame(), FileBundle.getValue("CREATE_NEW_PEAK_LIST_DIALOG_HELP_FILE"));
					msProfileEditorDlgL.setVisible(true);
				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/CloseProject.gif"));
		// The close icon loaded just above is not used; this action gets the blank icon.
		itsCloseProjectAction = new AbstractAction(MenuBundle.getValue("FILE_CLOSEPROJECT"),aBlankIcon){
			public void actionPerformed(ActionEvent theEvent){ 
				if(itsApp.isActivated()) { //Check for demo version problems
					if(Application.MODE == 2)
						displayEvalModeMessage();
					else {
						// The confirm dialog names the current project, so getProjectInfo must
						// return a project at this point.
						String messageL = MSGBundle.getValue("CLOSE_PROJECT")+itsProjectManager.getProjectInfo().getProjectName()+" ?";
						int aConfirmationStatus= JOptionPane.showConfirmDialog(null, messageL, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
						if (aConfirmationStatus == JOptionPane.YES_OPTION) {
							itsProjectManager.closeProjectAndDisableActions();
						}														
					}
				}
				else {
					displayDemoMessage();
				}				
			}
		};

		itsSaveProjectAsAction = new AbstractAction(MenuBundle.getValue("FILE_SAVEPROJECTAS"),aBlankIcon){			
			public void actionPerformed(ActionEvent theEvent) { 
				if(itsApp.isActivated()) { //Check for demo version problems
					if(Application.MODE == 2)
						displayEvalModeMessage();
					else {
						if(itsApp.isProjectFileVerified())
							itsProjectManager.saveAsProject();
						else
							displayProjectFileIncompatibleMessage();
					}
				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Export_MSSearch.gif"));
		itsExportAction = new AbstractAction(MenuBundle.getValue("EXPORT_MENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// The export that runs is chosen from the selected node type. Any other node type
				// exports nothing.
				if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) { 
					itsExportManager.exportMSDataSearchResults();

				} else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode) {
					itsLipidQuantitationManager.exportLipidQuantitationSearchResults(false);
				} else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationSampleTreeNode) {
					itsLipidQuantitationManager.exportLipidQuantitationSampleSearchResults();
				} else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationExperimentTreeNode) {
					itsLipidQuantitationManager.exportLipidQuantitationExperimentSearchResults();
				}
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_MSSearch.gif"));
		itsGenerateReportAction = new AbstractAction(MenuBundle.getValue("GENERATE_REPORT"), aIcon) {
			public void actionPerformed(ActionEvent theEvent){
				int aMSLevel = -1;
				DefaultMutableTreeNode aTreeNode = itsProjectGUI.getProjectTreePanel().getSelectedNode();
				if(aTreeNode instanceof ProfileTreeNode) {
					aMSLevel = ((ProfileTreeNode)aTreeNode).getDefaultParamObj().getMsLevel();
				} else {
					// Any node that is not a profile is cast as an LC/MS node, so this action must
					// only be enabled for those two node types.
					aMSLevel = ((LCMSDataAnalysisTreeNode)aTreeNode).getDefaultParamObj().getMsLevel();
				}

				// MS levels 0 and 1 give an MS report, and higher levels give an MS/MS report.
				if(aMSLevel == 1 || aMSLevel == 0) {
					if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						// A top-level LC/MS node whose Search Result tab is open reports through
						// the LC/MS manager, using the parent type of its peak list. Any other
						// parent type gives no report.
						if((((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo() == 0) && (ACTIVE_FRAME != null) && (ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))) {
							LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode();
							int aPeakListID = getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
							String aParentType = getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeakListID);
							if(aParentType.equals("PeakListType"))
								lcmsDataAnalysisManager.generateLCMSPeakListSearchResultsReport("PeakListType");
							else if(aParentType.equals("ProfileType"))
								lcmsDataAnalysisManager.generateLCMSPeakListSearchResultsReport("ProfileType");
						} else {							
							itsGenerateReportManager.generateMSDataSearchResultsReport();
						}
					} else {
						itsGenerateReportManager.generateMSDataSearchResultsReport();
					}
				} else {
					itsGenerateReportManager.generateMSMSDataSearchResultsReport();
				}														 
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_MSSearch.gif"));
		itsHighThroughputGenerateReportAction = new AbstractAction(
				MenuBundle.getValue("GENERATE_HIGHTHROUGHPUT_REPORT"), aIcon) {

			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				// High-throughput report type 2 is for LC/MS nodes and 1 for all others.
				if(getTopFrame().getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
					itsExportResultsManager.generateHighThroughputSearchResultsReport(2);
				else
					itsExportResultsManager.generateHighThroughputSearchResultsReport(1);
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/ExportMSAndMSMSData.gif"));
		exportMsAndMsmsDataResultsAction = new AbstractAction(MenuBundle.getValue("EXPORT_COMBINED_MSANDMSMS_RESULTS"), aIcon) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsExportResultsManager.exportMSAndMSMSDataResults();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/ExportMSAndMSMSSet.gif"));
		exportMsAndMsmsSetsResultsAction = new AbstractAction(MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DATA_SETS"), aIcon) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsExportResultsManager.exportMSAndMSMSSetsResults();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/export_annotation.gif"));
		itsMSAnnotationExportAction = new AbstractAction(MenuBundle.getValue("EXPORT_ANNOTATION_BTN"), aIcon) {
			public void actionPerformed(ActionEvent theEvent){
				if (ACTIVE_FRAME != null) {
					itsExportManager.exportMSAnnotation();
				}
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/export_annotation.gif"));
		itsMSMSAnnotationExportAction = new AbstractAction(MenuBundle.getValue("EXPORT_ANNOTATION_BTN"), aIcon) {
			public void actionPerformed(ActionEvent theEvent){
				if (ACTIVE_FRAME != null) {
					itsExportManager.exportMSMSAnnotation();
				}
			}
		};

		itsExitAction = new AbstractAction(MenuBundle.getValue("FILE_EXIT"), aBlankIcon){
			public void actionPerformed(ActionEvent theEvent){				
				// The desktop client may refuse to exit when isAllowedToTerminate(0) says no. In
				// that case no confirm dialog is shown.
				if (Utility.isSLDesktopClient() && !isAllowedToTerminate(0)) {
					return;
				}
				String aMessage = MSGBundle.getValue("EXIT_PROJECT");
				int aConfirmationStatus= JOptionPane.showConfirmDialog(null, aMessage, PApplication.APP_TITLE, 
						JOptionPane.YES_NO_OPTION);
				if (aConfirmationStatus == JOptionPane.YES_OPTION) {
					itsApp.closeApp();
				}						
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Delete.gif"));
		itsDeleteSelectedNodeAction = new AbstractAction(MenuBundle.getValue("EDIT_DELETEFILE"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated()) {
					if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {

						ProfileTreeNode aSelectedNode = (ProfileTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();

						String aFileType = ((MSProfileModule)getProfileManager().getProfileModule()).getProfileTypeInfoList(aSelectedNode.getProfileNumber()).get(1).toString();

						if(aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES")))
							aFileType = MenuBundle.getValue("XLS_FILES_EXPORT");						

						// choose the node to select once the current one is deleted
						ProfileTreeNode aTempProfileTreeNode = null;
						ProfileTreeNode aNextNode=null;
						if(aSelectedNode.getNextSibling() != null) {
							if(aSelectedNode.getNextSibling() instanceof ProfileTreeNode) 					
								aNextNode = (ProfileTreeNode) aSelectedNode.getNextSibling();
							else if(aSelectedNode.getNextSibling() instanceof DefaultMutableTreeNode && ProfileType == 2) {
								// A group sibling is looked into for a profile: its first child if
								// that child is a leaf, else that child's first child.
								if(aSelectedNode.getNextSibling().getFirstChild().getChildCount() == 0)
									aNextNode = (ProfileTreeNode) aSelectedNode.getNextSibling().getFirstChild();
								else 
									aNextNode = (ProfileTreeNode)aSelectedNode.getNextSibling().getFirstChild().getChildAt(0);
							}
						} else if(aSelectedNode.getPreviousSibling() != null) {
							if(aSelectedNode.getPreviousSibling() instanceof ProfileTreeNode)
								aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling();
							else if(aSelectedNode.getPreviousSibling() instanceof DefaultMutableTreeNode && ProfileType == 2) {
								if(aSelectedNode.getPreviousSibling().getFirstChild().getChildCount() == 0)
									aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling().getFirstChild();
								else 
									aNextNode = (ProfileTreeNode)aSelectedNode.getPreviousSibling().getFirstChild().getChildAt(0);
							}
							else if(aSelectedNode.getPreviousSibling() != null) {
								if(aSelectedNode.getPreviousSibling() instanceof DefaultMutableTreeNode && aSelectedNode.getPreviousSibling().getChildCount() > 0) {
									if(aSelectedNode.getPreviousSibling().getFirstChild().getChildCount() == 0)
										aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling().getFirstChild();
									else 
										aNextNode = (ProfileTreeNode)aSelectedNode.getPreviousSibling().getFirstChild().getChildAt(0);
								}
							}
						} else if (ProfileType == 2 || ProfileType == 5){
							try {
								// A node with no siblings falls back to its parent profile, then
								// the next leaf, then the previous leaf. The database search
								// branch is skipped so that selection stays among profiles.
								if(aSelectedNode.getParent() instanceof ProfileTreeNode) {								
									aNextNode = (ProfileTreeNode)aSelectedNode.getParent();
								} else if(aSelectedNode.getNextLeaf()!= null && !aSelectedNode.getNextNode().toString().startsWith(MenuBundle.getValue("DATABASESEARCH_NODE"))) {
									aNextNode = (ProfileTreeNode)aSelectedNode.getNextLeaf();
								} else if(aSelectedNode.getPreviousLeaf()!= null){
									aNextNode = (ProfileTreeNode)aSelectedNode.getPreviousLeaf();
								}
							} catch(ClassCastException theException) {
								// the neighbouring node is not a profile node
								aNextNode = null;
							}
						}	

						// The neighbour to select is found before the delete, because once the
						// node leaves the tree its siblings and leaves can no longer be reached.
						// If the user cancels the confirm dialog, nothing is changed.
						if(itsProfileManager.delete(aSelectedNode) != JOptionPane.YES_OPTION)
							return; 

						// delete the search results of all child nodes as well
						if(aSelectedNode.getChildCount() > 0) {
							// Search and high-throughput results are removed for up to two levels
							// of children as well as for the node itself. A deeper tree would
							// leave results behind.
							for(int i = 0; i < aSelectedNode.getChildCount(); i++) {

								ProfileTreeNode aChildNode = (ProfileTreeNode) aSelectedNode.getChildAt(i);
								if(aChildNode.getChildCount() > 0) {
									for(int j = 0; j < aChildNode.getChildCount(); j++) {

										ProfileTreeNode aSubChildNode = (ProfileTreeNode) aChildNode.getChildAt(j);
										itsLipidManager.getLipidModule().deleteMSDataSearchResults(aSubChildNode.getProfileNumber());
										itsLipidManager.getLipidModule().deleteMSMSDataSearchResults(aSubChildNode.getProfileNumber());
										
										itsHTPManager.getHTPModule().deleteHTPProfileDetailsByProfileNo(aSubChildNode.getProfileNumber());
										itsHTPManager.getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aSubChildNode.getProfileNumber());
									}
								}

								itsLipidManager.getLipidModule().deleteMSDataSearchResults(aChildNode.getProfileNumber());
								itsLipidManager.getLipidModule().deleteMSMSDataSearchResults(aChildNode.getProfileNumber());
								
								itsHTPManager.getHTPModule().deleteHTPProfileDetailsByProfileNo(aChildNode.getProfileNumber());
								itsHTPManager.getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aChildNode.getProfileNumber());
							}
						}

						itsLipidManager.getLipidModule().deleteMSDataSearchResults(aSelectedNode.getProfileNumber());
						itsLipidManager.getLipidModule().deleteMSMSDataSearchResults(aSelectedNode.getProfileNumber());
					
						itsHTPManager.getHTPModule().deleteHTPProfileDetailsByProfileNo(aSelectedNode.getProfileNumber());
						itsHTPManager.getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aSelectedNode.getProfileNumber());

						itsProjectGUI.getProjectTreePanel();
						JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
						DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) aProjectTree.getModel()).getRoot();
						// aTempProfileTreeNode is never assigned, so with ProfileType 4 this
						// always falls through to the next-leaf or previous-leaf search.
						if(aNextNode == null && ProfileType == 4) {
							aNextNode = aTempProfileTreeNode;
							if(aNextNode == null) {  
								if(aSelectedNode.getNextLeaf()!= null && !aSelectedNode.getNextLeaf().toString().startsWith(MenuBundle.getValue("DATABASESEARCH_NODE"))) {
									aNextNode = (ProfileTreeNode)aSelectedNode.getNextLeaf();
								} else if(aSelectedNode.getPreviousLeaf()!= null){
									aNextNode = (ProfileTreeNode)aSelectedNode.getPreviousLeaf();
								}
							}
						}

						// If the tree's first leaf is still a profile, a profile stays selected.
						// Otherwise selection moves to the first database search, quantitation or
						// LC/MS node, and if none exists the open frame is closed.
						if(((DefaultMutableTreeNode)new TreePath(aRootNode.getFirstLeaf().getPath()).getLastPathComponent()) instanceof ProfileTreeNode) {
							ProfileTreeNode selectedNode = new ProfileTreeNode();
							if(aNextNode == null)
								aNextNode = (ProfileTreeNode)(new TreePath(aRootNode.getFirstLeaf().getPath()).getLastPathComponent());

							// Profile number -1 marks a placeholder child whose real children have
							// not been loaded yet. The group is expanded to load them, and the
							// node the panel then selects takes its place.
							if(aNextNode.getProfileNumber() == -1) {
								itsProjectGUI.getProjectTreePanel().loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion((DefaultMutableTreeNode)aNextNode.getParent(), -1, aNextNode.getSheetName(), aNextNode.getProfileType());
								aNextNode = itsProjectGUI.getProjectTreePanel().getSelProfileTreeNode();
							}					

							// selectedNode keeps its empty default when the first leaf is the
							// project node itself. Only otherwise does it become the chosen
							// neighbour.
							if (!((DefaultMutableTreeNode)new TreePath(aRootNode.getFirstLeaf().getPath()).getLastPathComponent()).toString().equals(getProjectManager().getProjectInfo().getProjectName())) {
								selectedNode = (ProfileTreeNode)(new TreePath(aNextNode.getPath()).getLastPathComponent());
							} 

							// The static ProfileType follows the node that is now shown, because
							// later delete and navigation choices branch on it.
							ProfileType = selectedNode.getProfileType();							

							getProjectGUIPanel().addToSequenceWin(selectedNode);
							aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
							aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
							aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());				

							if(itsProfileManager.getAllProfilesVctrSize()<1) {
								itsDeleteSelectedNodeAction.setEnabled(false);
								itsDeleteMultipleProfilesAction.setEnabled(false);
								itsRenameAction.setEnabled(false);
								itsMSDataSearchAction.setEnabled(false);
								itsMSMSSearchAction.setEnabled(false);
								itsDataBaseSearchAction.setEnabled(false);
								itsWriteCEFFilesAction.setEnabled(false);
								itsHighThroughputGenerateReportAction.setEnabled(false);
							} 
					
						} else{
							DefaultMutableTreeNode aDataBaseTreeRootNode = itsProjectGUI.getProjectTreePanel().getDataBaseSearchRootNode(); 
							if(aDataBaseTreeRootNode.getChildCount() > 0) {
								DataBaseSearchTreeNode aFirstNode = (DataBaseSearchTreeNode) aDataBaseTreeRootNode.getFirstChild();
								getProjectGUIPanel().addToSequenceWin(aFirstNode);
								aProjectTree.setSelectionPath(new TreePath(aFirstNode.getPath()));
								aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
								aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
								itsMSDataSearchAction.setEnabled(false);
								itsMSMSSearchAction.setEnabled(false);
								itsDataBaseSearchAction.setEnabled(true);
								itsDeleteSelectedNodeAction.setEnabled(true);
								itsDeleteMultipleProfilesAction.setEnabled(false);
								itsRenameAction.setEnabled(true);
							} else {
								DefaultMutableTreeNode aLipidQuantitationRootNode = itsProjectGUI.getProjectTreePanel().getLipidQuantitationRootNode(); 
								if(aLipidQuantitationRootNode.getChildCount() > 0) {
									LipidQuantitationTreeNode aFirstNode = (LipidQuantitationTreeNode) aLipidQuantitationRootNode.getFirstChild();
									getProjectGUIPanel().addToSequenceWin(aFirstNode);
									aProjectTree.setSelectionPath(new TreePath(aFirstNode.getPath()));
									aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
									aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
									itsMSDataSearchAction.setEnabled(false);
									itsMSMSSearchAction.setEnabled(false);
									itsDataBaseSearchAction.setEnabled(false);
									itsDeleteSelectedNodeAction.setEnabled(true);
									itsDeleteMultipleProfilesAction.setEnabled(false);
									itsRenameAction.setEnabled(true);
								} else {
									DefaultMutableTreeNode aLCMSDataAnalysisRootNode = itsProjectGUI.getProjectTreePanel().getLCMSDataAnalysisSearchRootNode();
									if(aLCMSDataAnalysisRootNode.getChildCount() > 0) {
										LCMSDataAnalysisTreeNode aFirstNode = (LCMSDataAnalysisTreeNode) aLCMSDataAnalysisRootNode.getFirstChild();
										getProjectGUIPanel().addToSequenceWin(aFirstNode);
										aProjectTree.setSelectionPath(new TreePath(aFirstNode.getPath()));
										aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
										aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
										itsMSDataSearchAction.setEnabled(false);
										itsMSMSSearchAction.setEnabled(false);
										itsDataBaseSearchAction.setEnabled(false);
										itsDeleteSelectedNodeAction.setEnabled(true);
										itsDeleteMultipleProfilesAction.setEnabled(false);
										itsRenameAction.setEnabled(false);
									} else {
										itsProjectGUI.closeSelectedFrame();
									}
								}
							} 
							
							itsWriteCEFFilesAction.setEnabled(false);
							itsHighThroughputGenerateReportAction.setEnabled(false);
						}
						
						setEnableSortActions(false);
						setEnableDisableSortFileActions(-1);
						setEnableDisableHTPSearchAction();
						updateExportActions();
						updateHTPPopupMenu();
					} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode) {
						DataBaseSearchTreeNode aSelectedNode = (DataBaseSearchTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
						DataBaseSearchTreeNode aNextNode = null;
						if(aSelectedNode.getNextSibling() != null)
							aNextNode = (DataBaseSearchTreeNode) aSelectedNode.getNextSibling();
						else if(aSelectedNode.getPreviousSibling() != null)
						{
							// When there is no next sibling, the previous leaf is used rather than
							// the previous sibling.
							aNextNode = (DataBaseSearchTreeNode) aSelectedNode.getPreviousLeaf();
						}

						/**prompt for confirm deletion */
						if(itsProfileManager.delete(aSelectedNode) != JOptionPane.YES_OPTION)
							return; 

						// The search record, its lipid results and its stored search parameters
						// are removed together under the same search number.
						int aSelectedDataBaseSearchNodeNo = aSelectedNode.getDataBaseSearchNumber();
						itsProfileManager.getProfileModule().deleteDataBaseSearchNode(aSelectedDataBaseSearchNodeNo);
						getLipidManager().getLipidModule().deleteDataBaseSearchResults(aSelectedDataBaseSearchNodeNo);
						((MSProfileModule) itsProfileManager.getProfileModule()).deleteSearchParameters(aSelectedDataBaseSearchNodeNo);

						if(aNextNode != null) {
							aSelectedNode = (DataBaseSearchTreeNode)(new TreePath(aNextNode.getPath()).getLastPathComponent());
							getProjectGUIPanel().addToSequenceWin(aSelectedNode);
							JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
							aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
							aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
							aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
						} else {
							JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
							DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) aProjectTree.getModel()).getRoot();
							DefaultMutableTreeNode aMSDataTreeRootNode = (DefaultMutableTreeNode) aRootNode.getFirstChild();	

							// A child count of 0 gives -1, meaning the MS data branch is empty,
							// and the code moves on to the other branches.
							int aIndexOfLastChild = aMSDataTreeRootNode.getChildCount() - 1;
							if (aIndexOfLastChild > -1) {
								if(aMSDataTreeRootNode.getChildAt(aIndexOfLastChild) instanceof ProfileTreeNode) {
									ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aMSDataTreeRootNode.getChildAt(aIndexOfLastChild);
									getProjectGUIPanel().addToSequenceWin(aProfileTreeNode);
									aProjectTree.setSelectionPath(new TreePath(aProfileTreeNode.getPath()));
									aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
									aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
								} else if(aMSDataTreeRootNode.getLastChild() instanceof DefaultMutableTreeNode) {
									DefaultMutableTreeNode aDefaultMutableTreeNode = 
											(DefaultMutableTreeNode) aMSDataTreeRootNode.getLastChild();
									// When the last child of the MS data branch is a group, its
									// last child is taken as the profile to show.
									ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aDefaultMutableTreeNode.getLastChild();

									if(aProfileTreeNode.getProfileNumber() == -1) {
										itsProjectGUI.getProjectTreePanel().loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion((DefaultMutableTreeNode)aProfileTreeNode.getParent(), -1, aProfileTreeNode.getSheetName(), aProfileTreeNode.getProfileType());
										aProfileTreeNode = itsProjectGUI.getProjectTreePanel().getSelProfileTreeNode();									
									}	

									getProjectGUIPanel().addToSequenceWin(aProfileTreeNode);
									aProjectTree.setSelectionPath(new TreePath(aProfileTreeNode.getPath()));
									aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
									aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
								}
							} else {
								DefaultMutableTreeNode aLipidQuantitationRootNode = itsProjectGUI.getProjectTreePanel().getLipidQuantitationRootNode(); 
								if(aLipidQuantitationRootNode.getChildCount() > 0) {
									LipidQuantitationTreeNode aFirstNode = (LipidQuantitationTreeNode) aLipidQuantitationRootNode.getFirstChild();
									getProjectGUIPanel().addToSequenceWin(aFirstNode);
									aProjectTree.setSelectionPath(new TreePath(aFirstNode.getPath()));
									aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
									aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
									itsMSDataSearchAction.setEnabled(false);
									itsMSMSSearchAction.setEnabled(false);
									itsHTPWatersFileSearchAction.setEnabled(false);
									htpWatersOtherFileSearchAction.setEnabled(false);
									itsHTPOthersFileSearchAction.setEnabled(false);
									itsHTPAgilentCEFFileSearchAction.setEnabled(false);
									itsLCMSHTPSearchAction.setEnabled(false);
									itsDataBaseSearchAction.setEnabled(false);
									itsDeleteSelectedNodeAction.setEnabled(true);
									itsDeleteMultipleProfilesAction.setEnabled(false);
									itsRenameAction.setEnabled(true);
									
									itsWriteCEFFilesAction.setEnabled(false);
									itsHighThroughputGenerateReportAction.setEnabled(false);
								} else {
									DefaultMutableTreeNode aLCMSDataAnalysisRootNode = itsProjectGUI.getProjectTreePanel().getLCMSDataAnalysisSearchRootNode();
									if(aLCMSDataAnalysisRootNode.getChildCount() > 0) {
										LCMSDataAnalysisTreeNode aFirstNode = (LCMSDataAnalysisTreeNode) aLCMSDataAnalysisRootNode.getFirstChild();
										getProjectGUIPanel().addToSequenceWin(aFirstNode);
										aProjectTree.setSelectionPath(new TreePath(aFirstNode.getPath()));
										aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
										aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
										itsMSDataSearchAction.setEnabled(false);
										itsMSMSSearchAction.setEnabled(false);
										itsDataBaseSearchAction.setEnabled(false);
										itsDeleteSelectedNodeAction.setEnabled(true);
										itsDeleteMultipleProfilesAction.setEnabled(false);
										itsRenameAction.setEnabled(false);
									} else{
										itsProjectGUI.closeSelectedFrame();
									}
								}
							}
						}
						updateExportActions();
					} else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationExperimentTreeNode) {

						LipidQuantitationExperimentTreeNode selectedNodeL = (LipidQuantitationExperimentTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode();
						LipidQuantitationExperimentTreeNode nextNodeL = null;
						if(selectedNodeL.getNextSibling() != null)
							nextNodeL = (LipidQuantitationExperimentTreeNode) selectedNodeL.getNextSibling();
						else if(selectedNodeL.getPreviousSibling() != null)
						{
							nextNodeL = (LipidQuantitationExperimentTreeNode) selectedNodeL.getPreviousSibling();
						}
						/**prompt for confirm deletion */
						if(itsProfileManager.delete(selectedNodeL) != JOptionPane.YES_OPTION)
							return; 

						String selectedExperimentNodeNameL = selectedNodeL.getLipidQuantitationNodeName();
						int selectedExperimentNodeNoL = selectedNodeL.getLipidQuantitationNodeNumber();								

						// The experiment's samples map to lists of processed-data profile numbers.
						// These are flattened into one list so that each delete call below removes
						// results for all of them at once.
						Map sampleNameAndListOfProcessedDataNodesProfileNoMapL = itsLipidQuantitationManager.getLipidQuantitationModule().getProcessedDataNodesCorredpondingToSample(selectedExperimentNodeNameL);
						Iterator iteratorL = sampleNameAndListOfProcessedDataNodesProfileNoMapL.keySet().iterator();
						List<Integer> selectedProfileNoListL = new LinkedList<>();
						while(iteratorL.hasNext()) {
							selectedProfileNoListL.addAll((List) sampleNameAndListOfProcessedDataNodesProfileNoMapL.get((String)iteratorL.next()));					
						}

						itsLipidQuantitationManager.getLipidQuantitationModule().deleteLipidQuantitationLipidSearchResults(selectedProfileNoListL);
						// Sample child profiles are collected by the experiment number with type
						// 20. Scan alignment data and standards keyed by these samples are removed
						// before the experiment nodes themselves.
						List sampleNodeProfileNoListL = ((MSProfileModule) itsProfileManager.getProfileModule()).getAllChildProfileNoList(selectedExperimentNodeNoL, 20);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteScanAlignmentSearchResults(sampleNodeProfileNoListL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteScanAlignmentQuantitationResults(sampleNodeProfileNoListL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteAllInternalStandards(sampleNodeProfileNoListL);

						itsLipidQuantitationManager.getLipidQuantitationModule().deleteLipidQuantitationSearchParameters(selectedProfileNoListL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteAllInternalStandards(selectedProfileNoListL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteLipidQuantitationPeakListResults(selectedProfileNoListL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteLipidQuantitationResults(selectedProfileNoListL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteLipidQuantitationCorrectionData(selectedProfileNoListL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteLipidQuantitationSampleAlignmentResults(selectedExperimentNodeNoL);
						itsLipidQuantitationManager.getLipidQuantitationModule().deleteAllInternalStandards(selectedExperimentNodeNoL);

						((MSProfileModule) itsProfileManager.getProfileModule()).deleteExperimentSampleReplicateAndScanNode(selectedProfileNoListL, selectedExperimentNodeNoL);

						// The per-experiment details folder on disk is deleted by experiment name,
						// so it must be read before the node goes away.
						Utility.deleteLipidQuantitationProfileDetailsFolder(selectedExperimentNodeNameL);

						if(nextNodeL != null) {

							// The new-node-load flag is held on only while selection moves to the
							// next experiment's first grandchild, and is then cleared again.
							itsProjectGUI.getProjectTreePanel().setIsNewNodeLoad(true);
							selectedNodeL = (LipidQuantitationExperimentTreeNode)(new TreePath(nextNodeL.getPath()).getLastPathComponent());							
							// The next experiment is assumed to have at least one child with at
							// least one child; the first grandchild is what gets shown.
							getProjectGUIPanel().addToSequenceWin((LipidQuantitationTreeNode)selectedNodeL.getFirstChild().getChildAt(0));

							JTree projectTreeL = itsProjectGUI.getProjectTreePanel().getProjectTree();
							projectTreeL.setSelectionPath(new TreePath(((LipidQuantitationTreeNode)selectedNodeL.getFirstChild().getChildAt(0)).getPath()));
							projectTreeL.scrollPathToVisible(projectTreeL.getSelectionPath());
							projectTreeL.getSelectionModel().setSelectionPath(projectTreeL.getSelectionPath());
							itsProjectGUI.getProjectTreePanel().setIsNewNodeLoad(false);
						} else {
							JTree projectTreeL = itsProjectGUI.getProjectTreePanel().getProjectTree();
							DefaultMutableTreeNode rootNodeL = (DefaultMutableTreeNode) ((DefaultTreeModel) projectTreeL.getModel()).getRoot();
							DefaultMutableTreeNode msDataTreeRootNodeL = (DefaultMutableTreeNode) rootNodeL.getFirstChild();	

							int indexOfLastChildL = msDataTreeRootNodeL.getChildCount() - 1;
							if (indexOfLastChildL > -1) {
								if(msDataTreeRootNodeL.getChildAt(indexOfLastChildL) instanceof ProfileTreeNode) {
									ProfileTreeNode profileTreeNodeL = (ProfileTreeNode) msDataTreeRootNodeL.getChildAt(indexOfLastChildL);
									getProjectGUIPanel().addToSequenceWin(profileTreeNodeL);
									projectTreeL.setSelectionPath(new TreePath(profileTreeNodeL.getPath()));
									projectTreeL.scrollPathToVisible(projectTreeL.getSelectionPath());
									projectTreeL.getSelectionModel().setSelectionPath(projectTreeL.getSelectionPath());
								} else if(msDataTreeRootNodeL.getLastChild() instanceof DefaultMutableTreeNode) {
									DefaultMutableTreeNode defaultMutableTreeNodeL = 
											(DefaultMutableTreeNode) msDataTreeRootNodeL.getLastChild();
									ProfileTreeNode profileTreeNodeL = (ProfileTreeNode) defaultMutableTreeNodeL.getLastChild();

									if(profileTreeNodeL.getProfileNumber() == -1) {
										itsProjectGUI.getProjectTreePanel().loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion((DefaultMutableTreeNode)profileTreeNodeL.getParent(), -1, profileTreeNodeL.getSheetName(), profileTreeNodeL.getProfileType());
										profileTreeNodeL = itsProjectGUI.getProjectTreePanel().getSelProfileTreeNode();									
									}	

									getProjectGUIPanel().addToSequenceWin(profileTreeNodeL);
									projectTreeL.setSelectionPath(new TreePath(profileTreeNodeL.getPath()));
									projectTreeL.scrollPathToVisible(projectTreeL.getSelectionPath());
									projectTreeL.getSelectionModel().setSelectionPath(projectTreeL.getSelectionPath());
								}
							} else {
								DefaultMutableTreeNode dataBaseTreeRootNodeL = itsProjectGUI.getProjectTreePanel().getDataBaseSearchRootNode(); 
								if(dataBaseTreeRootNodeL.getChildCount() > 0) {
									DataBaseSearchTreeNode firstNodeL = (DataBaseSearchTreeNode) dataBaseTreeRootNodeL.getFirstChild();
									getProjectGUIPanel().addToSequenceWin(firstNodeL);
									projectTreeL.setSelectionPath(new TreePath(firstNodeL.getPath()));
									projectTreeL.scrollPathToVisible(projectTreeL.getSelectionPath());
									projectTreeL.getSelectionModel().setSelectionPath(projectTreeL.getSelectionPath());
									itsMSDataSearchAction.setEnabled(false);
									itsMSMSSearchAction.setEnabled(false);
									itsHTPWatersFileSearchAction.setEnabled(false);
									htpWatersOtherFileSearchAction.setEnabled(false);
									itsHTPOthersFileSearchAction.setEnabled(false);
									itsHTPAgilentCEFFileSearchAction.setEnabled(false);
									itsLCMSHTPSearchAction.setEnabled(false);
									itsDataBaseSearchAction.setEnabled(true);
									itsDeleteSelectedNodeAction.setEnabled(true);
									itsDeleteMultipleProfilesAction.setEnabled(false);
									itsRenameAction.setEnabled(true);
									
									itsWriteCEFFilesAction.setEnabled(false);
									itsHighThroughputGenerateReportAction.setEnabled(false);
								} else {
									DefaultMutableTreeNode lcmsDataAnalysisRootNodeL = itsProjectGUI.getProjectTreePanel().getLCMSDataAnalysisSearchRootNode();
									if(lcmsDataAnalysisRootNodeL.getChildCount() > 0) {
										LCMSDataAnalysisTreeNode firstNodeL = (LCMSDataAnalysisTreeNode) lcmsDataAnalysisRootNodeL.getFirstChild();
										getProjectGUIPanel().addToSequenceWin(firstNodeL);
										projectTreeL.setSelectionPath(new TreePath(firstNodeL.getPath()));
										projectTreeL.scrollPathToVisible(projectTreeL.getSelectionPath());
										projectTreeL.getSelectionModel().setSelectionPath(projectTreeL.getSelectionPath());
										itsMSDataSearchAction.setEnabled(false);
										itsMSMSSearchAction.setEnabled(false);
										itsDataBaseSearchAction.setEnabled(false);
										itsDeleteSelectedNodeAction.setEnabled(true);
										itsDeleteMultipleProfilesAction.setEnabled(false);
										itsRenameAction.setEnabled(false);
									} else{
										itsProjectGUI.closeSelectedFrame();
									}
								}
							}
						}
						updateExportActions();

					}

					else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						LCMSDataAnalysisTreeNode aSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode();

						// Only top-level LC/MS nodes, whose parent profile number is 0, can be
						// deleted here. Selecting a child node does nothing.
						if(aSelectedLCMSDataAnalysisTreeNode.getParentProfileNo()==0) {					

							DefaultMutableTreeNode aNextNode = null;
							if(aSelectedLCMSDataAnalysisTreeNode.getNextSibling() != null)
								aNextNode = aSelectedLCMSDataAnalysisTreeNode.getNextSibling();
							else if(aSelectedLCMSDataAnalysisTreeNode.getPreviousSibling() != null)
							{
								aNextNode = aSelectedLCMSDataAnalysisTreeNode.getPreviousSibling();
							}

							/**prompt for confirm deletion */
							if(itsProfileManager.delete(aSelectedLCMSDataAnalysisTreeNode) != JOptionPane.YES_OPTION)
								return; 

							/** Code to delete LCMSProfileDetails folder  */
							Utility.deleteLCMSProfileDetails(aSelectedLCMSDataAnalysisTreeNode.getProfileNumber());

							if(aNextNode != null) {
								LCMSDataAnalysisTreeNode aSelectedNode = (LCMSDataAnalysisTreeNode)(new TreePath(aNextNode.getPath()).getLastPathComponent());
								getProjectGUIPanel().addToSequenceWin(aSelectedNode);
								JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
								aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
								aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
								aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
							} else {
								JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
								DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) aProjectTree.getModel()).getRoot();
								DefaultMutableTreeNode aMSDataTreeRootNode = (DefaultMutableTreeNode) aRootNode.getFirstChild();	

								int aIndexOfLastChild = aMSDataTreeRootNode.getChildCount() - 1;
								if (aIndexOfLastChild > -1) {
									if(aMSDataTreeRootNode.getChildAt(aIndexOfLastChild) instanceof ProfileTreeNode) {
										ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aMSDataTreeRootNode.getChildAt(aIndexOfLastChild);
										getProjectGUIPanel().addToSequenceWin(aProfileTreeNode);
										aProjectTree.setSelectionPath(new TreePath(aProfileTreeNode.getPath()));
										aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
										aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
									} else if(aMSDataTreeRootNode.getLastChild() instanceof DefaultMutableTreeNode) {
										DefaultMutableTreeNode aDefaultMutableTreeNode = 
												(DefaultMutableTreeNode) aMSDataTreeRootNode.getLastChild();
										ProfileTreeNode aProfileTreeNode = (ProfileTreeNode) aDefaultMutableTreeNode.getLastChild();

										if(aProfileTreeNode.getProfileNumber() == -1) {
											itsProjectGUI.getProjectTreePanel().loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion((DefaultMutableTreeNode)aProfileTreeNode.getParent(), -1, aProfileTreeNode.getSheetName(), aProfileTreeNode.getProfileType());
											aProfileTreeNode = itsProjectGUI.getProjectTreePanel().getSelProfileTreeNode();									
										}	

										getProjectGUIPanel().addToSequenceWin(aProfileTreeNode);
										aProjectTree.setSelectionPath(new TreePath(aProfileTreeNode.getPath()));
										aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
										aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
									}
								} else {
									DefaultMutableTreeNode aDataBaseSearchRootNode = itsProjectGUI.getProjectTreePanel().getDataBaseSearchRootNode(); 
									if(aDataBaseSearchRootNode.getChildCount() > 0) {
										DataBaseSearchTreeNode aFirstNode = (DataBaseSearchTreeNode) aDataBaseSearchRootNode.getFirstChild();
										getProjectGUIPanel().addToSequenceWin(aFirstNode);
										aProjectTree.setSelectionPath(new TreePath(aFirstNode.getPath()));
										aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
										aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
										itsMSDataSearchAction.setEnabled(false);
										itsMSMSSearchAction.setEnabled(false);
										itsHTPWatersFileSearchAction.setEnabled(false);
										htpWatersOtherFileSearchAction.setEnabled(false);
										itsHTPOthersFileSearchAction.setEnabled(false);
										itsHTPAgilentCEFFileSearchAction.setEnabled(false);
										itsLCMSHTPSearchAction.setEnabled(false);
										itsDataBaseSearchAction.setEnabled(false);
										itsDeleteSelectedNodeAction.setEnabled(true);
										itsDeleteMultipleProfilesAction.setEnabled(false);
										itsRenameAction.setEnabled(true);
										
										itsWriteCEFFilesAction.setEnabled(false);
										itsHighThroughputGenerateReportAction.setEnabled(false);
									} else {

										DefaultMutableTreeNode aLipidQuantitationRootNode = itsProjectGUI.getProjectTreePanel().getLipidQuantitationRootNode(); 
										if(aLipidQuantitationRootNode.getChildCount() > 0) {
											LipidQuantitationTreeNode aFirstNode = (LipidQuantitationTreeNode) aLipidQuantitationRootNode.getFirstChild();
											getProjectGUIPanel().addToSequenceWin(aFirstNode);
											aProjectTree.setSelectionPath(new TreePath(aFirstNode.getPath()));
											aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
											aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
											itsMSDataSearchAction.setEnabled(false);
											itsMSMSSearchAction.setEnabled(false);
											itsHTPWatersFileSearchAction.setEnabled(false);
											htpWatersOtherFileSearchAction.setEnabled(false);
											itsHTPOthersFileSearchAction.setEnabled(false);
											itsHTPAgilentCEFFileSearchAction.setEnabled(false);
											itsLCMSHTPSearchAction.setEnabled(false);
											itsDataBaseSearchAction.setEnabled(false);
											itsDeleteSelectedNodeAction.setEnabled(true);
											itsDeleteMultipleProfilesAction.setEnabled(false);
											itsRenameAction.setEnabled(true);
											
											itsWriteCEFFilesAction.setEnabled(false);
											itsHighThroughputGenerateReportAction.setEnabled(false);
										} else {
											itsProjectGUI.closeSelectedFrame();
										}
									}
								}

							}
						}

					} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode){ // a group node holding profile nodes is selected

						DefaultMutableTreeNode aSelectedNode = itsProjectGUI.getProjectTreePanel().getSelectedNode();
						DefaultMutableTreeNode aNextNode =  null;

						if(aSelectedNode.getNextSibling() != null)
							aNextNode = aSelectedNode.getNextSibling();
						else if(aSelectedNode.getPreviousSibling() != null)
						{
							aNextNode = aSelectedNode.getPreviousSibling();
						}

						/**prompt for confirm deletion */
						if(itsProfileManager.delete(aSelectedNode) != JOptionPane.YES_OPTION)
							return; 

						// Results of children are removed only when the first child is a loaded
						// profile. A placeholder with number -1 has no results stored under it.
						if((aSelectedNode).getChildCount() > 0 && ((ProfileTreeNode) (aSelectedNode).getChildAt(0)).getProfileNumber() != -1) {
							for(int i = 0; i < aSelectedNode.getChildCount(); i++) {
								ProfileTreeNode aChildNode = (ProfileTreeNode) (aSelectedNode).getChildAt(i);
								if(aChildNode.getChildCount() > 0) {
									for(int j = 0; j < aChildNode.getChildCount(); j++) {
										ProfileTreeNode aSubChildNode = (ProfileTreeNode) aChildNode.getChildAt(j);

										itsLipidManager.getLipidModule().deleteMSDataSearchResults(aSubChildNode.getProfileNumber());
										itsLipidManager.getLipidModule().deleteMSMSDataSearchResults(aSubChildNode.getProfileNumber());
										
										itsHTPManager.getHTPModule().deleteHTPProfileDetailsByProfileNo(aSubChildNode.getProfileNumber());
										itsHTPManager.getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aSubChildNode.getProfileNumber());
									}
								}

								itsLipidManager.getLipidModule().deleteMSDataSearchResults(aChildNode.getProfileNumber());
								itsLipidManager.getLipidModule().deleteMSMSDataSearchResults(aChildNode.getProfileNumber());
								
								itsHTPManager.getHTPModule().deleteHTPProfileDetailsByProfileNo(aChildNode.getProfileNumber());
								itsHTPManager.getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aChildNode.getProfileNumber());
							}
						}

						JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
						DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) aProjectTree.getModel()).getRoot();
						ProfileTreeNode selectedNode = null;
						// With no sibling group left, selection falls back to the first child of
						// the root.
						if(aNextNode == null)
							aNextNode = (DefaultMutableTreeNode)aRootNode.getFirstChild();

						aNextNode = (DefaultMutableTreeNode)(new TreePath(aNextNode.getPath()).getLastPathComponent());
						if(aNextNode instanceof ProfileTreeNode) {
							selectedNode = (ProfileTreeNode)aNextNode;
							getProjectGUIPanel().addToSequenceWin(selectedNode);
						} else { 
							// A group is shown through its first profile. A -1 placeholder is
							// loaded first, and the selection path then points at that child, not
							// at the group.
							if(aNextNode.getChildCount() != 0 && aNextNode.getFirstChild() instanceof ProfileTreeNode) {
								selectedNode = (ProfileTreeNode)aNextNode.getFirstChild();
								if(selectedNode.getProfileNumber() == -1) {
									itsProjectGUI.getProjectTreePanel().loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion(aNextNode, -1, selectedNode.getSheetName(), selectedNode.getProfileType());
									selectedNode = itsProjectGUI.getProjectTreePanel().getSelProfileTreeNode();
								}
								getProjectGUIPanel().addToSequenceWin(selectedNode);
								aNextNode = (DefaultMutableTreeNode)(aNextNode.getFirstChild());
							}					
						}

						aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
						aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
						aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());

						// An empty profile list turns off every action that needs a profile.
						if(itsProfileManager.getAllProfilesVctrSize()<1) {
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
							itsLCMSHTPSearchAction.setEnabled(false);
							
							itsWriteCEFFilesAction.setEnabled(false);
							itsHighThroughputGenerateReportAction.setEnabled(false);
						} 
						
						setEnableSortActions(false);
						setEnableDisableSortFileActions(-1);
						setEnableDisableHTPSearchAction();
						updateExportActions();
						updateHTPPopupMenu();
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		itsDeleteMultipleProfilesAction = new AbstractAction(MenuBundle.getValue("DELETE_MULTIPLE_FILES_LBL"), aIcon){
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				if(itsApp.isActivated()) {
					DefaultMutableTreeNode aSelectedNode = getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
					// A group node stands in for its last leaf, so the file type is taken from a
					// real profile inside it.
					if(!(aSelectedNode instanceof ProfileTreeNode) && aSelectedNode != null && aSelectedNode.getLeafCount() > 0)
						aSelectedNode = aSelectedNode.getLastLeaf();
					if(aSelectedNode instanceof ProfileTreeNode) { 
						String aFileType = "";
						// A -1 placeholder has no database row. Its sheet name already holds the
						// file type.
						if(((ProfileTreeNode) aSelectedNode).getProfileNumber() == -1)
							aFileType = ((ProfileTreeNode) aSelectedNode).getSheetName();
						else
							aFileType = ((MSProfileModule) getProfileManager().getProfileModule()).getProfileTypeInfoList(
									((ProfileTreeNode) aSelectedNode).getProfileNumber()).get(1).toString();
						// Text files are handled under the same type name as Excel files when
						// deleting and sorting.
						if(aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES")))
							aFileType = MenuBundle.getValue("XLS_FILES_EXPORT");

						itsProfileManager.deleteProfiles(aFileType);
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		itsRenameAction = new AbstractAction(MenuBundle.getValue("RENAME_MENU")){
			public void actionPerformed(ActionEvent e){
				if(itsApp.isActivated()) {
					ProjectTreePanel aProjectTreePanel = itsProjectGUI.getProjectTreePanel();
					JTree aProjectTree = aProjectTreePanel.getProjectTree();					
					aProjectTree.setEditable(true);
					aProjectTree.startEditingAtPath(aProjectTree.getSelectionPath());					
					// The tree is made editable and editing starts before the model is reloaded.
					// For database search, quantitation and processed-data nodes, the model is
					// first rebuilt on that branch's root.
					if(aProjectTree.getSelectionPath().getLastPathComponent() instanceof ProfileTreeNode) {
						aProjectTreePanel.getProjectTreeModel().reload(aProjectTreePanel.getSelProfileTreeNode());
					} else if (aProjectTree.getSelectionPath().getLastPathComponent() instanceof DataBaseSearchTreeNode) {
						ProjectTreeModel aProjectTreeModel = new ProjectTreeModel(aProjectTreePanel.getDataBaseSearchRootNode());
						aProjectTreePanel.setProjectTreeModel(aProjectTreeModel);
						aProjectTreePanel.getProjectTreeModel().reload(aProjectTreePanel.getSelDataBaseSearchTreeNode());					
					} else if (aProjectTree.getSelectionPath().getLastPathComponent() instanceof LipidQuantitationTreeNode) {
						ProjectTreeModel aProjectTreeModel = new ProjectTreeModel(aProjectTreePanel.getLipidQuantitationRootNode());
						aProjectTreePanel.setProjectTreeModel(aProjectTreeModel);
						aProjectTreePanel.getProjectTreeModel().reload(aProjectTreePanel.getSelLipidQuantitationTreeNode());					
					} else if(aProjectTree.getSelectionPath().getLastPathComponent() instanceof ProcessedDataProfileTreeNode) {
						ProjectTreeModel aProjectTreeModel = new ProjectTreeModel(aProjectTreePanel.getLipidQuantitationRootNode());
						aProjectTreePanel.setProjectTreeModel(aProjectTreeModel);
						aProjectTreePanel.getProjectTreeModel().reload(aProjectTreePanel.getSelProcessedDataProfileTreeNode());
					}				
				} else {
					displayDemoMessage();
				}				
			}
		};


		itsViewLipidStructAction = new AbstractAction(MenuBundle.getValue("VIEW_LIPID_STRUCTURE")){
			public void actionPerformed(ActionEvent theEvent) {
				itsLipidDrawingManager.setIsLipidQuantitationSearch(false);
				itsLipidDrawingManager.setIsFragmentToDraw(false);
				itsLipidDrawingManager.setIsLipidStructureToBeShownOnPanel(false);
				// ACTIVE_FRAME must be set; its selected lipid number picks what is drawn.
				itsLipidDrawingManager.setLipidNo(ACTIVE_FRAME.getSelectedLipidNo());
				itsLipidDrawingManager.showLipid();

			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/expand_icon.png"));

		lcmsViewLipidStructureAction = new AbstractAction("",aIcon){
			public void actionPerformed(ActionEvent theEvent) {
				itsLipidDrawingManager.setIsLipidQuantitationSearch(false);
				itsLipidDrawingManager.setIsFragmentToDraw(false);
				itsLipidDrawingManager.setIsLipidStructureToBeShownOnPanel(false);
				itsLipidDrawingManager.setLipidNo(ACTIVE_FRAME.getSelectedLipidNo());
				itsLipidDrawingManager.showLipid();

			}
		};

		itsExportMSDataHighlightedResultsAction = new AbstractAction(MenuBundle.getValue("EXPORT_SELECTED_RESULTS")){
			public void actionPerformed(ActionEvent theEvent){
				itsLipidManager.exportMSDataHighlightedSearchResults();
			}
		};

		/** View lipid structure for Quantitation */
		itsViewLipidStructLipidQuantitationAction = new AbstractAction(MenuBundle.getValue("VIEW_LIPID_STRUCTURE")){
			public void actionPerformed(ActionEvent theEvent){
				if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode) {
					int aProfileNo= ACTIVE_FRAME.getLipidQuantitationTreeNode().getLipidQuantitationNodeNumber();
					getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationDataProcessingParamType(aProfileNo);				

					// Which table to read depends on the selected tab. Columns 12 and 8 of the
					// model supply the lipid id and abbreviation passed to the drawing manager.
					if(ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equals(MenuBundle.getValue("SEARCH_RESULT"))) {
						JTable aTable = ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().getTable();
						if(ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel() != null &&  aTable.getRowCount() > 0)
						{
							// A selected row of -1 means no selection, and a lipid number of 0 or
							// less means no match. Each case shows its own message and stops.
							if(aTable.getSelectedRow() <= -1) {
								JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								return;
							} else if(ACTIVE_FRAME.getSelectedLipidNo() <=0) {
								JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								return;
							} else {
								(itsLipidDrawingManager).setIsLipidQuantitationSearch(true);
								(itsLipidDrawingManager).setIsFragmentToDraw(false);
								(itsLipidDrawingManager).setIsLipidStructureToBeShownOnPanel(false);
								itsLipidDrawingManager.setLipidID((String)aTable.getModel().getValueAt(aTable.getSelectedRow(),IAppParameters.LIPID_QUANTITATION_SEARCH_RESULTS_LIPID_ID_HIDDEN_COL));
								itsLipidDrawingManager.setLipidAbbr((String)aTable.getModel().getValueAt(aTable.getSelectedRow(),IAppParameters.LIPID_QUANTITATION_SEARCH_RESULTS_ABBR_COL));
								(itsLipidDrawingManager).setLipidNo(ACTIVE_FRAME.getSelectedLipidNo());								
								itsLipidDrawingManager.showLipid();
							}
						}

					} else if(ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equals(MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB"))) {
						JTable aTable = ACTIVE_FRAME.getLipidQuantitationPeakListPanel().getTable();
						if(ACTIVE_FRAME.getLipidQuantitationPeakListPanel() != null && aTable.getRowCount() > 0)
						{
							if(aTable.getSelectedRow() <= -1) {
								JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								return;
							} else if(ACTIVE_FRAME.getSelectedLipidNo() <=0) {
								JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								return;
							} else {
								(itsLipidDrawingManager).setIsLipidQuantitationSearch(true);
								(itsLipidDrawingManager).setIsFragmentToDraw(false);
								(itsLipidDrawingManager).setIsLipidStructureToBeShownOnPanel(false);
								itsLipidDrawingManager.setLipidID((String)aTable.getModel().getValueAt(aTable.getSelectedRow(),12));
								itsLipidDrawingManager.setLipidAbbr((String)aTable.getModel().getValueAt(aTable.getSelectedRow(),8));
								(itsLipidDrawingManager).setLipidNo(ACTIVE_FRAME.getSelectedLipidNo());								
								itsLipidDrawingManager.showLipid();
							}
						}
					}

				} else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationSampleTreeNode) {

					JTable tableL = ACTIVE_FRAME.getlipidQuantitationSampleSearchResultsPanel().getTable();
					if(tableL != null && tableL.getRowCount() > 0) {

						if(tableL.getSelectedRow() <= -1) {
							JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
							return;
						} else if(ACTIVE_FRAME.getSelectedLipidNo() <=0) {
							JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
							return;
						} else {
							(itsLipidDrawingManager).setIsLipidQuantitationSearch(false);
							(itsLipidDrawingManager).setIsFragmentToDraw(false);
							(itsLipidDrawingManager).setIsLipidStructureToBeShownOnPanel(false);
							itsLipidDrawingManager.setLipidNo(ACTIVE_FRAME.getSelectedLipidNo());
							itsLipidDrawingManager.showLipid();
						}
					}
				} else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationExperimentTreeNode) {
					JTable tableL = ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getTable();
					if(tableL != null && tableL.getRowCount() > 0) {
						if(tableL.getSelectedRow() <= -1) {
							JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
							return;
						} else if(ACTIVE_FRAME.getSelectedLipidNo() <=0) {
							JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
							return;
						} else {
							(itsLipidDrawingManager).setIsLipidQuantitationSearch(false);
							(itsLipidDrawingManager).setIsFragmentToDraw(false);
							(itsLipidDrawingManager).setIsLipidStructureToBeShownOnPanel(false);
							itsLipidDrawingManager.setLipidNo(ACTIVE_FRAME.getSelectedLipidNo());
							itsLipidDrawingManager.showLipid();
						}
					}
				}
			}
		};

		/** View lipid fragments */
		itsViewLipidFragmentsAction = new AbstractAction(MenuBundle.getValue("VIEW_LIPID_FRAGMENTS")){
			public void actionPerformed(ActionEvent theEvent){
				if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode();
					int aParentProfileNo = aLCMSDataAnalysisTreeNode.getParentProfileNo();
					// Parent profile number 0 marks a top-level LC/MS node, which gets fragment
					// search type 9; child LC/MS nodes get 6, and all other nodes get 3.
					if(aParentProfileNo==0)
						itsFragmentManager.setSearchType(9);
					else
						itsFragmentManager.setSearchType(6);
				} else
					itsFragmentManager.setSearchType(3);

				itsFragmentManager.setLipidNo(ACTIVE_FRAME.getSelectedLipidNo());
				itsFragmentManager.viewFragments();
			}
		};

		/** View lipid structure from the MS annotation table */
		itsMSAnnotViewLipidStructAction = new AbstractAction(MenuBundle.getValue("VIEW_LIPID_STRUCTURE")){
			public void actionPerformed(ActionEvent theEvent) {
				int aSelRowIndex = 0;
				aSelRowIndex = ACTIVE_FRAME.getMSAnnotationPanel().getTable().getSelectedRow();
				if(aSelRowIndex == -1) { //no selection
					JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				Vector aRowVector = (Vector) ACTIVE_FRAME.getMSAnnotationPanel().getTableModel().getRowDataVector().get(aSelRowIndex);
				// Column 6 of the row holds the lipid number. A value of 0 means the row has no
				// match.
				int aLipidNo = (Integer)aRowVector.get(6);

				if(aLipidNo==0) { //not found
					JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				itsLipidDrawingManager.setIsLipidQuantitationSearch(false);				
				itsLipidDrawingManager.setIsFragmentToDraw(false);
				itsLipidDrawingManager.setIsLipidStructureToBeShownOnPanel(false);
				itsLipidDrawingManager.setLipidNo(aLipidNo);

				itsLipidDrawingManager.showLipid();

			}
		};

		/** View fragment structure from the MS/MS annotation table */
		itsMSMSAnnotViewFragmentStructAction = new AbstractAction(MenuBundle.getValue("FRAGMENT_STRUCTURE")){
			public void actionPerformed(ActionEvent theEvent) {
				int aSelRowIndex = 0;
				aSelRowIndex = ACTIVE_FRAME.getMSMSAnnotationPanel().getTable().getSelectedRow();
				if(aSelRowIndex == -1){ //no selection
					JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("MSMS_SELECT_MBYZ_FROM_TABLE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				Vector aRowVector = (Vector) ACTIVE_FRAME.getMSMSAnnotationPanel().getTableModel().getRowDataVector().get(aSelRowIndex);
				// Column 7 holds the fragment number, 0 meaning no match. Column 4 holds the
				// fragment name.
				int aFragmentNo = (Integer)aRowVector.get(7);

				if(aFragmentNo == 0){
					JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				int aLipidNo = ACTIVE_FRAME.getMSMSAnnotationPanel().getLipidNo();

				String aFragmentName = aRowVector.get(4).toString();

				itsLipidDrawingManager.setIsLipidQuantitationSearch(false);				
				itsLipidDrawingManager.setIsLipidStructureToBeShownOnPanel(false);
				itsLipidDrawingManager.setIsFragmentToDraw(true);
				itsLipidDrawingManager.setFragmentNo(aFragmentNo);
				itsLipidDrawingManager.setLipidNo(aLipidNo);
				itsLipidDrawingManager.setFragmentNameToShow(aFragmentName);
				itsLipidDrawingManager.setIsThreadCalled(false);

				// The fragment is drawn only if fetchLipid succeeds.
				if(itsLipidDrawingManager.fetchLipid()){
					itsLipidDrawingManager.showLipidWithFragment();
				}
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/PlotSpectrum.gif"));

		itsAnnotationPlotSpectrumAction = new AbstractAction(MenuBundle.getValue("PLOT_SPECTRUM"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(ACTIVE_FRAME != null) {
					int aMSLevel = 1;
					
					if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
						aMSLevel = ((ProfileTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMsLevel();
					} else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						aMSLevel = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMsLevel();
					}

					if(aMSLevel==1 || aMSLevel==0)
						if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
							int msmsSearchResultHiddenColNoL=0;
							// For top-level LC/MS results, a hidden column tells whether the row
							// comes from MS/MS: column 11 of the rows LCMSModule's
							// getLCMSPeakListSearchResults gives, whatever the parent type.
							if((((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo() == 0)) {
								if(ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getPeakListParentType().equals("ProfileType"))
									msmsSearchResultHiddenColNoL = 11;
								else
									msmsSearchResultHiddenColNoL = 11;
								
								if(Boolean.parseBoolean(ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow(), msmsSearchResultHiddenColNoL).toString()))
									itsChartManager.createMSMSMassSpectrum();
								else
									itsChartManager.createMassSpectrum();
							} else
								itsChartManager.createMassSpectrum();
						} else
							itsChartManager.createMassSpectrum();
					else
						itsChartManager.createMSMSMassSpectrum();
				}								
			}
		};

		itsStatusBarAction = new AbstractAction(MenuBundle.getValue("VIEW_STATUSBAR"),
				new ImageIcon(itsImageLoader.getResource("images/Checked.gif"))) {
			public void actionPerformed(ActionEvent theEvent) {
				// The menu icon follows the new visibility: a tick when shown, the blank icon when
				// hidden.
				itsStatusBar.setVisible(!itsStatusBar.isVisible());
				if(itsStatusBar.isVisible())
					itsStatusBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Checked.gif")));
				else
					itsStatusBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Close.gif")));

			}
		};

		itsToolBarAction = new AbstractAction(MenuBundle.getValue("VIEW_TOOLBAR"), 
				new ImageIcon(itsImageLoader.getResource("images/Checked.gif"))) {
			public void actionPerformed(ActionEvent theEvent) {
				itsToolBar.setVisible(!itsToolBar.isVisible());
				if(itsToolBar.isVisible())
					itsToolBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Checked.gif")));
				else
					itsToolBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Close.gif")));
			}
		};

		itsInternetSettingAction = new AbstractAction(MenuBundle.getValue("ONLINE_INTERNETSETTING"), new ImageIcon("")){
			public void actionPerformed(ActionEvent theEvent) {
				InternetSettingMng.getISettingMgr().showISettingDlg(TopFrame.this);
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Help.gif"));
		itsHelpAction = new AbstractAction("",aIcon) {
			@Override
			public void actionPerformed(ActionEvent theEvent) {
				launchHelp();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/DataBaseSearch.gif"));
		itsDataBaseSearchAction = new AbstractAction(MenuBundle.getValue("FIND_LIPIDS_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				// The || lets a selected node of the right type run the search even when the app
				// is not activated. Actions with && require both.
				if(itsApp.isActivated() || 
						itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode) {
					itsLipidManager.setSearchValue(2);
					itsLipidManager.performSearch();
				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/MSDataSearch.gif"));
		itsMSDataSearchAction = new AbstractAction(MenuBundle.getValue("MS_SEARCH_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() || 
						itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode ||
						(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && 
						((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMsLevel()==1)) {
					// Rows picked in the scan table force search value 1. Otherwise profiles use 1
					// and LC/MS nodes use 5.
					if(getLipidManager().getScanInformationForSearchFromScanTable() != null)
						itsLipidManager.setSearchValue(1);
					else {
						if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
							itsLipidManager.setSearchValue(1);
						else
							itsLipidManager.setSearchValue(5);
					}
					itsLipidManager.performSearch();		

				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Isotopic_Select_MS_Profile.gif"));
		itsLipidQuantitationSelectMSProfilesAction = new AbstractAction(MenuBundle.getValue("SELET_MS_PROFILE_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() || (Object) itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode) {
					itsLipidQuantitationManager.performDataProcessing();
					updateHTPPopupMenu();
				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Isotopic_Search_Lipids.gif"));
		itsLipidQuantitationSearchLipidsAction = new AbstractAction(MenuBundle.getValue("SEARCH_LIPIDS_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() || (Object) itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode) {			
					// The quantitation manager is the Runnable. A new Thread in the search group
					// is created for each run because a Thread object cannot be started twice.
					itsSearchThread = new Thread(itsSearchThreadGroup, itsLipidQuantitationManager);
					// invokeLater runs the Thread's run() on the event dispatch thread itself. The
					// thread is never started, so the search runs on the UI thread.
					SwingUtilities.invokeLater(itsSearchThread);				
				} else {
					displayDemoMessage();
				}				
			}
		};

		itsLipidQuantitationGeneratePeakListAction = new AbstractAction(MenuBundle.getValue("GENERATE_PEAK_LIST")){
			public void actionPerformed(ActionEvent theEvent) {
				if(itsApp.isActivated() || (Object) itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode) {
					itsLipidQuantitationManager.generatePeakListAndPerformIsotopicCorrection(2);
				} else {
					displayDemoMessage();
				}
			}
		};

		itsMarkUnmarkEditInternalStandardAction = new AbstractAction(MenuBundle.getValue("MARK_UNMARK_EDIT_INTERNAL_STANDARD")){
			public void actionPerformed(ActionEvent theEvent){
				JTable aTable = ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().getTable();
				int aSelRow = aTable.getSelectedRow();	
				if(aSelRow==-1) {
					JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_ANY_ROW"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;					
				}
				itsLipidQuantitationManager.markUnmarkEditInternalStandard();
			}
		};
		
		markUnmarkEditSampleSearchResultInternalStandardAction = new AbstractAction(MenuBundle.getValue("MARK_UNMARK_EDIT_INTERNAL_STANDARD")) {
			
			public void actionPerformed(ActionEvent theEvent) {
				JTable aTable = ACTIVE_FRAME.getlipidQuantitationSampleSearchResultsPanel().getTable();
				if(aTable.getSelectedRow() == -1) {
					JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_ANY_ROW"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				} else {	
					itsLipidQuantitationManager.markUnmarkEditSampleSearchResultInternalStandard();
				} 
			}
		};
		
		
		quantitationSampleSearchResultsAction = new AbstractAction(MenuBundle.getValue("QUANTITATION_LBL")){
			public void actionPerformed(ActionEvent theEvent){
				itsLipidQuantitationManager.performSampleQuantitation();
			}
		};
		
		markUnmarkEditExperimentSearchResultInternalStandardAction = new AbstractAction(MenuBundle.getValue("MARK_UNMARK_EDIT_INTERNAL_STANDARD")) {
			
			public void actionPerformed(ActionEvent theEvent) {
				JTable aTable = ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getTable();
				if(aTable.getSelectedRow() == -1) {
					JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_ANY_ROW"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				} else {
					itsLipidQuantitationManager.markUnmarkEditExperimentSearchResultInternalStandard();
				}
			}
		};
		
		quantitationExperimentSearchResultsAction = new AbstractAction(MenuBundle.getValue("QUANTITATION_LBL")) {
			
			public void actionPerformed(ActionEvent theEvent) {
				itsLipidQuantitationManager.performExperimentQuantitation();
			}
		};

		itsExportLipidQuantitationPeakListResultsAction = new AbstractAction(MenuBundle.getValue("EXPORT_LBL")){
			public void actionPerformed(ActionEvent theEvent){
				itsLipidQuantitationManager.exportLipidQuantitationSearchResults(true);
			}
		};


		itsExportLipidQuantitationResultsAction = new AbstractAction(MenuBundle.getValue("EXPORT_LBL")){
			public void actionPerformed(ActionEvent theEvent) {
				itsExportManager.exportLipidQuantitationResults();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/MSMSDataSearch.gif"));
		itsMSMSSearchAction = new AbstractAction(MenuBundle.getValue("MSMS_SEARCH_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent) {
				if(itsApp.isActivated() || 
						itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode ||
						(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && 
						((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMsLevel() > 1)) {
					
					int aProcessNo = 0;
					// The process number comes from the first picked scan, else from the active
					// profile or LC/MS node. A process number of 2 stops the MS/MS search with an
					// error.
					List<Object> scanInformationL = getLipidManager().getScanInformationForSearchFromScanTable();
					if(scanInformationL != null) {
						aProcessNo = ((MSProfileModule) getProfileManager().getProfileModule()).getProcessNo((Integer)scanInformationL.get(0));
					} else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
						aProcessNo = ((MSProfileModule) getProfileManager().getProfileModule()).getProcessNo(ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
					} else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						aProcessNo = ((MSProfileModule) getProfileManager().getProfileModule()).getProcessNo(ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber());
					}

					if (aProcessNo == 2) {
						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_PRODUCT_ION_AVAILABLE_FOR_MSMS_SRCH"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}

					if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode
							|| scanInformationL != null)
						itsLipidManager.setSearchValue(3);
					else if (itsProjectGUI.getProjectTreePanel()
							.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
						itsLipidManager.setSearchValue(6);

					// The highlighted m/z is reset to 0 so that an earlier pick does not narrow
					// this search.
					itsLipidManager.setHighlightedMByZForMSMSSearch(0.0f);
					itsLipidManager.performSearch();
				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		itsHTPWatersFileSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_WATERS_FILES"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.performSearch(2);
				updateHTPPopupMenu();
			}

			// The label changes together with the enabled state, so a disabled menu item shows the
			// disabled text.
			@Override
			public void setEnabled(boolean isEnabled) {
				if(isEnabled)
					putValue(Action.NAME, MenuBundle.getValue("HTP_SEARCH_WATERS_FILES"));
				else
					putValue(Action.NAME, MenuBundle.getValue("HTP_SEARCH_WATERS_FILES_DISABLED"));
				super.setEnabled(isEnabled);
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		htpWatersOtherFileSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_WATERS_OTHER_RAW_FILES"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.performSearch(5);
				updateHTPPopupMenu();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		itsHTPOthersFileSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_OTHER_FILES"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.performSearch(3);
				updateHTPPopupMenu();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		itsBrukerMgfFileSearchAction = new AbstractAction(MenuBundle.getValue("BRUKER_FILE_TYPE_MGF_MENU"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				// Search type 6 is the high-throughput search of Bruker MGF files.
				itsHTPManager.performSearch(6);
				updateHTPPopupMenu();
			}
		};

		itsViewNodePropertiesAction = new AbstractAction(MenuBundle.getValue("PROPERTIES")) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				ViewPropertiesDialog aDlg = new ViewPropertiesDialog(TopFrame.this, MenuBundle.getValue("PROPERTIES"));
				aDlg.prepareDialog();
				aDlg.showDlg();
			}
		};

		itsViewIsotopesAction = new AbstractAction(MenuBundle.getValue("VIEW_ISOTOPES_LABLE")) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				// Shows the isotope cluster of the selected MS/MS profile's precursor.
				ProfileTreeNode aNode = itsProjectGUI.getProjectTreePanel().getSelProfileTreeNode();
				if (aNode == null || aNode.getDefaultParamObj() == null)
					return;
				JEditorPane aEditorPane = new JEditorPane("text/html", new MonoisotopeInfoHtml(
						MenuBundle.getValue("VIEW_ISOTOPES_LABLE"), aNode.getProfileName(),
						aNode.getDefaultParamObj().getMonoisotopeCorrectionInfo()).createReport().toString());
				aEditorPane.setEditable(false);
				JScrollPane aScrollPane = new JScrollPane(aEditorPane);
				aScrollPane.setPreferredSize(new Dimension(450, 340));
				JOptionPane.showMessageDialog(TopFrame.this, aScrollPane, PApplication.APP_TITLE, JOptionPane.PLAIN_MESSAGE);
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		itsHTPAgilentCEFFileSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_AGILENT_FILES"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.performSearch(1);
				updateHTPPopupMenu();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		itsLCMSHTPSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_LCMS_FILES"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.performSearch(4);
				updateHTPPopupMenu();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPStatus.gif"));
		itsFetchHTPSearchStatusAction = new AbstractAction(MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.fetchHTPSearchStatus();
			}				
		};

		itsShowUniqueOrAllSearchResultsAction = new AbstractAction() {
			public void actionPerformed(ActionEvent theEvent) {
				String aTextOnButton = ((JRadioButton) theEvent.getSource()).getText();
				itsLipidQuantitationManager.showUniqueOrAllSearchResults(aTextOnButton);			
			}
		};

		showSelectedOrAllOrDistinctFormulaSampleSearchResultAction = new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				itsLipidQuantitationManager.showUniqueOrAllSampleSearchResults(((JRadioButton) event.getSource()).getText());
			}
		};
		
		showAlignedOrAllExperimentSearchResultAction = new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				itsLipidQuantitationManager.showAlignedOrAllExperimentSearchResults(((JRadioButton) event.getSource()).getText());
			}
		};
		
		updateSelectedSNosOfSampleSearchResultAction = new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				itsLipidQuantitationManager.updateSelectedSNoListOfSampleSearchResultPanel();
			}
		};

		updateSelectedSNosOfProcessedDataSearchResultAction = new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				// The selection list is updated only when the panel asks for it.
				if(ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().isToUpdateSNoSelection())
					itsLipidQuantitationManager.updateSelectedSNoListOfProcessedDataSearchResultPanel();
			}
		};
		
		updateSelectedSNosOfExperimentSearchResultAction = new AbstractAction(MenuBundle.getValue("UPDATE_SELECTION_BTN")) {
			public void actionPerformed(ActionEvent event) {
				if(ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().isToUpdateSNoSelection())
					itsLipidQuantitationManager.updateSelectedSNoListOfExperimentSearchResultPanel();
			}
		};

		itsSelectOddSMAndEvenPCMByZAction = new AbstractAction(MenuBundle.getValue("ODD_MZ_FOR_SM_EVEN_MZ_FOR_PC")) {
			public void actionPerformed(ActionEvent theEvent) {
				boolean aIsCheckBoxSelected = ((JCheckBox) theEvent.getSource()).isSelected();
				itsLipidQuantitationManager.selectOddSMAndEvenPCMByZRows(aIsCheckBoxSelected);
			}
		};


		itsMSDataSearchAddTemplateAction = new AbstractAction(MenuBundle.getValue("MS_SEARCH_MENU")){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated()) {
					// A successful add makes the matching remove/edit action available. The
					// remove/edit action turns itself off when no templates remain.
					if(itsLipidManager.addMSSearchTemplate())
						itsMSDataSearchRemoveEditTemplateAction.setEnabled(true);
				} else {
					displayDemoMessage();
				}				
			}
		};

		itsMSMSSearchAddTemplateAction = new AbstractAction(MenuBundle.getValue("MSMS_SEARCH_MENU")){
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()) {
					if(itsLipidManager.addMSMSSearchTemplate())
						itsMSMSSearchRemoveEditTemplateAction.setEnabled(true);
				} else {
					displayDemoMessage();
				}				
			}
		};	

		itsLCMSPeakDetectionPickingAddTemplateAction = new AbstractAction(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING")){
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()) {
					// The template kind is 1 for peak detection, 2 for LC-IMS SONAR and 3 for RT
					// plus DT; the remove actions use the same numbers.
					if(lcmsDataAnalysisManager.addLCMSPeakDetectionPickingTemplate(1)) 
						itsLCMSPeakDetectionPickingRemoveEditTemplateAction.setEnabled(true);
				} else {
					displayDemoMessage();
				}				
			}
		};	

		lcmsPeakDetectionLcImsSonarMsAddTemplateAction = new AbstractAction(MenuBundle.getValue("LC_IMS_SONAR_MS_MENU")) {
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()) {
					if(lcmsDataAnalysisManager.addLCMSPeakDetectionPickingTemplate(2)) 
						lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction.setEnabled(true);
				} else {
					displayDemoMessage();
				}				
			}
		};
		
		lcmsPeakDetectionRtAndDtAddTemplateAction = new AbstractAction(MenuBundle.getValue("RT_PLUS_DT_MENU")) {
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()) {
					if(lcmsDataAnalysisManager.addLCMSPeakDetectionPickingTemplate(3)) 
						lcmsPeakDetectionRtAndDtRemoveEditTemplateAction.setEnabled(true);
				} else {
					displayDemoMessage();
				}				
			}
		};
		// DT-only and MS/MS-all template actions do nothing and are disabled as soon as they are
		// created.
		lcmsPeakDetectionDtOnlyAddTemplateAction = new AbstractAction(MenuBundle.getValue("DT_ONLY_MENU")) {
			public void actionPerformed(ActionEvent theEvent){										
			}
		};
		// These menu items are created disabled and never enabled here.
		lcmsPeakDetectionDtOnlyAddTemplateAction.setEnabled(false); 
		
		lcmsPeakDetectionMsmsAllAddTemplateAction = new AbstractAction(MenuBundle.getValue("MSMS_ALL_MENU")) {
			public void actionPerformed(ActionEvent theEvent){										
			}
		};
		lcmsPeakDetectionMsmsAllAddTemplateAction.setEnabled(false); 
		

		itsLCMSPeakAlignmentAddTemplateAction = new AbstractAction(MenuBundle.getValue("PEAK_ALIGNMENT")){
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()) {
					if(lcmsDataAnalysisManager.addLCMSPeakAlignmentTemplate()) 
						itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(true);
				} else {
					displayDemoMessage();
				}				
			}
		};

		itsMSDataSearchRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("MS_SEARCH_MENU")){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated()){
					int aRemainingTemplates = itsLipidManager.removeAndEditMSSearchTemplate();						
					if(aRemainingTemplates == 0)
						itsMSDataSearchRemoveEditTemplateAction.setEnabled(false);
				} else {
					displayDemoMessage();
				}				
			}
		};		

		itsMSMSSearchRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("MSMS_SEARCH_MENU")){
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()){
					int aRemainingTemplates = itsLipidManager.removeAndEditMSMSSearchTemplate();
					if(aRemainingTemplates == 0)
						itsMSMSSearchRemoveEditTemplateAction.setEnabled(false);
				} else {
					displayDemoMessage();
				}				
			}
		};		

		itsSpecifyAveragingLimitAction = new AbstractAction(MenuBundle.getValue("SPECIFY_AVERAGE_SCANS_LIMIT_MENU")) {
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()){
					itsProfileManager.showSpecifyAveragingLimitDlg();
				} else {
					displayDemoMessage();
				}				
			}
		};		
		

		fetchAndSaveFAMassesInfoXMLFileAction = new AbstractAction(MenuBundle.getValue("SYNCHRONIZE_FATTY_ACYL_TARGET_MASS_DATABASE") + "...") {
			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()){
					itsLipidQuantitationManager.fetchParseAndSaveFAInfoFile();
				} else {
					displayDemoMessage();
				}				
			}
		};

		fetchAndSaveHGMassesInfoXMLFileAction = new AbstractAction(MenuBundle.getValue("SYNCHRONIZE_HEADGROUP_TARGET_MASS_DATABASE") + "...") {

			public void actionPerformed(ActionEvent theEvent){							
				if(itsApp.isActivated()){
					itsLipidQuantitationManager.fetchParseAndSaveHGInfoFile();
				} else {
					displayDemoMessage();
				}				
			}
		};


		// This action exists only on that client type. Elsewhere the field stays unset.
		if (Utility.isSLEEClient()) {
			checkUpdateForFattyAcylAndHeadGroupsTargetMassesAction = new AbstractAction(
					MenuBundle.getValue("CHECK_UPDATES_FOR_FATTY_ACYL_AND_HEADGROUP_TARGET_MASSES")) {
				public void actionPerformed(ActionEvent event) {
					if(itsApp.isActivated()){
						try{
							String serverURLL = itsServerInfo.getSLServerURL();
							// Without a working connection, the cursor is reset and an error is
							// shown.
							boolean isConnectionVerified = ConnectionManager.verifyConnection(serverURLL+MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH"), TopFrame.this);
							if(!isConnectionVerified){
								setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
								JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_CONNECTION"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								return;
							}
							
							String messageL = Utility.checkUpdateForFattyAcylAndHeadgroupTargetMasses(serverURLL);
							
							// An empty message means no new target masses were added, and the log
							// view is skipped.
							if(messageL.length() <= 0){
								JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_NEW_TARGET_MASSES_HAVE_BEEN_ADDED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								return;
							}
							
							// The shared message document is cleared before the new text goes in,
							// so the log shows only this check.
							PApplication.itsMessageDoc.clear();
							PApplication.itsMessageDoc.insertNormalMsg(messageL);
							ViewLog viewLogL = new ViewLog(TopFrame.this, PApplication.APP_TITLE);
							int selectedOptionL = viewLogL.showLog(false);
							if(selectedOptionL == 0)
								return;
						}catch(Exception exception){
							exception.printStackTrace();
						}

					} else {
						displayDemoMessage();
					}				
				}
			};
		}

		itsLCMSPeakDetectionPickingRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING")){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated()){
					int aRemainingTemplates = lcmsDataAnalysisManager.removeAndEditLCMSPeakDetectionPickingTemplate(1);						
					if(aRemainingTemplates == 0)
						itsLCMSPeakDetectionPickingRemoveEditTemplateAction.setEnabled(false);
				} else {
					displayDemoMessage();
				}				
			}
		};

		lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("LC_IMS_SONAR_MS_MENU")){
			public void actionPerformed(ActionEvent event) {
				if(itsApp.isActivated()){
					int aRemainingTemplates = lcmsDataAnalysisManager.removeAndEditLCMSPeakDetectionPickingTemplate(2);						
					if(aRemainingTemplates == 0)
						lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction.setEnabled(false);
				} else {
					displayDemoMessage();
				}				
			}
		};

		lcmsPeakDetectionRtAndDtRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("RT_PLUS_DT_MENU")){
			public void actionPerformed(ActionEvent event) {
				if(itsApp.isActivated()){
					int aRemainingTemplates = lcmsDataAnalysisManager.removeAndEditLCMSPeakDetectionPickingTemplate(3);						
					if(aRemainingTemplates == 0)
						lcmsPeakDetectionRtAndDtRemoveEditTemplateAction.setEnabled(false);
				} else {
					displayDemoMessage();
				}				
			}
		};
		
		lcmsPeakDetectionDtOnlyRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("DT_ONLY_MENU")){
			public void actionPerformed(ActionEvent event) {										
			}
		};
		lcmsPeakDetectionDtOnlyRemoveEditTemplateAction.setEnabled(false); 
		
		lcmsPeakDetectionMsmsAllRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("MSMS_ALL_MENU")){
			public void actionPerformed(ActionEvent event) {										
			}
		};
		lcmsPeakDetectionMsmsAllRemoveEditTemplateAction.setEnabled(false); 

		itsLCMSPeakAlignmentRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("PEAK_ALIGNMENT")){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated()){
					int aRemainingTemplates = lcmsDataAnalysisManager.removeAndEditLCMSPeakAlignmentTemplate();						
					if(aRemainingTemplates == 0)
						itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(false);
				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/OpenSeq.gif"));
		sortMzDataFilesAction = new AbstractAction(MenuBundle.getValue("MZDATA_SUBMENU")){
			public void actionPerformed(ActionEvent theEvent){
				itsProfileManager.sortProfiles(MenuBundle.getValue("MZDATA_FILE_TYPE")); 								
			}
		};

		sortMzXmlFilesAction = new AbstractAction(MenuBundle.getValue("MZXML_SUBMENU")){

			@Override
			public void actionPerformed(ActionEvent theEvent){
				itsProfileManager.sortProfiles(MenuBundle.getValue("MZXML"));										
			}
		};

		itsSortTxtXlsFileAction = new AbstractAction(MenuBundle.getValue("TEXT_EXCEL_OPEN_FILE")){
			public void actionPerformed(ActionEvent theEvent){
				itsProfileManager.sortProfiles(MenuBundle.getValue("XLS_FILES_EXPORT")); 								
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));	
		itsSortWatersFilesAction = new AbstractAction(MenuBundle.getValue("MSEDATA_SUBMENU")){
			public void actionPerformed(ActionEvent theActionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("MSE_FILE_FILTER_NAME")); 	
			}
		};

		itsSortBrukersFilesAction = new AbstractAction(MenuBundle.getValue("BRUKER_DALTONICS")){
			public void actionPerformed(ActionEvent theActionEvent){
				itsProfileManager.sortProfiles(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"));								
			}
		};

		itsSortT2DFilesAction = new AbstractAction(MenuBundle.getValue("ABSCIEX_T2D")){
			public void actionPerformed(ActionEvent theActionEvent){
				itsProfileManager.sortProfiles(MenuBundle.getValue("T2D_FILES"));								
			}
		};

		itsSortWiffFilesAction = new AbstractAction(MenuBundle.getValue("ABSCIEX_WIFF")){
			public void actionPerformed(ActionEvent theActionEvent){
				itsProfileManager.sortProfiles(MenuBundle.getValue("WIFF"));								
			}
		};

		itsSortThermoFilesAction = new AbstractAction(MenuBundle.getValue("THERMO_RAW")){
			public void actionPerformed(ActionEvent theActionEvent){
				itsProfileManager.sortProfiles(MenuBundle.getValue("THERMO_RAW_FILES")); 								
			}
		};

		itsSortAgilentFilesAction = new AbstractAction(MenuBundle.getValue("AGILENT_CEF_MENU")){
			public void actionPerformed(ActionEvent theActionEvent){									
				itsProfileManager.sortProfiles(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")); 								
			}
		};

		sortShimadzuFilesAction = new AbstractAction(MenuBundle.getValue("SHIMADZU_SUBMENU")){
			public void actionPerformed(ActionEvent theActionEvent){									
				itsProfileManager.sortProfiles(MenuBundle.getValue("LCD_FILES")); 								
			}
		};

		sortWatersRawFilesAction = new AbstractAction(MenuBundle.getValue("WATERS_RAW_FILE")){
			public void actionPerformed(ActionEvent theActionEvent){	
				itsProfileManager.sortProfiles(MenuBundle.getValue("WATERS_QQQ_FILES")); 
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Profiles_Sorting.gif"));
		itsSortFilesFromToolBarAction = new AbstractAction(MenuBundle.getValue("MSEDATA_SUBMENU"), aIcon){
			public void actionPerformed(ActionEvent theActionEvent) {

				DefaultMutableTreeNode aSelectedTreeNode = getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
				// A group node resolves to its last leaf. A placeholder leaf with -1 is turned
				// into the first stored profile number for its parent, sheet and type.
				if(!(aSelectedTreeNode instanceof ProfileTreeNode) && aSelectedTreeNode.getLeafCount() > 0)
					aSelectedTreeNode = aSelectedTreeNode.getLastLeaf();
				if(aSelectedTreeNode instanceof ProfileTreeNode) { 
					int aProfileNo = ((ProfileTreeNode) aSelectedTreeNode).getProfileNumber();
					// The first entry of getProfileNoList stands in for the whole group of the
					// placeholder.
					if (aProfileNo == -1)
						aProfileNo = (Integer) ((MSProfileModule) itsProfileManager.getProfileModule()).getProfileNoList(((ProfileTreeNode) aSelectedTreeNode).getParentName(),
								((ProfileTreeNode) aSelectedTreeNode).getSheetName(), ((ProfileTreeNode) aSelectedTreeNode).getProfileType()).get(0);

					List aProfileTypeFileTypeList = ((MSProfileModule) getProfileManager().getProfileModule()).getProfileTypeInfoList(
							aProfileNo);

					String aFileType = aProfileTypeFileTypeList.get(1).toString();

					// Text and Excel files sort as one type, and the other-Waters and SONAR types
					// sort under the QQQ type.
					if(aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES")) || aFileType.equalsIgnoreCase(MenuBundle.getValue("XLS_FILES_EXPORT")))
						itsProfileManager.sortProfiles(MenuBundle.getValue("XLS_FILES_EXPORT"));
					else if (aFileType.equals(MenuBundle.getValue("WATERS_OTHER_FILES")) || MenuBundle.getValue("WATERS_SONAR_FILES").equals(aFileType))
						itsProfileManager.sortProfiles(MenuBundle.getValue("WATERS_QQQ_FILES"));
					else
						itsProfileManager.sortProfiles(aFileType);
				}						
			}			
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/PlotSpectrum.gif"));
		itsQuantitationPlotSpectrumAction = new AbstractAction(MenuBundle.getValue("PLOT_SPECTRUM"), aIcon){
			public void actionPerformed(ActionEvent theEvent){						
				itsChartManager.createQuantitationMassSpectrum();								
			}			
		};

		itsExportProfileDataAction = new AbstractAction(MenuBundle.getValue("EXPORT_LBL")){
			public void actionPerformed(ActionEvent theEvent){
				// The export uses the active profile when a profile is selected; otherwise
				// ACTIVE_FRAME must hold an LC/MS node.
				int aProfileNo= -1;
				if((itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode))
					aProfileNo =ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
				else
					aProfileNo = ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
				itsExportManager.exportProfileDataResults(aProfileNo);
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Profiles_Averaging.gif"));
		itsAveragePeakListsAction = new AbstractAction(MenuBundle.getValue("AVERAGE_SCANS_MENU"), aIcon){
			public void actionPerformed(ActionEvent theActionEvent){
				if(itsApp.isActivated()) {
					DefaultMutableTreeNode aSelectedTreeNode = getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
					if(!(aSelectedTreeNode instanceof ProfileTreeNode) && aSelectedTreeNode.getLeafCount() > 0)
						aSelectedTreeNode = aSelectedTreeNode.getLastLeaf();
					if(aSelectedTreeNode instanceof ProfileTreeNode) {
						int aProfileNo = ((ProfileTreeNode) aSelectedTreeNode).getProfileNumber();
						if (aProfileNo == -1)
							aProfileNo = (Integer) ((MSProfileModule) itsProfileManager.getProfileModule()).getProfileNoList(((ProfileTreeNode) aSelectedTreeNode).getParentName(),
									((ProfileTreeNode) aSelectedTreeNode).getSheetName(), ((ProfileTreeNode) aSelectedTreeNode).getProfileType()).get(0);					
						itsProfileManager.averagePeakLists(aProfileNo);
					}
				} else {
					displayDemoMessage();
				}				
			}			
		};


		aIcon = new ImageIcon(itsImageLoader.getResource("images/Info.png"));
		itsAverageProfileDetailsAction = new AbstractAction("", aIcon){
			public void actionPerformed(ActionEvent theActionEvent){
				if(getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
					itsProfileManager.showAverageProfileDetails(((ProfileTreeNode)getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber());
			}			
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_ProfiledMSSpectra.gif"));
		exportProfiledMsSpectraAction = new AbstractAction(MenuBundle.getValue("PROFILED_MS_SPECTRA"), aIcon){
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsExportResultsManager.exportProfiledMSSpectraSetResults();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_RTAlignment.gif"));
		exportRtAlignmentMsmsSpectraAction = new AbstractAction(MenuBundle.getValue("ALIGN_RETENTION_TIME"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				DefaultMutableTreeNode aSelectedTreeNode = itsProjectGUI.getProjectTreePanel().getSelectedNode();
				if(!(aSelectedTreeNode instanceof ProfileTreeNode) && aSelectedTreeNode.getLeafCount() > 0)
					aSelectedTreeNode = aSelectedTreeNode.getLastLeaf();

				if(aSelectedTreeNode instanceof ProfileTreeNode) {

					int aProfileNo = ((ProfileTreeNode) aSelectedTreeNode).getProfileNumber();
					if (aProfileNo == -1)
						aProfileNo = (Integer) ((MSProfileModule) itsProfileManager.getProfileModule()).getProfileNoList(((ProfileTreeNode) aSelectedTreeNode).getParentName(),
								((ProfileTreeNode) aSelectedTreeNode).getSheetName(), ((ProfileTreeNode) aSelectedTreeNode).getProfileType()).get(0);
					itsExportResultsManager.exportRTAlignmentMSMSSetResults(aProfileNo);
				}
			}
		};


		aIcon = new ImageIcon(itsImageLoader.getResource("images/WriteCEFResults.gif"));
		itsWriteCEFFilesAction = new AbstractAction(MenuBundle.getValue("EXPORT_CEF_RESULTS"), aIcon) {
			@Override
			public void actionPerformed(ActionEvent theActionEvent) {
				itsExportResultsManager.exportResultsInCefFile();
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/LCMS_PeakDetection.gif"));
		itsLCMSPeakDetectionPickingAction = new AbstractAction(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
					try {
						lcmsDataAnalysisManager.setIsShowViewChromatogram(false);
						// The view-chromatogram flag is cleared before the dialog opens, so it
						// opens in analysis mode. The two numbers passed pick the dialog and the
						// method, and match the template kinds.
						lcmsDataAnalysisManager.showLcmsDataAnalysisDlg(1, 1);
					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();
				}				
			}			
		};
		
		aIcon = new ImageIcon(itsImageLoader.getResource("images/DIA_RT_Quad_mz.gif"));
		lcmsPeakDetectionLcImsSonarMsAction = new AbstractAction(MenuBundle.getValue("LC_IMS_SONAR_MS_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
					try {
						lcmsDataAnalysisManager.setIsShowViewChromatogram(false);
						lcmsDataAnalysisManager.showLcmsDataAnalysisDlg(1, 2);
					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();
				}				
			}			
		};
		
		aIcon = new ImageIcon(itsImageLoader.getResource("images/DIA_RT_DT.gif"));
		lcmsPeakDetectionRtAndDtAction = new AbstractAction(MenuBundle.getValue("RT_PLUS_DT_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
					try {
						lcmsDataAnalysisManager.setIsShowViewChromatogram(false);
						lcmsDataAnalysisManager.showLcmsDataAnalysisDlg(1, 3);
					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();
				}				
			}			
		};
		
		aIcon = new ImageIcon(itsImageLoader.getResource("images/DIA_DTOnly.gif"));
		lcmsPeakDetectionDtOnlyAction = new AbstractAction(MenuBundle.getValue("DT_ONLY_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){						
			}			
		};
		// The DT-only and MS/MS-all detection actions are disabled at creation and have no handler
		// body.
		lcmsPeakDetectionDtOnlyAction.setEnabled(false);
		
		aIcon = new ImageIcon(itsImageLoader.getResource("images/DIA_MSMSAll.gif"));
		lcmsPeakDetectionMsmsAllAction = new AbstractAction(MenuBundle.getValue("MSMS_ALL_MENU"), aIcon){
			public void actionPerformed(ActionEvent theEvent){						
			}			
		};
		lcmsPeakDetectionMsmsAllAction.setEnabled(false);

		aIcon = new ImageIcon(itsImageLoader.getResource("images/LCMS_PeakAlignment.gif"));
		itsLCMSPeakAlignmentAction = new AbstractAction(MenuBundle.getValue("PEAK_ALIGNMENT"), aIcon){
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
					try {
						lcmsDataAnalysisManager.setIsShowViewChromatogram(false);
						// Peak alignment passes -1 for the method.
						lcmsDataAnalysisManager.showLcmsDataAnalysisDlg(2, -1);
					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();					
				}				
			}			
		};

		itsLCMSFillMissingPeakFromRawAction = new AbstractAction(MenuBundle.getValue("FILL_PEAK_ALIGNMENT")) {
			public void actionPerformed(ActionEvent theEvent) {
				if (itsApp.isActivated()
						|| itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					try {
						lcmsDataAnalysisManager.showFillMissingPeakFromRawDlg((LCMSDataAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode());
					} catch (Exception theException) {
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		viewTicAction = new AbstractAction(){
			public void actionPerformed(ActionEvent e) {
				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					int aLCMSSearchNodeNo = ((LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode()).getLCMSDataAnalysisNodeNumber();
					int aParentProfileNo = ((MSProfileModule) itsProfileManager.getProfileModule()).getParentProfileNo(aLCMSSearchNodeNo);
					
					PeakListTICSettingsDlg aPeakListTICSettingsDlg = null;							

					new HashMap<>();

					// TIC settings are offered only for top-level LC/MS nodes. The help file
					// depends on whether the peak list's parent is a peak list or a profile.
					if(aParentProfileNo==0) {						
						int aParentPeakListID = 
								lcmsDataAnalysisManager.getLCMSModule().getPeakListForProfileID(aLCMSSearchNodeNo);
						String aPeakListParentType = lcmsDataAnalysisManager.getLCMSModule().getPeakListType(aParentPeakListID);
						
						PeakListDetails aPeakList = null;
						
						aPeakList = lcmsDataAnalysisManager.getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);

						String aHelpfileName;
						if(aPeakListParentType.equals("PeakListType")) {						
							aHelpfileName =	FileBundle.getValue("LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_TIC_HELP_FILE");
						} else {
							aHelpfileName =	FileBundle.getValue("LCMS_DATA_ANALYSIS_PEAK_DETECTION_TIC_HELP_FILE");
						}
						aPeakListTICSettingsDlg = new PeakListTICSettingsDlg(getTopFrame(), aHelpfileName, aPeakList.getName(), aPeakList, aPeakListParentType,
								ACTIVE_FRAME.getChromatogramChartParameters());

						// The chart is updated only when the dialog is confirmed.
						if(aPeakListTICSettingsDlg.showDlg()==JOptionPane.YES_OPTION) {
							ACTIVE_FRAME.updatePeakListChromatogramChart(aPeakListTICSettingsDlg.getChromatogramChartParameters());
						}
					}
				}				
			}
		};

		itsViewChromatogramAction = new AbstractAction(MenuBundle.getValue("VIEW_CHROMATOGRAM")) {
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					try {
						// The four view actions differ only in the drift-time and product-ion
						// overlay flags passed on.
						boolean isDriftTimeAvailableL=false;
						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
						lcmsDataAnalysisManager.setIsShowViewChromatogram(true);
						lcmsDataAnalysisManager.showLCMSViewChromatogramDlg(
								aLCMSDataAnalysisTreeNode.getParentProfileNo(),
								aLCMSDataAnalysisTreeNode.getProfileNumber(),
								isDriftTimeAvailableL
								);
					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();					
				}				
			}
		};

		viewDtChromatogramAction = new AbstractAction(MenuBundle.getValue("QUADRUPOLE_POSITION_VIEW_XIC_VIEW")) {
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					try {
						boolean isDriftTimeAvailableL=true;
						LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNodeL = (LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
						lcmsDataAnalysisManager.setIsShowViewChromatogram(true);
						lcmsDataAnalysisManager.showLCMSViewChromatogramDlg(
								lcmsDataAnalysisTreeNodeL.getParentProfileNo(),
								lcmsDataAnalysisTreeNodeL.getProfileNumber(),
								isDriftTimeAvailableL
								);
					} catch (Exception exception) {					
						exception.printStackTrace();
					}
				} else {
					displayDemoMessage();					
				}				
			}
		};
		
		viewOverlayPrecursorAndProductIonsAction = new AbstractAction(MenuBundle.getValue("PRECURSOR_PRODUCT_IONS_VIEW_OVERLAY")) {
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					try {
						boolean isDriftTimeAvailableL=true, isProductIonOverlayL=true;
						LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNodeL = (LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
						lcmsDataAnalysisManager.showLCMSViewOverlayDlg(
								lcmsDataAnalysisTreeNodeL.getParentProfileNo(),
								lcmsDataAnalysisTreeNodeL.getProfileNumber(),
								isDriftTimeAvailableL,
								isProductIonOverlayL
								);
					} catch (Exception exception) {					
						exception.printStackTrace();
					}
				} else {
					displayDemoMessage();					
				}				
			}
		};
		
		viewOverlayDtAction = new AbstractAction(MenuBundle.getValue("QUADRUPOLE_POSITION_VIEW_OVERLAY")) {
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					try {
						boolean isDriftTimeAvailableL=true, isProductIonOverlayL=false;
						LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNodeL = (LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
						lcmsDataAnalysisManager.showLCMSViewOverlayDlg(
								lcmsDataAnalysisTreeNodeL.getParentProfileNo(),
								lcmsDataAnalysisTreeNodeL.getProfileNumber(),
								isDriftTimeAvailableL,
								isProductIonOverlayL
								);
					} catch (Exception exception) {					
						exception.printStackTrace();
					}
				} else {
					displayDemoMessage();					
				}				
			}
		};

		itsViewOverlayAction = new AbstractAction(MenuBundle.getValue("VIEW_OVERLAY")) {
			public void actionPerformed(ActionEvent theEvent){
				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					try {
						boolean isDriftTimeAvailableL=false, isProductIonOverlayL=false;
						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
						lcmsDataAnalysisManager.showLCMSViewOverlayDlg(
								aLCMSDataAnalysisTreeNode.getParentProfileNo(),
								aLCMSDataAnalysisTreeNode.getProfileNumber(),
								isDriftTimeAvailableL,
								isProductIonOverlayL
								);

					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();					
				}				
			}
		};

		itsExportAlignedPeakListAction = new AbstractAction(MenuBundle.getValue("EXPORT_PEAKLIST")){
			public void actionPerformed(ActionEvent theEvent) {
				if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && ACTIVE_FRAME != null) {
					itsExportManager.exportLCMSandPCAPeaklist();
				}
			}
		};

		itsCreateFilterPeakListAction = new AbstractAction(MenuBundle.getValue("FILTER_PEAKLIST")){
			public void actionPerformed(ActionEvent theEvent) {

				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					try {
						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
						int aPeakListID = getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
						String aParentType = getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeakListID);
						LCMSDataAnalysisCreatePeakListDialog aLCMSDataAnalysisCreatePeakListDialog = null; 
						// The filter dialog is built for the parent type of the peak list. Any
						// other type does nothing.
						if(aParentType.equals("PeakListType")) {
							aLCMSDataAnalysisCreatePeakListDialog = new LCMSDataAnalysisCreatePeakListDialog(getTopFrame(), "PeakListType",
									aLCMSDataAnalysisTreeNode.getProfileNumber());
							if(aLCMSDataAnalysisCreatePeakListDialog.showDlg()==JOptionPane.YES_OPTION)
								lcmsDataAnalysisManager.createFilterAlignedLCMSDataAnalysisPeakList(
									aLCMSDataAnalysisTreeNode.getParentProfileNo(),
										aLCMSDataAnalysisTreeNode.getProfileNumber(),
										aLCMSDataAnalysisCreatePeakListDialog.getLCMSDataAnalysisParameter(),
										aLCMSDataAnalysisCreatePeakListDialog.getSelectedOption(), "PeakListType", aLCMSDataAnalysisCreatePeakListDialog.isRemovePeaklistWithNoPeak());						
						} else if(aParentType.equals("ProfileType")) {
							aLCMSDataAnalysisCreatePeakListDialog = new LCMSDataAnalysisCreatePeakListDialog(getTopFrame(), "ProfileType",
									aLCMSDataAnalysisTreeNode.getProfileNumber());
							if(aLCMSDataAnalysisCreatePeakListDialog.showDlg()==JOptionPane.YES_OPTION)
								lcmsDataAnalysisManager.createFilterAlignedLCMSDataAnalysisPeakList(
									aLCMSDataAnalysisTreeNode.getParentProfileNo(),
										aLCMSDataAnalysisTreeNode.getProfileNumber(),
										aLCMSDataAnalysisCreatePeakListDialog.getLCMSDataAnalysisParameter(),
										aLCMSDataAnalysisCreatePeakListDialog.getSelectedOption(), "ProfileType", aLCMSDataAnalysisCreatePeakListDialog.isRemovePeaklistWithNoPeak());
						}
					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();					
				}				
			}
		};

		itsCalculatePValueAction = new AbstractAction(MenuBundle.getValue("CALCULATE_P_VALUE_LABEL")) {
			public void actionPerformed(ActionEvent theEvent) {			
				if(itsApp.isActivated() && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode();
					int aPeakListID = getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
					getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeakListID);
				}
			}
		};

		itsServerSpecifiedAction = new AbstractAction(MenuBundle.getValue("EDIT_LOCAL_ADD_BTN"), aBlankIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				new EditServerDetailsDlg(TopFrame.this, "Server_settings.htm");
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/LCMS_PeakAlignment.gif"));

		itsNormalizationAlgorithmAction = new AbstractAction(MenuBundle.getValue("NORMALIZATION_ALGORITHM"),aIcon){
			public void actionPerformed(ActionEvent theActionEvent){
				if(itsApp.isActivated()) { //Check for demo version problems
					try {
						// The dialog opens for an LC/MS node or for the LC/MS analysis root node,
						// which is matched by its label.
						if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode || itsProjectGUI.getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE")))
							lcmsDataAnalysisManager.showNormalizationAlgorithmDlg();
					} catch (Exception theException) {					
						theException.printStackTrace();
					}
				} else {
					displayDemoMessage();
				}				
			}
		};

		if(Utility.isSLDesktopClient()){
			itsClearLogsAction = new AbstractAction(MenuBundle.getValue("DELETE_LOGS")) {
				@Override
				public void actionPerformed(ActionEvent aE) {
					if(JOptionPane.showConfirmDialog(getTopFrame(), MSGBundle.getValue("CONFIRM_CLEAR_LOGS"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
						UtilityMT.clearSLLogs(getTopFrame());
				}
			};

			itsChangeTomcatPortAction = new AbstractAction(MenuBundleMT.getValue("CHANGE_TOMCAT_PORT_MENUITEM_LBL")) {
				@Override
				public void actionPerformed(ActionEvent aE) {
					if (JOptionPane.showConfirmDialog(getTopFrame(), MSGBundle.getValue("AUTOMATIC_SERVER_START_MSG"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
						// The static flag is set before the port dialog is built, so the dialog
						// sees it from the start.
						ChangePortDialog.AUTO_START_STOP_SERVERS_ON_PORT_CHANGE = true;
						new ChangePortDialog(new SLMainFrame(), MenuBundleMT.getValue("CHANGE_TOMCAT_PORT_DLG_TITLE"));
						try {
							// The cached server configuration is cleared and then read again, so
							// the new port takes effect without a restart.
							itsServerInfo.setServerConfigNull();
							itsServerInfo.getSLServerURL();
						} catch (Exception theException) {					
							theException.printStackTrace();
						}
					}
				}
			};

			changeDatabasePortAction = new AbstractAction(MenuBundleMT.getValue("CHANGE_DATABASE_PORT_MENUITEM_LBL")) {
				@Override
				public void actionPerformed(ActionEvent aE) {
					if (JOptionPane.showConfirmDialog(getTopFrame(), MSGBundle.getValue("AUTOMATIC_SERVER_START_MSG"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
						ChangePortDialog.AUTO_START_STOP_SERVERS_ON_PORT_CHANGE = true;
						new ChangePortDialog(new SLMainFrame(), MenuBundleMT.getValue("CHANGE_DATABASE_PORT_DLG_TITLE"));
						try {
							itsServerInfo.setServerConfigNull();
							itsServerInfo.getSLServerURL();
						} catch (Exception theException) {					
							theException.printStackTrace();
						}
					}
				}
			};

			itsStartServerAction = new AbstractAction(MenuBundleMT.getValue("START") + " " + MenuBundleMT.getValue("SERVER")) {
				@Override
				public void actionPerformed(ActionEvent aE) {
					final PreferenceInfo aPreferenceInfo = UtilityMT.getPreferences();
					// Start is refused only when both ports answer. If just one server is up, the
					// thread below starts only the missing one.
					if (UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getTomcatPort())) && UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getDatabasePort()))) {
						JOptionPane.showMessageDialog(getTopFrame(), MSGBundle.getValue("SERVER_ALREADY_RUNNING"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					} else {
						try {
							final String aUserDir = System.getProperty("user.dir");
							final SLProgressBarDlg aProgressBar = new SLProgressBarDlg(getTopFrame(), PApplication.APP_TITLE, MSGBundleMT.getValue("STARTING_SERVER"));
							aProgressBar.disableStopOrCloseButton();
							// The start sequence runs on its own thread so that the modal progress
							// dialog can block the event thread while the servers come up.
							Runnable aCheckThread = new Runnable() {
								public void run() {
									try {
										boolean aResult = UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getDatabasePort()));
										if (!aResult) {
											UtilityMT.startDatabaseServer(aUserDir, aPreferenceInfo);
										}
										// The check thread sleeps ten seconds after the database
										// start before it probes the database port again, so a
										// slow start still counts as running.
										Thread.sleep(10000);
										if (!aResult) {
											aResult = UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getDatabasePort()));
										}
										// The web server is started only when the database is up
										// and the web port is free, so the database always comes
										// up first.
										if (aResult && !UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getTomcatPort()))) {
											UtilityMT.startWebServer(aUserDir, aPreferenceInfo);
										}
										Thread.sleep(10000);
										// wait until the web server answers
										while (true) {
											if (UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getTomcatPort()))) {
												break;
											}
										}
										aProgressBar.dispose();
										// The cached server configuration is cleared and then read
										// again, so that later requests use the address of the
										// server that just started.
										itsServerInfo.setServerConfigNull();
										itsServerInfo.getSLServerURL();
										JOptionPane.showMessageDialog(getTopFrame(), MSGBundle.getValue("SERVER_STARTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
									} catch (Exception theException) {
										aProgressBar.dispose();
										theException.printStackTrace();
									}
								}
							};
							// The thread is started before the dialog is shown. Showing the dialog
							// blocks this handler, so the thread must already be running to
							// dispose of it later.
							new Thread(aCheckThread).start();
							aProgressBar.showSLProgressBarDlg();
						} catch (Exception theException) {
							theException.printStackTrace();
						}
					}
				}
			};

			itsStopServerAction = new AbstractAction(MenuBundleMT.getValue("STOP") + " " + MenuBundleMT.getValue("SERVER")) {
				@Override
				public void actionPerformed(ActionEvent aE) {
					final PreferenceInfo aPreferenceInfo = UtilityMT.getPreferences();
					// Stop is refused only when neither port answers.
					if (!UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getTomcatPort())) && !UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getDatabasePort()))) {
						JOptionPane.showMessageDialog(getTopFrame(), MSGBundle.getValue("SERVER_ALREADY_STOPPED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					} else {
						// The servers are stopped only if isAllowedToTerminate(1) agrees. Exit
						// uses the same gate with 0.
						if (isAllowedToTerminate(1)) { 
							try {
								final String aUserDir = System.getProperty("user.dir");
								final SLProgressBarDlg aProgressBar = new SLProgressBarDlg(getTopFrame(), PApplication.APP_TITLE, MSGBundleMT.getValue("STOPPING_SERVER"));
								aProgressBar.disableStopOrCloseButton();
								Runnable aCheckThread = new Runnable() {
									public void run() {
										try {
											// Stopping runs in the reverse order of starting: the
											// web server first, then the database, and the
											// database only once the web server no longer answers.
											boolean aResult = UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getTomcatPort()));
											if (aResult) {
												UtilityMT.stopWebServer(aUserDir, aPreferenceInfo);
											}
											Thread.sleep(10000);
											if (aResult) {
												aResult = UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getTomcatPort()));
											}
											if (!aResult && UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getDatabasePort()))) {
												UtilityMT.stopDatabaseServer(aUserDir, aPreferenceInfo);
											}
											Thread.sleep(5000);
											// wait until both servers are down
											while (true) {
												if (!UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getTomcatPort())) && !UtilityMT.isServerRunning(Integer.parseInt(aPreferenceInfo.getDatabasePort()))) {
													break;
												}
											}
											aProgressBar.dispose();
											JOptionPane.showMessageDialog(getTopFrame(), MSGBundle.getValue("SERVER_STOPPED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
										} catch (Exception theException) {
											aProgressBar.dispose();
											theException.printStackTrace();
										}
									}
								};
								new Thread(aCheckThread).start();
								aProgressBar.showSLProgressBarDlg();
							} catch (Exception theException) {
								theException.printStackTrace();
							}
						}
					}
				}
			};
		}

		aIcon = new ImageIcon(itsImageLoader.getResource("images/SampleAlignment.gif"));

		lipidQuantitationSampleAlignmentAction = new AbstractAction(MenuBundle.getValue("LIPID_QUANTITATION_SAMPLE_ALIGNMENT"),aIcon){
			public void actionPerformed(ActionEvent event) {

				DefaultMutableTreeNode selectedTreeNodeL = itsProjectGUI.getProjectTreePanel().getSelectedNode();
				// Sample and scan alignment run for any quantitation node type even without
				// activation.
				if(itsApp.isActivated() || selectedTreeNodeL instanceof LipidQuantitationExperimentTreeNode || 
						(Object) selectedTreeNodeL instanceof LipidQuantitationSampleTreeNode ||
						(Object) selectedTreeNodeL instanceof LipidQuantitationTreeNode || 
						(Object) selectedTreeNodeL instanceof ProcessedDataProfileTreeNode) { //Check for demo version problems
					itsLipidQuantitationManager.performSampleAlignment();
				} else {
					displayDemoMessage();
				}				
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/ScanAlignment.gif"));

		lipidQuantitationScanAlignmentAction = new AbstractAction(MenuBundle.getValue("LIPID_QUANTITATION_SCAN_ALIGNMENT"),aIcon){
			public void actionPerformed(ActionEvent event) {

				DefaultMutableTreeNode selectedTreeNodeL = itsProjectGUI.getProjectTreePanel().getSelectedNode();
				if(itsApp.isActivated() || selectedTreeNodeL instanceof LipidQuantitationExperimentTreeNode || 
						(Object) selectedTreeNodeL instanceof LipidQuantitationSampleTreeNode  ||
						(Object) selectedTreeNodeL instanceof LipidQuantitationTreeNode ||
						(Object) selectedTreeNodeL instanceof ProcessedDataProfileTreeNode) { //Check for demo version problems
					itsLipidQuantitationManager.performScanAlignment();
				} else {
					displayDemoMessage();
				}				
			}
		};

		lipidQuantitationSpecifySearchParametersAction = new AbstractAction(MenuBundle.getValue("SPECIFY_LIPID_QUANTITATION_SEARCH_PARAMETERS_MENU")) {
			public void actionPerformed(ActionEvent e) {
				if(itsApp.isActivated()) //Check for demo version problems
					itsLipidQuantitationManager.addLipidQuantitationLipidSearchParametersTemplate();
				else
					displayDemoMessage();	
			}
		};

		generateConcXCompositionMatrixReportAction = new AbstractAction(MenuBundle.getValue("COMP_X_CONC_REPORT_LBL")) {
			@Override
			public void actionPerformed(ActionEvent theEvent) {
				itsLipidQuantitationManager.generateConcXCompositionMatrixReport();							
			}			
		};

	}

	/**
	 * Forwards the key to ResourceUtil and returns its result unchanged.
	 */
	public static String getResource(String key)
	{
		return ResourceUtil.getResource(key);
	}
    /**
     * Creates the help frame on first use and reuses it afterwards, so it opens at the
     * Introduction topic next to the help button.
     */
    protected void launchHelp()
    {
    	if (itsHelpFrame == null)
    	{
    		
    		itsHelpFrame = new HelpFrame(itsHelpFileName);
    	}
    	itsHelpFrame.showHelp(itsHelpBtn, "Introduction");
    }
    
    /**
     * Create an Multiple File Chooser
     * @param theDefaultPath path the file chooser starts in
     * @return the file chooser for the selected open file action
     */
    public PFileChooser createMultipleFileChooser(String theDefaultPath)
    {
    	// flag for default filter is supported or not
    	boolean isFilterExists = false;
    	
        // Default Path in the File
        File aDefaultPathFile = new File(theDefaultPath);
        PFileChooser aFileChooser = null;
        // These actions get a chooser built with false as the second argument; every other action
        // passes true.
        if (itsSelectedOpenFileAction == AGILENT_CEF 
        		|| itsSelectedOpenFileAction == MZXML
        		|| itsSelectedOpenFileAction == MZDATA
        		|| itsSelectedOpenFileAction == BRUKER
        		|| itsSelectedOpenFileAction == 26
        		|| itsSelectedOpenFileAction == THERMO_RAW
        		|| itsSelectedOpenFileAction == ABSCIEX_DATA
        		|| itsSelectedOpenFileAction == SHIMADZU_LCD
        		|| itsSelectedOpenFileAction == WATERS_QQQ_RAW_FILE
        		|| itsSelectedOpenFileAction == WATERS_OTHER_RAW_FILE
        		|| itsSelectedOpenFileAction == WATERS_SONAR_RAW_FILE
        		|| itsSelectedOpenFileAction == WATERS_HDMSE_RAW_FILE)
        {
        aFileChooser = new PFileChooser(aDefaultPathFile, false);
        }
        else
        {
        aFileChooser =  new PFileChooser(aDefaultPathFile, true); 
        }
        
        //Removing all file filters 
        aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());

        // add file filter according to selected action        
        PCustomFileFilter aTxtFileFilter = new PCustomFileFilter("txt", "Text Files");        
        PCustomFileFilter aXlsFileFilter = new PCustomFileFilter("xls", "Excel Files");    
        PCustomFileFilter aT2DFileFilter = new PCustomFileFilter("t2d", "T2D Files"); 
        PCustomFileFilter aWiffFileFilter = new PCustomFileFilter("wiff", "WIFF Files"); 
        PCustomFileFilter aYepFileFilter = new PCustomFileFilter("yep","yep");
        PCustomFileFilter aBafFileFilter = new PCustomFileFilter("baf","baf");
        PCustomFileFilter aFidFileFilter = new PCustomFileFilter("fid", "fid");
        PCustomFileFilter aMgfFileFilter = new PCustomFileFilter("mgf", MenuBundle.getValue("BRUKER_MGF_FILE_FILTER_NAME"));
        PCustomFileFilter aMZXMLFileFilter = new PCustomFileFilter("mzXML", "mzXML");
        String[] aMZDataFilters = {"mzData", "xml"};        
        PCustomFileFilter aMZDataFileFilter = new PCustomFileFilter(aMZDataFilters, "mzData");  
        
        // filter for MSE data files
        PCustomFileFilter aPKLFileFilter = new PCustomFileFilter("txt", MenuBundle.getValue("MSE_FILE_FILTER_NAME"));  
 
        // These four filters all use the raw extension and differ only in the name read from the
        // bundle.
        PCustomFileFilter watersQqQFileFilterL = new PCustomFileFilter("raw", MenuBundle.getValue("QQQ_FILE_FILTER_NAME"));
        PCustomFileFilter watersOthersFileFilterL = new PCustomFileFilter("raw", MenuBundle.getValue("OTHER_FILE_FILTER_NAME"));
        
        PCustomFileFilter sonarFileFilterL = new PCustomFileFilter("raw", MenuBundle.getValue("SONAR_DATA_FILE_FILTER_NAME"));
        PCustomFileFilter hdmseFileFilterL = new PCustomFileFilter("raw", MenuBundle.getValue("SONAR_AND_HDMSE_DATA_FILE_FILTER_NAME"));
        
        // This filter is created and then discarded without being added to any chooser.
        new PCustomFileFilter("txt", "MSE Data");
        
        // filter for thermo raw files
        PCustomFileFilter aThermoRAWFileFilter = new PCustomFileFilter("raw", "Thermo RAW Files");
        
        // filter for Agilent CEF files
        PCustomFileFilter aAgilentCEFFileFilter = new PCustomFileFilter(MenuBundle.getValue("AGILENT_CEF_FILE_FORMAT"), MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
        
        // filter for Shimadzu LCD files
        PCustomFileFilter aShimadzuLCDFileFilter = new PCustomFileFilter(MenuBundle.getValue("SHIMADZU_LCD_FILE_FORMAT"), MenuBundle.getValue("SHIMADZU_LCD__FILE_CHOOSER_TYPE"));

        
        // Action 15 falls into this block and also the mzXML and mzData blocks below, so it offers
        // txt, xls, mzXML and mzData together.
        if(itsSelectedOpenFileAction  == MULTIPLE || 
        		itsSelectedOpenFileAction == TXTXLS)
		{
			aFileChooser.addChoosableFileFilter(aTxtFileFilter);
			aFileChooser.addChoosableFileFilter(aXlsFileFilter);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && 
					(ProfileFileFilter.equals(aTxtFileFilter) || ProfileFileFilter.equals(aXlsFileFilter)))
			{
				isFilterExists = true;
			}
		}        
        
        if(itsSelectedOpenFileAction  == MULTIPLE || 
        		itsSelectedOpenFileAction == MZXML)
		{
			aFileChooser.addChoosableFileFilter(aMZXMLFileFilter);			
						
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(aMZXMLFileFilter))
			{
				isFilterExists = true;
			}
		}
        
        if(itsSelectedOpenFileAction  == MULTIPLE || 
            		itsSelectedOpenFileAction == MZDATA)
		{
    		aFileChooser.addChoosableFileFilter(aMZDataFileFilter);
    		    		
    		// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(aMZDataFileFilter))
			{
				isFilterExists = true;
			}
		}

		// filters for AB Sciex data
		if(itsSelectedOpenFileAction == ABSCIEX_DATA)
		{
			// added for t2d file
			aFileChooser.addChoosableFileFilter(aT2DFileFilter);
			
			// added for wiff file
			aFileChooser.addChoosableFileFilter(aWiffFileFilter);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && 
					(ProfileFileFilter.equals(aT2DFileFilter) || ProfileFileFilter.equals(aWiffFileFilter)))
			{
				isFilterExists = true;
			}
		}
		
		// added for thermo raw files
		if(itsSelectedOpenFileAction == THERMO_RAW)
		{
			// added for thermo raw file
			aFileChooser.addChoosableFileFilter(aThermoRAWFileFilter);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(aThermoRAWFileFilter))
			{
				isFilterExists = true;
			}
		}
		
		// filter for Agilent data
		if(itsSelectedOpenFileAction == AGILENT_CEF)
		{
			// added for Agilent CEF file
			aFileChooser.addChoosableFileFilter(aAgilentCEFFileFilter);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(aAgilentCEFFileFilter))
			{
				isFilterExists = true;
			}
		}
		
		// filter for Shimadzu data
		if(itsSelectedOpenFileAction == SHIMADZU_LCD)
		{
			// added for Shimadzu LCD file
			aFileChooser.addChoosableFileFilter(aShimadzuLCDFileFilter);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(aShimadzuLCDFileFilter))
			{
				isFilterExists = true;
			}
		}
        
        // txt file is the default filter
		if(itsSelectedOpenFileAction == MULTIPLE && !isFilterExists) 
		{
			aFileChooser.setFileFilter(aTxtFileFilter);
		}		
		
		// file filter for MSE data
		if(itsSelectedOpenFileAction == WATERS || 
				itsSelectedOpenFileAction == WATERS_PKLFILE)
		{
            aFileChooser.addChoosableFileFilter(aPKLFileFilter);
            
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(aPKLFileFilter))
			{
				isFilterExists = true;
			}
		}
		
		// Filter for Waters QqQ
		if(itsSelectedOpenFileAction == WATERS_QQQ_RAW_FILE)
		{
			aFileChooser.addChoosableFileFilter(watersQqQFileFilterL);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(watersQqQFileFilterL))
			{
				isFilterExists = true;
			}
		}
		
		// Filter for other Waters data
		if(itsSelectedOpenFileAction == WATERS_OTHER_RAW_FILE)
		{
			aFileChooser.addChoosableFileFilter(watersOthersFileFilterL);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(watersOthersFileFilterL))
			{
				isFilterExists = true;
			}
		}
		
		// Filter for Sonar data
		if(itsSelectedOpenFileAction == WATERS_SONAR_RAW_FILE)
		{
			aFileChooser.addChoosableFileFilter(sonarFileFilterL);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(sonarFileFilterL))
			{
				isFilterExists = true;
			}
		}
		
		// Filter for Sonar and HDMSE data
		if(itsSelectedOpenFileAction == WATERS_HDMSE_RAW_FILE)
		{
			aFileChooser.addChoosableFileFilter(hdmseFileFilterL);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(hdmseFileFilterL))
			{
				isFilterExists = true;
			}
		}
		

		// file filter for fid or yep/baf file
		if(itsSelectedOpenFileAction == BRUKER)
		{
		    // Action 10 offers either the fid filter or the baf and yep filters, never all three,
		    // depending on what itsIsFidFile holds when the chooser is created.
		    if (itsIsFidFile)
		    {	
		    	// added for fid file
				aFileChooser.addChoosableFileFilter(aFidFileFilter);
				
				// default filter is supported or not
				if(ProfileFileFilter != null && ProfileFileFilter.equals(aFidFileFilter))
				{
					isFilterExists = true;
				}
				}
		    else
			{	
		    	// added for baf file
				aFileChooser.addChoosableFileFilter(aBafFileFilter);
				
				// added for yep file
				aFileChooser.addChoosableFileFilter(aYepFileFilter);
							
				// default filter is supported or not
				if(ProfileFileFilter != null && 
						(ProfileFileFilter.equals(aBafFileFilter) || ProfileFileFilter.equals(aYepFileFilter)))
				{
					isFilterExists = true;
				}
			}
		}
		
		// file filter for Bruker mgf files
		if(itsSelectedOpenFileAction == 26)
		{
			aFileChooser.addChoosableFileFilter(aMgfFileFilter);
			
			// default filter is supported or not
			if(ProfileFileFilter != null && ProfileFileFilter.equals(aMgfFileFilter))
			{
				isFilterExists = true;
			}
		}
		
		// Filter set default for MSE Data
		if(itsSelectedOpenFileAction == WATERS && !isFilterExists) 
		{
			aFileChooser.setFileFilter(aPKLFileFilter);
		}
        
        // Starts with the generic title; the checks below replace it for the actions that have
        // their own title.
        String aTitle = MenuBundle.getValue("OPEN_PROFILE_TITLE");
        // file chooser title according to selected file filter
        if(itsSelectedOpenFileAction == BRUKER || itsSelectedOpenFileAction == 26)
        {
        	aTitle = MenuBundle.getValue("OPEN_BRUKER_PROFILE_TITLE");
        }
        if(itsSelectedOpenFileAction == WATERS || itsSelectedOpenFileAction == WATERS_PKLFILE)
        {
        	aTitle = MenuBundle.getValue("OPEN_WATERS_MULTIPLE_MSMS_PROFILE");
        }
        if(itsSelectedOpenFileAction == WATERS_QQQ_RAW_FILE)
        {
        	aTitle = MenuBundle.getValue("OPEN_WATERS_MULTIPLE_QQQ_PROFILE");
        }
		if(itsSelectedOpenFileAction == WATERS_OTHER_RAW_FILE)
        {
        	aTitle = MenuBundle.getValue("OPEN_WATERS_MULTIPLE_OTHER_PROFILE");
        }
		if(itsSelectedOpenFileAction == WATERS_SONAR_RAW_FILE || 
				itsSelectedOpenFileAction == WATERS_HDMSE_RAW_FILE)
        {
        	aTitle = MenuBundle.getValue("OPEN_SONAR_MULTIPLE_PROFILE");
        }
                
        // file chooser title for Sciex
        if(itsSelectedOpenFileAction == ABSCIEX_DATA)
        {
        	aTitle = MenuBundle.getValue("OPEN_ABSCIEX_PROFILE_TITLE");
        }

        // file chooser title for Thermo
        if(itsSelectedOpenFileAction == THERMO_RAW)
        {
        	aTitle = MenuBundle.getValue("OPEN_THERMO_PROFILE_TITLE");
        }
        
        // file chooser title for Agilent
        if(itsSelectedOpenFileAction == AGILENT_CEF)
        {
        	aTitle = MenuBundle.getValue("OPEN_AGILENT_PEAK_LIST_DATA");
        }
        
        // file chooser title for Shimadzu
        if(itsSelectedOpenFileAction == SHIMADZU_LCD)
        {
        	aTitle = MenuBundle.getValue("OPEN_SHIMADZU_PROFILE_TITLE");
        }
        	
        // Action 10 picks one directory; actions 22 to 25 pick several directories; every other
        // action picks several entries in the chooser's default selection mode.
        if(itsSelectedOpenFileAction == BRUKER)
        {
        	aFileChooser.setMultiSelectionEnabled(false);
        	aFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } else 
        if (itsSelectedOpenFileAction == WATERS_QQQ_RAW_FILE)
        {
        	aFileChooser.setMultiSelectionEnabled(true);
        	aFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } else 
        if (itsSelectedOpenFileAction == WATERS_OTHER_RAW_FILE)
        {
        	aFileChooser.setMultiSelectionEnabled(true);
        	aFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        else 
        if (itsSelectedOpenFileAction == WATERS_SONAR_RAW_FILE || 
        		itsSelectedOpenFileAction == WATERS_HDMSE_RAW_FILE)
        {
        	aFileChooser.setMultiSelectionEnabled(true);
        	aFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        } 
        else
        {
        	aFileChooser.setMultiSelectionEnabled(true);
        }
        
        aFileChooser.setDialogTitle(aTitle);
        // home button of the file chooser
        
        aFileChooser.setHomeButtonIcon("images/SLFolder.gif");
        aFileChooser.setHomeButtonToolTip(PApplication.APP_NAME);
        
        // Restores the filter used last time, but only when this action added a filter equal to
        // it; otherwise the default set above, or the chooser's own, stays selected.
        if(ProfileFileFilter != null && isFilterExists)
        {
        	aFileChooser.setFileFilter(ProfileFileFilter);
        }
        return aFileChooser;
    }

	/**
	 * Call this function to create a specific type of file chooser.
	 *
	 * @param theFileChooserType Type of the file chooser.
	 * @param theDefaultPath Default path that needs to be set on the file chooser.
	 *
	 * @return The file chooser according to the user specifications.
	 */
	public PFileChooser createFileChooser (int theFileChooserType,
						String theDefaultPath)
	{

		// Every type starts from the default path as the selected file; the cases below may
		// replace it.
		File aDefaultPathFile = new File(theDefaultPath);
		PFileChooser aFileChooser = new PFileChooser(aDefaultPathFile);
		//Set selected File associated with the default path passed in this function.
		aFileChooser.setSelectedFile(aDefaultPathFile);

		// Set Filter For file chooser Depending upon the type of file chooser
		switch(theFileChooserType)
		{
			//File chooser to open a new project.
			case GUIConstants.NEW_PROJECT_FILECHOOSER:
			
				// A new project replaces the chooser built above, so the selected file set before
				// the switch does not carry over. The override ignores any requested approve text
				// and always uses the bundle label.
				aFileChooser = new PFileChooser(aDefaultPathFile) {
					@Override
					public void setApproveButtonText (String theText)
					{
						super.setApproveButtonText(MenuBundle
								.getValue("NEW_PRJ_FILE_CH_LBL"));
					}
				};
				//Removing all file filters 
				aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
				aFileChooser.setFileFilter(new ProjectFileFilter(getApp().APP_NAME, 
											getApp().APP_EXTN));
				aFileChooser 
						.setDialogTitle(MenuBundle.getValue("NEW_PROJECT_TITLE"));
				aFileChooser
						.setApproveButtonMnemonic(KeyEvent.VK_R);
				aFileChooser.setApproveButtonToolTipText(MenuBundle
						.getValue("FILE_CH_TOOLTIP"));

				break;
				
			//File chooser to open an existing project.
			case GUIConstants.OPEN_PROJECT_FILECHOOSER:
			
				//Removing all file filters 
				aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
				aFileChooser.setFileFilter(new ProjectFileFilter(getApp().APP_NAME, 
										getApp().APP_EXTN));
				aFileChooser 
				.setDialogTitle(MenuBundle.getValue("OPEN_PROJECT_TITLE"));

				break;

			// export to html file
			case GUIConstants.OPEN_HTML_FILECHOOSER:
	
				//Removing all file filters 
				aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
				
				PCustomFileFilter HTML_FILES = new PCustomFileFilter(
						MenuBundle.getValue("HTML"), MenuBundle.getValue("HTML_FILES"));
				aFileChooser.setFileFilter(HTML_FILES);
				aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
				
				// When the default path does not exist, proposes a file in the output folder named
				// from the bundle with the html extension; otherwise keeps the given path.
				if (!aDefaultPathFile.exists()){
					
					aFileChooser.setSelectedFile(new File(getOutputFolder()
							+  MenuBundle.getValue("OUTPUT_FOLDER_NAME") +
							MenuBundle.getValue("DOT_HTML")));
				}else{
					aFileChooser.setSelectedFile(aDefaultPathFile);
				}

				break;
					
			// export of a graph
			case GUIConstants.SAVE_JPEG_FILECHOOSER:

				//Removing all file filters 
				aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
				aFileChooser.setDialogTitle(MenuBundle.getValue("EXPORT_GRAPH_TITLE"));
				// Graph export adds no filter and always proposes the output folder name with no
				// extension, whether or not the default path exists.
				aFileChooser.setSelectedFile(new File( getOutputFolder()
						+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")));
				break;

			// export to xls file
			case GUIConstants.OPEN_XLS_EXPORT_FILECHOOSER:
				
				//Removing all file filters 
				aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
				PCustomFileFilter aXlsFileFilter = new PCustomFileFilter(
						MenuBundle.getValue("XLS_FILE_FORMAT"), 
						MenuBundle.getValue("XLS_FILES_EXPORT"));
				aFileChooser.setFileFilter(aXlsFileFilter);
				aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
				
				// Same rule as the html export, but with the xls extension.
				if (!aDefaultPathFile.exists()){
					
					aFileChooser.setSelectedFile(new File(getOutputFolder()
							+  MenuBundle.getValue("OUTPUT_FOLDER_NAME") +
							MenuBundle.getValue("XLS_EXTENSION")));
				}else{
					aFileChooser.setSelectedFile(aDefaultPathFile);
				}
				
				break;
			// export to csv file
			case GUIConstants.OPEN_CSV_EXPORT_FILECHOOSER:
				//Removing all file filters 
				aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
				
				PCustomFileFilter aCSVFileFilter = new PCustomFileFilter(MenuBundle.getValue("CSV"),
						MenuBundle.getValue("TAB_DELIMITED_TEXT_FILES"));
				aFileChooser.setFileFilter(aCSVFileFilter);
				aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
				
				// Same rule as the html export, but with the csv extension.
				if (!aDefaultPathFile.exists()){
					
					aFileChooser.setSelectedFile(new File(getOutputFolder()
							+  MenuBundle.getValue("OUTPUT_FOLDER_NAME") +
							MenuBundle.getValue("DOT_CSV")));
				}else{
					aFileChooser.setSelectedFile(aDefaultPathFile);
				}
				break;
				
			// export without file filter
			case GUIConstants.SAVE_CSV_AND_XLS_EXPORT_FILECHOOSER:
				
				//Removing all file filters 
				aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
				aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
				// Like graph export, this has no filter and always proposes the bare output folder
				// name.
				aFileChooser.setSelectedFile(new File(getOutputFolder() 
						+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")));
				break;
		}
		
		// Applies to every type, including type codes that match no case, which keep the plain
		// chooser and default path.
		aFileChooser.setHomeButtonIcon("images/SLFolder.gif");
		aFileChooser.setHomeButtonToolTip(PApplication.APP_NAME);
		

		return aFileChooser;

	}

    
	/**
	 * @param theMenu menu the view items are added to
	 */
	protected void createViewMenu(PMenu theMenu)
	{		
		// Shows the graph
		PMenuItem aShowGraphMenuItem = new PMenuItem(	
									itsAnnotationPlotSpectrumAction);
		// Ctrl+U opens the graph, and U is also set as the mnemonic.
		setMenuItemProps(aShowGraphMenuItem, KeyEvent.VK_U,
				KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
		
		aShowGraphMenuItem.setMnemonic(KeyEvent.VK_U); 
									
		theMenu.add(aShowGraphMenuItem);
		
		//Status bar
		itsStatusBarChkBox = new PMenuItem(itsStatusBarAction);
		itsStatusBarChkBox.setMnemonic(KeyEvent.VK_T);
		
		theMenu.add(itsStatusBarChkBox);
		
		// Tool bar functionality
		itsToolBarChkBox = new PMenuItem(itsToolBarAction);
		itsToolBarChkBox.setMnemonic(KeyEvent.VK_O);
		
		theMenu.add(itsToolBarChkBox); 
		
//		fetch htp results menu item
		ImageIcon aIcon = new ImageIcon(itsImageLoader.getResource("images/LoadHTPResults_Menu.gif"));
		// This submenu is added empty here and stored in a field so that items can be added to it
		// later.
		fetchHtpResultsMenu = new PMenu(MenuBundle.getValue("FETCH_HTP_RESULTS"));
		fetchHtpResultsMenu.setIcon(aIcon);	
		fetchHtpResultsMenu.setMnemonic(KeyEvent.VK_L);		
		theMenu.add(fetchHtpResultsMenu);
		
		//Fetch HTP Search Status menu item
		PMenuItem aFetchHTPSearchStatusMenuItem = new PMenuItem(itsFetchHTPSearchStatusAction);
		// The mnemonic is H but the shortcut is Ctrl+Q.
		setMenuItemProps(	aFetchHTPSearchStatusMenuItem, KeyEvent.VK_H,
											KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
		
		theMenu.add(aFetchHTPSearchStatusMenuItem);
	}
	
	/**
	 * 
	 * @param theMenu menu the internet setting item is added to
	 */
	protected void createOnlineMenu(PMenu theMenu)
	{
		// The menu holds this single item, with mnemonic I.
		PMenuItem aInternetAction = new PMenuItem(itsInternetSettingAction);
		aInternetAction.setMnemonic(KeyEvent.VK_I);	
		theMenu.add(aInternetAction);
	}
	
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
	
	/**
     * Enables/disables export actions based on the results returned on searching MS1/MSMS database.
     *
     */
	public void updateExportActions()
	{
		// Three cases follow: at least one profile loaded, no profiles loaded but an LC-MS data
		// analysis node selected, and everything else, where every report and export action is
		// disabled.
		if(itsProfileManager.getAllProfilesVctrSize() > 0)
		{
			boolean isResultsExist = false;
			boolean isLCMSDataAnalysisTreeNode = false;
			// -1 marks that no profile number has been taken from the selected node; the search
			// parameter lookups below run only for profile and LC-MS data analysis nodes, which
			// assign a real number first.
			int aProfileNumber = -1;
			int aDataBaseSearchNumber = -1;
			if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
			{
				aProfileNumber = ( (ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode() ).getProfileNumber();
				// The parameters are fetched with the fixed arguments 4 and 8; results count as
				// existing when either the MS or the MS/MS lookup returns non-null.
				MsSearchParameters aMSDataSearchParameters = itsLipidManager.getLipidModule().getMSDataSearchParam(aProfileNumber,4);
				MsmsSearchParameters aMSMSDataSearchParameters = itsLipidManager.getLipidModule().getMSMSDataSearchParam(aProfileNumber,8);

				if ( aMSDataSearchParameters != null || aMSMSDataSearchParameters != null)
				{
					isResultsExist = true;
				}
			}
			else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode)
			{
				// The database search number is read here but not used by any later step of this
				// method.
				aDataBaseSearchNumber = ( (DataBaseSearchTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode() ).getDataBaseSearchNumber();
			}
			else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
			{
				isLCMSDataAnalysisTreeNode = true;
				aProfileNumber = ( (LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode() ).getProfileNumber();

				MsSearchParameters aMSDataSearchParameters = itsLipidManager.getLipidModule().getMSDataSearchParam(aProfileNumber,4);
				MsmsSearchParameters aMSMSDataSearchParameters = itsLipidManager.getLipidModule().getMSMSDataSearchParam(aProfileNumber,8);

				if ( aMSDataSearchParameters != null || aMSMSDataSearchParameters != null)
				{
					isResultsExist = true;
				}
			}
			if(isResultsExist)
			{
				int aMSLevel = -1;
				if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
				{
					aMSLevel = ((ProfileTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMsLevel();
				}
				else if(isLCMSDataAnalysisTreeNode)
				{
					aMSLevel = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMsLevel();
				}
				// The profile info list is read by position: index 0 holds the profile type as
				// text and index 1 the file type, so a list with fewer than two entries throws
				// here.
				List aProfileTypeFileTypeList = ((MSProfileModule) itsProfileManager.getProfileModule()).getProfileTypeInfoList(aProfileNumber);
				int aProfileType = Integer.parseInt(aProfileTypeFileTypeList.get(0).toString());
				String aFileType = aProfileTypeFileTypeList.get(1).toString();
				aProfileTypeFileTypeList = null;

				// Report and export are enabled together only at MS level 0 or 1 while the active
				// frame's selected tab is the search result tab; the tab is matched by its
				// localized title, so a change to the SEARCH_RESULT bundle value changes this
				// test.
				if( (aMSLevel == 1 || aMSLevel == 0) && ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) )
				{
					itsGenerateReportAction.setEnabled(true);
					itsExportAction.setEnabled(true);

					//Export of MS and MS/MS data results is disabled for averaged files of profile type 14
					// and for LC-MS data analysis nodes.
					if((aProfileType == 14	&& aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) || isLCMSDataAnalysisTreeNode)
					{
						exportMsAndMsmsDataResultsAction.setEnabled(false);
					}
					else
					{
						exportMsAndMsmsDataResultsAction.setEnabled(true);
					}
					exportProfiledMsSpectraAction.setEnabled(true);
					exportRtAlignmentMsmsSpectraAction.setEnabled(true);
				}
				else
				{
					// With no active frame the report action keeps whatever state it had; only
					// export is forced off.
					if(ACTIVE_FRAME != null)
					{
						if(ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) )
						{
							itsGenerateReportAction.setEnabled(true);
						}
						else
						{
							itsGenerateReportAction.setEnabled(false);
						}
					}
					itsExportAction.setEnabled(false);

					//Export of MS and MS/MS data results is only possible from the MS profile tab
					// at MS level 0 or 1, and not for LC-MS data analysis nodes.
					if( (aMSLevel == 1 || aMSLevel == 0) && ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")) && !isLCMSDataAnalysisTreeNode )
					{
						exportMsAndMsmsDataResultsAction.setEnabled(true);
					}
					else
					{
						exportMsAndMsmsDataResultsAction.setEnabled(false);
					}
				}
			}
			else
			{
				itsGenerateReportAction.setEnabled(false);
				// Without saved search parameters, the report can still be generated for a
				// top-level LC-MS data analysis node (parent profile number 0) whose peak list
				// search result table has rows.
				if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo() == 0 && ACTIVE_FRAME != null && ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) && ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null && ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getRowCount() > 0)
				{
					itsGenerateReportAction.setEnabled(true);
				}

				itsExportAction.setEnabled(false);

				exportMsAndMsmsDataResultsAction.setEnabled(false);
			}
			updateSearchActions();

			//For a profile node on a search result or profile tab, enable the set and spectra exports.
			if(ACTIVE_FRAME != null && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode && ( ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) || ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")) || ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE")) || ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MS_PROFILE")) || ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE")))  )
			{
				exportMsAndMsmsSetsResultsAction.setEnabled(true);
				exportProfiledMsSpectraAction.setEnabled(true);
				exportRtAlignmentMsmsSpectraAction.setEnabled(true);
			}
			else
			{
				exportMsAndMsmsSetsResultsAction.setEnabled(false);
				exportProfiledMsSpectraAction.setEnabled(false);
				exportRtAlignmentMsmsSpectraAction.setEnabled(false);
				//For a node under the MS data search node, enable the RT alignment MS/MS spectra export.
				if (!(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) && itsProjectGUI.getProjectTreePanel() != null && itsProjectGUI.getProjectTreePanel().getSelectedNode() != null )
				{
					// A node whose parent is the MS data search node is recognized by comparing
					// the parent's text with a bundle value, so it depends on the node's toString
					// matching that label.
					if (itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent() != null && itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent().toString().equals(MenuBundle.getValue("MSDATASEARCH_NODE")))
					{
						exportRtAlignmentMsmsSpectraAction.setEnabled(true);
					}
				}
			}

			// The lipid quantitation checks come last and can only switch export on, never off;
			// they rely on export having been disabled above unless a result condition held.
			if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode)
			{
				// The quantitation node number is reused in the profile number variable to look up
				// the lipid search parameters for that node.
				aProfileNumber = ((LipidQuantitationTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber();

				if(ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) && ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel() != null && ACTIVE_FRAME.getLipidQuantitationSearchResultsPanel().getTable().getRowCount() > 0)
				{
					if(this.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber) != null)
					{
						itsExportAction.setEnabled(true);
					}
				}
			}
			else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationSampleTreeNode)
			{
				if(ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) && ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsPanel() != null && ACTIVE_FRAME.getLipidQuantitationSampleSearchResultsPanel().getTable().getRowCount() > 0)
				{
					itsExportAction.setEnabled(true);
				}
			}
			else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationExperimentTreeNode)
			{
				if(ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) && ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel() != null && ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getTable().getRowCount() > 0)
				{
					itsExportAction.setEnabled(true);
				}
			}
		}
		else if(itsProfileManager.getAllProfilesVctrSize() == 0 && itsProjectGUI != null && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
		{
			// The enabled close-project action stands in as the sign that a project is open;
			// without it report and export are both disabled.
			if(itsCloseProjectAction.isEnabled())
			{
				int aProfileNumber = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
				int aParentProfileNumber =  ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo();
				// A parent profile number of 0 marks a top-level analysis node, whose report
				// depends on the peak list search result table having rows instead of stored
				// search parameters.
				if(aParentProfileNumber == 0)
				{
					if(ACTIVE_FRAME != null)
					{
						if(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) && ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null && ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getRowCount() > 0)
						{
							itsGenerateReportAction.setEnabled(true);
						}
						else
						{
							itsGenerateReportAction.setEnabled(false);
						}
					}
					itsExportAction.setEnabled(false);
					updateSearchActions();
				}
				else
				{
					MsSearchParameters msDataSearchParametersL = itsLipidManager.getLipidModule().getMSDataSearchParam(aProfileNumber,4);
					MsmsSearchParameters msmsDataSearchParametersL = itsLipidManager.getLipidModule().getMSMSDataSearchParam(aProfileNumber,8);

					if ( msDataSearchParametersL == null && msmsDataSearchParametersL == null)
					{
						itsGenerateReportAction.setEnabled(false);
						itsExportAction.setEnabled(false);
					}
					else
					{
						int msLevelL = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMsLevel();

						if( (msLevelL == 1 || msLevelL == 0) && ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) )
						{
							itsGenerateReportAction.setEnabled(true);
							itsExportAction.setEnabled(true);
						}
						else
						{
							if(ACTIVE_FRAME != null)
							{
								if(ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) )
								{
									itsGenerateReportAction.setEnabled(true);
								}
								else
								{
									itsGenerateReportAction.setEnabled(false);
								}
							}
							itsExportAction.setEnabled(false);
						}
						updateSearchActions();
					}
				}
			}
			else
			{
				itsGenerateReportAction.setEnabled(false);

				itsExportAction.setEnabled(false);
			}
			// With no profiles loaded, the MS and MS/MS data, set and spectra exports are always
			// disabled, whatever the branch above decided.
			exportMsAndMsmsDataResultsAction.setEnabled(false);
			exportMsAndMsmsSetsResultsAction.setEnabled(false);
			exportProfiledMsSpectraAction.setEnabled(false);
			exportRtAlignmentMsmsSpectraAction.setEnabled(false);
		}
		else
		{
			itsGenerateReportAction.setEnabled(false);

			itsExportAction.setEnabled(false);

			exportMsAndMsmsDataResultsAction.setEnabled(false);
			exportMsAndMsmsSetsResultsAction.setEnabled(false);
			exportProfiledMsSpectraAction.setEnabled(false);
			exportRtAlignmentMsmsSpectraAction.setEnabled(false);
		}
	}
	
	/**
	 * Returns the close project action.
	 * @return the close project action.
	 */
	public Action getCloseProjectAction()
	{
		return itsCloseProjectAction;
	}
	/**
	 * Return the action of Export.
	 *
	 * @return action of Export
	 */
	public Action getExportAction()
	{
		return itsExportAction;
	}
	/**
	 * Return the action of GenerateReport.
	 *
	 * @return action of GenerateReport
	 */
	public Action getGenerateReportAction()
	{
		return itsGenerateReportAction;
	}
	/**
     * Returns the action view chromatogram action.
     *
     * @return java.awt.Action
     */
	public Action getViewChromatogramAction()
	{
		return itsViewChromatogramAction;
	}
	/**
     * Returns the dtView chromatogram action.
     *
     * @return java.awt.Action 
     */
	public Action getViewDtChromatogramAction()
	{
		return viewDtChromatogramAction;
	}
	/**
     * Returns the overlay precursor and product ions action.
     *
     * @return java.awt.Action
     */
	public Action getViewOverlayPrecusorAndProductIonsAction()
	{
		return viewOverlayPrecursorAndProductIonsAction;
	}
	
	/**
	 * Returns the overlay action for the dt chromatogram view.
	 */
	public Action getViewDtOverlayAction()
	{
		return viewOverlayDtAction;
	}
	/**
     * Returns the action to view Chromatogram overlay.
     *
     * @return java.awt.Action
     */
	public Action getViewOverlayAction()
	{
		return itsViewOverlayAction;
	}
	/**
	 * Return the action of ExportMSAndMSMSDataResults.
	 *
	 * @return action of ExportMSAndMSMSDataResults
	 */
	public Action getExportMSAndMSMSDataResultsAction()
	{
		return  exportMsAndMsmsDataResultsAction;
	}
	/**
	 * Return the action of ExportMSAndMSMSSetsResultAction.
	 *
	 * @return action of ExportMSAndMSMSSetsResultAction
	 */
	public Action getExportMSAndMSMSSetsResultAction()
	{
		return  exportMsAndMsmsSetsResultsAction;
	}


	/**
     * Displays the message that the feature is deactivated in the demo version.
     *
     */
	public void displayDemoMessage()
	{
		// The dialog is owned by this frame, so it is centred on it and blocks input to it until
		// dismissed.
		JOptionPane.showMessageDialog(this, MSGBundle.getValue("DEACTIVATED_IN_DEMO"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
     * Displays message in  evaluation mode.
     *
     */
	public void displayEvalModeMessage() {
		JOptionPane.showMessageDialog(this, MSGBundle.getValue("DEACTIVATED_IN_EVAL"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
	}
	/**
     * Displays a message that the project file version is incompatible.
     *
     */
	public void displayProjectFileIncompatibleMessage()
	{
		JOptionPane.showMessageDialog(this,MSGBundle.getValue("PROJECT_FILE_VERSION_INCOMPATIBLE"),PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
	}
	/**
     * Returns the status bar of the application.
     *
     * @return instance of StatusBarPanel.
     */
	public StatusBarPanel getStatusBar()
	{
		return itsStatusBar;
	}
	/**
	 * Deletes the database version file.
	 */
	public final void deleteDBversionFile()
	{
		// The path is built from the working directory, so the file deleted depends on where the
		// application was started.
		File aFile = new File(System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("DBVERSION_FILE"));

		if (aFile.exists())
		{
			// The result of delete is ignored; a file that cannot be removed stays without any
			// notice.
			aFile.delete();
		}
	}
	
	/**
	 * Set the maximum profiles load count.
	 */
	public void setMaxProfilesLoadCount()
	{
		// The default is assigned before reading so that any failure below still leaves a usable
		// limit rather than the previous or zero value.
		MAX_PROFILES_LOAD_COUNT = 500000;
		try
		{
			BufferedReader aBufferedReader = new BufferedReader(new FileReader(System.getProperty("user.dir")+ System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER")+ System.getProperty("file.separator") + FileBundle.getValue("MAX_PROFILES_LOAD_COUNT_FILE")));
			// If the file is missing, empty or not a number, the exception is only printed and the
			// default of 500000 set above stays in force; a null first line makes parseInt throw,
			// so it lands in the same path.
			MAX_PROFILES_LOAD_COUNT = Integer.parseInt(aBufferedReader.readLine());
			// The reader is closed only when parsing succeeds; when readLine or parseInt throws,
			// close is skipped.
			aBufferedReader.close();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * Deletes the maximum profiles load count file, which stores the maximum profiles load count field value.
	 */
	public final void deleteMaxProfilesLoadCountFile()
	{
		File aFile = new File(System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("MAX_PROFILES_LOAD_COUNT_FILE"));

		if (aFile.exists())
		{
			// As with the database version file, a failed delete is not reported, and the next
			// setMaxProfilesLoadCount call falls back to the default only if the file is really
			// gone.
			aFile.delete();
		}
	}

    /**
     * <pre>
     *   This method is used to set border painted to false to 
     *   remove extra border around it.
     * </pre>
     */
    protected void mouseExitedFromToolbarButton(java.awt.event.MouseEvent theMouseEvent) {
        // The event source must be a JButton, so this listener is only valid on toolbar buttons.
        JButton aFocusedBtn = (JButton) theMouseEvent.getSource();
        aFocusedBtn.setBorderPainted(false);
        // Leaving any button resets the status bar to the ready message, undoing the text set on
        // entry.
        itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
    }

    /**
     * <pre>
     *   This method is used to set border painted to true to 
     *   get extra border around it. This suggest the information
     *   regarding the funcion the button it doing.
     * </pre>
     */
    protected void mouseEnteredOnToolbarButton(java.awt.event.MouseEvent theMouseEvent) {
        JButton aFocusedBtn = (JButton) theMouseEvent.getSource();
        // Disabled buttons get no border highlight, but their status text is still updated below.
        if (aFocusedBtn.isEnabled()) {
            aFocusedBtn.setBorderPainted(true);
        }

        // Buttons are matched by tooltip text, so each tooltip must stay equal to its MSGBundle
        // value. A button whose tooltip matches none leaves the status bar unchanged. A button
        // with no tooltip throws NullPointerException here.
        if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_NEWPROJECT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_NEWPROJECT"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPENPROJECT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENPROJECT"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_ABI"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_ABI"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_BRUKER"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_MULTIPLE"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_MULTIPLE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_MSFILE_OPEN"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENMSFILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EDITOR_OPEN"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_EDITOR"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("EXPORT_RESULTS"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_TEXT"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("GENERATE_REPORT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_IMAGE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EXPORT_MS_ANNOTATION"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_MS_ANNOTATION"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_PLOT_SPECTRUM"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_PLOT_SPECTRUM"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_CLOSE_PROJECT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_CLOSEPROJECT"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SAVE_PROJECT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SAVEPROJECT"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HELP_CONTENTS"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HELP"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_MSSEARCH"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SEARCH_LIPIDS"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_MSMSSEARCH"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SEARCH_LIPIDS_MSMS"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FINDLIPIDS"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_FINDLIPIDS"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_WATER_FILES_OPEN"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_WATERSFILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_ABSCIEX_FILES_OPEN"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_ABSCIEXFILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_THERMO_FILES_OPEN"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_THERMOFILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_OPEN_SHIMADZU_FILE"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_SHIMADZU_FILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SELECTMSPROFILE"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SELECTMSPROFILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SEARCH_LIPIDS"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_ISOTOPIC_SEARCH_LIPIDS"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_CALCULATE_ISOTOPIC_RATIO_DIST"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_CALCULATE_ISOTOPIC_RATIO_DIST"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EDIT_SORT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SORT_FILE"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_AVERAGE_PROFILES"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_AVERAGE_PROFILES"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HIGHTHROUGHPUT_SEARCH"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HIGH_THROUGHPUT_LIPID_SEARCH"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_WRITE_CEF_FILES"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_WRITE_CEF_FILES"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_GENERATE_HIGHTHROUGHPUT_REPORT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_GENERATE_HIGHTHROUGHPUT_REPORT"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HIGH_THROUGHPUT_SEARCH_STATUS"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HIGH_THROUGHPUT_SEARCH_STATUS"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SAMPLE_ALIGNMENT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SAMPLE_ALIGNMENT_STATUS"));
        } else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SCAN_ALIGNMENT"))) {
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SCAN_ALIGNMENT_STATUS"));
        }
    }// end inner class HistoryListener

    /**
     * <pre>
     * This method is use to set default layout of the main frame.
     * 
     * </pre>
     */
    protected void setLayout() {
        // Only NORTH and SOUTH are filled here. CENTER is left for the project panel added by
        // createProjectGUIPanel.
        getContentPane().add(itsToolBar, BorderLayout.NORTH);
        getContentPane().add(itsStatusBar, BorderLayout.SOUTH);
    }

    /**
     * <pre>
     * This method is use the get Splitpane object of the main frame.
     * 
     * </pre>
     */
    public JSplitPane getSplitPane() {
        return itsSplitPane;
    }

    /**
     * <pre>
     * This method is use the get Toolbar object of the main frame.
     * 
     * </pre>
     */
    public JToolBar getToolbar() {
        return itsToolBar;
    }

    /**
     * <pre>
     * This method is use the get Project Manager object.
     * 
     * </pre>
     */
    public ProjectManager getProjectManager() {
        return itsProjectManager;
    }

    /**
     * <pre>
     * This method is use the create Project panel and its tree.
     * 
     * </pre>
     */
    public void createProjectGUIPanel() {
        // Dropping the old reference and calling System.gc only suggests a collection. It does not
        // remove the old panel from the content pane, so removeProjectGUIPanel should run first or
        // two panels end up in CENTER.
        itsProjectGUI = null;
        itsProjectGUI = new ProjectGUIPanel(this);
        System.gc();
        // validate and repaint are needed because a component is added to a frame that is already
        // visible.
        getContentPane().add(BorderLayout.CENTER, itsProjectGUI);
        validate();
        repaint();
    }

    /**
     * <pre>
     * This method is use the remove Project panel and its tree.
     * 
     * </pre>
     */
    public void removeProjectGUIPanel() {
        // Only the panel is removed from the layout. itsProjectGUI still references it, so
        // getProjectGUIPanel and setEnableDisableSortFileActions keep using the detached panel.
        getContentPane().remove(itsProjectGUI);
        validate();
        repaint();
    }

    /**
     * <pre>
     * This method is use the get Project panel and its tree.
     * 
     * </pre>
     */
    public ProjectGUIPanel getProjectGUIPanel() {
        return itsProjectGUI;
    }

    /**
     * <pre>
     * This method is use the get main application.
     * 
     * </pre>
     */
    public PApplication getApp() {
        return itsApp;
    }

    /**
     * <pre>
     *   This method is used to show about box.
     * </pre>
     */
    public void showAboutBox() {
        // The wait cursor is reset only if the AboutBox constructor returns normally. An exception
        // leaves it set.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        new AboutBox(this, "BeaconDesigner");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * <pre>
     *   This method is used to enable and disable the file sorting
     *   tool bar actions, either from the profiles that exist
     *   (profile number not positive) or from the given profile.
     * </pre>
     */
    public void setEnableDisableSortFileActions(int theProfileNumber) {

        // Profile numbers of zero or less mean "no single profile": every sort action is then set
        // from which profile types exist anywhere. A positive number enables only the action
        // matching that one profile.
        if (theProfileNumber <= 0) {
            // The text/xls and Bruker actions are only ever switched on here, never off, so if
            // they were enabled earlier they stay enabled even when no matching profile remains.
            // The other actions take the result directly and can be turned off.
            if (((MSProfileModule) itsProfileManager.getProfileModule()).
                    isProfileOfTypeExists(0,
                    MenuBundle.getValue("TXT_FILES")) ||
                    ((MSProfileModule) itsProfileManager.getProfileModule()).
                            isProfileOfTypeExists(4, MenuBundle.getValue("XLS_FILES_EXPORT"))) {
                itsSortTxtXlsFileAction.setEnabled(true);
            }
            // Each check pairs a numeric profile type with a file type label from MenuBundle. Both
            // must match, so changing a label in the bundle changes which profiles are found.
            itsSortWatersFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).
                    isProfileOfTypeExists(4,
                            MenuBundle.getValue("MSE_FILE_FILTER_NAME")));
            sortMzDataFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).
                    isProfileOfTypeExists(2, MenuBundle.getValue("MZDATA_FILE_TYPE")));
            sortMzXmlFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).
                    isProfileOfTypeExists(2, MenuBundle.getValue("MZXML")));

            if (((MSProfileModule) itsProfileManager.getProfileModule()).
                    isProfileOfTypeExists(5, MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) ||
                    ((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(5, MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) ||
                    ((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(5, MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))
                    ) {
                itsSortBrukersFilesAction.setEnabled(true);
            }
            // T2D and WIFF share profile type 12 and are told apart only by the file type label.
            itsSortT2DFilesAction.setEnabled(((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(12,
                            MenuBundle.getValue("T2D_FILES")));
            itsSortWiffFilesAction.setEnabled(((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(12,
                            MenuBundle.getValue("WIFF")));
            itsSortThermoFilesAction.setEnabled(((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(13,
                            MenuBundle.getValue("THERMO_RAW_FILES")));
            itsSortAgilentFilesAction.setEnabled(((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(15,
                            MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")));
            sortShimadzuFilesAction.setEnabled(((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(18,
                            MenuBundle.getValue("LCD_FILES")));
            // Waters raw covers three profile kinds; any one of them enables the action. Type 23
            // (HDMSE) is checked only in the single-profile branch below, so an HDMSE-only project
            // leaves this action disabled here.
            boolean isWatersQqQProfileExists = ((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(21,
                            MenuBundle.getValue("WATERS_QQQ_FILES"));
            boolean isWatersOtherProfileExists = ((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(21,
                            MenuBundle.getValue("WATERS_OTHER_FILES"));
            boolean isWatersSonarProfileExists = ((MSProfileModule) itsProfileManager.
                    getProfileModule()).isProfileOfTypeExists(22,
                            MenuBundle.getValue("WATERS_SONAR_FILES"));
            sortWatersRawFilesAction.setEnabled(isWatersQqQProfileExists ||
                    isWatersOtherProfileExists || isWatersSonarProfileExists);

        } else if (theProfileNumber > 0) {

            // The list holds the profile type as an Integer at index 0 and the file type at index
            // 1. The casts fail if a profile number has no entry or a shorter list.
            List aProfileTypeInfoList = ((MSProfileModule) itsProfileManager.
                    getProfileModule()).getProfileTypeInfoList(theProfileNumber);
            // This cast throws ClassCastException if index 0 holds anything other than an Integer.
            int aProfileType = ((Integer) aProfileTypeInfoList.get(0)).intValue();
            String aFileType = (aProfileTypeInfoList.get(1)).toString();

            // Only the first matching branch runs, and nothing is disabled here. Actions enabled
            // for an earlier profile remain enabled.
            if (aProfileType == 4
                    && aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                itsSortWatersFilesAction.setEnabled(true);
            } else if (aFileType.equals(MenuBundle.getValue("TXT_FILES"))
                    || aFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT"))) {
                itsSortTxtXlsFileAction.setEnabled(true);
            } else if (aProfileType == 2
                    && aFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE"))) {
                sortMzDataFilesAction.setEnabled(true);
            } else if (aProfileType == 2
                    && aFileType.equals(MenuBundle.getValue("MZXML"))) {
                sortMzXmlFilesAction.setEnabled(true);
            } else if ((aProfileType == 5
                    && aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")))
                    || aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))
                    || aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))) {
                itsSortBrukersFilesAction.setEnabled(true);
            } else if (aProfileType == 12
                    && aFileType.equals(MenuBundle.getValue("T2D_FILES"))) {
                itsSortT2DFilesAction.setEnabled(true);
            } else if (aProfileType == 12
                    && aFileType.equals(MenuBundle.getValue("WIFF"))) {
                itsSortWiffFilesAction.setEnabled(true);
            } else if (aProfileType == 13
                    && aFileType.equals(MenuBundle.getValue(
                    "THERMO_RAW_FILES"))) {
                itsSortThermoFilesAction.setEnabled(true);
            } else if (aProfileType == 15
                    && aFileType.equals(MenuBundle.getValue(
                    "AGILENT_CEF_FILE_CHOOSER_TYPE"))) {
                itsSortAgilentFilesAction.setEnabled(true);
            } else if (aProfileType == 18
                    && aFileType.equals(MenuBundle.getValue("LCD_FILES"))) {
                sortShimadzuFilesAction.setEnabled(true);
            } else if (aProfileType == 21
                    && aFileType.equals(MenuBundle.getValue(
                    "WATERS_QQQ_FILES")) || aProfileType ==
                    21 && aFileType.equals(
                    MenuBundle.getValue("WATERS_OTHER_FILES")) ||
                    aProfileType == 22
                    && aFileType.equals(MenuBundle.getValue(
                    "WATERS_SONAR_FILES")) || aProfileType ==
                    23
                    && aFileType.equals(MenuBundle.getValue(
                    "WATERS_HDMSE_FILES"))) {
                sortWatersRawFilesAction.setEnabled(true);
            }
        }

        // This runs after both branches and needs itsProjectGUI to have been created by
        // createProjectGUIPanel. Otherwise it throws NullPointerException. The toolbar sort action
        // follows the currently selected tree node, not theProfileNumber.
        if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode){
            int aProfileNumber = ((ProfileTreeNode) itsProjectGUI.
                    getProjectTreePanel().getSelectedNode()).getProfileNumber();
            // The type is read through toString and parseInt here, unlike the Integer cast above.
            // The profile list is looked up twice for the same node.
            int aProfileType = Integer.parseInt(((MSProfileModule) itsProfileManager.getProfileModule()).
            getProfileTypeInfoList(aProfileNumber).get(0).toString());
            String aFileType = ((MSProfileModule) itsProfileManager.getProfileModule()).
            getProfileTypeInfoList(aProfileNumber).get(1).toString();
            // averaged profiles cannot be sorted from the tool bar
            if (aProfileType == 14 &&
		aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
                itsSortFilesFromToolBarAction.setEnabled(false);
            }
            else
                itsSortFilesFromToolBarAction.setEnabled(true);
        }
    }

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
		if (itsApp.isActivated()) {
			enableMSAndMSMSDataAnalysisTemplateActions();
			enableLCMSDataAnalysisTemplateActions();
			itsLipidQuantitationSelectMSProfilesAction.setEnabled(true);
			lipidQuantitationSampleAlignmentAction.setEnabled(true);
			lipidQuantitationScanAlignmentAction.setEnabled(true);
		}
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

	public Action getOpenBrukerMgfFileAction() {
		return itsOpenBrukersMgfFileAction;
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

    public void updateAnnoActions() {
        // The DefaultMutableTreeNode test comes first, so any node type that extends it lands in
        // this branch and disables both actions; the later ProfileTreeNode and
        // LCMSDataAnalysisTreeNode branches are reached only for nodes that do not extend it.
        if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode) {
            itsMSAnnotationExportAction.setEnabled(false);
            itsAnnotationPlotSpectrumAction.setEnabled(false);
        }
        else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
            itsMSAnnotationExportAction.setEnabled(true);
            itsAnnotationPlotSpectrumAction.setEnabled(true);
        }
        else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
            // An LCMS analysis node enables annotation export and plotting only when it belongs to
            // a parent profile; a parent profile number of 0 is treated as no parent.
            int lcmsDataAnalyeParentProfileNumberL = ((LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel()
                    .getSelectedNode()).getParentProfileNo();
            if (lcmsDataAnalyeParentProfileNumberL != 0) {
                itsMSAnnotationExportAction.setEnabled(true);
                itsAnnotationPlotSpectrumAction.setEnabled(true);
            }
            else {
                itsMSAnnotationExportAction.setEnabled(false);
                itsAnnotationPlotSpectrumAction.setEnabled(false);
            }
        }
        else {
			// Any other selection, including none, leaves both annotation actions disabled.
			itsMSAnnotationExportAction.setEnabled(false);
            itsAnnotationPlotSpectrumAction.setEnabled(false);
        }
    }

    /**
     * Updates the delete menu and the search actions for the node selected in
     * the project tree.
     */
    public void updateSearchActions() {
        // Stays null for every branch that does not read a parameter object, so only the profile
        // and LCMS branches may dereference it.
        ProfileParameters defaultParamObjectL = null;
        // Profile nodes need the delete sub menu with both single and multiple delete; the entry
        // is swapped in only if the plain delete item is currently at index 0.
        if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SELECTED_FILE_LBL"));
            if (!isEditDeleteSubMenuItemTobeUpdated) {
                // Removal must come before the insert at index 0, otherwise the old and new delete
                // entries would both remain and shift the items relabelled below.
                itsEditMenu.remove(0);
                PMenu deleteFileMenuL = new PMenu(MenuBundle.getValue("DELETE_PROFILES"));
                PMenuItem deleteSelectedNodeMenuItemL = new PMenuItem(itsDeleteSelectedNodeAction);
                deleteSelectedNodeMenuItemL.setText(MenuBundle.getValue("SELECTED_FILE_LBL"));
                // Plain Delete deletes the selected file; Ctrl+Delete below is bound to deleting
                // several profiles.
                setMenuItemProps(deleteSelectedNodeMenuItemL, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
                        0));
                deleteFileMenuL.add(deleteSelectedNodeMenuItemL);
                PMenuItem deleteMultipleProfilesMenuItemL = new PMenuItem(itsDeleteMultipleProfilesAction);
                deleteMultipleProfilesMenuItemL.setText(MenuBundle.getValue("MULTIPLE_FILES_LBL"));
                setMenuItemProps(deleteMultipleProfilesMenuItemL, KeyEvent.VK_M, KeyStroke.getKeyStroke(
                        KeyEvent.VK_DELETE, InputEvent.CTRL_MASK));
                deleteFileMenuL.add(deleteMultipleProfilesMenuItemL);
                itsEditMenu.add(deleteFileMenuL, 0);
                // After the insert, items 1 and 2 are expected to be the rename and sort entries;
                // adding items above them in the Edit menu would relabel the wrong entries.
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = true;
            }

            /*
             * the scan level is 1 when the profile has no parameter object
             */
            defaultParamObjectL = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
                    .getDefaultParamObj();
            // A missing parameter object counts as MS level 1, so it goes to the MS search branch,
            // where the null check keeps MS search from being enabled.
            int scanLevelL = 1;
            if (defaultParamObjectL != null) {
                scanLevelL = defaultParamObjectL.getMsLevel();
            }
            // Any level other than 0 or 1 is treated as MS/MS data: MS/MS search may be enabled
            // and MS search is always disabled.
            if (scanLevelL != 1 && scanLevelL != 0) // scan on
                                                    // level 2
            {
                // ACTIVE_FRAME is dereferenced here; if it has no selected tab the index is -1 and
                // getTitleAt will throw.
                if (ACTIVE_FRAME != null) {
                    if (!ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
                            .equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))) // tab
                                                                                       // opened
                                                                                       // in
                                                                                       // activeframe
                                                                                       // is
                                                                                       // not
                                                                                       // msms
                                                                                       // annotation
                    {
                        // Profile types 22 to 25 never enable MS/MS search here, but they do not
                        // disable it either, so an earlier enabled state survives.
                        if (defaultParamObjectL.getScansProfileType() != 22
                                && defaultParamObjectL.getScansProfileType() != 24
                                && defaultParamObjectL.getScansProfileType() != 23
                                && defaultParamObjectL.getScansProfileType() != 25) {
                            // enable msms search
                            itsMSMSSearchAction.setEnabled(true);
                        }
                    }
                    else {
                        itsMSMSSearchAction.setEnabled(false);
                    }
                }
                else {
                    // defaultParamObjectL cannot be null here, because a non-null object is the
                    // only way the level differs from 1.
                    if (defaultParamObjectL.getScansProfileType() != 22
                            && defaultParamObjectL.getScansProfileType() != 24
                            && defaultParamObjectL.getScansProfileType() != 23
                            && defaultParamObjectL.getScansProfileType() != 25) {
                        // enable msms search
                        itsMSMSSearchAction.setEnabled(true);
                    }
                }
                // disable ms search
                itsMSDataSearchAction.setEnabled(false);
            }
            else {
                /*
                 * scan level 1 or 0
                 */
                if (ACTIVE_FRAME != null) {
                    // MS search is kept off while the active frame already shows the MS annotation
                    // tab, and is enabled otherwise subject to the profile type check.
                    if (!ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
                            .equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION"))) // tab
                                                                                     // opened
                                                                                     // in
                                                                                     // activeframe
                                                                                     // is
                                                                                     // not
                                                                                     // ms
                                                                                     // annotation
                    {
                        // The null check is needed in this branch because the default level of 1
                        // is also used when no parameter object exists.
                        if (defaultParamObjectL != null
                                && defaultParamObjectL.getScansProfileType() != 22
                                && defaultParamObjectL.getScansProfileType() != 24
                                && defaultParamObjectL.getScansProfileType() != 23
                                && defaultParamObjectL.getScansProfileType() != 25) {
                            // enable ms search
                            itsMSDataSearchAction.setEnabled(true);
                        }
                    }
                    else {
                        // disable ms search
                        itsMSDataSearchAction.setEnabled(false);
                    }
                }
                else {
                    if (defaultParamObjectL != null
                            && defaultParamObjectL.getScansProfileType() != 22
                            && defaultParamObjectL.getScansProfileType() != 24
                            && defaultParamObjectL.getScansProfileType() != 23
                            && defaultParamObjectL.getScansProfileType() != 25) {
                        // enable ms search
                        itsMSDataSearchAction.setEnabled(true);
                    }
                }
                // disable ms/ms search
                itsMSMSSearchAction.setEnabled(false);
            }
            // update the HTP Search Actions
            setEnableDisableHTPSearchAction();
            // disable the Database search Action
            itsDataBaseSearchAction.setEnabled(false);
        }
        else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode
                || itsProjectGUI.getProjectTreePanel().getSelectedNode() == itsProjectGUI.getProjectTreePanel().getDataBaseSearchRootNode()) {
            // Find Lipids runs a new search from the group and a search again from its node.
            itsDataBaseSearchAction.setEnabled(true);
            // no scan is searched from a database search
            itsMSDataSearchAction.setEnabled(false);
            itsMSMSSearchAction.setEnabled(false);
            // Search result and processed data nodes use a single delete item; the sub menu is
            // swapped back out only when it is currently shown.
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SRCH_RESULT"));
            if (isEditDeleteSubMenuItemTobeUpdated) {
                itsEditMenu.remove(0);
                PMenuItem aDeleteFileMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
                        0));
                itsEditMenu.add(aDeleteFileMenuItem, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = false;
            }
        }
        else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationExperimentTreeNode) {
            // Same menu handling as for search results, with a label for processed data.
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_PROCESSED_DATA"));
            if (isEditDeleteSubMenuItemTobeUpdated) {
                itsEditMenu.remove(0);
                PMenuItem aDeleteFileMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
                        0));
                itsEditMenu.add(aDeleteFileMenuItem, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = false;
            }
        }
        // node whose parent is the ms data search node
        else if ((itsProjectGUI.getProjectTreePanel().getSelectedNode() != null
                && itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent() != null
                && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode && itsProjectGUI
                .getProjectTreePanel().getSelectedNode().getParent().toString()
                .equals(MenuBundle.getValue("MSDATASEARCH_NODE")))) {
            // The delete label is reset only when the menu is rebuilt, so if the sub menu is
            // already present, the label set by an earlier branch remains.
            if (!isEditDeleteSubMenuItemTobeUpdated) {
                itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SELECTED_FILE_LBL"));
                itsEditMenu.remove(0);
                PMenu aDeleteFileMenu = new PMenu(MenuBundle.getValue("DELETE_PROFILES"));
                PMenuItem aDeleteSelectedNodeMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                aDeleteSelectedNodeMenuItem.setText(MenuBundle.getValue("SELECTED_FILE_LBL"));
                setMenuItemProps(aDeleteSelectedNodeMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
                        0));
                aDeleteFileMenu.add(aDeleteSelectedNodeMenuItem);
                PMenuItem aDeleteMultipleProfilesMenuItem = new PMenuItem(itsDeleteMultipleProfilesAction);
                aDeleteMultipleProfilesMenuItem.setText(MenuBundle.getValue("MULTIPLE_FILES_LBL"));
                setMenuItemProps(aDeleteMultipleProfilesMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(
                        KeyEvent.VK_DELETE, InputEvent.CTRL_MASK));
                aDeleteFileMenu.add(aDeleteMultipleProfilesMenuItem);
                itsEditMenu.add(aDeleteFileMenu, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = true;
            }
        }
        else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
            // Processed LCMS data always gets the single delete item, while the enabled state
            // below depends on whether the node has a parent profile.
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_PROCESSED_DATA"));
            if (isEditDeleteSubMenuItemTobeUpdated) {
                itsEditMenu.remove(0);
                PMenuItem aDeleteFileMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
                        0));
                itsEditMenu.add(aDeleteFileMenuItem, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = false;
            }
            // the LC-MS jobs follow the peak lists made so far
            setEnableDisableLCMSPeakDataAnalysisActions();
            LCMSDataAnalysisTreeNode selectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
                    .getProjectTreePanel().getSelectedNode();
            int selectedParentProfileNoL = selectedLCMSDataAnalysisTreeNode.getParentProfileNo();
            // A non-zero parent profile number disables all deleting and switches searches to the
            // LCMS forms; a value of 0 allows deleting the selected node only.
            if (selectedParentProfileNoL != 0) {
                /*
                 * disable the delete actions
                 */
                itsDeleteSelectedNodeAction.setEnabled(false);
                itsDeleteMultipleProfilesAction.setEnabled(false);
                itsDeleteDropDownButton.setEnabled(false);
                /*
                 * the scan level is 1 when the node has no parameter object
                 */
                defaultParamObjectL = selectedLCMSDataAnalysisTreeNode.getDefaultParamObj();
                // Defaults to MS level 1 when the node has no parameter object, the same rule as
                // for profile nodes; unlike the profile branch, there is no profile type filter
                // here.
                int scanLevelL = 1;
                if (defaultParamObjectL != null) {
                    scanLevelL = defaultParamObjectL.getMsLevel();
                }
                if (scanLevelL != 1 && scanLevelL != 0) // scan
                                                        // on
                                                        // level
                                                        // 2
                {
                    if (ACTIVE_FRAME != null) {
                        if (!ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
                                .equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))) // tab
                                                                                           // opened
                                                                                           // in
                                                                                           // activeframe
                                                                                           // is
                                                                                           // not
                                                                                           // msms
                                                                                           // annotation
                        {
                            // enable msms search
                            itsMSMSSearchAction.setEnabled(true);
                        }
                        else {
                            // disable msms search
                            itsMSMSSearchAction.setEnabled(false);
                        }
                    }
                    else {
                        // enable msms search
                        itsMSMSSearchAction.setEnabled(true);
                    }
                    // disable ms search
                    itsMSDataSearchAction.setEnabled(false);
                }
                else {
                    if (ACTIVE_FRAME != null) {
                        if (!ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
                                .equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION"))) // tab
                                                                                         // opened
                                                                                         // in
                                                                                         // activeframe
                                                                                         // is
                                                                                         // not
                                                                                         // ms
                                                                                         // annotation
                        {
                            // enable ms search
                            itsMSDataSearchAction.setEnabled(true);
                        }
                        else {
                            // disable ms search
                            itsMSDataSearchAction.setEnabled(false);
                        }
                    }
                    else {
                        // enable ms search
                        itsMSDataSearchAction.setEnabled(true);
                    }
                    // disable ms/ms search
                    itsMSMSSearchAction.setEnabled(false);
                }
                /*
                 * disable the HTP Search Actions except the LCMS one
                 */
                itsHTPSearchDropDownButton.setEnabled(false);
                // Of the HTP searches, only the LCMS one is enabled for a node with a parent
                // profile.
                itsHTPAgilentCEFFileSearchAction.setEnabled(false);
                itsHTPOthersFileSearchAction.setEnabled(false);
                // Enable Search in LCMS Format
                itsLCMSHTPSearchAction.setEnabled(true);
                itsHTPWatersFileSearchAction.setEnabled(false);
                htpWatersOtherFileSearchAction.setEnabled(false);
                // disable the Database search Action
                itsDataBaseSearchAction.setEnabled(false);
            }
            else {
                // enable deleting the selected node only
                itsDeleteSelectedNodeAction.setEnabled(true);
                // Deleting multiple profiles never applies to a processed data node.
                itsDeleteMultipleProfilesAction.setEnabled(false);
                itsDeleteDropDownButton.setEnabled(true);
                // a peak list is searched through its compounds (MS / MS/MS Search) or the LC-MS HTP search
                itsMSDataSearchAction.setEnabled(false);
                itsMSMSSearchAction.setEnabled(false);
            }
        }
    } // update Search Actions end's here

    /**
     * Enable Disable the Open File actions
     */
    private void setEnableOpenFileAction(boolean theFlag) {
        // openSonarFileAction and openHdmseFileAction start as null, so this call expects them to
        // be assigned first or it throws.
        itsOpenTxtXlsFileAction.setEnabled(theFlag);
        itsOpenAllFileAction.setEnabled(theFlag);
        openQqQRawFileAction.setEnabled(theFlag);
        openWatersOtherRawFileLimitedModeAction.setEnabled(theFlag);
        openWatersOtherRawFileBatchModeAction.setEnabled(theFlag);
        openWatersDropDownButton.setEnabled(theFlag);
        openMseTxtFilesAction.setEnabled(theFlag);
        openMzDataFilesAction.setEnabled(theFlag);
        openMzXmlFilesAction.setEnabled(theFlag);
        itsOpenBrukersBafYepFileAction.setEnabled(theFlag);
        itsOpenBrukersFidFileAction.setEnabled(theFlag);
        itsOpenBrukersMgfFileAction.setEnabled(theFlag);
        itsOpenBrukerDropDownButton.setEnabled(theFlag);
        openAbSciexFilesAction.setEnabled(theFlag);
        openThermoRawFilesAction.setEnabled(theFlag);
        openAgilentCefFilesAction.setEnabled(theFlag);
        openAgilentCefFilesBatchModeAction.setEnabled(theFlag);
        itsOpenAgilentCEFDropDownButton.setEnabled(theFlag);
        openShimadzuFileAction.setEnabled(theFlag);
        openSonarFileAction.setEnabled(theFlag);
        openHdmseFileAction.setEnabled(theFlag);
    }

    /**
     * enable menu action on open file of Project Profile
     */
    private void callActionOnOpenFile() {
        // When the application is not activated, nothing is loaded and a demo message is shown
        // instead.
        if (itsApp.isActivated()) {

            // Profiles are loaded before the count check below, so the count reflects the current
            // project.
            itsProfileManager.load();
            // The LC-MS and DIA peak detection items follow the loaded runs, whichever node the
            // load leaves selected.
            setEnableDisableLCMSPeakDataAnalysisActions();
            // activating the actions and init their state
            if (itsProfileManager.getAllProfilesVctrSize() >= 1) {
                // Delete and rename are enabled for any selected profile, and search actions are
                // set only when it has a parameter object.
                if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
                    if (((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
                            .getDefaultParamObj() != null) {
                        itsDeleteSelectedNodeAction.setEnabled(true);
                        itsDeleteMultipleProfilesAction.setEnabled(true);
                        itsRenameAction.setEnabled(true);
                        int msLevelL = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
                                .getDefaultParamObj().getMsLevel();
                        int scansProfileTypeL = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel()
                                .getSelectedNode()).getDefaultParamObj().getScansProfileType();
                        if (msLevelL != 1 && msLevelL != 0) // scan
                                                            // on
                                                            // level
                                                            // 2
                        {
                            // As in updateSearchActions, types 22 to 25 only skip enabling and
                            // never disable the search action.
                            if (scansProfileTypeL != 22
                                    && scansProfileTypeL != 24
                                    && scansProfileTypeL != 23
                                    && scansProfileTypeL != 25) {
                                // enable msms search
                                itsMSMSSearchAction.setEnabled(true);
                            }
                            // disable ms search
                            itsMSDataSearchAction.setEnabled(false);
                        }
                        else {
                            if (scansProfileTypeL != 22
                                    && scansProfileTypeL != 24
                                    && scansProfileTypeL != 23
                                    && scansProfileTypeL != 25) {
                                // enable ms search
                                itsMSDataSearchAction.setEnabled(true);
                            }
                            // disable
                            // msms
                            // search
                            itsMSMSSearchAction.setEnabled(false);
                        }
                    }
                    else {
                        itsDeleteSelectedNodeAction.setEnabled(true);
                        itsDeleteMultipleProfilesAction.setEnabled(true);
                        itsRenameAction.setEnabled(true);
                    }
                    /*
                     * enabling or disabling the sort file menu items for the
                     * selected profile
                     */
                    int profileNumberL = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel()
                            .getSelectedNode()).getProfileNumber();
                    // Sort menu state depends on the selected profile number, and HTP state is set
                    // afterwards from the same selection.
                    setEnableDisableSortFileActions(profileNumberL);
                    /*
                     * update the HTP Search Actions
                     */
                    setEnableDisableHTPSearchAction();
                }
                else if (itsProjectGUI.getProjectTreePanel().getSelectedNode().toString()
                        .equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))
                        || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                    /*
                     * update the LCMS peak data analysis actions
                     */
                    setEnableDisableLCMSPeakDataAnalysisActions();
                }
                else {
                    // disable delete and rename actions
                    itsDeleteSelectedNodeAction.setEnabled(false);
                    // Any other selection disables delete and rename, but leaves the search
                    // actions unchanged.
                    itsDeleteMultipleProfilesAction.setEnabled(false);
                    itsRenameAction.setEnabled(false);
                }
                // the jobs on loaded profiles, whatever node is selected
                itsWriteCEFFilesAction.setEnabled(true);
                itsHighThroughputGenerateReportAction.setEnabled(true);
                setEnableDisableLCMSPeakDataAnalysisActions();
            }
        }
        else {
            displayDemoMessage();
        }
    }

    /**
     * Builds the Tools menu from action fields that must already be assigned, since each PMenuItem
     * is created straight from its Action. Items appear in the order they are added to
     * itsToolsMenu, and several groups depend on client type and activation.
     */
    private void createToolsMenu()
    {
        /*
         *  Find Lipids Menu.
         */
        PMenuItem findLipidsL = new PMenuItem(itsDataBaseSearchAction);
        // Mnemonic L, accelerator Ctrl+P. Accelerators are shared across the whole frame, so a new
        // shortcut must not reuse one already assigned in this method.
        setMenuItemProps(findLipidsL, KeyEvent.VK_L,  KeyStroke.getKeyStroke(KeyEvent.VK_P,
                        InputEvent.CTRL_MASK));
        /*
         *  Add data to Template Menu.
         */
        PMenu addTemplateMenuL =
                        new PMenu(MenuBundle.getValue("ADD_TEMPLATE_MENU"));
        addTemplateMenuL.setMnemonic(KeyEvent.VK_A);
        PMenuItem msSearchAddTemplateItemL =
                        new PMenuItem(itsMSDataSearchAddTemplateAction);
        // Add-template items use Ctrl+Shift with J, F, X and Y, and Remove/Edit items use Ctrl+Alt
        // with the same letters, so each pair of matching entries differs only by the second
        // modifier.
        setMenuItemProps(msSearchAddTemplateItemL, KeyEvent.VK_M,  KeyStroke.getKeyStroke(KeyEvent.VK_J,
                        InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        PMenuItem msmsSearchAddTemplateItemL =
                        new PMenuItem(itsMSMSSearchAddTemplateAction);
        setMenuItemProps(msmsSearchAddTemplateItemL, KeyEvent.VK_S,  KeyStroke.getKeyStroke(KeyEvent.VK_F,
                        InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        // A separate PMenu instance is built for the Add and Remove/Edit menus even though both
        // use the same bundle label, because one Swing component can belong to only one parent.
        PMenu lcmsPreProcessingAddTemplateMenuL =
                        new PMenu(MenuBundle.getValue("LC_MSANDMSMS_DATA"));
        PMenuItem lcmsPeakDetectionPickingAddTemplateMenuItemL = new PMenuItem(
                        itsLCMSPeakDetectionPickingAddTemplateAction);
        setMenuItemProps(lcmsPeakDetectionPickingAddTemplateMenuItemL, KeyEvent.VK_P,  KeyStroke.getKeyStroke(KeyEvent.VK_X,
                        InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        PMenuItem lcmsPeakAlignmentAddTemplateMenuItemL = new PMenuItem(itsLCMSPeakAlignmentAddTemplateAction);
        setMenuItemProps(lcmsPeakAlignmentAddTemplateMenuItemL, KeyEvent.VK_E,  KeyStroke.getKeyStroke(KeyEvent.VK_Y,
                        InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        
        lcmsPreProcessingAddTemplateMenuL.add(lcmsPeakDetectionPickingAddTemplateMenuItemL);
        lcmsPreProcessingAddTemplateMenuL.add(lcmsPeakAlignmentAddTemplateMenuItemL);
        
        
        // DIA peak detection templates use the keys V, C, D and E. In this Add menu they take
        // Ctrl+Shift, and in the Remove/Edit menu they take Shift+Alt instead of Ctrl+Alt.
        PMenu lcmsDiaPeakDetectionAddTemplateMenuL = new PMenu(MenuBundle.getValue("DIA_PEAK_DETECTION_MENU"));
        
        PMenuItem lcmsPeakDetectionLcImsSonarMsAddTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionLcImsSonarMsAddTemplateAction);
        setMenuItemProps(lcmsPeakDetectionLcImsSonarMsAddTemplateMenuItemL, KeyEvent.VK_I,  KeyStroke.getKeyStroke(KeyEvent.VK_V,
        		InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        
        PMenuItem lcmsPeakDetectionRtAndDtAddTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionRtAndDtAddTemplateAction);
        setMenuItemProps(lcmsPeakDetectionRtAndDtAddTemplateMenuItemL, KeyEvent.VK_R,  KeyStroke.getKeyStroke(KeyEvent.VK_C,
        		InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        
        PMenuItem lcmsPeakDetectionDtOnlyAddTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionDtOnlyAddTemplateAction);
        // Ctrl+Shift+D here and Shift+Alt+D in the Remove/Edit menu.
        setMenuItemProps(lcmsPeakDetectionDtOnlyAddTemplateMenuItemL, KeyEvent.VK_D,  KeyStroke.getKeyStroke(KeyEvent.VK_D,
        		InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        
        PMenuItem lcmsPeakDetectionMsmsAllAddTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionMsmsAllAddTemplateAction);
        setMenuItemProps(lcmsPeakDetectionMsmsAllAddTemplateMenuItemL, KeyEvent.VK_M,  KeyStroke.getKeyStroke(KeyEvent.VK_E,
        		InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        
        lcmsDiaPeakDetectionAddTemplateMenuL.add(lcmsPeakDetectionLcImsSonarMsAddTemplateMenuItemL);
        lcmsDiaPeakDetectionAddTemplateMenuL.add(lcmsPeakDetectionRtAndDtAddTemplateMenuItemL);
        lcmsDiaPeakDetectionAddTemplateMenuL.add(lcmsPeakDetectionDtOnlyAddTemplateMenuItemL);
        lcmsDiaPeakDetectionAddTemplateMenuL.add(lcmsPeakDetectionMsmsAllAddTemplateMenuItemL);
        

        // The Add menu order is MS, MS/MS, the LC/MS submenu, then the DIA submenu. The
        // Remove/Edit menu follows the same order.
        addTemplateMenuL.add(msSearchAddTemplateItemL);
        addTemplateMenuL.add(msmsSearchAddTemplateItemL);
        addTemplateMenuL.add(lcmsPreProcessingAddTemplateMenuL);
        addTemplateMenuL.add(lcmsDiaPeakDetectionAddTemplateMenuL);
        
        /*
         *  Remove/edit Template Menu.
         */
        PMenu removeTemplateMenuL =
                        new PMenu(MenuBundle.
                                        getValue("REMOVE_EDIT_TEMPLATE_MENU"));
        removeTemplateMenuL.setMnemonic(KeyEvent.VK_R);
        PMenuItem msSearchRemoveTemplateItemL =
                        new PMenuItem(itsMSDataSearchRemoveEditTemplateAction);
        setMenuItemProps(msSearchRemoveTemplateItemL, KeyEvent.VK_M,    KeyStroke.getKeyStroke(
                        KeyEvent.VK_J,
                        InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        PMenuItem msmsSearchRemoveTemplateItemL =
                        new PMenuItem(itsMSMSSearchRemoveEditTemplateAction);
        setMenuItemProps(msmsSearchRemoveTemplateItemL, KeyEvent.VK_S,  KeyStroke.getKeyStroke(
                        KeyEvent.VK_F,
                        InputEvent.CTRL_MASK | InputEvent.ALT_MASK));

        PMenu lcmsPreProcessingRemoveTemplateMenuL = new PMenu(MenuBundle.getValue("LC_MSANDMSMS_DATA"));
        
        PMenuItem lcmsPeakDetectionPickingRemoveTemplateMenuItem = new PMenuItem(
            itsLCMSPeakDetectionPickingRemoveEditTemplateAction);
        setMenuItemProps(lcmsPeakDetectionPickingRemoveTemplateMenuItem, KeyEvent.VK_P,   KeyStroke.getKeyStroke(
                        KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        
        PMenuItem lcmsPeakAlignmentRemoveTemplateMenuItemL = new PMenuItem(itsLCMSPeakAlignmentRemoveEditTemplateAction);
        setMenuItemProps(lcmsPeakAlignmentRemoveTemplateMenuItemL, KeyEvent.VK_E,  KeyStroke.getKeyStroke(
                        KeyEvent.VK_Y, InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        
        PMenu lcmsDiaPeakDetectionRemoveTemplateMenuL = new PMenu(MenuBundle.getValue("DIA_PEAK_DETECTION_MENU"));
        
        PMenuItem lcmsPeakDetectionLcImsSonarMsRemoveTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction);
        // Shift+Alt is used instead of the Ctrl+Alt pattern of the other remove items, so
        // Ctrl+Alt+V and Ctrl+Alt+X stay free for the Tools entries further down.
        setMenuItemProps(lcmsPeakDetectionLcImsSonarMsRemoveTemplateMenuItemL, KeyEvent.VK_I,  KeyStroke.getKeyStroke(
        		KeyEvent.VK_V,InputEvent.SHIFT_MASK | InputEvent.ALT_MASK));
        
        PMenuItem lcmsPeakDetectionRtAndDtRemoveTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionRtAndDtRemoveEditTemplateAction);
        setMenuItemProps(lcmsPeakDetectionRtAndDtRemoveTemplateMenuItemL, KeyEvent.VK_R,  KeyStroke.getKeyStroke(
        		KeyEvent.VK_C,InputEvent.SHIFT_MASK | InputEvent.ALT_MASK));
        
        PMenuItem lcmsPeakDetectionDtOnlyRemoveTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionDtOnlyRemoveEditTemplateAction);
        setMenuItemProps(lcmsPeakDetectionDtOnlyRemoveTemplateMenuItemL, KeyEvent.VK_D,  KeyStroke.getKeyStroke(
        		KeyEvent.VK_D,InputEvent.SHIFT_MASK | InputEvent.ALT_MASK));
        
        PMenuItem lcmsPeakDetectionMsmsAllRemoveTemplateMenuItemL = new PMenuItem(lcmsPeakDetectionMsmsAllRemoveEditTemplateAction);
        setMenuItemProps(lcmsPeakDetectionMsmsAllRemoveTemplateMenuItemL, KeyEvent.VK_M,  KeyStroke.getKeyStroke(
        		KeyEvent.VK_E,InputEvent.SHIFT_MASK | InputEvent.ALT_MASK));

        lcmsDiaPeakDetectionRemoveTemplateMenuL.add(lcmsPeakDetectionLcImsSonarMsRemoveTemplateMenuItemL);
        lcmsDiaPeakDetectionRemoveTemplateMenuL.add(lcmsPeakDetectionRtAndDtRemoveTemplateMenuItemL);
        lcmsDiaPeakDetectionRemoveTemplateMenuL.add(lcmsPeakDetectionDtOnlyRemoveTemplateMenuItemL);
        lcmsDiaPeakDetectionRemoveTemplateMenuL.add(lcmsPeakDetectionMsmsAllRemoveTemplateMenuItemL);
        
        
        lcmsPreProcessingRemoveTemplateMenuL.add(lcmsPeakDetectionPickingRemoveTemplateMenuItem);
        lcmsPreProcessingRemoveTemplateMenuL.add(lcmsPeakAlignmentRemoveTemplateMenuItemL);

        removeTemplateMenuL.add(msSearchRemoveTemplateItemL);
        removeTemplateMenuL.add(msmsSearchRemoveTemplateItemL);
        removeTemplateMenuL.add(lcmsPreProcessingRemoveTemplateMenuL);
        
        removeTemplateMenuL.add(lcmsDiaPeakDetectionRemoveTemplateMenuL);
        
        
        // Without activation the Add and Remove/Edit template submenus are still built and added
        // to the Tools menu, but disabled as a whole, so none of their items can be reached by
        // click or accelerator.
        if (!itsApp.isActivated())
        {
            addTemplateMenuL.setEnabled(false);
            removeTemplateMenuL.setEnabled(false);
        }
        PMenuItem averagePeakListsMenuItemL =
                        new PMenuItem(itsAveragePeakListsAction);
        // Both this item and the averaging-limit item below use mnemonic S, and so does the MS/MS
        // template item. Their accelerators differ: Ctrl+Alt+P and Ctrl+Alt+R.
        setMenuItemProps(averagePeakListsMenuItemL, KeyEvent.VK_S, KeyStroke.getKeyStroke(
                        KeyEvent.VK_P,
                        InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        PMenuItem addLimitMenuL =
            new PMenuItem(itsSpecifyAveragingLimitAction);
        setMenuItemProps(addLimitMenuL, KeyEvent.VK_S, KeyStroke.getKeyStroke(
            KeyEvent.VK_R,
            InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
        
        // Mnemonic Q, accelerator Ctrl+Alt+T.
        PMenuItem specifySearchParametersForIonModeMenuL =
                        new PMenuItem(lipidQuantitationSpecifySearchParametersAction);
        setMenuItemProps(specifySearchParametersForIonModeMenuL, KeyEvent.VK_Q, KeyStroke.getKeyStroke(
                        KeyEvent.VK_T,
                        InputEvent.CTRL_MASK | InputEvent.ALT_MASK));

        

        itsToolsMenu.add(findLipidsL);
        itsToolsMenu.add(addTemplateMenuL);
        itsToolsMenu.add(removeTemplateMenuL);
        itsToolsMenu.add(averagePeakListsMenuItemL);
        itsToolsMenu.add(addLimitMenuL);
        itsToolsMenu.add(specifySearchParametersForIonModeMenuL);
        
        // The server item and the mass-info fetch items are guarded by the same
        // Utility.isSLEEClient() check, in two separate blocks. They appear together after the
        // common items.
        if(Utility.isSLEEClient())
        {
            PMenuItem serverAddL = new PMenuItem(itsServerSpecifiedAction);
            setMenuItemProps(serverAddL, KeyEvent.VK_V, KeyStroke.getKeyStroke(
                            KeyEvent.VK_V,
                            InputEvent.CTRL_MASK));
            itsToolsMenu.add(serverAddL);
        }
        

        if (Utility.isSLEEClient()) {
            itsToolsMenu.addSeparator();

            PMenuItem fetchAndSaveHgMassesInfoXmlFileMenuL = new PMenuItem(fetchAndSaveHGMassesInfoXMLFileAction);
            // Ctrl+Alt+X is free for this item only because the LC/MS peak detection remove item
            // uses Ctrl+Alt+X as well. Both are registered when this branch runs, so the
            // duplication needs care when changing either one.
            setMenuItemProps(fetchAndSaveHgMassesInfoXmlFileMenuL, KeyEvent.VK_G, KeyStroke.getKeyStroke(
                            KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
            itsToolsMenu.add(fetchAndSaveHgMassesInfoXmlFileMenuL);

            PMenuItem fetchAndSaveFaMassesInfoXmlFileMenuL = new PMenuItem(fetchAndSaveFAMassesInfoXMLFileAction);
            // Ctrl+Alt+Z.
            setMenuItemProps(fetchAndSaveFaMassesInfoXmlFileMenuL, KeyEvent.VK_F, KeyStroke.getKeyStroke(
                            KeyEvent.VK_Z, InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
            itsToolsMenu.add(fetchAndSaveFaMassesInfoXmlFileMenuL);
        }

        // Desktop-only maintenance items are added only when the application is activated. An
        // inactive desktop client gets none of them, including the separator.
        if (Utility.isSLDesktopClient() && itsApp.isActivated()) {

            itsToolsMenu.addSeparator();
            
            // The item is added before its properties are set. setMenuItemProps only configures
            // the item, so the order makes no difference to the result.
            PMenuItem clearLogsMenuItemL = new PMenuItem(itsClearLogsAction);
            itsToolsMenu.add(clearLogsMenuItemL);
            setMenuItemProps(clearLogsMenuItemL, KeyEvent.VK_L, KeyStroke.getKeyStroke(
                            KeyEvent.VK_L,
                            InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
            
            PMenuItem changeTomcatPortMenuItemL = new PMenuItem(itsChangeTomcatPortAction);
            itsToolsMenu.add(changeTomcatPortMenuItemL);
            // Mnemonic T with accelerator Ctrl+Shift+S.
            setMenuItemProps(changeTomcatPortMenuItemL, KeyEvent.VK_T, KeyStroke.getKeyStroke(
                            KeyEvent.VK_S,
                            InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
            
            // This item is configured but never added to itsToolsMenu, so it does not appear.
            PMenuItem changeDatabasePortMenuItemL = new PMenuItem(changeDatabasePortAction);
            setMenuItemProps(changeDatabasePortMenuItemL, KeyEvent.VK_C, KeyStroke.getKeyStroke(
                            KeyEvent.VK_Z,
                            InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
            // The start/stop server items are shown only when the marker file exists in the data folder.
            String itsAddStartStopServerFileName = System.getProperty("user.dir") +  
                        System.getProperty("file.separator") + FileBundle.getValue("DATA_FILES_FOLDER") + 
                        System.getProperty("file.separator") + FileBundle.getValue("IS_ADD_START_STOP_SERVER_FILE");
            // The path is resolved against the user.dir working directory, so the result depends
            // on where the process was started.
            File f = new File(itsAddStartStopServerFileName);
            
            // Start and stop server items get no mnemonic or accelerator.
            if (f.exists()){
                PMenuItem startServerMenuItemL = new PMenuItem(itsStartServerAction); 
                itsToolsMenu.add(startServerMenuItemL);
                PMenuItem stopServerMenuItemL = new PMenuItem(itsStopServerAction); 
                itsToolsMenu.add(stopServerMenuItemL);
            }
        }
    }

    /**
     * Gets LipidManager.
     * @return Returns the Lipid Manager.
     */
     public LipidManager getLipidManager()
    {
        return itsLipidManager;
    }

     public HTPManager getHTPManager()
     {
         return  itsHTPManager;
     }

    /**
     * Gets MSData search action.
     * @return Returns the MSData search action.
     */
    public Action getMSDataSearchAction()
    {
        return itsMSDataSearchAction;
    }

    /**
     * Gets Data BaseSearchAction.
     * @return Returns the Data BaseSearchAction.
     */
    public Action getDataBaseSearchAction()
    {
        return itsDataBaseSearchAction;
    }

    /**
     * Gets MSMS search action.
     * @return Returns the MSMS search action.
     */
    public Action getMSMSSearchAction()
    {
        return itsMSMSSearchAction;
    }

    /**
     * Gets LCMSPeakDetection action.
     * @return Returns the LCMSPeakDetection action.
     */
    public Action getLCMSPeakDetectionPickingAction()
    {
        return itsLCMSPeakDetectionPickingAction;
    }

    /**
     * Gets LCMSPeakAlignment action.
     * @return Returns the LCMSPeakAlignment action.
     */
    public Action getLCMSPeakAlignmentAction()
    {
        return itsLCMSPeakAlignmentAction;
    }
    
    public Action getLCMSFillMissingPeakFromRawAction()
    {
    	return itsLCMSFillMissingPeakFromRawAction;
    }

    /**
     * Gets the LC/MS data analysis manager.
     * @return LC/MS data analysis manager.
     */
    public LCMSDataAnalysisManager getLCMSDataAnalysisManager()
    {
        return lcmsDataAnalysisManager;
    }

    /**
     * Gets the annotation data for the tooltip.
     * @param theToolTip the tooltip.
     * @return the annotation data associated with the tooltip.
     */
    public AnnotationData getAnnotationData(final String theToolTip)
    {
        // To remove the HTML tags
        String toolTipL = theToolTip;
        // The bundle values are used as regular expressions by replaceAll, so any regex
        // metacharacters in them are interpreted rather than matched literally. The contains check
        // only skips the replace when the tag is absent.
        if (toolTipL.contains(MenuBundle.getValue("HTML_START_TAG")))
        {
            toolTipL = toolTipL.replaceAll(MenuBundle.getValue("HTML_START_TAG"), "");
        }
        if (toolTipL.contains(MenuBundle.getValue("HTML_END_TAG")))
        {
            toolTipL = toolTipL.replaceAll(MenuBundle.getValue("HTML_END_TAG"), "");
        }
        // The lookup uses the tooltip with its tags stripped. The setters store the key exactly as
        // given, so an entry set with a tagged key cannot be found here. A null theToolTip throws
        // on contains.
        if (itsAnnotationMap.keySet().contains(toolTipL))
        {
            return (AnnotationData)itsAnnotationMap.get(toolTipL);
        }
        return null;
    }

    /**
     * Sets the annotation data for the tooltip.
     * @param theToolTip the tooltip. 
     * @param theAnnotationData the
     *  annotation data.
     */
    public void setAnnotationData(final String theToolTip,
                    final AnnotationData theAnnotationData)
    {
        // An existing entry is updated in place rather than replaced, so callers that already hold
        // that AnnotationData see the new values. A null theAnnotationData throws here on update.
        if (itsAnnotationMap.get(theToolTip) != null)
        {
            AnnotationData dataL = (AnnotationData)
                            itsAnnotationMap.get(theToolTip);
            dataL.setXCoordinate(theAnnotationData.getXCoordinate());
            dataL.setYCoordinate(theAnnotationData.getYCoordinate());
            dataL.setCaption(theAnnotationData.getCaption());
            dataL.setLabel(theAnnotationData.getLabel());
            dataL.setHighliteColor(theAnnotationData.getHighliteColor());
            
        }
        else
        {
            // A new entry is created with the copy constructor from the library's AnnotationData,
            // so the map holds its own object rather than the caller's.
            AnnotationData dataL = new AnnotationData(theAnnotationData);
            itsAnnotationMap.put(theToolTip, dataL);
        }
    }

    /**
     * Sets the annotation data.
     * @param theToolTip the tooltip. 
     * @param theCaptionOrLabel the caption or label.
     * @param theFlag <code>true</code> to add as caption 
     * <code>false</code> otherwise.
     */
    public void setAnnotationData(final String theToolTip,
                    final String theCaptionOrLabel,
                    final boolean theFlag)
    {
        // Only the caption or the label is written, as chosen by theFlag. The other fields keep
        // their existing values, or the defaults from the no-argument constructor for a new entry.
        if (itsAnnotationMap.get(theToolTip) != null)
        {
            AnnotationData dataL = (AnnotationData) itsAnnotationMap.
                            get(theToolTip);
            if (theFlag)
            {
                dataL.setCaption(theCaptionOrLabel);
            }
            else
            {
                dataL.setLabel(theCaptionOrLabel);
            }
        }
        else
        {
            AnnotationData dataL = new AnnotationData();
            if (theFlag)
            {
                dataL.setCaption(theCaptionOrLabel);
            }
            else
            {
                dataL.setLabel(theCaptionOrLabel);
            }
            itsAnnotationMap.put(theToolTip, dataL);
        }
    }

    /**
     * Sets the annotation data.
     * @param theToolTip the tooltip. 
     * @param theHighliteColor the highlite color for the tooltip.
     */
    public void setAnnotationData(final String theToolTip,
                    final Color theHighliteColor)
    {
        // Only the highlight colour changes. Caption, label and coordinates are left as they were.
        if (itsAnnotationMap.get(theToolTip) != null)
        {
            AnnotationData dataL = (AnnotationData) itsAnnotationMap.
                            get(theToolTip);
            dataL.setHighliteColor(theHighliteColor);
        }
        else
        {
            AnnotationData dataL = new AnnotationData();
            dataL.setHighliteColor(theHighliteColor);
            itsAnnotationMap.put(theToolTip, dataL);
        }
    }

    /**
     * Clears all the elements of the map.
     */
    public void clearAnnotationDataMap()
    {
        // This discards every annotation, including those whose objects are still held elsewhere.
        itsAnnotationMap.clear();
    }

    /**
     * Gets the annotation map.
     * @return HashMap containing the annotation data associated with the 
     * annotation key (tooltips).
     */
    public HashMap getAnnotationDataMap()
    {
        // The live map is returned, not a copy, so changes made by callers affect the lookups
        // above.
        return itsAnnotationMap;
    }

    /**
     * Gets LipidQuantitationManager.
     * @return the LipidQuantitationManager.
     */
    public LipidQuantitationManager getLipidQuantitationManager()
    {
        return itsLipidQuantitationManager;
    }
    /**
     * Gets FragmentManager.
     * @return the FragmentManager.
     */
    public FragmentManager getFragmentManager()
    {
        return itsFragmentManager;
    }

    /**
     * Gets View Lipid Structure action.
     * @return vieLipidStruct action.
     */
    public Action getViewLipidStructLipidQuantitationAction()
    {
        return itsViewLipidStructLipidQuantitationAction;
    }

    public Action getShowUniqueOrAllSearchResultsAction()
    {
	return itsShowUniqueOrAllSearchResultsAction;
    }
    
    public Action getShowSelectedOrAllDistinctFormulaSampleSearchResultAction()
    {
	return showSelectedOrAllOrDistinctFormulaSampleSearchResultAction;
    }
    
    /**
     * Gets the Action showAlignedOrAllExperimentSearchResultAction
     * @return showAlignedOrAllExperimentSearchResultAction
     */
    public Action getShowAlignedOrAllExperimentSearchResultAction()
    {
    	return showAlignedOrAllExperimentSearchResultAction;
    }
    
    /**
     * Gets the Action updateSelectedSNoListOfSampleSearchResultAction
     * @return updateSelectedSNosOfSampleSearchResultAction
     */
    public Action getUpdateSelectedSNoListOfSampleSearchResultAction()
    {
	return updateSelectedSNosOfSampleSearchResultAction;
    }
    
    public Action getUpdateSelectedSNosOfProcessedDataNodeSearchResultAction()
    {
	return updateSelectedSNosOfProcessedDataSearchResultAction;
    }
    
    public Action getUpdateSelectedSNosOfExperimentNodeSearchResultAction()
    {
	return updateSelectedSNosOfExperimentSearchResultAction;	
    }
    
    /**
     * Gets selectOddSMAndEvenPCMByZAction action.
     * @return SelectOddSMAndEvenPCMByZ action.
     */
    public Action getSelectOddSMAndEvenPCMByZAction()
    {
        return itsSelectOddSMAndEvenPCMByZAction;
    }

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
		// View > Load High Throughput Search Results lists the same requests.
		fetchHtpResultsMenu.removeAll();
		for (Component aItem : new HTPFetchResultsPopUpMenu(this, itsHTPProcessIDList).getComponents())
			fetchHtpResultsMenu.add(aItem);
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

	public Action getBrukerMgfFileSearchAction() {
		return itsBrukerMgfFileSearchAction;
	}

	/** @return the action showing the properties of the node selected in the project tree. */
	public Action getViewNodePropertiesAction() {
		return itsViewNodePropertiesAction;
	}

	/** @return the action showing the isotope cluster of the selected profile. */
	public Action getViewIsotopesAction() {
		return itsViewIsotopesAction;
	}

	/** @return true while Waters QqQ raw files are being opened. */
	public boolean isWatersQqQFile() {
		return itsSelectedOpenFileAction == WATERS_QQQ_RAW_FILE;
	}

	/** @return true while other Waters raw files (SONAR and HDMSe among them) are being opened. */
	public boolean isWatersOtherFile() {
		return itsSelectedOpenFileAction == WATERS_OTHER_RAW_FILE || itsSelectedOpenFileAction == WATERS_SONAR_RAW_FILE || itsSelectedOpenFileAction == WATERS_HDMSE_RAW_FILE;
	}

	/**
	 * @param theProfileNo the profile number of an LC-MS peak list.
	 * @return the peak detection type its peak list was made with, -1 when it has none.
	 */
	public int getPeakDetectionType(int theProfileNo) {
		// The picking parameters are stored under parameter type 16, as the LC-MS module reads them.
		LcmsDataAnalysisParameters aParameters = lcmsDataAnalysisManager.getLCMSModule().getLCMSDataAnalysisParameter(theProfileNo, 16);
		if (aParameters == null || aParameters.getLcmsPeakDetectionAndPickingParameters() == null)
			return -1;
		return aParameters.getLcmsPeakDetectionAndPickingParameters().getPeakDetectionType();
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


    public Action getExportProfileDataAction()
    {
        return itsExportProfileDataAction;
    }

    public Action getAveragePeakListsAction()
    {
        return itsAveragePeakListsAction;
    }

    public Action getAverageProfileDetailsAction()
    {
        return itsAverageProfileDetailsAction;
    }

    public Action getExportProfiledMSSpectraAction()
    {
        return exportProfiledMsSpectraAction;
    }

    public Action getExportRTAlignmentMSMSSpectraAction()
    {
        return exportRtAlignmentMsmsSpectraAction;
    }

    public JButton getGenerateReportDropDownButton() {
        return itsGenerateReportDropDownButton;
    }

    public Action getOpenAgilentCEFFileAction()
    {
        return openAgilentCefFilesAction;
    }

    public Action getOpenAgilentCEFFileBatchModeAction()
    {
        return openAgilentCefFilesBatchModeAction;
    }
    public boolean getIsAgilentCEFFileLoadInBatchMode()
    {
        return isAgilentCEFFileLoadInBatchMode;
    }
    public Action getWriteCEFFilesAction()
    {
        return itsWriteCEFFilesAction;
    }


    public Action getHTPGenerateReportAction()
    {
        return itsHighThroughputGenerateReportAction;
    }

    /**
     * Turns off every menu and toolbar action this frame manages, including the drop-down buttons,
     * which are enabled independently of their actions. Every field used here must already be set,
     * or the call fails partway.
     */
    public void disableAllMenuAndToolBarActions()
    {

        disableDelSrchOpenCloseSaveAsActions();
        setEnableSortActions(false);
        disableAnnotationActions();

        disableMSAndMSMSDataAnalysisTemplateActions();
        disableLipidQuantitationActions();
        disableLCMSDataAnalysisTemplateActions();

        // These actions are not covered by the helper calls above, so they are switched off one by
        // one here.
        itsHTPWatersFileSearchAction.setEnabled(false);
        itsHTPOthersFileSearchAction.setEnabled(false);
        itsHTPAgilentCEFFileSearchAction.setEnabled(false);
        itsLCMSHTPSearchAction.setEnabled(false);
        itsHTPSearchDropDownButton.setEnabled(false);

        fetchHtpResultsMenu.setEnabled(false);
        itsFetchHTPResultsDropDownBtn.setEnabled(false);

        itsGenerateReportAction.setEnabled(false);
        itsExportAction.setEnabled(false);
        exportMsAndMsmsDataResultsAction.setEnabled(false);
        exportMsAndMsmsSetsResultsAction.setEnabled(false);
        itsAveragePeakListsAction.setEnabled(false);
        exportProfiledMsSpectraAction.setEnabled(false);
        exportRtAlignmentMsmsSpectraAction.setEnabled(false);

        itsGenerateReportDropDownButton.setEnabled(false);
        itsDeleteDropDownButton.setEnabled(false);

        itsWriteCEFFilesAction.setEnabled(false);
        itsHighThroughputGenerateReportAction.setEnabled(false);
        itsFetchHTPSearchStatusAction.setEnabled(false);

        lcmsDropDownButton.setEnabled(false);
        diaPeakDetectionDropDownButton.setEnabled(false);


    }

    public void setEnableDisableAveragePeakListsAction()
    {
        // Picks the node whose file type decides whether averaging is allowed.
        DefaultMutableTreeNode aSelectedTreeNode = getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

        // A non-profile node with leaves stands in for its last leaf, so a folder whose last child
        // is a profile is judged by that profile.
        if(!(aSelectedTreeNode instanceof ProfileTreeNode) && aSelectedTreeNode.getLeafCount() > 0)
        {
            aSelectedTreeNode = aSelectedTreeNode.getLastLeaf();
        }

        if(aSelectedTreeNode instanceof ProfileTreeNode)
        {
            
            String aFileType = "";
            
            // A profile number of -1 means the file type comes from the node's sheet name instead
            // of from the profile module.
            if(((ProfileTreeNode)aSelectedTreeNode).getProfileNumber() == -1)
            {
                aFileType = ((ProfileTreeNode)aSelectedTreeNode).getSheetName();
            }
            else
            {
                aFileType = ((MSProfileModule)itsProfileManager.getProfileModule()).getFileType(((ProfileTreeNode)aSelectedTreeNode).getProfileNumber());
            }
            

            // Text, T2D and already averaged peak lists cannot be averaged again, and every other
            // type can.
            if(aFileType.equals(MenuBundle.getValue("TXT_FILES")) ||
                    aFileType.equals(MenuBundle.getValue("T2D_FILES")) ||
                    aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
            {
                itsAveragePeakListsAction.setEnabled(false);
            }
            else
            {
                itsAveragePeakListsAction.setEnabled(true);
            }

        }
        else
        {
            itsAveragePeakListsAction.setEnabled(false);
        }

    }

    /**
     * Recomputes the enabled state of delete, rename, search, HTP and sort actions from the
     * selected project tree node and the loaded file types. It also reshapes the Edit menu's
     * delete entry to suit the node type.
     */
    public void setHTPAndSortFileActions()
    {
        // Delete and rename are enabled for every selection before any node-specific handling.
        itsDeleteSelectedNodeAction.setEnabled(true);
        itsRenameAction.setEnabled(true);


        List aLoadedFileTypesList = ((MSProfileModule)itsProfileManager.getProfileModule()).getLoadedFileTypesList();


        if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
        {

            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SELECTED_FILE_LBL"));

            // The flag records the current shape of slot 0 of the Edit menu: true means it holds
            // the two-item delete submenu, false means a single delete item. Rebuilding only when
            // the flag disagrees with the selected node keeps repeated calls from removing and
            // re-adding the entry.
            if(!isEditDeleteSubMenuItemTobeUpdated)
            {
                // Slot 0 is replaced in place, so the Rename and Sort entries stay at indices 1
                // and 2. Their labels are set again right after the replacement.
                itsEditMenu.remove(0);

                PMenu deleteFileMenuL = new PMenu(MenuBundle.getValue("DELETE_PROFILES"));

                PMenuItem deleteSelectedNodeMenuItemL = new PMenuItem(itsDeleteSelectedNodeAction);
                deleteSelectedNodeMenuItemL.setText(MenuBundle.getValue("SELECTED_FILE_LBL"));
                // The single-node delete keeps the plain Delete key, and deleting multiple
                // profiles uses Ctrl+Delete, so both shortcuts sit in the same submenu.
                setMenuItemProps(deleteSelectedNodeMenuItemL, KeyEvent.VK_D,
                        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                deleteFileMenuL.add(deleteSelectedNodeMenuItemL);

                PMenuItem deleteMultipleProfilesMenuItemL = new PMenuItem(itsDeleteMultipleProfilesAction);
                deleteMultipleProfilesMenuItemL.setText(MenuBundle.getValue("MULTIPLE_FILES_LBL"));
                setMenuItemProps(deleteMultipleProfilesMenuItemL, KeyEvent.VK_M,
                        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK));
                deleteFileMenuL.add(deleteMultipleProfilesMenuItemL);


                itsEditMenu.add(deleteFileMenuL, 0);

                // These calls assume the Edit menu already holds at least three entries, with
                // Rename at index 1 and Sort at index 2.
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));

                isEditDeleteSubMenuItemTobeUpdated = true;
            }



            // For enabling and disabling of MS and MS/MS data search actions.
            ProfileParameters defaultParameterL =
                    ((ProfileTreeNode)
                            (itsProjectGUI.getProjectTreePanel().getSelectedNode())).getDefaultParamObj();

            // When the node has no default parameters, the level stays 1. In that case the MS
            // search action is neither enabled nor disabled here, and MS/MS search is disabled.
            int msLevelL = 1;

            if(defaultParameterL != null)
            {
                msLevelL = defaultParameterL.getMsLevel();
            }

            // Scans profile types 22 to 25 are chromatogram profiles, which are not searched.
            if(msLevelL == 1 || msLevelL == 0)
            {
                if(defaultParameterL != null &&
                        defaultParameterL.getScansProfileType() != 22 &&
                        defaultParameterL.getScansProfileType() != 24 &&
                        defaultParameterL.getScansProfileType() != 23 &&
                        defaultParameterL.getScansProfileType() != 25)
                {
                    itsMSDataSearchAction.setEnabled(true);
                }
                itsMSMSSearchAction.setEnabled(false);
            }
            else
            {
                if(defaultParameterL.getScansProfileType() != 22 &&
                        defaultParameterL.getScansProfileType() != 24 &&
                        defaultParameterL.getScansProfileType() != 23 &&
                        defaultParameterL.getScansProfileType() != 25)
                {
                    itsMSMSSearchAction.setEnabled(true);
                }
                itsMSDataSearchAction.setEnabled(false);
            }


            // Every HTP action and the drop-down are cleared first, so that only the file types
            // now loaded can turn them back on. The LCMS HTP action always stays disabled on this
            // path.
            itsHTPOthersFileSearchAction.setEnabled(false);
            itsHTPWatersFileSearchAction.setEnabled(false);
            itsHTPAgilentCEFFileSearchAction.setEnabled(false);
            itsLCMSHTPSearchAction.setEnabled(false);
            itsHTPSearchDropDownButton.setEnabled(false);

            // Without activation, only Waters MSE files can enable HTP search. Agilent CEF and all
            // other formats need an activated application.
            if(getApp().isActivated())
            {
                if(aLoadedFileTypesList.contains(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
                {
                    itsHTPWatersFileSearchAction.setEnabled(true);
                }

                if(aLoadedFileTypesList.contains(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
                {
                    itsHTPAgilentCEFFileSearchAction.setEnabled(true);
                }

                if(aLoadedFileTypesList.contains(MenuBundle.getValue("TXT_FILES")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("XLS_FILES_EXPORT")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("MZDATA_FILE_TYPE")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("MZXML")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("T2D_FILES")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("WIFF")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("THERMO_RAW_FILES")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("LCD_FILES")) ||
                        aLoadedFileTypesList.contains(MenuBundle.getValue("WATERS_QQQ_FILES"))
                        )
                {
                    itsHTPOthersFileSearchAction.setEnabled(true);
                }
            }
            else
            {
                if(aLoadedFileTypesList.contains(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
                {
                    itsHTPWatersFileSearchAction.setEnabled(true);
                }
            }

            // The drop-down follows its three menu actions and is enabled when at least one of
            // them is enabled.
            if(itsHTPWatersFileSearchAction.isEnabled()
                    || itsHTPAgilentCEFFileSearchAction.isEnabled()
                    || itsHTPOthersFileSearchAction.isEnabled())
            {
                itsHTPSearchDropDownButton.setEnabled(true);
            }

            // Database search is always disabled while a profile node is selected.
            itsDataBaseSearchAction.setEnabled(false);

        }
        else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode)
        {
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SRCH_RESULT"));
            
            // Going from a profile to a search result collapses the delete submenu back into one
            // item that carries the search-result label. The action and its Delete shortcut stay
            // the same.
            if(isEditDeleteSubMenuItemTobeUpdated)
            {
                itsEditMenu.remove(0);

                PMenuItem deleteFileMenuItemL = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(deleteFileMenuItemL, KeyEvent.VK_D,
                        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

                itsEditMenu.add(deleteFileMenuItemL, 0);

                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));

                isEditDeleteSubMenuItemTobeUpdated = false;
            }
        }
        else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationExperimentTreeNode)
        {
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_PROCESSED_DATA"));
            
            // This is the same collapse as for search results, but the shared delete action is
            // labelled for processed data.
            if(isEditDeleteSubMenuItemTobeUpdated)
            {
                itsEditMenu.remove(0);

                PMenuItem deleteFileMenuItemL = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(deleteFileMenuItemL, KeyEvent.VK_D,
                        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

                itsEditMenu.add(deleteFileMenuItemL, 0);

                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));

                isEditDeleteSubMenuItemTobeUpdated = false;
            }
        }
        else if(itsProjectGUI.getProjectTreePanel().getSelectedNode() != null &&
                    itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent() != null)
        {
            if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode &&
                    itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent().toString().equals(MenuBundle.getValue("MSDATASEARCH_NODE")))
            {
                // A child of the MS data search node gets the profile-style delete submenu. The
                // label is set only when the submenu is rebuilt, so an already expanded menu keeps
                // whatever label it had.
                if(!isEditDeleteSubMenuItemTobeUpdated)
                {
                    itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SELECTED_FILE_LBL"));

                    itsEditMenu.remove(0);

                    PMenu deleteFileMenuL = new PMenu(MenuBundle.getValue("DELETE_PROFILES"));

                    PMenuItem deleteSelectedNodeMenuItemL = new PMenuItem(itsDeleteSelectedNodeAction);
                    deleteSelectedNodeMenuItemL.setText(MenuBundle.getValue("SELECTED_FILE_LBL"));
                    setMenuItemProps(deleteSelectedNodeMenuItemL, KeyEvent.VK_D,
                            KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                    deleteFileMenuL.add(deleteSelectedNodeMenuItemL);

                    PMenuItem deleteMultipleProfilesMenuItemL = new PMenuItem(itsDeleteMultipleProfilesAction);
                    deleteMultipleProfilesMenuItemL.setText(MenuBundle.getValue("MULTIPLE_FILES_LBL"));
                    setMenuItemProps(deleteMultipleProfilesMenuItemL, KeyEvent.VK_M,
                            KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK));
                    deleteFileMenuL.add(deleteMultipleProfilesMenuItemL);


                    itsEditMenu.add(deleteFileMenuL, 0);

                    itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                    itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));

                    isEditDeleteSubMenuItemTobeUpdated = true;
                }

            }
        }

        // The sort actions depend only on the file types loaded in the module and not on the
        // selected node. They are reset here and then re-derived on every call, including calls
        // where nothing is selected.
        itsSortTxtXlsFileAction.setEnabled(false);
        itsSortWatersFilesAction.setEnabled(false);
        sortMzDataFilesAction.setEnabled(false);
        sortMzXmlFilesAction.setEnabled(false);
        itsSortBrukersFilesAction.setEnabled(false);
        itsSortT2DFilesAction.setEnabled(false);
        itsSortWiffFilesAction.setEnabled(false);
        itsSortThermoFilesAction.setEnabled(false);
        itsSortAgilentFilesAction.setEnabled(false);
        sortShimadzuFilesAction.setEnabled(false);
        sortWatersRawFilesAction.setEnabled(false);

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("TXT_FILES")) ||
                aLoadedFileTypesList.contains(MenuBundle.getValue("XLS_FILES_EXPORT")))
        {
            itsSortTxtXlsFileAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
        {
            itsSortWatersFilesAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("MZDATA_FILE_TYPE")))
        {
            sortMzDataFilesAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("MZXML")))
        {
            sortMzXmlFilesAction.setEnabled(true);
        }

        // Any of the three Bruker file types enables the single Bruker sort action.
        if(aLoadedFileTypesList.contains(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) ||
                aLoadedFileTypesList.contains(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) ||
                aLoadedFileTypesList.contains(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")))
        {
            itsSortBrukersFilesAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("T2D_FILES")))
        {
            itsSortT2DFilesAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("WIFF")))
        {
            itsSortWiffFilesAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("THERMO_RAW_FILES")))
        {
            itsSortThermoFilesAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
        {
            itsSortAgilentFilesAction.setEnabled(true);
        }

        if(aLoadedFileTypesList.contains(MenuBundle.getValue("LCD_FILES")))
        {
            sortShimadzuFilesAction.setEnabled(true);
        }

        // The QQQ, SONAR and HDMSE Waters variants share one raw-file sort action. MSE files use
        // the separate Waters sort action above.
        if(aLoadedFileTypesList.contains(MenuBundle.getValue("WATERS_QQQ_FILES")) ||
                aLoadedFileTypesList.contains(MenuBundle.getValue("WATERS_SONAR_FILES")) ||
                aLoadedFileTypesList.contains(MenuBundle.getValue("WATERS_HDMSE_FILES")))
        {
            sortWatersRawFilesAction.setEnabled(true);
        }

        if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
        {
            int profileNumberL = ((ProfileTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
            // Entry 0 of the profile type info list is parsed as the numeric profile type, and
            // entry 1 is the file type label. Entry 0 must be an integer string, or parseInt
            // throws.
            int profileTypeL = Integer.parseInt(((MSProfileModule)itsProfileManager.getProfileModule()).getProfileTypeInfoList(profileNumberL).get(0).toString());
            String fileTypeL = ((MSProfileModule)itsProfileManager.getProfileModule()).getProfileTypeInfoList(profileNumberL).get(1).toString();

            // Only profile type 14 combined with the average file type blocks toolbar sorting.
            // Every other profile enables it.
            if(profileTypeL == 14 && fileTypeL.equals(MenuBundle.getValue("AVERAGE_FILES")))
            {
                itsSortFilesFromToolBarAction.setEnabled(false);
            }
            else
            {
                itsSortFilesFromToolBarAction.setEnabled(true);
            }

        }

    }

    /**
     * Returned as a JButton so callers toggle it like the other controls.
     */
    public JButton getLCMSDropDownButton() {
        return lcmsDropDownButton;
    }

    /**
     * Add-template actions are always enabled here. Each remove/edit action is enabled only when
     * its template folder lists at least one file. This method never disables a remove/edit
     * action, so call disableLCMSDataAnalysisTemplateActions first to clear stale state.
     */
    public void enableLCMSDataAnalysisTemplateActions()
    {
        itsLCMSPeakDetectionPickingAddTemplateAction.setEnabled(true);
        itsLCMSPeakAlignmentAddTemplateAction.setEnabled(true);
        lcmsPeakDetectionRtAndDtAddTemplateAction.setEnabled(true);
        lcmsPeakDetectionLcImsSonarMsAddTemplateAction.setEnabled(true);

        // Remove/edit actions are enabled only where saved templates exist
        String templateFolderPathL = System.getProperty("user.dir") + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("TEMPLATES_FOLDER");
        // The path is built as
        // user.dir/<TEMPLATES_FOLDER>/<LCMS_SEARCH_FOLDER>/<PEAK_DETECTION_PICKING>/<LCMS_RT_FOLDER_NAME>,
        // with each name taken from FileBundle.
        String lcmsDataFolderPathL = templateFolderPathL + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("LCMS_SEARCH_FOLDER")
                + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("PEAK_DETECTION_PICKING")
                + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("LCMS_RT_FOLDER_NAME");
        File lcmsDataFileL = new File(lcmsDataFolderPathL);
        List templateNamesListL = Utility.getFileNamesList(lcmsDataFileL);
        if (templateNamesListL.size() > 0)
        {
            itsLCMSPeakDetectionPickingRemoveEditTemplateAction.setEnabled(true);
        }

        // Same base path as above, ending in the RT and DT folder, for the RT/DT remove/edit
        // action.
        lcmsDataFolderPathL = templateFolderPathL + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("LCMS_SEARCH_FOLDER")
                + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("PEAK_DETECTION_PICKING")
                + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("LCMS_RT_AND_DT_FOLDER_NAME");

        lcmsDataFileL = new File(lcmsDataFolderPathL);
        templateNamesListL = Utility.getFileNamesList(lcmsDataFileL);
        if (templateNamesListL.size() > 0) // Template file exists
        {
            lcmsPeakDetectionRtAndDtRemoveEditTemplateAction.setEnabled(true);
        }

        // Ion mobility templates
        lcmsDataFolderPathL = templateFolderPathL + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("LCMS_SEARCH_FOLDER")
                + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("PEAK_DETECTION_PICKING")
                + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("LCMS_RT_QUAD_FOLDER_NAME");
        lcmsDataFileL = new File(lcmsDataFolderPathL);
        templateNamesListL = Utility.getFileNamesList(lcmsDataFileL);
        if (templateNamesListL.size() > 0) {
            lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction.setEnabled(true);
        }

        // Alignment templates sit one level higher, directly under the LCMS search folder, with no
        // peak-detection subfolder.
        lcmsDataFolderPathL = templateFolderPathL + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("LCMS_SEARCH_FOLDER")
                + System.getProperty("file.separator")
                + com.braderen.product.data.FileBundle.getValue("PEAK_ALIGNMENT");
        lcmsDataFileL = new File(lcmsDataFolderPathL);
        templateNamesListL = Utility.getFileNamesList(lcmsDataFileL);
        if (templateNamesListL.size() > 0)
        {
            itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(true);
        }
    }

    /**
     * Turns off every add and remove/edit template action, including ones that
     * enableLCMSDataAnalysisTemplateActions left unchanged.
     */
    public void disableLCMSDataAnalysisTemplateActions()
    {
        itsLCMSPeakDetectionPickingAddTemplateAction.setEnabled(false);
        lcmsPeakDetectionRtAndDtAddTemplateAction.setEnabled(false);
        lcmsPeakDetectionLcImsSonarMsAddTemplateAction.setEnabled(false);

        itsLCMSPeakAlignmentAddTemplateAction.setEnabled(false);

        itsLCMSPeakDetectionPickingRemoveEditTemplateAction.setEnabled(false);
        lcmsPeakDetectionRtAndDtRemoveEditTemplateAction.setEnabled(false);
        lcmsPeakDetectionLcImsSonarMsRemoveEditTemplateAction.setEnabled(false);

        itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(false);
    }

    /**
     * Sets the LCMS analysis controls from what is loaded: raw profiles, peak lists of
     * "ProfileType", and aligned peak lists of "PeakListType". Any nonzero count counts as loaded.
     */
    public void setEnableDisableLCMSPeakDataAnalysisActions()
    {
        boolean isAnyProfileLoaded = false;
        boolean isAnyPeaklistLoaded = false;
        boolean isAnyAlignedPeaklistLoaded = false;

		// The cast assumes the profile manager's module is an MSProfileModule. Any other type
		// throws ClassCastException here.
		int totalProfilesLoadedL = ((MSProfileModule) itsProfileManager.getProfileModule()).getTotalProfilesLoaded();
        int totalPeaklistsLoadedL = getLCMSDataAnalysisManager().getLCMSModule().getTotalPeakListsLoaded(
                "ProfileType");
        int alignedPeakListLoadedL = getLCMSDataAnalysisManager().getLCMSModule().getTotalPeakListsLoaded(
                "PeakListType");

        // Each count is reduced to a flag; only zero versus nonzero matters to the decisions
        // below.
        if (totalProfilesLoadedL != 0)
        {
            isAnyProfileLoaded = true;
        }
        if (totalPeaklistsLoadedL != 0)
        {
            isAnyPeaklistLoaded = true;
        }
        if (alignedPeakListLoadedL != 0)
        {
            isAnyAlignedPeaklistLoaded = true;
        }
        // gap filling works on an aligned peak list
        itsLCMSFillMissingPeakFromRawAction.setEnabled(isAnyAlignedPeaklistLoaded);

        // Profiles and peak lists are both loaded, so detection, alignment and HTP search are all
        // available.
        if (isAnyProfileLoaded && isAnyPeaklistLoaded)
        {
            getLCMSDropDownButton().setEnabled(true);
            itsLCMSPeakDetectionPickingAction.setEnabled(true);
            lcmsPeakDetectionRtAndDtAction.setEnabled(true);
            lcmsPeakDetectionLcImsSonarMsAction.setEnabled(true);
            itsLCMSPeakAlignmentAction.setEnabled(true);
            itsLCMSHTPSearchAction.setEnabled(true);
            getDiaPeakDetectionDropDownButton().setEnabled(true);
        }
        else if (isAnyProfileLoaded && (!isAnyPeaklistLoaded))
        {
            getLCMSDropDownButton().setEnabled(true);
            itsLCMSPeakDetectionPickingAction.setEnabled(true);
            lcmsPeakDetectionRtAndDtAction.setEnabled(true);
            lcmsPeakDetectionLcImsSonarMsAction.setEnabled(true);
            itsLCMSPeakAlignmentAction.setEnabled(false);
            if (isAnyAlignedPeaklistLoaded)
            {
                itsLCMSHTPSearchAction.setEnabled(true);
            }
            else
            {
                itsLCMSHTPSearchAction.setEnabled(false);
            }
            getDiaPeakDetectionDropDownButton().setEnabled(true);
        }
        else if ((!isAnyProfileLoaded) && isAnyPeaklistLoaded)
        {
            getLCMSDropDownButton().setEnabled(true);
            itsLCMSPeakDetectionPickingAction.setEnabled(false);
            lcmsPeakDetectionRtAndDtAction.setEnabled(false);
            lcmsPeakDetectionLcImsSonarMsAction.setEnabled(false);
            itsLCMSPeakAlignmentAction.setEnabled(true);
            itsLCMSHTPSearchAction.setEnabled(true);
            getDiaPeakDetectionDropDownButton().setEnabled(true);
        }
        else
        {
            itsLCMSPeakDetectionPickingAction.setEnabled(false);
            lcmsPeakDetectionRtAndDtAction.setEnabled(false);
            lcmsPeakDetectionLcImsSonarMsAction.setEnabled(false);
            itsLCMSPeakAlignmentAction.setEnabled(false);
            if (isAnyAlignedPeaklistLoaded)
            {
                getLCMSDropDownButton().setEnabled(true);
                itsLCMSHTPSearchAction.setEnabled(true);
            }
            else
            {
                getLCMSDropDownButton().setEnabled(false);
                itsLCMSHTPSearchAction.setEnabled(false);
            }

        }

    }

    /**
     * Turns everything off, including the fill-missing-peak action.
     */
    public void disableLCMSPeakDataAnalysisActions()
    {
        getLCMSDropDownButton().setEnabled(false);
        itsLCMSPeakDetectionPickingAction.setEnabled(false);
        lcmsPeakDetectionRtAndDtAction.setEnabled(false);
        lcmsPeakDetectionLcImsSonarMsAction.setEnabled(false);
        itsLCMSPeakAlignmentAction.setEnabled(false);
        itsLCMSHTPSearchAction.setEnabled(false);
        itsLCMSFillMissingPeakFromRawAction.setEnabled(false);
        getDiaPeakDetectionDropDownButton().setEnabled(false);
    }

    public DifferentialAnalysisManager getDifferentialAnalysisManager()
    {
        return itsDifferentialAnalysisManager;
    }

    public Action getNormalizationAlgorithmAction()
    {
        return itsNormalizationAlgorithmAction;
    }

    public Action getGenerateConcXCompositionMatrixReportAction()
    {
        return generateConcXCompositionMatrixReportAction;
    }


    /**
     * Asks the user to confirm only when the HTP status string contains "true" anywhere; a null
     * status or one without "true" returns true with no dialog.
     */
    public boolean isAllowedToTerminate(int theMsgType)
    {
        String statusL = UtilityMT.checkAllHTPProcessStatus();
        if (statusL != null && statusL.indexOf("true") != -1)
        {
            statusL = "HTP analysis is in progress. Do you still want to terminate?";
            // Message type 0 asks about exiting and 1 about stopping the server; any other value
            // keeps the word "terminate".
            if (theMsgType == 0)
            {
                statusL = statusL.replace("terminate", "exit");
            }
            else if (theMsgType == 1)
            {
                statusL = statusL.replace("terminate", "stop the server");
            }
            int optionL = JOptionPane.showConfirmDialog(getTopFrame(), statusL, PApplication.APP_TITLE,
                    JOptionPane.YES_NO_OPTION);

            // YES_OPTION is 0, so choosing No or closing the dialog both refuse termination.
            if (optionL != 0)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Chooses the Waters executable from the DLLs present under the native library folder. If
     * neither DLL exists, or an exception occurs, watersExeFileName keeps its previous value.
     */
    private void selectExeFileForWaters()
    {
        try
        {
            boolean isDllFileFor64BitExistsL = false;
            boolean isDllFileFor32BitExistsL = false;

            String fileSeparatorL = System.getProperty("file.separator");
            String userDirectoryL = System.getProperty("user.dir");

            String dllFileNameFor64BitL = userDirectoryL + fileSeparatorL
                    + com.braderen.product.data.MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")
                    + fileSeparatorL
                    + com.braderen.product.data.MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")
                    + fileSeparatorL
                    + com.braderen.product.data.MenuBundle.getValue("WATERS_64BIT_DLL_FILE_NAME");

            String dllFileNameFor32BitL = userDirectoryL + fileSeparatorL
                    + com.braderen.product.data.MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")
                    + fileSeparatorL
                    + com.braderen.product.data.MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")
                    + fileSeparatorL
                    + com.braderen.product.data.MenuBundle.getValue("WATERS_32BIT_DLL_FILE_NAME");

            File fileObjectFor64BitDllFileL = new File(dllFileNameFor64BitL);
            File fileObjectFor32BitDllFileL = new File(dllFileNameFor32BitL);

            // On a 32-bit operating system the 64-bit DLL is never checked. Only the 32-bit
            // executable can be chosen there, even if the 64-bit DLL file is present.
            if (UtilityToolkit.is64bitOperatingSystem())
            {
                if (fileObjectFor64BitDllFileL.exists())
                {
                    isDllFileFor64BitExistsL = true;
                }
                if (fileObjectFor32BitDllFileL.exists())
                {
                    isDllFileFor32BitExistsL = true;
                }
            }
            else
            {
                if (fileObjectFor32BitDllFileL.exists())
                {
                    isDllFileFor32BitExistsL = true;
                }
            }

            // When both DLLs exist, the bitness of the running JVM decides. A 32-bit JVM gets the
            // 32-bit executable even on a 64-bit OS.
            if (isDllFileFor64BitExistsL && isDllFileFor32BitExistsL)
            {
                if (UtilityToolkit.is64BitVM())
                {
                    watersExeFileName = com.braderen.product.data.MenuBundle.getValue("WATERS_64BIT_EXE_FILE_NAME");
                }
                else
                {
                    watersExeFileName = com.braderen.product.data.MenuBundle.getValue("WATERS_32BIT_EXE_FILE_NAME");
                }
            }
            else if (!isDllFileFor64BitExistsL && isDllFileFor32BitExistsL)
            {
                watersExeFileName = com.braderen.product.data.MenuBundle.getValue("WATERS_32BIT_EXE_FILE_NAME");
            }
            else if (isDllFileFor64BitExistsL && !isDllFileFor32BitExistsL)
            {
                watersExeFileName = com.braderen.product.data.MenuBundle.getValue("WATERS_64BIT_EXE_FILE_NAME");
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public Action getLipidQuantitationSpecifySearchParametersAction()
    {
        return lipidQuantitationSpecifySearchParametersAction;
    }

    public Action getSpecifyAveragingLimitAction()
    {
        return itsSpecifyAveragingLimitAction;
    }

    public Action getOpenMseTxtFileAction()
    {
        return openMseTxtFilesAction;
    }

    public Action getOpenQqQRawFileAction()
    {
        return openQqQRawFileAction;
    }

    public boolean isWatersFileLoadInBatchMode()
    {
        return isWatersFileLoadInBatchMode;
    }

    public Action getOpenWatersOtherRawFileBatchModeAction()
    {
        return openWatersOtherRawFileBatchModeAction;
    }

    /**
     * Replaces the batch-mode action. Anything already holding the old action is not updated.
     */
    public void setOpenWatersOtherRawFileBatchModeAction(Action openWatersOthersRawFileBatchModeAction)
    {
        this.openWatersOtherRawFileBatchModeAction = openWatersOthersRawFileBatchModeAction;
    }

    public Action getOpenWatersOtherRawFileLimitedModeAction()
    {
        return openWatersOtherRawFileLimitedModeAction;
    }

    /**
     * Replaces the limited-mode action in the same way as the batch-mode setter.
     */
    public void setOpenWatersOtherRawFileLimitedModeAction(Action openWatersOthersRawFileLimitedModeAction)
    {
        this.openWatersOtherRawFileLimitedModeAction = openWatersOthersRawFileLimitedModeAction;
    }

    public Action getHtpWatersOtherFileSearchAction()
    {
        return htpWatersOtherFileSearchAction;
    }

    public void setHtpWatersOtherFileSearchAction(Action htpWatersOtherFileSearchAction)
    {
        this.htpWatersOtherFileSearchAction = htpWatersOtherFileSearchAction;
    }

    public String getWatersExeFileName()
    {
        return watersExeFileName;
    }

    /**
     * Overrides the name chosen by selectExeFileForWaters. A later selection overwrites it again.
     */
    public void setWatersExeFileName(String watersExeFileName)
    {
        this.watersExeFileName = watersExeFileName;
    }

    public Action getOpenSonarFileAction()
    {
        return openSonarFileAction;
    }

    public Action getLcmsPeakDetectionLcImsSonarMsAction()
    {
        return lcmsPeakDetectionLcImsSonarMsAction;
    }

    public Action getLcmsPeakDetectionRtAndDtAction()
    {
        return lcmsPeakDetectionRtAndDtAction;
    }

    public Action getLcmsPeakDetectionDtOnlyAction()
    {
        return lcmsPeakDetectionDtOnlyAction;
    }

    public Action getLcmsPeakDetectionMsmsAllAction()
    {
        return lcmsPeakDetectionMsmsAllAction;
    }

    /**
     * Returned as a plain JButton. Callers here only toggle its enabled state.
     */
    public JButton getDiaPeakDetectionDropDownButton()
    {
        return diaPeakDetectionDropDownButton;
    }

    public Action getOpenHdmseFileAction()
    {
        return openHdmseFileAction;
    }

    public int getWatersSelectedFilesToLoad()
    {
        return watersSelectedFilesToLoad;
    }}
