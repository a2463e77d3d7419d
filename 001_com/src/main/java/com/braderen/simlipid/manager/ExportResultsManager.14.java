package com.braderen.simlipid.manager;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.FragmentParamXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.ExportRTAlignmentMSMSSearchResultsParams;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

// Class is used for exporting the results
public class ExportResultsManager {

   private TopFrame topFrame;
      
   private class ExportRTAlignedMSMSSearchResultsThread implements Runnable {
   
      SLProgressBarDlg                              slProgressBarDlg;
      ExportRTAlignmentMSMSSearchResultsParams      exportRtAlignmentMsmsSearchResultsParams;
      File                                          reportFile;
      File                                          imageOutputFolder;
      StringBuffer                                  noResultsMatchedStrBuffer;
      boolean                                       isResultsMatched;
      /**
       * Starts true and is only cleared when execute() catches an exception.
       */
      boolean                                       isReportGenerated = true;
      boolean                                       isLipidMass;
      boolean                                       isChemicalComposition;
      boolean                                       isMz;
      boolean                                       isIntensity;
      boolean                                       isDeltaMass;
      boolean                                       isLipidRank;
      boolean                                       isLipidScore;
      boolean                                       isCarbonDoubleBondCount;
      boolean                                       isLipidStructure;
      boolean                                       isMatchedFragments;
      boolean                                       isDoubleBonds;
      boolean                                       isTripleBonds;
      boolean                                       isMainClass;
      boolean                                       isSubClass;
      boolean                                       isCategory;
      boolean                                       isAbbreviation;
      boolean                                       isCarbonCarbonDoubleBond;
      boolean                                       isKeggId;
      boolean                                       isIncludeOnlyTopRankStructure;
      private boolean                               isNameWithoutDb;
      private boolean                               isShortName;
      String                                        itsFileOneName    = "";
      String                                        fileTwoName       = "";
      String                                        imgFilePath       = "";
      String                                        fileType          = "";
      List                                          noParentProfileNameList;
      int                                           intensityType;
      SXSSFWorkbook                                 workbook = null;
      SXSSFSheet                                    sheet = null;
      
      /** Constructor used for initializing the variables
       *  @param theDownLoadPrgDlg SLProgressBarDlg
       *  @param rtAlignmentMsmsSearchResultsParams ExportRTAlignmentMSMSSearchResultsParams
       *  @param theReportFile File
       *  @param theNoParentProfileNameList List
       *  @param theFileType String
       */
      public ExportRTAlignedMSMSSearchResultsThread(SLProgressBarDlg theDownLoadPrgDlg, 
                    ExportRTAlignmentMSMSSearchResultsParams rtAlignmentMsmsSearchResultsParams, File theReportFile, List theNoParentProfileNameList, String theFileType) {
         slProgressBarDlg = theDownLoadPrgDlg;
         // The dialog is made modal when the thread is built, before run() starts, so the frame
         // behind it is blocked while exporting.
         slProgressBarDlg.setModal(true);
         exportRtAlignmentMsmsSearchResultsParams = rtAlignmentMsmsSearchResultsParams;
         reportFile = theReportFile;
         noParentProfileNameList = theNoParentProfileNameList;
         // Stays false until at least one profile pair returns a row. The export then decides
         // between a report and a no-match list based on this flag.
         isResultsMatched = false;
         noResultsMatchedStrBuffer = new StringBuffer("");
         fileType = theFileType;
      }
      
      /** This method is used to execute the export rt aligned Search results */
      public void run() {
         execute();               
         
         // Option 2 on the progress dialog ends the run early, so the completion message and Close
         // button are never set.
         if(slProgressBarDlg.getOption() == 2) {
            return;
         }
         
         slProgressBarDlg.setProgressBarFinite();    
         slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
         slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

         // The dialog is only disposed, and the status bar reset, when its check box is selected.
         // Otherwise it stays open showing the completed state.
         if(slProgressBarDlg.getIsCheckBoxSelected() == true) {
            slProgressBarDlg.dispose();
            topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
         }
              
         return;
       }
      
