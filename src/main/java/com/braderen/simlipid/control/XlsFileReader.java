/*
 * Reads legacy Excel (HSSF) workbooks into mass-spectrum profiles. Each sheet is scanned for cells
 * whose trimmed text equals the bundle's M_BY_Z label; the numeric column below each label (m/z)
 * and the column to its right (intensity) become one XlsData. parse walks the sheets and sets the
 * shared sheet, sheet-name, parent-number and cursor fields, then readFile and createMSProfile
 * find labels, and populateMSProfileLists reads, sorts and names each profile into a map keyed by
 * the sheet's 1-based number. Sheets with reserved names or no readable profile are collected in
 * two lists that can be read after parse.
 */
package com.braderen.simlipid.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.MSProfileData;
import com.braderen.simlipid.data.XlsData;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;

/*
 * XLSFileReader to read xls file only
 */
public class XlsFileReader extends Parser {

	/**
	 * Sheet currently being scanned, shared by getFirstRow, getFirstCol, createMSProfile and
	 * populateMSProfileLists; callers must set it before calling them.
	 */
	private HSSFSheet itsHSSFSheet;

	/**
	 * 1-based position of the current sheet in the workbook; used as the map key, so profiles from
	 * different sheets never share a key.
	 */
	private int itsParentNo;

	/**
	 * Scan cursor: the row where createMSProfile starts, and afterwards the last row where it saw
	 * a text or formula cell.
	 */
	private int itsNextMYZRow;

	/**
	 * Column where scanning starts in the cursor row; set one past each consumed label so a rescan
	 * would resume to its right.
	 */
	private int itsNextMYZCol;

	/**
	 * Running profile number within a sheet, used in profile names; parse resets it to 0 after
	 * each sheet.
	 */
	private int itsProfileIndex;

	/**
	 * Result for the current sheet only; readFile replaces it, and parse merges it into the
	 * workbook map.
	 */
	private Map itsMSProfileMap;

	private List itsMassToChargeList;

	private List itsIntensityList;

	/**
	 * Sheets that yielded no profile or hit a read error; recreated on each parse, so it is null
	 * until parse has been called.
	 */
	private List itsErrorSheetList;

	private List itsSheetNameNotAllowedList;

	private String itsFileToParse;

	private String itsSheetName;

	/*
	 * Returns the number of the first non-empty row in the current sheet
	 */
	private int getFirstRow() {
		// Returns aTotalRows + 1 when every row is null, which makes the callers' row loops run
		// zero times.
		int aTotalRows = itsHSSFSheet.getLastRowNum();
		HSSFRow aRow;
		int theRow;
		for (theRow = 0; theRow <= aTotalRows; theRow++) {
			aRow = itsHSSFSheet.getRow(theRow);
			if (aRow != null) {
				break;
			}
		}
		return theRow;
	}

	/*
	 * Returns the first column number for given row, or -1 if the row is empty
	 */
	private int getFirstCol(int theRowNum) {
		int aCol;
		HSSFRow aRow = itsHSSFSheet.getRow(theRowNum);
		if (aRow == null)
			return -1;
		aCol = aRow.getFirstCellNum();
		return aCol;
	}

