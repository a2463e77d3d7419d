/*
 * Reads a text listing of scans and, for each line containing the SCAN label, splits it into
 * ';'-separated "label:value" pairs whose values land in instance fields. After each such line the
 * fields are copied into a Vector headed by a derived scan name, and that Vector is stored in an
 * insertion-ordered map under a running 1-based key. parse(File) resets the map and records the
 * input file name, which the name suffix needs, before reading. Fields are reset after each line,
 * except the scan number, which carries over when a line lacks it.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;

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

public class ThermoRawAllScansInfoParser extends Parser
{
	/**
	 * Hold the values of the scan line being parsed; they are overwritten pair by pair and copied
	 * into the Vector at the end of the line.
	 */
	private int itsScanNo, itsMSLevel;
	private double itsPrecursorIonMZ, itsRetentionTime,itsBasePeakIntensity,
	                itsTotalIonCurrent;
	
	private List itsChargeStateList;
	private Map itsMSProfileMap;
	/**
	 * Its extension, taken from the first '.', ends every scan name; a name without '.' makes
	 * substring(-1) throw, which the generic catch prints, stopping the read.
	 */
	private String itsOriginalFileName = null, itsMassAnalyzerType= "";
	
	@Override
	public Object parse(File theFile)
	{ 
		// A fresh map per call keeps earlier results out; the same object is filled by readFile
		// and returned.
		itsMSProfileMap = new LinkedHashMap();
		
		itsOriginalFileName = theFile.getName();
		
		readFile(theFile.toString());
		
		return itsMSProfileMap;
	}
	
		
		private void readFile(String theFilePath)
		{
			try
			{
				FileReader aFileReader = new FileReader(theFilePath);
				BufferedReader aBuffer = new BufferedReader(aFileReader);
				
				String aNextLine = null;
				
				DecimalFormat decimalFormat = 
					Utility.getDecimalFormatInstance("#0.0##");
				
				while((aNextLine = aBuffer.readLine()) != null)
				{
					// Lines without the SCAN label anywhere in them are skipped entirely.
					if(aNextLine.indexOf(MenuBundle.getValue("SCAN")) != -1)
					{
						
						// Each scan line holds "label:value" pairs separated by ';'
						StringTokenizer aStrTokenizer = new StringTokenizer(aNextLine, ";");
						
						while(aStrTokenizer.hasMoreTokens())
						{
							String aStr = aStrTokenizer.nextToken();
							
							// A value that itself contains ':' is split again, so its later parts
							// are read as further labels by the inner loop.
							StringTokenizer aValueTokenizer = new StringTokenizer(aStr, ":");
							
							while(aValueTokenizer.hasMoreTokens())
							{
								String aLabel = aValueTokenizer.nextToken();
								
								if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("SCAN")))
								{
									// No hasMoreTokens check here, so a bare SCAN label throws
									// NoSuchElementException, caught below, leaving the map with
									// the scans read so far.
									String aToken= aValueTokenizer.nextToken();
									String aScanNo = aToken.trim();
									int aTempScanNo = Integer.parseInt(aScanNo);
									itsScanNo = aTempScanNo;
								}
								else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("MSLEVEL_TAG")))
								{
									if(aValueTokenizer.hasMoreTokens())
									{
										String aToken= aValueTokenizer.nextToken().trim();
										// Empty or non-positive levels default to 1; text that is
										// not an integer throws NumberFormatException.
										if(aToken.equals("") || Integer.parseInt(aToken)<=0)
										{
											itsMSLevel = 1;
										}
										else
										{
										
												itsMSLevel = Integer.parseInt(aToken);
										}
									}else
									{
										itsMSLevel = 1;
									}
									
								}else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("PRECURSOR_ION_TAG")))
								{
									if(aValueTokenizer.hasMoreTokens())
									{
										String aToken= aValueTokenizer.nextToken().trim();
										if(aToken.equals(""))
										{
											// -1 marks a missing precursor; the name suffix is
											// only built when the value is above 0.
											itsPrecursorIonMZ = -1;
										}
										else
										{
											double precursorIonMZ = Double.parseDouble(aToken);
												// Rounds through the "#0.0##" pattern to at most
												// three decimals, e.g. 760.58512 becomes "760.585"
												// and then 760.585.
												precursorIonMZ = (new Double(decimalFormat.format(precursorIonMZ))).doubleValue();
												
											itsPrecursorIonMZ = precursorIonMZ;
										}
									}
									else
									{
										itsPrecursorIonMZ = -1;
									}
								}else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("CHARGE_STATE_LBL")))
								{
									if(aValueTokenizer.hasMoreTokens())
									{
										// Each charge label starts a new list; non-positive
										// charges are dropped, so "2,0,3" yields [2, 3].
										itsChargeStateList = new ArrayList();
										String aToken= aValueTokenizer.nextToken().trim();
										if(aToken.equals(""))
										{
											itsChargeStateList.clear();
										}
										else
										{
											StringTokenizer chargeStateTokenizer = new StringTokenizer(aToken, ",");
											int aChargeState;
											
											while(chargeStateTokenizer.hasMoreTokens()){
												aChargeState = Integer.parseInt(chargeStateTokenizer.nextToken().trim());
												if(aChargeState > 0)
												{
													itsChargeStateList.add(new Integer(aChargeState));
												}
											}
										}
									}
									else
									{
										itsChargeStateList = new ArrayList();
									}
								}
								else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME")))
								{
									if(aValueTokenizer.hasMoreTokens())
									{
										String aToken= aValueTokenizer.nextToken().trim();
										if(aToken.equals(""))
										{
											itsRetentionTime = 0;
										}
										else
										{
											// Unlike the precursor, retention time is stored
											// unrounded.
											itsRetentionTime = Double.parseDouble(aToken);
										}
									}
								else
								{
									itsRetentionTime = 0;
								}
								}
						else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("ANALYZER_TYPE_TAG")))
						{
							if(aValueTokenizer.hasMoreTokens())
							{
								String aToken = aValueTokenizer.nextToken().trim();
								if(aToken.equals(""))
								{
									itsMassAnalyzerType = "";
								}
								else
								{
									itsMassAnalyzerType = aToken;
								}
							}
							else
							{
								itsMassAnalyzerType = "";
							}
								}
						else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("PEAK_INTENSITY_TAG")))
						{
							if(aValueTokenizer.hasMoreTokens())
							{
								String aToken= aValueTokenizer.nextToken().trim();
								if(aToken.equals(""))
								{
									itsBasePeakIntensity = 0.0;
								}
								else
								{
									itsBasePeakIntensity = Double.parseDouble(aToken);
								}
							}
							else
							{
									itsBasePeakIntensity = 0.0;
								
							}
						}
							else if(aLabel.trim().equalsIgnoreCase(MenuBundle.getValue("LOAD_SCAN_TABLE_TOTAL_ION_CURRENT")))
								{
									if(aValueTokenizer.hasMoreTokens()){
										String aToken= aValueTokenizer.nextToken().trim();
										if(aToken.equals(""))
										{
											itsTotalIonCurrent = 0;
										}
										else
										{
											itsTotalIonCurrent = Double.parseDouble(aToken);
										}
									}
									else
									{
										itsTotalIonCurrent = 0;
									}
								}
								}
						}
					
					   // Collect the scan details
						Vector aScanDataVector = new Vector();
						
					// Filename
						
						String aFileName= "Scan "+itsScanNo + "_"+ itsRetentionTime + "_"+itsMSLevel;
						// The suffix starts as "@" alone, so the length test below adds it only
						// when a precursor was appended.
						String aFileNameSuffix = "@";
						if(itsPrecursorIonMZ > 0){
							aFileNameSuffix += itsPrecursorIonMZ;
							
							if(itsChargeStateList != null && itsChargeStateList.size() > 0){
								aFileNameSuffix += "_"+ itsChargeStateList.get(0);
							}
						
						}
						if(aFileNameSuffix.length() > 1 )
						{
							aFileName = aFileName +  aFileNameSuffix;
						}
						aFileName = aFileName + itsOriginalFileName.substring(itsOriginalFileName.indexOf('.'));
						
							// Element positions are fixed by this order: name, scan number, level,
							// precursor, charge list, analyzer type, retention time, base peak
							// intensity, total ion current.
							aScanDataVector.add(aFileName);
						aScanDataVector.add(itsScanNo);
						aScanDataVector.add(itsMSLevel);
						aScanDataVector.add(itsPrecursorIonMZ);
						aScanDataVector.add(itsChargeStateList);
						aScanDataVector.add(itsMassAnalyzerType);
						aScanDataVector.add(itsRetentionTime);
						aScanDataVector.add(itsBasePeakIntensity);
						aScanDataVector.add(itsTotalIonCurrent);
						
					   
					//Re-initialize the variables
					    itsMSLevel = 0;
						itsPrecursorIonMZ = 0;
						
						// A new list rather than clear(), because the previous list object is now
						// held by the stored Vector and clearing it would empty that entry.
						itsChargeStateList = new ArrayList();
						itsMassAnalyzerType=  "";
						itsRetentionTime = 0;
						itsBasePeakIntensity = 0;
						itsTotalIonCurrent = 0;
						
						// Key is the current size plus one as a string, giving "1", "2", "3" in
						// file order.
						itsMSProfileMap.put(itsMSProfileMap.size()+1+"",aScanDataVector);
						
					}
				}
				
				// Closing is skipped when an exception jumps to a catch block.
				aBuffer.close();
				aFileReader.close();
			}
			catch(FileNotFoundException theFileNotFoundException)
			{
				// A missing file prints a message, and parse returns the empty map.
				System.out.println("File Not Found....!");	
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
		}

	@Override
	public Object parse(File theFile, String theOutputPath) 
	{
		// The output-path variant does no parsing and always returns null.
		return null;
	}
}
