package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.gui.SLProgressBarDlg;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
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
 * This class parses the MZData file using SAX2 Parser and stores the details of
 * the mass spec in itsScanDataMap.
 */
public class MZDataFileParser extends Parser{

    /*
     * File name of the file to be Parsed
     */
    private String itsFileToBeParsed;

    /*
     * Element Specification
     */
    private final String START_TAG = "mzData";

    /*
     *RetentionTime
     */
    private final String TIMEINMINUTES = MenuBundle.getValue("MZDATA_RETENTION_TIME_TAG");


    /*
     *Spectrum Type
     */
    private final String SPECTRUM_TYPE = "spectrumType";

    /*
     * Information of the MS Instance.
     */
    private int itsMSLevel = -1;

    /*
     * Identifier of the spectrum
     */
    private int itsSpectrumID = 0;


    /*
     * Precursor ion value read from the processingMethod element (1 = true, 0 = false).
     */
    private int itsPrecursorIon = -1;

    /*
     * Total Spectrum Count
     */
    private int itsTotalSpectrumCount = 0;

    /*
     * Flag indicating that the parser is inside an ionSelection element.
     */

    private boolean itsIonSelection = false;

    /*
     * Flag that suppresses progress bar updates while multiple files are loaded.
     */
    private boolean isMultiLoading = false;

    /**
     * Flag indicating the ProcessingMethodElement
     */
    private boolean itsProcessingMethod = false;

    /*
     * Object to handle the Scan Information
     */
    private ScanData itsScanData = null;

    /*
     * Object to handle the Scan Information
     */
    private Map itsScanDataMap = null;

    /**
     * List to hold the Charge State
     */
    private List itsChargeStateList = null;

    /**
     * Progress dialog updated while parsing.
     */
    private SLProgressBarDlg itsSLProgressBarDlg;

    /**
     * CentroidData
     */
    private final int CENTROID_DATA = 2;

    /**
     * Setter for PrecursorIOn
     * @param thePrecursorIon
     */
    public void setPrecursorIon(int thePrecursorIon){
        itsPrecursorIon = thePrecursorIon;
    }

    /**
     * Getter for PrecursorIon
     * @return Precursor Ion value in the ProcessingMethodElement
     */
    public int getPrecursorIon(){
        return itsPrecursorIon;
    }

    /**
     * This method overrides the parser method in the Parser Class
     */
    public Object parse(File theFile,String theOutputPath){
        return null;
    }

