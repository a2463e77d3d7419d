/*
 * Maps an integer parser-type code to a newly created Parser for that input format; callers pass
 * one of the constants below to getParser.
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
	 * Codes run from 3 to 16 and are distinct. getParser compares against them with ==, so callers
	 * must match the values, not the names.
	 */
	public static final int XLS_FILE_PARSER				= 3;
	public static final int TXT_FILE_PARSER 			= 4;
	public static final int MZXML_FILE_PARSER			= 5;
	public static final int MZDATA_FILE_PARSER			= 6;
	public static final int T2D_FILE_PARSER				= 7;
	public static final int WIFF_FILE_PARSER			= 8;
	public static final int PKL_FILE_PARSER             = 9;
	public static final int MSEDATA_FILE_PARSER         = 10;
	public static final int BRUKER_FILE_PARSER			= 11;
	public static final int THERMO_FILE_PARSER			= 12;
	public static final int AGILENT_CEF_FILE_PARSER     = 13;
	public static final int WIFF_FILE_HEADER_INFO_PARSER= 14;
	public static final int LCD_FILE_PARSER			    = 15;
	public static final int WATERS_QQQ_FILE_PARSER	    = 16;
	
	
	/**
	 * Each call returns a new instance and never null. A code with no branch, such as
	 * MSEDATA_FILE_PARSER (10) or any value outside 3 to 16, keeps the default, so an unexpected
	 * code yields the XLS parser rather than an error.
	 */
	public static Parser getParser(int theParserType){
		// Default for unmatched codes; the XLS branch below creates the same type again.
		Parser aParser = new XlsFileReader();
		
		if(theParserType == XLS_FILE_PARSER){
			aParser = new XlsFileReader();
		}else if(theParserType == TXT_FILE_PARSER){
			aParser = new TxtFileReader();
		}else if(theParserType == MZXML_FILE_PARSER){
			aParser = new MZXMLFileParser();
		}else if(theParserType == MZDATA_FILE_PARSER){
			aParser = new MZDataFileParser();
		}else if(theParserType == T2D_FILE_PARSER){
			aParser = new T2DFileParser();
		}else if(theParserType == WIFF_FILE_PARSER){
			aParser = new WiffTxtFileParser();
		}else if(theParserType == WIFF_FILE_HEADER_INFO_PARSER){
			aParser = new WiffFileHeaderInfoParser();
		}else if(theParserType == PKL_FILE_PARSER){
			aParser = new PKLFileReader();
		}else if(theParserType == BRUKER_FILE_PARSER){
			aParser = new BrukerFileParser();
		}else if(theParserType == THERMO_FILE_PARSER){
			aParser = new ThermoRawAllScansInfoParser();
		}else if(theParserType == AGILENT_CEF_FILE_PARSER){
			aParser = new AgilentCEFFileParser();
		}
		else if(theParserType == LCD_FILE_PARSER){
			aParser = new LcdTxtFileParser();
		}
		else if(theParserType == WATERS_QQQ_FILE_PARSER){
			aParser = new WatersRawFileHeaderParser();
		}
		return aParser;
	}
}