	/*
	 * Returns number of MSProfile present in given files
	 */
	/**
	 * @param theFileArray an array of {@link File} to look up as XLS files
	 * @return the number of cells holding the "M_BY_Z" bundle value in the first row
	 *         of each sheet where such a cell occurs
	 */
	public int getNoOfProfiles(File[] theFileArray) {
		int aCount = 0;
		HSSFWorkbook aWorkbook = null;
		boolean aFlag = false;
		int aStartRowNum;
		int aEndRowNum;
		int aStartColNum;
		int aEndColNum;
		int aNoOfSheets = 0;
		try {
			for (int fileCount = 0; fileCount < theFileArray.length; fileCount++) {
				aWorkbook = new HSSFWorkbook(new FileInputStream(theFileArray[fileCount].getAbsolutePath()));
				aNoOfSheets = aWorkbook.getNumberOfSheets();

				for (int sheetCount = 0; sheetCount < aNoOfSheets; sheetCount++) {
					HSSFSheet sheet = aWorkbook.getSheetAt(sheetCount);
					itsHSSFSheet = sheet;
					aStartRowNum = getFirstRow();
					// Setting end row number to last row
					aEndRowNum = itsHSSFSheet.getLastRowNum();
					aFlag = false;
					HSSFRow aRow;
					for (int rowNum = aStartRowNum; rowNum <= aEndRowNum; rowNum++) {
						aRow = itsHSSFSheet.getRow(rowNum);
						if (aRow == null)
							continue;
						aStartColNum = aRow.getFirstCellNum();
						// Setting end column number to last column
						aEndColNum = aRow.getLastCellNum();

						// Stops one short of getLastCellNum, which is already one past the last
						// cell, so the row's final cell is never tested; a label there would have
						// no intensity column to its right.
						for (int colNum = aStartColNum; colNum < aEndColNum - 1; colNum++) {
							HSSFCell aCell = aRow.getCell((short) colNum);
							if (aCell == null)
								continue;
							if (aCell.getCellType() == CellType.STRING) {
								if ((aCell.getStringCellValue().trim())
										.compareTo(MenuBundle.getValue("M_BY_Z")) == 0) {
									aFlag = true;
									aCount++;
								}
							}
						}
						// Only the first row holding any label is counted per sheet; several
						// labels in that row each add one.
						if (aFlag) {
							break;
						}
					}// row for loop ends
				}// sheet for loop ends
			}// file array for loop ends
		}catch (Exception theException) {
			// A failure in any file ends counting for all remaining files, and the count reached
			// so far is returned.
			theException.printStackTrace();
		}
		return aCount;
	}

	/*
	 * Read each sheet of XLS file to construct MSProfile
	 */
	@Override
	public Object parse(File theFile) {
		HSSFSheet aHSSFSheet;
		HSSFWorkbook wb = null;
		int aNoOfSheets = 0;
		itsErrorSheetList = new ArrayList();
		itsSheetNameNotAllowedList = new ArrayList();
		try {
			itsFileToParse = theFile.getName();
			wb = new HSSFWorkbook(new FileInputStream(theFile.getAbsolutePath()));
			aNoOfSheets = wb.getNumberOfSheets();
		}
		catch (Exception theException) {
			theException.printStackTrace();
			// An unreadable workbook yields null rather than an empty map, so callers must handle
			// both.
			return null;
		}
		Map aMSProfileMap = new LinkedHashMap();
		Map aTempMSProfileMap = null;
		for (int sheetCount = 0; sheetCount < aNoOfSheets; sheetCount++) {
			aHSSFSheet = wb.getSheetAt(sheetCount);
			itsHSSFSheet = aHSSFSheet;
			itsSheetName = wb.getSheetName(sheetCount);
			// Reserved sheet names are compared case-insensitively against bundle values and are
			// skipped without being scanned.
			if (itsSheetName.equalsIgnoreCase(MenuBundle.getValue("MSDATASEARCH_NODE"))
					|| itsSheetName.equalsIgnoreCase(MenuBundle.getValue("DATABASESEARCH_NODE"))
					|| itsSheetName.equalsIgnoreCase(MenuBundle.getValue("LIPID_QUANTITATION"))) {
				itsSheetNameNotAllowedList.add(itsSheetName);
			}
			else {
				itsParentNo = sheetCount + 1;
				itsNextMYZRow = getFirstRow();
				itsNextMYZCol = getFirstCol(itsNextMYZRow);
				aTempMSProfileMap = readFile();
				// An empty result marks the whole sheet as an error; the contains check avoids
				// listing it twice.
				if (!aTempMSProfileMap.isEmpty()) {
					aMSProfileMap.putAll(aTempMSProfileMap);
				}
				else {
					if (!itsErrorSheetList.contains(itsSheetName)) {
						itsErrorSheetList.add(itsSheetName);
					}
				}
				// Resetting profile index
				itsProfileIndex = 0;
			}
		}
		return aMSProfileMap;
	}

	private Map readFile() {
		itsMSProfileMap = new LinkedHashMap();
		createMSProfile();
		return itsMSProfileMap;
	}

