package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.ExportParam;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.ExportMSDataResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.GenerateReportProfileData;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileParameters;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.StringReader;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Collections;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.product.data.FileBundle;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.gui.MSAnnotationPanel;
import com.braderen.simlipid.gui.MSMSAnnotationPanel;
import com.braderen.simlipid.report.ExportMSAnnotation;
import com.braderen.simlipid.report.ExportMSMSAnnotation;
import com.braderen.toolkit300.utility.PFileChooser;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import javax.swing.JFileChooser;
import com.braderen.simlipid.data.LipidInfo;
import javax.swing.tree.DefaultMutableTreeNode;
import com.braderen.simlipid.data.ExportLipidQuantitationParam;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.gui.ExportLipidQuantitationResultsDlg;
import java.util.TreeMap;
import java.util.TreeSet;
import com.braderen.simlipid.data.InternalStandardData;
import com.braderen.simlipid.data.ExportProfileParam;
import com.braderen.simlipid.gui.ExportProfileDataDlg;
import javax.swing.SwingUtilities;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.simlipid.utility.FileWriterUtil;
import java.util.Comparator;
import com.braderen.simlipid.report.ReportMSAnnotation;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.ExportLipidQuantitationSampleSearchResultsParam;
import com.braderen.simlipid.data.ExportLipidQuantitationExperimentSearchResultsParams;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.awt.Color;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Manager behind the export of MS data search results: it gathers the selected result rows, writes
 * them as a report with a header row and one row per lipid, and saves the chosen export options.
 */
public class ExportManager extends AbstractManager {

    private TopFrame itsTopFrame;
    private LipidModule itsLipidModule;
    private String itsDataFilePath;
    private String itsSelFileName;
    private String itsImgFilePath;
    private Vector itsResultVector;
    
    private Vector itsDataVector;
    private Map itsSelRowMap;
    
    private Map itsLipidNoMZIntensityDetailsMap;
    
    private Map itsLipidNoAbbrMap;
    
    private boolean enforceFileExtensions = true;
    
    private final int integer1 = 1;
    // Constructor
    public ExportManager(TopFrame theTopFrame) {
       
        super(theTopFrame);
        itsTopFrame = theTopFrame;
        itsLipidModule = new LipidModule();
        itsDataFilePath = getDataFilePath();
    }
    
    /**
     * This method is called to export the MSData search results to the file.
     */
    public void exportMSDataSearchResults() {
     
        // The profile number comes from the selected profile node if there is one, otherwise from
        // the LC-MS data analysis node of the active frame.
        int aProfileNumber = -1;
        Map<Integer,ExportLipidInfo> aLipidNoExportLipidInfoMap = null;
        if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
                .getSelectedNode() instanceof ProfileTreeNode) {
            aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
        } else {
            aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
         }

        List aProfileTypeInfoList =
            ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
             .getProfileTypeInfoList(aProfileNumber);
        boolean isRetentionDriftTimeAvailable = false;
        // Retention and drift time columns are offered only when the profile type is 4 and the
        // file filter name matches the MSE filter; for every other profile both columns are left
        // out of the header and the rows alike.
        if((((Integer)aProfileTypeInfoList.get(0)).intValue() ==
        	4) && (aProfileTypeInfoList.get(1).equals(
        			MenuBundle.getValue("MSE_FILE_FILTER_NAME")))) {
        	isRetentionDriftTimeAvailable = true;
        	
        }
        
        
               
        SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
                MenuBundle.getValue("LAUNCHING_TITLE"),
                MSGBundle.getValue("LAUNCHING_EXPORT_RESULTS_DLG_MSG"));         
        // The progress dialog cannot be stopped or closed, so the user waits until the worker
        // thread has built the results dialog.
        aSLProgressBarDlg.disableStopOrCloseButton();
        
        ExportMSDataResultsThread aExportMSDataResultsThread = new ExportMSDataResultsThread(aSLProgressBarDlg,aProfileNumber,isRetentionDriftTimeAvailable);
    	Thread aProcessThread = new Thread(aExportMSDataResultsThread);
    	aProcessThread.start();
    	// This blocks until the dialog is hidden, and the results dialog is read from the thread
    	// only after that point, so the order of these calls must stay as it is.
    	aSLProgressBarDlg.showSLProgressBarDlg();
    	
        ExportMSDataResultsDlg aExportMSDataResultsDlg = aExportMSDataResultsThread.getExportMSDataResultsDlg();
        
        int aOption = aExportMSDataResultsDlg.showDlg();
        
        File aReportFile = null;
        
        String aTabSeparator = new String("\t");
        // Option 0 is the confirm choice; any other choice ends the method without writing a file.
        if (aOption == 0) {
            ExportParam aExportParam = aExportMSDataResultsDlg.getExportParam();
                       
            String aExportFilePath = aExportMSDataResultsDlg.getExportFilePath();
           
            
            Vector aDataVector = aExportMSDataResultsDlg.getTableModel().getDataVector();
            // Extra lipid details are fetched once for all selected lipids and looked up by lipid
            // number for each row below.
            aLipidNoExportLipidInfoMap = itsTopFrame.getLipidManager().getLipidModule().
                getLipidNoExportLipidInfoMap(aExportMSDataResultsDlg.getSelLipidNoList(),aExportParam,integer1);
            
            Iterator aIterator = aExportMSDataResultsDlg.getSelRowNoSet().iterator();
            
            try {
                
                // The folder is everything up to and including the last separator, so
                // "out/run1/res.csv" gives "out/run1/". With no separator the result is an empty
                // path.
                String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath
                    .lastIndexOf(System.getProperty("file.separator")) + 1);
                File aExportFolder = new File(aExportFolderPath);
                ExportLipidInfo aExportLipidInfo = null;
                                
                if (!aExportFolder.exists()) {
                    aExportFolder.mkdirs();
                }
                
                aReportFile = new File(aExportFilePath);
                ReportWriter reportWriter = null;
                // A path that contains the CSV extension anywhere gets writer type 2; every other
                // path gets type 1.
                if((aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV"))) == -1) {
                	// Open a file to write a report into.
                   reportWriter =ReportWriterFactory.getWriter(integer1,aExportFilePath);
                } else {
                	 reportWriter = 
                         ReportWriterFactory.getWriter(2,aExportFilePath);
                }
             
                // Write header in file.
                List<List<String>> headersNameList =new ArrayList<List<String>>();
                List<String> firstRowHeadersNameList =new ArrayList<String>();
                
                // The header is written in the same order and under the same conditions as the row
                // values in the loop below. Adding, removing or moving a column in one place means
                // changing the other, or the values no longer line up with their headers.
                if (aExportParam.getMBYZ()) {
                	reportWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    // Each header goes to the writer and to the header list alike, since the
                    // writer is given the full list below as well.
                    firstRowHeadersNameList.add(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    
                }
                
                if (aExportParam.getIntensity()) {
                	reportWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                	firstRowHeadersNameList.add(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                }
                if(isRetentionDriftTimeAvailable) {
                	 if (aExportParam.getRetentionTime()) {
                		 reportWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                      	firstRowHeadersNameList.add(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                     }
                	 if (aExportParam.getDriftTime()) {
                		 reportWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                      	firstRowHeadersNameList.add(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                     }
                }
                // The lipid ID column is always written, whatever options are chosen.
                reportWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
                firstRowHeadersNameList.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
              
                if (aExportParam.getKEGGId()) {
                    reportWriter.write(MenuBundle.getValue("KEGGID") + aTabSeparator);
                	firstRowHeadersNameList.add(MenuBundle.getValue("KEGGID") + aTabSeparator);
                }
                if (aExportParam.getIonType()) {
                	reportWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
                    firstRowHeadersNameList.add(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
                }
                if (aExportParam.getAbbreviation()) {
                	reportWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                    firstRowHeadersNameList.add(MenuBundle.getValue("ABBR") + aTabSeparator);
                    
                }
                if (aExportParam.getNameWithoutDb()) {
                	reportWriter.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
                    firstRowHeadersNameList.add(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
                }
                if (aExportParam.getShortName()) {
                	reportWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                    firstRowHeadersNameList.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                }
                
                // This single option adds two columns, the carbon count and the double bond count
                // in the fatty acyls.
                if (aExportParam.getCarbonDoubleBond()) {
                	reportWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON")
                    + MenuBundle.getValue("IN_FATTY_ACYLS") + aTabSeparator);
                	reportWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
                        + MenuBundle.getValue("IN_FATTY_ACYLS") + aTabSeparator);
                	firstRowHeadersNameList.add(MenuBundle.getValue("NUMBER_OF_CARBON")
                            + MenuBundle.getValue("IN_FATTY_ACYLS") + aTabSeparator);
                	firstRowHeadersNameList.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
                            + MenuBundle.getValue("IN_FATTY_ACYLS") + aTabSeparator);
                }
                
                if(aExportParam.getNoOfDoubleBond()) {
                	reportWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT")
                    + aTabSeparator);
                	firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT")
                            + aTabSeparator);
                }
                if(aExportParam.getNoOfCCDoubleBond()) {
                	reportWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")
                    + aTabSeparator);
                	firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")
                            + aTabSeparator);
                }
                if(aExportParam.getNoOfTripleBond()) {
                	reportWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT")
                    + aTabSeparator);
                	firstRowHeadersNameList.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT")
                            + aTabSeparator);
                }

                if (aExportParam.getCategory()) {
                	reportWriter.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                	firstRowHeadersNameList.add(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                }
                if (aExportParam.getMainClass()) {
                	reportWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
                    firstRowHeadersNameList.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
                }
                if (aExportParam.getSubClass()) {
                	reportWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
                    firstRowHeadersNameList.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
                }
                if (aExportParam.getDeltaMass()) {
                    // The unit of the delta mass column comes from the saved search parameters of
                    // this profile. If none are saved, the header shows empty brackets.
                    MsSearchParameters aMSDataSearchParameters = itsTopFrame
                    .getLipidManager().getLipidModule().getMSDataSearchParam(
                        aProfileNumber,4);
                    String aErrTolUnit = "";
                    if(aMSDataSearchParameters != null){
                    	aErrTolUnit =  aMSDataSearchParameters.getErrorToleranceUnit();
                    }

                    reportWriter.write(MenuBundle.getValue("DELTA_MASS") + "("
                        + aErrTolUnit + ")" + aTabSeparator);
                    firstRowHeadersNameList.add(MenuBundle.getValue("DELTA_MASS") + "("
                            + aErrTolUnit + ")" + aTabSeparator);
                }
                headersNameList.add(firstRowHeadersNameList);
                reportWriter.setHeadersNameList(headersNameList);
                reportWriter.newLine();
                int aLipidNo = -1;
                Vector aVector = null;
                
                while (aIterator.hasNext()) {
                    aVector = (Vector) aDataVector.get(((Integer) aIterator
                        .next()).intValue());
                    // Row layout as used here: 1 lipid ID, 3 m/z, 4 ion formula, 5 lipid number, 6
                    // intensity, 7 delta mass, 8 category, 9 retention time, 10 drift time.
                    aLipidNo = ((Integer) aVector.get(5));
                    // The lookup is null if the lipid number is missing from the map, and the
                    // columns that read from it would then throw, which drops the rest of the
                    // export into the generic catch.
                    aExportLipidInfo = (ExportLipidInfo)(aLipidNoExportLipidInfoMap.get(aLipidNo));
                    
                    
                    if (aExportParam.getMBYZ()) {
                        reportWriter.write(aVector.get(3) + aTabSeparator);
                    }
                    if (aExportParam.getIntensity()) {
                    	reportWriter.write(aVector.get(6) + aTabSeparator);
                    } 
                    if (isRetentionDriftTimeAvailable ) { 
                    	if (aExportParam.getRetentionTime()) {
                    		// A time of zero is written as a blank cell so the column count stays
                    		// the same; the value is parsed from its text form, so a non-numeric
                    		// cell throws.
                    		if(new Double(aVector.get(9).toString()).doubleValue() == 0) {
                         	   reportWriter.write(" " + aTabSeparator);
                         	   
                            } else {
                             reportWriter.write(aVector.get(9) + aTabSeparator);
                            }
                    	}
                    	if (aExportParam.getDriftTime()) {
                    		if(new Double(aVector.get(10).toString()).doubleValue() == 0) {
                         	   reportWriter.write(" " + aTabSeparator);
                         	   
                            } else {
                             reportWriter.write(aVector.get(10) + aTabSeparator);
                            }
                    	}
                    }
                    reportWriter.write(aVector.get(1) + aTabSeparator);
                    if (aExportParam.getKEGGId()) {
                        reportWriter.write(aExportLipidInfo.getKeggId() + aTabSeparator);
                    }                        
                    if (aExportParam.getIonType()) {
                        
                        String aString = aVector.get(4).toString();
                        String aTempStr = new String(aString);
                        // The ion formula is converted from its table text before it is written.
                        String aChemicalComposition = Utility.getFormulaForXLSAndCSVFile(aTempStr);
    							                        
                        reportWriter.write(aChemicalComposition + aTabSeparator);
                    }                        
                    if (aExportParam.getAbbreviation()) {
                        reportWriter.write(aExportLipidInfo.getAbbreviation() + aTabSeparator);
                    }                        
                    if (aExportParam.getNameWithoutDb()) {
                        reportWriter.write(aExportLipidInfo.getNameWithoutDb() + aTabSeparator);
                    }                        
                    if (aExportParam.getShortName()) {
                        reportWriter.write(aExportLipidInfo.getShortName() + aTabSeparator);
                    }                        
                    
                    if (aExportParam.getCarbonDoubleBond()) {                        
                         // A count below zero means no value, so only the separator is written and
                         // the cell stays empty while the columns stay aligned.
                         if(aExportLipidInfo.getFattyAcylsCarbonCount() > -1){
                             reportWriter.write(aExportLipidInfo.getFattyAcylsCarbonCount() + aTabSeparator);
                         }else{
                                reportWriter.write(aTabSeparator);
                          }
                         if(aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1){
                             reportWriter.write(aExportLipidInfo.getFattyAcylsDoubleBondCount() + aTabSeparator);
                        }else{
                               reportWriter.write(aTabSeparator);
                         }
                    }
                                  
                    if(aExportParam.getNoOfDoubleBond()) {
                    	reportWriter.write(aExportLipidInfo.getTotalDoubleBondCount() + aTabSeparator);	
                    }
                    
                    if(aExportParam.getNoOfCCDoubleBond()) {
                    	reportWriter.write(aExportLipidInfo.getTotalCarbonDoubleBondCount() + aTabSeparator);	
                    }
                    if(aExportParam.getNoOfTripleBond()) {
                    	reportWriter.write(aExportLipidInfo.getTotalTripleBondCount() + aTabSeparator);	
                    }
                    

                    if (aExportParam.getCategory()) {
                        reportWriter.write(aVector.get(8) + aTabSeparator);
                    }                        
                    if (aExportParam.getMainClass()) {
                        reportWriter.write(aExportLipidInfo.getMainClass() + aTabSeparator);
                    }                        
                    if (aExportParam.getSubClass()) {
                        reportWriter.write(aExportLipidInfo.getSubClass() + aTabSeparator);
                    }                        
                    if (aExportParam.getDeltaMass()) {
                        reportWriter.write(aVector.get(7) + aTabSeparator);
                    }
                    
                    reportWriter.newLine();
                    
                }
                // The options are saved only after the writer is closed, so a failure while
                // writing leaves the earlier options in place.
                reportWriter.close();
                
                
                writeObjectToFile(aExportParam, itsDataFilePath);
                
                JOptionPane.showMessageDialog(itsTopFrame,
                    MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
                    JOptionPane.INFORMATION_MESSAGE);
                // The exported file is opened for the user once the success message is closed.
                SiteLauncher.displaySite(aExportFilePath);
                
            } catch (FileNotFoundException theEx) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                    .getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
                    JOptionPane.ERROR_MESSAGE);
                
            } catch (Exception theEx) {
                // Any other failure is only printed; the user gets no message, and the writer may
                // be left open.
                theEx.printStackTrace();
            }
        }
    }

    //------------------------------------------------------- <Methods> -----------------------------------------------------//


    /* export result to text view /XLS/CSV depending upon extention provided */
    public void exportMSDataHighlightedSearchResults(
            ExportMSDataHighlightedResultsParam theExportMSDataHighlightedResultsParam,
            int theProfileNo,
            Vector theResultVector,
            List theSelRowList,
            String theExportMSDataHighlightedResultsFilePath,
            String theExportFilePath,
            boolean theIsRetentionDriftTimeAvailable,
            Map theLipidNoExportLipidInfoMap) {

        File aReportFile = null;
        // Added to make tab seperated file.
        String aTabSeparator = new String("\t");
        ExportMSDataHighlightedResultsParam aExportMSDataHighlightedResultsParam = theExportMSDataHighlightedResultsParam;
        List aSelRowList = theSelRowList;
        String aExportFilePath = theExportFilePath;
        // The iterator is made before the try block, so a failure here is not caught by the
        // handlers below.
        Iterator aIterator = aSelRowList.listIterator();

        try {
            // The folder part keeps its trailing separator and is created first, including any
            // missing parents, so the writer can open the file.
            String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
            File aExportFolder = new File(aExportFolderPath);
            if (!aExportFolder.exists()) {
                aExportFolder.mkdirs();
            }

            aReportFile = new File(aExportFilePath);
            ReportWriter reportWriterObjL = null;
            // writer type 1 for non-CSV files, 2 for CSV files
            if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
                reportWriterObjL = ReportWriterFactory.getWriter(1, aExportFilePath);
            } else {
                reportWriterObjL = ReportWriterFactory.getWriter(2, aExportFilePath);
            }

            List<List<String>> headersNameListL = new ArrayList<List<String>>();
            List<String> firstRowHeadersNameListL = new ArrayList<String>();


            // write header row
            if (aExportMSDataHighlightedResultsParam.getMBYZ()) {
                reportWriterObjL.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
            }
            if (aExportMSDataHighlightedResultsParam.getIntensity()) {
                reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + aTabSeparator);
            }
            reportWriterObjL.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
            if (aExportMSDataHighlightedResultsParam.getKEGGId()) {
                reportWriterObjL.write(MenuBundle.getValue("KEGGID") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("KEGGID") + aTabSeparator);
            }
            if (theIsRetentionDriftTimeAvailable) {
                if (aExportMSDataHighlightedResultsParam.getRetentionTime()) {
                    reportWriterObjL.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    firstRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                }
                if (aExportMSDataHighlightedResultsParam.getDriftTime()) {
                    reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                    firstRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                }
            }
            if (aExportMSDataHighlightedResultsParam.getIonType()) {
                reportWriterObjL.write(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
            }
            if (aExportMSDataHighlightedResultsParam.getDeltaMass()) {
                // The delta mass header carries the error tolerance unit in brackets, taken from
                // the search parameters of this profile. When no parameters are found, the
                // brackets are written with nothing inside.
                MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(theProfileNo, 4);
                String aErrTolUnit = "";
                if (aMSDataSearchParameters != null) {
                    aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                }
                reportWriterObjL.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getAbbreviation()) {
                reportWriterObjL.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getNameWithoutDb()) {
                reportWriterObjL.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
            }
            if (aExportMSDataHighlightedResultsParam.getShortName()) {
                reportWriterObjL.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain()) {
                reportWriterObjL.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getNoOfDoubleBond()) {
                reportWriterObjL.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond()) {
                reportWriterObjL.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getNoOfTripleBond()) {
                reportWriterObjL.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getCategory()) {
                reportWriterObjL.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getMainClass()) {
                reportWriterObjL.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);

            }
            if (aExportMSDataHighlightedResultsParam.getSubClass()) {
                reportWriterObjL.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
            }

            // The header cells are both streamed to the writer and handed over as a single header
            // row list, so the two must hold the same text.
            headersNameListL.add(firstRowHeadersNameListL);
            reportWriterObjL.setHeadersNameList(headersNameListL);

            // Ends the header row; every data row below also ends with its own newLine.
            reportWriterObjL.newLine();
            int aLipidNo = -1;
            ExportLipidInfo aExportLipidInfo = null;
            while (aIterator.hasNext()) {
                // Each selected entry is an Integer index into theResultVector, and each result
                // row is a Vector read by position: 0 lipid ID, 2 m/z, 3 ion type, 4 lipid number,
                // 5 intensity, 6 delta mass, 7 category, 8 retention time, 9 drift time.
                Vector aVector = (Vector) (theResultVector.get(((Integer) (aIterator.next()))));
                aLipidNo = (Integer) aVector.get(4);
                // The lipid number from column 4 is the key into theLipidNoExportLipidInfoMap. The
                // returned info is read only by the columns that need lipid details (KEGG ID,
                // abbreviation, names, bond counts, classes).
                aExportLipidInfo = (ExportLipidInfo) theLipidNoExportLipidInfoMap.get(aLipidNo);

                // write data row
                if (aExportMSDataHighlightedResultsParam.getMBYZ()) {
                    reportWriterObjL.write(aVector.get(2) + aTabSeparator);
                }
                if (aExportMSDataHighlightedResultsParam.getIntensity()) {
                    reportWriterObjL.write(aVector.get(5) + aTabSeparator);
                }
                // The lipid ID column is always exported, whatever the column flags say.
                reportWriterObjL.write(aVector.get(0) + aTabSeparator);

                if (aExportMSDataHighlightedResultsParam.getKEGGId()) {
                    reportWriterObjL.write(aExportLipidInfo.getKeggId() + aTabSeparator);
                }
                // Retention and drift time columns appear only when the caller says they are
                // available, matching the same check in the header.
                if (theIsRetentionDriftTimeAvailable) {
                    if (aExportMSDataHighlightedResultsParam.getRetentionTime()) {
                        // A retention time of zero is written as a single space, so the cell shows
                        // blank while the tab keeps later columns aligned. The value is parsed
                        // from its string form, so it must be numeric text.
                        if (new Double(aVector.get(8).toString()).doubleValue() == 0) {
                            reportWriterObjL.write(" " + aTabSeparator);
                        } else {
                            reportWriterObjL.write(aVector.get(8) + aTabSeparator);
                        }
                    }
                    if (aExportMSDataHighlightedResultsParam.getDriftTime()) {
                        if (new Double(aVector.get(9).toString()).doubleValue() == 0) {
                            reportWriterObjL.write(" " + aTabSeparator);
                        } else {
                            reportWriterObjL.write(aVector.get(9) + aTabSeparator);
                        }
                    }

                }

                if (aExportMSDataHighlightedResultsParam.getIonType()) {
                    String aIonType;
                    String aString = aVector.get(3).toString();
                    // The ion type text is copied before being turned into the formula form used
                    // in XLS and CSV output.
                    String aTempStr = new String(aString);
                    aIonType = Utility.getFormulaForXLSAndCSVFile(aTempStr);
                    reportWriterObjL.write(aIonType + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getDeltaMass()) {
                    reportWriterObjL.write(aVector.get(6) + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getAbbreviation()) {
                    reportWriterObjL.write(aExportLipidInfo.getAbbreviation() + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getNameWithoutDb()) {
                    reportWriterObjL.write(aExportLipidInfo.getNameWithoutDb() + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getShortName()) {
                    reportWriterObjL.write(aExportLipidInfo.getShortName() + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain()) {
                    String aCarbonDoubleBondStr = "";
                    // A count of -1 means the value is absent. The cell becomes
                    // "carbons:doublebonds", e.g. 18 and 2 give "18:2", -1 and 2 give ":2", 18 and
                    // -1 give "18:". When both are -1 the cell is left empty with no colon.
                    if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1 || aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                        if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1) {
                            aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsCarbonCount();
                        }

                        aCarbonDoubleBondStr += ":";

                        if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                            aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsDoubleBondCount();

                        }
                    }
                    reportWriterObjL.write(aCarbonDoubleBondStr + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getNoOfDoubleBond()) {
                    reportWriterObjL.write(aExportLipidInfo.getTotalDoubleBondCount() + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond()) {
                    reportWriterObjL.write(aExportLipidInfo.getTotalCarbonDoubleBondCount() + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getNoOfTripleBond()) {
                    reportWriterObjL.write(aExportLipidInfo.getTotalTripleBondCount() + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getCategory()) {
                    reportWriterObjL.write(aVector.get(7) + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getMainClass()) {
                    reportWriterObjL.write(aExportLipidInfo.getMainClass() + aTabSeparator);

                }
                if (aExportMSDataHighlightedResultsParam.getSubClass()) {
                    reportWriterObjL.write(aExportLipidInfo.getSubClass() + aTabSeparator);
                }

                reportWriterObjL.newLine();
            }
            // The writer is closed before the column choices are saved and before the file is
            // shown. This way the finished file is complete when it is opened.
            reportWriterObjL.close();
            // Saves the chosen column flags to their own file, separate from the exported results.
            writeObjectToFile(aExportMSDataHighlightedResultsParam, theExportMSDataHighlightedResultsFilePath);
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

            // Opens the exported file once the user has dismissed the success message.
            SiteLauncher.displaySite(aExportFilePath);
        } catch (FileNotFoundException theEx) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * Each profile number in theSelProfileNoMSLevelMap is routed by its MS level. Levels 0 and 1
     * go to "<folder>/<name>_MS<ext>", all others to "<folder>/<name>_MSMS<ext>". A file is only
     * created if at least one profile of its kind is selected. A FileNotFoundException shows the
     * file-open message, and any other exception is printed and the export stops.
     */
    public void exportHighThroughputResultsInCSV(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam, Map theSelProfileNoMSLevelMap, String theReportNameFolderPath, String theFileExtension) {

        String aTabSeparator = new String("\t");
        File aReportFile = null;
        BufferedWriter aFileWriter = null;
        GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
        LipidModule aLipidModule=null;
        try {
            String aHTPFileType = "";
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
            }
            int aMaxNoOfLipidsToExport = aGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
            int aExportLipidNo = -1, aLoopCounter;
            boolean aIsHeadersToWrite = true;
            Vector aResultsVector = null, aDataVector = null,
                    aRowDataVector = null;
            List aMSMSProfileNoList = new ArrayList();
            Map aMByZNoOfHitsMap = null, aLipidNoExportLipidInfoMap = null;

            boolean isMSRetentionTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime(), isMSDriftTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime(), isMSMByZ = aGenerateReportHTPSearchResultsParam.getIsToExportMsMz(), isMSIntensity = aGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity(), isNoOfHits = aGenerateReportHTPSearchResultsParam.getIsToExportNoOfHits(), isMSIonType = aGenerateReportHTPSearchResultsParam.getIsToExportMsIonType(), isMSAbbreviation = aGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation(), isMSDeltaMass = aGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass(), isMSCategory = aGenerateReportHTPSearchResultsParam.getIsToExportMsCategory(), isMSFattyAcylsCarbonBond = aGenerateReportHTPSearchResultsParam.getIsToExportMsCarbonAndDoubleBond(), isMSMainClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsMainClass(), isMSSubClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsSubClass(), isMSNoOfDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfDoubleBond(), isMSNoTripleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfTripleBond(), isMSNoCCDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfCcDoubleBond(), isMSKEGGID = aGenerateReportHTPSearchResultsParam.getIsToExportMsKeggId(),isMsNameWithoutDbL=aGenerateReportHTPSearchResultsParam.getIsMsNameWithoutDb(),isMsShortNameL=aGenerateReportHTPSearchResultsParam.getIsMsShortName();


            ProfileData aProfileData = null;
            Iterator aProfileNoIterator = theSelProfileNoMSLevelMap.keySet().iterator();
            aLipidModule=itsTopFrame.getLipidManager().getLipidModule();
            MsSearchParameters aMSDataSearchParameters = null;
            String aExperimentalMZStr = "";
            double driftTimeDefaultValueL=-1;
            StringReader aIonTypeReader = null;
            StringBuffer aIonTypeStrBuffer = null;
            ArrayList aIonTypeList = null;
            ProfileParameters aDefaultParameter = null;
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            // The report base name is the last path segment of the folder. For example,
            // "/data/run1" gives "run1", and the MS file becomes "/data/run1/run1_MS.csv".
            String aSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1), aExportFilePath = "";
            boolean isAnyMSProfileExist = false;
            int aProfileNo = 0, aMSLevel = 0, aRowCounter;
            ExportLipidInfo aExportLipidInfo = null;
            String aMSOrderByStr = getMSHTPReportSortOptionsStr(aGenerateReportHTPSearchResultsParam);
            while (aProfileNoIterator.hasNext()) {
                aProfileNo = (Integer) aProfileNoIterator.next();
                aMSLevel = (Integer) theSelProfileNoMSLevelMap.get(new Integer(aProfileNo));
                // MS profiles are written immediately. The others are collected in
                // aMSMSProfileNoList and written after the MS file is closed.
                if (aMSLevel == 0 || aMSLevel == 1) { // MS level profiles
                    // The MS file is opened only once, on the first MS profile. Every later MS
                    // profile is appended to the same file as its own block.
                    if (!isAnyMSProfileExist) { // MS Report file is not created
                        aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MS" + theFileExtension;
                        aReportFile = new File(aExportFilePath);
                        aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
                        isAnyMSProfileExist = true;
                    }
                    aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName(), aParentName = aProfileData.getParentName();
                    // A profile without a parent is written as a file by itself. A profile with a
                    // parent gets the parent as the file name and its own name as the scan name.
                    if (aParentName == null) {
                        aFileWriter.write(MenuBundle.getValue("FILE_NAME") + ": " + aTabSeparator + aProfileName);
                        aFileWriter.newLine();
                    } else {
                        aFileWriter.write(MenuBundle.getValue("FILE_NAME") + ": " + aTabSeparator + aParentName);
                        aFileWriter.newLine();
                        aFileWriter.write(MenuBundle.getValue("SCAN_NAME") + ": " + aTabSeparator + aProfileName);
                        aFileWriter.newLine();
                    }
                    aFileWriter.write(MenuBundle.getValue("MSLEVEL") + ": " + aTabSeparator + aMSLevel);
                    aFileWriter.newLine();

                    // An empty retention time writes only the label, so the block header keeps the
                    // same number of lines.
                    if (aDefaultParameter.getRetentionTime().length() > 0) {
                        aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + ": " + aTabSeparator + aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime())));
                    } else {
                        aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + ": ");

                    }
                    aFileWriter.newLine();

                    aFileWriter.newLine();

                    // The returned vector holds the row vectors at index 0 and the lipid numbers
                    // of those rows at index 1. The lipid numbers are used to look up the
                    // per-lipid details that are written below.
                    aDataVector = aLipidModule.getMSDataHTPSearchResultDataVectorForExport(aProfileNo, getMSHTPReportColumnNames(aGenerateReportHTPSearchResultsParam), theFileExtension, aGenerateReportHTPSearchResultsParam, aHTPFileType, aMSOrderByStr);

                    if (aDataVector != null) {
                        aResultsVector = (Vector) aDataVector.get(0);
                        aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap((List) aDataVector.get(1), aGenerateReportHTPSearchResultsParam, aMSLevel);
                    }

                    // This header order must match the write order of the row loop below, not the
                    // order of the values inside each row vector. The lipid ID column always
                    // appears, after the subclass column.
                    if (isMSRetentionTime) {
                        aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    if (isMSDriftTime) {
                        aFileWriter.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") + aTabSeparator);
                    }
                    if (isMSMByZ) {
                        aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    }
                    if (isMSIntensity) {
                        aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    }
                    if (isNoOfHits) {
                        aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                    }
                    if (isMSIonType) {
                        aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
                    }
                    if (isMSAbbreviation) {
                        aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                    }
                    if(isMsNameWithoutDbL){
                        aFileWriter.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
                    }
                    if(isMsShortNameL){
                        aFileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                    }
                    if (isMSFattyAcylsCarbonBond) {
                        aFileWriter.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + aTabSeparator);
                    }
                    if (isMSNoOfDoubleBonds) {
                        aFileWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);
                    }
                    if (isMSNoCCDoubleBonds) {
                        aFileWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);
                    }
                    if (isMSNoTripleBonds) {
                        aFileWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);
                    }
                    if (isMSCategory) {
                        aFileWriter.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                    }
                    if (isMSMainClass) {
                        aFileWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
                    }
                    if (isMSSubClass) {
                        aFileWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
                    }
                    aFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
                    if (isMSKEGGID) {
                        aFileWriter.write(MenuBundle.getValue("KEGGID") + aTabSeparator);
                    }
                    if (isMSDeltaMass) {
                        // The delta mass header includes the error tolerance unit of the profile's
                        // search parameters. If there are no parameters, the unit is left empty,
                        // giving "(" + "" + ")".
                        aMSDataSearchParameters = aLipidModule.getMSDataSearchParam(aProfileNo, 4);
                        String aErrTolUnit = "";
                        if (aMSDataSearchParameters != null) {
                            aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                        }
                        aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                    }
                    aFileWriter.newLine();
                    aMByZNoOfHitsMap = aLipidModule.getMByZNoOfHitsMap();
                    aRowDataVector = null;
                    int aVectorIndex = 0;
                    // Values in a row vector are read in the order produced for
                    // getMSHTPReportColumnNames: lipid ID first, then one entry per enabled
                    // option. The lipid number is last. Each enabled option must advance
                    // aVectorIndex exactly once, or every later column shifts.
                    for (aRowCounter = 0; aRowCounter < aResultsVector.size(); aRowCounter++) {
                        // The index starts at -1 so that the first increment points at the lipid
                        // ID at position 0.
                        aVectorIndex = -1;
                        aRowDataVector = (Vector) aResultsVector.get(aRowCounter);
                        aVectorIndex++;
                        String aLipidID = aRowDataVector.get(aVectorIndex).toString();
                        // The last element of each row holds the lipid number
                        aExportLipidNo= (Integer) aRowDataVector.get(aRowDataVector.size()-1);
                        aExportLipidInfo=(ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aExportLipidNo);

                        // The m/z value is read when either m/z or number of hits is exported,
                        // because the hit count is looked up by the m/z string. It is read here
                        // but written after retention time and drift time, to follow the header
                        // order.
                        if (isMSMByZ || isNoOfHits) {
                            aVectorIndex++;
                            aExperimentalMZStr = aRowDataVector.get(aVectorIndex).toString();
                        }
                        if (isMSRetentionTime) {
                            aVectorIndex++;
                            String aRetentionTimeStr = aRowDataVector.get(aVectorIndex).toString();
                            // A retention time of zero is written as a single space, so the column
                            // shows blank rather than 0.
                            if (new Double(aRetentionTimeStr) == 0) {
                                aFileWriter.write(" " + aTabSeparator);
                            } else {
                                aFileWriter.write(aRetentionTimeStr + aTabSeparator);
                            }
                        }

                        if (isMSDriftTime) {
                            aVectorIndex++;
                            String aDriftTimeStr = aRowDataVector.get(aVectorIndex).toString();
                            // For scans profile type 22, the drift time is written with the
                            // decimals removed. A value that is not positive is replaced by the
                            // default -1. For other types, only an exact zero is replaced by -1,
                            // and other values are written as stored.
                            if(aDefaultParameter.getScansProfileType()==22){
                                if(new Double(aDriftTimeStr)>0.0){
                                    aFileWriter.write(Utility.formatNumberToRemoveDecimal(new Double(aRowDataVector.get(aVectorIndex).toString()))+ aTabSeparator);
                                }else{
                                    aFileWriter.write(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValueL) + aTabSeparator);
                                }
                            }else{
                                if (new Double(aDriftTimeStr) == 0) {
                                    aFileWriter.write(driftTimeDefaultValueL + aTabSeparator);
                                } else {
                                    aFileWriter.write(aDriftTimeStr + aTabSeparator);
                                }
                            }
                        }

                        if (isMSMByZ) {
                            aFileWriter.write(aExperimentalMZStr + aTabSeparator);
                        }

                        // The intensity column is read only when it is enabled. Nothing is written
                        // when it is disabled, so the column count stays in step with the header.
                        String aIntensityValue = "";
                        if (isMSIntensity) {
                            aVectorIndex++;
                            aIntensityValue = aRowDataVector.get(aVectorIndex).toString();
                            aFileWriter.write(aIntensityValue + aTabSeparator);
                        }
                        if (isNoOfHits) {
                            // The hit count is looked up by the exact m/z string read above. The
                            // string must match the map key text, not just the numeric value.
                            aFileWriter.write(aMByZNoOfHitsMap.get(aExperimentalMZStr).toString() + aTabSeparator);
                        }

                        if (isMSIonType) {
                            aVectorIndex++;
                            String aIonTypeString = aRowDataVector.get(aVectorIndex).toString();
                            String aIonTypeTempStr = new String(aIonTypeString);
                            // The ion type is converted from its stored form into a plain formula
                            // for the CSV and XLS output.
                            String aIonType = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr);
                            aFileWriter.write(aIonType + aTabSeparator);
                        }

                        // The abbreviation, name without double bond and short name come from the
                        // row vector in this order. Each one uses one row position.
                        if (isMSAbbreviation) {
                            aVectorIndex++;
                            aFileWriter.write(aRowDataVector.get(aVectorIndex) + aTabSeparator);
                        }
                        if(isMsNameWithoutDbL){
                            aVectorIndex++;
                            aFileWriter.write(aRowDataVector.get(aVectorIndex) + aTabSeparator);
                        }
                        if(isMsShortNameL){
                            aVectorIndex++;
                            aFileWriter.write(aRowDataVector.get(aVectorIndex) + aTabSeparator);
                        }

                        // Carbon and double bond counts are combined as "C:DB". For example, 34
                        // and 1 give "34:1". If only the carbon count is known, this gives "34:",
                        // and if only the double bond count is known, ":1". A count of -1 means
                        // unknown. If both are unknown, the cell is empty.
                        if (isMSFattyAcylsCarbonBond) {
                            String aCarbonDoubleBondStr="";
                            if(aExportLipidInfo.getFattyAcylsCarbonCount()>-1 || aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1){
                                if(aExportLipidInfo.getFattyAcylsCarbonCount()>-1)aCarbonDoubleBondStr+=aExportLipidInfo.getFattyAcylsCarbonCount();
                                aCarbonDoubleBondStr+=":";
                                if(aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1)aCarbonDoubleBondStr+=aExportLipidInfo.getFattyAcylsDoubleBondCount();
                            }
                            aFileWriter.write(aCarbonDoubleBondStr + aTabSeparator);
                        }
                        // The counts, category and classes below come from the ExportLipidInfo of
                        // the row's lipid number, not from the row vector, so they do not advance
                        // aVectorIndex.
                        if (isMSNoOfDoubleBonds) {
                            aFileWriter.write(aExportLipidInfo.getTotalDoubleBondCount() + aTabSeparator);
                        }
                        if (isMSNoCCDoubleBonds) {
                            aFileWriter.write(aExportLipidInfo.getTotalCarbonDoubleBondCount() + aTabSeparator);
                        }
                        if (isMSNoTripleBonds) {
                            aFileWriter.write(aExportLipidInfo.getTotalTripleBondCount() + aTabSeparator);
                        }
                        if (isMSCategory) {
                            aFileWriter.write(aExportLipidInfo.getCategory() + aTabSeparator);
                        }

                        if (isMSMainClass) {
                            aFileWriter.write(aExportLipidInfo.getMainClass() + aTabSeparator);
                        }

                        if (isMSSubClass) {
                            aFileWriter.write(aExportLipidInfo.getSubClass() + aTabSeparator);
                        }
                        aFileWriter.write(aLipidID + aTabSeparator);

                        if (isMSKEGGID) {
                            aFileWriter.write(aExportLipidInfo.getKeggId() + aTabSeparator);
                        }
                        // Delta mass is the last value read from the row vector.
                        if (isMSDeltaMass) {
                            aVectorIndex++;
                            aFileWriter.write(aRowDataVector.get(aVectorIndex) + aTabSeparator);
                        }
                        aFileWriter.newLine();
                    }
                    // Two blank lines separate one profile's block from the next in the MS file.
                    aFileWriter.newLine();
                    aFileWriter.newLine();
                } else {
                    aMSMSProfileNoList.add(new Integer(aProfileNo));
                }
            }
            // The writer exists only if an MS profile was seen, so it is closed only then.
            if (isAnyMSProfileExist) {
                aFileWriter.close();
            }
            // Write MSMS result
            String aPreviousProfileParentName = "",aFileType="",aPreviousFileType="";

            // This builds the MSMS write order. Consecutive profiles with the same parent name and
            // file type form a group, and each group is sorted with ProfileComparator by the
            // chosen sort-by, then-by and order options. A profile without a parent ends any
            // pending group and keeps its own position. Grouping only joins neighbours in the
            // selection map's iteration order.
            if (aMSMSProfileNoList.size() > 0) {
                GenerateReportProfileData aGenerateReportProfileData = null;
                List aSortedMSMSProfileNoList = new ArrayList(), aGenerateReportProfileDataList = new ArrayList();
                MsmsSearchParameters aMSMSDataSearchParameters = null;
                for (int i = 0; i < aMSMSProfileNoList.size(); i++) {
                    aProfileNo = (Integer) aMSMSProfileNoList.get(i);
                    aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    aProfileData.getProfileName();
                    String aParentName = aProfileData.getParentName();
                    aFileType=aProfileData.getFileType();
                    aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    aGenerateReportProfileData = new GenerateReportProfileData();
                    // Only the fields the comparator can sort on are copied: precursor intensity,
                    // retention time, precursor m/z and drift time, together with the profile
                    // number.
                    aGenerateReportProfileData.setPrecursorIntensity(aDefaultParameter.getPrecursorIntensity());
                    aGenerateReportProfileData.setRetentionTime(aDefaultParameter.getRetentionTime());
                    aGenerateReportProfileData.setProfileNo(aProfileNo);
                    aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                    aGenerateReportProfileData.setPrecursorMByZ(aMSMSDataSearchParameters.getPrecursorIonMzValue());
                    // The drift time string is parsed here. An empty or non-numeric drift time
                    // throws, and the export is aborted through the generic catch.
                    aGenerateReportProfileData.setDriftTime(Double.parseDouble(aDefaultParameter.getDriftTime()));

                    if (aParentName != null && !aParentName.equals("")) {
                        // The profile has the same parent and file type as the previous one, so it
                        // joins the current group unsorted for now.
                        if (aPreviousProfileParentName.equals(aParentName) && aPreviousFileType.equals(aFileType)) { // Add to the current group
                            aGenerateReportProfileDataList.add(aGenerateReportProfileData);
                        } else { // Sort the profiles based on user preference
                            // Sort based on sort by and then by
                            if (aGenerateReportProfileDataList.size() > 0) {
                                // A new group starts here. The finished group is sorted and its
                                // profile numbers are appended, then the list is replaced with a
                                // new, empty list before the current profile is added.
                                Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(aGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), aGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), aGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                                for (int j = 0; j < aGenerateReportProfileDataList.size(); j++) {
                                    aSortedMSMSProfileNoList.add(((GenerateReportProfileData) aGenerateReportProfileDataList.get(j)).getProfileNo());
                                    if (j == aGenerateReportProfileDataList.size() - 1) {
                                        aGenerateReportProfileDataList = new ArrayList();
                                    }
                                }
                            }
                            aGenerateReportProfileDataList.add(aGenerateReportProfileData);
                        }
                    } else {
                        // Sort the profiles based on user preference
                        // Sort based on sort by and then by

                        if (aGenerateReportProfileDataList.size() > 0) {
                            Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(aGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), aGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), aGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                            for (int j = 0; j < aGenerateReportProfileDataList.size(); j++) {
                                aSortedMSMSProfileNoList.add(((GenerateReportProfileData) aGenerateReportProfileDataList.get(j)).getProfileNo());
                                if (j == aGenerateReportProfileDataList.size() - 1) {
                                    aGenerateReportProfileDataList = new ArrayList();
                                }
                            }
                        }
                        aSortedMSMSProfileNoList.add(aProfileNo);
                    }
                    // After the last profile, a group that is still pending is sorted and emitted.
                    // Without this step, the trailing group would be missing from the MSMS file.
                    if (i == aMSMSProfileNoList.size() - 1) {
                        if (aParentName != null && !aParentName.equals("")) {
                            // sort
                            if (aGenerateReportProfileDataList.size() > 0) {
                                Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(aGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), aGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), aGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                                for (int j = 0; j < aGenerateReportProfileDataList.size(); j++) {
                                    aSortedMSMSProfileNoList.add(((GenerateReportProfileData) aGenerateReportProfileDataList.get(j)).getProfileNo());
                                }
                            }
                        }
                    }
                    // A null parent is stored as "" so the equals comparison on the next profile
                    // never receives null.
                    if(aParentName != null){
                        aPreviousProfileParentName = aParentName;
                    }else{
                        aPreviousProfileParentName="";
                    }
                    aPreviousFileType = aFileType;
                }

                aGenerateReportProfileDataList = null;
                aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MSMS" + theFileExtension;
                aReportFile = new File(aExportFilePath);
                aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
                boolean isMSMSAbbreviation = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsAbbreviation(), isMSMSRetentionTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsRetentionTime(), isMSMSExperimentalMByZ = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsExperimentalMz(), isMSMSIntensity = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsIntensity(), isMSMSNoOfHits = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfHits(), isMSMSDeltaMass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass(), isMSMSLipidScore = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore(), isMatchedIons = aGenerateReportHTPSearchResultsParam.getIsToExportMatchedIons(), isMSMSChemicalComposition = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition(), isMSMSCategory = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsCategory(), isMSMSFattyAcylsCarbonBond = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond(), isMSMSMainClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsMainClass(), isMSMSSubClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsSubClass(), isMSMSNoOfDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfDoubleBond(), isMSMSNoTripleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfTripleBond(), isMSMSNoCCDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond(), isMSMSKEGGID = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsKeggId(),isMsmsDriftTimeL=aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsDriftTime(),isMsmsSimilarityScoreL=aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore(),isMsMsMatchedIonIntensitySumL=aGenerateReportHTPSearchResultsParam.getIsMatchedIonIntensitySumToBeExported();

                int matchedIonIntensityTypeL = aGenerateReportHTPSearchResultsParam.getMatchedIonIntensityType();

                boolean isMsMsNameWithoutDbL=aGenerateReportHTPSearchResultsParam.getIsMsMsNameWithoutDb(),isMsMsShortNameL=aGenerateReportHTPSearchResultsParam.getIsMsMsShortName();
                ResultSet aMSMSDataResultSet = null;
                String aMatchedIonString = "", aAdductStr = "", aComposition = "", aNewComposition = "";
                int aMIndex = -1,aIntensityType = aGenerateReportHTPSearchResultsParam.getIntensityType();
                List aLipidNoList = null;
                // Profiles are written in the sorted order built above, one line per profile, with
                // up to aMaxNoOfLipidsToExport lipids side by side on that line.
                for (int i = 0; i < aSortedMSMSProfileNoList.size(); i++) {

                    aMSMSDataSearchParameters = null;
                    aProfileNo = (Integer) aSortedMSMSProfileNoList.get(i);
                    double aMultiplyerForIntensity = 1.0;
                    // For relative intensity, or matched-ion intensity type 2, the multiplier
                    // scales the profile's highest intensity to 100. For example, a maximum of
                    // 5000 gives 100/5000 = 0.02. A maximum of zero makes the multiplier infinite.
                    if(aIntensityType==1 || matchedIonIntensityTypeL == 2){
                        List aMSProfileDataList=itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
                        List aProfileIntensityList = (List) aMSProfileDataList.get(1);
                        //Getting the max intensity to normalize
                        double aMaxIntensity=(Double) Collections.max(aProfileIntensityList);
                        aMultiplyerForIntensity=(double)100/aMaxIntensity;
                    }

                    aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName(), aParentName = aProfileData.getParentName();
                    aFileType=aProfileData.getFileType();
                    // The lipid numbers for this profile are limited to aMaxNoOfLipidsToExport.
                    // The same list drives the per-lipid info, the matched ion details, the
                    // abbreviations and the result set, so that they all refer to the same lipids.
                    aLipidNoList=aLipidModule.getMinDelMassForSameRankLipidNosList(aProfileNo,aMaxNoOfLipidsToExport);
                    aLipidNoExportLipidInfoMap=aLipidModule.getLipidNoExportLipidInfoMap(aLipidNoList,aGenerateReportHTPSearchResultsParam,2);
                    aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    itsLipidNoMZIntensityDetailsMap = aLipidModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aLipidNoList);
                    // The map is reset for each profile so that abbreviations from a previous
                    // profile are never reused.
                    itsLipidNoAbbrMap = null;
                    if (isMSMSAbbreviation) {
                        itsLipidNoAbbrMap = aLipidModule.getLipidNoAbbreviationMap(aLipidNoList);
                    }

                    aMSMSDataResultSet = aLipidModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo, aLipidNoList, aMaxNoOfLipidsToExport, getMsmsHtpReportColumnNames(aGenerateReportHTPSearchResultsParam));
                    // The header is written only once, before the first profile, as two rows. The
                    // first row holds the fixed column labels and one "rank N" label per lipid.
                    // The second row holds the column names repeated for each rank.
                    if (aIsHeadersToWrite) {
                        aIsHeadersToWrite = false;
                        aFileWriter.write(MenuBundle.getValue("FILE_NAME") + aTabSeparator);
                        aFileWriter.write(MenuBundle.getValue("SCAN_NAME") + aTabSeparator);
                        aFileWriter.write(MenuBundle.getValue("MSLEVEL") + aTabSeparator);

                        if (isMSMSRetentionTime) {
                            aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                        }
                        if (isMSMSExperimentalMByZ) {
                            aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                        }
                        if (isMSMSIntensity) {
                            aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                        }
                        if (isMSMSNoOfHits) {
                            aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                        }
                        // After each rank label, one tab is written per column in that rank group.
                        // This includes the always-present lipid ID tab, so the next rank label
                        // lines up over its own group. Any column added to the second header row
                        // or the data rows needs a tab here too.
                        for (int j = 1; j <= aMaxNoOfLipidsToExport; j++) {
                            aFileWriter.write(MenuBundle.getValue("LIPID_RANK_LABEL") + j);
                            if (isMSMSChemicalComposition) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSAbbreviation) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if(isMsMsNameWithoutDbL){
                                aFileWriter.write(aTabSeparator);
                            }
                            if(isMsMsShortNameL){
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSFattyAcylsCarbonBond) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSNoOfDoubleBonds) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSNoCCDoubleBonds) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSNoTripleBonds) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSCategory) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSMainClass) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSSubClass) {
                                aFileWriter.write(aTabSeparator);
                            }
                            aFileWriter.write(aTabSeparator);
                            if (isMSMSKEGGID) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSDeltaMass) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMSMSLipidScore) {
                                aFileWriter.write(aTabSeparator);
                            }

                            if (isMatchedIons) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMsmsDriftTimeL) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMsmsSimilarityScoreL) {
                                aFileWriter.write(aTabSeparator);
                            }
                            if (isMsMsMatchedIonIntensitySumL) {
                                aFileWriter.write(aTabSeparator);
                            }
                        }
                        aFileWriter.newLine();
                        // These three tabs skip the file name, scan name and MS level columns, so
                        // the second header row starts under the first rank group.
                        aFileWriter.write(aTabSeparator);
                        aFileWriter.write(aTabSeparator);
                        aFileWriter.write(aTabSeparator);

                        if (isMSMSRetentionTime) {
                            aFileWriter.write(aTabSeparator);
                        }
                        if (isMSMSExperimentalMByZ) {
                            aFileWriter.write(aTabSeparator);
                        }
                        if (isMSMSIntensity) {
                            aFileWriter.write(aTabSeparator);
                        }
                        if (isMSMSNoOfHits) {
                            aFileWriter.write(aTabSeparator);
                        }
                        String aCellString = "";
                        for (int j = 1; j <= aMaxNoOfLipidsToExport; j++) {
                            if (isMSMSChemicalComposition) {
                                aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
                            }
                            if (isMSMSAbbreviation) {
                                aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                            }
                            if(isMsMsNameWithoutDbL){
                                aFileWriter.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
                            }
                            if(isMsMsShortNameL){
                                aFileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                            }
                            if (isMSMSFattyAcylsCarbonBond) {
                                aFileWriter.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + aTabSeparator);
                            }
                            if (isMSMSNoOfDoubleBonds) {
                                aFileWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);
                            }
                            if (isMSMSNoCCDoubleBonds) {
                                aFileWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);
                            }
                            if (isMSMSNoTripleBonds) {
                                aFileWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);
                            }
                            if (isMSMSCategory) {
                                aFileWriter.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                            }
                            if (isMSMSMainClass) {
                                aFileWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
                            }
                            if (isMSMSSubClass) {
                                aFileWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
                            }

                            aFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);

                            if (isMSMSKEGGID) {
                                aFileWriter.write(MenuBundle.getValue("KEGGID") + aTabSeparator);
                            }
                            // The matched ion intensity sum header sits before delta mass, in the
                            // same place the data rows write it. In the first header row, its tab
                            // is counted last, which only affects the count per group, not the
                            // position.
                            if (isMsMsMatchedIonIntensitySumL) {
                                aFileWriter.write(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") + aTabSeparator);
                            }
                            if (isMSMSDeltaMass) {
                                aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + aTabSeparator);
                            }
                            if (isMSMSLipidScore) {
                                aFileWriter.write(MenuBundle.getValue("SCORE") + aTabSeparator);
                            }
                            if (isMatchedIons) {
                                aFileWriter.write(MenuBundle.getValue("MATCHED_IONS") + aTabSeparator);
                            }

                            if (isMsmsDriftTimeL) {
                                aFileWriter.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") + aTabSeparator);
                            }
                            if (isMsmsSimilarityScoreL) {
                                aFileWriter.write(MenuBundle.getValue("SIMILARITY_SCORE") + aTabSeparator);
                            }
                        }
                        aFileWriter.newLine();
                    }
                    // A blank line is written before a profile that starts a new group: one with
                    // no parent, a different parent or a different file type. Scans of the same
                    // parent stay on adjacent lines.
                    if (i > 0) {
                        if (aParentName == null || "".equals(aParentName) || !aParentName.equals(aPreviousProfileParentName) || !aFileType.equals(aPreviousFileType)) {
                            aFileWriter.newLine();
                        }
                    }
                    aPreviousProfileParentName = aParentName;
                    aPreviousFileType = aFileType;
                    // Without a parent, the profile name fills the file name column and the scan
                    // name column is left empty.
                    if (aParentName == null) {
                        aFileWriter.write(aProfileName + aTabSeparator);
                        aFileWriter.write(aTabSeparator);
                    } else {
                        aFileWriter.write(aParentName + aTabSeparator);
                        aFileWriter.write(aProfileName + aTabSeparator);
                    }
                    aFileWriter.write(aDefaultParameter.getMsLevel() + aTabSeparator);
                    if (isMSMSRetentionTime) {
                        if (aDefaultParameter.getRetentionTime().length() > 0) {
                            aFileWriter.write(aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime())) + aTabSeparator);
                        } else {
                            aFileWriter.write(aTabSeparator);
                        }
                    }
                    if (isMSMSExperimentalMByZ) {
                        // The precursor m/z is written only when it is positive, otherwise the
                        // cell is blank. The search parameters fetched here are reused for the
                        // chemical composition below.
                        aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                        if (aMSMSDataSearchParameters.getPrecursorIonMzValue() > 0) {
                            aFileWriter.write(aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()) + aTabSeparator);
                        } else {
                            aFileWriter.write(aTabSeparator);
                        }
                    }

                    if (isMSMSIntensity) {
                        if (aDefaultParameter.getPrecursorIntensity() > 0) {
                            aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()) + aTabSeparator);
                        } else {
                            aFileWriter.write(aTabSeparator);
                        }
                    }
                    if (isMSMSNoOfHits) {
                        aFileWriter.write(aLipidModule.getMSMSTotalNoOfHits(aProfileNo) + aTabSeparator);
                    }
                    aLoopCounter = 0;
                    int aLipidNo=0,aCharge=0;
                    String aModestr;
                    aNewComposition = "";
                    aComposition = "";
                    aModestr = "+";
                    if (isMSMSChemicalComposition) {
                        // The parameters are fetched only if the m/z step above did not fetch them
                        // already. If they are missing, the composition uses the defaults "+" and
                        // charge 0.
                        if(aMSMSDataSearchParameters == null){
                            aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                        }
                        if (aMSMSDataSearchParameters != null) {
                            aModestr = "+";
                            if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                                aModestr = "-";
                            }
                            // Charge and polarity become a superscript suffix. For example, charge
                            // 2 with negative polarity gives "<sup> 2-</sup>".
                            aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
                        }
                    }
                    if (aMSMSDataResultSet != null) {
                        String aLipidID="";
                        // Each result row is one ranked lipid, and its columns are written in the
                        // same order as the second header row.
                        while (aMSMSDataResultSet.next()) {
                            aAdductStr = "";
                            aLipidID=aMSMSDataResultSet.getString("LIPIDID");
                            aLipidNo=aMSMSDataResultSet.getInt("LIPIDNO");
                            aExportLipidInfo=(ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aLipidNo);
                            String aCellString = "";
                            if (isMSMSChemicalComposition) {
                                aNewComposition = "";
                                aAdductStr = aMSMSDataResultSet.getString("ADDUCT");
                                aComposition = aMSMSDataResultSet.getString("COMPOSITION");
                                if (aAdductStr.length() > 0) {
                                    // The adduct's first "M" is replaced by the composition. For
                                    // example, "M+H" with "C10H20" gives "C10H20+H". An empty
                                    // adduct leaves the bare composition.
                                    aNewComposition = aAdductStr.replaceFirst("M", aComposition);
                                } else {
                                    aNewComposition = aComposition;
                                }
                                String aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";
                                String aChemicalComposition = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr);
                                aFileWriter.write(aChemicalComposition + aTabSeparator);
                            }
                            if (isMSMSAbbreviation) {
                                // The abbreviation is looked up by lipid number, and a lipid
                                // missing from the map writes the text "null".
                                aFileWriter.write(itsLipidNoAbbrMap.get(new Integer(aLipidNo)) + aTabSeparator);
                            }
                            if(isMsMsNameWithoutDbL){
                                aFileWriter.write(aExportLipidInfo.getNameWithoutDb() + aTabSeparator);
                            }
                            if(isMsMsShortNameL){
                                aFileWriter.write(aExportLipidInfo.getShortName() + aTabSeparator);
                            }

                            if (isMSMSFattyAcylsCarbonBond) {
                                String aCarbonDoubleBondStr="";
                                if(aExportLipidInfo.getFattyAcylsCarbonCount()>-1 || aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1){
                                    if(aExportLipidInfo.getFattyAcylsCarbonCount()>-1)aCarbonDoubleBondStr+=aExportLipidInfo.getFattyAcylsCarbonCount();
                                    aCarbonDoubleBondStr+=":";
                                    if(aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1)aCarbonDoubleBondStr+=aExportLipidInfo.getFattyAcylsDoubleBondCount();
                                }
                                aFileWriter.write(aCarbonDoubleBondStr + aTabSeparator);
                            }
                            if (isMSMSNoOfDoubleBonds) {
                                aFileWriter.write(aExportLipidInfo.getTotalDoubleBondCount() + aTabSeparator);
                            }
                            if (isMSMSNoCCDoubleBonds) {
                                aFileWriter.write(aExportLipidInfo.getTotalCarbonDoubleBondCount() + aTabSeparator);
                            }
                            if (isMSMSNoTripleBonds) {
                                aFileWriter.write(aExportLipidInfo.getTotalTripleBondCount() + aTabSeparator);
                            }
                            if (isMSMSCategory) {
                                aFileWriter.write(aExportLipidInfo.getCategory() + aTabSeparator);
                            }
                            if (isMSMSMainClass) {
                                aFileWriter.write(aExportLipidInfo.getMainClass() + aTabSeparator);
                            }
                            if (isMSMSSubClass) {
                                aFileWriter.write(aExportLipidInfo.getSubClass() + aTabSeparator);
                            }
                            aFileWriter.write(aLipidID + aTabSeparator);
                            if (isMSMSKEGGID) {
                                aFileWriter.write(aExportLipidInfo.getKeggId() + aTabSeparator);
                            }
                            if (isMsMsMatchedIonIntensitySumL) {
                                String matchedIonStringL = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
                                // By default, the sum is divided by the intensity multiplier. With
                                // a multiplier of 0.02, a sum of 10 becomes 500. For matched-ion
                                // intensity type 1, the raw sum is written.
                                matchedIonStringL = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SUM_RI")/aMultiplyerForIntensity);
                                if(matchedIonIntensityTypeL == 1)matchedIonStringL = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SUM_RI"));
                                aFileWriter.write(matchedIonStringL + aTabSeparator);
                            }
                            if (isMSMSDeltaMass) {
                                String aMSMSDeltaMass;
                                // The delta mass is followed by the precursor ion unit. When the
                                // parameters were not fetched earlier, they are fetched for this
                                // row and cleared afterwards, so the checks above still see null
                                // on the next row.
                                if(aMSMSDataSearchParameters != null){
                                    aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " " + aMSMSDataSearchParameters.getPrecursorIonUnit();
                                }else{
                                    aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                                    aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " " + aMSMSDataSearchParameters.getPrecursorIonUnit();
                                    aMSMSDataSearchParameters = null;
                                }
                                if (aMSMSDeltaMass.length() > 0) {
                                    aFileWriter.write(aMSMSDeltaMass + aTabSeparator);
                                }
                            }

                            if (isMSMSLipidScore) {
                                String aMSMSLipidScore = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SCORE"));
                                aFileWriter.write(aMSMSLipidScore + aTabSeparator);
                            }

                            if (isMatchedIons) {
                                aMatchedIonString = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
                                // Only for intensity type 1 is the matched ion text rescaled with
                                // the profile multiplier. Otherwise, it is written as stored.
                                if (aIntensityType == 1) {
                                    aMatchedIonString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonString, aMultiplyerForIntensity);
                                }
                                aFileWriter.write(aMatchedIonString + aTabSeparator);
                            }
                            if (isMsmsDriftTimeL) {
                                // Drift time follows the same rules as in the MS file. Type 22 is
                                // written without decimals, and an empty value becomes -1.
                                if(aDefaultParameter.getScansProfileType()==22){
                                    if(aDefaultParameter.getDriftTime().length() > 0){
                                        aFileWriter.write(Utility.formatNumberToRemoveDecimal(new Double(aDefaultParameter.getDriftTime())) + aTabSeparator);
                                    }else{
                                        aFileWriter.write(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValueL) + aTabSeparator);
                                    }
                                }else{
                                    if (aDefaultParameter.getDriftTime().length() > 0) {
                                        aFileWriter.write(aDecimalFormat.format(new Double(aDefaultParameter.getDriftTime())) + aTabSeparator);

                                    } else {
                                        aFileWriter.write(driftTimeDefaultValueL + aTabSeparator);
                                    }
                                }
                            }
                            if (isMsmsSimilarityScoreL) {
                                aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getSimilarityScore()) + aTabSeparator);
                            }
                            aLoopCounter++;

                            // Rows are capped at aMaxNoOfLipidsToExport, so a profile never has
                            // more lipid groups than the header announces. It can have fewer.
                            if (aLoopCounter == aMaxNoOfLipidsToExport) {
                                break;
                            }
                        }
                        aMSMSDataResultSet.close();
                    }
                    // Each profile ends its own line and is flushed before the next profile is
                    // queried.
                    aFileWriter.newLine();
                    aFileWriter.flush();
                }
                aFileWriter.close();
            }
        } catch (FileNotFoundException theEx) {
            // A FileNotFoundException comes from opening a report file, for example when it is
            // locked by another program. The user is shown the file-open message.
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * Builds the MS export column list. LIPIDID, MBYZ and LIPIDNO are always present, so the list
     * is never empty and the final trim always removes a real ", ".
     */
    private String getMSHTPReportColumnNames(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam) {
		
        StringBuffer aColumnNamesStrBuffer = new StringBuffer("");
		
		aColumnNamesStrBuffer.append("LIPIDID, ");
		aColumnNamesStrBuffer.append("MBYZ, ");
		
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime()) {
			aColumnNamesStrBuffer.append("RETENTION_TIME, ");
		}
		
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime()) {
			aColumnNamesStrBuffer.append("DRIFT_TIME, ");
		}
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity()) {
			aColumnNamesStrBuffer.append("INTENSITY, ");
		}
		// One ion-type flag adds three columns together: COMPOSITION, CHARGE_STATE and ADDUCT.
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsIonType()) {
			aColumnNamesStrBuffer.append("COMPOSITION, ");
			aColumnNamesStrBuffer.append("CHARGE_STATE, ");
			aColumnNamesStrBuffer.append("ADDUCT, ");
		}
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation()) {
			aColumnNamesStrBuffer.append("ABBREVIATION, ");
		}
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass()) {
			aColumnNamesStrBuffer.append("DELTAMASS, ");
		}
		// LIPIDNO is appended last, after every optional column, so it always ends the list.
		aColumnNamesStrBuffer.append("LIPIDNO, ");
		
		// drop the trailing ", "
		aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());
		
		return aColumnNamesStrBuffer.toString();
	}

    /**
     * Builds the ORDER BY clause. A single direction from getMsOrder applies to both sort keys,
     * and anything other than the ascending label gives DESC.
     */
    private String getMSHTPReportSortOptionsStr(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam) {
		String aOrderString = "DESC";
		if (theGenerateReportHTPSearchResultsParam.getMsOrder().equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
			aOrderString = "ASC";
		}
        StringBuffer aSortOptionsStrBuffer = new StringBuffer(" ORDER BY ");
		
		// Each primary option appends "COLUMN DIR," with a trailing comma that the then-by step
		// either consumes or trims.
		if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
			aSortOptionsStrBuffer.append("MBYZ " + aOrderString + ",");
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
			aSortOptionsStrBuffer.append("INTENSITY " + aOrderString + ",");
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
			aSortOptionsStrBuffer.append("RETENTION_TIME " + aOrderString + ",");
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))) {
			aSortOptionsStrBuffer.append("DELTAMASS " + aOrderString + ",");
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME")) ||
				theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")) ||
				theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"))){
			aSortOptionsStrBuffer.append("DRIFT_TIME " + aOrderString + ",");
		}
		
		// no secondary sort: drop the trailing character
		if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY"))) {
			aSortOptionsStrBuffer.delete(aSortOptionsStrBuffer.length() - 1, aSortOptionsStrBuffer.length());
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
			aSortOptionsStrBuffer.append("MBYZ " + aOrderString);
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
			aSortOptionsStrBuffer.append("INTENSITY " + aOrderString);
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
			aSortOptionsStrBuffer.append("RETENTION_TIME " + aOrderString);
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))) {
			aSortOptionsStrBuffer.append("DELTAMASS " + aOrderString);
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME")) ||
				theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")) ||
				theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"))){
			aSortOptionsStrBuffer.append("DRIFT_TIME " + aOrderString);
		}
		
		// If no primary option matches, the buffer holds only " ORDER BY " plus whatever the
		// then-by step added.
		return aSortOptionsStrBuffer.toString();		
	}

    /**
     * Builds the MSMS export column list; LIPIDID and LIPIDNO are always present, so the trailing
     * ", " trim always has text to remove.
     */
    private String getMsmsHtpReportColumnNames(GenerateHtpReportParameters generateHtpReportParameters) {

        StringBuffer columnNamesStrBufferL = new StringBuffer("");
		
		columnNamesStrBufferL.append("LIPIDID, ");
        columnNamesStrBufferL.append("LIPIDNO, ");
        boolean isChemicalCompositionCheckedL = generateHtpReportParameters.getIsToExportMsmsChemicalComposition();
        if (isChemicalCompositionCheckedL) {
            columnNamesStrBufferL.append("COMPOSITION, ");
		}
        if (generateHtpReportParameters.getIsToExportMsmsDeltaMass())
        {
            columnNamesStrBufferL.append("DELTAMASS, ");
        }
        if (generateHtpReportParameters.getIsToExportMsmsLipidScore())
        {
            columnNamesStrBufferL.append("SCORE, ");
        }
		// ADDUCT is added under the same flag as COMPOSITION but after DELTAMASS and SCORE, so the
		// two are not adjacent in the exported column order.
		if (isChemicalCompositionCheckedL) {
            columnNamesStrBufferL.append("ADDUCT, ");
		}
		
        if (generateHtpReportParameters.getIsMatchedIonIntensitySumToBeExported()) {
            columnNamesStrBufferL.append("SUM_RI, ");
        }

        // drop the trailing ", "
        columnNamesStrBufferL.delete(columnNamesStrBufferL.length() - 2, columnNamesStrBufferL.length());
		
		return columnNamesStrBufferL.toString();
	}
	/************END: Object Variables*********************/

	/**
	 * Export Lipid Quantitation Search Results
	 **/
	public void exportLipidQuantitationSearchResults(int theProfileNo, ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam, List theSelSNoList, String theExportFilePath, String theExportLipidQuantitationFilePath, String theExportSelectedParametersNames)
	{
		try
		{
            String aTabSeparator = new String("\t");
            List aSelSNoList = theSelSNoList;
            String aExportLipidQuantitationFilePath = theExportLipidQuantitationFilePath;
            ExportLipidQuantitationSearchResultsParam aExportLipidQuantitationSearchResultsParam = theExportLipidQuantitationSearchResultsParam;
            LipidQuantitationSearchParameters aSearchParams = null;
            // Search parameters are only needed for the delta-mass unit and the chemical-formula
            // polarity, so they are fetched only when one of those is selected.
            if(aExportLipidQuantitationSearchResultsParam.getIsDeltaMass() || aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula())
            {
            	aSearchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(theProfileNo);
            }

            String aExportFilePath = theExportFilePath;

            /*creating export folder if not exist. */
            String aExportFolderPath = aExportFilePath.substring(0,aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
            File aExportFolder = new File(aExportFolderPath);

            if (!aExportFolder.exists())
            {
                aExportFolder.mkdirs();
            }

            File aExportFile = new File(aExportFilePath);

            // writer type 2 for .csv files, type 1 otherwise
            ReportWriter aReportWriter = null;
            // The CSV writer is chosen when the path contains the DOT_CSV text anywhere, not only
            // at the end. Any other path gets writer type 1.
            if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
            {
                aReportWriter = ReportWriterFactory.getWriter(1, aExportFilePath);
            }
            else
            {
                aReportWriter = ReportWriterFactory.getWriter(2, aExportFilePath);
            }

		    List<List<String>> headersNameListL =  new ArrayList<List<String>>();
			List<String> firstRowHeadersNameListL =  new ArrayList<String>();

            // Header cells are written in a fixed order, and each data row below writes its cells
            // in the same order under the same flags. Changing one order without the other shifts
            // columns. Carbon/double bond adds two headers and always two cells.
            if (aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz())
            {
                aReportWriter.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
            }
            if(aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz())
            {
                aReportWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass())
            {
            	// If no search parameters are found, the header still shows the parentheses with
            	// no unit inside.
            	String aErrTolUnit = "";
            	if(aSearchParams != null)
            	{
            		aErrTolUnit = aSearchParams.getErrorToleranceUnit();
            	}
                aReportWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsIntensity())
            {
                aReportWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity())
            {
                aReportWriter.write(MenuBundle.getValue("OBSERVED_INTENSITY") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("OBSERVED_INTENSITY") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity())
            {
                aReportWriter.write(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance())
            {
                aReportWriter.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
            }
            if(aExportLipidQuantitationSearchResultsParam.getIsLipidClass())
            {
                aReportWriter.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
            }
            if(aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula())
            {
                aReportWriter.write(MenuBundle.getValue("CHEMICAL_FORMULA") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("CHEMICAL_FORMULA") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsAbbreviation())
            {
                aReportWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond())
            {
                aReportWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                aReportWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
            }
            if(aExportLipidQuantitationSearchResultsParam.isName())
            {
            	aReportWriter.write(MenuBundle.getValue("NAME") + aTabSeparator);
            	firstRowHeadersNameListL.add(MenuBundle.getValue("NAME") + aTabSeparator);
            }
            if(aExportLipidQuantitationSearchResultsParam.isShortName())
            {
            	aReportWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
            	firstRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
            }
            if(aExportLipidQuantitationSearchResultsParam.isLipidId())
            {
            	aReportWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
            	firstRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
            }
            // Only one header row is built. The writer receives the same labels, with their tab
            // suffix, that were just written to the file.
            headersNameListL.add(firstRowHeadersNameListL);
	        aReportWriter.setHeadersNameList(headersNameListL);
            // Ends the header line so the first record starts on its own row.
            aReportWriter.newLine();
            //collecting selected records for export in batches of 500
            int aLoopCounter = aSelSNoList.size()/500;
            List aList = null;
            ResultSet aRSet = null;
            // Numbers show at least one and at most four decimals, e.g. 12 becomes "12.0" and
            // 3.141592 becomes "3.1416".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            String aComposition = "";
            String aChargeMode = "";
            String anAdductStr = "";
            int aMIndex = 0;
            if(aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond())
			{
	             // The carbon/double-bond cells read LIPIDNO from the result set, so that column
	             // is added to the requested columns whenever this option is on.
	             theExportSelectedParametersNames+=", LIPIDNO";
			}

            boolean aIsCorrectedIntensitySelected = aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity();
            boolean aIsTotalAbundanceSelected = aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance();
            boolean aCorrectedIntensityTotalAbundanceBothSelected = false;
            int aSelection = -1;

            if(aIsCorrectedIntensitySelected || aIsTotalAbundanceSelected)
            {
            	StringBuffer aColumnsName = new StringBuffer("MBYZ,");

            	if(aIsCorrectedIntensitySelected && aIsTotalAbundanceSelected)
            	{
            		aSelection = 3;
                    aColumnsName.append("AVERAGE_CORRECTED_INTENSITY,");
                    aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                    aCorrectedIntensityTotalAbundanceBothSelected = true;
            	}
            	else if(aIsCorrectedIntensitySelected)
            	{
            		aSelection = 1;
            		aColumnsName.append("AVERAGE_CORRECTED_INTENSITY");
            	}
            	else
            	{
                    aSelection = 2;
            		aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
            	}
            }

            // Rows are fetched in batches of 500 selected numbers. The loop runs size/500 + 1
            // times, so the last batch holds the remainder. For 1200 numbers, aLoopCounter is 2
            // and the batches are 0-500, 500-1000 and 1000-1200. For exactly 1000 numbers, the
            // third pass gets subList(1000,1000), which is empty and is skipped by the size check
            // below.
            for (int i=0;i<=aLoopCounter;i++)
            {
            	if (((i+1)*500)>aSelSNoList.size())
            	{
            		aList = aSelSNoList.subList(i*500,aSelSNoList.size());
            	}
            	else
            	{
            		aList = aSelSNoList.subList(i*500,(i+1)*500);
            	}
            	if (aList.size()>0)
            	{
            		// List.toString gives "[a, b, c]". Stripping the first and last characters
            		// leaves "a, b, c", the comma-separated form passed to the query for this
            		// batch.
            		String aSelectedSNoString = aList.toString();
            		aSelectedSNoString = aSelectedSNoString.substring(1,aSelectedSNoString.length()-1);
            		aRSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportLipidQuantitationSelRowsVector(theProfileNo, theExportSelectedParametersNames, aSelectedSNoString);

                    if (aRSet != null)
                    {
                        double aMZ = 0.0;
                    	while (aRSet.next())
                        {
                            // m/z is read for every row, even when the experimental m/z column is
                            // not exported.
                            aMZ = aRSet.getDouble("MBYZ");
                            if(aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz())
                            {
                                aReportWriter.write(aDecimalFormat.format(aMZ) + aTabSeparator);
                            }
                            if(aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz())
                            {
                                // A theoretical m/z of zero or less is written as an empty cell
                                // rather than a number. Delta mass, intensity, corrected intensity
                                // and total abundance follow the same rule.
                                if (aRSet.getDouble("THEORETICALMBYZ") > 0)
                                {
                                    aReportWriter.write(aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ")) + aTabSeparator);
                                }
                                else
                                {
                                    aReportWriter.write("" + aTabSeparator);
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass())
                            {
                                if (aRSet.getDouble("DELTAMASS") > 0)
                                {
                                    aReportWriter.write(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")) + aTabSeparator);
                                }
                                else
                                {
                                    aReportWriter.write("" + aTabSeparator);
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsIntensity())
                            {
                                if (aRSet.getDouble("INTENSITY") > 0)
                                {
                                    aReportWriter.write(aDecimalFormat.format(aRSet.getDouble("INTENSITY")) + aTabSeparator);
                                }
                                else
                                {
                                    aReportWriter.write("" + aTabSeparator);
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity())
                            {
                                // Unlike the other intensity columns, observed intensity is always
                                // formatted, so zero is written as "0.0".
                                aReportWriter.write(aDecimalFormat.format(aRSet.getDouble("OBSERVED_INTENSITY")) + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity())
                            {
                            	double correctedIntensityL = aRSet.getDouble("CORRECTED_INTENSITY");
                                if(correctedIntensityL > 0)
                                {
                                    aReportWriter.write(aDecimalFormat.format(correctedIntensityL) + aTabSeparator);
                                }
                                else
                                {
                                    aReportWriter.write("" + aTabSeparator);
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance())
                            {
                            	double totalAbundanceL = aRSet.getDouble("TOTAL_ABUNDANCE");
                                if(totalAbundanceL > 0)
                                {
                                    aReportWriter.write(aDecimalFormat.format(totalAbundanceL) + aTabSeparator);
                                }
                                else
                                {
                                    aReportWriter.write("" + aTabSeparator);
                                }
                            }
                            if(aExportLipidQuantitationSearchResultsParam.getIsLipidClass())
                            {
                                // Text columns are written as returned; a null value from the
                                // result set is written as the text "null".
                                aReportWriter.write(aRSet.getString("MAIN_CLASS") + aTabSeparator);
                            }
                            if(aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula())
                            {
                                aComposition = aRSet.getString("COMPOSITION");

        						// aSearchParams is loaded above whenever chemical formula is
        						// selected. The polarity picks the sign, and any polarity other
        						// than the POSITIVE label counts as negative.
        						if(aSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
        						{
        			                aChargeMode = "+";
        						}
        						else
        						{
        			                aChargeMode = "-";
        						}

        	        			anAdductStr = aRSet.getString("ADDUCT");
        	        			aMIndex = anAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));

        	        			if(aMIndex != -1)
        	        			{
        		        			// The adduct text has its M marker replaced by the
        		        			// composition, followed by a space, the charge state and the
        		        			// polarity sign. For example, with adduct "[M+H]", composition
        		        			// "C5H10" and charge 1 in positive mode, this gives "[C5H10+H]
        		        			// 1+". Only the first marker is replaced. If the adduct has no
        		        			// marker, the bare composition is written with no charge or
        		        			// sign.
        		        			aComposition = anAdductStr.substring(0, aMIndex) + aComposition + anAdductStr.substring(aMIndex+1, anAdductStr.length()) +" "+aRSet.getInt("CHARGE_STATE")+ aChargeMode;
        	        			}

        	        			aReportWriter.write(aComposition + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsAbbreviation())
                            {
                                    aReportWriter.write(aRSet.getString("ABBREVIATION") + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond())
                            {
                                // A LIPIDNO below 0 marks a row with no lipid. Both the carbon and
                                // the double-bond cell are then left empty so the row keeps the
                                // same column count as the header.
                                if(aRSet.getInt("LIPIDNO") > -1)
                                {
                                	if(aRSet.getInt("CARBON_COUNT") > -1)
                                	{
                                		aReportWriter.write(aRSet.getInt("CARBON_COUNT") + aTabSeparator);
                                	}
                                	else
                                	{
                                		aReportWriter.write("" + aTabSeparator);
                                	}

                                	if(aRSet.getInt("DOUBLEBOND_COUNT") > -1)
                                	{
                                		aReportWriter.write(aRSet.getInt("DOUBLEBOND_COUNT") + aTabSeparator);
                                	}
                                	else
                                	{
                                		aReportWriter.write("" + aTabSeparator);
                                	}
                                }
                                else
                                {
                                	aReportWriter.write("" + aTabSeparator);
                                	aReportWriter.write("" + aTabSeparator);
                                }
                            }
                            if(aExportLipidQuantitationSearchResultsParam.isName())
                            {
                                aReportWriter.write(aRSet.getString("NAMEWITHOUTDB") + aTabSeparator);
                            }
                            if(aExportLipidQuantitationSearchResultsParam.isShortName())
                            {
                                aReportWriter.write(aRSet.getString("SHORTNAME") + aTabSeparator);
                            }

                            if(aExportLipidQuantitationSearchResultsParam.isLipidId())
                            {
                                aReportWriter.write(aRSet.getString("LIPIDID") + aTabSeparator);
                            }

                            aReportWriter.newLine();
                        }
                    	// Each batch's result set is closed before the next batch query runs.
                    	aRSet.close();
                    }
            	}
            }
			// The writer is closed before the parameter object is saved and the file is opened, so
			// the launched file holds all rows.
			aReportWriter.close();

			// The selected export options are saved to the second path for later reuse.
			writeObjectToFile(aExportLipidQuantitationSearchResultsParam,aExportLipidQuantitationFilePath);
			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("RESULTS_EXPORTED"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
    		// Opens the exported file after the user dismisses the confirmation dialog.
    		SiteLauncher.displaySite (aExportFilePath);
		}
		catch(FileNotFoundException theEx)
		{
			// A FileNotFoundException is reported as the file being open elsewhere.
			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("FILE_IS_OPEN"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception theEx)
		{
			// Any other failure is only printed, with no message to the user.
			theEx.printStackTrace();
		}
	}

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

	  /**
     * Method to write the information about selected search results in a html file format.
     *
     * @ param theReportFile File object to be exported into a html file format  
     **/
    private void writeHTMLImageReport(File theReportFile)
    {
    	// String objects to store the information about the search results.
    	String aLCMSProfileName = "", aCellString = "", aInfoTableString = "<html><body>";
    	// Everything inside this block only names the LCMS profile for the header row; if the
    	// search results panel is absent, aLCMSProfileName stays empty and the header falls back
    	// to the input file layout.
    	if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null)
    	{
    		// Get the selected LCMS Data Analysis node.
    		int profileNoL=((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().
        			getProjectTreePanel().getSelectedNode()).getProfileNumber();
        	// Kept empty rather than null so the length and equals checks below run without a null
        	// test when the profile number is not positive.
        	String parentNameL="";
        	String parentTypeL="";
        	if(profileNoL>0)
        	{
        		// Get the selected node parent name.
        		parentNameL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(profileNoL);
        	}
        	if(parentNameL.length()>0)
        	{
        		// Get the parent type name from the parent name.
        		parentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(parentNameL);
        	}	
        	int profileNoHiddenColumnNumberL =0;
        	// The hidden profile number column sits at 12 for a "ProfileType" parent and at 11
        	// otherwise; reading the wrong index casts some other cell to Integer.
        	if(parentTypeL.equals("ProfileType"))
        	{
        		profileNoHiddenColumnNumberL=12;
        	}
        	else
        	{
        		profileNoHiddenColumnNumberL=11;
        	}
    		int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
    		int aProfileNo =0;
    		// A selected row of -1 means no selection, so the profile number stays 0 and no
    		// profile name is looked up.
    		if(aSelRow > -1)
    		{
    			aProfileNo = ((Integer)TopFrame.ACTIVE_FRAME.
    					getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow,profileNoHiddenColumnNumberL)).intValue();
    		}
    		if(aProfileNo > 0)
    		{
    			aLCMSProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().
            			getProfileModule()).getProfileName(aProfileNo);
    		}
    	}
		// Boolean variable to store whether the profile type is MS/E.
		boolean isRetentionDriftTimeAvailable = false;

		// Get the selected project manager node.
		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
				.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
			// Retention and drift time columns are never shown for LCMS data analysis nodes,
			// whatever their profile type.
			isRetentionDriftTimeAvailable = false;
		} else
		{
			// Stays -1 when neither a profile tree node nor a file tree node is active, and that
			// value is still passed to getProfileTypeInfoList.
			int aProfileNo = -1;
			// Get the selected profile type tree node.
			if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
				aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode()
						.getProfileNumber();
				
			} else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
				aProfileNo = TopFrame.ACTIVE_FRAME.getScanDataPanel()
						.getSelectedProfileNo();
			}
			// Get the list of profile informations for the selected profile type. 
			List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame	
					.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(aProfileNo);
			// Check whether the profile is MSE profile type.
			if (aProfileTypeInfoList.size() > 0 && (Integer)(aProfileTypeInfoList.get(0)) ==4 && aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
				// Only when the first entry is 4 and the second equals the MSE file filter name do
				// the retention and drift time columns appear in the header and in every row.
				isRetentionDriftTimeAvailable = true;
			}
		}
    	if(!(theReportFile.exists()))
    	{
    		theReportFile = new File(theReportFile.toString());
    	}
    	// Get the folder path and the relative path of the folder containing lipid images.
    	String aHTMLFolderPath=theReportFile.getPath().
		substring(0,theReportFile.getPath().lastIndexOf('.'));
		// Relative image prefix used in the img tags, e.g. "report.html" gives "report/", so the
		// HTML stays valid when the report and its folder are moved together.
		String aRelativePath=theReportFile.getName().
		substring(0,theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")))+"/";
		
		try
		{
			File aHTMLFolder = new File(aHTMLFolderPath);
			if(!(aHTMLFolder.exists()))
    		{
				// The folder is created even when no selected rows exist.
				aHTMLFolder.mkdirs();
			}
			BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));
				try
				{
				    if(itsSelRowMap!=null)
				    {
				    	// Get the selected project manager tree node .
				    	DefaultMutableTreeNode aSelectedNode = itsTopFrame.
						getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
				    	// Assumes the selected node has a parent and a grandparent; a node nearer
				    	// the root fails the cast or the getParent call here, and the outer
				    	// handler still writes the closing tags.
				    	DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode)(aSelectedNode.getParent());
				    	DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode)(aSelectedNodeParent.getParent());
				    	DefaultMutableTreeNode aRootNode =  (DefaultMutableTreeNode)(aSelectedNode.getRoot());
						Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
				    	MSAnnotationPanel aMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSAnnotationPanel();
				    	int aTotalFragment = itsSelRowMap.size();
				    	// aLoop is the number of 500 row pages, e.g. 1203 rows give 2.406, which
				    	// rounds to 2 and so becomes 3; aLoopCounter is at least 1 even for an
				    	// empty map.
				    	float aLoopCounter = 0, aPageLimit=500, aLoop=aTotalFragment/aPageLimit;
				    	int aCounter = 0, aPageNo=0;
				    	if(aLoop>Math.round(aLoop))
				    	{
				    		aLoopCounter = (float)Math.round(aLoop)+1;
				    	}
				    	else
				    	{
				    		aLoopCounter = (float)Math.round(aLoop);
				    	}
				    	if(aLoopCounter==0)
				    	{
				    		aLoopCounter=aLoopCounter+1;
				    	}

				    	aInfoTableString=aInfoTableString+"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
						aCellString="<tr><th border='0.5' colspan='2'><div>"+MenuBundle.getValue("SIMLIPID_RESULTS")+"</div></th></tr></table>";
						aInfoTableString=aInfoTableString+aCellString;
						aInfoTableString=aInfoTableString+"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";

						// If the selected node is two levels below the root, show the input file name.
				    	if(aSecParent.equals(aRootNode))
				    	{
				    		if(aSelectedNode instanceof LCMSDataAnalysisTreeNode && aLCMSProfileName.length()>0)
				    		{
				    			aCellString="<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("PEAKLIST_NAME")+": "+aSelectedNode
				    					+"</div><div> "+MenuBundle.getValue("PROFILE_NAME")+": "+aLCMSProfileName
				    					+" </div></th></tr>";
				    		}
				    		else
				    		{
				    			aCellString="<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("INPUT_FILE_NAME")+aSelectedNode+"</div>";
				    			if(TopFrame.ACTIVE_FRAME.getFileTreeNode()!=null)
				    			{
				    				aCellString=aCellString+"<div> "+MenuBundle.getValue("SCAN_NO")+((MSProfileModule)itsTopFrame.
				    					getProfileManager().getProfileModule()).getProfileName(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo())+"</div>";
				    			}
				    			aCellString=aCellString+"</th></tr>";
				    		}
				    	}
				    	else
						{
			    			aCellString="<tr><th border='0.5' align='Left'><div>"+MenuBundle.getValue("INPUT_FILE_NAME")+aSelectedNodeParent
				    		+"</div><div> "+MenuBundle.getValue("SCAN_NO")+aSelectedNode+" </div></th></tr>";
				    	}
						aCellString=aCellString+"</table>";
						aInfoTableString=aInfoTableString+aCellString;
						aInfoTableString=aInfoTableString+"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
						aCellString="";
						aCellString="<tr><th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+MenuBundle.getValue("M_BY_Z")+" </div></th>";
						// The two extra header cells must match the two extra data cells added per
						// row under the same flag, or the columns shift.
						if(isRetentionDriftTimeAvailable)
			    		{
							aCellString=aCellString+"<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+
			    			MenuBundle.getValue("RETENTION_TIME")+" </div></th>";
							aCellString=aCellString+"<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+
			    			MenuBundle.getValue("DRIFT_TIME")+" </div></th>";
			    		}
						aCellString=aCellString+"<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> "+
			    		MenuBundle.getValue("INTENSITY")+" </div></th>"
			    		+"<th border='0.5' bgcolor='#00ffff' align='Center' width='50'><div> "+MenuBundle.getValue("ABBR")+" </div></th>"
				    	+"<th border='0.5' bgcolor='#00ffff' align='Center' width='50'><div> "+MenuBundle.getValue("NAME_LBL")+" </div></th>"
				    	+"<th border='0.5' bgcolor='#00ffff' align='Center' width='50'><div> "+MenuBundle.getValue("SHORT_NAME_LBL")+" </div></th>"
				    	+"<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> "+MenuBundle.getValue("ION_TYPE")+" </div></th>"
				    	+"<th border='0.5' bgcolor='#00ffff' align='Center'><div> "+MenuBundle.getValue("STRUCTURE")+" </div></th></tr>";
				    	int aSelRowNo = -1;
				    	Integer aInt=null, aLipidNo=null;
				    	LipidInfo lipidInfoL=null;
				    	// Row order follows the key set iteration of itsSelRowMap; each key is a
				    	// table row index and its value is the lipid number.
				    	while(aSelRowIterator.hasNext())
						{
				    		aCounter=aCounter+1;
				    		aInt=((Integer)(aSelRowIterator.next()));
				    		aLipidNo = (Integer)itsSelRowMap.get(aInt);
				    		aSelRowNo = aInt.intValue();
							aCellString=aCellString+"<tr>";
							aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+aMSAnnotationPanel.getTable().
							getValueAt(aSelRowNo,1).toString()+"</div></td>";
							if(isRetentionDriftTimeAvailable)
				    		{
								// Columns 8 and 9 of the row data hold retention time and drift
								// time; a value of 0 is shown as a blank cell rather than "0".
								Vector aRowDataVector = (Vector)itsDataVector.get(aSelRowNo);
								if((new Double(aRowDataVector.get(8).toString())).doubleValue()==0)
								{
									aCellString=aCellString+"<td border='0.5' valign='Baseline'>&nbsp;</td>";
								}
								else
								{
									aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+aRowDataVector.get(8).toString()+"</div></td>";
								}

								if((new Double(aRowDataVector.get(9).toString())).doubleValue()==0)
								{
									aCellString=aCellString+"<td border='0.5' valign='Baseline'>&nbsp;</td>";
								}
								else
								{
									aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+aRowDataVector.get(9).toString()+"</div></td>";
								}
				    		}
							aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+aMSAnnotationPanel.getTable().
							getValueAt(aSelRowNo,2).toString()+"</div></td>";

							lipidInfoL = (LipidInfo)itsTopFrame.getLipidManager().getLipidModule().getLipidInfo(aLipidNo);
							// Three blank cells keep the abbreviation, name and short name columns
							// aligned when the lipid is unknown.
							if(lipidInfoL==null)
							{
								aCellString=aCellString+"<td border='0.5'>&nbsp;</td>";
								aCellString=aCellString+"<td border='0.5'>&nbsp;</td>";
								aCellString=aCellString+"<td border='0.5'>&nbsp;</td>";
							}
							else
							{
								aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+lipidInfoL.getAbbreviation()+"</div></td>";
								aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+lipidInfoL.getNameWithoutDb()+"</div></td>";
								aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+lipidInfoL.getShortName()+"</div></td>";
							}
							aCellString=aCellString+"<td border='0.5' valign='Baseline'><div>"+aMSAnnotationPanel.getTable().
							getValueAt(aSelRowNo,4).toString()+"</div></td>";
							
							String aFileName="";
				    		// Lipid number 0 leaves the file name empty, so the existence check
				    		// below fails and the structure cell is blank.
				    		if(!(aLipidNo.equals(new Integer(0))))
				    		{
				    			aFileName=itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+aLipidNo+".jpeg";
				    		}
				    		if(new File(aFileName).exists())
				    		{
				    			// The existence check uses the absolute image path, while the
				    			// written src uses the relative folder path.
				    			aFileName=aRelativePath+MenuBundle.getValue("LIPID")+aLipidNo+".jpeg";
				    			aCellString=aCellString+"<td border='0.5'><img src='"+aFileName+"' align='Left'/></td>";
				    		}
				    		else
				    		{
				    			aCellString=aCellString+"<td border='0.5'>&nbsp;</td>";
				    		}
							aCellString=aCellString+"</tr>";
						}
				    	aInfoTableString=aInfoTableString+aCellString;
				    	aInfoTableString=aInfoTableString+"</table>";
				   	}
				}
				catch(Exception theEx)
				{
					// An error while building the table is only printed; the partial HTML is still
					// closed and written below.
					theEx.printStackTrace();
				}
				aInfoTableString=aInfoTableString+"</body></html>";
				// The whole document is held in one string and written at once, so large
				// selections are fully built in memory first.
				aBufferedWriter.write(aInfoTableString);
				aBufferedWriter.close();
			}
		catch(Exception theEx)
			{
				theEx.printStackTrace();
			}
    } //for export

    /**
     * <p>writes the HTML Image report for MS/MS Annotation results of the current node.</p>
     * 
     * @param   theReportFile     file object for the report.
     */
    private void writeHTMLImageReportForMSMSAnnotation(File theReportFile)
    {
    	String aLCMSProfileName        = "";
        String aLCMSParentProfileName  = "";
        String aCellString             = "";
        String aLabelString            = "";
        String aInfoTableString        = "<html><body>";
        
        // The report file name must contain the DOT value; the part before its last occurrence
        // names the image folder, which img tags reference relatively, e.g. "run1.html" gives
        // "run1/".
        String     aRelativePath        = theReportFile.getName().substring(0, theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT")));
        aRelativePath                   = aRelativePath + "/";
        
        if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null)
        {
    	    int profileNoL = ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
    	    String parentNameL    = "";
    	    String parentTypeL    = "";
    	    
    	    if(profileNoL > 0)
    	    {
    		    parentNameL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(profileNoL);
    	    }
    	    
    	    if(parentNameL.length() > 0)
    	    {
    		    parentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(parentNameL);
    	    }
    	    
    	    // hidden column of the search results table that holds the profile number
    	    int profileNoHiddenColumnNumberL = 0;
    	    
    	    // Search results from a "ProfileType" parent carry one extra column, so the hidden
    	    // profile number sits at index 12 rather than 11.
    	    if(parentTypeL.equals("ProfileType"))
    	    {
    		    profileNoHiddenColumnNumberL = 12;
    	    }
    	    else
    	    {
    		    profileNoHiddenColumnNumberL = 11;
    	    }
    	    
    	    int aSelRow  = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
    	    int aProfileNo        = 0;
    	    int aParentProfileNo  = 0;
    	    
    	    if(aSelRow > - 1)
    	    {
    	    	// The hidden column must hold an Integer; any other type fails the cast and aborts
    	    	// the report before anything is written.
    	    	aProfileNo          = (Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow,profileNoHiddenColumnNumberL);
    	    }
    	    
    	    if(aProfileNo > 0)
    	    {
    		    aLCMSProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
    	        aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
    	    
    	        if(aParentProfileNo > 0)
    	        {
    	    	    aLCMSParentProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aParentProfileNo);
    	        }
    	    }
        }
        
        
        boolean isRetentionDriftTimeAvailable = false;
        
        if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
        {
            List profileTypeInfoListL    = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
            
            if(profileTypeInfoListL.size() > 0)
            {
        	    // Retention and drift time columns are shown only when the profile type code is 4
        	    // and the second entry matches the MSE file filter name. A list starting with 4
        	    // must therefore have at least two entries.
        	    if(((Integer)profileTypeInfoListL.get(0)).intValue() == 4)
        	    {
        		    if(profileTypeInfoListL.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
        		    {
        		    	isRetentionDriftTimeAvailable = true;
        		    }
        	    }
            }
        }
        else if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
        {
            // For a file node, the profile comes from the scan data panel's selection rather than
            // from the profile tree node.
            List profileTypeInfoListL    = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo());
            
            if(profileTypeInfoListL.size() > 0)
            {
        	    if(((Integer)profileTypeInfoListL.get(0)).intValue() == 4)
        	    {
        		    if(profileTypeInfoListL.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
        		    {
        		    	isRetentionDriftTimeAvailable = true;
        		    }
        	    }
            }
        }
        if (!theReportFile.exists())
        {
        	theReportFile = new File(theReportFile.toString());
        }
        
        // folder named after the report file without its extension
        String aHTMLFolderPath   = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));
        
        try
        {
        	File aHTMLFolder                         = new File(aHTMLFolderPath);
            if(!aHTMLFolder.exists())
            {
            	aHTMLFolder.mkdirs();
            }
            
            // FileWriter replaces any existing content of the report file.
            BufferedWriter aBufferedWriter    = new BufferedWriter(new FileWriter(theReportFile));
            // Failures while building the table are caught here, so the partial HTML built so far
            // is still closed and written below.
            try
            {
            	// With no selected rows, the file holds only the empty html and body tags.
            	if(itsSelRowMap != null)
            	{
                    DefaultMutableTreeNode aSelectedNode         = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                    DefaultMutableTreeNode aSelectedNodeParent   = (DefaultMutableTreeNode)aSelectedNode.getParent();
                    DefaultMutableTreeNode aSecParent            = (DefaultMutableTreeNode)aSelectedNodeParent.getParent();
                    DefaultMutableTreeNode aRootNode             = (DefaultMutableTreeNode)aSelectedNode.getRoot();
                    Iterator               aSelRowIterator       = itsSelRowMap.keySet().iterator();
                    MSMSAnnotationPanel    aMSMSAnnotationPanel  = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel();
                    
                    int aTotalFragment   =  itsSelRowMap.size();
                    float aLoopCounter   =  0.0f;
                    float aPageLimit     =  500.0f;
                    // Page count is the ceiling of rows / 500, e.g. 1200 rows gives 2.4, rounded
                    // to 2, and since 2.4 > 2 it becomes 3.
                    float aLoop          =  aTotalFragment/aPageLimit;
                    int aCounter         =  0;
                    int aPageNo          =  0;
                    
                    if(aLoop > Math.round(aLoop))
                    {
                        aLoopCounter  = (Math.round(aLoop) + 1);
                    }
                    else
                    {
                        aLoopCounter  = Math.round(aLoop);
                    }
                    // An empty selection map still counts as one page.
                    if(aLoopCounter == 0)
                    {
                    	aLoopCounter = aLoopCounter + 1;
                    }
                    
                    // The first table holds only the results title. The second holds the node and
                    // profile labels, and the third the fragment rows.
                    aInfoTableString = aInfoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0'" + " border='0.0'>";
                    
                    aCellString      = "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr></table>";
                    aInfoTableString = aInfoTableString + aCellString;
                    
                    aInfoTableString = aInfoTableString + "<table width='100.0%' align='Center' cellpadding= " + "'0.0' cellspacing='10.0' border='0.0'>";
                    
                    // The node sits two levels below the root, either a peak list or an input
                    // file. Deeper nodes are scans, and their parent names the file.
                    if(aSecParent.equals(aRootNode))
                    {
                    	// The profile label is used only when a search result row with a positive
                    	// profile number was selected above.
                    	if((aSelectedNode instanceof LCMSDataAnalysisTreeNode) && (aLCMSProfileName.length() > 0) )
                    	{
                    		if(aLCMSParentProfileName.length() > 0)
                    		{	
                    			aLabelString  = MenuBundle.getValue("PROFILE_NAME") + ": " + aLCMSProfileName + " (" + aLCMSParentProfileName + ")";
                    		}
                    		else
                    		{
                    			aLabelString  = MenuBundle.getValue("PROFILE_NAME") + ": " + aLCMSProfileName;
                    		}
                    		
                    		aCellString      = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSelectedNode + "</div><div> " + aLabelString + " </div></th></tr>";
                    	}
                    	else
                    	{
                    		if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
                    		{
                    			aLabelString     = "";
                    			aLabelString     = MenuBundle.getValue("SCAN_NO") + ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo());
                    		}
                    		
                    		aCellString      = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode + "</div><div> " + aLabelString + " </div></th></tr>";
                    	}
                    }
                    else
                    {
            			aLabelString     = MenuBundle.getValue("SCAN_NO") + aSelectedNode;
                    	aCellString      = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNodeParent + "</div><div> " + aLabelString + " </div></th></tr>";
                    }
                    
                    aInfoTableString = aInfoTableString + aCellString + "</table>";
                    aCellString      = "";
                    aLabelString     = "";
                    
                    aInfoTableString = aInfoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' " + "border='1.0'><tr>";
                    
                    // Header cells are built in the same order as the data cells in the loop
                    // below, with the time columns placed between m/z and intensity.
                    aCellString      = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>" + MenuBundle.getValue("M_BY_Z") + "</div></th>";
                    
                    if(isRetentionDriftTimeAvailable)
                    {
                    	aCellString      = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>" + MenuBundle.getValue("RETENTION_TIME") + "</div></th>";
                    	aCellString      = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>" + MenuBundle.getValue("DRIFT_TIME") + "</div></th>";
                    }
                    
                    aCellString      = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>" + MenuBundle.getValue("INTENSITY") + "</div></th>";
                    aCellString      = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>" + MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") + "</div></th>";
                    aCellString      = aCellString + "<th border='0.5' bgcolor='#00ffff' width='50'><div>" + MenuBundle.getValue("FRAGMENT_NAME_COLUMN") + "</div></th>";
                    aCellString      = aCellString + "<th border='0.5' bgcolor='#00ffff'><div>" + MenuBundle.getValue("STRUCTURE") + "</div></th></tr>";
                    
                    aInfoTableString = aInfoTableString + aCellString;
                    
                    aCellString      = "";
                    
                    // Indices 8 and 9 address the row vectors of itsDataVector, not the visible
                    // annotation table columns given by the other indices.
                    int retentionTimeHiddenColIndexL     = 8;
                    int driftTimeHiddenColIndexL         = 9;
                    int fragmentNameColIndexL            = 4;
                    int mzColIndexL                      = 1;
                    int intensityColIndexL               = 2;
                    int relativeIntensityColIndexL       = 3;
                    
                    String gpCategoryL                  = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
                    String glCategoryL                  = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");

                    
                    // Rows appear in the iteration order of the map's keys, not necessarily in
                    // table order.
                    while(aSelRowIterator.hasNext())
                    {
                        aCounter++;
                        // Keys are row indices into both the annotation table and itsDataVector;
                        // values are fragment numbers used for image file names.
                        Integer aInt             = (Integer)aSelRowIterator.next();
                        Integer aFragmentNo      = (Integer) itsSelRowMap.get(aInt);
                        int aSelRowNo = aInt.intValue();
                        
                        aCellString      = aCellString + "<tr><td border='0.5' valign='Baseline'><div>" + aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, mzColIndexL).toString() + "</div></td>";
                        if(isRetentionDriftTimeAvailable)
                        {
                        	// Taken only when the time columns exist, so the header and data cell
                        	// counts stay equal.
                        	Vector  rowDataVectorL      = (Vector)itsDataVector.get(aSelRowNo);
                        	// A value of zero is written as an empty cell. The value's text must
                        	// parse as a double, or the whole table is abandoned.
                        	if(new Double (rowDataVectorL.get(retentionTimeHiddenColIndexL).toString()).doubleValue()==0)
                        	{
                        		aCellString      = aCellString + "<td border='0.5' valign='Baseline'></td>";
                        	}
                        	else
                        	{
                        		aCellString      = aCellString + "<td border='0.5' valign='Baseline'><div>" + rowDataVectorL.get(retentionTimeHiddenColIndexL).toString() + "</div></td>";
                        	}
                        	if(new Double (rowDataVectorL.get(driftTimeHiddenColIndexL).toString()).doubleValue()==0)
                        	{
                        		aCellString      = aCellString + "<td border='0.5' valign='Baseline'></td>";
                        	}
                        	else
                        	{
                        		aCellString      = aCellString + "<td border='0.5' valign='Baseline'><div>" + rowDataVectorL.get(driftTimeHiddenColIndexL).toString() + "</div></td>";
                        	}
                        }
                        aCellString      = aCellString + "<td border='0.5' valign='Baseline'><div>" + aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, intensityColIndexL).toString() + "</div></td>";
                        aCellString      = aCellString + "<td border='0.5' valign='Baseline'><div>" + aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, relativeIntensityColIndexL).toString() + "</div></td>";
                        
                        String aFragmentName = aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, fragmentNameColIndexL).toString();
                        // The lipid is that of the annotation panel, so every row gets the same
                        // category.
                        LipidInfo aLipidInfo    = itsLipidModule.getLipidInfo(aMSMSAnnotationPanel.getLipidNo());
                        aLipidInfo.getLipidID();
                        String aCategoryName =  aLipidInfo.getCategory();
                        // For every category the fragment name is placed unescaped in the cell, so
                        // names holding HTML markup render as formatted text.
                        if((aCategoryName.equals(gpCategoryL)) || (aCategoryName.equals(glCategoryL)))
                        {
                        	if(aFragmentName.contains("<html>"))
                        	{
                               if(aFragmentName != null)
                               {
                        	       aCellString      = aCellString + "<td border='0.5' valign='Baseline'><div>" + aFragmentName + "</div></td>";
                               }
                               else
                               {
                                   aCellString      = aCellString + "<td border='0.5' valign='Baseline'></td>";
                               }
                        	}
                        	else
                        	{
                        		aCellString      = aCellString + "<td border='0.5' valign='Baseline'><div>" + aFragmentName + "</div></td>";
                        	}
                        }
                        
                        else
                        {
                    		aCellString      = aCellString + "<td border='0.5' valign='Baseline'><div>" + aFragmentName + "</div></td>";
                        }
                        
                        
                        String fileNameL     = "";
                        
                        // Fragment number 0 gets no image path, so its row ends with an empty
                        // image cell.
                        if(!aFragmentNo.equals(new Integer(0)))
                        {
                            fileNameL = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("FRAGMENT") + aFragmentNo + ".jpeg";
                        }
                        
                        // The existence check uses the absolute path under itsImgFilePath, while
                        // the img tag uses the path relative to the report, which resolves only if
                        // the images sit in the folder named after the report.
                        if(new File(fileNameL).exists())
                        {
                            fileNameL     = aRelativePath + MenuBundle.getValue("FRAGMENT") + aFragmentNo  + ".jpeg";
                            aCellString      = aCellString + "<td border='0.5'><img src='" + fileNameL  + "' align='Left'/></td>";
                            
                        }
                        else
                        {
                            aCellString      = aCellString + "<td border='0.5'></td>";
                        }
                        
                        aCellString      = aCellString + "</tr>";
                        
                    }

                    aInfoTableString = aInfoTableString + aCellString + "</table>";
            	
            	}
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
            // Reached after success or after an inner exception, so the written file is always
            // closed off with body and html tags.
            aInfoTableString                    = aInfoTableString + "</body></html>";
            
            aBufferedWriter.write(aInfoTableString);
            aBufferedWriter.close();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
	
	public void exportLipidQuantitationResults() {
		String aHomeDirPath = System.getProperty("user.dir");
		String aDataFilePath = aHomeDirPath + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") +
		System.getProperty("file.separator") + FileBundle.getValue("EXPORT_LIPID_QUANTITATION_PARAM_FILE");	
		// Holds the export settings saved by the previous run; the dialog starts from them.
		ExportLipidQuantitationParam aExportLipidQuantitationParam = (ExportLipidQuantitationParam) this.readObjectFromFile(aDataFilePath);
		LipidQuantitationTreeNode aTreeNode = TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode();
		int aProfileNumber = aTreeNode.getLipidQuantitationNodeNumber();
		itsResultVector = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportLipidQuantitationMSDataVector(aProfileNumber);
		String aHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
		LipidQuantitationSearchParameters aLipidSearchParam = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
		boolean isNeutralLossFragmentFormula = aLipidSearchParam.getIsNeutralLossFragmentFormula();
		boolean isPeakCorrectionPerformed = aLipidSearchParam.getIsPeakCorrectionPerformed();
		boolean isISUsed = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().isInternalStandardUsed(aProfileNumber);
		ExportLipidQuantitationResultsDlg aExportLipidQuantitationResultsDlg = new ExportLipidQuantitationResultsDlg(this.itsTopFrame, itsResultVector, aExportLipidQuantitationParam, aHelpFileName, isPeakCorrectionPerformed, isNeutralLossFragmentFormula);
		int aOption = aExportLipidQuantitationResultsDlg.showDlg();
		File aReportFile = null;
		// Only option 0 from the dialog exports; any other result leaves the stored export
		// settings unchanged.
		if(aOption == 0) {
			aExportLipidQuantitationParam = aExportLipidQuantitationResultsDlg.getExportLipidQuantitationParam();
			String aExportFilePath = aExportLipidQuantitationResultsDlg.getExportFilePath();	
			Map aSampleNameProfileNoListMap = aExportLipidQuantitationResultsDlg.getSampleNameProfileNoListMap();
			try {
				// Keeps everything up to and including the last separator, so the parent folder
				// can be created before the writer opens the file. Without a separator lastIndexOf
				// returns -1 and the folder path is empty.
				String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
				File aExportFolder = new File(aExportFolderPath);
				if(!aExportFolder.exists())
					aExportFolder.mkdirs();
				aReportFile = new File(aExportFilePath);  
				ReportWriter reportWriterObj = null;
				// writer type 1 for non-CSV files, 2 for CSV
				if(aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
					reportWriterObj = ReportWriterFactory.getWriter(1, aExportFilePath);	
				else
					reportWriterObj = ReportWriterFactory.getWriter(2, aExportFilePath);	
				List aSelSampleNameList = aExportLipidQuantitationResultsDlg.getSelectedSampleNamesList();
				String aExportLipidQuantitationColumnNames = this.getExportLipidQuantitationColumnNames(aExportLipidQuantitationParam);
				// Stays empty unless one of the sort options below matches.
				String aOrderByString = "";
				if(aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE")))
					aOrderByString += "SAMPLE_NAME, ";
				// The order-by text is handed to the export queries as built. If the then-by
				// option matches neither choice, a sample-wise sort leaves a trailing ", " in the
				// string.
				if(aExportLipidQuantitationResultsDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("OBSERVED_MZ_LBL"))) {
					aOrderByString += "MBYZ, ";
					aOrderByString += "MAIN_CLASS, ";
					aOrderByString += "PROFILENO";
				} else if(aExportLipidQuantitationResultsDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("CLASS_TITLE"))) {
					aOrderByString += "MAIN_CLASS, ";
					aOrderByString += "MBYZ, ";
					aOrderByString += "PROFILENO";
				}
				if(aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE"))) {
					for(int i=0;i<aSelSampleNameList.size();i++) {
						ResultSet aResultSet;
						if(!isISUsed)
							aResultSet = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSetForNoISUsed(aProfileNumber, aSelSampleNameList.get(i).toString(), aExportLipidQuantitationColumnNames, aOrderByString);
						else
							aResultSet = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSet(aProfileNumber, aSelSampleNameList.get(i).toString(), aExportLipidQuantitationColumnNames, aOrderByString);
						// Child profile map is fetched on every pass but used for headers only on
						// the first; its size is passed to the row writer each time.
						Map childProfileNoProfileNameMap = ((MSProfileModule)this.itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoProfileNameMap(aProfileNumber, 11);
						// Neutral-loss line and column headers are written once, before the first
						// sample's rows, so all samples share one header block in the file.
						if(i == 0) {
							LipidQuantitationSearchParameters aSearchParams = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
							String aNeutralLossFormula = aSearchParams.getNeutralLossFormula();
							if(aNeutralLossFormula.length() > 0) {
								reportWriterObj.write(MenuBundle.getValue("NEUTRAL_LOSS") + "\t");
								reportWriterObj.write(aNeutralLossFormula);
								reportWriterObj.newLine();
								reportWriterObj.newLine();
							}
							this.writeLipidQuantitationResultsReportHeaders(aExportLipidQuantitationParam, reportWriterObj, childProfileNoProfileNameMap);
						}
						if(aResultSet != null) {						
							this.writeLipidQuantitationResultsReport(aResultSet, aExportLipidQuantitationParam, aProfileNumber, reportWriterObj, childProfileNoProfileNameMap.size());
							// Each sample's result set is closed right after its rows are written,
							// so at most one is open at a time.
							aResultSet.close();
		}
					}
				} else if(aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("COMBINED_SAMPLES"))) {
					String aFinalProfileNosStr = "";
					for(int i=0; i<aSelSampleNameList.size(); i++) {
						String aSelectedSampleName = aSelSampleNameList.get(i).toString();
						// Assumes every selected sample name has an entry in the dialog's map; a
						// missing name gives null here and the toString call on the next line
						// fails.
						List aProfileNoList = (List) aSampleNameProfileNoListMap.get(aSelectedSampleName);
						String aTempProfileNosStr = aProfileNoList.toString();
						// List.toString gives "[3, 7]"; stripping the brackets leaves "3, 7", and
						// each sample's numbers are appended with ", " so the pieces join into one
						// comma-separated list of profile numbers.
						aTempProfileNosStr = aTempProfileNosStr.substring(1, aTempProfileNosStr.length()-1);
						aFinalProfileNosStr += aTempProfileNosStr + ", ";
					}
					// Drops the final ", " left by the loop, so "3, 7, 9, " becomes "3, 7, 9".
					// With no selected samples the string is empty and substring(0, -2) throws,
					// which the generic catch only prints.
					aFinalProfileNosStr = aFinalProfileNosStr.substring(0, aFinalProfileNosStr.length()-2);
					ResultSet aResultSet;
					if(!isISUsed)
						aResultSet = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSetForNoISUsed(aProfileNumber, aFinalProfileNosStr, aExportLipidQuantitationColumnNames, aOrderByString);
					else
						aResultSet = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSet(aProfileNumber, aFinalProfileNosStr, aExportLipidQuantitationColumnNames, aOrderByString);
					LipidQuantitationSearchParameters aSearchParams = this.itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
					String aNeutralLossFormula = aSearchParams.getNeutralLossFormula();
					if(aNeutralLossFormula.length() > 0) {
						reportWriterObj.write(MenuBundle.getValue("NEUTRAL_LOSS") + "\t");
						reportWriterObj.write(aNeutralLossFormula);
						reportWriterObj.newLine();
						reportWriterObj.newLine();
					}
					// Combined export passes no child profile map for headers and 0 as the child
					// count for rows, unlike the sample-wise branch.
					this.writeLipidQuantitationResultsReportHeaders(aExportLipidQuantitationParam, reportWriterObj, null);
					if(aResultSet != null) {
						this.writeLipidQuantitationResultsReport(aResultSet, aExportLipidQuantitationParam, aProfileNumber, reportWriterObj, 0);
						aResultSet.close();
					}
				}				
				reportWriterObj.close();
				// Settings chosen in the dialog are saved only after a full write, so a failed
				// export keeps the previous settings for next time.
				writeObjectToFile(aExportLipidQuantitationParam, aDataFilePath);
				JOptionPane.showMessageDialog(this.itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				SiteLauncher.displaySite(aExportFilePath);
			} catch(FileNotFoundException theEx) {
				JOptionPane.showMessageDialog(this.itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);			
			} catch(Exception theEx) {
				theEx.printStackTrace();
			}
		}
	}
	/**
	 * Builds the comma-separated column list for the export query. PROFILENO is always first, so
	 * the list is never empty and removing the trailing ", " at the end is always valid.
	 */
	private String getExportLipidQuantitationColumnNames(ExportLipidQuantitationParam theExportLipidQuantitationParam) {
		StringBuffer aColumnNamesStrBuffer = new StringBuffer("");	
		aColumnNamesStrBuffer.append("PROFILENO, ");
		if(theExportLipidQuantitationParam.getSampleName())
			aColumnNamesStrBuffer.append("SAMPLE_NAME, ");
		if(theExportLipidQuantitationParam.getLipidAbbreviation())
			aColumnNamesStrBuffer.append("ABBREVIATION, ");
		if(theExportLipidQuantitationParam.getParentIon())
			aColumnNamesStrBuffer.append("COMPOSITION, ");
		if(theExportLipidQuantitationParam.getProductIon())
			aColumnNamesStrBuffer.append("PRODUCTCOMPOSITION, ");		
		// MAIN_CLASS is fetched whenever class, internal standard name or amount is wanted,
		// because those outputs need the class value.
		if(theExportLipidQuantitationParam.getLipidClass() || theExportLipidQuantitationParam.getInternalStandardName() || theExportLipidQuantitationParam.getAmountOfInternalStandard())
			aColumnNamesStrBuffer.append("MAIN_CLASS, ");
		if(theExportLipidQuantitationParam.getMBYZ())
			aColumnNamesStrBuffer.append("MBYZ, ");
		if(theExportLipidQuantitationParam.getUnCorrectedIntensity() || theExportLipidQuantitationParam.isAvgUnCorrectedIntensity())
			aColumnNamesStrBuffer.append("UNCORRECTED_INTENSITY, ");
		if(theExportLipidQuantitationParam.getCorrectedIntensity() || theExportLipidQuantitationParam.isAvgCorrectedIntensity())
			aColumnNamesStrBuffer.append("CORRECTED_INTENSITY, ");
		if(theExportLipidQuantitationParam.getTotalAbundance() || theExportLipidQuantitationParam.isAvgTotalAbundance())
			aColumnNamesStrBuffer.append("TOTAL_ABUNDANCE, ");
		// RELATIVE_QUANTITY is added only inside this block, so it is always preceded by
		// NORMALIZED_INTENSITY in the column list.
		if(theExportLipidQuantitationParam.getNormalizedIntensity() || theExportLipidQuantitationParam.getRelativeQuantity() || theExportLipidQuantitationParam.isAvgNormalizedIntensity() || theExportLipidQuantitationParam.isAvgRelativeQuantity()){
			aColumnNamesStrBuffer.append("NORMALIZED_INTENSITY, ");
			if(theExportLipidQuantitationParam.getRelativeQuantity() || theExportLipidQuantitationParam.isAvgRelativeQuantity())		
				aColumnNamesStrBuffer.append("RELATIVE_QUANTITY, ");
		}
		if(theExportLipidQuantitationParam.getCarbonDoubleBondCount()) {
			aColumnNamesStrBuffer.append("CARBON_COUNT, ");
			aColumnNamesStrBuffer.append("DOUBLEBOND_COUNT, ");
		}
		if(theExportLipidQuantitationParam.isName())
			aColumnNamesStrBuffer.append("NAMEWITHOUTDB, ");
		if(theExportLipidQuantitationParam.isShortName())
			aColumnNamesStrBuffer.append("SHORTNAME, ");
		if(theExportLipidQuantitationParam.isLipidId())
			aColumnNamesStrBuffer.append("LIPIDID, ");
		if(theExportLipidQuantitationParam.isRelativeIntensity() || theExportLipidQuantitationParam.isAvgRelativeIntensity())
			aColumnNamesStrBuffer.append("RELATIVE_INTENSITY, ");
		if(theExportLipidQuantitationParam.isRelativeTotalAbundance() || theExportLipidQuantitationParam.isAvgRelativeTotalAbundance())
			aColumnNamesStrBuffer.append("RELATIVE_TOTAL_ABUNDANCE, ");
		// drop the trailing ", "
		aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());
		return aColumnNamesStrBuffer.toString();
	}

     /**
      * Writes the two header rows of the lipid quantitation results report:
      * the profile names in the first row and the column titles in the second,
      * based on the chosen export options and the child profile map.
      */
     private void writeLipidQuantitationResultsReportHeaders(
                        ExportLipidQuantitationParam theExportLipidQuantitationParam,
                        ReportWriter reportWriterObj,
                        Map childProfileNoProfileNameMap)
                        {

                        try
                        {

                             List<List<String>> headersNameListL = new ArrayList<List<String>>();
                             List<String> firstRowHeadersNameListL = new ArrayList<String>();
                             List<String> secondRowHeadersNameListL = new ArrayList<String>();
                             String aTabSeparator = new String("\t");

                             // One entry in the map is one profile, so this count sets how often
                             // the per-replicate title block is repeated in the second row.
                             int noOfraplicatsL = childProfileNoProfileNameMap.size();
                             // Counts the fixed columns to the left of the first profile block.
                             // The first-row profile names are shifted right by this many tabs.
                             int noOftabBeforeFirstRaplicateL = 0;
                             // Counts the columns inside one profile block, which is the gap
                             // between two profile names in the first row. It stays zero when no
                             // per-replicate option is chosen.
                             int noOfTabAfterReplicateL = 0;

                             if (theExportLipidQuantitationParam.getScanName()) {
                                      noOftabBeforeFirstRaplicateL++; // scan name
                             }
                             if (theExportLipidQuantitationParam.getSampleName()) {
                                      noOftabBeforeFirstRaplicateL++; // sample name
                             }
                             if (theExportLipidQuantitationParam.getLipidAbbreviation()) {
                                      noOftabBeforeFirstRaplicateL++; // abbreviation
                             }
                             if (theExportLipidQuantitationParam.getParentIon()) {
                                      noOftabBeforeFirstRaplicateL++; // parent ion
                             }
                             if (theExportLipidQuantitationParam.getProductIon()) {
                                      noOftabBeforeFirstRaplicateL++; // product ion
                             }
                             if (theExportLipidQuantitationParam.getLipidClass()) {
                                      noOftabBeforeFirstRaplicateL++; // LipidClass
                             }
                             if (theExportLipidQuantitationParam.getMBYZ()) {
                                      noOftabBeforeFirstRaplicateL++; // observed m/z
                             }
                             if (theExportLipidQuantitationParam.getInternalStandardName()) {
                                      noOftabBeforeFirstRaplicateL++; // Internal Std Name
                             }
                             if (theExportLipidQuantitationParam.getUnCorrectedIntensity()) {
                                      noOfTabAfterReplicateL++; // Uncorrected intensity
                             }
                             if (theExportLipidQuantitationParam.getCorrectedIntensity()) {
                                      noOfTabAfterReplicateL++; // Corrected intensity
                             }
                             if (theExportLipidQuantitationParam.getTotalAbundance()) {
                                      noOfTabAfterReplicateL++; // TotalAbundance
                             }
                             if (theExportLipidQuantitationParam.getAmountOfInternalStandard()) {
                                      noOftabBeforeFirstRaplicateL++; // Amount of IS
                             }
                             if (theExportLipidQuantitationParam.getNormalizedIntensity()) {
                                      noOfTabAfterReplicateL++; // NormalizedIntensity
                             }
                             if (theExportLipidQuantitationParam.getRelativeQuantity()) {
                                      noOfTabAfterReplicateL++; // Relative Quantity
                             }
                             if (theExportLipidQuantitationParam.getCarbonDoubleBondCount()) {
                                      // Carbon count and double bond count are two separate
                                      // columns, matching the two titles written under the same
                                      // option below.
                                      noOftabBeforeFirstRaplicateL = noOftabBeforeFirstRaplicateL + 2; // (Carbon and Double Bond)
                             }
                             if (theExportLipidQuantitationParam.isName()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isShortName()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isLipidId()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isAvgCorrectedIntensity()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isAvgNormalizedIntensity()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isAvgRelativeIntensity()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isAvgTotalAbundance()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
                                      noOftabBeforeFirstRaplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isRelativeIntensity()) {
                                      noOfTabAfterReplicateL++;
                             }
                             if (theExportLipidQuantitationParam.isRelativeTotalAbundance()) {
                                      noOfTabAfterReplicateL++;
                             }

                             // first header row: profile names
                             if (noOfTabAfterReplicateL != 0) {
                                      // The TreeMap orders profiles by ascending number, so the
                                      // first-row names follow key order and not the caller's map
                                      // order. The keys must be Integer. Any other key type fails
                                      // here, and the failure ends in the catch below.
                                      TreeMap<Integer, String> sortedChildProfileNoProfileNameMapL = new TreeMap<Integer, String>(
                                                               childProfileNoProfileNameMap);
                                      // Copies the sorted keys into a list so profiles can be read
                                      // by position. At least one profile is needed, because
                                      // get(0) below throws on an empty map.
                                      List profileNoListL = new ArrayList(new TreeSet(sortedChildProfileNoProfileNameMapL.keySet()));
                                      // for Excel one tab fewer is written between profiles
                                      if (theExportLipidQuantitationParam.getFileExtensionType()
                                                               .equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
                                               noOfTabAfterReplicateL = noOfTabAfterReplicateL - 1;
                                      }

                                      // With, say, sample name and abbreviation chosen, two tabs
                                      // are written, so the first profile name lands in the third
                                      // column.
                                      for (int i = 0; i < noOftabBeforeFirstRaplicateL; i++) {
                                               reportWriterObj.write(aTabSeparator);
                                               firstRowHeadersNameListL.add(aTabSeparator);
                                      }
                                      // The first name is written with no leading gap; each later
                                      // name is preceded by the per-profile gap.
                                      reportWriterObj.write(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(0))); // first profile
                                      firstRowHeadersNameListL.add(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(0)));

                                      for (int i = 1; i < profileNoListL.size(); i++) {
                                               // Only the Excel decrement lowers this count, and
                                               // only from a non-zero value, so it cannot be
                                               // negative here.
                                               if (noOfTabAfterReplicateL >= 0) {
                                                        for (int j = 0; j < noOfTabAfterReplicateL; j++) {
                                                                 reportWriterObj.write(aTabSeparator);
                                                                 // Every tab is stored as its own entry, so the
                                                                 // stored first row mirrors the written cells one by
                                                                 // one.
                                                                 firstRowHeadersNameListL.add(aTabSeparator);
                                                        }
                                               }
                                               reportWriterObj.write(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(i)));
                                               firstRowHeadersNameListL.add(sortedChildProfileNoProfileNameMapL
                                                                        .get(profileNoListL.get(i)));

                                      }
                             }

                             // Ends the first row. This runs even when the profile names were
                             // skipped above.
                             reportWriterObj.newLine();

                             // second header row: column titles

                             if (theExportLipidQuantitationParam.getSampleName()) {
                                      // Titles follow this order, not the order of the counting
                                      // checks above. Column order in the data rows must match
                                      // this sequence.
                                      reportWriterObj.write(MenuBundle.getValue("SAMPLE_NAME") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("SAMPLE_NAME") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.getLipidAbbreviation()) {
                                      reportWriterObj.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.getParentIon()) {
                                      reportWriterObj.write(MenuBundle.getValue("PARENT_ION") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("PARENT_ION") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.getProductIon()) {
                                      reportWriterObj.write(MenuBundle.getValue("PRODUCT_ION") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("PRODUCT_ION") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.getLipidClass()) {
                                      reportWriterObj.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.isName()) {
                                      reportWriterObj.write(MenuBundle.getValue("NAME") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("NAME") + aTabSeparator);
                             }
                             if (theExportLipidQuantitationParam.isShortName()) {
                                      reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                             }
                             if (theExportLipidQuantitationParam.isLipidId()) {
                                      reportWriterObj.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.getMBYZ()) {
                                      reportWriterObj.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.getInternalStandardName()) {
                                      reportWriterObj.write(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL") + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.getAmountOfInternalStandard()) {
                                      reportWriterObj.write(MenuBundle.getValue("AMOUNT_OF_IS_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL") + aTabSeparator);
                             }

                             // Writes the two titles that account for the two columns counted for
                             // this option.
                             if (theExportLipidQuantitationParam.getCarbonDoubleBondCount()) {
                                      reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                                      reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
                             }

                             // The average columns are fixed columns, counted before the first
                             // profile, so they appear once and not per profile.
                             if (theExportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
                                      reportWriterObj.write(MenuBundle.getValue("AVERAGE_UNCORRECTED_INTENSITY_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_UNCORRECTED_INTENSITY_LBL")
                                                               + aTabSeparator);
                             }
                             if (theExportLipidQuantitationParam.isAvgCorrectedIntensity()) {
                                      reportWriterObj.write(MenuBundle.getValue("AVERAGE_CORRECTED_INTENSITY_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_CORRECTED_INTENSITY_LBL")
                                                               + aTabSeparator);
                             }
                             if (theExportLipidQuantitationParam.isAvgTotalAbundance()) {
                                      reportWriterObj.write(MenuBundle.getValue("AVERAGE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
                             }
                             if (theExportLipidQuantitationParam.isAvgNormalizedIntensity()) {
                                      reportWriterObj.write(MenuBundle.getValue("AVERAGE_NORMALIZED_INTENSITY_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_NORMALIZED_INTENSITY_LBL")
                                                               + aTabSeparator);
                             }

                             if (theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
                                      reportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_QUANTITY_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_QUANTITY_LBL") + aTabSeparator);
                             }
                             if (theExportLipidQuantitationParam.isAvgRelativeIntensity()) {
                                      reportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_INTENSITY_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL.add(MenuBundle.getValue("AVERAGE_RELATIVE_INTENSITY_LBL") + aTabSeparator);
                             }
                             if (theExportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
                                      reportWriterObj.write(MenuBundle.getValue("AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
                                      secondRowHeadersNameListL
                                                               .add(MenuBundle.getValue("AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL") + aTabSeparator);
                             }

                             // per-replicate columns, repeated once for each profile
                             for (int i = 0; i < noOfraplicatsL; i++) {

                                      // Titles in each block follow this fixed order, which the
                                      // per-profile data must follow as well.
                                      if (theExportLipidQuantitationParam.getUnCorrectedIntensity()) {
                                               reportWriterObj.write(MenuBundle.getValue("UNCORRECTED_INTENSITY") + aTabSeparator);
                                               secondRowHeadersNameListL.add(MenuBundle.getValue("UNCORRECTED_INTENSITY") + aTabSeparator);
                                      }
                                      if (theExportLipidQuantitationParam.getCorrectedIntensity()) {
                                               reportWriterObj.write(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
                                               secondRowHeadersNameListL.add(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
                                      }
                                      if (theExportLipidQuantitationParam.getTotalAbundance()) {
                                               reportWriterObj.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
                                               secondRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
                                      }
                                      if (theExportLipidQuantitationParam.getNormalizedIntensity()) {
                                               reportWriterObj.write(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL") + aTabSeparator);
                                               secondRowHeadersNameListL.add(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL") + aTabSeparator);
                                      }
                                      if (theExportLipidQuantitationParam.getRelativeQuantity()) {
                                               reportWriterObj.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + aTabSeparator);
                                               secondRowHeadersNameListL.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + aTabSeparator);
                                      }
                                      if (theExportLipidQuantitationParam.isRelativeIntensity()) {
                                               reportWriterObj.write(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") + aTabSeparator);
                                               secondRowHeadersNameListL
                                                                        .add(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") + aTabSeparator);
                                      }
                                      if (theExportLipidQuantitationParam.isRelativeTotalAbundance()) {
                                               reportWriterObj.write(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE") + aTabSeparator);
                                               secondRowHeadersNameListL
                                                                        .add(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE") + aTabSeparator);
                                      }

                             }

                             // The first row is stored before the second, which is the order the
                             // writer receives them.
                             headersNameListL.add(firstRowHeadersNameListL);
                             headersNameListL.add(secondRowHeadersNameListL);

                             // Passes both header rows to the writer as lists of cells, alongside
                             // the text already written.
                             reportWriterObj.setHeadersNameList(headersNameListL);

                             // Ends the second row, so data rows start on a fresh line.
                             reportWriterObj.newLine();

                        }
                        catch (Exception theIOException)
                           {
                               theIOException.printStackTrace();
                           }
                   }
	
	/** Method writeLipidQuantitationResultsReport.
	 * Generates the Intensities Quantitation Results for lipid quantitation.
	 * @param theResultSet
	 * @param theExportLipidQuantitationParam
	 * @param theProfileNumber
	 * @param reportWriterObj 
	 * @param noOfReplicates
	 */
	private void writeLipidQuantitationResultsReport(ResultSet theResultSet, ExportLipidQuantitationParam theExportLipidQuantitationParam, int theProfileNumber, ReportWriter reportWriterObj, int noOfReplicates) {
		try
		{	
			//Declaring the local members.
			String aTabSeparator = new String("\t");
			String aComposition="";
			// This pattern prints at least one decimal and at most four. For example, 12 becomes
			// "12.0" and 3.14159 becomes "3.1416".
			DecimalFormat aDecimalFormat=new DecimalFormat("0.0###");
			InternalStandardData aInternalStandardData = null;
			int aLoopCounter = 0;
			
			while(theResultSet.next())
			{					
				aInternalStandardData = null;
				
				// The order of the optional columns here must match the header row. Every written
				// cell ends with a tab, including the last one.
				if(theExportLipidQuantitationParam.getSampleName())
					reportWriterObj.write(theResultSet.getString("SAMPLE_NAME")+aTabSeparator);
				
				if(theExportLipidQuantitationParam.getLipidAbbreviation())
					reportWriterObj.write(theResultSet.getString("ABBREVIATION")+aTabSeparator);
					
				if(theExportLipidQuantitationParam.getParentIon())
				{	
					// Get the Composition.
					String aFinalComposition ="";
					// The raw composition is rewritten by the utility before it is written to the
					// file.
					aComposition = theResultSet.getString("COMPOSITION");
					aFinalComposition= Utility.getFormulaForXLSAndCSVFile(aComposition);
					reportWriterObj.write(aFinalComposition+aTabSeparator);	
				}
					
				
				if(theExportLipidQuantitationParam.getProductIon())
					reportWriterObj.write(theResultSet.getString("PRODUCTCOMPOSITION")+aTabSeparator);
				
				if(theExportLipidQuantitationParam.getLipidClass())
					reportWriterObj.write(theResultSet.getString("MAIN_CLASS")+aTabSeparator);
				
				if(theExportLipidQuantitationParam.isName())
					reportWriterObj.write(theResultSet.getString("NAMEWITHOUTDB")+aTabSeparator);
				
				if(theExportLipidQuantitationParam.isShortName())
					reportWriterObj.write(theResultSet.getString("SHORTNAME")+aTabSeparator);
					
				if(theExportLipidQuantitationParam.isLipidId())
					reportWriterObj.write(theResultSet.getString("LIPIDID")+aTabSeparator);
				
					
				if(theExportLipidQuantitationParam.getMBYZ())
					reportWriterObj.write(aDecimalFormat.format(theResultSet.getDouble("MBYZ"))+aTabSeparator);
							
				// Get the Internal Standard Class and Data Object Map
				if(theExportLipidQuantitationParam.getInternalStandardName() || theExportLipidQuantitationParam.getAmountOfInternalStandard())
				{
					// The class-to-standard map is fetched again for every lipid row. A lipid
					// whose MAIN_CLASS has no entry gets empty cells below.
					Map aInternalStandardClassAndDataObjMap = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getInternalStandardClassAndInternalStandardDataObjectMap(theProfileNumber);
					aInternalStandardData = (InternalStandardData)aInternalStandardClassAndDataObjMap.get(theResultSet.getString("MAIN_CLASS"));					
				}

				// An empty cell is still written when no standard is found, so later columns stay
				// aligned with the header.
				if(theExportLipidQuantitationParam.getInternalStandardName())
				{
					if(aInternalStandardData != null)
						reportWriterObj.write(aInternalStandardData.getName()+aTabSeparator);
					else
						reportWriterObj.write(aTabSeparator);
				}
				if(theExportLipidQuantitationParam.getAmountOfInternalStandard())
				{
					if(aInternalStandardData !=null)
						reportWriterObj.write(aDecimalFormat.format(aInternalStandardData.getAmount())+aTabSeparator);
					else
						reportWriterObj.write(aTabSeparator);
				}
				
				// Carbon and double bond counts; negative values leave the cell empty.
				if(theExportLipidQuantitationParam.getCarbonDoubleBondCount()){
					if(theResultSet.getInt("CARBON_COUNT") >-1){
						reportWriterObj.write(theResultSet.getInt("CARBON_COUNT")+aTabSeparator);
					}
					else{
						reportWriterObj.write(aTabSeparator);
					}
					
					if(theResultSet.getInt("DOUBLEBOND_COUNT") > -1){
						reportWriterObj.write(theResultSet.getInt("DOUBLEBOND_COUNT") +aTabSeparator);
					}
					else{
						reportWriterObj.write(aTabSeparator);
					}
				}
				
				// These sentinels are stored in the value columns. -1 is written as the
				// no-internal-standard message and -2 as the quantitation-not-performed message
				// instead of a number.
				final int quantitationNotPerformedL = -2;
				final int noIsSpecifiedL = -1;		
				double avgUncorrectedIntensityL = 0.0;
				double avgCorrectedIntensityL = 0.0;
				double avgTotalAbundanceL = 0.0;
				double avgNormalizedIntensityL = 0.0;
				double avgRelativeQuantityL = 0.0;
				double avgRelativeIntensityL = 0.0;
				double avgRelativeTotalAbundanceL = 0.0;
				double aValueL = 0;
				// Despite the names, these flags become true for any value of 0 or more. The
				// average cell is left empty only when every replicate is negative.
				boolean isAtleastOneUncorrectedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneCorrectedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneTotalAbundanceGreaterThanZeroL = false;
				boolean isAtleastOneNormalizedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeQuantityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeIntensityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = false;
				
				List allRaplicatesInfoListL = new ArrayList();
				List raplicateInfoListL = new ArrayList();
				
				// Each replicate occupies one row of the result set.
				for(int i=0; i< noOfReplicates; i++)
				{
					raplicateInfoListL = new ArrayList();
					
					// The value is read when either the average or the per-replicate column is
					// selected, because both passes take it from the stored list.
					if(theExportLipidQuantitationParam.isAvgUnCorrectedIntensity() || theExportLipidQuantitationParam.getUnCorrectedIntensity())
					{
						aValueL = theResultSet.getDouble("UNCORRECTED_INTENSITY");
						raplicateInfoListL.add(aValueL);
						// Negative sentinels are left out of the sum but still count in the
						// divisor. For example, replicates 10, 20 and -1 with noOfReplicates 3
						// average to 30/3 = 10.0.
						if(theExportLipidQuantitationParam.isAvgUnCorrectedIntensity() && aValueL>=0)
						{
							avgUncorrectedIntensityL += aValueL;
							isAtleastOneUncorrectedIntensityGreaterThanZeroL = true;
						}
					
					}
					else
						raplicateInfoListL.add((double)0);
					
					if(theExportLipidQuantitationParam.isAvgCorrectedIntensity() || theExportLipidQuantitationParam.getCorrectedIntensity())
					{
						aValueL = theResultSet.getDouble("CORRECTED_INTENSITY");
						raplicateInfoListL.add(aValueL);
						if(theExportLipidQuantitationParam.isAvgCorrectedIntensity() && aValueL>=0)
						{
							avgCorrectedIntensityL += aValueL;
							isAtleastOneCorrectedIntensityGreaterThanZeroL = true;
						}
					}
					else
						raplicateInfoListL.add((double)0);
					
					if(theExportLipidQuantitationParam.isAvgTotalAbundance() || theExportLipidQuantitationParam.getTotalAbundance())
					{
						aValueL = theResultSet.getDouble("TOTAL_ABUNDANCE");
						raplicateInfoListL.add(aValueL);
						if(theExportLipidQuantitationParam.isAvgTotalAbundance() && aValueL>=0)
						{
							avgTotalAbundanceL += aValueL;
							isAtleastOneTotalAbundanceGreaterThanZeroL = true;
						}
					}
					else
						raplicateInfoListL.add((double)0);
					
					if(theExportLipidQuantitationParam.isAvgNormalizedIntensity() || theExportLipidQuantitationParam.getNormalizedIntensity())
					{
						aValueL = theResultSet.getDouble("NORMALIZED_INTENSITY");
						raplicateInfoListL.add(aValueL);
						if(theExportLipidQuantitationParam.isAvgNormalizedIntensity() && aValueL>=0)
						{
							avgNormalizedIntensityL += aValueL;
							isAtleastOneNormalizedIntensityGreaterThanZeroL = true;
						}
					}
					else
						raplicateInfoListL.add((double)0);
							
					if(theExportLipidQuantitationParam.isAvgRelativeQuantity() || theExportLipidQuantitationParam.getRelativeQuantity())
					{
						aValueL = theResultSet.getDouble("RELATIVE_QUANTITY");
						raplicateInfoListL.add(aValueL);
						if(theExportLipidQuantitationParam.isAvgRelativeQuantity() && aValueL>=0)
						{
							avgRelativeQuantityL += aValueL;
							isAtleastOneRelativeQuantityGreaterThanZeroL = true;
						}
					}
					else
						raplicateInfoListL.add((double)0);
					
					if(theExportLipidQuantitationParam.isAvgRelativeIntensity() || theExportLipidQuantitationParam.isRelativeIntensity())
					{
						aValueL = theResultSet.getDouble("RELATIVE_INTENSITY");
						raplicateInfoListL.add(aValueL);
						if(theExportLipidQuantitationParam.isAvgRelativeIntensity() && aValueL>=0)
						{
							avgRelativeIntensityL += aValueL;
							isAtleastOneRelativeIntensityGreaterThanZeroL = true;
						}
					}
					else
						raplicateInfoListL.add((double)0);
					
					if(theExportLipidQuantitationParam.isAvgRelativeTotalAbundance() || theExportLipidQuantitationParam.isRelativeTotalAbundance())
					{
						aValueL = theResultSet.getDouble("RELATIVE_TOTAL_ABUNDANCE");
						raplicateInfoListL.add(aValueL);
						if(theExportLipidQuantitationParam.isAvgRelativeTotalAbundance() && aValueL>=0)
						{
							avgRelativeTotalAbundanceL += aValueL;
							isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = true;
						}
					}
					else
						raplicateInfoListL.add((double)0);
					
					allRaplicatesInfoListL.add(raplicateInfoListL);
					
					// The cursor is not advanced after the last replicate, so the outer while's
					// next() moves to the first row of the following lipid. The return value is
					// ignored, so a lipid with fewer rows than noOfReplicates re-reads the last
					// row.
					if(i < noOfReplicates -1)
						theResultSet.next();
				}
				
				if(theExportLipidQuantitationParam.isAvgUnCorrectedIntensity())
				{
					if(isAtleastOneUncorrectedIntensityGreaterThanZeroL)
						reportWriterObj.write(aDecimalFormat.format(avgUncorrectedIntensityL/noOfReplicates) + aTabSeparator);
					else
						reportWriterObj.write(aTabSeparator);
				}
				
				if(theExportLipidQuantitationParam.isAvgCorrectedIntensity())
				{
					if(isAtleastOneCorrectedIntensityGreaterThanZeroL)
						reportWriterObj.write(aDecimalFormat.format(avgCorrectedIntensityL/noOfReplicates)+aTabSeparator);
					else
						reportWriterObj.write(aTabSeparator);
				}
				
				if(theExportLipidQuantitationParam.isAvgTotalAbundance())
				{
					if(isAtleastOneTotalAbundanceGreaterThanZeroL)
					{
						reportWriterObj.write(aDecimalFormat.format(avgTotalAbundanceL/noOfReplicates)+aTabSeparator);
					}
					else
					{	
						reportWriterObj.write(aTabSeparator);
					}
				}
				
				
				if(theExportLipidQuantitationParam.isAvgNormalizedIntensity())
				{
					if(isAtleastOneNormalizedIntensityGreaterThanZeroL)
						reportWriterObj.write(aDecimalFormat.format(avgNormalizedIntensityL/noOfReplicates)+aTabSeparator);
					else
					{
						reportWriterObj.write(aTabSeparator);
					}
				}
				 
				
				if(theExportLipidQuantitationParam.isAvgRelativeQuantity())
				{
					if(isAtleastOneRelativeQuantityGreaterThanZeroL)
					{
						reportWriterObj.write(aDecimalFormat.format(avgRelativeQuantityL/noOfReplicates)+aTabSeparator);
					}
					else
					{	
						reportWriterObj.write(aTabSeparator);
					}
				}
					
				if(theExportLipidQuantitationParam.isAvgRelativeIntensity())
				{
					if(isAtleastOneRelativeIntensityGreaterThanZeroL)
					{
						reportWriterObj.write(aDecimalFormat.format(avgRelativeIntensityL/noOfReplicates)+aTabSeparator);
					}
					else
					{	
						reportWriterObj.write(aTabSeparator);
					}
				}
				
				
				if(theExportLipidQuantitationParam.isAvgRelativeTotalAbundance())
				{
					if(isAtleastOneRelativeTotalAbundanceGreaterThanZeroL)
					{
						reportWriterObj.write(aDecimalFormat.format(avgRelativeTotalAbundanceL/noOfReplicates)+aTabSeparator);
					}
					else
					{	
						reportWriterObj.write(aTabSeparator);
					}	
				}
				
				double relativeQuantityL;
				double relativeIntensityL;
				double relativeTotalAbundance; 
				String noIsSpecifiedMsgL = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
				String quantitationNotPerformedMsgL = MSGBundle.getValue("QUANTITATION_NOT_PERFORM");
				
				// The second pass writes each replicate's raw values in replicate order after all
				// averages, so the row holds all averages first and then one group of selected
				// columns per replicate.
				for(int i=0; i< noOfReplicates; i++)
				{
					// Slots are fixed: 0 uncorrected, 1 corrected, 2 total abundance, 3
					// normalized, 4 relative quantity, 5 relative intensity, 6 relative total
					// abundance. Unselected slots hold 0.0, so the indexes never shift.
					raplicateInfoListL = (List)allRaplicatesInfoListL.get(i);
					if(theExportLipidQuantitationParam.getUnCorrectedIntensity())
						reportWriterObj.write(aDecimalFormat.format(raplicateInfoListL.get(0))+aTabSeparator);

					if(theExportLipidQuantitationParam.getCorrectedIntensity())
						reportWriterObj.write(aDecimalFormat.format(raplicateInfoListL.get(1))+aTabSeparator);
					
					if(theExportLipidQuantitationParam.getTotalAbundance())
						reportWriterObj.write(aDecimalFormat.format(raplicateInfoListL.get(2))+aTabSeparator);
					
					if(theExportLipidQuantitationParam.getNormalizedIntensity())
					{
							double aNormalizedIntesity = ((Double)raplicateInfoListL.get(3)).doubleValue();
							if(aNormalizedIntesity == noIsSpecifiedL)
								reportWriterObj.write(noIsSpecifiedMsgL+aTabSeparator);
							else if(aNormalizedIntesity == quantitationNotPerformedL)
								reportWriterObj.write(quantitationNotPerformedMsgL+aTabSeparator);
							else	
								reportWriterObj.write(aDecimalFormat.format(aNormalizedIntesity)+aTabSeparator);
					}
					if(theExportLipidQuantitationParam.getRelativeQuantity())
					{
						relativeQuantityL = ((Double)raplicateInfoListL.get(4)).doubleValue();
						if(relativeQuantityL == noIsSpecifiedL)
							reportWriterObj.write(noIsSpecifiedMsgL+aTabSeparator);
						else if(relativeQuantityL == quantitationNotPerformedL)
							reportWriterObj.write(quantitationNotPerformedMsgL+aTabSeparator);
						else	
								reportWriterObj.write(aDecimalFormat.format(relativeQuantityL)+aTabSeparator);
					}
					
					if(theExportLipidQuantitationParam.isRelativeIntensity())
					{
						relativeIntensityL = ((Double)raplicateInfoListL.get(5)).doubleValue();
						if(relativeIntensityL == noIsSpecifiedL)
						reportWriterObj.write(noIsSpecifiedMsgL+aTabSeparator);
					else if(relativeIntensityL == quantitationNotPerformedL)
							reportWriterObj.write(quantitationNotPerformedMsgL+aTabSeparator);
					else	
							reportWriterObj.write(aDecimalFormat.format(relativeIntensityL)+aTabSeparator);
					}
					
					if(theExportLipidQuantitationParam.isRelativeTotalAbundance())
					{
						relativeTotalAbundance = ((Double)raplicateInfoListL.get(6)).doubleValue();
						if(relativeTotalAbundance == noIsSpecifiedL)
						reportWriterObj.write(noIsSpecifiedMsgL+aTabSeparator);
					else if(relativeTotalAbundance == quantitationNotPerformedL)
							reportWriterObj.write(quantitationNotPerformedMsgL+aTabSeparator);
					else	
							reportWriterObj.write(aDecimalFormat.format(relativeTotalAbundance)+aTabSeparator);
					}
				}
					
				// Each lipid ends its own line. The counter below only decides whether one extra
				// blank line closes the block.
				reportWriterObj.newLine();
				
				aLoopCounter++;
			}
			
			// When the result set is empty, nothing is written, not even the trailing blank line.
			if(aLoopCounter > 0)
				reportWriterObj.newLine();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
			
		}
	}

    /**
     * Exports lipid quantitation peak list results to file.
     * 
     * @param theProfileNo The current selected profile number
     * @param theExportLipidQuantitationSearchResultsParam ExportLipidQuantitationSearchResultsParam object.
     * @param theSelSNoList List containing the selected rows sno's.
     * @param theExportFilePath The result file path
     */
    public void exportLipidQuantitationPeakListResults(int theProfileNo,
            final ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam,
            List theSelSNoList, final String theExportFilePath, final String theExportLipidQuantitationFilePath,
            String theExportSelectedParametersNames) {
        try {
            final String aTabSeparator = new String("\t");
            List aSelSNoList = theSelSNoList;
            final String aExportLipidQuantitationFilePath = theExportLipidQuantitationFilePath;
            final ExportLipidQuantitationSearchResultsParam aExportLipidQuantitationSearchResultsParam =
                theExportLipidQuantitationSearchResultsParam;
            LipidQuantitationSearchParameters aSearchParams = null;
            // Search parameters are loaded only when delta mass or chemical formula is exported.
            // Delta mass needs the tolerance unit for its header, and the chemical formula needs
            // the polarity for the charge sign. For any other selection aSearchParams stays null.
            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()
                    || aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula()) {
                aSearchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
                        .getLipidQuantitationLipidSearchParam(theProfileNo);
            }
            final String aExportFilePath = theExportFilePath;
            // The folder part is taken up to and including the last platform separator. Missing
            // folders are created before the writer opens the file. A path with no separator gives
            // an empty folder path.
            final String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System
                    .getProperty("file.separator")) + 1);
            File aExportFolder = new File(aExportFolderPath);
            if (!aExportFolder.exists()) aExportFolder.mkdirs();
            new File(aExportFilePath);
            ReportWriter reportWriterObjL = null;

            // A path without the CSV extension gets writer type 1, and a path with it gets type 2.
            if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
                reportWriterObjL = ReportWriterFactory.getWriter(1, aExportFilePath);
            }
            else {
                reportWriterObjL = ReportWriterFactory.getWriter(2, aExportFilePath);
            }
            // Each header cell is both written as the first output line and collected for the
            // writer's header list. Both must stay in the same order as the value cells written
            // per row.
            List<List<String>> headersNameListL = new ArrayList<List<String>>();
            List<String> firstRowHeadersNameListL = new ArrayList<String>();
            // observed M/Z
            if (aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz()) {
                reportWriterObjL.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
            }
            // theoretical M/Z
            if (aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz()) {
                reportWriterObjL.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
            }
            // delta mass
            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()) {
                String aErrTolUnit = "";
                if (aSearchParams != null) {
                    aErrTolUnit = aSearchParams.getErrorToleranceUnit();
                }
                reportWriterObjL.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")"
                        + aTabSeparator);
            }
            // observed intensity
            if (aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity()) {
                reportWriterObjL.write(MenuBundle.getValue("OBSERVED_INTENSITY") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("OBSERVED_INTENSITY") + aTabSeparator);
            }
            // corrected intensity
            if (aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity()) {
                reportWriterObjL.write(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
            }
            // total abundance
            if (aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance()) {
                reportWriterObjL.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
            }
            // lipid class
            if (aExportLipidQuantitationSearchResultsParam.getIsLipidClass()) {
                reportWriterObjL.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
            }
            // chemical formula
            if (aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula()) {
                reportWriterObjL.write(MenuBundle.getValue("CHEMICAL_FORMULA") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("CHEMICAL_FORMULA") + aTabSeparator);
            }
            // abbreviation
            if (aExportLipidQuantitationSearchResultsParam.getIsAbbreviation()) {
                reportWriterObjL.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + aTabSeparator);
            }
            // carbon count and double bond count
            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()) {
                reportWriterObjL.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                reportWriterObjL.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
            }
            
            if (aExportLipidQuantitationSearchResultsParam.isName()) {
                // name header
                reportWriterObjL.write(MenuBundle.getValue("NAME") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("NAME") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.isShortName()) {
                // short name header
                reportWriterObjL.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.isLipidId()) {
                // lipid id header
                reportWriterObjL.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
            }
            
            headersNameListL.add(firstRowHeadersNameListL);
            
            reportWriterObjL.setHeadersNameList(headersNameListL);
            
            reportWriterObjL.newLine();
            // The number of 500-row batches, rounded down. The loop's <= bound adds one pass for
            // the remainder.
            int aLoopCounter = aSelSNoList.size() / 500;
            List aList = null;

            ResultSet aRSet = null;
            // m/z and intensities show at least one and at most four decimals. For example,
            // 760.58512 prints as 760.5851 and 12 prints as 12.0.
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            String aComposition = "";
            String aChargeMode = "";
            String anAdductStr = "";
            int aMIndex = 0;

            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()) {
                // When carbon and double-bond counts are exported, LIPIDNO is added to the
                // requested columns because the row loop reads it to decide whether those two
                // cells get values.
                theExportSelectedParametersNames = (new StringBuilder(String.valueOf(theExportSelectedParametersNames)))
                        .append(", LIPIDNO").toString();
            }

            boolean aIsCorrectedIntensitySelected = aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity();
            boolean aIsTotalAbundanceSelected = aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance();
            boolean aCorrectedIntensityTotalAbundanceBothSelected = false;
            Map aCorrectedIntensityTotalAbundanceMap = null;
            int aSelection = -1;

            // Corrected intensity and total abundance are not read from the row result set. They
            // come from a separate map keyed by the row's m/z, which is loaded once for the whole
            // profile.
            if (aIsCorrectedIntensitySelected || aIsTotalAbundanceSelected) {
                StringBuffer aColumnsName = new StringBuffer("MBYZ,");

                if (aIsCorrectedIntensitySelected && aIsTotalAbundanceSelected) {
                    // The selection code tells the module which averages to load. 1 loads
                    // corrected intensity only, 2 loads total abundance only and 3 loads both. The
                    // column list always starts with MBYZ, the key of the map.
                    aSelection = 3;
                    aColumnsName.append("AVERAGE_CORRECTED_INTENSITY,");
                    aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                    aCorrectedIntensityTotalAbundanceBothSelected = true;
                }
                else
                    if (aIsCorrectedIntensitySelected) {
                        aSelection = 1;
                        aColumnsName.append("AVERAGE_CORRECTED_INTENSITY");
                    }
                    else {
                        aSelection = 2;
                        aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                    }

                aCorrectedIntensityTotalAbundanceMap = itsTopFrame.getLipidQuantitationManager()
                        .getLipidQuantitationModule().getMZCorrectedIntensityTotalAbundanceMap(theProfileNo, aSelection,
                                aColumnsName.toString());
            }

            // the selected rows are fetched in chunks of 500
            for (int i = 0; i <= aLoopCounter; i++) {
                // Batches hold at most 500 serial numbers each. The loop runs size/500 + 1 times,
                // so for 1000 rows the last pass makes an empty subList(1000, 1000), which the
                // size check below skips. For 1234 rows the batches are 0-500, 500-1000 and
                // 1000-1234.
                if ((i + 1) * 500 > aSelSNoList.size()) {
                    aList = aSelSNoList.subList(i * 500, aSelSNoList.size());
                }
                else {
                    aList = aSelSNoList.subList(i * 500, (i + 1) * 500);
                }
                if (aList.size() > 0) {
                    String aSelectedSNoString = aList.toString();
                    // List.toString() gives "[3, 7, 9]". Stripping the brackets leaves "3, 7, 9",
                    // a comma-separated list of serial numbers that is passed on as the row
                    // selection.
                    aSelectedSNoString = aSelectedSNoString.substring(1, aSelectedSNoString.length() - 1);
                    aRSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
                            .getExportPeakListSelectedRowsVector(theProfileNo, theExportSelectedParametersNames,
                                    aSelectedSNoString);

                    if (aRSet != null) {
                        double aMZ = 0.0d;

                        // Each row writes its cells in the same order as the header block above. A
                        // cell is written only when its column's flag is set, and each cell ends
                        // with a tab.
                        while (aRSet.next()) {
                            aMZ = aRSet.getDouble("MBYZ");

                            if (aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz()) reportWriterObjL
                                    .write(aDecimalFormat.format(aMZ) + aTabSeparator);

                            if (aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz()) {
                                // A theoretical m/z or delta mass of zero or below leaves an empty
                                // cell. This keeps the tab column count equal to the header.
                                if (aRSet.getDouble("THEORETICALMBYZ") > 0.0d) {
                                    reportWriterObjL.write(aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ"))
                                            + aTabSeparator);
                                }
                                else {
                                    reportWriterObjL.write(new StringBuilder().append(aTabSeparator).toString());
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()) {
                                if (aRSet.getDouble("DELTAMASS") > 0.0d) {
                                    reportWriterObjL.write(aDecimalFormat.format(aRSet.getDouble("DELTAMASS"))
                                            + aTabSeparator);
                                }
                                else {
                                    reportWriterObjL.write(new StringBuilder().append(aTabSeparator).toString());
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity()) reportWriterObjL
                                    .write(aDecimalFormat.format(aRSet.getDouble("OBSERVED_INTENSITY")) + aTabSeparator);

                            if (aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity()) reportWriterObjL
                                    .write(aDecimalFormat.format(((java.util.List) aCorrectedIntensityTotalAbundanceMap
                                            .get(Double.valueOf(aMZ))).get(0))
                                            + aTabSeparator);

                            // When both averages are loaded, the map's list holds corrected
                            // intensity at index 0 and total abundance at index 1. When only total
                            // abundance is loaded, it sits at index 0 and is written without the
                            // decimal format.
                            if (aCorrectedIntensityTotalAbundanceBothSelected) {
                                reportWriterObjL.write(aDecimalFormat.format(((java.util.List) aCorrectedIntensityTotalAbundanceMap
                                        .get(Double.valueOf(aMZ))).get(1))
                                        + aTabSeparator);
                            }
                            else
                                if (aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance()) reportWriterObjL
                                        .write(((java.util.List) aCorrectedIntensityTotalAbundanceMap.get(Double
                                                .valueOf(aMZ))).get(0)
                                                + aTabSeparator);

                            if (aExportLipidQuantitationSearchResultsParam.getIsLipidClass()) reportWriterObjL
                                    .write(aRSet.getString("MAIN_CLASS") + aTabSeparator);

                            if (aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula()) {
                                aComposition = aRSet.getString("COMPOSITION");
                                // aSearchParams is always loaded when the chemical formula is
                                // selected, because the same flag triggers its loading above.
                                if (aSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                                    aChargeMode = "+";
                                }
                                else {
                                    aChargeMode = "-";
                                }

                                anAdductStr = aRSet.getString("ADDUCT");
                                // When the adduct contains the M marker, the marker is replaced by
                                // the lipid composition. The charge state and a polarity sign are
                                // then appended after a space. Without the marker the bare
                                // composition is written.
                                aMIndex = anAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
                                if (aMIndex != -1) {
                                    aComposition = (new StringBuilder(String.valueOf(anAdductStr
                                            .substring(0, aMIndex)))).append(aComposition).append(
                                            anAdductStr.substring(aMIndex + 1, anAdductStr.length())).append(" ")
                                            .append(aRSet.getInt("CHARGE_STATE")).append(aChargeMode).toString();
                                }
                                reportWriterObjL.write(aComposition + aTabSeparator);
                            }
                            // abbreviation
                            if (aExportLipidQuantitationSearchResultsParam.getIsAbbreviation()) {
                                reportWriterObjL.write(aRSet.getString("ABBREVIATION") + aTabSeparator);
                            }

                            // carbon count
                            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()) {
                                // A LIPIDNO below zero writes two empty cells, so the carbon and
                                // double-bond columns stay aligned with their two headers.
                                // Negative counts likewise give empty cells.
                                if (aRSet.getInt("LIPIDNO") > -1) {
                                    if (aRSet.getInt("CARBON_COUNT") > -1) {
                                        reportWriterObjL.write(aRSet.getInt("CARBON_COUNT") + aTabSeparator);
                                    }
                                    else {
                                        reportWriterObjL.write(new StringBuilder().append(aTabSeparator).toString());
                                    }
                                    // double bond count
                                    if (aRSet.getInt("DOUBLEBOND_COUNT") > -1) {
                                        reportWriterObjL.write(aRSet.getInt("DOUBLEBOND_COUNT") + aTabSeparator);
                                    }
                                    else {
                                        reportWriterObjL.write(new StringBuilder().append(aTabSeparator).toString());
                                    }
                                }
                                else {
                                    reportWriterObjL.write(new StringBuilder().append(aTabSeparator).toString());
                                    reportWriterObjL.write(new StringBuilder().append(aTabSeparator).toString());
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.isName()) reportWriterObjL.write(aRSet
                                    .getString("NAMEWITHOUTDB")
                                    + aTabSeparator);
                            if (aExportLipidQuantitationSearchResultsParam.isShortName()) reportWriterObjL.write(aRSet
                                    .getString("SHORTNAME")
                                    + aTabSeparator);
                            if (aExportLipidQuantitationSearchResultsParam.isLipidId()) reportWriterObjL.write(aRSet
                                    .getString("LIPIDID")
                                    + aTabSeparator);
                            // newline
                            reportWriterObjL.newLine();
                        }
                        // Each batch's result set is closed once its rows are written, before the
                        // next batch is fetched.
                        aRSet.close();
                    }
                }
            }
            reportWriterObjL.close();

            // The chosen export options are saved to the second path only after the report is
            // closed. Then the user is told the export is done and the file is opened.
            writeObjectToFile(aExportLipidQuantitationSearchResultsParam, aExportLipidQuantitationFilePath);
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"),
                    PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            SiteLauncher.displaySite(aExportFilePath);
        }
        catch (FileNotFoundException theEx) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"),
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }
	
	/**
	 * Builds the export options from the selected tree node and the profile, shows the export
	 * dialog, and on option 0 runs the export behind a progress dialog. Any exception is printed
	 * and swallowed, so the caller gets no failure signal.
	 */
	public void exportProfileDataResults( int theProfileNumber ) {
		try {
			boolean aIsProfileTreeNode = false;
			boolean isRetentionDriftTimeAvailable = false;
			boolean isNoOfHitsAvailable = false;
			boolean isAgilentProfile = false;
			boolean isAlignePeaklistL = false;
			String fileTypeL = "";
			int profileTypeL = 0;
			int aMSLevel = 0;
			// Only an analysis node or a profile/default tree node sets the flags; any other
			// selection leaves MS level 0 and profile type 0, which still counts as level 0 below.
			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				isAgilentProfile = false;
				aIsProfileTreeNode = false;
				
				String parentNameL = "";
				String parentTypeL = "";
				// a profile whose parent is a peak list is exported as an aligned peak list
				if(theProfileNumber > 0){
					parentNameL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(theProfileNumber);
					if(parentNameL.length() > 0){
						parentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(parentNameL);
						if(parentTypeL.equals("PeakListType")){
							isAlignePeaklistL = true;
						}
					}
				}
				ProfileParameters profileParametersL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(theProfileNumber);
				aMSLevel = profileParametersL.getMsLevel();
				profileTypeL = profileParametersL.getScansProfileType();
			} else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode
					|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode) {
				//Get Profile type
				List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theProfileNumber);
				// The type info list holds the profile type as an Integer at index 0 and the file
				// type name at index 1; both entries are read without a size check.
				int aProfileType = ((Integer) aProfileTypeInfoList.get(0)).intValue();
				fileTypeL = aProfileTypeInfoList.get(1).toString();
				// Retention/drift time is offered for profile type 4 only when the file type also
				// matches the MSE filter name, and the Agilent flag only for type 15 with the CEF
				// chooser type.
				if (aProfileType == 4 && fileTypeL.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
					isRetentionDriftTimeAvailable = true;
				}
				else if ( aProfileType == 15 && fileTypeL.equals( MenuBundle.getValue( "AGILENT_CEF_FILE_CHOOSER_TYPE" ) ) ) {
					isAgilentProfile = true;
				}
				
				aIsProfileTreeNode = true;
				ProfileParameters profileParametersL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(theProfileNumber);
				aMSLevel = profileParametersL.getMsLevel();
				/* profile type 14 takes its type from the scans profile type */
				if (aProfileType == 14) {
					profileTypeL = profileParametersL.getScansProfileType();
				}
				else {
					profileTypeL = aProfileType;
				}
			}
			// MS level 0 or 1 enables the number-of-hits column; the retention/drift time column
			// is added here only for analysis nodes, since profile tree nodes set it from the file
			// type above.
			if (aMSLevel == 0 || aMSLevel == 1) {
				isNoOfHitsAvailable = true;
				if( !aIsProfileTreeNode ) {
					isRetentionDriftTimeAvailable = true;
				}
			}
			String aDataFilePath = System.getProperty("user.dir")
			+ System.getProperty("file.separator")
			+ MenuBundle.getValue("DATA_FILES_FOLDER")
			+ System.getProperty("file.separator")
			+ FileBundle.getValue("EXPORT_PROFILE_PARAM_FILE");
			// The last saved export settings are read from the data files folder, and the same
			// path is handed to the export task.
			ExportProfileParam aExportProfileParam = (ExportProfileParam) readObjectFromFile(aDataFilePath);
			String aHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
			
			ExportProfileDataDlg aExportProfileDataDlg = new ExportProfileDataDlg(itsTopFrame, aExportProfileParam, isRetentionDriftTimeAvailable, isNoOfHitsAvailable, aHelpFileName, isAgilentProfile, aIsProfileTreeNode, aMSLevel, profileTypeL, isAlignePeaklistL);
			int aOption = aExportProfileDataDlg.showDlg();
			if(aOption == 0){
				SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, PApplication.APP_TITLE,
				 MenuBundle.getValue(""));
				ExportProfileDataResultsPrgBarClass aExportProfileDataResultsPrgBarClass = new ExportProfileDataResultsPrgBarClass(aSLPrgBarDlg, aExportProfileDataDlg.getExportProfileParam(), theProfileNumber, aDataFilePath, aMSLevel, aIsProfileTreeNode, isAlignePeaklistL , profileTypeL);
				Thread aProcessThread = new Thread(aExportProfileDataResultsPrgBarClass);
				// The runnable is queued on the event dispatch thread instead of being started as
				// a thread, so it runs after this method returns while the modal progress dialog
				// shown below is up.
				SwingUtilities.invokeLater( aProcessThread );
				
				// The stop/close button is disabled before the dialog is shown, so the export
				// cannot be cancelled from it.
				aSLPrgBarDlg.disableStopOrCloseButton();
				aSLPrgBarDlg.showSLProgressBarDlg();
			}
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}
	
	private int browseFile(){
		String aPath ="";
		aPath = getHomeDir()+
		System.getProperty("file.separator")+
		MenuBundle.getValue("OUTPUT_FOLDER_NAME")+
		System.getProperty("file.separator")+
		MenuBundle.getValue("OUTPUT_FOLDER_NAME");
		PFileChooser aNewFileChooser = new PFileChooser();
		aNewFileChooser = itsTopFrame.createFileChooser(1003, aPath);
		if(aNewFileChooser.showSaveDialog(itsTopFrame) == 0 ){
			String fileNameL = "";
			String aFileChooserStr = aNewFileChooser.getSelectedFile().toString();
			// trim the file name part, keep the folder part as it is
			fileNameL = aFileChooserStr.substring( aFileChooserStr.lastIndexOf( "\\" ) + 1, aFileChooserStr.length() ).trim();
			String folderLocationL = aFileChooserStr.substring( 0, aFileChooserStr.lastIndexOf( "\\" ) + 1 );
			aFileChooserStr = folderLocationL + fileNameL;
			// The HTML extension is forced, so the extension-stripping step below always finds a
			// dot; for example "C:\out\run1 " becomes "C:\out\run1.html" and then "C:\out\run1".
			if ( !aFileChooserStr.endsWith( MenuBundle.getValue( "DOT_HTML" ) ) ) {
				aFileChooserStr += MenuBundle.getValue( "DOT_HTML" );
			}
			if(aFileChooserStr.contains( "." )){
				itsSelFileName = aFileChooserStr.substring( 0, aFileChooserStr.lastIndexOf( "." ) );
			}
			else{
				itsSelFileName = aFileChooserStr;
			}
			// Returns 1 when a file was chosen and -1 when the save dialog was dismissed.
			return 1;
		}
		return -1;
	}
	
	private String getHomeDir() {
		String aHomeDirPath = System.getProperty("user.dir");
		return aHomeDirPath;
	}
	
	public void search() {
		
	}
	
	public void clearResults() {
		
	}
	
	public void load() {
		
	}
	
	public void delete() {
		
	}
	
	public void deleteAll() {
		
	}
	
	public void export() {
		
	}
	
	private class ExportMSDataResultsThread implements Runnable {
		int itsProfileNumber;
		SLProgressBarDlg itsSLProgressBarDlg;
		private boolean itsIsRetentionDriftTimeAvailable;
		private ExportMSDataResultsDlg itsExportMSDataResultsDlg;
		
		private ExportMSDataResultsThread(SLProgressBarDlg theSLProgressBarDlg, int theProfileNumber, boolean theIsRetentionDriftTimeAvailable) {
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsProfileNumber = theProfileNumber;
			itsIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
		}
		
		@Override
		public void run() {
			execute();
			// Option 2 returns before the completion message, leaving the dialog as it is.
			if (itsSLProgressBarDlg.getOption() == 2) {
				return;
			}
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// With the check box selected the dialog closes itself and the status bar is reset;
			// otherwise it stays open with a Close button.
			if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
				itsSLProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}
		
		private void execute() {
			String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileNumber).get(1).toString().trim();
			// Reads export settings from the itsDataFilePath field, not from the path used in
			// exportProfileDataResults.
			itsExportMSDataResultsDlg = new ExportMSDataResultsDlg(itsTopFrame, itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVectorForExport(itsProfileNumber, aFileType), (ExportParam) readObjectFromFile(itsDataFilePath), FileBundle.getValue("EXPORT_RESULTS_DIALOG_HELP_FILE"), itsIsRetentionDriftTimeAvailable);
		}
		
		private ExportMSDataResultsDlg getExportMSDataResultsDlg() {
			return itsExportMSDataResultsDlg;
		}}

    private class ExportProfileDataResultsPrgBarClass implements Runnable {

        private SLProgressBarDlg itsSLProgressBarDlg;
        private ExportProfileParam itsExportProfileParam;
        private int itsProfileNumber;
        private int itsMSLevel;
        private String itsDataFilePath;
        private boolean itsIsProfileTreeNode;
        private boolean isAlignePeaklist;
        private int profileType = 0;

        public ExportProfileDataResultsPrgBarClass(
                SLProgressBarDlg theSLProgressBarDlg,
                ExportProfileParam theExportProfileParam,
                int theProfileNumber,
                String theDataFilePath,
                int theMSLevel,
                boolean theIsProfileTreeNode, boolean isAlignePeaklist,
                int profileType) {

            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsExportProfileParam = theExportProfileParam;
            itsProfileNumber = theProfileNumber;
            itsDataFilePath = theDataFilePath;
            itsMSLevel = theMSLevel;
            itsIsProfileTreeNode = theIsProfileTreeNode;
            this.isAlignePeaklist = isAlignePeaklist;
            this.profileType = profileType;
        }

        @Override
        public void run() {
            try {
                /**
                 * The following lines of code to get the folder path of
                 * seleceted file and if it does not exit then this code will
                 * create it.
                 *
                 */
                String aExportFilePath = itsExportProfileParam.getFilePath();
                // The folder part keeps the trailing separator, so "out/a.csv" with "/" as
                // separator gives "out/". With no separator in the path, lastIndexOf returns -1
                // and the folder path is empty.
                String aExportFolderPath = aExportFilePath.substring(
                        0,
                        aExportFilePath.lastIndexOf(
                        System.getProperty("file.separator")) + 1);

                File aExportFolder = new File(aExportFolderPath);
                if (!aExportFolder.exists()) {
                    // The result of mkdirs is not checked; if the folder cannot be created, the
                    // writer creation below is where the failure shows.
                    aExportFolder.mkdirs();
                }

                /**
                 * The following lines of code to create a tab separated or
                 * comma separated file.
                 */
                ReportWriter reportWriterObjL = null;

                // Any path that contains the CSV extension text anywhere, not only at its end,
                // gets the comma writer (type 2); every other path gets the tab writer (type 1).
                if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
                    // create a tab delimited file
                    reportWriterObjL = ReportWriterFactory.getWriter(1, aExportFilePath);
                } else {
                    // create a comma separated file
                    reportWriterObjL = ReportWriterFactory.getWriter(2, aExportFilePath);
                }

                List<List<String>> headersNameListL = new ArrayList<List<String>>();
                List<String> firstRowHeadersNameListL = new ArrayList<String>();

                // Every cell, in both the header and the data rows, is followed by this tab,
                // including the last cell of a row, so each row ends with a trailing separator.
                String aTabSeparator = new String("\t");

                // The header columns must be written in the same order and under the same
                // conditions as the data cells in the matching loop below; adding or reordering a
                // column here without the same change there shifts every later column.
                if (itsIsProfileTreeNode) {
                    if (itsExportProfileParam.getMBYZ()) {
                        reportWriterObjL.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z"));
                    }
                    if (itsExportProfileParam.getRetentionTime()) {
                        reportWriterObjL.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME"));
                    }
                    if (itsExportProfileParam.getDriftTime()) {
                        // Profile types 22 and 24 label this column as the quadrupole position bin
                        // instead of drift time, and their values are written below with the
                        // decimals removed.
                        if ((profileType == 22)
                                || (profileType == 24)) {
                            reportWriterObjL.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
                        } else {
                            reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME"));
                        }
                    }
                    if (itsExportProfileParam.getIntensity()) {
                        reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY"));
                    }
                    if (itsExportProfileParam.getChargeState()) {
                        reportWriterObjL.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
                    }
                    // For a profile tree node, the hits column is included only when the MS level
                    // is 0 or 1, even if it is selected.
                    if ((itsMSLevel == 0 || itsMSLevel == 1)
                            && itsExportProfileParam.getNoOfHits()) {
                        reportWriterObjL.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                        firstRowHeadersNameListL.add(MenuBundle.getValue("NO_OF_HITS"));
                    }
                } else {
                    if (itsMSLevel == 0 || itsMSLevel == 1) {
                        if (itsExportProfileParam.getMBYZ()) {
                            reportWriterObjL.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z"));
                        }
                        if (itsExportProfileParam.getRetentionTime()) {
                            reportWriterObjL.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME"));
                        }
                        // For an aligned peak list, the drift-time column is left out whatever the
                        // selection; the data loop applies the same rule.
                        if (!isAlignePeaklist) {
                            if (itsExportProfileParam.getDriftTime()) {
                                if ((profileType == 22)
                                        || (profileType == 24)) {
                                    reportWriterObjL.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);
                                    firstRowHeadersNameListL.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
                                } else {
                                    reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                                    firstRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME"));
                                }
                            }
                        }
                        if (itsExportProfileParam.getFileName()) {
                            reportWriterObjL.write(MenuBundle.getValue("FILE_NAME") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("FILE_NAME"));
                        }

                        if (itsExportProfileParam.getAdduct()) {
                            reportWriterObjL.write(MenuBundle.getValue("ADDUCT_LBL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("ADDUCT_LBL"));
                        }
                        if (itsExportProfileParam.getIntensity()) {
                            reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY"));
                        }
                        if (itsExportProfileParam.getChargeState()) {
                            reportWriterObjL.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
                        }
                        if (itsExportProfileParam.getNoOfHits()) {
                            reportWriterObjL.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("NO_OF_HITS"));
                        }

                        if (itsExportProfileParam.getMSMSDataFiles()) {
                            reportWriterObjL.write(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));
                        }

                        if (itsExportProfileParam.getIsotopeLabel()) {
                            reportWriterObjL.write(MenuBundle.getValue("ISOTOPE_LEVEL_LBL") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
                        }
                    } else {
                        if (itsExportProfileParam.getMBYZ()) {
                            reportWriterObjL.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z"));
                        }
                        if (itsExportProfileParam.getIntensity()) {
                            reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                            firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY"));
                        }
                        if (itsExportProfileParam.getChargeState()) {
                            reportWriterObjL.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                        }
                        // The charge-state header name is added to the header list even when the
                        // charge-state column is not selected, so in this branch the header list
                        // can hold one more name than the columns written.
                        firstRowHeadersNameListL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
                    }
                }

                // The header names are collected as a single row and passed to the writer, next to
                // the header text already written directly above.
                headersNameListL.add(firstRowHeadersNameListL);
                reportWriterObjL.setHeadersNameList(headersNameListL);

                reportWriterObjL.newLine();

                /**
                 * Details of the selected profile whose values are exported
                 */
                ProfileDetailsData aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(itsProfileNumber);
                // All column lists are indexed by the m/z list position, so each selected list
                // must be at least as long as the m/z list.
                List aMByZList = aProfileDetails.getMzList();
                List aRetentionTimeList = aProfileDetails.getRetentionTimeList();
                List aDriftTimeList = aProfileDetails.getDriftTimeList();
                List aIntensityList = aProfileDetails.getIntensityList();
                List aChargeStateList = aProfileDetails.getChargeList();
                List aNoOfHitsList = aProfileDetails.getNumberOfHitsList();

                List aFileNameList = null;
                List aAdductList = null;
                List aMSMSDataFileList = null;
                List aIsotopeLabelList = null;

                // These four lists are loaded only when the node is not a profile tree node; they
                // stay null on the tree-node path, which never reads them.
                if (!itsIsProfileTreeNode) {
                    aFileNameList = aProfileDetails.getBaseFileNameList();
                    aAdductList = aProfileDetails.getIonTypeList();
                    aMSMSDataFileList = aProfileDetails.getMatchedMsmsDataFileCountList();
                    aIsotopeLabelList = aProfileDetails.getIsotopeLabelList();
                }

                // With this pattern, at least one and at most four decimals are written, so 12.5
                // prints as "12.5" and 3.141592 prints as "3.1416".
                DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
                if (itsIsProfileTreeNode) {
                    // The row count is taken from the m/z list even when the m/z column is not
                    // exported.
                    for (int i = 0; i < aMByZList.size(); i++) {
                        if (itsExportProfileParam.getMBYZ()) {
                            reportWriterObjL.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getRetentionTime()) {
                            // A retention time of zero or less is written as an empty cell, not as
                            // "0.0", so the column count of the row is kept. The cast requires the
                            // list to hold Double values.
                            if ((Double) aRetentionTimeList.get(i) > 0) {
                                reportWriterObjL.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                            } else {
                                reportWriterObjL.write(aTabSeparator);
                            }
                        }
                        if (itsExportProfileParam.getDriftTime()) {
                            if ((profileType == 22)
                                    || (profileType == 24)) {
                                reportWriterObjL.write(Utility.formatNumberToRemoveDecimal((Double) aDriftTimeList.get(i)) + aTabSeparator);
                            } else {
                                reportWriterObjL.write(aDecimalFormat.format(aDriftTimeList.get(i)) + aTabSeparator);
                            }
                        }
                        if (itsExportProfileParam.getIntensity()) {
                            reportWriterObjL.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState()) {
                            // Each charge-state entry's string form has its first and last
                            // characters cut off, so an entry printing as "[2, 3]" is written as
                            // "2, 3". An entry whose string is shorter than two characters throws
                            // here and ends the export through the generic catch.
                            reportWriterObjL.write((aChargeStateList.get(i).toString().substring(1,
                                    aChargeStateList.get(i).toString().length() - 1)) + aTabSeparator);
                        }
                        if ((itsMSLevel == 0 || itsMSLevel == 1)
                                && itsExportProfileParam.getNoOfHits()) {
                            reportWriterObjL.write(aNoOfHitsList.get(i) + aTabSeparator);
                        }
                        reportWriterObjL.newLine();
                    }

                    // The export settings are saved to the data file path only after a tree-node
                    // export.
                    writeObjectToFile(itsExportProfileParam, itsDataFilePath);
                } else {
                    if (itsMSLevel == 0 || itsMSLevel == 1) {
                        for (int i = 0; i < aMByZList.size(); i++) {
                            if (itsExportProfileParam.getMBYZ()) {
                                reportWriterObjL.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getRetentionTime()) {
                                if ((Double) aRetentionTimeList.get(i) > 0) {
                                    reportWriterObjL.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                                } else {
                                    reportWriterObjL.write(aTabSeparator);
                                }
                            }
                            if (!isAlignePeaklist) {
                                if (itsExportProfileParam.getDriftTime()) {
                                    if ((profileType == 22)
                                            || (profileType == 24)) {
                                        reportWriterObjL.write(Utility.formatNumberToRemoveDecimal((Double) aDriftTimeList.get(i)) + aTabSeparator);
                                    } else {
                                        reportWriterObjL.write(aDecimalFormat.format(aDriftTimeList.get(i)) + aTabSeparator);
                                    }
                                }
                            }
                            if (itsExportProfileParam.getFileName()) {
                                reportWriterObjL.write(aFileNameList.get(i) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getAdduct()) {
                                // The adduct value "NA" is written as an empty cell; any other
                                // value is written as its string form.
                                if (aAdductList.get(i).toString().equals("NA")) {
                                    reportWriterObjL.write(aTabSeparator);
                                } else {
                                    reportWriterObjL.write(aAdductList.get(i) + aTabSeparator);
                                }
                            }
                            if (itsExportProfileParam.getIntensity()) {
                                reportWriterObjL.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getChargeState()) {
                                reportWriterObjL.write((aChargeStateList.get(i).toString().substring(1,
                                        aChargeStateList.get(i).toString().length() - 1)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getNoOfHits()) {
                                reportWriterObjL.write(aNoOfHitsList.get(i) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getMSMSDataFiles()) {
                                reportWriterObjL.write(aMSMSDataFileList.get(i) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getIsotopeLabel()) {
                                reportWriterObjL.write(aIsotopeLabelList.get(i) + aTabSeparator);
                            }
                            reportWriterObjL.newLine();
                        }
                    } else {
                        for (int i = 0; i < aMByZList.size(); i++) {
                            if (itsExportProfileParam.getMBYZ()) {
                                reportWriterObjL.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getIntensity()) {
                                reportWriterObjL.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getChargeState()) {
                                reportWriterObjL.write((aChargeStateList.get(i).toString().substring(1,
                                        aChargeStateList.get(i).toString().length() - 1)) + aTabSeparator);
                            }
                            reportWriterObjL.newLine();
                        }
                    }
                }
                // close the report file
                reportWriterObjL.close();

                // show completd message and change the button label to Close
                setProgressBarProperties();

                // show completion message
                JOptionPane.showMessageDialog(itsTopFrame,
                        MSGBundle.getValue("RESULTS_EXPORTED"),
                        PApplication.APP_TITLE,
                        JOptionPane.INFORMATION_MESSAGE);

                // open the file
                SiteLauncher.displaySite(aExportFilePath);

            } catch (FileNotFoundException theEx) {
                // A FileNotFoundException is reported to the user as the target file being open
                // elsewhere. Other exceptions are only printed, so the progress dialog does not
                // show completion for them.
                setProgressBarProperties();

                // show message that file is open
                JOptionPane.showMessageDialog(itsTopFrame,
                        MSGBundle.getValue("FILE_IS_OPEN"),
                        PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);
            } catch (Exception theEx) {
                theEx.printStackTrace();
            }
        }

        /**
         * This marks the progress dialog as finished and relabels its button as Close. The dialog
         * is closed automatically only when its check box is selected.
         */
        private void setProgressBarProperties() {
            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                itsSLProgressBarDlg.dispose();
            }
        }}

    private class ExportPeaklistandPCAPeaklistPrgBarClass implements Runnable {

        PeakListDetails itsPeakList = null;
        SLProgressBarDlg itsSLProgressBarDlg;
        int itsLCMSOrPCADataAnalysisNodeNo;
        String itsFilePath;
        String profileType = "ProfileType";

        public ExportPeaklistandPCAPeaklistPrgBarClass(int theLCMSOrPCADataAnalysisNodeNo,
                String theFilePath,
                SLProgressBarDlg theSLProgressBarDlg) {

            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsLCMSOrPCADataAnalysisNodeNo = theLCMSOrPCADataAnalysisNodeNo;
            itsFilePath = theFilePath;
        }

        @Override
        public void run() {

            // The peak list is resolved only when the selected tree node is an LCMS data analysis
            // node; otherwise itsPeakList keeps whatever it held before (null by default), and
            // itsPeakList.getNumberOfRows() below would then throw.
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(itsLCMSOrPCADataAnalysisNodeNo);
                itsPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
            }
            int peakDetectionTypeL                              = 0;
            String aParentPeaklistType                          = "";
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()
                    instanceof LCMSDataAnalysisTreeNode) {
                // The parent type decides the column layout for the whole file: "ProfileType" adds
                // a drift/bin column, "PeakListType" adds eight summary columns and two columns
                // per raw file, and any other value gets ten columns per raw file.
                aParentPeaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(itsPeakList.getName());
                if(aParentPeaklistType.equals(profileType)){
                      // Peak detection type 2 switches the second column to a quadrupole position
                      // bin and prints it without decimals; any other value prints drift time with
                      // four decimals.
                      peakDetectionTypeL    =  TopFrame.ACTIVE_FRAME.getPeakDetectionType(itsLCMSOrPCADataAnalysisNodeNo);
                }
            }

            // Columns are written with a trailing tab each, so every row ends with a tab. Header
            // rows and data rows must write the same number of cells per branch, or columns shift
            // in the output.
            int aRowCount                                       = itsPeakList.getNumberOfRows();
            String[][] aData2DArray                             = new String[aRowCount + 2][];
            String aTabSeparator                                = new String("\t");
            // "0.0###" keeps at least one and up to four decimals, e.g. 12.345678 becomes
            // "12.3457" and 5 becomes "5.0". "0.0#" keeps one or two, e.g. 2.456 becomes "2.46".
            DecimalFormat aDecimalFormat                        = new DecimalFormat("0.0###");
            DecimalFormat aTwoDecimalFormat                     = new DecimalFormat("0.0#");
            try {
                String aCurrentDir = FileWriterUtil.TEMP_OUTPUT_TESTING_PCA_ANALYSIS;

                File aOutputFile = new File(itsFilePath);
                List<List<String>> headersNameListL                 = new ArrayList<List<String>>();
				List<String> firstRowHeadersNameL                   = new ArrayList<String>();
                List<String> secondRowHeadersNameL                  = new ArrayList<String>();

                ReportWriter reportWriterObjL = null;
                // The writer kind follows the path: a name containing the CSV extension gets
                // writer 2, any other name gets writer 1. The match is a substring search, so the
                // extension anywhere in the path selects writer 2.
                if(itsFilePath.indexOf(MenuBundle.getValue("DOT_CSV"))== -1){
                     reportWriterObjL                = ReportWriterFactory.getWriter(1, itsFilePath);
                }else{
                     reportWriterObjL                = ReportWriterFactory.getWriter(2, itsFilePath);
                }

                // Every header cell is both written and recorded in firstRowHeadersNameL, so the
                // writer's header list matches what was written; keep both in step when adding a
                // column.
                reportWriterObjL.write("Retention Time " + aTabSeparator);
                firstRowHeadersNameL.add("Retention Time " + aTabSeparator);

                if(aParentPeaklistType.equals(profileType)){
				if(peakDetectionTypeL==2){
                			reportWriterObjL.write(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);
                			firstRowHeadersNameL.add(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN") + aTabSeparator);
            	}else{
                        reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                        firstRowHeadersNameL.add(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
				}
                }

                reportWriterObjL.write("m/z" + aTabSeparator);
                firstRowHeadersNameL.add("m/z" + aTabSeparator);

                if(aParentPeaklistType.equals("PeakListType")){
                    reportWriterObjL.write("CID" + aTabSeparator);
                    reportWriterObjL.write("Charge State " + aTabSeparator);
                    reportWriterObjL.write("Adduct" + aTabSeparator);
                    reportWriterObjL.write("Isotope Label " + aTabSeparator);
                    reportWriterObjL.write("No. of Hits " + aTabSeparator);
                    reportWriterObjL.write("No. of MS/MS " + aTabSeparator);
                    reportWriterObjL.write("P-Value " + aTabSeparator);
                    reportWriterObjL.write("Max. Fold Change " + aTabSeparator);
                    firstRowHeadersNameL.add("CID" + aTabSeparator);
                    firstRowHeadersNameL.add("Charge State " + aTabSeparator);
                    firstRowHeadersNameL.add("Adduct" + aTabSeparator);
                    firstRowHeadersNameL.add("Isotope Label " + aTabSeparator);
                    firstRowHeadersNameL.add("No. of Hits " + aTabSeparator);
                    firstRowHeadersNameL.add("No. of MS/MS " + aTabSeparator);
                    firstRowHeadersNameL.add("P-Value " + aTabSeparator);
                    firstRowHeadersNameL.add("Max. Fold Change " + aTabSeparator);
                }

                LcmsRawData[] aRawDataFile = itsPeakList.getRawDataFiles();
                for (int j = 0; j < aRawDataFile.length; j++) {
                     // Only the first comma in a raw file name is removed, e.g. "a,b,c" becomes
                     // "ab,c"; later commas stay.
                     if(aRawDataFile[j].getDataFileName().contains(",")){
                         StringBuffer aTempBuffer = new StringBuffer(aRawDataFile[j].getDataFileName());
                         aTempBuffer.deleteCharAt(aTempBuffer.indexOf(","));
                         reportWriterObjL.write(aTempBuffer.toString() + aTabSeparator);
                         firstRowHeadersNameL.add(aTempBuffer.toString() + aTabSeparator);
                     }else{
                         reportWriterObjL.write(aRawDataFile[j].getDataFileName() + aTabSeparator);
                         firstRowHeadersNameL.add(aRawDataFile[j].getDataFileName() + aTabSeparator);
                     }
                     // Each raw file heads a group of columns: the name takes the first cell and
                     // blanks fill the rest, one blank for the two-column peak list group and nine
                     // for the ten-column group.
                     if(aParentPeaklistType.equals("PeakListType")){
                         reportWriterObjL.write(" " + aTabSeparator);
                         firstRowHeadersNameL.add( " " + aTabSeparator);
                     }else{
                         reportWriterObjL.write(" " + aTabSeparator);
                         reportWriterObjL.write(" " + aTabSeparator);
                         reportWriterObjL.write(" " + aTabSeparator);
                         reportWriterObjL.write(" " + aTabSeparator);
                         reportWriterObjL.write(" " + aTabSeparator);
                         reportWriterObjL.write(" " + aTabSeparator);
                         reportWriterObjL.write(" " + aTabSeparator);
                         reportWriterObjL.write(" " + aTabSeparator);
                         reportWriterObjL.write(" " + aTabSeparator);
                         firstRowHeadersNameL.add(" " + aTabSeparator);
                         firstRowHeadersNameL.add(" " + aTabSeparator);
                         firstRowHeadersNameL.add(" " + aTabSeparator);
                         firstRowHeadersNameL.add(" " + aTabSeparator);
                         firstRowHeadersNameL.add(" " + aTabSeparator);
                         firstRowHeadersNameL.add(" " + aTabSeparator);
                         firstRowHeadersNameL.add(" " + aTabSeparator);
                         firstRowHeadersNameL.add(" " + aTabSeparator);
                         firstRowHeadersNameL.add(" " + aTabSeparator);
                     }
                }
                // The second header row starts with empty cells under retention time, the optional
                // drift column, m/z and, for peak lists, the eight summary columns, so the
                // per-file subheadings line up under their file names.
                reportWriterObjL.newLine();
                reportWriterObjL.write(aTabSeparator);
                secondRowHeadersNameL.add(aTabSeparator);

                if(aParentPeaklistType.equals(profileType)){
                    reportWriterObjL.write(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                }
                reportWriterObjL.write(aTabSeparator);
                secondRowHeadersNameL.add(aTabSeparator);

                if(aParentPeaklistType.equals("PeakListType")){
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);
                    reportWriterObjL.write(aTabSeparator);

                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                    secondRowHeadersNameL.add(aTabSeparator);
                }

                for (int j = 0; j < aRawDataFile.length; j++) {
                    if(aParentPeaklistType.equals("PeakListType")){
                    reportWriterObjL.write("Intensity " + aTabSeparator);
                    reportWriterObjL.write("Normalization Response " + aTabSeparator);

                    secondRowHeadersNameL.add("Intensity " + aTabSeparator);
                    secondRowHeadersNameL.add("Normalization Response " + aTabSeparator);
                    }else{
                    reportWriterObjL.write("CID " + aTabSeparator);
                    reportWriterObjL.write("Observed Retention Time " + aTabSeparator);
                    reportWriterObjL.write("Observed m/z" + aTabSeparator);
                    reportWriterObjL.write("Intensity " + aTabSeparator);
                    reportWriterObjL.write("Area " + aTabSeparator);
                    reportWriterObjL.write("Charge State " + aTabSeparator);
                    reportWriterObjL.write("Adduct" + aTabSeparator);
                    reportWriterObjL.write("Isotope Label " + aTabSeparator);
                    reportWriterObjL.write("No. of Hits " + aTabSeparator);
                    reportWriterObjL.write("No. of MS/MS " + aTabSeparator);

                    secondRowHeadersNameL.add("CID " + aTabSeparator);
                    secondRowHeadersNameL.add("Observed Retention Time " + aTabSeparator);
                    secondRowHeadersNameL.add("Observed m/z" + aTabSeparator);
                    secondRowHeadersNameL.add("Intensity " + aTabSeparator);
                    secondRowHeadersNameL.add("Area " + aTabSeparator);
                    secondRowHeadersNameL.add("Charge State " + aTabSeparator);
                    secondRowHeadersNameL.add("Adduct" + aTabSeparator);
                    secondRowHeadersNameL.add("Isotope Label " + aTabSeparator);
                    secondRowHeadersNameL.add("No. of Hits " + aTabSeparator);
                    secondRowHeadersNameL.add("No. of MS/MS " + aTabSeparator);
                    }

                }
                headersNameListL.add(firstRowHeadersNameL);
                headersNameListL.add(secondRowHeadersNameL);
                // Both header rows are passed to the writer after they are written and before the
                // first data row.
                reportWriterObjL.setHeadersNameList(headersNameListL);
                reportWriterObjL.newLine();

                for (int i = 0; i < aRowCount; i++) {

                    PeakListRowDetails peakListRow = itsPeakList.getRow(i);
                    // Retention time, m/z and the measurement columns are followed by a space
                    // before the tab, so those cells end in a space.
                    reportWriterObjL.write(aDecimalFormat.format(peakListRow.getCorrectedRt()) + " " + aTabSeparator);

                    if(aParentPeaklistType.equals(profileType)){

                        if(peakDetectionTypeL==2){
                            reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(peakListRow.getAverageDriftTime()).toString() + aTabSeparator);
                        }else{
                            reportWriterObjL.write(aDecimalFormat.format(peakListRow.getAverageDriftTime()) + aTabSeparator);
                        }
                    }
                    reportWriterObjL.write(aDecimalFormat.format(peakListRow.getMzCorrespondsToMaximumIntensity()) + " " + aTabSeparator);

                    if(aParentPeaklistType.equals("PeakListType")){
                    reportWriterObjL.write( peakListRow.getCidValue() + " " + aTabSeparator);
                    reportWriterObjL.write(peakListRow.getChargeStateCorrespondsToMaxIntensity() + " " + aTabSeparator);
                     if(peakListRow.getAdductCorrespondsToMaxIntensity()!= null){

                    reportWriterObjL.write(peakListRow.getAdductCorrespondsToMaxIntensity().getName() + " " + aTabSeparator);
                     } else {
                         reportWriterObjL.write(" " + aTabSeparator);
                     }
                    reportWriterObjL.write(peakListRow.getIsotopeLabelCorrespondsToMaxIntensity() + " " + aTabSeparator);
                    reportWriterObjL.write(peakListRow.getNoOfHitsCorrespondsToMaxIntensity() + " " + aTabSeparator);
                    reportWriterObjL.write(peakListRow.getNoOfMsmsCorrespondsToMaxIntensity() + " " + aTabSeparator);
                    // A p-value of zero or below is left blank rather than printed.
                    if(peakListRow.getPvalue() > 0.0)
                    reportWriterObjL.write(peakListRow.getPvalue() + " " + aTabSeparator);
                    else
                    reportWriterObjL.write(" "+ aTabSeparator);
                    // The fold change is held as a string and parsed here; a null value prints
                    // "NA", and text that is not a number makes Double.parseDouble throw, which
                    // the general catch below only logs, leaving the file partly written.
                    if(peakListRow.getMaxFoldChangeCorrespondsToMaxIntensity()!=null)
                    reportWriterObjL.write(aTwoDecimalFormat.format(Double.parseDouble(peakListRow.getMaxFoldChangeCorrespondsToMaxIntensity())) + " " + aTabSeparator);
                    else
                    reportWriterObjL.write("NA"+ aTabSeparator);
                    }

                    // The raw file loop follows the same order as the headers, so each peak lands
                    // under its own file's columns.
                    for (int j = 0; j < aRawDataFile.length; j++) {

                        LcmsChromatographicPeak aChromatographicPeak = peakListRow.getPeak(aRawDataFile[j]);
                        // A raw file with no peak in this row still gets its full run of empty
                        // cells, two or ten tabs, to keep later files aligned.
                        if (aChromatographicPeak != null) {
                            if(aParentPeaklistType.equals("PeakListType")){

                                reportWriterObjL.write(aChromatographicPeak.getHeight() + " " + aTabSeparator);
                                if(aChromatographicPeak.getLcmsNormalizationResultInfo()!= null)
                                reportWriterObjL.write(aChromatographicPeak.getLcmsNormalizationResultInfo().getNormalizedResponse() + " " + aTabSeparator);
                                else
                                reportWriterObjL.write(" " +  aTabSeparator);
                            }else{
                                reportWriterObjL.write(aChromatographicPeak.getCidValue() + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getRt()) + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getMz()) + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getHeight()) + " " + aTabSeparator);
                                reportWriterObjL.write(aDecimalFormat.format(aChromatographicPeak.getArea()) + " " + aTabSeparator);
                                reportWriterObjL.write(aChromatographicPeak.getCharge() + " " + aTabSeparator);
                                if ( aChromatographicPeak.getLcmsPeakIdentity() != null ) {
                                    reportWriterObjL.write(aChromatographicPeak.getLcmsPeakIdentity().getName() + " " + aTabSeparator);
                                } else {
                                    reportWriterObjL.write(" " + aTabSeparator);
                                }
                                reportWriterObjL.write(aChromatographicPeak.getIsotopeLevel() + " " + aTabSeparator);
                                reportWriterObjL.write(aChromatographicPeak.getNoOfHits() + " " + aTabSeparator);
                                reportWriterObjL.write(aChromatographicPeak.getMatchedMsmsDataFileCount() + " " + aTabSeparator);
                            }
                        } else {
                            if(aParentPeaklistType.equals("PeakListType")){
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                            }else{
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                                reportWriterObjL.write(aTabSeparator);
                            }
                        }
                    }
                    reportWriterObjL.newLine();
                }
                // The writer is closed only on the success path; an exception thrown before this
                // line leaves it open.
                reportWriterObjL.close();
                itsSLProgressBarDlg.setProgressBarFinite();
                itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                // The progress dialog is disposed only when its check box is selected; otherwise
                // it stays open showing the completed state with a close button.
                if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                    itsSLProgressBarDlg.dispose();
                }
                JOptionPane.showMessageDialog(itsTopFrame,
                        MSGBundle.getValue("REPORT_EXPORTED"), PApplication.APP_TITLE,
                        JOptionPane.INFORMATION_MESSAGE);
                // After the confirmation dialog is dismissed, the written file is opened by its
                // absolute path.
                SiteLauncher.displaySite(aOutputFile.getAbsolutePath());

            } catch (FileNotFoundException theEx) {

                // A FileNotFoundException from creating or writing the report leads to the same
                // completed state in the progress dialog, followed by an error message about the
                // file being open.
                itsSLProgressBarDlg.setProgressBarFinite();
                itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
                    itsSLProgressBarDlg.dispose();
                }
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
               
            } catch (Exception theEx) {
                // Any other failure is only printed; the progress dialog is not updated and no
                // message is shown.
                theEx.printStackTrace();
            }
        }}

	/*
	 * Orders report profiles by precursor m/z, precursor intensity, retention time
	 * or drift time, with an optional secondary sort key.
	 */
	private class ProfileComparator implements Comparator{
		
		private String itsSortBy = "";
		private String itsThenBy = "";
		private String itsOrder = "";
		private boolean isPrecursorMzSortByOption = false;
		private boolean isPrecursorIntensitySortByOption = false;
		private boolean isRetentionTimeSortByOption = false;
		private boolean isAscendingOrder = false;
		private boolean isPrecursorMzThenByOption = false;
		private boolean isPrecursorIntensityThenByOption = false;
		private boolean isRetentionTimeThenByOption = false;
		private boolean isFurtherSortingPossible = false;
		private boolean isDriftTimeSortByOption = false;
		private boolean isDriftTimeThenByOption = false;
		
		/**
		 * All three arguments must be non-null, because each one is dereferenced while it is
		 * matched against the labels.
		 */
		public ProfileComparator(String theSortBy, String theThanBy, String theOrder){
			itsSortBy = theSortBy;
			itsThenBy = theThanBy;
			itsOrder = theOrder;
			
			// Each key is matched against localized menu labels, case-insensitively. A label that
			// matches none of them sets no flag, and the primary comparison then stays 0.
			if (itsSortBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z")))
				isPrecursorMzSortByOption = true;
			else if (itsSortBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY")))
				isPrecursorIntensitySortByOption = true;
			else if (itsSortBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME")))
				isRetentionTimeSortByOption = true;
			else if (MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(itsSortBy) 
					|| MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(itsSortBy)
					|| MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(itsSortBy))
				isDriftTimeSortByOption = true;
			
			if (itsThenBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z")))
				isPrecursorMzThenByOption = true;
			else if (itsThenBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY")))
				isPrecursorIntensityThenByOption = true;
			else if (itsThenBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME")))
				isRetentionTimeThenByOption = true;
			else if (MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(itsThenBy) 
					|| MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(itsThenBy)
					|| MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(itsThenBy))
				isDriftTimeThenByOption = true;
			
			// Secondary sorting is skipped when the then-by key equals the sort-by key or is the
			// SELECT_ANY entry. The equality check is case-sensitive, unlike the other label
			// matches, so labels that differ only in case still count as different keys.
			if (!itsSortBy.equals(itsThenBy) && !itsThenBy.equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY")))
				isFurtherSortingPossible = true;
			
			
			// Any order label other than ascending gives descending, including an empty one. The
			// same direction is applied to both the primary and the secondary key.
			if (itsOrder.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL")))
				isAscendingOrder = true;
		}
		
		@Override
		public int compare(Object theObj1, Object theObj2){
			// The raw Comparator casts both arguments, so any element that is not a
			// GenerateReportProfileData throws ClassCastException.
			GenerateReportProfileData aProfile1 = (GenerateReportProfileData)theObj1;
			GenerateReportProfileData aProfile2 = (GenerateReportProfileData)theObj2;
			int aCompare = 0;
			
			// Descending order is made by swapping the operands rather than negating the result.
			// The boxed compareTo orders NaN after every number and -0.0 before 0.0, so the
			// ordering stays consistent for a sort.
			if (isPrecursorMzSortByOption){
				if (isAscendingOrder)
					aCompare = Double.valueOf(aProfile1.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile2.getPrecursorMByZ()));
				else
					aCompare = Double.valueOf(aProfile2.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile1.getPrecursorMByZ()));
			}
			else if (isPrecursorIntensitySortByOption){
				if (isAscendingOrder)
					aCompare = Float.valueOf(aProfile1.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile2.getPrecursorIntensity()));
				else
					aCompare = Float.valueOf(aProfile2.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile1.getPrecursorIntensity()));
			}
			else if (isRetentionTimeSortByOption){
				if (isAscendingOrder)
					aCompare = new Double(aProfile1.getRetentionTime()).compareTo(new Double(aProfile2.getRetentionTime()));
				else
					aCompare = new Double(aProfile2.getRetentionTime()).compareTo(new Double(aProfile1.getRetentionTime()));
			}
			else if (isDriftTimeSortByOption){
					if (isAscendingOrder)
						aCompare = new Double(aProfile1.getDriftTime()).compareTo(new Double(aProfile2.getDriftTime()));
					else
						aCompare = new Double(aProfile2.getDriftTime()).compareTo(new Double(aProfile1.getDriftTime()));
			}
			
			// secondary key only breaks ties of the primary key
			if (aCompare==0 && isFurtherSortingPossible){
				if (isPrecursorMzThenByOption){
					if (isAscendingOrder)
						aCompare = Double.valueOf(aProfile1.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile2.getPrecursorMByZ()));
					else
						aCompare = Double.valueOf(aProfile2.getPrecursorMByZ()).compareTo(Double.valueOf(aProfile1.getPrecursorMByZ()));
				}
				else if (isPrecursorIntensityThenByOption){
					if (isAscendingOrder)
						aCompare = Float.valueOf(aProfile1.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile2.getPrecursorIntensity()));
					else
						aCompare = Float.valueOf(aProfile2.getPrecursorIntensity()).compareTo(Float.valueOf(aProfile1.getPrecursorIntensity()));
				}
				else if (isRetentionTimeThenByOption){
					if (isAscendingOrder)
						aCompare = new Double(aProfile1.getRetentionTime()).compareTo(new Double(aProfile2.getRetentionTime()));
					else
						aCompare = new Double(aProfile2.getRetentionTime()).compareTo(new Double(aProfile1.getRetentionTime()));
				}
				else if (isDriftTimeThenByOption){
					if (isAscendingOrder)
						aCompare = new Double(aProfile1.getDriftTime()).compareTo(new Double(aProfile2.getDriftTime()));
					else
						aCompare = new Double(aProfile2.getDriftTime()).compareTo(new Double(aProfile1.getDriftTime()));
				}
			}
			
			return aCompare;
		}}

    /**
     * Builds the high-throughput report as .xls workbooks. Profiles at MS level 0 or 1 go to
     * "<folder>_MS<ext>" and all other levels go to "<folder>_MSMS<ext>", both inside
     * theReportNameFolderPath. A FileNotFoundException is shown to the user as a "file is open"
     * message. Any other exception is only printed, so a partly built workbook is never written.
     */
    public void exportHighThroughputResultsInXLS(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam,
                                                 Map theSelProfileNoMSLevelMap, String theReportNameFolderPath, String theFileExtension) {
        GenerateHtpReportParameters aGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
        try {
            String aHTPFileType = "";
            String aFileSep = System.getProperty("file.separator");
            Map aMSIndexLipidNoMap = null, aMSMSIndexLipidNoMap = null;

            if (theGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure() ||
                theGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure()) {
                // The image folder is created only when some structure column is requested,
                // because only then do cells link to images inside it.
                itsImgFilePath = theReportNameFolderPath + File.separator + MenuBundle.getValue("IMAGES_FOLDER_NAME");
                File aImageFolder = new File(itsImgFilePath);
                if (!aImageFolder.exists())
                    aImageFolder.mkdirs();


            }

            // The file type passed to the MS query is non-empty only when the selected tree node
            // is an LC-MS analysis node.
            if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
            }

            // This is the number of ranked lipids per MS/MS profile. It sets how many header
            // blocks are written and caps the rows read per profile.
            int aMaxNoOfLipidsToExport = aGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
            int aExportLipidNo = -1;
            boolean aIsHeadersToWrite = true;
            Vector aResultsVector = null, aDataVector = null;
            List aMSMSProfileNoList = new ArrayList();
            int aRowCount = 0, aColCount = 0, aLipidNoMapIndex = -1;
            Map aMByZNoOfHitsMap = null;
            Map aLipidNoExportLipidInfoMap = null;

            boolean isMSRetentionTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime();
            boolean isMSDriftTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime();
            boolean isMSMByZ = aGenerateReportHTPSearchResultsParam.getIsToExportMsMz();
            boolean isMSIntensity = aGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity();
            boolean isNoOfHits = aGenerateReportHTPSearchResultsParam.getIsToExportNoOfHits();
            boolean isMSIonType = aGenerateReportHTPSearchResultsParam.getIsToExportMsIonType();
            boolean isMSAbbreviation = aGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation();
            boolean isMSDeltaMass = aGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass();
            boolean isMSCategory = aGenerateReportHTPSearchResultsParam.getIsToExportMsCategory();
            boolean isMSFattyAcylsCarbonBond = aGenerateReportHTPSearchResultsParam.getIsToExportMsCarbonAndDoubleBond();
            boolean isMSMainClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsMainClass();
            boolean isMSSubClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsSubClass();
            boolean isMSNoOfDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfDoubleBond();
            boolean isMSNoTripleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfTripleBond();
            boolean isMSNoCCDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfCcDoubleBond();
            boolean isMSKEGGID = aGenerateReportHTPSearchResultsParam.getIsToExportMsKeggId();
            boolean isMSLipidStructure = aGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure();
            boolean isMsNameWithoutDb = aGenerateReportHTPSearchResultsParam.getIsMsNameWithoutDb();
            boolean isMsShortName = aGenerateReportHTPSearchResultsParam.getIsMsShortName();

            ProfileData aProfileData = null;
            Iterator aProfileNoIterator = theSelProfileNoMSLevelMap.keySet().iterator();
            LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule();
            MsSearchParameters aMSDataSearchParameters = null;
            String aExperimentalMZStr = "";
            double driftTimeDefaultValue = -1.0;

            Vector aRowDataVector = null;
            StringReader aIonTypeReader = null;
            StringBuffer aIonTypeStrBuffer = null;
            ArrayList aIonTypeList = null;
            ProfileParameters aDefaultParameter = null;
            // At least one and at most four decimals, so 3 becomes "3.0" and 12.345678 becomes
            // "12.3457".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            // The last path segment of the report folder is the base name of both output files.
            // For a folder ".../Run1" the files are "Run1_MS<ext>" and "Run1_MSMS<ext>".
            String aSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
            String aExportFilePath = "";
            File aReportFile = null;
            HSSFWorkbook aWorkbook = null;
            HSSFSheet aSheet = null;
            HSSFRow aRow = null;
            HSSFCell aCell = null;
            HSSFHyperlink aLink = null;
            boolean isAnyMSProfileExist = false;
            ExportLipidInfo aExportLipidInfo = null;
            String aMSOrderByStr = getMSHTPReportSortOptionsStr(aGenerateReportHTPSearchResultsParam);
            String valueStr = "";

            // Maps a running index to a distinct lipid number, in first-seen order, for the MS
            // structure image report. It stays null when structures are not exported.
            if (isMSLipidStructure)
                aMSIndexLipidNoMap = new LinkedHashMap();

            while (aProfileNoIterator.hasNext()) {
                int aProfileNo = (Integer) aProfileNoIterator.next();
                int aMSLevel = (Integer) theSelProfileNoMSLevelMap.get(new Integer(aProfileNo));
                // Only levels 0 and 1 are written here. Every other profile number is queued, and
                // those profiles are grouped and sorted before the MS/MS workbook is built.
                if (aMSLevel == 0 || aMSLevel == 1) {

                    // The MS workbook is created on the first MS profile. If no MS-level profile
                    // is selected, no MS file is written at all.
                    if (!isAnyMSProfileExist) {
                        aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MS" + theFileExtension;
                        aWorkbook = new HSSFWorkbook();
                        aSheet = aWorkbook.createSheet();
                        isAnyMSProfileExist = true;
                    }

                    aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);

                    aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName();
                    String aParentName = aProfileData.getParentName();

                    // A profile without a parent is written as its own file name. A child scan
                    // gets the parent as file name and a separate scan-name row.
                    if (aParentName == null) {
                        aRow = aSheet.createRow(aRowCount++);
                        // The column counter is not reset before this row, so each later profile's
                        // file-name cells start further right. Rows below reset it to 0.
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("FILE_NAME") + ": ");
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileName);

                    } else {
                        aRow = aSheet.createRow(aRowCount++);
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("FILE_NAME") + ": ");
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aParentName);

                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("SCAN_NAME") + ": ");
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileName);
                    }

                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("MSLEVEL") + ": ");
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(aMSLevel);

                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME") + ": ");

                    // An empty retention-time string leaves the value cell out rather than parsing
                    // it.
                    if (aDefaultParameter.getRetentionTime().length() > 0) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime())));
                    }

                    // The first call leaves a blank spacer row. The second row becomes the column
                    // header row filled below.
                    aRow = aSheet.createRow(aRowCount++);
                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;

                    // Element 0 holds the result rows and element 1 the lipid-number list used to
                    // look up per-lipid details. If the call returns null, the results from the
                    // previous profile remain in place.
                    aDataVector = aLipidModule.getMSDataHTPSearchResultDataVectorForExport(aProfileNo,
                            getMSHTPReportColumnNames(aGenerateReportHTPSearchResultsParam),
                            theFileExtension,
                            aGenerateReportHTPSearchResultsParam,
                            aHTPFileType,
                            aMSOrderByStr);

                    if (aDataVector != null) {
                        aResultsVector = (Vector) aDataVector.get(0);
                        aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap((List) aDataVector.get(1),
                                aGenerateReportHTPSearchResultsParam,
                                aMSLevel);
                    }

                    // Header cells are written in display order. The same order must be kept in
                    // the data loop below and in the header repeated on a new sheet.
                    if (isMSRetentionTime) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                    }

                    if (isMSDriftTime) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
                    }

                    if (isMSMByZ) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("M_BY_Z"));
                    }

                    if (isMSIntensity) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("INTENSITY"));
                    }

                    if (isNoOfHits) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
                    }

                    if (isMSIonType) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                    }

                    if (isMSAbbreviation) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("ABBR"));
                    }

                    if (isMsNameWithoutDb) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("NAME_LBL"));
                    }

                    if (isMsShortName) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
                    }

                    if (isMSFattyAcylsCarbonBond) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                    }

                    if (isMSNoOfDoubleBonds) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                    }

                    if (isMSNoCCDoubleBonds) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                    }

                    if (isMSNoTripleBonds) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                    }

                    if (isMSCategory) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                    }

                    if (isMSMainClass) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                    }

                    if (isMSSubClass) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                    }

                    // The lipid ID column is always present. Its header text only changes when it
                    // carries structure hyperlinks.
                    aCell = aRow.createCell((short) aColCount++);

                    if (isMSLipidStructure)
                        aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                    else
                        aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));

                    if (isMSKEGGID) {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("KEGGID"));
                    }

                    if (isMSDeltaMass) {
                        // The error-tolerance unit is appended to the header, e.g. "(ppm)". If no
                        // search parameters are found, the parentheses stay empty.
                        aMSDataSearchParameters = aLipidModule.getMSDataSearchParam(aProfileNo, 4);
                        String aErrTolUnit = "";
                        if (aMSDataSearchParameters != null)
                            aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")");

                    }

                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                    aMByZNoOfHitsMap = aLipidModule.getMByZNoOfHitsMap();
                    aRowDataVector = null;

                    // Indices continue from the current map size, so lipids from later profiles
                    // get indices after those already collected.
                    if (aMSIndexLipidNoMap != null)
                        aLipidNoMapIndex = aMSIndexLipidNoMap.size();

                    // Each result row is read left to right with aVectorIndex, so the increments
                    // below must follow the column order of the query. The lipid ID comes first,
                    // then the m/z (read when either m/z or hit count is on), then retention time,
                    // drift time, intensity, ion type, abbreviation, name, short name and delta
                    // mass. This read order differs from the written column order.
                    for (int j = 0; j < aResultsVector.size(); j++) {
                        int aVectorIndex = -1;
                        aRowDataVector = (Vector) aResultsVector.get(j);
                        aVectorIndex++;
                        String aLipidID = aRowDataVector.get(aVectorIndex).toString();
                        // The last element of every result row is the lipid number used as the key
                        // for ExportLipidInfo and image names.
                        aExportLipidNo = (Integer) aRowDataVector.get(aRowDataVector.size() - 1);
                        aExportLipidInfo = (ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aExportLipidNo);

                        // The m/z is read whenever the hit count is wanted, even if the m/z column
                        // is off, because hit counts are looked up by the m/z string.
                        if (isMSMByZ || isNoOfHits) {
                            aVectorIndex++;
                            aExperimentalMZStr = aRowDataVector.get(aVectorIndex).toString();
                        }

                        if (isMSRetentionTime) {
                            aVectorIndex++;
                            String aRetentionTimeStr = aRowDataVector.get(aVectorIndex).toString();
                            aCell = aRow.createCell((short) aColCount++);
                            // A zero retention time is written as a blank text cell instead of 0.
                            if (new Double(aRetentionTimeStr) == 0)
                                aCell.setCellValue(" ");
                            else
                                aCell.setCellValue(Double.parseDouble(aRetentionTimeStr));

                        }

                        if (isMSDriftTime) {
                            aVectorIndex++;
                            String aDriftTimeStr = aRowDataVector.get(aVectorIndex).toString();
                            aCell = aRow.createCell((short) aColCount++);
                            // For scan profile type 22, the drift value is written as a whole
                            // number, and a non-positive value is written as -1. For other types,
                            // exactly 0 becomes -1.0 and any other value is written unchanged.
                            if (aDefaultParameter.getScansProfileType() == 22) {
                                if (new Double(aDriftTimeStr) > 0) {
                                    aCell.setCellValue(Utility.formatNumberToRemoveDecimal(new Double(aRowDataVector.get(aVectorIndex).toString()).doubleValue()).intValue());
                                } else
                                    aCell.setCellValue(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValue).intValue());

                            } else {

                                if (new Double(aDriftTimeStr) == 0)
                                    aCell.setCellValue(driftTimeDefaultValue);
                                else
                                    aCell.setCellValue(Double.parseDouble(aDriftTimeStr));

                            }
                        }

                        if (isMSMByZ) {
                            aCell = aRow.createCell((short) aColCount++);
                            // Blank values stay text cells, and everything else is written as a
                            // number so the sheet can sort and compute on it. The same pattern is
                            // used for the cells below.
                            if (!aExperimentalMZStr.trim().equals(""))
                                aCell.setCellValue(Double.parseDouble(aExperimentalMZStr));
                            else
                                aCell.setCellValue(aExperimentalMZStr);
                        }

                        if (isMSIntensity) {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            valueStr = aRowDataVector.get(aVectorIndex).toString();
                            if (!valueStr.trim().equals(""))
                                aCell.setCellValue(Double.parseDouble(valueStr));
                            else
                                aCell.setCellValue(valueStr);
                        }

                        if (isNoOfHits) {
                            aCell = aRow.createCell((short) aColCount++);
                            // The hit count is keyed by the exact m/z string from the result row,
                            // not by a parsed number.
                            valueStr = aMByZNoOfHitsMap.get(aExperimentalMZStr).toString();
                            if (!valueStr.trim().equals(""))
                                aCell.setCellValue(Integer.parseInt(valueStr));
                            else
                                aCell.setCellValue(valueStr);
                        }

                        if (isMSIonType) {
                            aVectorIndex++;
                            String aIonTypeString = aRowDataVector.get(aVectorIndex).toString();
                            String aIonTypeTempStr = new String(aIonTypeString);
                            // The ion-type value comes through a formula conversion for the file.
                            // It is not written raw.
                            String aIonType = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr);
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aIonType);
                        }

                        if (isMSAbbreviation) {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            aCell.setCellValue(aRowDataVector.get(aVectorIndex).toString());
                        }

                        if (isMsNameWithoutDb) {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            aCell.setCellValue(aRowDataVector.get(aVectorIndex).toString());
                        }

                        if (isMsShortName) {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            aCell.setCellValue(aRowDataVector.get(aVectorIndex).toString());
                        }

                        if (isMSFattyAcylsCarbonBond) {
                            String aCarbonDoubleBondStr = "";

                            // Written as "carbons:double bonds", e.g. 18 and 2 give "18:2". A
                            // count of -1 is left out, so only the double-bond count 2 gives ":2",
                            // and both at -1 give an empty cell.
                            if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1 ||
                                aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                                if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                    aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsCarbonCount();
                                aCarbonDoubleBondStr = aCarbonDoubleBondStr + ":";
                                if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                    aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsDoubleBondCount();
                            }
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aCarbonDoubleBondStr);
                        }

                        if (isMSNoOfDoubleBonds) {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getTotalDoubleBondCount());
                        }

                        if (isMSNoCCDoubleBonds) {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getTotalCarbonDoubleBondCount());
                        }

                        if (isMSNoTripleBonds) {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getTotalTripleBondCount());
                        }

                        if (isMSCategory) {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getCategory());
                        }

                        if (isMSMainClass) {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getMainClass());
                        }

                        if (isMSSubClass) {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getSubClass());
                        }

                        // The lipid ID cell gets a hyperlink below when structures are exported,
                        // which is why the link is attached to aCell here and not to a later cell.
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aLipidID);

                        if (isMSLipidStructure) {
                            String aFileNameStr = "";
                            // Lipid number 0 gets no image file and no link.
                            if (aExportLipidNo != 0) {
                                aFileNameStr = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") + aExportLipidNo + MenuBundle.getValue("JPEG_EXT");

                                // Each lipid number is recorded once, so a lipid that appears in
                                // many rows or profiles gets only one index and one image.
                                if (!aMSIndexLipidNoMap.containsValue(aExportLipidNo)) {
                                    aMSIndexLipidNoMap.put(new Integer(aLipidNoMapIndex), new Integer(aExportLipidNo));
                                    aLipidNoMapIndex++;
                                }
                            }
                            if (!aFileNameStr.equals("")) {
                                // Link type 1 with a "file:" address points at the lipid's image
                                // inside the image folder.
                                aLink = new HSSFHyperlink(1);
                                aLink.setAddress("file:" + itsImgFilePath + aFileSep + MenuBundle.getValue("LIPID") + aExportLipidNo + MenuBundle.getValue("JPEG_EXT"));
                                aCell.setHyperlink(aLink);
                            }
                        }

                        if (isMSKEGGID) {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getKeggId());
                        }

                        if (isMSDeltaMass) {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            valueStr = aRowDataVector.get(aVectorIndex).toString();
                            if (!valueStr.trim().equals(""))
                                aCell.setCellValue(Double.parseDouble(valueStr));
                            else
                                aCell.setCellValue(valueStr);
                        }

                        // An .xls sheet holds at most 65,536 rows. At 65,535 a new sheet is
                        // started and its first row repeats the column headers in the same order
                        // as above.
                        if (aRowCount == 65535) {
                            aRowCount = 0;
                            aColCount = 0;
                            aSheet = aWorkbook.createSheet();
                            aRow = aSheet.createRow(aRowCount++);

                            if (isMSRetentionTime) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                            }

                            if (isMSDriftTime) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
                            }

                            if (isMSMByZ) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("M_BY_Z"));
                            }

                            if (isMSIntensity) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("INTENSITY"));
                            }

                            if (isNoOfHits) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
                            }

                            if (isMSIonType) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                            }

                            if (isMSAbbreviation) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("ABBR"));
                            }

                            if (isMsNameWithoutDb) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("NAME_LBL"));
                            }

                            if (isMsShortName) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
                            }

                            if (isMSFattyAcylsCarbonBond) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                            }

                            if (isMSNoOfDoubleBonds) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                            }

                            if (isMSNoCCDoubleBonds) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                            }

                            if (isMSNoTripleBonds) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                            }

                            if (isMSCategory) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                            }

                            if (isMSMainClass) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                            }

                            if (isMSSubClass) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                            }

                            aCell = aRow.createCell((short) aColCount++);

                            if (isMSLipidStructure)
                                aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                            else
                                aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));

                            if (isMSKEGGID) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("KEGGID"));
                            }

                            if (isMSDeltaMass) {
                                // The unit is looked up again for the repeated header so that the
                                // new sheet matches the first one.
                                aMSDataSearchParameters = aLipidModule.getMSDataSearchParam(aProfileNo, 4);
                                String aErrTolUnit = "";
                                if (aMSDataSearchParameters != null)
                                    aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();

                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")");

                            }
                        }
                        // Each result moves to a fresh row with the column reset to 0.
                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;
                    }
                    // A blank row separates one profile's block from the next profile's header.
                    aRow = aSheet.createRow(aRowCount++);
                } else {
                    aMSMSProfileNoList.add(new Integer(aProfileNo));
                }

            }

            // Images are generated once, after all MS profiles, for the distinct lipid numbers
            // collected across them.
            if (isMSLipidStructure) {
                Set aMSLipidNoSet = new HashSet(aMSIndexLipidNoMap.values());
                ReportMSAnnotation aReportLipids = new ReportMSAnnotation(itsImgFilePath, itsTopFrame, aMSLipidNoSet, aMSIndexLipidNoMap, isMSLipidStructure, false, false);
                aReportLipids.generateReport();
            }

            // The MS file is written before the MS/MS pass reuses aWorkbook and the other shared
            // locals.
            if (isAnyMSProfileExist) {
                FileOutputStream aOut = new FileOutputStream(aExportFilePath);
                aWorkbook.write(aOut);
                aOut.close();
            }

            String aPreviousProfileParentName = "";
            String aFileType = "";
            String aPreviousFileType = "";
            // for MS/MS
            aWorkbook = null;
            aSheet = null;
            if (aMSMSProfileNoList.size() > 0) {
                GenerateReportProfileData aGenerateReportProfileData = null;
                // sort the profile nos again
                List aSortedMSMSProfileNoList = new ArrayList();
                List aGenerateReportProfileDataList = new ArrayList();
                MsmsSearchParameters aMSMSDataSearchParameters = null;
                // Consecutive MS/MS profiles that share the same non-empty parent and file type
                // are gathered into a group. When the group ends, it is sorted by the chosen sort,
                // then-by and order options and appended. Profiles without a parent are appended
                // one at a time in their original place. For example, the sequence A/x, A/y,
                // (none), B/z becomes sorted(A/x, A/y), then (none), then B/z.
                for (int i = 0; i < aMSMSProfileNoList.size(); i++) {
                    int aProfileNo = (Integer) aMSMSProfileNoList.get(i);
                    aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName();
                    String aParentName = aProfileData.getParentName();
                    aFileType = aProfileData.getFileType();

                    aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    aGenerateReportProfileData = new GenerateReportProfileData();
                    aGenerateReportProfileData.setPrecursorIntensity(aDefaultParameter.getPrecursorIntensity());
                    aGenerateReportProfileData.setRetentionTime(aDefaultParameter.getRetentionTime());
                    aGenerateReportProfileData.setProfileNo(aProfileNo);
                    // The drift time string is parsed here without an empty check. The comparator
                    // receives it as a double.
                    aGenerateReportProfileData.setDriftTime(Double.parseDouble(aDefaultParameter.getDriftTime()));

                    aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                    aGenerateReportProfileData.setPrecursorMByZ(aMSMSDataSearchParameters.getPrecursorIonMzValue());

                    if (aParentName != null && !aParentName.equals("")) {
                        // The previous parent is "" after a profile without a parent, so the
                        // non-empty check above keeps parentless profiles out of any group.
                        if (aPreviousProfileParentName.equals(aParentName) && aPreviousFileType.equals(aFileType)) {
                            aGenerateReportProfileDataList.add(aGenerateReportProfileData);
                        } else {
                            if (aGenerateReportProfileDataList.size() > 0) {
                                // sort
                                Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(aGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), aGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), aGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                                for (int j = 0; j < aGenerateReportProfileDataList.size(); j++) {
                                    aSortedMSMSProfileNoList.add(((GenerateReportProfileData) aGenerateReportProfileDataList.get(j)).getProfileNo());

                                    // The group list is replaced only after the last element has
                                    // been copied, so the loop reads the old list to its end.
                                    if (j == aGenerateReportProfileDataList.size() - 1)
                                        aGenerateReportProfileDataList = new ArrayList();
                                }
                            }
                            aGenerateReportProfileDataList.add(aGenerateReportProfileData);
                        }
                    } else {
                        if (aGenerateReportProfileDataList.size() > 0) {
                            // sort
                            Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(aGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), aGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), aGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                            for (int j = 0; j < aGenerateReportProfileDataList.size(); j++) {
                                aSortedMSMSProfileNoList.add(((GenerateReportProfileData) aGenerateReportProfileDataList.get(j)).getProfileNo());
                                if (j == aGenerateReportProfileDataList.size() - 1)
                                    aGenerateReportProfileDataList = new ArrayList();
                            }
                        }
                        aSortedMSMSProfileNoList.add(aProfileNo);
                    }

                    // On the last profile, an open group still has to be flushed, because no
                    // following profile will trigger the flush.
                    if (i == aMSMSProfileNoList.size() - 1) {
                        if (aParentName != null && !aParentName.equals("")) {
                            if (aGenerateReportProfileDataList.size() > 0) {
                                // sort
                                Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(aGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), aGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), aGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                                for (int j = 0; j < aGenerateReportProfileDataList.size(); j++)
                                    aSortedMSMSProfileNoList.add(((GenerateReportProfileData) aGenerateReportProfileDataList.get(j)).getProfileNo());
                            }
                        }
                    }

                    if (aParentName != null) {
                        aPreviousProfileParentName = aParentName;
                    } else {
                        aPreviousProfileParentName = "";
                    }

                    aPreviousFileType = aFileType;
                }
                aGenerateReportProfileDataList = null;

                // The MS/MS workbook always uses a fresh sheet and counters, whatever the MS pass
                // left behind.
                aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MSMS" + theFileExtension;
                aWorkbook = new HSSFWorkbook();
                aSheet = aWorkbook.createSheet();
                aRowCount = 0;
                aColCount = 0;

                boolean isMSMSAbbreviation = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsAbbreviation();
                boolean isMSMSRetentionTime = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsRetentionTime();
                boolean isMSMSExperimentalMByZ = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsExperimentalMz();
                boolean isMSMSIntensity = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsIntensity();
                boolean isMSMSNoOfHits = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfHits();
                boolean isMSMSDeltaMass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass();
                boolean isMSMSLipidScore = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore();
                boolean isMatchedIons = aGenerateReportHTPSearchResultsParam.getIsToExportMatchedIons();
                boolean isMSMSChemicalComposition = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition();
                boolean isMSMSCategory = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsCategory();
                boolean isMSMSFattyAcylsCarbonBond = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond();
                boolean isMSMSMainClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsMainClass();
                boolean isMSMSSubClass = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsSubClass();
                boolean isMSMSNoOfDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfDoubleBond();
                boolean isMSMSNoTripleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfTripleBond();
                boolean isMSMSNoCCDoubleBonds = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond();
                boolean isMSMSKEGGID = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsKeggId();
                boolean isMSMSLipidStructure = aGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure();
                boolean isMsmsDriftTime = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
                boolean isMsmsSimilarityScore = aGenerateReportHTPSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore();
                int aIntensityType = aGenerateReportHTPSearchResultsParam.getIntensityType();
                boolean isMsMsMatchedIonIntensitySum = aGenerateReportHTPSearchResultsParam.getIsMatchedIonIntensitySumToBeExported();
                int matchedIonIntensityType = aGenerateReportHTPSearchResultsParam.getMatchedIonIntensityType();
                boolean isMsMsNameWithoutDb = aGenerateReportHTPSearchResultsParam.getIsMsMsNameWithoutDb();
                boolean isMsMsShortName = aGenerateReportHTPSearchResultsParam.getIsMsMsShortName();

                if (isMSMSLipidStructure)
                    aMSMSIndexLipidNoMap = new LinkedHashMap();

                // MS/MS image indices continue after the MS indices, so the two image reports use
                // non-overlapping index ranges.
                aLipidNoMapIndex = -1;
                ResultSet aMSMSDataResultSet = null;
                int aMIndex = -1;
                List aLipidNoList = null;
                StringBuffer aAdduct = null;

                if (aMSIndexLipidNoMap != null)
                    aLipidNoMapIndex = aMSIndexLipidNoMap.size();
                for (int i = 0; i < aSortedMSMSProfileNoList.size(); i++) {
                    aMSMSDataSearchParameters = null;
                    int aProfileNo = (Integer) aSortedMSMSProfileNoList.get(i);
                    double aMultiplyerForIntensity = 1;
                    // A scale factor is needed when either intensity is relative. The factor is
                    // 100 divided by the profile's highest intensity, e.g. a maximum of 2500 gives
                    // 0.04. An empty intensity list makes Collections.max throw.
                    if (aIntensityType == 1 || matchedIonIntensityType == 2) {
                        List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
                        List aProfileIntensityList = (List) aMSProfileDataList.get(1);
                        double aMaxIntensity = (Double) Collections.max(aProfileIntensityList);
                        aMultiplyerForIntensity = 100 / aMaxIntensity;
                    }

                    aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName();
                    String aParentName = aProfileData.getParentName();
                    aFileType = aProfileData.getFileType();

                    // Lipid numbers are chosen per profile, limited to the export count. The lipid
                    // details, matched-ion text and abbreviations below are all keyed by these
                    // numbers.
                    aLipidNoList = aLipidModule.getMinDelMassForSameRankLipidNosList(aProfileNo, aMaxNoOfLipidsToExport);
                    aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap(aLipidNoList, aGenerateReportHTPSearchResultsParam, 2);
                    aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    itsLipidNoMZIntensityDetailsMap = aLipidModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aLipidNoList);
                    itsLipidNoAbbrMap = null;

                    if (isMSMSAbbreviation)
                        itsLipidNoAbbrMap = aLipidModule.getLipidNoAbbreviationMap(aLipidNoList);

                    aMSMSDataResultSet = aLipidModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo, aLipidNoList, aMaxNoOfLipidsToExport, getMsmsHtpReportColumnNames(aGenerateReportHTPSearchResultsParam));

                    // The two header rows are written for the first profile and again after a
                    // sheet rollover. The flag is cleared first so that later profiles on the same
                    // sheet skip them.
                    if (aIsHeadersToWrite) {
                        aIsHeadersToWrite = false;
                        aRow = aSheet.createRow(aRowCount++);
                        aCell = aRow.createCell((short) (aColCount++));
                        aCell.setCellValue(MenuBundle.getValue("FILE_NAME"));
                        aCell = aRow.createCell((short) (aColCount++));
                        aCell.setCellValue(MenuBundle.getValue("SCAN_NAME"));
                        aCell = aRow.createCell((short) (aColCount++));
                        aCell.setCellValue(MenuBundle.getValue("MSLEVEL"));

                        if (isMSMSRetentionTime) {
                            aCell = aRow.createCell((short) (aColCount++));
                            aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                        }

                        if (isMSMSExperimentalMByZ) {
                            aCell = aRow.createCell((short) (aColCount++));
                            aCell.setCellValue(MenuBundle.getValue("M_BY_Z"));
                        }

                        if (isMSMSIntensity) {
                            aCell = aRow.createCell((short) (aColCount++));
                            aCell.setCellValue(MenuBundle.getValue("INTENSITY"));
                        }

                        if (isMSMSNoOfHits) {
                            aCell = aRow.createCell((short) (aColCount++));
                            aCell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
                        }

                        // The first header row shows only "rank N" over each lipid block. Blank
                        // cells fill the rest of the block, so the next rank label lines up over
                        // its own group of columns. The number of blank cells must equal the
                        // number of data cells per lipid.
                        for (int j = 1; j <= aMaxNoOfLipidsToExport; j++) {
                            aCell = aRow.createCell((short) (aColCount++));
                            aCell.setCellValue(MenuBundle.getValue("LIPID_RANK_LABEL") + j);

                            if (isMSMSChemicalComposition)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSAbbreviation)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMsMsNameWithoutDb)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMsMsShortName)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSFattyAcylsCarbonBond)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSNoOfDoubleBonds)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSNoCCDoubleBonds)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSNoTripleBonds)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSCategory)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSMainClass)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSSubClass)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSKEGGID)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSDeltaMass)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMSMSLipidScore)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMatchedIons)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMsmsDriftTime)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMsmsSimilarityScore)
                                aCell = aRow.createCell((short) (aColCount++));

                            if (isMsMsMatchedIonIntensitySum)
                                aCell = aRow.createCell((short) (aColCount++));

                        }
                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;

                        // These blank cells keep the sub-headers below aligned under the profile
                        // columns of the first header row.
                        aCell = aRow.createCell((short) (aColCount++));//File Name
                        aCell = aRow.createCell((short) (aColCount++));//scan name
                        aCell = aRow.createCell((short) (aColCount++));// ms level

                        if (isMSMSRetentionTime)
                            aCell = aRow.createCell((short) (aColCount++));//retention time

                        if (isMSMSExperimentalMByZ)
                            aCell = aRow.createCell((short) (aColCount++)); //m/Z

                        if (isMSMSIntensity)
                            aCell = aRow.createCell((short) (aColCount++)); //intensity

                        if (isMSMSNoOfHits)
                            aCell = aRow.createCell((short) (aColCount++)); //no of hits

                        String aCellString = "";

                        // The sub-header order must match the cell order in the result loop.
                        // Matched-ion intensity sum comes before delta mass here, unlike the order
                        // of the first header row.
                        for (int j = 1; j <= aMaxNoOfLipidsToExport; j++) {

                            if (isMSMSChemicalComposition) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                            }

                            if (isMSMSAbbreviation) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("ABBR"));
                            }

                            if (isMsMsNameWithoutDb) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("NAME_LBL"));
                            }

                            if (isMsMsShortName) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("SHORT_NAME_LBL"));
                            }

                            if (isMSMSFattyAcylsCarbonBond) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                            }

                            if (isMSMSNoOfDoubleBonds) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                            }

                            if (isMSMSNoCCDoubleBonds) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                            }

                            if (isMSMSNoTripleBonds) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                            }

                            if (isMSMSCategory) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                            }

                            if (isMSMSMainClass) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                            }

                            if (isMSMSSubClass) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                            }

                            aCell = aRow.createCell((short) (aColCount++));
                            if (isMSMSLipidStructure)
                                aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                            else
                                aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));

                            if (isMSMSKEGGID) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("KEGGID"));
                            }


                            if (isMsMsMatchedIonIntensitySum) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM"));
                            }

                            if (isMSMSDeltaMass) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("DELTA_MASS"));
                            }

                            if (isMSMSLipidScore) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("SCORE"));
                            }

                            if (isMatchedIons) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("MATCHED_IONS"));
                            }

                            if (isMsmsDriftTime) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
                            }

                            if (isMsmsSimilarityScore) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(MenuBundle.getValue("SIMILARITY_SCORE"));
                            }
                        }
                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;
                    }

                    // A blank row is inserted before a profile unless it continues the previous
                    // profile's parent and file type. This keeps each group's scans together.
                    if (i > 0) {
                        if (aParentName == null || aParentName.isEmpty() || !aParentName.equals(aPreviousProfileParentName) || !aFileType.equals(aPreviousFileType))
                            aRow = aSheet.createRow(aRowCount++);
                    }

                    aPreviousProfileParentName = aParentName;
                    aPreviousFileType = aFileType;
                    // Without a parent, the profile name goes in the file column and the scan-name
                    // cell is left empty.
                    if (aParentName == null) {
                        aCell = aRow.createCell((short) (aColCount++));
                        aCell.setCellValue(aProfileName);
                        aCell = aRow.createCell((short) (aColCount++));
                    } else {
                        aCell = aRow.createCell((short) (aColCount++));
                        aCell.setCellValue(aParentName);
                        aCell = aRow.createCell((short) (aColCount++));
                        aCell.setCellValue(aProfileName);
                    }
                    aCell = aRow.createCell((short) (aColCount++));
                    aCell.setCellValue(aDefaultParameter.getMsLevel());

                    if (isMSMSRetentionTime) {
                        aCell = aRow.createCell((short) (aColCount++));
                        // Formatting and parsing back rounds to four decimals, e.g. "12.345678" is
                        // written as 12.3457.
                        if (aDefaultParameter.getRetentionTime().length() > 0) {
                            valueStr = aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime()));
                            if (!valueStr.trim().equals(""))
                                aCell.setCellValue(Double.parseDouble(valueStr));
                            else
                                aCell.setCellValue(valueStr);
                        }
                    }

                    if (isMSMSExperimentalMByZ) {
                        // The parameters fetched here are reused by the composition and delta-mass
                        // steps below, which fetch them again only when this column is off.
                        aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                        aCell = aRow.createCell((short) (aColCount++));
                        // A precursor m/z of 0 or below leaves the cell empty.
                        if (aMSMSDataSearchParameters.getPrecursorIonMzValue() > 0) {
                            valueStr = aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue());
                            if (!valueStr.trim().equals(""))
                                aCell.setCellValue(Double.parseDouble(valueStr));
                            else
                                aCell.setCellValue(valueStr);
                        }
                    }

                    if (isMSMSIntensity) {
                        aCell = aRow.createCell((short) (aColCount++));
                        if (aDefaultParameter.getPrecursorIntensity() > 0) {
                            valueStr = aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity());
                            if (!valueStr.trim().equals(""))
                                aCell.setCellValue(Double.parseDouble(valueStr));
                            else
                                aCell.setCellValue(valueStr);

                        }
                    }

                    if (isMSMSNoOfHits) {
                        aCell = aRow.createCell((short) (aColCount++));
                        aCell.setCellValue(aLipidModule.getMSMSTotalNoOfHits(aProfileNo));

                    }

                    int aLoopCounter = 0;
                    int aLipidNo = 0, aCharge = 0;
                    String aNewComposition = "";
                    String aComposition = "";
                    String aModestr = "+";
                    String aAdductStr = "";
                    // The polarity sign and precursor charge are found once per profile and
                    // appended to every composition in it.
                    if (isMSMSChemicalComposition) {
                        if (aMSMSDataSearchParameters == null)
                            aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);

                        if (aMSMSDataSearchParameters != null) {
                            if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                                aModestr = "-";
                            else
                                aModestr = "+";

                            aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
                        }
                    }
                    // Each result row is one ranked lipid, and its cells go on the same sheet row
                    // after the previous rank's block.
                    if (aMSMSDataResultSet != null) {
                        while (aMSMSDataResultSet.next()) {
                            String aLipidID = aMSMSDataResultSet.getString("LIPIDID");
                            aLipidNo = aMSMSDataResultSet.getInt("LIPIDNO");
                            aExportLipidInfo = (ExportLipidInfo) aLipidNoExportLipidInfoMap.get(aLipidNo);

                            String aCellString = "";

                            if (isMSMSChemicalComposition) {
                                aNewComposition = "";
                                aComposition = aMSMSDataResultSet.getString("COMPOSITION");
                                aAdductStr = aMSMSDataResultSet.getString("ADDUCT");
                                // The first "M" in the adduct is replaced by the composition. For
                                // example, the adduct "[M+H]" with composition "C6H12O6" gives
                                // "[C6H12O6+H]". It is then wrapped with a superscript of charge
                                // and sign, e.g. "1+".
                                if (aAdductStr.length() > 0)
                                    aNewComposition = aAdductStr.replaceFirst("M", aComposition);
                                else
                                    aNewComposition = aComposition;

                                String aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";
                                String aIonType = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr);

                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(aIonType);
                            }

                            if (isMSMSAbbreviation) {
                                aCell = aRow.createCell((short) (aColCount++));
                                // The abbreviation map is filled only when this column is on, so
                                // both depend on the same flag.
                                aCell.setCellValue(itsLipidNoAbbrMap.get(new Integer(aLipidNo)).toString());
                            }

                            if (isMsMsNameWithoutDb) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(aExportLipidInfo.getNameWithoutDb());
                            }

                            if (isMsMsShortName) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(aExportLipidInfo.getShortName());
                            }

                            if (isMSMSFattyAcylsCarbonBond) {
                                String aCarbonDoubleBondStr = "";

                                if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1 ||
                                    aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                                    if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                        aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsCarbonCount();
                                    aCarbonDoubleBondStr = aCarbonDoubleBondStr + ":";
                                    if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                        aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsDoubleBondCount();
                                }
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aCarbonDoubleBondStr);
                            }

                            if (isMSMSNoOfDoubleBonds) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getTotalDoubleBondCount());
                            }

                            if (isMSMSNoCCDoubleBonds) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getTotalCarbonDoubleBondCount());
                            }

                            if (isMSMSNoTripleBonds) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getTotalTripleBondCount());
                            }

                            if (isMSMSCategory) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getCategory());
                            }

                            if (isMSMSMainClass) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getMainClass());
                            }

                            if (isMSMSSubClass) {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getSubClass());
                            }

                            aCell = aRow.createCell((short) (aColCount++));
                            aCell.setCellValue(aLipidID);

                            if (isMSMSLipidStructure) {
                                String aFileNameStr = "";
                                if (aLipidNo != 0) {
                                    aFileNameStr = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
                                    if (!aMSMSIndexLipidNoMap.containsValue(aLipidNo)) {
                                        aMSMSIndexLipidNoMap.put(new Integer(aLipidNoMapIndex), new Integer(aLipidNo));
                                        aLipidNoMapIndex++;
                                    }
                                }

                                if (!aFileNameStr.equals("")) {
                                    aLink = new HSSFHyperlink(1);
                                    aLink.setAddress("file:" + itsImgFilePath + aFileSep + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT"));
                                    aCell.setHyperlink(aLink);
                                }
                            }

                            if (isMSMSKEGGID) {
                                aCell = aRow.createCell((short) (aColCount++));
                                aCell.setCellValue(aExportLipidInfo.getKeggId());
                            }

                            if (isMsMsMatchedIonIntensitySum) {
                                aCell = aRow.createCell((short) (aColCount++));
                                String matchedIonString = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
                                // The sum is divided by the scale factor, e.g. 50 with a factor of
                                // 0.04 gives 1250. When the matched-ion intensity type is 1, the
                                // raw sum replaces it.
                                matchedIonString = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SUM_RI") / aMultiplyerForIntensity);
                                if (matchedIonIntensityType == 1)
                                    matchedIonString = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SUM_RI"));


                                if (!matchedIonString.trim().equals(""))
                                    aCell.setCellValue(Double.parseDouble(matchedIonString));
                                else
                                    aCell.setCellValue(matchedIonString);
                            }

                            if (isMSMSDeltaMass) {
                                aCellString = "";
                                String aMSMSDeltaMass;
                                if (aMSMSDataSearchParameters != null) {
                                    aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " " + aMSMSDataSearchParameters.getPrecursorIonUnit();
                                } else {
                                    // The parameters are fetched only for the unit and then set
                                    // back to null, so the null checks above still see this
                                    // profile's starting state.
                                    aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                                    aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) + " " + aMSMSDataSearchParameters.getPrecursorIonUnit();
                                    aMSMSDataSearchParameters = null;
                                }
                                if (aMSMSDeltaMass.length() > 0)
                                    aCellString = aCellString + aMSMSDeltaMass;

                                if (aCellString.length() > 0) {
                                    aCell = aRow.createCell((short) (aColCount++));
                                    aCell.setCellValue(aCellString);
                                }
                            }

                            if (isMSMSLipidScore) {
                                aCell = aRow.createCell((short) (aColCount++));
                                String aMSMSLipidScore = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SCORE"));
                                if (!aMSMSLipidScore.trim().equals(""))
                                    aCell.setCellValue(Double.parseDouble(aMSMSLipidScore));
                                else
                                    aCell.setCellValue(aMSMSLipidScore);
                            }

                            if (isMatchedIons) {
                                aCell = aRow.createCell((short) (aColCount++));
                                String aMatchedIonString = (String) itsLipidNoMZIntensityDetailsMap.get(new Integer(aLipidNo));
                                // With relative intensity, the matched-ion text is converted using
                                // the same per-profile factor as the intensity sum.
                                if (aIntensityType == 1) {
                                    aMatchedIonString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonString, aMultiplyerForIntensity);
                                }

                                aCell.setCellValue(aMatchedIonString);
                            }

                            if (isMsmsDriftTime) {
                                aCell = aRow.createCell((short) aColCount++);
                                // Same rule as the MS drift column: type 22 writes a whole number,
                                // and an empty drift string writes -1.
                                if (aDefaultParameter.getScansProfileType() == 22) {
                                    if (aDefaultParameter.getDriftTime().length() > 0)
                                        aCell.setCellValue(Utility.formatNumberToRemoveDecimal(new Double(aDefaultParameter.getDriftTime()).doubleValue()).intValue());
                                    else
                                        aCell.setCellValue(Utility.formatNumberToRemoveDecimal(Double.valueOf(driftTimeDefaultValue).doubleValue()).intValue());
                                } else {
                                    if (aDefaultParameter.getDriftTime().length() > 0)
                                        aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(new Double(aDefaultParameter.getDriftTime()))));
                                    else
                                        aCell.setCellValue(driftTimeDefaultValue);
                                }
                            }

                            if (isMsmsSimilarityScore) {
                                aCell = aRow.createCell((short) aColCount++);
                                // The similarity score belongs to the profile, so every ranked
                                // lipid in the row gets the same value.
                                aCell.setCellValue(Double.parseDouble(aDecimalFormat.format(aDefaultParameter.getSimilarityScore())));
                            }

                            aLoopCounter++;
                            // The loop stops after the requested number of ranks even if the
                            // result set has more rows.
                            if (aLoopCounter == aMaxNoOfLipidsToExport)
                                break;
                        }
                        aMSMSDataResultSet.close();
                    }

                    // When the row limit is reached, a new sheet is started here. The flag makes
                    // the next profile write the two header rows on it.
                    if (aRowCount == 65535) {
                        aRowCount = 0;
                        aColCount = 0;
                        aSheet = aWorkbook.createSheet();
                        aIsHeadersToWrite = true;
                    }

                    // Every profile ends by moving to a fresh row at column 0 for the next
                    // profile.
                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                }

                // Images are generated once for all distinct lipid numbers collected across the
                // MS/MS profiles.
                if (isMSMSLipidStructure) {
                    Set aMSMSLipidNoSet = new HashSet(aMSMSIndexLipidNoMap.values());
                    ReportMSAnnotation aReportLipids = new ReportMSAnnotation(itsImgFilePath, itsTopFrame, aMSMSLipidNoSet, aMSMSIndexLipidNoMap, isMSMSLipidStructure, false, false);
                    aReportLipids.generateReport();
                }
                FileOutputStream aOut = new FileOutputStream(aExportFilePath);
                aWorkbook.write(aOut);
                aOut.close();
            }
        } catch (FileNotFoundException theEx) {
            // Opening the output stream fails this way when the file is locked, for example when
            // it is open in another program, so the user is told to close it.
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"),
                                          PApplication.APP_TITLE, JOptionPane.OK_OPTION);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

     /**
     * <p>
     * Write the PeakList search results to a tab separated report file. The header rows are written first,
     * then one row per lipid with the selected columns, followed by the total count of reported lipids.
     * </p>
     *
     * @param theGenerateReportPeakListParam - the generate report peak list param
     * @param theHeaderRowColNamesVec - the header row column names vec
     * @param theLipidOptionsColumnCount - the lipid count
     * @param thePeakListOptionsColumnCount - the peak list column count
     * @param theCustomizedDataVector - the table data
     * @param thePeakListObj - the peak list obj
     * @param peakDetectionType - the peak detection type
     *
     * @return true, if write peak list search results csv xls report
     */
    public boolean writePeakListSearchResultsCSVXLSReport(final GenerateReportPeakListParam theGenerateReportPeakListParam,
            final Vector[] theHeaderRowColNamesVec, final int theLipidOptionsColumnCount, final int thePeakListOptionsColumnCount,
            final Vector theCustomizedDataVector,final PeakListDetails thePeakListObj, final int peakDetectionType) {

        File aReportFile = null;
        final String aTabSeparator = new String("\t"); //$NON-NLS-1$
        final String aExportFilePath = theGenerateReportPeakListParam.getFilePath();
        final boolean isCorrectedRT = theGenerateReportPeakListParam.getCorrectedRt();
        final boolean isAverageMZ = theGenerateReportPeakListParam.getAverageMz();
        final boolean isChargeState = theGenerateReportPeakListParam.getChargeState();
        final boolean isIsotope = theGenerateReportPeakListParam.getIsotopeLabel();
        final boolean isAdduct = theGenerateReportPeakListParam.getAdduct();
        // The lipid id flag is read but not used for the output.
        theGenerateReportPeakListParam.getLipidId();
        final boolean isChemcicalComp = theGenerateReportPeakListParam.getChemicalComposition();
        final boolean isDeltaMass = theGenerateReportPeakListParam.getDeltaMass();
        final boolean isScore = theGenerateReportPeakListParam.getScore();
        final boolean isAbbreviation = theGenerateReportPeakListParam.getAbbreviation();
        final boolean isLipidClass = theGenerateReportPeakListParam.getLipidClass();
        final boolean isSubClass = theGenerateReportPeakListParam.getLipidSubClass();
        final boolean isLipidMass = theGenerateReportPeakListParam.getLipidMass();
        final boolean isKEGGID = theGenerateReportPeakListParam.getLipidKeggId();
        final boolean isCarbonDoubleBondCount = theGenerateReportPeakListParam.getCarbonDoubleBondCount();
        final boolean isTotalDoubleBondCount = theGenerateReportPeakListParam.getDoubleBondCount();
        final boolean isTripleBondCount = theGenerateReportPeakListParam.getTripleBondCount();
        final boolean isCarbonCarbonDoubleBondCount = theGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount();
        final boolean isMatchedIons = theGenerateReportPeakListParam.getMatchedIons();
        final boolean isCID = theGenerateReportPeakListParam.getCompoundId();
        final boolean isObservedRT = theGenerateReportPeakListParam.getObservedRt();
        final boolean isObservedMBYZ = theGenerateReportPeakListParam.getObservedMz();
        final boolean isIntensity = theGenerateReportPeakListParam.getIntensity();
        final boolean isArea = theGenerateReportPeakListParam.getArea();
        final boolean isNoOfHits = theGenerateReportPeakListParam.getNoOfHits();
        final boolean isNoOfMSMSScan = theGenerateReportPeakListParam.getNoOfMsMsDataFiles();
        final boolean isMSMSScanNo = theGenerateReportPeakListParam.getMsMsScanNo();
        final boolean isNormalizedResponse = theGenerateReportPeakListParam.getNormalizedResponse();
        final boolean islipidDriftTimeToExportedL = theGenerateReportPeakListParam.getIslipidDriftTimeToExported();
        final boolean isPeakListDriftTimeToExportedL = theGenerateReportPeakListParam.getIsPeakListDriftTimeToExported();
        final boolean isPeakListSimilarityScoreToBeExportedL = theGenerateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported();
        final boolean isNameWithoutDbL = theGenerateReportPeakListParam.getIsNameWithoutDb();
        final boolean isShortNameL = theGenerateReportPeakListParam.getIsShortName();
        final List aSelectedPeakListNameList = theGenerateReportPeakListParam.getSelectedPeaklistNameList();
        final String aSelectedPeaklistType = theGenerateReportPeakListParam.getSelectedPeaklistType();

        try {

            //Get the export folder existence
            final String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System
                    .getProperty("file.separator")) + 1); //$NON-NLS-1$
            final File aExportFolder = new File(aExportFolderPath);

            // The result of mkdirs is not checked. A folder that cannot be created only shows up
            // when the writer fails.
            if (!aExportFolder.exists()) {

                //Creates new folders to this path
                aExportFolder.mkdirs();
            }

            // Write into the file path.
            aReportFile = new File(aExportFilePath);
            ReportWriter reportWriterObjL = null;

            // Paths without the CSV extension text get writer kind 1, and paths with it get kind
            // 2. The check is a substring match, so the extension text anywhere in the path
            // selects kind 2.
            if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {

            	reportWriterObjL = ReportWriterFactory.getWriter(1, aExportFilePath);
            }else{

                reportWriterObjL = ReportWriterFactory.getWriter(2, aExportFilePath);
            }

            //Get the header names for the table header.
            final List<List<String>> headersNameListL = new ArrayList<List<String>>();
            final List<String> firstRowHeadersNameListL = new ArrayList<String>();
            final List<String> secondRowHeadersNameListL = new ArrayList<String>();

            for (int aHeaderRowIndex = 0; aHeaderRowIndex < theHeaderRowColNamesVec.length; aHeaderRowIndex++) {
                final Vector<String> aHeaderRow = theHeaderRowColNamesVec[aHeaderRowIndex];

                if (aHeaderRowIndex == 0) // If first row
                {
                    for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {

                        // First header row: columns from theLipidOptionsColumnCount onward are
                        // per-file group titles. Each title is followed by blank cells so that it
                        // spans thePeakListOptionsColumnCount columns. For example, a count of 3
                        // gives the title plus two blanks.
                        if (aColIndex >= theLipidOptionsColumnCount) {
                            reportWriterObjL.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                            firstRowHeadersNameListL.add(aHeaderRow.get(aColIndex) + aTabSeparator);

                            for (int i = 1; i < thePeakListOptionsColumnCount; i++) {
                                reportWriterObjL.write(" " + aTabSeparator);
                                firstRowHeadersNameListL.add(" " + aTabSeparator);
                            }
                        } else {
                            reportWriterObjL.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                            firstRowHeadersNameListL.add(aHeaderRow.get(aColIndex) + aTabSeparator);
                        }
                    }
                } else {

                    /* Table row for Column header columns */
                    reportWriterObjL.newLine();

                    // Second header row: it is padded with one blank cell per lipid option column
                    // so that the per-file column names line up under their group titles.
                    for (int i = 0; i < theLipidOptionsColumnCount; i++) {

                        reportWriterObjL.write(" " + aTabSeparator);
                        secondRowHeadersNameListL.add(" " + aTabSeparator);
                    }

                    for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {

                        reportWriterObjL.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                        secondRowHeadersNameListL.add(aHeaderRow.get(aColIndex) + aTabSeparator);
                    }
                }
            }

            // Both header rows are also handed to the writer as lists, each cell still carrying
            // its trailing tab. Only the first two header rows are collected, and any further rows
            // are appended to the second list.
            headersNameListL.add(firstRowHeadersNameListL);
            headersNameListL.add(secondRowHeadersNameListL);
            reportWriterObjL.setHeadersNameList(headersNameListL);
            reportWriterObjL.newLine();

            //Table data rows.
            int aRowCount = 0;


            // aRowCount counts every data row, so it always equals the size of
            // theCustomizedDataVector. This total is written in the footer.
            for (int i = 0; i < theCustomizedDataVector.size(); i++) {
                aRowCount++;

                final Vector aVector = (Vector) theCustomizedDataVector.get(i);

                if (isCorrectedRT) {
                    reportWriterObjL.write(aVector.get(0).toString() + aTabSeparator);
                }

                if (aSelectedPeaklistType.equals("ProfileType") && islipidDriftTimeToExportedL) {

                	// When peakDetectionType is 2, the drift time text is parsed as a Double and
                	// written without decimals. A value that does not parse throws, and the export
                	// then returns false.
                	if(peakDetectionType == 2){
                		reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(new Double(aVector.get(30).toString()).doubleValue()).toString() + aTabSeparator);
                	}else{
                		reportWriterObjL.write(aVector.get(30).toString() + aTabSeparator);
                	}

                }

                if (isAverageMZ) {
                    reportWriterObjL.write(aVector.get(1).toString() + aTabSeparator);
                }

                if (isChargeState) {
                    reportWriterObjL.write(aVector.get(2).toString() + aTabSeparator);
                }

                if (isIsotope) {
                    reportWriterObjL.write(aVector.get(3).toString() + aTabSeparator);
                }

                if (isAdduct) {
                    reportWriterObjL.write(aVector.get(4).toString() + aTabSeparator);
                }

                // Column 5 is always written, whatever the options are, so every data row has at
                // least one cell.
                reportWriterObjL.write(aVector.get(5).toString() + aTabSeparator);

                if (isChemcicalComp) {
                    reportWriterObjL.write(aVector.get(6).toString() + aTabSeparator);
                }

                if (isDeltaMass) {
                    reportWriterObjL.write(aVector.get(7).toString() + aTabSeparator);
                }

                if (isScore) {
                    reportWriterObjL.write(aVector.get(8).toString() + aTabSeparator);
                }

                // The abbreviation and short name columns sit at different indexes for the two
                // peak list types: 31/32 for "ProfileType" and 39/40 otherwise. The row vector
                // must be long enough for the selected type.
                if (isAbbreviation) {

                    if (aSelectedPeaklistType.equals("ProfileType")) {
                        reportWriterObjL.write(aVector.get(31).toString() + aTabSeparator);
                    }else{
                        reportWriterObjL.write(aVector.get(39).toString() + aTabSeparator);
                    }

                }

                if (isNameWithoutDbL) {
                    reportWriterObjL.write(aVector.get(9).toString() + aTabSeparator);
                }

                if (isShortNameL) {

                    if (aSelectedPeaklistType.equals("ProfileType")) {
                        reportWriterObjL.write(aVector.get(32).toString() + aTabSeparator);
                    }else{
                        reportWriterObjL.write(aVector.get(40).toString() + aTabSeparator);
                    }
                }

                if (isLipidClass) {
                    reportWriterObjL.write(aVector.get(10).toString() + aTabSeparator);
                }

                if (isSubClass) {
                    reportWriterObjL.write(aVector.get(11).toString() + aTabSeparator);
                }

                if (isLipidMass) {
                    reportWriterObjL.write(aVector.get(12).toString() + aTabSeparator);
                }

                if (isKEGGID) {
                    reportWriterObjL.write(aVector.get(13).toString() + aTabSeparator);
                }

                // This option writes two adjacent columns, 14 and 15. The header must give it two
                // column names, or the data will shift against the header.
                if (isCarbonDoubleBondCount) {
                    reportWriterObjL.write(aVector.get(14).toString() + aTabSeparator);
                    reportWriterObjL.write(aVector.get(15).toString() + aTabSeparator);
                }

                if (isTotalDoubleBondCount) {
                    reportWriterObjL.write(aVector.get(16).toString() + aTabSeparator);
                }

                if (isTripleBondCount) {
                    reportWriterObjL.write(aVector.get(17).toString() + aTabSeparator);
                }

                if (isCarbonCarbonDoubleBondCount) {
                    reportWriterObjL.write(aVector.get(18).toString() + aTabSeparator);
                }

                if (isMatchedIons) {
                    reportWriterObjL.write(aVector.get(19).toString() + aTabSeparator);
                }

                // Each raw data file owns a block of columns in the row vector: 9 per file for
                // "PeakListType" and 8 otherwise. The block for file k is shifted by 9*k or 8*k,
                // so with two PeakList files the compound id of the second file is read from index
                // 29 rather than 20.
                for (int k = 0; k < thePeakListObj.getNumberOfRawDataFiles(); k++) {
                    int aDifference = 0;

                    if (k > 0) {

                        if (aSelectedPeaklistType.equals("PeakListType")) {
                            aDifference = 9 * k;
                        } else {
                            aDifference = 8 * k;
                        }
                    }

                    final LcmsRawData dataFile = thePeakListObj.getRawDataFile(k);

                    // Files whose names are not in the selected peak list name list are skipped,
                    // but their offset is still counted through k. This keeps the later files
                    // reading their own column block.
                    if (aSelectedPeakListNameList.contains(dataFile.getDataFileName())) {

                        if (isCID) {
                            reportWriterObjL.write((aVector.get(20 + aDifference).toString()) + aTabSeparator);
                        }

                        if (isObservedRT) {
                            reportWriterObjL.write(aVector.get(21 + aDifference).toString() + aTabSeparator);
                        }

                        // Peak list drift time and similarity score are read from the fixed
                        // indexes 28 and 29, with no per-file offset. Every selected file in a
                        // "ProfileType" export therefore writes the same two values.
                        if (aSelectedPeaklistType.equals("ProfileType") && isPeakListDriftTimeToExportedL) {

                        	if(peakDetectionType == 2){
                        		reportWriterObjL.write(Utility.formatNumberToRemoveDecimal(new Double(aVector.get(28).toString()).doubleValue()).toString() + aTabSeparator);
                        	}else{
                        		reportWriterObjL.write(aVector.get(28).toString() + aTabSeparator);
                        	}
                        }

                        if (aSelectedPeaklistType.equals("ProfileType") && isPeakListSimilarityScoreToBeExportedL) {
                            reportWriterObjL.write(aVector.get(29).toString() + aTabSeparator);
                        }

                        if (isObservedMBYZ) {
                            reportWriterObjL.write(aVector.get(22 + aDifference).toString() + aTabSeparator);
                        }

                        if (isIntensity) {
                            reportWriterObjL.write(aVector.get(23 + aDifference).toString() + aTabSeparator);
                        }

                        if (isArea) {
                            reportWriterObjL.write(aVector.get(24 + aDifference).toString() + aTabSeparator);
                        }

                        if (isNoOfHits) {
                            reportWriterObjL.write(aVector.get(25 + aDifference).toString() + aTabSeparator);
                        }

                        if (isNoOfMSMSScan) {
                            reportWriterObjL.write(aVector.get(26 + aDifference).toString() + aTabSeparator);
                        }

                        if (isMSMSScanNo) {
                            reportWriterObjL.write(aVector.get(27 + aDifference).toString() + aTabSeparator);
                        }

                        // Normalized response is only written for "PeakListType". It sits at 28
                        // plus the offset, which is the ninth column of that file's block.
                        if (aSelectedPeaklistType.equals("PeakListType")) {

                            if (isNormalizedResponse) {
                                reportWriterObjL.write(aVector.get(28 + aDifference).toString() + aTabSeparator);
                            }
                        }
                    }
                }
                reportWriterObjL.newLine();
            }


            /* Table row */
            reportWriterObjL.newLine();
            // Footer row: after a blank line comes the localized total label and the count of rows
            // written.
            reportWriterObjL.write(MenuBundle.getValue("TOTAL_REPORTED_LIPIDS_GENERATE_REPORT_LABEL")+aTabSeparator);
            reportWriterObjL.write(aRowCount+"");
            reportWriterObjL.newLine();
            // The writer is only closed on success. If an exception occurs before this point, it
            // is left open.
            reportWriterObjL.close();


        } catch (Exception theException) {
            theException.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Export Lipid Quantitation Sample Search Results.
     *
     * @param exportLipidQuantitationSampleSearchResultsParam the
     * ExportLipidQuantitationSampleSearchResultsParam object
     * @param dataVector the dataVector to be exported
     */
    public void exportLipidQuantitationSampleSearchResults(ExportLipidQuantitationSampleSearchResultsParam exportLipidQuantitationSampleSearchResultsParam,
            Vector dataVector) {

        try {

            String tabSeparatorL = new String("\t");

            String exportFilePathL = exportLipidQuantitationSampleSearchResultsParam.getFilePath();

            // Keeps everything up to and including the last platform separator; a path with no
            // separator gives an empty folder path, since lastIndexOf returns -1 and the substring
            // runs from 0 to 0.
            String exportFolderPathL = exportFilePathL.substring(0, exportFilePathL.lastIndexOf(System.getProperty("file.separator")) + 1);

            File exportFolderL = new File(exportFolderPathL);
            // The parent folder is created before the writer opens the file, so a new export
            // folder does not make the open fail.
            if (!exportFolderL.exists()) {
                exportFolderL.mkdirs();
            }

            File exportFile = new File(exportFilePathL);

            boolean isLipidClassL = exportLipidQuantitationSampleSearchResultsParam.isLipidClass();

            boolean isChemicalFormulaL = exportLipidQuantitationSampleSearchResultsParam.isChemicalFormula();

            boolean isAbbreviationL = exportLipidQuantitationSampleSearchResultsParam.isAbbreviation();

            boolean isCarbonDoubleBondL = exportLipidQuantitationSampleSearchResultsParam.isCarbonDoubleBond();

            boolean isObservedIntensityL = exportLipidQuantitationSampleSearchResultsParam.isObservedIntensity();

            boolean isCorrectedIntensityL = exportLipidQuantitationSampleSearchResultsParam.isCorrectedIntensity();

            boolean isTotalAbundanceL = exportLipidQuantitationSampleSearchResultsParam.isTotalAbundance();

            boolean isNameL = exportLipidQuantitationSampleSearchResultsParam.isName();

            boolean isShortNameL = exportLipidQuantitationSampleSearchResultsParam.isShortName();

            boolean isRelativeQuantityL = exportLipidQuantitationSampleSearchResultsParam.isRelativeQuantity();

            ReportWriter reportWriterObjL = null;

            // writer type 1 for non-CSV files, 2 for CSV files
            if (exportFilePathL.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
                reportWriterObjL = ReportWriterFactory.getWriter(1, exportFilePathL);

            } else {

                reportWriterObjL = ReportWriterFactory.getWriter(2, exportFilePathL);

            }

            // Each header is written to the file and also handed to the writer as a single header
            // row, so both must follow the same column order.
            List<List<String>> headersNameListL = new ArrayList();
            List<String> firstRowHeadersNameListL = new ArrayList();

            // The header order here must match the order of the value blocks in the row loop
            // below, or values will sit under the wrong titles.
            if (isAbbreviationL) {

                reportWriterObjL.write(MenuBundle.getValue("ABBR") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + tabSeparatorL);
            }

            if (isCarbonDoubleBondL) {

                reportWriterObjL.write(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + tabSeparatorL);
            }

            if (isNameL) {

                reportWriterObjL.write(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
            }

            if (isShortNameL) {

                reportWriterObjL.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
            }

            if (isChemicalFormulaL) {

                reportWriterObjL.write(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparatorL);
            }

            if (isLipidClassL) {

                reportWriterObjL.write(MenuBundle.getValue("CLASS_TITLE") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("CLASS_TITLE") + tabSeparatorL);
            }

            if (isObservedIntensityL) {

                reportWriterObjL.write(MenuBundle.getValue("UNCORRECTED_INTENSITY") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("UNCORRECTED_INTENSITY") + tabSeparatorL);
            }

            if (isCorrectedIntensityL) {

                reportWriterObjL.write(MenuBundle.getValue("CORRECTED_INTENSITY") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("CORRECTED_INTENSITY") + tabSeparatorL);
            }

            if (isTotalAbundanceL) {

                reportWriterObjL.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparatorL);
            }

            if (isRelativeQuantityL) {

                reportWriterObjL.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + tabSeparatorL);

                firstRowHeadersNameListL.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + tabSeparatorL);
            }

            headersNameListL.add(firstRowHeadersNameListL);

            reportWriterObjL.setHeadersNameList(headersNameListL);

            // Ends the header row before any data rows are written.
            reportWriterObjL.newLine();

            Vector rowDataVectorL = null;

            // positions of the exported values within each row of dataVector
            int abbrColumnIndexL = 13;
            int carbonDoubleBondColumnIndexL = 14;
            int nameColumnIndexL = 15;
            int shortNameColumnIndexL = 16;
            int chemicalFormulaColumnIndexL = 17;
            int lipidClassColumnIndexL = 18;
            int unCorrectedIntensityColumnIndexL = 19;
            int correctedIntensityColumnIndexL = 20;
            int totalAbundanceColumnIndexL = 21;
            int relativeQuantityColumnIndexL = 22;

            String formulaL = null;
            String powerL = null;
            String chemicalFormulaL = null;

            // An empty dataVector produces a file holding only the header row.
            for (int i = 0; i < dataVector.size(); i++) {

                rowDataVectorL = (Vector) dataVector.get(i);

                if (isAbbreviationL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(abbrColumnIndexL) + tabSeparatorL);
                }

                if (isCarbonDoubleBondL) {

                    // A leading space is written before this value, so that cell does not hold the
                    // bare stored text.
                    reportWriterObjL.write(" " + (String) rowDataVectorL.get(carbonDoubleBondColumnIndexL) + tabSeparatorL);
                }

                if (isNameL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(nameColumnIndexL) + tabSeparatorL);
                }

                if (isShortNameL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(shortNameColumnIndexL) + tabSeparatorL);

                }

                if (isChemicalFormulaL) {
                    chemicalFormulaL = (String) rowDataVectorL.get(chemicalFormulaColumnIndexL);

                    // An empty formula still writes a tab so that later columns stay aligned.
                    if (!chemicalFormulaL.equals("")) {
                        // the stored formula is HTML: keep the bracketed part and the superscript text as plain text
                        formulaL = chemicalFormulaL.substring(chemicalFormulaL.indexOf("["), chemicalFormulaL.indexOf("]") + 1);
                        powerL = chemicalFormulaL.substring(chemicalFormulaL.indexOf("<sup>") + 6, chemicalFormulaL.indexOf("</sup>"));
                        reportWriterObjL.write(formulaL + " " + powerL + tabSeparatorL);
                    } else {
                        reportWriterObjL.write(tabSeparatorL);
                    }

                }

                if (isLipidClassL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(lipidClassColumnIndexL) + tabSeparatorL);
                }

                if (isObservedIntensityL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(unCorrectedIntensityColumnIndexL) + tabSeparatorL);
                }

                if (isCorrectedIntensityL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(correctedIntensityColumnIndexL) + tabSeparatorL);
                }

                if (isTotalAbundanceL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(totalAbundanceColumnIndexL) + tabSeparatorL);
                }

                if (isRelativeQuantityL) {

                    reportWriterObjL.write((String) rowDataVectorL.get(relativeQuantityColumnIndexL) + tabSeparatorL);
                }

                reportWriterObjL.newLine();

            }

            // The writer is closed only on success; if an exception is thrown earlier it is left
            // open.
            reportWriterObjL.close();

            // The message is shown before the file is opened, so the user confirms it first.
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

            // Opens the finished file with the path that was just written.
            SiteLauncher.displaySite(exportFilePathL);

        } catch (FileNotFoundException exception) {

            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

        } catch (Exception exception) {

            exception.printStackTrace();
        }

    }


    /**
     * The rows come from the table model of the active frame's results panel, not from the
     * parameters. The column indices used below must therefore match that model's layout for the
     * selected view. sampleProfileNoSampleNameMap supplies sample names, and its iteration order
     * sets the order of the sample blocks in the alignment layout.
     */
    public void exportLipidQuantitationExperimentSearchResults(int experimentNodeProfileNo,
            ExportLipidQuantitationExperimentSearchResultsParams exportLipidQuantitationExperimentSearchResultsParams,
            Map sampleProfileNoSampleNameMap, String selectedRadioButtonName) {
        try {
            boolean isAbbreviation = exportLipidQuantitationExperimentSearchResultsParams.isAbbreviation();
            boolean isLipidClass = exportLipidQuantitationExperimentSearchResultsParams.isLipidClass();
            boolean isISName = exportLipidQuantitationExperimentSearchResultsParams.getIsIsName();
            boolean isAmountOfIS = exportLipidQuantitationExperimentSearchResultsParams.getIsAmountOfIs();
            boolean isObservedIntensity = exportLipidQuantitationExperimentSearchResultsParams.isObservedIntensity();
            boolean isCorrectedIntensity = exportLipidQuantitationExperimentSearchResultsParams
                    .isCorrectedIntensity();
            boolean isTotalAbundance = exportLipidQuantitationExperimentSearchResultsParams.isTotalAbundance();
            boolean isRelativeQuantity = exportLipidQuantitationExperimentSearchResultsParams.isRelativeQuantity();
            boolean isSampleName = exportLipidQuantitationExperimentSearchResultsParams.isSampleName();
            boolean isShortName = exportLipidQuantitationExperimentSearchResultsParams.isShortName();
            boolean isNameWithoutDB = exportLipidQuantitationExperimentSearchResultsParams.isName();
            boolean isCarbonDoubleBond = exportLipidQuantitationExperimentSearchResultsParams
                    .isCarbonDoubleBond();
            boolean isChemicalFormula = exportLipidQuantitationExperimentSearchResultsParams
                    .isChemicalFormula();
            String exportFilePath = exportLipidQuantitationExperimentSearchResultsParams.getFilePath();
            String exportFolderPath = exportFilePath.substring(0,
                    exportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
            // Every cell, the last one included, ends with this tab, for both writer types.
            String tabSeparator = new String("\t");
            File exportFolder = new File(exportFolderPath);
            new File(exportFilePath);
            // The target folder is created when missing so the writer can open the file inside it.
            if (!exportFolder.exists()) {
                exportFolder.mkdirs();
            }
            Vector rowVector = null;
            Vector dataVector = TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel()
                    .getTableModel().getDataVector();
            ReportWriter reportWriterObj = null;
            // writer type 2 is used only when the path names a CSV file
            if (exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
                reportWriterObj = ReportWriterFactory.getWriter(1, exportFilePath);
            } else {
                reportWriterObj = ReportWriterFactory.getWriter(2, exportFilePath);
            }
            // Show-all layout. Each table row maps to one report line, using fixed indices 0 to
            // 10. The internal standard options are not used in this layout, and the sample name
            // is a plain column.
            if (selectedRadioButtonName.equals(MenuBundle.getValue("SHOW_ALL_LBL"))) {
                int abbervationColIndex = 0;
                int carbonDoubleBondColIndex = 1;
                int nameWithoutDBColIndex = 2;
                int shortNameColIndex = 3;
                int chemicalFormulaColIndex = 4;
                int lipidClassColIndex = 5;
                int sampleNameColIndex = 6;
                int observedIntensityColIndex = 7;
                int correctedIntensityColIndex = 8;
                int totalAbundanceColIndex = 9;
                int relativeQuantityColIndex = 10;
                List<List<String>> headersNameList = new ArrayList<List<String>>();
                List<String> firstRowHeadersNameList = new ArrayList<String>();
                // Each header is written to the file and also collected in a list handed to the
                // writer as the single header row. Both must follow the same order as the value
                // loop below.
                if (isAbbreviation) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("ABBR")))
                            .append(tabSeparator).toString());
                    firstRowHeadersNameList.add(new StringBuilder(String.valueOf(MenuBundle.getValue("ABBR")))
                            .append(tabSeparator).toString());
                }
                if (isCarbonDoubleBond) {
                    reportWriterObj
                            .write(new StringBuilder(
                                            String.valueOf(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")))
                                    .append(tabSeparator).toString());
                    firstRowHeadersNameList
                            .add(new StringBuilder(
                                            String.valueOf(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")))
                                    .append(tabSeparator).toString());
                }
                if (isNameWithoutDB) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("NAME_LBL")))
                            .append(tabSeparator).toString());
                    firstRowHeadersNameList.add(new StringBuilder(String.valueOf(MenuBundle.getValue("NAME_LBL")))
                            .append(tabSeparator).toString());
                }
                if (isShortName) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("SHORT_NAME_LBL")))
                                    .append(tabSeparator).toString());
                    firstRowHeadersNameList.add(new StringBuilder(String.valueOf(MenuBundle.getValue("SHORT_NAME_LBL")))
                                    .append(tabSeparator).toString());
                }
                if (isChemicalFormula) {
                    reportWriterObj
                            .write(new StringBuilder(String.valueOf(MenuBundle.getValue("CHEMICAL_FORMULA")))
                                    .append(tabSeparator).toString());
                    firstRowHeadersNameList
                            .add(new StringBuilder(String.valueOf(MenuBundle.getValue("CHEMICAL_FORMULA")))
                                    .append(tabSeparator).toString());
                }
                if (isLipidClass) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("CLASS_TITLE")))
                            .append(tabSeparator).toString());
                    firstRowHeadersNameList.add(new StringBuilder(String.valueOf(MenuBundle.getValue("CLASS_TITLE")))
                            .append(tabSeparator).toString());
                }
                if (isSampleName) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("SAMPLE_NAME")))
                            .append(tabSeparator).toString());
                    firstRowHeadersNameList.add(new StringBuilder(String.valueOf(MenuBundle.getValue("SAMPLE_NAME")))
                            .append(tabSeparator).toString());
                }
                if (isObservedIntensity) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("OBS_INTENSITY")))
                            .append(tabSeparator).toString());
                    firstRowHeadersNameList.add(new StringBuilder(String.valueOf(MenuBundle.getValue("OBS_INTENSITY")))
                            .append(tabSeparator).toString());
                }
                if (isCorrectedIntensity) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("CORR_INTENSITY")))
                            .append(tabSeparator).toString());
                    firstRowHeadersNameList
                            .add(new StringBuilder(String.valueOf(MenuBundle.getValue("CORR_INTENSITY")))
                                    .append(tabSeparator).toString());
                }
                if (isTotalAbundance) {
                    reportWriterObj.write(new StringBuilder(String.valueOf(MenuBundle.getValue("TOTAL_ABUNDANCE")))
                            .append(tabSeparator).toString());
                    firstRowHeadersNameList
                            .add(new StringBuilder(String.valueOf(MenuBundle.getValue("TOTAL_ABUNDANCE")))
                                    .append(tabSeparator).toString());
                }
                if (isRelativeQuantity) {
                    reportWriterObj
                            .write(new StringBuilder(String.valueOf(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")))
                                    .append(tabSeparator).toString());
                    firstRowHeadersNameList
                            .add(new StringBuilder(String.valueOf(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")))
                                    .append(tabSeparator).toString());
                }
                // The collected header row is passed to the writer before any data is written.
                headersNameList.add(firstRowHeadersNameList);
                reportWriterObj.setHeadersNameList(headersNameList);
                reportWriterObj.newLine();
                int dataVectorSize = dataVector.size();
                for (int i = 0; i < dataVectorSize; i++) {
                    rowVector = (Vector) dataVector.get(i);
                    if (isAbbreviation) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(abbervationColIndex))
                                .append(tabSeparator).toString());
                    }
                    // The carbon/double bond value is written with a leading space in both
                    // layouts.
                    if (isCarbonDoubleBond) {
                        reportWriterObj.write(new StringBuilder(" ")
                                .append(rowVector.get(carbonDoubleBondColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isNameWithoutDB) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(nameWithoutDBColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isShortName) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(shortNameColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isChemicalFormula) {
                        String chemicalFormula = (String) rowVector.get(chemicalFormulaColIndex);
                        // An empty formula string skips this cell. For a non-empty one, the
                        // exported text is the bracketed part including both brackets, then a
                        // space, then text taken from between the superscript tags.
                        if (!chemicalFormula.equals("")) {
                            String formula = chemicalFormula.substring(chemicalFormula.indexOf("["),
                                    chemicalFormula.indexOf("]") + 1);
                            String power = chemicalFormula.substring(chemicalFormula.indexOf("<sup>") + 6,
                                    chemicalFormula.indexOf("</sup>"));
                            reportWriterObj.write(new StringBuilder(String.valueOf(formula)).append(" ")
                                                    .append(power).append(tabSeparator).toString());
                        }
                    }
                    if (isLipidClass) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(lipidClassColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isSampleName) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(sampleNameColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isObservedIntensity) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(observedIntensityColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isCorrectedIntensity) {
                        reportWriterObj
                                .write(new StringBuilder().append(rowVector.get(correctedIntensityColIndex))
                                        .append(tabSeparator).toString());
                    }
                    if (isTotalAbundance) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(totalAbundanceColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isRelativeQuantity) {
                        reportWriterObj
                                .write(new StringBuilder().append(rowVector.get(relativeQuantityColIndex))
                                        .append(tabSeparator).toString());
                    }
                    reportWriterObj.newLine();
                }
            } else {
                // Alignment layout. The fixed columns sit at indices 8 to 12 of each row, and the
                // per-sample values start at index 13.
                int alignmentOptionColIndex = 8;
                int mainColumnCount = -1;
                int sampleOptionColumnCount = -1;
                int totalNoOfSamples = -1;
                String colName = null;
                Vector colNameVector = new Vector();
                int carbonDoubleBondColIndex = 9;
                int lipidClassColIndex = 10;
                int isNameColIndex = 11;
                int amountOfISColIndex = 12;
                Map.Entry<Integer, String> mapEntry = null;
                int dynamicColStartIndex = 13;
                String filePath = null;
                Vector sampleOptionColVector = new Vector();
                String fileSeprarator = System.getProperty("file.separator");
                // The header for the name column is read from a file stored in the experiment's
                // profile details folder. That folder is located by the project database path and
                // the name of the node selected in the project tree. If the selected node is not a
                // LipidQuantitationExperimentTreeNode, the cast fails and the generic catch below
                // only prints the stack trace.
                filePath = new StringBuilder(String
                        .valueOf(this.itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath()))
                                .append(fileSeprarator)
                                .append(FileBundle.getValue("PROFILE_DETAILS_FOLDER"))
                                .append(fileSeprarator)
                                .append(FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER"))
                                .append(fileSeprarator)
                                .append(
                                        ((LipidQuantitationExperimentTreeNode) this.itsTopFrame.getProjectGUIPanel()
                                                .getProjectTreePanel().getSelectedNode()).toString())
                                .append(fileSeprarator)
                                .append(FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE"))
                                .toString();
                colName = (String) Utility.readObjectFromFile(filePath);
                // A single name column, read from index 8, stands in for the short name, the name
                // and the abbreviation together. It appears if any one of them is ticked.
                if (isShortName || isNameWithoutDB || isAbbreviation) {
                    colNameVector.add(colName);
                    ++mainColumnCount;
                }
                // The order in which fixed headers are added here must match the order in which
                // their values are written per row (334 to 343). Otherwise headers and values
                // shift against each other.
                if (isCarbonDoubleBond) {
                    colNameVector.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
                    ++mainColumnCount;
                }
                if (isLipidClass) {
                    colNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
                    ++mainColumnCount;
                }
                if (isISName) {
                    colNameVector.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL"));
                    ++mainColumnCount;
                }
                if (isAmountOfIS) {
                    colNameVector.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL"));
                    ++mainColumnCount;
                }
                if (isObservedIntensity) {
                    sampleOptionColVector.add(MenuBundle.getValue("OBS_INTENSITY"));
                    ++sampleOptionColumnCount;
                }
                if (isCorrectedIntensity) {
                    sampleOptionColVector.add(MenuBundle.getValue("CORR_INTENSITY"));
                    ++sampleOptionColumnCount;
                }
                if (isTotalAbundance) {
                    sampleOptionColVector.add(MenuBundle.getValue("TOTAL_ABUNDANCE"));
                    ++sampleOptionColumnCount;
                }
                if (isRelativeQuantity) {
                    sampleOptionColVector.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"));
                    ++sampleOptionColumnCount;
                }
                ArrayList<Integer> sampleNoList = this.itsTopFrame.getLipidQuantitationManager()
                        .getLipidQuantitationModule().getDistinctSampleNoForExperiment(experimentNodeProfileNo);
                // A count of -1 means no per-sample option is ticked. In that case the sample-name
                // header line is skipped entirely, and the line break at 308 leaves the first line
                // of the file empty.
                if (sampleOptionColumnCount != -1) {
                    Iterator<Map.Entry<Integer, String>> sampleProfileNoSampleNameMapIterator = sampleProfileNoSampleNameMap
                            .entrySet().iterator();
                    // mainColumnCount is one less than the number of fixed columns, so this writes
                    // one empty cell per fixed column. For example, three fixed columns give a
                    // count of 2 and three tabs, which puts the first sample name above the first
                    // sample column.
                    for (int i = 0; i <= mainColumnCount; ++i) {
                        reportWriterObj.write(new StringBuilder().append(tabSeparator).toString());
                    }
                    while (sampleProfileNoSampleNameMapIterator.hasNext()) {
                        mapEntry = sampleProfileNoSampleNameMapIterator.next();
                        // Only samples that actually occur in this experiment get a block. Map
                        // entries for other samples are skipped and are not counted in
                        // totalNoOfSamples.
                        if (!sampleNoList.contains(mapEntry.getKey())) {
                            continue;
                        }
                        ++totalNoOfSamples;
                        reportWriterObj.write(new StringBuilder()
                                .append((String) mapEntry.getValue())
                                .append(tabSeparator).toString());
                        // The sample name fills the first cell of its block, and these tabs pad
                        // the rest. With all four options ticked the count is 3, so the name plus
                        // three tabs spans four cells, matching the four option headers written
                        // under it.
                        for (int j = 1; j <= sampleOptionColumnCount; ++j) {
                            reportWriterObj.write(new StringBuilder().append(tabSeparator).toString());
                        }
                    }
                }
                reportWriterObj.newLine();
                for (int i = 0; i <= mainColumnCount; ++i) {
                    reportWriterObj.write(new StringBuilder().append(colNameVector.get(i))
                            .append(tabSeparator).toString());
                }
                // Both counters are zero-based, hence the inclusive bounds. Two matched samples
                // with two options ticked repeat the two option headers twice, giving four cells.
                for (int i = 0; i <= totalNoOfSamples; ++i) {
                    for (int j = 0; j <= sampleOptionColumnCount; ++j) {
                        reportWriterObj.write(new StringBuilder().append(sampleOptionColVector.get(j))
                                .append(tabSeparator).toString());
                    }
                }
                reportWriterObj.newLine();
                int dataVectorSize = dataVector.size();
                for (int i = 0; i < dataVectorSize; ++i) {
                    rowVector = (Vector) dataVector.get(i);
                    // each sample takes four consecutive columns, starting at index 13
                    dynamicColStartIndex = 13;
                    if (isShortName || isNameWithoutDB || isAbbreviation) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(alignmentOptionColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isCarbonDoubleBond) {
                        reportWriterObj.write(new StringBuilder(" ")
                                .append(rowVector.get(carbonDoubleBondColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isLipidClass) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(lipidClassColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isISName) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(isNameColIndex))
                                .append(tabSeparator).toString());
                    }
                    if (isAmountOfIS) {
                        reportWriterObj.write(new StringBuilder().append(rowVector.get(amountOfISColIndex))
                                .append(tabSeparator).toString());
                    }
                    // This loop runs once per matched sample counted in the header. It assumes
                    // that the table row holds the sample blocks in that same order and that every
                    // block keeps all four value slots, even when only some options are exported.
                    for (int j = 0; j <= totalNoOfSamples; ++j) {
                        if (isObservedIntensity) {
                            reportWriterObj
                                    .write(new StringBuilder().append(rowVector.get(dynamicColStartIndex))
                                            .append(tabSeparator).toString());
                        }
                        if (isCorrectedIntensity) {
                            reportWriterObj
                                    .write(new StringBuilder().append(rowVector.get(dynamicColStartIndex + 1))
                                            .append(tabSeparator).toString());
                        }
                        if (isTotalAbundance) {
                            reportWriterObj
                                    .write(new StringBuilder().append(rowVector.get(dynamicColStartIndex + 2))
                                            .append(tabSeparator).toString());
                        }
                        if (isRelativeQuantity) {
                            reportWriterObj
                                    .write(new StringBuilder().append(rowVector.get(dynamicColStartIndex + 3))
                                            .append(tabSeparator).toString());
                        }
                        // The step is always 4 because each block has four slots whatever is
                        // selected. For example, the second sample's corrected intensity is read
                        // from index 13 + 4 + 1 = 18.
                        dynamicColStartIndex += 4;
                    }
                    reportWriterObj.newLine();
                }
            }
            // The writer is closed before the success message and before the file is opened in the
            // system viewer.
            reportWriterObj.close();
            JOptionPane.showMessageDialog(this.itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"),
                    PApplication.APP_TITLE, 1);
            SiteLauncher.displaySite(exportFilePath);
        } catch (FileNotFoundException fileNotFoundException) {
            JOptionPane.showMessageDialog(this.itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"),
                    PApplication.APP_TITLE, 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

	public String generateConcXCompositionMatrixReportInCsv(ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> fragStringSubClassAbundanceSumMapList,
															HashMap<String, ArrayList> profileNoPolarityTargetMassListsMap,
															ArrayList<String> uniqueSubClassList,
															String exportFilePath,
															boolean isPercentCompositionSelected) {

		DecimalFormat italsDecimalFormat;
		try {

			Iterator<String> fragmentIterator = null;
			// Keeps at least one decimal and at most four. For example, 2 gives "2.0", 1.5 gives
			// "1.5" and 0.123456 gives "0.1235".
			italsDecimalFormat = new DecimalFormat("0.0###");
			ArrayList<Double> concentrationList = new ArrayList<Double>();
			LinkedHashMap<String, LinkedHashMap<String, Double>> fragStringSubClassAbundanceSumMap = null;

			String profileNo = "";
			String fragmentName = "";
			String fragmentType = "";
			String tabSeparator = new String("\t");
			// Keeps the trailing separator, so file names can be appended directly. A path without
			// a separator gives an empty folder path.
			String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
			String naString = MenuBundle.getValue("NOT_AVAILABLE");
			String noIsSpecified = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
			String quantitaionNotPerformed = MSGBundle.getValue("QUANTITATION_NOT_PERFORM");
			File exportFolder = new File(exportFolderPath);
			// marker values stored in place of a sum when no internal standard is specified or its intensity is zero
			int noInternalStandardSpecified = -1;
			int internalStandardIntensityZero = -2;
			int counter = 0;
			// Make the file structure for the specified path, if it does not exist
			if (!exportFolder.exists()) {
				exportFolder.mkdirs();
			}

			File reportFile = new File(exportFilePath);
			BufferedWriter fileWriter;
			fileWriter = new BufferedWriter(new FileWriter(reportFile));
			// Five blank cells line up with the five descriptive columns of the rows below, so the
			// class names sit above their values.
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(" " + tabSeparator);
			// Every class gets a running total that starts at 0.0. These totals become the final
			// concentration row.
			int uniqueClassCount = uniqueSubClassList.size();

			for (int i = 0; i < uniqueClassCount; i++) {
				fileWriter.write(uniqueSubClassList.get(i) + tabSeparator);
				concentrationList.add(0.0);
			}

			fileWriter.write(MenuBundle.getValue("COMPOSITION") + tabSeparator);
			fileWriter.newLine();
			fileWriter.write(MenuBundle.getValue("SCAN_TYPE") + tabSeparator);
			fileWriter.write(MenuBundle.getValue("POLARITY") + tabSeparator);
			fileWriter.write(MenuBundle.getValue("TARGET_MASS") + tabSeparator);
			fileWriter.write(MenuBundle.getValue("FRAGMENT_TYPE_LABEL") + tabSeparator);
			fileWriter.write(MenuBundle.getValue("FRAGMENT_NAME_LBL") + tabSeparator);
			// Writes one blank per class plus one for the composition column, so the second header
			// row has the same width as the first.
			for (int i = 0; i <= uniqueClassCount; i++) {
				fileWriter.write(" " + tabSeparator);
			}
			fileWriter.newLine();
			ArrayList targetMassList = null;
			LinkedHashMap<String, Double> subClassAbundanceSumMap = null;
			String subClass;
			double composition = 0;
			double sumValue = 0;
			double targetMass;
			double concentrationValue = 0;
			int profileNoCount = fragStringSubClassAbundanceSumMapList.size();

			// The first pass writes the matrix and adds up per-class totals in concentrationList.
			// The percent file later divides by those totals, so this pass must run first.
			for (int j = 0; j < profileNoCount; j++) {
				fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j);
				fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
				// iterate fragment string of each fragment
				while (fragmentIterator.hasNext()) {
					String fragmentString = fragmentIterator.next();
					// The delimiter string is a set of characters, so the key is split on every
					// '#' and every '$', not on the three-character sequence. Empty tokens between
					// adjacent delimiters are skipped.
					StringTokenizer fragDetails = new StringTokenizer(fragmentString, "#$#");
					// length is 1 if the string contain only profile number(in case of picking from tic data)
					int fragLength = fragDetails.countTokens();

					// take out the profile number, fragment type and name from the fragment string
					if (fragLength != 1) {
						profileNo = fragDetails.nextToken();
						fragmentType = fragDetails.nextToken();
						fragmentName = fragDetails.nextToken();
					}
					// in case picking from tic data
					else {
						profileNo = fragDetails.nextToken();
						fragmentName = "";
						fragmentType = "";
					}

					targetMassList = profileNoPolarityTargetMassListsMap.get(profileNo);
					// Positions in the list are read as 2 = scan type, 0 = polarity and 1 = target
					// mass, matching the header order written above.
					fileWriter.write("" + targetMassList.get(2) + tabSeparator);
					fileWriter.write("" + targetMassList.get(0) + tabSeparator);
					// The target mass goes through its string form, so the list entry may be any
					// object whose text parses as a double.
					targetMass = Double.parseDouble("" + targetMassList.get(1));

					// check if target mass is available then write otherwise put not available in the target mass column
					if (targetMass > 0) {
						fileWriter.write("" + targetMass + tabSeparator);
						fileWriter.write("" + fragmentType + tabSeparator);
						fileWriter.write("" + fragmentName + tabSeparator);
					} else {
						fileWriter.write("" + naString + tabSeparator);
						fileWriter.write("" + naString + tabSeparator);
						fileWriter.write("" + naString + tabSeparator);
					}

					// This value is looked up with the key of the current row, so each row reads
					// only its own class sums.
					subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
					// iterate all unique lipids categories; those missing for this fragment are written as not available
					for (int i = 0; i < uniqueClassCount; i++) {
						subClass = uniqueSubClassList.get(i);
						if (subClassAbundanceSumMap.containsKey(subClass)) {
							// take out the sum calculated for this lipids category
							sumValue = subClassAbundanceSumMap.get(subClass);
							// take out the previous concentration for this lipids category calculated from other iterations of fragments lists
							concentrationValue = concentrationList.get(i);
							// check if it is first lipids category or not, update composition and concentration with current value
							if (i == 0) {
								// in case of no internal standard specification or no intensity for internal standard condition
								if (sumValue < 0) {
									composition = 0;
									concentrationValue = 0;
								}
								// in case of specified categories with internal standard
								else {
									composition = sumValue;
									// check this concentration is the first or calculated from other iterations of fragments list
									if (counter == 0) {
										concentrationValue = sumValue;
									} else {
										concentrationValue = concentrationValue + sumValue;
									}
								}
							} else {
								// update concentration, composition with sum of previously calculated value and current value
								if (sumValue > 0) {
									// check in case of internal standard mention on other lipids category rather than this category and no internal standard specified for this category
									if (composition < 0) {
										composition = 0;
									}
									if (concentrationValue < 0) {
										concentrationValue = 0;
									}
									composition = composition + sumValue;
									concentrationValue = concentrationValue + sumValue;
								}
							}

							// check if no internal standard is specified for current lipids category
							if (sumValue == noInternalStandardSpecified) {
								fileWriter.write(noIsSpecified + tabSeparator);
							} else if (sumValue == internalStandardIntensityZero) {
								fileWriter.write(quantitaionNotPerformed + tabSeparator);
							} else {
								fileWriter.write(italsDecimalFormat.format(sumValue) + tabSeparator);
							}

							// update the current concentration with calculated earlier or update with new value
							concentrationList.set(i, concentrationValue);
						} else {
							// A class missing for this fragment shows not available here, but 0 in
							// the percent file.
							fileWriter.write("" + naString + tabSeparator);
						}
						counter++;
					}

					// check if composition holds one of the marker values
					if (composition == noInternalStandardSpecified) {
						fileWriter.write(noIsSpecified + tabSeparator);
					} else if (composition == internalStandardIntensityZero) {
						fileWriter.write(quantitaionNotPerformed + tabSeparator);
					} else {
						fileWriter.write(italsDecimalFormat.format(composition) + tabSeparator);
					}
					// set the composition to 0 for the next iteration of fragment ion list
					composition = 0;
					fileWriter.newLine();
				}
			}
			// Four blanks and then the label put the concentration label in the fifth column,
			// directly under the fragment-name header.
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(" " + tabSeparator);
			fileWriter.write(MenuBundle.getValue("CONCENTRATION") + tabSeparator);

			// write the concentration to the report file
			for (int i = 0; i < uniqueClassCount; i++) {
				concentrationValue = concentrationList.get(i);
				if (concentrationValue == noInternalStandardSpecified) {
					fileWriter.write(noIsSpecified + tabSeparator);
				} else if (concentrationValue == internalStandardIntensityZero) {
					fileWriter.write(quantitaionNotPerformed + tabSeparator);
				} else {
					fileWriter.write(italsDecimalFormat.format(concentrationValue) + tabSeparator);
				}
			}

			fileWriter.write(" " + tabSeparator);
			fileWriter.flush();
			fileWriter.close();

			// in case percent composition export is selected
			if (isPercentCompositionSelected) {
				// get file name from the export file path
				String fileName = exportFilePath.substring(
						exportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1,
						exportFilePath.lastIndexOf('.'));
				reportFile = new File(exportFolderPath + fileName + MenuBundle.getValue("HEAT_MAP_CSV_FILE_NAME"));
				fileWriter = new BufferedWriter(new FileWriter(reportFile));

				// The percent file has three descriptive columns, so only three leading blanks are
				// written.
				fileWriter.write(" " + tabSeparator);
				fileWriter.write(" " + tabSeparator);
				fileWriter.write(" " + tabSeparator);
				for (int i = 0; i < uniqueClassCount; i++) {
					fileWriter.write(uniqueSubClassList.get(i) + tabSeparator);
				}
				fileWriter.newLine();
				fileWriter.write(MenuBundle.getValue("TARGET_MASS") + tabSeparator);
				fileWriter.write(MenuBundle.getValue("FRAGMENT_TYPE_LABEL") + tabSeparator);
				fileWriter.write(MenuBundle.getValue("FRAGMENT_NAME_LBL") + tabSeparator);
				fileWriter.newLine();

				for (int j = 0; j < profileNoCount; j++) {
					fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j);
					fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
					// iterate fragment string of each fragment
					while (fragmentIterator.hasNext()) {
						String fragmentString = fragmentIterator.next();
						StringTokenizer fragDetails = new StringTokenizer(fragmentString, "#$#");
						// take out the profile number, fragment type and name from the fragment string
						// length is 1 if the string contain only profile number(in case of picking from tic data)
						int fragLength = fragDetails.countTokens();
						if (fragLength != 1) {
							profileNo = fragDetails.nextToken();
							fragmentType = fragDetails.nextToken();
							fragmentName = fragDetails.nextToken();
						}
						// in case of picking from tic data
						else {
							profileNo = fragDetails.nextToken();
							fragmentName = "";
							fragmentType = "";
						}

						targetMassList = profileNoPolarityTargetMassListsMap.get(profileNo);
						targetMass = Double.parseDouble("" + targetMassList.get(1));

						if (targetMass > 0) {
							fileWriter.write("" + targetMass + tabSeparator);
							fileWriter.write("" + fragmentType + tabSeparator);
							fileWriter.write("" + fragmentName + tabSeparator);
						} else {
							fileWriter.write("" + naString + tabSeparator);
							fileWriter.write("" + naString + tabSeparator);
							fileWriter.write("" + naString + tabSeparator);
						}

						subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
						for (int i = 0; i < uniqueClassCount; i++) {
							subClass = uniqueSubClassList.get(i);

							if (subClassAbundanceSumMap.containsKey(subClass)) {
								// take out the sum calculated for this lipids category
								sumValue = subClassAbundanceSumMap.get(subClass);
								// take out the total concentration calculated for this lipids category
								concentrationValue = concentrationList.get(i);
								// in case of no internal standard specification or no intensity for internal standard condition
								if (sumValue == noInternalStandardSpecified) {
									fileWriter.write(0 + tabSeparator);
								} else if (sumValue == internalStandardIntensityZero) {
									fileWriter.write(0 + tabSeparator);
								}
								// in case of specified categories with internal standard
								else {
									// Each cell is this fragment's share of the class total from
									// the first pass. For example, a sum of 2.5 with a total of 10
									// writes 25.0.
									fileWriter.write(italsDecimalFormat.format((sumValue / concentrationValue) * 100) + tabSeparator);
								}
							} else {
								fileWriter.write(0 + tabSeparator);
							}
							counter++;
						}
						fileWriter.newLine();
					}
				}
				fileWriter.flush();
				fileWriter.close();
			}
			// With the percent export both files share the folder, so the folder is returned.
			// Otherwise the single report path is returned.
			String path = "";
			if(isPercentCompositionSelected){
				   path = exportFolderPath;
			} else {
				    path =  exportFilePath;
			}
			
			fragmentIterator = null;
			concentrationList = null;
			fragStringSubClassAbundanceSumMap = null;
			fileWriter = null;
			targetMassList = null;
			subClassAbundanceSumMap = null;
			subClass = null;
			reportFile = null;
			italsDecimalFormat = null;
			
			return path;
		} catch (FileNotFoundException fnfe) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty string tells the caller the export did not finish.
		return "";
	}

	// Writes the concentration x composition matrix report to an XLSX workbook, adding a heat map
	// sheet when percent composition is selected or partitions are given. Returns the written
	// file path, or an empty string on failure.
	public String generateConcXCompositionMatrixReportInXls(ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> aFragStringSubClassAbundanceSumMapList,HashMap<String, ArrayList> aProfileNoPolarityTargetMassListsMap,ArrayList<String> aUniqueSubClassList, String aExportFilePath,boolean aIsPercentCompositionSelected, ArrayList<ArrayList<Double>> anAllPartitionsToFromListsList, ArrayList<Color> anAllPartitionsColorsList)
	{
		String pathL = "";
		try 
		{
			// A non-empty colour list forces the heat map sheet even when percent composition was
			// not chosen, because partition colouring is only applied there.
			int noOfSelectedPartitionL = anAllPartitionsColorsList.size();
			if (noOfSelectedPartitionL > 0 && aIsPercentCompositionSelected == false) 
			{
				aIsPercentCompositionSelected = true;
			}

			Iterator<String> fragmentIteratorL = null;
			DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
			ArrayList<Double> concentrationListL = new ArrayList<Double>();
			LinkedHashMap<String, LinkedHashMap<String, Double>> fragStringSubClassAbundanceSumMap = null;
			String profileNoL = "";
			String fragmentNameL = "";
			String fragmentTypeL = "";
			// The folder part keeps the trailing separator; a path with no separator gives an
			// empty folder string, so the mkdirs check below runs against the current directory.
			String exportFolderPathL = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
			String naStringL = MenuBundle.getValue("NOT_AVAILABLE");
			String noIsSpecifiedL = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
			String quantitaionNotPerformedL = MSGBundle.getValue("QUANTITATION_NOT_PERFORM");
			File exportFolderL = new File(exportFolderPathL);
			// Abundance sums of -1 and -2 are sentinel codes, not measurements; they are matched
			// by exact equality against the double values and written as message text instead of
			// numbers.
			final int noInternalStandardSpecifiedL = -1;
			final int internalStandardIntensityZeroL = -2;
			int counterL = 0;
			if (!exportFolderL.exists()) 
			{
				exportFolderL.mkdirs();
			}

			XSSFWorkbook workbookL = new XSSFWorkbook();
			XSSFSheet sheetL = workbookL.createSheet(MenuBundle.getValue("MATRIX_REPORT"));
			int rowCountL = 0;
			int cellCountL = 0;

			Row rowL = sheetL.createRow(rowCountL++);
			Cell cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");

			int uniqueClassCountL = aUniqueSubClassList.size();
			for (int i = 0; i < uniqueClassCountL; i++) 
			{
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(aUniqueSubClassList.get(i));
				concentrationListL.add(0.0);
			}

			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("COMPOSITION"));

			rowL = sheetL.createRow(rowCountL++);
			cellCountL = 0;
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("SCAN_TYPE"));
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("POLARITY"));
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("TARGET_MASS"));
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"));
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("FRAGMENT_NAME_LBL"));
			for (int i = 0; i <= uniqueClassCountL; i++) 
			{
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(" ");
			}

			rowL = sheetL.createRow(rowCountL++);
			cellCountL = 0;
			ArrayList polarityTargetMassListL = null;
			LinkedHashMap<String, Double> subClassAbundanceSumMapL = null;
			double compositionL = 0.0;
			double sumValueL = 0.0;
			double concentrationValueL = 0.0;
			int profileNoCountL = aFragStringSubClassAbundanceSumMapList.size();
			for (int j = 0; j < profileNoCountL; j++) 
			{
				fragStringSubClassAbundanceSumMap = aFragStringSubClassAbundanceSumMapList.get(j);
				fragmentIteratorL = fragStringSubClassAbundanceSumMap.keySet().iterator();
				while (fragmentIteratorL.hasNext()) 
				{
					String fragmentStringL = fragmentIteratorL.next();
					// StringTokenizer treats "#$#" as a set of delimiter characters, not a
					// sequence, so any '#' or '$' inside a profile number, fragment type or
					// fragment name splits that field into extra tokens.
					StringTokenizer fragDetailsL = new StringTokenizer(fragmentStringL, "#$#");
					int fragLengthL = fragDetailsL.countTokens();
					// Keys with two or more tokens are read as profile number, fragment type,
					// fragment name; a key with exactly two tokens throws NoSuchElementException
					// on the third nextToken and ends the export through the generic catch.
					if (fragLengthL != 1) 
					{
						profileNoL = fragDetailsL.nextToken();
						fragmentTypeL = fragDetailsL.nextToken();
						fragmentNameL = fragDetailsL.nextToken();
					} 
					else 
					{
						profileNoL = fragDetailsL.nextToken();
						fragmentNameL = "";
						fragmentTypeL = "";
					}

					// The list is read positionally: index 0 is polarity, 1 is target mass, 2 is
					// scan type. A profile number missing from the map gives null here and aborts
					// the whole export.
					polarityTargetMassListL = aProfileNoPolarityTargetMassListsMap.get(profileNoL);
					cellL = rowL.createCell(cellCountL++);
					cellL.setCellValue(polarityTargetMassListL.get(2) + " ");
					cellL = rowL.createCell(cellCountL++);
					cellL.setCellValue(polarityTargetMassListL.get(0) + " ");

					double targetMassL = Double.parseDouble(polarityTargetMassListL.get(1) + "");
					// A target mass of zero or below means no mass is known, so mass, fragment
					// type and fragment name are all shown as not available.
					if (targetMassL > 0) 
					{
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(targetMassL);
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(fragmentTypeL);
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(fragmentNameL);
					} 
					else 
					{
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(naStringL);
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(naStringL);
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(naStringL);
					}
					subClassAbundanceSumMapL = fragStringSubClassAbundanceSumMap.get(fragmentStringL);
					for (int i = 0; i < uniqueClassCountL; i++) 
					{
						String subClassL = aUniqueSubClassList.get(i);
						if (subClassAbundanceSumMapL.containsKey(subClassL)) 
						{
							sumValueL = subClassAbundanceSumMapL.get(subClassL);
							concentrationValueL = concentrationListL.get(i);
							// The first subclass column starts the row's composition total; a
							// negative first value, sentinel or not, resets both the row total and
							// that column's running concentration to zero.
							if (i == 0) 
							{
								if (sumValueL < 0) 
								{
									compositionL = 0;
									concentrationValueL = 0;
								} 
								else 
								{
									compositionL = sumValueL;
									// counterL is only zero before the very first cell of the
									// report, so from then on the first column's value is added to
									// its running concentration rather than replacing it.
									if (counterL != 0) 
									{
										concentrationValueL = concentrationValueL + sumValueL;
									} 
									else 
									{
										concentrationValueL = sumValueL;
									}
								}
							} 
							else 
							{
								// For later columns only positive sums count; a stale negative
								// total from the first column is cleared before adding, so
								// sentinels never reduce the totals.
								if (sumValueL > 0) 
								{
									if (compositionL < 0) 
									{
										compositionL = 0;
									}
									if (concentrationValueL < 0) 
									{
										concentrationValueL = 0;
									}
									compositionL = compositionL + sumValueL;
									concentrationValueL = concentrationValueL + sumValueL;
								}
							}
							if (sumValueL == noInternalStandardSpecifiedL) 
							{
								cellL = rowL.createCell(cellCountL++);
								cellL.setCellValue(noIsSpecifiedL);
							} 
							else if (sumValueL == internalStandardIntensityZeroL) 
							{
								cellL = rowL.createCell(cellCountL++);
								cellL.setCellValue(quantitaionNotPerformedL);
							} 
							else 
							{
								cellL = rowL.createCell(cellCountL++);
								cellL.setCellValue(decimalFormatL.format(sumValueL));
							}
							concentrationListL.set(i, concentrationValueL);
						} 
						else 
						{
							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(naStringL);
						}
						counterL++;
					}
					// Because the first column clamps negatives to zero, compositionL can only
					// equal a sentinel when no positive value followed a sentinel left by an
					// earlier branch; normally the numeric total is printed.
					if (compositionL == noInternalStandardSpecifiedL) 
					{
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(noIsSpecifiedL);
					} 
					else if (compositionL == internalStandardIntensityZeroL) 
					{
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(quantitaionNotPerformedL);
					} 
					else 
					{
						cellL = rowL.createCell(cellCountL++);
						cellL.setCellValue(decimalFormatL.format(compositionL));
					}
					// The row total is reset here because the first-column branch only overwrites
					// it when that subclass is present in the row.
					compositionL = 0;
					rowL = sheetL.createRow(rowCountL++);
					cellCountL = 0;
				}
			}

			// The final row left empty by the loop becomes the concentration summary row, with the
			// label under the fragment name column and per-subclass totals beneath their headers.
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(MenuBundle.getValue("CONCENTRATION"));

			// Each total is the sum of all positive values in that column across every profile and
			// fragment, e.g. 2.5 and 1.5 give 4.0.
			for (int i = 0; i < uniqueClassCountL; i++) 
			{
				concentrationValueL = concentrationListL.get(i);
				if (concentrationValueL == noInternalStandardSpecifiedL) 
				{
					cellL = rowL.createCell(cellCountL++);
					cellL.setCellValue(noIsSpecifiedL);
				} 
				else if (concentrationValueL == internalStandardIntensityZeroL) 
				{
					cellL = rowL.createCell(cellCountL++);
					cellL.setCellValue(quantitaionNotPerformedL);
				} 
				else 
				{
					cellL = rowL.createCell(cellCountL++);
					cellL.setCellValue(decimalFormatL.format(concentrationValueL));
				}
			}
			cellL = rowL.createCell(cellCountL++);
			cellL.setCellValue(" ");

			if (aIsPercentCompositionSelected) 
			{
				// Black fill marks cells with no usable value, whether missing or a sentinel, and
				// is only applied when partitions were supplied.
				XSSFCellStyle cellStyleL = workbookL.createCellStyle();
				cellStyleL.setFillForegroundColor(IndexedColors.BLACK.getIndex());
				cellStyleL.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				XSSFCellStyle cellStyle1L = null;
				cellCountL = 0;
				rowCountL = 0;
				double calculatedCompositionL = 0.0;
				Color colorL = null;
				sheetL = workbookL.createSheet(MenuBundle.getValue("HEAT_MAP"));
				rowL = sheetL.createRow(rowCountL++);
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(" ");
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(" ");
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(" ");
				for (int i = 0; i < uniqueClassCountL; i++) 
				{
					cellL = rowL.createCell(cellCountL++);
					cellL.setCellValue(aUniqueSubClassList.get(i));
				}
				rowL = sheetL.createRow(rowCountL++);
				cellCountL = 0;
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(MenuBundle.getValue("TARGET_MASS"));
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"));
				cellL = rowL.createCell(cellCountL++);
				cellL.setCellValue(MenuBundle.getValue("FRAGMENT_NAME_LBL"));
				rowL = sheetL.createRow(rowCountL++);
				cellCountL = 0;
				for (int j = 0; j < profileNoCountL; j++) 
				{
					fragStringSubClassAbundanceSumMap = aFragStringSubClassAbundanceSumMapList.get(j);
					fragmentIteratorL = fragStringSubClassAbundanceSumMap.keySet().iterator();
					while (fragmentIteratorL.hasNext()) 
					{
						String fragmentStringL = fragmentIteratorL.next();
						StringTokenizer fragDetailsL = new StringTokenizer(fragmentStringL, "#$#");
						int fragLengthL = fragDetailsL.countTokens();
						if (fragLengthL != 1) 
						{
							profileNoL = fragDetailsL.nextToken();
							fragmentTypeL = fragDetailsL.nextToken();
							fragmentNameL = fragDetailsL.nextToken();
						} 
						else 
						{
							profileNoL = fragDetailsL.nextToken();
							fragmentNameL = "";
							fragmentTypeL = "";
						}

						polarityTargetMassListL = aProfileNoPolarityTargetMassListsMap.get(profileNoL);
						double targetMassL = Double.parseDouble(polarityTargetMassListL.get(1) + "");
						if (targetMassL > 0) 
						{
							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(targetMassL);
							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(fragmentTypeL);
							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(fragmentNameL);
						} 
						else 
						{
							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(naStringL);
							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(naStringL);
							cellL = rowL.createCell(cellCountL++);
							cellL.setCellValue(naStringL);
						}
						subClassAbundanceSumMapL = fragStringSubClassAbundanceSumMap.get(fragmentStringL);
						for (int i = 0; i < uniqueClassCountL; i++) 
						{
							String subClassL = aUniqueSubClassList.get(i);
							if (subClassAbundanceSumMapL.containsKey(subClassL)) 
							{
								sumValueL = subClassAbundanceSumMapL.get(subClassL);
								concentrationValueL = concentrationListL.get(i);

								if (sumValueL == noInternalStandardSpecifiedL) 
								{
									cellL = rowL.createCell(cellCountL++);
									cellL.setCellValue(0.0);
									if (noOfSelectedPartitionL > 0) 
									{
										cellL.setCellStyle(cellStyleL);
									}
								} 
								else if (sumValueL == internalStandardIntensityZeroL) 
								{
									cellL = rowL.createCell(cellCountL++);
									cellL.setCellValue(0.0);
									if (noOfSelectedPartitionL > 0) 
									{
										cellL.setCellStyle(cellStyleL);
									}
								} 
								else 
								{
									cellL = rowL.createCell(cellCountL++);
									// Each cell becomes its share of the column total, e.g. 1.5 of
									// 4.0 gives 37.5; a column total of zero yields NaN or
									// Infinity as text.
									calculatedCompositionL = ((sumValueL / concentrationValueL) * 100);
									cellL.setCellValue(decimalFormatL.format(calculatedCompositionL));

									if (noOfSelectedPartitionL > 0) 
									{
										// The first partition whose range holds the percentage,
										// with an exclusive lower and inclusive upper bound,
										// supplies the colour; when none match, the colour from an
										// earlier cell, or null, is reused.
										for (int k = 0; k < noOfSelectedPartitionL; k++) 
										{
											ArrayList<Double> toAndFromValueListL = anAllPartitionsToFromListsList.get(k);
											if (toAndFromValueListL.get(0) < calculatedCompositionL && toAndFromValueListL.get(1) >= calculatedCompositionL) 
											{
												colorL = anAllPartitionsColorsList.get(k);
												break;
											}
										}
										// A new style is made per coloured cell; workbooks cap the
										// number of distinct cell styles, so very large reports
										// may fail here.
										cellStyle1L = workbookL.createCellStyle();
										cellStyle1L.setFillPattern(FillPatternType.SOLID_FOREGROUND);
										cellStyle1L.setFillForegroundColor(new XSSFColor(colorL));
										cellL.setCellStyle(cellStyle1L);
									}
								}
							} 
							else 
							{
								cellL = rowL.createCell(cellCountL++);
								cellL.setCellValue(0.0);
								if (noOfSelectedPartitionL > 0) 
								{
									cellL.setCellStyle(cellStyleL);
								}
							}
							counterL++;
						}
						rowL = sheetL.createRow(rowCountL++);
						cellCountL = 0;
					}
				}
				// Both branches write the same workbook; the file stream is not closed if write
				// throws, leaving the file open until collection.
				FileOutputStream fileOutputStreamL = new FileOutputStream(new File(aExportFilePath));
				workbookL.write(fileOutputStreamL);
				fileOutputStreamL.close();
				pathL = aExportFilePath;
			} 
			else 
			{
				FileOutputStream fileOutputStreamL = new FileOutputStream(new File(aExportFilePath));
				workbookL.write(fileOutputStreamL);
				fileOutputStreamL.close();
				pathL = aExportFilePath;
			}

			fragmentIteratorL = null;
			concentrationListL = null;
			fragStringSubClassAbundanceSumMap = null;
			StringTokenizer fragDetailsL = null;
			polarityTargetMassListL = null;
			subClassAbundanceSumMapL = null;
			decimalFormatL = null;
		} 
		catch (FileNotFoundException fileNotFoundException) 
		{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		} 
		catch (Exception exception) 
		{
			exception.printStackTrace();
		}
		return pathL;
	}}
