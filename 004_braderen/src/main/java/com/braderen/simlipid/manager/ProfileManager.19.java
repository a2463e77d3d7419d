package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.AverageData;
import com.braderen.simlipid.data.AverageProfileData;
import com.braderen.simlipid.data.AverageProfileInformation;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class ProfileManager extends AbstractManager
{
    /**
     * Instance of <code>ProfileModule</code> used to give an instance to module
     * called profile
     */
    private ProfileModule itsProfileModule;
    /**
     * Runs the spectrum profile averaging of the selected peak list rows. The flags choose the
     * table layout and whether the lipid-quantitation path is taken.
     */
    public class AveragePeakListPrgBarClass implements Runnable
    {
        /**
         * Average peak list table model data vector used to give the average 
         * peak list table model data
         */
        private Vector aAveragePeakListTableModelDataVector;
        /**
         * Parent profile name used to give the parent profile name
         */
        private String aParentName;
        /**
         * Profile retention time unit used to give the profile retention time unit
         */
        private String aProfileRetentionTimeUnit;
        /**
         * Average retentiontime used to give the average retention time
         */
        private String aAveragedRT = "";
        /**
         * File type used to give the file type
         */
        private String aFileType;
        /**
         * Final mass to charge list
         */
        private List aFinalMZList;//Final Mass list
        /**
         * Final average intensity list used to get the final average intensity list
         */
        private List aFinalAverageItensityList;
        /**
         * Final average charge state list used to get the final average charge state list
         */
        private List aFinalAverageChargeStateList;
        /**
         * Final no of hits list used to get the final no of hits list
         */
        private List aFinalNoOfHitsList;
        /**
         * Scan no list used to get the scan no list
         */
        private List<Integer> aScanNoList = null;
        /**
         * Average profile details used to get the average profile details
         */
        private AverageProfileData aAverageProfileDetails;
        /**
         * MS Level used to set the ms level
         */
        private int aMSLevel;
        /**
         * A double value to store the intensity
         */
        private double aIntensity;
        /**
         * Total intensity counter
         */
        private double aTIC = 0.0;
        /**
         * Base peak intensity counter
         */
        private double aBPI = 0.0;
        /**
         * Average RetentionTime ScanNo Data
         */
        private AverageData aAverageRTScanNoData;
        /**
         * Average Profiles Parameters
         */
        private AverageProfilesParameters aAverageProfilesParameters;
        /**
         * This is used to denote, whether the multi-pane scan panel is using the spectrum profile averaging functionality or not
         */
        private boolean isUsingMultiPaneScanPanel = false;
        /**
         * No result found for the intersection
         */
        private boolean aNoResultFoundForIntersection = false;
        /**
         * No result found for the threshold intensity
         */
        private boolean aNoResultFoundForThresholdIntensity = false;
        /**
         * This is used to denote, whether the spectrum profile averaging is being called during scan loading or not
         */
        private boolean isAveragingWhileScanLoading = false;
        /**
         * This is used to denote, whether the performed averaging is for Lipid annotation and quantitation
         */
        private boolean isLipidQuantitaion = false;
        /**
         * In lipid mode these maps are keyed by profile number. For each cluster pivot m/z, they
         * hold that profile's combined intensity, and the other m/z values grouped with it.
         */
        LinkedHashMap<Integer, LinkedHashMap<Double, Double>> profileNoMzIntensityMap;
        LinkedHashMap<Integer, LinkedHashMap<Double, List<Double>>> profileNoMzGroupedMzListMap;
        /**
         * Groups the m/z peaks of all the selected profiles that lie within the
         * error tolerance of the most intense remaining peak, combines their
         * intensities according to the chosen intensity option and collects the
         * resulting m/z, intensity and charge state values.
         *
         * @return Vector aDataVector - <code>Vector</code> holding the rows of the averaged peak list
         */
        private Vector averageScans()
        {
            List aSelectedProfileNoList = new ArrayList();
            List aAverageProfileInfoList = new ArrayList();
            Vector aTempVector = null;
            if (isLipidQuantitaion)
            {               
                // In lipid mode every row is used without a checkbox check, and column 10 holds
                // the profile number.
                int aProfileNoColIndex = 10;
                int listSizeL = aAveragePeakListTableModelDataVector.size();
                for (int i = 0; i < listSizeL; i++)
                {
                    aTempVector = (Vector) aAveragePeakListTableModelDataVector.get(i);
                    aSelectedProfileNoList.add(new Integer(aTempVector.get(aProfileNoColIndex).toString()));
                }
            }
            else
            {
                double aMinRT = 0;//minimum rettention time is initialized to zero
                double aMaxRT = 0;//maximum rettention time is initialized to zero
                double aTotalRT = 0;//sum of all RT's
                int aMinScanNo = 0;//minimum sacn number
                int aMaxScanNo = 0;//max scan no
                int aScanNo = 0;//initially scan no is set zero
                int aTemp = 0;//count of the selected rows
                int aRTCount = 0;//RT count
                //Initialize all the column index values
                int aMSLevelColIndex = 0;
                int aCheckBoxColIndex = 0;
                int aRTColIndex = 0;
                int aProfileNoColIndex = 0;
                int aScanNoNotAvailable = -1;
                int aScanNoColIndex = 1;
                int aProfileNameColIndex = 0;
                // XLS data outside the multi-pane panel keeps the scan number in column 11. Every
                // other case uses column 1.
                if (aFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")) && !isUsingMultiPaneScanPanel)
                {
                    aScanNoColIndex = 11;
                }
                //Choose the values of column index for each type of panel
                if (isUsingMultiPaneScanPanel)//multi panned panel
                {
                    aRTColIndex = 5;
                    aCheckBoxColIndex = 0;
                    aMSLevelColIndex = 2;
                    aProfileNoColIndex = 9;
                }
                else if (isAveragingWhileScanLoading)
                {
                    //Averaging peak list panel - while scan loading
                    aMSLevelColIndex = 7;
                    aCheckBoxColIndex = 5;
                    aRTColIndex = 3;
                    aProfileNoColIndex = 6;
                }
                else
                {
                    //All other panels
                    aMSLevelColIndex = 10;
                    aCheckBoxColIndex = 8;
                    aRTColIndex = 5;
                    aProfileNoColIndex = 9;
                }
                //Extract all scan nos
                aScanNoList = new ArrayList();
                int listSizeL = aAveragePeakListTableModelDataVector.size();
                for (int i = 0; i < listSizeL; i++)
                {
                    aTempVector = (Vector) aAveragePeakListTableModelDataVector.get(i);
                    if (((Boolean) aTempVector.get(aCheckBoxColIndex)).booleanValue())
                    {
                        aTemp++;
                        aSelectedProfileNoList.add(new Integer(aTempVector.get(aProfileNoColIndex).toString()));
                        AverageProfileInformation aAverageProfileInfo = new AverageProfileInformation();
                        if (isUsingMultiPaneScanPanel)
                        {
                            Integer aProfileNo = new Integer(aTempVector.get(aProfileNoColIndex).toString());
                            aAverageProfileInfo.setScanName(((MSProfileModule) itsProfileModule).getProfileName(aProfileNo));
                        }
                        else
                        {
                            aAverageProfileInfo.setScanName(aTempVector.get(aProfileNameColIndex).toString());
                        }
                        // A blank scan cell is stored as -1 and takes no part in the min/max scan
                        // range.
                        if (aTempVector.get(aScanNoColIndex).toString().trim().length() > 0)
                        {
                            aScanNo = Integer.parseInt(aTempVector.get(aScanNoColIndex).toString());
                            aScanNoList.add(aScanNo);
                            aAverageProfileInfo.setScanNo(aScanNo);
                            //For minimum Scan number
                            if (aScanNo < aMinScanNo || aTemp == 1)
                            {
                                aMinScanNo = aScanNo;
                            }
                            //For Maximum Scan Number
                            if (aScanNo >= aMaxScanNo)
                            {
                                aMaxScanNo = aScanNo;
                            }
                        }
                        else
                        {
                            aAverageProfileInfo.setScanNo(aScanNoNotAvailable);
                        }
                        String aRTString = aTempVector.get(aRTColIndex).toString().trim();
                        if (aRTString.length() > 0)
                        {
                            double aRT = new Double(aRTString).doubleValue();
                            //For minimum Retention time
                            if (aRT < aMinRT || aTemp == 1)
                            {
                                aMinRT = aRT;
                            }
                            //For Maximum Retention time
                            if (aRT >= aMaxRT)
                            {
                                aMaxRT = aRT;
                            }
                            //count the retention times for average RT calculation
                            aRTCount++;
                            //calulates the ToatlRetention time
                            aTotalRT += aRT;
                        }
                        aAverageProfileInfo.setRetentionTime(aRTString);
                        aAverageProfileInfoList.add(aAverageProfileInfo);
                    }
                }
                // The MS level comes from the first table row, whether or not that row is
                // selected. It picks the MS or MS/MS tolerance below.
                aMSLevel = Integer.parseInt((((Vector) aAveragePeakListTableModelDataVector.get(0)).get(aMSLevelColIndex)).toString());
                //Gets the average retention time
                if (aTotalRT > 0)
                {
                    aAveragedRT = new Double(aTotalRT / aRTCount).toString();
                }
                aAverageRTScanNoData.setMaxRetentionTime(aMaxRT);
                aAverageRTScanNoData.setMinRetentionTime(aMinRT);
                aAverageRTScanNoData.setMaxScanNo(aMaxScanNo);
                aAverageRTScanNoData.setMinScanNo(aMinScanNo);
                Collections.sort(aScanNoList);
                aAverageRTScanNoData.setScanNoList(aScanNoList);
                aAverageProfileDetails = new AverageProfileData();
                aAverageProfileDetails.setAverageProfileInfoList(aAverageProfileInfoList);
                aAverageProfileDetails.setMsLevel(aMSLevel);
                aAverageProfileDetails.setProfileName(aParentName);
                aAverageProfileDetails.setProfileRetentionTimeUnit(aProfileRetentionTimeUnit);
            }
            // A TreeMap keeps the output rows in ascending m/z order, whatever order the clusters
            // were found in.
            Map aMZTotalIntensityMap = new TreeMap();//To store mass and its combined intensity
            Map aMZTotalChargeStateMap = new TreeMap();
            ProfileDetailsData aProfileDetails = null;
            List<List> aListofSortedMZLists = new ArrayList();//list of list contains profile wise MZ list
            List<List> aListofSortedIntensityLists = new ArrayList();//list of lists contains profile wise intenisty list
            List<List> aListofSortedCSLists = new ArrayList();//list of list contains proile wise CS list
            List<List> aListofRemainingMZLists = new ArrayList();
            List<List> aListofRemainingIntensityLists = new ArrayList();
            List<List> aListofRemainingCSLists = new ArrayList();
            List<Double> aSortedIntensityList = new ArrayList();
            List aToBeRemovedScanNoList = new ArrayList();           
            int aProfilesCountWithNonZeroIntensities = 0;//This is to store number of spectra profiles, which has non zero intensity
            int aNextMinCS = 0;//charge state value
            int aMinCS = 0;//charge state value
            int aNoOfMZInGroupForAScan = 0;
            int aCounter = 0;
            //Get all the user input parameters
            int aIntensityOption = aAverageProfilesParameters.getIntensityOption();
            int aProfilesCount = 0;
            int aRejectedMZCount = 0;
            int aHighestIntensity = 3;
            int aAverageIntensity = 2;
            boolean isIntensityZeroForAScan = false;//This is to denote, whether any profile has zero intensity
            boolean aIsIntersection = aAverageProfilesParameters.getIsPeaksFromAllSamplesChacked();
            boolean isFirstTimeProcessing = true;
            boolean isThresholdRelativeIntensity = aAverageProfilesParameters.getIsThresholdRelativeIntensity();
            Double aMaxIntensity = 0.0;
            Double aMZOfMaxIntensity = 0.0;
            Double aMZOfNextMaxIntensity = 0.0;
            Double aThresholdIntensity = 0.0;
            Double aDivisor = 1.0;
            Double aTotalOfAllScansIntensity = 0.0;
            Double aSumOfIntensityForScan = 0.0;
            Double aMaxIntensityForScan = 0.0;
            Double aThresholdTextFieldValue = new Double(aAverageProfilesParameters.getThresholdValue());
            float aTolerance;
            String aToleranceUnit;
            if (isAveragingWhileScanLoading)
            {
                // While scans are loading, MS levels 0 and 1 use the MS tolerance and higher
                // levels use the MS/MS tolerance. Elsewhere the MS tolerance is always used.
                if (aMSLevel == 1 || aMSLevel == 0)
                {
                    aTolerance = aAverageProfilesParameters.getErrorTolerance();
                    aToleranceUnit = aAverageProfilesParameters.getErrorTolUnit();
                }
                else
                {
                    aTolerance = aAverageProfilesParameters.getMSMSErrorTolerance();
                    aToleranceUnit = aAverageProfilesParameters.getMSMSErrorTolUnit();
                }
            }
            else
            {
                aTolerance = aAverageProfilesParameters.getErrorTolerance();
                aToleranceUnit = aAverageProfilesParameters.getErrorTolUnit();
            }
            boolean isPPM = aToleranceUnit.equals(MenuBundle.getValue("PPM"));
            boolean isMDA = aToleranceUnit.equals(MenuBundle.getValue("MDA"));
            // Zero or negative threshold values leave the threshold at 0.0, so only peaks with
            // positive intensity pass.
            if (aThresholdTextFieldValue > 0)
            {
                aThresholdIntensity = aThresholdTextFieldValue;
            }
            int listSizeL = aSelectedProfileNoList.size();
            int sortedIntensityListSizeL = aSortedIntensityList.size();
            List selectedProfileNoListL = null;
            if (isLipidQuantitaion)
            {
                profileNoMzIntensityMap = new LinkedHashMap<>();
                profileNoMzGroupedMzListMap = new LinkedHashMap<>();
                selectedProfileNoListL = new ArrayList();
                selectedProfileNoListL.addAll(aSelectedProfileNoList);
            }
            LinkedHashMap<Double, Double> mzIntensityMapL = null;
            LinkedHashMap<Double, List<Double>> mzgroupedMzListMapL = null;
            boolean isMaxIntensityMzIsPartOfItensityCalculationL = false;
            ArrayList groupedMzListL = null;
            int counterToGetProfileNoL = 0;
            //Get all mzlist from all profiles
            for (int k = 0; k < listSizeL; k++)
            {
                aProfileDetails = ((MSProfileModule) itsProfileModule).getProfileDetailsObject((Integer) aSelectedProfileNoList.get(k));
                if (isLipidQuantitaion)
                {
                    profileNoMzIntensityMap.put((Integer) selectedProfileNoListL.get(k), new LinkedHashMap<>());
                    profileNoMzGroupedMzListMap.put((Integer) selectedProfileNoListL.get(k), new LinkedHashMap<>());    
                }                
                List<Double> aSortedMZList = aProfileDetails.getMzList();
                aSortedIntensityList = aProfileDetails.getIntensityList();
                List aSortedCSList = aProfileDetails.getChargeList();
                sortedIntensityListSizeL = aSortedIntensityList.size();
                if (sortedIntensityListSizeL > 0)
                {
                    // This bubble sort orders intensities in descending order. It swaps the m/z
                    // and charge-state entries at the same indexes, so index i in all three lists
                    // still refers to one peak. Index 0 is then the most intense peak of the
                    // profile.
                    for (int i = 0; i < sortedIntensityListSizeL - 1; i++)
                    {
                        for (int j = 1; j < sortedIntensityListSizeL - i; j++)
                        {
                            if (aSortedIntensityList.get(j - 1) < aSortedIntensityList.get(j))
                            {
                                Double aTempvalue = aSortedIntensityList.get(j - 1);
                                aSortedIntensityList.set(j - 1, aSortedIntensityList.get(j));
                                aSortedIntensityList.set(j, aTempvalue);
                                aTempvalue = aSortedMZList.get(j - 1);
                                aSortedMZList.set(j - 1, aSortedMZList.get(j));
                                aSortedMZList.set(j, aTempvalue);
                                Object aTempObj = aSortedCSList.get(j - 1);
                                aSortedCSList.set(j - 1, aSortedCSList.get(j));
                                aSortedCSList.set(j, aTempObj);
                            }
                        }
                    }
                    Double aScanMaxIntensity = aSortedIntensityList.get(0);
                    // The first pivot is the single most intense peak across all selected
                    // profiles. Its charge and the tolerance divisor come from it.
                    if (aScanMaxIntensity > aMaxIntensity)
                    {
                        aMaxIntensity = aScanMaxIntensity;
                        aMZOfMaxIntensity = aSortedMZList.get(0);
                        if (isPPM)
                        {
                            // For ppm the divisor is 1e6 / pivot m/z, so |Δm/z| × divisor is the
                            // deviation in ppm. For example, with a pivot of 500.0 the divisor is
                            // 2000; a peak at 500.005 gives 0.005 × 2000 = 10 ppm, and with a
                            // tolerance of 10 it is grouped, because only values strictly above
                            // the tolerance are kept apart.
                            aDivisor = 1000000 / aMZOfMaxIntensity;
                        }
                        if (isMDA)
                        {
                            // For mDa, Δm/z in Da times 1000 gives mDa. If neither unit matches,
                            // the divisor stays 1.0 and the tolerance is compared in the m/z units
                            // as they are.
                            aDivisor = 1000.00;
                        }
                        try
                        {
                            // If the pivot's charge entry is not a non-empty list of numbers,
                            // charge state 1 is used.
                            aMinCS = Integer.parseInt((Collections.min((List) (aSortedCSList.get(0)))).toString());
                        }
                        catch (Exception theException)
                        {
                            aMinCS = 1;
                        }
                    }
                    aListofSortedMZLists.add(aSortedMZList);
                    aListofSortedIntensityLists.add(aSortedIntensityList);
                    aListofSortedCSLists.add(aSortedCSList);
                    aSortedIntensityList = null;
                    aSortedMZList = null;
                    aSortedCSList = null;
                }
            }
            // The loop always ends. The pivot is always within tolerance of itself, so each pass
            // removes at least that peak, and a profile with no peaks left drops out of the
            // remaining lists.
            while (aListofSortedMZLists.size() > 0)
            {
                aMaxIntensity = 0.0;
                aProfilesCount = aListofSortedMZLists.size();
                aListofRemainingMZLists = new ArrayList();
                aListofRemainingIntensityLists = new ArrayList();
                aListofRemainingCSLists = new ArrayList();
                if (isFirstTimeProcessing)
                {
                    isFirstTimeProcessing = false;
                    for (int j = 0; j < aListofSortedMZLists.size(); j++)
                    {
                        groupedMzListL = new ArrayList();
                        isMaxIntensityMzIsPartOfItensityCalculationL = false;
                        List<Double> aMZList = aListofSortedMZLists.get(j);
                        List<Double> aIntensityList = aListofSortedIntensityLists.get(j);
                        List aCSList = aListofSortedCSLists.get(j);
                        if (isThresholdRelativeIntensity)
                        {
                            // A relative threshold is a percentage of this profile's own top peak.
                            // For example, 5 with a top peak of 2.0e6 gives 0.05 × 2.0e6 = 1.0e5.
                            aThresholdIntensity = (aThresholdTextFieldValue / 100.0) * aIntensityList.get(0);
                        }
                        aSortedIntensityList = new ArrayList();
                        List<Double> aSortedMZList = new ArrayList();
                        List aSortedCSList = new ArrayList();
                        aSumOfIntensityForScan = 0.0;
                        aMaxIntensityForScan = 0.0;
                        aCounter = 0;
                        for (int i = 0; i < aMZList.size(); i++)
                        {                            
                            Double aIntensity = aIntensityList.get(i);
                            // The threshold only applies in the first pass. A peak not strictly
                            // above it is neither grouped nor kept, so it never takes part in a
                            // later cluster.
                            if (aThresholdIntensity < aIntensity)
                            {
                                // Peaks outside the tolerance go to the remaining lists, in their
                                // existing falling-intensity order, so index 0 stays the profile
                                // maximum in later passes.
                                if ((Math.abs(aMZList.get(i) - aMZOfMaxIntensity) * aDivisor) > aTolerance)
                                {
                                    aSortedIntensityList.add(aIntensity);
                                    aSortedMZList.add(aMZList.get(i));
                                    aSortedCSList.add(aCSList.get(i));
                                }
                                else
                                {
                                    aCounter++;
                                    aSumOfIntensityForScan = aSumOfIntensityForScan + aIntensity;//Calculate the Intensities sum for the mz values that can be grouped for a profile
                                    aNoOfMZInGroupForAScan++;
                                    // Peaks arrive in falling intensity, so the first grouped peak
                                    // of a profile is its highest one. Option 3 uses that value.
                                    if (aCounter == 1)
                                    {
                                        aMaxIntensityForScan = aIntensity;
                                    }
                                    // In lipid mode, m/z values grouped before the pivot's own m/z
                                    // is met are recorded. The list is cleared, and recording
                                    // stops, once the pivot itself is found in this profile.
                                    if (isLipidQuantitaion)
                                    {
                                        if (aMZList.get(i) == aMZOfMaxIntensity)
                                        {
                                            isMaxIntensityMzIsPartOfItensityCalculationL = true;
                                            groupedMzListL.clear();
                                        }
                                        else
                                        {
                                            if (!isMaxIntensityMzIsPartOfItensityCalculationL)
                                            {
                                                groupedMzListL.add(aMZList.get(i));
                                            }                                            
                                        }
                                    }
                                }
                            }
                            else
                            {
                                aRejectedMZCount++;
                            }
                        }
                        if (isLipidQuantitaion)
                        {
                            // A profile whose peaks all failed the threshold is dropped. Lipid
                            // mode tracks it by profile number; other modes track it by scan
                            // number at the same index.
                            if (aRejectedMZCount == aMZList.size())
                            {
                                aToBeRemovedScanNoList.add(aSelectedProfileNoList.get(j));
                            }
                        }
                        else
                        {
                            if (aRejectedMZCount == aMZList.size())
                            {
                                aToBeRemovedScanNoList.add(aScanNoList.get(j));
                            }
                        }
                        if (aSumOfIntensityForScan > 0)
                        {
                            aProfilesCountWithNonZeroIntensities++;
                            switch (aIntensityOption)
                            {
                                case 2:
                                {
                                    // The group count grows across profiles and is reset only
                                    // here, when option 2 applies to a profile with a non-zero
                                    // sum.
                                    aSumOfIntensityForScan = (aSumOfIntensityForScan / aNoOfMZInGroupForAScan);//get average
                                    aNoOfMZInGroupForAScan = 0;
                                    break;
                                }
                                case 3:
                                {
                                    //For Highest Intensity, in case if we can match more than one intensity of same profile
                                    aSumOfIntensityForScan = aMaxIntensityForScan;
                                    break;
                                }
                            }
                            if (isLipidQuantitaion)
                            {
                                mzIntensityMapL = profileNoMzIntensityMap.get(selectedProfileNoListL.get(j));
                                mzIntensityMapL.put(aMZOfMaxIntensity, aSumOfIntensityForScan);
                                if (groupedMzListL.size() > 0)//check only if there is atleast one element added to claculate the sum of intensities from other scans for this mz
                                {
                                    mzgroupedMzListMapL = profileNoMzGroupedMzListMap.get(selectedProfileNoListL.get(j));
                                    mzgroupedMzListMapL.put(aMZOfMaxIntensity, groupedMzListL);
                                }
                            }
                        }
                        else
                        {
                            isIntensityZeroForAScan = true;
                        }
                        // Options other than 3 add the per-profile values. Option 3 keeps only the
                        // largest per-profile value for the cluster.
                        if (aIntensityOption != 3)
                        {
                            aTotalOfAllScansIntensity = aTotalOfAllScansIntensity + aSumOfIntensityForScan;
                        }
                        else
                        {
                            if (aTotalOfAllScansIntensity < aSumOfIntensityForScan)
                            {
                                aTotalOfAllScansIntensity = aSumOfIntensityForScan;
                            }
                        }
                        if (aSortedMZList.size() > 0)
                        {
                            aListofRemainingMZLists.add(aSortedMZList);
                            aListofRemainingIntensityLists.add(aSortedIntensityList);
                            aListofRemainingCSLists.add(aSortedCSList);
                            Double aScanMaxIntensity = aSortedIntensityList.get(0);
                            if (aScanMaxIntensity > aMaxIntensity)
                            {
                                aMaxIntensity = aScanMaxIntensity;
                                aMZOfNextMaxIntensity = aSortedMZList.get(0);
                                try
                                {
                                    aNextMinCS = Integer.parseInt((Collections.min((List) (aSortedCSList.get(0)))).toString());
                                }
                                catch (Exception theException)
                                {
                                    aNextMinCS = 1;
                                }
                            }
                        }
                        aRejectedMZCount = 0;
                    }
                    if (isLipidQuantitaion)
                    {
                        // A positive threshold with no peaks surviving and no intensity grouped
                        // means nothing passed the threshold. Callers are told through this flag.
                        if (aThresholdTextFieldValue > 0 && aListofRemainingMZLists.size() == 0 && aTotalOfAllScansIntensity == 0.0)
                        {
                            aNoResultFoundForThresholdIntensity = true;
                        }
                        if (aToBeRemovedScanNoList.size() > 0)
                        {
                            aSelectedProfileNoList.removeAll(aToBeRemovedScanNoList);
                            selectedProfileNoListL.removeAll(aToBeRemovedScanNoList);
                            for (int i = 0; i < aToBeRemovedScanNoList.size(); i++)
                            {
                                profileNoMzIntensityMap.remove(aToBeRemovedScanNoList.get(i));
                                profileNoMzGroupedMzListMap.remove(aToBeRemovedScanNoList.get(i));                                
                            }
                        }
                        // If no profile survives, the final lists are reset and an empty table is
                        // returned, so callers never see results from an earlier run.
                        if (aSelectedProfileNoList.size() == 0)
                        {
                            aToBeRemovedScanNoList = null;
                            aFinalMZList = new ArrayList();
                            aFinalAverageChargeStateList = new ArrayList();
                            aFinalAverageItensityList = new ArrayList();
                            aFinalNoOfHitsList = new ArrayList();
                            return (new Vector());
                        }
                    }
                    else
                    {
                        if (aThresholdTextFieldValue > 0 && aListofRemainingMZLists.size() == 0 && aTotalOfAllScansIntensity == 0.0)
                        {
                            aNoResultFoundForThresholdIntensity = true;
                        }
                        if (aToBeRemovedScanNoList.size() > 0)
                        {
                            aScanNoList.removeAll(aToBeRemovedScanNoList);
                        }
                        // In non-lipid mode, only the m/z list is reset before the empty return.
                        // The other final lists keep their previous contents.
                        if (aScanNoList.size() == 0)
                        {
                            aToBeRemovedScanNoList = null;
                            aFinalMZList = new ArrayList();
                            return (new Vector());
                        }
                    }
                }
                else
                {
                    counterToGetProfileNoL = 0;
                    for (int j = 0; j < aListofSortedMZLists.size(); j++)
                    {
                        isMaxIntensityMzIsPartOfItensityCalculationL = false;
                        groupedMzListL = new ArrayList();
                        List<Double> aMZList = aListofSortedMZLists.get(j);
                        List<Double> aIntensityList = aListofSortedIntensityLists.get(j);
                        List aCSList = aListofSortedCSLists.get(j);
                        aSortedIntensityList = new ArrayList();
                        List<Double> aSortedMZList = new ArrayList();
                        List aSortedCSList = new ArrayList();
                        aSumOfIntensityForScan = 0.0;
                        aMaxIntensityForScan = 0.0;
                        aCounter = 0;
                        for (int i = 0; i < aMZList.size(); i++)
                        {                            
                            if ((Math.abs(aMZList.get(i) - aMZOfMaxIntensity) * aDivisor) > aTolerance)
                            {
                                aSortedIntensityList.add(aIntensityList.get(i));
                                aSortedMZList.add(aMZList.get(i));
                                aSortedCSList.add(aCSList.get(i));
                            }
                            else
                            {
                                aCounter++;
                                aSumOfIntensityForScan = aSumOfIntensityForScan + ((Double) aIntensityList.get(i));//Calculate the Intensities sum for the mz values that can be grouped for a profile
                                aNoOfMZInGroupForAScan++;
                                if (aCounter == 1)
                                {
                                    aMaxIntensityForScan = aIntensityList.get(i);
                                }
                                if (isLipidQuantitaion)
                                {
                                    if (aMZList.get(i) == aMZOfMaxIntensity)
                                    {
                                        isMaxIntensityMzIsPartOfItensityCalculationL = true;
                                        groupedMzListL.clear();
                                    }
                                    else
                                    {
                                        if (!isMaxIntensityMzIsPartOfItensityCalculationL)
                                        {
                                            groupedMzListL.add(aMZList.get(i));
                                        }                                            
                                    }
                                }
                            }
                        }
                        if (aSumOfIntensityForScan > 0)
                        {
                            aProfilesCountWithNonZeroIntensities++;
                            switch (aIntensityOption)
                            {
                                case 2:
                                {
                                    aSumOfIntensityForScan = (aSumOfIntensityForScan / aNoOfMZInGroupForAScan);//get average
                                    aNoOfMZInGroupForAScan = 0;
                                    break;
                                }
                                case 3:
                                {
                                    //For Highest Intensity, in case if we can match more than one intensity of same profile
                                    aSumOfIntensityForScan = aMaxIntensityForScan;
                                    break;
                                }
                            }
                            if (isLipidQuantitaion)
                            {
                                mzIntensityMapL = profileNoMzIntensityMap.get(selectedProfileNoListL.get(counterToGetProfileNoL));
                                mzIntensityMapL.put(aMZOfMaxIntensity, aSumOfIntensityForScan);
                                if (groupedMzListL.size() > 0)//check only if there is atleast one element added to claculate the sum of intensities from other scans for this mz
                                {
                                    mzgroupedMzListMapL = profileNoMzGroupedMzListMap.get(selectedProfileNoListL.get(counterToGetProfileNoL));
                                    mzgroupedMzListMapL.put(aMZOfMaxIntensity, groupedMzListL);
                                }
                            }                            
                        }
                        else
                        {
                            isIntensityZeroForAScan = true;
                        }
                        if (aIntensityOption != 3)
                        {
                            aTotalOfAllScansIntensity = aTotalOfAllScansIntensity + aSumOfIntensityForScan;
                        }
                        else
                        {
                            if (aTotalOfAllScansIntensity < aSumOfIntensityForScan)
                            {
                                aTotalOfAllScansIntensity = aSumOfIntensityForScan;
                            }
                        }
                        if (aSortedMZList.size() > 0)
                        {
                            aListofRemainingMZLists.add(aSortedMZList);
                            aListofRemainingIntensityLists.add(aSortedIntensityList);
                            aListofRemainingCSLists.add(aSortedCSList);
                            Double aScanMaxIntensity = aSortedIntensityList.get(0);
                            if (aScanMaxIntensity > aMaxIntensity)
                            {
                                aMaxIntensity = aScanMaxIntensity;
                                aMZOfNextMaxIntensity = aSortedMZList.get(0);
                                try
                                {
                                    aNextMinCS = Integer.parseInt((Collections.min((List) (aSortedCSList.get(0)))).toString());
                                }
                                catch (Exception theException)
                                {
                                    aNextMinCS = 1;
                                }
                            }
                        }
                        else
                        {
                            // A profile with no peaks left is removed from the lipid profile list.
                            // Stepping the counter back keeps it pointing at the profile that
                            // matches the next remaining list.
                            if (isLipidQuantitaion)
                            {
                                selectedProfileNoListL.remove(selectedProfileNoListL.get(counterToGetProfileNoL));
                                counterToGetProfileNoL--;
                            }
                        }
                        counterToGetProfileNoL++;
                    }
                }
                if (aListofRemainingMZLists.size() > 0)
                {
                    // In intersection mode, a cluster is kept only if every profile still in play
                    // contributed a non-zero intensity and no selected profile has dropped out
                    // yet. Otherwise every cluster is kept.
                    if (aIsIntersection && (!isIntensityZeroForAScan && (aSelectedProfileNoList.size() == aProfilesCount)) || !aIsIntersection)
                    {
                        if (aIntensityOption == aAverageIntensity)
                        {
                            // The average option divides by the profiles that had a non-zero
                            // share, not by all selected profiles. For example, shares of 100 and
                            // 300 from two of three profiles give 200.
                            aMZTotalIntensityMap.put(aMZOfMaxIntensity, (aTotalOfAllScansIntensity / aProfilesCountWithNonZeroIntensities));
                        }
                        else
                        {
                            aMZTotalIntensityMap.put(aMZOfMaxIntensity, aTotalOfAllScansIntensity);
                        }
                        // The charge state is the smallest charge of the pivot peak. If that
                        // cannot be read, the fallback is 1.
                        aMZTotalChargeStateMap.put(aMZOfMaxIntensity, new Integer(aMinCS));
                    }
                    aListofSortedMZLists = null;
                    aListofSortedIntensityLists = null;
                    aListofSortedCSLists = null;
                    aListofSortedMZLists = new ArrayList(aListofRemainingMZLists);
                    aListofSortedIntensityLists = new ArrayList(aListofRemainingIntensityLists);
                    aListofSortedCSLists = new ArrayList(aListofRemainingCSLists);
                    // The next pivot was found while the lists were being split, so no further
                    // scan is needed.
                    aMZOfMaxIntensity = aMZOfNextMaxIntensity;
                    if (isPPM)
                    {
                        // The ppm divisor depends on the pivot m/z, so it is recomputed whenever
                        // the pivot changes.
                        aDivisor = 1000000 / aMZOfMaxIntensity;
                    }
                    if (isMDA)
                    {
                        aDivisor = 1000.00;
                    }
                    aMinCS = aNextMinCS;
                }
                else
                {
                    //Add the last values, if any cluster is found
                    if (((aIsIntersection && (!isIntensityZeroForAScan && (aSelectedProfileNoList.size() == aProfilesCount))) || !aIsIntersection) && (aTotalOfAllScansIntensity > 0))
                    {
                        if (aIntensityOption == aAverageIntensity)
                        {
                            aMZTotalIntensityMap.put(aMZOfMaxIntensity, (aTotalOfAllScansIntensity / aProfilesCountWithNonZeroIntensities));
                        }
                        else
                        {
                            aMZTotalIntensityMap.put(aMZOfMaxIntensity, aTotalOfAllScansIntensity);
                        }
                        aMZTotalChargeStateMap.put(aMZOfMaxIntensity, new Integer(aMinCS));
                    }
                    aListofSortedIntensityLists = null;
                    aListofSortedCSLists = null;
                    aMZOfMaxIntensity = 0.0;
                    aMinCS = 0;
                    aListofSortedMZLists = new ArrayList(); //reset to exit the loop
                }
                // These values are totals for one cluster and must be cleared before the next
                // pivot. Otherwise one cluster's intensity would carry into the next.
                isIntensityZeroForAScan = false;
                aMZOfNextMaxIntensity = 0.0;
                aNextMinCS = 0;
                aTotalOfAllScansIntensity = 0.0;
                aListofRemainingMZLists = null;
                aListofRemainingIntensityLists = null;
                aProfilesCountWithNonZeroIntensities = 0;
            }
            // With intersection on, an empty result means no m/z was found in all selected
            // profiles.
            if (aIsIntersection && aMZTotalIntensityMap.size() == 0)
            {
                aNoResultFoundForIntersection = true;
            }
            System.gc();
            aFinalMZList = new ArrayList();
            aFinalAverageItensityList = new ArrayList();
            aFinalAverageChargeStateList = new ArrayList();
            aFinalNoOfHitsList = new ArrayList();
            Iterator aMZIterator = aMZTotalIntensityMap.keySet().iterator(); //Prepare the averaged profile
            // The output shows at least one and at most four decimals. For example, 123.456789
            // becomes "123.4568" and 5 becomes "5.0".
            DecimalFormat aProfileDecimalFormat = new DecimalFormat("0.0###");
            Vector aDataVector = new Vector();
            Vector aRowVector = null;
            int aSNo = 1;
            if (isLipidQuantitaion)
            {
                while (aMZIterator.hasNext())
                {
                    Double aMZValue = (Double) aMZIterator.next();
                    aFinalMZList.add(aMZValue);
                    Double aIntensity = (Double) aMZTotalIntensityMap.get(aMZValue);
                    aFinalAverageItensityList.add(aIntensity);
                    List aTempChargeStateList = new ArrayList();
                    Integer aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aMZValue);
                    // A charge state below 1, including the 0 left after the final pass, is
                    // reported as 1.
                    if (aTempChargeState >= 1)
                    {
                        aTempChargeStateList.add(aTempChargeState);
                    }
                    else
                    {
                        aTempChargeState = new Integer(1);
                        aTempChargeStateList.add(aTempChargeState);
                    }
                    aFinalAverageChargeStateList.add(aTempChargeStateList);
                    // Lipid mode builds only the final lists and returns an empty table vector.
                    aFinalNoOfHitsList.add(0.0);
                }
            }
            else
            {
                while (aMZIterator.hasNext())
                {
                    Double aMZValue = (Double) aMZIterator.next();
                    aFinalMZList.add(aMZValue);
                    Double aIntensity = (Double) aMZTotalIntensityMap.get(aMZValue);
                    // The BPI and TIC are fields and are not reset in this method, so repeated
                    // calls on one instance keep adding to them.
                    if (aIntensity > aBPI)
                    {
                        aBPI = aIntensity;
                    }
                    aTIC += aIntensity;
                    aFinalAverageItensityList.add(aIntensity);
                    List aTempChargeStateList = new ArrayList();
                    Integer aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aMZValue);
                    if (aTempChargeState >= 1)
                    {
                        aTempChargeStateList.add(aTempChargeState);
                    }
                    else
                    {
                        aTempChargeState = new Integer(1);
                        aTempChargeStateList.add(aTempChargeState);
                    }
                    aFinalAverageChargeStateList.add(aTempChargeStateList);
                    aFinalNoOfHitsList.add(new Integer(0));

                    aRowVector = new Vector();
                    // The row holds the serial number, m/z, intensity, charge state and a hit
                    // count that is always "0".
                    aRowVector.add(aSNo++ + "");
                    aRowVector.add(aProfileDecimalFormat.format(aMZValue.doubleValue()).toString());
                    aRowVector.add(aProfileDecimalFormat.format(((Double) aMZTotalIntensityMap.get(aMZValue)).doubleValue()).toString());
                    aRowVector.add(aTempChargeState + "");
                    aRowVector.add("0");
                    aDataVector.add(aRowVector);
                }
            }
            aMZTotalIntensityMap = null;
            aMZTotalChargeStateMap = null;
            aListofSortedMZLists = null;
            aListofSortedIntensityLists = null;
            aListofSortedCSLists = null;
            aListofRemainingMZLists = null;
            aListofRemainingIntensityLists = null;
            aListofRemainingCSLists = null;
            List<Double> aMZList = null;
            List<Double> aIntensityList = null;
            aToBeRemovedScanNoList = null;
            List aTempChargeStateList = null;
            aSelectedProfileNoList = null;
            aAverageProfileInfoList = null;
            mzIntensityMapL = null;
            mzgroupedMzListMapL = null;
            selectedProfileNoListL = null;
            groupedMzListL = null;
            System.gc();
            return (aDataVector);
        }
    }
}
