package com.braderen.simlipid.gui;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.LipidQuantitationModel;
import com.braderen.product.data.LipidQuantitationPeakListModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.SelectedLipidInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An internal frame whose split pane shows search results above and the selected lipid's
 * properties below, and which keeps the top frame's export and plot actions in step with the
 * selected tab and tree node.
 */
public class SeqInternalFrame extends JInternalFrame 
{		
	// Object of top frame
	private TopFrame itsTopFrame;
	
	/**
	 * Its bottom component is replaced each time a lipid is selected.
	 */
	private JSplitPane itsSplitPane;
	
	private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;
	private MSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;
	private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;
	private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;
	private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
	private MSDataSearchResultsModel itsMSDataSearchResultsModel;	
	private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;
	private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;
		
	private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;
	
	private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
	
	private LipidQuantitationPeakListModel itsLipidQuantitationPeakListModel;
	
	private LipidQuantitationModel itsLipidQuantitationModel;
	
	private SelectedLipidInfoModel itsSelectedLipidInfoModel;	
	
	private LipidInfoPanel itsLipidInfoPanel;
	
	private JButton itsShowLipidFragmentsButton;
	
	/**
	 * Created eagerly because setExportAndViewActions reads its selected index whenever a node is
	 * set.
	 */
	private JTabbedPane itsTabbedPane = new JTabbedPane();
	
	private JTabbedPane itsPeakListSearchResultsTabbedPane;
	
	private ChromatogramChartPanel itsPeakListChromatogramChartPanel;
	
	// Tree node object
	private ProfileTreeNode itsProfileTreeNode = null;
	
	// Tree node object
	private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;

	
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
				int aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMsLevel();	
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

		Vector aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForMSDataSearch(theLipidNo,aAdduct);
		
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
			aRow.add(aSelectedProperties.get(i));			
			itsSelectedLipidInfoModel.addRow(aRow);
			itsSelectedLipidInfoModel.fireTableDataChanged();
			aRow = null;
		}
		int aMaxLipidInfoColWidth = 0;
		
		// The width hint is the longest trimmed property text in characters. For example,
		// properties "PC" and "C40H80NO8P" give 10.
		for(int i=0;i<aSelectedProperties.size();i++)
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

		Vector aSelectedProperties = itsTopFrame.getLipidManager().getLipidModule().getLipidPropertiesForMSDataSearch(theLipidNo,aAdduct);
		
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
}
