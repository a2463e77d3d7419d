package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.DataBaseSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.LipidQuantitationExperimentSearchResultsModel;
import com.braderen.product.data.LipidQuantitationModel;
import com.braderen.product.data.LipidQuantitationPeakListModel;
import com.braderen.product.data.LipidQuantitationProfileModel;
import com.braderen.product.data.LipidQuantitationSampleLevelQuantitationModel;
import com.braderen.product.data.LipidQuantitationSampleSearchResultsModel;
import com.braderen.product.data.LipidQuantitationSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.SelectedLipidInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.ChromatogramChartParameters;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.ProcessedDataProfileTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import java.awt.Component;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.tree.DefaultMutableTreeNode;

public class SeqInternalFrame extends JInternalFrame
{

	public static double DIVIDER_SIZE_FACTOR = 1.25;
	/**
	 * This is computed once, when the class is first initialized. It is not final, so any later
	 * change is seen by every frame.
	 */
	public static float SERVERDBVERSION = SeqInternalFrame.giveServerDBversion();
	/**
	 * This is static, so one value is shared by all open frames rather than kept per window.
	 */
	private static int itsSelectedRow = 0;

	/**
	 * These ids are the values itsType can take, and the switch in setFrameProperties uses them as
	 * case labels. They must stay distinct compile-time constants. 0, the starting value of
	 * itsType, matches none of them.
	 */
	private final int PROFILE = 1;
	private final int DATABASESEARCH = 2;
	private final int LIPIDQUANTITATION = 3;
	private final int PROCESSEDDATAPROFILE = 4;
	private final int LCMSDATAANALYSIS = 5;
	private final int FILENODE = 6;
	private final int LIPIDQUANTITATIONSAMPLENODE = 7;
	private final int LIPIDQUANTITATIONEXPERIMENTNODE = 8;

	private ProfileTreeNode itsProfileTreeNode = null;
	private DefaultMutableTreeNode itsFileTreeNode = null;
	private DataBaseSearchTreeNode itsDataBaseSearchTreeNode = null;

	private LipidQuantitationTreeNode itsLipidQuantitationTreeNode;
	private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
	private ProcessedDataProfileTreeNode itsProcessedDataProfileTreeNode;

	private JSplitPane itsSplitPane;
	private JSplitPane itsLipidQuantitationPeakListSplitPane;
	private JSplitPane itsLipidQuantitationMSMSPeakListSplitPane;
	private TopFrame itsTopFrame;
	private MSProfilePanel itsMSProfilePanel;
	private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;
	private MSDataSearchResultsModel itsMSDataSearchResultsModel;
	private MSAnnotationPanel itsMSAnnotationPanel;
	private MSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;
	private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;
	private MSMSAnnotationPanel itsMSMSAnnotationPanel;
	private LipidInfoPanel itsLipidInfoPanel;
	private SelectedLipidInfoModel itsSelectedLipidInfoModel;
	private DataBaseSearchResultsPanel itsDatabaseSearchResultsPanel;
	private DataBaseSearchResultsModel itsDatabaseSearchResultsModel;
	private LipidQuantitationProfilePanel itsLipidQuantitationProfilePanel;
	private LipidQuantitationProfileModel itsLipidQuantitationProfileModel;
	private ProcessedDataProfilePanel itsProcessedDataProfilePanel;
	private PDefaultTableModel itsProcessedDataProfileModel;
	private LipidQuantitationSearchResultsPanel itsLipidQuantitationSearchResultsPanel;
	private LipidQuantitationSearchResultsModel itsLipidQuantitationSearchResultsModel;
	private LipidQuantitationPeakListPanel itsLipidQuantitationPeakListPanel;
	private LipidQuantitationPeakListModel itsLipidQuantitationPeakListModel;
	private LipidQuantitationPanel itsLipidQuantitationPanel;
	private LipidQuantitationModel itsLipidQuantitationModel;
	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;
	private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;
	private PDefaultTableModel itsLCMSDataAnalysisProfileModel;
	private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;
	private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;
	private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;
	private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;
	private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
	private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
	private JButton itsShowLipidStructureButton;
	private JButton itsShowLipidFragmentsButton;
	private JButton itsViewTICButton;
	private PeakListDetails itsPeakList = null;

