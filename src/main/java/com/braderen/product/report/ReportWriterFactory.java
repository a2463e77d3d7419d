/*
 * Maps an integer type code to a new ReportWriter for the given file path; code 1 gives the Excel
 * writer.
 */
package com.braderen.product.report;

public class ReportWriterFactory 
{
	public static final int XLS_FILE_WRITER = 1;
	public static final int CSV_FILE_WRITER = 2;
	
	public static ReportWriter getWriter(int writerType,String filePath)
	{
		ReportWriter writerL = null;
		// Any value other than 1, including 2 or an unknown code such as 0, falls through to the
		// CSV writer.
		if(writerType == XLS_FILE_WRITER)
		{
			writerL = new XlsReportWriter(filePath);
		}
		else
		{
			//By default returns the CSV Report writer
			writerL = new CsvReportWriter(filePath);
		}
		return writerL;
	}
}
