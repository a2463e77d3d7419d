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
 * ExportManager handles exporting of annotation results and peak lists.
 */

public class ExportManager extends AbstractManager {

    /**
     * Reference to top frame
     */
    private TopFrame itsTopFrame;

    /**
     * Selected file path
     */
    private String itsSelFileName;

    /**
     * Image file path
     */
    private String itsImgFilePath;

    /**
     * Vector of data details
     */
    private Vector itsDataVector;

    /**
     * Map of all the selected row details.
     */
    private Map itsSelRowMap;
    
    private boolean enforceFileExtensions = true;

    /**
     * Return the file path of the default data details.
     * 
     * @return String File path of data file.
     */
    private String getDataFilePath() {
        String aHomeDirPath = System.getProperty("user.dir");
        String aDataFilePath;
        aDataFilePath = aHomeDirPath + System.getProperty("file.separator")
                + (MenuBundle.getValue("DATA_FILES_FOLDER"))
                + System.getProperty("file.separator")
                + (FileBundle.getValue("EXPORT_DIALOG_FILE"));
        return aDataFilePath;
    }

    /**
     * Gets the export ms highlighted results file path.
     * 
     * @return the export ms highlighted results file path
     */
    private String getExportMSDataHighlightedResultsFilePath() {
        String aHomeDirPath = System.getProperty("user.dir");
        String aDataFilePath;
        aDataFilePath = aHomeDirPath + System.getProperty("file.separator")
                + (MenuBundle.getValue("DATA_FILES_FOLDER"))
                + System.getProperty("file.separator")
                + (FileBundle.getValue("EXPORT_MS_HIGHLIGHTED_RESULTS_FILE"));
        return aDataFilePath;
    }

    /**
     * Method is to write object to a file
     * 
     * @param theObject
     *            Object to be serialized
     * @param theFilePath
     *            String
     */
    private void writeObjectToFile(Object theObject, String theFilePath) {
        try {
            ObjectOutputStream aOut;
            aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
            aOut.writeObject(theObject);
            aOut.flush();
            aOut.close();
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * Method is to read object from a file
     * 
     * @param theFilePath
     *            String
     * @return Object, or null if it could not be read
     */
    private Object readObjectFromFile(String theFilePath) {
        try {
            ObjectInputStream aIn;
            aIn = new ObjectInputStream(new FileInputStream(theFilePath));
            Object aReadObject = aIn.readObject();
            return aReadObject;

        } catch (Exception theEx) {
        }
        return null;

    }

    /**
     * Export MS Annotation.
     */
    public void exportMSAnnotation() {
        MSAnnotationPanel aMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSAnnotationPanel();

        Set aLipidNoSet = new HashSet();
        itsDataVector = aMSAnnotationPanel.getTableModel().getDataVector();
        itsSelRowMap = new LinkedHashMap();
        // Rows are collected when the MS annotation tab is selected, when a file tree node is set,
        // or when the peak list search results pane shows the annotation tab. That pane is read
        // without a null check here, unlike in exportMSMSAnnotation.
        if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION")) || TopFrame.ACTIVE_FRAME.getFileTreeNode() != null || TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION"))) {
            Vector aRowDataVector = null;
        for (int i = 0; i < itsDataVector.size(); i++) {
                aRowDataVector = (Vector) itsDataVector.get(i);

                // Column 5 holds the selection flag and column 6 holds the lipid number. A null in
                // column 5 throws on unboxing.
                if ((Boolean) aRowDataVector.get(5)) {

                    // Every selected row is kept by its row index, in table order, but only lipid
                    // numbers above zero go into the set. Repeated numbers collapse to a single
                    // entry.
                    itsSelRowMap.put(new Integer(i), aRowDataVector.get(6)); 
                    if (((Integer) aRowDataVector.get(6)).intValue() > 0) {
                        aLipidNoSet.add(aRowDataVector.get(6));
                    }
                }
            }
        }
        // With no selected rows, the user is told and nothing is written, and no file dialog is
        // opened.
        if (itsSelRowMap.size() == 0) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_FRAG_SELECTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        // A return of -1 from browseFile is treated as a cancelled file choice.
        if(browseFile() == -1) {
            return;
        }
        
        if(!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
            itsSelFileName += MenuBundle.getValue("DOT_HTML");
        }
        
        // The report path without its extension is used as the base for image files. For
        // out/report.html this gives out/report.
        itsImgFilePath = itsSelFileName.substring(0,itsSelFileName.lastIndexOf("."));

        ExportMSAnnotation aReportLipids = new ExportMSAnnotation(itsImgFilePath, itsTopFrame, aLipidNoSet, itsSelRowMap);
        boolean isReportToBeGenerated = aReportLipids.exportLipids();

