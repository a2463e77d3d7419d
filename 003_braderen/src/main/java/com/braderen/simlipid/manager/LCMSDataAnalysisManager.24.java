package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.MSMSDataSearchResults;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Builds the table rows for the LC-MS "generate report" export of one peak list. The rows are
 * built from MS profiles, their MS/MS child profiles and lipid search results. The only state it
 * keeps is the top frame, through which every module is reached.
 */
public class LCMSDataAnalysisManager
{
    protected TopFrame                                      itsTopFrame  = null;

    /**
     * Returns one Vector per report row, and each row is a Vector of cells in a fixed column order
     * that both branches below keep in step. In the MS-only branch, columns with no value get ""
     * so the per-file block still starts at the same index. The profileNoDefaultParamMap passed in
     * is emptied before return, so callers must not reuse it afterwards.
     */
    public Vector prepareDataVectorForLcMsGenerateReport(int profileNo, Map parentMsProfileNoChildMsmsProfileNoListMap, Map<Integer, ProfileParameters> profileNoDefaultParamMap, List searchedProfileNoList, Map lipidNoLipidInfoMap, GenerateReportPeakListParam generateReportPeakListParam)
    {
        // A value of 0.0 means no matched-RI cutoff is passed to the MS/MS result lookup. The same
        // applies to scoreL below when its box is unchecked.
        double sumRiL = 0.0;
        if (generateReportPeakListParam.getIsMsmsMatchedRiChecked())
        {
            sumRiL = generateReportPeakListParam.getMsmsMatchedRiValue();
        }

        double scoreL = 0.0;
        if (generateReportPeakListParam.getIsMsmsScoreChecked())
        {
            scoreL = generateReportPeakListParam.getMsmsScoreValue();
        }

        int noOfLipidsL = generateReportPeakListParam.getPredictedStructureValue();
        boolean isMatchedIonIntensitySumCheckedL = generateReportPeakListParam.getIsMatchedIonIntensitySumChecked();
        int matchedIonIntensityTypeL = generateReportPeakListParam.getMatchedIonIntensityType();
        boolean matchedIonsL = generateReportPeakListParam.getMatchedIons();
        boolean isMsmsScanNoL = generateReportPeakListParam.getMsMsScanNo();
        Vector dataVectorL = new Vector();
        String profileNameL = "";
        PeakListRowDetails peaklistRowDetailsL = null;
        LcmsChromatographicPeak lcmsChromatographicPeakL = null;
        int parentPeakListIdL = 0;
        PeakListDetails peakListL = null;
        // profileNo selects the peak list, and every row index and raw file name used later is
        // resolved against this one list.
        parentPeakListIdL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(profileNo);
        peakListL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(parentPeakListIdL);
        // Raw data files are keyed by file name so that a profile's base file names can be turned
        // back into the LcmsRawData objects that getPeak expects. A LinkedHashMap keeps the peak
        // list's file order. If two files share a name, the later one wins.
        Map fileNameRawDataFileObjMapL = new LinkedHashMap();
        LcmsRawData lcmsRawDataL = null;
        for (int i = 0; i < peakListL.getRawDataFiles().length; i++)
        {
            lcmsRawDataL = peakListL.getRawDataFiles()[i];
            fileNameRawDataFileObjMapL.put(lcmsRawDataL.getDataFileName(), lcmsRawDataL);
            lcmsRawDataL = null;
        }

        // Sums the MS/MS count at max intensity over all rows sharing a CID value. For example,
        // rows with CID 7 holding 2 and 3 give 7 -> 5. This total is written into every report row
        // for that CID, whichever row produced it.
        Map<Integer, Integer> cidAndTotalNoOfMsmsL = new LinkedHashMap();
        int totalnumberofMsmsL = 0;
        for (int i = 0; i < peakListL.getRows().length; i++)
        {
            peaklistRowDetailsL = peakListL.getRow(i);
            if (cidAndTotalNoOfMsmsL.containsKey(peaklistRowDetailsL.getCidValue()))
            {
                totalnumberofMsmsL = cidAndTotalNoOfMsmsL.get(peaklistRowDetailsL.getCidValue());
                totalnumberofMsmsL = totalnumberofMsmsL + peaklistRowDetailsL.getNoOfMsmsCorrespondsToMaxIntensity();
            }
            else
            {
                totalnumberofMsmsL = peaklistRowDetailsL.getNoOfMsmsCorrespondsToMaxIntensity();
            }
            cidAndTotalNoOfMsmsL.put(peaklistRowDetailsL.getCidValue(), totalnumberofMsmsL);

        }

        List mzListL = new ArrayList();
        List intensityListL = new ArrayList();
        int msProfileNoL = 0;
        int msmsProfileNoL = 0;
        int rowIndexL = -1;
        ResultSet resultSetL = null;
        ProfileDetailsData profileDetailsL = null;
        String baseFileNameL = "";
        Vector rowDataVectorL = null;
        Iterator msProfileNoIteratorL = parentMsProfileNoChildMsmsProfileNoListMap.keySet().iterator();
        // The return value is discarded, so this call has no effect on the rows built here.
        itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(parentPeakListIdL);
        ProfileParameters profileParametersObjL = null;
        Map<Integer, List<MSMSDataSearchResults>> profileNoMsMsDataSearchResultsObjListMapL = null;
        List<MSMSDataSearchResults> msmsDataSearchResultsListL = null;
        MSMSDataSearchResults msmsDataSearchResultsL = null;
        // Up to four decimals with at least one digit after the point, so 12.5 prints as "12.5"
        // and 3 prints as "3.0". The two-digit format is used only for fold change, where 1.456
        // prints as "1.46".
        DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
        DecimalFormat twoDigitDecimalFormatL = new DecimalFormat("0.##");
        LipidInfo lipidInfoL = null;
        int lipidNoL = -1;
        List msProfileDataList = null;
        List profileIntensityListL = null;
        String peakListTypeL = generateReportPeakListParam.getSelectedPeaklistType();
        boolean isAlignedPeaklistL = false;
        // Only this exact type string marks an aligned peak list. An aligned list changes the
        // file-name columns and blanks drift time and similarity in the per-file block.
        if (peakListTypeL.equals("PeakListType"))
        {
            isAlignedPeaklistL = true;
        }
        Set msmsProfileNoSetL = null;
        while (msProfileNoIteratorL.hasNext())
        {
            msProfileNoL = (Integer) msProfileNoIteratorL.next();
            List childMsmsProfileNoListL = (List) parentMsProfileNoChildMsmsProfileNoListMap.get(msProfileNoL);
            // The three lists read from the profile details run in parallel. Entry i of each
            // describes the same peak: its row index, base file name and matched MS/MS file count.
            profileDetailsL = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).fetchProfileDetails(msProfileNoL, false, profileNoDefaultParamMap.get(msProfileNoL));
            List matchedMsmsDataFileCountListL = profileDetailsL.getMatchedMsmsDataFileCountList();
            List baseFileNameListL = profileDetailsL.getBaseFileNameList();
            List rowIndexListL = profileDetailsL.getRowIndexList();
            mzListL = profileDetailsL.getMzList();
            intensityListL = profileDetailsL.getIntensityList();
            if (childMsmsProfileNoListL.size() > 0)
            {
                profileNoMsMsDataSearchResultsObjListMapL = itsTopFrame.getLipidManager().getLipidModule().getProfileNoMsMsDataSearchResultsObjListMap(childMsmsProfileNoListL, sumRiL, scoreL, noOfLipidsL);
            }
            else
            {
                // a profile without MS/MS children must not reuse the previous profile's results
                profileNoMsMsDataSearchResultsObjListMapL = null;
            }

            // MS/MS results take precedence. A profile falls back to the minimum-delta-mass MS
            // result only when no MS/MS result map came back. A non-empty map that matches none of
            // its children yields no rows at all for that profile.
            if (profileNoMsMsDataSearchResultsObjListMapL != null && profileNoMsMsDataSearchResultsObjListMapL.size() > 0)
            {
                // Each MS/MS child profile is reported at most once per MS profile, even when
                // several peaks of that profile list it as a child. It is reported under the first
                // peak, in row-index order, that names it.
                msmsProfileNoSetL = new HashSet();
                for (int i = 0; i < rowIndexListL.size(); i++)
                {
                    rowIndexL = (Integer) rowIndexListL.get(i);
                    baseFileNameL = (String) baseFileNameListL.get(i);
                    int matchedMsmsDataFileCountL = (Integer) matchedMsmsDataFileCountListL.get(i);
                    // Peaks with no matched MS/MS data file are skipped, so their child list is
                    // never read.
                    if (matchedMsmsDataFileCountL > 0)
                    {
                        lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);
                        peaklistRowDetailsL = peakListL.getRow(rowIndexL);
                        // The peak is looked up by the raw file object, so the base file name must
                        // match a key in the file map. An unknown name gives a null raw file here.
                        lcmsChromatographicPeakL = peaklistRowDetailsL.getPeak(lcmsRawDataL);
                        List particularMzChildListL = lcmsChromatographicPeakL.getChildProfileNoList();
                        if (particularMzChildListL != null && particularMzChildListL.size() > 0)
                        {
                            for (int j = 0; j < particularMzChildListL.size(); j++)
                            {
                                msmsProfileNoL = (Integer) particularMzChildListL.get(j);
                                if (msmsProfileNoSetL.add(msmsProfileNoL))
                                {
                                    if (profileNoMsMsDataSearchResultsObjListMapL.containsKey(msmsProfileNoL))
                                    {
                                        msmsDataSearchResultsListL = profileNoMsMsDataSearchResultsObjListMapL.get(msmsProfileNoL);
                                        // One report row is written per search result, so a child
                                        // profile with several candidate lipids gives several rows
                                        // that share the same peak columns.
                                        for (int k = 0; k < msmsDataSearchResultsListL.size(); k++)
                                        {

                                            msmsDataSearchResultsL = msmsDataSearchResultsListL.get(k);
                                            rowDataVectorL = new Vector();
                                            rowDataVectorL.add(lcmsChromatographicPeakL.getCidValue());
                                            // Retention time and drift time of zero or below are
                                            // treated as absent and shown blank rather than as
                                            // 0.0.
                                            if (lcmsChromatographicPeakL.getRt() > 0)
                                            {
                                                rowDataVectorL.add(decimalFormatL.format(lcmsChromatographicPeakL.getRt()));
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            if (lcmsChromatographicPeakL.getDriftTime() > 0.0)
                                            {
                                                rowDataVectorL.add(decimalFormatL.format(lcmsChromatographicPeakL.getDriftTime()));
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }

                                            // Add precursor m/z
                                            rowDataVectorL.add(decimalFormatL.format(lcmsChromatographicPeakL.getMz()));
                                            rowDataVectorL.add(lcmsChromatographicPeakL.getCharge());
                                            rowDataVectorL.add(lcmsChromatographicPeakL.getIsotopeLevel());
                                            if (lcmsChromatographicPeakL.getLcmsPeakIdentity() != null)
                                            {
                                                rowDataVectorL.add(lcmsChromatographicPeakL.getLcmsPeakIdentity().getName());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            // This is the per-CID MS/MS total built before the
                                            // loop, not the count for this single row.
                                            rowDataVectorL.add(cidAndTotalNoOfMsmsL.get(lcmsChromatographicPeakL.getCidValue()));
                                            // Add other values
                                            lipidNoL = msmsDataSearchResultsL.getLipidNo();
                                            // Every lipid number in the results must be present in
                                            // lipidNoLipidInfoMap, because the returned LipidInfo
                                            // is used without a null check.
                                            lipidInfoL = (LipidInfo) lipidNoLipidInfoMap.get(lipidNoL);
                                            rowDataVectorL.add(lipidInfoL.getLipidID());
                                            rowDataVectorL.add(decimalFormatL.format(msmsDataSearchResultsL.getTheoreticalMByZ()));
                                            rowDataVectorL.add(lipidInfoL.getComposition());
                                            rowDataVectorL.add(decimalFormatL.format(msmsDataSearchResultsL.getDeltaMass()));
                                            //Add LipidRank
                                            rowDataVectorL.add(msmsDataSearchResultsL.getLipidRank());
                                            rowDataVectorL.add(decimalFormatL.format(msmsDataSearchResultsL.getLipidScore()));
                                            rowDataVectorL.add(lipidInfoL.getAbbreviation());
                                            rowDataVectorL.add(lipidInfoL.getNameWithoutDb());
                                            rowDataVectorL.add(lipidInfoL.getShortName());
                                            rowDataVectorL.add(lipidInfoL.getMainClass());
                                            // These are reference comparisons against "", not
                                            // content comparisons. A non-interned empty string
                                            // still takes the first branch, and either branch
                                            // writes the same text when the value is empty.
                                            if (lipidInfoL.getSubClass() != "")
                                            {
                                                rowDataVectorL.add(lipidInfoL.getSubClass());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            // The value -1 marks an unknown numeric lipid
                                            // property, which is written as a blank cell.
                                            if (lipidInfoL.getMass() != -1)
                                            {
                                                rowDataVectorL.add(decimalFormatL.format(lipidInfoL.getMass()));
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            if ((lipidInfoL.getKEGGID() != ""))
                                            {
                                                rowDataVectorL.add(lipidInfoL.getKEGGID());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            if (lipidInfoL.getCarbonCount() != -1)
                                            {
                                                rowDataVectorL.add(lipidInfoL.getCarbonCount());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            if (lipidInfoL.getDoubleBondCount() != -1)
                                            {
                                                rowDataVectorL.add(lipidInfoL.getDoubleBondCount());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            if (lipidInfoL.getTotalDoubleBondCount() != -1)
                                            {
                                                rowDataVectorL.add(lipidInfoL.getTotalDoubleBondCount());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            if (lipidInfoL.getTotalTripleBondCount() != -1)
                                            {
                                                rowDataVectorL.add(lipidInfoL.getTotalTripleBondCount());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            if (lipidInfoL.getTotalCarbonCarbonDoubleBondCount() != -1)
                                            {
                                                rowDataVectorL.add(lipidInfoL.getTotalCarbonCarbonDoubleBondCount());
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            //Add Matched ions and their intensity
                                            if (matchedIonsL)
                                            {
                                                String matchedIonStringL = itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(msmsProfileNoL, lipidNoL);
                                                // Intensity type 1 rescales the matched-ion
                                                // intensities so that the MS/MS profile's highest
                                                // intensity becomes 100. For example, a maximum of
                                                // 2.0E5 gives a multiplier of 100 / 2.0E5 = 5.0E-4.
                                                // Element 1 of the profile info is taken to be the
                                                // intensity list, which must be non-empty for
                                                // Collections.max to succeed.
                                                if (generateReportPeakListParam.getIntensityType() == 1)
                                                {
                                                    msProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(msmsProfileNoL);
                                                    double maxIntensityL = (Double) Collections.max((List) msProfileDataList.get(1));
                                                    double multiplyerForIntensityL = 100 / maxIntensityL;
                                                    rowDataVectorL.add(Utility.convertMatchedIonsIntensityAsRelative(matchedIonStringL, multiplyerForIntensityL));
                                                }
                                                else
                                                {
                                                    rowDataVectorL.add(matchedIonStringL);
                                                }
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }

                                            //Add Sum Of Intensity
                                            if (isMatchedIonIntensitySumCheckedL)
                                            {
                                                msProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(msmsProfileNoL);
                                                double maxIntensityL = (Double) Collections.max((List) msProfileDataList.get(1));
                                                double multiplyerForIntensityL = 100 / maxIntensityL;
                                                String matchedIonStringL = "";
                                                // With type 1 the stored relative sum is written as
                                                // it is. Otherwise the stored sum is divided by the
                                                // multiplier to turn it back into absolute units.
                                                // For example, with a maximum of 2.0E5, a sum of 40
                                                // relative becomes 40 / 5.0E-4 = 8.0E4.
                                                if (matchedIonIntensityTypeL == 1)
                                                {
                                                    matchedIonStringL = decimalFormatL.format(msmsDataSearchResultsL.getSumOfRelativeIntensity());
                                                }
                                                else
                                                {
                                                    matchedIonStringL = decimalFormatL.format(msmsDataSearchResultsL.getSumOfRelativeIntensity() / multiplyerForIntensityL);
                                                }
                                                rowDataVectorL.add(matchedIonStringL);
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            // An infinite fold change is added as a Double,
                                            // because the two-digit format would turn it into the
                                            // infinity symbol. A missing fold change is shown as
                                            // "NA".
                                            if (peaklistRowDetailsL.getMaxFoldChangeCorrespondsToMaxIntensity() != null)
                                            {
                                                Double maxFoldChangeValueL = new Double(peaklistRowDetailsL.getMaxFoldChangeCorrespondsToMaxIntensity());
                                                if (maxFoldChangeValueL.isInfinite())
                                                {
                                                    rowDataVectorL.add(maxFoldChangeValueL);
                                                }
                                                else
                                                {
                                                    rowDataVectorL.add(twoDigitDecimalFormatL.format(maxFoldChangeValueL));
                                                }

                                            }
                                            else
                                            {
                                                rowDataVectorL.add("NA");
                                            }
                                            //Add p-value
                                            if (peaklistRowDetailsL.getPvalue() >= 0.0)
                                            {
                                                rowDataVectorL.add(decimalFormatL.format(peaklistRowDetailsL.getPvalue()));
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            // For aligned lists, the first column is the base file
                                            // name cut at its last underscore, and the full name
                                            // follows. A name without "_" makes lastIndexOf return
                                            // -1, and substring then throws. For other lists the
                                            // full name goes first and the second column is left
                                            // blank.
                                            if (isAlignedPeaklistL)
                                            {
                                                rowDataVectorL.add(baseFileNameL.substring(0, baseFileNameL.lastIndexOf("_")));
                                                rowDataVectorL.add(baseFileNameL);
                                            }
                                            else
                                            {
                                                rowDataVectorL.add(baseFileNameL);
                                                rowDataVectorL.add("");

                                            }
                                            //Add MSMS Scan No
                                            if (isMsmsScanNoL)
                                            {
                                                rowDataVectorL.add(((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getScanNo(msmsProfileNoL));
                                            }
                                            else
                                            {
                                                rowDataVectorL.add("");
                                            }
                                            //Adding total no of lipids
                                            rowDataVectorL.add(itsTopFrame.getLipidManager().getLipidModule().getMSMSTotalNoOfHits(msmsProfileNoL));
                                            // Each raw file in the peak list adds seven cells in a
                                            // fixed order: rt, drift, similarity, m/z, height,
                                            // area and normalized response. A file where the row
                                            // has no peak gets seven blanks so the columns stay
                                            // aligned across rows.
                                            for (int z = 0; z < peakListL.getRawDataFiles().length; z++)
                                            {
                                                LcmsChromatographicPeak peak = peaklistRowDetailsL.getPeak(peakListL.getRawDataFiles()[z]);
                                                if (peak == null)
                                                {
                                                    rowDataVectorL.add("");
                                                    rowDataVectorL.add("");
                                                    rowDataVectorL.add("");
                                                    rowDataVectorL.add("");
                                                    rowDataVectorL.add("");
                                                    rowDataVectorL.add("");
                                                    rowDataVectorL.add("");

                                                }
                                                else
                                                {

                                                    // Unlike the top-level retention time, this one is
                                                    // added as a raw double and is not formatted.
                                                    if (new Double(peak.getRt()) > 0.0)
                                                    {
                                                        rowDataVectorL.add(peak.getRt());
                                                    }
                                                    else
                                                    {
                                                        rowDataVectorL.add("");
                                                    }

                                                    // Aligned lists have no single drift time or
                                                    // similarity per file here, so both are left blank.
                                                    if (isAlignedPeaklistL)
                                                    {
                                                        rowDataVectorL.add("");
                                                        rowDataVectorL.add("");
                                                    }
                                                    else
                                                    {
                                                        rowDataVectorL.add(decimalFormatL.format(peak.getDriftTime()));
                                                        rowDataVectorL.add(decimalFormatL.format(peak.getSimilarityScore()));
                                                    }
                                                    rowDataVectorL.add(decimalFormatL.format(peak.getMz()));
                                                    if (peak != null)
                                                    {
                                                        rowDataVectorL.add(decimalFormatL.format(peak.getHeight()));
                                                    }

                                                    else
                                                    {
                                                        rowDataVectorL.add("");
                                                    }
                                                    if (peak != null)
                                                    {
                                                        rowDataVectorL.add(decimalFormatL.format(peak.getArea()));
                                                    }

                                                    else
                                                    {
                                                        rowDataVectorL.add("");
                                                    }

                                                    //add normalized response
                                                    if (isAlignedPeaklistL && peak != null)
                                                    {
                                                        // Normalized response is written only for aligned
                                                        // lists, and there it needs normalization info on
                                                        // every peak.
                                                        rowDataVectorL.add(decimalFormatL.format(peak.getLcmsNormalizationResultInfo().getNormalizedResponse()));
                                                    }

                                                    else
                                                    {
                                                        rowDataVectorL.add("");
                                                    }

                                                }

                                            }
                                            dataVectorL.add(rowDataVectorL);

                                        }

                                    }

                                }
                            }
                        }

                        // Clearing the peak makes sure the next matched index does not reuse this
                        // peak by accident.
                        particularMzChildListL = null;
                        lcmsChromatographicPeakL = null;
                    }
                }
            }
            //no MS/MS results: report the MS search result with the minimum delta mass
            else if (searchedProfileNoList.contains(msProfileNoL))
            {
                // Only profiles that appear in searchedProfileNoList get a fallback row. If the
                // result set is empty, no row is written for the profile.
                ResultSet msResultSetL = itsTopFrame.getLipidManager().getLipidModule().getMinimumDeltaMassMsSearchResult(msProfileNoL);
                try
                {
                    if (msResultSetL != null && msResultSetL.next())
                    {
                        for (int i = 0; i < rowIndexListL.size(); i++)
                        {
                            rowIndexL = (Integer) rowIndexListL.get(i);
                            baseFileNameL = (String) baseFileNameListL.get(i);
                            lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);
                            peaklistRowDetailsL = peakListL.getRow(rowIndexL);
                            lcmsChromatographicPeakL = peaklistRowDetailsL.getPeak(lcmsRawDataL);
                            // The result row is tied to a peak by exact floating-point equality of
                            // m/z and height with the stored MBYZ and INTENSITY values. A peak is
                            // matched only when those stored values are bit-for-bit equal to the
                            // peak's own values.
                            if (lcmsChromatographicPeakL.getMz() == msResultSetL.getDouble("MBYZ") && lcmsChromatographicPeakL.getHeight() == msResultSetL.getDouble("INTENSITY"))
                            {
                                rowDataVectorL = new Vector();

                                rowDataVectorL.add(lcmsChromatographicPeakL.getCidValue());
                                if (lcmsChromatographicPeakL.getRt() > 0)
                                {
                                    rowDataVectorL.add(decimalFormatL.format(lcmsChromatographicPeakL.getRt()));
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lcmsChromatographicPeakL.getDriftTime() > 0.0)
                                {
                                    rowDataVectorL.add(decimalFormatL.format(lcmsChromatographicPeakL.getDriftTime()));
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                rowDataVectorL.add(decimalFormatL.format(lcmsChromatographicPeakL.getMz()));
                                rowDataVectorL.add(lcmsChromatographicPeakL.getCharge());
                                rowDataVectorL.add(lcmsChromatographicPeakL.getIsotopeLevel());
                                if (lcmsChromatographicPeakL.getLcmsPeakIdentity() != null)
                                {
                                    rowDataVectorL.add(lcmsChromatographicPeakL.getLcmsPeakIdentity().getName());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                rowDataVectorL.add(cidAndTotalNoOfMsmsL.get(lcmsChromatographicPeakL.getCidValue()));

                                // The columns here mirror the MS/MS branch, but rank, score,
                                // matched ions, intensity sum and MS/MS scan number have no
                                // MS-only value and are written blank.
                                lipidNoL = msResultSetL.getInt("LIPIDNO");
                                lipidInfoL = (LipidInfo) lipidNoLipidInfoMap.get(lipidNoL);
                                rowDataVectorL.add(lipidInfoL.getLipidID());
                                rowDataVectorL.add(decimalFormatL.format(msResultSetL.getDouble("THEORETICALMBYZ")));
                                rowDataVectorL.add(lipidInfoL.getComposition());
                                rowDataVectorL.add(decimalFormatL.format(msResultSetL.getDouble("DELTAMASS")));
                                rowDataVectorL.add("");
                                rowDataVectorL.add("");
                                rowDataVectorL.add(lipidInfoL.getAbbreviation());
                                rowDataVectorL.add(lipidInfoL.getNameWithoutDb());
                                rowDataVectorL.add(lipidInfoL.getShortName());
                                rowDataVectorL.add(lipidInfoL.getMainClass());

                                if (lipidInfoL.getSubClass() != "")
                                {
                                    rowDataVectorL.add(lipidInfoL.getSubClass());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lipidInfoL.getMass() != -1)
                                {
                                    rowDataVectorL.add(decimalFormatL.format(lipidInfoL.getMass()));
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lipidInfoL.getKEGGID() != "")
                                {
                                    rowDataVectorL.add(lipidInfoL.getKEGGID());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lipidInfoL.getCarbonCount() != -1)
                                {
                                    rowDataVectorL.add(lipidInfoL.getCarbonCount());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lipidInfoL.getDoubleBondCount() != -1)
                                {
                                    rowDataVectorL.add(lipidInfoL.getDoubleBondCount());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lipidInfoL.getTotalDoubleBondCount() != -1)
                                {
                                    rowDataVectorL.add(lipidInfoL.getTotalDoubleBondCount());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lipidInfoL.getTotalTripleBondCount() != -1)
                                {
                                    rowDataVectorL.add(lipidInfoL.getTotalTripleBondCount());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (lipidInfoL.getTotalCarbonCarbonDoubleBondCount() != -1)
                                {
                                    rowDataVectorL.add(lipidInfoL.getTotalCarbonCarbonDoubleBondCount());
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }

                                // These are the blank cells for the matched-ion and intensity-sum
                                // columns.
                                rowDataVectorL.add("");
                                rowDataVectorL.add("");
                                if (peaklistRowDetailsL.getMaxFoldChangeCorrespondsToMaxIntensity() != null)
                                {
                                    Double maxFoldChangeValueL = new Double(peaklistRowDetailsL.getMaxFoldChangeCorrespondsToMaxIntensity());
                                    if (maxFoldChangeValueL.isInfinite())
                                    {
                                        rowDataVectorL.add(maxFoldChangeValueL);
                                    }
                                    else
                                    {
                                        rowDataVectorL.add(twoDigitDecimalFormatL.format(maxFoldChangeValueL));
                                    }
                                }
                                else
                                {
                                    rowDataVectorL.add("NA");
                                }
                                if (peaklistRowDetailsL.getPvalue() >= 0.0)
                                {
                                    rowDataVectorL.add(decimalFormatL.format(peaklistRowDetailsL.getPvalue()));
                                }
                                else
                                {
                                    rowDataVectorL.add("");
                                }
                                if (isAlignedPeaklistL)
                                {
                                    rowDataVectorL.add(baseFileNameL.substring(0, baseFileNameL.lastIndexOf("_")));
                                    rowDataVectorL.add(baseFileNameL);
                                }
                                else
                                {
                                    rowDataVectorL.add(baseFileNameL);
                                    rowDataVectorL.add("");

                                }
                                //Add MSMS Scan No
                                rowDataVectorL.add("");
                                // The hit count is asked for using the MS profile number, because
                                // no MS/MS child exists in this branch.
                                rowDataVectorL.add(itsTopFrame.getLipidManager().getLipidModule().getMSMSTotalNoOfHits(msProfileNoL));
                                for (int z = 0; z < peakListL.getRawDataFiles().length; z++)
                                {
                                    LcmsChromatographicPeak peak = peaklistRowDetailsL.getPeak(peakListL.getRawDataFiles()[z]);
                                    if (peak == null)
                                    {
                                        rowDataVectorL.add("");
                                        rowDataVectorL.add("");
                                        rowDataVectorL.add("");
                                        rowDataVectorL.add("");
                                        rowDataVectorL.add("");
                                        rowDataVectorL.add("");
                                        rowDataVectorL.add("");

                                    }
                                    else
                                    {

                                        if (new Double(peak.getRt()) > 0.0)
                                        {
                                            rowDataVectorL.add(peak.getRt());
                                        }
                                        else
                                        {
                                            rowDataVectorL.add("");
                                        }

                                        if (isAlignedPeaklistL)
                                        {
                                            rowDataVectorL.add("");
                                            rowDataVectorL.add("");
                                        }
                                        else
                                        {
                                            rowDataVectorL.add(decimalFormatL.format(peak.getDriftTime()));
                                            rowDataVectorL.add(decimalFormatL.format(peak.getSimilarityScore()));

                                        }

                                        rowDataVectorL.add(decimalFormatL.format(peak.getMz()));
                                        if (peak != null)
                                        {
                                            rowDataVectorL.add(decimalFormatL.format(peak.getHeight()));
                                        }

                                        else
                                        {
                                            rowDataVectorL.add("");
                                        }
                                        if (peak != null)
                                        {
                                            rowDataVectorL.add(decimalFormatL.format(peak.getArea()));
                                        }

                                        else
                                        {
                                            rowDataVectorL.add("");
                                        }

                                        //add normalized response
                                        if (isAlignedPeaklistL && peak != null)
                                        {
                                            rowDataVectorL.add(decimalFormatL.format(peak.getLcmsNormalizationResultInfo().getNormalizedResponse()));
                                        }

                                        else
                                        {
                                            rowDataVectorL.add("");
                                        }

                                    }

                                }
                                dataVectorL.add(rowDataVectorL);
                                // Only the first peak that matches the MS result is reported for
                                // this profile.
                                break;

                            }

                            lcmsChromatographicPeakL = null;
                        }
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            childMsmsProfileNoListL = null;
            profileDetailsL = null;
            matchedMsmsDataFileCountListL = null;
            baseFileNameListL = null;
            rowIndexListL = null;
            List mbyzListL = null;
            Object o = null;

        }
        peakListL = null;
        fileNameRawDataFileObjMapL = null;
        parentMsProfileNoChildMsmsProfileNoListMap = null;
        searchedProfileNoList = null;
        lcmsRawDataL = null;

        // The loop only reads each entry and drops it. The clear() call is what changes the
        // caller's map.
        ProfileParameters profileParametersL = null;
        if (profileNoDefaultParamMap != null && !profileNoDefaultParamMap.isEmpty())
        {
            Map.Entry<Integer, ProfileParameters> entry = null;
            for (Iterator<Map.Entry<Integer, ProfileParameters>> iteratorL = profileNoDefaultParamMap.entrySet().iterator(); iteratorL.hasNext();)
            {
                entry = iteratorL.next();
                profileParametersL = entry.getValue();
                profileParametersL = null;
            }
            profileNoDefaultParamMap.clear();
        }
        return dataVectorL;
    }

}
