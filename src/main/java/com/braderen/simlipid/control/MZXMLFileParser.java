package com.braderen.simlipid.control;

import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.gui.SLProgressBarDlg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This class parses the MZXML file using SAX2 Parser and stores the details of
 * the mass spec in itsScanDataMap.
 */
public class MZXMLFileParser extends Parser{

    /*
     * File name of the file to be Parsed
     */
    private String itsFileToBeParsed;

    /*
     * Holds the filter line while it is examined.
     */
    private String aTempString = "";

    /*
     * Element Specification
     */
    private final String START_TAG = "mzXML";
    private final String MS_RUN = "msRun";
    private final String SCAN = "scan";
    private final String PRECURSOR_MZ = "precursorMz";
    private final String PEAKS = "peaks";
    private final String MSLEVEL = "msLevel";
    private final String RETENTION_TIME = "retentionTime";
    private final String FILTER_LINE = "filterLine";

    /*
     * Information of the MS Instance.
     */
    private int itsMSLevel = -1;

    /*
     * Identifier of the spectrum
     */
    private int itsSpectrumID = 0;
    /*
     * Total Scan Count in the file
     */
    private int itsTotalScanCount = -1;

    //List containing MS Level 1 Scans.
    private List itsMSLevel1List = null;

    /*
     * this a common charge states list
     */
    private List itsCommonChargeList;

    /*
     * Object to handle the Scan Information
     */
    private Map itsScanDataMap = null;

    /*
     * Object to handle the Scan Information
     */
    private ScanData itsScanData = null;

    //Varaible for Progress Bar
    private SLProgressBarDlg itsSLProgressBarDlg;

    //To get the status whether the Common Charge States exists or not.
    private boolean isCommanChargeExists = false;

    /*
     * Flag that suppresses progress bar updates while multiple files are loaded.
     */
    private boolean isMultiLoading = false;

    /*
     * ProfileData
     */
    private final int PROFILE_DATA = 1;

    /*
     * CentroidData
     */
    private final int CENTROID_DATA = 2;

    /*
     * Setter for TotalScanCount
     */
    public void setTotalScanCount(int theTotalScanCount){
        itsTotalScanCount = theTotalScanCount;
    }

    /*
     * Getter for TotalScanCount
     */
    public int getTotalScanCount(){
        return itsTotalScanCount;
    }

    /*
     * Parses the MZXML file into a map of ScanData objects.
     */
    public Object parse(File theMZXMLFile){
        itsFileToBeParsed = theMZXMLFile.getPath();
        // Only SAX and IO exceptions are caught here. A NumberFormatException from attribute
        // parsing propagates to the caller.
        try {
            XMLReader aXMLReader = XMLReaderFactory.createXMLReader();
            try {
                aXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                aXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException theFeatureException) {
                // The reader does not support disabling external entities
            }
            XMLFilter aXMLFilter = new XMLFilterImpl();
            aXMLFilter.setParent(aXMLReader);
            aXMLFilter.setContentHandler(new ParserHandler());
            InputSource aSource = new InputSource(new FileInputStream(itsFileToBeParsed));
            aXMLFilter.parse(aSource);

        } catch (SAXException theSAXException) {
            theSAXException.printStackTrace();
            return null;
        } catch (IOException theIOException) {
            theIOException.printStackTrace();
            return null;
        }
        return itsScanDataMap;
    }

    /*
     * This inner class implements the ContentHandler interface
     * providing XML call-back functions.
     */
    private class ParserHandler implements ContentHandler{

        StringBuffer itsData;

        boolean itsFlag;

        private Attributes itsAtts;

        /*
         * Progress dialog option meaning the user stopped the loading.
         */
        private final int STOP_OPTION = 2;

        public ParserHandler(){
            itsData = new StringBuffer();
            itsFlag = false;
        }

        public void ignorableWhitespace(char[] buf,int offset,int len) throws SAXException{
        }

        /*
         * Rethrows the parse error as it is.
         */
        public void error(SAXParseException e) throws SAXParseException{
            throw e;
        }

        public void warning(SAXParseException err) throws SAXParseException{
        }

        public void endDocument(){
        }

        public void startDocument() throws SAXException{
        }