    /**
     * This method overrides the parser method in the Parser Class
     */
    public Object parse(File theMZDataFile) {

        // Any Throwable that escapes the inner handlers is printed and the method falls through to
        // return whatever map has been built so far.
        try {
            itsFileToBeParsed = theMZDataFile.getPath();

            try {
                XMLReader aXMLReader = XMLReaderFactory.createXMLReader();
                try {
                    // Turns off external general and parameter entities. A reader that rejects
                    // these features is still used, with its default entity handling.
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

            }    catch (SAXException theSAXException) {
                theSAXException.getMessage();
                theSAXException.printStackTrace();
                return null;
            }
            catch (Exception theException) {
                return null;

            }
        } catch (Throwable theThrowable) {
            theThrowable.printStackTrace();
        }

        // This is null if no mzData element was started. Each mzData start replaces the map, so
        // only the last one's spectra are returned.
        return itsScanDataMap;
    }

    /**
     * This inner class implements the ContentHandler interface
     * providing XML call-back functions.
     */
    private class ParserHandler implements ContentHandler{

        StringBuffer itsData = new StringBuffer();

        boolean itsFlag = false;

        private Attributes itsAtts;

        /**
         * Unit applied to the retention and drift times
         */
        private final String UNIT_MINUTES = MenuBundle.getValue("UNIT_MINUTES");

        public void ignorableWhitespace(char[] buf,int offset,int len) throws SAXException{

        }

        /**
         * Rethrows the parse error as it is.
         * @throw the SAX Exception
         */
        public void error(SAXParseException e) throws SAXParseException{
            throw e;
        }


        public void warning(SAXParseException err) throws SAXParseException{

        }

        /**
         * Sets the Progress Bar Dialog to its final value.
         */
        public void endDocument() {
            // Sets the bar to the same total*2 maximum given at spectrumList. For example, 500
            // spectra end at 1000.
            if(itsSLProgressBarDlg != null && !isMultiLoading)
                itsSLProgressBarDlg.setProgressBarValue(itsTotalSpectrumCount*2);
        }

        public void startDocument() throws SAXException{
        }

        /**
         * This method will be called at the start of every element.
         */
        public void startElement(String theURI,String theName,
                                 String theQName,Attributes theAtts)
                                 throws SAXException{
            // Attributes are copied because a SAX parser may reuse the passed object once the
            // callback returns.
            itsAtts = new AttributesImpl(theAtts);
               if (theQName.equals(START_TAG)) {
                itsFlag = true;
                itsScanDataMap = new LinkedHashMap();
            }
                        // Store the details of the spectrumList Element
            else if (theQName.equals("spectrumList")) {
                    
                // The count is taken from the first attribute by position, not by name. The bar
                // maximum is set to twice this count.
                itsTotalSpectrumCount = Integer.parseInt(itsAtts.getValue(0));
                if (itsSLProgressBarDlg != null && !isMultiLoading) {
                    itsSLProgressBarDlg.setProgressBarMaxValue(itsTotalSpectrumCount * 2);
                }
             
            }
                        // Store the details of the spectrum scaning Element
            else if(theQName.equals("spectrum")){
                // Option 2 means the user stopped the loading
                if(itsSLProgressBarDlg != null && itsSLProgressBarDlg.getOption() == 2)
                    throw new SAXException("Stopped by user");

                // A fresh ScanData and charge list are made per spectrum. The elements that follow
                // write into these until the next spectrum starts.
                itsScanData = new ScanData();
                itsChargeStateList = new ArrayList();
                // The first attribute is the map key. A repeated ID replaces the earlier entry but
                // keeps its original insertion position in the LinkedHashMap.
                itsSpectrumID = Integer.parseInt(itsAtts.getValue(0));
                itsScanData.setScanNo(itsSpectrumID);
                if(itsSLProgressBarDlg != null && !isMultiLoading)
                    itsSLProgressBarDlg.setProgressBarValue(itsSpectrumID);
            }
                        // Store the details of the SpectrumInstrument Element
            else if(theQName.equals("spectrumInstrument")){

                // A level of 0 is stored as 1. itsMSLevel itself stays 0, though, so the precursor
                // reset below runs only for an explicit level 1.
                itsMSLevel = (Integer.parseInt(itsAtts.getValue(0)));
                if(itsMSLevel == 0) {
                    itsScanData.setMSLevel(1);
                } else {
                    itsScanData.setMSLevel(itsMSLevel);
                }
                if(itsMSLevel == 1){
                    itsScanData.setPrecursorMZ(-1);
                    itsScanData.setFilePrecursorMZ(0);
                }
            }
                        // Store the details of the precursor Element
            else if(theQName.equals("precursor")){
                // The parent spectrum ID is read from the second attribute by position.
                itsScanData.setParentSpecID(Integer.parseInt(itsAtts.getValue(1)));
            }
                        // Store the details of the IonSelection Element
            else if (theQName.equals("ionSelection")) {
                itsIonSelection = true;
            }
                        // Store the details of the ProcessingMethod Element
            else if(theQName.equals("processingMethod")){
                itsProcessingMethod = true;
            }
                        // Store the details of the cVParam Element
            else if(theQName.equals("cvParam")){
                // Retention Time
                if(itsAtts.getValue(2).equals(TIMEINMINUTES)){
                    // The term name is at attribute index 2 and its value at index 3. Retention
                    // time is matched against the bundle-supplied tag and stored as the raw
                    // string.
                    itsScanData.setRetentionTime(itsAtts.getValue(3));
                }
                // Precursor ion m/z & intensity & ChargeState.
                if(itsIonSelection){
                    // Precursor m/z, charge and intensity are recorded only while inside an
                    // ionSelection element.
                    if(itsAtts.getValue(2).equals("MassToChargeRatio")){
                        double aPrecursorMbyZ = Double.parseDouble(itsAtts.getValue(3));
                        itsScanData.setPrecursorMZ(aPrecursorMbyZ);
                        itsScanData.setFilePrecursorMZ(aPrecursorMbyZ);
                    }
                    else if(itsAtts.getValue(2).equals("ChargeState")){
                        itsChargeStateList.add(new Integer(itsAtts.getValue(3)));
                    }
                    else if(itsAtts.getValue(2).equals("Intensity")){
                        itsScanData.setPrecursorIntensity(Double.parseDouble(itsAtts.getValue(3)));
                    }
                }
                // Precursor ion value
                else if(itsProcessingMethod){
                    // Boolean yields true only for "true" in any case. Any other value sets 0.
                    if(new Boolean(itsAtts.getValue(3)).booleanValue())
                        setPrecursorIon(1);
                    else
                        setPrecursorIon(0);

                    // The flag is cleared at once, so only the first cvParam after
                    // processingMethod sets the precursor ion value.
                    itsProcessingMethod = false;
                }
            }
            else if(theQName.equals("acqSpecification")){
                // The attribute is checked for presence first. Only "discrete" sets centroid;
                // otherwise the spectrum type is left unchanged.
                if(itsAtts.getIndex(SPECTRUM_TYPE)>=0){
                    if(itsAtts.getValue(SPECTRUM_TYPE).equalsIgnoreCase("discrete")) {
                        itsScanData.setSpectrumType(CENTROID_DATA);
                    }
                }
            }

        }

        /**
         * Completes the current spectrum or ion selection when its element ends.
         */
        public void endElement(String theURI,String theName,String theQName){


            // itsFlag restricts end handling to elements inside mzData.
            if(itsFlag && theQName.equals(START_TAG)){
                itsFlag = false;
            }

           else if(itsFlag && theQName.equals("spectrum")){
                 if(itsScanData!=null) {
                     itsScanData.setRetentionTimeUnit(UNIT_MINUTES);
                     itsScanData.setDriftTimeUnit(UNIT_MINUTES);
                 }
                // The spectrum is stored only when its element closes, with minutes as the unit
                // for both retention and drift time.
                itsScanDataMap.put(new Integer(itsSpectrumID),itsScanData);
                itsMSLevel = -1;
            }
            else if (itsFlag && theQName.equals("ionSelection")) {
                itsIonSelection = false;
                // One list object is handed to both setters and then sorted in place, so both see
                // the sorted order. The default charge is the smallest, e.g. [3,1,2] gives 1.
                itsScanData.setChargeStateList(itsChargeStateList);
                itsScanData.setFileChargeStateList(itsChargeStateList);
                if(itsChargeStateList != null && !itsChargeStateList.isEmpty()){
                    Collections.sort(itsChargeStateList);
                    itsScanData.setDefaultChargeState((Integer)itsChargeStateList.get(0));
                }
            }
            // Character data is cleared at every element end, so text never carries over into the
            // next element.
            itsData = new StringBuffer("");
        }

        /**
         * This method collects the Charater Data in the XML.
         */
        public void characters(char[] theData,int theStart,int theLength){

            // A zero-length chunk also discards the text collected so far.
            if (theLength==0)   itsData = new StringBuffer("");

            for(int i=theStart; i<theStart+theLength; i++){
                itsData.append(theData[i]);
            }
        }

        public void endPrefixMapping(String prefix) throws SAXException{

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
     * This method sets the ProgressBarDlg updated while parsing.
     * @param theSLProgressBarDlg the progress dialog
     */
    public void setSLProgressBarDlg(SLProgressBarDlg theSLProgressBarDlg) {
        itsSLProgressBarDlg = theSLProgressBarDlg;
    }

    /**
     * Sets whether multiple files are being loaded, which suppresses progress bar updates.
     * @param isMultiLoading
     */
    public void setIsMultiLoading(boolean isMultiLoading) {
        this.isMultiLoading = isMultiLoading;
    }

}
