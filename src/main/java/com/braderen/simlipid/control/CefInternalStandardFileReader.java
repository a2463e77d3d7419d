package com.braderen.simlipid.control;

import com.braderen.simlipid.data.NormalizationCefData;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads the internal standards file (an Excel sheet, by default SPLASH_Stds.xlsx in
 * Data/Internal_Standards) used to normalize CEF exports. The first sheet has a header row and
 * then one standard a row, in the columns category, main class, sub-class, abbreviation and
 * concentration.
 */
public class CefInternalStandardFileReader
{
	private static final int CATEGORY_COLUMN = 0;
	private static final int MAIN_CLASS_COLUMN = 1;
	private static final int SUB_CLASS_COLUMN = 2;
	private static final int ABBREVIATION_COLUMN = 3;
	private static final int CONCENTRATION_COLUMN = 4;

	/** Abbreviation of each standard to its NormalizationCefData, in file order. */
	private Map itsAbbreviationNormalizationCefDataMap;

	/**
	 * Reads the file at once. A file that cannot be read, or whose rows lack a numeric
	 * concentration, gives an empty map, and the export then leaves out the normalization.
	 */
	public CefInternalStandardFileReader(String theFilePath)
	{
		itsAbbreviationNormalizationCefDataMap = new LinkedHashMap();
		DataFormatter aFormatter = new DataFormatter();
		// The null password and read-only flag open the workbook without writing back to the file.
		// The try closes it on every path.
		try (Workbook aWorkbook = WorkbookFactory.create(new File(theFilePath), null, true))
		{
			Sheet aSheet = aWorkbook.getSheetAt(0);
			// Skips the first physical row, the header. Leading blank rows before it are not
			// counted, since getFirstRowNum starts at the first existing row.
			for (int i = aSheet.getFirstRowNum() + 1; i <= aSheet.getLastRowNum(); i++)
			{
				Row aRow = aSheet.getRow(i);
				// Rows never written come back null.
				if (aRow == null)
					continue;
				String aAbbreviation = aFormatter.formatCellValue(aRow.getCell(ABBREVIATION_COLUMN)).trim();
				// A row without an abbreviation is not a standard and is skipped.
				if (aAbbreviation.length() == 0)
					continue;
				NormalizationCefData aData = new NormalizationCefData();
				aData.setCategoryName(aFormatter.formatCellValue(aRow.getCell(CATEGORY_COLUMN)).trim());
				aData.setMainClass(aFormatter.formatCellValue(aRow.getCell(MAIN_CLASS_COLUMN)).trim());
				aData.setSubClass(aFormatter.formatCellValue(aRow.getCell(SUB_CLASS_COLUMN)).trim());
				aData.setAbbreviation(aAbbreviation);
				aData.setConcentration(readConcentration(aRow.getCell(CONCENTRATION_COLUMN), aFormatter));
				// A repeated abbreviation replaces the earlier row's data, keeping its first
				// position.
				itsAbbreviationNormalizationCefDataMap.put(aAbbreviation, aData);
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			// One bad row, such as a blank or non-numeric concentration, drops every standard, not
			// just that row.
			itsAbbreviationNormalizationCefDataMap.clear();
		}
	}

	private static double readConcentration(Cell theCell, DataFormatter theFormatter)
	{
		// A missing cell formats as empty text, which the parse below rejects.
		String aText = theFormatter.formatCellValue(theCell).trim();
		if (aText.length() > 0)
		{
			try
			{
				// Reads the stored number rather than the displayed text, so cell formatting or
				// rounding does not change the value.
				return theCell.getNumericCellValue();
			}
			catch (IllegalStateException theException)
			{
				// not a numeric cell, read its text below
			}
		}
		// Text such as "1.5" parses. Empty or non-numeric text throws NumberFormatException, which
		// the constructor turns into an empty map.
		return Double.parseDouble(aText);
	}

	public Map getAbbreviationNormalizationCefDataMap()
	{
		return itsAbbreviationNormalizationCefDataMap;
	}
}
