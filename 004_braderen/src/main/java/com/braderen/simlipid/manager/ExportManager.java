package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.List;
import javax.swing.JOptionPane;
import com.braderen.product.data.FileBundle;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.gui.MSAnnotationPanel;
import com.braderen.simlipid.gui.MSMSAnnotationPanel;
import com.braderen.simlipid.gui.SLProgressBarDlg;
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
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JFileChooser;
import com.braderen.simlipid.database.MSProfileModule;
import java.util.Iterator;
import javax.swing.tree.DefaultMutableTreeNode;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.data.ExportLipidQuantitationParam;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.gui.ExportLipidQuantitationResultsDlg;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.InternalStandardData;
import com.braderen.simlipid.data.ExportProfileParam;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.gui.ExportProfileDataDlg;
import javax.swing.SwingUtilities;
import com.braderen.simlipid.data.ExportParam;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.gui.ExportMSDataResultsDlg;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.simlipid.data.GenerateReportProfileData;
import com.braderen.simlipid.utility.FileWriterUtil;
import java.util.Comparator;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.util.Collections;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import com.braderen.simlipid.data.ExportLipidQuantitationSampleSearchResultsParam;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import java.io.OutputStreamWriter;
import com.braderen.simlipid.data.ExportLipidQuantitationExperimentSearchResultsParams;
import com.braderen.simlipid.data.LipidQuantitationExperimentTreeNode;
import java.util.Map.Entry;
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

public class ExportManager extends AbstractManager {

    private TopFrame itsTopFrame;



    /**
     * Builds the column list for the MS report query. LIPIDID and MBYZ always come first and
     * LIPIDNO last. Drift time is included only when it is both available and requested.
     */
    private String getMSHTPReportColumnNames(boolean theIsDriftTimeAvailable, GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam) {

        StringBuffer aColumnNamesStrBuffer = new StringBuffer("");
        aColumnNamesStrBuffer.append("LIPIDID, ");
        aColumnNamesStrBuffer.append("MBYZ, ");
        if (theGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime()) {
            aColumnNamesStrBuffer.append("RETENTION_TIME, ");
        }
        if (theIsDriftTimeAvailable && theGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime()) {
            aColumnNamesStrBuffer.append("DRIFT_TIME, ");
        }
        if (theGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity()) {
            aColumnNamesStrBuffer.append("INTENSITY, ");
        }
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
        aColumnNamesStrBuffer.append("LIPIDNO, ");
        // Removes the trailing ", " from the last column appended. LIPIDNO is always appended
        // last, so there is always something to trim.
        aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());
        return aColumnNamesStrBuffer.toString();
    }



    /**
     * Builds an ORDER BY clause from the sort choices. Both keys use the same direction, which is
     * ascending only when the order label matches the ascending label. Otherwise the direction is
     * descending.
     */
    private String getMSHTPReportSortOptionsStr(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam) {
        String aOrderString = "DESC";
        if (theGenerateReportHTPSearchResultsParam.getMsOrder().equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) aOrderString = "ASC";
        StringBuffer aSortOptionsStrBuffer = new StringBuffer(" ORDER BY ");
        if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
            aSortOptionsStrBuffer.append("MBYZ " + aOrderString + ",");
        }
        else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
            aSortOptionsStrBuffer.append("INTENSITY " + aOrderString + ",");
        }
        else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
            aSortOptionsStrBuffer.append("RETENTION_TIME " + aOrderString + ",");
        }
        else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))) {
            aSortOptionsStrBuffer.append("DELTAMASS " + aOrderString + ",");
        }

        // With no then-by key, the trailing comma from the first key is removed. If no sort-by
        // option matched either, this removes the space after "ORDER BY" instead.
        if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY"))) {
            aSortOptionsStrBuffer.delete(aSortOptionsStrBuffer.length() - 1, aSortOptionsStrBuffer.length());
        }
        else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
            aSortOptionsStrBuffer.append("MBYZ " + aOrderString);
        }
        else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
            aSortOptionsStrBuffer.append("INTENSITY " + aOrderString);
        }
        else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
            aSortOptionsStrBuffer.append("RETENTION_TIME " + aOrderString);
        }
        else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))) {
            aSortOptionsStrBuffer.append("DELTAMASS " + aOrderString);
        }
        return aSortOptionsStrBuffer.toString();
    }




    /**
     * Builds the column list for the MS/MS report query. LIPIDID and LIPIDNO always come first,
     * and the optional columns follow.
     */
    private String getMSMSHTPReportColumnNames(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam) {
        StringBuffer aColumnNamesStrBuffer = new StringBuffer("");
        aColumnNamesStrBuffer.append("LIPIDID, ");
        aColumnNamesStrBuffer.append("LIPIDNO, ");
        if (theGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition()) {
            aColumnNamesStrBuffer.append("COMPOSITION, ");
        }
        if (theGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass()) {
            aColumnNamesStrBuffer.append("DELTAMASS, ");
        }
        if (theGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore()) {
            aColumnNamesStrBuffer.append("SCORE, ");
        }
        // Trims the trailing ", " left by the last column appended.
        aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());
        return aColumnNamesStrBuffer.toString();
    }



