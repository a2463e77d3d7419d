package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsDifferentialAnalysisPcaParameters;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;

public class LCMSDataAnalysisManager
{
    private class SLCalculatePValueProgressBarClass implements Runnable
    {
        SLProgressBarDlg aSLProgressBarDlg;
        String aErrorMsg = "";
        PeakListDetails itsPeakList;
        LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

        public SLCalculatePValueProgressBarClass(SLProgressBarDlg theSMProgressBarDlg,
                PeakListDetails thePeakList, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
        {
            aSLProgressBarDlg = theSMProgressBarDlg;
            this.itsPeakList = thePeakList;
            this.itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
        }

        /**
         * When an object implementing interface <code>Runnable</code> is used to create a thread,
         * starting the thread causes the object's
         * <code>run</code> method to be called in that separately executing
         * thread.
         * <p>
         * The general contract of the method <code>run</code> is that it may
         * take any action whatsoever.
         *
         * @see	java.lang.Thread#run()
         */
        public void run()
        {
            execute();
        }

        private void execute()
        {
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
            aErrorMsg = calculatePValue(aSLProgressBarDlg, itsPeakList, itsLCMSDataAnalysisParameter);
            // After a cancel, the dialog is left exactly as it is. The error message is still
            // stored and can be read through getErrorString.
            if (aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }
            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            
            // When the check box is selected, the dialog closes itself and the status bar goes
            // back to ready. Otherwise the user has to press close.
            if (aSLProgressBarDlg.getIsCheckBoxSelected() == true)
            {
                aSLProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
            else
            {
                aSLProgressBarDlg.enableStopOrCloseButton();
            }
        }

        public String getErrorString()
        {
            return aErrorMsg;
        }
    }
    
    protected TopFrame itsTopFrame;


    
    
    /**
     * Tells whether p-values are to be calculated: more than one sample and at least one of
     * normalization, centering/scaling or transformation enabled.
     *
     * @param theLCMSDataAnalysisParameter
     */
    
    public boolean isToCalculatePvalue(LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
    {
        boolean isToCalculatePvalue = false;
        // The p-value decision depends only on the differential analysis and PCA settings held
        // inside the peak alignment parameters.
        LcmsDifferentialAnalysisPcaParameters aDiffPCAParam = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters();
        Map<String,List<String>> aSampleNameAndFileNameMap = aDiffPCAParam.getSampleNameAndPeakListNamesMap();
        boolean isPerfomNormalization = aDiffPCAParam.getLcmsNormalizationAlgorithmParameters().getIsNormalization();
        boolean isDataCentering = aDiffPCAParam.getLcmsNormalizationAlgorithmParameters().getIsCenteringOrScaling();
        boolean isTransform = aDiffPCAParam.getLcmsNormalizationAlgorithmParameters().getIsTransformation();
        // A sample count of one or zero never yields p-values, whatever options are enabled.
        if(aSampleNameAndFileNameMap.size() > 1 && (isPerfomNormalization || isDataCentering || isTransform)) {
            isToCalculatePvalue = true;
        }
        return isToCalculatePvalue;
    }

    
    
    public PeakListDetails[] getFilteredAdductRetainingCompoundsPeakList(PeakListDetails[] theProcessedPeakLists, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
    {
        // The result array has one entry per input list, in the same order.
        PeakListDetails[] aAllProcessedPeakListsForRansacAligner = new PeakListDetails[theProcessedPeakLists.length];                 
        // This map is passed along for every list, so all lists share the same instance.
        Map<LcmsRawData, Map> aDataFileAndPeaksInfoMap = new HashMap<LcmsRawData, Map>();
        int aPeakListIndex = 0;
        for(PeakListDetails aPeakList : theProcessedPeakLists)
        {
            Map aRelatedRowIndexMap = new HashMap<Integer, Integer>();
            // Each filtered list starts empty and takes its name from the input list's string form
            // and its files from that list.
            PeakListDetails aFilteredPeakList = new LcmsPeakListDetails(aPeakList+"",aPeakList.getRawDataFiles());
            aFilteredPeakList = getFilteredAddctsAndIsotpesPeakList(aFilteredPeakList, aRelatedRowIndexMap, aPeakList, aDataFileAndPeaksInfoMap, theLCMSDataAnalysisParameter);
            aAllProcessedPeakListsForRansacAligner[aPeakListIndex] = aFilteredPeakList;
            aPeakListIndex++;
        }
        return aAllProcessedPeakListsForRansacAligner;
    }
    
    
    
    public PeakListDetails getFilteredAddctsAndIsotpesPeakList(PeakListDetails thePeakList, Map theRelatedRowIndexMap, PeakListDetails theProcessedPeakList, Map theDataFileAndPeaksInfoMap, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
    {
        Map<LcmsChromatographicPeak, List> aInputPeakAndOthersPeaksInfoMap = new LinkedHashMap<LcmsChromatographicPeak, List>();
        int aCount = -1;
        List aCIDList = new ArrayList();
        List aOldCidList = new ArrayList();
        boolean isPeakAdded = false;
        List<LcmsChromatographicPeak> aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
        Map<Integer, Integer> aCIDAndRowIndexMap = new HashMap<Integer, Integer>();
        
        double aTempIntensity = 0.0d;
        double aMaxIntensity = 0.0d;
        // for each CID, remember the row holding the most intense M+0 peak
        for(int aRowIndex=0; aRowIndex<theProcessedPeakList.getNumberOfRows(); aRowIndex++)
        {
            // Only the first raw data file of the processed list is read, so each row is treated
            // as holding one peak.
            LcmsChromatographicPeak peak = (LcmsChromatographicPeak)theProcessedPeakList.getRow(aRowIndex).getPeak(theProcessedPeakList.getRawDataFiles()[0]);
            if(peak.getIsotopeLevel().equals("M+0"))
            {
                aTempIntensity = peak.getHeight();
                if(!aCIDList.contains(peak.getCidValue()))
                {
                    aCIDList.add(peak.getCidValue());
                    // Because the running maximum resets only when a CID is first seen, this
                    // assumes the rows of one CID are contiguous. If they are interleaved with
                    // other CIDs, a later row can overwrite the stored row with a smaller peak.
                    aMaxIntensity = 0.0d;        
                }

                if(aTempIntensity > aMaxIntensity)
                {
                    aMaxIntensity = aTempIntensity;
                    aCIDAndRowIndexMap.put(peak.getCidValue(), aRowIndex);
                }
            }
        }
         
        aCIDList = new ArrayList();
        for(int aRowIndex=0; aRowIndex<theProcessedPeakList.getNumberOfRows(); aRowIndex++)
        {
            PeakListRowDetails peakListRow = theProcessedPeakList.getRow(aRowIndex);
            int aParentRowIndex = ((LcmsPeakListRowDetails)peakListRow).getParentRowIndex();
            PeakListRowDetails newRow = new LcmsPeakListRowDetails(aRowIndex);
            
            int isHighlightColor = 0;
            int aPeakCount = 0;
            LcmsChromatographicPeak peak = (LcmsChromatographicPeak)peakListRow.getPeak(theProcessedPeakList.getRawDataFiles()[0]);
            peak.getLcmsPeakIdentity();
            peak.setBaseFileName(theProcessedPeakList.getName());
            
            if(peak.getIsotopeLevel().equals("M+0"))
            {                
                // This lookup unboxes without a null check. It relies on the first pass having
                // stored a row for every CID that has an M+0 peak, which holds only if that peak's
                // height is above zero.
                int aPeakRowIndexToBeAdded = aCIDAndRowIndexMap.get(peak.getCidValue());
                // Only the most intense M+0 row of each CID becomes a new row. All other M+0,
                // adduct and isotope peaks of that CID are collected into the CID's shared list
                // instead.
                if(aPeakRowIndexToBeAdded == aRowIndex)
                {
                    newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);
                    aPeakCount++;
                    
                    if(!aCIDList.contains(peak.getCidValue()))
                    {
                        aCIDList.add(peak.getCidValue());
                        // A new list is started whenever a CID is seen for the first time. Peaks
                        // of the same CID that come later in row order are added to the list
                        // already mapped to the kept peak, because the map holds the same list
                        // object.
                        aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
                    }
                    aInputPeakAndOthersPeaksInfoMap.put(peak, aPeaksToBeAddedIntoCIDList);                  
                }
                else
                {
                    
                    if(!aCIDList.contains(peak.getCidValue()))
                    {
                        aCIDList.add(peak.getCidValue());
                        aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
                    }
                    aPeaksToBeAddedIntoCIDList.add(peak);                    
                }
            }
            else
            {
                if(!aCIDList.contains(peak.getCidValue()))
                {
                    aCIDList.add(peak.getCidValue());
                    aPeaksToBeAddedIntoCIDList = new ArrayList<LcmsChromatographicPeak>();
                }
                aPeaksToBeAddedIntoCIDList.add(peak);                    
            }
            
            if (newRow.getNumberOfPeaks() != 0)
            {
                ((LcmsPeakListRowDetails)newRow).setParentRowIndex(++aCount);                
                // Records which row of the processed list each kept row came from: key is the new
                // compact index 0, 1, 2..., value is the source row's parent index.
                theRelatedRowIndexMap.put(aCount, aParentRowIndex);
                thePeakList.addRow(newRow);
            }
        }
        
        
        // Stores the kept peak together with its collected peaks under this list's name.
        // addOtherAdductsAndHigherIsotopesPeaksToCIDRow reads the map back using the raw data file
        // name, so the two names must match.
        theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getDataFileAndPeaksAddedIntoCidInfoMap().put(thePeakList.getName(), aInputPeakAndOthersPeaksInfoMap);
        
        aCIDAndRowIndexMap = null;
        return thePeakList;
    }
    
    /**
     * Adds the other adduct and higher isotope peaks stored for the given input peak as new rows
     * of the final peak list.
     *
     * @param theFinalPeakList
     * @param thePeakID
     * @param theRawDataFile
     * @param theParentRowIndex
     * @param theInputpeak
     * @param theLCMSDataAnalysisParameter 
     */
    public void addOtherAdductsAndHigherIsotopesPeaksToCIDRow(PeakListDetails theFinalPeakList, int thePeakID, LcmsRawData theRawDataFile,
            int theParentRowIndex, LcmsChromatographicPeak theInputpeak, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter)
    {
        Map aDataFileAndPeaksAddedIntoCIDInfoMap = theLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getDataFileAndPeaksAddedIntoCidInfoMap();
        if(aDataFileAndPeaksAddedIntoCIDInfoMap == null || aDataFileAndPeaksAddedIntoCIDInfoMap.size() == 0)
        {
            return;
        }
        // There is no null check on this result. A data file with no stored entry fails on the
        // next line when the map is dereferenced.
        Map aOthersPeaksToAddInfoMap = (Map)aDataFileAndPeaksAddedIntoCIDInfoMap.get(theRawDataFile.getDataFileName());
        Iterator aMapIterator = aOthersPeaksToAddInfoMap.keySet().iterator();
        int aCount = 0;
        while (aMapIterator.hasNext())
        {
            LcmsChromatographicPeak aKeyPeak = (LcmsChromatographicPeak)aMapIterator.next();
            // The peaks are matched using equals, so the input peak has to be the same peak, or
            // equal to the peak, that was stored as a key by getFilteredAddctsAndIsotpesPeakList.
            if (aKeyPeak.equals(theInputpeak))
            {
                List aPeaksToAddList = (List)aOthersPeaksToAddInfoMap.get(aKeyPeak); //add all the values here                
                for(int aListIndex=0; aListIndex<aPeaksToAddList.size(); aListIndex++)
                {
                    // Each added peak gets its own row with increasing IDs starting at thePeakID.
                    // The increment changes only the local copy, so the caller's next ID is not
                    // advanced.
                    PeakListRowDetails newRow = new LcmsPeakListRowDetails(thePeakID++);
                    LcmsChromatographicPeak aExternalPeak = (LcmsChromatographicPeak)aPeaksToAddList.get(aListIndex);
                    // Each added peak is given the input peak's CID value, so its row is grouped
                    // under that CID. This changes the stored peak object itself.
                    aExternalPeak.setCidValue(theInputpeak.getCidValue());
                    newRow.addPeak(((LcmsChromatographicPeak)aPeaksToAddList.get(aListIndex)).getDataFile(), aExternalPeak);
                    ((LcmsPeakListRowDetails)newRow).setParentRowIndex(theParentRowIndex);
                    theFinalPeakList.addRow(newRow);
                    aCount++;
                }
            }
        }
    }
    
    
    private PeakListDetails removePeaksWithCompoundDetectionRange(PeakListDetails thePeaklist, int theCompoundDetectionRange)
    {
        PeakListDetails aFilteredAlignedPeakList = new LcmsPeakListDetails(thePeaklist+"",thePeaklist.getRawDataFiles());
        short aLocalMaxFound = 1;
        PeakListRowDetails aNewRow;
        LcmsRawData aDataFile;
        int aPeakID = 1;

        double aMaxHeight = 0.0d;

        // The first pass only finds the global maximum height. The row IDs it uses up mean that
        // the IDs of the second pass start after the row count.
        for (PeakListRowDetails aRow : thePeaklist.getRows())
        {
            aNewRow = new LcmsPeakListRowDetails(aPeakID++);
            // find the highest peak over all rows
            for (LcmsChromatographicPeak aPeak : aRow.getPeaks())
            {
                if (aPeak.getHeight() > aMaxHeight)
                {
                    aMaxHeight = aPeak.getHeight();
                }
            }
        }
        
        PeakListRowDetails aRow;
        for (PeakListRowDetails aRow1 : thePeaklist.getRows())
        {
            aRow = aRow1;
            aNewRow = new LcmsPeakListRowDetails(aPeakID++);
            for (LcmsChromatographicPeak aPeak : aRow.getPeaks())
            {
                aDataFile = aPeak.getDataFile();
                // Keeps a peak only if it lies within theCompoundDetectionRange orders of
                // magnitude of the tallest peak. For example, with a maximum height of 1e6 and a
                // range of 3, a peak of 5e3 gives log10(200) ≈ 2.3 and is kept, while a peak of
                // 500 gives log10(2000) ≈ 3.3 and is dropped.
                if (Math.log10((aMaxHeight / aPeak.getHeight())) < theCompoundDetectionRange)
                {
                    aNewRow.addPeak(aDataFile, aPeak);
                }
            }
            // Rows in which every peak was filtered out are dropped entirely.
            if (aNewRow.getPeaks().length > 0)
            {
                aFilteredAlignedPeakList.addRow(aNewRow);
            }
        }
        return aFilteredAlignedPeakList;
    }
    
    
    
}