	/*
	 * Constructing MSData object
	 */
	private void createMSProfile() {
		int aSetProfileStatus = 0;
		HSSFCell aCell;
		HSSFCell aFuncValueCell;
		int aEndRowNum = itsHSSFSheet.getLastRowNum();
		HSSFRow aRow;
		int aEndColNum;
		int aColNum;
		int aStartRowNum = itsNextMYZRow;
		int aStartColNum;
		boolean aIsFuncAvailable = false;
		String aFuncValue = "";
		CellType aFuncValueType;
		for (int rowNum = aStartRowNum; rowNum <= aEndRowNum; rowNum++) {
			aRow = itsHSSFSheet.getRow(rowNum);
			if (aRow == null) {
				continue;
			}
			aStartColNum = aRow.getFirstCellNum();
			// Setting end column number to last column
			aEndColNum = aRow.getLastCellNum();
			if (aRow == null) {
				continue;
			}

			aColNum = itsNextMYZCol;

			if (itsNextMYZRow != rowNum) {
				aColNum = aStartColNum;
			}

			// As in getNoOfProfiles, the last cell of each row is excluded from the label search.
			for (; aColNum < aEndColNum - 1; aColNum++) {
				aCell = aRow.getCell((short) aColNum);
				if (aCell == null) {
					continue;
				}

				if (aCell.getCellType() != CellType.FORMULA
						&& aCell.getCellType() != CellType.STRING) {
					// Only text and formula cells can hold a label; getStringCellValue on a
					// formula with a numeric result throws, and the empty catch below silently
					// skips that cell.
					continue;
				}

				itsNextMYZRow = rowNum;
				try {
					// Function label cell: differentiates precursor / neutral loss scans from MS scans
					if (aCell.getStringCellValue().trim().contains(MenuBundle.getValue("WATERS_XLS_FUNC1"))
							|| aCell.getStringCellValue().trim().contains(MenuBundle.getValue("WATERS_XLS_FUNC2"))) {
						aIsFuncAvailable = true;
						aFuncValue = "";
						if (aRow.getCell((short) (aColNum + 1)) != null) {
							aFuncValueCell = aRow.getCell((short) (aColNum + 1));
							aFuncValueType = aFuncValueCell.getCellType();
							if (aFuncValueType == CellType.NUMERIC) {
								// Concatenating a double gives its Java string form, so a cell
								// holding 2 yields the function value "2.0".
								aFuncValue = "" + aRow.getCell((short) (aColNum + 1)).getNumericCellValue();
							}
							else if (aFuncValueType == CellType.STRING
									|| aFuncValueType == CellType.FORMULA) {
								aFuncValue = aRow.getCell((short) (aColNum + 1)).getStringCellValue();
							}
							else if (aFuncValueType == CellType.BOOLEAN) {
								aFuncValue = "" + aRow.getCell((short) (aColNum + 1)).getBooleanCellValue();
							}
							else if (aFuncValueType == CellType.ERROR
									|| aFuncValueType == CellType.BLANK) {
								aFuncValue = "";
							}
						}
						int aMZRowNo;
						// Scans downward in the label's column from the label row up to the next
						// function label or the sheet end; every m/z label found in between starts
						// its own profile carrying the same function value.
						for (aMZRowNo = rowNum; aMZRowNo <= aEndRowNum; aMZRowNo++) {
							HSSFRow aMZRow = itsHSSFSheet.getRow(aMZRowNo);
							if (aMZRow == null) {
								continue;
							}
							aCell = aMZRow.getCell((short) aColNum);
							if (aCell == null) {
								continue;
							}
							if (aCell.getCellType() == CellType.STRING) {
								if (aMZRowNo != rowNum
										&& (aCell.getStringCellValue().trim().contains(MenuBundle.getValue("WATERS_XLS_FUNC1"))
										|| aCell.getStringCellValue().trim().contains(MenuBundle.getValue("WATERS_XLS_FUNC2")))) {
									break;
								}
								if ((aCell.getStringCellValue().trim()).compareTo(MenuBundle.getValue("M_BY_Z")) == 0) {
									itsProfileIndex++;
									populateMSProfileLists(aMZRowNo, aColNum, aFuncValue);
									itsNextMYZCol = aColNum + 1;
								}
							}
						}
						// Labels below this one in the same column were already consumed by the
						// downward scan; the outer loop will revisit them, but aIsFuncAvailable
						// stops the plain branch from reading them a second time.
						continue;
					}

					// Plain MS scan without function label
					if (aCell.getStringCellValue().trim().compareTo(MenuBundle.getValue("M_BY_Z")) == 0
							&& !aIsFuncAvailable) {
						itsProfileIndex++;
						populateMSProfileLists(rowNum, aColNum, aFuncValue);
						itsNextMYZCol = aColNum + 1;
						aSetProfileStatus = 1;
					}
				}
				catch (Exception theException) {

				}// try end
			} // column for loop ends
			if (aSetProfileStatus == 1) {
				break;
			}
		}// row for loop ends
	}

