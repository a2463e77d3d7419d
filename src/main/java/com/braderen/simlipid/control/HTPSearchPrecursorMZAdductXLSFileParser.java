/*
 * Reads every sheet of an .xls workbook through Apache POI and collects precursor m/z rows into
 * HTPSearchPrecursorMZAdductInfo objects, keyed by m/z in ascending order. For each sheet, parse
 * stores the sheet, its name and a starting row and column in fields. readFile then scans for a
 * header of three adjacent text cells (retention time, precursor m/z or m/z, ion species, matched
 * against MenuBundle labels) and reads the rows below it. A row is kept only if its ion species,
 * once given the bracket labels, is one of the adducts built from the LipidParamXMLParser positive
 * and negative ion lists. Sheets that yield no rows are listed by name for getErrorSheetsList.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.HTPSearchPrecursorMZAdductInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class HTPSearchPrecursorMZAdductXLSFileParser 
{
	
	private HSSFSheet  itsHSSFSheet;
	
	private String itsSheetName;
	
	private int itsNextMYZRow;
	private int itsNextMYZCol;
	
	private List itsErrorSheetList;
	
	/**
	 * Source of the allowed positive and negative ion names; its lists must be filled before parse
	 * runs.
	 */
	private LipidParamXMLParser itsLipidParamXMLParser;
	
	public HTPSearchPrecursorMZAdductXLSFileParser(LipidParamXMLParser theLipidParamXMLParser) 
	{
		 itsLipidParamXMLParser = theLipidParamXMLParser;
	}
	
	public Map parse(File theFile) 
	{
		
		// Float keys, so rows with the same m/z keep only the last one read, and putAll lets a
		// later sheet replace entries from earlier sheets.
		Map aPrecursorMZObjectInfoMap = new TreeMap(); // sorted ascending on basis of precursorM/Z
		
		int aNoOfSheets = 0;
		
		HSSFWorkbook aWorkbook = null;
		try 
		{
			aWorkbook = new HSSFWorkbook(new FileInputStream(theFile.getAbsolutePath()));
			
			aNoOfSheets = aWorkbook.getNumberOfSheets();
		} 
		catch (Exception theException) 
		{
			theException.printStackTrace();
		
			// A workbook that cannot be opened returns null instead of a map, and the error sheet
			// list stays as it was.
			return null;
		}
		
		itsErrorSheetList = new ArrayList();
		
		Map aTempPrecursorMZObjectInfoMap = new TreeMap();
		
		String aOpenBracket = MenuBundle.getValue("OPENING_BRKT");
		String aCloseBracket = MenuBundle.getValue("CLOSING_BRKT");
		
		// Each ion is listed both bare and wrapped in the bracket labels; sheet values are given
		// both brackets before the lookup, so they match the wrapped entries.
		List aAdductsList = new ArrayList();
		List aModeList = null;
				
		aModeList = itsLipidParamXMLParser.getPositiveIonList();
		aAdductsList.addAll(aModeList);
		for(int i=0 ; i<aModeList.size() ; i++) 
		{
			aAdductsList.add(aOpenBracket + (String)aModeList.get(i) + aCloseBracket);
		}
				
		aModeList = itsLipidParamXMLParser.getNegativeIonList();
		aAdductsList.addAll(aModeList);
		for(int i=0 ; i<aModeList.size() ; i++) 
		{
			aAdductsList.add(aOpenBracket + (String)aModeList.get(i) + aCloseBracket);
		}
		
		for(int i=0 ; i<aNoOfSheets ; i++) 
		{
			itsHSSFSheet = aWorkbook.getSheetAt(i);
			
			itsSheetName = aWorkbook.getSheetName(i);
			
			// readFile starts from these fields. On a sheet with no rows, getFirstRow returns one
			// past the last row, readFile's loop does not run, and the sheet ends up in the error
			// list.
			itsNextMYZRow = getFirstRow();
			itsNextMYZCol = getFirstColumn(itsNextMYZRow);
			
			aTempPrecursorMZObjectInfoMap = readFile(aAdductsList);
			
			// An empty result marks the sheet as an error, whether it had no header or only rows
			// that were filtered out.
			if(!aTempPrecursorMZObjectInfoMap.isEmpty()) 
			{
				aPrecursorMZObjectInfoMap.putAll(aTempPrecursorMZObjectInfoMap);
			}
			else 
			{
				if(!itsErrorSheetList.contains(itsSheetName))
					itsErrorSheetList.add(itsSheetName);
			}			
		}
		
		return aPrecursorMZObjectInfoMap;			
	}
	
	private int getFirstRow() 
	{
		int aTotalRows = itsHSSFSheet.getLastRowNum(); // Get total rows count

		int aFirstRowNum;
		
		// Rows iteration
		for (aFirstRowNum = 0; aFirstRowNum <= aTotalRows; aFirstRowNum++) 
		{
			HSSFRow aRow = itsHSSFSheet.getRow(aFirstRowNum);
			if (aRow != null) 
			{
				break;
			}
		}
		
		return aFirstRowNum;
	}
	
	private int getFirstColumn(int theRowNum) 
	{
		HSSFRow aRow = itsHSSFSheet.getRow(theRowNum);
		
		if(aRow == null) 
		{
			// Reached only when getFirstRow found no row; readFile's row loop then does not run,
			// so this -1 is never read.
			return -1;
		}
		
		return aRow.getFirstCellNum();
	}
	
	private Map readFile(List theAdductsList) 
	{

		Map aSheetMap = new TreeMap(); // sorted ascending on basis of precursorM/Z

		int aTotalRows = itsHSSFSheet.getLastRowNum(); // Get total rows count

		int aRowNo, aCellNo, aColumnNo = -1;
		org.apache.poi.ss.usermodel.CellType aNumericCellType = org.apache.poi.ss.usermodel.CellType.NUMERIC;
		org.apache.poi.ss.usermodel.CellType aStringCellType = org.apache.poi.ss.usermodel.CellType.STRING;
		float aPrecursorMByZ = 0;

		HTPSearchPrecursorMZAdductInfo aHTPSearchPrecursorMZAdductInfo = null;

		HSSFCell aCell;
		
		String aOpenBracket = MenuBundle.getValue("OPENING_BRKT");
		String aCloseBracket = MenuBundle.getValue("CLOSING_BRKT");
		String aAdductValue = "";
		
		String aRetentionTimeString = MenuBundle.getValue("RETENTION_TIME");
		String aPrecursorMZString = MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ");
		String aMZString = MenuBundle.getValue("M_BY_Z");
		String aIonSpeciesString = MenuBundle.getValue("ION_SPECIES_LBL");

		// Rows iteration
		for (aRowNo = itsNextMYZRow; aRowNo <= aTotalRows; aRowNo++) 
		{
			
			int aFirstPrecursorRowNo = -1;
		
			HSSFRow aCurrentRow = itsHSSFSheet.getRow(aRowNo);
			if (aCurrentRow != null) 
			{
				if(aCurrentRow != null) 
				{
					int aFirstCellNo = aCurrentRow.getFirstCellNum();
					int aLastCellNo = aCurrentRow.getLastCellNum();
					
					int aTempCellNo = aFirstCellNo;
					
					// itsNextMYZCol applies only to the starting row; every later row is scanned
					// from its own first cell.
					if(itsNextMYZRow != aRowNo) 
					{
						aTempCellNo = aFirstCellNo;
					}
					else 
					{
						aTempCellNo = itsNextMYZCol;
					}
		
					// Column iteration
					for (aCellNo = aTempCellNo; aCellNo < aLastCellNo - 1; aCellNo++) 
					{
						aCell = aCurrentRow.getCell((short) aCellNo);
						if (aCell != null) 
						{
							if(aCell == null) 
								continue;
							
							if (aCell.getCellType() == aStringCellType ) // check for Retention Time
							{
								// Labels are trimmed and compared ignoring case, and the middle
								// header accepts either the precursor m/z or the m/z label.
								if(aCell.getStringCellValue().trim().equalsIgnoreCase(aRetentionTimeString)) 
								{
									aCell = aCurrentRow.getCell((short)(aCellNo+1));
									if(aCell != null) 
									{
										if(aCell.getCellType() == aStringCellType &&
												(aCell.getStringCellValue().trim().equalsIgnoreCase(aPrecursorMZString) || aCell.getStringCellValue().trim().equalsIgnoreCase(aMZString))) 
										{
											aCell = aCurrentRow.getCell((short)(aCellNo+2));
											
											if(aCell != null) 
											{
												if(aCell.getCellType() == aStringCellType &&
														aCell.getStringCellValue().trim().equalsIgnoreCase(aIonSpeciesString)) 
												{
													aFirstPrecursorRowNo = aRowNo;
													
													aColumnNo = aCellNo;
													
													// Once a header is found, every row below it to the
													// end of the sheet is read as data from the header's
													// column. The outer scans then resume, so a later
													// header row starts another pass over the rows
													// beneath it.
													for (int aTempRowNo = aFirstPrecursorRowNo + 1; aTempRowNo <= aTotalRows; aTempRowNo++) 
													{
														// Any exception in a row, such as reading a number
														// from a text cell, skips just that row.
														try {
														
															aColumnNo = aCellNo;
														
															HSSFRow aTempRow = itsHSSFSheet.getRow(aTempRowNo);
															if(aTempRow == null) 
																continue;
													
															aCell = aTempRow.getCell((short) aColumnNo);
													
															if(aCell != null) 
															{
																// A numeric cell in the retention-time column starts
																// a full row. A non-numeric cell there skips the
																// row, and an empty one falls to the branch below,
																// which reads m/z and ion species only.
																if (aCell.getCellType() == aNumericCellType) 
																{																
																	aHTPSearchPrecursorMZAdductInfo = new HTPSearchPrecursorMZAdductInfo();
																	
																	aHTPSearchPrecursorMZAdductInfo.setRetentionTime(
																			(new Float(aCell.getNumericCellValue())).toString());
																	
																	aTempRow = itsHSSFSheet.getRow(aTempRowNo);
																	
																	aCell = aTempRow.getCell((short)(aColumnNo+1));
																	
																	if(aCell == null) 
																		continue;
																	
																	aPrecursorMByZ = new Float(aCell.getNumericCellValue());
																	
																	aHTPSearchPrecursorMZAdductInfo.setPrecursorMbyZ(aPrecursorMByZ);
																	
																	aCell = aTempRow.getCell((short)(aColumnNo+2));
																	
																	if(aCell == null) 
																	{
																		aHTPSearchPrecursorMZAdductInfo = null;
																		
																		continue;
																	}
																	
																	aAdductValue = aCell.getStringCellValue().trim();
																	// Adds only the missing bracket label: a value with
																	// neither gets both, and one with only the opening
																	// label gets only the closing one.
																	if(aAdductValue.indexOf(aOpenBracket) == -1) 
																	{
																		aAdductValue = aOpenBracket + aAdductValue;
																	}
																	if(aAdductValue.indexOf(aCloseBracket) == -1) 
																	{
																		aAdductValue = new StringBuilder(aAdductValue).append(aCloseBracket).toString();
																	}
																	
																	if(theAdductsList.contains(aAdductValue)) 
																	{
																		aHTPSearchPrecursorMZAdductInfo.setMSMSIonSpecies(aAdductValue);
																		
																		// Keyed by m/z, so a later row with the same m/z
																		// replaces this one.
																		aSheetMap.put(aPrecursorMByZ, aHTPSearchPrecursorMZAdductInfo);																	
																	}
																}
															}
															else // no retention time: read m/z and ion species only
															{
																aCell = aTempRow.getCell((short)(aColumnNo+1));
																if(aCell != null && aCell.getCellType() == aNumericCellType) 
																{
																	aHTPSearchPrecursorMZAdductInfo = new HTPSearchPrecursorMZAdductInfo();

																	aPrecursorMByZ = new Float(aCell.getNumericCellValue());
																	
																	aHTPSearchPrecursorMZAdductInfo.setPrecursorMbyZ(aPrecursorMByZ);
																	
																	aCell = aTempRow.getCell((short)(aColumnNo+2));
																	if(aCell == null) 
																	{
																		aHTPSearchPrecursorMZAdductInfo = null;
																		
																		continue;
																	}
																	
																	aAdductValue = aCell.getStringCellValue().trim();
																	if(aAdductValue.indexOf(aOpenBracket) == -1) 
																	{
																		aAdductValue = aOpenBracket + aAdductValue;
																	}
																	if(aAdductValue.indexOf(aCloseBracket) == -1) 
																	{
																		aAdductValue = new StringBuilder(aAdductValue).append(aCloseBracket).toString();
																	}
																									
																	if(theAdductsList.contains(aAdductValue)) 
																	{
																		aHTPSearchPrecursorMZAdductInfo.setMSMSIonSpecies(aAdductValue);
																		
																		aSheetMap.put(aPrecursorMByZ, aHTPSearchPrecursorMZAdductInfo);																	
																	}
																}	
															}
														}
														catch (Exception theException) 
														{
															// do nothing																			
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return aSheetMap;

	}
	
	/**
	 * Null until parse has opened a workbook; afterwards it holds, without duplicates, the names
	 * of sheets that gave no rows.
	 */
	public List getErrorSheetsList() 
	{
		return itsErrorSheetList;
	}
}
