package com.braderen.simlipid.gui;
import com.braderen.product.data.DataBaseSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.LipidQuantitationPeakListModel;
import com.braderen.product.data.LipidQuantitationSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import java.awt.Color;
import java.awt.Font;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

/**
 * --------------------------------------------------------------------------
 * <P>
 * The Internal Frame which contains profile, search result.
 * </P>
 * --------------------------------------------------------------------------
 */
public class SeqInternalFrame extends JInternalFrame
{
    /** Profile tree node shown in the internal frame */
    private ProfileTreeNode itsProfileTreeNode = null;

    /** MS Profile Panel */
    private MSProfilePanel itsMSProfilePanel;

    /** Top window frame */
    private TopFrame itsTopFrame;

    /** MS data search results panel */
    private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;

    /** MS data search results model */
    private MSDataSearchResultsModel itsMSDataSearchResultsModel;

    /** Data base search results model */
    private DataBaseSearchResultsModel itsDatabaseSearchResultsModel;

    /** SplitPane */
    private JSplitPane itsSplitPane;

    /** Lipid Quantitation Search Results Panel */
    private LipidQuantitationSearchResultsPanel itsLipidQuantitationSearchResultsPanel;

    /** Lipid Quantitation Search Results Model */
    private LipidQuantitationSearchResultsModel itsLipidQuantitationSearchResultsModel;

    /** LipidQuantitation Peak List Panel */
    private LipidQuantitationPeakListPanel itsLipidQuantitationPeakListPanel;

    /** LipidQuantitation Peak List Model */
    private LipidQuantitationPeakListModel itsLipidQuantitationPeakListModel;

    /** Lipid Quantitation Peak List Split Pane */
    private JSplitPane itsLipidQuantitationPeakListSplitPane;

    /** LCMS Data Analysis Peak List Panel */
    private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;

    /** LCMS Data Analysis Profile Panel */
    private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;

    /** LCMS Data Analysis MS Search Results Panel */
    private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;

    /** LCMS Data Analysis MS Search Results Model */
    private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;

    /** LCMS Data Analysis Search Results Panel */
    private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;

    /** Selected Lipid No */
    private int itsSelectedLipidNo = -1;

    /** Tabbed pane of the internal frame */
    private JTabbedPane itsTabbedPane = new JTabbedPane();

    /** Tabbed pane holding the peak list search results */
    private JTabbedPane itsPeakListSearchResultsTabbedPane;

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
        }
    }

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
        }
    }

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
        }
    }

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
        }
    }

}
