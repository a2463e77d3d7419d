package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HeaderUnitModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ChromatogramChartInformation;
import com.braderen.simlipid.data.ChromatogramChartParameters;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.drawing.gui.LipidPanel;
import com.braderen.simlipid.manager.ConnectionManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

@SuppressWarnings("serial")
public class SeqInternalFrame extends JInternalFrame {
private TopFrame itsTopFrame;
private int itsSelectedProfileNo=-1;
private JTabbedPane itsTabbedPane=new JTabbedPane();
private ChromatogramChartParameters itsChromatogramChartParameters = null;
private LipidQuantitationSampleSearchResultsPanel lipidQuantitationSampleSearchResultsPanel = null;

private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
private JSplitPane itsSplitPane;
private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
/**
 * Index that the tab handlers fall back to when a switch cannot complete.
 */
private int itsPreviousSelectedIndex = 0;
private JTabbedPane itsPeakListSearchResultsTabbedPane;
private ChromatogramChartPanel itsPeakListChromatogramChartPanel;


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
private String getABBRCommonName(int theProfileNo,int theSearchType ){
	String aABBRCommonName = "";
	// Search type 1 uses the MS scan with the smallest delta mass; any other value uses the MS/MS
	// scan with the highest score.
	if(theSearchType == 1) {
		aABBRCommonName = itsTopFrame.getLipidManager().getLipidModule().getABBRCommonNameCorrespondingToMinDeltaMassOfMSScane(theProfileNo);
	}
	else aABBRCommonName = itsTopFrame.getLipidManager().getLipidModule().getAbbrCommenNameCorrespondingToMaxScoreOfMSMSScan(theProfileNo);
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
}

}
