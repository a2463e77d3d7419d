package com.braderen.simlipid.control;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.braderen.simlipid.data.ScanData;

/**
 * Reads the headers of the spectra of a Mascot generic format (MGF) file: for each
 * BEGIN IONS ... END IONS block, the KEY=VALUE lines (TITLE, PEPMASS, CHARGE, RTINSECONDS,
 * FEATURE_ID ...), kept in file order, give a scan. Peak lines are skipped.
 */
public class MgfFileHeaderParser extends Parser
{
    /**
     * Markers are matched after trimming, ignoring case.
     */
    private static final String BEGIN_IONS = "BEGIN IONS";
    private static final String END_IONS = "END IONS";

    /**
     * Returns the profile Map of the file: a ScanData per spectrum, by its FEATURE_ID as Scan No
     * (by which the mgf loader reads them; a spectrum without one is left out). An unreadable
     * file gives the spectra read before the error.
     */
    @Override
    public Object parse(File theFile)
    {
        Map aScanDataMap = new LinkedHashMap();
        try (BufferedReader aReader = new BufferedReader(new FileReader(theFile)))
        {
            // Null outside a block, so lines between END IONS and the next BEGIN IONS are ignored.
            Map aHeaderMap = null;
            String aLine;
            while ((aLine = aReader.readLine()) != null)
            {
                aLine = aLine.trim();
                if (aLine.equalsIgnoreCase(BEGIN_IONS))
                {
                    // A new BEGIN IONS drops a block that was never closed. A block still open at
                    // end of file is lost too.
                    aHeaderMap = new LinkedHashMap();
                }
                else if (aLine.equalsIgnoreCase(END_IONS))
                {
                    // A block without FEATURE_ID is left out.
                    if (aHeaderMap != null && aHeaderMap.get("FEATURE_ID") != null)
                    {
                        ScanData aScanData = scanData(aHeaderMap);
                        // A repeated FEATURE_ID replaces the earlier scan, keeping its first
                        // position.
                        aScanDataMap.put(aScanData.getScanNo(), aScanData);
                    }
                    aHeaderMap = null;
                }
                else if (aHeaderMap != null && aLine.indexOf('=') > 0)
                {
                    // Splits at the first '=', so TITLE=a=b keeps "a=b". Lines with no '=' or
                    // starting with one, such as peak lines, were excluded above.
                    int aIndex = aLine.indexOf('=');
                    // Keys are upper-cased, so feature_id and FEATURE_ID match.
                    aHeaderMap.put(aLine.substring(0, aIndex).trim().toUpperCase(),
                            aLine.substring(aIndex + 1).trim());
                }
            }
        }
        catch (Exception theException)
        {
            // A non-numeric FEATURE_ID, PEPMASS, MSLEVEL or RTINSECONDS throws here. The scans
            // read before it are kept; later ones are lost.
            theException.printStackTrace();
        }
        return aScanDataMap;
    }

    /** The scan of the header map of a spectrum. */
    private ScanData scanData(Map theHeaderMap)
    {
        ScanData aScanData = new ScanData();
        aScanData.setScanNo(Integer.parseInt(theHeaderMap.get("FEATURE_ID").toString()));
        // With no MSLEVEL the scan counts as MS1.
        aScanData.setMSLevel(theHeaderMap.get("MSLEVEL") == null ? 1 : Integer.parseInt(theHeaderMap.get("MSLEVEL").toString()));
        // PEPMASS holds the precursor m/z, then at times its intensity.
        if (theHeaderMap.get("PEPMASS") != null)
            aScanData.setPrecursorMZ(Double.parseDouble(theHeaderMap.get("PEPMASS").toString().split("\\s+")[0]));
        // CHARGE is written as 1+ or 2-; the sign gives the polarity (1: negative).
        String aCharge = theHeaderMap.get("CHARGE") == null ? "" : theHeaderMap.get("CHARGE").toString();
        List aChargeStateList = new ArrayList();
        // Only the digits are kept, so "2+" and "2-" both give charge 2.
        if (aCharge.replaceAll("[^0-9]", "").length() > 0)
        {
            aChargeStateList.add(new Integer(aCharge.replaceAll("[^0-9]", "")));
            aScanData.setDefaultChargeState(((Integer) aChargeStateList.get(0)).intValue());
        }
        aScanData.setChargeStateList(aChargeStateList);
        // With no trailing '-', the polarity is not set here.
        if (aCharge.endsWith("-"))
            aScanData.setPolarity(1);
        // RTINSECONDS is kept in minutes, as the other loaders keep the retention time.
        aScanData.setRetentionTime(theHeaderMap.get("RTINSECONDS") == null ? ""
                : String.valueOf(Double.parseDouble(theHeaderMap.get("RTINSECONDS").toString()) / 60));
        return aScanData;
    }

    @Override
    public Object parse(File theFile, String theOutputPath)
    {
        // The output path is ignored; nothing is written.
        return parse(theFile);
    }
}
