package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.gui.MSAnnotationPanel;
import com.braderen.simlipid.gui.MSMSAnnotationPanel;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.report.ExportMSAnnotation;
import com.braderen.simlipid.report.ExportMSMSAnnotation;
import com.braderen.toolkit300.SiteLauncher;
import com.braderen.toolkit300.utility.PFileChooser;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Builds export files from the annotation tables and peak lists of the active frame. Selections
 * are kept in fields between steps, so one instance handles one export at a time.
 */
public class ExportManager extends AbstractManager {
    private TopFrame itsTopFrame;
    private String itsSelFileName;
    private String itsImgFilePath;
    private Vector itsDataVector;
    private Map itsSelRowMap;
    private boolean enforceFileExtensions = true;

    /**
     * Result is user.dir, the data files folder and the export dialog file name, joined with the
     * platform separator.
     */
    private String getDataFilePath() {
        String aHomeDirPath = System.getProperty("user.dir");
        String aDataFilePath = aHomeDirPath + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("EXPORT_DIALOG_FILE");
        return aDataFilePath;
    }

    private String getExportMSDataHighlightedResultsFilePath() {
        String aHomeDirPath = System.getProperty("user.dir");
        String aDataFilePath = aHomeDirPath + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("EXPORT_MS_HIGHLIGHTED_RESULTS_FILE");
        return aDataFilePath;
    }

    /**
     * Any failure, including a missing folder, is only printed. The caller gets no signal that
     * nothing was written.
     */
    private void writeObjectToFile(Object theObject, String theFilePath) {
        try {
            ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
            aOut.writeObject(theObject);
            aOut.flush();
            aOut.close();
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * Returns null on any failure, such as a missing file, an unreadable stream or an unknown
     * class. Callers must treat null as "nothing saved".
     */
    private Object readObjectFromFile(String theFilePath) {
        try {
            ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
            Object aReadObject = aIn.readObject();
            return aReadObject;
        } catch (Exception theEx) {
            return null;
        }
    }

    /**
     * Export the Lipids identification details present in the MS Annotation GUI panel.
     */
    public void exportMSAnnotation() {
        // Table rows are Vectors. Column 5 holds the Boolean selection flag and column 6 holds an
        // Integer lipid number.
        MSAnnotationPanel aMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSAnnotationPanel();
        // A HashSet, so a lipid number selected on several rows is reported once.
        Set aLipidNoSet = new HashSet();

        itsDataVector = aMSAnnotationPanel.getTableModel().getDataVector();

        // A LinkedHashMap keeps selected rows in table order, keyed by row index, for the report.
        itsSelRowMap = new LinkedHashMap();
        // Rows are collected only when the MS annotation tab is selected, a file tree node is set,
        // or the peak list results tab shows the annotation. Otherwise the map stays empty and the
        // "nothing selected" message is shown.
        if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION")) || TopFrame.ACTIVE_FRAME.getFileTreeNode() != null || TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION"))) {
            Vector aRowDataVector = null;
            for (int i = 0; i < itsDataVector.size(); i++) {
                aRowDataVector = (Vector) itsDataVector.get(i);
                if (((Boolean) aRowDataVector.get(5)).booleanValue()) {
                    itsSelRowMap.put(new Integer(i), aRowDataVector.get(6));
                    // Every selected row goes into the map, but only lipid numbers above zero
                    // enter the lipid set. A row with 0 still appears in the map.
                    if (((Integer) aRowDataVector.get(6)).intValue() > 0) {
                        aLipidNoSet.add(aRowDataVector.get(6));
                    }
                }
            }
        }

