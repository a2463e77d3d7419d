package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is used to parse the content of the scan information file extracted
 * from a Thermo RAW file. Each scan line is parsed into a Vector of scan data and
 * collected in a Map for further processing in the module.
 */
public class ThermoRawAllScansInfoParser extends Parser {

	private String itsOriginalFileName;
	private String itsMassAnalyzerType;

	private int itsScanNo;
	private int itsMSLevel;
	private double itsPrecursorIonMZ;
	private List itsChargeStateList;
	private double itsRetentionTime;
	private double itsBasePeakIntensity;
	private double itsTotalIonCurrent;

	private Map itsMSProfileMap;

	public ThermoRawAllScansInfoParser() {
		itsOriginalFileName = null;
		itsMassAnalyzerType = "";
	}//End of Constructor

	/**
	 * Main routine for parsing the Raw file and returns its content
	 *
	 * @param theFile Raw File
	 * @return Object Map of the scan data Vectors, keyed by their order in the file
	 */
	@Override
	public Object parse(File theFile) {

		// to hold the parsed scan data Vectors
		itsMSProfileMap = new LinkedHashMap();
		itsChargeStateList = new ArrayList();
		itsOriginalFileName = theFile.getName();
		readFile(theFile.toString());

		return itsMSProfileMap;
	}

