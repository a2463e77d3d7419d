package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.SelectedLipidInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.ChromatogramChartParameters;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import java.awt.event.KeyEvent;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

/**
 * Internal frame for one LC-MS data analysis tree node. It builds either a peak-list search view
 * or a profile search view inside itsSplitPane.
 */
@SuppressWarnings("serial")
public class SeqInternalFrame extends JInternalFrame 
{

	


	 /**
	  * Object of LCMSDataAnalysisTreeNode.
	  */
	private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;

	 
	/**
	 * Object of JSplitPane.
	 */
	private JSplitPane itsSplitPane;


	/**
	 * Object of TopFrame.
	 */
	private TopFrame itsTopFrame;
	 
	/**
	 * Represent the object of LipidInfoPanel.
	 */
	private LipidInfoPanel itsLipidInfoPanel;


	/**
	 * Represent the object of SelectedLipidInfoModel.
	 */
	private SelectedLipidInfoModel itsSelectedLipidInfoModel;


	
	/**
	 * Represent the object of LCMSDataAnalysisPeakListPanel.
	 */
	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;
	
	


	
	/**
	 * Represent the object of LCMSDataAnalysisProfilePanel.
	 */
	private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;

	/**
	 * Object of PDefaultTableModel.
	 */
	private PDefaultTableModel itsLCMSDataAnalysisProfileModel;
	

	
	
	/**
	 * Represent the object of LCMSDataAnalysisMSSearchResultsPanel.
	 */

	private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;	

	/**
	 * Object of LCMSDataAnalysisMSSearchResultsModel.
	 */
	private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;
	
	

	
	/**
	 * Represent the object of LCMSDataAnalysisSearchResultsPanel.
	 */
	private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
	
	/**
	 * Represent the object of LCMSDataAnalysisSearchResultsModel.
	 */
	private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
	
	
	

	

	/**
	 * Represent the object of JButton.
	 */
	private JButton itsShowLipidStructureButton;

	/**
	 * Represent the object of JButton.
	 */
	private JButton itsShowLipidFragmentsButton;

	/**
	 * Represent the object of JButton.
	 */
	private JButton itsViewTICButton;
	
	
	
	/**
	 * Represent the object of PeakList.
	 */
	private PeakListDetails itsPeakList = null;
	
	


	
	

	/**
	 * Represent the object of JSplitPane.
	 */
	private JSplitPane itsPeakListSplitPane;
	
	/**
	 * Object of JTabbedPane.
	 */
	private JTabbedPane itsPeakListSearchResultsTabbedPane;
	
	/**
	 * Object for ChromatogramChartPanel Panel
	 */
	private ChromatogramChartPanel itsPeakListChromatogramChartPanel;

	/**
	 * Represent the object of JButton.
	 */
	private JButton itsGenerateReportButton;
	
	

	
	/**
	 * Object of ChromatogramChartParameters.
	 */
	private ChromatogramChartParameters itsChromatogramChartParameters = null;
	
	
	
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
			
			
			itsLCMSDataAnalysisSearchResultsModel = new LCMSDataAnalysisSearchResultsModel(null, getLCMSDataAnalysisSearchResultsColNameVector());
			itsLCMSDataAnalysisSearchResultsPanel = new LCMSDataAnalysisSearchResultsPanel(itsLCMSDataAnalysisSearchResultsModel, itsTopFrame);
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
					new StringBuilder(String.valueOf(MSGBundle.getValue("NUMBER_OF_MZ"))).append(itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount())
							.append(MSGBundle.getValue("HITS")).append(itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount())
							.toString());
		    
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
			itsLCMSDataAnalysisProfilePanel = new LCMSDataAnalysisProfilePanel(itsLCMSDataAnalysisProfileModel, itsTopFrame, true, aParentType);
		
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
}
