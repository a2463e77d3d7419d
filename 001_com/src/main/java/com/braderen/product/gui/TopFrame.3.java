package com.braderen.product.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.History;
import com.braderen.product.data.MSGBundle;
import com.braderen.simlipid.gui.AgilentCEFDropDownButton;
import com.braderen.simlipid.gui.BrukerDropDownButton;
import com.braderen.simlipid.gui.DeleteDropDownButton;
import com.braderen.simlipid.gui.DiaPeakDetectionDropDownButton;
import com.braderen.simlipid.gui.GenerateReportDropDownButton;
import com.braderen.simlipid.gui.HTPFetchResultsButton;
import com.braderen.simlipid.gui.HTPSearchDropDownButton;
import com.braderen.simlipid.gui.LCMSDropDownButton;
import com.braderen.simlipid.gui.WatersDropDownButton;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;

public class TopFrame extends JFrame {
    private volatile boolean itsErrorFlag;
    private PApplication itsApp;
    private ClassLoader itsImageLoader;
    private StatusBarListener itsStatusBarListener = new StatusBarListener();
    private PMenu itsFileMenu;
    private JToolBar itsToolBar;
    private Action itsNewProjectAction;
    private Action itsOpenEditorAction;
    private Action itsOpenProjectAction;
    private Action openAbSciexFilesAction;
    private Action openThermoRawFilesAction;
    private Action itsCloseProjectAction;
    private Action itsExportAction;
    private Action itsExitAction;
    private Action openShimadzuFileAction;
    private Action itsAnnotationPlotSpectrumAction;
    private Action itsMSDataSearchAction;
    private Action itsMSMSSearchAction;
    private Action itsLipidQuantitationSelectMSProfilesAction;
    private Action itsLipidQuantitationSearchLipidsAction;
    private Action lipidQuantitationSampleAlignmentAction;
    private Action lipidQuantitationScanAlignmentAction;
    private Action itsDataBaseSearchAction;
    private Action itsAveragePeakListsAction;
    private Action itsOpenAllFileAction;
    private Action itsSortFilesFromToolBarAction;
    private Action itsWriteCEFFilesAction;
    private Action itsHighThroughputGenerateReportAction;
    private Action itsFetchHTPSearchStatusAction;
    private StatusBarPanel itsStatusBar;
    private WatersDropDownButton openWatersDropDownButton;
    private BrukerDropDownButton itsOpenBrukerDropDownButton;
    private HTPSearchDropDownButton itsHTPSearchDropDownButton;
    private GenerateReportDropDownButton itsGenerateReportDropDownButton;
    private DeleteDropDownButton itsDeleteDropDownButton;
    private HTPFetchResultsButton itsFetchHTPResultsDropDownBtn;
    private AgilentCEFDropDownButton itsOpenAgilentCEFDropDownButton;
    private LCMSDropDownButton lcmsDropDownButton;
    private DiaPeakDetectionDropDownButton diaPeakDetectionDropDownButton;


    // File opening mechanism
    private class HistoryListener implements ActionListener {
        public void actionPerformed(ActionEvent theActionEvent) {
            itsProjectManager.openFromHistory(theActionEvent);
        }
    }

    /**
     * This method will update history list item on the File menu of the frame
     */
    private void updateHistoryMenuItems() {

        // One icon instance is shared by every history item built in this call.
        Icon blankIconL = new ImageIcon(itsImageLoader.getResource("images/Close.gif"));

        // History entries and the editor, open and close actions are only set up when the
        // application is activated; otherwise those actions keep whatever enabled state they
        // already had.
        if (itsApp.isActivated()) {
            History historyListL = itsApp.getHistory();
            // The separator is added only when there is at least one history entry, so an empty
            // history adds no stray divider before the exit item.
            if (historyListL.size() > 0)
                itsFileMenu.addSeparator();

            for (int hitsCountL = 0; hitsCountL < historyListL.size(); hitsCountL++) {
                PMenuItem reopenItemL = new PMenuItem(historyListL.getFileNameForDisplay(hitsCountL), blankIconL);
                itsFileMenu.add(reopenItemL);
                // The action command carries the history index as text, e.g. the third entry sends
                // "2"; openFromHistory receives it through the event, so entry order must match
                // the History order.
                reopenItemL.setActionCommand(new String(hitsCountL + ""));
                reopenItemL.addActionListener(new HistoryListener());
                // Only the first four history entries get mnemonics 1 to 4; any later entries are
                // added without one.
                switch (hitsCountL) {
                    case 0:
                        reopenItemL.setMnemonic(KeyEvent.VK_1);
                        break;
                    case 1:
                        reopenItemL.setMnemonic(KeyEvent.VK_2);
                        break;
                    case 2:
                        reopenItemL.setMnemonic(KeyEvent.VK_3);
                        break;
                    case 3:
                        reopenItemL.setMnemonic(KeyEvent.VK_4);
                        break;
                }

            }
            setEnableOpenFileAction(true);
            itsOpenEditorAction.setEnabled(true);
            itsCloseProjectAction.setEnabled(true);
        }

        // The Exit item is added for every itsOS value except 2.
        if (PApplication.itsOS != 2) {

            // Exit menu item
            itsFileMenu.addSeparator();
            PMenuItem exitMenuItemL = new PMenuItem(itsExitAction);
            exitMenuItemL.setMnemonic(KeyEvent.VK_X);
            itsFileMenu.add(exitMenuItemL);
        }
    }

