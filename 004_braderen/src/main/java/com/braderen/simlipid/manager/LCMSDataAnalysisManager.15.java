package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.utility.PeakSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.MTSData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.PeakListToProfileConverter;
import com.braderen.simlipid.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class LCMSDataAnalysisManager 
{
  protected TopFrame itsTopFrame;

  private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

  private LCMSModule itsLCMSModule;

  
  private boolean itsIsTreeLoadingRequiredAfterStop = false;

  private PeakListDetails generatePeakList(SLProgressBarDlg theSMProgressBarDlg,Set thePeakListSelectedRowIndexSet, int theParentProfileNumber, int theParentPeakListNodeNumber, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
    

    boolean isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;

    int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentPeakListNodeNumber);

    String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);

    PeakListDetails aAlignedPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
    
    PeakListDetails aFilterAlignedPeakList = null;

    String aBasePeakListIDList = "";

    Map aRelatedRowIndexMap = new HashMap();


    if(thePeakListSelectedRowIndexSet != null && !thePeakListSelectedRowIndexSet.isEmpty()){
      aFilterAlignedPeakList = getFilteredAlignedPeakListObject(aAlignedPeakList,thePeakListSelectedRowIndexSet,isRemovePeaklistWithNoPeak,aPeakListParentType,aRelatedRowIndexMap, theLCMSDataAnalysisParameter);
    }

    if(aPeakListParentType.equals("PeakListType")){

      // Callers must pass a non-empty selection when removing lists with no peak, because the
      // filtered list is built only in that case. The base id string is the list's toString form,
      // for example "[3, 7]", one id per kept raw file.
      if(isRemovePeaklistWithNoPeak){

        List aBaseList = new ArrayList();

        for(int i=0; i<aFilterAlignedPeakList.getRawDataFiles().length; i++){

          String aRawFileName = aFilterAlignedPeakList.getRawDataFiles()[i].getDataFileName();

          int aBasePeakId = itsLCMSModule.getPeakListId(aRawFileName);


          aBaseList.add(aBasePeakId);
        }

        aBasePeakListIDList = aBaseList.toString();
        
      }

      else
        aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getBasePeaklistIDForPeakList(aParentPeakListID);

    }

    else{
      aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListBaseProfileID(aParentPeakListID);
    }


    // Normalization runs before saving, so the stored list holds normalized intensities.
    if(theLCMSDataAnalysisParameter.getIsPeakAlignment() && aFilterAlignedPeakList != null && aFilterAlignedPeakList.getNumberOfRows() > 0){

      theSMProgressBarDlg.setTitle(MenuBundle.getValue("NORMALIZATION_TITLE"));

      UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(theLCMSDataAnalysisParameter,itsTopFrame,aFilterAlignedPeakList,true);

      aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.performNormalization();

      theSMProgressBarDlg.setTitle(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));

    }


    if(aFilterAlignedPeakList != null && aFilterAlignedPeakList.getNumberOfRows() > 0){

      try{

        // Saving is not interruptible, so Stop/Close is disabled from this point.
        theSMProgressBarDlg.disableStopOrCloseButton();
        theSMProgressBarDlg.setMessage("Saving PeakList");

        itsLCMSDataAnalysisParameter = itsLCMSModule.getLCMSDataAnalysisParameter(theParentPeakListNodeNumber,16);

        // The new list's number is one past the highest existing one. It names both the node and
        // the alignment parameters.
        int aMaxNodeNo = getLCMSModule().lastPeakListNo();
        aMaxNodeNo++;

        String aNewAlignedPeakListName = MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") + " " + aMaxNodeNo;


        if(itsLCMSDataAnalysisParameter.getIsPeakAlignment()){

          itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().setSelectedPeaklistName(aNewAlignedPeakListName);

          itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().setAlignedPeaklistName(aNewAlignedPeakListName);
        }



        int aDataPointIDForPeakListID = itsLCMSModule.getDataPointIDForPeakListID(aParentPeakListID);


        int aPeakListNode = saveLCMSProcessedData(aFilterAlignedPeakList,aBasePeakListIDList.toString(),"",aBasePeakListIDList.toString(),aDataPointIDForPeakListID,true);

        // Any open data point stream is closed first. The parent's file is then opened, so each
        // peak's scan count and offset are read from the file they refer to.
        Utility.closeDataPointStreamForReadOnly();

        Utility.openDataPointStreamInReadMode(aParentPeakListID+FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);


        //update data point on peaks
         for(int k = 0;k<aFilterAlignedPeakList.getRawDataFiles().length ; k++){

          LcmsChromatographicPeak aChromatographicPeaks[] = aFilterAlignedPeakList.getPeaks(aFilterAlignedPeakList.getRawDataFiles()[k]);


          for(int j = 0;j < aChromatographicPeaks.length;j++){

            LcmsChromatographicPeak aPeak = aChromatographicPeaks[j];

              Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(),aPeak.getOffset());

              aPeak.setDataPoint(aScanDataPointMap);

            }
        }

        // The data points loaded above are written to the new node's file. The stream is then
        // closed.
        createDataPointFile(aPeakListNode,aFilterAlignedPeakList);

        Utility.closeDataPointStreamForReadOnly();

        createProfileWithPeakList(theSMProgressBarDlg,aFilterAlignedPeakList,"",aPeakListNode,true,theParentProfileNumber,theParentPeakListNodeNumber,aRelatedRowIndexMap, false,-1);

        theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

        // The tree has to be reloaded even if the user stops, because the new list and profile are
        // already saved.
        itsIsTreeLoadingRequiredAfterStop = true;

        return aFilterAlignedPeakList;

      }

      catch(Exception e){

        e.printStackTrace();
      }
    }

    // Read fallback: when the selection set is null or empty, no filtering is done and this
    // returns null.
    return aFilterAlignedPeakList;
    
  }

  /**
   * Builds a list over the raw files kept by the selection, then applies row filtering and, for
   * peak lists, the optional parameter-driven filters.
   */
  public PeakListDetails getFilteredAlignedPeakListObject(PeakListDetails thePeakList, Set thePeakListSelectedIndexSet, boolean isRemovePeaklistWithNoPeak, String thePeakListParentType, Map theRelatedRowIndexMap, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter){

    Set<Integer> aMBYZDeletedSet = new HashSet<Integer>();

    int aCount = -1;

    LcmsRawData[] aRawDataFile = null;

    boolean aIsAllHigherIsotopes = theLCMSDataAnalysisParameter.getIsAllHigherIsotopes();

    boolean aIsAllAdduct = theLCMSDataAnalysisParameter.getIsAllAdduct();

    if(isRemovePeaklistWithNoPeak){
      Iterator aIterator = thePeakListSelectedIndexSet.iterator();
     
      LcmsChromatographicPeak peak;

      // Maps each raw file that has at least one peak in any selected row to its position in the
      // original raw file array. Files with no peak in any selected row are dropped.
      Map aRawFileNameAndIndexMap = new LinkedHashMap();

      while(aIterator.hasNext()){

        int aMByZRowIndex = new Integer(aIterator.next().toString());

        PeakListRowDetails peakListRow = thePeakList.getRow(aMByZRowIndex);

        int aPeakCount = 0;

        for(int i=0; i<thePeakList.getRawDataFiles().length; i++){

          peak = peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);

          if(peak != null){

            aRawFileNameAndIndexMap.put(thePeakList.getRawDataFiles()[i],i);

          }
        }

      }

      List aRawFilePeakList = new ArrayList();


      List aRawDataFileIndexList = new ArrayList(aRawFileNameAndIndexMap.values());

      // Sorting by the original index keeps the kept raw files in the same order as the source
      // list, not in the order they were first seen.
      Collections.sort(aRawDataFileIndexList);

      for(int aListIndex = 0; aListIndex < aRawDataFileIndexList.size(); aListIndex++){
        aRawFilePeakList.add(thePeakList.getRawDataFiles()[((Integer)aRawDataFileIndexList.get(aListIndex)).intValue()]);

      }

      LcmsRawData[]  aRawDataFiles = new LcmsRawData[aRawFilePeakList.size()];

      aRawFilePeakList.toArray(aRawDataFiles) ;

      aRawDataFile = aRawDataFiles;

    }

    else{

      aRawDataFile = thePeakList.getRawDataFiles();
    }



    PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeakList+"",aRawDataFile);

    aFilteredAlignedPeakList = getFilteredPeakListObject(theLCMSDataAnalysisParameter,aFilteredAlignedPeakList,theRelatedRowIndexMap,thePeakListParentType,true, thePeakListSelectedIndexSet, thePeakList);

    // The p-value, duplicate m/z and RT, and replicate filters apply only to peak lists, and in
    // that order. Each one works on the previous step's output.
    if(thePeakListParentType.equals("PeakListType")){

      // These filters read the manager's stored parameters, not the one passed in.
      if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsPvalueRangeSelected()){

        aFilteredAlignedPeakList = getFilteredPValues(itsLCMSDataAnalysisParameter,aFilteredAlignedPeakList);

      }

      if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsRemoveRowsWithSameMByZAndRt()){

        aFilteredAlignedPeakList = getFilteredRowsWithSameMZAndRT(itsLCMSDataAnalysisParameter,aFilteredAlignedPeakList);
      }


      if(itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getIsObservedReplicatesOfSamples()){

        aFilteredAlignedPeakList = getFilteredObservedNoOfPeaksObject(itsLCMSDataAnalysisParameter,aFilteredAlignedPeakList);
      }
    }

    return aFilteredAlignedPeakList;
  }

  public List getFilteredCIDPeakListObject(int theCIDProfileNo, PeakListDetails thePeakList, int theCIDProfile,Map theRelatedRowIndexMap, String thePeakListParentType){

    Set<PeakListRowDetails> aMBYZDeletedSet = new HashSet<PeakListRowDetails>();

    int aCount = -1;

    PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeakList+"",thePeakList.getRawDataFiles());      


    for(int i=0; i<thePeakList.getNumberOfRows(); i++){

      PeakListRowDetails aPeakListRow = thePeakList.getRow(i);

      int aPeakCount = 0;




      if(thePeakListParentType.equals("PeakListType")){

        LcmsChromatographicPeak peak;

        for(int aRawDataFileIndex=0; aRawDataFileIndex<aFilteredAlignedPeakList.getRawDataFiles().length; aRawDataFileIndex++){

          peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex]);

          if(peak != null){

              // This break assumes the row's peaks are ordered by ascending CID. It ends the scan
              // over raw files for this row only.
              if(peak.getCidValue() > theCIDProfile)
                break;


              if(peak.getCidValue() == theCIDProfile){

                aPeakCount++;

                // Every matching peak gets its own single-peak row. The hit count is reset and the
                // source file name is recorded, so the profile converter can attribute it.
                PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakCount);

                peak.setNoOfHits(0);

                peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex].getDataFileName());

                newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[aRawDataFileIndex], peak);

                ((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());

                aFilteredAlignedPeakList.addRow(newRow);

              }
            }
        }
      }


      else if(thePeakListParentType.equals("ProfileType")){

          LcmsChromatographicPeak peak;

          peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[0]);

          if(peak != null){

            // Here the break leaves the whole row loop. The ProfileType branch therefore assumes
            // rows are in ascending CID order and stops at the first row past the requested CID.
            if(peak.getCidValue() > theCIDProfile)
                break;

            if(peak.getCidValue() == theCIDProfile){

              aPeakCount++;

              PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakCount);

              peak.setNoOfHits(0);

              peak.setBaseFileName(aFilteredAlignedPeakList.getRawDataFiles()[0].getDataFileName());

              newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[0], peak);

              ((LcmsPeakListRowDetails)newRow).setParentRowIndex(((LcmsPeakListRowDetails)aPeakListRow).getParentRowIndex());

              aFilteredAlignedPeakList.addRow(newRow);

            }
        }
      }
    }

    
    PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter(aFilteredAlignedPeakList);
    
    aPeakListToProfileConverter.convertPeakListToProfile(itsLCMSDataAnalysisParameter.getIsPeakAlignment(),false);

    List aProfileDetailSacnDetailList = new ArrayList();

    ProfileDetailsData aProfileDetails = new ProfileDetailsData();

    aProfileDetails.setMzList(aPeakListToProfileConverter.getFinalMZList());

    aProfileDetails.setIntensityList(aPeakListToProfileConverter.getFinalAverageItensityList());

    aProfileDetails.setChargeList(aPeakListToProfileConverter.getFinalAverageChargeStateList());

    aProfileDetails.setNumberOfHitsList(aPeakListToProfileConverter.getFinalNoOfHitsList());   

    aProfileDetails.setIonTypeList(aPeakListToProfileConverter.getIonTypeList());

    aProfileDetails.setCefAdductList(aPeakListToProfileConverter.getCEFAdductList());

    aProfileDetails.setRetentionTimeList(aPeakListToProfileConverter.getRetentionTimeList());

    aProfileDetails.setMatchedMsmsDataFileCountList(aPeakListToProfileConverter.getMatchedMSMSDataFileCountList());

    aProfileDetails.setIsotopeLabelList(aPeakListToProfileConverter.getIsotopeLabelList());

    aProfileDetails.setBaseFileNameList(aPeakListToProfileConverter.getBaseFileNameList());

    aProfileDetails.setRowIndexList(aPeakListToProfileConverter.getRowIndexList());

    // The returned list always has two elements: the ProfileDetailsData at index 0 and the extra
    // byte count as an Integer at index 1.
    aProfileDetailSacnDetailList.add(aProfileDetails);

    aProfileDetailSacnDetailList.add(Integer.valueOf(aPeakListToProfileConverter.getExtraBytesCount()));

    
    aPeakListToProfileConverter = null;

    return aProfileDetailSacnDetailList;
  }

  /**
   * Writes the sorted peaks as tab-separated lines of m/z, charge, relative intensity and RT into
   * the alignment input folder, creating the folder if needed. On error it returns the list built
   * so far, which may be null.
   */
  private PeakListDetails exportSimplePeaklistForAlignment(PeakListDetails thePeakList) {

    LcmsPeakListDetails aSortedPeakList = null;

    try {

      aSortedPeakList = new LcmsPeakListDetails(thePeakList+"",thePeakList.getRawDataFiles());

      int aPeakId = 1;

      LcmsChromatographicPeak[] aSortedPeaks = thePeakList.getPeaks(thePeakList.getRawDataFiles()[0]);

      // Only the first raw file's peaks are exported, sorted by ascending RT. Row ids start at 1
      // in that order.
      Arrays.sort(aSortedPeaks, new PeakSorter(SortingProperty.RT, SortingDirection.Ascending));

      for (LcmsChromatographicPeak peak : aSortedPeaks) {

        if (peak != null) {

          PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);

          newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);

          aSortedPeakList.addRow(newRow);
        }
      }


      String aDirectoryPath = System.getProperty("user.dir") + System.getProperty("file.separator") +  MenuBundle.getValue("OUTPUT_FOLDER_NAME")
          + System.getProperty("file.separator") + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + System.getProperty("file.separator") + MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER") ;

      File aDirectory = new File(aDirectoryPath);

      if(!aDirectory.exists()){

         aDirectory.mkdirs();
      }

      String aPeaklistFileName = aDirectoryPath + System.getProperty("file.separator") + aSortedPeakList.getName() + MenuBundle.getValue("TXT_EXTENTION");

      double aMaxIntensity = aSortedPeakList.getMaxDataPointIntensity();

      File aPeaklistFile = new File(aPeaklistFileName);

      LcmsRawData[] aRawDataFile = aSortedPeakList.getRawDataFiles();

      BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aPeaklistFile));

      int aRowCount = aSortedPeakList.getNumberOfRows();

      String aTabSeparator = new String("\t");

      DecimalFormat aTwoDecimalFormat = new DecimalFormat("0.0#");

      DecimalFormat aFourDecimalFormat = new DecimalFormat("0.0###");


      for(int i = 0; i < aRowCount ; i++){

        PeakListRowDetails peakListRow = aSortedPeakList.getRow(i);

        LcmsChromatographicPeak aChromatographicPeak = peakListRow.getPeak(aRawDataFile[0]);

        if (aChromatographicPeak != null) {

          aFileWriter.write(aFourDecimalFormat.format(aChromatographicPeak.getMz()) + aTabSeparator);

          aFileWriter.write(aChromatographicPeak.getCharge() + aTabSeparator);

          // Height is written as a percentage of the list's highest data point. For example,
          // height 500 with a maximum of 2000 is written as 25.0.
          double aNomalizedIntensity = ((aChromatographicPeak.getHeight()/aMaxIntensity)*100.0);

          aFileWriter.write(aTwoDecimalFormat.format(aNomalizedIntensity) + aTabSeparator);

          // Retention time is multiplied by 60 before writing. For example, 2.5 becomes 150.0.
          aFileWriter.write(aFourDecimalFormat.format(aChromatographicPeak.getRt()*60.0) + aTabSeparator);
         
        }

        // A newline separates rows, but none follows the last one. Rows with no peak in the first
        // raw file still add a line break.
        if(i < aRowCount - 1)
          aFileWriter.newLine();

      }

      aFileWriter.flush();

      aFileWriter.close();


      return aSortedPeakList;

    } 

    catch(Exception e){

      e.printStackTrace();
    }


    return aSortedPeakList;
  }


  /**
   * Returns the CID-keyed rows in file order, each mapping a raw file name to its MTSData. If the
   * file cannot be read, it returns whatever was collected before the failure, possibly an empty
   * map.
   */
  private LinkedHashMap parseAlignedPeaklistFile(){

    String aFileSep = System.getProperty("file.separator");

    String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");

    String aOutputFile = System.getProperty("user.dir")+ aFileSep +  aOutputFolderName + aFileSep + MenuBundle.getValue("PEAKLIST_ALIGNEMNT")
      +aFileSep+MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER") + aFileSep +"result_MTS.txt";

  
    LinkedHashMap aAlignedMap = new LinkedHashMap();

    BufferedReader aBufferedReader = null;

    String aTabSeparator = "\t";

    try{

      aBufferedReader = new BufferedReader(new FileReader(aOutputFile));

      String aStr = "";

      MTSData aMTSData = null;

      Map aRowMap = null;

      while((aStr = aBufferedReader.readLine()) != null){
        
        StringTokenizer aStrTok = new StringTokenizer(aStr,aTabSeparator);

        int aCID = -1;

        String aFileName = "";

        aRowMap = new HashMap();

        while(aStrTok.hasMoreTokens()){

          String aCIDToken = aStrTok.nextToken().trim();

          // Each line is a CID followed by repeating groups of five tokens: a leading token, file
          // name, row index, m/z and intensity. The leading token is parsed as the CID only in the
          // first group and skipped in later groups.
          if(aCID == -1)
            aCID = Integer.parseInt(aCIDToken);


          aFileName = aStrTok.nextToken().trim();

          aMTSData = new MTSData();

          aMTSData.setRowIndex(new Integer(aStrTok.nextToken()));

          aMTSData.setMBYZ(new Double(aStrTok.nextToken()));

          aMTSData.setIntensity(new Double(aStrTok.nextToken()));

          aRowMap.put(aFileName, aMTSData);

        }

        // Lines that share a CID are merged into one row map. For a file name that appears twice
        // under the same CID, the later line's data replaces the earlier.
        if(!aAlignedMap.containsKey(aCID))
          aAlignedMap.put(aCID, aRowMap);
        else{
          Map aTempRowMap = (Map)aAlignedMap.get(aCID);
          aTempRowMap.putAll(aRowMap);
        }

      }
      
  
      aBufferedReader.close();

      return aAlignedMap;

    }
    catch(IOException theIOException){
      theIOException.printStackTrace();
    }

    return aAlignedMap;
  }

}
