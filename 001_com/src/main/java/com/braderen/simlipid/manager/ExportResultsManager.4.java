package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.GenerateReportHTPSelectParentsDlg;
import com.braderen.simlipid.gui.GenerateReportHTPSelectProfilesDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.SelectCEFProfilesDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;

public class ExportResultsManager{
    private TopFrame topFrame;
    
    /** 
     * HTP Related Methods
     */
    
    /*Exports the results of the selected profiles into CEF files*/
    public void exportResultsInCefFile(){
        MSProfileModule msProfileModuleL=(MSProfileModule)topFrame.getProfileManager().getProfileModule();
        Vector dataVectorL=msProfileModuleL.getCEFParentNamesVector();
        if(dataVectorL.size()>0){
            SelectCEFProfilesDlg selectCefProfilesDlgL=new SelectCEFProfilesDlg(topFrame,dataVectorL,100);
            if(selectCefProfilesDlgL.showDlg()==JOptionPane.OK_OPTION){
                dataVectorL=null;
                List filePathListL=null;
                filePathListL=selectCefProfilesDlgL.getSelectedProfileNamesList();
                SLProgressBarDlg slProgressBarDlgL=new SLProgressBarDlg(topFrame, MSGBundle.getValue("EXPORT_RESULTS"), MenuBundle.getValue("EXPORT_RESULTS"));
                boolean isToNormalizeIntensityL=selectCefProfilesDlgL.getIsIntensityTobeNormalized();
                GetAndWriteResultsInCefFilePrgBarClass getAndWriteResultsInCefFilePrgBarClassL=new GetAndWriteResultsInCefFilePrgBarClass(filePathListL, msProfileModuleL, slProgressBarDlgL,
                        selectCefProfilesDlgL.getExportFolderPath(),selectCefProfilesDlgL.getCefExportParams(), selectCefProfilesDlgL.getInternalStandardFolderPath(), isToNormalizeIntensityL, selectCefProfilesDlgL.getIntensityOption());
                Thread processThreadL=new Thread(getAndWriteResultsInCefFilePrgBarClassL);
                processThreadL.start();
                slProgressBarDlgL.showSLProgressBarDlg();
                // Option 2 means the user stopped the export from the progress dialog; the worker
                // is killed with Thread.stop and the file it was writing is deleted, so no partly
                // written CEF file remains.
                if(slProgressBarDlgL.getOption()==2){
                    processThreadL.stop();
                    getAndWriteResultsInCefFilePrgBarClassL.deleteFile();
                }
                List resultsNotWriteInFilePathList=getAndWriteResultsInCefFilePrgBarClassL.getResultsNotWriteInFilePathList();
                List fileNameWithNoNormailzationListL=getAndWriteResultsInCefFilePrgBarClassL.getFileNameWithNoInternalStandardMatchedList();
                // The log is shown when any file could not be written, or, only when normalization
                // was asked for, when the internal standard file format does not match or some
                // files had no matching internal standard.
                if((resultsNotWriteInFilePathList.size()>0) || ((isToNormalizeIntensityL)&&((getAndWriteResultsInCefFilePrgBarClassL.getIsInternalStandardFileFormatCompatible()==false)||(fileNameWithNoNormailzationListL.size()>0)))){
                    StringBuilder stringBuilderL=new StringBuilder("");
                    ViewLog viewLogL=new ViewLog(topFrame);
                    PApplication.itsMessageDoc.clear();
                    if(resultsNotWriteInFilePathList.size()>0){
                        for(int i=0; i < resultsNotWriteInFilePathList.size(); i++){
                            stringBuilderL.append(resultsNotWriteInFilePathList.get(i)+"\n");
                        }
                        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("FOLLOW_CEF_FILES_COULD_NOT_BE_WRITE")+"\n"+stringBuilderL.toString()+MSGBundle.getValue("CEF_NOT_WRITING_REASONS")+"\n");
                        stringBuilderL=null;
                    }
                    if(isToNormalizeIntensityL){
                        // An incompatible internal standard file takes priority: the per-file "no
                        // internal standard matched" list is not reported in that case.
                        if(!getAndWriteResultsInCefFilePrgBarClassL.getIsInternalStandardFileFormatCompatible()){
                            PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("INTERNAL_STANDARDS_FILE_FORMAT_IS_NOT_COMPATIBLE"));
                        }else if(fileNameWithNoNormailzationListL.size()>0){
                            stringBuilderL=new StringBuilder("");
                            for(int i=0; i < fileNameWithNoNormailzationListL.size(); i++){
                                stringBuilderL.append(fileNameWithNoNormailzationListL.get(i)+"\n");
                            }
                            PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("NO_INTERNAL_STANDARD_MATCHED")+"\n"+stringBuilderL.toString());
                            stringBuilderL=null;
                        }
                    }
                    viewLogL.showLog(false);
                }else if(slProgressBarDlgL.getOption()!=2){
                    JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                }
                // The export folder is opened whenever at least one file was written, including
                // after a stop or partial failure.
                if(getAndWriteResultsInCefFilePrgBarClassL.getIsResultExportedForAtLeastOneFile()){
                    try{
                        // explorer.exe makes this step Windows-only; a failure to launch is only
                        // printed and the export result is not affected.
                        Runtime.getRuntime().exec("explorer.exe "+selectCefProfilesDlgL.getExportFolderPath());
                    } catch(Exception exception){
                        exception.printStackTrace();
                    }
                }
                resultsNotWriteInFilePathList=null;
            }
        }else{
            // An empty parent name list means there is nothing to export, and the log shows the
            // error message instead of the selection dialog.
            ViewLog viewLogL=new ViewLog(topFrame);
            PApplication.itsMessageDoc.clear();
            PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("WRITE_CEF_FILE_ERROR_MSG"));
            viewLogL.showLog(false);
        }
    }
  
    /*Lets the user pick parents and profiles, then generates the high throughput search results report*/
    public void generateHighThroughputSearchResultsReport(int reportType){
        SLProgressBarDlg slProgressBarDlgL=new SLProgressBarDlg(topFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
        slProgressBarDlgL.disableStopOrCloseButton();
        GenerateReportHTPSelectParentsDlgThread generateReportSelectParentNameThreadL=new GenerateReportHTPSelectParentsDlgThread(slProgressBarDlgL, reportType);
        Thread processThreadL=new Thread(generateReportSelectParentNameThreadL);
        // The timer is started before the worker thread so the progress dialog is already
        // animating while the parent list loads; the worker stops it through setStopTimer.
        slProgressBarDlgL.getTimer().start();
        processThreadL.start();
        // The dialog is modal (set in the worker's constructor), so this call blocks until the
        // worker closes it, and only then is the parent dialog read.
        slProgressBarDlgL.showSLProgressBarDlg();
        GenerateReportHTPSelectParentsDlg selectProfilesParentNameDlgL=generateReportSelectParentNameThreadL.getGenerateReportHTPSelectParentsDlg();
        // A null dialog means the worker found no searched parents; report type 2 uses the LC-MS
        // parent list and gets its own message.
        if(selectProfilesParentNameDlgL==null){
            if(reportType==2){
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_PEAKLIST_HAVE_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }else{
                JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
            return;
        }
        if(selectProfilesParentNameDlgL.showDlg()==JOptionPane.OK_OPTION){
            slProgressBarDlgL=new SLProgressBarDlg(topFrame, MenuBundle.getValue("LAUNCHING_TITLE"),MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
            GenerateReportHTPSelectProfilesDlgThread generateReportHtpSelectProfilesDlgThreadL=new GenerateReportHTPSelectProfilesDlgThread(slProgressBarDlgL, selectProfilesParentNameDlgL.getSerialNoParentProfileInfoObjectMap(),reportType);
            slProgressBarDlgL.disableStopOrCloseButton();
            processThreadL=new Thread(generateReportHtpSelectProfilesDlgThreadL);
            processThreadL.start();
            slProgressBarDlgL.showSLProgressBarDlg();
            GenerateReportHTPSelectProfilesDlg selectProfilesDlgL=generateReportHtpSelectProfilesDlgThreadL.getGenerateReportHTPSelectProfilesDlg();
            // The profile dialog is used without a null check; the profile worker must always
            // create it before the progress dialog returns.
            if(selectProfilesDlgL.showDlg()==JOptionPane.OK_OPTION){
                Map selProfileNoMsLevelMapL=selectProfilesDlgL.getSelectedProfileNoMSLevelMap();
                GenerateHtpReportParameters generateReportHtpSearchResultsParamL=selectProfilesDlgL.getGenerateReportHTPSearchResultsParam();
                String fileExtensionL="";
                String fileFormatL = generateReportHtpSearchResultsParamL.getFileExtensionType();
                if(fileFormatL.equals(MenuBundle.getValue("HTML_LABEL"))){
                    fileExtensionL=MenuBundle.getValue("DOT_HTML");
                }else if(fileFormatL.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
                    fileExtensionL=MenuBundle.getValue("DOT_CSV");
                }else if(fileFormatL.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))){
                    fileExtensionL=MenuBundle.getValue("XLSX_EXTENSION");
                }
                slProgressBarDlgL=new SLProgressBarDlg(topFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"),MenuBundle.getValue("GENERATING_REPORT"));
                GenerateReportHTPSelectProfilesThread generateReportAllSelectProfilesThreadL=new GenerateReportHTPSelectProfilesThread(slProgressBarDlgL, selProfileNoMsLevelMapL, generateReportHtpSearchResultsParamL,fileFormatL,fileExtensionL);
                slProgressBarDlgL.disableStopOrCloseButton();
                processThreadL=new Thread(generateReportAllSelectProfilesThreadL);
                processThreadL.start();
                slProgressBarDlgL.showSLProgressBarDlg();
                try {
                    String reportFolderPathL=generateReportAllSelectProfilesThreadL.getReportFolderPath();
                    boolean isToShowMessageForMsmsL=generateReportAllSelectProfilesThreadL.isToShowMessageForMsms();
                    if(fileFormatL.equals(MenuBundle.getValue("HTML_LABEL"))){
                        JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        // The HTML first page is expected at <folder>/<folder name>_1<ext>; for
                        // example, folder ...\Report3 with ".html" gives
                        // ...\Report3\Report3_1.html.
                        String exportedFileFirstPageL=reportFolderPathL+File.separator+reportFolderPathL.substring(reportFolderPathL.lastIndexOf(System.getProperty("file.separator"))+1)+"_"+1+fileExtensionL;
                        SiteLauncher.displaySite(exportedFileFirstPageL);
                    } else if(isToShowMessageForMsmsL){
                        File reportFolderL=new File(reportFolderPathL);
                        // listFiles returns null if the folder is missing or unreadable, and the
                        // resulting exception is caught below, so no message is shown in that
                        // case.
                        if(reportFolderL.listFiles().length>=1){
                            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("MS_RESULTS_EXPORTED")+"\n"+MSGBundle.getValue("NO_RESULT_FOUND_FOR_MSMS_PROFILE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                            Runtime.getRuntime().exec("explorer.exe "+reportFolderPathL);
                        }else{
                            JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NO_RESULT_FOUND_FOR_MSMS_PROFILE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                            // An empty report folder is removed, so the numbering in the worker
                            // reuses its index for the next report.
                            reportFolderL.delete();
                        }
                    }else{
                        JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        Runtime.getRuntime().exec("explorer.exe "+reportFolderPathL);
                    }
                } catch(Exception exception){
                    exception.printStackTrace();
                }
            }
        }
    }
    
    /*Writes the report of the selected profiles into a new numbered report folder*/
    private class GenerateReportHTPSelectProfilesThread implements Runnable{

        private Map selProfileNoMsLevelMap;
        private String reportFolderPath;
        private String fileFormat;
        private String fileExtension;
        private SLProgressBarDlg slProgressBarDlg;
        private GenerateHtpReportParameters generateReportHtpSearchResultsParam;
        private boolean isToShowMessageForMsms=false;
        private GenerateReportHTPSelectProfilesThread(SLProgressBarDlg slProgressBarDlg, Map selProfileNoMsLevelMap, GenerateHtpReportParameters generateReportHtpSearchResultsParam, String fileFormat, String fileExtension){
            this.slProgressBarDlg=slProgressBarDlg;
            this.selProfileNoMsLevelMap=selProfileNoMsLevelMap;
            this.generateReportHtpSearchResultsParam=generateReportHtpSearchResultsParam;
            this.fileFormat=fileFormat;
            this.fileExtension=fileExtension;
        }

        /**
         * Runs on a worker thread while the progress dialog is shown; when the dialog reports
         * option 2 (stopped), the completed state is not shown.
         */
        public void run(){
            execute();
            if(slProgressBarDlg.getOption()==2){
                return;
            }else{
                slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                // The dialog closes itself only when its checkbox is selected; otherwise it stays
                // open with a Close button until the user dismisses it.
                if(slProgressBarDlg.getIsCheckBoxSelected()){
                    slProgressBarDlg.dispose();
                    topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
                }
            }
        }
        
        private void execute(){
            reportFolderPath=generateReportHtpSearchResultsParam.getFilePath();
            // Only one trailing backslash is trimmed, so the report folder does not sit after a
            // doubled separator; a path ending in another separator character is kept as it is.
            if(reportFolderPath.charAt(reportFolderPath.length()-1)=='\\'){
                reportFolderPath=reportFolderPath.substring(0,reportFolderPath.length()-1);
            }
            File simLipidResultsFolderL=new File(reportFolderPath);
            String[] dirNamesL;
            int reportIndexL=1;
            if(simLipidResultsFolderL.exists()){
                FilenameFilter fileFilterL=new FilenameFilter(){
                    @Override
                    public boolean accept(File dir, String name){
                        // The check is on dir, the folder being listed, and not on the entry, so a
                        // plain file whose name has the report prefix also passes and is counted
                        // if its suffix is numeric.
                        if((dir.isDirectory())&&(name.startsWith(FileBundle.getValue("REPORT_FOLDER")))){
                            return true;
                        }else{
                            return false;
                        }
                    }
                };
                dirNamesL=simLipidResultsFolderL.list(fileFilterL);
                // next report folder number is one above the highest existing one
                reportIndexL=0;
                for(int i=0; i<dirNamesL.length; i++){
                    // The name after the report folder prefix must be a plain integer; a folder
                    // whose suffix does not parse is skipped by the empty catch and does not
                    // affect the numbering.
                    String reportFolderLastIndexL=dirNamesL[i].substring(FileBundle.getValue("REPORT_FOLDER").length());
                    try{
                        if(Integer.parseInt(reportFolderLastIndexL) > reportIndexL){
                            reportIndexL=Integer.parseInt(reportFolderLastIndexL);
                        }
                    }catch(Exception e){}
                }
                reportFolderPath=reportFolderPath+File.separator+FileBundle.getValue("REPORT_FOLDER")+(++reportIndexL);
            }else{
                // When the base folder does not exist yet the first report folder is numbered 1,
                // and mkdirs below creates the base folder and that report folder together.
                reportFolderPath=reportFolderPath+File.separator+FileBundle.getValue("REPORT_FOLDER")+reportIndexL;
            }
            if(!new File(reportFolderPath).exists()){
                new File(reportFolderPath).mkdirs();
            }
            try{
                if(fileFormat.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))){
                     // The exporter's return value controls the message shown later: true means at
                     // least one MS/MS profile had no result.
                     isToShowMessageForMsms=topFrame.getExportManager().exportHighThroughputResultsInXLS(generateReportHtpSearchResultsParam, selProfileNoMsLevelMap, reportFolderPath, fileExtension);
                } else{
                    isToShowMessageForMsms=topFrame.getExportManager().exportHighThroughputResultsInCSV(generateReportHtpSearchResultsParam, selProfileNoMsLevelMap, reportFolderPath, fileExtension);
                }
            }catch(Exception exception){
                exception.printStackTrace();
            }
        }
        
        public boolean isToShowMessageForMsms() {
            return isToShowMessageForMsms;
        }
        
        private String getReportFolderPath(){
            return reportFolderPath;
        }
    }
    
    //Fetches the searched parent names and builds the parent selection dialog from them
    private class GenerateReportHTPSelectParentsDlgThread implements Runnable{
        private Vector searchedParentNamesVector;
        private SLProgressBarDlg slProgressBarDlg;
        private GenerateReportHTPSelectParentsDlg generateReportHtpSelectParentsDlg=null;
        private int reportType;
        
        private GenerateReportHTPSelectParentsDlgThread(SLProgressBarDlg slProgressBarDlg, int reportType){
            this.slProgressBarDlg=slProgressBarDlg;
            // Modal is set here so that showSLProgressBarDlg on the calling thread blocks until
            // this worker finishes.
            this.slProgressBarDlg.setModal(true);
            this.reportType=reportType;
        }

        public void run(){
            execute();
            // When option 2 is set, the timer is not stopped and the status bar is not reset.
            if(slProgressBarDlg.getOption()==2){
                return;
            }else{
                slProgressBarDlg.setStopTimer(true);
                topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
        
        private void execute(){
            if(reportType==2){
                searchedParentNamesVector=((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getSearchedProfilesParentNamesVectorForLCMS();
            }else{
                searchedParentNamesVector=((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getSearchedProfilesParentNamesVector();
            }
            // The dialog is created only for a non-empty list; otherwise the getter returns null,
            // which the caller treats as no search results.
            if(searchedParentNamesVector.size()>0){
                generateReportHtpSelectParentsDlg=new GenerateReportHTPSelectParentsDlg(topFrame, searchedParentNamesVector, reportType);
            }
        }
        
        private GenerateReportHTPSelectParentsDlg getGenerateReportHTPSelectParentsDlg(){
            return generateReportHtpSelectParentsDlg;
        }
    }
}
