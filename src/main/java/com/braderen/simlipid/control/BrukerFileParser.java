package com.braderen.simlipid.control;

import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An Object of this class provides parsed information for scans of a Bruker scan file and
 * returns to controller.
 * 
 * @see Parser
 */


public class BrukerFileParser extends Parser{
	
	//variable for storing the loaded file name.
	private String itsOriginalFileName= null;
	 
	//An Instance variable, a temporary scan no among which the user is currently interested 
	private int itsScanNo;
	//variable for storing the MS level value of current scan
	private int itsMSLevel;
	//variable for storing the polarity value of current scan
	private int itsPolarity;
	//variable for holding peaklist.xml availability 
	private int itsPeakListXmlAvailable;
	//variable for storing the precursor ion value for non-MS1 level scans of current scan
	private double itsPrecursorIonMZ;
	// variable for storing the charge state list of current scan.
	private List itsChargeStateList;
	// List for storing whether profile data and line data is available for any scan.
	private List itsIsDataAvailableList;
	//variable for storing the retention timer value of current scan
	private double itsRetentionTime;
	//variable for storing whether line data and profile data is available for any scan or not.
	private boolean itsIsLineDataAvailableForAnyScan = false;
	private boolean itsIsProfileDataAvailableForAnyScan = false;
	// variable for storing row data for fid.
	private Vector itsRowDataVectorForFid = null;
	 // hold the scan data vector for each parsed scan.
	private Map itsMSProfileMap;
	// hold scan no and profile, line data list.
	private Map itsScanNoAndProfileDataLineDataListMap;
	// hold already selected scan list.
	private List itsAlreadySelectedScanNoListForFie = null;
	//constructor
	/**
	 * An Object of this class provides proper data structure for loading the file.
	 * 
	 */
	public BrukerFileParser(){
		
		
	}// end of BrukerFileParser()
	
	/**
	 * This function reads the input file
	 * @param theFile
	 */
	@Override
	public Object parse(File theFile){
		// Fresh containers per call, so results from an earlier parse are not mixed into this one.
		itsMSProfileMap = new LinkedHashMap();
		itsScanNoAndProfileDataLineDataListMap= new LinkedHashMap();
		itsIsDataAvailableList = new ArrayList();
		itsOriginalFileName = theFile.getName();
		readFile(theFile.toString(),false);
		
		return itsMSProfileMap;
		
	}//end of parse()
	
	/**
	 * This function reads the input file
	 * @param theFile
	 */
	public Object parseFID(File theFile, int thePeaklistXmlAvailable, List theAlreadySelectedScanNoList){
		// parseFID fills only the row vector; itsMSProfileMap keeps its earlier value.
		itsRowDataVectorForFid = new Vector();
		itsPeakListXmlAvailable = thePeaklistXmlAvailable;
		itsScanNoAndProfileDataLineDataListMap = new LinkedHashMap();
		itsIsDataAvailableList = new ArrayList();
		itsOriginalFileName = theFile.getName();
		// Kept by reference and used to pre-tick scans already chosen.
		itsAlreadySelectedScanNoListForFie = theAlreadySelectedScanNoList;
		readFile(theFile.toString(),true);
		
		return itsRowDataVectorForFid;
		
	
	}//end of parseFID()
	
