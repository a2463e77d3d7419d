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
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.database.MSProfileModule;
import java.awt.BorderLayout;
import java.util.List;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ProfileParameters;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import java.io.BufferedReader;
import java.io.FileReader;
import javax.swing.JLabel;
import com.braderen.product.app.PApplication;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.simlipid.manager.ConnectionManager;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.braderen.product.data.HeaderUnitModel;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import java.util.LinkedList;
import java.awt.Color;
import java.awt.Font;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;
import java.awt.event.KeyAdapter;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.table.TableModel;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.FragmentsInfo;
import com.braderen.simlipid.manager.FragmentManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.simlipid.data.ChromatogramChartInformation;
import com.braderen.simlipid.drawing.gui.LipidPanel;
import javax.swing.BorderFactory;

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

	/**
	 * Fills the split panes and tabs for the kind of tree node this frame shows, then
	 * places the tabbed pane and, if needed, a version warning into the content pane.
	 */
	private void initGUI() {
		// The field is static, so every frame shares it; reading it again here makes each new
		// frame see the current value rather than the one taken at class load.
		SERVERDBVERSION = giveServerDBversion();
		int aMSLevel = 1;
		// Stays -1 unless a profile or LC-MS node supplies a number; cases 1 and 5 pass it on to
		// the profile module.
		int aProfileNo = -1;
		int aMZListSize = 0;
		// Only the first non-null node in this chain is used, so a frame holding more than one
		// node builds panels for the earliest match only.
		if (itsProfileTreeNode != null) {
			if (itsProfileTreeNode.getDefaultParamObj() != null) {
				aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMsLevel();
			}
			aProfileNo = itsProfileTreeNode.getProfileNumber();
			// MS levels 0 and 1 both count as plain MS, and any other level as MS/MS. The level
			// defaults to 1 when no parameter object exists.
			if (aMSLevel != 1 && aMSLevel != 0) {
				aMZListSize = addMSMSDataSearchPanelsToSplitPane();
			} else {
				aMZListSize = addMSDataSearchPanelsToSplitPane();
			}
		} else if (itsDataBaseSearchTreeNode != null) {
			addDataBaseSearchPanelToSplitPane();

		} else if (itsLipidQuantitationTreeNode != null) {
			addLipidQuantitationPanelsToSplitPane();
		} else if (lipidQuantitationSampleTreeNode != null) {
			addLipidQuantitationSamplePanelsToSplitPane();
		} else if (lipidQuantitationExperimentTreeNode != null) {
			addLipidQuantitationExperimentPanelsToSplitPane();
		} else if (itsProcessedDataProfileTreeNode != null) {
			addProcessedDataProfilePanelToSplitPane();
		} else if (itsLCMSDataAnalysisTreeNode != null) {
			aProfileNo = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
			if (itsLCMSDataAnalysisTreeNode.getDefaultParamObj() != null)
				aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMsLevel();
			if (aMSLevel != 1 && aMSLevel != 0) {
				addLCMSDataAnalysisMSMSSearchResultsPanelsToSplitPane();
			} else {
				addLCMSDataAnalysisSearchPanelToSplitPane();
			}
		}

		// The tab layout follows itsType, not the node chain above, so each case relies on the
		// panels that the matching add method built. Types without a case get no tabs.
		switch (itsType) {
		case 1:
			// The listener is registered before the tabs are added, so it also receives the change
			// event fired when the first tab becomes selected.
			itsTabbedPane.addChangeListener(new TabbedPaneListener());
			List aProfileTypeFileTypeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(aProfileNo);
			// Entry 0 must parse as an int and entry 1 is the file type; a list with fewer than
			// two entries throws here.
			int aProfileType = Integer.parseInt(aProfileTypeFileTypeList.get(0).toString());
			String aFileType = aProfileTypeFileTypeList.get(1).toString();
			aProfileTypeFileTypeList = null;
			if (aMSLevel != 1 && aMSLevel != 0) {
				if (aProfileType == 14 && aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
					itsTabbedPane.addTab(MenuBundle.getValue("AVERAGED_MSMS_PROFILE"), itsMSProfilePanel);
				} else {
					itsTabbedPane.addTab(MenuBundle.getValue("MS/MS_PROFILE"), itsMSProfilePanel);
				}
			} else {
				if (aProfileType == 14 && aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
					itsTabbedPane.addTab(MenuBundle.getValue("AVERAGED_MS_PROFILE"), itsMSProfilePanel);
				} else {
					itsTabbedPane.addTab(MenuBundle.getValue("MS_PROFILE"), itsMSProfilePanel);
				}
			}
			itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);
			if (aMSLevel != 1 && aMSLevel != 0) {
				itsTabbedPane.addTab(MenuBundle.getValue("MSMS_ANNOTATION"), msmsAnnotationSplitPane);
			} else {
				itsTabbedPane.addTab(MenuBundle.getValue("MS_ANNOTATION"), itsMSAnnotationPanel);
			}

			// Indices 0 to 2 are the three tabs added just above, so this must follow the addTab
			// calls. With an empty m/z list, all three are disabled.
			if (aMZListSize == 0) {
				itsTabbedPane.setEnabledAt(0, false);
				itsTabbedPane.setEnabledAt(1, false);
				itsTabbedPane.setEnabledAt(2, false);
			}

			// This check dereferences itsProfileTreeNode, so type 1 assumes a profile node was
			// given.
			if (aMSLevel != 1 && aMSLevel != 0) {
				// MSMS Database search is run for the
				// profile so set the SearchResults TabId as selected
				if (itsTopFrame.getLipidManager().getLipidModule()
						.getMSMSDataSearchParam(itsProfileTreeNode.getProfileNumber(), 8) != null) {
					itsTabbedPane.setSelectedIndex(1);
				}
			}
			break;
		case 2:
			itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);
			break;
		case 3:
			itsTabbedPane.addChangeListener(new TabbedPaneListener());
			itsTabbedPane.addTab(MenuBundle.getValue("MS_PROFILE"), itsLipidQuantitationProfilePanel.getMSProfilePanel());
			itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);
			itsTabbedPane.addTab(MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB"), 
									itsLipidQuantitationPeakListSplitPane);
			itsTabbedPane.addTab(MenuBundle.getValue("QUANTITATION_LBL"), itsLipidQuantitationPanel);

			// The null check guards getTable(). The search results tab, index 1, is preselected
			// only when results have rows.
			if ((itsLipidQuantitationSearchResultsPanel != null)
					&& (itsLipidQuantitationSearchResultsPanel.getTable().getRowCount() > 0)) {
				itsTabbedPane.setSelectedIndex(1);
			}
			break;

		case 4:

			itsTabbedPane.addTab(MenuBundle.getValue("MS_PROFILE"), itsSplitPane);
			break;

		case 5:
			int aParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager()
					.getProfileModule()).getParentProfileNo(aProfileNo);

			itsTabbedPane.addChangeListener(new TabbedPaneListener());

			// A parent profile number of 0 gives the combined peak list layout; otherwise the tabs
			// follow the MS level.
			if (aParentProfileNo == 0) {
				itsPeakListSearchResultsTabbedPane.addChangeListener(new PeakListResultsTabbedPaneListener());
				// Without constraints, JSplitPane puts the first added component on the left or
				// top and the second on the right or bottom, so this order sets which side each
				// panel takes.
				itsPeakListSplitPane.add(itsLCMSDataAnalysisPeakListPanel);
				itsPeakListSplitPane.setDividerSize(7);
				itsPeakListSplitPane.add(itsSplitPane);
				itsPeakListSplitPane.setOneTouchExpandable(true);
				itsTabbedPane.addTab(MenuBundle.getValue("PEAK_LIST"), itsPeakListSplitPane);
			} else {
				// For MS/MS Search Result
				if (aMSLevel != 1 && aMSLevel != 0) {
					itsTabbedPane.addTab(MenuBundle.getValue("MS/MS_PROFILE"), itsLCMSDataAnalysisProfilePanel);
					itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);
					itsTabbedPane.addTab(MenuBundle.getValue("MSMS_ANNOTATION"), msmsAnnotationSplitPane);
					if (itsTopFrame.getLipidManager().getLipidModule()
							.getMSMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(), 8) != null) {
						itsTabbedPane.setSelectedIndex(1);
					}
				} else {
					itsTabbedPane.addTab(MenuBundle.getValue("MS_PROFILE"), itsLCMSDataAnalysisProfilePanel);
					itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);
					itsTabbedPane.addTab(MenuBundle.getValue("MS_ANNOTATION"), itsMSAnnotationPanel);
				}
			}
			break;

		case 7:

			itsTabbedPane.addChangeListener(new TabbedPaneListener());
			itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), lipidQuantitationSampleLevelSplitPane);
			itsTabbedPane.addTab(MenuBundle.getValue("QUANTITATION_LBL"), lipidQuantitationSampleLevelQuantitationPanel);
			break;
		case 8:

			itsTabbedPane.addChangeListener(new TabbedPaneListener());
			itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), lipidQuantitationExperimentSearchResultsPanel);
			break;
		default:
		}
		// The layout is set before adding, so the NORTH and CENTER constraints apply.
		getContentPane().setLayout(new BorderLayout());
		if (giveOlderVersionWarning()) {
			getContentPane().add(getWarningPanel(), BorderLayout.NORTH);
		}
		getContentPane().add(itsTabbedPane, BorderLayout.CENTER);
	}
	
	public void initMultiPaneGUI(){
		// The first leaf must be a ProfileTreeNode. A profile number of -1 marks a file-specific
		// node, whose sheet name is the file type.
		ProfileTreeNode aLeafNode = (ProfileTreeNode) itsFileTreeNode.getFirstLeaf();
		String aFileType = "";
		if(aLeafNode.getProfileNumber()==-1){ // profile, file specific node
			aFileType= aLeafNode.getSheetName();
		}
		else{// profile information node + files associated with the profile
			List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aLeafNode.getProfileNumber());
			// Element 1 of the profile type info list holds the file type.
			aFileType = aProfileTypeInfoList.get(1).toString();
		}
		int aProfileType = aLeafNode.getProfileType();
		int aMSLevelCounter = 0; 
		int aMSMSLevelCounter = 0, aAllScanType = 0, aCount = 0;
		Vector<Vector<Object>> aRowVector = new Vector<Vector<Object>>();
		Vector<Object> aRowDataVector = null;			
		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
		List aProfileNoList = new ArrayList();
		List aRetentionTimeList = new ArrayList();
		List aTICList = new ArrayList();
		List aBPCList = new ArrayList();
		List aScanNoList = new ArrayList();
		List aMSLevelList = new ArrayList();
		List aTICMaximaCorrespondingRTList = new ArrayList(),aBPCMaximaCorrespondingRTList=new ArrayList();
		double aMaxTICValue =0,aMaxBPIValue=0;
		try {
			ResultSet aResultSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getAllScansInfoforParent(itsFileTreeNode.toString(), 
					aFileType, aProfileType);
			ProfileParameters aDefaultParameter = null;
			while (aResultSet.next()) {
				aDefaultParameter = (ProfileParameters) aResultSet.getObject(1);
				aRowDataVector    = new Vector<Object>();
				// The first cell is an unchecked flag for the row.
				aRowDataVector.add(new Boolean(false));
				String aRTString  = aDefaultParameter.getRetentionTime();
				int aScanNo  = aResultSet.getInt(3);
				int aMSLevel = aDefaultParameter.getMsLevel();
				
				// Rows without a retention time are shown in the table but stay out of the
				// chromatogram lists and the peak search.
				if (aRTString.trim().length() == 0) {//No rt
					if (aScanNo > 0) {
						aRowDataVector.add(Integer.valueOf(aScanNo));
					} else {
						aRowDataVector.add("");
					}
					if (aMSLevel > 0) {
						aRowDataVector.add(Integer.valueOf(aMSLevel));
						if(aMSLevel == 1)
							aMSLevelCounter++;
						if(aMSLevel >= 2 )
							aMSMSLevelCounter++;
					} else {
						aRowDataVector.add("");
					}
				
					if (aDefaultParameter.getPrecursorMbyZ() > 0) {
						aRowDataVector.add(aDecimalFormat.format(aDefaultParameter.getPrecursorMbyZ()));
					} else {
						aRowDataVector.add("");
					}

					aRowDataVector.add(Integer.valueOf(aDefaultParameter.getChargeState()));
					// This keeps the retention-time column as an empty cell, so both branches
					// build rows with the same ten columns.
					aRowDataVector.add("");
					
					if(aDefaultParameter.getBasePeakIntensity() > 0) {
						aRowDataVector.add(aDecimalFormat.format(aDefaultParameter.getBasePeakIntensity()));
					} else {
						aRowDataVector.add("");
					}
					
					if (aDefaultParameter.getTotalIonCurrent() > 0) {
						aRowDataVector.add(aDecimalFormat.format(aDefaultParameter.getTotalIonCurrent()));
					} else {
						aRowDataVector.add("");
					}

					int aProfileNo  = aResultSet.getInt(2);
					int aSearchType = aResultSet.getInt(4);
					aRowDataVector.add(getMatchedRi(aProfileNo, aSearchType));
					// A search type of -1 leaves the name cell empty.
					if (aSearchType > -1) {
						aRowDataVector.add(getABBRCommonName (aResultSet.getInt(2), aSearchType));
					} else {
						aRowDataVector.add("");
					} 

					aRowDataVector.add(Integer.valueOf(aProfileNo));

				} else {//there is retention time
					// aCount is the number of rows with a retention time. The retention-time, BPC,
					// TIC, scan, MS-level and profile lists grow only in this branch, one entry
					// per row, so index aCount-1 is always the current row in each of them.
					aCount++;
					aScanNoList.add(aScanNo);
					
					if (aScanNo > 0) {
						aRowDataVector.add(Integer.valueOf(aScanNo));
					} else {
						aRowDataVector.add("");
					}
					
					if (aMSLevel > 0) {
						aRowDataVector.add(Integer.valueOf(aMSLevel));
						aMSLevelList.add(aMSLevel);
						if(aMSLevel == 1)
							aMSLevelCounter++;
						if(aMSLevel >= 2 )
							aMSMSLevelCounter++;
					} else {
						aRowDataVector.add("");
						aMSLevelList.add(0);
					}
									
					if (aDefaultParameter.getPrecursorMbyZ() > 0) {
						aRowDataVector.add(aDecimalFormat.format(aDefaultParameter.getPrecursorMbyZ()));
					} else {
						aRowDataVector.add("");
					}

					aRowDataVector.add(Integer.valueOf(aDefaultParameter.getChargeState()));
					aRowDataVector.add(aDecimalFormat.format(Double.parseDouble(aRTString)));
					// The value is rounded to at most four decimals before it is stored, e.g.
					// 12.345678 becomes 12.3457. Absent intensities are stored as 0.0, so all
					// lists keep equal length.
					aRetentionTimeList.add(new Double(aDecimalFormat.format(Double.parseDouble(aRTString))).doubleValue());
					if(aDefaultParameter.getBasePeakIntensity() > 0) {
						aRowDataVector.add(aDecimalFormat.format(aDefaultParameter.getBasePeakIntensity()));
						aBPCList.add(new Double(aDecimalFormat.format(aDefaultParameter.getBasePeakIntensity())).doubleValue());
					} else {
						aRowDataVector.add("");
						aBPCList.add(0.0);
					}
					
					if (aDefaultParameter.getTotalIonCurrent() > 0) {
						aRowDataVector.add(aDecimalFormat.format(aDefaultParameter.getTotalIonCurrent()));
						aTICList.add(new Double(aDecimalFormat.format(aDefaultParameter.getTotalIonCurrent())).doubleValue());
					} else {
						aRowDataVector.add("");
						aTICList.add(0.0);
					}
					// Peak picking lags one row, because a point is judged only once the point
					// after it is known. At the second point, index 0 counts as a maximum if it is
					// at least index 1. After that, index aCount-2 is checked against both
					// neighbours. The >= comparisons keep every point of a flat top: BPC 5,7,7,3
					// records the retention times at both indexes 1 and 2.
					if(aCount!=1){
						if(aCount ==2 ){
							if((Double)aBPCList.get(0)>=(Double)aBPCList.get(1))
								aBPCMaximaCorrespondingRTList.add((Double)aRetentionTimeList.get(0));
							if((Double)aTICList.get(0)>=(Double)aTICList.get(1))
								aTICMaximaCorrespondingRTList.add((Double)aRetentionTimeList.get(0));
						}
						else{
							if((Double)aBPCList.get(aCount-2)>=(Double)aBPCList.get(aCount-3) && (Double)aBPCList.get(aCount-2)>=(Double)aBPCList.get(aCount-1))
								aBPCMaximaCorrespondingRTList.add((Double)aRetentionTimeList.get(aCount-2));
							if((Double)aTICList.get(aCount-2)>=(Double)aTICList.get(aCount-3) && (Double)aTICList.get(aCount-2)>=(Double)aTICList.get(aCount-1))
								aTICMaximaCorrespondingRTList.add((Double)aRetentionTimeList.get(aCount-2));
						}
							
					}

					int aProfileNo = aResultSet.getInt(2);
					int aSearchType = aResultSet.getInt(4);

					aRowDataVector.add(getMatchedRi(aProfileNo, aSearchType));
					if (aSearchType > -1) {
						aRowDataVector.add(getABBRCommonName(aProfileNo, aSearchType));
					} else {
						aRowDataVector.add("");
					}
					aRowDataVector.add(Integer.valueOf(aProfileNo));
					aProfileNoList.add(aProfileNo);
				}		

			aRowVector.add(aRowDataVector);
			}
			// The last point is judged here, since no later row exists. A lone point is a maximum
			// of both traces. Otherwise the last point must be strictly above the one before it,
			// unlike the first point, which also counts on a tie.
			if(aBPCList.size()==1){
				aBPCMaximaCorrespondingRTList.add((Double)aRetentionTimeList.get(0));
				aTICMaximaCorrespondingRTList.add((Double)aRetentionTimeList.get(0));
			}else if(aBPCList.size()!=0){
				if((Double)aBPCList.get(aBPCList.size()-1)>(Double)aBPCList.get(aBPCList.size()-2)){
					aBPCMaximaCorrespondingRTList.add((Double)aRetentionTimeList.get(aRetentionTimeList.size()-1));
				}
				if((Double)aTICList.get(aTICList.size()-1)>(Double)aTICList.get(aTICList.size()-2)){
					aTICMaximaCorrespondingRTList.add((Double)aRetentionTimeList.get(aRetentionTimeList.size()-1));
				}
			}
			if (aResultSet != null) {
				aResultSet.close();
			}
			// The maxima stay 0 when no row had a retention time.
			if(aBPCList.size()!=0) aMaxBPIValue = (Double) Collections.max(aBPCList);
			if(aTICList.size()!=0) aMaxTICValue = (Double) Collections.max(aTICList);

		} catch (Exception theException) {
			theException.printStackTrace();
		}
			// The scan type is 1 when the level-1 count equals the number of timed rows, and 2
			// when the MS/MS count does. Level counts include untimed rows. With no rows at all,
			// both are 0, so the type is 1.
			if(aRetentionTimeList.size() == aMSLevelCounter)
				aAllScanType = 1;
			else if(aRetentionTimeList.size() == aMSMSLevelCounter)
				aAllScanType = 2;
		
		
		// This is a shared static field, so it is replaced each time a frame is built.
		Utility.chromatogramInformation = Utility.readChromatogramInfoObj(itsFileTreeNode.toString());
		MultiPaneSearchResultsPanel aSearchResultsPanel = new MultiPaneSearchResultsPanel(itsTopFrame,aFileType,this);
		MultiPaneSpectrumPanel aSpectrumPanel = new MultiPaneSpectrumPanel(itsTopFrame,aSearchResultsPanel,aFileType);
		itsScanDataPanel = new MultiPaneScanDataPanel(itsTopFrame, aRowVector, aSearchResultsPanel,aSpectrumPanel,aRetentionTimeList.size(),aFileType,aMaxTICValue, aMaxBPIValue, aProfileType);
		
		itsChromatogramPanel = new MultiPaneChromatogramPanel(itsTopFrame,aTICList,aBPCList,aRetentionTimeList,aScanNoList,aProfileNoList,itsScanDataPanel, aMSLevelList,aFileType,aAllScanType,aTICMaximaCorrespondingRTList,aBPCMaximaCorrespondingRTList);
		
		// This call needs at least one row in the scan table.
		itsScanDataPanel.getScanTable().setRowSelectionInterval(0, 0);
		int                        aHeight      = TopFrame.SEQFRAME_HEIGHT;
		int						   aWidth       = TopFrame.SEQFRAME_WIDTH;

		// The panes take the active frame's size when there is one, and the default frame size
		// otherwise. Every divider starts at half.
		if (TopFrame.ACTIVE_FRAME != null) {
			aHeight = TopFrame.ACTIVE_FRAME.getContentPane().getHeight();
			aWidth  = TopFrame.ACTIVE_FRAME.getContentPane().getWidth();
		}
		JSplitPane aSplitPane1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, itsScanDataPanel, aSearchResultsPanel);
		aSplitPane1.setDividerLocation(aHeight/2);
		aSplitPane1.setOneTouchExpandable(true);
		// A weight of 0.5 gives each side half of any extra space when resizing.
		aSplitPane1.setResizeWeight(0.5);
		aSplitPane1.setDividerSize(7);
		JSplitPane aSplitPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, itsChromatogramPanel, aSpectrumPanel);
		aSplitPane2.setDividerLocation(aHeight/2);
		aSplitPane2.setResizeWeight(0.5);
		aSplitPane2.setDividerSize(7);
		aSplitPane2.setOneTouchExpandable(true);
		JSplitPane aMainSplitPane  = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, aSplitPane1, aSplitPane2);
		aMainSplitPane.setOneTouchExpandable(true);
		aMainSplitPane.setDividerSize(7);
		aMainSplitPane.setResizeWeight(0.5);
		aMainSplitPane.setDividerLocation(aWidth/2);
			
		itsTabbedPane.add(itsFileTreeNode.toString(), new JPanel());
		getContentPane().add(aMainSplitPane);
		
	}
	public MultiPaneChromatogramPanel getMultiPaneChromatogramPanel() {
		return itsChromatogramPanel;
	}
	public MultiPaneScanDataPanel getScanDataPanel(){
		return itsScanDataPanel;
	}
	public DefaultMutableTreeNode getFileTreeNode(){
		return itsFileTreeNode;
	}
	/**
	 * Returns the size of the first list in the profile info, which must be an ArrayList.
	 */
	private int addMSDataSearchPanelsToSplitPane() {
		int  aProfileNumber       = itsProfileTreeNode.getProfileNumber();
		List aMSProfileDataList   = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNumber);
		itsMSDataSearchResultsModel = new MSDataSearchResultsModel(null, getMSDataSearchColNameVector("", aProfileNumber)); 
		itsMSDataSearchResultsPanel = new MSDataSearchResultsPanel(itsMSDataSearchResultsModel, itsTopFrame, ""); 
		itsMSProfilePanel         = new MSProfilePanel(aMSProfileDataList, aProfileNumber, itsTopFrame, itsProfileDataVector);
		int aMZListSize         = ((ArrayList) aMSProfileDataList.get(0)).size();
		aMSProfileDataList      = null;
		MSDataSearchTableSelectionListener aMSProfileListener = new MSDataSearchTableSelectionListener(); 
		itsMSProfilePanel.getTable().getSelectionModel().addListSelectionListener(aMSProfileListener);
		MSDataSearchTableSelectionListener aMSSearchResultsListener = new MSDataSearchTableSelectionListener(); 
		// The listener is attached before row 0 is selected at the end, so that first selection
		// reaches it.
		itsMSDataSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aMSSearchResultsListener);
		itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		itsSplitPane.setDividerSize(7);
		// The search results become the top component, and the lipid info panel is added below
		// them.
		itsSplitPane.add(itsMSDataSearchResultsPanel);
		int aSelectedLipidNo      = 0;

		// maximum column width of LipidInfoPanel 
		int aMaxLipidInfoColWidth = 0;

		// The lipid number is read from the first result row. It sits in column 9 for the MSE file
		// type and in column 7 otherwise. It stays 0 when there are no results.
		if(itsMSDataSearchResultsModel.getDataVector() != null && itsMSDataSearchResultsModel.getDataVector().size() != 0) {
			String aFileType = "";
			aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNumber).get(1).toString().trim();
			if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
				aSelectedLipidNo  = (Integer) itsMSDataSearchResultsModel.getValueAt(0, 9);
			}else{
				aSelectedLipidNo  = (Integer) itsMSDataSearchResultsModel.getValueAt(0, 7);
			}
		}
		// The column width becomes the longest trimmed property length, and stays 0 when no lipid
		// number was found.
		if(aSelectedLipidNo != 0) {
			Vector aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForDataBaseSearch(aSelectedLipidNo);
			// calculate maximum column width of LipidInfoPanel 
			for(int i = 0; i < aSelectedProperties.size(); i++){
				int aLen = aSelectedProperties.get(i).toString().trim().length();
				if(aLen > aMaxLipidInfoColWidth) aMaxLipidInfoColWidth = aLen;
			}
			aSelectedProperties = null;
		}
		// This is a two-column model with blank headers. Each caption gets a row with an empty
		// value.
		Vector aColVec=new Vector();
		aColVec.add("");
		aColVec.add("");
		itsSelectedLipidInfoModel = new SelectedLipidInfoModel(new Vector(),aColVec);
		Vector aCaptionVector = this.getLipidInfoPanelColVectorForMSDataSearch();
		Vector aRow =null;
		for(int i=0;i<aCaptionVector.size();i++){
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("");
			itsSelectedLipidInfoModel.addRow(aRow);
			itsSelectedLipidInfoModel.fireTableDataChanged();
			aRow = null;
		}
	
		if(itsMSDataSearchResultsPanel.getTable().getRowCount()>0){
			// Structure viewing is enabled only while search results exist.
			itsTopFrame.getViewLipidStructAction().setEnabled(true);
		}else{
			itsTopFrame.getViewLipidStructAction().setEnabled(false);
		}
		itsTopFrame.updateExportActions();
		itsLipidInfoPanel         = new LipidInfoPanel(itsSelectedLipidInfoModel,this,aMaxLipidInfoColWidth);
		itsShowLipidStructureButton = new JButton(itsTopFrame.getViewLipidStructAction());
		itsShowLipidStructureButton.setMnemonic(KeyEvent.VK_L);
		itsShowLipidFragmentsButton = new JButton(itsTopFrame.getViewLipidFragmentsAction());	
		itsShowLipidFragmentsButton.setMnemonic(KeyEvent.VK_D);
		
		itsSplitPane.add(itsLipidInfoPanel.getLipidInfoPanel(false));
		itsSplitPane.setOneTouchExpandable(true);
		itsMSDataSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if(itsMSDataSearchResultsPanel.getTable().getRowCount() > 0) {
			itsMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
		}
		return aMZListSize;
	}

	/*
	 * METHODS
	 */

	/**
	 * This method adds the panel containing the MS/MS search result data table
	 * to the split pane in the internal frame
	 */
	public int addMSMSDataSearchPanelsToSplitPane() {

		int aProfileNumber = itsProfileTreeNode.getProfileNumber();

		itsMSMSDataSearchResultsModel = new MSMSDataSearchResultsModel(null,
				getMSMSDataSearchColNameVector(""));

		itsMSMSDataSearchResultsPanel = new MSMSDataSearchResultsPanel(
				itsMSMSDataSearchResultsModel, itsTopFrame);

		List aMSMSProfileDataList = itsTopFrame.getProfileManager()
				.getProfileModule()
				.getProfileInfo(aProfileNumber);


		// When search parameter 8 exists, the panel is built from the profile number alone.
		// Otherwise it uses the list fetched above and itsProfileDataVector.
		if (itsTopFrame.getLipidManager().getLipidModule()
				.getMSMSDataSearchParam(itsProfileTreeNode.getProfileNumber(), 8) != null) {

			itsMSProfilePanel = new MSProfilePanel(itsTopFrame,
					aProfileNumber);
			
		} else {
			
			itsMSProfilePanel = new MSProfilePanel(aMSMSProfileDataList,
					aProfileNumber, itsTopFrame , itsProfileDataVector);
		
		}
		// This assumes the list is non-empty and its first element is an ArrayList. Its size is
		// the method's return value, so it must be read before the list reference is dropped.
		int aMZListSize = ((ArrayList) aMSMSProfileDataList.get(0)).size();
		aMSMSProfileDataList = null;

		MSMSDataSearchTableSelectionListener aMSMSProfileListener = new MSMSDataSearchTableSelectionListener();
		itsMSProfilePanel.getTable().getSelectionModel().addListSelectionListener(aMSMSProfileListener);

		MSMSDataSearchTableSelectionListener aMSMSSearchResultsListener = new MSMSDataSearchTableSelectionListener();
		itsMSMSDataSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aMSMSSearchResultsListener);

		itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		itsSplitPane.setDividerSize(7);

		itsSplitPane.add(itsMSMSDataSearchResultsPanel.getSearchedResultsScrollPane());

		int aSelectedLipidNo = 0;
		int aMaxLipidInfoColWidth = 0;

		// The model was created with null data, so both null and empty must be guarded. Column 8
		// holds the lipid number, and 0 means no lipid is selected.
		if (itsMSMSDataSearchResultsModel.getDataVector() != null
            && itsMSMSDataSearchResultsModel.getDataVector().size() != 0) {

			aSelectedLipidNo = (Integer) itsMSMSDataSearchResultsModel.getValueAt(0, 8);
		}

		if(aSelectedLipidNo != 0) {
			// The first row is selected only at the end of this method, so the composition stays
			// "" unless a row is already selected.
			int aSelRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
			String aComposition = "";

			if(aSelRow > -1) {
				aComposition = (String)itsMSMSDataSearchResultsModel.getValueAt(aSelRow, 2);
			}
			Vector aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().
            getLipidPropertiesForMSMSDataSearch(aSelectedLipidNo, aComposition);


            // The widest trimmed property string sets the value column width passed to
            // LipidInfoPanel.
            for (int i = 0; i < aSelectedProperties.size(); i++) {

                int aLen = aSelectedProperties.get(i).toString().trim().length();

                if (aLen > aMaxLipidInfoColWidth) {
                         aMaxLipidInfoColWidth = aLen;

                 	      }
                    }
                    aSelectedProperties = null;
        }



		// There are two unnamed columns: one for the caption and one for its value.
		Vector aColVec = new Vector();

		aColVec.add("");
		aColVec.add("");


		itsSelectedLipidInfoModel = new SelectedLipidInfoModel(new Vector(),
				aColVec);



		Vector aCaptionVector = getLipidInfoPanelColVectorForMSDataSearch();
		Vector aRow = null;

		// Each caption gets one row whose value starts empty.
		for (int i = 0; i < aCaptionVector.size(); i++) {

			aRow = new Vector();

			aRow.add(aCaptionVector.get(i));
			aRow.add("");

			itsSelectedLipidInfoModel.addRow(aRow);
			itsSelectedLipidInfoModel.fireTableDataChanged();

			aRow = null;
		}

		if (itsMSMSDataSearchResultsPanel.getTable().getRowCount() > 0) {
			itsTopFrame.getViewLipidStructAction().setEnabled(true);

		} else {
			itsTopFrame.getViewLipidStructAction().setEnabled(false);
		}

		itsTopFrame.updateExportActions();

		itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this,
				aMaxLipidInfoColWidth);

		itsShowLipidStructureButton = new JButton(itsTopFrame
				.getViewLipidStructAction());
		itsShowLipidStructureButton.setMnemonic(KeyEvent.VK_L);

		itsShowLipidFragmentsButton = new JButton(itsTopFrame
				.getViewLipidFragmentsAction());
		itsShowLipidFragmentsButton.setMnemonic(KeyEvent.VK_D);

		// The fragments button is disabled for an empty result table but is otherwise left as the
		// action sets it.
		if (itsMSMSDataSearchResultsPanel.getTable().getRowCount() == 0) {
			itsShowLipidFragmentsButton.setEnabled(false);
		}

		itsSplitPane.add(itsLipidInfoPanel.getLipidInfoPanel(true));
		itsSplitPane.setOneTouchExpandable(true);

		itsMSMSDataSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Selecting row 0 here, after the selection listeners were attached, lets them react to
		// the initial row.
		if (itsMSMSDataSearchResultsPanel.getTable().getRowCount() > 0) {
			itsMSMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0,
					0);
		}

		return aMZListSize;
	}

	/**
	 * This method adds the panel containing the database search result data table
	 * to the split pane in the internal frame
	 */

	public void addDataBaseSearchPanelToSplitPane() {

		// -1 is passed to the results lookup when no database search node is set.
		int aDataBaseSearchNodeNo = -1;

		if (itsDataBaseSearchTreeNode != null) {

			aDataBaseSearchNodeNo = itsDataBaseSearchTreeNode
					.getDataBaseSearchNumber();
		}

		Vector aDataVector = itsTopFrame.getLipidManager().getLipidModule()
				.getDataBaseSearchResultsDataVector(aDataBaseSearchNodeNo);

		itsDatabaseSearchResultsModel =  new DataBaseSearchResultsModel(
				aDataVector, getDataBaseSearchColNameVector());

		itsDatabaseSearchResultsPanel = new DataBaseSearchResultsPanel(
				itsDatabaseSearchResultsModel, itsTopFrame);

		DataBaseSearchTableSelectionListener aDataBaseSearchListener = new DataBaseSearchTableSelectionListener(
				itsDatabaseSearchResultsPanel.getTable());

		itsDatabaseSearchResultsPanel.getTable().getSelectionModel()
				.addListSelectionListener(aDataBaseSearchListener);

		itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		// After this, the hit count is shown in the status bar. That assumes status bar component
		// 1 is a JPanel whose first child is a JLabel.
		itsSplitPane.add(itsDatabaseSearchResultsPanel
				.getSearchedResultsScrollPane());

		((JLabel)((JPanel)itsTopFrame.getStatusBar()                                              .getComponent(1)).getComponent(0))
		.setText(MSGBundle.getValue("NUMBER_OF_HITS") 					+ itsDatabaseSearchResultsPanel.getTable().getRowCount());

		Vector aColVec = new Vector();

		aColVec.add("");
		aColVec.add("");


		itsSelectedLipidInfoModel = new SelectedLipidInfoModel(new Vector(),
				aColVec);

		Vector aCaptionVector = getLipidInfoPanelColVectorForDataBaseSearch();
		Vector aRow = null;

		for (int i = 0; i < aCaptionVector.size(); i++) {

			aRow = new Vector();

			aRow.add(aCaptionVector.get(i));
			aRow.add("");

			itsSelectedLipidInfoModel.addRow(aRow);
			itsSelectedLipidInfoModel.fireTableDataChanged();

			aRow = null;
		}

		itsTopFrame.updateExportActions();

		if (itsDatabaseSearchResultsPanel.getTable().getRowCount() > 0) {
			itsTopFrame.getViewLipidStructAction().setEnabled(true);

		} else {
			itsTopFrame.getViewLipidStructAction().setEnabled(false);
		}

		itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this);

		itsShowLipidStructureButton = new JButton(itsTopFrame
				.getViewLipidStructAction());
		itsShowLipidStructureButton.setMnemonic(KeyEvent.VK_L);

		itsSplitPane.add(itsLipidInfoPanel.getLipidInfoPanel(false));
		itsSplitPane.setOneTouchExpandable(true);

		itsSplitPane.setDividerSize(7);


		itsDatabaseSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The row is selected only after the listener was added, so the listener sees the initial
		// selection.
		if (itsDatabaseSearchResultsPanel.getTable().getRowCount() > 0) {
			itsDatabaseSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * This method checks whether a warning has to be returned for a older version database
	 */
	private boolean giveOlderVersionWarning () {

		int aProfileNumber = 0;

		// Nodes are checked in this order and the first one that is set wins. If none is set, the
		// lookup uses number 0.
		if (itsProfileTreeNode != null) {

			aProfileNumber = itsProfileTreeNode.getProfileNumber();

		} else if (itsDataBaseSearchTreeNode != null) {

			aProfileNumber = itsDataBaseSearchTreeNode.getDataBaseSearchNumber();

		} else if (itsLipidQuantitationTreeNode != null) {

			aProfileNumber = itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber();

		} else if (lipidQuantitationExperimentTreeNode != null) {

			aProfileNumber = lipidQuantitationExperimentTreeNode.getLipidQuantitationNodeNumber();

		} else if (lipidQuantitationSampleTreeNode != null) {

			aProfileNumber = lipidQuantitationSampleTreeNode.getLipidQuantitationNodeNumber();

		} else if (itsProcessedDataProfileTreeNode != null) {

			// Processed data profile nodes never produce a warning and skip the version lookup.
			return false;

		} else if (itsLCMSDataAnalysisTreeNode != null) {

			aProfileNumber = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();

		}

		// This assumes the profile module is an MSProfileModule; any other type throws
		// ClassCastException.
		float aDBVersion = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDBVersion(aProfileNumber);

		// This is an exact float comparison. Any stored version that differs from the server
		// version, however slightly, produces a warning.
		if (aDBVersion == SERVERDBVERSION) {

			return false;

		} else {

			return true;
		}
	}

	/**
	 * This method reads and returns the version number of the current database,
	 * falling back to the default version when the version file cannot be read
	 */
	private static float giveServerDBversion() {

		// The default version is used whenever the version file cannot be read or parsed.
		// Float.parseFloat accepts a trailing "f", so this yields 3.4.
		float aServerDBVersion = Float.parseFloat("3.4f");

		try {

			BufferedReader aBufferedReader = new BufferedReader(
					new FileReader(
							System.getProperty("user.dir")
							+ System.getProperty("file.separator")
							+ MenuBundle.getValue("DATA_FILES_FOLDER")
							+ System.getProperty("file.separator")
							+ FileBundle.getValue("DBVERSION_FILE")));

			// Only the first line of the file is read, and "f" is appended before parsing, so
			// "3.5" parses as 3.5. A file that is empty makes this "nullf", and a line already
			// ending in "f" makes it "3.5ff"; both throw and leave the default in place.
			aServerDBVersion = Float.parseFloat(aBufferedReader.readLine() + "f");

			aBufferedReader.close();

		} catch (Exception theException) {
			theException.printStackTrace();
		}

		return aServerDBVersion;
	}
    
    /**
     * Enables the plot spectrum button when a quantitation row is selected
     */
    private class LipidQuantitationMouseListener extends MouseAdapter {

		/**
		 * Enables the quantitation plot button when a row is selected by the
		 * mouse in the quantitation pane
		 * 
		 * @param theMouseEvent
		 */
		public void mouseReleased(MouseEvent theMouseEvent)
		{
			// The same title guard as the key listener applies; clicks on any other tab leave the
			// plot button unchanged.
			if (itsTabbedPane.getSelectedIndex() > -1 && itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("QUANTITATION_LBL")))
			{
				int aSelectedRow = itsLipidQuantitationPanel.getTable().getSelectedRow();
				if (aSelectedRow > -1)
				{
					//If selected row is valid plot button is enabled.
					itsLipidQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(true);
				}
				else
				{
					//If selected row is not valid plot button is disabled.
					itsLipidQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(false);
				}
			}
		}}

    /**
     * TabbedPane click listener
     */
    private class TabbedPaneListener implements ChangeListener {

        /**
         * Runs on every tab change, including the changes made by setSelectedIndex inside this
         * method. Branches that revert the selection return early, or they run again for the
         * restored tab.
         */
        public void stateChanged(ChangeEvent theChangeEvent) {
            // The pane takes focus first, so keyboard input goes to the tabs and not to a table in
            // the tab being left.
            itsTabbedPane.grabFocus();
            if ((itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()))
                     .equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {

                if (itsMSDataSearchResultsPanel != null) {
                    // Results are loaded or refreshed only when itsType is 1 and the model exists.
                    // Other types only record the index and the comparator setting.
                    if (itsType == 1 && itsMSDataSearchResultsModel != null) {
                        if (itsMSDataSearchResultsModel.getRowCount() == 0) {
                            // itsIsSearchResultsModelUpdated limits the empty-table load to one
                            // attempt per frame. It is set even when no search parameters exist,
                            // so an empty result set does not retry on every tab switch.
                            if (!itsIsSearchResultsModelUpdated) {
                                if (itsTopFrame.getLipidManager()
                                        .getLipidModule().
                                        getMSDataSearchParam(itsProfileTreeNode.getProfileNumber(),
                                                             4) != null) {
                                    // MS Search started so display progressbar
                                    SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(
                                            itsTopFrame, MenuBundle
                                                    .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
                                            MenuBundle
                                                    .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                    aSLProgressBarDlg
                                            .disableStopOrCloseButton();
                                    // The worker thread is started before the progress dialog is
                                    // shown. If showSLProgressBarDlg blocks, starting the thread
                                    // afterwards would hold back the load until the dialog closed.
                                    // The Stop/Close button is disabled above, so the user cannot
                                    // cancel the load.
                                    LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSLProgressBarDlg,
                                             true);
                                    Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
                                    itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.
                                             getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                    aProcessThread.start();
                                    aSLProgressBarDlg
                                            .showSLProgressBarDlg();
                                }
                                itsIsSearchResultsModelUpdated = true;
                            }
                        } else {
                            // When the manager has already refreshed the results, only the tab
                            // actions are updated and the flag is cleared. Otherwise every visit
                            // to a non-empty results tab reloads the results, passing false, as
                            // long as search parameters exist.
                            if (itsIsMSSearchResultsModelUpdatedByManager) {
                                // The file type is element 1 of the profile type info list,
                                // trimmed. It decides which column holds the lipid number below.
                                String aFileType = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                                   .getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber())
                                                   .get(1).
                                                   toString().trim();
                                updateMSSearchResultsTabActions(aFileType);
                                itsIsMSSearchResultsModelUpdatedByManager = false;
                            } else {
                                if (itsTopFrame.getLipidManager().getLipidModule().
                                        getMSDataSearchParam(itsProfileTreeNode.getProfileNumber(),
                                                             4) != null) {
                                    // MS Search started so display progressbar
                                    SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(
                                            itsTopFrame, MenuBundle
                                                    .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
                                            MenuBundle
                                                    .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                    aSLProgressBarDlg
                                            .disableStopOrCloseButton();
                                    LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSLProgressBarDlg,
                                             false);
                                    Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
                                    itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.
                                             getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                    aProcessThread.start();
                                    aSLProgressBarDlg
                                            .showSLProgressBarDlg();
                                }
                            }
                        }
                        // If MS Data search results row count is greater then 0
                        // then enable the view action
                        ((JLabel) ((JPanel) itsTopFrame
                                .getStatusBar().getComponent(1))
                                .getComponent(0)).setText(MSGBundle
                                .getValue("NUMBER_OF_HITS")
                                + itsMSDataSearchResultsPanel.getTable().getRowCount());                       
                        // View Lipid Structure stays enabled only when the table has rows and one
                        // of them is selected.
                        if (itsMSDataSearchResultsModel.getRowCount() > 0) {
                            itsTopFrame.getViewLipidStructAction()
                                    .setEnabled(true);
                            itsTopFrame.updateExportActions();
                            String aFileType = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                               .getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber())
                                               .get(1).toString().trim();
                            int aSelectedRow = itsMSDataSearchResultsPanel.getTable().getSelectedRow();
                            if (aSelectedRow > -1) {                            
                                // MSE files keep the lipid number in column 9 and all other file
                                // types keep it in column 7. The cell must hold an Integer, or the
                                // cast throws ClassCastException.
                                if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                                    itsSelectedLipidNo = (Integer) itsMSDataSearchResultsModel.getValueAt(aSelectedRow, 9);
                                } else {
                                    itsSelectedLipidNo = (Integer) itsMSDataSearchResultsModel.getValueAt(aSelectedRow, 7);
                                }
                                changePropertiesTableForMSDataSearch(itsSelectedLipidNo);
                            }
                            if (aSelectedRow == -1) {
                                itsTopFrame.getViewLipidStructAction()
                                        .setEnabled(false);
                            } 
                        } else {
                            itsTopFrame.getViewLipidStructAction()
                                    .setEnabled(false);

                        }
                    }
                    // itsPreviousSelectedIndex is recorded so that a tab which cannot be shown
                    // later can send the user back here.
                    itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                    if (itsMSDataSearchResultsModel != null) {
                        // Each results table sets its own comparator index, which must match that
                        // table's column layout (2, 5, 13, 12 and 14 are used across the tables).
                        itsMSDataSearchResultsModel.getRowComparator()
                                .setSelectedTableIndex(2);
                    }
                } else if (itsMSMSDataSearchResultsPanel != null){
                    
                    // show total hits
                    ((JLabel) ((JPanel) itsTopFrame
                            .getStatusBar().getComponent(1))
                            .getComponent(0)).setText(MSGBundle
                            .getValue("NUMBER_OF_HITS")
                            + itsMSMSDataSearchResultsPanel.getTable().getRowCount());

                    if (itsMSMSDataSearchResultsModel.getRowCount() > 0) {
                        itsTopFrame.getViewLipidStructAction()
                                .setEnabled(true);
                        itsTopFrame.updateExportActions();
                        int aSelectedRow = itsMSMSDataSearchResultsPanel.
                                 getTable().
                                 getSelectedRow();
                        if (aSelectedRow > -1) {
                            itsSelectedLipidNo = (Integer) itsMSMSDataSearchResultsModel.
                                     getValueAt(aSelectedRow, 8);
                            changePropertiesTableForMSMSDataSearch(itsSelectedLipidNo);
                        }
                        if (aSelectedRow == -1) {
                            itsTopFrame.getViewLipidStructAction().
                                     setEnabled(false);
                        }
                    } else {
                    	// MS/MS results are loaded through updateModel at most once per frame, and
                    	// only when search parameters exist.
                    	if (!itsIsSearchResultsModelUpdated) {

                            if (itsTopFrame.getLipidManager().getLipidModule().
                            		getMSMSDataSearchParam(itsProfileTreeNode.getProfileNumber(),
                                                             8) != null) {
                                updateModel();
                            }   
                    		
                            itsIsSearchResultsModelUpdated = true;
                    	}                      
                        
                        if (itsMSMSDataSearchResultsModel.getRowCount() == 0) {
                            itsTopFrame.getViewLipidStructAction()
                                    .setEnabled(false);

                        }
                    }
                    itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                    if (itsMSMSDataSearchResultsModel != null) {
                        itsMSMSDataSearchResultsModel.getRowComparator().
                                 setSelectedTableIndex(5);
                    }
                } else if (itsLipidQuantitationSearchResultsPanel != null) {
                 
                    // An empty table clears the status label, so the count from the previously
                    // shown tab is not left behind.
                    int rowCount = itsLipidQuantitationSearchResultsPanel.getTable().getRowCount();
                    if(rowCount > 0)
                    {
                        // show total hits
                        ((JLabel) ((JPanel) itsTopFrame
                            .getStatusBar().getComponent(1))
                            .getComponent(0)).setText(MSGBundle
                            .getValue("NUMBER_OF_HITS")
                            + rowCount);                        
                    } else {                        
                        ((JLabel) ((JPanel) itsTopFrame.getStatusBar()
                            .getComponent(1)).getComponent(0)).
                                 setText("");
                    }
                    
                    LipidQuantitationModule aLipidQuantitationModule = itsTopFrame.getLipidQuantitationManager()
                                                         .getLipidQuantitationModule();
                    aLipidQuantitationModule.getLipidQuantitationDataProcessingParamType(itsLipidQuantitationTreeNode
                                                                                                .getLipidQuantitationNodeNumber());
                    // Search Lipids is enabled only once HTP results are loaded for this
                    // quantitation node, whether or not search result rows exist.
                    if(itsLipidQuantitationSearchResultsModel != null
                            && itsLipidQuantitationSearchResultsModel.getRowCount() > 0){
                        if(((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                .isHTPResultsLoaded(itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber()))
                        {
                            itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(true);
                        } else {
                            itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(false);
                        }
                        
                        int aSelectedRow = itsLipidQuantitationSearchResultsPanel
                        .getTable().getSelectedRow();
                        if (aSelectedRow > -1) {
                            // Column 17 is converted through toString. The value must be a decimal
                            // integer, or new Integer throws NumberFormatException.
                            itsSelectedLipidNo = new Integer(itsLipidQuantitationSearchResultsModel
                                                     .getValueAt(aSelectedRow, 
                                                     17)
                                                     .toString());
                            showLipidQuantitationSearchResultLipidStructure(itsSelectedLipidNo);
                        } else {
                            showLipidQuantitationSearchResultLipidStructure(-1);
                        }                           
                        // Generate Peak List and the search-results buttons are enabled only while
                        // the tree's selected node is a LipidQuantitationTreeNode.
                        if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
                            .getSelectedNode() instanceof LipidQuantitationTreeNode)) 
                        {
                            itsTopFrame.getLipidQuantitationGeneratePeakListAction().setEnabled(true);
                            itsTopFrame.enableLipidQuantitationSearchResultsBtnActions();
                        } else {
                            itsTopFrame.getLipidQuantitationGeneratePeakListAction().setEnabled(false);
                            itsTopFrame.disableLipidQuantitationSearchResultsBtnActions();
                        }
                        if(aSelectedRow == -1){
                            itsTopFrame.getViewLipidStructAction()
                                    .setEnabled(false);
                        }
                        
                    } else {       
                        itsTopFrame.getLipidQuantitationGeneratePeakListAction().setEnabled(false);
                        itsTopFrame.disableLipidQuantitationSearchResultsBtnActions();
                        if(((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                                .isHTPResultsLoaded(itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber()))
                        {
                            itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(true);
                        } else {
                            itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(false);
                        }
                    }
                    itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                    if (itsLipidQuantitationSearchResultsModel != null) {
                        itsLipidQuantitationSearchResultsModel.getRowComparator()
                                .setSelectedTableIndex(13);
                    }
                    
                } else if(lipidQuantitationSampleSearchResultsPanel != null){
                	JTable table = lipidQuantitationSampleSearchResultsPanel.getTable();
                	if(table.getRowCount() > 0){
                		itsTopFrame.enableLipidQuantitationSampleLevelSearchResultsBtnActions();
                		int aSelectedRow = table.getSelectedRow();
                		if (aSelectedRow > -1) {
                			itsSelectedLipidNo = (Integer)table.getModel()
                									.getValueAt(aSelectedRow, 3);
                		} else {
                            itsSelectedLipidNo = 0;
                        } 
                		
                		((JLabel) ((JPanel) itsTopFrame
                                .getStatusBar().getComponent(1))
                                .getComponent(0)).setText(MSGBundle
                                .getValue("NUMBER_OF_ROWS")
                                + table.getRowCount());
                				
                		changePropertiesTableForLipidQuantitation(itsSelectedLipidNo);
                	} else {
                	 changePropertiesTableForLipidQuantitation(-1);
                	 // The scan detail model is replaced with a fresh empty one that keeps the
                	 // column names, so scan details from an earlier selection do not stay
                	 // visible.
                	 lipidQuantitationSampleLevelScanDetailInfoTableModel = null;
      				 lipidQuantitationSampleLevelScanDetailInfoTableModel = new PDefaultTableModel(new Vector(),getLipidQuantitationSampleLevelScanDetailInfoTablColNameVector());
      				 lipidQuantitationSampleLevelScanDetailInfoPanel
      						.setModel(lipidQuantitationSampleLevelScanDetailInfoTableModel);
      				 lipidQuantitationSampleLevelScanDetailInfoTableModel.fireTableDataChanged();
                	}
                } else if(lipidQuantitationExperimentSearchResultsPanel == null){
                	if (itsLCMSDataAnalysisMSSearchResultsPanel != null) {
                        if (itsLCMSDataAnalysisMSSearchResultsModel != null) {
                            if (itsLCMSDataAnalysisMSSearchResultsModel.
                                     getRowCount() == 0) {
                                if (!itsIsSearchResultsModelUpdated) {
                                    if (itsTopFrame.getLipidManager().getLipidModule().
                                    		getMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(),
                                                                 4) != null) {
                                        // MS Search started so display progressbar
                                        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(
                                                itsTopFrame, MenuBundle
                                                        .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
                                                MenuBundle
                                                        .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                        aSLProgressBarDlg
                                                .disableStopOrCloseButton();
                                        LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(
                                                aSLProgressBarDlg, true);
                                        Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
                                        itsTopFrame.getStatusBar()
                                                .setStatusBarLbl(MenuBundle.
                                                getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                        aProcessThread.start();
                                        aSLProgressBarDlg
                                                .showSLProgressBarDlg();
                                    }
                                    itsIsSearchResultsModelUpdated = true;
                                }
                            } else {
                                if (itsIsMSSearchResultsModelUpdatedByManager) {
                                    updateMSSearchResultsTabActions(MenuBundle.getValue("LCMS_PEAK_LIST"));
                                    itsIsMSSearchResultsModelUpdatedByManager = false;
                                } else {
                                    if (itsTopFrame.getLipidManager().getLipidModule().
                                    		getMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(),
                                                                 4) != null) {
                                        // MS Search started so display progressbar
                                        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(
                                                itsTopFrame, MenuBundle
                                                        .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
                                                MenuBundle
                                                        .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                        aSLProgressBarDlg
                                                .disableStopOrCloseButton();
                                        LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(
                                                aSLProgressBarDlg, false);
                                        Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
                                        itsTopFrame.getStatusBar()
                                                .setStatusBarLbl(MenuBundle.
                                                getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                        aProcessThread.start();
                                        aSLProgressBarDlg
                                                .showSLProgressBarDlg();
                                    }
                                }
                            }
                            // If MS Data search results row count is greater
                            // then 0 then enable the view action
                            ((JLabel) ((JPanel) itsTopFrame
		                             .getStatusBar().getComponent(1))
		                             .getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")
		                                                       + itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount());
                            // Generate Report is tied to the LC-MS MS results having rows, and it
                            // is disabled again when they are empty.
                            if (itsLCMSDataAnalysisMSSearchResultsModel
                                     .getRowCount() > 0) {
                                itsTopFrame.getViewLipidStructAction()
                                        .setEnabled(true);
                                itsTopFrame.getGenerateReportAction().setEnabled(true);
                                itsTopFrame.updateExportActions();
                                int aSelectedRow = itsLCMSDataAnalysisMSSearchResultsPanel
                                        .getTable().getSelectedRow();
                                if (aSelectedRow > -1) {
                                    itsSelectedLipidNo = (Integer) itsLCMSDataAnalysisMSSearchResultsModel
                                            .getValueAt(aSelectedRow, 8);
                                    changePropertiesTableForLCMSDataAnalysisMSSearch(itsSelectedLipidNo);
                                }
                                if(aSelectedRow == -1){
                                    itsTopFrame.getViewLipidStructAction()
                                            .setEnabled(false);
                                }
                                
                            } else {
                                itsTopFrame.getViewLipidStructAction()
                                        .setEnabled(false);
                                itsTopFrame.getGenerateReportAction().setEnabled(false);

                            }
                        }
                       itsPreviousSelectedIndex = itsTabbedPane
                                                       .getSelectedIndex();
                        if (itsLCMSDataAnalysisMSSearchResultsModel != null) {
                            itsLCMSDataAnalysisMSSearchResultsModel
                                    .getRowComparator().setSelectedTableIndex(2);
                        }

                    } else if (itsLCMSDataAnalysisMSMSSearchResultsPanel != null) {
                        ((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).
                                getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")
                                                         + itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount());
                        if (itsLCMSDataAnalysisMSMSSearchResultsModel.getRowCount() > 0) {
                            itsTopFrame.getViewLipidStructAction().setEnabled(true);
                            itsTopFrame.updateExportActions();
                            int aSelectedRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
                            if (aSelectedRow > -1) {
                                itsSelectedLipidNo = (Integer)itsLCMSDataAnalysisMSMSSearchResultsModel
                                                          .getValueAt(aSelectedRow, 9);
                                changePropertiesTableForLCMSDataAnalysisMSMSDataSearch(itsSelectedLipidNo);
                            }
                            if (aSelectedRow == -1) {
                                itsTopFrame.getViewLipidStructAction().setEnabled(false);
                            }
                        } else {
                            if (!itsIsSearchResultsModelUpdated) {
                                if (itsTopFrame.getLipidManager().getLipidModule().
                                		getMSMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(),
                                                               8) != null) {
                                	updateModel();
                                }
                                itsIsSearchResultsModelUpdated = true;
                            }
                            if (itsLCMSDataAnalysisMSMSSearchResultsModel.getRowCount() == 0) {
                                itsTopFrame.getViewLipidStructAction().setEnabled(false);
                            }
                        }
                        itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                        if (itsLCMSDataAnalysisMSMSSearchResultsModel != null) {
                            itsLCMSDataAnalysisMSMSSearchResultsModel.
                                    getRowComparator().setSelectedTableIndex(5);
                        }
                    } else if (itsLCMSDataAnalysisSearchResultsPanel != null) {
                        // While the LC-MS search results panel reports a new MS search after
                        // updation, the search results tab is refused: the pane jumps to tab 0 and
                        // an error is shown. Changing the selected index from inside stateChanged
                        // fires a new ChangeEvent, so this listener runs again for tab 0 before
                        // the dialog appears. The trailing export/tree updates then run twice,
                        // once for each pass.
                        if (!itsLCMSDataAnalysisSearchResultsPanel.getNewMSSearchAfterUpdationStatus()) {
                            if (itsLCMSDataAnalysisSearchResultsModel != null) {
                                if (itsLCMSDataAnalysisSearchResultsModel.getRowCount() == 0) {
                                    if (!itsIsSearchResultsModelUpdated) {
                                        // LCMS search started so display progressbar
                                        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(
                                                itsTopFrame, MenuBundle
                                                        .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
                                                MenuBundle
                                                        .getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                        aSLProgressBarDlg.disableStopOrCloseButton();
                                        LoadLCMSDataAnalysisSearchResultsThread aLoadLCMSDataAnalysisSearchResultsThread = new LoadLCMSDataAnalysisSearchResultsThread(
                                                aSLProgressBarDlg, true);
                                        Thread aProcessThread = new Thread(aLoadLCMSDataAnalysisSearchResultsThread);
                                        itsTopFrame.getStatusBar()
                                                .setStatusBarLbl(MenuBundle.
                                                getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
                                        aProcessThread.start();
                                        aSLProgressBarDlg.showSLProgressBarDlg();
                                        // Unlike the MS and MS/MS branches, this flag is set only
                                        // when the load is actually started. The LC-MS load also
                                        // does not check for search parameters first.
                                        itsIsSearchResultsModelUpdated = true;
                                    }
                                }
                                // If LCMS Data search results row count is
                                // greater then 0 then enable the view action
                                ((JLabel) ((JPanel) itsTopFrame
                                                 .getStatusBar().getComponent(1))
                                                 .getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")
                                                                           + itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount());
                                if (itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0) {
                                    itsTopFrame.getViewLipidStructAction().setEnabled(true);
                                    itsTopFrame.updateExportActions();                               
                                    itsTopFrame.getGenerateReportAction().setEnabled(true);

                                    int aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
                                    if (aSelectedRow > -1) {
                                        itsSelectedLipidNo = (Integer) itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 8);
                                        changePropertiesTableForLCMSDataAnalysisSearch(itsSelectedLipidNo);
                                    }
                                    if (aSelectedRow == -1) {
                                        itsTopFrame.getViewLipidStructAction().setEnabled(false);
                                    }                                    
                                } else {
                                    itsTopFrame.getViewLipidStructAction().setEnabled(false);
                                }
                            }
                            itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                            if (itsLCMSDataAnalysisSearchResultsModel != null) {
                                itsLCMSDataAnalysisSearchResultsModel.getRowComparator().setSelectedTableIndex(12);
                            }
                        } else {
                            // Index 0 is hard-coded here, not itsPreviousSelectedIndex, so the
                            // user always lands on the first tab.
                            itsTabbedPane.setSelectedIndex(0);
                            JOptionPane
                            .showMessageDialog(
                                    itsTopFrame,
                                    MSGBundle
                                            .getValue("FIRST_UPDATE_HITS_MSG"),
                                    PApplication.APP_TITLE,
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            } else if ((itsTabbedPane.getTitleAt(itsTabbedPane
                                                           .getSelectedIndex()))
                    .equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION"))) {

                // The peak list annotation tab needs the LC-MS search results panel and model plus
                // a selected row. Otherwise the pane reverts to the previous tab and returns
                // early, which also skips the trailing export and tree updates.
                if (itsLCMSDataAnalysisSearchResultsPanel == null
                        || itsLCMSDataAnalysisSearchResultsModel == null) {
                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                    return;
                }

                int aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel
                        .getTable().getSelectedRow();
                if (aSelectedRow <= -1) {
                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                    return;
                }

                // Column 10 holds the MS/MS flag as text. Boolean.parseBoolean treats anything
                // other than "true" (any case) as false, so such rows skip the connection check.
                boolean isMSMSRow = Boolean
                        .parseBoolean(itsLCMSDataAnalysisSearchResultsModel
                                .getValueAt(aSelectedRow,
                                        10/*isMSMS Col*/).toString());
                if (isMSMSRow) {
                	// Column 8 must hold a decimal integer string, or parseInt throws
                	// NumberFormatException.
                	int aLipidNo = Integer
                    .parseInt(itsLCMSDataAnalysisSearchResultsModel
                            .getValueAt(aSelectedRow,
                                    8).toString());
                	// When no fragments are stored locally for this lipid, the server at the
                	// configured URL plus the servlet path must be reachable. Otherwise the user
                	// gets a connection error and the pane returns to the previous tab.
                	List aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().
                							getFragmentsInfoList(aLipidNo);
                	if (aFragmentList.size() == 0) {
                		String aURLStr = parseServerConfigFile()
 								+ MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");
                		if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
                			// The default cursor is restored before the modal error dialog, so the
                			// pointer does not stay busy while the dialog waits.
                			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
                			JOptionPane
                			.showMessageDialog(
                					itsTopFrame,
                					MSGBundle
                					.getValue("NO_CONNECTION"),
                					PApplication.APP_TITLE,
                					JOptionPane.ERROR_MESSAGE);
                			itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                			return;
                		}
                	}
			}
                // Non-MS/MS rows, and MS/MS rows that already have local fragments, go straight to
                // the annotation display.
                showAnnotationVal();
            } else if ((itsTabbedPane.getTitleAt(itsTabbedPane
                    .getSelectedIndex()))
                    .equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION"))) {
                showAnnotationVal();
            } else if ((itsTabbedPane.getTitleAt(itsTabbedPane
                    .getSelectedIndex()))
                    .equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))) {
            	
        		// The MS/MS data panel takes precedence over the LC-MS MS/MS panel. The lipid
        		// number is read from column 8 in the MS/MS data table and from column 9 in the
        		// LC-MS MS/MS table.
        		if (itsMSMSDataSearchResultsPanel != null && itsMSMSDataSearchResultsModel != null) {
        			int aSelectedRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
    				if (aSelectedRow > -1) {
    					int aLipidNo = Integer.parseInt(itsMSMSDataSearchResultsModel.getValueAt(aSelectedRow, 8).toString());
    					
    					List aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().
    											getFragmentsInfoList(aLipidNo);
    					if (aFragmentList.size() == 0) {
    						String aURLStr = parseServerConfigFile()
     										+ MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");
    						if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
    							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    										
    							JOptionPane
    							.showMessageDialog(
    									itsTopFrame,
    									MSGBundle
    									.getValue("NO_CONNECTION"),
    									PApplication.APP_TITLE,
    									JOptionPane.ERROR_MESSAGE);
    							itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
    							return;
    						}
    					}
    				}
        			
        		} else if (itsLCMSDataAnalysisMSMSSearchResultsPanel != null && 
                		itsLCMSDataAnalysisMSMSSearchResultsModel != null) {
        			int aSelectedRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
    				if (aSelectedRow > -1) {
    					int aLipidNo = Integer.parseInt(itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelectedRow,9).toString());
    					
    					List aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().
    											getFragmentsInfoList(aLipidNo);
    					if (aFragmentList.size() == 0) {
    						String aURLStr = parseServerConfigFile()
     										+ MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");
    						if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
    							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    										
    							JOptionPane
    							.showMessageDialog(
    									itsTopFrame,
    									MSGBundle
    									.getValue("NO_CONNECTION"),
    									PApplication.APP_TITLE,
    									JOptionPane.ERROR_MESSAGE);
    							itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
    							return;
    						}
    					}
    				}
                } else {
                	// With neither MS/MS panel present, the pane is sent back to the previous tab.
                	// That fires a nested change event, and showAnnotationVal is still called
                	// below.
                	itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                }
                showAnnotationVal();
                
            } else if ((itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()))
							.equalsIgnoreCase(MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB"))) {
				// The isotopic peak list is shown only when correction results exist for the
				// quantitation node. Otherwise the pane reverts to the previous tab.
				if(itsLipidQuantitationTreeNode != null)
				{
					LipidQuantitationModule aLipidQuantitationModule = itsTopFrame.getLipidQuantitationManager()
														 .getLipidQuantitationModule();
					if(aLipidQuantitationModule.
				        isLipidQuantitationCorrectionResultsExists(itsLipidQuantitationTreeNode
		                                                                 .getLipidQuantitationNodeNumber()))
				    {
				        // Load the peak list while the model is still empty
				        if ((itsLipidQuantitationPeakListModel != null)
				                && (itsLipidQuantitationPeakListModel.getDataVector().size() == 0)) {
				        	// The peak list is fetched only while the model has no rows, so later
				        	// visits reuse the loaded data. The header's selected sort column is
				        	// reset to -1 after each load.
				        	itsLipidQuantitationPeakListModel
    	                	.setDataVector(aLipidQuantitationModule.
                                    getLipidQuantitationPeaklistDataVector(itsLipidQuantitationTreeNode
                                                                    .getLipidQuantitationNodeNumber()));
                            itsLipidQuantitationPeakListModel.
                                     fireTableDataChanged();
                            ((PDefaultTableModel) itsLipidQuantitationPeakListModel).
                                     getHeaderRenderer().
                                     setAndResetSelectedColumn(-1);
				        }
	
				        if (itsLipidQuantitationPeakListPanel.getTable().getRowCount() > 0) {
				            itsLipidQuantitationPeakListPanel.getTable()
                                                        .setRowSelectionInterval(0, 0);
				        }
				
				        itsLipidQuantitationPeakListPanel.getTable()
                                                    .addKeyListener(new LipidQuantitationPeakListKeyListener());
				        itsLipidQuantitationPeakListPanel.getTable()
                                                    .addMouseListener(new LipidQuantitationPeakListMouseListener());
				
				        itsLipidQuantitationPeakListSplitPane
                                                    .setTopComponent(itsLipidQuantitationPeakListPanel);
	
				        JPanel aLipidQuantitationPeakListLipidStructurePanel = new JPanel();
				        itsLipidQuantitationPeakListSplitPane
                                    .setBottomComponent(aLipidQuantitationPeakListLipidStructurePanel);
	
				        int aSelectedRow = itsLipidQuantitationPeakListPanel.getTable()
				                                                                .getSelectedRow();
				        // Only row 0 and "no selection" are handled. Row 0 is selected above
				        // whenever rows exist, so a non-empty table always takes this path. Column
				        // 14 holds the lipid number.
				        if (aSelectedRow == 0) {
				            itsSelectedLipidNo = Integer.parseInt(itsLipidQuantitationPeakListModel
					                                               .getValueAt(aSelectedRow,
					                                              14).toString());
				            showLipidQuantitationPeakListLipidStructure(itsSelectedLipidNo);
				            itsLipidQuantitationPeakListPanel.setLipidStructureBtnEnable(true);
	
				
				        } else if (aSelectedRow == -1) {
				            showLipidQuantitationPeakListLipidStructure(-1);
				            itsLipidQuantitationPeakListPanel.setLipidStructureBtnEnable(false);
	
				        }
	
				        itsLipidQuantitationPeakListSplitPane.setOneTouchExpandable(true);
				        // The divider is placed 250 pixels above the project GUI panel's height.
				        // For example, a panel height of 800 puts the divider at 550. A height
				        // under 250 gives a negative location.
				        itsLipidQuantitationPeakListSplitPane.setDividerLocation(itsTopFrame.
				                                                                     getProjectGUIPanel().
				                                                                     getHeight()
				                                                                         - 250);
	
				        if (itsLipidQuantitationPeakListPanel.getTable().getRowCount() > 0) {
				            String aLblString = MSGBundle.getValue("NUMBER_OF_HITS")
				                                    + itsLipidQuantitationPeakListPanel.getTable()
				                                                                    .getRowCount();
				
				            ((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1))
		                                            .getComponent(0)).setText(aLblString);
				        }				
				        itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                
				        itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(false);
				        
				    }
				    else {
				        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
				        }	
				    if (itsLipidQuantitationPeakListModel != null) {
				        itsLipidQuantitationPeakListModel.getRowComparator().
    		                                              setSelectedTableIndex(14);
				    }
				} else if (itsLCMSDataAnalysisTreeNode != null) {
	                // For LC-MS nodes, the status bar shows the m/z count and the hit count. When
	                // the peak list panel is present, itsLCMSDataAnalysisSearchResultsPanel must
	                // also be non-null, because its row count is read here.
	                itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
	                if (itsLCMSDataAnalysisPeakListPanel != null) {
	                     ((JLabel) ((JPanel) itsTopFrame
	                                     .getStatusBar().getComponent(1))
	                                     .getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")
	                                                               + itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount()
	                                                               + MSGBundle.getValue("HITS")
	                                                               + itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount());

	                }


	            }
            } else if ((itsTabbedPane.getTitleAt(itsTabbedPane
                    .getSelectedIndex()))
                    .equalsIgnoreCase(MenuBundle.getValue("QUANTITATION_LBL"))) {
				if(itsLipidQuantitationPanel != null)
				{
					LipidQuantitationModule aLipidQuantitationModule = itsTopFrame.getLipidQuantitationManager()
														 .getLipidQuantitationModule();
					
					// itsLipidQuantitationTreeNode must be set whenever itsLipidQuantitationPanel
					// is, because its node number is read without a null check.
					int aProfileNo = itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber();
					
					if(aLipidQuantitationModule.
				        isLipidQuantitationCorrectionResultsExists(aProfileNo))
				    {
				        // Load the quantitation results while the model is still empty
				        if ((itsLipidQuantitationModel != null)
				                && (itsLipidQuantitationModel.getDataVector().size() == 0)) {
				        	// Both flags default to false when no search parameters are stored.
				        	// The same two values drive the data vector, the panel state and the
				        	// column names, so they must stay in step or the columns will not
				        	// match the rows.
				        	boolean aIsPeakCorrectionPerformed = false;
                             boolean aIsNeutralLossFragmentFormula = false;
                             LipidQuantitationSearchParameters aSearchParameters = aLipidQuantitationModule
                                                                            .getLipidQuantitationLipidSearchParam(aProfileNo);
                             if (aSearchParameters != null) {
                                 aIsPeakCorrectionPerformed = aSearchParameters
                                                                 .getIsPeakCorrectionPerformed();

                                 aIsNeutralLossFragmentFormula = aSearchParameters.
                                                                     getIsNeutralLossFragmentFormula();
                             }
	                		MSProfileModule aMSProfileModule = (MSProfileModule) itsTopFrame.getProfileManager()
										 .getProfileModule();
	                		Map aChildProfileNoProfileNameMap = aMSProfileModule.getChildProfileNoProfileNameMap(aProfileNo, 11);
	                		Map aInternalStandardClassAndDataObjMap = aLipidQuantitationModule.getInternalStandardClassAndInternalStandardDataObjectMap(aProfileNo);
	                		
				        	itsLipidQuantitationModel.setDataVector(aLipidQuantitationModule.
				                                                     getMSQuantitationDataVector(aProfileNo, aInternalStandardClassAndDataObjMap,
				                                                    		 						aChildProfileNoProfileNameMap, aIsPeakCorrectionPerformed, aIsNeutralLossFragmentFormula));
				        	
				        	itsLipidQuantitationPanel.setIsPeakCorrectionPerformed(aIsPeakCorrectionPerformed);
                            itsLipidQuantitationPanel.setIsNeutralLossFragmentFormula(aIsNeutralLossFragmentFormula);
	                		itsLipidQuantitationModel.setColumnIdentifiers(getLipidQuantitationColNameVector(aIsPeakCorrectionPerformed, aIsNeutralLossFragmentFormula));
				        	itsLipidQuantitationPanel.setModel(itsLipidQuantitationModel);

			                itsLipidQuantitationModel
			                         .fireTableDataChanged();

			                ((PDefaultTableModel) itsLipidQuantitationModel).getHeaderRenderer()
			                                                                 .setAndResetSelectedColumn(-1);
                            
                            if (aSearchParameters != null) {
                                String aLblString = "";
                                // When the neutral loss formula is empty, the label is set to the
                                // empty string, which clears any text left from an earlier load.
                                if (aSearchParameters.getNeutralLossFormula().length() > 0) {
                                    aLblString = MenuBundle.getValue("NEUTRAL_LOSS")
                                                 + aSearchParameters
                                                     .getNeutralLossFormula();
                                }
                                itsLipidQuantitationPanel.setNeutralLossFormulaLabel(aLblString);
                            }
				        }
				        // Listeners and the row 0 selection are set up only when the quantitation
				        // table has rows. Otherwise the pane reverts and the export action is
				        // disabled.
				        if ((itsLipidQuantitationPanel != null)
				                && (itsLipidQuantitationPanel.getTableModel() != null)
				                && (itsLipidQuantitationPanel.getTableModel().
				                                              getRowCount() > 0)) {
				        	// The selection listener must be registered before row 0 is selected
				        	// below, so that the first selection already reaches
				        	// LipidQuantitationTableListener.
				        	itsLipidQuantitationPanel
				                            .getTable()
				                            .getSelectionModel()
				                            .addListSelectionListener(
				                                      new LipidQuantitationTableListener());
				        	itsLipidQuantitationPanel
                                    .getTable()
                                    .addKeyListener(
                                              new LipidQuantitationKeyListener());
				        	itsLipidQuantitationPanel
                                            .getTable()
                                            .addMouseListener(
                                                      new LipidQuantitationMouseListener());
				        	itsLipidQuantitationPanel.getTable()
				                                 .setRowSelectionInterval(0, 0);

				            itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(false);
				            // Select the quantitation tab
                            itsTabbedPane.setSelectedIndex(3);
				            ((JLabel) ((JPanel) itsTopFrame
				                                  .getStatusBar().getComponent(1))
				                                  .getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_CORRECTED_INTENSITY")
				                                                            + itsLipidQuantitationPanel.getTable().getRowCount());
				            if (itsLipidQuantitationSearchResultsPanel != null) {
				                itsTopFrame.getLipidQuantitationGeneratePeakListAction()
                                       .setEnabled(false);
				                itsTopFrame.disableLipidQuantitationSearchResultsBtnActions();
				            }
				            
				            
				            // Exporting quantitation results is offered only while the tree's
				            // selected node is a LipidQuantitationTreeNode.
				            if ((itsTopFrame.getProjectGUIPanel()
				                 .getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationTreeNode)) {
				                itsTopFrame.getExportLipidQuantitationResultsAction().setEnabled(true);                                                            
				            } else {
				                itsTopFrame.getExportLipidQuantitationResultsAction().setEnabled(false);
				            }
				            
				        } else {
				            itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
				            itsTopFrame.getExportLipidQuantitationResultsAction().setEnabled(false);
				        }
				    }
				    else {
				        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
				        }
				    if (itsLipidQuantitationModel != null) {
				        itsLipidQuantitationModel.getRowComparator().
		                                          setSelectedTableIndex(14);
				    }
				}else
				{	
					// At sample level, the selected tree node must be a
					// LipidQuantitationSampleTreeNode, or the cast below throws
					// ClassCastException. Unlike the lazy loads elsewhere, the rows are cleared
					// and fetched again on every visit.
					if(lipidQuantitationSampleLevelQuantitationPanel != null)
					{
                    //clear properties panel
                    itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
                                 removeLipidInfoPanel();
                        
                    if (lipidQuantitationSampleLevelQuantitationModel != null) {
                        (lipidQuantitationSampleLevelQuantitationModel).getDataVector().clear();
                        Vector<Vector> dataVector = itsTopFrame
				    .getLipidQuantitationManager()
				    .getLipidQuantitationModule()
				    .getSampleQuantitaionResults(((LipidQuantitationSampleTreeNode)itsTopFrame.getProjectGUIPanel()
							    .getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber());
                        lipidQuantitationSampleLevelQuantitationModel.setDataVector(dataVector);
                        lipidQuantitationSampleLevelQuantitationPanel
	    			.setModel(lipidQuantitationSampleLevelQuantitationModel);
                        lipidQuantitationSampleLevelQuantitationModel.fireTableDataChanged();
                        lipidQuantitationSampleLevelQuantitationPanel.repaint();
                    	// Row 0 is selected only when rows exist, since setRowSelectionInterval(0,
                    	// 0) on an empty table throws. An empty result clears the status text.
                    	if (dataVector.size() > 0) {
                    		lipidQuantitationSampleLevelQuantitationPanel.getTable().setRowSelectionInterval(0,0);
                    		((PDefaultTableModel) lipidQuantitationSampleLevelQuantitationModel).getHeaderRenderer()
                    																		    .setAndResetSelectedColumn(-1);
    				            ((JLabel) ((JPanel) itsTopFrame
    				                                  .getStatusBar().getComponent(1))
    				                                  .getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_ROWS")
    				                                      + lipidQuantitationSampleLevelQuantitationPanel.getTable().getRowCount());
                    	} else {
                    		((JLabel) ((JPanel) itsTopFrame
                                    .getStatusBar().getComponent(1))
                                    .getComponent(0)).setText("");
                    	}
                    }
				}					
				    
			  }
            } else  {                
            	 if (itsLipidQuantitationProfileModel != null) {
                    if (itsLipidQuantitationProfileModel.getDataVector().size() == 0) {
                    	itsLipidQuantitationProfileModel.setDataVector(getLipidQuantitationProfilePanelDataRowVector());
                    }
                    if(((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                            .isHTPResultsLoaded(itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber())) {
                        itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(true);
                    } else {
                        itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(false);
                    }
                }

                itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                if ((itsTabbedPane.getTitleAt(itsTabbedPane
                         .getSelectedIndex())).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE")) ||
                        (itsTabbedPane.getTitleAt(itsTabbedPane
                             .getSelectedIndex())).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE"))) {
                    // MS/MS profile rows are loaded only after the search results flag is set and
                    // only while the profile table is empty, so each frame loads them at most
                    // once.
                    if (itsIsSearchResultsModelUpdated && itsMSProfilePanel != null) {
                    	if(itsMSProfilePanel.getTable().getRowCount() == 0)
                    	{
                            SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle
                                                                  .getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_TITLE"), MenuBundle
                                                                  .getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_MSG"));
                            aSLProgressBarDlg.disableStopOrCloseButton();
                            LoadMSMSProfileDataThread aLoadMSMSProfileDataThread = new LoadMSMSProfileDataThread(aSLProgressBarDlg);
                            Thread aProcessThread = new Thread(aLoadMSMSProfileDataThread);
                            itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle
                                                                           .getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_MSG"));
                            aProcessThread.start();
                            aSLProgressBarDlg.showSLProgressBarDlg();
                    	}
                    }
                }
                if (itsMSProfilePanel != null) {
                	 if (itsMSProfilePanel.getTable().getSelectedRow() == -1) {
                     	itsMSProfilePanel.getApplyButton().setEnabled(false);
                     	itsMSProfilePanel.getChargeStateTextField().setEnabled(false);
                         // When nothing is selected, Apply and the charge state field are
                         // disabled, and Export is disabled too when the process number is 2.
                         // Export is not re-enabled when a row is selected.
                         if(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProcessNo(itsProfileTreeNode.getProfileNumber()) == 2)
                         {
                        	 itsMSProfilePanel.getExportButton().setEnabled(false);
                         }
    				}
                	 else {
                		 itsMSProfilePanel.getApplyButton().setEnabled(true);
                		 itsMSProfilePanel.getChargeStateTextField().setEnabled(true);
                	 }
                    ((JLabel) ((JPanel) itsTopFrame.getStatusBar()
                                        .getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")
                                                                                   + itsMSProfilePanel.getTable().getRowCount());
                } else if(itsLipidQuantitationProfilePanel != null) {
                    ((JLabel) ((JPanel) itsTopFrame.getStatusBar()
                            .getComponent(1)).getComponent(0)).
                                    setText(MSGBundle.getValue("NUMBER_OF_MZ")
                                            + itsLipidQuantitationProfilePanel
                                               .getTable().getRowCount());
                }
                 if(itsLCMSDataAnalysisProfilePanel != null)
                 {
                	 ((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).
                             getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")
                                                      + itsLCMSDataAnalysisProfilePanel.getTable().getRowCount());
                	 
                 }
                // On these other tabs, Generate Peak List and the search-results buttons are
                // always disabled. Search Lipids follows whether HTP results are loaded.
                if (itsLipidQuantitationSearchResultsPanel != null) {
                    if(((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                            .isHTPResultsLoaded(itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber())) {
                        itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(true);
                    } else {
                        itsTopFrame.getLipidQuantitationSearchLipidsAction().setEnabled(false);
                    }
                    itsTopFrame.getLipidQuantitationGeneratePeakListAction()
                             .setEnabled(false); 
                    itsTopFrame.disableLipidQuantitationSearchResultsBtnActions();  
                }
            }
            // Every branch that does not return ends here. Any exception from the export, view or
            // tree updates is printed and swallowed, so the tab switch itself still completes.
            try {

                setExportAndViewActions();

                // The tree selection is set to the profile node for every frame type, including
                // quantitation and LC-MS frames.
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
                         .setSelectedNode(itsProfileTreeNode);
                
                itsTopFrame.updateExportActions();

            } catch (Exception theEx) {
                theEx.printStackTrace();
            }
        }}
    
    /**
     * private class for Peak List Search Result Tab Panel Listener.
     */
    private class PeakListResultsTabbedPaneListener implements ChangeListener
    {
        /**
         * state has changed on change of tabs.
         * 
         * @param theChangeEvent
         *            the event to be processed
         */
        @Override
        public void stateChanged(ChangeEvent theChangeEvent)
        {
            // Focus moves to the peak list tab pane before the selected tab is handled.
            itsPeakListSearchResultsTabbedPane.grabFocus();
            // Tab titles are matched case-insensitively against the localized bundle strings. A
            // tab whose title matches none of them causes no action.
            if(itsPeakListSearchResultsTabbedPane.getTitleAt(
                    itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(
                    MenuBundle.getValue("SEARCH_RESULT")))
            {
                showLCMSPeakListSearchResults();
            }
            else if(itsPeakListSearchResultsTabbedPane.getTitleAt(
                    itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(
                    MenuBundle.getValue("PEAKLIST_ANNOTATION"))
                    || itsPeakListSearchResultsTabbedPane.getTitleAt(
                            itsPeakListSearchResultsTabbedPane.getSelectedIndex())
                            .equalsIgnoreCase(
                                    MenuBundle.getValue("ANNOTATED_SPECTRUM_TAB")))
            {
                showLCMSPeakListSearchResultsAnnotation();
                // The report and lipid-fragment actions are turned off whenever an annotation tab
                // is chosen.
                itsTopFrame.getGenerateReportAction().setEnabled(false);
                itsTopFrame.getViewLipidFragmentsAction().setEnabled(false);
            }
        }}
    
    public void setIsSearchResultsModelUpdated(boolean theIsSearchResultsModelUpdated)
    {
        itsIsSearchResultsModelUpdated = theIsSearchResultsModelUpdated;
    }
    
    public void setIsMSSearchResultsModelUpdatedByManager(
            boolean theIsMSSearchResultsModelUpdatedByManager)
    {
        itsIsMSSearchResultsModelUpdatedByManager = theIsMSSearchResultsModelUpdatedByManager;
    }
    
    /**
     * Syncs the search-result buttons and highlighted row with the row selected in each profile
     * panel. When both the MS and the LC-MS profile panels exist, both blocks run.
     */
    public void updateMSSearchResultsTabActions(String theFileType)
    {
        if(itsMSProfilePanel != null)
        {
            int aMSProfilePanelSelRow = itsMSProfilePanel.getTable().getSelectedRow();
            float aMSProfileSelectedMByZ = 0.0f;
            if(aMSProfilePanelSelRow > -1)
            {
                int aNoOfHits = -1;
                
                aMSProfileSelectedMByZ = Float.parseFloat(itsMSProfilePanel.getTable()
                        .getValueAt(aMSProfilePanelSelRow, 1).toString());
                // The hit count is in column 6 for MSE and Agilent CEF files and in column 4 for
                // other types. Both m/z and hit count cells must hold numeric text, or parsing
                // throws.
                if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))
                        || theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
                {
                    aNoOfHits = Integer.parseInt(itsMSProfilePanel.getTable().getValueAt(
                            aMSProfilePanelSelRow, 6).toString());
                }
                else
                {
                    aNoOfHits = Integer.parseInt(itsMSProfilePanel.getTable().getValueAt(
                            aMSProfilePanelSelRow, 4).toString());
                }
                if(aNoOfHits > 0)
                {
                    // Averaged files keep MS/MS search disabled even when the selected peak has
                    // hits.
                    if(theFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
                    {
                        itsMSDataSearchResultsPanel.getMSMSSearchButton().setEnabled(false);
                    }
                    else
                    {
                        itsMSDataSearchResultsPanel.getMSMSSearchButton().setEnabled(true);
                    }
                    
                    itsMSDataSearchResultsPanel.getExportSelectedResultsButton().setEnabled(true);
                    
                    // highlight row thats clicked in MS Profile Panel by checking MZ values
                    int aFirstRowToBeHighlighted = -1;
                    Vector aRowDataVector = itsMSDataSearchResultsModel.getRowDataVector();
                    for(int i = 0; i < aRowDataVector.size(); i++)
                    {
                        // Both sides come from Float.parseFloat of cell text, so exact equality
                        // matches rows whose m/z text parses to the same float. Only the first
                        // matching row is highlighted. This results model keeps m/z in column 0.
                        if(Float.parseFloat(((Vector) aRowDataVector.get(i)).get(0).toString()) == aMSProfileSelectedMByZ)
                        {
                            aFirstRowToBeHighlighted = i;
                            break;
                        }
                    }
                    if(aFirstRowToBeHighlighted > -1)
                    {
                        // Scrolls so the matched row sits at the top, assuming uniform row height.
                        // For example, a row height of 16 and a match at index 10 gives a scroll
                        // value of 160 pixels.
                        itsMSDataSearchResultsPanel.getSearchedResultsScrollPane()
                                .getVerticalScrollBar().setValue(
                                        itsMSDataSearchResultsPanel.getTable().getRowHeight()
                                                * aFirstRowToBeHighlighted);
                        itsMSDataSearchResultsPanel.getTable().setRowSelectionInterval(
                                aFirstRowToBeHighlighted, aFirstRowToBeHighlighted);
                        itsMSDataSearchResultsPanel.getExportSelectedResultsButton().setEnabled(
                                true);
                    }
                }
                else
                {
                    // With no hits, both search and export are disabled for the selected peak.
                    itsMSDataSearchResultsPanel.getMSMSSearchButton().setEnabled(false);
                    itsMSDataSearchResultsPanel.getExportSelectedResultsButton().setEnabled(
                            false);
                }
            }
            else
            {
                itsMSDataSearchResultsPanel.getMSMSSearchButton().setEnabled(false);
                itsMSDataSearchResultsPanel.getExportSelectedResultsButton().setEnabled(false);
            }
            // Runs whether or not a row is selected; with no selection the panel receives 0.0.
            itsMSDataSearchResultsPanel.setHighlightedMByZ(aMSProfileSelectedMByZ);
        }
        if(itsLCMSDataAnalysisProfilePanel != null)
        {
            int aMSProfilePanelSelRow = itsLCMSDataAnalysisProfilePanel.getTable().getSelectedRow();
            float aMSProfileSelectedMByZ = 0.0f;
            if(aMSProfilePanelSelRow > -1)
            {
                int aNoOfHits = -1;
                
                aMSProfileSelectedMByZ = Float.parseFloat(itsLCMSDataAnalysisProfilePanel.getTable()
                        .getValueAt(aMSProfilePanelSelRow, 1).toString());
                // In the LC-MS profile table the hit count is always read from column 7, whatever
                // the file type.
                aNoOfHits = Integer.parseInt(itsLCMSDataAnalysisProfilePanel.getTable().getValueAt(
                        aMSProfilePanelSelRow, 7).toString());
                // The add-to-peaklist button is enabled whenever the LC-MS MS results have rows,
                // independent of the hit count. This method never disables it.
                if(itsLCMSDataAnalysisMSSearchResultsModel.getRowDataVector().size() > 0)
                {
                    itsLCMSDataAnalysisMSSearchResultsPanel.getAddSelectedMSResultToPeaklistButton()
                            .setEnabled(true);
                }
                if(aNoOfHits > 0)
                {
                    itsLCMSDataAnalysisMSSearchResultsPanel.getMSMSSearchButton().setEnabled(true);
                    
                    itsLCMSDataAnalysisMSSearchResultsPanel.getExportSelectedResultsButton()
                            .setEnabled(true);
                    
                    // highlight row thats clicked in MS Profile Panel by checking MZ values
                    int aFirstRowToBeHighlighted = -1;
                    Vector aRowDataVector = itsLCMSDataAnalysisMSSearchResultsModel
                            .getRowDataVector();
                    for(int i = 0; i < aRowDataVector.size(); i++)
                    {
                        // The LC-MS MS results model keeps m/z in column 1, not column 0 as in the
                        // plain MS results model.
                        if(Float.parseFloat(((Vector) aRowDataVector.get(i)).get(1).toString()) == aMSProfileSelectedMByZ)
                        {
                            aFirstRowToBeHighlighted = i;
                            break;
                        }
                    }
                    if(aFirstRowToBeHighlighted > -1)
                    {
                        itsLCMSDataAnalysisMSSearchResultsPanel.getSearchedResultsScrollPane()
                                .getVerticalScrollBar().setValue(
                                        itsLCMSDataAnalysisMSSearchResultsPanel.getTable()
                                                .getRowHeight() * aFirstRowToBeHighlighted);
                        itsLCMSDataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(
                                aFirstRowToBeHighlighted, aFirstRowToBeHighlighted);
                    }
                }
                else
                {
                    itsLCMSDataAnalysisMSSearchResultsPanel.getMSMSSearchButton().setEnabled(false);
                    itsLCMSDataAnalysisMSSearchResultsPanel.getExportSelectedResultsButton()
                            .setEnabled(false);
                }
            }
            else
            {
                itsLCMSDataAnalysisMSSearchResultsPanel.getMSMSSearchButton().setEnabled(false);
                itsLCMSDataAnalysisMSSearchResultsPanel.getExportSelectedResultsButton().setEnabled(
                        false);
            }
            itsLCMSDataAnalysisMSSearchResultsPanel.setHighlightedMByZ(aMSProfileSelectedMByZ);
        }
    }
    
    /**
     * Starts the MS or MS/MS annotation of the current results in a background
     * thread, or goes back to the previous tab when there is nothing to annotate.
     */
    private synchronized void showAnnotationVal()
    {
        int aSelectedRow;
        if(itsProfileTreeNode != null)
        {
            int aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMsLevel();
            // MS levels 0 and 1 are handled as MS annotation; every other level is handled as
            // MS/MS.
            if(aMSLevel == 1 || aMSLevel == 0)
            {
                // Goes back to the previous tab only when there are no MS results and no stored MS
                // search parameter under key 4. Either one is enough to start annotation.
                if(itsMSDataSearchResultsModel.getRowCount() <= 0
                        && itsTopFrame
                                .getLipidManager()
                                .getLipidModule()
                                .getMSDataSearchParam(itsProfileTreeNode.getProfileNumber(),
                                        4) == null)
                {
                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                }
                else
                {
                    SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
                            MenuBundle.getValue("MS_ANNOTATION"), MenuBundle
                                    .getValue("FETCH_LIPIDS_DLG_MSG"));
                    // Stop and close are disabled so the dialog cannot be dismissed while the
                    // annotation worker runs.
                    aSLProgressBarDlg.disableStopOrCloseButton();
                    MSAnnotationThread aMSAnnotationThread = new MSAnnotationThread(
                            aSLProgressBarDlg);
                    Thread aProcessThread = new Thread(aMSAnnotationThread);
                    itsTopFrame.getStatusBar().setStatusBarLbl(
                            MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
                    // The worker is started before the progress dialog is shown, so it is already
                    // running while the dialog is on screen.
                    aProcessThread.start();
                    aSLProgressBarDlg.showSLProgressBarDlg();
                }
            }
            else
            {
                if(itsMSMSDataSearchResultsModel.getRowCount() > 0)
                {
                    aSelectedRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
                    // MS/MS annotation works on one selected result row. Without a selection the
                    // tab reverts and the method returns early. The stored index stays valid
                    // because the reverted tab is that same index.
                    if(aSelectedRow == -1)
                    {
                        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                        return;
                    }
                    SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
                            MenuBundle.getValue("MSMS_ANNOTATION"), MenuBundle
                                    .getValue("FETCH_FRAGMENTS_DLG_MSG"));
                    aSLProgressBarDlg.disableStopOrCloseButton();
                    
                    MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(
                            aSLProgressBarDlg, aSelectedRow, 3);
                    Thread aProcessThread = new Thread(aMSMSAnnotationThread);
                    itsTopFrame.getStatusBar().setStatusBarLbl(
                            MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
                    aProcessThread.start();
                    aSLProgressBarDlg.showSLProgressBarDlg();
                }
                else
                {
                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                }
            }
            // Records the tab now shown. After a revert this is unchanged, so the next failed
            // annotation returns to the same tab.
            itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
        }
        else if(itsLCMSDataAnalysisTreeNode != null)
        {
            int aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMsLevel();
            if(aMSLevel == 1 || aMSLevel == 0)
            {
                // Because && binds tighter than ||, annotation starts when any one of three things
                // holds: the LC-MS MS results have rows, a stored MS search parameter exists for
                // this profile under key 4, or the combined results have rows and column 11 of
                // their selected row does not parse as true. Later tests run only when earlier
                // ones fail.
                if(itsLCMSDataAnalysisMSSearchResultsModel != null
                        && itsLCMSDataAnalysisMSSearchResultsModel.getRowCount() > 0
                        || itsTopFrame
                                .getLipidManager()
                                .getLipidModule()
                                .getMSDataSearchParam(
                                        itsLCMSDataAnalysisTreeNode.getProfileNumber(), 4) != null
                        || itsLCMSDataAnalysisSearchResultsModel != null
                                && itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0
                                && !Boolean.parseBoolean(itsLCMSDataAnalysisSearchResultsModel.getValueAt(
                                        itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 11).toString()))
                {
                    SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
                            MenuBundle.getValue("MS_ANNOTATION"), MenuBundle
                                    .getValue("FETCH_LIPIDS_DLG_MSG"));
                    aSLProgressBarDlg.disableStopOrCloseButton();
                    LCMSDataAnalysisMSAnnotationThread aLCMSDataAnalysisMSAnnotationThread = new LCMSDataAnalysisMSAnnotationThread(
                            aSLProgressBarDlg);
                    Thread aProcessThread = new Thread(aLCMSDataAnalysisMSAnnotationThread);
                    itsTopFrame.getStatusBar().setStatusBarLbl(
                            MSGBundle.getValue("STATUSBAR_RETREIVING_LIPIDS_FROM_SERVER"));
                    aProcessThread.start();
                    aSLProgressBarDlg.showSLProgressBarDlg();
                }
                else if(itsLCMSDataAnalysisSearchResultsModel != null
                        && (itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0
                        || itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(
                                Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(
                                        itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 10).toString()),
                                8) != null))
                {
                    // The selection is read again here, so this check covers the path where the
                    // condition passed on row count alone.
                    aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
                    
                    if(aSelectedRow == -1)
                    {
                        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                        return;
                    }
                    SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
                            MenuBundle.getValue("MSMS_ANNOTATION"), MenuBundle
                                    .getValue("FETCH_FRAGMENTS_DLG_MSG"));
                    aSLProgressBarDlg.disableStopOrCloseButton();
                    
                    MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(
                            aSLProgressBarDlg, aSelectedRow, 6);
                    Thread aProcessThread = new Thread(aMSMSAnnotationThread);
                    itsTopFrame.getStatusBar().setStatusBarLbl(
                            MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
                    aProcessThread.start();
                    aSLProgressBarDlg.showSLProgressBarDlg();
                }
                else
                {
                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                }
            }
            else
            {
                // LC-MS data above MS level 1 is annotated from the MS/MS results table, and needs
                // a selected row like the profile path.
                if(itsLCMSDataAnalysisMSMSSearchResultsModel.getRowCount() > 0)
                {
                    aSelectedRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
                    if(aSelectedRow == -1)
                    {
                        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                        return;
                    }
                    SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
                            MenuBundle.getValue("MSMS_ANNOTATION"), MenuBundle
                                    .getValue("FETCH_FRAGMENTS_DLG_MSG"));
                    aSLProgressBarDlg.disableStopOrCloseButton();
                    
                    MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(
                            aSLProgressBarDlg, aSelectedRow, 6);
                    Thread aProcessThread = new Thread(aMSMSAnnotationThread);
                    itsTopFrame.getStatusBar().setStatusBarLbl(
                            MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
                    aProcessThread.start();
                    aSLProgressBarDlg.showSLProgressBarDlg();
                }
                else
                {
                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                }
            }
            itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
        }
    }
    
    /**
     * Builds the profile, search results, peak list and quantitation panels of a lipid quantitation node
     */
    public void addLipidQuantitationPanelsToSplitPane (){
    	// This static flag is shared through Utility, not owned by this frame. It is cleared
    	// before new tables are built so a header-click state set by an earlier table does not
    	// carry into these tables.
    	Utility.isHeaderClicked =false;
    	
        Vector aProfilePanelColNameVector = null;
       
        // This node number is the key for every module lookup in this method.
        int aProfileNo = itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber();
        LipidQuantitationModule aLipidQuantitationModule = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule();
		
        // The same parameter type goes to the profile panel, the search results panel and all
        // three table listeners, so they agree on one processing mode.
        int aProcessedDataParamType = aLipidQuantitationModule.getLipidQuantitationDataProcessingParamType(aProfileNo);
        
        aProfilePanelColNameVector = getLipidQuantitationProfilePnlColNameVector();
        
        /** Quantitation profile panel 
         */
        
        itsLipidQuantitationProfileModel = new LipidQuantitationProfileModel(new Vector(), aProfilePanelColNameVector);
        itsLipidQuantitationProfilePanel
            = new LipidQuantitationProfilePanel (itsLipidQuantitationProfileModel, itsTopFrame, aProcessedDataParamType);
		  itsLipidQuantitationProfilePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // setRowSelectionInterval(0, 0) throws IllegalArgumentException on a table with no rows.
        // The profile model starts from an empty Vector, so this guard is needed.
        if(itsLipidQuantitationProfilePanel.getTable().getRowCount()>0){
        	itsLipidQuantitationProfilePanel.getTable().setRowSelectionInterval(0, 0);
        }
        
        /** Lipid quantitation search results panel
         * Split pane: Top breakup
         */
        String aModeStr = "+";
        // This stays empty here and is passed to both the search results and the peak list column
        // builders.
        String aErrorTolUnit = "";
        
        // Both flags stay false when no search parameters are saved for this profile. They choose
        // the quantitation columns and the panel layout below.
        boolean aIsPeakCorrectionPerformed = false;
        boolean aIsNeutralLossFragmentFormula = false;
        
        LipidQuantitationSearchParameters aSearchParameters = aLipidQuantitationModule.getLipidQuantitationLipidSearchParam(aProfileNo);
        if(aSearchParameters != null){
            aIsPeakCorrectionPerformed = aSearchParameters.getIsPeakCorrectionPerformed();
            aIsNeutralLossFragmentFormula = aSearchParameters.getIsNeutralLossFragmentFormula();
            // Polarity is compared with the localized menu text, so it must be stored in that same
            // text. Any value other than NEGATIVE, or missing parameters, leaves the mode as "+".
            if(aSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
                aModeStr = "-";
            }
        }
        
        // The mode is only final after the polarity check above. Moving this fetch earlier would
        // always query with "+".
        Vector aLipidQuantitationSrchResultsDataVector = aLipidQuantitationModule.getLipidQuantitationSearchResultsDataVector(aProfileNo, aModeStr);
        
        itsLipidQuantitationSearchResultsModel 
            = new LipidQuantitationSearchResultsModel (aLipidQuantitationSrchResultsDataVector, 
											getLipidQuantitationSearchResultsColNameVector(aErrorTolUnit, aProcessedDataParamType));
       
        itsLipidQuantitationSearchResultsPanel 
            = new LipidQuantitationSearchResultsPanel (itsLipidQuantitationSearchResultsModel, itsTopFrame, aProcessedDataParamType);
        
        // Selection list
        
        itsLipidQuantitationSearchResultsPanel.setLipidSelectionList(aLipidQuantitationModule.getLipidSelectionList());
        itsLipidQuantitationSearchResultsPanel.setCompositionSelectionList(aLipidQuantitationModule.getCompositionSelectionList());
        itsLipidQuantitationSearchResultsPanel.setSelectedSNOList(aLipidQuantitationModule.getSelectedSNOList());
        itsLipidQuantitationSearchResultsPanel.setSelectedInternalStandardMZList(aLipidQuantitationModule.getSelectedInternalStandardMZList());
        itsLipidQuantitationSearchResultsPanel.setSelectedMainClassList(aLipidQuantitationModule.getSelectedMainClassList());
        
        // Add listener only after profile selection list is set
        itsLipidQuantitationSearchResultsPanel
        	.getTable().getSelectionModel().addListSelectionListener(new LipidQuantitationSearchResultTableListener(aProcessedDataParamType));
        itsLipidQuantitationSearchResultsPanel.getTable()
        	.addKeyListener(new LipidQuantitationSearchResultsKeyListener(aProcessedDataParamType));
        itsLipidQuantitationSearchResultsPanel.getTable()
					.addMouseListener(new LipidQuantitationSearchResultsMouseListener(aProcessedDataParamType));
        
        // Each call replaces any split pane built before. With no constraint, the first add fills
        // the top and the second fills the bottom.
        itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        itsSplitPane.add(itsLipidQuantitationSearchResultsPanel);

        // This empty panel fills the bottom half of the split pane.
        JPanel aLipidStructurePanel = new JPanel();
        itsSplitPane.setDividerSize(7);
        itsSplitPane.add(aLipidStructurePanel);
        itsSplitPane.setOneTouchExpandable(true);
        
        // Peak list panel
        
        itsLipidQuantitationPeakListModel = new LipidQuantitationPeakListModel(new Vector(), 
				getLipidQuantitationPeakListColNameVector(aErrorTolUnit));
        
        itsLipidQuantitationPeakListPanel
            = new LipidQuantitationPeakListPanel (itsTopFrame, itsLipidQuantitationPeakListModel);
        
        // Lipid quantitation panel
        
        itsLipidQuantitationModel = new LipidQuantitationModel(new Vector(), 
        		getLipidQuantitationColNameVector( aIsPeakCorrectionPerformed, aIsNeutralLossFragmentFormula));
        itsLipidQuantitationPanel
            = new LipidQuantitationPanel (itsLipidQuantitationModel, itsTopFrame, 
            								aIsPeakCorrectionPerformed, aIsNeutralLossFragmentFormula);
        
        // Create peak list / quantitation split panel
        
        itsLipidQuantitationPeakListSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        itsLipidQuantitationPeakListSplitPane.setDividerSize(7);
    }

    /**
     * Builds the sample level search results, lipid info, scan detail and quantitation panels
     */
    private void addLipidQuantitationSamplePanelsToSplitPane (){
    	/** Quantitation Sample level panel 
         */
        
    	lipidQuantitationSampleSearchResultsModel = new LipidQuantitationSampleSearchResultsModel (
    			null, getLipidQuantitationSampleSearchResultsColNameVector());
    	
    	lipidQuantitationSampleSearchResultsPanel = new LipidQuantitationSampleSearchResultsPanel(lipidQuantitationSampleSearchResultsModel, itsTopFrame);
	    lipidQuantitationSampleSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(new LipidQuantitationSampleLevelRearchResultTableSelectionListener());
	    
	    lipidQuantitationSampleLevelSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	    lipidQuantitationSampleLevelSplitPane.setOneTouchExpandable(true);
        lipidQuantitationSampleLevelSplitPane.setDividerSize(7);
         
        // The divider is placed 180 pixels above the bottom of the project panel's current height.
        // For example, a height of 800 puts it at 620. The value is fixed in pixels, so later
        // resizes do not move it.
        lipidQuantitationSampleLevelSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 180);
        lipidQuantitationSampleLevelSplitPane.setTopComponent(lipidQuantitationSampleSearchResultsPanel);
        
        // Two blank headers make a caption/value table. Each row holds a caption and an initially
        // empty value.
        Vector colVecL = new Vector();
        colVecL.add("");
        colVecL.add("");
        itsSelectedLipidInfoModel = new SelectedLipidInfoModel(new Vector(), colVecL);
        Vector captionVectorL = getMultiPaneLipidInfoPanelColVectorForMSDataSearch();
        Vector rowL = null;
        // One row per caption, with an empty value column
        for(int i =0;i<captionVectorL.size();i++){

        	rowL = new Vector();
            rowL.add(captionVectorL.get(i));
            rowL.add("");
            itsSelectedLipidInfoModel.addRow(rowL);
            itsSelectedLipidInfoModel.fireTableDataChanged();
            rowL = null;
        }
        
        // The panel gets this frame as well as the info model.
        multiPaneLipidInfoPanel = new MultiPaneLipidInfoPanel( itsSelectedLipidInfoModel, this, 0);
   	 	
        // The project tree panel is given this lipid info panel so it can use it.
        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().initMultiPaneLipidInfoPanel(multiPaneLipidInfoPanel);
		lipidQuantitationSampleLevelScanDetailInfoTableModel = new PDefaultTableModel(null,  getLipidQuantitationSampleLevelScanDetailInfoTablColNameVector());
		lipidQuantitationSampleLevelScanDetailInfoPanel = new LipidQuantitationSampleLevelScanDetailInfoPanel(lipidQuantitationSampleLevelScanDetailInfoTableModel);
        
        // Only the scan detail panel is placed below the sample search results. The sample
        // quantitation panel built next is created but not placed in this split pane.
        lipidQuantitationSampleLevelSplitPane.setBottomComponent(lipidQuantitationSampleLevelScanDetailInfoPanel);
        
        lipidQuantitationSampleLevelQuantitationModel = new LipidQuantitationSampleLevelQuantitationModel(new Vector(), getLipidQuantitationSampleLevelColNameVector());
        lipidQuantitationSampleLevelQuantitationPanel = new LipidQuantitationSampleLevelQuantitationPanel(lipidQuantitationSampleLevelQuantitationModel, itsTopFrame);
        
    }

    /**
     * Builds the experiment-level search results model and panel. A null argument goes to the
     * column name builder.
     */
    private void addLipidQuantitationExperimentPanelsToSplitPane(){
    	lipidQuantitationExperimentSearchResultsModel = new LipidQuantitationExperimentSearchResultsModel(
    	null, getLipidQuantitationExperimentSearchResultsColNameVector(null));
    	
    	lipidQuantitationExperimentSearchResultsPanel = new LipidQuantitationExperimentSearchResultsPanel(lipidQuantitationExperimentSearchResultsModel, itsTopFrame);
    	lipidQuantitationExperimentSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(new LipidQuantitationExperimentLevelResultTableSelectionListener());
    }
    
    /**
     * Add Processed data profile panel to split pane
     */
    public void addProcessedDataProfilePanelToSplitPane (){
        Vector aDataRowVector = getProcessedDataProfileDataRowVector();
        Vector aColNameVector = getProcessedDataProfileColNameVector();
        
        itsProcessedDataProfileModel = new PDefaultTableModel (aDataRowVector, aColNameVector);
        itsProcessedDataProfilePanel = new ProcessedDataProfilePanel(itsProcessedDataProfileModel, itsTopFrame);
        
        // This replaces itsSplitPane as well. Whichever builder runs last decides what the field
        // holds.
        itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // Only the top side is filled, with the panel's scroll pane rather than the panel itself.
        itsSplitPane.add(itsProcessedDataProfilePanel.getProcessedDataProfilePanelScrollPane());
        // One-touch expand is off here, unlike the quantitation split pane.
        itsSplitPane.setOneTouchExpandable(false);
        itsProcessedDataProfilePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The data rows may be empty, and selecting row 0 would then throw.
        if(itsProcessedDataProfilePanel.getTable().getRowCount()>0){
        	itsProcessedDataProfilePanel.getTable().setRowSelectionInterval(0, 0);
        }
    }
	
	
	
	/**
	 * This method is used for adding panels to split pane for MS Search.
	 */
	public void addLCMSDataAnalysisSearchPanelToSplitPane()
	{

		PeakListDetails aPeakList = null;
		// Stays -1 when there is no tree node, and that value is still passed to
		// getParentProfileNo.
		int aLCMSSearchNodeNo = -1;
		if (itsLCMSDataAnalysisTreeNode != null) 
		{
			aLCMSSearchNodeNo = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
		}

		int aParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
							   .getParentProfileNo(aLCMSSearchNodeNo);
		// A parent profile number of 0 selects the peak-list layout with tabbed results, lipid
		// info and chromatogram. Any other value selects the profile layout, with MS search
		// results over lipid info.
		if (aParentProfileNo == 0) 
		{
			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aLCMSSearchNodeNo);
			String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);

			// A peak list already held by the frame is reused. Only when none is set is one loaded
			// for the parent peak list ID.
			if (itsPeakList == null) 
			{
				aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
			} 
			else 
			{
				aPeakList = itsPeakList;
			}
			
			// Runs before the ChromatogramChartPanel is built from itsChromatogramChartParameters
			// in the bottom split; keep it ahead of that construction.
			initializePeakListChromatogramChartData(aPeakList);
			
			// The peak-list view resets p-value status to 0 and passes false for the p-value
			// action flag.
			byte aPValueStatus = 0;
			boolean isToEnablePvalueAction = false;

			itsLCMSDataAnalysisTreeNode.setPValueStatus(aPValueStatus);

			itsLCMSDataAnalysisPeakListPanel = new LCMSDataAnalysisPeakListPanel(itsTopFrame, aPeakList, aPeakListParentType,
					isToEnablePvalueAction);
			// Row 0 is selected before PeakListTableSelectionListener is attached below, so this
			// first selection does not reach that listener. JTable rejects
			// setRowSelectionInterval(0, 0) on an empty table, hence the row-count guard.
			if (itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount() > 0) 
			{
				itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionInterval(0, 0);
			}
			
			
			itsLCMSDataAnalysisSearchResultsModel = new LCMSDataAnalysisSearchResultsModel(null, getLCMSDataAnalysisSearchResultsColNameVector(), aPeakListParentType);
			itsLCMSDataAnalysisSearchResultsPanel = new LCMSDataAnalysisSearchResultsPanel(itsLCMSDataAnalysisSearchResultsModel, itsTopFrame, aPeakListParentType);
			itsLCMSDataAnalysisSearchResultsPanel.setNewMSSearchAfterUpdationStatus(itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getNewMSSearchStatus(aParentPeakListID));

			LCMSDataAnalysisMSSearchTableSelectionListener aLCMSDataAnalysisMSSearchTableSelectionListener = new LCMSDataAnalysisMSSearchTableSelectionListener();
 			itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSSearchTableSelectionListener);


			PeakListTableSelectionListener aPeakListTableSelectionListener = new PeakListTableSelectionListener();
			itsLCMSDataAnalysisPeakListPanel.getTable().getSelectionModel().addListSelectionListener(aPeakListTableSelectionListener);



			itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			itsSplitPane.setDividerSize(7);

			//Top Split Pane
			JSplitPane aTopSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			aTopSplitPane.setDividerSize(7);
			
			//Bottom Split Pane
			JSplitPane aBottomSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			aBottomSplitPane.setDividerSize(7);
			
			// Each pane fills the first free slot, top then bottom, because JSplitPane(int) starts
			// with no components.
			itsSplitPane.add(aTopSplitPane);
			itsSplitPane.add(aBottomSplitPane);
			
			
			
			itsPeakListSearchResultsTabbedPane = new JTabbedPane();
			itsPeakListSearchResultsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsLCMSDataAnalysisSearchResultsPanel.getSearchedResultsScrollPane());
			// The annotation tab is added with no component.
			itsPeakListSearchResultsTabbedPane.addTab(MenuBundle.getValue("PEAKLIST_ANNOTATION"), null);
			aTopSplitPane.add(itsPeakListSearchResultsTabbedPane);
			aTopSplitPane.add(new JPanel());
			// Half the project panel width, so 1000 pixels puts the divider at 500. The bottom
			// split uses 30 percent of the same width, which gives 300.
			aTopSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getWidth() / 2);
			aTopSplitPane.setOneTouchExpandable(true);
			
 			int aSelectedLipidNo = 0;
			int aMaxLipidInfoColWidth = 0;

			if (itsLCMSDataAnalysisSearchResultsModel.getDataVector() != null) 
			{
				if ((itsLCMSDataAnalysisSearchResultsModel.getDataVector()).size() != 0) 
				{
					// Column 9 of the first search result must hold the lipid number as an
					// Integer, or the cast fails. A value of 0 means no lipid, and the width then
					// stays 0.
					aSelectedLipidNo = (Integer) (itsLCMSDataAnalysisSearchResultsModel.getValueAt(0, 9));
				}
			}

			if (aSelectedLipidNo != 0) 
			{
				Vector aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForDataBaseSearch(aSelectedLipidNo);
				// The width is the longest trimmed property string. For "PC 34:1" and " 760.5 "
				// the lengths are 7 and 5, so 7 goes to LipidInfoPanel.
				for (int i = 0; i < aSelectedProperties.size(); i++) 
				{
					int aLen = aSelectedProperties.get(i).toString().trim().length();
					if (aLen > aMaxLipidInfoColWidth) 
					{
						aMaxLipidInfoColWidth = aLen;
					}
				}
				aSelectedProperties = null;
			}

			// Two unnamed columns, for caption and value.
			Vector aColVec = new Vector();
			aColVec.add("");
			aColVec.add("");
			itsSelectedLipidInfoModel = new SelectedLipidInfoModel(new Vector(), aColVec);

			Vector aCaptionVector = getLipidInfoPanelColVectorForMSDataSearch();

			Vector aRow = null;

			// One row per caption, each starting with an empty value.
			for (int i = 0; i < aCaptionVector.size(); i++) 
			{
				aRow = new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("");
				itsSelectedLipidInfoModel.addRow(aRow);
				itsSelectedLipidInfoModel.fireTableDataChanged();
				aRow = null;
			}
			
			if (itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount() > 0) 
			{
				itsTopFrame.getGenerateReportAction().setEnabled(true);
				itsTopFrame.getViewLipidStructAction().setEnabled(true);
			} 
			else 
			{
				itsTopFrame.getViewLipidStructAction().setEnabled(false);
				itsTopFrame.getGenerateReportAction().setEnabled(true);
			}
			itsTopFrame.updateExportActions();
			itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);
			// Setting the text after construction replaces the text taken from the action.
			itsShowLipidFragmentsButton = new JButton(itsTopFrame.getViewLipidFragmentsAction());
			itsShowLipidFragmentsButton.setMnemonic(KeyEvent.VK_G);
			itsShowLipidFragmentsButton.setText(MenuBundle.getValue("VIEW_LCMS_LIPID_FRAGMENTS"));
			
			// This button is only given the action as a listener, not built from it. Unlike the
			// other buttons, it does not follow that action's enabled state or text.
			itsViewTICButton=new JButton(MenuBundle.getValue("VIEW_TIC"));
			itsViewTICButton.setMnemonic(KeyEvent.VK_W);
			itsViewTICButton.addActionListener(itsTopFrame.getViewTICAction());
			
			itsGenerateReportButton = new JButton(itsTopFrame.getGenerateReportAction());
			itsGenerateReportButton.setMnemonic(KeyEvent.VK_R);
			itsGenerateReportButton.setText(MenuBundle.getValue("GENERATE_LCMS_REPORT"));

 			 
			aBottomSplitPane.add(itsLipidInfoPanel.getLipidInfoPanel(true));
			
			itsPeakListChromatogramChartPanel=new ChromatogramChartPanel(itsTopFrame, itsChromatogramChartParameters);
			
			aBottomSplitPane.add(itsPeakListChromatogramChartPanel);
			aBottomSplitPane.setDividerLocation((int)(itsTopFrame.getProjectGUIPanel().getWidth() * 0.3f));
			aBottomSplitPane.setOneTouchExpandable(true);

			 
			itsSplitPane.setOneTouchExpandable(true);
			
			 
			itsLCMSDataAnalysisSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			if (itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount() > 0) 
			{
				// The MS search listener was attached earlier, so selecting row 0 here drives it
				// for the first hit. Single selection is set just before, so only one hit can be
				// selected.
				itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
			} 
			else 
			{
				// The report action was enabled above in both cases. With no hits it ends disabled
				// here, so after this block it is enabled only when the results table has rows.
				itsTopFrame.getGenerateReportAction().setEnabled(false);
			}

			// The status text set next joins the m/z row count and the hit count, for example 12
			// and 3. It expects status bar component 1 to be a JPanel whose first child is a
			// JLabel, otherwise the casts fail.
			aPeakList = null;

			((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(
					MSGBundle.getValue("NUMBER_OF_MZ") + itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount()
							+ MSGBundle.getValue("HITS") + itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount());
		    
			// Created before showLCMSPeakListSearchResults(false) is called.
			itsPeakListSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			 
			showLCMSPeakListSearchResults(false);
			
		Vector aRowDataVector=	itsLCMSDataAnalysisSearchResultsModel.getRowDataVector();
		if(aRowDataVector.size() >0)
		{
			// Column 4 of the first result row is read as the retention time through toString, so
			// a non-numeric value throws NumberFormatException. For "12.5" a line annotation is
			// drawn at 12.5 on the chromatogram.
			double aRTValue=Double.parseDouble(((Vector)aRowDataVector.get(0)).get(4).toString());
			
			itsPeakListChromatogramChartPanel.setSearchResultsExists(true);
			itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
		}
		}
		else 
		{
			String aParentName = "";
			String aParentType = "";

			// The parent name is looked up only for positive node numbers, and the type only for a
			// non-empty name. Otherwise both stay empty, and the empty type reaches the column
			// names and the profile panel.
			if (aLCMSSearchNodeNo > 0) 
			{
				aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aLCMSSearchNodeNo);
			}

			if (aParentName.length() > 0) 
			{
				aParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(aParentName);
			}

			Vector aDataRowVector = getLCMSDataAnalysisMSProfileDataRowVector();
			Vector aColNameVector = getLCMSDataAnalysisMSProfileColNameVector(aParentType);

			itsLCMSDataAnalysisProfileModel = new PDefaultTableModel(aDataRowVector, aColNameVector);
			itsLCMSDataAnalysisProfilePanel = new LCMSDataAnalysisProfilePanel(itsLCMSDataAnalysisProfileModel, itsTopFrame, true, aParentType, itsTopFrame.getPeakDetectionType(aParentProfileNo));
		
			itsLCMSDataAnalysisMSSearchResultsModel = new LCMSDataAnalysisMSSearchResultsModel(null, getLCMSDataAnalysisMSSearchResultsColNameVector(""));
			itsLCMSDataAnalysisMSSearchResultsPanel = new LCMSDataAnalysisMSSearchResultsPanel(itsLCMSDataAnalysisMSSearchResultsModel, itsTopFrame);

			// One listener instance serves both the MS search results table and the profile table.
			LCMSDataAnalysisMSSearchTableSelectionListener aLCMSDataAnalysisMSSearchTableSelectionListener = new LCMSDataAnalysisMSSearchTableSelectionListener();

			itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSSearchTableSelectionListener);
  			itsLCMSDataAnalysisProfilePanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSSearchTableSelectionListener);
			
			itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			itsSplitPane.setDividerSize(7);

 			// Search results fill the top of the vertical split, and the lipid info panel added
 			// later fills the bottom.
 			itsSplitPane.add(itsLCMSDataAnalysisMSSearchResultsPanel);

			int aSelectedLipidNo = 0;
			int aMaxLipidInfoColWidth = 0;

			if (itsLCMSDataAnalysisMSSearchResultsModel.getDataVector() != null) 
			{
				if ((itsLCMSDataAnalysisMSSearchResultsModel.getDataVector()).size() != 0) 
				{
					// Here the lipid number is in column 8 of the MS search results model, not
					// column 9 as in the peak-list layout.
					aSelectedLipidNo = (Integer) (itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(0, 8));
				}
			}

			if (aSelectedLipidNo != 0) 
			{
				Vector aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForDataBaseSearch(aSelectedLipidNo);
				for (int i = 0; i < aSelectedProperties.size(); i++) 
				{
					int aLen = aSelectedProperties.get(i).toString().trim().length();
					if (aLen > aMaxLipidInfoColWidth) 
					{
						aMaxLipidInfoColWidth = aLen;
					}
				}
				aSelectedProperties = null;
			}

			Vector aColVec = new Vector();
			aColVec.add("");
			aColVec.add("");
			itsSelectedLipidInfoModel = new SelectedLipidInfoModel(new Vector(), aColVec);

			Vector aCaptionVector = getLipidInfoPanelColVectorForMSDataSearch();
			Vector aRow = null;

			for (int i = 0; i < aCaptionVector.size(); i++) 
			{
				aRow = new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("");
				itsSelectedLipidInfoModel.addRow(aRow);
				itsSelectedLipidInfoModel.fireTableDataChanged();
				aRow = null;
			}
			 

			// In this layout only the structure action follows the hit count; the report action is
			// left unchanged.
			if (itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0) 
			{

				itsTopFrame.getViewLipidStructAction().setEnabled(true);

			}
			else 
			{
				itsTopFrame.getViewLipidStructAction().setEnabled(false);
			}
			itsTopFrame.updateExportActions();
			itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);

			itsShowLipidStructureButton = new JButton(itsTopFrame.getViewLipidStructAction());
			itsShowLipidStructureButton.setMnemonic(KeyEvent.VK_L);
			itsShowLipidFragmentsButton = new JButton(itsTopFrame.getViewLipidFragmentsAction());
			itsShowLipidFragmentsButton.setMnemonic(KeyEvent.VK_D);

			itsSplitPane.add(itsLipidInfoPanel.getLipidInfoPanel(false));

			itsSplitPane.setOneTouchExpandable(true);

			itsLCMSDataAnalysisMSSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			if (itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0) 
			{
				itsLCMSDataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
			}
		}

		 
		
	}

	/**
	 * Builds the split pane for the current search node. Peak-list profiles get the MS search
	 * results table; all other profiles get the MS/MS results table. Both branches put a lipid
	 * info panel below the results.
	 */
	public void addLCMSDataAnalysisMSMSSearchResultsPanelsToSplitPane() {
		// Stays -1 when no search tree node is set, and -1 is still passed to the profile lookups.
		int aLCMSSearchNodeNo = -1 ;

		if( itsLCMSDataAnalysisTreeNode != null) {
			aLCMSSearchNodeNo = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber() ;
		}

		int aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aLCMSSearchNodeNo) ;
		if( aParentProfileNo == 0 ) { // means PEAKLIST type

			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID( aLCMSSearchNodeNo) ;
			String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType( aParentPeakListID) ;

			PeakListDetails aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode( aParentPeakListID) ;

			itsLCMSDataAnalysisPeakListPanel = new LCMSDataAnalysisPeakListPanel( itsTopFrame, aPeakList,  aPeakListParentType,  false ) ;
			itsSplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT);

			((JLabel) ((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS") + itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount());



			itsLCMSDataAnalysisPeakListPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
			// Guarded because selecting row 0 in an empty table throws IllegalArgumentException.
			if(itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount() > 0){
				itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionInterval(0, 0);
			}



			itsLCMSDataAnalysisSearchResultsModel = new LCMSDataAnalysisSearchResultsModel(null, getLCMSDataAnalysisSearchResultsColNameVector(), aPeakListParentType) ;
			itsLCMSDataAnalysisSearchResultsPanel = new LCMSDataAnalysisSearchResultsPanel( itsLCMSDataAnalysisSearchResultsModel, itsTopFrame, aPeakListParentType) ;
			itsLCMSDataAnalysisSearchResultsPanel.setNewMSSearchAfterUpdationStatus(itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getNewMSSearchStatus(aParentPeakListID));

			LCMSDataAnalysisMSSearchTableSelectionListener aLCMSDataAnalysisMSSearchTableSelectionListener = new LCMSDataAnalysisMSSearchTableSelectionListener() ;

			// The same listener instance watches both the results table and the peak list table,
			// so a selection change in either table reaches it.
			itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener( aLCMSDataAnalysisMSSearchTableSelectionListener) ;

			itsLCMSDataAnalysisPeakListPanel.getTable().getSelectionModel().addListSelectionListener( aLCMSDataAnalysisMSSearchTableSelectionListener) ;


			itsSplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT ) ;
			itsSplitPane.add( itsLCMSDataAnalysisSearchResultsPanel.getSearchedResultsScrollPane() ) ;

			// Widest property of the first hit sizes the lipid info column
			int aSelectedLipidNo = 0 ;
			int aMaxLipidInfoColWidth = 0;
			// The lipid number is read from column 9 of the first row only when the model has
			// rows. A null cell there would throw on intValue.
			if( itsLCMSDataAnalysisSearchResultsModel.getDataVector() != null && itsLCMSDataAnalysisSearchResultsModel.getDataVector().size() != 0) {
				aSelectedLipidNo = ((Integer)itsLCMSDataAnalysisSearchResultsModel.getValueAt(0,9)).intValue() ;
			}

			Vector aSelectedProperties = null;
			// Lipid number 0 means there is no hit, and the width stays 0.
			if( aSelectedLipidNo != 0 ) {
				// Retrieving properties for a selected LIPID name
				aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForDataBaseSearch( aSelectedLipidNo);
				for( int i=0; i < aSelectedProperties.size(); i++) {
					// Width is counted in characters of the trimmed text. For example, properties
					// "PC" and " PC 34:1 " give a width of 7.
					int aLen = aSelectedProperties.get(i).toString().trim().length();
					if( aLen > aMaxLipidInfoColWidth) {
						aMaxLipidInfoColWidth = aLen;
					}
				}
				aSelectedProperties = null;
			}

			// Two empty headers give a caption column and a value column.
			Vector aColVec= new Vector();
			aColVec.add("");
			aColVec.add("");
			itsSelectedLipidInfoModel = new SelectedLipidInfoModel( new Vector(), aColVec) ;

			Vector aCaptionVector = getLipidInfoPanelColVectorForMSDataSearch();
			Vector aRow = null;
			// One row is added per caption, and its value cell is left empty here.
			for(int i = 0; i < aCaptionVector.size() ; i++) {
				aRow = new Vector();
				aRow.add( aCaptionVector.get(i) );
				aRow.add("");
				itsSelectedLipidInfoModel.addRow(aRow);
				itsSelectedLipidInfoModel.fireTableDataChanged();
				aRow = null;
			}


			// The view-structure action belongs to the top frame, so this enabled state applies to
			// every button bound to it.
			if( itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount() > 0){
				itsTopFrame.getViewLipidStructAction().setEnabled(true);
			} else {
				itsTopFrame.getViewLipidStructAction().setEnabled(false);
			}
			itsTopFrame.updateExportActions();

			itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);

			// A button built from an action takes that action's text and enabled state.
			itsShowLipidStructureButton = new JButton(itsTopFrame.getViewLipidStructAction());
			itsShowLipidStructureButton.setMnemonic(KeyEvent.VK_L);

			itsShowLipidFragmentsButton = new JButton(itsTopFrame.getViewLipidFragmentsAction());
			itsShowLipidFragmentsButton.setMnemonic(KeyEvent.VK_D);
			// This overrides the text taken from the action.
			itsShowLipidFragmentsButton.setText(MenuBundle.getValue("VIEW_LCMS_LIPID_FRAGMENTS"));
			itsSplitPane.add( itsLipidInfoPanel.getLipidInfoPanel(false));
			itsSplitPane.setOneTouchExpandable(true);



			// Selection is set only after the listener was added at the top of this branch, so
			// selecting the first row fires it once for the initial hit.
			itsLCMSDataAnalysisSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
			// JTable.setRowSelectionInterval throws IllegalArgumentException for an index outside
			// the table, so an empty table gets no selection.
			if(itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount() > 0){
				itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
			}

			// The MS/MS setup below runs only for profiles whose parent profile number is not 0.
			return ;
		}



		Vector aDataRowVector = getLCMSDataAnalysisMSMSProfileDataRowVector() ;

		Vector aColNameVector = getLCMSDataAnalysisMSMSProfileColNameVector() ;

		itsLCMSDataAnalysisProfileModel = new PDefaultTableModel( aDataRowVector, aColNameVector) ;
		itsLCMSDataAnalysisProfilePanel = new LCMSDataAnalysisProfilePanel( itsLCMSDataAnalysisProfileModel, itsTopFrame, false, "", itsTopFrame.getPeakDetectionType(aParentProfileNo)) ;

		itsLCMSDataAnalysisMSMSSearchResultsModel = new LCMSDataAnalysisMSMSSearchResultsModel(null, getLCMSDataAnalysisMSMSSearchResultsColNameVector(""));

		itsLCMSDataAnalysisMSMSSearchResultsPanel = new LCMSDataAnalysisMSMSSearchResultsPanel(itsLCMSDataAnalysisMSMSSearchResultsModel, itsTopFrame);

		LCMSDataAnalysisMSMSSearchResultsTableSelectionListener aLCMSDataAnalysisMSMSSearchResultsTableSelectionListener = new LCMSDataAnalysisMSMSSearchResultsTableSelectionListener();

		itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener( aLCMSDataAnalysisMSMSSearchResultsTableSelectionListener);

		itsSplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
		// Divider width in pixels.
		itsSplitPane.setDividerSize(7) ;
		itsSplitPane.add( itsLCMSDataAnalysisMSMSSearchResultsPanel ) ;
			// Widest property of the first hit sizes the lipid info column
			int aSelectedLipidNo = 0 ;
			int aMaxLipidInfoColWidth = 0;
			if( itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector() != null && itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector().size() != 0) {
				// In the MS/MS model the lipid number is in column 9, not 8 as in the MS model.
				aSelectedLipidNo = ((Integer)itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(0,9)).intValue() ;
			}

			Vector aSelectedProperties = null;
			if( aSelectedLipidNo != 0) {
				// Retrieving properties for a selected LIPID name
				int aSelRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
				String aComposition = "";
				if (aSelRow > -1)
				{
					aComposition = (String) itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow, 3);
				}

				aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForMSMSDataSearch( aSelectedLipidNo, aComposition) ;

				for( int i=0; i < aSelectedProperties.size(); i++) {
					int aLen = aSelectedProperties.get(i).toString().trim().length();
					if( aLen > aMaxLipidInfoColWidth) {
						aMaxLipidInfoColWidth = aLen;
					}
				}
				aSelectedProperties = null;
			}

			Vector aColVec= new Vector();
			aColVec.add("");
			aColVec.add("");
			itsSelectedLipidInfoModel = new SelectedLipidInfoModel( new Vector(), aColVec) ;

			Vector aCaptionVector = getLipidInfoPanelColVectorForMSDataSearch();
			Vector aRow = null;
			for(int i = 0; i < aCaptionVector.size() ; i++) {
				aRow = new Vector();
				aRow.add( aCaptionVector.get(i) );
				aRow.add("");
				itsSelectedLipidInfoModel.addRow(aRow);
				itsSelectedLipidInfoModel.fireTableDataChanged();
				aRow = null;
			}

			if( itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() > 0){
				itsTopFrame.getViewLipidStructAction().setEnabled(true);
			}else{
				itsTopFrame.getViewLipidStructAction().setEnabled(false);
			}
			itsTopFrame.updateExportActions();

			itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);

			itsShowLipidStructureButton = new JButton(itsTopFrame.getViewLipidStructAction());
			itsShowLipidStructureButton.setMnemonic(KeyEvent.VK_L);

			itsShowLipidFragmentsButton = new JButton(itsTopFrame.getViewLipidFragmentsAction());
			itsShowLipidFragmentsButton.setMnemonic(KeyEvent.VK_D);

			// Only this button is disabled. The shared fragments action keeps its own state.
			if( itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() == 0){
				itsShowLipidFragmentsButton.setEnabled( false);
			}

			itsSplitPane.add( itsLipidInfoPanel.getLipidInfoPanel(true));
			itsSplitPane.setOneTouchExpandable(true);
		// set row selection interval to select the first row
		itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
		// The first row is selected after the listener is attached, so the listener also runs for
		// this initial selection. An empty table is skipped because the call would throw.
		if(itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() > 0){
			itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
		}

	}

	//**************************************************************************
	//*				GET LIPID QUANTITATION PROFILE COLUMNS NAME VECTOR
	//**************************************************************************
		private Vector getLipidQuantitationProfilePnlColNameVector( ) {

			Vector aColNameVector = new Vector();

			// The first two columns are fixed, and each processed data node found adds one more.
			// For example, 3 non-null nodes give 5 headers.
			aColNameVector.add(new HeaderUnitModel( MenuBundle.getValue("SAMPLE_NAME"), MenuBundle.getValue( "PROFILE_PER_SCAN_NAME")));
			aColNameVector.add(new HeaderUnitModel( "", MenuBundle.getValue( "M_BY_Z")));

			DefaultMutableTreeNode aSelectedNode = itsLipidQuantitationTreeNode;
			// itsLipidQuantitationTreeNode must be non-null here, because it is dereferenced
			// without a check.
			Vector aProfileVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProcessedDataNodeVectorForSelectedLipidQuantitationNode( itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber(), 11);
			for( int i=0; i < aProfileVector.size(); i++) {
				ProcessedDataProfileTreeNode aProfileNode = (ProcessedDataProfileTreeNode) aProfileVector.get(i);
				// Null entries in the node vector get no column.
				if( aProfileNode != null && aSelectedNode != null) {
					aColNameVector.add(new HeaderUnitModel( aProfileNode.getSampleName(), aProfileNode.toString()));
				}
			}

			return aColNameVector;
		}


	//***************************************************************************
	//*					GET LIPID QUANTITATION COLUM NAME VECTOR
	//***************************************************************************
		private Vector getLipidQuantitationColNameVector( boolean theIsPeakCorrectionPerformed, boolean theIsNeutralLossFragmentFormula ) {

			// Column positions depend on both flags. Both false gives 14 names, neutral loss adds
			// 2, and peak correction adds 4, so both true gives 20. Code that reads these columns
			// by index must use the same flags.
			Vector aColNameVector = new Vector() ;
			aColNameVector.add(MenuBundle.getValue("SCAN_NAME") );
			aColNameVector.add(MenuBundle.getValue("SAMPLE_NAME") );
			aColNameVector.add(MenuBundle.getValue("ABBR") );
			// Parent and product ion are inserted right after the abbreviation column.
			if( theIsNeutralLossFragmentFormula) {
				aColNameVector.add(MenuBundle.getValue("PARENT_ION") );
				aColNameVector.add(MenuBundle.getValue("PRODUCT_ION") );
			}
			aColNameVector.add(MenuBundle.getValue("CLASS") );
			aColNameVector.add(MenuBundle.getValue("NAME") );
			aColNameVector.add(MenuBundle.getValue("SHORT_NAME_LBL") );
			aColNameVector.add(MenuBundle.getValue("LIPID_ID_LBL") );
			aColNameVector.add(MenuBundle.getValue("OBS_MBYZ") );
			aColNameVector.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL") );
			aColNameVector.add(MenuBundle.getValue("OBS_INT_LBL") );
			// The corrected intensity and total abundance columns sit between observed intensity
			// and IS amount.
			if( theIsPeakCorrectionPerformed) {
				aColNameVector.add(MenuBundle.getValue("CORR_INT_LBL") );
				aColNameVector.add(MenuBundle.getValue("TOTAL_ABUNDANCE") );
			}
			aColNameVector.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL") );
			aColNameVector.add(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL") );
			aColNameVector.add(MenuBundle.getValue("REL_QUANT_LBL") );
			if( theIsPeakCorrectionPerformed) {
				aColNameVector.add(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") );
				aColNameVector.add(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE") );
			}
			// The last column always has an empty header.
			aColNameVector.add("");

			return aColNameVector ;
		}


//*******************************************************************************************************
//GET PROCESSED DATA FILE VECTOR COLUMN NAME VECTOR
//*******************************************************************************************************
	private Vector getProcessedDataProfileColNameVector( ) {
		// Four columns: serial number, m/z, intensity and charge state.
		Vector aColNameVector = new Vector();

		aColNameVector.add(MenuBundle.getValue("SERIAL_NO") );
		aColNameVector.add(MenuBundle.getValue("M_BY_Z") );
		aColNameVector.add(MenuBundle.getValue("INTENSITY") );
		aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL") );

		return aColNameVector;
	}


//***************************************************************************
// GET LOCAL SEARCH PROFILE COLUMN NAME VECTOR
//***************************************************************************
	private Vector getLCMSDataAnalysisMSProfileColNameVector( String theParentType) {
		Vector aColNameVector = new Vector() ;

		aColNameVector.add(MenuBundle.getValue("SERIAL_NO") );
		aColNameVector.add(MenuBundle.getValue("M_BY_Z") );
		aColNameVector.add(MenuBundle.getValue("RETENTION_TIME") );

		// theParentType must be non-null. "ProfileType" puts a file name column at index 3, and
		// any other value puts a peak list name there.
		if( theParentType.equals("ProfileType")) {
			aColNameVector.add(MenuBundle.getValue("FILE_NAME"));
		} else {
			aColNameVector.add(MenuBundle.getValue("PEAKLIST_NAME"));
		}


		aColNameVector.add(MenuBundle.getValue("ADDUCT_LBL"));
		aColNameVector.add(MenuBundle.getValue("INTENSITY") );
		aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL") );
		aColNameVector.add(MenuBundle.getValue("NO_OF_HITS") );
		aColNameVector.add(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL") );
		aColNameVector.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));

		// The last column always has an empty header, which gives 11 columns in all.
		aColNameVector.add("");


		return aColNameVector ;
	}

//***************************************************************************
// GET LOCAL MSMS SEARCH PROFILE COLUMN NAME VECTOR
//***************************************************************************
	private Vector getLCMSDataAnalysisMSMSProfileColNameVector() {
		// The same four columns as the processed data profile table.
		Vector aColNameVector = new Vector() ;

		aColNameVector.add(MenuBundle.getValue("SERIAL_NO") );
		aColNameVector.add(MenuBundle.getValue("M_BY_Z") );
		aColNameVector.add(MenuBundle.getValue("INTENSITY") );
		aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL") );

		return aColNameVector ;
	}

    /**
     * returns the row data to display in the MS profile peak list panel with post process
     * information.
     * 
     * @return the data row vector
     */
    private Vector getLCMSDataAnalysisMSProfileDataRowVector() {
        Vector aDataRowVector = new Vector();
        Vector aTempDataVector = null;

        ProfileDetailsData aProfileDetails = null;

        int aProfileNo = itsLCMSDataAnalysisTreeNode.getProfileNumber();
        aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager()
                .getProfileModule()).getProfileDetailsObject(aProfileNo);

        List aMByZList = aProfileDetails.getMzList();
        List aIntensityList = aProfileDetails.getIntensityList();
        List aChargeStateList = aProfileDetails.getChargeList();
        List aRowIndexList = aProfileDetails.getRowIndexList();

        // Only the m/z and intensity lists are required. Without either one the table gets no
        // rows. The intensity, charge, hits and row index lists are read by index without a size
        // check, so each must have at least one entry per m/z value.
        if ((aMByZList == null) || (aIntensityList == null)) {
            return aDataRowVector;
        }

        List aRetentionTimeList = aProfileDetails.getRetentionTimeList();
        List aNoOfHitsList = aProfileDetails.getNumberOfHitsList();
        List aIonTypeList = aProfileDetails.getIonTypeList();
        List aMatchedMSMSDataFileCountList = aProfileDetails
                .getMatchedMsmsDataFileCountList();
        List aIsotopeLabelList = aProfileDetails
                .getIsotopeLabelList();
        List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
        String aIonType = "";
        boolean aIsIonTypeAvailable = false;

        if ((aIonTypeList != null) && (aIonTypeList.size() == aMByZList.size())) {
            aIsIonTypeAvailable = true;
        }

        // optional columns are shown only when they have one entry per peak
        boolean aIsRTAvailable = false;
        boolean aIsMatchedMSMSDataFileCountAvailable = false;
        boolean aIsIsotopeLabelAvailable = false;
        boolean aIsBaseFileNameAvailable = false;

        if ((aRetentionTimeList != null)
                && (aRetentionTimeList.size() == aMByZList.size())) {
            aIsRTAvailable = true;
        }

        if ((aMatchedMSMSDataFileCountList != null)
                && (aMatchedMSMSDataFileCountList.size() == aMByZList.size())) {
            aIsMatchedMSMSDataFileCountAvailable = true;
        }

        if ((aIsotopeLabelList != null)
                && (aIsotopeLabelList.size() == aMByZList.size())) {
            aIsIsotopeLabelAvailable = true;
        }

        if ((aBaseFileNameList != null)
                && (aBaseFileNameList.size() == aMByZList.size())) {
            aIsBaseFileNameAvailable = true;
        }

        // Shows at least one and at most four decimal places, so 500 shows as "500.0" and
        // 123.456789 as "123.4568".
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

        for (int i = 0; i < aMByZList.size(); i++) {
            aTempDataVector = new Vector();
            // Cell order is: serial, m/z, retention time, base file name, ion type, intensity,
            // charge, hits, matched MSMS file count, isotope label, row index. An unavailable
            // optional column still takes a "" cell, so every row has the same width.
            aTempDataVector.add(new Integer(i + 1));
            aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i)));

            if (aIsRTAvailable) {
                aTempDataVector.add(aDecimalFormat
                        .format(aRetentionTimeList.get(i)));
            } else {
                aTempDataVector.add("");
            }
            if (aIsBaseFileNameAvailable) {
                aTempDataVector.add(aBaseFileNameList.get(i));
            } else {
                aTempDataVector.add("");
            }
            // An ion type equal to the NOT_AVAILABLE bundle text is shown as a blank cell, not as
            // that text.
            if (aIsIonTypeAvailable) {
                aIonType = (String) aIonTypeList.get(i);

                if (aIonType.equals(MenuBundle.getValue("NOT_AVAILABLE"))) {
                    aTempDataVector.add("");
                } else {
                    aTempDataVector.add(aIonType);
                }
            } else {
                aTempDataVector.add("");
            }

            aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i)));

            ArrayList aList = (ArrayList) (aChargeStateList.get(i));
            String aChargeStr = "";

            for (int j = 0; j < aList.size(); j++) {
                aChargeStr = aChargeStr + aList.get(j) + ", ";
            }

            // The loop leaves a trailing ", ". Trim drops the space and substring drops the comma,
            // so [1, 2] becomes "1, 2, ", then "1, 2,", then "1, 2". An empty charge list stays
            // "".
            aChargeStr = aChargeStr.trim();
            if (aChargeStr.length() > 0) {
                aChargeStr = aChargeStr
                        .substring(0, aChargeStr.length() - 1);
            }

            aTempDataVector.add(aChargeStr);

            aTempDataVector.add(aNoOfHitsList.get(i));

            if (aIsMatchedMSMSDataFileCountAvailable) {
                aTempDataVector
                        .add(aMatchedMSMSDataFileCountList.get(i));
            } else {
                aTempDataVector.add("");
            }
            if (aIsIsotopeLabelAvailable) {
                aTempDataVector.add(aIsotopeLabelList.get(i));
            } else {
                aTempDataVector.add("");
            }

            aTempDataVector.add(aRowIndexList.get(i));
            aDataRowVector.add(aTempDataVector);
        }

        aTempDataVector = null;
        aMByZList = null;
        aIntensityList = null;
        aChargeStateList = null;
        aNoOfHitsList = null;
        aIonTypeList = null;
        aMatchedMSMSDataFileCountList = null;
        aIsotopeLabelList = null;

        return aDataRowVector;
    }

    /**
     * returns the row data to display in the MSMS profile peak list panel.
     * 
     * @return the data row vector
     */
    private Vector getLCMSDataAnalysisMSMSProfileDataRowVector() {
        Vector aDataRowVector = new Vector();
        Vector aTempDataVector = null;

        int aProfileNo = itsLCMSDataAnalysisTreeNode.getProfileNumber();

        List aProfileInfoList = ((MSProfileModule) itsTopFrame
                .getProfileManager().getProfileModule())
                .getProfileInfo(aProfileNo);

        // The profile info list holds m/z values at index 0, intensities at 1 and charge lists at
        // 2. The intensity and charge lists must be at least as long as the m/z list.
        List aMByZList = (List) (aProfileInfoList.get(0));
        List aIntensityList = (List) (aProfileInfoList.get(1));
        List aChargeStateList = (List) (aProfileInfoList.get(2));

        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

        for (int i = 0; i < aMByZList.size(); i++) {
            aTempDataVector = new Vector();
            aTempDataVector.add(new Integer(i + 1));
            aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i)));
            aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i)));

            ArrayList aList = (ArrayList) (aChargeStateList.get(i));
            String aChargeStr = "";

            for (int j = 0; j < aList.size(); j++) {
                aChargeStr = aChargeStr + aList.get(j) + ", ";
            }

            aChargeStr = aChargeStr.trim();
            if (aChargeStr.length() > 0) {
                aChargeStr = aChargeStr
                        .substring(0, aChargeStr.length() - 1);
            }

            aTempDataVector.add(aChargeStr);
            aDataRowVector.add(aTempDataVector);
        }

        aTempDataVector = null;
        aProfileInfoList = null;
        aMByZList = null;
        aIntensityList = null;
        aChargeStateList = null;

        return aDataRowVector;
    }

    /**
     * returns the row data to be set in LipidQuantitationProfilePanel.
     * 
     * @return the data row vector
     */
    private Vector getLipidQuantitationProfilePanelDataRowVector() {
        Vector aDataRowVector = new Vector();
        Vector aTempDataVector = new Vector();
        Vector aProfileVector = itsTopFrame.getProfileManager()
                .getAllProcessedDataProfileTreeVector();

        // The sample is the parent name of the quantitation node, and the experiment is the node
        // two levels above its parent.
        String aSampleName = itsLipidQuantitationTreeNode.getParentName();
        String aExperimentName = itsLipidQuantitationTreeNode.getParent()
                .getParent().toString();
        DefaultMutableTreeNode aSelectedLipidQuantitationNode = null;
        ProcessedDataProfileTreeNode aProfileNode = null;

        /*
         * get all the processed data profile nodes corresponding to particular
         * lipid quantitation node and add to aProfileNoList
         */
        List aProfileNoList = new ArrayList();

        // Collects, in the order of the processed profile vector, the numbers of every processed
        // profile whose parent profile number equals this quantitation node's number.
        for (int j = 0; j < aProfileVector.size(); j++) {
            aSelectedLipidQuantitationNode = itsLipidQuantitationTreeNode;
            aProfileNode = (ProcessedDataProfileTreeNode) aProfileVector
                    .get(j);

            if ((aProfileNode != null)
                    && (aSelectedLipidQuantitationNode != null)
                    && (aProfileNode.getParentProfileNo() == itsLipidQuantitationTreeNode
                            .getLipidQuantitationNodeNumber())) {
                aProfileNoList.add(new Integer(aProfileNode
                        .getProcessedDataProfileNumber()));
            }
        }

        // With no matching processed profile the result is an empty vector.
        if (aProfileNoList.size() > 0) {
            List aProfileInfoList = null;
            List aMByZList = null;
            List aIntensityList = null;
            List aTempIntensityList = null;
            Double aIntensity = new Double(0.0);
            // The first matching profile is read once to take the m/z column, then read again in
            // the loop below for its intensities.
            int aProfileNo = Integer.parseInt(aProfileNoList.get(0)
                    .toString());
            itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber();

            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            aProfileInfoList = ((MSProfileModule) itsTopFrame
                    .getProfileManager().getProfileModule())
                    .getProfileInfoForLipidQuantitaion(aProfileNo, aSampleName,
                            aExperimentName);

            // the m/z values are taken from the first profile
            aMByZList = (List) (aProfileInfoList.get(0));
            aIntensityList = new ArrayList();

            // Holds one intensity list per matching profile, in collection order. Each list must
            // have at least as many entries as the first profile's m/z list, and its entries must
            // be Double.
            for (int i = 0; i < aProfileNoList.size(); i++) {
                aProfileNo = Integer.parseInt(aProfileNoList.get(i)
                        .toString());
                aProfileInfoList = ((MSProfileModule) itsTopFrame
                        .getProfileManager().getProfileModule())
                        .getProfileInfoForLipidQuantitaion(aProfileNo,
                                aSampleName, aExperimentName);
                aTempIntensityList = (List) (aProfileInfoList.get(1));
                aIntensityList.add(aTempIntensityList);
            }

            int aIntensityListSize = aIntensityList.size();

            for (int i = 0; i < aMByZList.size(); i++) {
                aIntensity = new Double(0.0);
                aTempDataVector = new Vector();
                aTempDataVector.add(new Integer(i + 1));
                aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i)));

                // Adds one intensity cell per profile, so a row is serial, m/z, then one cell for
                // each profile. With three profiles each row has five cells.
                for (int j = 0; j < aIntensityListSize; j++) {
                    aIntensity = (Double) (((List) aIntensityList.get(j))
                            .get(i));
                    aTempDataVector.add(aDecimalFormat.format(aIntensity));
                }

                aDataRowVector.add(aTempDataVector);
            }

            aProfileInfoList = null;
            aMByZList = null;
            aIntensityList = null;
            aTempIntensityList = null;

            return aDataRowVector;
        } else {
            return aDataRowVector;
        }
    }

    /**
     * returns the row data to display in the processed data profile peak list panel.
     * 
     * @return the data row vector
     */
    private Vector getProcessedDataProfileDataRowVector() {
        Vector aDataRowVector = new Vector();
        Vector aTempDataVector = null;
        // Reads the node currently selected in the project tree, not the field nodes. The
        // selection must be a ProcessedDataProfileTreeNode, or the cast fails.
        ProcessedDataProfileTreeNode aSelectedNode = (ProcessedDataProfileTreeNode) itsTopFrame
                .getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
        int aProfileNo = aSelectedNode.getProcessedDataProfileNumber();

        // The sample is the selected node's grandparent and the experiment its great-grandparent.
        String aSampleName = aSelectedNode.getParent().getParent().toString();
        String aExperimentName = aSelectedNode.getParent().getParent()
                .getParent().toString();

        List aProfileInfoList = ((MSProfileModule) itsTopFrame
                .getProfileManager().getProfileModule())
                .getProfileInfoForLipidQuantitaion(aProfileNo, aSampleName,
                        aExperimentName);

        List aMByZList = (List) (aProfileInfoList.get(0));
        List aIntensityList = (List) (aProfileInfoList.get(1));
        List aChargeStateList = (List) (aProfileInfoList.get(2));

        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

        for (int i = 0; i < aMByZList.size(); i++) {
            aTempDataVector = new Vector();
            aTempDataVector.add(new Integer(i + 1));
            aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i)));
            aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i)));

            ArrayList aList = (ArrayList) (aChargeStateList.get(i));
            String aChargeStr = "";

            for (int j = 0; j < aList.size(); j++) {
                aChargeStr = aChargeStr + aList.get(j) + ", ";
            }

            aChargeStr = aChargeStr.trim();
            if (aChargeStr.length() > 0) {
                aChargeStr = aChargeStr
                        .substring(0, aChargeStr.length() - 1);
            }

            aTempDataVector.add(aChargeStr);

            aDataRowVector.add(aTempDataVector);
        }
        return aDataRowVector;
    }

    /**
     * returns the vector containing column names for search results table for
     * lipid quantitation panel.
     * 
     * @param theErrorTolUnit
     *            the error tol unit
     * @param theProcessedDataParamType
     *            the processed data param type
     * @return the vector
     */
    private Vector getLipidQuantitationSearchResultsColNameVector(
            String theErrorTolUnit, int theProcessedDataParamType) {
        Vector aColNameVector = new Vector();
        aColNameVector.add(MenuBundle.getValue("OBS_MBYZ"));
        aColNameVector.add(MenuBundle.getValue("THEO_MBYZ"));

        // A blank or whitespace-only unit gives the plain delta mass header. Otherwise the unit is
        // appended untrimmed in parentheses, so "ppm" gives the DELTA_MASS text followed by
        // "(ppm)".
        if (theErrorTolUnit.trim().length() == 0) {
            aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
        } else {
            aColNameVector.add(MenuBundle.getValue("DELTA_MASS") + "("
                    + theErrorTolUnit + ")");
        }

        aColNameVector.add(MenuBundle.getValue("OBS_INT_LBL"));
        aColNameVector.add(MenuBundle.getValue("CORR_INT_LBL"));
        aColNameVector.add(MenuBundle.getValue("TOTAL_ABUNDANCE"));
        // Only parameter type 14 gets the extra intensity column, placed after total abundance.
        // This shifts every later column by one.
        if (theProcessedDataParamType == 14) {
            aColNameVector.add(MenuBundle.getValue("INTENSITY"));
        }
        aColNameVector.add(MenuBundle.getValue("FORMULA_LABEL"));
        aColNameVector.add(MenuBundle.getValue("CLASS"));
        aColNameVector.add(MenuBundle.getValue("ABBR"));
        aColNameVector
                .add(MenuBundle.getValue("CARBON_RATIO_DOUBLEBOND_TITLE"));
        aColNameVector.add(MenuBundle.getValue("NAME_LBL"));
        aColNameVector.add(MenuBundle.getValue("SHORT_NAME_LBL"));
        aColNameVector.add(MenuBundle.getValue("LIPID_ID_LBL"));
        aColNameVector.add(MenuBundle.getValue("SELECT"));

        return aColNameVector;
    }

    /**
     * returns the vector containing column names for Peak List table.
     * 
     * @param theErrorTolUnit
     *            the error tol unit
     * @return the vector
     */
    private Vector getLipidQuantitationPeakListColNameVector(
            String theErrorTolUnit) {
        Vector aColNameVector = new Vector();
        aColNameVector.add(MenuBundle.getValue("OBS_MBYZ"));
        aColNameVector.add(MenuBundle.getValue("THEO_MBYZ"));

        // Same rule as in the search results header: the unit is appended untrimmed in parentheses
        // only when it is not blank.
        if (theErrorTolUnit.trim().length() == 0) {
            aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
        } else {
            aColNameVector.add(MenuBundle.getValue("DELTA_MASS") + "("
                    + theErrorTolUnit + ")");
        }

        aColNameVector.add(MenuBundle.getValue("OBS_INT_LBL"));
        aColNameVector.add(MenuBundle.getValue("CORR_INT_LBL"));
        aColNameVector.add(MenuBundle.getValue("TOTAL_ABUNDANCE"));
        aColNameVector.add(MenuBundle.getValue("FORMULA_LABEL"));
        aColNameVector.add(MenuBundle.getValue("CLASS"));
        aColNameVector.add(MenuBundle.getValue("ABBR"));
        aColNameVector
                .add(MenuBundle.getValue("CARBON_RATIO_DOUBLEBOND_TITLE"));
        aColNameVector.add(MenuBundle.getValue("NAME_LBL"));
        aColNameVector.add(MenuBundle.getValue("SHORT_NAME_LBL"));
        aColNameVector.add(MenuBundle.getValue("LIPID_ID_LBL"));
        aColNameVector.add(MenuBundle.getValue("TYPE"));
        aColNameVector.add(MenuBundle.getValue(""));
        aColNameVector.add(MenuBundle.getValue(""));

        return aColNameVector;
    }

    /**
     * returns the Vector of column names for the lipid quantitation MS peak list table.
     * 
     * @param theIsPeakCorrectionPerformed
     *            the is peak correction performed
     * @param theIsNeutralLossFragmentFormula
     *            the is neutral loss fragment formula
     * @param theErrorTolUnit
     *            the error tol unit
     * @return the column name vector
     */
    private Vector getLipidQuantitationMSPeakListColNameVector(
            boolean theIsPeakCorrectionPerformed,
            boolean theIsNeutralLossFragmentFormula, String theErrorTolUnit) {
        Vector aColNameVector = new Vector();
        aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));

        // Unlike the other header builders, this one trims the unit before appending it.
        if (theErrorTolUnit.trim().length() == 0) {
            aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
        } else {
            aColNameVector.add(MenuBundle.getValue("DELTA_MASS") + "("
                    + theErrorTolUnit.trim() + ")");
        }

        // Peak correction replaces the single intensity column with uncorrected and corrected
        // columns, and a neutral loss formula replaces the chemical formula column with parent and
        // product ion columns. The header therefore has 12, 13 or 14 columns.
        if (theIsPeakCorrectionPerformed) {
            aColNameVector.add(MenuBundle.getValue("UNCORRECTED_INTENSITY"));
            aColNameVector.add(MenuBundle.getValue("CORRECTED_INTENSITY"));
        } else {
            aColNameVector.add(MenuBundle.getValue("INTENSITY"));
        }

        aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
        aColNameVector.add(MenuBundle.getValue("ABBR"));

        if (theIsNeutralLossFragmentFormula) {
            aColNameVector.add(MenuBundle.getValue("PARENT_ION"));
            aColNameVector.add(MenuBundle.getValue("PRODUCT_ION"));
        } else {
            aColNameVector.add(MenuBundle.getValue("CHEMICAL_FORMULA"));
        }

        aColNameVector.add(MenuBundle
                .getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
        aColNameVector.add(MenuBundle.getValue("SELET_MSMS_DATA"));
        aColNameVector.add(MenuBundle.getValue(""));
        aColNameVector.add(MenuBundle.getValue(""));
        aColNameVector.add(MenuBundle.getValue(""));
        aColNameVector.add(MenuBundle.getValue(""));
        aColNameVector.add(MenuBundle.getValue(""));

        return aColNameVector;
    }

    /** This method updates the model of the Sequence Internal Frame when the
     * project file is open or another node is selected in the project tree. */
    public void updateModel() {
    	// The first content-pane component is dropped only when giveOlderVersionWarning() returns
    	// false and more than one component is present, so the last component is never removed
    	// here. The warning call is the first operand, so it runs on every update. revalidate()
    	// makes Swing lay the pane out again after remove().
    	if (! giveOlderVersionWarning() && getContentPane().getComponentCount() > 1) {
            getContentPane().remove(getContentPane().getComponent(0));
			revalidate();
        }

		// Exactly one branch runs. The node fields are tested in this fixed order and the first
		// non-null one wins, so a field still set earlier in the chain hides any later one. Each
		// branch expects its own models and panels to be built already; fields never assigned are
		// still null here.
		if (itsProfileTreeNode != null) {
			int aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMsLevel();
			int aProfileNumber = itsProfileTreeNode.getProfileNumber();

			List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(aProfileNumber);
			String aFileType = aProfileTypeInfoList.get(1).toString().trim();
			// Entry 0 must parse as an int, or a NumberFormatException is thrown. Entry 1 is the
			// file type, trimmed before it is compared with bundle values.
			int aProfileType = Integer.parseInt(aProfileTypeInfoList.get(0).toString());
			aProfileTypeInfoList = null;

			if (aMSLevel == 1 || aMSLevel == 0) {
				Vector aDataVector = itsMSDataSearchResultsModel.getDataVector();
				// The vector the model holds now is emptied before the fresh rows are read from
				// the database.
				aDataVector.removeAllElements();
				aDataVector = null; // GC

				// Read search result data from DB file to Vector
				aDataVector = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVector(aProfileNumber,
						aFileType);

				MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
						.getMSDataSearchParam(aProfileNumber, 4);

				// Assigning the Column Name to the Combined PANEL
				String aErrTolUnit = "";
				// When no search parameters are stored, the unit stays empty and the column names
				// are built from that empty unit.
				if (aMSDataSearchParameters != null) {
					aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
				}

				// For MS profile
				itsMSDataSearchResultsModel.setColumnIdentifiers(getMSDataSearchColNameVector(aErrTolUnit, aProfileNumber));

				itsMSDataSearchResultsModel.setDataVector(aDataVector);
				itsMSDataSearchResultsPanel.setModel(itsMSDataSearchResultsModel);
				itsMSDataSearchResultsModel.fireTableDataChanged();

				// getTitleAt(getSelectedIndex()) needs a selected tab, because an index of -1
				// makes JTabbedPane throw. Titles are compared case-insensitively with bundle
				// values, so tab titles must come from the same keys. The count is written to
				// label 0 of status-bar component 1, and the casts fail if that layout changes.
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_HITS") + itsMSDataSearchResultsPanel.getTable().getRowCount());
				} else {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_MZ") + itsMSProfilePanel.getTable().getRowCount());
				}

				itsMSDataSearchResultsModel.setSelIndex(0);

				// The lipid number is read from row 0 of the new rows: column 9 for MSE files,
				// column 7 otherwise. That cell must hold an Integer. With an empty result it
				// stays 0, which skips the property lookup and leaves the width at 0.
				int aSelectedLipidNo = 0;
				int aMaxLipidInfoColWidth = 0;
				if (itsMSDataSearchResultsModel.getDataVector() != null
						&& itsMSDataSearchResultsModel.getDataVector().size() != 0) {
					if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
						aSelectedLipidNo = (Integer) itsMSDataSearchResultsModel.getValueAt(0, 9);
					} else {
						aSelectedLipidNo = (Integer) itsMSDataSearchResultsModel.getValueAt(0, 7);
					}
				}

				if (aSelectedLipidNo != 0) {
					Vector aSelectedProperties = new Vector();
					// The adduct comes from the table's current selection, not from row 0. With no
					// selection (-1) it stays empty and the lookup receives an empty adduct. It is
					// column 8 for MSE files and column 6 otherwise.
					int aSelRow = itsMSDataSearchResultsPanel.getTable().getSelectedRow();
					String aAdduct = "";
					if (aSelRow > -1) {
						if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
							aAdduct = (String) itsMSDataSearchResultsModel.getValueAt(aSelRow, 8);
						} else {
							aAdduct = (String) itsMSDataSearchResultsModel.getValueAt(aSelRow, 6);
						}
					}
					aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule()
							.getLipidPropertiesForMSDataSearch(aSelectedLipidNo, aAdduct);
					// The width is the length of the longest trimmed property text. For example,
					// the values "abc" and "  abcdef " give 6. A null element would throw on
					// toString().
					for (int i = 0; i < aSelectedProperties.size(); i++) {
						int aLen = aSelectedProperties.get(i).toString().trim().length();
						if (aLen > aMaxLipidInfoColWidth) {
							aMaxLipidInfoColWidth = aLen;
						}
					}
				}

				if (itsMSDataSearchResultsPanel.getTable().getRowCount() > 0) {

					itsMSDataSearchResultsPanel.setRadioButtonEnable(true);

					itsMSDataSearchResultsPanel.getShowAllRadioBtn().setSelected(true);

					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);

					// Scroll to the top first so that the selected first row is in view.
					itsMSDataSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar()
							.setValue(0);

					// setRowSelectionInterval(0, 0) throws on an empty table, which is why the
					// row-count check above is needed.
					itsMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);

					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
						itsTopFrame.getViewLipidStructAction().setEnabled(true);
						itsTopFrame.updateExportActions();
					}
				} else {
					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this);
					itsTopFrame.getViewLipidStructAction().setEnabled(false);
					itsMSDataSearchResultsPanel.setRadioButtonEnable(false);
				}
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					itsTopFrame.getExportAction().setEnabled(true);
					// For profile type 14 whose file type is the averaged-files value, the MS and
					// MS/MS data results export stays disabled even on the Search Result tab.
					if (aProfileType == 14
							&& aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
					} else {
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);
					}
					itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
					itsTopFrame.getGenerateReportAction().setEnabled(true);
					itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);

				} else {
					// Away from the Search Result tab, the general export and report actions are
					// disabled. The other three exports depend on which profile tab is showing.
					itsTopFrame.getExportAction().setEnabled(false);
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE"))) {
						if (itsMSDataSearchResultsPanel != null && itsMSDataSearchResultsPanel.getTable().getRowCount() > 0) {
							itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);
						}
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);

					} else if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MS_PROFILE"))) {
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);

					} else {
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);

					}
					itsTopFrame.getGenerateReportAction().setEnabled(false);
				}
				// When this flag is set, the profile table's first row is selected too. The
				// row-count check keeps setRowSelectionInterval from throwing.
				if (itsIsMSSearchResultsModelUpdatedByManager) {
					if (itsMSProfilePanel.getTable().getRowCount() > 0) {
						itsMSProfilePanel.getTable().setRowSelectionInterval(0, 0);
					}
				}
			} else {// if MSMS or MS3
				Vector aDataVector = itsMSMSDataSearchResultsModel.getDataVector();
				aDataVector.removeAllElements();
				aDataVector = null;

				// Read search result data from DB file to Vector
				aDataVector = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchResultDataVector(aProfileNumber);

				MsmsSearchParameters aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
						.getMSMSDataSearchParam(aProfileNumber, 8);

				// Assigning the Column Name to the Combined PANEL
				String aErrTolUnit = "";
				if (aMSMSDataSearchParameters != null) {
					aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
				}

				itsMSMSDataSearchResultsModel.setColumnIdentifiers(getMSMSDataSearchColNameVector(aErrTolUnit));

				itsMSMSDataSearchResultsModel.setDataVector(aDataVector);
				itsMSMSDataSearchResultsPanel.setModel(itsMSMSDataSearchResultsModel);
				itsMSMSDataSearchResultsModel.fireTableDataChanged();

				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_HITS") + itsMSMSDataSearchResultsPanel.getTable().getRowCount());
				} else {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_MZ") + itsMSProfilePanel.getTable().getRowCount());
				}

				itsMSMSDataSearchResultsModel.setSelIndex(0);

				int aSelectedLipidNo = 0;
				int aMaxLipidInfoColWidth = 0;
				if (itsMSMSDataSearchResultsModel.getDataVector() != null
						&& itsMSMSDataSearchResultsModel.getDataVector().size() != 0) {
					aSelectedLipidNo = (Integer) itsMSMSDataSearchResultsModel.getValueAt(0, 8);
				}

				if (aSelectedLipidNo != 0) {
					Vector aSelectedProperties = new Vector();
					int aSelRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
					String aComposition = "";
					if (aSelRow > -1) {
						aComposition = (String) itsMSMSDataSearchResultsModel.getValueAt(aSelRow, 2);
					}
					aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule()
							.getLipidPropertiesForMSMSDataSearch(aSelectedLipidNo, aComposition);
					for (int i = 0; i < aSelectedProperties.size(); i++) {
						int aLen = aSelectedProperties.get(i).toString().trim().length();
						if (aLen > aMaxLipidInfoColWidth) {
							aMaxLipidInfoColWidth = aLen;
						}
					}
				}

				if (itsMSMSDataSearchResultsPanel.getTable().getRowCount() > 0) {

					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);

					itsMSMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);

					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
						itsTopFrame.getViewLipidStructAction().setEnabled(true);
						itsTopFrame.updateExportActions();
					}
					itsShowLipidFragmentsButton.setEnabled(true);
				} else {
					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this);
					itsTopFrame.getViewLipidStructAction().setEnabled(false);
					itsShowLipidFragmentsButton.setEnabled(false);
				}

				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					// MSMS
					itsTopFrame.getExportAction().setEnabled(false);
					itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
					itsTopFrame.getGenerateReportAction().setEnabled(true);
					itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);

				} else {
					itsTopFrame.getExportAction().setEnabled(false);
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE"))
							|| itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
									.equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE"))) {
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					} else {
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
					}
					itsTopFrame.getGenerateReportAction().setEnabled(false);
				}
				itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
			}
			// Search actions are refreshed for both MS levels, after each branch has set its own
			// actions.
			itsTopFrame.updateSearchActions();
		} else if (itsDataBaseSearchTreeNode != null) {
			// Database search results keep their existing column names and only the rows are
			// replaced. On any tab other than Search Result the status text is blank.
			Vector aDataVector = itsDatabaseSearchResultsModel.getDataVector();
			aDataVector.removeAllElements();

			// Read search result data from DB file to Vector
			aDataVector = itsTopFrame.getLipidManager().getLipidModule()
					.getDataBaseSearchResultsDataVector(itsDataBaseSearchTreeNode.getDataBaseSearchNumber());
			itsDatabaseSearchResultsModel.setDataVector(aDataVector);
			itsDatabaseSearchResultsPanel.setModel(itsDatabaseSearchResultsModel);
			itsDatabaseSearchResultsModel.fireTableDataChanged();

			if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(
						MSGBundle.getValue("NUMBER_OF_HITS") + itsDatabaseSearchResultsPanel.getTable().getRowCount());
			} else {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			}
			itsDatabaseSearchResultsModel.setSelIndex(0);

			if (itsDatabaseSearchResultsPanel.getTable().getRowCount() > 0) {
				// In both outcomes the info panel is built without a width.
				itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this);

				itsDatabaseSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {

					itsTopFrame.getViewLipidStructAction().setEnabled(true);
					itsTopFrame.updateExportActions();
				}
			} else {
				itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this);
				itsTopFrame.getViewLipidStructAction().setEnabled(false);
			}
		} else if (itsLipidQuantitationTreeNode != null) {
			int aProfileNo = itsLipidQuantitationTreeNode.getLipidQuantitationNodeNumber();
			if (itsLipidQuantitationSearchResultsModel != null) {
				Vector aDataVector = null;
				if (itsLipidQuantitationSearchResultsModel != null) {
					aDataVector = itsLipidQuantitationSearchResultsModel.getDataVector();
				}

				aDataVector.removeAllElements();
				LipidQuantitationModule aLipidQuantitationModule = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule();
				int aProcessedDataParamType = aLipidQuantitationModule.getLipidQuantitationDataProcessingParamType(aProfileNo);

				// Without saved search parameters, the mode stays "+" and the unit stays empty.
				String aModeStr = "+";
				String aErrTolUnit = "";
				LipidQuantitationSearchParameters aSearchParameters = aLipidQuantitationModule
						.getLipidQuantitationLipidSearchParam(aProfileNo);
				if (aSearchParameters != null) {
					aErrTolUnit = aSearchParameters.getErrorToleranceUnit();

					/** Use positive mode to fetch the ppm value of data if the polarity is "BOTH" or "POSITIVE". */
					if (aSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
						aModeStr = "-";
					}
				}

				// Read search result data from DB file to Vector

				aDataVector = aLipidQuantitationModule.getLipidQuantitationDistinctmzSearchResultsDataVector(aProfileNo,
						aModeStr);

				itsLipidQuantitationSearchResultsModel.setColumnIdentifiers(getLipidQuantitationSearchResultsColNameVector(
						aErrTolUnit, aProcessedDataParamType));

				itsLipidQuantitationSearchResultsModel.setDataVector(aDataVector); // set the Data Vector

				itsLipidQuantitationPeakListModel
						.setColumnIdentifiers(getLipidQuantitationPeakListColNameVector(aErrTolUnit));
				itsLipidQuantitationPeakListPanel.setModel(itsLipidQuantitationPeakListModel);

				// The selection lists and the SNo update flag reach the panel before setModel
				// attaches the model. Keep them ahead of that call.
				itsLipidQuantitationSearchResultsPanel.setSelectAllPossible(aLipidQuantitationModule.getIsSelectAllPossibleInSrchResPanel());
				itsLipidQuantitationSearchResultsPanel.setLipidSelectionList(aLipidQuantitationModule.getLipidSelectionList());
				itsLipidQuantitationSearchResultsPanel
						.setCompositionSelectionList(aLipidQuantitationModule.getCompositionSelectionList());
				itsLipidQuantitationSearchResultsPanel.setSelectedSNOList(aLipidQuantitationModule.getSelectedSNOList());
				itsLipidQuantitationSearchResultsPanel
						.setSelectedInternalStandardMZList(aLipidQuantitationModule.getSelectedInternalStandardMZList());
				itsLipidQuantitationSearchResultsPanel.setSelectedMainClassList(aLipidQuantitationModule.getSelectedMainClassList());
				itsLipidQuantitationSearchResultsPanel.setIsToUpdateSNoSelection(false);
				itsLipidQuantitationSearchResultsPanel.setModel(itsLipidQuantitationSearchResultsModel);
				itsLipidQuantitationSearchResultsModel.fireTableDataChanged();
				itsLipidQuantitationSearchResultsPanel.setShowDistinctMZRadioBtnSelected(true);
				if (itsLipidQuantitationSearchResultsPanel.getTable().getRowCount() > 0) {
					// The shared static header-click flag is cleared before row 0 is selected
					// programmatically.
					Utility.isHeaderClicked = false;
					itsLipidQuantitationSearchResultsPanel.getIsotopicResultsScrollPane().getVerticalScrollBar()
							.setValue(0);

					itsLipidQuantitationSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
						itsTopFrame.getLipidQuantitationGeneratePeakListAction().setEnabled(true);
						itsTopFrame.enableLipidQuantitationSearchResultsBtnActions();
						itsTopFrame.getExportAction().setEnabled(true);
					} else {
						itsTopFrame.getLipidQuantitationGeneratePeakListAction().setEnabled(false);
						itsTopFrame.disableLipidQuantitationSearchResultsBtnActions();
						itsTopFrame.getExportAction().setEnabled(false);

					}

				} else {
					itsTopFrame.getLipidQuantitationGeneratePeakListAction().setEnabled(false);
					itsTopFrame.disableLipidQuantitationSearchResultsBtnActions();
					// With no rows, this checkbox is cleared along with the disabled actions.
					itsLipidQuantitationSearchResultsPanel.getOddSMAndEvenPCMByZCheckBox().setSelected(false);
					itsTopFrame.getExportAction().setEnabled(false);
				}
			}
			if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
				((PDefaultTableModel) itsLipidQuantitationSearchResultsModel).getHeaderRenderer().setAndResetSelectedColumn(-1);
				int rowCountL = itsLipidQuantitationSearchResultsPanel.getTable().getRowCount();
				if (rowCountL > 0) {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(
							MSGBundle.getValue("NUMBER_OF_HITS") + rowCountL);
				} else {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
				}
			}

			itsLipidQuantitationSearchResultsModel.setSelIndex(0);

			// enables the radio buttons when the profile has a search type
			if (((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.getProfileSearchType(aProfileNo) > -1) {

				// The radio buttons are only enabled here, never disabled. A search type of -1
				// leaves them in their current state.
				itsLipidQuantitationSearchResultsPanel.setRadioBtnEnableOrDisable(true);

			}

		}
		else if (itsProcessedDataProfileTreeNode != null) {
			// Processed data only resets the quantitation selection index, when that model exists,
			// and shows the m/z count of the processed profile.
			if (itsLipidQuantitationSearchResultsModel != null) {
				itsLipidQuantitationSearchResultsModel.setSelIndex(0);
			}
			((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
					.setText(MSGBundle.getValue("NUMBER_OF_MZ") + itsProcessedDataProfilePanel.getTable().getRowCount());
		} else if (itsLCMSDataAnalysisTreeNode != null) {
			// The LCMS branch follows the profile branch but uses a fixed peak-list file type. MS
			// rows hold the lipid number in column 8 and the adduct in column 7. MS/MS rows hold
			// the lipid number in column 9 and the composition in column 3.
			int aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMsLevel();
			int aProfileNumber = itsLCMSDataAnalysisTreeNode.getProfileNumber();
			if (aMSLevel == 1 || aMSLevel == 0) {
				Vector aDataVector = itsLCMSDataAnalysisMSSearchResultsModel.getDataVector();
				aDataVector.removeAllElements();
				aDataVector = null; // GC

				// Read search result data from DB file to Vector
				aDataVector = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVector(aProfileNumber,
						MenuBundle.getValue("LCMS_PEAK_LIST"));

				MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
						.getMSDataSearchParam(aProfileNumber, 4);

				// Assigning the Column Name to the Combined PANEL
				String aErrTolUnit = "";
				if (aMSDataSearchParameters != null) {
					aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
				}

				itsLCMSDataAnalysisMSSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisMSSearchResultsColNameVector(
						aErrTolUnit));

				itsLCMSDataAnalysisMSSearchResultsModel.setDataVector(aDataVector);
				itsLCMSDataAnalysisMSSearchResultsPanel.setModel(itsLCMSDataAnalysisMSSearchResultsModel);
				itsLCMSDataAnalysisMSSearchResultsModel.fireTableDataChanged();

				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_HITS") + itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount());
				} else {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_MZ") + itsLCMSDataAnalysisProfilePanel.getTable().getRowCount());
				}

				itsLCMSDataAnalysisMSSearchResultsModel.setSelIndex(0);
				int aSelectedLipidNo = 0;
				int aMaxLipidInfoColWidth = 0;
				if (itsLCMSDataAnalysisMSSearchResultsModel.getDataVector() != null
						&& itsLCMSDataAnalysisMSSearchResultsModel.getDataVector().size() != 0) {
					aSelectedLipidNo = (Integer) itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(0, 8);
				}

				if (aSelectedLipidNo != 0) {
					Vector aSelectedProperties = new Vector();
					int aSelRow = itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getSelectedRow();
					String aAdduct = "";
					if (aSelRow > -1) {
						aAdduct = (String) itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(aSelRow, 7);
					}

					aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule()
							.getLipidPropertiesForMSDataSearch(aSelectedLipidNo, aAdduct);
					for (int i = 0; i < aSelectedProperties.size(); i++) {
						int aLen = aSelectedProperties.get(i).toString().trim().length();
						if (aLen > aMaxLipidInfoColWidth) {
							aMaxLipidInfoColWidth = aLen;
						}
					}
				}

				if (itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0) {

					itsLCMSDataAnalysisMSSearchResultsPanel.setRadioButtonEnable(true);
					itsLCMSDataAnalysisMSSearchResultsPanel.getShowAllRadioBtn().setSelected(true);

					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);

					itsLCMSDataAnalysisMSSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar()
							.setValue(0);

					itsLCMSDataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);

					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
						itsTopFrame.getViewLipidStructAction().setEnabled(true);
						itsTopFrame.updateExportActions();
					}
				} else {
					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this);
					itsTopFrame.getViewLipidStructAction().setEnabled(false);
					itsLCMSDataAnalysisMSSearchResultsPanel.setRadioButtonEnable(false);
				}
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					itsTopFrame.getExportAction().setEnabled(true);
					itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);
					itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
					itsTopFrame.getGenerateReportAction().setEnabled(true);
					itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
				} else {
					itsTopFrame.getExportAction().setEnabled(false);
					// No averaged-profile tab is handled here. Any tab other than MS_PROFILE
					// disables all three exports.
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE"))) {
						if (itsLCMSDataAnalysisMSSearchResultsPanel != null
								&& itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0) {
							itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);
						}
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);

					} else {
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);

					}
					itsTopFrame.getGenerateReportAction().setEnabled(false);
				}
				if (itsIsMSSearchResultsModelUpdatedByManager) {
					if (itsLCMSDataAnalysisProfilePanel.getTable().getRowCount() > 0) {
						itsLCMSDataAnalysisProfilePanel.getTable().setRowSelectionInterval(0, 0);
					}
				}
			} else {// if MSMS
				Vector aDataVector = itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector();
				aDataVector.removeAllElements();
				aDataVector = null;

				// Read search result data from DB file to Vector
				aDataVector = itsTopFrame.getLipidManager().getLipidModule()
						.getLCMSMSMSDataSearchResultDataVector(aProfileNumber);

				MsmsSearchParameters aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
						.getMSMSDataSearchParam(aProfileNumber, 8);

				// Assigning the Column Name to the Combined PANEL
				String aErrTolUnit = "";
				if (aMSMSDataSearchParameters != null) {
					aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
				}

				itsLCMSDataAnalysisMSMSSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisMSMSSearchResultsColNameVector(
						aErrTolUnit));

				itsLCMSDataAnalysisMSMSSearchResultsModel.setDataVector(aDataVector);
				itsLCMSDataAnalysisMSMSSearchResultsPanel.setModel(itsLCMSDataAnalysisMSMSSearchResultsModel);
				itsLCMSDataAnalysisMSMSSearchResultsModel.fireTableDataChanged();

				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(
							MSGBundle.getValue("NUMBER_OF_HITS") + itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount());
				} else {
					((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_MZ") + itsLCMSDataAnalysisProfilePanel.getTable().getRowCount());
				}

				itsLCMSDataAnalysisMSMSSearchResultsModel.setSelIndex(0);

				int aSelectedLipidNo = 0;
				int aMaxLipidInfoColWidth = 0;
				if (itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector() != null
						&& itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector().size() != 0) {
					aSelectedLipidNo = (Integer) itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(0, 9);
				}
				if (aSelectedLipidNo != 0) {
					Vector aSelectedProperties = new Vector();
					int aSelRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
					String aComposition = "";
					if (aSelRow > -1) {
						aComposition = (String) itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow, 3);
					}
					aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule()
							.getLipidPropertiesForMSMSDataSearch(aSelectedLipidNo, aComposition);
					for (int i = 0; i < aSelectedProperties.size(); i++) {
						int aLen = aSelectedProperties.get(i).toString().trim().length();
						if (aLen > aMaxLipidInfoColWidth) {
							aMaxLipidInfoColWidth = aLen;
						}
					}
				}

				if (itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() > 0) {

					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);
					itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);

					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
						itsTopFrame.getViewLipidStructAction().setEnabled(true);
						itsTopFrame.updateExportActions();
					}
					itsShowLipidFragmentsButton.setEnabled(true);
					// The add-to-peak-list button follows the same row check as the fragments
					// button.
					itsLCMSDataAnalysisMSMSSearchResultsPanel.getAddSelectedMSMSResultToPeaklistButton().setEnabled(true);

				} else {
					itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this);
					itsTopFrame.getViewLipidStructAction().setEnabled(false);
					itsShowLipidFragmentsButton.setEnabled(false);

					itsLCMSDataAnalysisMSMSSearchResultsPanel.getAddSelectedMSMSResultToPeaklistButton().setEnabled(false);
				}

				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
					// MSMS
					itsTopFrame.getExportAction().setEnabled(false);
					itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
					itsTopFrame.getGenerateReportAction().setEnabled(true);
					itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);

				} else {
					itsTopFrame.getExportAction().setEnabled(false);
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE"))) {
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					} else {
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
					}
					itsTopFrame.getGenerateReportAction().setEnabled(false);
				}
				itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
			}
			itsTopFrame.updateSearchActions();
		} else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
				.getSelectedNode() instanceof LipidQuantitationSampleTreeNode) {
			LipidQuantitationModule aLipidQuantitationModuleL = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule();
			LipidQuantitationSampleTreeNode aNode = (LipidQuantitationSampleTreeNode) itsTopFrame.getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode();
			int sampleNodeNoL = aNode.getLipidQuantitationNodeNumber();
			Vector<Vector> dataVectorL = aLipidQuantitationModuleL.getLipidQuantitationScanAlignmentResults(sampleNodeNoL,
					MenuBundle.getValue("SHOW_SELECTED_LBL"), false, new LinkedList<>(),
					Utility.lipidQuantitationResponseOption);

			lipidQuantitationSampleSearchResultsModel
					.setColumnIdentifiers(getLipidQuantitationSampleSearchResultsColNameVector());

			// The old rows are emptied before the new vector is set.
			lipidQuantitationSampleSearchResultsModel.getDataVector().removeAllElements();

			lipidQuantitationSampleSearchResultsModel.setDataVector(dataVectorL);
			lipidQuantitationSampleSearchResultsPanel.setModel(lipidQuantitationSampleSearchResultsModel);
			lipidQuantitationSampleSearchResultsPanel.setAlignedGroupNoSet(aLipidQuantitationModuleL.getAlignedGroupNoList());

			lipidQuantitationSampleSearchResultsPanel.setSelectedSNOList(aLipidQuantitationModuleL.getSelectedSNoOfSampleList());
			lipidQuantitationSampleSearchResultsPanel.setShowSelectedRadioBtnSelected(true);

			if (lipidQuantitationSampleSearchResultsModel.getRowCount() > 0) {
				lipidQuantitationSampleSearchResultsPanel.setSelUnselBtnEnable(true);
			}
			// Show Selected is chosen above, so the toggle button offers Clear All.
			lipidQuantitationSampleSearchResultsPanel.setTextOnSelectAllClearAllBtn(MenuBundle.getValue("CLEAR_ALL_LBL"));
			lipidQuantitationSampleSearchResultsModel.fireTableDataChanged();
			lipidQuantitationSampleSearchResultsPanel.repaint();

			if (lipidQuantitationSampleSearchResultsModel.getRowCount() > 0) {
				itsTopFrame.enableLipidQuantitationSampleLevelSearchResultsBtnActions();
				// The header's table is this same table. Row 0 is selected first, then the
				// header's selected column is reset.
				lipidQuantitationSampleSearchResultsPanel.getTable().getTableHeader().getTable().setRowSelectionInterval(0, 0);
				((PDefaultTableModel) lipidQuantitationSampleSearchResultsModel).getHeaderRenderer().setAndResetSelectedColumn(-1);

				int aSelectedRow = lipidQuantitationSampleSearchResultsPanel.getTable().getSelectedRow();
				// This switches the tabbed pane of the static TopFrame.ACTIVE_FRAME, not that of
				// itsTopFrame.
				TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(0);
				if (aSelectedRow > -1) {
					// Sample rows hold the lipid number as an Integer in column 3.
					// itsSelectedLipidNo changes only when a row is selected.
					itsSelectedLipidNo = (Integer) lipidQuantitationSampleSearchResultsModel.getValueAt(aSelectedRow, 3);
				}
			}

			// Sample-level quantitation rows are cleared here and are not refilled by this method.
			lipidQuantitationSampleLevelQuantitationModel.getDataVector().removeAllElements();

			int rowCountL = lipidQuantitationSampleSearchResultsPanel.getTable().getRowCount();
			if (rowCountL > 0) {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(
						MSGBundle.getValue("NUMBER_OF_ROWS") + rowCountL);
			} else {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			}

			if (((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileSearchType(sampleNodeNoL) > -1) {

				lipidQuantitationSampleSearchResultsPanel.setRadioBtnEnableOrDisable(true);
			}
			itsTopFrame.updateExportActions();

		} else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LipidQuantitationExperimentTreeNode) {
			lipidQuantitationExperimentSearchResultsPanel.setShowSelectedRadioBtnSelected(true);

			int selectedNodeNoL = ((LipidQuantitationExperimentTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode()).getLipidQuantitationNodeNumber();
			Map profileNoProfileNameMapL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.getChildProfileNoProfileNameMap(selectedNodeNoL, 20);

			String fileSepraratorL = System.getProperty("file.separator");
			String filePathL = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath() + fileSepraratorL
					+ FileBundle.getValue("PROFILE_DETAILS_FOLDER") + fileSepraratorL
					+ FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER") + fileSepraratorL
					+ ((LipidQuantitationExperimentTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode())
							.toString()
					+ fileSepraratorL + FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE");

			// The object read from the file must be a String, or the cast throws. The same text
			// feeds both the alignment query and the column names.
			String colNameL = (String) Utility.readObjectFromFile(filePathL);

			Vector<Vector> dataVectorL = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
					.getLipidQuantitationSampleAlignmentResults(selectedNodeNoL, profileNoProfileNameMapL, false, colNameL, true,
							new ArrayList<>());

			lipidQuantitationExperimentSearchResultsModel.getDataVector().removeAllElements();
			// In this branch the rows are set before the column names, the reverse of the other
			// branches.
			lipidQuantitationExperimentSearchResultsModel.setDataVector(dataVectorL);
			lipidQuantitationExperimentSearchResultsModel
					.setColumnIdentifiers(getLipidQuantitationExperimentSearchResultsColNameVector(colNameL));
			lipidQuantitationExperimentSearchResultsPanel.setModel(lipidQuantitationExperimentSearchResultsModel);

			lipidQuantitationExperimentSearchResultsPanel.setSelectedSNOList(
					itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getSelectedSNoOfExperimentList());

			lipidQuantitationExperimentSearchResultsModel.fireTableDataChanged();
			lipidQuantitationExperimentSearchResultsPanel.repaint();

			if (lipidQuantitationExperimentSearchResultsModel.getRowCount() > 0) {
				itsTopFrame.enableLipidQuantitationSampleLevelSearchResultsBtnActions();
				lipidQuantitationExperimentSearchResultsPanel.setSelUnselBtnEnable(true);
				lipidQuantitationExperimentSearchResultsPanel.getTable().getTableHeader().getTable().setRowSelectionInterval(0, 0);

				int aSelectedRow = lipidQuantitationExperimentSearchResultsPanel.getTable().getSelectedRow();
				TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(0);

				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(
						MSGBundle.getValue("NUMBER_OF_ROWS") + lipidQuantitationExperimentSearchResultsPanel.getTable().getRowCount());
				if (aSelectedRow > -1) {
					// Experiment rows hold the lipid number as an Integer in column 2.
					itsSelectedLipidNo = (Integer) lipidQuantitationExperimentSearchResultsModel.getValueAt(aSelectedRow, 2);
				}
			} else {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			}
			itsTopFrame.updateExportActions();
		}

	}

	
	/**
	 * Removes all rows from the lipid quantitation peak list model and
	 * the lipid quantitation model, where they exist.
	 */
	public void clearLipidQuantitationModels()
	{
		// Either model may not exist yet, so each is cleared only if present. Removing rows
		// through the data vector fires no table model event.
		if(itsLipidQuantitationPeakListModel != null)
		{
			itsLipidQuantitationPeakListModel.getDataVector().removeAllElements();
		}
		if(itsLipidQuantitationModel != null)
		{
			itsLipidQuantitationModel.getDataVector().removeAllElements();
		}
	}
	
	/**
	 * Sizes the SeqInternalFrame to its preferred width and the preferred
	 * height of the project tree panel.
	 */
	@Override
	public void pack() 
	{
		// The height follows the project tree panel's preferred height rather than this frame's
		// own preferred height.
		int aHeight = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getPreferredSize().height;
		setSize(getPreferredSize().width, aHeight);
	}
	
	/**
	 * Enable or disable action in menu and tool bar when selected tab changes
	 */
	private void setExportAndViewActions()
	{
		// A profile node takes precedence. The LCMS branch runs only when no profile node is set,
		// so only one branch ever updates the actions.
		if(itsProfileTreeNode != null)
		{	
			DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
			
			if(aSelectedNode != null)
			{
				int aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMsLevel();	
				DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode.getRoot();
				
				// Actions are enabled only on the third tab, and only for a node that is neither
				// the tree root nor one of the two search group nodes named in the menu bundle.
				if(itsTabbedPane.getSelectedIndex() == 2 && 
				   !aSelectedNode.equals(aRootNode) && 
				   !aSelectedNode.toString().equals(MenuBundle.getValue("MSDATASEARCH_NODE")) && 
				   !aSelectedNode.toString().equals(MenuBundle.getValue("DATABASESEARCH_NODE")))
				{
					// MS level 1 or 0 is handled as an MS search. Any other level is handled as
					// MS/MS.
					if(aMSLevel == 1 || aMSLevel == 0)
					{
						itsTopFrame.getExportMSAnnotationAction().setEnabled(true);
						itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(true);
					}
					else
					{
						itsTopFrame.getExportMSMSAnnotationAction().setEnabled(true);
						// For MS/MS the spectrum plot action is enabled only when the annotation
						// panel reports at least one fragment match.
						itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(getMSMSAnnotationPanel().getIsAnyFragmentMatch());
					}
				}
				else
				{
					itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(false);
					if(aMSLevel == 1 || aMSLevel == 0)
					{
						itsTopFrame.getExportMSAnnotationAction().setEnabled(false);
					}
					else
					{
						itsTopFrame.getExportMSMSAnnotationAction().setEnabled(false);
					}
				}
			}
		}
		else if(itsLCMSDataAnalysisTreeNode != null)
		{	
			DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
			
			if(aSelectedNode != null)
			{
				int aMSLevel = 1;
				if (itsLCMSDataAnalysisTreeNode.getDefaultParamObj() != null)
					aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMsLevel();
				DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode.getRoot();
				
				// In LCMS analysis, annotation actions also apply when the peak list search
				// results pane is on its second tab, not only when the main tabbed pane is on its
				// third.
				if((itsTabbedPane.getSelectedIndex() == 2 || (itsPeakListSearchResultsTabbedPane != null && itsPeakListSearchResultsTabbedPane.getSelectedIndex() == 1)) && 
				   !aSelectedNode.equals(aRootNode) && 
				   !aSelectedNode.toString().equals(MenuBundle.getValue("MSDATASEARCH_NODE")) && 
				   !aSelectedNode.toString().equals(MenuBundle.getValue("DATABASESEARCH_NODE")))
				{
					if(aMSLevel == 1 || aMSLevel == 0)
					{
						// Column 11 of the LCMS search results model holds the MS/MS-search flag,
						// parsed here from its string form. A top-level node (parent profile
						// number 0) whose selected row is an MS/MS hit gets MS/MS export, even
						// though the node's MS level is 1 or 0. The cast requires the selected
						// tree node to be an LCMSDataAnalysisTreeNode.
						if(((LCMSDataAnalysisTreeNode) aSelectedNode).getParentProfileNo() == 0 && Boolean.parseBoolean(itsLCMSDataAnalysisSearchResultsModel.getValueAt(itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 11).toString()))
						{
							itsTopFrame.getExportMSMSAnnotationAction().setEnabled(true);
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(getMSMSAnnotationPanel().getIsAnyFragmentMatch());
						}
						else
						{
							itsTopFrame.getExportMSAnnotationAction().setEnabled(true);
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(true);
						}
					}
					else
					{
						itsTopFrame.getExportMSMSAnnotationAction().setEnabled(true);
						itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(getMSMSAnnotationPanel().getIsAnyFragmentMatch());
					}
				}
				else
				{
					itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(false);
					if(aMSLevel == 1 || aMSLevel == 0)
					{
						// Here the MS/MS export action is disabled for any node with parent
						// profile number 0; column 11 is not consulted.
						if(((LCMSDataAnalysisTreeNode) aSelectedNode).getParentProfileNo() == 0)
						{
							itsTopFrame.getExportMSMSAnnotationAction().setEnabled(false);
						}
						else
						{
							itsTopFrame.getExportMSAnnotationAction().setEnabled(false);
						}
					}
					else
					{
						itsTopFrame.getExportMSMSAnnotationAction().setEnabled(false);
					}
				}
			}
		}
	}
	
	/**
	 * Sets the lipid properties of the selected lipid on the bottom of the MS data search table.
	 * @param theLipidNo - Lipid number for the lipid which has been selected
	 */
	private void changePropertiesTableForMSDataSearch(int theLipidNo)
	{
		int aSelRow = itsMSDataSearchResultsPanel.getTable().getSelectedRow();
		String aAdduct = "";
		
		// Entry 1 of the profile type info list decides the adduct column, so the list must hold
		// at least two entries.
		List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber());
		
		// With no row selected the adduct stays empty, and properties are still looked up with it.
		if(aSelRow > -1)
		{
			// MSE profiles keep the adduct in column 8, other profiles in column 6.
			if(aProfileTypeInfoList.get(1).toString().trim().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
			{
				aAdduct = (String) itsMSDataSearchResultsModel.getValueAt(aSelRow, 8);
			}
			else
			{
				aAdduct = (String) itsMSDataSearchResultsModel.getValueAt(aSelRow, 6);
			}
		}

		// A no-hit row (lipid number 0) shows blank properties, as the quantitation results do.
		Vector aSelectedProperties = theLipidNo > 0 ? itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForMSDataSearch(theLipidNo,aAdduct) : null;
		
		// The old rows are cleared first so that properties of the previous lipid do not remain
		// above the new ones.
		itsSelectedLipidInfoModel.getDataVector().removeAllElements();
		
		Vector aCaptionVector = getLipidInfoPanelColVectorForMSDataSearch();
		
		Vector aRow = null;
		
		// Row i pairs caption i with property i, so the property vector must hold at least as many
		// entries as there are captions.
		for(int i=0;i<aCaptionVector.size();i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add(aSelectedProperties == null ? "" : aSelectedProperties.get(i));			
			itsSelectedLipidInfoModel.addRow(aRow);
			itsSelectedLipidInfoModel.fireTableDataChanged();
			aRow = null;
		}
		int aMaxLipidInfoColWidth = 0;
		
		// The width hint is the longest trimmed property text in characters. For example,
		// properties "PC" and "C40H80NO8P" give 10.
		for(int i=0;aSelectedProperties != null && i<aSelectedProperties.size();i++)
		{
			int aLen = aSelectedProperties.get(i).toString().trim().length();
			
			if(aLen>aMaxLipidInfoColWidth)
			{
				aMaxLipidInfoColWidth = aLen;
			}
		}
		
		// A new LipidInfoPanel is built for every selection and replaces the split pane's bottom
		// component.
		itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);		
		itsSplitPane.setBottomComponent(itsLipidInfoPanel.getLipidInfoPanel(false));
		itsSplitPane.setOneTouchExpandable(true); 			    					
		// This leaves 321 pixels below the divider for the info panel. For example, a panel height
		// of 900 puts the divider at 579.
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight()-321);
		
	}

	/**
	 * Sets the lipid properties of the selected lipid on the bottom of the LCMSDataAnalysis MS data search table.
	 * @param theLipidNo - Lipid number for the lipid which has been selected
	 */
	private void changePropertiesTableForLCMSDataAnalysisMSSearch(int theLipidNo)
	{
		int aSelRow = itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getSelectedRow();
		String aAdduct = "";
		
		if(aSelRow > -1)
		{	
			// In the LCMS MS table the adduct is in column 7.
			aAdduct = (String) itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(aSelRow, 7);
		}

		// A no-hit row (lipid number 0, or -1 for noise) shows blank properties, as in the MS search results.
		Vector aSelectedProperties = theLipidNo > 0 ? itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForMSDataSearch(theLipidNo,aAdduct) : null;
		
		itsSelectedLipidInfoModel.getDataVector().removeAllElements();
		
		Vector aCaptionVector = getLipidInfoPanelColVectorForMSDataSearch();
		
		Vector aRow = null;
		
		for(int i=0;i<aCaptionVector.size();i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add(aSelectedProperties == null ? "" : aSelectedProperties.get(i));			
			itsSelectedLipidInfoModel.addRow(aRow);
			itsSelectedLipidInfoModel.fireTableDataChanged();
			aRow = null;
		}
		int aMaxLipidInfoColWidth = 0;
		
		for(int i=0;aSelectedProperties != null && i<aSelectedProperties.size();i++)
		{
			int aLen = aSelectedProperties.get(i).toString().trim().length();
			
			if(aLen>aMaxLipidInfoColWidth)
			{
				aMaxLipidInfoColWidth = aLen;
			}
		}
		
		itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);		
		itsSplitPane.setBottomComponent(itsLipidInfoPanel.getLipidInfoPanel(false));
		itsSplitPane.setOneTouchExpandable(true); 			    					
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight()-321);
		
	}
	
	/**
	 * Sets the lipid properties of the selected lipid next to the peak list chromatogram
	 * below the LCMSDataAnalysis search results table.
	 * @param theLipidNo - Lipid number for the lipid which has been selected
	 */
	private void changePropertiesTableForLCMSDataAnalysisSearch(int theLipidNo)
	{
		int aSelRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
		int aMaxLipidInfoColWidth = 0;
		String aComposition = "";
		Boolean isMSMSSearch = false;
		
		if(aSelRow > -1)
		{			
			// Column 3 holds the composition, which is passed to whichever property lookup the
			// MS/MS flag selects.
			aComposition = (String) itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelRow, 3);	
			// Column 11 must hold a Boolean. A null there would fail when it is unboxed in the
			// test below.
			isMSMSSearch = (Boolean) itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelRow, 11);
		}

		Vector aSelectedProperties = null;
		
		if(isMSMSSearch)
		{
			aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForMSMSDataSearch(theLipidNo,aComposition);
		}
		else
		{
			aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForMSDataSearch(theLipidNo,aComposition);
		}
				
		itsSelectedLipidInfoModel.getDataVector().removeAllElements();
		
		Vector aCaptionVector = getLipidInfoPanelColVectorForMSDataSearch();
		
		Vector aRow = null;
		
		for(int i=0;i<aCaptionVector.size();i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add(aSelectedProperties.get(i));			
			itsSelectedLipidInfoModel.addRow(aRow);
			itsSelectedLipidInfoModel.fireTableDataChanged();
			aRow = null;
		}
		
		for(int i=0;i<aSelectedProperties.size();i++)
		{
			int aLen = aSelectedProperties.get(i).toString().trim().length();
			
			if(aLen>aMaxLipidInfoColWidth)
			{
				aMaxLipidInfoColWidth = aLen;
			}
		}
		
		itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);		
		// This view requires the bottom component to already be a JSplitPane. The info panel goes
		// on its left and the chromatogram on its right.
		JSplitPane aBottomSplitPane = (JSplitPane)itsSplitPane.getBottomComponent();
		aBottomSplitPane.setLeftComponent(itsLipidInfoPanel.getLipidInfoPanel(true));
		
		// The shared fragments button is relabelled for the LCMS view each time a lipid is
		// selected.
		itsShowLipidFragmentsButton.setText(MenuBundle.getValue("VIEW_LCMS_LIPID_FRAGMENTS"));		
		aBottomSplitPane.setRightComponent(itsPeakListChromatogramChartPanel);		
		aBottomSplitPane.setOneTouchExpandable(true); 
		// The inner divider sits at 30% of the panel width. For example, a width of 1000 puts it
		// at 300.
		aBottomSplitPane.setDividerLocation((int) (itsTopFrame.getProjectGUIPanel().getWidth() * 0.3f));
		// Unlike the other views, the full panel height is passed, with no offset subtracted.
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
		
	}
	
	/**
	 * Sets the lipid properties of the selected lipid on the bottom of the data base search table
	 * @param theLipidNo - Lipid Number for the lipid which has been selected
	 */
	private void changePropertiesTableForDataBaseSearch(int theLipidNo)
	{
		Vector aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForDataBaseSearch(theLipidNo);
		
		itsSelectedLipidInfoModel.getDataVector().removeAllElements();
		
		Vector aCaptionVector = getLipidInfoPanelColVectorForDataBaseSearch();
		
		Vector aRow = null;
		
		for(int i=0;i<aCaptionVector.size();i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add(aSelectedProperties.get(i));		
			itsSelectedLipidInfoModel.addRow(aRow);
			itsSelectedLipidInfoModel.fireTableDataChanged();
			aRow = null;
		}
		
		int aMaxLipidInfoColWidth = 0;
		
		for(int i=0;i<aSelectedProperties.size();i++)
		{
			int aLen = aSelectedProperties.get(i).toString().trim().length();
			
			if(aLen>aMaxLipidInfoColWidth)
			{
				aMaxLipidInfoColWidth = aLen;
			}
		}
		
		itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);
		itsSplitPane.setBottomComponent(itsLipidInfoPanel.getLipidInfoPanel(false));
		itsSplitPane.setOneTouchExpandable(true);   
		
		// The database view leaves 253 pixels instead of 321. For example, a height of 900 gives
		// 647.
		int aDividerLocation = itsTopFrame.getProjectGUIPanel().getHeight()-253;
		
		setDividerLocation(aDividerLocation);
		
	}
		
	/**
	 * Sets the lipid properties of the selected lipid on the bottom of the MS/MS data search table
	 * @param theLipidNo - Lipid Number for the lipid which has been selected
	 */
	private void changePropertiesTableForMSMSDataSearch(int theLipidNo)
	{
		int aSelRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
		int aMaxLipidInfoColWidth = 0;
		String aComposition = "";
		
		if(aSelRow > -1)
		{			
			// In the plain MS/MS table the composition is in column 2. In the LCMS MS/MS table it
			// is in column 3.
			aComposition = (String) itsMSMSDataSearchResultsModel.getValueAt(aSelRow, 2);
			
		}

		Vector aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForMSMSDataSearch(theLipidNo,aComposition);
		
		itsSelectedLipidInfoModel.getDataVector().removeAllElements();
		
		// The MS/MS views reuse the MS data search captions. Only the database search uses its own
		// caption vector.
		Vector aCaptionVector = getLipidInfoPanelColVectorForMSDataSearch();
		
		Vector aRow = null;
		
		for(int i=0;i<aCaptionVector.size();i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add(aSelectedProperties.get(i));			
			itsSelectedLipidInfoModel.addRow(aRow);
			itsSelectedLipidInfoModel.fireTableDataChanged();
			aRow = null;
		}
		
		for(int i=0;i<aSelectedProperties.size();i++)
		{
			int aLen = aSelectedProperties.get(i).toString().trim().length();
			
			if(aLen>aMaxLipidInfoColWidth)
			{
				aMaxLipidInfoColWidth = aLen;
			}
		}
		
		itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);
		// The MS/MS and LCMS search views pass true to getLipidInfoPanel. The MS and database
		// views pass false.
		itsSplitPane.setBottomComponent(itsLipidInfoPanel.getLipidInfoPanel(true));
		itsSplitPane.setOneTouchExpandable(true); 
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight()-321);
		
	}
	
	/**
	 * Sets the lipid properties of the selected lipid on the bottom of the LCMSDataAnalysis MS/MS data search table
	 * @param theLipidNo - Lipid Number for the lipid which has been selected
	 */
	private void changePropertiesTableForLCMSDataAnalysisMSMSDataSearch(int theLipidNo)
	{
		int aSelRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
		int aMaxLipidInfoColWidth = 0;
		String aComposition = "";
		
		if(aSelRow > -1)
		{			
			aComposition = (String) itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow, 3);
			
		}

		Vector aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForMSMSDataSearch(theLipidNo,aComposition);
		
		itsSelectedLipidInfoModel.getDataVector().removeAllElements();
		
		Vector aCaptionVector = getLipidInfoPanelColVectorForMSDataSearch();
		
		Vector aRow = null;
		
		for(int i=0;i<aCaptionVector.size();i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add(aSelectedProperties.get(i));			
			itsSelectedLipidInfoModel.addRow(aRow);
			itsSelectedLipidInfoModel.fireTableDataChanged();
			aRow = null;
		}
		
		for(int i=0;i<aSelectedProperties.size();i++)
		{
			int aLen = aSelectedProperties.get(i).toString().trim().length();
			
			if(aLen>aMaxLipidInfoColWidth)
			{
				aMaxLipidInfoColWidth = aLen;
			}
		}
		
		itsLipidInfoPanel = new LipidInfoPanel(itsSelectedLipidInfoModel, this, aMaxLipidInfoColWidth);
		itsSplitPane.setBottomComponent(itsLipidInfoPanel.getLipidInfoPanel(true));
		itsSplitPane.setOneTouchExpandable(true); 
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight()-321);		
	}

    /**
     * --------------------------------------------------------------------------
     * <P>
     * Shows the structure of the lipid selected in the lipid quantitation
     * search results, or a "no match" message if there is none.
     * </P>
     * --------------------------------------------------------------------------
     * 
     * @param theLipidNo
     *            the number of the lipid to show
     */
    public void showLipidQuantitationSearchResultLipidStructure(int theLipidNo)
    {
        // Only positive lipid numbers are drawn; zero and negatives, such as the initial -1, fall
        // through to the empty or "no match" panel.
        if (theLipidNo > 0)
        {
            // The drawing manager belongs to the top frame and is shared by every show method
            // here. Each one sets the same three flags plus the number and ID before calling
            // showLipid().
            itsTopFrame.getLipidDrawingManager().setIsLipidQuantitationSearch(
                    false);

            itsTopFrame.getLipidDrawingManager().setIsFragmentToDraw(false);

            itsTopFrame.getLipidDrawingManager()
                    .setIsLipidStructureToBeShownOnPanel(true);

            itsTopFrame.getLipidDrawingManager().setLipidNo(theLipidNo);

            // Column 12 of the selected row holds the lipid ID. The table's selected row is passed
            // straight to the model, so a row must be selected whenever a positive lipid number
            // arrives here.
            itsTopFrame
                    .getLipidDrawingManager()
                    .setLipidID(
                            itsLipidQuantitationSearchResultsModel.getValueAt(
                                    itsLipidQuantitationSearchResultsPanel
                                            .getTable().getSelectedRow(), 12)
                                    .toString());

            itsTopFrame.getLipidDrawingManager().showLipid();

            // The drawn lipid replaces whatever bottom component the split pane held, including an
            // earlier "no match" panel.
            itsSplitPane.setBottomComponent(itsTopFrame.getLipidDrawingManager()
                    .getLipidPanel());
        }
        else
        {
            JTable aTable = itsLipidQuantitationSearchResultsPanel.getTable();

            // A white blank panel is shown when there is no table, the table is empty or nothing
            // is selected. The "no match" message is shown only when a row is selected but its
            // lipid number is zero or negative.
            if (aTable == null || aTable.getRowCount() <= 0
                    || aTable.getSelectedRow() == -1)
            {
                JPanel aLabelPanel = new JPanel();

                aLabelPanel.setBackground(Color.WHITE);

                itsSplitPane.setBottomComponent(aLabelPanel);
            }
            else
            {
                JLabel aNoMatchFoundLabel = new JLabel(MSGBundle
                        .getValue("NO_MATCH_FOUND_MESSAGE"));

                aNoMatchFoundLabel.setFont(new Font("Arial", Font.PLAIN, 15));

                JPanel aLabelPanel = new JPanel();

                aLabelPanel.setBackground(Color.WHITE);

                aLabelPanel.add(aNoMatchFoundLabel);

                itsSplitPane.setBottomComponent(aLabelPanel);
            }
        }

        // This is set on both branches, so the bottom panel stays collapsible whichever content
        // was placed.
        itsSplitPane.setOneTouchExpandable(true);

        itsSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel()
                .getHeight() - 250);
    }

    /**
     * --------------------------------------------------------------------------
     * <P>
     * Shows the structure of the lipid selected in the lipid quantitation
     * peak list, or a "no match" message if there is none.
     * </P>
     * --------------------------------------------------------------------------
     * 
     * @param theLipidNo
     *            the number of the lipid to show
     */
    private void showLipidQuantitationPeakListLipidStructure(int theLipidNo)
    {
        // Unlike the search results variant, there is no blank-panel case here: any non-positive
        // number shows the "no match" message, even with no table selection.
        if (theLipidNo > 0)
        {
            itsTopFrame.getLipidDrawingManager().setIsLipidQuantitationSearch(
                    false);

            itsTopFrame.getLipidDrawingManager().setIsFragmentToDraw(false);

            itsTopFrame.getLipidDrawingManager()
                    .setIsLipidStructureToBeShownOnPanel(true);

            itsTopFrame.getLipidDrawingManager().setLipidNo(theLipidNo);

            // The lipid ID is read from column 12 of the peak list model at the table's selected
            // row, so a row must be selected when theLipidNo is positive.
            itsTopFrame
                    .getLipidDrawingManager()
                    .setLipidID(
                            itsLipidQuantitationPeakListModel.getValueAt(
                                    itsLipidQuantitationPeakListPanel.getTable()
                                            .getSelectedRow(), 12).toString());

            itsTopFrame.getLipidDrawingManager().showLipid();

            itsLipidQuantitationPeakListSplitPane
                    .setBottomComponent(itsTopFrame.getLipidDrawingManager()
                            .getLipidPanel());
        }
        else
        {
            JLabel aNoMatchFoundLabel = new JLabel(MSGBundle
                    .getValue("NO_MATCH_FOUND_MESSAGE"));

            aNoMatchFoundLabel.setFont(new Font("Arial", Font.PLAIN, 15));

            JPanel aLabelPanel = new JPanel();

            aLabelPanel.setBackground(Color.WHITE);

            aLabelPanel.add(aNoMatchFoundLabel);

            itsLipidQuantitationPeakListSplitPane.setBottomComponent(aLabelPanel);
        }

        itsLipidQuantitationPeakListSplitPane.setOneTouchExpandable(true);

        itsLipidQuantitationPeakListSplitPane.setDividerLocation(itsTopFrame
                .getProjectGUIPanel().getHeight() - 250);
    }

    /**
     * --------------------------------------------------------------------------
     * <P>
     * Shows the structure of the given lipid of the lipid quantitation MS
     * peak list, or a "no match" message if there is none.
     * </P>
     * --------------------------------------------------------------------------
     * 
     * @param theLipidNo
     *            the number of the lipid to show
     * @param theLipidID
     *            the ID of the lipid to show
     */
    private void showLipidQuantitationMSPeakListLipidStructure(int theLipidNo,
            String theLipidID)
    {
        // The lipid ID comes from the caller rather than a table column. It is drawn into the same
        // split pane as the peak list variant, so the two replace each other's bottom component.
        if (theLipidNo > 0)
        {
            itsTopFrame.getLipidDrawingManager().setIsLipidQuantitationSearch(
                    false);

            itsTopFrame.getLipidDrawingManager().setIsFragmentToDraw(false);

            itsTopFrame.getLipidDrawingManager()
                    .setIsLipidStructureToBeShownOnPanel(true);

            itsTopFrame.getLipidDrawingManager().setLipidNo(theLipidNo);

            itsTopFrame.getLipidDrawingManager().setLipidID(theLipidID);

            itsTopFrame.getLipidDrawingManager().showLipid();

            itsLipidQuantitationPeakListSplitPane
                    .setBottomComponent(itsTopFrame.getLipidDrawingManager()
                            .getLipidPanel());
        }
        else
        {
            JLabel aNoMatchFoundLabel = new JLabel(MSGBundle
                    .getValue("NO_MATCH_FOUND_MESSAGE"));

            aNoMatchFoundLabel.setFont(new Font("Arial", Font.PLAIN, 15));

            JPanel aLabelPanel = new JPanel();

            aLabelPanel.setBackground(Color.WHITE);

            aLabelPanel.add(aNoMatchFoundLabel);

            itsLipidQuantitationPeakListSplitPane.setBottomComponent(aLabelPanel);
        }

        itsLipidQuantitationPeakListSplitPane.setOneTouchExpandable(true);

        itsLipidQuantitationPeakListSplitPane.setDividerLocation(itsTopFrame
                .getProjectGUIPanel().getHeight() - 250);
    }

    /**
     * --------------------------------------------------------------------------
     * <P>
     * Inner class which implements ListSelectionListener.<br/>
     * Listens to the MS data search table selection events and accordingly
     * enables/disables the "View Lipid Structure" option.<br/>
     * </P>
     * --------------------------------------------------------------------------
     * 
     */
    private class MSDataSearchTableSelectionListener implements
            ListSelectionListener
    {
        public MSDataSearchTableSelectionListener()
        {
        }

        /**
         * Which panel reacts depends on the title of the current tab, not on which table fired the
         * event.
         */
        public void valueChanged(ListSelectionEvent theEvent)
        {
            // getSelectedIndex() is -1 when no tab is selected; getTitleAt(-1) would throw, so
            // nothing runs then.
            if (itsTabbedPane.getSelectedIndex() > -1)
            {
                // Tabs are told apart by their localized titles, compared ignoring case. Changing
                // these bundle values changes which branch runs.
                if (itsTabbedPane
                        .getTitleAt(itsTabbedPane.getSelectedIndex())
                        .equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE"))
                        || itsTabbedPane.getTitleAt(
                                itsTabbedPane.getSelectedIndex())
                                .equalsIgnoreCase(
                                        MenuBundle
                                                .getValue("AVERAGED_MS_PROFILE")))
                {
                    int aSelectedRow = itsMSProfilePanel.getTable()
                            .getSelectedRow();

                    // Apply and the charge state field are enabled together, and only while a
                    // profile row is selected.
                    if (aSelectedRow > -1)
                    {
                        itsMSProfilePanel.getApplyButton().setEnabled(true);

                        itsMSProfilePanel.getChargeStateTextField().setEnabled(
                                true);
                    }
                    else
                    {
                        itsMSProfilePanel.getApplyButton().setEnabled(false);

                        itsMSProfilePanel.getChargeStateTextField().setEnabled(
                                false);
                    }
                }
                else if (itsTabbedPane.getTitleAt(
                        itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(
                        MenuBundle.getValue("SEARCH_RESULT")))
                {
                    int aSelectedRow = itsMSDataSearchResultsPanel.getTable()
                            .getSelectedRow();

                    if (aSelectedRow > -1)
                    {
                        // The action is enabled as soon as a row is selected, even if the lipid
                        // number below is not refreshed.
                        itsTopFrame.getViewLipidStructAction().setEnabled(true);

                        TreePath aSelectedPath = itsTopFrame
                                .getProjectGUIPanel().getProjectTreePanel()
                                .getProjectTree().getSelectionPath();

                        // The selected lipid number is updated only when a project tree path is
                        // selected and the model has rows. Otherwise itsSelectedLipidNo keeps its
                        // previous value, starting at -1.
                        if (aSelectedPath != null)
                        {
                            if (itsMSDataSearchResultsModel != null)
                            {
                                if (itsMSDataSearchResultsModel.getRowCount() > 0)
                                {
                                    // The file type is the trimmed second entry (index 1) of the
                                    // type info list for this node's profile number. It needs
                                    // itsProfileTreeNode set and the profile module to be an
                                    // MSProfileModule.
                                    String aFileType = ((MSProfileModule) itsTopFrame
                                            .getProfileManager()
                                            .getProfileModule())
                                            .getProfileTypeInfoList(
                                                    itsProfileTreeNode
                                                            .getProfileNumber())
                                            .get(1).toString().trim();

                                    // The lipid number sits in a different column for MSE files
                                    if (aFileType.equals(MenuBundle
                                            .getValue("MSE_FILE_FILTER_NAME")))
                                    {
                                        // The cell must hold an Integer; any other type throws
                                        // ClassCastException here.
                                        itsSelectedLipidNo = ((Integer) itsMSDataSearchResultsModel
                                                .getValueAt(aSelectedRow, 9))
                                                .intValue();
                                    }
                                    else
                                    {
                                        itsSelectedLipidNo = ((Integer) itsMSDataSearchResultsModel
                                                .getValueAt(aSelectedRow, 7))
                                                .intValue();
                                    }

                                    changePropertiesTableForMSDataSearch(itsSelectedLipidNo);
                                }
                            }
                        }
                    }
                    else
                        itsTopFrame.getViewLipidStructAction().setEnabled(false);
                }
            }
        }}

    /**
     * --------------------------------------------------------------------------
     * <P>
     * Inner class which implements ListSelectionListener.<br/>
     * Listens to the LCMS data analysis table selection events and accordingly
     * enables/disables the "View Chromatogram" button and the "View Lipid
     * Structure" option, or shows the peak list search results.<br/>
     * </P>
     * --------------------------------------------------------------------------
     * 
     */
    private class LCMSDataAnalysisMSSearchTableSelectionListener implements
            ListSelectionListener
    {
        public LCMSDataAnalysisMSSearchTableSelectionListener()
        {
        }

        public void valueChanged(ListSelectionEvent theEvent)
        {
            if (itsTabbedPane.getSelectedIndex() > -1)
            {
                // The first branch runs only when the current tab is not the search result tab and
                // no peak list results pane exists. Within it, only the MS profile tab reacts.
                if (!itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
                        .equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))
                        && itsPeakListSearchResultsTabbedPane == null)
                {
                    if (itsTabbedPane
                            .getTitleAt(itsTabbedPane.getSelectedIndex())
                            .equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")))
                    {
                        if (itsLCMSDataAnalysisProfilePanel != null)
                        {
                            int aSelectedRow = itsLCMSDataAnalysisProfilePanel
                                    .getTable().getSelectedRow();

                            // View Chromatogram is enabled only while a profile row is selected.
                            if (aSelectedRow > -1)
                            {
                                itsLCMSDataAnalysisProfilePanel
                                        .getViewChromatogramButton()
                                        .setEnabled(true);
                            }
                            else
                            {
                                itsLCMSDataAnalysisProfilePanel
                                        .getViewChromatogramButton().setEnabled(
                                                false);
                            }
                        }
                    }
                }
                else if (itsLCMSDataAnalysisSearchResultsPanel != null)
                {
                    // This assumes itsPeakListSearchResultsTabbedPane exists whenever
                    // itsLCMSDataAnalysisSearchResultsPanel is set.
                    int aSelectedPeakListSearchResultsTabIndex = itsPeakListSearchResultsTabbedPane
                            .getSelectedIndex();

                    if (aSelectedPeakListSearchResultsTabIndex > -1)
                    {
                        boolean isPeakListTableSelected = true;

                        // The flag is true only when the event came from the peak list table's
                        // selection model. Events from any other table pass false.
                        if (theEvent.getSource() == itsLCMSDataAnalysisPeakListPanel
                                .getTable().getSelectionModel())
                            isPeakListTableSelected = true;
                        else
                            isPeakListTableSelected = false;

                        showLCMSPeakListSearchResults(isPeakListTableSelected);

                        // On the annotation sub-tab, the annotation is shown too, and report
                        // generation and the fragment view are disabled.
                        if (itsPeakListSearchResultsTabbedPane
                                .getTitleAt(
                                        itsPeakListSearchResultsTabbedPane
                                                .getSelectedIndex())
                                .equalsIgnoreCase(
                                        MenuBundle
                                                .getValue("PEAKLIST_ANNOTATION")))
                        {
                            showLCMSPeakListSearchResultsAnnotation();

                            itsTopFrame.getGenerateReportAction()
                                    .setEnabled(false);

                            itsTopFrame.getViewLipidFragmentsAction()
                                    .setEnabled(false);
                        }
                    }
                }
                else if (itsLCMSDataAnalysisMSSearchResultsPanel != null)
                {
                    // The MS search results panel is consulted only when no LCMS search results
                    // panel exists.
                    int aSelectedRow = itsLCMSDataAnalysisMSSearchResultsPanel
                            .getTable().getSelectedRow();

                    if (aSelectedRow > -1)
                    {
                        itsTopFrame.getViewLipidStructAction()
                                .setEnabled(true);

                        TreePath aSelectedPath = itsTopFrame
                                .getProjectGUIPanel().getProjectTreePanel()
                                .getProjectTree().getSelectionPath();

                        if (aSelectedPath != null)
                        {
                            if (itsLCMSDataAnalysisMSSearchResultsModel != null)
                            {
                                if (itsLCMSDataAnalysisMSSearchResultsModel
                                        .getRowCount() > 0)
                                {
                                    // Column 8 of the LCMS MS search results model holds the lipid
                                    // number as an Integer.
                                    itsSelectedLipidNo = ((Integer) itsLCMSDataAnalysisMSSearchResultsModel
                                            .getValueAt(aSelectedRow, 8))
                                            .intValue();

                                    changePropertiesTableForLCMSDataAnalysisMSSearch(itsSelectedLipidNo);
                                }
                            }
                        }
                    }
                    else
                        itsTopFrame.getViewLipidStructAction()
                                .setEnabled(false);
                }
            }
        }}

    /**
     * --------------------------------------------------------------------------
     * <P>
     * Inner class which implements ListSelectionListener.<br/>
     * Listens to the Peak List table selection events and accordingly
     * enables/disables the peak list buttons and shows the peak list search
     * results.<br/>
     * </P>
     * --------------------------------------------------------------------------
     * 
     */
    private class PeakListTableSelectionListener implements
            ListSelectionListener
    {
        public PeakListTableSelectionListener()
        {
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.
         * event.ListSelectionEvent)
         */
        public void valueChanged(ListSelectionEvent theEvent)
        {
            if (itsTabbedPane.getSelectedIndex() > -1)
            {
                // This condition is the exact complement of the first branch in
                // LCMSDataAnalysisMSSearchTableSelectionListener, so for a given tab state at most
                // one of them updates the MS profile panel.
                if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
                        .equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))
                        || itsPeakListSearchResultsTabbedPane != null)
                {
                    if (itsLCMSDataAnalysisPeakListPanel != null)
                    {
                        // View Chromatogram and Select Highlighted Region are enabled together,
                        // and only while a peak list row is selected.
                        if (itsLCMSDataAnalysisPeakListPanel.getTable()
                                .getSelectedRow() == -1)
                        {
                            itsLCMSDataAnalysisPeakListPanel
                                    .getViewChromatogramButton()
                                    .setEnabled(false);

                            itsLCMSDataAnalysisPeakListPanel
                                    .getSelectHighlightedRegionButton()
                                    .setEnabled(false);
                        }
                        else
                        {
                            itsLCMSDataAnalysisPeakListPanel
                                    .getViewChromatogramButton()
                                    .setEnabled(true);

                            itsLCMSDataAnalysisPeakListPanel
                                    .getSelectHighlightedRegionButton()
                                    .setEnabled(true);
                        }
                    }

                    // The LCMS search results panel takes precedence; the MS search results panel
                    // is used only when it is absent.
                    if (itsLCMSDataAnalysisSearchResultsPanel != null)
                    {
                        int aSelectedPeakListSearchResultsTabIndex = itsPeakListSearchResultsTabbedPane
                                .getSelectedIndex();

                        if (aSelectedPeakListSearchResultsTabIndex > -1)
                        {
                            boolean isPeakListTableSelected = true;

                            if (theEvent.getSource() == itsLCMSDataAnalysisPeakListPanel
                                    .getTable().getSelectionModel())
                                isPeakListTableSelected = true;
                            else
                                isPeakListTableSelected = false;

                            showLCMSPeakListSearchResults(isPeakListTableSelected);

                            // Here the actions are only disabled on the annotation sub-tab;
                            // showLCMSPeakListSearchResultsAnnotation() is not called from this
                            // listener.
                            if (itsPeakListSearchResultsTabbedPane
                                    .getTitleAt(
                                            itsPeakListSearchResultsTabbedPane
                                                    .getSelectedIndex())
                                    .equalsIgnoreCase(
                                            MenuBundle
                                                    .getValue("PEAKLIST_ANNOTATION")))
                            {
                                itsTopFrame.getGenerateReportAction()
                                        .setEnabled(false);

                                itsTopFrame.getViewLipidFragmentsAction()
                                        .setEnabled(false);
                            }
                        }
                    }
                    else if (itsLCMSDataAnalysisMSSearchResultsPanel != null)
                    {
                        int aSelectedRow = itsLCMSDataAnalysisMSSearchResultsPanel
                                .getTable().getSelectedRow();

                        if (aSelectedRow > -1)
                        {
                            itsTopFrame.getViewLipidStructAction()
                                    .setEnabled(true);

                            TreePath aSelectedPath = itsTopFrame
                                    .getProjectGUIPanel().getProjectTreePanel()
                                    .getProjectTree().getSelectionPath();

                            if (aSelectedPath != null)
                            {
                                if (itsLCMSDataAnalysisMSSearchResultsModel != null)
                                {
                                    if (itsLCMSDataAnalysisMSSearchResultsModel
                                            .getRowCount() > 0)
                                    {
                                        // As in the LCMS listener, column 8 holds the lipid number
                                        // as an Integer.
                                        itsSelectedLipidNo = ((Integer) itsLCMSDataAnalysisMSSearchResultsModel
                                                .getValueAt(aSelectedRow, 8))
                                                .intValue();

                                        changePropertiesTableForLCMSDataAnalysisMSSearch(itsSelectedLipidNo);
                                    }
                                }
                            }
                        }
                        else
                            itsTopFrame.getViewLipidStructAction()
                                    .setEnabled(false);
                    }
                }
            }
        }}

    /**
     * --------------------------------------------------------------------------
     * <P>
     * Inner class which implements ListSelectionListener.<br/>
     * Listens to the data base search table selection events and accordingly
     * enables/disables the "View Lipid Structure" option.<br/>
     * </P>
     * --------------------------------------------------------------------------
     * 
     */
    private class DataBaseSearchTableSelectionListener implements
            ListSelectionListener
    {
        /**
         * This is the table whose selection model this listener answers to.
         */
        JTable itsTable;

        public DataBaseSearchTableSelectionListener(JTable theTable)
        {
            itsTable = theTable;
        }

        public void valueChanged(ListSelectionEvent theEvent)
        {
            // Events from other selection models, and events with a negative first index, are
            // ignored.
            if (theEvent.getSource() == itsTable.getSelectionModel()
                    && theEvent.getFirstIndex() >= 0)
            {
                // getSelectedRow() gives the lowest selected index, so with several rows selected
                // only the first one is used.
                int aSelectedRow = itsTable.getSelectedRow();

                if (aSelectedRow > -1)
                {
                    itsTopFrame.getViewLipidStructAction().setEnabled(true);

                    JTree aProjectTree = itsTopFrame.getProjectGUIPanel()
                            .getProjectTreePanel().getProjectTree();

                    TreePath aSelectedPath = aProjectTree.getSelectionPath();

                    if (aSelectedPath != null)
                    {
                        if (itsDatabaseSearchResultsModel != null)
                        {
                            if (itsDatabaseSearchResultsModel.getRowCount() > 0)
                            {
                                // Column 7 holds the lipid number as a String. A non-String cell
                                // throws ClassCastException, and a non-numeric value throws
                                // NumberFormatException from parseInt.
                                itsSelectedLipidNo = Integer
                                        .parseInt((String) itsDatabaseSearchResultsModel
                                                .getValueAt(aSelectedRow, 7));

                                changePropertiesTableForDataBaseSearch(itsSelectedLipidNo);
                            }
                        }
                    }
                }
                else
                    itsTopFrame.getViewLipidStructAction().setEnabled(false);
            }
        }}

	/**
	 * Handles both MS/MS profile tabs and the search result tab of the MS/MS data search.
	 */
	private class MSMSDataSearchTableSelectionListener implements ListSelectionListener
	{
		public MSMSDataSearchTableSelectionListener()
		{
			super();
		}

		public void valueChanged(ListSelectionEvent theEvent)
		{
			{
				// getSelectedIndex is -1 when the pane has no tabs, and getTitleAt would then
				// throw IndexOutOfBoundsException, so every listener checks the index first.
				if (itsTabbedPane.getSelectedIndex() > -1)
				{
					// Tabs are told apart by their localized titles from MenuBundle, compared
					// ignoring case, so the bundle values must match the titles the tabs were
					// added with.
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE")) ||
					        itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE")))
					{
						int aSelectedRow = itsMSProfilePanel.getTable().getSelectedRow();

						if (aSelectedRow > -1)
						{
							itsMSProfilePanel.getApplyButton().setEnabled(true);
							itsMSProfilePanel.getChargeStateTextField().setEnabled(true);
						}
						else
						{
							itsMSProfilePanel.getApplyButton().setEnabled(false);
							itsMSProfilePanel.getChargeStateTextField().setEnabled(false);
						}
					}
					else if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))
					{

						int aSelectedRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
						if (aSelectedRow > -1)
						{
							// The buttons are enabled as soon as a row is selected, even when the
							// project tree has no selection and the lipid number is left
							// unchanged.
							itsShowLipidStructureButton.setEnabled(true);
							itsShowLipidFragmentsButton.setEnabled(true);

							if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getSelectionPath() != null)
							{
								if (itsMSMSDataSearchResultsModel != null && itsMSMSDataSearchResultsModel.getRowCount() > 0)
								{
									// Column 8 must hold an Integer; any other type throws
									// ClassCastException.
									itsSelectedLipidNo = ((Integer) itsMSMSDataSearchResultsModel.getValueAt(aSelectedRow, 8)).intValue();
									changePropertiesTableForMSMSDataSearch(itsSelectedLipidNo);
								}
							}
						}
						else
						{
							itsShowLipidStructureButton.setEnabled(false);
							itsShowLipidFragmentsButton.setEnabled(false);
						}
					}
				}

			}
		}}

	private class LCMSDataAnalysisMSMSSearchResultsTableSelectionListener implements ListSelectionListener
	{
		public LCMSDataAnalysisMSMSSearchResultsTableSelectionListener()
		{
			super();
		}

		public void valueChanged(ListSelectionEvent theEvent)
		{
			{
				if (itsTabbedPane.getSelectedIndex() > -1)
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))
					{

						int aSelectedRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
						if (aSelectedRow > -1)
						{
							itsShowLipidStructureButton.setEnabled(true);
							itsShowLipidFragmentsButton.setEnabled(true);

							if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getSelectionPath() != null)
							{
								if (itsLCMSDataAnalysisMSMSSearchResultsModel != null && itsLCMSDataAnalysisMSMSSearchResultsModel.getRowCount() > 0)
								{
									// Column 9 holds the lipid number in this model and must be an
									// Integer.
									itsSelectedLipidNo = 
											((Integer) itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelectedRow, 9)).intValue();
									changePropertiesTableForLCMSDataAnalysisMSMSDataSearch(itsSelectedLipidNo);
								}
							}
						}
						else
						{
							itsShowLipidStructureButton.setEnabled(false);
							itsShowLipidFragmentsButton.setEnabled(false);
						}
					}

			}
		}}

	/**
	 * Acts only while the quantitation tab is shown and the shared header-click flag is clear.
	 */
	private class LipidQuantitationTableListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent theEvent)
		{
			if (itsTabbedPane.getSelectedIndex() > -1)
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("QUANTITATION_LBL")) && !Utility.isHeaderClicked)
				{

					int aSelectedRow = itsLipidQuantitationPanel.getTable().getSelectedRow();
					// Row 0 enables the plot button and -1 disables it; any other row leaves the
					// button as it was.
					if (aSelectedRow == 0)
					{
						itsLipidQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(true);
						Utility.isHeaderClicked = false;
					}
					else if (aSelectedRow == -1)
					{
						itsLipidQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(false);
					}
				}
		}}

	/**
	 * The selection counterpart of the search result mouse and key listeners below; it also
	 * honours the header-click flag.
	 */
	private class LipidQuantitationSearchResultTableListener implements ListSelectionListener
	{
		private int aProcessedDataParamType;

		public LipidQuantitationSearchResultTableListener(int theProcessedDataParamType)
		{
			aProcessedDataParamType = theProcessedDataParamType;
		}

		public void valueChanged(ListSelectionEvent theEvent)
		{
			if (itsTabbedPane.getSelectedIndex() > -1)
			{
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) && !Utility.isHeaderClicked)
				{

					int aSelectedRow = itsLipidQuantitationSearchResultsPanel.getTable().getSelectedRow();
					if (aSelectedRow == 0)
					{
						JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

						if (aProjectTree.getSelectionPath() != null)
						{
							if (itsLipidQuantitationSearchResultsModel != null && itsLipidQuantitationSearchResultsModel.getRowCount() > 0)
							{
								// Column 17 is read through toString and parsed, so it must hold
								// decimal integer text or NumberFormatException is thrown.
								itsSelectedLipidNo =	new Integer(itsLipidQuantitationSearchResultsModel.getValueAt(aSelectedRow, 17).toString()).intValue();
							}
							// Runs even when the model is null or empty, and then shows the lipid
							// number kept from an earlier selection.
							showLipidQuantitationSearchResultLipidStructure(itsSelectedLipidNo);

							itsLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(true);
						}
						// Setting the shared flag makes later selection events on the quantitation
						// tabs skip their work until a mouse or key release clears it again.
						Utility.isHeaderClicked = true;
					}
					else if (aSelectedRow == -1)
					{
						itsLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(false);
						showLipidQuantitationSearchResultLipidStructure(-1);
					}
				}
			}
		}}

	private class LipidQuantitationSearchResultsMouseListener extends MouseAdapter
	{
		private int aProcessedDataParamType;

		public LipidQuantitationSearchResultsMouseListener(int theProcessedDataParamType)
		{
			aProcessedDataParamType = theProcessedDataParamType;
		}

		public void mouseReleased(MouseEvent theMouseEvent)
		{
           // Cleared on every release so that selection events after this click are handled again
           // by the selection listeners.
           Utility.isHeaderClicked = false;
			if (itsTabbedPane.getSelectedIndex() > -1)
			{
				
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))
				{

					
					JTable lipidQuantitationSearchResultTableL = itsLipidQuantitationSearchResultsPanel
							.getTable() ;
					
					int aSelectedRow =lipidQuantitationSearchResultTableL
							.getSelectedRow();
					

					if (aSelectedRow > -1)
					{
						JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

						if (aProjectTree.getSelectionPath() != null)
						{
							if (itsLipidQuantitationSearchResultsModel != null && itsLipidQuantitationSearchResultsModel.getRowCount() > 0)
							{
								itsSelectedLipidNo = new Integer(itsLipidQuantitationSearchResultsModel.getValueAt(aSelectedRow, 17).toString()).intValue();
							}
							showLipidQuantitationSearchResultLipidStructure(itsSelectedLipidNo);

							itsLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(true);
							
							lipidQuantitationSearchResultTableL
							.setRowSelectionAllowed(true);
						// getSelectedRow returns the lowest selected index, so this narrows any
						// multi-row selection to that single row.
						lipidQuantitationSearchResultTableL
								.setRowSelectionInterval(aSelectedRow,
										aSelectedRow);

						// Focus returns to the table so that later navigation keys go to it.
						lipidQuantitationSearchResultTableL
								.requestFocusInWindow();
						}
					}
					else if (aSelectedRow == -1)
					{
						itsLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(false);
						showLipidQuantitationSearchResultLipidStructure(-1);
					}
					
				}
			}
		}}

	/**
	 * Keyboard counterpart of the mouse listener above; the same row handling runs after each
	 * navigation key release.
	 */
	private class LipidQuantitationSearchResultsKeyListener extends KeyAdapter
	{
		private int aProcessedDataParamType;

		public LipidQuantitationSearchResultsKeyListener(int theProcessedDataParamType)
		{
			aProcessedDataParamType = theProcessedDataParamType;
		}

		public void keyReleased(KeyEvent theKeyEvent)
		{
			Utility.isHeaderClicked = false;
			if (itsTabbedPane.getSelectedIndex() > -1)
			{
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))
				{
					// Only navigation keys, Enter, Space and Control refresh the structure view;
					// releases of any other key do nothing.
					if (theKeyEvent.getKeyCode() == KeyEvent.VK_UP
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_DOWN
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_ENTER
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_DOWN
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_UP
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_CONTROL
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)
					{
						
						JTable lipidQuantitationSearchResultTableL = itsLipidQuantitationSearchResultsPanel
								.getTable() ;
						int aSelectedRow = lipidQuantitationSearchResultTableL
								.getSelectedRow();
						

						if (aSelectedRow > -1)
						{
							JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

							if (aProjectTree.getSelectionPath() != null)
							{
								if (itsLipidQuantitationSearchResultsModel != null && itsLipidQuantitationSearchResultsModel.getRowCount() > 0)
								{
									// Same parse of column 17 as on selection; the text must be a
									// decimal integer.
									itsSelectedLipidNo = new Integer(itsLipidQuantitationSearchResultsModel.getValueAt(aSelectedRow, 17).toString()).intValue();
								}
								
								showLipidQuantitationSearchResultLipidStructure(itsSelectedLipidNo);

								itsLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(true);
								
								lipidQuantitationSearchResultTableL
								.setRowSelectionAllowed(true);
							lipidQuantitationSearchResultTableL
									.setRowSelectionInterval(aSelectedRow,
											aSelectedRow);

							lipidQuantitationSearchResultTableL
									.requestFocusInWindow();
							}
						}
						else
						{
							itsLipidQuantitationSearchResultsPanel.setLipidStructureMarkUnmarkISBtnEnable(false);
							showLipidQuantitationSearchResultLipidStructure(-1);
						}
					}
				}
			}
		}}

	/**
	 * Handles clicks in the isotopic peak list tab; the lipid number comes from column 14 of the
	 * peak list model.
	 */
	private class LipidQuantitationPeakListMouseListener extends MouseAdapter
	{

		public void mouseReleased(MouseEvent theMouseEvent)
		{
            Utility.isHeaderClicked = false;
			if (itsTabbedPane.getSelectedIndex() > -1)
			{
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB")))
				{

					
					JTable lipidQuantitationPeakListTableL = itsLipidQuantitationPeakListPanel.getTable();
					int aSelectedRow = lipidQuantitationPeakListTableL.getSelectedRow();

					if (aSelectedRow > -1)
					{
						JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

						if (aProjectTree.getSelectionPath() != null)
						{
							// A null model skips both the structure update and the button, while
							// an empty model still shows the previously kept lipid number.
							if (itsLipidQuantitationPeakListModel != null)
							{
								if (itsLipidQuantitationPeakListModel.getRowCount() > 0)
								{
									// Column 14 is parsed from its text and must hold a decimal
									// integer.
									itsSelectedLipidNo =
									 new Integer(itsLipidQuantitationPeakListModel.getValueAt(aSelectedRow, 14).toString()).intValue();
								}
								showLipidQuantitationPeakListLipidStructure(itsSelectedLipidNo);

								itsLipidQuantitationPeakListPanel.setLipidStructureBtnEnable(true);
								
								lipidQuantitationPeakListTableL
								.setRowSelectionAllowed(true);
							// Narrows the selection to the lowest selected row, as in the search
							// result listeners.
							lipidQuantitationPeakListTableL
									.setRowSelectionInterval(aSelectedRow,
											aSelectedRow);
							lipidQuantitationPeakListTableL
									.requestFocusInWindow();	
							}
						}
					}
					else if (aSelectedRow == -1)
					{
						// Passing -1 clears the structure view before its button is disabled.
						showLipidQuantitationPeakListLipidStructure(-1);
						itsLipidQuantitationPeakListPanel.setLipidStructureBtnEnable(false);
					}
				}
			}
		}}

	/**
	 * Keyboard counterpart of the peak list mouse listener, limited to the same navigation keys as
	 * the search result key listener.
	 */
	private class LipidQuantitationPeakListKeyListener extends KeyAdapter
	{

		public void keyReleased(KeyEvent theKeyEvent)
		{
            Utility.isHeaderClicked = false;
			if (itsTabbedPane.getSelectedIndex() > -1)
			{
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB")))
				{
					if (theKeyEvent.getKeyCode() == KeyEvent.VK_UP
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_DOWN
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_ENTER
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_DOWN
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_UP
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_CONTROL
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)
					{
						
						JTable lipidQuantitationPeakListTableL = itsLipidQuantitationPeakListPanel.getTable();
						int aSelectedRow = lipidQuantitationPeakListTableL.getSelectedRow();

						if (aSelectedRow > -1)
						{
							JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

							if (aProjectTree.getSelectionPath() != null)
							{

								if (itsLipidQuantitationPeakListModel != null)
								{
									if (itsLipidQuantitationPeakListModel.getRowCount() > 0)
									{
										itsSelectedLipidNo =
											 new Integer(itsLipidQuantitationPeakListModel.getValueAt(aSelectedRow, 14).toString()).intValue();
									}
									showLipidQuantitationPeakListLipidStructure(itsSelectedLipidNo);

									itsLipidQuantitationPeakListPanel.setLipidStructureBtnEnable(true);
									
									lipidQuantitationPeakListTableL
									.setRowSelectionAllowed(true);
								lipidQuantitationPeakListTableL
										.setRowSelectionInterval(aSelectedRow,
												aSelectedRow);
								lipidQuantitationPeakListTableL
										.requestFocusInWindow();
								
								}

							}
						}
						else
						{
							// A handled key release with no selected row clears the structure view
							// and disables its button.
							showLipidQuantitationPeakListLipidStructure(-1);
							itsLipidQuantitationPeakListPanel.setLipidStructureBtnEnable(false);
						}
					}
				}
			}
		}}


	/**
	 * Keeps the quantitation plot button in step with the table selection when the selection is
	 * changed from the keyboard.
	 */
	private class LipidQuantitationKeyListener extends KeyAdapter
	{
		/**	
		 * Enables the quantitation plot button when a row is selected by a
		 * navigation key in the quantitation pane
		 * 
		 * @param theKeyEvent
		 */
		public void keyReleased(KeyEvent theKeyEvent)
		{
			// The index is checked against -1 first because getTitleAt throws for a negative index
			// when no tab is selected. The tab is found by its localized title, compared ignoring
			// case, so changing the QUANTITATION_LBL text changes which tab this listener acts on.
			if (itsTabbedPane.getSelectedIndex() > -1 && itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("QUANTITATION_LBL")))
			{
				// Only navigation and selection keys update the button; any other key leaves its
				// enabled state unchanged.
				if (theKeyEvent.getKeyCode() == KeyEvent.VK_UP || theKeyEvent.getKeyCode() == KeyEvent.VK_DOWN || theKeyEvent.getKeyCode() == KeyEvent.VK_ENTER || theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_UP || theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_DOWN || theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT || theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT || theKeyEvent.getKeyCode() == KeyEvent.VK_CONTROL || theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)
				{
					int aSelectedRow = itsLipidQuantitationPanel.getTable().getSelectedRow();
					// getSelectedRow returns -1 when no row is selected, and the plot button is
					// then disabled.
					if (aSelectedRow > -1)
					{
						//If selected row is valid plot button is enabled 
						itsLipidQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(true);

					}
					else
					{
						//If selected row is not valid plot button is disabled
						itsLipidQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(false);


					}
				}
			}
		}}

	/**
	 * Display a warning  on the top of the internal frame. 
	 * 
	 * @return JPanel
	 */
	private JPanel getWarningPanel()
	{

		// Shows red warning text on a yellow background, with a close button on the east side.
		JPanel aWarningPanel = new JPanel(new BorderLayout());
		JLabel aWarningLabel = new JLabel(MenuBundle.getValue("WARNING_MESS"));
		aWarningLabel.setForeground(Color.RED);
		aWarningPanel.add(aWarningLabel, BorderLayout.CENTER);
		JButton aCloseBtn = new JButton("Close");
		aCloseBtn.addActionListener(new ActionListener()
		{
			/**
			 * Closes the warning panel.
			 * 
			 * @param theActionEvent
			 */
			public void actionPerformed(ActionEvent theActionEvent)
			{    //Removes or closes warning.
				// The close action removes whatever sits at index 0 of the content pane, so the
				// warning panel must be added as the first child for this to remove it and not
				// some other component.
				getContentPane().remove(getContentPane().getComponent(0));
				// Re-lays out the frame so the space the warning held is given back to the
				// remaining components.
				revalidate();

			}
		});
		aWarningPanel.add(aCloseBtn, BorderLayout.EAST);
		aWarningPanel.setBackground(Color.yellow);
		return aWarningPanel;
	}

	/**
	 * Returns the column names as vector corresponding to table display of different columns.
	 * 
	 * @param theErrorTolUnit
	 * @param theProfileNo
	 * 
	 * @return Vector of column names
	 */
	public Vector getMSDataSearchColNameVector(String theErrorTolUnit, int theProfileNo)
	{
		// The cast requires the profile manager's module to be an MSProfileModule; any other
		// module type throws ClassCastException here.
		MSProfileModule aProfileManager = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
		List aProfileTypeInfoList = aProfileManager.getProfileTypeInfoList(theProfileNo);
		// The file type is read from index 1 of the profile type info list, so that list must hold
		// at least two entries for the profile number given. It is trimmed before the comparison
		// below.
		String aFileType = aProfileTypeInfoList.get(1).toString().trim();

		Vector aColNameVctr = new Vector();

		aColNameVctr.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVctr.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		// An empty or blank unit gives the plain delta mass header. Otherwise the trimmed unit is
		// appended in brackets, so a unit of " ppm " gives the delta mass label followed by
		// "(ppm)".
		if (theErrorTolUnit.trim().length() == 0)
		{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		}
		else
		{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS")+"(" + theErrorTolUnit.trim() + ")");
		}
		aColNameVctr.add(MenuBundle.getValue("INTENSITY"));
		// MSE files get two extra columns, retention time and drift time, placed before the lipid
		// sub class column. Every later column index shifts by two, so the table has 11 columns
		// for MSE files and 9 otherwise.
		if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
		{
			aColNameVctr.add(MenuBundle.getValue("RETENTION_TIME"));
			aColNameVctr.add(MenuBundle.getValue("DRIFT_TIME"));
		}
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("ABBR"));
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));

		// The two trailing columns have blank headers. They still count toward the column total,
		// so they must stay in step with the data rows of the table model.
		aColNameVctr.add("");
		aColNameVctr.add("");
		return aColNameVctr;
	}

	/**
	 * Returns the column names as vector corresponding to table display of different columns.
	 * 
	 * @return Vector of column names
	 */
	private Vector getLCMSDataAnalysisMSSearchResultsColNameVector(String theErrorTolUnit)
	{

		Vector aColNameVctr = new Vector();
		// A leading selection column is added ahead of the MS search columns, so each column index
		// here is one higher than in getMSDataSearchColNameVector. The table ends with three blank
		// columns, making 11 in all.
		aColNameVctr.add(MenuBundle.getValue("SELECT_RESULT"));
		aColNameVctr.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVctr.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		if (theErrorTolUnit.trim().length() == 0)
		{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		}
		else
		{

			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS")+"(" + theErrorTolUnit.trim() + ")");
		}
		aColNameVctr.add(MenuBundle.getValue("INTENSITY"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("ABBR"));
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));

		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		return aColNameVctr;
	}

	/**
	 * Returns the column names as vector corresponding to table display of different columns.
	 *For LC-MS Data Analysis.
	 * 
	 * @return Vector of column names
	 */
	private Vector getLCMSDataAnalysisSearchResultsColNameVector()
	{
		Vector aColNameVctr = new Vector();

		// Eight named columns are followed by eight blank-header columns, for 16 in all. The count
		// must match the row data of the LC-MS search results model.
		aColNameVctr.add(MenuBundle.getValue("CID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("ABBR"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		aColNameVctr.add(MenuBundle.getValue("CORRECTED_RETENTION_TIME_LBL"));
		aColNameVctr.add(MenuBundle.getValue("M_BY_Z"));
		aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		aColNameVctr.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");

		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");

		return aColNameVctr;
	}
	/**
	 * Returns the column names as vector corresponding to table display of different columns.
	 * 
	 * @return Vector of column names
	 */
	public Vector getMSMSDataSearchColNameVector(String theErrorTolUnit)
	{

		Vector aColNameVctr = new Vector();
		// Builds nine columns, one for each value of LipidModule.getMSMSDataSearchResultDataVector:
		// eight named ones and a trailing blank one for the lipid number, which the panel hides.
		aColNameVctr.add(MenuBundle.getValue("RANK"));
		aColNameVctr.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		aColNameVctr.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVctr.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		if (theErrorTolUnit.trim().length() == 0)
		{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		}
		else
		{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS")+"(" + theErrorTolUnit.trim() + ")");
		}
		aColNameVctr.add(MenuBundle.getValue("SUM_OF_RI"));
		aColNameVctr.add(MenuBundle.getValue("SCORE"));
		aColNameVctr.add("");
		return aColNameVctr;
	}
	/**
	 * Returns the column names as vector corresponding to table display of different columns.
	 * 
	 * @return Vector of column names
	 */
	private Vector getLCMSDataAnalysisMSMSSearchResultsColNameVector(String theErrorTolUnit)
	{

		Vector aColNameVctr = new Vector();
		// Matches getMSMSDataSearchColNameVector with one leading selection column added, giving
		// ten columns, one for each value of LipidModule.getLCMSMSMSDataSearchResultDataVector.
		aColNameVctr.add(MenuBundle.getValue("SELECT_RESULT"));
		aColNameVctr.add(MenuBundle.getValue("RANK"));
		aColNameVctr.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		aColNameVctr.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVctr.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		if (theErrorTolUnit.trim().length() == 0)
		{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		}
		else
		{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS")+"(" + theErrorTolUnit.trim() + ")");
		}
		aColNameVctr.add(MenuBundle.getValue("SUM_OF_RI"));
		aColNameVctr.add(MenuBundle.getValue("SCORE"));
		aColNameVctr.add("");
		return aColNameVctr;
	}

	/**
	 * Returns the column names as vector corresponding to table display of LipidInfo panel
	 * for MS data search using lipid composition module.
	 * 
	 * @return Vector of column names
	 */
	public Vector getLipidInfoPanelColVectorForMSDataSearch()
	{
		Vector aColNameVctr = new Vector();
		// Builds 13 columns. Their order matches
		// getMultiPaneLipidInfoPanelColVectorForMSDataSearch position for position, and only the
		// label keys differ.
		aColNameVctr.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("ABBR"));
		aColNameVctr.add(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
		aColNameVctr.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
		aColNameVctr.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
		aColNameVctr.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_SYSTEMATIC_NAME"));
		aColNameVctr.add(MenuBundle.getValue("LIPID_CAT"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDMASS"));
		aColNameVctr.add(MenuBundle.getValue("MOLECULAR_FORMULA"));
		aColNameVctr.add(MenuBundle.getValue("OTHER_DB_LINKS"));
		return aColNameVctr;
	}

	/**
	 * Returns the column names as vector corresponding to table display of LipidInfo panel
	 * for MS/MS data search using MS/MS module.
	 * 
	 * @return Vector of column names
	 */
	protected Vector getMultiPaneLipidInfoPanelColVectorForMSDataSearch()
	{
		Vector aColNameVctr = new Vector();
		// Uses the MULTIPANE label variants but keeps the same 13 positions as the single-pane
		// vector, so both can index rows the same way.
		aColNameVctr.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_ABBR"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_CARBON_DOUBLEBOND_FATTY_ACYLS"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_TOTAL_DOUBLEBOND_COUNT"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_TOTAL_TRIPLEBOND_COUNT"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_TOTAL_CARBON_DOUBLEBOND_COUNT"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_LIPIDINFO_SYSTEMATIC_NAME"));
		aColNameVctr.add(MenuBundle.getValue("LIPID_CAT"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDMASS"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_MOLECULAR_FORMULA"));
		aColNameVctr.add(MenuBundle.getValue("MULTIPANE_OTHER_DB_LINKS"));
		return aColNameVctr;
	}

	/**
	 * Returns the column names as vector corresponding to table display of LipidInfo panel
	 * for database search.
	 * 
	 * @return Vector of column names
	 */
	private Vector getLipidInfoPanelColVectorForDataBaseSearch()
	{
		Vector aColNameVctr = new Vector();
		// Builds nine columns. There are no fatty acyl or bond count columns here, unlike the MS
		// data search variant.
		aColNameVctr.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("ABBR"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_SYSTEMATIC_NAME"));
		aColNameVctr.add(MenuBundle.getValue("LIPID_CAT"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("LIPIDMASS"));
		aColNameVctr.add(MenuBundle.getValue("COMPOSITION"));
		aColNameVctr.add(MenuBundle.getValue("OTHER_DB_LINKS"));
		return aColNameVctr;
	}

	/**
	 * Returns the column names for database search results table.
	 * 
	 * @return Vector of column names
	 */
	private Vector getDataBaseSearchColNameVector()
	{
		Vector aColNameVector = new Vector();
		// Builds eight columns, ending with one blank column, and puts lipid mass first.
		aColNameVector.add(MenuBundle.getValue("LIPIDMASS"));
		aColNameVector.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColNameVector.add(MenuBundle.getValue("NO_CARBON_ATOMS"));
		aColNameVector.add(MenuBundle.getValue("DOUBLE_BOND"));
		aColNameVector.add(MenuBundle.getValue("COMPOSITION"));
		aColNameVector.add(MenuBundle.getValue("ABBR"));
		aColNameVector.add(MenuBundle.getValue("LIPID_CAT"));
		aColNameVector.add("");
		return aColNameVector;
	}

	/**
	 * Returns the column names for LC-MS search results table.
	 */
	private Vector getLCMSSearchColNameVector()
	{
		Vector aColNameVector = new Vector();
		// Builds a single column.
		aColNameVector.add(MenuBundle.getValue("LIPIDMASS"));
		return aColNameVector;
	}
	/**
	 * Returns the column names for the lipid quantitation MS/MS peak list table.
	 */
	private Vector getLipidQuantitationMSMSPeakListColNameVector(String theErrorTolUnit)
	{
		Vector aColNameVector = new Vector();
		// Builds 11 columns. The last two headers come from MenuBundle with an empty key.
		aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));

		if (theErrorTolUnit.trim().length() == 0)
		{
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
		}
		else
		{
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS")+"(" + theErrorTolUnit.trim() + ")");
		}
		aColNameVector.add(MenuBundle.getValue("CORRECTED_INTENSITY"));

		aColNameVector.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
		aColNameVector.add(MenuBundle.getValue("ABBR"));
		aColNameVector.add(MenuBundle.getValue("CHEMICAL_FORMULA"));
		aColNameVector.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
		aColNameVector.add(MenuBundle.getValue("SELECTED_PROFILE"));
		aColNameVector.add(MenuBundle.getValue(""));
		aColNameVector.add(MenuBundle.getValue(""));
		return aColNameVector;
	}

	/**
	 * Returns the selected lipid no
	 * 
	 * @return int selected lipid no
	 */
	public int getSelectedLipidNo()
	{
		// Returns -1 until a lipid number has been recorded.
		return itsSelectedLipidNo;
	}


	/**
	 * Returns the MS Data Search result panel
	 */
	public MSDataSearchResultsPanel getMSDataSearchResultsPanel()
	{
		return itsMSDataSearchResultsPanel;
	}

	/**
	 * Returns lcMSDataAnalysisMSSearchResultsPanel attribute associated with a
	 * LC-MS Data Analysis panel.
	 * 
	 * @return JPanel
	 */
	public LCMSDataAnalysisMSSearchResultsPanel getLCMSDataAnalysisMSSearchResultsPanel()
	{
		return itsLCMSDataAnalysisMSSearchResultsPanel;
	}

	/**
	 * Returns LCMSDataAnalysisSearchResultsPanel attribute associated with a
	 * LC-MS Data Analysis panel.
	 * 
	 * @return JPanel
	 */
	public LCMSDataAnalysisSearchResultsPanel getLCMSDataAnalysisSearchResultsPanel()
	{
		return itsLCMSDataAnalysisSearchResultsPanel;
	}
	/**
	 * Returns a reference to LCMSDataAnalysisSearchResultsModel
	 * 
	 * @return LCMSDataAnalysisSearchResultsModel
	 */
	public LCMSDataAnalysisSearchResultsModel getLCMSDataAnalysisSearchResultsModel()
	{
		return itsLCMSDataAnalysisSearchResultsModel;
	}

	/**
	 * Returns the DataBaseSearchTreeNode attribute associated with a
	 * particular internal frame
	 * 
	 * @return DataBaseSearchTreeNode
	 */
	public DataBaseSearchTreeNode getDataBaseSearchTreeNode()
	{
		return itsDataBaseSearchTreeNode;
	}


	/**
	 * Maps a displayed column to its model column; here the display index is returned as is.
	 */
	protected int getColumnModelIndex(int theDisplayCol, int theColumnCount)
	{
		// The display index is returned unchanged and theColumnCount is not used. Because the
		// method is protected, a subclass may override it with a real mapping.
		return theDisplayCol;
	}


	/**
	 * Returns the Lipid structure button
	 */
	public JButton getLipidStructureButton()
	{
		return itsShowLipidStructureButton;
	}

	/**
	 * Returns the Lipid fragment structure button
	 */
	public JButton getLipidFragmentsButton()
	{
		return itsShowLipidFragmentsButton;
	}

	/**
	 * Returns the Generate report button
	 */
	public JButton getGenerateReportButton()
	{
		return itsGenerateReportButton;
	}

	/**
	 * Returns the ProfileTreeNode attribute associated with a
	 * particular internal frame
	 * 
	 * @return ProfileTreeNode
	 */
	public ProfileTreeNode getProfileTreeNode()
	{
		return itsProfileTreeNode;
	}

	/**
	 * Returns itsViewTICButton button
	 * 
	 * @return JButton
	 */
	public JButton getViewTICButton()
	{
		return itsViewTICButton;
	}

	/**
	 * Returns the mssearch result table model
	 * 
	 * @return TableModel
	 */
	public TableModel getMSSearchSearchResultsModel()
	{
		return itsMSDataSearchResultsModel;
	}

	/**
	 * Returns the  search result table model
	 * 
	 * @return TableModel
	 */
	public TableModel getDatabaseSearchResultsModel()
	{
		return itsDatabaseSearchResultsModel;
	}

	/**
	 * Returns the  search results panel
	 * 
	 * @return DataBaseSearchResultsPanel
	 */
	public DataBaseSearchResultsPanel getDatabaseSearchResultsPanel()
	{
		return itsDatabaseSearchResultsPanel;
	}



	/**
	 * Returns the PeakList Panel for LC-MS Data Analysis.
	 * 
	 * @return LCMSDataAnalysisPeakListPanel
	 */
	public LCMSDataAnalysisPeakListPanel getLCMSDataAnalysisPeakListPanel()
	{
		return itsLCMSDataAnalysisPeakListPanel;
	}

	/**
	 * Returns the processed data profile table model
	 * 
	 * @return TableModel
	 */
	public TableModel getProcessedDataProfileModel()
	{
		return itsProcessedDataProfileModel;
	}

	/**
	 * Returns the processed Profile Panel
	 * 
	 * @return ProcessedDataProfilePanel  
	 */
	public ProcessedDataProfilePanel getProcessedDataProfilePanel()
	{
		return itsProcessedDataProfilePanel;
	}

	/**
	 * Returns the MSAnnotationPanel  
	 */
	public MSAnnotationPanel getMSAnnotationPanel()
	{
		return itsMSAnnotationPanel;
	}

    public void setMSAnnotationPanel(MSAnnotationPanel theMsAnnotationPanel) {
        itsMSAnnotationPanel = theMsAnnotationPanel;
    }
    
    public void setMSMSAnnotationPanel(MSMSAnnotationPanel theMSMSAnnotationPanel) {
        itsMSMSAnnotationPanel = theMSMSAnnotationPanel;
    }
    
    public int getSelectedRow() {
        return itsSelectedRow;
    }
    
    public void setSelectedRow(int theRow) {
        itsSelectedRow = theRow;
    }
    
    /**
     * Both split panes get 30% of the location for an LCMS node, so 1000 gives 300. If the
     * peak-list pane exists without an LCMS node, nothing moves. Otherwise itsSplitPane must
     * already be set.
     */
    public void setDividerLocation(int location) {
        if(itsPeakListSplitPane != null) {
            if(itsLCMSDataAnalysisTreeNode != null) {
                itsPeakListSplitPane.setDividerLocation((int)(location * 0.3f)); // For LCMS node
                itsSplitPane.setDividerLocation((int)(location * 0.3f)); // For LCMS node
            }
        }
        else itsSplitPane.setDividerLocation(location);
    }
    
    public JTabbedPane getTabbedPane() {
        return itsTabbedPane;
    }
    
    public LipidQuantitationTreeNode getLipidQuantitationTreeNode() {
        return itsLipidQuantitationTreeNode;
    }
    
    public LipidQuantitationSearchResultsPanel getLipidQuantitationSearchResultsPanel() {
        return itsLipidQuantitationSearchResultsPanel;
    }
    
    
    public LipidQuantitationSampleSearchResultsPanel getLipidQuantitationSampleSearchResultsPanel() 
    {
        return lipidQuantitationSampleSearchResultsPanel;
    }
    
    
    public LipidQuantitationExperimentSearchResultsPanel getLipidQuantitationExperimentSearchResultsPanel() 
    {
        return lipidQuantitationExperimentSearchResultsPanel;
    }
    
    public LipidQuantitationPeakListPanel getLipidQuantitationPeakListPanel() {
        return itsLipidQuantitationPeakListPanel;
    }
    
    public MSMSDataSearchResultsPanel getMSMSDataSearchResultsPanel() {
        return itsMSMSDataSearchResultsPanel;
    }
    
    public LCMSDataAnalysisMSMSSearchResultsPanel getLCMSDataAnalysisMSMSSearchResultsPanel() {
        return itsLCMSDataAnalysisMSMSSearchResultsPanel;
    }
    
    public TableModel getMSMSSearchSearchResultsModel() {
        return itsMSMSDataSearchResultsModel;
    }
    
    public TableModel getLCMSDataAnalysisMSMSSearchResultsModel() {
        return itsLCMSDataAnalysisMSMSSearchResultsModel;
    }
    
    public MSMSAnnotationPanel getMSMSAnnotationPanel() {
        return itsMSMSAnnotationPanel;
    }
    
    public LipidQuantitationPanel getLipidQuantitationPanel() {
        return itsLipidQuantitationPanel;
    }
    
    public LCMSDataAnalysisTreeNode getLCMSDataAnalysisTreeNode() {
        return itsLCMSDataAnalysisTreeNode;
    }
    
    public MSProfilePanel getMSProfilePanel() {
        return itsMSProfilePanel;
    }
    
    public LCMSDataAnalysisProfilePanel getLCMSDataAnalysisProfilePanel() {
        return itsLCMSDataAnalysisProfilePanel;
    }
    
    public PDefaultTableModel getLCMSDataAnalysisProfileModel() {
        return itsLCMSDataAnalysisProfileModel;
    }
    public void setSelectedLipidNo(int aLipidNo) {
        itsSelectedLipidNo = aLipidNo;
    }
    
    /**
     * The profile node wins when both nodes are set. Hit counts are written only for MS level 0 or
     * 1, with entry i going to table row i. Each entry goes through its string form, so it must
     * parse as an integer.
     */
    public void updateMSProfileModel() {
        updateMSProfileModel(itsTopFrame.getLipidManager().getNoOfHitsList());
    }

    /**
     * Writes theNoOfHitsList, the hit count of each row of the searched profile, into the profile
     * table, as {@link #updateMSProfileModel()} does with the lipid manager's list.
     */
    public void updateMSProfileModel(List theNoOfHitsList) {
        if(itsProfileTreeNode != null) {
            int aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMsLevel();
            if(aMSLevel == 1 || aMSLevel == 0) {

                for(int i = 0; i < theNoOfHitsList.size(); i++) {
                    // Risk of Index Out Of Bound!
                    if(!itsMSProfilePanel.getIsRetentionDriftTimeAvailable() && !itsMSProfilePanel.getIsAgilentRetentionTimeIonModeAvailable()) {
                        itsMSProfilePanel.getTable().getModel().setValueAt(new Integer(theNoOfHitsList.get(i).toString()), i, 4);
                    }
                    else {
                        itsMSProfilePanel.getTable().getModel().setValueAt(new Integer(theNoOfHitsList.get(i).toString()), i, 6);
                    }
                }
            }
        }
        else if(itsLCMSDataAnalysisTreeNode != null) {
            int aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMsLevel();
            if(aMSLevel == 1 || aMSLevel == 0) {
                for(int i = 0; i < theNoOfHitsList.size(); i++) {
                    // Risk of Index Out Of Bound!
                    itsLCMSDataAnalysisProfilePanel.getTable().getModel().setValueAt(new Integer(theNoOfHitsList.get(i).toString()), i, 7);
                }
            }
        }
    }
    
    /**
     * Selects the peak-list row whose search-result RT is nearest theSelectedRT. The first
     * matching row is taken outright, and a later row replaces it only when strictly closer, so
     * ties keep the earlier row. Example: for 5.0 with matches at 4.0, 5.6 and 5.2, the row at 5.2
     * wins.
     */
    public void updateChromatogramChartPanel(double theSelectedRT) {
        PeakListDetails aPeakList = null;
        Vector aRowDataVector = null;
        if(itsLCMSDataAnalysisPeakListPanel != null) {
            aPeakList = itsLCMSDataAnalysisPeakListPanel.getPeakListTable().getPeakList();
            aRowDataVector = itsLCMSDataAnalysisSearchResultsModel.getRowDataVector();
        }
        
        PeakListRowDetails[] aPeakListRows = aPeakList.getRows();
        int aSelectedRTIndex = -1;
        double aPreviousSearchResultRT = 0.0f;
        for (int i=0; i<aPeakListRows.length; i++) 
        {  
            PeakListRowDetails peakListRow = aPeakListRows[i];
            double aCurrentSearchResultRT = getSearchResultRT(aRowDataVector, peakListRow.getCidValue());
            
            // An RT of 0 means the row's CID has no search result, so a result whose real RT is 0
            // is treated as absent.
            if(aCurrentSearchResultRT != 0.0f)
            {
                if(aSelectedRTIndex == -1)
                {
                    aSelectedRTIndex = i;
                    aPreviousSearchResultRT = aCurrentSearchResultRT;
                }
                else if(aCurrentSearchResultRT != theSelectedRT)
                {
                    // Keep the search result whose RT is closest to the selected RT
                    if( (Math.abs(aCurrentSearchResultRT - theSelectedRT) < 
                            Math.abs(aPreviousSearchResultRT - theSelectedRT)) )
                    {
                        aSelectedRTIndex = i;
                        aPreviousSearchResultRT = aCurrentSearchResultRT;
                    }
                }
            }
            
        }
        
        if(aSelectedRTIndex >= 0) {
            // Scrolling to Selected values
            if(itsLCMSDataAnalysisPeakListPanel != null) {   // LCMSDataAnalysis
                itsLCMSDataAnalysisPeakListPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(itsLCMSDataAnalysisPeakListPanel.getTable().getRowHeight() * aSelectedRTIndex);
                // setRowSelectionInterval takes view indexes, but aSelectedRTIndex is a position
                // in the peak list's row array, so it must be converted first or a sorted or
                // filtered table highlights the wrong row.
                aSelectedRTIndex = itsLCMSDataAnalysisPeakListPanel.getTable().convertRowIndexToView(aSelectedRTIndex);
                itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionInterval(aSelectedRTIndex, aSelectedRTIndex); 
            }
        }
    }
    
    /**
     * Returns the column-4 RT of the first row whose column 0 equals theCIDNo, or 0 when the
     * vector is null or nothing matches. Column 0 must hold an Integer and column 4 a numeric
     * string, or the cast or parse throws.
     */
    double getSearchResultRT(Vector aRowDataVector, int theCIDNo) {
        double aSearchResultRT = 0.0f; // 0 - Not Available
        if(aRowDataVector != null) {
            for(int i = 0; i < aRowDataVector.size(); i++) {
                int aCIDFromRowVector = (Integer) (((Vector)aRowDataVector.get(i)).get(0));
                if(theCIDNo == aCIDFromRowVector) {
                    String aRowRT = ((Vector)aRowDataVector.get(i)).get(4).toString();
                    aSearchResultRT = Double.parseDouble(aRowRT);
                    return aSearchResultRT;
                }
            }
            return aSearchResultRT;
        }
        return aSearchResultRT;
    }

    /**
     * Every exception is turned into null after resetting the cursors to the default cursor (type
     * 0), so callers must treat null as having no server URL.
     */
    public String parseServerConfigFile() {
        try {
            return itsTopFrame.getServerInfoObj().getSimLipidServerURL();
        }
        catch(Exception se) {
            itsTopFrame.setCursor(new Cursor(0));
            itsTabbedPane.setCursor(new Cursor(0));
            se.printStackTrace();
            return null;
        }
    }

    /**
     * Runs one MS annotation behind the progress dialog. When it finishes, the dialog closes by
     * itself only if its checkbox is ticked. Otherwise it stays open with a Close button.
     */
    private class MSAnnotationThread implements Runnable {
        SLProgressBarDlg itsSLProgressBarDlg;
        
        public MSAnnotationThread(SLProgressBarDlg theSLPrgDlg) {
            itsSLProgressBarDlg = theSLPrgDlg;
            // Modality is set here, before the dialog is shown. AWT does not apply a modality
            // change to a dialog that is already visible.
            itsSLProgressBarDlg.setModal(true); // Necessary; as it take care of Canceling
        }
        
        @Override
         public void run() {
            performMSAnnotation();
            // A cancelled run stops here, so the completed message and status reset are skipped.
            if(itsSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) return; // Canceled!
            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if(itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
        
        /**
         * Replaces tab 2 with a fresh annotation panel, so the tabbed pane needs at least three
         * tabs. Element 1 of the profile type info list is used as the file type.
         */
        private void performMSAnnotation() {
            if(!itsIsSearchResultsModelUpdated) {
                if(itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(itsProfileTreeNode.getProfileNumber(), 4) != null) {
                    updateModel();
                }
                itsIsSearchResultsModelUpdated = true;
            }

            itsMSAnnotationPanel = null;
            itsMSAnnotationPanel = new MSAnnotationPanel(itsTopFrame);
            String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                                getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber()).get(1).toString().trim();

            Vector aDataVector = itsTopFrame.getLipidManager().getLipidModule().
                                    getMSAnnotationDataVector(itsProfileTreeNode.getProfileNumber(), aFileType);
            itsMSAnnotationPanel.getTableModel().setModel(aDataVector);
            itsMSAnnotationPanel.setDataVector(aDataVector);
            itsTabbedPane.setComponentAt(2, itsMSAnnotationPanel);
            ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).
                                    setText(MSGBundle.getValue("NUMBER_OF_HITS") +
                                    itsTopFrame.getLipidManager().getLipidModule().getMSTotalNoOfHits(itsProfileTreeNode.getProfileNumber()));
        }}
    
    private class LCMSDataAnalysisMSAnnotationThread implements Runnable {
        SLProgressBarDlg itsSLProgressBarDlg;
        
        public LCMSDataAnalysisMSAnnotationThread(SLProgressBarDlg theSLPrgDlg) {
            itsSLProgressBarDlg = theSLPrgDlg;
            itsSLProgressBarDlg.setModal(true); // Necessary; as it take care of Canceling
        }
        
        @Override
         public void run() {
            performMSAnnotation();
            if(itsSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) return; // Canceled!
            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if(itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
        
        private void performMSAnnotation() {
            int aProfileNo = 0;
            
            // For a top-level node, the profile number comes from column 10 of the selected
            // search-results row. A row must be selected, since getSelectedRow returns -1
            // otherwise.
            if(itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0) { // Not child node
                aProfileNo = Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(
                        itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 10).toString());
            }
            else {
                aProfileNo = itsLCMSDataAnalysisTreeNode.getProfileNumber();
            }
            
            if(!itsIsSearchResultsModelUpdated) {
                if(itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(aProfileNo, 
                                4) != null) {
                    updateModel();
                }
                itsIsSearchResultsModelUpdated = true;
            }

            itsMSAnnotationPanel = null;
            itsMSAnnotationPanel = new MSAnnotationPanel(itsTopFrame);
            Vector aDataVector = itsTopFrame.getLipidManager().getLipidModule().getMSAnnotationDataVector(aProfileNo, MenuBundle.getValue("LCMS_PEAK_LIST"));
            
            itsMSAnnotationPanel.getTableModel().setModel(aDataVector);
            itsMSAnnotationPanel.setDataVector(aDataVector);
            // The target must match the branch above. A top-level result goes into tab 1 of the
            // peak-list pane, with the m/z count in the status text, and a child result goes into
            // tab 2 of the main pane.
            if(itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0) {
                itsPeakListSearchResultsTabbedPane.setComponentAt(1, itsMSAnnotationPanel);
                ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).
                                        setText(MSGBundle.getValue("NUMBER_OF_MZ") + 
                                        itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount() + MSGBundle.getValue("HITS") +
                                        itsTopFrame.getLipidManager().getLipidModule().getMSTotalNoOfHits(aProfileNo));
            }
            else {
                itsTabbedPane.setComponentAt(2, itsMSAnnotationPanel);
                ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).
                                        setText(MSGBundle.getValue("NUMBER_OF_HITS") +
                                        itsTopFrame.getLipidManager().getLipidModule().getMSTotalNoOfHits(aProfileNo));
            }
        }}

    /**
     * The row and search type are fixed when the runnable is built, so selection changes during
     * the run do not affect it.
     */
    private class MSMSAnnotationThread implements Runnable {
        
        private SLProgressBarDlg itsSLProgressBarDlg;
        /**
         * Shadows the outer static itsSelectedRow; code in this class sees only the captured row.
         */
        private int itsSelectedRow;
        private int itsSearchType;
        
        public MSMSAnnotationThread(SLProgressBarDlg theSLPrgDlg, int theSelectedRow, int theSearchType) {
            itsSLProgressBarDlg = theSLPrgDlg;
            itsSLProgressBarDlg.setModal(true); // Necessary; as it take care of Canceling
            itsSelectedRow = theSelectedRow;
            itsSearchType = theSearchType;
        }

        @Override
        public void run() {
            boolean isSuccessful = true;
            isSuccessful = performMSMSAnnotation(itsSelectedRow);
            // Returning on cancel also skips the failure message below, so a cancelled run reports
            // no error.
            if(itsSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) return; // Canceled!
            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if(itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
            // The failure message comes after the progress dialog is finished, so both are never
            // waiting on the user together when the checkbox is ticked.
            if(!isSuccessful) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("LIPID_FRAGMENT_DATA_UNAVAILABLE"), 
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
        }

                /**
                 * Function will perform MSMS annotation.
                 * @param theSelectedRow selected row.
                 * @return search result status.
                 */
                private boolean performMSMSAnnotation(final int theSelectedRow) {
                    /*
                     *DecimalFormat object for format double values with at most 4
                     * digits after decimal point.
                     */
                        DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
                        // Set once any fragment matches any peak at any charge, and never reset
                        // within a call.
                        boolean aIsAnyFragmentMatch = false;
                        String aAdductName = "";
                         boolean aIsPositiveIonMode = false, aIsFALipid = false, isPositiveHydrogenAdduct = false,
                                 isPositiveAmmoniumAdduct = false,isFragmentToBeAdded = false,isNegativeHydrogenAdduct = false,
                                 aIsSterolLipid = false;
                         int aProfileNumber = 0;

                         // The existing comment identifies search type 6. Every other value takes
                         // the profile tree node path.
                         if(itsSearchType == 6){
                             // With parent profile number 0, the profile number comes from column
                             // 10 of the selected peak list result row. Otherwise the tree node
                             // supplies it. For other search types the profile tree node is used.
                             if(itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0){
                                 /* Profile number from the peak list search results table. */
                                 aProfileNumber = Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 10).toString());
                             } else{
                                 aProfileNumber = itsLCMSDataAnalysisTreeNode.getProfileNumber();
                             }
                         } else {
                             aProfileNumber = itsProfileTreeNode.getProfileNumber();
                         }

                  /*
                   * Object of MsmsSearchParameters structure which holds various MSMS search parameters.
                   */
                        MsmsSearchParameters aMSMSDataSearchParam = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNumber,
                                                                                                          8);
                        // Any polarity other than the POSITIVE label is treated as negative mode.
                        if(aMSMSDataSearchParam.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                            aIsPositiveIonMode = true;
                            aAdductName = aMSMSDataSearchParam.getPositiveModeValue();
                        }
                        else {
                            aIsPositiveIonMode = false;
                            aAdductName = aMSMSDataSearchParam.getNegativeModeValue();
                        }

                        // Both the plain and the bracketed form of each adduct name are accepted.
                        // At most one of the three adduct flags is set, and an adduct that matches
                        // none leaves all three false.
                        if (aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))||
                            aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {//Hydrogen Ion
                            isPositiveHydrogenAdduct = true;
                        } else if (aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT"))||
                                   aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))) {
                            isPositiveAmmoniumAdduct = true;
                        } else if (aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))||
                                  aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {
                            isNegativeHydrogenAdduct = true;
                        }

                        int aLipidNo = 0;
                        String aLipidID = "";
                        String aCategoryName = "";

                        // The column holding the lipid number and lipid ID differs for each result
                        // model, so these indexes must follow the column layout of the model in
                        // use.
                        if(itsSearchType == 6){
                            if(itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0){
                                aLipidNo = Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 9).toString());
                                aLipidID = itsLCMSDataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 8).toString();
                            } else{
                                aLipidNo = Integer.parseInt(itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(theSelectedRow, 9).toString());
                                aLipidID = itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(theSelectedRow, 2).toString();

                            }
                        } else {
                            aLipidNo = Integer.parseInt(itsMSMSDataSearchResultsModel.getValueAt(theSelectedRow, 8).toString());
                            aLipidID = itsMSMSDataSearchResultsModel.getValueAt(theSelectedRow, 1).toString();
                        }

                        aCategoryName = itsTopFrame.getLipidManager().getLipidModule().getLipidCategoryNamebyLipidNo(aLipidNo);

                        // The fatty acid category must match exactly, while sterol categories
                        // match by prefix.
                        if(aCategoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME"))){
                            aIsFALipid = true;
                        } else if(aCategoryName.trim().startsWith(MenuBundle.getValue("STEROLLIPIDS_CATEGORY_NAME"))){
                              //STEROL LIPIDS
                            aIsSterolLipid = true;
                        }

                    /* Get fragments from database */
                        List aFragmentList = null;

                        // The FA query is used only in positive mode or with the negative hydrogen
                        // adduct. Sterols use the ST query unless the adduct is ammonium. Every
                        // other case falls back to the general fragment query.
                        if(aIsFALipid && (aIsPositiveIonMode || isNegativeHydrogenAdduct)) {
                            aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFAFragmentsInfoList(aLipidNo,aAdductName,aIsPositiveIonMode);
                        } else if(aIsSterolLipid && !isPositiveAmmoniumAdduct) {
                            aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getSTFragmentsInfoList(aLipidNo);
                        } else
                            aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsInfoList(aLipidNo);

                       /* No fragments found: fetch lipid and fragments, then try again */
                       if (aFragmentList.size()==0) {
                                /* Fetch lipid and fragments data from database
                                 * and store into respective private members */
                                FragmentManager aFragmentManager = new FragmentManager(itsTopFrame);
                                aFragmentManager.setLipidNo(aLipidNo);
                                aFragmentManager.fetchLipidAndFragments();

                                //once again GET FRAGMENT INFORMATION

                                if(aIsFALipid && (aIsPositiveIonMode || isNegativeHydrogenAdduct)) {
                                    aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFAFragmentsInfoList(aLipidNo,aAdductName,aIsPositiveIonMode);
                                } else if(aIsSterolLipid && !isPositiveAmmoniumAdduct) {
                                    aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getSTFragmentsInfoList(aLipidNo);
                                } else
                                    aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsInfoList(aLipidNo);

                                // If there are still no fragments, the cursor and the previously
                                // selected tab are restored, and false is returned before any
                                // table or panel is built.
                                if(aFragmentList.size()==0){
                                    itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex); /*Previous selected Index. */
                                    return false;
                                }
                        }

                    /*
                     *mass error tolerance value for performing search.
                     */
                      float aMSMSErrorTolerance = aMSMSDataSearchParam.getMsmsErrTolValue();

                   /* Get info from lipid params xml */
                   LipidParamXMLParser aLipidParamXMLParser= new LipidParamXMLParser();
                   // The lipid parameter file is read from the data folder under the working
                   // directory, and it is parsed again on every annotation.
                   aLipidParamXMLParser.executeParser(System.getProperty("user.dir")+System.getProperty("file.separator")+ MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+FileBundle.getValue("LIPID_PARAMS_FILE"));
                   /* Ion mass map, extended with bracketed ion names */
                   Map aIONMassMap = aLipidParamXMLParser.getIonMassMap();
                   Map aElementNameMassMap = aLipidParamXMLParser.getSupportedElementsNameMassMap();
                   aLipidParamXMLParser = null;
                   Map aNewIONMassMap = new HashMap();
                   Set aIonNameSet = aIONMassMap.keySet();
                   Iterator aIt = aIonNameSet.iterator();
                   String aIonName = "";
                   while (aIt.hasNext()) {
                       aIonName = (String)aIt.next();
                       aNewIONMassMap.put("["+aIonName+"]", (String)aIONMassMap.get(aIonName));
                   }

                   // The bracketed keys are gathered in a separate map and merged only afterwards.
                   // Putting them into aIONMassMap while iterating its key set would throw
                   // ConcurrentModificationException. After the merge, an ion such as X can be
                   // looked up as both "X" and "[X]".
                   aIONMassMap.putAll(aNewIONMassMap);
                   aNewIONMassMap = null;
                   /* Get Adduct mass based on AdductName. */
                   double aAdductMass = Double.parseDouble(aIONMassMap.get(aAdductName).toString());

                   /* Used in calculation */
                   double aHydrogenMass = Double.parseDouble(aElementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
                   // The absolute value is taken so that the methyl mass is always subtracted as a
                   // positive amount, whatever sign the ion map stores for it.
                   double aMethylMass = Math.abs(new Double(aIONMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString()).doubleValue());
                   double aFAAdductMass = 0.0;
                   // aFAAdductMass is the hydrogen mass with the sign of the ion mode, for example
                   // +H in positive mode and -H in negative mode.
                   if( aIsPositiveIonMode)
                       aFAAdductMass = aHydrogenMass;
                   else
                       aFAAdductMass = -aHydrogenMass;

                   boolean aIsPhosphoOrPhosphoSulphoCholineLipid = false, aIsPhosphoOrPhosphoSulphoCholineLipidForGP = false,
                           aIsAdditionOfHydrogenRequired = false, aIsSubtractionOfHydrogenRequired = false;

                   String aNewAdductNameForGLOrGP = "";
                   List aPCList = null, aPCHydrogenAddAdductList = null, aPCHydrogenSubtractAdductList = null;
                   String aSystematicName = "";

                   String subClassL = "", abbreviationL  = "";
                   boolean aIsPCMainClassLipid = false, isCeramidesClassL = false,isSMSubClassL = false,
                               isWaxMonoEsterSubClassL = false;

                   // Expected list layout: systematic name, main class, subclass, abbreviation. An
                   // empty list leaves the name, subclass and abbreviation as "", and all class
                   // flags false.
                   List aSystematicNameMainClassList = itsTopFrame.getLipidManager().getLipidModule().getLipidSystematicNameMainClassSubClassAbbreviationList(aLipidNo);
                   if(aSystematicNameMainClassList.size()>0){
                       aSystematicName = (String)aSystematicNameMainClassList.get(0);
                       String classNameL = (String)aSystematicNameMainClassList.get(1);
                       subClassL = (String)aSystematicNameMainClassList.get(2);

                       abbreviationL = (String)aSystematicNameMainClassList.get(3);
                       if(classNameL.equals(MenuBundle.getValue("PC_MAIN_CLASS_LBL")))
                           aIsPCMainClassLipid = true;
                       else if(classNameL.equals(MenuBundle.getValue("CERAMIDES_MAIN_CLASS_LBL")))
                           isCeramidesClassL = true;
                       else if(classNameL.equals(MenuBundle.getValue("SM_MAIN_CLASS"))){
                           // An SM main class lipid is flagged only when its subclass also matches
                           // the SM subclass label.
                           isSMSubClassL = subClassL.equals(MenuBundle.getValue("SM_SUB_CLASS"));
                       }  else if(aCategoryName.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME")) && classNameL.equals(MenuBundle.getValue("FATTY_ESTERS_CLASS"))){
                           //Wax Esters
                           isWaxMonoEsterSubClassL = subClassL.equals(MenuBundle.getValue("WAX_MONOESTERS_SUB_CLASS"));
                       }

                   }
                   // The fragment parameter file is parsed only for GP and GL lipids. For other
                   // categories aNewAdductNameForGLOrGP stays "", which suppresses every adduct
                   // suffix added to fragment names below.
                   if(aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))||
                           aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"))){
                        /* get pc hydrogen Adduct List */
                        FragmentParamXMLParser aFragmentParamXMLParser = new FragmentParamXMLParser();
                        aFragmentParamXMLParser.executeParser(System.getProperty("user.dir")+
                                                              System.getProperty("file.separator")+
                                                              MenuBundle.getValue("DATA_FILES_FOLDER")+
                                                      System.getProperty("file.separator")+FileBundle.getValue("FRAGMENT_PARAMS_FILE"));
                        if(aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME")) && aIsPCMainClassLipid){

                            // Hydrogen addition is checked first, so an adduct found in both PC
                            // lists only adds hydrogen.
                            if(aFragmentParamXMLParser.getPCHydrogenAddList()!= null &&
                                    aFragmentParamXMLParser.getPCHydrogenAddList().contains(aAdductName))
                                aIsAdditionOfHydrogenRequired = true;
                            else if(aFragmentParamXMLParser.getPCHydrogenSubtractList()!=null &&
                                    aFragmentParamXMLParser.getPCHydrogenSubtractList().contains(aAdductName))
                                aIsSubtractionOfHydrogenRequired = true;
                        }

                        /* fragment adduct name map, extended with bracketed names */
                        Map aGLOrGPFragmentAdductNameMap = null;
                        if(aCategoryName.trim().equals(MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"))) //Glycerol lipis
                            aGLOrGPFragmentAdductNameMap = aFragmentParamXMLParser.getGLFragmentAdductNameMap();
                        else //Glycerol phospho lipids
                            aGLOrGPFragmentAdductNameMap = aFragmentParamXMLParser.getGPFragmentAdductNameMap();

                        Map aNewGLFragmentAdductNameMap = new HashMap();
                        aIonNameSet = aGLOrGPFragmentAdductNameMap.keySet(); //get all key from map.
                        aIt = aIonNameSet.iterator(); //iterator for added key in HashMap.
                        aIonName = "";
                        while (aIt.hasNext()) {
                            aIonName = (String)aIt.next();
                            aNewGLFragmentAdductNameMap.put("["+aIonName+"]", (String)aGLOrGPFragmentAdductNameMap.get(aIonName));
                        }

                        // The fragment adduct name map gets the same bracketed duplicate keys as
                        // the ion map, so that bracketed adduct names resolve. The merge again
                        // happens after iteration.
                        aGLOrGPFragmentAdductNameMap.putAll(aNewGLFragmentAdductNameMap);
                        if(aGLOrGPFragmentAdductNameMap.containsKey(aAdductName))
                            aNewAdductNameForGLOrGP = aGLOrGPFragmentAdductNameMap.get(aAdductName).toString();
                   }
                    // This flag depends only on the systematic name. The flag set below
                    // additionally requires negative polarity and a non-hydrogen adduct.
                    if(aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE"))||
                       aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE")))
                        aIsPhosphoOrPhosphoSulphoCholineLipidForGP = true;

                   /* Phosphocholine or phosphosulfocholine lipid in negative mode with a non-hydrogen adduct */
                    if(aMSMSDataSearchParam.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))&&
                        !aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))&&
                        !aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))&&
                        !aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))&&
                        !aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")) &&
                        (aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOCHOLINE"))||
                         aSystematicName.contains(MenuBundle.getValue("SYSTEMATIC_NAME_ABBR_PHOSPHOSULFOCHOLINE")))){
                        aIsPhosphoOrPhosphoSulphoCholineLipid = true;
                   }


                   /* Get precursor ion charge state. */
                   int aChargeState = Integer.parseInt(aMSMSDataSearchParam.getPrecursorIonChargeState());
                   String aMSMSErrorErrorToleranceUnit = aMSMSDataSearchParam.getMsmsErrTolUnit();
                   // aDelta only carries the sign of the adduct mass. An adduct mass of 0.0 gives
                   // -1, but the product with the mass is still 0.
                   int aDelta = -1; // Get modification delta value
                   if(aAdductMass > 0) {
                            aDelta = 1;
                        } else {
                            aDelta = -1;
                        }

                    /* Get profile data from database. */
                    List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNumber);
                    // Profile data layout: element 0 holds m/z values and element 1 intensities.
                    // Elements 3 and 4 hold retention and drift times, and are read only for
                    // profile type 4 with the MSE filter name.
                    List aProfileMBYZList = (List)aMSProfileDataList.get(0);
                    List aProfileIntensityList = (List)aMSProfileDataList.get(1);

                    List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNumber);

                    List aRetentionTimeList = null, aDriftTimeList = null;
                    boolean isRetentionDriftTimeAvailable = false;
                    if(aProfileTypeInfoList.size() > 0){
                        if(((Integer)aProfileTypeInfoList.get(0)).intValue() == 4){
                            if(aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){

                                aRetentionTimeList = (List)aMSProfileDataList.get(3);
                                aDriftTimeList = (List)aMSProfileDataList.get(4);
                                // When set, every row gets two extra trailing columns for
                                // retention and drift time.
                                isRetentionDriftTimeAvailable = true;

                            }
                        }
                    }

                    aMSProfileDataList = null;

                    Vector aDataVector = new Vector();
                    int aRowCounter = 1, aOldRowCounter = 0,aTotalMatchCount = 0,
                        aMolecule1 = 0,aMolecule2 = 0,aFragmentType = 0,aOxygenNegativeCount = 0,
                        aNitrogenPositiveCount = 0,aSulphurPositiveCount = 0;
                    int aOxygenIncludedCount = 0, XkINDEX = 2, XiINDEX = 0 ;
                    double aFragmentMass = 0.0,aFragmentMBYZ = 0.0;

                    String aFragmentName = "";

                    /* Object of Map.  */
                    Map aHeadGroupNoSPFragmentVariableListMap = null;
                    /* Fetch the map only if lipid is SP */
                    if(aCategoryName.trim().equals(MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME")))
                        aHeadGroupNoSPFragmentVariableListMap = itsTopFrame.getFragmentManager().getFragmentModule().getSPHeadGroupNoMoleculeNosMap(aLipidNo);

                     int aFragmentMatchCount = 0,aD1 = 1,aD2 = 0,aD3 = 0;
                     int gpC4O3xygenIncludedFragmentType10L = 10;
                     int gpC3O2OxygenIncludedFragmentType40L = 40;
                     int carbonCountL = 0;
                     final int GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41 = 41;
                     final int GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 = 42;

                     final int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43 = 43;
                     final int SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44 = 44;

                     final int SP_SM_FRAGMENT_TYPE_45 = 45;

                     int faWaxMonoestersFragmentType46L=46, faWaxMonoestersFragmentType47L=47, faWaxMonoestersFragmentType48L=48,  faWaxMonoestersFragmentType49L=49,  faWaxMonoestersFragmentType50L=50, faWaxMonoestersFragmentType51L=51,
                         fragmentType0L =0;
                    double aMBYZValue = 0.0, aRetentionTimeValue = 0.0, aDriftTimeValue = 0.0, aSM = 0.0,aPPMSM = 0.0,
                            aPPMDeltaMass = 0.0,aMDaErrorTol = 0.0,aMFragmentMZ = 0.0, phosphoColineMassL =  184.0738,
                            phosphoColineWaterLossMassL =  166.0633;

                    Iterator aFragmentListIterator = null;
                    Vector aRowVector = null;

                    /* Get fragment mass and their names for each mass value in profile data. */
                    // ALL CONSTANT TEXTS
                    String aGLCatAbbrStr = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME"),
                           aSPCatAbbrStr = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME"),
                           aGPCatAbbrStr = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"),
                           aPlusSignStr = MenuBundle.getValue("PLUS_SIGN"),
                           aMinusSignStr = MenuBundle.getValue("MINUS_SIGN"),
                           aNegativeHAdductStr = MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"),
                           aNegativeHAdductWithBracketsStr = MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"),
                           aPositivePiperidineAdductStr = MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT"),
                           aPositivePiperidineAdductWithBracketsStr = MenuBundle.getValue("POSITIVE_PIPERIDINE_ADDUCT_WITH_BRACKETS"),
                           aMethylFragmentNameStr = MenuBundle.getValue("METHYL_FRAGMENT_NAME"),
                           aDAUnitStr = MenuBundle.getValue("DA"),
                           aPPMUnitStr = MenuBundle.getValue("PPM"),
                           aHydrogenMoleculeNotation  = MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION"),
                           MASS_ABBREVIATION = MenuBundle.getValue("MASS_ABBREVIATION"),
                           aCarnitineCategoryName = MenuBundle.getValue("CARNITINE_CATEGORY_NAME"),
                           NH4_NOTATION = MenuBundle.getValue("NH4_NOTATION"),
                           MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS = MenuBundle.getValue("MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS"),
                           PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("PC_SUBCLASS_1-(1Z-ALKENYL),2-ACYLGLYCEROPHOSPHOCHOLINES"),
                           PC_FRAGMENT_NAME_P = MenuBundle.getValue("PC_FRAGMENT_NAME"),
                           PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES = MenuBundle.getValue("PC_SUBCLASS_1-ACYLAND2-(1Z-ALKENYL)-GLYCEROPHOSPHOCHOLINES"),
                           cooSubStringL = MenuBundle.getValue("COO"),   carbonCountStringL = "",
                           colonLabelL = MenuBundle.getValue("COLON_LBL"),
                        ZALKENYLGLYCEROPHOSPHOCHOLINES  = MenuBundle.getValue("1ZALKENYLGLYCEROPHOSPHOCHOLINES"),
                        PC_FRAGMENT_NAME_O = MenuBundle.getValue("PC_FRAGMENT_NAME_O"),
                        spUFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_U_FRAGMENT_NAME"),
                        spVFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_V_FRAGMENT_NAME"),
                        spPFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_P_FRAGMENT_NAME"),
                        spSFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_S_FRAGMENT_NAME"),
                        spTFragmentNameL = MenuBundle.getValue("SPHINGOLIPID_T_FRAGMENT_NAME"),
                        aPhosphoColineStr = MenuBundle.getValue("PHOSPHOCHOLINE"),
                        aWaterMassNotation = MenuBundle.getValue("H2O");

                    FragmentsInfo aFragmentsInfo = null;

                    // Scales intensities so that the most intense peak shows as 100. For example,
                    // a maximum of 2500 gives 0.04, so an intensity of 1250 shows as 50. The list
                    // must hold Doubles and must not be empty, because Collections.max throws
                    // NoSuchElementException on an empty list.
                    double multiplyerForIntensityL = 100.00/(Double)Collections.max(aProfileIntensityList);
                    double intensityL = 0;
                    for (int i = 0; i < aProfileMBYZList.size(); i++) {
                        aFragmentMatchCount = 0;
                        // Retention and drift times are reset for each peak, so they stay 0 when
                        // the profile carries none.
                        aMBYZValue = Double.parseDouble(aProfileMBYZList.get(i).toString());
                        aRetentionTimeValue = 0;
                        aDriftTimeValue = 0;
                        if(isRetentionDriftTimeAvailable){
                            aRetentionTimeValue = Double.parseDouble(aRetentionTimeList.get(i).toString());
                            aDriftTimeValue = Double.parseDouble(aDriftTimeList.get(i).toString());
                        }
                        aFragmentListIterator = aFragmentList.iterator();
                        aRowVector = null;
                        aFragmentsInfo = null;
                        // Reset for each peak, and again for each fragment below, so one
                        // fragment's decision never carries over to the next.
                        isFragmentToBeAdded = false;
                        while (aFragmentListIterator.hasNext()) {
                            aFragmentsInfo = (FragmentsInfo)aFragmentListIterator.next();
                            /* Reset Flag */
                            isFragmentToBeAdded = false;
                            // A fresh row vector per fragment keeps sub-rows of one peak separate.
                            // It is filled only if the fragment matches.
                            aRowVector = new Vector();
                            // Fragment names, m/z values and inclusion flags are computed only
                            // while the first profile peak is processed and are stored back into
                            // each FragmentsInfo (see the setters near the end of this branch).
                            // Every later peak reads them from there, so this block must stay tied
                            // to i == 0 and the fragment list must not change between peaks.
                            if(i == 0){
                                /* Get attributes of fragment. */
                                aOxygenNegativeCount = aFragmentsInfo.getOxygenNegativeCount();
                                aNitrogenPositiveCount = aFragmentsInfo.getNitrogenPositiveCount();
                                aSulphurPositiveCount = aFragmentsInfo.getSulphurPositiveCount();
                                aOxygenIncludedCount = aFragmentsInfo.getOxygenIncludedCount();
                                aFragmentMass = aFragmentsInfo.getFragmentMass();
                                aFragmentName = aFragmentsInfo.getFragmentName();
                                aMolecule1 = aFragmentsInfo.getMolecule1();
                                aMolecule2 = aFragmentsInfo.getMolecule2();
                                aFragmentType = aFragmentsInfo.getFragmentType();


                              /* Calculate MBYZ value */
                              /* If Profile type is GL type */
                              if(aCategoryName.trim().equals(aGLCatAbbrStr)){

                                  /* Methyl fragment of type 0 without included oxygen is derived from the M fragment m/z. */
                                  if(aFragmentName.equals(aMethylFragmentNameStr) &&
                                     aOxygenIncludedCount == 0 && aFragmentType==0){
                                      // Depends on the M fragment coming earlier in the fragment
                                      // list, because aMFragmentMZ is set only when that fragment
                                      // is processed. If the methyl fragment comes first,
                                      // aMFragmentMZ is still 0.0 at this point.
                                      aFragmentMBYZ = aMFragmentMZ - aMethylMass - aAdductMass;
                                  } else{
                                        aFragmentMBYZ = Utility.calculateFragmentMZForGL(aFragmentName,
                                                                                         aFragmentMass,
                                                                                         aAdductMass,
                                                                                         aHydrogenMass,
                                                                                         aOxygenNegativeCount,
                                                                                         aNitrogenPositiveCount,
                                                                                         aSulphurPositiveCount,
                                                                                         aOxygenIncludedCount,
                                                                                         isPositiveAmmoniumAdduct,
                                                                                         isPositiveHydrogenAdduct,
                                                                                         aFragmentType);
                                  }

                                  // Records the M fragment m/z so that a later methyl fragment can
                                  // be derived as M minus methyl mass minus adduct mass.
                                  if(aFragmentName.trim().equals(MASS_ABBREVIATION))
                                      aMFragmentMZ = aFragmentMBYZ;
                                  /*
                                   * Set new fragment name:
                                   * type 4 appends the plus sign and the adduct name,
                                   * type 5 appends the minus sign and the adduct name.
                                   */
                                  if(aNewAdductNameForGLOrGP.trim().length() > 0){
                                      // Type 4 and type 5 names get the mapped adduct name only
                                      // when a mapping was found for the current adduct.
                                      if(aFragmentType == 4)
                                          aFragmentName = aFragmentName + aPlusSignStr + aNewAdductNameForGLOrGP;
                                      else if(aFragmentType == 5)
                                          aFragmentName = aFragmentName + aMinusSignStr + aNewAdductNameForGLOrGP;
                                  }


                                  /*
                                   *  Type 6: last character of the name is shown as superscript.
                                   */
                                  if(aFragmentType == 6){
                                      // Wraps the last character of the name in a superscript tag.
                                      // For example, "AB1" becomes "<html>AB<sup>1</sup></html>".
                                      // An empty name would make aIndex -1, and substring would
                                      // throw.
                                      int aIndex = aFragmentName.length() - 1;
                                      aFragmentName = "<html>"+aFragmentName.substring(0,aIndex) + "<sup>" + aFragmentName.substring(aIndex,aIndex + 1) + "</sup></html>";
                                  }
                              } else if (aIsFALipid) {

                                  if(isWaxMonoEsterSubClassL){
                                      //Wax Esters

                                      if(aFragmentType == faWaxMonoestersFragmentType46L || aFragmentType == faWaxMonoestersFragmentType47L
                                              || aFragmentType == faWaxMonoestersFragmentType48L || aFragmentType == faWaxMonoestersFragmentType49L
                                              || aFragmentType == faWaxMonoestersFragmentType50L  ){

                                          aFragmentMBYZ = aFragmentMass;

                                      }else if( aFragmentType == faWaxMonoestersFragmentType51L){
                                         // A bracketed adduct name is reduced to the text between
                                         // the brackets. For example, "[A+B]" gives "A+B". The
                                         // name needs a ']' after its '['.
                                         if(aAdductName.contains("["))
                                            aFragmentName = aAdductName.substring(aAdductName.indexOf('[')+1,aAdductName.indexOf(']'));
                                         else
                                             aFragmentName = aAdductName;
                                          // For wax type 51 the m/z is the stored mass plus the
                                          // adduct mass. Types 46 to 50 above use the stored mass
                                          // as is.
                                          aFragmentMBYZ = aFragmentMass+aAdductMass;

                                      }else
                                      aFragmentMBYZ = Utility.calculateFragmentMZForFA(aFragmentType,aFragmentMass,aAdductMass,aFAAdductMass);


                                  }else{
                                      aFragmentMBYZ = Utility.calculateFragmentMZForFA(aFragmentType,aFragmentMass,aAdductMass,aFAAdductMass);
                                  }

                              } else if(aIsSterolLipid){
                                  aFragmentMBYZ = Utility.calculateFragmentMZForST(aFragmentType,aFragmentMass,aAdductMass,aHydrogenMass,isPositiveAmmoniumAdduct,isNegativeHydrogenAdduct);

                                  // With the ammonium adduct, sterol types 24 and 25 get a "+H"
                                  // label and other type 0 fragments get a "+NH4" label, both with
                                  // a superscript charge. The methyl fragment and the double water
                                  // loss fragment are left unnamed.
                                  if(isPositiveAmmoniumAdduct){
                                      if((aFragmentType == 24 || aFragmentType == 25 )){
                                          aFragmentName = "<html>"+aFragmentName + aPlusSignStr + aHydrogenMoleculeNotation+"<sup>"+aPlusSignStr+"</sup></html>" ;
                                      } else if(aFragmentType==0 && !aFragmentName.equals(aMethylFragmentNameStr)){
                                              if(!aFragmentName.equals(MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS))
                                                  aFragmentName = "<html>"+aFragmentName + aPlusSignStr + NH4_NOTATION+"<sup>"+aPlusSignStr+"</sup></html>" ;
                                      }
                                  }

                              } else if (aCategoryName.trim().equals(aSPCatAbbrStr) && aOxygenIncludedCount == 0 &&
                                         !aFragmentName.equals(aMethylFragmentNameStr)) {

                                            /*
                                             * Ceramides in negative mode: U, V and P fragments get their own m/z.
                                             */

                                            if(isCeramidesClassL && !aIsPositiveIonMode){
                                                if(aFragmentName.startsWith(spUFragmentNameL))
                                                    aFragmentMBYZ = aFragmentMass;
                                                else if(aFragmentName.trim().equals(spVFragmentNameL)){
                                                    // The V fragment mass is lowered by two hydrogen
                                                    // masses before use, and this changes the local
                                                    // fragment mass for the rest of this pass.
                                                    aFragmentMass = aFragmentMass - (2 * aHydrogenMass);
                                                    aFragmentMBYZ = aFragmentMass;
                                                } else if(aFragmentName.trim().equals(spPFragmentNameL)){
                                                    // For the P fragment, the adduct mass is added and
                                                    // one hydrogen mass removed. Other ceramide
                                                    // fragments simply add the adduct mass.
                                                    aFragmentMBYZ = aFragmentMass + aAdductMass  - aHydrogenMass;
                                                }
                                                else
                                                     aFragmentMBYZ = aFragmentMass + aAdductMass;
                                            }
                                            else
                                                aFragmentMBYZ = aFragmentMass + aAdductMass;

                                          // Stores the M fragment m/z for a later methyl fragment,
                                          // as in the GL branch.
                                          if(aFragmentName.trim().equals(MASS_ABBREVIATION))
                                            aMFragmentMZ = aFragmentMBYZ;
                              } else if(aCategoryName.trim().equals(aSPCatAbbrStr) && isSMSubClassL && aIsPositiveIonMode && aFragmentType == SP_SM_FRAGMENT_TYPE_45){
                                          aFragmentMBYZ = aFragmentMass + aAdductMass;
                              } else if(aCategoryName.trim().equals(aSPCatAbbrStr) && isSMSubClassL && (aFragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_44 ||  aFragmentType == SP_XQXR_OXYGEN_INCLUDED_FRAGMENT_TYPE_43)){
                                          aFragmentMBYZ = aFragmentMass;

                              } else if (aCategoryName.trim().equals(aGPCatAbbrStr)) { //Glycerophospholipids

                                  /*
                                   * Fragment type 8 with ammonium adduct: add hydrogen mass.
                                   */
                                  if(aFragmentType == 8 && isPositiveAmmoniumAdduct){
                                      // For GP type 8, ammonium adducts add one hydrogen mass.
                                      // With the negative hydrogen adduct on a phosphocholine or
                                      // phosphosulfocholine lipid, the stored mass is used
                                      // unchanged.
                                      aFragmentMBYZ = aFragmentMass + aHydrogenMass;
                                  }
                                  else if(aFragmentType == 8 && (aAdductName.trim().equals(aNegativeHAdductStr) ||
                                           aAdductName.trim().equals(aNegativeHAdductWithBracketsStr) )&& aIsPhosphoOrPhosphoSulphoCholineLipidForGP){
                                      aFragmentMBYZ = aFragmentMass;
                                  }
                                  else if(aFragmentType  == GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41 && !aIsPositiveIonMode){
                                      aFragmentMBYZ = aFragmentMass;
                                  } else if(aFragmentType  == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 && !aIsPositiveIonMode){
                                      aFragmentMBYZ = aFragmentMass;
                                  } else  if(aFragmentType == 9 || aFragmentType == 26 ||
                                     aFragmentType == 27 || aFragmentType == 28){
                                     aFragmentMBYZ = aFragmentMass;
                                  } else  if(aFragmentType == 29 ){
                                     aFragmentMBYZ = aFragmentMass + aAdductMass;
                                  }
                                  else if(aFragmentType == 32 ){
                                     aFragmentMBYZ = aFragmentMass + aAdductMass-aHydrogenMass;
                                  }
                                  else if ( aOxygenIncludedCount == 0 &&
                                          !aFragmentName.equals(aMethylFragmentNameStr) &&
                                          (aNitrogenPositiveCount > 0 ||aOxygenNegativeCount > 0 ||aOxygenIncludedCount > 0) &&
                                          (isPositiveAmmoniumAdduct || aAdductName.trim().equals(aPositivePiperidineAdductWithBracketsStr)
                                          || aAdductName.trim().equals(aPositivePiperidineAdductStr))) {
                                             /*
                                              * Addition of adduct mass, or adduct mass plus hydrogen for piperidine adducts.
                                             */
                                             if(isPositiveAmmoniumAdduct) {
                                               // The ammonium adduct adds only the adduct mass.
                                               // Piperidine adducts add one hydrogen mass on top of
                                               // it.
                                               aFragmentMBYZ = aFragmentMass + aAdductMass;
                                             } else {
                                                    aFragmentMBYZ = aFragmentMass + aAdductMass + aHydrogenMass;
                                             }
                                  }
                                  else if(aFragmentType == 12 && !aIsPositiveIonMode && !isNegativeHydrogenAdduct){
                                        // Type 12 adds one hydrogen per included oxygen and
                                        // removes one. For example, mass 100.0, two included
                                        // oxygens and hydrogen 1.0 give 101.0.
                                        aFragmentMBYZ = aFragmentMass + (aOxygenIncludedCount * aHydrogenMass) - aHydrogenMass;
                                  } else if(aFragmentType == 13){

                                      if(aIsPCMainClassLipid){
                                          // PC main class lipids add two hydrogen masses to type
                                          // 13, and all other lipids add one.
                                          aFragmentMBYZ = aFragmentMass + 2.0 * aHydrogenMass;
                                      }else
                                        aFragmentMBYZ = aFragmentMass + aHydrogenMass;

                                  } else if(aFragmentType == 36){
                                        aFragmentMBYZ = aFragmentMass + aHydrogenMass;
                                  }else if(aFragmentType == 37){
                                        aFragmentMBYZ = aFragmentMass ;
                                  }else if(aFragmentType == 38){
                                        aFragmentMBYZ = aFragmentMass  - aHydrogenMass;
                                  }else if(aFragmentType == 39){
                                        aFragmentMBYZ = aFragmentMass ;
                                  } else {

                                    // aD1, aD2 and aD3 are reset for every fragment. aD1 = 0 drops
                                    // the adduct mass, aD2 = 1 removes a hydrogen for ammonium
                                    // with negative oxygens, and aD3 = 1 removes a hydrogen in the
                                    // oxygen-included path.
                                    aD1 = 1;aD2 = 0;aD3 = 0;
                                    if(isPositiveHydrogenAdduct && (aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0 )) {
                                        aD1 = 0;
                                 }
                                    if(isPositiveAmmoniumAdduct &&  aOxygenNegativeCount >  0){
                                           aD2 = 1;
                                    }
                                    if( aOxygenNegativeCount >  0){
                                          aD3 = 1;
                                    }

                                    if (aIsPhosphoOrPhosphoSulphoCholineLipid) {
                                            if (aOxygenIncludedCount==0){
                                                if(aFragmentName.equals(aMethylFragmentNameStr)){
                                                    aFragmentMBYZ = aMFragmentMZ - aMethylMass - aAdductMass;
                                                }
                                                else{
                                                   aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                            (aD1 * ( aAdductMass)) - aHydrogenMass;
                                                }
                                                // The PC hydrogen correction is applied after the
                                                // base formula. In this branch it also applies to a
                                                // methyl fragment derived from the M fragment.
                                                if(aIsAdditionOfHydrogenRequired){
                                                        aFragmentMBYZ += aHydrogenMass;
                                                }else if(aIsSubtractionOfHydrogenRequired)
                                                    aFragmentMBYZ -= aHydrogenMass;

                                                if(aFragmentName.trim().equals(MASS_ABBREVIATION)){
                                                    aMFragmentMZ = aFragmentMBYZ;
                                                    }
                                            }
                                            else {
                                                    if(aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0)
                                                        aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                            (aOxygenIncludedCount * aHydrogenMass) - aMethylMass - (aD3 * aHydrogenMass) ;
                                                    else
                                                        aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                            (aOxygenIncludedCount * aHydrogenMass) - aHydrogenMass ;
                                                    if(aIsAdditionOfHydrogenRequired){
                                                            aFragmentMBYZ += aHydrogenMass;
                                                    } else if(aIsSubtractionOfHydrogenRequired)
                                                            aFragmentMBYZ -= aHydrogenMass;

                                                }
                                   } else {
                                        // Example: mass 100.0, one negative oxygen, no included
                                        // oxygen, adduct 18.0, hydrogen 1.0 with the ammonium
                                        // adduct gives aD1 = 1 and aD2 = 1, so 100.0 + 1.0 + 18.0
                                        // - 1.0 = 118.0.
                                        aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                (aOxygenIncludedCount * aHydrogenMass) + (aD1 * ( aAdductMass)) - (aD2 * aHydrogenMass);
                                    if(aIsAdditionOfHydrogenRequired)
                                        aFragmentMBYZ += aHydrogenMass;
                                    else if(aIsSubtractionOfHydrogenRequired)
                                            aFragmentMBYZ -= aHydrogenMass;

                                } }
                            }  //end of if category is GP
                              else if(aCategoryName.trim().equals(aCarnitineCategoryName)){
                                    aFragmentMBYZ = aFragmentMass + aAdductMass;
                              } else {
                                    // Lipids outside the named categories use the same aD1, aD2
                                    // and aD3 rules as the GP fallback.
                                    aD1 = 1;aD2 = 0;aD3 = 0;
                                    if(isPositiveHydrogenAdduct && (aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0 )) {
                                        aD1 = 0;
                                    }
                                    if(isPositiveAmmoniumAdduct &&  aOxygenNegativeCount >  0){
                                           aD2 = 1;
                                    }
                                    if( aOxygenNegativeCount >  0){
                                          aD3 = 1;
                                    }

                                    if (aIsPhosphoOrPhosphoSulphoCholineLipid) {
                                            if (aOxygenIncludedCount==0){
                                                if(aFragmentName.equals(aMethylFragmentNameStr)){
                                                    aFragmentMBYZ = aMFragmentMZ - aMethylMass - aAdductMass;
                                                }
                                                else{
                                                   aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                            (aD1 * ( aAdductMass)) - aHydrogenMass;
                                                }
                                                if(aIsAdditionOfHydrogenRequired){
                                                        aFragmentMBYZ += aHydrogenMass;
                                                }else if(aIsSubtractionOfHydrogenRequired)
                                                    aFragmentMBYZ -= aHydrogenMass;

                                                if(aFragmentName.trim().equals(MASS_ABBREVIATION)){
                                                    aMFragmentMZ = aFragmentMBYZ;
                                                    }
                                            }
                                            else {
                                                    if(aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0)
                                                        aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                            (aOxygenIncludedCount * aHydrogenMass) - aMethylMass - (aD3 * aHydrogenMass) ;
                                                    else
                                                        aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                            (aOxygenIncludedCount * aHydrogenMass) - aHydrogenMass ;
                                                    if(aIsAdditionOfHydrogenRequired){
                                                            aFragmentMBYZ += aHydrogenMass;
                                                    } else if(aIsSubtractionOfHydrogenRequired)
                                                            aFragmentMBYZ -= aHydrogenMass;

                                                }
                                   } else {
                                        aFragmentMBYZ = aFragmentMass + (aOxygenNegativeCount * aHydrogenMass) +
                                                (aOxygenIncludedCount * aHydrogenMass) + (aD1 * ( aAdductMass)) - (aD2 * aHydrogenMass);
                                    if(aIsAdditionOfHydrogenRequired)
                                        aFragmentMBYZ += aHydrogenMass;
                                    else if(aIsSubtractionOfHydrogenRequired)
                                            aFragmentMBYZ -= aHydrogenMass;
                                   }
                              }

                                /* Adjust fragment names for GP lipids */
                                if(aCategoryName.trim().equals(aGPCatAbbrStr)){
                                    // For types 8 and 11, the ammonium adduct appends the mapped
                                    // adduct name with a minus sign. Other adducts append it with
                                    // a plus sign, and only when a mapping exists.
                                    if(aFragmentType == 8 || aFragmentType == 11 ) {
                                         if(isPositiveAmmoniumAdduct)
                                            aFragmentName = aFragmentName + aMinusSignStr + aNewAdductNameForGLOrGP;
                                        else if(aNewAdductNameForGLOrGP.trim().length() > 0)
                                           aFragmentName = aFragmentName + aPlusSignStr + aNewAdductNameForGLOrGP;
                                    }
                                    /*
                                     *  For non-PC lipids the last character of the name is shown as superscript.
                                     */
                                    else if(aFragmentType == 9 || aFragmentType ==  gpC4O3xygenIncludedFragmentType10L
                                            || aFragmentType == gpC3O2OxygenIncludedFragmentType40L || aFragmentType  == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42 ){
                                        if(aIsPCMainClassLipid){
                                        // Type 10 for 1-(1Z-alkenyl),2-acyl PCs and type 40 for
                                        // 1-acyl,2-(1Z-alkenyl) PCs are renamed as P fragments,
                                        // and their m/z is reset to the stored mass.
                                        if( (aFragmentType == gpC4O3xygenIncludedFragmentType10L &&
                                           subClassL.equals(PC_SUBCLASS_1_1Z_ALKENYL2_ACYLGLYCEROPHOSPHOCHOLINES)) ||
                                           (aFragmentType == gpC3O2OxygenIncludedFragmentType40L &&
                                           subClassL.equals(PC_SUBCLASS_1_ACYLAND2_1Z_ALKENYL_GLYCEROPHOSPHOCHOLINES ))   ){
                                            // Only the text before the COO marker is parsed as
                                            // carbons:double bonds. It gains one carbon and loses
                                            // one double bond unless the count is already 0. For
                                            // example, 16:1 becomes the P prefix with 17, the
                                            // colon label and 0. The name must contain both the
                                            // COO marker and a colon, otherwise substring throws.
                                            aFragmentName =aFragmentName.substring(0, aFragmentName.indexOf(cooSubStringL)).trim();
                                           int colonIndexL = aFragmentName.indexOf(":");
                                           carbonCountStringL = aFragmentName.substring(0, colonIndexL);
                                           carbonCountL = Integer.parseInt(carbonCountStringL);
                                           carbonCountL +=1;
                                           String subStringL =  aFragmentName.substring(colonIndexL+1, aFragmentName.length()).trim();
                                           int doubleBondCountL = Integer.parseInt(subStringL);
                                           if(doubleBondCountL !=0)
                                           doubleBondCountL = doubleBondCountL -1;
                                           aFragmentName = PC_FRAGMENT_NAME_P + carbonCountL + colonLabelL + doubleBondCountL ;
                                           aFragmentMBYZ = aFragmentMass ;
                                        } else
                                        {
                                            // For 1Z-alkenyl PCs, the abbreviation decides between
                                            // the O and the P naming. Both rewrites require a
                                            // colon in the abbreviation.
                                            if(subClassL.equals(ZALKENYLGLYCEROPHOSPHOCHOLINES) )
                                            {
                                                int colonIndexL = abbreviationL.indexOf(":");
                                                if(colonIndexL >= 0 )
                                                {
                                                    if(abbreviationL.contains( "(" +PC_FRAGMENT_NAME_O))
                                                    {
                                                        aFragmentName =aFragmentName.substring(0, aFragmentName.indexOf(cooSubStringL)).trim();
                                                        colonIndexL = aFragmentName.indexOf(":");
                                                        carbonCountStringL = aFragmentName.substring(0, colonIndexL);
                                                        carbonCountL = Integer.parseInt(carbonCountStringL);
                                                        carbonCountL +=1;
                                                        String subStringL =  aFragmentName.substring(colonIndexL+1, aFragmentName.length()).trim();
                                                        int doubleBondCountL = Integer.parseInt(subStringL);
                                                        // In the O variant the carbon count still gains one,
                                                        // but the double bond count is kept as parsed.
                                                        aFragmentName = PC_FRAGMENT_NAME_O + carbonCountL + colonLabelL + doubleBondCountL ;
                                                        aFragmentMBYZ = aFragmentMass ;
                                                    }else if(abbreviationL.contains( "(" +PC_FRAGMENT_NAME_P))
                                                    {
                                                        aFragmentName =aFragmentName.substring(0, aFragmentName.indexOf(cooSubStringL)).trim();
                                                        colonIndexL = aFragmentName.indexOf(":");
                                                        carbonCountStringL = aFragmentName.substring(0, colonIndexL);
                                                        carbonCountL = Integer.parseInt(carbonCountStringL);
                                                        carbonCountL +=1;
                                                        String subStringL =  aFragmentName.substring(colonIndexL+1, aFragmentName.length()).trim();
                                                        int doubleBondCountL = Integer.parseInt(subStringL);
                                                        // In the P variant one double bond is removed only
                                                        // when at least one is present, so 18:0 becomes 19
                                                        // and 0.
                                                        if(doubleBondCountL > 0 )
                                                        doubleBondCountL = doubleBondCountL -1;
                                                        aFragmentName = PC_FRAGMENT_NAME_P + carbonCountL + colonLabelL + doubleBondCountL ;
                                                        aFragmentMBYZ = aFragmentMass ;
                                                    }
                                                }
                                            }

                                        }
                                        } else
                                        {
                                            // Same last-character superscript as for GL type 6.
                                            // The name must not be empty.
                                            int aIndex = aFragmentName.length() - 1;
                                            aFragmentName = "<html>"+aFragmentName.substring(0,aIndex) + "<sup>" + aFragmentName.substring(aIndex,aIndex + 1) + "</sup></html>";
                                        }

                                    }
                                }

                                /*
                                 *  If Fragment name is Methyl and OxygenIncludedCount is zero
                                 *  then the methyl fragment is considered only for
                                 *  phosphocholine or phosphosulfocholine lipids.
                                 */
                                if(aFragmentName.equals(aMethylFragmentNameStr) &&
                                         aOxygenIncludedCount == 0 && aFragmentType == 0){
                                  // A methyl fragment of type 0 without included oxygen is kept
                                  // only for phosphocholine or phosphosulfocholine lipids in the
                                  // negative non-hydrogen adduct case.
                                  if(aIsPhosphoOrPhosphoSulphoCholineLipid)
                                            isFragmentToBeAdded = true;
                                  else
                                            isFragmentToBeAdded = false;
                                }else if(aCategoryName.trim().equals(aSPCatAbbrStr)) {
                                   /*
                                   * Ceramides in negative mode: S and T labels are swapped.
                                   */
                                       if(isCeramidesClassL){
                                               // In negative mode the S and T labels of ceramide
                                               // fragments are exchanged. The m/z computed earlier
                                               // is unchanged, so only the label moves.
                                               if(!aIsPositiveIonMode){
                                           if(aFragmentName.trim().equals(spSFragmentNameL))
                                              aFragmentName =  spTFragmentNameL;
                                           else if( aFragmentName.trim().equals(spTFragmentNameL))
                                              aFragmentName =  spSFragmentNameL;
                                           }

                                       }
                                    if(aMolecule2 == -3){
                                        if(aIsPositiveIonMode)
                                            isFragmentToBeAdded = true;
                                        else
                                            isFragmentToBeAdded = false;
                                    }
                                    else if(isSMSubClassL && aFragmentType == SP_SM_FRAGMENT_TYPE_45){
                                        if(aIsPositiveIonMode)
                                            isFragmentToBeAdded = true;
                                        else
                                            isFragmentToBeAdded = false;
                                    }
                                    else if(aOxygenIncludedCount == 0 && aMolecule2 > 0 && aHeadGroupNoSPFragmentVariableListMap!=null &&
                                              aHeadGroupNoSPFragmentVariableListMap.size() > 0 ){
                                          // A fragment is a U fragment when some head group entry
                                          // has its element 2 equal to molecule 1 and its element
                                          // 0 equal to molecule 2. U fragments are kept only in
                                          // negative mode, and all other fragments in this branch
                                          // are kept.
                                          Iterator aIterator = aHeadGroupNoSPFragmentVariableListMap.keySet().iterator();
                                          boolean aIsUFragment = false;
                                          List aVariableNoList = null;
                                          while (aIterator.hasNext()){
                                              aVariableNoList = (List)aHeadGroupNoSPFragmentVariableListMap.get(aIterator.next());

                                              if(aMolecule1 == Integer.parseInt(aVariableNoList.get(2).toString()) &&
                                                 aMolecule2 == Integer.parseInt(aVariableNoList.get(0).toString())){ //U Fragment
                                                  aIsUFragment = true;
                                                  break;
                                              }
                                          }
                                          if(aIsUFragment){
                                            if(!aIsPositiveIonMode)
                                                isFragmentToBeAdded = true;
                                            else
                                              isFragmentToBeAdded = false;
                                          }
                                          else
                                              isFragmentToBeAdded = true;



                                  }
                                  else{
                                      isFragmentToBeAdded = true;
                                  }
                                } else if(aCategoryName.trim().equals(aGPCatAbbrStr)){
                                     // GP inclusion rules: types 9 and 29 are kept only in
                                     // positive mode, and type 32 only in positive mode with the
                                     // C-C fragment option. Types 26 to 28 are always dropped.
                                     if(aFragmentType == 9 || aFragmentType == 29){
                                         if(aIsPositiveIonMode)
                                            isFragmentToBeAdded = true;
                                        else
                                            isFragmentToBeAdded = false;
                                     } else if(aFragmentType==32){
                                     if(aIsPositiveIonMode && aMSMSDataSearchParam.getIsCcFragInFattyAcidChainOfGpGl())
                                            isFragmentToBeAdded = true;
                                     else
                                            isFragmentToBeAdded = false;

                                 } else if(aFragmentType != 26 && aFragmentType != 27 && aFragmentType != 28){
                                        if(aFragmentType == 12){
                                           if(!aIsPositiveIonMode && !isNegativeHydrogenAdduct)
                                                isFragmentToBeAdded = true;
                                           else
                                                isFragmentToBeAdded = false;

                                        } else if(aFragmentType == gpC4O3xygenIncludedFragmentType10L  || aFragmentType == gpC3O2OxygenIncludedFragmentType40L  ||
                                                  aFragmentType == GP_C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_42){
                                        if(!aIsPositiveIonMode)
                                                isFragmentToBeAdded = true;
                                            else
                                                isFragmentToBeAdded = false;
                                        }else if(aFragmentType == 13){
                                            if(aIsPositiveIonMode && !isPositiveHydrogenAdduct){
                                                isFragmentToBeAdded = true;
                                                // The "+H" label suffix is added only when a type 13
                                                // fragment is kept. Because the name is saved after
                                                // this step, every later peak uses the suffixed
                                                // name.
                                                aFragmentName += aPlusSignStr + aHydrogenMoleculeNotation;
                                            }
                                            else
                                                isFragmentToBeAdded = false;
                                        }  else if(aFragmentType == 36|| aFragmentType == 37){
                                            if(aIsPositiveIonMode )
                                                isFragmentToBeAdded = true;
                                            else
                                                isFragmentToBeAdded = false;
                                        }else  if(aFragmentType == 38|| aFragmentType == 39){
                                            if(!aIsPositiveIonMode )
                                                isFragmentToBeAdded = true;
                                            else
                                                isFragmentToBeAdded = false;
                                        } else  if(aFragmentType == GP_C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_41){
                                            if(aIsPositiveIonMode )
                                                isFragmentToBeAdded = false;
                                            else
                                                isFragmentToBeAdded = true;
                                        } else{
                                            isFragmentToBeAdded = true;
                                        }
                                } else {
                                   // This branch covers GP types 26 to 28, which are dropped in
                                   // positive mode and kept in negative mode.
                                   if(aIsPositiveIonMode)
                                     isFragmentToBeAdded = false;
                                 else
                                     isFragmentToBeAdded = true;
                                }
                                } else if(aCategoryName.trim().equals(aGLCatAbbrStr))
                                    {
                                   // GL types 6, 30 and 31 are kept only in positive mode, and
                                   // type 33 only in positive mode with the C-C fragment option.
                                   if(aFragmentType == 6|| aFragmentType == 30|| aFragmentType == 31){
                                            if(aIsPositiveIonMode)
                                                isFragmentToBeAdded = true;
                                            else
                                                isFragmentToBeAdded = false;
                                   }else  if(aFragmentType == 33){
                                       if(aIsPositiveIonMode && aMSMSDataSearchParam.getIsCcFragInFattyAcidChainOfGpGl())
                                            isFragmentToBeAdded = true;
                                       else
                                            isFragmentToBeAdded = false;
                                   } else  if(aFragmentType == 14 || aFragmentType == 15){
                                            if(aIsPositiveIonMode && !isPositiveHydrogenAdduct){
                                                isFragmentToBeAdded = true;
                                                // Types 14 and 15 get a "-H" label suffix, and only
                                                // in positive mode with a non-hydrogen adduct.
                                                aFragmentName += aMinusSignStr + aHydrogenMoleculeNotation;
                                            }
                                            else
                                                isFragmentToBeAdded = false;
                                        } else{
                                        isFragmentToBeAdded = true;

                                 }
                                 } else  if(aCategoryName.trim().equals(aCarnitineCategoryName)){
                                        // Carnitine types 34 and 35 are kept only in negative
                                        // mode, and all other carnitine fragments are always kept.
                                        if(aFragmentType == 34 || aFragmentType==35) {
                                            if(aIsPositiveIonMode)
                                                isFragmentToBeAdded = false;
                                            else
                                                isFragmentToBeAdded = true;
                                        }
                                        else
                                            isFragmentToBeAdded = true;

                              } else if(aIsFALipid && isWaxMonoEsterSubClassL){
                                      //Wax Esters
                                      if(aIsPositiveIonMode){

                                          // Wax esters are annotated only in positive mode. Type
                                          // 47 needs the ammonium adduct, type 51 any adduct other
                                          // than the positive hydrogen one, and types 46, 48, 49,
                                          // 50 and 0 are always kept.
                                          if(aFragmentType == faWaxMonoestersFragmentType47L && (aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT"))||
                                                                                                 aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))  ) ){
                                              isFragmentToBeAdded = true;
                                          }else if( aFragmentType == faWaxMonoestersFragmentType51L && !(aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) ||
                                                                                                 aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))){
                                                isFragmentToBeAdded = true;
                                          }else if(aFragmentType == faWaxMonoestersFragmentType46L || aFragmentType == faWaxMonoestersFragmentType48L
                                                  || aFragmentType == faWaxMonoestersFragmentType49L  || aFragmentType == faWaxMonoestersFragmentType50L
                                                  || aFragmentType == fragmentType0L   ){

                                              isFragmentToBeAdded = true;
                                          }

                                          else
                                            isFragmentToBeAdded = false;
                                      }
                                      else
                                            isFragmentToBeAdded = false;

                              }
                              else
                                  isFragmentToBeAdded = true;

                              // Writes the results of the first pass back for reuse by later
                              // peaks. Only the name, m/z and inclusion flag are stored. The other
                              // attributes read above are not needed after the first peak.
                              aFragmentsInfo.setFragmentName(aFragmentName);
                              aFragmentsInfo.setFragmentMZ(aFragmentMBYZ);
                              aFragmentsInfo.setIsFragmentToBeAdded(isFragmentToBeAdded);

                            } else {
                                aFragmentName = aFragmentsInfo.getFragmentName();
                                aFragmentMBYZ = aFragmentsInfo.getFragmentMZ();
                                isFragmentToBeAdded = aFragmentsInfo.getIsFragmentToBeAdded();
                            }

                            /*
                            * Consider error tolerance for each charge state.
                            */
                                aSM =0.0;
                                aPPMSM =0.0;
                            aPPMDeltaMass = 0.0;
                            aMDaErrorTol =0.0;

                            boolean isFragmentMatch = false;
                            // Each fragment is tested at every charge state from 1 up to the
                            // precursor charge. A fragment can therefore produce several rows for
                            // one peak, one per matching charge, and the charge is written to the
                            // row.
                            for(int s = 1; s <= aChargeState; ++s) {
                                // aDelta times the absolute adduct mass is the signed adduct
                                // mass, because aDelta takes the sign of the mass. Each extra
                                // charge adds one adduct mass before dividing by the charge. For
                                // example, m/z 500.0 with adduct mass 1.0 at s = 2 gives (500.0 +
                                // 1.0) / 2 = 250.5, and with -1.0 gives (500.0 - 1.0) / 2 = 249.5.
                                aSM = (aFragmentMBYZ + (((s - 1) * aDelta) * Math.abs(aAdductMass))) / s;

                                /* condition for error tolerance */
                                isFragmentMatch = false;
                                if( aMSMSErrorErrorToleranceUnit.equals(aDAUnitStr)) { //da
                                    if(Math.abs(aSM - aMBYZValue) <= aMSMSErrorTolerance){
                                        isFragmentMatch = true;
                                    }
                                }else if( aMSMSErrorErrorToleranceUnit.equals(aPPMUnitStr)) {

                                            // The ppm test compares the observed-to-theoretical
                                            // ratio with 1 ± tolerance / 1,000,000. For 10 ppm and
                                            // a theoretical m/z of 500.0, observed values from
                                            // 499.995 to 500.005 match.
                                            aPPMSM = aMBYZValue/aSM;
                                            aPPMDeltaMass = aMSMSErrorTolerance/1000000;
                                            if(((aPPMSM <= 1.0 + aPPMDeltaMass) && (aPPMSM >= 1.0 - aPPMDeltaMass))){
                                                isFragmentMatch = true;
                                            }

                                 } else { //mda
                                    // Any unit that is neither Da nor ppm is treated as mDa. A
                                    // tolerance of 5 is compared as 0.005 Da.
                                    aMDaErrorTol = aMSMSErrorTolerance/1000;
                                    if(Math.abs(aSM - aMBYZValue) <= aMDaErrorTol){
                                        isFragmentMatch = true;
                                    }
                                }
                               /* Insert row in table if match is found and fragment is to be added. */
                               if(isFragmentMatch && isFragmentToBeAdded) {

                                    // Row numbers: the first match of a peak takes the plain
                                    // counter, and further matches become sub-rows of it. With the
                                    // counter at 3 and three matches, the rows are "3", "3.1" and
                                    // "3.2", and the next peak starts at 4, because each sub-row
                                    // resets the counter to aOldRowCounter before it is
                                    // incremented.
                                    if(aFragmentMatchCount == 0){
                                        // Column order of a match row: row number, m/z, intensity,
                                        // relative intensity, fragment name, charge, a false flag,
                                        // fragment number, then optional retention and drift time.
                                        aRowVector.add("" + aRowCounter);
                                        aOldRowCounter = aRowCounter;
                                       }
                                    else{
                                      aRowVector.add(aOldRowCounter + "." + aFragmentMatchCount);
                                      aRowCounter = aOldRowCounter;
                                        }

                                    /* Write New Row into Vector Object. */
                                    aRowVector.add(new Double(aDecimalFormat.format(aMBYZValue)));

                                    // Intensities must be Double instances. The same raw value
                                    // feeds both the absolute intensity column and the relative
                                    // intensity column.
                                    intensityL = ((Double)aProfileIntensityList.get(i)).doubleValue();
                                    aRowVector.add(new Double(aDecimalFormat.format(intensityL)));
                                    aRowVector.add(new Double(aDecimalFormat.format(intensityL*multiplyerForIntensityL)));
                                    aRowVector.add(aFragmentName);
                                    aRowVector.add("" + s);
                                    aRowVector.add(new Boolean(false));
                                    /*
                                     *  parameter add to fragment information which is used in fragment graph generation.
                                     */
                                    aRowVector.add(new Integer(aFragmentsInfo.getFragmentNo()));

                                    // Retention and drift time columns are added only for profiles
                                    // that carry them, so every row of one table has the same
                                    // width.
                                    if(isRetentionDriftTimeAvailable){
                                        aRowVector.add(new Double(aDecimalFormat.format(aRetentionTimeValue)));
                                        aRowVector.add(new Double(aDecimalFormat.format(aDriftTimeValue)));
                                    }

                                    /* Write new row in Data Vector. */
                                    aDataVector.add(aRowVector);

                                    aRowCounter  = aRowCounter + 1;
                                    aFragmentMatchCount = aFragmentMatchCount + 1;
                                    aTotalMatchCount = aTotalMatchCount + 1;

                                    /* Set flag to true. */
                                    if(!aIsAnyFragmentMatch)
                                        aIsAnyFragmentMatch = true;
                                    }
                                }
                            }
                        // A peak that matched no fragment still gets one row, with an empty name
                        // and charge and fragment number 0. This keeps every profile peak in the
                        // table, and the row has the same column layout as a matched row.
                        if(aFragmentMatchCount == 0){
                            aRowVector = new Vector();
                            aRowVector.add("" + aRowCounter);
                            aRowVector.add(new Double(aDecimalFormat.format(aMBYZValue)));

                            intensityL = ((Double)aProfileIntensityList.get(i)).doubleValue();
                            aRowVector.add(new Double(aDecimalFormat.format(intensityL)));
                            aRowVector.add(new Double(aDecimalFormat.format(intensityL*multiplyerForIntensityL)));
                            aRowVector.add("");
                            aRowVector.add("");
                            aRowVector.add(new Boolean(false));
                            aRowVector.add(new Integer(0));

                            if(isRetentionDriftTimeAvailable){
                                aRowVector.add(new Double(aDecimalFormat.format(aRetentionTimeValue)));
                                aRowVector.add(new Double(aDecimalFormat.format(aDriftTimeValue)));
                            }

                            /* Write new row in Data Vector. */
                            aDataVector.add(aRowVector);

                            aRowCounter  = aRowCounter + 1;
                        }

                    } //end of for loop for data vector formation

                    /* Create the annotation panel. */
                    itsMSMSAnnotationPanel = null;

                    /* create instance of MSMSAnnotationPanel with the top frame,
                     * lipidNo and the match flag
                     */
                    itsMSMSAnnotationPanel = new MSMSAnnotationPanel(itsTopFrame,aLipidNo,aIsAnyFragmentMatch);
                    /* set data vector to table model. */
                    itsMSMSAnnotationPanel.getTableModel().setModel(aDataVector);
                    /* set data vector to panel */
                    itsMSMSAnnotationPanel.setDataVector(aDataVector);

                    // A peak list search result with parent profile 0 puts the panel in tab 1 of
                    // the result pane. Every other case, including a null LC-MS node, builds a
                    // split pane in tab 2 of the main pane.
                    if(itsLCMSDataAnalysisTreeNode!=null && itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0){
                         itsPeakListSearchResultsTabbedPane.setComponentAt(1,itsMSMSAnnotationPanel);
                    } else{
                         msmsAnnotationSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                         msmsAnnotationSplitPane.setOneTouchExpandable(true);
                         msmsAnnotationSplitPane.setDividerSize(7);
                         // The divider position follows the current height of the project panel,
                         // so the filter panel starts near the bottom edge.
                         msmsAnnotationSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 137);
                         msmsAnnotationSplitPane.setTopComponent(itsMSMSAnnotationPanel);


                         msmsScoreFilterPanel = new MsmsScoreFilterInfoPanel();
                         // The score filter rows come from the same profile, the same lipid and
                         // the filter settings of the search parameters used above.
                         msmsScoreFilterPanel.getTableModel().setModel(itsTopFrame.getLipidManager().getLipidModule().
                                 getMsmsScoreFilterPanelRowVector(aProfileNumber, aLipidNo, aMSMSDataSearchParam.getFilterLipidsParameters()));

                         msmsAnnotationSplitPane.setBottomComponent(msmsScoreFilterPanel);

                         itsTabbedPane.setComponentAt(2,msmsAnnotationSplitPane);
                    }

                    /* Indicate search result */
                    ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS") + aTotalMatchCount);
                   // Returns true even when no fragment matched. Whether any fragment matched is
                   // passed to the panel instead.
                   return true;
            }}

	/**
	 * Optionally refreshes the model, then updates the search-result actions. Rows in the MS
	 * search model take precedence over rows in the LC-MS model.
	 */
	private class LoadMSDataSearchResultsThread implements Runnable{
		private SLProgressBarDlg itsSLProgressBarDlg;
		private boolean itsIsModelToUpdate;
		private LoadMSDataSearchResultsThread(SLProgressBarDlg theSMProgressBarDlg,
				boolean theIsModelToUpdate){
			this.itsSLProgressBarDlg = theSMProgressBarDlg;
			this.itsIsModelToUpdate = theIsModelToUpdate;
		}
		@Override
		public void run() {
			if(itsIsModelToUpdate){
				updateModel();
			}

			if((itsMSDataSearchResultsModel != null) && (itsMSDataSearchResultsModel.getRowCount() > 0)){
				// Element 1 of the profile type info list is the file type; it is trimmed before
				// use.
				String aFileType = ((MSProfileModule)(itsTopFrame.getProfileManager()).getProfileModule()).
											getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber()).get(1).toString().trim();
				updateMSSearchResultsTabActions(aFileType);
			}
			else if((itsLCMSDataAnalysisMSSearchResultsModel != null) &&
						(itsLCMSDataAnalysisMSSearchResultsModel.getRowCount() > 0)){
				updateMSSearchResultsTabActions(MenuBundle.getValue("LCMS_PEAK_LIST"));
			}
			// When the dialog option is 2, the completion message and button change are skipped.
			if(itsSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION){
				return;
			}
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// The dialog closes by itself only when its checkbox is selected; otherwise it stays
			// open with a Close button.
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()){
		    	itsSLProgressBarDlg.dispose();
		    	itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		    }
		}}

	private class LoadLCMSDataAnalysisSearchResultsThread implements Runnable{
		private SLProgressBarDlg itsSLProgressBarDlg;
		private boolean itsIsModelToUpdate;
		private LoadLCMSDataAnalysisSearchResultsThread(SLProgressBarDlg theSMProgressBarDlg,
				boolean theIsModelToUpdate){
			this.itsSLProgressBarDlg = theSMProgressBarDlg;
			this.itsIsModelToUpdate = theIsModelToUpdate;
		}
		@Override
		public void run() {
			// With no tree node, only the progress dialog is updated.
			if(itsLCMSDataAnalysisTreeNode != null){
				boolean isToUpdatedataVector = false;
				int aProfileNo = itsLCMSDataAnalysisTreeNode.getProfileNumber();
				Vector aDataVector =  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aProfileNo);
				// An empty cached result list triggers preparation; non-empty prepared results are
				// stored in the module so later calls reuse them.
				if(aDataVector.size() == 0){
					aDataVector = itsTopFrame.getLCMSDataAnalysisManager().
											   prepareDataVectorOfLCMSSearchResults(aProfileNo,MenuBundle.getValue("LCMS_PEAK_LIST"));
					if(aDataVector.size() > 0){
						itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().addLCMSPeakListSearchResults(aProfileNo,aDataVector);
					}
					isToUpdatedataVector = true;
				}
				// The list is re-read from the module so the table shows the module's stored list
				// rather than the freshly prepared one.
				if(isToUpdatedataVector){
					aDataVector =  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aProfileNo);
				}
				if(itsLCMSDataAnalysisSearchResultsModel != null){
					itsLCMSDataAnalysisSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisSearchResultsColNameVector());
					itsLCMSDataAnalysisSearchResultsModel.setDataVector(aDataVector);
					itsLCMSDataAnalysisSearchResultsPanel.setModel(itsLCMSDataAnalysisSearchResultsModel);
					itsLCMSDataAnalysisSearchResultsModel.fireTableDataChanged();
				}
				// Selecting the first row needs at least one row, because JTable rejects an
				// interval outside 0 to rowCount-1.
				if(itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount() > 0){
					itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
				}
			}
			if(itsSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION){
				return;
			}
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()){
		    	itsSLProgressBarDlg.dispose();
		    	itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		    }
		}}

	private class LoadMSMSProfileDataThread implements Runnable{
		private SLProgressBarDlg itsSLProgressBarDlg;
		private LoadMSMSProfileDataThread(SLProgressBarDlg theSMProgressBarDlg){
			this.itsSLProgressBarDlg = theSMProgressBarDlg;
		}
		@Override
		public void run() {
			loadMSMSProfileResults();
			if(itsSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION){
				return;
			}
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(itsSLProgressBarDlg.getIsCheckBoxSelected()){
				itsSLProgressBarDlg.dispose();
		    	itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		    }

		}
		private void loadMSMSProfileResults() {
			int aProfileNumber = itsProfileTreeNode.getProfileNumber();
			List aMSMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNumber);
			List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
																getProfileTypeInfoList(aProfileNumber);
			boolean isRetentionDriftTimeAvailable = false;
			boolean isAgilentProfile = false;
			int aProfileType = (Integer)aProfileTypeInfoList.get(0);
			String aFileType = aProfileTypeInfoList.get(1).toString();
			// Profile type 4 with the MSE file type adds retention and drift time columns, and
			// type 15 with the Agilent CEF type adds Agilent columns. Any other pair leaves both
			// flags false.
			if((aProfileType == 4)&&(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))){
				isRetentionDriftTimeAvailable = true;
			}
			else if((aProfileType == 15)&&(aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))){
				isAgilentProfile = true;
			}
			int aMSLevel = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNumber).getMsLevel();
			PDefaultTableModel aMSProfileTableModel = (PDefaultTableModel)itsMSProfilePanel.getTable().getModel();
			Vector aDataVector = aMSProfileTableModel.getDataVector();
			// The old rows are emptied in place before the new vector replaces them.
			aDataVector.removeAllElements();
			aDataVector = null;
			aDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
							getProfileDataVector(aMSMSProfileDataList,aProfileNumber,aMSLevel,isRetentionDriftTimeAvailable,isAgilentProfile);
			// Column names use the same flags and MS level as getProfileDataVector, so the columns
			// match the row layout.
			aMSProfileTableModel.setColumnIdentifiers(itsMSProfilePanel.getColNameVector(isRetentionDriftTimeAvailable,aMSLevel,isAgilentProfile));
			aMSProfileTableModel.setDataVector(aDataVector);
			itsMSProfilePanel.setModel(aMSProfileTableModel);
			aMSProfileTableModel.fireTableDataChanged();
			if(itsMSProfilePanel.getTable().getRowCount() > 0){
				itsMSProfilePanel.getTable().setRowSelectionInterval(0,0);
			}
		}}
	public LipidInfoPanel getLipidInfoPanel(){
		return itsLipidInfoPanel;
	}
	private void showLCMSPeakListSearchResults(){
		showLCMSPeakListSearchResults(true);
	}
	/**
	 * Shows LC-MS peak list search results, loading them on first use, and syncs selection between
	 * the peak list and the search results.
	 */
	private void showLCMSPeakListSearchResults(boolean isPeakListTableSelected){
		if(itsLCMSDataAnalysisSearchResultsPanel != null){
			if(!itsLCMSDataAnalysisSearchResultsPanel.getNewMSSearchAfterUpdationStatus()){
				if(itsLCMSDataAnalysisSearchResultsModel != null){
					if((itsLCMSDataAnalysisSearchResultsModel.getRowCount() == 0)&&(!itsIsSearchResultsModelUpdated)){
						// Loads at most once per frame: the flag is set after the first attempt
						// even when it yields no rows, so an empty result set is not reloaded on
						// every tab switch.
						SLProgressBarDlg aSMProgressBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
																				MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
						// Stop and close stay disabled while the load runs.
						aSMProgressBarDlg.disableStopOrCloseButton();
						LoadLCMSDataAnalysisSearchResultsThread aLoadLCMSDataAnalysisSearchResultsThread = new LoadLCMSDataAnalysisSearchResultsThread(aSMProgressBarDlg,true);
						itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
						// With the peak list table selected, loading runs on a new thread behind
						// the progress dialog; otherwise it runs on the calling thread before the
						// selection handling below.
						if(isPeakListTableSelected){
							Thread aProcessThread = new Thread(aLoadLCMSDataAnalysisSearchResultsThread);
							aProcessThread.start();
							aSMProgressBarDlg.showSLProgressBarDlg();
						}
						else{
							aLoadLCMSDataAnalysisSearchResultsThread.run();
						}
						// In the threaded case this is set once the thread has started, not when
						// loading finishes.
						itsIsSearchResultsModelUpdated = true;
					}
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")+
																									itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount() +
																									MSGBundle.getValue("HITS")+
																									itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount());
					if(itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0){
						itsTopFrame.getViewLipidStructAction().setEnabled(true);
						itsTopFrame.getViewLipidFragmentsAction().setEnabled(true);
						itsTopFrame.updateExportActions();
						itsTopFrame.getGenerateReportAction().setEnabled(true);
					}
					else{
						itsTopFrame.getViewLipidFragmentsAction().setEnabled(false);
						itsTopFrame.getViewLipidStructAction().setEnabled(false);
					}
					if(!isPeakListTableSelected){
						if(itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0){
							int aSelectedCIDRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
							if(aSelectedCIDRow > -1){//if some row is selected
								// Column 12 holds the peak-list model index of the hit. Each
								// peak-list view row is converted to its model index so the match
								// still works when the peak list is sorted.
								int aSelectedIndexValue = (Integer)itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedCIDRow,12);
								LCMSTableModel aPeakListTableModel = itsLCMSDataAnalysisPeakListPanel.getPeakListTable().getPeakListTableModel();
								if(aPeakListTableModel != null){
									int aFirstRowToBeHighlighted = -1;
									int aIndex = -1;
									itsLCMSDataAnalysisSearchResultsModel.getRowDataVector();
									for(int i = 0; i < aPeakListTableModel.getRowCount(); i++){
										aIndex = itsLCMSDataAnalysisPeakListPanel.getTable().convertRowIndexToModel(i);
										if(aIndex == aSelectedIndexValue){
											aFirstRowToBeHighlighted = i;
											break;
										}
									}
									if(aFirstRowToBeHighlighted > -1){
										// Scrolls by row height times view row, e.g. 16 px rows
										// and row 10 give 160.
										itsLCMSDataAnalysisPeakListPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(
												itsLCMSDataAnalysisPeakListPanel.getTable().getRowHeight() * aFirstRowToBeHighlighted);
										itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionInterval(aFirstRowToBeHighlighted,aFirstRowToBeHighlighted);
									}
								}
							}
							int aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
							if(aSelectedRow > -1){
								// Columns 9 and 10 hold the lipid number and profile number of the
								// hit.
								itsSelectedLipidNo = (Integer)itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 9);
								itsSelectedProfileNo = (Integer)itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 10);
								showPeakListLipidStructure(itsSelectedLipidNo);
								changePropertiesTableForLCMSDataAnalysisSearch(itsSelectedLipidNo);
								itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionAllowed(true);
								itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(aSelectedRow,aSelectedRow);
								itsLCMSDataAnalysisSearchResultsPanel.getTable().requestFocusInWindow();
							}
							if(aSelectedRow == -1){
								itsTopFrame.getViewLipidStructAction().setEnabled(false);
								itsTopFrame.getViewLipidFragmentsAction().setEnabled(false);
							}
						}
					}
				}
				if(itsLCMSDataAnalysisSearchResultsModel != null){
					// The row comparator is pointed at column 12, the peak-list index column.
					itsLCMSDataAnalysisSearchResultsModel.getRowComparator().setSelectedTableIndex(12);
				}
				if(isPeakListTableSelected){
					int aIndex = itsLCMSDataAnalysisPeakListPanel.getTable().getSelectedRow();
					if(aIndex != -1){
						// Search results store peak-list model indexes in column 12, so the
						// selected view row is converted before matching.
						int aOriginalIndex = itsLCMSDataAnalysisPeakListPanel.getTable().convertRowIndexToModel(aIndex);
						itsLCMSDataAnalysisSearchResultsPanel.setHighlightedMByZIndex(aOriginalIndex);
						if(itsLCMSDataAnalysisSearchResultsModel != null){
							// Disabled whenever a peak-list row is selected and search results
							// exist.
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(false);
							int aFirstRowToBeHighlighted = -1;
							Vector aRowDataVector = itsLCMSDataAnalysisSearchResultsModel.getRowDataVector();
							double aRTValue = 0.0;
							for(int i = 0; i < aRowDataVector.size(); i++){
								String aMZRowIndexStr = ((Vector)aRowDataVector.get(i)).get(12).toString();
								// Column 12 is parsed from its text, so non-integer text throws
								// NumberFormatException. Only the first matching row is
								// highlighted, and its column 4 value is drawn as a line on the
								// chromatogram.
								int aMZRowIndex = new Integer(aMZRowIndexStr);
								if(aMZRowIndex == aOriginalIndex){
									aFirstRowToBeHighlighted = i;
									aRTValue = Double.parseDouble(((Vector)aRowDataVector.get(i)).get(4).toString());
									break;
								}
							}
							if(aFirstRowToBeHighlighted > -1){
								itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
								itsLCMSDataAnalysisSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(
										itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowHeight() * aFirstRowToBeHighlighted);
								itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(aFirstRowToBeHighlighted,aFirstRowToBeHighlighted);
							}
						}
					}
				}
				int aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
				if(aSelectedRow > -1){
					// Column 11 is read as text; anything other than "true", ignoring case,
					// disables the fragments action.
					boolean isMSMSRow = Boolean.parseBoolean(itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 11).toString());
					if(isMSMSRow){
						itsTopFrame.getViewLipidFragmentsAction().setEnabled(true);
					}
					else{
						itsTopFrame.getViewLipidFragmentsAction().setEnabled(false);
					}
				}
				// Remembers the current tab for later tab changes.
				itsPreviousSelectedIndex =  itsTabbedPane.getSelectedIndex();
			}
			else{
				// Until the hits are updated after a new MS search, the frame returns to the first
				// tab and shows an error instead of the results.
				itsTabbedPane.setSelectedIndex(0);
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("FIRST_UPDATE_HITS_MSG"),
												PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
			}
		}
		// Runs on every path, including when the search results panel is null.
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
	}


/**
 * This method is called to show lcms search annotation.
 *
 */
private void showLCMSPeakListSearchResultsAnnotation() {
	if (itsLCMSDataAnalysisSearchResultsPanel != null && itsLCMSDataAnalysisSearchResultsModel != null) {
		int aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
		if (aSelectedRow > -1) {
			// Column 11 of the results model holds the MS/MS flag as text and column 9 holds the
			// metabolite number, so reordering the model's columns breaks both reads.
			boolean isMSMSRow = Boolean.parseBoolean(itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 11).toString());
			if (isMSMSRow) {
				int aMetaboliteNo = Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 9).toString());
				List aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsInfoList(aMetaboliteNo);
				// A server connection is checked only for an MS/MS row with no local fragments. If
				// the check fails, the tab selection is reverted and no annotation is shown.
				if (aFragmentList.size() == 0) {
					String aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_LIPID_SERVLET_PATH");
					if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {	
						// Resets the cursor before the modal dialog so it is not left busy while
						// the message waits.
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						// Puts the peak list results tab back to the tab selected before this
						// switch, so a failed switch leaves the view unchanged.
						itsPeakListSearchResultsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
						return;
					}
				}
			}
			showAnnotationVal();
			// Failures while setting export and view actions are printed and swallowed, so the
			// annotation shown just before stays visible.
			try {
				setExportAndViewActions();
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}
		} else {
			itsPeakListSearchResultsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
		}
	} else {
		// Without a results panel and model there is nothing to annotate, so the outer tabbed pane
		// returns to the previous index.
		itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
	}
}

/**
 * Calling This method showing Peak List Lipid Structure.
 * @param theLipidNo Lipid number.
 * 
 */
private void showPeakListLipidStructure(int theLipidNo) {
	// A lipid number of 0 or less means no match, so the right side shows the no-match label
	// instead of a structure.
	if (theLipidNo > 0) {
		itsTopFrame.getLipidDrawingManager().setIsLipidQuantitationSearch(false);
		itsTopFrame.getLipidDrawingManager().setIsFragmentToDraw(false);
		itsTopFrame.getLipidDrawingManager().setIsLipidStructureToBeShownOnPanel(true);
		itsTopFrame.getLipidDrawingManager().setLipidNo(theLipidNo);
		// The lipid ID comes from the lipid module, not from the drawing manager. It is passed to
		// the drawing manager and also shown in the label below.
		String aMetaboliteId = itsTopFrame.getLipidManager().getLipidModule().getLipidInfo(theLipidNo).getLipidID();
		itsTopFrame.getLipidDrawingManager().setLipidID(aMetaboliteId);
		itsTopFrame.getLipidDrawingManager().showLipid();

		JSplitPane aTopSplitPane = (JSplitPane)itsSplitPane.getTopComponent();
		
		JPanel aLipidStructureExpandButtonPanel = new JPanel(new BorderLayout());
		JPanel aExpandButtonPanel = new JPanel(new BorderLayout());
		aExpandButtonPanel.setBackground(Color.WHITE);
		JButton aExpandButton = new JButton();
		aExpandButton.setAction(itsTopFrame.getLCMSViewLipidStructureAction());
		aExpandButton.setBackground(Color.WHITE);
		aExpandButton.setSize(1, 1);
		aExpandButton.setBorder(BorderFactory.createLineBorder(Color.WHITE));
		aExpandButtonPanel.add(aExpandButton, BorderLayout.EAST);
		
		//Label that show name of the identified metabolite
		Font itsFontSUP=new Font("Helvetica", Font.PLAIN, 14);
		JLabel aLipidIdLable = new JLabel(" Lipid ID: " + aMetaboliteId);
		aLipidIdLable.setFont(itsFontSUP);
		aExpandButtonPanel.add(aLipidIdLable, BorderLayout.WEST);
		
		aLipidStructureExpandButtonPanel.add(aExpandButtonPanel, BorderLayout.NORTH);
		
		LipidPanel aLipidPanel = itsTopFrame.getLipidDrawingManager().getLipidPanel();
		aLipidPanel.setBorder();
		aLipidPanel.setBackground(Color.white);
		aLipidPanel.setLCMSViewLipidStructureButton(itsTopFrame.getLCMSViewLipidStructureAction());
		
		aLipidStructureExpandButtonPanel.add(aLipidPanel, BorderLayout.CENTER);
		aTopSplitPane.setRightComponent(aLipidStructureExpandButtonPanel);
		// Splits the top pane in half. For example, a panel width of 1200 puts the divider at 600.
		aTopSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getWidth() / 2);
		aTopSplitPane.setOneTouchExpandable(true);
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
	} else {
		JLabel aNoMatchFoundLabel = new JLabel(MSGBundle.getValue("NO_MATCH_FOUND_MESSAGE"));
		aNoMatchFoundLabel.setFont(new Font("Arial", Font.PLAIN, 15));
		
		JPanel aLabelPanel = new JPanel();
		aLabelPanel.setBackground(Color.WHITE);
		aLabelPanel.add(aNoMatchFoundLabel);
		
		JSplitPane aTopSplitPane = (JSplitPane)itsSplitPane.getTopComponent();
		aTopSplitPane.setRightComponent(aLabelPanel);
		aTopSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getWidth() / 2);
		aTopSplitPane.setOneTouchExpandable(true);
	}
	itsSplitPane.setOneTouchExpandable(true);
	setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
}

/**
 * Calling This method Initializing Chromatogram Chart Data.(Read Chromatogram Chart Info for selected peak list)
 * @param thePeakList For accessing info of MS/MS scans related to the selected peak list.
 * 
 */
private void initializePeakListChromatogramChartData(PeakListDetails thePeakList) {
	String aFileSep = System.getProperty("file.separator");
	String aFilePath = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath() + aFileSep + FileBundle.getValue("PROFILE_DETAILS_FOLDER");
	String aFolderName = "";
	// With no analysis tree node, the folder name stays empty and the profile number stays -1, so
	// the path gets an empty segment and a "-1" folder.
	int aProfileNo = -1;
	if (itsLCMSDataAnalysisTreeNode != null) {
		aProfileNo = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
		aFolderName = FileBundle.getValue("LCMS_FOLDER");
	}
	aFilePath += aFileSep + aFolderName + aFileSep + aProfileNo + aFileSep + FileBundle.getValue("CHROMATOGRAM_CHART_INFORMATION_FILE");
	// The peak list type is found through the peak list id, which is looked up by the peak list's
	// name.
	String aPeaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(thePeakList.getName()));
	ChromatogramChartInformation chromatogramChartInformationL = Utility.readChromatogramChartInfo(thePeakList, aFilePath, (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule(), aPeaklistType);
	// Replaces any earlier chart parameters with those read from the chart information file.
	itsChromatogramChartParameters = new ChromatogramChartParameters(chromatogramChartInformationL);
}

/**
 * Calling This method For accessing Chromatogram Chart Parameters.
 * 
 */
public ChromatogramChartParameters getChromatogramChartParameters() {
	return itsChromatogramChartParameters;
}
	
/**
 * Calling This method for updating peak list Chromatogram Chart.
 * @param theChromatogramChartParameters For updated Chromatogram Chart Parameters.
 * 
 */
public void updatePeakListChromatogramChart(ChromatogramChartParameters theChromatogramChartParameters) {
	itsChromatogramChartParameters = theChromatogramChartParameters;
	// A new chart panel is built on each update and replaces the bottom-right component below.
	itsPeakListChromatogramChartPanel = new ChromatogramChartPanel(itsTopFrame, itsChromatogramChartParameters);

	if (itsLCMSDataAnalysisSearchResultsPanel != null && itsLCMSDataAnalysisSearchResultsModel != null) {
		Vector aRowDataVector = itsLCMSDataAnalysisSearchResultsModel.getRowDataVector();
		if (aRowDataVector.size() > 0) {
			int aSelectedCIDRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
			// The table's selected row indexes the model's row vector directly, and column 4 is
			// read as the retention time. A row must be selected, and table order must match model
			// order.
			double aRTValue = Double.parseDouble(((Vector)aRowDataVector.get(aSelectedCIDRow)).get(4).toString());
			itsPeakListChromatogramChartPanel.setSearchResultsExists(true);
			itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
		}
	}
	
	JSplitPane aBottomSplitPane = (JSplitPane)itsSplitPane.getBottomComponent();

	aBottomSplitPane.setRightComponent(itsPeakListChromatogramChartPanel);
	aBottomSplitPane.setOneTouchExpandable(true);
	// The chart gets the part to the right of 30% of the panel width. For example, a width of 1000
	// puts the divider at 300.
	aBottomSplitPane.setDividerLocation((int)(itsTopFrame.getProjectGUIPanel().getWidth() * 0.3f));
	setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
}

/**
 * Calling This method For retrieving peak list search results tabbed pane.
 * 
 */
public JTabbedPane getPeakListSearchResultsTabbedPane() {
	return itsPeakListSearchResultsTabbedPane;
}


/**
 * This method is called to get the profile number of the Profile that has been selected by the user.
 * 
 */
public int getProfileNumber(){
	return itsSelectedProfileNo;
}

/**
 * Get Abbr. common name of lipid based on search type and profile number like(PC 34:1).
 * @param theProfileNo profile number.
 * @param theSearchType search type 1 gives abbr. common name corresponding to min delta mass of MS scan,
 * 						any other gives abbr. common name corresponding to max score of MS/MS scan.
 * @return It return Abbr. common name.
 */
/**
 * Returns the matched retention index of the rank 1 lipid of an MS/MS searched scan (search type
 * above 1), else "".
 */
private String getMatchedRi(int theProfileNo, int theSearchType) {
	if (theSearchType > 1)
		return itsTopFrame.getLipidManager().getLipidModule().getMatchedRiOfRankOneLipidForMsmsScan(theProfileNo);
	return "";
}

/**
 * Shows the matched retention index and the lipid name found by the search of type
 * theSearchType for the scan of theProfileNo in the scan table of the multi-pane view. The
 * scan rows hold them in columns 8 and 9 and the profile number in column 10.
 */
public void updateMultipaneScanDataTableNameMatchedRi(int theProfileNo, int theSearchType) {
	TableModel aModel = itsScanDataPanel.getScanTable().getModel();
	for (int i = 0; i < aModel.getRowCount(); i++) {
		if (Integer.valueOf(theProfileNo).equals(aModel.getValueAt(i, 10))) {
			aModel.setValueAt(getMatchedRi(theProfileNo, theSearchType), i, 8);
			aModel.setValueAt(getABBRCommonName(theProfileNo, theSearchType), i, 9);
		}
	}
}

private String getABBRCommonName(int theProfileNo,int theSearchType ){
	String aABBRCommonName = "";
	// Search type 1 uses the MS scan with the smallest delta mass; any other value uses the MS/MS
	// scan with the highest score.
	if(theSearchType == 1) {
		aABBRCommonName = itsTopFrame.getLipidManager().getLipidModule().getNameWithoutDbCorrespondingToMinDeltaMassOfMSScane(theProfileNo);
	}
	else aABBRCommonName = itsTopFrame.getLipidManager().getLipidModule().getNameWithoutDbCorrespondingToMaxScoreOfMsmsScan(theProfileNo);
	return aABBRCommonName;
}

/**
 * This method is called for getting Lipid Quantitation Sample Search Results column vector.
 * 
 */
public Vector getLipidQuantitationSampleSearchResultsColNameVector() {
	// The first 12 headers are empty, so SELECT is at index 12 and there are 23 columns in all.
	// The row data must use the same layout.
	Vector colNameVectorL= new Vector();
	colNameVectorL.add("");
	colNameVectorL.add("");
	colNameVectorL.add("");
	colNameVectorL.add("");
	colNameVectorL.add("");
	colNameVectorL.add("");
	colNameVectorL.add("");
	colNameVectorL.add("");
	colNameVectorL.add("");
	colNameVectorL.add("");
	colNameVectorL.add("");
	colNameVectorL.add("");
	colNameVectorL.add(MenuBundle.getValue("SELECT"));
	colNameVectorL.add(MenuBundle.getValue("ABBR"));
	colNameVectorL.add(MenuBundle.getValue("CARBON_RATIO_DOUBLEBOND_TITLE"));
	colNameVectorL.add(MenuBundle.getValue("NAME_LBL"));
	colNameVectorL.add(MenuBundle.getValue("SHORT_NAME_LBL"));
	colNameVectorL.add(MenuBundle.getValue("FORMULA_LABEL"));
	colNameVectorL.add(MenuBundle.getValue("CLASS"));
	colNameVectorL.add(MenuBundle.getValue("OBS_INT_LBL"));
	colNameVectorL.add(MenuBundle.getValue("CORR_INT_LBL"));
	colNameVectorL.add(MenuBundle.getValue("TOTAL_ABUNDANCE"));
	colNameVectorL.add(MenuBundle.getValue("REL_QUANT_LBL"));
	return colNameVectorL;
}

/**
 * Column names of the sample level quantitation table: the sample, then the lipid and its
 * observed, corrected and relative amounts.
 */
private Vector getLipidQuantitationSampleLevelColNameVector() {
	Vector colNameVectorL = new Vector();
	colNameVectorL.add(MenuBundle.getValue("SAMPLE_NAME"));
	colNameVectorL.add(MenuBundle.getValue("ABBR"));
	colNameVectorL.add(MenuBundle.getValue("CLASS"));
	colNameVectorL.add(MenuBundle.getValue("FORMULA_LABEL"));
	colNameVectorL.add(MenuBundle.getValue("OBS_INT_LBL"));
	colNameVectorL.add(MenuBundle.getValue("CORR_INT_LBL"));
	colNameVectorL.add(MenuBundle.getValue("TOTAL_ABUNDANCE"));
	colNameVectorL.add(MenuBundle.getValue("REL_QUANT_LBL"));
	return colNameVectorL;
}

/**
 * Column names of the scan detail table below the sample search results: one row a scan.
 */
private Vector getLipidQuantitationSampleLevelScanDetailInfoTablColNameVector() {
	Vector colNameVectorL = new Vector();
	colNameVectorL.add(MenuBundle.getValue("SCAN_NO"));
	colNameVectorL.add(MenuBundle.getValue("RETENTION_TIME"));
	colNameVectorL.add(MenuBundle.getValue("SCAN_TYPE"));
	colNameVectorL.add(MenuBundle.getValue("POLARITY"));
	colNameVectorL.add(MenuBundle.getValue("M_BY_Z"));
	colNameVectorL.add(MenuBundle.getValue("INTENSITY"));
	return colNameVectorL;
}

/**
 * Shows the properties of the lipid theLipidNo, selected in the sample search results, in the
 * lipid information panel below the project tree; for no lipid (0 or -1) the captions are shown
 * without values.
 * @param theLipidNo - Lipid number of the selected lipid
 */
private void changePropertiesTableForLipidQuantitation(int theLipidNo) {
	Vector captionVectorL = getMultiPaneLipidInfoPanelColVectorForMSDataSearch();
	Vector selectedPropertiesL = null;
	if (theLipidNo > 0)
		selectedPropertiesL = itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForMSDataSearch(theLipidNo, "");
	itsSelectedLipidInfoModel.getDataVector().removeAllElements();
	int maxLipidInfoColWidthL = 0;
	for (int i = 0; i < captionVectorL.size(); i++) {
		Vector rowL = new Vector();
		rowL.add(captionVectorL.get(i));
		rowL.add(selectedPropertiesL == null ? "" : selectedPropertiesL.get(i));
		itsSelectedLipidInfoModel.addRow(rowL);
		maxLipidInfoColWidthL = Math.max(maxLipidInfoColWidthL, rowL.get(1).toString().trim().length());
	}
	itsSelectedLipidInfoModel.fireTableDataChanged();
	multiPaneLipidInfoPanel = new MultiPaneLipidInfoPanel(itsSelectedLipidInfoModel, this, maxLipidInfoColWidthL);
	itsTopFrame.getProjectGUIPanel().getProjectTreePanel().initMultiPaneLipidInfoPanel(multiPaneLipidInfoPanel);
}

/**
 * Column names of the experiment search results when all are shown (Show All): a row per sample
 * of each group, its lipid number last (hidden).
 */
public Vector getLipidQuantitationExperimentSearchResultsSelecteAllBtnsColNameVector() {
	Vector colNameVectorL = new Vector();
	for (String keyL : new String[] { "ABBR", "CARBON_RATIO_DOUBLEBOND_TITLE", "NAME_LBL", "SHORT_NAME_LBL", "CHEMICAL_FORMULA", "CLASS",
			"SAMPLE_NAME", "OBS_INT_LBL", "CORR_INT_LBL", "TOTAL_ABUNDANCE", "REL_QUANT_LBL" })
		colNameVectorL.add(MenuBundle.getValue(keyL));
	colNameVectorL.add("");
	return colNameVectorL;
}

/**
 * This method is called for Lipid Quantitation Experiment Search Results Col Name Vector.
 * @param colName colume name.
 * 
 */
public Vector getLipidQuantitationExperimentSearchResultsColNameVector(String colName) {
	// A null column name falls back to the ABBR label for the ninth column.
	if (colName == null) {
		colName = MenuBundle.getValue("ABBR");
	}
	// Seven empty headers come first, then six named columns from SELECT at index 7 to the
	// internal standard amount. After those come four columns for each sample.
	Vector colNameVectorL= new Vector();
	colNameVectorL.add(new HeaderUnitModel("",""));
	colNameVectorL.add(new HeaderUnitModel("",""));
	colNameVectorL.add(new HeaderUnitModel("",""));
	colNameVectorL.add(new HeaderUnitModel("",""));
	colNameVectorL.add(new HeaderUnitModel("",""));
	colNameVectorL.add(new HeaderUnitModel("",""));
	colNameVectorL.add(new HeaderUnitModel("",""));
	colNameVectorL.add(new HeaderUnitModel("",MenuBundle.getValue("SELECT")));
	colNameVectorL.add(new HeaderUnitModel("",colName));
	colNameVectorL.add(new HeaderUnitModel("",MenuBundle.getValue("CARBON_RATIO_DOUBLEBOND_TITLE")));
	colNameVectorL.add(new HeaderUnitModel("",MenuBundle.getValue("CLASS")));
	colNameVectorL.add(new HeaderUnitModel("",MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL")));
	colNameVectorL.add(new HeaderUnitModel("",MenuBundle.getValue("AMOUNT_OF_IS_LBL")));
	
	//Get selected experiment node number.
	int sampleNodeNoL = ((LipidQuantitationExperimentTreeNode)itsTopFrame.getProjectGUIPanel().
			getProjectTreePanel().getSelectedNode()).getLipidQuantitationNodeNumber();
	// Profile names keyed by profile number for the experiment node selected in the project tree.
	// The selected node is cast to an experiment node, so another node type throws
	// ClassCastException.
	Map profileNoProfileNameMapL = ((MSProfileModule)(itsTopFrame.getProfileManager().getProfileModule())).
	getChildProfileNoProfileNameMap(sampleNodeNoL, 20);
	Iterator<Map.Entry<Integer,String>> profileNoProfileNameMapIteratorL = profileNoProfileNameMapL.entrySet().iterator();
	// Only profiles in this list get columns, so a child profile without sample results adds no
	// headers.
	ArrayList<Integer> profileNoListL = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getDistinctSampleNoForExperiment(sampleNodeNoL);
	Map.Entry<Integer,String> mapEntryL = null;
	while (profileNoProfileNameMapIteratorL.hasNext()) {
		mapEntryL = profileNoProfileNameMapIteratorL.next();
		// Each matching sample adds four headers grouped under its profile name. Their order
		// follows the map's iteration order.
		if(profileNoListL.contains(mapEntryL.getKey())){
		colNameVectorL.add(new HeaderUnitModel(mapEntryL.getValue(),MenuBundle.getValue("OBS_INT_LBL")));
		colNameVectorL.add(new HeaderUnitModel(mapEntryL.getValue(),MenuBundle.getValue("CORR_INT_LBL")));
		colNameVectorL.add(new HeaderUnitModel(mapEntryL.getValue(),MenuBundle.getValue("TOTAL_ABUNDANCE")));
		colNameVectorL.add(new HeaderUnitModel(mapEntryL.getValue(),MenuBundle.getValue("REL_QUANT_LBL")));
		}
		if (colNameVectorL.size()==6) {
			colNameVectorL.add(new HeaderUnitModel(MenuBundle.getValue("SAMPLE_NAME"),MenuBundle.getValue("OBS_INT_LBL")));
			colNameVectorL.add(new HeaderUnitModel(MenuBundle.getValue("SAMPLE_NAME"),MenuBundle.getValue("CORR_INT_LBL")));
			colNameVectorL.add(new HeaderUnitModel(MenuBundle.getValue("SAMPLE_NAME"),MenuBundle.getValue("TOTAL_ABUNDANCE")));
			colNameVectorL.add(new HeaderUnitModel(MenuBundle.getValue("SAMPLE_NAME"),MenuBundle.getValue("REL_QUANT_LBL")));
		}
	}
	profileNoProfileNameMapL = null;
	profileNoListL = null;
	mapEntryL = null;		
	return colNameVectorL;
}

/**
 * Returns sample search results panel of lipid quantitation.
 * 
 */
public LipidQuantitationSampleSearchResultsPanel getlipidQuantitationSampleSearchResultsPanel() {
	return lipidQuantitationSampleSearchResultsPanel;
}}