	private int itsPreviousSelectedIndex = 0;
	private int itsType = 0;
	private int itsSelectedLipidNo = -1;
	private int itsSelectedProfileNo = -1;

	private JTabbedPane itsTabbedPane = new JTabbedPane();
	private JSplitPane itsPeakListSplitPane;
	private JTabbedPane itsPeakListSearchResultsTabbedPane;
	private ChromatogramChartPanel itsPeakListChromatogramChartPanel;
	private MultiPaneChromatogramPanel itsChromatogramPanel;
	private MultiPaneScanDataPanel itsScanDataPanel;
	private Vector itsProfileDataVector = null;

	private boolean itsIsSearchResultsModelUpdated;
	private boolean itsIsMSSearchResultsModelUpdatedByManager;

	private JButton itsGenerateReportButton;
	private ChromatogramChartParameters itsChromatogramChartParameters = null;

	private static final float DIVIDER_LOCATION_FACTOR_PEAKLIST_VIEW_TOP_SPLITPANE = 0.3f;
	private static final float DIVIDER_LOCATION_FACTOR_SEARCH_RESULTS_BOTTOM_SPLITPANE = 0.3f;
	private static final float DIVIDER_LOCATION_FACTOR_LIPID_INFO_INNER_LEFT_SPLITPANE = 0.3f;

	private LipidQuantitationSampleTreeNode lipidQuantitationSampleTreeNode = null;
	private LipidQuantitationSampleSearchResultsPanel lipidQuantitationSampleSearchResultsPanel = null;
	private LipidQuantitationSampleSearchResultsModel lipidQuantitationSampleSearchResultsModel = null;

	private LipidQuantitationExperimentTreeNode lipidQuantitationExperimentTreeNode = null;
	private LipidQuantitationExperimentSearchResultsModel lipidQuantitationExperimentSearchResultsModel = null;
	private LipidQuantitationExperimentSearchResultsPanel lipidQuantitationExperimentSearchResultsPanel = null;

	private MultiPaneLipidInfoPanel multiPaneLipidInfoPanel = null;

	private JSplitPane lipidQuantitationSampleLevelSplitPane = null;

	private PDefaultTableModel lipidQuantitationSampleLevelScanDetailInfoTableModel = null;
	private LipidQuantitationSampleLevelScanDetailInfoPanel lipidQuantitationSampleLevelScanDetailInfoPanel = null;

	private LipidQuantitationSampleLevelQuantitationPanel lipidQuantitationSampleLevelQuantitationPanel = null;
	private LipidQuantitationSampleLevelQuantitationModel lipidQuantitationSampleLevelQuantitationModel = null;

	private MsmsScoreFilterInfoPanel msmsScoreFilterPanel = null;
	private JSplitPane msmsAnnotationSplitPane = null;

	/**
	 * Profile window constructor.
	 *
	 *
	 * @param theProfileTreeNode
	 * @param theTopFrame
	 */
	public SeqInternalFrame(ProfileTreeNode theProfileTreeNode, TopFrame theTopFrame)
	{
		// The type must be set before setFrameProperties, whose icon switch reads it. The same
		// order holds in every constructor.
		itsType = PROFILE;
		itsTopFrame = theTopFrame;
		itsProfileTreeNode = theProfileTreeNode;
		// The node must not be null. Its name becomes the window title.
		setTitle(itsProfileTreeNode.getProfileName());
		setFrameProperties();
		itsProfileDataVector = null;
		initGUI();
		setVisible(true);
	}

