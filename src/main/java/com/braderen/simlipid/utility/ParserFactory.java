package com.braderen.simlipid.utility;

import com.braderen.simlipid.control.AgilentCEFFileParser;
import com.braderen.simlipid.control.BrukerFileParser;
import com.braderen.simlipid.control.LcdTxtFileParser;
import com.braderen.simlipid.control.MZDataFileParser;
import com.braderen.simlipid.control.MZXMLFileParser;
import com.braderen.simlipid.control.MgfFileHeaderParser;
import com.braderen.simlipid.control.PKLFileReader;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.control.T2DFileParser;
import com.braderen.simlipid.control.ThermoRawAllScansInfoParser;
import com.braderen.simlipid.control.TxtFileReader;
import com.braderen.simlipid.control.WatersRawFileHeaderParser;
import com.braderen.simlipid.control.WiffFileHeaderInfoParser;
import com.braderen.simlipid.control.WiffTxtFileParser;
import com.braderen.simlipid.control.XlsFileReader;

/**
 * This class acts as a provider for getting relevant parsers
 * from the corresponding Type of input.
 *
 */

public class ParserFactory {

	/**
	 * The type of parser corresponding to the XLS file is XLS_FILE_PARSER
	 */
	public static final int XLS_FILE_PARSER = 3;
	
	/**
	 * The type of parser corresponding to the TXT file is TXT_FILE_PARSER
	 */
	public static final int TXT_FILE_PARSER = 4;
	
	/**
	 * The type of parser corresponding to the MZXML file is MZXML_FILE_PARSER
	 */
	public static final int MZXML_FILE_PARSER = 5;
	
	/**
	 * The type of parser corresponding to the MZData file is MZDATA_FILE_PARSER
	 */
	public static final int MZDATA_FILE_PARSER = 6;
	
	/**
	 * The type of parser corresponding to the T2D file is T2D_FILE_PARSER
	 */
	public static final int T2D_FILE_PARSER = 7;
	
	/**
	 * The type of parser corresponding to the WIFF file is WIFF_FILE_PARSER
	 */
	public static final int WIFF_FILE_PARSER = 8;
	
	/**
	 * The type of parser corresponding to the PKL file is PKL_FILE_PARSER
	 */
	public static final int PKL_FILE_PARSER = 9;
	
	/**
	 * The type of parser corresponding to the Mse Data file is MSEDATA_FILE_PARSER
	 */
	public static final int MSEDATA_FILE_PARSER = 10;
	
	
	/**
	 * The type of parser corresponding to the BRUKER file is BRUKER_FILE_PARSER
	 */
	public static final int BRUKER_FILE_PARSER = 11;
	
	
	/**
	 * The type of parser corresponding to the RAW file is THERMO_FILE_PARSER
	 */
	public static final int THERMO_FILE_PARSER = 12;
	
	/**
	 * The type of parser corresponding to the CEF file is AGILENT_CEF_FILE_PARSER
	 */
	public static final int AGILENT_CEF_FILE_PARSER = 13;
	
	/**
	 * The type of parser corresponding to the WIFF file header info is WIFF_FILE_HEADER_INFO_PARSER
	 */
	public static final int WIFF_FILE_HEADER_INFO_PARSER = 14;
	
	/**
	 * The type of parser corresponding to the LCD TXT file is LCD_FILE_PARSER
	 */
	public static final int LCD_FILE_PARSER = 15;
	
	/**
	 * The type of parser corresponding to the WATERS RAW QQQ file is WATERS_QQQ_FILE_PARSER
	 */
	public static final int WATERS_QQQ_FILE_PARSER = 16;
	
	/**
	 * The type of parser corresponding to the MGF file is BRUKER_MGF_FILE_PARSER
	 */
	public static final int BRUKER_MGF_FILE_PARSER = 17;
	
	
	/**
	 * The default constructor.
	 */
	public ParserFactory() {
		
	}
	
	/**
	 * Return a parser corresponding to the received value of the type of parser
	 * required. Unknown types get the XLS parser.
	 * 
	 * @param int theParserType parameter
	 * @return Parser
	 */
	public static Parser getParser(final int theParserType) {
		
		// Defaults to the XLS reader, so any unknown type, including 1, 2 and values outside 3 to
		// 17, silently yields an XlsFileReader rather than an error.
		Parser parserL = new XlsFileReader();
		// This branch repeats the default; it keeps every listed type explicit.
		if (theParserType == XLS_FILE_PARSER){			
			parserL = new XlsFileReader();
		}else if (theParserType == TXT_FILE_PARSER) {
			parserL = new TxtFileReader();
		}else if(theParserType == MZXML_FILE_PARSER){
			parserL = new MZXMLFileParser();
		}else if(theParserType == MZDATA_FILE_PARSER){
			parserL = new MZDataFileParser();
		}else if(theParserType == T2D_FILE_PARSER){
			parserL = new T2DFileParser();
		}else if(theParserType == WIFF_FILE_PARSER){
			// WIFF_FILE_PARSER gives the text parser, while WIFF_FILE_HEADER_INFO_PARSER gives the
			// header-info parser; the two constants are not interchangeable.
			parserL = new WiffTxtFileParser();
		}else if(theParserType == WIFF_FILE_HEADER_INFO_PARSER){
			parserL = new WiffFileHeaderInfoParser();
		}else if(theParserType == PKL_FILE_PARSER){
			parserL = new PKLFileReader();
		}else if(theParserType == BRUKER_FILE_PARSER){
			parserL = new BrukerFileParser();
		}else if(theParserType == THERMO_FILE_PARSER){
			// THERMO_FILE_PARSER maps to the all-scans info parser.
			parserL = new ThermoRawAllScansInfoParser();
		}else if(theParserType == AGILENT_CEF_FILE_PARSER){
			parserL = new AgilentCEFFileParser();
		}else if(theParserType == LCD_FILE_PARSER){
			parserL = new LcdTxtFileParser();
		}else if(theParserType == WATERS_QQQ_FILE_PARSER){
			parserL = new WatersRawFileHeaderParser();
		}else if(theParserType == BRUKER_MGF_FILE_PARSER){
			// BRUKER_MGF_FILE_PARSER maps to the MGF header parser, not BrukerFileParser.
			parserL = new MgfFileHeaderParser();
		}
		
		// A new parser is created on each call, so callers never share parser state.
		return parserL;
	}
	
}
