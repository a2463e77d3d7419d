package com.braderen.simlipid.gui;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.SelectedLipidInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Internal frame that lays out either the multi-pane scan view or the MS data search view with its
 * lipid information.
 */
@SuppressWarnings("serial")
public class SeqInternalFrame extends JInternalFrame {

	//***** instance variables used by SeqInternalFrame - private *****
	private ProfileTreeNode              itsProfileTreeNode                    = null;
	private DefaultMutableTreeNode       itsFileTreeNode                       = null;
	private JSplitPane                   itsSplitPane;
	private TopFrame                     itsTopFrame;
	private MSProfilePanel               itsMSProfilePanel;
	private MSDataSearchResultsPanel     itsMSDataSearchResultsPanel;	
	private MSDataSearchResultsModel     itsMSDataSearchResultsModel;
	private LipidInfoPanel               itsLipidInfoPanel;	
	private SelectedLipidInfoModel		 itsSelectedLipidInfoModel;
	private JButton                      itsShowLipidStructureButton;
	private JButton                      itsShowLipidFragmentsButton;
	private JTabbedPane                  itsTabbedPane =new JTabbedPane();
	private MultiPaneChromatogramPanel   itsChromatogramPanel;
	private MultiPaneScanDataPanel		 itsScanDataPanel;
	private Vector                       itsProfileDataVector = null;
	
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
		itsScanDataPanel = new MultiPaneScanDataPanel(itsTopFrame, aRowVector, aSearchResultsPanel,aSpectrumPanel,aRetentionTimeList.size(),aFileType,aMaxTICValue, aMaxBPIValue);
		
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
}
