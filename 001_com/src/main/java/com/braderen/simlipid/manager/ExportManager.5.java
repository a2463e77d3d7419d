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
 * Handles the export actions for MS annotation, MS/MS annotation and peak lists,
 * plus small helpers for data file paths and object serialization.
 */
public class ExportManager extends AbstractManager {

	private TopFrame topFrame;

	/**
	 * Write the given Object to the given file path
	 * @param object
	 * @param filePath
	 */
	private void writeObjectToFile(Object object, String filePath){        
		// Any failure is only printed, so a caller cannot tell whether the file was written. An
		// exception thrown by writeObject skips close and leaves the stream open.
		try {
		    //Construct the ObjectOutputStream and write the object to a file
		    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filePath));
		    out.writeObject(object);
		    out.flush();
		    out.close(); 

		} catch (Exception exe) {
		    exe.printStackTrace();
		}
	}
	
	/**
	 * Read an Object from the given file path
	 * @param filePath
	 */
	private Object readObjectFromFile(String filePath){
		try {
            //Construct the ObjectInputStream object
            ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(filePath));
            // The stream is never closed. Any failure, including a missing file or an unknown
            // class, returns null.
            Object readObject = inputStream.readObject();
			    
            return readObject;
		}
		catch(Exception theEx){
			return null;
		}
	}
	
	public void exportMSAnnotation() {
		MSAnnotationPanel msAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSAnnotationPanel();
		Set lipidNoSet = new HashSet();
		
		// Get all data in the table
		Vector dataVector = msAnnotationPanel.getTableModel().getDataVector();
		Map selRowMap = new LinkedHashMap();
		
		// Rows are collected if any one of three conditions holds: the selected main tab is the MS
		// annotation tab, a file tree node is set, or the selected peak-list results tab is the
		// peak-list annotation tab. Because the conditions are joined by ||, the peak-list tab
		// title is read only when the first two are false.
		if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION")) || TopFrame.ACTIVE_FRAME.getFileTreeNode() != null || TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION"))) {
			Vector rowDataVector = null;
			
			for(int index=0; index < dataVector.size(); index++) {
				rowDataVector = (Vector)dataVector.get(index);
				
				// If the Boolean value is true (the row selected) in the given column
				if(((Boolean)rowDataVector.get(5)).booleanValue()) {
					// Column 5 holds the selection flag and column 6 the lipid number. The map key
					// is the row's position in dataVector, and LinkedHashMap keeps the rows in
					// table order for the report.
					selRowMap.put(new Integer(index), rowDataVector.get(6));
					
					// Only positive lipid numbers are collected
					if(((Integer)rowDataVector.get(6)).intValue() > 0) {
						lipidNoSet.add(rowDataVector.get(6));
					}
				}
			}
		}
		
		// An empty map also results when none of the tab or node conditions matched. In that case
		// the user sees the same "nothing selected" message even if rows are ticked.
		if (selRowMap.size() == 0){
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_FRAG_SELECTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		//Show Dialog to Specify Path to Export the Lipid Fragments
		String selFileName = browseFile();
		
		// An empty name is read as a cancelled dialog, and nothing is written.
		if(selFileName.length() == 0) {
			return;
		}
		
		//By default append the .html extension
		if(!selFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
			selFileName += MenuBundle.getValue("DOT_HTML");
		}
		
		String imgFilePath = null;
		ExportMSAnnotation reportLipids = null;
		File reportFile = null;
		boolean isReportToBeGenerated = false;
		
		// The image base path is the file name with its last extension removed. For example,
		// "C:\out\run1.html" gives "C:\out\run1". Because the .html suffix is appended first,
		// lastIndexOf(".") always finds a dot here.
		imgFilePath = selFileName.substring(0, selFileName.lastIndexOf("."));
		reportLipids = new ExportMSAnnotation(imgFilePath, topFrame, lipidNoSet, selRowMap);
		// The HTML report is written and opened only when the image export reports success.
		// Otherwise the method ends with no message.
		isReportToBeGenerated = reportLipids.exportLipids();
		
		try{
			if(isReportToBeGenerated) {
				reportFile = new File(selFileName);
				
				// Images are exported before this step, so they exist when the report refers to
				// them through imgFilePath.
				writeHTMLImageReport(reportFile, dataVector, imgFilePath, selRowMap);
				
				JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				
				SiteLauncher.displaySite(reportFile.getAbsolutePath());
			}

			System.gc();
		}
		catch(Exception exe) {
			exe.printStackTrace();
		}
	}
	
    /**
     * export the LC-MS or PCA peak list to XLS or CSV format
     */
    public void exportLCMSandPCAPeaklist()
    {
        // Only the peak-list and aligned-peak-list tabs lead to the save dialog. For any other tab
        // this method does nothing.
        if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST")))
        {
            try
            {
                doSaveAs(topFrame);
            }
            catch (IOException exe)
            {
                exe.printStackTrace();
            }
        }
        else
        {
            if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ALIGNED_PEAK_LIST_NODE")))
            {
                try
                {
                    doSaveAs(topFrame);
                }
                catch (IOException exe)
                {
                    exe.printStackTrace();
                }
            }
                                            
        }       
    }
    
    /**
     * create a new file chooser and selects the file formats to be saved
     * @param theTopFrame
     * @throws IOException
     */
    public void doSaveAs(TopFrame theTopFrame) throws IOException
	{
        PFileChooser fileChooser = null;
        
        String path = "";

        // The output folder name appears twice, so the chooser opens two levels deep, for example
        // home\OUTPUT\OUTPUT.
        path = getHomeDir()  + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
                + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME");
        
        fileChooser = new PFileChooser();                   
        
        // The chooser made just above is replaced by the one from the frame. The id 1007 is passed
        // through as given.
        fileChooser = topFrame.createFileChooser(1007, path);
        
        // Adding the filters
        PCustomFileFilter filter = 
                new PCustomFileFilter(MenuBundle.getValue("XLS_FILE_FORMAT"), MenuBundle.getValue("XLS_EXTENSION"));
        
        fileChooser.addChoosableFileFilter(filter);
        
        filter = 
                new PCustomFileFilter(MenuBundle.getValue("CSV_FILE_FORMAT"), MenuBundle.getValue("DOT_CSV"));
        
        fileChooser.addChoosableFileFilter(filter);
               
        int option = fileChooser.showSaveDialog(topFrame);
        
        if(option == JFileChooser.APPROVE_OPTION)
        {
            String filename = fileChooser.getSelectedFile().getPath();
            // The path is split at the last backslash, the name part is trimmed, and the two are
            // joined again. This only strips spaces around the name. If there is no backslash,
            // lastIndexOf returns -1, so the whole path is treated as the name.
            String fileName = filename.substring(filename.lastIndexOf("\\") + 1, filename.length()).trim();
            String folderLocation = filename.substring(0,filename.lastIndexOf("\\") + 1);
            filename = folderLocation + fileName;
            String selectedOpt = fileChooser.getFileFilter().getDescription();
            
            // The filter is chosen by matching its description text, so this string must match
            // exactly the description PCustomFileFilter builds. If it doesn't, no branch runs and
            // nothing is exported.
            if(selectedOpt.equals("."+MenuBundle.getValue("XLS_FILE_FORMAT") +" (*."+ MenuBundle.getValue("XLS_FILE_FORMAT") +")"))
            {
                if(!filename.endsWith(MenuBundle.getValue("XLS_EXTENSION")))
                {
                    filename += MenuBundle.getValue("XLS_EXTENSION");
                }                               
           
                if (new File(filename).exists())
                {
                    String message = filename + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
                    
                    /* display the information to the user*/
                    int confirmOption = 
                            JOptionPane.showConfirmDialog(topFrame, message, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
                    // A value of 0 is YES_OPTION. The existing file is deleted before the export
                    // thread starts, so the thread never writes into old data.
                    if (confirmOption == 0)
                    {
                        //delete the file
                        (new File(filename)).delete();
                        // The export runs only while the peak-list tab is selected. For the
                        // aligned peak list tab, the user gets the dialog and the overwrite
                        // prompt, but no export is started.
                        if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST")))
                        {
                            SLProgressBarDlg slPrgBarDlg;
                            // Progress Bar
                            slPrgBarDlg = new SLProgressBarDlg(topFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                            // The selected project tree node is cast to LCMSDataAnalysisTreeNode.
                            // If a different node type is selected, the cast throws
                            // ClassCastException, and that exception is not caught in this branch.
                            LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                            ExportPeaklistandPCAPeaklistPrgBarClass exportPeaklistandPcaPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(lcmsDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(), filename, slPrgBarDlg);
                            // The export runs on its own thread so the progress dialog can be
                            // shown while it works. The dialog's close button is disabled after
                            // start, and the export is given the dialog so it can close it when
                            // done.
                            Thread processThread = new Thread(exportPeaklistandPcaPeaklistPrgBarClass);
                            processThread.start();	 
                            // Disable the close icon action to not cancel the process
                            slPrgBarDlg.disableStopOrCloseButton();
                            slPrgBarDlg.showSLProgressBarDlg();
                        }
                    }
                    else
                    {
                        // Answering No reopens the chooser by calling this method again. Each No
                        // adds one stack frame, and the return keeps this call from going on to
                        // the CSV check.
                        doSaveAs(topFrame);                                              
                        return;
                    }
                }
                else
                {
                    if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST")))
                    {
                        SLProgressBarDlg slPrgBarDlg;
                        // Progress Bar
                        slPrgBarDlg = new SLProgressBarDlg(topFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                        LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                        ExportPeaklistandPCAPeaklistPrgBarClass exportPeaklistandPcaPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(lcmsDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(), filename, slPrgBarDlg);
                        Thread processThread = new Thread(exportPeaklistandPcaPeaklistPrgBarClass);
                        processThread.start();	 
                        // Disable the close icon action to not cancel the process
                        slPrgBarDlg.disableStopOrCloseButton();
                        slPrgBarDlg.showSLProgressBarDlg();
                    }
                }
            }
                        
            // The CSV description is built from the CSV key and the CSV_FILE_FORMAT key, while the
            // XLS description uses XLS_FILE_FORMAT twice. Both keys must produce exactly the
            // filter's description for this branch to run.
            if(selectedOpt.equals("."+MenuBundle.getValue("CSV") +" (*."+ MenuBundle.getValue("CSV_FILE_FORMAT") +")"))
            {
                if(!filename.endsWith(MenuBundle.getValue("DOT_CSV")))
                {
                    filename += MenuBundle.getValue("DOT_CSV");                     
                }                
                   
                if (new File(filename).exists())
                {
                    String message = filename + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
                    
                    /* display the information to the user*/
                    int confirmOption = 
                            JOptionPane.showConfirmDialog(topFrame, message, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
                    if (confirmOption == 0)
                    {
                        //delete the file
                        (new File(filename)).delete();
                        // file gets saved when you click on yes button                                            
                        if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST")))
                        {
                            try
                            {
                                SLProgressBarDlg slPrgBarDlg;
                                // Progress Bar
                                slPrgBarDlg = new SLProgressBarDlg(topFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                                LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                                ExportPeaklistandPCAPeaklistPrgBarClass exportPeaklistandPcaPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(lcmsDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(), filename, slPrgBarDlg);
                                Thread processThread = new Thread(exportPeaklistandPcaPeaklistPrgBarClass);
                                processThread.start();	 
                                // Disable the close icon action to not cancel the process
                                slPrgBarDlg.disableStopOrCloseButton();
                                slPrgBarDlg.showSLProgressBarDlg();
                            }
                            catch(Exception exe)
                            {
                                exe.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        doSaveAs(topFrame); 
                        return;
                    }
                }
                else
                {
                    if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST")))
                    {
                        try
                        {
                            SLProgressBarDlg slPrgBarDlg;
                            // Progress Bar
                            slPrgBarDlg = new SLProgressBarDlg(topFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                            LCMSDataAnalysisTreeNode lcmsDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                            ExportPeaklistandPCAPeaklistPrgBarClass exportPeaklistandPcaPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(lcmsDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(), filename, slPrgBarDlg);
                            Thread processThread = new Thread(exportPeaklistandPcaPeaklistPrgBarClass);
                            processThread.start();	 
                            // Disable the close icon action to not cancel the process
                            slPrgBarDlg.disableStopOrCloseButton();
                            slPrgBarDlg.showSLProgressBarDlg();
                        }
                        catch(Exception theEx)
                        {
                            theEx.printStackTrace();
                        }
                    }
                    
                }                                
            }           
        }
    }
	      
	public void exportMSMSAnnotation() {
		MSMSAnnotationPanel msmsAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel();
		
		// Get all data in the table
		Vector dataVector = ((PDefaultTableModel)msmsAnnotationPanel.getTableModel()).getDataVector();
		Map selRowMap = new LinkedHashMap();
		
		// This uses the same three conditions as the MS annotation export, in a different order.
		// Here the peak-list results pane is checked for null before its title is read.
		if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION")) || TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION")) || TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
			Vector rowDataVector = null;
			
			for(int index=0; index < dataVector.size(); index++) {
				rowDataVector = (Vector)dataVector.get(index);
				
				// If the Boolean value is true (the row selected) in the given column
				if(((Boolean)rowDataVector.get(6)).booleanValue()) {
					selRowMap.put(new Integer(index), rowDataVector.get(7));
				}
			}
		}
		
		if (selRowMap.size() == 0){
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_FRAG_SELECTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
			
		//Show Dialog to Specify Path to Export the Lipid Fragments
		String selFileName = browseFile();

		if(selFileName.length() == 0) {
			return;
		}
		
		//By default append the .html extension
		if(!selFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
			selFileName += MenuBundle.getValue("DOT_HTML");
		}
		
		String imgFilePath = selFileName.substring(0, selFileName.lastIndexOf("."));
		ExportMSMSAnnotation reportLipids = new ExportMSMSAnnotation(imgFilePath, topFrame, selRowMap);
		// Unlike the MS export, this does not check the result of the fragment export. The HTML
		// report is always written afterwards.
		reportLipids.exportFragments();  
		
		try{
			File reportFile = new File(selFileName);
			writeHTMLImageReportForMSMSAnnotation(reportFile, dataVector, imgFilePath, selRowMap);
			JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			SiteLauncher.displaySite(reportFile.getAbsolutePath());
			
			System.gc();
		}
		catch(Exception exe) {
			exe.printStackTrace();
		}
	}
	
    private String getDataFilePath(){
        // This path is relative to the working directory (user.dir), not to the home directory
        // used by doSaveAs.
        String homeDirPath = System.getProperty("user.dir"); 
        String dataFilePath = homeDirPath + System.getProperty("file.separator") +
        					MenuBundle.getValue("DATA_FILES_FOLDER") + 
        					System.getProperty("file.separator") + 
        					FileBundle.getValue("EXPORT_DIALOG_FILE");
        
        return dataFilePath;
    }   
}