    /**
     * @Purpose: this method will be invoked via Menu click to update File submenu.
     */
    public void updateFileMenu() {
        // Reads the first ten File menu entries by position before clearing, so the menu must
        // always hold at least ten components here, in this order; adding or removing a fixed item
        // ahead of the history list shifts every index and getMenuComponent throws for a missing
        // one.
        Component newMenuItemL = itsFileMenu.getMenuComponent(0);
        Component openMenuItemL = itsFileMenu.getMenuComponent(1);
        Component closeMenuItemL = itsFileMenu.getMenuComponent(2);
        Component saveAsMenuItemL = itsFileMenu.getMenuComponent(3);
        Component separatorItemL = itsFileMenu.getMenuComponent(4);
        Component exportMenuItemL = itsFileMenu.getMenuComponent(5);
        Component exportResultsToCefMenuItemL = itsFileMenu.getMenuComponent(6);
        Component exportCompareResultsMenuL = itsFileMenu.getMenuComponent(7);
        Component generateReportMenuItemL = itsFileMenu.getMenuComponent(8);
        Component htpGenerateReportMenuItemL = itsFileMenu.getMenuComponent(9);

        // Clearing and re-adding the fixed items drops the history and exit entries from the
        // previous call, so repeated menu updates never accumulate duplicates.
        itsFileMenu.removeAll();

        itsFileMenu.add(newMenuItemL);
        itsFileMenu.add(openMenuItemL);
        itsFileMenu.add(closeMenuItemL);
        itsFileMenu.add(saveAsMenuItemL);
        itsFileMenu.add(separatorItemL);
        itsFileMenu.add(exportMenuItemL);
        itsFileMenu.add(exportResultsToCefMenuItemL);
        itsFileMenu.add(exportCompareResultsMenuL);
        itsFileMenu.add(generateReportMenuItemL);
        itsFileMenu.add(htpGenerateReportMenuItemL);

        // History and exit entries are appended after the fixed ten items; the positional reads
        // above depend on them always coming last.
        updateHistoryMenuItems();
    }


    /**
     * Synchronized accessors over a volatile field let the error flag be set and read from threads
     * other than the event thread.
     */
    public synchronized void setErrorFlag(boolean theErrorFlag) {
        itsErrorFlag = theErrorFlag;
    }

    public synchronized boolean getErrorFlag() {
        return itsErrorFlag;
    }

