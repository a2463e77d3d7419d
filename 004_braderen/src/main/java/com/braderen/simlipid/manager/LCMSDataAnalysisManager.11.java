package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LipidAbbrClassInfo;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Builds table rows for LC-MS lipid search results, reading peak lists, profile details and MS/MS
 * search results through the managers held by itsTopFrame.
 */
public class LCMSDataAnalysisManager {
    protected TopFrame itsTopFrame;

   /**
    * this will prepare a data vector for a particular msms result node...
    * @param theMSMSProfileNo the msms profile whose selected result is collected
    * @param theParentProfileNo the parent profile used to find the peak list
    * @param theMSMSCidProfNo the cid profile holding the matched m/z details
    * @param theFileType the file type of the parent node
    * @return the collected row values
    */
   public Vector prepareDataVectorForSelectedMSMSResult(int theMSMSProfileNo,int theParentProfileNo,int theMSMSCidProfNo,String theFileType)
   {
       int aPeakListRowIndex=-1;
       int aRowIndex=-1;
       int aMIndex=-1;
       Vector aDataVector=new Vector();
       String aAdductStr = "";
       String aStartStr = "";
       String aEndStr = "";
       StringBuffer aAdduct=null;
       Map aFileNameRawDataFileObjMap=new LinkedHashMap();
       LcmsRawData aRawDataFile = null;
       DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
       int aParentPeakListID=0;
       PeakListDetails aPeakList=null;

       // 1st get the parent peak list for this childNode
       if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
       {
           aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNo);
           aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
       }
       Map aLipidNoAbbrClassMap=itsTopFrame.getLipidManager().getLipidModule().getLipidNoAbbrClassMap();
       boolean isSelected=true;
       // aPeakList is only assigned when theFileType matches the LCMS_PEAK_LIST bundle value; for
       // any other type it is still null here and this loop throws.
       for(int i=0;i<aPeakList.getRawDataFiles().length;i++)
       {
           aRawDataFile=aPeakList.getRawDataFiles()[i];
           // Keyed by data file name so each entry of the cid profile's base file name list can be
           // mapped back to its raw data file; a later file with the same name replaces the
           // earlier one.
           aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(), aRawDataFile);
           aRawDataFile=null;

       }
       ProfileDetailsData aProfileDetails =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(theMSMSCidProfNo);
       List aBaseFileNameList=aProfileDetails.getBaseFileNameList();
       List aRowIndexList=aProfileDetails.getRowIndexList();
       List aMByZList=aProfileDetails.getMzList();
       List aMatchedMSMSDataFileCountList=aProfileDetails.getMatchedMsmsDataFileCountList();
       List aRetentionTimeList=aProfileDetails.getRetentionTimeList();
       LcmsChromatographicPeak aPeak=null;
       // The profile detail lists are read in parallel by index i, so each of them must be at
       // least as long as the m/z list.
       for(int i=0;i<aMByZList.size();i++)
       {
           int aMatchedMSMSDataFileCount=((Integer)aMatchedMSMSDataFileCountList.get(i)).intValue();
           // Entries with no matched MS/MS data files are skipped.
           if(aMatchedMSMSDataFileCount>0)
           {
               String aBaseFileName=(String)aBaseFileNameList.get(i);
               aRowIndex=((Integer)aRowIndexList.get(i)).intValue();
               LcmsRawData aRawDataFile1=(LcmsRawData)aFileNameRawDataFileObjMap.get(aBaseFileName);
               aPeak=aPeakList.getRow(aRowIndex).getPeak(aRawDataFile1);
               List aParticularMZChildList = aPeak.getChildProfileNoList();
               if(aParticularMZChildList!=null && aParticularMZChildList.size()>0)
               {
                   for(int j=0;j<aParticularMZChildList.size();j++)
                   {
                       int aMSMSProfileNo=((Integer)aParticularMZChildList.get(j)).intValue();
                       // Only peaks whose child profile list contains the requested MS/MS profile
                       // contribute a row.
                       if(aMSMSProfileNo==theMSMSProfileNo)
                       {
                         try
                         {
                           // Only the first row of the result set is used. If several peaks carry
                           // the same child profile, the same search result is appended again, so
                           // the vector grows by another 16 values each time.
                           ResultSet aRs=itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(theMSMSProfileNo,isSelected);
                           if(aRs.next())
                           {
                             // The values are appended in a fixed order of 16 columns; callers
                             // read them by position, so this order must not change.
                             aDataVector.add(Integer.valueOf(aPeak.getCidValue()));
                             // The pattern 0.0### keeps one to four decimals, e.g. 12.3 gives
                             // "12.3" and 12.345678 gives "12.3457".
                             aDataVector.add(aDecimalFormat.format((Double)aRetentionTimeList.get(i)));
                             aDataVector.add(aDecimalFormat.format(aRs.getDouble("THEORETICALMBYZ")));
                             aDataVector.add(aDecimalFormat.format(aRs.getDouble("DELTAMASS")));
                             int aLipidNo=aRs.getInt("LIPIDNO");
                             String aComosition=aRs.getString("COMPOSITION");

                             // A lipid number missing from the map yields null here and throws on
                             // the next line; that exception is caught below and printed.
                             LipidAbbrClassInfo aLipidAbbrClassInfo=(LipidAbbrClassInfo)aLipidNoAbbrClassMap.get(aLipidNo);
                             aDataVector.add(aLipidAbbrClassInfo.getMainClass());
                             aDataVector.add(aLipidAbbrClassInfo.getAbbreviation());
                              aDataVector.add(aComosition);
                             aDataVector.add(aDecimalFormat.format(aRs.getDouble("SCORE")));
                             aDataVector.add(aRs.getString("LIPIDID"));
                             aDataVector.add(Integer.valueOf(aLipidNo));
                             aDataVector.add(Integer.valueOf(theMSMSProfileNo));
                             aDataVector.add(Boolean.valueOf(true));
                             aDataVector.add(Integer.valueOf(aRowIndex));
                             aDataVector.add(aBaseFileName);
                            aDataVector.add(aDecimalFormat.format(aPeakList.getRow(aRowIndex).getCorrectedRt()));
                             aDataVector.add(Integer.valueOf(aRs.getInt("INDEX_VALUE")));
                             // The result set is closed only when a row was found; on an empty
                             // result or an exception it is left open.
                             aRs.close();

                           }
                         }catch(Exception theException)
                         {
                           // Failures are only printed, so the caller gets back whatever values
                           // were added before the failure, possibly a partial row.
                           theException.printStackTrace();
                         }
                       }
                   }
               }
           }
       }
       return aDataVector;
   }
}
