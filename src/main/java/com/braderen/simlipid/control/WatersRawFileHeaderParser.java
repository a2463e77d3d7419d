/*
 * Reads a scan header text file line by line and turns each header line into one scan record,
 * grouping the records into function entries in a map keyed by function name. Each line starting
 * with "Function" is split on ";" into fields, and each field is split on ":" into a label and a
 * value; these fill a WatersRawFileScanInfo. The QqQ flag, which must be set through
 * setIsWaterQqQRawFile before reading, decides whether scans are grouped by their function number
 * or all placed under function 1. parse(File) runs readFile and returns the resulting map, which
 * getFunctionMap and parse(File, String) also return without reading.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.WatersRawFileFunctionInfo;
import com.braderen.simlipid.data.WatersRawFileScanInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class is used to parse the content of the scan header file extracted from a Waters RAW file.
 * Each scan header line is parsed and the scans are grouped by function in a Map
 * for further processing in the module.
 */
public class WatersRawFileHeaderParser extends Parser {

	/**
	 * Rebuilt on each readFile call; null before any read and after a read error.
	 */
	private Map<String, WatersRawFileFunctionInfo> functionMap;
	/**
	 * Defaults to false, so all scans go into a single entry unless the setter is called before
	 * reading.
	 */
	boolean isWaterQqQRawFile;
	/**
	 * Main routine for parsing the Raw file and returns its content
	 *
	 * @param theFile Raw File
	 * @return Object Map of the function name to its WatersRawFileFunctionInfo
	 */
	@Override
	public Object parse(File theFile) {
		readFile(theFile.toString());
		return functionMap;
	}
	@Override
	public Object parse(File theFile, String theOutputPath){
		// Returns the map from the last read without reading theFile.
		return functionMap;
		
	}
	public void setIsWaterQqQRawFile(boolean isWaterQqQRawFile) {
		this.isWaterQqQRawFile = isWaterQqQRawFile;
	}
	/**
	 * To read the Raw file using file io classes.
	 */
	public void readFile(String filePath) {
		
		BufferedReader bufferReaderL;
		try {
			bufferReaderL = new BufferedReader(new FileReader(filePath));
			String stringL;
			//To initial Parameters for every single function. 
			String polarityL = "";
			String functionTypeL = "";
			boolean isCentroidDataL = true;
			double retentionTimeL;
			int ceValueL;
			double precIonMzL;
			int functionNoL;
			int chargeStateL;
			int msLevelL;
			int scanNoL;
			int newScanNoL;
			// A fresh map is made for each read, so a map returned earlier is not changed by later
			// reads.
			functionMap = new LinkedHashMap<String, WatersRawFileFunctionInfo>(); 
			new DecimalFormat("#0.0##");
			WatersRawFileScanInfo scanHeaderInfoL;
			functionNoL = 0;
			retentionTimeL = 0;
			precIonMzL = 0;
			chargeStateL = 0;
			msLevelL = 0;
			scanNoL = 0;
			newScanNoL = 0;
			//bufferReaderL reads the scan list file line by line.
			while ((stringL = bufferReaderL.readLine()) != null) {
				if(!stringL.trim().equals("")) {
					// Only lines beginning exactly with "Function" become scans; other non-blank
					// lines are ignored.
					if (stringL.startsWith("Function")) {
						//Reset the values of the previous scan.
						retentionTimeL = -1;
						precIonMzL = 0;
						chargeStateL = 0;
						scanNoL = 0;
						newScanNoL = 0;
						msLevelL = 0;
						functionTypeL = "";
						ceValueL = -1;
						polarityL = "";
						StringTokenizer strTokenizerL = new StringTokenizer(
								stringL, ";");
						String tokenL;
						while (strTokenizerL.hasMoreTokens()) {
							String strL = strTokenizerL.nextToken();
							//Fetch important header information. The separator is ":"
							StringTokenizer strTokenizer1L = new StringTokenizer(
									strL, ":");
							String str1L;
							while (strTokenizer1L.hasMoreTokens()) {
								str1L = strTokenizer1L.nextToken();
								// Labels match case-insensitively, and the token after a label is
								// its value. A missing value or a non-number throws
								// NoSuchElementException or NumberFormatException, which leave
								// readFile uncaught.
								if (str1L.trim().equalsIgnoreCase("Function")) {
									String functionNoStrL = strTokenizer1L
									.nextToken().trim();
									
									functionNoL = Integer
									.parseInt(functionNoStrL);
								} else if (str1L.trim().equalsIgnoreCase(
								"Retention Time")) {
									retentionTimeL = Double
									.parseDouble(strTokenizer1L
											.nextToken().trim());
								} else if (str1L.trim().equalsIgnoreCase(
								"Precursor Ion")) {
									precIonMzL = Double
									.parseDouble(strTokenizer1L
											.nextToken().trim());
								} else if (str1L.trim().equalsIgnoreCase(
								"Charge State")) {
									tokenL = strTokenizer1L.nextToken();
									
									String chargeStrL = tokenL.trim();
									chargeStateL = Integer
									.parseInt(chargeStrL);
								} else if (str1L.trim().equalsIgnoreCase(
								"ScanNo")) {
									scanNoL = Integer.parseInt(strTokenizer1L
											.nextToken().trim());

								} else if (str1L.trim().equalsIgnoreCase(
								"NewScanNo")) {
									newScanNoL = Integer
									.parseInt(strTokenizer1L.nextToken()
											.trim());

								} else if (str1L.trim().equalsIgnoreCase(
								"Polarity")) {
									polarityL = strTokenizer1L.nextToken()
									.trim();

								} else if (str1L.trim().equalsIgnoreCase(
								"CE")) {
									ceValueL = Integer.parseInt(strTokenizer1L
											.nextToken().trim());

								} else if (str1L.trim().equalsIgnoreCase(
								"FunctionType")) {
									functionTypeL = strTokenizer1L.nextToken().trim();
								}
								else if (str1L.trim().equalsIgnoreCase("MSLevel")) {
									msLevelL = Integer
									.parseInt(strTokenizer1L.nextToken()
											.trim());
								}
								else if (str1L.trim().equalsIgnoreCase(MenuBundle.getValue("CENTROID_LABEL"))) {
									isCentroidDataL = Boolean
									.parseBoolean(strTokenizer1L.nextToken()
											.trim());
								}
							}
						}
						scanHeaderInfoL = new WatersRawFileScanInfo();
						scanHeaderInfoL.setScanNo(scanNoL);
						scanHeaderInfoL.setNewScanNo(newScanNoL);
						scanHeaderInfoL.setFunctionNo(functionNoL);
						scanHeaderInfoL.setRetentionTime(retentionTimeL);
						scanHeaderInfoL.setMsLevel(msLevelL);
						scanHeaderInfoL.setPrecursorIonMZ(precIonMzL);
						scanHeaderInfoL.setChargeState(chargeStateL);
						scanHeaderInfoL.setPolarity(polarityL);
						scanHeaderInfoL.setCEValue(ceValueL);
						scanHeaderInfoL.setCentroidData(isCentroidDataL);
						scanHeaderInfoL.setFunctionType(functionTypeL);
						// QqQ files keep one entry per function, other files collect all scans under the first function
						String functionNameL = "";
						// For example, function 3 in a QqQ file is keyed by the FUNCTION text
						// followed by 3, while in any other file it joins the key ending in 1.
						if(isWaterQqQRawFile){
							functionNameL = MenuBundle.getValue("FUNCTION")+ functionNoL;
						}else{
							functionNameL = MenuBundle.getValue("FUNCTION")+ 1;
						}
						WatersRawFileFunctionInfo functionInfoToBeAddedOrUpdatedL = null;
						// The polarity, CE, precursor m/z and type of an entry come from the first
						// scan that creates it; later scans only add to its scan list.
						if(!functionMap.containsKey(functionNameL)) {
							functionInfoToBeAddedOrUpdatedL = new WatersRawFileFunctionInfo();
							functionInfoToBeAddedOrUpdatedL.setfunctionNo(functionNoL);
							functionInfoToBeAddedOrUpdatedL.setfunctionName(functionNameL);
							functionInfoToBeAddedOrUpdatedL.setPolarity(polarityL);
							functionInfoToBeAddedOrUpdatedL.setCEValue(ceValueL);
							functionInfoToBeAddedOrUpdatedL.setPrecursorMbyZ(precIonMzL);
							functionInfoToBeAddedOrUpdatedL.setfunctionType(functionTypeL);
						} else {
							functionInfoToBeAddedOrUpdatedL = functionMap.get(functionNameL);
						}
						functionInfoToBeAddedOrUpdatedL.getScanList().add(scanHeaderInfoL);
						
						// Putting an existing key again keeps its LinkedHashMap position, so keys
						// stay in order of first appearance.
						functionMap.put(functionNameL, functionInfoToBeAddedOrUpdatedL);
					}
				}
			}
			//Closing the buffer.
			bufferReaderL.close();
		} catch (IOException e) {
			e.printStackTrace();
			functionMap = null;
			// A read failure reaches the caller as an IllegalStateException with the cause
			// attached, after the map is set to null.
			throw new IllegalStateException("Unable to read scan header file: " + filePath, e);
		}
	}
	/**
	 * Returns the same map that parse returns; null until readFile has run.
	 */
	public Map getFunctionMap() {
		return functionMap;
	}

}
