/*
 * Builds small .xlsx sheets with Apache POI in a JUnit temporary folder and reads them back
 * through CefInternalStandardFileReader. One test checks that each standard row is stored under
 * its Abbreviation cell with its category, main class and concentration. The other checks that a
 * row whose Concentration cell holds text gives an empty map. Each test builds its rows, writes
 * them with writeSheet and passes the returned path to a new reader.
 */
package com.braderen.simlipid.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braderen.simlipid.data.NormalizationCefData;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CefInternalStandardFileReaderTest
{
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	/**
	 * Row 0 is the header. Double values become numeric cells and every other value is cast to
	 * String, so any other type throws ClassCastException. The fixed file name allows one call per
	 * test, because TemporaryFolder.newFile fails if the file already exists.
	 */
	private String writeSheet(Object[][] theRows) throws Exception
	{
		File aFile = itsFolder.newFile("standards.xlsx");
		// The workbook and stream are closed after the write, so the reader sees a complete file.
		try (XSSFWorkbook aWorkbook = new XSSFWorkbook(); FileOutputStream aOut = new FileOutputStream(aFile))
		{
			Sheet aSheet = aWorkbook.createSheet();
			for (int i = 0; i < theRows.length; i++)
			{
				Row aRow = aSheet.createRow(i);
				for (int j = 0; j < theRows[i].length; j++)
				{
					if (theRows[i][j] instanceof Double)
						aRow.createCell(j).setCellValue((Double) theRows[i][j]);
					else
						aRow.createCell(j).setCellValue((String) theRows[i][j]);
				}
			}
			aWorkbook.write(aOut);
		}
		return aFile.getPath();
	}

	@Test
	public void standardsAreKeyedByAbbreviation() throws Exception
	{
		String aPath = writeSheet(new Object[][] {
				{ "Category", "Main Class", "Sub Class", "Abbreviation", "Concentration" },
				{ "Glycerophospholipids [GP]", "PC", "Diacyl", "PC 15:0-18:1(d7)", 160.0 },
				{ "Sphingolipids [SP]", "SM", "Ceramide phosphocholines", "SM 18:1(d9)", 30.0 } });

		// The expected values come from the second data row: Main Class "SM", Category
		// "Sphingolipids [SP]" and concentration 30.0.
		NormalizationCefData aData = (NormalizationCefData) new CefInternalStandardFileReader(aPath)
				.getAbbreviationNormalizationCefDataMap().get("SM 18:1(d9)");

		assertEquals("SM", aData.getMainClass());
		assertEquals("Sphingolipids [SP]", aData.getCategoryName());
		assertEquals(30.0, aData.getConcentration(), 1e-9);
	}

	@Test
	public void sheetWithoutNumericConcentrationGivesNoStandards() throws Exception
	{
		String aPath = writeSheet(new Object[][] {
				{ "Category", "Main Class", "Sub Class", "Abbreviation", "Concentration" },
				{ "Glycerophospholipids [GP]", "PC", "Diacyl", "PC 15:0-18:1(d7)", "n/a" } });

		// "n/a" is a string cell, not a number, so the only data row is dropped and the map has no
		// entries.
		assertTrue(new CefInternalStandardFileReader(aPath).getAbbreviationNormalizationCefDataMap().isEmpty());
	}
}