	/**
	 * Builds one profile from the label at the given cell. The m/z values come from that column
	 * and the intensities from the next column, starting at the label row. The points are sorted
	 * by m/z and stored under itsParentNo; if no point is found, the sheet is added to the error
	 * list instead.
	 */
	private void populateMSProfileLists(int theNextMYZRow, int theNextMYZCol, String theFuncValue) {
		// Intializing MSProfile dependent variables
		itsMassToChargeList = new ArrayList();
		itsIntensityList = new ArrayList();
		List aMSProfileDataObjList = new ArrayList();
		MSProfileData aMSProfileDataObj = null;
		int aFirstRow = 0;
		int aTotalNumRows = 0;
		int aNumOfBl = 0;
		int aCol = 0;
		try {
			aFirstRow = theNextMYZRow;
			aCol = theNextMYZCol;
			aTotalNumRows = itsHSSFSheet.getLastRowNum();
			for (int rowNum = aFirstRow; rowNum <= aTotalNumRows; rowNum++) {
				try {
					HSSFRow aRow = itsHSSFSheet.getRow(rowNum);
					// A missing row makes getRow return null, so this call throws
					// NullPointerException, which is handled as a blank row below.
					HSSFCell aCell = aRow.getCell((short) aCol);
					if (aCell == null) {
						// The first row that exists but has no cell in the m/z column ends the
						// profile.
						break;
					}
					// Text (including the label itself) and error cells are passed over; blank,
					// boolean and formula cells fall through both branches and are ignored too.
					if (aCell.getCellType() == CellType.ERROR
							|| aCell.getCellType() == CellType.STRING) {
						// Do Nothing
					}
					else if (aCell.getCellType() == CellType.NUMERIC) {
						aMSProfileDataObj = new MSProfileData();
						aMSProfileDataObj.setMBYZ((new Double(aCell.getNumericCellValue())).doubleValue());
						aRow = itsHSSFSheet.getRow(rowNum);
						// If the intensity cell is missing, the NullPointerException drops this
						// point; if it holds text, POI throws IllegalStateException, which reaches
						// the outer catch and discards the whole profile.
						aCell = aRow.getCell((short) (aCol + 1));
						aMSProfileDataObj.setIntensity((new Double(aCell.getNumericCellValue())).doubleValue());
						aMSProfileDataObjList.add(aMSProfileDataObj);
					}
				} // try end
				catch (NullPointerException theNullPointerException) {
					aNumOfBl++;
					// From the second blank row on, a further missing row ends the profile's
					// data, keeping the points read so far.
					if (aNumOfBl != 1) {
						HSSFRow aRow = itsHSSFSheet.getRow(rowNum + 1);
						if (aRow == null) {
							// Two missing rows in a row, or a gap followed by the sheet end, stop
							// reading; a single isolated missing row is skipped.
							break;
						}
						aRow.getCell((short) aCol);
					}
				}
			}
		}
		catch (Exception theException) {
			theException.printStackTrace();
			itsErrorSheetList.add(itsSheetName);
			return;
		}// catch end
		XLSProfileDataComparator aComparator = new XLSProfileDataComparator();
		// Sorting before copying keeps the two lists aligned by index: for example, points (300.5,
		// 10) and (120.2, 40) become m/z [120.2, 300.5] with intensities [40, 10].
		Collections.sort(aMSProfileDataObjList, aComparator);
		for (int i = 0; i < aMSProfileDataObjList.size(); i++) {
			aMSProfileDataObj = (MSProfileData) aMSProfileDataObjList.get(i);
			itsMassToChargeList.add(new Double(aMSProfileDataObj.getMBYZ()));
			itsIntensityList.add(new Double(aMSProfileDataObj.getIntensity()));
		}
		aMSProfileDataObjList = new ArrayList();
		if (itsMassToChargeList.size() != itsIntensityList.size() || itsMassToChargeList.size() < 1) {
			itsErrorSheetList.add(itsSheetName);
			return;
		}

		XlsData aXlsData = new XlsData();

		aXlsData.setParentNo(itsParentNo);
		aXlsData.setMbyZList(itsMassToChargeList);
		aXlsData.setIntensityList(itsIntensityList);

		// Name pattern is sheet_index[_function[_scan type]]; for example, sheet "S1", second
		// profile, function "2.0" with no scan-type match gives "S1_2_2.0".
		if (theFuncValue.length() > 0) {
			if (theFuncValue.contains(MenuBundle.getValue("WATERS_XLS_FUNC_PARENTS1"))
					|| theFuncValue.contains(MenuBundle.getValue("WATERS_XLS_FUNC_PARENTS2"))) {
				aXlsData.setProfileName(itsSheetName + "_" + itsProfileIndex + "_" + theFuncValue + "_"
						+ MenuBundle.getValue("PRECURSOR_ION_SCAN"));
			}
			else if (theFuncValue.contains(MenuBundle.getValue("WATERS_XLS_FUNC_NEUTRAL_LOSS1"))
					|| theFuncValue.contains(MenuBundle.getValue("WATERS_XLS_FUNC_NEUTRAL_LOSS2"))) {
				aXlsData.setProfileName(itsSheetName + "_" + itsProfileIndex + "_" + theFuncValue + "_"
						+ MenuBundle.getValue("NEUTRAL_LOSS_SCAN"));
			}
			else {
				aXlsData.setProfileName(itsSheetName + "_" + itsProfileIndex + "_" + theFuncValue);
			}
		}
		else {
			aXlsData.setProfileName(itsSheetName + "_" + itsProfileIndex);
		}
		aXlsData.setSheetName(itsSheetName);
		String aSelFileName = itsFileToParse;
		// Cuts the name at its first dot, so "run.1.xls" becomes "run".
		if (aSelFileName.indexOf(".") != -1) {
			aSelFileName = aSelFileName.substring(0, aSelFileName.indexOf('.'));
		}
		aXlsData.setFileName(aSelFileName);
		aXlsData.setFuncValue(theFuncValue);
		Integer aParentNoInt = new Integer(itsParentNo);

		// All profiles of one sheet accumulate in a single list under that sheet's parent number,
		// in the order they were found.
		if (itsMSProfileMap.containsKey(aParentNoInt)) {
			List aXlsDataList = (List) itsMSProfileMap.get(aParentNoInt);
			aXlsDataList.add(aXlsData);
			itsMSProfileMap.put(aParentNoInt, aXlsDataList);
		}
		else {
			List aXlsDataList = new ArrayList();
			aXlsDataList.add(aXlsData);
			itsMSProfileMap.put(aParentNoInt, aXlsDataList);
		}
	}

	public List getErrorSheetList() {
		return this.itsErrorSheetList;
	}

	/**
	 * @return Returns the sheetNameNotAllowedList.
	 */
	public List getSheetNameNotAllowedList() {
		return this.itsSheetNameNotAllowedList;
	}

	/**
	 * Orders points by ascending m/z using Double.compareTo, which places NaN after all numbers.
	 */
	private class XLSProfileDataComparator implements Comparator {

		/**
		 * comparing two MSProfileData objects on the basis of m/z values
		 */
		@Override
		public int compare(Object theObj1, Object theObj2) {
			MSProfileData aMSProfileData1 = (MSProfileData) theObj1;
			MSProfileData aMSProfileData2 = (MSProfileData) theObj2;

			Double aFirstMZ = new Double(aMSProfileData1.getMBYZ());
			Double aSecondMZ = new Double(aMSProfileData2.getMBYZ());

			return aFirstMZ.compareTo(aSecondMZ);
		}
	}

	/**
	 * This overload does no parsing and always returns null.
	 */
	@Override
	public Object parse(File theFile, String theOutputPath) {
		return null;
	}

}
