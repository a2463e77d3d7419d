/*
 * Maps an integer parser code to a newly built Parser, so callers pick a file-format reader by
 * passing one of the constants below to getParser. Each call constructs a new instance, and
 * nothing is cached or shared between calls.
 */
package com.braderen.simlipid.utility;

import com.braderen.simlipid.control.AgilentCEFFileParser;
import com.braderen.simlipid.control.BrukerFileParser;
import com.braderen.simlipid.control.LcdTxtFileParser;
import com.braderen.simlipid.control.MZDataFileParser;
import com.braderen.simlipid.control.MZXMLFileParser;
import com.braderen.simlipid.control.PKLFileReader;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.control.T2DFileParser;
import com.braderen.simlipid.control.ThermoRawAllScansInfoParser;
import com.braderen.simlipid.control.TxtFileReader;
import com.braderen.simlipid.control.WatersRawFileHeaderParser;
import com.braderen.simlipid.control.WiffFileHeaderInfoParser;
import com.braderen.simlipid.control.WiffTxtFileParser;
import com.braderen.simlipid.control.XlsFileReader;

public class ParserFactory { 
	
    /**
     * Codes run from 3 to 16 with no gaps and no duplicates. getParser compares them with ==, so a
     * new code needs a distinct value here and its own branch below.
     */
    public static final int XLS_FILE_PARSER = 3;   
    public static final int TXT_FILE_PARSER = 4;
    public static final int MZXML_FILE_PARSER = 5;
    public static final int MZDATA_FILE_PARSER = 6;
    public static final int T2D_FILE_PARSER = 7;
    public static final int WIFF_FILE_PARSER = 8;
    public static final int PKL_FILE_PARSER = 9;
    public static final int MSEDATA_FILE_PARSER = 10;
    public static final int BRUKER_FILE_PARSER = 11;
    public static final int THERMO_FILE_PARSER = 12;
    public static final int AGILENT_CEF_FILE_PARSER = 13;
    public static final int WIFF_FILE_HEADER_INFO_PARSER = 14;
    public static final int LCD_FILE_PARSER = 15;
    public static final int WATERS_QQQ_FILE_PARSER = 16;
    
    
   
    
    /**
     * Tests the code against each constant in turn and returns the matching parser; for example,
     * 12 yields a ThermoRawAllScansInfoParser. The result is never null.
     */
    public static Parser getParser(int theParser) {  
        // This is the default for any code without a branch: values below 3 or above 16, and
        // MSEDATA_FILE_PARSER (10), which no branch tests, all return an XlsFileReader.
        Parser aParserInstance = new XlsFileReader();
        if(theParser == XLS_FILE_PARSER) {
        	aParserInstance = new XlsFileReader();
        } else if(theParser == TXT_FILE_PARSER) {
        	aParserInstance = new TxtFileReader();
        } else if(theParser == MZXML_FILE_PARSER) {
        	aParserInstance = new MZXMLFileParser();
        } else if(theParser == MZDATA_FILE_PARSER) {
        	aParserInstance = new MZDataFileParser();
        } else if(theParser == T2D_FILE_PARSER) {
        	aParserInstance = new T2DFileParser();
        } else if(theParser == WIFF_FILE_PARSER) {
        	aParserInstance = new WiffTxtFileParser(); 
        } else if(theParser == WIFF_FILE_HEADER_INFO_PARSER) {
        	aParserInstance = new WiffFileHeaderInfoParser();
        } else if(theParser == PKL_FILE_PARSER) {
        	aParserInstance = new PKLFileReader();
        } else if(theParser == BRUKER_FILE_PARSER) {
        	aParserInstance = new BrukerFileParser();
        } else if(theParser == THERMO_FILE_PARSER) {
        	aParserInstance = new ThermoRawAllScansInfoParser(); 
        } else if(theParser == AGILENT_CEF_FILE_PARSER) {
        	aParserInstance = new AgilentCEFFileParser(); 
        } else if(theParser == LCD_FILE_PARSER) { 
        	aParserInstance = new LcdTxtFileParser(); 
        }else if(theParser == WATERS_QQQ_FILE_PARSER) { 
        	aParserInstance = new WatersRawFileHeaderParser(); 
        } 
        return aParserInstance; 
    }
}