public void exportLipidQuantitationSearchResults(int theProfileNo,ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam,List theSelSNoList,String theExportFilePath,String theExportLipidQuantitationFilePath , String theExportSelectedParametersNames) {
        try {
            String aTabSeparator=new String("\t");
            List aSelSNoList = theSelSNoList;
            String aExportLipidQuantitationFilePath = theExportLipidQuantitationFilePath;
            ExportLipidQuantitationSearchResultsParam aExportLipidQuantitationSearchResultsParam = theExportLipidQuantitationSearchResultsParam;
            LipidQuantitationSearchParameters aSearchParams=null;
            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()|| aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula()){ 
                aSearchParams = itsTopFrame. getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(theProfileNo);
            }
            String aExportFilePath = theExportFilePath;
            // Keeps everything up to and including the last separator, so the folder can be
            // created before the file is opened. If the path has no separator, lastIndexOf gives
            // -1 and the result is an empty path.
            String aExportFolderPath=aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
            File aExportFolder= new File(aExportFolderPath);
            if (!aExportFolder.exists()) {
                aExportFolder.mkdirs();
            }
            File aReportFile = new File(aExportFilePath);
            // FileWriter throws FileNotFoundException when the file cannot be opened, for example
            // while another program holds it open. That case is reported to the user below.
            BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
            // Header cells are written in the same order as the row cells below. Every cell,
            // including the last, ends in a tab.
            if (aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz()) {
                aFileWriter.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz()) {
                aFileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()) {
                String aErrTolUnit = "";
                // aSearchParams is loaded only when delta mass or chemical formula is selected.
                // The unit falls back to an empty string, giving a header like "Delta Mass()".
                if (aSearchParams != null) {
                    aErrTolUnit = aSearchParams.getErrorToleranceUnit();
                }
                aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsIntensity()) {
                aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity()) {
                aFileWriter.write(MenuBundle.getValue("OBSERVED_INTENSITY") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity()) {
                aFileWriter.write(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
            }
            if(aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance()){
                aFileWriter.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
            }

            if (aExportLipidQuantitationSearchResultsParam.getIsLipidClass()) {
                aFileWriter.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula()) {
                aFileWriter.write(MenuBundle.getValue("CHEMICAL_FORMULA") + aTabSeparator);
            }
            
            if (aExportLipidQuantitationSearchResultsParam.getIsAbbreviation()) {
                aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
            }
            
            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()) {
                aFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
                aFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.isName()) {
                aFileWriter.write(MenuBundle.getValue("NAME") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.isShortName()) {
                aFileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
            }
            if (aExportLipidQuantitationSearchResultsParam.isLipidId()) {
                aFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
            }

            aFileWriter.newLine();
            int aLoopCounter = (aSelSNoList.size() / 500);
            List aList = null;
            String aSelectedSNoString = "";
            ResultSet aRSet = null;
            // Always at least one decimal and at most four. For example, 512.3 prints as "512.3",
            // 512 as "512.0" and 512.123456 as "512.1235".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            String aComposition ="";
            String aChargeMode = "";
            String anAdductStr = "";
            int aMIndex=0;
            // The carbon and double-bond columns are written only when LIPIDNO is above -1, so
            // LIPIDNO is added to the requested column names whenever that option is on.
            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()) {
            theExportSelectedParametersNames +=", LIPIDNO"; 
            }
            boolean aIsCorrectedIntensitySelected=aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity();
            boolean aIsTotalAbundanceSelected = aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance();
            boolean aCorrectedIntensityTotalAbundanceBothSelected=false;
            int aSelection=-1;
            // aSelection is 1 for corrected intensity only, 2 for total abundance only and 3 for
            // both. The column list built here starts with MBYZ and then the matching average
            // columns.
            if(aIsCorrectedIntensitySelected || aIsTotalAbundanceSelected){
                StringBuffer aColumnsName=new StringBuffer("MBYZ,");
                if(aIsCorrectedIntensitySelected && aIsTotalAbundanceSelected ){
                    aSelection=3;
                    aColumnsName.append("AVERAGE_CORRECTED_INTENSITY,");
                    aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                    aCorrectedIntensityTotalAbundanceBothSelected=true;
                }else if(aIsCorrectedIntensitySelected){
                    aSelection=1;
                    aColumnsName.append("AVERAGE_CORRECTED_INTENSITY");
                }else{
                    aSelection=2;
                    aColumnsName.append("AVERAGE_TOTAL_ABUNDANCE");
                }
            }
            // Fetch and write the selected rows in batches of 500
            for (int i = 0; i <= aLoopCounter; i++) {
                if (((i + 1) * 500) > aSelSNoList.size()) {
                    aList = aSelSNoList.subList(i * 500, aSelSNoList.size());
                } else {
                    aList = aSelSNoList.subList(i * 500, (i + 1) * 500);
                }
                if (aList.size() > 0) {
                    aSelectedSNoString = aList.toString();
                    // List.toString gives "[a, b, c]". Stripping the brackets leaves a
                    // comma-separated list of serial numbers for the lookup query.
                    aSelectedSNoString = aSelectedSNoString.substring(1, aSelectedSNoString.length() - 1);
                    aRSet = itsTopFrame. getLipidQuantitationManager().getLipidQuantitationModule().getExportLipidQuantitationSelRowsVector(theProfileNo,theExportSelectedParametersNames,aSelectedSNoString);

                    // A null result set writes nothing for this batch, and the loop moves on to
                    // the next one.
                    if (aRSet != null) {
                        double aMZ =0.0;
                        while (aRSet.next()) {
                           
                            aMZ= aRSet.getDouble("MBYZ");

                            if (aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz()) {
                                aFileWriter.write(aDecimalFormat.format(aMZ)+aTabSeparator );
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz()) {
                                // Values of zero or less are written as an empty cell, but the tab
                                // is kept so later columns stay in place. Observed intensity below
                                // is always written, even when it is zero.
                                if (aRSet.getDouble("THEORETICALMBYZ") > 0) {
                                    aFileWriter.write(aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ"))+aTabSeparator);
                                } else {
                                    aFileWriter.write("" + aTabSeparator);
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsDeltaMass()) {
                                if (aRSet.getDouble("DELTAMASS") > 0) {
                                    aFileWriter.write(aDecimalFormat.format(aRSet.getDouble("DELTAMASS"))+aTabSeparator);
                                } else {
                                    aFileWriter.write("" + aTabSeparator);
                                }
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsIntensity()) {
                                if (aRSet.getDouble("INTENSITY") > 0) {
                                    aFileWriter.write(aDecimalFormat.format(aRSet.getDouble("INTENSITY")) + aTabSeparator);
                                } else {
                                    aFileWriter.write("" + aTabSeparator);
                                }
                            }

                            if (aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity()) {
                                aFileWriter.write(aDecimalFormat.format(aRSet.getDouble("OBSERVED_INTENSITY")) + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity()) {
                                double correctedIntensityL = aRSet.getDouble("CORRECTED_INTENSITY");
                                if (correctedIntensityL > 0) {
                                    aFileWriter.write(aDecimalFormat.format(correctedIntensityL) + aTabSeparator);
                                } else {
                                    aFileWriter.write("" + aTabSeparator);
                                }
                            }

                            if (aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance()) {
                                double totalAbundanceL = aRSet.getDouble("TOTAL_ABUNDANCE");
                                if (totalAbundanceL > 0) {
                                    aFileWriter.write(aDecimalFormat.format(totalAbundanceL) + aTabSeparator);
                                } else {
                                    aFileWriter.write("" + aTabSeparator);
                                }
                            }

                            if (aExportLipidQuantitationSearchResultsParam.getIsLipidClass()) {
                                aFileWriter.write(aRSet.getString("MAIN_CLASS") + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula()) {
                               aComposition = aRSet.getString("COMPOSITION");
                               // aSearchParams is loaded above whenever the chemical formula
                               // option is set, so it is available here. The polarity decides the
                               // sign written after the charge state.
                               if (aSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                                      aChargeMode = "+";
                                   }
                                   else {
                                       aChargeMode = "-";
                                   }
                               anAdductStr = aRSet.getString("ADDUCT");
                               // The adduct string holds an M placeholder that is replaced by the
                               // composition. For example, adduct "[M+H]" with composition C10H20
                               // and charge 1 in positive mode gives "[C10H20+H] 1+". If there is
                               // no placeholder, the bare composition is written.
                               aMIndex = anAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
                               if(aMIndex != -1){
                                   aComposition = anAdductStr.substring(0,aMIndex)+aComposition+anAdductStr.substring(aMIndex+1,anAdductStr.length()) +" "+aRSet.getInt("CHARGE_STATE")+aChargeMode;
                               }
                                aFileWriter.write(aComposition + aTabSeparator);
                            }

                            
                            if (aExportLipidQuantitationSearchResultsParam.getIsAbbreviation()) {
                                aFileWriter.write(aRSet.getString("ABBREVIATION") + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond()) {
                                    // A LIPIDNO of -1 or lower means no lipid data, so two empty
                                    // cells keep both header columns aligned.
                                    if ( aRSet.getInt("LIPIDNO") > -1 ) {
                                        if ( aRSet.getInt("CARBON_COUNT") > -1  ) {
                                            aFileWriter.write(aRSet.getInt("CARBON_COUNT") + aTabSeparator);
                                        }else{
                                            aFileWriter.write("" + aTabSeparator);
                                        }
                                        if (aRSet.getInt("DOUBLEBOND_COUNT") > -1 ){
                                            aFileWriter.write(aRSet.getInt("DOUBLEBOND_COUNT") + aTabSeparator);
                                        }else{
                                            aFileWriter.write("" + aTabSeparator);
                                        }
                                    }else{
                                        aFileWriter.write("" + aTabSeparator);
                                        aFileWriter.write("" + aTabSeparator);
                                    }

                                }
                            if (aExportLipidQuantitationSearchResultsParam.isName()) {
                                aFileWriter.write(aRSet.getString("NAMEWITHOUTDB") + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.isShortName()) {
                                aFileWriter.write(aRSet.getString("SHORTNAME") + aTabSeparator);
                            }
                            if (aExportLipidQuantitationSearchResultsParam.isLipidId()) {
                                aFileWriter.write(aRSet.getString("LIPIDID") + aTabSeparator);
                            }
                            aFileWriter.newLine();
                        }
                        aRSet.close();
                    }
                }
            }
            aFileWriter.flush();
            aFileWriter.close();
           
         // The chosen export options are saved to a second file only after the report has been
         // written and closed.
         writeObjectToFile(aExportLipidQuantitationSearchResultsParam,aExportLipidQuantitationFilePath);
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
                                     JOptionPane.INFORMATION_MESSAGE);
             SiteLauncher.displaySite(aExportFilePath);
        } catch(FileNotFoundException theEx) { 
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
                                     JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception theEx) {  
            theEx.printStackTrace();
        }
    }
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
    
    /**
     * Writes an HTML report of the rows in itsSelRowMap to theReportFile, and creates a sibling
     * folder named after the file without its extension. Image links point into that folder by
     * relative path, so the report and the folder must stay side by side. Errors are printed, not
     * thrown, and the body and html tags are still written if the table building fails.
     */
    private void writeHTMLImageReport(File theReportFile)
    {
        String aLCMSProfileName = "";
        String aCellString = "";
        String aInfoTableString = "<html><body>";
        
        if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null)
        {
            int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
            int aProfileNo = 0;
            
            // Column 9 of the results model holds the profile number. A value of 0, or no selected
            // row, leaves aLCMSProfileName empty, and the peak list header is then not used.
            if(aSelRow > -1) 
                aProfileNo = (Integer) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow, 9);
            
            if(aProfileNo > 0) 
                aLCMSProfileName = 
                        ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
        }
        
        boolean isRetentionDriftTimeAvailable = false;
        
        // Retention and drift time columns appear only when the selected node is not an LC-MS
        // analysis node and the profile type info matches the MSE filter. The header columns and
        // the per-row cells both test this same flag, so they always stay aligned.
        if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() 
                instanceof LCMSDataAnalysisTreeNode) isRetentionDriftTimeAvailable = false;
        else
        {
            // Here -1 means no profile or file node is selected. It is passed on to
            // getProfileTypeInfoList unchanged.
            int aProfileNo = -1;
            if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
                aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
            else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
                aProfileNo = TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo();
            
            List aProfileTypeInfoList = 
                    ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNo);
            // The type info list needs at least two entries when its first entry is 4. A list with
            // exactly one entry of 4 throws on get(1).
            if(aProfileTypeInfoList.size() > 0 && 
                    ((Integer)aProfileTypeInfoList.get(0) == 4) && 
                    aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
                isRetentionDriftTimeAvailable = true;
        }
        
        if(!theReportFile.exists())
            theReportFile = new File(theReportFile.toString());
        
        // Both derivations need a dot in the file name. lastIndexOf returns -1 when there is no
        // dot, and substring then throws. That exception is caught by the outer handler, so
        // nothing is written.
        String aHTMLFolderPath = 
                theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));
        String aRelativePath = theReportFile.getName().substring(0, theReportFile.getName()
                    .lastIndexOf(MenuBundle.getValue("DOT"))) + "/";
        try
        {
            File aHTMLFolder = new File(aHTMLFolderPath);
            if(!aHTMLFolder.exists()) aHTMLFolder.mkdirs();
            // The file is opened before the table is built, so an exception inside the inner try
            // still leaves a valid, empty html body in the file. If writing throws, close is
            // skipped.
            final BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));
            
            try 
            {
                if(itsSelRowMap != null)
                {
                    // This walks up two tree levels. When the grandparent is the root, the
                    // selected node is a top-level item such as an input file or peak list.
                    // Otherwise, its parent is taken as the file and the node itself as the scan.
                    DefaultMutableTreeNode aSelectedNode = 
                            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                    DefaultMutableTreeNode aSelectedNodeParent =
                            (DefaultMutableTreeNode) aSelectedNode.getParent();
                    DefaultMutableTreeNode aSecParent =
                            (DefaultMutableTreeNode) aSelectedNodeParent.getParent();
                    DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode)aSelectedNode.getRoot();
                    Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();

                    final MSAnnotationPanel aMSAnnotationPanel = 
                            TopFrame.ACTIVE_FRAME.getMSAnnotationPanel();
                    
                    // The paging figures below are derived but never used to split the output. For
                    // example, 1201 rows gives aLoop 2.402, which rounds to 2, so aLoopCounter
                    // becomes 3. An empty map gives 0, which is then raised to 1.
                    final int aTotalFragment = itsSelRowMap.size();
                    float aLoopCounter = 0;
                    final float aPageLimit = 500;
                    final float aLoop = aTotalFragment / aPageLimit;
                    int aCounter = 0;
                    int aPageNo = 0;
                    
                    
                    // This is a ceiling on a positive float. When the fraction is 0.5 or more,
                    // Math.round has already rounded up, so the test is false and the rounded
                    // value is kept as it is.
                    if (aLoop > Math.round(aLoop)) 
                    {
                        aLoopCounter = Math.round(aLoop) + 1;
                    } 
                    else 
                    {
                        aLoopCounter = Math.round(aLoop);
                    }
                    
                    if(aLoopCounter == 0) aLoopCounter++;
                    aInfoTableString += 
                        "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
                    
                    //header
                    aCellString = "<tr><th border='0.5' colspan='2'><div>"
                        + MenuBundle.getValue("SIMLIPID_RESULTS") + 
                        "</div></th></tr></table>";
                        
                    aInfoTableString += aCellString;
                    
                    aInfoTableString += 
                        "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";
                    
                    if(aSecParent.equals(aRootNode))
                    {
                        if(aSelectedNode instanceof LCMSDataAnalysisTreeNode && 
                                aLCMSProfileName.length() > 0) 
                            aCellString = 
                                "<tr><th border='0.5' align='Left'><div>"
                                + MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSelectedNode +
                                "</div>"
                                + "<div> " + MenuBundle.getValue("PROFILE_NAME") + ": " 
                                + aLCMSProfileName +
                                " </div></th></tr>";
                        else
                        {
                        
                            aCellString =
                                    "<tr><th border='0.5' align='Left'><div>" + 
                                    MenuBundle.getValue("INPUT_FILE_NAME") + 
                                    aSelectedNode + "</div>";
                            if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
                                aCellString +=
                                        "<div> " + MenuBundle.getValue("SCAN_NO") + 
                                        ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                                        getProfileName(TopFrame.ACTIVE_FRAME.getScanDataPanel().
                                        getSelectedProfileNo()) + "</div>";
                            aCellString += "</th></tr>";
                        }
                    }
                    else
                        aCellString =
                                "<tr><th border='0.5' align='Left'><div>" + 
                                MenuBundle.getValue("INPUT_FILE_NAME") +

                                aSelectedNodeParent + "</div>" + 
                                "<div> " + MenuBundle.getValue("SCAN_NO") +
                                aSelectedNode +
                                " </div></th></tr>";
                    
                    // This closes the info table before the main bordered table is opened.
                    aCellString += "</table>";
                    
                    //Main table header
                    aInfoTableString += aCellString + 
                            "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
                    
                    aCellString = "";
                    aCellString += 
                            "<tr><th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " +
                            MenuBundle.getValue("M_BY_Z") + " </div></th>";
                    
                    if(isRetentionDriftTimeAvailable)
                    {
                        aCellString += 
                            "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " +
                            MenuBundle.getValue("RETENTION_TIME") + " </div></th>";
                        aCellString += 
                            "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " +
                            MenuBundle.getValue("DRIFT_TIME") + " </div></th>";
                    }
                    
                    aCellString += 
                            "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " +
                            MenuBundle.getValue("INTENSITY") + " </div></th>";
                    aCellString += 
                            "<th border='0.5' bgcolor='#00ffff' align='Center' width='50'><div> " +
                            MenuBundle.getValue("ABBR") + " </div></th>";
                    aCellString += 
                            "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> " +
                            MenuBundle.getValue("ION_TYPE") + " </div></th>";
                    aCellString += 
                            "<th border='0.5' bgcolor='#00ffff' align='Center'><div> " +
                            MenuBundle.getValue("STRUCTURE") + " </div></th></tr>";
                    
                    // The map keys are row indices in both the annotation table and itsDataVector,
                    // and the values are lipid numbers. The rows come out in the map's iteration
                    // order.
                    while(aSelRowIterator.hasNext())
                    {
                        aCounter++;
                        Integer aInt = (Integer)aSelRowIterator.next();
                        Integer aLipidNo = (Integer)itsSelRowMap.get(aInt);
                        int aSelRowNo = aInt;
                        
                        aCellString += "<tr>";
                        aCellString += 
                            "<td border='0.5' valign='Baseline'><div>" + 
                            aMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 1).toString() + 
                            "</div></td>";
                        if(isRetentionDriftTimeAvailable)
                        {
                            // Indices 8 and 9 hold retention time and drift time as text. A value
                            // of zero is shown as a blank cell instead of 0. A value that is not
                            // numeric throws, which ends the whole table.
                            Vector aRowDataVector = (Vector)itsDataVector.get(aSelRowNo);
                            //retention time
                            if(new Double(aRowDataVector.get(8).toString()) == 0d)
                                aCellString += "<td border='0.5' valign='Baseline'>&nbsp;</td>";
                            else
                                aCellString += "<td border='0.5' valign='Baseline'><div>" + 
                                    aRowDataVector.get(8).toString() + "</div></td>";
                            //drift time
                            if(new Double(aRowDataVector.get(9).toString()) == 0d)
                                aCellString += "<td border='0.5' valign='Baseline'>&nbsp;</td>";
                            else
                                aCellString += "<td border='0.5' valign='Baseline'><div>" + 
                                    aRowDataVector.get(9).toString() + "</div></td>";
                        }
                        aCellString += 
                            "<td border='0.5' valign='Baseline'><div>" + 
                            aMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 2).toString() + 
                            "</div></td>";
                        aCellString += 
                            "<td border='0.5' valign='Baseline'><div>" + 
                            aMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 3).toString() + 
                            "</div></td>";
                        aCellString += 
                            "<td border='0.5' valign='Baseline'><div>" + 
                            aMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 4).toString() + 
                            "</div></td>";
                        
                        String aFileName = "";
                        // A lipid number of 0 means there is no image. The empty file name then
                        // fails the exists check, so a blank cell is written.
                        if(!aLipidNo.equals(new Integer(0))) 
                            aFileName = itsImgFilePath + System.getProperty("file.separator") + 
                                    MenuBundle.getValue("LIPID") + aLipidNo + ".jpeg";
                        if(new File(aFileName).exists())
                        {
                            // The existence check uses the absolute image path, but the img tag
                            // uses the path relative to the report. This only works if the images
                            // sit in the folder derived from the report name.
                            aFileName  = aRelativePath + MenuBundle.getValue("LIPID") + 
                                aLipidNo + ".jpeg";
                            aCellString += 
                                "<td border='0.5'><img src='" + aFileName + 
                                "' align='Left'/></td>";
                        }
                        else
                            aCellString += "<td border='0.5'>&nbsp;</td>";
                        
                        aCellString += "</tr>";
                    }

                    // All rows build up in one string, and the file is written in a single call at
                    // the end.
                    aInfoTableString += aCellString + "</table>";
                }
            }
            catch (Exception theEx) 
            {
                theEx.printStackTrace(); 
            }

            aInfoTableString += "</body></html>";
            aBufferedWriter.write(aInfoTableString);
            aBufferedWriter.close();
        }
        catch (Exception theEx) 
        {
            theEx.printStackTrace();
        }
    }
    private LipidModule itsLipidModule; // key = row number in MS/MS table, value = fragment number

    /**
     * Writes one HTML report for the MS/MS annotation rows listed in itsSelRowMap, with a header
     * naming the profile or input file, one table row per entry and a fragment image where its
     * file exists. Errors are printed, not thrown; with a null itsSelRowMap only an empty html
     * body is written.
     */
    private void writeHTMLImageReportForMSMSAnnotation(File theReportFile)
    {
        String aLCMSProfileName = "";
        String aLCMSParentProfileName = "";
        String aCellString = "";
        String aLabelString = "";
        String aInfoTableString = "<html><body>";
        // Image links are relative to the report: for "report.html" this gives "report/", the same
        // folder name built from the full path further down, so links resolve when the report and
        // its folder stay side by side. A report name without the DOT separator makes lastIndexOf
        // return -1 and substring throw here.
        String aRelativePath = theReportFile.getName().substring(0,theReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) + "/" ;

        if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null)
        {
            int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
            int aProfileNo = 0;
            int aParentProfileNo = 0;
            if(aSelRow > -1)
            {
                // Column 9 of the search results model holds the profile number; it stays 0 when
                // no row is selected, which skips the name lookups.
                aProfileNo = (Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow, 9);
            }

            if(aProfileNo > 0)
            {
                aLCMSProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                aParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);

                // A parent profile number of 0 or less means there is no parent, so only the
                // profile's own name is shown.
                if(aParentProfileNo > 0)
                {
                    aLCMSParentProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aParentProfileNo);

                }
            }
        }

        // The retention and drift time columns appear only for a profile whose type info list
        // starts with 4 and whose second entry equals the MSE file filter name. A list with a
        // first entry of 4 must hold at least two entries or get(1) throws.
        boolean isRetentionDriftTimeAvailable = false;
        if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
        {
            List profileTypeInfoListL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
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
        else if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
        {
            List profileTypeInfoListL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo());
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

        if(!theReportFile.exists())
        {
            theReportFile = new File(theReportFile.toString().toString());
        }

        // Folder for the fragment images, named after the report without its extension, e.g.
        // "/out/report.html" gives "/out/report".
        String aHTMLFolderPath = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));
        try
        {
            File aHTMLFolder = new File(aHTMLFolderPath);
            if(!aHTMLFolder.exists())
            {
                aHTMLFolder.mkdirs();
            }

            // Opening the writer truncates an existing report before any content is built.
            BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(theReportFile));

            // Failures while building the table are printed and then the string built so far is
            // still closed and written, so a partial report is saved rather than nothing.
            try
            {
                if(itsSelRowMap != null)
                {
                    DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                    // Assumes the selected node is at least two levels below the root; nearer the
                    // root the parent chain yields null and the method jumps to the catch.
                    DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode) aSelectedNode.getParent();
                    DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode) aSelectedNodeParent.getParent();
                    DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode.getRoot();

                    Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
                    MSMSAnnotationPanel aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel();

                    // Page count is the ceiling of entries / 500 with a minimum of 1, e.g. 1200
                    // entries give 2.4, rounded to 2, then 3. aLoopCounter, aCounter and aPageNo
                    // are not used to split the output, so all rows go into one table.
                    int aTotalFragment = itsSelRowMap.size();
                    float aLoopCounter = 0;
                    float aPageLimit = 500f;
                    float aLoop = aTotalFragment/aPageLimit;
                    int aCounter = 0;
                    int aPageNo = 0;

                    if(aLoop > Math.round(aLoop))
                    {
                        aLoopCounter = Math.round(aLoop)+1;
                    }
                    else
                    {
                        aLoopCounter = Math.round(aLoop);
                    }

                    // An empty map would give 0 pages; it is raised to 1.
                    if(aLoopCounter == 0)
                    {
                        aLoopCounter = aLoopCounter +1;
                    }

                    // if the node's grandparent is the root, show the profile or file name
                    aInfoTableString = aInfoTableString +"<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
                    aCellString = "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr></table>";
                    aInfoTableString = aInfoTableString + aCellString;
                    aInfoTableString = aInfoTableString + "<table width='100.0%' align='Center' cellpadding= '0.0' cellspacing='10.0' border='0.0'>" ;
                    // The header names a profile or peak list when the node sits directly under a
                    // child of the root, otherwise the parent node is the input file and the node
                    // itself the scan.
                    if(aSecParent.equals(aRootNode))
                    {
                        if(aSelectedNode instanceof LCMSDataAnalysisTreeNode && aLCMSProfileName.length() > 0)
                        {
                            if(aLCMSParentProfileName.length() > 0)
                            {
                                aLabelString = MenuBundle.getValue("PROFILE_NAME") + ": " + aLCMSProfileName + " (" + aLCMSParentProfileName + ")";
                            }
                            else
                            {
                                aLabelString = MenuBundle.getValue("PROFILE_NAME")+ ": " + aLCMSProfileName;
                            }
                            aCellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSelectedNode + "</div><div> " + aLabelString + " </div></th></tr>";
                        }
                        else
                        {
                            if(TopFrame.ACTIVE_FRAME.getFileTreeNode() != null)
                            {
                                aLabelString = "";
                                aLabelString = MenuBundle.getValue("SCAN_NO") + ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo());
                            }
                            aCellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode + "</div><div> " + aLabelString + " </div></th></tr>";
                        }
                    }
                    else
                    {
                        aLabelString = MenuBundle.getValue("SCAN_NO") + aSelectedNode;
                        aCellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNodeParent + "</div><div> " + aLabelString + " </div></th></tr>";
                    }

                    aInfoTableString = aInfoTableString + aCellString + "</table>";
                    aCellString = "";
                    aLabelString = "";

                    aInfoTableString = aInfoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";
                    aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>"+ MenuBundle.getValue("M_BY_Z") +"</div></th>";

                    // The header columns must match the per-row cells below, including the two
                    // optional time columns.
                    if(isRetentionDriftTimeAvailable)
                    {
                        aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>"+ MenuBundle.getValue("RETENTION_TIME") + "</div></th>";
                        aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>"+  MenuBundle.getValue("DRIFT_TIME") + "</div></th>";
                    }
                    aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>"+ MenuBundle.getValue("INTENSITY")+"</div></th>";
                    aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' width='80'><div>"+ MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY")+"</div></th>";
                    aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff' width='50'><div>"+ MenuBundle.getValue("FRAGMENT_NAME_COLUMN") +"</div></th>";
                    aCellString = aCellString + "<th border='0.5' bgcolor='#00ffff'><div>"+ MenuBundle.getValue("STRUCTURE")+"</div></th></tr>";

                    aInfoTableString = aInfoTableString + aCellString;
                    aCellString = "";

                    // hardcoded column indexes of the MS/MS data
                    int retentionTimeHiddenColIndexL = 8;
                    int driftTimeHiddenColIndexL = 9;
                    int fragmentNameColIndexL = 4;
                    int mzColIndexL = 1;
                    int intensityColIndexL = 2;
                    int relativeIntensityColIndexL = 3;
                    String gpCategoryL = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
                    String glCategoryL = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
                    // Row order follows the map's key iteration, so the report is ordered by row
                    // number only if itsSelRowMap keeps its keys sorted.
                    while(aSelRowIterator.hasNext())
                    {
                        ++aCounter;
                        Integer aInt = (Integer)aSelRowIterator.next();
                        Integer aFragmentNo = (Integer)itsSelRowMap.get(aInt);

                        int aSelRowNo = aInt;

                        aCellString = aCellString + "<tr><td border='0.5' valign='Baseline'><div>" +aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, mzColIndexL).toString() + "</div></td>";

                        if(isRetentionDriftTimeAvailable)
                        {
                            Vector rowDataVectorL = (Vector)itsDataVector.get(aSelRowNo);
                            // A time of exactly 0 is treated as not measured and left as an empty
                            // cell.
                            if(new Double(rowDataVectorL.get(retentionTimeHiddenColIndexL).toString()) == 0)
                            {
                                aCellString = aCellString + "<td border='0.5' valign='Baseline'></td>";
                            }
                            else
                            {
                                aCellString = aCellString + "<td border='0.5' valign='Baseline'><div>"+ rowDataVectorL.get(retentionTimeHiddenColIndexL).toString() +"</div></td>";
                            }

                            if(new Double(rowDataVectorL.get(driftTimeHiddenColIndexL).toString()) == 0)
                            {
                                aCellString = aCellString + "<td border='0.5' valign='Baseline'></td>";
                            }
                            else
                            {
                                aCellString = aCellString + "<td border='0.5' valign='Baseline'><div>"+ rowDataVectorL.get(driftTimeHiddenColIndexL).toString() +"</div></td>";
                            }
                        }

                        aCellString = aCellString + "<td border='0.5' valign='Baseline'><div>"+ aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, intensityColIndexL).toString() + "</div></td>";
                        aCellString = aCellString + "<td border='0.5' valign='Baseline'><div>"+ aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, relativeIntensityColIndexL).toString() + "</div></td>";

                        String aFragmentName = aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, fragmentNameColIndexL).toString();
                        // The lipid comes from the panel, not from the row, so it is the same for
                        // every row; a null LipidInfo or category ends the table through the
                        // catch.
                        LipidInfo aLipidInfo = itsLipidModule.getLipidInfo(aMSMSAnnotationPanel.getLipidNo());
                        aLipidInfo.getLipidID();
                        String aCategoryName = aLipidInfo.getCategory();

                        // Fragment names that already contain HTML are written as-is, so their
                        // markup renders inside the cell.
                        if(aCategoryName.equals(gpCategoryL)  || aCategoryName.equals(glCategoryL))
                        {
                            if(aFragmentName.contains("<html>"))
                            {
                                if(aFragmentName != null)
                                {
                                    aCellString = aCellString + "<td border='0.5' valign='Baseline'><div>" + aFragmentName + "</div></td>";
                                }
                                else
                                {
                                    aCellString = aCellString + "<td border='0.5' valign='Baseline'></td>";
                                }
                            }
                            else
                            {
                                aCellString = aCellString + "<td border='0.5' valign='Baseline'><div>" + aFragmentName + "</div></td>";
                            }
                        }
                        else
                        {
                            aCellString = aCellString + "<td border='0.5' valign='Baseline'><div>" + aFragmentName + "</div></td>";
                        }

                        // get file path from fragment number and image path
                        String fileNameL = "";
                        // Fragment number 0 means no image; the empty path then never exists and
                        // the image cell stays empty.
                        if(!aFragmentNo.equals(new Integer(0)))
                        {
                            fileNameL = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("FRAGMENT") + aFragmentNo + ".jpeg";
                        }

                        // image path
                        if(new File(fileNameL).exists())
                        {
                            fileNameL = aRelativePath + MenuBundle.getValue("FRAGMENT") + aFragmentNo + ".jpeg";
                            aCellString = aCellString + "<td border='0.5'><img src='" + fileNameL+ "' align='Left'/></td>";
                        }
                        else
                        {
                            aCellString = aCellString + "<td border='0.5'></td>";
                        }

                        aCellString = aCellString +"</tr>";
                    }
                    aInfoTableString = aInfoTableString + aCellString + "</table>";
                }

            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }

            // The document is always closed and written even if the table part failed.
            aInfoTableString = aInfoTableString + "</body></html>";
            aBufferedWriter.write(aInfoTableString);
            aBufferedWriter.close();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /*
    *  Data Member Vector for Search Results
    */
    private Vector itsResultVector;

    /**
     * To export the LipidQuantitation Results
     */
    public void exportLipidQuantitationResults() {
        //Get the user directory
        String aHomeDirPath = System.getProperty("user.dir");

        //Get the Data Files path
        String aDataFilePath = aHomeDirPath + System.getProperty("file.separator")
                + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
                + FileBundle.getValue("EXPORT_LIPID_QUANTITATION_PARAM_FILE"); //NOI18N
        

        //Read the ExportLipidQuantitationParam object from the File
        ExportLipidQuantitationParam aExportLipidQuantitationParam = (ExportLipidQuantitationParam) readObjectFromFile(aDataFilePath);


        // This assumes a quantitation node is selected in the active frame. A null node fails on
        // the next line.
        LipidQuantitationTreeNode aTreeNode = (LipidQuantitationTreeNode)TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode();
       
        // This number selects the export data, search parameters and internal standard flag for
        // this export.
        int aProfileNumber = aTreeNode.getLipidQuantitationNodeNumber();        
      
        //Get the ExportLipidQuantitationMSDataVector
        itsResultVector = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportLipidQuantitationMSDataVector(aProfileNumber);

        String aHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE"); //NOI18N

        LipidQuantitationSearchParameters aLipidSearchParam = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
        // These flags only shape the dialog's options here.
        boolean isNeutralLossFragmentFormula = aLipidSearchParam.getIsNeutralLossFragmentFormula();
        boolean isPeakCorrectionPerformed = aLipidSearchParam.getIsPeakCorrectionPerformed();
        
        // The internal standard flag chooses between the two query variants used in both export
        // modes.
        boolean isISUsed = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().isInternalStandardUsed(aProfileNumber);
        
        ExportLipidQuantitationResultsDlg aExportLipidQuantitationResultsDlg = new ExportLipidQuantitationResultsDlg(itsTopFrame, itsResultVector, aExportLipidQuantitationParam, aHelpFileName, isPeakCorrectionPerformed, isNeutralLossFragmentFormula);
        int aOption = aExportLipidQuantitationResultsDlg.showDlg();
        // This stays null unless the user confirms the dialog.
        File aReportFile = null;
        // Only on OK are the edited parameters written back to the data file. Cancel leaves the
        // saved settings unchanged.
        if (aOption == JOptionPane.OK_OPTION) {

            //Get the ExportLipidQuantitationParameters from dlg
            aExportLipidQuantitationParam = aExportLipidQuantitationResultsDlg.getExportLipidQuantitationParam();

            String aExportFilePath = aExportLipidQuantitationResultsDlg.getExportFilePath();

            Map aSampleNameProfileNoListMap = aExportLipidQuantitationResultsDlg.getSampleNameProfileNoListMap();
            try {

                //Get the Directory Path for the File
                String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
                // The folder part keeps its trailing separator. If the path has no separator,
                // lastIndexOf gives -1 and the folder path is empty.
                File aExportFolder = new File(aExportFolderPath);

                //If the Folder doesn't exists create one
                if (!aExportFolder.exists()) {
                    // mkdirs creates any missing parent folders. Its result is not checked, so a
                    // failure shows up only when the writer is opened.
                    aExportFolder.mkdirs();
                }

                //Create a Handle to the text file
                aReportFile = new File(aExportFilePath);

                //Create a FileWriter object                
                BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));

                /*
                 * Get the Sample Names List
                 */
                List aSelSampleNameList = aExportLipidQuantitationResultsDlg.getSelectedSampleNamesList();

                String aExportLipidQuantitationColumnNames = getExportLipidQuantitationColumnNames(aExportLipidQuantitationParam);

                //Initialize Order by String                
                String aOrderByString = "";


                //SAMPLE_NAME
                if (aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE"))) {

                    // This keeps rows grouped per sample before the secondary keys. In the
                    // combined mode no sample key is added.
                    aOrderByString += "SAMPLE_NAME, ";
                }

                //THEN BY ordering
                if (aExportLipidQuantitationResultsDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("OBSERVED_MZ_LBL"))) {

                    //THEN BY mz / z
                    aOrderByString += "MBYZ, ";

                    //THEN BY LIPID_CLASS
                    aOrderByString += "MAIN_CLASS, ";
                  
                    // PROFILENO is always the last sort key and has no trailing comma. If neither
                    // "then by" option matches, the string keeps only "SAMPLE_NAME, " or stays
                    // empty, and is passed to the query as is.
                    aOrderByString +="PROFILENO";
                    

                } else if (aExportLipidQuantitationResultsDlg.getThenByComboBoxSelectedOption().equals(MenuBundle.getValue("CLASS_TITLE"))) {

                    //THEN BY LIPID_CLASS
                    aOrderByString += "MAIN_CLASS, ";                

                    //THEN BY mz / z
                   
                    aOrderByString += "MBYZ, ";
                   
                    
                    aOrderByString +="PROFILENO";
                 
                }
                

                //Samplewise export
                if (aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("SAMPLE_WISE"))) {

                    ResultSet aResultSet = null;
                    for (int i = 0; i < aSelSampleNameList.size(); i++) {
                        
                        // Each sample gets its own result set, and it is closed after its rows are
                        // written.
                        if (!isISUsed) {
                            aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSetForNoISUsed(aProfileNumber, aSelSampleNameList.get(i).toString(), aExportLipidQuantitationColumnNames, aOrderByString);
                        }
                        else {
                            aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationSampleWiseExportResultSet(aProfileNumber, aSelSampleNameList.get(i).toString(), aExportLipidQuantitationColumnNames, aOrderByString);
                        }
                        //For each sample add the child profile numbers here                        
                        Map childProfileNoProfileNameMapL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoProfileNameMap(aProfileNumber, 11);

                        // The neutral loss line and the headers go out once, before the first
                        // sample. Later samples only append rows, so every sample shares one
                        // header block.
                        if (i == 0) {
                            LipidQuantitationSearchParameters aSearchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
                             String aNeutralLossFormula = aSearchParams.getNeutralLossFormula();
                             // The neutral loss line and its blank separator line are written only
                             // when a formula is set. An empty formula leaves the file starting
                             // with the headers.
                             if(aNeutralLossFormula.length()>0){
                             aFileWriter.write(MenuBundle.getValue("NEUTRAL_LOSS")+"\t");
                             aFileWriter.write(aNeutralLossFormula);
                             aFileWriter.newLine();
                     		 aFileWriter.newLine();
                             }                        
                            //Write the LipidQuantitation Export Result Report Headers                            
                            writeLipidQuantitationResultsReportHeaders(aExportLipidQuantitationParam, aFileWriter,childProfileNoProfileNameMapL);
                        }
                        //Write the LipidQuantitation Export Result Report Contents
                        if (aResultSet != null) {
                            // The child profile count sizes the per-sample columns. The combined
                            // export passes 0 and a null map for the headers instead.
                            writeLipidQuantitationResultsReport(aResultSet, aExportLipidQuantitationParam, aProfileNumber, aFileWriter,childProfileNoProfileNameMapL.size());
                            aResultSet.close();
                        }
                    }
                } else if (aExportLipidQuantitationResultsDlg.getSortByComboBoxSelectedOption().equals(MenuBundle.getValue("COMBINED_SAMPLES"))) {
                    
                    String aFinalProfileNosStr = "";
                    for (int i = 0; i < aSelSampleNameList.size(); i++) {

                        String aSelectedSampleName = aSelSampleNameList.get(i).toString();

                        //Fetch the profile numbers based on sample name from map                      
                        List aProfileNoList = (List) aSampleNameProfileNoListMap.get(aSelectedSampleName);

                        String aTempProfileNosStr = aProfileNoList.toString();

                        // List.toString() gives "[a, b, c]", so stripping the first and last
                        // character leaves "a, b, c", ready to join into one list of profile
                        // numbers.
                        aTempProfileNosStr = aTempProfileNosStr.substring(1, aTempProfileNosStr.length() - 1);

                        // For samples [1, 2] and [3], this builds "1, 2, 3, " before the tail is
                        // trimmed. A sample with no entry in the map gives a null list and fails
                        // on toString.
                        aFinalProfileNosStr += aTempProfileNosStr + ", ";
                    }
                    
                    

                    // Drops the trailing ", " left by the loop. If no samples were selected the
                    // string is empty, so this call throws before any query runs.
                    aFinalProfileNosStr = aFinalProfileNosStr.substring(0, aFinalProfileNosStr.length() - 2);

                    ResultSet aResultSet = null;
                    if (!isISUsed) {
                            aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSetForNoISUsed(aProfileNumber, aFinalProfileNosStr, aExportLipidQuantitationColumnNames, aOrderByString);
                    }
                    else {
                            aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationCombinedSamplesExportResultSet(aProfileNumber, aFinalProfileNosStr, aExportLipidQuantitationColumnNames, aOrderByString);
                    }

                    LipidQuantitationSearchParameters aSearchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(aProfileNumber);
                    String aNeutralLossFormula = aSearchParams.getNeutralLossFormula();
                     if(aNeutralLossFormula.length()>0){
                        aFileWriter.write(MenuBundle.getValue("NEUTRAL_LOSS")+"\t");
                        aFileWriter.write(aNeutralLossFormula);
                        aFileWriter.newLine();
                		aFileWriter.newLine();
                     }
                	  

                    //Write the LipidQuantitation Export Result Report Headers
                    writeLipidQuantitationResultsReportHeaders(aExportLipidQuantitationParam, aFileWriter,null );                   

                    //Write the LipidQuantitation Export Result Report Contents
                    if (aResultSet != null) {
                        writeLipidQuantitationResultsReport(aResultSet, aExportLipidQuantitationParam, aProfileNumber, aFileWriter, 0);

                        aResultSet.close();
                    }
                }               

                //Flush and close the FileWriter Object
                aFileWriter.flush();
                // The writer is closed only on the success path. An exception thrown during
                // writing leaves it open.
                aFileWriter.close();

                //Write the aExportLipidQuantitationParam object in to the File
                writeObjectToFile(aExportLipidQuantitationParam, aDataFilePath);

                //show a message to User
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

                //Launch the File
                SiteLauncher.displaySite(aExportFilePath); //NOI18N
            } catch (FileNotFoundException theEx) {
                // Opening the writer fails with FileNotFoundException when the target file is
                // locked, for example open in another program, so the user gets this message.
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            } catch (Exception theEx) {                
                // Other failures, including SQL errors, are only printed. The user sees no
                // message, and the parameters are not saved back.
                theEx.printStackTrace();
            }
        }
    }


    /**
     * To get the Export Column Names
     * @param theExportLipidQuantitationParam
     * @return comma separated column names
     */
    private String getExportLipidQuantitationColumnNames(ExportLipidQuantitationParam theExportLipidQuantitationParam) {

        //Intialize the String Buffers
        StringBuffer aColumnNamesStrBuffer = new StringBuffer("");        
        
        // PROFILENO is always the first column, so the list is never empty and the final trim of
        // ", " always removes a real separator.
        aColumnNamesStrBuffer.append("PROFILENO, ");
        
        //SAMPLE_NAME
        if (theExportLipidQuantitationParam.getSampleName()) {

            aColumnNamesStrBuffer.append("SAMPLE_NAME, ");
        }
        //ABBREVIATION
        if (theExportLipidQuantitationParam.getLipidAbbreviation()) {
            aColumnNamesStrBuffer.append("ABBREVIATION, ");
        }
        //COMPOSITION
        if (theExportLipidQuantitationParam.getParentIon()) {
            aColumnNamesStrBuffer.append("COMPOSITION, ");
        }   
        
        if(theExportLipidQuantitationParam.getProductIon()){
        	aColumnNamesStrBuffer.append("PRODUCTCOMPOSITION, ");
        }

        //MAIN_CLASS
        if (theExportLipidQuantitationParam.getLipidClass() || theExportLipidQuantitationParam.getInternalStandardName() || theExportLipidQuantitationParam.getAmountOfInternalStandard()) {

            // MAIN_CLASS is fetched when the internal standard name or amount is wanted too, even
            // if the class column itself is not selected.
            aColumnNamesStrBuffer.append("MAIN_CLASS, ");
        }
        //MBYZ
        if (theExportLipidQuantitationParam.getMBYZ()) {

            aColumnNamesStrBuffer.append("MBYZ, ");
        }        
        		//UNCORRECTED INTENSITY
        if (theExportLipidQuantitationParam.getUnCorrectedIntensity() || theExportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
            // The averaged options read the same column as the plain ones, so either flag pulls
            // the column in once.
            aColumnNamesStrBuffer.append("UNCORRECTED_INTENSITY, ");
        }       
        
        //CORRECTED INTENSITY
        if (theExportLipidQuantitationParam.getCorrectedIntensity() || theExportLipidQuantitationParam.isAvgCorrectedIntensity()) {
            aColumnNamesStrBuffer.append("CORRECTED_INTENSITY, ");
        }
       
        //TOTAL_ABUNDANCE
        if (theExportLipidQuantitationParam.getTotalAbundance()|| theExportLipidQuantitationParam.isAvgTotalAbundance()) {
            aColumnNamesStrBuffer.append("TOTAL_ABUNDANCE, ");
        }

        //NORMALIZED_INTENSITY / RELATIVE_QUANTITY
        if (theExportLipidQuantitationParam.getNormalizedIntensity() || theExportLipidQuantitationParam.getRelativeQuantity() || theExportLipidQuantitationParam.isAvgNormalizedIntensity() || theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
            // RELATIVE_QUANTITY is only requested together with NORMALIZED_INTENSITY. The inner
            // check adds it only when relative quantity or its average is chosen.
            aColumnNamesStrBuffer.append("NORMALIZED_INTENSITY, ");

            if (theExportLipidQuantitationParam.getRelativeQuantity() || theExportLipidQuantitationParam.isAvgRelativeQuantity()) {

                aColumnNamesStrBuffer.append("RELATIVE_QUANTITY, ");
            }
        }        
        
        // Carbon:Double bond count 
        if (theExportLipidQuantitationParam.getCarbonDoubleBondCount()) {
            // The carbon and double bond counts are fetched as a pair under one option.
            aColumnNamesStrBuffer.append("CARBON_COUNT, ");
            aColumnNamesStrBuffer.append("DOUBLEBOND_COUNT, ");
        }
        
        //namewithoutdb
        if (theExportLipidQuantitationParam.isName()) {
            
            aColumnNamesStrBuffer.append("NAMEWITHOUTDB, ");
        }

        //LIPID SHORT NAME
        if (theExportLipidQuantitationParam.isShortName()) {

            aColumnNamesStrBuffer.append("SHORTNAME, ");
        }
        //LIPID ID
        if (theExportLipidQuantitationParam.isLipidId()) {

            aColumnNamesStrBuffer.append("LIPIDID, ");
        }
        //relative intensity
        if (theExportLipidQuantitationParam.isRelativeIntensity() || theExportLipidQuantitationParam.isAvgRelativeIntensity()) {

            aColumnNamesStrBuffer.append("RELATIVE_INTENSITY, ");
        }
        
        //Relative TOTAL_ABUNDANCE
        if (theExportLipidQuantitationParam.isRelativeTotalAbundance() || theExportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
        	
            aColumnNamesStrBuffer.append("RELATIVE_TOTAL_ABUNDANCE, ");
        }       
        
        //REMOVE THE SPACE AND COMMA AT THE END
        aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());        

        // Column order here follows the order of the checks, e.g. "PROFILENO, SAMPLE_NAME, MBYZ".
        return aColumnNamesStrBuffer.toString();

    }

	/**
	 * Write Lipid Quantitation Report Headers to file
	 * @param  theExportLipidQuantitationParam : Lipid Quantitation Report Headers Info
	 * @param  theFileWriter : file write object
	 * @param  childProfileNoProfileNameMap : replicate profile number to profile name
	 */
	private void writeLipidQuantitationResultsReportHeaders(
			final ExportLipidQuantitationParam theExportLipidQuantitationParam,
			final BufferedWriter theFileWriter,
			final Map childProfileNoProfileNameMap
)
	{
		try{

			final String aTabSeparator = new String("\t");
			final int noOfraplicatsL = childProfileNoProfileNameMap.size();
			// The first counter is the number of fixed columns before the first replicate group.
			// The second is the number of columns in one replicate group. Each flag must add to
			// the counter matching where its label is written in row two, or the names in row one
			// shift.
			int noOftabBeforeFirstRaplicateL = 0, noOfTabAfterReplicateL =0;

			if(theExportLipidQuantitationParam.getScanName())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getSampleName())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getLipidAbbreviation())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getParentIon())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getProductIon())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getLipidClass())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getMBYZ())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getInternalStandardName())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getUnCorrectedIntensity())
				++noOfTabAfterReplicateL;
			if(theExportLipidQuantitationParam.getCorrectedIntensity())
				++noOfTabAfterReplicateL;
			if(theExportLipidQuantitationParam.getTotalAbundance())
				++noOfTabAfterReplicateL;
			if(theExportLipidQuantitationParam.getAmountOfInternalStandard())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.getNormalizedIntensity())
				++noOfTabAfterReplicateL;
			if(theExportLipidQuantitationParam.getRelativeQuantity())
				++noOfTabAfterReplicateL;
			// Carbon and double-bond counts take two columns, so this adds 2.
			if(theExportLipidQuantitationParam.getCarbonDoubleBondCount())
				noOftabBeforeFirstRaplicateL += 2;
			if(theExportLipidQuantitationParam.isName())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isShortName())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isLipidId())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isAvgCorrectedIntensity())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isAvgNormalizedIntensity())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isAvgRelativeIntensity())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isAvgRelativeQuantity())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isAvgRelativeTotalAbundance())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isAvgTotalAbundance())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isAvgUnCorrectedIntensity())
				++noOftabBeforeFirstRaplicateL;
			if(theExportLipidQuantitationParam.isRelativeIntensity())
				++noOfTabAfterReplicateL;
			if(theExportLipidQuantitationParam.isRelativeTotalAbundance())
				++noOfTabAfterReplicateL;


			// With no per-replicate columns, no replicate names are written and row one is an
			// empty line.
			if(noOfTabAfterReplicateL != 0)
			{
				// TreeMap orders replicates by ascending profile number, so the keys must be
				// mutually comparable. This order must match the data rows, which repeat the
				// per-replicate group once per replicate.
				Map sortedChildProfileNoProfileNameMapL = new TreeMap(childProfileNoProfileNameMap);
				List profileNoListL = new ArrayList(new TreeSet(sortedChildProfileNoProfileNameMapL.keySet()));
				// Row one puts each replicate name above the first column of its group. For
				// example, with 3 leading columns, 2 per-replicate columns and replicates {2:"B",
				// 1:"A"}, the row is "\t\t\tA\t\tB".
				for(int i = 0; i < noOftabBeforeFirstRaplicateL; ++i)
					theFileWriter.write(aTabSeparator);
				// Precondition: the map must be non-empty whenever any per-replicate column is
				// selected. Otherwise get(0) throws IndexOutOfBoundsException, which the
				// IOException handler does not catch.
				theFileWriter.write((String)(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(0))));
				for(int i = 1; i < profileNoListL.size(); ++i)
				{
					// The gap between consecutive replicate names equals the width of one
					// replicate's column group. A name followed by this many tabs lands on the
					// next group's first column.
					for(int j = 0; j < noOfTabAfterReplicateL; ++j)
						theFileWriter.write(aTabSeparator);
					theFileWriter.write((String)(sortedChildProfileNoProfileNameMapL.get(profileNoListL.get(i))));
				}
			}
			// Ends row one. The column-label row starts here.
			theFileWriter.newLine();

			// Every label is followed by a tab, so row two ends with a trailing tab.
			if(theExportLipidQuantitationParam.getSampleName())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("SAMPLE_NAME"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.getLipidAbbreviation())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("ABBR"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.getParentIon())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("PARENT_ION"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.getProductIon())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("PRODUCT_ION"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.getLipidClass())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("CLASS_TITLE"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isName())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("NAME"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isShortName())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("SHORT_NAME_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isLipidId())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("LIPID_ID_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.getMBYZ())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("OBSERVED_MZ_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.getInternalStandardName())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.getAmountOfInternalStandard())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AMOUNT_OF_IS_LBL"))).append(aTabSeparator).toString());
			// Two labels are written here, matching the 2 counted above.
			if(theExportLipidQuantitationParam.getCarbonDoubleBondCount())
			{
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("NUMBER_OF_CARBON"))).append(aTabSeparator).toString());
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND"))).append(aTabSeparator).toString());
			}
			if(theExportLipidQuantitationParam.isAvgUnCorrectedIntensity())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AVERAGE_UNCORRECTED_INTENSITY_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isAvgCorrectedIntensity())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AVERAGE_CORRECTED_INTENSITY_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isAvgTotalAbundance())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AVERAGE_TOTAL_ABUNDANCE_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isAvgNormalizedIntensity())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AVERAGE_NORMALIZED_INTENSITY_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isAvgRelativeQuantity())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AVERAGE_RELATIVE_QUANTITY_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isAvgRelativeIntensity())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AVERAGE_RELATIVE_INTENSITY_LBL"))).append(aTabSeparator).toString());
			if(theExportLipidQuantitationParam.isAvgRelativeTotalAbundance())
				theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL"))).append(aTabSeparator).toString());

			// The per-replicate label group is repeated once per replicate, in the same order as
			// in the counting above. With 3 replicates and 2 flags set, this writes 6 labels.
			for(int i = 0; i < noOfraplicatsL; ++i)
			{
				if(theExportLipidQuantitationParam.getUnCorrectedIntensity())
					theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("UNCORRECTED_INTENSITY"))).append(aTabSeparator).toString());
				if(theExportLipidQuantitationParam.getCorrectedIntensity())
					theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("CORRECTED_INTENSITY"))).append(aTabSeparator).toString());
				if(theExportLipidQuantitationParam.getTotalAbundance())
					theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("TOTAL_ABUNDANCE"))).append(aTabSeparator).toString());
				if(theExportLipidQuantitationParam.getNormalizedIntensity())
					theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL"))).append(aTabSeparator).toString());
				if(theExportLipidQuantitationParam.getRelativeQuantity())
					theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"))).append(aTabSeparator).toString());
				if(theExportLipidQuantitationParam.isRelativeIntensity())
					theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY"))).append(aTabSeparator).toString());
				if(theExportLipidQuantitationParam.isRelativeTotalAbundance())
					theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE"))).append(aTabSeparator).toString());
			}
			theFileWriter.newLine();

		}catch(final IOException theIOException){
			theIOException.printStackTrace();
		}
	}

	/**
	 * Writes the lipid quantitation results, row by row, as tab-separated text.
	 * Consecutive result rows are taken as the replicates of one lipid.
	 */
	private void writeLipidQuantitationResultsReport(ResultSet theResultSet,
			ExportLipidQuantitationParam theExportLipidQuantitationParam, int theProfileNumber,
			BufferedWriter theFileWriter, int noOfReplicates) {

		try {

			String aTabSeparator = new String("\t");
			// Prints at least one and at most four decimals. Example: 12 becomes 12.0 and 1.234567
			// becomes 1.2346.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			InternalStandardData aInternalStandardData = null;
			int aLoopCounter = 0;

			while (theResultSet.next()) {

				// This is reset on every row so one lipid's internal standard never carries over
				// to the next row.
				aInternalStandardData = null;

				// write the Sample name
				if (theExportLipidQuantitationParam.getSampleName()) {
					theFileWriter.write(new StringBuilder().append(theResultSet.getString("SAMPLE_NAME"))
							.append(aTabSeparator).toString());
				}

				// write the lipid abbreviation
				if (theExportLipidQuantitationParam.getLipidAbbreviation()) {
					theFileWriter.write(new StringBuilder().append(theResultSet.getString("ABBREVIATION"))
							.append(aTabSeparator).toString());
				}

				// write ParentIon
				if (theExportLipidQuantitationParam.getParentIon()) {
					String aFinalComposition = "";
					String aComposition = theResultSet.getString("COMPOSITION");

					// The composition is passed through the formula helper before writing, unlike
					// the product composition, which is written as read.
					aFinalComposition = Utility.getFormulaForXLSAndCSVFile(aComposition);
					theFileWriter.write(new StringBuilder().append(aFinalComposition).append(aTabSeparator).toString());
				}

				// write ProductIon
				if (theExportLipidQuantitationParam.getProductIon()) {
					theFileWriter.write(new StringBuilder().append(theResultSet.getString("PRODUCTCOMPOSITION"))
							.append(aTabSeparator).toString());

				}

				// write the lipid class
				if (theExportLipidQuantitationParam.getLipidClass()) {
					theFileWriter.write(new StringBuilder().append(theResultSet.getString("MAIN_CLASS"))
							.append(aTabSeparator).toString());
				}

				// write the Name
				if (theExportLipidQuantitationParam.isName()) {
					theFileWriter.write(new StringBuilder().append(theResultSet.getString("NAMEWITHOUTDB"))
							.append(aTabSeparator).toString());
				}

				// write the short name
				if (theExportLipidQuantitationParam.isShortName()) {
					theFileWriter.write(new StringBuilder().append(theResultSet.getString("SHORTNAME"))
							.append(aTabSeparator).toString());
				}

				// write the LipidId
				if (theExportLipidQuantitationParam.isLipidId()) {
					theFileWriter.write(new StringBuilder().append(theResultSet.getString("LIPIDID"))
							.append(aTabSeparator).toString());
				}

				// write the m/z
				if (theExportLipidQuantitationParam.getMBYZ()) {
					// The m/z is written with the same four-decimal format as the computed values.
					theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(theResultSet.getDouble("MBYZ")))
							.append(aTabSeparator).toString());

				}

				// Get the map of lipid class as key and internal standard data as value
				// Set the internal Standard data which is added for specific lipid class

				if (theExportLipidQuantitationParam.getInternalStandardName()
						|| theExportLipidQuantitationParam.getAmountOfInternalStandard()) {
					// The map is looked up anew on every row, keyed by the MAIN_CLASS value. A
					// class with no entry gives null, and the internal standard cells are then
					// left empty.
					Map aInternalStandardClassAndDataObjMap = itsTopFrame.getLipidQuantitationManager()
							.getLipidQuantitationModule()
							.getInternalStandardClassAndInternalStandardDataObjectMap(theProfileNumber);
                    aInternalStandardData=(InternalStandardData)aInternalStandardClassAndDataObjMap
                                                             .get(theResultSet.getString("MAIN_CLASS"));
                    
				}

				// write the InternalStandardName
				if (theExportLipidQuantitationParam.getInternalStandardName()) {
					// An empty cell still gets its tab so the later columns stay aligned with the
					// header.
					if (aInternalStandardData != null)
						theFileWriter.write(new StringBuilder().append(aInternalStandardData.getName())
								.append(aTabSeparator).toString());
					else
						theFileWriter.write(aTabSeparator);
				}

				// write the Amount of InternalStandard
				if (theExportLipidQuantitationParam.getAmountOfInternalStandard()) {
					if (aInternalStandardData != null)
						theFileWriter.write(new StringBuilder().append(
								aDecimalFormat.format(aInternalStandardData.getAmount())).append(aTabSeparator)
								.toString());
					else
						theFileWriter.write(aTabSeparator);
				}

				// write the carbon double bond count
				if (theExportLipidQuantitationParam.getCarbonDoubleBondCount()) {
					// A negative count is written as an empty cell but keeps its tab.
					if (theResultSet.getInt("CARBON_COUNT") > -1) {
						theFileWriter.write(new StringBuilder().append(theResultSet.getInt("CARBON_COUNT"))
								.append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
					if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
						theFileWriter.write(new StringBuilder().append(theResultSet.getInt("DOUBLEBOND_COUNT"))
								.append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}

				// marker values stored in place of a result
				int quantitationNotPerformedL = -2;
				int noIsSpecifiedL = -1;
				double avgUncorrectedIntensityL = 0d;
				double avgCorrectedIntensityL = 0d;
				double avgTotalAbundanceL = 0d;
				double avgNormalizedIntensityL = 0d;
				double avgRelativeQuantityL = 0d;
				double avgRelativeIntensityL = 0d;
				double avgRelativeTotalAbundanceL = 0d;
				double aValueL = 0d;

				boolean isAtleastOneUncorrectedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneCorrectedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneTotalAbundanceGreaterThanZeroL = false;
				boolean isAtleastOneNormalizedIntensityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeQuantityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeIntensityGreaterThanZeroL = false;
				boolean isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = false;

				List allRaplicatesInfoListL = new ArrayList();
				List raplicateInfoListL = new ArrayList();

				// Each pass consumes one cursor row, so the outer loop jumps noOfReplicates rows
				// per printed line. Example: 6 rows with noOfReplicates 3 give 2 lines. The result
				// set must be ordered so a lipid's replicates sit together.
				for (int i = 0; i < noOfReplicates; i++) {

					// Every replicate list always gets seven entries in fixed order: uncorrected,
					// corrected, total abundance, normalized, relative quantity, relative
					// intensity, relative total abundance. The second loop reads them by index 0
					// to 6, so the order here and the indexes there must change together.
					raplicateInfoListL = new ArrayList();
					if (theExportLipidQuantitationParam.isAvgUnCorrectedIntensity()
							|| theExportLipidQuantitationParam.getUnCorrectedIntensity()) {

						aValueL = theResultSet.getDouble("UNCORRECTED_INTENSITY");
						raplicateInfoListL.add(new Double(aValueL));
						if (theExportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
							// Negative values are the markers -1 and -2, so they are left out of
							// the sum and do not set the flag. Zero counts and sets it.
							if (aValueL >= 0) {
								avgUncorrectedIntensityL = avgUncorrectedIntensityL + aValueL;
								isAtleastOneUncorrectedIntensityGreaterThanZeroL = true;
							}
						}
					}
					else {
						// A 0.0 placeholder keeps the later indexes in place when this measure is
						// not exported.
						raplicateInfoListL.add(new Double(0.0));
					}

					if (theExportLipidQuantitationParam.isAvgCorrectedIntensity()
							|| theExportLipidQuantitationParam.getCorrectedIntensity()) {

						aValueL = theResultSet.getDouble("CORRECTED_INTENSITY");
						raplicateInfoListL.add(new Double(aValueL));
						if (theExportLipidQuantitationParam.isAvgCorrectedIntensity()) {
							if (aValueL >= 0) {
								avgCorrectedIntensityL = avgCorrectedIntensityL + aValueL;
								isAtleastOneCorrectedIntensityGreaterThanZeroL = true;
							}
						}
					}
					else {
						raplicateInfoListL.add(new Double(0.0));
					}

					if (theExportLipidQuantitationParam.isAvgTotalAbundance()
							|| theExportLipidQuantitationParam.getTotalAbundance()) {
						aValueL = theResultSet.getDouble("TOTAL_ABUNDANCE");
						raplicateInfoListL.add(new Double(aValueL));
						if (theExportLipidQuantitationParam.isAvgTotalAbundance()) {
							if (aValueL >= 0) {
								avgTotalAbundanceL = avgTotalAbundanceL + aValueL;
								isAtleastOneTotalAbundanceGreaterThanZeroL = true;
							}
						}
					}
					else {
						raplicateInfoListL.add(new Double(0.0));
					}

					if (theExportLipidQuantitationParam.isAvgNormalizedIntensity()
							|| theExportLipidQuantitationParam.getNormalizedIntensity()) {

						aValueL = theResultSet.getDouble("NORMALIZED_INTENSITY");
						raplicateInfoListL.add(new Double(aValueL));

						if (theExportLipidQuantitationParam.isAvgNormalizedIntensity()) {
							if (aValueL >= 0) {
								avgNormalizedIntensityL = avgNormalizedIntensityL + aValueL;
								isAtleastOneNormalizedIntensityGreaterThanZeroL = true;
							}
						}
					}
					else {
						raplicateInfoListL.add(new Double(0.0));
					}

					if (theExportLipidQuantitationParam.isAvgRelativeQuantity()
							|| theExportLipidQuantitationParam.getRelativeQuantity()) {
						aValueL = theResultSet.getDouble("RELATIVE_QUANTITY");
						raplicateInfoListL.add(new Double(aValueL));

						if (theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
							if (aValueL >= 0) {
								avgRelativeQuantityL = avgRelativeQuantityL + aValueL;
								isAtleastOneRelativeQuantityGreaterThanZeroL = true;
							}
						}
					}
					else {
						raplicateInfoListL.add(new Double(0.0));
					}

					if (theExportLipidQuantitationParam.isAvgRelativeIntensity()
							|| theExportLipidQuantitationParam.isRelativeIntensity()) {
						aValueL = theResultSet.getDouble("RELATIVE_INTENSITY");
						raplicateInfoListL.add(new Double(aValueL));
						if (theExportLipidQuantitationParam.isAvgRelativeIntensity()) {
							if (aValueL >= 0) {
								avgRelativeIntensityL = avgRelativeIntensityL + aValueL;
								isAtleastOneRelativeIntensityGreaterThanZeroL = true;
							}
						}
					}
					else {
						raplicateInfoListL.add(new Double(0.0));
					}

					if (theExportLipidQuantitationParam.isAvgRelativeTotalAbundance()
							|| theExportLipidQuantitationParam.isRelativeTotalAbundance()) {

						aValueL = theResultSet.getDouble("RELATIVE_TOTAL_ABUNDANCE");
						raplicateInfoListL.add(new Double(aValueL));
						if (theExportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
							if (aValueL >= 0) {
								avgRelativeTotalAbundanceL = avgRelativeTotalAbundanceL + aValueL;
								isAtleastOneRelativeTotalAbundanceGreaterThanZeroL = true;
							}
						}
					}
					else {
						raplicateInfoListL.add(new Double(0.0));
					}

					allRaplicatesInfoListL.add(raplicateInfoListL);
					// The outer while already advanced onto the first replicate, so only
					// noOfReplicates - 1 further moves happen here. The return value is not
					// checked, so a short final group rereads its last row for the missing
					// replicates.
					if (i < (noOfReplicates - 1))
						theResultSet.next();
				}// end of inner for loop

				if (theExportLipidQuantitationParam.isAvgUnCorrectedIntensity()) {
					if (isAtleastOneUncorrectedIntensityGreaterThanZeroL) {
						// The sum covers only non-negative replicates but is divided by all of
						// them. Example: values 10, -1, 20 over 3 replicates give 30 / 3 = 10.0.
						// If no replicate is non-negative, the cell is left empty.
						theFileWriter.write(new StringBuilder().append(aDecimalFormat
								.format(avgUncorrectedIntensityL / noOfReplicates)).append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}

				if (theExportLipidQuantitationParam.isAvgCorrectedIntensity()) {
					if (isAtleastOneCorrectedIntensityGreaterThanZeroL) {
						theFileWriter.write(new StringBuilder().append(aDecimalFormat
								.format(avgCorrectedIntensityL / noOfReplicates)).append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}

				if (theExportLipidQuantitationParam.isAvgTotalAbundance()) {
					if (isAtleastOneTotalAbundanceGreaterThanZeroL) {
						theFileWriter.write(new StringBuilder().append(aDecimalFormat
								.format(avgTotalAbundanceL / noOfReplicates)).append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}

				if (theExportLipidQuantitationParam.isAvgNormalizedIntensity()) {
					if (isAtleastOneNormalizedIntensityGreaterThanZeroL) {

						theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(avgNormalizedIntensityL
								/ noOfReplicates)).append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}
				if (theExportLipidQuantitationParam.isAvgRelativeQuantity()) {
					if (isAtleastOneRelativeQuantityGreaterThanZeroL) {
						theFileWriter.write(new StringBuilder().append(aDecimalFormat
								.format(avgRelativeQuantityL / noOfReplicates)).append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}
				if (theExportLipidQuantitationParam.isAvgRelativeIntensity()) {
					if (isAtleastOneRelativeIntensityGreaterThanZeroL) {
						theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(avgRelativeIntensityL
								/ noOfReplicates)).append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}
				if (theExportLipidQuantitationParam.isAvgRelativeTotalAbundance()) {
					if (isAtleastOneRelativeTotalAbundanceGreaterThanZeroL) {
						theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(avgRelativeTotalAbundanceL
								/ noOfReplicates)).append(aTabSeparator).toString());
					}
					else {
						theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
					}
				}

				// Messages are read once per line, before the replicate loop.
				String noIsSpecifiedMsgL = MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
				String quantitationNotPerformedMsgL = MSGBundle.getValue("QUANTITATION_NOT_PERFORM");

				// After all the averages, each replicate's chosen columns are written in turn.
				// Example: 3 replicates with 2 columns each add 6 cells after the averages.
				for (int i = 0; i < noOfReplicates; i++) {
					raplicateInfoListL = (List) allRaplicatesInfoListL.get(i);
					if (theExportLipidQuantitationParam.getUnCorrectedIntensity()) {

						theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(raplicateInfoListL.get(0)))
								.append(aTabSeparator).toString());
					}

					if (theExportLipidQuantitationParam.getCorrectedIntensity()) {
						theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(raplicateInfoListL.get(1)))
								.append(aTabSeparator).toString());
					}

					if (theExportLipidQuantitationParam.getTotalAbundance()) {
						theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(raplicateInfoListL.get(2)))
								.append(aTabSeparator).toString());
					}

					if (theExportLipidQuantitationParam.getNormalizedIntensity()) {
						double aNormalizedIntesity = ((Double) raplicateInfoListL.get(3)).doubleValue();
						// Normalized and relative columns can hold the markers, so they print a
						// message instead of a number. The three raw intensity columns are
						// formatted as numbers even when they hold a marker.
						if (aNormalizedIntesity == noIsSpecifiedL) {
							theFileWriter.write(new StringBuilder().append(noIsSpecifiedMsgL).append(aTabSeparator)
									.toString());
						}
						else if (aNormalizedIntesity == quantitationNotPerformedL) {
							theFileWriter.write(new StringBuilder().append(quantitationNotPerformedMsgL).append(
									aTabSeparator).toString());
						}
						else {
							theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(aNormalizedIntesity))
									.append(aTabSeparator).toString());
						}
					}

					if (theExportLipidQuantitationParam.getRelativeQuantity()) {
						double relativeQuantityL = ((Double) raplicateInfoListL.get(4)).doubleValue();
						if (relativeQuantityL == noIsSpecifiedL) {
							theFileWriter.write(new StringBuilder().append(noIsSpecifiedMsgL).append(aTabSeparator)
									.toString());
						}
						else if (relativeQuantityL == quantitationNotPerformedL) {
							theFileWriter.write(new StringBuilder().append(quantitationNotPerformedMsgL).append(
									aTabSeparator).toString());
						}
						else {
							theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(relativeQuantityL))
									.append(aTabSeparator).toString());
						}
					}

					if (theExportLipidQuantitationParam.isRelativeIntensity()) {
						double relativeIntensityL = ((Double) raplicateInfoListL.get(5)).doubleValue();
						if (relativeIntensityL == noIsSpecifiedL) {
							theFileWriter.write(new StringBuilder().append(noIsSpecifiedMsgL).append(aTabSeparator)
									.toString());
						}
						else if (relativeIntensityL == quantitationNotPerformedL) {

							theFileWriter.write(new StringBuilder().append(quantitationNotPerformedMsgL).append(
									aTabSeparator).toString());
						}
						else {
							theFileWriter.write(new StringBuilder().append(aDecimalFormat.format(relativeIntensityL))
									.append(aTabSeparator).toString());
						}
					}

					if (theExportLipidQuantitationParam.isRelativeTotalAbundance()) {
						double relativeTotalAbundance = ((Double) raplicateInfoListL.get(6)).doubleValue();
						if (relativeTotalAbundance == noIsSpecifiedL) {

							theFileWriter.write(new StringBuilder().append(noIsSpecifiedMsgL).append(aTabSeparator)
									.toString());
						}
						else if (relativeTotalAbundance == quantitationNotPerformedL) {
							theFileWriter.write(new StringBuilder().append(quantitationNotPerformedMsgL).append(
									aTabSeparator).toString());
						}
						else {
							theFileWriter.write(new StringBuilder().append(
									aDecimalFormat.format(relativeTotalAbundance)).append(aTabSeparator).toString());
						}
					}

				}
				// Every cell ends with a tab, so each line carries a trailing tab before the
				// newline.
				theFileWriter.newLine(); // write the end of the line
				aLoopCounter++;
			}// end of while loop
			// write the end of report
			if (aLoopCounter > 0)
				theFileWriter.newLine();
			return;
		}
		catch (Exception theException) {
			// Any SQL or I/O failure is only printed, and the caller is not told. Lines already
			// written stay in the writer, and the current line may be partial.
			theException.printStackTrace();

		}

	}// end of writeLipidQuantitationResultsReport
	
	
	
	public void exportLipidQuantitationPeakListResults(int theProfileNo,                                                    
            ExportLipidQuantitationSearchResultsParam theExportLipidQuantitationSearchResultsParam,
             List theSelSNoList,
            String theExportFilePath, 
            String theExportLipidQuantitationFilePath,
            String theExportSelectedParametersNames) 
	{
		try
		{
			String                                          aTabSeparator = new String("\t");
			List                                            aSelSNoList = theSelSNoList;
			String                                          aExportFilePath = theExportFilePath;
			String                                          aExportLipidQuantitationFilePath = theExportLipidQuantitationFilePath;
			ExportLipidQuantitationSearchResultsParam       aExportLipidQuantitationSearchResultsParam = theExportLipidQuantitationSearchResultsParam;
			LipidQuantitationSearchParameters               aSearchParams = null;
			if(aExportLipidQuantitationSearchResultsParam.getIsDeltaMass() || aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula())
			{
				aSearchParams = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(theProfileNo);
			}
			File                                            aExportFolder;
			BufferedWriter                                  aFileWriter;
			File                                            aReportFile;
			int                                             aLoopCounter = 0;
			DecimalFormat                                   aDecimalFormat = null;
			String                                          aComposition = "";
			String                                          aChargeMode = "";
			String                                          anAdductStr = "";
			int                                             aMIndex = 0;
			boolean                                         aIsCorrectedIntensitySelected = false;
			boolean                                         aIsTotalAbundanceSelected = false;
			boolean                                         aCorrectedIntensityTotalAbundanceBothSelected = false;
			Map                                             aCorrectedIntensityTotalAbundanceMap = null;
			StringBuffer                                    aColumnsName = null;
			int                                             aSelection = -1;
			
			
			// The folder is taken up to and including the last platform separator; a path without
			// one gives an empty folder path.
			String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
			aExportFolder = new File(aExportFolderPath);
			if (!aExportFolder.exists())
			{
				aExportFolder.mkdirs();
			}
			
			    aReportFile = new File(aExportFilePath);
			    // FileWriter throws FileNotFoundException when the target is locked or open
			    // elsewhere, which the first catch reports as an open file.
			    aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
			    								
				// Header cells are written in the same order and under the same flags as the row
				// cells below; both must change together to keep columns aligned.
				if(aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz())
				{
					aFileWriter.write(MenuBundle.getValue("OBSERVED_MZ_LBL") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz())
				{
					aFileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsDeltaMass())
				{
					String  aErrTolUnit = "";
					if(aSearchParams != null)
					{
						aErrTolUnit = aSearchParams.getErrorToleranceUnit();
					}
					aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity())
				{
					aFileWriter.write(MenuBundle.getValue("OBSERVED_INTENSITY") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity())
				{
					aFileWriter.write(MenuBundle.getValue("CORRECTED_INTENSITY") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance())
				{	
					aFileWriter.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsLipidClass())
				{	
					aFileWriter.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula())
				{	
					aFileWriter.write(MenuBundle.getValue("CHEMICAL_FORMULA") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsAbbreviation())
				{	
					aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond())
				{		
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.isName())
				{	
					aFileWriter.write(MenuBundle.getValue("NAME") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.isShortName())
				{	
					aFileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
				}
				if(aExportLipidQuantitationSearchResultsParam.isLipidId())
				{	
					aFileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
				}				
				aFileWriter.newLine();
				
				// Selected rows are fetched in batches of 500
				aLoopCounter = ((aSelSNoList.size())/500);
				List aList = null;
				ResultSet aResultSet = null;
				aDecimalFormat = new DecimalFormat("0.0###");
				String aSelectedSNoString = null;
				
				if(aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond())
		    	{
		    		// LIPIDNO is appended because the carbon and double-bond columns are written
		    		// only when LIPIDNO is above -1, so the query must return it whenever that
		    		// option is on.
		    		theExportSelectedParametersNames = theExportSelectedParametersNames + ", LIPIDNO";
		    	}
				
			    aIsCorrectedIntensitySelected = aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity();
			    aIsTotalAbundanceSelected = aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance();			
					
				if(aIsCorrectedIntensitySelected || aIsTotalAbundanceSelected)
				{
					aColumnsName = new StringBuffer("MBYZ,");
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
					// The map is keyed by m/z and each value is a list: index 0 is corrected
					// intensity or total abundance depending on aSelection, and with both selected
					// index 0 is corrected intensity and index 1 is total abundance. aSelection is
					// 1 for corrected intensity, 2 for total abundance and 3 for both, matching
					// the column list built above.
					aCorrectedIntensityTotalAbundanceMap = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getMZCorrectedIntensityTotalAbundanceMap(theProfileNo, aSelection, aColumnsName.toString());					
				}
				     
				   
				// The loop runs size/500 + 1 times, so a list of exactly 1000 ids gets a third,
				// empty pass; the size check below skips it, and an empty selection writes only
				// the header row.
				for(int i=0;i<=aLoopCounter; i++)
				{
					if(((i+1)*500) > aSelSNoList.size())
					{
						aList = aSelSNoList.subList(i*500, aSelSNoList.size());
					}
					else
					{
						aList = aSelSNoList.subList(i*500, (i+1)*500);
					}
					
					if(aList.size() > 0)
					{
						aSelectedSNoString = aList.toString();
						// List.toString gives "[a, b, c]"; stripping the brackets leaves a
						// comma-separated id string that the query takes as an IN-style selection.
						aSelectedSNoString = aSelectedSNoString.substring(1, aSelectedSNoString.length()-1);
						
						aResultSet = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getExportPeakListSelectedRowsVector(theProfileNo,theExportSelectedParametersNames,aSelectedSNoString);
						
						if(aResultSet!= null)
						{	
							double aMZ = 0.0;
							while(aResultSet.next())
							{
								aMZ = aResultSet.getDouble("MBYZ");
								
								if(aExportLipidQuantitationSearchResultsParam.getIsExperimentalMz())
								{
									aFileWriter.write(aDecimalFormat.format(aMZ) + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsTheoreticalMz())
								{
									// A theoretical m/z of zero or below is written as an empty
									// cell so that the column count stays aligned with the header.
									if(aResultSet.getDouble("THEORETICALMBYZ") >0)
									{
										aFileWriter.write(aDecimalFormat.format(aResultSet.getDouble("THEORETICALMBYZ")) + aTabSeparator);
									}
									else
									{
										aFileWriter.write(aTabSeparator);			
									}
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsDeltaMass())
								{	
									// Only positive delta mass values are printed; zero or
									// negative values leave the cell empty.
									if(aResultSet.getDouble("DELTAMASS") >0)
									{
										aFileWriter.write(aDecimalFormat.format(aResultSet.getDouble("DELTAMASS")) + aTabSeparator);
									}
									else
									{
										aFileWriter.write(aTabSeparator);			
									}
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsObservedIntensity())
								{	
									aFileWriter.write(aDecimalFormat.format(aResultSet.getDouble("OBSERVED_INTENSITY")) + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsCorrectedIntensity())
								{	
									// The lookup uses the MBYZ double read from this row as the
									// key, so a row whose m/z is not in the map fails here.
									aFileWriter.write(aDecimalFormat.format(((List)aCorrectedIntensityTotalAbundanceMap.get(aMZ)).get(0)) + aTabSeparator);
								}
								if(aCorrectedIntensityTotalAbundanceBothSelected)
								{	
									aFileWriter.write(aDecimalFormat.format(((List)aCorrectedIntensityTotalAbundanceMap.get(aMZ)).get(1)) + aTabSeparator);
								}
								else if(aExportLipidQuantitationSearchResultsParam.getIsTotalAbundance())
								{
									// With only total abundance selected its value sits at index 0
									// and is written unformatted, unlike the other numeric
									// columns.
									aFileWriter.write(((List)aCorrectedIntensityTotalAbundanceMap.get(aMZ)).get(0) + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsLipidClass())
								{	
									aFileWriter.write(aResultSet.getString("MAIN_CLASS") + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsChemicalFormula())
								{
									
							        aComposition = aResultSet.getString("COMPOSITION");
								
									// aSearchParams is loaded only when delta mass or chemical
									// formula is selected, and this branch runs only for chemical
									// formula, so it is set here.
									if(aSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
									{
										aChargeMode = "+";
									}
									else
									{
										aChargeMode = "-";
									}
									
									anAdductStr = aResultSet.getString("ADDUCT");
									aMIndex = anAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
								    //[M+nH]+
									//[M-nH]-
									if(aMIndex != -1)
									{
										// The composition replaces the M in the adduct text and
										// the charge state and polarity sign are appended; for
										// example, with a composition C10H20 and adduct [M+H]+,
										// charge 1 and positive polarity, this gives "[C10H20+H]+
										// 1+". Without an M the bare composition is written.
										aComposition = anAdductStr.substring(0,aMIndex) + aComposition + anAdductStr.substring(aMIndex+1,anAdductStr.length()) + " " + aResultSet.getInt("CHARGE_STATE") + aChargeMode;
									}
																	
									aFileWriter.write(aComposition + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsAbbreviation())
								{	
									aFileWriter.write(aResultSet.getString("ABBREVIATION") + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.getIsCarbonDoubleBond())
								{
									// A LIPIDNO of -1 or below means the row has no lipid, so both
									// the carbon and double-bond cells are left empty to keep the
									// two header columns aligned.
									if(aResultSet.getInt("LIPIDNO") > -1)
									{
										if(aResultSet.getInt("CARBON_COUNT") > -1)
						    			{
											aFileWriter.write(aResultSet.getInt("CARBON_COUNT") + aTabSeparator);
						    			}
										else
										{
											aFileWriter.write(aTabSeparator);											
										}
										
										if(aResultSet.getInt("DOUBLEBOND_COUNT") > -1)
						    			{
											aFileWriter.write(aResultSet.getInt("DOUBLEBOND_COUNT") + aTabSeparator);
						    			}
										else
										{
											aFileWriter.write(aTabSeparator);											
										}
									}
									else
									{
										aFileWriter.write(aTabSeparator);
										aFileWriter.write(aTabSeparator);										
									}
								}
								if(aExportLipidQuantitationSearchResultsParam.isName())
								{	
									aFileWriter.write(aResultSet.getString("NAMEWITHOUTDB") + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.isShortName())
								{	
									aFileWriter.write(aResultSet.getString("SHORTNAME") + aTabSeparator);
								}
								if(aExportLipidQuantitationSearchResultsParam.isLipidId())
								{	
									aFileWriter.write(aResultSet.getString("LIPIDID") + aTabSeparator);
								}								
								aFileWriter.newLine();
							}
							aResultSet.close();
						}	
					}
				}				
				aFileWriter.flush();
				aFileWriter.close();
				// The chosen export options are saved only after the report is fully written and
				// closed, so a failed export leaves the previous options in place.
				writeObjectToFile(aExportLipidQuantitationSearchResultsParam, aExportLipidQuantitationFilePath);
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				
				SiteLauncher.displaySite(aExportFilePath);
		}
		catch(FileNotFoundException theEx)
		{
			// Any other failure is only printed, and the writer is not closed in that case.
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
	}
	
	public void exportProfileDataResults(int theProfileNumber)
	{
		try
		{
			boolean isRetentionDriftTimeAvailable = false;
			boolean isNoOfHitsAvailable = false;
			boolean isAgilentProfile = false;
			boolean aIsProfileTreeNode = false;
			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
			{
				isAgilentProfile = false;
				aIsProfileTreeNode = false;
			}
			else if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode
					|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode)
			{
				List                                  aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theProfileNumber);
				// The first list element is the profile type code and the second is the file type
				// name; both must match before the retention/drift time or vendor-specific options
				// are enabled.
				int                                   aProfileType = (Integer)aProfileTypeInfoList.get(0);
				String                                aFileType = aProfileTypeInfoList.get(1).toString();
				if((aProfileType == 4) && aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				{
					isRetentionDriftTimeAvailable =true;
				}
				else if((aProfileType == 15)
						&& aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
				{
					isAgilentProfile = true;
				}
				aIsProfileTreeNode = true;
			}
			int aMSLevel = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(theProfileNumber).getMsLevel();
			if((aMSLevel == 0) || (aMSLevel == 1))
			{
				isNoOfHitsAvailable = true;
				// For MS level 0 or 1, retention/drift time is enabled for non-profile nodes
				// regardless of file type, while profile nodes rely on the file type check above.
				if(!aIsProfileTreeNode)
				{
					isRetentionDriftTimeAvailable = true;
				}
			}	
			String                                aDataFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue(
					"DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("EXPORT_PROFILE_PARAM_FILE");
			ExportProfileParam                    aExportProfileParam = (ExportProfileParam)readObjectFromFile(aDataFilePath);
			String                                aHelpFileName = FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE");
			ExportProfileDataDlg                  aExportProfileDataDlg = new ExportProfileDataDlg(itsTopFrame, aExportProfileParam,
					isRetentionDriftTimeAvailable, isNoOfHitsAvailable, aHelpFileName, isAgilentProfile, aIsProfileTreeNode, aMSLevel);
			int                                   aOption = aExportProfileDataDlg.showDlg();
			if(aOption == JOptionPane.OK_OPTION)
			{
				SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, PApplication.APP_TITLE, MenuBundle.getValue(""));
				ExportProfileDataResultsPrgBarClass aExportProfileDataResultsPrgBarClass = new  ExportProfileDataResultsPrgBarClass(
						aSLPrgBarDlg, aExportProfileDataDlg.getExportProfileParam(), theProfileNumber, aDataFilePath, aMSLevel, aIsProfileTreeNode);
				Thread aProcessThread = new Thread(aExportProfileDataResultsPrgBarClass);
				// The worker runs through invokeLater on the event thread, queued before the
				// progress dialog is shown, so it starts once that dialog is open.
				SwingUtilities.invokeLater(aProcessThread);
				// The stop and close controls are disabled so the dialog stays up until the export
				// finishes.
				aSLPrgBarDlg.disableStopOrCloseButton();
				aSLPrgBarDlg.showSLProgressBarDlg();
			}
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
	}
	
	// Returns 1 when a file was chosen, -1 otherwise
	private int browseFile()
	{				
		String                              aPath = "";
		aPath = getHomeDir() + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
				+ System.getProperty("file.separator") +
		MenuBundle.getValue("OUTPUT_FOLDER_NAME");		    
		PFileChooser                        aNewFileChooser = new PFileChooser();	    
		aNewFileChooser = itsTopFrame.createFileChooser(1003, aPath);
		
		if (aNewFileChooser.showSaveDialog(itsTopFrame) == JFileChooser.APPROVE_OPTION)
		{				
			String aFileChooserStr = aNewFileChooser.getSelectedFile().toString();	
			// Splitting on a backslash separator only; the name part is trimmed and rejoined with
			// its folder.
			String fileNameL = aFileChooserStr.substring(aFileChooserStr
					.lastIndexOf("\\") + 1, aFileChooserStr.length()).trim();
			String folderLocationL = aFileChooserStr.substring(0,
					aFileChooserStr.lastIndexOf("\\") + 1);
			aFileChooserStr = folderLocationL + fileNameL;
			if(!aFileChooserStr.endsWith(MenuBundle.getValue("DOT_HTML")))
			{
				// The HTML extension is forced so the stored base name below never loses a user's
				// own suffix instead of it.
				aFileChooserStr += MenuBundle.getValue("DOT_HTML");
			}
			if(aFileChooserStr.contains("."))
			{
				// itsSelFileName holds the chosen path without its last extension.
				itsSelFileName = aFileChooserStr.substring(0,
						aFileChooserStr.lastIndexOf("."));
			}
			else
			{
				itsSelFileName = aFileChooserStr;
			}
			
			return 1;
		}
		else
		{
			return -1;
		}
	}
	
	private String getHomeDir() 
	{
		String aHomeDirPath = System.getProperty("user.dir");
		
		return aHomeDirPath;
	}
	
	public void search() { }
	
	public void clearResults() { }
	
	public void load() {}
	
	public void delete() {}
	
	public void deleteAll() {}
	
	public void export() {}

    /**
     * Path of the data file holding the saved export parameters.
     */
    private String itsDataFilePath;

    /**
     * ExportProfileDataResultsPrgBarClass supports the process of exporting
     * MS/DRT data of SimLipid.
     * 
     */
    private class ExportProfileDataResultsPrgBarClass implements Runnable
    {
        /**
         * SLProgressBarDlg Object.
         */
        private SLProgressBarDlg itsSLProgressBarDlg = null;

        /**
         * ExportProfileParam Object.
         */
        private ExportProfileParam itsExportProfileParam = null;

        /**
         * UserProfile Id.
         */
        private int itsProfileNumber = 0;

        /**
         * Level of MS eg. for MS, MSBYMS.
         */
        private int itsMSLevel = -1;

        /**
         * Holds the directory path for dataFile.
         */
        private String itsDataFilePath = null;

        /**
         * Represents if the request is send from profile tree node.
         */
        private boolean itsIsProfileTreeNode = false;

        /**
         * Constructs an <code>ExportProfileDataResultsPrgBarClass</code> object.
         * 
         * @param theSLProgressBarDlg
         *            SLProgressBarDlg Object.
         * @param theExportProfileParam
         *            ExportProfileParam Object.
         * @param theProfileNumber
         *            UserProfile id.
         * @param theDataFilePath
         *            Holds the directory path for dataFile.
         * @param theMSLevel
         *            Level of MS eg. for MS, MS/MS.
         * @param theIsProfileTreeNode
         *            Represents if request is send from profile tree node.
         */
        public ExportProfileDataResultsPrgBarClass(SLProgressBarDlg theSLProgressBarDlg, ExportProfileParam theExportProfileParam,
                        int theProfileNumber, String theDataFilePath, int theMSLevel, boolean theIsProfileTreeNode)
        {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsExportProfileParam = theExportProfileParam;
            itsProfileNumber = theProfileNumber;
            itsDataFilePath = theDataFilePath;
            itsMSLevel = theMSLevel;
            itsIsProfileTreeNode = theIsProfileTreeNode;
        }

        /**
         * run method of ExportProfileDataResultsPrgBarClass is responsible for
         * exporting MS/DRT data to text file and saving the current selections
         * of parameters by user at data File.
         */
        public void run()
        {
            try
            {
                String aExportFilePath = itsExportProfileParam.getFilePath();
                // Keeps everything up to and including the last platform separator, so the folder
                // path ends with the separator; a path with no separator gives an empty folder
                // path.
                String aExportFolderPath = aExportFilePath.substring(0, (aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1));
                File aExportFolder = new File(aExportFolderPath);
                File aReportFile = new File(aExportFilePath);
                // The parent folders are created before the writer opens the file, since
                // FileWriter cannot create missing directories and would throw
                // FileNotFoundException.
                if (!aExportFolder.exists())
                {
                    aExportFolder.mkdirs();
                }

                // Opening the writer truncates any existing report at this path; if the file is
                // locked or cannot be created, the FileNotFoundException branch below shows the
                // file-open message.
                BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));

                String aTabSeparator = new String("\t");

                // The header must list exactly the columns the data rows below write, in the same
                // order and under the same conditions, or values will sit under the wrong
                // headings.
                if (itsIsProfileTreeNode)
                {
                    if (itsExportProfileParam.getMBYZ())
                    {
                        aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getRetentionTime())
                    {
                        aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getDriftTime())
                    {
                        aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getIntensity())
                    {
                        aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getChargeState())
                    {
                        aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                    }
                    // The hit-count column exists only for MS levels 0 and 1, matching the
                    // condition used when rows are written.
                    if ((itsMSLevel == 0 || itsMSLevel == 1))
                    {
                        if (itsExportProfileParam.getNoOfHits())
                        {
                            aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                        }
                    }
                }
                else
                {
                    // At MS levels 0 and 1 the extra columns (file name, adduct, MS/MS hit count,
                    // isotope label) are offered; any other level exports only m/z, intensity and
                    // charge state.
                    if (itsMSLevel == 0 || itsMSLevel == 1)
                    {
                        if (itsExportProfileParam.getMBYZ())
                        {
                            aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getRetentionTime())
                        {
                            aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getFileName())
                        {
                            aFileWriter.write(MenuBundle.getValue("FILE_NAME") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getAdduct())
                        {
                            aFileWriter.write(MenuBundle.getValue("ADDUCT_LBL") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getIntensity())
                        {
                            aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState())
                        {
                            aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getNoOfHits())
                        {
                            aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                        }

                        if (itsExportProfileParam.getMSMSDataFiles())
                        {
                            aFileWriter.write(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getIsotopeLabel())
                        {
                            aFileWriter.write(MenuBundle.getValue("ISOTOPE_LEVEL_LBL") + aTabSeparator);
                        }
                    }
                    else
                    {
                        if (itsExportProfileParam.getMBYZ())
                        {
                            aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getIntensity())
                        {
                            aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState())
                        {
                            aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                        }
                    }
                }

                // Ends the header line; every field, including the last one in a line, is followed
                // by a tab, so each line carries a trailing tab.
                aFileWriter.newLine();

                ProfileDetailsData aProfileDetails;

                // Loads the profile details by profile number through the MS profile module; the
                // cast requires the profile manager's module to be an MSProfileModule.
                aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(itsProfileNumber);

                // All column lists are indexed by the same row number, and the row count is taken
                // from the m/z list, so the other lists must be at least as long.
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

                // These four lists are fetched only for the non-tree-node export, because only
                // that branch writes their columns; in the tree-node branch they stay null.
                if (!itsIsProfileTreeNode)
                {
                    aFileNameList = aProfileDetails.getBaseFileNameList();
                    aAdductList = aProfileDetails.getIonTypeList();
                    aMSMSDataFileList = aProfileDetails.getMatchedMsmsDataFileCountList();
                    aIsotopeLabelList = aProfileDetails.getIsotopeLabelList();
                }

                // Always keeps at least one decimal digit and at most four, e.g. 5 becomes "5.0"
                // and 123.456789 becomes "123.4568".
                DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

                if (itsIsProfileTreeNode)
                {
                    for (int i = 0; i < aMByZList.size(); i++)
                    {
                        if (itsExportProfileParam.getMBYZ())
                        {
                            aFileWriter.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getRetentionTime())
                        {
                            // A non-positive retention time means it is not available.
                            if ((Double) aRetentionTimeList.get(i) > 0)
                            {

                                aFileWriter.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                            }
                            else
                            {
                                aFileWriter.write(aTabSeparator);
                            }
                        }
                        if (itsExportProfileParam.getDriftTime())
                        {
                            aFileWriter.write(aDecimalFormat.format(aDriftTimeList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getIntensity())
                        {
                            aFileWriter.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState())
                        {
                            // Drops the first and last character of the charge value's text, e.g.
                            // "[1, 2]" becomes "1, 2"; an empty string would make substring throw.
                            aFileWriter.write(((aChargeStateList.get(i)).toString()).substring(1, aChargeStateList.get(i).toString().length() - 1)
                                            + aTabSeparator);
                        }
                        if ((itsMSLevel == 0 || itsMSLevel == 1))
                        {
                            if (itsExportProfileParam.getNoOfHits())
                            {
                                aFileWriter.write(aNoOfHitsList.get(i) + aTabSeparator);
                            }
                        }

                        aFileWriter.newLine();
                    }

                    // Write export parameters at data file.
                    writeObjectToFile(itsExportProfileParam, itsDataFilePath);

                }
                else
                {
                    if (itsMSLevel == 0 || itsMSLevel == 1)
                    {
                        for (int i = 0; i < aMByZList.size(); i++)
                        {
                            if (itsExportProfileParam.getMBYZ())
                            {
                                aFileWriter.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getRetentionTime())
                            {
                                // A non-positive retention time means it is not available.
                                if ((Double) aRetentionTimeList.get(i) > 0)
                                {
                                    aFileWriter.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                                }
                                else
                                {
                                    aFileWriter.write(aTabSeparator);
                                }
                            }
                            if (itsExportProfileParam.getFileName())
                            {
                                aFileWriter.write(aFileNameList.get(i) + aTabSeparator);
                            }

                            if (itsExportProfileParam.getAdduct())
                            {
                                // If the adduct in list is "NA" then save empty string.
                                if (aAdductList.get(i).toString().equals("NA"))
                                {
                                    aFileWriter.write(aTabSeparator);
                                }
                                else
                                {
                                    aFileWriter.write(aAdductList.get(i) + aTabSeparator);
                                }
                            }
                            if (itsExportProfileParam.getIntensity())
                            {
                                aFileWriter.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                            }

                            if (itsExportProfileParam.getChargeState())
                            {
                                aFileWriter.write(((aChargeStateList.get(i)).toString()).substring(1, aChargeStateList.get(i).toString().length() - 1)
                                                + aTabSeparator);
                            }
                            if (itsExportProfileParam.getNoOfHits())
                            {
                                aFileWriter.write(aNoOfHitsList.get(i) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getMSMSDataFiles())
                            {
                                aFileWriter.write(aMSMSDataFileList.get(i) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getIsotopeLabel())
                            {
                                aFileWriter.write(aIsotopeLabelList.get(i) + aTabSeparator);
                            }
                            aFileWriter.newLine();
                        }
                    }
                    else
                    {
                        for (int i = 0; i < aMByZList.size(); i++)
                        {
                            if (itsExportProfileParam.getMBYZ())
                            {
                                aFileWriter.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getIntensity())
                            {
                                aFileWriter.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                            }
                            if (itsExportProfileParam.getChargeState())
                            {
                                aFileWriter.write(((aChargeStateList.get(i)).toString()).substring(1, aChargeStateList.get(i).toString().length() - 1)
                                                + aTabSeparator);
                            }
                            aFileWriter.newLine();
                        }
                    }

                }

                // The writer is closed only on the success path; if an exception other than
                // FileNotFoundException occurs, the writer stays open.
                aFileWriter.flush();
                aFileWriter.close();
                // The progress dialog is switched to its completed state before the modal message
                // appears, so it no longer shows the indefinite state while the message waits.
                setProgressBarProperties();
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                // The finished report is opened through the site launcher only after it has been
                // closed, so the complete content is on disk.
                SiteLauncher.displaySite(aExportFilePath);
            }
            catch (FileNotFoundException theEx)
            {
                // A FileNotFoundException is reported to the user as the file being open; the
                // progress dialog is still switched to completed.
                setProgressBarProperties();
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
            catch (Exception theEx)
            {
                // For any other failure only the stack trace is printed; the progress dialog stays
                // unchanged and no message is shown.
                theEx.printStackTrace();
            }
        }

        /**
         * This method is responsible to set the property of the progress bar.
         */
        private void setProgressBarProperties()
        {
            // Shared ending for both the success and file-open paths; the dialog closes by itself
            // only when its check box is selected, otherwise the user closes it with the button.
            itsSLProgressBarDlg.setProgressBarFinite();
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSLProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSLProgressBarDlg.dispose();
            }
        }}

    /**
     * ExportMSDataResultsThread supports the process of exporting search
     * results.
     * 
     */
    private class ExportMSDataResultsThread implements Runnable
    {
        /**
         * SLProgressBarDlg Object.
         */
        SLProgressBarDlg itsSLProgressBarDlg = null;

        /**
         * Profile Id.
         */
        int itsProfileNumber = 0;

        /**
         * Represents whether retention/drift time is available.
         */
        private boolean itsIsRetentionDriftTimeAvailable = false;

        /** ExportMSDataResultsDlg Object. */
        private ExportMSDataResultsDlg itsExportMSDataResultsDlg = null;

        /**
         * Constructs an <code>ExportMSDataResultsThread</code> object.
         * 
         * @param theSLProgressBarDlg
         *            SLProgressBarDlg Object.
         * @param theProfileNumber
         *            holds profile id.
         * @param theIsRetentionDriftTimeAvailable
         *            Represents whether retention/drift time is available.
         */
        private ExportMSDataResultsThread(SLProgressBarDlg theSLProgressBarDlg, int theProfileNumber, boolean theIsRetentionDriftTimeAvailable)
        {
            itsSLProgressBarDlg = theSLProgressBarDlg;
            itsProfileNumber = theProfileNumber;
            itsIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
        }

        /**
         * run method of ExportMSDataResultsThread is responsible for invoking
         * execute method, which creates the ExportMSDataResultsDlg. Unless the
         * progress dialog was cancelled, it then sets the progress message to
         * complete and closes the SLProgressBarDlg if its check box is
         * selected.
         */
        public void run()
        {
            execute();
            // If the user cancelled the progress dialog, it is left as it is and the status bar is
            // not reset.
            if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }
            itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // The status bar is reset to ready only when the dialog closes automatically.
            if (itsSLProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        /**
         * Execute method helps to generate search results corresponding to the
         * particular user profile.
         */
        private void execute()
        {
            /** holds the file type of the profile */
            String aFileType = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getProfileTypeInfoList(itsProfileNumber)
                            .get(1).toString().trim();

            // The search results are loaded before the dialog is built, so this constructor call
            // holds the progress thread until the dialog is created. The saved export parameters
            // are read back from the data file and cast to ExportParam, so the file must hold that
            // type.
            itsExportMSDataResultsDlg = new ExportMSDataResultsDlg(itsTopFrame, itsTopFrame.getLipidManager().getLipidModule()
                            .getMSDataSearchResultDataVectorForExport(itsProfileNumber, aFileType), (ExportParam) readObjectFromFile(itsDataFilePath),
                            FileBundle.getValue("EXPORT_RESULTS_DIALOG_HELP_FILE"), itsIsRetentionDriftTimeAvailable);
        }

        /**
         * Returns Object of ExportMSDataResultsDlg.
         * 
         * @return ExportMSDataResultsDlg Object.
         */
        private ExportMSDataResultsDlg getExportMSDataResultsDlg()
        {
            return itsExportMSDataResultsDlg;
        }}

	/**
	 * Inner Class to display the progress bar while exporting the Overview Peaklist List
	 */
	private class ExportPeaklistandPCAPeaklistPrgBarClass implements Runnable {

		PeakListDetails itsPeakList = null;
		SLProgressBarDlg itsSLProgressBarDlg;
		int itsLCMSOrPCADataAnalysisNodeNo;
		String itsFilePath;

		public ExportPeaklistandPCAPeaklistPrgBarClass(
				final int theLCMSOrPCADataAnalysisNodeNo,
				final String theFilePath, final SLProgressBarDlg theSLProgressBarDlg) {
			itsSLProgressBarDlg = theSLProgressBarDlg;
			itsLCMSOrPCADataAnalysisNodeNo = theLCMSOrPCADataAnalysisNodeNo;
			itsFilePath = theFilePath;
		}

		@Override
		public void run() {

			// The peak list is only resolved when an LCMS data analysis node is selected;
			// otherwise itsPeakList stays null and the later getNumberOfRows call throws before
			// any output is written.
			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				final int aParentPeakListID = itsTopFrame
						.getLCMSDataAnalysisManager().getLCMSModule()
						.getPeakListForProfileID(itsLCMSOrPCADataAnalysisNodeNo);
				itsPeakList = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule()
						.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
			}
			// "PeakListType" selects the summary layout (row-level CID, adduct, p-value, fold
			// change plus intensity and normalized response per file); any other value writes ten
			// detail columns per file and no row-level extras.
			String aParentPeaklistType = "";
			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				aParentPeaklistType = itsTopFrame.getLCMSDataAnalysisManager()
						.getLCMSModule().getParentTypeForProfileNo(
								itsPeakList.getName());
			}

			int aRowCount = itsPeakList.getNumberOfRows();
			String[][] aData2DArray = new String[aRowCount + 2][];
			String aTabSeparator = new String("\t");
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			DecimalFormat aTwoDecimalFormat = new DecimalFormat("0.0#");
			BufferedWriter aFileWriter = null;
			try {

				String aCurrentDir = FileWriterUtil.TEMP_OUTPUT_TESTING_PCA_ANALYSIS;
				File aOutputFile = new File(itsFilePath);

				aFileWriter = new BufferedWriter(new FileWriter(aOutputFile));

				aFileWriter.write("Retention Time " + aTabSeparator);
				aFileWriter.write("m/z" + aTabSeparator);
				if (aParentPeaklistType.equals("PeakListType")) {

					aFileWriter.write("CID" + aTabSeparator);
					aFileWriter.write("Charge State " + aTabSeparator);
					aFileWriter.write("Adduct" + aTabSeparator);
					aFileWriter.write("Isotope Label " + aTabSeparator);
					aFileWriter.write("No. of Hits " + aTabSeparator);
					aFileWriter.write("No. of MS/MS " + aTabSeparator);
					aFileWriter.write("P-Value " + aTabSeparator);
					aFileWriter.write("Max. Fold Change " + aTabSeparator);
				}
				LcmsRawData[] aRawDataFile = itsPeakList.getRawDataFiles();

				// The header row writes one file-name cell followed by filler cells per raw file,
				// so each file name sits above the first of that file's data columns: two columns
				// for "PeakListType", ten otherwise.
				for (int j = 0; j < aRawDataFile.length; j++) {
					if (aRawDataFile[j].getDataFileName().contains(",")) {
						aRawDataFile[j].getDataFileName();
						StringBuffer aTempBuffer = new StringBuffer(
								aRawDataFile[j].getDataFileName());
						// Only the first comma is removed; a name holding two or more commas keeps
						// the rest.
						aTempBuffer.deleteCharAt(aTempBuffer.indexOf(","));
						aFileWriter.write(aTempBuffer.toString() + aTabSeparator);
					} else {
						aFileWriter.write(aRawDataFile[j].getDataFileName()
								+ aTabSeparator);
					}
					if (aParentPeaklistType.equals("PeakListType")) {

						aFileWriter.write(" " + aTabSeparator);
					} else {

						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
						aFileWriter.write(" " + aTabSeparator);
					}
				}
				aFileWriter.newLine();

				// Second header row: blank cells under the row-level columns (two, plus eight more
				// for "PeakListType") so the per-file labels line up under their file names.
				aFileWriter.write("" + aTabSeparator);
				aFileWriter.write("" + aTabSeparator);

				if (aParentPeaklistType.equals("PeakListType")) {
					aFileWriter.write("" + aTabSeparator);
					aFileWriter.write("" + aTabSeparator);
					aFileWriter.write("" + aTabSeparator);
					aFileWriter.write("" + aTabSeparator);
					aFileWriter.write("" + aTabSeparator);
					aFileWriter.write("" + aTabSeparator);
					aFileWriter.write("" + aTabSeparator);
					aFileWriter.write("" + aTabSeparator);
				}
				for (int j = 0; j < aRawDataFile.length; j++) {

					if (aParentPeaklistType.equals("PeakListType")) {
						aFileWriter.write("Intensity " + aTabSeparator);
						aFileWriter.write("Normalization Response "
								+ aTabSeparator);

					} else {
						aFileWriter.write("CID " + aTabSeparator);
						aFileWriter.write("Observed Retention Time "
								+ aTabSeparator);
						aFileWriter.write("Observed m/z" + aTabSeparator);
						aFileWriter.write("Intensity " + aTabSeparator);

						aFileWriter.write("Area " + aTabSeparator);
						aFileWriter.write("Charge State " + aTabSeparator);
						aFileWriter.write("Adduct" + aTabSeparator);
						aFileWriter.write("Isotope Label " + aTabSeparator);
						aFileWriter.write("No. of Hits " + aTabSeparator);
						aFileWriter.write("No. of MS/MS " + aTabSeparator);

					}
				}
				aFileWriter.newLine();

				PeakListRowDetails peakListRow;
				for (int i = 0; i < aRowCount; i++) {
					peakListRow = itsPeakList.getRow(i);

					// Every data cell ends with a space before the tab, so numeric cells are read
					// back as text with a trailing blank unless trimmed.
					aFileWriter.write(
							aDecimalFormat.format(peakListRow.getCorrectedRt())
									+ " " + aTabSeparator);

					aFileWriter.write(aDecimalFormat.format(peakListRow
							.getMzCorrespondsToMaximumIntensity())
							+ " " + aTabSeparator);
					if (aParentPeaklistType.equals("PeakListType")) {
						aFileWriter.write(aDecimalFormat.format(peakListRow
								.getCidValue())
								+ " " + aTabSeparator);
						aFileWriter.write(peakListRow
								.getChargeStateCorrespondsToMaxIntensity()
								+ " " + aTabSeparator);

						if (peakListRow.getAdductCorrespondsToMaxIntensity() != null) {
							aFileWriter
									.write(peakListRow
											.getAdductCorrespondsToMaxIntensity()
											.getName()
											+ " " + aTabSeparator);
						} else {
							aFileWriter.write(" " + aTabSeparator);
						}

						aFileWriter.write(peakListRow
								.getIsotopeLabelCorrespondsToMaxIntensity()
								+ " " + aTabSeparator);
						aFileWriter.write(peakListRow
								.getNoOfHitsCorrespondsToMaxIntensity()
								+ " " + aTabSeparator);
						aFileWriter.write(peakListRow
								.getNoOfMsmsCorrespondsToMaxIntensity()
								+ " " + aTabSeparator);
						// Non-positive p-values are treated as absent and written as a blank cell.
						if (peakListRow.getPvalue() > 0) {
							aFileWriter.write(peakListRow.getPvalue() + " "
									+ aTabSeparator);
						} else {
							aFileWriter.write(" " + aTabSeparator);
						}
						// The fold change is held as a string and reformatted to one or two
						// decimals, e.g. "2.345" becomes "2.35"; a non-numeric string throws
						// NumberFormatException, which the generic catch only prints, leaving the
						// dialog unfinished and the file open.
						if (peakListRow
								.getMaxFoldChangeCorrespondsToMaxIntensity() != null) {
							aFileWriter.write(aTwoDecimalFormat.format(Double
									.parseDouble(peakListRow
											.getMaxFoldChangeCorrespondsToMaxIntensity()))
									+ " " + aTabSeparator);
						} else {
							// A missing fold change is written as "NA" without the trailing space
							// used elsewhere.
							aFileWriter.write("NA" + aTabSeparator);
						}
					}
					for (int j = 0; j < aRawDataFile.length; j++) {
						LcmsChromatographicPeak aChromatographicPeak = peakListRow
								.getPeak(aRawDataFile[j]);
						if (aChromatographicPeak != null) {
							if (aParentPeaklistType.equals("PeakListType")) {

								aFileWriter.write(aChromatographicPeak
										.getHeight()
										+ " " + aTabSeparator);
								if (aChromatographicPeak
										.getLcmsNormalizationResultInfo() != null) {
									aFileWriter
											.write(aChromatographicPeak
													.getLcmsNormalizationResultInfo()
													.getNormalizedResponse()
													+ " " + aTabSeparator);
								} else {
									aFileWriter.write(" " + aTabSeparator);
								}
							} else {
								aFileWriter.write(aChromatographicPeak
										.getCidValue()
										+ " " + aTabSeparator);

								aFileWriter.write(aDecimalFormat
										.format(aChromatographicPeak.getRt())
										+ " " + aTabSeparator);
								aFileWriter.write(aDecimalFormat
										.format(aChromatographicPeak.getMz())
										+ " " + aTabSeparator);

								aFileWriter.write(aDecimalFormat
										.format(aChromatographicPeak
												.getHeight())
										+ " " + aTabSeparator);

								aFileWriter.write(aDecimalFormat
										.format(aChromatographicPeak.getArea())
										+ " " + aTabSeparator);

								aFileWriter.write(aChromatographicPeak
										.getCharge()
										+ " " + aTabSeparator);

								if (aChromatographicPeak.getLcmsPeakIdentity() != null) {
									aFileWriter.write(aChromatographicPeak
											.getLcmsPeakIdentity().getName()
											+ " " + aTabSeparator);
								} else {
									aFileWriter.write(" " + aTabSeparator);
								}
								aFileWriter.write(aChromatographicPeak
										.getIsotopeLevel()
										+ " " + aTabSeparator);
								aFileWriter.write(aChromatographicPeak
										.getNoOfHits()
										+ " " + aTabSeparator);
								aFileWriter.write(aChromatographicPeak
										.getMatchedMsmsDataFileCount()
										+ " " + aTabSeparator);
							}
						} else {
							// A raw file with no peak in this row still gets empty cells, keeping
							// later files' columns aligned: two tabs for "PeakListType", ten
							// otherwise, matching the header widths.
							if (aParentPeaklistType.equals("PeakListType")) {
								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);
							} else {
								aFileWriter.write(aTabSeparator);

								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);

								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);
								aFileWriter.write(aTabSeparator);

							}
						}
					}
					aFileWriter.newLine();
				}

				// The writer is closed only on the success path; on any exception it stays open.
				aFileWriter.flush();
				aFileWriter.close();

				// The progress dialog is switched to a finished state before the confirmation, and
				// is closed straight away only when its check box is selected.
				itsSLProgressBarDlg.setProgressBarFinite();
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSLProgressBarDlg.setButtonTitle(MenuBundle
						.getValue("CLOSE"));
				if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
					itsSLProgressBarDlg.dispose();
				}

				JOptionPane.showMessageDialog(itsTopFrame,
						MSGBundle.getValue("REPORT_EXPORTED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

				// The exported file is opened with the system handler after the user dismisses the
				// confirmation.
				SiteLauncher.displaySite(aOutputFile.getAbsolutePath());

			} catch (FileNotFoundException theEx) {
				itsSLProgressBarDlg.setProgressBarFinite();
				itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSLProgressBarDlg.setButtonTitle(MenuBundle
						.getValue("CLOSE"));
				if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
					itsSLProgressBarDlg.dispose();
				}
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}

		}}

	/**
	 * Private class to sort the report profile objects based on the prioritized
	 * sorted by and then by column info
	 */
	private class ProfileComparator implements Comparator {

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

		/**
		 * Options are matched case-insensitively against localized menu labels; a label matching
		 * none of them leaves that key unset, and an unset primary key makes every comparison
		 * start at zero.
		 */
		public ProfileComparator(final String theSortBy,
				final String theThanBy, final String theOrder) {
			this.itsSortBy = theSortBy;
			this.itsThenBy = theThanBy;
			this.itsOrder = theOrder;

			if (itsSortBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
				isPrecursorMzSortByOption = true;
			} else if (itsSortBy.equalsIgnoreCase(MenuBundle
					.getValue("INTENSITY"))) {
				isPrecursorIntensitySortByOption = true;
			} else if (itsSortBy.equalsIgnoreCase(MenuBundle
					.getValue("RETENTION_TIME"))) {
				isRetentionTimeSortByOption = true;
			}

			if (itsThenBy.equalsIgnoreCase(MenuBundle
					.getValue("M_BY_Z"))) {
				isPrecursorMzThenByOption = true;
			} else if (itsThenBy.equalsIgnoreCase(MenuBundle
					.getValue("INTENSITY"))) {
				isPrecursorIntensityThenByOption = true;
			} else if (itsThenBy.equalsIgnoreCase(MenuBundle
					.getValue("RETENTION_TIME"))) {
				isRetentionTimeThenByOption = true;
			}

			// The secondary key is used only when it differs from the primary one and is not the
			// "select any" placeholder. This test is case-sensitive, unlike the matching above.
			if (!itsSortBy.equals(itsThenBy)
					&& !itsThenBy.equalsIgnoreCase(MenuBundle
							.getValue("SELECT_ANY"))) {
				isFurtherSortingPossible = true;
			}

			if (this.itsOrder
					.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
				isAscendingOrder = true;
			}
		}

		@Override
		public int compare(Object theObj1, Object theObj2) {
			int aCompare = 0;
			GenerateReportProfileData aProfile1 = (GenerateReportProfileData) theObj1;
			GenerateReportProfileData aProfile2 = (GenerateReportProfileData) theObj2;

			// SortBy Option
			if (isPrecursorMzSortByOption) {
				// Descending order is produced by swapping the operands rather than negating the
				// result.
				if (isAscendingOrder) {
					aCompare = Double.valueOf(aProfile1.getPrecursorMByZ())
							.compareTo(
									Double.valueOf(aProfile2.getPrecursorMByZ()));
				} else {
					aCompare = Double.valueOf(aProfile2.getPrecursorMByZ())
							.compareTo(
									Double.valueOf(aProfile1.getPrecursorMByZ()));
				}
			} else if (isPrecursorIntensitySortByOption) {
				// Intensities are compared as Float, so values that differ only beyond float
				// precision compare equal.
				if (isAscendingOrder) {
					aCompare = Float
							.valueOf(aProfile1.getPrecursorIntensity())
							.compareTo(
									Float.valueOf(aProfile2
											.getPrecursorIntensity()));
				} else {
					aCompare = Float.valueOf(aProfile2.getPrecursorIntensity())
							.compareTo(
									Float.valueOf(aProfile1
											.getPrecursorIntensity()));

				}
			} else if (isRetentionTimeSortByOption) {
				if (isAscendingOrder) {
					aCompare = new Double(aProfile1.getRetentionTime())
							.compareTo(new Double(aProfile2.getRetentionTime()));
				} else {
					aCompare = new Double(aProfile2.getRetentionTime())
							.compareTo(new Double(aProfile1.getRetentionTime()));
				}
			}

			// ThenBy Option
			if (aCompare == 0 && isFurtherSortingPossible) {
				if (isPrecursorMzThenByOption) {
					if (isAscendingOrder) {
						aCompare = Double
								.valueOf(aProfile1.getPrecursorMByZ())
								.compareTo(
										Double.valueOf(aProfile2
												.getPrecursorMByZ()));
					} else {
						aCompare = Double
								.valueOf(aProfile2.getPrecursorMByZ())
								.compareTo(
										Double.valueOf(aProfile1
												.getPrecursorMByZ()));
					}
				} else if (isPrecursorIntensityThenByOption) {
					if (isAscendingOrder) {
						aCompare = Float.valueOf(
								aProfile1.getPrecursorIntensity()).compareTo(
								Float.valueOf((aProfile2
										.getPrecursorIntensity())));
					} else {
						aCompare = Float.valueOf(
								(aProfile2.getPrecursorIntensity())).compareTo(
								Float.valueOf(aProfile1
										.getPrecursorIntensity()));

					}
				} else if (isRetentionTimeThenByOption) {
					if (isAscendingOrder) {
						aCompare = new Double(aProfile1.getRetentionTime())
								.compareTo(new Double(aProfile2
										.getRetentionTime()));
					} else {
						aCompare = new Double(aProfile2.getRetentionTime())
								.compareTo(new Double(aProfile1
										.getRetentionTime()));
					}
				}
			}
			return aCompare;
		}}    
    
    private Map itsLipidNoMZIntensityDetailsMap;
    private Map itsLipidNoAbbrMap;
    
    /**
     * Splits the selected profiles by MS level. Levels 0 and 1 are written straight into the "_MS"
     * workbook as they are met. All other levels are collected, reordered and written afterwards
     * into the "_MSMS" workbook. Lipid structure images are produced for every lipid number linked
     * from either sheet. A FileNotFoundException from opening an output stream is reported to the
     * user as a file-in-use message; any other exception is only printed, so a partly built
     * workbook is dropped without notice.
     */
    public void exportHighThroughputResultsInXLS(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam, 
                                                        Map theSelProfileNoMSLevelMap, String theReportNameFolderPath, String theFileExtension)
    {	        
        try
        {
            String aHTPFileType = "";
            String aFileSep = System.getProperty("file.separator");
            Map aMSIndexLipidNoMap= null;            
            Map aMSMSIndexLipidNoMap = null;
             
            //if lipid structure is selected then create and get the folder path for lipid structure images.
            if(theGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure() ||
               theGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure())
            {
                // The images folder sits inside the report folder and is shared by both workbooks.
                // It is created only when structures are exported for either level.
                itsImgFilePath = theReportNameFolderPath+File.separator+MenuBundle.getValue("IMAGES_FOLDER_NAME");
                File aImageFolder = new File(itsImgFilePath);
                if(!aImageFolder.exists())
                {
                    aImageFolder.mkdirs();
                }
            }
            
            // The peak-list file type is set only when an LC-MS analysis node is selected.
            // Otherwise an empty string is passed to the MS query.
            if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
            {
                aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
            }            
                
            int aMaxNoOfLipidsToExport = theGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
            int aExportLipidNo = -1;
            boolean aIsHeadersToWrite = true;
            Vector aResultsVector = null;
            Vector aDataVector= null;
            List aMSMSProfileNoList = new ArrayList();
            int aRowCount = 0;
            int aColCount = 0;
            //Next free index in the lipid no map
            int aLipidNoMapIndex = -1;
            boolean aIsDriftTimeAvailable = false;
            Map aMByZNoOfHitsMap = null;
            Map aLipidNoExportLipidInfoMap = null; 
            boolean isMSRetentionTime = theGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime();
            boolean isMSDriftTime = theGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime();
            boolean isMSMByZ = theGenerateReportHTPSearchResultsParam.getIsToExportMsMz();
            boolean isMSIntensity = theGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity();
            boolean isNoOfHits = theGenerateReportHTPSearchResultsParam.getIsToExportNoOfHits();
            boolean isMSIonType = theGenerateReportHTPSearchResultsParam.getIsToExportMsIonType();
            boolean isMSAbbreviation = theGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation();
            boolean isMSDeltaMass = theGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass();
            boolean isMSCategory = theGenerateReportHTPSearchResultsParam.getIsToExportMsCategory();
            boolean isMSFattyAcylsCarbonBond = theGenerateReportHTPSearchResultsParam.getIsToExportMsCarbonAndDoubleBond();
            boolean isMSMainClass = theGenerateReportHTPSearchResultsParam.getIsToExportMsMainClass();
            boolean isMSSubClass =theGenerateReportHTPSearchResultsParam.getIsToExportMsSubClass();
            boolean isMSNoOfDoubleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfDoubleBond();
            boolean isMSNoTripleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfTripleBond();
            boolean isMSNoCCDoubleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfCcDoubleBond();
            boolean isMSKEGGID = theGenerateReportHTPSearchResultsParam.getIsToExportMsKeggId();
            boolean isMSLipidStructure = theGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure();
            ProfileData aProfileData = null;
            Iterator aProfileNoIterator = theSelProfileNoMSLevelMap.keySet().iterator();
            LipidModule aLipidModule = itsTopFrame.getLipidManager().getLipidModule();
            MsSearchParameters aMSDataSearchParameters = null;
            String aExperimentalMZStr = "";
            Vector aRowDataVector = null;
            StringBuffer aIonTypeStrBuffer = null;
            ArrayList aIonTypeList = null;
            ProfileParameters aDefaultParameter = null;            
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");            
            // The last path segment of the report folder becomes the base of the file names. For
            // example, folder ".../Run1" with extension ".xls" gives "Run1_MS.xls" and
            // "Run1_MSMS.xls" inside that folder.
            String aSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator"))+1);
            String aExportFilePath = "";            
            HSSFWorkbook aWorkbook = null;
            HSSFSheet aSheet = null;
            HSSFRow aRow = null;
            HSSFCell aCell = null;
            HSSFHyperlink aLink = null;
            boolean isAnyMSProfileExist = false;
            ExportLipidInfo aExportLipidInfo = null;
            
            //This is to get the order by string for MS HTP report
            String aMSOrderByStr = getMSHTPReportSortOptionsStr(theGenerateReportHTPSearchResultsParam);
            
            if(isMSLipidStructure)
            {
                aMSIndexLipidNoMap = new LinkedHashMap();
            }
                        
			// Profiles are visited in the map's key iteration order. The MS sheet therefore
			// follows whatever ordering the caller's map type gives.
			while (aProfileNoIterator.hasNext()) 
            {
				int aProfileNo = ((Integer) aProfileNoIterator.next()).intValue();
				int aMSLevel = ((Integer) theSelProfileNoMSLevelMap.get(new Integer(aProfileNo))).intValue();
				// Only MS levels 0 and 1 go to the MS workbook. Any other level is deferred to the
				// MS/MS pass.
				if((aMSLevel == 0) || (aMSLevel == 1))
                {
                    //If a MS file has atleast one MS profile then,
                    //Workbook is created and sheet for current profile is created
                    if(!isAnyMSProfileExist)
                    {
                        aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MS" + theFileExtension ; 
                        aWorkbook = new HSSFWorkbook();
                        aSheet = aWorkbook.createSheet();
                        
                        isAnyMSProfileExist = true;
                    }
                    
                    aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    aProfileData = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName();
                    String aParentName = aProfileData.getParentName();
                    
                    //Prints the file name as title, and the scan name too when the profile has a parent
                    if(aParentName == null )
                    {
                        aRow = aSheet.createRow(aRowCount++);
         	            aCell = aRow.createCell((short) aColCount++);
         	            aCell.setCellValue(MenuBundle.getValue("FILE_NAME")+": ");
                        aCell = aRow.createCell((short) aColCount++);
         	            aCell.setCellValue(aProfileName);
                    }
                    else
                    {
                        aRow = aSheet.createRow(aRowCount++);
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("FILE_NAME")+": ");
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aParentName);

                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("SCAN_NAME")+": ");
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileName);
                    }

                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                    aCell = aRow.createCell((short) aColCount++);
         	        aCell.setCellValue(MenuBundle.getValue("MSLEVEL")+": ");
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(aMSLevel);
                    
                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                    aCell = aRow.createCell((short) aColCount++);
         	        aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME")+": ");                    
                    // An empty retention time leaves only the label in that row. A non-empty but
                    // non-numeric value throws.
                    if( (aDefaultParameter.getRetentionTime()).length() > 0)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime())));
                    }
                    
                    aRow = aSheet.createRow(aRowCount++);
                    // Leaves one blank row, then takes a fresh row for the column headers below.
                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                    aIsDriftTimeAvailable = false;
                    //Whether drift time is available
                    if((aProfileData.getProfile_Type() == 4) && (aProfileData.getFileType().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))))
                    {
                        aIsDriftTimeAvailable = true;
                    }                 
                    
                    //Gets the MS data result from result table 
                    aDataVector = aLipidModule.getMSDataHTPSearchResultDataVectorForExport(aProfileNo, 
                                                                            getMSHTPReportColumnNames(aIsDriftTimeAvailable, theGenerateReportHTPSearchResultsParam), 
                                                                            theFileExtension,aIsDriftTimeAvailable, theGenerateReportHTPSearchResultsParam, aHTPFileType, aMSOrderByStr);
                    
                    // A null data vector leaves the result vector from the previous profile, or
                    // null for the first one, in place for the loop below.
                    if(aDataVector != null)
                    {
                        aResultsVector = (Vector)aDataVector.get(0);
                        aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap((List)aDataVector.get(1), theGenerateReportHTPSearchResultsParam, aMSLevel);
                    }
                    
                    //Creates the column header for result table
                    if(isMSRetentionTime)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                    }

                    // Is DriftTime Available
                    if(aIsDriftTimeAvailable && isMSDriftTime)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("DRIFT_TIME"));
                    }
                    
                    if(isMSMByZ)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("M_BY_Z"));
                    }
                    
                    if(isMSIntensity)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("INTENSITY"));
                    }
                    
                    if(isNoOfHits)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
                    }
                    
                    if(isMSIonType)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                    }

                    if(isMSAbbreviation)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("ABBR"));
                    }
                    
                    if(isMSFattyAcylsCarbonBond)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                    }

                    if(isMSNoOfDoubleBonds)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                    }

                    if(isMSNoCCDoubleBonds)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                    }
                    
                    if(isMSNoTripleBonds)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                    }
                    
                    if(isMSCategory)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                    }       
                    
                    if(isMSMainClass)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                    }                    
                    
                    if(isMSSubClass)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                    }
                    
                    // The lipid ID column is always present. Its header reads "view structure"
                    // instead when structures are linked.
                    aCell = aRow.createCell((short) aColCount++);
                    
                    if(isMSLipidStructure)
                    {
                        aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                    }
                    else
                    {
                        aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
                    }
                    
                    if(isMSKEGGID)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("KEGGID"));
                    }
                    
                    if(isMSDeltaMass)
                    {
                        // The delta mass unit comes from the stored MS search parameters, fetched
                        // with type 4. Without them the header shows empty parentheses.
                        aMSDataSearchParameters = aLipidModule.getMSDataSearchParam(aProfileNo, 4);
                        String aErrTolUnit = "";
                        if (aMSDataSearchParameters != null)
                        {
                                aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                        }
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")");
                    }

                    aRow = aSheet.createRow(aRowCount++);
                    aColCount=0;
                    aMByZNoOfHitsMap = aLipidModule.getMByZNoOfHitsMap();
                    aRowDataVector = null;

                    if(aMSIndexLipidNoMap != null)
                    {
                        // Image map indices carry on from the current map size, so new entries
                        // never overwrite earlier ones.
                        aLipidNoMapIndex = aMSIndexLipidNoMap.size();
                    }

                    //Write results in Excel sheet
                    for(int j=0;j<aResultsVector.size();j++)
                    {
                        int aVectorIndex = -1;
                        aRowDataVector = (Vector)aResultsVector.get(j);
                        //Read lipid id first
                        aVectorIndex++;
                        String aLipidID = aRowDataVector.get(aVectorIndex).toString();

                        //Last value of the row is the lipid no
                        aExportLipidNo = ((Integer)aRowDataVector.get(aRowDataVector.size()-1)).intValue();
                        aExportLipidInfo = (ExportLipidInfo)aLipidNoExportLipidInfoMap.get(aExportLipidNo);
                        // The m/z value is read whenever either m/z or number of hits is exported,
                        // because hits are looked up by the m/z string. It is read even when the
                        // m/z column itself is not written.
                        if (isMSMByZ || isNoOfHits)
                        {
                            aVectorIndex++;
                            aExperimentalMZStr = aRowDataVector.get(aVectorIndex).toString();
                        }

                        // Retention time is stored after m/z in the row vector but appears before
                        // it in the sheet. That is why m/z is read into a variable first and
                        // written later.
                        if(isMSRetentionTime)
                        {
                             aVectorIndex++;
                            String aRetentionTimeStr = aRowDataVector.get(aVectorIndex).toString();
                            aCell = aRow.createCell((short) aColCount++);
                            // A retention time of exactly 0 is shown as a blank cell rather than
                            // "0". A non-numeric string throws NumberFormatException.
                            if(new Double(aRetentionTimeStr).doubleValue() == 0.0)
                            {
                                aCell.setCellValue(" ");
                            }
                            else
                            {
                                aCell.setCellValue(aRetentionTimeStr);
                            }
                        }

                        if(aIsDriftTimeAvailable && isMSDriftTime)
                        {
                            aVectorIndex++;
                            String aDriftTimeStr = aRowDataVector.get(aVectorIndex).toString();
                            aCell = aRow.createCell((short) aColCount++);

                            if(new Double(aDriftTimeStr).doubleValue() == 0.0)
                            {
                                aCell.setCellValue(" ");
                            }
                            else
                            {
                                aCell.setCellValue(aDriftTimeStr);
                            }
                        }

                        if(isMSMByZ)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExperimentalMZStr);
                        }
                        
                        if(isMSIntensity)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            aCell.setCellValue(aRowDataVector.get(aVectorIndex).toString());
                        }
                        
                        if(isNoOfHits)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            // Looks up the hit count by the exact m/z string taken from the row. A
                            // string formatted differently from the map key gives null here, and
                            // the call on it throws.
                            aCell.setCellValue(aMByZNoOfHitsMap.get(aExperimentalMZStr).toString());
                        }
                        
                        if(isMSIonType)
                        {                            
                            aVectorIndex++;
                            String aIonTypeString = aRowDataVector.get(aVectorIndex).toString();
                            String aIonTypeTempStr = new String(aIonTypeString);
                            String aIonType = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr);                            
                            
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aIonType);                            
                        }
                        
                        if(isMSAbbreviation)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            aCell.setCellValue(aRowDataVector.get(aVectorIndex).toString());
                        }
                        
                        if(isMSFattyAcylsCarbonBond)
                        { 
                            String aCarbonDoubleBondStr = "";

                             // Builds the "carbons:double bonds" text, where -1 means unknown.
                             // Carbon 18 and bonds 1 give "18:1". Carbon 18 with unknown bonds
                             // gives "18:". Both unknown gives an empty cell.
                             if((aExportLipidInfo.getFattyAcylsCarbonCount()>-1) || (aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1))
                             {   
                                 if(aExportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                      aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsCarbonCount();
                           
                                 aCarbonDoubleBondStr = aCarbonDoubleBondStr + ":";
                                           
                                 if(aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                      aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsDoubleBondCount();                                                                                                                   
                             }
                             
                             aCell = aRow.createCell((short) aColCount++);
                             aCell.setCellValue(aCarbonDoubleBondStr);
                        }
                        
                        if(isMSNoOfDoubleBonds)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getTotalDoubleBondCount());
                        }

                        if(isMSNoCCDoubleBonds)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getTotalCarbonDoubleBondCount());
                        }

                        if(isMSNoTripleBonds)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getTotalTripleBondCount());
                        }

                        if(isMSCategory)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getCategory());
                        }

                        if(isMSMainClass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getMainClass());
                        }

                        if(isMSSubClass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getSubClass());
                        }
                       
                         aCell = aRow.createCell((short) aColCount++);          
                         aCell.setCellValue(aLipidID);
                        
                        if(isMSLipidStructure)
                        {                                
                            String aFileNameStr = "";

                            //To get the lipid structure image if the lipid no is not 0
                            if (aExportLipidNo != 0)
                            {
                                aFileNameStr = itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+aExportLipidNo+MenuBundle.getValue("JPEG_EXT");

                                //If map does not contain current image then put the default index as key & value as the lipid no
                                if(!aMSIndexLipidNoMap.containsValue(aExportLipidNo))
                                {                                
                                    aMSIndexLipidNoMap.put(new Integer(aLipidNoMapIndex), new Integer(aExportLipidNo));
                                    aLipidNoMapIndex++;
                                }
                            }               

                            if(!aFileNameStr.equals(""))
                            {
                                // The hyperlink points to the image file by absolute "file:" path.
                                // For lipid 12 this is the images folder plus the LIPID prefix,
                                // "12" and the JPEG extension. The link only resolves once
                                // generateReport below has written that file.
                                aLink = new HSSFHyperlink(1);
                                aLink.setAddress("file:"+itsImgFilePath+aFileSep+MenuBundle.getValue("LIPID")+aExportLipidNo+MenuBundle.getValue("JPEG_EXT"));                                    
                                aCell.setHyperlink(aLink);
                            }                                                    
                        }        
                        
                        if(isMSKEGGID)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(aExportLipidInfo.getKEGGID());
                        }                        
                        
                        if(isMSDeltaMass)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aVectorIndex++;
                            aCell.setCellValue(aRowDataVector.get(aVectorIndex).toString());
                        }
                        //If row count becomes 65535 then the data is continued on a new sheet
                        if(aRowCount == 65535)
                        {
                            aRowCount = 0;
                            aColCount = 0;
                            aSheet = aWorkbook.createSheet();
                            aRow = aSheet.createRow(aRowCount++);

                            if(isMSRetentionTime)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));
                            }

                            //Is DriftTime Available
                            if(aIsDriftTimeAvailable && isMSDriftTime)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("DRIFT_TIME"));
                            }

                            if(isMSMByZ)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("M_BY_Z"));
                            }

                            if(isMSIntensity)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("INTENSITY"));
                            }

                            if(isNoOfHits)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));
                            }
                            
                            if(isMSIonType)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
                            }

                            if(isMSAbbreviation)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("ABBR"));
                            }
                            
                            if(isMSFattyAcylsCarbonBond)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));
                            }
                            
                            if(isMSNoOfDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));
                            }
                            
                            if(isMSNoCCDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));
                            }
                            
                            if(isMSNoTripleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));
                            }

                            if(isMSCategory)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));
                            } 
                            
                            if(isMSMainClass)
                            { 
                                aCell = aRow.createCell((short) aColCount++);        
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));
                            }
                            
                            if(isMSSubClass)
                            {
                                aCell = aRow.createCell((short) aColCount++);         
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));
                            }
                            
                            aCell = aRow.createCell((short) aColCount++); 
                            
                            if(isMSLipidStructure)
                            {
                                aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                            }
                            else
                            {
                                aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
                            }
                            
                            if(isMSKEGGID)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("KEGGID"));
                            }

                            if(isMSDeltaMass)
                            {
                                aMSDataSearchParameters = aLipidModule.getMSDataSearchParam(aProfileNo, 4);
                                String aErrTolUnit = "";
                                if (aMSDataSearchParameters != null)
                                {
                                        aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                                }
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")");
                            }
                        }
                        
                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;
                    }
                    //Skip one row in excel sheet after adding the details of particular profile
                    aRow = aSheet.createRow(aRowCount++);
                }//end of if
                else
                {
                    aMSMSProfileNoList.add(new Integer(aProfileNo));
                }
			}//end of while
            
            //Writes the lipid structure images in the image folder
            if(isMSLipidStructure)
            {
                Set aMSLipidNoSet = new HashSet(aMSIndexLipidNoMap.values());
                
                // Writes one structure image for each distinct lipid number collected from the MS
                // sheets into the images folder. The folder was created at the start.
                ReportMSAnnotation aReportLipids = new ReportMSAnnotation(itsImgFilePath,itsTopFrame, aMSLipidNoSet, aMSIndexLipidNoMap, isMSLipidStructure, false, false);
                aReportLipids.generateReport();  
            }
            
            //Write the output in the file.
            if(isAnyMSProfileExist)
            {
                // The MS workbook is saved before the MS/MS pass begins, so a later failure still
                // leaves the "_MS" file on disk.
                FileOutputStream aOut = new FileOutputStream(aExportFilePath);
                aWorkbook.write(aOut);
                aOut.close();            
            }
             
            // *************************MSMS HTP Export***********************                          
            String aPreviousProfileParentName = "";
            String aFileType = "";
            String aPreviousFileType = "";
            int aProfileNo = -1;
            aWorkbook = null;
            aSheet = null;
            if(aMSMSProfileNoList.size() > 0)
            {    
                GenerateReportProfileData aGenerateReportProfileData = null;
                List aSortedMSMSProfileNoList = new ArrayList();
                List aGenerateReportProfileDataList = new ArrayList();
                MsmsSearchParameters aMSMSDataSearchParameters = null;                
                for(int i=0;i<aMSMSProfileNoList.size();i++)
                {  
                    aProfileNo = ((Integer)aMSMSProfileNoList.get(i)).intValue();                
                    aProfileData = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName();
                    String aParentName = aProfileData.getParentName();
                    aFileType = aProfileData.getFileType();
                    aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);        
                    
                    aGenerateReportProfileData = new GenerateReportProfileData();
                    aGenerateReportProfileData.setPrecursorIntensity(aDefaultParameter.getPrecursorIntensity());
                    aGenerateReportProfileData.setRetentionTime(aDefaultParameter.getRetentionTime());
                    aGenerateReportProfileData.setProfileNo(aProfileNo);
                    aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                    // This fetch assumes MS/MS search parameters exist for every profile. A
                    // missing entry throws, which stops the export.
                    aGenerateReportProfileData.setPrecursorMByZ(aMSMSDataSearchParameters.getPrecursorIonMzValue());
                    
                    // A profile without a parent keeps its place. Any pending group of child
                    // profiles is sorted and flushed first, so it stays ahead of this profile.
                    if(aParentName == null || aParentName.equals("") )
                    {                                                
                        //If parent is not available and previous one is available then last report data will also come in parent loop in list. so need to do here. 
                        if(aGenerateReportProfileDataList.size() > 0)
                        {                        
                            Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(theGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), theGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), theGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                            for(int j=0;j<aGenerateReportProfileDataList.size();j++)
                            {
                                aSortedMSMSProfileNoList.add(new Integer(((GenerateReportProfileData)aGenerateReportProfileDataList.get(j)).getProfileNo()));     
                                // Replacing the list on the last pass also ends the loop, because
                                // the new list is empty. Later children start a fresh group.
                                if(j == aGenerateReportProfileDataList.size() -1)
                                    aGenerateReportProfileDataList = new ArrayList();
                                
                            }
                        }                        
                        aSortedMSMSProfileNoList.add(new Integer(aProfileNo));
                    }else{
                        //If previous parent name is not equal to current parent name then sort the Profile Data list
                        if(aPreviousProfileParentName.equals(aParentName) && aPreviousFileType.equals(aFileType))
                        {
                            aGenerateReportProfileDataList.add(aGenerateReportProfileData);
                        }else{
                            if(aGenerateReportProfileDataList.size() > 0)
                            {   
                                Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(theGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), theGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), theGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                                
                                for(int j=0;j<aGenerateReportProfileDataList.size();j++)
                                {
                                    aSortedMSMSProfileNoList.add(new Integer(((GenerateReportProfileData)aGenerateReportProfileDataList.get(j)).getProfileNo()));     
                                    
                                     if(j == aGenerateReportProfileDataList.size() -1)
                                        aGenerateReportProfileDataList = new ArrayList();
                                }
                                
                            }
                            aGenerateReportProfileDataList.add(aGenerateReportProfileData);
                        }
                    }

                    //If the Profile Data list is completed then sort it
                    if( ( i == aMSMSProfileNoList.size() - 1 ) && ( aParentName != null && !aParentName.equals(""))  )
                    {
                        if(aGenerateReportProfileDataList.size() > 0)
                        {                        
                            Collections.sort(aGenerateReportProfileDataList, new ProfileComparator(theGenerateReportHTPSearchResultsParam.getMsmsSortByOption(), theGenerateReportHTPSearchResultsParam.getMsmsThenByOption(), theGenerateReportHTPSearchResultsParam.getMsmsOrder()));
                            
                            for(int j=0;j<aGenerateReportProfileDataList.size();j++){
                                aSortedMSMSProfileNoList.add(new Integer(((GenerateReportProfileData)aGenerateReportProfileDataList.get(j)).getProfileNo()));                                                
                            }
                        }
                    }

                    // A null parent is recorded as "" so the equals checks on the next profile
                    // cannot fail on null.
                    if(aParentName != null)
                    {
                        aPreviousProfileParentName = aParentName;
                    }
                    else
                    {
                        aPreviousProfileParentName = "";
                    }
                    
                    aPreviousFileType = aFileType;
                }
                aGenerateReportProfileDataList = null;
                                                
                aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + "_MSMS" + theFileExtension ; 
                aWorkbook = new HSSFWorkbook();
                aSheet = aWorkbook.createSheet();
                aRowCount = 0;
                aColCount = 0;
                boolean isMSMSAbbreviation = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsAbbreviation();
                boolean isMSMSRetentionTime = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsRetentionTime();
                boolean isMSMSExperimentalMByZ = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsExperimentalMz();
                boolean isMSMSIntensity = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsIntensity();
                boolean isMSMSNoOfHits = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfHits();             
                boolean isMSMSDeltaMass = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsDeltaMass();            
                boolean isMSMSLipidScore = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidScore();             
                boolean isMatchedIons = theGenerateReportHTPSearchResultsParam.getIsToExportMatchedIons();             
                boolean isMSMSChemicalComposition = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsChemicalComposition();             
                boolean isMSMSCategory = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsCategory();
                boolean isMSMSFattyAcylsCarbonBond = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond();
                boolean isMSMSMainClass = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsMainClass();
                boolean isMSMSSubClass = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsSubClass();
                boolean isMSMSNoOfDoubleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfDoubleBond();
                boolean isMSMSNoTripleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfTripleBond();
                boolean isMSMSNoCCDoubleBonds = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond();
                boolean isMSMSKEGGID = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsKeggId();
                boolean isMSMSLipidStructure = theGenerateReportHTPSearchResultsParam.getIsToExportMsmsLipidStructure();
                
                int aIntensityType = theGenerateReportHTPSearchResultsParam.getIntensityType();                
                
                if(isMSMSLipidStructure)
                {
                    aMSMSIndexLipidNoMap = new LinkedHashMap();
                }                
                
                // Reset because the MS pass left its own running index here.
                aLipidNoMapIndex = -1;
                ResultSet aMSMSDataResultSet = null;
                int aMIndex = -1;
                List aLipidNoList = null;
                StringBuffer aAdduct = null;
                
                if(aMSIndexLipidNoMap != null)
                {
                    // The MS/MS image map starts its indices after the count of MS entries.
                    // Indices therefore do not overlap between the two maps, even though each map
                    // is passed to its own image report.
                    aLipidNoMapIndex = aMSIndexLipidNoMap.size();
                }
                            
                
                for(int i=0;i<aSortedMSMSProfileNoList.size();i++) 
                {
                    aMSMSDataSearchParameters = null;
                    aProfileNo = ((Integer)aSortedMSMSProfileNoList.get(i)).intValue();                
                    
                    //Calculate the maximum intensity in the profile and get multiplyer value
                   
                    double aMultiplyerForIntensity = 1;
                    if(aIntensityType == 1)
                    {
                        List aMSProfileDataList = 
                        itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
                        List aProfileIntensityList = (List)aMSProfileDataList.get(1);
                        double aMaxIntensity = (Double)Collections.max(aProfileIntensityList);   
                        // Scales matched-ion intensities to percent of the profile's largest
                        // intensity. For example, a maximum of 2000 gives a multiplier of 0.05, so
                        // an intensity of 500 becomes 25. Collections.max throws on an empty
                        // intensity list, and that aborts the whole export through the generic
                        // catch.
                        aMultiplyerForIntensity = (100/aMaxIntensity);
                    }

                    aProfileData = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
                    String aProfileName = aProfileData.getProfileName();
                    String aParentName = aProfileData.getParentName();
                    aFileType = aProfileData.getFileType();
                                        
                    // Limits the lipids to the configured number per profile. The ExportLipidInfo
                    // and matched-ion maps are built only for these lipids.
                    aLipidNoList = aLipidModule.getMinDelMassForSameRankLipidNosList(aProfileNo, aMaxNoOfLipidsToExport);
                    aLipidNoExportLipidInfoMap = aLipidModule.getLipidNoExportLipidInfoMap(aLipidNoList, theGenerateReportHTPSearchResultsParam, 2);
                    
                    aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
                    itsLipidNoMZIntensityDetailsMap = aLipidModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aLipidNoList);
                    // Cleared for every profile so abbreviations from a previous profile are never
                    // reused.
                    itsLipidNoAbbrMap = null;
                    
                    if(isMSMSAbbreviation)
                    {
                        itsLipidNoAbbrMap = aLipidModule.getLipidNoAbbreviationMap(aLipidNoList);
                    }                                        
                                        
				    aMSMSDataResultSet = aLipidModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo, aLipidNoList, aMaxNoOfLipidsToExport, getMSMSHTPReportColumnNames(theGenerateReportHTPSearchResultsParam));
                                                                             
                    // The two header rows of the MS/MS sheet are written once per sheet. The flag
                    // is cleared at once so later profiles only add data rows.
                    if(aIsHeadersToWrite)
                    {
                        aIsHeadersToWrite = false;
                        aRow = aSheet.createRow(aRowCount++);
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("FILE_NAME"));

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("SCAN_NAME"));                      

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(MenuBundle.getValue("MSLEVEL"));                 

                       if(isMSMSRetentionTime)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("RETENTION_TIME"));                 
                        }
                        
                        if(isMSMSExperimentalMByZ)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("M_BY_Z"));                 
                            }
                                               
                        
                        if(isMSMSIntensity)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                            aCell.setCellValue(MenuBundle.getValue("INTENSITY"));                                             
                        }
                        
                        if(isMSMSNoOfHits)
                        {
                            aCell = aRow.createCell((short) aColCount++);                         
                            aCell.setCellValue(MenuBundle.getValue("NO_OF_HITS"));                                             
                        }
                        
                        // Each rank from 1 to the maximum number of lipids gets one block of
                        // columns. The first header row labels only the block's first cell. Empty
                        // cells are created for the remaining columns so that the subheader row
                        // and the data rows line up. The per-flag cell count here must match both
                        // the subheader loop and the data loop.
                        for(int j=1;j<=aMaxNoOfLipidsToExport;j++) 
                        {
                            aCell = aRow.createCell((short) aColCount++);                         
                            aCell.setCellValue(MenuBundle.getValue("LIPID_RANK_LABEL")+j);
                            
                           if(isMSMSChemicalComposition)
                            {          
                                aCell = aRow.createCell((short) aColCount++);                                                     
                            }
                            
                            if(isMSMSAbbreviation)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                                                                  
                            }
                            if(isMSMSFattyAcylsCarbonBond)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                                 
                            }
                            if(isMSMSNoOfDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                   
                            }
                            
                            if(isMSMSNoCCDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                   
                            }

                            if(isMSMSNoTripleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                   
                            }
                            if(isMSMSCategory)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                                                                  
                            }
                            if(isMSMSMainClass)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                                                                  
                            }
                            if(isMSMSSubClass)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                            }

                            aCell = aRow.createCell((short) aColCount++); 

                            if(isMSMSKEGGID)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                            }

                            if(isMSMSDeltaMass || isMSMSLipidScore)
                            {
                               aCell = aRow.createCell((short) aColCount++);
                            }                              
                         
                            if(isMatchedIons)
                            {
                                aCell = aRow.createCell((short) aColCount++);                                                                  
                            }
                        }
                        
                        //Create a next row for subheads                           
                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;
                        aCell = aRow.createCell((short) aColCount++);  
                        aCell = aRow.createCell((short) aColCount++);
                        aCell = aRow.createCell((short) aColCount++);
                       
                        if(isMSMSRetentionTime)
                        {
                            aCell = aRow.createCell((short) aColCount++);                            
                        }
                        
                        if(isMSMSExperimentalMByZ)
                        {
                            aCell = aRow.createCell((short) aColCount++);                            
                        }
                        
                        if(isMSMSIntensity)
                        {
                            aCell = aRow.createCell((short) aColCount++);
                           
                        }
                        
                        if(isMSMSNoOfHits)
                        {
                            aCell = aRow.createCell((short) aColCount++);                         
                        }
                        
                        String aCellString = "";
                        for(int j=1;j<=aMaxNoOfLipidsToExport;j++) 
                        {                             
                            if(isMSMSChemicalComposition)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("CHEMICAL_COMPOSITION"));                                 
                            }
                            
                            if(isMSMSAbbreviation)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("ABBR"));                                     
                            }
                            
                            if(isMSMSFattyAcylsCarbonBond)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));                                 
                            }
                            
                            if(isMSMSNoOfDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));                                 
                            }

                            if(isMSMSNoCCDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));                                 
                            }                            
                            
                            if(isMSMSNoTripleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));                                 
                            }                            
                            
                            if(isMSMSCategory)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("LIPID_CAT"));                                 
                            }                            
                            
                            if(isMSMSMainClass)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS"));                               
                            }
                            
                            if(isMSMSSubClass)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("LIPIDINFO_SUB_CLASS"));                                 
                            }
                           
                            aCell = aRow.createCell((short) aColCount++); 
                            
                            if(isMSMSLipidStructure)
                            {
                                aCell.setCellValue(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
                            }
                            else
                            {
                                aCell.setCellValue(MenuBundle.getValue("LIPID_ID_LBL"));
                            }
                            
                            if(isMSMSKEGGID)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("KEGGID"));                                 
                            }
                          
                            // Delta mass and score share one column, joined by " / " when both are
                            // chosen, for example "Delta Mass / Score". The data rows use the same
                            // joining.
                            if(isMSMSDeltaMass || isMSMSLipidScore)
                            {
                                aCellString = "";
                                
                                if(isMSMSDeltaMass)
                                {
                                    aCellString += MenuBundle.getValue("DELTA_MASS");
                                }
                                
                                if(isMSMSLipidScore)
                                {
                                    if (aCellString.length()>0)
                                        aCellString += " / ";
                                    
                                    aCellString += MenuBundle.getValue("SCORE");
                                }
                                
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aCellString);
                            }                            
                            
                            if(isMatchedIons)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(MenuBundle.getValue("MATCHED_IONS"));                                 
                            }
                        }                            
                        aRow = aSheet.createRow(aRowCount++);
                        aColCount = 0;
                    }

                    //If current profile parent is not same as previous then, it will create a new row
                    if(i > 0)
                    {
                        //Gives a space after parent profile result data
                        if(aParentName == null || aParentName.equals("") || !aParentName.equals(aPreviousProfileParentName) || !aFileType.equals(aPreviousFileType) )
                        {
                            aRow = aSheet.createRow(aRowCount++);
                        } 
                    }


                    aPreviousProfileParentName = aParentName;
                    aPreviousFileType = aFileType;
                                        
                    // Without a parent the name goes in the file column and the scan column is
                    // left empty. This keeps the MS-level column under its header.
                    if(aParentName == null )
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileName);
                        aCell = aRow.createCell((short) aColCount++);
                    }
                    else
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aParentName);

                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aProfileName);
                    }  
                
                    aCell = aRow.createCell((short) aColCount++);
                    aCell.setCellValue(aDefaultParameter.getMsLevel());
                    
                    if(isMSMSRetentionTime)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        
                        if(aDefaultParameter.getRetentionTime().length() > 0)
                        {
                            aCell.setCellValue(aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime())));
                        }
                    }
                    
                    if(isMSMSExperimentalMByZ)
                    {
                        aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);                        
                        aCell = aRow.createCell((short) aColCount++);
                                               
                        // A precursor m/z of 0 or less leaves the cell empty.
                        if(aMSMSDataSearchParameters.getPrecursorIonMzValue() > 0)
                        {                        
                            aCell.setCellValue(aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()));                            
                        }
                    }
                    
                    if(isMSMSIntensity)
                    {
                        aCell = aRow.createCell((short) aColCount++);
             
                        // A precursor intensity of 0 or less leaves the cell empty.
                        if(aDefaultParameter.getPrecursorIntensity() > 0)
                        {
                            aCell.setCellValue(aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()));
                        }
                    }                    
                    
                    if(isMSMSNoOfHits)
                    {
                        aCell = aRow.createCell((short) aColCount++);
                        aCell.setCellValue(aLipidModule.getMSMSTotalNoOfHits(aProfileNo));
                    }                    
                    
                    int aLoopCounter = 0;
                    int aLipidNo = 0;
                    int aCharge = 0;
                    String aNewComposition = "";
                    String aComposition = "";
                    // Positive mode and its adduct are the defaults. Negative polarity switches
                    // both the sign and the adduct.
                    String aModestr = "+";
                    String aAdductStr = "";
                    
                    if(isMSMSChemicalComposition)
                    {      
                        // Reuses the parameters if the m/z column already fetched them for this
                        // profile.
                        if(aMSMSDataSearchParameters == null)
                        {
                            aMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);                        
                        }
                        
                        if(aMSMSDataSearchParameters != null)
                        {
                            aModestr = "+";
                            aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
                            if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                            {
                                aModestr = "-";
                                aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
                            }                               
                            aCharge=new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState()).intValue();
                        }
                      
                    }
                    
                     if(aMSMSDataResultSet != null)
                     {                    
                        while(aMSMSDataResultSet.next()) 
                        {
                            String aLipidID = aMSMSDataResultSet.getString("LIPIDID"); 
                            aLipidNo = aMSMSDataResultSet.getInt("LIPIDNO");                             
                            
                            aExportLipidInfo = (ExportLipidInfo)aLipidNoExportLipidInfoMap.get(aLipidNo);
                            String aCellString = "";
                            
                            if(isMSMSChemicalComposition)
                            {
                                aNewComposition = "";
                                aComposition = aMSMSDataResultSet.getString("COMPOSITION");

                                if(aAdductStr.length()>0){
                                    aMIndex = aAdductStr.indexOf('M');
                                    if(aMIndex != -1){
                                        aAdduct = new StringBuffer(aAdductStr);
                                        // Substitutes the lipid composition for the first 'M' in
                                        // the adduct text and keeps the rest around it. For
                                        // example, adduct "[M+H]" with composition "C40H80NO8P"
                                        // becomes "[C40H80NO8P+H]". Without an 'M', or with an
                                        // empty adduct, the bare composition is used.
                                        aNewComposition = aAdduct.substring(0,aMIndex)+aComposition+aAdduct.substring(aMIndex+1,aAdduct.length());
                                    }
                                    else{
                                        aNewComposition = aComposition;
                                    }                                    
                                }
                                else{
                                    aNewComposition = aComposition;
                                }
                                
                                // Wraps the composition in the same HTML superscript form the MS
                                // side stores, so one formatter serves both. A charge of 1 in
                                // negative mode gives "<sup> 1-</sup>".
                                String aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";
                                String aIonType = Utility.getFormulaForXLSAndCSVFile(aIonTypeTempStr); 
                             
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aIonType);                                
                            }                            
                            
                            if(isMSMSAbbreviation)
                            {                                
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(itsLipidNoAbbrMap.get(new Integer(aLipidNo)).toString());
                            }
                            
                            if(isMSMSFattyAcylsCarbonBond)
                            {                                                  
                                String aCarbonDoubleBondStr = "";

                                // Same "carbons:double bonds" rule as the MS sheet: -1 parts are
                                // omitted, and both unknown leaves the cell empty.
                                if( (aExportLipidInfo.getFattyAcylsCarbonCount()>-1) || 
                                        (aExportLipidInfo.getFattyAcylsDoubleBondCount()>-1))
                                {   
                                    if(aExportLipidInfo.getFattyAcylsCarbonCount() > -1)
                                         aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsCarbonCount();

                                    aCarbonDoubleBondStr = aCarbonDoubleBondStr + ":";

                                    if(aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                                         aCarbonDoubleBondStr = aCarbonDoubleBondStr + aExportLipidInfo.getFattyAcylsDoubleBondCount();                                                                                                                   
                                }

                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aCarbonDoubleBondStr);
                            }
                            
                            if(isMSMSNoOfDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getTotalDoubleBondCount());
                            }

                            if(isMSMSNoCCDoubleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getTotalCarbonDoubleBondCount());
                            }
                            if(isMSMSNoTripleBonds)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getTotalTripleBondCount());
                            }
                            if(isMSMSCategory)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getCategory());                               
                            }
                            
                            if(isMSMSMainClass)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getMainClass());
                            }
                            
                           if(isMSMSSubClass)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getSubClass());                               
                            }                                                        

                            aCell = aRow.createCell((short) aColCount++);           
                            aCell.setCellValue(aLipidID);
                            
                            if(isMSMSLipidStructure)
                            { 
                                String aFileNameStr = "";
                         
                                //To get lipid structure images from profile
                                if (aLipidNo != 0)
                                {
                                    aFileNameStr = itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+aLipidNo
                                    +MenuBundle.getValue("JPEG_EXT");
                                    
                                    // Each lipid number goes into the MS/MS image map only once,
                                    // as on the MS side.
                                    if(!aMSMSIndexLipidNoMap.containsValue(aLipidNo))
                                    {
                                        aMSMSIndexLipidNoMap.put(new Integer(aLipidNoMapIndex), new Integer(aLipidNo));
                                        aLipidNoMapIndex++;
                                    }
                                }
                        
                                if(!aFileNameStr.equals(""))
                                {
                                    aLink = new HSSFHyperlink(1);
                                    aLink.setAddress("file:"+itsImgFilePath+aFileSep+MenuBundle.getValue("LIPID")+aLipidNo+MenuBundle.getValue("JPEG_EXT"));                                    
                                    aCell.setHyperlink(aLink);
                                }                      
                            }
                            
                            if(isMSMSKEGGID)
                            {                                
                                aCell = aRow.createCell((short) aColCount++);
                                aCell.setCellValue(aExportLipidInfo.getKEGGID());                                 
                            }                            

                            //If results with delta mass or score is selected or both are selected export the details in same cell
                            if(isMSMSDeltaMass || isMSMSLipidScore)
                            {
                                aCellString = "";
                                
                                if(isMSMSDeltaMass)
                                {
                                    String aMSMSDeltaMass = "";
                                    if (aMSMSDataSearchParameters != null)
                                    {
                                        aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS"))+" "+aMSMSDataSearchParameters.getPrecursorIonUnit();     
                                    }
                                    else
                                    {
                                        aMSMSDataSearchParameters = 
                                        itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(aProfileNo, 8);
                                        aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS"))+" "+aMSMSDataSearchParameters.getPrecursorIonUnit();
                                        // Cleared again after a one-off fetch, so that parameters
                                        // are never taken to be loaded when they came only from
                                        // this fallback path.
                                        aMSMSDataSearchParameters = null;
                                    }
                                    if(aMSMSDeltaMass.length() > 0)
                                    {
                                        aCellString += aMSMSDeltaMass;
                                    }
                                }
                                
                                if(isMSMSLipidScore)
                                {
                                    String aMSMSLipidScore = "";
                                    aMSMSLipidScore = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SCORE"));

                                    if(aMSMSLipidScore.length() > 0)
                                    {
                                        if (aCellString.length()>0)
                                            aCellString += " / ";                                            
                                        
                                        aCellString += aMSMSLipidScore;
                                    }
                                }
                                
                                // The delta mass / score cell is created only when there is text
                                // for it. Because DecimalFormat always yields digits, the cell is
                                // in practice present whenever either flag is set, which keeps the
                                // rank blocks aligned.
                                if(aCellString.length() > 0)
                                {                                
                                    aCell = aRow.createCell((short) aColCount++);
                                    aCell.setCellValue(aCellString);
                                }
                            }
                            
                            if(isMatchedIons)
                            {
                                aCell = aRow.createCell((short) aColCount++);
                                String aMatchedIonString = (String) itsLipidNoMZIntensityDetailsMap.
                                get(new Integer(aLipidNo));
                                // In relative mode the matched-ion intensities are rescaled with
                                // the multiplier worked out above, so 500 at a maximum of 2000
                                // becomes 25.
                                if( aIntensityType == 1){
                                    aMatchedIonString = 
                                    Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonString, aMultiplyerForIntensity);
                                }
                                aCell.setCellValue(aMatchedIonString);
                            }

                            // Stops after the configured number of lipids, so a profile never
                            // writes more rank blocks than the header has. Fewer results simply
                            // leave later blocks empty.
                            if(++aLoopCounter == aMaxNoOfLipidsToExport)
                                break;                            
                        }
                        // The result set is closed after each profile. An exception thrown before
                        // this point leaves it open.
                        aMSMSDataResultSet.close();                        
                     }
                        
                    // The MS/MS sheet is checked for the row limit only once per profile, that is
                    // after each full result row. The header flag is raised again so the next
                    // profile writes both header rows on the new sheet first.
                    if(aRowCount == 65535)
                    {
                        aRowCount = 0;
                        aColCount=0;
                        aSheet = aWorkbook.createSheet();
                        aIsHeadersToWrite = true;
                    }
                    
                    // Each profile takes one sheet row. All its lipids extend that row to the
                    // right, rank by rank.
                    aRow = aSheet.createRow(aRowCount++);
                    aColCount = 0;
                }
                
                //Writes the lipid structure images in the image folder
                if(isMSMSLipidStructure)
                {
                    Set aMSMSLipidNoSet = new HashSet(aMSMSIndexLipidNoMap.values());
                    
                    // Same image generation for the lipid numbers linked from the MS/MS sheet.
                    ReportMSAnnotation aReportLipids = new ReportMSAnnotation(itsImgFilePath,itsTopFrame,aMSMSLipidNoSet, aMSMSIndexLipidNoMap, isMSMSLipidStructure, false, false);
                    aReportLipids.generateReport();  
                }
        
                //Write the output in the file.
                FileOutputStream aOut = new FileOutputStream(aExportFilePath);
                aWorkbook.write(aOut);
                aOut.close();
            }
        }
        catch (FileNotFoundException theEx)
        {
            // The output file being open in another program shows up as FileNotFoundException, so
            // the user gets a file-in-use message.
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);			
        }
        catch (Exception theEx)
        {
            theEx.printStackTrace();
        }		
    }

    //This method writes the generated report for particular search results
    //as a tab-separated CSV or XLS file
    
    public boolean writePeakListSearchResultsCSVXLSReport(GenerateReportPeakListParam
        theGenerateReportPeakListParam, Vector[] theHeaderRowColNamesVec, 
        int theLipidOptionsColumnCount, int thePeakListOptionsColumnCount, 
        Vector theCustomizedDataVector, PeakListDetails thePeakListObj) {
        // Writes the peak list search results as tab-separated text. Every cell, the last one
        // included, is followed by a tab, so each line ends with a trailing tab. Returns true only
        // after the writer has been flushed and closed. Any exception is printed and the method
        // returns false.
        File                aReportFile                              = null;
        String              aTabSeparator                            = new String("\t");
        String              aExportFilePath                          = theGenerateReportPeakListParam.getFilePath();
        boolean             isCorrectedRT                            = theGenerateReportPeakListParam.getCorrectedRT();
        boolean             isAverageMZ                              = theGenerateReportPeakListParam.getAverageMBYZ();
        boolean             isChargeState                            = theGenerateReportPeakListParam.getChargeState();
        boolean             isIsotope                                = theGenerateReportPeakListParam.getIsotopeLable();
        boolean             isAdduct                                 = theGenerateReportPeakListParam.getAdduct();
                                                                       // The lipid ID flag is read but not kept, because
                                                                       // column 5 is written for every row whatever the
                                                                       // flag says.
                                                                       theGenerateReportPeakListParam.getLipidID();
        boolean             isChemcicalComp                          = theGenerateReportPeakListParam.getChemicalComposition();
        boolean             isDeltaMass                              = theGenerateReportPeakListParam.getDeltaMass();
        boolean             isScore                                  = theGenerateReportPeakListParam.getScore();
        boolean             isAbbreviation                           = theGenerateReportPeakListParam.getAbbreviation();
        boolean             isLipidClass                             = theGenerateReportPeakListParam.getLipidClass();
        boolean             isSubClass                               = theGenerateReportPeakListParam.getLipidSubClass();
        boolean             isLipidMass                              = theGenerateReportPeakListParam.getLipidMass();
        boolean             isKEGGID                                 = theGenerateReportPeakListParam.getLipidKEGGID();
        boolean             isCarbonDoubleBondCount                  = theGenerateReportPeakListParam.
                                                                       getCarbonDoubleBondCount();
        boolean             isTotalDoubleBondCount                   = theGenerateReportPeakListParam.
                                                                       getDoubleBondCount();
        boolean             isTripleBondCount                        = theGenerateReportPeakListParam.
                                                                       getTripleBondCount();
        boolean             isCarbonCarbonDoubleBondCount            = theGenerateReportPeakListParam.
                                                                       getCarbonCarbonDoubleBondCount();
        boolean             isMatchedIons                            = theGenerateReportPeakListParam.
                                                                       getMatchedIons();
        boolean             isCID                                    = theGenerateReportPeakListParam.
                                                                       getCompoundID();
        boolean             isObservedRT                             = theGenerateReportPeakListParam.
                                                                       getObservedRT();
        boolean             isObservedMBYZ                           = theGenerateReportPeakListParam.
                                                                       getObservedMBYZ();
        boolean             isIntensity                              = theGenerateReportPeakListParam.
                                                                       getIntensity();
        boolean             isArea                                   = theGenerateReportPeakListParam.
                                                                       getArea();
        boolean             isNoOfHits                               = theGenerateReportPeakListParam.
                                                                       getNoOfHits();
        boolean             isNoOfMSMSScan                           = theGenerateReportPeakListParam.
                                                                       getNoOfMSMSDataFiles();
        boolean             isMSMSScanNo                             = theGenerateReportPeakListParam.
                                                                       getMSMSScanNo();
        boolean             isNormalizedResponse                     = theGenerateReportPeakListParam.
                                                                       getNormalizedResponse();
        List                aSelectedPeakListNameList                = theGenerateReportPeakListParam.
                                                                       getSelectedPeaklistNameList();
        String              aSelectedPeaklistType                    = theGenerateReportPeakListParam.
                                                                       getSelectedPeaklistType();
        // The folder part keeps everything up to and including the last file separator, so the
        // report's parent folders are created before the stream is opened.
        try {
            //Making the folders for the export location if not exist
            String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.
                lastIndexOf(System.getProperty("file.separator")) + 1);
            File aExportFolder = new File(aExportFolderPath);
            if(!aExportFolder.exists()) { //Checking folder[s] exist, else mkdir's
                aExportFolder.mkdirs();
            }
            aReportFile                                 = new File(aExportFilePath);
            //Actual content writing starts
            BufferedWriter aFileWriter                  = new BufferedWriter(new OutputStreamWriter(
                                                          new FileOutputStream(aReportFile), "UTF-8"));
            // The first header row holds the lipid column titles followed by one title per peak
            // list block. Each later header row holds the sub-titles under those blocks.
            for (int aHeaderRowIndex = 0; aHeaderRowIndex < theHeaderRowColNamesVec.length;
                aHeaderRowIndex++) {
                Vector<String> aHeaderRow = theHeaderRowColNamesVec[aHeaderRowIndex];
                if(aHeaderRowIndex == 0) {
                    for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {
                        //Write 0th Index Row
                        if(aColIndex >= theLipidOptionsColumnCount) {
                            aFileWriter.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                            for (int i = 1; i < thePeakListOptionsColumnCount; i++) {
                                aFileWriter.write(" " + aTabSeparator);
                            }
                        } else { //Writing first row of Headers
                            aFileWriter.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                        }
                    }
                } else {
                    // Later header rows first skip theLipidOptionsColumnCount blank cells, so
                    // their sub-titles line up under the peak list blocks and not under the lipid
                    // columns.
                    aFileWriter.newLine();
                    for (int i = 0; i < theLipidOptionsColumnCount; i++) {
                        aFileWriter.write(" " + aTabSeparator);
                    }
                    for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {
                        //Write the following header rows
                        aFileWriter.write(aHeaderRow.get(aColIndex) + aTabSeparator);
                    }
                }
            }
            // Ends the last header row, so that the data rows start on a fresh line.
            aFileWriter.newLine();
            //Data Rows
            int   aRowCount = 0;
            // Each row vector is read at fixed positions. Indices 0 to 19 hold the lipid fields,
            // and from 20 on there is one block per raw data file. The order of the writes below
            // must match the header column order.
            for (int i = 0; i < theCustomizedDataVector.size(); i++) {
                aRowCount++;
                Vector aVector =    (Vector) theCustomizedDataVector.get(i);
                if(isCorrectedRT)
                    aFileWriter.write(aVector.get(0).toString() + aTabSeparator);
                if(isAverageMZ)
                    aFileWriter.write(aVector.get(1).toString() + aTabSeparator);
                if(isChargeState)
                    aFileWriter.write(aVector.get(2).toString() + aTabSeparator);
                if(isIsotope)
                    aFileWriter.write(aVector.get(3).toString() + aTabSeparator);
                if(isAdduct)
                    aFileWriter.write(aVector.get(4).toString() + aTabSeparator);
                // Column 5 is always written, with no flag check.
                aFileWriter.write(aVector.get(5).toString() + aTabSeparator);
                if(isChemcicalComp)                    
                    aFileWriter.write(aVector.get(6).toString() + aTabSeparator);
                if(isDeltaMass)
                    aFileWriter.write(aVector.get(7).toString() + aTabSeparator);
                if(isScore)
                    aFileWriter.write(aVector.get(8).toString() + aTabSeparator);
                if(isAbbreviation)
                    aFileWriter.write(aVector.get(9).toString() + aTabSeparator);
                if(isLipidClass)
                    aFileWriter.write(aVector.get(10).toString() + aTabSeparator);
                if(isSubClass)
                    aFileWriter.write(aVector.get(11).toString() + aTabSeparator);
                if(isLipidMass)
                    aFileWriter.write(aVector.get(12).toString() + aTabSeparator);
                if(isKEGGID)
                    aFileWriter.write(aVector.get(13).toString() + aTabSeparator);
                // This one flag emits two cells, taken from indices 14 and 15.
                if(isCarbonDoubleBondCount) {
                    aFileWriter.write(aVector.get(14).toString() + aTabSeparator);
                    aFileWriter.write(aVector.get(15).toString() + aTabSeparator);
                }
                if(isTotalDoubleBondCount)
                    aFileWriter.write(aVector.get(16).toString() + aTabSeparator);
                if(isTripleBondCount)
                    aFileWriter.write(aVector.get(17).toString() + aTabSeparator);
                if(isCarbonCarbonDoubleBondCount)
                    aFileWriter.write(aVector.get(18).toString() + aTabSeparator);
                if(isMatchedIons)
                    aFileWriter.write(aVector.get(19).toString() + aTabSeparator);
                
                // Block k starts at 20 + aDifference. Each block is 9 wide for "PeakListType" and
                // 8 wide otherwise. For example, with k = 2 and "PeakListType", aDifference is 18
                // and the compound ID is read from index 38. With any other type, aDifference is
                // 16 and the compound ID is read from index 36.
                for (int k = 0; k < thePeakListObj.getNumberOfRawDataFiles(); k++) {
                    //Each raw data file takes 9 columns for "PeakListType", else 8
                    int    aDifference              = 0;
                    if(k>0) {
                        if(aSelectedPeaklistType.equals("PeakListType")){
                            aDifference = 9*k;
                        }else{
                            aDifference = 8*k;
                        }
                    }
                    LcmsRawData dataFile = thePeakListObj.getRawDataFile(k);
                    
                    // Only raw data files whose name is in the selected list are written. The
                    // offset still comes from k alone, so a skipped file does not shift the blocks
                    // after it.
                    if(aSelectedPeakListNameList.contains(dataFile.getDataFileName())) {
                        if(isCID)
                            aFileWriter.write(aVector.get(20 + aDifference).toString() + aTabSeparator);
                        if(isObservedRT)
                            aFileWriter.write(aVector.get(21 + aDifference).toString() + aTabSeparator);
                        if(isObservedMBYZ)
                            aFileWriter.write(aVector.get(22 + aDifference).toString() + aTabSeparator);
                        if(isIntensity)
                            aFileWriter.write(aVector.get(23 + aDifference).toString() + aTabSeparator);
                        if(isArea)
                            aFileWriter.write(aVector.get(24 + aDifference).toString() + aTabSeparator);
                        if(isNoOfHits)
                            aFileWriter.write(aVector.get(25 + aDifference).toString() + aTabSeparator);
                        if(isNoOfMSMSScan)
                            aFileWriter.write(aVector.get(26 + aDifference).toString() + aTabSeparator);                            
                        if(isMSMSScanNo)
                            aFileWriter.write(aVector.get(27 + aDifference).toString() + aTabSeparator);
                        // The ninth cell of a block, the normalized response, exists only for
                        // "PeakListType". That is why those blocks are one column wider.
                        if(aSelectedPeaklistType.equals("PeakListType")){
                            if(isNormalizedResponse)
                                aFileWriter.write(aVector.get(28 + aDifference).toString() + aTabSeparator);
                        }
                    }
                }
                // Ends the current data row.
                aFileWriter.newLine();
            }
            // Leaves a blank line between the data and the total line.
            aFileWriter.newLine();
            //Write total number of reported lipids
            aFileWriter.write(MenuBundle.getValue("TOTAL_REPORTED_LIPIDS_GENERATE_REPORT_LABEL")
                + aTabSeparator + aRowCount);
            aFileWriter.newLine();
            aFileWriter.flush();
            aFileWriter.close();
            return true;
        }catch(Exception theException) {
            theException.printStackTrace();
        }
        return false;
    }
    
    /**
     * Writes the lipid quantitation sample results as tab-separated text. It shows a success
     * dialog and then opens the written file. A FileNotFoundException, which is thrown when the
     * target file cannot be opened for writing, is reported to the user as a file-open message.
     * Any other exception is only printed.
     */
    public void exportLipidQuantitationSampleSearchResults(ExportLipidQuantitationSampleSearchResultsParam
        exportLipidQuantitationSampleSearchResultsParam, Vector dataVector) {
        
        try{
            String   tabSeparatorL  = new String("\t");
            String   exportFilePathL  = exportLipidQuantitationSampleSearchResultsParam.getFilePath();
            // Takes everything up to and including the last file separator, so the missing parent
            // folders are created before the FileWriter opens the file.
            String   exportFolderPathL = exportFilePathL.substring(0, exportFilePathL.
                lastIndexOf(System.getProperty("file.separator")) + 1);
            File     exportFolderL = new File(exportFolderPathL);
            if(!exportFolderL.exists()) { //Checking folder[s] exist, else mkdir's
                exportFolderL.mkdirs();
            }
            File reportFileL = new File(exportFilePathL);

            //Actual content writing starts
            BufferedWriter fileWriterL  =  new BufferedWriter(new FileWriter(reportFileL));
            
            boolean isLipidClassL               =  exportLipidQuantitationSampleSearchResultsParam.isLipidClass();
            boolean isChemicalFormulaL          =  exportLipidQuantitationSampleSearchResultsParam.isChemicalFormula();
            boolean isAbbreviationL             =  exportLipidQuantitationSampleSearchResultsParam.isAbbreviation();
            boolean isCarbonDoubleBondL         =  exportLipidQuantitationSampleSearchResultsParam.isCarbonDoubleBond();
            boolean isObservedIntensityL        =  exportLipidQuantitationSampleSearchResultsParam.isObservedIntensity();
            boolean isCorrectedIntensityL       =  exportLipidQuantitationSampleSearchResultsParam.isCorrectedIntensity();
            boolean isTotalAbundanceL           =  exportLipidQuantitationSampleSearchResultsParam.isTotalAbundance();
            boolean isNameL                     =  exportLipidQuantitationSampleSearchResultsParam.isName();
            boolean isShortNameL                =  exportLipidQuantitationSampleSearchResultsParam.isShortName();
            boolean isRelativeQuantityL         =  exportLipidQuantitationSampleSearchResultsParam.isRelativeQuantity();

            // Write header data column
            if(isAbbreviationL){
                fileWriterL.write(MenuBundle.getValue("ABBR") + tabSeparatorL);
            }
            if(isCarbonDoubleBondL){
                fileWriterL.write(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + tabSeparatorL);
            }
            if(isNameL){
                fileWriterL.write(MenuBundle.getValue("NAME_LBL") + tabSeparatorL);
            }
            if(isShortNameL){
                fileWriterL.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparatorL);
            }
            if(isChemicalFormulaL){
                fileWriterL.write(MenuBundle.getValue("CHEMICAL_FORMULA") + tabSeparatorL);
            }
            if(isLipidClassL){
                fileWriterL.write(MenuBundle.getValue("CLASS_TITLE") + tabSeparatorL);
            }

            if(isObservedIntensityL){
                fileWriterL.write(MenuBundle.getValue("UNCORRECTED_INTENSITY") + tabSeparatorL);
            }
            if(isCorrectedIntensityL){
                fileWriterL.write(MenuBundle.getValue("CORRECTED_INTENSITY") + tabSeparatorL);
            }
            if(isTotalAbundanceL){
                fileWriterL.write(MenuBundle.getValue("TOTAL_ABUNDANCE") + tabSeparatorL);
            }
            if(isRelativeQuantityL){
                fileWriterL.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL") + tabSeparatorL);
            }
            
            fileWriterL.newLine();

            // Fixed positions of the exported fields inside each row vector of dataVector. The
            // rows must be at least 23 entries long whenever the relative quantity flag is set.
            int   abbrColumnIndexL                    = 13;
            int   carbonDoubleBondColumnIndexL        = 14;
            int   nameColumnIndexL                    = 15;
            int   shortNameColumnIndexL               = 16;
            int   chemicalFormulaColumnIndexL         = 17;
            int   lipidClassColumnIndexL              = 18;
            int   unCorrectedIntensityColumnIndexL    = 19;
            int   correctedIntensityColumnIndexL      = 20;
            int   totalAbundanceColumnIndexL          = 21;
            int   relativeQuantityColumnIndexL        = 22;
            
            // Write body data
            for(int i=0;i<dataVector.size();i++){
                // The entries at the selected positions are cast to String, so they must hold
                // String values.
                Vector rowDataVectorL = (Vector)dataVector.get(i);
                
                if(isAbbreviationL){                    
                    fileWriterL.write((String)rowDataVectorL.get(abbrColumnIndexL) + tabSeparatorL);
                }
                if(isCarbonDoubleBondL){
                    // A leading space is written before this value in each row.
                    fileWriterL.write(" " + (String)rowDataVectorL.get(carbonDoubleBondColumnIndexL) + tabSeparatorL);
                }
                if(isNameL){
                    fileWriterL.write((String)rowDataVectorL.get(nameColumnIndexL) + tabSeparatorL);
                }
                if(isShortNameL){
                    fileWriterL.write((String)rowDataVectorL.get(shortNameColumnIndexL) + tabSeparatorL);
                }
                
                if(isChemicalFormulaL){
                    String chemicalFormulaL = (String)rowDataVectorL.get(chemicalFormulaColumnIndexL);
                    // For a non-empty formula, only the bracketed part and the text between the
                    // superscript tags are kept, joined by a single space. The formula must
                    // contain "[", "]", "<sup>" and "</sup>" for the substring calls to succeed.
                    if(!chemicalFormulaL.equals("")){
                        String formulaL  = chemicalFormulaL.substring(chemicalFormulaL.indexOf("["), 
                            	               chemicalFormulaL.indexOf("]") + 1);
                        String powerL   = chemicalFormulaL.substring(chemicalFormulaL.indexOf("<sup>") + 6, 
                                              chemicalFormulaL.indexOf("</sup>"));
                        fileWriterL.write(formulaL + " " + powerL + tabSeparatorL);
                    }
                }
                    
                if(isLipidClassL){
                    fileWriterL.write((String)rowDataVectorL.get(lipidClassColumnIndexL) + tabSeparatorL);
                }
              
                if(isObservedIntensityL){
                    fileWriterL.write((String)rowDataVectorL.get(unCorrectedIntensityColumnIndexL) + tabSeparatorL);
                }
                if(isCorrectedIntensityL){
                    fileWriterL.write((String)rowDataVectorL.get(correctedIntensityColumnIndexL) + tabSeparatorL);
                }
                if(isTotalAbundanceL){
                    fileWriterL.write((String)rowDataVectorL.get(totalAbundanceColumnIndexL) + tabSeparatorL);
                }
                if(isRelativeQuantityL){
                    fileWriterL.write((String)rowDataVectorL.get(relativeQuantityColumnIndexL) + tabSeparatorL);
                }
                fileWriterL.newLine();
            }

            // The file is flushed and closed before the dialog and before the file is opened, so
            // the opened file is already complete.
            fileWriterL.flush();
            fileWriterL.close();
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), 
                    PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            
            // Opens the exported file at the same path it was written to.
            SiteLauncher.displaySite(exportFilePathL);
        }catch(FileNotFoundException exception){                
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), 
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }catch(Exception exception){
            exception.printStackTrace();
        }
    }
	
	
	/** <code>exportLipidQuantitationExperimentSearchResults</code> writes the rows of the
	 *  lipid quantitation experiment search results table to a tab separated file.
	 * @param experimentNodeProfileNo experimentNodeProfileNo
	 * @param exportLipidQuantitationExperimentSearchResultsParams <code>ExportLipidQuantitationExperimentSearchResultsParams</code>
	 * @param sampleProfileNoSampleNameMap Map<Integer, String> 
	 * @param selectedRadioButtonName String
	 * 
	 */
	public void exportLipidQuantitationExperimentSearchResults(int experimentNodeProfileNo, 
																ExportLipidQuantitationExperimentSearchResultsParams exportLipidQuantitationExperimentSearchResultsParams,
																Map sampleProfileNoSampleNameMap,
																String selectedRadioButtonName) {

		// Reads the table model of the results panel and writes it as tab separated text. Every
		// cell, header cells included, is followed by a tab, so each line ends with a trailing
		// tab. A missing file or a file that cannot be opened is reported in a dialog, while any
		// other exception is only printed.
		try {
			boolean isAbbrevationL 						= exportLipidQuantitationExperimentSearchResultsParams.isAbbreviation();
			boolean isLipidClassL 						= exportLipidQuantitationExperimentSearchResultsParams.isLipidClass();
			boolean isISNameL 							= exportLipidQuantitationExperimentSearchResultsParams.isISName();
			boolean isAmountOfISL 						= exportLipidQuantitationExperimentSearchResultsParams.isAmountOfIS();
			boolean isObservedIntensityL 				= exportLipidQuantitationExperimentSearchResultsParams.isObservedIntensity();
			boolean isCorrectedIntensityL 				= exportLipidQuantitationExperimentSearchResultsParams.isCorrectedIntensity();
			boolean isTotalAbundanceL 					= exportLipidQuantitationExperimentSearchResultsParams.isTotalAbundance();
			boolean isRelativeQuantityL 				= exportLipidQuantitationExperimentSearchResultsParams.isRelativeQuantity();
			boolean isSampleNameL 						= exportLipidQuantitationExperimentSearchResultsParams.isSampleName();
			boolean isShortNameL						= exportLipidQuantitationExperimentSearchResultsParams.isShortName();
			boolean isNameWithoutDBL					= exportLipidQuantitationExperimentSearchResultsParams.isName();
			boolean isCarbonDoubleBondL					= exportLipidQuantitationExperimentSearchResultsParams.isCarbonDoubleBond();
			boolean isChemicalFormulaL					= exportLipidQuantitationExperimentSearchResultsParams.isChemicalFormula();
			
			String exportFilePathL 						= exportLipidQuantitationExperimentSearchResultsParams.getFilePath();
			// Keeps everything up to and including the last file separator, so the folder can be
			// created before the writer opens the file.
			String exportFolderPathL					= exportFilePathL.substring(0, exportFilePathL.lastIndexOf(System.getProperty("file.separator"))+1);
			
			String tabSeparatorL 						= new String("\t");
			
			File exportFolderL			 				= new File(exportFolderPathL);
			File reportFileL 							= new File(exportFilePathL);
			
			if(!exportFolderL.exists()) {
				exportFolderL.mkdirs();
			}
			
			Vector rowVectorL 							= null;
		    Vector dataVectorL							= TopFrame.ACTIVE_FRAME.getLipidQuantitationExperimentSearchResultsPanel().getTableModel().getDataVector();
		    
			// FileWriter creates or truncates the file here. If it cannot be opened, for example
			// because another program holds it, the FileNotFoundException leads to the
			// FILE_IS_OPEN message.
			BufferedWriter fileWriterL 					= new BufferedWriter(new FileWriter(reportFileL));
			
			// The column layout depends on which radio button is selected. The show all view has
			// one fixed column per field (indices 0 to 10), and every row is one sample entry.
			if (selectedRadioButtonName.equals(MenuBundle.getValue("SHOW_ALL_LBL"))) {
				int abbervationColIndexL				= 0;
				int carbonDoubleBondColIndexL			= 1;
				int nameWithoutDBColIndexL				= 2;
				int shortNameColIndexL					= 3;
				int chemicalFormulaColIndexL			= 4;
				int lipidClassColIndexL					= 5;
				int sampleNameColIndexL					= 6;
				int observedIntensityColIndexL			= 7;
				int correctedIntensityColIndexL			= 8;
				int totalAbundanceColIndexL				= 9;
				int relativeQuantityColIndexL			= 10;
	
				/**---------------------------- To write the column header ----------------------------*/
					//abberviation
					if (isAbbrevationL)
						fileWriterL.write(MenuBundle.getValue("ABBR")+tabSeparatorL);
					
					//C:DB
					if (isCarbonDoubleBondL)
						fileWriterL.write(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")+tabSeparatorL);
					
					//Name
					if (isNameWithoutDBL)
						fileWriterL.write(MenuBundle.getValue("NAME_LBL")+tabSeparatorL);
					
					//Short name
					if (isShortNameL)
						fileWriterL.write(MenuBundle.getValue("SHORT_NAME_LBL")+tabSeparatorL);
	
					//chemical formula
					if (isChemicalFormulaL)
						fileWriterL.write(MenuBundle.getValue("CHEMICAL_FORMULA")+tabSeparatorL);
					
					//lipiod class
					if (isLipidClassL)
						fileWriterL.write(MenuBundle.getValue("CLASS_TITLE")+tabSeparatorL);
					
					//sample name
					if (isSampleNameL)
						fileWriterL.write(MenuBundle.getValue("SAMPLE_NAME")+tabSeparatorL);
					
					//observed intensity
					if (isObservedIntensityL)
						fileWriterL.write(MenuBundle.getValue("OBS_INTENSITY")+tabSeparatorL);
					
					//corrected intensity
					if (isCorrectedIntensityL)
						fileWriterL.write(MenuBundle.getValue("CORR_INTENSITY")+tabSeparatorL);
					
					//total abundance
					if (isTotalAbundanceL)
						fileWriterL.write(MenuBundle.getValue("TOTAL_ABUNDANCE")+tabSeparatorL);
					
					//relative quantity
					if (isRelativeQuantityL)
						fileWriterL.write(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")+tabSeparatorL);
				/**-------------------------------------------------------------------------------*/
					
				fileWriterL.newLine();
				
				int dataVectorSizeL = dataVectorL.size();
	
				for(int i=0; i<dataVectorSizeL; i++) {
					rowVectorL 							= (Vector)dataVectorL.get(i);
					
					if (isAbbrevationL)
						fileWriterL.write(rowVectorL.get(abbervationColIndexL)+tabSeparatorL);
					
					if (isCarbonDoubleBondL)
						fileWriterL.write(" "+rowVectorL.get(carbonDoubleBondColIndexL)+tabSeparatorL);
					
					if (isNameWithoutDBL)
						fileWriterL.write(rowVectorL.get(nameWithoutDBColIndexL)+tabSeparatorL);
					
					if (isShortNameL)
						fileWriterL.write(rowVectorL.get(shortNameColIndexL)+tabSeparatorL);
					
					if (isChemicalFormulaL) {
						String chemicalFormulaL = (String)rowVectorL.get(chemicalFormulaColIndexL);
						
						// An empty formula writes nothing, not even the tab, so the cells after it
						// on that row move one column left.
						if (!chemicalFormulaL.equals("")) {
							// Keeps the bracketed part, brackets included, and joins it to the
							// text taken from inside the sup tags with a space.
							String formulaL = chemicalFormulaL.substring(chemicalFormulaL.indexOf("["), chemicalFormulaL.indexOf("]")+1);
							String powerL = chemicalFormulaL.substring(chemicalFormulaL.indexOf("<sup>")+6, chemicalFormulaL.indexOf("</sup>"));
							fileWriterL.write(formulaL+" "+powerL+tabSeparatorL);
						}						
					}
					
					if (isLipidClassL)
						fileWriterL.write(rowVectorL.get(lipidClassColIndexL)+tabSeparatorL);
						
					if (isSampleNameL)
						fileWriterL.write(rowVectorL.get(sampleNameColIndexL)+tabSeparatorL);
					
					if (isObservedIntensityL)
						fileWriterL.write(rowVectorL.get(observedIntensityColIndexL)+tabSeparatorL);
					
					if (isCorrectedIntensityL)
						fileWriterL.write(rowVectorL.get(correctedIntensityColIndexL)+tabSeparatorL);
					
					if (isTotalAbundanceL)
						fileWriterL.write(rowVectorL.get(totalAbundanceColIndexL)+tabSeparatorL);
					
					if (isRelativeQuantityL)
						fileWriterL.write(rowVectorL.get(relativeQuantityColIndexL)+tabSeparatorL);
	
					fileWriterL.newLine();					
				}
			}
			else {
				
				// These counters start at -1 and end up holding the last index, not a count, so
				// the loops below use <=. For example, three selected main fields give
				// mainColumnCountL = 2, and the header loop writes indices 0, 1 and 2.
				int mainColumnCountL				= -1;
				int sampleOptionColumnCountL		= -1;
				int totalNoOfSamplesL				= -1;
				
				Vector sampleOptionColVectorL 		= new Vector();
				String fileSepraratorL				= System.getProperty("file.separator");
				
				String filePathL					= itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath()+fileSepraratorL+FileBundle.getValue("PROFILE_DETAILS_FOLDER")+fileSepraratorL+FileBundle.getValue("LIPID_QUANTITATION_PROFILE_DETAILS_FOLDER")+fileSepraratorL+
														((LipidQuantitationExperimentTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).toString()+fileSepraratorL+FileBundle.getValue("LIPID_QUANTITATION_EXPERIMENT_ALIGNMENT_FILE");
				
				String colNameL						= (String)Utility.readObjectFromFile(filePathL);
				Vector colNameVectorL 					= new Vector();
				
				// Short name, name and abbreviation share one column, whose header text is read
				// from the experiment's alignment file under the project database folder.
				if (isShortNameL || isNameWithoutDBL || isAbbrevationL) {
					colNameVectorL.add(colNameL);
					mainColumnCountL++;
				}				
				if (isCarbonDoubleBondL) { 
					colNameVectorL.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE")); 
					mainColumnCountL++;
				}				
				if (isLipidClassL) { 
					colNameVectorL.add(MenuBundle.getValue("CLASS_TITLE")); 
					mainColumnCountL++;
				}			
				if (isISNameL) { 
					colNameVectorL.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL")); 
					mainColumnCountL++;
				}				
				if (isAmountOfISL) {					 
					colNameVectorL.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL")); 
					mainColumnCountL++;
				}				
				if (isObservedIntensityL) {					 
					sampleOptionColVectorL.add(MenuBundle.getValue("OBS_INTENSITY")); 
					sampleOptionColumnCountL++;
				}
				if (isCorrectedIntensityL) {					
					sampleOptionColVectorL.add(MenuBundle.getValue("CORR_INTENSITY")); 
					sampleOptionColumnCountL++;
				}				
				if (isTotalAbundanceL) {					
					sampleOptionColVectorL.add(MenuBundle.getValue("TOTAL_ABUNDANCE")); 
					sampleOptionColumnCountL++;
				}
				if (isRelativeQuantityL) { 
					sampleOptionColVectorL.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL")); 
					sampleOptionColumnCountL++;
				}
				
				// Sample numbers that have data in this experiment. Only these samples get column
				// groups.
				ArrayList<Integer> sampleNoListL 	= itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getDistinctSampleNoForExperiment(experimentNodeProfileNo);
				
				// When no per-sample field is selected, the sample name row is left empty,
				// totalNoOfSamplesL stays -1, and no per-sample cells are written in any row.
				if (sampleOptionColumnCountL != -1) {
					Iterator<Entry<Integer, String>> sampleProfileNoSampleNameMapIteratorL = sampleProfileNoSampleNameMap.entrySet().iterator();
					Entry<Integer, String> mapEntryL		= null;
					
					// One empty cell above each main column, so the sample names start over the
					// first per-sample column.
					for (int i = 0; i <= mainColumnCountL; i++) {
						fileWriterL.write(""+tabSeparatorL);
					}
					
					while (sampleProfileNoSampleNameMapIteratorL.hasNext()) {
						mapEntryL 						= (Entry<Integer, String>)sampleProfileNoSampleNameMapIteratorL.next();
						
						// Sample groups follow the iteration order of the map. That order has to
						// match the order of the sample blocks in the table rows.
						if (sampleNoListL.contains(mapEntryL.getKey())) {
							totalNoOfSamplesL++;
							fileWriterL.write(((String)mapEntryL.getValue())+tabSeparatorL);
							
							// Pads each sample name with empty cells across its selected fields.
							// For example, two selected fields give sampleOptionColumnCountL = 1,
							// so one blank follows the name.
							for (int j = 1; j <= sampleOptionColumnCountL; j++) {
								fileWriterL.write(""+tabSeparatorL);
							}	
						}								
					}
				}				
				
				fileWriterL.newLine();
				
				//write maincolumn name
				for (int i = 0; i <= mainColumnCountL; i++) {
					fileWriterL.write(colNameVectorL.get(i)+tabSeparatorL);
				} 
				
				// Repeats the selected field headers once for each sample written in the row
				// above.
				for (int i = 0; i <= totalNoOfSamplesL; i++) {
					for (int j = 0; j <= sampleOptionColumnCountL; j++) {
						fileWriterL.write(sampleOptionColVectorL.get(j)+tabSeparatorL);
					}	
				}	
				
				fileWriterL.newLine();
				
				// Fixed column positions in the table model of the per-sample view.
				int alignmentOptionColIndexL	= 8;
				int lipidClassColIndexL			= 10;
				int amountOfISColIndexL			= 12;
				int isNameColIndexL				= 11;
				int carbonDoubleBondColIndexL	= 9;

				int dataVectorSizeL = dataVectorL.size();
	
				for (int i = 0; i < dataVectorSizeL; i++) {
					rowVectorL 					= (Vector)dataVectorL.get(i);				
					
					// Reset for each row. The block for sample j starts at 13 + 4*j, so sample 2
					// starts at column 21.
					int dynamicColStartIndexL 	= 13;

					if (isShortNameL || isNameWithoutDBL || isAbbrevationL)
						fileWriterL.write(rowVectorL.get(alignmentOptionColIndexL)+tabSeparatorL);
					
					if (isCarbonDoubleBondL)
						fileWriterL.write(" "+rowVectorL.get(carbonDoubleBondColIndexL)+tabSeparatorL);
					
					if (isLipidClassL)
						fileWriterL.write(rowVectorL.get(lipidClassColIndexL)+tabSeparatorL);
					
					if (isISNameL) 
						fileWriterL.write(rowVectorL.get(isNameColIndexL)+tabSeparatorL);
					
					if (isAmountOfISL)
						fileWriterL.write(rowVectorL.get(amountOfISColIndexL)+tabSeparatorL);
					
					// each sample occupies four consecutive columns
					for (int j = 0; j <= totalNoOfSamplesL; j++) {					
						if (isObservedIntensityL)
							fileWriterL.write(rowVectorL.get(dynamicColStartIndexL)+tabSeparatorL);
						
						if (isCorrectedIntensityL)
							fileWriterL.write(rowVectorL.get(dynamicColStartIndexL+1)+tabSeparatorL);
						
						if (isTotalAbundanceL)
							fileWriterL.write(rowVectorL.get(dynamicColStartIndexL+2)+tabSeparatorL);
						
						if (isRelativeQuantityL)
							fileWriterL.write(rowVectorL.get(dynamicColStartIndexL+3)+tabSeparatorL);
						
						// Advances by the full block of four, whichever fields are selected, so
						// skipped fields do not shift the later samples.
						dynamicColStartIndexL += 4;					
					}				

					fileWriterL.newLine();
				}
			}
			
			fileWriterL.flush();
			fileWriterL.close();
			
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,
					JOptionPane.INFORMATION_MESSAGE);
			
			// Opens the exported file after the user dismisses the confirmation dialog.
			SiteLauncher.displaySite(exportFilePathL);
			
		} catch (FileNotFoundException fileNotFoundException) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}




	/**
	 * quantificationResultList keys look like "profile#$#type#$#name" or just "profile";
	 * polarityTargetMassHashMap maps profile to a list read as [polarity, target mass, scan type].
	 * Returns the folder when the percent file is also written, otherwise the matrix file path.
	 */
	public String generateConcXCompositionMatrixReportInCsv(ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> quantificationResultList,HashMap<String, ArrayList> polarityTargetMassHashMap, ArrayList<String> subclassOrderList, String exportFilePath,boolean isPercentCompSelected){

		String reportPath = "";
		try{
			
	  Iterator fragmentNameOrTypeItr= null;

			DecimalFormat decimalFormat =  new DecimalFormat("0.0###");
			
			ArrayList<Double> concntrationSumList= new ArrayList<Double>();

			LinkedHashMap<String, LinkedHashMap<String, Double>> objCompXClassMap = null;
			String profileNo="";
			String fragmentOrTypeName ="";
			String fragmentType ="";	
			
			// Despite the Csv names, every cell is followed by a tab, including the last one on
			// each row.
			String valueInCsv = new String("\t");
			

			String exportFolderPath;
			// Keeps the trailing separator so file names can be appended directly; with no
			// separator in the path this yields an empty folder string.
			exportFolderPath = exportFilePath.substring(0 , exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
			String notApplicable = MenuBundle.getValue("NOT_AVAILABLE");
			String noInternalStandardForThisClass= MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED");
			String quantifictionNotPerformedForThisClass= MSGBundle.getValue("QUANTITATION_NOT_PERFORM");
			// Sentinel abundance values: -1 when no internal standard is specified, -2 when quantitation was not performed
			double zeroIntensity = -1;
			double intensityZeroForISClass = -2;
			
			File directoryFile = new File(exportFolderPath);
			if(!directoryFile.exists()){
				directoryFile.mkdirs();
			}
			
			File matrixReportFile = new File(exportFilePath);
			BufferedWriter objBf = new BufferedWriter(new FileWriter(matrixReportFile));
			
			// Five blank cells line up the class headers over the abundance columns, after scan
			// type, polarity, target mass, fragment type and fragment name.
			objBf.write(" "+valueInCsv );
			objBf.write(" "+valueInCsv );
			objBf.write(" "+valueInCsv );
			objBf.write(" "+valueInCsv );
			objBf.write(" "+valueInCsv );

			int classOrser = subclassOrderList.size();
			for(int i=0;i<classOrser;i++){
				objBf.write( subclassOrderList.get(i)+ valueInCsv );
				// One running total per class, indexed the same as subclassOrderList.
				concntrationSumList.add(0.0);
			}
			objBf.write( MenuBundle.getValue("COMPOSITION") + valueInCsv );
			
			objBf.newLine();
			
			objBf.write(MenuBundle.getValue("SCAN_TYPE") + valueInCsv );
			objBf.write(MenuBundle.getValue("POLARITY") + valueInCsv);
			objBf.write(MenuBundle.getValue("TARGET_MASS") + valueInCsv );
			objBf.write(MenuBundle.getValue("FRAGMENT_TYPE_LABEL") + valueInCsv );
			objBf.write(MenuBundle.getValue("FRAGMENT_NAME_LBL") + valueInCsv );
			
			for(int i=0; i<=classOrser;i++){
				objBf.write(" " + valueInCsv);
			}
			objBf.newLine();
			
			ArrayList quantificationDetailsList = null;
			LinkedHashMap<String, Double> scanTypeSubClassAbundanceSumMap = null;
			double compositionValue =0.0;
			double quantifiedAbundanceValue=0.0;
			double concntrationSumValue=0.0;

			int counter = 0;
			int quantificationResultListSize = quantificationResultList.size();
			for(int i=0; i<quantificationResultListSize;i++){

				objCompXClassMap = quantificationResultList.get(i);
				fragmentNameOrTypeItr = (objCompXClassMap.keySet()).iterator();
				while(fragmentNameOrTypeItr.hasNext()){
				String totalIon = (String)fragmentNameOrTypeItr.next();
				
				// StringTokenizer treats "#$#" as a set of single delimiter characters, so '#' or
				// '$' inside a fragment name would also split it.
				StringTokenizer objSt = new StringTokenizer(totalIon, "#$#");
				int count = objSt.countTokens();
				// Any token count other than one assumes at least three tokens; two tokens would
				// throw NoSuchElementException.
				if(count != 1)
				{
					profileNo = objSt.nextToken();
					fragmentType = objSt.nextToken();
					fragmentOrTypeName = objSt.nextToken();
				}
				else
				{
					profileNo = objSt.nextToken();
					fragmentOrTypeName = "";
					fragmentType = "";
				}
				
				// An unknown profile gives null here and the whole export ends in the generic
				// catch.
				quantificationDetailsList = (ArrayList)polarityTargetMassHashMap.get(profileNo);

				objBf.write(quantificationDetailsList.get(2)+valueInCsv );
				objBf.write(quantificationDetailsList.get(0)+valueInCsv );
				double targetMass = Double.parseDouble(quantificationDetailsList.get(1)+"");
				
				// A non-positive target mass blanks out mass, fragment type and name together.
				if(targetMass>0){
				objBf.write(targetMass+valueInCsv );
				objBf.write(fragmentType+valueInCsv);
				objBf.write(fragmentOrTypeName+valueInCsv);
				}else{
		objBf.write(notApplicable +valueInCsv );
					objBf.write(notApplicable+valueInCsv);
					objBf.write(notApplicable+valueInCsv);
				}
				scanTypeSubClassAbundanceSumMap =  objCompXClassMap.get(totalIon);
				for(int j=0; j<classOrser;j++){
					String classNae = (String)subclassOrderList.get(j);
					
					if (scanTypeSubClassAbundanceSumMap.containsKey(classNae)){
						quantifiedAbundanceValue =  scanTypeSubClassAbundanceSumMap.get(classNae);
						concntrationSumValue = concntrationSumList.get(j);
						// The first class column restarts the row's composition; a negative
						// sentinel in that column also zeroes that class's running total.
						if(j==0){
							 if(quantifiedAbundanceValue<0){
								 compositionValue=0;
								 concntrationSumValue=0;
							 }
							 else{
								 compositionValue = quantifiedAbundanceValue;
								 // counter is never reset, so only the very first cell ever
								 // visited replaces rather than adds to the total.
								 if(counter!=0){
									 concntrationSumValue =  concntrationSumValue + quantifiedAbundanceValue;
								 }else{
									 concntrationSumValue= quantifiedAbundanceValue;
								 }
							 }
							
						}else if(quantifiedAbundanceValue>0){
							if(compositionValue < 0){
								compositionValue = 0;
							}
							if(concntrationSumValue < 0){
								concntrationSumValue=0;
							}
							compositionValue += quantifiedAbundanceValue;
							 concntrationSumValue =  concntrationSumValue + quantifiedAbundanceValue;
						}
						// Exact equality against the sentinels works because they are stored as
						// whole numbers, e.g. -1.0 prints the "no internal standard" message
						// instead of a number.
						if(quantifiedAbundanceValue==zeroIntensity){
							objBf.write(noInternalStandardForThisClass+valueInCsv);
						}else if(quantifiedAbundanceValue==intensityZeroForISClass){
							objBf.write(quantifictionNotPerformedForThisClass + valueInCsv);
						}else{
							objBf.write(decimalFormat.format(quantifiedAbundanceValue) + valueInCsv);
						}					
						
						concntrationSumList.set(j, concntrationSumValue);
						

					}else{
						objBf.write(notApplicable + valueInCsv);
					}
				counter++;
				}
				// The composition carries a sentinel only when it was never overwritten; a
				// first-column sentinel already reset it to 0.
				if(compositionValue==zeroIntensity){
					objBf.write(noInternalStandardForThisClass+valueInCsv);
				}else if(compositionValue==intensityZeroForISClass){
					objBf.write(quantifictionNotPerformedForThisClass+valueInCsv);
				}else{
					objBf.write(decimalFormat.format(compositionValue)+valueInCsv);
				}		
				// Reset before the next row so one row's composition does not leak into the next.
				compositionValue = 0.0;	
				objBf.newLine();	
			}

			}
			objBf.write(" " + valueInCsv );
			objBf.write(" " + valueInCsv );
			objBf.write(" " + valueInCsv );
			objBf.write(" " + valueInCsv );
			// The footer has four blanks plus the label so the totals sit under the class columns.
			objBf.write(MenuBundle.getValue("CONCENTRATION")+valueInCsv);

			for(int i=0; i<classOrser;i++){
				concntrationSumValue = concntrationSumList.get(i);
				if(concntrationSumValue==zeroIntensity){
					objBf.write(noInternalStandardForThisClass+valueInCsv);
				}else if(concntrationSumValue == intensityZeroForISClass){
					objBf.write(quantifictionNotPerformedForThisClass+valueInCsv);
				}else{
					objBf.write(decimalFormat.format(concntrationSumValue) + valueInCsv);
				}
			}
			objBf.write(" " + valueInCsv);
			objBf.flush();
			objBf.close();

			
			//To generate Percentage composition matrix
							if(isPercentCompSelected){
								
								// Assumes the file name has an extension; without a '.' after the
								// last separator substring throws and the generic catch returns
								// "".
								String fileName = exportFilePath.substring(exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1, exportFilePath.lastIndexOf('.'));
								
								// The percent file sits next to the matrix file, named after its
								// base name plus a localized suffix.
								matrixReportFile = new File( exportFolderPath + fileName + MenuBundle.getValue("HEAT_MAP_CSV_FILE_NAME"));
								objBf = new BufferedWriter(new FileWriter(matrixReportFile));
								
								
								// Only three leading columns here because this sheet omits scan
								// type and polarity.
								objBf.write(" " + valueInCsv);
								objBf.write(" "+ valueInCsv );
								objBf.write(" "+ valueInCsv );
								
								for(int i=0;i<classOrser;i++){
									objBf.write(subclassOrderList.get(i)+ valueInCsv );
								}
								objBf.newLine();
								
								
								objBf.write(MenuBundle.getValue("TARGET_MASS") + valueInCsv);
								objBf.write(MenuBundle.getValue("FRAGMENT_TYPE_LABEL") + valueInCsv);
								objBf.write(MenuBundle.getValue("FRAGMENT_NAME_LBL") + valueInCsv);
								objBf.newLine();

								
								for(int i=0; i<quantificationResultListSize;i++){
									
									objCompXClassMap = quantificationResultList.get(i);
									fragmentNameOrTypeItr = (objCompXClassMap.keySet()).iterator();
									while(fragmentNameOrTypeItr.hasNext()){
									String totalIon = (String)fragmentNameOrTypeItr.next();
									
									StringTokenizer objSt = new StringTokenizer(totalIon, "#$#");
									int count = objSt.countTokens();
									if(count != 1)
									{
										profileNo = objSt.nextToken();
										fragmentType = objSt.nextToken();
										fragmentOrTypeName = objSt.nextToken();
									}
									else
									{
										profileNo = objSt.nextToken();
										fragmentOrTypeName = "";
										fragmentType = "";
									}
									
									quantificationDetailsList = (ArrayList)polarityTargetMassHashMap.get(profileNo);

									double targetMass = Double.parseDouble(quantificationDetailsList.get(1)+"");
									
									if(targetMass>0){
									objBf.write(targetMass+valueInCsv );
									objBf.write(fragmentType+valueInCsv);
									objBf.write(fragmentOrTypeName+valueInCsv);
									}else{
				objBf.write(notApplicable +valueInCsv );
										objBf.write(notApplicable+valueInCsv);
										objBf.write(notApplicable+valueInCsv);
									}
									scanTypeSubClassAbundanceSumMap =  objCompXClassMap.get(totalIon);
									for(int j=0; j<classOrser;j++){
										String classNae = (String)subclassOrderList.get(j);
										
										if (scanTypeSubClassAbundanceSumMap.containsKey(classNae)){
											quantifiedAbundanceValue =  scanTypeSubClassAbundanceSumMap.get(classNae);
											concntrationSumValue = concntrationSumList.get(j);
											// Sentinel and missing cells show 0 instead of
											// messages.
											if(quantifiedAbundanceValue==zeroIntensity){
												objBf.write(0+valueInCsv);
											}else if(quantifiedAbundanceValue==intensityZeroForISClass){
												objBf.write(0+valueInCsv);
											}else{												
												// Each value is a share of its whole-column total
												// from the first pass, e.g. 2.5 out of a total of 10
												// gives 25. A zero total yields NaN or Infinity.
												objBf.write(decimalFormat.format((quantifiedAbundanceValue/concntrationSumValue)*100) + valueInCsv);
											}					
											
										}else{
											objBf.write(0 + valueInCsv);
										}
									counter++;
									}
									objBf.newLine();	
								}
		
								}
								objBf.flush();
								objBf.close();
							}//End IF
						
							// Reports the folder when two files were written so the caller can
							// point at both.
							if(isPercentCompSelected){
								reportPath = exportFolderPath ;
							}else{
								reportPath = exportFilePath;
							}

							StringTokenizer objSt = null;
							quantificationDetailsList = null;
							scanTypeSubClassAbundanceSumMap = null;
							objBf = null;
							matrixReportFile = null;
							decimalFormat = null;
							return reportPath;
			}catch(FileNotFoundException e){
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE ,JOptionPane.ERROR_MESSAGE);

			}catch(Exception e){
				e.printStackTrace();
			}
			return reportPath;

	}//generateConcXCompositionMatrixReportInCsv



	


	public String generateConcXCompositionMatrixReportInXls(ArrayList<LinkedHashMap<String,LinkedHashMap<String,Double>>> fragStringSubClassAbundanceSumMapList,
			HashMap<String, ArrayList> profileNoPolarityTargetMassListsMap ,ArrayList<String> uniqueSubClassList,String exportFilePath, boolean isPercentCompositionSelected,
			ArrayList<ArrayList<Double>> allPartitionsToFromListsList,ArrayList<Color> allPartitionsColorsList){
		String path="";
		try{
			int noOfSelectedPartition = allPartitionsColorsList.size();
			// Choosing any color partition forces the heat map sheet, because the partitions are
			// only used there.
			if(noOfSelectedPartition>0 && !isPercentCompositionSelected){
				isPercentCompositionSelected = true;
			}
			Iterator<String> fragmentIterator = null;
			DecimalFormat decimalFormat = new DecimalFormat("0.0###");
			ArrayList<Double> concentrationList = new ArrayList<Double>();
			LinkedHashMap<String,LinkedHashMap<String,Double>> fragStringSubClassAbundanceSumMap =null;
			String profileNo="",fragmentName="",fragmentType="",fragmentString="";
			// Folder is everything up to and including the last platform separator; with no
			// separator lastIndexOf gives -1 and the folder path is empty.
			String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
			String naString = MenuBundle.getValue("NOT_AVAILABLE"),noIsSpecified=MSGBundle.getValue("NO_INTERNAL_STANDARD_SPECIFIED"),
					quantitaionNotPerformed=MSGBundle.getValue("QUANTITATION_NOT_PERFORM");
			File exportFolder = new File(exportFolderPath);
			// Sentinel abundance values: -1 = no internal standard specified, -2 = internal standard intensity zero
			int noInternalStandardSpecified=-1,internalStandardIntensityZero=-2,counter=0;
			if (!exportFolder.exists()){
				exportFolder.mkdirs();		      
			}
			XSSFWorkbook workbook = new XSSFWorkbook();  
			XSSFSheet sheet = workbook.createSheet(MenuBundle.getValue("MATRIX_REPORT")); 
			int rowCount=0,cellCount=0;
			// Header row: five blank leading columns line up with the scan type, polarity, target
			// mass, fragment type and name columns in the row below.
			Row row = sheet.createRow(rowCount++);
			Cell cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			int uniqueClassCount = uniqueSubClassList.size();
			for(int i=0; i<uniqueClassCount;i++){
				cell = row.createCell(cellCount++);
				cell.setCellValue(uniqueSubClassList.get(i));
				// One running concentration total per sub-class, in the same order as the header
				// columns.
				concentrationList.add(0.0d);
			}
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("COMPOSITION"));

			row = sheet.createRow(rowCount++);
			cellCount = 0;
			cell =  row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("SCAN_TYPE"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("POLARITY"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("TARGET_MASS"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"));
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("FRAGMENT_NAME_LBL"));
			// Uses <= so the composition column also gets a blank cell in the label row.
			for(int i=0; i<=uniqueClassCount;i++){
				cell = row.createCell(cellCount++);
				cell.setCellValue(" ");
			}

			row = sheet.createRow(rowCount++);
			cellCount = 0;
			ArrayList polarityTargetMassList=null;
			LinkedHashMap<String,Double> subClassAbundanceSumMap = null;
			double composition=0.0d,sumValue=0.0d,concentrationValue=0.0d;
			int profileNoCount = fragStringSubClassAbundanceSumMapList.size();
			for(int j=0;j<profileNoCount;j++){
				fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j);
				fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
				while(fragmentIterator.hasNext()){ 
					fragmentString = fragmentIterator.next();
					// StringTokenizer treats "#$#" as a set of delimiter characters ('#' and '$'),
					// not as one separator, so any run of them splits tokens; a key with exactly
					// two tokens makes the third nextToken() throw.
					StringTokenizer fragDetails = new StringTokenizer(fragmentString,"#$#");
					int fragLength = fragDetails.countTokens();
					if(fragLength!=1){
						profileNo = fragDetails.nextToken();
						fragmentType = fragDetails.nextToken();
						fragmentName = fragDetails.nextToken();
					}else{
						profileNo = fragDetails.nextToken();
						fragmentName = "";
						fragmentType = "";
					}
					// The list is read by position: 0 polarity, 1 target mass, 2 scan type. A
					// profile number missing from the map throws, which the generic catch logs,
					// and an empty path is returned.
					polarityTargetMassList = profileNoPolarityTargetMassListsMap.get(profileNo); 
					cell = row.createCell(cellCount++);
					cell.setCellValue(polarityTargetMassList.get(2)+" ");
					cell = row.createCell(cellCount++);
					cell.setCellValue(polarityTargetMassList.get(0)+" ");
					
					double targetMass = Double.parseDouble(polarityTargetMassList.get(1)+"");
					// A non-positive target mass marks the fragment type and name as not available
					// as well, even when the key supplied them.
					if(targetMass>0){
						cell = row.createCell(cellCount++);
						cell.setCellValue(targetMass);
						cell = row.createCell(cellCount++);
						cell.setCellValue(fragmentType);
						cell = row.createCell(cellCount++);
						cell.setCellValue(fragmentName);
					}else{
						cell = row.createCell(cellCount++);
						cell.setCellValue(naString);
						cell = row.createCell(cellCount++);
						cell.setCellValue(naString);
						cell = row.createCell(cellCount++);
						cell.setCellValue(naString);
					}

					subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
					for(int i=0;i<uniqueClassCount;i++){
						String subClass = uniqueSubClassList.get(i);
						if(subClassAbundanceSumMap.containsKey(subClass)){
							sumValue = subClassAbundanceSumMap.get(subClass);
							concentrationValue = concentrationList.get(i);
							// The first sub-class column resets the running composition for this
							// fragment; a negative sentinel in it also zeroes that column's
							// running concentration instead of adding to it.
							if(i==0){
								if(sumValue<0){
									concentrationValue =  0.0d;
									composition = 0.0d;
								}else{
									composition = sumValue;
									if(counter!=0){		
										concentrationValue = concentrationValue + sumValue;
									}else{
										concentrationValue = sumValue;
									}
								}
							}else{
								// Later columns add only positive sums, so a sentinel (-1 or -2)
								// carried over from an earlier column is cleared to 0 before the
								// first real value is added.
								if(sumValue>0){
									if(composition<0){
										composition = 0.0d;
									}
									if(concentrationValue<0){
										concentrationValue =  0.0d;
									}
									composition = composition+sumValue;
									concentrationValue = concentrationValue + sumValue;
								}
							}
							if(sumValue == noInternalStandardSpecified ){
								cell = row.createCell(cellCount++);
								cell.setCellValue(noIsSpecified);
							}else if(sumValue == internalStandardIntensityZero){
								cell = row.createCell(cellCount++);
								cell.setCellValue(quantitaionNotPerformed);
							}else{
								cell = row.createCell(cellCount++);
								cell.setCellValue(decimalFormat.format(sumValue));
							}
							concentrationList.set(i,concentrationValue);
						}
						else{
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
						}
						counter++;
					}
					// Composition keeps a sentinel only when the first column held one; it stays
					// -1 or -2 if no later column adds a positive value, so the label is shown
					// instead of a number.
					if(composition == noInternalStandardSpecified){
						cell = row.createCell(cellCount++);
						cell.setCellValue(noIsSpecified);
					}else if(composition == internalStandardIntensityZero){
						cell = row.createCell(cellCount++);
						cell.setCellValue(quantitaionNotPerformed);
					}else{
						cell = row.createCell(cellCount++);
						cell.setCellValue(decimalFormat.format(composition));
					}	
					composition = 0.0d;
					// A new row is created after every fragment, so the concentration totals go
					// into the row that follows the last fragment.
					row = sheet.createRow(rowCount++);
					cellCount = 0;
				}
			}
			cell =  row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			cell = row.createCell(cellCount++);
			cell.setCellValue(MenuBundle.getValue("CONCENTRATION"));
			for(int i=0;i<uniqueClassCount;i++){
				concentrationValue = concentrationList.get(i);
				// A column's total can only equal a sentinel if no positive sum was ever added to
				// it; a negative first-column value resets it to 0, so this branch depends on how
				// the sums were accumulated.
				if(concentrationValue == noInternalStandardSpecified){
					cell = row.createCell(cellCount++);
					cell.setCellValue(noIsSpecified);
				}else if(concentrationValue == internalStandardIntensityZero){
					cell = row.createCell(cellCount++);
					cell.setCellValue(quantitaionNotPerformed);
				}else{
					cell = row.createCell(cellCount++);
					cell.setCellValue(decimalFormat.format(concentrationValue));
				}
			}
			cell = row.createCell(cellCount++);
			cell.setCellValue(" ");
			// The heat map rereads the same maps after all totals are final, because each
			// percentage needs the full column total.
			if(isPercentCompositionSelected){
				XSSFCellStyle cellStyle = workbook.createCellStyle();
				cellStyle.setFillForegroundColor(IndexedColors.BLACK.getIndex());
				cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				XSSFCellStyle cellStyle1 = null;
				cellCount = 0;
				rowCount = 0;
				Color color = null;
				sheet = workbook.createSheet(MenuBundle.getValue("HEAT_MAP")); 
				row = sheet.createRow(rowCount++);
				cell = row.createCell(cellCount++);
				cell.setCellValue(" ");
				cell = row.createCell(cellCount++);
				cell.setCellValue(" ");
				cell = row.createCell(cellCount++);
				cell.setCellValue(" ");
				for(int i=0; i<uniqueClassCount;i++){
					cell = row.createCell(cellCount++);
					cell.setCellValue(uniqueSubClassList.get(i));
				}
				row = sheet.createRow(rowCount++);
				cellCount = 0;
				cell = row.createCell(cellCount++);
				cell.setCellValue(MenuBundle.getValue("TARGET_MASS"));
				cell = row.createCell(cellCount++);
				cell.setCellValue(MenuBundle.getValue("FRAGMENT_TYPE_LABEL"));
				cell = row.createCell(cellCount++);
				cell.setCellValue(MenuBundle.getValue("FRAGMENT_NAME_LBL"));
				row = sheet.createRow(rowCount++);
				cellCount = 0;
				double calculatedComposition=0.0d;
				for(int j=0;j<profileNoCount;j++){
					fragStringSubClassAbundanceSumMap = fragStringSubClassAbundanceSumMapList.get(j);
					fragmentIterator = fragStringSubClassAbundanceSumMap.keySet().iterator();
					while(fragmentIterator.hasNext()){ 
						fragmentString = fragmentIterator.next();
						StringTokenizer fragDetails = new StringTokenizer(fragmentString,"#$#");
						int fragLength = fragDetails.countTokens();
						if(fragLength!=1){
							profileNo = fragDetails.nextToken();
							fragmentType = fragDetails.nextToken();
							fragmentName = fragDetails.nextToken();
						}else{
							profileNo = fragDetails.nextToken();
							fragmentName = "";
							fragmentType = "";
						}
						polarityTargetMassList = profileNoPolarityTargetMassListsMap.get(profileNo);
						double targetMass = Double.parseDouble(polarityTargetMassList.get(1)+"");
						if(targetMass>0){
							cell = row.createCell(cellCount++);
							cell.setCellValue(targetMass);
							cell = row.createCell(cellCount++);
							cell.setCellValue(fragmentType);
							cell = row.createCell(cellCount++);
							cell.setCellValue(fragmentName);
						}else{
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
							cell = row.createCell(cellCount++);
							cell.setCellValue(naString);
						}

						subClassAbundanceSumMap = fragStringSubClassAbundanceSumMap.get(fragmentString);
						for(int i=0;i<uniqueClassCount;i++){
							String subClass = uniqueSubClassList.get(i);
							if(subClassAbundanceSumMap.containsKey(subClass)){
								sumValue = subClassAbundanceSumMap.get(subClass);
								concentrationValue = concentrationList.get(i);
								if(sumValue == noInternalStandardSpecified ){
									cell = row.createCell(cellCount++);
									cell.setCellValue(0.0d);
									// Markers and missing sub-classes are written as 0 and filled
									// black only when partitions exist, which keeps them apart
									// from real percentages.
									if(noOfSelectedPartition>0)
										cell.setCellStyle(cellStyle);
								}else if(sumValue == internalStandardIntensityZero){
									cell = row.createCell(cellCount++);
									cell.setCellValue(0.0d);
									if(noOfSelectedPartition>0)
										cell.setCellStyle(cellStyle);
								}else{
									cell = row.createCell(cellCount++);
									// Percent share of this fragment within its sub-class column
									// total, e.g. 2.5 of a total 10.0 gives 25. A zero total gives
									// Infinity or NaN, which DecimalFormat prints as a symbol, not
									// a number.
									calculatedComposition = (sumValue/concentrationValue)*100;
									cell.setCellValue(decimalFormat.format(calculatedComposition));
									if(noOfSelectedPartition>0){
										// Pick the color of the first partition whose (from, to] range holds the value
										for(int k=0; k<noOfSelectedPartition; k++ ){
											ArrayList<Double> toAndFromValueList = allPartitionsToFromListsList.get(k);
											// Ranges are open at the lower bound and closed at the
											// upper one, so a value exactly on a boundary takes
											// the lower partition's color. If no range matches,
											// the color from the previous matched cell is reused,
											// and before any match it is null.
											if(toAndFromValueList.get(0)<calculatedComposition && toAndFromValueList.get(1)>=calculatedComposition){
												color = allPartitionsColorsList.get(k);
												break;
											}
										}
										// A new style is created for every colored cell; the
										// workbook keeps each one, so large exports add one style
										// per cell.
										cellStyle1 = workbook.createCellStyle();
										cellStyle1.setFillPattern(FillPatternType.SOLID_FOREGROUND);
										cellStyle1.setFillForegroundColor(new XSSFColor(color));
										cell.setCellStyle(cellStyle1);
									}
								}
							}
							else{
								cell = row.createCell(cellCount++);
								cell.setCellValue(0.0d);
								if(noOfSelectedPartition>0)
									cell.setCellStyle(cellStyle); 
							}
							counter++;
						}
						row = sheet.createRow(rowCount++);
						cellCount = 0;
					}
				}
				FileOutputStream fileOutputStream;
				// Writing only happens after both sheets are built. An open target file makes
				// FileOutputStream throw FileNotFoundException, which shows the file-open message
				// and returns an empty path.
				fileOutputStream = new FileOutputStream(new File(exportFilePath));
				workbook.write(fileOutputStream);
				fileOutputStream.close();
				path = exportFilePath;
			}else {
				FileOutputStream fileOutputStream = new FileOutputStream(new File(exportFilePath));
				workbook.write(fileOutputStream);
				fileOutputStream.close();
				path = exportFilePath;
			}
			fragmentIterator =null;
			concentrationList = null;
			fragStringSubClassAbundanceSumMap=null;
			StringTokenizer fragDetails = null;
			polarityTargetMassList=null;
			subClassAbundanceSumMap = null;
			decimalFormat = null;
		} catch(FileNotFoundException FileNotFoundException){
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		} catch(Exception exception){
			exception.printStackTrace();
		}
		// An empty string means the export failed; otherwise the path written is returned.
		return path;
	}}//ExportManager