        try {
        	// The HTML report is written and opened only when exportLipids reports there is
        	// something to export. Otherwise the method ends silently.
        	if (isReportToBeGenerated) {
            File aReportFile = new File(itsSelFileName);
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

    //Export LCMS and PCA Peaklist
    public void exportLCMSandPCAPeaklist() {

        // Both tabs go through the same save path. Any other tab does nothing.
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

    //Peaklist is getting exported with help of progress bar
    public void doSaveAs(TopFrame theTopFrame) throws IOException {
        String aPath = "";
        // The output folder name appears twice, giving a default location of home/OUTPUT/OUTPUT.
        aPath = getHomeDir() + System.getProperty("file.separator")
                + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
                + System.getProperty("file.separator")
                + MenuBundle.getValue("OUTPUT_FOLDER_NAME");

        PFileChooser aNewFileChooser = new PFileChooser();
        // The chooser built on the line above is discarded in favour of the one from the top
        // frame.
        aNewFileChooser = itsTopFrame.createFileChooser(1007, aPath);

        PCustomFileFilter filter = new PCustomFileFilter(MenuBundle.getValue("XLS_FILE_FORMAT"), MenuBundle.getValue("XLS_EXTENSION"));
        aNewFileChooser.addChoosableFileFilter(filter);
        filter = new PCustomFileFilter(MenuBundle.getValue("CSV_FILE_FORMAT"), MenuBundle.getValue("DOT_CSV"));
        aNewFileChooser.addChoosableFileFilter(filter);

        int option = aNewFileChooser.showSaveDialog(itsTopFrame);
        int aOption;
        if (option == JFileChooser.APPROVE_OPTION) {
            String filename = aNewFileChooser.getSelectedFile().getPath();
            // Splits on the last backslash only, then rejoins with the name trimmed, so
            // surrounding spaces are dropped from the file name. With a path like C:\out\ peaks
            // .xls the result is C:\out\peaks .xls. Paths without a backslash give a lastIndexOf
            // of -1, so the folder part is empty and the whole path is trimmed as the name.
            String fileNameL = filename.substring(filename.lastIndexOf("\\") + 1, filename.length()).trim();
            String folderLocationL = filename.substring(0, filename.lastIndexOf("\\") + 1);
            filename = "" + folderLocationL + fileNameL;
            String selectedOpt = aNewFileChooser.getFileFilter().getDescription();
            if ( isEnforceFileExtensions() ) {
                // The chosen filter is recognised by comparing its description text, so this
                // string must stay in step with the description PCustomFileFilter builds from the
                // bundle values. If they differ, neither branch runs and nothing is exported.
                if (selectedOpt.equals("." + MenuBundle.getValue("XLS_FILE_FORMAT") + " (*." + MenuBundle.getValue("XLS_FILE_FORMAT") + ")")) {
                    if (!filename.endsWith(MenuBundle.getValue("XLS_EXTENSION"))) {
                        filename += MenuBundle.getValue("XLS_EXTENSION");
                    }
                    if (new File(filename).exists()) {
                        String aMessage = filename + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
                        aOption = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
                        // Any answer other than yes, including closing the dialog, reopens the
                        // save dialog through a recursive call and then returns, so the rest of
                        // this call never runs for the refused name.
                        if (aOption != JOptionPane.YES_OPTION) {
                            doSaveAs(itsTopFrame);
                            return;
                        }
                        // The existing file is deleted before the export thread is started, so a
                        // later failure in the export leaves no file at all where the old one was.
                        new File(filename).delete();
                        // The export only starts while the peak list tab is selected. On the
                        // aligned peak list tab the dialog, overwrite prompt and delete still run,
                        // but nothing is written.
                        if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST"))) {
                            SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                            // The selected project tree node must be an LCMSDataAnalysisTreeNode,
                            // otherwise the cast throws. In the XLS branch that exception is not
                            // caught.
                            LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                            ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(), filename, aSLPrgBarDlg);
                            Thread aProcessThread = new Thread(aExportPeaklistandPCAPeaklistPrgBarClass);
                            // The export runs on its own thread while the progress dialog is shown
                            // here. The dialog's stop/close button is disabled, so the user cannot
                            // end the dialog before the worker finishes.
                            aProcessThread.start();
                            aSLPrgBarDlg.disableStopOrCloseButton();
                            aSLPrgBarDlg.showSLProgressBarDlg();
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
                // The description is built from the CSV key here but from XLS_FILE_FORMAT in the
                // XLS branch, so both bundle entries must produce the same text as the filter
                // description for a CSV export to start.
                if (selectedOpt.equals("." + MenuBundle.getValue("CSV") + " (*." + MenuBundle.getValue("CSV_FILE_FORMAT") + ")")) {
                    if (!filename.endsWith(MenuBundle.getValue("DOT_CSV"))) {
                        filename += MenuBundle.getValue("DOT_CSV");
                    }
                    if (new File(filename).exists()) {
                        String aMessage = filename + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
                        aOption = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
                        if (aOption != JOptionPane.YES_OPTION) {
                            doSaveAs(itsTopFrame);
                            return;
                        }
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
     * Export MSMSAnnotation
     */
    public void exportMSMSAnnotation() {
        MSMSAnnotationPanel aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel();

        itsDataVector = ((PDefaultTableModel) aMSMSAnnotationPanel.getTableModel()).getDataVector();
        itsSelRowMap = new LinkedHashMap();
        if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION")) || (TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION"))) || (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)) {
            Vector aRowDataVector = null;
            for (int i = 0; i < itsDataVector.size(); i++) {
                aRowDataVector = (Vector) itsDataVector.get(i);

                // The MS/MS table places its selection flag in column 6 and the key in column 7,
                // one column to the right of the MS table.
                if ((Boolean) aRowDataVector.get(6)) {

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
        // The result of exportFragments is ignored, so the HTML report is always written and
        // opened here.
        aReportLipids.exportFragments();

        try {
            File aReportFile = new File(itsSelFileName);
            writeHTMLImageReportForMSMSAnnotation(aReportFile);
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            SiteLauncher.displaySite(aReportFile.getAbsolutePath());
            System.gc();
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }

    }
	
}