        /*
         * This method will be called at the start of every element.
         */
        public void startElement(String theURI,String theName,
                                 String theQName,Attributes theAtts)
                                 throws SAXException{
            itsAtts = new AttributesImpl(theAtts);
            if(theQName.equals(START_TAG)){
                itsFlag = true;
                itsScanDataMap = new LinkedHashMap();
                itsMSLevel1List = new ArrayList();
            }
            else if(theQName.equals(MS_RUN)){
                // The scan count is taken from the first attribute by position. Here the bar
                // maximum equals the count, not twice it.
                int aScanCount = Integer.parseInt(itsAtts.getValue(0));
                if(itsSLProgressBarDlg != null && !isMultiLoading)
                    itsSLProgressBarDlg.setProgressBarMaxValue(aScanCount);
                setTotalScanCount(aScanCount);
            }
            else if(theQName.equals("dataProcessing")) {
                // The chargeDeconvoluted value is stored as a single string. This one list is then
                // shared by every later scan.
                if(itsAtts.getValue("chargeDeconvoluted") != null) {
                    isCommanChargeExists = true;
                    itsCommonChargeList = new ArrayList();
                    itsCommonChargeList.add(itsAtts.getValue("chargeDeconvoluted"));
                }

            }
            else if(theQName.equals(SCAN)){
                if(itsSLProgressBarDlg != null && itsSLProgressBarDlg.getOption() == STOP_OPTION)
                    throw new SAXException("Stopped by user");
                itsScanData = new ScanData();
                // The first attribute is the scan number and map key, and it also drives the
                // progress value.
                itsSpectrumID = Integer.parseInt(itsAtts.getValue(0));
                itsScanData.setScanNo(itsSpectrumID);
                if(itsSLProgressBarDlg != null && !isMultiLoading)
                    itsSLProgressBarDlg.setProgressBarValue(itsSpectrumID);
                // Without msLevel, the level stays -1 from the reset at the previous peaks end.
                if(itsAtts.getIndex(MSLEVEL)>=0){
                    itsMSLevel = Integer.parseInt(itsAtts.getValue(MSLEVEL));
                }


                if(itsMSLevel == 0) {
                    itsScanData.setMSLevel(1);
                } else {
                    itsScanData.setMSLevel(itsMSLevel);
                }
                // The time is kept as its number of minutes, the scan's unit ("PT60.0S" gives
                // "1.0"), as the scan table shows it and the tree, searches and LC-MS runs read it.
                if(itsAtts.getIndex(RETENTION_TIME)>=0){
                    itsScanData.setRetentionTime(String.valueOf(java.time.Duration.parse(itsAtts.getValue(RETENTION_TIME)).toMillis() / 60000.0));
                }
                if(itsAtts.getIndex(FILTER_LINE)>=0){
                    aTempString = itsAtts.getValue(FILTER_LINE);
                    // The character after " + " selects the type. For example, "FTMS + c ESI"
                    // gives centroid and "FTMS + p ESI" gives profile.
                    if(aTempString.indexOf(" + ")!=-1){
                        // The character after " + " tells centroid ("c") or profile data
                        aTempString = aTempString.charAt(aTempString.indexOf(" + ")+3) + "";
                        if(aTempString.equalsIgnoreCase("c")) {
                            itsScanData.setSpectrumType(CENTROID_DATA);
                        } else {
                            itsScanData.setSpectrumType(PROFILE_DATA);
                        }

                    }

                }
                // Level 1 and 0 scans are recorded as possible parents. Any other level takes the
                // most recent one, e.g. MS1 scan 1, then MS2 scans 2 and 3 both get parent 1.
                if(itsMSLevel == 1 || itsMSLevel == 0){
                    itsMSLevel1List.add(new Integer(itsSpectrumID));
                    itsScanData.setPrecursorMZ(-1);
                    itsScanData.setFilePrecursorMZ(0);
                } else {
                    if(itsMSLevel1List.size()>0) {
                        itsScanData.setParentSpecID(((Integer)itsMSLevel1List.get(itsMSLevel1List.size()-1)).intValue());
                    }
                }
            }
            else if(theQName.equals(PRECURSOR_MZ)) {
                // The first attribute of precursorMz is taken as the precursor intensity. The m/z
                // itself comes from the element text at its end.
                itsScanData.setPrecursorIntensity((Double.parseDouble(itsAtts.getValue(0))));
                if(isCommanChargeExists) {
                    itsScanData.setChargeStateList(itsCommonChargeList);
                    itsScanData.setFileChargeStateList(itsCommonChargeList);

                    if(!itsCommonChargeList.isEmpty()){
                        if(itsCommonChargeList.size() > 1) {

                            // Blank entries are skipped and the rest are sorted, so the default
                            // charge is the smallest numeric value.
                            List aTempList = new ArrayList();
                            String aChargeStateStr = "";
                            Iterator aIt = itsCommonChargeList.iterator();
                            while(aIt.hasNext()){
                                aChargeStateStr = (String) aIt.next();
                                if(aChargeStateStr.trim().length() > 0)
                                    aTempList.add(new Integer(aChargeStateStr));
                            }
                            Collections.sort(aTempList);
                            itsScanData.setDefaultChargeState(Integer.parseInt(aTempList.get(0).toString()));
                            aTempList = null;
                        } else {
                            itsScanData.setDefaultChargeState(Integer.parseInt(itsCommonChargeList.get(0).toString()));
                        }
                    }
                }else if(itsAtts.getValue("precursorCharge") != null) {
                    // Without common charges, the per-scan precursorCharge becomes a one-element
                    // list. A blank value leaves the default charge unset.
                    List aList = new ArrayList();
                    aList.add(itsAtts.getValue("precursorCharge"));
                    itsScanData.setChargeStateList(aList);
                    itsScanData.setFileChargeStateList(aList);
                    if(! itsAtts.getValue("precursorCharge").trim().equals(""))
                        itsScanData.setDefaultChargeState(Integer.parseInt(itsAtts.getValue("precursorCharge").trim()));
                    aList = null;
                }
            }
        }
        public void endPrefixMapping(String prefix) throws SAXException{
        }

