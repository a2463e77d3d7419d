/*
 * Turns the header lines of an LCD text file into a map of events, each holding the scan headers
 * that belong to it. readFile reads the file line by line and keeps only lines that begin with
 * "Segment". It splits each such line into key:value pairs and builds one scan header from it.
 * Scans are grouped under a key built from the segment and event numbers, in the order the events
 * first appear. parse(File) runs readFile and returns the map, while parse(File, String) and
 * getEventMap return whatever map the last readFile left.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LcdFileEventInfo;
import com.braderen.simlipid.data.LcdScanHeaderInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class is responsible for parsing the LCD text file into event information.
 */
public class LcdTxtFileParser extends Parser
{
    public LcdTxtFileParser()
    {
    }

    /**
     * parses the txt file and extract the LCD event information.
     *
     * @param theFile
     */
    public Object parse(File theFile)
    {
        readFile(theFile.toString());
        return eventMap;
    }

    public Object parse(File fCentroid,String theOutputPath)
    {
        // Reads nothing and returns the map from the last readFile call, or null if there was
        // none.
        return eventMap;
    }

    /**
     * Reads the Lcd text file and sets the LCD event information.
     *
     * @param filePath
     */
    public void readFile(String filePath)
    {
        try
        {
            BufferedReader bufferReaderL = new BufferedReader(new FileReader(filePath));
            String stringL = "";
            String polarityL = "";
            String instrumentTypeL = "";
            String scanTypeL = "";
            // Set to true once and never reset per line, so a line without the centroid key keeps
            // the previous line's value.
            boolean isCentroidDataL = true;
            // The map is made after the file is opened, so if opening fails, the previous map
            // stays.
            eventMap = new LinkedHashMap<String,LcdFileEventInfo>();
            // Segment and event numbers are not reset per line either, so a line lacking them
            // joins the previous line's event.
            int seqmentNoL = 0;
            int eventNoL = 0;
            double retentionTimeL = 0;
            double precIonMzL = 0;
            int chargeStateL = 0;
            int msLevelL = 0;
            int scanNoL = 0;
            while ((stringL = bufferReaderL.readLine()) != null)
            {
                if(!stringL.trim().equals(""))
                {
                	// This prefix check is case-sensitive, while the keys below are matched
                	// ignoring case and surrounding spaces.
                	if(stringL.startsWith("Segment"))
		            {
                    // -1 marks a line that gave no retention time. The other per-line fields fall
                    // back to 0 or an empty string.
                    retentionTimeL = -1;
                    precIonMzL = 0;
                    chargeStateL = 0;
                    scanNoL = 0;
                    msLevelL = 0;
                    scanTypeL = "";
                    polarityL = "";
                    instrumentTypeL = "";
                    // Example: "Segment:1;Event:2;ScanNo:15;Polarity:+" splits on ";" into pairs,
                    // and each pair splits on ":" into key then value, giving segment 1, event 2,
                    // scan 15 and polarity "+".
                    StringTokenizer strTokenizerL = new StringTokenizer(stringL, ";");
                    while (strTokenizerL.hasMoreTokens())
                    {
                        String strL = strTokenizerL.nextToken();
                        StringTokenizer strTokenizer1L = new StringTokenizer(strL, ":");

                        while (strTokenizer1L.hasMoreTokens())
                        {
                            // A token that matches no key is skipped, so the value of an unknown
                            // key is then tested as a key itself. A known key with no value makes
                            // nextToken throw NoSuchElementException, and a non-numeric value
                            // throws NumberFormatException. Neither is caught, so both leave
                            // readFile.
                            String str1L = strTokenizer1L.nextToken();
                            if (str1L.trim().equalsIgnoreCase("Segment"))
                            {
                                String segmentNoStrL = strTokenizer1L.nextToken().trim();
                                seqmentNoL = Integer.parseInt(segmentNoStrL);
                            }else if (str1L.trim().equalsIgnoreCase("Event"))
                            {
                                String eventNoStrL = strTokenizer1L.nextToken().trim();
                                eventNoL = Integer.parseInt(eventNoStrL);
                            }else if (str1L.trim().equalsIgnoreCase("Retention Time"))
                            {
                                retentionTimeL = Double.parseDouble(strTokenizer1L.nextToken().trim());

                            }else if (str1L.trim().equalsIgnoreCase("Precursor Ion"))
                            {
                                precIonMzL = Double.parseDouble(strTokenizer1L.nextToken().trim());
                            }else if (str1L.trim().equalsIgnoreCase("Charge State"))
                            {
                                String tokenL = strTokenizer1L.nextToken();
                                String chargeStrL = tokenL.trim();
                                chargeStateL = Integer.parseInt(chargeStrL);
                            }else if (str1L.trim().equalsIgnoreCase("ScanNo"))
                            {
                                scanNoL = Integer.parseInt(strTokenizer1L.nextToken().trim());
                            }else if (str1L.trim().equalsIgnoreCase("Polarity"))
                            {
                                polarityL = strTokenizer1L.nextToken().trim();
                            }else if (str1L.trim().equalsIgnoreCase("Inst"))
                            {
                                instrumentTypeL = strTokenizer1L.nextToken().trim();
                            }else if (str1L.trim().equalsIgnoreCase("ScanType"))
                            {
                                scanTypeL = strTokenizer1L.nextToken().trim();
                            }else if (str1L.trim().equalsIgnoreCase("MSLevel"))
                            {
                                msLevelL = Integer.parseInt(strTokenizer1L.nextToken().trim());
                            }
                            else if (str1L.trim().equalsIgnoreCase(MenuBundle.getValue("CENTROID_LABEL"))){
                                // Boolean.parseBoolean gives true only for "true" in any case, and
                                // false for any other text.
                                isCentroidDataL = Boolean.parseBoolean(strTokenizer1L.nextToken().trim());
                            }
                        }

                    }
                    LcdScanHeaderInfo scanHeaderInfoL = new LcdScanHeaderInfo();
                    scanHeaderInfoL.setScanNo(scanNoL);
                    scanHeaderInfoL.setRetentionTime(retentionTimeL);
                    scanHeaderInfoL.setMsLevel(msLevelL);
                    scanHeaderInfoL.setPrecursorIonMz(precIonMzL);
                    scanHeaderInfoL.setChargeState(chargeStateL);
                    scanHeaderInfoL.setPolarity(polarityL);
                    scanHeaderInfoL.setInstrumentType(instrumentTypeL);
                    scanHeaderInfoL.setIsCentroidData(isCentroidDataL);
                    scanHeaderInfoL.setLcdScanType(scanTypeL);


                    // For the example above the key is "Seg1_Evt2".
                    String eventNameL = "Seg" + seqmentNoL + "_Evt" + eventNoL;

                    LcdFileEventInfo eventInfoToBeAddedOrUpdatedL = null;

                    // Event-level fields come only from the first line of an event. Later lines
                    // with the same key only add scan headers.
                    if (!eventMap.containsKey(eventNameL))
                    {
                        eventInfoToBeAddedOrUpdatedL = new LcdFileEventInfo();
                        eventInfoToBeAddedOrUpdatedL.setSegmentNo(seqmentNoL);
                        eventInfoToBeAddedOrUpdatedL.setEventNo(eventNoL);
                        eventInfoToBeAddedOrUpdatedL.setEventName(eventNameL);
                        eventInfoToBeAddedOrUpdatedL.setPolarity(polarityL);
                        eventInfoToBeAddedOrUpdatedL.setInstrumentType(instrumentTypeL);
                        eventInfoToBeAddedOrUpdatedL.setPrecursorMz(precIonMzL);
                        eventInfoToBeAddedOrUpdatedL.setLcdScanType(scanTypeL);
                    }
                    else
                    {
                        eventInfoToBeAddedOrUpdatedL = eventMap.get(eventNameL);
                    }
                    eventInfoToBeAddedOrUpdatedL.getScanList().add(scanHeaderInfoL);
                    // Putting a value under an existing key keeps that key's place in the
                    // LinkedHashMap, so events stay in first-seen order.
                    eventMap.put(eventNameL, eventInfoToBeAddedOrUpdatedL);
		            	}
                }
            }
            bufferReaderL.close();
        }catch (IOException e)
        {
            // An I/O error is only printed, and the map keeps the events read before it.
            e.printStackTrace();
        }
    }

    /*
    *  returns the event map.
    */
    public Map getEventMap()
    {
        // The same map object that parse returns.
        return eventMap;
    }

    private Map<String,LcdFileEventInfo> eventMap;

}