	@Override
	public Object parse(File theFile, String theOutputPath){
		return null;
	}
	/**
	 * File Reading is performed here and it is subjected for further processing.
	 *
	 * @param theFilePath Raw file path
	 */
	private void  readFile(String theFilePath) {

		try{
			// Variable declarations
			FileReader aFileReader = null;
			BufferedReader aBuffer = null;

			// Creates an input stream
			aFileReader = new FileReader(theFilePath);

			//Create the default Buffered Reader for aFileReader.
			aBuffer=new BufferedReader(aFileReader);

			String aNextLine=null;

			// Read Raw file line by line
			while((aNextLine=aBuffer.readLine())!=null) {
				// Check wherther line contains text 'Scan'
				if(aNextLine.indexOf(MenuBundle.getValue("SCAN"))!=-1) {

					// A scan line is split into ";"-separated fields and each field into
					// ":"-separated label and value tokens, so a value that itself contains ":" is
					// cut at the first colon.
					StringTokenizer aStrTokenizer = new StringTokenizer (aNextLine, ";");
					// Parses the line into its scan data
					while (aStrTokenizer.hasMoreTokens()) {
						String aStr = aStrTokenizer.nextToken ();

						StringTokenizer aValueTokenizer = new StringTokenizer (aStr, ":");
						while (aValueTokenizer.hasMoreTokens ()) {
							String aLabel = aValueTokenizer.nextToken ();

							//Scan number
							if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("SCAN"))) {
								// The scan number value is taken without a hasMoreTokens check, so
								// a "Scan" label with nothing after it throws and the outer catch
								// ends parsing of the rest of the file.
								String aToken = aValueTokenizer.nextToken ();
								String aScanNo = aToken.trim ();

								// A non-numeric scan number throws NumberFormatException, which
								// stops reading the whole file rather than skipping this line.
								int aTempScanNo=Integer.parseInt(aScanNo);
								itsScanNo=aTempScanNo;
							}
							//MS Level
							else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("MSLEVEL_TAG"))) {
								if (aValueTokenizer.hasMoreTokens ()) {
									String aToken = aValueTokenizer.nextToken ().trim ();
									// A missing, empty or non-positive MS level is treated as
									// level 1; for example "0" and "-2" both become 1.
									if (aToken.equals("") || Integer.parseInt (aToken) <= 0) {
										itsMSLevel=1;
									}
									else{
										itsMSLevel=Integer.parseInt(aToken);
									}
								}
								else {
									itsMSLevel=1;
								}
							}
							//Precursor Ion
							else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("PRECURSOR_ION_TAG"))) {
								if (aValueTokenizer.hasMoreTokens ()) {
									String aToken = aValueTokenizer.nextToken ().trim ();
									if (aToken.equals("")) {
										// -1.0 marks "no precursor"; the file name below only adds
										// a precursor suffix when the value is above zero.
										itsPrecursorIonMZ=-1.0;
									}
									else {
										itsPrecursorIonMZ=Double.parseDouble(aToken);
									}
								}
								else {
									itsPrecursorIonMZ=-1.0;
								}
							}
							//Charge State
							else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("CHARGE_STATE_LBL"))) {
								if (aValueTokenizer.hasMoreTokens ()) {
									// A fresh list is created for every charge field, so a scan
									// never shares its list object with an earlier stored Vector.
									itsChargeStateList = new ArrayList();
									String aToken = aValueTokenizer.nextToken ().trim ();
									if (aToken.equals("")) {
										itsChargeStateList.clear ();
									}
									else {
										StringTokenizer aChargeTokenizer = new StringTokenizer (aToken, ",");
										while (aChargeTokenizer.hasMoreTokens ()) {
											int aChargeState = Integer.parseInt (aChargeTokenizer.nextToken ().trim ());
											// Zero and negative charge states are dropped, so
											// "0,2,3" keeps only 2 and 3.
											if (aChargeState > 0) {
												itsChargeStateList.add (new Integer (aChargeState));
											}
										}
									}
								}
								else {
									itsChargeStateList = new ArrayList();
								}
							}
							//Retention Time
							else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
								if (aValueTokenizer.hasMoreTokens ()) {
									String aToken = aValueTokenizer.nextToken ().trim ();
									if (aToken.equals("")) {
										itsRetentionTime=0.0;
									}
									else {
										itsRetentionTime=Double.parseDouble(aToken);
									}
								}
								else {
									itsRetentionTime=0.0;
								}	
							}
							//Mass Analyser type
							else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("ANALYZER_TYPE_TAG"))) {
								if (aValueTokenizer.hasMoreTokens ()) {
									String aToken = aValueTokenizer.nextToken ().trim ();
									if (aToken.equals("")) {
										itsMassAnalyzerType="";
									}
									else {
										itsMassAnalyzerType=aToken;
									}
								}
								else {
									itsMassAnalyzerType="";
								}	
							}
							//Base Peak Intensity
							else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("PEAK_INTENSITY_TAG"))) {
								if (aValueTokenizer.hasMoreTokens ()) {
									String aToken = aValueTokenizer.nextToken ().trim ();
									if (aToken.equals("")) {
										itsBasePeakIntensity=0.0;
									}
									else {
										itsBasePeakIntensity=Double.parseDouble(aToken);
									}
								}
								else {
									itsBasePeakIntensity=0.0;
								}	
							}
							// Total Ion Current
							else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("LOAD_SCAN_TABLE_TOTAL_ION_CURRENT"))) {
								if (aValueTokenizer.hasMoreTokens ()) {
									String aToken = aValueTokenizer.nextToken ().trim ();
									if (aToken.equals("")) {
										itsTotalIonCurrent=0.0;
									}
									else {
										itsTotalIonCurrent=Double.parseDouble(aToken);
									}
								}
								else {
									itsTotalIonCurrent=0.0;
								}
							}
						}
					}

					//To insert the parsed MS scan data into it's respective data holder
					Vector aScanDataVector=new Vector();
					// Generate File Name of the parsed data
					String aFileName="Scan "+itsScanNo+"_"+itsRetentionTime+"_"+itsMSLevel;
					// The suffix starts as "@" alone and is appended only when longer than one
					// character, so scans without a precursor get no "@".
					String aFileNameSuffix="@";
					if(itsPrecursorIonMZ>0) {
						aFileNameSuffix += itsPrecursorIonMZ;
						// Only the first charge state goes into the name; the full list is still
						// stored in the Vector.
						if(itsChargeStateList.size()>0) {
							aFileNameSuffix += "_"+itsChargeStateList.get(0);
						}
					}
					if(aFileNameSuffix.length()>1) {
						aFileName += aFileNameSuffix;
					}
					// Keeps the source file's extension starting at its first '.'; a file name
					// without '.' makes indexOf return -1 and substring throws, ending the parse.
					aFileName += itsOriginalFileName.substring(itsOriginalFileName.indexOf('.'));
					// The Vector positions are fixed: name, scan number, MS level, precursor m/z,
					// charge list, analyzer type, retention time, base peak intensity, total ion
					// current; readers depend on this order.
					aScanDataVector.add(aFileName);
					aScanDataVector.add(new Integer(itsScanNo));
					aScanDataVector.add(new Integer(itsMSLevel));
					aScanDataVector.add(new Double(itsPrecursorIonMZ));
					aScanDataVector.add(itsChargeStateList);
					aScanDataVector.add(itsMassAnalyzerType);
					aScanDataVector.add(new Double(itsRetentionTime));
					aScanDataVector.add(new Double(itsBasePeakIntensity));
					aScanDataVector.add(new Double(itsTotalIonCurrent));

					//Initialize the fields for further MS Scan reading and data insertion.
					itsMSLevel=0;
					itsPrecursorIonMZ=0.0;
					// A new list replaces the one just stored, so later scans cannot modify the
					// charges already in the Vector.
					itsChargeStateList=new ArrayList();
					itsMassAnalyzerType="";
					itsRetentionTime=0.0;
					itsBasePeakIntensity=0.0;
					itsTotalIonCurrent=0.0;

					// Collect each MS Scan data in a Map
					itsMSProfileMap.put (new Integer(itsMSProfileMap.size()+1).toString (), aScanDataVector);
				}
			}
			// To close the reading of Profile MS data
			aBuffer.close();
			aFileReader.close();
		} catch(FileNotFoundException theFileNotFoundException) {
			// Parse errors are only printed, so the caller receives whatever scans were read
			// before the failure.
			System.out.println("File Not Found....!");
		}
		catch(Exception theException) {
			// Identification of location of failure and its causes
			theException.printStackTrace();
		}
	}
}
