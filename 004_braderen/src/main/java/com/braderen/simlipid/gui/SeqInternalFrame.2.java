package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.DataBaseSearchTreeNode;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.data.LipidQuantitationSampleTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.ProcessedDataProfileTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;

import java.awt.BorderLayout;
import java.util.List;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class SeqInternalFrame extends JInternalFrame {

	public static float SERVERDBVERSION = giveServerDBversion();
	private ProfileTreeNode itsProfileTreeNode = null;
	private DataBaseSearchTreeNode itsDataBaseSearchTreeNode = null;
	private LipidQuantitationTreeNode itsLipidQuantitationTreeNode;
	private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
	private ProcessedDataProfileTreeNode itsProcessedDataProfileTreeNode;
	private JSplitPane itsSplitPane;
	private JSplitPane itsLipidQuantitationPeakListSplitPane;
	private TopFrame itsTopFrame;
	private MSProfilePanel itsMSProfilePanel;
	private MSAnnotationPanel itsMSAnnotationPanel;
	private LipidQuantitationProfilePanel itsLipidQuantitationProfilePanel;
	private LipidQuantitationSearchResultsPanel itsLipidQuantitationSearchResultsPanel;
	private LipidQuantitationPanel itsLipidQuantitationPanel;
	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;
	private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;
	private int itsType = 0;
	private JTabbedPane itsTabbedPane = new JTabbedPane();
	private JSplitPane itsPeakListSplitPane;
	private JTabbedPane itsPeakListSearchResultsTabbedPane;
	private LipidQuantitationSampleTreeNode lipidQuantitationSampleTreeNode = null;
	private LipidQuantitationExperimentTreeNode lipidQuantitationExperimentTreeNode = null;
	private LipidQuantitationExperimentSearchResultsPanel lipidQuantitationExperimentSearchResultsPanel = null;
	private JSplitPane lipidQuantitationSampleLevelSplitPane = null;
	private LipidQuantitationSampleLevelQuantitationPanel lipidQuantitationSampleLevelQuantitationPanel = null;
	private JSplitPane msmsAnnotationSplitPane = null;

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

}
