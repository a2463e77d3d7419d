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
}
