package com.braderen.simlipid.control;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the headers of the spectra of a Mascot generic format (MGF) file: for each
 * BEGIN IONS ... END IONS block, the KEY=VALUE lines (TITLE, PEPMASS, CHARGE, RTINSECONDS,
 * SCANS ...) in a map, kept in file order. Peak lines are skipped.
 */
public class MgfFileHeaderParser extends Parser
{
    private static final String BEGIN_IONS = "BEGIN IONS";
    private static final String END_IONS = "END IONS";

    /**
     * Returns a List with one Map of header key to value per spectrum; an unreadable file gives
     * the spectra read before the error.
     */
    @Override
    public Object parse(File theFile)
    {
        List aHeaderList = new ArrayList();
        try (BufferedReader aReader = new BufferedReader(new FileReader(theFile)))
        {
            Map aHeaderMap = null;
            String aLine;
            while ((aLine = aReader.readLine()) != null)
            {
                aLine = aLine.trim();
                if (aLine.equalsIgnoreCase(BEGIN_IONS))
                {
                    aHeaderMap = new LinkedHashMap();
                }
                else if (aLine.equalsIgnoreCase(END_IONS))
                {
                    if (aHeaderMap != null)
                        aHeaderList.add(aHeaderMap);
                    aHeaderMap = null;
                }
                else if (aHeaderMap != null && aLine.indexOf('=') > 0)
                {
                    int aIndex = aLine.indexOf('=');
                    aHeaderMap.put(aLine.substring(0, aIndex).trim().toUpperCase(),
                            aLine.substring(aIndex + 1).trim());
                }
            }
        }
        catch (Exception theException)
        {
            theException.printStackTrace();
        }
        return aHeaderList;
    }

    @Override
    public Object parse(File theFile, String theOutputPath)
    {
        return parse(theFile);
    }
}
