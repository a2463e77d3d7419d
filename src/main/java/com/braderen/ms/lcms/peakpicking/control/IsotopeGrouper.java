/*
 * Groups the rows of a peak list into isotope clusters, gives each row a cluster number (CID), an
 * isotope label such as M+0 or M+1 and a charge, and adds the rows to a new deisotoped list.
 * performGrouping runs getDeisotopePeakList_Iterative_RT_Single_Aligned, which first calls
 * getDeisotopePeakList_Single_PeakList to build the new list; for aligned data it then numbers the
 * rows by retention-time rank instead of grouping them. For unaligned data each row first gets
 * start and end indexes into a sorted array. For RT-only detection these come from a
 * retention-time window; for the two drift-time detection types they come from retention- and
 * drift-time clusters built by getDeisotopePeakListRtAndDtAligned. The rows in that window are
 * then matched by m/z steps of ISOTOPE_DISTANCE divided by the charge, with the tolerance in Da or
 * ppm, and the provisional CIDs are compacted into consecutive numbers kept in itsFinalCIDValue.
 * getFinalPeakList returns null until grouping has run.
 */
package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.data.RTTolerance;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IsotopeGrouper 
{   

    /**
     * Mass step, in Da, between neighbouring isotope peaks of a singly charged ion; the matching
     * code divides it by the charge z, so at z=2 the expected step is about 0.50165.
     */
    private static final double ISOTOPE_DISTANCE = 1.0033;

    // Aligned Peak list section
    private PeakListDetails itsPeakList;     
    /**
     * List that receives every row of itsPeakList; it stays null until
     * getDeisotopePeakList_Single_PeakList creates it, and getFinalPeakList returns this field.
     */
    private PeakListDetails itsDeisotopedPeakList;
    private PeakListDetails itsDeisotopedPeakListTemp;
    /**
     * Row count of the sorted array; getDeisotopePeakListRtAndDtAligned uses it as a loop bound,
     * so it must be set before that method is called.
     */
    private int itsTotalPeaks;    
    private String itsSuffix;         

    // Set the variables
    private MZTolerance itsMZTolerance;        
    private RTTolerance itsRTTolerance;
    /**
     * Drift-time tolerance; only the constructor's non-alignment branch sets it, and only
     * getDeisotopePeakListRtAndDtAligned reads it, which is reached only on that same unaligned
     * path.
     */
    private RTTolerance dtTolerance;
    private boolean isMonotonicShape;          
    private boolean isRemoveOriginal;     
    private boolean isChooseMostIntense;   
    private boolean isRemoveIsotope;   
    private boolean isAfterRTAlignment;       
    private boolean isAfterGapFilling;
    /**
     * Highest charge tried when neither peak of a candidate pair has a charge yet.
     */
    private int itsMaximumCharge;    
    private double itsError_Charge_Constant = 1.0033;

    // clustered start-end rt
    private HashMap<Integer,ArrayList<Integer>> itsGroupRtRangeMap;
    private HashMap<Integer,ArrayList<Integer>> itsFilterIsotopeGroupRtRangeMap;

    /**
     * Scratch value reused for each row in the aligned path: 1 when the row has a peak in every
     * raw file, 3 when it has one peak among more than two files, otherwise 2.
     */
    private int isHighlightColor=1; 
    private int itsCIDValue = 0;

    /**
     * Running counter of final consecutive CIDs; it is not reset between calls, so a second
     * grouping continues numbering from the last value given.
     */
    private int itsFinalCIDValue = 0;  

    private List<Integer> itsAllotedCIDValueList;

    private Map<Integer,List> itsCIDRowIDMap = new LinkedHashMap();

    /**
     * Chooses how the index windows are built; it stays RT-only unless the constructor's
     * non-alignment branch reads it from the detection parameters.
     */
    private int peakDetectionType=IAppParameters.PEAK_DETECTION_TYPE_RT_ONLY;

    /**
     * Unit of the m/z tolerance; any value other than the PPM label makes the matching code
     * compare absolute differences in Da.
     */
    private String adductMZToleranceUnit = MenuBundle.getValue("DA");

    /**
     * Scale factor that turns a relative m/z difference into parts per million.
     */
    private static final double MILLION = 1000000.0d;    

    /**
     * Constructor
     *
     * @param peakList The Peak List target file
     * @param theLCMSDataAnalysisParameter The other analysis parameter
     */
    public IsotopeGrouper(PeakListDetails peakList, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter, boolean theIsAfterGapFilling, MZTolerance theMzTolerance) 
    {               
        //Initialize local variables
        itsPeakList = peakList;            
        //File name suffix 
        itsSuffix = "deisotoped";

        // Set the variables - tolerance                
        itsMZTolerance = theMzTolerance;
        
        // With peak alignment the retention tolerance comes from the top-level adduct settings.
        // Without it, the m/z unit, the retention tolerance and a drift-time tolerance come from
        // the peak detection and picking parameters.
        if(theLCMSDataAnalysisParameter.getIsPeakAlignment())
        {
            itsRTTolerance = new RTTolerance(theLCMSDataAnalysisParameter.getIsAdductRetentionAbsoluteValue(), 
                    theLCMSDataAnalysisParameter.getAdductRetentionTol());              
        }
        else 
        {
            adductMZToleranceUnit = theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzToleranceUnit();
            
            itsRTTolerance = new RTTolerance(theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsAdductRetentionAbsoluteValue(), 
                    theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductRetentionTol());
            
            // The first argument is the absolute-value flag, as in the retention tolerances above,
            // so the drift-time tolerance is always absolute.
            dtTolerance = new RTTolerance(true, theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getDriftTimeToleranceValue()); 
        }
        // Set the variables           
        isMonotonicShape = false;
        
        // The charge limit and the deisotope flag follow the same split between alignment settings
        // and detection settings as the tolerances.
        if (theLCMSDataAnalysisParameter.getIsPeakAlignment())
        {
            itsMaximumCharge = theLCMSDataAnalysisParameter.getIsotopeCharge();
        }
        else 
        {
            itsMaximumCharge = theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsotopeCharge();
        }
                
        isChooseMostIntense = false;
        isRemoveOriginal = true;  
        
        if (theLCMSDataAnalysisParameter.getIsPeakAlignment())
        {
            isRemoveIsotope=theLCMSDataAnalysisParameter.getIsDeisotopePeaks();
        }
        else
        {
            isRemoveIsotope=theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsDeisotopePeaks();
        }
        
        // This flag also splits the later flow: aligned lists skip isotope matching and get one
        // CID per row.
        isAfterRTAlignment = theLCMSDataAnalysisParameter.getIsPeakAlignment();
        
        if (!theLCMSDataAnalysisParameter.getIsPeakAlignment())
        {
            peakDetectionType = theLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getPeakDetectionType();
        }
        
        isAfterGapFilling = theIsAfterGapFilling;
        
        itsGroupRtRangeMap = new LinkedHashMap<Integer,ArrayList<Integer>>();   
        itsFilterIsotopeGroupRtRangeMap = new LinkedHashMap<Integer,ArrayList<Integer>>(); 
        
        
    }

    /**
     * Builds the deisotoped list, then sets the CID numbering. Aligned lists get one CID per row,
     * equal to its 1-based rank in retention time. Unaligned lists keep the CIDs from the
     * grouping.
     */
    public void getDeisotopePeakList_Iterative_RT_Single_Aligned()                   
    {
        // Create new peak list  
        getDeisotopePeakList_Single_PeakList();

        // Extract the raw data file linked
        LcmsRawData dataFile = itsPeakList.getRawDataFile(0);

        // The numbering below depends on retention order, so the rows are sorted by RT before the
        // loop.
        PeakListRowDetails[] sortedPeaks = itsPeakList.getRows();        

        if(isAfterRTAlignment)
        {
            // Sort the peak list by RT in ascending order - deisotoping
            java.util.Arrays.sort( sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));

            itsTotalPeaks = sortedPeaks.length;                                

            int aGroup = 0;                                             
            PeakListRowDetails aBasePeak;
            // The first row is taken only when the list has rows.
            aBasePeak = itsTotalPeaks > 0 ? sortedPeaks[0] : null;       
            int aStartPoint = 0, aEndPoint = 0;

            // Each row with a peak in at least one raw file gets CID ind+1 on the row and on every
            // peak it has; for RTs 2.1, 3.4 and 5.0 the CIDs are 1, 2 and 3. These are the row
            // objects already added to the new list by the builder call above.
            for(int ind=0;ind<itsTotalPeaks;ind++)
            {
                PeakListRowDetails aPeakListRow = sortedPeaks[ind];

                if (aPeakListRow != null)
                {
                    for (int i=0; i<itsPeakList.getRawDataFiles().length; i++)
                    {
                        LcmsChromatographicPeak peak = aPeakListRow.getPeak(itsPeakList.getRawDataFiles()[i]);

                        if (peak != null)
                        {                
                            aPeakListRow.setCidValue(ind+1);
                            peak.setCidValue(ind+1);
                        }
                    }                    
                }
            }

            // In the aligned case the highest CID equals the row count, because each row is
            // numbered by its rank.
            itsDeisotopedPeakList.setMaxCidNumber(itsPeakList.getNumberOfRows());

        }
        else 
        {
            // Sort by CID - start
            java.util.Arrays.sort( sortedPeaks, new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));

            // Unaligned lists end at itsFinalCIDValue, the last number given out by the
            // renumbering and single-row steps.
            itsDeisotopedPeakList.setMaxCidNumber(itsFinalCIDValue);
        }
    }   

    /**
     * Creates the deisotoped list, assigns the start and end window indexes and the isotope CIDs
     * for unaligned data, and finally adds every non-null row object of the sorted array to the
     * new list.
     */
    private void getDeisotopePeakList_Single_PeakList()
    {
        // Extract the raw data file linked
        LcmsRawData dataFile = itsPeakList.getRawDataFile(0);

        // Both new lists share the source's raw files and parent RT peaks; the name is the source
        // list's string form followed by the suffix.
        itsDeisotopedPeakList = new LcmsPeakListDetails(itsPeakList+" "+itsSuffix,itsPeakList.getRawDataFiles());   
        ((LcmsPeakListDetails) itsDeisotopedPeakList).setParentRTPeaks(((LcmsPeakListDetails)itsPeakList).getParentRTPeaks());
        ((LcmsPeakListDetails) itsDeisotopedPeakList).setDriftTimeList(((LcmsPeakListDetails)itsPeakList).getDriftTimeList());

        itsDeisotopedPeakListTemp = new LcmsPeakListDetails(itsPeakList+" "+itsSuffix,itsPeakList.getRawDataFiles());       
        ((LcmsPeakListDetails) itsDeisotopedPeakListTemp).setParentRTPeaks(((LcmsPeakListDetails)itsPeakList).getParentRTPeaks());
        ((LcmsPeakListDetails) itsDeisotopedPeakList).setDriftTimeList(((LcmsPeakListDetails)itsPeakList).getDriftTimeList());

        PeakListRowDetails[] sortedPeaks = itsPeakList.getRows();

        // Sort the peak list by RT in ascending order
        java.util.Arrays.sort( sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));

        itsTotalPeaks = sortedPeaks.length;   

        // Grouping only runs for unaligned, non-empty lists. An empty list goes straight to the
        // adding loop, which then adds nothing.
        if( !isAfterRTAlignment && itsTotalPeaks > 0)
        {           
            int aGroup = 0;                                             
            PeakListRowDetails aBasePeak;
            aBasePeak = sortedPeaks[0];       
            int aStartPoint = 0, aEndPoint = 0;

            // aLastRT is the largest RT, read from raw file 0; end windows that reach past it are
            // clamped to the last index.
            double aFirstRT = 0, aLastRT = sortedPeaks[(itsTotalPeaks-1)].getPeak(dataFile).getRt();
            double aMinRT=0,aMaxRT=0;

            // In RT-only mode each row's window is the range of positions whose RT lies within the
            // retention tolerance of the row's own RT.
            if(peakDetectionType==IAppParameters.PEAK_DETECTION_TYPE_RT_ONLY)
            {
                // Sort the peak list by MZ and RT in ascending order
                java.util.Arrays.sort( sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));

                // Sort the peak list by MZ and RT in ascending order
                java.util.Arrays.sort( sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));

                // Arrays.sort on objects is stable, so after the m/z sort and then the RT sort,
                // rows with equal RT stay in m/z order. Each row records its position in that
                // order, and the grouping later compares this position with the outer index to
                // find the group that holds the current row.
                for(int i=0;i<itsTotalPeaks ;i++)
                {
                    PeakListRowDetails aPeakListRow = sortedPeaks[i];

                    ((LcmsPeakListRowDetails)aPeakListRow).setRowIndexAfterRtSort(i);

                }

                // Start and end mark the first and last positions whose RT lies within the
                // tolerance of this row. Example: RTs 1.0, 1.1, 1.3 and 1.6 with tolerance 0.25
                // give row 2 (RT 1.3) the window 1 to 2, because 1.05 falls between 1.0 and 1.1,
                // and 1.55 falls between 1.3 and 1.6.
                for(int i=0;i<itsTotalPeaks;i++)
                {
                    PeakListRowDetails aPeakListRow = sortedPeaks[i];
                    LcmsChromatographicPeak aChromatographicPeak = aPeakListRow.getPeak(dataFile);
                    if (aChromatographicPeak != null)
                    {
                        //Get start pointer
                        if (i==0)
                        {
                            aChromatographicPeak.setStartValue(0);
                            aFirstRT = aChromatographicPeak.getRt();
                        }
                        else
                        {
                            // When RT minus the tolerance reaches back to the first RT, the window
                            // starts at 0 and no search is needed.
                            if(aChromatographicPeak.getRt()-itsRTTolerance.getTolerance()<=aFirstRT)
                            {
                                aChromatographicPeak.setStartValue(0);
                            }
                            else
                            {
                                aMinRT = aChromatographicPeak.getRt()-itsRTTolerance.getTolerance();
                                // Walks down from i and sets the start at the index j whose RT
                                // reaches aMinRT while the row below it is under aMinRT. The first
                                // branch is empty and only lets the walk continue past rows that
                                // are still inside the window.
                                for(int j=i;j>0;j--)
                                {
                                    PeakListRowDetails aNewPeakListRow = sortedPeaks[j];
                                    LcmsChromatographicPeak aNewChromatographicPeak = aNewPeakListRow.getPeak(dataFile);

                                    if (aNewChromatographicPeak.getRt()>aMinRT && sortedPeaks[j-1].getPeak(dataFile).getRt()>aMinRT)
                                    {

                                    }

                                    else if(aNewChromatographicPeak.getRt()>=aMinRT && sortedPeaks[j-1].getPeak(dataFile).getRt()<aMinRT)
                                    {
                                        aChromatographicPeak.setStartValue(j);
                                    }
                                }
                            }
                        }
                        //Get end pointer
                        if (i==(itsTotalPeaks-1))
                        {
                            aChromatographicPeak.setEndValue((itsTotalPeaks-1));
                            aLastRT = aChromatographicPeak.getRt();
                        }
                        else
                        {
                            // When RT plus the tolerance passes the last RT, the window ends at
                            // the final index.
                            if(aChromatographicPeak.getRt()+itsRTTolerance.getTolerance()>aLastRT)
                            {
                                aChromatographicPeak.setEndValue((itsTotalPeaks-1));
                            }
                            else
                            {
                                aMaxRT = aChromatographicPeak.getRt()+itsRTTolerance.getTolerance();
                                // Walks up from i and sets the end at an index j whose RT is at
                                // most aMaxRT while the next row reaches it; if several j meet
                                // this test, the last one seen wins.
                                for(int j=i;j<itsTotalPeaks-1;j++)
                                {
                                    PeakListRowDetails aNewPeakListRow = sortedPeaks[j];
                                    LcmsChromatographicPeak aNewChromatographicPeak = aNewPeakListRow.getPeak(dataFile);

                                    if (aNewChromatographicPeak.getRt()<aMaxRT && sortedPeaks[j+1].getPeak(dataFile).getRt()<aMaxRT)
                                    {

                                    }

                                    else if(aNewChromatographicPeak.getRt()<=aMaxRT && sortedPeaks[j+1].getPeak(dataFile).getRt()>=aMaxRT)
                                    {
                                        aChromatographicPeak.setEndValue(j);
                                    }
                                }
                            }
                        }
                    }
                }
                //Sort by RT
                java.util.Arrays.sort( sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));     
            }
            
            else if(peakDetectionType==IAppParameters.PEAK_DETECTION_TYPE_RT_PLUS_DT_QUAD_MZ_FOR_SONAR||peakDetectionType==IAppParameters.PEAK_DETECTION_TYPE_RT_PLUS_DT_FOR_HDMSE)
            {
                
                // For the drift-time detection types the windows come from retention- and
                // drift-time clusters instead. The method sorts this same array in place, and the
                // following sort by stored row index puts each cluster back into the contiguous
                // positions that its start and end values point to.
                sortedPeaks = getDeisotopePeakListRtAndDtAligned(sortedPeaks,dataFile);
            
                //Sort by row index
                java.util.Arrays.sort( sortedPeaks, new PeakListRowSorter(SortingProperty.ROWINDEXRTSORT, SortingDirection.Ascending)); 
            }   

            // Highest provisional CID given so far. It grows across all windows, so provisional
            // CIDs are unique but leave gaps, which the renumbering below closes.
            int aMaxCIDValue = 0;

            // PPM mode measures each m/z difference relative to the lower or the expected m/z; any
            // other unit compares absolute differences.
            boolean isPpmL=adductMZToleranceUnit.equals(MenuBundle.getValue("PPM"));

            boolean isCIDValueExist = false;
            int aCIDWithSerialID = 0;

            // Start allocating CID's
            for (int index=0; index<(itsTotalPeaks); index++)
            {   
                // Reset for each outer row: aCIDWithSerialID will hold the CID of the group that
                // contains the outer row, or stay 0 if no group does.
                isCIDValueExist = false;
                aCIDWithSerialID = 0;

                PeakListRowDetails aPeakListRow = sortedPeaks[index];
                // The window indexes are read from the peak in raw file 0 and refer to positions
                // in sortedPeaks in its current order.
                aStartPoint = aPeakListRow.getPeak(dataFile).getStartValue();
                aEndPoint = aPeakListRow.getPeak(dataFile).getEndValue();

                // Check whether the CID is already allotted
                if (sortedPeaks[index].getPeak(dataFile).getCidValue() == -1) // If the Peak CID is already assigned then don't process furthur
                {
                    // Create clustered peak list
                    PeakListRowDetails[] aPeakListRowArray = new PeakListRowDetails[aEndPoint - aStartPoint];
                    // The copy includes aEndPoint, so a window from 1 to 2 yields two rows; the
                    // array allocated just above is replaced by this copy.
                    aPeakListRowArray = java.util.Arrays.copyOfRange(sortedPeaks, aStartPoint, aEndPoint+1);            
                    // Sort the clustered peaks by MZ in ascending order
                    java.util.Arrays.sort( aPeakListRowArray,0, (aEndPoint+1) - aStartPoint, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));

                    // Rows that already carry a CID are blanked out so that members of an earlier
                    // group are not grouped again; a CID of -1 marks a row as ungrouped.
                    for (int j=0;j<aPeakListRowArray.length;j++)
                    {
                        // Drop the peaks that already have a CID
                        if (aPeakListRowArray[j].getPeak(dataFile).getCidValue() == -1)
                        { 

                        }
                        else 
                        {
                            aPeakListRowArray[j] = null;
                        } 
                    }
                    //Parameters
                    int aMaxZ = itsMaximumCharge, aCharge = 0, aIsotopeLevel;
                    double aBaseMzForMSMSPrecursor = 0.0, mzOfMaxIntensityL = 0.0;
                    // Maps each provisional CID made in this window to the m/z of its M+0 peak, so
                    // later members of the same group copy the same base m/z.
                    Map<Integer,Double> aBaseMzByCidL = new HashMap<Integer,Double>();
                    //Start deisotoping
                    for (int i=0;i<(aPeakListRowArray.length-1);i++)
                    {

                        // Pairs are tried in ascending m/z, with i as the lighter peak and j
                        // scanning the heavier ones.
                        if (aPeakListRowArray[i] != null)
                        {
                            loop1:

                            for (int j=(i+1);j<aPeakListRowArray.length;j++)
                            {
                                if (aPeakListRowArray[j] != null )
                                {
                                    // In ppm mode a j within tolerance of i counts as the same m/z
                                    // and is skipped. A j above i's m/z plus one isotope step, and
                                    // outside tolerance of that value, ends the scan, since later
                                    // rows are heavier still. Example: i at 400.0 and j at
                                    // 401.0035 differ by about 2509 ppm, while the expected
                                    // 401.0033 is about 0.5 ppm away, so j goes on to charge
                                    // matching.
                                    if(isPpmL)
                                    {
                                        if(Math.abs(MILLION*(Math.abs(aPeakListRowArray[i].getMzCorrespondsToMaximumIntensity()-aPeakListRowArray[j].getMzCorrespondsToMaximumIntensity())/aPeakListRowArray[i].getMzCorrespondsToMaximumIntensity()))<= itsMZTolerance.getMzTolerance())
                                        {
                                            continue;
                                        }

                                        else
                                        {
                                            mzOfMaxIntensityL=aPeakListRowArray[i].getMzCorrespondsToMaximumIntensity()+ISOTOPE_DISTANCE;

                                            if(Math.abs(MILLION*(Math.abs(mzOfMaxIntensityL-aPeakListRowArray[j].getMzCorrespondsToMaximumIntensity())/mzOfMaxIntensityL))<= itsMZTolerance.getMzTolerance() || aPeakListRowArray[j].getMzCorrespondsToMaximumIntensity() < mzOfMaxIntensityL)
                                            {

                                            }

                                            else
                                            {
                                                break;
                                            }
                                        }
                                    }

                                    else
                                    {
                                        // In Da mode the same rules use absolute differences: a j
                                        // within tolerance is skipped, and a j more than one
                                        // isotope step plus the tolerance above i ends the scan.
                                        if(Math.abs(aPeakListRowArray[j].getMzCorrespondsToMaximumIntensity()-aPeakListRowArray[i].getMzCorrespondsToMaximumIntensity())<= itsMZTolerance.getMzTolerance())
                                        {
                                            continue;
                                        }
                                        else if (Math.abs(aPeakListRowArray[j].getMzCorrespondsToMaximumIntensity()-aPeakListRowArray[i].getMzCorrespondsToMaximumIntensity())-itsMZTolerance.getMzTolerance()>ISOTOPE_DISTANCE)
                                        {				    				
                                            break loop1;
                                        }
                                    }

                                    // Only a peak with no charge yet can become the next member.
                                    // If i already has a charge from an earlier match, only that
                                    // charge is tried; otherwise every charge from 1 to
                                    // itsMaximumCharge is tried.
                                    if (aPeakListRowArray[j].getPeak(dataFile).getCharge() == 0)
                                    {
                                        if (aPeakListRowArray[i].getPeak(dataFile).getCharge() != 0)
                                        {
                                            aMaxZ = aPeakListRowArray[i].getPeak(dataFile).getCharge(); 
                                            aCharge = aPeakListRowArray[i].getPeak(dataFile).getCharge();
                                        }
                                        else 
                                        {
                                            aMaxZ = itsMaximumCharge;
                                            aCharge = 1;
                                        }


                                        // For each charge z the expected step is
                                        // ISOTOPE_DISTANCE/z. Example in Da with tolerance 0.01: i
                                        // at 500.000 and j at 500.502 miss at z=1, being 0.5013
                                        // off, and match at z=2, where the step is 0.50165 and the
                                        // error is 0.00035.
                                        for (int z=aCharge; z<=aMaxZ; z++)
                                        {
                                            if(isPpmL)
                                            {
                                                mzOfMaxIntensityL=aPeakListRowArray[i].getMzCorrespondsToMaximumIntensity()+ (ISOTOPE_DISTANCE/z);

                                                // In ppm mode any charge above 1 whose expected m/z
                                                // misses j ends the charge search.
                                                if (z>1)
                                                {
                                                    if(Math.abs(MILLION*(Math.abs(mzOfMaxIntensityL-aPeakListRowArray[j].getMzCorrespondsToMaximumIntensity())/mzOfMaxIntensityL))> itsMZTolerance.getMzTolerance())
                                                    {

                                                        break;
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                // In Da mode the search ends once the difference
                                                // exceeds the step for z plus the tolerance; the
                                                // step shrinks as z grows, so higher charges cannot
                                                // pass this test either.
                                                if (z>1)
                                                {
                                                    if (Math.abs(aPeakListRowArray[j].getMzCorrespondsToMaximumIntensity()-aPeakListRowArray[i].getMzCorrespondsToMaximumIntensity())-itsMZTolerance.getMzTolerance()>ISOTOPE_DISTANCE/z)
                                                    {

                                                        break;
                                                    }
                                                }
                                            }

                                            // The empty branch means no match at this z; the else
                                            // branch records the pair.
                                            if((Math.abs(Math.abs(aPeakListRowArray[j].getMzCorrespondsToMaximumIntensity()-aPeakListRowArray[i].getMzCorrespondsToMaximumIntensity()) - (ISOTOPE_DISTANCE/z))>itsMZTolerance.getMzTolerance()&& !isPpmL)||
                                                    (isPpmL && Math.abs(MILLION*(Math.abs(mzOfMaxIntensityL-aPeakListRowArray[j].getMzCorrespondsToMaximumIntensity())/mzOfMaxIntensityL))> itsMZTolerance.getMzTolerance()) )

                                            {

                                            }

                                            else 
                                            {
                                                aPeakListRowArray[i].getPeak(dataFile).setCharge(z); aPeakListRowArray[j].getPeak(dataFile).setCharge(z);

                                                // When neither peak has a label, a new group starts:
                                                // i becomes M+0 and j becomes M+1, both carry i's
                                                // peak m/z as the precursor base, and both get the
                                                // next provisional CID.
                                                if (aPeakListRowArray[i].getPeak(dataFile).getIsotopeLevel() == null && aPeakListRowArray[j].getPeak(dataFile).getIsotopeLevel() == null)
                                                {
                                                    aPeakListRowArray[i].getPeak(dataFile).setIsotopeLevel("M+0");
                                                    aBaseMzForMSMSPrecursor = aPeakListRowArray[i].getPeak(dataFile).getMz();
                                                    aPeakListRowArray[i].getPeak(dataFile).setBaseMzForMsmsPrecursor(aBaseMzForMSMSPrecursor);
                                                    // The key is aMaxCIDValue+1 because the counter is
                                                    // incremented only a few lines below.
                                                    aBaseMzByCidL.put(aMaxCIDValue+1, aBaseMzForMSMSPrecursor);
                                                    aPeakListRowArray[j].getPeak(dataFile).setIsotopeLevel("M+1");
                                                    aPeakListRowArray[j].getPeak(dataFile).setBaseMzForMsmsPrecursor(aBaseMzForMSMSPrecursor);

                                                    // Allot the CID
                                                    aMaxCIDValue = aMaxCIDValue+1;
                                                    aPeakListRowArray[i].setCidValue(aMaxCIDValue);
                                                    aPeakListRowArray[j].setCidValue(aMaxCIDValue);

                                                    aPeakListRowArray[i].getPeak(dataFile).setCidValue(aMaxCIDValue);
                                                    aPeakListRowArray[j].getPeak(dataFile).setCidValue(aMaxCIDValue);

                                                    // If either member sits at the outer row's stored
                                                    // position, this group is the one kept after the
                                                    // window is processed.
                                                    if(((LcmsPeakListRowDetails)aPeakListRowArray[i]).getRowIndexAfterRtSort()==(index)||((LcmsPeakListRowDetails)aPeakListRowArray[j]).getRowIndexAfterRtSort()==(index))
                                                    {
                                                        aCIDWithSerialID = aMaxCIDValue;
                                                    }
                                                }

                                                else if (aPeakListRowArray[i].getPeak(dataFile).getIsotopeLevel() != null && aPeakListRowArray[j].getPeak(dataFile).getIsotopeLevel() == null)
                                                {
                                                    // When i is already in a group, j extends it one
                                                    // level up. Example in Da: for 500.000, 500.502 and
                                                    // 501.004, the first pair gives M+0 and M+1 at z=2.
                                                    // The M+1 peak then acts as i, tries only z=2, and
                                                    // labels 501.004 as M+2 under the same CID. The
                                                    // level number is the text after the label's first
                                                    // two characters.
                                                    aIsotopeLevel = Integer.parseInt(aPeakListRowArray[i].getPeak(dataFile).getIsotopeLevel().substring(2));

                                                    aPeakListRowArray[j].getPeak(dataFile).setIsotopeLevel("M+"+(aIsotopeLevel+1));
                                                    aPeakListRowArray[j].getPeak(dataFile).setBaseMzForMsmsPrecursor(aBaseMzByCidL.get(aPeakListRowArray[i].getPeak(dataFile).getCidValue()));

                                                    aPeakListRowArray[j].setCidValue(aPeakListRowArray[i].getPeak(dataFile).getCidValue());
                                                    aPeakListRowArray[j].getPeak(dataFile).setCidValue(aPeakListRowArray[i].getPeak(dataFile).getCidValue());

                                                    if(((LcmsPeakListRowDetails)aPeakListRowArray[i]).getRowIndexAfterRtSort()==(index)||((LcmsPeakListRowDetails)aPeakListRowArray[j]).getRowIndexAfterRtSort()==(index))
                                                    {
                                                        aCIDWithSerialID = aPeakListRowArray[i].getPeak(dataFile).getCidValue();
                                                    }
                                                }
                                                // After a match no further charge is tried for this
                                                // pair.
                                                break;
                                            }
                                        }

                                        // Stop scanning once both peaks share the same non-zero charge
                                        if ((aPeakListRowArray[i].getPeak(dataFile).getCharge() != 0 && aPeakListRowArray[j].getPeak(dataFile).getCharge() != 0) && (aPeakListRowArray[i].getPeak(dataFile).getCharge() == aPeakListRowArray[j].getPeak(dataFile).getCharge()))
                                        {
                                            // j's charge was 0 on entry, so this happens only
                                            // after a match. Each i therefore links to at most one
                                            // heavier peak, and a chain grows through j when it
                                            // later acts as i.
                                            break;
                                        }
                                    }
                                }

                            }
                        }
                    }

                    //Delete CID if not needed
                    for (int k=0;k<aPeakListRowArray.length;k++)
                    {
                        // Groups in this window that do not contain the outer row are undone,
                        // clearing the CID, charge, label and base m/z, so their rows can be
                        // grouped again on their own outer turn. If the outer row joined no group,
                        // aCIDWithSerialID is 0, and because provisional CIDs start at 1, every
                        // group in the window is undone.
                        if (aPeakListRowArray[k] != null)
                        {
                            //Delete the CID if not serialID
                            if((aPeakListRowArray[k].getPeak(dataFile).getCidValue()!=-1)&&(aPeakListRowArray[k].getPeak(dataFile).getCidValue()!= aCIDWithSerialID))
                            {
                                aPeakListRowArray[k].setCidValue(-1);
                                aPeakListRowArray[k].getPeak(dataFile).setCidValue(-1);
                                aPeakListRowArray[k].getPeak(dataFile).setCharge(0);
                                aPeakListRowArray[k].getPeak(dataFile).setIsotopeLevel(null);
                                aPeakListRowArray[k].getPeak(dataFile).setBaseMzForMsmsPrecursor(0.0);
                            }
                        }
                    }
                }
            }                

            // Sort by CID - start
            java.util.Arrays.sort( sortedPeaks, new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));

            // Renumber the allotted CIDs consecutively (also when every row was grouped)
            int aCID = -1;

            // Rows are now in CID order, so the members of a group are adjacent. aCID keeps the
            // provisional value of the current group, so provisional CIDs 3, 3 and 7 become 1, 1
            // and 2.
            for(int ind=0;ind<itsTotalPeaks;ind++)
            {
                PeakListRowDetails aPeak = sortedPeaks[ind];

                if (aPeak != null)
                {
                    if (aPeak.getPeak(dataFile).getCidValue() != -1)
                    {
                        if (aCID == sortedPeaks[ind].getPeak(dataFile).getCidValue())
                        {
                            sortedPeaks[ind].setCidValue(itsFinalCIDValue);
                            sortedPeaks[ind].getPeak(dataFile).setCidValue(itsFinalCIDValue);
                        }
                        else 
                        {
                            aCID = sortedPeaks[ind].getPeak(dataFile).getCidValue();
                            itsFinalCIDValue = itsFinalCIDValue + 1;
                            sortedPeaks[ind].setCidValue(itsFinalCIDValue);
                            sortedPeaks[ind].getPeak(dataFile).setCidValue(itsFinalCIDValue);
                        }
                    }

                }
            }

            //Sort by rt
            if(peakDetectionType==IAppParameters.PEAK_DETECTION_TYPE_RT_ONLY)
            {
                // Sort the peak list by RT in ascending order 
                java.util.Arrays.sort( sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));
            }
            else
            {
                // Restoring the prior order means the single rows below get their CIDs after all
                // group CIDs, in retention order or, for the drift-time types, in cluster order.
                java.util.Arrays.sort( sortedPeaks, new PeakListRowSorter(SortingProperty.ROWINDEXRTSORT, SortingDirection.Ascending));
            }

            // Give every row still without a CID its own CID
            for(int ind=0;ind<itsTotalPeaks;ind++)
            {
                PeakListRowDetails aPeak = sortedPeaks[ind];

                if (aPeak != null)
                {
                    if (aPeak.getPeak(dataFile).getCidValue() == -1)
                    {
                        // A row with no partner is labelled as its own singly charged M+0 peak.
                        sortedPeaks[ind].getPeak(dataFile).setIsotopeLevel("M+0");
                        sortedPeaks[ind].getPeak(dataFile).setCharge(1);

                        // Add to CID value
                        itsFinalCIDValue = itsFinalCIDValue + 1;
                        sortedPeaks[ind].setCidValue(itsFinalCIDValue);
                        sortedPeaks[ind].getPeak(dataFile).setCidValue(itsFinalCIDValue);
                    }
                }
            }    
        }            

        // Adding loop: every non-null row object of the sorted array is added as it is. aPeakId
        // only counts, because the fresh row made for each id is replaced by the existing row
        // before use.
        int aPeakId = 1;
        
        int aIndex=0;

        for (PeakListRowDetails peak : sortedPeaks)
        {
            aIndex++;
            int aPeakCount = 0;
            PeakListRowDetails newRow;
            if(peak!=null)
            {
                newRow = new LcmsPeakListRowDetails(aPeakId++);
                newRow = peak;

                // Aligned rows were not isotope-matched, so each of their peaks without a label
                // defaults to M+0 with charge 1. The row also gets a highlight colour from the
                // number of raw files it appears in.
                if(isAfterRTAlignment)
                {
                    for (int i=0; i<itsPeakList.getRawDataFiles().length; i++)
                    {
                        LcmsChromatographicPeak aPeak = newRow.getPeak(itsPeakList.getRawDataFiles()[i]);
                        if (aPeak != null)
                        {
                            aPeakCount = aPeakCount+1 ;
                            if (aPeak.getIsotopeLevel() == null)
                            { 
                                aPeak.setIsotopeLevel("M+0");
                                aPeak.setCharge(1);    
                            }
                        }    
                    }  

                    // With 4 raw files, a row present in all 4 gets 1, in exactly 1 gets 3, and in
                    // 2 or 3 gets 2. With 2 files, a row in one file gets 2, because the middle
                    // rule needs more than two files.
                    if(aPeakCount ==  itsPeakList.getRawDataFiles().length)
                    {
                        isHighlightColor=1;                           
                    }
                    else if(aPeakCount == 1 && itsPeakList.getRawDataFiles().length > 2)
                    {
                        isHighlightColor=3;
                    }
                    else 
                    {
                        isHighlightColor=2;
                    }

                    if(newRow.getIsotopeLabelCorrespondsToMaxIntensity()==null)
                    {
                        newRow.setIsotopeLabelCorrespondsToMaxIntensity("M+0");
                        newRow.setChargeStateCorrespondsToMaxIntensity(1);
                    }

                    newRow.setHightlightColor(isHighlightColor);
                }

                itsDeisotopedPeakList.addRow(newRow);
            }
        }                
    }

    /**
     * Entry point for grouping; getFinalPeakList returns null until this has run.
     */
    public void performGrouping() 
    {
        getDeisotopePeakList_Iterative_RT_Single_Aligned();
    }

    /**
     * Get the final deisotoped Peak List
     * 
     * @return PeakList Final deisotoped peak list
     */
    public PeakListDetails getFinalPeakList() 
    {
        return itsDeisotopedPeakList;
    }

    /**
     * Clusters the rows by retention and drift time, using the tallest peaks as seeds. It then
     * sorts the array so that each cluster is contiguous and stores the cluster's first and last
     * positions as the start and end of each member peak.
     */
    private PeakListRowDetails[] getDeisotopePeakListRtAndDtAligned(PeakListRowDetails[] peakListRowDetailsArray, LcmsRawData dataFile) 
    {
        PeakListRowDetails[] updatedPeakListRowDetailsArrayL = peakListRowDetailsArray;
        
        try 
        {
            // Sorting by height first makes the tallest remaining unassigned peak the seed of each
            // new cluster.
            Arrays.sort( updatedPeakListRowDetailsArrayL, new PeakListRowSorter(SortingProperty.Height, 
                    SortingDirection.Descending));

            int arrayLengthL = updatedPeakListRowDetailsArrayL.length;

            int defaultGroupIdL = 0;
            double referenceRetentionTimeL = 0;
            double referenceDriftTimeL = 0;
            double minimumRetentionTimeL = 0;
            double maximumRetentionTimeL= 0;
            double minimumDriftTimeL = 0;
            double maximumDriftTimeL = 0;
            double rtToleranceValueL = itsRTTolerance.getTolerance();
            double dtToleranceValueL = dtTolerance.getTolerance();
            
            // Group ids handed out start at 1; a group id of 0 is treated as not yet in any
            // cluster.
            int groupIdL = defaultGroupIdL;
            int counterL = 0;

            PeakListRowDetails peakListRowDetailsL = null;
            LcmsChromatographicPeak lcmsChromatographicPeakL = null;
            PeakListRowDetails newPeakListRowDetailsL = null;
            LcmsChromatographicPeak newLcmsChromatographicPeakL = null;

            // Maps each group id to its member count, which later sets the length of the cluster's
            // index window.
            Map groupIdAndCountMapL = new HashMap();

            for(int i=0; i<arrayLengthL; i++)  
            {
                counterL = 0;
                peakListRowDetailsL = updatedPeakListRowDetailsArrayL[i];

                if(peakListRowDetailsL.getGroupId() == defaultGroupIdL)
                {
                    lcmsChromatographicPeakL = peakListRowDetailsL.getPeak(dataFile);

                    // Rows with no peak in raw file 0 keep group 0 and are skipped again in the
                    // window step.
                    if(lcmsChromatographicPeakL != null)
                    {
                        referenceRetentionTimeL = lcmsChromatographicPeakL.getRt();
                        // The windows are half-open: a candidate must lie at or above the
                        // reference minus the tolerance and strictly below the reference plus the
                        // tolerance, in both RT and drift time. Example: a seed at RT 5.0 and DT
                        // 3.0 with tolerances 0.2 and 0.1 accepts RT in [4.8, 5.2) and DT in [2.9,
                        // 3.1).
                        minimumRetentionTimeL = referenceRetentionTimeL - rtToleranceValueL;
                        maximumRetentionTimeL = referenceRetentionTimeL + rtToleranceValueL;
                        referenceDriftTimeL = lcmsChromatographicPeakL.getDriftTime();
                        minimumDriftTimeL = referenceDriftTimeL - dtToleranceValueL;
                        maximumDriftTimeL = referenceDriftTimeL + dtToleranceValueL;

                        groupIdL +=1;
                        peakListRowDetailsL.setGroupId(groupIdL);
                        counterL++;

                        // The scan starts at the seed itself, which already has its group id and
                        // is not counted twice. Only rows at or after the seed in height order are
                        // scanned, because every earlier row with a peak already belongs to a
                        // cluster.
                        for(int j=i;j<arrayLengthL; j++)
                        {
                            newPeakListRowDetailsL = updatedPeakListRowDetailsArrayL[j];

                            if(newPeakListRowDetailsL.getGroupId() == defaultGroupIdL)
                            {
                                newLcmsChromatographicPeakL = newPeakListRowDetailsL.getPeak(dataFile);

                                if(newLcmsChromatographicPeakL != null)
                                {
                                    if( (newLcmsChromatographicPeakL.getRt() >= minimumRetentionTimeL && newLcmsChromatographicPeakL.getRt() < 
                                            maximumRetentionTimeL) && 
                                            (newLcmsChromatographicPeakL.getDriftTime() >= minimumDriftTimeL && 
                                            newLcmsChromatographicPeakL.getDriftTime() < maximumDriftTimeL))
                                    {
                                        newPeakListRowDetailsL.setGroupId(groupIdL);
                                        counterL++;
                                    }
                                }
                            }
                        }

                        groupIdAndCountMapL.put(groupIdL, counterL);
                    }
                }
            }

            //sorting by group id
            Arrays.sort( updatedPeakListRowDetailsArrayL, new PeakListRowSorter(SortingProperty.GROUPID, 
                    SortingDirection.Ascending));

            // Each row's stored index becomes its position in group order, and the caller later
            // sorts by this index, so the positions stored as start and end stay valid. The bound
            // itsTotalPeaks equals the array length, since both come from the same rows.
            for (int i=0; i<itsTotalPeaks; i++)  
            {
                PeakListRowDetails peakListRowL = updatedPeakListRowDetailsArrayL[i];
                ((LcmsPeakListRowDetails)peakListRowL).setRowIndexAfterRtSort(i);
            } 

            groupIdL = 0; 
            counterL = 0;

            int startValueL = -1; 
            int endValueL = -1;

            int previoudId = -1;

            // At the first row of each group the window runs from its position to its position
            // plus the member count minus 1. For example, a 3-member group first seen at position
            // 4 gets 4 to 6, and the next two members copy that window.
            for(int i = 0; i<arrayLengthL; i++)
            {
                newPeakListRowDetailsL = updatedPeakListRowDetailsArrayL[i];                

                groupIdL = newPeakListRowDetailsL.getGroupId();

                newLcmsChromatographicPeakL = newPeakListRowDetailsL.getPeak(dataFile);

                if(newLcmsChromatographicPeakL != null)
                {
                    if(previoudId != groupIdL)
                    {
                        counterL = Integer.parseInt(groupIdAndCountMapL.get(groupIdL).toString());
                        startValueL = i; 
                        endValueL = i + counterL - 1;
                        newLcmsChromatographicPeakL.setStartValue(startValueL);
                        newLcmsChromatographicPeakL.setEndValue(endValueL);

                        previoudId = groupIdL;
                    }
                    else
                    {
                        newLcmsChromatographicPeakL.setStartValue(startValueL);
                        newLcmsChromatographicPeakL.setEndValue(endValueL);
                    }
                }
            }
            
            // The returned array is the one passed in, because every sort here works in place.
            return updatedPeakListRowDetailsArrayL;
        } 
        catch (Exception exception)
        {
            // Any exception is printed, and the array is returned in whatever order it had
            // reached; the caller still sorts it by stored row index.
            exception.printStackTrace();
        }
        
        return updatedPeakListRowDetailsArrayL;
    }
}
