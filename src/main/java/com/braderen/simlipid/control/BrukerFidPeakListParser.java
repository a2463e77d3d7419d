package com.braderen.simlipid.control;

import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.ProfileDetailsData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

/**SaX parser implementation for parsing FID PeakList data.*/

public class BrukerFidPeakListParser {

    private final String START_TAG = "pklist";
     /**String constant for the tag 'pklist'.*/

    private final String BASE_PEAK_MZ = "mass";
     /**String constant for the tag 'mass'.*/

    private final String BASE_PEAK_INTENSITY = "absi";
     /**String constant for the tag 'absi' (Base Peak Intensity).*/

    private final String PEAK_END_TAG = "pk";
     /**String constant for the tag 'pk'.*/

    private List itsDataList = null;
     /**Varibale for holding the M/Z and other details of Mass Spectra Data.*/

    private List itsMbyZList = null;
     /**Varibale for holding the M/Z of Mass Spectra Data for each scan.*/

    private List itsIntensityList = null;
     /**Varibale for holding the Intensity  of Mass Spectra data for each scan.*/

    private List itsChargeList = null;
     /**Varibale for holding the charge  of Mass Spectra data for each scan.*/

    private List itsSelChargeList = null;
     /**Varibale for holding the chosen(selected) charge  of Mass Spectra data for each scan.*/

    private List itsNoOfHitsList = null;
     /**Varibale for holding the Number of Hits  of Mass Spectra data for each scan.*/

    private String itsParentIonMZ = "";
     /**Variable for holding the Parent Ion M/Z value of the selected scan.*/

    private String itsChargeState = "";
     /**Variable for holding the Charge/Ionization State of the selected scan.*/

    private String itsFileToBeParsed;
     /**Variable for holding the FID file to be parsed.*/

    private ProfileDetailsData itsProfileDetails;
     /**Variable for holding the object of PorfileDetailsData.*/

    private double itsTIC = 0;
     /**Variable for holding the TIC of Mass Spectra data for each scan.*/

    private double itsBPI = 0;
     /**Variable for holding the BPI of Mass Spectra data for each scan.*/

    LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;
     /**Variable for holding the parameters used to filter the loaded peaks by M/Z range and intensity.*/

    private int itsMSLevel;
     /**Variable for holding the value of the Mass Spectrometer Level Information.*/

    public BrukerFidPeakListParser(String theFile) {
        itsFileToBeParsed = theFile;
        itsDataList = new ArrayList();
        itsMbyZList = new ArrayList();
        itsIntensityList = new ArrayList();
        itsChargeList = new ArrayList();
        itsSelChargeList = new ArrayList();
        // Default charge list of one entry, shared by every parsed peak.
        itsSelChargeList.add(new Integer(1));
        itsNoOfHitsList = new ArrayList();
    }

    public BrukerFidPeakListParser(String theFile, LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams, int theMSLevel) {
        itsFileToBeParsed = theFile;
        itsDataList = new ArrayList();
        itsMbyZList = new ArrayList();
        itsIntensityList = new ArrayList();
        itsChargeList = new ArrayList();
        itsSelChargeList = new ArrayList();
        itsSelChargeList.add(new Integer(1));
        itsNoOfHitsList = new ArrayList();
        itsLoadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
        itsMSLevel = theMSLevel;
    }