	/**
	 * File Window constructor.
	 *
	 *
	 * @param theFileTreeNode
	 * @param theTopFrame
	 */
	public SeqInternalFrame(DefaultMutableTreeNode theFileTreeNode, TopFrame theTopFrame)
	{
		// This constructor builds its panes with initMultiPaneGUI before setFrameProperties. Every
		// other constructor sets the frame up first and then calls initGUI.
		itsType = FILENODE;
		itsTopFrame = theTopFrame;
		itsFileTreeNode = theFileTreeNode;
		setTitle(itsFileTreeNode.toString());
		initMultiPaneGUI();
		setFrameProperties();
		setVisible(true);
	}

	/**
	 * This is the same as the profile constructor, except that the given data vector is stored
	 * before initGUI runs instead of null.
	 */
	public SeqInternalFrame(ProfileTreeNode theProfileTreeNode, TopFrame theTopFrame, Vector theProfileDataVector)
	{
		itsType = PROFILE;
		itsTopFrame = theTopFrame;
		itsProfileTreeNode = theProfileTreeNode;
		setTitle(itsProfileTreeNode.getProfileName());
		setFrameProperties();
		itsProfileDataVector = theProfileDataVector;
		initGUI();
		setVisible(true);
	}

	public SeqInternalFrame(DataBaseSearchTreeNode theDataBaseSearchTreeNode, TopFrame theTopFrame)
	{
		itsType = DATABASESEARCH;
		itsTopFrame = theTopFrame;
		itsDataBaseSearchTreeNode = theDataBaseSearchTreeNode;
		setTitle(itsDataBaseSearchTreeNode.getDataBaseSearchName());
		setFrameProperties();
		itsProfileDataVector = null;
		initGUI();
		setVisible(true);
	}

	public SeqInternalFrame(LipidQuantitationTreeNode theLipidQuantitationTreeNode, TopFrame theTopFrame)
	{
		itsType = LIPIDQUANTITATION;
		itsTopFrame = theTopFrame;
		itsLipidQuantitationTreeNode = theLipidQuantitationTreeNode;
		setTitle(theLipidQuantitationTreeNode.getLipidQuantitationNodeName());
		setFrameProperties();
		itsProfileDataVector = null;
		initGUI();
		setVisible(true);
	}

	public SeqInternalFrame(ProcessedDataProfileTreeNode theProcessedDataProfileTreeNode, TopFrame theTopFrame)
	{
		itsType = PROCESSEDDATAPROFILE;
		itsTopFrame = theTopFrame;
		itsProcessedDataProfileTreeNode = theProcessedDataProfileTreeNode;
		setTitle(theProcessedDataProfileTreeNode.getProcessedDataProfileName());
		setFrameProperties();
		itsProfileDataVector = null;
		initGUI();
		setVisible(true);
	}

	/**
	 * The same frame can also be built from the constructor that takes no peak list, which leaves
	 * itsPeakList null.
	 */
	public SeqInternalFrame(LCMSDataAnalysisTreeNode theLCMSDataAnalysisTreeNode, TopFrame theTopFrame, PeakListDetails thePeakList)
	{
		itsType = LCMSDATAANALYSIS;
		itsTopFrame = theTopFrame;
		itsLCMSDataAnalysisTreeNode = theLCMSDataAnalysisTreeNode;
		setTitle(itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName());
		setFrameProperties();
		itsProfileDataVector = null;
		initGUI();
		setVisible(true);
		itsPeakList = thePeakList;
	}

	public SeqInternalFrame(LCMSDataAnalysisTreeNode theLCMSDataAnalysisTreeNode, TopFrame theTopFrame)
	{
		itsType = LCMSDATAANALYSIS;
		itsTopFrame = theTopFrame;
		itsLCMSDataAnalysisTreeNode = theLCMSDataAnalysisTreeNode;
		setTitle(itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName());
		setFrameProperties();
		itsProfileDataVector = null;
		initGUI();
		setVisible(true);
	}