	/**
	 * Reads every line containing "Scan" and collects the scan data either as
	 * FID row data or as MS profile map entries.
	 * @param theFilePath
	 * @param theIsFidFile
	 */
	public void readFile(String theFilePath,boolean theIsFidFile){
		try {
			FileReader aFileReader = new FileReader(theFilePath);
			BufferedReader aBuffer = new BufferedReader(aFileReader);
			
			String aNextLine = null;
			List aProfileDataLineDataList=null;
			itsIsLineDataAvailableForAnyScan = false;
        	itsIsProfileDataAvailableForAnyScan = false;
			
			// Only lines containing "Scan" anywhere are parsed; each is split into ";"-separated
			// "label:value" fields, so a value that itself contains ':' or ';' is cut short at
			// that character.
			while ((aNextLine = aBuffer.readLine()) != null) {
				if(aNextLine.indexOf("Scan") != -1){
					int aProfileData = 0;
					int aLineData = 0;
					
					StringTokenizer aStrTokenizer = new StringTokenizer(aNextLine,";");
					while(aStrTokenizer.hasMoreTokens()){
						String aStr =aStrTokenizer.nextToken();
						StringTokenizer aValueTokenizer = new StringTokenizer(aStr,":");
						while(aValueTokenizer.hasMoreTokens()){
							String aLabel = aValueTokenizer.nextToken();
							// For extracting scan no.
							if(aLabel.trim().equalsIgnoreCase("Scan")){
								// No hasMoreTokens check here, unlike the other labels: a "Scan"
								// label with no value throws NoSuchElementException, which the
								// outer catch turns into an empty result for the whole file.
								String aToken = aValueTokenizer.nextToken();
								String aScanNo = aToken.trim();
								int aTempScanNo = Integer.parseInt(aScanNo);
								// Scan-level fields are instance variables that are not reset per
								// line, so a line that omits a label inherits the previous scan's
								// value for it.
								this.itsScanNo = aTempScanNo;
							}// end of if for Scan
							
							else if(aLabel.trim().equalsIgnoreCase("MSLevel")){
								if(aValueTokenizer.hasMoreTokens()){
									String aToken = aValueTokenizer.nextToken().trim();
									if(aToken.equals("")){
										this.itsMSLevel = 0;
										// The continue stays in the inner label loop; an empty
										// value leaves the default already stored, so the next
										// token is read as a label.
										continue;
									}
									int aMSLevel = Integer.parseInt(aToken);
									this.itsMSLevel = aMSLevel;
								}// end of inner if
								else{
									this.itsMSLevel =0;
								}// end of inner else
								
							}// end of else if of MSLevel
							else if(aLabel.trim().equalsIgnoreCase("Precursor Ion")){
								if(aValueTokenizer.hasMoreTokens()){
									String aToken = aValueTokenizer.nextToken().trim();
									if(aToken.equals("")){
										// -1 marks "no precursor"; later checks use > 0, so 0 is
										// treated the same way.
										itsPrecursorIonMZ = -1;
										continue;
									}
									double aPrecursorIon = Double.parseDouble(aToken);
									// Rounds to at most three decimals by formatting and
									// re-parsing, e.g. 512.34567 becomes "512.346" and then
									// 512.346. The re-parse assumes the default locale writes '.'
									// as the decimal separator.
									java.text.DecimalFormat aFormat = new java.text.DecimalFormat("#0.0##");
									aPrecursorIon = new Double(aFormat.format(aPrecursorIon)).doubleValue();
									itsPrecursorIonMZ = aPrecursorIon;
								}
								else{
									itsPrecursorIonMZ = -1;
								}
							}// end of else if of Precursor Ion
							else if(aLabel.trim().equalsIgnoreCase("Charge State")){
								if(aValueTokenizer.hasMoreTokens()){
									// A fresh list per scan so that the list stored in an earlier
									// scan's vector is not changed; non-positive charges are
									// dropped, so the list may end up empty.
									itsChargeStateList = new ArrayList(); 
									String aToken = aValueTokenizer.nextToken().trim();
									if(aToken.equals("")){
										itsChargeStateList.clear();
										continue;
									}
									StringTokenizer aStringTokenizer3 = new StringTokenizer(aToken,",");
									while(aStringTokenizer3.hasMoreTokens()){
										int aChargeState = Integer.parseInt(aStringTokenizer3.nextToken().trim());
										if(aChargeState > 0){
											itsChargeStateList.add(aChargeState+"");
										}//end of if
									}//end of while
								}
								else{
									itsChargeStateList = new ArrayList();
								}
							}// end of else if of Charge State
							else if(aLabel.trim().equalsIgnoreCase("Retention Time")){
								if(aValueTokenizer.hasMoreTokens()){
									String aToken = aValueTokenizer.nextToken().trim();
									if(aToken.equals("")){
										itsRetentionTime = 0;
										continue;
									}
									double aRetentionTime = Double.parseDouble(aToken);
									java.text.DecimalFormat aFormat = new java.text.DecimalFormat("#0.0##");
									aRetentionTime = new Double(aFormat.format(aRetentionTime)).doubleValue();
									itsRetentionTime = aRetentionTime;
								}
								else{
									itsRetentionTime = 0;
								}
							}// end of else if of Retention Time
							else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("POLARITY"))){
								if(aValueTokenizer.hasMoreTokens()){
									String aToken = aValueTokenizer.nextToken().trim();
									if(aToken.equals("")){
										// 255 is the unknown-polarity code, matched again when the
										// FID row label is chosen.
										itsPolarity = IAppParameters.UNKNOWN_POLARITY;
										continue;
									}
									itsPolarity = Integer.parseInt(aToken);
								}// end of inner if
								else{
									itsPolarity = IAppParameters.UNKNOWN_POLARITY;
								}// end of inner else
							}// end of else if for MenuBundle.getValue("POLARITY")
							
							else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("BRUKER_PROFILE_DATA_LBL"))){
								
								if(aValueTokenizer.hasMoreTokens()){
									String aToken = aValueTokenizer.nextToken().trim();
									if(!aToken.equals("")){
										aProfileData = Integer.parseInt(aToken);
									}//end of if
									
								}//end of inner if
								
							}//end of else if for MenuBundle.getValue("BRUKER_PROFILE_DATA_LBL")
							else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("BRUKER_LINE_DATA_LBL"))){
								if(aValueTokenizer.hasMoreTokens()){
									String aToken = aValueTokenizer.nextToken().trim();
									if(!aToken.equals("")){
										aLineData = Integer.parseInt(aToken);
									}//end of if
									
								}//end of inner if
								
							}// end of else if for MenuBundle.getValue("BRUKER_LINE_DATA_LBL")
							
							
						}//end of inner while loop
					}// end of outer while loop
					
					
					// Only a value of exactly 1 counts as available; the per-scan ints reset to 0
					// on each line, unlike the instance fields.
					String aFileName = "";
					if(aProfileData == 1){
						itsIsProfileDataAvailableForAnyScan = true;
					}
					if(aLineData == IAppParameters.BRUKER_PROFILE_LINE_DATA_AVAILABLE){
						itsIsLineDataAvailableForAnyScan = true;;
					}
					if(theIsFidFile){
					
					
						// Row column order is positional and read by index elsewhere: name_scan,
						// RT, MS level, precursor, charge, polarity label, selected flag,
						// precursor and charge again, charge list, profile flag, line flag,
						// peaklist flag, base name, scan no, selected flag again.
						Vector aScanDataVector = new Vector();
						
						aFileName = new File(theFilePath).getName();
						// Assumes the file name has an extension; with no '.' lastIndexOf gives -1
						// and substring throws.
						aFileName = aFileName.substring(0,aFileName.lastIndexOf("."));
						aScanDataVector.add(aFileName+"_"+itsScanNo);
						// A retention time of 0, whether real or the missing default, is shown as
						// an empty cell; the converter gives seconds, the column shows minutes.
						if(itsRetentionTime != 0){
							aScanDataVector.add(new java.text.DecimalFormat("#0.0####").format(itsRetentionTime / 60));
						}
						else{
							aScanDataVector.add("");
						}
						aScanDataVector.add(itsMSLevel+"");
						if(itsPrecursorIonMZ > 0){
							aScanDataVector.add(itsPrecursorIonMZ+"");
						}
						else{
							aScanDataVector.add("");
						}
						if(itsChargeStateList != null && !itsChargeStateList.isEmpty()){
							if(itsChargeStateList.get(0).equals("0")){
								aScanDataVector.add("");
							}//end of if
							else if(!itsChargeStateList.isEmpty()){
								aScanDataVector.add(itsChargeStateList.get(0).toString());
							}
							else{
								aScanDataVector.add("");
							}
						}//end of if
						else{
							aScanDataVector.add("");
						}
						if(itsPolarity == IAppParameters.POSITIVE_POLARITY){
							aScanDataVector.add(MenuBundle.getValue("POSITIVE"));
						}// end of if
						else if(itsPolarity == IAppParameters.NEGATIVE_POLARITY){
							aScanDataVector.add(MenuBundle.getValue("NEGATIVE"));
						}// end of else if	
						else if(itsPolarity == IAppParameters.BOTH_POLARITY){
							aScanDataVector.add(MenuBundle.getValue("BRUKER_LOADSCAN_DLG_BOTH_POLARITY_LBL"));
						}
							else if(itsPolarity == IAppParameters.UNKNOWN_POLARITY){//If polarity is unknown
							aScanDataVector.add(MenuBundle.getValue("BRUKER_LOADSCAN_DLG_UNKNOWN_POLARITY_LBL"));
						}// end of else
						else{
							aScanDataVector.add("");
						}// end of else
						if(itsAlreadySelectedScanNoListForFie != null && 
								itsAlreadySelectedScanNoListForFie.contains(itsScanNo)){
							aScanDataVector.add(new Boolean(true));	
						}
						else{
							aScanDataVector.add(new Boolean(false));
						}
						
						if(itsPrecursorIonMZ > 0){
							aScanDataVector.add(itsPrecursorIonMZ+"");
						}
						else{
							aScanDataVector.add("");
						}
						
						if(itsChargeStateList != null && !itsChargeStateList.isEmpty()){
							if(itsChargeStateList.get(0).equals("0")){
								aScanDataVector.add("");
							}//end of if
							else if(!itsChargeStateList.isEmpty()){
								aScanDataVector.add(itsChargeStateList.get(0)+"");
							}
							else{
								aScanDataVector.add("");
							}
						}//end of if
						else{
							aScanDataVector.add("");
						}
						
						/**
						 * Added profile, line data and Peaklist.xml availability in itsRowDataVectorForFid.
						 */
						aScanDataVector.add(itsChargeStateList);
						aScanDataVector.add(aProfileData);
						aScanDataVector.add(aLineData);
						aScanDataVector.add(itsPeakListXmlAvailable);
						aScanDataVector.add(aFileName);
						aScanDataVector.add(itsScanNo+"");
						if(itsAlreadySelectedScanNoListForFie != null && 
								itsAlreadySelectedScanNoListForFie.contains(itsScanNo)){
							aScanDataVector.add(new Boolean(true));
						}
						else{
							aScanDataVector.add(new Boolean(false));
						}
						itsRowDataVectorForFid.add(aScanDataVector);
						
					}// end of if
					
							
					else{
						aFileName = "Scan "+itsScanNo+"_"+itsRetentionTime+"_"+itsMSLevel;
						
						String aFileNameSuffix = "@";
						
						if(itsPrecursorIonMZ > 0){
							aFileNameSuffix += itsPrecursorIonMZ;
							
							// Assumes a "Charge State" label has been seen on this or an earlier
							// line; if it never appears the list is null and this throws once a
							// precursor is present.
							if(itsChargeStateList.size() > 0){
								aFileNameSuffix += "_"+itsChargeStateList.get(0);
							}// end of if
						}// end of if
						
						// The suffix is appended only if something followed the "@".
						if(aFileNameSuffix.length() > 1){
							aFileName += aFileNameSuffix;
						}
						
						// Takes everything from the first '.' of the original name; a name without
						// '.' throws here.
						aFileName +=itsOriginalFileName.substring(itsOriginalFileName.indexOf('.'));
						
						 Vector aScanDataVector = new Vector();
						
						aScanDataVector.add(aFileName);
						
						aScanDataVector.add(Integer.valueOf(itsScanNo));
						
						aScanDataVector.add(Integer.valueOf(itsMSLevel));
						
						aScanDataVector.add(Double.valueOf(itsPrecursorIonMZ));
	
						aScanDataVector.add(itsChargeStateList);
						
						aScanDataVector.add(new Double(itsRetentionTime));
						
						aScanDataVector.add(Integer.valueOf(this.itsPolarity));
					
						// Keys are 1-based insertion counters as strings ("1", "2", ...), not scan
						// numbers, so duplicate scan numbers each keep their own entry.
						this.itsMSProfileMap.put(itsMSProfileMap.size()+1+"",aScanDataVector);
						
						aProfileDataLineDataList = new ArrayList();
						aProfileDataLineDataList.add(Integer.valueOf(aProfileData));
						aProfileDataLineDataList.add(Integer.valueOf(aLineData));
						
						// Keyed by scan number, so a repeated scan number overwrites the earlier
						// flags.
						itsScanNoAndProfileDataLineDataListMap.put(itsScanNo,aProfileDataLineDataList);
					}
					
				}// end of if
				
			}// end of first while
			
			// Always two entries, profile then line, and only appended when the whole file was
			// read without an exception.
			itsIsDataAvailableList.add(itsIsProfileDataAvailableForAnyScan);
			itsIsDataAvailableList.add(itsIsLineDataAvailableForAnyScan);
			
			// Not reached when an exception is thrown, so the reader stays open in that case.
			aBuffer.close();
			aFileReader.close();
			
			
			
		} // end of try
		catch(FileNotFoundException theFileNotFoundException){
			theFileNotFoundException.printStackTrace();
		}// end of catch
	
		catch(Exception theExcep){
			theExcep.printStackTrace();
			// A file not read to its end comes back empty, as one not read at all, so the caller
			// reports it instead of listing some of its scans.
			if(theIsFidFile){
				itsRowDataVectorForFid.clear();
			}
			else{
				itsMSProfileMap.clear();
			}
		}
	}//end of readFile()
	
	@Override
	public Object parse(File theFile, String theOutputPath) {
		// This overload does no parsing and always returns null.
		return null;
	}
	public Map getScanNoAndProfileLineDataListMap() {
		return itsScanNoAndProfileDataLineDataListMap;
	}
	public List getIsDataAvailableList() {
		return itsIsDataAvailableList;
	}
	public boolean getIsLineDataAvailableForAnyScanForFid() {
		return itsIsLineDataAvailableForAnyScan;
	}
	public boolean getIsProfileDataAvailableForAnyScanForFid() {
		return itsIsProfileDataAvailableForAnyScan;
	}
}