    /**
     * Builds the toolbar in a fixed left-to-right order, with separators grouping related tools;
     * must run after the actions, image loader and status bar exist, since every step uses them.
     */
    protected void createToolBar() {

        JButton aButton = itsToolBar.add(itsNewProjectAction);

        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_FILE_NEWPROJECT"));

        aButton = itsToolBar.add(itsOpenProjectAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_FILE_OPENPROJECT"));

        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsOpenAllFileAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_FILE_OPEN"));

        // Drop-down buttons wrap a plain icon button; their maximum size is the icon plus 10
        // pixels wide and 5 high, e.g. a 24x24 icon gives 34x29, keeping the toolbar layout from
        // stretching them.
        ImageIcon aIcon = new ImageIcon(itsImageLoader.getResource("images/open_Waters_Down.gif"));
        aButton = new JButton(aIcon);
        openWatersDropDownButton = new WatersDropDownButton(this, aButton, itsStatusBar);
        openWatersDropDownButton.setMaximumSize(new Dimension(aIcon.getIconWidth() + 10,
                aIcon.getIconHeight() + 5));
        itsToolBar.add(openWatersDropDownButton);

        aIcon = new ImageIcon(itsImageLoader.getResource("images/open_Bruker_Down.gif"));
        aButton = new JButton(aIcon);
        itsOpenBrukerDropDownButton = new BrukerDropDownButton(this, aButton, itsStatusBar);
        itsOpenBrukerDropDownButton.setMaximumSize(new Dimension(aIcon.getIconWidth() + 10,
                aIcon.getIconHeight() + 5));
        itsToolBar.add(itsOpenBrukerDropDownButton);

        aButton = itsToolBar.add(openAbSciexFilesAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_ABSCIEX_FILES_OPEN"));

        aButton = itsToolBar.add(openThermoRawFilesAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_THERMO_FILES_OPEN"));

        aIcon = new ImageIcon(itsImageLoader.getResource("images/open_AgilentCEF_Down.gif"));
        aButton = new JButton(aIcon);
        itsOpenAgilentCEFDropDownButton = new AgilentCEFDropDownButton(this, aButton, itsStatusBar);
        itsOpenAgilentCEFDropDownButton.setMaximumSize(new Dimension(aIcon.getIconWidth() + 10,
                aIcon.getIconHeight() + 5));
        itsToolBar.add(itsOpenAgilentCEFDropDownButton);

        aButton = itsToolBar.add(openShimadzuFileAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_OPEN_SHIMADZU_FILE"));

        aButton = itsToolBar.add(itsOpenEditorAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_EDITOR_OPEN"));

        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsExportAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("EXPORT_RESULTS"));

        aButton = itsToolBar.add(itsWriteCEFFilesAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_WRITE_CEF_FILES"));

        aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_DropDown.gif"));
        aButton = new JButton(aIcon);
        // Unlike the other drop-downs, no maximum size is set here, so the toolbar layout may size
        // this one freely.
        itsGenerateReportDropDownButton = new GenerateReportDropDownButton(this, aButton, itsStatusBar);
        itsToolBar.add(itsGenerateReportDropDownButton);

        aButton = itsToolBar.add(itsHighThroughputGenerateReportAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_GENERATE_HIGHTHROUGHPUT_REPORT"));

        aButton = itsToolBar.add(itsAnnotationPlotSpectrumAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_PLOT_SPECTRUM"));

        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsMSDataSearchAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_MSSEARCH"));

        aButton = itsToolBar.add(itsMSMSSearchAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_MSMSSEARCH"));

        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsDataBaseSearchAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_FINDLIPIDS"));

        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsLipidQuantitationSelectMSProfilesAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_SELECTMSPROFILE"));

        aButton = itsToolBar.add(itsLipidQuantitationSearchLipidsAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_SEARCH_LIPIDS"));

        aButton = itsToolBar.add(lipidQuantitationScanAlignmentAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_SCAN_ALIGNMENT"));

        aButton = itsToolBar.add(lipidQuantitationSampleAlignmentAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_SAMPLE_ALIGNMENT"));

        itsToolBar.addSeparator();

        aIcon = new ImageIcon(itsImageLoader.getResource("images/LCMS_DropDown.gif"));
        aButton = new JButton(aIcon);
        lcmsDropDownButton = new LCMSDropDownButton(this, aButton, itsStatusBar);
        lcmsDropDownButton.setMaximumSize(new Dimension(aIcon.getIconWidth() + 10,
                aIcon.getIconHeight() + 5));
        itsToolBar.add(lcmsDropDownButton);

        aIcon = new ImageIcon(itsImageLoader.getResource("images/DIA_Peak_Detection.gif"));
        aButton = new JButton(aIcon);
        diaPeakDetectionDropDownButton = new DiaPeakDetectionDropDownButton(this, aButton, itsStatusBar);
        diaPeakDetectionDropDownButton.setMaximumSize(new Dimension(aIcon.getIconWidth() + 10,
                aIcon.getIconHeight() + 5));
        itsToolBar.add(diaPeakDetectionDropDownButton);

        itsToolBar.addSeparator();

        aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch_DropDown.gif"));
        aButton = new JButton(aIcon);
        itsHTPSearchDropDownButton = new HTPSearchDropDownButton(this, aButton, itsStatusBar);
        itsHTPSearchDropDownButton.setMaximumSize(new Dimension(aIcon.getIconWidth() + 10,
                aIcon.getIconHeight() + 5));
        itsToolBar.add(itsHTPSearchDropDownButton);

        aIcon = new ImageIcon(itsImageLoader.getResource("images/LoadHTPResults.gif"));
        aButton = new JButton(aIcon);
        // This button is built without the frame reference, unlike the other drop-downs.
        itsFetchHTPResultsDropDownBtn = new HTPFetchResultsButton(aButton, itsStatusBar);
        itsToolBar.add(itsFetchHTPResultsDropDownBtn);

        aButton = itsToolBar.add(itsFetchHTPSearchStatusAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_HIGH_THROUGHPUT_SEARCH_STATUS"));

        itsToolBar.addSeparator();

        aIcon = new ImageIcon(itsImageLoader.getResource("images/Delete_DropDown.gif"));
        aButton = new JButton(aIcon);
        itsDeleteDropDownButton = new DeleteDropDownButton(this, aButton, itsStatusBar);
        // No maximum size is set on the delete drop-down either.
        itsToolBar.add(itsDeleteDropDownButton);

        aButton = itsToolBar.add(itsSortFilesFromToolBarAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_EDIT_SORT"));

        aButton = itsToolBar.add(itsAveragePeakListsAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_AVERAGE_PROFILES"));

        itsToolBar.addSeparator();
    }

    /**
     * Gives action buttons a uniform 24x24 preferred size, no focus or border painting, and the
     * status bar hover listener; the tooltip text comes from the message bundle key chosen by the
     * caller.
     */
    protected void setToolbarBtnProp(JButton theButton, MouseAdapter theStatusBarListener, String theToolTip) {
        theButton.setPreferredSize(new Dimension(24, 24));
        theButton.setFocusPainted(false);
        theButton.setBorderPainted(false);
        theButton.addMouseListener(theStatusBarListener);
        theButton.setToolTipText(theToolTip);
        // Clicking a toolbar button does not take focus away from the component the user was
        // working in.
        theButton.setRequestFocusEnabled(false);
    }
}
