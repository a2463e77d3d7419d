package com.braderen.product.report;

import java.io.FileOutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/***
 * This class is used to generate the .xls file 
 */
public class XlsReportWriter implements ReportWriter 
{
	private HSSFWorkbook workBook = null;
	private HSSFSheet sheet = null;
	private String filePath = ""; 
	private List<List<String>> headersNameList = null;
	/**
	 * The next row index to create. It starts at 1 after the constructor creates row 0.
	 */
	private int currentRowNum = 0;
	private int currentColNum = 0;
	private HSSFRow row = null;
	
	/***
	 * Constructor to instantiate the work book,sheet, row and col no
	 * 
	 * @param filePath
	 */
	public XlsReportWriter(String filePath)
	{
		workBook = new HSSFWorkbook(); 
		sheet = workBook.createSheet();
		this.filePath = filePath;
		// Row 0 exists up front, so write works before the first newLine.
		row = sheet.createRow(currentRowNum++);
	}
	
	/***
	 * Writes the content to workbook
	 *
	 * @param content
	 */
	public void write(String content)
	{
		HSSFCell cellL = null;
		// The column index is cast to short, which is the type the HSSF cell API expects.
		cellL = row.createCell((short)currentColNum++);
		
		// A null content throws here, before the numeric fallback can catch anything.
		content = content.trim();
		
		try
		{
			//convert to numeric here
			cellL.setCellValue(Double.parseDouble(content));
		}
		catch (Exception exception) 
		{
			cellL.setCellValue(content);
		}
	}
	
	/***
	 * Writes the content followed by the given number of empty cells to workbook
	 *
	 * @param content
	 * @param tabCount
	 */
	public void write(String content,int tabCount)
	{
		HSSFCell cellL = null;
		cellL = row.createCell((short)currentColNum++);
		
		content = content.trim();
		
		try
		{
			//convert to numeric here
			cellL.setCellValue(Double.parseDouble(content));
		}
		catch (Exception exception) 
		{
			cellL.setCellValue(content);
		}
			
		// Pads with tabCount empty cells, so the next write lands tabCount+1 columns to the right.
		for(int i=0;i<tabCount;i++)
		{
			cellL = row.createCell((short)currentColNum++);
			cellL.setCellValue("");
		}
	}	
	
	/***
	 * This function writes the new line for every new row
	 */
	public void newLine()
	{
		// An .xls sheet holds at most 65536 rows, so output continues on a fresh sheet that gets
		// the headers again.
		if(currentRowNum == 65535)
		{
			sheet = workBook.createSheet();
			currentRowNum = 0;
			currentColNum = 0;			
			writeHeaders();
		}	

		currentColNum = 0;
		row = sheet.createRow(currentRowNum++);
	}
	
	/**
	 * This function writes the headers at the top of a newly created sheet
	 */
	private void writeHeaders()
	{
		row = sheet.createRow(currentRowNum++);
		List<String> headersNameL = null;
		
		// Each inner list becomes one header row, and new rows are started only between lists, not
		// after the last one.
		for(int i=0;i<headersNameList.size();i++)
		{
			headersNameL = headersNameList.get(i);
			for(int j=0;j<headersNameL.size();j++)
			{
				write(headersNameL.get(j));
			}
			
			if(headersNameList.size() > 1)
			{
				if(i != headersNameList.size()-1)
				{
					currentColNum = 0;
					row = sheet.createRow(currentRowNum++);
				}
			}
		}
	}
	
	/***
	 * This function closes the work book by creating the file and save it
	 */
	public void close() 
	{
		try
		{
			// Nothing is written to disk until this point, because the whole workbook is held in
			// memory.
			FileOutputStream fileOutputStream = new FileOutputStream(filePath);
			workBook.write(fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public void setHeadersNameList(List<List<String>> headersNameList)
	{
		this.headersNameList = headersNameList;
	}
}