      /** This method is used to export the Search results */
      private void execute() {
         BufferedWriter                                      fileWriter        = null;
         boolean                                             isFirstTime       = true;
         boolean                                             isXlsFormat       = false;
         boolean                                             isCsvFormat       = false;
         List                                                profileNoList;
         Map                                                 retentionTimeProfileNosListMap;
         Iterator                                            mapIterator;
         ResultSet                                           resultSet;
         String                                              msmsColumnNames;
         String                                              infoTableString   = "<html><body>";
         int                                                 profileOneProfileNo;
         int                                                 profileTwoProfileNo;
         Float                                               retentionTime;
         Map                                                 profileNoProfileParameterMap;
         MsmsSearchParameters                                profileOneMsmsDataSearchParams;
         MsmsSearchParameters                                profileTwoMsmsDataSearchParams;
         List                                                retentionTimeProfileNoSetsList;
         ProfileParameters                                   profileOneProfileParameter;
         ProfileParameters                                   profileTwoProfileParameter;
         Map                                                 ionMassMap        = null;
         Map                                                 elementNameMassMap;
         Map                                                 newIonMassMap;
         Set                                                 ionNameSet;
         Iterator                                            iterator;
         double                                              hydrogenMass      = 0.0;
         int                                                 noResultsMatchedCounter = 0;
         FragmentParamXMLParser                              fragmentParamXmlParser = null;
         String                                              ionName;
         String                                              ionMass;
         String                                              newIonName;
         boolean                                             isMzxmlProfile    = false;
         FileOutputStream                                    out;
         String                                              outPutFilePath;
         Set                                                 lipidNoSet = null;
                 
         try {
            isLipidMass                = exportRtAlignmentMsmsSearchResultsParams.getIsLipidMass();
            isChemicalComposition      = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsChemicalComposition();
            isMz                       = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsExperimentalMz();
            isIntensity                = exportRtAlignmentMsmsSearchResultsParams.getIsIntensity();
            isDeltaMass                = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsDeltaMass();
            isLipidRank                = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsLipidRank();
            isLipidScore               = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsLipidScore();
            isCarbonDoubleBondCount    = exportRtAlignmentMsmsSearchResultsParams.getIsCarbonDoubleBond();
            isLipidStructure           = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsLipidStructure();
            isMatchedFragments         = exportRtAlignmentMsmsSearchResultsParams.getIsMatchedFragments();
            isDoubleBonds              = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsNoOfDoubleBond();
            isTripleBonds              = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsNoOfTripleBond();
            isCarbonCarbonDoubleBond   = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsNoOfCcDoubleBond();
            isCategory                 = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsCategory();
            isMainClass                = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsMainClass();
            isSubClass                 = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsSubClass();
            isAbbreviation             = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsAbbreviation();
            isNameWithoutDb            = exportRtAlignmentMsmsSearchResultsParams.getIsMsNameWithoutDb();
            isShortName                = exportRtAlignmentMsmsSearchResultsParams.getIsMsShortName();                  
            isKeggId                   = exportRtAlignmentMsmsSearchResultsParams.getIsToExportMsmsKeggId();
            itsFileOneName             = exportRtAlignmentMsmsSearchResultsParams.getFileOneName();
            fileTwoName                = exportRtAlignmentMsmsSearchResultsParams.getFileTwoName();
            intensityType              = exportRtAlignmentMsmsSearchResultsParams.getIntensityType(); 
            int rank                   = exportRtAlignmentMsmsSearchResultsParams.getRank(); 
            
            // A value of 1 means only the top-ranked structure is included. Any other value
            // includes them all.
            if(exportRtAlignmentMsmsSearchResultsParams.getIncludeRankedStructure() == 1) {
               isIncludeOnlyTopRankStructure = true;   
            }else {
               isIncludeOnlyTopRankStructure = false;
            }
            		
            if(exportRtAlignmentMsmsSearchResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {              
               isXlsFormat = true;  
               // SXSSF keeps only the last 10000 rows in memory and flushes older ones to
               // temporary storage, so large exports don't hold the whole sheet in the heap.
               workbook = new SXSSFWorkbook(10000);
               sheet = workbook.createSheet();;
               
               
               
               if(isLipidStructure) {
                  outPutFilePath = reportFile.toString();
                  
                  // The extension is appended only to work out the image folder name. The workbook
                  // itself is still written to reportFile exactly as given.
                  if(!outPutFilePath.endsWith(MenuBundle.getValue("XLS_EXTENSION"))) {
                     outPutFilePath += MenuBundle.getValue("XLS_EXTENSION");
                  }
                  
                  // The image folder is the output path without its extension. For example,
                  // "out.xls" gives a folder named "out" next to it.
                  imgFilePath = outPutFilePath.substring(0, outPutFilePath.lastIndexOf("."));
                                    
                  imageOutputFolder = new File(imgFilePath);
                                    
                  // Only plain files are deleted from an existing folder. Subfolders are kept, so
                  // images from an earlier export don't mix with new ones.
                  if(imageOutputFolder.exists()) {
                     File[] filesArray = imageOutputFolder.listFiles();
                     File tempFile = null;
                     
                     // Delete the files in the imageOutputFolder
                     for(int j = 0; j < filesArray.length; j++) {
                        tempFile = filesArray[j];
                        
                        if(tempFile.isFile()) {
                           tempFile.delete();
                        }
                        
                        tempFile = null;
                     }
                     
                     filesArray = null;
                  }
               }
            } else if(exportRtAlignmentMsmsSearchResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {            
               // With neither Excel nor CSV selected, fileWriter stays null and the final close()
               // throws. The catch then marks the report as not generated.
               fileWriter = new BufferedWriter(new FileWriter(reportFile));
               isCsvFormat = true;
            }
            
            msmsColumnNames = getExportRTAlignedMSMSSrchResultsColNames();
            retentionTimeProfileNosListMap = exportRtAlignmentMsmsSearchResultsParams.getRetentionTimeProfileNosListMap();
            mapIterator = retentionTimeProfileNosListMap.keySet().iterator();
            // Counter for the numbered "n. name : name" lines listing pairs with no results.
            noResultsMatchedCounter = 0;
            profileOneProfileNo = -1;
            profileTwoProfileNo = -1;
            profileNoProfileParameterMap = null;
            retentionTime = null;
            profileNoList = null;
            retentionTimeProfileNoSetsList = null;
            resultSet = null;
            lipidNoSet = null;
            profileOneProfileParameter = null;
            profileTwoProfileParameter = null;
            profileOneMsmsDataSearchParams = null;
            profileTwoMsmsDataSearchParams = null;

            if(isMatchedFragments) {
               LipidParamXMLParser            lipidParamXmlParser = new LipidParamXMLParser();
               
               lipidParamXmlParser.executeParser(System.getProperty("user.dir") + 
               System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") +   
               System.getProperty("file.separator") + FileBundle.getValue("LIPID_PARAMS_FILE")); 
               ionMassMap                 = lipidParamXmlParser.getIonMassMap(); 
               elementNameMassMap         = lipidParamXmlParser.getSupportedElementsNameMassMap();
               // The hydrogen mass is read as a string from the element map and parsed. A missing
               // key or a non-numeric value lands in the catch below.
               hydrogenMass               = Double.parseDouble(elementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
               lipidParamXmlParser        = null;
               elementNameMassMap         = null;
               //add both ion name and [ion name] together
               newIonMassMap              = new HashMap();
               ionNameSet                 = ionMassMap.keySet();
               iterator                   = ionNameSet.iterator();
               ionName                    = "";
               ionMass                    = "";
               newIonName                 = "";
                          
               // For every ion "X", an entry "[X]" with the same mass is added. Either spelling
               // then finds a mass, so an ion named "M+H" is reachable as both "M+H" and "[M+H]".
               while(iterator.hasNext()) {
               // adding ionmassmap to ionmassmap, so that we get both ionname and [ionname] mass
                  ionName = (String)iterator.next();
                  ionMass = (String)ionMassMap.get(ionName);
                  newIonName = new StringBuilder("[").
                  append(ionName).append("]").toString(); 
                  newIonMassMap.put(newIonName, ionMass);
               }
                       
               // The bracketed copies are collected in a separate map and merged afterwards,
               // because putting into ionMassMap while iterating its key set would break the
               // iterator.
               ionMassMap.putAll(newIonMassMap);
               ionNameSet  = null;
               newIonMassMap = null;
               fragmentParamXmlParser = new FragmentParamXMLParser();
               fragmentParamXmlParser.executeParser(System.getProperty("user.dir") + 
               System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") +   
               System.getProperty("file.separator") + FileBundle.getValue("FRAGMENT_PARAMS_FILE")); 
            }
     
            if(fileType.equals(MenuBundle.getValue("MZXML"))) {
               isMzxmlProfile = true;
            }
           
            while(mapIterator.hasNext()) {
                // Keys are taken to be Float retention times. Each maps to a list of
                // profile-number pairs.
                retentionTime = (Float) mapIterator.next();   
                retentionTimeProfileNoSetsList = (List) retentionTimeProfileNosListMap.get(retentionTime);

                for(int i = 0; i < retentionTimeProfileNoSetsList.size(); i++) {

                   profileNoList = (List) retentionTimeProfileNoSetsList.get(i);
                   
                   profileNoProfileParameterMap = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).getProfileNoDefaultParameterMap(profileNoList);
                   
                   // Each entry must hold at least two Integers: index 0 is profile one and index
                   // 1 is profile two. Any further entries are ignored.
                   profileOneProfileNo = ((Integer)profileNoList.get(0)).intValue();
                   profileTwoProfileNo = ((Integer)profileNoList.get(1)).intValue();
                   profileOneProfileParameter = (ProfileParameters) profileNoProfileParameterMap.get(profileOneProfileNo);
                   profileTwoProfileParameter = (ProfileParameters) profileNoProfileParameterMap.get(profileTwoProfileNo);
                   
                   resultSet = topFrame.getLipidManager().getLipidModule().getRTAlignedMSMSSearchResultsSet(msmsColumnNames, profileOneProfileNo, profileTwoProfileNo, rank);
                   
                   if(isDeltaMass ||isChemicalComposition || isMz || isMatchedFragments) {
                       // Search parameters are only loaded when a column that needs them is
                       // exported. Otherwise they keep their previous value, or stay null.
                       profileOneMsmsDataSearchParams = topFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileOneProfileNo , 8);
                       profileTwoMsmsDataSearchParams = topFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(profileTwoProfileNo , 8);
                    }    
                   
                   if(isLipidStructure || isMatchedFragments ) {
                       // lipidNoSet is only refreshed when structures or fragments are wanted.
                       // Otherwise it keeps its previous value, or stays null.
                       lipidNoSet = topFrame.getLipidManager().getLipidModule().getRTAlignmentMatchedLipidNos(profileOneProfileNo, profileTwoProfileNo);
                   }
                   
                   if(resultSet != null) {
                                     
                      // next() moves onto the first row. When that row exists, the writers are
                      // called with the cursor already positioned there.
                      if(!resultSet.next()) {
                         // Profile names are left off for file names in noParentProfileNameList.
                         // Otherwise the line reads "file@profile".
                         if(noParentProfileNameList.size() > 0 && noParentProfileNameList.contains(itsFileOneName)) {
                           noResultsMatchedStrBuffer.append(++noResultsMatchedCounter).append(". ").append(itsFileOneName);
                         }
                         else {
                            noResultsMatchedStrBuffer.append(++noResultsMatchedCounter).append(". ").append(itsFileOneName).append("@").
                            append(profileOneProfileParameter.getProfileName());
                         }
                      
                         if(noParentProfileNameList.size() > 0 && noParentProfileNameList.contains(fileTwoName)) {
                            noResultsMatchedStrBuffer.append(" : ").append(fileTwoName).append("\n");
                         } else {
                            
                            noResultsMatchedStrBuffer.append(" : ").append(fileTwoName).append("@").
                            append(profileTwoProfileParameter.getProfileName()).append("\n");
                         }
                    
                      } else {
                        isResultsMatched = true;
                        
                        if(isMatchedFragments) {
                           fetchFragments(lipidNoSet);
                        }
                        
                        if(isXlsFormat) {
                           if(isLipidStructure) {
                              fetchLipidsAndDrawImage(lipidNoSet);  
                           }
                           
                           writeRTAlignedMSMSSearchResultsXLSReport(resultSet, retentionTime, profileOneProfileParameter, profileTwoProfileParameter,
                           sheet, profileOneMsmsDataSearchParams, profileTwoMsmsDataSearchParams, profileOneProfileNo, profileTwoProfileNo, isMzxmlProfile);
                        } else if(isCsvFormat) {
                           writeRTAlignedMSMSSearchResultsCSVReport(resultSet, retentionTime, profileOneProfileParameter, profileTwoProfileParameter,
                           fileWriter, profileOneMsmsDataSearchParams, profileTwoMsmsDataSearchParams, profileOneProfileNo, profileTwoProfileNo, isMzxmlProfile);
                        }
                     }
                     // Each pair's result set is closed before the next pair is queried. If an
                     // exception is thrown first, it is not closed.
                     resultSet.close();
                  }
               }
            }
             //write the matched data to workbook
            
            if(isCsvFormat) {
               // All pairs go into one writer or sheet, and the output is written only after every
               // retention time has been processed.
               fileWriter.close();
            } else if(isXlsFormat) {
               // The workbook is written to reportFile itself, not to the path extended with
               // ".xls" that was used for the image folder.
               out = new FileOutputStream(reportFile);
               workbook.write(out);
               out.close();
            } else {
               fileWriter.close();
            }    
         }  catch(Exception exception) {
            isReportGenerated = false;
         }
      }
      
      /** This method is used to check whether report is generated
       *  @return boolean
       */
      private boolean getIsReportGenerated() {
         return isReportGenerated;
      }
      
      private boolean getIsResultsMatched() {
         return isResultsMatched;
      }
      
      private String getNoResultsMatchedString() {
         return noResultsMatchedStrBuffer.toString();
      }
      
      /** This method is used to get the msms results column names
       *  @return String
       */
      private String getExportRTAlignedMSMSSrchResultsColNames() {
         StringBuffer       msmsColumnNamesStrBuffer = new StringBuffer("");
          
         if(isChemicalComposition) {
            // The same column comes out twice, once aliased COMPOSITION1 and once under its own
            // name, so the report writers can read it by two labels. Each "...1" alias is paired
            // with the plain name in the same way.
            msmsColumnNamesStrBuffer.append("L1.COMPOSITION AS COMPOSITION1, ");
            msmsColumnNamesStrBuffer.append("L1.COMPOSITION, ");
         }
         
         if(isDeltaMass) {
            // M1 values are aliased with a "1" suffix so they don't clash with the same M2 column
            // in the result set. For example, DELTAMASS1 belongs to profile one and DELTAMASS to
            // profile two.
            msmsColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");
            msmsColumnNamesStrBuffer.append("M2.DELTAMASS, ");
         }
         
         // Both ranks are always selected, whatever the export options say, so the column list is
         // never empty before trimming.
         msmsColumnNamesStrBuffer.append("M1.RANK AS RANK1, ");
         
         msmsColumnNamesStrBuffer.append("M2.RANK, ");
         
         if(isLipidScore) {
            msmsColumnNamesStrBuffer.append("M1.SCORE AS SCORE1, ");
            msmsColumnNamesStrBuffer.append("M2.SCORE, ");
         } 
         
         if(isCarbonDoubleBondCount) {
            msmsColumnNamesStrBuffer.append("L1.CARBON_COUNT, ");
            msmsColumnNamesStrBuffer.append("L1.DOUBLEBOND_COUNT, ");
         }
         msmsColumnNamesStrBuffer.append("L1.LIPIDID, ");
         
         msmsColumnNamesStrBuffer.append("L1.MASS, ");
         
         if(isDoubleBonds) {
            msmsColumnNamesStrBuffer.append("L1.TOTAL_DOUBLEBOND_COUNT, ");
         }
         if(isTripleBonds) {
            msmsColumnNamesStrBuffer.append("L1.TOTAL_TRIPLEBOND_COUNT, ");
         }
         
         if(isMainClass) {
            msmsColumnNamesStrBuffer.append("L1.MAIN_CLASS, ");
         }
         
         if(isSubClass) {
            msmsColumnNamesStrBuffer.append("L1.SUB_CLASS, ");
         }
         
         if(isCategory) {
            msmsColumnNamesStrBuffer.append("L1.CATEGORY, ");
         }
         if(isAbbreviation) {
            msmsColumnNamesStrBuffer.append("L1.ABBREVIATION, ");
         }
         if(isNameWithoutDb) {
            msmsColumnNamesStrBuffer.append("L1.NAMEWITHOUTDB, ");
         }
         if(isShortName) {
            msmsColumnNamesStrBuffer.append("L1.SHORTNAME, "); 
         }
         if(isCarbonCarbonDoubleBond) {
            msmsColumnNamesStrBuffer.append("L1.TOTAL_CARBON_DOUBLEBOND_COUNT, ");
         }         
         if(isKeggId) {
            msmsColumnNamesStrBuffer.append("L1.KEGG_ID, ");
         }
         
         // Adduct columns are tied to isChemicalComposition rather than to a flag of their own.
         if(isChemicalComposition) {
            msmsColumnNamesStrBuffer.append("M1.ADDUCT AS ADDUCT1, ");
            msmsColumnNamesStrBuffer.append("M2.ADDUCT, ");
         }          
         
         if(isLipidStructure || isMatchedFragments) {
            // LIPIDNO is appended last and without a trailing separator, so it needs no trimming.
            // It is only added when structures or matched fragments are wanted.
            msmsColumnNamesStrBuffer.append("L1.LIPIDNO");
         } else {
            // drop the trailing comma
            return msmsColumnNamesStrBuffer.substring(0, msmsColumnNamesStrBuffer.lastIndexOf(","));
         }

         return msmsColumnNamesStrBuffer.toString();
      }
      
    
    }
}
