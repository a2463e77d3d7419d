package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import java.awt.Cursor;
import java.util.List;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.table.TableModel;

public class SeqInternalFrame extends JInternalFrame {

    /**
     * Static, so every frame instance shares one selected row; setSelectedRow on any frame changes
     * what getSelectedRow returns in all of them.
     */
    private static int itsSelectedRow = 0;
    private ProfileTreeNode itsProfileTreeNode = null;
    private LipidQuantitationTreeNode itsLipidQuantitationTreeNode;
    private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
    private JSplitPane itsSplitPane;
    private TopFrame itsTopFrame;
    private MSProfilePanel itsMSProfilePanel;
    private MSAnnotationPanel itsMSAnnotationPanel;
    private MSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;
    private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;
    private MSMSAnnotationPanel itsMSMSAnnotationPanel;
    private LipidQuantitationSearchResultsPanel itsLipidQuantitationSearchResultsPanel;
    private LipidQuantitationPeakListPanel itsLipidQuantitationPeakListPanel;
    private LipidQuantitationPanel itsLipidQuantitationPanel;
    private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;
    private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;
    private PDefaultTableModel itsLCMSDataAnalysisProfileModel;
    private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;
    private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;
    private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
    private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
    private JTabbedPane itsTabbedPane = new JTabbedPane();
    private JSplitPane itsPeakListSplitPane;
    private JTabbedPane itsPeakListSearchResultsTabbedPane;
    /**
     * Shared by both MS annotation runnables. It is set even when no search parameters exist, so
     * updateModel runs at most once per frame.
     */
    private boolean itsIsSearchResultsModelUpdated;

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
    
    private int itsSelectedLipidNo = -1;
    public void setSelectedLipidNo(int aLipidNo) {
        itsSelectedLipidNo = aLipidNo;
    }
    
    /**
     * The profile node wins when both nodes are set. Hit counts are written only for MS level 0 or
     * 1, with entry i going to table row i. Each entry goes through its string form, so it must
     * parse as an integer.
     */
    public void updateMSProfileModel() {
        if(itsProfileTreeNode != null) {
            int aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMsLevel();
            if(aMSLevel == 1 || aMSLevel == 0) {
                List aNoOfHitsList = itsTopFrame.getLipidManager().getNoOfHitsList();

                for(int i = 0; i < aNoOfHitsList.size(); i++) {
                    // Risk of Index Out Of Bound!
                    if(!itsMSProfilePanel.getIsRetentionDriftTimeAvailable() && !itsMSProfilePanel.getIsAgilentRetentionTimeIonModeAvailable()) {
                        itsMSProfilePanel.getTable().getModel().setValueAt(new Integer(aNoOfHitsList.get(i).toString()), i, 4);
                    }
                    else {
                        itsMSProfilePanel.getTable().getModel().setValueAt(new Integer(aNoOfHitsList.get(i).toString()), i, 6);
                    }
                }
            }
        }
        else if(itsLCMSDataAnalysisTreeNode != null) {
            int aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMsLevel();
            if(aMSLevel == 1 || aMSLevel == 0) {
                List aNoOfHitsList = itsTopFrame.getLipidManager().getNoOfHitsList();

                for(int i = 0; i < aNoOfHitsList.size(); i++) {
                    // Risk of Index Out Of Bound!
                    itsLCMSDataAnalysisProfilePanel.getTable().getModel().setValueAt(new Integer(aNoOfHitsList.get(i).toString()), i, 7);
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
            double aCurrentSearchResultRT = isSearchResultExists(aRowDataVector, peakListRow.getCidValue());
            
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
    
    private LipidQuantitationSampleSearchResultsPanel lipidQuantitationSampleSearchResultsPanel = null;
    private LipidQuantitationExperimentSearchResultsPanel lipidQuantitationExperimentSearchResultsPanel = null;
    
    /**
     * Returns the column-4 RT of the first row whose column 0 equals theCIDNo, or 0 when the
     * vector is null or nothing matches. Column 0 must hold an Integer and column 4 a numeric
     * string, or the cast or parse throws.
     */
    double isSearchResultExists(Vector aRowDataVector, int theCIDNo) {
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
            if(itsSLProgressBarDlg.getOption() == 2) return; // Canceled!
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
        }
    }
    
    private class LCMSDataAnalysisMSAnnotationThread implements Runnable {
        SLProgressBarDlg itsSLProgressBarDlg;
        
        public LCMSDataAnalysisMSAnnotationThread(SLProgressBarDlg theSLPrgDlg) {
            itsSLProgressBarDlg = theSLPrgDlg;
            itsSLProgressBarDlg.setModal(true); // Necessary; as it take care of Canceling
        }
        
        @Override
         public void run() {
            performMSAnnotation();
            if(itsSLProgressBarDlg.getOption() == 2) return; // Canceled!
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
        }
    }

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
            if(itsSLProgressBarDlg.getOption() == 2) return; // Canceled!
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
    }

}