        String aTempStr = "";

        /*
         * Stores the scan when its peaks end and reads the precursor m/z text.
         */
        public void endElement(String theURI,String theName,String theQName)
{
        aTempStr ="";
        // The text is captured before the buffer is reset at the end of this method.
        aTempStr = itsData.toString();
               if(itsFlag && theQName.equals(START_TAG)){
                itsFlag = false;
            }
            else if(itsFlag && theQName.equals(PEAKS)){
                // The scan is stored when its peaks element ends, not when the scan element ends.
                itsScanDataMap.put(new Integer(itsSpectrumID),itsScanData);
                itsMSLevel = -1;
            }
            else if(theQName.equals(PRECURSOR_MZ)) {
                // Empty or non-numeric text throws NumberFormatException, which is not caught in
                // parse.
                double aPrecursorMZ = Double.parseDouble(aTempStr);
                itsScanData.setPrecursorMZ(aPrecursorMZ);
                itsScanData.setFilePrecursorMZ(aPrecursorMZ);
            }
            itsData = new StringBuffer("");
        }


        /*
         * This method collects the Charater Data in the XML.
         */
        public void characters(char[] theData,int theStart,int theLength){
            // A zero-length chunk discards the text collected so far.
            if (theLength==0) itsData = new StringBuffer("");
            for(int i=theStart; i<theStart+theLength; i++){
                itsData.append(theData[i]);
            }
        }

        public void processingInstruction(String target,String data) throws SAXException{
        }

        public void setDocumentLocator(Locator locator){
        }

        public void skippedEntity(String name) throws SAXException{
        }

        public void startPrefixMapping(String prefix,String uri) throws SAXException{
        }
    }

    /**
     * This method sets the progress dialog updated while parsing.
     * @param theSGProgressBar the progress dialog
     */
    public void setSGProgressBar(SLProgressBarDlg theSGProgressBar) {
        itsSLProgressBarDlg = theSGProgressBar;
    }

    /**
     * Not supported by this parser.
     * @param theFile
     * @param theOutputPath
     * @return always null
     */
    public Object parse(File theFile, String theOutputPath){
        return null;
    }

    /**
     * Sets whether multiple files are being loaded, which suppresses progress bar updates.
     * @param isMultiLoading
     */
    public void setIsMultiLoading(boolean isMultiLoading) {
        this.isMultiLoading = isMultiLoading;
    }
}
