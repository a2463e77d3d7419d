package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.MSEFileData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This class uses simple java File I/O techniques to read a .mse file
 * It then converts the contents into m/z values and intensity values for graphing purposes
 * 
 *
 */
public class MSEFileReader extends Parser{

	private List itsMbyzList;
	private List itsIntensityList;
	private String itsFileName;
	private Map itsMSProfileMap;

	/*
	 * (non-Javadoc)
	 * @see com.braderen.simlipid.control.Parser#parse(java.io.File)
	 */
	public Object parse(File theFile) {
		itsFileName = theFile.getName();
		itsMSProfileMap = new TreeMap();
        readFile(theFile.toString());
        
        // A read failure nulls both lists, and a file without any peak line leaves the map empty;
        // either way the caller receives null instead of a map.
        if((itsMbyzList == null && itsIntensityList == null) || itsMSProfileMap.isEmpty()) {
            itsMSProfileMap = null;
        }
		return itsMSProfileMap;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.braderen.simlipid.control.Parser#parse(java.io.File, java.lang.String)
	 */
	public Object parse(File theFile, String theOutputPath) {
		// This overload does not parse and always returns null.
		return null;
	}

	/**
	 * This function reads a .mse BufferReader wrapped around the FileReader object pointing to the .mse file
     * Each line is broken into segments for processing. These segments are read in a specific order and assigned 
     * to the m/z value or intensity value lists (depenending on the location in the whitespace delimited file). 
     * Each chunk is stored in the profile map.
     *
	 * @param theFilePath The file path to the .mse file.
	 */
	public void readFile(String theFilePath) {
		
		//Variable declarations and initializations
		BufferedReader aBufferReader = null;
		try {
			itsMbyzList = new ArrayList();
			itsIntensityList = new ArrayList();
			MSEFileData aMSEFileDataObj = new MSEFileData();
			DecimalFormat aChargeStateToIntDecimalFormat = new DecimalFormat("0");
			

			//Create a BufferReader object
			//theFilePath is the path to the selected .mse file.
			aBufferReader = new BufferedReader(new FileReader(theFilePath)); 
			boolean         aIsPrecursorMZ          = true;   
			boolean         aIsToContinue           = false;  
			boolean         aIsNewLineFirstTime     = false;  
			NumberFormat     aNumberFormat           = NumberFormat.getInstance(Locale.US);            
			
			//Holds the data object and the file name of the current chunk
			Vector                      aMSEFileDataAndNameVector           = null;           
			
			int aMapKeyCount = 1;
			String aString;
                                       
			//This while loop reads each and every line in the .mse file
			//Each such line is put into variable aString
			while ((aString = aBufferReader.readLine()) != null) {
				//A blank line ends the current chunk
				if(aString.trim().equals(""))
				{
					// Only a chunk that has at least one peak line is stored; repeated blank
					// lines, or a blank line right after a header, add nothing.
					if(aIsNewLineFirstTime)
					{
						aMSEFileDataAndNameVector = new Vector();
						aMSEFileDataObj.setMbyZList(itsMbyzList);
						aMSEFileDataObj.setIntensityList(itsIntensityList);
						aMSEFileDataAndNameVector.add(aMSEFileDataObj);
						
						// Every chunk carries the file name up to its first dot; a name with no
						// dot gives indexOf -1, the substring throws, and the whole read is
						// treated as failed.
						String aMSEFileName = itsFileName.substring( 0 , itsFileName.indexOf( MenuBundle.getValue("DOT") ) );
						aMSEFileDataAndNameVector.add(aMSEFileName);
				
						// Keys are the chunk numbers "1", "2", ... as strings, so the TreeMap
						// sorts them as text: "10" comes before "2".
						itsMSProfileMap.put(aMapKeyCount+"", aMSEFileDataAndNameVector);
						aMapKeyCount++;

						itsMbyzList = new ArrayList();
						itsIntensityList = new ArrayList();
						aMSEFileDataObj = new MSEFileData();
						aIsPrecursorMZ          = true; 
						aIsNewLineFirstTime     = false;
					}
													
					continue;
				}
						
						
				
				/*
				 * The first line of a chunk holds the precursor m/z, intensity, retention time,
				 * drift time and charge state; the following lines hold m/z and intensity pairs
				 */
				if(aIsPrecursorMZ)
				{
					StringTokenizer aStringTokenizer = new StringTokenizer(aString);

					// A header line that is all whitespace is skipped without ending header mode,
					// but a header with fewer than five tokens throws and discards the whole file.
					if(aStringTokenizer.hasMoreTokens()) {
						String aStr = aStringTokenizer.nextToken();
						double aPrecursorMZ = Double.parseDouble(aStr);
						aMSEFileDataObj.setPrecursorMZ(aPrecursorMZ);

						aStr = aStringTokenizer.nextToken();
						double aIntensity = Double.parseDouble(aStr);
						aMSEFileDataObj.setIntensity(aIntensity);

						aStr = aStringTokenizer.nextToken();
						double aRetentionTime = Double.parseDouble(aStr);
						aMSEFileDataObj.setRetentionTime(aRetentionTime);

						aStr = aStringTokenizer.nextToken();
						double aDriftTime = Double.parseDouble(aStr);
						aMSEFileDataObj.setDriftTime(aDriftTime);

						aStr = aStringTokenizer.nextToken();
						// The charge state may be written as a decimal such as "2.0"; formatting
						// with pattern "0" rounds it to "2" so Integer.parseInt accepts it.
						aStr = aChargeStateToIntDecimalFormat.format(new Double(aStr));
						int aChargeState = Integer.parseInt(aStr);
						aMSEFileDataObj.setChargeState(aChargeState);

						aIsPrecursorMZ	= false;
						aIsToContinue   = true;
					}					
				}
				else if(aIsToContinue){
					//Break the line into individual segments
					StringTokenizer aStrTokenizer = new StringTokenizer(aString);
					
					//Assign the first value to m/z list
					String aStr = aStrTokenizer.nextToken();					
					// NumberFormat for Locale.US adds grouping commas and rounds to at most three
					// fraction digits, so 1234.56789 becomes "1,234.568"; getFormattedStr then
					// strips the commas so new Double can parse it.
					aStr = aNumberFormat.format(new Double(aStr).doubleValue());
					itsMbyzList.add(new Double(getFormattedStr(aStr)));					

					//Assign the second value to intensity list
					aStr = aStrTokenizer.nextToken();					
					aStr = aNumberFormat.format(new Double(aStr).doubleValue());
					itsIntensityList.add(new Double(getFormattedStr(aStr)));

					if(!aIsNewLineFirstTime)
						aIsNewLineFirstTime = true; 
				}
				
			}//while ends

			//Store the last chunk when the file does not end with a blank line
			if(aIsNewLineFirstTime)
			{
				aMSEFileDataAndNameVector = new Vector();
				aMSEFileDataObj.setMbyZList(itsMbyzList);
				aMSEFileDataObj.setIntensityList(itsIntensityList);
				aMSEFileDataAndNameVector.add(aMSEFileDataObj);
				
				String aMSEFileName = itsFileName.substring( 0 , itsFileName.indexOf( MenuBundle.getValue("DOT") ) );
				aMSEFileDataAndNameVector.add(aMSEFileName);
		
				itsMSProfileMap.put(aMapKeyCount+"", aMSEFileDataAndNameVector);
				aMapKeyCount++;

				itsMbyzList = new ArrayList();
				itsIntensityList = new ArrayList();
				aMSEFileDataObj = new MSEFileData();
				aIsPrecursorMZ          = true; 
				aIsNewLineFirstTime     = false;
			}
									
		} catch (Exception theEx) {
			itsMbyzList = null;
			itsIntensityList = null;
		} finally {
			if (aBufferReader != null) {
				try {
					aBufferReader.close();
				} catch (Exception theCloseEx) {
					// Nothing more can be done if closing fails
				}
			}
		}
	}
     
	/**
	 * This function iterates over each and every charecter of theStr 
	 * and discards "," if any charecter belonging to theStr is equal to it
	 *  
	 * @param theStr String
	 * @return String
	 */
	private String getFormattedStr(String theStr) {
		String aStr = theStr;
		char[] aCharArray = aStr.toCharArray();
		aStr = new String();
		
		for(int c=0; c < aCharArray.length; c++) {
						
			if(aCharArray[c] != ',') {
				aStr += String.valueOf(aCharArray[c]);
			}
		}
				
		return aStr;
	}
	
	/**
	 * Returns the m/z value list
	 */
	public List getMbyzList(){
		return itsMbyzList;
	}
	
	/**
	 * Returns the intensity value list
	 */
	public List getIntensityList(){
		return itsIntensityList;
	}
}
//Class Ends
