package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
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
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {

    /**
     * This member variable contains a reference to the top frame.
     */
    private TopFrame itsTopFrame;

    /**
     * This member variable contains the selected file name.
     */
    private String itsSelFileName;

    /**
     * This member variable contains the path pointing to the location at which
     * the images would be saved.
     */
    private String itsImgFilePath;

    /**
     * This member variable contains the table model data vector.
     */
    private Vector itsDataVector;

    /**
     * This member variable contains a map of selected row indices.
     */
    private Map itsSelRowMap;

    /**
     * This member variable decides whether file extensions is enforced or not.
     */
    private boolean enforceFileExtensions = true;

    /**
     * This method exports the results to csv, image &html format.
     */

    public void exportMSAnnotation() {

	MSAnnotationPanel aMSAnnotationPanel = TopFrame.ACTIVE_FRAME
		.getMSAnnotationPanel();
	// This set holds the distinct positive lipid numbers of the selected rows and is passed to the
	// lipid export.
	final Set aLipidNoSet = new HashSet<>();
	itsDataVector = aMSAnnotationPanel.getTableModel().getDataVector();
	itsSelRowMap = new LinkedHashMap<>();

	// Rows are gathered only when the active tab is the MS annotation tab, a file tree node is
	// set, or the peak list search results tab shows the peak list annotation. Otherwise the map
	// stays empty and the user gets the "nothing selected" message.
	if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
		TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
		.equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION"))
		|| TopFrame.ACTIVE_FRAME.getFileTreeNode() != null
		|| (TopFrame.ACTIVE_FRAME
			.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME
			.getPeakListSearchResultsTabbedPane()
			.getTitleAt(
				TopFrame.ACTIVE_FRAME
					.getPeakListSearchResultsTabbedPane()
					.getSelectedIndex())
			.equalsIgnoreCase(
				MenuBundle.getValue("PEAKLIST_ANNOTATION")))) {
	    Vector aRowDataVector = null;
	    for (int i = 0; i < itsDataVector.size(); i++) {
		aRowDataVector = (Vector) itsDataVector.get(i);
		// Column 5 holds the row's Boolean selection flag and column 6 its Integer lipid number.
		// An unboxing cast fails if either column holds another type or null.
		if ((Boolean) aRowDataVector.get(5)) {
		    // The map is keyed by table row index. Because it is a LinkedHashMap, the export sees
		    // the selected rows in table order.
		    itsSelRowMap.put(new Integer(i), aRowDataVector.get(6));
		    // Only positive lipid numbers enter the set, and duplicates collapse into one entry.
		    // Rows with zero or a negative number are still exported through the row map.
		    if (((Integer) aRowDataVector.get(6)).intValue() > 0)
			aLipidNoSet.add(aRowDataVector.get(6));
		}
	    }
	}

	// An empty selection stops here, before any file dialog is shown.
	if (itsSelRowMap.size() == 0) {
	    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
		    .getValue("NO_FRAG_SELECTED"), PApplication.APP_TITLE,
		    JOptionPane.INFORMATION_MESSAGE);
	    return;
	}

	// A result of -1 from browseFile ends the export without writing anything.
	if (browseFile() == -1) {
	    return;
	}
	if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
	    itsSelFileName += MenuBundle.getValue("DOT_HTML");
	}

	// The image path is the report name without its extension, e.g. "C:\out\report.html" becomes
	// "C:\out\report". Because ".html" was appended above when missing, lastIndexOf(".") always
	// finds at least that dot.
	itsImgFilePath = itsSelFileName.substring(0, itsSelFileName
		.lastIndexOf("."));

	final boolean isReportToBeGenerated;
	final File aReportFile;

	// Export the data of the selected lipids.
	ExportMSAnnotation aReportLipids = new ExportMSAnnotation(itsImgFilePath, itsTopFrame, aLipidNoSet, itsSelRowMap);
	// The HTML report is written only when exportLipids returns true.
	isReportToBeGenerated = aReportLipids.exportLipids();

	try {
	    if (isReportToBeGenerated) {
		aReportFile = new File(itsSelFileName);
		
		// Write the HTML report.
		writeHTMLImageReport(aReportFile);
		JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
			.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
			JOptionPane.INFORMATION_MESSAGE);
		SiteLauncher.displaySite(aReportFile.getAbsolutePath());
	    }
	    // This also runs when no report was generated.
	    System.gc();
	} catch (Exception theEx) {
	    theEx.printStackTrace();
	}
    }

    /**
     * When the flag is false, doSaveAs still shows the save dialog, but no extension is added and
     * no export is started.
     */
    public boolean isEnforceFileExtensions() {
        return enforceFileExtensions;
    }
 
    public void setEnforceFileExtensions(boolean enforce) {
        enforceFileExtensions = enforce;
    }

    /**
     * Both the peak list tab and the aligned peak list tab lead to the same save-as dialog. For
     * any other tab, nothing happens.
     */
    public void exportLCMSandPCAPeaklist() {

	if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
		TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
		.equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST"))) {
	    try {
		doSaveAs(itsTopFrame);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	} else if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
		TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
		.equalsIgnoreCase(
			MenuBundle.getValue("ALIGNED_PEAK_LIST_NODE"))) {
	    try {
		doSaveAs(itsTopFrame);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}

    }

    /**
     * This method asks for a target file and exports the peak list into .xls
     * or .csv format.
     * 
     * @param theTopFrame
     * @throws IOException
     */
    public void doSaveAs(TopFrame theTopFrame) throws IOException {

	String aPath = "";

	// The default location is the home directory, then the output folder name, then the same name
	// again as a subfolder.
	aPath = getHomeDir()
		+ System.getProperty("file.separator")
		+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")
		+ System.getProperty("file.separator")
		+ MenuBundle.getValue("OUTPUT_FOLDER_NAME");

	PFileChooser aNewFileChooser = new PFileChooser();
	// This chooser replaces the one constructed on the line above.
	aNewFileChooser = itsTopFrame.createFileChooser(
		1007, aPath);

	PCustomFileFilter filter = new PCustomFileFilter(MenuBundle
		.getValue("XLS_FILE_FORMAT"), MenuBundle
		.getValue("XLS_EXTENSION"));
	aNewFileChooser.addChoosableFileFilter(filter);

	filter = new PCustomFileFilter(MenuBundle.getValue("CSV_FILE_FORMAT"),
		MenuBundle.getValue("DOT_CSV"));
	aNewFileChooser.addChoosableFileFilter(filter);

	int option = aNewFileChooser.showSaveDialog(itsTopFrame);
	String filename = null;
	String selectedOpt = null;

	if (option == JFileChooser.APPROVE_OPTION) {

	    filename = aNewFileChooser.getSelectedFile().getPath();

	    // The path is split at the last backslash so that only the file name part is trimmed, e.g.
	    // "C:\data\ peaks " becomes "C:\data\peaks". With no backslash, lastIndexOf returns -1, so
	    // the whole string is trimmed and the folder part is empty.
	    String fileNameL = filename.substring(
		    (filename.lastIndexOf("\\") + 1), (filename.length()))
		    .trim();
	    String folderLocationL = filename.substring(0, filename
		    .lastIndexOf("\\") + 1);
	    filename = folderLocationL + fileNameL;
	    selectedOpt = aNewFileChooser.getFileFilter().getDescription();

	    if(isEnforceFileExtensions()) {
        	    // The filter description must match ".X (*.X)" exactly. If neither the XLS nor the
        	    // CSV test matches, the method returns without exporting.
        	    if (selectedOpt.equals("." + MenuBundle.getValue("XLS_FILE_FORMAT")
        		    + " (*." + MenuBundle.getValue("XLS_FILE_FORMAT") + ")")) {
        		if (!filename.endsWith(MenuBundle.getValue("XLS_EXTENSION"))) {
        		    filename += MenuBundle.getValue("XLS_EXTENSION");
        		}
        		if (new File(filename).exists()) {
        		    String aMessage = filename
        			    + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
        		    int aOption = JOptionPane.showConfirmDialog(itsTopFrame,
        			    aMessage, PApplication.APP_TITLE,
        			    JOptionPane.YES_NO_OPTION);
        		    // Yes deletes the old file and carries on with the export. Any other answer
        		    // reopens the dialog through a recursive call, and the return keeps this call
        		    // from continuing with the rejected name.
        		    if (aOption == JOptionPane.YES_OPTION) {
        			new File(filename).delete();
        		    } else {
        			doSaveAs(itsTopFrame);
        			return;
        		    }
        		    // The export runs only while the peak list tab is active. From the aligned
        		    // peak list tab, the dialog and overwrite check run but no export starts.
        		    if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
        			    TopFrame.ACTIVE_FRAME.getTabbedPane()
        				    .getSelectedIndex()).equalsIgnoreCase(
        			    MenuBundle.getValue("PEAK_LIST"))) {
        			SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(
        				itsTopFrame, MSGBundle
        					.getValue("EXPORT_TITLE"), MSGBundle
        					.getValue("EXPORTING_MSG"));
        			LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
        				.getProjectGUIPanel().getProjectTreePanel()
        				.getSelectedNode();
        			Runnable aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
        				aLCMSDataAnalysisTreeNode
        					.getLCMSDataAnalysisNodeNumber(), filename,
        				aSLPrgBarDlg);
        			// The export thread is started before the progress dialog is shown. The
        			// dialog's stop/close button is disabled before showSLProgressBarDlg is
        			// called.
        			Thread aProcessThread = new Thread(
        				aExportPeaklistandPCAPeaklistPrgBarClass);
        			aProcessThread.start();
        			aSLPrgBarDlg.disableStopOrCloseButton();
        			aSLPrgBarDlg.showSLProgressBarDlg();
        		    }
        		} else {
        		    if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
        			    TopFrame.ACTIVE_FRAME.getTabbedPane()
        				    .getSelectedIndex()).equalsIgnoreCase(
        			    MenuBundle.getValue("PEAK_LIST"))) {
        			SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(
        				itsTopFrame, MSGBundle
        					.getValue("EXPORT_TITLE"), MSGBundle
        					.getValue("EXPORTING_MSG"));
        			LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
        				.getProjectGUIPanel().getProjectTreePanel()
        				.getSelectedNode();
        			Runnable aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
        				aLCMSDataAnalysisTreeNode
        					.getLCMSDataAnalysisNodeNumber(), filename,
        				aSLPrgBarDlg);
        			Thread aProcessThread = new Thread(
        				aExportPeaklistandPCAPeaklistPrgBarClass);
        			aProcessThread.start();
        			aSLPrgBarDlg.disableStopOrCloseButton();
        			aSLPrgBarDlg.showSLProgressBarDlg();
        		    }
        		}
        	    }
        	    // This test runs even after the XLS branch has run. A CSV export needs a
        	    // description built from the "CSV" and "CSV_FILE_FORMAT" values.
        	    if (selectedOpt.equals("." + MenuBundle.getValue("CSV") + " (*."
        		    + MenuBundle.getValue("CSV_FILE_FORMAT") + ")")) {
        		if (!filename.endsWith(MenuBundle.getValue("DOT_CSV")))
        		    filename += MenuBundle.getValue("DOT_CSV");
        		if (new File(filename).exists()) {
        		    String aMessage = filename
        			    + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
        		    int aOption = JOptionPane.showConfirmDialog(itsTopFrame,
        			    aMessage, PApplication.APP_TITLE,
        			    JOptionPane.YES_NO_OPTION);
        		    if (aOption == JOptionPane.YES_OPTION) {
        			new File(filename).delete();
        		    } else {
        			doSaveAs(itsTopFrame);
        			return;
        		    }
        		    if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
        			    TopFrame.ACTIVE_FRAME.getTabbedPane()
        				    .getSelectedIndex()).equalsIgnoreCase(
        			    MenuBundle.getValue("PEAK_LIST"))) {
        			try {
        			    SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(
        				    itsTopFrame, MSGBundle
        					    .getValue("EXPORT_TITLE"),
        				    MSGBundle.getValue("EXPORTING_MSG"));
        			    LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
        				    .getProjectGUIPanel().getProjectTreePanel()
        				    .getSelectedNode();
        			    Runnable aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
        				    aLCMSDataAnalysisTreeNode
        					    .getLCMSDataAnalysisNodeNumber(),
        				    filename, aSLPrgBarDlg);
        			    Thread aProcessThread = new Thread(
        				    aExportPeaklistandPCAPeaklistPrgBarClass);
        			    aProcessThread.start();
        			    aSLPrgBarDlg.disableStopOrCloseButton();
        			    aSLPrgBarDlg.showSLProgressBarDlg();
        			} catch (Exception theEx) {
        			    theEx.printStackTrace();

        			}
        		    }
        		} else {
        		    if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
        			    TopFrame.ACTIVE_FRAME.getTabbedPane()
        				    .getSelectedIndex()).equalsIgnoreCase(
        			    MenuBundle.getValue("PEAK_LIST"))) {

        			try {
        			    SLProgressBarDlg aSMPrgBarDlg = new SLProgressBarDlg(
        				    itsTopFrame, MSGBundle
        					    .getValue("EXPORT_TITLE"),
        				    MSGBundle.getValue("EXPORTING_MSG"));
        			    LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
        				    .getProjectGUIPanel().getProjectTreePanel()
        				    .getSelectedNode();
        			    Runnable aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
        				    aLCMSDataAnalysisTreeNode
        					    .getLCMSDataAnalysisNodeNumber(),
        				    filename, aSMPrgBarDlg);
        			    Thread aProcessThread = new Thread(
        				    aExportPeaklistandPCAPeaklistPrgBarClass);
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
     * This method exports the results to .html format.
     * 
     */

    public void exportMSMSAnnotation() {

	MSMSAnnotationPanel aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME
		.getMSMSAnnotationPanel();
	itsDataVector = ((PDefaultTableModel) aMSMSAnnotationPanel
		.getTableModel()).getDataVector();
	// A fresh map for each export, so selections from an earlier export never carry over.
	itsSelRowMap = new LinkedHashMap<>();

	if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
		TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
		.equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))
		|| (TopFrame.ACTIVE_FRAME
			.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME
			.getPeakListSearchResultsTabbedPane()
			.getTitleAt(
				TopFrame.ACTIVE_FRAME
					.getPeakListSearchResultsTabbedPane()
					.getSelectedIndex())
			.equalsIgnoreCase(
				MenuBundle.getValue("PEAKLIST_ANNOTATION")))
		|| TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
	    Vector aRowDataVector;
	    for (int i = 0; i < itsDataVector.size(); i++) {
		aRowDataVector = (Vector) itsDataVector.get(i);
		// The MS/MS table uses column 6 for the selection flag and column 7 for the value stored
		// per selected row.
		if ((Boolean) aRowDataVector.get(6))
		    itsSelRowMap.put(new Integer(i), aRowDataVector.get(7));
	    }
	}

	if (itsSelRowMap.size() == 0) {
	    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
		    .getValue("NO_FRAG_SELECTED"), PApplication.APP_TITLE,
		    JOptionPane.INFORMATION_MESSAGE);
	    return;
	}

	if (browseFile() == -1) {
	    return;
	}
	if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
	    itsSelFileName += MenuBundle.getValue("DOT_HTML");
	}
        
	// Same derivation as in the MS export: ".html" is guaranteed, so a dot is always found.
	itsImgFilePath = itsSelFileName.substring(0, itsSelFileName
		.lastIndexOf("."));
       
	// Export the data of the selected fragments.
        ExportMSMSAnnotation aReportLipids = new ExportMSMSAnnotation(itsImgFilePath, itsTopFrame, itsSelRowMap);
	// The result of exportFragments is not checked, so the HTML report is always written after it.
	aReportLipids.exportFragments();
	try {
	    File aReportFile = new File(itsSelFileName);
	    // Write the HTML report.
	    writeHTMLImageReportForMSMSAnnotation(aReportFile);
	    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
		    .getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
		    JOptionPane.INFORMATION_MESSAGE);
	    
	    SiteLauncher.displaySite(aReportFile.getAbsolutePath());
	    System.gc();
	} catch (Exception theEx) {
	    theEx.printStackTrace();
	}
    }

}