    /**
     * Returns a list of four entries in this order: M/Z list, intensity list, parent ion M/Z
     * string and charge state string. Returns null on a SAX error; other exceptions are only
     * printed and the data parsed so far is still returned.
     */
    public synchronized List parse() throws Exception {
        try {
            XMLReader aReader = XMLReaderFactory.createXMLReader();
            // external entities are not needed for peak lists
            aReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            aReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The filter only passes events through from the reader to the handler.
            XMLFilter aFilter = new org.xml.sax.helpers.XMLFilterImpl();
            aFilter.setParent(aReader);
            aFilter.setContentHandler(new ParserHandler());
            aFilter.parse(itsFileToBeParsed);
        } catch (SAXException theSAXException){
            theSAXException.printStackTrace();
            return null;
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
        // The lists are added by reference, so later calls to parse() on the same instance append
        // to the same lists and add four more entries.
        itsDataList.add(itsMbyZList);
        itsDataList.add(itsIntensityList);
        itsDataList.add(itsParentIonMZ);
        itsDataList.add(itsChargeState);

        // No profile details are built when no peak passed the filters; getProfileDetails() then
        // returns null.
        if(itsMbyZList.size() == 0) {
            itsProfileDetails = null;
        } else {
            if(!itsIntensityList.isEmpty()) {
                // BPI is the largest accepted intensity; it stays 0 if parse() found no peaks.
                itsBPI = Double.valueOf(Collections.max(itsIntensityList).toString()).doubleValue();
            }

            itsProfileDetails  = new ProfileDetailsData();
            itsProfileDetails.setMzList(itsMbyZList);
            itsProfileDetails.setIntensityList(itsIntensityList);
            itsProfileDetails.setChargeList(itsChargeList);
            itsProfileDetails.setNumberOfHitsList(itsNoOfHitsList);
        }

        return itsDataList;
    }

    /**
     * Valid only after parse(); null before it or when no peaks were kept.
     */
    public ProfileDetailsData getProfileDetails() {
        return itsProfileDetails;
    }

    private class ParserHandler implements ContentHandler {

        private StringBuffer itsData = new StringBuffer();
         /**Variable for holding the character data as a string buffer.*/

        private boolean itsFlag =  false;
         /**Variable for finding the start and end tag of Mass Spectra Data.*/

        private Attributes itsAtts;
         /**Variable for holding the attribute details of Mass Spectra element.*/

        private double itsMSMByZFromValue = 0;
         /**Variable for holding the From Value of Mass Spectrometer M/Z (used for filtering during Loading of Scans.*/

        private double itsMSMByZToValue = 0;
         /**Variable for holding the To Value of Mass Spectrometer M/Z (used for filtering during Loading of Scans.*/

        private double itsMSIntensityValue = 0;
         /**Variable for holding the Intensity Value of Mass Spectrometer M/Z (used for filtering during Loading of Scans.*/

        private double itsMSMSMByZFromValue = 0;
         /**Variable for holding the From Value of MS/MS M/Z (used for filtering during Loading of Scans.*/

        private double itsMSMSMByZToValue = 0;
         /**Variable for holding the To Value of MS/MS M/Z (used for filtering during Loading of Scans.*/

        private double itsMSMSIntensityValue = 0;
         /**Variable for holding the Intensity Value of MS/MS M/Z (used for filtering during Loading of Scans.*/

        private boolean itsIsMSMByZFilteredByRange = false;
         /**Variable for holding the 'true' if the Loading of Scans is filterd by MSMByZRange else false.*/

        private boolean itsIsMSMSMByZFilteredByRange = false;
         /**Variable for holding the 'true' if the Loading of Scans is filterd by MSMSMByZRange else false.*/

        private Double itsMByZValue;
         /**Variable for holding the M/Z Value.*/

        private Double itsIntensityValue;
         /**Variable for holding the Intensity value.*/

        private ParserHandler() {
            // Without range parameters all limits stay 0 and the filter in endElement is skipped
            // entirely.
            if (itsLoadScansSpecifyRangeParams != null) {
                itsIsMSMByZFilteredByRange = itsLoadScansSpecifyRangeParams.getIsMSMByZRange();
                itsIsMSMSMByZFilteredByRange = itsLoadScansSpecifyRangeParams.getIsMSMSMByZRange();
                if (itsIsMSMByZFilteredByRange) {
                    itsMSMByZFromValue = itsLoadScansSpecifyRangeParams.getMSMByZFromValue();
                    itsMSMByZToValue = itsLoadScansSpecifyRangeParams.getMSMByZToValue();
                }
                if (itsIsMSMSMByZFilteredByRange) {
                    itsMSMSMByZFromValue = itsLoadScansSpecifyRangeParams.getMSMSMByZFromValue();
                    itsMSMSMByZToValue = itsLoadScansSpecifyRangeParams.getMSMSMByZToValue();
                }
                // When an intensity limit is not enabled the threshold stays 0, which still drops
                // peaks with negative intensity.
                if (itsLoadScansSpecifyRangeParams.getIsMSIntensity()) {
                    itsMSIntensityValue = itsLoadScansSpecifyRangeParams.getMSIntensityValue();
                }
                if (itsLoadScansSpecifyRangeParams.getIsMSMSIntensity()) {
                    itsMSMSIntensityValue = itsLoadScansSpecifyRangeParams.getMSMSIntensityValue();
                }
            }
        }

        public void ignorableWhitespace(char[] chars, int start, int length) throws SAXException {
        }

        public void error(SAXParseException e) throws SAXParseException {
            // Recoverable errors are rethrown so that parse() ends and returns null instead of a
            // partial list.
            throw e;
        }

        public void warning (SAXParseException err) throws SAXParseException {
        }

        public void endDocument() {
        }

        public void startDocument() throws SAXException {
        }

        public void startElement(String theURI,String theName,String theQName,Attributes theAtts) throws SAXException {
            // The attributes are copied because the parser may reuse the passed object after this
            // call returns.
            itsAtts = new AttributesImpl(theAtts);
            // Parent mass and charge come from the 'pklist' attributes; if a file has several
            // 'pklist' elements the last one with each attribute wins.
            if(theQName.equals(START_TAG)) {
                itsFlag = true;
                if(itsAtts != null) {
                    if(itsAtts.getValue("parentmass") != null){
                        itsParentIonMZ = itsAtts.getValue("parentmass").toString();
                    }
                    if(itsAtts.getValue("parentcharge") != null){
                        itsChargeState = itsAtts.getValue("parentcharge").toString();
                    }
                }
            } else if(theQName.equals(BASE_PEAK_MZ)) {

            } else if(theQName.equals(BASE_PEAK_INTENSITY)) {

            }
        }

        public void endElement(String theURI,String theName, String theQName) throws SAXException,NumberFormatException {
            String aTempStr = "";
            aTempStr = itsData.toString();
            // Peaks are read only while inside a 'pklist' element; closing it stops further peaks
            // being collected.
            if(itsFlag && theQName.equals(START_TAG)) {
                itsFlag = false;
            } else if(itsFlag && theQName.equals(BASE_PEAK_MZ)) {
                // Parsing errors from non-numeric text here are not caught in this handler and end
                // the parse.
                itsMByZValue = new Double(aTempStr.trim());
            } else if(itsFlag && theQName.equals(BASE_PEAK_INTENSITY)) {
                itsIntensityValue = new Double(aTempStr.trim());
            } else if(itsFlag && theQName.equals(PEAK_END_TAG)){
                // A peak is recorded only when its 'pk' element closes, using the last 'mass' and
                // 'absi' values seen. If a 'pk' lacks either child, the value from the previous
                // peak is reused, and on the first peak a null intensity makes the TIC sum throw.
                if(itsLoadScansSpecifyRangeParams == null) {
                    itsMbyZList.add(itsMByZValue);
                    itsIntensityList.add(itsIntensityValue);
                    // TIC is the running sum of the intensities of accepted peaks only, so
                    // filtered-out peaks never count towards it.
                    itsTIC += itsIntensityValue;
                    // Every accepted peak shares the same one-element list holding charge 1, so
                    // changing that list changes the charge of all peaks.
                    itsChargeList.add(itsSelChargeList);
                    itsNoOfHitsList.add(new Integer(0));
                } else {
                    if(itsMSLevel == 0 || itsMSLevel == 1) {
                        // MS level 0 or 1 uses the MS range and intensity limits; any other level
                        // uses the MS/MS ones. A peak is kept when its M/Z lies inside the
                        // inclusive From..To range (or range filtering is off) and its intensity
                        // is at least the threshold, so with From 400, To 800 and threshold 50 a
                        // peak at 800.0 with intensity 50 is kept.
                        if((!itsIsMSMByZFilteredByRange || (itsMByZValue >= itsMSMByZFromValue && itsMByZValue <= itsMSMByZToValue)) && itsIntensityValue >= itsMSIntensityValue) {
                            itsMbyZList.add(itsMByZValue);
                            itsIntensityList.add(itsIntensityValue);
                            itsTIC += itsIntensityValue;
                            itsChargeList.add(itsSelChargeList);
                            itsNoOfHitsList.add(new Integer(0));
                        }
                    } else {
                        if((!itsIsMSMSMByZFilteredByRange || (itsMByZValue >= itsMSMSMByZFromValue && itsMByZValue <= itsMSMSMByZToValue)) && itsIntensityValue >= itsMSMSIntensityValue) {
                            itsMbyZList.add(itsMByZValue);
                            itsIntensityList.add(itsIntensityValue);
                            itsTIC += itsIntensityValue;
                            itsChargeList.add(itsSelChargeList);
                            itsNoOfHitsList.add(new Integer(0));
                        }
                    }
                }
            }
            // Text is cleared after every closing tag, so each element's value is only the text
            // since the previous end tag.
            itsData = new StringBuffer("");
        }

        public void characters(char[] theData,int theStart,int theLength) {
            // A zero-length chunk resets the buffer; otherwise chunks are appended, since one text
            // node may arrive in several calls.
            if(theLength == 0) {
                itsData = new StringBuffer("");
            }
            for(int i = theStart;i < theStart + theLength;i++) {
                itsData.append(theData[i]);
            }
        }

        public void endPrefixMapping(String prefix) throws SAXException {
        }

        public void processingInstruction(String target, String data) throws SAXException {
        }

        public void setDocumentLocator(Locator locator) {
        }

        public void skippedEntity(String name) throws SAXException {
        }

        public void startPrefixMapping(String prefix, String uri) throws SAXException {
        }
    }

    /**
     * Sum of accepted peak intensities, valid after parse().
     */
    public double getTIC() {
        return itsTIC;
    }

    public double getBPI() {
        return itsBPI;
    }
}
