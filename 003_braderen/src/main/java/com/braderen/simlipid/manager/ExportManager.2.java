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
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager
{
    /** The Top Frame reference. */
    private TopFrame itsTopFrame;
    
    
/**
 * This method export MS Data highlighted search results in a file.
 * Export file format is CSV/ xls.
 */
public void exportMSDataHighlightedSearchResults(ExportMSDataHighlightedResultsParam theExportMSDataHighlightedResultsParam,
        int theProfileNo, Vector theResultVector, List theSelRowList, 
        String theExportMSDataHighlightedResultsFilePath,
        String theExportFilePath, boolean theIsRetentionDriftTimeAvailable,
        Map theLipidNoExportLipidInfoMap)
{
    File aReportFile = null;
    String aTabSeparator = new String("\t");
    
    ExportMSDataHighlightedResultsParam aExportMSDataHighlightedResultsParam = theExportMSDataHighlightedResultsParam;
    List aSelRowList = theSelRowList;
    String aExportFilePath = theExportFilePath;
    Iterator aIterator = aSelRowList.listIterator();
    
    try
    {
        // The folder is everything up to and including the last platform separator. A path with no
        // separator gives an empty folder path.
        String aExportFolderPath = aExportFilePath.substring(0,aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
        File aExportFolder = new File(aExportFolderPath);
        if(!aExportFolder.exists())
        {
            // Missing parent folders are created before the writer opens the file.
            aExportFolder.mkdirs();
        }
        aReportFile = new File(aExportFilePath);
        ReportWriter reportWriterObjL = null;
        // The writer kind depends only on whether the path contains the CSV extension text
        // anywhere, not on whether it ends with it.
        if(aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
        {
            reportWriterObjL = ReportWriterFactory.getWriter(
                    1, aExportFilePath);
        }
        else
        {
            reportWriterObjL =  ReportWriterFactory.getWriter(
                    2, aExportFilePath);
        }
        
        // The header texts are given to the writer as well as written to it, as a list holding one
        // list for the single header row.
        List<List<String>> headersNameListL = new ArrayList<List<String>>();
        List<String> firstRowHeadersNameListL = new ArrayList<String>();
        
        // Each header cell is added only when its flag is set, in a fixed order, and the row loop
        // below follows the same order.
        if(aExportMSDataHighlightedResultsParam.getMBYZ())
        {
            reportWriterObjL.write(MenuBundle.getValue("M_BY_Z")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getIntensity())
        {
            reportWriterObjL.write(MenuBundle.getValue("INTENSITY")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY")+aTabSeparator);
        }
        
        // The lipid id column is always exported, whatever the flags say.
        reportWriterObjL.write(MenuBundle.getValue("LIPID_ID_LBL")+aTabSeparator);
        firstRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL")+aTabSeparator);
        
        if(aExportMSDataHighlightedResultsParam.getKEGGId())
        {
            reportWriterObjL.write(MenuBundle.getValue("KEGGID")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("KEGGID")+aTabSeparator);
        }
        
        // The retention and drift time columns are offered only when the data has those times.
        if(theIsRetentionDriftTimeAvailable)
        {
            if(aExportMSDataHighlightedResultsParam.getRetentionTime())
            {
                reportWriterObjL.write(MenuBundle.getValue("RETENTION_TIME")+aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME")+aTabSeparator);
            }
            if(aExportMSDataHighlightedResultsParam.getDriftTime())
            {
                reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME")+aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME")+aTabSeparator);
            }
        }
        if(aExportMSDataHighlightedResultsParam.getIonType())
        {
            reportWriterObjL.write(MenuBundle.getValue("ION_TYPE")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("ION_TYPE")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getDeltaMass())
        {
            // The delta mass heading shows the error tolerance unit from search parameters of this
            // profile. If there are none, the brackets are left empty.
            MsSearchParameters aMSDataSearchParameters = (itsTopFrame.getLipidManager()).getLipidModule().getMSDataSearchParam(theProfileNo, 4);
            String aErrTolUnit="";
            if(aMSDataSearchParameters != null)
            {
                aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
            }
            reportWriterObjL.write(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getAbbreviation())
        {
            reportWriterObjL.write(MenuBundle.getValue("ABBR")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getNameWithoutDb())
        {
            reportWriterObjL.write(MenuBundle.getValue("NAME_LBL")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getShortName())
        {
            reportWriterObjL.write(MenuBundle.getValue("SHORT_NAME_LBL")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain())
        {
            reportWriterObjL.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getNoOfDoubleBond())
        {
            reportWriterObjL.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond())
        {
            reportWriterObjL.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getNoOfTripleBond())
        {
            reportWriterObjL.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT")+aTabSeparator);
        }
        if(aExportMSDataHighlightedResultsParam.getCategory())
        {
            reportWriterObjL.write(MenuBundle.getValue("LIPID_CAT")+aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("LIPID_CAT")+aTabSeparator);
        }        
        if(aExportMSDataHighlightedResultsParam.getMainClass())
        {
            reportWriterObjL.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS")+aTabSeparator);        
            firstRowHeadersNameListL.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS")+aTabSeparator);        
        }
        if(aExportMSDataHighlightedResultsParam.getSubClass())
        {
            reportWriterObjL.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS")+aTabSeparator);        
            firstRowHeadersNameListL.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS")+aTabSeparator);        
        }
        
        headersNameListL.add(firstRowHeadersNameListL);
        reportWriterObjL.setHeadersNameList(headersNameListL);
        // The header line ends here, and each result row follows on its own line.
        reportWriterObjL.newLine();

        int aLipidNo = -1;
        ExportLipidInfo aExportLipidInfo = null;
        while(aIterator.hasNext())
        {
            // Each selected entry is an Integer index into theResultVector, and the row it picks
            // is a Vector whose fixed positions feed the columns below: 0 lipid id, 2 m/z, 3 ion
            // type, 4 lipid number, 5 intensity, 6 delta mass, 7 category, 8 retention time, 9
            // drift time.
            Vector aVector = (Vector)theResultVector.get(((Integer)aIterator.next()).intValue());
            
            aLipidNo = ((Integer)aVector.get(4)).intValue();
            // Lipid details that are not in the row Vector come from this map, keyed by the lipid
            // number held at position 4.
            aExportLipidInfo = 
                (ExportLipidInfo)theLipidNoExportLipidInfoMap.get(aLipidNo);
            
            if(aExportMSDataHighlightedResultsParam.getMBYZ())
            { 
                reportWriterObjL.write(aVector.get(2) + aTabSeparator);
            }
            if(aExportMSDataHighlightedResultsParam.getIntensity())
            {
                reportWriterObjL.write(aVector.get(5) + aTabSeparator);
            }

           // Every row must write its cells in the same order and under the same flags as the
           // header block above, or values will land under the wrong headings.
           reportWriterObjL.write(aVector.get(0) + aTabSeparator);
           
           if(aExportMSDataHighlightedResultsParam.getKEGGId())
           { 
               reportWriterObjL.write(aExportLipidInfo.getKeggId() + aTabSeparator);
           }
           // This guard has to match the one on the header, so the retention and drift columns
           // appear in the header and the rows together or not at all.
           if(theIsRetentionDriftTimeAvailable)
           {
               if(aExportMSDataHighlightedResultsParam.getRetentionTime())
               {                    
                   // A zero retention time is written as a blank cell instead of 0. The stored
                   // value is parsed from its string form, so it must be a number, or the row
                   // stops the whole export.
                   if(new Double(aVector.get(8).toString()).doubleValue() == 0)
                   {
                       reportWriterObjL.write(" " + aTabSeparator);
                   }
                   else
                   {
                       reportWriterObjL.write(aVector.get(8) + aTabSeparator);
                   }
               }
               if(aExportMSDataHighlightedResultsParam.getDriftTime())
               {  
                   // A zero drift time is likewise written as a blank cell.
                   if(new Double(aVector.get(9).toString()).doubleValue() == 0)
                   {
                       reportWriterObjL.write(" " + aTabSeparator);
                   }
                   else
                   {
                       reportWriterObjL.write(aVector.get(9) + aTabSeparator);
                   }
               }
           }
           if(aExportMSDataHighlightedResultsParam.getIonType())
           {
               // The ion type is converted into the form used for XLS and CSV cells before it is
               // written.
               String aString = aVector.get(3).toString();
               String aTempStr = new String(aString);
               String aIonType = Utility.getFormulaForXLSAndCSVFile(aTempStr);
               reportWriterObjL.write(aIonType + aTabSeparator);
           }
           if(aExportMSDataHighlightedResultsParam.getDeltaMass())
           {
               reportWriterObjL.write(aVector.get(6) + aTabSeparator);
           }
           if(aExportMSDataHighlightedResultsParam.getAbbreviation())
           {
               reportWriterObjL.write(aExportLipidInfo.getAbbreviation() + aTabSeparator);
           }
           if(aExportMSDataHighlightedResultsParam.getNameWithoutDb())
           {
               reportWriterObjL.write(aExportLipidInfo.getNameWithoutDb() + aTabSeparator);        
           }
           if(aExportMSDataHighlightedResultsParam.getShortName())
           {
               reportWriterObjL.write(aExportLipidInfo.getShortName() + aTabSeparator);
           }
           if(aExportMSDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain())
           {
               String aCarbonDoubleBondStr="";
               // A count below zero means it is unknown. If both are unknown the cell stays empty;
               // if only one is known it still gets the colon, e.g. carbon 18 and unknown bonds
               // gives "18:", unknown carbon and 2 bonds gives ":2".
               if((aExportLipidInfo.getFattyAcylsCarbonCount() > -1) || (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1))
               {
                 if(aExportLipidInfo.getFattyAcylsCarbonCount() > -1)
                 {
                   aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsCarbonCount();
                 }
                 aCarbonDoubleBondStr += ":";
                 if(aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                 {
                   aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsDoubleBondCount();
                 }
               }
               reportWriterObjL.write(aCarbonDoubleBondStr + aTabSeparator);        
           }        
           if(aExportMSDataHighlightedResultsParam.getNoOfDoubleBond())
           {
               reportWriterObjL.write(aExportLipidInfo.getTotalDoubleBondCount() + aTabSeparator);        
           }
           if(aExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond())
           {
               reportWriterObjL.write(aExportLipidInfo.getTotalCarbonDoubleBondCount() + aTabSeparator);        
           }
           if(aExportMSDataHighlightedResultsParam.getNoOfTripleBond())
           {
               reportWriterObjL.write(aExportLipidInfo.getTotalTripleBondCount() + aTabSeparator);        
           }
           if(aExportMSDataHighlightedResultsParam.getCategory())
           {
               reportWriterObjL.write(aVector.get(7) + aTabSeparator);
           }  
           if(aExportMSDataHighlightedResultsParam.getMainClass())
           {
               reportWriterObjL.write(aExportLipidInfo.getMainClass() + aTabSeparator);        
           }
           if(aExportMSDataHighlightedResultsParam.getSubClass())
           {
               reportWriterObjL.write(aExportLipidInfo.getSubClass() + aTabSeparator);        
           }
           // Each row ends with a trailing tab, the same as the header row.
           reportWriterObjL.newLine(); 
        }

        // The writer is closed before the export choices are saved, the user is told, and the file
        // is opened, so the file is complete when it is shown.
        reportWriterObjL.close();  
        // The chosen export columns are saved to their own file so that the same choice can be
        // used again.
        writeObjectToFile(aExportMSDataHighlightedResultsParam, theExportMSDataHighlightedResultsFilePath);        
        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
        SiteLauncher.displaySite(aExportFilePath);
    }
    catch(FileNotFoundException theEx)
    {
        // A FileNotFoundException is reported as the file being open, which covers a target held
        // by another program.
        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
    }
    catch(Exception theEx)
    {
        // Any other failure is only printed. No message is shown, and the steps after the failure
        // point are skipped.
        theEx.printStackTrace();
    }
}

}
