package com.braderen.simlipid.gui;

import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.ProfileTreeNode;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The internal frame component for displaying the document.
 * Implements the internal frame user interface.
 * 
 */
public class SeqInternalFrame extends JInternalFrame
{
    /**
     * The document for the internal frame.
     */
    private ProfileTreeNode itsProfileTreeNode = null;
    /**
     * Only one of the two tree nodes is expected to drive this frame, and the branches in
     * showAnnotationVal check them in that order.
     */
    private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
    
    private TopFrame itsTopFrame;
    
    private MSProfilePanel itsMSProfilePanel;
    
    private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;
    
    private MSDataSearchResultsModel itsMSDataSearchResultsModel;
    
    private MSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;
    
    private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;
    
    private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;
    
    private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;
    
    private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;
    
    private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;
    
    private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;
    
    private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
    
    private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
    
    /**
     * Tab to return to when annotation cannot run. It is updated at the end of showAnnotationVal.
     */
    private int itsPreviousSelectedIndex = 0;
    
    private JTabbedPane itsTabbedPane = new JTabbedPane();
    
    private JTabbedPane itsPeakListSearchResultsTabbedPane;
    
    private boolean itsIsSearchResultsModelUpdated;
    
    private boolean itsIsMSSearchResultsModelUpdatedByManager;
    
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
        }
    }
    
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
}
