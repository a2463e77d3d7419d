/*
 * Flattens a peak list into parallel per-peak lists that feed a lipid profile plot, and finds the
 * overall retention time range of the peaks. convertPeakListToProfile must run before the getters;
 * until then the list getters return null and the RT range stays 0.0. Rows are sorted by ascending
 * m/z, and every chromatographic peak of every row adds exactly one entry to each list, so index k
 * refers to the same peak in all of them. isForPCA chooses how each peak's RT range is read and
 * which row type supplies the parent row index. A running byte count adds up the lengths of the
 * text values and the charge entries.
 */
package com.braderen.simlipid.utility;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDisplaySimpleChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDisplaySimplePeakListRow;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.peakpicking.data.LcmsSameRangePeak;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class PeakListToProfileConverter
{
    // PeakList object
    private PeakListDetails itsPeakList;

    // final data list for profile generation
    private List itsFinalMZList;
    /**
     * Peak height per peak, at the same index as its m/z in itsFinalMZList.
     */
    private List itsFinalAverageItensityList;
    /**
     * Each entry is itself a one-element list holding that peak's charge as an Integer.
     */
    private List itsFinalAverageChargeStateList;
    /**
     * Filled with 0 for every peak; nothing in this class counts hits.
     */
    private List itsFinalNoOfHitsList;
    private List itsIonTypeList;
    private List itsCEFAdductList;
    private List itsRetentionTimeList;
    private List itsIsotopeLabelList;
    private List itsBaseFileNameList;
    /**
     * Parent row index of the row each peak came from, so a plotted point can be traced back to
     * its row.
     */
    private List itsRowIndexList;
    private List itsMatchedMSMSDataFileCountList;

    /**
     * Overall RT range; written only when a conversion saw at least one peak, so it can keep
     * values from an earlier call.
     */
    private double itsMinRT = 0.0;
    private double itsMaxRT = 0.0;

    /**
     * Sum of isotope label lengths, base file name lengths (alignment only), charge entry counts
     * and ion type and adduct lengths, reset at each conversion.
     */
    private int itsExtraBytesCount = 0;

    private TopFrame itsTopFrame;

    // Constructor
    public PeakListToProfileConverter(PeakListDetails thePeakList)
    {
        itsPeakList = thePeakList;
    } // end Constructor

    public PeakListToProfileConverter(PeakListDetails thePeakList, TopFrame theTopFrame)
    {
        itsPeakList = thePeakList;

        itsTopFrame = theTopFrame;
    } // end Constructor

    /**
     * Converts PeakList To Profile
     * 
     * @param theIsPeaklistAlignment boolean
     */
    public void convertPeakListToProfile(boolean theIsPeaklistAlignment,
            boolean isForPCA)
    {
        // Local Variable
        double aRT;

        // intialize the list
        itsFinalMZList = new ArrayList();
        // New lists on each call, so a second conversion replaces earlier results rather than
        // appending, and lists handed out earlier are not changed.
        itsFinalAverageItensityList = new ArrayList();
        itsFinalAverageChargeStateList = new ArrayList();
        itsFinalNoOfHitsList = new ArrayList();

        itsIonTypeList = new ArrayList();
        itsCEFAdductList = new ArrayList();
        itsRetentionTimeList = new ArrayList();

        itsIsotopeLabelList = new ArrayList();
        itsBaseFileNameList = new ArrayList();
        itsRowIndexList = new ArrayList();

        itsMatchedMSMSDataFileCountList = new ArrayList();

        itsExtraBytesCount = 0;

        String aBaseFileName = "";
        String aIsotopicLevel = "";

        String aCEFAdduct = "", aIonTypeStr = "";

        // ---------------------------------------------------------------- //
        // X-Y Plot lipid profile generation from PeakList rows #
        // ---------------------------------------------------------------- //
        TreeSet aRTSet = new TreeSet();
        double aMinRT = 0;
        double aMaxRT = 0;

        // The rows are sorted below, so every output list follows ascending m/z order, not the
        // order getRows returns.
        PeakListRowDetails[] aSortedPeaks = itsPeakList.getRows();

        // seed the RT range with the first available peak
        boolean isToBreak = false;
        // Seeds min and max from the first peak of the first row that has any peaks; rows with no
        // peaks are skipped. Starting from a real peak matters: starting from 0 would keep the
        // minimum at 0 for positive retention times.
        for (int i = 0; i < aSortedPeaks.length; i++)
        {
            for (int j = 0; j < aSortedPeaks[i].getPeaks().length; j++)
            {
                // Outside PCA the raw data point RT range is used. In PCA mode it is used only for
                // LcmsSameRangePeak; any other peak is cast to
                // LcmsDisplaySimpleChromatographicPeak and throws ClassCastException if it is
                // another type.
                if (!isForPCA)
                {
                    aMinRT = aSortedPeaks[i].getPeaks()[j]
                            .getRawDataPointsRtRange().getMinimum();
                    aMaxRT = aSortedPeaks[i].getPeaks()[j]
                            .getRawDataPointsRtRange().getMaximum();
                } else
                {
                    LcmsChromatographicPeak aChromatographicPeak = aSortedPeaks[i]
                            .getPeaks()[j];
                    if (aChromatographicPeak instanceof LcmsSameRangePeak)
                    {
                        aMinRT = aSortedPeaks[i].getPeaks()[j]
                                .getRawDataPointsRtRange().getMinimum();
                        aMaxRT = aSortedPeaks[i].getPeaks()[j]
                                .getRawDataPointsRtRange().getMaximum();
                    } else
                    {
                        aMinRT = ((LcmsDisplaySimpleChromatographicPeak) aSortedPeaks[i]
                                .getPeaks()[j]).getMinRtRange();
                        aMaxRT = ((LcmsDisplaySimpleChromatographicPeak) aSortedPeaks[i]
                                .getPeaks()[j]).getMaxRtRange();
                    }
                }

                // Leaves both loops after the first peak; the flag carries the break to the outer
                // loop.
                isToBreak = true;
                break;
            }
            if (isToBreak)
            {
                break;
            }

        }

        // lipid data list generation
        Arrays.sort(aSortedPeaks,
                new PeakListRowSorter(SortingProperty.MZ,
                        SortingDirection.Ascending));

        for (PeakListRowDetails row : aSortedPeaks)
        {
            for (LcmsChromatographicPeak aPeak : row.getPeaks())
            {
                if (!isForPCA)
                {
                    // Widens the range peak by peak. For example, ranges [2.0, 2.5], [1.5, 1.8]
                    // and [3.0, 3.4] give min 1.5 and max 3.4; the seed peak is compared again,
                    // which leaves the range unchanged.
                    if (aMinRT > aPeak.getRawDataPointsRtRange().getMinimum())
                    {
                        aMinRT = aPeak.getRawDataPointsRtRange().getMinimum();

                    }

                    if (aMaxRT < aPeak.getRawDataPointsRtRange().getMaximum())
                    {
                        aMaxRT = aPeak.getRawDataPointsRtRange().getMaximum();
                    }

                } else
                {
                    if (aPeak instanceof LcmsSameRangePeak)
                    {
                        if (aMinRT > aPeak.getRawDataPointsRtRange().getMinimum())
                        {
                            aMinRT = aPeak.getRawDataPointsRtRange().getMinimum();

                        }

                        if (aMaxRT < aPeak.getRawDataPointsRtRange().getMaximum())
                        {
                            aMaxRT = aPeak.getRawDataPointsRtRange().getMaximum();
                        }
                    } else
                    {
                        if (aMinRT > ((LcmsDisplaySimpleChromatographicPeak) aPeak)
                                .getMinRtRange())
                        {
                            aMinRT = ((LcmsDisplaySimpleChromatographicPeak) aPeak)
                                    .getMinRtRange();

                        }

                        if (aMaxRT < ((LcmsDisplaySimpleChromatographicPeak) aPeak)
                                .getMaxRtRange())
                        {
                            aMaxRT = ((LcmsDisplaySimpleChromatographicPeak) aPeak)
                                    .getMaxRtRange();
                        }

                    }

                }

                itsFinalMZList.add(aPeak.getMz());
                itsFinalAverageItensityList.add(aPeak.getHeight());

                aRT = aPeak.getRt();
                // The set is only checked for being non-empty at the end, which tells whether any
                // peak was processed.
                aRTSet.add(new Double(aRT));
                itsRetentionTimeList.add(aRT);

                aIsotopicLevel = aPeak.getIsotopeLevel();
                // A null isotope level throws NullPointerException here, before anything else for
                // this peak is added to the lists.
                itsExtraBytesCount += aIsotopicLevel.length();

                itsIsotopeLabelList.add(aIsotopicLevel);

                // keep the base File Name
                aBaseFileName = aPeak.getBaseFileName();

                // A null base file name is still added to the list so indexes stay aligned; its
                // length counts only for peak list alignment.
                if (aBaseFileName != null)
                {
                    if (theIsPeaklistAlignment)
                    {
                        itsExtraBytesCount += aBaseFileName.length();
                    }
                }

                itsBaseFileNameList.add(aBaseFileName);

                List aTempChargeStateList = new ArrayList();

                // Wraps the charge in a one-element list, so the count below always grows by
                // exactly 1 per peak.
                Integer aTempChargeState = new Integer(aPeak.getCharge());
                aTempChargeStateList.add(aTempChargeState);

                // keep recod of Charge State
                itsExtraBytesCount += aTempChargeStateList.size();

                itsFinalAverageChargeStateList.add(aTempChargeStateList);
                itsFinalNoOfHitsList.add(new Integer(0));

                // keep record from where this data point lie
                if (!isForPCA)
                {
                    // The row cast follows isForPCA; a row of the other type throws
                    // ClassCastException.
                    itsRowIndexList.add(((LcmsPeakListRowDetails) row)
                            .getParentRowIndex());

                } else
                {
                    itsRowIndexList.add(((LcmsDisplaySimplePeakListRow) row)
                            .getParentRowIndex());
                }

                itsMatchedMSMSDataFileCountList.add(aPeak
                        .getMatchedMsmsDataFileCount());

                // Peaks without an identity get the localized "not available" text for both ion
                // type and adduct.
                if (aPeak.getLcmsPeakIdentity() != null)
                {
                    String aIonType = aPeak.getLcmsPeakIdentity().getName();
                    int aOpenIndex = aIonType.indexOf("[");
                    int aCloseIndex = aIonType.indexOf("]");

                    // The ion type is the text between the first '[' and the first ']', and the
                    // adduct is the same span including both brackets. For example, "M[M+H]+"
                    // gives "M+H" and "[M+H]". A name without both brackets, in that order, gets
                    // the localized "not available" text for both.
                    if (aOpenIndex >= 0 && aCloseIndex > aOpenIndex)
                    {
                        aIonTypeStr = aIonType.substring(
                                aOpenIndex + 1,
                                aCloseIndex);

                        aCEFAdduct = aIonType.substring(
                                aOpenIndex,
                                aCloseIndex + 1);
                    } else
                    {
                        aIonTypeStr = MenuBundle.getValue("NOT_AVAILABLE");
                        aCEFAdduct = aIonTypeStr;
                    }
                } else
                {
                    aIonTypeStr = MenuBundle.getValue("NOT_AVAILABLE");
                    aCEFAdduct = aIonTypeStr;
                }

                itsIonTypeList.add(aIonTypeStr);
                // Worked count for one peak in alignment mode with isotope "M+1", file "a.d",
                // charge 1, ion type "M+H" and adduct "[M+H]": 3 + 3 + 1 + 3 + 5 = 15.
                itsExtraBytesCount += aIonTypeStr.length();

                itsCEFAdductList.add(aCEFAdduct);
                itsExtraBytesCount += aCEFAdduct.length();

                aBaseFileName = "";
                aIsotopicLevel = "";

                aCEFAdduct = "";
                aIonTypeStr = "";

            }
        }

        // With no peaks, itsMinRT and itsMaxRT keep whatever they held before: 0.0 on a new
        // converter, otherwise the range from the previous call.
        if (aRTSet.size() > 0)
        {
            itsMinRT = aMinRT;
            itsMaxRT = aMaxRT;
        }
    }

    // *****************************************************************//
    // getters
    // *****************************************************************//

    public List getFinalMZList()
    {
        // The list getters return the field lists themselves, so a change by a caller shows up in
        // every other caller's view.
        return itsFinalMZList;
    }

    public List getFinalAverageItensityList()
    {
        return itsFinalAverageItensityList;
    }

    public List getFinalAverageChargeStateList()
    {
        return itsFinalAverageChargeStateList;
    }

    public List getFinalNoOfHitsList()
    {
        return itsFinalNoOfHitsList;
    }

    public List getIonTypeList()
    {
        return itsIonTypeList;
    }

    public List getCEFAdductList()
    {
        return itsCEFAdductList;
    }

    public List getRetentionTimeList()
    {
        return itsRetentionTimeList;
    }

    public List getIsotopeLabelList()
    {
        return itsIsotopeLabelList;
    }

    public double getMinRT()
    {
        // Smallest RT over all peaks from the last conversion that found any peak.
        return itsMinRT;
    }

    public double getMaxRT()
    {
        return itsMaxRT;
    }

    public List getBaseFileNameList()
    {
        return itsBaseFileNameList;
    }

    public List getRowIndexList()
    {
        return itsRowIndexList;
    }

    public List getMatchedMSMSDataFileCountList()
    {
        return itsMatchedMSMSDataFileCountList;
    }

    public int getExtraBytesCount()
    {
        // Only meaningful after convertPeakListToProfile, which resets it to 0 and rebuilds it.
        return itsExtraBytesCount;
    }
}