	public SeqInternalFrame(
			LipidQuantitationSampleTreeNode lipidQuantitationSampleTreeNode,
			TopFrame theTopFrame)
	{
		itsType = LIPIDQUANTITATIONSAMPLENODE;
		itsTopFrame = theTopFrame;
		// The parameter shadows the field of the same name, so the field needs this.
		this.lipidQuantitationSampleTreeNode = lipidQuantitationSampleTreeNode;
		setTitle(lipidQuantitationSampleTreeNode.getLipidQuantitationNodeName());
		setFrameProperties();
		itsProfileDataVector = null;
		initGUI();
		setVisible(true);
	}

	public SeqInternalFrame(
			LipidQuantitationExperimentTreeNode lipidQuantitationExperimentTreeNode,
			TopFrame theTopFrame)
	{
		itsType = LIPIDQUANTITATIONEXPERIMENTNODE;
		itsTopFrame = theTopFrame;
		// As with the sample constructor, the parameter shadows the field, so this is needed.
		this.lipidQuantitationExperimentTreeNode = lipidQuantitationExperimentTreeNode;
		setTitle(lipidQuantitationExperimentTreeNode.getLipidQuantitationNodeName());
		setFrameProperties();
		itsProfileDataVector = null;
		initGUI();
		setVisible(true);
	}

	/**
	 * This sets resizing, turns off dragging by the title bar, and picks the frame icon from
	 * itsType. It must run after itsType is assigned.
	 */
	public void setFrameProperties()
	{
		this.setResizable(true);

		// below code removes default title dragging
		Component aNorth = ((BasicInternalFrameUI) getUI()).getNorthPane();
		MouseMotionListener[] actions = aNorth.getListeners(MouseMotionListener.class);

		// getListeners returns an array, so removing listeners while looping over it does not
		// disturb the loop. With every motion listener gone, the title bar no longer moves the
		// frame. Listeners added later are not affected.
		for (int i = 0; i < actions.length; i++)
		{
			aNorth.removeMouseMotionListener(actions[i]);
		}

		ClassLoader aImageLoader = getClass().getClassLoader();
		Icon aIcon = null;
		// Several types share an image. Profile, LC-MS analysis and file frames share one, and
		// quantitation and processed-data profile frames share another. A type with no case leaves
		// aIcon null, so the frame gets no icon.
		switch (itsType)
		{
			case PROFILE:
				// If the image is not on the class path, getResource returns null and the
				// ImageIcon constructor throws.
				aIcon = new ImageIcon(aImageLoader.getResource("images/MSSearchFrame.gif"));
				break;
			case DATABASESEARCH:
				aIcon = new ImageIcon(aImageLoader.getResource("images/DataBaseSearchFrame.gif"));
				break;
			case LIPIDQUANTITATION:
				aIcon = new ImageIcon(aImageLoader.getResource("images/Lipid_Quantitation.gif"));
				break;
			case PROCESSEDDATAPROFILE:
				aIcon = new ImageIcon(aImageLoader.getResource("images/Lipid_Quantitation.gif"));
				break;
			case LCMSDATAANALYSIS:
				aIcon = new ImageIcon(aImageLoader.getResource("images/MSSearchFrame.gif"));
				break;
			case FILENODE:
				aIcon = new ImageIcon(aImageLoader.getResource("images/MSSearchFrame.gif"));
				break;
			case LIPIDQUANTITATIONSAMPLENODE:
				aIcon = new ImageIcon(aImageLoader.getResource("images/ScanAlignment.gif"));
				break;
			case LIPIDQUANTITATIONEXPERIMENTNODE:
				aIcon = new ImageIcon(aImageLoader.getResource("images/SampleAlignment.gif"));
				break;
		}
		setFrameIcon(aIcon);
		aImageLoader = null;
	}
}