        // No dialog is opened when nothing is selected.
        if (itsSelRowMap.size() == 0) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_FRAG_SELECTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // A result of -1 from browseFile ends the export before any file is written.
        if (browseFile() == -1) {
            return;
        }
        if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
            itsSelFileName += MenuBundle.getValue("DOT_HTML");
        }
        // Image files share the report's base name. For example, "C:\out\report.html" gives
        // "C:\out\report". The extension was added just above, so lastIndexOf(".") always finds a
        // dot.
        itsImgFilePath = itsSelFileName.substring(0, itsSelFileName.lastIndexOf("."));
        ExportMSAnnotation aReportLipids = new ExportMSAnnotation(itsImgFilePath, itsTopFrame, aLipidNoSet, itsSelRowMap);
        // The HTML report is written and opened only when exportLipids returns true.
        boolean isReportToBeGenerated = aReportLipids.exportLipids();

        File aReportFile;
        try {
            if (isReportToBeGenerated) {
                aReportFile = new File(itsSelFileName);
                writeHTMLImageReport(aReportFile);
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                SiteLauncher.displaySite(aReportFile.getAbsolutePath());
            }
            System.gc();
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }

    }

    public boolean isEnforceFileExtensions() {
        return enforceFileExtensions;
    }

    public void setEnforceFileExtensions(boolean enforce) {
        this.enforceFileExtensions = enforce;
    }

    /**
     * Both peak list tabs go through the same doSaveAs. Any other selected tab does nothing.
     */
    public void exportLCMSandPCAPeaklist() {
        if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST"))) {
            try {
                doSaveAs(itsTopFrame);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ALIGNED_PEAK_LIST_NODE"))) {
            try {
                doSaveAs(itsTopFrame);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void doSaveAs(TopFrame theTopFrame) throws IOException {
        String aPath = "";
        aPath = getHomeDir() + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME");
        PFileChooser aNewFileChooser = new PFileChooser();
        // The chooser is created by the top frame. The PFileChooser made on the line above is
        // replaced.
        aNewFileChooser = itsTopFrame.createFileChooser(1007, aPath);
        PCustomFileFilter filter = new PCustomFileFilter(MenuBundle.getValue("XLS_FILE_FORMAT"), MenuBundle.getValue("XLS_EXTENSION"));
        aNewFileChooser.addChoosableFileFilter(filter);
        filter = new PCustomFileFilter(MenuBundle.getValue("CSV_FILE_FORMAT"), MenuBundle.getValue("DOT_CSV"));
        aNewFileChooser.addChoosableFileFilter(filter);
        int option = aNewFileChooser.showSaveDialog(itsTopFrame);
        String selectedOpt = null;
        if (option == JFileChooser.APPROVE_OPTION) {
            String filename = aNewFileChooser.getSelectedFile().getPath();
            // Trim surrounding whitespace from the file name part of the path
            String fileNameL = filename.substring(filename.lastIndexOf("\\") + 1, filename.length()).trim();
            String folderLocationL = filename.substring(0, filename.lastIndexOf("\\") + 1);
            filename = folderLocationL + fileNameL;
            selectedOpt = aNewFileChooser.getFileFilter().getDescription();
            // When enforcement is off, neither format branch runs and this method exports nothing.
            if (isEnforceFileExtensions()) {
                // The chosen format is found by comparing the filter's description text. If the
                // bundle values change, this string must still match the filter's description.
                if (selectedOpt.equals("." + MenuBundle.getValue("XLS_FILE_FORMAT") + " (*." + MenuBundle.getValue("XLS_FILE_FORMAT") + ")")) {
                    if (!(filename.endsWith(MenuBundle.getValue("XLS_EXTENSION")))) {
                        filename += MenuBundle.getValue("XLS_EXTENSION");
                    }
                    // The extension is appended before this check, so the check covers the file
                    // that will actually be written.
                    if (new File(filename).exists()) {
                        String aMessage = filename + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
                        int aOption = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
                        if (aOption == JOptionPane.YES_OPTION) {
                            // The existing file is removed before the export thread starts, so the
                            // thread always creates a new file.
                            new File(filename).delete();
                            // The export thread starts only when the peak list tab is active. On
                            // the aligned peak list tab the file is chosen, or even deleted, but
                            // nothing is written.
                            if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST"))) {
                                SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                                LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                                // The selected project tree node is cast to
                                // LCMSDataAnalysisTreeNode. Any other selection makes this cast
                                // throw.
                                ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(), filename, aSLPrgBarDlg);
                                Thread aProcessThread = new Thread(aExportPeaklistandPCAPeaklistPrgBarClass);
                                // The worker is started before the progress dialog is shown, and
                                // the dialog's stop and close button is disabled first. The user
                                // cannot close the dialog while the export runs.
                                aProcessThread.start();
                                aSLPrgBarDlg.disableStopOrCloseButton();
                                aSLPrgBarDlg.showSLProgressBarDlg();
                            }
                        } else {
                            // Answering "no" reopens the save dialog recursively. The return stops
                            // this call from going on after the nested one ends.
                            doSaveAs(itsTopFrame);
                            return;
                        }

                    } else {
                        if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST"))) {
                            SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                            LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                            ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(), filename, aSLPrgBarDlg);
                            Thread aProcessThread = new Thread(aExportPeaklistandPCAPeaklistPrgBarClass);
                            aProcessThread.start();
                            aSLPrgBarDlg.disableStopOrCloseButton();
                            aSLPrgBarDlg.showSLProgressBarDlg();
                        }
                    }

                }
                // This is a separate check, not an else branch. A file chosen under the XLS filter
                // never matches it, because the description differs.
                if (selectedOpt.equals("." + MenuBundle.getValue("CSV") + " (*." + MenuBundle.getValue("CSV_FILE_FORMAT") + ")")) {
                    if (!(filename.endsWith(MenuBundle.getValue("DOT_CSV")))) {
                        filename += MenuBundle.getValue("DOT_CSV");
                    }
                    if (new File(filename).exists()) {
                        String aMessage = filename + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
                        int aOption = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
                        if (aOption == JOptionPane.YES_OPTION) {
                            new File(filename).delete();
                            if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST"))) {
                                try {
                                    SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                                    LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                                    ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(), filename, aSLPrgBarDlg);
                                    Thread aProcessThread = new Thread(aExportPeaklistandPCAPeaklistPrgBarClass);
                                    aProcessThread.start();

                                    aSLPrgBarDlg.disableStopOrCloseButton();
                                    aSLPrgBarDlg.showSLProgressBarDlg();
                                } catch (Exception theEx) {
                                    theEx.printStackTrace();
                                }
                            }
                        } else {
                            doSaveAs(itsTopFrame);
                            return;
                        }
                    } else {
                        if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST"))) {
                            try {
                                SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                                LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                                ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(), filename, aSMPrgBarDlg);
                                Thread aProcessThread = new Thread(aExportPeaklistandPCAPeaklistPrgBarClass);
                                aProcessThread.start();
                                aSMPrgBarDlg.disableStopOrCloseButton();
                                aSMPrgBarDlg.showSLProgressBarDlg();
                            } catch (Exception theEx) {
                                theEx.printStackTrace();
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Export the MS/MS fragments present in the MSMS Annotation GUI panel.
     */
    public void exportMSMSAnnotation() {
        MSMSAnnotationPanel aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel();

        // MSMS rows use column 6 as the selection flag and column 7 as the stored value, one
        // column later than the MS table.
        itsDataVector = ((PDefaultTableModel) aMSMSAnnotationPanel.getTableModel()).getDataVector();

        itsSelRowMap = new LinkedHashMap();
        // Unlike the MS export, the peak list results pane is checked for null before its title is
        // read.
        if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION")) || (TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION"))) || TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
            Vector aRowDataVector = null;
            for (int i = 0; i < itsDataVector.size(); i++) {
                aRowDataVector = (Vector) itsDataVector.get(i);
                if (((Boolean) aRowDataVector.get(6)).booleanValue()) {
                    // Every selected row is kept, with no positive-value filter and no separate
                    // set, unlike exportMSAnnotation.
                    itsSelRowMap.put(new Integer(i), aRowDataVector.get(7));
                }
            }
        }

        if (itsSelRowMap.size() == 0) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_FRAG_SELECTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (browseFile() == -1) {
            return;
        }
        if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
            itsSelFileName += MenuBundle.getValue("DOT_HTML");
        }
        itsImgFilePath = itsSelFileName.substring(0, itsSelFileName.lastIndexOf("."));
        ExportMSMSAnnotation aReportLipids = new ExportMSMSAnnotation(itsImgFilePath, itsTopFrame, itsSelRowMap);

        // The return value of exportFragments is not checked, so the HTML report is always written
        // and opened once a file is chosen.
        aReportLipids.exportFragments();
        File aReportFile;
        try {
            aReportFile = new File(itsSelFileName);
            writeHTMLImageReportForMSMSAnnotation(aReportFile);
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            SiteLauncher.displaySite(aReportFile.getAbsolutePath());
            System.gc();
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }

    }
}
